/*
 * Shows one store's details. On view creation it reads the store id and name from its arguments,
 * inflates the layout and posts a store-info request with code 10043. When the reply reaches
 * handleMessage, it fills the text views and saves the store's coordinates. The fragment is its
 * own Handler callback and click listener, so replies and taps both land in this class. The
 * location button passes the saved coordinates either to an installed external map app, through an
 * intent, or to BaiduMapActivity.
 */
package com.belnotix.consumer.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.belnotix.consumer.R;
import com.belnotix.consumer.VlifeApplication;
import com.belnotix.consumer.activitys.BaiduMapActivity;
import com.belnotix.consumer.httpprotocol.BusInfoRequest;
import com.belnotix.consumer.httpprotocol.BusInfoResp;
import com.belnotix.consumer.tools.AppIsInstatll;
import com.belnotix.consumer.tools.JsonUtil;
import com.belnotix.consumer.tools.NetUtil;
import com.belnotix.consumer.tools.StringUtils;
import com.belnotix.consumer.tools.ToastUtil;

import java.net.URISyntaxException;

public class BusinessInfoFragment extends Fragment implements Handler.Callback, View.OnClickListener {
	private View bus_frag;  //总的View
	private VlifeApplication application; //VlifeApplication对象
	private Handler handler; //Handler消息
	private TextView txt_decribe; //文描
	private TextView txt_bus_type; //类型
	private TextView txt_bus_time; //营业时间
	private TextView txt_bus_adress; //地址
	private TextView txt_bus_tel;
	private TextView txt_bus_startsend; //起送价格
	private TextView txt_bus_outdis; //外送范围
	private TextView txt_bus_outsend; //配送费
	private TextView txt_bus_area; //配送地区
	private ImageView img_location; //地图导航
	private RelativeLayout progress_layout;
	private ScrollView scrollview;
	private int StoreId; //商家Id
	private String StoreName;  //商家名称
	/**
	 * These stay at 0.0 until a reply with result 1 sets them in handleMessage, so a tap on the
	 * location button before that passes 0.0,0.0.
	 */
	private double StoreLon; //商家经度
	private double StoreLat; //商家纬度
	
	
	// the system makes the fragment again with this one, from its arguments
	public BusinessInfoFragment() {
	}

	/**
	 * Id and name go into the argument bundle as well as the fields, because onCreateView reads
	 * them back only from the arguments.
	 */
	public BusinessInfoFragment(int StoreId,String StoreName){
		this.StoreId=StoreId;
		this.StoreName=StoreName;
		Bundle args = new Bundle();
		args.putInt("StoreId", StoreId);
		args.putString("StoreName", StoreName);
		setArguments(args);
	}
	

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Arguments must have been set; with the empty constructor and no setArguments call,
		// getArguments() is null and this line throws.
		StoreId = getArguments().getInt("StoreId");
		StoreName = getArguments().getString("StoreName");
		bus_frag = LayoutInflater.from(getActivity()).inflate(R.layout.bus_info, null);
		if (application == null) {
			application = VlifeApplication.getInstance();
		}
		// Only the first view creation of this instance makes the handler and registers it with
		// the application; a later onCreateView on the same instance reuses it.
		if (handler==null) {
			handler = new Handler(this); //实例化Handler,通过实现Handler.Callback接口
			application.setCurrentHandler(handler);	//设置当前的handler
		}
		init(); //初始化控件
		// getInfo runs after init because the reply handler writes into the views that init looks
		// up.
		getInfo();	
		return bus_frag;
	}
	/**
	 * 初始化控件
	 */
	private void init() {
		txt_decribe = (TextView) bus_frag.findViewById(R.id.txt_decribe);
		txt_bus_type = (TextView) bus_frag.findViewById(R.id.txt_bus_type);
		txt_bus_time= (TextView) bus_frag.findViewById(R.id.txt_bus_time);
		txt_bus_adress = (TextView) bus_frag.findViewById(R.id.txt_bus_adress);
		txt_bus_tel= (TextView) bus_frag.findViewById(R.id.txt_bus_tel);
		txt_bus_startsend= (TextView) bus_frag.findViewById(R.id.txt_bus_startsend);
		progress_layout= (RelativeLayout) bus_frag.findViewById(R.id.progress_layout);
		txt_bus_outsend= (TextView) bus_frag.findViewById(R.id.txt_bus_outsend);
		txt_bus_outdis= (TextView) bus_frag.findViewById(R.id.txt_bus_outdis);
		txt_bus_area= (TextView) bus_frag.findViewById(R.id.txt_bus_area);
		img_location= (ImageView) bus_frag.findViewById(R.id.img_location);
		scrollview= (ScrollView) bus_frag.findViewById(R.id.scrollview);
		img_location.setOnClickListener(this); //添加点击事件
	}
	/**
	 * 请求数据的方法
	 */
	private void getInfo(){
		// Without network only a toast appears; handleMessage, where the progress layout is
		// hidden, is not reached on this path.
		if (NetUtil.checkNetWorkStatus(getActivity())) {
			BusInfoRequest  busInfoRequest=new BusInfoRequest();
			busInfoRequest.setStoreId(StoreId);
			// 10043 is the same code handleMessage checks in msg.what to recognise the store-info
			// reply.
			NetUtil.post("http://p.shop-service.example/User_getdata.ashx", busInfoRequest,handler ,10043);
		} else {
			ToastUtil.show(getActivity(), this.getString(R.string.please_inspect_network));
		}
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
//		打开导航地图
		case R.id.img_location:
			//判断是否安装的百度应用
			if(AppIsInstatll.isAppInstalled(getActivity(), "com.baidu.BaiduMap", 2)){
			// The external map app gets a marker intent built from the saved latitude, longitude
			// and store name; otherwise the in-app map activity gets the same data plus the shown
			// address.
			Intent intent = null;
			try {
				intent = Intent.getIntent("intent://map/marker?location="+StoreLat+","+StoreLon+"&title=酒店位置"+"&content="+StoreName+"&src=yourCompanyName|yourAppName#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
			} catch (URISyntaxException e) {
				e.printStackTrace();
			}
			startActivity(intent);
			}
			else {
				Intent intent=new Intent(getActivity(),BaiduMapActivity.class);  //跳转到地图Activity
				 Bundle bundle=new Bundle(); //创建Bundle对象
				 bundle.putDouble("Lat", StoreLat);
				 bundle.putDouble("Lon", StoreLon);
				 // The address is taken from whatever the text view shows at tap time, so before a
				 // reply it is not the store's address.
				 bundle.putString("hotelAddress", txt_bus_adress.getText().toString());
				 bundle.putString("Name", StoreName);
				 intent.putExtras(bundle); //把Bundle压入Intent
				 startActivity(intent); //启动Acivity
			}
			break;

		default:
			break;
		}
		
	}


	@Override
	public boolean handleMessage(Message msg) {
		// The progress layout is swapped for the scroll view on every message, before the code or
		// content is checked.
		scrollview.setVisibility(View.VISIBLE);
		progress_layout.setVisibility(View.GONE);	
		if (msg.obj!=null) {
			switch (msg.what) {
			// Code 300 carries a text in obj, which is shown as a toast as it is.
			case 300:
				if (msg.obj != null)
					ToastUtil.show(getActivity(), msg.obj.toString());
				break;
			case 10043:
				if (msg.obj != null) {
					BusInfoResp busInfoResp=null;
					try {
						// The reply body in obj is cast to String before parsing, and a parse
						// exception is only printed.
						busInfoResp=JsonUtil.fromJson((String) msg.obj, BusInfoResp.class);
					} catch (Exception e) {
						e.printStackTrace();
					}	
					// If the JSON fails to parse, busInfoResp stays null, nothing is filled in and the
					// user is told.
					if (busInfoResp==null) {
						ToastUtil.show(getActivity(), getString(R.string.request_error));
					}else if(busInfoResp.getResult() == 1){
						//描述
						txt_decribe.setText(StringUtils.isEmpty(busInfoResp.getDescribe())?"商家暂无简介":busInfoResp.getDescribe());
						//类型
						txt_bus_type.setText(busInfoResp.getStoreType());
						//营业时间
						txt_bus_time.setText(busInfoResp.getBusTime());
						//地址
						txt_bus_adress.setText(busInfoResp.getStoreAdress());
						//联系电话
						txt_bus_tel.setText(busInfoResp.getStoreTel());
						//起送费
						txt_bus_startsend.setText("¥"+busInfoResp.getStartSendMoney());
						//配送费
						txt_bus_outsend.setText("¥"+busInfoResp.getDelivery());
						//配送地区
						txt_bus_area.setText(busInfoResp.getDeliveryDis());
						//配送范围
						txt_bus_outdis.setText(busInfoResp.getServiceDis()+"公里");
						// Coordinates are saved only on result 1; any other result keeps the
						// earlier ones and shows the reply's error message.
						StoreLat=busInfoResp.getStoreLat();
						StoreLon=busInfoResp.getStoreLon();
					     
					} 	else {
						ToastUtil.show(getActivity(),busInfoResp.getErrorMsg());
					}
				}		
				msg.obj = null;
				break;				
			default:
				break;
			}
		}	
		
		// Returning true marks the message as handled, so Handler does not go on to its own
		// handleMessage.
		return true;
	}

}
