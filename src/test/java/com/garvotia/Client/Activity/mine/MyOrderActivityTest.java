/*
 * Checks the seeded user's order list. Each of the four tabs must show only the orders of its
 * statuses, and clicking a row must start the detail screen with that order's id. Paging is tested
 * by placing twelve more pick-up orders straight at the server, then loading page two through the
 * footer, switching tabs and pulling down to refresh; each step is judged by the order ids the
 * list holds. A stale token and failing requests must each end in a toast with the loading dialog
 * closed. ids is also used by the detail and comment tests.
 */
package com.garvotia.Client.Activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import com.garvotia.Client.Backend;
import com.garvotia.Client.Bean.my.OrderBeen;
import com.garvotia.Client.R;
import com.garvotia.Client.Utils.SPUtils;
import com.garvotia.Client.pulltorefresh.XListView;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyOrderActivityTest {

	@Rule
	public Backend backend = new Backend();

	@Test
	public void tabsFilterByStatusAndARowOpensItsDetail() {
		Backend.loginSeedUser(RuntimeEnvironment.getApplication());
		MyOrderActivity activity = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
		XListView lv = (XListView) activity.findViewById(R.id.id);
		// 未完成: statuses 0-4
		Backend.waitFor(() -> ids(lv).equals(List.of(1, 2, 3)));
		assertEquals("待支付", rowText(lv, 0, R.id.tv_status));
		assertEquals("王阿姨家常菜", rowText(lv, 0, R.id.tv_cookName));
		assertEquals("自取", rowText(lv, 0, R.id.tv_pei));
		assertEquals("配送", rowText(lv, 2, R.id.tv_pei));
		// 已完成: 5, 6, 9
		activity.findViewById(R.id.wancheng).performClick();
		Backend.waitFor(() -> ids(lv).equals(List.of(4, 5, 7)));
		// 退款: 7, 8
		activity.findViewById(R.id.tuikuan).performClick();
		Backend.waitFor(() -> ids(lv).equals(List.of(6)));
		assertEquals("已退款", rowText(lv, 0, R.id.tv_status));
		// 待评论: 5
		activity.findViewById(R.id.daipinglun).performClick();
		Backend.waitFor(() -> ids(lv).equals(List.of(4)));

		// the header row comes first: the first order is at position 1
		lv.performItemClick(lv.getAdapter().getView(1, null, lv), 1, 1);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(OrderDetailsActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(4, intent.getIntExtra("orderId", 0));
	}

	@Test
	public void loadMoreAddsTheNextPageAndRefreshOrATabStartsAgain() throws Exception {
		Backend.loginSeedUser(RuntimeEnvironment.getApplication());
		for (int i = 0; i < 12; i++) {
			placePickUpOrder(backend, 1005);
		}
		MyOrderActivity activity = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
		XListView lv = (XListView) activity.findViewById(R.id.id);
		// page 1: the ten newest, all unpaid
		Backend.waitFor(() -> ids(lv).size() == 10);
		// The twelve new orders take ids 8 to 19, so the newest, 19, heads page one, which runs
		// down to 10.
		assertEquals(19, (int) ids(lv).get(0));

		// tapping the footer loads page 2: two more new orders and the seeded 1, 2, 3
		activity.findViewById(R.id.xlistview_footer_content).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Backend.waitFor(() -> ids(lv).size() == 15);
		// Newest-first new orders come before the seeded ones, which keep ascending order, giving
		// 15 rows in all.
		assertEquals(List.of(9, 8, 1, 2, 3), ids(lv).subList(10, 15));
		// switching tabs loads page 1 afresh, with no row repeated
		activity.findViewById(R.id.wancheng).performClick();
		activity.findViewById(R.id.weiwancheng).performClick();
		// Coming back to the tab must restart at page one, with ten rows headed by 19 rather than
		// the fifteen shown before.
		Backend.waitFor(() -> ids(lv).size() == 10 && ids(lv).get(0) == 19);

		// a newer order, then pulling down refreshes: page 1 again, newest first
		placePickUpOrder(backend, 1005);
		pullDown(lv);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		// The thirteenth new order gets id 20 and must head the refreshed page.
		Backend.waitFor(() -> ids(lv).size() == 10 && ids(lv).get(0) == 20);
	}

	@Test
	public void aStaleTokenOrAFailedLoadClosesTheDialogAndSaysWhy() {
		Backend.loginSeedUser(RuntimeEnvironment.getApplication());
		SPUtils.put(RuntimeEnvironment.getApplication(), "token", "stale-token");
		MyOrderActivity activity = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
		// The server rejects the replaced token, and the screen must answer with the login toast
		// and close its dialog.
		Backend.waitFor(() -> "请先登录！".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		Backend.failRequests();
		activity.findViewById(R.id.wancheng).performClick();
		// The dialog is already showing right after the click, before any reply, so it stays open
		// while the request runs.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		Backend.waitFor(() -> ShadowToast.getTextOfLatestToast().contains("no such service"));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	/**
	 * Simulates a finger dragging down the list: a press near the top at y 10, ten moves in
	 * 60-pixel steps down to y 600, and a release there, all with the same timestamp.
	 */
	private static void pullDown(XListView lv) {
		long t = android.os.SystemClock.uptimeMillis();
		lv.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 100, 10, 0));
		for (int y = 60; y <= 600; y += 60) {
			lv.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		lv.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_UP, 100, 600, 0));
	}

	/** Places a pick-up order of one dish of kitchen 1 for the seeded user, straight at the server. */
	static void placePickUpOrder(Backend backend, int menuId) throws Exception {
		// Builds the order JSON by hand: one portion of the given menuId from kitchen 1, sent with
		// the seeded user's id and token.
		String body = "{\"userId\":\"1\",\"token\":\"seed-token-1\",\"kitchenId\":\"1\",\"timeDay\":0,\"deliveryType\":1,"
				+ "\"menus\":[{\"menuId\":" + menuId + ",\"amount\":1}]}";
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + backend.server.port()
				+ "/proxy/order/save.htm").openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/json");
		try (OutputStream out = c.getOutputStream()) {
			out.write(body.getBytes(StandardCharsets.UTF_8));
		}
		String answer = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		// The reply text is the failure message, so a rejected order shows the server's answer.
		assertTrue(answer, answer.contains("\"result\":0"));
	}

	/** Order ids the list shows, in order (header and footer left out). */
	public static List<Integer> ids(XListView lv) {
		List<Integer> ids = new ArrayList<Integer>();
		ListAdapter adapter = lv.getAdapter();
		// Returns no ids until the list has a header-wrapped adapter with rows behind it and is
		// visible. A wait for a given id list therefore cannot match a hidden or unloaded list.
		if (!(adapter instanceof HeaderViewListAdapter) || ((HeaderViewListAdapter) adapter).getWrappedAdapter() == null
				|| lv.getVisibility() != View.VISIBLE) {
			return ids;
		}
		ListAdapter rows = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		for (int i = 0; i < rows.getCount(); i++) {
			// Every row item is cast to OrderBeen.DataEntity, so any other item type throws
			// ClassCastException.
			ids.add(((OrderBeen.DataEntity) rows.getItem(i)).getId());
		}
		return ids;
	}

	public static String rowText(XListView lv, int row, int id) {
		// row + 1 skips the header row, so row 0 is the first order.
		return ((android.widget.TextView) lv.getAdapter().getView(row + 1, null, lv).findViewById(id)).getText().toString();
	}
}
