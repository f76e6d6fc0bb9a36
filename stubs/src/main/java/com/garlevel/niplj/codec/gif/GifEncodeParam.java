// Stand-in for the imaging library's GifEncodeParam (com.garlevel.niplj.codec.gif): encode as gif (javax.imageio).
package com.garlevel.niplj.codec.gif;

import com.garlevel.niplj.codec.EncodeParam;

public class GifEncodeParam extends EncodeParam
{
    public String getFormatName()
    {
        return "gif";
    }
}
