/*
 * Lets the user rate a kitchen for an order, write a comment and attach one picture, then posts
 * it. Views are injected by xUtils after the layout is set, and kitchenId and orderId come from
 * the launching intent. The rating group sets contentType, grade and the five star images. The
 * picture button opens TakePhotoActivity, whose result stores a file URI in path and previews it.
 * Submit checks the text and calls makeComment, which reads path and sends the photo as Base64. A
 * successful post closes this screen and two order screens.
 */
package com.garvotia.Client.Activity.mine;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvotia.Client.Activity.App;
import com.garvotia.Client.Activity.BaseActivity;
import com.garvotia.Client.Activity.TakePhotoActivity;
import com.garvotia.Client.R;
import com.garvotia.Client.Utils.LogUtils;
import com.garvotia.Client.Utils.MyAsyncHttpResponseHandler;
import com.garvotia.Client.Utils.MyHttpClientParams;
import com.garvotia.Client.Utils.SPUtils;
import com.garvotia.Client.Utils.ToastUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;

public class MakeCommentActivity extends BaseActivity implements
		View.OnClickListener, RadioGroup.OnCheckedChangeListener {

	/**
	 * These defaults match the good rating, so a comment submitted without touching the radio
	 * group is sent as type 1, grade 5.
	 */
	private int contentType = 1;
	private int grade = 5;

	@ViewInject(R.id.layout_left)
	private RelativeLayout layout_left;
	@ViewInject(R.id.title_center)
	private TextView title_center;

	@ViewInject(R.id.rg_comment)
	private RadioGroup rg_comment;
	@ViewInject(R.id.rb_haoo)
	private RadioButton rb_haoo;
	@ViewInject(R.id.rb_zhongg)
	private RadioButton rb_zhongg;
	@ViewInject(R.id.rb_chaa)
	private RadioButton rb_chaa;

	private ImageView iv_uploadpictures;
	private String takePhotoPath; // 拍照路径
	private TextView tv_submit;// 提交按钮
	@ViewInject(R.id.et_comment)
	private EditText et_comment;
	@ViewInject(R.id.tv_sheng)
	private TextView tv_sheng;

	private String userId;
	private String token;
	private int kitchenId;
	private int orderId;
	private String comment;

	@ViewInject(R.id.imageView1)
	private ImageView imageView1;
	@ViewInject(R.id.imageView2)
	private ImageView imageView2;
	@ViewInject(R.id.imageView3)
	private ImageView imageView3;
	@ViewInject(R.id.imageView4)
	private ImageView imageView4;
	@ViewInject(R.id.imageView5)
	private ImageView imageView5;

	private String path;
	private String path1;
	// 图片下载
	private DisplayImageOptions options;
	App app ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_makecomment);
		// Must follow setContentView, because injection looks up the annotated ids in the inflated
		// layout; every @ViewInject field is null until then.
		ViewUtils.inject(this);
		app=(App) getApplication();
		userId = (String) SPUtils.get(mContext, "userid", "");
		token = (String) SPUtils.get(mContext, "token", "");
		 initImageLoader(mContext);
		
		 Intent i = getIntent();
		 // A missing extra falls back to 0, which is then sent as the kitchen or order id.
		 kitchenId = i.getIntExtra("kitchenId", 0);
		 orderId = i.getIntExtra("orderId", 0);

		
		initview();
	}

	private void initview() {
		
		layout_left.setVisibility(View.VISIBLE);
		title_center.setVisibility(View.VISIBLE);
		title_center.setText("编辑评价");

		// layout_left gets no listener in this method. Its clicks reach onClick only through the
		// @OnClick binding made by ViewUtils.inject.
		rg_comment.setOnCheckedChangeListener(this);

		iv_uploadpictures = (ImageView) findViewById(R.id.iv_uploadpictures);
		// A view keeps a single click listener, so this replaces the one xUtils attached; both
		// lead to the same onClick.
		iv_uploadpictures.setOnClickListener(this);

		tv_submit = (TextView) findViewById(R.id.tv_submi);
		tv_submit.setOnClickListener(this);

		et_comment.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				// s is the text before the edit, and its length minus count plus after gives the
				// length after it. For example, 10 chars with 2 replaced by 5 gives 13, shown as
				// 剩余487字.
				tv_sheng.setText("剩余" + (500 - (s.length() - count + after)) + "字");
			}

			public void afterTextChanged(Editable s) {

			}
		});
	}

	private void makeComment() {

		RequestParams params = new RequestParams();
		params.put("userId", userId);
		params.put("userToken", token);
		params.put("comment.kitchenId", kitchenId);
		params.put("comment.content", comment);
		params.put("comment.contentType", contentType);
		params.put("comment.grade", grade);
		params.put("comment.orderId", orderId);

		// path holds a file URI only after a picture was chosen; without one the comment is sent
		// as text only.
		if (path != null && !" ".equals(path)) {

			path1 = path.substring(7, path.length()); // 去掉file://,使用BitmapFactory.decodeFile（filename)方法
			Bitmap bitmap = BitmapFactory.decodeFile(path1, null);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// PNG is lossless, so the quality value of 100 has no effect; the decoded bitmap is
			// encoded at its full size.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);

			try {
				baos.flush();
				baos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}

			byte[] buffer = baos.toByteArray();
			// DEFAULT mode wraps the output with line breaks. The string is sent as the commentImg
			// form field.
			String photo = Base64.encodeToString(buffer, 0, buffer.length,
					Base64.DEFAULT);
			params.put("commentImg", photo);
		}

		MyHttpClientParams.getInstance().postForService(
				"http://203.0.113.10/proxy/kcomment/save.htm", params,
				new MyAsyncHttpResponseHandler() {

					@Override
					public void onSuccess(String jsonString) {

						LogUtils.v(jsonString);
						
						// The reply is only logged, not checked for a result code. Then this
						// screen closes and the names OrderDetailsActivity and MyOrderActivity are
						// passed to the application's destoryActivity.
						finish();
						//销毁之前的两个界面
						app.destoryActivity("OrderDetailsActivity");
						app.destoryActivity("MyOrderActivity");

					}

					@Override
					public void onFailure(String faileInfo) {
						ToastUtils.showShort(mContext, faileInfo);
					}

				});
	}

	@OnClick({ R.id.tv_submi, R.id.iv_uploadpictures, R.id.layout_left })
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.tv_submi:
			// Whitespace-only text counts as empty. The trimmed text is stored in comment for
			// makeComment to read.
			if (et_comment.getText().toString().trim().length() > 0) {
				comment = et_comment.getText().toString().trim();
				makeComment();
			} else {
				ToastUtils.showShort(mContext, "请填写评论");
			}

			break;
		case R.id.iv_uploadpictures:
			// 跳转到拍照界面
			Intent intent = new Intent(mContext, TakePhotoActivity.class);
			// onActivityResult matches request code 10086 to handle the returned picture.
			startActivityForResult(intent, 10086);
			break;

		case R.id.layout_left:
			// 返回上一个界面
			finish();

			break;
		}

	}

	public void onCheckedChanged(RadioGroup group, int checkedId) {

		// Each choice pairs a content type with a grade and lights that many stars: good is 1 and
		// 5 stars, medium is 2 and 3, bad is 3 and 1.
		switch (checkedId) {
		case R.id.rb_haoo:
			contentType = 1;
			grade = 5;
			imageView1.setImageResource(R.drawable.star_active);
			imageView2.setImageResource(R.drawable.star_active);
			imageView3.setImageResource(R.drawable.star_active);
			imageView4.setImageResource(R.drawable.star_active);
			imageView5.setImageResource(R.drawable.star_active);
			break;
		case R.id.rb_zhongg:
			contentType = 2;
			grade = 3;
			imageView1.setImageResource(R.drawable.star_active);
			imageView2.setImageResource(R.drawable.star_active);
			imageView3.setImageResource(R.drawable.star_active);
			imageView4.setImageResource(R.drawable.star_little);
			imageView5.setImageResource(R.drawable.star_little);
			break;
		case R.id.rb_chaa:
			contentType = 3;
			grade = 1;
			imageView1.setImageResource(R.drawable.star_active);
			imageView2.setImageResource(R.drawable.star_little);
			imageView3.setImageResource(R.drawable.star_little);
			imageView4.setImageResource(R.drawable.star_little);
			imageView5.setImageResource(R.drawable.star_little);
			break;
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Cancelled or failed results leave path and the preview unchanged.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {

			// 拍照或选图界面返回
			case (10086):
				// Both branches read take_path. The type only decides whether the display options
				// are kept in the options field or in a local.
				if (data.getStringExtra("type").equals("take_photo")) {

					takePhotoPath = data.getStringExtra("take_path");

					path = URLDecoder.decode(Uri.fromFile(
							new File(takePhotoPath)).toString());

					options = new DisplayImageOptions.Builder()
							.cacheInMemory(true).resetViewBeforeLoading(false)
							.considerExifParams(true).build();// 创建配置过的DisplayImageOption对象
					ImageLoader.getInstance().displayImage(path,
							iv_uploadpictures, options);

				} else {
					String picpath = data.getStringExtra("take_path");

					path = URLDecoder.decode(Uri
							.fromFile(new File(picpath)).toString());

					DisplayImageOptions options = new DisplayImageOptions.Builder()
							.cacheInMemory(true).resetViewBeforeLoading(false)
							.considerExifParams(true).build();// 创建配置过的DisplayImageOption对象
					ImageLoader.getInstance().displayImage(path,
							iv_uploadpictures, options);
				}

				break;
			default:
				break;

			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 初始化图片加载器（UIL）
	 * 
	 * @param context
	 */
	public void initImageLoader(Context context) {
		// 设置图片加载与显示的相关配置
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.photo01_error)
				.showImageForEmptyUri(R.drawable.photo01_error)
				.showImageOnFail(R.drawable.photo01_error).cacheInMemory(true)
				.cacheOnDisc(true).build();
		// 配置图片缓存等
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
				.defaultDisplayImageOptions(defaultOptions).threadPriority(ImageLoaderConfiguration.Builder.DEFAULT_THREAD_PRIORITY)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO).build();

		// Called from each onCreate to configure the shared ImageLoader singleton. The defaults
		// show photo01_error while loading, for empty URIs and on failure, cache in memory and on
		// disk under MD5 file names, and serve the newest request first (LIFO).
		ImageLoader.getInstance().init(config);
	}

}
