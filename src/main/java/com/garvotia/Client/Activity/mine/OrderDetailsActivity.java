/*
 * Shows one food order's details and lets the user act on it according to its status. onCreate
 * reads the user id, token and order id, then getOrder posts them to the detail endpoint. Each
 * network callback sends a Message to handler, so the views are updated from the activity's own
 * thread. showView fills the fields, the progress steps and the action button, and the button's
 * label then decides what a tap does in onclick. Cancelling, confirming pickup and refetching all
 * go through the same handler, and they post an EventBusOrderUtils event so other subscribers can
 * react.
 */
package com.garvotia.Client.Activity.mine;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.garvotia.Client.Activity.App;
import com.garvotia.Client.Activity.BaseActivity;
import com.garvotia.Client.Activity.home.PaymentPlatformActivity;
import com.garvotia.Client.Activity.home.ShopinfoActivity;
import com.garvotia.Client.Adapter.OrderDeatilAdapter;
import com.garvotia.Client.Bean.my.OrderDetailBean;
import com.garvotia.Client.Customview.MyListView;
import com.garvotia.Client.Eventbus.EventBusOrderUtils;
import com.garvotia.Client.R;
import com.garvotia.Client.Utils.DataUtils;
import com.garvotia.Client.Utils.LogUtils;
import com.garvotia.Client.Utils.MyAsyncHttpResponseHandler;
import com.garvotia.Client.Utils.MyHttpClient;
import com.garvotia.Client.Utils.SPUtils;
import com.garvotia.Client.Utils.ToastUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import de.greenrobot.event.EventBus;

import java.util.List;

public class OrderDetailsActivity extends BaseActivity implements DialogInterface.OnClickListener{
	
	/**
	 * Item lines of the loaded order, reassigned by handler case 1 on every successful fetch and
	 * handed to the adapter.
	 */
	private List<OrderDetailBean.DataEntity.DetailsEntity> detailsEntities;
	/**
	 * Data part of the last successful response. It stays null until the first fetch returns
	 * result 0, and onclick reads it for kitchen, order and price values.
	 */
	private OrderDetailBean.DataEntity dataEntity;
	private OrderDetailBean orderDetailBean;
	private String userId;
	private String token;
	private int orderId;
	@ViewInject(R.id.title_center)
	private TextView title_center;
	@ViewInject(R.id.layout_left)
	private RelativeLayout layout_left;
	
	@ViewInject(R.id.tv_refund) 
	private TextView tv_refund;
	@ViewInject(R.id.list)
	private MyListView list;
	@ViewInject(R.id.layout)
	private LinearLayout layout;
	@ViewInject(R.id.tv_hide)
	private TextView tv_hide;
	@ViewInject(R.id.tv_miPart)
	private TextView tv_miPart;
	@ViewInject(R.id.tv_orderNo)
	private TextView tv_orderNo;
	@ViewInject(R.id.tv_time)
	private TextView tv_time;
	@ViewInject(R.id.tv_way)
	private TextView tv_way;
	@ViewInject(R.id.tv_address)
	private TextView tv_address;
	@ViewInject(R.id.tv_peisongfei)
	private TextView tv_peisongfei;
	@ViewInject(R.id.tv_zhifufei)
	private TextView tv_zhifufei;
	@ViewInject(R.id.jindu1)
	private ImageView jindu1;
	@ViewInject(R.id.jindu2)
	private ImageView jindu2;
	@ViewInject(R.id.jindu3)
	private ImageView jindu3;
	@ViewInject(R.id.jindu4)
	private ImageView jindu4;
	@ViewInject(R.id.yipeisong)
	private RelativeLayout yipeisong;
	@ViewInject(R.id.shaojuhua)
	private TextView shaojuhua;
	@ViewInject(R.id.v1)
	private View v1;
	@ViewInject(R.id.v2)
	private View v2;
	@ViewInject(R.id.v3)
	private View v3;
	@ViewInject(R.id.v4)
	private View v4;
	@ViewInject(R.id.tv_miPrice)
	private TextView tv_miPrice;
	@ViewInject(R.id.yijiucan)
	private RelativeLayout yijiucan;
	@ViewInject(R.id.yijiedan)
	private RelativeLayout yijiedan;
	@ViewInject(R.id.yizhifu)
	private RelativeLayout yizhifu;
	@ViewInject(R.id.tv_ordertime)
	private TextView tv_ordertime;
	
	App app;
	private OrderDeatilAdapter adapter;
	

	/**
	 * Created while the activity is constructed, so with no Looper argument it is bound to that
	 * thread's looper. Message 1 carries a parsed response, message 2 follows a successful cancel
	 * and message 3 follows a successful pickup confirmation.
	 */
	private Handler handler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				orderDetailBean=(OrderDetailBean)msg.obj;
				// Only result 0 updates the screen. Any other result keeps the old data, and the
				// progress dialog stays open because showView is the only place this path
				// dismisses it.
				if (orderDetailBean.getResult()==0) {
					dataEntity=orderDetailBean.getData();
					detailsEntities=dataEntity.getDetails();
					showView();
				}
				break;
				//退单成功
			case 2:
				// Swaps the action area for tv_hide, the same change showView makes when it sees
				// status 6.
				layout.setVisibility(View.GONE);
			     tv_hide.setVisibility(View.VISIBLE);
			     EventBus.getDefault().post(new EventBusOrderUtils(1));
				break;
				//接收成功
			case 3:
				// Refetches the order so the status and progress steps are redrawn from the
				// server's data, then tells subscribers the order changed.
				getOrder();
				EventBus.getDefault().post(new EventBusOrderUtils(1));
			}
			
		};
			
		@SuppressLint("ResourceAsColor")
		private void showView() {
			refreshUI();
			if (dataEntity.getStatus()==0) {
				tv_refund.setText("去支付(15分钟内有效)");
			}else if (dataEntity.getStatus()==1) {
				tv_refund.setText("我要退单");
			}else if (dataEntity.getStatus()==2) {
				tv_refund.setText("我已取餐");
			}else if(dataEntity.getStatus()==5){
				tv_refund.setText("去评论");
			}else if ((dataEntity.getStatus()==6)||(dataEntity.getStatus()==9)) {
				tv_refund.setText("再次下单");
				if (dataEntity.getStatus()==6) {
					layout.setVisibility(View.GONE);
				    tv_hide.setVisibility(View.VISIBLE);
				}
			}else if ((dataEntity.getStatus()==8)||(dataEntity.getStatus()==3)) {
				// Status 8 or 3 hides the action button, and nothing in this class makes it
				// visible again.
				tv_refund.setVisibility(View.GONE);
			}
			// Shows the number of item lines, not the summed quantity; for example, three detail
			// entries give " * 3".
			tv_miPart.setText(" * "+detailsEntities.size());
			tv_ordertime.setText(DataUtils.getStrTime(dataEntity.getCreateTime()));
			tv_orderNo.setText(dataEntity.getOrderNo());
			tv_time.setText(DataUtils.getStrTime(dataEntity.getDiningTime()));
			// Delivery type 1 uses a three-step progress bar (v1, v2, v4 with jindu1, jindu2,
			// jindu4). Type 0 adds the middle step v3/jindu3 and shows yipeisong. Each status
			// paints the steps up to its point in #76ac2e and the rest in gray.
			if (dataEntity.getDeliveryType()==1) {
				tv_way.setText("自取");
				if (dataEntity.getStatus()==1) {
					v1.setBackgroundColor(Color.parseColor("#76ac2e"));
					v2.setBackgroundColor(getResources().getColor(R.color.gray));
					v4.setBackgroundColor(getResources().getColor(R.color.gray));
					jindu1.setImageResource(R.drawable.jindu_done);
			        jindu2.setImageResource(R.drawable.jindu_undone);
			        jindu4.setImageResource(R.drawable.jindu_undone);
					
				}else if (dataEntity.getStatus()==2) {
					v1.setBackgroundColor(Color.parseColor("#76ac2e"));
					v2.setBackgroundColor(Color.parseColor("#76ac2e"));
					v4.setBackgroundColor(getResources().getColor(R.color.gray));
					jindu1.setImageResource(R.drawable.jindu_done);
			        jindu2.setImageResource(R.drawable.jindu_done);
			        jindu4.setImageResource(R.drawable.jindu_undone);
				}else if (dataEntity.getStatus()==5) {
					v1.setBackgroundColor(Color.parseColor("#76ac2e"));
					v2.setBackgroundColor(Color.parseColor("#76ac2e"));
					v4.setBackgroundColor(Color.parseColor("#76ac2e"));
					jindu1.setImageResource(R.drawable.jindu_done);
			        jindu2.setImageResource(R.drawable.jindu_done);
			        jindu4.setImageResource(R.drawable.jindu_done);
				}
			}else if (dataEntity.getDeliveryType()==0) {
				tv_way.setText("配送");
				// The delivery fee text is fixed here, not read from the response.
				tv_peisongfei.setText("￥ 2");
				yipeisong.setVisibility(View.VISIBLE);
				if (dataEntity.getStatus()==1) {
					v1.setBackgroundColor(Color.parseColor("#76ac2e"));
					v2.setBackgroundColor(getResources().getColor(R.color.gray));
					v3.setBackgroundColor(getResources().getColor(R.color.gray));
					v4.setBackgroundColor(getResources().getColor(R.color.gray));
					jindu1.setImageResource(R.drawable.jindu_done);
			        jindu2.setImageResource(R.drawable.jindu_undone);
			        jindu3.setImageResource(R.drawable.jindu_undone);
			        jindu4.setImageResource(R.drawable.jindu_undone);
					
				}else if (dataEntity.getStatus()==2) {
					// Example: type 0 with status 2 paints v1 and v2 and marks jindu1 and jindu2
					// done, while v3, v4, jindu3 and jindu4 stay gray or undone.
					v1.setBackgroundColor(Color.parseColor("#76ac2e"));
					v2.setBackgroundColor(Color.parseColor("#76ac2e"));
					v3.setBackgroundColor(getResources().getColor(R.color.gray));
					v4.setBackgroundColor(getResources().getColor(R.color.gray));
					jindu1.setImageResource(R.drawable.jindu_done);
			        jindu2.setImageResource(R.drawable.jindu_done);
			        jindu3.setImageResource(R.drawable.jindu_undone);
			        jindu4.setImageResource(R.drawable.jindu_undone);
				}else if (dataEntity.getStatus()==4) {
					v1.setBackgroundColor(Color.parseColor("#76ac2e"));
					v2.setBackgroundColor(Color.parseColor("#76ac2e"));
					v3.setBackgroundColor(Color.parseColor("#76ac2e"));
					v4.setBackgroundColor(getResources().getColor(R.color.gray));
					jindu1.setImageResource(R.drawable.jindu_done);
			        jindu2.setImageResource(R.drawable.jindu_done);
			        jindu3.setImageResource(R.drawable.jindu_done);
			        jindu4.setImageResource(R.drawable.jindu_undone);
				}else if (dataEntity.getStatus()==5) {
					v1.setBackgroundColor(Color.parseColor("#76ac2e"));
					v2.setBackgroundColor(Color.parseColor("#76ac2e"));
					v3.setBackgroundColor(Color.parseColor("#76ac2e"));
					v4.setBackgroundColor(Color.parseColor("#76ac2e"));
					jindu1.setImageResource(R.drawable.jindu_done);
			        jindu2.setImageResource(R.drawable.jindu_done);
			        jindu3.setImageResource(R.drawable.jindu_done);
			        jindu4.setImageResource(R.drawable.jindu_done);
				}
			}
			tv_address.setText(dataEntity.getAddress());
			// A null or empty note shows a placeholder message instead of a blank line.
			if (dataEntity.getNote()!=null&&!"".equals(dataEntity.getNote())) {
				shaojuhua.setText(dataEntity.getNote());
			}else{
			shaojuhua.setText("没有留言");}
			tv_zhifufei.setText("￥ "+dataEntity.getPrice());
			
			// Closes the dialog opened in onCreate once the views are filled.
			disMissDialog();
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The view injection must run after setContentView and before initview or getOrder touch
		// any annotated field.
		setContentView(R.layout.activity_orderdetails);
		ViewUtils.inject(this);
		// Opened before the request, and closed by showView on success or by getOrder's failure
		// callback.
		showDialog();
		app=(App)this.getApplication();
		app.addDestoryActivity(this, "OrderDetailsActivity");
		// Missing credentials fall back to empty strings and a missing order id falls back to 0.
		// The request is still sent with these values.
		userId=(String)SPUtils.get(mContext, "userid", "");
		token=(String)SPUtils.get(mContext, "token", "");
		orderId=getIntent().getIntExtra("orderId", 0);
		initview();
		getOrder();
	}
	
	/**
	 * Builds the adapter on the first call and only notifies it on later calls. A refetch replaces
	 * detailsEntities, but the adapter keeps the list it was given at creation.
	 */
	private void refreshUI() {
		if (adapter==null) {
			adapter=new OrderDeatilAdapter(mContext);
			adapter.setList(detailsEntities);
			list.setAdapter(adapter);
		}else{
			adapter.notifyDataSetChanged();
		}
		
	}

	/**
	 * Posts the user, token and order id as a JSON body. Parsing happens in the success callback,
	 * and the parsed bean goes to the handler as message 1.
	 */
	private void getOrder() {
		JSONObject json=new JSONObject();
		json.put("userId", userId);
		json.put("userToken", token);
		json.put("orderId", orderId);
		MyHttpClient.getInstance().postAsyncHttpClient(mContext, "http://203.0.113.10/proxy/order/detail.htm", json, 
		new MyAsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String jsonString) {
				LogUtils.v("订单详情："+jsonString);
					orderDetailBean=JSONObject.parseObject(jsonString,OrderDetailBean.class);
					Message msg=Message.obtain();
					msg.what=1;
					msg.obj=orderDetailBean;
					handler.sendMessage(msg);
				
			}
			@Override
			public void onFailure(String faileInfo) {
				// On failure, no Message is sent, so the screen keeps whatever it last showed.
				disMissDialog();
				ToastUtils.showShort(mContext, faileInfo);
			}
		});
	}

	private void initview() {
		title_center.setVisibility(View.VISIBLE);
		title_center.setText("订单详情");
		layout_left.setVisibility(View.VISIBLE);
	}

	@OnClick({R.id.tv_refund,R.id.layout_left})
	public void onclick(View v){
		switch (v.getId()) {
		case R.id.layout_left:
			finish();
			break;
		case R.id.tv_refund:
			// Compared after trimming, so the label strings must match exactly, including the
			// payment label's text in parentheses.
			String text=tv_refund.getText().toString().trim();
			//退单
			if (text.equals("我要退单")) {
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
				builder.setTitle("取消订单");
				builder.setMessage("确认退单么");
				// Only the positive button has a listener, this activity's onClick, which starts
				// the cancel. The negative button just dismisses the dialog.
				builder.setPositiveButton("确定", this);
				builder.setNegativeButton("取消",null);
				builder.create().show();
			}else if (text.equals("我已取餐")) {
				receiveOrder();
				// Changes the label before the server answers. receiveOrder's failure callback
				// puts back the pickup label so the user can try again.
				tv_refund.setText("去评论");
			}else if (text.equals("再次下单")) {
			Intent intent=new Intent ();
			intent.setClass(mContext, ShopinfoActivity.class);
			// The kitchen id is passed as a String here but in its raw type for the comment
			// screen, so each receiver must read the matching extra type.
			intent.putExtra("kitchenId", String.valueOf(dataEntity.getKitchenId()));
			startActivity(intent);
			}else if (text.equals("去评论")) {
				Intent intent=new Intent();
				intent.setClass(mContext, MakeCommentActivity.class);
				intent.putExtra("kitchenId", dataEntity.getKitchenId());
				// Uses the id from the response, not the orderId extra this activity was started
				// with.
				intent.putExtra("orderId", dataEntity.getId());
				startActivity(intent);
			}else if (text.equals("去支付(15分钟内有效)")) {
				Intent intent=new Intent();
				intent.setClass(mContext, PaymentPlatformActivity.class);
			     // Price is sent as its String.valueOf text, together with the order number.
			     intent.putExtra("price", String.valueOf(dataEntity.getPrice()));
			     intent.putExtra("orderNo", dataEntity.getOrderNo());
			     startActivity(intent);
			}
			break;

		default:
			break;
		}
		
	}
	
	/**
	 * 确认取餐
	 */
	private void receiveOrder() {
		JSONObject json=new JSONObject();
		json.put("userId", userId);
		json.put("userToken", token);
		json.put("orderId", orderId);
		MyHttpClient.getInstance().postAsyncHttpClient(mContext, "http://203.0.113.10/proxy/order/receive.htm", json, 
				new MyAsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String jsonString) {
				ToastUtils.showShort(mContext, "接收成功");
				Message msg=Message.obtain();
				msg.what=3;
				handler.sendMessage(msg);
			}
			@Override
			public void onFailure(String faileInfo) {
				ToastUtils.showShort(mContext, "接收失败");
				tv_refund.setText("我已取餐");
			}
		});
	}
	/**
	 * 退单
	 */
	private void cancleOrder() {
		JSONObject json=new JSONObject();
		json.put("userId", userId);
		json.put("userToken", token);
		json.put("orderId", orderId);
		MyHttpClient.getInstance().postAsyncHttpClient(mContext, "http://203.0.113.10/proxy/order/cancel.htm", json, 
				new MyAsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String jsonString) {
				ToastUtils.showShort(mContext, "退单成功");
				Message msg=Message.obtain();
				msg.what=2;
				handler.sendMessage(msg);
			}
			@Override
			public void onFailure(String faileInfo) {
				ToastUtils.showShort(mContext, "退单失败");
			}
		});
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	     switch (which) {
		case DialogInterface.BUTTON_POSITIVE:
			cancleOrder();
			break;
	      }
	}
}
