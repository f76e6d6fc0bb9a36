package com.garlevel.wfdesktop.servlet;

import com.garlevel.wfdesktop.exception.WFException;
import com.garlevel.wfdesktop.session.WDSession;
import com.garlevel.wfdesktop.util.EncodeImage;
import com.garlevel.wfdesktop.util.WDUtility;
import com.garlevel.wfdesktop.xmlapi.WDWorkitem;
import com.garlevel.wfdesktop.xmlapi.WFXmlResponse;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * Servlet that returns either a whole form file or a form fragment, each as an 8-byte big-endian
 * length followed by the file bytes.
 */
public class fetchForm extends HttpServlet {

	//Method : service
	//Functionality : This method is used to redirect the request to the appropriate method, based on the parameter passed
	public void service(HttpServletRequest request, HttpServletResponse response)  throws  ServletException, IOException 
	{
		// Any value other than "Fragment", including a missing parameter, selects the whole-form
		// path.
		String strOption = request.getParameter("Option");

		//If the parameter is null or parameter is not equal to Fragment then form XML is required
		if ((strOption==null) || !strOption.equalsIgnoreCase("Fragment")) {
			//Fetching the parameters from querystring
			String formDir=request.getParameter("FormDir");
			String formName=request.getParameter("FormName");
			String customNG=request.getParameter("CustomNG");
	
			// sendForm compares customNG with equalsIgnoreCase, so null is replaced by an empty
			// string, which selects the temp directory.
			if (customNG==null) customNG="";
	
			sendForm(request,response,formDir,formName,customNG);

		} else {
			String processDefId = request.getParameter("ProcessDefId");
			String activityId = request.getParameter("ActivityId");
			String formFragmentName = request.getParameter("FormFragmentName");
	
			// getSession(false) returns null when no session exists; such a request is refused
			// as unauthorised.
			HttpSession session = request.getSession(false);
			if (session == null) {
				response.sendError(HttpServletResponse.SC_UNAUTHORIZED);
				return;
			}
			String strFragmentDefXml = "";
			int nWorkitemMainCode = -1;
			WFXmlResponse fragmentDefOutputXml = null;
			WDSession wfsession = (WDSession) session.getAttribute("wDSession");
			
			// The trailing separator is added here so the paths built below can be joined without
			// inserting one.
			String strApplicationPath = getServletContext().getRealPath("/");
			if(!strApplicationPath.endsWith(File.separator))
				strApplicationPath =   strApplicationPath + File.separator;
			
			//Creating the new folder, in the temp directory, to store fragment XML. Folder cabinetName_processDefId_activityId
			//If the temp directory cannot be read, then wdtemp is used as default
			String strWdtemp = "wdtemp";
			// If the temp directory lookup fails, the default "wdtemp" is kept.
			try
			{
				strWdtemp = WDUtility.GetTempDirectory();
			}
			catch(Exception ex){}
			// Fragments are cached in one folder per cabinet, process and activity, for example
			// "<app>/wdtemp/cab1_12_3".
			String strFormFragmentFolder = strApplicationPath + strWdtemp
					+ File.separator
					+ wfsession.getM_objCabinetInfo().getM_strCabinetName()
					+ "_"
					+ processDefId
					+ "_" + activityId;
			File f = new File(strFormFragmentFolder);
			File formFragmentFile = new File(f, formFragmentName);
			// Both checks compare canonical paths, so "..", separators or links in ProcessDefId,
			// ActivityId or FormFragmentName that lead outside the temp directory turn off every
			// later step. No file is then written or sent.
			boolean bInTempDir = isWithin(new File(strApplicationPath + strWdtemp), f)
					&& isWithin(f, formFragmentFile);
			// The folder is created only after the containment check, so no directory is made
			// outside the temp directory.
			if (bInTempDir && (!f.exists() || !f.isDirectory())) {
				f.mkdirs();
			}
	
			// Fetching the fragment from the server if not available on local disk
	
			if (bInTempDir && !formFragmentFile.exists()) {
				try {
					strFragmentDefXml = WDWorkitem.WFGetFragmentInfo(wfsession.getM_objCabinetInfo().getM_strServerIP(), 
																	 Integer.parseInt(wfsession.getM_objCabinetInfo().getM_strServerPort()), 
																	 wfsession.getM_objCabinetInfo().getM_strCabinetName(), 
																	 wfsession.getM_objUserInfo().getM_strSessionId(), 
																	 processDefId,
																	 formFragmentName);
																	 
					fragmentDefOutputXml = new WFXmlResponse(strFragmentDefXml);
					// A MainCode above zero means the server call failed; zero or a negative value
					// is treated as success.
					nWorkitemMainCode = Integer.parseInt(fragmentDefOutputXml.getVal("MainCode"));
	
					// Throw exception on failure of WFGetFragmentInfo
					if (nWorkitemMainCode > 0) {
						throw new WFException(fragmentDefOutputXml.getVal("MainCode"),
								fragmentDefOutputXml.getVal("SubErrorCode"),
								fragmentDefOutputXml.getVal("TypeOfError"),
								fragmentDefOutputXml.getVal("Subject"),
								fragmentDefOutputXml.getVal("Description"),
								"FetchFormFragmentServlet");
					}
					// getting form data from xml
					String strEncodedFormData = fragmentDefOutputXml.getVal("EncodedBinaryData");
	
					// writing form data to the file system
					boolean bWritten = false;
					FileOutputStream fos = null;
					try {
						// Here the file is created before its contents are written. If the write
						// fails, the file is removed so the existence check above does not serve
						// it on later requests.
						formFragmentFile.createNewFile();
						fos = new FileOutputStream(formFragmentFile);
						String strFormFragmentData = fragmentDefOutputXml.getVal("FragmentBuffer");
						// When EncodedBinaryData is "Y" the buffer is decoded. Otherwise each
						// character is written as one ISO-8859-1 byte.
						if (strEncodedFormData.equalsIgnoreCase("Y"))
							fos.write(EncodeImage.decodeImageData(strFormFragmentData));
						else
							fos.write(strFormFragmentData.getBytes("ISO8859_1"));
						fos.close();
						bWritten = true;
					} catch (FileNotFoundException ex) {
						throw new WFException("-1", "", "", "", "", "");
					} catch (UnsupportedEncodingException ex) {
						throw new WFException("-1", "", "", "", "", "");
					} catch (IOException ex) {
						throw new WFException("-1", "", "", "", "", "");
					} finally {
						if (!bWritten) {
							if (fos != null) {
								try {
									fos.close();
								} catch (IOException ex) {
								}
							}
							formFragmentFile.delete();
						}
					}
	
				} catch (WFException ex) {
					// Fetch errors are only logged; the code still calls sendFormFragment below,
					// which sends nothing if the file is missing.
					WDUtility.printErr("WFException = " + ex.getDescription(), wfsession.getM_objCabinetInfo().getM_strCabinetName());
				} catch (Exception ex) {
					WDUtility.printErr("Exception = " + ex.getMessage(), wfsession.getM_objCabinetInfo().getM_strCabinetName());
	
				}
	
			}
			// Requests that fail the containment check get an empty body.
			if (bInTempDir)
				sendFormFragment(request, response, strFormFragmentFolder, formFragmentName);
	
		}
	
		// HTTP 1.1 Caching disabled 
		response.setHeader("Cache-Control", "no-store"); 
		// HTTP 1.0 Caching disabled 
		response.setHeader("Pragma", "no-cache");
		// Do not cache screen
		response.setDateHeader("Expires", -1); 
	}


	//Method		: sendForm
	//Functionality	: This method sends the form file, prefixed with its length. 
	//				: If CustomNG is true, the form is read from CustomForms, otherwise from the temp directory
	private void sendForm(HttpServletRequest request,HttpServletResponse response,String formDir,String formName,String customNG) throws IOException	{				
				
		File f = null;
		FileInputStream fis = null;	    
	    DataOutputStream dOut=null;
	    ServletOutputStream oStream = null;
	    int nTot=0;
	    byte buffer[]=new byte[1024];
	    int nRead=0;

	    //Setting the response properties
		response.setIntHeader("CONTENT_LENGTH",buffer.length);
		response.setContentType("Application/Unknown");
		String strApplicationPath = "";
	      try {
            strApplicationPath = getServletContext().getRealPath("/");
            if(!strApplicationPath.endsWith(File.separator))
                strApplicationPath =   strApplicationPath + File.separator;
            String appPath =strApplicationPath;
            // The Context parameter replaces the first occurrence of the context name in the real
            // path. Values containing ".." are ignored, and so is the parameter under the root
            // context, whose empty name does not occur in the path.
            String context = request.getParameter("Context");
            if(context != null && context.indexOf("..") == -1 && request.getContextPath().length() > 0) {
                  appPath=appPath.replace(request.getContextPath().substring(1),context);
            }
			File baseDir = null;
			//If using Custom XML then open the form XML from the disk
			if(customNG.equalsIgnoreCase("true")) {
				baseDir = new File(appPath + "CustomForms");
				f = new File(appPath + "CustomForms" + File.separator + formDir + File.separator +  formName);
			}
			else {
				String strTempDir = WDUtility.GetTempDirectory();
				baseDir = new File(strApplicationPath + strTempDir);
				f = new File(strApplicationPath + strTempDir + File.separator + formDir, formName);
			}
			    								
			// Because of the containment check, FormDir or FormName cannot read outside
			// CustomForms or the temp directory. When the check fails or the file is missing, the
			// response body is empty.
			if(f.exists() && isWithin(baseDir, f)) {
				fis  = new FileInputStream(f);	            

				oStream = response.getOutputStream();
				dOut = new DataOutputStream(new BufferedOutputStream(oStream));
				// The length is written as 8 bytes before the data so the client knows how much to
				// read.
				dOut.writeLong(f.length());
	
				while((nRead=fis.read(buffer))!=-1) 
				{
					nTot = nTot + nRead;
					// nTot turns negative only after an int overflow, which is past 2 GB; the copy
					// stops there, so the body is shorter than the length prefix says.
					if (nTot < 0) {
						break;
					}
					dOut.write(buffer,0,nRead);                	
				}
			}
		} catch(Exception wfex) {	
		} finally {
    	    //releasing the streams
    	    try {	    	
	    	    // dOut wraps the servlet stream, so closing it also closes the response.
	    	    if(dOut != null) {
	    	    	dOut.flush();
		    	    dOut.close();
	    	    }	    
	    	    if(fis != null)
    	        	fis.close();
    	        buffer = null;
			}catch(Exception exObj) {
			}
      	}
	}
	
	/**
	 * Returns true only when the canonical path of file lies strictly inside baseDir. The added
	 * separator keeps "/tmp/ab" from matching base "/tmp/a", and baseDir itself does not count as
	 * inside.
	 */
	private static boolean isWithin(File baseDir, File file) throws IOException {
		String basePath = baseDir.getCanonicalPath();
		if (!basePath.endsWith(File.separator))
			basePath = basePath + File.separator;
		return file.getCanonicalPath().startsWith(basePath);
	}
	
	//Method		: sendFormFragment
	//Functionality	: This method sends the fragment file, prefixed with its length
	private void sendFormFragment(HttpServletRequest request, HttpServletResponse response, String fragmentDir, String formFragmentName) throws IOException 
	{
		File f = null;
		FileInputStream fis = null;
		DataOutputStream dOut = null;
		ServletOutputStream oStream = null;
		int nTot = 0;
		byte buffer[] = new byte[1024];
		int nRead = 0;

		//Setting the response properties
		response.setIntHeader("CONTENT_LENGTH", buffer.length);
		response.setContentType("Application/Unknown");
		try {
			// Open the fragment xml file
			f = new File(fragmentDir, formFragmentName);

			// The caller has already checked that the path stays inside the temp directory; this
			// method only checks that the file exists.
			if (f.exists()) {
				fis = new FileInputStream(f);

				oStream = response.getOutputStream();
				dOut = new DataOutputStream(new BufferedOutputStream(oStream));
				dOut.writeLong(f.length());

				while ((nRead = fis.read(buffer)) != -1) {
					nTot = nTot + nRead;
					if (nTot < 0) {
						break;
					}
					dOut.write(buffer, 0, nRead);
				}
			}
		} catch (Exception wfex) {
		} finally {
			// releasing the streams
			try {
				if (dOut != null) {
					dOut.flush();
					dOut.close();
				}
				if (fis != null)
					fis.close();
				buffer = null;
			} catch (Exception exObj) {
			}
		}
	}

}
