/*
 * Serves a desktop client's document-management requests for the cabinet held in the HTTP
 * session's "wDSession" attribute. Most methods read that session's server IP and port and send
 * the request XML unchanged to DMSXmlWrapper.execute. getDocument reads a page or a whole document
 * from the image server through CPISDocumentTxn, choosing the call from the request fields and the
 * cabinet settings, and may convert or replace the bytes before returning them. addDocument,
 * addDocumentToImageServer and checkInNewVersion share one upload sequence: find the file's
 * extension, detect image PDFs and page counts, check the type with getDocType and
 * isValidFileExtension, optionally compress text, call AddDocument_MT, then build the reply XML.
 * DeleteDocumentFromImageServer removes a stored image by its "docIndex#volumeId" key.
 */
package com.garlevel.wfdesktop.dmsinterface;

import ISPack.CPISDocumentTxn;
import ISPack.ISUtil.JPDBRecoverDocData;
import ISPack.ISUtil.JPISException;
import ISPack.ISUtil.JPISIsIndex;

import Jdts.DataObject.JPDBChar;
import Jdts.DataObject.JPDBInteger;
import Jdts.DataObject.JPDBShort;
import Jdts.DataObject.JPDBString;

import com.garlevel.niplj.NIPLJ;
import com.garlevel.niplj.codec.jbig2.PdfUtils;
import com.garlevel.niplj.codec.pdf.NGIP_PDFImplementation;
import com.garlevel.niplj.codec.pdf.PDF;
import com.garlevel.niplj.fileformat.Tif6;
import com.garlevel.niplj.io.RandomInputStream;
import com.garlevel.opall.Viewer;
import com.garlevel.wfdesktop.cabinet.WDCabinetList;
import com.garlevel.wfdesktop.exception.WFException;
import com.garlevel.wfdesktop.session.WDSession;
import com.garlevel.wfdesktop.util.WDUtility;
import com.garlevel.wfdesktop.xmlapi.WFDms;
import com.garlevel.wfdesktop.xmlapi.WFInputXml;
import com.garlevel.wfdesktop.xmlapi.WFXmlResponse;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.StringTokenizer;

import javax.servlet.http.HttpSession;

/**
 * Declares no fields, so one instance can serve any number of sessions; all per-call state comes
 * from the HttpSession and the request XML.
 */
public class DMSImpl implements DMSInterface{

	/**
	 * Pass-through: the port string is parsed with Integer.parseInt, so a non-numeric port throws
	 * NumberFormatException to the caller, and a session without the wDSession attribute gives a
	 * NullPointerException when the cabinet info is read.
	 */
	public String SearchDocument(String strInputXml, HttpSession httpSession) {
		String strOutputXml;
		WDSession  wdsession;
		 // The cast assumes the attribute, if present, is a WDSession; any other type throws
		 // ClassCastException here.
		 wdsession=(WDSession)httpSession.getAttribute("wDSession");
		strOutputXml = DMSXmlWrapper.execute(strInputXml, wdsession.getM_objCabinetInfo().getM_strServerIP(),Integer.parseInt(wdsession.getM_objCabinetInfo().getM_strServerPort()), null);
		return strOutputXml;
	}

	/**
	 * Pass-through, like SearchDocument; the cabinet server's reply is returned unchanged.
	 */
	public String AddGlobalIndex(String strInputXml, HttpSession httpSession) {
		String strOutputXml;
		WDSession  wdsession;
		 wdsession=(WDSession)httpSession.getAttribute("wDSession");
		strOutputXml = DMSXmlWrapper.execute(strInputXml, wdsession.getM_objCabinetInfo().getM_strServerIP(),Integer.parseInt(wdsession.getM_objCabinetInfo().getM_strServerPort()), null);
		return strOutputXml;
	}

	/**
	 * Returns an empty string at once, without reading the session or calling the server.
	 */
	public String Login(String strInputXml, HttpSession httpSession) {
		return "";
	}

	/**
	 * Pass-through to the cabinet server; the request XML is not inspected here.
	 */
	public String DeleteFolder(String strInputXml, HttpSession httpSession) {
	  String strOutputXml;
	  WDSession  wdsession;
	  wdsession=(WDSession)httpSession.getAttribute("wDSession");
      strOutputXml = DMSXmlWrapper.execute(strInputXml, wdsession.getM_objCabinetInfo().getM_strServerIP(),Integer.parseInt(wdsession.getM_objCabinetInfo().getM_strServerPort()), null);
     return strOutputXml;
	}

	/**
	 * Pass-through to the cabinet server; the request XML is not inspected here.
	 */
	public String MoveFolder(String strInputXml, HttpSession httpSession) {
		  String strOutputXml;
		  WDSession  wdsession;
		  wdsession=(WDSession)httpSession.getAttribute("wDSession");
         strOutputXml = DMSXmlWrapper.execute(strInputXml, wdsession.getM_objCabinetInfo().getM_strServerIP(),Integer.parseInt(wdsession.getM_objCabinetInfo().getM_strServerPort()), null);
        return strOutputXml;
	}

	/**
	 * Returns the bytes of one page or of a whole document. The viewer path (not a download, and a
	 * tif/tiff or a pdf with DocType "I") reads a single page or, for a PDF, possibly the whole
	 * file, and may swap in a JPEG buffer or a PDF conversion. Every other request takes the
	 * whole-file path. Image-server errors surface as WFException 4005. Any other exception is
	 * logged, and whatever bytes were gathered so far are returned.
	 */
	public byte[] getDocument(String strInputXml, HttpSession httpSession) throws WFException {

		WDSession  wdsession;
		 wdsession=(WDSession)httpSession.getAttribute("wDSession");
		ByteArrayOutputStream boutStream = new ByteArrayOutputStream();
		// DocExt, DownloadFlag and DocType steer the branches below; they are compared with
		// equalsIgnoreCase, so "TIF" and "tif" behave the same.
		WFXmlResponse docData=new WFXmlResponse(strInputXml);
		String strDocExt=docData.getVal("DocExt");
		String strDownloadFlag=docData.getVal("DownloadFlag");
		String docType = docData.getVal("DocType");
		// The archival values default to "N" and to the session's own cabinet. Only a non-empty
		// ArchivalMode or ArchivalCabinet in the request overrides them.
		String strArchivalMode = "N";
		String strArchivalCabinet = wdsession.getM_objCabinetInfo().getM_strCabinetName();
			if (docData.getVal("ArchivalMode") != null && !"".equals(docData.getVal("ArchivalMode"))) {
				strArchivalMode = docData.getVal("ArchivalMode");
			}
			if (docData.getVal("ArchivalCabinet") != null && !"".equals(docData.getVal("ArchivalCabinet"))) {
				strArchivalCabinet = docData.getVal("ArchivalCabinet");
			}
		// Cabinet settings are looked up by the session's cabinet name, with the third argument as
		// the default, while the non-archival fetches below use the CabinetName sent in the
		// request. Only a case-insensitive "Y" turns IsOpAll on.
		boolean isOpAll=WDCabinetList.getConfValue(wdsession.getM_objCabinetInfo().getM_strCabinetName(), "IsOpAll", "N").equalsIgnoreCase("Y");
		//PDF : Passing 'Y' as default value
		String pdfOpAllViewer=WDCabinetList.getConfValue(wdsession.getM_objCabinetInfo().getM_strCabinetName(), "pdfOpAllViewer", "Y");
		String isDocFlag = WDCabinetList.getConfValue(wdsession.getM_objCabinetInfo().getM_strCabinetName(), "ISDocFlag", "N");
		String strAllPages=WDCabinetList.getConfValue(wdsession.getM_objCabinetInfo().getM_strCabinetName(), "IsAllPages", "N");
		// Passed as the last argument to each whole-file GetDocInFile_MT call below; its value is
		// never read in this method.
		JPDBString siteName = new JPDBString();

		// These eleven location values stay null unless ISDocFlag is "Y" and ExtParam is
		// non-empty. Only the direct-location calls below use them, and they are guarded by that
		// same test.
		JPDBInteger            volBlockId     = null;
		JPDBShort              remotePortId   = null;
		JPDBShort              remoteSiteId   = null;
		JPDBString             volBlockPath   = null;
		JPDBString             remoteSiteAdd  = null;
		JPDBString             version        = null;
		JPDBShort              diskId         = null;
		JPDBInteger            docOffset      = null;
		JPDBShort              docHeader      = null;
		JPDBInteger            docSize        = null;
		JPDBShort              oldVolumeId    = null;
		String extParm = null;
		
		// ExtParam carries a stored document's location. With ISDocFlag on, it takes the place of
		// the server address in the fetch calls.
		extParm  = docData.getVal("ExtParam");

		
		// The order of the eleven '$'-separated fields is fixed by the assignments below. With
		// fewer than eleven tokens, nextElement throws NoSuchElementException; this runs before
		// the try block, so that exception leaves getDocument unwrapped.
		if(isDocFlag.equalsIgnoreCase("Y") && !extParm.equals("")) {
			
			// StringTokenizer skips empty fields, so "a$$b" gives two tokens, not three, and every
			// later field shifts left by one. Example: "12$3$1$path$addr$v1$2$4096$0$2048$1" gives
			// volBlockId 12, remotePortId 3, docOffset 4096, docSize 2048.
			StringTokenizer extParmToken= new StringTokenizer(extParm, "$");
			
			volBlockId = new JPDBInteger((String)extParmToken.nextElement());
			remotePortId = new JPDBShort((String)extParmToken.nextElement());
			remoteSiteId = new JPDBShort((String)extParmToken.nextElement());
			volBlockPath = new JPDBString((String)extParmToken.nextElement());
			remoteSiteAdd = new JPDBString((String)extParmToken.nextElement());
			version = new JPDBString((String)extParmToken.nextElement());
			diskId = new JPDBShort((String)extParmToken.nextElement());
			docOffset = new JPDBInteger((String)extParmToken.nextElement());
			docHeader = new JPDBShort((String)extParmToken.nextElement());
			docSize = new JPDBInteger((String)extParmToken.nextElement());
			oldVolumeId = new JPDBShort((String)extParmToken.nextElement());
		}


		try {
			// Examples: DocExt "TIF" with DownloadFlag "N" takes the page path; DocExt "pdf" with
			// DocType "N" takes the whole-file path; DownloadFlag "Y" takes the whole-file path
			// for any extension.
			if (!strDownloadFlag.equalsIgnoreCase("Y")
					&& (strDocExt.equalsIgnoreCase("tiff")
					|| strDocExt.equalsIgnoreCase("tif")
					|| (strDocExt.equalsIgnoreCase("pdf") && "I".equalsIgnoreCase(docType)))) {
				try {
					// A PDF reaches this point only when DocType is "I", because of the condition
					// above. This GetPage_MT overload also receives the extension.
					if(strDocExt.equalsIgnoreCase("pdf")) {
					
						// Archival reads try the archival cabinet first. On a JPISException they
						// retry the same page from the request's CabinetName. The retry is not
						// wrapped, so a second failure reaches the catch below and becomes 4005.
						if ("Y".equalsIgnoreCase(strArchivalMode)){
							try {
								CPISDocumentTxn.GetPage_MT(null,wdsession.getM_objCabinetInfo().getM_strServerIP(),Short.parseShort(wdsession.getM_objCabinetInfo().getM_strServerPort()),
										strArchivalCabinet,Short.parseShort(docData.getVal("SiteId")),Short.parseShort(docData.getVal("VolIndex")),Integer.parseInt(docData.getVal("ImgIndex")), 
										null,Integer.parseInt(docData.getVal("PageNo")),strDocExt,boutStream);
							}catch(JPISException ex) {
								CPISDocumentTxn.GetPage_MT(null,wdsession.getM_objCabinetInfo().getM_strServerIP(),Short.parseShort(wdsession.getM_objCabinetInfo().getM_strServerPort()),
										docData.getVal("CabinetName"),Short.parseShort(docData.getVal("SiteId")),Short.parseShort(docData.getVal("VolIndex")),Integer.parseInt(docData.getVal("ImgIndex")), 
										null,Integer.parseInt(docData.getVal("PageNo")),strDocExt,boutStream);
							}
						}else {
								// DocType is already "I" in this branch, so only pdfOpAllViewer
								// decides. With it on, IsAllPages "Y" fetches the whole file and
								// anything else fetches only PageNo. With it off, the whole file
								// is fetched.
								if(pdfOpAllViewer.equalsIgnoreCase("Y") && docType.equalsIgnoreCase("I")) {
									if (strAllPages.equalsIgnoreCase("Y")) {
										CPISDocumentTxn.GetDocInFile_MT(null,wdsession.getM_objCabinetInfo().getM_strServerIP(),Short.parseShort(wdsession.getM_objCabinetInfo().getM_strServerPort()),
												docData.getVal("CabinetName"),Short.parseShort(docData.getVal("SiteId")),Short.parseShort(docData.getVal("VolIndex")),Integer.parseInt(docData.getVal("ImgIndex")),null,boutStream,siteName);
									}
									else
									{
										CPISDocumentTxn.GetPage_MT(null,wdsession.getM_objCabinetInfo().getM_strServerIP(),Short.parseShort(wdsession.getM_objCabinetInfo().getM_strServerPort()),docData.getVal("CabinetName"),
													Short.parseShort(docData.getVal("SiteId")),Short.parseShort(docData.getVal("VolIndex")),Integer.parseInt(docData.getVal("ImgIndex")), 
													null,Integer.parseInt(docData.getVal("PageNo")),strDocExt,boutStream);
									}
								}else {
									CPISDocumentTxn.GetDocInFile_MT(null,wdsession.getM_objCabinetInfo().getM_strServerIP(),Short.parseShort(wdsession.getM_objCabinetInfo().getM_strServerPort()),docData.getVal("CabinetName"),
											Short.parseShort(docData.getVal("SiteId")),Short.parseShort(docData.getVal("VolIndex")),Integer.parseInt(docData.getVal("ImgIndex")),null,boutStream,siteName);
								}
						}
						
					} else {
						// Direct-location page read. It uses DocumentIndex and the parsed ExtParam
						// values instead of the server address, SiteId and ImgIndex.
						if("Y".equalsIgnoreCase(isDocFlag) && !extParm.equals("")) {
							CPISDocumentTxn.GetPage_MT(Short.parseShort(docData.getVal("VolIndex")),Integer.parseInt(docData.getVal("DocumentIndex")), Integer.parseInt(docData.getVal("PageNo")), 
									boutStream, volBlockId, volBlockPath, docOffset, docSize, remoteSiteId, remoteSiteAdd, remotePortId, version, docHeader, diskId, oldVolumeId);
						} else {
							// The same archival-first, request-cabinet-fallback order as the PDF
							// branch, using the GetPage_MT overload without the extension
							// argument.
							if ("Y".equalsIgnoreCase(strArchivalMode)){
								try {
									CPISDocumentTxn.GetPage_MT(null,wdsession.getM_objCabinetInfo().getM_strServerIP(),Short.parseShort(wdsession.getM_objCabinetInfo().getM_strServerPort()),
											strArchivalCabinet,Short.parseShort(docData.getVal("SiteId")),Short.parseShort(docData.getVal("VolIndex")),Integer.parseInt(docData.getVal("ImgIndex")), 
											null,Integer.parseInt(docData.getVal("PageNo")),boutStream);
								}catch(JPISException ex) {
									CPISDocumentTxn.GetPage_MT(null,wdsession.getM_objCabinetInfo().getM_strServerIP(),Short.parseShort(wdsession.getM_objCabinetInfo().getM_strServerPort()),
											docData.getVal("CabinetName"),Short.parseShort(docData.getVal("SiteId")),Short.parseShort(docData.getVal("VolIndex")),Integer.parseInt(docData.getVal("ImgIndex")), 
											null,Integer.parseInt(docData.getVal("PageNo")),boutStream);
								}
							}else {
								CPISDocumentTxn.GetPage_MT(null,wdsession.getM_objCabinetInfo().getM_strServerIP(),Short.parseShort(wdsession.getM_objCabinetInfo().getM_strServerPort()),
										docData.getVal("CabinetName"),Short.parseShort(docData.getVal("SiteId")), Short.parseShort(docData.getVal("VolIndex")),Integer.parseInt(docData.getVal("ImgIndex")),
										null,Integer.parseInt(docData.getVal("PageNo")),boutStream);	
							}
						}
					}
				} catch (JPISException ex) {
					// Any JPISException from the fetches above becomes error 4005 carrying the
					// image server's message. The outer catch then rebuilds it, keeping only the
					// main code and the description.
					throw new WFException("4005","0","","",ex.m_strMsg,"Get Document");
				}
				
				// Stays null unless isTifJpegCompressed returns a buffer; it decides below whether
				// the fetched bytes are replaced.
				byte jpgBufferArray[] = null;
				RandomInputStream ris = new RandomInputStream(boutStream.toByteArray());
				 try { 
				 // The whole fetched stream is handed over. An exception here is only logged,
				 // which leaves jpgBufferArray null so the raw bytes are used.
				 jpgBufferArray=Tif6.isTifJpegCompressed(ris,Integer.parseInt("1"));
				 }catch(Exception e) {
					 WDUtility.printErr("Exception in isTifJpegCompressed",e,wdsession.getM_objCabinetInfo().getM_strCabinetName());
				 }
				// For image documents, with IsOpAll on and PrintWithPrintExe not "Y", the fetched
				// bytes are replaced by the output of convertImageToPDF.
				if ("I".equalsIgnoreCase(docType)) {
					if (isOpAll && !"Y".equalsIgnoreCase(docData.getVal("PrintWithPrintExe"))) {
						NGIP_PDFImplementation pdfobj=new NGIP_PDFImplementation();
		            	 boutStream=pdfobj.convertImageToPDF(boutStream);
					}
				}
				// The JPEG buffer wins only with IsOpAll off. With IsOpAll on, the PDF-converted
				// or raw stream is returned even if a buffer was found.
				if(!isOpAll) {
					if(jpgBufferArray!=null) {
						return jpgBufferArray;
					}
				}
				return boutStream.toByteArray();
				
			} else {
				// Whole-file path: downloads, and every non-image type such as a PDF with DocType
				// "N" or a txt file.
				try {
					// Note the argument order of this GetDocInFile_MT overload (remotePortId
					// before remoteSiteId, and docOffset after diskId) differs from the
					// direct-location GetPage_MT call above; keep each call's order when editing.
					if (isDocFlag.equalsIgnoreCase("Y") && !extParm.equals("")) {
						CPISDocumentTxn.GetDocInFile_MT(Short.parseShort(docData.getVal("VolIndex")), boutStream, volBlockId, remotePortId, remoteSiteId, 
								volBlockPath, remoteSiteAdd, version, diskId, docOffset, docHeader, docSize, oldVolumeId, Integer.parseInt(docData.getVal("DocumentIndex")));
					} else {
						// The same archival-first retry as on the page path; a second
						// JPISException falls to the catch below.
						if ("Y".equalsIgnoreCase(strArchivalMode)){
							try {
								CPISDocumentTxn.GetDocInFile_MT(null,wdsession.getM_objCabinetInfo().getM_strServerIP(),Short.parseShort(wdsession.getM_objCabinetInfo().getM_strServerPort()),
										strArchivalCabinet,Short.parseShort(docData.getVal("SiteId")),Short.parseShort(docData.getVal("VolIndex")),Integer.parseInt(docData.getVal("ImgIndex"))
										,null,boutStream,siteName);
							}catch(JPISException ex) {
								CPISDocumentTxn.GetDocInFile_MT(null,wdsession.getM_objCabinetInfo().getM_strServerIP(),Short.parseShort(wdsession.getM_objCabinetInfo().getM_strServerPort()),
										docData.getVal("CabinetName"),Short.parseShort(docData.getVal("SiteId")),Short.parseShort(docData.getVal("VolIndex")),Integer.parseInt(docData.getVal("ImgIndex"))
										,null,boutStream,siteName);
							}
						}else {
							CPISDocumentTxn.GetDocInFile_MT(null,wdsession.getM_objCabinetInfo().getM_strServerIP(),Short.parseShort(wdsession.getM_objCabinetInfo().getM_strServerPort()),
									docData.getVal("CabinetName"),Short.parseShort(docData.getVal("SiteId")),Short.parseShort(docData.getVal("VolIndex")),Integer.parseInt(docData.getVal("ImgIndex"))
									,null,boutStream,siteName);	
						}
					}
				} catch (JPISException ex) {
					throw new WFException("4005","0","","",ex.m_strMsg,"Add Document");
				}

				// The upload methods in this class compress a .txt file before storing it when
				// CompressTextFile is TRUE, so the same setting triggers decompression here. If
				// decompressFile reports failure, the stored bytes are returned as fetched.
				if(strDocExt.equalsIgnoreCase("txt")) {
					String strCabinetName=wdsession.getM_objCabinetInfo().getM_strCabinetName();
					boolean valueExist=WDCabinetList.getConfValue(strCabinetName, "CompressTextFile", "False").equalsIgnoreCase("TRUE");
					if(valueExist) {
					boolean success = true;
        			ByteArrayOutputStream byteArrStream = new ByteArrayOutputStream();
					success=WDUtility.decompressFile(boutStream.toByteArray(),byteArrStream);
					if(success){
						boutStream = byteArrStream;
					}
					}
				}

				// The PDF conversion happens here too, but is skipped for downloads, since in this
				// branch DownloadFlag can be "Y".
				if ("I".equalsIgnoreCase(docType)) {
					if (isOpAll && !strDownloadFlag.equalsIgnoreCase("Y") && !"Y".equalsIgnoreCase(docData.getVal("PrintWithPrintExe"))) {
						    NGIP_PDFImplementation pdfobj=new NGIP_PDFImplementation();
		            	    boutStream=pdfobj.convertImageToPDF(boutStream);
					}

				}
				return boutStream.toByteArray();
			}
		} catch (WFException wf) {
			// Rebuilds any WFException from the fetch branches as a "Get Document" error, keeping
			// its main code and description.
			throw new WFException(wf.getMainCode(),"0","","",wf.getDescription(),"Get Document");
		}
		catch (Exception ex) {
			// Any other exception, such as NumberFormatException from SiteId, VolIndex, ImgIndex
			// or PageNo, is logged. The method then returns whatever the stream holds, which may
			// be empty.
			WDUtility.printErr("Error in getdocument : " + ex.getMessage(),wdsession.getM_objCabinetInfo().getM_strCabinetName());
			return boutStream.toByteArray();
		}
	}

	/**
	 * Pass-through; the annotation request and reply XML are not inspected here.
	 */
	public String getAnnotations(String strInputXml, HttpSession httpSession) {
		 String strOutputXml;
		 WDSession  wdsession;
		 wdsession=(WDSession)httpSession.getAttribute("wDSession");
		 strOutputXml = DMSXmlWrapper.execute(strInputXml, wdsession.getM_objCabinetInfo().getM_strServerIP(),Integer.parseInt(wdsession.getM_objCabinetInfo().getM_strServerPort()), null);
		return strOutputXml;
	}

	/**
	 * Pass-through; saving annotations is left entirely to the cabinet server.
	 */
	public String setAnnotations(String strInputXml, HttpSession httpSession) {
		 String strOutputXml;
		 WDSession  wdsession;
		 wdsession=(WDSession)httpSession.getAttribute("wDSession");
	      strOutputXml = DMSXmlWrapper.execute(strInputXml, wdsession.getM_objCabinetInfo().getM_strServerIP(),Integer.parseInt(wdsession.getM_objCabinetInfo().getM_strServerPort()), null);
		return strOutputXml;
	}

	/**
	 * Two server steps. First, the file at FilePath is stored on the image server with
	 * AddDocument_MT. Then the request XML, extended with ISIndex, NoOfPages, DocumentType and
	 * DocumentSize, is sent to the cabinet server. The storage location fields are added to that
	 * reply. A WFException is turned into an "AddDocument" Output XML instead of being thrown.
	 */
	public String addDocument(String strInputXml, HttpSession httpSession) {
		WDSession  wdsession;
		 wdsession=(WDSession)httpSession.getAttribute("wDSession");
		WFXmlResponse inputXml=new WFXmlResponse(strInputXml);
		// The file named here, or its compressed replacement, is deleted after a successful upload
		// and also when AddDocument_MT throws.
		String  strFileName=inputXml.getVal("FilePath");
		File inputFile = new File(strFileName);
		String strCabinetName=inputXml.getVal("CabinetName");
		JPISIsIndex IsIndex=new JPISIsIndex();
		// The defaults are a non-image type and one page. The PDF, TIFF and content checks below
		// may change them.
		char cDocumentType = 'N';
		int nDocumentSize = 0;
		int nNoOfPages     = 1;
		String strOutputXml="";
		// Out-parameters for the ISDocFlag "Y" upload overload. The other overload does not
		// receive them, yet their values are still copied into the reply below.
		JPDBInteger  oVolBlockId = new JPDBInteger();
		JPDBString   oVolBlockPath = new JPDBString();
		JPDBInteger  oDocOffset = new JPDBInteger();
		JPDBString   oVolumeName = new JPDBString();
		JPDBShort    oVolBlockSize = new JPDBShort();
		JPDBChar     oReplicateType = new JPDBChar();
		JPDBShort    oHomeSite = new JPDBShort();
		JPDBString   oHomeAdd = new JPDBString();
		JPDBShort    oHomePort = new JPDBShort();


		// Parsed later with Short.parseShort. That NumberFormatException is not a WFException, so
		// it escapes this method's catch and reaches the caller.
		String strFoldVolId=inputXml.getVal("VolumeIndex");
		String fileExt="";
		try {
		  String isDocFlag = WDCabinetList.getConfValue(wdsession.getM_objCabinetInfo().getM_strCabinetName(), "ISDocFlag", "N");
		  WDCabinetList.getConfValue(wdsession.getM_objCabinetInfo().getM_strCabinetName(), "pdfOpAllViewer","Y");

			//To find the file extension
			fileExt=inputXml.getVal("CreatedByAppName");
			// CreatedByAppName takes priority as the extension. Only when it is empty is the text
			// after the last dot of the path used, and a path with no dot leaves "". Example:
			// "scan.final.TIF" gives "TIF".
			if(fileExt.equals("")){
				int index=strFileName.lastIndexOf(".");
				if(index!=-1)
					fileExt=strFileName.substring(index+1);
			}

			// Image-PDF detection. The PDF reader supplies the page count. When ImagePdfSupport is
			// on (default "Y"), PdfUtils decides with IsOpAll off and may recount the pages; with
			// IsOpAll on, a Viewer.checkPDFSuport code of 1 or more counts as an image PDF.
			boolean isImagePdf = false;
			try {
				if(fileExt.equalsIgnoreCase("pdf")) {
					PDF pdf = PDF.getPDFInReadMode(strFileName,null);
					nNoOfPages = pdf.getNumberOfPages();
					pdf.close();

					if(WDCabinetList.getConfValue(wdsession.getM_objCabinetInfo().getM_strCabinetName(), "ImagePdfSupport", "Y").equalsIgnoreCase("Y")) {
						boolean isOpAll = WDCabinetList.getConfValue(wdsession.getM_objCabinetInfo().getM_strCabinetName(), "IsOpAll", "N").equalsIgnoreCase("Y");
						if (!isOpAll) {
							PdfUtils pdfUtil = new PdfUtils();
							isImagePdf = pdfUtil.IsPDF_ImagePDF(inputFile.getAbsolutePath(),0);
							if(isImagePdf) {
								nNoOfPages = PdfUtils.GetPageCountPDF(inputFile.getAbsolutePath(),0);
							}
						} else {
							// A return code of 0 or below leaves isImagePdf false.
							int pdfSupportCode = Viewer.checkPDFSuport(new FileInputStream(inputFile));
							if (pdfSupportCode >= 1) {
								isImagePdf = true;
							}
						}
					}

				}

			} catch (Exception e) {
				// Any failure in detection resets isImagePdf to false, but keeps any page count
				// already read. For example, a reader count of 7 stays if PdfUtils then throws.
				isImagePdf = false;
				WDUtility.printErr(e.getMessage(), e);
			}

		    // The type comes from the file's content, with the image-PDF result as an override;
		    // see getDocType.
		    cDocumentType = getDocType(inputFile, fileExt, isImagePdf);
		    
			// Rejects a file whose content is not an image while its extension names an image
			// type, with error 4024 and a localized message.
			if(!isValidFileExtension(cDocumentType, fileExt, isImagePdf)) {
				throw new WFException("4024","0","","",WDUtility.GetRSBMessage("INVALID_DOC_EXT", "WDERROR"),"Add Document");
			}
			
			// Measured before any text compression, so the size recorded in the recovery data is
			// that of the original file.
			long byte_size = inputFile.length();
			// TIFF page count. Any failure sets the count to 0, and an empty file skips the count.
			if(byte_size>0 && (fileExt.equalsIgnoreCase("tif") || fileExt.equalsIgnoreCase("tiff")))
				try{nNoOfPages=Tif6.getPageCount(strFileName);}catch(Exception ipex){nNoOfPages=0;}
			// When CompressTextFile is TRUE, the text is compressed into a file named
			// "<millis>_comp" under user.dir joined with the temp directory. On success the
			// original is deleted and the upload uses the compressed file. Any failure is only
			// logged, and the original is uploaded.
			if(fileExt.equalsIgnoreCase("txt")) {
				String strCabinetName1=wdsession.getM_objCabinetInfo().getM_strCabinetName();
				boolean valueExist=WDCabinetList.getConfValue(strCabinetName1, "CompressTextFile", "False").equalsIgnoreCase("TRUE");
				if(valueExist) {
					try {
						String curDir = System.getProperty("user.dir");
						String tmpPath = WDUtility.GetTempDirectory();
						String path = curDir + File.separator + tmpPath;

						File tempDir = new File(path);
						boolean success = tempDir.exists() ? true : tempDir.mkdirs();
						if(success) {
							File tempFile = new File(path + File.separator + System.currentTimeMillis() + "_comp");
							success = WDUtility.compressFile(inputFile.getAbsolutePath(),tempFile.getAbsolutePath());
							if(success) {
								inputFile.delete();
								inputFile = tempFile;
								strFileName = inputFile.getAbsolutePath();
							}
						}
					} catch (Exception ex) {
						WDUtility.printErr(ex.getMessage(), ex);
					}
				}
			}

			// The recovery data carries the detected type, the pre-compression size and the target
			// volume.
			JPDBRecoverDocData oRecoverDocData= new JPDBRecoverDocData();
			oRecoverDocData.m_cDocumentType  = cDocumentType;
			oRecoverDocData.m_nDocumentSize  = (int) byte_size;
			oRecoverDocData.m_sVolumeId = Short.parseShort(strFoldVolId);
			// A zero-length file is rejected with 4006 only here, after type detection and any
			// compression have run.
			if(byte_size == 0){
				throw new WFException("4006","0","","","","Add Document");
			}
			try {
			  // With ISDocFlag "Y", the longer overload also returns the storage location through
			  // the out-parameters, which the reply reports.
			  if(isDocFlag.equalsIgnoreCase("Y")) {
			  CPISDocumentTxn.AddDocument_MT(null,wdsession.getM_objCabinetInfo().getM_strServerIP(),Short.parseShort(wdsession.getM_objCabinetInfo().getM_strServerPort()),strCabinetName,Short.parseShort(strFoldVolId), strFileName,oRecoverDocData,"" , IsIndex,oVolBlockId, oVolBlockPath, oDocOffset, oVolumeName, oVolBlockSize, oReplicateType, oHomeSite, oHomeAdd, oHomePort);

			  }else {
				  CPISDocumentTxn.AddDocument_MT(null,wdsession.getM_objCabinetInfo().getM_strServerIP(),Short.parseShort(wdsession.getM_objCabinetInfo().getM_strServerPort()),strCabinetName,Short.parseShort(strFoldVolId), strFileName,oRecoverDocData,""  ,IsIndex);
			  }

				} catch (JPISException ex) {
					// An upload failure deletes the file, logs it and rethrows as 4005, with the
					// image server's message for a JPISException and an empty description
					// otherwise.
					inputFile.delete();
					WDUtility.printErr(ex,strCabinetName);
					throw new WFException("4005","0","","",ex.m_strMsg,"Add Document");
				}catch (Exception ex) {
					// Any other exception from the upload deletes the file, logs it and becomes
					// 4005 with an empty description.
					inputFile.delete();
					WDUtility.printErr(ex,strCabinetName);
					throw new WFException("4005","0","","","","Add Document");
				}
			// DocumentSize is read back from the recovery data after the upload rather than taken
			// from byte_size.
			nDocumentSize = oRecoverDocData.m_nDocumentSize;
				// The image key is "docIndex#volumeId#" with a trailing '#'. Example: document
				// index 1024 on volume 3 gives "1024#3#".
				String strDocImageIndex = String.valueOf(IsIndex.m_nDocIndex) + "#" + String.valueOf(IsIndex.m_sVolumeId) + "#";
				inputXml.insertValue("ISIndex",strDocImageIndex);
				inputXml.insertValue("NoOfPages", nNoOfPages+"");
				inputXml.insertValue("DocumentType", cDocumentType+"");
				inputXml.insertValue("DocumentSize", nDocumentSize+"");
				// Second step: the extended request is sent to the cabinet server, and its reply
				// becomes the base of the output.
				strOutputXml=DMSXmlWrapper.execute(inputXml.toString(), wdsession.getM_objCabinetInfo().getM_strServerIP(),Integer.parseInt(wdsession.getM_objCabinetInfo().getM_strServerPort()), null);
			WFXmlResponse outPutResXml=new WFXmlResponse(strOutputXml);
			// The location fields are added whatever ISDocFlag is; with the short overload they
			// hold whatever the out-parameters held before the call.
			outPutResXml.insertValue("VolBlockId", oVolBlockId.value+"");
			outPutResXml.insertValue("VolBlockPath", oVolBlockPath.value);
			outPutResXml.insertValue("DocumentOffset", oDocOffset.value+"");
			outPutResXml.insertValue("RemoteSiteId", oHomeSite.value+"");
			outPutResXml.insertValue("RemoteSiteAddress", oHomeAdd.value);
			outPutResXml.insertValue("RemotePortId", oHomePort.value+"");
				
			strOutputXml = outPutResXml.toString();
			
			inputFile.delete();
		} catch (WFException e) {


			// Errors come back in an "AddDocument" Output document with EngineName set to the
			// request's CabinetName and an Exception element holding Status and Error.
			WFInputXml wfInputXml=new WFInputXml();
			wfInputXml.appendStartCallName("AddDocument" , "Output");
				wfInputXml.appendTagAndValue("EngineName", strCabinetName);
				wfInputXml.appendTagStart("Exception");
				wfInputXml.appendTagAndValue("Status", e.getMainCode());
				wfInputXml.appendTagAndValue("Error", e.getDescription());
				wfInputXml.appendTagEnd("Exception");
			wfInputXml.appendEndCallName("AddDocument" , "Output");
		strOutputXml = wfInputXml.toString();


		}
		return strOutputXml;
	}

	/**
	 * Pass-through; calling toString on a String gives the same string.
	 */
	public String AssociateDocumentWithIndex(String strInputXml,HttpSession httpSession) {
		WDSession  wdsession;
		 wdsession=(WDSession)httpSession.getAttribute("wDSession");
		String strOutputXml =DMSXmlWrapper.execute(strInputXml.toString(), wdsession.getM_objCabinetInfo().getM_strServerIP(),Integer.parseInt(wdsession.getM_objCabinetInfo().getM_strServerPort()), null);
		return strOutputXml;
	}

	/**
	 * Pass-through to the cabinet server.
	 */
	public String getFolderList(String strInputXml, HttpSession httpSession) {
		String strOutputXml;
		  WDSession  wdsession;
		  wdsession=(WDSession)httpSession.getAttribute("wDSession");
         strOutputXml = DMSXmlWrapper.execute(strInputXml.toString(), wdsession.getM_objCabinetInfo().getM_strServerIP(),Integer.parseInt(wdsession.getM_objCabinetInfo().getM_strServerPort()), null);
		return strOutputXml;
	}

	/**
	 * Pass-through to the cabinet server.
	 */
	public String getAncestorList(String strInputXml, HttpSession httpSession) {
		String strOutputXml;
		  WDSession  wdsession;
		  wdsession=(WDSession)httpSession.getAttribute("wDSession");
         strOutputXml = DMSXmlWrapper.execute(strInputXml.toString(), wdsession.getM_objCabinetInfo().getM_strServerIP(),Integer.parseInt(wdsession.getM_objCabinetInfo().getM_strServerPort()), null);
		return strOutputXml;
	}

	/**
	 * Pass-through to the cabinet server.
	 */
	public String getDocumentList(String strInputXml, HttpSession httpSession) {
		 String strOutputXml;
		 WDSession  wdsession;
		 wdsession=(WDSession)httpSession.getAttribute("wDSession");
	      strOutputXml = DMSXmlWrapper.execute(strInputXml.toString(), wdsession.getM_objCabinetInfo().getM_strServerIP(),Integer.parseInt(wdsession.getM_objCabinetInfo().getM_strServerPort()), null);
		return strOutputXml;
	}

	/**
	 * Pass-through; any copying happens on the cabinet server, not on the image server.
	 */
	public String copyDocument(String strInputXml, HttpSession httpSession) {
		 String strOutputXml;
		 WDSession  wdsession;
		 wdsession=(WDSession)httpSession.getAttribute("wDSession");
	     strOutputXml = DMSXmlWrapper.execute(strInputXml.toString(), wdsession.getM_objCabinetInfo().getM_strServerIP(),Integer.parseInt(wdsession.getM_objCabinetInfo().getM_strServerPort()), null);
		return strOutputXml;
	}

	/**
	 * Pass-through to the cabinet server.
	 */
	public String changeDocumentProperty(String strInputXml, HttpSession httpSession) {
		 String strOutputXml;
		 WDSession  wdsession;
		 wdsession=(WDSession)httpSession.getAttribute("wDSession");
	     strOutputXml = DMSXmlWrapper.execute(strInputXml.toString(), wdsession.getM_objCabinetInfo().getM_strServerIP(),Integer.parseInt(wdsession.getM_objCabinetInfo().getM_strServerPort()), null);
		return strOutputXml;
	}

	public String getFolderProperty(String strInputXml, HttpSession httpSession) {
		 String strOutputXml;
		 WDSession  wdsession;
		 wdsession=(WDSession)httpSession.getAttribute("wDSession");
		 strOutputXml = DMSXmlWrapper.execute(strInputXml.toString(), wdsession.getM_objCabinetInfo().getM_strServerIP(),Integer.parseInt(wdsession.getM_objCabinetInfo().getM_strServerPort()), null);
		return strOutputXml;
	}

	/**
	 * Pass-through to the cabinet server.
	 */
	public String AddFolder(String strInputXml,HttpSession httpSession) {
		 String strOutputXml;
		 WDSession  wdsession;
		 wdsession=(WDSession)httpSession.getAttribute("wDSession");
	     strOutputXml = DMSXmlWrapper.execute(strInputXml.toString(), wdsession.getM_objCabinetInfo().getM_strServerIP(),Integer.parseInt(wdsession.getM_objCabinetInfo().getM_strServerPort()), null);
		return strOutputXml;
	}

	public String getDataDefIdForName(String strInputXml, HttpSession httpSession) {
		 String strOutputXml;
		 WDSession  wdsession;
		 wdsession=(WDSession)httpSession.getAttribute("wDSession");
		 strOutputXml = DMSXmlWrapper.execute(strInputXml.toString(), wdsession.getM_objCabinetInfo().getM_strServerIP(),Integer.parseInt(wdsession.getM_objCabinetInfo().getM_strServerPort()), null);
		return strOutputXml;
	}

	public String getDataDefProperty(String strInputxml, HttpSession httpSession) {
		 String strOutputXml;
		 WDSession  wdsession;
		 wdsession=(WDSession)httpSession.getAttribute("wDSession");
		 strOutputXml = DMSXmlWrapper.execute(strInputxml.toString(), wdsession.getM_objCabinetInfo().getM_strServerIP(),Integer.parseInt(wdsession.getM_objCabinetInfo().getM_strServerPort()), null);
		return strOutputXml;
	}

	public String changeFolderProperty(String strInputxml, HttpSession httpSession) {
		 String strOutputXml;
		 WDSession  wdsession;
		 wdsession=(WDSession)httpSession.getAttribute("wDSession");
		 strOutputXml = DMSXmlWrapper.execute(strInputxml.toString(), wdsession.getM_objCabinetInfo().getM_strServerIP(),Integer.parseInt(wdsession.getM_objCabinetInfo().getM_strServerPort()), null);
		return strOutputXml;
	}

	/**
	 * Upload-only variant of addDocument. It stores the file on the image server and reports the
	 * result in an "AddDocumentToImageServer" Output document, with Status "0", "4005" or "4006"
	 * instead of an exception. No second call to the cabinet server is made. Only a WFException,
	 * such as the 4024 rejection, produces the "AddDocument" exception reply.
	 */
	public String addDocumentToImageServer(String strInputXml, HttpSession httpSession) {
		String errorCode = "0";
		String strDescription = "";
		WDSession  wdsession;
		 wdsession=(WDSession)httpSession.getAttribute("wDSession");
		WFXmlResponse inputXml=new WFXmlResponse(strInputXml);
		String  strFileName=inputXml.getVal("FilePath");
		File inputFile = new File(strFileName);
		String strCabinetName=inputXml.getVal("CabinetName");
		// Measured once, before any text compression; it feeds both the recovery data and the
		// zero-size check below.
		long byte_size = inputFile.length();
		JPISIsIndex IsIndex=new JPISIsIndex();
		JPDBInteger  oVolBlockId = new JPDBInteger();
		JPDBString   oVolBlockPath = new JPDBString();
		JPDBInteger  oDocOffset = new JPDBInteger();
		JPDBString   oVolumeName = new JPDBString();
		JPDBShort    oVolBlockSize = new JPDBShort();
		JPDBChar     oReplicateType = new JPDBChar();
		JPDBShort    oHomeSite = new JPDBShort();
		JPDBString   oHomeAdd = new JPDBString();
		JPDBShort    oHomePort = new JPDBShort();
		String strFoldVolId=inputXml.getVal("VolumeIndex");
		char cDocumentType = 'N';
		int nNoOfPages     = 1;
		int nDocumentSize = 0;
		// Filled in before type detection, with the starting type 'N'. The Short.parseShort of
		// VolumeIndex runs outside every try, so a non-numeric value throws out of the method.
		JPDBRecoverDocData oRecoverDocData= new JPDBRecoverDocData();
		oRecoverDocData.m_cDocumentType  = cDocumentType;
		oRecoverDocData.m_nDocumentSize  = (int) byte_size;
		oRecoverDocData.m_sVolumeId = Short.parseShort(strFoldVolId);

		String strOutputXml="";
		String strDocImageIndex = "";
		//To find the file extension
		String isDocFlag = "N";
		String fileExt=inputXml.getVal("CreatedByAppName");
		if(fileExt.equals("")){
			int index=strFileName.lastIndexOf(".");
			if(index!=-1)
				fileExt=strFileName.substring(index+1);
		}
		
		boolean isImagePdf = false;
		// The outer try exists only to turn a WFException into the exception reply; the inner try
		// covers PDF detection.
		try {
		try {
			if(fileExt.equalsIgnoreCase("pdf")) {
				PDF pdf = PDF.getPDFInReadMode(strFileName,null);
				nNoOfPages = pdf.getNumberOfPages();
				pdf.close();

				if(WDCabinetList.getConfValue(wdsession.getM_objCabinetInfo().getM_strCabinetName(), "ImagePdfSupport", "Y").equalsIgnoreCase("Y")) {
					boolean isOpall = WDCabinetList.getConfValue(wdsession.getM_objCabinetInfo().getM_strCabinetName(), "IsOpAll", "N").equalsIgnoreCase("Y");
					if (!isOpall) {
						PdfUtils pdfUtil = new PdfUtils();
						isImagePdf = pdfUtil.IsPDF_ImagePDF(inputFile.getAbsolutePath(),0);
						if(isImagePdf) {
							nNoOfPages = PdfUtils.GetPageCountPDF(inputFile.getAbsolutePath(),0);
						}
					} else {
						int pdfSupportCode = Viewer.checkPDFSuport(new FileInputStream(inputFile));
						if (pdfSupportCode >= 1) {
							isImagePdf = true;
						}
					}
				}

			}

		} catch (Exception e) {
			// A detection failure makes the file count as a non-image PDF; the stack trace is
			// printed and the upload continues.
			isImagePdf = false;
			e.printStackTrace();
		}
		
	    cDocumentType = getDocType(inputFile, fileExt, isImagePdf);
	    
		if(!isValidFileExtension(cDocumentType, fileExt, isImagePdf)) {
			throw new WFException("4024","0","","",WDUtility.GetRSBMessage("INVALID_DOC_EXT", "WDERROR"),"Add Document");
		}
	    
		// TIFF page count. A failure is logged and leaves 0 pages.
		if(byte_size>0 && (fileExt.equalsIgnoreCase("tif") || fileExt.equalsIgnoreCase("tiff")))
			try{nNoOfPages=Tif6.getPageCount(strFileName);}catch(Exception ipex){WDUtility.printErr(ipex.getMessage(), ipex);nNoOfPages=0;}
			// An empty file skips the upload and reports Status 4006.
			if(byte_size != 0){
				try {
					// ISDocFlag is read only here, so an empty file always reports without the
					// location tags.
					isDocFlag = WDCabinetList.getConfValue(wdsession.getM_objCabinetInfo().getM_strCabinetName(), "ISDocFlag", "N");
					if(fileExt.equalsIgnoreCase("txt")) {
						String strCabinetName1=wdsession.getM_objCabinetInfo().getM_strCabinetName();
						boolean valueExist=WDCabinetList.getConfValue(strCabinetName1, "CompressTextFile", "False").equalsIgnoreCase("TRUE");
						if(valueExist) {
							try {
								String curDir = System.getProperty("user.dir");
								String tmpPath = WDUtility.GetTempDirectory();
								String path = curDir + File.separator + tmpPath;

								File tempDir = new File(path);
								boolean success = tempDir.exists() ? true : tempDir.mkdirs();
								if(success) {
									File tempFile = new File(path + File.separator + System.currentTimeMillis() + "_comp");
									success = WDUtility.compressFile(inputFile.getAbsolutePath(),tempFile.getAbsolutePath());
									if(success) {
										inputFile.delete();
										inputFile = tempFile;
										strFileName = inputFile.getAbsolutePath();
									}
								}
							} catch (Exception ex) {
								WDUtility.printErr(ex.getMessage(), ex);
							}
						}
					}
					try {
					  if(isDocFlag.equalsIgnoreCase("Y")) {
					  CPISDocumentTxn.AddDocument_MT(null,wdsession.getM_objCabinetInfo().getM_strServerIP(),Short.parseShort(wdsession.getM_objCabinetInfo().getM_strServerPort()),strCabinetName,Short.parseShort(strFoldVolId), strFileName,oRecoverDocData,""  , IsIndex,oVolBlockId, oVolBlockPath, oDocOffset, oVolumeName, oVolBlockSize, oReplicateType, oHomeSite, oHomeAdd, oHomePort);

					  		}else {
						  		CPISDocumentTxn.AddDocument_MT(null,wdsession.getM_objCabinetInfo().getM_strServerIP(),Short.parseShort(wdsession.getM_objCabinetInfo().getM_strServerPort()),strCabinetName,Short.parseShort(strFoldVolId), strFileName,oRecoverDocData,""  ,IsIndex);
					  		}

					} catch (JPISException ex) {
							// The upload failure is recorded rather than thrown. The file is
							// deleted, and Status 4005 carries the image server's message, while
							// ISIndex below is still built from IsIndex.
							inputFile.delete();
							errorCode = "4005";
							strDescription = ex.m_strMsg;
					}
					strDocImageIndex = String.valueOf(IsIndex.m_nDocIndex) + "#" + String.valueOf(IsIndex.m_sVolumeId) + "#";
					nDocumentSize = oRecoverDocData.m_nDocumentSize;
				} catch (Exception ex) {
					// Any other exception in this block records 4005 with an empty description,
					// leaving ISIndex "".
					inputFile.delete();
					errorCode = "4005";
				}
			} else {
				errorCode = "4006";
			}
			// The input file is deleted on every path that reaches here, including the empty-file
			// case.
			inputFile.delete();
			
			// The reply carries ISIndex, the location tags when ISDocFlag is "Y", DocumentSize,
			// NoOfPages, DocumentType, Status and Error.
			WFInputXml wfInputXml=new WFInputXml();
				wfInputXml.appendStartCallName("AddDocumentToImageServer" , "Output");
				wfInputXml.appendTagAndValue("ISIndex",strDocImageIndex);
				if(isDocFlag.equalsIgnoreCase("Y")) {
					wfInputXml.appendTagAndValue("VolBlockId", oVolBlockId.value + "");
					wfInputXml.appendTagAndValue("VolBlockPath", oVolBlockPath.value);
					wfInputXml.appendTagAndValue("DocumentOffset", oDocOffset.value + "");
					wfInputXml.appendTagAndValue("RemoteSiteId", oHomeSite.value + "");
					wfInputXml.appendTagAndValue("RemoteSiteAddress", oHomeAdd.value);
					wfInputXml.appendTagAndValue("RemotePortId", oHomePort.value + "");
				}
				wfInputXml.appendTagAndValue("DocumentSize",nDocumentSize+"");
				wfInputXml.appendTagAndValue("NoOfPages",nNoOfPages+"");
				wfInputXml.appendTagAndValue("DocumentType",cDocumentType+"");
				wfInputXml.appendTagAndValue("Status",errorCode);
				wfInputXml.appendTagAndValue("Error",strDescription);
			wfInputXml.appendEndCallName("AddDocumentToImageServer" , "Output");
		strOutputXml = wfInputXml.toString();
		}catch (WFException e) {


			// Reached only through a WFException, such as the 4024 extension rejection; the reply
			// is named "AddDocument" rather than "AddDocumentToImageServer".
			WFInputXml wfInputXml=new WFInputXml();
			wfInputXml.appendStartCallName("AddDocument" , "Output");
				wfInputXml.appendTagAndValue("EngineName", strCabinetName);
				wfInputXml.appendTagStart("Exception");
				wfInputXml.appendTagAndValue("Status", e.getMainCode());
				wfInputXml.appendTagAndValue("Error", e.getDescription());
				wfInputXml.appendTagEnd("Exception");
			wfInputXml.appendEndCallName("AddDocument" , "Output");
		strOutputXml = wfInputXml.toString();


}
		return strOutputXml;
	}

	public String getDataDefList(String strInputxml,HttpSession httpSession) {
		 String strOutputXml;
		 WDSession  wdsession;
		 wdsession=(WDSession)httpSession.getAttribute("wDSession");
		 strOutputXml = DMSXmlWrapper.execute(strInputxml.toString(), wdsession.getM_objCabinetInfo().getM_strServerIP(),Integer.parseInt(wdsession.getM_objCabinetInfo().getM_strServerPort()), null);
		return strOutputXml;
	}

	public String getGlobalIndexList(String strInputxml, HttpSession httpSession) {
		 String strOutputXml;
		 WDSession  wdsession;
		 wdsession=(WDSession)httpSession.getAttribute("wDSession");
		 strOutputXml = DMSXmlWrapper.execute(strInputxml.toString(), wdsession.getM_objCabinetInfo().getM_strServerIP(),Integer.parseInt(wdsession.getM_objCabinetInfo().getM_strServerPort()), null);
		return strOutputXml;
	}

	public String getPickList(String strInputxml, HttpSession httpSession) {

		 String strOutputXml;
		 WDSession  wdsession;
		 wdsession=(WDSession)httpSession.getAttribute("wDSession");
		 strOutputXml = DMSXmlWrapper.execute(strInputxml.toString(), wdsession.getM_objCabinetInfo().getM_strServerIP(),Integer.parseInt(wdsession.getM_objCabinetInfo().getM_strServerPort()), null);
		return strOutputXml;
	}

	public String getKeywordList(String strInputxml, HttpSession httpSession) {
		String strOutputXml;
		 WDSession  wdsession;
		 wdsession=(WDSession)httpSession.getAttribute("wDSession");
		 strOutputXml = DMSXmlWrapper.execute(strInputxml.toString(), wdsession.getM_objCabinetInfo().getM_strServerIP(),Integer.parseInt(wdsession.getM_objCabinetInfo().getM_strServerPort()), null);
		return strOutputXml;
	}

	public String getUserList(String strInputxml, HttpSession httpSession) {
		String strOutputXml;
		 WDSession  wdsession;
		 wdsession=(WDSession)httpSession.getAttribute("wDSession");
		 strOutputXml = DMSXmlWrapper.execute(strInputxml.toString(), wdsession.getM_objCabinetInfo().getM_strServerIP(),Integer.parseInt(wdsession.getM_objCabinetInfo().getM_strServerPort()), null);
		return strOutputXml;
	}

	public String getGroupList(String strInputxml, HttpSession httpSession) {
		String strOutputXml;
		 WDSession  wdsession;
		 wdsession=(WDSession)httpSession.getAttribute("wDSession");
		 strOutputXml = DMSXmlWrapper.execute(strInputxml.toString(), wdsession.getM_objCabinetInfo().getM_strServerIP(),Integer.parseInt(wdsession.getM_objCabinetInfo().getM_strServerPort()), null);
		return strOutputXml;
	}

	public String SearchFolder(String strInputxml, HttpSession httpSession) {
		String strOutputXml;
		 WDSession  wdsession;
		 wdsession=(WDSession)httpSession.getAttribute("wDSession");
		 strOutputXml = DMSXmlWrapper.execute(strInputxml.toString(), wdsession.getM_objCabinetInfo().getM_strServerIP(),Integer.parseInt(wdsession.getM_objCabinetInfo().getM_strServerPort()), null);
		return strOutputXml;
	}

	public String  getDocumentProperty(String strInputXml, HttpSession httpSession) {
		String strOutputXml;
		WDSession  wdsession;
		 wdsession=(WDSession)httpSession.getAttribute("wDSession");
		 strOutputXml = DMSXmlWrapper.execute(strInputXml, wdsession.getM_objCabinetInfo().getM_strServerIP(),Integer.parseInt(wdsession.getM_objCabinetInfo().getM_strServerPort()), null);
		return strOutputXml;
	}

	public String CheckInCheckOutExt(String strInputXml, HttpSession httpSession) {
		String strOutputXml;
		 WDSession  wdsession;
		 wdsession=(WDSession)httpSession.getAttribute("wDSession");
		 strOutputXml = DMSXmlWrapper.execute(strInputXml.toString(), wdsession.getM_objCabinetInfo().getM_strServerIP(),Integer.parseInt(wdsession.getM_objCabinetInfo().getM_strServerPort()), null);
		return strOutputXml;
	}

	/**
	 * Stores a new file version on the image server, then sends a generated NGOCheckinCheckoutExt
	 * request that links the new image to DocumentIndex. With ISDocFlag "Y", the storage location
	 * and size are added to the reply. Errors come back as a "CheckInNewVersion" Output document.
	 */
	public String checkInNewVersion(String strInputXml,HttpSession httpSession) {
		 WDSession  wdsession;
		 wdsession=(WDSession)httpSession.getAttribute("wDSession");
		// Only &lt; and &gt; are turned back into angle brackets before parsing; other entities
		// such as &amp; are left as they are.
		WFXmlResponse inputXml=new WFXmlResponse(strInputXml.replace("&lt;", "<").replace("&gt;", ">"));
		String  strFileName=inputXml.getVal("FilePath");
		File inputFile = new File(strFileName);
		String strCabinetName=inputXml.getVal("CabinetName");
		String isDocFlag = "N";
		JPISIsIndex IsIndex=new JPISIsIndex();
		JPDBInteger  oVolBlockId = new JPDBInteger();
		JPDBString   oVolBlockPath = new JPDBString();
		JPDBInteger  oDocOffset = new JPDBInteger();
		JPDBString   oVolumeName = new JPDBString();
		JPDBShort    oVolBlockSize = new JPDBShort();
		JPDBChar     oReplicateType = new JPDBChar();
		JPDBShort    oHomeSite = new JPDBShort();
		JPDBString   oHomeAdd = new JPDBString();
		JPDBShort    oHomePort = new JPDBShort();
		char cDocumentType = 'N';
		int nDocumentSize = 0;
		int nNoOfPages     = 1;
		String strOutputXml="";
		String strFoldVolId=inputXml.getVal("VolumeIndex");
		String fileExt="";
		String fileName="";
		try {
			isDocFlag = WDCabinetList.getConfValue(wdsession.getM_objCabinetInfo().getM_strCabinetName(), "ISDocFlag", "N");
			fileExt=inputXml.getVal("CreatedByAppName");
			// Comment is used as the file name passed to getCheckinCheckoutIndexList.
			fileName=inputXml.getVal("Comment");
			if(fileExt.equals("")){
				int index=strFileName.lastIndexOf(".");
				if(index!=-1)
					fileExt=strFileName.substring(index+1);
			}

			// The same image-PDF detection as in addDocument: any exception makes the file a
			// non-image PDF and keeps any page count already read.
			boolean isImagePdf = false;
			try {
				if(fileExt.equalsIgnoreCase("pdf")) {
					PDF pdf = PDF.getPDFInReadMode(strFileName,null);
					nNoOfPages = pdf.getNumberOfPages();
					pdf.close();

					if(WDCabinetList.getConfValue(wdsession.getM_objCabinetInfo().getM_strCabinetName(), "ImagePdfSupport", "Y").equalsIgnoreCase("Y")) {
						boolean isOpall = WDCabinetList.getConfValue(wdsession.getM_objCabinetInfo().getM_strCabinetName(), "IsOpAll", "N").equalsIgnoreCase("Y");
						if (!isOpall) {
							PdfUtils pdfUtil = new PdfUtils();
							isImagePdf = pdfUtil.IsPDF_ImagePDF(inputFile.getAbsolutePath(),0);
							if(isImagePdf) {
								nNoOfPages = PdfUtils.GetPageCountPDF(inputFile.getAbsolutePath(),0);
							}
						} else {
							int pdfSupportCode = Viewer.checkPDFSuport(new FileInputStream(inputFile));
							if (pdfSupportCode >= 1) {
								isImagePdf = true;
							}
						}
					}

				}

			} catch (Exception e) {
				isImagePdf = false;
				e.printStackTrace();
			}
			
		    // Type detection and extension check as in addDocument; a mismatch is rejected with
		    // 4024 under the "CheckInNewVersion" label.
		    cDocumentType = getDocType(inputFile, fileExt, isImagePdf);
		    
			if(!isValidFileExtension(cDocumentType, fileExt, isImagePdf)) {
				throw new WFException("4024","0","","",WDUtility.GetRSBMessage("INVALID_DOC_EXT", "WDERROR"),"CheckInNewVersion");
			}
			
			// Taken before compression, so the recorded size is that of the uncompressed file.
			long byte_size = inputFile.length();
			if(byte_size>0 && (fileExt.equalsIgnoreCase("tif") || fileExt.equalsIgnoreCase("tiff")))
				try{nNoOfPages=Tif6.getPageCount(strFileName);}catch(Exception ipex){nNoOfPages=0;}
			// The same optional text compression as in addDocument; a failure keeps the original
			// file.
			if(fileExt.equalsIgnoreCase("txt")) {
				String strCabinetName1=wdsession.getM_objCabinetInfo().getM_strCabinetName();
				boolean valueExist=WDCabinetList.getConfValue(strCabinetName1, "CompressTextFile", "False").equalsIgnoreCase("TRUE");
				if(valueExist) {
					try {
						String curDir = System.getProperty("user.dir");
						String tmpPath = WDUtility.GetTempDirectory();
						String path = curDir + File.separator + tmpPath;

						File tempDir = new File(path);
						boolean success = tempDir.exists() ? true : tempDir.mkdirs();
						if(success) {
							File tempFile = new File(path + File.separator + System.currentTimeMillis() + "_comp");
							success = WDUtility.compressFile(inputFile.getAbsolutePath(),tempFile.getAbsolutePath());
							if(success) {
								inputFile.delete();
								inputFile = tempFile;
								strFileName = inputFile.getAbsolutePath();
							}
						}
					} catch (Exception ex) {
						WDUtility.printErr(ex.getMessage(), ex);
					}
				}
			}

			JPDBRecoverDocData oRecoverDocData= new JPDBRecoverDocData();
			oRecoverDocData.m_cDocumentType  = cDocumentType;
			oRecoverDocData.m_nDocumentSize  = (int) byte_size;
			oRecoverDocData.m_sVolumeId = Short.parseShort(strFoldVolId);
			if(byte_size == 0){	// respective error code to be sent
				throw new WFException("4006","0","","","","Check In new Version");
			}
			// With ISDocFlag "Y", the longer overload fills the location out-parameters that the
			// reply reports below.
			try {
			  if(isDocFlag.equalsIgnoreCase("Y")) {
			  CPISDocumentTxn.AddDocument_MT(null,wdsession.getM_objCabinetInfo().getM_strServerIP(),Short.parseShort(wdsession.getM_objCabinetInfo().getM_strServerPort()),strCabinetName,Short.parseShort(strFoldVolId), strFileName,oRecoverDocData,""  , IsIndex,oVolBlockId, oVolBlockPath, oDocOffset, oVolumeName, oVolBlockSize, oReplicateType, oHomeSite, oHomeAdd, oHomePort);

				  }else {
					  CPISDocumentTxn.AddDocument_MT(null,wdsession.getM_objCabinetInfo().getM_strServerIP(),Short.parseShort(wdsession.getM_objCabinetInfo().getM_strServerPort()),strCabinetName,Short.parseShort(strFoldVolId), strFileName,oRecoverDocData,"" ,IsIndex);
				  }

				} catch (JPISException ex) {
					// The file is deleted before the error is rethrown, so a retry needs a fresh
					// upload of the file.
					inputFile.delete();
					throw new WFException("4005","0","","",ex.m_strMsg,"Check In new Version");
					}catch (Exception ex) {
					inputFile.delete();
					throw new WFException("4005","0","","","","Check In new Version");
					}
			// Only after a successful upload is the stored image's key combined with
			// DocumentIndex, VersionComment and the file details into the Documents list.
			nDocumentSize = oRecoverDocData.m_nDocumentSize;
			String strDocumentIndex=inputXml.getVal("DocumentIndex");
			String strVersionComment=inputXml.getVal("VersionComment");
			String strDocImageIndex = String.valueOf(IsIndex.m_nDocIndex) + "#" + String.valueOf(IsIndex.m_sVolumeId) + "#";
			String documentList= WFDms.getCheckinCheckoutIndexList(strDocumentIndex,strDocImageIndex,strVersionComment,cDocumentType+"",nNoOfPages+"",nDocumentSize+"",fileExt,fileName);

			// Builds the cabinet request from the parsed input. CabinetName and VolumeIndex are
			// taken from the same request values used for the upload.
			WFInputXml wfInputXml=new WFInputXml();
			wfInputXml.appendStartCallName("NGOCheckinCheckoutExt","Input");
				wfInputXml.appendTagAndValue("CabinetName",inputXml.getVal("CabinetName"));
				wfInputXml.appendTagAndValue("UserDBId",inputXml.getVal("UserDBId"));
				wfInputXml.appendTagAndValue("CurrentDateTime",inputXml.getVal("CurrentDateTime"));
				wfInputXml.appendTagAndValue("LimitCount",inputXml.getVal("LimitCount"));
				wfInputXml.appendTagAndValue("CheckInOutFlag",inputXml.getVal("CheckInOutFlag"));
				wfInputXml.appendTagAndValue("SupAnnotVersion",inputXml.getVal("SupAnnotVersion"));
				wfInputXml.appendTagAndValue("Documents",documentList);
				wfInputXml.appendTagAndValue("VolumeIndex",inputXml.getVal("VolumeIndex"));
			wfInputXml.appendEndCallName("NGOCheckinCheckoutExt","Input");
		    strOutputXml=DMSXmlWrapper.execute(wfInputXml.toString(), wdsession.getM_objCabinetInfo().getM_strServerIP(),Integer.parseInt(wdsession.getM_objCabinetInfo().getM_strServerPort()), null);

			// Without ISDocFlag "Y", the cabinet server's reply is returned unchanged.
			if(isDocFlag.equalsIgnoreCase("Y")) {
				WFXmlResponse outPutResXml=new WFXmlResponse(strOutputXml);
				outPutResXml.insertValue("VolBlockId", oVolBlockId.value+"");
				outPutResXml.insertValue("VolBlockPath", oVolBlockPath.value);
				outPutResXml.insertValue("DocumentOffset", oDocOffset.value+"");
				outPutResXml.insertValue("RemoteSiteId", oHomeSite.value+"");
				outPutResXml.insertValue("RemoteSiteAddress", oHomeAdd.value);
				outPutResXml.insertValue("RemotePortId", oHomePort.value+"");
				outPutResXml.insertValue("DocumentSize", nDocumentSize+"");
				strOutputXml = outPutResXml.toString();

				}
			// The file is deleted only after the cabinet call succeeds; a WFException thrown
			// earlier, such as 4024 or 4006, leaves it in place.
			inputFile.delete();
		} catch (WFException e) {


			// The error reply uses the request's CabinetName as EngineName and the WFException's
			// main code and description.
			WFInputXml wfInputXml=new WFInputXml();
			wfInputXml.appendStartCallName("CheckInNewVersion" , "Output");
				wfInputXml.appendTagAndValue("EngineName", strCabinetName);
				wfInputXml.appendTagStart("Exception");
				wfInputXml.appendTagAndValue("Status", e.getMainCode());
				wfInputXml.appendTagAndValue("Error", e.getDescription());
				wfInputXml.appendTagEnd("Exception");
			wfInputXml.appendEndCallName("CheckInNewVersion" , "Output");
		strOutputXml = wfInputXml.toString();

	}
		return strOutputXml;
	}

	/**
	 * Pass-through to the cabinet server.
	 */
	public String GetVersionList(String strInputxml, HttpSession httpSession) {
		String strOutputXml;
		 WDSession  wdsession;
		 wdsession=(WDSession)httpSession.getAttribute("wDSession");
       strOutputXml = DMSXmlWrapper.execute(strInputxml, wdsession.getM_objCabinetInfo().getM_strServerIP(),Integer.parseInt(wdsession.getM_objCabinetInfo().getM_strServerPort()), null);
		return strOutputXml;
	}

	/**
	 * Pass-through; lock handling is left to the cabinet server.
	 */
	public String ProcessLocks(String strInputxml, HttpSession httpSession) {
		String strOutputXml;
		 WDSession  wdsession;
		 wdsession=(WDSession)httpSession.getAttribute("wDSession");
       strOutputXml = DMSXmlWrapper.execute(strInputxml, wdsession.getM_objCabinetInfo().getM_strServerIP(),Integer.parseInt(wdsession.getM_objCabinetInfo().getM_strServerPort()), null);
		return strOutputXml;
	}

	/**
	 * Pass-through to the cabinet server.
	 */
	public String SetAsLatestVersion(String strInputxml, HttpSession httpSession) {
		String strOutputXml;
		 WDSession  wdsession;
		 wdsession=(WDSession)httpSession.getAttribute("wDSession");
       strOutputXml = DMSXmlWrapper.execute(strInputxml, wdsession.getM_objCabinetInfo().getM_strServerIP(),Integer.parseInt(wdsession.getM_objCabinetInfo().getM_strServerPort()), null);
		return strOutputXml;
	}

	/**
	 * Pass-through; unlike checkInNewVersion, no file is uploaded here.
	 */
	public String CreateDocumentVersion(String strInputxml, HttpSession httpSession) {
		String strOutputXml;
		 WDSession  wdsession;
		 wdsession=(WDSession)httpSession.getAttribute("wDSession");
       strOutputXml = DMSXmlWrapper.execute(strInputxml, wdsession.getM_objCabinetInfo().getM_strServerIP(),Integer.parseInt(wdsession.getM_objCabinetInfo().getM_strServerPort()), null);
		return strOutputXml;
	}

	public String ModifyDocumentVersion(String strInputxml, HttpSession httpSession) {
		String strOutputXml;
		 WDSession  wdsession;
		 wdsession=(WDSession)httpSession.getAttribute("wDSession");
     strOutputXml = DMSXmlWrapper.execute(strInputxml, wdsession.getM_objCabinetInfo().getM_strServerIP(),Integer.parseInt(wdsession.getM_objCabinetInfo().getM_strServerPort()), null);
		return strOutputXml;
	}

	public String  DeleteDocumentVersion(String strInputxml, HttpSession httpSession) {
		String strOutputXml;
		 WDSession  wdsession;
		 wdsession=(WDSession)httpSession.getAttribute("wDSession");
    strOutputXml = DMSXmlWrapper.execute(strInputxml, wdsession.getM_objCabinetInfo().getM_strServerIP(),Integer.parseInt(wdsession.getM_objCabinetInfo().getM_strServerPort()), null);
		return strOutputXml;
	}


	/**
	 * Pass-through; the time comes from the cabinet server, not from this host.
	 */
	public String GetServerDateTime(String strInputxml, HttpSession httpSession) {
		String strOutputXml;
		 WDSession  wdsession;
		 wdsession=(WDSession)httpSession.getAttribute("wDSession");
	     strOutputXml = DMSXmlWrapper.execute(strInputxml, wdsession.getM_objCabinetInfo().getM_strServerIP(),Integer.parseInt(wdsession.getM_objCabinetInfo().getM_strServerPort()), null);
		return strOutputXml;
	}

	public String ChangeUserProperty(String strInputxml, HttpSession httpSession) {
		String strOutputXml;
		 WDSession  wdsession;
		 wdsession=(WDSession)httpSession.getAttribute("wDSession");
       strOutputXml = DMSXmlWrapper.execute(strInputxml, wdsession.getM_objCabinetInfo().getM_strServerIP(),Integer.parseInt(wdsession.getM_objCabinetInfo().getM_strServerPort()), null);
		return strOutputXml;
	}

	/**
	 * Pass-through; the request XML is sent as received, without being inspected or changed here.
	 */
	public String ChangeUserPassword(String strInputxml, HttpSession httpSession) {
		String strOutputXml;
		 WDSession  wdsession;
		 wdsession=(WDSession)httpSession.getAttribute("wDSession");
      strOutputXml = DMSXmlWrapper.execute(strInputxml, wdsession.getM_objCabinetInfo().getM_strServerIP(),Integer.parseInt(wdsession.getM_objCabinetInfo().getM_strServerPort()), null);
		return strOutputXml;
	}

	public String GetUserProperty(String strInputxml, HttpSession httpSession) {
		String strOutputXml;
		 WDSession  wdsession;
		 wdsession=(WDSession)httpSession.getAttribute("wDSession");
     strOutputXml = DMSXmlWrapper.execute(strInputxml, wdsession.getM_objCabinetInfo().getM_strServerIP(),Integer.parseInt(wdsession.getM_objCabinetInfo().getM_strServerPort()), null);
		return strOutputXml;
	}

	/**
	 * Deletes one stored image and always answers with an "NGODeleteDocument" Output document.
	 * Status is "0" on success or when there is nothing to delete, and "4005" on any failure.
	 */
	public String DeleteDocumentFromImageServer(String strInputXml,HttpSession httpSession) {
		WDSession  wdsession;
		 wdsession=(WDSession)httpSession.getAttribute("wDSession");
		String errorCode = "0";
		String strDescription ="";
		String isImgIndex="";
		try {
			WFXmlResponse xmlResponse = new WFXmlResponse(strInputXml);
			isImgIndex = xmlResponse.getVal("ISIndex");
			// An empty key or exactly "0#0" skips the deletion with Status "0". A key with a
			// trailing '#', such as "0#0#" from the upload methods, does not match and is sent for
			// deletion.
			if (isImgIndex != null && !isImgIndex.equalsIgnoreCase("") && !isImgIndex.equalsIgnoreCase("0#0")) {
				JPISIsIndex isIndex=new JPISIsIndex();
				// The first token is the document index and the second the volume; a missing token
				// throws NoSuchElementException, which the outer catch turns into 4005.
				StringTokenizer st = new StringTokenizer(isImgIndex, "#");
				String imgDocId  = st.nextToken();
				String imgVolId  = st.nextToken();
				// The narrowing cast keeps the low 16 bits, so a volume of 70000 becomes 4464.
				isIndex.m_sVolumeId =  (short)Integer.parseInt(imgVolId);
				isIndex.m_nDocIndex = new Integer(imgDocId);
				try {
					CPISDocumentTxn.DeleteDoc_MT(null,wdsession.getM_objCabinetInfo().getM_strServerIP(),Short.parseShort(wdsession.getM_objCabinetInfo().getM_strServerPort()),xmlResponse.getVal("CabinetName"), isIndex);
				} catch (JPISException ex) {
					// An image-server refusal reports 4005 with the server's message.
					errorCode = "4005";
					strDescription = ex.m_strMsg;
				}
			}
		} catch (Exception ex) {
			// A parse failure or any other exception reports 4005 with an empty Error.
			errorCode = "4005";
		}

			WFInputXml wfInputXml=new WFInputXml();
			wfInputXml.appendStartCallName("NGODeleteDocument" , "Output");
				wfInputXml.appendTagAndValue("ISIndex",isImgIndex);
				wfInputXml.appendTagAndValue("Status",errorCode);
				wfInputXml.appendTagAndValue("Error",strDescription);
			wfInputXml.appendEndCallName("NGODeleteDocument" , "Output");
		String strOutputXml = wfInputXml.toString();
		return strOutputXml;
	}

	/**
	 * Pass-through to the cabinet server.
	 */
	public String getSetDocPageBinData(String strInputxml, HttpSession httpSession) {
		String strOutputXml;
		 WDSession  wdsession;
		 wdsession=(WDSession)httpSession.getAttribute("wDSession");
     strOutputXml = DMSXmlWrapper.execute(strInputxml, wdsession.getM_objCabinetInfo().getM_strServerIP(),Integer.parseInt(wdsession.getM_objCabinetInfo().getM_strServerPort()), null);
		return strOutputXml;
	}

	/**
	 * Pass-through to the cabinet server.
	 */
	public String getGetDocumentProperty(String strInputxml, HttpSession httpSession) {
		String strOutputXml;
		 WDSession  wdsession;
		 wdsession=(WDSession)httpSession.getAttribute("wDSession");
     strOutputXml = DMSXmlWrapper.execute(strInputxml, wdsession.getM_objCabinetInfo().getM_strServerIP(),Integer.parseInt(wdsession.getM_objCabinetInfo().getM_strServerPort()), null);
		return strOutputXml;
	}

	/**
	 * Pass-through to the cabinet server.
	 */
	@Override
	public String getGetDocPageBinData(String strInputxml, HttpSession httpSession) {
		String strOutputXml;
		 WDSession  wdsession;
		 wdsession=(WDSession)httpSession.getAttribute("wDSession");
     strOutputXml = DMSXmlWrapper.execute(strInputxml, wdsession.getM_objCabinetInfo().getM_strServerIP(),Integer.parseInt(wdsession.getM_objCabinetInfo().getM_strServerPort()), null);
		return strOutputXml;
	}

	/**
	 * Pass-through to the cabinet server.
	 */
	@Override
	public String getGetAnnotationGroupProperty(String strInputxml,	HttpSession httpSession) {
		String strOutputXml;
		 WDSession  wdsession;
		 wdsession=(WDSession)httpSession.getAttribute("wDSession");
	      strOutputXml = DMSXmlWrapper.execute(strInputxml, wdsession.getM_objCabinetInfo().getM_strServerIP(),Integer.parseInt(wdsession.getM_objCabinetInfo().getM_strServerPort()), null);
		return strOutputXml;
	}
	
	/**
	 * Pass-through; this removes the document on the cabinet server only, and
	 * DeleteDocumentFromImageServer handles the stored image.
	 */
	@Override
	public String deleteDocument(String strInputxml, HttpSession httpSession) {
		String strOutputXml;
		 WDSession  wdsession;
		 wdsession=(WDSession)httpSession.getAttribute("wDSession");
	     strOutputXml = DMSXmlWrapper.execute(strInputxml, wdsession.getM_objCabinetInfo().getM_strServerIP(),Integer.parseInt(wdsession.getM_objCabinetInfo().getM_strServerPort()), null);
		return strOutputXml;
	}

	/**
	 * Classifies a file as image ('I') or non-image ('N') from the format code NIPLJ reads from
	 * its content, not from its name. An image PDF overrides the result to 'I'.
	 */
	public char getDocType(File f, String fileExt, boolean isImagePdf) {
		char cDocumentType = 'N';
		FileInputStream finStream = null;
		int nFileFormat = 0;
		try {
			finStream = new FileInputStream(f);
			nFileFormat = NIPLJ.getFileFormat(finStream);
		} catch (IOException ex) {
			// A file that cannot be opened or read gets format 0, which maps to 'N'.
			nFileFormat = 0;
		} finally {
			// The stream is closed in finally, and close errors are ignored, so they never change
			// the result.
			if (finStream != null) {
				try {
					finStream.close();
				} catch (IOException ex) {
				}
			}
		}
		// Image file formats reported by NIPLJ
		switch (nFileFormat) {
			case 1: cDocumentType = 'I'; break;
			case 2: cDocumentType = 'I'; break;
			case 3: cDocumentType = 'I'; break;
			case 5: cDocumentType = 'I'; break;
			// Any other code, including 0, means non-image.
			default: cDocumentType = 'N';
		}
		// The image-PDF override applies only when the extension is "pdf".
		if(fileExt.equalsIgnoreCase("pdf") && isImagePdf) {
			cDocumentType = 'I';
		}
		return cDocumentType;
	}

	/**
	 * Returns false only when the content was found to be non-image but the extension names an
	 * image type. Example: a text file named "notes.jpg" gives 'N' and "jpg", so it is rejected.
	 * Any extension not listed, such as "png" or "docx", is accepted whatever its content.
	 */
	public boolean isValidFileExtension(char cDocumentType, String fileExt, boolean isImagePdf) {
		if(cDocumentType == 'N' && (
				fileExt.equalsIgnoreCase("tif") ||
				fileExt.equalsIgnoreCase("tiff") ||
				fileExt.equalsIgnoreCase("bmp") ||
				fileExt.equalsIgnoreCase("jpeg") ||
				fileExt.equalsIgnoreCase("jpg") ||
				fileExt.equalsIgnoreCase("jif") ||
				fileExt.equalsIgnoreCase("gif") ||
				(fileExt.equalsIgnoreCase("pdf") && isImagePdf)
		)) {
			return false;
		}
		return true;
	}
}
