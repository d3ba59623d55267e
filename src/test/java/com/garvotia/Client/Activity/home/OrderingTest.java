/*
 * Drives one order through the app against the Backend rule. It logs in the seeded user, fills
 * kitchen 1's cart and checks out into FirmOrderActivity. It then chooses pick-up through
 * AddressActivity, pays, and checks that MyOrderActivity lists the new order first. Robolectric
 * does not launch the next screen by itself. Each step reads the intent the previous activity
 * started and builds the next activity from it. The address screen's result is handed back to the
 * order screen by hand.
 */
package com.garvotia.Client.Activity.home;

import static com.garvotia.Client.Backend.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.garvotia.Client.Activity.mine.MyOrderActivity;
import com.garvotia.Client.Activity.mine.MyOrderActivityTest;
import com.garvotia.Client.Backend;
import com.garvotia.Client.R;
import com.garvotia.Client.pulltorefresh.XListView;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** From a kitchen's cart to a placed order that My orders lists. */
@RunWith(RobolectricTestRunner.class)
public class OrderingTest {

	@Rule
	public Backend backend = new Backend();

	@Test
	public void cartToAPickUpOrderThatMyOrdersLists() {
		Backend.loginSeedUser(RuntimeEnvironment.getApplication());
		// Two of row 0 (西湖醋鱼 at 38) make 76, so the single dish from row 4 supplies the remaining
		// 2 of the asserted 78.0.
		ShopinfoActivity kitchen = ShopinfoActivityTest.open("1");
		ShopinfoActivityTest.tap(kitchen, 0, R.id.add);
		ShopinfoActivityTest.tap(kitchen, 0, R.id.add);
		ShopinfoActivityTest.tap(kitchen, 4, R.id.add);
		assertEquals("78.0", text(kitchen, R.id.tv_money_shopinfo));
		kitchen.findViewById(R.id.tv_balance_shopinfo).performClick();
		FirmOrderActivity firm = Robolectric.buildActivity(FirmOrderActivity.class,
				shadowOf(kitchen).getNextStartedActivity()).setup().get();
		assertEquals("￥ 78.0", text(firm, R.id.tv_money));

		// eat way: the kitchen row, pick up at the kitchen
		firm.findViewById(R.id.rl_eatway).performClick();
		// The for-result form keeps the request intent, which receiveResult needs below to route
		// the answer back to firm.
		IntentForResult forResult = shadowOf(firm).getNextStartedActivityForResult();
		AddressActivity address = Robolectric.buildActivity(AddressActivity.class, forResult.intent).setup().get();
		assertEquals("王阿姨家常菜", text(address, R.id.tv_name_lv_deliveryaddress));
		address.findViewById(R.id.linlayout).performClick();
		// The separately built AddressActivity is not linked to firm, so its result intent is
		// delivered to firm explicitly.
		shadowOf(firm).receiveResult(forResult.intent, Activity.RESULT_OK, shadowOf(address).getResultIntent());
		assertEquals("自取", text(firm, R.id.tv_way));
		// With pick-up the delivery-fee row is hidden and the total stays at the cart's 78.0.
		assertEquals(View.GONE, firm.findViewById(R.id.rl_peimoney).getVisibility());
		assertEquals("￥ 78.0", text(firm, R.id.tv_money));
		assertEquals("杭州市西湖区文三路100号,3单元201", text(firm, R.id.tv_address));

		// Drains the queue of activities started so far, so the wait after the pay click can only
		// match the screen that paying starts.
		while (shadowOf(firm).getNextStartedActivity() != null) {
			// the screens started so far
		}
		firm.findViewById(R.id.tv_pay_firmorder).performClick();
		Intent[] pay = new Intent[1];
		// A one-element array lets the lambda store the intent, because a lambda can only capture
		// effectively final locals.
		Backend.waitFor(() -> (pay[0] = shadowOf(firm).getNextStartedActivity()) != null);
		assertEquals(PaymentPlatformActivity.class.getName(), pay[0].getComponent().getClassName());
		assertEquals("78.0", pay[0].getStringExtra("price"));

		// My orders lists it first among the open ones: unpaid, picked up, at this kitchen
		MyOrderActivity orders = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
		XListView lv = (XListView) orders.findViewById(R.id.id);
		// The new order gets id 8 and is listed ahead of the seeded orders 1, 2 and 3.
		Backend.waitFor(() -> MyOrderActivityTest.ids(lv).equals(List.of(8, 1, 2, 3)));
		assertEquals("待支付", MyOrderActivityTest.rowText(lv, 0, R.id.tv_status));
		assertEquals("自取", MyOrderActivityTest.rowText(lv, 0, R.id.tv_pei));
		assertEquals("王阿姨家常菜", MyOrderActivityTest.rowText(lv, 0, R.id.tv_cookName));
		assertEquals("78.0", MyOrderActivityTest.rowText(lv, 0, R.id.tv_price_lv_myorder));
	}
}
