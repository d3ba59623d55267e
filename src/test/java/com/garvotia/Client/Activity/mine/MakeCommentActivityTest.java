/*
 * Walks a comment from the order list to the server and back. The seeded user opens the
 * awaiting-comment tab, then the finished order 4, then its comment button. On the comment screen
 * the test checks the empty-text toast, the three-star choice and a gallery photo routed through
 * TakePhotoActivity. Submitting must finish the comment, detail and list screens together, after
 * which the kitchen's middling-comments page lists the new row with its image. post queries the
 * local server directly for the stored grade and image path, picture writes the red gallery file,
 * and star reads which drawable a star shows.
 */
package com.garvotia.Client.Activity.mine;

import static com.garvotia.Client.Backend.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.garvotia.Client.Activity.TakePhotoActivity;
import com.garvotia.Client.Activity.home.CommentKitchenActivity;
import com.garvotia.Client.Activity.home.CommentKitchenActivityTest;
import com.garvotia.Client.Backend;
import com.garvotia.Client.R;
import com.garvotia.Client.pulltorefresh.XListView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

/**
 * Native graphics mode makes Bitmap compress, decode and getPixel work on real pixels, and the
 * photo round trip depends on that.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MakeCommentActivityTest {

	@Rule
	public Backend backend = new Backend();

	@Test
	public void commentWithAPhotoIsStoredAndClosesTheOrderScreens() throws Exception {
		Backend.loginSeedUser(RuntimeEnvironment.getApplication());
		// My orders, 待评论, the finished order 4, its 去评论 button
		MyOrderActivity list = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
		list.findViewById(R.id.daipinglun).performClick();
		XListView lv = (XListView) list.findViewById(R.id.id);
		Backend.waitFor(() -> MyOrderActivityTest.ids(lv).equals(List.of(4)));
		// Position 1 is the first order, since position 0 holds the list's header row.
		lv.performItemClick(lv.getAdapter().getView(1, null, lv), 1, 1);
		OrderDetailsActivity detail = Robolectric.buildActivity(OrderDetailsActivity.class,
				shadowOf(list).getNextStartedActivity()).setup().get();
		Backend.waitFor(() -> "去评论".equals(text(detail, R.id.tv_refund)));
		detail.findViewById(R.id.tv_refund).performClick();
		MakeCommentActivity comment = Robolectric.buildActivity(MakeCommentActivity.class,
				shadowOf(detail).getNextStartedActivity()).setup().get();

		// no text
		comment.findViewById(R.id.tv_submi).performClick();
		assertEquals("请填写评论", ShadowToast.getTextOfLatestToast());
		assertFalse(comment.isFinishing());

		// 中评: three stars
		comment.findViewById(R.id.rb_zhongg).performClick();
		// After the middle rating is picked, the third star is active and the fourth is not, which
		// is the three-star state.
		assertEquals(R.drawable.star_active, star(comment, R.id.imageView3));
		assertEquals(R.drawable.star_little, star(comment, R.id.imageView4));

		// a photo from the gallery through TakePhotoActivity
		comment.findViewById(R.id.iv_uploadpictures).performClick();
		IntentForResult takePhoto = shadowOf(comment).getNextStartedActivityForResult();
		TakePhotoActivity photo = Robolectric.buildActivity(TakePhotoActivity.class, takePhoto.intent).setup().get();
		photo.findViewById(R.id.btn_pick_photo).performClick();
		IntentForResult pick = shadowOf(photo).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.getData());
		// Robolectric hands the pick request a RESULT_OK answer whose data is a file URI for the
		// red picture, as a gallery would.
		shadowOf(photo).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture())));
		assertTrue(photo.isFinishing());
		Intent picked = shadowOf(photo).getResultIntent();
		assertEquals("select_photo", picked.getStringExtra("type"));
		// The comment screen receives TakePhotoActivity's own result intent, so the photo arrives
		// by the same path as a real return.
		shadowOf(comment).receiveResult(takePhoto.intent, Activity.RESULT_OK, picked);

		((EditText) comment.findViewById(R.id.et_comment)).setText("饺子皮薄了，好吃");
		comment.findViewById(R.id.tv_submi).performClick();
		// All three screens must close, so submitting also ends the detail and list screens
		// beneath the comment screen.
		Backend.waitFor(() -> comment.isFinishing() && detail.isFinishing() && list.isFinishing());

		// the kitchen's middling comments now show this one, with its photo
		CommentKitchenActivity kitchen = Robolectric.buildActivity(CommentKitchenActivity.class,
				new Intent().putExtra("kitchenId", "4")).setup().get();
		// The middling tab's list only gets an adapter once the kitchen's comments have loaded.
		Backend.waitFor(() -> CommentKitchenActivityTest.page(kitchen, 1).getAdapter() != null);
		ListView middling = CommentKitchenActivityTest.page(kitchen, 1);
		View row = middling.getAdapter().getView(0, null, middling);
		assertEquals("饺子皮薄了，好吃", ((TextView) row.findViewById(R.id.tv_commentcontent)).getText().toString());
		assertEquals(View.VISIBLE, row.findViewById(R.id.iv).getVisibility());
		// The server is asked directly for kitchen 4's first comment. Its stored grade must be
		// three, matching the three stars chosen.
		JSONObject first = post("kcomment/getKitchen.htm", "{\"kitchenId\":4,\"pn\":1}").getJSONArray("data").getJSONObject(0);
		assertEquals(3, first.getIntValue("grade"));
		HttpURLConnection img = (HttpURLConnection) new URL("http://127.0.0.1:" + backend.server.port()
				+ first.getString("imgs")).openConnection();
		Bitmap sent = BitmapFactory.decodeStream(img.getInputStream());
		// The served image keeps the 40-pixel width and the red colour of the picked file, so the
		// upload carried the picture itself.
		assertEquals(40, sent.getWidth());
		assertEquals(Color.RED, sent.getPixel(5, 5));
	}

	private static int star(Activity activity, int id) {
		// Reads the resource id that the ImageView's drawable was created from, which is what
		// tells active and little stars apart.
		return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	/** A 40 x 30 red picture in the gallery. */
	private static File picture() throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.RED);
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gallery.png");
		try (OutputStream out = new FileOutputStream(file)) {
			// PNG is lossless and ignores the quality argument, so every pixel stays pure red.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	private JSONObject post(String path, String body) throws Exception {
		// Posts body as JSON to the proxy path on the local server, then reads the whole reply as
		// UTF-8 and parses it. An error status makes getInputStream throw.
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + backend.server.port() + "/proxy/" + path)
				.openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/json");
		try (OutputStream out = c.getOutputStream()) {
			out.write(body.getBytes(StandardCharsets.UTF_8));
		}
		return JSONObject.parseObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
	}
}
