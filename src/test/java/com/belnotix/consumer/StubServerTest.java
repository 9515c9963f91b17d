package com.belnotix.consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.belnotix.consumer.httpprotocol.LoginRequest;
import com.belnotix.consumer.httpprotocol.LoginResp;
import com.belnotix.consumer.httpprotocol.MyTakeoutOrderDetailRequest;
import com.belnotix.consumer.httpprotocol.MyTakeoutOrderDetailResp;
import com.belnotix.consumer.network.PacketRequest;
import com.belnotix.consumer.tools.JsonUtil;
import com.belnotix.consumer.tools.NetUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The stand-in server answers the app's own requests, over http and https. */
@RunWith(RobolectricTestRunner.class)
public class StubServerTest {
	/**
	 * The handler sets this on the main looper and Wait.until polls it; it is cleared before each
	 * request so an earlier reply cannot satisfy the wait.
	 */
	private Message reply;

	private String post(String url, PacketRequest request, int what) throws Exception {
		reply = null;
		Handler handler = new Handler(Looper.getMainLooper(), msg -> {
			// A copy is kept because the looper recycles the delivered message once the callback
			// returns.
			reply = Message.obtain(msg);
			// Returning true marks the message as handled.
			return true;
		});
		NetUtil.post(url, request, handler, what);
		Wait.until(() -> reply != null);
		// The reply must carry the same what code that was passed in, for example 10007 for a
		// login.
		assertEquals(what, reply.what);
		return (String) reply.obj;
	}

	private LoginResp login(String password) throws Exception {
		LoginRequest request = new LoginRequest();
		request.setAccount("13800000001");
		request.setPassword(password);
		request.setLoginType(1);
		return JsonUtil.fromJson(post("http://p.appserver.example/User_getdata.ashx", request, 10007), LoginResp.class);
	}

	@Test
	public void loginWithTheSeededUser() throws Exception {
		LoginResp resp = login("123456");
		assertEquals(1, resp.getResult());
		assertEquals(10007, resp.getCommand());
		assertEquals(1, resp.getUserInfo().getUserId());
		assertEquals("张三", resp.getUserInfo().getName());
	}

	@Test
	public void wrongPasswordIsRefusedWithItsReason() throws Exception {
		LoginResp resp = login("000000");
		// Only a result other than 1 is required, together with the server's reason text.
		assertNotEquals(1, resp.getResult());
		assertEquals("密码错误", resp.getErrorMsg());
	}

	@Test
	public void httpsRequestIsAnswered() throws Exception {
		MyTakeoutOrderDetailRequest request = new MyTakeoutOrderDetailRequest();
		request.setId("W20261205183000002");
		MyTakeoutOrderDetailResp resp = JsonUtil.fromJson(
				post("https://p.shop.example/User_getdata.ashx", request, 10024), MyTakeoutOrderDetailResp.class);
		assertEquals(1, resp.getResult());
		assertEquals("快乐快餐", resp.getStoreName());
		// The seeded order has two detail lines.
		assertEquals(2, resp.getWakeOutOrderDetail().size());
	}
}
