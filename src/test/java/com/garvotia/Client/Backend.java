package com.garvotia.Client;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.garvotia.Client.Utils.HttpUtils;
import com.garvotia.Client.Utils.SPUtils;

import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;

import server.Server;

/** Starts the back-end replacement for one test, points the app at it, and waits for its answers. */
public class Backend extends ExternalResource {

	/**
	 * A new server for each test, null until before() runs.
	 */
	public Server server;

	@Override
	protected void before() throws Throwable {
		// Port 0 lets the system choose a free port, so the tests do not clash.
		server = Server.start(0);
		// HttpUtils.server is static, and each test sets it again here. That undoes failRequests
		// from an earlier test.
		HttpUtils.server = "http://127.0.0.1:" + server.port();
	}

	@Override
	protected void after() {
		server.stop();
	}

	/** From now on every request fails at once: the server answers 404, no such service. */
	public static void failRequests() {
		// Every service URL now lands under an extra path segment.
		HttpUtils.server += "/down";
	}

	/** Runs the main looper until the condition holds (answers arrive on other threads). */
	public static void waitFor(BooleanSupplier condition) {
		// Waits up to 10 s, then the test fails.
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			// Idling runs the tasks posted from worker threads, so their results reach the views
			// before the check.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				// A short pause gives the worker threads time to answer.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		fail("timed out waiting");
	}

	/** The seeded user 13800000000, logged in, near the seeded kitchens. */
	public static void loginSeedUser(Context context) {
		SPUtils.put(context, "userid", "1");
		SPUtils.put(context, "token", "seed-token-1");
		SPUtils.put(context, "account", "13800000000");
		SPUtils.saveLogin(context, 1);
	}

	/**
	 * The same position as givePhoneLocation, saved as strings where the app keeps its last
	 * location.
	 */
	public static void setLocation(Context context) {
		SPUtils.put2(context, "Lat", "30.27");
		SPUtils.put2(context, "Lon", "120.15");
	}

	/** The host's part: grants the app's permissions and reports a position near the seeded kitchens. */
	public static void givePhoneLocation(Application app) {
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CALL_PHONE, Manifest.permission.CAMERA);
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(30.27);
		location.setLongitude(120.15);
		location.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
	}

	/** The text of the TextView with that id under root. */
	public static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	public static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}
}
