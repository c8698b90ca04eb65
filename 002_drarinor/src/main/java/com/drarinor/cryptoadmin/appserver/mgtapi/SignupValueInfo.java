/*
 * Holds one signup value record for the management API: a string value tied to a token request, a
 * signup record, a sort position and a creation date. Each field has a not-present marker (-1 or
 * null) and a default (0, empty string, CCDate's null date), and the constructors, setNotPresent
 * and setDefaults choose between them. isComplete checks that no marker remains, and merge
 * overlays only the fields a source actually carries. getControl hashes all six fields into a
 * check string for checkControl, and getDN names the record by its unique id.
 */
package com.drarinor.cryptoadmin.appserver.mgtapi;

import com.drarinor.utilities.CCDate;
import com.drarinor.utilities.CCMessageDigest;
import com.drarinor.utilities.CCNoSuchAlgorithmException;

import java.io.Serializable;
import java.util.Objects;
import java.util.Vector;

public class SignupValueInfo extends InfoBase implements Serializable
{
    static final long serialVersionUID = 2054309997546509591L;

    /**
     * Identifier used as the last element of getDN; merge copies it unconditionally.
     */
    private int     m_nUniqueId;
    private int     m_nTokenRequest;
    private int     m_nSignupRecord;
    private int     m_nSortOrder;
    private String  m_strValue;
    private CCDate  m_ccdtCreatedDate;

    /**
     * Marker values meaning a field was not supplied. isComplete and merge compare against these,
     * so a genuine value of -1 in an int field is treated as absent.
     */
    public static int    notPresentUniqueId(){ return -1; }
    public static int    notPresentTokenRequest(){ return -1; }
    public static int    notPresentSignupRecord(){ return -1; }
    public static int    notPresentSortOrder(){ return -1; }
    public static String notPresentValue(){ return null; }
    public static CCDate notPresentCreatedDate(){ return null; }

    /**
     * Values used by setDefaults. The int and string defaults differ from the not-present markers.
     */
    public static int    defaultUniqueId(){ return 0; }
    public static int    defaultTokenRequest(){ return 0; }
    public static int    defaultSignupRecord(){ return 0; }
    public static int    defaultSortOrder(){ return 0; }
    public static String defaultValue(){ return ""; }
    public static CCDate defaultCreatedDate(){ return CCDate.getNullDate(); }

    public SignupValueInfo()
    {
        super(InfoBase.INFO_SIGNUP_VALUE);
        setNotPresent();
    }

    /**
     * An argument equal to setNotPresentValues() gives all markers; every other value gives the
     * defaults.
     */
    public SignupValueInfo(int setValues)
    {
        super(InfoBase.INFO_SIGNUP_VALUE);
        if (setValues == setNotPresentValues())
        {
            setNotPresent();
        }
        else
        {
            setDefaults();
        }
    }

    /**
     * Starts from defaults, so the unique id is 0 and the created date is the null date, then sets
     * the four given fields.
     */
    public SignupValueInfo(
        String p_strValue,
        int p_nTokenRequest,
        int p_nSignupRecord,
        int p_nSortOrder
        )
    {
        super(InfoBase.INFO_SIGNUP_VALUE);
        setDefaults();
        setTokenRequest(    p_nTokenRequest);
        setSignupRecord(    p_nSignupRecord);
        setSortOrder(       p_nSortOrder);
        setValue(           p_strValue);
    }

    /**
     * Does not call setDefaults, so the unique id keeps Java's initial 0 while the other five
     * fields take the arguments as given.
     */
    public SignupValueInfo(
        String p_strValue,
        int p_nTokenRequest,
        int p_nSignupRecord,
        int p_nSortOrder,
        CCDate p_ccdtCreatedDate
        )
    {
        super(InfoBase.INFO_SIGNUP_VALUE);
        setTokenRequest(    p_nTokenRequest);
        setSignupRecord(    p_nSignupRecord);
        setSortOrder(       p_nSortOrder);
        setValue(           p_strValue);
        setCreatedDate(     p_ccdtCreatedDate);
    }

    public void setDefaults()
    {
        setUniqueId(         defaultUniqueId());
        setTokenRequest(     defaultTokenRequest());
        setSignupRecord(     defaultSignupRecord());
        setSortOrder(        defaultSortOrder());
        setValue(            defaultValue());
        setCreatedDate(      defaultCreatedDate());
    }

    public void setNotPresent()
    {
        setUniqueId(         notPresentUniqueId());
        setTokenRequest(     notPresentTokenRequest());
        setSignupRecord(     notPresentSignupRecord());
        setSortOrder(        notPresentSortOrder());
        setValue(            notPresentValue());
        setCreatedDate(      notPresentCreatedDate());
    }

    public boolean isComplete()
    {
        // The markers for value and date are null, so those reference comparisons amount to null
        // checks; any int field at -1 makes the result false.
        return (m_nUniqueId         != notPresentUniqueId())
            && (m_nTokenRequest     != notPresentTokenRequest())
            && (m_nSignupRecord     != notPresentSignupRecord())
            && (m_nSortOrder        != notPresentSortOrder())
            && (m_strValue          != notPresentValue())
            && (m_ccdtCreatedDate   != notPresentCreatedDate())
            ;
    }

    @Override
    public boolean equals(Object p_obj)
    {
        // A null argument fails instanceof and so returns false.
        if (!(p_obj instanceof SignupValueInfo)) return false;

        SignupValueInfo p_svi = (SignupValueInfo) p_obj;
        // A null (not present) value or created date equals only null.
        return (
            (getUniqueId()      == p_svi.getUniqueId()      )
            && (getTokenRequest()  == p_svi.getTokenRequest()  )
            && (getSignupRecord()  == p_svi.getSignupRecord()  )
            && (getSortOrder()     == p_svi.getSortOrder()     )
            && (Objects.equals(getValue(), p_svi.getValue())            )
            && (Objects.equals(getCreatedDate(), p_svi.getCreatedDate()))
            );
    }

    public int      getUniqueId()     {return m_nUniqueId;}
    public int      getTokenRequest() {return m_nTokenRequest;}
    public int      getSignupRecord() {return m_nSignupRecord;}
    public int      getSortOrder()    {return m_nSortOrder;}
    public String   getValue()        {return m_strValue;}
    public CCDate   getCreatedDate()  {return m_ccdtCreatedDate;}

    public void setUniqueId(    int      p_nUniqueId     ) {this.m_nUniqueId     = p_nUniqueId;     }
    public void setTokenRequest(int      p_nTokenRequest ) {this.m_nTokenRequest = p_nTokenRequest; }
    public void setSignupRecord(int      p_nSignupRecord ) {this.m_nSignupRecord = p_nSignupRecord; }
    public void setSortOrder(   int      p_nSortOrder    ) {this.m_nSortOrder    = p_nSortOrder;    }
    public void setValue(       String   p_strValue      ) {this.m_strValue      = p_strValue;      }
    public void setCreatedDate( CCDate   p_ccdtCreatedDate) {this.m_ccdtCreatedDate= p_ccdtCreatedDate;}

    public String getControl()
    {
         try
        {
            // Feeds unique id, token request, signup record, sort order and value into one SHA-1
            // digest in that order and finishes with the created date. Changing this order or
            // field set changes every control string, so stored controls would no longer match.
            CCMessageDigest ccmd = CCMessageDigest.getInstance("SHA-1");

            ccmd.update(getUniqueId());
            ccmd.update(getTokenRequest());
            ccmd.update(getSignupRecord());
            ccmd.update(getSortOrder());
            ccmd.update(getValue());

            return byteToString(ccmd.digest(getCreatedDate()));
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
        // The argument must not be null, since equals is called on it. The control is recomputed
        // from the current fields, so any setter call made after the control was taken makes this
        // false.
        return p_strControl.equals(getControl());
    }

    public String getIdentifyingName()
    {
        return getValue();
    }

    public Vector getDN()
    {
        // For unique id 42 the result is CRYPTOAdmin, CRYPTODeploy, SignupValue, 42.
        Vector vctRet = new Vector(4);

        vctRet.add("CRYPTOAdmin");
        vctRet.add("CRYPTODeploy");
        vctRet.add("SignupValue");
        vctRet.add(Integer.toString(getUniqueId()));

        return vctRet;
    }

    public void merge(SignupValueInfo p_sviSrc)
    {
        // The unique id is copied even when the source holds -1, unlike the other fields.
        setUniqueId(p_sviSrc.getUniqueId());

        // Each remaining field overwrites this object only when the source holds a real value. For
        // example, a source with sort order 3 and token request -1 sets sort order to 3 and keeps
        // this object's token request.
        if (p_sviSrc.getTokenRequest() != notPresentTokenRequest())
        {
            setTokenRequest(p_sviSrc.getTokenRequest());
        }
        if (p_sviSrc.getSignupRecord() != notPresentSignupRecord())
        {
            setSignupRecord(p_sviSrc.getSignupRecord());
        }
        if (p_sviSrc.getSortOrder() != notPresentSortOrder())
        {
            setSortOrder(p_sviSrc.getSortOrder());
        }
        if (p_sviSrc.getValue() != notPresentValue())
        {
            setValue(p_sviSrc.getValue());
        }
        if (p_sviSrc.getCreatedDate() != notPresentCreatedDate())
        {
            setCreatedDate(p_sviSrc.getCreatedDate());
        }
    }
}
