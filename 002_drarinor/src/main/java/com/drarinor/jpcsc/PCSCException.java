package com.drarinor.jpcsc;

/**
 * A failed PC/SC call, with the return code it failed with. Unchecked: the card applications let
 * it pass through to the container, which maps it to a removed card or reader.
 */
public class PCSCException extends RuntimeException {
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
