import com.garlevel.wfdesktop.exception.WFException;
import com.garlevel.wfdesktop.session.WFSession;
import com.garlevel.wfdesktop.util.WFConfiguration;
import com.garlevel.wfdesktop.xmlapi.WFCallBroker;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.ResourceBundle;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * This servlet is responsible for processing of Xml calls from outside the scope of Web Forms
 */

public class ngformServlet extends HttpServlet {
/**
	 * Does nothing to initialize
	 */
	public void init()
	{
	}
	
	/**
	 * Receives Xml input through client in HTTP Post,processes this xml and
	 * returns the output xml to Client.
	 * @param request Object of HttpServletRequest passed by the client
	 * @param response Object of HttpServletResponse to be returned to the client
	 * @exception ServletException - Servlet Exception
	 * @exception IOException - I/O Exception
	 * @exception SecurityException - Security Exception
	 */
	public void service(HttpServletRequest request,
					HttpServletResponse response) throws ServletException,
							IOException, SecurityException			
	{
		HttpSession session = request.getSession(true);
		WFSession wfsession = (WFSession)session.getAttribute("wfsession");
		// The session must already hold wfsession. Its resource bundle supplies the default
		// Encoding, which the configuration value overrides.
		ResourceBundle genRSB = wfsession.getRSB();
		String strEncoding ="";
		try 
		{
			strEncoding = WFConfiguration.getConfValue ("Encoding" ,genRSB.getString("Encoding"));	
		} catch (WFException wf)
		{
			/*TODO:Log Wf exception*/
		}
		
		request.setCharacterEncoding(strEncoding);
		String strResponse="";
		
		try
          {
				BufferedReader bis = new BufferedReader(
			    new InputStreamReader(request.getInputStream(),strEncoding));
			   StringBuffer sb = new StringBuffer();
			   String strInputXml = null;
			   PrintWriter out = response.getWriter();
			   // readLine strips line breaks and the lines are joined with nothing between them,
			   // so "<A>\n<B>" is sent as "<A><B>".
			   while((strInputXml=bis.readLine())!=null)
			   {
				sb.append(strInputXml);
			   }
			   strInputXml=sb.toString();		
			   // The debug flag is always 1. The reply goes back as returned, with println adding
			   // a line separator.
			   strResponse = WFCallBroker.execute(strInputXml,wfsession.getJtsIp(),wfsession.getJtsPort(),1);
			   out.println(strResponse);
			   out.close();
									
			}
		  catch(java.io.IOException iex)
		  {
				iex.printStackTrace();
		  }
		  catch(SecurityException se)
		  {
				// After a failure nothing is written to the client; the error is only printed or
				// logged.
				strResponse = se.getMessage();
				 WFCallBroker.generateLog("webxml","SecurityException = "+se.getMessage());
		  }
		  catch(java.lang.Exception ex)
		  {
				ex.printStackTrace();
		  }
	}


}
