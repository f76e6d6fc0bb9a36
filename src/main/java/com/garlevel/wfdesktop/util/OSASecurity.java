/*
 * Turns a string into encrypted text and back. encode applies EncodeImage.encodeImageData, then
 * Cryptography.encrypt128, then encodeImageData again; decode undoes these steps in reverse order.
 * Both methods must use an identical key array, or decode no longer reverses encode.
 */
package com.garlevel.wfdesktop.util;

import com.garlevel.security.Cryptography;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

public class OSASecurity
{
	public static final String encode(String dataToEncodeOrg)
	{
		byte[] data = null;
		byte[] key = new byte[] { 0, 0, 0, 0, 0, 0 };
		try
		{
			// ISO8859_1 maps characters 0 to 255 one-to-one onto bytes, so such text survives
			// every conversion here, while characters above 255 become '?'. A null argument fails
			// here and yields "".
			String dataToEncode = com.garlevel.omni.jts.
			security.EncodeImage.encodeImageData(dataToEncodeOrg.getBytes("ISO8859_1")).toString(); 
			dataToEncode.length();
			
			data = dataToEncode.getBytes("ISO8859_1");
			ByteArrayInputStream is = new ByteArrayInputStream(data);
			ByteArrayOutputStream os = new ByteArrayOutputStream();
			Cryptography.encrypt128(is, os, key);
			
			byte[] encryptedData = os.toByteArray();
			os.close();
			is.close();
			
			String str = com.garlevel.omni.jts.security.EncodeImage.encodeImageData(encryptedData).toString(); 
			
			return str;
		} 
		catch (Exception e){
			// Any failure is logged and reported as an empty string.
			WDUtility.printErr(e.getMessage(), e);
			return "";
		}

	}
	
	public static final String decode(String dataToDecodeOrg)
	{	
		final byte[] key = new byte[] { 0, 0, 0, 0, 0, 0 };
		try
		{
			String dataToDecode_HE = new String(com.garlevel.omni.jts.security.
					EncodeImage.decodeImageData(dataToDecodeOrg),"ISO8859_1");
	
			byte[] dataToDecode = dataToDecode_HE.getBytes("ISO8859_1");
	
			ByteArrayInputStream is = new ByteArrayInputStream(dataToDecode);
			ByteArrayOutputStream os = new ByteArrayOutputStream();
			Cryptography.decrypt128(is, os, key);
	
			byte[] decryptedData = os.toByteArray();
			os.close();
			is.close();
			
			String decryptedData_Str = new String(decryptedData,"ISO8859_1");
			String decryptedData_HE = new String(com.garlevel.omni.jts.security.
					EncodeImage.decodeImageData(decryptedData_Str),"ISO8859_1");
	            
			return decryptedData_HE;	
		} 
		catch (Exception e)
		{
			// Unlike encode, a failure here is not logged.
			return "";
		}
		
	}
}
