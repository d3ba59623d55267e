/*
 * Shows the user's orders in a pull-to-refresh list that four radio tabs split by status. Each
 * fetch posts the stored user id, token and page number. The reply goes through a main-thread
 * Handler, which merges it into allOrders, filters it by the selected tab into tabOrders, and
 * redraws the adapter. The fields page, pulltorefresh, index and first are shared state that
 * callers set before initdata, because the reply handling reads them only when it arrives.
 */
package com.garvotia.Client.Activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.garvotia.Client.Activity.App;
import com.garvotia.Client.Activity.BaseActivity;
import com.garvotia.Client.Bean.my.OrderBeen;
import com.garvotia.Client.Eventbus.EventBusOrderUtils;
import com.garvotia.Client.R;
import com.garvotia.Client.Utils.DataUtils;
import com.garvotia.Client.Utils.MyAsyncHttpResponseHandler;
import com.garvotia.Client.Utils.MyHttpClient;
import com.garvotia.Client.Utils.SPUtils;
import com.garvotia.Client.Utils.ToastUtils;
import com.garvotia.Client.pulltorefresh.XListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MyOrderActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener,
        AdapterView.OnItemClickListener, XListView.IXListViewListener {
    @ViewInject(R.id.rg)
    private RadioGroup rg;
    private XListView lv;
    @ViewInject(R.id.layout_left)
    private RelativeLayout layout_left;
    @ViewInject(R.id.title_center)
    private TextView tv_center;
    @ViewInject(R.id.iv_yin)
    private ImageView iv_yin;
    private MyAdapter adapter;
    private List<OrderBeen.DataEntity> data;
    private int status;
    /**
     * Every order fetched so far across pages, whatever its status; tabOrders is rebuilt from it
     * on every successful reply.
     */
    private List<OrderBeen.DataEntity> allOrders = new ArrayList<OrderBeen.DataEntity>();
    /**
     * The orders of the selected tab; both the adapter and the item-click handler index into this
     * list.
     */
    private List<OrderBeen.DataEntity> tabOrders = new ArrayList<OrderBeen.DataEntity>();
    private String userId;
    private String token;
    private int page = 1;
    /**
     * Selected tab, 1 to 4; for any other value getList matches no branch and leaves tabOrders as
     * it was.
     */
    private int index = 1;
    private int pulltorefresh = 0; // 当pulltorefresh=0时，为下拉操作当为1时，上拉加载
    /**
     * Set to 2 after the first successful reply, so only that first reply skips the pulltorefresh
     * check and is appended as-is.
     */
    private int first = 1; // 第一次加载数据控制

    private OrderBeen getOrderBeen;

    App app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myorder);
        ViewUtils.inject(this);

        app = (App) getApplication();
        app.addDestoryActivity(this, "MyOrderActivity");

        // Registration must come before any EventBusOrderUtils event is posted; onDestroy undoes
        // it.
        EventBus.getDefault().register(this);
        userId = (String) SPUtils.get(mContext, "userid", "");
        token = (String) SPUtils.get(mContext, "token", "");
        // This loading dialog is dismissed by refreshUI, by a failed request, or by a reply with a
        // non-zero result.
        showDialog();
        initview();
        initdata();

    }


    /**
     * Rebuilds tabOrders from allOrders by status: tab 1 keeps 0 to 4, tab 2 keeps 5, 6 and 9, tab
     * 3 keeps 7 and 8, and tab 4 keeps only 5. For statuses [0, 5, 7, 9], tab 1 gives [0], tab 2
     * gives [5, 9], tab 3 gives [7] and tab 4 gives [5]; status 10 falls in no tab.
     */
    private void getList() {
        if (index == 1) {
            tabOrders.clear();
            for (int i = 0; i < allOrders.size(); i++) {
                status = allOrders.get(i).getStatus();
                if (status == 0 || status == 1 || status == 2 || status == 3 || status == 4) {
                    tabOrders.add(allOrders.get(i));
                }
            }
        } else if (index == 2) {
            tabOrders.clear();
            for (int i = 0; i < allOrders.size(); i++) {
                status = allOrders.get(i).getStatus();
                if (status == 6 || status == 9 || status == 5) {
                    tabOrders.add(allOrders.get(i));
                }
            }
        } else if (index == 3) {
            tabOrders.clear();
            for (int i = 0; i < allOrders.size(); i++) {
                status = allOrders.get(i).getStatus();
                if (status == 7 || status == 8) {
                    tabOrders.add(allOrders.get(i));
                }
            }
        } else if (index == 4) {
            tabOrders.clear();
            for (int i = 0; i < allOrders.size(); i++) {
                status = allOrders.get(i).getStatus();
                if (status == 5) {
                    tabOrders.add(allOrders.get(i));
                }
            }
        }
    }

    /**
     * Sends one page request with the current page value; the reply carries no tab or mode of its
     * own, so the values of index and pulltorefresh when it arrives decide how it is merged.
     */
    private void initdata() {
        JSONObject json = new JSONObject();
        json.put("userId", userId);
        json.put("userToken", token);
        json.put("pn", page);
        MyHttpClient.getInstance().postAsyncHttpClient(mContext, "http://203.0.113.10/proxy/order/get.htm", json,
                new MyAsyncHttpResponseHandler() {

                    @Override
                    public void onFailure(String faileInfo) {
                        disMissDialog();
                        ToastUtils.showShort(mContext, faileInfo);
                    }

                    @Override
                    public void onSuccess(String josonString) {
                        // The parsed bean is passed to handler, whose handleMessage runs on the
                        // thread that created it, the main thread for this activity field, so
                        // lists and views change only there.
                        getOrderBeen = JSONObject.parseObject(josonString, OrderBeen.class);
                        Message msg = Message.obtain();
                        msg.what = 1;
                        msg.obj = getOrderBeen;
                        handler.sendMessage(msg);
                    }
                });

    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    getOrderBeen = (OrderBeen) msg.obj;
                    // A result of 0 is success; any other value shows the server's message and
                    // leaves the list untouched.
                    if (getOrderBeen.getResult() == 0) {
                        data = getOrderBeen.getData();
                        // 第一次获取的数据先保存到allOrders中
                        getPullToRefresh();
                        // getList must run after allOrders is merged above, and refreshUI after
                        // getList, since each step reads the list the previous one built.
                        getList();
                        refreshUI();
                    } else {
                        disMissDialog();
                        ToastUtils.showShort(mContext, getOrderBeen.getMsg());
                    }
                    break;

                default:
                    break;
            }
        }

        // Merges data into allOrders: the first reply is appended to the empty list; after that,
        // pulltorefresh 0 replaces the contents and 1 appends. For example, with 10 orders held
        // and a load-more page of 10, allOrders grows to 20; a later refresh cuts it back to the
        // new page 1.
        private void getPullToRefresh() {
            if (first == 1) {
                allOrders.addAll(data);
                first = 2;
            } else {
                if (pulltorefresh == 0) {// 下拉刷新
                    allOrders.clear();
                    allOrders.addAll(data);

                } else if (pulltorefresh == 1) {
                    allOrders.addAll(data);
                }
            }

        }

    };

    /**
     * lv is looked up by hand, unlike the injected views, and must be set here before refreshUI or
     * onLoad use it; setXListViewListener routes both onRefresh and onLoadMore to this activity.
     */
    private void initview() {
        rg.setOnCheckedChangeListener(this);
        layout_left.setVisibility(View.VISIBLE);
        tv_center.setVisibility(View.VISIBLE);
        tv_center.setText("我的订单");
        lv = (XListView) findViewById(R.id.id);
        lv.setOnItemClickListener(this);

        lv.setPullLoadEnable(true);

        lv.setXListViewListener(this);
    }

    private void refreshUI() {
        // When the selected tab has no orders, the placeholder image takes the list's place.
        if (tabOrders.size() == 0) {
            iv_yin.setVisibility(View.VISIBLE);
            lv.setVisibility(View.GONE);
        } else {
            iv_yin.setVisibility(View.GONE);
            lv.setVisibility(View.VISIBLE);
            // The adapter is created once and reads tabOrders directly, so later updates need only
            // notifyDataSetChanged.
            if (adapter == null) {
                adapter = new MyAdapter();
                lv.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        }
        disMissDialog();
    }

    @OnClick(R.id.layout_left)
    public void onclick(View v) {
        this.finish();
    }

    /**
     * Binds each row to the order at the same index in tabOrders.
     */
    class MyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            int count = 0;
            // Reports zero rows for a null or empty list.
            if (tabOrders != null && tabOrders.size() != 0) {
                count = tabOrders.size();
            }
            return count;
        }

        @Override
        public Object getItem(int position) {
            return tabOrders.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Rows are recycled: a row is inflated and its ViewHolder injected only when no
            // convertView is given; otherwise the holder stored in the tag is reused.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.lv_myorder_activity, null);
                holder = new ViewHolder();
                ViewUtils.inject(holder, convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tv_price_lv_myorder.setText(tabOrders.get(position).getPrice() + "");
            holder.tv_creattime_lv_myorder.setText(DataUtils.getStrTime(tabOrders.get(position).getCreateTime()));
            holder.tv_cookName.setText(tabOrders.get(position).getKitchen().getName());
            // Status codes 0 to 10 map to fixed labels; any other code leaves the recycled row's
            // previous label in place.
            if (tabOrders.get(position).getStatus() == 0) {
                holder.tv_status.setText("待支付");
            } else if (tabOrders.get(position).getStatus() == 1) {
                holder.tv_status.setText("已支付");
            } else if (tabOrders.get(position).getStatus() == 2) {
                holder.tv_status.setText("已接单");
            } else if (tabOrders.get(position).getStatus() == 3) {
                holder.tv_status.setText("已拒单");
            } else if (tabOrders.get(position).getStatus() == 4) {
                holder.tv_status.setText("配送中");
            } else if (tabOrders.get(position).getStatus() == 5) {
                holder.tv_status.setText("已完成");
            } else if (tabOrders.get(position).getStatus() == 6) {
                holder.tv_status.setText("已取消");
            } else if (tabOrders.get(position).getStatus() == 7) {
                holder.tv_status.setText("退款中");
            } else if (tabOrders.get(position).getStatus() == 8) {
                holder.tv_status.setText("已退款");
            } else if (tabOrders.get(position).getStatus() == 9) {
                holder.tv_status.setText("已评论");
            } else if (tabOrders.get(position).getStatus() == 10) {
                holder.tv_status.setText("未就餐");
            }
            // Delivery type 1 is labelled as self-pickup and 0 as delivery; other values keep the
            // recycled row's text.
            if (tabOrders.get(position).getDeliveryType() == 1) {
                holder.tv_pei.setText("自取");
            } else if (tabOrders.get(position).getDeliveryType() == 0) {
                holder.tv_pei.setText("配送");
            }

            return convertView;
        }
    }

    /**
     * Holds one row's views, filled by ViewUtils.inject from the row layout.
     */
    private class ViewHolder {
        @ViewInject(R.id.tv_creattime_lv_myorder)
        TextView tv_creattime_lv_myorder;
        @ViewInject(R.id.tv_price_lv_myorder)
        TextView tv_price_lv_myorder;
        @ViewInject(R.id.tv_cookName)
        TextView tv_cookName;
        @ViewInject(R.id.tv_status)
        TextView tv_status;
        @ViewInject(R.id.tv_pei)
        TextView tv_pei;
        @ViewInject(R.id.rl_personinfo_head)
        ImageView rl_personinfo_head;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // 切换标签时从第一页重新加载
        page = 1;
        // With pulltorefresh 0 the reply replaces allOrders, so pages loaded under the previous
        // tab are dropped.
        pulltorefresh = 0;
        // A checkedId outside the four tabs changes only page and pulltorefresh and sends no
        // request.
        switch (checkedId) {
            case R.id.weiwancheng:
                showDialog();
                index = 1;
                initdata();
                break;
            case R.id.wancheng:
                showDialog();
                index = 2;
                initdata();
                break;
            case R.id.tuikuan:
                showDialog();
                index = 3;
                initdata();
                break;
            case R.id.daipinglun:
                showDialog();
                index = 4;
                initdata();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        // Opens the detail screen for the tapped order, passing only its id.
        intent.setClass(mContext, OrderDetailsActivity.class);
        // the list has a header view, so positions are shifted by one
        intent.putExtra("orderId", tabOrders.get(position - 1).getId());
        startActivity(intent);
    }

    /**
     * EventBus calls this on the main thread for each EventBusOrderUtils post; the event code
     * becomes the selected tab, and only code 1 triggers a reload, which keeps the current page
     * and merge mode.
     */
    public void onEventMainThread(EventBusOrderUtils event) {
        index = event.getCode();
        if (index == 1) {
            initdata();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Drops pending refresh and load-more runnables, so none calls initdata after the activity
        // is gone.
        mHandler.removeCallbacksAndMessages(null);
    }

    private Handler mHandler = new Handler();

    /**
     * Stops both list indicators; it is called right after initdata sends its request, so they
     * close before the reply arrives.
     */
    private void onLoad() {
        lv.stopRefresh();
        lv.stopLoadMore();
    }

    @Override
    public void onRefresh() {
        // The 2-second delay comes before the request is sent; page 1 with pulltorefresh 0 makes
        // the reply replace allOrders.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {

                page = 1;
                pulltorefresh = 0;
                initdata();
                onLoad();
            }
        }, 2000);
    }

    @Override
    public void onLoadMore() {
        // Each load-more asks for the next page, for example page 1 to 2, and pulltorefresh 1
        // appends that page's orders to allOrders.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                page++;
                pulltorefresh = 1;
                initdata();
                onLoad();
            }
        }, 2000);
    }
}
