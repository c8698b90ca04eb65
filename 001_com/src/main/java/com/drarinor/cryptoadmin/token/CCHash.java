package com.drarinor.cryptoadmin.token;

/**
 * Has no members of its own, so it works wherever a CCChallenge is accepted.
 */
public interface CCHash extends CCChallenge
{
    // no additional members
}
