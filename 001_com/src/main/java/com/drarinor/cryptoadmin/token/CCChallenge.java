/*
 * Adds to the API challenge type a copy of the whole object, copying from a byte range, and a test
 * for presence.
 */
package com.drarinor.cryptoadmin.token;

import com.drarinor.utilities.CCBytes;

public interface CCChallenge extends com.drarinor.cryptoadmin.api.token.Challenge
{
    public CCChallenge copy ();

    public void copy (final byte [] bytes, final int offset, final int length);

    public void copy (final CCBytes from, final int offset, final int length);

    public boolean isPresent ();
}
