/*
 * Registers a user by phone number and verification code in server round trips. Every reply comes
 * back through handleMessage, keyed by the message code given to NetUtil.post. A send request
 * (10042) returns a digest, which is stored along with the send time. On submit, the typed code
 * plus a fixed suffix goes through MD5.toMD5, is lowercased and compared with that digest within
 * two minutes of sending. A match posts the registration (10008), whose success saves the user
 * data encoded with Base64Tool in shared preferences and as plain values in the application
 * object. It then posts a JPushBindRequest (10036) if a registration id exists, and the activity
 * finishes after that reply, or at once when no id is known.
 */
package com.belnotix.consumer.activitys;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.belnotix.consumer.AppManager;
import com.belnotix.consumer.R;
import com.belnotix.consumer.VlifeApplication;
import com.belnotix.consumer.httpprotocol.JPushBindRequest;
import com.belnotix.consumer.httpprotocol.RegisterRequest;
import com.belnotix.consumer.httpprotocol.RegisterResp;
import com.belnotix.consumer.httpprotocol.VerifyMessageRequest;
import com.belnotix.consumer.httpprotocol.VerifyMessageResp;
import com.belnotix.consumer.httpprotocol.WeixinLoginResp;
import com.belnotix.consumer.info.Constant;
import com.belnotix.consumer.tools.Base64Tool;
import com.belnotix.consumer.tools.JsonUtil;
import com.belnotix.consumer.tools.MD5;
import com.belnotix.consumer.tools.NetUtil;
import com.belnotix.consumer.tools.StringUtils;
import com.belnotix.consumer.tools.ToastUtil;
import com.belnotix.consumer.tools.VerifyTools;
import com.belnotix.consumer.widget.ClearEditText;

/**
 * @Description: 注册
 */
public class RegisterActivity extends Activity implements View.OnClickListener, Handler.Callback {
    private ClearEditText edit_phonenumber, edit_password;
    private Button btn_down;
    private TextView txt_back;
    private EditText reg_verify_et_verifycode;
    private Button reg_verify_btn_resend;
    /**
     * Seconds left in the resend countdown; 60 means no countdown is running, which the message
     * 300 branch relies on.
     */
    private int mReSendTime = 60;
    /**
     * Lowercased digest taken from the send reply; it stays null until a send succeeds.
     */
    private String Verify_node;
    private Handler handler;
    private VlifeApplication application;
    private int UserId;
    /**
     * Time of the last successful send, in milliseconds. It is 0 until then, so any submit before
     * a send reports the code as expired.
     */
    private long sendverifyTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register);
        if (application == null) {
            application = VlifeApplication.getInstance();
        }
        // The handler uses this activity as its callback and becomes the application's current
        // handler, so replies posted with it arrive in handleMessage.
        if (handler == null) {
            handler = new Handler(this);
            application.setCurrentHandler(handler);
        }
        // The user-info preferences are opened in private mode only if the application holds none
        // yet.
        if (application.getSharedPreferences() == null) {
            application.setSharedPreferences(getSharedPreferences(
                    Constant.USER_INFO, MODE_PRIVATE));
        }

        // The launching intent must carry extras, or getExtras returns null. A missing UserId key
        // yields 0, which is then sent with the registration.
        UserId = this.getIntent().getExtras().getInt("UserId");
        init();
        AppManager.getAppManager().addActivity(this);

    }

    public void init() {
        txt_back = (TextView) findViewById(R.id.txt_back);
        btn_down = (Button) findViewById(R.id.btn_down);
        edit_password = (ClearEditText) findViewById(R.id.edit_password);
        edit_phonenumber = (ClearEditText) findViewById(R.id.edit_phonenumber);
        edit_phonenumber.setInputType(InputType.TYPE_CLASS_NUMBER);

        btn_down.setOnClickListener(this);
        txt_back.setOnClickListener(this);
        reg_verify_et_verifycode = (EditText) findViewById(R.id.reg_verify_et_verifycode);
        reg_verify_btn_resend = (Button) findViewById(R.id.reg_verify_btn_resend);
        reg_verify_btn_resend.setText("发    送");
        reg_verify_btn_resend.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.txt_back:
                finish();
                overridePendingTransition(R.anim.weixin_start_left,
                        R.anim.weixin_finish_right);
                break;
            case R.id.reg_verify_btn_resend:
                // An empty phone number stops the send before any network check.
                if (StringUtils.isEmpty(edit_phonenumber.getText().toString())) {
                    ToastUtil.show(this, "请输入号码");
                    return;
                }
                if (NetUtil.checkNetWorkStatus(this)) {
                    // The button stays disabled while the request is pending; the 10042 and 300
                    // branches decide when it is enabled again.
                    reg_verify_btn_resend.setEnabled(false);
                    VerifyMessageRequest verifyMessageRequst = new VerifyMessageRequest();
                    verifyMessageRequst.setPhoneNumber(edit_phonenumber.getText().toString());
                    verifyMessageRequst.setType(2);
                    NetUtil.post("http://service.example/User_getdata.ashx", verifyMessageRequst, handler, 10042);
                } else {
                    ToastUtil.show(this, getString(R.string.please_inspect_network));
                }
                break;
            case R.id.btn_down:
                // The code stays valid for 2 * 60 * 1000 = 120000 ms after the send reply. A
                // submit 130000 ms after it is refused before any field is checked.
                if (System.currentTimeMillis() - sendverifyTime > 2 * 60 * 1000) {
                    ToastUtil.show(this, "验证码过期");
                    return;
                }
                // Hashing the typed code with the fixed suffix, and lowercasing both this hash and
                // the stored digest, lets the check run locally without another request.
                String md5key = MD5.toMD5(reg_verify_et_verifycode.getText()
                        .toString() + "VERIFY_SALT_PLACEHOLDER").toLowerCase();
                // Checks run in order: phone, password, code, digest match, then mobile format.
                // The first one that fails shows its toast, and nothing is posted.
                if (StringUtils.isEmpty(edit_phonenumber.getText().toString())) {
                    ToastUtil.show(this,
                            getString(R.string.please_write_phonenumber));
                } else if (StringUtils.isEmpty(edit_password.getText().toString())) {
                    ToastUtil.show(this, getString(R.string.please_write_password));
                } else if (StringUtils.isEmpty(reg_verify_et_verifycode.getText().toString())) {
                    ToastUtil.show(this, "请输入手机验证码");
                    return;
                } else if (!md5key.equals(Verify_node)) {
                    ToastUtil.show(this, "验证码错误");
                    return;
                } else if (VerifyTools.isMobile(edit_phonenumber.getText().toString())) {
                    if (NetUtil.checkNetWorkStatus(this)) {
                        RegisterRequest mRegisterRequest = new RegisterRequest();
                        mRegisterRequest.setPhoneNumber(edit_phonenumber.getText().toString());
                        mRegisterRequest.setUserId(UserId);
                        mRegisterRequest.setPassword(edit_password.getText().toString());
                        mRegisterRequest.setLoginType(2);
                        NetUtil.post("https://service.example/User_getdata.ashx", mRegisterRequest, handler, 10008);
                    } else {
                        ToastUtil.show(this, getString(R.string.please_inspect_network));
                    }
                } else {
                    ToastUtil.show(this, getString(R.string.please_write_right_phonenumber));
                }
                break;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // A reply with no content is ignored, so each case below finds obj set.
        if (msg.obj == null) {
            return true;
        }
        // Each reply code matches the one passed to NetUtil.post: 10008 for registration, 10036
        // for the push binding, 10042 for the code send.
        switch (msg.what) {
            case 10008:
                if (msg.obj != null) {
                    RegisterResp mRegisterRsp = null;
                    // A parse failure leaves the response null, which is reported as a request
                    // error.
                    try {
                        mRegisterRsp = JsonUtil.fromJson((String) msg.obj, RegisterResp.class);
                    } catch (Exception e) {
                    }
                    if (mRegisterRsp == null) {
                        ToastUtil.show(this, getString(R.string.request_error));
                        return true;
                    }
                    // Result 1 means success; any other value shows the server's error message.
                    if (mRegisterRsp.getResult() == 1) {
                        // Each stored field goes through Base64Tool.encode before it is written,
                        // and commit writes the batch synchronously.
                        SharedPreferences.Editor editor = application.getSharedPreferences().edit();
                        editor.putString(Constant.USER_ID, Base64Tool.encode(mRegisterRsp.getUserInfo().getUserId() + ""));
                        editor.putString(Constant.USER_NAME, Base64Tool.encode(mRegisterRsp.getUserInfo().getName()));
                        editor.putString(Constant.PASSWORD, Base64Tool.encode(mRegisterRsp.getUserInfo().getPassword()));
                        editor.putString(Constant.PHONE_NUMBER, Base64Tool.encode(mRegisterRsp.getUserInfo().getPhoneNumber()));
                        editor.putString(Constant.SERVICE_PHONE,
                                Base64Tool.encode(mRegisterRsp.getUserInfo().getServicePhone().toString()));
                        editor.commit();

                        //将数据存在内存中
                        application.setUserName(mRegisterRsp.getUserInfo().getName());
                        application.setUserPhone(mRegisterRsp.getUserInfo().getPhoneNumber());
                        application.setMyWakeOrderCount(mRegisterRsp.getUserInfo().getWakeoutOrderCount());
                        application.setMyHotelOrderCount(mRegisterRsp.getUserInfo().getHotelOrderCount());
                        application.setServicePhone(mRegisterRsp.getUserInfo().getServicePhone());
                        application.setUserId(mRegisterRsp.getUserInfo().getUserId());

                        // The push binding needs both a network and a registration id. With no id
                        // the activity simply finishes; with no network it stays open and shows
                        // only a toast.
                        if (NetUtil.checkNetWorkStatus(this)) {
                            JPushBindRequest jPushBindRequest = new JPushBindRequest();
                            jPushBindRequest.setUserId(application.getUserId());
                            jPushBindRequest.setDevice(2);
                            jPushBindRequest.setCID(application.getRegistrationID());
                            if (StringUtils.isEmpty(application.getRegistrationID())) {
                                finish();
                                overridePendingTransition(R.anim.weixin_start_left,
                                        R.anim.weixin_finish_right);
                            } else {
                                NetUtil.post("http://service.example/User_getdata.ashx", jPushBindRequest, handler, 10036);
                            }
                        } else {
                            ToastUtil.show(this, getString(R.string.please_inspect_network));

                        }
                    } else {
                        ToastUtil.show(this, mRegisterRsp.getErrorMsg());
                    }
                }
                msg.obj = null;
                break;
            case 10036:
                if (msg.obj != null) {
                    WeixinLoginResp mWeixinLoginResp = null;
                    try {
                        mWeixinLoginResp = JsonUtil.fromJson((String) msg.obj,
                                WeixinLoginResp.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // A parse failure, result 1 and any other result all finish the activity with
                    // the same slide animation, so the binding reply never keeps the screen open.
                    if (mWeixinLoginResp == null) {
                        finish();
                        overridePendingTransition(R.anim.weixin_start_left,
                                R.anim.weixin_finish_right);
                        return true;
                    }
                    if (mWeixinLoginResp.getResult() == 1) {
                        finish();
                        overridePendingTransition(R.anim.weixin_start_left,
                                R.anim.weixin_finish_right);
                    } else {
                        finish();
                        overridePendingTransition(R.anim.weixin_start_left,
                                R.anim.weixin_finish_right);
                    }
                }
                msg.obj = null;
                break;
            case 10042:
                if (msg.obj != null) {
                    VerifyMessageResp mVerifyRsp = null;
                    try {
                        mVerifyRsp = JsonUtil.fromJson((String) msg.obj, VerifyMessageResp.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // A failed parse or a result other than 1 re-enables the send button, so the
                    // user can try again.
                    if (mVerifyRsp == null) {
                        reg_verify_btn_resend.setEnabled(true);
                        ToastUtil.show(this, getString(R.string.request_error));
                        return true;
                    }
                    if (mVerifyRsp.getResult() == 1) {
                        // Result 1 starts the countdown, keeps the lowercased digest for the
                        // submit check and records the send time that opens the two-minute window.
                        countdownHandler.sendEmptyMessage(0);
                        Verify_node = mVerifyRsp.getVerifynode().toLowerCase();
                        sendverifyTime = System.currentTimeMillis();
                    } else {
                        reg_verify_btn_resend.setEnabled(true);
                        ToastUtil.show(this, mVerifyRsp.getErrorMsg());
                    }
                }
                msg.obj = null;
                break;
            // Code 300 carries a text in obj that is shown as a toast.
            case 300:
                if (msg.obj != null) {
                    // a failed send frees the button, unless a countdown runs
                    reg_verify_btn_resend.setEnabled(mReSendTime == 60);
                    ToastUtil.show(this, msg.obj.toString());
                }
                break;
            default:
                break;
        }
        // Returning true tells the Handler the message is fully handled, so no further handling
        // runs.
        return true;
    }

    @Override
    protected void onDestroy() {
        // Removing pending countdown messages stops the one-second loop from touching the button
        // after the activity is gone.
        countdownHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Drives the resend countdown: each message lowers mReSendTime by one and schedules the next
     * message a second later. Starting from 60, the first tick shows 59 and the tick at 2 shows 1.
     * The tick after that finds 1, resets the count to 60 and re-enables the button, so the button
     * stays disabled for about 59 seconds after a successful send.
     */
    Handler countdownHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mReSendTime > 1) {
                mReSendTime--;
                reg_verify_btn_resend.setEnabled(false);
                reg_verify_btn_resend.setText("重发(" + mReSendTime + ")");
                countdownHandler.sendEmptyMessageDelayed(0, 1000);
            } else {
                mReSendTime = 60;
                reg_verify_btn_resend.setEnabled(true);
                reg_verify_btn_resend.setText("重    发");
            }
        }
    };
}
