/*
 * Builds request documents for a document-management server and returns its replies, with one
 * static method per server call. Each sending method creates a WFInputXml and opens it with the
 * call name and an "Input" suffix. It then appends CabinetName, usually UserDBId, and the call's
 * own tags in a fixed order, closes it with the same call name, and passes the text and the
 * caller's HttpSession to a fresh DMSImpl, returning that method's result unchanged. Nothing is
 * shared between calls, and the session is only passed through. A few helpers build bare XML
 * fragments without sending anything, and a private helper reorders date values for global-index
 * criteria.
 */
package com.garlevel.wfdesktop.xmlapi;

import com.garlevel.wfdesktop.dmsinterface.DMSImpl;
import com.garlevel.wfdesktop.dmsinterface.DMSInterface;
import com.garlevel.wfdesktop.exception.WFException;
import com.garlevel.wfdesktop.util.WFConfiguration;
import com.garlevel.wfdesktop.util.WDUtility;

import java.io.IOException;
import java.util.StringTokenizer;

import javax.servlet.http.HttpSession;

/**
 * Holds only static methods and no fields, so no state survives between calls. Every request
 * builder creates its own WFInputXml and its own DMSImpl, and the methods can be called in any
 * order without setup, apart from whatever the server itself expects.
 */
public class WFDms{
	
	/**
	 * Adds a global index definition. The index fields are wrapped in an Index element.
	 */
	public static String NGOAddGlobalIndex(HttpSession session, String strEngineName,
			String strSessionId, String strCheckExistenceOnly, String strIndexFlag, String strIndexLength, String strIndexName, String strIndexType, String strIndexValue)
	{
		// CabinetName, UserDBId and CheckExistenceOnly sit directly under the call element, while
		// the five index attributes go inside the Index element opened below. That element is
		// closed before the call end; the start and end of Index must stay paired, or the index
		// tags would fall outside it.
		WFInputXml wfInputXml = new WFInputXml();
		wfInputXml.appendStartCallName("NGOAddGlobalIndex", "Input");
		wfInputXml.appendTagAndValue("CabinetName" ,strEngineName);
		wfInputXml.appendTagAndValue("UserDBId", strSessionId);
		wfInputXml.appendTagAndValue("CheckExistenceOnly", strCheckExistenceOnly);
		wfInputXml.appendTagStart("Index");
		wfInputXml.appendTagAndValue("IndexFlag", strIndexFlag);
		wfInputXml.appendTagAndValue("IndexLength", strIndexLength);
		wfInputXml.appendTagAndValue("IndexName", strIndexName);
		wfInputXml.appendTagAndValue("IndexType", strIndexType);
		wfInputXml.appendTagAndValue("IndexValue", strIndexValue);
		wfInputXml.appendTagEnd("Index");
		// The end call name must match the start name exactly. Both are written as literals, so
		// renaming the server call means changing both strings in step.
		wfInputXml.appendEndCallName("NGOAddGlobalIndex", "Input");

		// A new DMSImpl is created for every request and nothing is cached. The XML text and the
		// HttpSession are the only things handed to the server layer.
		DMSInterface dms = new DMSImpl();

		// The reply is returned as received, with no parsing or status check here, so callers must
		// inspect it for errors themselves.
		String strOutputXml = dms.AddGlobalIndex(wfInputXml.toString(), session);
		return strOutputXml;

	}
	public static String login(HttpSession session, String strEngineName,String strUserName,String strUserPassword, String strUserExist)
	{
		// Sends NGOConnectCabinet, which carries UserName, UserPassword and UserExist instead of a
		// UserDBId. The other methods in this class take a UserDBId argument, while this one takes
		// credentials.
		WFInputXml wfInputXml = new WFInputXml();
		wfInputXml.appendStartCallName("NGOConnectCabinet", "Input");
		wfInputXml.appendTagAndValue("CabinetName" ,strEngineName);
		wfInputXml.appendTagAndValue("UserName", strUserName);
		wfInputXml.appendTagAndValue("UserPassword", strUserPassword);
		wfInputXml.appendTagAndValue("UserExist", strUserExist);
		wfInputXml.appendEndCallName("NGOConnectCabinet", "Input");

		DMSInterface dms = new DMSImpl();

		// The connect reply is returned unparsed, so checking whether the connection succeeded and
		// reading any values out of it is left to the caller.
		String strOutputXml = dms.Login(wfInputXml.toString(), session);
		return strOutputXml;

	}
	public static String NGODeleteFolder(HttpSession session, String strJtsIp, int nJtsPort, 
			int nDebug, String strEngineName, String strSessionId, String strFolderId)
	{
		// The request names only the cabinet, the UserDBId and the folder to delete, which
		// strFolderId supplies as FolderIndex.
		WFInputXml wfInputXml = new WFInputXml();
		wfInputXml.appendStartCallName("NGODeleteFolder", "Input");
		wfInputXml.appendTagAndValue("CabinetName" ,strEngineName);
		wfInputXml.appendTagAndValue("UserDBId", strSessionId);
		wfInputXml.appendTagAndValue("FolderIndex", strFolderId);
		wfInputXml.appendEndCallName("NGODeleteFolder", "Input");

		DMSInterface dms = new DMSImpl();

		String strOutputXml = dms.DeleteFolder(wfInputXml.toString(), session);
		return strOutputXml;

	}
	public static String NGOMoveFolder(HttpSession session, String strJtsIp, int nJtsPort, 
			int nDebug, String strEngineName, String strSessionId, String strFolderId, String strDestFolderId)
	{
		// FolderIndex and DestFolderIndex are forwarded exactly as received. No check is made that
		// they differ or that either is non-empty, so any such rule is left to the server.
		WFInputXml wfInputXml = new WFInputXml();
		wfInputXml.appendStartCallName("NGOMoveFolder", "Input");
		wfInputXml.appendTagAndValue("CabinetName" ,strEngineName);
		wfInputXml.appendTagAndValue("UserDBId", strSessionId);
		wfInputXml.appendTagAndValue("FolderIndex", strFolderId);
		wfInputXml.appendTagAndValue("DestFolderIndex", strDestFolderId);
		wfInputXml.appendEndCallName("NGOMoveFolder", "Input");

		DMSInterface dms = new DMSImpl();

		String strOutputXml = dms.MoveFolder(wfInputXml.toString(), session);
		return strOutputXml;

	}
	public static byte[] getDocument(HttpSession session, String strEngineName, String strSessionId, String strVolIndex, String strImgIndex, String strSiteId, String strDocExt, 
			String strPageNo, String strDownloadFlag) throws com.garlevel.wfdesktop.exception.WFException
		{

			// Returns raw bytes rather than XML text. It is the only method here declared to throw
			// WFException, and since nothing is caught, an exception from dms.getDocument passes
			// straight to the caller.
			WFInputXml wfInputXml = new WFInputXml();
			wfInputXml.appendStartCallName("GetDocument", "Input");
			wfInputXml.appendTagAndValue("CabinetName" ,strEngineName);
			wfInputXml.appendTagAndValue("UserDBId", strSessionId);
			wfInputXml.appendTagAndValue("VolIndex", strVolIndex);
			wfInputXml.appendTagAndValue("ImgIndex", strImgIndex);
			wfInputXml.appendTagAndValue("SiteId", strSiteId);
			wfInputXml.appendTagAndValue("DocExt", strDocExt);
			wfInputXml.appendTagAndValue("PageNo", strPageNo);
			// DownloadFlag is the last tag before the call end, and PageNo precedes it. Both are
			// forwarded as strings without any range check.
			wfInputXml.appendTagAndValue("DownloadFlag", strDownloadFlag);
			wfInputXml.appendEndCallName("GetDocument", "Input");

			DMSInterface dms = new DMSImpl();

			byte[] docBytes = dms.getDocument(wfInputXml.toString(), session);
			return docBytes;

		}
	public static String getAnnotations(HttpSession session, String strEngineName,
			String strSessionId, String docIndex, String pageNo, String prevAnnotIndex, 
			String versionNo, String noOfRecordsToFetch, String sortOrder,
			String annotationType)
	{
		// The tags are not written in parameter order: SortOrder is written before
		// NoOfRecordsToFetch, although noOfRecordsToFetch comes first in the signature. A new
		// field therefore needs its tag position chosen explicitly.
		WFInputXml wfInputXml = new WFInputXml();
		wfInputXml.appendStartCallName("NGOGetAnnotationGroupList", "Input");
		wfInputXml.appendTagAndValue("CabinetName" ,strEngineName);
		wfInputXml.appendTagAndValue("UserDBId", strSessionId);
		wfInputXml.appendTagAndValue("DocumentIndex", docIndex);
		wfInputXml.appendTagAndValue("PageNo", pageNo);
		wfInputXml.appendTagAndValue("PreviousAnnotationIndex", prevAnnotIndex);
		wfInputXml.appendTagAndValue("VersionNo", versionNo);
		wfInputXml.appendTagAndValue("SortOrder", sortOrder);
		wfInputXml.appendTagAndValue("NoOfRecordsToFetch", noOfRecordsToFetch);
		wfInputXml.appendTagAndValue("AnnotationType", annotationType);
		wfInputXml.appendEndCallName("NGOGetAnnotationGroupList", "Input");

		DMSInterface dms = new DMSImpl();

		// The annotation list goes through dms.getAnnotations, and the reply comes back as
		// unparsed text.
		String strOutputXml = dms.getAnnotations(wfInputXml.toString(), session);
		return strOutputXml;
	}
	public static String setAnnotations(HttpSession session, String strEngineName, String strSessionId,
			String documentIndex, String pageNo, String annotGroupList)
	{ 
		// DeleteOtherGroups is always "A" rather than a caller-supplied value, so every save sends
		// the same setting. annotGroupList becomes the value of AnnotationGroups.
		WFInputXml wfInputXml = new WFInputXml();
		wfInputXml.appendStartCallName("NGOSetAnnotations", "Input");
		wfInputXml.appendTagAndValue("CabinetName" ,strEngineName);
		wfInputXml.appendTagAndValue("UserDBId", strSessionId);
		wfInputXml.appendTagAndValue("DocumentIndex", documentIndex);
		wfInputXml.appendTagAndValue("PageNo", pageNo);
		wfInputXml.appendTagAndValue("DeleteOtherGroups", "A");
		wfInputXml.appendTagAndValue("AnnotationGroups", annotGroupList);
		wfInputXml.appendEndCallName("NGOSetAnnotations", "Input");

		DMSInterface dms = new DMSImpl();

		String out = dms.setAnnotations(wfInputXml.toString(), session);
		return out; 

	}
	public static String AddDocument(HttpSession session, String strEngineName, String strUserDBId, String strGroupId, String strParentFolderIndex, String strNoOfPages,
			String strAccessType, String strDocumentName, String strCreatedDateTime, String strExpiryDateTime, 
			String strVersionFlag, String strDocumentType, String strDocumentSize, 
			String strCreatedByApp, String strCreatedByAppName, String strIsIndex, String strTextIsIndex,
			String strODMADocumentIndex, String strComment, String strDocumentAuthor, String strOwnerIndex,
			String strEnableLog, String strFTSFlag, String strDataDefName, String strKeywords, String strVolumeIndex, String strFilePath)
	{
		// The tags follow a fixed order that does not match the parameters. For example,
		// strCreatedDateTime is sent as CreationDateTime, and Keywords comes after FTSFlag, just
		// before VolumeIndex and FilePath.
		WFInputXml wfInputXml = new WFInputXml();
		wfInputXml.appendStartCallName("NGOAddDocument", "Input");
		wfInputXml.appendTagAndValue("CabinetName",strEngineName);
		wfInputXml.appendTagAndValue("UserDBId", strUserDBId);
		wfInputXml.appendTagAndValue("GroupIndex", strGroupId);
		wfInputXml.appendTagAndValue("ParentFolderIndex",strParentFolderIndex);
		wfInputXml.appendTagAndValue("NoOfPages",strNoOfPages);
		wfInputXml.appendTagAndValue("AccessType",strAccessType);
		wfInputXml.appendTagAndValue("DocumentName",strDocumentName);
		wfInputXml.appendTagAndValue("CreationDateTime",strCreatedDateTime);
		wfInputXml.appendTagAndValue("ExpiryDateTime",strExpiryDateTime);
		wfInputXml.appendTagAndValue("VersionFlag",strVersionFlag);
		wfInputXml.appendTagAndValue("DocumentType",strDocumentType);
		wfInputXml.appendTagAndValue("DocumentSize",strDocumentSize);
		wfInputXml.appendTagAndValue("CreatedByApp", strCreatedByApp);
		wfInputXml.appendTagAndValue("CreatedByAppName", strCreatedByAppName);
		wfInputXml.appendTagAndValue("ISIndex",strIsIndex);
		wfInputXml.appendTagAndValue("ODMADocumentIndex",strODMADocumentIndex);
		wfInputXml.appendTagAndValue("Comment",strComment);
		wfInputXml.appendTagAndValue("Author",strDocumentAuthor);
		wfInputXml.appendTagAndValue("OwnerIndex",strOwnerIndex);
		wfInputXml.appendTagAndValue("EnableLog",strEnableLog);
		wfInputXml.appendTagAndValue("FTSFlag",strFTSFlag);
		// VolumeIndex and FilePath close the request, so they follow every property tag.
		wfInputXml.appendTagAndValue("Keywords",strKeywords);
		wfInputXml.appendTagAndValue("VolumeIndex",strVolumeIndex);
		wfInputXml.appendTagAndValue("FilePath", strFilePath);
		wfInputXml.appendEndCallName("NGOAddDocument", "Input");

		DMSInterface dms = new DMSImpl();

		// The finished request goes to dms.addDocument, and its reply is returned unchanged.
		String out = dms.addDocument(wfInputXml.toString(), session);
		return out;
	}
	public static String addDocumentToImageServer(HttpSession session, String strEngineName, String strUserDBId, String strVolumeIndex, String strCreatedByAppName, String strFilePath)
	{
		// Only CabinetName, VolumeIndex, CreatedByAppName and FilePath are written, and no
		// UserDBId tag appears in this request.
		WFInputXml wfInputXml = new WFInputXml();
		wfInputXml.appendStartCallName("NGOAddDocumentToImageServer", "Input");
		wfInputXml.appendTagAndValue("CabinetName",strEngineName);
		wfInputXml.appendTagAndValue("VolumeIndex",strVolumeIndex);
		wfInputXml.appendTagAndValue("CreatedByAppName", strCreatedByAppName);
		wfInputXml.appendTagAndValue("FilePath", strFilePath);
		wfInputXml.appendEndCallName("NGOAddDocumentToImageServer", "Input");

		DMSInterface dms = new DMSImpl();

		String out = dms.addDocumentToImageServer(wfInputXml.toString(), session);
		return out;
	}
	public static String DeleteDocumentFromImageServer(HttpSession session, String cabinetName, String userDbId,
			String deleteDocIndex, String refFlag, String isImgIndex, String parentFolderIndex)
	{
		// The call name is NGODeleteDocument. There is no UserDBId tag, isImgIndex is sent as
		// ISIndex and refFlag as ReferenceFlag, with ParentFolderIndex last.
		WFInputXml wfInputXml = new WFInputXml();
		wfInputXml.appendStartCallName("NGODeleteDocument", "Input");
		wfInputXml.appendTagAndValue("CabinetName",cabinetName);
		wfInputXml.appendTagAndValue("DocumentIndex",deleteDocIndex);
		wfInputXml.appendTagAndValue("ReferenceFlag", refFlag);
		wfInputXml.appendTagAndValue("ISIndex", isImgIndex);
		wfInputXml.appendTagAndValue("ParentFolderIndex", parentFolderIndex);
		wfInputXml.appendEndCallName("NGODeleteDocument", "Input");

		DMSInterface dms = new DMSImpl();

		String out = dms.DeleteDocumentFromImageServer(wfInputXml.toString(), session);
		return out;
	}
	public static String AddGlobalIndexToDocument(HttpSession session, String strEngineName, String strUserDBId, String strDocumentIndex, String strIndexId, String strIndexType, String strIndexValue)
	{
		// The index value is wrapped as Fields containing a single Field, so each call attaches
		// exactly one IndexId, IndexType and IndexValue triple. The reply comes from
		// dms.AssociateDocumentWithIndex.
		WFInputXml wfInputXml = new WFInputXml();
		wfInputXml.appendStartCallName("NGOAddGlobalIndexToDocument", "Input");
		wfInputXml.appendTagAndValue("CabinetName",strEngineName);
		wfInputXml.appendTagAndValue("UserDBId", strUserDBId);
		wfInputXml.appendTagAndValue("DocumentIndex",strDocumentIndex);
		wfInputXml.appendTagStart("Fields");
		wfInputXml.appendTagStart("Field");
		wfInputXml.appendTagAndValue("IndexId", strIndexId);
		wfInputXml.appendTagAndValue("IndexType",strIndexType);
		wfInputXml.appendTagAndValue("IndexValue",strIndexValue);
		// Field is closed before Fields, keeping the nesting Fields > Field intact.
		wfInputXml.appendTagEnd("Field");
		wfInputXml.appendTagEnd("Fields");
		wfInputXml.appendEndCallName("NGOAddGlobalIndexToDocument", "Input");

		DMSInterface dms = new DMSImpl();

		String out = dms.AssociateDocumentWithIndex(wfInputXml.toString(), session);
		return out;
	}
	public static String getFolderList(HttpSession session, String strEngineName, String strUserDBId, String strCreationDateTime, String strFolderIndex, String strStartPos, String strLastSortField, 
			String strNoOfRecordsToFetch, String strOrderBy, String strDataAlsoFlag, String strRecursiveFlag, String strSortOrder, String strAccessType, String strFolderType)
	{
		// strCreationDateTime is sent as CurrentDateTime and strStartPos as PreviousIndex.
		// RecursiveFlag is written directly after FolderIndex, ahead of the paging tags, unlike
		// its position in the parameter list.
		WFInputXml wfInputXml = new WFInputXml();
		wfInputXml.appendStartCallName("NGOGetFolderListExt", "Input");
		wfInputXml.appendTagAndValue("CabinetName",strEngineName);
		wfInputXml.appendTagAndValue("UserDBId", strUserDBId);
		wfInputXml.appendTagAndValue("CurrentDateTime", strCreationDateTime);
		wfInputXml.appendTagAndValue("FolderIndex",strFolderIndex);
		wfInputXml.appendTagAndValue("RecursiveFlag",strRecursiveFlag);
		wfInputXml.appendTagAndValue("PreviousIndex",strStartPos);
		wfInputXml.appendTagAndValue("LastSortField",strLastSortField);
		wfInputXml.appendTagAndValue("NoOfRecordsToFetch",strNoOfRecordsToFetch);
		wfInputXml.appendTagAndValue("OrderBy",strOrderBy);
		wfInputXml.appendTagAndValue("SortOrder",strSortOrder);
		wfInputXml.appendTagAndValue("DataAlsoFlag",strDataAlsoFlag);
		wfInputXml.appendTagAndValue("AccessType",strAccessType);
		wfInputXml.appendTagAndValue("FolderType",strFolderType);
		wfInputXml.appendEndCallName("NGOGetFolderListExt", "Input");

		DMSInterface dms = new DMSImpl();

		// The reply of dms.getFolderList is returned as text without decompression, unlike
		// getDocumentList.
		String out = dms.getFolderList(wfInputXml.toString(), session);
		return out;
	}
	public static String getAncestorList(HttpSession session, String strEngineName, String strUserDBId, String strFolderIndex, String strRightFlag)
	{
		WFInputXml wfInputXml = new WFInputXml();
		wfInputXml.appendStartCallName("NGOGetAncestorList", "Input");
		wfInputXml.appendTagAndValue("CabinetName", strEngineName);
		wfInputXml.appendTagAndValue("UserDBId", strUserDBId);
		wfInputXml.appendTagAndValue("FolderIndex", strFolderIndex);
		wfInputXml.appendTagAndValue("RightFlag", strRightFlag);		
		wfInputXml.appendEndCallName("NGOGetAncestorList", "Input");

		DMSInterface dms = new DMSImpl();

		String out = dms.getAncestorList(wfInputXml.toString(), session);
		return out;
	}
	public static String getDocumentList(HttpSession session, String strEngineName, String strUserDBId, String strCreationDateTime, String strFolderIndex, String strDocIndex, String strPrevIndex, String strLastSortField, String strStartFrom, String strNoOfRecordsToFetch,
			String strOrderBy, String strSortOrder, String strDataAlsoFlag, String strPrevRefIndex, String strLastRefField, String strRefOrderBy, String strRefSortOrder, String strNoOfRefToFetch, String strDocumentType, String strRecursiveFlag, String strThumbnailAlsoFlag)
	{

		// The call name is NGOGetDocumentListExt, and ZipBuffer is inserted between UserDBId and
		// CurrentDateTime when it can be read.
		WFInputXml wfInputXml = new WFInputXml();
		wfInputXml.appendStartCallName("NGOGetDocumentListExt", "Input");
		wfInputXml.appendTagAndValue("CabinetName", strEngineName);
		wfInputXml.appendTagAndValue("UserDBId", strUserDBId);
		
		// ZipBuffer is read through WFConfiguration with key "ZipBuffer" and "Y" as the second
		// argument. If that throws WFException, the exception is swallowed and no ZipBuffer tag is
		// written, but the request is still built and sent.
		try{
			String scompressbuffer=WFConfiguration.getConfValue("ZipBuffer","Y");
			wfInputXml.appendTagAndValue("ZipBuffer", scompressbuffer);
		}catch(com.garlevel.wfdesktop.exception.WFException wf){}
		
		// StartPos and PreviousIndex are separate tags in this request, whereas getFolderList maps
		// its start position onto PreviousIndex.
		wfInputXml.appendTagAndValue("CurrentDateTime", strCreationDateTime);
		wfInputXml.appendTagAndValue("FolderIndex", strFolderIndex);
		wfInputXml.appendTagAndValue("DocumentIndex", strDocIndex);
		wfInputXml.appendTagAndValue("PreviousIndex", strPrevIndex);
		wfInputXml.appendTagAndValue("LastSortField", strLastSortField);
		wfInputXml.appendTagAndValue("StartPos", strStartFrom);
		wfInputXml.appendTagAndValue("NoOfRecordsToFetch", strNoOfRecordsToFetch);
		wfInputXml.appendTagAndValue("OrderBy", strOrderBy);
		wfInputXml.appendTagAndValue("SortOrder", strSortOrder);
		wfInputXml.appendTagAndValue("DataAlsoFlag", strDataAlsoFlag);
		// The reference paging tags PreviousRefIndex, LastRefField, RefOrderBy, RefSortOrder and
		// NoOfReferenceToFetch mirror the document paging tags above. The last one is spelled
		// NoOfReferenceToFetch, not NoOfRefToFetch.
		wfInputXml.appendTagAndValue("PreviousRefIndex", strPrevRefIndex);
		wfInputXml.appendTagAndValue("LastRefField", strLastRefField);
		wfInputXml.appendTagAndValue("RefOrderBy", strRefOrderBy);
		wfInputXml.appendTagAndValue("RefSortOrder", strRefSortOrder);
		wfInputXml.appendTagAndValue("NoOfReferenceToFetch", strNoOfRefToFetch);
		wfInputXml.appendTagAndValue("DocumentType",strDocumentType);
		wfInputXml.appendTagAndValue("RecursiveFlag",strRecursiveFlag);
		wfInputXml.appendTagAndValue("ThumbnailAlsoFlag",strThumbnailAlsoFlag);
		wfInputXml.appendEndCallName("NGOGetDocumentListExt", "Input");
		DMSInterface dms = new DMSImpl();
		// The raw reply is captured here and then given to the decompression step below before it
		// is returned.
		String out = dms.getDocumentList(wfInputXml.toString(), session);
		
		 
		 // The reply is passed through WDUtility.DeCompressData. If that throws IOException, the
		 // exception is swallowed and the reply is returned as it came, so callers get one form or
		 // the other with no error signal.
		 try {
				out = WDUtility.DeCompressData(out);
			} catch (IOException e) {}
		
		return out;
	}
	public static String copyDocument(HttpSession session, String strEngineName, String strUserDBId, String strDocumentList, String strDestFolderIndex, String strNameLength, String strCreationDateTime, String strDataAlsoFlag)
	{
		// strDocumentList becomes the value of Documents. It is written last, after
		// DestFolderIndex, DataAlsoFlag, NameLength and CurrentDateTime.
		WFInputXml wfInputXml = new WFInputXml();
		wfInputXml.appendStartCallName("NGOCopyDocumentExt", "Input");
		wfInputXml.appendTagAndValue("CabinetName", strEngineName);
		wfInputXml.appendTagAndValue("UserDBId", strUserDBId);
		wfInputXml.appendTagAndValue("DestFolderIndex", strDestFolderIndex);
		wfInputXml.appendTagAndValue("DataAlsoFlag", strDataAlsoFlag);
		wfInputXml.appendTagAndValue("NameLength", strNameLength);
		wfInputXml.appendTagAndValue("CurrentDateTime", strCreationDateTime);
		wfInputXml.appendTagAndValue("Documents", strDocumentList);
		wfInputXml.appendEndCallName("NGOCopyDocumentExt", "Input");
		DMSInterface dms = new DMSImpl();
		String out = dms.copyDocument(wfInputXml.toString(), session);
		return out;
	}
	public static String changeDocumentProperty( HttpSession session,	
			 					String strEngineName,		//	CabinetName
								String strUserDBId,			//	UserDateBaseId
								String groupIndex,			//	GroupIndex
								String nDocumentIndex,		//	DocumentIndex
								String nNoOfPages,			//	NoOfPages
								String strDocumentName,		//	DocumentName
								String strOwner,			//	Owner
								String strAccessDateTime,	//	AccessDateTime
								String strExpiryDateTime,	//	ExpiryDateTime
								String cVersionFlag,		//	VersionFlag or IsVersionOn
			                    String cAccessType,			//	Access Type
								String cDocumentType,		//	DocumentType
								String nCreatedByApp,		//  CreatedByApp
			                    String nDocumentSize,		//	DocumentSize
								String strCreatedByAppName,	//  CreatedByAppName
								String strDocImageIndex,	//	DocImageIndex or ISIndex
								String strTextImageIndex,	//	TextImageIndex or TextISIndex 
								String cEnableLog,			//	EnableLog
								String strODMADocumentIndex,//	ODMADocumentIndex
								String cDocumentLock,		//	DocumentLock
								String strComment,			//	Comment
								String strDocumentAuthor,	//	Author 
								String cFTSFlag,			//	FTSFlag
								String cDocStatus,			//	DocStatus
								String strFinalizedBy,		//	FinalizedBy
								String strFinalizedDateTime, // FinalizedDateTime
								String strLoginUserRights,  // LoginUserRights
								String keywordPropList,		// Keywords
								String dataDefList,			// DataDefinitions
								String globIdList,			// GlobalIndexes
								String versionComment,		// Version Comment
								String sParentFolderIndex)		// ParentFolderIndex
	{
		// GroupIndex stays at the top level, next to CabinetName and UserDBId. The document's own
		// fields are nested inside the Document element opened below.
		WFInputXml wfInputXml = new WFInputXml();
		wfInputXml.appendStartCallName("NGOChangeDocumentProperty", "Input");
		wfInputXml.appendTagAndValue("CabinetName", strEngineName);
		wfInputXml.appendTagAndValue("UserDBId", strUserDBId);
		wfInputXml.appendTagAndValue("GroupIndex", groupIndex);
		wfInputXml.appendTagStart("Document");
		wfInputXml.appendTagAndValue("DocumentIndex", nDocumentIndex);
		wfInputXml.appendTagAndValue("NoOfPages", nNoOfPages);
		wfInputXml.appendTagAndValue("DocumentName", strDocumentName);
		wfInputXml.appendTagAndValue("Owner", strOwner);
		wfInputXml.appendTagAndValue("AccessDateTime", strAccessDateTime);
		wfInputXml.appendTagAndValue("ExpiryDateTime", strExpiryDateTime);
		wfInputXml.appendTagAndValue("VersionFlag", cVersionFlag);
		wfInputXml.appendTagAndValue("AccessType", cAccessType);
		wfInputXml.appendTagAndValue("DocumentType", cDocumentType);
		wfInputXml.appendTagAndValue("CreatedByApp", nCreatedByApp);
		wfInputXml.appendTagAndValue("CreatedByAppName", strCreatedByAppName);
		// The tags are not written in parameter order: DocumentSize follows TextISIndex, and
		// GlobalIndexes is written before DataDefinition.
		wfInputXml.appendTagAndValue("ISIndex", strDocImageIndex);
		wfInputXml.appendTagAndValue("TextISIndex", strTextImageIndex);
		wfInputXml.appendTagAndValue("DocumentSize", nDocumentSize);
		wfInputXml.appendTagAndValue("ODMADocumentIndex", strODMADocumentIndex);
		wfInputXml.appendTagAndValue("EnableLog", cEnableLog);
		wfInputXml.appendTagAndValue("DocumentLock", cDocumentLock);
		wfInputXml.appendTagAndValue("Comment", strComment);
		wfInputXml.appendTagAndValue("Author", strDocumentAuthor);
		wfInputXml.appendTagAndValue("FTSFlag", cFTSFlag);
		wfInputXml.appendTagAndValue("DocStatus", cDocStatus);
		wfInputXml.appendTagAndValue("FinalizedBy", strFinalizedBy);
		wfInputXml.appendTagAndValue("FinalizedDateTime", strFinalizedDateTime);
		wfInputXml.appendTagAndValue("LoginUserRights", strLoginUserRights);   
		wfInputXml.appendTagAndValue("Keywords", keywordPropList);   
		// keywordPropList, globIdList and dataDefList are placed inside Document as the values of
		// Keywords, GlobalIndexes and DataDefinition.
		wfInputXml.appendTagAndValue("GlobalIndexes", globIdList);   
		wfInputXml.appendTagAndValue("DataDefinition", dataDefList);   
		wfInputXml.appendTagEnd("Document");
		// VersionComment and ParentFolderIndex are written after Document is closed, so they sit
		// beside it at call level. Moving them inside would change the request's shape.
		wfInputXml.appendTagAndValue("VersionComment", versionComment);
		wfInputXml.appendTagAndValue("ParentFolderIndex", sParentFolderIndex);
		wfInputXml.appendEndCallName("NGOChangeDocumentProperty", "Input");
		DMSInterface dms = new DMSImpl();
		// The reply of dms.changeDocumentProperty is returned unchanged.
		String out = dms.changeDocumentProperty(wfInputXml.toString(), session);
		return out;
	}	
	public static String getFolderProperty(HttpSession session, String strEngineName,
			String strSessionId, String strFolderIndex, String strDataAlsoFlag)
	{ 
		// strFolderIndex selects the folder, and DataAlsoFlag is forwarded as given.
		WFInputXml wfInputXml = new WFInputXml();
		wfInputXml.appendStartCallName("NGOGetFolderProperty", "Input");
		wfInputXml.appendTagAndValue("CabinetName" ,strEngineName);
		wfInputXml.appendTagAndValue("UserDBId", strSessionId);
		wfInputXml.appendTagAndValue("FolderIndex", strFolderIndex);
		wfInputXml.appendTagAndValue("DataAlsoFlag", strDataAlsoFlag);
		wfInputXml.appendEndCallName("NGOGetFolderProperty", "Input");

		DMSInterface dms = new DMSImpl();

		String folderProperty = dms.getFolderProperty(wfInputXml.toString(), session);
		return folderProperty; 

	}
	public static String NGOAddFolder(HttpSession session, String strEngineName,
			String strSessionId, String strFolderName, String strParentFolderId, String strDataDefXml)
	{
		// strDataDefXml is appended as the DataDefinition value after FolderName and
		// ParentFolderIndex, and strParentFolderId is sent as ParentFolderIndex.
		WFInputXml wfInputXml = new WFInputXml();
		wfInputXml.appendStartCallName("NGOAddFolder", "Input");
		wfInputXml.appendTagAndValue("CabinetName" ,strEngineName);
		wfInputXml.appendTagAndValue("UserDBId", strSessionId);
		wfInputXml.appendTagAndValue("FolderName", strFolderName);
		wfInputXml.appendTagAndValue("ParentFolderIndex", strParentFolderId);
		wfInputXml.appendTagAndValue("DataDefinition", strDataDefXml);
		wfInputXml.appendEndCallName("NGOAddFolder", "Input");

		DMSInterface dms = new DMSImpl();

		String addfolder = dms.AddFolder(wfInputXml.toString(), session);
		return addfolder;

	}
	public static String NGOgetDataDefIdForName(HttpSession session, String strEngineName,
			String strSessionId, String strDataDefName)
	{
		// Looks a data definition up by name: DataDefName is the only tag after CabinetName and
		// UserDBId.
		WFInputXml wfInputXml = new WFInputXml();
		wfInputXml.appendStartCallName("NGOGetDataDefIdForName", "Input");
		wfInputXml.appendTagAndValue("CabinetName" ,strEngineName);
		wfInputXml.appendTagAndValue("UserDBId", strSessionId);
		wfInputXml.appendTagAndValue("DataDefName", strDataDefName);
		wfInputXml.appendEndCallName("NGOGetDataDefIdForName", "Input");

		DMSInterface dms = new DMSImpl();

		String getDataDefIdForName = dms.getDataDefIdForName(wfInputXml.toString(), session);
		return getDataDefIdForName;
	}
	public static String NGOGetDataDefProperty(HttpSession session, String strEngineName,
			String strSessionId, String dataDefIndex)
	{
		// Selects the data definition by DataDefIndex alone. The reply of dms.getDataDefProperty
		// is returned as text.
		WFInputXml wfInputXml = new WFInputXml();
		wfInputXml.appendStartCallName("NGOGetDataDefProperty", "Input");
		wfInputXml.appendTagAndValue("CabinetName" ,strEngineName);
		wfInputXml.appendTagAndValue("UserDBId", strSessionId);
		wfInputXml.appendTagAndValue("DataDefIndex", dataDefIndex);
		wfInputXml.appendEndCallName("NGOGetDataDefProperty", "Input");

		DMSInterface dms = new DMSImpl();

		String outXml = dms.getDataDefProperty(wfInputXml.toString(), session);
		return outXml;
	}
	public static String NGOChangeFolderProperty(HttpSession session, String strEngineName,
			String strSessionId, String nFolderIndex, String strFolderName, String nNameLength, 
			String strAccessDateTime, String strAccessType, String nImageVolIndex, String cVersionFlag, 
			String strComment, String cFinalizedFlag, String owner,	String cDuplicatName,
			String cLogGeneration, String strEnableFTSFlag, String cFolderLock, String strLockByUser,
			String strMappedDirectory, String dataDefList)
	{
		// Every folder field, including DataDefinition, goes inside one Folder element. The write
		// order differs from the parameters: EnableFTSFlag follows NameLength, and VersionFlag
		// follows MappedDirectory.
		WFInputXml wfInputXml = new WFInputXml();
		wfInputXml.appendStartCallName("NGOChangeFolderProperty", "Input");
		wfInputXml.appendTagAndValue("CabinetName" ,strEngineName);
		wfInputXml.appendTagAndValue("UserDBId", strSessionId);
		wfInputXml.appendTagStart("Folder");
		wfInputXml.appendTagAndValue("FolderIndex", nFolderIndex);
		wfInputXml.appendTagAndValue("FolderName", strFolderName);
		wfInputXml.appendTagAndValue("NameLength", nNameLength);
		wfInputXml.appendTagAndValue("EnableFTSFlag", strEnableFTSFlag);
		wfInputXml.appendTagAndValue("AccessDateTime", strAccessDateTime);
		wfInputXml.appendTagAndValue("AccessType", strAccessType);
		wfInputXml.appendTagAndValue("ImageVolumeIndex", nImageVolIndex);
		wfInputXml.appendTagAndValue("FolderLock", cFolderLock);
		wfInputXml.appendTagAndValue("LockByUser", strLockByUser);
		wfInputXml.appendTagAndValue("MappedDirectory", strMappedDirectory);
		wfInputXml.appendTagAndValue("VersionFlag", cVersionFlag);
		wfInputXml.appendTagAndValue("Comment", strComment);
		wfInputXml.appendTagAndValue("FinalizedFlag", cFinalizedFlag);
		wfInputXml.appendTagAndValue("Owner", owner);
       
		wfInputXml.appendTagAndValue("DataDefinition", dataDefList);
		
		// Folder must be closed after DataDefinition and before the call end, so that
		// DataDefinition stays inside Folder.
		wfInputXml.appendTagEnd("Folder");
		wfInputXml.appendEndCallName("NGOChangeFolderProperty", "Input");

		DMSInterface dms = new DMSImpl();

		String outXml = dms.changeFolderProperty(wfInputXml.toString(), session);
		return outXml; 
	}
	public static String NGOGetDataDefList(HttpSession session, String strEngineName, String strSessionId,
			String orderBy, String sortOrder, String prevIndex, String lastSortField,
			String noOfRecordsToFetch, String type, String groupId)
	{
		// The call name written is NGOGetDataDefListExt, with the Ext suffix. Type and GroupId
		// follow the paging tags OrderBy, SortOrder, PreviousIndex, LastSortField and
		// NoOfRecordsToFetch.
		WFInputXml wfInputXml = new WFInputXml();
		wfInputXml.appendStartCallName("NGOGetDataDefListExt", "Input");
		wfInputXml.appendTagAndValue("CabinetName" ,strEngineName);
		wfInputXml.appendTagAndValue("UserDBId", strSessionId);
		wfInputXml.appendTagAndValue("OrderBy", orderBy);
		wfInputXml.appendTagAndValue("SortOrder", sortOrder);
		wfInputXml.appendTagAndValue("PreviousIndex", prevIndex);
		wfInputXml.appendTagAndValue("LastSortField", lastSortField);
		wfInputXml.appendTagAndValue("NoOfRecordsToFetch", noOfRecordsToFetch);
		wfInputXml.appendTagAndValue("Type", type);
		wfInputXml.appendTagAndValue("GroupId", groupId);
		wfInputXml.appendEndCallName("NGOGetDataDefListExt", "Input");

		DMSInterface dms = new DMSImpl();

		String outXml = dms.getDataDefList(wfInputXml.toString(), session);
		return outXml;
	}
	public static String NGOGetGlobalIndexList(HttpSession session, String strEngineName,
			String strSessionId, String IndexFlag, String IndexType, String startPos, String noOfRecordsToFetch)
	{
		// Paging here uses StartPos with NoOfRecordsToFetch, whereas most list calls in this class
		// use PreviousIndex and LastSortField. IndexFlag and IndexType filter the list.
		WFInputXml wfInputXml = new WFInputXml();
		wfInputXml.appendStartCallName("NGOGetGlobalIndexList", "Input");
		wfInputXml.appendTagAndValue("CabinetName" ,strEngineName);
		wfInputXml.appendTagAndValue("UserDBId", strSessionId);
		wfInputXml.appendTagAndValue("IndexFlag", IndexFlag);
		wfInputXml.appendTagAndValue("IndexType", IndexType);
		wfInputXml.appendTagAndValue("StartPos", startPos);
		wfInputXml.appendTagAndValue("NoOfRecordsToFetch", noOfRecordsToFetch);
		wfInputXml.appendEndCallName("NGOGetGlobalIndexList", "Input");

		DMSInterface dms = new DMSImpl();

		String outXml = dms.getGlobalIndexList(wfInputXml.toString(), session);
		return outXml;
	}   
	public static String NGOGetPickList(HttpSession session, String strEngineName,
			String strSessionId, String dataDefIndex, String objectType, String fieldIndex,
			String prefixstring, String startFrom, String noOfRecordsToFetch)
	{
		// The call name written is NGOPickList, and prefixstring goes into a tag spelled
		// Prefixstring. Both spellings must stay as shown for the request to keep its form.
		WFInputXml wfInputXml = new WFInputXml();
		wfInputXml.appendStartCallName("NGOPickList", "Input");
		wfInputXml.appendTagAndValue("CabinetName" ,strEngineName);
		wfInputXml.appendTagAndValue("UserDBId", strSessionId);
		wfInputXml.appendTagAndValue("DataDefIndex", dataDefIndex);
		wfInputXml.appendTagAndValue("ObjectType", objectType);
		wfInputXml.appendTagAndValue("FieldIndex", fieldIndex);
		wfInputXml.appendTagAndValue("Prefixstring", prefixstring);
		wfInputXml.appendTagAndValue("StartFrom", startFrom);
		wfInputXml.appendTagAndValue("NoOfRecordsToFetch", noOfRecordsToFetch);
		wfInputXml.appendEndCallName("NGOPickList", "Input");

		DMSInterface dms = new DMSImpl();

		String outXml = dms.getPickList(wfInputXml.toString(), session);
		return outXml;
	}               
	public static String NGOGetKeyWordsListExt(HttpSession session, String strEngineName,
			String strSessionId, String groupIndex, String authorizationFlag, String queryOnName,
			String orderBy, String sortOrder, String prevIndex,
			String lastSortField, String noOfRecordsToFetch)
	{
		// The call name is NGOGetKeywordsListExt, with a lowercase "w" and a plural "Keywords",
		// which differs from the method name.
		WFInputXml wfInputXml = new WFInputXml();
		wfInputXml.appendStartCallName("NGOGetKeywordsListExt", "Input");
		wfInputXml.appendTagAndValue("CabinetName" ,strEngineName);
		wfInputXml.appendTagAndValue("UserDBId", strSessionId);
		wfInputXml.appendTagAndValue("GroupIndex", groupIndex);
		wfInputXml.appendTagAndValue("AuthorizationFlag", authorizationFlag);
		wfInputXml.appendTagAndValue("QueryOnName", queryOnName);
		wfInputXml.appendTagAndValue("OrderBy", orderBy);
		wfInputXml.appendTagAndValue("SortOrder", sortOrder);
		wfInputXml.appendTagAndValue("PreviousIndex", prevIndex);
		wfInputXml.appendTagAndValue("LastSortField", lastSortField);
		wfInputXml.appendTagAndValue("NoOfRecordsToFetch", noOfRecordsToFetch);
		wfInputXml.appendEndCallName("NGOGetKeywordsListExt", "Input");

		DMSInterface dms = new DMSImpl();

		String outXml = dms.getKeywordList(wfInputXml.toString(), session);
		return outXml;
	}           
	public static String NGOGetUserListExt(HttpSession session, String strEngineName,
			String strSessionId, String groupIndex, String orderBy, String sortOrder,
			String prevIndex, String lastSortField, String noOfRecordsToFetch,
			String gpIdsToExclude)

	{
		// gpIdsToExclude is sent as ExcludeGroupList, after the paging tags.
		WFInputXml wfInputXml = new WFInputXml();
		wfInputXml.appendStartCallName("NGOGetUserListExt", "Input");
		wfInputXml.appendTagAndValue("CabinetName" ,strEngineName);
		wfInputXml.appendTagAndValue("UserDBId", strSessionId);
		wfInputXml.appendTagAndValue("GroupIndex", groupIndex);
		wfInputXml.appendTagAndValue("OrderBy", orderBy);
		wfInputXml.appendTagAndValue("SortOrder", sortOrder);
		wfInputXml.appendTagAndValue("PreviousIndex", prevIndex);
		wfInputXml.appendTagAndValue("LastSortField", lastSortField);
		wfInputXml.appendTagAndValue("NoOfRecordsToFetch", noOfRecordsToFetch);
		wfInputXml.appendTagAndValue("ExcludeGroupList", gpIdsToExclude);
		wfInputXml.appendEndCallName("NGOGetUserListExt", "Input");

		DMSInterface dms = new DMSImpl();

		String outXml = dms.getUserList(wfInputXml.toString(), session);
		return outXml;
	}               
	public static String NGOGetGroupListExt(HttpSession session, String strEngineName,
			String strSessionId, String userIndex, String orderBy, String sortOrder,
			String previousIndex, String lastSortField, String noOfRecordsToFetch,
			String mainGroupIndex)
	{
		// userIndex is written before the paging tags and mainGroupIndex after them, as UserIndex
		// and MainGroupIndex.
		WFInputXml wfInputXml = new WFInputXml();
		wfInputXml.appendStartCallName("NGOGetGroupListExt", "Input");
		wfInputXml.appendTagAndValue("CabinetName" ,strEngineName);
		wfInputXml.appendTagAndValue("UserDBId", strSessionId);
		wfInputXml.appendTagAndValue("UserIndex", userIndex);
		wfInputXml.appendTagAndValue("OrderBy", orderBy);
		wfInputXml.appendTagAndValue("SortOrder", sortOrder);
		wfInputXml.appendTagAndValue("PreviousIndex", previousIndex);
		wfInputXml.appendTagAndValue("LastSortField", lastSortField);
		wfInputXml.appendTagAndValue("NoOfRecordsToFetch", noOfRecordsToFetch);
		wfInputXml.appendTagAndValue("MainGroupIndex", mainGroupIndex);
		wfInputXml.appendEndCallName("NGOGetGroupListExt", "Input");

		DMSInterface dms = new DMSImpl();

		String outXml = dms.getGroupList(wfInputXml.toString(), session);
		return outXml;
	}           
	public static String getDataDefCriteriaXml(String dataDefIndex, String indexId, String op, String indexValue, String joinCondition)
	{
		// Builds a bare criterion fragment without opening a call name, sending anything, or
		// needing a session. The five tags are written in the order below.
		WFInputXml wfInputXml = new WFInputXml(); 
		wfInputXml.appendTagAndValue("DataDefIndex", dataDefIndex);
		wfInputXml.appendTagAndValue("IndexId", indexId);
		wfInputXml.appendTagAndValue("Operator", op);
		wfInputXml.appendTagAndValue("IndexValue", indexValue);
		wfInputXml.appendTagAndValue("JoinCondition", joinCondition);

		// The DataDefCriteria wrapper is added by string concatenation around
		// wfInputXml.toString(). The result is a single DataDefCriteria element containing the
		// five tags.
		return "<"+"DataDefCriteria"+">" + wfInputXml.toString() + "</" + "DataDefCriteria" + ">";
	}

	public static String getGlobIdCriteriaXml(String indexType, String indexId, String op, String indexValue, String joinCondition)
	{

		// Same shape as getDataDefCriteriaXml, but wrapped in GlobalIndexCriteria and with
		// IndexType written first instead of DataDefIndex.
		WFInputXml wfInputXml = new WFInputXml();
		// indexValue is passed through getConvertDate before any tag is written. For type "D", a
		// month-date-year value is therefore already reordered when it reaches IndexValue. A null
		// indexType throws NullPointerException inside getConvertDate.
		indexValue = getConvertDate(indexType, indexValue);
		wfInputXml.appendTagAndValue("IndexType", indexType);
		wfInputXml.appendTagAndValue("IndexId", indexId);
		wfInputXml.appendTagAndValue("Operator", op);
		wfInputXml.appendTagAndValue("IndexValue", indexValue);
		wfInputXml.appendTagAndValue("JoinCondition", joinCondition);
		return "<"+"GlobalIndexCriteria"+">" + wfInputXml.toString() + "</" + "GlobalIndexCriteria" + ">";
	}

	public static String NGOSearchDocumentExt(HttpSession session, String strEngineName, String strSessionId, String lookInFolderList, String cAddSubFolderFlag, String strName, String strOwner, String cRankFlag
			, String searchText, String cVersionFlag, String strCreatedDateTimeCriteria, String strExpiryDateTimeCriteria, String strAccessDateTimeCriteria, String strRevisedDateTimeCriteria, String dataDefIdList, String dataDefCriterion, String nSearchScope
			, String strPrevFolderList, String searchOnAlias, String keywordList, String globIdCriteriaList, String referenceFlag, String sortOrder, String groupIndex, String startFrom, String noOfRecordsToFetch, String nOrderBy, 
			                      String cDocumentType, String strDocumentSizeCriteria, String strNoOfPagesCriteria, String strCreatedByAppName, String strCheckOutStatus, String totalhitcount,
								  String strCheckOutBy, String objectTypelist,String dataAlsoFlag, String documentsize, String createdbyappname, String strAuthor, String strAnnotationFlag, String strLinkDocFlag )
	{
		
		// Sends NGOSearchDocumentExt in this order: the search text and flags, then the folder
		// list, name and owner, the date ranges, data definitions, keywords and global-index
		// criteria, and finally paging and the remaining filters.
		WFInputXml wfInputXml = new WFInputXml();
		wfInputXml.appendStartCallName("NGOSearchDocumentExt", "Input");
		wfInputXml.appendTagAndValue("CabinetName" ,strEngineName);
		wfInputXml.appendTagAndValue("UserDBId", strSessionId);
		wfInputXml.appendTagAndValue("SearchText", searchText);
		wfInputXml.appendTagAndValue("Rank", cRankFlag);
		wfInputXml.appendTagAndValue("SearchOnPreviousVersions", cVersionFlag);
		// lookInFolderList goes through the one-argument appendTagAndValue, so it gets no tag name
		// here. It must already be complete markup, including its own enclosing element.
		wfInputXml.appendTagAndValue(lookInFolderList);
		wfInputXml.appendTagAndValue("IncludeSubFolder", cAddSubFolderFlag);
		wfInputXml.appendTagAndValue("Name", strName);
		wfInputXml.appendTagAndValue("Owner", strOwner);
		// The four date-range strings are forwarded unchanged and are not passed through
		// getConvertDate. Only values built with getGlobIdCriteriaXml get their dates reordered.
		wfInputXml.appendTagAndValue("CreationDateRange", strCreatedDateTimeCriteria);
		wfInputXml.appendTagAndValue("ExpiryDateRange", strExpiryDateTimeCriteria);
		wfInputXml.appendTagAndValue("AccessDateRange", strAccessDateTimeCriteria);
		wfInputXml.appendTagAndValue("RevisedDateRange", strRevisedDateTimeCriteria);
		wfInputXml.appendTagAndValue("DataDefinitions", dataDefIdList);
		wfInputXml.appendTagAndValue("DataDefCriterion", dataDefCriterion);
		wfInputXml.appendTagAndValue("SearchScope", nSearchScope);
		wfInputXml.appendTagAndValue("PreviousList", strPrevFolderList);
		wfInputXml.appendTagAndValue("SearchOnAlias", searchOnAlias);
		wfInputXml.appendTagAndValue("Keywords", keywordList);
		// globIdCriteriaList is placed as the GlobalIndexCriterion value, and dataDefCriterion as
		// DataDefCriterion. Both are strings the caller has already assembled, for example from
		// the criterion helpers above.
		wfInputXml.appendTagAndValue("GlobalIndexCriterion", globIdCriteriaList);
		wfInputXml.appendTagAndValue("ReferenceFlag", referenceFlag);
		wfInputXml.appendTagAndValue("SortOrder", sortOrder);
		wfInputXml.appendTagAndValue("GroupIndex", groupIndex);
		wfInputXml.appendTagAndValue("StartFrom", startFrom);
		wfInputXml.appendTagAndValue("NoOfRecordsToFetch", noOfRecordsToFetch);
		wfInputXml.appendTagAndValue("OrderBy", nOrderBy);
		wfInputXml.appendTagAndValue("DocumentType", cDocumentType);
		wfInputXml.appendTagAndValue("DocumentSizeCriteria", strDocumentSizeCriteria);
		wfInputXml.appendTagAndValue("NoOfPagesCriteria", strNoOfPagesCriteria);
		wfInputXml.appendTagAndValue("CreatedByAppName", strCreatedByAppName);
		wfInputXml.appendTagAndValue("CheckOutStatus", strCheckOutStatus);
		// totalhitcount is sent as MaximumHitCountFlag, strCheckOutBy as CheckOutByUser, and
		// objectTypelist as ObjectTypes.
		wfInputXml.appendTagAndValue("MaximumHitCountFlag", totalhitcount);
		wfInputXml.appendTagAndValue("CheckOutByUser", strCheckOutBy);
		wfInputXml.appendTagAndValue("ObjectTypes", objectTypelist);
		wfInputXml.appendTagAndValue("DataAlsoFlag", dataAlsoFlag);
		wfInputXml.appendTagAndValue("DocumentSizeCriteria", documentsize);
		wfInputXml.appendTagAndValue("CreatedByAppName", createdbyappname);
		wfInputXml.appendTagAndValue("Author", strAuthor);
		wfInputXml.appendTagAndValue("AnnotationFlag", strAnnotationFlag);
		wfInputXml.appendTagAndValue("LinkDocFlag", strLinkDocFlag);	
		wfInputXml.appendEndCallName("NGOSearchDocumentExt", "Input");
		DMSInterface dms = new DMSImpl();
		// The assembled search goes to dms.SearchDocument, and its reply is returned as text.
		String outXml = dms.SearchDocument(wfInputXml.toString(), session);
		return outXml;
	}       
	public static String NGOSearchFolder(HttpSession session, String strEngineName, String strSessionId, String lookInFolderList, String cAddSubFolderFlag, String strName, String strOwner
			, String strCreatedDateTimeCriteria, String strExpiryDateTimeCriteria, String strAccessDateTimeCriteria, String strRevisedDateTimeCriteria
			, String dataDefIdList, String dataDefCriterion, String nSearchScope, String strPrevFolderList, String referenceFlag, String startFrom
			, String noOfRecordsToFetch, String nOrderBy, String sortOrder, String maxCount, String strFolderType)
	{
		// Sends NGOSearchFolder with the folder-search subset of the document search tags:
		// location, name, owner, date ranges, data-definition criteria, scope, paging, hit count
		// and folder type.
		WFInputXml wfInputXml = new WFInputXml();
		wfInputXml.appendStartCallName("NGOSearchFolder", "Input");
		wfInputXml.appendTagAndValue("CabinetName" ,strEngineName);	
		wfInputXml.appendTagAndValue("UserDBId", strSessionId);
		// As in the document search, lookInFolderList is inserted as ready-made markup with no tag
		// name added here.
		wfInputXml.appendTagAndValue(lookInFolderList);
		wfInputXml.appendTagAndValue("IncludeSubFolder", cAddSubFolderFlag);
		wfInputXml.appendTagAndValue("Name", strName);
		wfInputXml.appendTagAndValue("Owner", strOwner);
		wfInputXml.appendTagAndValue("CreationDateRange", strCreatedDateTimeCriteria);
		wfInputXml.appendTagAndValue("ExpiryDateRange", strExpiryDateTimeCriteria);
		wfInputXml.appendTagAndValue("AccessDateRange", strAccessDateTimeCriteria);
		wfInputXml.appendTagAndValue("RevisedDateRange", strRevisedDateTimeCriteria);
		wfInputXml.appendTagAndValue("DataDefinitions", dataDefIdList);
		wfInputXml.appendTagAndValue("DataDefCriterion", dataDefCriterion);
		wfInputXml.appendTagAndValue("SearchScope", nSearchScope);
		wfInputXml.appendTagAndValue("PreviousList", strPrevFolderList);
		wfInputXml.appendTagAndValue("ReferenceFlag", referenceFlag);
		wfInputXml.appendTagAndValue("SortOrder", sortOrder);
		wfInputXml.appendTagAndValue("StartFrom", startFrom);
		wfInputXml.appendTagAndValue("NoOfRecordsToFetch", noOfRecordsToFetch);
		wfInputXml.appendTagAndValue("OrderBy", nOrderBy);
		// maxCount is sent as MaximumHitCountFlag and strFolderType as FolderType, the last tag
		// before the call end.
		wfInputXml.appendTagAndValue("MaximumHitCountFlag", maxCount);
		wfInputXml.appendTagAndValue("FolderType", strFolderType);										
		wfInputXml.appendEndCallName("NGOSearchFolder", "Input");

		DMSInterface dms = new DMSImpl();

		String outXml = dms.SearchFolder(wfInputXml.toString(), session);
		return outXml;
	}
	// For date-type indexes, rewrites a month-date-year value as year-month-date
	private static String getConvertDate(String strType,String strValue){
		// bChange becomes true only after three parts have been read with a year of three or more
		// characters. The value is rewritten only in that case.
		boolean bChange = false;
		// Only type "D", in any letter case, is touched; other types return strValue as passed.
		// For type "D", a null strValue throws NullPointerException on trim.
		if (strType.equalsIgnoreCase("D")){
    		// Everything from the first space onward, such as a time part, is cut off. This cut
    		// remains even when the reordering below does not take place.
    		int index = strValue.trim().indexOf(" ");
    		if ( index != -1)
    			strValue = strValue.substring(0,index);				
			// Both "-" and "/" act as separators, so MM/DD/YYYY and MM-DD-YYYY each split into the
			// three tokens MM, DD and YYYY.
			StringTokenizer strToken = new StringTokenizer(strValue, "-/");
			String strYear = "";
			String strMonth = "";
			String strDate = "";
			int i = 0;
			// Each pass reads one token, and a part that fails its length test falls through to
			// the break with bChange still false. Worked case: "MM/DD/YYYY hh:mm" is cut to
			// "MM/DD/YYYY". At i=1, MM has two characters and the loop continues; at i=2, DD
			// continues; at i=3, YYYY sets bChange. The loop then ends, giving "YYYY-MM-DD".
			while(strToken.hasMoreTokens()){
				i++;
				/* For Month */
				if (i == 1){
					strMonth = strToken.nextToken();   
					// A month token longer than two characters, for example a value that already
					// starts with a four-character year, stops the loop here and leaves the value
					// unconverted.
					if ( strMonth.length() <= 2)
						continue;
				}
				/* For Date */
				else if (i == 2){
					strDate = strToken.nextToken();
					if ( strDate.length() <= 2)
						continue;
				}
				/* For Year */
				else if (i == 3){
					strYear = strToken.nextToken();
					// A two-character year fails this test, so MM/DD/YY is returned without
					// reordering, though any time part is already cut.
					if ( strYear.length() >= 3)
					{
						bChange = true;
						continue;
					}					
				}
				// Reached when a part fails its length check, or on a fourth token, which no
				// branch reads. In the second case bChange is already true, so the extra tokens
				// are ignored and the first three are still reordered.
				break;
			}
			// With fewer than three tokens the loop ends on hasMoreTokens while bChange is still
			// false. The value is then returned with only its time part removed.
			if (bChange)
				strValue = strYear + "-" + strMonth + "-" + strDate;				
    	}
    return strValue;
    }
	public static String getDocumentProperty(HttpSession session, String strEngineName, String strSessionId, 
			String strCurrentDateTime, String strDocumentIndex, String strParentFolderIndex, 
			String strVersionNo, String strDataAlsoFlag, String strThumbNailAlsoFlag)
	{
		// Besides the fields sent by getGetDocumentPropertyXml, this also sends ParentFolderIndex
		// and ThumbNailAlsoFlag. Both methods use the call name NGOGetDocumentProperty but reach
		// different DMSInterface methods.
		WFInputXml wfInputXml = new WFInputXml();
		wfInputXml.appendStartCallName("NGOGetDocumentProperty", "Input");
		wfInputXml.appendTagAndValue("CabinetName" ,strEngineName);
		wfInputXml.appendTagAndValue("UserDBId", strSessionId);
		wfInputXml.appendTagAndValue("CurrentDateTime", strCurrentDateTime);
		wfInputXml.appendTagAndValue("DocumentIndex", strDocumentIndex);
		wfInputXml.appendTagAndValue("ParentFolderIndex", strParentFolderIndex);
		wfInputXml.appendTagAndValue("VersionNo", strVersionNo);
		wfInputXml.appendTagAndValue("DataAlsoFlag", strDataAlsoFlag);
		wfInputXml.appendTagAndValue("ThumbNailAlsoFlag", strThumbNailAlsoFlag);
		wfInputXml.appendEndCallName("NGOGetDocumentProperty", "Input");

		DMSInterface dms = new DMSImpl();

		String document = dms.getDocumentProperty(wfInputXml.toString(), session);
		return document; 

	}
    public static String NGOCheckInCheckOutExt(HttpSession session, String strEngineName, String strSessionId,
			String strCurrentDateTime, String strLimitCount, String strCheckInOutFlag, String strSupAnnotVersion, String strDocumentIndex)
	{
		// strDocumentIndex is written as the value of Documents. CheckInNewVersion uses the same
		// call name, NGOCheckinCheckoutExt, but adds VolumeIndex and FilePath and goes through
		// dms.checkInNewVersion instead of dms.CheckInCheckOutExt.
		WFInputXml wfInputXml = new WFInputXml();
		wfInputXml.appendStartCallName("NGOCheckinCheckoutExt", "Input");
		wfInputXml.appendTagAndValue("CabinetName" ,strEngineName);
		wfInputXml.appendTagAndValue("UserDBId", strSessionId);
		wfInputXml.appendTagAndValue("CurrentDateTime", strCurrentDateTime);
		wfInputXml.appendTagAndValue("LimitCount", strLimitCount);
		wfInputXml.appendTagAndValue("CheckInOutFlag", strCheckInOutFlag);
		wfInputXml.appendTagAndValue("SupAnnotVersion", strSupAnnotVersion);
		wfInputXml.appendTagAndValue("Documents", strDocumentIndex);  
		wfInputXml.appendEndCallName("NGOCheckinCheckoutExt", "Input");

		DMSInterface dms = new DMSImpl();

		String document = dms.CheckInCheckOutExt(wfInputXml.toString(), session);
		return document; 

	}
	
	public static String getCheckinCheckoutIndexList(String documentIndex,String ISIndex,String versionComment,String documentType,
			String noOfPages,String documentSize,String createdByAppName)
	{
		// Builds only a Document fragment, with no call name and no server round trip. The seven
		// values are written inside it in parameter order, and the text is returned as is.
		WFInputXml wfInputXml = new WFInputXml();
		wfInputXml.appendTagStart("Document");
		wfInputXml.appendTagAndValue("DocumentIndex", documentIndex);
		wfInputXml.appendTagAndValue("ISIndex", ISIndex);
		wfInputXml.appendTagAndValue("VersionComment", versionComment);
		wfInputXml.appendTagAndValue("DocumentType", documentType);
		wfInputXml.appendTagAndValue("NoOfPages", noOfPages);
		wfInputXml.appendTagAndValue("DocumentSize", documentSize);
		wfInputXml.appendTagAndValue("CreatedByAppName", createdByAppName);
		wfInputXml.appendTagEnd("Document");		
		return wfInputXml.toString();
	}
	
	public static String CheckInNewVersion(HttpSession session, String strEngineName,
			String strSessionId, String strCurrentDateTime, String strLimitCount,
			String strCheckInOutFlag, String strSupAnnotVersion,String strDocumentIndex, 
			String strVolumeIndex, String strFilePath)
	{ 
		// Writes every tag of NGOCheckInCheckOutExt in the same order, then appends VolumeIndex
		// and FilePath after Documents.
		WFInputXml wfInputXml = new WFInputXml();
		wfInputXml.appendStartCallName("NGOCheckinCheckoutExt", "Input");
		wfInputXml.appendTagAndValue("CabinetName" ,strEngineName);
		wfInputXml.appendTagAndValue("UserDBId", strSessionId);
		wfInputXml.appendTagAndValue("CurrentDateTime", strCurrentDateTime);
		wfInputXml.appendTagAndValue("LimitCount", strLimitCount);
		wfInputXml.appendTagAndValue("CheckInOutFlag", strCheckInOutFlag);
		wfInputXml.appendTagAndValue("SupAnnotVersion", strSupAnnotVersion);
		wfInputXml.appendTagAndValue("Documents", strDocumentIndex); 
		wfInputXml.appendTagAndValue("VolumeIndex", strVolumeIndex);
		wfInputXml.appendTagAndValue("FilePath", strFilePath);
		wfInputXml.appendEndCallName("NGOCheckinCheckoutExt", "Input");

		DMSInterface dms = new DMSImpl();

		// This request is routed to dms.checkInNewVersion, even though its call name matches the
		// plain check-in or check-out request.
		String document = dms.checkInNewVersion(wfInputXml.toString(), session);
		return document; 
	}
	public static String NGOGetVersionList(HttpSession session, String strEngineName,
			String strSessionId, String strDocumentIndex, String strStartVersion, String strNoOfRecordsToFetch)
	{
		// strStartVersion and strNoOfRecordsToFetch are sent unchanged as StartVersion and
		// NoOfRecordsToFetch for the given DocumentIndex.
		WFInputXml wfInputXml = new WFInputXml();
		wfInputXml.appendStartCallName("NGOGetVersionList", "Input");
		wfInputXml.appendTagAndValue("CabinetName" ,strEngineName);
		wfInputXml.appendTagAndValue("UserDBId", strSessionId);
		wfInputXml.appendTagAndValue("DocumentIndex", strDocumentIndex);
		wfInputXml.appendTagAndValue("StartVersion", strStartVersion);
		wfInputXml.appendTagAndValue("NoOfRecordsToFetch", strNoOfRecordsToFetch);
		wfInputXml.appendEndCallName("NGOGetVersionList", "Input");

		DMSInterface dms = new DMSImpl();

		String document = dms.GetVersionList(wfInputXml.toString(), session);
		return document; 

	}
	public static String NGOCreateDocumentVersion(HttpSession session, String strEngineName,
			String strSessionId, String strCurrentDateTime, String strDocumentIndex, String strVersionNo,
			String strLimitCount, String strComment, String strSupAnnotVersion)
	{
		// strComment is sent as VersionComment. LimitCount and SupAnnotVersion are forwarded as
		// given, after VersionNo.
		WFInputXml wfInputXml = new WFInputXml();
		wfInputXml.appendStartCallName("NGOCreateDocumentVersion", "Input");
		wfInputXml.appendTagAndValue("CabinetName" ,strEngineName);
		wfInputXml.appendTagAndValue("UserDBId", strSessionId);
		wfInputXml.appendTagAndValue("CurrentDateTime", strCurrentDateTime);
		wfInputXml.appendTagAndValue("DocumentIndex", strDocumentIndex);
		wfInputXml.appendTagAndValue("VersionNo", strVersionNo);
		wfInputXml.appendTagAndValue("LimitCount", strLimitCount);
		wfInputXml.appendTagAndValue("VersionComment", strComment);
		wfInputXml.appendTagAndValue("SupAnnotVersion", strSupAnnotVersion);
		wfInputXml.appendEndCallName("NGOCreateDocumentVersion", "Input");

		DMSInterface dms = new DMSImpl();

		String document = dms.CreateDocumentVersion(wfInputXml.toString(), session);
		return document; 


	}
	public static String NGOSetAsLatestVersion(HttpSession session, String strEngineName,
			String strSessionId, String strCurrentDateTime, String strDocumentIndex,
			String strVersionNo, String strNameLength, String strLimitCount,
			String strComment, String strSupAnnotVersion)
	{
		// Carries the same tags as NGOCreateDocumentVersion in the same order, plus NameLength
		// written between VersionNo and LimitCount.
		WFInputXml wfInputXml = new WFInputXml();
		wfInputXml.appendStartCallName("NGOSetAsLatestVersion", "Input");
		wfInputXml.appendTagAndValue("CabinetName" ,strEngineName);
		wfInputXml.appendTagAndValue("UserDBId", strSessionId);
		wfInputXml.appendTagAndValue("CurrentDateTime", strCurrentDateTime);
		wfInputXml.appendTagAndValue("DocumentIndex", strDocumentIndex);
		wfInputXml.appendTagAndValue("VersionNo", strVersionNo);
		wfInputXml.appendTagAndValue("NameLength", strNameLength);
		wfInputXml.appendTagAndValue("LimitCount", strLimitCount);
		wfInputXml.appendTagAndValue("VersionComment", strComment);
		wfInputXml.appendTagAndValue("SupAnnotVersion", strSupAnnotVersion);
		wfInputXml.appendEndCallName("NGOSetAsLatestVersion", "Input");

		DMSInterface dms = new DMSImpl();

		String document = dms.SetAsLatestVersion(wfInputXml.toString(), session);
		return document; 


	}
	public static String NGOProcessLocks(HttpSession session, String strEngineName,
			String strSessionId, String strCurrentDateTime, String strType, String strVersionNo,
			String strObjectType, String strObjectIndex, String strLockMessage)
	{
		// strType, strObjectType and strObjectIndex go out as Type, ObjectType and ObjectIndex,
		// with LockMessage last. The same request shape is used for whatever object kinds
		// ObjectType names.
		WFInputXml wfInputXml = new WFInputXml();
		wfInputXml.appendStartCallName("NGOProcessLocks", "Input");
		wfInputXml.appendTagAndValue("CabinetName" ,strEngineName);
		wfInputXml.appendTagAndValue("UserDBId", strSessionId);
		wfInputXml.appendTagAndValue("CurrentDateTime", strCurrentDateTime);
		wfInputXml.appendTagAndValue("Type", strType);
		wfInputXml.appendTagAndValue("VersionNo", strVersionNo);
		wfInputXml.appendTagAndValue("ObjectType", strObjectType);
		wfInputXml.appendTagAndValue("ObjectIndex", strObjectIndex);
		wfInputXml.appendTagAndValue("LockMessage", strLockMessage);
		wfInputXml.appendEndCallName("NGOProcessLocks", "Input");

		DMSInterface dms = new DMSImpl();

		String document = dms.ProcessLocks(wfInputXml.toString(), session);
		return document; 


	}
	public static String NGOModifyDocumentVersion(HttpSession session, String strEngineName,
			String strSessionId, String strDocumentIndex, String strVersionNo, String strComment)
	{
		// strComment is sent as VersionComment for the DocumentIndex and VersionNo pair, and no
		// other version field is written.
		WFInputXml wfInputXml = new WFInputXml();
		wfInputXml.appendStartCallName("NGOModifyDocumentVersion", "Input");
		wfInputXml.appendTagAndValue("CabinetName" ,strEngineName);
		wfInputXml.appendTagAndValue("UserDBId", strSessionId);
		wfInputXml.appendTagAndValue("DocumentIndex", strDocumentIndex);
		wfInputXml.appendTagAndValue("VersionNo", strVersionNo);
		wfInputXml.appendTagAndValue("VersionComment", strComment);
		wfInputXml.appendEndCallName("NGOModifyDocumentVersion", "Input");

		DMSInterface dms = new DMSImpl();
		String document = dms.ModifyDocumentVersion(wfInputXml.toString(), session);
		return document; 
	}
	
	public static String NGODeleteDocumentVersion(HttpSession session,
			String strEngineName, String strSessionId, String strDocumentIndex,
			String strVersionNo, String strDeleteOlder)
	{ 
		// strDeleteOlder follows VersionNo as DeleteOlder, the last tag before the call end.
		WFInputXml wfInputXml = new WFInputXml();
		wfInputXml.appendStartCallName("NGODeleteDocumentVersion", "Input");
		wfInputXml.appendTagAndValue("CabinetName" ,strEngineName);
		wfInputXml.appendTagAndValue("UserDBId", strSessionId);
		wfInputXml.appendTagAndValue("DocumentIndex", strDocumentIndex);
		wfInputXml.appendTagAndValue("VersionNo", strVersionNo);	
		wfInputXml.appendTagAndValue("DeleteOlder", strDeleteOlder);
		wfInputXml.appendEndCallName("NGODeleteDocumentVersion", "Input");

		DMSInterface dms = new DMSImpl();
		String document = dms.DeleteDocumentVersion(wfInputXml.toString(), session);
		return document; 
	}
	public static String NGOGetServerDateTime(HttpSession session)
	{
		// The request contains only the call name, with no CabinetName, UserDBId or other tags.
		WFInputXml wfInputXml = new WFInputXml();
		wfInputXml.appendStartCallName("NGOGetServerDateTime", "Input");
		wfInputXml.appendEndCallName("NGOGetServerDateTime", "Input");

		DMSInterface dms = new DMSImpl();
		String document = dms.DeleteDocumentVersion(wfInputXml.toString(), session);
		return document; 
	}

	public static String NGOChangeUserProperty( HttpSession session,	
			 					String strEngineName,		//	CabinetName
								String strUserDbId,			//	UserDateBaseId
								String strCreationDateTime, //	CreationDateTime
								String strUserIndex,	    //	UserIndex
								String strUserName,			//	UserName
								String strPassword,			//	Password
								String strPersonalName,			//	PersonalName
								String strFamilyName,		//	FamilyName
								String strExpiryDateTime,	//	ExpiryDateTime
								String strPrivileges,		//	Privileges
			                    String strAccount,			//	Account
								String strUserAlive,		//	UserAlive
								String strComment,			//  Comment
			                    String strMailId,			//	MailId
								String strFax,	//  Fax
								String strNoteColor,	//	NoteColor 
								String strOldPassword,	//	OldPassword 
								String strSuperiorIndex,	//	SuperiorIndex
								String strSuperiorFlag,  // SuperiorFlag
								String strParentGroupIndex,  // ParentGroupIndex
								String strDeletePrevMembership)		// DeletePrevMembership
	{
		// Tags follow the parameter order exactly, from CreationDateTime through
		// DeletePrevMembership. Password and OldPassword are both written into the same request
		// text.
		WFInputXml wfInputXml = new WFInputXml();
		wfInputXml.appendStartCallName("NGOChangeUserProperty", "Input");
		wfInputXml.appendTagAndValue("CabinetName", strEngineName);
		wfInputXml.appendTagAndValue("UserDBId", strUserDbId);
		wfInputXml.appendTagAndValue("CreationDateTime", strCreationDateTime);
		wfInputXml.appendTagAndValue("UserIndex", strUserIndex);
		wfInputXml.appendTagAndValue("UserName", strUserName);
		wfInputXml.appendTagAndValue("Password", strPassword);
		wfInputXml.appendTagAndValue("PersonalName", strPersonalName);
		wfInputXml.appendTagAndValue("FamilyName", strFamilyName);
		wfInputXml.appendTagAndValue("ExpiryDateTime", strExpiryDateTime);
		wfInputXml.appendTagAndValue("Privileges", strPrivileges);
		wfInputXml.appendTagAndValue("Account", strAccount);
		wfInputXml.appendTagAndValue("UserAlive", strUserAlive);
		wfInputXml.appendTagAndValue("Comment", strComment);
		wfInputXml.appendTagAndValue("MailId", strMailId);
		wfInputXml.appendTagAndValue("Fax", strFax);
		wfInputXml.appendTagAndValue("NoteColor", strNoteColor);
		wfInputXml.appendTagAndValue("OldPassword", strOldPassword);
		wfInputXml.appendTagAndValue("SuperiorIndex", strSuperiorIndex);
		wfInputXml.appendTagAndValue("SuperiorFlag", strSuperiorFlag);
		wfInputXml.appendTagAndValue("ParentGroupIndex", strParentGroupIndex);
		wfInputXml.appendTagAndValue("DeletePrevMembership", strDeletePrevMembership);
		wfInputXml.appendEndCallName("NGOChangeUserProperty", "Input");
		
		DMSInterface dms = new DMSImpl();
		
		// The reply of dms.ChangeUserProperty is returned unchanged.
		String document = dms.ChangeUserProperty(wfInputXml.toString(), session);
		return document; 
	}	
	
	public static String NGOGetUserProperty(HttpSession session, String strEngineName, String strUserDbId, String strUserIndex)
	{
		// Only UserIndex selects the user, following CabinetName and UserDBId.
		WFInputXml wfInputXml = new WFInputXml();
		wfInputXml.appendStartCallName("NGOGetUserProperty", "Input");
		wfInputXml.appendTagAndValue("CabinetName", strEngineName);
		wfInputXml.appendTagAndValue("UserDBId", strUserDbId);
		wfInputXml.appendTagAndValue("UserIndex", strUserIndex);
		wfInputXml.appendEndCallName("NGOGetUserProperty", "Input");
		DMSInterface dms = new DMSImpl();
		String document = dms.GetUserProperty(wfInputXml.toString(), session);
		return document; 
	}
	
	public static String getSetDocPageBinDataXml(HttpSession session, String strEngineName, String strUserDbId, String pageNo, String documentIndex, String versionNo, String annotationData)
	{
		// Sends NGOSetDocPageBinData and returns the server reply rather than just the XML.
		// annotationData is written last, after PageNo, DocumentIndex and VersionNo.
		WFInputXml wfInputXml = new WFInputXml();
		wfInputXml.appendStartCallName("NGOSetDocPageBinData", "Input");
		wfInputXml.appendTagAndValue("CabinetName", strEngineName);
		wfInputXml.appendTagAndValue("UserDBId", strUserDbId);
		wfInputXml.appendTagAndValue("PageNo", pageNo);
		wfInputXml.appendTagAndValue("DocumentIndex", documentIndex);
		wfInputXml.appendTagAndValue("VersionNo", versionNo);	 
		wfInputXml.appendTagAndValue("AnnotationData", annotationData);	 
		wfInputXml.appendEndCallName("NGOSetDocPageBinData", "Input");
		DMSInterface dms = new DMSImpl();
		String document = dms.getSetDocPageBinData(wfInputXml.toString(), session);
		return document; 
	}
	
	
	public static String getGetDocumentPropertyXml(HttpSession session, String strEngineName, String strUserDbId, String creationDateTime, String docIndex, String dataAlsoFlag, String versionNo)
	{
		// Sends NGOGetDocumentProperty without ParentFolderIndex or ThumbNailAlsoFlag, and writes
		// VersionNo before DataAlsoFlag. The reply comes from dms.getGetDocumentProperty.
		WFInputXml wfInputXml = new WFInputXml();
		wfInputXml.appendStartCallName("NGOGetDocumentProperty", "Input");
		wfInputXml.appendTagAndValue("CabinetName", strEngineName);
		wfInputXml.appendTagAndValue("UserDBId", strUserDbId);
		wfInputXml.appendTagAndValue("CurrentDateTime", creationDateTime);
		wfInputXml.appendTagAndValue("DocumentIndex", docIndex);
		wfInputXml.appendTagAndValue("VersionNo", versionNo);
		wfInputXml.appendTagAndValue("DataAlsoFlag", dataAlsoFlag);	
		wfInputXml.appendEndCallName("NGOGetDocumentProperty", "Input");
		DMSInterface dms = new DMSImpl();
		String document = dms.getGetDocumentProperty(wfInputXml.toString(), session);
		return document; 
	}
	
	
	public static String getGetDocPageBinDataXml(HttpSession session, String strEngineName, String strUserDbId, String pageNo, String versionNo, String documentIndex)
	{
		// The parameters are ordered pageNo, versionNo, documentIndex, but the tags are written
		// PageNo, DocumentIndex, VersionNo. getSetDocPageBinDataXml instead takes pageNo,
		// documentIndex, versionNo, so arguments must follow each method's own signature.
		WFInputXml wfInputXml = new WFInputXml();
		wfInputXml.appendStartCallName("NGOGetDocPageBinData", "Input");
		wfInputXml.appendTagAndValue("CabinetName", strEngineName);
		wfInputXml.appendTagAndValue("UserDBId", strUserDbId);
		wfInputXml.appendTagAndValue("PageNo", pageNo);
		wfInputXml.appendTagAndValue("DocumentIndex", documentIndex);
		wfInputXml.appendTagAndValue("VersionNo", versionNo);	 
		wfInputXml.appendEndCallName("NGOGetDocPageBinData", "Input");
		DMSInterface dms = new DMSImpl();
		String document = dms.getGetDocPageBinData(wfInputXml.toString(), session);
		return document; 
	}
	
	
	public static String getGetAnnotationGroupPropertyXml(HttpSession session, String strEngineName, String strUserDbId, String documentIndex, String pageNo, String annotIndex)
	{
		// annotIndex is sent as AnnotationIndex, together with the DocumentIndex and PageNo that
		// locate the annotation group.
		WFInputXml wfInputXml = new WFInputXml();
		wfInputXml.appendStartCallName("NGOGetAnnotationGroupProperty", "Input");
		wfInputXml.appendTagAndValue("CabinetName", strEngineName);
		wfInputXml.appendTagAndValue("UserDBId", strUserDbId);
		wfInputXml.appendTagAndValue("DocumentIndex", documentIndex);
		wfInputXml.appendTagAndValue("PageNo", pageNo);
		wfInputXml.appendTagAndValue("AnnotationIndex", annotIndex);
		wfInputXml.appendEndCallName("NGOGetAnnotationGroupProperty", "Input");
		DMSInterface dms = new DMSImpl();
		String document = dms.getGetAnnotationGroupProperty(wfInputXml.toString(), session);
		return document; 
	}
	public static String getDeleteDocumentExt(HttpSession session, String cabinetName,String userDBId,String documentList,String refrenceFlag){
		// The Documents element is opened and closed in this method, so documentList supplies only
		// the markup placed between them.
		WFInputXml wfInputXml = new WFInputXml();
		wfInputXml.appendStartCallName("NGODeleteDocumentExt", "Input");
		wfInputXml.appendTagAndValue("CabinetName", cabinetName);
		wfInputXml.appendTagAndValue("UserDBId", userDBId);
		wfInputXml.appendTagStart("Documents");
		// documentList is appended as ready-made markup, inside the Documents element.
		wfInputXml.appendTagAndValue(documentList);
		wfInputXml.appendTagEnd("Documents");
		// The flag's tag is spelled RefrenceFlag, exactly as shown, and is written after Documents
		// is closed. Changing the spelling changes the request.
		wfInputXml.appendTagAndValue("RefrenceFlag", refrenceFlag);
		wfInputXml.appendEndCallName("NGODeleteDocumentExt", "Input");
		 
		DMSInterface dms = new DMSImpl();
		// The request goes to dms.deleteDocument, and its reply is returned as text.
		String outputXml = dms.deleteDocument(wfInputXml.toString(), session);
		return outputXml;
	}
}
