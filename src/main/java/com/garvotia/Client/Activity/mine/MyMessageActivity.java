/*
 * Shows the user's messages and a second list from a comment endpoint in two ListViews, and a
 * RadioGroup switches which one is visible. onCreate sends both requests at once. Each success
 * callback parses its reply into a field and posts a message to the handler: code 1 for messages,
 * code 2 for comments. The handler refreshes the matching list on the main thread. Messages use
 * the inner MyAdapter over `getmassagedatabeen`, and comments use CommentUserAdapter fed
 * `dataEntities`.
 */
package com.garvotia.Client.Activity.mine;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.garvotia.Client.Activity.BaseActivity;
import com.garvotia.Client.Adapter.CommentUserAdapter;
import com.garvotia.Client.Bean.my.CommentBean;
import com.garvotia.Client.Been.MyDataMassage;
import com.garvotia.Client.Been.MyMassageBeen;
import com.garvotia.Client.R;
import com.garvotia.Client.Utils.DataUtils;
import com.garvotia.Client.Utils.LogUtils;
import com.garvotia.Client.Utils.MyAsyncHttpResponseHandler;
import com.garvotia.Client.Utils.MyHttpClient;
import com.garvotia.Client.Utils.SPUtils;
import com.garvotia.Client.Utils.ToastUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.List;

public class MyMessageActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    @ViewInject(R.id.layout_left)
    private RelativeLayout layout_left;

    @ViewInject(R.id.title_center)
    private TextView tv_center;
    private String userId;
    private String token;
    private MyMassageBeen myMassageBeen;
    /**
     * Entries of the last message reply; MyAdapter reads this field on each call, so reassigning
     * it and notifying is enough to refresh.
     */
    private List<MyDataMassage> getmassagedatabeen;
    private ListView lv_mymessage, lv_comment;
    private MyAdapter adapter;
    private RadioGroup main_radio;
    private CommentUserAdapter commentUserAdapter;
    private List<CommentBean.DataEntity> dataEntities;
    private CommentBean commentBean;
    private String lon;
    private String lat;

    /**
     * Created on the main thread, so both list refreshes run on the UI thread; `what` 1 carries
     * messages and `what` 2 carries comments.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:

                    // onSuccess stored the same object in `myMassageBeen` and `msg.obj`, so this
                    // check applies to the reply being handled; only result 0 updates the list.
                    if (myMassageBeen.getResult() == 0) {

                        myMassageBeen = (MyMassageBeen) msg.obj;
                        getmassagedatabeen = myMassageBeen.getData();
                        refreshUI();
                    }
                    break;
                case 2:

                    // Same pattern as case 1: `commentBean` was set in onSuccess before the
                    // message was sent, and only result 0 refreshes comments.
                    if (commentBean.getResult() == 0) {

                        commentBean = (CommentBean) msg.obj;
                        dataEntities = commentBean.getData();
                        refreshCommentUI();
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
        setContentView(R.layout.activity_mymessage);
        ViewUtils.inject(this);

        userId = (String) SPUtils.get(mContext, "userid", "");
        token = (String) SPUtils.get(mContext, "token", "");

        // Views must be looked up before the requests, because the handler uses both ListViews.
        initview();
        initdata();
        // The two requests run concurrently and may answer in either order; each reply is handled
        // under its own `what` code, so order does not matter.
        myMassage();
        myComment();
    }

    /**
     * The first reply attaches a new MyAdapter; later replies only notify it, since it reads
     * `getmassagedatabeen` live.
     */
    private void refreshUI() {

        if (adapter == null) {
            adapter = new MyAdapter();
            lv_mymessage.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    private void refreshCommentUI() {

        // On the first comment reply, the adapter is built, given the parsed entries and attached
        // to the comment list.
        if (commentUserAdapter == null) {
            commentUserAdapter = new CommentUserAdapter(mContext);
            commentUserAdapter.setList(dataEntities);
            lv_comment.setAdapter(commentUserAdapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Returns 0 for a null or empty list, which covers rendering before the first reply
            // arrives.
            return getmassagedatabeen != null && getmassagedatabeen.size() != 0 ? getmassagedatabeen.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return getmassagedatabeen.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // New rows are inflated and their two TextViews cached in a holder; recycled rows take
            // the holder from the tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(getApplicationContext(), R.layout.lv_mymessage_activity, null);
                holder.tv_ordernum_lv_mymassage = (TextView) convertView.findViewById(R.id.tv_ordernum_lv_mymassage);
                holder.tv_ordertime_lv_mymassage = (TextView) convertView.findViewById(R.id.tv_ordertime_lv_mymassage);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.tv_ordernum_lv_mymassage.setText(getmassagedatabeen.get(position).getContent());
            // `createTime` from the reply is formatted into display text by DataUtils.getStrTime.
            holder.tv_ordertime_lv_mymassage.setText(DataUtils.getStrTime(getmassagedatabeen.get(position).getCreateTime()));
            return convertView;
        }
    }

    private class ViewHolder {

        TextView tv_ordernum_lv_mymassage;
        TextView tv_ordertime_lv_mymassage;
    }

    /**
     * Requests page 1 of the comment data and forwards the parsed reply as message 2.
     */
    private void myComment() {
        JSONObject json = new JSONObject();

        json.put("userId", userId);
        json.put("userToken", token);
        json.put("pn", 1);
        MyHttpClient.getInstance().postAsyncHttpClient(mContext,
                "http://203.0.113.10/proxy/kcomment/getUser.htm", json, new MyAsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(String jsonString) {
                        // Logs the raw reply before it is parsed.
                        LogUtils.v(jsonString);
                        commentBean = JSONObject.parseObject(jsonString, CommentBean.class);
                        Message msg = Message.obtain();
                        msg.what = 2;
                        msg.obj = commentBean;
                        handler.sendMessage(msg);
                    }

                    @Override
                    public void onFailure(String faileInfo) {
                        ToastUtils.showShort(mContext, faileInfo);
                    }
                });
    }

    /**
     * Requests page 1 of the user's messages and forwards the parsed reply as message 1.
     */
    private void myMassage() {

        JSONObject json = new JSONObject();

        json.put("userId", userId);
        json.put("userToken", token);
        json.put("pn", 1);
        MyHttpClient.getInstance().postAsyncHttpClient(mContext,
                "http://203.0.113.10/proxy/msg/get.htm", json, new MyAsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(String jsonString) {
                        myMassageBeen = JSONObject.parseObject(jsonString, MyMassageBeen.class);
                        Message msg = Message.obtain();
                        msg.what = 1;
                        msg.obj = myMassageBeen;
                        handler.sendMessage(msg);
                    }

                    @Override
                    public void onFailure(String faileInfo) {
                        // A failure only shows the error text in a toast, and the message list
                        // keeps its contents.
                        ToastUtils.showShort(mContext, faileInfo);
                    }
                });
    }

    private void initdata() {

    }

    /**
     * Sets the title text, finds both lists and registers this activity for radio changes, which
     * drive their visibility.
     */
    private void initview() {

        layout_left.setVisibility(View.VISIBLE);
        tv_center.setVisibility(View.VISIBLE);
        tv_center.setText("我的消息");
        lv_mymessage = (ListView) findViewById(R.id.lv_mymessage);
        lv_comment = (ListView) findViewById(R.id.lv_comment);
        main_radio = (RadioGroup) findViewById(R.id.main_radio);
        main_radio.setOnCheckedChangeListener(this);
    }

    @OnClick({R.id.layout_left})
    public void onclick(View v) {
        switch (v.getId()) {
            case R.id.layout_left:
                finish();
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

        // `aa` shows messages and hides comments, and `bb` does the reverse; any other checked id
        // leaves both visibilities unchanged.
        switch (checkedId) {
            case R.id.aa:
                lv_mymessage.setVisibility(View.VISIBLE);
                lv_comment.setVisibility(View.GONE);
                break;
            case R.id.bb:
                lv_mymessage.setVisibility(View.GONE);
                lv_comment.setVisibility(View.VISIBLE);
                break;
        }
    }
}
