/*
 * Lists address entries and opens a screen for adding a new one. The user id and token stored in
 * SPUtils are read in onCreate and sent with the update request built in initdata. Its parsed
 * reply goes to the handler, which stores the returned list in data and calls refreshUI. MyAdapter
 * reads that shared list on every call, so data must be replaced before the adapter is created or
 * notified. The title bar's right text opens NewAddressActivity.
 */
package com.garvotia.Client.Activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.garvotia.Client.Activity.BaseActivity;
import com.garvotia.Client.Been.UpDataBeen;
import com.garvotia.Client.Been.UpDataDatabeen;
import com.garvotia.Client.R;
import com.garvotia.Client.Utils.MyAsyncHttpResponseHandler;
import com.garvotia.Client.Utils.MyHttpClient;
import com.garvotia.Client.Utils.SPUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 就餐方式activity
 *
 */
public class EatWayActivity extends BaseActivity implements View.OnClickListener {
	private ListView lv_eatway;
	private TextView tv_right_titleitt;
	private UpDataBeen upDataBeen;
	private String userId;
	private String token;
	private MyAdapter adapter;
	private List<UpDataDatabeen> data;
	/**
	 * Created without an explicit Looper, so it is bound to the main thread that constructs the
	 * activity; the network callback hands its result here so the toast and the list refresh run
	 * there. msg.what is not checked.
	 */
	private Handler handler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			UpDataBeen upDataBeen=(UpDataBeen)msg.obj;
			// A result of 0 means success: the server message is still toasted, then the returned
			// list replaces data and the list view is refreshed. Any other result only shows the
			// message.
			if(upDataBeen.getResult()==0){
				Toast.makeText(mContext, upDataBeen.getMsg(), Toast.LENGTH_SHORT).show();
				data = upDataBeen.getData();
				refreshUI();
			}else{
				Toast.makeText(mContext, upDataBeen.getMsg(), Toast.LENGTH_SHORT).show();
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_eatway);
		userId = (String) SPUtils.get(mContext, "userid", "");
		token = (String) SPUtils.get(mContext, "token", "");
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every start, not just once, so the views are looked up again each time the
		// activity comes back; lv_eatway must be set before refreshUI runs.
		initview();
	}

	private void refreshUI() {
		// The first call creates and attaches the adapter; later calls only notify it, since it
		// already reads the current data field.
		if (adapter == null) {
			adapter = new MyAdapter();
			lv_eatway.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}

	}

	/**
	 * 添加地址
	 * 
	 */
	private void initdata() {

		HashMap<String, String> map = new HashMap<String, String>();
		map.put("id", "1");
		map.put("province", "pu");
		map.put("city", "c");
		map.put("district", "d");
		map.put("address", "add");
		map.put("person", "per");
		map.put("mobile", "mob");
		map.put("postcode", "pc");
		map.put("tag", "tag");
		// The request sends a list holding this single address map under addressList, along with
		// the user id and token read in onCreate.
		ArrayList<HashMap<String,String>> list=new ArrayList<HashMap<String, String>>();
		list.add(map);
		JSONObject json=new JSONObject();
		json.put("userId", userId);
		json.put("userToken", token);
		json.put("addressList", list);
		MyHttpClient.getInstance().postAsyncHttpClient(mContext, "http://203.0.113.10/proxy/address/update.htm", json, new MyAsyncHttpResponseHandler(){
			@Override
			public void onSuccess(String jsonString) {
				upDataBeen=JSONObject.parseObject(jsonString, UpDataBeen.class);
				Message msg=Message.obtain();
				msg.what=1;
				msg.obj=upDataBeen;
				handler.sendMessage(msg);
			}

			@Override
			public void onFailure(String faileInfo) {
				Toast.makeText(mContext, faileInfo, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * 初始化界面
	 * 
	 */
	private void initview() {
		tv_right_titleitt = (TextView) findViewById(R.id.title_right);
		tv_right_titleitt.setText("新增地址");
		tv_right_titleitt.setOnClickListener(this);

		lv_eatway = (ListView) findViewById(R.id.lv_eatway);

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.title_right:
			Intent intent = new Intent(EatWayActivity.this,
					NewAddressActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}

	}

	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// A null list, before any reply arrives, counts as zero rows, so the list view draws
			// empty.
			if (data == null||data.size()==0) {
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
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row view is inflated for each position and filled with that entry's person,
			// mobile and address.
			View view = View.inflate(EatWayActivity.this, R.layout.lv_eatway,
					null);
			TextView tv_name_lv_eatwayactivity = (TextView) view
					.findViewById(R.id.tv_name_lv_eatwayactivity);
			tv_name_lv_eatwayactivity.setText(data.get(position).getPerson());

			TextView tv_tel_lv_eatwayactivity = (TextView) view
					.findViewById(R.id.tv_tel_lv_eatwayactivity);
			tv_tel_lv_eatwayactivity.setText(data.get(position).getMobile());

			TextView tv_addr_lv_eatwayactivity = (TextView) view
					.findViewById(R.id.tv_addr_lv_eatwayactivity);
			tv_addr_lv_eatwayactivity
					.setText(data.get(position).getAddress());

			return view;
		}

	}

}
