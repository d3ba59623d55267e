/*
 * Opens the second tab of MainActivity and checks the nearby comment list served by the local
 * server. It checks row texts, the distance worked out from the saved location, and which kitchen
 * id a row opens. Without a saved location the rows still load but leave the distance blank.
 */
package com.garvotia.Client.Fragment;

import static com.garvotia.Client.Backend.text;
import static com.garvotia.Client.Fragment.HomeFragmentTest.row;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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
public class FindFragmentTest {

	@Rule
	public Backend backend = new Backend();

	/**
	 * More than two rows means data arrived, since the list also holds a header and a footer.
	 */
	static ListView openFind(MainActivity activity) {
		activity.findViewById(R.id.radio_two).performClick();
		Backend.waitFor(() -> activity.findViewById(R.id.lv_find) != null
				&& ((ListView) activity.findViewById(R.id.lv_find)).getCount() > 2);
		return (ListView) activity.findViewById(R.id.lv_find);
	}

	/** The good comments (grade 5), newest first: comment 1, 3, 5, 7. */
	@Test
	public void nearbyCommentsNewestFirstOpenTheirKitchen() {
		// Saves latitude 30.27 and longitude 120.15; the 258 m distance below comes from this
		// position.
		Backend.setLocation(RuntimeEnvironment.getApplication());
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView list = openFind(activity);
		// Six rows: header, the four comments named above, and the footer.
		assertEquals(6, list.getCount());
		// Row 0 is the header, so row 1 is the newest comment.
		assertEquals("小明", text(row(list, 1), R.id.tv_name_user));
		assertEquals("醋鱼很地道，像外婆做的。", text(row(list, 1), R.id.tv_comment));
		assertEquals("王阿姨家常菜", text(row(list, 1), R.id.tv_name_chufang));
		assertEquals("58人品尝过", text(row(list, 1), R.id.tv_pinchang));
		assertEquals("258米", text(row(list, 1), R.id.tv_juli));
		assertEquals("东坡肉入口即化，下次还来。", text(row(list, 2), R.id.tv_comment));
		assertEquals("宫保鸡丁超好吃！", text(row(list, 3), R.id.tv_comment));
		assertEquals("李师傅川菜馆", text(row(list, 3), R.id.tv_name_chufang));

		list.performItemClick(row(list, 3), 3, 3);
		Intent started = shadowOf(activity).getNextStartedActivity();
		// Row 3's comment is on kitchen 2, and that id is what the click passes on.
		assertEquals("2", started.getStringExtra("kitchenId"));
	}

	/** No location saved yet (empty Lat/Lon): the rows still show, without a distance. */
	@Test
	public void nearbyCommentsWithoutLocation() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView list = openFind(activity);
		assertEquals("醋鱼很地道，像外婆做的。", text(row(list, 1), R.id.tv_comment));
		assertEquals("", text(row(list, 1), R.id.tv_juli));
	}
}
