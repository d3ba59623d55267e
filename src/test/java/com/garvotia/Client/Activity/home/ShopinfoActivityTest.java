/*
 * Tests the kitchen page ShopinfoActivity against the Backend rule. It covers the kitchen's
 * details and star grade, and the menu order with specialties first. It checks that each row keeps
 * its category's layout when rows are recycled. It also covers the cart and its checkout intent,
 * like and favourite state that survives reopening the page, and the share, call and map actions.
 * open, tap, icon, toastSays and screenshot are static helpers, and open and tap are also used by
 * the ordering and cook-page tests. Native graphics mode makes screenshot draw real pixels.
 */
package com.garvotia.Client.Activity.home;

import static com.garvotia.Client.Backend.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garvotia.Client.Backend;
import com.garvotia.Client.Bean.my.KitchenDetailsData;
import com.garvotia.Client.Bean.my.Product;
import com.garvotia.Client.Bean.my.ShopinfoBean;
import com.garvotia.Client.R;

import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShopinfoActivityTest {

	@Rule
	public Backend backend = new Backend();

	/** Opens kitchen 1 (seeded menu: 清炒时蔬 first, then the specialties 西湖醋鱼 38, 东坡肉 32) and waits for its menu. */
	static ShopinfoActivity open(String kitchenId) {
		// Saving a location first is what gives the page a distance such as 258米.
		Backend.setLocation(RuntimeEnvironment.getApplication());
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopinfoActivity.class).putExtra("kitchenId", kitchenId);
		ShopinfoActivity activity = Robolectric.buildActivity(ShopinfoActivity.class, intent).setup().get();
		ListView menu = (ListView) activity.findViewById(R.id.lv_shopinfo_specialty);
		// Waits until the menu is loaded and every row is a laid-out child, so row indexes passed
		// to getChildAt match adapter positions.
		Backend.waitFor(() -> menu.getAdapter() != null && menu.getChildCount() == menu.getCount());
		return activity;
	}

	/**
	 * Clicks the view with the given id inside a visible menu row; row is a child index, which
	 * equals the position only because open waited for all rows. The final wait lets work posted
	 * by the click run.
	 */
	static void tap(ShopinfoActivity activity, int row, int id) {
		ListView menu = (ListView) activity.findViewById(R.id.lv_shopinfo_specialty);
		menu.getChildAt(row).findViewById(id).performClick();
		Backend.waitFor(() -> true);
	}


	@Test
	public void kitchenPageShowsDetailsAndMenuWithSpecialtiesFirst() {
		ShopinfoActivity activity = open("1");
		assertEquals("王阿姨家常菜", text(activity, R.id.tv_shopinfotitle));
		assertEquals("王秀英", text(activity, R.id.tv_cookname));
		assertEquals("浙江人", text(activity, R.id.tv_Person));
		assertEquals("11:00-20:00", text(activity, R.id.tv_Supply_time));
		assertEquals("3", text(activity, R.id.tv_commentCount));
		assertEquals("杭州市西湖区文三路100号", text(activity, R.id.tv_map_address));
		assertEquals("送取", text(activity, R.id.tv_songqu));
		assertEquals("3千米", text(activity, R.id.tv_peisong));
		assertEquals("做菜、养花、听越剧", text(activity, R.id.tv_mine));
		assertEquals("258米", text(activity, R.id.tv_juli));
		// grade 4 (from the comments 5, 5, 3): four lit stars, one little
		assertEquals(R.drawable.star_active, icon(activity, R.id.imageView4));
		assertEquals(R.drawable.star_little, icon(activity, R.id.imageView5));
		assertEquals(3, ((android.support.v4.view.ViewPager) activity.findViewById(R.id.vp)).getAdapter().getCount());
		assertEquals(3, ((android.view.ViewGroup) activity.findViewById(R.id.layout_index)).getChildCount());

		ListView menu = (ListView) activity.findViewById(R.id.lv_shopinfo_specialty);
		// The specialties 西湖醋鱼 and 东坡肉 come before 清炒时蔬, the dish the seeded menu lists first.
		String[] names = {"西湖醋鱼", "东坡肉", "清炒时蔬", "番茄蛋汤", "白米饭"};
		for (int i = 0; i < names.length; i++) {
			assertEquals(names[i], ((TextView) menu.getChildAt(i).findViewById(R.id.tv_pruductname_lv)).getText().toString());
		}
		assertEquals("现杀草鱼，酸甜适口", ((TextView) menu.getChildAt(0).findViewById(R.id.tv_content)).getText().toString());
		// Row 2, 清炒时蔬, shows only "|" as its content.
		assertEquals("|", ((TextView) menu.getChildAt(2).findViewById(R.id.tv_content)).getText().toString());
		// Row 0 has a stock of 6, the limit the cart test runs into.
		assertEquals("还有6份", ((TextView) menu.getChildAt(0).findViewById(R.id.tv_num_lv_shopinfo)).getText().toString());
	}

	@Test
	public void withNoSavedLocationNoDistanceAndAFailedLoadSaysWhy() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopinfoActivity.class).putExtra("kitchenId", "1");
		ShopinfoActivity activity = Robolectric.buildActivity(ShopinfoActivity.class, intent).setup().get();
		Backend.waitFor(() -> "王阿姨家常菜".equals(text(activity, R.id.tv_shopinfotitle)));
		// With no saved location, the distance stays empty.
		assertEquals("", text(activity, R.id.tv_juli));

		Backend.failRequests();
		// After failRequests a second page is opened. Only the toast, which names the failing
		// kitchen/detail path, and the dismissed loading dialog are checked.
		Robolectric.buildActivity(ShopinfoActivity.class, intent).setup();
		Backend.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("kitchen/detail"));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	/** Rows that scroll into a short list are recycled only into rows of their own category's layout. */
	@Test
	public void recycledMenuRowsKeepTheirCategorysLayout() {
		ShopinfoActivity activity = open("1");
		// A separate 300-pixel-tall list shares the menu adapter, so only some rows fit and moving
		// the selection forces rows to be recycled through convertView.
		ListView shortList = new ListView(activity);
		shortList.setAdapter(((ListView) activity.findViewById(R.id.lv_shopinfo_specialty)).getAdapter());
		for (int first = 0; first < shortList.getCount(); first++) {
			shortList.setSelection(first);
			// The short list is not attached to a window, so it is measured and laid out by hand
			// after each selection change.
			shortList.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
			shortList.layout(0, 0, 480, 300);
			for (int i = 0; i < shortList.getChildCount(); i++) {
				// Category 1 rows must be vertical LinearLayouts and all others horizontal,
				// whichever recycled view they were built from.
				int category = ((KitchenDetailsData.DataEntity.MenusEntity) shortList.getItemAtPosition(shortList.getFirstVisiblePosition() + i)).getCategory();
				assertEquals(category == 1 ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL,
						((LinearLayout) shortList.getChildAt(i)).getOrientation());
			}
		}
	}

	@Test
	public void cartFollowsPlusAndMinusWithinStockAndChecksOut() throws Exception {
		ShopinfoActivity activity = open("1");
		// An empty cart totals 0.0, and checking out only toasts 请选择菜品.
		assertEquals("0.0", text(activity, R.id.tv_money_shopinfo));
		activity.findViewById(R.id.tv_balance_shopinfo).performClick();
		assertEquals("请选择菜品", ShadowToast.getTextOfLatestToast());

		// Minus at zero is refused with a toast.
		tap(activity, 0, R.id.minus);
		assertEquals("不能再减了", ShadowToast.getTextOfLatestToast());
		// Six adds of 西湖醋鱼 at 38 make 228.0 and use up its stock of 6, so the seventh add is
		// refused.
		for (int i = 0; i < 6; i++) {
			tap(activity, 0, R.id.add);
		}
		assertEquals("228.0", text(activity, R.id.tv_money_shopinfo));
		tap(activity, 0, R.id.add);
		assertEquals("不能再加了", ShadowToast.getTextOfLatestToast());
		// Four minuses leave 2 × 38 = 76, and one 清炒时蔬 brings the total to 88.0, so that dish
		// costs 12.
		for (int i = 0; i < 4; i++) {
			tap(activity, 0, R.id.minus);
		}
		tap(activity, 2, R.id.add);
		assertEquals("2", ((TextView) ((ListView) activity.findViewById(R.id.lv_shopinfo_specialty)).getChildAt(0).findViewById(R.id.num)).getText().toString());
		assertEquals("88.0", text(activity, R.id.tv_money_shopinfo));
		// Scrolls the page to show the menu before writing the screenshot under target.
		activity.findViewById(R.id.scroll).scrollTo(0, 520);
		screenshot(activity, "target/screenshot-shopinfo.png");

		// Checkout while logged out toasts 请先登录！ and starts nothing.
		activity.findViewById(R.id.tv_balance_shopinfo).performClick();
		assertEquals("请先登录！", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());

		Backend.loginSeedUser(activity);
		// A fresh page after login starts with an empty cart, so the checkout below carries only
		// one 东坡肉 at 32.0.
		activity = open("1");
		tap(activity, 1, R.id.add);
		// yestoday switches to booking for the next day, which relabels the checkout button and
		// sends timeDay 1.
		activity.findViewById(R.id.yestoday).performClick();
		assertEquals("明日预定", text(activity, R.id.tv_balance_shopinfo));
		activity.findViewById(R.id.tv_balance_shopinfo).performClick();
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(FirmOrderActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("1", started.getStringExtra("kitchenId"));
		assertEquals("32.0", started.getStringExtra("str"));
		assertEquals(1, started.getIntExtra("timeDay", 0));
		// Entry 1 of the serialized bean's list is the tapped 东坡肉 row, carrying menu id 1002,
		// amount 1 and price 32.
		Product dish = ((ShopinfoBean) started.getSerializableExtra("shopinfoBean")).getList().get(1);
		assertEquals(1002, dish.getMenuId());
		assertEquals("东坡肉", dish.getDishesName());
		assertEquals(1, dish.getAmount());
		assertEquals(32.0, dish.getMenuPrice(), 0);
	}

	/**
	 * Returns the resource id the ImageView's drawable was created from, so icons can be compared
	 * by resource.
	 */
	static int icon(android.app.Activity activity, int id) {
		return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	/**
	 * Waits until the latest toast equals text, for actions whose server reply arrives
	 * asynchronously.
	 */
	static void toastSays(String text) {
		Backend.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The seeded user 1 has liked and favoured kitchen 2. */
	@Test
	public void likeAndFavouriteChangeTheServerState() {
		ShopinfoActivity activity = open("2");
		// Like, favourite and share each ask the logged-out user to log in; the toast is reset
		// first so an earlier toast cannot satisfy the check.
		for (int id : new int[] {R.id.iv_zan, R.id.iv_guan, R.id.iv_share}) {
			ShadowToast.reset();
			activity.findViewById(id).performClick();
			assertEquals("请先登录！", ShadowToast.getTextOfLatestToast());
		}

		Backend.loginSeedUser(activity);
		activity = open("2");
		// The filled icons reflect the seeded like and favourite for kitchen 2.
		assertEquals(R.drawable.youshangjiao_guanzhu_done, icon(activity, R.id.iv_zan));
		assertEquals(R.drawable.youshangjiao_biaoqian_done, icon(activity, R.id.iv_guan));
		activity.findViewById(R.id.iv_zan).performClick();
		toastSays("已取消点赞");
		activity.findViewById(R.id.iv_guan).performClick();
		toastSays("已取消收藏");
		assertEquals(R.drawable.youshangjiao_biaoqian, icon(activity, R.id.iv_guan));

		// Reopening the page reads state from the server, so the empty icons prove that both
		// cancellations were stored.
		activity = open("2");
		assertEquals(R.drawable.youshangjiao_guanzhu, icon(activity, R.id.iv_zan));
		assertEquals(R.drawable.youshangjiao_biaoqian, icon(activity, R.id.iv_guan));
		activity.findViewById(R.id.iv_zan).performClick();
		toastSays("点赞成功");
		activity.findViewById(R.id.iv_guan).performClick();
		toastSays("收藏成功");
		assertEquals(R.drawable.youshangjiao_guanzhu_done, icon(activity, R.id.iv_zan));
	}

	@Test
	public void shareHandsTitleTextAndUrlToTheChooser() {
		Backend.loginSeedUser(RuntimeEnvironment.getApplication());
		ShopinfoActivity activity = open("1");
		activity.findViewById(R.id.iv_share).performClick();
		// Share starts a chooser that wraps the send intent in EXTRA_INTENT.
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("品尝家的味道", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("开饭了\n一款手机应用O2O订餐平台 http://www.dinnertime.example/", send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void callAsksThenDialsTheOwner() {
		ShopinfoActivity activity = open("1");
		activity.findViewById(R.id.tv_phone).performClick();
		// Tapping the phone number first shows a confirm dialog whose message is the owner's
		// number.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("13900000101", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the work the positive button posted to the main looper, so the call intent exists
		// before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent call = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13900000101", call.getDataString());
	}

	@Test
	public void mapShowsTheKitchenAndOpensGeo() {
		ShopinfoActivity shop = open("1");
		shop.findViewById(R.id.map_shopinfo).performClick();
		Intent intent = shadowOf(shop).getNextStartedActivity();
		MapKitchenActivity activity = Robolectric.buildActivity(MapKitchenActivity.class, intent).setup().get();
		assertEquals("王阿姨家常菜", text(activity, R.id.tv_name_map));
		assertEquals("杭州市西湖区文三路100号", text(activity, R.id.tv_address_map));
		activity.findViewById(R.id.tv_map_dingwei).performClick();
		Intent geo = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, geo.getAction());
		// The geo URI repeats the kitchen's latitude and longitude as the query and labels the
		// point with the URI-encoded kitchen name.
		assertEquals("geo:30.2712,120.1523?q=30.2712,120.1523(" + Uri.encode("王阿姨家常菜") + ")", geo.getDataString());
	}

	/**
	 * Measures and lays out the window's decor view at exactly 480×800 and draws it into an
	 * ARGB_8888 bitmap. It writes the bitmap as a PNG to path, relative to the working directory.
	 * PNG is lossless, so the quality value 100 has no effect, and try-with-resources closes the
	 * file even when compress throws.
	 */
	static void screenshot(android.app.Activity activity, String path) throws Exception {
		View root = activity.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(path)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
