/*
 * Checks the tools helpers directly: DateUtil's time texts and parsing, Decimal's two-place money
 * text, the MD5 and Base64 helpers, the mobile-number and empty-string checks, and how NetUtil
 * reports a request it cannot complete. Most asserts are plain calls. The last test posts through
 * a Handler on the main looper and waits for the reply message.
 */
package com.belnotix.consumer.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.belnotix.consumer.Wait;
import com.belnotix.consumer.httpprotocol.UserInfoRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Locale;

/** The rules the jobs rest on: time and money texts, the SMS check, stored values, a failed request. */
@RunWith(RobolectricTestRunner.class)
public class ToolsTest {

	/**
	 * Parses the text into epoch millis in the JVM default time zone. The Locale only affects the
	 * parsing symbols, not the zone.
	 */
	private static long at(String time) throws Exception {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time).getTime();
	}

	@Test
	public void timeTexts() throws Exception {
		long now = at("2026-12-17 18:00:00");
		// Here now is 18:00 on the 17th. The same day gives the today prefix with HH:mm, the
		// previous day gives MM-dd HH:mm even though it is less than 24 hours earlier, and a year
		// earlier gives the full date.
		assertEquals("今天 09:05", DateUtil.getMonth_Time(now, at("2026-12-17 09:05:00")));
		assertEquals("12-16 23:59", DateUtil.getMonth_Time(now, at("2026-12-16 23:59:00")));
		assertEquals("2025-12-17 09:05", DateUtil.getMonth_Time(now, at("2025-12-17 09:05:00")));
		assertEquals(at("2026-12-01 00:00:00"), DateUtil.getLongTime("2026-12-01 00:00:00"));
		assertEquals("2026-12-01", DateUtil.getDateTime(DateUtil.getLongTime("2026-12-01 00:00:00")));
		// Text that is not a date gives 0, as null does, rather than throwing.
		assertEquals(0, DateUtil.getLongTime("明天"));
		assertEquals(0, DateUtil.getLongTime(null));
		assertTrue(DateUtil.gettime().matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}"));
	}

	@Test
	public void moneyHasTwoDecimalsRoundedHalfUp() {
		assertEquals("12.50", Decimal.getMoney(12.5));
		// 0.125 is exact in binary and rounds half up to 0.13.
		assertEquals("0.13", Decimal.getMoney(0.125));
		// 2.345 is stored in binary as slightly less than 2.345, so 2.35 can only come from
		// rounding its decimal value, not its exact binary value.
		assertEquals("2.35", Decimal.getMoney(2.345));
		assertEquals("0.00", Decimal.getMoney(0));
	}

	@Test
	public void smsCheckAndStoredValues() {
		assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5.toMD5("abc"));
		assertEquals("5YyX5LqsMTIz", Base64Tool.encode("北京123"));
		assertEquals("北京123", Base64Tool.decode(Base64Tool.encode("北京123")));
		assertNull(Base64Tool.encode(null));
		assertNull(Base64Tool.decode(null));
		// A valid number needs 11 digits and an accepted prefix. The 138 number passes, the 128
		// number fails, and the 10-digit number fails.
		assertTrue(VerifyTools.isMobile("13800000001"));
		assertFalse(VerifyTools.isMobile("12800000001"));
		assertFalse(VerifyTools.isMobile("1380000000"));
		assertFalse(VerifyTools.isMobile(null));
		assertTrue(StringUtils.isEmpty(null));
		assertTrue(StringUtils.isEmpty(""));
		// A single space counts as not empty, so no trimming is done.
		assertFalse(StringUtils.isEmpty(" "));
	}

	@Test
	public void anUnreachableServerGivesWhat300WithAReason() throws Exception {
		Message[] reply = new Message[1];
		// The message is copied with Message.obtain because the framework recycles the original
		// once handleMessage returns.
		Handler handler = new Handler(Looper.getMainLooper(), msg -> {
			reply[0] = Message.obtain(msg);
			return true;
		});
		// Nothing answers on the local port, so the post fails and the handler receives what 300
		// with the error text in obj.
		NetUtil.post("http://127.0.0.1:9/User_getdata.ashx", new UserInfoRequest(), handler, 10027);
		Wait.until(() -> reply[0] != null);
		assertEquals(300, reply[0].what);
		assertEquals("网络请求失败，请稍后重试", reply[0].obj);
		// On the same failure, the synchronous get returns null instead of throwing.
		assertNull(NetUtil.get("http://127.0.0.1:9/sns/userinfo"));
	}
}
