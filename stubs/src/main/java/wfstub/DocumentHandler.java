// Stand-in for the workflow server's document calls (wfstub): keeps the documents of folders (a workitem's folder)
// and their versions in memory and answers the add, list, property, copy, delete, check-out/check-in, version and
// lock calls of WFDms in the shapes DMSImpl, DocumentFunctions and the document beans parse (Status, Error,
// Document, Documents, Versions). The document content itself lies on the document server stand-in (ISPack), whose
// index each record keeps as ISIndex. A lock (NGOProcessLocks) is kept per document and user: another user's lock is
// refused, only its holder releases it, and a version call on a document another user locked gets "Document is in
// use.". LoginUserRights (of a document and of its annotation groups) are the calling user's Document rights record
// (users file; none: all rights).
package wfstub;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Tables kept: "document" (DocumentIndex, DocumentName, ParentFolderIndex, ISIndex, NoOfPages, DocumentType,
 * DocumentSize, CreatedByAppName, Comment, Owner, OwnerIndex, CheckoutStatus, CheckoutBy, DocumentVersionNo, dates ...),
 * "doclock" (DocumentIndex, LockedBy, LockMessage) and "docversion" (DocumentIndex, VersionNo, VersionComment, ISIndex, NoOfPages, DocumentSize, CreatedByAppName,
 * DocumentType, Name, Owner, CreatedByUser, CreationDateTime), one record a version, the latest included.
 */
public class DocumentHandler implements WFStubHandler
{
    static final String NO_SESSION = "-50146";
    static final String NO_DOCUMENT = "-50017";
    static final String CHECKED_OUT = "-50059";
    static final String NOT_CHECKED_OUT = "-50060";
    static final String NO_VERSION = "-50063";
    static final String BAD_INPUT = "-50004";
    static final String LOCKED = "-50065";
    static final String ALL_RIGHTS = "111111111";

    /** Fields a document record gives back, in this order. */
    static final String[] FIELDS = { "DocumentIndex", "DocumentName", "ParentFolderIndex", "ISIndex", "NoOfPages", "DocumentType",
        "DocumentSize", "CreatedByAppName", "Comment", "AnnotationFlag", "VersionFlag", "DocumentVersionNo", "CheckoutStatus",
        "CheckoutBy", "Owner", "OwnerName", "OwnerIndex", "CreationDateTime", "RevisedDateTime", "AccessDateTime",
        "LoginUserRights", "DataDefinition", "VolumeIndex", "SiteName", "VolBlockId", "VolBlockPath", "DocumentOffset",
        "RemoteSiteId", "RemoteSiteAddress", "RemotePortId" };

    public String[] options()
    {
        return new String[] { "NGOAddDocument", "NGOGetDocumentListExt", "NGOGetDocumentProperty", "NGOChangeDocumentProperty",
            "NGOCopyDocumentExt", "NGODeleteDocumentExt", "NGOCheckinCheckoutExt", "NGOGetVersionList", "NGOCreateDocumentVersion",
            "NGOSetAsLatestVersion", "NGOModifyDocumentVersion", "NGODeleteDocumentVersion", "NGOProcessLocks",
            "NGOGetServerDateTime", "NGOGetAnnotationGroupList", "NGOGetDocPageBinData", "NGOSetAnnotations", "NGOSetDocPageBinData" };
    }

    public String handle(WFStubCall call, WFStubStore store) throws Exception
    {
        String o = call.option;
        if (o.equals("NGOGetServerDateTime"))
            return out(call, "<DateTime>" + now() + "</DateTime>");
        Map<String, String> session = store.session(call.val("UserDBId"));
        if (session == null)
            return fail(call, NO_SESSION, "The session is not connected");
        String user = session.get("UserName");
        String rights = rights(store, session);
        if (o.equals("NGOAddDocument"))
            return add(call, store, session, rights);
        if (o.equals("NGOGetDocumentListExt"))
            return out(call, "<Documents>" + documents(store, call.val("FolderIndex"), rights) + "</Documents>");
        if (o.equals("NGOCopyDocumentExt"))
            return copy(call, store, rights);
        if (o.equals("NGODeleteDocumentExt"))
            return delete(call, store);
        if (o.equals("NGOCheckinCheckoutExt"))
            return checkInOut(call, store, user, rights);
        if (o.equals("NGOChangeDocumentProperty"))
            return change(call, store, rights);
        String docIndex = o.equals("NGOProcessLocks") ? call.val("ObjectIndex") : call.val("DocumentIndex");
        Map<String, String> doc = store.find("document", "DocumentIndex", docIndex);
        if (doc == null)
            return fail(call, NO_DOCUMENT, "Document " + docIndex + " does not exist");
        if (o.equals("NGOGetDocumentProperty"))
            return out(call, document(doc, rights));
        if (o.equals("NGOGetVersionList"))
            return versions(call, store, doc);
        Map<String, String> lock = store.find("doclock", "DocumentIndex", docIndex);
        if (o.equals("NGOProcessLocks"))
            return lock(call, store, docIndex, lock, user);
        if (o.equals("NGOGetAnnotationGroupList") || o.equals("NGOGetDocPageBinData"))
            return annotations(call, store, docIndex, rights);
        if (o.equals("NGOSetAnnotations") || o.equals("NGOSetDocPageBinData"))
            return setAnnotations(call, store, docIndex);
        if (lock != null && !user.equalsIgnoreCase(lock.get("LockedBy")))
            return lockedFail(call, lock);
        return version(call, store, doc, user, rights);
    }

    /** Type Y locks the document for the user (again for its holder; another user's lock is refused), N releases the user's own lock. */
    private static String lock(WFStubCall call, WFStubStore store, String docIndex, Map<String, String> lock, String user)
    {
        boolean mine = lock != null && user.equalsIgnoreCase(lock.get("LockedBy"));
        if (lock != null && !mine)
            return lockedFail(call, lock);
        if (call.val("Type").equalsIgnoreCase("Y")) {
            if (lock == null)
                store.add("doclock", WFStubStore.rec("DocumentIndex", docIndex, "LockedBy", user, "LockMessage", unesc(call.val("LockMessage"))));
        } else if (call.val("Type").equalsIgnoreCase("N")) {
            if (mine)
                store.table("doclock").remove(lock);
        } else {
            return fail(call, BAD_INPUT, "Lock type " + call.val("Type") + " is neither Y nor N");
        }
        return out(call, "");
    }

    /** "Document is in use." with the holder's lock message (the one VersionHandler shows). */
    private static String lockedFail(WFStubCall call, Map<String, String> lock)
    {
        String msg = lock.get("LockMessage").length() > 0 ? lock.get("LockMessage") : "The document is locked by " + lock.get("LockedBy");
        return "<" + call.option + "_Output><Option>" + call.option + "</Option><Status>" + LOCKED + "</Status><Error>Document is in use.</Error><LockMessage>"
            + WFStubCall.esc(msg) + "</LockMessage></" + call.option + "_Output>";
    }

    /** The caller's rights on documents, their LoginUserRights: the user's Document rights record (users file; none: all rights). */
    static String rights(WFStubStore store, Map<String, String> session)
    {
        return store.rights(session.get("UserName"), "Document", ALL_RIGHTS);
    }

    /** The documents of a folder as the &lt;Document&gt; elements a workitem's &lt;Documents&gt; holds, with the caller's rights on them. */
    public static String documents(WFStubStore store, String folderIndex, String rights)
    {
        StringBuilder b = new StringBuilder();
        for (Map<String, String> d : store.findAll("document", "ParentFolderIndex", folderIndex))
            b.append(document(d, rights));
        return b.toString();
    }

    /**
     * The workitem's document interface and the process's document types (cabinet file: DocumentType Index, Name,
     * Attribute), as the external data of a workitem carries them.
     */
    public static String documentInterface(WFStubStore store, String processDefId)
    {
        StringBuilder b = new StringBuilder("<Interface><Name>Document</Name><Url></Url><Coordinates></Coordinates></Interface>"
            + "<DocumentTypeInterface><Definition><DocumentTypes>");
        for (Map<String, String> t : store.findAll("documenttype", "ProcessDefId", processDefId))
            b.append("<DocumentType><DocumentTypeDefIndex>").append(t.get("Index")).append("</DocumentTypeDefIndex><DocumentTypeDefName>")
                .append(WFStubCall.esc(t.get("Name"))).append("</DocumentTypeDefName><Attribute>").append(t.get("Attribute"))
                .append("</Attribute><ScanActions>").append(scanActions(store, processDefId, t.get("Name"))).append("</ScanActions>")
                .append(WorklistHandler.dataClassOfType(store, t)).append("</DocumentType>");
        return b.append("</DocumentTypes></Definition></DocumentTypeInterface>").toString();
    }

    /** The scan actions of a document type (cabinet file: ScanAction DocumentType, Parameter1, Type1, VariableId1, ...). */
    private static String scanActions(WFStubStore store, String processDefId, String docType)
    {
        StringBuilder b = new StringBuilder();
        for (Map<String, String> a : store.findAll("scanaction", "ProcessDefId", processDefId))
            if (docType.equals(a.get("DocumentType"))) {
                b.append("<ScanAction>");
                for (Map.Entry<String, String> f : a.entrySet())
                    b.append('<').append(f.getKey()).append('>').append(WFStubCall.esc(f.getValue())).append("</").append(f.getKey()).append('>');
                b.append("</ScanAction>");
            }
        return b.toString();
    }

    private static String add(WFStubCall call, WFStubStore store, Map<String, String> session, String rights)
    {
        String name = unesc(call.val("DocumentName"));
        if (name.trim().length() == 0)
            return fail(call, BAD_INPUT, "The document name is empty");
        String folder = call.val("ParentFolderIndex");
        Map<String, String> doc = WFStubStore.rec("DocumentIndex", String.valueOf(store.nextId()), "DocumentName", name,
            "ParentFolderIndex", folder, "ISIndex", call.val("ISIndex"), "NoOfPages", or(call.val("NoOfPages"), "1"),
            "DocumentType", or(call.val("DocumentType"), "N"), "DocumentSize", or(call.val("DocumentSize"), "0"),
            "CreatedByAppName", call.val("CreatedByAppName"), "Comment", unesc(call.val("Comment")), "AnnotationFlag", "N",
            "VersionFlag", "N", "DocumentVersionNo", "1.0", "CheckoutStatus", "N", "CheckoutBy", "",
            "Owner", session.get("UserName"), "OwnerName", session.get("UserName"), "OwnerIndex", or(session.get("UserIndex"), ""),
            "CreationDateTime", now(), "RevisedDateTime", now(), "AccessDateTime", now(),
            "DataDefinition", unesc(call.val("DataDefinition")), "VolumeIndex", call.val("VolumeIndex"), "SiteName", "Site1");
        for (String f : new String[] { "VolBlockId", "VolBlockPath", "DocumentOffset", "RemoteSiteId", "RemoteSiteAddress", "RemotePortId" })
            doc.put(f, call.val(f));
        store.add("document", doc);
        addVersion(store, doc, "Original", session.get("UserName"));
        return out(call, document(doc, rights));
    }

    private static String copy(WFStubCall call, WFStubStore store, String rights)
    {
        StringBuilder done = new StringBuilder(), failed = new StringBuilder();
        for (String d : WFStubCall.vals(unesc(call.val("Documents")), "Document")) {
            String index = WFStubCall.val(d, "DocumentIndex");
            Map<String, String> src = store.find("document", "DocumentIndex", index);
            if (src == null) {
                failed.append("<FailedDocument><DocumentIndex>").append(index).append("</DocumentIndex><StatusCode>")
                    .append(NO_DOCUMENT).append("</StatusCode></FailedDocument>");
                continue;
            }
            Map<String, String> copy = new LinkedHashMap<String, String>(src);
            copy.put("DocumentIndex", String.valueOf(store.nextId()));
            copy.put("ParentFolderIndex", call.val("DestFolderIndex"));
            copy.put("CreationDateTime", now());
            store.add("document", copy);
            addVersion(store, copy, "Original", copy.get("Owner"));
            done.append(document(copy, rights));
        }
        return out(call, "<Documents>" + done + "</Documents><FailedDocuments>" + failed + "</FailedDocuments>");
    }

    private static String delete(WFStubCall call, WFStubStore store)
    {
        List<String> indexes = WFStubCall.vals(call.xml, "DocumentIndex");
        for (String index : indexes)
            if (store.find("document", "DocumentIndex", index) == null)
                return fail(call, NO_DOCUMENT, "Document " + index + " does not exist");
        for (String index : indexes) {
            store.table("document").remove(store.find("document", "DocumentIndex", index));
            store.table("docversion").removeAll(store.findAll("docversion", "DocumentIndex", index));
        }
        return out(call, "");
    }

    /** CheckInOutFlag Y: check out; N: check in (a new version when a new ISIndex comes); U: undo the check-out. */
    private static String checkInOut(WFStubCall call, WFStubStore store, String user, String rights)
    {
        String flag = call.val("CheckInOutFlag");
        StringBuilder done = new StringBuilder();
        for (String d : WFStubCall.vals(unesc(call.val("Documents")), "Document")) {
            String index = WFStubCall.val(d, "DocumentIndex");
            Map<String, String> doc = store.find("document", "DocumentIndex", index);
            if (doc == null)
                return fail(call, NO_DOCUMENT, "Document " + index + " does not exist");
            boolean out = "Y".equals(doc.get("CheckoutStatus"));
            if (flag.equalsIgnoreCase("Y")) {
                if (out)
                    return fail(call, CHECKED_OUT, "Document " + doc.get("DocumentName") + " is checked out by " + doc.get("CheckoutBy"));
                doc.put("CheckoutStatus", "Y");
                doc.put("CheckoutBy", user);
            } else {
                if (!out || !user.equalsIgnoreCase(doc.get("CheckoutBy")))
                    return fail(call, NOT_CHECKED_OUT, "Document " + doc.get("DocumentName") + " is not checked out by " + user);
                doc.put("CheckoutStatus", "N");
                doc.put("CheckoutBy", "");
                String isIndex = WFStubCall.val(d, "ISIndex");
                if (flag.equalsIgnoreCase("N") && isIndex.length() > 0 && !isIndex.equals(doc.get("ISIndex"))) {
                    doc.put("ISIndex", isIndex);
                    for (String f : new String[] { "DocumentType", "NoOfPages", "DocumentSize", "CreatedByAppName", "Comment" })
                        if (WFStubCall.val(d, f).length() > 0)
                            doc.put(f, WFStubCall.val(d, f));
                    doc.put("DocumentVersionNo", nextVersion(doc.get("DocumentVersionNo")));
                    doc.put("VersionFlag", "Y");
                    doc.put("RevisedDateTime", now());
                    addVersion(store, doc, unesc(WFStubCall.val(d, "VersionComment")), user);
                }
            }
            done.append(document(doc, rights));
        }
        return out(call, "<Documents>" + done + "</Documents><FailedDocuments></FailedDocuments>");
    }

    private static String change(WFStubCall call, WFStubStore store, String rights)
    {
        String d = call.val("Document");
        String index = WFStubCall.val(d, "DocumentIndex");
        Map<String, String> doc = store.find("document", "DocumentIndex", index);
        if (doc == null)
            return fail(call, NO_DOCUMENT, "Document " + index + " does not exist");
        for (String f : new String[] { "DocumentName", "NoOfPages", "DocumentType", "DocumentSize", "CreatedByAppName", "ISIndex",
                "Comment", "Owner" }) {
            String v = unesc(WFStubCall.val(d, f));
            if (v.length() > 0)
                doc.put(f, v);
        }
        doc.put("RevisedDateTime", now());
        return out(call, document(doc, rights));
    }

    private static String versions(WFStubCall call, WFStubStore store, Map<String, String> doc)
    {
        List<Map<String, String>> list = store.findAll("docversion", "DocumentIndex", doc.get("DocumentIndex"));
        StringBuilder b = new StringBuilder("<Versions>");
        for (Map<String, String> v : list) {
            b.append("<Version>");
            for (Map.Entry<String, String> f : v.entrySet())
                b.append('<').append(f.getKey()).append('>').append(WFStubCall.esc(f.getValue())).append("</").append(f.getKey()).append('>');
            b.append("<ParentFolderIndex>").append(doc.get("ParentFolderIndex")).append("</ParentFolderIndex><LockFlag>N</LockFlag></Version>");
        }
        b.append("</Versions><NoOfRecordsFetched>").append(list.size()).append("</NoOfRecordsFetched><TotalNoOfRecords>")
            .append(list.size()).append("</TotalNoOfRecords><CheckoutStatus>").append(doc.get("CheckoutStatus")).append("</CheckoutStatus>");
        return out(call, b.toString());
    }

    /**
     * A page's annotation groups (table "annotation": DocumentIndex, PageNo, AnnotGroupIndex, AnnotGroupName,
     * AnnotationType, AnnotationBuffer; each given the caller's rights as LoginUserRights) and its stamp data (table "pagebindata": DocumentIndex, PageNo,
     * AnnotationData), as NGOSetAnnotations and NGOSetDocPageBinData left them.
     */
    private static String annotations(WFStubCall call, WFStubStore store, String docIndex, String rights)
    {
        StringBuilder b = new StringBuilder();
        if (call.option.equals("NGOGetDocPageBinData")) {
            for (Map<String, String> d : store.findAll("pagebindata", "DocumentIndex", docIndex))
                if (d.get("PageNo").equals(call.val("PageNo")))
                    b.append(WFStubCall.esc(d.get("AnnotationData")));
            return out(call, "<AnnotationData>" + b + "</AnnotationData>");
        }
        int n = 0;
        for (Map<String, String> a : store.findAll("annotation", "DocumentIndex", docIndex))
            if (a.get("PageNo").equals(call.val("PageNo"))) {
                n++;
                b.append("<AnnotationGroup>");
                for (Map.Entry<String, String> f : a.entrySet())
                    b.append('<').append(f.getKey()).append('>').append(WFStubCall.esc(f.getValue())).append("</").append(f.getKey()).append('>');
                b.append("<LoginUserRights>").append(rights).append("</LoginUserRights></AnnotationGroup>");
            }
        return out(call, "<NoOfRecordsFetched>" + n + "</NoOfRecordsFetched><AnnotationGroups>" + b + "</AnnotationGroups>");
    }

    /**
     * NGOSetDocPageBinData: the page's stamp data replaced by the AnnotationData sent. NGOSetAnnotations: each
     * AnnotationGroup sent (AnnotGroupName, AnnotationType, AnnotationBuffer) replaces the page's group of that name,
     * and DeleteOtherGroups Y or A drops the page's other groups.
     */
    private static String setAnnotations(WFStubCall call, WFStubStore store, String docIndex)
    {
        String page = call.val("PageNo");
        if (call.option.equals("NGOSetDocPageBinData")) {
            for (Map<String, String> d : store.findAll("pagebindata", "DocumentIndex", docIndex))
                if (d.get("PageNo").equals(page))
                    store.table("pagebindata").remove(d);
            store.add("pagebindata", WFStubStore.rec("DocumentIndex", docIndex, "PageNo", page, "AnnotationData", unesc(call.val("AnnotationData"))));
            return out(call, "");
        }
        List<String> groups = WFStubCall.vals(unesc(call.val("AnnotationGroups")), "AnnotationGroup");
        boolean others = call.val("DeleteOtherGroups").matches("[YyAa]");
        java.util.Set<String> names = new java.util.HashSet<String>();
        for (String g : groups)
            names.add(unesc(WFStubCall.val(g, "AnnotGroupName")));
        StringBuilder b = new StringBuilder();
        for (Map<String, String> a : store.findAll("annotation", "DocumentIndex", docIndex))
            if (a.get("PageNo").equals(page) && (others || names.contains(a.get("AnnotGroupName"))))
                store.table("annotation").remove(a);
        for (String g : groups) {
            Map<String, String> a = store.add("annotation", WFStubStore.rec("DocumentIndex", docIndex, "PageNo", page, "AnnotGroupIndex",
                String.valueOf(store.nextId()), "AnnotGroupName", unesc(WFStubCall.val(g, "AnnotGroupName")), "AnnotationType",
                or(WFStubCall.val(g, "AnnotationType"), "A"), "AnnotationBuffer", unesc(WFStubCall.val(g, "AnnotationBuffer"))));
            b.append("<AnnotationGroup><AnnotGroupIndex>").append(a.get("AnnotGroupIndex")).append("</AnnotGroupIndex><AnnotGroupName>")
                .append(WFStubCall.esc(a.get("AnnotGroupName"))).append("</AnnotGroupName></AnnotationGroup>");
        }
        store.find("document", "DocumentIndex", docIndex).put("AnnotationFlag", "Y");
        return out(call, "<AnnotationGroups>" + b + "</AnnotationGroups>");
    }

    /** Create, modify, delete a version, or make an older one the latest. */
    private static String version(WFStubCall call, WFStubStore store, Map<String, String> doc, String user, String rights)
    {
        String o = call.option;
        String comment = unesc(call.val("VersionComment"));
        if (o.equals("NGOCreateDocumentVersion")) {
            doc.put("DocumentVersionNo", nextVersion(doc.get("DocumentVersionNo")));
            addVersion(store, doc, comment, user);
            return out(call, document(doc, rights));
        }
        Map<String, String> v = null;
        for (Map<String, String> r : store.findAll("docversion", "DocumentIndex", doc.get("DocumentIndex")))
            if (r.get("VersionNo").equals(call.val("VersionNo")))
                v = r;
        if (v == null)
            return fail(call, NO_VERSION, "Version " + call.val("VersionNo") + " does not exist");
        if (o.equals("NGOModifyDocumentVersion")) {
            v.put("VersionComment", comment);
        } else if (o.equals("NGODeleteDocumentVersion")) {
            if (v.get("VersionNo").equals(doc.get("DocumentVersionNo")))
                return fail(call, BAD_INPUT, "The latest version cannot be deleted");
            store.table("docversion").remove(v);
        } else {
            for (String f : new String[] { "ISIndex", "NoOfPages", "DocumentSize", "CreatedByAppName", "DocumentType" })
                doc.put(f, v.get(f));
            doc.put("DocumentVersionNo", nextVersion(doc.get("DocumentVersionNo")));
            addVersion(store, doc, comment, user);
        }
        return out(call, document(doc, rights));
    }

    private static void addVersion(WFStubStore store, Map<String, String> doc, String comment, String user)
    {
        store.add("docversion", WFStubStore.rec("DocumentIndex", doc.get("DocumentIndex"), "VersionNo", doc.get("DocumentVersionNo"),
            "VersionComment", comment, "ISIndex", doc.get("ISIndex"), "NoOfPages", doc.get("NoOfPages"), "DocumentSize",
            doc.get("DocumentSize"), "CreatedByAppName", doc.get("CreatedByAppName"), "DocumentType", doc.get("DocumentType"),
            "Name", doc.get("DocumentName"), "Owner", doc.get("Owner"), "CreatedByUser", user, "CreationDateTime", now()));
    }

    static String nextVersion(String v)
    {
        try {
            return new java.math.BigDecimal(v).add(java.math.BigDecimal.ONE).toPlainString();
        } catch (RuntimeException e) {
            return "1.0";
        }
    }

    /** A document record with the caller's rights on it as LoginUserRights. */
    static String document(Map<String, String> d, String rights)
    {
        StringBuilder b = new StringBuilder("<Document>");
        for (String f : FIELDS)
            b.append('<').append(f).append('>').append(WFStubCall.esc(f.equals("LoginUserRights") ? rights : or(d.get(f), ""))).append("</").append(f).append('>');
        return b.append("</Document>").toString();
    }

    static String out(WFStubCall call, String body)
    {
        return "<" + call.option + "_Output><Option>" + call.option + "</Option><Status>0</Status>" + body + "</" + call.option + "_Output>";
    }

    static String fail(WFStubCall call, String status, String error)
    {
        return "<" + call.option + "_Output><Option>" + call.option + "</Option><Status>" + status + "</Status><Error>"
            + WFStubCall.esc(error) + "</Error></" + call.option + "_Output>";
    }

    /** A value the caller sent escaped (nested XML, or text). */
    static String unesc(String s)
    {
        return s.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&apos;", "'").replace("&amp;", "&");
    }

    private static String or(String v, String dflt)
    {
        return v == null || v.length() == 0 ? dflt : v;
    }

    private static String now()
    {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
