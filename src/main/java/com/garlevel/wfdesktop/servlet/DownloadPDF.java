/*
 * Turns a base64 image posted by a browser into a downloadable PDF or TIFF. doPost decodes the
 * image into a PNG inside a per-request folder under wdtemp. For PDF, the PNG becomes one page,
 * or, when PageHeight is configured, it goes through a JPEG copy to photoCrop, which cuts it into
 * page-height strips. For TIFF, it is re-encoded with the Image I/O plugins. The result is read
 * into memory, the temporary files are removed, and the bytes are either saved under wdtemp or
 * sent as an attachment.
 */
package com.garlevel.wfdesktop.servlet;

import com.lowagie.text.Document;
import com.lowagie.text.Image;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfWriter;
import com.garlevel.niplj.NIPLJ;
import com.garlevel.niplj.codec.DecodeParam;
import com.garlevel.niplj.fileformat.Tif6;
import com.garlevel.niplj.generic.NGIMException;
import com.garlevel.niplj.generic.NG_BufferedImageOperations;
import com.garlevel.niplj.io.RandomInputStreamSource;
import com.garlevel.niplj.io.RandomOutputStreamSource;
import com.garlevel.niplj.operations.NG_SimpleImageProducer;
import com.garlevel.wfdesktop.util.WFConfiguration;
import com.sun.imageio.plugins.png.PNGImageReaderSpi;
import com.github.jaiimageio.impl.plugins.tiff.TIFFImageWriterSpi;

import java.awt.Color;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageInputStream;
import javax.imageio.stream.ImageOutputStream;
import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.codec.binary.Base64;

public class DownloadPDF extends HttpServlet
{

	/**
	 * Handles the upload; every failure in the body ends in the catch below, which replies 500 if
	 * the response is not yet committed.
	 */
	protected void doPost(HttpServletRequest pReq,
			HttpServletResponse pRes) throws ServletException, IOException
			{	
		
		try
		{			
			String strFormName = pReq.getParameter("FormName");
			// Rejects any name with a directory part: for "x/form", getName gives "form", the
			// names differ, and the request gets 400 before any file is touched.
			if (strFormName != null && !strFormName.equals(new File(strFormName).getName()))
			{
				pRes.sendError(HttpServletResponse.SC_BAD_REQUEST);
				return;
			}
			String strFormWidth = pReq.getParameter("formWidth");
			String strFormHeight = pReq.getParameter("formHeight");
			String strImgBuff = pReq.getParameter("pdfCont");
			String tiffFlag = pReq.getParameter("tiffFlag");
			
			// Drops everything up to the first comma, such as a data URL header; with no comma,
			// indexOf gives -1, so the whole string is decoded.
			byte[] imageByte = Base64.decodeBase64((strImgBuff.substring(strImgBuff.indexOf(",")+1)).getBytes());
			String strDownloadType = null;
			String strContentType = null;
			String path = "";						
			
			// An empty value selects the single-page PDF path; any other value must parse as an
			// int page height.
			String szPageHeight = WFConfiguration.getConfValue("PageHeight","");
			
			// The timestamp plus a random UUID keeps concurrent requests for the same form name
			// from sharing a folder.
			File cacheDir = new File(System.getProperty("user.dir") + File.separator + "wdtemp" + File.separator + System.currentTimeMillis() + "_" + UUID.randomUUID() + "_ExportToPdfCache");

			
			if (!cacheDir.exists()) 
			{
			  cacheDir.mkdirs();
			}
		
			if( imageByte != null  ){			

				path = cacheDir.getAbsolutePath() + File.separator;
				
				File filenew = new File(path+strFormName+".png");
				if(filenew.exists() == false)
				 filenew.createNewFile();
				
				OutputStream out =new FileOutputStream(filenew);				
				out.write(imageByte);
				out.close();
				
				// Any value other than "true" (ignoring case) takes the PDF branch; the PNG
				// written above is the source for both branches.
				if (!tiffFlag.equalsIgnoreCase("true")) {
					strDownloadType = ".pdf";
					strContentType = "application/octet-stream";

					if (!szPageHeight.equalsIgnoreCase("")) {

						// Flattens the PNG onto white in an RGB image, so transparent pixels
						// become white in the JPEG that photoCrop reads from path + name + ".jpg".
						BufferedImage bufferedImage = ImageIO.read(new File(
								path + strFormName + ".png"));

						BufferedImage newBufferedImage = new BufferedImage(
								bufferedImage.getWidth(),
								bufferedImage.getHeight(),
								BufferedImage.TYPE_INT_RGB);

						// draw Original Image to the new image
						newBufferedImage.createGraphics().drawImage(
								bufferedImage, 0, 0, Color.WHITE, null);

						File tempFile = new File(path + strFormName + ".jpg");

						// write to jpeg file
						ImageIO.write(newBufferedImage, "jpg", tempFile);

						// split the image into pages of the configured height and build the PDF
						photoCrop(1, path, strFormName, strFormWidth,
								strFormHeight, Integer.parseInt(szPageHeight));

						// Removes the JPEG only after photoCrop has built the PDF from it.
						tempFile.delete();
					} 
					else
					{
						
						// step 1: creation of a document-object
						Document document = new Document();
						// step 2: we create a writer
						File pdfFile = new File(path + strFormName + ".pdf");
						FileOutputStream out1 = new FileOutputStream(pdfFile);
						PdfWriter.getInstance(document, out1);

			            // this creates a Pdf Rectangle object with the desired width and height
			            Rectangle rect = new Rectangle(0, 0, 
			            					Integer.parseInt(strFormWidth.substring(0, strFormWidth.indexOf("px")))+50,
			            					Integer.parseInt(strFormHeight.substring(0, strFormHeight.indexOf("px")))+50	);

			            //assigning the desired PageSize object to the document
			            document.setPageSize(rect);
					
						// step 3: we open the document
						document.open();
						// step 4: we add an image to the document
						Image pic = Image.getInstance(path + strFormName + ".png");
						// The whole PNG goes onto the single page sized above.
						document.add(pic);
						// step 5: closing the document
						document.close();
						out1.flush();
						out1.close();
							
					}
	
				} 
				else 
				{
					
					strDownloadType = ".tiff";
					strContentType = "image/tiff";					
										
					// Reads the PNG through an explicitly created PNG reader and writes it with a
					// TIFF writer built from the jaiimageio SPI, rather than through ImageIO's
					// plugin lookup.
					InputStream fis = new BufferedInputStream(new FileInputStream(path+strFormName+".png"));
					
			         //Setup the SPI
	            	PNGImageReaderSpi spi = new PNGImageReaderSpi();
	            	                	            	              
	            	
	            	ImageReader reader = spi.createReaderInstance();
	
	            	ImageInputStream iis = ImageIO.createImageInputStream(fis);
	            	// The true argument marks the input as seek-forward-only, which is enough for
	            	// reading image 0.
	            	reader.setInput(iis, true);
	            	BufferedImage bi = reader.read(0);		         		         
	
	        		
	            	TIFFImageWriterSpi tiffspi = new TIFFImageWriterSpi();
	        		ImageWriter writer = tiffspi.createWriterInstance();
	        		
	        		File fOutputFile = new File(path+strFormName+strDownloadType);
	        		            		         
	            	ImageOutputStream ios = 
	            	javax.imageio.ImageIO.createImageOutputStream(fOutputFile);
	            	            
	            	writer.setOutput(ios);		
	            	
	            	writer.write(bi);
	            	            	            	
	            	ios.close();                    
	            	ios = null;
	            	writer.dispose();
	            	writer = null; 
	            	
	            	fis.close();
	            	fis = null;
				}
				
				// Loads the finished file fully into memory, so all temporary files can be deleted
				// before the reply is sent.
				FileInputStream fin = new FileInputStream(path+strFormName+strDownloadType);
				File file = new File(path+strFormName+strDownloadType);
				byte bytes[] = new byte[(int)file.length()];
				fin.read(bytes);
				fin.close();
				fin = null;
				new File(path+strFormName+".png").delete();
				file.delete();
				// File.delete on a directory only succeeds when it is empty, which is why the
				// files inside are removed first.
				cacheDir.delete();

				// A non-empty location means the result is saved on the server instead of being
				// returned.
				String strLocation = pReq.getParameter("location");
					
				if(strLocation!=null && !strLocation.equalsIgnoreCase(""))
				{			    	
					// the location must be a folder inside the temp folder wdtemp of the working folder
					File fOutDir = new File(System.getProperty("user.dir") + File.separator + "wdtemp").getCanonicalFile();
					// The location is concatenated directly with the file name, so it needs its
					// own trailing separator to name a folder.
					File fOutFile = new File(strLocation+strFormName+strDownloadType).getCanonicalFile();
					// Both paths are canonical, so ".." segments are resolved before the check.
					// Path.startsWith compares whole name elements, so a sibling such as "wdtemp2"
					// does not pass.
					if (!fOutFile.toPath().startsWith(fOutDir.toPath()))
					{
						pRes.sendError(HttpServletResponse.SC_BAD_REQUEST);
						return;
					}
					FileOutputStream fos = new FileOutputStream(fOutFile);
					fos.write(bytes);
					fos.close();
				}
				
				else
				{				
					pRes.setContentType(strContentType);
					// The file name comes from FormName, which the check at the top limits to a
					// bare name.
					pRes.setHeader("Content-disposition", "attachment; filename="+strFormName+strDownloadType);
					pRes.setContentLength(bytes.length);		
					ServletOutputStream os = pRes.getOutputStream();	
					os.write(bytes);
					os.flush();
					os.close();
				}						
			}	
				
		}
		catch(Exception e)
		{
			e.printStackTrace();
			if (!pRes.isCommitted())
			{
				pRes.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
			}
		}
	}
	
	
	/**
	 * Builds path + name + ".pdf" from the JPEG that doPost wrote at path + name + ".jpg", one
	 * page per horizontal strip; the page parameter is not read.
	 */
	public static void photoCrop( int page, String path, String strFormName, String strFormWidth, 
			String strFormHeight, int pageHeight) throws NGIMException, FileNotFoundException,
			IOException, Exception {
				RandomInputStreamSource riss = null;
				RandomOutputStreamSource ross = null;
				try {
					
					DecodeParam decode = null ;
					java.awt.Image m_img = null ;
					
					NG_BufferedImageOperations ng = new NG_BufferedImageOperations();
					riss = new RandomInputStreamSource( path+strFormName+".jpg" );
					
					
					try {
						decode = new DecodeParam(1, 0);
						// A decode failure is only printed here, so execution continues to
						// FillInImage with whatever m_img holds.
						m_img = NIPLJ.decodeToImage(riss, decode);
					}

					catch (Exception ex) {
						ex.printStackTrace();
					}
					// ImageDimension is read only after FillInImage has loaded the image into ng.
					ng.FillInImage(m_img, false);
					
					int height=ng.ImageDimension.height;
					int width=ng.ImageDimension.width;
					// step 1: creation of a document-object
					Document document = new Document();
					// step 2: we create a writer
					File pdfFile = new File(path+strFormName+".pdf");
					FileOutputStream out = new FileOutputStream(pdfFile);
					PdfWriter.getInstance(document, out);
	
		            // this creates a Pdf Rectangle object with the desired width and height
		            Rectangle rect = new Rectangle(0, 0, Integer.parseInt(strFormWidth.substring(0, strFormWidth.indexOf("px")))+50,
		    		pageHeight + 50);
	
		            //assigning the desired PageSize object to the document
		            document.setPageSize(rect); 
					
					// step 3: we open the document
					document.open();
					int pages=1;
					
					// Example: height 2500 and pageHeight 1000 give pages = 2500/1000 + 1 = 3, and
					// each strip step is 2500/3 = 833 pixels.
					if(height>pageHeight)
						pages=height/pageHeight+1;
					
					for(int i=0;i<pages;i++)
										{
						NG_BufferedImageOperations ngRegion = new NG_BufferedImageOperations();
						
						// The first strip and later strips pass differently shaped arguments to
						// getRegion.
						if(i==0)
							  ngRegion = ng.getRegion(0,0 , width,height/pages );
						else
							  ngRegion = ng.getRegion(0,(height/pages)*i,width, (height/pages) *(i+1) );
	
	
						 NG_SimpleImageProducer sim=new NG_SimpleImageProducer(ngRegion);
						 java.awt.Image img=Toolkit.getDefaultToolkit().createImage(sim);
					   	
						 // Each iteration opens a new output source on the same _temp.jpg, and
						 // only the last one stays in ross for the close after the loop and in
						 // finally.
						 ross = new RandomOutputStreamSource(path+strFormName+"_temp.jpg");
					   	 BufferedImage bufferedImage = new BufferedImage(img.getWidth(null),img.getHeight(null),BufferedImage.TYPE_INT_RGB);
					   	 bufferedImage.createGraphics().drawImage(img, 0, 0, null);
					   	  
					   	ByteArrayOutputStream baos = new ByteArrayOutputStream() ;
					   	javax.imageio.ImageIO.write(bufferedImage, "JPG", baos);
					   	
					   	
					   	// The strip is JPEG-encoded in memory and written through Tif6 into
					   	// _temp.jpg, which Image.getInstance loads next.
					   	Tif6.saveIntoJpeg7CompressedTif( baos.toByteArray(), ross.getStream());
					   	
					   	bufferedImage.flush();
					   	baos.close() ;
					   	baos.flush() ;
					   	
					   	Image pic = Image.getInstance(path+strFormName+"_temp.jpg");
					   	document.add(pic);
	
					   	// A new page is started only between strips, so no blank page follows the
					   	// last one.
					   	if(i<pages-1)
					   		document.newPage();
					}
					
					File temp =new File(path+strFormName+"_temp.jpg");					
					temp.delete();
					// step 5: closing the document
					document.close();
					out.flush();
					out.close();
	
					ross.getStream().close() ;
					
				} catch (Exception ex) {
					System.out.println("EX "+ex);
					// Rethrows after printing, so doPost's catch turns the failure into a 500.
					throw ex;
				}
				
				finally{
					
					// Closes the input source and the last output source on every exit, including
					// when an exception was thrown.
					if ( riss != null && riss.getStream() != null )
					{
						riss.getStream().close() ;
					}
					
					if ( ross != null && ross.getStream() != null )
						{
							ross.getStream().close() ;
						}
					
				}
			}


}
