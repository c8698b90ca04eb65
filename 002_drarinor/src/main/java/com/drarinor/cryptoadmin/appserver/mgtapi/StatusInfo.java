/*
 * Carries one status entry for the management API: an entity and keyword pair with a string value.
 * All three fields use null as the not-present marker and the empty string as the default, and
 * isComplete requires all three to be non-null. getIdentifyingName joins entity and keyword, and
 * getDN places that name under a fixed two-element prefix. getControl hashes the three fields so
 * that checkControl can detect any change.
 */
package com.drarinor.cryptoadmin.appserver.mgtapi;

import com.drarinor.utilities.CCMessageDigest;
import com.drarinor.utilities.CCNoSuchAlgorithmException;

import java.io.Serializable;
import java.util.Objects;
import java.util.Vector;

public class StatusInfo extends InfoBase implements Serializable
{
    static final long serialVersionUID = -4762105314822804629L;

    public static String notPresentEntity()  {return null;}
    public static String notPresentKeyWord() {return null;}
    public static String notPresentValue()   {return null;}

    public static String defaultEntity()     {return "";}
    public static String defaultKeyWord()    {return "";}
    public static String defaultValue()      {return "";}

    private String  m_strEntity;
    private String  m_strKeyWord;
    private String  m_strValue;

    public static final String STATUS_CLASSES = "Status Classes";
    public static final String NO_VALUE = "<no value>";

    public StatusInfo()
    {
        super(InfoBase.INFO_STATUS);
        setNotPresent();
    }

    /**
     * An argument equal to setNotPresentValues() leaves all three fields null; any other value
     * gives empty strings.
     */
    public StatusInfo(int p_nSetValues)
    {
        super(InfoBase.INFO_STATUS);
        if (p_nSetValues == setNotPresentValues())
        {
            setNotPresent();
        }
        else
        {
            setDefaults();
        }
    }

    public StatusInfo(String p_strEntity, String p_strKeyWord, String p_strValue)
    {
        super(InfoBase.INFO_STATUS);
        setEntity( p_strEntity);
        setKeyWord(p_strKeyWord);
        setValue(  p_strValue);
    }

    /**
     * Copies the field references; strings are immutable, so the copy and the source share no
     * mutable state. The source must not be null. clone relies on this constructor.
     */
    public StatusInfo(StatusInfo p_sinfSrc)
    {
        super(InfoBase.INFO_STATUS);
        setEntity( p_sinfSrc.getEntity());
        setKeyWord(p_sinfSrc.getKeyWord());
        setValue(  p_sinfSrc.getValue());
    }

    public void setDefaults()
    {
        setEntity( defaultEntity());
        setKeyWord(defaultKeyWord());
        setValue(  defaultValue());
    }

    public void setNotPresent()
    {
        setEntity( notPresentEntity());
        setKeyWord(notPresentKeyWord());
        setValue(  notPresentValue());
    }

    public boolean isComplete()
    {
        // The != comparisons against null markers act as null checks.
        return  (m_strEntity  != notPresentEntity())  &&
                (m_strKeyWord != notPresentKeyWord()) &&
                (m_strValue   != notPresentValue());
    }

    @Override
    public boolean equals(Object p_objThat)
    {
        if (!(p_objThat instanceof StatusInfo)) return false;

        boolean fStat;
        StatusInfo that = (StatusInfo)p_objThat;

        // A null (not present) field equals only a null field.
        fStat = (Objects.equals(getEntity(), that.getEntity())   &&
                Objects.equals(getKeyWord(), that.getKeyWord()) &&
                Objects.equals(getValue(), that.getValue()));

        return fStat;
    }

    public String  getEntity()  {return m_strEntity;}
    public String  getKeyWord() {return m_strKeyWord;}
    public String  getValue()   {return m_strValue;}

    public void setEntity(  String p_strEntity) {this.m_strEntity = p_strEntity;}
    public void setKeyWord( String p_strKeyWord){this.m_strKeyWord = p_strKeyWord;}
    public void setValue(   String p_strValue)  {this.m_strValue = p_strValue;}

    public String getControl()
    {
         try
        {
            // Hashes entity, then keyword, and finishes with value. The order is part of the
            // control string, so reordering invalidates stored controls.
            CCMessageDigest ccmd = CCMessageDigest.getInstance("SHA-1");

            ccmd.update(getEntity());
            ccmd.update(getKeyWord());

            return byteToString(ccmd.digest(getValue()));
        }
         catch(CCNoSuchAlgorithmException ccnsae)
        {
            // This should never happen, but just in case...
            System.out.println("SHA-1 Message Digest mot available.");
            // The control is the empty string when SHA-1 cannot be obtained.
            return "";
        }
    }

    public boolean checkControl(String p_strControl)
    {
        // Recomputes the control from the current fields; the argument must not be null.
        return p_strControl.equals(getControl());
    }

    public String getIdentifyingName()
    {
        // Entity Server and keyword Mode give Server:Mode. StringBuffer appends a null field as
        // the text null.
        return new StringBuffer().append(getEntity())
                                 .append(":")
                                 .append(getKeyWord()).toString();
    }

    public Vector getDN()
    {
        // The third element is the identifying name, so the path depends on entity and keyword but
        // not on value.
        Vector vctRet = new Vector(3);

        vctRet.add("CRYPTOAdmin");
        vctRet.add("status");
        vctRet.add(getIdentifyingName());

        return vctRet;
    }

    @Override
    public Object clone()
    {
        // Builds the copy through the copy constructor rather than calling super.clone.
        return new StatusInfo(this);
    }
}
