/*
 * Drives the login screen against the test backend held by the Backend rule. A correct password
 * must close the screen and leave the user id, the account and a token in SPUtils storage, but no
 * password. It must also turn the Mine page of an already open MainActivity to its logged-in row
 * with the user's name. A wrong password must keep the screen open and show the server's error as
 * a toast, and the two links must start their screens. logIn is shared with the password reset
 * test.
 */
package com.garvotia.Client.Activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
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
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	/**
	 * JUnit creates a new test class instance for each test, so every test gets its own Backend
	 * instance.
	 */
	@Rule
	public Backend backend = new Backend();

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void rightPasswordLogsInAndTheMinePageTurnsLoggedIn() {
		MainActivity main = MineFragmentTest.openMine();
		main.findViewById(R.id.layout_login2).performClick();
		// The login screen is built from the intent that MainActivity recorded, so it starts with
		// whatever the Mine page put in that intent.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(main).getNextStartedActivity())
				.setup().get();
		logIn(login, "13800000000", "123456");
		Backend.waitFor(login::isFinishing);
		assertEquals("1", SPUtils.get(context, "userid", ""));
		assertEquals("13800000000", SPUtils.get(context, "account", ""));
		assertEquals("", SPUtils.get(context, "password", ""));
		// Only the token's presence is checked, because its value comes from the server and is not
		// fixed by this test.
		assertFalse("".equals(SPUtils.get(context, "token", "")));
		TextView name = (TextView) main.findViewById(R.id.tv_login);
		Backend.waitFor(() -> "小明".equals(name.getText().toString()));
		assertEquals(View.VISIBLE, main.findViewById(R.id.layout_login).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.layout_login2).getVisibility());
	}

	@Test
	public void wrongPasswordShowsTheServersMessageAndStays() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		logIn(login, "13800000000", "wrong1");
		Backend.waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(login.isFinishing());
		assertEquals("", SPUtils.get(context, "userid", ""));
	}

	@Test
	public void linksOpenResetPasswordAndRegister() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		MineFragmentTest.assertOpens(login, R.id.tv_reset, ModifyPassWordActivity.class);
		MineFragmentTest.assertOpens(login, R.id.tv_register, RegisterActivity.class);
		assertTrue(login.isFinishing());
	}

	static void logIn(LoginActivity login, String mobile, String password) {
		((EditText) login.findViewById(R.id.et_phonenum_login)).setText(mobile);
		((EditText) login.findViewById(R.id.et_password_login)).setText(password);
		login.findViewById(R.id.bt_login).performClick();
	}
}
