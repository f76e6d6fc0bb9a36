// Stand-in for the imaging library's NGIMException (com.garlevel.niplj.generic): an imaging error with its code.
package com.garlevel.niplj.generic;

public class NGIMException extends Exception
{
    public NGIMException(int code)
    {
        super("Imaging error " + code);
    }
}
