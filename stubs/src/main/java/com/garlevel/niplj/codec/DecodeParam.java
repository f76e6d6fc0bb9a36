// Stand-in for the imaging library's DecodeParam (com.garlevel.niplj.codec): which page (from 1) of an image to
// decode; DecodeParam(mode) decodes page 1.
package com.garlevel.niplj.codec;

public class DecodeParam
{
    private final int page;

    public DecodeParam(int mode)
    {
        this(1, mode);
    }

    public DecodeParam(int page, int mode)
    {
        this.page = page < 1 ? 1 : page;
    }

    public int getPage()
    {
        return page;
    }
}
