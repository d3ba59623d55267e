/*
 * Registers a new user through the app's screens against the local server that the Backend rule
 * starts for each test. The first test goes Mine tab, login, register, then password, reading the
 * issued code back from the server. It then logs out from settings and logs back in with the new
 * password. The second test clicks each button with missing or bad input and checks the toast
 * text. Each screen is built from the intent the previous click started, so a click must come
 * before the build that uses it.
 */
package com.garvotia.Client.Activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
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

/** RegisterActivity (mobile and code) then PassWordActivity (password) */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

	/**
	 * Starts a fresh server before each test, points HttpUtils at its port, and stops it
	 * afterwards.
	 */
	@Rule
	public Backend backend = new Backend();

	/**
	 * The saved preferences the assertions read through SPUtils are looked up with this
	 * application context.
	 */
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void registerLogOutAndLogBackIn() {
		MainActivity main = MineFragmentTest.openMine();
		main.findViewById(R.id.layout_login2).performClick();
		// getNextStartedActivity takes the intent the click started, so the login screen is built
		// with whatever extras the click put in.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(main).getNextStartedActivity())
				.setup().get();
		login.findViewById(R.id.tv_register).performClick();
		RegisterActivity register = Robolectric
				.buildActivity(RegisterActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();

		String mobile = "13912345678";
		type(register, R.id.et_phonenum_login, mobile);
		register.findViewById(R.id.bt_valicode).performClick();
		Button countdown = (Button) register.findViewById(R.id.bt_valicode2);
		// Once a code is requested, the request button hides and the countdown button bt_valicode2
		// takes its place.
		assertEquals(View.GONE, register.findViewById(R.id.bt_valicode).getVisibility());
		// waitFor idles the main looper every 20 ms for up to 10 s and fails the test if the
		// condition never holds.
		Backend.waitFor(() -> countdown.getText().toString().matches("剩余\\d+s"));
		// The code exists only on the server, so the test takes it from there instead of from a
		// message.
		Backend.waitFor(() -> backend.server.lastCode(mobile) != null);
		// On this screen et_password_login holds the verification code, not a password.
		type(register, R.id.et_password_login, backend.server.lastCode(mobile));
		register.findViewById(R.id.bt_login).performClick();
		PassWordActivity password = Robolectric
				.buildActivity(PassWordActivity.class, shadowOf(register).getNextStartedActivity()).setup().get();
		// Six characters is the shortest password accepted; the other test shows five is rejected.
		type(password, R.id.et_phonenum_login, "abc123");
		type(password, R.id.et_password_login, "abc123");
		password.findViewById(R.id.bt_ok).performClick();
		// The password screen finishes only after the server answers with success.
		Backend.waitFor(password::isFinishing);
		assertEquals("3", SPUtils.get(context, "userid", ""));
		assertEquals(mobile, SPUtils.get(context, "account", ""));
		// The password itself is not kept, only the token checked next.
		assertEquals("", SPUtils.get(context, "password", ""));
		assertFalse("".equals(SPUtils.get(context, "token", "")));
		TextView name = (TextView) main.findViewById(R.id.tv_login);
		// The display name ends with the new user's id 3; it arrives after the Mine tab reloads
		// the user.
		Backend.waitFor(() -> "饭友3".equals(name.getText().toString()));
		assertEquals(mobile, ((TextView) main.findViewById(R.id.phone)).getText().toString());

		main.findViewById(R.id.layout_set).performClick();
		SetActivity set = Robolectric.buildActivity(SetActivity.class, shadowOf(main).getNextStartedActivity())
				.setup().get();
		// On the settings screen bt_login is the logout button.
		set.findViewById(R.id.bt_login).performClick();
		assertEquals("", SPUtils.get(context, "userid", ""));
		// The existing MainActivity switches back to its logged-out layout without being rebuilt.
		assertEquals(View.VISIBLE, main.findViewById(R.id.layout_login2).getVisibility());

		main.findViewById(R.id.layout_login2).performClick();
		login = Robolectric.buildActivity(LoginActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		LoginActivityTest.logIn(login, mobile, "abc123");
		Backend.waitFor(login::isFinishing);
		assertEquals("3", SPUtils.get(context, "userid", ""));
		assertEquals(View.VISIBLE, main.findViewById(R.id.layout_login).getVisibility());
	}

	@Test
	public void missingOrBadEntriesShowTheirToasts() throws InterruptedException {
		// No intent and no phone extra; every input starts empty.
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		assertToast(register, R.id.bt_valicode, "请输入手机号");
		assertEquals(View.VISIBLE, register.findViewById(R.id.bt_valicode).getVisibility());
		assertToast(register, R.id.bt_login, "请输入手机号");
		type(register, R.id.et_phonenum_login, "1391234");
		assertToast(register, R.id.bt_login, "请输入正确的手机号");
		type(register, R.id.et_phonenum_login, "13912345678");
		assertToast(register, R.id.bt_login, "请输入验证码");
		// None of the rejected clicks started the password screen.
		assertEquals(null, shadowOf(register).getNextStartedActivity());

		// The password screen is built directly, and its PassWord extra carries a code the server
		// rejects, which produces the toast checked below.
		Intent intent = new Intent(context, PassWordActivity.class).putExtra("phone", "13912345678")
				.putExtra("PassWord", "1234");
		PassWordActivity password = Robolectric.buildActivity(PassWordActivity.class, intent).setup().get();
		assertToast(password, R.id.bt_ok, "请输入密码");
		type(password, R.id.et_phonenum_login, "abc12");
		assertToast(password, R.id.bt_ok, "请输入6位数以上的密码");
		type(password, R.id.et_phonenum_login, "abc123");
		type(password, R.id.et_password_login, "abc124");
		assertToast(password, R.id.bt_ok, "两次输入的密码不一致");
		type(password, R.id.et_password_login, "abc123");
		password.findViewById(R.id.bt_ok).performClick();
		// This toast comes from the server's reply on another thread, so it is waited for instead
		// of being read right after the click.
		Backend.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(password.isFinishing());

		// a short number asks for no code: only the valid number's request fails here
		Backend.failRequests();
		type(register, R.id.et_phonenum_login, "1391234");
		assertToast(register, R.id.bt_valicode, "请输入正确的手机号");
		type(register, R.id.et_phonenum_login, "13912345678");
		// The toast count is taken after the short-number toast, so only toasts from the valid
		// number's request are counted.
		int toasts = ShadowToast.shownToastCount();
		register.findViewById(R.id.bt_valicode).performClick();
		Backend.waitFor(() -> ShadowToast.shownToastCount() > toasts);
		// The sleep and extra idle give a second toast time to appear, so the assertion shows that
		// exactly one was shown.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(toasts + 1, ShadowToast.shownToastCount());
	}

	/**
	 * Sets the text directly without key events; the helper is package-visible so other tests in
	 * this package can reuse it.
	 */
	static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/**
	 * If the click shows no toast, an earlier toast stays the latest one and is compared instead.
	 */
	static void assertToast(Activity activity, int button, String toast) {
		activity.findViewById(button).performClick();
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
	}
}
