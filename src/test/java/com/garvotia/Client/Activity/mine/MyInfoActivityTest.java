/*
 * Opens the profile screen from the logged-in row of the Mine page, waits for the seeded user's
 * name and checks the phone number. It then saves an edited name through the right title button.
 * The screen must finish, and the Mine page, which stays open, must show the new name without
 * being reopened.
 */
package com.garvotia.Client.Activity.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;

import com.garvotia.Client.Activity.MainActivity;
import com.garvotia.Client.Backend;
import com.garvotia.Client.Fragment.MineFragmentTest;
import com.garvotia.Client.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyInfoActivityTest {

	@Rule
	public Backend backend = new Backend();

	@Test
	public void showsTheUserAndAnEditedNameShowsOnTheMinePage() {
		Backend.loginSeedUser(RuntimeEnvironment.getApplication());
		MainActivity main = MineFragmentTest.openMine();
		TextView mineName = (TextView) main.findViewById(R.id.tv_login);
		Backend.waitFor(() -> "小明".equals(mineName.getText().toString()));
		main.findViewById(R.id.layout_login).performClick();
		MyInfoActivity info = Robolectric.buildActivity(MyInfoActivity.class, shadowOf(main).getNextStartedActivity())
				.setup().get();
		EditText name = (EditText) info.findViewById(R.id.et_name);
		// The name field only fills in after loading, so it is awaited rather than read at once.
		Backend.waitFor(() -> "小明".equals(name.getText().toString()));
		assertEquals("13800000000", ((TextView) info.findViewById(R.id.tv_phone)).getText().toString());

		name.setText("大明");
		info.findViewById(R.id.title_right).performClick();
		Backend.waitFor(info::isFinishing);
		Backend.waitFor(() -> "大明".equals(mineName.getText().toString()));
	}
}
