package com.garlevel.wfdesktop.xmlapi;

import com.garlevel.wfdesktop.cabinet.WDCabinetList;
import com.garlevel.wfdesktop.dmsinterface.DMSImpl;
import com.garlevel.wfdesktop.dmsinterface.DMSInterface;
import com.garlevel.wfdesktop.exception.WFException;
import com.garlevel.wfdesktop.util.WDUtility;

import java.io.IOException;
import java.util.Map;
import java.util.StringTokenizer;

import javax.servlet.http.HttpSession;

/**
 * Stateless facade over the DMS calls. Each method builds one input XML, creates a fresh DMSImpl
 * and passes the XML with the servlet session. Whatever the DMS call returns is handed back
 * unchanged, except in getDocumentList. No field is kept between calls.
 */
public class WFDms {

	/**
	 * The index is sent nested in an Index element. CheckExistenceOnly is forwarded as given.
	 */
	public static String NGOAddGlobalIndex(HttpSession servletSession,
			String strEngineName, String strSessionId,
			String strCheckExistenceOnly, String strIndexFlag,
			String strIndexLength, String strIndexName, String strIndexType,
			String strIndexValue) {
		String outputXml = "";
		String inputXml = "";
		WFInputXml xmlInputObj = new WFInputXml();
		xmlInputObj.appendStartCallName("NGOAddGlobalIndex", "Input");
		xmlInputObj.appendTagAndValue("CabinetName", strEngineName);
		xmlInputObj.appendTagAndValue("UserDBId", strSessionId);
		xmlInputObj.appendTagAndValue("CheckExistenceOnly",
				strCheckExistenceOnly);
		// The index attributes are written inside the Index element that starts here.
		xmlInputObj.appendTagStart("Index");
		xmlInputObj.appendTagAndValue("IndexFlag", strIndexFlag);
		xmlInputObj.appendTagAndValue("IndexLength", strIndexLength);
		xmlInputObj.appendTagAndValue("IndexName", strIndexName);
		xmlInputObj.appendTagAndValue("IndexType", strIndexType);
		xmlInputObj.appendTagAndValue("IndexValue", strIndexValue);
		xmlInputObj.appendTagEnd("Index");
		xmlInputObj.appendEndCallName("NGOAddGlobalIndex", "Input");
		inputXml = xmlInputObj.toString();
		DMSInterface objDMS = new DMSImpl();
		outputXml = objDMS.AddGlobalIndex(inputXml, servletSession);
		return outputXml;
	}

	/**
	 * Connects to the cabinet with the given user credentials. The raw response from DMSImpl.Login
	 * is returned.
	 */
	public static String login(HttpSession servletSession, String strEngineName,
			String strUserName, String strUserPassword, String strUserExist) {
		WFInputXml xmlInputObj = new WFInputXml();
		xmlInputObj.appendStartCallName("NGOConnectCabinet", "Input");
		xmlInputObj.appendTagAndValue("CabinetName", strEngineName);
		xmlInputObj.appendTagAndValue("UserName", strUserName);
		xmlInputObj.appendTagAndValue("UserPassword", strUserPassword);
		xmlInputObj.appendTagAndValue("UserExist", strUserExist);
		// ListSysFolder is always sent as "N" on connect.
		xmlInputObj.appendTagAndValue("ListSysFolder", "N");
		xmlInputObj.appendEndCallName("NGOConnectCabinet", "Input");
		DMSInterface objDMS = new DMSImpl();
		String outputXml = objDMS.Login(xmlInputObj.toString(), servletSession);
		return outputXml;
	}

	public static String NGODeleteFolder(HttpSession servletSession, String strJtsIp,
			int nJtsPort, int nDebug, String strEngineName, String strSessionId,
			String strFolderId) {
		WFInputXml xmlInputObj = new WFInputXml();
		String outputXml = "";
		String inputXml = "";
		xmlInputObj.appendStartCallName("NGODeleteFolder", "Input");
		xmlInputObj.appendTagAndValue("CabinetName", strEngineName);
		xmlInputObj.appendTagAndValue("UserDBId", strSessionId);
		xmlInputObj.appendTagAndValue("FolderIndex", strFolderId);
		xmlInputObj.appendEndCallName("NGODeleteFolder", "Input");
		inputXml = xmlInputObj.toString();
		DMSInterface objDMS = new DMSImpl();
		outputXml = objDMS.DeleteFolder(inputXml, servletSession);
		return outputXml;
	}

	public static String NGOMoveFolder(HttpSession servletSession, String strJtsIp,
			int nJtsPort, int nDebug, String strEngineName, String strSessionId,
			String strFolderId, String strDestFolderId) {
		WFInputXml xmlInputObj = new WFInputXml();
		String outputXml = "";
		String inputXml = "";
		xmlInputObj.appendStartCallName("NGOMoveFolder", "Input");
		xmlInputObj.appendTagAndValue("CabinetName", strEngineName);
		xmlInputObj.appendTagAndValue("UserDBId", strSessionId);
		xmlInputObj.appendTagAndValue("FolderIndex", strFolderId);
		xmlInputObj.appendTagAndValue("DestFolderIndex", strDestFolderId);
		xmlInputObj.appendEndCallName("NGOMoveFolder", "Input");
		inputXml = xmlInputObj.toString();
		DMSInterface objDMS = new DMSImpl();
		outputXml = objDMS.MoveFolder(inputXml, servletSession);
		return outputXml;
	}

	/**
	 * Positional variant of getDocument. It returns the document content as bytes from the DMS
	 * layer, not an XML string.
	 */
	public static byte[] getDocument(HttpSession servletSession, String strEngineName,
			String strSessionId, String strVolIndex, String strImgIndex,
			String strSiteId, String strDocExt, String strPageNo,
			String strDownloadFlag, String docType, String strExtParam,String documentIndex,
			String strArchivalMode, String strArchivalCabinet) throws WFException {
		WFInputXml xmlInputObj = new WFInputXml();
		String inputXml = "";
		xmlInputObj.appendStartCallName("GetDocument", "Input");
		xmlInputObj.appendTagAndValue("CabinetName", strEngineName);
		xmlInputObj.appendTagAndValue("UserDBId", strSessionId);
		xmlInputObj.appendTagAndValue("VolIndex", strVolIndex);
		xmlInputObj.appendTagAndValue("ImgIndex", strImgIndex);
		xmlInputObj.appendTagAndValue("SiteId", strSiteId);
		xmlInputObj.appendTagAndValue("DocExt", strDocExt);
		xmlInputObj.appendTagAndValue("PageNo", strPageNo);
		xmlInputObj.appendTagAndValue("DownloadFlag", strDownloadFlag);
		xmlInputObj.appendTagAndValue("DocType", docType);
		xmlInputObj.appendTagAndValue("ExtParam", strExtParam);
		xmlInputObj.appendTagAndValue("DocumentIndex", documentIndex);
		xmlInputObj.appendTagAndValue("ArchivalMode", strArchivalMode);
		xmlInputObj.appendTagAndValue("ArchivalCabinet", strArchivalCabinet);
		xmlInputObj.appendEndCallName("GetDocument", "Input");
		inputXml = xmlInputObj.toString();
		DMSInterface objDMS = new DMSImpl();
		byte[] outputXml = objDMS.getDocument(inputXml, servletSession);
		return outputXml;
	}

	/**
	 * Map-driven variant of getDocument. A key absent from paramsMap yields null from Map.get, and
	 * that null is passed to appendTagAndValue as the value. Unlike the positional overload, this
	 * one also sends ProcessDefId and PrintWithPrintExe.
	 */
	public static byte[] getDocument(HttpSession servletSession,
			Map<String, String> paramsMap) throws WFException {
		WFInputXml xmlInputObj = new WFInputXml();
		String inputXml = "";
		xmlInputObj.appendStartCallName("GetDocument", "Input");
		xmlInputObj.appendTagAndValue("CabinetName", paramsMap.get("EngineName"));
		xmlInputObj.appendTagAndValue("UserDBId", paramsMap.get("DMSSessionId"));
		xmlInputObj.appendTagAndValue("VolIndex", paramsMap.get("VolIndex"));
		xmlInputObj.appendTagAndValue("ImgIndex", paramsMap.get("ImgIndex"));
		xmlInputObj.appendTagAndValue("SiteId", paramsMap.get("SiteId"));
		xmlInputObj.appendTagAndValue("DocExt", paramsMap.get("DocExt"));
		xmlInputObj.appendTagAndValue("DocumentIndex",
				paramsMap.get("DocumentIndex"));
		xmlInputObj.appendTagAndValue("PageNo", paramsMap.get("PageNo"));
		xmlInputObj.appendTagAndValue("DownloadFlag",
				paramsMap.get("DownloadFlag"));
		xmlInputObj.appendTagAndValue("ProcessDefId",
				paramsMap.get("ProcessDefId"));
		xmlInputObj.appendTagAndValue("DocType", paramsMap.get("DocType"));
		xmlInputObj.appendTagAndValue("ArchivalMode",
				paramsMap.get("ArchivalMode"));
		xmlInputObj.appendTagAndValue("ArchivalCabinet",
				paramsMap.get("ArchivalCabinet"));
		xmlInputObj.appendTagAndValue("ExtParam", paramsMap.get("ExtParam"));
		xmlInputObj.appendTagAndValue("PrintWithPrintExe",
				paramsMap.get("PrintWithPrintExe"));
		// When the caller supplies ExtXml, that text is inserted verbatim just before the closing
		// tag. setXml then replaces the builder content, so the toString below returns the
		// combined request.
		String extXml = paramsMap.get("ExtXml");
		if ((extXml != null)) {
			// This literal closing tag takes the place of appendEndCallName("GetDocument",
			// "Input"). It has to stay in step with the start tag written by appendStartCallName
			// above.
			inputXml = xmlInputObj.toString() + extXml
					+ "</GetDocument_Input>";
			xmlInputObj.setXml(inputXml);
		} else {
			xmlInputObj.appendEndCallName("GetDocument", "Input");
		}
		DMSInterface objDMS = new DMSImpl();
		byte[] outputXml = objDMS.getDocument(xmlInputObj.toString(), servletSession);
		return outputXml;
	}

	/**
	 * Lists annotation groups for one page of a document. PreviousAnnotationIndex and
	 * NoOfRecordsToFetch act as the paging cursor and page size.
	 */
	public static String getAnnotations(HttpSession servletSession,
			String strEngineName, String strSessionId, String docIndex,
			String pageNo, String prevAnnotIndex, String versionNo,
			String noOfRecordsToFetch, String sortOrder, String annotationType) {


		WFInputXml xmlInputObj = new WFInputXml();
		xmlInputObj.appendStartCallName("NGOGetAnnotationGroupList", "Input");
		xmlInputObj.appendTagAndValue("CabinetName",strEngineName);
		xmlInputObj.appendTagAndValue("UserDBId", strSessionId);
		xmlInputObj.appendTagAndValue("DocumentIndex", docIndex);
		xmlInputObj.appendTagAndValue("PageNo", pageNo);
		xmlInputObj.appendTagAndValue("PreviousAnnotationIndex",
				prevAnnotIndex);
		xmlInputObj.appendTagAndValue("VersionNo", versionNo);
		xmlInputObj.appendTagAndValue("SortOrder", sortOrder);
		xmlInputObj.appendTagAndValue("NoOfRecordsToFetch",
				noOfRecordsToFetch);
		xmlInputObj.appendTagAndValue("AnnotationType", annotationType);
		xmlInputObj.appendEndCallName("NGOGetAnnotationGroupList", "Input");
		DMSInterface objDMS = new DMSImpl();
		String annotations = objDMS.getAnnotations(xmlInputObj.toString(),servletSession);
		return annotations;
	}

	public static String setAnnotations(HttpSession servletSession,
			String strEngineName, String strSessionId, String documentIndex,
			String pageNo, String annotGroupList
	) {

		WFInputXml xmlInputObj = new WFInputXml();
		xmlInputObj.appendStartCallName("NGOSetAnnotations", "Input");
		xmlInputObj.appendTagAndValue("CabinetName", strEngineName);
		xmlInputObj.appendTagAndValue("UserDBId", strSessionId);
		xmlInputObj.appendTagAndValue("DocumentIndex", documentIndex);
		xmlInputObj.appendTagAndValue("PageNo", pageNo);
		// DeleteOtherGroups is always sent as "A", whatever the caller passes.
		xmlInputObj.appendTagAndValue("DeleteOtherGroups", "A");
		xmlInputObj.appendTagAndValue("AnnotationGroups", annotGroupList);
		xmlInputObj.appendEndCallName("NGOSetAnnotations", "Input");
		DMSInterface objDMS = new DMSImpl();
		String out = objDMS.setAnnotations(xmlInputObj.toString(), servletSession);

		return out;
	}

	public static String AddDocument(HttpSession servletSession, String strEngineName,
			String strUserDBId, String strGroupId, String strParentFolderIndex,
			String strNoOfPages, String strAccessType, String strDocumentName,
			String strCreatedDateTime, String strExpiryDateTime,
			String strVersionFlag, String strDocumentType,
			String strDocumentSize, String strCreatedByApp,
			String strCreatedByAppName, String strIsIndex, String strTextIsIndex,
			String strODMADocumentIndex, String strComment,
			String strDocumentAuthor, String strOwnerIndex,
			String strEnableLog, String strFTSFlag, String strDataDefXml,
			String strKeywords, String strVolumeIndex, String strFilePath) {

		WFInputXml xmlInputObj = new WFInputXml();
		xmlInputObj.appendStartCallName("NGOAddDocument", "Input");
		xmlInputObj.appendTagAndValue("CabinetName", strEngineName);
		xmlInputObj.appendTagAndValue("UserDBId", strUserDBId);
		xmlInputObj.appendTagAndValue("GroupIndex", strGroupId);
		xmlInputObj.appendTagAndValue("ParentFolderIndex",
				strParentFolderIndex);
		xmlInputObj.appendTagAndValue("NoOfPages", strNoOfPages);
		xmlInputObj.appendTagAndValue("AccessType", strAccessType);
		xmlInputObj.appendTagAndValue("DocumentName", strDocumentName);
		xmlInputObj.appendTagAndValue("CreationDateTime",
				strCreatedDateTime);
		xmlInputObj.appendTagAndValue("ExpiryDateTime", strExpiryDateTime);
		xmlInputObj.appendTagAndValue("VersionFlag", strVersionFlag);
		xmlInputObj.appendTagAndValue("DocumentType", strDocumentType);
		xmlInputObj.appendTagAndValue("DocumentSize", strDocumentSize);
		xmlInputObj.appendTagAndValue("CreatedByApp", strCreatedByApp);
		xmlInputObj.appendTagAndValue("CreatedByAppName",
				strCreatedByAppName);
		xmlInputObj.appendTagAndValue("ISIndex", strIsIndex);
		xmlInputObj.appendTagAndValue("ODMADocumentIndex",
				strODMADocumentIndex);
		xmlInputObj.appendTagAndValue("Comment", strComment);
		// The single comment argument is sent twice, as both Comment and VersionComment.
		xmlInputObj.appendTagAndValue("VersionComment", strComment);
		xmlInputObj.appendTagAndValue("Author", strDocumentAuthor);
		xmlInputObj.appendTagAndValue("OwnerIndex", strOwnerIndex);
		xmlInputObj.appendTagAndValue("EnableLog", strEnableLog);
		xmlInputObj.appendTagAndValue("FTSFlag", strFTSFlag);
		xmlInputObj.appendTagAndValue("Keywords", strKeywords);
		xmlInputObj.appendTagAndValue("VolumeIndex", strVolumeIndex);
		xmlInputObj.appendTagAndValue("FilePath", strFilePath);
		// DataDefinition is appended last, after FilePath. strDataDefXml is passed as the value
		// here, even though it is declared before strKeywords in the parameter list.
		xmlInputObj.appendTagAndValue("DataDefinition", strDataDefXml);
		xmlInputObj.appendEndCallName("NGOAddDocument", "Input");
		DMSInterface objDMS = new DMSImpl();
		String out = objDMS.addDocument(xmlInputObj.toString(),
				servletSession);
		return out;
	}

	public static String addDocumentToImageServer(HttpSession servletSession,
			String strEngineName, String strUserDBId, String strVolumeIndex,
			String strCreatedByAppName, String strFilePath) {

		// Like the delete from the image server, this request carries no UserDBId.
		WFInputXml xmlInputObj = new WFInputXml();
		xmlInputObj
				.appendStartCallName("NGOAddDocumentToImageServer", "Input");
		xmlInputObj.appendTagAndValue("CabinetName", strEngineName);
		xmlInputObj.appendTagAndValue("VolumeIndex", strVolumeIndex);
		xmlInputObj.appendTagAndValue("CreatedByAppName",
				strCreatedByAppName);
		xmlInputObj.appendTagAndValue("FilePath", strFilePath);
		xmlInputObj
				.appendEndCallName("NGOAddDocumentToImageServer", "Input");
		DMSInterface objDMS = new DMSImpl();
		String out = objDMS.addDocumentToImageServer(xmlInputObj.toString(),
				servletSession);
		return out;
	}

	public static String DeleteDocumentFromImageServer(HttpSession servletSession,
			String cabinetName, String userDbId, String deleteDocIndex,
			String refFlag, String isImgIndex, String parentFolderIndex) {

		// This request carries no UserDBId tag; the document is identified by DocumentIndex
		// together with ParentFolderIndex.
		WFInputXml xmlInputObj = new WFInputXml();
		xmlInputObj.appendStartCallName("NGODeleteDocument", "Input");
		xmlInputObj.appendTagAndValue("CabinetName", cabinetName);
		xmlInputObj.appendTagAndValue("DocumentIndex", deleteDocIndex);
		xmlInputObj.appendTagAndValue("ReferenceFlag", refFlag);
		xmlInputObj.appendTagAndValue("ISIndex", isImgIndex);
		xmlInputObj.appendTagAndValue("ParentFolderIndex",
				parentFolderIndex);
		xmlInputObj.appendEndCallName("NGODeleteDocument", "Input");
		DMSInterface objDMS = new DMSImpl();
		String out = objDMS.DeleteDocumentFromImageServer(
				xmlInputObj.toString(), servletSession);
		return out;
	}

	public static String AddGlobalIndexToDocument(HttpSession servletSession,
			String strEngineName, String strUserDBId, String strDocumentIndex,
			String strIndexId, String strIndexType, String strIndexValue) {

		WFInputXml xmlInputObj = new WFInputXml();
		xmlInputObj.appendStartCallName("NGOAddGlobalIndexToDocument",
				"Input");
		xmlInputObj.appendTagAndValue("CabinetName", strEngineName);
		xmlInputObj.appendTagAndValue("UserDBId", strUserDBId);
		xmlInputObj.appendTagAndValue("DocumentIndex", strDocumentIndex);
		// Exactly one Field element is sent inside Fields, so each call associates a single index
		// value with the document.
		xmlInputObj.appendTagStart("Fields");
		xmlInputObj.appendTagStart("Field");
		xmlInputObj.appendTagAndValue("IndexId", strIndexId);
		xmlInputObj.appendTagAndValue("IndexType", strIndexType);
		xmlInputObj.appendTagAndValue("IndexValue", strIndexValue);
		xmlInputObj.appendTagEnd("Field");
		xmlInputObj.appendTagEnd("Fields");
		xmlInputObj.appendEndCallName("NGOAddGlobalIndexToDocument",
				"Input");
		DMSInterface objDMS = new DMSImpl();
		String out = objDMS.AssociateDocumentWithIndex(
				xmlInputObj.toString(), servletSession);
		return out;
	}


	/**
	 * PreviousIndex is filled from strStartPos, so callers page by passing the last index
	 * returned.
	 */
	public static String getFolderList(HttpSession servletSession,
			String strEngineName, String strUserDBId,
			String strCreationDateTime, String strFolderIndex,
			String strStartPos, String strLastSortField,
			String strNoOfRecordsToFetch, String strOrderBy,
			String strDataAlsoFlag, String strRecursiveFlag,
			String strSortOrder, String strAccessType, String strFolderType

	) {

		WFInputXml xmlInputObj = new WFInputXml();
		xmlInputObj.appendStartCallName("NGOGetFolderListExt", "Input");
		xmlInputObj.appendTagAndValue("CabinetName", strEngineName);
		xmlInputObj.appendTagAndValue("UserDBId", strUserDBId);
		xmlInputObj.appendTagAndValue("CurrentDateTime",
				strCreationDateTime);
		xmlInputObj.appendTagAndValue("FolderIndex", strFolderIndex);
		xmlInputObj.appendTagAndValue("RecursiveFlag", strRecursiveFlag);
		xmlInputObj.appendTagAndValue("PreviousIndex", strStartPos);
		xmlInputObj.appendTagAndValue("LastSortField", strLastSortField);
		xmlInputObj.appendTagAndValue("NoOfRecordsToFetch",
				strNoOfRecordsToFetch);
		xmlInputObj.appendTagAndValue("OrderBy", strOrderBy);
		xmlInputObj.appendTagAndValue("SortOrder", strSortOrder);
		xmlInputObj.appendTagAndValue("DataAlsoFlag", strDataAlsoFlag);
		xmlInputObj.appendTagAndValue("AccessType", strAccessType);
		xmlInputObj.appendTagAndValue("FolderType", strFolderType);
		xmlInputObj.appendEndCallName("NGOGetFolderListExt", "Input");
		DMSInterface objDMS = new DMSImpl();
		String out = objDMS.getFolderList(xmlInputObj.toString(),
				servletSession);
		return out;
	}

	public static String getAncestorList(HttpSession servletSession,
			String strEngineName, String strUserDBId, String strFolderIndex,
			String strRightFlag) {
		WFInputXml xmlInputObj = new WFInputXml();
		xmlInputObj.appendStartCallName("NGOGetAncestorList", "Input");
		xmlInputObj.appendTagAndValue("CabinetName", strEngineName);
		xmlInputObj.appendTagAndValue("UserDBId", strUserDBId);
		xmlInputObj.appendTagAndValue("FolderIndex", strFolderIndex);
		xmlInputObj.appendTagAndValue("RightFlag", strRightFlag);
		xmlInputObj.appendEndCallName("NGOGetAncestorList", "Input");
		DMSInterface objDMS = new DMSImpl();
		String out = objDMS.getAncestorList(xmlInputObj.toString(),
				servletSession);

		return out;
	}

	/**
	 * Paging for documents uses PreviousIndex, LastSortField and StartPos. Paging for references
	 * uses their own Ref* counterparts.
	 */
	public static String getDocumentList(HttpSession servletSession,
			String strEngineName, String strUserDBId,
			String strCreationDateTime, String strFolderIndex,
			String strDocIndex, String strPrevIndex, String strLastSortField,
			String strStartFrom, String strNoOfRecordsToFetch,
			String strOrderBy, String strSortOrder, String strDataAlsoFlag,
			String strPrevRefIndex, String strLastRefField,
			String strRefOrderBy, String strRefSortOrder,
			String strNoOfRefToFetch, String strDocumentType,
			String strRecursiveFlag, String strThumbnailAlsoFlag) {

		WFInputXml xmlInputObj = new WFInputXml();
		xmlInputObj.appendStartCallName("NGOGetDocumentListExt", "Input");
		xmlInputObj.appendTagAndValue("CabinetName", strEngineName);
		xmlInputObj.appendTagAndValue("UserDBId", strUserDBId);
		// The request carries the buffer from WDUtility.GetZipBuffer() under ZipBuffer. The
		// response is then passed through DeCompressData below before it is returned.
		xmlInputObj.appendTagAndValue("ZipBuffer",
				WDUtility.GetZipBuffer());
		xmlInputObj.appendTagAndValue("CurrentDateTime",
				strCreationDateTime);
		xmlInputObj.appendTagAndValue("FolderIndex", strFolderIndex);
		xmlInputObj.appendTagAndValue("DocumentIndex", strDocIndex);
		xmlInputObj.appendTagAndValue("PreviousIndex", strPrevIndex);
		xmlInputObj.appendTagAndValue("LastSortField", strLastSortField);
		xmlInputObj.appendTagAndValue("StartPos", strStartFrom);
		xmlInputObj.appendTagAndValue("NoOfRecordsToFetch",
				strNoOfRecordsToFetch);
		xmlInputObj.appendTagAndValue("OrderBy", strOrderBy);
		xmlInputObj.appendTagAndValue("SortOrder", strSortOrder);
		xmlInputObj.appendTagAndValue("DataAlsoFlag", strDataAlsoFlag);
		xmlInputObj.appendTagAndValue("PreviousRefIndex",
				strPrevRefIndex);
		xmlInputObj.appendTagAndValue("LastRefField", strLastRefField);
		xmlInputObj.appendTagAndValue("RefOrderBy", strRefOrderBy);
		xmlInputObj.appendTagAndValue("RefSortOrder", strRefSortOrder);
		xmlInputObj.appendTagAndValue("NoOfReferenceToFetch",
				strNoOfRefToFetch);
		xmlInputObj.appendTagAndValue("DocumentType", strDocumentType);
		xmlInputObj.appendTagAndValue("RecursiveFlag", strRecursiveFlag);
		xmlInputObj.appendTagAndValue("ThumbnailAlsoFlag",
				strThumbnailAlsoFlag);
		xmlInputObj.appendEndCallName("NGOGetDocumentListExt", "Input");

		DMSInterface objDMS = new DMSImpl();
		String out = objDMS.getDocumentList(xmlInputObj.toString(),
				servletSession);

		// The encoding used for decompression comes from the cabinet configuration key "Encoding".
		// UTF-8 is the default when the cabinet has no value.
		String strEncoding = "UTF-8";
		strEncoding = WDCabinetList.getConfValue(strEngineName, "Encoding",
				"UTF-8");

		// If DeCompressData throws IOException, out keeps the response exactly as received from
		// getDocumentList.
		try {
			out = WDUtility.DeCompressData(out, strEncoding);
		} catch (IOException ex) {

		}
		return out;
	}

	public static String copyDocument( HttpSession servletSession, 
			String strEngineName, String strUserDBId,
			String strDocumentList, String strDestFolderIndex,
			String strNameLength, String strCreationDateTime,
			String strDataAlsoFlag) {
		WFInputXml xmlInputObj = new WFInputXml();
		xmlInputObj.appendStartCallName("NGOCopyDocumentExt", "Input");
		xmlInputObj.appendTagAndValue("CabinetName", strEngineName);
		xmlInputObj.appendTagAndValue("UserDBId", strUserDBId);
		xmlInputObj.appendTagAndValue("DestFolderIndex",
				strDestFolderIndex);
		xmlInputObj.appendTagAndValue("DataAlsoFlag", strDataAlsoFlag);
		xmlInputObj.appendTagAndValue("NameLength", strNameLength);
		xmlInputObj.appendTagAndValue("CurrentDateTime",
				strCreationDateTime);
		xmlInputObj.appendTagAndValue("Documents", strDocumentList);
		xmlInputObj.appendEndCallName("NGOCopyDocumentExt", "Input");
		DMSInterface objDMS = new DMSImpl();
		String out = objDMS.copyDocument(xmlInputObj.toString(),
				servletSession);
		return out;
	}

	public static String changeDocumentProperty(
			HttpSession servletSession, 
			String strEngineName, String strUserDBId, String groupIndex,
			String nDocumentIndex, String nNoOfPages, String strDocumentName,
			String strOwner, String strAccessDateTime,
			String strExpiryDateTime, String cVersionFlag, String cAccessType,
			String cDocumentType, String nCreatedByApp, String nDocumentSize,
			String strCreatedByAppName, String strDocImageIndex,
			String strTextImageIndex, String cEnableLog,
			String strODMADocumentIndex, String cDocumentLock, String strComment,
			String strDocumentAuthor, String cFTSFlag, String cDocStatus,
			String strFinalizedBy, String strFinalizedDateTime,
			String strLoginUserRights, String keywordPropList,
			String dataDefList, String globIdList, String versionComment,
			String sParentFolderIndex, String sRetainAnnotations) {
		WFInputXml xmlInputObj = new WFInputXml();
		xmlInputObj.appendStartCallName("NGOChangeDocumentProperty", "Input");
		xmlInputObj.appendTagAndValue("CabinetName", strEngineName);
		xmlInputObj.appendTagAndValue("UserDBId", strUserDBId);
		xmlInputObj.appendTagAndValue("GroupIndex", groupIndex);
		// Every per-document property goes inside the Document element.
		xmlInputObj.appendTagStart("Document");
		xmlInputObj.appendTagAndValue("DocumentIndex", nDocumentIndex);
		xmlInputObj.appendTagAndValue("NoOfPages", nNoOfPages);
		xmlInputObj.appendTagAndValue("DocumentName", strDocumentName);
		xmlInputObj.appendTagAndValue("Owner", strOwner);
		xmlInputObj
				.appendTagAndValue("AccessDateTime", strAccessDateTime);
		xmlInputObj
				.appendTagAndValue("ExpiryDateTime", strExpiryDateTime);
		xmlInputObj.appendTagAndValue("VersionFlag", cVersionFlag);
		xmlInputObj.appendTagAndValue("AccessType", cAccessType);
		xmlInputObj.appendTagAndValue("DocumentType", cDocumentType);
		xmlInputObj.appendTagAndValue("CreatedByApp", nCreatedByApp);
		xmlInputObj.appendTagAndValue("CreatedByAppName",
				strCreatedByAppName);
		xmlInputObj.appendTagAndValue("ISIndex", strDocImageIndex);
		xmlInputObj.appendTagAndValue("TextISIndex", strTextImageIndex);
		xmlInputObj.appendTagAndValue("DocumentSize", nDocumentSize);
		xmlInputObj.appendTagAndValue("ODMADocumentIndex",
				strODMADocumentIndex);
		xmlInputObj.appendTagAndValue("EnableLog", cEnableLog);
		xmlInputObj.appendTagAndValue("DocumentLock", cDocumentLock);
		xmlInputObj.appendTagAndValue("Comment", strComment);
		xmlInputObj.appendTagAndValue("Author", strDocumentAuthor);
		xmlInputObj.appendTagAndValue("FTSFlag", cFTSFlag);
		xmlInputObj.appendTagAndValue("DocStatus", cDocStatus);
		xmlInputObj.appendTagAndValue("FinalizedBy", strFinalizedBy);
		xmlInputObj.appendTagAndValue("FinalizedDateTime",
				strFinalizedDateTime);
		xmlInputObj.appendTagAndValue("LoginUserRights",
				strLoginUserRights);
		xmlInputObj.appendTagAndValue("Keywords", keywordPropList);
		xmlInputObj.appendTagAndValue("GlobalIndexes", globIdList);
		xmlInputObj.appendTagAndValue("DataDefinition", dataDefList);
		xmlInputObj.appendTagAndValue("RetainAnnotation",
				sRetainAnnotations);
		xmlInputObj.appendTagEnd("Document");
		// VersionComment and ParentFolderIndex are written after the Document element is closed,
		// as siblings of it under the call element.
		xmlInputObj.appendTagAndValue("VersionComment", versionComment);
		xmlInputObj.appendTagAndValue("ParentFolderIndex",
				sParentFolderIndex);
		xmlInputObj.appendEndCallName("NGOChangeDocumentProperty", "Input");
		DMSInterface objDMS = new DMSImpl();
		String out = objDMS.changeDocumentProperty(
				xmlInputObj.toString(), servletSession);
		return out;
	}

	public static String getFolderProperty(HttpSession servletSession,
			String strEngineName, String strSessionId, String strFolderIndex,
			String strDataAlsoFlag) {

		WFInputXml xmlInputObj = new WFInputXml();
		xmlInputObj.appendStartCallName("NGOGetFolderProperty", "Input");
		xmlInputObj.appendTagAndValue("CabinetName", strEngineName);
		xmlInputObj.appendTagAndValue("UserDBId", strSessionId);
		xmlInputObj.appendTagAndValue("FolderIndex", strFolderIndex);
		xmlInputObj.appendTagAndValue("DataAlsoFlag", strDataAlsoFlag);
		xmlInputObj.appendEndCallName("NGOGetFolderProperty", "Input");
		DMSInterface objDMS = new DMSImpl();
		String folderProperty = objDMS.getFolderProperty(
				xmlInputObj.toString(), servletSession);
		return folderProperty;
	}

	public static String NGOgetDataDefIdForName(
			HttpSession servletSession, 
			String strEngineName, String strSessionId, String strDataDefName) {
		WFInputXml xmlInputObj = new WFInputXml();
		xmlInputObj.appendStartCallName("NGOGetDataDefIdForName", "Input");
		xmlInputObj.appendTagAndValue("CabinetName", strEngineName);
		xmlInputObj.appendTagAndValue("UserDBId", strSessionId);
		xmlInputObj.appendTagAndValue("DataDefName", strDataDefName);
		xmlInputObj.appendEndCallName("NGOGetDataDefIdForName", "Input");
		DMSInterface objDMS = new DMSImpl();
		String getDataDefIdForName = objDMS.getDataDefIdForName(
				xmlInputObj.toString(), servletSession);
		return getDataDefIdForName;
	}

	public static String NGOGetDataDefProperty(HttpSession servletSession,
			String strEngineName, String strSessionId, String dataDefIndex) {
		WFInputXml xmlInputObj = new WFInputXml();
		xmlInputObj.appendStartCallName("NGOGetDataDefProperty", "Input");
		xmlInputObj.appendTagAndValue("CabinetName", strEngineName);
		xmlInputObj.appendTagAndValue("UserDBId", strSessionId);
		xmlInputObj.appendTagAndValue("DataDefIndex", dataDefIndex);
		xmlInputObj.appendEndCallName("NGOGetDataDefProperty", "Input");
		DMSInterface objDMS = new DMSImpl();
		String outXml = objDMS.getDataDefProperty(xmlInputObj.toString(),
				servletSession);
		return outXml;
	}

	public static String NGOChangeFolderProperty(
			HttpSession servletSession, 
			String strEngineName, String strSessionId, String nFolderIndex,
			String strFolderName, String nNameLength, String strAccessDateTime,
			String strAccessType, String nImageVolIndex, String cVersionFlag,
			String strComment, String cFinalizedFlag, String owner,
			String cDuplicatName, String cLogGeneration, String strEnableFTSFlag,
			String cFolderLock, String strLockByUser, String strMappedDirectory,
			String dataDefList) {

		WFInputXml xmlInputObj = new WFInputXml();
		xmlInputObj.appendStartCallName("NGOChangeFolderProperty", "Input");
		xmlInputObj.appendTagAndValue("CabinetName", strEngineName);
		xmlInputObj.appendTagAndValue("UserDBId", strSessionId);
		// The folder attributes are grouped inside the Folder element, and DataDefinition is its
		// last child.
		xmlInputObj.appendTagStart("Folder");
		xmlInputObj.appendTagAndValue("FolderIndex", nFolderIndex);
		xmlInputObj.appendTagAndValue("FolderName", strFolderName);
		xmlInputObj.appendTagAndValue("NameLength", nNameLength);
		xmlInputObj.appendTagAndValue("EnableFTSFlag",
				strEnableFTSFlag);
		xmlInputObj
				.appendTagAndValue("AccessDateTime", strAccessDateTime);
		xmlInputObj.appendTagAndValue("AccessType", strAccessType);
		xmlInputObj.appendTagAndValue("ImageVolumeIndex", nImageVolIndex);
		xmlInputObj.appendTagAndValue("FolderLock", cFolderLock);
		xmlInputObj.appendTagAndValue("LockByUser", strLockByUser);
		xmlInputObj.appendTagAndValue("MappedDirectory",
				strMappedDirectory);
		xmlInputObj.appendTagAndValue("VersionFlag", cVersionFlag);
		xmlInputObj.appendTagAndValue("Comment", strComment);
		xmlInputObj.appendTagAndValue("FinalizedFlag", cFinalizedFlag);
		xmlInputObj.appendTagAndValue("Owner", owner);
		xmlInputObj.appendTagAndValue("DataDefinition", dataDefList);
		xmlInputObj.appendTagEnd("Folder");
		xmlInputObj.appendEndCallName("NGOChangeFolderProperty", "Input");
		DMSInterface objDMS = new DMSImpl();
		String outXml = objDMS.changeFolderProperty(xmlInputObj
				.toString(), servletSession);
		return outXml;

	}

	/**
	 * Lists data definitions with the same PreviousIndex and LastSortField paging used by the
	 * other list calls.
	 */
	public static String NGOGetDataDefList(HttpSession servletSession,
			String strEngineName, String strSessionId, String orderBy,
			String sortOrder, String prevIndex, String lastSortField,
			String noOfRecordsToFetch, String type, String groupId) {
		WFInputXml xmlInputObj = new WFInputXml();
		xmlInputObj.appendStartCallName("NGOGetDataDefListExt", "Input");
		xmlInputObj.appendTagAndValue("CabinetName", strEngineName);
		xmlInputObj.appendTagAndValue("UserDBId", strSessionId);
		xmlInputObj.appendTagAndValue("OrderBy", orderBy);
		xmlInputObj.appendTagAndValue("SortOrder", sortOrder);
		xmlInputObj.appendTagAndValue("PreviousIndex", prevIndex);
		xmlInputObj.appendTagAndValue("LastSortField", lastSortField);
		xmlInputObj.appendTagAndValue("NoOfRecordsToFetch",
				noOfRecordsToFetch);
		xmlInputObj.appendTagAndValue("Type", type);
		xmlInputObj.appendTagAndValue("GroupId", groupId);
		xmlInputObj.appendEndCallName("NGOGetDataDefListExt", "Input");
		DMSInterface objDMS = new DMSImpl();
		String outXml = objDMS.getDataDefList(xmlInputObj.toString(),
				servletSession);
		return outXml;
	}

	public static String NGOGetGlobalIndexList(HttpSession servletSession, 
			String strEngineName, String strSessionId, String IndexFlag,
			String IndexType, String startPos, String noOfRecordsToFetch) {
		WFInputXml xmlInputObj = new WFInputXml();
		xmlInputObj.appendStartCallName("NGOGetGlobalIndexList", "Input");
		xmlInputObj.appendTagAndValue("CabinetName", strEngineName);
		xmlInputObj.appendTagAndValue("UserDBId", strSessionId);
		xmlInputObj.appendTagAndValue("IndexFlag", IndexFlag);
		xmlInputObj.appendTagAndValue("IndexType", IndexType);
		xmlInputObj.appendTagAndValue("StartPos", startPos);
		xmlInputObj.appendTagAndValue("NoOfRecordsToFetch",
				noOfRecordsToFetch);
		xmlInputObj.appendEndCallName("NGOGetGlobalIndexList", "Input");
		DMSInterface objDMS = new DMSImpl();
		String outXml = objDMS.getGlobalIndexList(xmlInputObj.toString(),
				servletSession);
		return outXml;
	}

	public static String NGOGetPickList(HttpSession servletSession,
			String strEngineName, String strSessionId, String dataDefIndex,
			String objectType, String fieldIndex, String prefixstring,
			String startFrom, String noOfRecordsToFetch) {
		WFInputXml xmlInputObj = new WFInputXml();
		xmlInputObj.appendStartCallName("NGOPickList", "Input");
		xmlInputObj.appendTagAndValue("CabinetName", strEngineName);
		xmlInputObj.appendTagAndValue("UserDBId", strSessionId);
		xmlInputObj.appendTagAndValue("DataDefIndex", dataDefIndex);
		xmlInputObj.appendTagAndValue("ObjectType", objectType);
		xmlInputObj.appendTagAndValue("FieldIndex", fieldIndex);
		xmlInputObj.appendTagAndValue("Prefixstring", prefixstring);
		xmlInputObj.appendTagAndValue("StartFrom", startFrom);
		xmlInputObj.appendTagAndValue("NoOfRecordsToFetch",
				noOfRecordsToFetch);
		xmlInputObj.appendEndCallName("NGOPickList", "Input");
		DMSInterface objDMS = new DMSImpl();
		String outXml = objDMS.getPickList(xmlInputObj.toString(),
				servletSession);
		return outXml;
	}

	public static String NGOGetKeyWordsListExt(HttpSession servletSession,
			String strEngineName, String strSessionId, String groupIndex,
			String authorizationFlag, String queryOnName, String orderBy,
			String sortOrder, String prevIndex, String lastSortField,
			String noOfRecordsToFetch) {
		WFInputXml xmlInputObj = new WFInputXml();
		xmlInputObj.appendStartCallName("NGOGetKeywordsListExt", "Input");
		xmlInputObj.appendTagAndValue("CabinetName", strEngineName);
		xmlInputObj.appendTagAndValue("UserDBId", strSessionId);
		xmlInputObj.appendTagAndValue("GroupIndex", groupIndex);
		xmlInputObj.appendTagAndValue("AuthorizationFlag",
				authorizationFlag);
		xmlInputObj.appendTagAndValue("QueryOnName", queryOnName);
		xmlInputObj.appendTagAndValue("OrderBy", orderBy);
		xmlInputObj.appendTagAndValue("SortOrder", sortOrder);
		xmlInputObj.appendTagAndValue("PreviousIndex", prevIndex);
		xmlInputObj.appendTagAndValue("LastSortField", lastSortField);
		xmlInputObj.appendTagAndValue("NoOfRecordsToFetch",
				noOfRecordsToFetch);
		xmlInputObj.appendEndCallName("NGOGetKeywordsListExt", "Input");
		DMSInterface objDMS = new DMSImpl();
		String outXml = objDMS.getKeywordList(xmlInputObj.toString(),
				servletSession);
		return outXml;
	}

	public static String NGOGetAllKeyWordFromDictExt(
			HttpSession servletSession, 
			String strEngineName, String strSessionId, String groupIndex,
			String authorizationFlag, String queryOnName, String orderBy,
			String sortOrder, String prevIndex, String lastSortField,
			String noOfRecordsToFetch) {
		WFInputXml xmlInputObj = new WFInputXml();
		xmlInputObj.appendStartCallName("NGOGetAllKeyWordFromDictExt",
				"Input");
		xmlInputObj.appendTagAndValue("CabinetName", strEngineName);
		xmlInputObj.appendTagAndValue("UserDBId", strSessionId);
		xmlInputObj.appendTagAndValue("GroupIndex", groupIndex);
		xmlInputObj.appendTagAndValue("AuthorizationFlag",
				authorizationFlag);
		xmlInputObj.appendTagAndValue("QueryOnName", queryOnName);
		xmlInputObj.appendTagAndValue("OrderBy", orderBy);
		xmlInputObj.appendTagAndValue("SortOrder", sortOrder);
		xmlInputObj.appendTagAndValue("PreviousIndex", prevIndex);
		xmlInputObj.appendTagAndValue("LastSortField", lastSortField);
		xmlInputObj.appendTagAndValue("NoOfRecordsToFetch",
				noOfRecordsToFetch);
		xmlInputObj.appendEndCallName("NGOGetAllKeyWordFromDictExt",
				"Input");
		DMSInterface objDMS = new DMSImpl();
		// This call goes through getKeywordList, the same DMS method as NGOGetKeyWordsListExt;
		// only the call name in the XML differs.
		String outXml = objDMS.getKeywordList(xmlInputObj.toString(),
				servletSession);
		return outXml;
	}

	public static String NGOGetUserListExt(HttpSession servletSession,
			String strEngineName, String strSessionId, String groupIndex,
			String orderBy, String sortOrder, String prevIndex,
			String lastSortField, String noOfRecordsToFetch, String gpIdsToExclude) {
		WFInputXml xmlInputObj = new WFInputXml();
		xmlInputObj.appendStartCallName("NGOGetUserListExt", "Input");
		xmlInputObj.appendTagAndValue("CabinetName", strEngineName);
		xmlInputObj.appendTagAndValue("UserDBId", strSessionId);
		xmlInputObj.appendTagAndValue("GroupIndex", groupIndex);
		xmlInputObj.appendTagAndValue("OrderBy", orderBy);
		xmlInputObj.appendTagAndValue("SortOrder", sortOrder);
		xmlInputObj.appendTagAndValue("PreviousIndex", prevIndex);
		xmlInputObj.appendTagAndValue("LastSortField", lastSortField);
		xmlInputObj.appendTagAndValue("NoOfRecordsToFetch",
				noOfRecordsToFetch);
		xmlInputObj.appendTagAndValue("ExcludeGroupList", gpIdsToExclude);
		xmlInputObj.appendEndCallName("NGOGetUserListExt", "Input");
		DMSInterface objDMS = new DMSImpl();
		String outXml = objDMS.getUserList(xmlInputObj.toString(),
				servletSession);
		return outXml;
	}

	public static String NGOGetGroupListExt(HttpSession servletSession,
			String strEngineName, String strSessionId, String userIndex,
			String orderBy, String sortOrder, String previousIndex,
			String lastSortField, String noOfRecordsToFetch, String mainGroupIndex) {

		WFInputXml inputXml = new WFInputXml();
		inputXml.appendStartCallName("NGOGetGroupListExt", "Input");
		inputXml.appendTagAndValue("CabinetName", strEngineName);
		inputXml.appendTagAndValue("UserDBId", strSessionId);
		inputXml.appendTagAndValue("UserIndex", userIndex);
		inputXml.appendTagAndValue("OrderBy", orderBy);
		inputXml.appendTagAndValue("SortOrder", sortOrder);
		inputXml.appendTagAndValue("PreviousIndex", previousIndex);
		inputXml.appendTagAndValue("LastSortField", lastSortField);
		inputXml
				.appendTagAndValue("NoOfRecordsToFetch", noOfRecordsToFetch);
		inputXml.appendTagAndValue("MainGroupIndex", mainGroupIndex);
		inputXml.appendEndCallName("NGOGetGroupListExt", "Input");

		DMSInterface objDMS = new DMSImpl();
		String outXml = objDMS.getGroupList(inputXml.toString(),
				servletSession);

		return outXml;
	}

	/**
	 * Builds one DataDefCriteria fragment without any call wrapper. It is meant to be concatenated
	 * into the DataDefCriterion value of a search request.
	 */
	public static String getDataDefCriteriaXml(String dataDefIndex,
			String indexId, String op, String indexValue, String joinCondition) {
		WFInputXml xmlInputObj = new WFInputXml();
		xmlInputObj.appendTagAndValue("DataDefIndex", dataDefIndex);
		xmlInputObj.appendTagAndValue("IndexId", indexId);
		xmlInputObj.appendTagAndValue("Operator", op);
		xmlInputObj.appendTagAndValue("IndexValue", indexValue);
		xmlInputObj.appendTagAndValue("JoinCondition", joinCondition);
		return "<DataDefCriteria>" + xmlInputObj.toString()
				+ "</DataDefCriteria>";
	}

	/**
	 * Builds one GlobalIndexCriteria fragment for the GlobalIndexCriterion value of a document
	 * search.
	 */
	public static String getGlobIdCriteriaXml(String indexType, String indexId,
			String op, String indexValue, String joinCondition) {
		WFInputXml xmlInputObj = new WFInputXml();
		// Date-typed values are normalised before they are written, so "12/31/2023" is sent as
		// "2023-12-31" when indexType is "D".
		indexValue = getConvertDate(indexType, indexValue);
		xmlInputObj.appendTagAndValue("IndexType", indexType);
		xmlInputObj.appendTagAndValue("IndexId", indexId);
		xmlInputObj.appendTagAndValue("Operator", op);
		xmlInputObj.appendTagAndValue("IndexValue", indexValue);
		xmlInputObj.appendTagAndValue("JoinCondition", joinCondition);
		return "<GlobalIndexCriteria>" + xmlInputObj.toString()
				+ "</GlobalIndexCriteria>";
	}

	/**
	 * Every criterion is forwarded as given. Date range and size arguments must already be in the
	 * form the DMS expects, apart from global-index values normalised by getGlobIdCriteriaXml.
	 */
	public static String NGOSearchDocumentExt(HttpSession servletSession,
			String strEngineName, String strSessionId, String lookInFolderList,
			String cAddSubFolderFlag, String strName, String strOwner,
			String cRankFlag, String searchText, String cVersionFlag,
			String strCreatedDateTimeCriteria, String strExpiryDateTimeCriteria,
			String strAccessDateTimeCriteria,
			String strRevisedDateTimeCriteria, String dataDefIdList,
			String dataDefCriterion, String nSearchScope,
			String strPrevFolderList, String searchOnAlias, String keywordList,
			String globIdCriteriaList, String referenceFlag, String sortOrder,
			String groupIndex, String startFrom, String noOfRecordsToFetch,
			String nOrderBy, String cDocumentType, String strDocumentSizeCriteria,
			String strNoOfPagesCriteria, String strCreatedByAppName,
			String strCheckOutStatus, String totalhitcount,
			String strCheckOutBy, String objectTypelist, String dataAlsoFlag,
			String documentsize, String createdbyappname, String strAuthor,
			String strAnnotationFlag, String strLinkDocFlag) {
		WFInputXml xmlInputObj = new WFInputXml();
		xmlInputObj.appendStartCallName("NGOSearchDocumentExt", "Input");
		xmlInputObj.appendTagAndValue("CabinetName", strEngineName);
		xmlInputObj.appendTagAndValue("UserDBId", strSessionId);
		xmlInputObj.appendTagAndValue("SearchText", searchText);
		xmlInputObj.appendTagAndValue("Rank", cRankFlag);
		xmlInputObj.appendTagAndValue("SearchOnPreviousVersions", cVersionFlag);
		// This single-argument call takes lookInFolderList as ready-made XML. The caller must pass
		// the complete element, because no tag name is added here.
		xmlInputObj.appendTagAndValue(lookInFolderList);
		xmlInputObj.appendTagAndValue("IncludeSubFolder", cAddSubFolderFlag);
		xmlInputObj.appendTagAndValue("Name", strName);
		xmlInputObj.appendTagAndValue("Owner", strOwner);
		xmlInputObj.appendTagAndValue("CreationDateRange",
				strCreatedDateTimeCriteria);
		xmlInputObj.appendTagAndValue("ExpiryDateRange",
				strExpiryDateTimeCriteria);
		xmlInputObj.appendTagAndValue("AccessDateRange",
				strAccessDateTimeCriteria);
		xmlInputObj.appendTagAndValue("RevisedDateRange",
				strRevisedDateTimeCriteria);
		xmlInputObj.appendTagAndValue("DataDefinitions", dataDefIdList);
		xmlInputObj.appendTagAndValue("DataDefCriterion", dataDefCriterion);
		xmlInputObj.appendTagAndValue("SearchScope", nSearchScope);
		xmlInputObj.appendTagAndValue("PreviousList", strPrevFolderList);
		xmlInputObj.appendTagAndValue("SearchOnAlias", searchOnAlias);
		xmlInputObj.appendTagAndValue("Keywords", keywordList);
		xmlInputObj.appendTagAndValue("GlobalIndexCriterion",
				globIdCriteriaList);
		xmlInputObj.appendTagAndValue("ReferenceFlag", referenceFlag);
		xmlInputObj.appendTagAndValue("SortOrder", sortOrder);
		xmlInputObj.appendTagAndValue("GroupIndex", groupIndex);
		xmlInputObj.appendTagAndValue("StartFrom", startFrom);
		xmlInputObj.appendTagAndValue("NoOfRecordsToFetch",
				noOfRecordsToFetch);
		xmlInputObj.appendTagAndValue("OrderBy", nOrderBy);
		xmlInputObj.appendTagAndValue("DocumentType", cDocumentType);
		xmlInputObj.appendTagAndValue("DocumentSizeCriteria",
				strDocumentSizeCriteria);
		xmlInputObj.appendTagAndValue("NoOfPagesCriteria",
				strNoOfPagesCriteria);
		xmlInputObj.appendTagAndValue("CreatedByAppName",
				strCreatedByAppName);
		xmlInputObj.appendTagAndValue("CheckOutStatus", strCheckOutStatus);
		xmlInputObj.appendTagAndValue("MaximumHitCountFlag",
				totalhitcount);
		xmlInputObj.appendTagAndValue("CheckOutByUser", strCheckOutBy);
		xmlInputObj.appendTagAndValue("ObjectTypes", objectTypelist);
		xmlInputObj.appendTagAndValue("DataAlsoFlag", dataAlsoFlag);
		xmlInputObj.appendTagAndValue("DocumentSizeCriteria",
				documentsize);
		xmlInputObj.appendTagAndValue("CreatedByAppName", createdbyappname);
		xmlInputObj.appendTagAndValue("Author", strAuthor);
		xmlInputObj.appendTagAndValue("AnnotationFlag",
				strAnnotationFlag);
		xmlInputObj.appendTagAndValue("LinkDocFlag", strLinkDocFlag);
		xmlInputObj.appendEndCallName("NGOSearchDocumentExt", "Input");
		DMSInterface objDMS = new DMSImpl();
		String outXml = objDMS.SearchDocument(xmlInputObj.toString(),
				servletSession);
		return outXml;
	}

	public static String NGOSearchFolder(HttpSession servletSession,
			String strEngineName, String strSessionId, String lookInFolderList,
			String cAddSubFolderFlag, String strName, String strOwner,
			String strCreatedDateTimeCriteria, String strExpiryDateTimeCriteria,
			String strAccessDateTimeCriteria,
			String strRevisedDateTimeCriteria, String dataDefIdList,
			String dataDefCriterion, String nSearchScope,
			String strPrevFolderList, String referenceFlag, String startFrom,
			String noOfRecordsToFetch, String nOrderBy, String sortOrder,
			String maxCount, String strFolderType) {
		WFInputXml xmlInputObj = new WFInputXml();
		xmlInputObj.appendStartCallName("NGOSearchFolder", "Input");
		xmlInputObj.appendTagAndValue("CabinetName", strEngineName);
		xmlInputObj.appendTagAndValue("UserDBId", strSessionId);
		// As in the document search, lookInFolderList must already be a complete XML element.
		xmlInputObj.appendTagAndValue(lookInFolderList);
		xmlInputObj.appendTagAndValue("IncludeSubFolder", cAddSubFolderFlag);
		xmlInputObj.appendTagAndValue("Name", strName);
		xmlInputObj.appendTagAndValue("Owner", strOwner);
		xmlInputObj.appendTagAndValue("CreationDateRange",
				strCreatedDateTimeCriteria);
		xmlInputObj.appendTagAndValue("ExpiryDateRange",
				strExpiryDateTimeCriteria);
		xmlInputObj.appendTagAndValue("AccessDateRange",
				strAccessDateTimeCriteria);
		xmlInputObj.appendTagAndValue("RevisedDateRange",
				strRevisedDateTimeCriteria);
		xmlInputObj.appendTagAndValue("DataDefinitions", dataDefIdList);
		xmlInputObj.appendTagAndValue("DataDefCriterion", dataDefCriterion);
		xmlInputObj.appendTagAndValue("SearchScope", nSearchScope);
		xmlInputObj.appendTagAndValue("PreviousList", strPrevFolderList);
		xmlInputObj.appendTagAndValue("ReferenceFlag", referenceFlag);
		xmlInputObj.appendTagAndValue("SortOrder", sortOrder);
		xmlInputObj.appendTagAndValue("StartFrom", startFrom);
		xmlInputObj.appendTagAndValue("NoOfRecordsToFetch",
				noOfRecordsToFetch);
		xmlInputObj.appendTagAndValue("OrderBy", nOrderBy);
		xmlInputObj.appendTagAndValue("MaximumHitCountFlag", maxCount);
		xmlInputObj.appendTagAndValue("FolderType", strFolderType);
		xmlInputObj.appendEndCallName("NGOSearchFolder", "Input");
		DMSInterface objDMS = new DMSImpl();
		String outXml = objDMS.SearchFolder(xmlInputObj.toString(),
				servletSession);
		return outXml;
	}

	/**
	 * Rewrites a date search value of type "D" from month/day/year into year-month-day. Any other
	 * type returns the value untouched. strType must be non-null, and strValue must be non-null
	 * when the type is "D".
	 */
	private static String getConvertDate(String strType, String strValue) {
		String strYear, strMonth, strDate;
		StringTokenizer strToken;
		int i;
		boolean bChange;

		bChange = false;

		strMonth = "";
		strDate = "";
		strYear = "";
		// The type is compared case-insensitively, so "d" is also treated as a date.
		if (strType.equalsIgnoreCase("D")) {
			// A time part after the first space is dropped before tokenizing. For example,
			// "12/31/2023 10:00" is reduced to "12/31/2023".
			int index = strValue.trim().indexOf(" ");
			if (index != -1) {
				strValue = strValue.substring(0, index);
			}

			// Both '-' and '/' separate the parts, so "12-31-2023" and "12/31/2023" are read the
			// same way.
			strToken = new StringTokenizer(strValue, "-/");
			for (i = 1; strToken.hasMoreTokens(); i++) {
				if (i == 1) {
					strMonth = strToken.nextToken();
					// A first part longer than two characters means the value is not month-first.
					// The loop stops with bChange still false, so only the time-stripped value is
					// returned.
					if (strMonth.length() > 2) {
						break;
					}
				} else if (i == 2) {
					strDate = strToken.nextToken();
					// A second part longer than two characters likewise leaves the value
					// unconverted.
					if (strDate.length() > 2) {
						break;
					}
				} else if (i == 3) {
					strYear = strToken.nextToken();
					// The value is reordered only when the year has at least three characters.
					// "12/31/2023" becomes "2023-12-31", while "12/31/23" is returned as
					// "12/31/23".
					if (strYear.length() >= 3) {
						bChange = true;
					}
					break;
				}
			}
			// month/date/year becomes year-month-date
			if (bChange) {
				strValue = strYear + "-" + strMonth + "-" + strDate;
			}
			return strValue;
		} else {
			return strValue;
		}
	}
	
	/**
	 * Returns the raw DMS response for one document, optionally with its data fields and thumbnail
	 * according to the flags.
	 */
	public static String getDocumentProperty(HttpSession servletSession, String strEngineName,
			String strSessionId, String strCurrentDateTime,
			String strDocumentIndex, String strParentFolderIndex,
			String strVersionNo, String strDataAlsoFlag,
			String strThumbNailAlsoFlag) {
		WFInputXml xmlInputObj = new WFInputXml();
		xmlInputObj.appendStartCallName("NGOGetDocumentProperty", "Input");
		xmlInputObj.appendTagAndValue("CabinetName", strEngineName);
		xmlInputObj.appendTagAndValue("UserDBId", strSessionId);
		xmlInputObj.appendTagAndValue("CurrentDateTime",
				strCurrentDateTime);
		xmlInputObj.appendTagAndValue("DocumentIndex", strDocumentIndex);
		xmlInputObj.appendTagAndValue("ParentFolderIndex",
				strParentFolderIndex);
		xmlInputObj.appendTagAndValue("VersionNo", strVersionNo);
		xmlInputObj.appendTagAndValue("DataAlsoFlag", strDataAlsoFlag);
		xmlInputObj.appendTagAndValue("ThumbNailAlsoFlag",
				strThumbNailAlsoFlag);
		xmlInputObj.appendEndCallName("NGOGetDocumentProperty", "Input");
		DMSInterface objDMS = new DMSImpl();
		String document = objDMS.getDocumentProperty(
				xmlInputObj.toString(), servletSession);
		return document;
	}

	/**
	 * strDocumentIndex is written as the Documents value. Callers pass the Document fragments
	 * built by getCheckinCheckoutIndexList here.
	 */
	public static String NGOCheckInCheckOutExt(HttpSession servletSession,
			String strEngineName, String strSessionId,
			String strCurrentDateTime, String strLimitCount,
			String strCheckInOutFlag, String strSupAnnotVersion,
			String strDocumentIndex) {
		WFInputXml xmlInputObj = new WFInputXml();
		xmlInputObj.appendStartCallName("NGOCheckinCheckoutExt", "Input");
		xmlInputObj.appendTagAndValue("CabinetName", strEngineName);
		xmlInputObj.appendTagAndValue("UserDBId", strSessionId);
		xmlInputObj.appendTagAndValue("CurrentDateTime",
				strCurrentDateTime);
		xmlInputObj.appendTagAndValue("LimitCount", strLimitCount);
		xmlInputObj.appendTagAndValue("CheckInOutFlag", strCheckInOutFlag);
		xmlInputObj.appendTagAndValue("SupAnnotVersion",
				strSupAnnotVersion);
		xmlInputObj.appendTagAndValue("Documents", strDocumentIndex);
		xmlInputObj.appendEndCallName("NGOCheckinCheckoutExt", "Input");
		DMSInterface objDMS = new DMSImpl();
		String document = objDMS.CheckInCheckOutExt(xmlInputObj
				.toString(), servletSession);
		return document;
	}

	/**
	 * Builds one Document element for the Documents value of a check-in or check-out request. The
	 * caller concatenates one such element per document.
	 */
	public static String getCheckinCheckoutIndexList(String documentIndex,
			String ISIndex, String versionComment, String documentType,
			String noOfPages, String documentSize, String createdByAppName) {
		WFInputXml xmlInputObj = new WFInputXml();

		xmlInputObj.appendTagStart("Document");
		xmlInputObj.appendTagAndValue("DocumentIndex", documentIndex);
		xmlInputObj.appendTagAndValue("ISIndex", ISIndex);
		xmlInputObj.appendTagAndValue("VersionComment", versionComment);
		xmlInputObj.appendTagAndValue("DocumentType", documentType);
		xmlInputObj.appendTagAndValue("NoOfPages", noOfPages);
		xmlInputObj.appendTagAndValue("DocumentSize", documentSize);
		xmlInputObj.appendTagAndValue("CreatedByAppName",
				createdByAppName);
		xmlInputObj.appendTagEnd("Document");

		return xmlInputObj.toString();
	}

	/**
	 * Same as the overload above, with an added Comment element after CreatedByAppName.
	 */
	public static String getCheckinCheckoutIndexList(String documentIndex,
			String ISIndex, String versionComment, String documentType,
			String noOfPages, String documentSize, String createdByAppName,
			String comment) {
		WFInputXml xmlInputObj = new WFInputXml();

		xmlInputObj.appendTagStart("Document");
		xmlInputObj.appendTagAndValue("DocumentIndex", documentIndex);
		xmlInputObj.appendTagAndValue("ISIndex", ISIndex);
		xmlInputObj.appendTagAndValue("VersionComment", versionComment);
		xmlInputObj.appendTagAndValue("DocumentType", documentType);
		xmlInputObj.appendTagAndValue("NoOfPages", noOfPages);
		xmlInputObj.appendTagAndValue("DocumentSize", documentSize);
		xmlInputObj.appendTagAndValue("CreatedByAppName",
				createdByAppName);
		xmlInputObj.appendTagAndValue("Comment", comment);
		xmlInputObj.appendTagEnd("Document");

		return xmlInputObj.toString();
	}

	/**
	 * Uses the same call name as NGOCheckInCheckOutExt, but adds VolumeIndex and FilePath. The
	 * request is routed to checkInNewVersion instead of CheckInCheckOutExt.
	 */
	public static String CheckInNewVersion(HttpSession servletSession,
			String strEngineName, String strSessionId,
			String strCurrentDateTime, String strLimitCount,
			String strCheckInOutFlag, String strSupAnnotVersion,
			String strDocumentIndex, String strVolumeIndex, String strFilePath) {
		WFInputXml xmlInputObj = new WFInputXml();
		xmlInputObj.appendStartCallName("NGOCheckinCheckoutExt", "Input");
		xmlInputObj.appendTagAndValue("CabinetName", strEngineName);
		xmlInputObj.appendTagAndValue("UserDBId", strSessionId);
		xmlInputObj.appendTagAndValue("CurrentDateTime",
				strCurrentDateTime);
		xmlInputObj.appendTagAndValue("LimitCount", strLimitCount);
		xmlInputObj.appendTagAndValue("CheckInOutFlag", strCheckInOutFlag);
		xmlInputObj.appendTagAndValue("SupAnnotVersion",
				strSupAnnotVersion);
		xmlInputObj.appendTagAndValue("Documents", strDocumentIndex);
		xmlInputObj.appendTagAndValue("VolumeIndex", strVolumeIndex);
		xmlInputObj.appendTagAndValue("FilePath", strFilePath);
		xmlInputObj.appendEndCallName("NGOCheckinCheckoutExt", "Input");
		DMSInterface objDMS = new DMSImpl();
		String document = objDMS.checkInNewVersion(xmlInputObj
				.toString(), servletSession);
		return document;
	}

	public static String NGOGetVersionList(HttpSession servletSession,
			String strEngineName, String strSessionId,
			String strDocumentIndex, String strStartVersion,
			String strNoOfRecordsToFetch) {
		WFInputXml xmlInputObj = new WFInputXml();
		xmlInputObj.appendStartCallName("NGOGetVersionList", "Input");
		xmlInputObj.appendTagAndValue("CabinetName", strEngineName);
		xmlInputObj.appendTagAndValue("UserDBId", strSessionId);
		xmlInputObj.appendTagAndValue("DocumentIndex", strDocumentIndex);
		xmlInputObj.appendTagAndValue("StartVersion", strStartVersion);
		xmlInputObj.appendTagAndValue("NoOfRecordsToFetch",
				strNoOfRecordsToFetch);
		xmlInputObj.appendEndCallName("NGOGetVersionList", "Input");
		DMSInterface objDMS = new DMSImpl();
		String document = objDMS.GetVersionList(xmlInputObj.toString(),
				servletSession);
		return document;
	}

	/**
	 * strComment is sent as VersionComment for the new version.
	 */
	public static String NGOCreateDocumentVersion(HttpSession servletSession, 
			String strEngineName, String strSessionId,
			String strCurrentDateTime, String strDocumentIndex,
			String strVersionNo, String strLimitCount, String strComment,
			String strSupAnnotVersion) {
		WFInputXml xmlInputObj = new WFInputXml();
		xmlInputObj.appendStartCallName("NGOCreateDocumentVersion", "Input");
		xmlInputObj.appendTagAndValue("CabinetName", strEngineName);
		xmlInputObj.appendTagAndValue("UserDBId", strSessionId);
		xmlInputObj.appendTagAndValue("CurrentDateTime",
				strCurrentDateTime);
		xmlInputObj.appendTagAndValue("DocumentIndex", strDocumentIndex);
		xmlInputObj.appendTagAndValue("VersionNo", strVersionNo);
		xmlInputObj.appendTagAndValue("LimitCount", strLimitCount);
		xmlInputObj.appendTagAndValue("VersionComment", strComment);
		xmlInputObj.appendTagAndValue("SupAnnotVersion",
				strSupAnnotVersion);
		xmlInputObj.appendEndCallName("NGOCreateDocumentVersion", "Input");
		DMSInterface objDMS = new DMSImpl();

		String document = objDMS.CreateDocumentVersion(xmlInputObj
				.toString(), servletSession);
		return document;
	}

	/**
	 * strComment is sent as VersionComment, and NameLength is passed along with the version to
	 * promote.
	 */
	public static String NGOSetAsLatestVersion(HttpSession servletSession, 
			String strEngineName, String strSessionId,
			String strCurrentDateTime, String strDocumentIndex,
			String strVersionNo, String strNameLength, String strLimitCount,
			String strComment, String strSupAnnotVersion) {
		WFInputXml xmlInputObj = new WFInputXml();
		xmlInputObj.appendStartCallName("NGOSetAsLatestVersion", "Input");
		xmlInputObj.appendTagAndValue("CabinetName", strEngineName);
		xmlInputObj.appendTagAndValue("UserDBId", strSessionId);
		xmlInputObj.appendTagAndValue("CurrentDateTime",
				strCurrentDateTime);
		xmlInputObj.appendTagAndValue("DocumentIndex", strDocumentIndex);
		xmlInputObj.appendTagAndValue("VersionNo", strVersionNo);
		xmlInputObj.appendTagAndValue("NameLength", strNameLength);
		xmlInputObj.appendTagAndValue("LimitCount", strLimitCount);
		xmlInputObj.appendTagAndValue("VersionComment", strComment);
		xmlInputObj.appendTagAndValue("SupAnnotVersion",
				strSupAnnotVersion);
		xmlInputObj.appendEndCallName("NGOSetAsLatestVersion", "Input");
		DMSInterface objDMS = new DMSImpl();
		String document = objDMS.SetAsLatestVersion(xmlInputObj
				.toString(), servletSession);
		return document;
	}

	/**
	 * Type, ObjectType and ObjectIndex select the lock operation and its target, and LockMessage
	 * travels with it.
	 */
	public static String NGOProcessLocks(HttpSession servletSession,
			String strEngineName, String strSessionId,
			String strCurrentDateTime, String strType, String strVersionNo,
			String strObjectType, String strObjectIndex, String strLockMessage) {
		WFInputXml xmlInputObj = new WFInputXml();
		xmlInputObj.appendStartCallName("NGOProcessLocks", "Input");
		xmlInputObj.appendTagAndValue("CabinetName", strEngineName);
		xmlInputObj.appendTagAndValue("UserDBId", strSessionId);
		xmlInputObj.appendTagAndValue("CurrentDateTime",
				strCurrentDateTime);
		xmlInputObj.appendTagAndValue("Type", strType);
		xmlInputObj.appendTagAndValue("VersionNo", strVersionNo);
		xmlInputObj.appendTagAndValue("ObjectType", strObjectType);
		xmlInputObj.appendTagAndValue("ObjectIndex", strObjectIndex);
		xmlInputObj.appendTagAndValue("LockMessage", strLockMessage);
		xmlInputObj.appendEndCallName("NGOProcessLocks", "Input");
		DMSInterface objDMS = new DMSImpl();
		String document = objDMS.ProcessLocks(xmlInputObj.toString(),
				servletSession);
		return document;
	}

	public static String NGOModifyDocumentVersion(HttpSession servletSession,
			String strEngineName, String strSessionId,
			String strDocumentIndex, String strVersionNo, String strComment) {
		WFInputXml xmlInputObj = new WFInputXml();
		xmlInputObj.appendStartCallName("NGOModifyDocumentVersion", "Input");
		xmlInputObj.appendTagAndValue("CabinetName", strEngineName);
		xmlInputObj.appendTagAndValue("UserDBId", strSessionId);
		xmlInputObj.appendTagAndValue("DocumentIndex", strDocumentIndex);
		xmlInputObj.appendTagAndValue("VersionNo", strVersionNo);
		xmlInputObj.appendTagAndValue("VersionComment", strComment);
		xmlInputObj.appendEndCallName("NGOModifyDocumentVersion", "Input");
		DMSInterface objDMS = new DMSImpl();
		String document = objDMS.ModifyDocumentVersion(
				xmlInputObj.toString(), servletSession);
		return document;
	}

	/**
	 * DeleteOlder is forwarded unchanged with the version number; how it is interpreted is left to
	 * the DMS.
	 */
	public static String NGODeleteDocumentVersion(HttpSession servletSession, 
			String strEngineName, String strSessionId,
			String strDocumentIndex, String strVersionNo, String strDeleteOlder) {
		WFInputXml xmlInputObj = new WFInputXml();
		xmlInputObj.appendStartCallName("NGODeleteDocumentVersion", "Input");
		xmlInputObj.appendTagAndValue("CabinetName", strEngineName);
		xmlInputObj.appendTagAndValue("UserDBId", strSessionId);
		xmlInputObj.appendTagAndValue("DocumentIndex", strDocumentIndex);
		xmlInputObj.appendTagAndValue("VersionNo", strVersionNo);
		xmlInputObj.appendTagAndValue("DeleteOlder", strDeleteOlder);
		xmlInputObj.appendEndCallName("NGODeleteDocumentVersion", "Input");
		DMSInterface objDMS = new DMSImpl();

		String document = objDMS.DeleteDocumentVersion(
				xmlInputObj.toString(), servletSession);
		return document;
	}

	public static String NGOGetServerDateTime(HttpSession servletSession) {
		WFInputXml xmlInputObj = new WFInputXml();
		xmlInputObj.appendStartCallName("NGOGetServerDateTime", "Input");
		xmlInputObj.appendEndCallName("NGOGetServerDateTime", "Input");
		DMSInterface objDMS = new DMSImpl();
		String document = objDMS.GetServerDateTime(
				xmlInputObj.toString(), servletSession);
		return document;
	}

	public static String NGOChangeUserProperty(HttpSession servletSession, 
			String strEngineName, String strUserDbId, String strCreationDateTime,
			String strUserIndex, String strUserName, String strPassword,
			String strPersonalName, String strFamilyName,
			String strExpiryDateTime, String strPrivileges, String strAccount,
			String strUserAlive, String strComment, String strMailId,
			String strFax, String strNoteColor, String strOldPassword,
			String strSuperiorIndex, String strSuperiorFlag,
			String strParentGroupIndex, String strDeletePrevMembership) {
		WFInputXml xmlInputObj = new WFInputXml();
		xmlInputObj.appendStartCallName("NGOChangeUserProperty", "Input");
		xmlInputObj.appendTagAndValue("CabinetName", strEngineName);
		xmlInputObj.appendTagAndValue("UserDBId", strUserDbId);
		xmlInputObj.appendTagAndValue("CreationDateTime",
				strCreationDateTime);
		xmlInputObj.appendTagAndValue("UserIndex", strUserIndex);
		xmlInputObj.appendTagAndValue("UserName", strUserName);
		xmlInputObj.appendTagAndValue("Password", strPassword);
		xmlInputObj.appendTagAndValue("PersonalName", strPersonalName);
		xmlInputObj.appendTagAndValue("FamilyName", strFamilyName);
		xmlInputObj.appendTagAndValue("ExpiryDateTime",
				strExpiryDateTime);
		xmlInputObj.appendTagAndValue("Privileges", strPrivileges);
		xmlInputObj.appendTagAndValue("Account", strAccount);

		xmlInputObj.appendTagAndValue("UserAlive", strUserAlive);
		xmlInputObj.appendTagAndValue("Comment", strComment);
		xmlInputObj.appendTagAndValue("MailId", strMailId);
		xmlInputObj.appendTagAndValue("Fax", strFax);
		xmlInputObj.appendTagAndValue("NoteColor", strNoteColor);
		xmlInputObj.appendTagAndValue("OldPassword", strOldPassword);
		xmlInputObj.appendTagAndValue("SuperiorIndex", strSuperiorIndex);
		xmlInputObj.appendTagAndValue("SuperiorFlag", strSuperiorFlag);
		xmlInputObj.appendTagAndValue("ParentGroupIndex",
				strParentGroupIndex);
		xmlInputObj.appendTagAndValue("DeletePrevMembership",
				strDeletePrevMembership);
		xmlInputObj.appendEndCallName("NGOChangeUserProperty", "Input");
		DMSInterface objDMS = new DMSImpl();
		String document = objDMS.ChangeUserProperty(xmlInputObj
				.toString(), servletSession);
		return document;
	}

	/**
	 * Unlike most calls here, this request has no UserDBId. The user is identified by Name plus
	 * OldPassword.
	 */
	public static String NGOChangeUserPassword(HttpSession servletSession,
			String strEngineName, String strUserName, String stroldPassword,
			String strPassword) {
		WFInputXml xmlInputObj = new WFInputXml();
		xmlInputObj.appendStartCallName("NGOChangeUserPassword", "Input");
		xmlInputObj.appendTagAndValue("CabinetName", strEngineName);

		xmlInputObj.appendTagAndValue("Name", strUserName);
		xmlInputObj.appendTagAndValue("OldPassword", stroldPassword);
		xmlInputObj.appendTagAndValue("Password", strPassword);
		xmlInputObj.appendEndCallName("NGOChangeUserPassword", "Input");
		DMSInterface objDMS = new DMSImpl();
		String document = objDMS.ChangeUserPassword(
				xmlInputObj.toString(), servletSession);
		return document;
	}

	/**
	 * The annotation data is sent inline as the AnnotationData value of a single page.
	 */
	public static String getSetDocPageBinDataXml(HttpSession servletSession, 
			String strEngineName, String strUserDbId, String pageNo,
			String documentIndex, String versionNo, String annotationData) {
		WFInputXml xmlInputObj = new WFInputXml();
		xmlInputObj.appendStartCallName("NGOSetDocPageBinData", "Input");
		xmlInputObj.appendTagAndValue("CabinetName", strEngineName);
		xmlInputObj.appendTagAndValue("UserDBId", strUserDbId);
		xmlInputObj.appendTagAndValue("PageNo", pageNo);
		xmlInputObj.appendTagAndValue("DocumentIndex", documentIndex);
		xmlInputObj.appendTagAndValue("VersionNo", versionNo);
		xmlInputObj.appendTagAndValue("AnnotationData", annotationData);
		xmlInputObj.appendEndCallName("NGOSetDocPageBinData", "Input");
		DMSInterface objDMS = new DMSImpl();

		String document = objDMS.getSetDocPageBinData(
				xmlInputObj.toString(), servletSession);
		return document;
	}

	/**
	 * Unlike getDocumentProperty, this builder sends no ParentFolderIndex or thumbnail flag. It is
	 * routed to getGetDocumentProperty.
	 */
	public static String getGetDocumentPropertyXml(HttpSession servletSession, 
			String strEngineName, String strUserDbId, String creationDateTime,
			String docIndex, String dataAlsoFlag, String versionNo) {
		WFInputXml xmlInputObj = new WFInputXml();
		xmlInputObj.appendStartCallName("NGOGetDocumentProperty", "Input");
		xmlInputObj.appendTagAndValue("CabinetName", strEngineName);
		xmlInputObj.appendTagAndValue("UserDBId", strUserDbId);
		xmlInputObj.appendTagAndValue("CurrentDateTime",
				creationDateTime);
		xmlInputObj.appendTagAndValue("DocumentIndex", docIndex);
		xmlInputObj.appendTagAndValue("VersionNo", versionNo);
		xmlInputObj.appendTagAndValue("DataAlsoFlag", dataAlsoFlag);
		xmlInputObj.appendEndCallName("NGOGetDocumentProperty", "Input");
		DMSInterface objDMS = new DMSImpl();
		String document = objDMS.getGetDocumentProperty(
				xmlInputObj.toString(), servletSession);
		return document;
	}

	public static String getGetDocPageBinDataXml(HttpSession servletSession,
			String strEngineName, String strUserDbId, String pageNo,
			String versionNo, String documentIndex) {
		WFInputXml xmlInputObj = new WFInputXml();
		xmlInputObj.appendStartCallName("NGOGetDocPageBinData", "Input");
		xmlInputObj.appendTagAndValue("CabinetName", strEngineName);
		xmlInputObj.appendTagAndValue("UserDBId", strUserDbId);
		xmlInputObj.appendTagAndValue("PageNo", pageNo);
		xmlInputObj.appendTagAndValue("DocumentIndex", documentIndex);
		xmlInputObj.appendTagAndValue("VersionNo", versionNo);
		xmlInputObj.appendEndCallName("NGOGetDocPageBinData", "Input");
		DMSInterface objDMS = new DMSImpl();

		String document = objDMS.getGetDocPageBinData(
				xmlInputObj.toString(), servletSession);
		return document;
	}

	public static String getGetAnnotationGroupPropertyXml(HttpSession servletSession, 
			String strEngineName, String strUserDbId, String documentIndex,
			String pageNo, String annotIndex) {
		WFInputXml xmlInputObj = new WFInputXml();
		xmlInputObj.appendStartCallName("NGOGetAnnotationGroupProperty",
				"Input");
		xmlInputObj.appendTagAndValue("CabinetName", strEngineName);
		xmlInputObj.appendTagAndValue("UserDBId", strUserDbId);
		xmlInputObj.appendTagAndValue("DocumentIndex", documentIndex);
		xmlInputObj.appendTagAndValue("PageNo", pageNo);
		xmlInputObj.appendTagAndValue("AnnotationIndex", annotIndex);
		xmlInputObj.appendEndCallName("NGOGetAnnotationGroupProperty",
				"Input");
		DMSInterface objDMS = new DMSImpl();
		String document = objDMS.getGetAnnotationGroupProperty(
				xmlInputObj.toString(), servletSession);
		return document;
	}

	/**
	 * documentList is appended as ready-made XML through the single-argument appendTagAndValue
	 * call.
	 */
	public static String getDeleteDocumentExt(HttpSession servletSession,
			String cabinetName, String userDBId, String documentList,
			String refrenceFlag) {
		WFInputXml xmlInputObj = new WFInputXml();
		xmlInputObj.appendStartCallName("NGODeleteDocumentExt", "Input");
		xmlInputObj.appendTagAndValue("CabinetName", cabinetName);
		xmlInputObj.appendTagAndValue("UserDBId", userDBId);
		xmlInputObj.appendTagStart("Documents");
		xmlInputObj.appendTagAndValue(documentList);
		xmlInputObj.appendTagEnd("Documents");
		xmlInputObj.appendTagAndValue("RefrenceFlag", refrenceFlag);
		xmlInputObj.appendEndCallName("NGODeleteDocumentExt", "Input");
		DMSInterface objDMS = new DMSImpl();
		String outputXml = objDMS.deleteDocument(xmlInputObj.toString(),
				servletSession);
		return outputXml;
	}
}
