/*
 * Builds a WFDocument from a WFXmlList by reading each named tag with getVal and passing the text
 * to the matching setter. Two fields use fallbacks: the version number comes from VersionNumber
 * or, when that is empty, from DocumentVersionNo, and the owner name comes from OwnerName or else
 * Owner. The DocumentSize tag is read twice and feeds both the document size and the buffer size.
 */
package com.garlevel.mvcbeans.controller.workdesk;

import com.garlevel.mvcbeans.model.wfobjects.WFDocument;
import com.garlevel.wfdesktop.baseclasses.WDBaseBean;
import com.garlevel.wfdesktop.xmlapi.WFXmlList;

public class DocumentWrapper extends WDBaseBean 
{

   /**
    * Creates a new WFDocument on each call and reads no field of this wrapper, so repeated calls
    * with the same list give separate, equal-valued objects.
    */
   public WFDocument createDocObj(final WFXmlList m_objWFClientXmlList)
    {
        final WFDocument objWFDocument = new WFDocument();

        objWFDocument.setDocumentIndex(m_objWFClientXmlList.getVal("DocumentIndex"));
        objWFDocument.setDocumentName(m_objWFClientXmlList.getVal("DocumentName"));
        objWFDocument.setISIndex(m_objWFClientXmlList.getVal("ISIndex"));
        objWFDocument.setNoOfPages(m_objWFClientXmlList.getVal("NoOfPages"));
        objWFDocument.setAnnotationFlag(m_objWFClientXmlList.getVal("AnnotationFlag"));
        objWFDocument.setDocumentType(m_objWFClientXmlList.getVal("DocumentType"));
        objWFDocument.setCreatedByAppName(m_objWFClientXmlList.getVal("CreatedByAppName"));
        objWFDocument.setCreationDateTime(m_objWFClientXmlList.getVal("CreationDateTime"));
        objWFDocument.setVersionFlag(m_objWFClientXmlList.getVal("VersionFlag"));
        String VersionNo=m_objWFClientXmlList.getVal("VersionNumber");
        // The fallback runs only when VersionNumber is exactly the empty string. For example,
        // VersionNumber "" with DocumentVersionNo "1.0" yields "1.0", while VersionNumber "2"
        // keeps "2".
        if(VersionNo.equals(""))
        VersionNo=m_objWFClientXmlList.getVal("DocumentVersionNo");
        objWFDocument.setDocumentVersionNo(VersionNo);
        objWFDocument.setCheckoutStatus(m_objWFClientXmlList.getVal("CheckoutStatus"));
        objWFDocument.setCheckoutBy(m_objWFClientXmlList.getVal("CheckoutBy"));
        objWFDocument.setComment(m_objWFClientXmlList.getVal("Comment"));
        objWFDocument.setDocumentOwner(m_objWFClientXmlList.getVal("OwnerIndex"));
        objWFDocument.setDocumentSize(m_objWFClientXmlList.getVal("DocumentSize"));

        // OwnerName wins when it has at least one character; otherwise the Owner tag is used, even
        // if that is empty too.
        if(m_objWFClientXmlList.getVal("OwnerName").length() > 0)
            objWFDocument.setOwnerName(m_objWFClientXmlList.getVal("OwnerName"));
        else
            objWFDocument.setOwnerName(m_objWFClientXmlList.getVal("Owner"));

        objWFDocument.setRevisedDateTime(m_objWFClientXmlList.getVal("RevisedDateTime"));
        objWFDocument.setM_strLoginUserRights(m_objWFClientXmlList.getVal("LoginUserRights"));
        objWFDocument.setVolBlockId(m_objWFClientXmlList.getVal("VolBlockId"));
        objWFDocument.setVolBlockPath(m_objWFClientXmlList.getVal("VolBlockPath"));
        objWFDocument.setDocumentOffset(m_objWFClientXmlList.getVal("DocumentOffset"));
        // The buffer size comes from the same DocumentSize tag as the document size set above, so
        // this method gives both fields the same text.
        objWFDocument.setDocumentBufferSize(m_objWFClientXmlList.getVal("DocumentSize"));

        objWFDocument.setSiteName(m_objWFClientXmlList.getVal("SiteName"));
        objWFDocument.setRemoteSiteId(m_objWFClientXmlList.getVal("RemoteSiteId"));
        objWFDocument.setRemoteSiteAddress(m_objWFClientXmlList.getVal("RemoteSiteAddress"));
        objWFDocument.setRemotePortId(m_objWFClientXmlList.getVal("RemotePortId"));

        objWFDocument.setVersion(m_objWFClientXmlList.getVal("Version"));
        objWFDocument.setDocHeader(m_objWFClientXmlList.getVal("DocHeader"));
        objWFDocument.setVolBlockHeader(m_objWFClientXmlList.getVal("VolBlockHeader"));
        objWFDocument.setDiskId(m_objWFClientXmlList.getVal("DiskId"));
        objWFDocument.setOldVolumeId(m_objWFClientXmlList.getVal("OldVolumeId"));
        
        return objWFDocument;
    }
}
