// Stand-in for the imaging library's NGIMException (com.garlevel.niplj.generic): an imaging error with its code.
package com.garlevel.niplj.generic;

public class NGIMException extends Exception
{
    private final int code;

    public NGIMException(int code)
    {
        super("Imaging error " + code);
        this.code = code;
    }

    public NGIMException(int code, Throwable cause)
    {
        super("Imaging error " + code + ": " + cause.getMessage(), cause);
        this.code = code;
    }

    public int getErrorCode()
    {
        return code;
    }
}
