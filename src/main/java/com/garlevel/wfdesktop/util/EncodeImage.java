package com.garlevel.wfdesktop.util;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * The text codec of image and form buffers: buffers travel as Base64 text (java.util.Base64).
 */
public class EncodeImage {

	/** The bytes that a Base64 text (line breaks allowed) stands for. */
	public static byte[] decodeImageData(String data) {
		// The MIME decoder skips line breaks, and ISO-8859-1 maps each char to one byte.
		return Base64.getMimeDecoder().decode(data.getBytes(StandardCharsets.ISO_8859_1));
	}
}
