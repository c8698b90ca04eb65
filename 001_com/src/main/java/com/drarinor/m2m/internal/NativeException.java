package com.drarinor.m2m.internal;

import com.drarinor.m2m.M2MException;

/**
 * Native exceptions thrown by the JNI wrapper code.
 * These carry a hex error code which can be converted into a client api
 * M2MException.
 */
public final class NativeException extends Throwable
{
    /** The original error, preserved in hex */
    private String errorHex;

    /**
     * Constructs a new native exception with the specified hex error code.
     * 
     * @param error The native error code in hex.
     */
    public NativeException(String error)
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
        // NumberFormatException. Values up to FFFFFFFF keep their 32 bits, so codes with the
        // high bit set become negative ints; anything wider than 32 bits also throws.
        long v = Long.parseLong(errorHex, 16);
        if (v < Integer.MIN_VALUE || v > 0xFFFFFFFFL)
            throw new NumberFormatException(errorHex);
        x = (int) v;
        return new M2MException(x);
    }
};
