/*
 * Request sent with Command 18 carrying one KeyWord string. If it is left null, Gson's default
 * null handling drops the key from the JSON.
 */
package com.belnotix.consumer.httpprotocol;

import com.google.gson.annotations.Expose;
import com.belnotix.consumer.network.PacketRequest;

public class PrepareSearchRequest extends PacketRequest {
	@Expose
	private String KeyWord;

	public PrepareSearchRequest() {
		Command = 18;
	}

	public String getKeyWord() {
		return KeyWord;
	}

	public void setKeyWord(String keyWord) {
		KeyWord = keyWord;
	}

}
