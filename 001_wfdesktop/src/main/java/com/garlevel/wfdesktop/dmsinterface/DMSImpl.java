/*
 * Bridges the desktop's document requests to a document server and its image store, using the
 * host, port and debug value from the "wfsession" object in the HTTP session. Most methods pass
 * the request XML unchanged through DMSXmlWrapper.execute and return the reply. getDocument,
 * addDocument, addDocumentToImageServer, checkInNewVersion and DeleteDocumentFromImageServer talk
 * to the image store through CPISDocumentTxn. addDocument and checkInNewVersion then add the
 * returned "docIndex#volumeId#" string, page count, type and size to a follow-up request. These
 * methods delete the local file named by FilePath once they finish with it. Failures become
 * WFException codes "4005" (store call failed) or "4006" (empty file), reported as Status/Error
 * XML or, in getDocument, rethrown.
 */
package com.garlevel.wfdesktop.dmsinterface;

import ISPack.CPISDocumentTxn;
import ISPack.ISUtil.JPDBRecoverDocData;
import ISPack.ISUtil.JPISException;
import ISPack.ISUtil.JPISIsIndex;

import Jdts.DataObject.JPDBString;

import com.garlevel.niplj.fileformat.Tif6;
import com.garlevel.niplj.io.RandomInputStream;
import com.garlevel.wfdesktop.exception.WFException;
import com.garlevel.wfdesktop.session.WFSession;
import com.garlevel.wfdesktop.util.WFConfiguration;
import com.garlevel.wfdesktop.util.WDUtility;
import com.garlevel.wfdesktop.xmlapi.WFCallBroker;
import com.garlevel.wfdesktop.xmlapi.WFDms;
import com.garlevel.wfdesktop.xmlapi.WFInputXml;
import com.garlevel.wfdesktop.xmlapi.WFXmlResponse;

import java.io.ByteArrayOutputStream;
import java.io.File;

import javax.servlet.http.HttpSession;

/**
 * Each method except Login casts the session attribute "wfsession" and calls its getters, so a
 * session without that attribute ends in a NullPointerException rather than an error reply.
 */
public class DMSImpl implements DMSInterface
{
	/**
	 * Pass-through: the request XML goes out unchanged and the server's reply is returned as-is,
	 * with no local checks on the request.
	 */
	public String SearchDocument(String strInputXml,HttpSession httpSession)
	{
		WFSession wfsession=(WFSession)httpSession.getAttribute("wfsession");
		String strOutputXml=DMSXmlWrapper.execute(strInputXml,wfsession.getJtsIp(),wfsession.getJtsPort(),wfsession.getDebugValue(),null);
		return strOutputXml;
	}

	/**
	 * Same pass-through as SearchDocument; adding the index is left entirely to the server reply,
	 * and no local state changes.
	 */
	public String AddGlobalIndex(String strInputXml,HttpSession httpSession)
	{
		WFSession wfsession=(WFSession)httpSession.getAttribute("wfsession");
		String strOutputXml=DMSXmlWrapper.execute(strInputXml,wfsession.getJtsIp(),wfsession.getJtsPort(),wfsession.getDebugValue(),null);
		return strOutputXml;

	}

	/**
	 * Returns an empty string without reading the session or contacting any server.
	 */
	public String Login(String strInputXml,HttpSession httpSession)
	{
		return "";
	}

	/**
	 * Forwards unchanged; whether the folder is actually removed is only visible in the returned
	 * XML.
	 */
	public String DeleteFolder(String strInputXml,HttpSession httpSession)
	{
		WFSession wfsession=(WFSession)httpSession.getAttribute("wfsession");
		String strOutputXml=DMSXmlWrapper.execute(strInputXml,wfsession.getJtsIp(),wfsession.getJtsPort(),wfsession.getDebugValue(),null);
		return strOutputXml;
	}

	public String MoveFolder(String strInputXml,HttpSession httpSession)
	{
		WFSession wfsession=(WFSession)httpSession.getAttribute("wfsession");
		String strOutputXml=DMSXmlWrapper.execute(strInputXml,wfsession.getJtsIp(),wfsession.getJtsPort(),wfsession.getDebugValue(),null);
		return strOutputXml;
	}

	/**
	 * Returns raw document bytes rather than XML. A whole file is returned when a download is
	 * requested or the document is not TIFF; otherwise only the page named by PageNo is returned.
	 */
	public byte[] getDocument(String strInputXml,HttpSession httpSession) throws WFException
	{
		WFSession wfsession=(WFSession)httpSession.getAttribute("wfsession");
		// Shared by both branches and by the final catch, so a failure after a partial write can
		// still return whatever bytes reached this stream.
		ByteArrayOutputStream boutStream=new ByteArrayOutputStream();
		WFXmlResponse docData=new WFXmlResponse(strInputXml);
		String strDocExt=docData.getVal("DocExt");
		String strDownloadFlag=docData.getVal("DownloadFlag");
		// Filled by GetDocInFile_MT as an output argument; the value is not used afterwards.
		JPDBString siteName=new JPDBString();

		try


		{
			// Example: DownloadFlag "N" with DocExt "TIF" skips this branch and fetches a single
			// page. DocExt "pdf" takes it for either flag, and so does any extension with flag
			// "y". A null DocExt or DownloadFlag would throw here and land in the generic catch
			// below.
			if((strDownloadFlag.equalsIgnoreCase("Y")) ||(!(strDocExt.equalsIgnoreCase("tiff") || strDocExt.equalsIgnoreCase("tif"))))
			{
				try
				{
					// SiteId, VolIndex and ImgIndex are parsed from the request; a non-numeric
					// value throws NumberFormatException, which the outer generic catch turns into
					// an empty byte array.
					CPISDocumentTxn.GetDocInFile_MT(null,wfsession.getJtsIp(),(short) wfsession.getJtsPort(),docData.getVal("CabinetName"),Short.parseShort(docData.getVal("SiteId")),Short.parseShort(docData.getVal("VolIndex")),Integer.parseInt(docData.getVal("ImgIndex")),null,boutStream,siteName);
				}
				catch(JPISException ex)
				{
					// The "Add Document" label does not reach the caller: the outer WFException
					// catch rethrows with the same code and message but labelled "Get Document".
					throw new WFException("4005","0","","",ex.m_strMsg,"Add Document");
				}
                // Mirrors the upload side, where text files are compressed when the same
                // CompressTextFile setting is TRUE. Stored text is therefore expanded here only
                // under that setting. If decompression reports failure, the bytes are returned as
                // stored.
                if(strDocExt.equalsIgnoreCase("txt") && WFConfiguration.getConfValue("CompressTextFile", "False").equalsIgnoreCase("TRUE")){
                    ByteArrayOutputStream byteArrStream = new ByteArrayOutputStream();
                    if(WDUtility.decompressFile(boutStream.toByteArray(),byteArrStream)){
                        boutStream = byteArrStream;
                    }
                }

				return  boutStream.toByteArray();
			}

			else
			{

				try
				{
					// Fetches only page PageNo of the image into the stream, so a multi-page TIFF
					// view costs one call per page.
					CPISDocumentTxn.GetPage_MT(null,wfsession.getJtsIp(),(short) wfsession.getJtsPort(),docData.getVal("CabinetName"),Short.parseShort(docData.getVal("SiteId")),Short.parseShort(docData.getVal("VolIndex")),Integer.parseInt(docData.getVal("ImgIndex")),null,Integer.parseInt(docData.getVal("PageNo")),boutStream);
				}
				catch(JPISException ex)
				{
					throw new WFException("4005","0","","",ex.m_strMsg,"Get Document");
				}

				byte[] jpgBuffer=null;
				// The fetched page is wrapped for random access so Tif6 can inspect its structure
				// without writing a file.
				RandomInputStream ris=new RandomInputStream(boutStream.toByteArray());
				try
				{
					// Called with the constant 1. A non-null result replaces the raw page in the
					// return value. An exception here is only logged and treated like a null
					// result, so the raw TIFF page is returned.
					jpgBuffer=Tif6.isTifJpegCompressed(ris,Integer.parseInt("1"));
				}catch(Exception e)
				{
					WFCallBroker.generateLog("webxml","Exception in isTifJpegCompressed");
				}

				if(jpgBuffer!=null)
				{
					return jpgBuffer;

				}
				else
				{
					return boutStream.toByteArray();
				}
			}
		}
		catch(WFException wf)
		{
			// Normalises every WFException from either branch to the "Get Document" label while
			// keeping its main code and description.
			throw new WFException(wf.getMainCode(),"0","","",wf.getDescription(),"Get Document");
		}
		catch(Exception ex)
		{
			// Any other failure, such as a bad number in the request, is logged and answered with
			// the bytes collected so far, often an empty array, instead of an error.
			WFCallBroker.generateLog("webxml","Error in getdocument : "+ex.getMessage());
			return boutStream.toByteArray();
		}
	}
	public String getAnnotations(String strInputXml,HttpSession httpSession)
	{
		WFSession wfsession=(WFSession)httpSession.getAttribute("wfsession");
		String strOutputXml=DMSXmlWrapper.execute(strInputXml,wfsession.getJtsIp(),wfsession.getJtsPort(),wfsession.getDebugValue(),null);
		return strOutputXml;
	}
	public String setAnnotations(String strInputXml,HttpSession httpSession)
	{
		WFSession wfsession=(WFSession)httpSession.getAttribute("wfsession");
		String strOutputXml=DMSXmlWrapper.execute(strInputXml,wfsession.getJtsIp(),wfsession.getJtsPort(),wfsession.getDebugValue(),null);
		return strOutputXml;
	}
    /**
     * Uploads the local file at FilePath to the image store, then forwards the request to the
     * document server with ISIndex, NoOfPages, DocumentType and DocumentSize added. Errors come
     * back as an AddDocument Output XML with an Exception block, not as a thrown exception.
     */
    public String addDocument(String strInputXml,HttpSession httpSession){
        WFSession wfsession=(WFSession)httpSession.getAttribute("wfsession");
        WFXmlResponse inputXml = new WFXmlResponse(strInputXml);
        String strFileName = inputXml.getVal("FilePath");
        File inputFile = new File(strFileName);
        String strCabinetName = inputXml.getVal("CabinetName");
        JPISIsIndex IsIndex = new JPISIsIndex();
        char cDocumentType='N';
        int nDocumentSize = 0;
        int nNoOfPages = 1;
        String strOutputXml="";
        String strFoldVolId=inputXml.getVal("VolumeIndex");
        String fileExt="";
        
        try{
            // The type comes from CreatedByAppName first and from the file name suffix only when
            // that is empty. Example: "C:\scan\a.TIFF" gives "TIFF", which the case-insensitive
            // checks below treat as a TIFF image. A name without a dot leaves "" and type 'N'.
            fileExt=inputXml.getVal("CreatedByAppName");
            if(fileExt.equals("")){
                int index=strFileName.lastIndexOf(".");
                if(index!=-1){
                    fileExt=strFileName.substring(index+1);
                }
            }
            
            // 'I' marks the listed image formats; every other extension, including "", is stored
            // as 'N'.
            if(fileExt.equalsIgnoreCase("tif") || fileExt.equalsIgnoreCase("tiff") || fileExt.equalsIgnoreCase("bmp") || fileExt.equalsIgnoreCase("jpeg") || fileExt.equalsIgnoreCase("jpg")||fileExt.equalsIgnoreCase("jif") || fileExt.equalsIgnoreCase("gif")){
                cDocumentType='I';
            } else {
                cDocumentType='N';
            }
            
            // File.length() is 0 both for an empty file and for a path that does not exist, so
            // both reach the 4006 check below.
            long byte_size = inputFile.length();
            
            // Only TIFF files are counted; other files keep the default of 1 page. A page count
            // failure is not fatal: it is printed and the document is stored with 0 pages.
            if(byte_size > 0 && (fileExt.equalsIgnoreCase("tif") || fileExt.equalsIgnoreCase("tiff")))
            {
                try
                {
                    nNoOfPages = Tif6.getPageCount(strFileName);
                    System.gc();
                }
                catch (Exception ipex)
                {
                    ipex.printStackTrace();
                    nNoOfPages = 0;
                }
            }
            
            // With CompressTextFile TRUE, a .txt file is compressed into "<working
            // dir>/<TmpDir>/<millis>_comp". On success the original is deleted and the compressed
            // copy is uploaded instead. Any failure here is printed and the original file is
            // uploaded unchanged.
            if(fileExt.equalsIgnoreCase("txt") && WFConfiguration.getConfValue("CompressTextFile", "False").equalsIgnoreCase("TRUE")){
                try{
                    String curDir = System.getProperty("user.dir");
                    String tmpPath = WFConfiguration.getConfValue("TmpDir");
                    String path = curDir+File.separator+tmpPath;
                    File tempDir = new File(path);
                    // Reuses an existing temp directory and creates it, with parents, only when
                    // missing; if creation fails, compression is skipped.
                    boolean success = tempDir.exists() ? true : tempDir.mkdirs();
                    if(success){
                        File tempFile = new File(path+File.separator+System.currentTimeMillis()+"_comp");
                        success = WDUtility.compressFile(inputFile.getAbsolutePath(),tempFile.getAbsolutePath());
                        if(success){
                            inputFile.delete();
                            inputFile = tempFile;
                            strFileName = inputFile.getAbsolutePath();
                        }
                    }
                }catch(Exception ex){
                    ex.printStackTrace();
                }
            }
            
            JPDBRecoverDocData oRecoverDocData = new JPDBRecoverDocData();
            oRecoverDocData.m_cDocumentType = cDocumentType;
            // byte_size was measured before compression, so the size stored here is the length of
            // the file as supplied; the (int) cast assumes it fits in an int.
            oRecoverDocData.m_nDocumentSize = (int)byte_size;
            // Runs inside the try but only WFException is caught, so a non-numeric VolumeIndex
            // escapes this method as NumberFormatException instead of becoming an error reply.
            oRecoverDocData.m_sVolumeId     = Short.parseShort(strFoldVolId);

            // Checked after the page count and compression steps but before any upload, so nothing
            // is stored for an empty or missing file.
            if(byte_size == 0)
                throw new WFException("4006","0","","","","Add Document");

            try
            {
                // On success IsIndex holds the new document index and volume id used to build
                // ISIndex below.
                CPISDocumentTxn.AddDocument_MT(null,wfsession.getJtsIp(),(short) wfsession.getJtsPort(),strCabinetName, Short.parseShort(strFoldVolId),strFileName, oRecoverDocData, "", IsIndex);
            }
            catch(JPISException ex)
            {
                // Both failure paths delete the local file before reporting 4005, so a failed
                // upload does not leave the input or temporary file behind.
                inputFile.delete();
                throw new WFException("4005","0","","",ex.m_strMsg,"Add Document");
            }
            catch(Exception ex)
            {
                inputFile.delete();
                ex.printStackTrace();
                throw new WFException("4005","0","","","","Add Document");
            }
            // The size sent onward is read back from the recover-data object after the upload
            // call, not from byte_size.
            nDocumentSize = oRecoverDocData.m_nDocumentSize;
            // Example: document index 1520 on volume 3 gives "1520#3#".
            // DeleteDocumentFromImageServer splits this same format on "#".
            String strDocImageIndex = String.valueOf(IsIndex.m_nDocIndex) + "#" + String.valueOf(IsIndex.m_sVolumeId) + "#";
            inputXml.insertValue("ISIndex",strDocImageIndex);
            inputXml.insertValue("NoOfPages",nNoOfPages+"");
            inputXml.insertValue("DocumentType",cDocumentType+"");
            inputXml.insertValue("DocumentSize",nDocumentSize+"");
            // The enriched request, not the original string, is forwarded, so the server sees the
            // store location of the bytes just uploaded.
            strOutputXml=DMSXmlWrapper.execute(inputXml.toString(),wfsession.getJtsIp(),wfsession.getJtsPort(),wfsession.getDebugValue(),null);
            // Deleted only after the server call returns. If an earlier check throws, such as the
            // 4006 case, the file is left in place.
            inputFile.delete();
        }catch(WFException e){
            // Builds the error reply by hand with EngineName, Status and Error, so callers always
            // receive XML from this method for WFException failures.
            WFInputXml wfInputXml = new WFInputXml();
            wfInputXml.appendStartCallName("AddDocument","Output");
            wfInputXml.appendTagAndValue("EngineName",strCabinetName);
            wfInputXml.appendTagStart("Exception");
            wfInputXml.appendTagAndValue( "Status",e.getMainCode());
            wfInputXml.appendTagAndValue( "Error",e.getDescription());
            wfInputXml.appendTagEnd("Exception");
            wfInputXml.appendEndCallName("AddDocument","Output");
            strOutputXml = wfInputXml.toString();
        }
        return strOutputXml;
    }
	/**
	 * Pass-through with no local validation of the index or document in the request.
	 */
	public String AssociateDocumentWithIndex(String strInputXml,HttpSession httpSession){
		WFSession wfsession=(WFSession)httpSession.getAttribute("wfsession");
		String strOutputXml=DMSXmlWrapper.execute(strInputXml,wfsession.getJtsIp(),wfsession.getJtsPort(),wfsession.getDebugValue(),null);
		return strOutputXml;
	}
	/**
	 * The folder, ancestor and document list methods below are pure pass-throughs with identical
	 * bodies.
	 */
	public String getFolderList(String strInputXml,HttpSession httpSession){
		WFSession wfsession=(WFSession)httpSession.getAttribute("wfsession");
		String strOutputXml=DMSXmlWrapper.execute(strInputXml,wfsession.getJtsIp(),wfsession.getJtsPort(),wfsession.getDebugValue(),null);
		return strOutputXml;
	}
	public String getAncestorList(String strInputXml,HttpSession httpSession){
		WFSession wfsession=(WFSession)httpSession.getAttribute("wfsession");
		String strOutputXml=DMSXmlWrapper.execute(strInputXml,wfsession.getJtsIp(),wfsession.getJtsPort(),wfsession.getDebugValue(),null);
		return strOutputXml;
	}
	public String getDocumentList(String strInputXml,HttpSession httpSession){
		WFSession wfsession=(WFSession)httpSession.getAttribute("wfsession");
		String strOutputXml=DMSXmlWrapper.execute(strInputXml,wfsession.getJtsIp(),wfsession.getJtsPort(),wfsession.getDebugValue(),null);
		return strOutputXml;
	}
	/**
	 * Copying is done entirely by the server; no image-store call is made here, unlike
	 * addDocument.
	 */
	public String copyDocument(String strInputXml,HttpSession httpSession){
		WFSession wfsession=(WFSession)httpSession.getAttribute("wfsession");
		String strOutputXml=DMSXmlWrapper.execute(strInputXml,wfsession.getJtsIp(),wfsession.getJtsPort(),wfsession.getDebugValue(),null);
		return strOutputXml;
	}
	public String changeDocumentProperty(String strInputXml,HttpSession httpSession){
		WFSession wfsession=(WFSession)httpSession.getAttribute("wfsession");
		String strOutputXml=DMSXmlWrapper.execute(strInputXml,wfsession.getJtsIp(),wfsession.getJtsPort(),wfsession.getDebugValue(),null);
		return strOutputXml;
	}
	public String getFolderProperty(String strInputXml,HttpSession httpSession){
		WFSession wfsession=(WFSession)httpSession.getAttribute("wfsession");
		String strOutputXml=DMSXmlWrapper.execute(strInputXml,wfsession.getJtsIp(),wfsession.getJtsPort(),wfsession.getDebugValue(),null);
		return strOutputXml;
	}
	/**
	 * Forwarded unchanged, like the other folder methods.
	 */
	public String AddFolder(String strInputXml,HttpSession httpSession){
		WFSession wfsession=(WFSession)httpSession.getAttribute("wfsession");
		String strOutputXml=DMSXmlWrapper.execute(strInputXml,wfsession.getJtsIp(),wfsession.getJtsPort(),wfsession.getDebugValue(),null);
		return strOutputXml;
	}
	public String getDataDefIdForName(String strInputXml,HttpSession httpSession){
		WFSession wfsession=(WFSession)httpSession.getAttribute("wfsession");
		String strOutputXml=DMSXmlWrapper.execute(strInputXml,wfsession.getJtsIp(),wfsession.getJtsPort(),wfsession.getDebugValue(),null);
		return strOutputXml;
	}
	public String  getDataDefProperty(String strInputxml,HttpSession httpSession){
		WFSession wfsession=(WFSession)httpSession.getAttribute("wfsession");
		String strOutputXml=DMSXmlWrapper.execute(strInputxml,wfsession.getJtsIp(),wfsession.getJtsPort(),wfsession.getDebugValue(),null);
		return strOutputXml;
	}
	public String changeFolderProperty(String strInputxml,HttpSession httpSession){
		WFSession wfsession=(WFSession)httpSession.getAttribute("wfsession");
		String strOutputXml=DMSXmlWrapper.execute(strInputxml,wfsession.getJtsIp(),wfsession.getJtsPort(),wfsession.getDebugValue(),null);
		return strOutputXml;
	}
	/**
	 * Stores the file in the image store only, without a follow-up server request. It always
	 * answers with Status "0", "4005" or "4006" plus ISIndex and DocumentSize.
	 */
	public String addDocumentToImageServer(String strInputXml,HttpSession httpSession){
		String errorCode = "0";
        String strDescription = "";
        int nDocumentSize=0;
        WFSession wfsession=(WFSession)httpSession.getAttribute("wfsession");
        WFXmlResponse inputXml = new WFXmlResponse(strInputXml);
        String strFileName = inputXml.getVal("FilePath");
        File inputFile = new File(strFileName);
        String strCabinetName = inputXml.getVal("CabinetName");
        // Measured once before any compression; a missing file also gives 0 here and is reported
        // as 4006.
        long byte_size = inputFile.length();
        JPISIsIndex IsIndex = new JPISIsIndex();
        String strFoldVolId = inputXml.getVal("VolumeIndex");
        // Always 'N' here; this method does not classify by extension or count TIFF pages.
        char cDocumentType='N';

        JPDBRecoverDocData oRecoverDocData = new JPDBRecoverDocData();
        oRecoverDocData.m_cDocumentType = cDocumentType ;
        oRecoverDocData.m_nDocumentSize = (int)byte_size;
        // Parsed outside any try, so a non-numeric VolumeIndex throws out of the method instead of
        // producing a Status reply.
        oRecoverDocData.m_sVolumeId	= Short.parseShort(strFoldVolId);

        String strOutputXml = "";
        String strDocImageIndex = "";
        // Only CreatedByAppName decides compression here; there is no fallback to the file name
        // suffix.
        String fileExt=inputXml.getVal("CreatedByAppName");
        if(byte_size != 0)
        {
            try
            {
                // Same compression step as in addDocument: the compressed temp file replaces the
                // input only when compression succeeds.
                if(fileExt.equalsIgnoreCase("txt") && WFConfiguration.getConfValue("CompressTextFile", "False").equalsIgnoreCase("TRUE")){
                    try{
                        String curDir = System.getProperty("user.dir");
                        String tmpPath = WFConfiguration.getConfValue("TmpDir");
                        String path = curDir+File.separator+tmpPath;
                        File tempDir = new File(path);
                        boolean success = tempDir.exists() ? true : tempDir.mkdirs();
                        if(success){
                            File tempFile = new File(path+File.separator+System.currentTimeMillis()+"_comp");
                            success = WDUtility.compressFile(inputFile.getAbsolutePath(),tempFile.getAbsolutePath());
                            if(success){
                                inputFile.delete();
                                inputFile = tempFile;
                                strFileName = inputFile.getAbsolutePath();
                            }
                        }
                    }catch(Exception ex){
                        ex.printStackTrace();
                    }
                }
                try
                {
                    CPISDocumentTxn.AddDocument_MT(null,wfsession.getJtsIp(),(short) wfsession.getJtsPort(),strCabinetName, Short.parseShort(strFoldVolId),strFileName, oRecoverDocData, "", IsIndex);
                }
                catch(JPISException ex)
                {
                    // Upload failure is recorded rather than thrown, and execution continues to
                    // build the index string from IsIndex as it stands.
                    inputFile.delete();
                    errorCode = "4005";
                    strDescription = ex.m_strMsg;
                }
                // Built whether or not the upload succeeded, so callers must check Status before
                // using ISIndex.
                strDocImageIndex = String.valueOf(IsIndex.m_nDocIndex) + "#" + String.valueOf(IsIndex.m_sVolumeId) + "#";
                nDocumentSize=oRecoverDocData.m_nDocumentSize;

            }
            catch(Exception ex)
            {
                // Any other exception yields 4005 with an empty Error text.
                inputFile.delete();
                ex.printStackTrace();
                errorCode = "4005";
            }
        }
        else
        {
            errorCode = "4006";
        }
        // Runs on every path that reaches the reply, including the empty-file case, so the local
        // file is always removed once a reply is built.
        inputFile.delete();
        WFInputXml wfInputXml = new WFInputXml();
        wfInputXml.appendStartCallName("AddDocumentToImageServer","Output");
        wfInputXml.appendTagAndValue("ISIndex",strDocImageIndex);
        wfInputXml.appendTagAndValue("DocumentSize",nDocumentSize+"");
        // Example: a 0-byte file gives Status "4006", empty ISIndex and DocumentSize "0".
        wfInputXml.appendTagAndValue("Status",errorCode);
        wfInputXml.appendTagAndValue("Error",strDescription);
        wfInputXml.appendEndCallName("AddDocumentToImageServer","Output");
        strOutputXml= wfInputXml.toString();
        return strOutputXml;

	}

	/**
	 * This method and the list, search and property methods that follow forward the request
	 * unchanged.
	 */
	public String getDataDefList(String strInputxml,HttpSession httpSession){
		WFSession wfsession=(WFSession)httpSession.getAttribute("wfsession");
		String strOutputXml=DMSXmlWrapper.execute(strInputxml,wfsession.getJtsIp(),wfsession.getJtsPort(),wfsession.getDebugValue(),null);
		return strOutputXml;

	}
	public String getGlobalIndexList(String strInputxml,HttpSession httpSession){
		WFSession wfsession=(WFSession)httpSession.getAttribute("wfsession");
		String strOutputXml=DMSXmlWrapper.execute(strInputxml,wfsession.getJtsIp(),wfsession.getJtsPort(),wfsession.getDebugValue(),null);
		return strOutputXml;

	}
	public String getPickList(String strInputxml,HttpSession httpSession){
		WFSession wfsession=(WFSession)httpSession.getAttribute("wfsession");
		String strOutputXml=DMSXmlWrapper.execute(strInputxml,wfsession.getJtsIp(),wfsession.getJtsPort(),wfsession.getDebugValue(),null);
		return strOutputXml;

	}
	public String getKeywordList(String strInputxml,HttpSession httpSession){
		WFSession wfsession=(WFSession)httpSession.getAttribute("wfsession");
		String strOutputXml=DMSXmlWrapper.execute(strInputxml,wfsession.getJtsIp(),wfsession.getJtsPort(),wfsession.getDebugValue(),null);
		return strOutputXml;

	}
	public String getUserList(String strInputxml,HttpSession httpSession){
		WFSession wfsession=(WFSession)httpSession.getAttribute("wfsession");
		String strOutputXml=DMSXmlWrapper.execute(strInputxml,wfsession.getJtsIp(),wfsession.getJtsPort(),wfsession.getDebugValue(),null);
		return strOutputXml;

	}
	public String getGroupList(String strInputxml,HttpSession httpSession){
		WFSession wfsession=(WFSession)httpSession.getAttribute("wfsession");
		String strOutputXml=DMSXmlWrapper.execute(strInputxml,wfsession.getJtsIp(),wfsession.getJtsPort(),wfsession.getDebugValue(),null);
		return strOutputXml;

	}
	/**
	 * Pass-through; search criteria are interpreted only by the server.
	 */
	public String SearchFolder(String strInputxml,HttpSession httpSession){
		WFSession wfsession=(WFSession)httpSession.getAttribute("wfsession");
		String strOutputXml=DMSXmlWrapper.execute(strInputxml,wfsession.getJtsIp(),wfsession.getJtsPort(),wfsession.getDebugValue(),null);
		return strOutputXml;

	}
	public String getDocumentProperty(String strInputXml,HttpSession httpSession){
		WFSession wfsession=(WFSession)httpSession.getAttribute("wfsession");
		String strOutputXml=DMSXmlWrapper.execute(strInputXml,wfsession.getJtsIp(),wfsession.getJtsPort(),wfsession.getDebugValue(),null);
		return strOutputXml;

	}

	/**
	 * Forwards a caller-built request; checkInNewVersion instead builds an NGOCheckinCheckoutExt
	 * request itself after uploading the new content.
	 */
	public String CheckInCheckOutExt(String strInputXml,HttpSession httpSession){
		WFSession wfsession=(WFSession)httpSession.getAttribute("wfsession");
		String strOutputXml=DMSXmlWrapper.execute(strInputXml,wfsession.getJtsIp(),wfsession.getJtsPort(),wfsession.getDebugValue(),null);
		return strOutputXml;

	}
	/**
	 * Runs the same upload preparation as addDocument: type detection, TIFF page count, optional
	 * text compression and the empty-file check. It then sends an NGOCheckinCheckoutExt request,
	 * describing the new content, to the server.
	 */
	public String checkInNewVersion(String strInputXml,HttpSession httpSession){
		WFSession wfsession=(WFSession)httpSession.getAttribute("wfsession");
        WFXmlResponse inputXml = new WFXmlResponse(strInputXml);
        String strFileName = inputXml.getVal("FilePath");
        File inputFile = new File(strFileName);
        String strCabinetName = inputXml.getVal("CabinetName");
        JPISIsIndex IsIndex = new JPISIsIndex();
        char cDocumentType='N';
        int nDocumentSize = 0;
        int nNoOfPages = 1;
        String strOutputXml="";
        String strFoldVolId=inputXml.getVal("VolumeIndex");
        String fileExt="";
        try{
            fileExt=inputXml.getVal("CreatedByAppName");
            if(fileExt.equals("")){
                int index=strFileName.lastIndexOf(".");
                if(index!=-1){
                    fileExt=strFileName.substring(index+1);
                }
            }
            
            if(fileExt.equalsIgnoreCase("tif") || fileExt.equalsIgnoreCase("tiff") || fileExt.equalsIgnoreCase("bmp") || fileExt.equalsIgnoreCase("jpeg") || fileExt.equalsIgnoreCase("jpg")||fileExt.equalsIgnoreCase("jif") || fileExt.equalsIgnoreCase("gif")){
                cDocumentType='I';
            } else {
                cDocumentType='N';
            }
            
            long byte_size = inputFile.length();
            
            // Page count follows the addDocument rule: TIFF only, 0 on failure, otherwise 1.
            if(byte_size > 0 && (fileExt.equalsIgnoreCase("tif") || fileExt.equalsIgnoreCase("tiff")))
            {
                try
                {
                    nNoOfPages = Tif6.getPageCount(strFileName);
                    System.gc();
                }
                catch (Exception ipex)
                {
                    ipex.printStackTrace();
                    nNoOfPages = 0;
                }
            }
            
            if(fileExt.equalsIgnoreCase("txt") && WFConfiguration.getConfValue("CompressTextFile", "False").equalsIgnoreCase("TRUE")){
                try{
                    String curDir = System.getProperty("user.dir");
                    String tmpPath = WFConfiguration.getConfValue("TmpDir");
                    String path = curDir+File.separator+tmpPath;
                    File tempDir = new File(path);
                    boolean success = tempDir.exists() ? true : tempDir.mkdirs();
                    if(success){
                        File tempFile = new File(path+File.separator+System.currentTimeMillis()+"_comp");
                        success = WDUtility.compressFile(inputFile.getAbsolutePath(),tempFile.getAbsolutePath());
                        if(success){
                            inputFile.delete();
                            inputFile = tempFile;
                            strFileName = inputFile.getAbsolutePath();
                        }
                    }
                }catch(Exception ex){
                    ex.printStackTrace();
                }
            }
            
            JPDBRecoverDocData oRecoverDocData = new JPDBRecoverDocData();
            oRecoverDocData.m_cDocumentType = cDocumentType;
            oRecoverDocData.m_nDocumentSize = (int)byte_size;
            oRecoverDocData.m_sVolumeId     = Short.parseShort(strFoldVolId);

            // Errors from here on carry the "Check In new Version" label and are converted into a
            // CheckInNewVersion Output reply below.
            if(byte_size == 0)
                throw new WFException("4006","0","","","","Check In new Version");

            try
            {
                // A volume id that fails to parse has already thrown at the recover-data setup
                // above, before this upload is attempted.
                CPISDocumentTxn.AddDocument_MT(null,wfsession.getJtsIp(),(short) wfsession.getJtsPort(),strCabinetName, Short.parseShort(strFoldVolId),strFileName, oRecoverDocData, "", IsIndex);
            }
            catch(JPISException ex)
            {
                inputFile.delete();
                throw new WFException("4005","0","","",ex.m_strMsg,"Check In new Version");
            }
            catch(Exception ex)
            {
                inputFile.delete();
                ex.printStackTrace();
                throw new WFException("4005","0","","","","Check In new Version");
            }
            nDocumentSize = oRecoverDocData.m_nDocumentSize;

            String strDocumentIndex = inputXml.getVal("DocumentIndex");
            String strVersionComment = inputXml.getVal("VersionComment");

            String strDocImageIndex = String.valueOf(IsIndex.m_nDocIndex) + "#" + String.valueOf(IsIndex.m_sVolumeId) + "#";
            // Combines the existing DocumentIndex and VersionComment with the new image-store
            // index, type, page count, size and extension into the Documents value.
            String documentList = WFDms.getCheckinCheckoutIndexList(strDocumentIndex,strDocImageIndex,strVersionComment,cDocumentType+"",nNoOfPages+"",nDocumentSize+"",fileExt);

            WFInputXml wfInputXml = new WFInputXml();
            // Except Documents, every field is copied from the incoming request, so the caller
            // must supply them; missing ones are sent as whatever getVal returns.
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

            // The built request replaces the caller's XML; only fields copied above reach the
            // server.
            strOutputXml=DMSXmlWrapper.execute(wfInputXml.toString(),wfsession.getJtsIp(),wfsession.getJtsPort(),wfsession.getDebugValue(),null);
            // Deleted only after the server reply; WFException paths before the upload leave the
            // file in place.
            inputFile.delete();
        }catch(WFException e){
            WFInputXml wfInputXml = new WFInputXml();
            wfInputXml.appendStartCallName("CheckInNewVersion","Output");
            wfInputXml.appendTagAndValue("EngineName",strCabinetName);
            wfInputXml.appendTagStart("Exception");
            wfInputXml.appendTagAndValue( "Status",e.getMainCode());
            wfInputXml.appendTagAndValue( "Error",e.getDescription());
            wfInputXml.appendTagEnd("Exception");
            wfInputXml.appendEndCallName("CheckInNewVersion","Output");
            strOutputXml = wfInputXml.toString();
        }
        return strOutputXml;

	}
	/**
	 * The version methods below are pass-throughs; none touch the image store.
	 */
	public String GetVersionList(String strInputxml,HttpSession httpSession){
		WFSession wfsession=(WFSession)httpSession.getAttribute("wfsession");
		String strOutputXml=DMSXmlWrapper.execute(strInputxml,wfsession.getJtsIp(),wfsession.getJtsPort(),wfsession.getDebugValue(),null);
		return strOutputXml;

	}
	/**
	 * Lock handling is done by the server; no locking state is kept in this class.
	 */
	public String ProcessLocks(String strInputxml,HttpSession httpSession){
		WFSession wfsession=(WFSession)httpSession.getAttribute("wfsession");
		String strOutputXml=DMSXmlWrapper.execute(strInputxml,wfsession.getJtsIp(),wfsession.getJtsPort(),wfsession.getDebugValue(),null);
		return strOutputXml;

	}
	public String SetAsLatestVersion(String strInputxml,HttpSession httpSession){
		WFSession wfsession=(WFSession)httpSession.getAttribute("wfsession");
		String strOutputXml=DMSXmlWrapper.execute(strInputxml,wfsession.getJtsIp(),wfsession.getJtsPort(),wfsession.getDebugValue(),null);
		return strOutputXml;

	}
	public String CreateDocumentVersion(String strInputxml,HttpSession httpSession){
		WFSession wfsession=(WFSession)httpSession.getAttribute("wfsession");
		String strOutputXml=DMSXmlWrapper.execute(strInputxml,wfsession.getJtsIp(),wfsession.getJtsPort(),wfsession.getDebugValue(),null);
		return strOutputXml;

	}
	public String ModifyDocumentVersion(String strInputxml,HttpSession httpSession){
		WFSession wfsession=(WFSession)httpSession.getAttribute("wfsession");
		String strOutputXml=DMSXmlWrapper.execute(strInputxml,wfsession.getJtsIp(),wfsession.getJtsPort(),wfsession.getDebugValue(),null);
		return strOutputXml;

	}
	public String DeleteDocumentVersion(String strInputxml,HttpSession httpSession){
		WFSession wfsession=(WFSession)httpSession.getAttribute("wfsession");
		String strOutputXml=DMSXmlWrapper.execute(strInputxml,wfsession.getJtsIp(),wfsession.getJtsPort(),wfsession.getDebugValue(),null);
		return strOutputXml;

	}
	/**
	 * Pass-through; the time comes from the server reply, not the local clock.
	 */
	public String GetServerDateTime(String strInputxml,HttpSession httpSession){
		WFSession wfsession=(WFSession)httpSession.getAttribute("wfsession");
		String strOutputXml=DMSXmlWrapper.execute(strInputxml,wfsession.getJtsIp(),wfsession.getJtsPort(),wfsession.getDebugValue(),null);
		return strOutputXml;

	}
	/**
	 * Forwarded unchanged like GetUserProperty below.
	 */
	public String ChangeUserProperty(String strInputxml,HttpSession httpSession){
		WFSession wfsession=(WFSession)httpSession.getAttribute("wfsession");
		String strOutputXml=DMSXmlWrapper.execute(strInputxml,wfsession.getJtsIp(),wfsession.getJtsPort(),wfsession.getDebugValue(),null);
		return strOutputXml;

	}
	public String GetUserProperty(String strInputxml,HttpSession httpSession){
		WFSession wfsession=(WFSession)httpSession.getAttribute("wfsession");
		String strOutputXml=DMSXmlWrapper.execute(strInputxml,wfsession.getJtsIp(),wfsession.getJtsPort(),wfsession.getDebugValue(),null);
		return strOutputXml;

	}
   /**
    * Removes a stored image by the "docIndex#volumeId#" string from ISIndex and always answers
    * with an NGODeleteDocument Output XML echoing ISIndex with Status and Error.
    */
   public String DeleteDocumentFromImageServer(String strInputXml,HttpSession httpSession)
   {
	   WFSession wfsession=(WFSession)httpSession.getAttribute("wfsession");
       String errorCode = "0";
       String strDescription = "";
       String isImgIndex = "";
       try
       {
           WFXmlResponse xmlResponse = new WFXmlResponse(strInputXml);
           isImgIndex = xmlResponse.getVal("ISIndex");
           // Null, empty or "0#0" ISIndex skips the delete yet still reports Status "0".
           if(isImgIndex == null || isImgIndex.equalsIgnoreCase("") || isImgIndex.equalsIgnoreCase("0#0"))
           {

           }
           else
           {
               JPISIsIndex isIndex = new JPISIsIndex();

               // Example: "1520#3#" yields tokens "1520" and "3"; StringTokenizer drops the
               // trailing empty field. A value with only one token throws NoSuchElementException,
               // reported as 4005.
               java.util.StringTokenizer st = new java.util.StringTokenizer(isImgIndex,"#");
               String imgDocId = st.nextToken();
               String imgVolId = st.nextToken();
               // The volume id is parsed as int and cast to short, so values above 32767 wrap,
               // e.g. 40000 becomes -25536.
               isIndex.m_sVolumeId = (short)Integer.parseInt(imgVolId);
               isIndex.m_nDocIndex = new Integer(imgDocId);
               try
               {

                   CPISDocumentTxn.DeleteDoc_MT(null,wfsession.getJtsIp(),(short) wfsession.getJtsPort(),xmlResponse.getVal("CabinetName"), isIndex);
               }
               catch(JPISException ex)
               {
                   // Store failures keep the store's message; the generic catch below reports 4005
                   // with an empty Error.
                   errorCode = "4005";
                   strDescription = ex.m_strMsg;

               }

           }

       }
       catch(Exception ex)
       {
           ex.printStackTrace();
           errorCode = "4005";
       }
       WFInputXml wfInputXml = new WFInputXml();
       wfInputXml.appendStartCallName("NGODeleteDocument","Output");
       wfInputXml.appendTagAndValue("ISIndex",isImgIndex);
       wfInputXml.appendTagAndValue("Status",errorCode);
       wfInputXml.appendTagAndValue("Error",strDescription);
       wfInputXml.appendEndCallName("NGODeleteDocument","Output");
       String strOutputXml= wfInputXml.toString();
       return strOutputXml;
	}

   /**
    * Pass-through for page binary data requests.
    */
   public String getSetDocPageBinData(String strInputxml,HttpSession httpSession){
	   WFSession wfsession=(WFSession)httpSession.getAttribute("wfsession");
		String strOutputXml=DMSXmlWrapper.execute(strInputxml,wfsession.getJtsIp(),wfsession.getJtsPort(),wfsession.getDebugValue(),null);
		return strOutputXml;

	}

	/**
	 * Same pass-through as getDocumentProperty, kept under a separate name.
	 */
	public String getGetDocumentProperty(String strInputxml,HttpSession httpSession){
		WFSession wfsession=(WFSession)httpSession.getAttribute("wfsession");
		String strOutputXml=DMSXmlWrapper.execute(strInputxml,wfsession.getJtsIp(),wfsession.getJtsPort(),wfsession.getDebugValue(),null);
		return strOutputXml;

	}

	/**
	 * Page data comes back inside the server's XML, unlike getDocument, which returns raw bytes.
	 */
	public String getGetDocPageBinData(String strInputxml,HttpSession httpSession){
		WFSession wfsession=(WFSession)httpSession.getAttribute("wfsession");
		String strOutputXml=DMSXmlWrapper.execute(strInputxml,wfsession.getJtsIp(),wfsession.getJtsPort(),wfsession.getDebugValue(),null);
		return strOutputXml;

	}

	/**
	 * Pass-through for annotation group properties.
	 */
	public String getGetAnnotationGroupProperty(String strInputxml,HttpSession httpSession){
		WFSession wfsession=(WFSession)httpSession.getAttribute("wfsession");
		String strOutputXml=DMSXmlWrapper.execute(strInputxml,wfsession.getJtsIp(),wfsession.getJtsPort(),wfsession.getDebugValue(),null);
		return strOutputXml;

	}
/**
 * Forwards to the server only; unlike DeleteDocumentFromImageServer, it makes no image-store
 * delete call here.
 */
public String deleteDocument(String strInputxml,HttpSession httpSession){
	WFSession wfsession=(WFSession)httpSession.getAttribute("wfsession");
	String strOutputXml=DMSXmlWrapper.execute(strInputxml,wfsession.getJtsIp(),wfsession.getJtsPort(),wfsession.getDebugValue(),null);
	return strOutputXml;
}
}
