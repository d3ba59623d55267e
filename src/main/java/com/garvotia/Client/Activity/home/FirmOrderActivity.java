package com.garvotia.Client.Activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garvotia.Client.Activity.BaseActivity;
import com.garvotia.Client.Bean.my.Product;
import com.garvotia.Client.Bean.my.ShopinfoBean;
import com.garvotia.Client.R;
import com.garvotia.Client.Utils.LogUtils;
import com.garvotia.Client.Utils.MyAsyncHttpResponseHandler;
import com.garvotia.Client.Utils.MyHttpClient;
import com.garvotia.Client.Utils.SPUtils;
import com.garvotia.Client.Utils.ToastUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

/**
 * 确认订单：列出选中的菜品和总价，选择就餐方式，提交订单后去支付
 */
public class FirmOrderActivity extends BaseActivity {

	private static final int REQUEST_EATWAY = 1;
	/** 配送费（与订单详情显示的一致） */
	private static final double PEISONG_FEI = 2;

	@ViewInject(R.id.layout_left)
	private RelativeLayout layout_left;
	@ViewInject(R.id.title_center)
	private TextView title_center;
	// 菜品列表
	@ViewInject(R.id.lv_firmorder)
	private ListView lv_firmorder;
	// 总价
	@ViewInject(R.id.tv_money)
	private TextView tv_money;
	// 就餐方式
	@ViewInject(R.id.rl_eatway)
	private RelativeLayout rl_eatway;
	@ViewInject(R.id.tv_way)
	private TextView tv_way;
	@ViewInject(R.id.tv_address)
	private TextView tv_address;
	// 捎句话
	@ViewInject(R.id.tv_shao)
	private EditText tv_shao;
	// 配送费
	@ViewInject(R.id.rl_peimoney)
	private LinearLayout rl_peimoney;
	// 提交订单
	@ViewInject(R.id.tv_pay_firmorder)
	private TextView tv_pay_firmorder;

	private String userId;
	private String token;
	private String kitchenId;
	private String totalPrice;
	private int timeDay;
	/** 选中的菜品（份数大于0） */
	private List<Product> products = new ArrayList<Product>();
	/** 就餐方式（-1：未选择，0：自取，1：配送），即 AddressActivity 返回的 item */
	private int item = -1;
	private int addressId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_firmorder);
		ViewUtils.inject(this);
		userId = (String) SPUtils.get(mContext, "userid", "");
		token = (String) SPUtils.get(mContext, "token", "");
		Intent intent = getIntent();
		ShopinfoBean shopinfoBean = (ShopinfoBean) intent.getSerializableExtra("shopinfoBean");
		kitchenId = intent.getStringExtra("kitchenId");
		totalPrice = intent.getStringExtra("str");
		timeDay = intent.getIntExtra("timeDay", 0);
		if (shopinfoBean != null && shopinfoBean.getList() != null) {
			for (Product product : shopinfoBean.getList()) {
				if (product.getQuantity() > 0) {
					products.add(product);
				}
			}
		}
		initView();
	}

	private void initView() {
		layout_left.setVisibility(View.VISIBLE);
		title_center.setVisibility(View.VISIBLE);
		title_center.setText("确认订单");
		tv_money.setText("￥ " + totalPrice);
		tv_way.setText("请选择就餐方式");
		lv_firmorder.setAdapter(new MyAdapter());
	}

	@OnClick({ R.id.layout_left, R.id.rl_eatway, R.id.tv_pay_firmorder })
	public void onclick(View v) {
		switch (v.getId()) {
		case R.id.layout_left:
			finish();
			break;
		// 选择就餐方式
		case R.id.rl_eatway:
			Intent intent = new Intent(mContext, AddressActivity.class);
			startActivityForResult(intent, REQUEST_EATWAY);
			break;
		// 提交订单
		case R.id.tv_pay_firmorder:
			if (item == -1) {
				ToastUtils.showShort(mContext, "请选择就餐方式");
			} else {
				saveOrder();
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_EATWAY && resultCode == RESULT_OK && data != null) {
			item = data.getIntExtra("item", 0);
			addressId = data.getIntExtra("addressId", 0);
			if (item == 0) {
				tv_way.setText("自取");
				rl_peimoney.setVisibility(View.GONE);
				tv_money.setText("￥ " + totalPrice);
			} else {
				tv_way.setText("配送");
				rl_peimoney.setVisibility(View.VISIBLE);
				tv_money.setText("￥ " + (Double.parseDouble(totalPrice) + PEISONG_FEI));
			}
			tv_address.setText(data.getStringExtra("address"));
		}
	}

	/**
	 * 提交订单，成功后去支付
	 */
	private void saveOrder() {
		JSONObject json = new JSONObject();
		json.put("userId", userId);
		json.put("token", token);
		json.put("kitchenId", kitchenId);
		json.put("timeDay", timeDay);
		json.put("note", tv_shao.getText().toString());
		// 配送方式与订单的 deliveryType 一致（1：自取，0：配送）
		if (item == 0) {
			json.put("deliveryType", 1);
		} else {
			json.put("deliveryType", 0);
			json.put("addressId", addressId);
		}
		JSONArray menus = new JSONArray();
		for (Product product : products) {
			JSONObject menu = new JSONObject();
			menu.put("menuId", product.getMenuId());
			menu.put("amount", product.getQuantity());
			menus.add(menu);
		}
		json.put("menus", menus);
		showDialog();
		MyHttpClient.getInstance().postAsyncHttpClient(mContext,
				"http://203.0.113.10/proxy/order/save.htm", json, new MyAsyncHttpResponseHandler() {

					@Override
					public void onSuccess(String jsonString) {
						LogUtils.v("提交订单：" + jsonString);
						disMissDialog();
						JSONObject result = JSONObject.parseObject(jsonString);
						if (result.getIntValue("result") == 0) {
							JSONObject data = result.getJSONObject("data");
							Intent intent = new Intent(mContext, PaymentPlatformActivity.class);
							intent.putExtra("price", String.valueOf(data.getDoubleValue("price")));
							intent.putExtra("orderNo", data.getString("orderNo"));
							startActivity(intent);
							finish();
						} else {
							ToastUtils.showShort(mContext, result.getString("msg"));
						}
					}

					@Override
					public void onFailure(String faileInfo) {
						disMissDialog();
						ToastUtils.showShort(mContext, faileInfo);
					}
				});
	}

	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return products.size();
		}

		@Override
		public Object getItem(int position) {
			return products.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View v, ViewGroup parent) {
			ViewHolder holder;
			if (v == null) {
				holder = new ViewHolder();
				v = View.inflate(mContext, R.layout.lv_firmorder, null);
				holder.tv_foodname = (TextView) v.findViewById(R.id.tv_foodname_lv_firmorder);
				holder.tv_foodnum = (TextView) v.findViewById(R.id.tv_foodnum_lv_firmorder);
				holder.tv_foodprice = (TextView) v.findViewById(R.id.tv_foodprice_lv_firmorder);
				v.setTag(holder);
			} else {
				holder = (ViewHolder) v.getTag();
			}
			Product product = products.get(position);
			holder.tv_foodname.setText(product.getDishesName());
			holder.tv_foodnum.setText("x" + product.getQuantity());
			holder.tv_foodprice.setText("￥ " + product.getAllPrice());
			return v;
		}
	}

	private class ViewHolder {
		TextView tv_foodname, tv_foodnum, tv_foodprice;
	}
}
