import com.garlevel.wfdesktop.application.WFApplication;
import com.garlevel.wfdesktop.exception.WFException;
import com.garlevel.wfdesktop.session.WFSession;
import com.garlevel.wfdesktop.util.WFConfiguration;
import com.garlevel.wfdesktop.xmlapi.WFDms;
import com.garlevel.wfdesktop.xmlapi.WFInputXml;
import com.garlevel.wfdesktop.xmlapi.WFXmlResponse;

import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * This servlet is called from the desktop client to upload a response document
 * template to the server web forms(with database).
 */

public class uploadResponseTemplate extends HttpServlet {
	WFApplication wfapplication= null;

	/*
	 * Takes the session and application objects and hands the upload over to uploadTemplate.
	 * Nothing is done when there is no session.
	 * @param request Object of HttpServletRequest instantiated by the servlet container
	 * @param response Object of HttpServletResponse instantiated by the servlet container
	 * @exception ServletException ServletException
	 * @exception IOException I/O Exception
	 */
  	public void service(HttpServletRequest request, HttpServletResponse response) throws ServletException,
															IOException
	{	
		
		HttpSession session = request.getSession(true);
		WFSession wfsession = (WFSession) session.getAttribute("wfsession");
	
		// Without a session nothing is written and the client gets an empty response.
		if( wfsession != null )
		{
		// Get the application object
		wfapplication = (WFApplication) getServletContext().getAttribute("wfapplication");
		try
		{
			uploadTemplate( request, response );
		}catch( Exception e) {
			// Once the response is committed sendError can no longer be used, so the failure is
			// dropped.
			if (!response.isCommitted())
				response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
		}
		}
	}
	/*
	 * This method will read the byte stream from client, store it in a temporary file,
	 * add it as a document and write the document details back to the client.
	 * @param request Object of HttpServletRequest instantiated by the servlet container
	 * @param response Object of HttpServletResponse instantiated by the servlet container
	 * @exception WFException iGenie Exception
	 * @exception IOException I/O Exception
	 */
	private void uploadTemplate(HttpServletRequest request, HttpServletResponse response ) throws IOException,WFException
	{
		InputStream in = request.getInputStream();
		// The request body is a 4-byte xml length, a 4-byte document length, the xml bytes and
		// then the document bytes.
		byte b[] = new byte[4];

		HttpSession session  = request.getSession(true);
		WFSession wfsession = (WFSession) session.getAttribute("wfsession");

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
		
		// The lengths are little-endian: bytes 0x10 0x00 0x00 0x00 give 16, and 0x00 0x01 0x00
		// 0x00 give 256.
		getBytes(in,b,4);
		int nXmlLength =getNumber(b);
		getBytes(in,b,4);
		int nDocLength =getNumber(b);

		// A set top bit in the fourth byte makes the length negative.
		if(nXmlLength < 0 || nDocLength < 0)
			throw new IOException("invalid length in request");
		int nContentLength = request.getContentLength();
		// The sum is taken in long so two large ints cannot wrap, and the 8 is the two length
		// fields. For a content length of 100, xml 40 plus document 60 exceeds 92 and is rejected.
		// An unknown length of -1 skips the check.
		if(nContentLength >= 0 && (long)nXmlLength + (long)nDocLength > (long)nContentLength - 8)
			throw new IOException("length exceeds request content");

		// The xml part is read so that the stream stands at the first document byte.
		b = readBytes(in,nXmlLength);


		File tempDir = null;
		try
		{
			String strApplicationPath = getServletContext().getRealPath("/");
			//in case when the path returned is without trailing '/' or '\',
			// Add a trailing '/'
			if(!strApplicationPath.endsWith(File.separator))
			{
				strApplicationPath = strApplicationPath + File.separator;
			}
			// The temporary files go under the application path, then the TmpDir configuration
			// value, then "wdtemp".
			tempDir = new File(strApplicationPath+WFConfiguration.getConfValue("TmpDir"),"wdtemp");
		}catch(WFException e)
		{
			throw new IOException(e.getMessage());
		}

		boolean success = true;
		if (!tempDir.exists()) {
			success = tempDir.mkdirs();
		}
		if( !success )
			throw new IOException("unable to create temp directory");

		String strVolumeIndex =  wfsession.getVolumeId();
		// A null suffix makes createTempFile use ".tmp", so each upload gets its own file named
		// wd_*.tmp.
		File f = File.createTempFile("wd_", null, tempDir);
		BufferedOutputStream bos = new BufferedOutputStream( new FileOutputStream(f));
		b = new byte[8192];
		int remaining = nDocLength;
		try
		{
			// Exactly nDocLength bytes are copied. An early end of stream throws, and the finally
			// block still closes the file.
			while(remaining > 0)
			{
				int read = in.read(b, 0, Math.min(b.length, remaining));
				if(read == -1)
					throw new IOException();
				bos.write(b, 0, read);
				remaining -= read;
			}
		}
		finally
		{
			bos.close();
		}
		
		// Folder, document type and application name come from request parameters; the volume
		// comes from the session.
		String retXml = WFDms.AddDocument(session,wfsession.getEngineName(),wfsession.getDMSSessionId(), "0"
                            , request.getParameter("ParentFolderId"), null, null, request.getParameter("DocType"), null
                            , null,  null, null, null, null, request.getParameter("CreatedByAppName"), null, null, null, null
                            , null,  null, null, null, null, null, strVolumeIndex, f.getAbsolutePath());

		WFXmlResponse addDocumentXml = new WFXmlResponse(retXml);
		// A Status that is not a number throws NumberFormatException, which service turns into a
		// 500.
		int nAddDocStatus =Integer.parseInt(addDocumentXml.getVal("Status"));
		if(nAddDocStatus!=0)
		{	
			// The temporary file is removed before the failure is reported.
			f.delete();
			throw new WFException(addDocumentXml.getVal("Status"),"","","",addDocumentXml.getVal("Error"),"Add Upload Document");
		}
		
		WFInputXml wfInputXml = new WFInputXml();
		wfInputXml.appendStartCallName("Data", "Input");
		wfInputXml.appendTagAndValue("DocumentIndex",addDocumentXml.getVal("DocumentIndex"));
		wfInputXml.appendTagAndValue("DocumentName",addDocumentXml.getVal("DocumentName"));
		wfInputXml.appendTagAndValue("ISIndex",addDocumentXml.getVal("ISIndex"));
		wfInputXml.appendTagAndValue("NoOfPages",addDocumentXml.getVal("NoOfPages"));
		wfInputXml.appendTagAndValue("AnnotationFlag",addDocumentXml.getVal("AnnotationFlag"));
		wfInputXml.appendTagAndValue("DocumentType",addDocumentXml.getVal("DocumentType"));
		wfInputXml.appendTagAndValue("CreatedByAppName",addDocumentXml.getVal("CreatedByAppName"));
		wfInputXml.appendEndCallName("Data", "Input");
		// After a successful AddDocument the file is no longer needed, and the reply carries only
		// the returned document fields.
		f.delete();	
		BufferedWriter oStream = new BufferedWriter(new OutputStreamWriter(response.getOutputStream(), strEncoding));	
		oStream.write(wfInputXml.toString(),0,wfInputXml.toString().length());
		oStream.close();
		oStream = null;
		wfInputXml = null;
			
	}

	/**
	 * Utility method to convert 4 bytes to int.
	 * Helps in finding the size of massage.
	 * @param b Bytes array
	 * @return n Integer values of the byte array
	*/
	private int getNumber(byte[] b)
	{
		// The first byte is the lowest, so 0x01 0x00 0x00 0x80 gives 0x80000001, which is negative
		// as an int.
		int n = b[0]& 0xFF;
		n |= ((b[1]& 0xFF) << 8);
		n |= ((b[2]& 0xFF) << 16);
		n |= ((b[3]& 0xFF) << 24);
		return n;
	}

	/**
	 * Utility method to read from InputStream from where to fill in the Byte Array.
	 * <p>
	 * This method will read N bytes of input. The method will wait for as much time
	 * as it takes to read the required N bytes.
	 * </p>
	 * @param in Input stream
	 * @param b Byte Array
	 * @param len length of the byte array to be filled
	 * @exception IOException - I/O Exception
	 */
	private byte[] readBytes(InputStream in, int len) throws IOException
	{
		// The starting capacity is capped at 8192, so a large declared length does not allocate
		// everything up front. A length of 0 returns an empty array.
		ByteArrayOutputStream buf = new ByteArrayOutputStream(Math.min(len, 8192));
		byte chunk[] = new byte[8192];
		int remaining = len;
		while(remaining > 0)
		{
			int read = in.read(chunk, 0, Math.min(chunk.length, remaining));
			if(read == -1)
				throw new IOException();
			buf.write(chunk, 0, read);
			remaining -= read;
		}
		return buf.toByteArray();
	}

	private void getBytes(InputStream in, byte b[],int len) throws IOException
	{
		int read = 0;
		// The first read fills b from index 0 without a limit, which is right only because b is
		// exactly len (4) bytes long.
		read = in.read(b);
		int total=0;
		// Reading stops once len bytes are in. Reads of 1 and then 3 bytes give a total of 1, then
		// 1 + 3 = 4, and the loop stops. An end of stream before that throws.
		while(read != -1 && (total+read < len)){
			total+=read;
			read = in.read(b,total,len-total);
		}
		if(read == -1)
		{
			throw new IOException();
		}
	}
	
}
