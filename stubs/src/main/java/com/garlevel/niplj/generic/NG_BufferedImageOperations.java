// Stand-in for the imaging library's NG_BufferedImageOperations (com.garlevel.niplj.generic): an image held as
// pixels (a java.awt BufferedImage), its size, and regions of it.
package com.garlevel.niplj.generic;

import com.garlevel.niplj.NIPLJ;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.image.BufferedImage;

public class NG_BufferedImageOperations
{
    public Dimension ImageDimension = new Dimension();
    /** Rows filled in so far: all of them once FillInImage returns. */
    public int NoOfRowsSet;
    private BufferedImage image;

    /** Takes in the image's pixels (waiting until it is loaded); wait is not needed then. */
    public void FillInImage(Image img, boolean wait)
    {
        setImage(NIPLJ.toBuffered(img));
    }

    /** The region from (left, top) up to (right, bottom), clipped to the image. */
    public NG_BufferedImageOperations getRegion(int left, int top, int right, int bottom)
    {
        right = Math.min(right, image.getWidth());
        bottom = Math.min(bottom, image.getHeight());
        NG_BufferedImageOperations region = new NG_BufferedImageOperations();
        region.setImage(image.getSubimage(left, top, right - left, bottom - top));
        return region;
    }

    public BufferedImage getImage()
    {
        return image;
    }

    private void setImage(BufferedImage img)
    {
        image = img;
        ImageDimension = new Dimension(img.getWidth(), img.getHeight());
        NoOfRowsSet = img.getHeight();
    }
}
