/*
 * Shows a kitchen's menu in a ListView with two row layouts, one for category-1 specialties and
 * one for category-0 other dishes, each row carrying a quantity counter. setList supplies the menu
 * items and a parallel list of cart products. getView reads the item for name, price, stock, order
 * count and picture, and reads the product at the same index for the quantity shown. The plus and
 * minus buttons call listeners given by setOnAddNum and setOnSubNum, and each button is tagged
 * with its row position, so one listener pair serves all rows.
 */
package com.garvotia.Client.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvotia.Client.Bean.my.KitchenDetailsData;
import com.garvotia.Client.Bean.my.Product;
import com.garvotia.Client.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class DishesDetailsAdapter extends BaseAdapter {

	private Context context;
	private List<KitchenDetailsData.DataEntity.MenusEntity> menusEntities;
	/**
	 * Must be index-aligned with menusEntities; position n reads products.get(n), so a shorter
	 * list throws.
	 */
	private List<Product> products;// 购物车item对应list

	/**
	 * Attached to a button only when its row is inflated, so both listeners should be set before
	 * the list first draws; later calls reach only rows created afterwards.
	 */
	private View.OnClickListener onSubNum;
	private View.OnClickListener onAddNum;

	public void setList(List<KitchenDetailsData.DataEntity.MenusEntity> menusEntities,
			List<Product> products) {
		this.menusEntities = menusEntities;
		this.products = products;
	}

	public void setOnAddNum(View.OnClickListener onAddNum) {
		this.onAddNum = onAddNum;
	}

	public void setOnSubNum(View.OnClickListener onSubNum) {
		this.onSubNum = onSubNum;
	}

	public DishesDetailsAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		// Null and empty both give 0, so nothing is bound until setList supplies items.
		if (menusEntities == null || menusEntities.size() == 0) {
			return 0;
		}
		return menusEntities.size();
	}

	@Override
	public Object getItem(int position) {
		return menusEntities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Two layouts give the list two recycle pools, so a specialty row is never handed to an
		// other-dish item.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Category 1 maps to type 1; every other category, unknown ones included, maps to type 0.
		return menusEntities.get(position).getCategory() == 1 ? 1 : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// The layout is chosen when a row is first inflated; getItemViewType hands a recycled
			// view only to a row of the same category. A category other than 0 or 1 leaves
			// convertView null, and the inject call after it fails.
			if (menusEntities.get(position).getCategory() == 0) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.lv_shopinfo_other, null);
			} else if (menusEntities.get(position).getCategory() == 1) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.lv_shopinfo_specialty, null);
			}
			holder = new ViewHolder();
			ViewUtils.inject(holder, convertView);
			// Listeners are wired once per inflated row, not per bind, because a recycled row
			// keeps its buttons and their listeners.
			holder.add.setOnClickListener(onAddNum);
			holder.minus.setOnClickListener(onSubNum);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Category 0 rows show a fixed separator in tv_content, and category 1 rows show the
		// item's note; other categories leave the text as it was.
		if (menusEntities.get(position).getCategory() == 0) {
			holder.tv_content.setText("|");
		} else if (menusEntities.get(position).getCategory() == 1) {
			holder.tv_content
					.setText(menusEntities.get(position).getNote());
		}

		holder.tv_lv_money.setText("￥"
				+ menusEntities.get(position).getPrice());
		holder.tv_num_lv_shopinfo.setText("还有"
				+ menusEntities.get(position).getSurplus() + "份");
		holder.tv_pin.setText(menusEntities.get(position).getOrderAmount()
				+ "人品尝过");
		holder.tv_pruductname_lv.setText(menusEntities.get(position).getName());

		// Quantity comes from the cart list at the same index; for example, position 2 shows
		// products.get(2).getQuantity() as text.
		holder.num.setText(products.get(position).getQuantity() + "");
		// Re-tagged on every bind because a recycled button still carries its earlier row's
		// position; a listener can read the current row from the clicked view's tag.
		holder.add.setTag(position);
		holder.minus.setTag(position);
		ImageLoader.getInstance().displayImage(menusEntities.get(position).getImages(),
				holder.iv_dishespictures_lv_shopinfo);
		return convertView;
	}

	class ViewHolder {
		@ViewInject(R.id.iv_dishespictures_lv_shopinfo)
		ImageView iv_dishespictures_lv_shopinfo;
		@ViewInject(R.id.tv_content)
		TextView tv_content;
		@ViewInject(R.id.num)
		TextView num;
		@ViewInject(R.id.add)
		TextView add;
		@ViewInject(R.id.minus)
		TextView minus; //减号
		@ViewInject(R.id.tv_num_lv_shopinfo)
		TextView tv_num_lv_shopinfo;
		@ViewInject(R.id.tv_lv_money)
		TextView tv_lv_money;
		@ViewInject(R.id.tv_pin)
		TextView tv_pin;
		@ViewInject(R.id.tv_pruductname_lv)
		TextView tv_pruductname_lv;
	}

}
