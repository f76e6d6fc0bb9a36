package com.garlevel.wfdesktop.util;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * URL (%xx) encoding and decoding in a named character set, through java.net.URLEncoder and
 * URLDecoder.
 */
public class CustomEncoder {

	public static String encode(String str, String encoding) throws UnsupportedEncodingException {
		// URLEncoder writes spaces as "+". An unknown charset name throws
		// UnsupportedEncodingException.
		return URLEncoder.encode(str, encoding);
	}

	public static String decode(String str, String encoding) throws UnsupportedEncodingException {
		return URLDecoder.decode(str, encoding);
	}

	/** Decodes a UTF-8 URL-encoded string. */
	public static String decode1(String str) {
		// This takes a Charset, so it throws no checked exception. "+" decodes to a space, as in
		// decode.
		return URLDecoder.decode(str, StandardCharsets.UTF_8);
	}
}
