import com.garlevel.wfdesktop.exception.WFException;
import com.garlevel.wfdesktop.session.WFSession;
import com.garlevel.wfdesktop.util.WFConfiguration;
import com.garlevel.wfdesktop.xmlapi.WFCallBroker;
import com.garlevel.wfdesktop.xmlapi.WFDms;
import com.garlevel.wfdesktop.xmlapi.WFXmlList;
import com.garlevel.wfdesktop.xmlapi.WFXmlResponse;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.PageContext;

/**
 * This servlet is called from the web client to get annotations for a particular image document
 */

public class viewimageannotation extends HttpServlet {

	/**
	 * This method calls view annotation method to get the annotations of particular image document.
	 * @param request Object of HttpServletRequest instantiated by the servlet container
	 * @param response Object of HttpServletResponse instantiated by the servlet container
	 * @exception ServletException ServletException
	 * @exception IOException I/O Exception
	 */
	public void service(HttpServletRequest request,
					  HttpServletResponse response) throws ServletException,
							java.io.IOException
	{
		PageContext pageContext = JspFactory.getDefaultFactory().getPageContext(this,request,response,"/errorpage.jsp",true, 8192, true);
		try
		{
			viewAnnotation( pageContext, request, response );
		}catch( Exception e) {
			WFCallBroker.generateLog("webxml","Error in retreiving Annotations : "+e.getMessage());
			pageContext.handlePageException(e);
		}	
	}

	/**
	 * This method will bring the annotations of particular image document from db/IS using DMS call.
	 * That will be send back to client in string format.
	 * @param pageContext Object of PageContext instantiated by the servlet container
	 * @param request Object of HttpServletRequest instantiated by the servlet container
	 * @param response Object of HttpServletResponse instantiated by the servlet container
	 * @exception WFException iGenie Exception
	 * @exception IOException I/O Exception
	 */
	private void viewAnnotation(PageContext pageContext, HttpServletRequest request, HttpServletResponse
			response) throws IOException, WFException,Exception
	{
		HttpSession session  = request.getSession(true);
		WFSession wfsession = (WFSession)session.getAttribute("wfsession");

		if( wfsession==null )
			throw new WFException("11",null,null,null,null,"SESSION_TIMEOUT");
		String strEncoding = "";
		
		try 
		{
			strEncoding = WFConfiguration.getConfValue ("Encoding" ,"UTF-8");	
		} catch (WFException wf)
		{
			/*TODO:Log Wf exception*/
		}
		
		request.setCharacterEncoding(strEncoding);
		response.setContentType("text/html;charset="+strEncoding);

		String docId = request.getParameter("DocId");
		String pageNo = request.getParameter("PageNo");
		String versionNo = request.getParameter("Version");

		String retXml = WFDms.getAnnotations( session,wfsession.getEngineName(), wfsession.getDMSSessionId(), docId, pageNo,"0",versionNo,"255","A","A" );

		WFXmlResponse outputXml =  new WFXmlResponse( retXml );

		if(!outputXml.getVal("Status").equals("0")) {
			throw new WFException(outputXml.getVal("Status"), "", "", "", outputXml.getVal("Error"), "Get Image Annotations" );
		}

		WFXmlList annotList = outputXml.createList("AnnotationGroups","AnnotationGroup");

		StringBuffer strAnnotBuffer = new StringBuffer();

		String strAnnotType = null,
			strAnnotIndex = null,
			strLoginUserRights= null;
		int count = 0;
		annotList.reInitialize(true);
		while(annotList.hasMoreElements(true))
		{
		  	strAnnotType = annotList.getVal("AnnotationType");
			if(strAnnotType.equalsIgnoreCase("A"))
			{
				count++;
				strAnnotBuffer.append("\n[Group"+count+"]\n");
				strAnnotBuffer.append("Name="+annotList.getVal("AnnotGroupName")+"\n");
				//Append 5 '0' characters at the end of the rights string so that
				//index 2 always exists
				strLoginUserRights =  annotList.getVal("LoginUserRights")+"00000";
				//'1' at index 2 of the rights string gives modify rights, otherwise view only

				if(strLoginUserRights.charAt(2)=='1') 
					strAnnotBuffer.append("LoginUserRights=VM\n");
				else
					strAnnotBuffer.append("LoginUserRights=V\n");
				strAnnotIndex = annotList.getVal("AnnotGroupIndex");
				strAnnotBuffer.append("AnnotationGroupIndex="+strAnnotIndex+"\n");

				String tmpstring = null;
				StringBuffer tmpBuffer = new StringBuffer(annotList.getVal("AnnotationBuffer"));
				while(tmpBuffer.toString().indexOf("*") != -1)
				{
					tmpstring = tmpBuffer.substring(tmpBuffer.toString().indexOf("*") - 1, tmpBuffer.toString().indexOf("#") + 1);
					tmpstring = tmpstring.substring(0,tmpstring.indexOf("*"));
					tmpBuffer.replace(tmpBuffer.toString().indexOf("*") - 1, tmpBuffer.toString().indexOf("#") + 1, tmpstring);
				}

				strAnnotBuffer.append(tmpBuffer.toString());
				tmpBuffer = null;
			}
			annotList.skip(true);
		}

		String strFinal = strAnnotBuffer.toString();
		
		if(strFinal.equals(""))
			strFinal = "[AnnotationHeader]\nTotalAnnotations=0";

		BufferedWriter oStream = new BufferedWriter(new OutputStreamWriter(response.getOutputStream(), strEncoding));	
	
		oStream.write(strFinal,0,strFinal.length());	
		oStream.close();
		oStream = null;
		strAnnotBuffer = null;
		strFinal = null;
		annotList = null;
		outputXml = null;
	}

}
