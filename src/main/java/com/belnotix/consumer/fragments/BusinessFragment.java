/*
 * Shows one store's menu: a notice line, a category list, a food list and a cart popup, with
 * checkout buttons that open the order confirmation screen. onCreateView restores the store values
 * from the fragment arguments and builds the views. It empties the application-wide cart, sets
 * both checkout buttons for a resting or minimum-price store, and posts a category request tagged
 * 10012. Replies come back through handleMessage. A 10012 reply fills the categories and posts a
 * food request for the first one (10013), which builds the food adapter. A login reply (10007)
 * saves the user and may post a push binding (10036). The cart contents live in the application's
 * shoppingList, and the totals, buttons and badges are static fields.
 */
package com.belnotix.consumer.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belnotix.consumer.R;
import com.belnotix.consumer.VlifeApplication;
import com.belnotix.consumer.activitys.WakeoutOrderConfirmActivity;
import com.belnotix.consumer.adapters.BusinessAdapter;
import com.belnotix.consumer.adapters.BusinessCatalogueAdapter;
import com.belnotix.consumer.adapters.ShoppingCartAdapter;
import com.belnotix.consumer.bean.BusinessBean;
import com.belnotix.consumer.bean.BusinessCategoryBean;
import com.belnotix.consumer.httpprotocol.BusinessCategoryRequest;
import com.belnotix.consumer.httpprotocol.BusinessCategoryResp;
import com.belnotix.consumer.httpprotocol.BusinessFoodRequest;
import com.belnotix.consumer.httpprotocol.BusinessFoodResp;
import com.belnotix.consumer.httpprotocol.JPushBindRequest;
import com.belnotix.consumer.httpprotocol.LoginResp;
import com.belnotix.consumer.httpprotocol.WeixinLoginResp;
import com.belnotix.consumer.info.Constant;
import com.belnotix.consumer.tools.Base64Tool;
import com.belnotix.consumer.tools.Decimal;
import com.belnotix.consumer.tools.JsonUtil;
import com.belnotix.consumer.tools.NetUtil;
import com.belnotix.consumer.tools.StringUtils;
import com.belnotix.consumer.tools.ToastUtil;
import com.belnotix.consumer.widget.CustomDialog;
import com.belnotix.consumer.widget.CustomListView;
import com.belnotix.consumer.widget.DialogBusiness;
import com.belnotix.consumer.widget.LoginDialog;
import com.belnotix.consumer.widget.MarqueeText;
import com.belnotix.consumer.widget.RedPointView;

import java.util.ArrayList;

public class BusinessFragment extends Fragment implements Handler.Callback,View.OnClickListener
{

	/**
	 * Public static, so these hold the views of the most recently created instance; init and
	 * initPopupWindow overwrite them on every onCreateView.
	 */
	public static Button btn_in_confirm;
	public static TextView txt_in_all_money;
	public static Button btn_out_confirm;
	public static TextView txt_out_all_money;
	public static RedPointView imgoutPoint = null;
	public static RedPointView imginPoint = null;
	public static ImageView img_shopping_out_cart;
	public static LinearLayout shoping_layout;
	public static PopupWindow popupWindow;

	public AnimationDrawable animationDrawable;
	/**
	 * True while the cart popup is showing; the popup's dismiss listener resets it, so the cart
	 * icon toggles correctly either way.
	 */
	private boolean popState = false;
	private Handler handler;
	private View frag_business;
	private ImageView img_shopping_in_cart;
	private TextView txt_clear;
	private TextView txt_send_money;
	private TextView txt_out_send_money;
	private ViewGroup anim_mask_layout;// 动画层
	private ImageView img_close,img_notice;
	private LinearLayout notice_layout;
	/**
	 * A StoreState of 0 is treated everywhere here as "resting": checkout is disabled and the
	 * buttons read "休息中".
	 */
	private int storeId,categoryId,StoreState;//商家id,分类id
	/**
	 * The cart total must reach this amount before checkout is offered; the button text appends it
	 * as a double, so 20 shows as "20.0元起送".
	 */
	private double SendPrice;//商家起送金额
	private String name;
	private CustomDialog customDialog;
	private ImageView ball;// 动画的小球
	private CustomListView lvi_meal;
	private ListView lvi_title,lvi_shoping;
	private LinearLayout layout_shopping;
	private TextView txt_other_money;
	private VlifeApplication application;
	private BusinessCatalogueAdapter catalogueAdapter;
	private ShoppingCartAdapter shoppingAdapter;
	private BusinessAdapter businessAdapter;
	private LoginDialog loginDialog;
	private DialogBusiness dialogBusiness;
	private MarqueeText txt_noticy;
	private View popView;
	private ArrayList<BusinessCategoryBean> CatalogueList;
	private ArrayList<BusinessBean> BusinessList;

	// the system makes the fragment again with this one, from its arguments
	public BusinessFragment() {
	}

	//构造方法
	public BusinessFragment(String name,int storeid,double sendprice,int storestate) {
		this.name=name;
		this.storeId=storeid;//传商家ID
		SendPrice=sendprice;//传起送金额
		this.StoreState=storestate;
		// The same four values also go into the arguments bundle because onCreateView reads them
		// back from there, so a fragment rebuilt through the empty constructor still gets them.
		Bundle args = new Bundle();
		args.putString("Name", name);
		args.putInt("storeId", storeid);
		args.putDouble("SendPrice", sendprice);
		args.putInt("StoreState", storestate);
		setArguments(args);
	}
	
	@Override
	public View onCreateView( LayoutInflater inflater , ViewGroup container, Bundle savedInstanceState )
	{
		name = getArguments().getString("Name");
		storeId = getArguments().getInt("storeId");
		SendPrice = getArguments().getDouble("SendPrice");
		StoreState = getArguments().getInt("StoreState");
		frag_business = LayoutInflater.from( getActivity() ).inflate(R.layout.business_frag , null);
		// Both init and initPopupWindow must run before the button-state code below, since it uses
		// btn_out_confirm, btn_in_confirm, txt_out_all_money and both badges.
		init();
		dialogBusiness=new DialogBusiness(getActivity());
		initPopupWindow();
		if ( application == null )
		{
			application = VlifeApplication.getInstance();
		}
		
		// The handler sends every message to handleMessage of this fragment, and it is also
		// registered with the application as its current handler.
		if ( handler == null )
		{
			handler = new Handler( this );
			application.setCurrentHandler( handler );
		}
		
		// The preferences are set up here because a successful login in handleMessage calls edit()
		// on them.
		if (application.getSharedPreferences() == null) 
		{
			application.setSharedPreferences(getActivity().getSharedPreferences(Constant.USER_INFO, Context.MODE_PRIVATE));
		}
		if (StoreState==0) {
			dialogBusiness.show();//点击外卖进入商家显示商家信息
		}
		
		customDialog = new CustomDialog( getActivity() );
		customDialog.getTitle().setText( getResources().getString( R.string.please_wait ) );
		// The cart is emptied on each view creation, so the sum below is always 0. The open-store
		// branch then always takes the minimum-price state: with SendPrice 15 both buttons read
		// "15.0元起送" and are unclickable.
		application.shoppingList.clear();
		double AllMoney=0;
		for (int i = 0;i < application.shoppingList.size();i++) {
			AllMoney += application.shoppingList.get(i).getAllMoney();
		}
		txt_out_all_money.setText("￥" + Decimal.getMoney(AllMoney));
		if (StoreState==0) {
			btn_out_confirm.setBackgroundResource(R.drawable.btn_background_choose_nomal);//外卖结算
			btn_out_confirm.setClickable(false);
			btn_in_confirm.setText("休息中");
			btn_in_confirm.setClickable(false);
			btn_out_confirm.setText("休息中");
			imgoutPoint.hide();
			imginPoint.hide();
		}else {
			if (AllMoney<SendPrice || AllMoney==0) {
				btn_out_confirm.setBackgroundResource(R.drawable.btn_background_choose_nomal);//外卖结算
				btn_out_confirm.setClickable(false);
				btn_in_confirm.setText(SendPrice+"元起送");
				btn_in_confirm.setBackgroundResource(R.drawable.btn_background_choose_nomal);			
				btn_in_confirm.setClickable(false);
				btn_out_confirm.setText(SendPrice+"元起送");
				imgoutPoint.hide();
				imginPoint.hide();
			}
		}

		// The reply arrives in handleMessage under what 10012, where the notice and categories are
		// filled in.
		if ( NetUtil.checkNetWorkStatus( getActivity() ) )
		{
			//取出商家公告及分类列表
			BusinessCategoryRequest businessCategoryRequest = new BusinessCategoryRequest();
			businessCategoryRequest.setStoreId(storeId);
			businessCategoryRequest.setMyUserId(application.getUserId());
			NetUtil.post( "http://api.shop.example/User_getdata.ashx" , businessCategoryRequest , handler , 10012 );
		}
		else
		{
			ToastUtil.show( getActivity() , getString( R.string.please_inspect_network ) );
		}
		
		return frag_business;

	}

	//控件初始化
	private void init() {
		// Looks up the views of business_frag. The notice icon's drawable is cast to
		// AnimationDrawable and started, so R.drawable.notices must be an animation drawable or
		// the cast fails.
		lvi_meal = (CustomListView)frag_business.findViewById(R.id.lvi_meal);
		layout_shopping = (LinearLayout)frag_business.findViewById(R.id.layout_shopping);
		lvi_title = (ListView)frag_business.findViewById(R.id.lvi_title);
		notice_layout = (LinearLayout)frag_business.findViewById(R.id.notice_layout);
		img_notice = (ImageView) frag_business.findViewById(R.id.img_notice);
		img_close = (ImageView) frag_business.findViewById(R.id.img_close);
		img_shopping_out_cart = (ImageView) frag_business.findViewById(R.id.img_shopping_out_cart);
		initoutPoint(img_shopping_out_cart);
		txt_out_all_money = (TextView) frag_business.findViewById(R.id.txt_out_all_money);
		shoping_layout = (LinearLayout) frag_business.findViewById(R.id.shoping_layout);
		btn_out_confirm = (Button) frag_business.findViewById(R.id.btn_out_confirm);
		txt_send_money = (TextView) frag_business.findViewById(R.id.txt_send_money);
		txt_noticy = (MarqueeText)frag_business.findViewById(R.id.txt_noticy);
		img_notice.setImageResource(R.drawable.notices);
		animationDrawable = (AnimationDrawable)img_notice.getDrawable();
		animationDrawable.start();
		btn_out_confirm.setOnClickListener(this);
		img_shopping_out_cart.setOnClickListener(this);
		img_close.setOnClickListener(this);
	}


	/**
	 * 初始化购物车控件
	 * @param imageView
	 */
	private void initinPoint(ImageView imageView) {
		// Attaches a badge to the cart icon inside the popup. It starts at 0 with white text on
		// red at the top right, the same settings initoutPoint uses for the outer icon.
		imginPoint = new RedPointView(getActivity(), imageView);
		imginPoint.setContent(0);
		imginPoint.setSizeContent(10);
		imginPoint.setColorContent(Color.WHITE);
		imginPoint.setColorBg(Color.RED);
		imginPoint.setPosition(Gravity.RIGHT, Gravity.TOP);
	}

	private void initoutPoint(ImageView imageView) {
		imgoutPoint = new RedPointView(getActivity(), imageView);
		imgoutPoint.setContent(0);
		imgoutPoint.setSizeContent(10);
		imgoutPoint.setColorContent(Color.WHITE);
		imgoutPoint.setColorBg(Color.RED);
		imgoutPoint.setPosition(Gravity.RIGHT, Gravity.TOP);
	}

	/**
	 * 初始化购物车
	 */
	private void initPopupWindow() {
		// The cart popup spans the full width and wraps its height. It is focusable so it takes
		// key input while shown.
		popView = LayoutInflater.from(getActivity()).inflate(R.layout.shopping_cart, null);
		popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setFocusable(true);
		img_shopping_in_cart = (ImageView) popView.findViewById(R.id.img_shopping_in_cart);
		txt_out_send_money = (TextView) popView.findViewById(R.id.txt_out_send_money);
		txt_clear = (TextView) popView.findViewById(R.id.txt_clear);
		initinPoint(img_shopping_in_cart);
		img_shopping_in_cart.setOnClickListener(this);
		btn_in_confirm = (Button)popView.findViewById(R.id.btn_in_confirm);//购物车店内结算
		// The in-cart button gets the same text rule as the outer one: "休息中" when resting,
		// otherwise the minimum amount.
		if (StoreState==0) {
			btn_in_confirm.setText("休息中");
		}else {
			btn_in_confirm.setText(SendPrice+"元起送");
		}
		btn_in_confirm.setOnClickListener(this);
		txt_in_all_money = (TextView)popView.findViewById(R.id.txt_in_all_money);//购物车全部钱数
		lvi_shoping = (ListView)popView.findViewById(R.id.lvi_shoping);
		txt_clear.setOnClickListener(this);
		// Undoes what opening the cart did: clears popState, restores the window alpha from 0.4 to
		// 1 and shows the outer cart icon again.
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			
			@Override
			public void onDismiss() {
				BusinessFragment.this.popState = false;
				WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes(); 
				lp.alpha = 1f; 
				getActivity().getWindow().setAttributes(lp); 
				img_shopping_out_cart.setVisibility(View.VISIBLE);
			}
		});
	}
	
	@Override
	public void onStop() {
		// The progress dialog is closed whenever the fragment stops, so it is not left showing
		// over another screen.
		customDialog.dismiss();
		super.onStop();
	}
	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.img_close://关闭公告
			notice_layout.setVisibility(View.GONE);
			break;
		case R.id.btn_out_confirm://外卖结算操作
			// A userId of 0 means nobody is logged in. The LoginDialog is built once with this
			// fragment's handler and progress dialog, then reused on later taps.
			if(application.getUserId() == 0)//判断用户是否已经登录
			{
				if ( loginDialog == null )
				{
					loginDialog = new LoginDialog( getActivity() , handler , customDialog );
					loginDialog.show();
				}
				else
				{
					loginDialog.show();
				}
			}
			else
			{
				// When logged in and the store is open, the confirm screen gets the store name and
				// id through the intent extras.
				if (StoreState==0) {
					ToastUtil.show( getActivity() , "商户休息中，暂时不能接受订单" );
				}else {
					Intent intent = new Intent(getActivity(), WakeoutOrderConfirmActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("storeName", name);
					bundle.putInt("storeId", storeId);			
					intent.putExtras(bundle);
					startActivity(intent);
				}				
			}
			break;
		case R.id.img_shopping_out_cart:
			if ( popState )
			{
				popupWindow.dismiss();
				BusinessFragment.this.popState = false;
			}
			else
			{
				int Count = 0;
				double AllMoney=0;
				// The popup only opens when the shared cart has items; with an empty cart a tap
				// does nothing. A transparent background is set on the popup, and the activity
				// window is dimmed to 0.4 alpha behind it.
				if (VlifeApplication.getInstance().shoppingList.size() != 0) 
				{
					ColorDrawable cd = new ColorDrawable(Color.TRANSPARENT);  
					popupWindow.setBackgroundDrawable(cd);  
					WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes(); 
					lp.alpha = 0.4f; 
					getActivity().getWindow().setAttributes(lp); 
					popupWindow.showAtLocation(popView, Gravity.BOTTOM, 0, 0);
					img_shopping_out_cart.setVisibility(View.GONE);//弹出购物车时隐藏外部购物车图标
					BusinessFragment.this.popState = true;
					// The cart adapter is built lazily. A 10013 reply sets it to null, so the next
					// opening builds a fresh one tied to the current businessAdapter.
					if ( shoppingAdapter == null )
					{
						shoppingAdapter = new ShoppingCartAdapter( getActivity() , application.shoppingList , businessAdapter,SendPrice,StoreState );
						lvi_shoping.setAdapter( shoppingAdapter );
					}
					else
					{
						shoppingAdapter.notifyDataSetChanged();
					}
					// Sums item counts and per-item totals. Two items with counts 2 and 1 and
					// totals 10.0 and 5.5 give Count 3 and AllMoney 15.5; both badges then show 3.
					for (int i = 0; i < application.shoppingList.size(); i++) {
						Count += application.shoppingList.get(i).getCount();
						AllMoney += application.shoppingList.get(i).getAllMoney();
					}
					txt_out_all_money.setText("￥" + Decimal.getMoney(AllMoney));
					txt_in_all_money.setText("￥" + Decimal.getMoney(AllMoney));
					if (application.shoppingList.size()==0) {
						imgoutPoint.hide();
						imginPoint.hide();
					}else {
						imgoutPoint.show();
						imginPoint.show();
						imgoutPoint.setContent(Count);//获取当前用户个点购物车的总数量
						imginPoint.setContent(Count);//获取当前用户个点购物车的总数量
					}
				}
			}
			break;
		// The cart icon inside the popup closes it, and the dismiss listener restores the outer
		// view.
		case R.id.img_shopping_in_cart:
			popupWindow.dismiss();
			break;
		// Clearing empties the shared cart and refreshes both the cart and food adapters. Every
		// branch below disables both buttons; only the text differs: "休息中" when resting, "X元起送"
		// for a positive minimum, and "选好了" when the minimum is 0.
		case R.id.txt_clear://清空购物车
			VlifeApplication.getInstance().shoppingList.clear();
			shoppingAdapter.notifyDataSetChanged();
			businessAdapter.notifyDataSetChanged();
			imgoutPoint.setContent(application.shoppingList.size());
			imginPoint.setContent(application.shoppingList.size());
			if (StoreState==0) {
				btn_out_confirm.setBackgroundResource(R.drawable.btn_background_choose_nomal);//外卖结算
				btn_out_confirm.setClickable(false);
				btn_in_confirm.setBackgroundResource(R.drawable.btn_background_choose_nomal);			
				btn_in_confirm.setClickable(false);
				btn_in_confirm.setText("休息中");
				btn_out_confirm.setText("休息中");			
			}else {
				if (0<SendPrice) {
					btn_out_confirm.setBackgroundResource(R.drawable.btn_background_choose_nomal);//外卖结算
					btn_out_confirm.setClickable(false);
					btn_in_confirm.setBackgroundResource(R.drawable.btn_background_choose_nomal);			
					btn_in_confirm.setClickable(false);
					btn_in_confirm.setText(SendPrice+"元起送");
					btn_out_confirm.setText(SendPrice+"元起送");
				}else {
					btn_out_confirm.setBackgroundResource(R.drawable.btn_background_choose_nomal);//外卖结算
					btn_out_confirm.setClickable(false);
					btn_in_confirm.setBackgroundResource(R.drawable.btn_background_choose_nomal);			
					btn_in_confirm.setClickable(false);
					btn_in_confirm.setText("选好了");
					btn_out_confirm.setText("选好了");
				}	
			}
			txt_out_all_money.setText("￥" + 0);
			txt_in_all_money.setText("￥" + 0);
			imgoutPoint.hide();
			imginPoint.hide();
			break;
		// Uses the same login check as the outer button but has no StoreState check of its own.
		// When resting it relies on the button having been made unclickable.
		case R.id.btn_in_confirm://购物车点单操作
			if(application.getUserId() == 0)//判断用户是否已经登录
			{
				if ( loginDialog == null )
				{
					loginDialog = new LoginDialog(getActivity() , handler , customDialog );
					loginDialog.show();
				}
				else
				{
					loginDialog.show();
				}
			}
			else
			{
				Intent intent = new Intent(getActivity(), WakeoutOrderConfirmActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("storeName", name);
				bundle.putInt("storeId", storeId);			
				intent.putExtras(bundle);
				startActivity(intent);
			}
			break;
		}
	}

	@Override
	public boolean handleMessage( Message msg )
	{
		
		// Every message first closes the progress dialog. A message whose obj is null is otherwise
		// ignored, and true is returned so the message counts as handled.
		customDialog.dismiss();
		if ( msg.obj != null )
		{
			switch ( msg.what )
			{
			case 300:// 请求失败
				if ( msg.obj != null )
				{
					ToastUtil.show( getActivity(), msg.obj.toString() );
				}
				break;
			// A failed JSON parse leaves loginResp null and is only printed. A result of 1 copies
			// the user info into the application and writes Base64-encoded values to the
			// preferences with commit, which writes synchronously.
			case 10007:// 登录
				if ( msg.obj != null )
				{
					LoginResp loginResp = null;
					try
					{
						loginResp = JsonUtil.fromJson( (String) msg.obj , LoginResp.class );
					}
					catch ( Exception e )
					{
						e.printStackTrace();
					}
					if (loginResp != null )
					{
						if ( loginResp.getResult() == 1 )
						{
							application.setUserId( loginResp.getUserInfo().getUserId() );
							application.setUserName( loginResp.getUserInfo().getName() );
							application.setUserPhone( loginResp.getUserInfo().getPhoneNumber() );
							application.setMyWakeOrderCount( loginResp.getUserInfo().getWakeoutOrderCount() );
							application.setMyHotelOrderCount( loginResp.getUserInfo().getHotelOrderCount() );
							application.setServicePhone( loginResp.getUserInfo().getServicePhone() );
							SharedPreferences.Editor editor = application.getSharedPreferences().edit();
							editor.putString( Constant.USER_ID , Base64Tool.encode( loginResp.getUserInfo().getUserId() + "" ));
							editor.putString( Constant.USER_NAME , Base64Tool.encode( loginResp.getUserInfo().getName() ) );
							editor.putString( Constant.PASSWORD , Base64Tool.encode( loginResp.getUserInfo().getPassword() ) );
							editor.putString( Constant.PHONE_NUMBER , Base64Tool.encode( loginResp.getUserInfo().getPhoneNumber() ) );
							editor.putString(Constant.SERVICE_PHONE, Base64Tool.encode(loginResp.getUserInfo().getServicePhone().toString()));
							editor.commit();//保存登录的具体信息到本地SharedPreferences
							
							//调用极光推送绑定Id
							if ( NetUtil.checkNetWorkStatus( getActivity() ) )
							{
								JPushBindRequest jPushBindRequest = new JPushBindRequest();
								jPushBindRequest.setUserId( application.getUserId() );
								jPushBindRequest.setDevice( 2 );
								jPushBindRequest.setCID( application.getRegistrationID() );
								// The bind request, tagged 10036, is sent only when a push
								// registration ID exists.
								if(!StringUtils.isEmpty( application.getRegistrationID() ))
								{
									NetUtil.post("http://api.shop.example/User_getdata.ashx",jPushBindRequest,handler,10036);			
								}
							}
							else
							{
								ToastUtil.show( getActivity() , getString( R.string.please_inspect_network ) );
							}
						}
						else
						{
							ToastUtil.show(getActivity(), loginResp.getErrorMsg());
						}
					}
				}
				// obj is cleared after handling, here and in the branches below.
				msg.obj = null;
				break;
			case 10012://取出商家公告及分类列表
				if ( msg.obj != null )
				{
					BusinessCategoryResp businessCategoryResp = null;
					try
					{
						businessCategoryResp = JsonUtil.fromJson( (String) msg.obj , BusinessCategoryResp.class );
					}
					catch ( Exception e )
					{
						e.printStackTrace();
					}
					if (businessCategoryResp != null )
					{
						if ( businessCategoryResp.getResult() == 1 )
						{
							// An empty notice is replaced by a placeholder text.
							if (StringUtils.isEmpty(businessCategoryResp.getBusinessNotice()))//商家公告
							{
								txt_noticy.setText("商家还没有公告");
							}
							else
							{
								txt_noticy.setText(businessCategoryResp.getBusinessNotice());
							}
							// With no categories only a toast is shown and no food request is
							// made. Otherwise the first category's id is chosen and its food list
							// requested under what 10013.
							if (businessCategoryResp.getCatalogueList().size()==0) 
							{
								ToastUtil.show(getActivity(), getString(R.string.this_stroe_no_food));
							}
							else 
							{
								CatalogueList = businessCategoryResp.getCatalogueList();
								catalogueAdapter = new BusinessCatalogueAdapter(getActivity(), CatalogueList, handler);
								lvi_title.setAdapter(catalogueAdapter);
								categoryId = businessCategoryResp.getCatalogueList().get(0).getId();
							
							if(NetUtil.checkNetWorkStatus(getActivity()))
							{
								BusinessFoodRequest businessFoodRequest = new BusinessFoodRequest();
								businessFoodRequest.setId(categoryId);
								NetUtil.post("http://api.shop.example/User_getdata.ashx", businessFoodRequest, handler, 10013);
							}
							else
							{
								ToastUtil.show( getActivity() , getString( R.string.please_inspect_network ) );
							}
						}
						}
						else
						{
							ToastUtil.show(getActivity(), businessCategoryResp.getErrorMsg());
						}
					}
					else
					{
						// Here a null parse result gives a request_error toast, while the 10007
						// and 10013 branches stay silent.
						ToastUtil.show(getActivity(), getString(R.string.request_error));
					}
				}
				msg.obj = null;
				break;
			case 10013:
				if ( msg.obj != null )
				{
					BusinessFoodResp businessFoodResp = null;
					try
					{
						businessFoodResp = JsonUtil.fromJson( (String) msg.obj , BusinessFoodResp.class );
					}
					catch ( Exception e )
					{
						e.printStackTrace();
					}
					if (businessFoodResp != null )
					{
						if ( businessFoodResp.getResult() == 1 )
						{
							// Each food reply builds a new BusinessAdapter with the minimum price
							// and store state. The catalogue adapter is refreshed after the food
							// list is set.
							BusinessList = businessFoodResp.getBusinessList();
							businessAdapter = new BusinessAdapter(BusinessList, getActivity() , ball , anim_mask_layout,SendPrice,StoreState );
							shoppingAdapter = null;
							lvi_meal.setAdapter(businessAdapter);
							catalogueAdapter.notifyDataSetChanged();
						}
						else
						{
							ToastUtil.show(getActivity(), businessFoodResp.getErrorMsg());
						}
					}
				}
				msg.obj = null;
				break;
			// Reply to the push-binding request posted after a successful login.
			case 10036:					
				if ( msg.obj != null )
				{
					WeixinLoginResp weixinLoginResp = null;
					try
					{
						weixinLoginResp = JsonUtil.fromJson( (String) msg.obj , WeixinLoginResp.class );
					}
					catch ( Exception e )
					{
						e.printStackTrace();
					}
					if (weixinLoginResp != null )
					{
						weixinLoginResp.getResult();
					}
				}
				msg.obj = null;
				break;
			}
		}
		return true;
	}
}
