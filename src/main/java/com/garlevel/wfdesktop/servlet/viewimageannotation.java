/*
 * Serves one document page's annotations as plain text made of "[Section]" headers and "key=value"
 * lines, written in an encoding read from a resource bundle. The handler requires the logged-in
 * WDSession stored in the HTTP session. It passes the request's DocId, PageNo and Version to
 * WFDms.getAnnotations and builds the text from the XML reply. service sets the no-cache headers
 * and delegates to viewAnnotation; any exception from that path is logged there and handed to the
 * page context.
 */
package com.garlevel.wfdesktop.servlet;

import com.garlevel.wfdesktop.exception.WFException;
import com.garlevel.wfdesktop.session.WDSession;
import com.garlevel.wfdesktop.util.WDUtility;
import com.garlevel.wfdesktop.xmlapi.WFDms;
import com.garlevel.wfdesktop.xmlapi.WFXmlList;
import com.garlevel.wfdesktop.xmlapi.WFXmlResponse;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ResourceBundle;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.PageContext;

public class viewimageannotation extends HttpServlet {

	public void service(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		
		response.setHeader("Cache-Control","no-store"); 
 	    response.setHeader("Pragma","no-cache"); 
 	    response.setDateHeader ("Expires", -1);

        // The page context is created with "/errorpage.jsp" as its error page, so
        // handlePageException in the catch below can forward there.
        PageContext pagecontext = JspFactory.getDefaultFactory().getPageContext (this, request, response,"/errorpage.jsp", true, 8192, true);
        
        try {
            viewAnnotation(pagecontext, request, response);
            } 
        catch (Exception e) {
        	// Errors are logged and handed to the page context's error page.
        	WDUtility.printErr("Error in retreiving Annotations : "+e.getMessage());
        	pagecontext.handlePageException(e);
        }
	}

	private void viewAnnotation(PageContext pagecontext, HttpServletRequest request, HttpServletResponse response) throws IOException, WFException, Exception {
		
		  
        WDSession wfsession		=	null;
        HttpSession session		=	request.getSession (false);

        if(session != null)
        wfsession = (WDSession)session.getAttribute("wDSession");

        // A missing HTTP session and a session without the "wDSession" attribute both raise error
        // code "11" with SESSION_TIMEOUT.
        if(wfsession == null)
            throw new WFException("11", null, null, null, null, "SESSION_TIMEOUT");
        
        ResourceBundle genRSB =   ResourceBundle.getBundle("wdgen", request.getLocale());
        String strEncoding = "";
        // getString throws if "Encoding" is missing from the bundle, and service's catch then
        // handles it.
        strEncoding=genRSB.getString("Encoding");
        request.setCharacterEncoding(strEncoding);
		response.setContentType("text/html;charset="+strEncoding);
		String docId = request.getParameter("DocId");
		String pageNo = request.getParameter("PageNo");
		String versionNo = request.getParameter("Version");
		
         String retXml=WFDms.getAnnotations(session, wfsession.getM_objCabinetInfo().getM_strCabinetName(),wfsession.getM_objUserInfo().getM_strSessionId(),docId, pageNo, "0", versionNo, "255", "A","A");
		 WFXmlResponse outputXml = new WFXmlResponse(retXml);
		 // Any status other than "0" becomes a WFException carrying the server's status and error
		 // text.
		 if(!outputXml.getVal("Status").equals("0"))
        	 throw new WFException(outputXml.getVal("Status"),"","","",outputXml.getVal("Error"),"Get Image Annotations");

         int nNoOfAnnotGroups = 0;
         try{
        	 // TotalGroups reports the fetched record count. A missing or non-numeric value falls
        	 // back to 0, which writes "TotalGroups=0".
        	 nNoOfAnnotGroups=
                 Integer.parseInt(outputXml.getVal("NoOfRecordsFetched").trim()); // Get number of annotaion groups
         }catch(Exception e){nNoOfAnnotGroups=0;}
         WFXmlList annotList = outputXml.createList("AnnotationGroups","AnnotationGroup");
         StringBuffer strAnnotBuffer = new StringBuffer();
         String strAnnotType = "";
         String strAnnotIndex = ""; 
         String strLoginUserRights = "";
         int count = 0;
         
         strAnnotBuffer.append("[AnnotationGroupHeader]").append("\n");
         
		if(nNoOfAnnotGroups > 0)
		{
			strAnnotBuffer.append("TotalGroups=").append(nNoOfAnnotGroups).append("\n");
	
		}
		else
		{
			strAnnotBuffer.append("TotalGroups=0").append("\n");
		}
		
		
         annotList.reInitialize(true);
         

         while(annotList.hasMoreElements(true))
         {
           strAnnotType = annotList.getVal("AnnotationType");
           // Only groups of type "A", compared without regard to case, are written. count numbers
           // them 1, 2, 3 in order, so skipped groups leave no gaps.
           if(strAnnotType.equalsIgnoreCase("A"))
           {
             
                count++;
                String strAnnotGroupName = annotList.getVal("AnnotGroupName");
                
                strAnnotBuffer.append("\n[Group"+count+"]\n"); 
                strAnnotBuffer.append("Name="+annotList.getVal("AnnotGroupName")+"\n");
                // Padding with "00000" makes charAt(3) always exist. For example, "1" becomes
                // "100000", whose index 3 is '0', giving V. "0001" becomes "000100000", whose
                // index 3 is '1', giving VM.
                strLoginUserRights = annotList.getVal("LoginUserRights")+"00000";

				if (strLoginUserRights.charAt(3) == '1')
					strAnnotBuffer.append("LoginUserRights=VM" + "\n");
				else
					strAnnotBuffer.append("LoginUserRights=V" + "\n");

				strAnnotIndex = annotList.getVal("AnnotGroupIndex");
				 
                strAnnotBuffer.append("AnnotationGroupIndex="+strAnnotIndex+"\n");              
                // The group's own name prefixes the header, so a group named "Notes" gives
                // "[NotesAnnotationHeader]", followed directly by its processed buffer.
                strAnnotBuffer.append("[").append(strAnnotGroupName).append("AnnotationHeader]").append("\n");
                StringBuffer tmpBuffer = new StringBuffer(annotList.getVal("AnnotationBuffer"));
                String tmpstring = null;
                 
					// Remove each "*...#" segment, keeping the character just before the "*"
					while (tmpBuffer.toString().indexOf("*") != -1) 
					{
						// This takes the character before the first "*" through the first "#". For
						// "ab*xy#cd" the indexes are 2 and 5, the substring is "b*xy#", the kept
						// part is "b", and the result is "abcd". Each "*" needs a character before
						// it and a later "#", or the index calls throw.
						tmpstring = tmpBuffer.substring(tmpBuffer.toString().indexOf("*")-1, tmpBuffer.toString().indexOf("#") + 1);	 
						tmpstring = tmpstring.substring(0, tmpstring.indexOf("*"));
						
						tmpBuffer.replace(tmpBuffer.toString().indexOf("*")-1, tmpBuffer.toString().indexOf("#") + 1, tmpstring);
					}
					strAnnotBuffer.append(tmpBuffer.toString());
           }
           annotList.skip(true); 
          }

         String strFinal=strAnnotBuffer.toString();
        if (strFinal.equals(""))
		{
			strFinal="[AnnotationHeader]\nTotalAnnotations=0";
		}
         
 
		// The writer encodes with the same charset named in the content type. Closing it flushes
		// the text and closes the response stream.
		BufferedWriter oStream = new BufferedWriter(new OutputStreamWriter(response.getOutputStream(),strEncoding));
		oStream.write(strFinal, 0, strFinal.length());
		oStream.close();
		oStream = null;
		strAnnotBuffer = null;
		strFinal= null;
		annotList = null;
		outputXml = null;

      }

}
