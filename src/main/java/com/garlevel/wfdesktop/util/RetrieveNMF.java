/*
 * Copies a stored document's content into a caller-supplied stream using the JTS address, engine
 * and site held in WFSession. Also provides substring-based helpers that pull tag text out of XML
 * without case sensitivity.
 */
package com.garlevel.wfdesktop.util;

import ISPack.CPISDocumentTxn;
import ISPack.ISUtil.JPISException;

import Jdts.DataObject.JPDBString;

import com.garlevel.wfdesktop.exception.WFException;
import com.garlevel.wfdesktop.session.WFSession;
import com.garlevel.wfdesktop.xmlapi.WFDms;
import com.garlevel.wfdesktop.xmlapi.WFInputXml;
import com.garlevel.wfdesktop.xmlapi.WFXmlResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.servlet.http.HttpSession;

public class RetrieveNMF 
{
	
	public static String getMainMessageFile(HttpSession httpSession, String strDocId, ByteArrayOutputStream outStream,String strISIndex,WFSession wfsession) throws Exception
	{
		new WFInputXml();
		String strOutputXml = "";
		// Only a null or blank ISIndex triggers the property call. Its XML is also the return
		// value, so a caller that passes an ISIndex gets an empty string back.
		if(strISIndex== null || strISIndex.trim().equals(""))
		{
			// Set the input parameters to get the document property
	        strOutputXml = WFDms.getDocumentProperty(httpSession, wfsession.getEngineName(), wfsession.getDMSSessionId(), "", strDocId, null,null,"N",null);				
		    WFXmlResponse xmlRes = new WFXmlResponse(strOutputXml);
	   	    
			//Retrive the DocumentProperty from xml
			strISIndex = xmlRes.getVal("ISIndex");
		}

		// ISIndex has the form "<docId>#<volumeId>"
		int index = strISIndex.indexOf("#");
		if (index == -1)       
		{
			// This case is returned as a value rather than thrown, so callers must check the
			// result for it.
			return "Invalid ISIndex ";
		}
		
		// For "120#3" the document is 120 and the volume is 3. A non-numeric part, or an id
		// outside the short range, throws NumberFormatException from the parses below.
		String sISDocId 	= strISIndex.substring(0, index);
		String sISVolId 	= strISIndex.substring(index + 1, strISIndex.length());
			
		try
		{			
			JPDBString siteName =  new JPDBString();

			// outStream is closed after success and after a JPISException, which is rethrown as
			// WFException code 4005 with the library's message.
			CPISDocumentTxn.GetDocInFile_MT(null, wfsession.getJtsIp(), (short)wfsession.getJtsPort(),
							wfsession.getEngineName(),
							Short.parseShort(wfsession.getSiteId() + ""),
							Short.parseShort(sISVolId),
							Integer.parseInt(sISDocId),
							null, outStream, siteName);	
		
		}
		catch(JPISException ex)
		{
			try
			{
			    outStream.close();
			}catch(IOException ex2){}
			
            throw new WFException("4005","0","","",ex.m_strMsg,"Get Document"); 
		}
        try
        {
			outStream.close();
        }catch(IOException e){}
		
		return strOutputXml;
	}
	public static String getTagValue(String XMLstr, String tagName) throws Exception
	{
		      String tag_value = "";
		      String tempStr = XMLstr.toLowerCase();
			  String tag = tagName.toLowerCase();
		      int i = tempStr.indexOf("<"+tag+">");
		      if(i == -1)
		      {
		        tag_value = "";
		      }
		      else
		      {
		        int j = tempStr.indexOf("</"+tag+">");
		         if(j == -1)
		         {
                   tag_value = "";
		         }
		         else
		         {
				   // For "<Name>Bob</Name>" and "name", i moves from 0 to 6 and j is 9, giving
				   // "Bob". A missing opening or closing tag gives an empty string.
				   i = i + tag.length()+2;
				   tag_value = XMLstr.substring(i, j);
		         }
		      }
		  return tag_value;
    }
	public static String getTagFullValue(String XMLstr, String tagName) throws Exception
	{
		      String tag_value = "";
		      String tempStr = XMLstr.toLowerCase();
			  String tag = tagName.toLowerCase();
		      int i = tempStr.indexOf("<"+tag+">");
		      if(i == -1)
		      {
		        tag_value = "";
		      }
		      else
		      {
		        int j = tempStr.indexOf("</"+tag+">");
		         if(j == -1)
		         {
                   tag_value = "";
		         }
		         else
		         {
				   // Moves j past the closing tag, so the same input returns "<Name>Bob</Name>"
				   // with both tags.
				   j = j + tag.length()+3;
				   tag_value = XMLstr.substring(i, j);
		         }
		      }
		  return tag_value;
    }
	public  static String getTagValueList(String strXml ,String strTag )  throws Exception
	{
				String strToList = "";
				String strTemp = "";
				String strMember = "";
				int index = strXml.indexOf("<" + strTag+">");
				while( index>=0 )
				{
						// Each pass formats the first remaining entry as UserName<Address>, then
						// cuts the text after its closing tag. Entries a/x and b/y give "a<x>,
						// b<y>".
						strTemp = RetrieveNMF.getTagValue(strXml, strTag) ;
						if(strTemp.indexOf("Tag Not Found") != -1 )
						{
								break;
						}
						strMember = RetrieveNMF.getTagValue(strTemp,"UserName") + "<"+RetrieveNMF.getTagValue(strTemp,"Address")+">";
						strToList = strToList + strMember +", " ;
						
						strXml = strXml.substring( (strXml.indexOf("</" +strTag+ ">") +3+ strTag.length()), strXml.length() );
						index = strXml.indexOf("<" + strTag+ ">");
				}
				strToList = strToList.trim();
				// Strips the comma left after the last entry. No entries give an empty string.
				strToList = strToList.endsWith(",")?strToList.substring(0, strToList.length()-1):strToList;
				return (strToList);
	}		
}
