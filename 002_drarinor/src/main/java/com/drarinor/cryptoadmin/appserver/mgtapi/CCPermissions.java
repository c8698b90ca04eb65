package com.drarinor.cryptoadmin.appserver.mgtapi;

import com.drarinor.utilities.CCMessageDigest;
import com.drarinor.utilities.CCNoSuchAlgorithmException;
import com.drarinor.utilities.CCUmiBase;
import com.drarinor.utilities.CCUniqueMsgId;

import java.io.Serializable;
import java.util.Arrays;

/**
 * One permission set, held as a fixed array of ArraySize bytes. Byte 0 is the header, holding the
 * set type and the inherited bit. Slots 1..126 each hold one permission, indexed by OPOP_, GPOP_
 * or SPOP_ constants according to the set type. The array is the only instance field, and it is
 * what gets serialized.
 */
public class CCPermissions implements Serializable {
	/**
	 * Changing this value stops previously serialized CCPermissions objects from deserializing.
	 */
	static final long serialVersionUID = -6043988923248598483L;

    /**
     * Holds all permissions.
     */
    private byte[] m_byPermissions;

    /** 
     * Define the names of all permanent permissions.
     */
    private static final String[] sm_strPermanentPermissions =
	{ allPermissionsName(), readOnlyPermissionsName(),
      noPermissionsName(), cryptoDeployPermissionsName(),
      tokenRequestorPermissionsName(),
	  approverPermissionsName(), soleApproverPermissionsName(), 
	  deployerPermissionsName(),
	  configAndStatusPermissionsName() };

    /**
     * The size of a permission set array.
     */
    public static final int ArraySize = 127;

    /**
     * Byte masks for the first byte of the array.
     * Bit masks for permissions (first byte).
     */
    public static final int P_Global = 0x00;
    public static final int P_Group = 0x01;
    public static final int P_Set = 0x02;
    /**
     * Byte 0 layout: bits 0-1 hold the set type (P_Global, P_Group or P_Set), and bit 7 marks a
     * set inherited from a parent group. For example, 0x81 is an inherited group set.
     */
    public static final int P_Inherited = 0x80;
    /**
     * getType, isGlobal, isGroup, isSet and the comparison methods all mask with this, so the
     * inherited bit never affects the type.
     */
    public static final int P_TypeMask = 0x03;

    /**
     * Values for permission types (all following bytes).
     */
    public static final int PT_Reserved = 0x00;
    public static final int PT_Operation = 0x01;
    /**
     * Each slot byte from 1 to 126 packs three fields: bits 0-1 are the type, bits 2-3 the
     * inheritance and bits 4-7 the flags. For example, PT_Operation | PI_Inheritable |
     * PF_Permitted = 0x01 | 0x04 | 0x10 = 0x15. A slot of type PT_Reserved is inactive and reads
     * back as 0 from getPermission.
     */
    public static final int PT_FieldAccess = 0x02;
    /**
     * Mask for the permission type.
     */
    public static final int PT_TypeMask = 0x03;

    /**
     * Values for permission inheritance types (all following bytes).
     */
    public static final int PI_NotInheritable = 0x00;
    public static final int PI_Inheritable = 0x04;
    public static final int PI_ChildOnly = 0x08;
    /**
     * The value 0x0C is accepted by setInheritanceType, but none of isNotInheritable,
     * isInheritable or isChildOnly matches it.
     */
    public static final int PI_InheritanceMask = 0x0C;

    /**
     * Values used by getOperationInheritanceType and
     * setOperationInheritanceType.
     */
    public static final int PI_ENABLED_THIS = 0xF8;

    /**
     * These values are codes, not bit fields. They are exchanged only through
     * getOperationInheritanceType and setOperationInheritanceType, and setInheritanceType rejects
     * them.
     */
    public static final int PI_ENABLED_THIS_AND_CHILDREN = 0xF9;

    public static final int PI_ENABLED_CHILDREN_ONLY = 0xFA;

    public static final int PI_DISABLED = 0xFB;

    /**
     * Values for the permission flags for Operations (all following bytes).
     */
    public static final int PF_NotPermitted = 0x00;
    /**
     * For operations, isSuperSetOf and isSubSetOf test only this bit.
     */
    public static final int PF_Permitted = 0x10;

    /**
     * Values for the permission flags for Field Access (all following bytes).
     */
    public static final int PF_NoAccess = 0x00;
    public static final int PF_ReadAccess = 0x10;
    public static final int PF_WriteReadAccess = 0x20;
    /**
     * Field access levels use the same bits 4-7 as the operation flag, and PF_ReadAccess has the
     * same value as PF_Permitted. Comparisons treat the levels as numbers, so 0x30 ranks highest.
     */
    public static final int PF_WriteAccess = 0x30;

    /**
     * Mask for the permission flags.
     */
    public static final int PF_FlagsMask = 0xF0;

    /**
     * Definitions of permissions (corresponding entries in the array).
     * Operator Object Interface Permissions.
     */
    public static final int OPOP_Accept = 0x01;
    /**
     * Slots 1 and 2 are fixed in every default array, including the all-permissions ones: Accept
     * is permitted, and Reject is typed as an operation but off. A lookup that returns OPOP_Accept
     * therefore allows anyone, and one that returns OPOP_Reject allows nobody.
     */
    public static final int OPOP_Reject = 0x02;

    // User's control over the user's own object.
    public static final int OPOP_DeleteSelf = 0x03;

    // User's control over AnnualAccess interface.
    public static final int OPOP_ViewAnnualAccess = 0x04;
    public static final int OPOP_CreateAnnualAccess = 0x05;
    public static final int OPOP_ModifyAnnualAccess = 0x06;
    public static final int OPOP_DeleteAnnualAccess = 0x07;

    // User's control over Configuration interface.
    public static final int OPOP_ViewConfiguration = 0x08;
    public static final int OPOP_CreateConfiguration = 0x09;
    public static final int OPOP_ModifyConfiguration = 0x0A;
    public static final int OPOP_DeleteConfiguration = 0x0B;

    // User's control over License interface.
    public static final int OPOP_ViewLicense = 0x0C;
    public static final int OPOP_InstallLicense = 0x0D;
    public static final int OPOP_DeleteLicense = 0x0E;

    // User's control over operator objects.
    public static final int OPOP_CreateOperator = 0x0F;
    public static final int OPOP_ModifyOperator = 0x10;
    public static final int OPOP_DeleteOperator = 0x11;

	// User's control over Manage interface.
	public static final int OPOP_ViewProperty = 0x12;
	public static final int OPOP_CreateProperty = 0x13;
	public static final int OPOP_ModifyProperty = 0x14;
	public static final int OPOP_DeleteProperty = 0x15;

	// User's control over Status interface.
	public static final int OPOP_ViewStatus = 0x16;
	/**
	 * Create, modify and delete status are switched on only in the configuration-and-status
	 * default. In the other operator defaults these three slots stay reserved.
	 */
	public static final int OPOP_CreateStatus = 0x17;
	public static final int OPOP_ModifyStatus = 0x18;
	public static final int OPOP_DeleteStatus = 0x19;

	// User's control over Token Template interface..
    public static final int OPOP_ViewTokenTemplate = 0x1A;
    public static final int OPOP_CreateTokenTemplate = 0x1B;
    public static final int OPOP_ModifyTokenTemplate = 0x1C;
    public static final int OPOP_DeleteTokenTemplate = 0x1D;

    // User's control over Permissions interface.
    public static final int OPOP_ViewPermissions = 0x1E;
    public static final int OPOP_CreatePermissions = 0x1F;
    public static final int OPOP_RenamePermissions = 0x20;
    public static final int OPOP_DeletePermissions = 0x21;

    // User's control over Weekly Access interface.
    public static final int OPOP_ViewWeeklyAccess = 0x22;
    public static final int OPOP_CreateWeeklyAccess = 0x23;
    public static final int OPOP_ModifyWeeklyAccess = 0x24;
    public static final int OPOP_DeleteWeeklyAccess = 0x25;

    // User's control over the Token operations.
    public static final int OPOP_ViewUnassignedToken = 0x26;
    public static final int OPOP_CreateUnassignedToken = 0x27;
    public static final int OPOP_ImportUnassignedToken = 0x28;
    public static final int OPOP_ModifyUnassignedToken = 0x29;
    public static final int OPOP_DeleteUnassignedToken = 0x2A;

    // User's control over the Server operations.
    public static final int OPOP_ViewCnctdOperators = 0x2B;
    public static final int OPOP_DisconnectOperator = 0x2C;
    public static final int OPOP_StartPtclServer = 0x2D;
    public static final int OPOP_ShutDownPtclServer = 0x2E;

	// User's control over the CRYPTODeploy management interface.
	public static final int OPOP_ViewCRYPTODeploy = 0x2F;
	public static final int OPOP_CreateCRYPTODeploy = 0x30;
	public static final int OPOP_ModifyCRYPTODeploy = 0x31;
	public static final int OPOP_DeleteCRYPTODeploy = 0x32;

    // User's control over the Token requests (CRYPTO-Deploy).
    public static final int OPOP_ViewTokenRequest = 0x33;
    public static final int OPOP_CreateTokenRequest = 0x34;
    public static final int OPOP_ModifyTokenRequest = 0x35;
    public static final int OPOP_DeleteTokenRequest = 0x36;

	/**
	 * This is the highest operator slot filled by the defaults. Every slot index must stay below
	 * ArraySize (127).
	 */
	public static final int OPOP_AllSetPermissions = 0x37;

	// Shares its value with OPOP_DeleteTokenRequest.
	public static final int OPOP_ModifyAuthServiceRequest = 0x36;


    /**
     * Definitions of permissions (corresponding entries in the array).
     * Group Object Interface Permissions.
     */
    public static final int GPOP_Accept = 0x01;
    /**
     * This follows the same Accept/Reject convention as OPOP_Accept and OPOP_Reject; GPOP_Reject
     * is never permitted in any group default.
     */
    public static final int GPOP_Reject = 0x02;

	// Administrator's control over the Token objects.
	public static final int GPOP_ViewToken = 0x03;
	public static final int GPOP_ModifyToken = 0x04;
	public static final int GPOP_DeleteToken = 0x05;
	public static final int GPOP_ApproveToken = 0x06;
	public static final int GPOP_InitToken = 0x07;
	public static final int GPOP_AssignToken = 0x08;
	public static final int GPOP_DeassignToken = 0x09;

	// Administrator's control over the token state.
	public static final int GPOP_EnableToken = 0x0A;
	public static final int GPOP_DisableToken = 0x0B;

	// Administrator's control over the User objects.
	public static final int GPOP_ViewUser = 0x0C;
	public static final int GPOP_CreateUser = 0x0D;
	public static final int GPOP_ModifyUser = 0x0E;
	public static final int GPOP_DeleteUser = 0x0F;

	// Administrator's control over the Group objects.
	public static final int GPOP_ViewGroup = 0x10;
	public static final int GPOP_CreateGroup = 0x11;
	public static final int GPOP_ModifyGroup = 0x12;
	public static final int GPOP_DeleteGroup = 0x13;

	// Administrator's control over templates in the group:
	public static final int GPOP_SelectTokenTemplate = 0x14;

	// Group's control over the CRYPTODeploy database records
	public static final int GPOP_ViewDeploymentEMail = 0x15;
	public static final int GPOP_CreateDeploymentEMail = 0x16;
	public static final int GPOP_ModifyDeploymentEMail = 0x17;
	public static final int GPOP_DeleteDeploymentEMail = 0x18;

	// Group's global control over the Group membership of
	// its operator objects.
	public static final int GPOP_AssignApprovers = 0x19;
	public static final int GPOP_AssignDeployers = 0x1A;

    /**
     * Definitions of permissions (corresponding entries in the array).
     * Operator's Membership Object Interface Permissions.
     */	

	// Permission that determines whether a user is an approver
	// and whether (s)he is the sole approver. 
	public static final int SPOP_Accept = 0x01;
	/**
	 * This follows the same Accept/Reject convention; SPOP_Reject is never permitted in any set
	 * default.
	 */
	public static final int SPOP_Reject = 0x02;
	public static final int SPOP_Approve = 0x03;
	public static final int SPOP_SoleApprover = 0x04;

	// Permission that determines whether a user is a deployer.
	public static final int SPOP_Deploy = 0x05;


	/**
	 * Operator permission names as an array
	 */
    private static String[] sm_strOpPermissionNames =
	{ "",
      "always accepted",
      "always rejected",
      "permission to delete self",
      "permission to view an annualaccess object",
      "permission to create an annualaccess object",
      "permission to modify an annualaccess object",
      "permission to delete an annualaccess object",
      "permission to view a configuration record",
      "permission to create a configuration record",
      "permission to modify a configuration record",
      "permission to delete a configuration record",
      "permission to view a license",
      "permission to install a license",
      "permission to delete a license",
      "permission to create an operator",
      "permission to modify an operator",
      "permission to delete an operator",
	  "permission to view a property",
	  "permission to create a property",
	  "permission to modify a property",
	  "permission to delete a property",
   	  "permission to view a status record",
      "permission to create a status record",
      "permission to modify a status record",
      "permission to delete a status record",
      "permission to view a token template",
      "permission to create a token template",
      "permission to modify a token template",
      "permission to delete a token template",
	  "permission to view permissions",
	  "permission to create permissions",
	  "permission to rename permissions",
	  "permission to delete permissions",
	  "permission to view a weeklyaccess object",
	  "permission to create a weeklyaccess object",
	  "permission to modify a weeklyaccess object",
	  "permission to delete a weeklyaccess object",
	  "permission to view tokens",
	  "permission to create unassigned tokens",
	  "permission to import tokens",
	  "permission to modify unassigned tokens",
	  "permission to delete unassigned tokens",
	  "permission to view connected operators",
	  "permission to disconnect operators",
	  "permission to start a protocol server",
	  "permission to shutdown a protocol server",
	  "permission to read CRYPTODeploy database",
	  "permission to create CRYPTODeploy database",
	  "permission to modify CRYPTODeploy database",
	  "permission to delete CRYPTODeploy database",
	  "permission to read TokenRequest database",
	  "permission to create TokenRequest database",
	  "permission to modify TokenRequest database",
	  "permission to delete TokenRequest database",
      "all set permissions"
    };


	/**
	 * Group permission names as an array
	 */
    private static String[] sm_strGpPermissionNames =
	{ "",
      "always accepted",
      "always rejected",
	  "permission to view tokens",                      //  0x03
      "permission to modify tokens",                    //  0x04
	  "permission to delete tokens",                    //  0x05
	  "permission to approve tokens",                   //  0x06
      "permission to initialize tokens",                //  0x07
      "permission to assign tokens",                    //  0x08
      "permission to deassign tokens",                  //  0x09
      "permission to enable tokens",                    //  0x0A
      "permission to disable tokens",                   //  0x0B
      "permission to view a user",                      //  0x0C
      "permission to create a user",                    //  0x0D
      "permission to modify a user",                    //  0x0E
      "permission to delete a user",                    //  0x0F
      "permission to view a group",                     //  0x10
      "permission to create a group",                   //  0x11
      "permission to modify a group",                   //  0x12
      "permission to delete a group",                   //  0x13
      "permission to select a token template",          //  0x14
      "permission to view deployment information",      //  0x15
      "permission to create deployment information",    //  0x16
      "permission to modify deployment information",    //  0x17
      "permission to delete deployment information",    //  0x18
	  "permission to assign and de-assign approvers",   //  0x19
      "permission to assign and de-assign deployers"    //  0x1A
    };


	/**
	 * Operator membership permission names as an array
	 */
    private static String[] sm_strSpPermissionNames =
	{ "",
      "always accepted",
      "always rejected",
	  "permission for CRYPTODeploy approver",           //  0x03
	  "permission to be the sole approver",             //  0x04
      "permission for CRYPTODeploy deployer"            //  0x05
	};


	// Default permission arrays; the make methods return copies of them.
	private static final byte[] sm_byOperAllPermissions
		= new byte[CCPermissions.ArraySize];
	private static final byte[] sm_byGroupAllPermissions
		= new byte[CCPermissions.ArraySize];
	private static final byte[] sm_bySetAllPermissions
		= new byte[CCPermissions.ArraySize];

	private static final byte[] sm_byOperNoPermissions
		= new byte[CCPermissions.ArraySize];
	private static final byte[] sm_byGroupNoPermissions
		= new byte[CCPermissions.ArraySize];
	private static final byte[] sm_bySetNoPermissions
		= new byte[CCPermissions.ArraySize];
    
	// Used to create various default operators.
	// sm_byOperNoPermissions copied to this:
	private static final byte[] sm_byOperReadOnlyPermissions
		= new byte[CCPermissions.ArraySize];
	// sm_byGroupNoPermissions copied to this:
	private static final byte[] sm_byGroupReadOnlyPermissions
		= new byte[CCPermissions.ArraySize];
	// sm_byOperNoPermissions copied to this:
	private static final byte[] sm_byOperCRYPTODeployPermissions
		= new byte[CCPermissions.ArraySize];
	// sm_byOperNoPermissions copied to this:
	private static final byte[] sm_byOperTokenRequestorPermissions
		= new byte[CCPermissions.ArraySize];
	// sm_byOperNoPermissions copied to this:
	private static final byte[] sm_byOperApproverPermissions
		= new byte[CCPermissions.ArraySize];
	private static final byte[] sm_bySetApproverPermissions
		= new byte[CCPermissions.ArraySize];
	private static final byte[] sm_bySetSoleApproverPermissions
		= new byte[CCPermissions.ArraySize];
	// sm_byOperNoPermissions copied to this:
	private static final byte[] sm_byOperDeployerPermissions
		= new byte[CCPermissions.ArraySize];
	private static final byte[] sm_bySetDeployerPermissions
		= new byte[CCPermissions.ArraySize];
	// sm_byOperNoPermissions copied to this:
	private static final byte[] sm_byOperConfigAndStatusPermissions
		= new byte[CCPermissions.ArraySize];
	// sm_byGroupNoPermissions copied to this:
	private static final byte[] sm_byGroupApproverPermissions
	= new byte[CCPermissions.ArraySize];
	// sm_byGroupNoPermissions copied to this:
	private static final byte[] sm_byGroupDeployerPermissions
		= new byte[CCPermissions.ArraySize];
	// constants as permissions objects:
	private static final CCPermissions sm_prmOperatorAllPermissions;
	private static final CCPermissions sm_prmGroupAllPermissions;
	private static final CCPermissions sm_prmSetAllPermissions;
	private static final CCPermissions sm_prmOperatorNoPermissions;
	private static final CCPermissions sm_prmGroupNoPermissions;
	private static final CCPermissions sm_prmSetNoPermissions;

	private static final CCUmiBase sm_umiBase;


	/**
	 * Permission Exception error codes.
	 */
	private static final String CCMSG_ID_TYPE_ERROR_1 = "001";
	/**
	 * Each code is used by exactly one throw or log site, so a logged message can be traced back
	 * to where it came from.
	 */
	private static final String CCMSG_ID_TYPE_ERROR_2 = "002";
	private static final String CCMSG_ID_TYPE_ERROR_3 = "003";
	private static final String CCMSG_ID_TYPE_ERROR_4 = "004";
	private static final String CCMSG_ID_TYPE_ERROR_5 = "005";
	private static final String CCMSG_ID_TYPE_ERROR_6 = "006";
	private static final String CCMSG_ID_TYPE_ERROR_7 = "007";
	private static final String CCMSG_ID_FLAG_ERROR   = "008";
	private static final String CCMSG_ID_CHANGE_ERROR_1 = "009";
	private static final String CCMSG_ID_CHANGE_ERROR_2 = "010";
	private static final String CCMSG_ID_INVALID_OPERATION_1 = "011";
	private static final String CCMSG_ID_INVALID_OPERATION_2 = "012";
	private static final String CCMSG_ID_INVALID_OPERATION_3 = "013";
	private static final String CCMSG_ID_INVALID_OPERATION_4 = "014";


    /** 
     * Get the name of the permanent permission that
     * gives all permissions.
     */
    public final static String allPermissionsName() {
		return "Super-operator"; }



    /** 
     * Get the name of the permanent permission that
     * gives view access to everything.
     */
    public final static String readOnlyPermissionsName() {
		return "Read-only-operator"; }



    /** 
     * Get the name of the permanent permission that
     * gives no permission.
     */
    public final static String noPermissionsName() {
		return "No-permissions"; }



    /** 
     * Get the name of the permanent permission that
     * gives CRYPTODeploy management permission.
     */
    public final static String cryptoDeployPermissionsName() {
		return "CRYPTO-Deploy-manager"; }



    /** 
     * Get the name of the permanent permission that
     * gives permission to submit CRYPTODeploy token requests.
     */
    public final static String tokenRequestorPermissionsName() {
		return "CRYPTO-Deploy-token-requestor"; }



    /** 
     * Get the name of the permanent permission that
     * gives permission for CRYPTODeploy approver.
     */
    public final static String approverPermissionsName() {
		return "CRYPTO-Deploy-token-approver"; }



    /** 
     * Get the name of the permanent permission that
     * gives permission to be the sole approver.
     */
    public final static String soleApproverPermissionsName() {
		return "CRYPTO-Deploy-token-sole-approver"; }



    /** 
     * Get the name of the permanent permission that
     * gives permission for CRYPTODeploy deployment.
     */
    public final static String deployerPermissionsName() {
		return "CRYPTO-Deploy-token-deployer"; }



    /** 
     * Get the name of the permanent permission that
     * gives access to configuration and status records.
     */
    public final static String configAndStatusPermissionsName() {
		return "Configuration-Status-access"; }



	/**
	 * Get the permission name for any operator permission.
	 *
	 * @param nPermission Integer index of the permission.
	 * @return String containing an equivalent permission name.
	 */
    public static String getOperatorPermissionName(int nPermission)
	{
		// Index 0 is rejected because permission indices start at 1; entry 0 of each name table is
		// only a placeholder. An index past the end of the table returns fixed text instead of
		// throwing.
		if ((nPermission > 0) &&
			(nPermission < sm_strOpPermissionNames.length))
		{
			return sm_strOpPermissionNames[nPermission];
		}

		return "invalid permission index";
	}


	/**
	 * Get the permission name for any group permission.
	 *
	 * @param nPermission Integer index of the permission.
	 * @return String containing an equivalent permission name.
	 */
    public static String getGroupPermissionName(int nPermission)
	{
		// Uses the same index rule as getOperatorPermissionName, applied to the group name table.
		if ((nPermission > 0) &&
			(nPermission < sm_strGpPermissionNames.length))
		{
			return sm_strGpPermissionNames[nPermission];
		}

		return "invalid permission index";
	}


	/**
	 * Get the permission name for any set permission.
	 *
	 * @param nPermission Integer index of the permission.
	 * @return String containing an equivalent permission name.
	 */
    public static String getSetPermissionName(int nPermission)
	{
		// Uses the same index rule as getOperatorPermissionName, applied to the set-membership
		// name table.
		if ((nPermission > 0) &&
			(nPermission < sm_strSpPermissionNames.length))
		{
			return sm_strSpPermissionNames[nPermission];
		}

		return "invalid permission index";
	}


	/**
	 * Check whether the permission name is
	 * one of the permanent permissions.
	 *
	 * @param strPermission A label that possibly
	 * defines a permanent permission, such as those
	 * that start with "No-permissions".
	 *
	 * @return true if permanent, false otherwise.
	 */
    public static boolean isPermanentPermission(String strPermission)
	{
		// This is a case-sensitive prefix match, so a label that starts with a permanent name,
		// such as "Super-operator-2", also counts as permanent. A null label throws
		// NullPointerException.
		for (int ii = 0; ii < sm_strPermanentPermissions.length; ii++) {
			if (strPermission.startsWith(sm_strPermanentPermissions[ii]))
				return true;
		}

		return false;
	}



	/**
	 * Return all operator permissions set as permission object.
	 *
	 * @return CCPermissions object representing all operator permissions.
	 */
	public static CCPermissions getOperatorAllPermissions() {

		// Returns the shared instance, not a copy. It wraps the same static array that
		// makeOperatorAllPermissions copies and that hasAllOperatorPermissions compares against.
		// Changing it through a setter or through getBytes() changes those defaults for the whole
		// process. Use the make method when a set is to be modified.
		return sm_prmOperatorAllPermissions;
	}



	/**
	 * Return all group permissions set as permission objects.
	 *
	 * @return CCPermissions object representing all group permissions.
	 */
	public static CCPermissions getGroupAllPermissions() {

		// This is the shared instance over the static group array; the same no-modification rule
		// as getOperatorAllPermissions applies.
		return sm_prmGroupAllPermissions;
	}



	/**
	 * Return all set membership permissions set as permission objects.
	 *
	 * @return CCPermissions object representing all set membership permissions.
	 */
	public static CCPermissions getSetAllPermissions() {

		// This is the shared instance over the static set-membership array; it must not be
		// modified.
		return sm_prmSetAllPermissions;
	}



	/**
	 * Return no operator permissions set as permission object.
	 *
	 * @return CCPermissions object representing no operator permissions.
	 */
	public static CCPermissions getOperatorNoPermissions() {

		// This is the shared instance that hasNoOperatorPermissions also relies on; it must not be
		// modified.
		return sm_prmOperatorNoPermissions;
	}



	/**
	 * Return no group permissions set as permission objects.
	 *
	 * @return CCPermissions object representing no group permissions.
	 */
	public static CCPermissions getGroupNoPermissions() {

		// This is the shared instance that hasNoGroupPermissions also relies on; it must not be
		// modified.
		return sm_prmGroupNoPermissions;
	}



	/**
	 * Return no set membership permissions set as permission objects.
	 *
	 * @return CCPermissions object representing no set membership permissions.
	 */
	public static CCPermissions getSetNoPermissions() {

		// This is the shared instance that hasNoSetPermissions also relies on; it must not be
		// modified.
		return sm_prmSetNoPermissions;
	}



	/**
	 * Return all operator permission bytes.
	 *
	 * @return CCPermissions containing all operator permission bytes.
	 */
	public static CCPermissions makeOperatorAllPermissions() {

		// Goes through the copying constructor, so the caller may change the result freely without
		// affecting the static default.
		return new CCPermissions(sm_byOperAllPermissions);
	}



	/**
	 * Return all group permission bytes.
	 *
	 * @return CCPermissions containing all group permission bytes.
	 */
	public static CCPermissions makeGroupAllPermissions() {

		return new CCPermissions(sm_byGroupAllPermissions);
	}



	/**
	 * Return all set membership permission bytes.
	 *
	 * @return CCPermissions containing set membership permission bytes.
	 */
	public static CCPermissions makeSetAllPermissions() {

		return new CCPermissions(sm_bySetAllPermissions);
	}



	/**
	 * Return operator permission bytes for a Read-only operator.
	 *
	 * @return CCPermissions containing operator permission bytes.
	 */
	public static CCPermissions makeOperatorReadOnlyPermissions() {

		return new CCPermissions(sm_byOperReadOnlyPermissions);
	}



	/**
	 * Return group permission bytes for all Read-only operator groups.
	 *
	 * @return CCPermissions containing group permission bytes.
	 */
	public static CCPermissions makeGroupReadOnlyPermissions() {

		return new CCPermissions(sm_byGroupReadOnlyPermissions);
	}



	/**
	 * Return operator permission bytes for a No-permissions operator.
	 *
	 * @return CCPermissions containing operator permission bytes.
	 */
	public static CCPermissions makeOperatorNoPermissions() {

		return new CCPermissions(sm_byOperNoPermissions);
	}



	/**
	 * Return group permission bytes with no permissions.
	 *
	 * @return CCPermissions containing group permission bytes.
	 */
	public static CCPermissions makeGroupNoPermissions() {

		return new CCPermissions(sm_byGroupNoPermissions);
	}



	/**
	 * Return set membership permission bytes with no permissions.
	 *
	 * @return CCPermissions containing set membership permission bytes.
	 */
	public static CCPermissions makeSetNoPermissions() {

		return new CCPermissions(sm_bySetNoPermissions);
	}



	/**
	 * Return group CRYPTODeploy approver permission bytes.
	 *
	 * @return CCPermissions containing group CRYPTODeploy approver permission bytes.
	 */
	public static CCPermissions makeGroupApproverPermissions() {

		return new CCPermissions(sm_byGroupApproverPermissions);
	}



	/**
	 * Return set membership of group of CRYPTODeploy approver permission bytes.
	 *
	 * @return CCPermissions containing set membership of group of
	 *                CRYPTODeploy approver permission bytes.
	 */
	public static CCPermissions makeSetApproverPermissions() {

		return new CCPermissions(sm_bySetApproverPermissions);
	}



	/**
	 * Return set membership of group of SOLE CRYPTODeploy approver
	 * permission bytes.
	 *
	 * @return CCPermissions containing set membership of group of
	 *                SOLE CRYPTODeploy approver permission bytes.
	 */
	public static CCPermissions makeSetSoleApproverPermissions() {

		return new CCPermissions(sm_bySetSoleApproverPermissions);
	}



	/**
	 * Return group CRYPTODeploy deployer permission bytes.
	 *
	 * @return CCPermissions containing group CRYPTODeploy deployer permission bytes.
	 */
	public static CCPermissions makeGroupDeployerPermissions() {

		return new CCPermissions(sm_byGroupDeployerPermissions);
	}



	/**
	 * Return set membership of group of CRYPTODeploy deployer permission bytes.
	 *
	 * @return CCPermissions containing set membership of group of
	 *                CRYPTODeploy deployer permission bytes.
	 */
	public static CCPermissions makeSetDeployerPermissions() {

		return new CCPermissions(sm_bySetDeployerPermissions);
	}



	/**
	 * Return permission bytes for a permissions operator
	 * that manages CRYPTODeploy.
	 *
	 * @return CCPermissions containing operator permission bytes.
	 */
	public static CCPermissions makeOperatorCRYPTODeployPermissions() {

		return new CCPermissions(sm_byOperCRYPTODeployPermissions);
	}



	/**
	 * Return permission bytes for a CRYPTODeploy token requestor.
	 *
	 * @return CCPermissions containing operator permission bytes.
	 */
	public static CCPermissions makeOperatorTokenRequestorPermissions() {

		return new CCPermissions(sm_byOperTokenRequestorPermissions);
	}



	/**
	 * Return permission bytes for a CRYPTODeploy approver.
	 *
	 * @return CCPermissions containing operator permission bytes.
	 */
	public static CCPermissions makeOperatorApproverPermissions() {

		return new CCPermissions(sm_byOperApproverPermissions);
	}



	/**
	 * Return permission bytes for a CRYPTODeploy deployer.
	 *
	 * @return CCPermissions containing operator permission bytes.
	 */
	public static CCPermissions makeOperatorDeployerPermissions() {

		return new CCPermissions(sm_byOperDeployerPermissions);
	}



	/**
	 * Return permission bytes for a configuration and status access.
	 *
	 * @return CCPermissions containing operator permission bytes.
	 */
	public static CCPermissions makeOperatorConfigAndStatusPermissions() {

		return new CCPermissions(sm_byOperConfigAndStatusPermissions);
	}



	/**
	 * Create new permissions set, sets permissions to no access.
	 */
	public CCPermissions() {

		// Defaults to a global operator set in which OPOP_Accept is permitted and the other listed
		// operator slots are typed as operations but switched off.
		this(sm_byOperNoPermissions);
	}



	/**
	 * Create new permissions set based on the type, sets
	 * permissions to no-access. P_Set is used if any other
	 * byte is provided.
	 *
	 * @param Type Type of the set to be created (can be
	 * P_Global, P_Group, or P_Set).
	 */
	public CCPermissions(byte Type) {

		// Any type byte other than P_Global or P_Group produces a set-membership default. This
		// includes a byte with P_Inherited set, such as (byte)0x81.
		this((Type == (byte)P_Global)
			  ? sm_byOperNoPermissions
			  : ((Type == (byte)P_Group)
				  ? sm_byGroupNoPermissions
				  : sm_bySetNoPermissions));
	}



	/**
	 * Wrap an existing permissions array without copying it.
	 *
	 * @param byPermissions Permissions array to be used directly.
	 * @param nBogus Unused; only distinguishes this constructor.
	 */
	private CCPermissions(byte[] byPermissions, int nBogus) {

		// Stores the given array itself, so the object and the array change together. Only the
		// static block uses this constructor, to build the shared default objects. The int
		// argument only selects this overload.
		m_byPermissions = byPermissions;
	}



	/**
	 * Create new permissions object from an existing permissions array.
	 *
	 * @param byPermissions Permissions set to be copied from.
	 */
	public CCPermissions(byte[] byPermissions) {

		// Always allocates its own ArraySize array, so the caller keeps ownership of the one
		// passed in. Input longer than 127 bytes is cut off. With shorter input, the remaining
		// slots stay 0, which means reserved. An empty array gives a global set with every slot
		// reserved, and null throws NullPointerException at the length check.
		int nSupplied = 0;
		int nLeftOver = 0;

		m_byPermissions = new byte[CCPermissions.ArraySize];
		nSupplied = (byPermissions.length > CCPermissions.ArraySize)
				  ? CCPermissions.ArraySize
				  : byPermissions.length;
		nLeftOver = CCPermissions.ArraySize - nSupplied;

		System.arraycopy(byPermissions, 0, m_byPermissions, 0, nSupplied);
		if (nLeftOver > 0)
			Arrays.fill(m_byPermissions, nSupplied, CCPermissions.ArraySize,
						(byte) 0);
	}



	/**
	 * Create new permissions object from other permissions object.
	 *
	 * @param prm Other permissions object to be cloned.
	 */
	public CCPermissions(CCPermissions prm) {

		// this() only allocates the array. All 127 bytes are then overwritten from prm, so prm's
		// type and inherited bit are copied as well. prm's array must be at least ArraySize long,
		// which every constructor here ensures.
		this();
		System.arraycopy(prm.m_byPermissions, 0,
						 m_byPermissions, 0, CCPermissions.ArraySize);
	}



	/**
	 * Return byte array containing permissions.
	 *
	 * @return The array containing the permissions set.
	 */
	public byte[] getBytes() { return m_byPermissions; }



	/**
	 * Return the type of the set (can be P_Global,
	 * P_Group, or P_Set) by only returning the first
	 * two bits.
	 *
	 * @return The type of the set.
	 */
	public byte getType() {
		// The inherited bit is masked off, so an inherited group header of 0x81 still returns
		// P_Group.
		return (byte)(m_byPermissions[0] & P_TypeMask); }



	/**
	 * Return whether the permission set is global or not.
	 *
	 * @return true for global permission set, false otherwise.
	 */
	public boolean isGlobal() {
		return ((m_byPermissions[0] & P_TypeMask) == P_Global); }



	/**
	 * Return whether the permission set is a group or not.
	 *
	 * @return true for group permission set, false otherwise.
	 */
	public boolean isGroup() {
		return ((m_byPermissions[0] & P_TypeMask) == P_Group); }



	/**
	 * Return whether the permission set is a set membership or not.
	 *
	 * @return true for set membership permission set, false otherwise.
	 */
	public boolean isSet() {
		return ((m_byPermissions[0] & P_TypeMask) == P_Set); }



	/**
	 * Return whether the permission set is inherited from
	 * the parent groups or not.
	 *
	 * @return true if inherited permission set, false otherwise
	 * (inheritance through the set membership does not count
	 * as a permission set inheritance).
	 */
	public boolean isInherited() {
		// The byte is sign-extended, but the mask keeps only bit 7, so headers 0x80 and 0x81 both
		// report true.
		return ((m_byPermissions[0] & P_Inherited) == P_Inherited); }



	/**
	 * Return the permission specified.
	 *
	 * @param nPermission Index of the permission
	 *
	 * @return The permission byte, or zero (no permission) will
	 * be returned if the nPermission was invalid or the
	 * specified permission is not active (its permission type
	 * is PT_Reserved).
	 */
	public byte getPermission(int nPermission) {

		byte PermissionByte;

		PermissionByte = (byte)0;
		// Returns 0 for slot 0, for indices outside 1..126 and for reserved slots. Every per-index
		// query below therefore treats those as absent instead of throwing. The header in slot 0
		// is never returned.
		if ((nPermission > 0) &&
			(nPermission < CCPermissions.ArraySize) &&
			((m_byPermissions[nPermission] & PT_TypeMask) != PT_Reserved))
		{
			PermissionByte = m_byPermissions[nPermission];
		}

		return PermissionByte;
	}



	/**
	 * Return the permission type of a permission byte (can be PT_Operation
	 * or PT_FieldAccess).
	 *
	 * @param byPermission Permission byte
	 *
	 * @return Permission type (can be PT_Operation, PT_FieldAccess, or
	 * zero (if no permission applies.
	 */
	public static byte getPermissionType(byte byPermission) {

		return (byte)(byPermission & PT_TypeMask); }



	/**
	 * Return the permission type of a permission
	 * specified (can be PT_Operation or PT_FieldAccess).
	 *
	 * @param nPermission Index of the permission
	 *
	 * @return Permission type (can be PT_Operation, PT_FieldAccess, or
	 * zero (if no permission applies.
	 */
	public byte getPermissionType(int nPermission) {

		return getPermissionType(getPermission(nPermission)); }



	/**
	 * Return whether a permission byte is active.
	 *
	 * @param byPermission A Permission byte
	 *
	 * @return true if the permission applies, false otherwise.
	 */
	public static boolean isActive(byte byPermission) {

		// Types 1, 2 and 3 all count as active; only PT_Reserved (0) does not.
		return getPermissionType(byPermission) != PT_Reserved; }



	/**
	 * Return whether a permission is active.
	 *
	 * @param nPermission Index of the permission
	 *
	 * @return true if the permission applies, false otherwise.
	 */
	public boolean isActive(int nPermission) {

		return isActive(getPermissionType(nPermission)); }



	/**
	 * Return whether a permission byte is an operation.
	 *
	 * @param byPermission A Permission byte
	 *
	 * @return true if the permission is an operation, false otherwise.
	 */
	public static boolean isOperation(byte byPermission) {

		return (getPermissionType(byPermission) == PT_Operation); }



	/**
	 * Return whether a permission is an operation.
	 *
	 * @param nPermission Index of the permission
	 *
	 * @return true if the permission is an operation, false otherwise.
	 */
	public boolean isOperation(int nPermission) {

		return isOperation(getPermissionType(nPermission)); }



	/**
	 * Return whether a permission byte is a field access.
	 *
	 * @param byPermission A Permission byte
	 *
	 * @return true if the permission is field access, false otherwise.
	 */
	public static boolean isFieldAccess(byte byPermission) {

		return (getPermissionType(byPermission) == PT_FieldAccess); }



	/**
	 * Return whether a permission is a field access.
	 *
	 * @param nPermission Index of the permission
	 *
	 * @return true if the permission is field access, false otherwise.
	 */
	public boolean isFieldAccess(int nPermission) {

		return isFieldAccess(getPermissionType(nPermission)); }



	/**
	 * Return the permission inheritance type of a permission byte
	 * (can be PI_NotInheritable, PI_Inheritable, PI_ChildOnly).
	 *
	 * @param byPermission Permission byte
	 *
	 * @return Permission inheritance type
	 */
	public static byte getInheritanceType(byte byPermission) {

		// The result is always one of 0x00, 0x04, 0x08 or 0x0C.
		return (byte)(byPermission & PI_InheritanceMask); }



	/**
	 * Return the permission inheritance type of a permission
	 * (can be PI_NotInheritable, PI_Inheritable, PI_ChildOnly).
	 *
	 * @param nPermission Index of the permission
	 *
	 * @return Permission inheritance type
	 */
	public byte getInheritanceType(int nPermission) {

		return getInheritanceType(getPermission(nPermission)); }



	/** 
	 * Get one-byte permission inheritance type to interact with
	 * former ability to use one byte for both permission and
	 * inheritance.
	 */
	public int getOperationInheritanceType(int nPermission)
		throws CCPermissionException
	{
		// Folds the flag and inheritance bits of one operation into a single PI_ENABLED_* or
		// PI_DISABLED code. Reserved slots, out-of-range indices and field-access slots throw,
		// because getPermission returns 0 for the first two.
		byte byPermission;
		byte byType;
		byte byFlags;

		byPermission = getPermission(nPermission);
		if (!isOperation(byPermission))
		{
			throw (new CCPermissionException
				   (new CCUniqueMsgId(sm_umiBase, CCMSG_ID_TYPE_ERROR_1),
					"Permission " + nPermission +
					" is not an operation."));
		}

		byType = getInheritanceType(byPermission);
		byFlags = getPermissionFlags(byPermission);
		switch (byType) {
		case PI_NotInheritable:
			return ((byFlags == PF_Permitted)
					? PI_ENABLED_THIS
					: PI_DISABLED);
		case PI_Inheritable:
			return ((byFlags == PF_Permitted)
					? PI_ENABLED_THIS_AND_CHILDREN
					: PI_DISABLED);
		// A child-only entry reports enabled-for-children whatever its flag, so 0x09 and 0x19 both
		// give PI_ENABLED_CHILDREN_ONLY.
		case PI_ChildOnly:
			return PI_ENABLED_CHILDREN_ONLY;
		}
		// Reached only when both inheritance bits are set (0x0C).
		throw (new CCPermissionException
			   (new CCUniqueMsgId(sm_umiBase, CCMSG_ID_TYPE_ERROR_2),
				"Invalid inheritance flag (" + byType +
				") for permission " + nPermission + "."));
	}



	/**
	 * Return whether the permission byte defines a permission
	 * that is not inheritable.
	 *
	 * @param byPermission Permission byte
	 *
	 * @return true for non-inheritable permission byte, false otherwise.
	 */
	public static boolean isNotInheritable(byte byPermission) {

		return (getInheritanceType(byPermission) == PI_NotInheritable); }



	/**
	 * Return whether a permission is not inheritable.
	 *
	 * @param nPermission Index of the permission
	 *
	 * @return true for non-inheritable permission, false otherwise.
	 */
	public boolean isNotInheritable(int nPermission) {

		return isNotInheritable(getInheritanceType(nPermission)); }



	/**
	 * Return whether the permission byte defines a permission
	 * that is inheritable.
	 *
	 * @param byPermission Permission byte
	 *
	 * @return true for inheritable permission byte, false otherwise.
	 */
	public static boolean isInheritable(byte byPermission) {

		return (getInheritanceType(byPermission) == PI_Inheritable); }



	/**
	 * Return whether a permission is inheritable.
	 *
	 * @param nPermission Index of the permission
	 *
	 * @return true for inheritable permission, false otherwise.
	 */
	public boolean isInheritable(int nPermission) {

		return isInheritable(getInheritanceType(nPermission)); }



	/**
	 * Return whether the permission byte defines a permission
	 * that is child only permission.
	 *
	 * @param byPermission Permission byte
	 *
	 * @return true for child only permission byte, false otherwise.
	 */
	public static boolean isChildOnly(byte byPermission) {

		return (getInheritanceType(byPermission) == PI_ChildOnly); }



	/**
	 * Return whether a permission is a child only permission.
	 *
	 * @param nPermission Index of the permission
	 *
	 * @return true for child only permission, false otherwise.
	 */
	public boolean isChildOnly(int nPermission) {

		return isChildOnly(getInheritanceType(nPermission)); }



	/**
	 * Return the permission flags of the permission byte.
	 *
	 * @param byPermission Permission byte
	 *
	 * @return Permission flags
	 */
	public static byte getPermissionFlags(byte byPermission) {

		// The result is a signed byte, so flags from 0x80 upwards come out negative.
		return (byte)(byPermission & PF_FlagsMask); }



	/**
	 * Return the permission flags of the permission.
	 *
	 * @param nPermission Index of the permission
	 *
	 * @return Permission flags
	 */
	public byte getPermissionFlags(int nPermission) {

		return getPermissionFlags(getPermission(nPermission));
	}



	/**
	 * Return whether the permission byte is permitted.
	 *
	 * @param byPermission Permission byte
	 *
	 * @return true for permitted permission byte, false otherwise.
	 */
	public static boolean isPermitted(byte byPermission) {

		// A child-only operation is not permitted on this object itself, whatever its flag; it
		// only takes effect in children through getInherited. Field-access slots are never
		// permitted.
		return (isOperation(byPermission) &&
				!isChildOnly(byPermission) &&
				getPermissionFlags(byPermission) == PF_Permitted);
	}


	/**
	 * Return whether the permission is permitted.
	 *
	 * @param nPermission Index of the permission
	 *
	 * @return true for permitted permission, false otherwise.
	 */
	public boolean isPermitted(int nPermission) {

		return isPermitted(getPermission(nPermission)); }



	/**
	 * Return whether the permission byte gives no access.
	 *
	 * @param byPermission Permission byte
	 *
	 * @return true for no access permission byte, false otherwise.
	 */
	public static boolean hasNoAccess(byte byPermission) {

		// For field access, child-only means no access here whatever the level. A byte that is not
		// a field access returns false.
		return (isFieldAccess(byPermission) &&
				(isChildOnly(byPermission) ||
				 getPermissionFlags(byPermission) == PF_NoAccess));
	}


	/**
	 * Return whether a permission gives no access.
	 *
	 * @param nPermission Index of the permission
	 *
	 * @return true for no access permission, false otherwise.
	 */
	public boolean hasNoAccess(int nPermission) {

		return hasNoAccess(getPermission(nPermission)); }



	/**
	 * Return whether the permission byte gives read access.
	 *
	 * @param byPermission Permission byte
	 *
	 * @return true for read access permission byte, false otherwise.
	 */
	public static boolean hasReadAccess(byte byPermission) {

		// Requires an exact flag match, so PF_WriteReadAccess does not count as read access here.
		return (isFieldAccess(byPermission) &&
				!isChildOnly(byPermission) &&
				getPermissionFlags(byPermission) == PF_ReadAccess);
	}


	/**
	 * Return whether a permission gives read access.
	 *
	 * @param nPermission Index of the permission
	 *
	 * @return true for read access permission, false otherwise.
	 */
	public boolean hasReadAccess(int nPermission) {

		return hasReadAccess(getPermission(nPermission)); }



	/**
	 * Return whether the permission byte gives write and read access.
	 *
	 * @param byPermission Permission byte
	 *
	 * @return true for write and read access permission byte,
	 * false otherwise.
	 */
	public static boolean hasWriteReadAccess(byte byPermission) {

		return (isFieldAccess(byPermission) &&
				!isChildOnly(byPermission) &&
				getPermissionFlags(byPermission) == PF_WriteReadAccess);
	}


	/**
	 * Return whether a permission gives write and read access.
	 *
	 * @param nPermission Index of the permission
	 *
	 * @return true for write and read access permission, false otherwise.
	 */
	public boolean hasWriteReadAccess(int nPermission) {

		return hasWriteReadAccess(getPermission(nPermission)); }



	/**
	 * Return whether the permission byte gives write only access.
	 *
	 * @param byPermission Permission byte
	 *
	 * @return true for write only access permission byte,
	 * false otherwise.
	 */
	public static boolean hasWriteAccess(byte byPermission) {

		return (isFieldAccess(byPermission) &&
				!isChildOnly(byPermission) &&
				getPermissionFlags(byPermission) == PF_WriteAccess);
	}


	/**
	 * Return whether a permission gives write access only.
	 *
	 * @param nPermission Index of the permission
	 *
	 * @return true for write access permission, false otherwise.
	 */
	public boolean hasWriteAccess(int nPermission) {

		return hasWriteAccess(getPermission(nPermission)); }



	/**
	 * Set the First byte as inherited or not inherited.
	 *
	 * @param bInherited true if set to be inherited, false
	 * otherwise.
	 */
	public void setInherited(boolean bInherited) {

		// Only bit 7 changes; the type in bits 0-1 is kept.
		if (bInherited)
			m_byPermissions[0] |= P_Inherited;
		else
			m_byPermissions[0] &= ~P_Inherited;
	}



	/**
	 * Set the permissions in a permissions set.
	 *
	 * @param byPermissions Byte array containing new list
	 * of permissions.
	 */
	public void setPermissions(byte[] byPermissions) {

		// Copies into the existing array, header included, so the type and inherited bit follow
		// the input. Unlike the byte[] constructor, slots past the end of a shorter input keep
		// their old values. An empty input changes nothing, and bytes beyond 127 are ignored.
		int nPermissions = byPermissions.length;

		System.arraycopy(byPermissions, 0,
						 m_byPermissions, 0,
						 (nPermissions < CCPermissions.ArraySize)
						  ? nPermissions
						  : CCPermissions.ArraySize);
	}



	/**
	 * Set a permission to be an operation.
	 *
	 * @param nPermission  Index of the permission
	 *
	 * @throws CCPermissionException when an invalid permission is
	 * selected or an invalid permission type is specified. 
	 */
	public void setOperation(int nPermission)
		throws CCPermissionException
	{
		setPermissionType(nPermission, PT_Operation);
	}



	/**
	 * Set a permission to be a field access.
	 *
	 * @param nPermission  Index of the permission
	 *
	 * @throws CCPermissionException when an invalid permission is
	 * selected or an invalid permission type is specified. 
	 */
	public void setFieldAccess(int nPermission)
		throws CCPermissionException
	{
		setPermissionType(nPermission, PT_FieldAccess);
	}



	/**
	 * Set a permission to be not-inheritable.
	 *
	 * @param nPermission  Index of the permission
	 *
	 * @throws CCPermissionException when an invalid permission is
	 * selected or an invalid inheritance type is specified. 
	 */
	public void setNotInheritable(int nPermission)
		throws CCPermissionException
	{
		setInheritanceType(nPermission, PI_NotInheritable);
	}



	/**
	 * Set a permission to be inheritable.
	 *
	 * @param nPermission  Index of the permission
	 *
	 * @throws CCPermissionException when an invalid permission is
	 * selected or an invalid inheritance type is specified. 
	 */
	public void setInheritable(int nPermission)
		throws CCPermissionException
	{
		// Set-membership collections may not hold inheritable entries. The check uses this set's
		// header type.
		if (isSet()) {
			throw (new CCPermissionException
				   (new CCUniqueMsgId(sm_umiBase, CCMSG_ID_TYPE_ERROR_3),
					"Setting 'inherited' option in Set permissions " +
					"is prohibited."));
		}
		setInheritanceType(nPermission, PI_Inheritable);
	}



	/**
	 * Set a permission to be child only.
	 *
	 * @param nPermission  Index of the permission
	 *
	 * @throws CCPermissionException when an invalid permission is
	 * selected or an invalid inheritance type is specified. 
	 */
	public void setChildOnly(int nPermission)
		throws CCPermissionException
	{
		// Set-membership collections may not hold child-only entries either.
		if (isSet()) {
			throw (new CCPermissionException
				   (new CCUniqueMsgId(sm_umiBase, CCMSG_ID_TYPE_ERROR_4),
					"Setting 'child only' option in Set permissions " +
					"is prohibited."));
		}
		setInheritanceType(nPermission, PI_ChildOnly);
	}



	/**
	 * Set a permission to be permitted or not permitted.
	 *
	 * @param nPermission  Index of the permission
	 * @param bPermitted  true for permitted operation, false
	 *    for not permitted.
	 *
	 * @throws CCPermissionException when an invalid permission is
	 * selected or an invalid type is specified. 
	 */
	public void setPermittedOperation(int nPermission, boolean bPermitted)
		throws CCPermissionException
	{
		// The slot must already be an operation; see setPermissionFlag.
		setPermissionFlag(nPermission,
						  PT_Operation,
						  (bPermitted) ? PF_Permitted : PF_NotPermitted);
	}



	/**
	 * Set field access to be not permitted.
	 *
	 * @param nPermission  Index of the permission
	 *
	 * @throws CCPermissionException when an invalid permission is
	 * selected or an invalid type is specified. 
	 */
	public void setNoFieldAccess(int nPermission)
		throws CCPermissionException
	{
		// The slot must already be a field access, otherwise setPermissionFlag throws.
		setPermissionFlag(nPermission, PT_FieldAccess, PF_NoAccess);
	}



	/**
	 * Set field access to read access.
	 *
	 * @param nPermission  Index of the permission
	 *
	 * @throws CCPermissionException when an invalid permission is
	 * selected or an invalid type is specified. 
	 */
	public void setReadFieldAccess(int nPermission)
		throws CCPermissionException
	{
		setPermissionFlag(nPermission, PT_FieldAccess, PF_ReadAccess);
	}



	/**
	 * Set field access to write and read access.
	 *
	 * @param nPermission  Index of the permission
	 *
	 * @throws CCPermissionException when an invalid permission is
	 * selected or an invalid type is specified. 
	 */
	public void setWriteReadFieldAccess(int nPermission)
		throws CCPermissionException
	{
		setPermissionFlag(nPermission, PT_FieldAccess, PF_WriteReadAccess);
	}



	/**
	 * Set field access to write access.
	 *
	 * @param nPermission  Index of the permission
	 *
	 * @throws CCPermissionException when an invalid permission is
	 * selected or an invalid type is specified. 
	 */
	public void setWriteFieldAccess(int nPermission)
		throws CCPermissionException
	{
		setPermissionFlag(nPermission, PT_FieldAccess, PF_WriteAccess);
	}



	/**
	 * Set permission type to a permission
	 *
	 * @param nPermission  Index of the permission
	 * @param nPermissionType  Type of the permission
	 *
	 * @throws CCPermissionException when an invalid permission is
	 * selected or an invalid type is specified. 
	 */
	public void setPermissionType(int nPermission, int nPermissionType)
		throws CCPermissionException
	{
		// The index must be 1..126; slot 0 is the header and cannot be changed here. The type must
		// fit in bits 0-1, so values 0 to 3 pass. Setting PT_Reserved deactivates the slot but
		// keeps its inheritance and flag bits.
		if ((nPermission <= 0) ||
			(nPermission >= CCPermissions.ArraySize) ||
			((nPermissionType & (~PT_TypeMask)) != 0))
		{
			throw (new CCPermissionException
				   (new CCUniqueMsgId(sm_umiBase, CCMSG_ID_TYPE_ERROR_5),
					"Invalid permission (" + nPermission +
					") or permission type (0x" +
					Integer.toHexString(nPermissionType)+ ")."));
		}

		// Only bits 0-1 change. For example, 0x15 with PT_FieldAccess becomes 0x16.
		m_byPermissions[nPermission] =
			(byte)((m_byPermissions[nPermission] & (~PT_TypeMask)) |
				nPermissionType);
	}



	/**
	 * Set inheritance to an operation permission as one byte
	 * to interact with former ability to use one byte for
	 * both permission and inheritance.
	 */
	public void setOperationInheritanceType(int nPermission,
											int nInheritance)
		throws CCPermissionException
	{
		// Turns one code into flag and inheritance bits and is the inverse of
		// getOperationInheritanceType. PI_ENABLED_THIS gives 0x11, PI_ENABLED_THIS_AND_CHILDREN
		// gives 0x15, PI_ENABLED_CHILDREN_ONLY gives 0x19 and PI_DISABLED gives 0x05. The slot
		// must already be an operation; otherwise setPermissionFlag throws before anything
		// changes.
		switch (nInheritance) {
		case PI_ENABLED_THIS:
			setPermissionFlag(nPermission, PT_Operation, PF_Permitted);
			setInheritanceType(nPermission, PI_NotInheritable);
			break;
		case PI_ENABLED_THIS_AND_CHILDREN:
			setPermissionFlag(nPermission, PT_Operation, PF_Permitted);
			setInheritanceType(nPermission, PI_Inheritable);
			break;
		case PI_ENABLED_CHILDREN_ONLY:
			setPermissionFlag(nPermission, PT_Operation, PF_Permitted);
			setInheritanceType(nPermission, PI_ChildOnly);
			break;
		// A disabled operation is stored as inheritable. getOperationInheritanceType therefore
		// reads it back as PI_DISABLED, and getInherited passes the off state to children
		// unchanged.
		case PI_DISABLED:
			setPermissionFlag(nPermission, PT_Operation, PF_NotPermitted);
			setInheritanceType(nPermission, PI_Inheritable);
			break;
		default:
			throw (new CCPermissionException
				   (new CCUniqueMsgId(sm_umiBase, CCMSG_ID_TYPE_ERROR_6),
					"Invalid permission request (" + nInheritance +
					") for setOperationInheritanceType."));
		}
	}


	/**
	 * Set inheritance type to a permission
	 *
	 * @param nPermission  Index of the permission
	 * @param nInheritanceType  Type of the inheritance
	 *
	 * @throws CCPermissionException when an invalid permission is
	 * selected or an invalid type is specified. 
	 */
	public void setInheritanceType(int nPermission, int nInheritanceType)
		throws CCPermissionException
	{
		// The index rule is the same as in setPermissionType. Accepted values are 0x00, 0x04, 0x08
		// and 0x0C. The PI_ENABLED_* and PI_DISABLED codes are rejected here because they have
		// bits outside 0x0C. This works on reserved slots too, because the slot type is not
		// checked.
		if ((nPermission <= 0) ||
			(nPermission >= CCPermissions.ArraySize) ||
			((nInheritanceType & (~PI_InheritanceMask)) != 0))
		{
			throw (new CCPermissionException
				   (new CCUniqueMsgId(sm_umiBase, CCMSG_ID_TYPE_ERROR_7),
					"Invalid permission (" + nPermission +
					") or inheritance type (0x" +
					Integer.toHexString(nInheritanceType)+ ")."));
		}

		// Only bits 2-3 change. For example, 0x11 with PI_Inheritable becomes 0x15.
		m_byPermissions[nPermission] =
			(byte)((m_byPermissions[nPermission] &
					(~PI_InheritanceMask)) |
				nInheritanceType);
	}


	/**
	 * Set a permission flag for a permission.
	 *
	 * @param nPermission  Index of the permission
	 * @param nPermissionType  Type of the permission
	 * @param nFlag  Permission flag to be set.
	 *
	 * @throws CCPermissionException when the permission does not
	 * have the given permission type or an invalid flag is specified.
	 */
	public void setPermissionFlag(int nPermission,
								  int nPermissionType,
								  int nFlag)
		throws CCPermissionException
	{
		// The slot must already have the type nPermissionType. getPermission returns 0 for
		// reserved or out-of-range slots, so those fail here, and this method never creates an
		// entry. On an empty slot, call setOperation or setFieldAccess first. The flag must lie
		// within 0xF0.
		if ((getPermissionType(nPermission) != nPermissionType) ||
			((nFlag & (~PF_FlagsMask)) != 0))
		{
			throw (new CCPermissionException
				   (new CCUniqueMsgId(sm_umiBase, CCMSG_ID_FLAG_ERROR),
					"Invalid permission (" + nPermission +
					") or permission type (0x" +
					Integer.toHexString(nPermissionType)+
					") or permission flag (0x" +
					Integer.toHexString(nFlag)+ ")."));
		}

		// Clears bits 4-7 and keeps the type and inheritance bits. For example, 0x15 with
		// PF_NotPermitted becomes 0x05, and 0x05 with PF_Permitted becomes 0x15.
		m_byPermissions[nPermission] &= ~PF_FlagsMask;
		m_byPermissions[nPermission] |= nFlag;
	}


	/**
	 * Check whether this permission set is a superset of another
	 * permission set.
	 *
	 * @param anotherPermissions  The other permission set to be
	 * compared with CCPermissions object reference
	 *
	 * @return True if the permission set is superset,
	 * false otherwise.
	 *
	 * @throws CCPermissionException When we are trying to
	 * compare different types of permission sets (i.e.,
	 * global operation with group operation, etc).
	 */
	public boolean isSuperSetOf(CCPermissions anotherPermissions)
		throws CCPermissionException
	{
        // The other set's array is compared directly, not copied. A null argument throws
        // NullPointerException.
        return isSuperSetOf(anotherPermissions.getBytes());
	}



	/**
	 * Check whether this permission set is a superset of another
	 * permission set.
	 *
	 * @param byAnotherPermissions  The other permission set to be
	 * compared with byte array
	 *
	 * @return True if the permission set is superset,
	 * false otherwise.
	 *
	 * @throws CCPermissionException When we are trying to
	 * compare different types of permission sets (i.e.,
	 * global operation with group operation, etc).
	 */
	public boolean isSuperSetOf(byte[] byAnotherPermissions)
		throws CCPermissionException
	{
		// Both sets must have the same type in bits 0-1 of byte 0. The inherited bit is masked
		// off, so an inherited group can be compared with a plain group. Only slots that exist in
		// both arrays are compared; slots past the end of a shorter argument are not checked. An
		// empty argument throws ArrayIndexOutOfBoundsException at this type check.
		int nArraySize;

		if ((m_byPermissions[0] & P_TypeMask) !=
			(byAnotherPermissions[0] & P_TypeMask))
		{
			throw (new CCPermissionException
				   (new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OPERATION_1),
					"Attempting to compare different permissions set types."));
		}

		nArraySize = (byAnotherPermissions.length > CCPermissions.ArraySize)
				   ? CCPermissions.ArraySize
				   : byAnotherPermissions.length;

		// Slot 0 is the header and is skipped. This set's slot type decides which test applies.
		// The other array's type and inheritance bits are never looked at, and slots that are
		// reserved in this set are never compared.
		for (int ii = 1; ii < nArraySize; ii++) {
			// Operation:
			if (isOperation(ii)) {
				// For an operation, only bit 0x10 is compared. This set fails only when it lacks
				// the bit and the other has it. A child-only entry counts by its bit here, unlike
				// in isPermitted().
				if (((m_byPermissions[ii] & PF_Permitted) == 0) &&
					((byAnotherPermissions[ii] & PF_Permitted) != 0))
				{
					return false;
				}
			} else if (isFieldAccess(ii)) {
				// Field access: compare the access levels.
				if (getPermissionFlags(ii) <
					getPermissionFlags(byAnotherPermissions[ii]))
				{
					// Field access levels are compared by their numeric flag value, 0x00 < 0x10 <
					// 0x20 < 0x30, so PF_WriteAccess ranks above PF_WriteReadAccess. Flags come
					// back as signed bytes, so a flag nibble of 0x80 or above compares as
					// negative.
					return false;
				}
			}
		}

		return true;
	}



	/**
	 * Check whether this permission set is a subset of another
	 * permission set.
	 *
	 * @param anotherPermissions  The other permission set to be
	 * compared with CCPermissions object reference
	 *
	 * @return True if the permission set is subset,
	 * false otherwise.
	 *
	 * @throws CCPermissionException When we are trying to
	 * compare different types of permission sets (i.e.,
	 * global operation with group operation, etc).
	 */
	public boolean isSubSetOf(CCPermissions anotherPermissions)
		throws CCPermissionException
	{
        return isSubSetOf(anotherPermissions.getBytes());
	}



	/**
	 * Check whether this permission set is a subset of another
	 * permission set.
	 *
	 * @param byAnotherPermissions  The other permission set to be
	 * compared with byte array
	 *
	 * @return True if the permission set is subset,
	 * false otherwise.
	 *
	 * @throws CCPermissionException When we are trying to
	 * compare different types of permission sets (i.e.,
	 * global operation with group operation, etc).
	 */
	public boolean isSubSetOf(byte[] byAnotherPermissions)
		throws CCPermissionException
	{
		// The type rule is the same as in isSuperSetOf. The length is clamped before the type
		// check, but an empty argument still throws ArrayIndexOutOfBoundsException at the type
		// check.
		int nArraySize;

		nArraySize = (byAnotherPermissions.length > CCPermissions.ArraySize)
				   ? CCPermissions.ArraySize
				   : byAnotherPermissions.length;

		if ((m_byPermissions[0] & P_TypeMask) !=
			(byAnotherPermissions[0] & P_TypeMask))
		{
			throw (new CCPermissionException
				   (new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OPERATION_2),
					"Attempting to compare different permissions set types."));
		}

		// The loop starts at 0, but slot 0 never counts. getPermission(0) returns 0, so slot 0 is
		// neither an operation nor a field access.
		for (int ii = 0; ii < nArraySize; ii++) {
			// Operation:
			if (isOperation(ii)) {
				// This is the mirror of isSuperSetOf. This set fails when it has bit 0x10 on an
				// operation that the other set lacks.
				if (((m_byPermissions[ii] & PF_Permitted) != 0) &&
					((byAnotherPermissions[ii] & PF_Permitted) == 0))
				{
					return false;
				}
			} else if (isFieldAccess(ii)) {
				// Field access: compare the access levels.
				if (getPermissionFlags(ii) >
					getPermissionFlags(byAnotherPermissions[ii]))
				{
					return false;
				}
			}
		}
		// Slots beyond a shorter argument are treated as empty in the other set. Reserved slots
		// pass, because getPermission returns 0 for them; active slots pass only if they carry no
		// flags. With a full 127-byte argument this loop does nothing.
		for (int ii = nArraySize; ii < CCPermissions.ArraySize; ii++) {
			// Permissions beyond the other array must carry no flags.
			if (getPermissionFlags(ii) != 0) return false;
		}

		return true;
	}


	/**
	 * Compare this set with another CCPermissions object.
	 *
	 * @param prmOther  Other set of permissions to be compared.
     * @return true if two sets are equal, false otherwise.
	 */
	public boolean equals(Object prmOther) {

		// Objects that are not CCPermissions, and null, give false.
		return (!(prmOther instanceof CCPermissions))
			  ? false
			  : equals((CCPermissions)prmOther);
	}



	/**
	 * Compare this set with another CCPermissions object.
	 *
	 * @param prmOther  Other set of permissions to be compared.
     * @return true if two sets are equal, false otherwise.
	 */
	public boolean equals(CCPermissions prmOther) {

        // A null argument throws NullPointerException here.
        return equals(prmOther.getBytes());
	}



	/**
	 * Compare this set with another byte[] array.
	 *
	 * @param byPermissions  Array of bytes to be compared.
     * @return true if two sets are equal, false otherwise.
	 */
	public boolean equals(byte[] byPermissions) {

		// Exact byte comparison with the header included, so two sets that differ only in the
		// inherited bit are not equal. An array of any other length is never equal.
		return Arrays.equals(m_byPermissions, byPermissions);
	}



	/**
	 * Compare this set with another object's permissions. Only the
	 * set type and the permission flags are compared; permission
	 * types and inheritance flags are ignored.
	 *
	 * @param prmOther  Other set of permissions to be compared.
     * @return true if two sets are equal, false otherwise.
	 */
	public boolean equalPermissions(Object prmOther) {

		return (!(prmOther instanceof CCPermissions))
			  ? false
			  : equalPermissions((CCPermissions)prmOther);
	}



	/**
	 * Compare this set with another object's permissions. Only the
	 * set type and the permission flags are compared; permission
	 * types and inheritance flags are ignored.
	 *
	 * @param prmOther  Other set of permissions to be compared.
     * @return true if two sets are equal, false otherwise.
	 */
	public boolean equalPermissions(CCPermissions prmOther) {

        return equalPermissions(prmOther.getBytes());
	}



	/**
	 * Compare this set with another object's permissions. Only the
	 * set type and the permission flags are compared; permission
	 * types and inheritance flags are ignored.
	 *
	 * @param byPermissions  Array of bytes to be compared.
     * @return true if two sets are equal, false otherwise.
	 */
	public boolean equalPermissions(byte[] byPermissions) {

		// Permissions type need to match:
		if ((byPermissions[0] & P_TypeMask) !=
			(m_byPermissions[0] & P_TypeMask))
		{
			// Only the header's type bits count; the inherited bit is ignored.
			return false;
		}

		// All bytes except the first one containing P_Inherited bit need
		// to be equal:
		for (int ii = 1; ii < CCPermissions.ArraySize; ii++) {

			// Ignore inheritance flags:
			if ((byPermissions[ii] & PF_FlagsMask) !=
				(m_byPermissions[ii] & PF_FlagsMask))
			{
				// Only bits 4-7 are compared, so 0x15 equals 0x11 here even though only one of
				// them is inheritable, and a reserved 0x00 equals an inactive operation 0x01. The
				// argument needs at least ArraySize bytes, otherwise this throws
				// ArrayIndexOutOfBoundsException.
				return false;
			}
		}

		return true;
	}



	/** 
	 * Check for all operator permissions.
	 */
	public boolean hasAllOperatorPermissions()
		throws CCPermissionException
	{ return isSuperSetOf(sm_byOperAllPermissions); }



	/** 
	 * Check for all group permissions.
	 */
	public boolean hasAllGroupPermissions()
		throws CCPermissionException
	{ return isSuperSetOf(sm_byGroupAllPermissions); }



	/** 
	 * Check for all set membership permissions.
	 */
	public boolean hasAllSetPermissions()
		throws CCPermissionException
	{ return isSuperSetOf(sm_bySetAllPermissions); }



	/** 
	 * Check for no operator permission.
	 */
	public boolean hasNoOperatorPermissions()
		throws CCPermissionException
	{ return isSubSetOf(sm_byOperNoPermissions); }



	/** 
	 * Check for no group permission.
	 */
	public boolean hasNoGroupPermissions()
		throws CCPermissionException
	{ return isSubSetOf(sm_byGroupNoPermissions); }



	/** 
	 * Check for no set membership permission.
	 */
	public boolean hasNoSetPermissions()
		throws CCPermissionException
	{ return isSubSetOf(sm_bySetNoPermissions); }



	/** 
	 * Remove any permissions that are not present in prmOther.
	 *
	 * @param prmOther Permissions to leave.
	 */
	public CCPermissions and(CCPermissions prmOther)
		throws CCPermissionException
	{
		// Keeps only the bits set in both bytes, for every slot 1..126, including the type and
		// inheritance bits. For example, 0x15 and 0x05 gives 0x05. The header byte, with its type
		// and inherited bit, stays as it was. This object is changed in place and returned, so
		// calls can be chained.
		byte[] byOther = prmOther.getBytes();

		// The type check runs before any slot changes, so a call that throws leaves this set
		// untouched.
		if ((m_byPermissions[0] & P_TypeMask) !=
			(byOther[0] & P_TypeMask))
		{
			throw (new CCPermissionException
				   (new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OPERATION_3),
					"Attempting to 'and' different permissions set types."));
		}

		for (int ii = 1; ii < CCPermissions.ArraySize; ii++) {
			m_byPermissions[ii] &= byOther[ii];
		}

		// Returns this same object, not a new set.
		return this;
	}



	/** 
	 * Add any permissions that are present in prmOther.
	 *
	 * @param prmOther Permissions to union.
	 */
	public CCPermissions or(CCPermissions prmOther)
		throws CCPermissionException
	{
		// Bitwise union per slot, header excluded. For example, 0x05 or 0x11 gives 0x15. A slot
		// that is reserved here takes the other set's type. Field access levels also combine
		// bitwise, so 0x10 or 0x20 gives 0x30.
		byte[] byOther = prmOther.getBytes();

		if ((m_byPermissions[0] & P_TypeMask) !=
			(byOther[0] & P_TypeMask))
		{
			throw (new CCPermissionException
				   (new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OPERATION_4),
					"Attempting to 'or' different permissions set types."));
		}

		for (int ii = 1; ii < CCPermissions.ArraySize; ii++) {
			m_byPermissions[ii] |= byOther[ii];
		}

		// Returns this same object, not a new set.
		return this;
	}



	/** 
	 * Calculate new permissions for inheritance.
	 */
	public CCPermissions getInherited() {
		
		// Builds the set that a child receives from this one. All work is done on a copy, so this
		// object is never changed. The copy's header gets P_Inherited, so isInherited() on the
		// result returns true. Reserved slots are skipped and come through as they are.
		CCPermissions prmNew = new CCPermissions(this);

		// Permissions in the new set must be set as inherited:
		prmNew.m_byPermissions[0] |= P_Inherited;

		for (int ii = 1; ii < CCPermissions.ArraySize; ii++) {
			if (prmNew.isActive(ii)) {
				// In the child, a child-only entry becomes inheritable, and an operation is also
				// switched on. For example, 0x09 or 0x19 (operation, child-only, off or on) both
				// become 0x15. A child-only field access only loses the child-only bit and keeps
				// its access level.
				if (prmNew.isChildOnly(ii)) {
					try {
						// Turn off 'child-only':
						// if it is operation, turn it on.
						prmNew.setInheritanceType(ii, PI_Inheritable);
						if (prmNew.isOperation(ii)) {
							prmNew.setPermittedOperation(ii, true);
						}
					} catch (CCPermissionException prmExc) {
						// The failure is only logged. The slot keeps whatever part of the change
						// was already made, and the loop continues.
						prmExc.log(new CCUniqueMsgId
								   (sm_umiBase, CCMSG_ID_CHANGE_ERROR_2),
								   "Failed to change permission " + ii + ".");
					}
				} else if (!prmNew.isInheritable(ii)) {
					// An entry that is neither child-only nor inheritable is switched off in the
					// child but keeps its inheritance bits. For example, operation 0x11 becomes
					// 0x01 and field access 0x22 becomes 0x02. An entry with both inheritance bits
					// set (0x0C) also ends up here.
					try {
						// otherwise turn off all non inheritable:
						if (prmNew.isOperation(ii)) {
							prmNew.setPermittedOperation(ii, false);
						} else {
							prmNew.setNoFieldAccess(ii);
						}
					} catch (CCPermissionException prmExc) {
						// An active slot of type 3 is neither an operation nor a field access, so
						// setNoFieldAccess throws for it and the failure is logged here. The loop
						// then carries on with the next slot, so one bad entry cannot stop the
						// rest being converted.
						prmExc.log(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_CHANGE_ERROR_1),
								   "Failed to change permission " + ii + ".");
					}
				}
			}
		}

		return prmNew;
	}



	/** 
	 * True for object types that are handled by the group
	 * permission operations.
	 *
	 * @param nObjectType Type code of the object.
	 */
	public static boolean isGroupOperation(int nObjectType) {

		// These type codes are governed by group permission sets. getReadOperation returns
		// OPOP_Reject for each of them, so an operator set alone never grants read access to them.
		switch (nObjectType)
		{
		case InfoBase.INFO_TOKEN:
		case InfoBase.INFO_USER:
		case InfoBase.INFO_GROUP:
		case InfoBase.INFO_LDAP_GROUP:
		case InfoBase.INFO_LDAP_CONTAINER:
			return true;
		default:
			return false;
		}
	}



	/** 
	 * Operator read permission for a given object type.
	 *
	 * @param nObjectType Type code of the object.
	 */
	public static int getReadOperation(int nObjectType) {

		// Codes without a case fall to OPOP_Accept, which anyone may read. Several codes share one
		// slot; for example, 2, 8 and 21 all check OPOP_ViewConfiguration.
		switch (nObjectType)
		{
		case InfoBase.INFO_ANNUALACCESS:
			return OPOP_ViewAnnualAccess;
		case InfoBase.INFO_CONFIGURATION:
			return OPOP_ViewConfiguration;
		case 3:
			return OPOP_ViewLicense;
		case InfoBase.INFO_OPERATOR:
			return OPOP_Accept;
		case InfoBase.INFO_ORGANIZATION:
			return OPOP_ViewConfiguration;
		case InfoBase.INFO_PERMISSIONS:
			return OPOP_ViewPermissions;
		case InfoBase.INFO_PROPERTY:
		case InfoBase.INFO_PROPERTY_DEFN:
			return OPOP_ViewProperty;
		case InfoBase.INFO_STATUS:
			return OPOP_ViewStatus;
		// Group-handled codes return OPOP_Reject, so permission for them must come from the group
		// lookup.
		case InfoBase.INFO_TOKEN:
			return OPOP_Reject;
		case InfoBase.INFO_TOKENTEMPLATE:
			return OPOP_ViewTokenTemplate;
		case InfoBase.INFO_USER:
			return OPOP_Reject;
		case InfoBase.INFO_WEEKLYACCESS:
			return OPOP_ViewWeeklyAccess;
		case InfoBase.INFO_GROUP:
		case InfoBase.INFO_LDAP_GROUP:
		case InfoBase.INFO_LDAP_CONTAINER:
			return OPOP_Reject;
		case InfoBase.INFO_STATIONID:
			return OPOP_ViewConfiguration;
		case InfoBase.INFO_SET:
		case InfoBase.INFO_DEPT_SIGNUP:
		case InfoBase.INFO_DEPT_TKN_DEPLOY:
		case InfoBase.INFO_DEPT_TKN_TYPE:
		case InfoBase.INFO_SIGNUP_PAGE:
		case InfoBase.INFO_SIGNUP_PAGE_RECORD:
		case InfoBase.INFO_SIGNUP_RECORD:
		case InfoBase.INFO_APPROVER:
		case InfoBase.INFO_DEPLOYER:
		case InfoBase.INFO_MAIL_TEMPLATE:
			return OPOP_ViewCRYPTODeploy;
		case InfoBase.INFO_SIGNUP_VALUE:
		case InfoBase.INFO_TOKEN_REQ_APPRVR:
		case InfoBase.INFO_TOKEN_REQUEST:
		case InfoBase.INFO_TOKEN_REQ_DEPLOYR:
			return OPOP_ViewTokenRequest;
		default:
			return OPOP_Accept;
		}
	}



	/** 
	 * Group read permission for a given object type.
	 *
	 * @param nObjectType Type code of the object.
	 */
	public static int getGroupReadOperation(int nObjectType) {

		// The default is GPOP_Reject, which is never permitted, so codes outside the group-handled
		// ones are denied at group level.
		switch (nObjectType)
		{
		case InfoBase.INFO_TOKEN:
			return GPOP_ViewToken;
		case InfoBase.INFO_USER:
			return GPOP_ViewUser;
		case InfoBase.INFO_GROUP:
		case InfoBase.INFO_LDAP_GROUP:
		case InfoBase.INFO_LDAP_CONTAINER:
			return GPOP_ViewGroup;
		default:
			return GPOP_Reject;
		}
	}



	/** 
	 * Operator create permission for a given object type.
	 *
	 * @param nObjectType Type code of the object.
	 */
	public static int getCreateOperation(int nObjectType) {

		// Unlisted codes get OPOP_Reject. Code 12 gets OPOP_Accept, so anyone may create it, while
		// getDeleteOperation denies its deletion.
		switch (nObjectType)
		{
		case InfoBase.INFO_ANNUALACCESS:
			return OPOP_CreateAnnualAccess;
		case InfoBase.INFO_CONFIGURATION:
			return OPOP_CreateConfiguration;
		case 3:
			return OPOP_InstallLicense;
		case InfoBase.INFO_OPERATOR:
			return OPOP_CreateOperator;
		case InfoBase.INFO_ORGANIZATION:
			return OPOP_CreateConfiguration;
		case InfoBase.INFO_PERMISSIONS:
			return OPOP_CreatePermissions;
		case InfoBase.INFO_PROPERTY:
		case InfoBase.INFO_PROPERTY_DEFN:
			return OPOP_CreateProperty;
		case InfoBase.INFO_STATUS:
			return OPOP_Accept;
		case InfoBase.INFO_TOKENTEMPLATE:
			return OPOP_CreateTokenTemplate;
		case InfoBase.INFO_WEEKLYACCESS:
			return OPOP_CreateWeeklyAccess;
		case InfoBase.INFO_STATIONID:
			return OPOP_CreateConfiguration;
		case InfoBase.INFO_SET:
		case InfoBase.INFO_DEPT_SIGNUP:
		case InfoBase.INFO_DEPT_TKN_DEPLOY:
		case InfoBase.INFO_DEPT_TKN_TYPE:
		case InfoBase.INFO_SIGNUP_PAGE:
		case InfoBase.INFO_SIGNUP_PAGE_RECORD:
		case InfoBase.INFO_SIGNUP_RECORD:
		case InfoBase.INFO_APPROVER:
		case InfoBase.INFO_DEPLOYER:
		case InfoBase.INFO_MAIL_TEMPLATE:
			return OPOP_CreateCRYPTODeploy;
		case InfoBase.INFO_SIGNUP_VALUE:
		case InfoBase.INFO_TOKEN_REQ_APPRVR:
		case InfoBase.INFO_TOKEN_REQUEST:
		case InfoBase.INFO_TOKEN_REQ_DEPLOYR:
			return OPOP_CreateTokenRequest;
		default:
			return OPOP_Reject;
		}
	}



	/** 
	 * Group create permission for a given object type.
	 *
	 * @param nObjectType Type code of the object.
	 */
	public static int getGroupCreateOperation(int nObjectType) {

		// Only codes 16 and 18 can be created through group permissions; 13, 19 and 20 fall
		// through to GPOP_Reject.
		switch (nObjectType)
		{
		case InfoBase.INFO_USER:
			return GPOP_CreateUser;
		case InfoBase.INFO_GROUP:
			return GPOP_CreateGroup;
		default:
			return GPOP_Reject;
		}
	}



	/** 
	 * Operator modify permission for a given object type.
	 *
	 * @param nObjectType Type code of the object.
	 */
	public static int getModifyOperation(int nObjectType) {

		// Codes 3 and 12 have no case and fall through to OPOP_Reject, so no operator set can
		// modify them.
		switch (nObjectType)
		{
		case InfoBase.INFO_ANNUALACCESS:
			return OPOP_ModifyAnnualAccess;
		case InfoBase.INFO_CONFIGURATION:
			return OPOP_ModifyConfiguration;
		case InfoBase.INFO_OPERATOR:
			return OPOP_ModifyOperator;
		case InfoBase.INFO_ORGANIZATION:
			return OPOP_ModifyConfiguration;
		case InfoBase.INFO_PERMISSIONS:
			return OPOP_RenamePermissions;
		case InfoBase.INFO_PROPERTY:
		case InfoBase.INFO_PROPERTY_DEFN:
			return OPOP_ModifyProperty;
		case InfoBase.INFO_TOKENTEMPLATE:
			return OPOP_ModifyTokenTemplate;
		case InfoBase.INFO_WEEKLYACCESS:
			return OPOP_ModifyWeeklyAccess;
		case InfoBase.INFO_STATIONID:
			return OPOP_ModifyConfiguration;
		case InfoBase.INFO_SET:
		case InfoBase.INFO_DEPT_SIGNUP:
		case InfoBase.INFO_DEPT_TKN_DEPLOY:
		case InfoBase.INFO_DEPT_TKN_TYPE:
		case InfoBase.INFO_SIGNUP_PAGE:
		case InfoBase.INFO_SIGNUP_PAGE_RECORD:
		case InfoBase.INFO_SIGNUP_RECORD:
		case InfoBase.INFO_APPROVER:
		case InfoBase.INFO_DEPLOYER:
		case InfoBase.INFO_MAIL_TEMPLATE:
			return OPOP_ModifyCRYPTODeploy;
		case InfoBase.INFO_SIGNUP_VALUE:
		case InfoBase.INFO_TOKEN_REQ_APPRVR:
		case InfoBase.INFO_TOKEN_REQUEST:
		case InfoBase.INFO_TOKEN_REQ_DEPLOYR:
			return OPOP_ModifyTokenRequest;
		// OPOP_ModifyAuthServiceRequest has the same value as OPOP_DeleteTokenRequest, so code 54
		// is checked against that one slot for both modify and delete.
		case InfoBase.INFO_SERVICE:
			return OPOP_ModifyAuthServiceRequest;
		default:
			return OPOP_Reject;
		}
	}



	/** 
	 * Group modify permission for a given object type.
	 *
	 * @param nObjectType Type code of the object.
	 */
	public static int getGroupModifyOperation(int nObjectType) {

		switch (nObjectType)
		{
		case InfoBase.INFO_TOKEN:
			return GPOP_ModifyToken;
		case InfoBase.INFO_USER:
			return GPOP_ModifyUser;
		case InfoBase.INFO_GROUP:
			return GPOP_ModifyGroup;
		default:
			return GPOP_Reject;
		}
	}



	/** 
	 * Operator delete permission for a given object type.
	 *
	 * @param nObjectType Type code of the object.
	 */
	public static int getDeleteOperation(int nObjectType) {

		switch (nObjectType)
		{
		case InfoBase.INFO_ANNUALACCESS:
			return OPOP_DeleteAnnualAccess;
		case InfoBase.INFO_CONFIGURATION:
			return OPOP_DeleteConfiguration;
		case 3:
			return OPOP_DeleteLicense;
		case InfoBase.INFO_OPERATOR:
			return OPOP_DeleteOperator;
		case InfoBase.INFO_ORGANIZATION:
			return OPOP_DeleteConfiguration;
		case InfoBase.INFO_PERMISSIONS:
			return OPOP_DeletePermissions;
		case InfoBase.INFO_PROPERTY:
		case InfoBase.INFO_PROPERTY_DEFN:
			return OPOP_DeleteProperty;
		case InfoBase.INFO_STATUS:
			return OPOP_Reject;
		case InfoBase.INFO_TOKENTEMPLATE:
			return OPOP_DeleteTokenTemplate;
		case InfoBase.INFO_WEEKLYACCESS:
			return OPOP_DeleteWeeklyAccess;
		case InfoBase.INFO_STATIONID:
			return OPOP_DeleteConfiguration;
		case InfoBase.INFO_SET:
		case InfoBase.INFO_DEPT_SIGNUP:
		case InfoBase.INFO_DEPT_TKN_DEPLOY:
		case InfoBase.INFO_DEPT_TKN_TYPE:
		case InfoBase.INFO_SIGNUP_PAGE:
		case InfoBase.INFO_SIGNUP_PAGE_RECORD:
		case InfoBase.INFO_SIGNUP_RECORD:
		case InfoBase.INFO_APPROVER:
		case InfoBase.INFO_DEPLOYER:
		case InfoBase.INFO_MAIL_TEMPLATE:
			return OPOP_DeleteCRYPTODeploy;
		case InfoBase.INFO_SIGNUP_VALUE:
		case InfoBase.INFO_TOKEN_REQ_APPRVR:
		case InfoBase.INFO_TOKEN_REQUEST:
		case InfoBase.INFO_TOKEN_REQ_DEPLOYR:
			return OPOP_DeleteTokenRequest;
		// This is the same slot as for code 54 in getModifyOperation.
		case InfoBase.INFO_SERVICE:
			return OPOP_ModifyAuthServiceRequest;
		default:
			return OPOP_Reject;
		}
	}



	/** 
	 * Group delete permission for a given object type.
	 *
	 * @param nObjectType Type code of the object.
	 */
	public static int getGroupDeleteOperation(int nObjectType) {

		switch (nObjectType)
		{
		case InfoBase.INFO_TOKEN:
			return GPOP_DeleteToken;
		case InfoBase.INFO_USER:
			return GPOP_DeleteUser;
		case InfoBase.INFO_GROUP:
			return GPOP_DeleteGroup;
		default:
			return GPOP_Reject;
		}
	}



	/**
	 * Initialize the default permission arrays.
	 */
	static {
		// Fills the default arrays. The base no-permission arrays must be complete before the
		// System.arraycopy calls below copy them into the role arrays. Every array must be
		// complete before the shared objects at the end wrap it. Indexing with P_Global (0)
		// addresses the header byte.
		sm_byOperAllPermissions[P_Global] = P_Global;
		sm_byOperAllPermissions[OPOP_Accept] = PT_Operation | PF_Permitted;
		sm_byOperAllPermissions[OPOP_Reject] = PT_Operation;
		sm_byOperAllPermissions[OPOP_DeleteSelf] = PT_Operation | PF_Permitted;
		sm_byOperAllPermissions[OPOP_ViewAnnualAccess] = PT_Operation | PF_Permitted;
		sm_byOperAllPermissions[OPOP_CreateAnnualAccess] = PT_Operation | PF_Permitted;
		sm_byOperAllPermissions[OPOP_ModifyAnnualAccess] = PT_Operation | PF_Permitted;
		sm_byOperAllPermissions[OPOP_DeleteAnnualAccess] = PT_Operation | PF_Permitted;
		sm_byOperAllPermissions[OPOP_ViewConfiguration] = PT_Operation | PF_Permitted;
		sm_byOperAllPermissions[OPOP_CreateConfiguration] = PT_Operation | PF_Permitted;
		sm_byOperAllPermissions[OPOP_ModifyConfiguration] = PT_Operation | PF_Permitted;
		sm_byOperAllPermissions[OPOP_DeleteConfiguration] = PT_Operation | PF_Permitted;
		sm_byOperAllPermissions[OPOP_ViewLicense] = PT_Operation | PF_Permitted;
		sm_byOperAllPermissions[OPOP_InstallLicense] = PT_Operation | PF_Permitted;
		sm_byOperAllPermissions[OPOP_DeleteLicense] = PT_Operation | PF_Permitted;
		sm_byOperAllPermissions[OPOP_CreateOperator] = PT_Operation | PF_Permitted;
		sm_byOperAllPermissions[OPOP_ModifyOperator] = PT_Operation | PF_Permitted;
		sm_byOperAllPermissions[OPOP_DeleteOperator] = PT_Operation | PF_Permitted;
		sm_byOperAllPermissions[OPOP_ViewProperty] = PT_Operation | PF_Permitted;
		sm_byOperAllPermissions[OPOP_CreateProperty] = PT_Operation | PF_Permitted;
		sm_byOperAllPermissions[OPOP_ModifyProperty] = PT_Operation | PF_Permitted;
		sm_byOperAllPermissions[OPOP_DeleteProperty] = PT_Operation | PF_Permitted;
		sm_byOperAllPermissions[OPOP_ViewStatus] = PT_Operation | PF_Permitted;
		sm_byOperAllPermissions[OPOP_ViewTokenTemplate] = PT_Operation | PF_Permitted;
		sm_byOperAllPermissions[OPOP_CreateTokenTemplate] = PT_Operation | PF_Permitted;
		sm_byOperAllPermissions[OPOP_ModifyTokenTemplate] = PT_Operation | PF_Permitted;
		sm_byOperAllPermissions[OPOP_DeleteTokenTemplate] = PT_Operation | PF_Permitted;
		sm_byOperAllPermissions[OPOP_ViewPermissions] = PT_Operation | PF_Permitted;
		sm_byOperAllPermissions[OPOP_CreatePermissions] = PT_Operation | PF_Permitted;
		sm_byOperAllPermissions[OPOP_RenamePermissions] = PT_Operation | PF_Permitted;
		sm_byOperAllPermissions[OPOP_DeletePermissions] = PT_Operation | PF_Permitted;
		sm_byOperAllPermissions[OPOP_ViewWeeklyAccess] = PT_Operation | PF_Permitted;
		sm_byOperAllPermissions[OPOP_CreateWeeklyAccess] = PT_Operation | PF_Permitted;
		sm_byOperAllPermissions[OPOP_ModifyWeeklyAccess] = PT_Operation | PF_Permitted;
		sm_byOperAllPermissions[OPOP_DeleteWeeklyAccess] = PT_Operation | PF_Permitted;
		sm_byOperAllPermissions[OPOP_ViewUnassignedToken] = PT_Operation | PF_Permitted;
		sm_byOperAllPermissions[OPOP_CreateUnassignedToken] = PT_Operation | PF_Permitted;
		sm_byOperAllPermissions[OPOP_ImportUnassignedToken] = PT_Operation | PF_Permitted;
		sm_byOperAllPermissions[OPOP_ModifyUnassignedToken] = PT_Operation | PF_Permitted;
		sm_byOperAllPermissions[OPOP_DeleteUnassignedToken] = PT_Operation | PF_Permitted;
		sm_byOperAllPermissions[OPOP_ViewCnctdOperators] = PT_Operation | PF_Permitted;
		sm_byOperAllPermissions[OPOP_DisconnectOperator] = PT_Operation | PF_Permitted;
		sm_byOperAllPermissions[OPOP_StartPtclServer] = PT_Operation | PF_Permitted;
		sm_byOperAllPermissions[OPOP_ShutDownPtclServer] = PT_Operation | PF_Permitted;
		sm_byOperAllPermissions[OPOP_ViewCRYPTODeploy] = PT_Operation | PF_Permitted;
		sm_byOperAllPermissions[OPOP_CreateCRYPTODeploy] = PT_Operation | PF_Permitted;
		sm_byOperAllPermissions[OPOP_ModifyCRYPTODeploy] = PT_Operation | PF_Permitted;
		sm_byOperAllPermissions[OPOP_DeleteCRYPTODeploy] = PT_Operation | PF_Permitted;
		sm_byOperAllPermissions[OPOP_ViewTokenRequest] = PT_Operation | PF_Permitted;
		sm_byOperAllPermissions[OPOP_CreateTokenRequest] = PT_Operation | PF_Permitted;
		sm_byOperAllPermissions[OPOP_ModifyTokenRequest] = PT_Operation | PF_Permitted;
		sm_byOperAllPermissions[OPOP_DeleteTokenRequest] = PT_Operation | PF_Permitted;
		sm_byOperAllPermissions[OPOP_AllSetPermissions] = PT_Operation | PF_Permitted;

		// Group objects.
		sm_byGroupAllPermissions[P_Global] = P_Group;
		// Every group default entry carries PI_Inheritable, so getInherited passes it to child
		// groups unchanged.
		sm_byGroupAllPermissions[GPOP_Accept] = PT_Operation | PI_Inheritable | PF_Permitted;
		sm_byGroupAllPermissions[GPOP_Reject] = PT_Operation | PI_Inheritable;
		sm_byGroupAllPermissions[GPOP_ViewToken] = PT_Operation | PI_Inheritable | PF_Permitted;
		sm_byGroupAllPermissions[GPOP_ModifyToken] = PT_Operation | PI_Inheritable | PF_Permitted;
		sm_byGroupAllPermissions[GPOP_DeleteToken] = PT_Operation | PI_Inheritable | PF_Permitted;
		sm_byGroupAllPermissions[GPOP_ApproveToken] = PT_Operation | PI_Inheritable | PF_Permitted;
		sm_byGroupAllPermissions[GPOP_InitToken] = PT_Operation | PI_Inheritable | PF_Permitted;
		sm_byGroupAllPermissions[GPOP_AssignToken] = PT_Operation | PI_Inheritable | PF_Permitted;
		sm_byGroupAllPermissions[GPOP_DeassignToken] = PT_Operation | PI_Inheritable | PF_Permitted;
		sm_byGroupAllPermissions[GPOP_EnableToken] = PT_Operation | PI_Inheritable | PF_Permitted;
		sm_byGroupAllPermissions[GPOP_DisableToken] = PT_Operation | PI_Inheritable | PF_Permitted;
		sm_byGroupAllPermissions[GPOP_ViewUser] = PT_Operation | PI_Inheritable | PF_Permitted;
		sm_byGroupAllPermissions[GPOP_CreateUser] = PT_Operation | PI_Inheritable | PF_Permitted;
		sm_byGroupAllPermissions[GPOP_ModifyUser] = PT_Operation | PI_Inheritable | PF_Permitted;
		sm_byGroupAllPermissions[GPOP_DeleteUser] = PT_Operation | PI_Inheritable | PF_Permitted;
		sm_byGroupAllPermissions[GPOP_ViewGroup] = PT_Operation | PI_Inheritable | PF_Permitted;
		sm_byGroupAllPermissions[GPOP_CreateGroup] = PT_Operation | PI_Inheritable | PF_Permitted;
		sm_byGroupAllPermissions[GPOP_ModifyGroup] = PT_Operation | PI_Inheritable | PF_Permitted;
		sm_byGroupAllPermissions[GPOP_DeleteGroup] = PT_Operation | PI_Inheritable | PF_Permitted;
		sm_byGroupAllPermissions[GPOP_SelectTokenTemplate] = PT_Operation | PI_Inheritable | PF_Permitted;
		sm_byGroupAllPermissions[GPOP_ViewDeploymentEMail] = PT_Operation | PI_Inheritable | PF_Permitted;
		sm_byGroupAllPermissions[GPOP_CreateDeploymentEMail] = PT_Operation | PI_Inheritable | PF_Permitted;
		sm_byGroupAllPermissions[GPOP_ModifyDeploymentEMail] = PT_Operation | PI_Inheritable | PF_Permitted;
		sm_byGroupAllPermissions[GPOP_DeleteDeploymentEMail] = PT_Operation | PI_Inheritable | PF_Permitted;
		sm_byGroupAllPermissions[GPOP_AssignApprovers] = PT_Operation | PI_Inheritable | PF_Permitted;
		sm_byGroupAllPermissions[GPOP_AssignDeployers] = PT_Operation | PI_Inheritable | PF_Permitted;

		// Operator membership objects.
		sm_bySetAllPermissions[P_Global] = P_Set;
		// Set defaults have no inheritance bits; setInheritable and setChildOnly refuse to add
		// them to set-type collections.
		sm_bySetAllPermissions[SPOP_Accept] = PT_Operation | PF_Permitted;
		sm_bySetAllPermissions[SPOP_Reject] = PT_Operation;
		sm_bySetAllPermissions[SPOP_Approve] = PT_Operation | PF_Permitted;
		sm_bySetAllPermissions[SPOP_SoleApprover] = PT_Operation | PF_Permitted;
		sm_bySetAllPermissions[SPOP_Deploy] = PT_Operation | PF_Permitted;

		// Operator with no permissions.
		sm_byOperNoPermissions[P_Global] = P_Global;
		// Even the no-permission operator keeps OPOP_Accept permitted, while OPOP_Reject stays
		// off. This is why hasNoOperatorPermissions still holds for a set that permits Accept.
		sm_byOperNoPermissions[OPOP_Accept] = PT_Operation | PF_Permitted;
		sm_byOperNoPermissions[OPOP_Reject] = PT_Operation;
		sm_byOperNoPermissions[OPOP_DeleteSelf] = PT_Operation;
		sm_byOperNoPermissions[OPOP_ViewAnnualAccess] = PT_Operation;
		sm_byOperNoPermissions[OPOP_CreateAnnualAccess] = PT_Operation;
		sm_byOperNoPermissions[OPOP_ModifyAnnualAccess] = PT_Operation;
		sm_byOperNoPermissions[OPOP_DeleteAnnualAccess] = PT_Operation;
		sm_byOperNoPermissions[OPOP_ViewConfiguration] = PT_Operation;
		sm_byOperNoPermissions[OPOP_CreateConfiguration] = PT_Operation;
		sm_byOperNoPermissions[OPOP_ModifyConfiguration] = PT_Operation;
		sm_byOperNoPermissions[OPOP_DeleteConfiguration] = PT_Operation;
		sm_byOperNoPermissions[OPOP_ViewLicense] = PT_Operation;
		sm_byOperNoPermissions[OPOP_InstallLicense] = PT_Operation;
		sm_byOperNoPermissions[OPOP_DeleteLicense] = PT_Operation;
		sm_byOperNoPermissions[OPOP_CreateOperator] = PT_Operation;
		sm_byOperNoPermissions[OPOP_ModifyOperator] = PT_Operation;
		sm_byOperNoPermissions[OPOP_DeleteOperator] = PT_Operation;
		sm_byOperNoPermissions[OPOP_ViewProperty] = PT_Operation;
		sm_byOperNoPermissions[OPOP_CreateProperty] = PT_Operation;
		sm_byOperNoPermissions[OPOP_ModifyProperty] = PT_Operation;
		sm_byOperNoPermissions[OPOP_DeleteProperty] = PT_Operation;
		sm_byOperNoPermissions[OPOP_ViewStatus] = PT_Operation;
		sm_byOperNoPermissions[OPOP_ViewTokenTemplate] = PT_Operation;
		sm_byOperNoPermissions[OPOP_CreateTokenTemplate] = PT_Operation;
		sm_byOperNoPermissions[OPOP_ModifyTokenTemplate] = PT_Operation;
		sm_byOperNoPermissions[OPOP_DeleteTokenTemplate] = PT_Operation;
		sm_byOperNoPermissions[OPOP_ViewPermissions] = PT_Operation;
		sm_byOperNoPermissions[OPOP_CreatePermissions] = PT_Operation;
		sm_byOperNoPermissions[OPOP_RenamePermissions] = PT_Operation;
		sm_byOperNoPermissions[OPOP_DeletePermissions] = PT_Operation;
		sm_byOperNoPermissions[OPOP_ViewUnassignedToken] = PT_Operation;
		sm_byOperNoPermissions[OPOP_CreateUnassignedToken] = PT_Operation;
		sm_byOperNoPermissions[OPOP_ImportUnassignedToken] = PT_Operation;
		sm_byOperNoPermissions[OPOP_ModifyUnassignedToken] = PT_Operation;
		sm_byOperNoPermissions[OPOP_DeleteUnassignedToken] = PT_Operation;
		sm_byOperNoPermissions[OPOP_ViewWeeklyAccess] = PT_Operation;
		sm_byOperNoPermissions[OPOP_CreateWeeklyAccess] = PT_Operation;
		sm_byOperNoPermissions[OPOP_ModifyWeeklyAccess] = PT_Operation;
		sm_byOperNoPermissions[OPOP_DeleteWeeklyAccess] = PT_Operation;
		sm_byOperNoPermissions[OPOP_ViewTokenRequest] = PT_Operation;
		sm_byOperNoPermissions[OPOP_CreateTokenRequest] = PT_Operation;
		sm_byOperNoPermissions[OPOP_ModifyTokenRequest] = PT_Operation;
		sm_byOperNoPermissions[OPOP_DeleteTokenRequest] = PT_Operation;
		sm_byOperNoPermissions[OPOP_ViewCnctdOperators] = PT_Operation;
		sm_byOperNoPermissions[OPOP_DisconnectOperator] = PT_Operation;
		sm_byOperNoPermissions[OPOP_StartPtclServer] = PT_Operation;
		sm_byOperNoPermissions[OPOP_ShutDownPtclServer] = PT_Operation;
		sm_byOperNoPermissions[OPOP_ViewCRYPTODeploy] = PT_Operation;
		sm_byOperNoPermissions[OPOP_CreateCRYPTODeploy] = PT_Operation;
		sm_byOperNoPermissions[OPOP_ModifyCRYPTODeploy] = PT_Operation;
		sm_byOperNoPermissions[OPOP_DeleteCRYPTODeploy] = PT_Operation;
		sm_byOperNoPermissions[OPOP_AllSetPermissions] = PT_Operation;

		// Group with no permissions.
		sm_byGroupNoPermissions[P_Global] = P_Group;
		sm_byGroupNoPermissions[GPOP_Accept] = PT_Operation | PI_Inheritable | PF_Permitted;
		sm_byGroupNoPermissions[GPOP_Reject] = PT_Operation | PI_Inheritable;
		sm_byGroupNoPermissions[GPOP_ViewToken] = PT_Operation | PI_Inheritable;
		sm_byGroupNoPermissions[GPOP_ModifyToken] = PT_Operation | PI_Inheritable;
		sm_byGroupNoPermissions[GPOP_DeleteToken] = PT_Operation | PI_Inheritable;
		sm_byGroupNoPermissions[GPOP_ApproveToken] = PT_Operation | PI_Inheritable;
		sm_byGroupNoPermissions[GPOP_InitToken] = PT_Operation | PI_Inheritable;
		sm_byGroupNoPermissions[GPOP_AssignToken] = PT_Operation | PI_Inheritable;
		sm_byGroupNoPermissions[GPOP_DeassignToken] = PT_Operation | PI_Inheritable;
		sm_byGroupNoPermissions[GPOP_EnableToken] = PT_Operation | PI_Inheritable;
		sm_byGroupNoPermissions[GPOP_DisableToken] = PT_Operation | PI_Inheritable;
		sm_byGroupNoPermissions[GPOP_ViewUser] = PT_Operation | PI_Inheritable;
		sm_byGroupNoPermissions[GPOP_CreateUser] = PT_Operation | PI_Inheritable;
		sm_byGroupNoPermissions[GPOP_ModifyUser] = PT_Operation | PI_Inheritable;
		sm_byGroupNoPermissions[GPOP_DeleteUser] = PT_Operation | PI_Inheritable;
		sm_byGroupNoPermissions[GPOP_ViewGroup] = PT_Operation | PI_Inheritable;
		sm_byGroupNoPermissions[GPOP_CreateGroup] = PT_Operation | PI_Inheritable;
		sm_byGroupNoPermissions[GPOP_ModifyGroup] = PT_Operation | PI_Inheritable;
		sm_byGroupNoPermissions[GPOP_DeleteGroup] = PT_Operation | PI_Inheritable;
		sm_byGroupNoPermissions[GPOP_SelectTokenTemplate] = PT_Operation | PI_Inheritable;
		sm_byGroupNoPermissions[GPOP_ViewDeploymentEMail] = PT_Operation | PI_Inheritable;
		sm_byGroupNoPermissions[GPOP_CreateDeploymentEMail] = PT_Operation | PI_Inheritable;
		sm_byGroupNoPermissions[GPOP_ModifyDeploymentEMail] = PT_Operation | PI_Inheritable;
		sm_byGroupNoPermissions[GPOP_DeleteDeploymentEMail] = PT_Operation | PI_Inheritable;
		sm_byGroupNoPermissions[GPOP_AssignApprovers] = PT_Operation | PI_Inheritable;
		sm_byGroupNoPermissions[GPOP_AssignDeployers] = PT_Operation | PI_Inheritable;

		// Operator set with no permissions.
		sm_bySetNoPermissions[P_Global] = P_Set;
		sm_bySetNoPermissions[SPOP_Accept] = PT_Operation | PF_Permitted;
		sm_bySetNoPermissions[SPOP_Reject] = PT_Operation;
		sm_bySetNoPermissions[SPOP_Approve] = PT_Operation;
		sm_bySetNoPermissions[SPOP_SoleApprover] = PT_Operation;
		sm_bySetNoPermissions[SPOP_Deploy] = PT_Operation;

		// Read-only operator: start from no permissions and enable
		// the view operations:
		System.arraycopy(sm_byOperNoPermissions, 0,
				sm_byOperReadOnlyPermissions, 0, CCPermissions.ArraySize);
		sm_byOperReadOnlyPermissions[P_Global] = P_Global;
		sm_byOperReadOnlyPermissions[OPOP_Accept] = PT_Operation | PF_Permitted;
		sm_byOperReadOnlyPermissions[OPOP_Reject] = PT_Operation;
		sm_byOperReadOnlyPermissions[OPOP_ViewAnnualAccess] = PT_Operation | PF_Permitted;
		sm_byOperReadOnlyPermissions[OPOP_ViewConfiguration] = PT_Operation | PF_Permitted;
		sm_byOperReadOnlyPermissions[OPOP_ViewLicense] = PT_Operation | PF_Permitted;
		sm_byOperReadOnlyPermissions[OPOP_ViewProperty] = PT_Operation | PF_Permitted;
		sm_byOperReadOnlyPermissions[OPOP_ViewStatus] = PT_Operation | PF_Permitted;
		sm_byOperReadOnlyPermissions[OPOP_ViewTokenTemplate] = PT_Operation | PF_Permitted;
		sm_byOperReadOnlyPermissions[OPOP_ViewUnassignedToken] = PT_Operation | PF_Permitted;
		sm_byOperReadOnlyPermissions[OPOP_ViewPermissions] = PT_Operation | PF_Permitted;
		sm_byOperReadOnlyPermissions[OPOP_ViewWeeklyAccess] = PT_Operation | PF_Permitted;
		sm_byOperReadOnlyPermissions[OPOP_ViewTokenRequest] = PT_Operation | PF_Permitted;
		sm_byOperReadOnlyPermissions[OPOP_ViewCRYPTODeploy] = PT_Operation | PF_Permitted;
		sm_byOperReadOnlyPermissions[OPOP_ViewCnctdOperators] = PT_Operation | PF_Permitted;

		// Read-only group: start from no permissions and enable
		// the view operations:
		System.arraycopy(sm_byGroupNoPermissions, 0,
				sm_byGroupReadOnlyPermissions, 0, CCPermissions.ArraySize);
		sm_byGroupReadOnlyPermissions[P_Global] = P_Group;
		sm_byGroupReadOnlyPermissions[GPOP_Accept] = PT_Operation | PI_Inheritable | PF_Permitted;
		sm_byGroupReadOnlyPermissions[GPOP_Reject] = PT_Operation | PI_Inheritable;
		sm_byGroupReadOnlyPermissions[GPOP_ViewToken] = PT_Operation | PI_Inheritable | PF_Permitted;
		sm_byGroupReadOnlyPermissions[GPOP_ViewUser] = PT_Operation | PI_Inheritable | PF_Permitted;
		sm_byGroupReadOnlyPermissions[GPOP_ViewGroup] = PT_Operation | PI_Inheritable | PF_Permitted;
		sm_byGroupReadOnlyPermissions[GPOP_ViewDeploymentEMail] = PT_Operation | PI_Inheritable | PF_Permitted;

		// Operator with CRYPTODeploy permissions.
		System.arraycopy(sm_byOperNoPermissions, 0,
				sm_byOperCRYPTODeployPermissions, 0, CCPermissions.ArraySize);
		// Role arrays start as a copy of the operator no-permission array and switch on only the
		// listed slots, so the header stays P_Global.
		sm_byOperCRYPTODeployPermissions[OPOP_ViewCRYPTODeploy] = PT_Operation | PF_Permitted;
		sm_byOperCRYPTODeployPermissions[OPOP_ViewTokenRequest] = PT_Operation | PF_Permitted;
		sm_byOperCRYPTODeployPermissions[OPOP_ViewLicense] = PT_Operation | PF_Permitted;
		sm_byOperCRYPTODeployPermissions[OPOP_CreateCRYPTODeploy] = PT_Operation | PF_Permitted;
		sm_byOperCRYPTODeployPermissions[OPOP_ModifyCRYPTODeploy] = PT_Operation | PF_Permitted;
		sm_byOperCRYPTODeployPermissions[OPOP_DeleteCRYPTODeploy] = PT_Operation | PF_Permitted;
		sm_byOperCRYPTODeployPermissions[OPOP_AllSetPermissions] = PT_Operation | PF_Permitted;

		// Operator with Token requestor permissions.
		System.arraycopy(sm_byOperNoPermissions, 0,
				sm_byOperTokenRequestorPermissions, 0, CCPermissions.ArraySize);
		// A token requestor may view CRYPTODeploy and token requests and create requests; nothing
		// else is switched on.
		sm_byOperTokenRequestorPermissions[OPOP_ViewCRYPTODeploy] = PT_Operation | PF_Permitted;
		sm_byOperTokenRequestorPermissions[OPOP_ViewTokenRequest] = PT_Operation | PF_Permitted;
		sm_byOperTokenRequestorPermissions[OPOP_CreateTokenRequest] = PT_Operation | PF_Permitted;

		// Operator with CRYPTODeploy approver permissions.
		System.arraycopy(sm_byOperNoPermissions, 0,
				sm_byOperApproverPermissions, 0, CCPermissions.ArraySize);
		// An approver may also modify and delete token requests and create unassigned tokens.
		sm_byOperApproverPermissions[OPOP_ViewLicense] = PT_Operation | PF_Permitted;
		sm_byOperApproverPermissions[OPOP_ViewCRYPTODeploy] = PT_Operation | PF_Permitted;
		sm_byOperApproverPermissions[OPOP_ViewTokenRequest] = PT_Operation | PF_Permitted;
		sm_byOperApproverPermissions[OPOP_ModifyTokenRequest] = PT_Operation | PF_Permitted;
		sm_byOperApproverPermissions[OPOP_DeleteTokenRequest] = PT_Operation | PF_Permitted;
		sm_byOperApproverPermissions[OPOP_CreateUnassignedToken] = PT_Operation | PF_Permitted;

		// Approver membership object with CRYPTODeploy approver permissions.
		sm_bySetApproverPermissions[P_Global] = P_Set;
		// Set arrays are filled slot by slot rather than copied. Each fills all five SPOP_ slots.
		sm_bySetApproverPermissions[SPOP_Accept] = PT_Operation | PF_Permitted;
		sm_bySetApproverPermissions[SPOP_Reject] = PT_Operation;
		sm_bySetApproverPermissions[SPOP_Approve] = PT_Operation | PF_Permitted;
		sm_bySetApproverPermissions[SPOP_SoleApprover] = PT_Operation;
		sm_bySetApproverPermissions[SPOP_Deploy] = PT_Operation;

		// Sole Approver membership object with CRYPTODeploy approver permissions.
		sm_bySetSoleApproverPermissions[P_Global] = P_Set;
		// The sole-approver default permits SPOP_Approve as well as SPOP_SoleApprover.
		sm_bySetSoleApproverPermissions[SPOP_Accept] = PT_Operation | PF_Permitted;
		sm_bySetSoleApproverPermissions[SPOP_Reject] = PT_Operation;
		sm_bySetSoleApproverPermissions[SPOP_Approve] = PT_Operation | PF_Permitted;
		sm_bySetSoleApproverPermissions[SPOP_SoleApprover] = PT_Operation | PF_Permitted;
		sm_bySetSoleApproverPermissions[SPOP_Deploy] = PT_Operation;

		// Operator with CRYPTODeploy deployer permissions.
		System.arraycopy(sm_byOperNoPermissions, 0,
				sm_byOperDeployerPermissions, 0, CCPermissions.ArraySize);
		sm_byOperDeployerPermissions[OPOP_ViewCRYPTODeploy] = PT_Operation | PF_Permitted;
		sm_byOperDeployerPermissions[OPOP_ViewTokenRequest] = PT_Operation | PF_Permitted;
		sm_byOperDeployerPermissions[OPOP_ModifyTokenRequest] = PT_Operation | PF_Permitted;
		sm_byOperDeployerPermissions[OPOP_DeleteTokenRequest] = PT_Operation | PF_Permitted;

		// Deployer membership object with CRYPTODeploy deployer permissions.
		sm_bySetDeployerPermissions[P_Global] = P_Set;
		sm_bySetDeployerPermissions[SPOP_Accept] = PT_Operation | PF_Permitted;
		sm_bySetDeployerPermissions[SPOP_Reject] = PT_Operation;
		sm_bySetDeployerPermissions[SPOP_Approve] = PT_Operation;
		sm_bySetDeployerPermissions[SPOP_SoleApprover] = PT_Operation;
		sm_bySetDeployerPermissions[SPOP_Deploy] = PT_Operation | PF_Permitted;

		// Operator with configuration and status access permissions.
		System.arraycopy(sm_byOperNoPermissions, 0,
				sm_byOperConfigAndStatusPermissions, 0, CCPermissions.ArraySize);
		// Create, modify and delete status are reserved in the copied array, so these assignments
		// also make those slots active operations.
		sm_byOperConfigAndStatusPermissions[OPOP_ViewConfiguration] =
			PT_Operation | PF_Permitted;
		sm_byOperConfigAndStatusPermissions[OPOP_ViewStatus] =
			PT_Operation | PF_Permitted;
		sm_byOperConfigAndStatusPermissions[OPOP_CreateStatus] =
			PT_Operation | PF_Permitted;
		sm_byOperConfigAndStatusPermissions[OPOP_ModifyStatus] =
			PT_Operation | PF_Permitted;
		sm_byOperConfigAndStatusPermissions[OPOP_DeleteStatus] =
			PT_Operation | PF_Permitted;

		// Group with CRYPTODeploy approver permissions.
		System.arraycopy(sm_byGroupNoPermissions, 0,
				sm_byGroupApproverPermissions, 0, CCPermissions.ArraySize);
		// These entries are written without PI_Inheritable, so they are 0x11 where the copied
		// group default had 0x05. As a result, getInherited switches them off in child groups,
		// while the other slots keep 0x05.
		sm_byGroupApproverPermissions[GPOP_ApproveToken] = PT_Operation | PF_Permitted;
		sm_byGroupApproverPermissions[GPOP_AssignToken] = PT_Operation | PF_Permitted;
		sm_byGroupApproverPermissions[GPOP_SelectTokenTemplate] = PT_Operation | PF_Permitted;
		sm_byGroupApproverPermissions[GPOP_ModifyToken] = PT_Operation | PF_Permitted;

		// Group with CRYPTODeploy deployer permissions.
		System.arraycopy(sm_byGroupNoPermissions, 0,
				sm_byGroupDeployerPermissions, 0, CCPermissions.ArraySize);
		// These are also written as 0x11 without PI_Inheritable, so getInherited switches them off
		// in child groups.
		sm_byGroupDeployerPermissions[GPOP_InitToken] = PT_Operation | PF_Permitted;
		sm_byGroupDeployerPermissions[GPOP_ViewToken] = PT_Operation | PF_Permitted;

		// Set up frequently used static permissions; these share the
		// static arrays instead of copying them.
		sm_prmOperatorAllPermissions = new CCPermissions(sm_byOperAllPermissions, 0);
		// These wrap the static arrays without copying them. They must not be modified; see
		// getOperatorAllPermissions.
		sm_prmGroupAllPermissions = new CCPermissions(sm_byGroupAllPermissions, 0);
		sm_prmSetAllPermissions = new CCPermissions(sm_bySetAllPermissions, 0);
		sm_prmOperatorNoPermissions = new CCPermissions(sm_byOperNoPermissions, 0);
		sm_prmGroupNoPermissions = new CCPermissions(sm_byGroupNoPermissions, 0);
		sm_prmSetNoPermissions = new CCPermissions(sm_bySetNoPermissions, 0);

		// Every CCUniqueMsgId built by the methods of this class uses this base.
		sm_umiBase = new CCUmiBase("014", "005");
	}

    /**
     * Create a security control attribute for the permission set.
     * @return String containing the control attribute.
     */
    public String getControl() {

		// Computes the SHA-1 digest of all 127 bytes, header included. Any change to the set, even
		// to the inherited bit alone, therefore gives a different control value.
		try {
			return InfoBase.byteToString
					(CCMessageDigest.getInstance("SHA-1").digest(getBytes()));

		} catch (CCNoSuchAlgorithmException prmExc) {

			// If SHA-1 is unavailable, the failure is printed and an empty string is returned
			// instead of throwing.
			System.out.println("SHA-1 Message Digest mot available.");
            return "";
		}
    }
}
