/*
 * Rotates and flips one page of an image file and writes the result to an output file, returning 1
 * on success and 0 after logging any failure. RotateAnyFile gets a format code from
 * NIPLJ.getFileFormat and picks a path from it. Bitmap, JPEG and GIF pages, and TIFF pages with
 * the directly handled compressions, are decoded, rotated, flipped and re-encoded. Other TIFF
 * pages go through an AWT load and a JPEG round trip. The PDF code is copied with copyfile and
 * rotated in place through getEnumRotateAngle. For multi-page TIFFs the new page goes to a
 * temporary file that is spliced into a copy of the input. Temporary files use fixed names in the
 * working directory, so calls must not overlap.
 */
package com.garlevel.wfdesktop.util;

import com.garlevel.niplj.NIPLJ;
import com.garlevel.niplj.codec.DecodeParam;
import com.garlevel.niplj.codec.EncodeParam;
import com.garlevel.niplj.codec.bmp.BmpEncodeParam;
import com.garlevel.niplj.codec.gif.GifEncodeParam;
import com.garlevel.niplj.codec.jpeg.JpegEncodeParam;
import com.garlevel.niplj.codec.jpeg.JpegEncoder;
import com.garlevel.niplj.codec.pdf.PDF;
import com.garlevel.niplj.codec.tif6.Tif6EncodeParam;
import com.garlevel.niplj.codec.tif6.Tif6Encoder;
import com.garlevel.niplj.fileformat.Tif6;
import com.garlevel.niplj.generic.NGIMException;
import com.garlevel.niplj.generic.NG_BufferedImageOperations;
import com.garlevel.niplj.io.RandomInputStream;
import com.garlevel.niplj.io.RandomInputStreamSource;
import com.garlevel.niplj.io.RandomOutputStream;
import com.garlevel.niplj.io.RandomOutputStreamSource;
import com.garlevel.niplj.operations.NG_ImageProducer;

import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;

public class NIPLJImageOperations extends Panel
{
	/**
	 * Reassigned on every call with this panel as its component, which is why the class extends
	 * Panel.
	 */
	MediaTracker tracker = null;
	
	 public int RotateAnyFile(String strInputFileName, String strOutputFile,
			int PageNo, int angle, int iFlipParam, String userName) {
		try {
			// Null file names raise library error codes, which the outer catch turns into a return
			// of 0.
			if (strInputFileName == null)
				throw new NGIMException(-7055);
			if (strOutputFile == null)
				throw new NGIMException(-7056);

			RandomInputStreamSource riss = new RandomInputStreamSource(strInputFileName);

			RandomInputStream ris = riss.getStream();
			int m_FileType = NIPLJ.getFileFormat(riss);
			Image m_image = null;
			int iNoOfPages = 0;
			EncodeParam encodeParam = null;
			JpegEncodeParam jpegEncParam = null;
			DecodeParam decode = null;
			DecodeParam decodetemp = null;

			Image m_OutImage = null;
			String strTemp = "~$tmp1.tif";
			String strOutFileName = strOutputFile;

			tracker = new java.awt.MediaTracker(this);
			NG_BufferedImageOperations m_ngBuffImage = null;

			switch (m_FileType) {
			case 1:
				iNoOfPages = Tif6.getPageCount(ris);
				// PageNo may not exceed the page count, or error -7082 is raised. With several
				// pages the rotated page is written to the temporary file; a single-page file is
				// encoded straight to the output.
				if (iNoOfPages > 0 && iNoOfPages >= PageNo) {
					if (iNoOfPages > 1)
						strOutFileName = strTemp;
					int m_CompType;
					m_CompType = Tif6.getCompressionType(ris, PageNo);
					// These compressions are re-encoded directly; any other page goes through a JPEG round trip
					if (m_CompType >= 1 && m_CompType <= 5 || m_CompType == 32773) {
						encodeParam = new Tif6EncodeParam(m_CompType);
					} else {
						// Removes any ~rotated.tif left over from an earlier call, since this
						// branch does not delete it at the end.
						File fle = new File("~rotated.tif");
						fle.delete();
						// If isTifJpegCompressed returns null, ~orig.tif is written empty.
						byte[] jpeg = Tif6.isTifJpegCompressed(ris, PageNo);
						FileOutputStream fos = new FileOutputStream("~orig.tif");
						if (jpeg != null) {
							fos.write(jpeg);
						}
						fos.close();
						// Resetting the format code to 0 makes the later decode and encode steps
						// skip this page, because this branch writes strOutFileName itself. The
						// multi-page splice still runs because it checks only iNoOfPages.
						m_FileType = 0;
						m_image = Toolkit.getDefaultToolkit().createImage(
								"~orig.tif");
						tracker.addImage(m_image, 1);
						// Blocks until the AWT image has loaded, so rotation starts from the
						// complete image.
						tracker.waitForAll();
						// Only a positive angle rotates and only a positive iFlipParam flips; zero
						// or negative values leave the image unchanged.
						if (angle > 0)
							m_OutImage = NIPLJ.rotate(m_image, angle);
						else
							m_OutImage = m_image;
						if (iFlipParam > 0)
							m_OutImage = NIPLJ.flip(m_OutImage, iFlipParam);
						jpegEncParam = new JpegEncodeParam();
						RandomOutputStreamSource randomOutputStreamSource = 
							new RandomOutputStreamSource("~rotated.tif");
						RandomOutputStream randomOutputStream = randomOutputStreamSource.getStream();
						JpegEncoder jpegEncoder = new JpegEncoder(m_OutImage,
								jpegEncParam, randomOutputStream);
						jpegEncoder.startProduction();
						decode = new DecodeParam(0);
						Image img = NIPLJ.decodeToImage("~rotated.tif", decode);

						NG_BufferedImageOperations ng_BufImg = new NG_BufferedImageOperations();
						ng_BufImg.FillInImage(img, true);
						// Polls every 500 ms, with no upper limit, until every row of the decoded
						// image is filled, so the producer below reads a complete image.
						while (ng_BufImg.NoOfRowsSet != ng_BufImg.ImageDimension.height) {
							try {
								Thread.sleep(500);
							} catch (Exception e) {
							}
						}
						NG_ImageProducer producer1 = new NG_ImageProducer(
								ng_BufImg, new Rectangle(
										ng_BufImg.ImageDimension.width,
										ng_BufImg.ImageDimension.height),
								new Rectangle(
										ng_BufImg.ImageDimension.width,
										ng_BufImg.ImageDimension.height),
								1);
						// The round-tripped page is always written as TIFF with compression code
						// 6, whatever compression the source page used.
						EncodeParam encdParam = new Tif6EncodeParam(6);
						RandomOutputStreamSource ross = new RandomOutputStreamSource(
								strOutFileName);
						Tif6Encoder tiffEncoder = new Tif6Encoder(encdParam,
								ross.getStream(), "~rotated.tif");
						
						producer1.startProduction(tiffEncoder);
						if (ris != null)
							ris.close();

						File f1 = new File("~orig.tif");
						f1.delete();
						break;
					}
				} else
					throw new NGIMException(-7082);
				break;
			case 2:
				encodeParam = new BmpEncodeParam();
				break;
			case 3:
				encodeParam = new JpegEncodeParam();
				break;
			case 5:
				encodeParam = new GifEncodeParam();
				break;
			case 9:
				// The output starts as a byte copy of the input and is then edited in place, so
				// the input PDF stays unchanged. iFlipParam is ignored for this format.
				copyfile(strInputFileName, strOutputFile);
				PDF pdf = PDF.getPDFInEditMode(strOutputFile, null);
				pdf.rotatePage(PageNo, getEnumRotateAngle(angle));
				pdf.close();
				break;
			default:
				throw new NGIMException(-7070);
			}

			if (riss != null)
				if (riss.getStream() != null)
					riss.getStream().close();
				
			// Decodes page PageNo of the input for the remaining formats. The round-trip branch
			// (code 0) and the PDF branch (code 9) have already written their output.
			if (m_FileType != 0 && m_FileType != 9) {
				decode = new DecodeParam(PageNo, 0);
				m_image = NIPLJ.decodeToImage(strInputFileName, decode);
				if (angle > 0)
					m_OutImage = NIPLJ.rotate(m_image, angle);
				else
					m_OutImage = m_image;
				if (iFlipParam > 0)
					m_OutImage = NIPLJ.flip(m_OutImage, iFlipParam);
			}
			// All four cases fall through to the same call, which writes to the temporary file for
			// a multi-page TIFF and to strOutputFile otherwise.
			switch (m_FileType) {
			case 1:
			case 2:
			case 3:
			case 5:
				NIPLJ.encodeFromImage(m_OutImage, strOutFileName, encodeParam);		
			}

			if (ris != null)
				ris.close();
			// iNoOfPages is set only in the TIFF branch, so the splice runs only for TIFFs with
			// more than one page, including the round-trip case whose code was reset to 0.
			if (iNoOfPages > 1 && m_FileType != 9) {
				RandomAccessFile src;
				RandomOutputStream OutStream;
				byte[] InputFileByteArray;

				try {
					// If the output cannot be opened read-write, the temporary page file is
					// removed and error -6000 is raised.
					src = new RandomAccessFile(strOutputFile, "rw");
					OutStream = null;
					InputFileByteArray = null;
				} catch (Exception e) {
					File fTempFile = new File(strTemp);
					fTempFile.delete();
					throw new NGIMException(-6000);
				}
				try {
					RandomInputStreamSource Source;
					RandomInputStream SourceStream;

					// Copies the whole input into the output, so the splice below edits the copy
					// and leaves the input file unchanged.
					Source = new RandomInputStreamSource(strInputFileName);
					SourceStream = Source.getStream();
					OutStream = new RandomOutputStream(src);
					InputFileByteArray = 
						SourceStream.getByteSource();

					OutStream.write(InputFileByteArray);
					OutStream.close();
					OutStream = null;
					InputFileByteArray = null;
					src.close();
					SourceStream.close();

					// Replace the original page with the rotated one
					Tif6.insertTif6IntoTif6(strTemp, strOutputFile, PageNo);
					Tif6.deletePageTif6(strOutputFile, PageNo);
				} catch (Exception e) {
					// Closes the stream and removes the temporary page before rethrowing to the
					// outer catch, which returns 0.
					if (OutStream != null) {
						OutStream.close();
						OutStream = null;
					}
					File fTempFile = new File(strTemp);
					fTempFile.delete();
					File fOutFile = new File(strOutFileName);
					fOutFile.delete();
					throw e;
				}
				File fTempFile = new File(strTemp);
				fTempFile.delete();
			}
			NIPLJ.freeMemory();
		} catch (Exception exp) {			
			WDUtility.printErr(exp.getMessage(), exp);
			// Callers learn of a failure only through the 0 return value; the exception itself is
			// only logged.
			return 0;
		} finally {
			// freeMemory runs on both the success and the failure paths.
			NIPLJ.freeMemory();
		}
		return 1;
	}
	
	
	private static void copyfile(String srFile, String dtFile) 
	{
		try
		{
			// FileOutputStream truncates an existing destination. A missing source or an
			// unopenable destination becomes a RuntimeException, which RotateAnyFile turns into 0.
			// Other IOExceptions are only printed, and the PDF step then works on whatever was
			// copied.
			File f1 = new File(srFile);
			File f2 = new File(dtFile);
			InputStream in = new FileInputStream(f1);

			//For Overwrite the file.
			OutputStream out = new FileOutputStream(f2);

			byte[] buf = new byte[1024];
			int len;
			// read returns -1 at end of stream, so each pass copies up to 1024 bytes until the
			// source is exhausted.
			while ((len = in.read(buf)) > 0)
				out.write(buf, 0, len);
			in.close();
			out.close();
		}
		catch(FileNotFoundException ex)
		{
			System.out.println(ex.getMessage() + " in the specified directory.");
			throw new RuntimeException(ex);
		}
		catch(IOException e){
			System.out.println(e.getMessage());
		}
	}
	
	private PDF.PageRotation getEnumRotateAngle(int angle)
	{
		// Maps only the exact values 90, 180 and 270. Any other value, such as 0 or 45, yields
		// null, which is passed on unchanged to rotatePage.
		PDF.PageRotation ret = null;
		switch (angle)
		{
			case 90:
				ret = PDF.PageRotation.ROTATE_90;
				break;
			case 180:
				ret = PDF.PageRotation.ROTATE_180;
				break;
			case 270:
				ret = PDF.PageRotation.ROTATE_270;
				break;
			default:
				break;
		}
		
		return ret;
	}
}
