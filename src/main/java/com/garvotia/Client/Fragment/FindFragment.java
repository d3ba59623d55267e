/*
 * Shows nearby comments in a paged pull-to-refresh list. initData posts the stored latitude,
 * longitude and page number, parses the JSON reply and sends it as message 1 to a handler. The
 * handler merges the page into allComments, choosing append or replace from the first and
 * pulltorefresh flags, sorts newest first, and copies the result into dataEntities, which the
 * adapter shows. Refresh and load-more each wait two seconds, set page and the mode, then call
 * initData again.
 */
package com.garvotia.Client.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSONObject;
import com.garvotia.Client.Activity.home.ShopinfoActivity;
import com.garvotia.Client.Adapter.NearbyCommentAdapter;
import com.garvotia.Client.Bean.my.NearbyComment;
import com.garvotia.Client.R;
import com.garvotia.Client.Utils.LogUtils;
import com.garvotia.Client.Utils.MyAsyncHttpResponseHandler;
import com.garvotia.Client.Utils.MyHttpClient;
import com.garvotia.Client.Utils.SPUtils;
import com.garvotia.Client.Utils.ToastUtils;
import com.garvotia.Client.pulltorefresh.XListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Title: FindFragment.java
 * Description: 发现页 的Fragment 
 */
public class FindFragment extends BaseFragment implements AdapterView.OnItemClickListener, XListView.IXListViewListener {

	/** class name for log tag */
	public static final String 
	TAG = FindFragment.class.getSimpleName();


	@ViewInject(R.id.lv_find)
	private XListView lv_find;
	
	private NearbyComment nearbyComment;
	private NearbyCommentAdapter adapter;
	//最新的评论
	private List<NearbyComment.DataEntity> dataEntities = new ArrayList<NearbyComment.DataEntity>();
	//保存新的评论
	private List<NearbyComment.DataEntity> allComments = new ArrayList<NearbyComment.DataEntity>();
	//返回的最新评论
	private List<NearbyComment.DataEntity> pageComments;
	/**
	 * Sent as pn; reset to 1 on refresh and raised by one on each load-more.
	 */
	private int page = 1;
	/**
	 * 0 makes the next response replace allComments; 1 makes it append.
	 */
	private int pulltorefresh = 0;
	private String lat;
	private String lon;
	/**
	 * Stays 1 until the first successful response, which is always appended whatever pulltorefresh
	 * holds.
	 */
	private int first = 1;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_find, null);
		// Binds the @ViewInject field lv_find, so it must run before initView uses that field.
		ViewUtils.inject(this, view);
		// The dialog is closed in refreshUI or in the failure callback.
		showDialog();
		initView();
		return view;
	}

	private void initView() {
		//点击事件监听
		lv_find.setOnItemClickListener(this);
		//打开上啦加载
		lv_find.setPullLoadEnable(true);
		lv_find.setXListViewListener(this);
	}

    private void onLoad() {
		// 停止刷新
    	lv_find.stopRefresh();
    	//停止上拉加载
    	lv_find.stopLoadMore();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		Intent intent = new Intent(getActivity(),ShopinfoActivity.class);
		// The row position is shifted down by one to index dataEntities, so row 1 opens the
		// kitchen of element 0.
		intent.putExtra("kitchenId", dataEntities.get(position-1).getKitchenId()+"");
		startActivity(intent);
	}
	/**
	 * 处理网络请求返回的数据
	 */
	private Handler handler = new Handler() {
		
		// The Handler is created when the fragment is, so list and adapter changes run on that
		// thread's looper, not inside the HTTP callback.
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			
			case 1:
				
				nearbyComment = (NearbyComment) msg.obj;
				
				// Any result other than 0 skips the merge and the refresh.
				if(nearbyComment.getResult() == 0){
					
					/**
					 * 保存 最新的评论
					 */
					pageComments = nearbyComment.getData();
					//下来刷新
					getPullToRefresh();
					//排版
					getList();
					
					
					refreshUI();
				}
				break;
			}
		};

		// Example: the first load of 10 comments gives 10; a load-more of 10 more gives 20; a
		// refresh then clears the list down to page 1's comments.
		private void getPullToRefresh() {
			
			if(first ==1){
				
				allComments.addAll(pageComments);
				
				first=2;
			}else{
				
				if(pulltorefresh == 0){
					
					allComments.clear();
					
					allComments.addAll(pageComments);
					
				}else if(pulltorefresh == 1){
					
					allComments.addAll(pageComments);
				}
			}
		}

		private void getList() {
			
			// Orders by createTime, largest first, so a comment at time 300 comes before one at
			// 200; equal times return 0.
			java.util.Comparator comp = new Comparator() {
				
				@Override
				public int compare(Object o1, Object o2) {
					
					NearbyComment.DataEntity p1=(NearbyComment.DataEntity)o1;  

					NearbyComment.DataEntity p2=(NearbyComment.DataEntity)o2;  

			        if (p1.getCreateTime() < p2.getCreateTime())     
			            return 1;  
			        else if(p1.getCreateTime() > p2.getCreateTime())
			            return -1;
			        else  
			            return 0;  
				}
			};
			
			//排序
			Collections.sort(allComments, comp);
			
			// dataEntities is the list passed to the adapter in refreshUI, so it is emptied and
			// refilled in place rather than replaced.
			if(dataEntities != null && dataEntities.size() != 0){
				
				dataEntities.clear();
			}
			for(int i=0;i<allComments.size();i++){
				
				dataEntities.add(allComments.get(i));
			}
		}
	};

	/**
	 * @Title: refreshUI.
	 * @Description: 刷新数据 或 初始化视图
	 */
	private void refreshUI() {
		// The first response creates the adapter; later ones only notify it, because dataEntities
		// was changed in place.
		if(adapter == null){
			adapter = new NearbyCommentAdapter(getActivity(), lat, lon);
			adapter.setList(dataEntities);
			lv_find.setAdapter(adapter);
		}else{
			adapter.notifyDataSetChanged();
		}
		disMissDialog();
	}

	@Override
	public void initData() {
		
		// Empty strings are sent when no location was saved.
		lat = (String) SPUtils.get2(mContent, "Lat","");
		lon = (String) SPUtils.get2(mContent, "Lon","");

		
		JSONObject json = new JSONObject();
		
		json.put("lat", lat);
		json.put("lon", lon);
		json.put("grade", 5);
		json.put("pn", page);
		
		// The reply reaches the list only through the handler's message 1.
		MyHttpClient.getInstance().postAsyncHttpClient(mContent, "http://203.0.113.10/proxy/kcomment/nearby.htm",json , new MyAsyncHttpResponseHandler(){
			@Override
			public void onSuccess(String jsonString) {

				LogUtils.v("发现："+jsonString);
				
				nearbyComment = JSONObject.parseObject(jsonString, NearbyComment.class);
				
				Message msg = Message.obtain();
				msg.what = 1;
				msg.obj = nearbyComment;
				handler.sendMessage(msg);

			}
			@Override
			public void onFailure(String faileInfo) {

				Log.v("tagg", faileInfo);
				// A failure closes the loading dialog and shows the error text as a toast.
				disMissDialog();
				ToastUtils.showShort(mContent, faileInfo);
			
			}});
	}


	private Handler mHandler = new Handler();

	@Override
	public void onRefresh() {

		//延时2s
		mHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				
				page = 1;
				//下来刷新
				pulltorefresh=0;

				initData();
				
				 // Stops the indicators right after sending the request, without waiting for the
				 // reply.
				 onLoad();
			}
		}, 2000);
	}

	@Override
	public void onLoadMore() {
		
		mHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				
				// The page number goes up before the request is sent, and appended results follow
				// it.
				page += 1;
				//上拉加载
				pulltorefresh =1;
				
				initData();
				
				 onLoad();
			
			}
		}, 2000);
	}
}
