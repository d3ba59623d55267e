/*
 * Checks the reset-password screen end to end. The first test asks for a code, sees the countdown,
 * and reads the code the test server recorded for the number. It then sets a new password, which
 * the login screen must accept. The second test walks the form's checks one field at a time: each
 * click must raise a toast naming the first missing or mismatched entry, and the test ends with a
 * wrong code that the server turns down. Typing and toast checks come from RegisterTest, and
 * logging in comes from LoginActivityTest.
 */
package com.garvotia.Client.Activity.mine;

import static com.garvotia.Client.Activity.mine.RegisterTest.assertToast;
import static com.garvotia.Client.Activity.mine.RegisterTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.TextView;

import com.garvotia.Client.Backend;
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
public class ModifyPassWordActivityTest {

	@Rule
	public Backend backend = new Backend();

	@Test
	public void newPasswordWorksAtTheNextLogin() {
		ModifyPassWordActivity modify = Robolectric.buildActivity(ModifyPassWordActivity.class).setup().get();
		assertEquals("重置登录密码", ((TextView) modify.findViewById(R.id.title_center)).getText().toString());
		type(modify, R.id.et_account, "13800000000");
		modify.findViewById(R.id.tv_identifyingcode).performClick();
		TextView countdown = (TextView) modify.findViewById(R.id.tv_identifyingcode2);
		assertEquals(View.VISIBLE, countdown.getVisibility());
		Backend.waitFor(() -> countdown.getText().toString().matches("剩余\\d+s"));
		// The code is taken from the server's record for this number, so the test never has to
		// know it in advance.
		Backend.waitFor(() -> backend.server.lastCode("13800000000") != null);
		// The field ids do not match their roles: et_password takes the code, while
		// et_identifyingcode and et_identifyingcodenext take the new password and its repeat.
		type(modify, R.id.et_password, backend.server.lastCode("13800000000"));
		type(modify, R.id.et_identifyingcode, "newpass1");
		type(modify, R.id.et_identifyingcodenext, "newpass1");
		modify.findViewById(R.id.bt_regist).performClick();
		Backend.waitFor(() -> "重置密码成功".equals(ShadowToast.getTextOfLatestToast()));

		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		LoginActivityTest.logIn(login, "13800000000", "newpass1");
		Backend.waitFor(login::isFinishing);
		assertEquals("1", SPUtils.get(RuntimeEnvironment.getApplication(), "userid", ""));
	}

	@Test
	public void emptyFieldsDifferentPasswordsAndAWrongCodeShowTheirToasts() {
		ModifyPassWordActivity modify = Robolectric.buildActivity(ModifyPassWordActivity.class).setup().get();
		assertToast(modify, R.id.tv_identifyingcode, "请输入手机号~");
		assertToast(modify, R.id.bt_regist, "请输入手机号");
		type(modify, R.id.et_account, "13800000000");
		assertToast(modify, R.id.bt_regist, "请输入验证码");
		type(modify, R.id.et_password, "1234");
		assertToast(modify, R.id.bt_regist, "请输入密码");
		type(modify, R.id.et_identifyingcode, "newpass1");
		// With only one password typed, the form still asks for a password, so both fields must be
		// filled before they are compared.
		assertToast(modify, R.id.bt_regist, "请输入密码");
		type(modify, R.id.et_identifyingcodenext, "newpass2");
		assertToast(modify, R.id.bt_regist, "密码不一致");
		assertFalse(modify.isFinishing());
		type(modify, R.id.et_identifyingcodenext, "newpass1");
		modify.findViewById(R.id.bt_regist).performClick();
		Backend.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
	}
}
