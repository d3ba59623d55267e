/*
 * Opens the seeded user's messages screen, which holds two lists. The first has three messages;
 * its top row gives an order's payment text and a time formatted by DataUtils.getStrTime. The
 * second has two of the user's own comments, showing the kitchen name, the text and an image.
 * Clicking bb shows the comments and hides the messages, clicking aa reverses this, and Shot.save
 * records each tab.
 */
package com.garvotia.Client.Activity.mine;

import static com.garvotia.Client.Backend.text;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import com.garvotia.Client.Backend;
import com.garvotia.Client.R;
import com.garvotia.Client.Shot;
import com.garvotia.Client.Utils.DataUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyMessageActivityTest {

	@Rule
	public Backend backend = new Backend();

	@Test
	public void listsMessagesAndMyCommentsAndSwitchesTabs() throws Exception {
		Backend.loginSeedUser(RuntimeEnvironment.getApplication());
		MyMessageActivity activity = Robolectric.buildActivity(MyMessageActivity.class).setup().get();
		ListView messages = (ListView) activity.findViewById(R.id.lv_mymessage);
		ListView comments = (ListView) activity.findViewById(R.id.lv_comment);
		// Both adapters must be set before either list's count or rows are read below.
		Backend.waitFor(() -> messages.getAdapter() != null && comments.getAdapter() != null);
		assertEquals(3, messages.getCount());
		View row = messages.getAdapter().getView(0, null, messages);
		assertEquals("您在「王阿姨家常菜」的订单201906010002已支付成功。", text(row, R.id.tv_ordernum_lv_mymassage));
		// The expected time goes through the same formatter the screen uses, so the check follows
		// whatever format and time zone that formatter applies.
		assertEquals(DataUtils.getStrTime(1735885000000L), text(row, R.id.tv_ordertime_lv_mymassage));
		Shot.save(activity, "screen-mymessage");

		activity.findViewById(R.id.bb).performClick();
		assertEquals(View.GONE, messages.getVisibility());
		assertEquals(View.VISIBLE, comments.getVisibility());
		assertEquals(2, comments.getCount());
		row = comments.getAdapter().getView(0, null, comments);
		assertEquals("王阿姨家常菜", text(row, R.id.tv_name));
		assertEquals("醋鱼很地道，像外婆做的。", text(row, R.id.tv_content));
		assertEquals(View.VISIBLE, row.findViewById(R.id.iv).getVisibility());
		Shot.save(activity, "screen-mycomments");

		activity.findViewById(R.id.aa).performClick();
		assertEquals(View.VISIBLE, messages.getVisibility());
		assertEquals(View.GONE, comments.getVisibility());
	}

}
