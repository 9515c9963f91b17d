/*
 * Hosts the app's four bottom tabs and swaps a newly created fragment into the frame container
 * whenever a tab is chosen, either by a click on a tab layout or by a flag in a new intent.
 * initViews must run before setTabSelection, because setTabSelection is static and works through
 * the static fragment manager and tab labels that initViews fills in. On creation it shows a
 * locating dialog, binds LocationService, opens tab 0 and, when a network is available, runs the
 * update check. When the binding arrives, the binder's getChange is called. Back must be pressed
 * twice within one second to close every activity tracked by AppManager.
 */
package com.belnotix.consumer.activitys;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnotix.consumer.AppManager;
import com.belnotix.consumer.R;
import com.belnotix.consumer.fragments.HomeFragment;
import com.belnotix.consumer.fragments.HotelFragment;
import com.belnotix.consumer.fragments.MineFragment;
import com.belnotix.consumer.fragments.TakeoutFragment;
import com.belnotix.consumer.services.LocationService;
import com.belnotix.consumer.tools.NetUtil;
import com.belnotix.consumer.tools.SetDrawable;
import com.belnotix.consumer.tools.ToastUtil;
import com.belnotix.consumer.tools.UpdateTools;
import com.belnotix.consumer.widget.CustomDialog;

public class MainActivity extends FragmentActivity implements View.OnClickListener {
    private RelativeLayout home_layout;
    private RelativeLayout hotel_layout;
    private RelativeLayout takeout_layout;
    private RelativeLayout mine_layout;
    private FrameLayout frame;
    /**
     * Static so that the static setTabSelection and clearSelection can reach them; each
     * MainActivity creation overwrites them in initViews.
     */
    private static TextView txt_home, txt_hotel, txt_takeout, txt_mine;
    private static HomeFragment homeFragment;
    private static HotelFragment hotelFragment;
    private static TakeoutFragment takeoutFragment;
    private static MineFragment mineFragment;
    /**
     * Fragment manager used by setTabSelection; it stays null until initViews has run, so tab
     * indexes 0 to 3 fail if selected before that.
     */
    private static FragmentManager manager;
    private static int currentTab;
    /**
     * Public and static, so the locating dialog can be reached without an instance; each onCreate
     * replaces it with a new dialog.
     */
    public static CustomDialog dialog;


    /**
     * Binder handed over by LocationService; it is set only in onServiceConnected.
     */
    private LocationService.MyBinder binder;
    /**
     * True from the bindService call until a disconnect; onServiceConnected reads it before
     * calling getChange.
     */
    private Boolean isBind = false;
    private MyConnection connection = new MyConnection();
    /**
     * Receives the LocationService binding callbacks on the main thread after bindService has
     * returned.
     */
    class MyConnection implements ServiceConnection{
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            binder = (LocationService.MyBinder) service;
            if(isBind){//判断服务是否绑定,true为绑定,要在bindService方法之后 在这之前为false
                binder.getChange();
            }

        }
        @Override
        public void onServiceDisconnected(ComponentName name) {
            isBind = false;//当成功断开连接时

        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        initViews();

        // Modal locating dialog: a touch outside it does not close it.
        dialog = new CustomDialog(this);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getTitle().setText("正在定位...");
        dialog.show();

        if (isBind) {
            unbindService(connection);
            isBind = false;
        }
        Intent bindIntent = new Intent(this,LocationService.class);
        bindService(bindIntent, connection, BIND_AUTO_CREATE);
        // Set right after bindService. onServiceConnected is delivered later on the main thread,
        // so it sees true and calls getChange.
        isBind = true;
        // Tab 0 is opened only after initViews, so the static labels and manager exist.
        setTabSelection(this, 0, 0);

        // Without a network the update check is skipped and only a toast is shown.
        if (NetUtil.checkNetWorkStatus(this)) {
            UpdateTools.update(this, 1);
        } else {
            ToastUtil.show(this, getString(R.string.please_inspect_network));
        }

        // Registered so that the finishAllActivity calls in onDestroy and onKeyDown close it along
        // with the other tracked activities.
        AppManager.getAppManager().addActivity(this);

    }

    private void initViews() {
        manager = getSupportFragmentManager();
        frame = (FrameLayout) findViewById(R.id.frame);
        home_layout = (RelativeLayout) findViewById(R.id.home_layout);
        hotel_layout = (RelativeLayout) findViewById(R.id.hotel_layout);
        takeout_layout = (RelativeLayout) findViewById(R.id.takeout_layout);
        mine_layout = (RelativeLayout) findViewById(R.id.mine_layout);

        txt_home = (TextView) findViewById(R.id.txt_home);
        txt_hotel = (TextView) findViewById(R.id.txt_hotel);
        txt_takeout = (TextView) findViewById(R.id.txt_takeout);
        txt_mine = (TextView) findViewById(R.id.txt_mine);

        home_layout.setOnClickListener(this);
        hotel_layout.setOnClickListener(this);
        takeout_layout.setOnClickListener(this);
        mine_layout.setOnClickListener(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this intent instead of the one that first
        // started the activity.
        setIntent(intent);
        String flag = intent.getStringExtra("flag");
        String id = intent.getStringExtra("OrderId");
        // A missing or empty flag leaves the current tab unchanged.
        if (flag == null || flag.equals("")) {
            return;
        }
        switch (flag) {
            case "login":
                setTabSelection(this, 3, 0);
                break;
            // logout is recognised but changes nothing here.
            case "logout":
                break;
            case "takeoutorder":
                Intent takeoutOrderIntent = new Intent(this, WakeOrderDetailActivity.class);
                Bundle bundle = new Bundle();
                // The takeout screen receives the id under OrderID in a bundle, while the hotel
                // screen below gets the same OrderId extra under HotelId.
                bundle.putString("OrderID", id);
                takeoutOrderIntent.putExtras(bundle);
                startActivity(takeoutOrderIntent);
                break;
            case "hotelorder":
                Intent hotelOrderIntent = new Intent(this, HotelOrderDetailActivity.class);
                hotelOrderIntent.putExtra("HotelId", id);
                startActivity(hotelOrderIntent);
                break;
            default:
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the bindService in onCreate; AppManager then closes every activity it tracks.
        unbindService(connection);
        AppManager.getAppManager().finishAllActivity();
    }

    @Override
    public void onClick(View v) {

        // Each tab layout maps to its index, always with takeout sub-index 0.
        switch (v.getId()) {
            case R.id.home_layout:
                setTabSelection(this, 0, 0);
                break;
            case R.id.hotel_layout:
                setTabSelection(this, 1, 0);
                break;
            case R.id.takeout_layout:
                setTabSelection(this, 2, 0);
                break;
            case R.id.mine_layout:
                setTabSelection(this, 3, 0);
                break;
        }

    }

    @SuppressLint("ResourceAsColor")
    public static void setTabSelection(Context context, int index, int wakeout_index) {
        clearSelection(context);
        FragmentTransaction transaction;
        switch (index) {
            case 0:
                SetDrawable.setDrawableTop(context, txt_home,
                        R.drawable.home_press, R.color.orange);

                transaction = manager.beginTransaction();
                homeFragment = new HomeFragment();
                transaction.replace(R.id.frame, homeFragment);
                transaction.commit();
                // Only the home tab sends the HOMEFRAGMENT broadcast, after its transaction is
                // committed.
                Intent intent = new Intent("HOMEFRAGMENT");
                context.sendBroadcast(intent);
                break;
            case 1:
                SetDrawable.setDrawableTop(context, txt_hotel,
                        R.drawable.hotel_press, R.color.orange);
                transaction = manager.beginTransaction();
                hotelFragment = new HotelFragment();
                transaction.replace(R.id.frame, hotelFragment);
                transaction.commit();
                break;
            case 2:
                SetDrawable.setDrawableTop(context, txt_takeout,
                        R.drawable.takeout_press, R.color.orange);

                transaction = manager.beginTransaction();
                takeoutFragment = new TakeoutFragment(wakeout_index);
                transaction.replace(R.id.frame, takeoutFragment);
                transaction.commit();
                break;
            case 3:
                SetDrawable.setDrawableTop(context, txt_mine,
                        R.drawable.ming_press, R.color.orange);

                transaction = manager.beginTransaction();
                mineFragment = new MineFragment();
                transaction.replace(R.id.frame, mineFragment);
                transaction.commit();
                break;
        }

        currentTab = index;
    }

    /**
     * Resets all four tab labels to their normal icon and gray text before one is highlighted.
     */
    private static void clearSelection(Context context) {
        SetDrawable.setDrawableTop(context, txt_home, R.drawable.home_normal,
                R.color.gray);
        SetDrawable.setDrawableTop(context, txt_hotel, R.drawable.hotel_normal,
                R.color.gray);
        SetDrawable.setDrawableTop(context, txt_takeout, R.drawable.takeout_normal,
                R.color.gray);
        SetDrawable.setDrawableTop(context, txt_mine, R.drawable.mine_normal,
                R.color.gray);
    }

    /**
     * Time of the last back press that showed the exit toast. Its start value of 0 makes the first
     * press always show the toast.
     */
    private long exitTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            // Example: a press at 5000 ms with exitTime 0 gives 5000 > 1000, so the toast shows
            // and exitTime becomes 5000. A second press at 5600 ms gives 600, which closes all
            // activities.
            if ((System.currentTimeMillis() - exitTime) > 1000) {
                ToastUtil.show(this, getResources().getString(
                        R.string.str_exit));
                exitTime = System.currentTimeMillis();
            } else {
                AppManager.getAppManager().finishAllActivity();
            }
            // Returning true consumes the back key, so the default handling does not finish this
            // activity on the first press.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
