// Stand-in for the imaging library's JpegEncodeParam (com.garlevel.niplj.codec.jpeg): encode as jpeg (javax.imageio).
package com.garlevel.niplj.codec.jpeg;

import com.garlevel.niplj.codec.EncodeParam;

public class JpegEncodeParam extends EncodeParam
{
    public String getFormatName()
    {
        return "jpeg";
    }
}
