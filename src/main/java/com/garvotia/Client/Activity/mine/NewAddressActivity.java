/*
 * Lets the user create, edit or delete one delivery address and sends the change to the server.
 * onCreate loads the user id, token and stored location from preferences. If the launching intent
 * has a non-empty "name" extra, the screen is in edit mode: its fields are prefilled and the
 * delete button is shown. The save button copies the form into member fields and checks them, then
 * calls addAddress when id is 0 and upData otherwise. On success each request shows a toast, posts
 * an EventBusAddressUtils event and closes the screen.
 */
package com.garvotia.Client.Activity.mine;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.garvotia.Client.Activity.BaseActivity;
import com.garvotia.Client.Eventbus.EventBusAddressUtils;
import com.garvotia.Client.R;
import com.garvotia.Client.Utils.LogUtils;
import com.garvotia.Client.Utils.MyAsyncHttpResponseHandler;
import com.garvotia.Client.Utils.MyHttpClient;
import com.garvotia.Client.Utils.SPUtils;
import com.garvotia.Client.Utils.ToastUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 新建送餐地址
 */
public class NewAddressActivity extends BaseActivity {
    /**
     * Read in onCreate and sent as userId and userToken with every request this screen makes.
     */
    private String userId;
    private String token;
    @ViewInject(R.id.title_center)
    private TextView tv_center;
    @ViewInject(R.id.layout_left)
    private RelativeLayout layout_left;
    @ViewInject(R.id.title_right)
    private TextView tv_right_titleitt;
    @ViewInject(R.id.bt_del)
    private Button bt_del;
    private EditText et_name;
    private EditText et_tel;
    private EditText et_address1;
    private EditText et_address2;
    private String username;
    private String usertel;
    private String useraddress1;
    private String useraddress2;
    /**
     * In edit mode this comes from the intent; on save it is overwritten from index when a tag
     * button has been chosen.
     */
    private String tag;
    /**
     * Tag selection state: 0 means neither button was chosen, 1 means the jia button and 2 means
     * the gongsi button.
     */
    private int index;
    @ViewInject(R.id.jia)
    private Button jia;
    @ViewInject(R.id.gongsi)
    private Button gongsi;
    private String name;
    private String mob;
    private String[] userAddress;
    /**
     * 0 marks a new address and any other value an existing one; the save branch in onclick picks
     * the add or update request from this value.
     */
    private int id = 0;
    /**
     * Location values read from preferences in onCreate and sent unchanged with add and update
     * requests.
     */
    private String lat;
    private String lon;
    private String city;
    private String district;
    private String province;
    private String address;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newaddress);
        // The ViewInject fields stay null until this call, so it must run before bt_del is touched
        // in edit mode below.
        ViewUtils.inject(this);
        this.userId = (String) SPUtils.get(mContext, "userid", "");
        this.token = (String) SPUtils.get(mContext, "token", "");
        this.lat = (String) SPUtils.get2(mContext, "Lat", "");
        this.lon = (String) SPUtils.get2(mContext, "Lon", "");
        this.city = (String) SPUtils.get(mContext, "city", "");
        this.district = (String) SPUtils.get(mContext,"district","");
        this.province=(String)SPUtils.get(mContext,"province","");
        //获取Intent中值
        Intent intent = getIntent();
        // Edit mode is chosen only by a non-empty "name" extra. If the "id" extra is absent it
        // defaults to 0, and saving then goes through the add request instead of update.
        if (intent.getStringExtra("name") != null && !"".equals(intent.getStringExtra("name"))) {//判断是否为编辑已有地址
            this.name = intent.getStringExtra("name");
            this.mob = intent.getStringExtra("mob");
            this.address = intent.getStringExtra("address");
            this.id = intent.getIntExtra("id",0);
            //将地址分段处理
            userAddress = address.split(",");
            useraddress1 = userAddress[0];
            useraddress2 = userAddress[1];
            tag = intent.getStringExtra("tag");
            bt_del.setVisibility(View.VISIBLE);
        }
        // Runs after the extras are read, so initview can prefill the form from them.
        initview();
    }

    private void initview() {
        tv_center.setVisibility(View.VISIBLE);
        tv_center.setText("编辑送餐地址");
        layout_left.setVisibility(View.VISIBLE);
        tv_right_titleitt.setVisibility(View.VISIBLE);
        tv_right_titleitt.setText("保存");

        // Unlike the annotated views, these four inputs are looked up by hand. This must happen
        // before onclick reads them.
        et_name = (EditText) findViewById(R.id.et_name);
        et_tel = (EditText) findViewById(R.id.et_tel);
        et_address1 = (EditText) findViewById(R.id.et_address1);
        et_address2 = (EditText) findViewById(R.id.et_address2);
        // The form is prefilled only in edit mode. Any tag other than the first button's string
        // selects the second button, so a null tag gives index 2.
        if (this.name != null && !"".equals(this.name)) {
            et_name.setText(name);
            et_tel.setText(mob);
            et_address1.setText(useraddress1);
            et_address2.setText(useraddress2);
            //根据选中的默认标签显示颜色
            if ("家".equals(tag)) {
                index = 1;//标签为家的状态
                jia.setTextColor(Color.parseColor("#88ff0000"));//字体颜色淡红
                jia.setBackground(getResources().getDrawable(R.drawable.shapes_address));
                gongsi.setTextColor(Color.parseColor("#CECFCE"));
                gongsi.setBackground(getResources().getDrawable(R.drawable.shapes_address_done));
            } else {
                index = 2;
                jia.setTextColor(Color.parseColor("#CECFCE"));
                jia.setBackground(getResources().getDrawable(R.drawable.shapes_address_done));
                gongsi.setTextColor(Color.parseColor("#88ff0000"));
                gongsi.setBackground(getResources().getDrawable(R.drawable.shapes_address));
            }
        }
    }

    //删除地址接口请求
    private void delData() {
        // Deleting needs only the user credentials and the address id taken from the intent.
        JSONObject json = new JSONObject();
        json.put("userId", this.userId);
        json.put("userToken", this.token);
        json.put("addressId", this.id);
        MyHttpClient.getInstance().postAsyncHttpClient(this.mContext, "http://203.0.113.10/proxy/address/delete.htm", json, new MyAsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String jsonString) {
                LogUtils.v(jsonString);
                ToastUtils.showShort(mContext, "删除成功");
                // finish() does not end this method, so the event below is still posted after the
                // screen starts closing.
                finish();
                //发送EventBus
                EventBus.getDefault().post(new EventBusAddressUtils(3));
            }

            @Override
            public void onFailure(String faileInfo) {
                ToastUtils.showShort(mContext, "删除失败，请检查网络！");
            }
        });
    }

    //修改地址接口请求
    private void upData() {
        // The map is typed Object to Object so the int id can sit beside the string values.
        HashMap<Object, Object> map = new HashMap<>();
        map.put("province", this.province);
        map.put("city", this.city);
        map.put("district", this.district);//区
        // Rejoins the two parts with a comma, for example "Block 5" and "Room 302" become "Block
        // 5,Room 302", the same form onCreate splits.
        map.put("address", this.useraddress1+","+this.useraddress2);//街道门牌
        map.put("person", this.username);//收餐人姓名
        map.put("mobile", this.usertel);//电话
        map.put("id",this.id);//id
        map.put("tag", this.tag);
        map.put("lat", this.lat);
        map.put("lon", this.lon);
        List<HashMap<Object, Object>> list = new ArrayList<>();
        list.add(map);

        JSONObject json = new JSONObject();
        json.put("userId", this.userId);
        json.put("userToken", this.token);
        // The server takes a list of addresses; this sends one entry.
        json.put("addressList", list);

        MyHttpClient.getInstance().postAsyncHttpClient(mContext, "http://203.0.113.10/proxy/address/update.htm", json,new MyAsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String jsonString) {
                ToastUtils.showShort(mContext, "修改成功");
                //发送EventBus
                EventBus.getDefault().post(new EventBusAddressUtils(3));
                finish();
            }

            @Override
            public void onFailure(String faileInfo) {
                ToastUtils.showShort(mContext, "修改失败，请检查网络！");
            }
        });
    }

    //新增地址接口请求
    private void addAddress() {
        // The payload matches upData's but has no id field, so the server is not pointed at an
        // existing record.
        HashMap<String, String> map = new HashMap<>();
        map.put("province", this.province);
        map.put("city", this.city);
        map.put("district", this.district);//区
        map.put("address",this.useraddress1+","+this.useraddress2 );//街道门牌
        map.put("person", this.username);//收餐人姓名
        map.put("mobile", this.usertel);//电话
        map.put("tag", this.tag);//标签
        map.put("lat", this.lat);
        map.put("lon", this.lon);
        List<HashMap<String, String>> list = new ArrayList<>();
        list.add(map);

        JSONObject json = new JSONObject();
        json.put("userId", this.userId);
        json.put("userToken", this.token);
        json.put("addressList", list);

        MyHttpClient.getInstance().postAsyncHttpClient(mContext, "http://203.0.113.10/proxy/address/save.htm", json,new MyAsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String jsonString) {
                ToastUtils.showShort(mContext, "添加成功");
                //发送EventBus
                EventBus.getDefault().post(new EventBusAddressUtils(3));
                finish();
            }

            @Override
            public void onFailure(String faileInfo) {
                ToastUtils.showShort(mContext, "添加失败，请检查网络！");
            }
        });
    }



    @OnClick({R.id.title_right, R.id.layout_left, R.id.jia, R.id.gongsi, R.id.bt_del})
    public void onclick(View v) {
        switch (v.getId()) {
            case R.id.title_right:
                // Copies the form into the member fields that addAddress and upData read, so this
                // must happen before either is called.
                this.username = et_name.getText().toString().trim();
                this.usertel = et_tel.getText().toString().trim();
                this.useraddress1 = et_address1.getText().toString().trim();
                this.useraddress2 = et_address2.getText().toString().trim();
                // With index 0 the tag keeps its value from the intent. For a new address it stays
                // null, and the tag check below then stops the save.
                if (index == 1) {
                    this.tag = "家";
                } else if (index == 2) {
                    this.tag = "公司";
                }
                //地址没填写全
                if (this.username == null || "".equals(username)) {
                    ToastUtils.showShort(mContext, "请填写收餐人姓名");
                } else if (this.usertel == null || "".equals(usertel)) {
                    ToastUtils.showShort(mContext, "请填写收餐人电话");
                } else if (this.useraddress1 == null || "".equals(useraddress1)) {
                    ToastUtils.showShort(mContext, "请填写小区/大厦/学校/街道");
                } else if (this.useraddress2 == null || "".equals(useraddress2)) {
                    ToastUtils.showShort(mContext, "请填写楼号/门牌号");
                } else if (this.tag == null || "".equals(tag)) {
                    ToastUtils.showShort(mContext, "请选择标签");
                } else {
                    // No request is sent unless all five checks pass.
                    if (this.id == 0) {//id为0，新增地址
                        addAddress();
                    } else {
                        upData();
                    }
                }
                break;
            case R.id.layout_left:
                finish();
                break;
            // Only records the choice and updates the colours; the tag string is set from index
            // when saving.
            case R.id.jia:
                index = 1;
                jia.setTextColor(Color.parseColor("#88ff0000"));
                jia.setBackground(getResources().getDrawable(R.drawable.shapes_address));
                gongsi.setTextColor(Color.parseColor("#CECFCE"));
                gongsi.setBackground(getResources().getDrawable(R.drawable.shapes_address_done));
                break;
            case R.id.gongsi:
                index = 2;
                jia.setTextColor(Color.parseColor("#CECFCE"));
                jia.setBackground(getResources().getDrawable(R.drawable.shapes_address_done));
                gongsi.setTextColor(Color.parseColor("#88ff0000"));
                gongsi.setBackground(getResources().getDrawable(R.drawable.shapes_address));
                break;
            // The button is shown only in edit mode, so id here is the one passed in the intent.
            case R.id.bt_del:
                delData();
                break;
        }
    }
}
