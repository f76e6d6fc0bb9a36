// Stand-in for the imaging library's NG_SimpleImageProducer (com.garlevel.niplj.operations): a java.awt image
// producer for the pixels of an NG_BufferedImageOperations.
package com.garlevel.niplj.operations;

import com.garlevel.niplj.generic.NG_BufferedImageOperations;

import java.awt.image.BufferedImage;
import java.awt.image.MemoryImageSource;

public class NG_SimpleImageProducer extends MemoryImageSource
{
    public NG_SimpleImageProducer(NG_BufferedImageOperations ng)
    {
        super(ng.getImage().getWidth(), ng.getImage().getHeight(), pixels(ng.getImage()), 0, ng.getImage().getWidth());
    }

    private static int[] pixels(BufferedImage img)
    {
        return img.getRGB(0, 0, img.getWidth(), img.getHeight(), null, 0, img.getWidth());
    }
}
