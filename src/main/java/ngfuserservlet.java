/*
 * Reads the whole request body as text in the configured encoding and passes it to executeCommand
 * on an ngfUser instance looked up by name through reflection. The returned string goes back to
 * the client as bytes in the same encoding. writeFlag and msg are shared between the try block and
 * the finally block. If the result was not written, the finally block sends a status -1 error xml
 * carrying msg, then closes the output stream.
 */
import com.garlevel.wfdesktop.exception.WFException;
import com.garlevel.wfdesktop.util.WFConfiguration;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class ngfuserservlet extends HttpServlet {
	/**
	 * The failure message is placed between errXml1 and errXml2.
	 */
	private static String errXml1="<Command><Status>-1</Status><Error>";
	private static String errXml2="</Error></Command>";
	/*
	 * Reads the request xml, passes it to ngfUser.executeCommand through reflection
	 * and writes the result, or an error xml, back to the client.
	 */
	public void service(HttpServletRequest request,
					  HttpServletResponse response) throws ServletException,
							java.io.IOException 
	{
		ServletOutputStream oStream = null;
		// 0 means nothing written yet, 1 means the result was written and 2 means an IOException
		// occurred.
		int writeFlag = 0;
		String msg="";
		HttpSession session		 = request.getSession(true);
  		String strEncoding = "";
		
  		try 
  		{
  			strEncoding = WFConfiguration.getConfValue ("Encoding" ,"UTF-8");	
  		} catch (WFException wf)
  		{
  			/*TODO:Log Wf exception*/
  		}
			try
			{							
				BufferedReader bis = new BufferedReader(
			    new InputStreamReader(request.getInputStream(),strEncoding));
			    StringBuffer sb = new StringBuffer();
			    String temp = null;
			    // readLine drops line terminators, so "<a>\n<b>" arrives as "<a><b>".
			    while((temp = bis.readLine())!=null)
			    {
				sb.append(temp);
			   }
			   String strInputXml = sb.toString();
			   oStream = response.getOutputStream();
			   String result = "";
			   String parameters[] = new String[1];
			   Class args[] = new Class[1];
			   // The class is looked up on each request, and newInstance needs a public
			   // no-argument constructor.
			   Class c=Class.forName("ngfUser");
			   Object obj=c.newInstance();
			   args[0]=Class.forName("java.lang.String");
			   parameters[0]=strInputXml;
			   Method meth=c.getMethod("executeCommand", args);
			   result=(String)meth.invoke(obj,parameters);
			   byte b[]=result.getBytes(strEncoding);
			   oStream.write(b);
			   oStream.flush();
			   writeFlag=1;
			}
		  catch(java.io.IOException iex)
		  {
			writeFlag=2;
			iex.printStackTrace();
		  }
		  catch(java.lang.ClassNotFoundException cnf)
		  {
			msg="Unable to find class ngfUser";
			cnf.printStackTrace();
		  }
		  catch(java.lang.NoSuchMethodException nsm)
		  {
			msg="Method \"executeCommand\" dows not exist in ngfUser";
			nsm.printStackTrace();
		  }
		  catch(SecurityException se)
		  {
			msg="Insufficient rights for invoking the method on ngfUser";
			se.printStackTrace();
		  }
		  catch(java.lang.Exception ex)
		  {
			// A null message is concatenated as the text "null".
			msg=ex.getMessage();
			ex.printStackTrace();
		  }
	
		finally
		{
			// After an IOException msg is still "", so the error xml carries an empty Error
			// element.
			if(writeFlag!=1)
			{
				try
				{
					String message=errXml1+msg+errXml2;
					oStream.write(message.getBytes(strEncoding));
					oStream.flush();
				}
				catch(java.io.IOException ioex)
				{
				}
			}
						
		try
		{
		    oStream.close();
		}
		catch(java.io.IOException ioex)
		{
		}
		}
	}

}
