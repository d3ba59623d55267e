/*
 * Checks the home tab's nearby kitchen list against the local server. It covers the first page's
 * rows and row details, loading more from the footer, a pull-to-refresh that reloads page 1, and
 * opening a kitchen. A second test makes every request fail and checks each tab's loading dialog
 * closes with a toast naming the failed service. row and pull are shared helpers.
 */
package com.garvotia.Client.Fragment;

import static com.garvotia.Client.Backend.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.garvotia.Client.Activity.MainActivity;
import com.garvotia.Client.Activity.home.ShopinfoActivity;
import com.garvotia.Client.Backend;
import com.garvotia.Client.R;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

	@Rule
	public Backend backend = new Backend();


	/** A row as the list's adapter binds it (rows below the screen are not laid out). */
	public static View row(ListView list, int position) {
		// With a null convertView the adapter builds and binds a fresh view for any position,
		// including ones off screen.
		return list.getAdapter().getView(position, null, list);
	}

	/** Header + 10 kitchens of page 1 + footer. */
	@Test
	public void nearbyKitchensRefreshLoadMoreAndOpen() {
		// The distances in the rows below come from this saved position.
		Backend.setLocation(RuntimeEnvironment.getApplication());
		// touch mode, as on a phone once touched: no row is selected, the header stays the first row
		android.app.ActivityThread.currentActivityThread().getInstrumentation().setInTouchMode(true);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.lv_home_fragment);
		// Twelve rows means the first page of ten is in; more than one child means the list has
		// been laid out.
		Backend.waitFor(() -> list.getCount() == 12 && list.getChildCount() > 1);
		// A collapsed header has height 0 while no refresh is running.
		assertEquals(0, list.getChildAt(0).getHeight());
		View first = row(list, 1);
		assertEquals("王阿姨家常菜", text(first, R.id.tv_username_shopinfo));
		assertEquals("杭州市西湖区文三路100号", text(first, R.id.tv_address));
		assertEquals("258米", text(first, R.id.tv_distance_shopinfo));
		assertEquals("58人", text(first, R.id.tv_usersize_shopinfo));
		assertEquals("浙江人", text(first, R.id.tv_Person));
		// The first kitchen hides its status label and the second shows the closed text, so the
		// status is set per row.
		assertEquals(View.GONE, first.findViewById(R.id.tv_status).getVisibility());
		assertEquals("休息中", text(row(list, 2), R.id.tv_status));
		// Compares the resource the star drawables were created from, as a screenshot is not
		// available here.
		assertEquals(R.drawable.star_active, shadowOf(((android.widget.ImageView) first.findViewById(R.id.imageView4)).getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.star_little, shadowOf(((android.widget.ImageView) first.findViewById(R.id.imageView5)).getDrawable()).getCreatedFromResId());

		// load more: the footer asks for page 2 (the 11th kitchen)
		list.getAdapter().getView(list.getCount() - 1, null, list).findViewById(R.id.xlistview_footer_content).performClick();
		// Advancing the clock by two seconds lets delayed posts from the footer click run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		// One more kitchen makes 13 rows: header, 11 kitchens, footer.
		Backend.waitFor(() -> list.getCount() == 13);

		// pull the header down and let go: page 1 again, replacing the rows
		pull(list, 400);
		// The header shows its loading hint as soon as the finger lifts past the threshold.
		assertEquals("正在加载...", text(list.getChildAt(0), R.id.xlistview_header_hint_textview));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		// The refresh replaces the rows instead of appending, and the header collapses back to
		// height 0.
		Backend.waitFor(() -> list.getCount() == 12 && list.getChildAt(0).getHeight() == 0);

		list.performItemClick(row(list, 2), 2, 2);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(ShopinfoActivity.class.getName(), started.getComponent().getClassName());
		// Row 2 is the second kitchen, id 3.
		assertEquals("3", started.getStringExtra("kitchenId"));
	}

	/** Each tab's first load fails: its loading dialog closes and the failure shows. */
	@Test
	public void eachTabsFailedLoadClosesItsDialogAndSaysWhy() {
		Backend.loginSeedUser(RuntimeEnvironment.getApplication());
		// failRequests adds a path segment to the server URL, so every later request misses its
		// service.
		Backend.failRequests();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		String[] services = { "kitchen/nearby", "kcomment/nearby", "user/get" };
		int[] tabs = { R.id.radio_one, R.id.radio_two, R.id.radio_three };
		for (int i = 0; i < tabs.length; i++) {
			String service = services[i];
			activity.findViewById(tabs[i]).performClick();
			// String.valueOf turns a missing toast into "null" so contains never throws while
			// waiting.
			Backend.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains(service));
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
		}
	}

	/**
	 * Presses at y = 10, then moves in 20 px steps up to 10 + distance, then lifts. With 400 that
	 * is 21 moves, from 10 to 410. All events share one timestamp, and idle runs what the release
	 * posted.
	 */
	static void pull(ListView list, int distance) {
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		for (int y = 10; y <= 10 + distance; y += 20) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 10 + distance, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}
}
