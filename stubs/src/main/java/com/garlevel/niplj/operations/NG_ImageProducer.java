// Stand-in for the imaging library's NG_ImageProducer (com.garlevel.niplj.operations): hands a region of an
// NG_BufferedImageOperations to an encoder.
package com.garlevel.niplj.operations;

import com.garlevel.niplj.codec.tif6.Tif6Encoder;
import com.garlevel.niplj.generic.NGIMException;
import com.garlevel.niplj.generic.NG_BufferedImageOperations;

import java.awt.Rectangle;
import java.io.IOException;

public class NG_ImageProducer
{
    private final NG_BufferedImageOperations ng;
    private final Rectangle source;

    /** source: the region of the image produced; target and scale: its size in the output (the same here). */
    public NG_ImageProducer(NG_BufferedImageOperations ng, Rectangle source, Rectangle target, int scale)
    {
        this.ng = ng;
        this.source = source;
    }

    public void startProduction(Tif6Encoder encoder) throws NGIMException, IOException
    {
        encoder.encode(ng.getRegion(source.x, source.y, source.x + source.width, source.y + source.height).getImage());
    }
}
