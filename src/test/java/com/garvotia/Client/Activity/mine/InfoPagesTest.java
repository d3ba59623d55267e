/*
 * Opens each of three plain screens and checks its centre title. It then searches the whole
 * window's view tree for a known piece of its content and clicks the left title area, which must
 * finish the screen. assertPage drives one screen and shows does the tree search.
 */
package com.garvotia.Client.Activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvotia.Client.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** About, Disclaimer and Wallet: title, content, back arrow */
@RunWith(RobolectricTestRunner.class)
public class InfoPagesTest {

	@Test
	public void eachOpensWithTitleAndContentAndItsBackArrowClosesIt() {
		assertPage(AboutActivity.class, "关于我们", "家厨是一个连接家庭厨房与附近食客的订餐平台");
		assertPage(DisclaimerActivity.class, "免责声明", "本应用是连接家庭厨房与用户的订餐信息平台");
		assertPage(MyWalletActivity.class, "我的钱包", "账户余额");
	}

	private static void assertPage(Class<? extends Activity> screen, String title, String content) {
		Activity activity = Robolectric.buildActivity(screen).setup().get();
		assertEquals(title, ((TextView) activity.findViewById(R.id.title_center)).getText().toString());
		// The expected text is also the failure message, so a miss names the content that was not
		// found.
		assertTrue(content, shows(activity.getWindow().getDecorView(), content));
		activity.findViewById(R.id.layout_left).performClick();
		assertTrue(activity.isFinishing());
	}

	/**
	 * Depth-first search: a TextView matches when its text contains the given text, a ViewGroup
	 * matches when any of its children does, recursively, and any other view never matches.
	 */
	private static boolean shows(View v, String text) {
		if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
			return true;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				if (shows(((ViewGroup) v).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}
}
