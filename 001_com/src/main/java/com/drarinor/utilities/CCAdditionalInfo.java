/*
 * Holds four identifier strings. Every write normalizes each one to exactly twelve characters by
 * padding with spaces or cutting off the excess, or to a single space when given null. All
 * constructors go through the setters, so equality, hashing and the bracketed text form only ever
 * see normalized values.
 */
package com.drarinor.utilities;

import java.io.Serializable;

public class CCAdditionalInfo implements Serializable
{
    private String m_strId1;
    private String m_strId2;
    private String m_strId3;
    private String m_strId4;

    /**
     * Must be at least twelve characters long, otherwise substring(0,12) would throw for short
     * ids; for example "AB" becomes "AB" plus ten spaces.
     */
    private final static String sm_strPadding = "            ";

    /**
     * The setters store this null as a single space, not the twelve-space form that a blank id
     * gets.
     */
    public static String notPresentId()
    {
        return null;
    }

    public CCAdditionalInfo()
    {
        // The setters pad each " " argument to twelve spaces.
        this(" ", " ", " ", " ");
    }

    public CCAdditionalInfo(String strId1, String strId2, String strId3)
    {
        this(strId1, strId2, strId3, " ");
    }

    public CCAdditionalInfo(String strId1, String strId2, String strId3, String strId4)
    {
        setId1(strId1);
        setId2(strId2);
        setId3(strId3);
        setId4(strId4);
    }

    public String getId1()
    {
        return m_strId1;
    }

    public String getId2()
    {
        return m_strId2;
    }

    public String getId3()
    {
        return m_strId3;
    }

    public String getId4()
    {
        return m_strId4;
    }

    public void setId1(String strId)
    {
        // A null id becomes one space, not twelve, so setId1(null) and setId1(" ") leave values
        // that are not equal.
        m_strId1 = strId != null ? (strId + sm_strPadding).substring(0,12) : " ";
    }

    public void setId2(String strId)
    {
        m_strId2 = strId != null ? (strId + sm_strPadding).substring(0,12) : " ";
    }

    public void setId3(String strId)
    {
        m_strId3 = strId != null ? (strId + sm_strPadding).substring(0,12) : " ";
    }

    public void setId4(String strId)
    {
        m_strId4 = strId != null ? (strId + sm_strPadding).substring(0,12) : " ";
    }

    public boolean equals(Object obj)
    {
        if (!(obj instanceof CCAdditionalInfo))
        {
            return false;
        }

        CCAdditionalInfo other = (CCAdditionalInfo)obj;

        // Compares the stored, already cut ids, so ids that differ only after their twelfth
        // character count as equal.
        return getId1().equals(other.getId1()) && getId2().equals(other.getId2()) && getId3().equals(other.getId3()) && getId4().equals(other.getId4());
    }

    public int hashCode()
    {
        int hash = 0;

        // Summing the four hashes ignores slot order, so ids swapped between slots hash alike
        // while still not being equal.
        hash += ( null == m_strId1 ? -1 : m_strId1.hashCode());
        hash += ( null == m_strId2 ? -1 : m_strId2.hashCode());
        hash += ( null == m_strId3 ? -1 : m_strId3.hashCode());
        hash += ( null == m_strId4 ? -1 : m_strId4.hashCode());

        return hash;
    }

    public String toString()
    {
        StringBuffer sb = new StringBuffer(60);
        // Produces the four ids in brackets, separated by spaces, with a trailing space after the
        // closing bracket.
        sb.append("[").append(getId1()).append(" ").append(getId2()).append(" ").append(getId3()).append(" ").append(getId4()).append("] ");

        return sb.toString();
    }
}
