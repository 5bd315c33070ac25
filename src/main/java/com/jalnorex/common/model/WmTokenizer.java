/*
 * Splits a string on single delimiter characters while keeping the empty fields that plain
 * StringTokenizer drops.
 */
package com.jalnorex.common.model;

import java.util.StringTokenizer;

public class WmTokenizer {
	StringTokenizer _tokenizer = null;
	String _delimiters;

	public WmTokenizer(String s, String delimiters) {
		_delimiters = delimiters;
		_tokenizer = new StringTokenizer(s, delimiters, true);
	}

	public String nextToken() {
		String t = "";
		if (_tokenizer.hasMoreTokens()) {
			t = _tokenizer.nextToken();
			// A lone delimiter here means two adjacent delimiters, so "a,,b" yields "a", "", "b".
			if (t.length() == 1 && _delimiters.indexOf(t) >= 0) {
				t = "";
			} else if (_tokenizer.hasMoreTokens()) {
				_tokenizer.nextToken();
			}
		}
		return t;
	}

	public boolean hasMoreTokens() {
		return _tokenizer.hasMoreTokens();
	}
}
