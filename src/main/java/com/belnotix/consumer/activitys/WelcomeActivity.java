/*
 * Shows a full-screen splash with two staged image fades and, when a network is available and a
 * phone number and password are stored, starts a background auto-login. onCreate sets up the
 * shared application singleton, registers this activity's Handler as the application's current
 * handler and makes sure the preferences are loaded before reading credentials from them. Server
 * replies come back through handleMessage, keyed by request code: 10038 for the login, which on
 * success saves the user data and then sends a push-binding request answered under 10036. A
 * separate 5-second timer opens MainActivity and finishes this screen whether or not the login has
 * answered.
 */
package com.belnotix.consumer.activitys;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.widget.ImageView;

import cn.jpush.android.api.InstrumentedActivity;

import com.belnotix.consumer.AppManager;
import com.belnotix.consumer.R;
import com.belnotix.consumer.VlifeApplication;
import com.belnotix.consumer.httpprotocol.AutoLoginRequest;
import com.belnotix.consumer.httpprotocol.AutoLoginResp;
import com.belnotix.consumer.httpprotocol.JPushBindRequest;
import com.belnotix.consumer.httpprotocol.WeixinLoginResp;
import com.belnotix.consumer.info.Constant;
import com.belnotix.consumer.tools.AnimationTool;
import com.belnotix.consumer.tools.Base64Tool;
import com.belnotix.consumer.tools.JsonUtil;
import com.belnotix.consumer.tools.NetUtil;
import com.belnotix.consumer.tools.StringUtils;
import com.belnotix.consumer.tools.ToastUtil;

/**
 * Implements Handler.Callback so that replies to the posts made by NetUtil.post are delivered to
 * handleMessage on this activity's Handler.
 */
public class WelcomeActivity extends InstrumentedActivity implements Handler.Callback {
    private ImageView img_name, img_describe;
    private VlifeApplication application;
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.welcome);

        // Runs before any state is set up because it only touches this activity's own views.
        init();

        if (application == null) {
            application = VlifeApplication.getInstance();
        }          // 得到单例
        if (handler == null) {
            handler = new Handler(this);
            // The Handler is registered with the application as its current handler, so messages
            // sent to that handler, such as the replies to the posts below, reach handleMessage
            // here.
            application.setCurrentHandler(handler);
        }  // 全局handler
        // The preferences must be present before the credential check below, which reads them
        // through the application.
        if (application.getSharedPreferences() == null) {
            SharedPreferences sp = getSharedPreferences(Constant.USER_INFO,
                    MODE_PRIVATE);
            application.setSharedPreferences(sp);   // 设置本地登录信息状态
        }

        if (NetUtil.checkNetWorkStatus(WelcomeActivity.this)) {
            // Auto-login is tried only when both stored values decode to non-empty strings. A
            // missing phone number defaults to null and a missing password to "", so a first
            // launch with nothing saved sends no request.
            if (!StringUtils.isEmpty(Base64Tool.decode(application.getSharedPreferences().getString(Constant.PHONE_NUMBER, null)))
                    && !StringUtils.isEmpty(Base64Tool.decode(application
                    .getSharedPreferences().getString(Constant.PASSWORD, "")))) {
                AutoLoginRequest autoLoginRequest = new AutoLoginRequest();
                autoLoginRequest.setAccount(Base64Tool.decode(application.getSharedPreferences().getString(Constant.PHONE_NUMBER, null)));
                autoLoginRequest.setPassword(Base64Tool.decode(application.getSharedPreferences().getString(Constant.PASSWORD, "")));
                // The request code 10038 passed to the post is the value handleMessage switches on
                // to recognise the login reply.
                autoLoginRequest.setLoginType(1);
                NetUtil.post("https://p.shop.example/User_getdata.ashx", autoLoginRequest, handler,
                        10038);
            }
        } else {
            ToastUtil.show(WelcomeActivity.this, getString(R.string.please_inspect_network));
        }

        // The switch to MainActivity is tied to a fixed 5000 ms delay, not to the login reply. A
        // reply that arrives later is still handled through the registered handler.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(WelcomeActivity.this, MainActivity.class);
                WelcomeActivity.this.startActivity(intent);
                WelcomeActivity.this.finish();
            }
        }, 5000);


        // Registers the activity with the app-wide AppManager.
        AppManager.getAppManager().addActivity(this);
    }

    private void init() {
        img_name = (ImageView) findViewById(R.id.img_name);
        img_describe = (ImageView) findViewById(R.id.img_describe);

        fadeInName();
        fadeInDescribe();
    }

    /**
     * Runs for 3000 ms on the name image, starting immediately.
     */
    public void fadeInName() {
        AnimationSet animationSet = new AnimationSet(true);
        AlphaAnimation mAnimation = AnimationTool.setAlpha();
        mAnimation.setDuration(3000);
        animationSet.addAnimation(mAnimation);
        // 使动画效果可见
        img_name.startAnimation(animationSet);
    }

    public void fadeInDescribe() {
        AnimationSet animationSet = new AnimationSet(true);
        AlphaAnimation mAnimation = AnimationTool.setAlpha();
        mAnimation.setDuration(3000);
        // The 1000 ms offset makes the description fade in after the name has started. It
        // therefore ends at 4000 ms, before the 5-second switch to MainActivity.
        mAnimation.setStartOffset(1000);
        animationSet.addAnimation(mAnimation);
        // 使动画效果可见
        img_describe.startAnimation(animationSet);
    }

    @Override
    public void onBackPressed() {
        // The back key is swallowed, so the timed switch to MainActivity is the only way this
        // screen closes.
        return;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Messages with a null payload are ignored. Every path returns true, which marks each
        // message as handled.
        if (msg.obj != null) {
            switch (msg.what) {
                case 10038:
                    if (msg.obj != null) {
                        // 设置用户信息，自动登录成功
                        AutoLoginResp resp = null;
                        try {
                            // A reply that cannot be parsed leaves resp null and ends handling
                            // quietly. Only a result of 1 is treated as a successful login.
                            resp = JsonUtil.fromJson(msg.obj.toString(), AutoLoginResp.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (resp == null) {
                            return true;
                        }
                        if (resp.getResult() == 1) {
                            //将服务器返回的用户信息先存储到VlifeApplication类的SharedPreferences实例中
                            SharedPreferences.Editor e = application.getSharedPreferences().edit();
                            // The returned fields replace the stored credentials and profile, each
                            // passed through Base64Tool.encode. This mirrors the decode used when
                            // reading the phone number and password in onCreate.
                            e.putString(Constant.USER_ID, Base64Tool.encode(resp.getUserInfo().getUserId() + ""));
                            e.putString(Constant.USER_NAME, Base64Tool.encode(resp.getUserInfo().getName()));
                            e.putString(Constant.PASSWORD, Base64Tool.encode(resp.getUserInfo().getPassword()));
                            e.putString(Constant.PHONE_NUMBER, Base64Tool.encode(resp.getUserInfo().getPhoneNumber()));
                            e.putString(Constant.SERVICE_PHONE, Base64Tool.encode(resp.getUserInfo().getServicePhone().toString()));
                            // commit writes synchronously before the same values are copied into
                            // the in-memory application fields.
                            e.commit();
                            //同时将用户信息存储在VlifeApplication类中
                            application.setUserId(resp.getUserInfo().getUserId());
                            application.setUserName(resp.getUserInfo().getName());
                            application.setUserPhone(resp.getUserInfo().getPhoneNumber());
                            application.setMyWakeOrderCount(resp.getUserInfo().getWakeoutOrderCount());
                            application.setMyHotelOrderCount(resp.getUserInfo().getHotelOrderCount());
                            application.setServicePhone(resp.getUserInfo().getServicePhone());
                            // 绑定推送
                            if (NetUtil.checkNetWorkStatus(WelcomeActivity.this)) {
                                JPushBindRequest jPushBindRequest = new JPushBindRequest();
                                jPushBindRequest.setUserId(application.getUserId());
                                jPushBindRequest.setDevice(2);
                                jPushBindRequest.setCID(application.getRegistrationID());
                                // The binding request is sent only when the push registration ID
                                // is non-empty. Its reply arrives under code 10036.
                                if (!StringUtils.isEmpty(application.getRegistrationID())) {
                                    NetUtil.post("http://p.shop.example/User_getdata.ashx", jPushBindRequest, handler,
                                            10036);
                                }
                            } else {
                                ToastUtil.show(WelcomeActivity.this, getString(R.string.please_inspect_network));
                            }
                        }
                    }
                    // Clears the payload once the message has been handled.
                    msg.obj = null;
                    break;
                case 10036:
                    if (msg.obj != null) {
                        WeixinLoginResp resp = null;
                        try {
                            // The binding reply is parsed with the same response type used for
                            // another login flow. A parse failure ends handling without any
                            // user-visible effect.
                            resp = JsonUtil.fromJson(msg.obj.toString(), WeixinLoginResp.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (resp == null) {
                            return true;
                        }

                        resp.getResult();
                    }
                    msg.obj = null;
                    break;
                case 300:
                    if (msg.obj != null) {
                        // Code 300 carries a text payload that is shown directly as a toast.
                        ToastUtil.show(WelcomeActivity.this, msg.obj.toString());
                    }
                    break;
                default:
                    break;
            }
        }
        return true;
    }
}
