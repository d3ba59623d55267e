/*
 * Checks the settings screen in both login states. Built with no saved login, it hides the logout
 * button. Built from the Mine tab after the seeded user is saved and loaded, it shows the title
 * and logout and opens the password and disclaimer screens. Logout then clears the saved user and
 * turns the still-open Mine tab back to its logged-out layout.
 */
package com.garvotia.Client.Activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.garvotia.Client.Activity.MainActivity;
import com.garvotia.Client.Backend;
import com.garvotia.Client.Fragment.MineFragmentTest;
import com.garvotia.Client.R;
import com.garvotia.Client.Utils.SPUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SetActivityTest {

	@Rule
	public Backend backend = new Backend();

	@Test
	public void linksAndLogoutWhichShowsOnlyWhenLoggedIn() {
		SetActivity loggedOut = Robolectric.buildActivity(SetActivity.class).setup().get();
		assertEquals(View.GONE, loggedOut.findViewById(R.id.bt_login).getVisibility());

		Context context = RuntimeEnvironment.getApplication();
		// Writes the seeded user's id, token and account into preferences before MainActivity is
		// built, so the Mine tab starts logged in.
		Backend.loginSeedUser(context);
		MainActivity main = MineFragmentTest.openMine();
		TextView name = (TextView) main.findViewById(R.id.tv_login);
		// The name is filled from the server's answer; waiting for it makes sure the login has
		// been seen before settings opens.
		Backend.waitFor(() -> name.getText().length() > 0);
		main.findViewById(R.id.layout_set).performClick();
		SetActivity set = Robolectric.buildActivity(SetActivity.class, shadowOf(main).getNextStartedActivity())
				.setup().get();
		assertEquals("设置", ((TextView) set.findViewById(R.id.title_center)).getText().toString());
		assertEquals(View.VISIBLE, set.findViewById(R.id.bt_login).getVisibility());
		// assertOpens clicks the row and compares the class of the next started activity.
		MineFragmentTest.assertOpens(set, R.id.rl_pass, ModifyPassWordActivity.class);
		MineFragmentTest.assertOpens(set, R.id.rl_mianze, DisclaimerActivity.class);

		// Logging out finishes settings at once; the preferences and the Mine tab are checked
		// right after, with no wait.
		set.findViewById(R.id.bt_login).performClick();
		assertTrue(set.isFinishing());
		assertEquals("", SPUtils.get(context, "userid", ""));
		assertEquals("", SPUtils.get(context, "token", ""));
		assertEquals(View.VISIBLE, main.findViewById(R.id.layout_login2).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.layout_login).getVisibility());
		// Once logged out, a Mine row leads to login again.
		MineFragmentTest.assertOpens(main, R.id.myorder_mine, LoginActivity.class);
	}
}
