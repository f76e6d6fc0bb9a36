// Stand-in for the imaging library's EncodeParam (com.garlevel.niplj.codec): what format (and how) an image is
// encoded in; each codec's subclass names its javax.imageio format.
package com.garlevel.niplj.codec;

public abstract class EncodeParam
{
    /** The javax.imageio format name. */
    public abstract String getFormatName();
}
