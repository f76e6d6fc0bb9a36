/*
 * Serves external XML calls and document uploads, either for a desktop session or for a caller
 * that names its own server. service first settles the target server: the session cabinet's
 * server, or a JTSIP/JTSPORT pair that isNamedServer must accept. It then branches on Option. An
 * empty or "execute" option relays the request body to WFCallBroker and logs the input with
 * password tags removed. "DMS" and "SMS" store an uploaded file on the image server, and DMS also
 * registers it through an NGOAddDocument call. Uploads land in a fresh temporary folder that the
 * finally block deletes, and the servlet's own errors are written as an <Exception> element with
 * status -1.
 */
package com.garlevel.wfdesktop.servlet;

import ISPack.CPISDocumentTxn;
import ISPack.ISUtil.JPDBRecoverDocData;
import ISPack.ISUtil.JPISException;
import ISPack.ISUtil.JPISIsIndex;

import com.garlevel.niplj.fileformat.Tif6;
import com.garlevel.wfdesktop.baseclasses.WDCabinetInfo;
import com.garlevel.wfdesktop.cabinet.WDCabinetList;
import com.garlevel.wfdesktop.dmsinterface.DMSXmlWrapper;
import com.garlevel.wfdesktop.session.WDSession;
import com.garlevel.wfdesktop.util.WDUtility;
import com.garlevel.wfdesktop.xmlapi.WFCallBroker;
import com.garlevel.wfdesktop.xmlapi.WFInputXml;
import com.garlevel.wfdesktop.xmlapi.WFXmlResponse;
import com.oreilly.servlet.MultipartRequest;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.Enumeration;

import org.apache.commons.io.FileUtils;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class ExternalServlet extends HttpServlet
{
	public void service( HttpServletRequest request, 
			HttpServletResponse response ) 
	throws ServletException, IOException
	{
		// Passing false means no session is created; without one, the cabinet name and server come
		// from request parameters instead.
		HttpSession session = request.getSession( false );
		WDSession wfsession = null;
		if( session != null )
			wfsession=(WDSession)session.getAttribute( "wDSession" );
		
		// Every answer belongs to one call, so browsers and proxies are told not to cache it.
		response.setHeader("Cache-Control","no-cache,no-store,must-revalidate,pre-check=0,post-check=0,max-age=0,s-maxage=0");
        response.setHeader("Pragma","no-cache,no-store");
        response.setDateHeader("Expires",-1);
		
		BufferedWriter oStream = new BufferedWriter(new OutputStreamWriter(response.getOutputStream(), "UTF-8"));
		String strResponse = "";
		String strJtsIp = request.getParameter( "JTSIP" );
		// The port stays 3333 only when neither JTSIP nor a session supplies one.
		int nJtsPort = 3333;
		String cabinetName="";
		if( wfsession != null)
			cabinetName=wfsession.getM_objCabinetInfo().getM_strCabinetName();
		else
			cabinetName=request.getParameter("CabinetName");

		// Without JTSIP the session cabinet's server is used; with no session either, strJtsIp
		// stays null or empty and the call goes out with that.
		if(strJtsIp==null||strJtsIp.equals(""))
		{
			if( wfsession != null)
			{
				strJtsIp=wfsession.getM_objCabinetInfo().getM_strServerIP();
				nJtsPort=Integer.parseInt(wfsession.getM_objCabinetInfo().getM_strServerPort());
			}
		}
		else
		{
			// JTSPORT is required once JTSIP is given, and a non-integer throws before the try
			// below is entered.
			nJtsPort=Integer.parseInt(request.getParameter("JTSPORT"));
			// a server that the request names is used only when the settings name it
			if(!isNamedServer(strJtsIp, nJtsPort, wfsession==null ? null : wfsession.getM_objCabinetInfo().getM_strServerIP(), wfsession==null ? null : wfsession.getM_objCabinetInfo().getM_strServerPort()))
			{
				// This happens before Option is read, so a server the settings don't name stops
				// every kind of call.
				strResponse="<Exception><status>-1</status><Error>Error in performing the operation</Error></Exception>";
				oStream.write( strResponse,0,strResponse.length());
				oStream.close();
				return;
			}
		}
		String option=request.getParameter("Option");		
		
		File tempFolder=null;
		try
		{
			// A null option, an empty one and "execute" in any case all relay the body.
			if (option==null||option.equalsIgnoreCase("")||option.equalsIgnoreCase("execute"))
			{				
				// Read the input XML from the request body
				BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(request.getInputStream(),"UTF-8"));
				StringBuffer stringBuffer = new StringBuffer();
				String sIn=null;
				// readLine drops line terminators and each line is re-ended with "\n", so
				// "<a>\r\n<b>" becomes "<a>\n<b>\n".
				while ((sIn = bufferedReader.readLine()) != null)
				{
					stringBuffer.append(sIn);
					stringBuffer.append("\n");
				}
				String strInputXml=stringBuffer.toString();
				WFXmlResponse wf=new WFXmlResponse(strInputXml);
				String tempXML="";
				// This Option is the call name inside the XML, not the request parameter of the
				// same name.
				String tempName = wf.getVal( "Option" );
				// For these five calls the input is logged only after password tags are removed,
				// and only when at least one of the four tags is present, so a call without them
				// logs no input.
				if(tempName.equals("WMConnect")||tempName.equals("NGOChangeUserProperty")||tempName.equals("NGOChangeUserPassword")
						||tempName.equals("WFSAPInvokerFunction")||tempName.equals("WFSAPTestCredentials"))
				{
					if(strInputXml.indexOf("<Password>")!=-1||strInputXml.indexOf("<OldPassword>")!=-1||strInputXml.indexOf("<SAPPassword>")!=-1||strInputXml.indexOf("<DBPassword>")!=-1)
					{
						// The four removals are chained, each working on the result of the one
						// before.
						tempXML=wf.removeTagAndValue("", "Password");
						tempXML=wf.removeTagAndValue(tempXML, "OldPassword");
						tempXML=wf.removeTagAndValue(tempXML, "SAPPassword");
						tempXML=wf.removeTagAndValue(tempXML, "DBPassword");
						WDUtility.writeLog( tempXML, "", cabinetName,"ExternalServlet");
					}
				}
				else
					WDUtility.writeLog( strInputXml, "", cabinetName,"ExternalServlet");						
				WDUtility.writeLog("\r\n strJtsIp 2 : "+strJtsIp +"   nJtsPort 2 = "+nJtsPort,"",cabinetName,"ExternalServlet");
				try
				{
					String strAppServer=request.getParameter("AppServerType");
					// No AppServerType goes through executeEx; a given one is passed to execute.
					if(strAppServer==null)
						strResponse = WFCallBroker.executeEx( strInputXml, strJtsIp, nJtsPort,cabinetName );
					else
						strResponse = WFCallBroker.execute( strInputXml, strJtsIp, nJtsPort,strAppServer,cabinetName );
				} catch (Exception ex) 
				{
					// Any exception from the broker becomes this generic error, so the caller
					// still receives XML.
					strResponse="<Exception><status>-1</status><Error>Error in performing the operation</Error></Exception>";
				}
				// The answer is logged in the output position, with the input argument left empty.
				WDUtility.writeLog( "", strResponse, cabinetName,"ExternalServlet");
				oStream.write( strResponse,0,strResponse.length());
				oStream.close();
				oStream=null;
			}
			else if (option.equalsIgnoreCase("DMS")||option.equalsIgnoreCase("SMS"))
			{
				// To Add a Document to the system
				File DocsFolder=new File(System.getProperty("user.dir")+File.separator+ System.currentTimeMillis());		
				if(!DocsFolder.exists() || !DocsFolder.isDirectory())
				{
					DocsFolder.mkdir();
				}
				// Recorded here so the finally block removes the folder, including after the early
				// returns below.
				tempFolder=DocsFolder;
				MultipartRequest multiReq=null;
				try
				{
					// The limit is 1024*1024*50 = 52,428,800 bytes; a larger upload throws, and
					// the exception text is matched below to choose the message.
					multiReq=new MultipartRequest(request,DocsFolder.getAbsolutePath(),1024*1024*50);
				}
				catch(Exception e)
				{
					WDUtility.printErr( e.getMessage( ), e );
					String exceptionMessage = e.getMessage();						
					if (exceptionMessage.indexOf("(Filename too long)")>-1)
						strResponse="<Exception><status>-1</status><Error>FileName too long</Error></Exception>";
					else if (exceptionMessage.indexOf("exceeds limit of")>-1)
						strResponse="<Exception><status>-1</status><Error>Size too big</Error></Exception>";
					else
						strResponse="<Exception><status>-1</status><Error>Error in loading File</Error></Exception>";

					oStream.write( strResponse,0,strResponse.length());
					oStream.close();
					return;
				}
				Enumeration fileNames = multiReq.getFileNames();
				File f=null;
				String Fullpath="";
				// With several files, f and Fullpath end up holding the last one. With none, f
				// stays null, and f.length() below throws the NullPointerException answered as
				// "Some value is null".
				while(fileNames.hasMoreElements())
				{
					String doc=(String)fileNames.nextElement();
					f = multiReq.getFile(doc);
					Fullpath=f.getAbsolutePath();
				}
				String docName = request.getParameter("DocumentName");
				// On a system whose separator is "/", "docs/scan.TIF" gives fileName "scan" and
				// fileExt "TIF".
				int ipos = docName.lastIndexOf(File.separator);
				String fileName = docName.substring(ipos + 1);
				String fileExt= "";					
				ipos = fileName.lastIndexOf(".");
				// The position must be above zero, so a name such as ".profile" keeps its whole
				// text and gets no extension.
				if(ipos > 0)
				{
					fileExt = fileName.substring(ipos+1);
					fileName = fileName.substring(0, ipos);
				}
				char cDocumentType='N';
				// The comparison ignores case, so "TIF" and "jpg" mark an image ('I'); anything
				// else, including no extension, is 'N'.
				if (fileExt.equalsIgnoreCase("tif")||fileExt.equalsIgnoreCase("tiff")||fileExt.equalsIgnoreCase("bmp")||fileExt.equalsIgnoreCase("jpeg")||fileExt.equalsIgnoreCase("jpg")||fileExt.equalsIgnoreCase("jif") ||fileExt.equalsIgnoreCase("gif") )
					cDocumentType='I';
				else
					cDocumentType='N';
				long byte_size=f.length();

				JPISIsIndex IsIndex = new JPISIsIndex(); 
				JPDBRecoverDocData oRecoverDocData=new JPDBRecoverDocData();
				oRecoverDocData.m_cDocumentType=cDocumentType;
				// The int cast cannot overflow here, because the upload limit keeps files far
				// below Integer.MAX_VALUE bytes.
				oRecoverDocData.m_nDocumentSize=(int)byte_size;
				oRecoverDocData.m_sVolumeId= Short.parseShort(request.getParameter("VolumeId"));

				String strDocImageIndex = "";
				try
				{
					// A zero-byte file skips the image server and leaves strResponse empty: SMS
					// then answers an empty body, and DMS sends an empty ISIndex.
					if(byte_size!=0)
					{
						CPISDocumentTxn.AddDocument_MT(null ,strJtsIp, (short) nJtsPort, request.getParameter("CabinetName"), Short.parseShort(request.getParameter("VolumeId")), Fullpath, oRecoverDocData, "", IsIndex);							
						// For document index 42 on volume 1, this gives "42#1#".
						strDocImageIndex =  String.valueOf(IsIndex.m_nDocIndex) + "#" + String.valueOf(IsIndex.m_sVolumeId) + "#";
						strResponse = "<Exception><status>0</status><DocumentName>"+docName+"</DocumentName><ISIndex>"+strDocImageIndex+"</ISIndex></Exception>";
					}
					// SMS ends once the file is on the image server; only DMS goes on to register
					// a document.
					if(option.equalsIgnoreCase("SMS"))
					{
						oStream.write( strResponse,0,strResponse.length());
						oStream.close();
						return;
					}
				}
				catch (NumberFormatException ex)
				{
					// A failed number parse inside this try and an image-server error both give
					// the same answer.
					strResponse="<Exception><status>-1</status><Error>Error in adding document to image server</Error></Exception>";
					oStream.write( strResponse,0,strResponse.length());
					oStream.close();
					return;
				} 
				catch (JPISException ex)
				{
					strResponse="<Exception><status>-1</status><Error>Error in adding document to image server</Error></Exception>";
					oStream.write( strResponse,0,strResponse.length());
					oStream.close();
					return;
				}
				if(option.equalsIgnoreCase("DMS"))
				{
					// The page count defaults to 1. A non-empty TIFF has its pages counted, and a
					// failed count records 0.
					int nNoOfPages = 1, nDocumentSize=0;
					if(byte_size>0 && (fileExt.equalsIgnoreCase("tif") || fileExt.equalsIgnoreCase("tiff")))
					{
						try
						{
							nNoOfPages=Tif6.getPageCount(Fullpath);
						}
						catch(Exception ipex)
						{
							nNoOfPages=0;
						}
					}
					// The size is read back from oRecoverDocData, where it was set from the file
					// length, rather than from byte_size.
					nDocumentSize = oRecoverDocData.m_nDocumentSize;
					WFInputXml wfInputXml = new WFInputXml();
					// The session comes from the SessionId parameter, the folder from FolderId,
					// and the image location from the ISIndex built above.
					wfInputXml.appendStartCallName("NGOAddDocument","Input");
					wfInputXml.appendTagAndValue("CabinetName",request.getParameter("CabinetName"));
					wfInputXml.appendTagAndValue("UserDBId",request.getParameter("SessionId"));
					wfInputXml.appendTagAndValue("GroupIndex","0");
					wfInputXml.appendTagAndValue("ParentFolderIndex",request.getParameter("FolderId"));
					wfInputXml.appendTagAndValue("NoOfPages",nNoOfPages+"");
					wfInputXml.appendTagAndValue("AccessType",null);
					wfInputXml.appendTagAndValue("DocumentName",fileName);
					wfInputXml.appendTagAndValue("CreationDateTime",null);
					wfInputXml.appendTagAndValue("ExpiryDateTime",null);
					wfInputXml.appendTagAndValue("VersionFlag",null);
					wfInputXml.appendTagAndValue("DocumentType",cDocumentType+"");
					wfInputXml.appendTagAndValue("DocumentSize",nDocumentSize+"");
					wfInputXml.appendTagAndValue("CreatedByApp",null);
					wfInputXml.appendTagAndValue("CreatedByAppName",fileExt);
					wfInputXml.appendTagAndValue("ISIndex",strDocImageIndex);
					wfInputXml.appendTagAndValue("ODMADocumentIndex",null);
					wfInputXml.appendTagAndValue("Comment",null);
					wfInputXml.appendTagAndValue("Author",null);
					wfInputXml.appendTagAndValue("OwnerIndex",null);
					wfInputXml.appendTagAndValue("EnableLog",null);
					wfInputXml.appendTagAndValue("FTSFlag",null);
					wfInputXml.appendTagAndValue("Keywords",null);
					wfInputXml.appendTagAndValue("VolumeIndex",request.getParameter("VolumeId"));						
					wfInputXml.appendTagAndValue("FilePath",Fullpath);
					wfInputXml.appendEndCallName("NGOAddDocument","Input");
					// The DMS answer is passed back to the caller unchanged.
					strResponse = DMSXmlWrapper.execute(wfInputXml.toString(),strJtsIp,nJtsPort,null);
					oStream.write( strResponse,0,strResponse.length());
					oStream.close();
				}
			}
		}
		catch(NullPointerException nex)
		{
			// A NullPointerException anywhere in the try, such as a missing DocumentName
			// parameter, is answered this way.
			strResponse="<Exception><status>-1</status><Error>Some value is null</Error></Exception>";
			oStream.write( strResponse,0,strResponse.length());
			oStream.close();
		}
		finally
		{
			// deleteQuietly removes the folder and its files and ignores any failure, so cleanup
			// cannot replace the answer with an exception.
			if(tempFolder!=null)
				FileUtils.deleteQuietly(tempFolder);
		}
	}

	/**
	 * Whether a server (IP and port) that a request names is one that the settings name: a cabinet's server in the
	 * cabinet list (ofcommon/cablist.ini), or the server of the session's cabinet, which login took from that list
	 * (strSessionIp and strSessionPort, null without a session).
	 */
	public static boolean isNamedServer(String strIp, int nPort, String strSessionIp, String strSessionPort)
	{
		String strServer = String.valueOf(strIp).trim() + "$" + nPort;
		// A session match returns at once, without reading the cabinet list.
		if(strSessionIp!=null && strServer.equals(strSessionIp.trim() + "$" + String.valueOf(strSessionPort).trim()))
			return true;
		// The list is read only while the map is empty, so later calls reuse what is already
		// loaded.
		if(WDCabinetList.getM_hmCabinetList().isEmpty())
			WDCabinetList.readCabinetList(true);
		for(Object objCab : WDCabinetList.getM_hmCabinetList().values())
		{
			// Both IP and port are trimmed before comparing, and the first matching cabinet ends
			// the search.
			if(strServer.equals(((WDCabinetInfo)objCab).getM_strServerIP().trim() + "$" + ((WDCabinetInfo)objCab).getM_strServerPort().trim()))
				return true;
		}
		return false;
	}
}
