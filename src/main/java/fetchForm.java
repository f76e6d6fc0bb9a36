/*
 * Streams a file from the web application's temp directory, chosen by FormDir and FormName, as an
 * eight-byte length followed by the raw bytes. sendForm resolves the path, lets isWithin confirm
 * it lies inside that directory, and copies it in 1024-byte chunks; anything outside, a missing
 * file or an error leaves the body empty.
 */
import com.garlevel.wfdesktop.session.WFSession;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class fetchForm extends HttpServlet {
  WFSession wfsession;
  public void service(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
    String formDir = request.getParameter("FormDir");
    String formName = request.getParameter("FormName");
    sendForm( request, response, formDir, formName );
  }

  private void sendForm(HttpServletRequest request, HttpServletResponse response,
      String formDir, String formName ) throws IOException {

    File f = null;
    FileInputStream fis = null;
    DataOutputStream dOut = null;
    int nRead = 0;
    int nTot = 0;
    byte buffer[] = new byte[1024];
    // This header holds the buffer size, 1024, whatever the file's size; the real length travels
    // in the body.
    response.setIntHeader("CONTENT_LENGTH", buffer.length);
    response.setContentType("Application/Unknown");

    try {
     String strApplicationPath = getServletContext().getRealPath("/");
     if (!strApplicationPath.endsWith(File.separator))
       strApplicationPath += File.separator;
     String strTmpDir = strApplicationPath +
         com.garlevel.wfdesktop.util.WFConfiguration.getConfValue("TmpDir");
     f = new File ( strTmpDir + File.separator + formDir,
         formName );
     // Exceptions in this block are swallowed, so failures show only as an empty or cut-off
     // response.
     if ( isWithin(new File(strTmpDir), f) && f.exists() ) {
       fis = new FileInputStream(f);
       ServletOutputStream oStream =
           response.getOutputStream();
       dOut = new DataOutputStream(new BufferedOutputStream(oStream));
       // the file length is sent ahead of the content
       dOut.writeLong(f.length() );

       nRead = 0;
       nTot = 0;
       // nTot totals the bytes sent; the >= 0 test stops the copy if that int total overflows past
       // 2147483647.
       while ((nRead = fis.read(buffer)) != -1 && (nTot += nRead) >= 0) {
         dOut.write(buffer, 0, nRead);
       }
     }
   }
   catch ( Exception wfex ) {
   } finally {
    try {
     if ( dOut != null ) {
       dOut.flush();
       dOut.close();
     }
     if ( fis != null )
       fis.close();

     buffer = null;
    } catch ( Exception wfex ) {
    }
   }
  }

  private static boolean isWithin(File baseDir, File file) throws IOException {
    String basePath = baseDir.getCanonicalPath();
    // The trailing separator makes this a true directory prefix: with base /app/wdtemp,
    // /app/wdtemp2/f is rejected while /app/wdtemp/forms/f passes.
    if (!basePath.endsWith(File.separator))
      basePath += File.separator;
    return file.getCanonicalPath().startsWith(basePath);
  }
}
