/*
 * Shows a paged list of nearby kitchens for the location saved in preferences. initData POSTs lat,
 * lon and page number, and the parsed response goes through a Message to handler. getList then
 * merges the page into data and refreshUI binds the adapter, or shows iv_yin when there is no
 * network connection. Pull-to-refresh and load-more each wait 2000 ms, set page and pulltorefresh,
 * then call initData again. Tapping a row opens ShopinfoActivity with that kitchen's id.
 */
package com.garvotia.Client.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.garvotia.Client.Activity.home.ShopinfoActivity;
import com.garvotia.Client.Bean.my.NearbyBean;
import com.garvotia.Client.Customview.MyImageView;
import com.garvotia.Client.R;
import com.garvotia.Client.Utils.HttpUtils;
import com.garvotia.Client.Utils.LogUtils;
import com.garvotia.Client.Utils.MyAsyncHttpResponseHandler;
import com.garvotia.Client.Utils.MyHttpClient;
import com.garvotia.Client.Utils.SPUtils;
import com.garvotia.Client.Utils.ToastUtils;
import com.garvotia.Client.pulltorefresh.XListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseFragment implements AdapterView.OnItemClickListener,XListView.IXListViewListener{

	public static final String TAG = HomeFragment.class.getSimpleName();
	private XListView lv_home_fragment;
	private List<NearbyBean.DataEntity> pageData;
	/**
	 * The list MyAdapter renders; getList is its only writer. Starting empty lets getCount return
	 * 0 before any response has arrived.
	 */
	private List<NearbyBean.DataEntity> data = new ArrayList<NearbyBean.DataEntity>();
	private NearbyBean nearbyBean;
	private ImageView iv_yin;
	/** 经度 */
	private String lon;
	/** 纬度 */
	private String lat;
	/**
	 * 页码
	 */
	private int page = 1;
	/**
	 * 是否刷新（0：刷新，1：加载更多）
	 */
	private int pulltorefresh = 0;
	/**
	 * Stays 1 until the first successful page is merged, so that first page is always appended
	 * whatever pulltorefresh holds; afterwards it is 2.
	 */
	private int first = 1;
	private MyAdapter adapter;
	/**
	 * Used only to delay the refresh and load-more requests; responses are delivered through the
	 * separate handler field below.
	 */
	private Handler mHandler = new Handler();
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_home, null);
		// The progress dialog is dismissed by refreshUI after a result-0 response, or by
		// onFailure.
		showDialog();
		initView(view);
		return view;
	}
	private void initView(View v) {
		iv_yin = (ImageView)v.findViewById(R.id.iv_yin);
		lv_home_fragment = (XListView)v.findViewById(R.id.lv_home_fragment);
		lv_home_fragment.setOnItemClickListener(this);
		// Turns on the footer load-more gesture, which calls onLoadMore; pull-down calls onRefresh
		// through the listener set next.
		lv_home_fragment.setPullLoadEnable(true);
		lv_home_fragment.setXListViewListener(this);
	}
	@Override
	public void initData() {
		// Coordinates are kept as strings with an empty default; they are sent unchanged and
		// reused by getView for the distance text.
		lat = (String) SPUtils.get2(mContent, "Lat", "");
		lon = (String) SPUtils.get2(mContent, "Lon", "");
		JSONObject json = new JSONObject();
		json.put("lat", lat);
		json.put("lon", lon);
		// pn is the current page: onRefresh resets it to 1 and onLoadMore increments it before
		// calling here.
		json.put("pn", page);
		MyHttpClient.getInstance().postAsyncHttpClient(getActivity(), 
				"http://203.0.113.10/proxy/kitchen/nearby.htm", json, new MyAsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String jsonString) {
				LogUtils.v("餐厅列表："+jsonString);
				// Parsing happens in the HTTP callback; the bean is posted as a what=1 Message so
				// list and view updates run in handler.
				nearbyBean = JSONObject.parseObject(jsonString, NearbyBean.class);
				Message msg = Message.obtain();
				msg.what = 1;
				msg.obj = nearbyBean;
				handler.sendMessage(msg);                        
			}
			
			@Override
			public void onFailure(String faileInfo) {
				// On failure the dialog is closed and the message shown, with data and page left
				// as they are.
				disMissDialog();
				ToastUtils.showShort(mContent, faileInfo);
			}
		});
		
	}
	@Override
	public void onStart() {
		super.onStart();
	}
	
	private void refreshUI() {
		// Connectivity is checked when rendering, not when requesting, so a loaded list is hidden
		// behind iv_yin whenever the network is down at that moment.
		if (!HttpUtils.isConnectionAvailable(mContent)) {
			iv_yin.setVisibility(View.VISIBLE);
			lv_home_fragment.setVisibility(View.GONE);
		}else {
			iv_yin.setVisibility(View.GONE);
			lv_home_fragment.setVisibility(View.VISIBLE);
			// The adapter is created and attached once; later pages only notify it, because it
			// reads the shared data list directly.
			if (adapter == null) {
				adapter = new MyAdapter();
				lv_home_fragment.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}
		}
		disMissDialog();
	}
	class MyAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			if (data == null || data.size() == 0) {
				return 0;
			} else {
				return data.size();
			}
			
		}

		@Override
		public Object getItem(int position) {

			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View v, ViewGroup parent) {
			// Uses the holder pattern: a new row inflates the layout and caches its views in a
			// ViewHolder tag, and a recycled row reuses that holder. Every field below is then set
			// from data at this position.
			ViewHolder holder = null;
			if (v == null)
			{
				holder = new ViewHolder();
				v = View.inflate(getActivity(), R.layout.lv_homefragment, null);
				holder.tv_address =  (TextView) v.findViewById(R.id.tv_address);
				holder.iv_item_top = (ImageView)v.findViewById(R.id.iv_usermassage_shopinfo);
				holder.tv_name = (TextView) v.findViewById(R.id.tv_username_shopinfo);
				holder.juli =  (TextView) v.findViewById(R.id.tv_distance_shopinfo);
				holder.changguo =  (TextView)v.findViewById(R.id.tv_usersize_shopinfo);
				holder.iv_author =  (MyImageView)v.findViewById(R.id.iv_author);
				v.setTag(holder);
				holder.tv_Person = (TextView) v.findViewById(R.id.tv_Person);
				holder.tv_status = (TextView) v.findViewById(R.id.tv_status);
				holder.iv_status = (ImageView) v.findViewById(R.id.iv_status);
				holder.imageView1 = (ImageView) v.findViewById(R.id.imageView1);
				holder.imageView2 = (ImageView) v.findViewById(R.id.imageView2);
				holder.imageView3 = (ImageView) v.findViewById(R.id.imageView3);
				holder.imageView4 = (ImageView) v.findViewById(R.id.imageView4);
				holder.imageView5 = (ImageView) v.findViewById(R.id.imageView5);
			} else
			{
				holder = (ViewHolder) v.getTag();
			}
			
			NearbyBean.DataEntity nearByDataBeen = data.get(position);
			String str = nearByDataBeen.getImage();
			// The image field may hold a comma-separated list, and only the first entry is shown;
			// for "a.jpg,b.jpg" the row loads a.jpg.
			if (str != null && !str.equals("")) {
				if (str.contains(",")) {
					String[] image = str.split(",");
					if (image.length != 0) {
						ImageLoader.getInstance().displayImage(image[0], holder.iv_item_top);
					}
				}else {
					ImageLoader.getInstance().displayImage(str, holder.iv_item_top);
				}
			}
			// 休息状态控制
			if (nearByDataBeen.getStatus() == 2) {
				// Status 2 shows the 休息中 label and its icon; statuses 0 and 1 hide both, and any
				// other status leaves them unchanged.
				holder.tv_status.setVisibility(View.VISIBLE);
				holder.tv_status.setText("休息中");
				holder.iv_status.setVisibility(View.VISIBLE);
			}else if(nearByDataBeen.getStatus() == 0){
				holder.tv_status.setVisibility(View.GONE);
				holder.iv_status.setVisibility(View.GONE);
			}else if(nearByDataBeen.getStatus() == 1){
				holder.tv_status.setVisibility(View.GONE);
				holder.iv_status.setVisibility(View.GONE);
			}
			ImageLoader.getInstance().displayImage(nearByDataBeen.getOwner().getImage(), holder.iv_author);
			LogUtils.v(nearByDataBeen.getOwner().getImage());
			// Distance is shown only when a non-blank longitude was stored; both stored strings
			// are parsed as doubles and passed user lon, user lat, kitchen lon, kitchen lat, with
			// 米 appended.
			if (lon != null && !"".equals(lon.trim())) {
				holder.juli.setText(getDistance(Double.parseDouble(lon), Double.parseDouble(lat),nearByDataBeen.getLon(),	nearByDataBeen.getLat())+"米");
			}
			holder.tv_name.setText(nearByDataBeen.getName());
			holder.changguo.setText(nearByDataBeen.getOrderAmount()+"人");
			// Only the text before the first comma is shown; "A,B" displays "A", and an address
			// without commas is shown whole.
			String[] addres = nearByDataBeen.getAddress().split(",");
			holder.tv_address.setText(addres[0]);
			String hometwon = nearByDataBeen.getOwner().getHometown();
			//用户籍贯
			if (hometwon != null && !hometwon.equals("")) {
				// A comma takes precedence over a space as separator; the first piece loses its
				// last character and gets 人 appended, so "ABC,DEF" becomes "AB人". A hometown with
				// neither separator is shown unchanged, without 人.
				if (hometwon.contains(" ") || hometwon.contains(",")) {
					if (hometwon.contains(",")) {
						String[] home = hometwon.split(",");
						home[0] = home[0].substring(0, home[0].length()-1);
						holder.tv_Person.setText(home[0] + "人");
					}else if (hometwon.contains(" ")) {
						String[] home = hometwon.split(" ");
						home[0] = home[0].substring(0, home[0].length()-1);
						holder.tv_Person.setText(home[0] + "人");
					}
					
				}else {
					holder.tv_Person.setText(nearByDataBeen.getOwner().getHometown());
				}
				
			}
			// 服务星级
			if (nearByDataBeen.getGrade() == 0) {
				// Grades 0 to 5 light that many of the five stars and grade 8 lights all five; any
				// other grade changes no star image.
				holder.imageView1.setImageResource(R.drawable.star_little);
				holder.imageView2.setImageResource(R.drawable.star_little);
				holder.imageView3.setImageResource(R.drawable.star_little);
				holder.imageView4.setImageResource(R.drawable.star_little);
				holder.imageView5.setImageResource(R.drawable.star_little);
			}
			if (nearByDataBeen.getGrade() == 1) {
				holder.imageView1.setImageResource(R.drawable.star_active);
				holder.imageView2.setImageResource(R.drawable.star_little);
				holder.imageView3.setImageResource(R.drawable.star_little);
				holder.imageView4.setImageResource(R.drawable.star_little);
				holder.imageView5.setImageResource(R.drawable.star_little);
			}else if (nearByDataBeen.getGrade() == 2) {
				holder.imageView1.setImageResource(R.drawable.star_active);
				holder.imageView2.setImageResource(R.drawable.star_active);
				holder.imageView3.setImageResource(R.drawable.star_little);
				holder.imageView4.setImageResource(R.drawable.star_little);
				holder.imageView5.setImageResource(R.drawable.star_little);
			}else if (nearByDataBeen.getGrade() == 3) {
				holder.imageView1.setImageResource(R.drawable.star_active);
				holder.imageView2.setImageResource(R.drawable.star_active);
				holder.imageView3.setImageResource(R.drawable.star_active);
				holder.imageView4.setImageResource(R.drawable.star_little);
				holder.imageView5.setImageResource(R.drawable.star_little);
			}else if (nearByDataBeen.getGrade() == 4) {
				holder.imageView1.setImageResource(R.drawable.star_active);
				holder.imageView2.setImageResource(R.drawable.star_active);
				holder.imageView3.setImageResource(R.drawable.star_active);
				holder.imageView4.setImageResource(R.drawable.star_active);
				holder.imageView5.setImageResource(R.drawable.star_little);
			}else if (nearByDataBeen.getGrade() == 5 || nearByDataBeen.getGrade() == 8) {
				holder.imageView1.setImageResource(R.drawable.star_active);
				holder.imageView2.setImageResource(R.drawable.star_active);
				holder.imageView3.setImageResource(R.drawable.star_active);
				holder.imageView4.setImageResource(R.drawable.star_active);
				holder.imageView5.setImageResource(R.drawable.star_active);
			}
			
			return v;
		}
		
	}
	/**
	 * Caches one row's child views so getView does not repeat findViewById on recycled rows.
	 */
	private class ViewHolder {
		TextView changguo,tv_Person,tv_status,juli,tv_name,tv_address;
		MyImageView iv_author;
		ImageView iv_status,iv_item_top,imageView1,imageView2,imageView3,imageView4,imageView5;
		
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(getActivity(), ShopinfoActivity.class);
		// One is subtracted from position to index data, so the first kitchen is expected at list
		// position 1. The id is converted to a String before being put in the extra.
		intent.putExtra("kitchenId", data.get(position-1).getId()+"");		
		startActivity(intent);
	}
	/**
	 * Created when the fragment is built, so messages are handled on that thread, which is where
	 * the list and views may be changed.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				nearbyBean = (NearbyBean) msg.obj;
				// Only result 0 updates the list; any other result changes nothing here.
				if (nearbyBean.getResult() == 0) {
					pageData = nearbyBean.getData();
					getList();
					refreshUI();
				}
				break;
			}
		};
		
		// Worked case: page 1 returns 10 items, load-more brings page 2 with 10 more, so data
		// holds 20; a refresh then clears it and leaves page 1's 10.
		private void getList() {
			//未刷新前
			if (first ==1) {
				data.addAll(pageData);
				first = 2;
			}else {
				//点击刷新时
				if (pulltorefresh == 0) {
					data.clear();
					data.addAll(pageData);
				//加载更多	
				}else if (pulltorefresh == 1) {
					data.addAll(pageData);
				}
				
			}
		};
		
	};
	private void onLoad()
	{
		// Called right after initData starts the request, so both indicators stop before the
		// response arrives.
		lv_home_fragment.stopRefresh();
		lv_home_fragment.stopLoadMore();
	
	}

	@Override
	public void onRefresh() {
		// After the 2000 ms delay, page resets to 1 and mode 0 makes getList replace data with the
		// response.
		mHandler.postDelayed(new Runnable()
		{
			
			@Override
			public void run() {
				page = 1;
				pulltorefresh = 0;
				initData();
				onLoad();
			}
		}, 2000);
		
	}

	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable()
		{
			
			@Override
			public void run() {
					// page is advanced before the request and mode 1 makes getList append the
					// response to data.
					page++;
					pulltorefresh = 1;
					initData();
					onLoad();
			}
		}, 2000);
		
	}
}
