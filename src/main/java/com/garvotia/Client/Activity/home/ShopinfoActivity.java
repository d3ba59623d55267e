/*
 * Shows one kitchen's detail page and lets the user build an order from its menu. onCreate reads
 * the saved user id, token and location, wires the views in initview and posts the kitchen id to
 * the detail endpoint in initdate. The parsed reply reaches handler as message 1, which sorts the
 * menus, creates one Product per menu row, fills the labels, stars and image pager, and builds the
 * list adapter. Quantities live in products, index-aligned with entities; the add and minus cases
 * of onClick change them, and sumObserver rewrites the total whenever the adapter is notified. The
 * total, the chosen day in timeDay and shopinfoBean go on to the dish detail and order
 * confirmation screens, while like, favourite, share and checkout require a stored user id.
 */
package com.garvotia.Client.Activity.home;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DataSetObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.alibaba.fastjson.JSONObject;
import com.garvotia.Client.Activity.BaseActivity;
import com.garvotia.Client.Adapter.DishesDetailsAdapter;
import com.garvotia.Client.Adapter.ViewPagerAdapter;
import com.garvotia.Client.Bean.my.KitchenDetailsData;
import com.garvotia.Client.Bean.my.Product;
import com.garvotia.Client.Bean.my.ShopinfoBean;
import com.garvotia.Client.Been.AttentionBeen;
import com.garvotia.Client.Been.LikeBeen;
import com.garvotia.Client.Been.SettagBeen;
import com.garvotia.Client.Been.UnAttentionBeen;
import com.garvotia.Client.Been.UnLikeBeen;
import com.garvotia.Client.Customview.MyImageView;
import com.garvotia.Client.Customview.MyViewPager;
import com.garvotia.Client.R;
import com.garvotia.Client.Utils.LogUtils;
import com.garvotia.Client.Utils.MyAsyncHttpResponseHandler;
import com.garvotia.Client.Utils.MyHttpClient;
import com.garvotia.Client.Utils.SPUtils;
import com.garvotia.Client.Utils.ToastUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.List;

public class ShopinfoActivity extends BaseActivity implements
		View.OnClickListener, DialogInterface.OnClickListener,AdapterView.OnItemClickListener,RadioGroup.OnCheckedChangeListener{

	protected static final String tag = "ShopinfoActivity";
	private ImageView iv_guan;
	private ImageView iv_zan;
	private ImageView iv_share;
	private TextView tv_ju;
	private TextView tv_peisong;
	private TextView tv_map_address;
	private TextView tv_mine;
	private TextView tv_phone;
	private TextView tv_songqu;
	private TextView tv_money_shopinfo;
	private TextView tv_balance_shopinfo;
	private RelativeLayout ll_shoppingcart;
	private RelativeLayout map_shopinfo;
	/**
	 * Menus split by category in getSortList: otherMenus holds category 0, specialtyMenus category
	 * 1, and allMenus is the unsorted list from the reply.
	 */
	private List<KitchenDetailsData.DataEntity.MenusEntity> otherMenus;
	private List<KitchenDetailsData.DataEntity.MenusEntity> specialtyMenus;
	/**
	 * Display order of the list: specialty menus first, then category 0 menus; list row i,
	 * entities.get(i) and products.get(i) all refer to the same dish.
	 */
	private List<KitchenDetailsData.DataEntity.MenusEntity> entities;
	private List<KitchenDetailsData.DataEntity.MenusEntity> allMenus;
    private DishesDetailsAdapter dishesDetailsAdapter;
    private TextView tv_cookname;
    private RelativeLayout  tv_usercomment;
	/**
	 * Read from preferences in onCreate; an empty value means nobody is logged in, which blocks
	 * like, favourite, share and checkout.
	 */
	private String userId;
	private String token;
	/**
	 * Parsed detail reply, set in initdate's onSuccess before the message is sent, so
	 * handleMessage can test its result code; also passed whole to PersonInfoActivity.
	 */
	private KitchenDetailsData canTingXiangData;
	private MyImageView iv_head;

	/**
	 * User location as stored strings; the distance to the kitchen is computed only when lon is
	 * non-empty, and both are then parsed as doubles.
	 */
	private String lat;
	
	private String lon;
	
	/**
	 * Kitchen coordinates from the reply, used for the distance label and passed to
	 * MapKitchenActivity.
	 */
	private double httpLat;
	
	private double httpLon;
	
	private TextView tv_shopinfotitle;
	private TextView tv_Supply;
	
	/**
	 * Total text read at checkout time; "0.0" means nothing has been chosen.
	 */
	private String totalPrice;
	
	private TextView tv_commentCount;
	private ScrollView scroll ;
	/**
	 * Holds "true"/"false" strings for the next like and favourite action: "true" means a tap will
	 * like or favourite, "false" means a tap will undo it.
	 */
	private SettagBeen settagbeen;
	private KitchenDetailsData.DataEntity dataEntity;
	private RelativeLayout ll_introduceoneself;
	private String kitchenId;
	@ViewInject(R.id.main_radio)
	private RadioGroup main_radio;
	@ViewInject(R.id.layout_back)
	private RelativeLayout layout_back;
	@ViewInject(R.id.layout_gou)
	private LinearLayout layout_gou;
	@ViewInject(R.id.layout_xiu)
	private LinearLayout layout_xiu;
	private ListView lv_shopinfo_specialty;
	/**
	 * One Product per entities row, each starting at quantity 0; the adapter shows these
	 * quantities and this activity edits them.
	 */
	private List<Product> products;
	@ViewInject(R.id.vp)
	private MyViewPager vp;
	@ViewInject(R.id.layout_index)
	private LinearLayout layout_index;
	private ViewPagerAdapter viewPagerAdapter;
	/**
	 * Pager indicator dots, one per image; the dot of the current page uses dot_normal and the
	 * others dot_focused.
	 */
	private View[] views;

	@ViewInject(R.id.imageView1)
	private ImageView imageView1;
	@ViewInject(R.id.imageView2)
	private ImageView imageView2;
	@ViewInject(R.id.imageView3)
	private ImageView imageView3;
	@ViewInject(R.id.imageView4)
	private ImageView imageView4;
	@ViewInject(R.id.imageView5)
	private ImageView imageView5;

	@ViewInject(R.id.tv_Person)
	private TextView tv_Person;

	@ViewInject(R.id.layout_comment)
	private RelativeLayout layout_comment;

	/**
	 * Fills the page from the detail reply on the handler's thread; only message 1 is handled, and
	 * only when the reply's result is 0.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if (canTingXiangData.getResult()==0) {
					// The message carries the same parsed object; this local copy is the one read
					// from here on.
					KitchenDetailsData canTingXiangData = (KitchenDetailsData) msg.obj;
					dataEntity = canTingXiangData.getData();
					allMenus = dataEntity.getMenus();

					// Sorting must come before products is built, because products is sized from
					// entities.
					getSortList();

					products = new ArrayList<Product>();
					for (int i = 0; i < entities.size(); i++) {
						Product product = new Product();
						product.setQuantity(0);
						products.add(product);
					}
					// The whole reply is stored through SPUtils before the views are filled.
					SPUtils.saveKitchenInfo(mContext, canTingXiangData);
					this.showmassage();
					refreshUI();
					
					// Runs after the adapter exists so the list can be sized from its rows inside
					// the ScrollView; the scroll call then returns the page to its top.
					setListViewHeightBasedOnChildren(lv_shopinfo_specialty);
					scroll.smoothScrollTo(0, 0);
				}
				break;
			}
		}
		// Rebuilds entities with category 1 menus first, then category 0, each group keeping reply
		// order; any other category is dropped. Example: categories [0, 1, 2, 1] for menus A, B,
		// C, D give entities [B, D, A].
		private void getSortList() {
			entities = new ArrayList<KitchenDetailsData.DataEntity.MenusEntity>();
			otherMenus = new ArrayList<KitchenDetailsData.DataEntity.MenusEntity>();
			specialtyMenus = new ArrayList<KitchenDetailsData.DataEntity.MenusEntity>();
			
			for(int i=0;i<allMenus.size();i++) {
				if(allMenus.get(i).getCategory()==1) {
					specialtyMenus.add(allMenus.get(i));
				} else if(allMenus.get(i).getCategory()==0){
					otherMenus.add(allMenus.get(i));
				}
			}
			for(int j=0;j < specialtyMenus.size(); j++) {
				entities.add(specialtyMenus.get(j));
			}
			for(int j=0;j < otherMenus.size(); j++) {
				entities.add(otherMenus.get(j));
			}
		}

		// Writes every label of the page from dataEntity, then builds the image pager and closes
		// the loading dialog; values outside the handled cases leave a view as it was.
		private void showmassage() {

			// Status 1 shows layout_gou and status 2 shows layout_xiu; any other status changes
			// neither.
			if (dataEntity.getStatus()==1) {
				layout_gou.setVisibility(View.VISIBLE);
				layout_xiu.setVisibility(View.GONE);
			}else if (dataEntity.getStatus()==2) {
				layout_gou.setVisibility(View.GONE);
				layout_xiu.setVisibility(View.VISIBLE);
			}
			
			// The byself and delivery flags pick the label: delivery only gives 送, self-pickup
			// only 取, both give 送取; when both are 0 the text is left unchanged.
			if (dataEntity.getByself() == 0 && dataEntity.getDelivery()==1) {
				tv_songqu.setText("送");
			}else if (dataEntity.getByself()==1 && dataEntity.getDelivery()==0) {
				tv_songqu.setText("取");
			}else if (dataEntity.getByself()==1 && dataEntity.getDelivery()==1) {
				tv_songqu.setText("送取");
			}
			// The icon shows the current state while settagbeen stores the opposite action for the
			// next tap, so a kitchen already favourited gets att "false".
			if (dataEntity.isFav()) {
				iv_guan.setImageResource(R.drawable.youshangjiao_biaoqian_done);
				settagbeen.setAtt("false");
			}else {
				iv_guan.setImageResource(R.drawable.youshangjiao_biaoqian);
				settagbeen.setAtt("true");
			}
			if (dataEntity.isUp()) {
				iv_zan.setImageResource(R.drawable.youshangjiao_guanzhu_done);
				settagbeen.setLike("false");
			}else {
				iv_zan.setImageResource(R.drawable.youshangjiao_guanzhu);
				settagbeen.setLike("true");
			}
			
			httpLat = dataEntity.getLat();
			httpLon = dataEntity.getLon();
			// getDistance receives longitude before latitude for each point, the user's first and
			// the kitchen's second; the result is shown with 米 appended.
			if (lon != null && !"".equals(lon.trim())) {
				tv_ju.setText(getDistance(Double.parseDouble(lon),Double.parseDouble(lat),httpLon,httpLat)+"米");
			}
			tv_cookname.setText(dataEntity.getOwner().getName());
			tv_shopinfotitle.setText(dataEntity.getName());
			// Only the part of the address before the first comma is shown here; the full address
			// goes to the map screen.
			String[] addres = dataEntity.getAddress().split(",");
			if (addres.length != 0) {
				tv_map_address.setText(addres[0]);
			}
			tv_Supply.setText(dataEntity.getTimeFrom()+"-"+dataEntity.getTimeTo());
			tv_commentCount.setText(dataEntity.getCommentCount()+"");
			
			// The owner's image field is a path appended to the server host prefix.
			ImageLoader.getInstance().displayImage("http://203.0.113.10" + dataEntity.getOwner().getImage(),
					iv_head);
			LogUtils.v("头像："+ dataEntity.getOwner().getImage());
			
			tv_mine.setText(dataEntity.getHobbies());
			tv_peisong.setText(dataEntity.getDeliveryDistance()+"千米");
			String hometwon = dataEntity.getOwner().getHometown();
	
			// When the hometown contains a comma (checked first) or a space, its first segment
			// loses its last character and 人 is appended, so "ABC,DEF" becomes "AB人"; otherwise
			// the full hometown is shown. A null or empty hometown leaves the label untouched.
			if (hometwon!=null && ! hometwon.equals("")) {
			 if (hometwon.contains(" ") || hometwon.contains(",")) {
				 if(hometwon.contains(",")) {
					   String[] home = hometwon.split(",");
						home[0]= home[0].substring(0, home[0].length()-1);
						tv_Person.setText(home[0]+"人");  
				 }else if (hometwon.contains(" ")) {
					 String[] home = hometwon.split(" ");
					 home[0] = home[0].substring(0, home[0].length()-1);
					 tv_Person.setText(home[0]+"人");
				 } 
			 }
			 else {
					tv_Person.setText(dataEntity.getOwner().getHometown());
			}
			}
			// Grades 0 to 4 light that many stars and 5 or 8 light all five; any other grade
			// leaves the stars as they were.
			if (dataEntity.getGrade() == 0) {
				imageView1.setImageResource(R.drawable.star_little);
				imageView2.setImageResource(R.drawable.star_little);
				imageView3.setImageResource(R.drawable.star_little);
				imageView4.setImageResource(R.drawable.star_little);
				imageView5.setImageResource(R.drawable.star_little);
			}

			if (dataEntity.getGrade() == 1) {
				imageView1.setImageResource(R.drawable.star_active);
				imageView2.setImageResource(R.drawable.star_little);
				imageView3.setImageResource(R.drawable.star_little);
				imageView4.setImageResource(R.drawable.star_little);
				imageView5.setImageResource(R.drawable.star_little);
			} else if (dataEntity.getGrade() == 2) {
				imageView1.setImageResource(R.drawable.star_active);
				imageView2.setImageResource(R.drawable.star_active);
				imageView3.setImageResource(R.drawable.star_little);
				imageView4.setImageResource(R.drawable.star_little);
				imageView5.setImageResource(R.drawable.star_little);
			} else if (dataEntity.getGrade() == 3) {
				imageView1.setImageResource(R.drawable.star_active);
				imageView2.setImageResource(R.drawable.star_active);
				imageView3.setImageResource(R.drawable.star_active);
				imageView4.setImageResource(R.drawable.star_little);
				imageView5.setImageResource(R.drawable.star_little);
			} else if (dataEntity.getGrade() == 4) {
				imageView1.setImageResource(R.drawable.star_active);
				imageView2.setImageResource(R.drawable.star_active);
				imageView3.setImageResource(R.drawable.star_active);
				imageView4.setImageResource(R.drawable.star_active);
				imageView5.setImageResource(R.drawable.star_little);
			} else if (dataEntity.getGrade() == 5
					|| dataEntity.getGrade() == 8) {
				imageView1.setImageResource(R.drawable.star_active);
				imageView2.setImageResource(R.drawable.star_active);
				imageView3.setImageResource(R.drawable.star_active);
				imageView4.setImageResource(R.drawable.star_active);
				imageView5.setImageResource(R.drawable.star_active);
			}
			// The loading dialog opened in onCreate is closed here on success, or in initdate's
			// onFailure.
			initViewPager();
			disMissDialog();
		}
	};
	/**
	 * Image URLs split from the kitchen's comma-separated image field.
	 */
	private String[] sVp;
	private List<ImageView> imageViews;

	/**
	 * Recomputes the order total as the sum of every product's allPrice whenever the adapter it is
	 * registered on reports a change, and writes it with Java's double formatting, so an empty
	 * order reads "0.0" and two dishes at 12.5 read "25.0".
	 */
	private DataSetObserver sumObserver = new DataSetObserver() {

		@Override
		public void onChanged() {
			super.onChanged();
			double sum = 0;
			for (int i = 0; i < products.size(); i++) {
				Product product = products.get(i);
				sum += product.getAllPrice();
			}
			tv_money_shopinfo.setText(sum+"");

		}

		@Override
		public void onInvalidated() {
			super.onInvalidated();
		}
	};
	/**
	 * 0 for ordering today and 1 for the next day, set from the radio group and passed to the dish
	 * and order screens.
	 */
	private int timeDay=0;
	/**
	 * Carries the products list to DishesActivity and FirmOrderActivity; it is refreshed after
	 * every add, minus and item click.
	 */
	private ShopinfoBean shopinfoBean = new ShopinfoBean();
	/**
	 * Views must be injected and looked up in initview before initdate starts the request, because
	 * the reply handler writes to them and to settagbeen.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shopinfo);
		ViewUtils.inject(this);
		//友盟推送消息
		   PushAgent.getInstance(this).onAppStart();
		showDialog();
		userId = (String) SPUtils.get(mContext,"userid", "");
		token = (String) SPUtils.get(mContext,"token","");
		lat=(String) SPUtils.get2(mContext, "Lat", "");
		lon=(String) SPUtils.get2(mContext, "Lon", "");
		// kitchenId arrives as a string extra and is sent as a JSON number in every request.
		kitchenId = getIntent().getStringExtra("kitchenId");
		vp.requestFocus();
		initview();
		initdate();

	}

	/**
	 * Builds one full-size ImageView per URL in the image field: a value with commas is split,
	 * otherwise the whole value is one URL. With a null or empty field no adapter is set and no
	 * dots are added. One dot per image goes into layout_index; tapping a dot selects its page,
	 * and selecting a page moves the dot_normal highlight.
	 */
	private void initViewPager() {
		String strVp = dataEntity.getImage();
		sVp = null;
		imageViews = new ArrayList<ImageView>();
		if (strVp != null && !"".equals(strVp)) {

			if(strVp.contains(",")) {
				sVp = strVp.split(",");
				if (sVp.length != 0 ||sVp.length !=1) {
					for (int i = 0; i < sVp.length; i++) {
						ImageView imageView = new ImageView(mContext);
						imageView.setLayoutParams(new ViewGroup.LayoutParams(
								ViewGroup.LayoutParams.MATCH_PARENT,
								ViewGroup.LayoutParams.MATCH_PARENT));
						imageView.setScaleType(ImageView.ScaleType.FIT_XY);
						ImageLoader.getInstance().displayImage(
										sVp[i], imageView);
						imageViews.add(imageView);
					}
				} 
			}else {
				ImageView imageView = new ImageView(mContext);
				imageView.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				ImageLoader.getInstance().displayImage(
								strVp, imageView);
				imageViews.add(imageView);
			}

			viewPagerAdapter = new ViewPagerAdapter();
			viewPagerAdapter.setList(imageViews);
			vp.setAdapter(viewPagerAdapter);
		}
		views = new View[imageViews.size()];
		for (int i = 0; i < imageViews.size(); i++) {
			views[i] = new View(mContext);
			views[i].setBackgroundResource(R.drawable.dot_focused);
			views[i].setLayoutParams(new ViewGroup.LayoutParams(25, 25));
			// The tag holds the page index this dot jumps to when tapped.
			views[i].setTag(i);
			views[i].setPadding(5, 0, 0, 0);
			views[i].setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					vp.setCurrentItem((Integer) v.getTag());
				}
			});
			layout_index.addView(views[i]);
		}
		// 没有图片时不显示指示点
		if (views.length > 0) {
			views[0].setBackgroundResource(R.drawable.dot_normal);
		}
		vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				for (int i = 0; i < views.length; i++) {
					views[i].setBackgroundResource(R.drawable.dot_focused);
				}
				views[position].setBackgroundResource(R.drawable.dot_normal);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	/**
	 * Looks up the views that ViewUtils does not inject, routes their clicks to this activity's
	 * onClick, and creates settagbeen, which showmassage needs later.
	 */
	private void initview() {
		main_radio.setOnCheckedChangeListener(this);
		layout_back.setOnClickListener(this);
		iv_guan = (ImageView) this.findViewById(R.id.iv_guan);
		iv_guan.setOnClickListener(this);
		iv_zan = (ImageView) this.findViewById(R.id.iv_zan);
		iv_zan.setOnClickListener(this);
		iv_share = (ImageView) this.findViewById(R.id.iv_share);
		iv_share.setOnClickListener(this);
		tv_phone = (TextView) this.findViewById(R.id.tv_phone);
		tv_phone.setOnClickListener(this);
		tv_songqu = (TextView) this.findViewById(R.id.tv_songqu);
		tv_songqu.setOnClickListener(this);
		settagbeen = new SettagBeen();

		tv_ju = (TextView) this.findViewById(R.id.tv_juli);
		tv_peisong = (TextView) this.findViewById(R.id.tv_peisong);
		tv_map_address = (TextView) this.findViewById(R.id.tv_map_address);
		tv_mine = (TextView) this.findViewById(R.id.tv_mine);
		tv_money_shopinfo = (TextView) this.findViewById(R.id.tv_money_shopinfo);
		ll_introduceoneself = (RelativeLayout) this
				.findViewById(R.id.ll_introduceoneself);
		tv_balance_shopinfo = (TextView) this.findViewById(R.id.tv_balance_shopinfo);
		map_shopinfo = (RelativeLayout) this.findViewById(R.id.map_shopinfo);
		ll_shoppingcart=(RelativeLayout) this.findViewById(R.id.ll_shoppingcart);
		lv_shopinfo_specialty=(ListView) this.findViewById(R.id.lv_shopinfo_specialty);
		tv_shopinfotitle=(TextView) this.findViewById(R.id.tv_shopinfotitle);
		tv_Supply=(TextView) this.findViewById(R.id.tv_Supply_time);
		tv_commentCount=(TextView) this.findViewById(R.id.tv_commentCount);
		iv_head =(MyImageView) this.findViewById(R.id.iv_aut);
		tv_cookname = (TextView) this.findViewById(R.id.tv_cookname);
		tv_usercomment = (RelativeLayout) this.findViewById(R.id.tv_usercomment);
		ll_introduceoneself.setOnClickListener(this);
		tv_balance_shopinfo.setOnClickListener(this);
		map_shopinfo.setOnClickListener(this);
		ll_shoppingcart.setOnClickListener(this);
		tv_usercomment.setOnClickListener(this);
		scroll = (ScrollView) this.findViewById(R.id.scroll);

	}

	/**
	 * The first call creates the adapter, registers sumObserver on it, and hands it entities,
	 * products and this activity for the add and minus buttons; later calls only notify it, which
	 * also makes sumObserver recompute the total.
	 */
	private void refreshUI() {

		if(dishesDetailsAdapter==null) {
			dishesDetailsAdapter =new DishesDetailsAdapter(mContext);
			dishesDetailsAdapter.registerDataSetObserver(sumObserver);
			dishesDetailsAdapter.setList(entities, products);
			dishesDetailsAdapter.setOnAddNum(this);
			dishesDetailsAdapter.setOnSubNum(this);
			lv_shopinfo_specialty.setAdapter(dishesDetailsAdapter);
			lv_shopinfo_specialty.setOnItemClickListener(this);
		}  else {
			dishesDetailsAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Detaches sumObserver so the adapter no longer calls back into this activity once it is
	 * destroyed.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (dishesDetailsAdapter != null) {
			dishesDetailsAdapter.unregisterDataSetObserver(sumObserver);
		}
	}

	/**
	 * Opens the ShareSDK one-key share panel with a fixed title, text, link and local image path;
	 * nothing specific to this kitchen is shared.
	 */
	@SuppressLint("SdCardPath")
	private void showShare() {
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();

		// title标题
		oks.setTitle("品尝家的味道");
		// text是分享文本
		oks.setText("开饭了\n一款手机应用O2O订餐平台");
		// imagePath是图片的本地路径
		oks.setImagePath("/sdcard/test.png");// 确保SDcard下面存在此张图片
		// url是分享的链接
		oks.setUrl("http://www.dinnertime.example/");

		// 启动分享GUI
		oks.show(this);
	}

	/**
	 * Fills the clicked row's product with its menu id, name and price, stores products in
	 * shopinfoBean, and opens DishesActivity with the dish details, the current quantity, the
	 * total text (sent as both allPrice and str), timeDay, kitchenId and the row position as arg2.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		KitchenDetailsData.DataEntity.MenusEntity menu = entities.get(position);
		products.get(position).setMenuId(menu.getId());
		products.get(position).setDishesName(menu.getName());
		products.get(position).setMenuPrice(menu.getPrice());
		shopinfoBean.setList(products);
		String money = tv_money_shopinfo.getText().toString().trim();
		Intent intent = new Intent(mContext, DishesActivity.class);
		intent.putExtra("num", products.get(position).getQuantity());
		intent.putExtra("image", menu.getImages());
		intent.putExtra("name", menu.getName());
		intent.putExtra("note", menu.getNote());
		intent.putExtra("price", menu.getPrice() + "");
		intent.putExtra("surplus", menu.getSurplus());
		intent.putExtra("orderAmount", menu.getOrderAmount());
		intent.putExtra("allPrice", money);
		intent.putExtra("timeDay", timeDay);
		intent.putExtra("kitchenId", kitchenId);
		intent.putExtra("str", money);
		intent.putExtra("shopinfoBean", shopinfoBean);
		intent.putExtra("arg2", position);
		startActivity(intent);
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		// Only the add and minus cases read the tag, where the adapter's buttons carry their row
		// position as an Integer.
		final Object tag = v.getTag();
		switch (v.getId()) {
		// Asks for confirmation; the positive button comes back to onClick(DialogInterface, int),
		// which places the call.
		case R.id.tv_phone:
			AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
			builder.setTitle("您确定要拨打电话吗？");
			builder.setMessage(dataEntity.getOwner().getMobile()+"");
			builder.setPositiveButton("确认", this);
			builder.setNegativeButton("取消", null);
			builder.create().show();
			break;

		case R.id.layout_back:

			finish();
			break;
		// Like and favourite switch the icon and settagbeen at tap time, before the request
		// answers; onFailure only shows the message.
		case R.id.iv_zan:
			if (userId != null && !"".equals(userId)) {
				if ("true".equals(settagbeen.getLike())) {
					like("http://203.0.113.10/proxy/kitchen/like.htm",
							LikeBeen.class);
					iv_zan.setImageResource(R.drawable.youshangjiao_guanzhu_done);
					settagbeen.setLike("false");
				} else if ("false".equals(settagbeen.getLike())) {
					like("http://203.0.113.10/proxy/kitchen/unlike.htm",
							UnLikeBeen.class);
					iv_zan.setImageResource(R.drawable.youshangjiao_guanzhu);
					settagbeen.setLike("true");
				}
			} else {
				ToastUtils.showShort(mContext, "请先登录！");
			}
			break;
		case R.id.iv_guan:
			if (userId != null && !"".equals(userId)) {
				if ("true".equals(settagbeen.getAtt())) {
					attention("http://203.0.113.10/proxy/kitchen/fav.htm", AttentionBeen.class);
					settagbeen.setAtt("false");
					iv_guan.setImageResource(R.drawable.youshangjiao_biaoqian_done);

				} else if ("false".equals(settagbeen.getAtt())) {
					attention("http://203.0.113.10/proxy/kitchen/unFav.htm", UnAttentionBeen.class);
					settagbeen.setAtt("true");
					iv_guan.setImageResource(R.drawable.youshangjiao_biaoqian);
				}
			} else {
				ToastUtils.showShort(mContext, "请先登录！");
			}
			break;
		case R.id.iv_share:
			if (userId != null && !"".equals(userId)) {
				showShare();
			} else {
				ToastUtils.showShort(mContext, "请先登录！");
			}
			break;
		// Sends the whole parsed reply, not just the owner's data.
		case R.id.ll_introduceoneself:
			Intent intent = new Intent(mContext, PersonInfoActivity.class);
			intent.putExtra("user", canTingXiangData);
			startActivity(intent);
			break;

		case R.id.map_shopinfo:
			Intent intent2 = new Intent(this, MapKitchenActivity.class);
			intent2.putExtra("httpLat", httpLat);
			intent2.putExtra("httpLon", httpLon);
			intent2.putExtra("name", dataEntity.getName());
			intent2.putExtra("address", dataEntity.getAddress());
			startActivity(intent2);
			break;
		case R.id.tv_usercomment:
			Intent commentIntent = new Intent(mContext, CommentKitchenActivity.class);
			commentIntent.putExtra("kitchenId", kitchenId);
			startActivity(commentIntent);
			break;

		// Checkout is refused while the total reads "0.0", the text sumObserver writes for an
		// empty order; otherwise a logged-in user goes to FirmOrderActivity with the products,
		// kitchen, total and day.
		case R.id.tv_balance_shopinfo:
			totalPrice = tv_money_shopinfo.getText().toString().trim();
			if("0.0".equals(totalPrice)) {
				ToastUtils.showShort(mContext,"请选择菜品");
			} else {
				if (userId != null && !"".equals(userId)) {
					Intent intent1 = new Intent();
					intent1.setClass(mContext, FirmOrderActivity.class);
					intent1.putExtra("shopinfoBean", shopinfoBean);
					intent1.putExtra("kitchenId", kitchenId);
					intent1.putExtra("str", totalPrice);
					intent1.putExtra("timeDay", timeDay);
					startActivity(intent1);
				} else {
					ToastUtils.showShort(mContext, "请先登录！");
				}
			}
			break;
		// Adds one portion to the row in the tag, capped by the menu's surplus: with surplus 3 the
		// quantity can go 0, 1, 2, 3 and a fourth tap shows the toast, while surplus 0 refuses at
		// once. allPrice becomes quantity times price, e.g. 2 × 12.5 = 25.0.
		case R.id.add:

			if(tag!=null && tag instanceof Integer) {
				int position = (Integer)tag;
				double price = entities.get(position).getPrice();
				int num = products.get(position).getQuantity();
				if(entities.get(position).getSurplus()==0) {
					ToastUtils.showShort(mContext, "不能再加了");
				} else if(num < entities.get(position).getSurplus()){
					num++;
					products.get(position).setQuantity(num);
					products.get(position).setAllPrice(num*price);
					// This notification is what makes sumObserver rewrite the total.
					dishesDetailsAdapter.notifyDataSetChanged();
					products.get(position).setMenuId(entities.get(position).getId());
					products.get(position).setAmount(num);
					products.get(position).setDishesName(entities.get(position).getName());
					products.get(position).setMenuPrice(entities.get(position).getPrice());
				} else {
					ToastUtils.showShort(mContext, "不能再加了");
				}
			}
			shopinfoBean.setList(products);
			break;
		// Removes one portion, stopping at 0; the total follows through the same adapter
		// notification.
		case R.id.minus:
			if(tag!=null && tag instanceof Integer) {
				int position = (Integer)tag;
				double price = entities.get(position).getPrice();
				int num = products.get(position).getQuantity();
				if(num > 0) {
					num--;
					products.get(position).setQuantity(num);
					products.get(position).setAllPrice(num*price);
					dishesDetailsAdapter.notifyDataSetChanged();
					products.get(position).setMenuId(entities.get(position).getId());
					products.get(position).setAmount(num);
					products.get(position).setDishesName(entities.get(position).getName());
					products.get(position).setMenuPrice(entities.get(position).getPrice());
				} else {
					ToastUtils.showShort(mContext, "不能再减了");
				}
			}
			shopinfoBean.setList(products);
			break;
		default:
			break;
		}
	}

	/**
	 * Posts kitchenId and userId as JSON numbers when present, plus the token, to the detail
	 * endpoint. On success the parsed reply is stored in canTingXiangData and sent to handler as
	 * message 1, so the page is filled in handleMessage; on failure the loading dialog is closed
	 * and the error is shown.
	 */
	private void initdate() {
		JSONObject json = new JSONObject();
		if (kitchenId != null && !"".equals(kitchenId)) {
			json.put("kitchenId", Integer.parseInt(kitchenId));
		}
		if (userId != null && !"".equals(userId)) {
			json.put("userId", Integer.parseInt(userId));
		}
		json.put("userToken", token);

		MyHttpClient.getInstance().postAsyncHttpClient(mContext,
				"http://203.0.113.10/proxy/kitchen/detail.htm", json,
				new MyAsyncHttpResponseHandler() {

					@Override
					public void onSuccess(String jsonString) {
						LogUtils.v("餐厅详情：" + jsonString);
						canTingXiangData = JSONObject.parseObject(jsonString,
								KitchenDetailsData.class);
						Message msg = Message.obtain();
						msg.what = 1;
						msg.obj = canTingXiangData;
						handler.sendMessage(msg);

					}

					@Override
					public void onFailure(String faileInfo) {
						disMissDialog();
						ToastUtils.showShort(mContext, faileInfo);
					}
				});
	}

	/**
	 * Posts the same kitchen, user and token body to the like or unlike URL, then compares the URL
	 * with the like address to parse the reply as LikeBeen or UnLikeBeen and show its message.
	 */
	private void like(String url, final Class<?> clazz) {

		JSONObject json = new JSONObject();
		if (kitchenId != null && !"".equals(kitchenId)) {

			json.put("kitchenId", Integer.parseInt(kitchenId));
		}
		if (userId != null && !"".equals(userId)) {
			json.put("userId", Integer.parseInt(userId));
		}
		json.put("userToken", token);
		MyHttpClient.getInstance().postAsyncHttpClient(mContext, url, json,
				new MyAsyncHttpResponseHandler() {

					@Override
					public void onSuccess(String jsonString) {
						if (url == "http://203.0.113.10/proxy/kitchen/like.htm") {
							LikeBeen like = JSONObject.parseObject(jsonString, LikeBeen.class);
							ToastUtils.showShort(mContext, like.getMsg());
						} else {
							UnLikeBeen unlike = JSONObject.parseObject(jsonString, UnLikeBeen.class);
							ToastUtils.showShort(mContext, unlike.getMsg());
						}
					}

					@Override
					public void onFailure(String faileInfo) {
						ToastUtils.showShort(mContext, faileInfo);
					}
				});
	}

	/**
	 * Same request body as like, sent to the favourite or unfavourite URL; the reply is parsed
	 * with clazz, cast to AttentionBeen or UnAttentionBeen according to the URL, and its message
	 * is shown.
	 */
	private void attention(String url, final Class<?> clazz) {

		JSONObject json = new JSONObject();
		if (kitchenId != null && !"".equals(kitchenId)) {
			json.put("kitchenId", Integer.parseInt(kitchenId));
		}
		if (userId != null && !"".equals(userId)) {
			json.put("userId", Integer.parseInt(userId));
		}
		json.put("userToken", token);
		MyHttpClient.getInstance().postAsyncHttpClient(mContext, url, json,
				new MyAsyncHttpResponseHandler() {

					@Override
					public void onSuccess(String jsonString) {
						if (url == "http://203.0.113.10/proxy/kitchen/fav.htm") {
							AttentionBeen attention = (AttentionBeen) JSONObject.parseObject(jsonString, clazz);
							ToastUtils.showShort(mContext, attention.getMsg());
						} else {
							UnAttentionBeen unattention = (UnAttentionBeen) JSONObject.parseObject(jsonString,
									clazz);
							ToastUtils.showShort(mContext,
									unattention.getMsg());
						}
					}

					@Override
					public void onFailure(String faileInfo) {
						ToastUtils.showShort(mContext, faileInfo);
					}
				});
	}

	/**
	 * Positive button of the phone dialog: starts a direct call to the owner's mobile number
	 * through a tel: URI.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case DialogInterface.BUTTON_POSITIVE: // "确认"按钮拨打电话
			Intent intent = new Intent(Intent.ACTION_CALL,
					Uri.parse("tel:" + dataEntity.getOwner().getMobile()));
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	/**
	 * The today option sets timeDay to 0 with a settle-now checkout label; the next-day option
	 * sets 1 with a booking label.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.today:
			tv_balance_shopinfo.setText("现在结算");
			timeDay=0;
			break;
		case R.id.yestoday:
			tv_balance_shopinfo.setText("明日预定");
			timeDay=1;
			break;
		default:
			break;
		}

	}

}
