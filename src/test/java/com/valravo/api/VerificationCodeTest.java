/*
 * Exercises VerificationCode's two calls: getVerificationCode to send a code and
 * doVerificationCode to check one. Each listener answer is recorded as a pair of type and reason
 * code. Answers arrive asynchronously, so they go into a blocking queue, and answer() waits up to
 * 15 seconds. On timeout answer() returns null, which then fails the array compare. Ui.smsCode
 * reads the code sent to a number, so the first test can check a wrong code, then the right code,
 * then a second send.
 */
package com.valravo.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.belnotix.consumer.Ui;
import com.valravo.listener.VerificationCodeListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** L1: the SMS-verify library against the stand-in service. */
@RunWith(RobolectricTestRunner.class)
public class VerificationCodeTest {
	private final Context context = RuntimeEnvironment.getApplication();
	private final BlockingQueue<int[]> answers = new LinkedBlockingQueue<int[]>();
	/**
	 * Keeps the type and the reason's numeric code, for example {1, 300250} after the first send.
	 */
	private final VerificationCodeListener listener = (type, reason) -> answers.add(new int[] { type, reason.getReason() });

	private int[] answer() throws InterruptedException {
		return answers.poll(15, TimeUnit.SECONDS);
	}

	@Test
	public void aSentCodeReachesThePhoneAndChecks() throws Exception {
		VerificationCode.getVerificationCode(context, "sign", "sid-1", "app-1", "Belnotix", 300, 1, "13800000007", listener);
		assertArrayEquals(new int[] { 1, 300250 }, answer());
		String code = Ui.smsCode("13800000007");
		// Picks a wrong code that can never equal the real one: 000000 unless the real code is
		// 000000, and then 111111.
		String wrong = code.equals("000000") ? "111111" : "000000";
		VerificationCode.doVerificationCode(context, "13800000007", wrong, "sid-1", "app-1", listener);
		assertArrayEquals(new int[] { -1, 300252 }, answer());
		VerificationCode.doVerificationCode(context, "13800000007", code, "sid-1", "app-1", listener);
		// A correct check answers type -1 with 300250, which differs from the 300252 given for the
		// wrong code.
		assertArrayEquals(new int[] { -1, 300250 }, answer());
		VerificationCode.getVerificationCode(context, "sign", "sid-1", "app-1", "Belnotix", 300, 1, "13800000007", listener);
		// A second send to the same number after it was checked answers -1 with 300254.
		assertArrayEquals(new int[] { -1, 300254 }, answer());
	}

	@Test
	public void aNumberOfAnyMobileRangeGetsItsCodeAndTheSignGoesWhole() throws Exception {
		BlockingQueue<String> signs = new LinkedBlockingQueue<String>();
		// The sign holds +, =, & and a space, and the app name holds a space and non-ASCII text.
		// The assert expects the reason message to carry the sign back unchanged.
		VerificationCode.getVerificationCode(context, "k+1=2&x y", "sid-1", "app-1", "Belnotix 客户端", 300, 1, "19900000007",
				(type, reason) -> signs.add(type + " " + reason.getReason() + " " + reason.getMsg()));
		assertEquals("1 300250 k+1=2&x y", signs.poll(15, TimeUnit.SECONDS));
		// Reads the code sent to the 199 number. Its value is not checked.
		Ui.smsCode("19900000007");
	}

	@Test
	public void aBadPhoneOrMissingParametersAreReported() throws Exception {
		// A five-digit phone, an empty sid and an empty phone each give type -1, each with its own
		// reason code.
		VerificationCode.getVerificationCode(context, "sign", "sid-1", "app-1", "Belnotix", 300, 1, "12345", listener);
		assertArrayEquals(new int[] { -1, 300256 }, answer());
		VerificationCode.getVerificationCode(context, "sign", "", "app-1", "Belnotix", 300, 1, "13800000008", listener);
		assertArrayEquals(new int[] { -1, 300251 }, answer());
		VerificationCode.doVerificationCode(context, "", "123456", "sid-1", "app-1", listener);
		assertArrayEquals(new int[] { -1, 300257 }, answer());
	}
}
