/*
 * Lists the dishes of one order's detail, each row showing a dish name, its count and its price
 * from an OrderDetailBean detail entry. setList supplies the entries, and getCount is zero while
 * none are set. getView reuses orderdeatil_item rows through a ViewHolder kept as the view's tag.
 */
package com.garvotia.Client.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garvotia.Client.Bean.my.OrderDetailBean;
import com.garvotia.Client.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

/**
 * 订单详情里的菜品列表：菜名、份数、单价
 */
public class OrderDeatilAdapter extends BaseAdapter {

	private Context context;
	private List<OrderDetailBean.DataEntity.DetailsEntity> detailsEntities;

	public OrderDeatilAdapter(Context context) {
		this.context = context;
	}

	public void setList(List<OrderDetailBean.DataEntity.DetailsEntity> detailsEntities) {
		this.detailsEntities = detailsEntities;
	}

	@Override
	public int getCount() {
		if (detailsEntities == null) {
			return 0;
		}
		return detailsEntities.size();
	}

	@Override
	public Object getItem(int position) {
		// Needs a non-null list from setList and a position within its size.
		return detailsEntities.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are simply the positions, so they change when the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.orderdeatil_item, null);
			holder = new ViewHolder();
			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_deatilName.setText(detailsEntities.get(position).getName());
		// The count gets a leading " * ", so an amount of 2 reads " * 2".
		holder.tv_deatilPart.setText(" * " + detailsEntities.get(position).getAmount());
		// Whatever getPrice returns is appended as text after the yuan sign, so a price of 12
		// reads "￥ 12".
		holder.tv_deatilPrice.setText("￥ " + detailsEntities.get(position).getPrice());
		return convertView;
	}

	class ViewHolder {
		@ViewInject(R.id.tv_deatilName)
		TextView tv_deatilName;
		@ViewInject(R.id.tv_deatilPart)
		TextView tv_deatilPart;
		@ViewInject(R.id.tv_deatilPrice)
		TextView tv_deatilPrice;
	}

}
