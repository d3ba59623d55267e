/*
 * Pages a ViewPager through a list of ready-made ImageViews. Each view is added to the pager when
 * its page is created and removed when the page is destroyed, and the ImageView itself serves as
 * the page key.
 */
package com.garvotia.Client.Adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * 轮播图片的适配器，每页是一张ImageView
 */
public class ViewPagerAdapter extends PagerAdapter {

	private List<ImageView> imageViews;

	public void setList(List<ImageView> imageViews) {
		this.imageViews = imageViews;
	}

	@Override
	public int getCount() {
		if (imageViews == null) {
			return 0;
		}
		return imageViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Identity comparison works because instantiateItem returns the very view it added to the
		// container.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = imageViews.get(position);
		container.addView(imageView);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

}
