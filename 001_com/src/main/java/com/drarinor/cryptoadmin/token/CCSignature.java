/*
 * Merges CCResponse with the API signature type and adds no members.
 */
package com.drarinor.cryptoadmin.token;

public interface CCSignature extends CCResponse, com.drarinor.cryptoadmin.api.token.Signature
{
    // no additional members
}
