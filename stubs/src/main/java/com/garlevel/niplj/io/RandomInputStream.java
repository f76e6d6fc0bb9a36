// Stand-in for the imaging library's RandomInputStream (com.garlevel.niplj.io): an image held in memory, read
// from any position; the imaging stand-in's calls read its bytes without moving its position.
package com.garlevel.niplj.io;

import java.io.ByteArrayInputStream;

public class RandomInputStream extends ByteArrayInputStream
{
    public RandomInputStream(byte[] data)
    {
        super(data);
    }

    /** The whole image. */
    public byte[] getByteSource()
    {
        return buf.length == count ? buf : java.util.Arrays.copyOf(buf, count);
    }
}
