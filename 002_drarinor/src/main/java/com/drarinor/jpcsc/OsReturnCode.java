package com.drarinor.jpcsc;

/**
 * Holds the return code a native call reports besides its result.
 */
public class OsReturnCode {
    /** Set by the native library. */
    int returnCode;

    public int getReturnCode() {
        return returnCode;
    }
}
