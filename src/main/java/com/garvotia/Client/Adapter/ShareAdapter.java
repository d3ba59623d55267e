/*
 * Backs a grid of share choices, each cell showing an icon resource from images and a label from
 * str at the same index. The cell count comes from str alone. getView indexes both arrays with the
 * same position, so setImages must supply at least as many entries as setStr.
 */
package com.garvotia.Client.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvotia.Client.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 分享方式的宫格：每格一个图标和一个名称，images和str按下标一一对应
 */
public class ShareAdapter extends BaseAdapter {

	private Context context;
	private int[] images;
	private String[] str;

	public ShareAdapter(Context context) {
		this.context = context;
	}

	public void setImages(int[] images) {
		this.images = images;
	}

	public void setStr(String[] str) {
		this.str = str;
	}

	@Override
	public int getCount() {
		// The grid stays empty until setStr is called, whether or not images is set.
		if (str == null) {
			return 0;
		}
		return str.length;
	}

	@Override
	public Object getItem(int position) {
		// The item at a position is its label text, not the icon.
		return str[position];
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
					R.layout.s_share_grid_item, null);
			holder = new ViewHolder();
			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.ivshareItem.setImageResource(images[position]);
		holder.tvShareItem.setText(str[position]);
		return convertView;
	}

	class ViewHolder {
		@ViewInject(R.id.ivshareItem)
		ImageView ivshareItem;
		@ViewInject(R.id.tvShareItem)
		TextView tvShareItem;
	}

}
