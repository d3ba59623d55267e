package com.garvotia.Client.Activity;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import com.garvotia.Client.R;
import com.garvotia.Client.Utils.ToastUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 拍照或从相册选图
 * 返回 extras："type" = "take_photo"（拍照）或 "select_photo"（相册），"take_path" = 图片文件路径
 */
public class TakePhotoActivity extends BaseActivity {

	private static final int TAKE_PHOTO = 1;
	private static final int SELECT_PHOTO = 2;

	// 相机写入的图片（媒体库里新建的一条）
	private Uri takeUri;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_pic_layout);
		ViewUtils.inject(this);
	}

	@OnClick({ R.id.btn_take_photo, R.id.btn_pick_photo, R.id.btn_cancel })
	public void onclick(View v) {
		switch (v.getId()) {
		// 拍照
		case R.id.btn_take_photo:
			takeUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
			Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			camera.putExtra(MediaStore.EXTRA_OUTPUT, takeUri);
			startActivityForResult(camera, TAKE_PHOTO);
			break;
		// 相册
		case R.id.btn_pick_photo:
			Intent pick = new Intent(Intent.ACTION_PICK);
			pick.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			startActivityForResult(pick, SELECT_PHOTO);
			break;
		// 取消
		case R.id.btn_cancel:
			setResult(RESULT_CANCELED);
			finish();
			break;
		}
	}

	/**
	 * 在应用自己的图片目录（没有时用缓存目录）里新建一个图片文件
	 */
	private File newPhotoFile() {
		File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		if (dir == null) {
			dir = getCacheDir();
		}
		dir.mkdirs();
		return new File(dir, System.currentTimeMillis() + ".jpg");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK) {
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		// 把拍到或选中的图片复制成文件
		File file = newPhotoFile();
		try {
			if (requestCode == TAKE_PHOTO) {
				copy(takeUri, file);
				back("take_photo", file.getAbsolutePath());
			} else {
				copy(data.getData(), file);
				back("select_photo", file.getAbsolutePath());
			}
		} catch (IOException e) {
			ToastUtils.showShort(mContext, "图片读取失败");
			setResult(RESULT_CANCELED);
			finish();
		}
	}

	private void copy(Uri uri, File file) throws IOException {
		InputStream in = uri == null ? null : getContentResolver().openInputStream(uri);
		if (in == null) {
			throw new IOException("no stream for " + uri);
		}
		OutputStream out = new FileOutputStream(file);
		try {
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
		} finally {
			in.close();
			out.close();
		}
	}

	private void back(String type, String path) {
		Intent intent = new Intent();
		intent.putExtra("type", type);
		intent.putExtra("take_path", path);
		setResult(RESULT_OK, intent);
		finish();
	}
}
