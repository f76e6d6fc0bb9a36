// Stand-in for the imaging library's RandomInputStreamSource (com.garlevel.niplj.io): an image file read into a
// RandomInputStream.
package com.garlevel.niplj.io;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class RandomInputStreamSource
{
    private final RandomInputStream stream;

    public RandomInputStreamSource(String fileName) throws IOException
    {
        stream = new RandomInputStream(Files.readAllBytes(new File(fileName).toPath()));
    }

    public RandomInputStream getStream()
    {
        return stream;
    }
}
