/*
 * Shows one hotel's home screen. It reads the hotel id, name, coordinates, icon and photos from
 * the launching intent, fills a banner carousel with the photos, and posts a request for the
 * hotel's data. The reply comes back through handleMessage, which fills in the address, phone,
 * amenity icons, room rows and booking text, and stores the amenity flags for the detail screen.
 * Reserve buttons need a logged-in user: with user id 0 a LoginDialog is shown on the same
 * handler, and a login reply saves the user data and then posts a push-binding request. Click
 * handling sends the user to the comments, a phone call, a map or the detail screen.
 */
package com.belnotix.consumer.activitys;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.belnotix.consumer.AppManager;
import com.belnotix.consumer.R;
import com.belnotix.consumer.VlifeApplication;
import com.belnotix.consumer.adapters.BannerAdapter;
import com.belnotix.consumer.bean.HotelInfo;
import com.belnotix.consumer.bean.SuiteInfo;
import com.belnotix.consumer.httpprotocol.HotelHomeRequest;
import com.belnotix.consumer.httpprotocol.HotelHomeResp;
import com.belnotix.consumer.httpprotocol.JPushBindRequest;
import com.belnotix.consumer.httpprotocol.LoginResp;
import com.belnotix.consumer.httpprotocol.WeixinLoginResp;
import com.belnotix.consumer.info.Constant;
import com.belnotix.consumer.tools.AppIsInstatll;
import com.belnotix.consumer.tools.Base64Tool;
import com.belnotix.consumer.tools.JsonUtil;
import com.belnotix.consumer.tools.NetUtil;
import com.belnotix.consumer.tools.StringUtils;
import com.belnotix.consumer.tools.ToastUtil;
import com.belnotix.consumer.widget.BannerView;
import com.belnotix.consumer.widget.CustomDialog;
import com.belnotix.consumer.widget.LoginDialog;

import java.net.URISyntaxException;
import java.util.ArrayList;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

/**
 * One Handler built on this callback in onCreate is handed to NetUtil and LoginDialog, so every
 * network reply for this screen is handled by handleMessage on the thread that created the
 * activity.
 */
public class HotelHomeActivity extends Activity implements View.OnClickListener,
		Handler.Callback {
	private TextView txt_address;
	private TextView txt_tel ;
	private TextView txt_back;
	private LinearLayout address_layout;
	private LinearLayout tel_layout;
	private LinearLayout recommend_layout;
	private String icon;
	private LinearLayout content_layout;
	private LinearLayout hotel_detail;
	private ImageView img_wifi;
	private ImageView img_food;
	private ImageView img_park;
	private Handler handler;
	private TextView describe;
	private CustomDialog customDialog;
	private VlifeApplication application;
	private LoginDialog loginDialog;
	/**
	 * Read with Bundle.getInt, so a missing extra gives 0; the same id goes into the data request,
	 * the order screen and the comment screen.
	 */
	private int  HotelId;
	private TextView bannerText;// 轮播接口文本
	private String hotelName;
	private BannerView bannerView;// 伸缩轮播视图
	private LinearLayout pointsLayout;// 显示当前在第几项的点的动态布局
	
	
	/**
	 * onCreate replaces this with the list from the intent, so the initial empty list is
	 * overwritten before it is used.
	 */
	private ArrayList<String> photos = new ArrayList<>();//酒店的图片
	private ArrayList<SuiteInfo> commonList;// 普通房源列表
	private ArrayList<SuiteInfo> recommendList;// 推荐房源列表

	/**
	 * Coordinates from the intent; they are only forwarded to the map app or the in-app map screen
	 * and are never refreshed from the reply.
	 */
	private double Lat, Lon;// 经纬度

	/**
	 * Description text from a successful reply; it stays null until then and is passed as-is to
	 * the detail screen.
	 */
	private String decribe;
	/**
	 * These amenity flags stay false until a reply with result 1 arrives, so opening the detail
	 * screen earlier passes all false.
	 */
	private boolean WifiState;
	private boolean ParkState;
	private boolean RestaurantState;
	private boolean MeetingRoom;
	private boolean FitnessRoom;
	private boolean BroadBand;
	private boolean BusinessCenter;
	private boolean SwimmingPool;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hotel_home);
		
		// The extras must carry hotelName, hotelId, Lat, Lon, icon and photos; missing numeric
		// extras read as 0.
		Bundle bundle = getIntent().getExtras();
		hotelName = bundle.getString("hotelName");
		HotelId = bundle.getInt("hotelId");
		Lat = bundle.getDouble("Lat");
		Lon = bundle.getDouble("Lon");
		icon = bundle.getString("icon");
		photos = bundle.getStringArrayList("photos");
		if (application == null)
			application = VlifeApplication.getInstance();
		// The handler is created only once and is registered with the application as its current
		// handler.
		if (handler == null) {
			handler = new Handler(this);
			application.setCurrentHandler(handler);
		}
		
		// The preferences are set only if the application has none yet, because the login branch
		// of handleMessage writes through application.getSharedPreferences().
		if (application.getSharedPreferences() == null)
			application.setSharedPreferences(getSharedPreferences(Constant.USER_INFO,
					Activity.MODE_PRIVATE));
		init();
		// The wait dialog is handed to LoginDialog, and both handleMessage and onStop dismiss it,
		// so it must exist before any reply arrives or the activity stops.
		customDialog = new CustomDialog(HotelHomeActivity.this);
		customDialog.getTitle().setText(
				getResources().getString(R.string.please_wait));
		
		// This must run before setBannerData, which uses the bannerView and pointsLayout fields
		// that createBanner looks up.
		createBanner();// 创建伸缩轮播控件
		
        // With no photos, the single icon URL becomes the only banner item; for example photos []
        // becomes [icon], giving one page and one dot.
        if(photos.size()==0){
        	photos.add(icon);
        	setBannerData(photos);
        }else{
        	setBannerData(photos);
        }
		
		// 调用网络请求接口
		if (NetUtil.checkNetWorkStatus(this)) {
			HotelHomeRequest hotelHomeRequest = new HotelHomeRequest();
			hotelHomeRequest.setHotelId(HotelId);
			hotelHomeRequest.setMyUserId(application.getUserId());
			// The request is tagged 10010 so that handleMessage can tell its reply apart from the
			// login and push-binding replies.
			NetUtil.post("http://api.hotel-app.example/User_getdata.ashx", hotelHomeRequest, handler,
					10010);
		} else
			ToastUtil.show(this, getString(R.string.please_inspect_network));
		AppManager.getAppManager().addActivity(this);
	}

	/**
	 * Five views get this activity as their click listener, and the ids that onClick switches on
	 * must match them.
	 */
	private void init() {
		// 绑定控件id
		tel_layout = (LinearLayout)findViewById(R.id.tel_layout);
		txt_address = (TextView) findViewById(R.id.txt_address);
		hotel_detail = (LinearLayout) findViewById(R.id.hotel_detail);
		txt_back = (TextView) findViewById(R.id.txt_back);
		txt_tel = (TextView) findViewById(R.id.txt_tel);
		address_layout = (LinearLayout) findViewById(R.id.address_layout);
		recommend_layout = (LinearLayout) findViewById(R.id.recommend_layout);
		content_layout = (LinearLayout) findViewById(R.id.content_layout);
		img_wifi = (ImageView) findViewById(R.id.img_wifi);
		img_food = (ImageView) findViewById(R.id.img_food);
		describe = (TextView)findViewById(R.id.describe);
		img_park = (ImageView) findViewById(R.id.img_park);
		tel_layout.setOnClickListener(this);
		address_layout.setOnClickListener(this);
		txt_back.setOnClickListener(this);
		hotel_detail.setOnClickListener(this);
		content_layout.setOnClickListener(this);
	}

	private ArrayList<String> list = new ArrayList<String>();

	private ArrayList<String> getImag() {
		ArrayList<String> list = new ArrayList<String>();
		list.add("http://img1.imgtn.bdimg.com/it/u=4277103300,944050913&fm=21&gp=0.jpg");
		list.add("http://img4.imgtn.bdimg.com/it/u=4057711538,1893485928&fm=21&gp=0.jpg");
		list.add("http://img4.imgtn.bdimg.com/it/u=4007999297,2955915753&fm=21&gp=0.jpg");
		list.add("http://img3.imgtn.bdimg.com/it/u=1875092872,3923461833&fm=21&gp=0.jpg");
		list.add("http://img2.imgtn.bdimg.com/it/u=228730348,3551099116&fm=21&gp=0.jpg");
		return list;
	}

	/**
	 * 设置推荐列表
	 * 
	 * @param list 房型列表
	 */
	private void setRecommend(ArrayList<SuiteInfo> list) {
		
		// Old rows are cleared first so that a repeated reply rebuilds the list instead of adding
		// rows on top of it.
		recommend_layout.removeAllViews();
		for (int i = 0; i < list.size(); i++) {
			// The variable is final so that each row's listeners capture their own suite.
			final SuiteInfo bean =list.get(i);
			LinearLayout hotel_home_item = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.hotel_home_item,
					null);
			 TextView txt_name = (TextView) hotel_home_item.findViewById(R.id.txt_name);
			
			 TextView txt_price = (TextView) hotel_home_item.findViewById(R.id.txt_price);
			 TextView txt_describe = (TextView) hotel_home_item.findViewById(R.id.txt_describe);
			 Button btn_reserve = (Button) hotel_home_item.findViewById(R.id.btn_reserve);
			 ImageView img_icon =  (ImageView) hotel_home_item.findViewById(R.id.img_icon);
			
			txt_name.setText(bean.getSuiteName());
			txt_price.setText("￥"+bean.getSuitePrice());
			// Only a stock of exactly 0 disables booking and shows the full label; any other
			// value, negative included, enables the button.
			if(bean.getStock()==0){
				btn_reserve.setEnabled(false);
				btn_reserve.setText("满房");
			}else{
				btn_reserve.setEnabled(true);
				btn_reserve.setText("有房");
			}
			txt_describe.setText(bean.getIntro());
			// The image loads asynchronously with the application's shared display options.
			ImageLoader.getInstance().displayImage(bean.getIcon(), img_icon, VlifeApplication.getInstance().getOptions());
			img_icon.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					Intent intent = new Intent(HotelHomeActivity.this, ImageShower.class);
					intent.putExtra("IconPath", bean.getIcon());
					startActivity(intent);
					overridePendingTransition(R.anim.zoomin, R.anim.exit_out);
				}
			});
			btn_reserve.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					// A user id of 0 means not logged in: the LoginDialog is created on first use
					// and reused after that, and handleMessage treats code 10007 as the login
					// reply.
					if(application.getUserId()==0){
						if (loginDialog == null){
							loginDialog = new LoginDialog(HotelHomeActivity.this,
									handler, customDialog);
							loginDialog.show();
						}
						else
							loginDialog.show();
					}else{
						// For a logged-in user, the order screen gets the hotel id, suite id,
						// price and both names.
						Intent intent = new Intent(HotelHomeActivity.this, HotelWriteOrderActivity.class);
						Bundle bundle = new Bundle();
						bundle.putInt("hotelId", HotelId);
						bundle.putInt("suiteId", bean.getSuiteId());
						bundle.putDouble("SuitePrice",bean.getSuitePrice());
						bundle.putString("hotelName", hotelName);
						bundle.putString("suiteName", bean.getSuiteName());
						intent.putExtras(bundle);
						startActivity(intent);
					}
				}
			});
			recommend_layout.addView(hotel_home_item);
		}
	}

	
	/**
	 * The change listener keeps the dots in step with the visible page, and the banner text is
	 * always the hotel name whatever the position; the item click listener does nothing.
	 */
	private void createBanner() {
		bannerView = (BannerView) findViewById(R.id.cust_banner);
		pointsLayout = (LinearLayout) findViewById(R.id.layout_point);
		bannerText = (TextView) findViewById(R.id.text_message);
		/**
		 * 设置接口监听器
		 */
		bannerView.setOnItemChangeListener(new BannerView.OnItemChangeListener() {
			@Override
			public void onItemChange(ViewGroup container, int currentPosition) {
				refreshPoint(currentPosition);// 刷新轮播点
				bannerText.setText(hotelName);// 刷新文本内容
			}
		});

		/**
		 * 设置每一项被点击事件
		 */
		bannerView.setOnItemClickListener(new BannerView.OnItemClickListener() {
			@Override
			public void onItemClick(ViewGroup container, View itemView,
									int currentPosition) {
			}
		});
	}

	/**
	 * 设置轮播数据
	 *
	 * @param list 轮播对象链表
	 */
	private void setBannerData(ArrayList<String> list) {
			// The dot count equals the list size, so the positions the adapter shows line up with
			// the dot indexes that refreshPoint uses.
			bannerView.setRealAdapter(new BannerAdapter(HotelHomeActivity.this,
					list));

			initPointsLayout(list.size());// 建大小为轮播项个数的点列表
	}

	/**
	 * 布局点列表
	 *
	 * @param size 点的个数
	 */
	private void initPointsLayout(int size) {
		pointsLayout.removeAllViews();

		for (int i = 0; i < size; i++) {
			ImageView image = new ImageView(HotelHomeActivity.this);// 注意这里的实例化的对象

			// Each dot is 6dp square with 2dp side margins, converted to pixels; at density 2.0
			// that gives 12px dots with 4px margins, and only the first dot starts red.
			float density = getResources().getDisplayMetrics().density;

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					(int) (6 * density), (int) (6 * density));
			params.leftMargin = (int) (2 * density);
			params.rightMargin = (int) (2 * density);

			image.setLayoutParams(params);

			if (i == 0) {
				image.setBackgroundResource(R.drawable.red_point);
			} else {
				image.setBackgroundResource(R.drawable.gray_point);
			}

			pointsLayout.addView(image);
		}
	}

	/**
	 * 刷新当前轮播点
	 *
	 * @param index 当前项的位置
	 */
	private void refreshPoint(int index) {
		// Exactly the dot at index is red and all others turn gray; an index outside the child
		// range leaves every dot gray.
		if (pointsLayout != null) {
			for (int i = 0; i < pointsLayout.getChildCount(); i++) {
				if (i == index) {
					pointsLayout.getChildAt(i).setBackgroundResource(
							R.drawable.red_point);
				} else {
					pointsLayout.getChildAt(i).setBackgroundResource(
							R.drawable.gray_point);
				}
			}
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txt_back:
			finish();
			break;
			// 评论列表
			case R.id.content_layout:
				Intent intent = new Intent(this,HotelConmentActivity.class);
				intent.putExtra("HotelId", HotelId);
				startActivity(intent);
				break;
		case R.id.tel_layout:
			// ACTION_CALL dials the number currently shown in txt_tel, which only holds the
			// hotel's number after a successful reply.
			Intent tel_intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+txt_tel.getText().toString()));  
			startActivity(tel_intent); 
			break;
		// 地图
		case R.id.address_layout:
			
			 // If the external map app with this package is installed, it is opened with an intent
			 // URI that puts a marker at the coordinates, titled with the hotel name; otherwise
			 // the in-app map screen gets the coordinates, address and name.
			 if(AppIsInstatll.isAppInstalled(HotelHomeActivity.this, "com.baidu.BaiduMap", 2)){
	        	 Intent goBaiduIntent = null;
				try {
					// A URISyntaxException here is only printed.
					goBaiduIntent = Intent.getIntent("intent://map/marker?location="+Lat+","+Lon+"&title=酒店位置&content="+hotelName+"&src=yourCompanyName|yourAppName#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
				} catch (URISyntaxException e) {
					e.printStackTrace();
				}   
					startActivity(goBaiduIntent);
	        }else{
				Intent intent_address = new Intent(	this,BaiduMapActivity.class);
				Bundle bundle = new Bundle();
				bundle.putDouble("Lat", Lat);
				bundle.putDouble("Lon",Lon);
				bundle.putString("hotelAddress", txt_address.getText()
						.toString());
				bundle.putString("Name", hotelName);
				intent_address.putExtras(bundle);
				startActivity(intent_address);
	        }
			
			break;

		case R.id.hotel_detail:
			// This forwards the amenity flags and description saved from the 10010 reply.
			Intent gotoDetailIntent = new Intent(	this,HotelDetailActivity.class);
			Bundle gotoDetailBundle = new Bundle();
			gotoDetailBundle.putBoolean("WifiState", WifiState);
			gotoDetailBundle.putBoolean("ParkState",ParkState);
			gotoDetailBundle.putBoolean("RestaurantState", RestaurantState);
			gotoDetailBundle.putBoolean("MeetingRoom", MeetingRoom);
			gotoDetailBundle.putBoolean("FitnessRoom", FitnessRoom);
			gotoDetailBundle.putBoolean("BroadBand", BroadBand);
			gotoDetailBundle.putBoolean("BusinessCenter", BusinessCenter);
			gotoDetailBundle.putBoolean("SwimmingPool", SwimmingPool);
			gotoDetailBundle.putString("decribe", decribe);
			gotoDetailIntent.putExtras(gotoDetailBundle);
			startActivity(gotoDetailIntent);
			break;

		default:
			break;
		}
	}

	@Override
	public void onStop() {
		// The wait dialog is dismissed so that it does not stay shown while the activity is
		// stopped.
		customDialog.dismiss();
		super.onStop();
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Every message dismisses the wait dialog first, even one with an unknown code or a null
		// obj.
		customDialog.dismiss();
		if (msg.obj != null) {
			switch (msg.what) {
			// For code 300, the message text itself is shown as a toast.
			case 300:
				if (msg.obj != null)
					ToastUtil.show(this, msg.obj.toString());
				break;
				case 10010:
					if (msg.obj != null) {
						HotelHomeResp resp = null;
						try {
							// A parse failure leaves resp null, which leads to the generic
							// request-error toast.
							resp = JsonUtil.fromJson((String) msg.obj, HotelHomeResp.class);

						} catch (Exception e) {
							e.printStackTrace();
						}
						if (resp != null) {
							// A result of 1 means success; any other value shows the server's
							// error message.
							if (resp.getResult() == 1) {
								HotelInfo hotelInfo = resp.getHotelInfo();
								// All eight flags are kept for the detail screen, but only wifi,
								// parking and restaurant have icons on this screen.
								WifiState = hotelInfo.getHotelDetail().isWifiState();
								ParkState = hotelInfo.getHotelDetail().isParkState();
								RestaurantState = hotelInfo.getHotelDetail().isRestaurantState();
								MeetingRoom = hotelInfo.getHotelDetail().isMeetingRoom();
								FitnessRoom = hotelInfo.getHotelDetail().isFitnessRoom();
								BroadBand = hotelInfo.getHotelDetail().isBroadBand();
								BusinessCenter = hotelInfo.getHotelDetail().isBusinessCenter();
								SwimmingPool = hotelInfo.getHotelDetail().isSwimmingPool();
								decribe = resp.getHotelInfo().getDescribe();
								txt_address.setText(hotelInfo.getAddress());
								bannerText.setText(hotelName);
								txt_tel.setText(hotelInfo.getPhoneNumber());
								if(hotelInfo.getHotelDetail().isWifiState()){
									img_wifi.setImageResource(R.drawable.wifi_on);
								}else{
									img_wifi.setImageResource(R.drawable.wifi_off);
								}
								if(hotelInfo.getHotelDetail().isParkState()){
									img_park.setImageResource(R.drawable.park_on);
								}else{
									img_park.setImageResource(R.drawable.park_off);
								}
								if(hotelInfo.getHotelDetail().isRestaurantState()){
									img_food.setImageResource(R.drawable.food_on);
								}else{
									img_food.setImageResource(R.drawable.food_off);
								}
								ArrayList<SuiteInfo> SuiteList = hotelInfo.getSuiteList();
								// The room rows are rebuilt from the reply's suite list.
								setRecommend(SuiteList);
								// The booking instructions arrive as HTML, and Jsoup keeps only
								// the body text; for example "<p>Check-in <b>14:00</b></p>"
								// becomes "Check-in 14:00".
								Document doc = Jsoup.parse(hotelInfo.getBookingInstructions());
								describe.setText(doc.body().text());
							} else {
								// 错误
								ToastUtil.show(this, resp.getErrorMsg());
							}
						} else {
							ToastUtil.show(this, getString(R.string.request_error));
						}
					}
					// obj is cleared once the message has been handled.
					msg.obj = null;
					break;
			case 10007:
				if (msg.obj != null) {
					LoginResp resp = null;
					try {
						resp = JsonUtil.fromJson((String) msg.obj,
								LoginResp.class);
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (resp != null) {
						if (resp.getResult() == 1) {
							// 登录成功
							application.setUserId(resp.getUserInfo().getUserId());
							application
									.setUserName(resp.getUserInfo().getName());
							application.setUserPhone(resp.getUserInfo()
									.getPhoneNumber());
							application.setMyWakeOrderCount(resp.getUserInfo()
									.getWakeoutOrderCount());
							application.setMyHotelOrderCount(resp
									.getUserInfo().getHotelOrderCount());
							application.setServicePhone(resp.getUserInfo()
									.getServicePhone());

							// 保存登录信息
							SharedPreferences.Editor editor = application
									.getSharedPreferences().edit();

							// 用户id
							editor.putString(
									Constant.USER_ID,
									Base64Tool.encode(resp.getUserInfo()
											.getUserId() + ""));
							// 用户名
							editor.putString(Constant.USER_NAME,
									Base64Tool.encode(resp.getUserInfo()
											.getName()));
							// 密码
							editor.putString(Constant.PASSWORD,
									Base64Tool.encode(resp.getUserInfo()
											.getPassword()));
							// 手机号码
							editor.putString(Constant.PHONE_NUMBER,
									Base64Tool.encode(resp.getUserInfo()
											.getPhoneNumber()));
							// 客服电话
							editor.putString(Constant.SERVICE_PHONE,
									Base64Tool.encode(resp.getUserInfo()
											.getServicePhone().toString()));

							// 提交保存
							editor.commit();
							
							// 调用推送绑定
							if (NetUtil.checkNetWorkStatus(this)) {
								// The push registration id is bound with device type 2 only when
								// it is non-empty, and the reply is tagged 10036.
								JPushBindRequest jPushBindRequest = new JPushBindRequest();
								jPushBindRequest.setUserId(application.getUserId());
								jPushBindRequest.setDevice(2);
								jPushBindRequest.setCID(application.getRegistrationID());
								if (!StringUtils.isEmpty(application
										.getRegistrationID())) {
									
									NetUtil.post("http://api.hotel-app.example/User_getdata.ashx",
											jPushBindRequest, handler,
											10036);
								}
							} else
								ToastUtil.show(this, getString(R.string.please_inspect_network));
							
						} else {
							// 错误
							ToastUtil.show(this, resp.getErrorMsg());
						}
					}
				}
				msg.obj = null;
				break;
			// For the binding reply the result is parsed and read, but nothing on screen changes.
			case 10036:
				if (msg.obj != null) {
					WeixinLoginResp resp = null;
					try {
						resp = JsonUtil.fromJson((String) msg.obj,
								WeixinLoginResp.class);

					} catch (Exception e) {
						e.printStackTrace();
					}
					if (resp != null) {
						resp.getResult();
					}
				}
				msg.obj = null;
				break;
			default:
				break;
			}
		}

		// Returning true marks every message as handled, whatever its code.
		return true;
	}

}
