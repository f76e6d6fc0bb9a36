// Stand-in for the imaging library's Tif6 (com.garlevel.niplj.fileformat): TIFF page count, compression,
// JPEG-compressed pages, page insert and delete, all done through javax.imageio (the JDK's and jai-imageio's
// TIFF plugins).
package com.garlevel.niplj.fileformat;

import com.garlevel.niplj.generic.NGIMException;
import com.garlevel.niplj.io.RandomInputStream;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOInvalidTreeException;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.plugins.tiff.BaselineTIFFTagSet;
import javax.imageio.plugins.tiff.TIFFDirectory;
import javax.imageio.plugins.tiff.TIFFField;
import javax.imageio.plugins.tiff.TIFFTag;
import javax.imageio.stream.ImageInputStream;
import javax.imageio.stream.ImageOutputStream;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class Tif6
{
    public static int getPageCount(String fileName) throws NGIMException
    {
        return getPageCount(read(fileName));
    }

    public static int getPageCount(RandomInputStream ris) throws NGIMException
    {
        return getPageCount(ris.getByteSource());
    }

    private static int getPageCount(byte[] data) throws NGIMException
    {
        ImageReader reader = reader(data);
        try {
            return reader.getNumImages(true);
        } catch (IOException e) {
            throw new NGIMException(-7082);
        } finally {
            reader.dispose();
        }
    }

    /** The TIFF compression code (tag 259) of page pageNo (from 1). */
    public static int getCompressionType(RandomInputStream ris, int pageNo) throws NGIMException
    {
        ImageReader reader = reader(ris.getByteSource());
        try {
            IIOMetadata meta = reader.getImageMetadata(pageNo - 1);
            Node field = find(meta.getAsTree(meta.getNativeMetadataFormatName()), "259");
            return field == null ? 1 : Integer.parseInt(firstValue(field));
        } catch (IOException | IndexOutOfBoundsException e) {
            throw new NGIMException(-7082);
        } finally {
            reader.dispose();
        }
    }

    /** Page pageNo (from 1) as JPEG bytes when the page is JPEG-compressed (compression 6 or 7), else null. */
    public static byte[] isTifJpegCompressed(RandomInputStream ris, int pageNo) throws NGIMException
    {
        int compression = getCompressionType(ris, pageNo);
        if (compression != 6 && compression != 7)
            return null;
        ImageReader reader = reader(ris.getByteSource());
        try {
            BufferedImage img = reader.read(pageNo - 1);
            ByteArrayOutputStream bout = new ByteArrayOutputStream();
            ImageIO.write(img, "jpeg", bout);
            return bout.toByteArray();
        } catch (IOException e) {
            throw new NGIMException(-7082);
        } finally {
            reader.dispose();
        }
    }

    /** Writes the JPEG image as a one-page TIFF with JPEG compression. */
    public static void saveIntoJpeg7CompressedTif(byte[] jpeg, OutputStream out) throws NGIMException
    {
        try {
            BufferedImage img = ImageIO.read(new ByteArrayInputStream(jpeg));
            if (img == null)
                throw new NGIMException(-7070);
            List<IIOImage> pages = new ArrayList<IIOImage>();
            pages.add(new IIOImage(img, null, null));
            write(pages, null, out, 7);
        } catch (IOException e) {
            throw new NGIMException(-6000);
        }
    }

    /** Inserts the pages of the TIFF srcFile into the TIFF destFile after its page pageNo (0: before the first). */
    public static void insertTif6IntoTif6(String srcFile, String destFile, int pageNo) throws NGIMException
    {
        List<IIOImage> dest = pages(read(destFile));
        List<IIOImage> src = pages(read(srcFile));
        if (pageNo < 0 || pageNo > dest.size())
            throw new NGIMException(-7082);
        dest.addAll(pageNo, src);
        save(dest, destFile);
    }

    /** Deletes page pageNo (from 1) of the TIFF file. */
    public static void deletePageTif6(String fileName, int pageNo) throws NGIMException
    {
        List<IIOImage> pages = pages(read(fileName));
        if (pageNo < 1 || pageNo > pages.size())
            throw new NGIMException(-7082);
        pages.remove(pageNo - 1);
        save(pages, fileName);
    }

    /**
     * Writes the pages as one TIFF: with their own compression (compression 0), or with the TIFF compression
     * code given (1 none, 2 CCITT RLE, 3 CCITT T.4, 4 CCITT T.6, 5 LZW, 6/7 JPEG, 32773 PackBits).
     */
    public static void write(List<IIOImage> pages, ImageWriter writer, OutputStream out, int compression) throws IOException
    {
        if (writer == null)
            writer = jdkWriter();
        ImageWriteParam param = writer.getDefaultWriteParam();
        String type = null;
        switch (compression) {
            case 2: type = "CCITT RLE"; break;
            case 3: type = "CCITT T.4"; break;
            case 4: type = "CCITT T.6"; break;
            case 5: type = "LZW"; break;
            case 6:
            case 7: type = "JPEG"; break;
            case 32773: type = "PackBits"; break;
            default: break;
        }
        if (type != null) {
            param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
            param.setCompressionType(type);
        } else if (compression == 1) {
            param.setCompressionMode(ImageWriteParam.MODE_DISABLED);
        }
        ImageOutputStream ios = ImageIO.createImageOutputStream(out);
        try {
            writer.setOutput(ios);
            writer.prepareWriteSequence(null);
            for (IIOImage page : pages) {
                if (type != null && type.startsWith("CCITT"))
                    page = new IIOImage(toBilevel(page.getRenderedImage()), null, null);
                if ("JPEG".equals(type) && page.getMetadata() == null)
                    page = new IIOImage(page.getRenderedImage(), null, oneStrip(writer, page, param));
                writer.writeToSequence(page, param);
            }
            writer.endWriteSequence();
        } finally {
            ios.close();
            writer.dispose();
        }
    }

    /** The JDK's TIFF writer (its metadata can be set through javax.imageio.plugins.tiff). */
    private static ImageWriter jdkWriter()
    {
        Iterator<ImageWriter> writers = ImageIO.getImageWritersByFormatName("tif");
        ImageWriter first = writers.next();
        for (ImageWriter w = first; ; w = writers.next()) {
            if ("javax_imageio_tiff_image_1.0".equals(w.getOriginatingProvider().getNativeImageMetadataFormatName()))
                return w;
            if (!writers.hasNext())
                return first;
        }
    }

    /** Metadata for a page written as one strip (a JPEG-compressed page then holds one whole JPEG stream). */
    private static IIOMetadata oneStrip(ImageWriter writer, IIOImage page, ImageWriteParam param)
    {
        IIOMetadata meta = writer.getDefaultImageMetadata(new ImageTypeSpecifier(page.getRenderedImage()), param);
        if (meta == null || !"javax_imageio_tiff_image_1.0".equals(meta.getNativeMetadataFormatName()))
            return meta;
        try {
            TIFFDirectory dir = TIFFDirectory.createFromMetadata(meta);
            dir.addTIFFField(new TIFFField(BaselineTIFFTagSet.getInstance().getTag(BaselineTIFFTagSet.TAG_ROWS_PER_STRIP),
                    TIFFTag.TIFF_LONG, 1, new long[] { page.getRenderedImage().getHeight() }));
            return dir.getAsMetadata();
        } catch (IIOInvalidTreeException e) {
            return meta;
        }
    }

    private static BufferedImage toBilevel(java.awt.image.RenderedImage img)
    {
        BufferedImage src = (BufferedImage) img;
        if (src.getType() == BufferedImage.TYPE_BYTE_BINARY)
            return src;
        BufferedImage bw = new BufferedImage(src.getWidth(), src.getHeight(), BufferedImage.TYPE_BYTE_BINARY);
        bw.createGraphics().drawImage(src, 0, 0, null);
        return bw;
    }

    private static void save(List<IIOImage> pages, String fileName) throws NGIMException
    {
        try {
            ByteArrayOutputStream bout = new ByteArrayOutputStream();
            write(pages, null, bout, 0);
            Files.write(new File(fileName).toPath(), bout.toByteArray());
        } catch (IOException e) {
            throw new NGIMException(-6000);
        }
    }

    private static List<IIOImage> pages(byte[] data) throws NGIMException
    {
        ImageReader reader = reader(data);
        try {
            List<IIOImage> pages = new ArrayList<IIOImage>();
            int count = reader.getNumImages(true);
            for (int i = 0; i < count; i++)
                pages.add(new IIOImage(reader.read(i), null, null));
            return pages;
        } catch (IOException e) {
            throw new NGIMException(-7082);
        } finally {
            reader.dispose();
        }
    }

    private static byte[] read(String fileName) throws NGIMException
    {
        try {
            return Files.readAllBytes(new File(fileName).toPath());
        } catch (IOException e) {
            throw new NGIMException(-7055);
        }
    }

    /** A TIFF reader set on the data; -7070 when the data is not a TIFF. */
    private static ImageReader reader(byte[] data) throws NGIMException
    {
        try {
            ImageInputStream iis = ImageIO.createImageInputStream(new ByteArrayInputStream(data));
            Iterator<ImageReader> readers = ImageIO.getImageReaders(iis);
            while (readers.hasNext()) {
                ImageReader reader = readers.next();
                if (reader.getFormatName().toLowerCase().startsWith("tif")) {
                    reader.setInput(iis);
                    return reader;
                }
            }
        } catch (IOException e) {
        }
        throw new NGIMException(-7070);
    }

    private static Node find(Node node, String number)
    {
        NamedNodeMap attrs = node.getAttributes();
        if ("TIFFField".equals(node.getNodeName()) && attrs != null && attrs.getNamedItem("number") != null
                && number.equals(attrs.getNamedItem("number").getNodeValue()))
            return node;
        for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
            Node found = find(child, number);
            if (found != null)
                return found;
        }
        return null;
    }

    private static String firstValue(Node node)
    {
        NamedNodeMap attrs = node.getAttributes();
        if (!"TIFFField".equals(node.getNodeName()) && attrs != null && attrs.getNamedItem("value") != null)
            return attrs.getNamedItem("value").getNodeValue();
        for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
            String v = firstValue(child);
            if (v != null)
                return v;
        }
        return null;
    }
}
