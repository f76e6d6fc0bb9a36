// Stand-in for the imaging library's JpegEncoder (com.garlevel.niplj.codec.jpeg): writes an image as JPEG
// (javax.imageio) to a RandomOutputStream, and closes it, when its production starts.
package com.garlevel.niplj.codec.jpeg;

import com.garlevel.niplj.NIPLJ;
import com.garlevel.niplj.generic.NGIMException;
import com.garlevel.niplj.io.RandomOutputStream;

import java.awt.Image;
import java.io.IOException;

public class JpegEncoder
{
    private final Image image;
    private final JpegEncodeParam param;
    private final RandomOutputStream out;

    public JpegEncoder(Image image, JpegEncodeParam param, RandomOutputStream out)
    {
        this.image = image;
        this.param = param;
        this.out = out;
    }

    public void startProduction() throws NGIMException, IOException
    {
        try {
            NIPLJ.encodeFromImage(image, out, param);
        } finally {
            out.close();
        }
    }
}
