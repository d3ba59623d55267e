/*
 * Shows one dish from a kitchen menu, with a quantity stepper and a checkout button. The dish
 * fields, the running order total and the whole ShopinfoBean arrive as intent extras. Each plus or
 * minus tap updates the shown count, recomputes the total from the passed-in total and the net
 * change, and writes the new quantity and subtotal into the matching Product of that bean.
 * Checkout forwards the same bean, kitchen id, total text and day value to FirmOrderActivity,
 * provided the shown total is not "0" or "0.0" and a user id is stored.
 */
package com.garvotia.Client.Activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvotia.Client.Activity.BaseActivity;
import com.garvotia.Client.Bean.my.Product;
import com.garvotia.Client.Bean.my.ShopinfoBean;
import com.garvotia.Client.R;
import com.garvotia.Client.Utils.SPUtils;
import com.garvotia.Client.Utils.ToastUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 菜品详情界面
 */
public class DishesActivity extends BaseActivity {

	/** 标题 */
	@ViewInject(R.id.title_center)
	private TextView title_center;
	/** 左边箭头 */
	@ViewInject(R.id.layout_left)
	private RelativeLayout layout_left;
	
	
	/** +- */
	@ViewInject(R.id.minusC)
	private TextView minus;

	@ViewInject(R.id.numC)
	private TextView num;

	@ViewInject(R.id.addC)
	private TextView add;
	/**
	 * Current count of this dish, starting from the "num" extra; the buttons keep it between 0 and
	 * surplus.
	 */
	private int numC;

	/** 图片，简介，价格，剩余，品尝人数 */
	/** 图片 */
	@ViewInject(R.id.iv_dishespictures_lv_shopinfoC)
	private ImageView iv_dishespictures_lv_shopinfo;
	/** 内容 */
	@ViewInject(R.id.tv_contentC)
	private TextView tv_content;
	/** 价格 */
	@ViewInject(R.id.tv_lv_moneyC)
	private TextView tv_lv_money;
	/** 剩余 */
	@ViewInject(R.id.tv_num_lv_shopinfoC)
	private TextView tv_num_lv_shopinfo;
	/** 品尝人数 */
	@ViewInject(R.id.tv_pinC)
	private TextView tv_pin;
	/** 菜品具体名字 */
	@ViewInject(R.id.tv_pruductname_lvC)
	private TextView tv_pruductname_lv;
	private String image;

	private String name;

	private String note;

	private String price;

	/**
	 * Portions left, the upper bound for numC; it defaults to 0 when the extra is missing, which
	 * blocks every add.
	 */
	private int surplus;

	private int orderAmount;
	/** 总价格 */
	@ViewInject(R.id.tv_money_shopinfoC)
	private TextView tv_money_shopinfo;
	/**
	 * Order total when the screen opened; each tap parses it and price as doubles, so both must be
	 * numeric strings.
	 */
	private String allPrice;
	private int timeDay;
	private String kitchenId;
	private String totalPrice;
	/**
	 * countDelta counts the net plus and minus taps made on this screen, starting from 0.
	 */
	private int countDelta =0;
	private List<Product> products;
	private int dishPosition;
	private ShopinfoBean shopinfoBean;
	private String userId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dishes);
		ViewUtils.inject(this);
		// An empty userId means no stored login, and checkout then refuses to continue.
		userId = (String) SPUtils.get(mContext, "userid", "");
		init();
		initView();
	}

	/**
	 * 初始化数值
	 */
	private void init() {

		Intent intent = getIntent();
		numC = intent.getIntExtra("num", 0);
		image = intent.getStringExtra("image");
		name = intent.getStringExtra("name");
		note = intent.getStringExtra("note");
		price = intent.getStringExtra("price");
		surplus = intent.getIntExtra("surplus", 0);
		orderAmount = intent.getIntExtra("orderAmount", 0);
		allPrice = intent.getStringExtra("allPrice");
		timeDay  = intent.getIntExtra("timeDay", 0);
		kitchenId  = intent.getStringExtra("kitchenId");
		totalPrice = intent.getStringExtra("str");
		// The shopinfoBean extra is required: getList is called on it directly, so a missing extra
		// throws NullPointerException here.
		shopinfoBean = (ShopinfoBean) intent.getSerializableExtra("shopinfoBean") ;
		products = shopinfoBean.getList();
		// dishPosition is the index of this dish in products; both buttons write the count and subtotal back
		// to that entry.
		dishPosition = intent.getIntExtra("arg2", 0);

	}

	private void initView() {
		layout_left.setVisibility(View.VISIBLE);
		title_center.setVisibility(View.VISIBLE);
		title_center.setText("菜品详情");
		// 放值
		ImageLoader.getInstance().displayImage(image,iv_dishespictures_lv_shopinfo);
		tv_content.setText(note);
		tv_lv_money.setText("￥ " + price);
		tv_num_lv_shopinfo.setText("还有" + surplus + "份");
		tv_pin.setText(orderAmount + "人品尝过");
		tv_pruductname_lv.setText(name);
		num.setText("" + numC);
		tv_money_shopinfo.setText(allPrice);
		ToastUtils.showShort(mContext, "allPrice="+allPrice);
		ToastUtils.showShort(mContext, "numC="+numC);
		ToastUtils.showShort(mContext, "price="+price);


	}
	
	@OnClick({R.id.minusC, R.id.addC, R.id.tv_balance_shopinfoC })
	public void onclick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.minusC:
			// The count never goes below 0; at 0 a toast is shown and nothing else changes.
			if (numC > 0) {
				numC--;
				countDelta--;
				num.setText(numC + "");
				// The total is the passed-in allPrice plus the change made here times the unit
				// price. For example, with allPrice "20.0", price "5.5" and two adds,
				// it is 20 + 2 × 5.5 = 31.0.
				double total = Double.parseDouble(allPrice) + countDelta * (Double.parseDouble(price));
				tv_money_shopinfo.setText(total +"");
				// Writes the subtotal back to this dish's Product, for example 3 × 5.5 = 16.5, so
				// the forwarded bean carries the edited quantity.
				products.get(dishPosition).setQuantity(numC);
				products.get(dishPosition).setAllPrice(numC * (Double.parseDouble(price)));

			} else {
				ToastUtils.showShort(mContext, "不能再减了");

			}
			break;
		case R.id.addC:
			// Adds stop at the remaining portions, for example with surplus 4 and numC 4 the tap
			// only shows a toast.
			if (numC < surplus) {
				numC++;
				countDelta++;
				num.setText(numC + "");
				double total = Double.parseDouble(allPrice) + countDelta * (Double.parseDouble(price));
				tv_money_shopinfo.setText(total +"");
				products.get(dishPosition).setQuantity(numC);
				products.get(dishPosition).setAllPrice(numC * (Double.parseDouble(price)));
			} else {
				ToastUtils.showShort(mContext, "不能再加了");
			}
			break;
		case R.id.tv_balance_shopinfoC: // 结算
			// The total is read back from the screen, so it is either the original allPrice text
			// or the string form of the last recomputed double.
			totalPrice = tv_money_shopinfo.getText().toString().trim();
			// Only the exact texts "0.0" and "0" are treated as an empty order.
			if("0.0".equals(totalPrice) || "0".equals(totalPrice)){
				ToastUtils.showShort(mContext, "请选择菜品");
			}else{
				if ((userId != null) && (!"".equals(userId))) {
					intent = new Intent();
					intent.setClass(mContext, FirmOrderActivity.class);
					// The bean carries the quantities and subtotals edited on this screen, so the
					// order screen sees them.
					intent.putExtra("shopinfoBean", shopinfoBean);
					intent.putExtra("kitchenId", kitchenId);
					intent.putExtra("str", totalPrice);
					intent.putExtra("timeDay", timeDay);
					startActivity(intent);
				} else {
					ToastUtils.showShort(mContext, "请先登录！");
				}
			}
			break;
		default:
			break;
		}
	}
}
