package com.valravo.listener;

/**
 * Why a verify call ended: a reason code (300250 done, 300251 to 300261 the service's or the
 * caller's faults, 300001 input/output, 300003 a bad reply) and a message.
 */
public class UcsReason {
	private final int reason;
	private String msg;

	public UcsReason(int reason) {
		this.reason = reason;
	}

	public UcsReason setMsg(String msg) {
		this.msg = msg;
		return this;
	}

	public int getReason() {
		return reason;
	}

	public String getMsg() {
		return msg;
	}
}
