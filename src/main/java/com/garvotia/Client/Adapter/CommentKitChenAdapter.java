/*
 * Binds kitchen comment entries to rows of the comment_kitchen_item layout for a ListView. setList
 * hands over the list, getCount sizes it, and getView fills each row through a recycled
 * ViewHolder. A row shows the commenter's avatar and name, the comment text, a time string from
 * DataUtils.getStrTime and a five-star strip picked by contentType.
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

import com.garvotia.Client.Bean.my.KitChenCommentBean;
import com.garvotia.Client.Customview.MyImageView;
import com.garvotia.Client.R;
import com.garvotia.Client.Utils.DataUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CommentKitChenAdapter extends BaseAdapter {

	private Context context;
	/**
	 * getCount reads this without a null check, so setList must be called with a list before the
	 * adapter is attached to a view.
	 */
	private List<KitChenCommentBean.DataEntity> dataEntities;

	public CommentKitChenAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Stores the reference without notifying observers; call notifyDataSetChanged afterwards to
	 * redraw.
	 */
	public void setList(List<KitChenCommentBean.DataEntity> dataEntities) {
		this.dataEntities = dataEntities;
	}

	@Override
	public int getCount() {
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

	@SuppressLint("SimpleDateFormat")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflation and injection happen only for fresh rows; a recycled view brings its holder
		// back in the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.comment_kitchen_item, null);
			holder = new ViewHolder();
			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The avatar goes through the shared ImageLoader instance into lvv, which is reused across
		// rows, so each bind starts a new load for the current position.
		ImageLoader.getInstance().displayImage(dataEntities.get(position)
				.getUser().getImage(), holder.lvv);
		holder.tv_name.setText(dataEntities.get(position).getUser().getName());
		holder.tv_content.setText(dataEntities.get(position).getContent());
		holder.tv_time.setText(DataUtils.getStrTime(dataEntities
				.get(position).getCreateTime()));
		// Star mapping is 1 gives five lit stars, 2 gives three and 3 gives one; other values set
		// nothing, so the stars stay as the previous bind left them.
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

	class ViewHolder {
		@ViewInject(R.id.lvv)
		MyImageView lvv;
		@ViewInject(R.id.textView1)
		TextView textView1;
		@ViewInject(R.id.tv_name)
		TextView tv_name;
		@ViewInject(R.id.tv_content)
		TextView tv_content;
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
