/*
 * Robolectric test, run with the Backend rule, that opens the comment screen from a kitchen page.
 * It checks that comments are split by rating across three ViewPager pages, with the right rows,
 * photos and star images. It also checks that the rating radio buttons and the pager stay in step
 * in both directions.
 */
package com.garvotia.Client.Activity.home;

import static com.garvotia.Client.Backend.text;
import static com.garvotia.Client.Fragment.HomeFragmentTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.garvotia.Client.Backend;
import com.garvotia.Client.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CommentKitchenActivityTest {

	@Rule
	public Backend backend = new Backend();

	/**
	 * FragmentPagerAdapter tags each page fragment "android:switcher:" + pager id + ":" +
	 * position, so a page's list can be found without reaching into the adapter. The page must
	 * already have been created.
	 */
	public static ListView page(CommentKitchenActivity activity, int position) {
		return (ListView) activity.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.vp_commentkitchen + ":" + position)
				.getView().findViewById(R.id.lv_comment);
	}

	/** Kitchen 1 has two good comments (1 with a photo, 3) and one middling (4). */
	@Test
	public void commentsByRatingFromTheKitchenPage() {
		ShopinfoActivity shop = ShopinfoActivityTest.open("1");
		shop.findViewById(R.id.tv_usercomment).performClick();
		Intent intent = shadowOf(shop).getNextStartedActivity();
		CommentKitchenActivity activity = Robolectric.buildActivity(CommentKitchenActivity.class, intent).setup().get();
		// Each of the three lists gets its adapter separately, so the test waits until all three
		// have one before counting rows.
		Backend.waitFor(() -> page(activity, 0).getAdapter() != null && page(activity, 1).getAdapter() != null
				&& page(activity, 2).getAdapter() != null);
		ListView good = page(activity, 0);
		assertEquals(2, good.getCount());
		assertEquals("小明", text(row(good, 0), R.id.tv_name_comment));
		assertEquals("醋鱼很地道，像外婆做的。", text(row(good, 0), R.id.tv_commentcontent));
		// The first good comment has a photo, so its image view shows; the second has none, and
		// its image view is gone.
		assertEquals(View.VISIBLE, row(good, 0).findViewById(R.id.iv).getVisibility());
		assertEquals("东坡肉入口即化，下次还来。", text(row(good, 1), R.id.tv_commentcontent));
		assertEquals(View.GONE, row(good, 1).findViewById(R.id.iv).getVisibility());
		assertEquals(1, page(activity, 1).getCount());
		View middling = row(page(activity, 1), 0);
		assertEquals("等了很久，味道一般。", text(middling, R.id.tv_commentcontent));
		// The rating image is identified by the resource id its drawable was created from.
		assertEquals(R.drawable.star, shadowOf(((ImageView) middling.findViewById(R.id.imageView4)).getDrawable()).getCreatedFromResId());
		assertEquals(0, page(activity, 2).getCount());

		ViewPager pager = (ViewPager) activity.findViewById(R.id.vp_commentkitchen);
		// Clicking the middle radio button moves the pager to page 1. Moving the pager to page 2
		// checks the third button.
		activity.findViewById(R.id.rb_zhong).performClick();
		assertEquals(1, pager.getCurrentItem());
		pager.setCurrentItem(2);
		assertTrue(((RadioButton) activity.findViewById(R.id.rb_cha)).isChecked());
	}
}
