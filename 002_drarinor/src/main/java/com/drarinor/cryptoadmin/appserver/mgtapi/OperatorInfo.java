package com.drarinor.cryptoadmin.appserver.mgtapi;

import com.drarinor.utilities.CCDate;
import com.drarinor.utilities.CCMessageDigest;
import com.drarinor.utilities.CCNoSuchAlgorithmException;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Objects;
import java.util.Vector;

/**
 * Class is used for managing access rights to this network the different users 
 * will have.  Encapsulated in this class are the Operator's attributes (plus 
 * the access rights set).
 */
public class OperatorInfo extends InfoBase implements Serializable 
{
	/**
	 * Version ID used for serialization
	 */
	static final long serialVersionUID =  -8458296611626695677L;

	/** the operator's unique name */
	private String m_strOperatorName;

	/** the operator's description */
	private String m_strDescription;

    /** the logon mode (either password or token) */
    private byte m_byLogonMode;

    /** the operator's login password (hash) (if used) */
    private byte[] m_byPasswordHash; 

    /** the serial number for the token this org will require for initial logon (if used) */
	private String   m_strTokenName;

    /** the organization name or domain name of a token if it's found there (if used) */
	private String   m_strOrgName;

	/** the distinguished name base if LDAP source is an Active Directory (if used) */
	private String m_strBaseDN;
	
	/** the name of the user who owns this operator */
	private String m_strOwnerName;

	/** the operators role (authentication strategy) */
	private String m_strRole;
	
	/** the ldap user (optional) */
	private String m_strLDAPUser;
	
	/** the ldap password (optional) */
	private String m_strLDAPPassword;
	
	/** the ldap url */
	private String m_strLDAPURL;
	
	/** the anonymous setting (0 = no, greater than 0 = yes, -1 = not present) */
	private int m_nAnonymous;
	
	/** the name of the operator that created this operator */
	private String m_strCreatedBy;

	/** the date this operator was created */
	private CCDate m_ccdtCreatedDate;

	/** the name of the operator who last modified this operator's information */
	private String m_strModifiedBy;

	/** the date this operator's permissions were last modified */
	private CCDate m_ccdtModifiedDate;

	/** the organizations in which this operator has permission;
	 * if the only element is the empty string (not null),
	 * then this operator has permissions in all organizations */
	private String[] m_strOrganizations;

	/** the permissions this operator has within this organization */
	private PermissionsSet m_permissionsSet;

	/** the authentication mode for this operator is password */
	public static final byte OP_PSWD_LOGON = 0;

	/** the authentication mode for this operator is token */
	public static final byte OP_TOKEN_LOGON = 1;

    /** Not present logon mode */
    public static final byte OP_NOT_PRESENT = -1;

    public static final int CC_OPERATOR_MAX_NAME_LENGTH = 32;
    
	/** The administrator operator name */
	public static final String ADMIN_OPERATOR_NAME = "admin";

	/**
	 * The token requestor operator name
	 */
	public static final String TOKEN_REQUESTOR_OPERATOR_NAME = 
		"tokenrequestor";
	



	/**
	 * Returns the default operator name
	 */
	public static String defaultOperatorName()			{ return ""; }

	/**
	 * Returns the default description
	 */
	public static String defaultDescription()			   { return ""; }

	/**
	 * Returns the default logon mode
	 */
	public static byte defaultLogonMode()				 { return OP_TOKEN_LOGON; }

	/**
	 * Returns the default password
	 */
	public static String defaultPassword()				 { return ""; }

	/**
	 * Returns the default token name
	 */
	public static String defaultTokenName()				{ return ""; }

	/**
	 * Returns the default organization name
	 */
	public static String defaultOrgName()				  { return ""; }

	/**
	 * Returns the default distinguished name base
	 */
	public static String defaultBaseDN()				   { return ""; }

	/**
	 * Returns the default owner name
	 */
	public static String defaultOwnerName()				{ return ""; }
	

	/**
	 * Returns the default user role
	 */
	public static String defaultRole()					 { return ""; }
	
	/**
	 * Returns the default LDAP user
	 */
	public static String defaultLDAPUser()			{ return ""; }
	
	/**
	 * Returns the default LDAP password
	 */
	public static String defaultLDAPPassword()			   { return ""; }
	
	/**
	 * Returns the default LDAP URL
	 */
	public static String defaultLDAPURL()			  { return ""; }
	
	/**
	 * Returns the default anonymous setting
	 */
	public static int defaultAnonymous()				 { return 0; }
	
	/**
	 * Returns the default creating operator's name
	 */
	public static String defaultCreatedBy()				{ return ""; }

	/**
	 * Returns the default created date
	 */
	public static CCDate defaultCreatedDate()				 { return CCDate.getNullDate(); }

	/**
	 * Returns the default modifying operator's name
	 */
	public static String defaultModifiedBy()				{ return ""; }

	/**
	 * Returns the default modified date
	 */
	public static CCDate defaultModifiedDate()			 { return CCDate.getNullDate(); }

	/**
	 * Returns the default organizations
	 */
	public static String[] defaultOrganizations() { 
		return new String[0];
	}
		
	/** Returns the default permissions set for this operator */
	public static PermissionsSet defaultPermissionsSet()
	{
		return PermissionsSet.getNoPermissionsSet();
	}



	/** Returns a list containing the organization name that the admin operator 
	 *  has permissions for everywhere */
	public static String[] allOrganizations()
	{
		return new String[] { "" };
	}

	/**
	 * Returns the notPresent new operator name
	 */
	public static String notPresentOperatorName()		   { return null; }

	/**
	 * Returns the notPresent description
	 */
	public static String notPresentDescription()			   { return null; }

	/**
	 * Returns the notPresent logon mode
	 */
    public static byte notPresentLogonMode()                     { return OP_NOT_PRESENT; }
	
	/** 
	 * Returns the notPresent passwordHash
	 */
	public static byte[] notPresentPasswordHash()				 { return null; }
	
	/**
	 * Returns the notPresent token name
	 */
	public static String notPresentTokenName()				 { return null; }

	/**
	 * Returns the notPresent organization name
	 */
	public static String notPresentOrgName()				 { return null; }

	/**
	 * Returns the notPresent distinguished name base
	 */
	public static String notPresentBaseDN()				 { return null; }

	/**
	 * Returns the notPresent owner name
	 */
	public static String notPresentOwnerName()			   { return null; }

	/**
	 * Returns the notPresent user role
	 */
	public static String notPresentRole()			   { return null; }
	
	/**
	 * Returns the notPresent LDAP user
	 */
	public static String notPresentLDAPUser()			   { return null; }
	
	/**
	 * Returns the notPresent LDAP password
	 */
	public static String notPresentLDAPPassword()				 { return null; }
	
	/**
	 * Returns the notPresent LDAP URL
	 */
	public static String notPresentLDAPURL()				{ return null; }
	
	/**
	 * Returns the notPresent anonymous setting
	 */
	public static int notPresentAnonymous()			 { return -1; } 
	
	/**
	 * Returns the notPresent creating operator's name
	 */
	public static String notPresentCreatedBy()				{ return null; }

	/**
	 * Returns the notPresent created date
	 */
	public static CCDate notPresentCreatedDate()			 { return null; }

	/**
	 * Returns the notPresent modifying operator's name
	 */
	public static String notPresentModifiedBy()				{ return null; }

	/**
	 * Returns the notPresent modified date
	 */
	public static CCDate notPresentModifiedDate()			 { return null; }

	/**
	 * Returns the notPresent organizations
	 */
	public static String[] notPresentOrganizations()	  { return null; }

	/**
	 * Returns the notPresent permissions set
	 */
	public static PermissionsSet notPresentPermissionsSet()  { return null; }



	/** Returns the SuperOperator owner name */
	public static final String superOperatorOwnerName()		{ return "<system>"; }

    /** Constructs an operator whose attributes are all not present */	
	public OperatorInfo()
	{
		super(InfoBase.INFO_OPERATOR);
		setNotPresent();
	}

	/** Constructs an operator with not present values if the flag asks for
	 *  them, otherwise with the defaults */
	public OperatorInfo(int nReuseNoPresentFlag)
	{
		super(InfoBase.INFO_OPERATOR);
		if( nReuseNoPresentFlag == setNotPresentValues() )
		{
			setNotPresent();
		}
		else
		{
			setDefaults();
		}
	}

	/**
	 * Constructs a new OperatorInfo object only with organizations and permissions stuff
	 * @param operatorName the new operator's name
	 * @param description the description of the new operator
	 * @param tokenName the name of the token associated with the operator
	 * @param orgName the operator's organization name
	 * @param operatorOwner the owner of the new operator
	 * @param createdDate the created date
	 * @param organizations the organizations
	 * @param permissionsSet the permissions set
	 */
	public OperatorInfo( String operatorName,
						 String description,
						 String tokenName,
						 String orgName,
						 String operatorOwner,
						 CCDate createdDate,
						 String[] organizations,
						 PermissionsSet permissionsSet
						 )
    {
		this( operatorName, description, tokenName, orgName, "", operatorOwner, 
			OperatorInfo.defaultRole(), createdDate, organizations, permissionsSet);
	}
			

	
	/**
	 * Constructs a new OperatorInfo object with role but without baseDN
	 * @param operatorName the new operator's name
	 * @param description the description of the new operator
	 * @param tokenName the name of the token associated with the operator
	 * @param orgName the operator's organization name
	 * @param operatorOwner the owner of the new operator
	 * @param role the operator's role
	 * @param createdDate the created date
	 * @param organizations the organizations
	 * @param permissionsSet the permissions set
	 */
	public OperatorInfo( String operatorName, 
						 String description,
						 String tokenName,
						 String orgName,
						 String operatorOwner,
						 String role,
						 CCDate createdDate,
						 String[] organizations,
						 PermissionsSet permissionsSet
						 )
	{
		this( operatorName, description, tokenName, orgName, "", operatorOwner, role, 
			createdDate, organizations, permissionsSet);
	}

	/**
	 * Constructs a new OperatorInfo object with baseDN and role, using token logon
	 * @param operatorName the new operator's name
	 * @param description the description of the new operator
	 * @param tokenName the name of the token associated with the operator
	 * @param orgName the operator's organization name
	 * @param baseDN the distinguished name base for the active directory store (If used) 
	 * @param operatorOwner the owner of the new operator
	 * @param role the operator's role
	 * @param createdDate the created date
	 * @param organizations the organizations
	 * @param permissionsSet the permissions set
	 */	 
	public OperatorInfo( String operatorName,
						 String description,
						 String tokenName,
						 String orgName,
						 String baseDN,
						 String operatorOwner,
						 String role,
						 CCDate createdDate,
						 String[] organizations,
						 PermissionsSet permissionsSet
						 )
    {
		this( operatorName, description, OP_TOKEN_LOGON, defaultPassword(),
			tokenName, orgName, baseDN, operatorOwner, role, createdDate, organizations, permissionsSet );
	}
	
	/** 
	 * Constructs a new OperatorInfo object with organizations and permissions,
	 * an empty baseDN and the default role.
	 *
	 * @param operatorName the new operator's name
	 * @param description the description of the new operator
     * @param logonMode password or token
     * @param password hash value of password OR serial number of token found at orgName
	 * @param tokenName the name of the token associated with the operator
	 * @param orgName the operator's organization name
	 * @param operatorOwner the owner of the new operator
	 * @param createdDate the created date
	 * @param organizations the organizations
	 * @param permissionsSet the permissions set
	 */
    public OperatorInfo( String operatorName,
                         String description,
                         byte logonMode,
                         Object password,
                         String tokenName,
                         String orgName,
                         String operatorOwner,
                         CCDate createdDate,
                         String[] organizations,
                         PermissionsSet permissionsSet
					)
    {
		this( operatorName, description, logonMode, password, tokenName, orgName, "", 
			operatorOwner, defaultRole(),
			operatorOwner,
			createdDate, defaultModifiedBy(), defaultModifiedDate(), organizations, permissionsSet);
    }

	
    /**
	 * Constructs a new OperatorInfo object with organizations and permissions
	 * and an empty baseDN
	 * @param operatorName the new operator's name
	 * @param description the description of the new operator
	 * @param logonMode password or token
	 * @param password hash value of password OR serial number of token found at orgName
	 * @param tokenName the name of the token associated with the operator
	 * @param orgName the operator's organization name
	 * @param operatorOwner the owner of the new operator
	 * @param role the operator's role
	 * @param createdDate the created date
	 * @param organizations the organizations
	 * @param permissionsSet the permissions set
	 */
	public OperatorInfo( String operatorName,
						 String description,
						 byte logonMode,
						 Object password,
						 String tokenName,
						 String orgName,
						 String operatorOwner,
						 String role,
						 CCDate createdDate,
						 String[] organizations,
						 PermissionsSet permissionsSet
						)
	{
		this( operatorName, description, logonMode, password, tokenName, orgName, "", 
			operatorOwner, role, operatorOwner, createdDate, defaultModifiedBy(), 
			defaultModifiedDate(), organizations, permissionsSet);
	}

	
    /**
     * Constructs a new OperatorInfo object with baseDN but no information about ldap 
     */
    public OperatorInfo( String operatorName,
                         String description,
                         byte logonMode,
                         Object password,
                         String tokenName,
                         String orgName,
						 String baseDN,
                         String operatorOwner,
						 String role,
                         CCDate createdDate,
                         String[] organizations,
                         PermissionsSet permissionsSet
                        )
    {
		this( operatorName, description, logonMode, password, tokenName, orgName, baseDN,
			operatorOwner, role, operatorOwner, createdDate, defaultModifiedBy(), 
			defaultModifiedDate(), organizations, permissionsSet );
	}
	
	
	/**
	 * the most specific constructor with all information about an operator
	 * @param operatorName the name of the operator 
	 * @param description  the description of the operator
	 * @param logonMode the log in mode (password or token)
	 * @param password the user's password
	 * @param tokenName the user's token name
	 * @param orgName the user's org name
	 * @param baseDN the distinguished name base for the active directory store (If used) 
	 * @param ownerName the owner of this operator
	 * @param role the role/auth mode that is associated with the user
	 * @param createdBy the operator that created this user
	 * @param createdDate the date this operator was created.
	 * @param modifiedBy the name of the operator that last modified this operator 
	 * @param modifyDate  the date this operator was last modified.
	 * @param organizations the organizations this operator handles
	 * @param permissionsSet the operators permissions set
	 */
	public OperatorInfo( String operatorName,
						 String description,
						 byte logonMode,
						 Object password,
						 String tokenName,
						 String orgName,
						 String baseDN,
						 String ownerName,
						 String role,
						 String createdBy,
						 CCDate createdDate,
						 String modifiedBy,
						 CCDate modifyDate,
						 String[] organizations,
						 PermissionsSet permissionsSet
						)
	{
		super(InfoBase.INFO_OPERATOR);
		set( operatorName, description, logonMode, password, tokenName, orgName, baseDN,
			 ownerName, role, createdBy, createdDate, modifiedBy, modifyDate, organizations, permissionsSet );
	}
	
	
	/**
	* Constructs a OperatorInfo object with operator attributes initialized from
	* the passed in OperatorInfo object.
	* @param info OperatorInfo to get operator attributes from
	*/
	public OperatorInfo(OperatorInfo info) throws CloneNotSupportedException
	{
		super(InfoBase.INFO_OPERATOR);
		setInfo(info);
	}



	/** Sets the values of this info object with the values of the
	 * supplied one. */
	public void setInfo(InfoBase i) throws CloneNotSupportedException
	{
		OperatorInfo info = (OperatorInfo)i;
		set(info.m_strOperatorName,
			info.m_strDescription,
			info.m_byLogonMode,
			info.m_byPasswordHash,
			info.m_strTokenName,
			info.m_strOrgName,
			info.m_strBaseDN,
			info.m_strOwnerName,
			info.m_strRole,
			info.m_strCreatedBy,
			info.m_ccdtCreatedDate,
			info.m_strModifiedBy,
			info.m_ccdtModifiedDate,
			info.getOrganizations() == null ? null : info.getOrganizations().clone(),
			info.getPermissionsSet() == null ? null : (PermissionsSet)info.getPermissionsSet().clone() );
		m_strLDAPUser = info.m_strLDAPUser;
		m_strLDAPPassword = info.m_strLDAPPassword;
		m_strLDAPURL = info.m_strLDAPURL;
		m_nAnonymous = info.m_nAnonymous;
	}
	
	
    /** Set the information to the defaults */
    public void setDefaults()
    {
        set(defaultOperatorName(), defaultDescription(), defaultLogonMode(),
                defaultPassword(), defaultTokenName(), defaultOrgName(),
                defaultBaseDN(), defaultOwnerName(), defaultRole(), 
				defaultCreatedBy(), defaultCreatedDate(), 
                defaultModifiedBy(), defaultModifiedDate(), 
                defaultOrganizations(), defaultPermissionsSet());
    }

	/** Set the information to notPresent */
	public void setNotPresent()
	{
		set(notPresentOperatorName(), notPresentDescription(),
			notPresentLogonMode(), notPresentPasswordHash(), notPresentTokenName(),
			notPresentOrgName(), notPresentBaseDN(), notPresentOwnerName(),
			notPresentRole(), notPresentCreatedBy(), notPresentCreatedDate(), 
			notPresentModifiedBy(), notPresentModifiedDate(), 
			notPresentOrganizations(), notPresentPermissionsSet() );
	}



	/** 
	 * Merges the current operator info with the specified info.
	 * Every attribute that is present in the passed in info replaces
	 * the current value.
	 */
	public void merge(OperatorInfo info)
	{
		try
		{ 
			if ( info.getOperatorName() != notPresentOperatorName() )
				m_strOperatorName    = info.getOperatorName();

			if ( info.getDescription() != notPresentDescription() )
				m_strDescription    = info.getDescription();

			if ( info.getLogonMode() != notPresentLogonMode() )
				m_byLogonMode    = info.getLogonMode();

			if ( info.getPasswordHash() != notPresentPasswordHash() )
				m_byPasswordHash    = info.getPasswordHash();

			if ( info.getTokenName() != notPresentTokenName() )
				m_strTokenName   = info.getTokenName();

			if ( info.getOrgName() != notPresentOrgName() )
				m_strOrgName = info.getOrgName();
				
			if ( info.getBaseDN() != notPresentBaseDN() )
				m_strBaseDN = info.getBaseDN();

			if ( info.getOwnerName() != notPresentOwnerName() )
				m_strOwnerName = info.getOwnerName();

			if ( info.getRole() != notPresentRole() )
				m_strRole = info.getRole();

			if ( info.getLDAPUser() != notPresentLDAPUser() )
				m_strLDAPUser = info.getLDAPUser();

			if ( info.getLDAPPassword() != notPresentLDAPPassword() )
				m_strLDAPPassword = info.getLDAPPassword();

			if ( info.getLDAPURL() != notPresentLDAPURL() )
				m_strLDAPURL = info.getLDAPURL();
				
			if ( info.getAnonymous() != notPresentAnonymous() )
				m_nAnonymous = info.getAnonymous();
				
			if ( info.getCreatedBy() != notPresentCreatedBy() )
				m_strCreatedBy = info.getCreatedBy();

			if ( info.getCreatedDate() != notPresentCreatedDate() )
				m_ccdtCreatedDate = info.getCreatedDate();

			if ( info.getModifiedBy() != notPresentModifiedBy() )
				m_strModifiedBy = info.getModifiedBy();

			if ( info.getModifiedDate() != notPresentModifiedDate() )
				m_ccdtModifiedDate = info.getModifiedDate();

			if ( info.getOrganizations() != notPresentOrganizations() )
				m_strOrganizations = info.getOrganizations().clone();

			if ( info.getPermissionsSet() != notPresentPermissionsSet() )
				m_permissionsSet = (PermissionsSet)info.getPermissionsSet().clone();
		}
		catch( Throwable t )
		{
			throw sneakyThrow(t);
		}
	}

	
	/** Is this information complete */
	public boolean isComplete()
	{
		return ( m_strOperatorName != notPresentOperatorName() &&
				 m_strDescription != notPresentDescription() &&
                 ( m_byLogonMode != notPresentLogonMode() ) &&
			     ( m_strBaseDN != notPresentBaseDN() ) &&
                 ( m_strOwnerName != notPresentOwnerName() ) &&
				 ( m_strRole != notPresentRole() ) &&
				 ( m_strCreatedBy != notPresentCreatedBy() ) &&
				 ( m_ccdtCreatedDate != notPresentCreatedDate() ) &&
				 ( m_strModifiedBy != notPresentModifiedBy() ) &&
				 ( m_ccdtModifiedDate != notPresentModifiedDate() ) &&
                 (
                     // Either Token OR Password
                     ( ( m_byLogonMode == OP_PSWD_LOGON ) &&
                        ( m_byPasswordHash != notPresentPasswordHash() ) 
                     ) 
                     || 
                     ( ( m_byLogonMode == OP_TOKEN_LOGON ) &&
                        ( m_strTokenName != notPresentTokenName() ) &&
                         ( m_strOrgName != notPresentOrgName() )
                     )
                 )
			   );
	}
	

	/** returns true if <i>this</i> and <i>other</i> contain the same values for
	 * all attributes */
	public boolean equals(Object other)
	{
		if ( !(other instanceof OperatorInfo) ) // Covers null cases
			return false;

		OperatorInfo info = (OperatorInfo)other;
		return ( Objects.equals(getOperatorName(), info.getOperatorName()) &&
				 Objects.equals(getDescription(), info.getDescription()) &&
                 getLogonMode() == info.getLogonMode() &&
                 Arrays.equals(getPasswordHash(), info.getPasswordHash()) && 
                 Objects.equals(getTokenName(), info.getTokenName()) &&
                 Objects.equals(getOrgName(), info.getOrgName()) &&
                 Objects.equals(getBaseDN(), info.getBaseDN()) &&
				 Objects.equals(getOwnerName(), info.getOwnerName()) &&
				 Objects.equals(getRole(), info.getRole()) &&
				 getLDAPUser().equals(info.getLDAPUser()) &&
				 getLDAPPassword().equals(info.getLDAPPassword()) &&
				 getLDAPURL().equals(info.getLDAPURL()) &&
				 getAnonymous() == info.getAnonymous() &&
				 Objects.equals(getCreatedBy(), info.getCreatedBy()) &&
				 Objects.equals(getCreatedDate(), info.getCreatedDate()) &&
				 Objects.equals(getModifiedBy(), info.getModifiedBy()) &&
				 Objects.equals(getModifiedDate(), info.getModifiedDate()) &&
				 Arrays.equals(getOrganizations(), info.getOrganizations()) &&
				 Objects.equals(getPermissionsSet(), info.getPermissionsSet()) );
	}

	
	/** returns a clone of this operator */
	public Object clone() throws CloneNotSupportedException
	{
		return new OperatorInfo(this);
	}
	
	
	/** Returns the operator's name. */
	public String getOperatorName()		{ return m_strOperatorName; }

	/** Returns the operator's description. */
	public String getDescription()			   { return m_strDescription; }

	/** Returns the operator's logon mode */
	public byte getLogonMode()				 { return m_byLogonMode; }

	/** Returns the operator's password hash */
	public byte[] getPasswordHash()			  { return m_byPasswordHash; }

	/** Returns the operator's token name */
	public String getTokenName()				 { return m_strTokenName; }

	/** Returns the operator's organization name */
	public String getOrgName()				   { return m_strOrgName; }

	/** Returns the operator's distinguished name base (if Active Directory store 
	 * is used to store organization information )*/
	public String getBaseDN()				{ return m_strBaseDN; }
	
	/** Returns this operator's owner's name. */
	public String getOwnerName()				{ return m_strOwnerName; }

	/** Returns this operator's role */
	public String getRole()				    { return m_strRole; }
	
	/** Returns the optional user string for LDAP servers */
	public String getLDAPUser()				{ return m_strLDAPUser; }
	
	/** Returns the optional password string for LDAP servers */
	public String getLDAPPassword()				{ return m_strLDAPPassword; }
	
	/** Returns the LDAP URL */
	public String getLDAPURL()				{ return m_strLDAPURL; }
	
	/** Returns the anonymous binding value for LDAP servers */
	public int getAnonymous()				{ return m_nAnonymous; }
	
	/** Returns TRUE if this operator is AnonymousLDAP otherwise FALSE */
	public boolean isAnonymous()			{ return (m_nAnonymous > 0); }
	
	/** Returns the name of this operator's creator. */
	public String getCreatedBy()			   { return m_strCreatedBy; }

	/** Returns the date this operator was created. */
	public CCDate getCreatedDate()			 { return m_ccdtCreatedDate; }

	/** Returns the name of the operator whose actions last modified this
	 *  operator */
	public String getModifiedBy()			  { return m_strModifiedBy; }

	/** Returns the date that this operator's permissions were last modified */
	public CCDate getModifiedDate()			  { return m_ccdtModifiedDate; }

	/** Returns the organizations this operator has access rights in. */
	public String[] getOrganizations()		{ return m_strOrganizations; }
	
	/** Returns the permissions this operator has within this organization */
	public PermissionsSet getPermissionsSet()		   { return m_permissionsSet; }

	/** Returns true if this is the admin operator */
	public boolean isAdministrator()
	{
		return ( m_strOperatorName.equals(ADMIN_OPERATOR_NAME) );
	}

	/** returns true if this operator has permissions to handle no
	 *  organizations */
	public boolean hasNoOrganizations()
	{ 
		return ( m_strOrganizations == null ||
				 m_strOrganizations.length == 0 );
	}
			 
	/** returns true if this operator has permissions to handle all
	 *  organizations */
	public boolean hasAllOrganizations()
	{ 
		return ( m_strOrganizations != null &&
				 m_strOrganizations.length == 1 &&
				 m_strOrganizations[0].equals("") );
	}
			 
	/** Returns true if this operator has the permissions to do
     * everything. */ 
	public boolean hasAllPermissions()
	{
		try
		{ 
			return getPermissionsSet().hasAllPermissions(); 
		}
		catch( CCPermissionException e )
		{
			return false;
		}
	}

	
	/** Returns true if this operator has not permissions to do
     * anything. */ 
	public boolean hasNoPermissions()
	{
		try
		{ 
			return getPermissionsSet().hasNoPermissions();
		}
		catch( CCPermissionException e )
		{
			return false;
		}
	}


	/** set operator name */
	public void setOperatorName(String operatorName)
	{
		m_strOperatorName = operatorName;
	}

	/** Set operator description name */
	public void setDescription(String description) 
	   { 
		   m_strDescription = description; 
	   }

	/** Set operator logon mode */
	public void setLogonMode(byte logonMode)    
	{ 
		m_byLogonMode = logonMode; 
	}

	/** Set operator password hash value */
	public void setPasswordHash(byte[] passwordHash)  
	{ 
		 m_byPasswordHash = passwordHash; 
	}

	/** Set operator token name */
	public void setTokenName( String tokenName)  
	{ 
		m_strTokenName  = tokenName; 
	}

	/** Set organization name */
	public void setOrgName( String orgName)   
	{ 
		m_strOrgName = orgName; 
	}
	
	/** Set distinguished name base  */
	public void setBaseDN( String baseDN)    
	{ 
		m_strBaseDN  = baseDN; 
	}

	/** Set owner of this operator */
	public void setOwnerName(String ownerName) 
	{ 
		m_strOwnerName = ownerName; 
	}

	/** Set role of this operators */
	public void setRole(String role)		 
	{ 
		m_strRole = role; 
	}
	
	/** Set LDAP User */
	public void setLDAPUser(String ldapUser) 
	{ 
		m_strLDAPUser = ldapUser; 
	}

	/** Set LDAP Password */
	public void setLDAPPassword(String ldapPassword) 
	{ 
		m_strLDAPPassword = ldapPassword; 
	}

	/** Set LDAP URL */
	public void setLDAPURL(String ldapURL) 
	{ 
		m_strLDAPURL = ldapURL; 
	}

	/** Set anonymous binding for LDAP servers  */
	public void setAnonymous(boolean anonymous) 
	{ 
		m_nAnonymous = (anonymous == true ? 1 : 0); 
	}	
	
	/** Set anonymous to number value
	 * -1 : not present
	 * 0		 : FALSE
	 * >0		: TRUE
	 */
	public void setAnonymous(int anonymous) 
	{ 
		m_nAnonymous = anonymous; 
	}	

	/** Set created by */
	public void setCreatedBy(String createdBy)  
	{ 
		m_strCreatedBy = createdBy; 
	}

	/** Set created date */
	public void setCreatedDate(CCDate createdDate) 
	{ 
		m_ccdtCreatedDate = createdDate; 
	}

	/** Set modified by */
	public void setModifiedBy(String modifiedBy) 
	{ 
		m_strModifiedBy = modifiedBy; 
	}

	/** Set modified date */
	public void setModifiedDate(CCDate modifiedDate) 
	{ 
		m_ccdtModifiedDate = modifiedDate; 
	}

	/** Set organizations */
	public void setOrganizations(String[] organizations)   
	{ 
		m_strOrganizations = organizations; 
	}

	/** Set operator to have permissions for all organizations */
	public void setAllOrganizations()   
	{ 
		String[] all = { "" };
		m_strOrganizations = all; 
	}

	/** Set operator to have permissions for no organizations */
	public void setNoOrganizations()   
	{ 
		m_strOrganizations = null; 
	}

	/** Set permissions set */
	public void setPermissionsSet(PermissionsSet permissionsSet) 
	{ 
		m_permissionsSet = permissionsSet; 
	}

	/** Check if this operator administers the organization */
	public boolean administers(String organization)
	{
		boolean yes = false;
		if ( hasAllOrganizations() )
		{
			yes = true;
		}
		else if ( hasNoOrganizations() )
		{
			yes = false;
		}
		else
		{
			for( int i = 0; i < getOrganizations().length; i++ )
			{
				if ( organization.equals(getOrganizations()[i]) )
				{
					yes = true;
					break;
				}
			}
		}		
		return yes;
	}
	

	/** Set permissions set */
	public void setPermissionsSet(String[] permissions) 
	{ 
		m_permissionsSet = new PermissionsSet(permissions); 
	}

	/** Returns string array of permissions */
	public String[] getPermissionsSetStrings()		   
	{ 
		return getPermissionsSet().getPermissionsStrings(); 
	}
	

    /**
     * Sets the password hash: a byte array is taken as the hash itself,
     * a String or char array is hashed, anything else is hashed as a
     * single blank.
     */
    public void setPassword(Object password)
    {
        if(password == null)
		{
            m_byPasswordHash = null;
		}
        else if(password instanceof byte[])
		{
            m_byPasswordHash = (byte[])password;
		}
        else
        {
            char[] chars;
            if(password instanceof String)
            {
                String str = (String)password;
                chars = new char[str.length()];
                str.getChars(0, str.length(), chars, 0);
            } else 
            if(password instanceof char[])
			{
                chars = (char[])password;
			}
            else
            {
                chars = new char[1];
                chars[0] = ' ';
            }
            m_byPasswordHash = calculatePasswordHash(chars);
        }
    }

	/**
	 * Checks this operator's hash values to see if they
	 * match the password.
	 */
    public boolean checkPassword(char[] password)
    {
        byte[] rslt = calculatePasswordHash(password);
        // Covers null cases
        return ( rslt != null && 
				 Arrays.equals(m_byPasswordHash, rslt) );
    }

	
    /** Returns the SHA1 hash of operator name, logon mode and password */
    public byte[] calculatePasswordHash(char[] password)
    {
        byte[] rslt;
        if(m_strOperatorName == null || password == null)
        {
            rslt = null;
        } else
        {
            try
            {
                CCMessageDigest md = CCMessageDigest.getInstance("SHA1");
                md.update(m_strOperatorName.getBytes());
                md.update(m_byLogonMode);
                md.update(password);
                rslt = md.digest();
            }
            catch(Exception e)
            {
                e.printStackTrace();
                rslt = null;
            }
        }
        return rslt;
    }

    public boolean isSuperOperator()
	{
		return getOwnerName().equals(superOperatorOwnerName());
	}
	

    public boolean isDefaultSystemOperator()
	{
		return ( getOperatorName().equals(ADMIN_OPERATOR_NAME) ||
				 getOperatorName().equals(TOKEN_REQUESTOR_OPERATOR_NAME) );
	}


    /**
     * Sets the information for the attributes given
     * these attributes include an operator's attributes and 
     * his permissions information.
     * @param operatorName operator's user name
     * @param description operator's description
     * @param logonMode operator's logon mode either str token or password
     * @param password the operator's password
     * @param tokenName operator's token name
     * @param orgName operator's organization name
     * @param baseDN operator's distinguished name base
     * @param ownerName operator's owner name 
     * @param role operator's role
     * @param createdBy the operator (user) user who created this new Op
     * @param createdDate the date this operator was created
     * @param modifiedBy the operator who last modified this operator
     * @param modifiedDate the date this operator was last modified
     * @param organizations organizations' names associated with the operator
     * @param permissionsSet permissions allocation among organizations
     */
    private void set( String operatorName,
					  String description,
                      byte logonMode,
                      Object password,
                      String tokenName,
                      String orgName,
					  String baseDN,
                      String ownerName,
					  String role,
                      String createdBy,
                      CCDate createdDate,
                      String modifiedBy,
                      CCDate modifiedDate,
                      String[] organizations,
                      PermissionsSet permissionsSet)
    {
        m_strOperatorName    = operatorName; 
        m_strDescription     = description;
        m_byLogonMode        = logonMode;
        m_strTokenName      = tokenName;
        m_strOrgName         = orgName;
		m_strBaseDN 		 = baseDN;
        m_strOwnerName       = ownerName;
		m_strRole			 = role;
		m_strLDAPUser		= defaultLDAPUser();
		m_strLDAPPassword	= defaultLDAPPassword();
		m_strLDAPURL  		= defaultLDAPURL();
		m_nAnonymous		= defaultAnonymous();
        m_strCreatedBy       = createdBy;
        m_ccdtCreatedDate    = createdDate;
        m_strModifiedBy      = modifiedBy;
        m_ccdtModifiedDate   = modifiedDate;
        m_strOrganizations   = organizations;
        m_permissionsSet     = permissionsSet;

        setPassword(password);
    }

    /**			
     * Returns a SHA-1 control string computed over this operator's attributes
     */
    public String getControl()
    {
			CCMessageDigest md;
			try {
				md = CCMessageDigest.getInstance("SHA-1");
			} catch (CCNoSuchAlgorithmException e1) {
				System.out.println("SHA-1 Message Digest mot available.");
                return "";
			}
			md.update(getOperatorName());
			md.update(getDescription());
			md.update(getLogonMode());
			md.update(getPasswordHash());
			md.update(getTokenName());
			md.update(getOrgName());
			md.update(getBaseDN());
			md.update(getOwnerName());
			md.update(getRole());
			md.update(getLDAPUser());
			md.update(getLDAPPassword());
			md.update(getLDAPURL());
			md.update(getAnonymous());
			md.update(getCreatedBy());
			md.update(getCreatedDate());
			md.update(getModifiedBy());
			byte[] digest = md.digest(getModifiedDate());
			return byteToString(digest); 
     }
	
	/**
	* Check if the control string sent back from admin tool matches the info
	* object in this class
	**/
	public boolean checkControl(String control)
	{
		return control.equals(getControl());
	}
	
    /** Returns the operators name */
    public String getIdentifyingName() { return getOperatorName(); }
	
    /** Returns the operators distinguished name */
	public Vector getDN()
    {
		Vector dn = new Vector(3);
		dn.add( "CRYPTOAdmin" );
		dn.add("operators");
		dn.add( getIdentifyingName() );
		return dn;
    }

	/** Rethrows the given throwable without declaring it */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
	{
		throw (T) thrown;
	}

 } // end class OperatorInfo
