/*
 * Lists nearby comments in ListView rows from the lv_find_item layout, each pairing the commenting
 * user with the kitchen commented on. The caller's latitude and longitude strings are fixed at
 * construction and reused for every row's distance. setList supplies the comments, and getView
 * binds them through a recycled ViewHolder. A row shows the user's avatar, name, text and
 * formatted time, the kitchen's picture, name, order count and address, the distance to the
 * kitchen, and a five-star strip chosen from contentType.
 */
package com.garvotia.Client.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvotia.Client.Bean.my.NearbyComment;
import com.garvotia.Client.Customview.MyImageView;
import com.garvotia.Client.Fragment.BaseFragment;
import com.garvotia.Client.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class NearbyCommentAdapter extends BaseAdapter {

	private Context context;
	private List<NearbyComment.DataEntity> dataEntities;
	/**
	 * Kept as strings and parsed on each bind; no setter exists, so a new position needs a new
	 * adapter.
	 */
	private String lat;
	private String lon;

	public NearbyCommentAdapter(Context context, String lat, String lon) {
		this.context = context;
		this.lat = lat;
		this.lon = lon;
	}

	/**
	 * Swaps the reference only; call notifyDataSetChanged afterwards to redraw.
	 */
	public void setList(List<NearbyComment.DataEntity> dataEntities) {
		this.dataEntities = dataEntities;
	}

	@Override
	public int getCount() {
		// Reads the list directly, so setList must run before the adapter is attached.
		return dataEntities.size();
	}

	@Override
	public Object getItem(int position) {
		return dataEntities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Silences the lint warning about SimpleDateFormat without a Locale; the pattern below formats
	 * with the device's default locale.
	 */
	@SuppressLint("SimpleDateFormat")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.lv_find_item, null);
			holder = new ViewHolder();
			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Built anew on each bind and shared by both image loads, so the user and kitchen pictures
		// both show mobile_head while loading and when a load fails.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.mobile_head)
				.showImageOnFail(R.drawable.mobile_head).build();
		ImageLoader.getInstance().displayImage(dataEntities.get(position)
				.getUser().getImage(), holder.ivAuthorUser, options);

		holder.tvNameUser.setText(dataEntities.get(position).getUser()
				.getUsername()); //发布评论用户名称
		holder.tvComment
				.setText(dataEntities.get(position).getContent());
		// createTime is read as epoch milliseconds and printed in the device's default time zone;
		// for example, 0 gives 1970-01-01 00:00 on a UTC device.
		SimpleDateFormat formatter = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm");
		Date curDate = new Date(dataEntities.get(position).getCreateTime());
		String str = formatter.format(curDate);
		holder.tvTime.setText(str);

		ImageLoader.getInstance().displayImage(dataEntities.get(position)
				.getKitchen().// 获取的门店头像
				getImage(), holder.ivAuthorChufang, options);
		holder.tvNameChufang.setText(// 获取的门店名称
				dataEntities.get(position).getKitchen()
						.getName());
		holder.tvPinchang// 获取的门店尝试过的次数
				.setText(dataEntities.get(position)
						.getKitchen().getOrderAmount() + "人品尝过");
		holder.tvAddressChufang.setText(// 获取的门店地址
				dataEntities.get(position).getKitchen().getAddress());
		// The check skips null and an empty lon (no location saved yet); a non-numeric lon still
		// reaches parseDouble and throws. If the check fails, tvJuli is not updated and keeps
		// whatever text it had before, including a recycled row's text.
		if (lon != null && !"".equals(lon)) {
			// 计算距离
			holder.tvJuli.setText(BaseFragment.getDistance(
					Double.parseDouble(lon),
					Double.parseDouble(lat),
					dataEntities.get(position).getKitchen()
							.getLon(),//门店经度
					dataEntities.get(position).getKitchen().getLat())//门店纬度
					+ "米");
		}
		// contentType 1 lights five stars, 2 lights three and 3 lights one; any other value sets
		// none, so the stars keep what a recycled row showed.
		if (dataEntities.get(position).getContentType() == 1) {
			holder.imageView1.setImageResource(R.drawable.star_active);
			holder.imageView2.setImageResource(R.drawable.star_active);
			holder.imageView3.setImageResource(R.drawable.star_active);
			holder.imageView4.setImageResource(R.drawable.star_active);
			holder.imageView5.setImageResource(R.drawable.star_active);
		} else if (dataEntities.get(position).getContentType() == 2) {
			holder.imageView1.setImageResource(R.drawable.star_active);
			holder.imageView2.setImageResource(R.drawable.star_active);
			holder.imageView3.setImageResource(R.drawable.star_active);
			holder.imageView4.setImageResource(R.drawable.star);
			holder.imageView5.setImageResource(R.drawable.star);

		} else if (dataEntities.get(position).getContentType() == 3) {
			holder.imageView1.setImageResource(R.drawable.star_active);
			holder.imageView2.setImageResource(R.drawable.star);
			holder.imageView3.setImageResource(R.drawable.star);
			holder.imageView4.setImageResource(R.drawable.star);
			holder.imageView5.setImageResource(R.drawable.star);
		}

		return convertView;
	}

	/**
	 * ViewUtils.inject fills each field from the view with its annotated id, so the user and
	 * kitchen halves of the row share one holder.
	 */
	class ViewHolder {
		@ViewInject(R.id.iv_author_user)
		MyImageView ivAuthorUser;
		@ViewInject(R.id.tv_name_user)
		TextView tvNameUser;
		@ViewInject(R.id.tv_comment)
		TextView tvComment;
		@ViewInject(R.id.tv_time)
		TextView tvTime;
		@ViewInject(R.id.iv_author_chufang)
		MyImageView ivAuthorChufang;
		@ViewInject(R.id.tv_name_chufang)
		TextView tvNameChufang;
		@ViewInject(R.id.tv_pinchang)
		TextView tvPinchang;
		@ViewInject(R.id.tv_address_chufang)
		TextView tvAddressChufang;
		@ViewInject(R.id.tv_juli)
		TextView tvJuli;

		@ViewInject(R.id.imageView1)
		ImageView imageView1;
		@ViewInject(R.id.imageView2)
		ImageView imageView2;
		@ViewInject(R.id.imageView3)
		ImageView imageView3;
		@ViewInject(R.id.imageView4)
		ImageView imageView4;
		@ViewInject(R.id.imageView5)
		ImageView imageView5;

	}

}
