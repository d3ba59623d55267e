/*
 * Fills a list with delivery addresses, one row per MyDeliveryAddressDataBeen, showing contact
 * person, phone, address and tag. The caller passes in the list with setList, and getCount reports
 * zero until then. getView reads the same list by position. It inflates lv_address_activity only
 * when no row view is offered for reuse, and keeps the row's TextViews in a ViewHolder stored as
 * the view's tag, so reused rows skip the lookup.
 */
package com.garvotia.Client.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garvotia.Client.Been.MyDeliveryAddressDataBeen;
import com.garvotia.Client.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

/**
 * 选择就餐地址时的送餐地址列表：联系人、电话、地址、标签
 */
public class AddressAdapter extends BaseAdapter {

	private Context context;
	private List<MyDeliveryAddressDataBeen> list;

	public AddressAdapter(Context context) {
		this.context = context;
	}

	/**
	 * The list is kept by reference, not copied, and nothing here refreshes the rows, so the
	 * caller must notify the adapter after changing it.
	 */
	public void setList(List<MyDeliveryAddressDataBeen> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		if (list == null) {
			return 0;
		}
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Assumes setList has supplied a non-null list and the position is within its size.
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.lv_address_activity, null);
			holder = new ViewHolder();
			// xUtils fills each @ViewInject field of the holder from the matching id in the
			// freshly inflated row.
			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_name_lv_deliveryaddress.setText(list.get(position).getPerson());
		holder.tv_phone.setText(list.get(position).getMobile());
		holder.tv_address.setText(list.get(position).getAddress());
		holder.tv_type.setText(list.get(position).getTag());
		return convertView;
	}

	class ViewHolder {
		@ViewInject(R.id.tv_name_lv_deliveryaddress)
		TextView tv_name_lv_deliveryaddress;
		@ViewInject(R.id.tv_phone)
		TextView tv_phone;
		@ViewInject(R.id.tv_address)
		TextView tv_address;
		@ViewInject(R.id.tv_type)
		TextView tv_type;
	}

}
