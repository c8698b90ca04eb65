package com.drarinor.cryptoadmin.appserver.mgtapi;

import com.drarinor.utilities.CCDate;
import com.drarinor.utilities.CCMessageDigest;
import com.drarinor.utilities.CCNoSuchAlgorithmException;

import java.io.Serializable;
import java.util.Objects;
import java.util.Vector;

/**
	Data class for defining approvers.
 */
public class ApproverInfo
extends InfoBase
implements Serializable
{
    /**
     * Every int member uses -1 for not present and every reference member uses null. merge() and
     * isComplete() rely on these markers, so a real value of -1 reads as missing.
     */
    static final long		serialVersionUID = 2054309995546510591L;

    /** UniqueId.  */
    private int				m_nUniqueId;
    /** Owner approval flag: 1 if set, 0 if not. */
    private int				m_nOwnerApproval;
    /** Name of the operator for identification. */
    private String			m_strOperatorName;
    /** Owner ID. */
    private int				m_nOwner;
    /** Department ID. */
    private int				m_nDepartment;

    /** Name of who created this entry.  */
    private String			m_strCreatedBy;
    /** Date this entry was created.  */
    private CCDate			m_ccdtCreatedDate;
    /** Name of who last modified this entry.  */
    private String			m_strModifiedBy;
    /** Date this entry was last modified.  */
    private CCDate			m_ccdtModifiedDate;

    /**
     Get a value to use to indicate that this item does not have a 'UniqueId' value.
     @return	Value for "not present".
     */
    public static int notPresentUniqueId()
    {
        return -1;
    }

    /**
     Get a value to use to indicate that this item does not have a 'OwnerApproval' value.
     This value can be used in merge() to indicate that a value for 'OwnerApproval' should not be altered.
     @return	Value for "not present".
     */
    public static int notPresentOwnerApproval()
    {
        return -1;
    }

    /**
     Get a value to use to indicate that this item does not have a 'OperatorName' value.
     This value can be used in merge() to indicate that a value for 'OperatorName' should not be altered.
     @return	Value for "not present".
     */
    public static String notPresentOperatorName()
    {
        return null;
    }

    /**
     Get a value to use to indicate that this item does not have a 'Owner' value.
     This value can be used in merge() to indicate that a value for 'Owner' should not be altered.
     @return	Value for "not present".
     */
    public static int notPresentOwner()
    {
        return -1;
    }

    /**
     Get a value to use to indicate that this item does not have a 'Department' value.
     This value can be used in merge() to indicate that a value for 'Department' should not be altered.
     @return	Value for "not present".
     */
    public static int notPresentDepartment()
    {
        return -1;
    }

    /**
     Get a value to use to indicate that this item does not have a 'CreatedBy' value.
     This value can be used in merge() to indicate that a value for 'CreatedBy' should not be altered.
     @return	Value for "not present".
     */
    public static String notPresentCreatedBy()
    {
        return null;
    }

    /**
     Get a value to use to indicate that this item does not have a 'CreatedDate' value.
     This value can be used in merge() to indicate that a value for 'CreatedDate' should not be altered.
     @return	Value for "not present".
     */
    public static CCDate notPresentCreatedDate()
    {
        return null;
    }

    /**
     Get a value to use to indicate that this item does not have a 'ModifiedBy' value.
     This value can be used in merge() to indicate that a value for 'ModifiedBy' should not be altered.
     @return	Value for "not present".
     */
    public static String notPresentModifiedBy()
    {
        return null;
    }

    /**
     Get a value to use to indicate that this item does not have a 'ModifiedDate' value.
     @return	Value for "not present".
     */
    public static CCDate notPresentModifiedDate()
    {
        return null;
    }

    /**
     Get the default for the class for the 'UniqueId' member, as set by setDefaults().
     @return	The default value for the class.
     */
    public static int defaultUniqueId()
    {
        return 0;
    }

    /**
     Get the default for the class for the 'OwnerApproval' member, as set by setDefaults().
     @return	The default value for the class.
     */
    public static int defaultOwnerApproval()
    {
        return 0;
    }

    /**
     Get the default for the class for the 'OperatorName' member, as set by setDefaults().
     @return	The default value for the class.
     */
    public static String defaultOperatorName()
    {
        return "";
    }

    /**
     Get the default for the class for the 'Owner' member, as set by setDefaults().
     @return	The default value for the class.
     */
    public static int defaultOwner()
    {
        return 0;
    }

    /**
     Get the default for the class for the 'Department' member, as set by setDefaults().
     @return	The default value for the class.
     */
    public static int defaultDepartment()
    {
        return 0;
    }

    /**
     Get the default for the class for the 'CreatedBy' member, as set by setDefaults().
     @return	The default value for the class.
     */
    public static String defaultCreatedBy()
    {
        return "";
    }

    /**
     Get the default for the class for the 'CreatedDate' member, as set by setDefaults().
     @return	The default value for the class.
     */
    public static CCDate defaultCreatedDate()
    {
        return CCDate.getNullDate();
    }

    /**
     Get the default for the class for the 'ModifiedBy' member, as set by setDefaults().
     @return	The default value for the class.
     */
    public static String defaultModifiedBy()
    {
        return "";
    }

    /**
     Get the default for the class for the 'ModifiedDate' member, as set by setDefaults().
     @return	The default value for the class.
     */
    public static CCDate defaultModifiedDate()
    {
        return CCDate.getNullDate();
    }

    /**
     Default constructor, sets all members to not present.
     */
    public ApproverInfo()
    {
        super( InfoBase.INFO_APPROVER );

        setNotPresent();
    }

    /**
     Construct an instance with defaults based on nSetDefaults.
     @param nSetDefaults setNotPresentValues() to set not present values, anything else sets defaults.
     */
    public ApproverInfo( int nSetDefaults )
    {
        super( InfoBase.INFO_APPROVER );

        // Any value other than setNotPresentValues() selects the defaults: 0 for the ints, empty
        // strings, and CCDate.getNullDate() for the dates.
        if( nSetDefaults == setNotPresentValues() )
            setNotPresent();
        else
            setDefaults();
    }

    /**
     Constructor for owner, department, approval and operator name; the other members get the defaults.
     @param intOwner Owner number.
     @param intDepartment Department number of the approver.
     @param bApproval Owner approval flag.
     @param operatorName user name.
     */
    public ApproverInfo
    (

        int intOwner,
        int intDepartment,
        boolean bApproval,
        String operatorName
    )
    {
        super( InfoBase.INFO_APPROVER );

        // Defaults go in first so the unique ID and audit fields are present. The four arguments
        // then overwrite their own members.
        setDefaults();
        setOwnerApproval( bApproval );
        setOperatorName( operatorName );
        setOwner( intOwner );
        setDepartment( intDepartment );

    }

    /**
     Constructor for owner, department, approval, operator name, and create and modify by and date.
     @param intOwner Owner number.
     @param intDepartment Department number of the approver.
     @param bApproval Owner approval flag.
     @param operatorName user name.
     @param strCreatedBy    Name of the user who created the record.
     @param ccdtCreatedDate Date the record was created.
     @param strModifiedBy   Name of the user who last modified the record.
     @param ccdtModifiedDate  Date the record was last modifed.
     */
    public ApproverInfo
    (

        int intOwner,
        int intDepartment,
        boolean bApproval,
        String operatorName,
        String strCreatedBy,
        CCDate ccdtCreatedDate,
        String strModifiedBy,
        CCDate ccdtModifiedDate
    )
    {
        super( InfoBase.INFO_APPROVER );
        // Neither setDefaults() nor setNotPresent() is called here, so the unique ID keeps its
        // field initial value 0, which equals defaultUniqueId().
        setOwnerApproval( bApproval );
        setOperatorName( operatorName );
        setOwner( intOwner );
        setDepartment( intDepartment );
        setCreatedBy( strCreatedBy );
        setCreatedDate( ccdtCreatedDate );
        setModifiedBy( strModifiedBy );
        setModifiedDate( ccdtModifiedDate );
    }


    /**
     Set all of the members to the defaults for this class.
     @see #defaultUniqueId()
     @see #defaultOwnerApproval()
     @see #defaultOperatorName()
     @see #defaultOwner()
     @see #defaultDepartment()
     @see #defaultCreatedBy()
     @see #defaultCreatedDate()
     @see #defaultModifiedBy()
     @see #defaultModifiedDate()
     */
    public void setDefaults()
    {
        setUniqueId( defaultUniqueId() );
        setOwnerApproval( defaultOwnerApproval() );
        setOperatorName( defaultOperatorName() );
        setOwner( defaultOwner() );
        setDepartment( defaultDepartment() );
        setCreatedBy( defaultCreatedBy() );
        setCreatedDate( defaultCreatedDate() );
        setModifiedBy( defaultModifiedBy() );
        setModifiedDate( defaultModifiedDate() );
    }

    /**
     Set all of the members to the not present for this class.
     @see #notPresentUniqueId()
     @see #notPresentOwnerApproval()
     @see #notPresentOperatorName()
     @see #notPresentOwner()
     @see #notPresentDepartment()
     @see #notPresentCreatedBy()
     @see #notPresentCreatedDate()
     @see #notPresentModifiedBy()
     @see #notPresentModifiedDate()
     */
    public void setNotPresent()
    {
        setUniqueId( notPresentUniqueId() );
        setOwnerApproval( notPresentOwnerApproval() );
        setOperatorName( notPresentOperatorName() );
        setOwner( notPresentOwner() );
        setDepartment( notPresentDepartment() );
        setCreatedBy( notPresentCreatedBy() );
        setCreatedDate( notPresentCreatedDate() );
        setModifiedBy( notPresentModifiedBy() );
        setModifiedDate( notPresentModifiedDate() );
    }

    /**
     Returns true if all of the fields in the object are present.
     Otherwise returns false.
     @return Indicates if all fields are present.
     */
    public boolean isComplete()
    {
        // Reference comparison suffices for the string and date members because their not-present
        // value is null.
        if( ( m_nUniqueId == notPresentUniqueId() ) ||
                ( m_nOwnerApproval == notPresentOwnerApproval() ) ||
                ( m_strOperatorName == notPresentOperatorName() ) ||
                ( m_nOwner == notPresentOwner() ) ||
                ( m_nDepartment == notPresentDepartment() ) ||
                ( m_strCreatedBy == notPresentCreatedBy() ) ||
                ( m_ccdtCreatedDate == notPresentCreatedDate() ) ||
                ( m_strModifiedBy == notPresentModifiedBy() ) ||
                ( m_ccdtModifiedDate == notPresentModifiedDate() ) )
            return false;
        else
            return true;
    }

    /**
     Determines if the current object is equal to the <code>Object</code>
     passed in.  The two objects are equal if they are of the
     <code>ApproverInfo</code> class and all of their members
     are equal.

     @param o    The object to compare to the current object
     @return     Indicates whether the current object is equal
             to the object passed in
     */
    public boolean equals
    (
        Object o
    )
    {
        // null fails instanceof, so equals(null) returns false.
        if( !( o instanceof ApproverInfo ) )
            return false;

        ApproverInfo approverInfo = (ApproverInfo)o;

        if( ( getUniqueId() == approverInfo.getUniqueId()) &&
                ( getOwnerApproval() == approverInfo.getOwnerApproval() ) &&
                ( Objects.equals( getOperatorName(), approverInfo.getOperatorName() ) ) &&
                ( getOwner() == approverInfo.getOwner() ) &&
                ( getDepartment() == approverInfo.getDepartment() ) &&
                ( Objects.equals( getCreatedBy(), approverInfo.getCreatedBy() ) ) &&
                ( Objects.equals( getCreatedDate(), approverInfo.getCreatedDate() ) ) &&
                ( Objects.equals( getModifiedBy(), approverInfo.getModifiedBy() ) ) &&
                ( Objects.equals( getModifiedDate(), approverInfo.getModifiedDate() ) ) )
            return true;
        else
            return false;
    }

    /**
     Get the value for "UniqueId".
     The value will be notPresentUniqueId() if it is not present
     or defaultUniqueId() if it has been initialized to the class default.
     @return The value of this class member.
     */
    public int getUniqueId()
    {
        return m_nUniqueId;
    }

    /**
     Get the value for "OwnerApproval".
     The value will be notPresentOwnerApproval() if it is not present
     or defaultOwnerApproval() if it has been initialized to the class default.
     @return The value of this class member.
     */
    public int getOwnerApproval()
    {
        return m_nOwnerApproval;
    }

    /**
     Get a flag indicating whether owner approval is set.
     @return true only if the OwnerApproval member is 1.
     */
    public boolean isOwnerApproval()
    {
        // Any value other than 1 gives false, including the not-present -1.
        if( m_nOwnerApproval == 1 )
            return true;
        else
            return false;
    }

    /**
     Get a flag indicating whether owner approval is not set.
     @return true only if the OwnerApproval member is 0; false also when it is not present.
     */
    public boolean isNotOwnerApproval()
    {
        // Values other than 0 and 1 make both isOwnerApproval() and isNotOwnerApproval() return
        // false.
        if( m_nOwnerApproval == 0 )
            return true;
        else
            return false;
    }

    /**
     Get the value for "OperatorName".
     The value will be notPresentOperatorName() if it is not present
     or defaultOperatorName() if it has been initialized to the class default.
     @return The value of this class member.
     */
    public String getOperatorName()
    {
        return m_strOperatorName;
    }

    /**
     Get the value for "Owner".
     The value will be notPresentOwner() if it is not present
     or defaultOwner() if it has been initialized to the class default.
     @return The value of this class member.
     */
    public int getOwner()
    {
        return m_nOwner;
    }

    /**
     Get the value for "Department".
     The value will be notPresentDepartment() if it is not present
     or defaultDepartment() if it has been initialized to the class default.
     @return The value of this class member.
     */
    public int getDepartment()
    {
        return m_nDepartment;
    }

    /**
     Get the value for "CreatedBy".
     The value will be notPresentCreatedBy() if it is not present
     or defaultCreatedBy() if it has been initialized to the class default.
     @return The value of this class member.
     */
    public String getCreatedBy()
    {
        return m_strCreatedBy;
    }

    /**
     Get the value for "CreatedDate".
     The value will be notPresentCreatedDate() if it is not present
     or defaultCreatedDate() if it has been initialized to the class default.
     @return The value of this class member.
     */
    public CCDate getCreatedDate()
    {
        return m_ccdtCreatedDate;
    }

    /**
     Get the value for "ModifiedBy".
     The value will be notPresentModifiedBy() if it is not present
     or defaultModifiedBy() if it has been initialized to the class default.
     @return The value of this class member.
     */
    public String getModifiedBy()
    {
        return m_strModifiedBy;
    }

    /**
     Get the value for "ModifiedDate".
     The value will be notPresentModifiedDate() if it is not present
     or defaultModifiedDate() if it has been initialized to the class default.
     @return The value of this class member.
     */
    public CCDate getModifiedDate()
    {
        return m_ccdtModifiedDate;
    }

    /**
     Sets the value of "UniqueId".
     @param nUniqueId New value for the member.
     */
    public void setUniqueId
    (
        int  nUniqueId
    )
    {
        m_nUniqueId = nUniqueId;
    }

    /**
     Sets the value of "OwnerApproval".
     @param nOwnerApproval New value for the member.
     */
    public void setOwnerApproval
    (
        int  nOwnerApproval
    )
    {
        // Any int is accepted, but only 0 and 1 are understood by the two flag methods.
        m_nOwnerApproval = nOwnerApproval;
    }

    /**
     Sets the value of "OwnerApproval" to 1 if true, otherwise to 0.
     @param bOwnerApproval New value for the member.
     */
    public void setOwnerApproval
    (
        boolean  bOwnerApproval
    )
    {
        // The boolean form can only produce 0 or 1, never the not-present value.
        if( bOwnerApproval == true )
            m_nOwnerApproval = 1;
        else
            m_nOwnerApproval = 0;
    }

    /**
     Sets the value of "OperatorName".
     @param strOperatorName New value for the member.
     */
    public void setOperatorName
    (
        String  strOperatorName
    )
    {
        m_strOperatorName = strOperatorName;
    }

    /**
     Sets the value of "Owner".
     @param nOwner New value for the member.
     */
    public void setOwner
    (
        int  nOwner
    )
    {
        m_nOwner = nOwner;
    }

    /**
     Sets the value of "Department".
     @param nDepartment New value for the member.
     */
    public void setDepartment
    (
        int  nDepartment
    )
    {
        m_nDepartment = nDepartment;
    }

    /**
     Sets the value of "CreatedBy".
     @param strCreatedBy New value for the member.
     */
    public void setCreatedBy
    (
        String  strCreatedBy
    )
    {
        m_strCreatedBy = strCreatedBy;
    }

    /**
     Sets the value of "CreatedDate".
     @param ccdtCreatedDate New value for the member.
     */
    public void setCreatedDate
    (
        CCDate ccdtCreatedDate
    )
    {
        m_ccdtCreatedDate = ccdtCreatedDate;
    }

    /**
     Sets the value of "ModifiedBy".
     @param strModifiedBy New value for the member.
     */
    public void setModifiedBy
    (
        String  strModifiedBy
    )
    {
        m_strModifiedBy = strModifiedBy;
    }

    /**
     Sets the value of "ModifiedDate".
     @param ccdtModifiedDate New value for the member.
     */
    public void setModifiedDate
    (
        CCDate ccdtModifiedDate
    )
    {
        m_ccdtModifiedDate = ccdtModifiedDate;
    }

    /**
     Get the control block for this object.
     @return The control block.
     */
    public String getControl()
    {
        try
        {
            // The order of inputs below defines the control block. Reordering them or adding a
            // field makes every control already stored fail checkControl().
            CCMessageDigest cmd = CCMessageDigest.getInstance( "SHA-1" );

            cmd.update( getUniqueId() );
            cmd.update( getOwnerApproval() );
            cmd.update( getOperatorName() );
            cmd.update( getOwner() );
            cmd.update( getDepartment() );
            cmd.update( getCreatedBy() );
            cmd.update( getCreatedDate() );
            cmd.update( getModifiedBy() );
            // The modified date is the last input, fed through digest() rather than update().
            byte [] byteHash = cmd.digest( getModifiedDate());
            return byteToString( byteHash );
        }
        catch( CCNoSuchAlgorithmException e )
        {
            System.out.println( "SHA-1 Message Digest mot available." );
        }

        // Reached only when SHA-1 is unavailable.
        return "";
    }

    /**
     Check to see that the control block is good. If the control block is good
     return true. If the control block is not good return false.

     @param strControl   The existing control block from the db.
     @return true if the control block matches.
     */
    public boolean checkControl( String strControl )
    {
        // strControl must not be null. The result is a plain string match against a freshly
        // computed control.
        if( strControl.equals( getControl()) == true )
            return true;
        else
            return false;
    }

    /**
     Get the identifying name, Name, ID, etc. Used in display to user.
     @return the identifying name.
     */
    public String getIdentifyingName()
    {
        // The unique ID in decimal: 42 gives "42", and a not-present ID gives "-1".
        return Integer.toString( getUniqueId());
    }

    /**
     Get the distinguishing name of the object for the DB.
     @return the distinguishing name.
     */
    public Vector getDN()
    {
        // The last of the four DN parts is the unique ID, so two approvers with the same ID share
        // a DN.
        Vector vcDN = new Vector( 4 );

        vcDN.add( "CRYPTOAdmin" );
        vcDN.add( "CRYPTODeploy" );
        vcDN.add( "Approver" );
        vcDN.add( getIdentifyingName() );

        return vcDN;
    }

    /**
     Merge the present values of another object into this one. The unique ID is always
     copied and the modified date is set to the current date.
     @param approverInfo object with values to be merged.
     */
    public void merge( ApproverInfo approverInfo )
    {
        // The unique ID is copied even when it is the not-present -1.
        setUniqueId( approverInfo.getUniqueId() );
        // The modified date is always replaced with the current date. The other object's modified
        // date is never used.
        setModifiedDate( CCDate.getCurrentDate() );

        // Only present values are copied, so a source built with setNotPresent() plus a few
        // setters updates just those members.
        if( approverInfo.getOwnerApproval() != notPresentOwnerApproval() )
            setOwnerApproval( approverInfo.getOwnerApproval() );
        // != is a reference check against null, which is the not-present marker for strings and
        // dates.
        if( approverInfo.getOperatorName() != notPresentOperatorName() )
            setOperatorName( approverInfo.getOperatorName() );
        if( approverInfo.getOwner() != notPresentOwner() )
            setOwner( approverInfo.getOwner() );
        if( approverInfo.getDepartment() != notPresentDepartment() )
            setDepartment( approverInfo.getDepartment() );

        if( approverInfo.getCreatedDate() != notPresentCreatedDate() )
            setCreatedDate( approverInfo.getCreatedDate() );
        if( approverInfo.getCreatedBy() != notPresentCreatedBy() )
            setCreatedBy( approverInfo.getCreatedBy() );
        // The modified-by name is copied when present, but it is paired with the current date set
        // above rather than the source's date.
        if( approverInfo.getModifiedBy() != notPresentModifiedBy() )
            setModifiedBy( approverInfo.getModifiedBy() );
    }

}
