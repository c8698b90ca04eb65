/*
 * Adds raw-length access, setting of the raw bytes and a test for presence to the API response
 * type.
 */
package com.drarinor.cryptoadmin.token;

public interface CCResponse extends com.drarinor.cryptoadmin.api.token.Response
{
    public int rawLength ();

    public void setRaw (final byte [] raw);

    public boolean isPresent ();
}
