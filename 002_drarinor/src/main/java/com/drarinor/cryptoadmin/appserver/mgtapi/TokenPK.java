package com.drarinor.cryptoadmin.appserver.mgtapi;

import java.io.Serializable;

/**
 * The TokenPK class is used to wrap a composite primary key for a token.
 * The primary key is made up of the token name and org name.
 *
 */
public class TokenPK implements Serializable
{
    //  Token name.
    public String               m_strTokenName;
    //  Org name.
    public String               m_strOrgName;
    //  Serial version id.
    static final long serialVersionUID    = 5696722267834633535L;

    /**
     * Default constructor.
     */
    public TokenPK() {
    }

    /**
     * Constructs the composite primary key from the specified token and org.
     * @param tokenName Token name.
     * @param orgName Org name.
     */
    public TokenPK(String tokenName, String orgName) {
        m_strTokenName = tokenName;
        m_strOrgName = orgName;
    }

    /**
     * Returns the hash code for the composite primary key.
     * @return The hash code for the composite primary key.
     */
    public int hashCode() {
        // The hash code is the sum of both name hashes, so swapped pairs such as ("a","b") and
        // ("b","a") share a hash yet are unequal. Both names must be non-null before this is
        // called.
        return m_strTokenName.hashCode() + m_strOrgName.hashCode();
    }

    /**
     * Compares this key with an object for equality.
     * @param pk Object to compare with.
     * @return True if the two objects are equal.
     */
    public boolean equals(Object pk) {
        // Names are compared case-sensitively, and this key's names must be non-null. Any object
        // that is not a TokenPK, including null, is unequal.
        if (pk instanceof TokenPK) {
            if (m_strTokenName.equals(((TokenPK)pk).m_strTokenName) &&
                m_strOrgName.equals(((TokenPK)pk).m_strOrgName)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns the token name for this composite primary key.
     * @return The token name.
     */
    public String getTokenName() {
        return m_strTokenName;
    }

    /**
     * Returns the org name for this composite primary key.
     * @return The org name.
     */
    public String getOrgName() {
        return m_strOrgName;
    }

    /**
     * Sets the token name.
     * @param val Token name.
     */
    public void setTokenName(String val) {
        // Changing either name changes the hash code, so a key held in a hashed collection must
        // not be altered in place.
        m_strTokenName = val;
    }

    /**
     * Sets the org name.
     * @param val Org name.
     */
    public void setOrgName(String val) {
        m_strOrgName = val;
    }
}
