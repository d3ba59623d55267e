/*
 * Tests the delivery-address list and its NewAddressActivity editor. Before each test the seeded
 * user is logged in, a location is saved and the list is opened with its two seeded addresses.
 * That list and its ListView stay in fields shared by the tests and the clickRow helper. The tests
 * cover row contents, and opening a blank editor from the add button or a filled one from a row.
 * They cover adding, editing and deleting an address while the still-open list reloads. They also
 * cover the validation toasts, raised one missing field at a time in field order.
 */
package com.garvotia.Client.Activity.mine;

import static com.garvotia.Client.Backend.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.garvotia.Client.Backend;
import com.garvotia.Client.R;
import com.garvotia.Client.Shot;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DeliveryAddressTest {

	@Rule
	public Backend backend = new Backend();

	/**
	 * Set before each test; clickRow reads started intents from this list, and the waits read lv's
	 * count.
	 */
	private MyDeliveryAddressActivity list;
	private ListView lv;

	@Before
	public void openList() {
		Backend.loginSeedUser(RuntimeEnvironment.getApplication());
		Backend.setLocation(RuntimeEnvironment.getApplication());
		list = Robolectric.buildActivity(MyDeliveryAddressActivity.class).setup().get();
		lv = (ListView) list.findViewById(R.id.lv_deliveryaddress);
		// The seeded user has two addresses.
		Backend.waitFor(() -> lv.getAdapter() != null && lv.getCount() == 2);
	}

	@Test
	public void listsAddressesAndOpensNewOrFilledEditor() throws Exception {
		// Asking the adapter for a view with no convertView builds row 1 fresh, independent of
		// what is currently on screen.
		View row = lv.getAdapter().getView(1, null, lv);
		assertEquals("地址2", text(row, R.id.textview1));
		assertEquals("小明", text(row, R.id.tv_name_lv_deliveryaddress));
		assertEquals("13800000000", text(row, R.id.tv_phone));
		// The row joins the two address parts with a comma; the editor below shows them split
		// again.
		assertEquals("学院路50号,5幢302", text(row, R.id.tv_address));
		assertEquals("家", text(row, R.id.tv_type));
		Shot.save(list, "screen-deliveryaddress");

		list.findViewById(R.id.bt_add).performClick();
		Intent add = shadowOf(list).getNextStartedActivity();
		assertEquals(NewAddressActivity.class.getName(), add.getComponent().getClassName());
		// The add button sends no name extra, so the editor opens blank.
		assertNull(add.getStringExtra("name"));

		NewAddressActivity edit = Robolectric.buildActivity(NewAddressActivity.class, clickRow(1)).setup().get();
		assertEquals("小明", ((EditText) edit.findViewById(R.id.et_name)).getText().toString());
		assertEquals("学院路50号", ((EditText) edit.findViewById(R.id.et_address1)).getText().toString());
		assertEquals("5幢302", ((EditText) edit.findViewById(R.id.et_address2)).getText().toString());
		// An editor opened from a row shows the delete button.
		assertEquals(View.VISIBLE, edit.findViewById(R.id.bt_del).getVisibility());
		Shot.save(edit, "screen-editaddress");
	}

	@Test
	public void savesNewEditsAndDeletesAddressAndListReloads() {
		NewAddressActivity add = Robolectric.buildActivity(NewAddressActivity.class).setup().get();
		fill(add, "小刚", "13900000009", "文二路8号", "1幢101");
		// The jia tag is the one the row later shows as 家.
		add.findViewById(R.id.jia).performClick();
		add.findViewById(R.id.title_right).performClick();
		// Saving finishes the editor, and the list activity, still open, reloads to three rows.
		Backend.waitFor(() -> lv.getCount() == 3);
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
		assertTrue(add.isFinishing());
		View row = lv.getAdapter().getView(2, null, lv);
		assertEquals("文二路8号,1幢101", text(row, R.id.tv_address));
		assertEquals("家", text(row, R.id.tv_type));

		NewAddressActivity edit = Robolectric.buildActivity(NewAddressActivity.class, clickRow(2)).setup().get();
		fill(edit, "小刚", "13900000009", "文二路8号", "2幢202");
		edit.findViewById(R.id.gongsi).performClick();
		edit.findViewById(R.id.title_right).performClick();
		// An edit keeps the count at 3, so the wait also needs the toast and the new 公司 tag on row
		// 2.
		Backend.waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()) && lv.getCount() == 3
				&& "公司".equals(text(lv.getAdapter().getView(2, null, lv), R.id.tv_type)));
		assertEquals("文二路8号,2幢202", text(lv.getAdapter().getView(2, null, lv), R.id.tv_address));
		assertTrue(edit.isFinishing());

		NewAddressActivity del = Robolectric.buildActivity(NewAddressActivity.class, clickRow(2)).setup().get();
		del.findViewById(R.id.bt_del).performClick();
		// Deleting row 2 brings the list back to the two seeded addresses.
		Backend.waitFor(() -> lv.getCount() == 2);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertTrue(del.isFinishing());
	}

	@Test
	public void eachMissingFieldAndTagShowsItsToast() {
		NewAddressActivity add = Robolectric.buildActivity(NewAddressActivity.class).setup().get();
		String[] values = { "小刚", "13900000009", "文二路8号", "1幢101" };
		String[] toasts = { "请填写收餐人姓名", "请填写收餐人电话", "请填写小区/大厦/学校/街道", "请填写楼号/门牌号", "请选择标签" };
		// filled is the number of leading fields set. filled 0 fails on the name, and filled 2
		// sets name and phone and fails on the street. filled 4 sets every field but no tag,
		// giving 请选择标签.
		for (int filled = 0; filled <= 4; filled++) {
			String[] v = new String[4];
			for (int i = 0; i < 4; i++) {
				v[i] = i < filled ? values[i] : "";
			}
			// The same editor is reused, so all four fields are rewritten on each pass, including
			// the emptied ones.
			fill(add, v[0], v[1], v[2], v[3]);
			add.findViewById(R.id.title_right).performClick();
			assertEquals(toasts[filled], ShadowToast.getTextOfLatestToast());
		}
		// No failed save finishes the editor.
		assertTrue(!add.isFinishing());
	}

	private Intent clickRow(int position) {
		// With a null view, position doubles as the row id; the click starts the editor, whose
		// intent is returned.
		lv.performItemClick(null, position, position);
		return shadowOf(list).getNextStartedActivity();
	}

	/**
	 * Sets only the four text fields; choosing a tag and saving are left to the caller.
	 */
	public static void fill(NewAddressActivity a, String name, String tel, String address1, String address2) {
		((EditText) a.findViewById(R.id.et_name)).setText(name);
		((EditText) a.findViewById(R.id.et_tel)).setText(tel);
		((EditText) a.findViewById(R.id.et_address1)).setText(address1);
		((EditText) a.findViewById(R.id.et_address2)).setText(address2);
	}

}
