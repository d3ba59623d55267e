/*
 * Robolectric tests for the dish page opened from a kitchen's menu. It must show the dish's
 * details and keep the count between zero and the stock. Its total must include dishes already
 * added on the kitchen page. It may hand the cart to order confirmation only when dishes are
 * chosen and a user is logged in. openDish and tapTimes are shared helpers, and each test starts
 * from ShopinfoActivityTest.open.
 */
package com.garvotia.Client.Activity.home;

import static com.garvotia.Client.Backend.text;
import static com.garvotia.Client.Activity.home.ShopinfoActivityTest.open;
import static com.garvotia.Client.Activity.home.ShopinfoActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.garvotia.Client.Backend;
import com.garvotia.Client.Bean.my.Product;
import com.garvotia.Client.Bean.my.ShopinfoBean;
import com.garvotia.Client.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DishesActivityTest {

	@Rule
	public Backend backend = new Backend();

	/** Taps menu row 0 (西湖醋鱼, 38, 6 left, in kitchen 1) and opens the dish page it starts. */
	static DishesActivity openDish(ShopinfoActivity shop) {
		ListView menu = (ListView) shop.findViewById(R.id.lv_shopinfo_specialty);
		// Clicking menu row 0 makes the kitchen page start the dish page; the intent it starts is
		// then used to build that page.
		menu.performItemClick(menu.getChildAt(0), 0, 0);
		Intent intent = shadowOf(shop).getNextStartedActivity();
		assertEquals(DishesActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(DishesActivity.class, intent).setup().get();
	}

	static void tapTimes(DishesActivity dish, int id, int times) {
		for (int i = 0; i < times; i++) {
			dish.findViewById(id).performClick();
		}
	}

	@Test
	public void dishPageAddsWithinStockAndChecksOut() {
		// Logged in first, because checkout without a user only shows a toast, as the last test
		// shows.
		Backend.loginSeedUser(RuntimeEnvironment.getApplication());
		ShopinfoActivity shop = open("1");
		tap(shop, 2, R.id.add); // 清炒时蔬 12 in the cart
		DishesActivity dish = openDish(shop);
		assertEquals("西湖醋鱼", text(dish, R.id.tv_pruductname_lvC));
		assertEquals("现杀草鱼，酸甜适口", text(dish, R.id.tv_contentC));
		assertEquals("￥ 38.0", text(dish, R.id.tv_lv_moneyC));
		assertEquals("还有6份", text(dish, R.id.tv_num_lv_shopinfoC));
		assertEquals("31人品尝过", text(dish, R.id.tv_pinC));
		assertEquals("0", text(dish, R.id.numC));
		// This dish's count starts at 0, but the total starts at 12.0 because the dish added on
		// the kitchen page is carried over.
		assertEquals("12.0", text(dish, R.id.tv_money_shopinfoC));

		tapTimes(dish, R.id.addC, 6);
		// Six taps reach the stock of 6: 6 × 38 + 12 = 240.
		assertEquals("240.0", text(dish, R.id.tv_money_shopinfoC));
		tapTimes(dish, R.id.addC, 1);
		// A seventh tap, past the stock, is refused with a toast.
		assertEquals("不能再加了", ShadowToast.getTextOfLatestToast());
		tapTimes(dish, R.id.minusC, 4);
		assertEquals("2", text(dish, R.id.numC));
		// Four removals leave 2: 2 × 38 + 12 = 88.
		assertEquals("88.0", text(dish, R.id.tv_money_shopinfoC));

		dish.findViewById(R.id.tv_balance_shopinfoC).performClick();
		Intent order = shadowOf(dish).getNextStartedActivity();
		assertEquals(FirmOrderActivity.class.getName(), order.getComponent().getClassName());
		// The order page receives the total as text, along with the kitchen id and the cart bean.
		assertEquals("88.0", order.getStringExtra("str"));
		assertEquals("1", order.getStringExtra("kitchenId"));
		Product fish = ((ShopinfoBean) order.getSerializableExtra("shopinfoBean")).getList().get(0);
		assertEquals(1001, fish.getMenuId());
		assertEquals("西湖醋鱼", fish.getDishesName());
		assertEquals(2, fish.getQuantity());
		// allPrice is count × unit price: 2 × 38 = 76.
		assertEquals(76.0, fish.getAllPrice(), 0);
		// Cart row 2 keeps the one portion added on the kitchen page.
		assertEquals(1, ((ShopinfoBean) order.getSerializableExtra("shopinfoBean")).getList().get(2).getQuantity());
	}

	/** Kitchen 3's 虾饺 costs 22.5: the total keeps its cents from the kitchen page to checkout. */
	@Test
	public void totalsKeepTheirCents() {
		Backend.loginSeedUser(RuntimeEnvironment.getApplication());
		ShopinfoActivity shop = open("3");
		tap(shop, 0, R.id.add);
		DishesActivity dish = openDish(shop);
		// One portion at 22.5 comes from the kitchen page; one more tap here makes 2 × 22.5 =
		// 45.0, and the decimal survives to checkout.
		assertEquals("22.5", text(dish, R.id.tv_money_shopinfoC));
		tapTimes(dish, R.id.addC, 1);
		assertEquals("45.0", text(dish, R.id.tv_money_shopinfoC));
		dish.findViewById(R.id.tv_balance_shopinfoC).performClick();
		assertEquals("45.0", shadowOf(dish).getNextStartedActivity().getStringExtra("str"));
	}

	@Test
	public void dishPageCheckoutNeedsDishesAndLogin() {
		DishesActivity dish = openDish(open("1"));
		dish.findViewById(R.id.minusC).performClick();
		// With a count of 0, minus is refused before anything else.
		assertEquals("不能再减了", ShadowToast.getTextOfLatestToast());
		dish.findViewById(R.id.tv_balance_shopinfoC).performClick();
		// Checkout with nothing chosen asks for dishes before any login check; after one add, it
		// asks for login.
		assertEquals("请选择菜品", ShadowToast.getTextOfLatestToast());
		dish.findViewById(R.id.addC).performClick();
		dish.findViewById(R.id.tv_balance_shopinfoC).performClick();
		assertEquals("请先登录！", ShadowToast.getTextOfLatestToast());
	}
}
