/*
 * Stand-in for Alipay's mobile payment SDK (com.alipay.sdk.app.PayTask), a billing service, which is
 * not rebuilt here: pay() never talks to Alipay and never moves money.
 * It answers "unpaid" (resultStatus 6001, the SDK's "user cancelled") every time, unless a test has
 * itself called setPaidForTest(true); then it answers "paid" (resultStatus 9000). Nothing in the app,
 * no start-up step and no setting calls setPaidForTest.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	private static volatile boolean paidForTest = false;

	private final Activity activity;

	public PayTask(Activity activity) {
		this.activity = activity;
	}

	/** For tests only: make the following pay() calls answer paid (true) or unpaid (false). */
	public static void setPaidForTest(boolean paid) {
		paidForTest = paid;
	}

	/**
	 * Same signature and result format as the SDK's pay():
	 * "resultStatus={9000};memo={...};result={...}". Blocking, like the SDK; call it off the main thread.
	 */
	public synchronized String pay(String orderInfo, boolean showLoading) {
		// showLoading and the activity go unused here; the real PayTask opens Alipay's own payment
		// screen.
		if (paidForTest) {
			return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
		}
		return "resultStatus={6001};memo={stand-in: Alipay is not available, nothing was paid};result={}";
	}
}
