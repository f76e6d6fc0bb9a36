// Stand-in for the imaging library's RandomOutputStreamSource (com.garlevel.niplj.io): a file, emptied, to
// write an image into through a RandomOutputStream.
package com.garlevel.niplj.io;

import java.io.IOException;
import java.io.RandomAccessFile;

public class RandomOutputStreamSource
{
    private final RandomOutputStream stream;

    public RandomOutputStreamSource(String fileName) throws IOException
    {
        RandomAccessFile file = new RandomAccessFile(fileName, "rw");
        file.setLength(0);
        stream = new RandomOutputStream(file);
    }

    public RandomOutputStream getStream()
    {
        return stream;
    }
}
