// Stand-in for the maker's EncodeImage (image/form buffer text codec) that the project imports as
// com.garlevel.wfdesktop.util.EncodeImage: buffers travel as Base64 text (java.util.Base64).
package com.garlevel.wfdesktop.util;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class EncodeImage {

	/** The bytes that a Base64 text (line breaks allowed) stands for. */
	public static byte[] decodeImageData(String data) {
		return Base64.getMimeDecoder().decode(data.getBytes(StandardCharsets.ISO_8859_1));
	}
}
