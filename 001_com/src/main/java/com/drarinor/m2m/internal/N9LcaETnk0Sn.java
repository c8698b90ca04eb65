package com.drarinor.m2m.internal;

import com.drarinor.m2m.M2MException;

/**
 * Native exceptions thrown by the JNI wrapper code.
 * These carry a hex error code which can be converted into a client api
 * M2MException.
 */
public final class N9LcaETnk0Sn extends NativeException
{
    /** The original error, preserved in hex */
    private String errorHex;

    /**
     * Constructs a new native exception with the specified hex error code.
     * 
     * @param error The native error code in hex.
     */
    public N9LcaETnk0Sn(String error)
    {
        errorHex = error;
    }

    /**
     * Gets the original error from the native API.
     * 
     * @return The original error from the native api.
     */
    public String getErrorHex()
    {
        return errorHex;
    }

    /**
     * Attempts to convert to a client API M2MException. 
     * If the error does not appear to be a hex formatted int, will result in a Java Exception.
     * 
     * @return a client acceptable M2MException
     * @throws NumberFormatException if error string is not a hex formatted int.
     */
    public M2MException toM2MException()
    {
        int x;
        // Parses the stored text as a base-16 int. A null, empty or non-hex value throws
        // NumberFormatException. So does any value above 7FFFFFFF, because parseInt only returns
        // signed ints.
        x = Integer.parseInt(errorHex, 16);
        return new M2MException(x);
    }
};
