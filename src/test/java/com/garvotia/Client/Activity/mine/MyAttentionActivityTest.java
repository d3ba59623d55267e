/*
 * Checks the seeded user's favourites list. Its one seeded kitchen shows a distance in metres when
 * a location is saved and an empty distance when none is. The first test then adds ten more
 * favourites through the app's own HTTP client and refreshes, which must give a full first page of
 * ten rows. Tapping the footer must bring an eleventh row, and clicking that row must open its
 * kitchen. rows counts data rows only, leaving out the header and footer.
 */
package com.garvotia.Client.Activity.mine;

import static com.garvotia.Client.Backend.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.garvotia.Client.Activity.home.ShopinfoActivity;
import com.garvotia.Client.Backend;
import com.garvotia.Client.R;
import com.garvotia.Client.Shot;
import com.garvotia.Client.Utils.MyAsyncHttpResponseHandler;
import com.garvotia.Client.Utils.MyHttpClient;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyAttentionActivityTest {

	@Rule
	public Backend backend = new Backend();

	@Test
	public void listsFavouritesRefreshesLoadsMoreAndOpensKitchen() throws Exception {
		Backend.loginSeedUser(RuntimeEnvironment.getApplication());
		Backend.setLocation(RuntimeEnvironment.getApplication());
		MyAttentionActivity activity = Robolectric.buildActivity(MyAttentionActivity.class).setup().get();
		ListView lv = (ListView) activity.findViewById(R.id.lv_myattention);
		Backend.waitFor(() -> rows(lv) == 1);
		View row = lv.getAdapter().getView(1, null, lv);
		assertEquals("李师傅川菜馆", text(row, R.id.tv_name_lv_myattention));
		assertTrue(text(row, R.id.tv_julil).matches("\\d+米"));
		Shot.save(activity, "screen-myattention");

		// the user favourites ten more kitchens on their kitchen pages (the same call), then pulls to refresh
		int[] done = { 0 };
		// Kitchen 2 is left out of this list; it is the favourite already shown, and it ends up as
		// the last row.
		for (int kitchenId : new int[] { 1, 3, 4, 5, 6, 7, 8, 9, 10, 11 }) {
			JSONObject json = new JSONObject();
			json.put("kitchenId", kitchenId);
			json.put("userId", 1);
			json.put("userToken", "seed-token-1");
			MyHttpClient.getInstance().postAsyncHttpClient(activity, "http://203.0.113.10/proxy/kitchen/fav.htm", json,
					new MyAsyncHttpResponseHandler() {
						public void onSuccess(String jsonString) {
							done[0]++;
						}

						public void onFailure(String faileInfo) {
						}
					});
			// Each call is awaited before the next, so the favourites are added in this order.
			// Because kitchen 2 is skipped, the target count lags the id by one after the first
			// call: kitchen 1 needs 1 success, kitchen 3 needs 2, and kitchen 11 needs 10.
			Backend.waitFor(() -> done[0] == kitchenId - (kitchenId > 1 ? 1 : 0));
		}
		activity.onRefresh();
		// Advancing the main looper's clock by two seconds lets work posted within that time run
		// before the wait starts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Backend.waitFor(() -> rows(lv) == 10);
		assertEquals("何姨客家小厨", text(lv.getAdapter().getView(1, null, lv), R.id.tv_name_lv_myattention));

		// tapping the footer loads page 2 and appends it
		activity.findViewById(R.id.xlistview_footer_content).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Backend.waitFor(() -> rows(lv) == 11);

		// Position 11 is the eleventh data row after the header, which is the last row and holds
		// the seeded favourite.
		lv.performItemClick(null, 11, 11);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(ShopinfoActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("2", intent.getStringExtra("kitchenId"));
	}

	@Test
	public void withNoSavedLocationTheRowsShowWithoutADistance() {
		Backend.loginSeedUser(RuntimeEnvironment.getApplication());
		MyAttentionActivity activity = Robolectric.buildActivity(MyAttentionActivity.class).setup().get();
		ListView lv = (ListView) activity.findViewById(R.id.lv_myattention);
		Backend.waitFor(() -> rows(lv) == 1);
		View row = lv.getAdapter().getView(1, null, lv);
		assertEquals("李师傅川菜馆", text(row, R.id.tv_name_lv_myattention));
		assertEquals("", text(row, R.id.tv_julil));
	}

	private static int rows(ListView lv) {
		// A missing adapter gives -1, so a wait for any count, 0 included, cannot pass before the
		// list is set up. Otherwise the header and footer rows are subtracted from the count.
		return lv.getAdapter() == null ? -1 : lv.getCount() - 2;
	}

}
