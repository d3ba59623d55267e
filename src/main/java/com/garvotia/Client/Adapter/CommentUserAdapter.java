/*
 * Shows the user's own comments. Each row holds the kitchen's image and name, the comment text, a
 * formatted time, an optional picture and a five-star rating. setList passes in the CommentBean
 * entries, and getView reuses comment_item rows through a ViewHolder. Because rows are reused,
 * every call resets every view: it clears the kitchen fields when no kitchen is present, hides the
 * picture when imgs is null or empty, and repaints all five stars. Images load through the shared
 * ImageLoader instance.
 */
package com.garvotia.Client.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvotia.Client.Bean.my.CommentBean;
import com.garvotia.Client.Customview.MyImageView;
import com.garvotia.Client.R;
import com.garvotia.Client.Utils.DataUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 我的评论：每行是评论的厨房（头像、名称）、评论内容、图片、时间和星级
 */
public class CommentUserAdapter extends BaseAdapter {

	private Context context;
	private List<CommentBean.DataEntity> dataEntities;

	public CommentUserAdapter(Context context) {
		this.context = context;
	}

	public void setList(List<CommentBean.DataEntity> dataEntities) {
		this.dataEntities = dataEntities;
	}

	@Override
	public int getCount() {
		if (dataEntities == null) {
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.comment_item, null);
			holder = new ViewHolder();
			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CommentBean.DataEntity entity = dataEntities.get(position);
		// With no kitchen, the image and name are blanked so a reused row does not keep the
		// previous comment's kitchen.
		if (entity.getKitchen() != null) {
			ImageLoader.getInstance().displayImage(entity.getKitchen().getImage(), holder.lvv);
			holder.tv_name.setText(entity.getKitchen().getName());
		} else {
			holder.lvv.setImageDrawable(null);
			holder.tv_name.setText("");
		}
		holder.tv_content.setText(entity.getContent());
		holder.tv_time.setText(DataUtils.getStrTime(entity.getCreateTime()));
		// 没有图片时不显示
		if (entity.getImgs() == null || "".equals(entity.getImgs())) {
			// GONE removes the picture from the layout, so a row without an image leaves no empty
			// space for it.
			holder.iv.setVisibility(View.GONE);
		} else {
			holder.iv.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(entity.getImgs(), holder.iv);
		}
		// 评分：1 五颗星，2 三颗星，3 一颗星
		int stars = 0;
		// Any contentType other than 1, 2 or 3 leaves stars at 0, so all five stars show empty.
		if (entity.getContentType() == 1) {
			stars = 5;
		} else if (entity.getContentType() == 2) {
			stars = 3;
		} else if (entity.getContentType() == 3) {
			stars = 1;
		}
		ImageView[] starViews = { holder.imageView1, holder.imageView2,
				holder.imageView3, holder.imageView4, holder.imageView5 };
		// Stars fill from the left. With stars = 3, indexes 0, 1 and 2 get star_active and indexes
		// 3 and 4 get star. Every star is set on each call so a reused row drops its old rating.
		for (int i = 0; i < starViews.length; i++) {
			starViews[i].setImageResource(i < stars ? R.drawable.star_active
					: R.drawable.star);
		}
		return convertView;
	}

	class ViewHolder {
		@ViewInject(R.id.lvv)
		MyImageView lvv;
		@ViewInject(R.id.tv_name)
		TextView tv_name;
		@ViewInject(R.id.tv_content)
		TextView tv_content;
		@ViewInject(R.id.tv_time)
		TextView tv_time;
		@ViewInject(R.id.iv)
		ImageView iv;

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
