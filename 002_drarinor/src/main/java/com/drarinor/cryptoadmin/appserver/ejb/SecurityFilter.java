/*
 * Checks an operator's rights on administrative entries and rewrites each entry before it is
 * stored or returned. Each entry carries an info object, an attribute set, or both, and
 * getObjectType works out its type from whichever form is present. For create, read, modify and
 * delete, checkOperationPermitted then tests the acting operator's PermissionsSet against an
 * operator-level or group-level permission, and only after that does a type-specific private
 * filter edit the entry in place. Most create filters reset read-only fields and stamp the
 * creator, most modify filters strip read-only fields and stamp the modifier, and the token and
 * operator read filters strip keys and passwords. The token and operator rules look up operators,
 * DNs and token serials through the storage handles the constructor obtains, which close()
 * releases.
 */
package com.drarinor.cryptoadmin.appserver.ejb;

import com.drarinor.cryptoadmin.appserver.mgtapi.AnnualAccessInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCAttribute;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCAttributeException;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCAttributeSet;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCDN;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCEntry;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCPermissions;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
import com.drarinor.cryptoadmin.appserver.mgtapi.ConfigurationInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.DeptSignupInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.DeptTknDeployInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.DeptTknTypeInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.GroupInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.InfoBase;
import com.drarinor.cryptoadmin.appserver.mgtapi.JNDIAttributeSet;
import com.drarinor.cryptoadmin.appserver.mgtapi.JNDIEntry;
import com.drarinor.cryptoadmin.appserver.mgtapi.OperatorInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.OrganizationInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.PermissionsInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.PermissionsSet;
import com.drarinor.cryptoadmin.appserver.mgtapi.PropertyDefnInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.PropertyInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.SetInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.SignupPageInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.SignupPageRecInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.SignupRecordInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.SignupValueInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.TokenDef;
import com.drarinor.cryptoadmin.appserver.mgtapi.TokenReqApprvrInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.TokenRequestInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.TokenSrvX;
import com.drarinor.cryptoadmin.appserver.mgtapi.TokenTemplateInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.UserInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.WeeklyAccessInfo;
import com.drarinor.cryptoadmin.appserver.storageapi.CCAnnualAccessTables;
import com.drarinor.cryptoadmin.appserver.storageapi.CCConfigurationTables;
import com.drarinor.cryptoadmin.appserver.storageapi.CCDeptSignupTables;
import com.drarinor.cryptoadmin.appserver.storageapi.CCDeptTknDeployTables;
import com.drarinor.cryptoadmin.appserver.storageapi.CCDeptTknTypeTables;
import com.drarinor.cryptoadmin.appserver.storageapi.CCGroupTables;
import com.drarinor.cryptoadmin.appserver.storageapi.CCOperatorTables;
import com.drarinor.cryptoadmin.appserver.storageapi.CCOrganizationTables;
import com.drarinor.cryptoadmin.appserver.storageapi.CCPermissionsTables;
import com.drarinor.cryptoadmin.appserver.storageapi.CCPropertyDefnTables;
import com.drarinor.cryptoadmin.appserver.storageapi.CCPropertyTables;
import com.drarinor.cryptoadmin.appserver.storageapi.CCSetTables;
import com.drarinor.cryptoadmin.appserver.storageapi.CCSignupPageRecTables;
import com.drarinor.cryptoadmin.appserver.storageapi.CCSignupPageTables;
import com.drarinor.cryptoadmin.appserver.storageapi.CCSignupRecordTables;
import com.drarinor.cryptoadmin.appserver.storageapi.CCSignupValueTables;
import com.drarinor.cryptoadmin.appserver.storageapi.CCTable;
import com.drarinor.cryptoadmin.appserver.storageapi.CCTableFields;
import com.drarinor.cryptoadmin.appserver.storageapi.CCTokenReqApprvrTables;
import com.drarinor.cryptoadmin.appserver.storageapi.CCTokenRequestTables;
import com.drarinor.cryptoadmin.appserver.storageapi.CCTokenTables;
import com.drarinor.cryptoadmin.appserver.storageapi.CCTokenTemplateTables;
import com.drarinor.cryptoadmin.appserver.storageapi.CCUserTables;
import com.drarinor.cryptoadmin.appserver.storageapi.CCWeeklyAccessTables;
import com.drarinor.cryptoadmin.appserver.storageapi.ContainerStorageApi;
import com.drarinor.cryptoadmin.appserver.storageapi.OperatorStorageApi;
import com.drarinor.cryptoadmin.appserver.storageapi.PermissionsStorageApi;
import com.drarinor.cryptoadmin.appserver.storageapi.ServerAttributeSet;
import com.drarinor.cryptoadmin.appserver.storageapi.ServerConst;
import com.drarinor.cryptoadmin.appserver.storageapi.StorageFactory;
import com.drarinor.cryptoadmin.appserver.storageapi.TokenStorageApi;
import com.drarinor.cryptoadmin.licenser.LicenseConst;
import com.drarinor.cryptoadmin.token.CCInvalidSerialNumberException;
import com.drarinor.cryptoadmin.token.CCNotKnownException;
import com.drarinor.cryptoadmin.token.TokenConfig;
import com.drarinor.cryptoadmin.token.TokenConst;
import com.drarinor.cryptoadmin.token.TokenInfo;
import com.drarinor.utilities.CCCategoryIf;
import com.drarinor.utilities.CCDate;
import com.drarinor.utilities.CCInvalidObjectException;
import com.drarinor.utilities.CCOperationException;
import com.drarinor.utilities.CCUmiBase;
import com.drarinor.utilities.CCUniqueMsgId;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.Vector;

//
// Checks the operator's permissions for an operation on an entry or info
// object, and filters out (or sets) the fields that the operator may not
// supply for that operation.
//
public class SecurityFilter implements Serializable
{

 /**
  * Set only by the constructor that takes an AdminBean; the two constructors taking a CCBeanCommon
  * leave it null, and the methods here reach bean services through m_beanCommon instead.
  */
 private AdminBean  m_beanAdmin; 
 /**
  * Supplies the audit logger, the operational logger and the configuration manager, and is the
  * context handed to StorageFactory; the AdminBean constructor stores the bean itself here.
  */
 private CCBeanCommon m_beanCommon;
 /**
  * The acting operator. The permission tests read its PermissionsSet, the token filters call its
  * administers method for organization checks, and its name is stamped into the created, modified
  * and initialized fields.
  */
 private OperatorInfo m_operatorInfo;
 /**
  * Storage handles for operator lookups (owner chains and superoperator rules), DN construction
  * and the SQL/LDAP test, and token existence during serial allocation; they live as long as this
  * filter and are released by close().
  */
 private OperatorStorageApi m_operatorApi;
 private TokenStorageApi m_tokenApi;
 private PermissionsStorageApi m_permissionsApi;
 private ContainerStorageApi m_containerApi;
 /**
  * Access kinds passed to checkOperationPermitted, which maps each one to the matching create,
  * read, modify or delete permission for the entry type; any other value leaves the reject
  * permission in place.
  */
 private static final int OP_READ   = 0;
 private static final int OP_CREATE = 1;
 private static final int OP_MODIFY = 2;
 private static final int OP_DELETE = 3;

 /**
  * Prefix of every CCUniqueMsgId raised or logged here; the constants below supply the suffix,
  * each a distinct three-digit string.
  */
 private static final CCUmiBase sm_umiBase = new CCUmiBase ("004", "011");
 /**
  * Ids 1 to 7 come from the operator, field, group and set permission checks, 8 to 10 from
  * initialization, and 11 and 12 from the LDAP restriction in isGroupOperationPermitted.
  */
 private static final String    CCMSG_ID_INVALID_OPERATION_1 = "001";
 private static final String    CCMSG_ID_INVALID_OPERATION_2 = "002";
 private static final String    CCMSG_ID_INVALID_OPERATION_3 = "003";
 private static final String    CCMSG_ID_INVALID_OPERATION_4 = "004";
 private static final String    CCMSG_ID_INVALID_OPERATION_5 = "005";
 private static final String    CCMSG_ID_INVALID_OPERATION_6 = "006";
 private static final String    CCMSG_ID_INVALID_OPERATION_7 = "007";
 private static final String    CCMSG_ID_INVALID_OPERATION_8 = "008";
 private static final String    CCMSG_ID_INVALID_OPERATION_9 = "009";
 private static final String    CCMSG_ID_INVALID_OPERATION_10 = "010";
 private static final String    CCMSG_ID_INVALID_OPERATION_11 = "011";
 private static final String    CCMSG_ID_INVALID_OPERATION_12 = "012";
 /**
  * Most of these are raised where a table reports an unknown field, with one id per filter method;
  * 49 to 52 cover token type and serial extraction, and 53 and 54 the permanent-token refusals.
  */
 private static final String    CCMSG_ID_OPERATION_ERROR_1 = "013";
 private static final String    CCMSG_ID_OPERATION_ERROR_2 = "014";
 private static final String    CCMSG_ID_OPERATION_ERROR_3 = "015";
 private static final String    CCMSG_ID_OPERATION_ERROR_4 = "016";
 private static final String    CCMSG_ID_OPERATION_ERROR_5 = "017";
 private static final String    CCMSG_ID_OPERATION_ERROR_6 = "018";
 private static final String    CCMSG_ID_OPERATION_ERROR_7 = "019";
 private static final String    CCMSG_ID_OPERATION_ERROR_8 = "020";
 private static final String    CCMSG_ID_OPERATION_ERROR_9 = "021";
 private static final String    CCMSG_ID_OPERATION_ERROR_10 = "022";
 private static final String    CCMSG_ID_OPERATION_ERROR_11 = "023";
 private static final String    CCMSG_ID_OPERATION_ERROR_12 = "024";
 private static final String    CCMSG_ID_OPERATION_ERROR_13 = "025";
 private static final String    CCMSG_ID_OPERATION_ERROR_14 = "026";
 private static final String    CCMSG_ID_OPERATION_ERROR_15 = "027";
 private static final String    CCMSG_ID_OPERATION_ERROR_16 = "028";
 private static final String    CCMSG_ID_OPERATION_ERROR_17 = "029";
 private static final String    CCMSG_ID_OPERATION_ERROR_18 = "030";
 private static final String    CCMSG_ID_OPERATION_ERROR_19 = "031";
 private static final String    CCMSG_ID_OPERATION_ERROR_20 = "032";
 private static final String    CCMSG_ID_OPERATION_ERROR_21 = "033";
 private static final String    CCMSG_ID_OPERATION_ERROR_22 = "034";
 private static final String    CCMSG_ID_OPERATION_ERROR_23 = "035";
 private static final String    CCMSG_ID_OPERATION_ERROR_24 = "036";
 private static final String    CCMSG_ID_OPERATION_ERROR_25 = "037";
 private static final String    CCMSG_ID_OPERATION_ERROR_26 = "038";
 private static final String    CCMSG_ID_OPERATION_ERROR_27 = "039";
 private static final String    CCMSG_ID_OPERATION_ERROR_28 = "040";
 private static final String    CCMSG_ID_OPERATION_ERROR_29 = "041";
 private static final String    CCMSG_ID_OPERATION_ERROR_30 = "042";
 private static final String    CCMSG_ID_OPERATION_ERROR_31 = "043";
 private static final String    CCMSG_ID_OPERATION_ERROR_32 = "044";
 private static final String    CCMSG_ID_OPERATION_ERROR_33 = "045";
 private static final String    CCMSG_ID_OPERATION_ERROR_34 = "046";
 private static final String    CCMSG_ID_OPERATION_ERROR_35 = "047";
 private static final String    CCMSG_ID_OPERATION_ERROR_36 = "048";
 private static final String    CCMSG_ID_OPERATION_ERROR_37 = "049";
 private static final String    CCMSG_ID_OPERATION_ERROR_38 = "050";
 private static final String    CCMSG_ID_OPERATION_ERROR_39 = "051";
 private static final String    CCMSG_ID_OPERATION_ERROR_40 = "052";
 private static final String    CCMSG_ID_OPERATION_ERROR_41 = "053";
 private static final String    CCMSG_ID_OPERATION_ERROR_42 = "054";
 private static final String    CCMSG_ID_OPERATION_ERROR_43 = "055";
 private static final String    CCMSG_ID_OPERATION_ERROR_44 = "056";
 private static final String    CCMSG_ID_OPERATION_ERROR_45 = "057";
 private static final String    CCMSG_ID_OPERATION_ERROR_46 = "058";
 private static final String    CCMSG_ID_OPERATION_ERROR_47 = "059";
 private static final String    CCMSG_ID_OPERATION_ERROR_48 = "060";
 private static final String    CCMSG_ID_OPERATION_ERROR_49 = "061";
 private static final String    CCMSG_ID_OPERATION_ERROR_50 = "062";
 private static final String    CCMSG_ID_OPERATION_ERROR_51 = "063";
 private static final String    CCMSG_ID_OPERATION_ERROR_52 = "064";
 private static final String    CCMSG_ID_OPERATION_ERROR_53 = "065";
 private static final String    CCMSG_ID_OPERATION_ERROR_54 = "066";
 /**
  * Raised by checkOperationPermitted when a permission test returns false: 1 for token creation, 2
  * for unassigned tokens, 3 for group operations and 4 for operator-level operations.
  */
 private static final String    CCMSG_ID_PROHIBITED_OPERATION_1 = "067";
 private static final String    CCMSG_ID_PROHIBITED_OPERATION_2 = "068";
 private static final String    CCMSG_ID_PROHIBITED_OPERATION_3 = "069";
 private static final String    CCMSG_ID_PROHIBITED_OPERATION_4 = "070";
 private static final String    CCMSG_ID_INVALID_REQUEST = "071";
 private static final String    CCMSG_ID_INFINITE_LOOP = "072";
 /**
  * Storage failures in filterOperatorDelete, checkOperatorRights and checkOperatorPermissions, in
  * that order.
  */
 private static final String    CCMSG_ID_STORAGE_ERROR_1 = "073";
 private static final String    CCMSG_ID_STORAGE_ERROR_2 = "074";
 private static final String    CCMSG_ID_STORAGE_ERROR_3 = "075";
 private static final String    CCMSG_ID_OWNER_VIOLATION = "076";
 private static final String    CCMSG_ID_PERMISSIONSSET_ERROR = "077";
 private static final String    CCMSG_ID_ATTRIBUTE_ERROR_1 = "078";
 private static final String    CCMSG_ID_ATTRIBUTE_ERROR_2 = "079";
 private static final String    CCMSG_ID_ATTRIBUTE_ERROR_3 = "080";
 private static final String    CCMSG_ID_OPERATOR_DELETE_SELF = "081";
 private static final String    CCMSG_ID_OPERATOR_DELETE_ERROR = "082";
 private static final String    CCMSG_ID_SUPEROPERATOR = "083";
 private static final String    CCMSG_ID_FIELD_ERROR = "084";
 private static final String    CCMSG_ID_FILTERREADINFO = "085";
 private static final String    CCMSG_ID_OPERATION_WARN_1 = "086";
 private static final String    CCMSG_ID_INVALID_TOKEN = "087";
 /**
  * The name ids come from token create (1, 2) and modify (3, 4); the organization and
  * operator-organization ids come from the token create, read, modify, initialize and delete
  * filters in that order.
  */
 private static final String    CCMSG_ID_INVALID_TOKEN_NAME_1 = "088";
 private static final String    CCMSG_ID_INVALID_TOKEN_NAME_2 = "089";
 private static final String    CCMSG_ID_INVALID_TOKEN_NAME_3 = "090";
 private static final String    CCMSG_ID_INVALID_TOKEN_NAME_4 = "091";
 private static final String    CCMSG_ID_INVALID_ORG_NAME_1 = "092";
 private static final String    CCMSG_ID_INVALID_ORG_NAME_2 = "093";
 private static final String    CCMSG_ID_INVALID_ORG_NAME_3 = "094";
 private static final String    CCMSG_ID_INVALID_ORG_NAME_4 = "095";
 private static final String    CCMSG_ID_INVALID_ORG_NAME_5 = "096";
 private static final String    CCMSG_ID_INVALID_OPER_ORG_1 = "097";
 private static final String    CCMSG_ID_INVALID_OPER_ORG_2 = "098";
 private static final String    CCMSG_ID_INVALID_OPER_ORG_3 = "099";
 private static final String    CCMSG_ID_INVALID_OPER_ORG_4 = "100";
 private static final String    CCMSG_ID_INVALID_OPER_ORG_5 = "101";

 /**
  * Reuses the bean's own operator info and storage handles rather than opening new ones, so
  * close() on this filter calls closeConnection on the same objects the bean holds.
  */
 public SecurityFilter (final AdminBean beanAdmin)
 {
  m_beanAdmin = beanAdmin;
  // The AdminBean is assigned as the CCBeanCommon, so the logger and configuration accessors below
  // go through the bean.
  m_beanCommon = m_beanAdmin;
  m_operatorInfo = m_beanAdmin.getOperatorInfo();
  m_operatorApi  = m_beanAdmin.getOperatorApi();
  m_permissionsApi = m_beanAdmin.getPermissionsApi();
  m_containerApi = m_beanAdmin.getContainerApi();
  m_tokenApi = m_beanAdmin.getTokenApi();
 } // Constructor

 /**
  * Remote-client variant. It opens fresh storage handles through StorageFactory with the numeric
  * selectors 6, 9, 18 and 13, cast to the operator, permissions, container and token API types. A
  * CCStorageException from any of these calls aborts construction.
  */
 public SecurityFilter (final CCBeanCommon beanCommon, final AdminRemote beanAdmin, final OperatorInfo operatorInfo)
        throws CCStorageException, RemoteException
 {
  // m_beanCommon must be assigned before the factory calls, because each call passes
  // getBeanCommon(), which would otherwise still return null.
  m_beanCommon   = beanCommon;
  m_operatorInfo = operatorInfo;
  m_operatorApi  = (OperatorStorageApi)StorageFactory.getStorageApi (6,    getBeanCommon());
  m_permissionsApi = (PermissionsStorageApi)StorageFactory.getStorageApi (9,    getBeanCommon());
  m_containerApi = (ContainerStorageApi)StorageFactory.getStorageApi(18, getBeanCommon());
  m_tokenApi = (TokenStorageApi)StorageFactory.getStorageApi(13, getBeanCommon());
 } // Constructor

 /**
  * Local-client variant with the same handle setup as the remote one, minus RemoteException in its
  * signature.
  */
 public SecurityFilter (final CCBeanCommon beanCommon, final AdminLocal beanAdmin, final OperatorInfo operatorInfo)
        throws CCStorageException 
 {
  m_beanCommon = beanCommon;
  m_operatorInfo = operatorInfo;
  m_operatorApi  = (OperatorStorageApi)StorageFactory.getStorageApi(6, getBeanCommon());
  m_permissionsApi = (PermissionsStorageApi)StorageFactory.getStorageApi (9,    getBeanCommon());
  m_containerApi = (ContainerStorageApi)StorageFactory.getStorageApi(18, getBeanCommon());
  m_tokenApi = (TokenStorageApi)StorageFactory.getStorageApi(13, getBeanCommon());    
 }

 /**
  * getOperatorName and getPermissionsSet go through the operator info on each call rather than
  * caching a value, so they reflect that object's current state.
  */
 public CCBeanCommon     getBeanCommon()       { return m_beanCommon; }
 public OperatorInfo     getOperatorInfo()     { return m_operatorInfo; }
 public String           getOperatorName()     { return getOperatorInfo().getOperatorName(); }
 public OperatorStorageApi getOperatorApi()      { return m_operatorApi; }
 public PermissionsStorageApi getPermissionsApi() { return m_permissionsApi; }
 public ContainerStorageApi getContainerApi()    { return m_containerApi; }
 public TokenStorageApi  getTokenApi()         { return m_tokenApi; } 
 public PermissionsSet   getPermissionsSet()   { return getOperatorInfo().getPermissionsSet(); }
 public ConfigAndStatusLocal 
                         getCnSMgrLocal()     { return m_beanCommon.getCnSMgrLocal(); }
 public CCCategoryIf     getAuditLogger()      { return m_beanCommon.getAuditLogger(); }

 /**
  * Releases each storage handle independently and skips any that is null. Call it once the filter
  * is finished, because the operator, container and token lookups used by the filters go through
  * these handles.
  */
 public void close()
 {
  if (getOperatorApi() != null)    getOperatorApi().closeConnection();
  if (getPermissionsApi() != null) getPermissionsApi().closeConnection();
  if (getContainerApi() != null)   getContainerApi().closeConnection();
  if (getTokenApi() != null)   getTokenApi().closeConnection();
 }




 /**
  * Two-stage test. A code that PermissionsSet does not recognize as an operator operation throws
  * INVALID_OPERATION_1. A valid operation that has not been granted returns false, which callers
  * turn into their own prohibited-operation errors.
  */
 public boolean isOperationPermitted (final int permission) throws CCOperationException
 {
  if (!getPermissionsSet().isOperation (permission))
   throw new CCOperationException (new CCUniqueMsgId (sm_umiBase, CCMSG_ID_INVALID_OPERATION_1),
                                   "Invalid operation: " +
                                   CCPermissions.getOperatorPermissionName (permission));
  return getPermissionsSet().isPermitted (permission);
 } // isOperationPermitted


 /**
  * Same pattern for field-access codes: isFieldAccess rejects codes of any other kind with an
  * exception, and the result is plain read access.
  */
 public boolean isReadAccessPermitted (final int permission) throws CCOperationException
 {
  if (!getPermissionsSet().isFieldAccess (permission))
   throw new CCOperationException (new CCUniqueMsgId (sm_umiBase, CCMSG_ID_INVALID_OPERATION_2),
                                   "Invalid operation: " +
                                   CCPermissions.getOperatorPermissionName (permission));
  return getPermissionsSet().hasReadAccess (permission);
 } // isReadAccessPermitted


 /**
  * Write access is true when either the write grant or the write-read grant is present for the
  * code.
  */
 public boolean isWriteAccessPermitted (final int permission) throws CCOperationException
 {
  if (!getPermissionsSet().isFieldAccess (permission))
   throw new CCOperationException (new CCUniqueMsgId (sm_umiBase, CCMSG_ID_INVALID_OPERATION_3),
                                   "Invalid operation: " +
                                   CCPermissions.getOperatorPermissionName (permission));
  final PermissionsSet permissionsSet = getPermissionsSet();
  return permissionsSet.hasWriteAccess (permission) ||
         permissionsSet.hasWriteReadAccess (permission);
 } // isWriteAccessPermitted


 /**
  * Group-scoped variant. Permissions come from the PermissionsSet entry for the group DN, and the
  * code must be a group operation. In a non-SQL container store some codes are refused outright,
  * before any grant is consulted.
  */
 public boolean isGroupOperationPermitted (final CCDN dnGroup, final int groupPermission) throws CCOperationException
 {
  final CCPermissions permissions = getPermissionsSet().getGroupPermissions (dnGroup).getPermissions();
  if (!permissions.isOperation (groupPermission))
   throw new CCOperationException (new CCUniqueMsgId (sm_umiBase, CCMSG_ID_INVALID_OPERATION_4),
                                   "Invalid group operation: " +
                                   CCPermissions.getGroupPermissionName (groupPermission));

  //
  // Make sure that LDAP containers and users are *not* manipulated via
  // this application.
  //
  if (!getContainerApi().isSQLDN())
  {
   // Codes 13, 14 and 15 are refused with the users message, and 17, 18 and 19 with the containers
   // message. These throw rather than return false, so callers get INVALID_OPERATION_11 or 12 even
   // when the operator holds the grant.
   if (groupPermission == 13 ||
       groupPermission == 14 ||
       groupPermission == 15)
    throw new CCOperationException (new CCUniqueMsgId (sm_umiBase, CCMSG_ID_INVALID_OPERATION_11),
                                    "It is not permitted to modify users via this console in an LDAP database; " +
                                    "please use the native LDAP management facility.");
   if (groupPermission == 17 ||
       groupPermission == 18 ||
       groupPermission == 19)
    throw new CCOperationException (new CCUniqueMsgId (sm_umiBase, CCMSG_ID_INVALID_OPERATION_12),
                                    "It is not permitted to modify containers via this console in an LDAP database; " +
                                    "please use the native LDAP management facility.");
  } // if not SQL

  //
  // Everything is good - proceed with the normal check to see if the operation
  // is permitted.
  //
  return permissions.isPermitted (groupPermission);
 } // isGroupOperationPermitted


 /**
  * Group field-read check: the code must be a field-access code in the group's permissions,
  * otherwise INVALID_OPERATION_5 is thrown.
  */
 public boolean isGroupReadAccessPermitted (final CCDN dnGroup, final int groupPermission) throws CCOperationException
 {
  final CCPermissions permissions = getPermissionsSet().getGroupPermissions (dnGroup).getPermissions();
  if (!permissions.isFieldAccess (groupPermission))
   throw new CCOperationException (new CCUniqueMsgId (sm_umiBase, CCMSG_ID_INVALID_OPERATION_5),
                                   "Invalid operation: " +
                                   CCPermissions.getGroupPermissionName (groupPermission));
  return permissions.hasReadAccess (groupPermission);
 } // isGroupReadAccessPermitted


 /**
  * Group field-write check; true on either the write grant or the write-read grant for the group
  * DN.
  */
 public boolean isGroupWriteAccessPermitted (final CCDN dnGroup, final int groupPermission) throws CCOperationException
 {
  final CCPermissions permissions = getPermissionsSet().getGroupPermissions (dnGroup).getPermissions();
  if (!permissions.isFieldAccess (groupPermission))
   throw new CCOperationException (new CCUniqueMsgId (sm_umiBase, CCMSG_ID_INVALID_OPERATION_6),
                                   "Invalid operation: " +
                                   CCPermissions.getGroupPermissionName (groupPermission));
  return permissions.hasWriteAccess (groupPermission) || permissions.hasWriteReadAccess (groupPermission);
 } // isGroupWriteAccessPermitted


 /**
  * Operator permission 55 short-circuits to true before any set lookup, so an operator holding it
  * passes every set check, even for a code that isOperation would reject. Otherwise the named
  * set's own permissions validate and test the code.
  */
 public boolean isSetOperationPermitted (final String setName, final int setPermission) throws CCOperationException
 {
  if (getPermissionsSet().isPermitted (55))
   return true;
  final CCPermissions permissions = getPermissionsSet().getSetPermissions (setName).getPermissions();
  if (!permissions.isOperation (setPermission))
   throw new CCOperationException (new CCUniqueMsgId (sm_umiBase, CCMSG_ID_INVALID_OPERATION_7),
                                   "Invalid group operation: " +
                                   CCPermissions.getGroupPermissionName (setPermission));
  return permissions.isPermitted (setPermission);
 }

 /**
  * Deployment-role predicates, each passing straight through to the operator's PermissionsSet.
  */
 public boolean isCRYPTODeployAdministrator() throws CCOperationException
  { return getPermissionsSet().isCRYPTODeployAdministrator(); }

 public boolean isCRYPTODeployApprover() throws CCOperationException
  { return getPermissionsSet().isCRYPTODeployApprover(); }

 public boolean isCRYPTODeployDeployer() throws CCOperationException
  { return getPermissionsSet().isCRYPTODeployDeployer(); }


 /**
  * Entry point for creation. An entry of unknown type is returned untouched and is not
  * permission-checked. Otherwise the entry must carry a DN, the create permission must hold, and
  * the matching create filter edits the entry in place. Types without a case here, such as
  * configuration and permissions entries, pass through once the check succeeds.
  */
 public CCEntry filterCreate (CCEntry e) throws CCOperationException
 {
  // Determine if this object is accessible by the specified operator.
  final int type = getObjectType (e);
  if (type == InfoBase.INFO_UNKNOWN) return e; // just return it
  // The check precedes the filter so that a refused entry is never stamped or rewritten;
  // getObjectDN throws first if the entry has no DN.
  checkOperationPermitted (getObjectDN (type, e), type, OP_CREATE, e);
  switch (type)
  {
   case InfoBase.INFO_ANNUALACCESS:
      e = filterAnnualAccessCreate (e);
      break;
   case InfoBase.INFO_ORGANIZATION:
         e = filterOrganizationCreate(e);
         break;
   // Plain groups, LDAP groups and LDAP containers all use the group-table filter.
   case InfoBase.INFO_GROUP:
   case InfoBase.INFO_LDAP_GROUP:
   case InfoBase.INFO_LDAP_CONTAINER:
        e = filterGroupCreate (e);
        break;
   case InfoBase.INFO_OPERATOR:
      e = filterOperatorCreate (e);
      break;
   case InfoBase.INFO_PROPERTY:
        e = filterPropertyCreate (e);
        break;
   case InfoBase.INFO_PROPERTY_DEFN:
        e = filterPropertyDefnCreate (e);
        break;
   // Both token kinds go to filterTokenCreate; checkOperationPermitted has already applied the
   // unassigned-token create permission to either of them.
   case InfoBase.INFO_TOKEN:
    e = filterTokenCreate(e);
    break;
   case InfoBase.INFO_USER:
        e = filterUserCreate (e);
        break;
   case InfoBase.INFO_UNASSIGNED_TOKEN:
    e = filterTokenCreate(e);
    break;
   case InfoBase.INFO_TOKENTEMPLATE:
        e = filterTokenTemplateCreate(e);
        break;
    case InfoBase.INFO_WEEKLYACCESS:
      e = filterWeeklyAccessCreate (e);
      break;
    case InfoBase.INFO_SET:
      e = filterSetCreate (e);
      break;
    case InfoBase.INFO_DEPT_SIGNUP:
      e = filterDeptSignupCreate (e);
      break;
    case InfoBase.INFO_DEPT_TKN_DEPLOY:
      e = filterDeptTknDeployCreate (e);
      break;
    case InfoBase.INFO_DEPT_TKN_TYPE:
      e = filterDeptTknTypeCreate (e);
      break;
    case InfoBase.INFO_SIGNUP_PAGE:
      e = filterSignupPageCreate (e);
      break;
    case InfoBase.INFO_SIGNUP_PAGE_RECORD:
      e = filterSignupPageRecCreate (e);
      break; 
    case InfoBase.INFO_SIGNUP_RECORD:
      e = filterSignupRecordCreate (e);
      break; 
    case InfoBase.INFO_SIGNUP_VALUE:
      e = filterSignupValueCreate (e);
      break; 
  case InfoBase.INFO_TOKEN_REQ_APPRVR:
      e = filterTokenReqApprvrCreate (e);
      break; 
  case InfoBase.INFO_TOKEN_REQUEST:
      e = filterTokenRequestCreate (e);
      break; 
   default: break;
  } // switch
  return e;
 } // filterCreate

 /**
  * Entry point for reads. Only tokens, operators, permissions and the group kinds have read
  * filters; other known types are returned as they are once the read permission holds.
  */
 public CCEntry filterRead (CCEntry e) throws CCOperationException
 {
  int type = getObjectType (e);
  if (type == InfoBase.INFO_UNKNOWN) return e; // just return it
  checkOperationPermitted (getObjectDN (type, e), type, OP_READ, e);
  switch (type)
  {
    // Token reads strip the key and require the operator to administer the token's organization.
    case InfoBase.INFO_TOKEN:
    case InfoBase.INFO_UNASSIGNED_TOKEN:
      e = filterTokenRead (e);
      break;
   case InfoBase.INFO_OPERATOR:
        e = filterOperatorRead (e);
        break;
    case InfoBase.INFO_PERMISSIONS:
        e = filterPermissionsRead (e);
        break;
   case InfoBase.INFO_GROUP:
   case InfoBase.INFO_LDAP_GROUP:
   case InfoBase.INFO_LDAP_CONTAINER:
        e = filterGroupRead (e);
        break;
   default: break;
  } // switch
  return e;
 } // filterRead

 /**
  * Entry point for updates, in the same order as filterCreate: type, unknown passthrough, DN and
  * permission check, then the type's modify filter. The group kinds and configuration entries have
  * no modify filter and are only permission-checked.
  */
 public CCEntry filterModify (CCEntry e) throws CCOperationException
 {
  int type = getObjectType (e);
  if (type == InfoBase.INFO_UNKNOWN) return e;
  checkOperationPermitted (getObjectDN (type, e), type, OP_MODIFY, e);
  switch (type)
  {
    case InfoBase.INFO_ANNUALACCESS:
      e = filterAnnualAccessModify (e);
      break;
   case InfoBase.INFO_ORGANIZATION:
      e = filterOrganizationModify(e);
      break;
   // Operator updates also enforce the ownership and owner-permission rules before any stamping;
   // see filterOperatorModify.
   case InfoBase.INFO_OPERATOR:
      e = filterOperatorModify (e);
      break;
    case InfoBase.INFO_WEEKLYACCESS:
      e = filterWeeklyAccessModify (e);
      break;
   case InfoBase.INFO_TOKEN:
    e = filterTokenModify(e);
    break;
   case InfoBase.INFO_PROPERTY:
        e = filterPropertyModify (e);
        break;
   case InfoBase.INFO_TOKENTEMPLATE:
        e = filterTokenTemplateModify(e);
        break;
   case InfoBase.INFO_PROPERTY_DEFN:
        e = filterPropertyDefnModify (e);
        break;
   case InfoBase.INFO_USER:
        e = filterUserModify (e);
        break;
   case InfoBase.INFO_SET:
        e = filterSetModify (e);
         break;
   case InfoBase.INFO_DEPT_SIGNUP:
      e = filterDeptSignupModify (e);
      break;
   case InfoBase.INFO_DEPT_TKN_DEPLOY:
      e = filterDeptTknDeployModify (e);
      break;
   case InfoBase.INFO_DEPT_TKN_TYPE:
      e = filterDeptTknTypeModify (e);
      break;
   case InfoBase.INFO_SIGNUP_PAGE:
      e = filterSignupPageModify (e);
      break;
   case InfoBase.INFO_SIGNUP_PAGE_RECORD:
      e = filterSignupPageRecModify (e);
      break;
   case InfoBase.INFO_SIGNUP_RECORD:
      e = filterSignupRecordModify (e);
      break;
   case InfoBase.INFO_SIGNUP_VALUE:
      e = filterSignupValueModify (e);
      break;
   case InfoBase.INFO_TOKEN_REQ_APPRVR:
      e = filterTokenReqApprvrModify (e);
      break;
   case InfoBase.INFO_TOKEN_REQUEST:
      e = filterTokenRequestModify(e);
      break;
   // Unassigned tokens use the same modify filter as assigned ones; only the permission tested in
   // checkOperationPermitted differs.
   case InfoBase.INFO_UNASSIGNED_TOKEN:
      e = filterTokenModify(e);
      break;
   default: break;
  } // switch
  return e;
 } // filterModify


 /**
  * Initialization accepts only assigned tokens. An unassigned token throws, and so does every
  * other type, unknown included, instead of passing through. It skips checkOperationPermitted and
  * asks directly for group permission 7 on the entry's DN.
  */
 public CCEntry filterInitialize (CCEntry e) throws CCOperationException
 {
  // Obtain an info type and determine if this object is accessible
  // by the specified operator.
  int type = getObjectType (e);
  switch (type)
  {
   case InfoBase.INFO_TOKEN:
        break;
   case InfoBase.INFO_UNASSIGNED_TOKEN:
         throw new CCOperationException (new CCUniqueMsgId (sm_umiBase, CCMSG_ID_INVALID_OPERATION_8),
                                         "It is illegal to initialize an unassigned token.");
   default:
         throw new CCOperationException (new CCUniqueMsgId (sm_umiBase, CCMSG_ID_INVALID_OPERATION_9),
                                         "Invalid object type, " + type +
                                         ", for initialization.");
  } // switch
  CCDN dn = getObjectDN (type, e);
  // isGroupOperationPermitted can itself throw, for an invalid code or the LDAP restriction; a
  // plain false becomes INVALID_OPERATION_10.
  boolean b = isGroupOperationPermitted (dn, 7);
  if (!b)
   throw new CCOperationException (new CCUniqueMsgId (sm_umiBase, CCMSG_ID_INVALID_OPERATION_10),
                                   "Operator " + getOperatorName() + " does not have initialization permissions for " +
                                   "group " + dn.getDN() + ".");
  // The token is cut down to its initializable fields only after the permission check.
  e = filterTokenInitialize (e);
  return e;
 } // filterInitialize

 /**
  * Entry point for deletion. After the delete permission check, operators, both token kinds and
  * permissions get extra refusal rules. The filters used here return the entry without rewriting
  * it.
  */
 public CCEntry filterDelete (CCEntry e) throws CCOperationException
 {
  // Determine if this object is accessible by the specified operator.
  int type = getObjectType (e);
  if (type == InfoBase.INFO_UNKNOWN) return e; // just return it
  checkOperationPermitted (getObjectDN (type, e), type, OP_DELETE, e);
  if      (type == InfoBase.INFO_OPERATOR)    e = filterOperatorDelete (e);
  else if (type == InfoBase.INFO_TOKEN)       e = filterTokenDelete (e);
  else if (type == InfoBase.INFO_UNASSIGNED_TOKEN) e = filterTokenDelete (e);
  else if (type == InfoBase.INFO_PERMISSIONS) e = filterPermissionsDelete (e);
  return e;
 } // filterDelete

 /**
  * Wraps a bare info object in a JNDIEntry whose DN the container API builds from the info's DN
  * string, with null in the other constructor slots, so the info-based overloads can share the
  * entry filters.
  */
 public CCEntry convertInfoToEntry (InfoBase infoObject)
 {
  final CCDN dnObject = getContainerApi().makeDN(infoObject.getDN()); 
  return new JNDIEntry (dnObject, null, null, infoObject, null);
 }

 /**
  * Info overloads: each one wraps, filters and hands back the info of the filtered entry, so it
  * throws the same exceptions as the entry form.
  */
 public InfoBase filterCreate (InfoBase info) throws CCOperationException
 {
  return filterCreate (convertInfoToEntry (info)).getInfo();
 }
 public InfoBase filterRead   (InfoBase info) throws CCOperationException
 {
  return filterRead (convertInfoToEntry (info)).getInfo();
 }
 public InfoBase filterModify (InfoBase info) throws CCOperationException
 {
  return filterModify (convertInfoToEntry (info)).getInfo();
 }
 public InfoBase filterInitialize (InfoBase info) throws CCOperationException
 {
  return filterInitialize (convertInfoToEntry (info)).getInfo();
 }
 public InfoBase filterDelete (InfoBase info) throws CCOperationException
 {
  return filterDelete (convertInfoToEntry (info)).getInfo();
 }

 /**
  * Bulk read: filters each element and collects the survivors in their original order. An element
  * the operator may not read is dropped and logged as a warning instead of failing the whole list.
  * An element of an unsupported class is dropped with its own warning. Only CCOperationException
  * is caught, so other runtime exceptions still escape.
  */
 public Vector filterRead (Vector vector)
 {
  Vector        vectorOut = new Vector (vector.size());
  for (int i = 0;  i < vector.size(); i++)
  {
   // Label for the log message if filtering fails before the element's name has been read.
   String name = "<unknown>";
   try
   {
    Object entryOrInfo = vector.elementAt (i);
    if (entryOrInfo instanceof InfoBase)
    {
     // An InfoBase element is filtered as an entry but added back as an info, so callers get back
     // the same kinds they passed in.
     InfoBase info = (InfoBase)entryOrInfo;
     name = info.getIdentifyingName();
     vectorOut.add (filterRead (convertInfoToEntry (info)).getInfo());
    }
    else if (entryOrInfo instanceof CCEntry)
    {
     CCEntry e = (CCEntry)entryOrInfo;
     name = e.getDN();
     vectorOut.add (filterRead (e));
    }
    else if (entryOrInfo instanceof TokenInfo)
    {
     // A bare TokenInfo is wrapped in a TokenDef with a new TokenSrvX so that the token read
     // rules, including key removal and the organization check, apply to it; the token info is
     // then taken back out for the result list.
     TokenDef ti = new TokenDef ( (TokenInfo)entryOrInfo, new TokenSrvX() );
     name = ti.getIdentifyingName();
     vectorOut.add (((TokenDef)filterRead (ti)).getTokenInfo());
    }
    else getAuditLogger().warn (new CCUniqueMsgId (sm_umiBase, CCMSG_ID_FILTERREADINFO),
                                 "An object of type " + entryOrInfo.getClass().getName() +
                                 " was removed from a list of objects that operator '" +
                                 getOperatorName() +
                                 "' is attempting to read.");
   } // Inner try
   catch (CCOperationException e)
   {
    // The exception is logged as the cause, and the loop carries on with the next element.
    getAuditLogger().warn (new CCUniqueMsgId (sm_umiBase, CCMSG_ID_FILTERREADINFO),
                           "Object '" + name + " was removed from a list of objects that " +
                           "operator '" + getOperatorName() + "' is attempting to read.  " +
                           "The operator does not have permission to view this object.", e);
   }
  } // for...
  return vectorOut;
 } // filterRead


 /**
  * Group permissions of the acting operator for a DN, taken from the in-memory PermissionsSet.
  */
 public CCPermissions getGroupPermissions (CCDN groupPermissionsDN) throws CCOperationException
 {
  return getPermissionsSet().getGroupPermissions (groupPermissionsDN).getPermissions();
 } // getGroupPermissions


 /**
  * Group permissions of another, named operator, read from storage on every call; a storage
  * failure becomes OPERATION_ERROR_1, naming both the group and the operator.
  */
 public CCPermissions getGroupPermissions (CCDN groupPermissionsDN, String nameOperator) throws CCOperationException
 {
  try
  {
   return getOperatorApi().retrieveOperator (nameOperator).getPermissionsSet()
          .getGroupPermissions (groupPermissionsDN).getPermissions();
  } // try
  catch (CCStorageException e)
  {
   throw new CCOperationException (new CCUniqueMsgId (sm_umiBase, CCMSG_ID_OPERATION_ERROR_1),
                                   "Failed to retrieve permissions set for group " +
                                   groupPermissionsDN.getDN() + " and operator '" + nameOperator + "'.", e);
  } // catch
 } // getGroupPermissions


 /**
  * Central permission gate. Assigned tokens get an operator-level check only on creation and
  * otherwise fall through to the group check. Unassigned tokens use the operator-level
  * unassigned-token permissions and never reach the group check. Other types are checked as group
  * or operator operations, depending on CCPermissions.isGroupOperation. The method returns
  * normally when access is permitted and throws otherwise.
  */
 private void checkOperationPermitted (CCDN dnObject, int type, int accessType, CCEntry e) throws CCOperationException
 {
  if (type == InfoBase.INFO_TOKEN)
  {
   // Creating an assigned token needs the same unassigned-token create permission, and that path
   // skips the group check entirely.
   if (accessType == OP_CREATE)
   {
    boolean b = isOperationPermitted (CCPermissions.OPOP_CreateUnassignedToken);
    if (b) return;
    throw new CCOperationException (new CCUniqueMsgId (sm_umiBase, CCMSG_ID_PROHIBITED_OPERATION_1),
                                    "Operator '" + getOperatorName() +
                                    "' is attempting a prohibited token creation operation.");
   } // if create
  } // if token
  else if (type == InfoBase.INFO_UNASSIGNED_TOKEN)
  {
   // b stays false for an unexpected access kind, which then ends in the prohibited-operation
   // exception with the operation named unknown.
   boolean b = false;
   String nameOperation = "unknown";
   switch (accessType)
   {
    case OP_CREATE:
          b = isOperationPermitted (CCPermissions.OPOP_CreateUnassignedToken);
          nameOperation = "creation";
          break;
    case OP_READ:
          b = isOperationPermitted (CCPermissions.OPOP_ViewUnassignedToken);
          nameOperation = "read";
          break;
    case OP_MODIFY:
          b = isOperationPermitted (CCPermissions.OPOP_ModifyUnassignedToken);
          nameOperation = "modification";
          break;
    case OP_DELETE:
          b = isOperationPermitted (CCPermissions.OPOP_DeleteUnassignedToken);
          nameOperation = "deletion";
          break;
    default: break;
   } // switch (operation)
   if (b) return;
   throw new CCOperationException (new CCUniqueMsgId (sm_umiBase, CCMSG_ID_PROHIBITED_OPERATION_2),
                                   "Operator '" + getOperatorName() +
                                   "' is attempting a prohibited " + nameOperation +
                                   " operation on an unassigned token.");
  } // else if unassigned token
  // Group-scoped types: the access kind selects the group permission for the type, and the test
  // runs against the object's own DN. GPOP_Reject is kept for an unexpected access kind.
  if (CCPermissions.isGroupOperation (type))
  {
   int groupPermission = CCPermissions.GPOP_Reject;
   switch (accessType)
   {
    case OP_CREATE: groupPermission = CCPermissions.getGroupCreateOperation (type); break;
    case OP_READ:   groupPermission = CCPermissions.getGroupReadOperation   (type); break;
    case OP_MODIFY: groupPermission = CCPermissions.getGroupModifyOperation (type); break;
    case OP_DELETE: groupPermission = CCPermissions.getGroupDeleteOperation (type); break;
    default:                                                                     break;
   } // switch
   boolean b = isGroupOperationPermitted (dnObject, groupPermission);
   if (b) return;
   throw new CCOperationException (new CCUniqueMsgId (sm_umiBase, CCMSG_ID_PROHIBITED_OPERATION_3),
                                   "Operator '" + getOperatorName() +
                                   "' is attempting a prohibited group operation (" +
                                   CCPermissions.getGroupPermissionName (groupPermission) + ").");
  } // if group operation
  else
  {
   // Operator-level types use the same mapping with operator permissions, starting from
   // OPOP_Reject.
   int permission = CCPermissions.OPOP_Reject;
   switch (accessType)
   {
    case OP_CREATE: permission = CCPermissions.getCreateOperation (type); break;
    case OP_MODIFY: permission = CCPermissions.getModifyOperation (type); break;
    case OP_DELETE: permission = CCPermissions.getDeleteOperation (type); break;
    case OP_READ:   permission = CCPermissions.getReadOperation   (type); break;
    default:                                                            break;
   } // switch
   if (!isOperationPermitted (permission))
   {
    //
    // An operator may always access his or her own console
    // configuration ("Console.<operator name>").
    //
    if (type == InfoBase.INFO_CONFIGURATION)
    {
     // A refused configuration entry gets one exception. Its owner string comes from the info's
     // entity or, without an info, from field 1 of the configuration table. Access is allowed when
     // that string is "Console." followed by exactly the operator's name. Example: operator op1
     // with owner Console.op1 gives substring(8) = op1, a match; Console.op12 gives op12 and is
     // refused.
     String configOwner = "";     
     if (e.getInfo() instanceof ConfigurationInfo)
     {
       ConfigurationInfo configInfo = (ConfigurationInfo)e.getInfo();
       configOwner = configInfo.getEntity();
     }
     else if (e.getAttributeSet() != null) 
     {
       configOwner = getStringFromAttributeSet (e, CCConfigurationTables.getInstance(), 1);
       if (configOwner == null) configOwner = "";
     }
     if (configOwner.startsWith ("Console.") && configOwner.substring(8).equals(getOperatorName())) 
        return;
    } // if config    

    // Reached for any refused operator-level permission that the configuration exception did not
    // cover; the message names the permission.
    throw new CCOperationException (new CCUniqueMsgId (sm_umiBase, CCMSG_ID_PROHIBITED_OPERATION_4),
                                    "Operator '" + getOperatorName() +
                                    "' is attempting a prohibited operation (" +
                                    CCPermissions.getOperatorPermissionName (permission) + ").");
   }
  } // else isGroupOperation
 } // checkOperationPermitted


 /**
  * Determines the info type used for permission mapping. An info object wins when present;
  * otherwise only a JNDIAttributeSet is understood, read through a ServerAttributeSet, and any
  * other case throws. In both forms, a token whose name TokenInfo.isUnassignedName accepts is
  * reported as INFO_UNASSIGNED_TOKEN, so the unassigned-token permissions apply to it.
  */
 private int getObjectType (CCEntry e) throws CCOperationException
 {
  InfoBase info = e.getInfo();
  if (info != null)
  {
   // The subtype of "unassigned" belongs to the TokenType.
   int result = info.getInfoType();
   // An info reporting INFO_TOKEN must be a TokenDef for this cast.
   if (result==InfoBase.INFO_TOKEN &&
       TokenInfo.isUnassignedName(((TokenDef)e.getInfo()).getTokenInfo().getTokenName()))
    return InfoBase.INFO_UNASSIGNED_TOKEN;
   else
    return result;
  } // if
  try
  {
   CCAttributeSet as = e.getAttributeSet();
   // The ServerAttributeSet wrapper supplies the info type stored in the JNDI attributes.
   if (as instanceof JNDIAttributeSet)
   {
    JNDIAttributeSet jas = (JNDIAttributeSet)e.getAttributeSet();
    ServerAttributeSet sas = new ServerAttributeSet (jas);
    int n = sas.getInfoType();
    if (n == InfoBase.INFO_TOKEN)
    {
     // A token with an unassigned name is an unassigned token.
     final CCEntry eLocal = e;
     // Field 1 of the token table is read as the token name, the same field the token filters use
     // for the name.
     String tokenName = getStringFromAttributeSet (eLocal, CCTokenTables.getInstance(), 1);
     if (TokenInfo.isUnassignedName (tokenName))
         n = InfoBase.INFO_UNASSIGNED_TOKEN;
    }
    return n;
   } // if
  } // try
  catch (CCInvalidObjectException ex)
  {
   // An invalid-object failure while reading the attributes becomes OPERATION_ERROR_2; an entry
   // with neither an info object nor a JNDI attribute set ends in OPERATION_ERROR_3 below.
   throw new CCOperationException (new CCUniqueMsgId (sm_umiBase, CCMSG_ID_OPERATION_ERROR_2),
                                   "Entry does not contain a suitable Info object or attribute set.", ex);
  } // catch
  throw new CCOperationException (new CCUniqueMsgId (sm_umiBase, CCMSG_ID_OPERATION_ERROR_3),
                                  "Entry does not contain a suitable Info object or attribute set.");
 } // getObjectType


 /**
  * Returns the DN carried by the entry or throws OPERATION_ERROR_6. The entry points call this
  * before checking permissions, so a known-type entry without a DN is refused before any filter
  * runs.
  */
 private CCDN getObjectDN (int type, CCEntry e) throws CCOperationException
 {
  // The DN for the object is provided within the Entry.
  CCDN dnObj = e.getCCDN();
  if (dnObj != null) return dnObj;
  throw new CCOperationException (new CCUniqueMsgId (sm_umiBase, CCMSG_ID_OPERATION_ERROR_6),
                                  "CCEntry does not contain a valid DN.");
 } // getObjectDN


 /**
  * Prepares a new token for storage. It validates the name and organization and resets read-only
  * fields to defaults, leaving the key field alone. It then works out the token type and settles
  * the serial by type: SD_1 hardware gets an operational flag, other hardware falls back to the
  * type's default serial, and software draws configured serials until one is unused. Finally it
  * stamps creator and period-start data in whichever forms the entry carries.
  */
 private CCEntry filterTokenCreate (CCEntry e) throws CCOperationException
 {
  InfoBase info = e.getInfo();
  TokenInfo token = null;
  if (info instanceof TokenDef)
   token = ((TokenDef)info).getTokenInfo();
  CCAttributeSet attributeSet = e.getAttributeSet();
  CCTable tkt = CCTokenTables.getInstance();
  CCTableFields ttf = tkt.getTableFields();
  int infoSize   = ttf.getFields().length;
  String serial  = null;
  String name    = null;
  String orgName = null;
  long serialNumber = TokenInfo.notPresentSerialNo();
  // When both an info object and an attribute set are present, the attribute set is read second,
  // so its name and organization replace the info's values.
  if (token != null)
  {
   name = token.getTokenName();
   // Creation demands a non-blank name: a null, empty or all-whitespace name throws.
   if (name==null || name.trim().equals(""))
   {
    throw new CCOperationException (new CCUniqueMsgId (sm_umiBase, CCMSG_ID_INVALID_TOKEN_NAME_1),
                                    "Invalid token name: " + (name == null ? "<null>" : name) + ".");
   }
   orgName = token.getOrgName();
  } // if (info)
  if (attributeSet != null)
  {
   name = getStringFromAttributeSet(e,CCTokenTables.getInstance(),1);
   if (name==null || name.trim().equals(""))
   {
    throw new CCOperationException (new CCUniqueMsgId (sm_umiBase, CCMSG_ID_INVALID_TOKEN_NAME_2),
                                    "Invalid token name: " + (name == null ? "<null>" : name) + ".");

   }
   orgName = getStringFromAttributeSet(e,CCTokenTables.getInstance(),2);
  } // if
  // The organization is required, and the acting operator must administer it, so a token can be
  // created only inside one of the operator's organizations.
  if (orgName == null)
  {
   throw new CCOperationException (new CCUniqueMsgId (sm_umiBase, CCMSG_ID_INVALID_ORG_NAME_1),
                                "No organization specified for token name: " +
                                (name == null ? "<null>" : name) + ".");
  } // if orgName is null
  if (!getOperatorInfo().administers (orgName))
  {
   throw new CCOperationException (new CCUniqueMsgId (sm_umiBase, CCMSG_ID_INVALID_OPER_ORG_1),
                            "Operator " + getOperatorName() +  
                            " cannot administer tokens in organization " + orgName + ".");
  } // if
  try
  {
   for (int i = ttf.getFirst(); i < infoSize; i++)
   {
    // Field 9, the key, is excluded so it is not reset to its default here. It is set explicitly
    // below for every type except SD_1, and an SD_1 token keeps the key it was given.
    if (ttf.getField (i).isReadOnly() && i != 9)
    {
     if (token!=null) tkt.setDefault (i, info);
     if (attributeSet!=null) tkt.setDefault (i, attributeSet);
    } // if
   } // for (each field in the write protected set)
   // getTokenType throws when the info and attribute values conflict, and returns 255 when neither
   // is set.
   short  tokenType = getTokenType (token, attributeSet);
   if (token!=null)
   {
    // The attribute set is consulted for the serial only when there is no info object. serial
    // stays null when the info holds the not-present value.
    serialNumber = token.getSerialNo();
    serial = serialNumber == TokenInfo.notPresentSerialNo() ? null : Long.toString (serialNumber);
   } // if token
   else if (attributeSet!=null)
   {
    serial = getStringFromAttributeSet (e,CCTokenTables.getInstance(),5);
    // A non-numeric serial string raises NumberFormatException, which the catch below reports as
    // OPERATION_ERROR_7.
    if (serial != null) serialNumber = Long.parseLong (serial);
    else                serialNumber = TokenInfo.notPresentSerialNo();
   } // else if attribute
   // The branch follows TokenConst.isTokenTypeHardware; SD_1 falls inside the hardware branch and
   // is handled first.
   if (TokenConst.isTokenTypeHardware(tokenType))
   {
    if (tokenType == TokenConst.CC_TOKEN_SD_1)
    {
     // For SD_1 tokens, an absent flag set is replaced by 208 and an existing one gains flag 208.
     // Only in that second case is the alpha PIN option set to 80, and a failure there is ignored
     // so that creation continues.
     if (token != null)
     {
      if (token.getOperationalFlags() == TokenInfo.notPresentOperationalFlags())
       token.setOperationalFlags ((short)208);
      else
      {
       token.setOperationalFlag ((short)208);
       try
       {
        token.getOptions().setAlphaPINOption (80);
       } // try
       catch (Exception ex) {}
      } // else
     } // if (token not null)
     else if (attributeSet != null)
     {
      // Add the 0x80 operational flag to the flags in the attribute set.
      CCAttribute a = attributeSet.get (ttf.getField (28).getName());
      // flags stays 0 when the attribute is missing or is not an Integer, because a null attribute
      // throws inside the try and is caught, so the stored result is just 0x80. An existing value
      // of 0x10 would become 0x90.
      int flags = 0;
      try
      {
       flags = ((Integer)a.get()).intValue();
      } // try
      catch (Exception ex)
      {
       ex.printStackTrace();
      }
      attributeSet.put (ttf.getField (28).getName(),
                        new Integer (flags | 0x80));
     } // else
    } // if
    else
    {
     // Other hardware types: when no serial was supplied, the type's default serial is used, both
     // as the number and as the string written to field 5 later; a supplied serial is kept.
     String serialDefault = TokenConst.getDefaultSerialNumber (tokenType);
     long   serialNo = Long.parseLong (serialDefault);
     if (serialNumber == TokenInfo.notPresentSerialNo())
     {
      serialNumber = serialNo;
      serial = serialDefault;
     } // if
    } // else
   } // if
   else
   {
    // Software types: the licence type selects a configuration keyword under "Server"; a token
    // type the licenser does not know throws INVALID_TOKEN.
    int ccLicenceType = 4;
    try
    {
     ccLicenceType = LicenseConst.getTokenLicenseType (tokenType);
    } // try
    catch (CCNotKnownException ex)
    {
     throw new CCOperationException (new CCUniqueMsgId (sm_umiBase, CCMSG_ID_INVALID_TOKEN),
      "Unknown token type: " + tokenType + ".", ex);
    } // try ccLicenseType
    String keyword  = ServerConst.getTokenKeyWord (ccLicenceType);
    // Allocation is needed when no serial was given or the given serial equals the type's default.
    // The || short-circuit keeps serial.equals from running on a null serial, because a null
    // serial always leaves serialNumber at the not-present value.
    String serialDefault = TokenConst.getDefaultSerialNumber(tokenType);
    //
    // If no serial number or the default serial number is specified,
    // automatically allocate a serial number.
    //
    if (serialNumber == TokenInfo.notPresentSerialNo() ||
        serial.equals (serialDefault))
    {
     // Each pass reads the configured value again and parses it. The loop ends at the first serial
     // the token store does not already hold, and serial keeps that string for field 5.
     do
     {
      serial = getCnSMgrLocal().retrieveSpecialConfigurationValue("Server",keyword);
      long s = Long.parseLong(serial);
      serialNumber = s;
     } // do
     while (getTokenApi().tokenExists(serialNumber));
    } // if
   } // else
   // One timestamp serves every date stamped below, so the created and period-start dates are
   // equal.
   CCDate now = CCDate.getCurrentDate();
   if (token!=null)
   {
    // A name equal to this exact marker string is replaced by the decimal serial just settled;
    // this happens in the info form only.
    if (token.getTokenName().equals ("<CC>!123456789!<CC>") )
     token.setTokenName (Long.toString (serialNumber));
    token.setSerialNo (serialNumber);
    // SD_1 tokens keep their supplied key; every other type gets TokenInfo.defaultKey().
    if (tokenType != TokenConst.CC_TOKEN_SD_1)
     token.setKey (TokenInfo.defaultKey());
    // The creation stamps go on the TokenSrvX of the TokenDef found at the top.
    TokenSrvX tSrvX = ((TokenDef)info).getTokenSrvX();
    tSrvX.setCreatedBy(getOperatorName());
    tSrvX.setCreatedDate(now);
    tSrvX.setPeriodStartDate (now);
    tSrvX.setPeriodStartOperator (getOperatorName());
    tSrvX.setPeriodStartReason ("Token created");
   } // if
   if (attributeSet!=null)
   {
    // The attribute form receives the settled serial string in field 5, the operator name in
    // fields 36 and 47, the current date in fields 37 and 44, the reason in field 48 and, except
    // for SD_1, the default key in field 9.
    attributeSet.put (ttf.getField (5).getName(),  serial);
    attributeSet.put (ttf.getField (36).getName(), getOperatorName());
    attributeSet.put (ttf.getField (47).getName(), getOperatorName());
    attributeSet.put (ttf.getField (37).getName(), now);
    attributeSet.put (ttf.getField (44).getName(), now);
    attributeSet.put (ttf.getField (48).getName(), "Token created");
    if (tokenType != TokenConst.CC_TOKEN_SD_1)
    {
     attributeSet.put (ttf.getField (9).getName(), TokenInfo.defaultKey());
    } // if
   } // if
  } // try
  catch (NumberFormatException ex)
  {
   // NumberFormatException covers the supplied serial, a type's default serial and the configured
   // serial alike.
   throw new CCOperationException (new CCUniqueMsgId (sm_umiBase, CCMSG_ID_OPERATION_ERROR_7),
      "CCEntry contains an invalid serial number.", ex);
  } // catch (NumberFormatException ex)
  catch (CCStorageException ex)
  {
   throw new CCOperationException (new CCUniqueMsgId (sm_umiBase, CCMSG_ID_OPERATION_ERROR_8),
    "CCEntry contains an unknown field.", ex);
  } // catch (CCStorageException ex)
  catch (CCAttributeException ex)
  {
   throw new CCOperationException (new CCUniqueMsgId (sm_umiBase, CCMSG_ID_OPERATION_ERROR_9),
    "CCEntry contains an invalid token type attribute.", ex);
  } // catch (CCAttributeException ex)
  return e;
 } //filterTokenCreate


 /**
  * Read filter for tokens. The key is cleared in the info and removed from the attribute set
  * before the organization checks, so even an entry that is then refused no longer holds it. As in
  * the other token filters, the attribute-set name and organization override the info's.
  */
 private CCEntry filterTokenRead (CCEntry e) throws CCOperationException
 {
  InfoBase info          = e.getInfo();
  String   tokenName     = null;
  String   orgName       = null;
  if (info instanceof TokenDef)
  {
   TokenDef tknDef = (TokenDef)info;
   tknDef.getTokenInfo().setKey (TokenInfo.notPresentKey());
   tokenName = tknDef.getTokenInfo().getTokenName();
   orgName   = tknDef.getTokenInfo().getOrgName();
  }

  CCAttributeSet as      = e.getAttributeSet();
  if (as!=null)
  {
   as.remove (CCTokenTables.getInstance().getTableFields().getField(9).getName());    // Token key
   tokenName = getStringFromAttributeSet (e,CCTokenTables.getInstance(),1);
   orgName   = getStringFromAttributeSet (e,CCTokenTables.getInstance(),2);
  }

  // An entry with no organization, or one the operator does not administer, is refused;
  // filterRead(Vector) turns this refusal into a dropped element and a log entry.
  if (orgName == null)
  {
   throw new CCOperationException (new CCUniqueMsgId (sm_umiBase, CCMSG_ID_INVALID_ORG_NAME_2),
                                "No organization specified for token name: " +
                                tokenName + ".");
  } // if
  final boolean adminOper1 = getOperatorInfo().administers (orgName);
  if (!adminOper1)
  {
   throw new CCOperationException (new CCUniqueMsgId (sm_umiBase, CCMSG_ID_INVALID_OPER_ORG_2),
                            "Operator " + getOperatorName() +  
                            " cannot administer tokens in organization " + orgName + ".");
  } // if  
  return e;
 }

 /**
  * Update filter for tokens. After the name and organization checks it strips read-only fields,
  * keeps the serial and token type from changing, drops an active or downloadable state, and
  * stamps the modification and period-start data.
  */
 private CCEntry filterTokenModify (CCEntry e) throws CCOperationException
 {
  InfoBase info = e.getInfo();
  TokenInfo token = null;
  if (info instanceof TokenDef) token = ((TokenDef)info).getTokenInfo();
  CCAttributeSet attributeSet = e.getAttributeSet();
  CCTable        tkt          = CCTokenTables.getInstance();
  CCTableFields  ttf          = tkt.getTableFields();
  int            infoSize     = ttf.getFields().length;
  String         tokenName    = null;
  String         orgName      = null;
  if (token != null)
  {
   tokenName = token.getTokenName();
   // Unlike creation, a null name is accepted, so an update may leave the name out; only a name
   // that is present but blank throws.
   if (tokenName!=null && tokenName.trim().equals(""))
   {
    throw new CCOperationException (new CCUniqueMsgId (sm_umiBase, CCMSG_ID_INVALID_TOKEN_NAME_3),
                                    "Invalid  token name: " + (tokenName == null ? "<null>" : tokenName) + ".");

   }
   orgName = token.getOrgName();
  } //  if
  if (attributeSet != null)
  {
   tokenName   = getStringFromAttributeSet(e,CCTokenTables.getInstance(),1);
   if (tokenName!=null && tokenName.trim().equals(""))
   {
    throw new CCOperationException (new CCUniqueMsgId (sm_umiBase, CCMSG_ID_INVALID_TOKEN_NAME_4),
                                    "Invalid  token name: " + (tokenName == null ? "<null>" : tokenName) + ".");

   }
   orgName = getStringFromAttributeSet(e,CCTokenTables.getInstance(),2);
  }
  if (orgName == null)
  {
   throw new CCOperationException (new CCUniqueMsgId (sm_umiBase, CCMSG_ID_INVALID_ORG_NAME_3),
                                "No organization specified for token name: " +
                                (tokenName == null ? "<null>" : tokenName) + ".");
  } // if (orgName is null)
  if (!getOperatorInfo().administers (orgName))
  {
   throw new CCOperationException (new CCUniqueMsgId (sm_umiBase, CCMSG_ID_INVALID_OPER_ORG_3),
                            "Operator " + getOperatorName() +  
                            " cannot administer tokens in organization " + orgName + ".");
  } // if
  try
  {
   // Read-only fields are marked not present in the info and removed from the attribute set, so
   // the caller's values for them go no further; unlike creation, field 9 is not exempted.
   for (int i = ttf.getFirst(); i < infoSize; i++)
   {
    if (ttf.getField (i).isReadOnly())
    {
     if (token!=null) tkt.setNotPresent (i, info);
     if (attributeSet!=null) tkt.remove (i, attributeSet);
    } // if
   } // for (each field in the write protected set)
  } // try
  catch (CCStorageException ex)
  {
   throw new CCOperationException (new CCUniqueMsgId (sm_umiBase, CCMSG_ID_OPERATION_ERROR_10),
                                   "CCEntry contains an unknown field.", ex);
  } // catch
  
  CCDate now;
  if (token!=null)
  {
   // A requested state of TS_Active or TS_DownLoadable is discarded, so this path cannot set
   // either state; other states pass through.
   final short state = ((TokenDef)info).getTokenSrvX().getState();
   if (state==TokenSrvX.TS_Active || state==TokenSrvX.TS_DownLoadable)
    ((TokenDef)info).getTokenSrvX().setState (TokenSrvX.notPresentState());
   // Serial and type are cleared unconditionally in the info form.
   token.setSerialNo (TokenInfo.notPresentSerialNo());
   token.setTokenType (TokenInfo.notPresentTokenType());
  } // if

  if (attributeSet!=null)
  {
   //
   // Remove the state if it is 3 or 2.
   //
   String n = tkt.getTableFields().getField (22).getName();
   try
   {
    // Field 22 is read as a Short and removed when it holds either of those states. Fields 5 and
    // 8, read elsewhere as the serial and the type, are removed regardless.
    CCAttribute a = attributeSet.get (n);
    if (a != null)
    {
     final short state = ((java.lang.Short)a.get()).shortValue();
     if (state==TokenSrvX.TS_Active || state==TokenSrvX.TS_DownLoadable)
      attributeSet.remove (n);
    } // if
    attributeSet.remove (CCTokenTables.getInstance().getTableFields().getField(5).getName());
    attributeSet.remove (CCTokenTables.getInstance().getTableFields().getField(8).getName());
   } // try
   catch (CCAttributeException ex)
   {
    // An unreadable attribute set is logged to the operational logger, and the update continues
    // rather than failing.
    getBeanCommon().getOperationalLogger().error (new CCUniqueMsgId (sm_umiBase, CCMSG_ID_OPERATION_WARN_1),
                                                  "CCEntry contains an invalid attribute set.", ex);
   } // catch
  } // if
  // One timestamp serves both the modified date and the period-start date.
  now = CCDate.getCurrentDate();
  if (token!=null)
  { 
   TokenSrvX tSrvX = ((TokenDef)info).getTokenSrvX();
   tSrvX.setModifiedBy(getOperatorName());
   tSrvX.setModifiedDate(now);
   tSrvX.setPeriodStartDate (now);
   tSrvX.setPeriodStartOperator (getOperatorName());
   tSrvX.setPeriodStartReason ("Token modified");
  } // if
  if (attributeSet!=null)
  {
   // Attribute form: the operator name goes into fields 40 and 47, the date into fields 41 and 46,
   // and the reason into field 48.
   attributeSet.put (ttf.getField (40).getName(), getOperatorName());
   attributeSet.put (ttf.getField (41).getName(), now);
   attributeSet.put (ttf.getField (46).getName(), now);
   attributeSet.put (ttf.getField (47).getName(), getOperatorName());
   attributeSet.put (ttf.getField (48).getName(), "Token modified");
  } // if (attributeSet!=null)
  return e;
 } // filterTokenModify


 // This permits reserved fields to be set.
 private CCEntry filterTokenInitialize (CCEntry e) throws CCOperationException
 {
  // Called only from filterInitialize, after the group permission check. It re-checks the
  // organization, then clears every field except 22, 8 (type), 5 (serial), 6 and, for
  // superoperators, 9 (key). It then checks that the type and serial agree, stamps the
  // initialization data and zeroes the counters.
  InfoBase info = e.getInfo();
  TokenInfo token = null;
  if (info instanceof TokenDef) token = ((TokenDef)info).getTokenInfo();
  CCAttributeSet attributeSet = e.getAttributeSet();
  CCTable        tkt          = CCTokenTables.getInstance();
  CCTableFields  ttf          = tkt.getTableFields();
  String         tokenName    = null;
  String         orgName      = null;

  // Name and organization are read before the clearing loop, which does not keep fields 1 and 2;
  // read afterwards, they could already have been cleared.
  if (token!=null)
  {
   tokenName = token.getTokenName();
   orgName = token.getOrgName();
  } // if
  if (attributeSet!=null)
  {
   tokenName   = getStringFromAttributeSet(e, tkt, 1);
   orgName = getStringFromAttributeSet(e, tkt, 2);
  } // if
  if (orgName == null)
  {
   throw new CCOperationException (new CCUniqueMsgId (sm_umiBase, CCMSG_ID_INVALID_ORG_NAME_4),
                                "No organization specified for token name: " +
                                tokenName + ".");
  } // if
  if (!getOperatorInfo().administers (orgName))
  {
   throw new CCOperationException (new CCUniqueMsgId (sm_umiBase, CCMSG_ID_INVALID_OPER_ORG_4),
                            "Operator " + getOperatorName() +  
                            " cannot administer tokens in organization " + orgName + ".");
  } // if 
  // Only the fields that may be set on initialization are kept;
  // all other fields are cleared.
  final int infoSize = ttf.getFields().length;
  // Only a superoperator may supply a key during initialization; for any other operator, field 9
  // is cleared with the rest.
  final boolean superOperator = getOperatorInfo().isSuperOperator();
  try
  {
   for (int i = ttf.getFirst(); i < infoSize; i++)
   {
    if (i==22                   ||
        i==8                    || // token type
        i==5                    || // serial number
        i==6                    ||
        ( i == 9 && superOperator ))   // Token key
     continue;
    if (token!=null) tkt.setNotPresent (i, info);
    if (attributeSet!=null) tkt.remove (i, attributeSet);
   } // for
  } // try
  catch (CCStorageException ex)
  {
   throw new CCOperationException (new CCUniqueMsgId (sm_umiBase, CCMSG_ID_OPERATION_ERROR_11),
                                   "CCEntry contains an unknown field.", ex);
  } // catch
  // If both the token type and serial number are specified, they must match.
  try
  {
   // getTokenType and getSerialNumber each reconcile the info and attribute values and throw on a
   // conflict. The pair is checked only when the type is not CC_TOKEN_UNKNOWN and the serial is
   // not -1; TokenConfig then derives a type from the serial, and a mismatch throws
   // OPERATION_ERROR_12.
   short  tokenType = getTokenType (token, attributeSet);
   long   serNo     = getSerialNumber(token, attributeSet);
   if (tokenType != TokenConst.CC_TOKEN_UNKNOWN &&
       serNo != -1L &&
       TokenConfig.getTokenType (serNo) != tokenType)
   {
    throw new CCOperationException (new CCUniqueMsgId (sm_umiBase, CCMSG_ID_OPERATION_ERROR_12),
     "CCEntry contains an invalid serial number (" + serNo +
     ") for token type " + tokenType + ".");
   } // if
  } // try
  catch (CCInvalidSerialNumberException ex)
  {
   // A serial that TokenConfig rejects becomes OPERATION_ERROR_13.
   throw new CCOperationException (new CCUniqueMsgId (sm_umiBase, CCMSG_ID_OPERATION_ERROR_13),
    "Invalid token serial number in CCEntry", ex);
  } // catch
  // Initialization zeroes today's authentication, signature and verification counts and the
  // consecutive-failure count, alongside the initializer and period-start stamps.
  final CCDate now = CCDate.getCurrentDate();
  if (token!=null)
  {
   TokenSrvX tSrvX = ((TokenDef)info).getTokenSrvX();
   tSrvX.setInitializedBy (getOperatorName());
   tSrvX.setInitializedDate (now);
   tSrvX.setPeriodStartDate (now);
   tSrvX.setPeriodStartOperator (getOperatorName());
   tSrvX.setPeriodStartReason ("Token initialized");
   tSrvX.setTodaysAuthAttempts (0);
   tSrvX.setTodaysSignatures (0);
   tSrvX.setTodaysVerifications (0);
   tSrvX.setConsecutiveFailures (0);
   
  } // if
  if (attributeSet!=null)
  {
   // Attribute form: the operator name goes into fields 38 and 47, the date into 39 and 46, the
   // reason into 48, and zeros into fields 62, 63, 64 and 60.
   attributeSet.put (ttf.getField (38).getName(), getOperatorName());
   attributeSet.put (ttf.getField (39).getName(), now);
   attributeSet.put (ttf.getField (46).getName(), now);
   attributeSet.put (ttf.getField (47).getName(), getOperatorName());
   attributeSet.put (ttf.getField (48).getName(), "Token initialized");
   // Clear all the statistics.
   attributeSet.put (ttf.getField (62).getName(), new Integer (0));
   attributeSet.put (ttf.getField (63).getName(), new Integer (0));
   attributeSet.put (ttf.getField (64).getName(), new Integer (0));
   attributeSet.put (ttf.getField (60).getName(), new Integer (0));
  } // if
  return e;
 } // filterTokenInitialize


 /**
  * Delete filter for tokens. It refuses a permanent token, then requires an organization that the
  * operator administers, and returns the entry unchanged.
  */
 private CCEntry filterTokenDelete (CCEntry e) throws CCOperationException
 {
  InfoBase info = e.getInfo();
  TokenInfo token = null;
  if (info instanceof TokenDef) token = ((TokenDef)info).getTokenInfo();
  CCAttributeSet attributeSet = e.getAttributeSet();
  CCTable        tkt          = CCTokenTables.getInstance();
  CCTableFields  ttf          = tkt.getTableFields();
  String         tokenName    = null;
  String         orgName      = null;
  if (token != null)
  {
   // Info form: property 1 of the TokenSrvX marks the token as permanent.
   if (((TokenDef)info).getTokenSrvX().isPropertySet(1))
     throw new CCOperationException (new CCUniqueMsgId (sm_umiBase, CCMSG_ID_OPERATION_ERROR_53),
                                     "A permanent token cannot be deleted.");
   tokenName = token.getTokenName();
   orgName = token.getOrgName();
  } // if token not null
  if (attributeSet != null)
  {
   try
   {
    // Attribute form: bit 0 of the Integer in field 26 marks permanence. Example: 5 (binary 101)
    // gives 5 & 1 = 1 and is refused; 4 gives 0 and goes on to the organization checks.
    CCAttribute a = attributeSet.get (ttf.getField (26).getName());
    if (a != null && (((Integer)a.get()).intValue() & 1) != 0)
     throw new CCOperationException (new CCUniqueMsgId (sm_umiBase, CCMSG_ID_OPERATION_ERROR_54),
                                     "A permanent token cannot be deleted.");
    tokenName = getStringFromAttributeSet (e,tkt,1);
    orgName = getStringFromAttributeSet (e,tkt,2);
   } // try
   catch (CCAttributeException ex)
   {
    // An unreadable attribute here ends in ATTRIBUTE_ERROR_2 with an empty message.
    throw new CCOperationException (new CCUniqueMsgId (sm_umiBase, CCMSG_ID_ATTRIBUTE_ERROR_2), "");
   } // catch
  } // if attribute set not null
  if (orgName == null)
  {
   throw new CCOperationException (new CCUniqueMsgId (sm_umiBase, CCMSG_ID_INVALID_ORG_NAME_5),
                                "No organization specified for token name: " +
                                tokenName + ".");
  }
  if (!getOperatorInfo().administers (orgName))
  {
   throw new CCOperationException (new CCUniqueMsgId (sm_umiBase, CCMSG_ID_INVALID_OPER_ORG_5),
                            "Operator " + getOperatorName() +  
                            " cannot administer tokens in organization " + orgName + ".");
  } // if
  return e;
 } // filterTokenDelete

 /**
  * Create filter for operators. The new operator's owner is set to the acting operator, which is
  * the link checkOperatorRights later follows up the owner chain, and the creator and creation
  * date are stamped. Unlike most create filters, it does not reset read-only fields, and it throws
  * nothing.
  */
 private CCEntry filterOperatorCreate (final CCEntry entryOperator)
 {
  final InfoBase      info          = entryOperator.getInfo();
  final OperatorInfo    oi            = info instanceof OperatorInfo ? (OperatorInfo)info : null;
  final CCAttributeSet  attributeSet  = entryOperator.getAttributeSet();
  final CCTableFields   ttf          = CCOperatorTables.getInstance().getTableFields();
  final CCDate          now           = CCDate.getCurrentDate();
  final String          nameOperator  = getOperatorName();
  if (oi!=null)
  {
   oi.setOwnerName (nameOperator);
   oi.setCreatedBy(getOperatorName());
   oi.setCreatedDate (now);
  } // if oi not null
  if (attributeSet!=null)
  {
   // Field 8 is the owner name that getOperatorString reads for checkOperatorPermissions; fields
   // 14 and 15 receive the creator and the date.
   attributeSet.put (ttf.getField (8).getName(),     nameOperator);
   attributeSet.put (ttf.getField (14).getName(),     getOperatorName());
   attributeSet.put (ttf.getField (15).getName(),  now);
  } // if
  return entryOperator;
 }

 /**
  * Read filter for operators: the password in the info is replaced by the not-present hash, and
  * field 4 is removed from the attribute set, so the stored password is not handed back to
  * readers.
  */
 private CCEntry filterOperatorRead (final CCEntry entryOperator)
 {
  final InfoBase info = entryOperator.getInfo();
  if (info instanceof OperatorInfo)
  {
   OperatorInfo oi = (OperatorInfo)info;
   oi.setPassword (OperatorInfo.notPresentPasswordHash());
  } // if
  final CCAttributeSet attributeSet = entryOperator.getAttributeSet();
  if (attributeSet!=null)
  {
   attributeSet.remove (CCOperatorTables.getInstance().getTableFields().getField (4).getName());
  } // if
  return entryOperator;
 } // filterOperatorRead

 /**
  * Update filter for operators. The ownership check (checkOperatorRights) and the owner-permission
  * check (checkOperatorPermissions) run before any change, so a refused update leaves the entry
  * untouched. The created fields are cleared so an update cannot rewrite them, and a zero logon
  * mode is dropped.
  */
 private CCEntry filterOperatorModify (final CCEntry entryOperator) throws CCOperationException
 {
  checkOperatorRights (entryOperator);
  checkOperatorPermissions (entryOperator);
  final InfoBase      info          = entryOperator.getInfo();
  final OperatorInfo    oi            = info instanceof OperatorInfo ? (OperatorInfo)info : null;
  final CCAttributeSet  attributeSet  = entryOperator.getAttributeSet();
  final CCTableFields   ttf          = CCOperatorTables.getInstance().getTableFields();
  final CCDate          now           = CCDate.getCurrentDate();
  if (oi!=null)
  {
   final OperatorInfo oiMaintain = (OperatorInfo)info;
   oiMaintain.setModifiedBy (getOperatorName());
   oiMaintain.setModifiedDate (now);
   oiMaintain.setCreatedDate (OperatorInfo.notPresentCreatedDate());
   oiMaintain.setCreatedBy (OperatorInfo.notPresentCreatedBy());
   //
   // A zero logon mode is treated as "not present".
   //
   if (oiMaintain.getLogonMode() == 0)
    oiMaintain.setLogonMode (OperatorInfo.notPresentLogonMode());
  } // if oi not null
  if (attributeSet!=null)
  {
   // The attribute form follows the info form: modifier into field 16, date into field 17, fields
   // 14 and 15 (stamped on creation) removed, and field 3 removed when it holds Integer 0.
   attributeSet.put (ttf.getField (16).getName(), getOperatorName());
   attributeSet.put (ttf.getField (17).getName(),  now);
   attributeSet.remove (ttf.getField (14).getName());
   attributeSet.remove (ttf.getField (15).getName());
   try
   {
    final String fieldName = ttf.getField (3).getName();
    final CCAttribute a   = attributeSet.get (fieldName);
    if (a!=null && ((Integer)a.get()).intValue()==0)
     attributeSet.remove (fieldName);
   } // try
   catch (CCAttributeException ex)
   {
    // A field 3 value that cannot be read ends in ATTRIBUTE_ERROR_1 with an empty message.
    throw new CCOperationException (new CCUniqueMsgId (sm_umiBase, CCMSG_ID_ATTRIBUTE_ERROR_1), "");
   } // catch
  } // if attributeSet!=null
  return entryOperator;
 } // filterOperatorModify

 /**
  * Delete filter for operators, checked in this order. The default system operator is refused.
  * Deleting oneself needs OPOP_DeleteSelf and then skips every later check. A superoperator
  * deleting another superoperator succeeds only if each operator the target owns has all
  * permissions and all organizations. Every other case re-runs the permission check with type 6
  * and then checkOperatorRights.
  */
 private CCEntry filterOperatorDelete (final CCEntry entryOperator) throws CCOperationException
 {
  // This test requires the entry to carry an OperatorInfo.
  if (((OperatorInfo)entryOperator.getInfo()).isDefaultSystemOperator())
   throw new CCOperationException (new CCUniqueMsgId (sm_umiBase, CCMSG_ID_OPERATOR_DELETE_SELF), 
                                   "Operator " + getOperatorName() + 
                                   " does not have permission to delete system operator.");
  // Self-deletion is detected by comparing the acting operator's name with the relative name of
  // the entry's DN.
  if (getOperatorName().equals (entryOperator.getCCDN().getRelativeName()))
  {
   boolean b = isOperationPermitted (CCPermissions.OPOP_DeleteSelf);
   if (b) return entryOperator;
   throw new CCOperationException (new CCUniqueMsgId (sm_umiBase, CCMSG_ID_OPERATOR_DELETE_SELF), 
                                   "Operator " + getOperatorName() + 
                                   " does not have permission to delete him/herself.");
  } // if deleting myself
  // For a superoperator actor, a target that is not a superoperator is not decided here and falls
  // through to the common checks below.
  if (getOperatorInfo().isSuperOperator())
  {
    try
    {
     final OperatorInfo operator = getOperatorApi().retrieveOperator (entryOperator.getCCDN().getRelativeName());
     if (operator.isSuperOperator())
     {
      // A superoperator may only be deleted if every operator it owns
      // has all permissions and all organizations.
      final Vector vector = getOperatorApi().retrieveOperatorsByOwner (operator.getOperatorName());
      for (int i = 0; i < vector.size(); i++)
      {
       final OperatorInfo oi = (OperatorInfo)vector.elementAt (i);
       if (!oi.hasAllPermissions() || !oi.hasAllOrganizations())
        throw new CCOperationException (new CCUniqueMsgId (sm_umiBase, CCMSG_ID_OPERATOR_DELETE_ERROR),
                                        "Superoperator " + getOperatorName() + 
                                        " is attempting to delete superoperator " + entryOperator.getCCDN().getRelativeName() + 
                                        " who has unpromotable subsidiary operators."); 
      } // for (each subsidiary operator)
      // Once every owned operator qualifies, the deletion is allowed without the common permission
      // and rights checks; an empty list of owned operators passes too.
      return entryOperator;
     } // if
    } // try
    catch (CCStorageException ex)
    {
     // A storage failure while reading the target or its owned operators becomes STORAGE_ERROR_1.
     throw new CCOperationException (new CCUniqueMsgId (sm_umiBase, CCMSG_ID_STORAGE_ERROR_1),
                                     "Database error attempting to read operator " + entryOperator.getCCDN().getRelativeName() + ".", ex);
    } // catch 
  } // if superoperator
  // The common path repeats the delete permission check for type 6, then requires the acting
  // operator to own the target directly or through its owner chain.
  checkOperationPermitted (entryOperator.getCCDN(), 6, OP_DELETE, entryOperator);
  checkOperatorRights (entryOperator);
  return entryOperator;
 } // filterOperatorDelete

 /**
  * Permissions entries are returned unchanged on read.
  */
 private CCEntry filterPermissionsRead (final CCEntry entryPermissions)
 {
  return entryPermissions;
 }

 /**
  * Delete filter for operator roles. The name comes from the info or, overriding it, from field 1
  * of the permissions table in the attribute set. A missing name is refused, and so is any name
  * that CCPermissions.isPermanentPermission accepts.
  */
 public CCEntry filterPermissionsDelete (final CCEntry entryPermissions) throws CCOperationException
 {
  final InfoBase     info     = entryPermissions.getInfo();
  final PermissionsInfo p        = info instanceof PermissionsInfo ? (PermissionsInfo)info : null;
  final CCAttributeSet  attributeSet  = entryPermissions.getAttributeSet();
  final CCTable        tapt        = CCPermissionsTables.getInstance();
  String                name      = null;
  if (p != null) name = p.getPermissionsName();
  if (attributeSet!=null)
   name = getStringFromAttributeSet (entryPermissions, tapt, 1);
  if (name == null)
  {
   throw new CCOperationException (new CCUniqueMsgId (sm_umiBase, CCMSG_ID_INVALID_ORG_NAME_5),
                                "No operator role specified.");
  } // if (name is null)
  if (CCPermissions.isPermanentPermission (name))
  {
   throw new CCOperationException (new CCUniqueMsgId (sm_umiBase, CCMSG_ID_INVALID_ORG_NAME_5),
                                "Attempting to delete permanent operator role: " +
                                name + ".");
  } // if (name is permanent)
  return entryPermissions;
 } // filterPermissionsDelete

  /**
   * Create filter for annual access entries, following the pattern of most create filters below.
   * Each read-only field, from the table's first field on, is reset to the table default in
   * whichever forms the entry carries, so values the caller supplied for them are overwritten.
   * Then the creator and date are stamped, here into fields 5 and 6 of the attribute form.
   */
  private CCEntry filterAnnualAccessCreate (final CCEntry entryOperator) throws CCOperationException
 {
  final InfoBase      info          = entryOperator.getInfo();
  final AnnualAccessInfo    oi            = info instanceof AnnualAccessInfo ? (AnnualAccessInfo)info : null;
  final CCAttributeSet  attributeSet  = entryOperator.getAttributeSet();
  final CCTable       table       = CCAnnualAccessTables.getInstance();
  final CCTableFields   ttf          = table.getTableFields();
  final int             infoSize      = ttf.getFields().length;
  // A CCStorageException from the table, for a field it does not know, becomes OPERATION_ERROR_14,
  // and no stamping happens.
  try
  {
   for (int i = ttf.getFirst(); i < infoSize; i++)
   {
    if (ttf.getField (i).isReadOnly())
    {
     if (oi != null) table.setDefault (i, info);
     if (attributeSet != null) table.setDefault (i, attributeSet);
    }
   } // for (each field in the set)
  } // try
  catch (CCStorageException ex)
  {
   throw new CCOperationException (new CCUniqueMsgId (sm_umiBase, CCMSG_ID_OPERATION_ERROR_14),
                                   "CCEntry contains an unknown field.", ex);
  } // catch
  // Stamping comes after the reset loop, so the defaults cannot overwrite the stamps even if the
  // stamp fields are read-only.
  final CCDate now = CCDate.getCurrentDate();
  if (oi!=null)
  {
   oi.setCreatedBy (getOperatorName());
   oi.setCreatedDate(now);
  } // if oi not null
  if (attributeSet!=null)
  {
   attributeSet.put (ttf.getField (5).getName(), getOperatorName());
   attributeSet.put (ttf.getField (6).getName(),  now);
  } // if
  return entryOperator;
 }

   /**
    * Modify filter for annual access entries, following the pattern of most modify filters.
    * Read-only fields are marked not present in the info and removed from the attribute set, so
    * the caller cannot change them through an update. Then the modifier and date are stamped, into
    * fields 7 and 8 here.
    */
   private CCEntry filterAnnualAccessModify (final CCEntry entryOperator) throws CCOperationException
 {
  final InfoBase      info          = entryOperator.getInfo();
  final AnnualAccessInfo    oi            = info instanceof AnnualAccessInfo ? (AnnualAccessInfo)info : null;
  final CCAttributeSet  attributeSet  = entryOperator.getAttributeSet();
  final CCTable       table       = CCAnnualAccessTables.getInstance();
  final CCTableFields   ttf          = table.getTableFields();
  final int infoSize = ttf.getFields().length;
  try
  {
   for (int i = ttf.getFirst(); i < infoSize; i++)
   {
    if (ttf.getField (i).isReadOnly())
    {
     if (oi!=null) table.setNotPresent (i, info);
     if (attributeSet!=null) table.remove (i, attributeSet);
    } // if
   } // for (each field in the write protected set)
  } // try
  catch (CCStorageException ex)
  {
   throw new CCOperationException (new CCUniqueMsgId (sm_umiBase, CCMSG_ID_OPERATION_ERROR_15),
                                   "CCEntry contains an unknown field.", ex);
  } // catch
  // The modifier stamps are added after the stripping loop, so they survive even if their fields
  // are read-only.
  final CCDate now = CCDate.getCurrentDate();
  if (oi!=null)
  {
   oi.setModifiedBy(getOperatorName());
   oi.setModifiedDate(now);
  } // if oi not null
  if (attributeSet!=null)
  {
   attributeSet.put (ttf.getField (7).getName(), getOperatorName());
   attributeSet.put (ttf.getField (8).getName(), now);
  } // if attributeSet!=null
  return entryOperator;
 }

 
 /**
  * Create filter shared by groups, LDAP groups and LDAP containers, all described by the group
  * table; the creator and date go into fields 7 and 8 after the read-only reset.
  */
 private CCEntry filterGroupCreate (final CCEntry entryGroup) throws CCOperationException
 {
  final InfoBase      info          = entryGroup.getInfo();
  final GroupInfo     vi            = info instanceof GroupInfo ? (GroupInfo)info : null;
  final CCAttributeSet  attributeSet  = entryGroup.getAttributeSet();
  final CCTable       table       = CCGroupTables.getInstance();
  final CCTableFields   ttf          = table.getTableFields();
  final int infoSize = ttf.getFields().length;
  try
  {
   for (int i = ttf.getFirst(); i < infoSize; i++)
   {
    if (ttf.getField (i).isReadOnly())
    {
     if (vi!=null) table.setDefault (i, info);
     if (attributeSet!=null) table.setDefault (i, attributeSet);
    } // if
   } // for each field in the set
  } // try
  catch (CCStorageException ex)
  {
   throw new CCOperationException (new CCUniqueMsgId (sm_umiBase, CCMSG_ID_OPERATION_ERROR_16),
                                   "CCEntry contains an unknown field.", ex);
  } // catch
  final CCDate now = CCDate.getCurrentDate();
  if (vi!=null)
  {
   vi.setCreatedBy(getOperatorName());
   vi.setCreatedDate(now);
  } // if vi not null
  if (attributeSet!=null)
  {
   attributeSet.put (ttf.getField (7).getName(), getOperatorName());
   attributeSet.put (ttf.getField (8).getName(),  now);
  } // if
  return entryGroup;
 }

 /**
  * Read filter for the group kinds: the parent id is cleared in the info, and fields 1 and 3 are
  * removed from the attribute set, so readers do not receive them.
  */
 private CCEntry filterGroupRead (final CCEntry entryGroup)
 {
  final InfoBase      info          = entryGroup.getInfo();
  final GroupInfo     vi            = info instanceof GroupInfo ? (GroupInfo)info : null;
  final CCAttributeSet  attributeSet  = entryGroup.getAttributeSet();
  if (vi!=null)
  {
   vi.setParentId (GroupInfo.notPresentParentId());
  } // if vi!=null
  if (attributeSet!=null)
  {
   final CCTableFields ttf = CCGroupTables.getInstance().getTableFields();
   attributeSet.remove (ttf.getField (1).getName());
   attributeSet.remove (ttf.getField (3).getName());
  } // if attributeSet!=null
  return entryGroup;
 }


 /**
  * Organization create: read-only fields are reset to defaults, then the creator and date go into
  * fields 2 and 3.
  */
 private CCEntry filterOrganizationCreate (final CCEntry entryOrganization) throws CCOperationException
 {
  final InfoBase      info          = entryOrganization.getInfo();
  final OrganizationInfo    oi            = info instanceof OrganizationInfo ? (OrganizationInfo)info : null;
  final CCAttributeSet  attributeSet  = entryOrganization.getAttributeSet();
  final CCTable       table       = CCOrganizationTables.getInstance();
  final CCTableFields   ttf          = table.getTableFields();
  final int             infoSize      = ttf.getFields().length;
  try
  {
   for (int i = ttf.getFirst(); i < infoSize; i++)
   {
    if (ttf.getField (i).isReadOnly())
    {
     if (oi!=null) table.setDefault (i, info);
     if (attributeSet!=null) table.setDefault (i, attributeSet);
    } // if
   } // for (each field in the set)
  } // try
  catch (CCStorageException ex)
  {
   throw new CCOperationException (new CCUniqueMsgId (sm_umiBase, CCMSG_ID_OPERATION_ERROR_17),
                                   "CCEntry contains an unknown field.", ex);
  } // catch
  final CCDate now = CCDate.getCurrentDate();
  if (oi!=null)
  {
   oi.setCreatedBy(getOperatorName());
   oi.setCreatedDate(now);
  } // if oi not null
  if (attributeSet!=null)
  {
   attributeSet.put (ttf.getField(2).getName(), getOperatorName());
   attributeSet.put (ttf.getField(3).getName(),  now);
  } // if
  return entryOrganization;
 }

   /**
    * Organization modify: read-only fields are stripped, then the modifier and date go into fields
    * 4 and 5.
    */
   private CCEntry filterOrganizationModify (final CCEntry entryOrganization) throws CCOperationException
 {
  final InfoBase      info          = entryOrganization.getInfo();
  final OrganizationInfo    oi            = info instanceof OrganizationInfo ? (OrganizationInfo)info : null;
  final CCAttributeSet  attributeSet  = entryOrganization.getAttributeSet();
  final CCTable table     = CCOrganizationTables.getInstance();
  final CCTableFields ttf = table.getTableFields();
  final int infoSize = ttf.getFields().length;
  try
  {
   for (int i = ttf.getFirst(); i < infoSize; i++)
   {
    if (ttf.getField (i).isReadOnly())
    {
     if (oi!=null) table.setNotPresent (i, info);
     if (attributeSet!=null) table.remove (i, attributeSet);
    } // if
   } // for (each field in the write protected set)
  } // try
  catch (CCStorageException ex)
  {
   throw new CCOperationException (new CCUniqueMsgId (sm_umiBase, CCMSG_ID_OPERATION_ERROR_18),
                                   "CCEntry contains an unknown field.", ex);
  } // catch
  final CCDate now = CCDate.getCurrentDate();
  if (oi!=null)
  {
   oi.setModifiedBy(getOperatorName());
   oi.setModifiedDate(now);
  } // if oi not null
  if (attributeSet!=null)
  {
   attributeSet.put (ttf.getField(4).getName(), getOperatorName());
   attributeSet.put (ttf.getField(5).getName(), now);
  } // if attributeSet!=null
  return entryOrganization;
 }

 /**
  * Property create: read-only fields are reset to defaults, then the creator and date go into
  * fields 12 and 13.
  */
 private CCEntry filterPropertyCreate (final CCEntry entryProperty) throws CCOperationException
 {
  final InfoBase      info          = entryProperty.getInfo();
  final PropertyInfo   pi            = info instanceof PropertyInfo ? (PropertyInfo)info : null;
  final CCAttributeSet  attributeSet  = entryProperty.getAttributeSet();
  final CCTable       table       = CCPropertyTables.getInstance();
  final CCTableFields   ttf          = table.getTableFields();
  final int infoSize = ttf.getFields().length;
  try
  {
   for (int i = ttf.getFirst(); i < infoSize; i++)
   {
    if (ttf.getField (i).isReadOnly())
    {
     if (pi!=null) table.setDefault (i, info);
     if (attributeSet!=null) table.setDefault (i, attributeSet);
    } // if
   } // for (each field in the set)
  } // try
  catch (CCStorageException ex)
  {
   throw new CCOperationException (new CCUniqueMsgId (sm_umiBase, CCMSG_ID_OPERATION_ERROR_19),
                                   "CCEntry contains an unknown field.", ex);
  } // catch
  final CCDate now = CCDate.getCurrentDate();
  if (pi!=null)
  {
   pi.setCreatedBy(getOperatorName());
   pi.setCreatedDate(now);
  } // if pi not null
  if (attributeSet!=null)
  {
   attributeSet.put (ttf.getField(12).getName(), getOperatorName());
   attributeSet.put (ttf.getField(13).getName(), now);
  } // if
  return entryProperty;
 }

   /**
    * Property modify, with the usual stripping and stamping into fields 14 and 15. In addition, an
    * info whose creator or creation date still holds the not-present value is given the acting
    * operator or the current date, so the property ends up with creation data.
    */
   private CCEntry filterPropertyModify (final CCEntry entryProperty) throws CCOperationException
 {
  final InfoBase      info          = entryProperty.getInfo();
  final PropertyInfo   pi            = info instanceof PropertyInfo ? (PropertyInfo)info : null;
  final CCAttributeSet  attributeSet  = entryProperty.getAttributeSet();
  final CCTable table     = CCPropertyTables.getInstance();
  final CCTableFields ttf = table.getTableFields();
  final int infoSize = ttf.getFields().length;
  try
  {
   for (int i = ttf.getFirst(); i < infoSize; i++)
   {
    if (ttf.getField (i).isReadOnly())
    {
     if (pi!=null) table.setNotPresent (i, info);
     if (attributeSet!=null) table.remove (i, attributeSet);
    } // if
   } // for (each field in the write protected set)
  } // try
  catch (CCStorageException ex)
  {
   throw new CCOperationException (new CCUniqueMsgId (sm_umiBase, CCMSG_ID_OPERATION_ERROR_20),
                                   "CCEntry contains an unknown field.", ex);
  } // catch
  final CCDate now = CCDate.getCurrentDate();
  if (pi!=null)
  {
   pi.setModifiedBy(getOperatorName());
   pi.setModifiedDate(now);
   // These tests compare references against the not-present objects returned by PropertyInfo.
   if (pi.getCreatedBy()==PropertyInfo.notPresentCreatedBy())
    pi.setCreatedBy(getOperatorName());
   if (pi.getCreatedDate()==PropertyInfo.notPresentCreatedDate())
    pi.setCreatedDate(now);
  } // if pi not null
  if (attributeSet!=null)
  {
   attributeSet.put (ttf.getField(14).getName(),  getOperatorName());
   attributeSet.put (ttf.getField(15).getName(), now);
   if (pi!=null && pi.getCreatedBy()==PropertyInfo.notPresentCreatedBy())
    attributeSet.put (ttf.getField(12).getName(), getOperatorName());
   if (pi!=null && pi.getCreatedDate()==PropertyInfo.notPresentCreatedDate())
    attributeSet.put (ttf.getField(13).getName(), now);
  } // if attributeSet!=null
  return entryProperty;
 }

 /**
  * Property definition create: read-only fields are reset, then the creator and date go into
  * fields 10 and 11.
  */
 private CCEntry filterPropertyDefnCreate (final CCEntry entryPropertyDefn) throws CCOperationException
 {
  final InfoBase      info          = entryPropertyDefn.getInfo();
  final PropertyDefnInfo   pi            = info instanceof PropertyDefnInfo ? (PropertyDefnInfo)info : null;
  final CCAttributeSet  attributeSet  = entryPropertyDefn.getAttributeSet();
  final CCTable       table       = CCPropertyDefnTables.getInstance();
  final CCTableFields   ttf          = table.getTableFields();
  final int             infoSize      = ttf.getFields().length;
  try
  {
   for (int i = ttf.getFirst(); i < infoSize; i++)
   {
    if (ttf.getField (i).isReadOnly())
    {
     if (pi!=null) table.setDefault (i, info);
     if (attributeSet!=null) table.setDefault (i, attributeSet);
    } // if
   } // for (each field in the set)
  } // try
  catch (CCStorageException ex)
  {
   throw new CCOperationException (new CCUniqueMsgId (sm_umiBase, CCMSG_ID_OPERATION_ERROR_21),
                                   "CCEntry contains an unknown field.", ex);
  } // catch
  final CCDate now = CCDate.getCurrentDate();
  if (pi!=null)
  {
   pi.setCreatedBy(getOperatorName());
   pi.setCreatedDate(now);
  } // if pi not null
  if (attributeSet!=null)
  {
   attributeSet.put (ttf.getField(10).getName(), getOperatorName());
   attributeSet.put (ttf.getField(11).getName(),  now);
  } // if attributeSet!=null
  return entryPropertyDefn;
 }

   /**
    * Property definition modify: read-only fields are stripped, then the modifier and date go into
    * fields 12 and 13.
    */
   private CCEntry filterPropertyDefnModify (final CCEntry entryPropertyDefn) throws CCOperationException
 {
  final InfoBase      info          = entryPropertyDefn.getInfo();
  final PropertyDefnInfo   pi            = info instanceof PropertyDefnInfo ? (PropertyDefnInfo)info : null;
  final CCAttributeSet  attributeSet  = entryPropertyDefn.getAttributeSet();
  final CCTable table     = CCPropertyDefnTables.getInstance();
  final CCTableFields ttf = table.getTableFields();
  final int infoSize = ttf.getFields().length;
  try
  {
   for (int i = ttf.getFirst(); i < infoSize; i++)
   {
    if (ttf.getField (i).isReadOnly())
    {
     if (pi!=null) table.setNotPresent (i, info);
     if (attributeSet!=null) table.remove (i, attributeSet);
    } // if
   } // for (each field in the write protected set)
  } // try
  catch (CCStorageException ex)
  {
   throw new CCOperationException (new CCUniqueMsgId (sm_umiBase, CCMSG_ID_OPERATION_ERROR_22),
                                   "CCEntry contains an unknown field.", ex);
  } // catch
  final CCDate now = CCDate.getCurrentDate();
  if (pi!=null)
  {
   pi.setModifiedBy(getOperatorName());
   pi.setModifiedDate(now);
  } // if pi!=null
  if (attributeSet!=null)
  {
   attributeSet.put (ttf.getField (12).getName(), getOperatorName());
   attributeSet.put (ttf.getField (13).getName(), now);
  } // if (attributeSet!=null)
  return entryPropertyDefn;
 }

   /**
    * Token template create: read-only fields are reset, then the creator and date go into fields
    * 16 and 17.
    */
   private CCEntry filterTokenTemplateCreate (final CCEntry entryTokenTemplate) throws CCOperationException
 {
  final InfoBase      info          = entryTokenTemplate.getInfo();
  final TokenTemplateInfo   tt            = info instanceof TokenTemplateInfo ? (TokenTemplateInfo)info : null;
  final CCAttributeSet  attributeSet  = entryTokenTemplate.getAttributeSet();
  final CCTable       table       = CCTokenTemplateTables.getInstance();
  final CCTableFields   ttf          = table.getTableFields();
  final int infoSize = ttf.getFields().length;
  try
  {
   for (int i = ttf.getFirst(); i < infoSize; i++)
   {
    if (ttf.getField (i).isReadOnly())
    {
     if (tt!=null) table.setDefault (i, info);
     if (attributeSet!=null) table.setDefault (i, attributeSet);
    } // if
   } // for (each field in the set)
  } // try
  catch (CCStorageException ex)
  {
   throw new CCOperationException (new CCUniqueMsgId (sm_umiBase, CCMSG_ID_OPERATION_ERROR_23),
                                   "CCEntry contains an unknown field.", ex);
  } // catch
  final CCDate now = CCDate.getCurrentDate();
  if (tt!=null)
  {
   tt.setCreatedBy(getOperatorName());
   tt.setCreatedDate(now);
  } // if tt not null
  if (attributeSet!=null)
  {
   attributeSet.put (ttf.getField(16).getName(), getOperatorName());
   attributeSet.put (ttf.getField(17).getName(),  now);
  } // if attributeSet!=null
  return entryTokenTemplate;
 }

   /**
    * Token template modify: read-only fields are stripped, then the modifier and date go into
    * fields 18 and 19.
    */
   private CCEntry filterTokenTemplateModify (final CCEntry entryTokenTemplate) throws CCOperationException
 {
  final InfoBase      info          = entryTokenTemplate.getInfo();
  final TokenTemplateInfo   tt            = info instanceof TokenTemplateInfo ? (TokenTemplateInfo)info : null;
  final CCAttributeSet  attributeSet  = entryTokenTemplate.getAttributeSet();
  final CCTable table     = CCTokenTemplateTables.getInstance();
  final CCTableFields ttf = table.getTableFields();
  final int infoSize = ttf.getFields().length;
  try
  {
   for (int i = ttf.getFirst(); i < infoSize; i++)
   {
    if (ttf.getField (i).isReadOnly())
    {
     if (tt!=null) table.setNotPresent (i, info);
     if (attributeSet!=null) table.remove (i, attributeSet);
    } // if
   } // for (each field in the write protected set)
  } // try
  catch (CCStorageException ex)
  {
   throw new CCOperationException (new CCUniqueMsgId (sm_umiBase, CCMSG_ID_OPERATION_ERROR_24),
                                   "CCEntry contains an unknown field.", ex);
  } // catch
  final CCDate now = CCDate.getCurrentDate();
  if (tt!=null)
  {
   tt.setModifiedBy(getOperatorName());
   tt.setModifiedDate(now);
  } // if tt not null
  if (attributeSet!=null)
  {
   attributeSet.put (ttf.getField(18).getName(),  getOperatorName());
   attributeSet.put (ttf.getField(19).getName(), now);
  } // if attributeSet!=null
  return entryTokenTemplate;
 }

 /**
  * User create: read-only fields are reset, a not-present password in the info is replaced by the
  * default password, and the creator and date go into fields 8 and 9.
  */
 private CCEntry filterUserCreate (final CCEntry entryUser) throws CCOperationException
 {
  final InfoBase      info          = entryUser.getInfo();
  final UserInfo      ui            = info instanceof UserInfo ? (UserInfo)info : null;
  final CCAttributeSet  attributeSet  = entryUser.getAttributeSet();
  final CCTable       table       = CCUserTables.getInstance();
  final CCTableFields   ttf          = table.getTableFields();
  final int infoSize = ttf.getFields().length;
  try
  {
   for (int i = ttf.getFirst(); i < infoSize; i++)
   {
    if (ttf.getField (i).isReadOnly())
    {
     if (ui!=null) table.setDefault (i, info);
     if (attributeSet!=null) table.setDefault (i, attributeSet);
    } // if
   } // for (each field in the write protected set)
  } // try
  catch (CCStorageException ex)
  {
   throw new CCOperationException (new CCUniqueMsgId (sm_umiBase, CCMSG_ID_OPERATION_ERROR_25),
                                   "CCEntry contains an unknown field.", ex);
  } // catch
  // Only the info form is given the default password; an attribute-only entry is not given one
  // here.
  if (ui!=null && ui.getPassword().equals(UserInfo.notPresentPassword()))
    ui.setPassword(UserInfo.defaultPassword());
  final CCDate now = CCDate.getCurrentDate();
  if (ui!=null)
  {
   ui.setCreatedBy(getOperatorName());
   ui.setCreatedDate(now);
  } // if ui not null
  if (attributeSet!=null)
  {
   attributeSet.put (ttf.getField(8).getName(),     getOperatorName());
   attributeSet.put (ttf.getField(9).getName(),  now);
  } // if attributeSet!=null
  return entryUser;
 }

 /**
  * User modify: read-only fields are stripped, then the modifier and date go into fields 10 and
  * 11.
  */
 private CCEntry filterUserModify (final CCEntry entryUser) throws CCOperationException
 {
  final InfoBase      info          = entryUser.getInfo();
  final UserInfo      ui            = info instanceof UserInfo ? (UserInfo)info : null;
  final CCAttributeSet  attributeSet  = entryUser.getAttributeSet();
  final CCTable       table       = CCUserTables.getInstance();
  final CCTableFields   ttf          = table.getTableFields();
  final int infoSize = ttf.getFields().length;
  try
  {
   for (int i = ttf.getFirst(); i < infoSize; i++)
   {
    if (ttf.getField (i).isReadOnly())
    {
     if (ui!=null) table.setNotPresent (i, info);
     if (attributeSet!=null) table.remove (i, attributeSet);
    } // if
   } // for (each field in the write protected set)
  } // try
  catch (CCStorageException ex)
  {
   throw new CCOperationException (new CCUniqueMsgId (sm_umiBase, CCMSG_ID_OPERATION_ERROR_26),
                                   "CCEntry contains an unknown field.", ex);
  } // catch
  final CCDate now = CCDate.getCurrentDate();
  if (ui!=null)
  {
   ui.setModifiedBy(getOperatorName());
   ui.setModifiedDate(now);
  } // if ui not null
  if (attributeSet!=null)
  {
   attributeSet.put (ttf.getField(10).getName(),  getOperatorName());
   attributeSet.put (ttf.getField(11).getName(), now);
  } // if attributeSet!=null
  return entryUser;
 }


 /**
  * Weekly access create: read-only fields are reset, then the creator and date go into fields 5
  * and 6.
  */
 private CCEntry filterWeeklyAccessCreate (final CCEntry entryOperator) throws CCOperationException
 {
  final InfoBase      info          = entryOperator.getInfo();
  final WeeklyAccessInfo    oi            = info instanceof WeeklyAccessInfo ? (WeeklyAccessInfo)info : null;
  final CCAttributeSet  attributeSet  = entryOperator.getAttributeSet();
  final CCTable       table       = CCWeeklyAccessTables.getInstance();
  final CCTableFields   ttf          = table.getTableFields();
  final int infoSize = ttf.getFields().length;
  try
  {
   for (int i = ttf.getFirst(); i < infoSize; i++)
   {
    if (ttf.getField (i).isReadOnly())
    {
     if (oi!=null) table.setDefault (i, info);
     if (attributeSet!=null) table.setDefault (i, attributeSet);
    } // if
   } // for (each field in the write protected set)
  } // try
  catch (CCStorageException ex)
  {
   throw new CCOperationException (new CCUniqueMsgId (sm_umiBase, CCMSG_ID_OPERATION_ERROR_27),
                                   "CCEntry contains an unknown field.", ex);
  } // catch
  final CCDate now = CCDate.getCurrentDate();
  if (oi!=null)
  {
   oi.setCreatedBy(getOperatorName());
   oi.setCreatedDate(now);
  } // if oi not null
  if (attributeSet!=null)
  {
   attributeSet.put (ttf.getField(5).getName(), getOperatorName());
   attributeSet.put (ttf.getField(6).getName(),  now);
  } // if
  return entryOperator;
 }

   /**
    * Weekly access modify: read-only fields are stripped, then the modifier and date go into
    * fields 7 and 8.
    */
   private CCEntry filterWeeklyAccessModify (final CCEntry entryOperator) throws CCOperationException
 {
  final InfoBase      info          = entryOperator.getInfo();
  final WeeklyAccessInfo    oi            = info instanceof WeeklyAccessInfo ? (WeeklyAccessInfo)info : null;
  final CCAttributeSet  attributeSet  = entryOperator.getAttributeSet();
  final CCTable       table       = CCWeeklyAccessTables.getInstance();
  final CCTableFields   ttf          = table.getTableFields();
  final int infoSize = ttf.getFields().length;
  try
  {
   for (int i = ttf.getFirst(); i < infoSize; i++)
   {
    if (ttf.getField (i).isReadOnly())
    {
     if (oi!=null) table.setNotPresent (i, info);
     if (attributeSet!=null) table.remove (i, attributeSet);
    } // if
   } // for (each field in the write protected set)
  } // try
  catch (CCStorageException ex)
  {
   throw new CCOperationException (new CCUniqueMsgId (sm_umiBase, CCMSG_ID_OPERATION_ERROR_28),
                                   "CCEntry contains an unknown field.", ex);
  } // catch
  final CCDate now = CCDate.getCurrentDate();
  if (oi!=null)
  {
   oi.setModifiedBy(getOperatorName());
   oi.setModifiedDate(now);
  } // if oi not null
  if (attributeSet!=null)
  {
   attributeSet.put (ttf.getField(7).getName(), getOperatorName());
   attributeSet.put (ttf.getField(8).getName(), now);
  } // if attributeSet!=null
  return entryOperator;
 }
   // Department signup
   
   private CCEntry filterDeptSignupCreate (final CCEntry entryObject) throws CCOperationException
 {
  // Department signup create: read-only fields are reset, then the creator and date go into fields
  // 4 and 5.
  final InfoBase      info          = entryObject.getInfo();
  final DeptSignupInfo    oi            = info instanceof DeptSignupInfo ? (DeptSignupInfo)info : null;
  final CCAttributeSet  attributeSet  = entryObject.getAttributeSet();
  final CCTable       table       = CCDeptSignupTables.getInstance();
  final CCTableFields   ttf          = table.getTableFields();
  final int infoSize = ttf.getFields().length;
  try
  {
   for (int i = ttf.getFirst(); i < infoSize; i++)
   {
    if (ttf.getField (i).isReadOnly())
    {
     if (oi!=null) table.setDefault (i, info);
     if (attributeSet!=null) table.setDefault (i, attributeSet);
    } // if
   } // for (each field in the write protected set)
  } // try
  catch (CCStorageException ex)
  {
   throw new CCOperationException (new CCUniqueMsgId (sm_umiBase, CCMSG_ID_OPERATION_ERROR_29),
                                   "CCEntry contains an unknown field.", ex);
  } // catch
  final CCDate now = CCDate.getCurrentDate();
  if (oi!=null)
  {
   oi.setCreatedBy(getOperatorName());
   oi.setCreatedDate(now);
  } // if not null
  if (attributeSet!=null)
  {
   attributeSet.put (ttf.getField(4).getName(), getOperatorName());
   attributeSet.put (ttf.getField(5).getName(),  now);
  } // 
  return entryObject;
 }

   /**
    * Department signup modify: read-only fields are stripped, then the modifier and date go into
    * fields 6 and 7.
    */
   private CCEntry filterDeptSignupModify (final CCEntry entryObject) throws CCOperationException
 {
  final InfoBase      info          = entryObject.getInfo();
  final DeptSignupInfo    oi            = info instanceof DeptSignupInfo ? (DeptSignupInfo)info : null;
  final CCAttributeSet  attributeSet  = entryObject.getAttributeSet();
  final CCTable       table       = CCDeptSignupTables.getInstance();
  final CCTableFields   ttf          = table.getTableFields();
  final int infoSize = ttf.getFields().length;
  try
  {
   for (int i = ttf.getFirst(); i < infoSize; i++)
   {
    if (ttf.getField (i).isReadOnly())
    {
     if (oi!=null) table.setNotPresent (i, info);
     if (attributeSet!=null) table.remove (i, attributeSet);
    } // if
   } // for (each field in the write protected set)
  } // try
  catch (CCStorageException ex)
  {
   throw new CCOperationException (new CCUniqueMsgId (sm_umiBase, CCMSG_ID_OPERATION_ERROR_30),
                                   "CCEntry contains an unknown field.", ex);
  } // catch
  final CCDate now = CCDate.getCurrentDate();
  if (oi!=null)
  {
   oi.setModifiedBy(getOperatorName());
   oi.setModifiedDate(now);
  } // if not null
  if (attributeSet!=null)
  {
   attributeSet.put (ttf.getField(6).getName(), getOperatorName());
   attributeSet.put (ttf.getField(7).getName(), now);
  } // 
  return entryObject;
 }

    /**
     * Department token deploy create: read-only fields are reset, then the creator and date go
     * into fields 5 and 6.
     */
    private CCEntry filterDeptTknDeployCreate (final CCEntry entryObject) throws CCOperationException
 {
  final InfoBase      info          = entryObject.getInfo();
  final DeptTknDeployInfo    oi            = info instanceof DeptTknDeployInfo ? (DeptTknDeployInfo)info : null;
  final CCAttributeSet  attributeSet  = entryObject.getAttributeSet();
  final CCTable       table       = CCDeptTknDeployTables.getInstance();
  final CCTableFields   ttf          = table.getTableFields();
  final int infoSize = ttf.getFields().length;
  try
  {
   for (int i = ttf.getFirst(); i < infoSize; i++)
   {
    if (ttf.getField (i).isReadOnly())
    {
     if (oi!=null) table.setDefault (i, info);
     if (attributeSet!=null) table.setDefault (i, attributeSet);
    } // if
   } // for (each field in the write protected set)
  } // try
  catch (CCStorageException ex)
  {
   throw new CCOperationException (new CCUniqueMsgId (sm_umiBase, CCMSG_ID_OPERATION_ERROR_31),
                                   "CCEntry contains an unknown field.", ex);
  } // catch
  final CCDate now = CCDate.getCurrentDate();
  if (oi!=null)
  {
   oi.setCreatedBy(getOperatorName());
   oi.setCreatedDate(now);
  } // if not null
  if (attributeSet!=null)
  {
   attributeSet.put (ttf.getField(5).getName(), getOperatorName());
   attributeSet.put (ttf.getField(6).getName(),  now);
  } // 
  return entryObject;
 }

   /**
    * Department token deploy modify: read-only fields are stripped, then the modifier and date go
    * into fields 7 and 8.
    */
   private CCEntry filterDeptTknDeployModify (final CCEntry entryObject) throws CCOperationException
 {
  final InfoBase      info          = entryObject.getInfo();
  final DeptTknDeployInfo    oi            = info instanceof DeptTknDeployInfo ? (DeptTknDeployInfo)info : null;
  final CCAttributeSet  attributeSet  = entryObject.getAttributeSet();
  final CCTable       table       = CCDeptTknDeployTables.getInstance();
  final CCTableFields   ttf          = table.getTableFields();
  final int infoSize = ttf.getFields().length;
  try
  {
   for (int i = ttf.getFirst(); i < infoSize; i++)
   {
    if (ttf.getField (i).isReadOnly())
    {
     if (oi!=null) table.setNotPresent (i, info);
     if (attributeSet!=null) table.remove (i, attributeSet);
    } // if
   } // for (each field in the write protected set)
  } // try
  catch (CCStorageException ex)
  {
   throw new CCOperationException (new CCUniqueMsgId (sm_umiBase, CCMSG_ID_OPERATION_ERROR_32),
                                   "CCEntry contains an unknown field.", ex);
  } // catch
  final CCDate now = CCDate.getCurrentDate();
  if (oi!=null)
  {
   oi.setModifiedBy(getOperatorName());
   oi.setModifiedDate(now);
  } // if not null
  if (attributeSet!=null)
  {
   attributeSet.put (ttf.getField(7).getName(), getOperatorName());
   attributeSet.put (ttf.getField(8).getName(), now);
  } // 
  return entryObject;
 }

    /**
     * Department token type create: read-only fields are reset, then the creator and date go into
     * fields 6 and 7.
     */
    private CCEntry filterDeptTknTypeCreate (final CCEntry entryObject) throws CCOperationException
 {
  final InfoBase      info          = entryObject.getInfo();
  final DeptTknTypeInfo    oi            = info instanceof DeptTknTypeInfo ? (DeptTknTypeInfo)info : null;
  final CCAttributeSet  attributeSet  = entryObject.getAttributeSet();
  final CCTable       table       = CCDeptTknTypeTables.getInstance();
  final CCTableFields   ttf          = table.getTableFields();
  final int infoSize = ttf.getFields().length;
  try
  {
   for (int i = ttf.getFirst(); i < infoSize; i++)
   {
    if (ttf.getField (i).isReadOnly())
    {
     if (oi!=null) table.setDefault (i, info);
     if (attributeSet!=null) table.setDefault (i, attributeSet);
    } // if
   } // for (each field in the write protected set)
  } // try
  catch (CCStorageException ex)
  {
   throw new CCOperationException (new CCUniqueMsgId (sm_umiBase, CCMSG_ID_OPERATION_ERROR_33),
                                   "CCEntry contains an unknown field.", ex);
  } // catch
  final CCDate now = CCDate.getCurrentDate();
  if (oi!=null)
  {
   oi.setCreatedBy(getOperatorName());
   oi.setCreatedDate(now);
  } // if not null
  if (attributeSet!=null)
  {
   attributeSet.put (ttf.getField(6).getName(), getOperatorName());
   attributeSet.put (ttf.getField(7).getName(),  now);
  } // 
  return entryObject;
 }

   /**
    * Department token type modify: read-only fields are stripped, then the modifier and date go
    * into fields 8 and 9.
    */
   private CCEntry filterDeptTknTypeModify (final CCEntry entryObject) throws CCOperationException
 {
  final InfoBase      info          = entryObject.getInfo();
  final DeptTknTypeInfo    oi            = info instanceof DeptTknTypeInfo ? (DeptTknTypeInfo)info : null;
  final CCAttributeSet  attributeSet  = entryObject.getAttributeSet();
  final CCTable       table       = CCDeptTknTypeTables.getInstance();
  final CCTableFields   ttf          = table.getTableFields();
  final int infoSize = ttf.getFields().length;
  try
  {
   for (int i = ttf.getFirst(); i < infoSize; i++)
   {
    if (ttf.getField (i).isReadOnly())
    {
     if (oi!=null) table.setNotPresent (i, info);
     if (attributeSet!=null) table.remove (i, attributeSet);
    } // if
   } // for (each field in the write protected set)
  } // try
  catch (CCStorageException ex)
  {
   throw new CCOperationException (new CCUniqueMsgId (sm_umiBase, CCMSG_ID_OPERATION_ERROR_34),
                                   "CCEntry contains an unknown field.", ex);
  } // catch
  final CCDate now = CCDate.getCurrentDate();
  if (oi!=null)
  {
   oi.setModifiedBy(getOperatorName());
   oi.setModifiedDate(now);
  } // if not null
  if (attributeSet!=null)
  {
   attributeSet.put (ttf.getField(8).getName(), getOperatorName());
   attributeSet.put (ttf.getField(9).getName(), now);
  } // 
  return entryObject;
 }

    // Set objects

   private CCEntry filterSetCreate (final CCEntry entryObject) throws CCOperationException
 {
  // Set create: read-only fields are reset, then the creator and date go into fields 9 and 10.
  final InfoBase      info          = entryObject.getInfo();
  final SetInfo    oi            = info instanceof SetInfo ? (SetInfo)info : null;
  final CCAttributeSet  attributeSet  = entryObject.getAttributeSet();
  final CCTable       table       = CCSetTables.getInstance();
  final CCTableFields   ttf          = table.getTableFields();
  final int infoSize = ttf.getFields().length;
  try
  {
   for (int i = ttf.getFirst(); i < infoSize; i++)
   {
    if (ttf.getField (i).isReadOnly())
    {
     if (oi!=null) table.setDefault (i, info);
     if (attributeSet!=null) table.setDefault (i, attributeSet);
    } // if
   } // for (each field in the write protected set)
  } // try
  catch (CCStorageException ex)
  {
   throw new CCOperationException (new CCUniqueMsgId (sm_umiBase, CCMSG_ID_OPERATION_ERROR_35),
                                   "CCEntry contains an unknown field.", ex);
  } // catch
  final CCDate now = CCDate.getCurrentDate();
  if (oi!=null)
  {
   oi.setCreatedBy(getOperatorName());
   oi.setCreatedDate(now);
  } // if not null
  if (attributeSet!=null)
  {
   attributeSet.put (ttf.getField(9).getName(), getOperatorName());
   attributeSet.put (ttf.getField(10).getName(),  now);
  } // 
  return entryObject;
 }

 /**
  * Set modify: read-only fields are stripped, then the modifier and date go into fields 11 and 12.
  */
 private CCEntry filterSetModify (final CCEntry entryObject) throws CCOperationException
 {
  final InfoBase      info          = entryObject.getInfo();
  final SetInfo    oi            = info instanceof SetInfo ? (SetInfo)info : null;
  final CCAttributeSet  attributeSet  = entryObject.getAttributeSet();
  final CCTable       table       = CCSetTables.getInstance();
  final CCTableFields   ttf          = table.getTableFields();
  final int infoSize = ttf.getFields().length;
  try
  {
   for (int i = ttf.getFirst(); i < infoSize; i++)
   {
    if (ttf.getField (i).isReadOnly())
    {
     if (oi!=null) table.setNotPresent (i, info);
     if (attributeSet!=null) table.remove (i, attributeSet);
    } // if
   } // for (each field in the write protected set)
  } // try
  catch (CCStorageException ex)
  {
   throw new CCOperationException (new CCUniqueMsgId (sm_umiBase, CCMSG_ID_OPERATION_ERROR_36),
                                   "CCEntry contains an unknown field.", ex);
  } // catch
  final CCDate now = CCDate.getCurrentDate();
  if (oi!=null)
  {
   oi.setModifiedBy(getOperatorName());
   oi.setModifiedDate(now);
  } // if not null
  if (attributeSet!=null)
  {
   attributeSet.put (ttf.getField(11).getName(),  getOperatorName());
   attributeSet.put (ttf.getField(12).getName(), now);
  } // 
  return entryObject;
 }


    /**
     * Signup page record create: read-only fields are reset, then the creator and date go into
     * fields 8 and 9.
     */
    private CCEntry filterSignupPageRecCreate (final CCEntry entryObject) throws CCOperationException
 {
  final InfoBase      info          = entryObject.getInfo();
  final SignupPageRecInfo    oi            = info instanceof SignupPageRecInfo ? (SignupPageRecInfo)info : null;
  final CCAttributeSet  attributeSet  = entryObject.getAttributeSet();
  final CCTable       table       = CCSignupPageRecTables.getInstance();
  final CCTableFields   ttf          = table.getTableFields();
  final int infoSize = ttf.getFields().length;
  try
  {
   for (int i = ttf.getFirst(); i < infoSize; i++)
   {
    if (ttf.getField (i).isReadOnly())
    {
     if (oi!=null) table.setDefault (i, info);
     if (attributeSet!=null) table.setDefault (i, attributeSet);
    } // if
   } // for (each field in the write protected set)
  } // try
  catch (CCStorageException ex)
  {
   throw new CCOperationException (new CCUniqueMsgId (sm_umiBase, CCMSG_ID_OPERATION_ERROR_37),
                                   "CCEntry contains an unknown field.", ex);
  } // catch
  final CCDate now = CCDate.getCurrentDate();
  if (oi!=null)
  {
   oi.setCreatedBy(getOperatorName());
   oi.setCreatedDate(now);
  } // if not null
  if (attributeSet!=null)
  {
   attributeSet.put (ttf.getField(8).getName(), getOperatorName());
   attributeSet.put (ttf.getField(9).getName(),  now);
  } // 
  return entryObject;
 }

   /**
    * Signup page record modify: read-only fields are stripped, then the modifier and date go into
    * fields 10 and 11.
    */
   private CCEntry filterSignupPageRecModify (final CCEntry entryObject) throws CCOperationException
 {
  final InfoBase      info          = entryObject.getInfo();
  final SignupPageRecInfo    oi            = info instanceof SignupPageRecInfo ? (SignupPageRecInfo)info : null;
  final CCAttributeSet  attributeSet  = entryObject.getAttributeSet();
  final CCTable table     = CCSignupPageRecTables.getInstance();
  final CCTableFields ttf = table.getTableFields();
  final int infoSize = ttf.getFields().length;
  try
  {
   for (int i = ttf.getFirst(); i < infoSize; i++)
   {
    if (ttf.getField (i).isReadOnly())
    {
     if (oi!=null) table.setNotPresent (i, info);
     if (attributeSet!=null) table.remove (i, attributeSet);
    } // if
   } // for (each field in the write protected set)
  } // try
  catch (CCStorageException ex)
  {
   throw new CCOperationException (new CCUniqueMsgId (sm_umiBase, CCMSG_ID_OPERATION_ERROR_38),
                                   "CCEntry contains an unknown field.", ex);
  } // catch
  final CCDate now = CCDate.getCurrentDate();
  if (oi!=null)
  {
   oi.setModifiedBy(getOperatorName());
   oi.setModifiedDate(now);
  } // if not null
  if (attributeSet!=null)
  {
   attributeSet.put (ttf.getField(10).getName(), getOperatorName());
   attributeSet.put (ttf.getField(11).getName(), now);
  } // 
  return entryObject;
 }

  // Signup Page
    private CCEntry filterSignupPageCreate (final CCEntry entryObject) throws CCOperationException
 {
  // Signup page create: read-only fields are reset, then the creator and date go into fields 14
  // and 15.
  final InfoBase      info          = entryObject.getInfo();
  final SignupPageInfo    oi            = info instanceof SignupPageInfo ? (SignupPageInfo)info : null;
  final CCAttributeSet  attributeSet  = entryObject.getAttributeSet();
  final CCTable       table       = CCSignupPageTables.getInstance();
  final CCTableFields   ttf          = table.getTableFields();
  final int infoSize = ttf.getFields().length;
  try
  {
   for (int i = ttf.getFirst(); i < infoSize; i++)
   {
    if (ttf.getField (i).isReadOnly())
    {
     if (oi!=null) table.setDefault (i, info);
     if (attributeSet!=null) table.setDefault (i, attributeSet);
    } // if
   } // for (each field in the write protected set)
  } // try
  catch (CCStorageException ex)
  {
   throw new CCOperationException (new CCUniqueMsgId (sm_umiBase, CCMSG_ID_OPERATION_ERROR_39),
                                   "CCEntry contains an unknown field.", ex);
  } // catch
  final CCDate now = CCDate.getCurrentDate();
  if (oi!=null)
  {
   oi.setCreatedBy(getOperatorName());
   oi.setCreatedDate(now);
  } // if not null
  if (attributeSet!=null)
  {
   attributeSet.put (ttf.getField(14).getName(), getOperatorName());
   attributeSet.put (ttf.getField(15).getName(),  now);
  } // 
  return entryObject;
 }

 /**
  * Signup page modify: read-only fields are stripped, then the modifier and date go into fields 16
  * and 17.
  */
 private CCEntry filterSignupPageModify (final CCEntry entryObject) throws CCOperationException
 {
  final InfoBase      info          = entryObject.getInfo();
  final SignupPageInfo    oi            = info instanceof SignupPageInfo ? (SignupPageInfo)info : null;
  final CCAttributeSet  attributeSet  = entryObject.getAttributeSet();
  final CCTable       table       = CCSignupPageTables.getInstance();
  final CCTableFields   ttf          = table.getTableFields();
  final int infoSize = ttf.getFields().length;
  try
  {
   for (int i = ttf.getFirst(); i < infoSize; i++)
   {
    if (ttf.getField (i).isReadOnly())
    {
     if (oi!=null) table.setNotPresent (i, info);
     if (attributeSet!=null) table.remove (i, attributeSet);
    } // if
   } // for (each field in the write protected set)
  } // try
  catch (CCStorageException ex)
  {
   throw new CCOperationException (new CCUniqueMsgId (sm_umiBase, CCMSG_ID_OPERATION_ERROR_40),
                                   "CCEntry contains an unknown field.", ex);
  } // catch
  final CCDate now = CCDate.getCurrentDate();
  if (oi!=null)
  {
   oi.setModifiedBy(getOperatorName());
   oi.setModifiedDate(now);
  } // if not null
  if (attributeSet!=null)
  {
   attributeSet.put (ttf.getField(16).getName(),  getOperatorName());
   attributeSet.put (ttf.getField(17).getName(), now);
  } // 
  return entryObject;
 }


   // Signup Record

    private CCEntry filterSignupRecordCreate (final CCEntry entryObject) throws CCOperationException
 {
  // Signup record create: read-only fields are reset, then the creator and date go into fields 8
  // and 9.
  final InfoBase      info          = entryObject.getInfo();
  final SignupRecordInfo    oi            = info instanceof SignupRecordInfo ? (SignupRecordInfo)info : null;
  final CCAttributeSet  attributeSet  = entryObject.getAttributeSet();
  final CCTable       table       = CCSignupRecordTables.getInstance();
  final CCTableFields   ttf          = table.getTableFields();
  final int infoSize = ttf.getFields().length;
  try
  {
   for (int i = ttf.getFirst(); i < infoSize; i++)
   {
    if (ttf.getField (i).isReadOnly())
    {
     if (oi!=null) table.setDefault (i, info);
     if (attributeSet!=null) table.setDefault (i, attributeSet);
    } // if
   } // for (each field in the write protected set)
  } // try
  catch (CCStorageException ex)
  {
   throw new CCOperationException (new CCUniqueMsgId (sm_umiBase, CCMSG_ID_OPERATION_ERROR_41),
                                   "CCEntry contains an unknown field.", ex);
  } // catch
  final CCDate now = CCDate.getCurrentDate();
  if (oi!=null)
  {
   oi.setCreatedBy(getOperatorName());
   oi.setCreatedDate(now);
  } // if not null
  if (attributeSet!=null)
  {
   attributeSet.put (ttf.getField(8).getName(), getOperatorName());
   attributeSet.put (ttf.getField(9).getName(),  now);
  } // 
  return entryObject;
 }

 /**
  * Signup record modify: read-only fields are stripped, then the modifier and date go into fields
  * 10 and 11.
  */
 private CCEntry filterSignupRecordModify (final CCEntry entryObject) throws CCOperationException
 {
  final InfoBase      info          = entryObject.getInfo();
  final SignupRecordInfo    oi            = info instanceof SignupRecordInfo ? (SignupRecordInfo)info : null;
  final CCAttributeSet  attributeSet  = entryObject.getAttributeSet();
  final CCTable       table       = CCSignupRecordTables.getInstance();
  final CCTableFields   ttf          = table.getTableFields();
  final int infoSize = ttf.getFields().length;
  try
  {
   for (int i = ttf.getFirst(); i < infoSize; i++)
   {
    if (ttf.getField (i).isReadOnly())
    {
     if (oi!=null) table.setNotPresent (i, info);
     if (attributeSet!=null) table.remove (i, attributeSet);
    } // if
   } // for (each field in the write protected set)
  } // try
  catch (CCStorageException ex)
  {
   throw new CCOperationException (new CCUniqueMsgId (sm_umiBase, CCMSG_ID_OPERATION_ERROR_42),
                                   "CCEntry contains an unknown field.", ex);
  } // catch
  final CCDate now = CCDate.getCurrentDate();
  if (oi!=null)
  {
   oi.setModifiedBy(getOperatorName());
   oi.setModifiedDate(now);
  } // if not null
  if (attributeSet!=null)
  {
   attributeSet.put (ttf.getField(10).getName(),  getOperatorName());
   attributeSet.put (ttf.getField(11).getName(), now);
  } // 
  return entryObject;
 }

  // Signup Value
   private CCEntry filterSignupValueCreate (final CCEntry entryObject) throws CCOperationException
 {
  // Signup value create: after the reset, only the creation date is stamped (field 6 in the
  // attribute form); no creator is recorded.
  final InfoBase      info          = entryObject.getInfo();
  final SignupValueInfo    oi            = info instanceof SignupValueInfo ? (SignupValueInfo)info : null;
  final CCAttributeSet  attributeSet  = entryObject.getAttributeSet();
  final CCTable       table       = CCSignupValueTables.getInstance();
  final CCTableFields   ttf          = table.getTableFields();
  final int infoSize = ttf.getFields().length;
  try
  {
   for (int i = ttf.getFirst(); i < infoSize; i++)
   {
    if (ttf.getField (i).isReadOnly())
    {
     if (oi!=null) table.setDefault (i, info);
     if (attributeSet!=null) table.setDefault (i, attributeSet);
    } // if
   } // for (each field in the write protected set)
  } // try
  catch (CCStorageException ex)
  {
   throw new CCOperationException (new CCUniqueMsgId (sm_umiBase, CCMSG_ID_OPERATION_ERROR_43),
                                   "CCEntry contains an unknown field.", ex);
  } // catch
  final CCDate now = CCDate.getCurrentDate();
  if (oi!=null)
  {
   oi.setCreatedDate(now);
  } // if not null
  if (attributeSet!=null)
  {
   attributeSet.put (ttf.getField(6).getName(),  now);
  } // 
  return entryObject;
 }

 /**
  * Signup value modify strips the read-only fields and stamps nothing.
  */
 private CCEntry filterSignupValueModify (final CCEntry entryObject) throws CCOperationException
 {
  final InfoBase      info          = entryObject.getInfo();
  final SignupValueInfo    oi            = info instanceof SignupValueInfo ? (SignupValueInfo)info : null;
  final CCAttributeSet  attributeSet  = entryObject.getAttributeSet();
  final CCTable       table       = CCSignupValueTables.getInstance();
  final CCTableFields   ttf          = table.getTableFields();
  final int infoSize = ttf.getFields().length;
  try
  {
   for (int i = ttf.getFirst(); i < infoSize; i++)
   {
    if (ttf.getField (i).isReadOnly())
    {
     if (oi!=null) table.setNotPresent (i, info);
     if (attributeSet!=null) table.remove (i, attributeSet);
    } // if
   } // for (each field in the write protected set)
  } // try
  catch (CCStorageException ex)
  {
   throw new CCOperationException (new CCUniqueMsgId (sm_umiBase, CCMSG_ID_OPERATION_ERROR_44),
                                   "CCEntry contains an unknown field.", ex);
  } // catch
  return entryObject;
 }

// Token request approver

  private CCEntry filterTokenReqApprvrCreate (final CCEntry entryObject) throws CCOperationException
 {
  // Token request approver create: read-only fields are reset, then the creator and date go into
  // fields 5 and 6.
  final InfoBase      info          = entryObject.getInfo();
  final TokenReqApprvrInfo    oi            = info instanceof TokenReqApprvrInfo ? (TokenReqApprvrInfo)info : null;
  final CCAttributeSet  attributeSet  = entryObject.getAttributeSet();
  final CCTable       table       = CCTokenReqApprvrTables.getInstance();
  final CCTableFields   ttf          = table.getTableFields();
  final int infoSize = ttf.getFields().length;
  try
  {
   for (int i = ttf.getFirst(); i < infoSize; i++)
   {
    if (ttf.getField (i).isReadOnly())
    {
     if (oi!=null) table.setDefault (i, info);
     if (attributeSet!=null) table.setDefault (i, attributeSet);
    } // if
   } // for (each field in the write protected set)
  } // try
  catch (CCStorageException ex)
  {
   throw new CCOperationException (new CCUniqueMsgId (sm_umiBase, CCMSG_ID_OPERATION_ERROR_45),
                                   "CCEntry contains an unknown field.", ex);
  } // catch
  final CCDate now = CCDate.getCurrentDate();
  if (oi!=null)
  {
   oi.setCreatedBy(getOperatorName());
   oi.setCreatedDate(now);
  } // if not null
  if (attributeSet!=null)
  {
   attributeSet.put (ttf.getField(5).getName(), getOperatorName());
   attributeSet.put (ttf.getField(6).getName(),  now);
  } // 
  return entryObject;
 }

 /**
  * Token request approver modify: read-only fields are stripped, then the modifier and date go
  * into fields 7 and 8.
  */
 private CCEntry filterTokenReqApprvrModify (final CCEntry entryObject) throws CCOperationException
 {
  final InfoBase      info          = entryObject.getInfo();
  final TokenReqApprvrInfo    oi            = info instanceof TokenReqApprvrInfo ? (TokenReqApprvrInfo)info : null;
  final CCAttributeSet  attributeSet  = entryObject.getAttributeSet();
  final CCTable       table       = CCTokenReqApprvrTables.getInstance();
  final CCTableFields   ttf          = table.getTableFields();
  final int infoSize = ttf.getFields().length;
  try
  {
   for (int i = ttf.getFirst(); i < infoSize; i++)
   {
    if (ttf.getField (i).isReadOnly())
    {
     if (oi!=null) table.setNotPresent (i, info);
     if (attributeSet!=null) table.remove (i, attributeSet);
    } // if
   } // for (each field in the write protected set)
  } // try
  catch (CCStorageException ex)
  {
   throw new CCOperationException (new CCUniqueMsgId (sm_umiBase, CCMSG_ID_OPERATION_ERROR_46),
                                   "CCEntry contains an unknown field.", ex);
  } // catch
  final CCDate now = CCDate.getCurrentDate();
  if (oi!=null)
  {
   oi.setModifiedBy(getOperatorName());
   oi.setModifiedDate(now);
  } // if not null
  if (attributeSet!=null)
  {
   attributeSet.put (ttf.getField(7).getName(),  getOperatorName());
   attributeSet.put (ttf.getField(8).getName(), now);
  } // 
  return entryObject;
 }

// Token request
 private CCEntry filterTokenRequestCreate (final CCEntry entryObject) throws CCOperationException
 {
  // Token request create: after the reset, only the creation date is stamped (field 6 in the
  // attribute form).
  final InfoBase      info          = entryObject.getInfo();
  final TokenRequestInfo    oi            = info instanceof TokenRequestInfo ? (TokenRequestInfo)info : null;
  final CCAttributeSet  attributeSet  = entryObject.getAttributeSet();
  final CCTable       table       = CCTokenRequestTables.getInstance();
  final CCTableFields   ttf          = table.getTableFields();
  final int infoSize = ttf.getFields().length;
  try
  {
   for (int i = ttf.getFirst(); i < infoSize; i++)
   {
    if (ttf.getField (i).isReadOnly())
    {
     if (oi!=null) table.setDefault (i, info);
     if (attributeSet!=null) table.setDefault (i, attributeSet);
    } // if
   } // for (each field in the write protected set)
  } // try
  catch (CCStorageException ex)
  {
   throw new CCOperationException (new CCUniqueMsgId (sm_umiBase, CCMSG_ID_OPERATION_ERROR_47),
                                   "CCEntry contains an unknown field.", ex);
  } // catch
  final CCDate now = CCDate.getCurrentDate();
  if (oi!=null)
  {
   oi.setCreatedDate(now);
  } // if not null
  if (attributeSet!=null)
  {
   attributeSet.put (ttf.getField(6).getName(),  now);
  } // 
  return entryObject;
 }

 /**
  * Token request modify strips the read-only fields and stamps nothing.
  */
 private CCEntry filterTokenRequestModify (final CCEntry entryObject) throws CCOperationException
 {
  final InfoBase      info          = entryObject.getInfo();
  final TokenRequestInfo    oi            = info instanceof TokenRequestInfo ? (TokenRequestInfo)info : null;
  final CCAttributeSet  attributeSet  = entryObject.getAttributeSet();
  final CCTable       table       = CCTokenRequestTables.getInstance();
  final CCTableFields   ttf          = table.getTableFields();
  final int infoSize = ttf.getFields().length;
  try
  {
   for (int i = ttf.getFirst(); i < infoSize; i++)
   {
    if (ttf.getField (i).isReadOnly())
    {
     if (oi!=null) table.setNotPresent (i, info);
     if (attributeSet!=null) table.remove (i, attributeSet);
    } // if
   } // for (each field in the write protected set)
  } // try
  catch (CCStorageException ex)
  {
   throw new CCOperationException (new CCUniqueMsgId (sm_umiBase, CCMSG_ID_OPERATION_ERROR_48),
                                   "CCEntry contains an unknown field.", ex);
  } // catch
  return entryObject;
 }


 /**
  * Ownership gate for operator updates and deletes. A superoperator may act on itself or on any
  * operator that is not a superoperator, and returns at once. Any other actor must appear on the
  * target's owner chain. The loop checks the current operator's owner, refuses on an empty owner
  * or a superoperator, and otherwise steps up to that owner, for at most 100 steps.
  */
 private void checkOperatorRights (final CCEntry entry) throws CCOperationException
 {
  try
  {
   final String           nameOperator     = getOperatorName();
   OperatorInfo             operatorAudit    = getOperatorApi().retrieveOperator (entry.getCCDN().getRelativeName());
   //
   // A superoperator may not modify another superoperator.
   //
   if (getOperatorInfo().isSuperOperator())
   {
    if (operatorAudit.isSuperOperator() && !operatorAudit.getOperatorName().equals (getOperatorName()))
     throw new CCOperationException (new CCUniqueMsgId (sm_umiBase, CCMSG_ID_SUPEROPERATOR),
                                     "Superoperator " + getOperatorName() + " is attempting to modify superoperator " +
                                     operatorAudit.getOperatorName() + ".");
    return;
   } // if
   // Example: actor A, target C owned by B, and B owned by A. Step 0: C's owner B is not A, B is
   // not empty, and C is not a superoperator, so B is fetched. Step 1: B's owner is A, so the
   // method returns. The owner match is tested before the refusals, so a superoperator owned
   // directly by the actor passes.
   for (int i = 0; i < 100; i++)
   {
    if (nameOperator.equals (operatorAudit.getOwnerName())) return;
    if (operatorAudit.getOwnerName().equals ("") || operatorAudit.isSuperOperator())
     throw new CCOperationException (new CCUniqueMsgId (sm_umiBase, CCMSG_ID_INVALID_REQUEST),
                                     "Operator " + getOperatorName() + " does not have the right to modify operator " +
                                     entry.getCCDN().getRelativeName() + ".");
    operatorAudit = getOperatorApi().retrieveOperator (operatorAudit.getOwnerName());
   } // for (...)
   // Reached after 100 steps without a match or a refusal, which keeps the walk finite when the
   // owner chain loops back on itself.
   throw new CCOperationException (new CCUniqueMsgId (sm_umiBase, CCMSG_ID_INVALID_REQUEST),
                                   "Operator " + getOperatorName() + " does not have the right to modify operator " +
                                   entry.getCCDN().getRelativeName() + ".");
  } // try
  catch (CCStorageException ex)
  {
   // A storage failure anywhere in the walk becomes STORAGE_ERROR_2.
   throw new CCOperationException (new CCUniqueMsgId (sm_umiBase, CCMSG_ID_STORAGE_ERROR_2),
                                   "Database error attempting to trace operator " + getOperatorName() +
                                   " from " + entry.getCCDN().getRelativeName() + ".", ex);
  } // catch
 } // checkOperatorRights
 
 
 /**
  * The owner name comes from field 8 of the update, taken from either form through
  * getOperatorString; when it is absent or "<system>", the check is skipped. Both operators are
  * read from storage, and the subset test compares their stored permissions sets.
  */
 private void checkOperatorPermissions (final CCEntry entry) throws CCOperationException
 {
  // The owner of the operator must have every permission that is granted
  // to the member.
  final String strMember = getOperatorString (entry, 8);
  if (strMember == null || strMember.equals ("<system>")) return;
  try
  {
   // The member is looked up by the relative name of the entry's DN, and the owner by the field 8
   // string.
   final OperatorInfo opMember = getOperatorApi().retrieveOperator(entry.getCCDN().getRelativeName());
   final OperatorInfo opOwner  = getOperatorApi().retrieveOperator(strMember);
   if (!opMember.getPermissionsSet().isSubSetOf (opOwner.getPermissionsSet()))
    throw new CCOperationException (new CCUniqueMsgId (sm_umiBase, CCMSG_ID_OWNER_VIOLATION),
                                    "Attempting to set permissions for operator " +
                                    opMember.getOperatorName() + " with owner " +
                                    opOwner.getOperatorName() + " that owner does not have.");
  } // try
  catch (CCStorageException ex)
  {
   throw new CCOperationException (new CCUniqueMsgId (sm_umiBase, CCMSG_ID_STORAGE_ERROR_3),
                                   "Operator or Permissions database error.", ex);
  } // catch
 } // checkOperatorPermissions


 /**
  * Reads a string field of the operator table from both forms of the entry. When both forms carry
  * a value, the values must be equal, otherwise PERMISSIONSSET_ERROR is thrown. The attribute
  * value is returned when present, else the info's, else null.
  */
 private String getOperatorString (final CCEntry entry, final int field) throws CCOperationException
 {
  final InfoBase      info        = entry.getInfo();
  final OperatorInfo    oi          = info instanceof OperatorInfo ? (OperatorInfo)info : null;
  final CCTable       table       = CCOperatorTables.getInstance();
  String              strInfo     = null;
  if (oi != null)
  {
   try
   {
    // getObjects returns the raw field value, which is cast to String; a field the table does not
    // know throws FIELD_ERROR.
    strInfo = (String)table.getObjects (field, oi);
   } // try
   catch (CCStorageException ex)
   {
    throw new CCOperationException (new CCUniqueMsgId (sm_umiBase, CCMSG_ID_FIELD_ERROR),
                                    "Invalif field (" + field + ") specified in update for operator" +
                                    oi.getOperatorName() + ".");
   } // catch
  } // if Info object is not null
  final String str = getStringFromAttributeSet (entry, table, field);
  if (str != null)
  {
   // oi is non-null whenever strInfo is, so the conflict message can name the operator.
   if (strInfo != null && !str.equals (strInfo))
    throw new CCOperationException (new CCUniqueMsgId (sm_umiBase, CCMSG_ID_PERMISSIONSSET_ERROR),
                                    "Conflicting values specified in update for " + oi.getOperatorName() + ".");
   return str;
  } // if attribute set string is not null
  return strInfo;
 } // getOperatorString


 /**
  * Returns the attribute for the given table field as a String. It returns null when the entry has
  * no attribute set or lacks that attribute, and a read failure throws ATTRIBUTE_ERROR_3 naming
  * the field and the table.
  */
 private String getStringFromAttributeSet (final CCEntry entry, final CCTable table,
  final int field) throws CCOperationException
 {
  final CCAttributeSet as = entry.getAttributeSet();
  if (as == null) return null;
  final CCTableFields ttf = table.getTableFields();
  try
  {
   final CCAttribute att = as.get (ttf.getField(field).getName());
   if (att==null) return null;
   return (String)att.get();
  } // try
  catch (CCAttributeException ex)
  {
   throw new CCOperationException (new CCUniqueMsgId (sm_umiBase, CCMSG_ID_ATTRIBUTE_ERROR_3),
                                   "Failed to retrieve string value from attribute '" +
                                   ttf.getField(field).getName() + "' in " + ttf.getTableName() + " object.");
  } // catch
 } // getStringFromAttributeSet


 /**
  * Reconciles the token type from the info and the attribute set, with 255 treated as no value on
  * both sides. Example: info 255 and attribute 3 gives 3; 3 and 3 gives 3 (the info value); 3 and
  * 4 throws OPERATION_ERROR_50; 255 and 255 returns 255.
  */
 private short getTokenType (final TokenInfo ti, final CCAttributeSet as)
  throws CCOperationException
 {
  short tt1 = 255;
  short tt2 = 255;
  if (ti != null)
   tt1 = ti.getTokenType();
  if (as != null)
  {
   try
   {
    // The attribute for field 8 is read as a Short; a read failure becomes OPERATION_ERROR_49.
    tt2 = ((Short)as.get (CCTokenTables.getInstance().getTableFields().getField
                       (8).getName()).get()).shortValue();
   } // try
   catch (CCAttributeException ex)
   {
    throw new CCOperationException (new CCUniqueMsgId (sm_umiBase, CCMSG_ID_OPERATION_ERROR_49),
                                    "Error extracting token type from CCEntry.", ex);
   } // catch
  } // if
  if (tt1 == 255 &&
      tt2 == 255)
   return 255;
  if (tt1 != 255 &&
      tt2 != 255 && tt1 != tt2)
   throw new CCOperationException (new CCUniqueMsgId (sm_umiBase, CCMSG_ID_OPERATION_ERROR_50),
                                   "CCEntry contains conflicting token types.");
  return (tt1 != 255 ? tt1 : tt2);
 } // getTokenType


 /**
  * The same reconciliation for serial numbers, with -1 as no value. The attribute for field 5 may
  * hold a Long or a decimal String, and any other type counts as no value. Example: info -1 and
  * attribute "1234" gives 1234; 1234 and 1235 throws OPERATION_ERROR_52.
  */
 private long getSerialNumber (final TokenInfo ti, final CCAttributeSet as)
  throws CCOperationException
 {
  long sn1 = -1L;
  long sn2 = -1L;
  if (ti != null)
   sn1 = ti.getSerialNo();
  if (as != null)
  {
   try
   {
    final CCAttribute a = as.get (CCTokenTables.getInstance().getTableFields().getField
                      (5).getName());
    if (a != null)
    {
     final Object o = a.get();
     if (o instanceof Long) sn2 = ((Long)o).longValue();
     else if (o instanceof String) sn2 = Long.parseLong ((String)o);
    } // if
   } // try
   catch (CCAttributeException ex)
   {
    throw new CCOperationException (new CCUniqueMsgId (sm_umiBase, CCMSG_ID_OPERATION_ERROR_51),
                                    "Error extracting token type from CCEntry.", ex);
   } // catch
  } // if
  if (sn1 == -1L &&
      sn2 == -1L)
   return -1L;
  if (sn1 != -1L &&
      sn2 != -1L && sn1 != sn2)
   throw new CCOperationException (new CCUniqueMsgId (sm_umiBase, CCMSG_ID_OPERATION_ERROR_52),
                                   "CCEntry contains conflicting token types.");
  return (sn1 != -1L ? sn1 : sn2);
 } // getSerialNumber
} // class
