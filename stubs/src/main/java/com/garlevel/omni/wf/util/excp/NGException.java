// Stand-in for the maker's NGException (omni.wf.util.excp): the error of its workflow client,
// carrying an error code and a message.
package com.garlevel.omni.wf.util.excp;

public class NGException extends Exception {

    private final int errCode;

    public NGException(int errCode, String message) {
        super(message);
        this.errCode = errCode;
    }

    public NGException(int errCode, String message, Throwable cause) {
        super(message, cause);
        this.errCode = errCode;
    }

    public int getErrCode() {
        return errCode;
    }
}
