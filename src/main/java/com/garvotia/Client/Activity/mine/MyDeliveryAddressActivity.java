/*
 * Lists the user's saved delivery addresses by posting the stored user id and token to an address
 * endpoint. The network callback parses the reply into `data` and posts message 1 to the handler,
 * which copies the entries into `list` and creates or refreshes the adapter on the main thread.
 * `list` is the single store read by both the adapter and the item-click handler, so a ListView
 * position indexes straight into it. An EventBus event with code 3 triggers a refetch. The add
 * button and item taps both open NewAddressActivity, and a tap also passes along the tapped
 * address's fields.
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
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.garvotia.Client.Activity.BaseActivity;
import com.garvotia.Client.Been.MyDeliveryAddressBeen;
import com.garvotia.Client.Been.MyDeliveryAddressDataBeen;
import com.garvotia.Client.Eventbus.EventBusAddressUtils;
import com.garvotia.Client.R;
import com.garvotia.Client.Utils.MyAsyncHttpResponseHandler;
import com.garvotia.Client.Utils.MyHttpClient;
import com.garvotia.Client.Utils.SPUtils;
import com.garvotia.Client.Utils.ToastUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MyDeliveryAddressActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    @ViewInject(R.id.layout_left)
    private RelativeLayout layout_left;
    @ViewInject(R.id.title_center)
    private TextView tv_center;
    /**
     * Session credentials are read from SharedPreferences in onCreate and sent with every address
     * request.
     */
    private String token;
    private String userId;
    /**
     * Holds the last parsed reply; onSuccess writes it before posting the message that the handler
     * then reads.
     */
    private MyDeliveryAddressBeen data;
    private List<MyDeliveryAddressDataBeen> addressList;
    private ListView lv_deliveryaddress_activity;
    private MyAdapter adapter;
    /**
     * Backing list for the adapter; it is cleared and refilled in place rather than replaced, so
     * the adapter keeps reading the same instance.
     */
    private List<MyDeliveryAddressDataBeen> list = new ArrayList<>();
    /**
     * Code of the most recent address event; only the value 3 causes a reload.
     */
    private int index;

    /**
     * Created on the main thread in the field initializer, so handleMessage runs on the UI thread
     * where touching the ListView is allowed.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    // onSuccess assigned `data` to the same object it put in `msg.obj`, so this
                    // check and the reassignment below see one reply; anything but result 0 leaves
                    // the screen unchanged.
                    if (data.getResult() == 0) {
                        data = (MyDeliveryAddressBeen) msg.obj;
                        addressList = data.getData();
                        // Clears whenever old entries exist or the reply is empty. For example, 2
                        // old entries and a 3-entry reply end as exactly 3 rows, not 5.
                        if (list.size() != 0 || 0 == addressList.size()) {
                            list.clear();
                        }

                        if (addressList.size() != 0) {
                            lv_deliveryaddress_activity.setVisibility(View.VISIBLE);
                            for (int i = 0; i < addressList.size(); i++) {
                                list.add(addressList.get(i));
                            }
                            refreshUI();
                        } else {
                            // An empty reply hides the list instead of refreshing an empty
                            // adapter.
                            lv_deliveryaddress_activity.setVisibility(View.GONE);
                        }
                    }
                    break;

                default:
                    break;
            }
        }

        ;
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deliveryaddress);
        ViewUtils.inject(this);
        // Registration lets onEventMainThread receive address events; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        userId = (String) SPUtils.get(mContext, "userid", "");
        token = (String) SPUtils.get(mContext, "token", "");
        initview();

        // initview must run first, because the handler uses the ListView it looks up.
        mydeliveryaddress();
    }

    /**
     * EventBus calls this on the main thread for each EventBusAddressUtils posted; codes other
     * than 3 are only recorded.
     */
    public void onEventMainThread(EventBusAddressUtils event) {
        index = event.getCode();
        if (index == 3) {
            mydeliveryaddress();
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * The first call attaches a new adapter; later calls only notify it, relying on `list` having
     * been mutated in place.
     */
    private void refreshUI() {
        if (adapter == null) {
            adapter = new MyAdapter();
            lv_deliveryaddress_activity.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Returns 0 for a null or empty list, so the ListView shows no rows before the first
            // reply.
            return list != null && list.size() != 0 ? list.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            // A recycled row reuses the holder stored in its tag, so injection and inflation
            // happen once per row view.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.lv_deliveryaddress_activity,
                        null);
                holder = new ViewHolder();
                ViewUtils.inject(holder, convertView);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.tv_name_lv_deliveryaddress.setText(list.get(position).getPerson());
            // Rows are numbered from 1, so position 0 shows the label followed by 1.
            holder.textview1.setText("地址" + (position + 1));
            holder.tv_phone.setText(list.get(position).getMobile());
            holder.tv_address.setText(list.get(position).getAddress());
            holder.tv_type.setText(list.get(position).getTag());
            return convertView;
        }
    }

    class ViewHolder {

        @ViewInject(R.id.tv_name_lv_deliveryaddress)
        TextView tv_name_lv_deliveryaddress;
        @ViewInject(R.id.textview1)
        TextView textview1;
        @ViewInject(R.id.tv_phone)
        TextView tv_phone;
        @ViewInject(R.id.tv_address)
        TextView tv_address;
        @ViewInject(R.id.tv_type)
        TextView tv_type;
    }

    /**
     * Requests only page 1 (`pn` = 1); the reply reaches the list through handler message 1.
     */
    private void mydeliveryaddress() {

        JSONObject json = new JSONObject();

        json.put("userId", userId);
        json.put("userToken", token);
        json.put("pn", 1);
        MyHttpClient.getInstance().postAsyncHttpClient(mContext,
                "http://203.0.113.10/proxy/address/get.htm", json, new MyAsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(String jsonString) {
                        data = JSONObject.parseObject(jsonString, MyDeliveryAddressBeen.class);
                        Message msg = Message.obtain();
                        msg.what = 1;
                        msg.obj = data;
                        handler.sendMessage(msg);
                    }

                    @Override
                    public void onFailure(String faileInfo) {
                        // On failure only a toast is shown, and the current list stays as it is.
                        ToastUtils.showShort(mContext, faileInfo);
                    }
                });
    }

    private void initview() {
        tv_center.setVisibility(View.VISIBLE);
        tv_center.setText("送餐地址");
        layout_left.setVisibility(View.VISIBLE);
        lv_deliveryaddress_activity = (ListView) findViewById(R.id.lv_deliveryaddress);
        lv_deliveryaddress_activity.setOnItemClickListener(this);
    }

    /**
     * xUtils binds this method to both view ids after ViewUtils.inject in onCreate.
     */
    @OnClick({R.id.bt_add, R.id.layout_left})
    public void onclick(View v) {
        switch (v.getId()) {
            case R.id.layout_left:
                finish();
                break;
            case R.id.bt_add:
                Intent intent = new Intent();
                intent.setClass(mContext, NewAddressActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        intent.setClass(mContext, NewAddressActivity.class);
        intent.putExtra("name",list.get(position).getPerson());
        intent.putExtra("mob",list.get(position).getMobile());
        intent.putExtra("address",list.get(position).getAddress());
        intent.putExtra("tag",list.get(position).getTag());
        intent.putExtra("id", list.get(position).getId());
        startActivity(intent);
    }

}
