/*
 * Checks that the right title text of the address screen reads as expected and that clicking it
 * starts NewAddressActivity. The started screen is read back from Robolectric's record of the next
 * started activity, without running it.
 */
package com.garvotia.Client.Activity.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.garvotia.Client.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EatWayActivityTest {

	@Test
	public void titleRightOpensNewAddress() {
		EatWayActivity activity = Robolectric.buildActivity(EatWayActivity.class).setup().get();
		TextView right = (TextView) activity.findViewById(R.id.title_right);
		assertEquals("新增地址", right.getText().toString());
		// performClick runs the listener at once, so the started intent is already recorded when
		// the next line reads it.
		right.performClick();
		assertEquals(NewAddressActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
