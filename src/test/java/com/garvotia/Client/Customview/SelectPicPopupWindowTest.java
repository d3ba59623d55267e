/*
 * Shows the share popup over a bare activity, checks its grid has four cells with the expected
 * labels, and saves a screenshot. It then checks that tapping a cell reaches the listener passed
 * to the constructor with that position, and that clicking tv dismisses the popup.
 */
package com.garvotia.Client.Customview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.garvotia.Client.R;
import com.garvotia.Client.Shot;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * NATIVE graphics lets Shot.save draw real pixels.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SelectPicPopupWindowTest {

	@Test
	public void gridListsTargetsTapReachesListenerAndTvDismisses() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// A one-element array lets the lambda record the tapped position.
		int[] tapped = { -1 };
		SelectPicPopupWindow popup = new SelectPicPopupWindow(activity, (parent, view, position, id) -> tapped[0] = position);
		popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
		assertTrue(popup.isShowing());

		View content = popup.getContentView();
		GridView grid = (GridView) content.findViewById(R.id.gvShare);
		String[] labels = { "新浪微博", "微信好友", "微信朋友圈", "微信收藏" };
		assertEquals(labels.length, grid.getCount());
		for (int i = 0; i < labels.length; i++) {
			// With a null convertView the adapter inflates and binds a fresh cell, so the labels
			// are checked without layout.
			View cell = grid.getAdapter().getView(i, null, grid);
			assertEquals(labels[i], ((TextView) cell.findViewById(R.id.tvShareItem)).getText().toString());
		}
		Shot.save(content, "screen-sharepopup");

		// Position 2 should come back unchanged in the listener.
		grid.performItemClick(null, 2, 2);
		assertEquals(2, tapped[0]);

		content.findViewById(R.id.tv).performClick();
		assertFalse(popup.isShowing());
	}
}
