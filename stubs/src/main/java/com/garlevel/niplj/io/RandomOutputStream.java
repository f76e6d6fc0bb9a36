// Stand-in for the imaging library's RandomOutputStream (com.garlevel.niplj.io): writes straight to a file
// opened for random access; closing it twice does no harm.
package com.garlevel.niplj.io;

import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;

public class RandomOutputStream extends OutputStream
{
    private RandomAccessFile file;

    public RandomOutputStream(RandomAccessFile file)
    {
        this.file = file;
    }

    public void write(int b) throws IOException
    {
        file.write(b);
    }

    public void write(byte[] b, int off, int len) throws IOException
    {
        file.write(b, off, len);
    }

    public void close() throws IOException
    {
        if (file != null)
            file.close();
        file = null;
    }
}
