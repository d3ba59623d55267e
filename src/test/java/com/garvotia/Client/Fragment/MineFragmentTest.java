/*
 * Opens MainActivity on its Mine tab and checks the logged-out and logged-in layouts and where
 * each row leads. With no saved login every row opens login. With the seeded user the name and
 * phone load and each row opens its own screen. A saved token the server rejects gives a toast and
 * closes the loading dialog. openMine and assertOpens are shared with other test classes.
 */
package com.garvotia.Client.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.garvotia.Client.Activity.MainActivity;
import com.garvotia.Client.Activity.mine.AboutActivity;
import com.garvotia.Client.Activity.mine.LoginActivity;
import com.garvotia.Client.Activity.mine.MyAttentionActivity;
import com.garvotia.Client.Activity.mine.MyDeliveryAddressActivity;
import com.garvotia.Client.Activity.mine.MyInfoActivity;
import com.garvotia.Client.Activity.mine.MyMessageActivity;
import com.garvotia.Client.Activity.mine.MyOrderActivity;
import com.garvotia.Client.Activity.mine.MyWalletActivity;
import com.garvotia.Client.Backend;
import com.garvotia.Client.R;
import com.garvotia.Client.Utils.SPUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

	@Rule
	public Backend backend = new Backend();

	/**
	 * The order matters: the logged-in test pairs each entry with the screen at the same index.
	 */
	private static final int[] ROWS = { R.id.myorder_mine, R.id.rl_myattentions, R.id.rl_mymessage,
			R.id.rl_deliveryaddress, R.id.rl_mywallet };

	/** MainActivity on its Mine tab */
	public static MainActivity openMine() {
		// setup runs the activity through create, start and resume before the tab is clicked.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		activity.findViewById(R.id.radio_three).performClick();
		// tv_versions exists only once the Mine tab's view is inflated.
		Backend.waitFor(() -> activity.findViewById(R.id.tv_versions) != null);
		return activity;
	}

	@Test
	public void loggedOutRowsOpenLogin() {
		MainActivity activity = openMine();
		assertEquals("1.0", ((TextView) activity.findViewById(R.id.tv_versions)).getText().toString());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_login2).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.layout_login).getVisibility());
		// The loading dialog must close, and no toast may be shown, even though no user is saved.
		Backend.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertNull(ShadowToast.getTextOfLatestToast());
		for (int row : ROWS) {
			assertOpens(activity, row, LoginActivity.class);
		}
		assertOpens(activity, R.id.layout_login2, LoginActivity.class);
		assertOpens(activity, R.id.rl_about, AboutActivity.class);
	}

	@Test
	public void loggedInShowsUserAndRowsOpenTheirScreens() {
		Backend.loginSeedUser(RuntimeEnvironment.getApplication());
		MainActivity activity = openMine();
		TextView name = (TextView) activity.findViewById(R.id.tv_login);
		Backend.waitFor(() -> name.getText().length() > 0);
		assertEquals("小明", name.getText().toString());
		assertEquals("13800000000", ((TextView) activity.findViewById(R.id.phone)).getText().toString());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_login).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.layout_login2).getVisibility());
		Class<?>[] screens = { MyOrderActivity.class, MyAttentionActivity.class, MyMessageActivity.class,
				MyDeliveryAddressActivity.class, MyWalletActivity.class };
		for (int i = 0; i < ROWS.length; i++) {
			assertOpens(activity, ROWS[i], screens[i]);
		}
		assertOpens(activity, R.id.layout_login, MyInfoActivity.class);
	}

	@Test
	public void aStaleTokenSaysWhy() {
		Backend.loginSeedUser(RuntimeEnvironment.getApplication());
		// The token is replaced after the seeded login, so the user request carries a token the
		// server rejects.
		SPUtils.put(RuntimeEnvironment.getApplication(), "token", "stale-token");
		openMine();
		Backend.waitFor(() -> "请先登录！".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	/**
	 * If the click starts nothing, getNextStartedActivity returns null and the test fails with an
	 * exception instead of an assertion message.
	 */
	public static void assertOpens(Activity activity, int id, Class<?> screen) {
		activity.findViewById(id).performClick();
		assertEquals(screen.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
