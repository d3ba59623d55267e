/*
 * Tests SearchActivity. It is opened from the home screen's search bar and first lists 10
 * kitchens. A keyword narrows the list, and a blank keyword changes nothing. A row click starts
 * the kitchen page with that kitchen's id. A search with no match swaps the list for an image.
 * Without a saved location, rows show no distance. The search helper only types and clicks, so
 * every call is followed by a wait on the expected list state.
 */
package com.garvotia.Client.Activity.home;

import static com.garvotia.Client.Backend.text;
import static com.garvotia.Client.Fragment.HomeFragmentTest.row;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.garvotia.Client.Activity.MainActivity;
import com.garvotia.Client.Backend;
import com.garvotia.Client.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

	@Rule
	public Backend backend = new Backend();

	/**
	 * Types the keyword into the et_address field and clicks tv_sousuo; it returns at once without
	 * waiting for results.
	 */
	static void search(SearchActivity activity, String keyword) {
		((EditText) activity.findViewById(R.id.et_address)).setText(keyword);
		activity.findViewById(R.id.tv_sousuo).performClick();
	}

	@Test
	public void searchFromHomeListsMatchingKitchens() throws Exception {
		// A saved location lets the rows show a distance, such as 919米 below.
		Backend.setLocation(RuntimeEnvironment.getApplication());
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.layout_search).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(SearchActivity.class.getName(), intent.getComponent().getClassName());
		SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.listview);
		// The first load lists 10 kitchens before any keyword is entered.
		Backend.waitFor(() -> list.getAdapter() != null && list.getCount() == 10);

		search(activity, "川菜");
		Backend.waitFor(() -> list.getCount() == 1);
		View kitchen = row(list, 0);
		assertEquals("李师傅川菜馆", text(kitchen, R.id.tv_name));
		assertEquals("杭州市西湖区教工路58号,2幢502", text(kitchen, R.id.tv_addresss));
		assertEquals("2", text(kitchen, R.id.tv_ren));
		assertEquals("营业中", text(kitchen, R.id.tv_status));
		assertEquals("919米", text(kitchen, R.id.tv_julil));

		// an empty keyword sends nothing: the list stays
		search(activity, "  ");
		// The pause and a wait whose condition always holds give any reply to the blank search
		// time to land, so a count still at 1 shows that nothing was reloaded.
		Thread.sleep(300);
		Backend.waitFor(() -> true);
		assertEquals(1, list.getCount());

		list.performItemClick(kitchen, 0, 0);
		// The clicked row's kitchen id goes to the started activity as the kitchenId extra.
		assertEquals("2", shadowOf(activity).getNextStartedActivity().getStringExtra("kitchenId"));

		search(activity, "点心");
		// The count may not change between searches, so the wait is on the new first row's name.
		Backend.waitFor(() -> "陈奶奶点心铺".equals(text(row(list, 0), R.id.tv_name)));
		assertEquals("休息中", text(row(list, 0), R.id.tv_status));

		search(activity, "火锅");
		// A search with no match shows iv_yin with the photo01_error drawable and hides the list.
		Backend.waitFor(() -> activity.findViewById(R.id.iv_yin).getVisibility() == View.VISIBLE);
		assertEquals(R.drawable.photo01_error,
				shadowOf(((ImageView) activity.findViewById(R.id.iv_yin)).getDrawable()).getCreatedFromResId());
		assertEquals(View.GONE, list.getVisibility());
	}

	@Test
	public void withNoSavedLocationResultsShowWithoutADistance() {
		SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.listview);
		Backend.waitFor(() -> list.getAdapter() != null && list.getCount() == 10);
		search(activity, "川菜");
		Backend.waitFor(() -> list.getCount() == 1);
		assertEquals("李师傅川菜馆", text(row(list, 0), R.id.tv_name));
		// This test saves no location, so the distance field is empty.
		assertEquals("", text(row(list, 0), R.id.tv_julil));
	}
}
