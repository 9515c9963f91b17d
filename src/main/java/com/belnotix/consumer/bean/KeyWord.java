/*
 * Holds one keyword parsed from the reply, read through getKeyWord.
 */
package com.belnotix.consumer.bean;

import com.google.gson.annotations.Expose;

/**
 * A search suggestion.
 */
public class KeyWord {
	@Expose
	private String KeyWord;

	public String getKeyWord() {
		return KeyWord;
	}
}
