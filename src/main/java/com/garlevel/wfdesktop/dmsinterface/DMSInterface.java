/*
 * Defines a document-management contract in which each operation receives its request as an XML
 * string together with the caller's HttpSession and hands back a result. All operations but one
 * return a String. getDocument alone returns raw bytes, and it is the only one that may throw the
 * checked WFException. The session parameter gives every implementation access to per-user servlet
 * state, so each call is tied to the session of the user it is made for. The interface itself
 * fixes no order of calls.
 */
package com.garlevel.wfdesktop.dmsinterface;

import com.garlevel.wfdesktop.exception.WFException;

import javax.servlet.http.HttpSession;

/**
 * Every member of an interface is public and abstract whether or not the modifiers are written, so
 * an implementing class must supply all of these methods.
 */
public interface  DMSInterface
{
    /**
     * All request content travels in strInputXML, so adding an option to an operation means
     * extending its input XML and returned String rather than its Java signature.
     */
    public abstract String SearchDocument(String strInputXML, HttpSession session);

    public abstract String AddGlobalIndex(String strInputXML, HttpSession session);

    public abstract String Login(String strInputXml, HttpSession httpsession);

    public abstract String DeleteFolder(String strInputXML, HttpSession session);

    public abstract String MoveFolder(String strInputXML, HttpSession session);

    /**
     * Because this is the only method declaring a checked exception, callers must catch or rethrow
     * WFException here. Every other method can report failure only through its returned String or
     * an unchecked exception.
     */
    public abstract byte[] getDocument(String strInputXML, HttpSession session)
            throws WFException;

    public abstract String getAnnotations(String strInputXML, HttpSession session);

    public abstract String setAnnotations(String strInputXML, HttpSession session);

    public abstract String addDocument(String strInputXML, HttpSession session);

    public abstract String AssociateDocumentWithIndex(String strInputXML,
                HttpSession session);

    public abstract String getFolderList(String strInputXML, HttpSession session);

    public abstract String getAncestorList(String strInputXML, HttpSession session);

    public abstract String getDocumentList(String strInputXML, HttpSession session);

    public abstract String getDocumentProperty(String strInputXML,
                HttpSession session);

    public abstract String copyDocument(String strInputXML, HttpSession session);

    public abstract String changeDocumentProperty(String strInputXML,
                HttpSession session);

    public abstract String getFolderProperty(String strInputXML, HttpSession session);

    public abstract String getDataDefIdForName(String strInputXML,
                HttpSession session);

    public abstract String AddFolder(String strInputXML, HttpSession session);

    public abstract String getDataDefProperty(String strInputXML, HttpSession session);

    public abstract String changeFolderProperty(String strInputXML,
                HttpSession session);

    public abstract String addDocumentToImageServer(String strInputXML,
                HttpSession session);

    public abstract String getDataDefList(String strInputXML, HttpSession session);

    public abstract String getGlobalIndexList(String strInputXML,
                HttpSession session);

    public abstract String getPickList(String strInputXML, HttpSession session);

    public abstract String getKeywordList(String strInputXML, HttpSession session);

    public abstract String getUserList(String strInputXML, HttpSession session);

    public abstract String getGroupList(String strInputXML, HttpSession session);

    public abstract String SearchFolder(String strInputXML, HttpSession session);
    /**
     * The methods from here to the end keep the same String-in, String-out shape with just the XML
     * request and the session as parameters, so any implementation must accept both for each of
     * them.
     */
    public abstract String CheckInCheckOutExt(String strInputXML, HttpSession session);
    public abstract String checkInNewVersion(String strInputXML, HttpSession session);
    public abstract String GetVersionList(String strInputXML, HttpSession session);
    public abstract String ProcessLocks(String strInputXML, HttpSession session);
    public abstract String SetAsLatestVersion(String strInputXML, HttpSession session);
    public abstract String CreateDocumentVersion(String strInputXML, HttpSession session);
    public abstract String ModifyDocumentVersion(String strInputXML, HttpSession session);
    public abstract String DeleteDocumentVersion(String strInputXML, HttpSession session);
    public abstract String GetServerDateTime(String strInputXML, HttpSession session);
    public abstract String ChangeUserProperty(String strInputXML, HttpSession session);
    public abstract String ChangeUserPassword(String strInputXML, HttpSession session);
    public abstract String GetUserProperty(String strInputXML, HttpSession session);
    public abstract String DeleteDocumentFromImageServer(String strInputXML, HttpSession session);
    public abstract String getSetDocPageBinData(String strInputXML, HttpSession session);
    public abstract String getGetDocumentProperty(String strInputXML, HttpSession session);
    public abstract String getGetDocPageBinData(String strInputXML, HttpSession session);
    public abstract String getGetAnnotationGroupProperty(String strInputXML, HttpSession session);
    public abstract String deleteDocument(String strInputXML, HttpSession session);
}
