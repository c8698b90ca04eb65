package com.drarinor.jpcsc;

/**
 * A failed PC/SC call, with the return code it failed with.
 */
public class PCSCException extends Exception {
    private final int returnCode;

    public PCSCException(String message, int returnCode) {
        super(message);
        this.returnCode = returnCode;
    }

    /**
     * @return int - the PC/SC return code
     */
    public int getReturnCode() {
        return returnCode;
    }
}
