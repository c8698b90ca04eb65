package com.drarinor.m2m.internal;

import com.drarinor.m2m.M2MException;

/**
 * The type under which Device and Token catch the native exceptions that OS throws.
 */
public abstract class NativeException extends Throwable
{
    /**
     * Converts to a client API M2MException.
     *
     * @return a client acceptable M2MException
     */
    public abstract M2MException toM2MException();
}
