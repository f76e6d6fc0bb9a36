// Stand-in for the imaging library's Tif6Encoder (com.garlevel.niplj.codec.tif6): the TIFF encoder that an
// NG_ImageProducer feeds; it writes the image (jai-imageio) to a RandomOutputStream and closes it.
package com.garlevel.niplj.codec.tif6;

import com.garlevel.niplj.NIPLJ;
import com.garlevel.niplj.codec.EncodeParam;
import com.garlevel.niplj.generic.NGIMException;
import com.garlevel.niplj.io.RandomOutputStream;

import java.awt.Image;
import java.io.IOException;

public class Tif6Encoder
{
    private final EncodeParam param;
    private final RandomOutputStream out;

    /** sourceName: the file the image came from (not read again). */
    public Tif6Encoder(EncodeParam param, RandomOutputStream out, String sourceName)
    {
        this.param = param;
        this.out = out;
    }

    public void encode(Image image) throws NGIMException, IOException
    {
        try {
            NIPLJ.encodeFromImage(image, out, param);
        } finally {
            out.close();
        }
    }
}
