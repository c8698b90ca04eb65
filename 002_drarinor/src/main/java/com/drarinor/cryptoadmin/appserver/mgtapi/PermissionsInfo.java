package com.drarinor.cryptoadmin.appserver.mgtapi;

import com.drarinor.utilities.CCDate;
import com.drarinor.utilities.CCMessageDigest;
import com.drarinor.utilities.CCNoSuchAlgorithmException;

import java.io.Serializable;
import java.util.Vector;

public class PermissionsInfo extends PermissionBase implements Serializable
{
	/**
	 * Keep this value fixed so that serialized PermissionsInfo objects stay readable after the
	 * class changes.
	 */
	static final long serialVersionUID = 2802777954473882494L;
	private String m_strPermissionsName;
	private String m_strCreatedBy;
	private CCDate m_ccdtCreatedDate;
	private String m_strModifiedBy;
	private CCDate m_ccdtModifiedDate;

/** Defaults and not present values. */
	public static int setNotPresentValues() { return -1; }
	/**
	 * The constructors test only for setNotPresentValues() (-1), so 0 and 1 both take the defaults
	 * path.
	 */
	public static int setDefaultValues() { return 0; }
	public static int setDefaultGroupValues() { return 1; }
	public static final String notPresentPermissionsName() { return (null); }
	public static String notPresentCreatedBy() { return (null); }
	public static CCDate notPresentCreatedDate() { return (null); }
	public static String notPresentModifiedBy() { return (null); }
	public static CCDate notPresentModifiedDate() { return (null); }
	public static final String defaultPermissionsName() { return (""); }
	public static String defaultCreatedBy() { return (""); }
	public static CCDate defaultCreatedDate() { return (CCDate.getNullDate()); }
	public static String defaultModifiedBy() { return (""); }
	public static CCDate defaultModifiedDate() { return (CCDate.getNullDate()); }

/**	Default permissions objects. */
	private static final PermissionsInfo sm_piGlobalNone =
		new PermissionsInfo
			(CCPermissions.noPermissionsName(), CCPermissions.makeOperatorNoPermissions(),
			 "<system>", CCDate.getNullDate(), "", CCDate.getNullDate());
	private static final PermissionsInfo sm_piGroupNone =
		new PermissionsInfo
			(CCPermissions.noPermissionsName(), CCPermissions.makeGroupNoPermissions(),
			 "<system>", CCDate.getNullDate(), "", CCDate.getNullDate());
	private static final PermissionsInfo sm_piSetNone =
		new PermissionsInfo
			(CCPermissions.noPermissionsName(), CCPermissions.makeSetNoPermissions(),
			 "<system>", CCDate.getNullDate(), "", CCDate.getNullDate());
	private static final PermissionsInfo sm_piGlobalReadOnly =
		new PermissionsInfo
			(CCPermissions.readOnlyPermissionsName(), CCPermissions.makeOperatorReadOnlyPermissions(),
			 "<system>", CCDate.getNullDate(), "", CCDate.getNullDate());
	private static final PermissionsInfo sm_piGroupReadOnly =
		new PermissionsInfo
			(CCPermissions.readOnlyPermissionsName(), CCPermissions.makeGroupReadOnlyPermissions(),
			 "<system>", CCDate.getNullDate(), "", CCDate.getNullDate());
	private static final PermissionsInfo sm_piGlobalAll =
		new PermissionsInfo
			(CCPermissions.allPermissionsName(), CCPermissions.makeOperatorAllPermissions(),
			 "<system>", CCDate.getNullDate(), "", CCDate.getNullDate());
	private static final PermissionsInfo sm_piGroupAll =
		new PermissionsInfo
			(CCPermissions.allPermissionsName(), CCPermissions.makeGroupAllPermissions(),
			 "<system>", CCDate.getNullDate(), "", CCDate.getNullDate());
	private static final PermissionsInfo sm_piSetAll =
		new PermissionsInfo
			(CCPermissions.allPermissionsName(), CCPermissions.makeSetAllPermissions(),
			 "<system>", CCDate.getNullDate(), "", CCDate.getNullDate());
	private static final PermissionsInfo sm_piGlobalCRYPTODeploy =
		new PermissionsInfo
			(CCPermissions.cryptoDeployPermissionsName(), CCPermissions.makeOperatorCRYPTODeployPermissions(),
			 "<system>", CCDate.getNullDate(), "", CCDate.getNullDate());
	private static final PermissionsInfo sm_piGlobalApprover =
		new PermissionsInfo
			(CCPermissions.approverPermissionsName(), CCPermissions.makeOperatorApproverPermissions(),
			 "<system>", CCDate.getNullDate(), "", CCDate.getNullDate());
	private static final PermissionsInfo sm_piSetApprover =
		new PermissionsInfo
			(CCPermissions.approverPermissionsName(), CCPermissions.makeSetApproverPermissions(),
			 "<system>", CCDate.getNullDate(), "", CCDate.getNullDate());
	private static final PermissionsInfo sm_piSetSoleApprover =
		new PermissionsInfo
			(CCPermissions.soleApproverPermissionsName(), CCPermissions.makeSetSoleApproverPermissions(),
			 "<system>", CCDate.getNullDate(), "", CCDate.getNullDate());
	private static final PermissionsInfo sm_piGlobalDeployer =
		new PermissionsInfo
			(CCPermissions.deployerPermissionsName(), CCPermissions.makeOperatorDeployerPermissions(),
			 "<system>", CCDate.getNullDate(), "", CCDate.getNullDate());
	private static final PermissionsInfo sm_piSetDeployer =
		new PermissionsInfo
			(CCPermissions.deployerPermissionsName(), CCPermissions.makeSetDeployerPermissions(),
			 "<system>", CCDate.getNullDate(), "", CCDate.getNullDate());
	private static final PermissionsInfo sm_piGlobalTokenRequestor =
		new PermissionsInfo
			(CCPermissions.tokenRequestorPermissionsName(), CCPermissions.makeOperatorTokenRequestorPermissions(),
			 "<system>", CCDate.getNullDate(), "", CCDate.getNullDate());
	private static final PermissionsInfo sm_piGlobalConfigAndStatus =
		new PermissionsInfo
			(CCPermissions.configAndStatusPermissionsName(), CCPermissions.makeOperatorConfigAndStatusPermissions(),
			 "<system>", CCDate.getNullDate(), "", CCDate.getNullDate());
/**	Predefined permissions prefix.</p> */
	public static final String globalPermissionsPrefix() { return ("<global>"); }
/**	Default permissions.</p> */
	public static PermissionsInfo getGlobalDefaultPermissions() { return (sm_piGlobalNone); }
	/**
	 * These getters return shared static instances rather than copies, so changing a returned
	 * object changes it for every caller; clone it first. The global default and the global
	 * no-permissions getters return the same object.
	 */
	public static PermissionsInfo getGroupDefaultPermissions() { return (sm_piGroupNone); }
	public static PermissionsInfo getSetDefaultPermissions() { return (sm_piSetNone); }
/**	No permissions.</p> */
	public static PermissionsInfo getGlobalNoPermissions() { return (sm_piGlobalNone); }
	public static PermissionsInfo getGroupNoPermissions() { return (sm_piGroupNone); }
	public static PermissionsInfo getSetNoPermissions() { return (sm_piSetNone); }
/**	Read-only permissions.</p> */
	public static PermissionsInfo getGlobalReadOnlyPermissions() { return (sm_piGlobalReadOnly); }
	public static PermissionsInfo getGroupReadOnlyPermissions() { return (sm_piGroupReadOnly); }
/**	All permissions.</p> */
	public static PermissionsInfo getGlobalAllPermissions() { return (sm_piGlobalAll); }
	public static PermissionsInfo getGroupAllPermissions() { return (sm_piGroupAll); }
	public static PermissionsInfo getSetAllPermissions() { return (sm_piSetAll); }
/**	CRYPTODeployer permissions.</p> */
	public static PermissionsInfo getGlobalCRYPTODeployPermissions() { return (sm_piGlobalCRYPTODeploy); }
/**	Approver permissions.</p> */
	public static PermissionsInfo getGlobalApproverPermissions() { return (sm_piGlobalApprover); }
	public static PermissionsInfo getSetApproverPermissions() { return (sm_piSetApprover); }
	public static PermissionsInfo getSetSoleApproverPermissions() { return (sm_piSetSoleApprover); }
/**	Deployer permissions.</p> */
	public static PermissionsInfo getGlobalDeployerPermissions() { return (sm_piGlobalDeployer); }
	public static PermissionsInfo getSetDeployerPermissions() { return (sm_piSetDeployer); }
/**	Token requestor permissions.</p> */
	public static PermissionsInfo getGlobalTokenRequestorPermissions() { return (sm_piGlobalTokenRequestor); }
/**	Configuration and status permissions.</p> */
	public static PermissionsInfo getGlobalConfigAndStatusPermissions() { return (sm_piGlobalConfigAndStatus); }

/** Constructors. */
/**	Constructs a PermissionsInfo object.<p>
	Creates a not present PermissionsInfo object.</p> */
	public PermissionsInfo() { super (InfoBase.INFO_PERMISSIONS); setNotPresent(); }
/**	Constructs a PermissionsInfo object.<p>
	Creates a not present or an empty PermissionsInfo object as specified in setValues.</p>
	@param setValues Indicates whether to set not present or default values.
	@see com.drarinor.cryptoadmin.appserver.mgtapi.PermissionsInfo#setNotPresentValues setNotPresentValues
	@see com.drarinor.cryptoadmin.appserver.mgtapi.PermissionsInfo#setDefaultValues setDefaultValues */
	public PermissionsInfo(int setValues) { super (InfoBase.INFO_PERMISSIONS);
		// Any value other than -1, including setDefaultGroupValues(), gives the name "" and
		// operator no-permissions. The creation and modification fields stay null, so isComplete()
		// returns false until they are set.
		if (setValues == setNotPresentValues()) { setNotPresent(); } else { setDefaults(); } }
/**	Constructs a PermissionsInfo object.<p>
	Creates a PermissionsInfo object with the specified permissions identifier and
	bit positions.</p>
	@param permissionsName Permissions name.
	@param permissions Permissions. */
	public PermissionsInfo(String permissionsName, CCPermissions permissions)
		{ super (InfoBase.INFO_PERMISSIONS, permissions);
			// Dates default to CCDate.getNullDate() and names to "", not null, so an object built
			// here passes isComplete() if the name and permissions are non-null.
			setPermissionsName (permissionsName);
			setCreatedBy (defaultCreatedBy());
			setCreatedDate (defaultCreatedDate());
				setModifiedBy (defaultModifiedBy());
				setModifiedDate (defaultModifiedDate()); }
	/**	Constructs a PermissionsInfo object.<p>
		Creates a PermissionsInfo with the specified permissions name, bit positions and created by.</p>
		@param permissionsName Permissions name.
		@param permissions The permissions object associated with this object.
		@param createdBy Created by. */
		public PermissionsInfo(String permissionsName, CCPermissions permissions, String createdBy)
			{ super (InfoBase.INFO_PERMISSIONS, permissions);
				setPermissionsName (permissionsName);
				setCreatedBy (createdBy);
				setCreatedDate (defaultCreatedDate());
					setModifiedBy (defaultModifiedBy());
					setModifiedDate (defaultModifiedDate()); }
/**	Constructs a PermissionsInfo object.<p>
	Creates a PermissionsInfo with the specified
	permissions identifier, permissions, creation date,
	creation DN, modification time, and modification DN.</p>
	@param permissionsName Permissions name.
	@param permissions Permissions.
	@param createdBy Permissions creation DN.
	@param createdDate Permissions creation date/time.
	@param modifiedBy Permissions modification DN.
	@param modifiedDate Permissions modification date/time. */
	public PermissionsInfo(String permissionsName, CCPermissions permissions,
							 String createdBy, CCDate createdDate, String modifiedBy, CCDate modifiedDate)
		{ super (InfoBase.INFO_PERMISSIONS, permissions);
			setPermissionsName (permissionsName);
			setCreatedBy (createdBy);
			setCreatedDate (createdDate);
				setModifiedBy (modifiedBy);
				setModifiedDate (modifiedDate); }
/**	Constructs a PermissionsInfo object.<p>
	Creates a PermissionsInfo with the specified PermissionsInfo object.</p>
	@param permissionsInfo The PermissionsInfo object to clone. */
	public PermissionsInfo(PermissionsInfo permissionsInfo)
		{ super (InfoBase.INFO_PERMISSIONS, permissionsInfo.getPermissions());
			// Strings and CCDate objects are shared with the source by reference, not duplicated,
			// so changing a date in place affects both objects.
			setPermissionsName (permissionsInfo.getPermissionsName());
			setCreatedBy (permissionsInfo.getCreatedBy());
			setCreatedDate (permissionsInfo.getCreatedDate());
				setModifiedBy (permissionsInfo.getModifiedBy());
				setModifiedDate (permissionsInfo.getModifiedDate()); }
/**	Constructs a PermissionsInfo object.<p>
	Creates a default PermissionsInfo object.</p> */
	protected PermissionsInfo(int fieldCount, int setValues) { super (fieldCount);
		// Subclasses call these protected constructors to pass their own field count in place of
		// 9.
		if (setValues == setNotPresentValues()) { setNotPresent(); } else { setDefaults(); } }
/**	Constructs a PermissionsInfo object.<p>
	Creates a PermissionsInfo object cloned from another
	PermissionsInfo object.</p> */
	protected PermissionsInfo(int fieldCount, PermissionsInfo permissionsInfo)
		{ super (fieldCount, permissionsInfo.getPermissions());
			setPermissionsName (permissionsInfo.getPermissionsName());
			setCreatedBy (permissionsInfo.getCreatedBy());
			setCreatedDate (permissionsInfo.getCreatedDate());
				setModifiedBy (permissionsInfo.getModifiedBy());
				setModifiedDate (permissionsInfo.getModifiedDate()); }

/**	Sets this object from the specified permissions information object.<p>
	Copies the fields of the specified permissions information object.</p>
	@param infoBase This object to copy. */
	public void setInfo (InfoBase infoBase) {
		// The argument must be a PermissionsInfo or a subclass of it; any other InfoBase throws
		// ClassCastException.
		PermissionsInfo permissionsInfo = (PermissionsInfo) (infoBase);
		setPermissions (permissionsInfo.getPermissions());
		setPermissionsName (permissionsInfo.getPermissionsName());
		setCreatedBy (permissionsInfo.getCreatedBy());
		setCreatedDate (permissionsInfo.getCreatedDate());
		setModifiedBy (permissionsInfo.getModifiedBy());
		setModifiedDate (permissionsInfo.getModifiedDate()); }
/**	Sets this object permissions identifier and permissions to indicate not present.<p>
	Sets this object permissions identifier to the not present value and sets
	this object permissions to no permissions.</p> */
	public void setNotPresent() { m_strPermissionsName = notPresentPermissionsName();
		// Only the name and permissions are reset. The creation and modification fields keep their
		// current values. Permissions are always operator no-permissions, whatever the type was
		// before.
		setPermissions (CCPermissions.getOperatorNoPermissions()); }
/**	Sets this object permissions identifier and permissions to default values.<p>
	Sets this object permissions identifier to the default value and sets
	this object permissions to no permissions.</p> */
	public void setDefaults() { m_strPermissionsName = defaultPermissionsName();
		// As in setNotPresent, only the name and permissions change, and the type becomes operator
		// no-permissions.
		setPermissions (CCPermissions.getOperatorNoPermissions()); }
/**	Indicates whether this object has been initialized.<p>
	Checks the name, creation and modification fields for not present.</p>
	@return 'true' when this object is initialized, 'false' otherwise. */
	public boolean isComplete() 
		{ return ((m_strPermissionsName != notPresentPermissionsName()) &&
							(m_strCreatedBy != notPresentCreatedBy()) &&
							(m_ccdtCreatedDate != notPresentCreatedDate()) &&
							(m_strModifiedBy != notPresentModifiedBy()) &&
							(m_ccdtModifiedDate != notPresentModifiedDate())); }

/**	Indicates whether the specified object equals this permissions information.<p>
	Compares the permissions name, creation and modification fields.</p>
	@param other The object being compared.
	@return 'true' if the specified object is equal, 'false' otherwise. */
	public boolean equals(Object other) {
		// This check also makes a null argument return false.
		if (!(other instanceof PermissionsInfo)) { return (false); }
		PermissionsInfo otherInfo = (PermissionsInfo) (other);
		// The permissions bits are not compared, so two objects with the same name and audit
		// fields are equal even if their permissions differ. Two null fields compare as equal, as
		// in a not-present object.
		return ((same (getPermissionsName(), otherInfo.getPermissionsName())) &&
						(same (getCreatedBy(), otherInfo.getCreatedBy())) &&
						(same (getCreatedDate(), otherInfo.getCreatedDate())) &&
						(same (getModifiedBy(), otherInfo.getModifiedBy())) &&
						(same (getModifiedDate(), otherInfo.getModifiedDate()))); }
	private static boolean same(Object a, Object b) { return ((a == null) ? (b == null) : a.equals (b)); }
/**	Returns a hash code consistent with equals.<p>
	Combines the permissions name, created by and modified by fields.</p>
	@return The hash code. */
	public int hashCode() {
		int hash = (getPermissionsName() == null) ? 0 : getPermissionsName().hashCode();
		hash = (31 * hash) + ((getCreatedBy() == null) ? 0 : getCreatedBy().hashCode());
		hash = (31 * hash) + ((getModifiedBy() == null) ? 0 : getModifiedBy().hashCode());
		return (hash); }

/**	Gets the permissions identifier.<p>
	Returns the permissions identifier.</p>
	@return The permissions identifier. */
	public String getPermissionsName() { return (m_strPermissionsName); }
	public String getCreatedBy() { return (m_strCreatedBy); }
	public CCDate getCreatedDate() { return (m_ccdtCreatedDate); }
	public String getModifiedBy() { return (m_strModifiedBy); }
	public CCDate getModifiedDate() { return (m_ccdtModifiedDate); }
/**	Gets permissions group type.<p>
	Returns the permissions group type.</p>
	@return The permissions group type. */
	public byte getType() { return (getPermissions().getType()); }
/**	Returns whether the permissions is for global permissions type.<p>
	@return 'true' when the permissions group type is global, 'false' otherwise. */
	public boolean isGlobal() { return (getPermissions().isGlobal()); }
/**	Returns whether the permissions is for group permissions type.<p>
	@return 'true' when the permissions group type is group, 'false' otherwise. */
	public boolean isGroup() { return (getPermissions().isGroup()); }
/**	Returns whether the permissions is for set permissions type.<p>
	@return 'true' when the permissions group type is set, 'false' otherwise. */
	public boolean isSet() { return (getPermissions().isSet()); }
/**	Returns whether the permissions is for inherited permissions type.<p>
	@return 'true' when the permissions are inherited, 'false' otherwise. */
	public boolean isInherited() { return (getPermissions().isInherited()); }

/** Sets permissions information. */
/**	Sets privileges identifier.<p>
	Sets privileges identifier to the specified permissions identifier.</p>
	@param permissionsName Permissions identifier. */
	public void setPermissionsName(String permissionsName) { m_strPermissionsName = permissionsName; }
	public void setCreatedBy(String createdBy) { m_strCreatedBy = createdBy; }
	public void setCreatedDate(CCDate createdDate) { m_ccdtCreatedDate = createdDate; }
	public void setModifiedBy(String modifiedBy) { m_strModifiedBy = modifiedBy; }
	public void setModifiedDate(CCDate modifiedDate) { m_ccdtModifiedDate = modifiedDate; }

/**	Indicates whether this permissions is a subset of another permissions.<p>
	Checks whether this permissions is a subset of the specified permissions.</p>
	@param permissionsInfo Permissions to check for subset property.
	@return 'true' when this permissions is a subset, 'false' otherwise. */
	public boolean isSubSetOf(PermissionsInfo permissionsInfo) throws CCPermissionException { return (getPermissions().isSubSetOf (permissionsInfo.getPermissions())); }
/**	Indicates whether this permissions is a superset of another permissions.<p>
	Checks whether this permissions is a superset of the specified permissions.</p>
	@param permissionsInfo Permissions to check for superset property.
	@return 'true' when this permissions is a superset, 'false' otherwise. */
	public boolean isSuperSetOf(PermissionsInfo permissionsInfo) throws CCPermissionException { return (getPermissions().isSuperSetOf (permissionsInfo.getPermissions())); }
/** Computes a SHA-1 control value over this object's fields; empty when SHA-1 is unavailable. */
	public String getControl() {
		try {
			// The order of these updates defines the control value. Reordering or adding fields
			// changes every computed value, so stored controls would no longer pass
			// checkControl().
			CCMessageDigest md = CCMessageDigest.getInstance ("SHA-1");
			md.update (getPermissionsName());
			// Hashing the permission bytes means a change to the permissions alters the control
			// value, even though equals() ignores them.
			md.update (getPermissions().getBytes());
			md.update (getCreatedBy());
			md.update (getCreatedDate());
			md.update (getModifiedBy());
			// The digest is finished by feeding in the modification date as the last field.
			return (byteToString(md.digest (getModifiedDate())));
		}
		catch (CCNoSuchAlgorithmException ex) {
			System.out.println ("SHA-1 Message Digest mot available.");
		}
		// Reached only when SHA-1 is unavailable; callers get "" in place of a digest.
		return ("");
	}
/** Checks the specified control value against the one computed for this object. */
	public boolean checkControl (String strControl) {
		// strControl must be non-null. When SHA-1 is unavailable, getControl() returns "", so only
		// "" matches.
		return (strControl.equals (getControl())); }
/**	Gets the subject identifying name for this object.<p>
	Generates and returns a identifying name for this object.</p>
	@return The identifying name. */
	public String getIdentifyingName() {
		// The name and the numeric type are joined with a colon; for example, name "abc" with type
		// 2 gives "abc:2". The byte type is widened to int, so a negative type prints with its
		// minus sign. Two objects with the same name and type get the same identifying name.
		return (new StringBuffer().append (getPermissionsName()).
						append (':').append (Integer.toString (getType())).toString()); }
/**	Gets the distinguished name for this object.<p>
	Generates and returns a distinguished name for this object.</p>
	@return The distinguished name. */
	public Vector getDN() {
		// This always builds four components in a fixed order, with the identifying name last.
		// Objects that share a name and type therefore share a DN.
		Vector dn = new Vector (4);
		dn.add ("CRYPTOAdmin");
		dn.add ("templates");
		dn.add ("permissions");
		dn.add (getIdentifyingName());
		return (dn); }
/**	Makes a copy of the this object.<p>
	Returns the new permissions.</p>
	@return The new permissions. */
	public Object clone() { return (new PermissionsInfo (this)); } }
