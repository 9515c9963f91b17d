package com.valravo.listener;

/**
 * Told once how a send or check ended; the first value is the verify type of a sent code, else -1.
 */
public interface VerificationCodeListener {
	void onVerificationCode(int type, UcsReason reason);
}
