/*
 * Shows the user's followed kitchens in a paged pull-to-refresh list, with image, name, address,
 * distance and star grade on each row, and opens ShopinfoActivity for a tapped row. myFav posts
 * the user id, token and page number. Its success callback parses an AttentionHallBean and hands
 * it to the main-thread handler, which merges the page into dataEntities and refreshes the
 * adapter. The page and pulltorefresh fields, set by onRefresh and onLoadMore before each request,
 * decide whether a page replaces or extends the list. The first field marks the initial load.
 */
package com.garvotia.Client.Activity.mine;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.garvotia.Client.Activity.BaseActivity;
import com.garvotia.Client.Activity.home.ShopinfoActivity;
import com.garvotia.Client.Bean.my.AttentionHallBean;
import com.garvotia.Client.Customview.MyImageView;
import com.garvotia.Client.R;
import com.garvotia.Client.Utils.LogUtils;
import com.garvotia.Client.Utils.MyAsyncHttpResponseHandler;
import com.garvotia.Client.Utils.MyHttpClient;
import com.garvotia.Client.Utils.SPUtils;
import com.garvotia.Client.Utils.ToastUtils;
import com.garvotia.Client.pulltorefresh.XListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("HandlerLeak")
public class MyAttentionActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, XListView.IXListViewListener {
	/**
	 * Read once in onCreate from SPUtils and sent with every myFav request.
	 */
	private String token;
	private String userId;
	/**
	 * Read as strings from stored preferences; an empty lon makes getView skip the distance text.
	 */
	private String lat;
	private String lon;
	@ViewInject(R.id.layout_left)
	private RelativeLayout layout_left;
	@ViewInject(R.id.title_center)
	private TextView tv_center;
	private MyAdapter adapter;
	private XListView lv_myattention;
	private AttentionHallBean attentionHallBean;
	private List<AttentionHallBean.DataEntity> pageEntities;
	private List<AttentionHallBean.DataEntity> dataEntities = new ArrayList<>();
	/**
	 * Page number sent as pn. A refresh resets it to 1 and each load-more raises it by one.
	 */
	private int page = 1;
	/**
	 * 0 means the next page replaces the list, and 1 means it is appended.
	 */
	private int pulltorefresh = 0;
	/**
	 * Stays 1 until the first page arrives. That page is always appended, after which the flag
	 * becomes 2 and pulltorefresh decides.
	 */
	private  int first=1;
	private Handler mHandler = new Handler();
	protected static final String tag = "MyAttentionActivity";
	/**
	 * Runs on the main thread, so list changes and adapter updates made here happen on the UI
	 * thread even though the reply arrives in an HTTP callback. Only what 1 is handled, and the
	 * list changes only when the result is 0.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if (attentionHallBean.getResult() == 0) {
					attentionHallBean = (AttentionHallBean) msg.obj;
					pageEntities = attentionHallBean.getData();
					getList();
					refreshUI();
				}
				break;

			}
		}

		// Example: after a first page of 10 rows, a load-more that returns 10 more gives 20 rows,
		// and a later refresh replaces all of them with the new page 1.
		private void getList() {
			if (first == 1) {
				dataEntities.addAll(pageEntities);
				first=2;
			}else{
			if (pulltorefresh == 0) {
				dataEntities.clear();
				dataEntities.addAll(pageEntities);
			} else if (pulltorefresh == 1) {
				dataEntities.addAll(pageEntities);

			}
			}
		
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myattention);
		ViewUtils.inject(this);
		userId = (String) SPUtils.get(mContext, "userid", "");
		token = (String) SPUtils.get(mContext, "token", "");
		lat = (String) SPUtils.get2(mContext, "Lat", "");
		lon = (String) SPUtils.get2(mContext, "Lon", "");
		initview();
		myFav();
	}

	private void refreshUI() {
		// The adapter is created on the first successful page and only notified after that, since
		// it reads dataEntities directly.
		if (adapter == null) {
			adapter = new MyAdapter();
			lv_myattention.setAdapter(adapter);

		} else {
			adapter.notifyDataSetChanged();

		}

	}

	private void myFav() {
		JSONObject json = new JSONObject();
		json.put("userId", userId);
		json.put("userToken", token);
		json.put("pn", page);
		// getList reads pulltorefresh when the reply is handled, so the mode in force at that
		// moment decides how this page is merged.
		MyHttpClient.getInstance().postAsyncHttpClient(mContext,
				"http://203.0.113.1/proxy/kitchen/myFav.htm", json, new MyAsyncHttpResponseHandler() {

					@Override
					public void onFailure(String faileInfo) {
						ToastUtils.showShort(mContext, faileInfo);
					}

					@Override
					public void onSuccess(String jsonString) {
						LogUtils.v(jsonString);
						attentionHallBean = JSONObject.parseObject(jsonString,
								AttentionHallBean.class);
						Message msg = Message.obtain();
						msg.what = 1;
						msg.obj = attentionHallBean;
						handler.sendMessage(msg);
					}
				});
	}

	private void initview() {
		layout_left.setVisibility(View.VISIBLE);
		tv_center.setVisibility(View.VISIBLE);
		tv_center.setText("我的关注");
		lv_myattention = (XListView) findViewById(R.id.lv_myattention);
		lv_myattention.setOnItemClickListener(this);
		// Turns on the footer that triggers onLoadMore.
		lv_myattention.setPullLoadEnable(true);
		lv_myattention.setXListViewListener(this);

	}

	@OnClick(R.id.layout_left)
	public void onclick(View v) {
		switch (v.getId()) {
		case R.id.layout_left:
			finish();
			break;

		}

	}

	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {

			// A null or empty list gives 0 rows.
			return dataEntities == null || dataEntities.size() == 0 ? 0
					: dataEntities.size();
		}

		@Override
		public Object getItem(int position) {
			return dataEntities.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Views are looked up once per inflated row and kept in a ViewHolder on the row's tag,
			// so recycled rows reuse them.
			if (convertView == null) {
				holder=new ViewHolder();
				convertView = View.inflate(getApplicationContext(),
						R.layout.lv_myattention_activity, null);
				holder.tv_name_lv_myattention = (TextView) convertView
						.findViewById(R.id.tv_name_lv_myattention);
				holder.tv_juli = (TextView) convertView
						.findViewById(R.id.tv_julil);
				holder.tv_address = (TextView) convertView
						.findViewById(R.id.tv_addresss);
				holder.lvv = (MyImageView) convertView.findViewById(R.id.lvv);
				holder.imageView1 = (ImageView) convertView
						.findViewById(R.id.imageView1);
				holder.imageView2 = (ImageView) convertView
						.findViewById(R.id.imageView2);
				holder.imageView3 = (ImageView) convertView
						.findViewById(R.id.imageView3);
				holder.imageView4 = (ImageView) convertView
						.findViewById(R.id.imageView4);
				holder.imageView5 = (ImageView) convertView
						.findViewById(R.id.imageView5);
				convertView.setTag(holder);
			}else{
				holder=(ViewHolder) convertView.getTag();
			}
			ImageLoader.getInstance().displayImage(dataEntities.get(position).getOwner().getImage(),
					holder.lvv);
			holder.tv_name_lv_myattention
					.setText(dataEntities.get(position).getName());
			holder.tv_address.setText(dataEntities.get(position).getAddress());
			// Distance is shown only when a stored longitude exists, and lat is parsed too, so it
			// must then hold a number. When no longitude is stored, the row keeps whatever
			// distance text the recycled view had.
			if (lon != null && !"".equals(lon.trim())) {
				holder.tv_juli.setText(getDistance(Double.parseDouble(lon),
						Double.parseDouble(lat), dataEntities.get(position)
								.getLon(), dataEntities.get(position).getLat())
						+ "米");
			}
			// Grade n lights the first n of the five stars, so 3 gives three active and two small
			// stars. Grades outside 0 to 5 set no star image.
			if(dataEntities.get(position).getGrade()==0){
				holder.imageView1.setImageResource(R.drawable.star_little);
				holder.imageView2.setImageResource(R.drawable.star_little);
				holder.imageView3.setImageResource(R.drawable.star_little);
				holder.imageView4.setImageResource(R.drawable.star_little);
				holder.imageView5.setImageResource(R.drawable.star_little);
			}
			if (dataEntities.get(position).getGrade() == 1) {
				holder.imageView1.setImageResource(R.drawable.star_active);
				holder.imageView2.setImageResource(R.drawable.star_little);
				holder.imageView3.setImageResource(R.drawable.star_little);
				holder.imageView4.setImageResource(R.drawable.star_little);
				holder.imageView5.setImageResource(R.drawable.star_little);
			} else if (dataEntities.get(position).getGrade() == 2) {
				holder.imageView1.setImageResource(R.drawable.star_active);
				holder.imageView2.setImageResource(R.drawable.star_active);
				holder.imageView3.setImageResource(R.drawable.star_little);
				holder.imageView4.setImageResource(R.drawable.star_little);
				holder.imageView5.setImageResource(R.drawable.star_little);
			} else if (dataEntities.get(position).getGrade() == 3) {
				holder.imageView1.setImageResource(R.drawable.star_active);
				holder.imageView2.setImageResource(R.drawable.star_active);
				holder.imageView3.setImageResource(R.drawable.star_active);
				holder.imageView4.setImageResource(R.drawable.star_little);
				holder.imageView5.setImageResource(R.drawable.star_little);
			} else if (dataEntities.get(position).getGrade() == 4) {
				holder.imageView1.setImageResource(R.drawable.star_active);
				holder.imageView2.setImageResource(R.drawable.star_active);
				holder.imageView3.setImageResource(R.drawable.star_active);
				holder.imageView4.setImageResource(R.drawable.star_active);
				holder.imageView5.setImageResource(R.drawable.star_little);
			} else if (dataEntities.get(position).getGrade() == 5) {
				holder.imageView1.setImageResource(R.drawable.star_active);
				holder.imageView2.setImageResource(R.drawable.star_active);
				holder.imageView3.setImageResource(R.drawable.star_active);
				holder.imageView4.setImageResource(R.drawable.star_active);
				holder.imageView5.setImageResource(R.drawable.star_active);
			}

			return convertView;
		}
	

	}

	/**
	 * Holds a row's views so that getView does not search the layout on every bind.
	 */
	private class ViewHolder {
		TextView tv_name_lv_myattention;
		MyImageView lvv;
		TextView tv_juli;
		TextView tv_address;
		ImageView imageView1;
		ImageView imageView2;
		ImageView imageView3;
		ImageView imageView4;
		ImageView imageView5;

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(mContext, ShopinfoActivity.class);
		// the list has a header row, so positions are shifted by one
		intent.putExtra("kitchenId", dataEntities.get(position - 1).getId() + "");
		startActivity(intent);

	}

	/**
	 * Stops both the refresh header and the load-more footer. It is called right after myFav
	 * starts, without waiting for the reply.
	 */
	private void onLoad() {
		lv_myattention.stopRefresh();
		lv_myattention.stopLoadMore();
	}

	@Override
	public void onRefresh() {
		// The request runs two seconds after the pull and asks for page 1 in replace mode.
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				page = 1;
				pulltorefresh = 0;
				myFav();
				onLoad();
			}
		}, 2000);

	}

	@Override
	public void onLoadMore() {
		// Asks for the next page in append mode, two seconds after the footer triggers.
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				page = page + 1;
				pulltorefresh = 1;
				myFav();
				onLoad();

			}
		}, 2000);

	}
}
