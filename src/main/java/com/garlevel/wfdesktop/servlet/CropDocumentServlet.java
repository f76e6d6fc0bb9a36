/*
 * Receives an uploaded image in the request body and either stores it as a document in a
 * workitem's folder or, for a custom crop, just saves it as a JPEG in a configured directory.
 * Parameters come from the raw query string, and the isCustomCrop flag picks the branch. The
 * document branch needs a live session and its open workitem, copies the body to a temporary file,
 * may turn it into a black-and-white TIFF, then adds it in "new", "deleteadd" or "newversion"
 * mode. The XML result or error text is written back as the response body, after which the
 * temporary file and its directory are deleted.
 */
package com.garlevel.wfdesktop.servlet;

import ISPack.CPISDocumentTxn;
import ISPack.ISUtil.JPDBRecoverDocData;
import ISPack.ISUtil.JPISException;
import ISPack.ISUtil.JPISIsIndex;

import Jdts.DataObject.JPDBChar;
import Jdts.DataObject.JPDBInteger;
import Jdts.DataObject.JPDBShort;
import Jdts.DataObject.JPDBString;

import com.garlevel.mvcbeans.controller.document.DocOperationHelper;
import com.garlevel.mvcbeans.controller.document.DocumentFunctions;
import com.garlevel.mvcbeans.controller.workdesk.WDWorkitems;
import com.garlevel.mvcbeans.controller.workdesk.WorkdeskAttribute;
import com.garlevel.mvcbeans.model.WorkdeskModel;
import com.garlevel.mvcbeans.model.wfobjects.DataClassObj;
import com.garlevel.mvcbeans.model.wfobjects.WFDoctype;
import com.garlevel.mvcbeans.model.wfobjects.WFDocument;
import com.garlevel.mvcbeans.model.wfobjects.WFDynamicConstant;
import com.garlevel.niplj.NIPLJ;
import com.garlevel.niplj.codec.DecodeParam;
import com.garlevel.niplj.codec.tif6.Tif6EncodeParam;
import com.garlevel.niplj.io.RandomInputStreamSource;
import com.garlevel.wfdesktop.cabinet.WDCabinetList;
import com.garlevel.wfdesktop.dmsinterface.DMSXmlWrapper;
import com.garlevel.wfdesktop.exception.WFException;
import com.garlevel.wfdesktop.session.WDSession;
import com.garlevel.wfdesktop.util.WDUtility;
import com.garlevel.wfdesktop.util.WFConfiguration;
import com.garlevel.wfdesktop.xmlapi.WFInputXml;
import com.garlevel.wfdesktop.xmlapi.WFXmlResponse;

import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Panel;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.ResourceBundle;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class CropDocumentServlet extends HttpServlet {

	@Override
	public void service(HttpServletRequest pRequest, HttpServletResponse pResponse) throws ServletException, IOException {

		// For localization - all the exceptions in this servlet
		ResourceBundle genRSB = ResourceBundle.getBundle("wdgen", pRequest.getLocale());

		// The body stream is opened here but only read later, in whichever branch runs, where it
		// is copied byte for byte into a file.
		BufferedInputStream bufferedIn = new BufferedInputStream(pRequest.getInputStream());
		String query = pRequest.getQueryString();

		// Only pairs that have a value are kept, and values are not URL-decoded here; for example
		// "Ext=png&x=&a=b=c" gives Ext→png and a→b, while x is dropped and "=c" is lost.
		String[] params = query.split("&");
		Map<String,String> map = new HashMap<String,String>();
		String name = "";
		String value = "";
		String valueArr[] = null;
		for (int i = 0; i < params.length; i++) {
			valueArr = params[i].split("=");
			if (valueArr.length > 1){
				name = valueArr[0];
				value = valueArr[1];
				map.put(name,value);
			}
		}

		String fileExt = map.get("Ext");
		// A missing or empty Ext falls back to "tif", which later becomes the file extension and
		// the CreatedByAppName tag.
		if(fileExt == null || fileExt!= null && fileExt.equals("")){
			fileExt = "tif";
		}
		String strResponse = "";

		String strDocName = map.get("documentName");
		String strFolderId = map.get("folderId");
		String strVolumeId = map.get("VolumeId");
		String strPid = map.get("pid");
		String strWid = map.get("wid");
		String strTaskid = map.get("taskid");
		String croppedFromdocName = map.get("croppedFromdocName");
		String addMode = map.get("addMode");
		String targetDocIndex = map.get("targetDocIndex");
		String croppedImgName = map.get("croppedImgName");
		String isCustomCrop = map.get("isCustomCrop");

		String strCropComments = map.get("CropComments");
		// An empty comment is replaced by the document name, but a missing comment stays null.
		if (strCropComments != null && "".equalsIgnoreCase(strCropComments)) {
			strCropComments = strDocName;
		}
		// These headers stop browsers and proxies from caching the per-request XML or status text.
		pResponse.setHeader("Cache-Control", "no-cache,no-store,must-revalidate,pre-check=0,post-check=0,max-age=0,s-maxage=0");
		pResponse.setHeader("Pragma", "no-cache,no-store");
		pResponse.setDateHeader("Expires", -1);
		pResponse.setContentType("text/html; charset=UTF-8");

		// Any isCustomCrop value other than "Y" (case-insensitive), including none, takes the
		// document-add path.
		if (isCustomCrop == null || (isCustomCrop != null && !"Y".equalsIgnoreCase(isCustomCrop))) {

			WDSession wdsession = null;
			HttpSession session = pRequest.getSession(false);

			// The session is looked up without creating one, so a missing HTTP session or
			// WDSession yields the SESSION_TIMEOUT description and an early return.
			try {
				if (session != null)
					wdsession = (WDSession) session.getAttribute("wDSession");

				if (wdsession == null) {
					throw new WFException("11", null, null, null, null, "SESSION_TIMEOUT");
				}

			} catch (WFException WEx) {
				strResponse = WEx.getDescription();
				PrintWriter oWriter = pResponse.getWriter();
				oWriter.println(strResponse);
				oWriter.close();
				return;

			} catch (Exception ex) {
				strResponse = ex.getMessage();
				PrintWriter oWriter = pResponse.getWriter();
				oWriter.println(strResponse);
				oWriter.close();
				return;
			}
			boolean isDocOrgName = false;
			String strDocOrgName ="N";
			try {
				strDocOrgName = WDCabinetList.getConfValue(wdsession.getM_objCabinetInfo().getM_strCabinetName(),
						"DocOrgName", "N");
				if (strDocOrgName.equalsIgnoreCase("Y"))	
					isDocOrgName = true; 
			} catch (Exception ex) {
				isDocOrgName = false;
			}

			WorkdeskModel currentworkdesk=null;

			String strJtsIp = null;
			int nJtsPort=3333;

			// strJtsIp starts as null, so this block runs whenever a WDSession exists and takes
			// the server address and port from the cabinet info.
			if((strJtsIp == null || strJtsIp.equals("")) && wdsession != null) {
				strJtsIp = wdsession.getM_objCabinetInfo().getM_strServerIP();
				nJtsPort = Integer.parseInt(wdsession.getM_objCabinetInfo().getM_strServerPort());

				// Open workitems are keyed "pid_wid_taskid" when a task id is given, else
				// "pid_wid"; for example pid 12, wid 3, task 5 looks up "12_3_5".
				WDWorkitems wMap = (WDWorkitems) session.getAttribute("wDWorkitems");
				LinkedHashMap workitemMap = wMap.getWorkItems();

				if(strTaskid !=null && !strTaskid.isEmpty()) {
					currentworkdesk=(WorkdeskModel) workitemMap.get(strPid+"_"+strWid+"_"+strTaskid);
				}else {
					currentworkdesk=(WorkdeskModel) workitemMap.get(strPid+"_"+strWid);
				}
				

			}
			// The address and port are written back to the cabinet info because AddDocument_MT
			// later reads them from there.
			if(wdsession != null){
				wdsession.getM_objCabinetInfo().setM_strServerIP(strJtsIp);
				wdsession.getM_objCabinetInfo().setM_strServerPort(String.valueOf(nJtsPort));
			}

			WFDocument wFDocument=null;
			int index=-1;
			// Existing names are compared up to their first "(": if "Invoice(old)" is in the list
			// and the request names "invoice", the new name becomes "invoice(<timestamp>)". Only
			// the first match matters.
			for(int i=0;i<currentworkdesk.getDocumentList().size();i++){
				wFDocument=(WFDocument) currentworkdesk.getDocumentList().get(i);

				index=wFDocument.getDocumentName().indexOf("(");
				if(index<0){
					index=wFDocument.getDocumentName().length();
				}
				if(strDocName.equalsIgnoreCase(wFDocument.getDocumentName().substring(0, index))){
					strDocName=strDocName+"("+WDUtility.getCurrentDateTimeStamp()+")";
					break;
				}
			}

			// get data from stream
			File f = null;

			// create temp directory named with the current timestamp
			File DocsFile = null;
			// keep only the file name part so the upload stays inside the temp directory
			String tempFileName = new File(strDocName + "." + fileExt).getName();
			try {

				// Each upload gets its own directory, named with the current millisecond under the
				// working directory's temp folder; mkdir creates only that last level.
				f = new File(System.getProperty("user.dir") + File.separator + WDUtility.GetTempDirectory() + File.separator + System.currentTimeMillis());
				if (!f.exists() || !f.isDirectory())
					f.mkdir();

				DocsFile = new File(f.getAbsolutePath() + File.separator + tempFileName);
				BufferedOutputStream bufferedOut = new BufferedOutputStream(new FileOutputStream(DocsFile));

				int iData = 0;
				// The buffered streams keep this one-byte-at-a-time copy from making a system call
				// for every byte.
				while ((iData = bufferedIn.read()) != -1) {
					bufferedOut.write((byte) iData);
				}

				// Close the streams
				bufferedIn.close();

				bufferedOut.flush();
				bufferedOut.close();
			} catch (Exception ex) {
				strResponse = ex.getMessage();
				PrintWriter oWriter = pResponse.getWriter();
				oWriter.println(strResponse);
				oWriter.close();
				return;
			}

			String strIsOpAll="N";
			try
			{
				// IsOpAll is read per cabinet, and any lookup failure counts as "N".
				strIsOpAll = WDCabinetList.getConfValue(wdsession.getM_objCabinetInfo().getM_strCabinetName(), "IsOpAll", "N");
			}catch(Exception e)
			{
				strIsOpAll = "N";
			}

			// maximum cropped image size, configured in KB
			int croppedImageSize = 32;

			try {
				croppedImageSize = Integer.parseInt(WDCabinetList.getConfValue(
						wdsession.getM_objCabinetInfo().getM_strCabinetName(), "CroppedImageSize", "32"));
			} catch (Exception e) {
				croppedImageSize = 32;
			}

			// The configured size is in KB, so the default 32 becomes a limit of 32768 bytes.
			croppedImageSize = croppedImageSize * 1024;
			// TIFF conversion runs only when the cabinet sets IsOpAll to Y and the request also
			// asks for it through IsTiffConversionRequired.
			if (strIsOpAll.equalsIgnoreCase("Y") && "Y".equalsIgnoreCase(pRequest.getParameter("IsTiffConversionRequired"))) {
				String sCropImgPath = DocsFile.getAbsolutePath();
				String sCropImgPath_tif = "";

				// The extension after the last dot is replaced, so ".../Invoice.jpg" becomes
				// ".../Invoice.tif".
				int dotPos = sCropImgPath.lastIndexOf(".");
				if (dotPos != -1) {
					sCropImgPath_tif = sCropImgPath.substring(0, dotPos) + ".tif";
				}

				try {

					RandomInputStreamSource source = new RandomInputStreamSource(DocsFile.getAbsolutePath());
					Image jpegImage = NIPLJ.decodeToImage(source, new DecodeParam(0));

					// MediaTracker blocks until the decoded image has fully loaded, so the
					// black-and-white conversion never sees a partial image.
					MediaTracker media = new MediaTracker(new Panel());
					media.addImage(jpegImage, 1);
					media.waitForID(1);
					media.removeImage(jpegImage);

					Image tiffImage = NIPLJ.convertAnyToBW(jpegImage);

					FileOutputStream outputStream = new FileOutputStream(sCropImgPath_tif);
					NIPLJ.encodeFromImage(tiffImage, outputStream, new Tif6EncodeParam(4));

					outputStream.close();
					source.getStream().close();

					// From here the TIFF is the file that gets uploaded; fileExt is reset and the
					// original upload is removed so only one file stays in the directory.
					DocsFile = new File(sCropImgPath_tif);
					fileExt = "tif";

					File leftOverFile = new File(sCropImgPath);
					if (leftOverFile.exists()) {
						leftOverFile.delete();
					}

					// maximum cropped image size check
					if (DocsFile.length() > croppedImageSize) {
						strResponse = "<status>-1</status><Error>" + genRSB.getString("CROPPED_IMAGE_MAX_LIMIT")
						+ "</Error>";
						PrintWriter out = pResponse.getWriter();
						out.print(strResponse);
						out.close();
						DocsFile.delete();
						f.delete();
						return;
					}

				} catch(Exception e) {
					strResponse = e.getMessage();
				}
			}



			try {
				int nDocumentSize = 0;
				// These holders are output parameters that the MT add call fills with the stored
				// document's location: index, volume block and home site.
				JPISIsIndex IsIndex = new JPISIsIndex();
				JPDBInteger oVolBlockId = new JPDBInteger();
				JPDBString oVolBlockPath = new JPDBString();
				JPDBInteger oDocOffset = new JPDBInteger();
				JPDBString oVolumeName = new JPDBString();
				JPDBShort oVolBlockSize = new JPDBShort();
				JPDBChar oReplicateType = new JPDBChar();
				JPDBShort oHomeSite = new JPDBShort();
				JPDBString oHomeAdd = new JPDBString();
				JPDBShort oHomePort = new JPDBShort();

				long byte_size = DocsFile.length();
				int nNoOfPages = 1;
				char cDocumentType = 'I';

				WFXmlResponse addDocumentXml = null;

				// fill dbrecoverdata with proper values
				JPDBRecoverDocData oRecoverDocData = new JPDBRecoverDocData();
				oRecoverDocData.m_cDocumentType = cDocumentType;
				oRecoverDocData.m_nDocumentSize = (int) byte_size;
				oRecoverDocData.m_sVolumeId = Short.parseShort(strVolumeId);

				// An empty file skips every add call, so only the status check below runs.
				if (byte_size != 0) {
					try {

						String strDataDefName = null;

						// A data definition is built only for "new" and "deleteadd"; "newversion"
						// does not take one.
						if(addMode.equals("new") || addMode.equals("deleteadd")){
							StringBuffer dataDefBuffer = null;
							Iterator docTypeIt = currentworkdesk.getDocTypeList().iterator();
							WFDoctype wdocType = null;
							while(docTypeIt.hasNext()){
								WFDoctype candidateDocType = (WFDoctype) docTypeIt.next();
								// The document type is matched by its definition name against the
								// document name, which may already carry the timestamp suffix.
								if(candidateDocType.getDocumentTypeDefName().equalsIgnoreCase(strDocName)){
									wdocType = candidateDocType;
									break;
								}
							}
							if(wdocType != null && wdocType.getDataClassId() != null && !wdocType.getDataClassId().equals("")){
								Iterator dataClassInfoIt = wdocType.getDataClassInfo().iterator();			
								dataDefBuffer = new StringBuffer();
								LinkedHashMap attributeIdMap = currentworkdesk.getVariableIdMap();

								DataClassObj dataClassObj;

								dataDefBuffer.append("<DataDefName>");
								dataDefBuffer.append(wdocType.getDataClassName());
								dataDefBuffer.append("</DataDefName>");
								dataDefBuffer.append("<DataDefIndex>");
								dataDefBuffer.append(wdocType.getDataClassId());
								dataDefBuffer.append("</DataDefIndex>");
								dataDefBuffer.append("<Fields>");
								while(dataClassInfoIt.hasNext()){
									dataClassObj = (DataClassObj) dataClassInfoIt.next();
									dataDefBuffer.append("<Field>");
									dataDefBuffer.append("<IndexId>");
									dataDefBuffer.append(dataClassObj.getFieldId());
									dataDefBuffer.append("</IndexId>");
									dataDefBuffer.append("<IndexType>");
									dataDefBuffer.append(dataClassObj.getFieldType());
									dataDefBuffer.append("</IndexType>");
									// Each field's value comes from its mapping: "C" writes the
									// mapped name itself, "F" looks up a dynamic constant's value,
									// and anything else reads the workitem attribute keyed
									// "variableId#varFieldId".
									if(dataClassObj.getMappedFieldType().equalsIgnoreCase("C")){
										dataDefBuffer.append("<IndexValue>");
										dataDefBuffer.append(dataClassObj.getMappedFieldName());
										dataDefBuffer.append("</IndexValue>");
									}else if(dataClassObj.getMappedFieldType().equalsIgnoreCase("F")){
										dataDefBuffer.append("<IndexValue>");

										dataDefBuffer.append(((WFDynamicConstant)currentworkdesk.getDynamicConstantMap().get(dataClassObj.getMappedFieldName())).getConstantValue());
										dataDefBuffer.append("</IndexValue>");
									}else{
										WorkdeskAttribute wiAttribute = (WorkdeskAttribute) attributeIdMap.get(dataClassObj.getVariableId()+"#"+dataClassObj.getVarFieldId());
										dataDefBuffer.append("<IndexValue>");
										dataDefBuffer.append(wiAttribute.getValue());
										dataDefBuffer.append("</IndexValue>");
									}
									dataDefBuffer.append("</Field>");
								}
								dataDefBuffer.append("</Fields>");
							}
							// strDataDefName stays null when no type matched or the type has no
							// data class, so the DataDefinition tag is sent empty.
							if(dataDefBuffer!=null&&!dataDefBuffer.toString().equals(""))
								strDataDefName=dataDefBuffer.toString();	
						}

						if("new".equalsIgnoreCase(addMode)){

							String isDocFlag =WDCabinetList.getConfValue(wdsession.getM_objCabinetInfo().getM_strCabinetName(), "ISDocFlag", "N"); 

							// With ISDocFlag set to Y, the longer overload also fills the location
							// holders. Otherwise they keep their initial values, which are still
							// copied into the response below.
							if(isDocFlag.equalsIgnoreCase("Y")){
								CPISDocumentTxn.AddDocument_MT(null,wdsession.getM_objCabinetInfo().getM_strServerIP(),Short.parseShort(wdsession.getM_objCabinetInfo().getM_strServerPort()),
										wdsession.getM_objCabinetInfo().getM_strCabinetName(), Short.parseShort(strVolumeId), DocsFile.getAbsolutePath(), oRecoverDocData, "", IsIndex,
										oVolBlockId, oVolBlockPath, oDocOffset, oVolumeName, oVolBlockSize, oReplicateType, oHomeSite, oHomeAdd, oHomePort);}
							else
							CPISDocumentTxn.AddDocument_MT(null,wdsession.getM_objCabinetInfo().getM_strServerIP(),Short.parseShort(wdsession.getM_objCabinetInfo().getM_strServerPort()),
									wdsession.getM_objCabinetInfo().getM_strCabinetName(), Short.parseShort(strVolumeId), DocsFile.getAbsolutePath(), oRecoverDocData, "", IsIndex);

							// The size is read back from the recovery data after the add, so the
							// NGOAddDocument call reports whatever the storage call left there.
							nDocumentSize = oRecoverDocData.m_nDocumentSize;

							// The image-server index is sent as "docIndex#volumeId#"; for example
							// document 120 on volume 1 gives "120#1#".
							String strDocImageIndex = String.valueOf(IsIndex.m_nDocIndex) + "#" + String.valueOf(IsIndex.m_sVolumeId) + "#";


							WFInputXml wfInputXml = new WFInputXml();
							wfInputXml.appendStartCallName("NGOAddDocument", "Input");


							wfInputXml.appendTagAndValue("CabinetName", wdsession.getM_objCabinetInfo().getM_strCabinetName());

							// A failure reading the user's session id is ignored, and the call
							// goes ahead without UserDBId.
							try
							{
								wfInputXml.appendTagAndValue("UserDBId",wdsession.getM_objUserInfo().getM_strSessionId());
							}
							catch (Exception WEx) {}

							wfInputXml.appendTagAndValue("GroupIndex", "0");
							wfInputXml.appendTagAndValue("ParentFolderIndex", strFolderId);
							wfInputXml.appendTagAndValue("NoOfPages", Integer.toString(nNoOfPages));
							wfInputXml.appendTagAndValue("AccessType", null);
							wfInputXml.appendTagAndValue("DocumentName", strDocName);
							wfInputXml.appendTagAndValue("CreationDateTime", null);
							wfInputXml.appendTagAndValue("ExpiryDateTime", null);
							wfInputXml.appendTagAndValue("VersionFlag", null);
							wfInputXml.appendTagAndValue("DocumentType", cDocumentType + "");
							wfInputXml.appendTagAndValue("DocumentSize", nDocumentSize + "");
							wfInputXml.appendTagAndValue("CreatedByApp", null);

							wfInputXml.appendTagAndValue("CreatedByAppName", fileExt);
							wfInputXml.appendTagAndValue("ISIndex", strDocImageIndex);

							wfInputXml.appendTagAndValue("ODMADocumentIndex", null);
							wfInputXml.appendTagAndValue("Comment", strCropComments);
							wfInputXml.appendTagAndValue("Author", null);
							wfInputXml.appendTagAndValue("OwnerIndex", null);
							wfInputXml.appendTagAndValue("EnableLog", null);
							wfInputXml.appendTagAndValue("FTSFlag", null);
							wfInputXml.appendTagAndValue("Keywords", null);
							wfInputXml.appendTagAndValue("VolumeIndex", strVolumeId);
							wfInputXml.appendTagAndValue("FilePath", DocsFile.getAbsolutePath());
							wfInputXml.appendTagAndValue("DataDefinition", strDataDefName);

							wfInputXml.appendEndCallName("NGOAddDocument", "Input");

							// The assembled NGOAddDocument XML goes to the DMS server at the
							// address and port resolved from the cabinet info.
							strResponse = DMSXmlWrapper.execute(wfInputXml.toString(), strJtsIp, nJtsPort, null);

							WFXmlResponse outPutResXml = new WFXmlResponse(strResponse);
							// The storage location from the add call is added to the DMS response
							// so the client gets both in one XML.
							outPutResXml.insertValue("VolBlockId", oVolBlockId.value + "");
							outPutResXml.insertValue("VolBlockPath", oVolBlockPath.value);
							outPutResXml.insertValue("DocumentOffset", oDocOffset.value + "");
							outPutResXml.insertValue("RemoteSiteId", oHomeSite.value + "");
							outPutResXml.insertValue("RemoteSiteAddress", oHomeAdd.value);
							outPutResXml.insertValue("RemotePortId", oHomePort.value + "");

							strResponse = outPutResXml.toString();
						}
						else if("deleteadd".equalsIgnoreCase(addMode)){

							// The target document is located by its index in the workitem's
							// document list, and its image-server and document indexes are handed
							// to the delete-and-add helper.
							int maxIndex = DocOperationHelper.findDocIdIndex(currentworkdesk.getDocumentList(), targetDocIndex);
							String ISIndex = ((WFDocument)currentworkdesk.getDocumentList().get(maxIndex)).getISIndex();
							String DocIndex = ((WFDocument)currentworkdesk.getDocumentList().get(maxIndex)).getDocumentIndex();

							DocumentFunctions docFunctions = new DocumentFunctions();
							addDocumentXml = docFunctions.getDeleteAddDoc(pRequest,DocIndex,ISIndex,strDocName,strFolderId,strCropComments,cDocumentType+"",false,fileExt,DocsFile,strDataDefName,currentworkdesk);
							strResponse = addDocumentXml.toString(); 
						}else if("newversion".equalsIgnoreCase(addMode)){

							// A new version reuses the target document's indexes, and the helper
							// returns the response XML directly.
							int maxIndex = DocOperationHelper.findDocIdIndex(currentworkdesk.getDocumentList(), targetDocIndex);
							String ISIndex = ((WFDocument)currentworkdesk.getDocumentList().get(maxIndex)).getISIndex();
							String DocIndex = ((WFDocument)currentworkdesk.getDocumentList().get(maxIndex)).getDocumentIndex();

							DocumentFunctions docFunctions = new DocumentFunctions();
							addDocumentXml = docFunctions.getNewversionDoc(pRequest,DocIndex,ISIndex,strDocName,cDocumentType+"",false,fileExt,DocsFile,currentworkdesk);
							strResponse = addDocumentXml.toString(); 
						}

					} catch (JPISException ex) {
						// Both kinds of failure become a WFException carrying a fixed status -1
						// error XML, whose description the outer handler writes out.
						strResponse = "<status>-1</status><Error>JPISException while performing the operation</Error>";
						throw new WFException("", "", "", "", strResponse, "CropDocument");
					} catch (Exception ex1) {
						strResponse = "<status>-1</status><Error>Exception while performing the operation</Error>";
						throw new WFException("", "", "", "", strResponse, "CropDocument");

					}
				}
				// Only "new" mode holds its result as a string and parses it here; the other modes
				// already set addDocumentXml.
				if("new".equalsIgnoreCase(addMode)){
					addDocumentXml = new WFXmlResponse(strResponse);
				}
				String strCallStatus = addDocumentXml.getVal("Status");

				// Any status other than "0" throws, with the server's raw response as the text
				// that gets written out.
				if(!strCallStatus.equalsIgnoreCase("0")){
					throw new WFException("", "", "", "", strResponse, "CropDocument");
				}

				if (strCallStatus.equals("0")) {
					StringBuffer documentAndDiskname = new StringBuffer();
					documentAndDiskname.append(addDocumentXml.getVal("DocumentName"));
					documentAndDiskname.append("[");
					documentAndDiskname.append(genRSB.getString("LABEL_CROPPED_FROM"));
					documentAndDiskname.append(" ");
					documentAndDiskname.append(URLDecoder.decode(croppedFromdocName, "UTF-8"));
					documentAndDiskname.append("]");

				}

			} catch (WFException WEx) {
				strResponse = WEx.getDescription();

			} catch (Exception ex) {
				strResponse = ex.getMessage();
			}

			// The response is written on success and on failure alike, and then the file is
			// deleted before its directory for the same empty-directory reason as above.
			PrintWriter oWriter = pResponse.getWriter();
			oWriter.println(strResponse);
			oWriter.close();
			DocsFile.delete();
			f.delete();
		} else {

			// The custom-crop branch needs no session; it saves the body as "<croppedImgName>.jpg"
			// under the CropImgPath setting.
			File DocsFile = null;
			File f = null;
			// keep only the file name part so the image stays inside the crop directory
			String tempFileName = new File(croppedImgName + ".jpg").getName();

			try {

				String strCropImgPath = WFConfiguration.getConfValue("CropImgPath", "");
				// Each backslash in the configured path is doubled before the path is used to
				// build the directory.
				strCropImgPath = WDUtility.Replace(strCropImgPath, "\\", "\\\\");

				f = new File(strCropImgPath);
				// Only the last directory level is created, and the file is written even if
				// creating it fails, in which case the FileOutputStream error is returned.
				if (!f.exists() || !f.isDirectory())
					f.mkdir();

				DocsFile = new File(f.getAbsolutePath() + File.separator + tempFileName);
				BufferedOutputStream bufferedOut = new BufferedOutputStream(new FileOutputStream(DocsFile));

				int iData = 0;
				while ((iData = bufferedIn.read()) != -1) {
					bufferedOut.write((byte) iData);
				}

				// Close the streams
				bufferedIn.close();

				bufferedOut.flush();
				bufferedOut.close();
			} catch (Exception ex) {
				strResponse = ex.getMessage();
				PrintWriter oWriter = pResponse.getWriter();
				oWriter.println(strResponse);
				oWriter.close();
				return;
			}
			// A plain "success" text tells the client the crop image was saved, with no XML
			// envelope.
			strResponse = "success";
			PrintWriter oWriter = pResponse.getWriter();
			oWriter.println(strResponse);
			oWriter.close();
		}


	}
}
