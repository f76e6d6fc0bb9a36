/*
 * Applies the rotations and flips queued in the browser to one page of a workitem document. The
 * servlet entry point checks the session and sets response headers. saveTransformation then
 * fetches the stored image from the image server into a temp file, reduces the comma-separated
 * operation codes to one net rotation and flip, and writes the transformed page to a second temp
 * file. Depending on the cabinet's NewVerOnTrans setting, the result is either checked in as a new
 * document version, or uploaded as a new image that the existing document is repointed to before
 * the old image is deleted. The document entry cached in the session's WorkdeskModel is updated to
 * match, and the returned string, normally the request's DocIndex, is written back as the response
 * body.
 */
package com.garlevel.wfdesktop.servlet;

import ISPack.CPISDocumentTxn;
import ISPack.ISUtil.JPISException;

import Jdts.DataObject.JPDBString;

import com.garlevel.mvcbeans.controller.document.DocOperationHelper;
import com.garlevel.mvcbeans.controller.document.DocumentFunctions;
import com.garlevel.mvcbeans.controller.workdesk.WDWorkitems;
import com.garlevel.mvcbeans.model.WorkdeskModel;
import com.garlevel.mvcbeans.model.wfobjects.WFDocument;
import com.garlevel.wfdesktop.cabinet.WDCabinetList;
import com.garlevel.wfdesktop.exception.WFException;
import com.garlevel.wfdesktop.session.WDSession;
import com.garlevel.wfdesktop.util.NIPLJImageOperations;
import com.garlevel.wfdesktop.util.WDUtility;
import com.garlevel.wfdesktop.xmlapi.WDWorkitem;
import com.garlevel.wfdesktop.xmlapi.WFDms;
import com.garlevel.wfdesktop.xmlapi.WFXmlResponse;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

public class SAVEImageOperations extends HttpServlet {

	public static Logger log = Logger.getLogger(SAVEImageOperations.class);

	/**
	 * Requests without an existing session holding a "wDSession" attribute are rejected with
	 * status 599 and an ngerror header before any work is done. Any exception from the save,
	 * including WFException, is only logged at debug level, and nothing is written to the response
	 * in that case.
	 */
	public void service(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {
		log.debug("in SAVEImageOperations");
		WDSession wfsession = null;
		HttpSession session = request.getSession(false);

		if (session != null)
			wfsession = (WDSession) session.getAttribute("wDSession");

		if (wfsession == null) {
			response.addHeader("ngerror", "4020");
			try {
				response.sendError(599);
			} catch (IOException ioe) {
                            WDUtility.printErr(ioe.getMessage(),ioe);
			}
			return;
		}

		ResourceBundle genRSB = ResourceBundle.getBundle("wdgen",
				request.getLocale());
		response.setHeader("Cache-Control",
				"no-cache,no-store,must-revalidate,pre-check=0,post-check=0,max-age=0,s-maxage=0");
		response.setHeader("Pragma", "no-cache,no-store");
		response.setDateHeader("Expires", -1);

		try {
			// The encoding from the "wdgen" bundle is applied to the request before
			// saveTransformation reads any parameter, because the servlet container decodes
			// parameters with the encoding set at first read.
			String strEncoding = genRSB.getString("Encoding");
			request.setCharacterEncoding(strEncoding);
			response.setContentType("text/html;charset=" + strEncoding);

			String strReturnData = saveTransformation(request, response);

			BufferedWriter oStream = new BufferedWriter(
					new OutputStreamWriter(response.getOutputStream(),
							strEncoding));
			oStream.write(strReturnData, 0, strReturnData.length());
			oStream.close();
			oStream = null;

		} catch (Exception e) {
			log.debug("error in save trans", e);
		}
	}

	/**
	 * Repeats the session check because it reads session state directly; a missing session here
	 * raises a SESSION_TIMEOUT WFException. A missing or non-numeric value for NoOfPages or
	 * CurrentPage throws before any server call is made.
	 */
	private String saveTransformation(HttpServletRequest request,
			HttpServletResponse response) throws IOException, WFException,
			Exception {

		WDSession wfsession = null;
		HttpSession session = request.getSession(false);

		if (session != null)
			wfsession = (WDSession) session.getAttribute("wDSession");

		if (wfsession == null) 
			throw new WFException("11", null, null, 
				null, null, "SESSION_TIMEOUT");

		ResourceBundle genRSB = ResourceBundle.getBundle("wdgen",
				request.getLocale());

		ByteArrayOutputStream boutStream = new ByteArrayOutputStream();
		JPDBString siteName = new JPDBString();

		WFXmlResponse addDocumentXml = null;

		String volIndex = "";
		String imgIndex = "";

		String TransOperation = request.getParameter("ImgTransfrm");
		String docIndex = request.getParameter("DocIndex");
		Integer.parseInt(request.getParameter("NoOfPages"));
		String strCreatedByAppName = request.getParameter("DocExt");
		int CurrentPage = Integer
				.parseInt(request.getParameter("CurrentPage"));
		String strISIndex = request.getParameter("ISIndex");

		// Drops one trailing '#', so an ISIndex such as "12#3#" becomes "12#3" before it is split
		// into its image and volume parts below.
		if (strISIndex.charAt(strISIndex.length() - 1) == '#')
			strISIndex = strISIndex.substring(0, strISIndex.length() - 1);

		String strDocumentType = request.getParameter("DocType");

		String Comments = "";
		boolean scandoc = false;

		String pid = request.getParameter("pid");
		String wid = request.getParameter("wid");
		String taskid = request.getParameter("taskid");
		// The session's workitem map is looked up with the key pid_wid_taskid when taskid is
		// non-empty, and with pid_wid otherwise.
		WDWorkitems wMap = (WDWorkitems) session
				.getAttribute("wDWorkitems");
		LinkedHashMap workitemMap = wMap.getWorkItems();
		WorkdeskModel currentworkdesk;
		if (taskid != null && !taskid.isEmpty()){
			currentworkdesk = (WorkdeskModel) workitemMap.get(pid + "_" + wid
					+ "_" + taskid);
		}
		else {
			currentworkdesk = (WorkdeskModel) workitemMap.get(pid + "_" + wid);
		}
		
		WorkdeskModel wdmodel = currentworkdesk;
		
		ArrayList list = wdmodel.getDocumentList();
		Iterator it = list.iterator();
		WFDocument doc = null;
		// Scans the whole list without stopping early, so if two entries share the DocIndex, the
		// last one is used.
		while (it.hasNext()) {
			WFDocument tempdoc = (WFDocument) it.next();
			
			if (docIndex.equals(tempdoc.getDocumentIndex())){
				doc = tempdoc;
			}
		}

		if (doc == null)
			throw new WFException("4005", "0", "", "", "", "Add Document");

		// Get image from server

		String strSiteId = wfsession.getM_objCabinetInfo()
				.getM_iSiteId()
				+ "";
		// Splits "12#3" into imgIndex "12" and volIndex "3". Without a '#', both stay empty, and
		// the parseShort below throws a NumberFormatException that the JPISException handler does
		// not catch.
		if (strISIndex != null && strISIndex.indexOf("#") != -1) {
			imgIndex = strISIndex.substring(0, strISIndex.indexOf("#"));
			volIndex = strISIndex.substring(strISIndex.indexOf("#") + 1);
		}

		log.debug("imgIndex " + imgIndex + "and volIndex " + volIndex);
		try {
			// Downloads the stored image bytes for that volume and image from the cabinet's image
			// server into boutStream; server failures are rethrown as WFException 4005.
			CPISDocumentTxn.GetDocInFile_MT(null, wfsession
					.getM_objCabinetInfo().getM_strServerIP(),
					Short.parseShort(wfsession.getM_objCabinetInfo()
							.getM_strServerPort()), wfsession
							.getM_objCabinetInfo().getM_strCabinetName(), Short
							.parseShort(strSiteId), Short.parseShort(volIndex),
					Integer.parseInt(imgIndex), null, boutStream, siteName);
		} catch (JPISException ex) {
			log.debug("it is  a jpisexp ", ex);
			throw new WFException("4005", "0", "", "", ex.m_strMsg, "Add Document");
		}
		byte[] prev = boutStream.toByteArray();
		FileOutputStream fos;

		// Both temp files live under user.dir, the utility's temp directory and TmpWeb. Each is
		// named with the user's session id as prefix and the DocExt value as extension;
		// File.createTempFile rejects prefixes shorter than three characters.
		String curDir = System.getProperty("user.dir");
		String tmpPath = WDUtility.GetTempDirectory();
		String path = curDir + File.separator + tmpPath + File.separator
				+ "TmpWeb";
		File tempDir = new File(path);
		boolean success = true;
		if (!tempDir.exists()) {
			success = success && tempDir.mkdirs();
		}

		log.debug("File is at path " + path);
		String strFileName = "";
		File newFile = File.createTempFile(wfsession.getM_objUserInfo()
				.getM_strSessionId(), "." + strCreatedByAppName, tempDir);
		strFileName = newFile.getAbsolutePath();
		log.debug("File name is " + strFileName);
		fos = new FileOutputStream(newFile.getAbsolutePath());
		fos.write(prev);
		fos.close();

		// outputFile is created empty here so that the transform has a unique path to write to.
		File outputFile = File.createTempFile(wfsession.getM_objUserInfo()
				.getM_strSessionId(), "." + strCreatedByAppName, tempDir);
		String outputFileName = outputFile.getAbsolutePath();

		int count1 = 0;// Right
		int count2 = 0;// Left
		int count3 = 0;// Horizontal
		int count4 = 0;// Vertical

		int Opr1 = 0; // Net rotation of image
		int finalOpr = 0;
		int iFlipParam = 0;

		// Operation codes: "1" adds a right turn, "2" a left turn, "3" counts as two right turns,
		// "5" a horizontal flip and "6" a vertical flip; any other token is ignored.
		StringTokenizer st = new StringTokenizer(TransOperation, ",");
		String tmp = null;
		while (st.hasMoreTokens()) {
			tmp = st.nextToken();
			if (tmp.equals("1"))
				count1++;
			else if (tmp.equals("2"))
				count2++;
			else if (tmp.equals("5"))
				count3++;
			else if (tmp.equals("6"))
				count4++;
			else if (tmp.equals("3"))
				count1 = count1 + 2;
		}

		// if image is flipped twice it will return to original position
		count3 = count3 % 2;
		// After reduction, iFlipParam below becomes 1 for horizontal only, 2 for vertical only, 3
		// for both, and stays 0 for none. For example, "5,6,5" leaves horizontal 0 and vertical 1,
		// giving 2.
		count4 = count4 % 2;

		// for flip
		if ((count3 == 1) && (count4 == 1))
			iFlipParam = 3;
		else if ((count3 == 1) && (count4 == 0))
			iFlipParam = 1;
		else if ((count3 == 0) && (count4 == 1))
			iFlipParam = 2;

		// Java's % keeps the sign, so Opr1 ranges from -3 to 3, and the negative branch turns a
		// net left turn into the equivalent right-turn angle: -1 gives 270, -2 gives 180 and -3
		// gives 90. For example, "2,2,1" nets -1 and "1,3" nets 3, and both give 270.
		Opr1 = (count1 - count2) % 4;
		if (Opr1 == 0)
			finalOpr = 0;
		else if (Opr1 > 0)
			finalOpr = 90 * Opr1;
		else
			finalOpr = 270 * Math.abs(Opr1) - (360 * (Math.abs(Opr1) - 1));

		// Only the page numbered CurrentPage is transformed. When the rotation and flips cancel
		// out, both temp files are removed and the request's DocIndex is returned without
		// contacting the server again.
		if (finalOpr != 0 || iFlipParam > 0) {
			NIPLJImageOperations npj = new NIPLJImageOperations();
			npj.RotateAnyFile(strFileName, outputFileName, CurrentPage, finalOpr, iFlipParam,"");

		}
		else {
			newFile.delete();
			outputFile.delete();
			return docIndex;
		}

		// check in the transformed image as a new document version
		  if (WDCabinetList.getConfValue(wfsession.getM_objCabinetInfo().getM_strCabinetName(),
		            "NewVerOnTrans", "N").equalsIgnoreCase("Y")) {
		    
		    String folderId = wdmodel.getWorkitem().getFolderId();
		    
		    DocumentFunctions docFunctions = new DocumentFunctions();
		   WFXmlResponse CheckInNewVersion =new WFXmlResponse() ;
		   
		   try {
		    // A failed check-in removes both temp files and returns an empty string, which service
		    // writes as the response body instead of a document index.
		    CheckInNewVersion = docFunctions.getNewversionDoc(request,docIndex,strISIndex,Comments,strDocumentType,scandoc,strCreatedByAppName,outputFile,currentworkdesk,folderId);
		   }
		   catch (IOException ex) {
		     log.debug("error in new version check in", ex);
		     newFile.delete();
		     outputFile.delete();
		     return "";
		   }
		   catch (WFException ex) {
		     newFile.delete();
		     outputFile.delete();
		     return "";
		   }
			// The list position is found while the entry still carries the old DocIndex, before
			// the setters below overwrite its fields with the new version's values.
			int maxIndex = DocOperationHelper.findDocIdIndex(currentworkdesk.getDocumentList(),docIndex);
			
			doc.setDocumentIndex(CheckInNewVersion.getVal("DocumentIndex"));
			doc.setDocumentName(CheckInNewVersion.getVal("DocumentName"));	
			doc.setISIndex(CheckInNewVersion.getVal("ISIndex"));
			doc.setNoOfPages(CheckInNewVersion.getVal("NoOfPages"));
			doc.setAnnotationFlag(CheckInNewVersion.getVal("AnnotationFlag"));
			doc.setDocumentType(CheckInNewVersion.getVal("DocumentType"));
			doc.setCreatedByAppName(CheckInNewVersion.getVal("CreatedByAppName"));
			doc.setCreationDateTime(CheckInNewVersion.getVal("CreationDateTime"));
			doc.setVersionFlag(CheckInNewVersion.getVal("VersionFlag"));
			doc.setDocumentVersionNo(CheckInNewVersion.getVal("DocumentVersionNo"));
			doc.setCheckoutStatus(CheckInNewVersion.getVal("CheckoutStatus"));
			doc.setCheckoutBy(CheckInNewVersion.getVal("CheckoutBy"));
			doc.setComment(Comments);
			wdmodel.getDocumentList().set(maxIndex,doc);

			doc.setDocumentOwner(CheckInNewVersion.getVal("OwnerIndex"));
			// The owner name falls back to the response's "Owner" value when "OwnerName" is empty.
			if (CheckInNewVersion.getVal("OwnerName").length() > 0)
				doc.setOwnerName(CheckInNewVersion.getVal("OwnerName"));
			else
				doc.setOwnerName(CheckInNewVersion.getVal("Owner"));
			doc.setRevisedDateTime(CheckInNewVersion.getVal("RevisedDateTime"));
			doc.setVolBlockId(CheckInNewVersion.getVal("VolBlockId"));
			doc.setVolBlockPath(CheckInNewVersion.getVal("VolBlockPath"));
			doc.setDocumentOffset(CheckInNewVersion.getVal("DocumentOffset"));
			doc.setSiteName(CheckInNewVersion.getVal("SiteName"));
			doc.setRemoteSiteId(CheckInNewVersion.getVal("RemoteSiteId"));
			doc.setRemoteSiteAddress(CheckInNewVersion.getVal("RemoteSiteAddress"));
			doc.setRemotePortId(CheckInNewVersion.getVal("RemotePortId"));
			doc.setDocumentBufferSize(CheckInNewVersion.getVal("DocumentSize"));
			doc.setDocHeader("965");
			doc.setDiskId("-1");
			doc.setOldVolumeId("-1");
			newFile.delete();
			outputFile.delete();

		}
		else {
		// The transformed file is added to the image server as a new image, on the volume chosen
		// for the workitem's route and folder; a nonzero Status removes the temp files and throws.
		String strOutputXml = WFDms
				.addDocumentToImageServer(
						session,
						wfsession.getM_objCabinetInfo().getM_strCabinetName(),
						wfsession.getM_objUserInfo().getM_strSessionId(),
						wfsession.getM_iVolId(
								currentworkdesk.getWorkitem().getRouteId(),
								currentworkdesk.getWorkitem().getFolderId())
								+ "", strCreatedByAppName,
						outputFile.getAbsolutePath());

		addDocumentXml = new WFXmlResponse(strOutputXml);
		
		int nWorkitemMainCode = Integer.parseInt(addDocumentXml.getVal("Status"));
		
		if (nWorkitemMainCode != 0) 
                {
                    // exception will be thrown from here
                    newFile.delete();
                    outputFile.delete();
                    throw new WFException(addDocumentXml.getVal("Status"), "",
                                    "", "", addDocumentXml.getVal("Error"),
                                    "Rotated tif Adding");

                }

		String strNewDocISIndex = addDocumentXml.getVal("ISIndex");
		// remove # if any in strNewDocIndex

		if (strNewDocISIndex.substring(strNewDocISIndex.length() - 1,
				strNewDocISIndex.length()).equals("#"))
			strNewDocISIndex = strNewDocISIndex.substring(0,
					strNewDocISIndex.length() - 1);

		// Repoints the existing DocIndex at the new image, taking its size and access time from
		// the add response, so the document keeps its index while its content changes.
		String retXml = WFDms.changeDocumentProperty(session, wfsession
				.getM_objCabinetInfo().getM_strCabinetName(), wfsession
				.getM_objUserInfo().getM_strSessionId(), null, docIndex, null,
				null, null, addDocumentXml.getVal("AccessDateTime"), null,
				null, null, null, null,
				addDocumentXml.getVal("DocumentSize"), null,
				strNewDocISIndex, null, null, null, null, null, null, null,
				null, null, null, null, null, null,
				null, null, null, "Y");
		
			WFXmlResponse changeDocProp = new WFXmlResponse(retXml);
            log.debug("changeDocProp"+retXml);
			nWorkitemMainCode = Integer.parseInt(changeDocProp.getVal("Status"));
			if (nWorkitemMainCode != 0)
			{
				// exception will be thrown from here
				newFile.delete();
				outputFile.delete();
				throw new WFException(changeDocProp.getVal("Status"), "", "", "", changeDocProp.getVal("Error"), "conversation_process.jsp");

			}
	
			// The cached doc is updated only after the server has accepted the change, so a
			// failure above leaves the session copy on the old image.
			doc.setISIndex(strNewDocISIndex);
			newFile.delete();
			outputFile.delete();

		

		// append the disk name to the logged document name when DocOrgName is enabled
		boolean isDocOrgName = WDCabinetList.getConfValue(wfsession.getM_objCabinetInfo().getM_strCabinetName(), "DocOrgName","N").equalsIgnoreCase("Y");
		StringBuilder documentAndDiskname = new StringBuilder(changeDocProp.getVal("DocumentName"));
		if(isDocOrgName)
			documentAndDiskname.append("(" + changeDocProp.getVal("Comment") + "." + changeDocProp.getVal("CreatedByAppName") + ")");
		

		// Records the change in the workitem's log with action code "92". The text is the document
		// name, followed by the bundle's SEPERATOR9 separator and the page number.
		WDWorkitem.WFGenerateLog(
				wfsession.getM_objCabinetInfo().getM_strServerIP(),
				Integer.parseInt(wfsession.getM_objCabinetInfo().getM_strServerPort()),
				wfsession.getM_objCabinetInfo().getM_strCabinetName(),
				wfsession.getM_objUserInfo().getM_strSessionId(),
				currentworkdesk.getWorkitem().getProcessInstanceId(),
				currentworkdesk.getWorkitem().getWorkitemID(),
				currentworkdesk.getWorkitem().getRouteId(),
				currentworkdesk.getWorkitem().getWorkStageID(),
				"92",
				documentAndDiskname+ genRSB.getString("SEPERATOR9")+ CurrentPage);

		// The old image is deleted last, using the ISIndex read before the transformation. By then
		// the document already points at the new image, so a failure here throws even though that
		// change has already taken effect.
		String strOutputXml1 = WFDms.DeleteDocumentFromImageServer(session,
				wfsession.getM_objCabinetInfo().getM_strCabinetName(),
				wfsession.getM_objUserInfo().getM_strSessionId(), docIndex,
				null, strISIndex, null);
		
                log.debug("DeleteDocumentFromImageServer"+strOutputXml1);
		WFXmlResponse deleteDocumentXml = new WFXmlResponse(strOutputXml1);
			nWorkitemMainCode = Integer.parseInt(deleteDocumentXml.getVal("Status"));

            if (nWorkitemMainCode != 0) {
                throw new WFException(deleteDocumentXml.getVal("Status"), "", "", "", deleteDocumentXml.getVal("Error"), "Delete DOc");
            }

		}//outer else
		// Both successful paths return the request's DocIndex, even when a new version was checked
		// in and the cached doc now carries a different index.
		return docIndex;
	}

}
