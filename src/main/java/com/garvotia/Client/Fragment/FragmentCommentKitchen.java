/*
 * Shows one kitchen's comments, keeping only those of a single content type. newInstance stores
 * the arguments; onCreateView reads the saved user id and token, takes type and kitchenId from the
 * arguments and posts a request for page 1. On success, the parsed reply goes to a handler as
 * message 1. The handler keeps the entries whose content type matches and shows them in the list.
 */
package com.garvotia.Client.Fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.garvotia.Client.Adapter.CKitChenAdapter;
import com.garvotia.Client.Bean.my.KitChenCommentBean;
import com.garvotia.Client.R;
import com.garvotia.Client.Utils.LogUtils;
import com.garvotia.Client.Utils.MyAsyncHttpResponseHandler;
import com.garvotia.Client.Utils.MyHttpClient;
import com.garvotia.Client.Utils.SPUtils;
import com.garvotia.Client.Utils.ToastUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * Title: FragmentCommentKitchen.java
 * Description: 展示厨房的评论
 */
public class FragmentCommentKitchen extends  BaseFragment {
	
	@ViewInject(R.id.lv_comment)private ListView lv_comment;
	private KitChenCommentBean kitChenCommentBean;
	/**
	 * Replaced in initView by the "type" argument; Bundle.getInt gives 0 when that key is missing.
	 */
	private int type = 3;
	private CKitChenAdapter adapter;
	private int kitchenId;
	private String userId;
	private String token;
	private List<KitChenCommentBean.DataEntity> dataEntities;
	private List<KitChenCommentBean.DataEntity> typeComments;
	
	
	/**
	 * initView reads getArguments(), so the fragment expects to be made through this method with
	 * int "type" and "kitchenId" entries.
	 */
	public static FragmentCommentKitchen newInstance(Bundle args){
		
		FragmentCommentKitchen f = new FragmentCommentKitchen();
		f.setArguments(args);
		return f;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_commentkitchen, null);

		ViewUtils.inject(this, view);

		// Read before getComments, which sends both values in the request.
		userId = (String) SPUtils.get(mContent, "userid", "");
		token = (String) SPUtils.get(mContent, "token", "");
		initView();

		//获取评论
		getComments();

		return view;
	}

	private void initView() {


		Bundle bundle = getArguments();
		
		type= bundle.getInt("type");
		
		kitchenId =bundle.getInt("kitchenId");
	}

	/**
	 * 筛选出当前类型的评论
	 */
	private void getList() {
		
		// A new list on each call; for example, entries of types 3, 1 and 3 with type 3 give two
		// comments.
		typeComments = new ArrayList<KitChenCommentBean.DataEntity>();
		
		for(int i=0;i<dataEntities.size();i++){
			
			if(dataEntities.get(i).getContentType() == type){
				
				typeComments.add(dataEntities.get(i));
			}
		}
		
		refreshUI();
	}
	/**
	 * Does nothing here; loading starts from onCreateView.
	 */
	@Override
	public void initData() {


	}

	private void getComments() {

		JSONObject json = new JSONObject();
		json.put("userId", userId);
		json.put("userToken", token);
		// Only the first page is requested.
		json.put("pn", 1);
		json.put("kitchenId",kitchenId);

		MyHttpClient.getInstance().postAsyncHttpClient(mContent, "http://203.0.113.10/proxy/kcomment/getKitchen.htm",json, new MyAsyncHttpResponseHandler(){

			@Override
			public void onSuccess(String jsonString) {

				LogUtils.v("评论："+jsonString);

				kitChenCommentBean=JSONObject.parseObject(jsonString, KitChenCommentBean.class);

				Message msg = Message.obtain();
				msg.what=1;
				msg.obj=kitChenCommentBean;
				handler.sendMessage(msg);
			}

			@Override
			public void onFailure(String faileInfo) {
				ToastUtils.showShort(mContent, faileInfo);
			}});
	}
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
				case 1:
				
					// Checks the result on the bean stored by onSuccess; only a result of 0 leads
					// to filtering and display.
					if(kitChenCommentBean.getResult() == 0){
						kitChenCommentBean = (KitChenCommentBean) msg.obj;
						dataEntities = kitChenCommentBean.getData();
						
						getList();
					}
				
				
				
				break;

			}
		};
	};


	private void refreshUI() {
		// The first call binds the adapter to the current typeComments; later calls only notify
		// it.
		if(adapter == null){
			adapter = new CKitChenAdapter(mContent);
			adapter.setList(typeComments);
			lv_comment.setAdapter(adapter);
		}else{
			adapter.notifyDataSetChanged();
		}
	}
}
