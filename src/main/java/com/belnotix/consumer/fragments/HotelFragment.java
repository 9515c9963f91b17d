/*
 * Shows a hotel screen with four tab buttons that each swap a new child fragment into one frame,
 * plus a keyword search whose paged results fill a pull-to-refresh list. The search button,
 * pull-to-refresh and load-more all build the same kind of search request and post it with this
 * fragment's Handler and the code 10033, and handleMessage takes the reply, parses it and appends
 * or replaces rows. The fields curPage, allPage and keyWord are shared between these paths: a
 * search or refresh resets curPage to 1, load-more moves it forward, and any failed or unparsable
 * reply steps it back so the same page can be asked for again. Tapping a result row opens the
 * hotel's home activity with that hotel's details.
 */
package com.belnotix.consumer.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnotix.consumer.R;
import com.belnotix.consumer.VlifeApplication;
import com.belnotix.consumer.activitys.HotelHomeActivity;
import com.belnotix.consumer.adapters.HotelAllAdapter;
import com.belnotix.consumer.bean.HotelBean;
import com.belnotix.consumer.httpprotocol.HotelSearchRequest;
import com.belnotix.consumer.httpprotocol.HotelSearchResp;
import com.belnotix.consumer.listview.XListView;
import com.belnotix.consumer.tools.DateUtil;
import com.belnotix.consumer.tools.DensityUtil;
import com.belnotix.consumer.tools.JsonUtil;
import com.belnotix.consumer.tools.NetUtil;
import com.belnotix.consumer.tools.ToastUtil;

import java.util.ArrayList;

public class HotelFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener, Handler.Callback {
    private Button btn_all, btn_price_less, btn_near, btn_sell_most;
    private View viewHotel;
    /**
     * Index of the last tab passed to setTabSelection; it is stored even when the index matches no
     * tab.
     */
    private int currentTab;
    /**
     * A new instance of the matching child fragment is created on every tab click, so these fields
     * hold the most recent one only.
     */
    private HotelAllFragment allFragment;
    private HotelSoldFragment soldFragment;
    private HotelPriceFragment priceFragment;
    private HotelNearFragment nearFragment;
    private TextView txt_search;
    private EditText edit_search;
    private VlifeApplication application;
    private Handler handler;
    private ArrayList<HotelBean> list;
    private XListView lvi_search_hotel;
    private HotelAllAdapter adapter;
    private LinearLayout search_layout, hotel_layout;
    private TextView txt_back;
    /**
     * Set only when the search button is pressed; refresh and load-more reuse this last submitted
     * word, not the text now in the box.
     */
    private String keyWord;//搜索关键字
    private int searchState;//搜索状态，0表示没有输入搜索词
    /**
     * Total hotel count from the last successful reply.
     */
    private int allCount;
    /**
     * Page count from the last successful reply; load-more stops once curPage passes it.
     */
    private int allPage;
    /**
     * Only curCount gets a value here, so each page asks for 10 hotels; curPage starts at 0 until
     * a search or refresh sets it to 1.
     */
    private int curPage,curCount = 10;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewHotel = LayoutInflater.from(getActivity()).inflate(R.layout.frag_hotel, container, false);
        // The application object is looked up once and kept across later view creations.
        if(application == null)
            application = VlifeApplication.getInstance();
        // The handler is made once per fragment instance and handed to the application, so replies
        // to requests from any of the paths below come back to handleMessage.
        if(handler == null) {
            handler = new Handler(this);
            application.setCurrentHandler(handler);
        }
        // Views must be looked up before setTabSelection, which restyles the four buttons.
        init();
        list = new ArrayList<HotelBean>();
        adapter = null; // a new view shows the new list through its own adapter
        // Every new view starts on the first tab.
        setTabSelection(0);
        return viewHotel;
    }
    private void init(){
        btn_all = (Button)viewHotel.findViewById(R.id.btn_all);
        btn_price_less = (Button)viewHotel.findViewById(R.id.btn_price_less);
        btn_near = (Button)viewHotel.findViewById(R.id.btn_near);
        btn_sell_most = (Button)viewHotel.findViewById(R.id.btn_sell_most);
        txt_search = (TextView) viewHotel.findViewById(R.id.txt_search);
        edit_search = (EditText) viewHotel.findViewById(R.id.edit_search);
        lvi_search_hotel = (XListView) viewHotel.findViewById(R.id.lvi_search_hotel);
        search_layout = (LinearLayout) viewHotel.findViewById(R.id.search_layout);
        hotel_layout = (LinearLayout)viewHotel.findViewById(R.id.hotel_layout);
        txt_back = (TextView) viewHotel.findViewById(R.id.txt_back);
        // Both gestures are on, so the list calls the listener below for pull-down refresh and
        // pull-up load-more.
        lvi_search_hotel.setPullLoadEnable(true);
        lvi_search_hotel.setPullRefreshEnable(true);
        btn_all.setOnClickListener(this);
        lvi_search_hotel.setOnItemClickListener(this);
        btn_price_less.setOnClickListener(this);
        btn_near.setOnClickListener(this);
        btn_sell_most.setOnClickListener(this);
        txt_search.setOnClickListener(this);
        txt_back.setOnClickListener(this);
        lvi_search_hotel.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // The last refresh time is kept in the app's SQLite store under the key
                // search_hotel; with no record, a no-update text is shown instead.
                if(application.getSqlite().find("search_hotel"))
                    lvi_search_hotel.setRefreshTime(application.getSqlite().select("search_hotel"));
                else
                    lvi_search_hotel.setRefreshTime(getActivity().getString(R.string.noupdate));
                // The request runs 500 ms after the pull.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() == null) // the fragment has left the screen
                            return;
                        if(NetUtil.checkNetWorkStatus(getActivity())){
                            // Refresh always restarts at page 1, so the reply replaces the whole
                            // list.
                            curPage = 1;
                            HotelSearchRequest hotelSearchRequest = new HotelSearchRequest();
                            hotelSearchRequest.setCurCount(curCount);
                            hotelSearchRequest.setCurPage(curPage);
                            hotelSearchRequest.setKeyWord(keyWord);
                            hotelSearchRequest.setCity(application.city);
                            hotelSearchRequest.setLat(application.location.getLatitude());
                            hotelSearchRequest.setLog(application.location.getLongitude());
                            NetUtil.post("https://service.example/User_getdata.ashx", hotelSearchRequest, handler, 10033);
                            // The time is saved once the request is sent, not when its reply
                            // arrives, so a failed refresh still updates the shown time.
                            if(application.getSqlite().find("search_hotel"))
                                application.getSqlite().update("search_hotel", DateUtil.gettime());
                            else
                                application.getSqlite().insert("search_hotel", DateUtil.gettime());
                        }else{
                            // With no network nothing is sent, so no reply comes back to stop the
                            // refresh header.
                            ToastUtil.show(getActivity(),getActivity().getString(R.string.please_inspect_network));
                        }
                    }
                }, 500);
            }
            @Override
            public void onLoadMore() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() == null) // the fragment has left the screen
                            return;
                        if(NetUtil.checkNetWorkStatus(getActivity())){
                            // The page is moved forward before the bound check: with allPage 3 and
                            // curPage 3, it becomes 4, which is past the end, so the no-more-data
                            // toast shows and the footer is stopped here.
                            curPage++;
                            if(curPage <= allPage) {
                                HotelSearchRequest hotelSearchRequest = new HotelSearchRequest();
                                hotelSearchRequest.setCurCount(curCount);
                                hotelSearchRequest.setCurPage(curPage);
                                hotelSearchRequest.setCity(application.city);
                                hotelSearchRequest.setKeyWord(keyWord);
                                hotelSearchRequest.setLat(application.location.getLatitude());
                                hotelSearchRequest.setLog(application.location.getLongitude());
                                // The same code 10033 is used for every search request, so
                                // handleMessage cannot tell a load-more reply from a refresh reply
                                // except through curPage.
                                NetUtil.post("https://service.example/User_getdata.ashx", hotelSearchRequest, handler, 10033);
                            }else{
                                ToastUtil.show(getActivity(),getActivity().getString(R.string.already_more_date));
                                lvi_search_hotel.stopLoadMore();
                            }
                        }else{
                            // The footer must be stopped here because no request is sent and no
                            // reply will stop it.
                            lvi_search_hotel.stopLoadMore();
                            ToastUtil.show(getActivity(),getActivity().getString(R.string.please_inspect_network));
                        }
                    }
                }, 500);
            }
        });
    }
    @SuppressLint("ResourceAsColor")
    private void setTabSelection(int index){
        // All four buttons are reset to the unselected style first, so only the chosen one ends up
        // highlighted.
        clearSelection();
        switch(index){
            case 0:
                btn_all.setBackgroundResource(R.color.orange);//设置背景
                btn_all.setTextColor(Color.WHITE);
                // Padding is set again after the background change, as setting a background
                // resource can replace the view's padding with the drawable's.
                btn_all.setPadding(0,DensityUtil.dip2px(getActivity(),10),0,DensityUtil.dip2px(getActivity(),10));
                FragmentTransaction fragmentTransaction1 = getChildFragmentManager().beginTransaction();
                allFragment = new HotelAllFragment();
                // replace leaves one child in the frame; clicking the current tab again still
                // swaps in a fresh instance.
                fragmentTransaction1.replace(R.id.frame_layout,allFragment);
                fragmentTransaction1.commit();
                break;
            case 1:
                btn_price_less.setBackgroundResource(R.color.orange);//设置背景
                btn_price_less.setTextColor(Color.WHITE);
                btn_price_less.setPadding(0,DensityUtil.dip2px(getActivity(),10),0,DensityUtil.dip2px(getActivity(),10));
                FragmentTransaction fragmentTransaction2 = getChildFragmentManager().beginTransaction();
                priceFragment = new HotelPriceFragment();
                fragmentTransaction2.replace(R.id.frame_layout,priceFragment);
                fragmentTransaction2.commit();
                break;
            case 2:
                btn_near.setBackgroundResource(R.color.orange);//设置背景
                btn_near.setTextColor(Color.WHITE);
                btn_near.setPadding(0,DensityUtil.dip2px(getActivity(),10),0,DensityUtil.dip2px(getActivity(),10));
                FragmentTransaction fragmentTransaction3 = getChildFragmentManager().beginTransaction();
                nearFragment = new HotelNearFragment();
                fragmentTransaction3.replace(R.id.frame_layout,nearFragment);
                fragmentTransaction3.commit();
                break;
            case 3:
                btn_sell_most.setBackgroundResource(R.color.orange);//设置背景
                btn_sell_most.setTextColor(Color.WHITE);
                btn_sell_most.setPadding(0, DensityUtil.dip2px(getActivity(), 10), 0, DensityUtil.dip2px(getActivity(), 10));
                FragmentTransaction fragmentTransaction4 = getChildFragmentManager().beginTransaction();
                soldFragment = new HotelSoldFragment();
                fragmentTransaction4.replace(R.id.frame_layout,soldFragment);
                fragmentTransaction4.commit();
                break;
            // An index outside 0 to 3 leaves every button unselected and the frame unchanged.
            default:
                break;
        }
        currentTab = index;
    }
    @SuppressLint("CommitTransaction")
    private void clearSelection(){
        btn_all.setBackgroundResource(R.drawable.btn_background);//设置背景
        btn_all.setTextColor(getResources().getColor(R.color.orange));
        btn_all.setPadding(0,DensityUtil.dip2px(getActivity(),10),0,DensityUtil.dip2px(getActivity(),10));
        btn_price_less.setBackgroundResource(R.drawable.btn_background);//设置背景
        btn_price_less.setTextColor(getResources().getColor(R.color.orange));
        btn_price_less.setPadding(0,DensityUtil.dip2px(getActivity(),10),0,DensityUtil.dip2px(getActivity(),10));
        btn_near.setBackgroundResource(R.drawable.btn_background);//设置背景
        btn_near.setTextColor(getResources().getColor(R.color.orange));
        btn_near.setPadding(0,DensityUtil.dip2px(getActivity(),10),0,DensityUtil.dip2px(getActivity(),10));
        btn_sell_most.setBackgroundResource(R.drawable.btn_background);//设置背景
        btn_sell_most.setTextColor(getResources().getColor(R.color.orange));
        btn_sell_most.setPadding(0,DensityUtil.dip2px(getActivity(),10),0,DensityUtil.dip2px(getActivity(),10));
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Going back only hides the results and shows the tabs again; the list, keyword and
            // page state stay as they were.
            case R.id.txt_back:
                search_layout.setVisibility(View.GONE);
                hotel_layout.setVisibility(View.VISIBLE);
                txt_back.setVisibility(View.INVISIBLE);
                break;
            case R.id.txt_search:
                // Set to 1 on any search press, even without a network.
                searchState = 1;
                txt_back.setVisibility(View.VISIBLE);
                if(NetUtil.checkNetWorkStatus(getActivity())){
                    // The keyword is read from the box only when the network check passes, so an
                    // offline press leaves the previous keyword in place.
                    keyWord = edit_search.getText().toString();
                    curPage = 1;
                    HotelSearchRequest hotelSearchRequest = new HotelSearchRequest();
                    hotelSearchRequest.setCurCount(curCount);
                    hotelSearchRequest.setCurPage(curPage);
                    hotelSearchRequest.setCity(application.city);
                    hotelSearchRequest.setKeyWord(keyWord);
                    hotelSearchRequest.setLat(application.location.getLatitude());
                    hotelSearchRequest.setLog(application.location.getLongitude());
                    NetUtil.post("https://service.example/User_getdata.ashx", hotelSearchRequest, handler, 10033);
                }else{
                    ToastUtil.show(getActivity(),getActivity().getString(R.string.please_inspect_network));
                }
                break;
            case R.id.btn_all:
                setTabSelection(0);
                break;
            case R.id.btn_price_less:
                setTabSelection(1);
                break;
            case R.id.btn_near:
                setTabSelection(2);
                break;
            case R.id.btn_sell_most:
                setTabSelection(3);
                break;
            default:
                break;
        }
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows are read with an offset of one: position 1 maps to list index 0.
        HotelBean bean = list.get(position - 1);
        Intent intent = new Intent(getActivity(), HotelHomeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("hotelName",bean.getHotelName());
        bundle.putString("icon", bean.getIcon());
        // The hotel's latitude and longitude are passed under the keys Lat and Lon, next to its
        // name, icon, photo list and id.
        bundle.putStringArrayList("photos",bean.getPhotos());
        bundle.putInt("hotelId",bean.getHotelId());
        bundle.putDouble("Lat",bean.getHotelLat());
        bundle.putDouble("Lon",bean.getHotelLon());
        intent.putExtras(bundle);
        startActivity(intent);
    }
    @Override
    public boolean handleMessage(Message msg) {
        if (getActivity() == null) // the fragment has left the screen
            return true;
        // Any reply, error or success, switches the screen to the search results and stops both
        // the refresh header and the load-more footer.
        hotel_layout.setVisibility(View.GONE);
        search_layout.setVisibility(View.VISIBLE);
        lvi_search_hotel.stopRefresh();
        lvi_search_hotel.stopLoadMore();
        // A message with no obj is ignored apart from the layout and list changes above.
        if (null != msg.obj) {
            switch (msg.what) {
                // A 300 message carries text that is shown as a toast; arg1 holds the code of the
                // request that failed.
                case 300:
                    if(msg.obj != null) {
                        if (msg.arg1 == 10033 && curPage > 1)
                            curPage--; // the page that failed is asked for again
                        ToastUtil.show(getActivity(), msg.obj.toString());
                    }
                    break;
                case 10033:
                    if(msg.obj != null) {
                        HotelSearchResp resp = null;
                        try {
                            // A reply that fails to parse is logged and treated like a missing
                            // reply below.
                            resp = JsonUtil.fromJson((String) msg.obj,HotelSearchResp.class);
                        } catch (Exception e){
                            e.printStackTrace();
                        }
                        // With no parsed reply the page number is stepped back, so the next
                        // load-more asks for the same page again, and nothing is shown to the
                        // user.
                        if(resp == null) {
                            if (curPage > 1)
                                curPage--;
                            return true;
                        }
                        // Only a result of 1 counts as success; any other value shows the server's
                        // error text and steps the page back.
                        if(resp.getResult() == 1){
                            allCount = resp.getAllCount();
                            // allPage comes from getAllCur and sets the bound that onLoadMore
                            // checks against.
                            allPage = resp.getAllCur();
                            if(resp.getHotelList() != null){
                                ArrayList<HotelBean> addList = resp.getHotelList();
                                // Page 1 replaces the rows instead of adding to them, and the list
                                // is scrolled back to the top after this reply is handled.
                                if(curPage == 1){
                                    list.clear();
                                    lvi_search_hotel.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            lvi_search_hotel.requestFocusFromTouch();
                                            lvi_search_hotel.setSelection(0);
                                        }
                                    });
                                }
                                // Rows from later pages are appended in server order after the
                                // rows already shown.
                                for(int i = 0;i < addList.size();i++){
                                    list.add(addList.get(i));
                                }
                                // The adapter is built once per view and holds this same list, so
                                // later pages only need a change notice.
                                if(adapter == null){
                                    adapter = new HotelAllAdapter(list,getActivity(),handler);
                                    lvi_search_hotel.setAdapter(adapter);
                                }else{
                                    adapter.notifyDataSetChanged();
                                }
                            }else{
                                // A successful reply without a hotel list keeps the current rows
                                // and only shows a no-data toast.
                                ToastUtil.show(getActivity(),getResources().getString(R.string.no_data));
                            }
                        }else{
                            if (curPage > 1)
                                curPage--;
                            ToastUtil.show(getActivity(),resp.getErrorMsg());
                        }
                    }
                    // The reply text is dropped once handled so the message no longer holds it.
                    msg.obj = null;
                    break;
                default:
                    break;
            }
        }
        return true;
    }
}
