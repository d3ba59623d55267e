/*
 * Checks PaymentPlatformActivity against the static PayTask switch. With the switch off, a pay
 * click toasts failure, the screen stays open and no event is posted. With it on, the screen
 * finishes and posts exactly one order event on the default EventBus. A listener registered on
 * that bus records the event codes. tearDown clears the switch and unregisters the listener, so
 * neither leaks into other tests.
 */
package com.garvotia.Client.Activity.home;

import static com.garvotia.Client.Backend.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.alipay.sdk.app.PayTask;
import com.garvotia.Client.Backend;
import com.garvotia.Client.Eventbus.EventBusOrderUtils;
import com.garvotia.Client.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import de.greenrobot.event.EventBus;

@RunWith(RobolectricTestRunner.class)
public class PaymentPlatformActivityTest {

	/**
	 * greenrobot EventBus finds onEventMainThread by its name and calls it on the main thread for
	 * every posted EventBusOrderUtils, so got collects their codes in order.
	 */
	public static class OrderEvents {
		public final List<Integer> got = new ArrayList<Integer>();

		public void onEventMainThread(EventBusOrderUtils event) {
			got.add(event.getCode());
		}
	}

	private final OrderEvents events = new OrderEvents();

	@After
	public void tearDown() {
		// The paid flag is static, so it is reset here or later tests would see every payment
		// succeed.
		PayTask.setPaidForTest(false);
		EventBus.getDefault().unregister(events);
	}

	@Test
	public void payingFailsUnlessTheTestMadeAlipayAnswerPaid() {
		EventBus.getDefault().register(events);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaymentPlatformActivity.class);
		intent.putExtra("price", "34.0");
		intent.putExtra("orderNo", "201906010001");
		PaymentPlatformActivity pay = Robolectric.buildActivity(PaymentPlatformActivity.class, intent).setup().get();
		assertEquals("￥ 34.0", text(pay, R.id.tv_money));
		assertEquals("201906010001", text(pay, R.id.tv_orderNo));

		pay.findViewById(R.id.tv_pay).performClick();
		Backend.waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
		// A failed payment leaves the screen open and posts nothing.
		assertFalse(pay.isFinishing());
		assertTrue(events.got.isEmpty());

		PayTask.setPaidForTest(true);
		pay.findViewById(R.id.tv_pay).performClick();
		Backend.waitFor(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(pay.isFinishing());
		// A successful payment posts exactly one event, with code 1.
		assertEquals(List.of(1), events.got);
	}
}
