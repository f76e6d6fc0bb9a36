/*
 * Stamps a document page and sends the result to the client. The service method looks up the
 * stamp's template image through stamp.ini and builds an output path under the session's folder.
 * It checks that the path stays inside that folder, then has the native routine burn a text block
 * onto the template. The stamped file goes back in a small framed format: a 4-byte name length,
 * the name, then the image bytes. The same static isWithin check as in the other servlets guards
 * the built path.
 */
package com.garlevel.wfdesktop.servlet;

import com.garlevel.wfdesktop.session.WDSession;
import com.garlevel.wfdesktop.util.WDUtility;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class generateImage extends HttpServlet {

	/**
	 * Native routine from the ImgTextBurn library; it receives the template path, the destination
	 * path, the text and an x/y position.
	 */
	public native int NGIMPH_BurnText(String tempfpath, String domfpath,String fwatermark, int fwatermarkx, int fwatermarky);

	@Override
	public void init(ServletConfig config) throws ServletException {
		super.init(config);
	}

	public void doPost(HttpServletRequest objRequest,HttpServletResponse objResponse)throws ServletException, java.io.IOException {
	}

	public void service(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		try {
			// The library is loaded on every request, and load failures are ignored, so the
			// request carries on to the native call anyway.
			System.loadLibrary("ImgTextBurn");
		} catch (SecurityException se) {
		} catch (UnsatisfiedLinkError ue) {
		}
		HttpSession session = request.getSession(true);
		
		WDSession wfsession = (WDSession) session.getAttribute("wDSession");
		SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy H:mm:ss");
		String userName=wfsession.getM_objUserInfo().getM_strUserName();
		String docType = request.getParameter("DocType");		
		String strStampName = request.getParameter("StampName");
		String docId = request.getParameter("DocIndex");
		String fileName ="";
		
		String strApplicationPath = getServletContext().getRealPath("/");
		if(!strApplicationPath.endsWith(File.separator))
			strApplicationPath =   strApplicationPath + File.separator;
		
		// The stamp's .tif name comes from the stamp.ini entry whose name matches StampName.
		fileName = getTifFileName(strStampName, strApplicationPath);
		
		fileName=strApplicationPath + File.separator +"webtop"+File.separator +"applet"+File.separator +"stamps" + File.separator + fileName;

		// For example, DocIndex "12" and StampName "Approved" give "D12_DBSingleApproved.tif".
		String docPageStampFileName = "D" + docId + "_DBSingle" + strStampName + ".tif";
		String strFolderPath="";
		String currDir = System.getProperty("user.dir");
		String strSessionFolder = currDir + File.separator + "stamp" + File.separator + session.getId();
		strFolderPath = strSessionFolder + File.separator + docId + "_database" ;
		
		String strFamilyName = request.getParameter("FamilyName");		
		File docPageStampFile = new File(strFolderPath);
		File sessionFolder = new File(strSessionFolder);
		// Both DocIndex and StampName come from the request, so the folder must resolve inside the
		// session folder and the file inside that folder; otherwise the request fails before
		// anything is created.
		if (!isWithin(sessionFolder, docPageStampFile)
				|| !isWithin(docPageStampFile, new File(docPageStampFile, docPageStampFileName))) {
			throw new ServletException("Invalid document index or stamp name");
		}
		
		if (!docPageStampFile.isDirectory()) {
			docPageStampFile.mkdirs();
		}
		strFolderPath +=  File.separator+docPageStampFileName ;
		String tempData ="";
		
		if(strStampName.equalsIgnoreCase("Approved"))
			tempData = docType+"_Approved";
		else
			tempData = docType+"_Rejected";
		// The text is the decision, then user and family name, then the current time in dd-MM-yyyy
		// H:mm:ss form.
		tempData+= "/r/n"+ userName +"_"+strFamilyName + "/r/n" + sdf.format(new Date());		
		
		try {
			// Exceptions from the native call are only logged, so the code still goes on to open
			// the destination file.
			NGIMPH_BurnText(fileName,strFolderPath, tempData,10, 10);
		} catch(Exception eee) {
			WDUtility.printErr(eee.getMessage(),eee);
		}
		
        InputStream in = null;
        // If the stamped file cannot be opened, the request fails before any response is written.
        try	{
        	in = new FileInputStream(strFolderPath);
        }
        catch(Exception e){
        	throw new ServletException("Stamped image could not be opened", e);
        }

        response.setContentType("image/tif");
        OutputStream out = response.getOutputStream();
        
        // Response: 4-byte name length, the file name, then the stamped image
        byte[] SendStream = docPageStampFileName.getBytes();
		int strLen = SendStream.length;
		// The length is sent as 4 big-endian bytes so the client knows where the name ends and the
		// image starts.
		byte[] b1 = intToByteArray(strLen);

		out.write(b1);

		out.write(SendStream, 0, strLen);
		        
        byte[] buffer = new byte[1024];
        int length1 = 0;
        while ((length1 = in.read(buffer)) > -1){
            // Every chunk read is written, so the whole image is sent.
            out.write(buffer, 0, length1);
        }
        
        in.close();
        out.flush();
        out.close();
	}

	/**
	 * The separator is added so that a sibling whose name shares the prefix does not match; for
	 * example, base /a/b accepts /a/b/x but not /a/bc.
	 */
	private static boolean isWithin(File baseDir, File file) throws IOException {
		String basePath = baseDir.getCanonicalPath();
		if (!basePath.endsWith(File.separator))
			basePath = basePath + File.separator;
		return file.getCanonicalPath().startsWith(basePath);
	}

	public static byte[] intToByteArray(int value) {
	    byte[] b = new byte[4];
	    for (int i = 0; i < b.length; i++) {
	        // Big-endian: offsets run 24, 16, 8, 0, so 300 (0x012C) becomes 0, 0, 1, 44.
	        int offset = (b.length - 1 - i) * 8;
	        b[i] = (byte) ((value >>> offset) & 0xFF);
	    }
	    return b;
	}
	
	/**
	 * Returns null when no entry matches.
	 */
	private String getTifFileName(String strStampName, String iniFilePath) throws IOException {
		File iniFile = new File(iniFilePath, "webtop/applet/stamps/stamp.ini");
		FileReader fr = null;
		BufferedReader br = null;
		String fileName = null;
		try {
			fr = new FileReader(iniFile);
			br = new BufferedReader(fr);
			String temp = null;
			while (((temp = br.readLine()) != null)) {
				temp = temp.trim();
				// Each entry is a "[BmpStamp" header, then a name=value line, then a line holding
				// the file path.
				if (temp.startsWith("[BmpStamp")) {
					String strTempStampName = br.readLine().trim();
					// The name is the text after the first '='; for example, "Name=Approved" gives
					// "Approved".
					strTempStampName = strTempStampName.substring(strTempStampName.indexOf("=") + 1);
					if (strTempStampName.equalsIgnoreCase(strStampName.trim())) {
						fileName = br.readLine().trim();						
						// Only the part after the last '/' is kept, so "stamps/app.tif" gives
						// "app.tif"; a line with no '/' is kept whole.
						fileName = fileName.substring(fileName.lastIndexOf("/") + 1);						
						break;
					}
				}
			}
		} finally {
			try {
				if (br != null)
					br.close();

				if (fr != null)
					fr.close();
			} catch (IOException ioEx1) {
				throw ioEx1;
			}
		}
		return fileName;
	}
}
