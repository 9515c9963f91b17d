package com.belnotix.consumer.tools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Times as the server sends them ("yyyy-MM-dd HH:mm:ss") and as the screens show them.
 */
public class DateUtil {
	private static final String SERVER_FORMAT = "yyyy-MM-dd HH:mm:ss";

	/** Now, as a list's last refresh time. */
	public static String gettime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
	}

	/** The server's time text in milliseconds; 0 when it cannot be read. */
	public static long getLongTime(String serverTime) {
		if (serverTime == null) {
			return 0;
		}
		try {
			return new SimpleDateFormat(SERVER_FORMAT, Locale.CHINA).parse(serverTime).getTime();
		} catch (ParseException e) {
			return 0;
		}
	}

	/** The day of the time: "yyyy-MM-dd". */
	public static String getDateTime(long time) {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(time));
	}

	/** Then, seen from now: "今天 HH:mm" the same day, "MM-dd HH:mm" the same year, else with the year. */
	public static String getMonth_Time(long now, long then) {
		Calendar today = Calendar.getInstance();
		today.setTimeInMillis(now);
		Calendar day = Calendar.getInstance();
		day.setTimeInMillis(then);
		String pattern;
		if (today.get(Calendar.YEAR) != day.get(Calendar.YEAR)) {
			pattern = "yyyy-MM-dd HH:mm";
		} else if (today.get(Calendar.DAY_OF_YEAR) != day.get(Calendar.DAY_OF_YEAR)) {
			pattern = "MM-dd HH:mm";
		} else {
			pattern = "今天 HH:mm";
		}
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(then));
	}
}
