/*
 * Robolectric tests for MainActivity. The first checks that the bottom radio buttons switch which
 * tagged fragment is visible. The second checks that granting the permissions requested at startup
 * leads to the next location fix being saved to the location preferences file. Each interaction is
 * followed by idling the main looper, so posted work such as fragment transactions runs before the
 * assertions.
 */
package com.garvotia.Client.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.RadioButton;

import com.garvotia.Client.Fragment.FindFragment;
import com.garvotia.Client.Fragment.HomeFragment;
import com.garvotia.Client.Fragment.MineFragment;
import com.garvotia.Client.Backend;
import com.garvotia.Client.R;
import com.garvotia.Client.Utils.SPUtils;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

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
		// Checking that the previous tab's fragment is no longer visible shows that switching
		// hides it, not just that it adds another fragment.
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

	@Test
	public void grantedLocationAndTheNextFixAreSaved() {
		Application app = RuntimeEnvironment.getApplication();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Before the permission result, no latitude is stored, so the empty default comes back.
		assertEquals("", SPUtils.get2(app, "Lat", ""));
		ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
		// containsAll allows the request to carry other permissions too; only these four are
		// required.
		assertTrue(Arrays.asList(request.requestedPermissions).containsAll(Arrays.asList(Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CALL_PHONE, Manifest.permission.CAMERA)));

		// the user grants them, then the location service reports a fix
		int[] granted = new int[request.requestedPermissions.length];
		// Gives one result per requested permission, each granted, as onRequestPermissionsResult
		// expects.
		Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
		activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
		Backend.givePhoneLocation(app);
		shadowOf(Looper.getMainLooper()).idle();
		// get2 with a String default reads the location file, so latitude and longitude must have
		// been saved as strings.
		assertEquals("30.27", SPUtils.get2(app, "Lat", ""));
		assertEquals("120.15", SPUtils.get2(app, "Lon", ""));
		// An empty listener list means the activity stops location updates once one fix is saved.
		assertTrue(shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).getLocationUpdateListeners().isEmpty());
	}

	/**
	 * Looks fragments up by the tag MainActivity adds them with; the result is null when no
	 * fragment has that tag.
	 */
	private static Fragment fragment(MainActivity activity, String tag) {
		return activity.getSupportFragmentManager().findFragmentByTag(tag);
	}

	private static void assertShown(MainActivity activity, String tag) {
		Fragment f = fragment(activity, tag);
		assertTrue(tag + " shown", f != null && f.isVisible());
	}
}
