// Stand-in for the imaging library's BmpEncodeParam (com.garlevel.niplj.codec.bmp): encode as bmp (javax.imageio).
package com.garlevel.niplj.codec.bmp;

import com.garlevel.niplj.codec.EncodeParam;

public class BmpEncodeParam extends EncodeParam
{
    public String getFormatName()
    {
        return "bmp";
    }
}
