/*
 * Robolectric test of order confirmation, fed a cart intent like the one the kitchen page sends.
 * It checks the listed rows and total, and that paying needs an eat way. It checks that picking an
 * address through AddressActivity, after adding one in NewAddressActivity, switches to delivery
 * and adds the fee. Finally, paying must place the order with the note and open payment. The cart
 * helper builds the intent from flat groups of four values.
 */
package com.garvotia.Client.Activity.home;

import static com.garvotia.Client.Backend.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garvotia.Client.Activity.mine.DeliveryAddressTest;
import com.garvotia.Client.Activity.mine.NewAddressActivity;
import com.garvotia.Client.Activity.mine.OrderDetailsActivity;
import com.garvotia.Client.Activity.mine.OrderDetailsActivityTest;
import com.garvotia.Client.Backend;
import com.garvotia.Client.Bean.my.Product;
import com.garvotia.Client.Bean.my.ShopinfoBean;
import com.garvotia.Client.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FirmOrderActivityTest {

	@Rule
	public Backend backend = new Backend();

	/** The cart as ShopinfoActivity hands it over: one Product per menu row, the count in quantity. */
	static Intent cart(String kitchenId, String total, Object... menus) {
		List<Product> list = new ArrayList<Product>();
		// menus is read four values at a time: menu id (Integer), dish name (String), count
		// (Integer), unit price (Double). A count of 0 still becomes a Product.
		for (int i = 0; i < menus.length; i += 4) {
			Product p = new Product();
			p.setMenuId((Integer) menus[i]);
			p.setDishesName((String) menus[i + 1]);
			p.setQuantity((Integer) menus[i + 2]);
			// allPrice is count × unit price, for example 2 × 38.0 = 76.0.
			p.setAllPrice((Integer) menus[i + 2] * (Double) menus[i + 3]);
			list.add(p);
		}
		ShopinfoBean bean = new ShopinfoBean();
		bean.setList(list);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FirmOrderActivity.class);
		intent.putExtra("shopinfoBean", bean);
		intent.putExtra("kitchenId", kitchenId);
		intent.putExtra("str", total);
		intent.putExtra("timeDay", 0);
		return intent;
	}

	@Test
	public void confirmOrderForDeliveryToAChosenAddressThenPay() {
		Backend.loginSeedUser(RuntimeEnvironment.getApplication());
		FirmOrderActivity firm = Robolectric.buildActivity(FirmOrderActivity.class,
				cart("1", "88.0", 1001, "西湖醋鱼", 2, 38.0, 1005, "白米饭", 0, 2.0, 1003, "清炒时蔬", 1, 12.0))
				.setup().get();
		ListView list = (ListView) firm.findViewById(R.id.lv_firmorder);
		// Three products are sent but only two rows show; the one with count 0 is left out.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("西湖醋鱼", row(list, 0, R.id.tv_foodname_lv_firmorder));
		assertEquals("x2", row(list, 0, R.id.tv_foodnum_lv_firmorder));
		assertEquals("￥ 76.0", row(list, 0, R.id.tv_foodprice_lv_firmorder));
		assertEquals("清炒时蔬", row(list, 1, R.id.tv_foodname_lv_firmorder));
		// Matches the 88.0 passed in, which is 76.0 + 12.0.
		assertEquals("￥ 88.0", text(firm, R.id.tv_money));

		// no eat way chosen yet
		firm.findViewById(R.id.tv_pay_firmorder).performClick();
		assertEquals("请选择就餐方式", ShadowToast.getTextOfLatestToast());

		// eat way: AddressActivity lists the user's addresses; the second one is chosen
		firm.findViewById(R.id.rl_eatway).performClick();
		IntentForResult forResult = shadowOf(firm).getNextStartedActivityForResult();
		assertEquals(AddressActivity.class.getName(), forResult.intent.getComponent().getClassName());
		AddressActivity address = Robolectric.buildActivity(AddressActivity.class, forResult.intent).setup().get();
		ListView addresses = (ListView) address.findViewById(R.id.lv_deliveryaddress);
		// The address list fills in later, so the test waits for the user's two addresses.
		Backend.waitFor(() -> addresses.getAdapter() != null && addresses.getAdapter().getCount() == 2);
		// 新增地址 opens the editor; the list shows the saved address on return
		address.findViewById(R.id.title_right).performClick();
		Intent add = shadowOf(address).getNextStartedActivity();
		assertEquals(NewAddressActivity.class.getName(), add.getComponent().getClassName());
		NewAddressActivity editor = Robolectric.buildActivity(NewAddressActivity.class, add).setup().get();
		DeliveryAddressTest.fill(editor, "小刚", "13900000009", "文二路8号", "1幢101");
		editor.findViewById(R.id.jia).performClick();
		editor.findViewById(R.id.title_right).performClick();
		// After the new address is saved, the list must grow to three, with the new one last.
		Backend.waitFor(() -> addresses.getAdapter().getCount() == 3);
		assertEquals("文二路8号,1幢101", row(addresses, 2, R.id.tv_address));
		assertEquals("学院路50号,5幢302", row(addresses, 1, R.id.tv_address));
		assertEquals("家", row(addresses, 1, R.id.tv_type));
		// Clicking row 1 returns that address as the result and finishes the address page.
		addresses.performItemClick(addresses.getAdapter().getView(1, null, addresses), 1, 1);
		assertTrue(address.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(address).getResultCode());
		// Robolectric does not pass results between activities on its own, so the address page's
		// result is handed to the order page here.
		shadowOf(firm).receiveResult(forResult.intent, Activity.RESULT_OK, shadowOf(address).getResultIntent());
		assertEquals("配送", text(firm, R.id.tv_way));
		assertEquals("学院路50号,5幢302", text(firm, R.id.tv_address));
		// the delivery fee row shows and the total includes it
		assertEquals(View.VISIBLE, firm.findViewById(R.id.rl_peimoney).getVisibility());
		// Delivery adds a fee: 88.0 becomes 90.0, so the fee here is 2.0.
		assertEquals("￥ 90.0", text(firm, R.id.tv_money));
		((EditText) firm.findViewById(R.id.tv_shao)).setText("多放辣椒");

		// the order is placed with the note; payment opens with the server's price and order number
		firm.findViewById(R.id.tv_pay_firmorder).performClick();
		Intent[] pay = new Intent[1];
		// The order is placed asynchronously, so the test waits until the payment page is started.
		// pay is a one-element array so that the lambda can store the intent.
		Backend.waitFor(() -> (pay[0] = shadowOf(firm).getNextStartedActivity()) != null);
		assertEquals(PaymentPlatformActivity.class.getName(), pay[0].getComponent().getClassName());
		assertEquals("90.0", pay[0].getStringExtra("price"));
		// Only the end of the order number is checked; the same order is then opened as order 8 to
		// confirm the note was saved.
		assertTrue(pay[0].getStringExtra("orderNo").endsWith("0008"));
		assertTrue(firm.isFinishing());
		OrderDetailsActivity details = OrderDetailsActivityTest.open(8);
		assertEquals("多放辣椒", text(details, R.id.shaojuhua));
	}

	static String row(ListView list, int position, int id) {
		// Builds a fresh row view from the adapter instead of reading visible children, so rows
		// can be read whether or not the list has been laid out.
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
	}

}
