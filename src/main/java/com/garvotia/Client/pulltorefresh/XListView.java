/*
 * Extends ListView with a pull-down header that triggers a refresh and an optional tappable footer
 * that triggers loading more. onTouchEvent tracks raw finger movement while the list sits at its
 * first row: downward moves grow the header by the distance divided by OFFSET_RADIO. On release, a
 * header taller than its content height enters the refreshing state and calls onRefresh; a shorter
 * one collapses. A footer tap calls onLoadMore, and further taps are ignored until stopLoadMore.
 * The listener must call stopRefresh and stopLoadMore when its work ends, because mRefreshing
 * blocks new pulls and mLoading blocks new taps.
 */
package com.garvotia.Client.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garvotia.Client.R;

/**
 * 下拉刷新、点击加载更多的ListView。
 * 第0行是下拉头（调用者取数据时位置要减一），setPullLoadEnable(true)后最后一行是“查看更多”。
 */
public class XListView extends ListView {

	/** 下拉时的阻力，手指移动的距离除以它才是头部露出的高度 */
	private static final float OFFSET_RADIO = 1.8f;

	private IXListViewListener mListViewListener;

	// 头部
	private LinearLayout mHeaderView;
	private View mHeaderContent;
	private TextView mHeaderHint;
	private ImageView mHeaderArrow;
	private ProgressBar mHeaderProgress;
	/** 头部内容的高度，露出超过它松手就刷新 */
	private int mHeaderHeight;
	private boolean mRefreshing = false;

	// 底部
	private LinearLayout mFooterView;
	private View mFooterContent;
	private TextView mFooterHint;
	private ProgressBar mFooterProgress;
	/**
	 * The footer is added to the list once, on the first enable; disabling it later only hides its
	 * content.
	 */
	private boolean mFooterAdded = false;
	private boolean mEnablePullLoad = false;
	private boolean mLoading = false;

	/**
	 * -1 means no position has been recorded since the last release; the first event of the next
	 * gesture seeds it.
	 */
	private float mLastY = -1;
	/** 本次触摸是否在拉头部 */
	private boolean mPulling = false;

	public XListView(Context context) {
		super(context);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initWithContext(context);
	}

	private void initWithContext(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		mHeaderView = (LinearLayout) inflater.inflate(R.layout.xlistview_header, null);
		mHeaderContent = mHeaderView.findViewById(R.id.xlistview_header_content);
		mHeaderHint = (TextView) mHeaderView.findViewById(R.id.xlistview_header_hint_textview);
		mHeaderArrow = (ImageView) mHeaderView.findViewById(R.id.xlistview_header_arrow);
		mHeaderProgress = (ProgressBar) mHeaderView.findViewById(R.id.xlistview_header_progressbar);
		// The content height from the inflated layout is the release threshold and the height held
		// while refreshing.
		mHeaderHeight = mHeaderContent.getLayoutParams().height;
		// 平时头部高度为0，看不到。ListView 把行高 0 当作不限高度，所以外面再包一层，改的是里面这层的高度
		LinearLayout headerHolder = new LinearLayout(context);
		headerHolder.addView(mHeaderView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 0));
		// Added as a non-selectable header, so it is adapter position 0 and every data row is
		// shifted by one.
		addHeaderView(headerHolder, null, false);

		mFooterView = (LinearLayout) inflater.inflate(R.layout.xlistview_footer, null);
		mFooterContent = mFooterView.findViewById(R.id.xlistview_footer_content);
		mFooterHint = (TextView) mFooterView.findViewById(R.id.xlistview_footer_hint_textview);
		mFooterProgress = (ProgressBar) mFooterView.findViewById(R.id.xlistview_footer_progressbar);
		mFooterContent.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	/**
	 * 打开或关闭底部的“查看更多”
	 */
	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		if (enable && !mFooterAdded) {
			addFooterView(mFooterView, null, false);
			mFooterAdded = true;
		}
		mFooterContent.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	/**
	 * 刷新完成，收起头部
	 */
	public void stopRefresh() {
		if (mRefreshing) {
			mRefreshing = false;
			setHeaderState(false);
			setHeaderVisibleHeight(0);
		}
	}

	/**
	 * 加载更多完成，底部恢复成“查看更多”
	 */
	public void stopLoadMore() {
		if (mLoading) {
			mLoading = false;
			mFooterProgress.setVisibility(View.INVISIBLE);
			mFooterHint.setVisibility(View.VISIBLE);
		}
	}

	private void startLoadMore() {
		if (!mEnablePullLoad || mLoading) {
			return;
		}
		mLoading = true;
		mFooterHint.setVisibility(View.INVISIBLE);
		mFooterProgress.setVisibility(View.VISIBLE);
		if (mListViewListener != null) {
			mListViewListener.onLoadMore();
		}
	}

	private int getHeaderVisibleHeight() {
		return mHeaderView.getLayoutParams().height;
	}

	private void setHeaderVisibleHeight(int height) {
		// Clamped at 0 so that an upward drag cannot set a negative height, which layout params
		// read as a special size such as MATCH_PARENT.
		if (height < 0) {
			height = 0;
		}
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mHeaderView.getLayoutParams();
		lp.height = height;
		mHeaderView.setLayoutParams(lp);
	}

	/**
	 * 拉动中按露出的高度切换“下拉刷新”/“松开刷新数据”
	 */
	private void setHeaderState(boolean ready) {
		mHeaderProgress.setVisibility(View.INVISIBLE);
		mHeaderArrow.setVisibility(View.VISIBLE);
		mHeaderArrow.setRotation(ready ? 180 : 0);
		mHeaderHint.setText(ready ? R.string.xlistview_header_hint_ready
				: R.string.xlistview_header_hint_normal);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			mPulling = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// A move is only taken at the top row, with the header already open or the finger
			// moving down. An open header also follows upward moves, so it can be pushed closed.
			if (!mRefreshing && getFirstVisiblePosition() == 0
					&& (getHeaderVisibleHeight() > 0 || deltaY > 0)) {
				// 在顶部往下拉，露出头部
				mPulling = true;
				// Example: a 90 px downward move adds 90 / 1.8 = 50 px to the header.
				setHeaderVisibleHeight((int) (getHeaderVisibleHeight() + deltaY / OFFSET_RADIO));
				setHeaderState(getHeaderVisibleHeight() > mHeaderHeight);
				// Keeps the list pinned to its top while the header grows. Returning true stops
				// ListView from scrolling as well.
				setSelection(0);
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mLastY = -1;
			if (mPulling) {
				mPulling = false;
				// Example: with mHeaderHeight 60, a release at 61 px refreshes and a release at 60
				// px collapses.
				if (getHeaderVisibleHeight() > mHeaderHeight) {
					// 松手时超过头部高度：刷新
					mRefreshing = true;
					mHeaderArrow.setVisibility(View.INVISIBLE);
					mHeaderProgress.setVisibility(View.VISIBLE);
					mHeaderHint.setText(R.string.xlistview_header_hint_loading);
					setHeaderVisibleHeight(mHeaderHeight);
					if (mListViewListener != null) {
						mListViewListener.onRefresh();
					}
				} else {
					setHeaderVisibleHeight(0);
				}
				// 拉动不算点击：让ListView当作取消处理
				MotionEvent cancel = MotionEvent.obtain(ev);
				// A copy of the release event with action CANCEL lets ListView end its own gesture
				// tracking without counting the pull as a row tap. The copy is recycled
				// afterwards.
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.onTouchEvent(cancel);
				cancel.recycle();
				return true;
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * 下拉刷新和加载更多的回调
	 */
	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}
}
