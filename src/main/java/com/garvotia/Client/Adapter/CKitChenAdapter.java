/*
 * Feeds a ListView with comment rows built from a list of KitChenCommentBean.DataEntity items, one
 * row per entry. The caller hands over the list with setList, getCount sizes the list, and getView
 * binds each row. Rows are reused through a ViewHolder whose fields xUtils injects from the
 * lv_comment_activity layout. Each row shows an optional attached image, the author's avatar and
 * name, the text, a time string from DataUtils.getStrTime and a five-star strip chosen from
 * contentType.
 */
package com.garvotia.Client.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvotia.Client.Bean.my.KitChenCommentBean;
import com.garvotia.Client.Customview.MyImageView;
import com.garvotia.Client.R;
import com.garvotia.Client.Utils.DataUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CKitChenAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Held by reference, not copied, so later edits by the caller appear on the next redraw; stays
	 * null until setList is called.
	 */
	private List<KitChenCommentBean.DataEntity> dataEntities;

	/**
	 * Only swaps the reference and notifies no observers, so the caller calls notifyDataSetChanged
	 * for the list to redraw.
	 */
	public void setList(List<KitChenCommentBean.DataEntity> dataEntities) {
		this.dataEntities = dataEntities;
	}

	public CKitChenAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		// Null and empty both give 0, so the adapter can be attached before any data arrives, and
		// getView is then never asked for a row.
		if (dataEntities == null || dataEntities.size() == 0) {
			return 0;
		}
		return dataEntities.size();
	}

	@Override
	public Object getItem(int position) {
		return dataEntities.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Uses the position as the id, so ids shift whenever the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A row is inflated and injected only when no recycled view is offered; the holder stored
		// as the tag lets later binds skip the view lookups.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.lv_comment_activity, null);
			holder = new ViewHolder();
			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// A null or empty image string hides the attached picture with GONE, so rows without one
		// take no space for it.
		if (dataEntities.get(position).getImgs() == null
				|| "".equals(dataEntities.get(position).getImgs())) {
			holder.iv.setVisibility(View.GONE);
		} else {
			// a recycled row may have hidden the image before
			holder.iv.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(
					dataEntities.get(position).getImgs(), holder.iv);
		}

		ImageLoader.getInstance().displayImage(dataEntities.get(position)
				.getUser().getImage(), holder.iv_author);
		holder.tv_commentcontent.setText(dataEntities.get(position)
				.getContent());
		holder.tv_name_comment.setText(dataEntities.get(position).getUser()
				.getName());
		holder.tv_time.setText(DataUtils.getStrTime(dataEntities
				.get(position).getCreateTime()));

		// contentType 1 lights five stars, 2 lights three and 3 lights one; any other value sets
		// no star, so the row keeps the icons it last showed, from the layout or a recycled row.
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
	 * ViewUtils.inject binds each field to the view carrying its annotated id inside the inflated
	 * row.
	 */
	class ViewHolder {
		@ViewInject(R.id.iv)
		ImageView iv;
		@ViewInject(R.id.iv_author)
		MyImageView iv_author;
		@ViewInject(R.id.tv_commentcontent)
		TextView tv_commentcontent;
		@ViewInject(R.id.tv_name_comment)
		TextView tv_name_comment;
		@ViewInject(R.id.tv_time)
		TextView tv_time;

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
