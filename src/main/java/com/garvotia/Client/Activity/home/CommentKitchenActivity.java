/*
 * Shows diners' comments on one kitchen, split across three pages that are switched either by
 * swiping a ViewPager or by a RadioGroup above it. onCreate parses the kitchen id from a string
 * extra, and every page is a FragmentCommentKitchen built with that id and a type of 1, 2 or 3.
 * onCheckedChanged moves the pager to the page that matches the checked button, and onPageSelected
 * checks the button that matches the page, so the two controls stay in step. The back arrow
 * finishes the activity.
 */
package com.garvotia.Client.Activity.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvotia.Client.Customview.MyViewPager;
import com.garvotia.Client.Fragment.FragmentCommentKitchen;
import com.garvotia.Client.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 厨房评价界面
 */
public class CommentKitchenActivity extends FragmentActivity implements
		OnCheckedChangeListener, OnPageChangeListener {

	/**
	 * Page indexes 0 to 2, shared by the adapter, the radio handler and the page listener; the
	 * type handed to each fragment is the index plus one.
	 */
	public static final int HAO = 0;
	public static final int ZHONG = 1;
	public static final int CHA = 2;

	@ViewInject(R.id.rg)
	private RadioGroup rg;
	@ViewInject(R.id.rb_hao)
	private RadioButton rb_hao;
	@ViewInject(R.id.rb_zhong)
	private RadioButton rb_zhong;
	@ViewInject(R.id.rb_cha)
	private RadioButton rb_cha;
	@ViewInject(R.id.vp_commentkitchen)
	private MyViewPager vp_commentkitchen;
	private int kitchenId;

	/** 返回箭头 */
	@ViewInject(R.id.layout_left)
	private RelativeLayout layout_left;
	/** 中间标题栏 */
	@ViewInject(R.id.title_center)
	private TextView title_center;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_comment);
		ViewUtils.inject(this);
		// The starting intent must carry kitchenId as a numeric string; a missing or non-numeric
		// value makes parseInt throw NumberFormatException.
		kitchenId = Integer.parseInt(getIntent().getStringExtra("kitchenId"));
		initview();
	}

	private void initview() {
		title_center.setVisibility(View.VISIBLE);
		layout_left.setVisibility(View.VISIBLE);
		title_center.setText("饭友评价");
		rg.setOnCheckedChangeListener(this);
		MyAdapter adapter = new MyAdapter(getSupportFragmentManager());
		vp_commentkitchen.setAdapter(adapter);
		// With three pages, a limit of 3 keeps every page alive once created, so switching between
		// them does not rebuild the fragments.
		vp_commentkitchen.setOffscreenPageLimit(3);
		vp_commentkitchen.setOnPageChangeListener(this);
	}

	/**
	 * xUtils binds this method to the back arrow through the annotation after ViewUtils.inject
	 * runs.
	 */
	@OnClick(R.id.layout_left)
	private void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_left:
			CommentKitchenActivity.this.finish();
			break;

		default:
			break;
		}
	}

	/** 评价类型切换 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// setCurrentItem fires onPageSelected, which sets checked on the button that is already
		// checked, so no further change event follows and the loop stops.
		switch (checkedId) {
		case R.id.rb_hao:
			vp_commentkitchen.setCurrentItem(HAO);
			break;
		case R.id.rb_zhong:
			vp_commentkitchen.setCurrentItem(ZHONG);
			break;
		case R.id.rb_cha:
			vp_commentkitchen.setCurrentItem(CHA);
			break;

		default:
			break;
		}
	}

	class MyAdapter extends FragmentPagerAdapter {

		public MyAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Positions outside 0 to 2 would return null, but getCount limits the pager to exactly
			// those three.
			Fragment fragment = null;
			switch (position) {
			case HAO:
				Bundle bundle1 = new Bundle();
				bundle1.putInt("type", 1);
				bundle1.putInt("kitchenId", kitchenId);
				fragment = FragmentCommentKitchen.newInstance(bundle1);
				break;
			case ZHONG:
				Bundle bundle2 = new Bundle();
				bundle2.putInt("type", 2);
				bundle2.putInt("kitchenId", kitchenId);
				fragment = FragmentCommentKitchen.newInstance(bundle2);
				break;
			case CHA:
				Bundle bundle3 = new Bundle();
				bundle3.putInt("type", 3);
				bundle3.putInt("kitchenId", kitchenId);
				fragment = FragmentCommentKitchen.newInstance(bundle3);
				break;
			}
			return fragment;
		}

		@Override
		public int getCount() {
			// Must match the number of cases in getItem.
			return 3;
		}

	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int position) {
		// Keeps the radio buttons in step with swipes; the resulting onCheckedChanged only moves
		// the pager to the page it is already on.
		if (position == HAO) {
			rb_hao.setChecked(true);
		} else if (position == ZHONG) {
			rb_zhong.setChecked(true);
		} else if (position == CHA) {
			rb_cha.setChecked(true);
		}
	}

}
