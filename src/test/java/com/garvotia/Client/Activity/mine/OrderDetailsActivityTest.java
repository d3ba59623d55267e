/*
 * Checks the order detail screen against seeded orders in different states. open builds the screen
 * for an order id and waits for the order number to appear, and marks reads the four progress
 * images as drawable resource ids. The tests cover the texts, progress marks and main button for
 * delivery, pick-up, cancelled and refunded orders. They also cover cancelling through a
 * confirmation dialog, which an open order list must pick up on its own, and confirming pick-up,
 * which completes every mark. Finally they check the screens each button starts. The seeded user
 * is logged in before every test.
 */
package com.garvotia.Client.Activity.mine;

import static com.garvotia.Client.Backend.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.garvotia.Client.Activity.home.PaymentPlatformActivity;
import com.garvotia.Client.Activity.home.ShopinfoActivity;
import com.garvotia.Client.Backend;
import com.garvotia.Client.R;
import com.garvotia.Client.pulltorefresh.XListView;

import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class OrderDetailsActivityTest {

	@Rule
	public Backend backend = new Backend();

	@Before
	public void login() {
		Backend.loginSeedUser(RuntimeEnvironment.getApplication());
	}

	public static OrderDetailsActivity open(int orderId) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailsActivity.class);
		intent.putExtra("orderId", orderId);
		OrderDetailsActivity activity = Robolectric.buildActivity(OrderDetailsActivity.class, intent).setup().get();
		// An empty order number means the details have not loaded yet; the screen is returned only
		// once it is filled.
		Backend.waitFor(() -> text(activity, R.id.tv_orderNo).length() > 0);
		return activity;
	}

	@Test
	public void progressMarksAndTextsFollowStatusAndDeliveryType() {
		// accepted, delivered to an address: paid and accepted done, delivered and eaten not yet
		OrderDetailsActivity delivery = open(3);
		assertEquals("201906010003", text(delivery, R.id.tv_orderNo));
		assertEquals("配送", text(delivery, R.id.tv_way));
		// The fee and the total are compared as the screen formats them: the fee without decimals
		// and the total with one decimal.
		assertEquals("￥ 2", text(delivery, R.id.tv_peisongfei));
		assertEquals("￥ 45.0", text(delivery, R.id.tv_zhifufei));
		assertEquals("文三路90号东部软件园,2号楼501", text(delivery, R.id.tv_address));
		assertEquals(" * 2", text(delivery, R.id.tv_miPart));
		assertEquals(View.VISIBLE, delivery.findViewById(R.id.yipeisong).getVisibility());
		assertEquals(List.of(R.drawable.jindu_done, R.drawable.jindu_done, R.drawable.jindu_undone, R.drawable.jindu_undone),
				marks(delivery));
		assertEquals("我已取餐", text(delivery, R.id.tv_refund));

		// paid, picked up at the kitchen: no delivery step, only paid done; the note shows
		OrderDetailsActivity pickUp = open(2);
		assertEquals("自取", text(pickUp, R.id.tv_way));
		assertEquals(View.GONE, pickUp.findViewById(R.id.yipeisong).getVisibility());
		assertEquals(R.drawable.jindu_done, (int) marks(pickUp).get(0));
		assertEquals(R.drawable.jindu_undone, (int) marks(pickUp).get(1));
		assertEquals(R.drawable.jindu_undone, (int) marks(pickUp).get(3));
		assertEquals("少放辣", text(pickUp, R.id.shaojuhua));
		assertEquals("我要退单", text(pickUp, R.id.tv_refund));

		// cancelled: the progress is replaced by the cancelled line
		OrderDetailsActivity cancelled = open(5);
		assertEquals(View.GONE, cancelled.findViewById(R.id.layout).getVisibility());
		assertEquals(View.VISIBLE, cancelled.findViewById(R.id.tv_hide).getVisibility());
		assertEquals("再次下单", text(cancelled, R.id.tv_refund));

		// refunded: no button
		assertEquals(View.GONE, open(6).findViewById(R.id.tv_refund).getVisibility());
	}

	@Test
	public void cancelAsksFirstThenShowsCancelledAndTheListRefreshes() {
		// The list is opened and loaded first, so the test can watch it update after the cancel
		// without any further click on it.
		MyOrderActivity list = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
		XListView lv = (XListView) list.findViewById(R.id.id);
		Backend.waitFor(() -> MyOrderActivityTest.ids(lv).equals(List.of(1, 2, 3)));

		OrderDetailsActivity detail = open(2);
		detail.findViewById(R.id.tv_refund).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确认退单么", shadowOf(dialog).getMessage().toString());
		// saying no changes nothing
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertEquals(View.VISIBLE, detail.findViewById(R.id.layout).getVisibility());

		detail.findViewById(R.id.tv_refund).performClick();
		// Confirming with the positive button sends the cancel; the screen must then swap the
		// progress area for the cancelled line.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Backend.waitFor(() -> detail.findViewById(R.id.tv_hide).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, detail.findViewById(R.id.layout).getVisibility());
		// the list heard of it and no longer shows the cancelled order among the open ones
		Backend.waitFor(() -> MyOrderActivityTest.ids(lv).equals(List.of(1, 3)));
	}

	@Test
	public void pickedUpMovesTheOrderToDone() {
		OrderDetailsActivity detail = open(3);
		detail.findViewById(R.id.tv_refund).performClick();
		// The fourth mark turning done shows the pick-up was accepted, after which the button
		// offers a comment.
		Backend.waitFor(() -> marks(detail).get(3) == R.drawable.jindu_done);
		assertEquals("去评论", text(detail, R.id.tv_refund));
		assertEquals(List.of(R.drawable.jindu_done, R.drawable.jindu_done, R.drawable.jindu_done, R.drawable.jindu_done),
				marks(detail));
	}

	@Test
	public void buttonsOpenPaymentCommentAndTheKitchen() {
		OrderDetailsActivity unpaid = open(1);
		assertEquals("去支付(15分钟内有效)", text(unpaid, R.id.tv_refund));
		unpaid.findViewById(R.id.tv_refund).performClick();
		Intent pay = shadowOf(unpaid).getNextStartedActivity();
		assertEquals(PaymentPlatformActivity.class.getName(), pay.getComponent().getClassName());
		// The price and order number travel as string extras, with the price given to one decimal.
		assertEquals("34.0", pay.getStringExtra("price"));
		assertEquals("201906010001", pay.getStringExtra("orderNo"));

		OrderDetailsActivity done = open(4);
		assertEquals("去评论", text(done, R.id.tv_refund));
		done.findViewById(R.id.tv_refund).performClick();
		Intent comment = shadowOf(done).getNextStartedActivity();
		assertEquals(MakeCommentActivity.class.getName(), comment.getComponent().getClassName());
		// Kitchen and order ids travel as int extras, and for order 4 both are 4.
		assertEquals(4, comment.getIntExtra("kitchenId", 0));
		assertEquals(4, comment.getIntExtra("orderId", 0));

		OrderDetailsActivity commented = open(7);
		commented.findViewById(R.id.tv_refund).performClick();
		Intent again = shadowOf(commented).getNextStartedActivity();
		assertEquals(ShopinfoActivity.class.getName(), again.getComponent().getClassName());
		assertEquals("1", again.getStringExtra("kitchenId"));
		// The reorder button must start exactly one screen; a second recorded start would fail
		// this check.
		assertNull(shadowOf(commented).getNextStartedActivity());
	}

	/**
	 * Returns the resource ids of the four progress images in order, so a whole progress state can
	 * be compared as one list.
	 */
	static List<Integer> marks(OrderDetailsActivity activity) {
		return List.of(mark(activity, R.id.jindu1), mark(activity, R.id.jindu2), mark(activity, R.id.jindu3),
				mark(activity, R.id.jindu4));
	}

	private static int mark(OrderDetailsActivity activity, int id) {
		// Robolectric's drawable shadow keeps the resource id a drawable was created from, which
		// is how done and undone marks are told apart.
		return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

}
