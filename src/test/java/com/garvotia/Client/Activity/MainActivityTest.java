package com.garvotia.Client.Activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.RadioButton;

import com.garvotia.Client.Fragment.FindFragment;
import com.garvotia.Client.Fragment.HomeFragment;
import com.garvotia.Client.Fragment.MineFragment;
import com.garvotia.Client.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void tabsSwitchTheFragmentShown() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertShown(activity, HomeFragment.TAG);

		((RadioButton) activity.findViewById(R.id.radio_two)).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertShown(activity, FindFragment.TAG);
		assertFalse(fragment(activity, HomeFragment.TAG).isVisible());

		((RadioButton) activity.findViewById(R.id.radio_three)).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertShown(activity, MineFragment.TAG);
		assertFalse(fragment(activity, FindFragment.TAG).isVisible());

		((RadioButton) activity.findViewById(R.id.radio_one)).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertShown(activity, HomeFragment.TAG);
		assertFalse(fragment(activity, MineFragment.TAG).isVisible());
	}

	private static Fragment fragment(MainActivity activity, String tag) {
		return activity.getSupportFragmentManager().findFragmentByTag(tag);
	}

	private static void assertShown(MainActivity activity, String tag) {
		Fragment f = fragment(activity, tag);
		assertTrue(tag + " shown", f != null && f.isVisible());
	}
}
