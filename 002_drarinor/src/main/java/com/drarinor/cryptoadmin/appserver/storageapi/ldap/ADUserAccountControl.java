package com.drarinor.cryptoadmin.appserver.storageapi.ldap;

/**
 *  
 *  Active Directory's bitwise attribute is "userAccountControl".
 *  
 *  [bit]  [attribute]                     [details]
 *     0   SCRIPT                          The logon script is executed.
 *     1   ACCOUNTDISABLE                  The user account is disabled.
 *     3   HOMEDIR_REQUIRED                The home folder is required.
 *     4   LOCKOUT                         The user account is locked.
 *     5   PASSWD_NOTREQD                  No password is required.
 *     6   PASSWD_CANT_CHANGE    
 *     7   ENCRYPTED_TEXT_PWD_ALLOWED      The user can send an encrypted password.
 *     8   TEMP_DUPLICATE_ACCOUNT          This is an account for users whose primary account is in another domain. 
 *                                         This account provides user access to this domain, but not to any domain that trusts this domain. 
 *                                         This is sometimes referred to as a local user account.
 *     9   NORMAL_ACCOUNT                  This is a default account type that represents a typical user.
 *    11   INTERDOMAIN_TRUST_ACCOUNT       This is a permit to trust an account for a domain that trusts other domains.
 *    12   WORKSTATION_TRUST_ACCOUNT       This is a computer account for a computer that is running Microsoft Windows NT 4.0 
 *                                         Workstation, Microsoft Windows NT 4.0 Server, Microsoft Windows 2000 Professional, 
 *                                         or Windows 2000 Server and is a member of this domain.
 *    13   SERVER_TRUST_ACCOUNT            This is a computer account for a domain controller that is a member of this domain.
 *    16   DONT_EXPIRE_PASSWORD            Represents the password, which should never expire on the account.
 *    17   MNS_LOGON_ACCOUNT               This is an MNS logon account.
 *    18   SMARTCARD_REQUIRED              When this flag is set, it forces the user to log on by using a smart card.
 *    19   TRUSTED_FOR_DELEGATION          When this flag is set, the service account (the user or computer account), under which a service runs, 
 *                                         is trusted for Kerberos delegation. Any such service can impersonate a client requesting the service. 
 *                                         To enable a service for Kerberos delegation, you must set this flag on the userAccountControl field of 
 *                                         the service account. 
 *    20   NOT_DELEGATED                    When this flag is set, the security context of the user is not delegated to a service even when the 
 *                                         service account is set as trusted for Kerberos delegation.
 *    21   USE_DES_KEY_ONLY                 Restrict this principal to use only Data Encryption Standard (DES) encryption types for keys.
 *    22   DONT_REQ_PREAUTH                 This account does not require Kerberos pre-authentication for logon.
 *    23   PASSWORD_EXPIRED                 The password for this account has expired. This property is read-only.
 *    24   TRUSTED_TO_AUTH_FOR_DELEGATION   When this flag is set, the account is enabled for delegation. This is a security-sensitive setting. Accounts 
 *                                         with this option enabled should be strictly controlled. This setting enables a service running under the account 
 *                                         to assume a client identity and authenticate as that user to other remote servers on the network.
 *    26   PARTIAL_SECRETS_ACCOUNT         The account is a read-only domain controller (RODC). This is a security-sensitive setting. Removing this setting 
 *                                         from an RODC compromises security on that server.
 */
public interface ADUserAccountControl
{
   /** SCRIPT */
   public static final int SCRIPT                        = 0x0001;
   
   /** ACCOUNTDISABLE */
   public static final int ACCOUNTDISABLE                = 0x0002;
   
   /** HOMEDIR_REQUIRED */
   public static final int HOMEDIR_REQUIRED              = 0x0008;
   
   /** LOCKOUT */
   public static final int LOCKOUT                       = 0x0010;
   
   /** PASSWD_NOTREQD */
   public static final int PASSWD_NOTREQD                = 0x0020;
   
   /** PASSWD_CANT_CHANGE */
   public static final int PASSWD_CANT_CHANGE            = 0x0040; // read-only
   
   /** ENCRYPTED_TEXT_PWD_ALLOWED */
   public static final int ENCRYPTED_TEXT_PWD_ALLOWED    = 0x0080;
   
   /** TEMP_DUPLICATE_ACCOUNT */
   public static final int TEMP_DUPLICATE_ACCOUNT        = 0x0100;
   
   /** NORMAL_ACCOUNT */
   public static final int NORMAL_ACCOUNT                = 0x0200; // default
   
   /** INTERDOMAIN_TRUST_ACCOUNT */
   public static final int INTERDOMAIN_TRUST_ACCOUNT     = 0x0800;
   
   /** WORKSTATION_TRUST_ACCOUNT */
   public static final int WORKSTATION_TRUST_ACCOUNT     = 0x1000;
   
   /** SERVER_TRUST_ACCOUNT */
   public static final int SERVER_TRUST_ACCOUNT          = 0x2000;
   
   /** DONT_EXPIRE_PASSWORD */
   public static final int DONT_EXPIRE_PASSWORD          = 0x10000;
   
   /** MNS_LOGON_ACCOUNT */
   public static final int MNS_LOGON_ACCOUNT             = 0x20000;
   
   /** SMARTCARD_REQUIRED */
   public static final int SMARTCARD_REQUIRED            = 0x40000;
   
   /** TRUSTED_FOR_DELEGATION */
   public static final int TRUSTED_FOR_DELEGATION        = 0x80000;
   
   /** NOT_DELEGATED */
   public static final int NOT_DELEGATED                 = 0x100000;
   
   /** USE_DES_KEY_ONLY */
   public static final int USE_DES_KEY_ONLY              = 0x200000;
   
   /** DONT_REQ_PREAUTH */
   public static final int DONT_REQ_PREAUTH              = 0x400000;
   
   /** PASSWORD_EXPIRED */
   public static final int PASSWORD_EXPIRED              = 0x800000;
   
   /** TRUSTED_TO_AUTH_FOR_DELEGATION */
   public static final int TRUSTED_TO_AUTH_FOR_DELEGATION= 0x1000000;
   
   
}
