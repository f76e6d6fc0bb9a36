// Stand-in for the imaging library's Tif6EncodeParam (com.garlevel.niplj.codec.tif6): encode as TIFF with a
// TIFF compression code (1 none, 2 CCITT RLE, 3 CCITT T.4, 4 CCITT T.6, 5 LZW, 6/7 JPEG, 32773 PackBits),
// written through jai-imageio.
package com.garlevel.niplj.codec.tif6;

import com.garlevel.niplj.codec.EncodeParam;

public class Tif6EncodeParam extends EncodeParam
{
    private final int compression;

    public Tif6EncodeParam(int compression)
    {
        this.compression = compression;
    }

    public int getCompression()
    {
        return compression;
    }

    public String getFormatName()
    {
        return "tif";
    }
}
