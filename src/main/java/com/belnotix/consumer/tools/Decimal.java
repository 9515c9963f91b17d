package com.belnotix.consumer.tools;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class Decimal {
	/** The amount with two decimals, rounded half up: 12.5 gives "12.50". */
	public static String getMoney(double amount) {
		return new BigDecimal(Double.toString(amount)).setScale(2, RoundingMode.HALF_UP).toPlainString();
	}
}
