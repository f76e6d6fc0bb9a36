// Stand-in for the imaging library's NIPLJ (com.garlevel.niplj): file format detection, decode, encode, rotate,
// flip and black-and-white conversion of images, done through javax.imageio (TIFF through the JDK's and
// jai-imageio's plugins) and java.awt.
// File formats: 1 TIFF, 2 BMP, 3 JPEG, 5 GIF, 9 PDF, 0 anything else.
package com.garlevel.niplj;

import com.garlevel.niplj.codec.DecodeParam;
import com.garlevel.niplj.codec.EncodeParam;
import com.garlevel.niplj.codec.tif6.Tif6EncodeParam;
import com.garlevel.niplj.fileformat.Tif6;
import com.garlevel.niplj.generic.NGIMException;
import com.garlevel.niplj.io.RandomInputStream;
import com.garlevel.niplj.io.RandomInputStreamSource;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.image.PixelGrabber;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

public class NIPLJ
{
    public static int getFileFormat(InputStream in) throws IOException
    {
        byte[] head = new byte[8];
        int n = 0, r;
        while (n < head.length && (r = in.read(head, n, head.length - n)) > 0)
            n += r;
        return format(head, n);
    }

    public static int getFileFormat(RandomInputStream ris)
    {
        byte[] data = ris.getByteSource();
        return format(data, data.length);
    }

    public static int getFileFormat(RandomInputStreamSource riss)
    {
        return getFileFormat(riss.getStream());
    }

    private static int format(byte[] b, int n)
    {
        if (n >= 4 && ((b[0] == 'I' && b[1] == 'I' && b[2] == 42 && b[3] == 0) || (b[0] == 'M' && b[1] == 'M' && b[2] == 0 && b[3] == 42)))
            return 1;
        if (n >= 2 && b[0] == 'B' && b[1] == 'M')
            return 2;
        if (n >= 3 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8 && (b[2] & 0xff) == 0xff)
            return 3;
        if (n >= 4 && b[0] == 'G' && b[1] == 'I' && b[2] == 'F' && b[3] == '8')
            return 5;
        if (n >= 4 && b[0] == '%' && b[1] == 'P' && b[2] == 'D' && b[3] == 'F')
            return 9;
        return 0;
    }

    public static Image decodeToImage(String fileName, DecodeParam param) throws NGIMException
    {
        try {
            return decode(Files.readAllBytes(new File(fileName).toPath()), param.getPage());
        } catch (IOException e) {
            throw new NGIMException(-7055);
        }
    }

    public static Image decodeToImage(RandomInputStreamSource source, DecodeParam param) throws NGIMException
    {
        return decode(source.getStream().getByteSource(), param.getPage());
    }

    private static BufferedImage decode(byte[] data, int page) throws NGIMException
    {
        try {
            ImageInputStream iis = ImageIO.createImageInputStream(new ByteArrayInputStream(data));
            Iterator<ImageReader> readers = ImageIO.getImageReaders(iis);
            if (!readers.hasNext())
                throw new NGIMException(-7070);
            ImageReader reader = readers.next();
            try {
                reader.setInput(iis);
                return reader.read(page - 1);
            } finally {
                reader.dispose();
            }
        } catch (IOException | IndexOutOfBoundsException e) {
            throw new NGIMException(-7082);
        }
    }

    /** The image turned clockwise by angle degrees (90, 180 or 270). */
    public static Image rotate(Image image, int angle)
    {
        BufferedImage src = toBuffered(image);
        int w = src.getWidth(), h = src.getHeight();
        boolean quarter = angle % 180 != 0;
        BufferedImage out = new BufferedImage(quarter ? h : w, quarter ? w : h, src.getType() == 0 ? BufferedImage.TYPE_INT_RGB : src.getType());
        AffineTransform at = new AffineTransform();
        at.translate(out.getWidth() / 2.0, out.getHeight() / 2.0);
        at.rotate(Math.toRadians(angle));
        at.translate(-w / 2.0, -h / 2.0);
        Graphics2D g = out.createGraphics();
        g.drawImage(src, at, null);
        g.dispose();
        return out;
    }

    /** The image mirrored: 1 left to right, 2 top to bottom. */
    public static Image flip(Image image, int flip)
    {
        BufferedImage src = toBuffered(image);
        int w = src.getWidth(), h = src.getHeight();
        BufferedImage out = new BufferedImage(w, h, src.getType() == 0 ? BufferedImage.TYPE_INT_RGB : src.getType());
        Graphics2D g = out.createGraphics();
        if (flip == 1)
            g.drawImage(src, w, 0, -w, h, null);
        else
            g.drawImage(src, 0, h, w, -h, null);
        g.dispose();
        return out;
    }

    public static Image convertAnyToBW(Image image)
    {
        BufferedImage src = toBuffered(image);
        BufferedImage out = new BufferedImage(src.getWidth(), src.getHeight(), BufferedImage.TYPE_BYTE_BINARY);
        Graphics2D g = out.createGraphics();
        g.drawImage(src, 0, 0, null);
        g.dispose();
        return out;
    }

    public static void encodeFromImage(Image image, String fileName, EncodeParam param) throws NGIMException
    {
        try {
            FileOutputStream out = new FileOutputStream(fileName);
            try {
                encodeFromImage(image, out, param);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            throw new NGIMException(-7056);
        }
    }

    public static void encodeFromImage(Image image, OutputStream out, EncodeParam param) throws NGIMException
    {
        BufferedImage img = toBuffered(image);
        try {
            if (param instanceof Tif6EncodeParam) {
                List<IIOImage> pages = new ArrayList<IIOImage>();
                pages.add(new IIOImage(img, null, null));
                Tif6.write(pages, null, out, ((Tif6EncodeParam) param).getCompression());
            } else {
                String format = param.getFormatName();
                if (!"gif".equals(format) && img.getColorModel().hasAlpha()) {
                    BufferedImage rgb = new BufferedImage(img.getWidth(), img.getHeight(), BufferedImage.TYPE_INT_RGB);
                    rgb.createGraphics().drawImage(img, 0, 0, java.awt.Color.WHITE, null);
                    img = rgb;
                }
                if (!ImageIO.write(img, format, out))
                    throw new NGIMException(-7070);
            }
        } catch (IOException e) {
            throw new NGIMException(-6000);
        }
    }

    /** Nothing is held between calls. */
    public static void freeMemory()
    {
    }

    /** Any java.awt.Image (a decoded one, or one a toolkit makes) as a BufferedImage; waits until it is loaded. */
    public static BufferedImage toBuffered(Image image)
    {
        if (image instanceof BufferedImage)
            return (BufferedImage) image;
        PixelGrabber grabber = new PixelGrabber(image, 0, 0, -1, -1, true);
        try {
            grabber.grabPixels();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        int w = Math.max(grabber.getWidth(), 1), h = Math.max(grabber.getHeight(), 1);
        BufferedImage out = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Object pixels = grabber.getPixels();
        if (pixels instanceof int[])
            out.setRGB(0, 0, w, h, (int[]) pixels, 0, w);
        return out;
    }
}
