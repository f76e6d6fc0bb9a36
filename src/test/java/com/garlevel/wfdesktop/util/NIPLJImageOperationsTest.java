/*
 * Tests RotateAnyFile on three-page TIFFs whose pages are 40 high and 80, 90 and 100 wide. Page 2
 * is rotated by 90 degrees into a new file. The test then checks that all three pages remain, that
 * only page 2 becomes 40 wide and 90 high, and that a file that is not an image returns 0 instead
 * of 1. The second test repeats the rotation with colour pages and removes the work file the
 * rotation leaves in the working folder.
 */
package com.garlevel.wfdesktop.util;

import static org.junit.Assert.assertEquals;

import com.garlevel.niplj.codec.DecodeParam;
import com.garlevel.niplj.fileformat.Tif6;
import com.garlevel.niplj.NIPLJ;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.IIOImage;

import org.junit.Test;

/** Rotating a page (the image operations that SAVEImageOperations calls): the page turns, the others stay. */
public class NIPLJImageOperationsTest
{
    @Test
    public void rotatingOnePageOfATiffLeavesTheOtherPages() throws Exception
    {
        File dir = Files.createTempDirectory("rotate").toFile();
        List<IIOImage> pages = new ArrayList<IIOImage>();
        // Widths of 80 + 10 * i give 80, 90 and 100, so each page can still be identified by its
        // size after the rotation.
        for (int i = 0; i < 3; i++)
            pages.add(new IIOImage(new BufferedImage(80 + 10 * i, 40, BufferedImage.TYPE_BYTE_BINARY), null, null));
        File in = new File(dir, "in.tif");
        FileOutputStream out = new FileOutputStream(in);
        Tif6.write(pages, null, out, 4);
        out.close();
        File rotated = new File(dir, "out.tif");

        // Rotates page 2 by 90 degrees into a separate output file; a return of 1 means success.
        assertEquals(1, new NIPLJImageOperations().RotateAnyFile(in.getPath(), rotated.getPath(), 2, 90, 0, "alice"));
        assertEquals(3, Tif6.getPageCount(rotated.getPath()));
        // DecodeParam's first argument selects the page, counted from 1, as the widths of 80 and
        // 100 for pages 1 and 3 confirm.
        Image p1 = NIPLJ.decodeToImage(rotated.getPath(), new DecodeParam(1, 0));
        Image p2 = NIPLJ.decodeToImage(rotated.getPath(), new DecodeParam(2, 0));
        Image p3 = NIPLJ.decodeToImage(rotated.getPath(), new DecodeParam(3, 0));
        assertEquals(80, p1.getWidth(null));
        // Page 2 was 90 by 40; after a quarter turn it is 40 wide and 90 high.
        assertEquals(40, p2.getWidth(null));
        assertEquals(90, p2.getHeight(null));
        assertEquals(100, p3.getWidth(null));

        File notAnImage = new File(dir, "note.txt");
        Files.write(notAnImage.toPath(), "text".getBytes());
        // Failure on input that is not an image is reported by a return of 0 rather than by an
        // exception.
        assertEquals(0, new NIPLJImageOperations().RotateAnyFile(notAnImage.getPath(), new File(dir, "x").getPath(), 1, 90, 0, "alice"));
    }

    @Test
    public void rotatingAJpegPageOfATiffKeepsTheOtherPages() throws Exception
    {
        File dir = Files.createTempDirectory("rotate").toFile();
        List<IIOImage> pages = new ArrayList<IIOImage>();
        for (int i = 0; i < 3; i++)
            pages.add(new IIOImage(new BufferedImage(80 + 10 * i, 40, BufferedImage.TYPE_INT_RGB), null, null));
        File in = new File(dir, "in.tif");
        FileOutputStream out = new FileOutputStream(in);
        Tif6.write(pages, null, out, 7);
        out.close();
        File rotated = new File(dir, "out.tif");

        assertEquals(1, new NIPLJImageOperations().RotateAnyFile(in.getPath(), rotated.getPath(), 2, 90, 0, "alice"));
        // The work file is deleted before the assertions so that it is removed even when one of
        // them fails.
        new File("~rotated.tif").delete(); // the JPEG round trip's work file, left in the working folder
        assertEquals(3, Tif6.getPageCount(rotated.getPath()));
        assertEquals(80, NIPLJ.decodeToImage(rotated.getPath(), new DecodeParam(1, 0)).getWidth(null));
        // A height of 90 shows that page 2 was rotated, while page 1 keeps its width of 80.
        assertEquals(90, NIPLJ.decodeToImage(rotated.getPath(), new DecodeParam(2, 0)).getHeight(null));
    }
}
