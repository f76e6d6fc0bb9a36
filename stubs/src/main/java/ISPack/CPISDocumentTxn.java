// Stand-in for the document (image) server client library's CPISDocumentTxn (ISPack): a plain stand-in for the
// document server, not a server. Documents are stored as files in a folder (the system property
// wdstub.imagestore, else <java.io.tmpdir>/wdstub-imagestore), one file a document under <cabinet>/<volume>/,
// named by its document index, and handed back whole or a page at a time (TIFF pages through javax.imageio and
// jai-imageio, PDF pages through itext). The server address and port that the callers give are not used.
package ISPack;

import ISPack.ISUtil.JPDBRecoverDocData;
import ISPack.ISUtil.JPISException;
import ISPack.ISUtil.JPISIsIndex;

import Jdts.DataObject.JPDBChar;
import Jdts.DataObject.JPDBInteger;
import Jdts.DataObject.JPDBShort;
import Jdts.DataObject.JPDBString;

import com.lowagie.text.Document;
import com.lowagie.text.pdf.PdfCopy;
import com.lowagie.text.pdf.PdfReader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Iterator;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.ImageWriter;
import javax.imageio.spi.IIORegistry;
import javax.imageio.spi.ImageWriterSpi;
import javax.imageio.stream.ImageInputStream;
import javax.imageio.stream.ImageOutputStream;

public class CPISDocumentTxn
{
    static File storeRoot()
    {
        String root = System.getProperty("wdstub.imagestore");
        return root != null && root.length() > 0 ? new File(root) : new File(System.getProperty("java.io.tmpdir"), "wdstub-imagestore");
    }

    static File volumeFolder(String cabinet, short volumeId)
    {
        return new File(new File(storeRoot(), cabinet == null ? "" : cabinet), String.valueOf(volumeId));
    }

    public static void AddDocument_MT(Object conn, String ip, short port, String cabinet, short volumeId, String filePath,
            JPDBRecoverDocData recoverData, String comment, JPISIsIndex isIndex) throws JPISException
    {
        File src = new File(filePath);
        if (!src.isFile())
            throw new JPISException("Image server: File was not found: " + filePath);
        File folder = volumeFolder(cabinet, volumeId);
        synchronized (CPISDocumentTxn.class) {
            folder.mkdirs();
            int next = 1;
            String[] names = folder.list();
            if (names != null)
                for (String name : names)
                    try { next = Math.max(next, Integer.parseInt(name) + 1); } catch (NumberFormatException e) { }
            try {
                Files.copy(src.toPath(), new File(folder, String.valueOf(next)).toPath(), StandardCopyOption.REPLACE_EXISTING);
            } catch (IOException e) {
                throw new JPISException("Image server: could not store the document: " + e.getMessage());
            }
            isIndex.m_nDocIndex = next;
            isIndex.m_sVolumeId = volumeId;
        }
        recoverData.m_nDocumentSize = (int) src.length();
        recoverData.m_sVolumeId = volumeId;
    }

    public static void AddDocument_MT(Object conn, String ip, short port, String cabinet, short volumeId, String filePath,
            JPDBRecoverDocData recoverData, String comment, JPISIsIndex isIndex, JPDBInteger volBlockId, JPDBString volBlockPath,
            JPDBInteger docOffset, JPDBString volumeName, JPDBShort volBlockSize, JPDBChar replicateType, JPDBShort homeSite,
            JPDBString homeAdd, JPDBShort homePort) throws JPISException
    {
        AddDocument_MT(conn, ip, port, cabinet, volumeId, filePath, recoverData, comment, isIndex);
        volBlockId.value = isIndex.m_nDocIndex;
        volBlockPath.value = volumeFolder(cabinet, volumeId).getAbsolutePath();
        docOffset.value = 0;
        volumeName.value = "Volume" + volumeId;
        replicateType.value = 'N';
        homeSite.value = 1;
        homeAdd.value = ip;
        homePort.value = port;
    }

    public static void GetDocInFile_MT(Object conn, String ip, short port, String cabinet, short siteId, short volumeId, int docIndex,
            String lockInfo, OutputStream out, JPDBString siteName) throws JPISException
    {
        write(read(new File(volumeFolder(cabinet, volumeId), String.valueOf(docIndex))), out);
        siteName.value = "Site" + siteId;
    }

    /** The document read straight from its volume block (the path AddDocument_MT gave back). */
    public static void GetDocInFile_MT(short volumeId, OutputStream out, JPDBInteger volBlockId, JPDBShort remotePortId,
            JPDBShort remoteSiteId, JPDBString volBlockPath, JPDBString remoteSiteAdd, JPDBString version, JPDBShort diskId,
            JPDBInteger docOffset, JPDBShort docHeader, JPDBInteger docSize, JPDBShort oldVolumeId, int docIndex) throws JPISException
    {
        write(read(new File(volBlockPath.value, String.valueOf(docIndex))), out);
    }

    public static void GetPage_MT(Object conn, String ip, short port, String cabinet, short siteId, short volumeId, int docIndex,
            String lockInfo, int pageNo, OutputStream out) throws JPISException
    {
        write(page(read(new File(volumeFolder(cabinet, volumeId), String.valueOf(docIndex))), pageNo, false), out);
    }

    public static void GetPage_MT(Object conn, String ip, short port, String cabinet, short siteId, short volumeId, int docIndex,
            String lockInfo, int pageNo, String docExt, OutputStream out) throws JPISException
    {
        write(page(read(new File(volumeFolder(cabinet, volumeId), String.valueOf(docIndex))), pageNo, "pdf".equalsIgnoreCase(docExt)), out);
    }

    public static void GetPage_MT(short volumeId, int docIndex, int pageNo, OutputStream out, JPDBInteger volBlockId,
            JPDBString volBlockPath, JPDBInteger docOffset, JPDBInteger docSize, JPDBShort remoteSiteId, JPDBString remoteSiteAdd,
            JPDBShort remotePortId, JPDBString version, JPDBShort docHeader, JPDBShort diskId, JPDBShort oldVolumeId) throws JPISException
    {
        write(page(read(new File(volBlockPath.value, String.valueOf(docIndex))), pageNo, false), out);
    }

    public static void DeleteDoc_MT(Object conn, String ip, short port, String cabinet, JPISIsIndex isIndex) throws JPISException
    {
        File f = new File(volumeFolder(cabinet, isIndex.m_sVolumeId), String.valueOf(isIndex.m_nDocIndex));
        if (!f.delete())
            throw new JPISException("Image server: File was not found: " + f.getPath());
    }

    private static byte[] read(File f) throws JPISException
    {
        if (!f.isFile())
            throw new JPISException("Image server: File was not found: " + f.getPath());
        try {
            return Files.readAllBytes(f.toPath());
        } catch (IOException e) {
            throw new JPISException("Image server: " + e.getMessage());
        }
    }

    private static void write(byte[] data, OutputStream out) throws JPISException
    {
        try {
            out.write(data);
            out.flush();
        } catch (IOException e) {
            throw new JPISException("Image server: " + e.getMessage());
        }
    }

    /** Page pageNo (from 1) of a document: a PDF page as a PDF, a TIFF page as a TIFF; other documents have one page. */
    private static byte[] page(byte[] data, int pageNo, boolean pdf) throws JPISException
    {
        try {
            if (pdf) {
                PdfReader reader = new PdfReader(data);
                if (pageNo < 1 || pageNo > reader.getNumberOfPages())
                    throw new JPISException("Image server: page " + pageNo + " was not found");
                ByteArrayOutputStream bout = new ByteArrayOutputStream();
                Document document = new Document();
                PdfCopy copy = new PdfCopy(document, bout);
                document.open();
                copy.addPage(copy.getImportedPage(reader, pageNo));
                document.close();
                return bout.toByteArray();
            }
            ImageInputStream iis = ImageIO.createImageInputStream(new java.io.ByteArrayInputStream(data));
            Iterator<ImageReader> readers = ImageIO.getImageReaders(iis);
            if (!readers.hasNext())
                return data;
            ImageReader reader = readers.next();
            reader.setInput(iis);
            int count = reader.getNumImages(true);
            if (pageNo < 1 || pageNo > count)
                throw new JPISException("Image server: page " + pageNo + " was not found");
            if (count == 1)
                return data;
            IIOImage img = reader.readAll(pageNo - 1, null);
            // the reader's own writer, loaded as the reader was (ImageIO.getImageWriter looks in the system class loader,
            // which under Jetty does not see jai-imageio)
            ImageWriter writer = ((ImageWriterSpi) IIORegistry.getDefaultInstance().getServiceProviderByClass(Class.forName(
                reader.getOriginatingProvider().getImageWriterSpiNames()[0], true, reader.getClass().getClassLoader()))).createWriterInstance();
            ByteArrayOutputStream bout = new ByteArrayOutputStream();
            ImageOutputStream ios = ImageIO.createImageOutputStream(bout);
            writer.setOutput(ios);
            writer.write(null, img, null);
            ios.close();
            return bout.toByteArray();
        } catch (JPISException e) {
            throw e;
        } catch (Exception e) {
            throw new JPISException("Image server: " + e.getMessage());
        }
    }
}
