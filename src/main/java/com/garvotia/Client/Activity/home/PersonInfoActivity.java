/*
 * Shows a cook's profile from the KitchenDetailsData passed in the launching Intent under "user",
 * and loads that kitchen's comments from the server. onCreate injects the views and reads the
 * saved user id and token. It then fills the text fields and image pager through initview and
 * initViewpager, and starts the comment request in initdata. The HTTP callback parses the reply
 * and posts it as message 1 to the handler, which stores the comment list and builds or refreshes
 * the list adapter in refreshUI. The page-change listener and the clickable dots share the views
 * array to keep the indicator in step with the shown image.
 */
package com.garvotia.Client.Activity.home;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.garvotia.Client.Activity.BaseActivity;
import com.garvotia.Client.Adapter.CommentKitChenAdapter;
import com.garvotia.Client.Adapter.ViewPagerAdapter;
import com.garvotia.Client.Bean.my.KitChenCommentBean;
import com.garvotia.Client.Bean.my.KitchenDetailsData;
import com.garvotia.Client.Customview.MyImageView;
import com.garvotia.Client.Customview.MyListView;
import com.garvotia.Client.Customview.MyViewPager;
import com.garvotia.Client.R;
import com.garvotia.Client.Utils.MyAsyncHttpResponseHandler;
import com.garvotia.Client.Utils.MyHttpClient;
import com.garvotia.Client.Utils.SPUtils;
import com.garvotia.Client.Utils.ToastUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 厨神详情
 */
public class PersonInfoActivity extends BaseActivity {
	protected static final String tag = "PersonInfoActivity";
	@ViewInject(R.id.layout_index)
	private LinearLayout layout_index;
	// 放ImageView的集合
	private List<ImageView> imageViews;
	// viewpaager适配器
	private ViewPagerAdapter viewPagerAdapter;
	// 图片指示点
	private View[] views;
	// 分割的图片数据
	private String[] sVp;
	private String userId;
	private String userToken;
	/**
	 * Last parsed comment reply; written in the HTTP success callback and read again by the
	 * handler.
	 */
	private KitChenCommentBean kitChenCommentBean;
	/**
	 * Kitchen id taken from the passed details in onCreate and sent as the kitchenId request
	 * field.
	 */
	private int kitchenId;
	// 厨神列表的参数
	private KitchenDetailsData canTingXiangData;
	@ViewInject(R.id.lv_comment)
	private MyListView lv_comment;
	private CommentKitChenAdapter adapter;
	/**
	 * Sent as pn; nothing in this class changes it from 1.
	 */
	private int page = 1;
	private List<KitChenCommentBean.DataEntity> dataEntities;
	@ViewInject(R.id.tv_Person)
	private TextView tv_Person;
	@ViewInject(R.id.tv_cookname)
	private TextView tv_cookname;
	@ViewInject(R.id.tv_birthday)
	private TextView tv_birthday;
	@ViewInject(R.id.tv_hobbies)
	private TextView tv_hobbies;
	@ViewInject(R.id.tv_gushi)
	private TextView tv_gushi;
	@ViewInject(R.id.iv_aut)
	private MyImageView iv_aut;
	@ViewInject(R.id.vp)
	private MyViewPager vp;


	@ViewInject(R.id.layout_left)
	private RelativeLayout layout_left;
	@ViewInject(R.id.title_center)
	private TextView title_center;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personinfo);
		// Must run before initview, since it fills the @ViewInject fields that initview writes to.
		ViewUtils.inject(this);
		// 接收到厨神信息
		canTingXiangData = (KitchenDetailsData) getIntent().getSerializableExtra("user");
		userId = (String) SPUtils.get(mContext, "userid", "");
		userToken = (String) SPUtils.get(mContext, "token", "");
		// Requires the launching Intent to carry a "user" extra; without it canTingXiangData is
		// null and this call throws.
		kitchenId = canTingXiangData.getData().getId();
		initview();
		initdata();
	}

	/**
	 * Created with the activity on the main thread, so messages posted from the network callback
	 * are handled there and may touch views.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					// onSuccess already stored the same parsed object in kitChenCommentBean, so
					// this tests that reply's result; only 0 leads to showing the list.
					if (kitChenCommentBean.getResult() == 0) {
						kitChenCommentBean = (KitChenCommentBean) msg.obj;
						dataEntities = kitChenCommentBean.getData();
						refreshUI();
					}
					break;// 更新厨神评论列表
			}
		}
	};

	/**
	 * The adapter is built on the first successful load; later calls only notify it of changes.
	 * Either way the loading dialog is closed through disMissDialog.
	 */
	private void refreshUI() {
		// 更新下
		if (adapter == null) {
			adapter = new CommentKitChenAdapter(mContext);
			adapter.setList(dataEntities);
			lv_comment.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
		disMissDialog();
	}

	/**
	 * 加载数据
	 */
	private void initdata() {

		// Request body: saved login, page pn and the kitchen id from the passed details.
		JSONObject json = new JSONObject();
		json.put("userId", userId);
		json.put("userToken", userToken);
		json.put("pn", page);
		json.put("kitchenId", kitchenId);
		MyHttpClient.getInstance().postAsyncHttpClient(mContext, "http://203.0.113.10/proxy/kcomment/getKitchen.htm", json,
				new MyAsyncHttpResponseHandler() {

					@Override
					public void onFailure(String faileInfo) {
						ToastUtils.showShort(mContext, faileInfo);
					}

					@Override
					public void onSuccess(String jsonString) {
						// Views are not updated here; the parsed reply goes to the handler as
						// message 1.
						kitChenCommentBean = JSONObject.parseObject(jsonString, KitChenCommentBean.class);
						Message msg = Message.obtain();
						msg.what = 1;
						msg.obj = kitChenCommentBean;
						handler.sendMessage(msg);
					}
				});
	}

	/**
	 * 点击事件
	 */
	@OnClick({
			R.id.layout_left, R.id.tv_look})
	private void onClick(View v) {

		// Both the back layout and tv_look close this screen.
		switch (v.getId()) {
			case R.id.tv_look:
				finish();
				break;
			case R.id.layout_left:
				finish();
				break;
		}

	}

	private void initview() {
		layout_left.setVisibility(View.VISIBLE);
		title_center.setVisibility(View.VISIBLE);
		title_center.setText("自我介绍");
		// 初始化viewpager里的图片
		initViewpager();

		// The owner's image path is appended to the server base address.
		ImageLoader.getInstance().displayImage("http://203.0.113.10" + canTingXiangData.getData().getOwner().getImage(), iv_aut);
		tv_cookname.setText(canTingXiangData.getData().getName());
		String hometwon = canTingXiangData.getData().getOwner().getHometown();
		// A null or empty hometown leaves tv_Person unchanged.
		if ((hometwon == null || hometwon != null && hometwon.equals(""))) {
		} else {
			// 当地址里面存在空格或逗号
			if ((hometwon != null && hometwon.contains(" ")) || (hometwon != null && hometwon.contains(","))) {
				// A comma takes precedence over a space. The first segment loses its last
				// character and "人" is appended, for example "AB1,CD" becomes "AB人".
				if (hometwon != null && hometwon.contains(",")) {
					String[] home = hometwon.split(",");
					home[0] = home[0].substring(0, home[0].length() - 1);
					tv_Person.setText(home[0] + "人");
				} else if (hometwon != null && hometwon.contains(" ")) {
					String[] home = hometwon.split(" ");
					home[0] = home[0].substring(0, home[0].length() - 1);
					tv_Person.setText(home[0] + "人");
				}
			} else {
				// Without a comma or space the hometown is shown as it is.
				tv_Person.setText(canTingXiangData.getData().getOwner().getHometown());
			}
		}
		tv_birthday.setText(canTingXiangData.getData().getOwner().getBirthday());
		tv_hobbies.setText(canTingXiangData.getData().getHobbies());
		tv_gushi.setText(canTingXiangData.getData().getNote());
	}

	/**
	 * Turns the kitchen's image string into pager pages, one full-size FIT_XY ImageView per URL,
	 * and adds a row of indicator dots to layout_index.
	 */
	private void initViewpager() {
		// 字符串切割的
		String strVp = canTingXiangData.getData().getImage();
		sVp = null;
		ImageView imageView;
		imageViews = new ArrayList<ImageView>();
		// With no image string no adapter is set, imageViews stays empty and no dots are added.
		if (strVp == null || "".equals(strVp)) {

		} else {
			// 判断是否还有逗号，有就进行分割
			if (strVp.contains(",")) {
				// For example "a,b" splits into two URLs and gives two pages.
				sVp = strVp.split(",");
				if (sVp.length != 0 || sVp.length != 1) {
					// 把字符串字符进行图片网路化
					for (int i = 0; i < sVp.length; i++) {
						imageView = new ImageView(mContext);
						imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
						imageView.setScaleType(ImageView.ScaleType.FIT_XY);
						ImageLoader.getInstance().displayImage(sVp[i], imageView);
						imageViews.add(imageView);
					}
				}
			} else {
				// A string without a comma is used as a single image URL, giving one page.
				imageView = new ImageView(mContext);
				imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				ImageLoader.getInstance().displayImage(strVp, imageView);
				imageViews.add(imageView);
			}
			viewPagerAdapter = new ViewPagerAdapter();// 实例化适配器过程，添加图片进去
			viewPagerAdapter.setList(imageViews);
			vp.setAdapter(viewPagerAdapter);
		}
		// 指示标志
		views = new View[imageViews.size()];
		for (int i = 0; i < imageViews.size(); i++) {
			views[i] = new View(mContext);
			views[i].setBackgroundResource(R.drawable.dot_focused);
			// Size is 25 by 25 pixels.
			views[i].setLayoutParams(new ViewGroup.LayoutParams(25, 25));
			views[i].setTag(i);
			views[i].setPadding(5, 0, 0, 0);
			views[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					vp.setCurrentItem((Integer) v.getTag());
				}
			});
			layout_index.addView(views[i]);
		}
		// The first page starts selected, marked with dot_normal while every other dot uses
		// dot_focused.
		if (views.length > 0) {
			views[0].setBackgroundResource(R.drawable.dot_normal);
		}
		vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				for (int i = 0; i < views.length; i++) {
					views[i].setBackgroundResource(R.drawable.dot_focused);
				}
				views[position].setBackgroundResource(R.drawable.dot_normal);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
	}
}
