/*
 * Builds a bottom sheet for choosing a share target. The constructor inflates the alert_dialog
 * layout, fills its grid with four labels and icons through ShareAdapter, and passes grid clicks
 * straight to the caller's listener. The popup closes when the tv view is clicked, or when a touch
 * is released above the top edge of the grid. Showing the popup is left to the caller.
 */
package com.garvotia.Client.Customview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garvotia.Client.Adapter.ShareAdapter;
import com.garvotia.Client.R;

/**
 * 分析：首先要自定义一个popwindow类继承当前PopupWindow，构造中把需要显示的View，然后相应的处理都在内部实现
 */

public class SelectPicPopupWindow extends PopupWindow {

    private View mMenuView;
    private TextView tv;
    private GridView gvShare;
    /**
     * Labels for the grid cells, one per share target.
     */
    private String [] str = new String[] {"新浪微博", "微信好友","微信朋友圈","微信收藏"};
    /**
     * Holds one icon per entry of str, in the same order; all four use the launcher icon.
     */
    private int [] images =new int[]{R.drawable.ic_launcher,R.drawable.ic_launcher,R.drawable.ic_launcher,R.drawable.ic_launcher};

    /**
     * The caller's itemsOnClick receives every grid click, so the caller must handle the choice
     * and dismiss the popup itself if it wants it closed.
     */
    @SuppressWarnings("deprecation")
    public SelectPicPopupWindow(final Activity context, AdapterView.OnItemClickListener itemsOnClick) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent, so the layout's own root size is not applied; the popup's
        // width and height are set below instead.
        mMenuView = inflater.inflate(R.layout.alert_dialog, null);
        tv = (TextView) mMenuView.findViewById(R.id.tv);
        gvShare = (GridView) mMenuView.findViewById(R.id.gvShare);
        ShareAdapter adapter_share = new ShareAdapter(context);
        adapter_share.setImages(images);
        adapter_share.setStr(str);
        gvShare.setAdapter(adapter_share);

        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        //监听分享方式选择
        gvShare.setOnItemClickListener(itemsOnClick);
        //设置SelectPicPopupWindow的View
        this.setContentView(mMenuView);
        //设置SelectPicPopupWindow弹出窗体的宽
        this.setWidth(LayoutParams.MATCH_PARENT);
        //设置SelectPicPopupWindow弹出窗体的高
        this.setHeight(LayoutParams.WRAP_CONTENT);
        //设置SelectPicPopupWindow弹出窗体可点击
        this.setFocusable(true);
        //设置SelectPicPopupWindow弹出窗体动画效果
        this.setAnimationStyle(R.style.AnimBottom);
        //实例化一个ColorDrawable颜色为透明#00FFFFFF
        ColorDrawable dw = new ColorDrawable(Color.parseColor("#00ffffff"));
        //设置SelectPicPopupWindow弹出窗体的背景
        this.setBackgroundDrawable(dw);
        //mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
        mMenuView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The grid's top is in mMenuView's coordinates, the same frame as event.getY()
                // because the listener sits on mMenuView. For example, with the grid top at 120, a
                // release at y 80 dismisses and a release at y 200 does not.
                int height = mMenuView.findViewById(R.id.gvShare).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                // Returns true for every event, including ACTION_DOWN, so the root view consumes
                // the whole gesture.
                return true;
            }
        });
    }
}
