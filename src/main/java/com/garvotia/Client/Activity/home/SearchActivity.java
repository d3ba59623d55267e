/*
 * Searches kitchens on the server by keyword and lists only those with status 1 or 2. onCreate
 * reads the saved location, wires the item click and runs a first search before any keyword is
 * typed; tapping tv_sousuo repeats it with the trimmed text. The HTTP callback posts the parsed
 * reply as message 1 to the handler, which filters allDataEntities into dataEntities and calls
 * refreshUI to show either the list or the empty image. MyAdapter reads dataEntities directly, so
 * rows and tapped positions both index the filtered list, and a tap opens ShopinfoActivity for
 * that kitchen.
 */
package com.garvotia.Client.Activity.home;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.garvotia.Client.Activity.BaseActivity;
import com.garvotia.Client.Bean.my.SearchBean;
import com.garvotia.Client.R;
import com.garvotia.Client.Utils.LogUtils;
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
 * 主搜索框   搜索
 */
public class SearchActivity extends BaseActivity implements AdapterView.OnItemClickListener {


	@ViewInject(R.id.listview)
	private ListView listview;
	@ViewInject(R.id.et_address)
	private EditText et_address;
	@ViewInject(R.id.tv_sousuo)
	private TextView tv_sousuo;
	@ViewInject(R.id.iv_yin)
	private ImageView iv_yin;
	@ViewInject(R.id.layout)
	private RelativeLayout layout;
	/**
	 * Saved longitude and latitude as strings; only the row distance uses them, parsing them
	 * there.
	 */
	private String lon;
	private String lat;
	

	/**
	 * Sent as pn; nothing in this class changes it from 1.
	 */
	private int page = 1;
	private SearchBean searchBean;
	/**
	 * Filtered list shown by MyAdapter; it is cleared and refilled in place, so the adapter keeps
	 * working on the same list object.
	 */
	private List<SearchBean.DataEntity> dataEntities=new ArrayList<>();
	/**
	 * Unfiltered kitchens from the latest reply.
	 */
	private List<SearchBean.DataEntity> allDataEntities;
	/**
	 * Null until the search button is tapped with non-blank text.
	 */
	private String keyword;
	private MyAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		ViewUtils.inject(this);
		lat = (String) SPUtils.get2(mContext, "Lat", "");
		lon = (String) SPUtils.get2(mContext, "Lon", "");
		initView();
		getSearch();
		
	}
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// onSuccess already stored the same parsed object in searchBean, so this tests
				// that reply's result; only 0 updates the list.
				if (searchBean.getResult()==0) {
					searchBean =(SearchBean) msg.obj;
					allDataEntities = searchBean.getData();
					getList();
				}
				break;

			default:
				break;
			}
			
		}
		// 只保留营业中和休息中的厨房
		private void getList() {
			// Example: entries with statuses 1, 3 and 2 leave the first and third in dataEntities.
			dataEntities.clear();
			for (int i = 0; i < allDataEntities.size(); i++) {
				if (allDataEntities.get(i).getStatus()==1||allDataEntities.get(i).getStatus()==2) {
					dataEntities.add(allDataEntities.get(i));
				}
			}
			refreshUI();
		}
	};
	/**
	 * An empty filtered list hides the ListView and shows iv_yin instead; otherwise the adapter is
	 * created once and only notified afterwards.
	 */
	private void refreshUI() {
		if (dataEntities.size()==0) {
			iv_yin.setVisibility(View.VISIBLE);
			listview.setVisibility(View.GONE);
		}else{
			iv_yin.setVisibility(View.GONE);
			listview.setVisibility(View.VISIBLE);
			if (adapter==null) {
				adapter=new MyAdapter();
				listview.setAdapter(adapter);
			}else{
				adapter.notifyDataSetChanged();
			}
		}
		
	}
	private void getSearch() {
		JSONObject json=new JSONObject();
		// On the first call from onCreate keyword is still null.
		json.put("kw", keyword);
		json.put("pn", page);
		MyHttpClient.getInstance().postAsyncHttpClient(mContext,"http://203.0.113.10/proxy/search/kitchen.htm", json, new MyAsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String jsonString) {
				LogUtils.v(jsonString);
				searchBean = JSONObject.parseObject(jsonString, SearchBean.class);
				Message msg = Message.obtain();
				msg.what = 1;
				msg.obj = searchBean;
				handler.sendMessage(msg);
			}
			
			@Override
			public void onFailure(String faileInfo) {
				ToastUtils.showShort(mContext, faileInfo);
			}
		});

	}

	private void initView() {
	

		listview.setOnItemClickListener(this);

	}

	@OnClick({ R.id.layou, R.id.tv_sousuo })
	public void onclick(View v) {
		switch (v.getId()) {
		case R.id.layou:
			finish();
			break;
		case R.id.tv_sousuo:
			// Blank input sends nothing; any other text requests page 1 again with the new
			// keyword.
			keyword = et_address.getText().toString().trim();
			if (keyword==null||"".equals(keyword)) {
				
			}else{
				getSearch();
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent=new Intent(mContext,ShopinfoActivity.class);
		// The kitchen id goes into the extra as a String, built by appending an empty string.
		intent.putExtra("kitchenId", dataEntities.get(position).getId()+"");
		startActivity(intent);
	}
	
	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Returns 0 for a null or empty list, otherwise the filtered size.
			return ((dataEntities == null) || (dataEntities.size() == 0)) ? 0 : dataEntities.size();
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
			// A new row is inflated and its ViewHolder filled by inject only when no recycled view
			// is given; recycled rows reuse the holder stored in the tag.
			if (convertView == null) {

				convertView = LayoutInflater.from(mContext).inflate(R.layout.lv_search_item, null);
				holder = new ViewHolder();

				ViewUtils.inject(holder, convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tv_name.setText(dataEntities.get(position).getName());
			holder.tv_addresss.setText(dataEntities.get(position).getAddress());
			holder.tv_ren.setText(dataEntities.get(position).getCommentCount()+"");
			ImageLoader.getInstance().displayImage(dataEntities.get(position).getOwner().getImage(), holder.lvv);
			
			// Only statuses 1 and 2 reach here after filtering, so each row gets one of these two
			// labels and colours.
			if (dataEntities.get(position).getStatus()==1) {
				holder.tv_status.setText("营业中");
				holder.tv_status.setBackgroundColor(Color.parseColor("#88ff0000"));
			}else if (dataEntities.get(position).getStatus()==2) {
				holder.tv_status.setText("休息中");
				holder.tv_status.setBackgroundColor(Color.parseColor("#ff8000"));
			}
			
			// Distance is set only when a saved longitude exists; getDistance receives the saved
			// lon and lat first, then the kitchen's, and the value is shown followed by "米".
			if (lon != null && !"".equals(lon.trim())) {
				holder.tv_julil.setText(getDistance(Double.parseDouble(lon), Double.parseDouble(lat), dataEntities.get(position).getLon(), dataEntities.get(position).getLat())+"米");
			}
			
			// Grade 0 to 4 lights that many stars from the left; for example grade 3 gives three
			// star_active and two star images.
			if (dataEntities.get(position).getGrade()==0) {
     			holder.imageView1.setImageResource(R .drawable.star);
				holder.imageView2.setImageResource(R .drawable.star);
				holder.imageView3.setImageResource(R.drawable.star);
				holder.imageView4.setImageResource(R .drawable.star);
				holder.imageView5.setImageResource(R .drawable.star);
			}else if (dataEntities.get(position).getGrade()==1) {
				holder.imageView1.setImageResource(R .drawable.star_active);
				holder.imageView2.setImageResource(R .drawable.star);
				holder.imageView3.setImageResource(R.drawable.star);
				holder.imageView4.setImageResource(R .drawable.star);
				holder.imageView5.setImageResource(R .drawable.star);
			}else if (dataEntities.get(position).getGrade()==2) {
				holder.imageView1.setImageResource(R .drawable.star_active);
				holder.imageView2.setImageResource(R .drawable.star_active);
				holder.imageView3.setImageResource(R.drawable.star);
				holder.imageView4.setImageResource(R .drawable.star);
				holder.imageView5.setImageResource(R .drawable.star);
			}else if (dataEntities.get(position).getGrade()==3) {
				holder.imageView1.setImageResource(R .drawable.star_active);
				holder.imageView2.setImageResource(R .drawable.star_active);
				holder.imageView3.setImageResource(R.drawable.star_active);
				holder.imageView4.setImageResource(R .drawable.star);
				holder.imageView5.setImageResource(R .drawable.star);
			}else if (dataEntities.get(position).getGrade()==4) {
				holder.imageView1.setImageResource(R .drawable.star_active);
				holder.imageView2.setImageResource(R .drawable.star_active);
				holder.imageView3.setImageResource(R.drawable.star_active);
				holder.imageView4.setImageResource(R .drawable.star_active);
				holder.imageView5.setImageResource(R .drawable.star);
			}else {
				holder.imageView1.setImageResource(R .drawable.star_active);
				holder.imageView2.setImageResource(R .drawable.star_active);
				holder.imageView3.setImageResource(R.drawable.star_active);
				holder.imageView4.setImageResource(R .drawable.star_active);
				holder.imageView5.setImageResource(R .drawable.star_active);
			}

			
			return convertView;
		}

	}

	/**
	 * Holds one row's views from lv_search_item, filled by ViewUtils.inject when the row is first
	 * inflated.
	 */
	class ViewHolder {
		@ViewInject(R.id.tv_name)
		TextView tv_name;
		@ViewInject(R.id.imageView1)
		ImageView imageView1;
		@ViewInject(R.id.imageView2)
		ImageView imageView2;
		@ViewInject(R.id.imageView3)
		ImageView imageView3;
		@ViewInject(R.id.imageView4)
		ImageView imageView4;
		@ViewInject(R.id.imageView5)
		ImageView imageView5;
		@ViewInject(R.id.tv_ren)
		TextView tv_ren;
		@ViewInject(R.id.tv_julil)
		TextView tv_julil;
		@ViewInject(R.id.tv_addresss)
		TextView tv_addresss;
		@ViewInject(R.id.lvv)
		ImageView lvv;
		@ViewInject(R.id.tv_status)
		TextView tv_status;
		
	}

}
