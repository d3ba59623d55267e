/*
 * Follows the introduction link on kitchen 1's page to PersonInfoActivity, built from the intent
 * that the kitchen page started. It checks the cook's profile fields, a three-page image pager
 * with one indicator per page, and the comment list served by the Backend. Clicking tv_look
 * finishes the page.
 */
package com.garvotia.Client.Activity.home;

import static com.garvotia.Client.Backend.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ListView;

import com.garvotia.Client.Backend;
import com.garvotia.Client.Fragment.HomeFragmentTest;
import com.garvotia.Client.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PersonInfoActivityTest {

	@Rule
	public Backend backend = new Backend();

	@Test
	public void cooksPageFromTheKitchenPage() {
		ShopinfoActivity shop = ShopinfoActivityTest.open("1");
		shop.findViewById(R.id.ll_introduceoneself).performClick();
		Intent intent = shadowOf(shop).getNextStartedActivity();
		PersonInfoActivity activity = Robolectric.buildActivity(PersonInfoActivity.class, intent).setup().get();
		assertEquals("浙江人", text(activity, R.id.tv_Person));
		assertEquals("1962-05-12", text(activity, R.id.tv_birthday));
		assertEquals("做菜、养花、听越剧", text(activity, R.id.tv_hobbies));
		assertTrue(text(activity, R.id.tv_gushi).startsWith("退休前在食堂掌勺二十年"));
		assertEquals(3, ((ViewPager) activity.findViewById(R.id.vp)).getAdapter().getCount());
		// The indicator strip holds one child per pager page, so both counts are 3.
		assertEquals(3, ((ViewGroup) activity.findViewById(R.id.layout_index)).getChildCount());
		ListView comments = (ListView) activity.findViewById(R.id.lv_comment);
		// Comments arrive asynchronously and the adapter is only set once they do, so counting
		// before this wait would fail.
		Backend.waitFor(() -> comments.getAdapter() != null);
		assertEquals(3, comments.getCount());
		assertEquals("小明", text(HomeFragmentTest.row(comments, 0), R.id.tv_name));
		assertEquals("醋鱼很地道，像外婆做的。", text(HomeFragmentTest.row(comments, 0), R.id.tv_content));

		activity.findViewById(R.id.tv_look).performClick();
		assertTrue(activity.isFinishing());
	}
}
