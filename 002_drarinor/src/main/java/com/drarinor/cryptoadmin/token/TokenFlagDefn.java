/*
 * Defines the bit values of three token flag words (properties TP_, usage TU_, operations TO_) and
 * pairs them with display text in TokenFlagDefn objects. The three get...FlagsDefinitions methods
 * return fresh arrays of these pairs. getFlagMasks picks a twelve-entry mask table by token class
 * and returns a copy, in some cases with the PIN-change bit added. Each table holds four masks per
 * flag word (invisible, read-only, force, forced) at the grid offsets. The mask building blocks
 * are composed from the flag bits, so their hex values have to cover exactly the flags they are
 * built from.
 */
package com.drarinor.cryptoadmin.token;

import java.io.Serializable;

/**
Token attribute information
*/
public class TokenFlagDefn
    implements Serializable
{
    /**
     * Display text for one flag.
     */
    private String m_strDescription;
    /**
     * The single bit of this flag within its flag word.
     */
    private int    m_nValue;

//--- Token property flags

public static final int TP_DeleteAtExpiry      = 0x00000001;
public static final int TP_NoKeyChangeAtInit   = 0x00000002;
/**
 * Most class tables place this bit at INVISIBLE_PROPERTIES and FORCE_PROPERTIES.
 */
public static final int TP_Version4ST1         = 0x00000004;

/**
 * The top bit of each word is reserved; as an int it is negative, equal to Integer.MIN_VALUE.
 */
public static final int TP_Reserved        = 0x80000000;

public static final int TP_Default         = 0;

/** Token usage flags */

public static final int TU_AuthenticationEnabled     = 0x00000001;
public static final int TU_SignatureEnabled          = 0x00000002;
/**
 * Usage bits 0x4 and 0x8 are not assigned, so the values jump from 0x2 to 0x10.
 */
public static final int TU_CryptoDeploy              = 0x00000010;
public static final int TU_CryptoWeb                 = 0x00000020;
public static final int TU_WebGuard                  = 0x00000040;
public static final int TU_CAP                       = 0x00000080;
public static final int TU_RADIUS                    = 0x00000100;
public static final int TU_HTTP                      = 0x00000200;
public static final int TU_Vega                      = 0x00000400;
public static final int TU_Logon_Applet              = 0x00000800;
public static final int TU_Logon_Win32               = 0x00001000;
public static final int TU_Logon_OSX                 = 0x00002000;
public static final int TU_Logon_Linux               = 0x00004000;
public static final int TU_Logon_Solaris             = 0x00008000;
public static final int TU_Logon_Citrix              = 0x00010000;
public static final int TU_VPN_Cisco                 = 0x00020000;
public static final int TU_VPN_Checkpoint            = 0x00040000;
public static final int TU_VPN_Microsoft             = 0x00080000;
public static final int TU_VPN_Nortel                = 0x00100000;
public static final int TU_RADIUS_Cisco              = 0x00200000;
public static final int TU_RADIUS_Funk               = 0x00400000;

public static final int TU_Reserved        = 0x80000000;

/** These represent the permitted options for property usage */

public static final int TU_NotLicensed     = 0x00000003;
public static final int TU_Licensed        = 0x7ffffffC;

/**
 * The default usage word enables authentication alone.
 */
public static final int TU_Default         = 0x00000001;

/**
 * Operational bit 0x1 has no name here; the named operational flags start at 0x2.
 */
public static final int TO_PinChangeAtNextUse      = 0x00000002;
public static final int TO_IssueV4Token            = 0x00000004;
public static final int TO_IssueV50Token           = 0x00000008;
public static final int TO_SMSWirelessToken        = 0x00000010;
public static final int TO_EmailWirelessToken      = 0x00000020;
public static final int TO_IssueV532Token          = 0x00000040;
public static final int TO_AcceptNextPin           = 0x00000080;

public static final int TO_Reserved        = 0x80000000;

/**
 * No operational flag is set by default.
 */
public static final int TO_Default         = 0x00000000;
/**************************************************************************************/

/** Grid offsets */
public static final int INVISIBLE_PROPERTIES     = 0;
public static final int READ_ONLY_PROPERTIES     = 1;
public static final int FORCE_PROPERTIES         = 2;
public static final int FORCED_PROPERTIES        = 3;
/**
 * Each flag word has four consecutive slots, so properties sit at 0-3, usage at 4-7 and operations
 * at 8-11; offset 4k+j is slot j of word k.
 */
public static final int INVISIBLE_USAGE          = 4;
public static final int READ_ONLY_USAGE          = 5;
public static final int FORCE_USAGE              = 6;
public static final int FORCED_USAGE             = 7;
public static final int INVISIBLE_OPERATIONS     = 8;
public static final int READ_ONLY_OPERATIONS     = 9;
public static final int FORCE_OPERATIONS         = 10;
public static final int FORCED_OPERATIONS        = 11;

/** Mask building blocks */

private static final int USAGES_NOT_ENFORCED          = 0x007ffff0;
/**
 * USAGES_NOT_ENFORCED (0x007ffff0) covers every usage bit from TU_CryptoDeploy 0x10 up to
 * TU_RADIUS_Funk 0x400000, but not authentication or signature. WIRELESS_OPERATIONS is
 * TO_SMSWirelessToken|TO_EmailWirelessToken, 0x10|0x20.
 */
private static final int WIRELESS_OPERATIONS          = 0x00000030;
/**
 * 0x7e covers every named operational bit from 0x2 to 0x40: PIN change, the three issue-version
 * bits and both wireless bits.
 */
private static final int WIRELESS_OPERATIONS_INVISIBLE = 0x0000007e;
/**
 * 0x4c = TO_IssueV4Token 0x4 | TO_IssueV50Token 0x8 | TO_IssueV532Token 0x40.
 */
private static final int ST_OPERATIONS                = 0x0000004c;
/**
 * Equals TO_PinChangeAtNextUse alone.
 */
private static final int KT_OPERATIONS                = 0x00000002;

/** Flag masks per token class, indexed by the grid offsets above */

private static final int STD[] = { TP_Version4ST1,
                                   TP_Default,    // editable
                                   TP_Version4ST1,    // forced
                                   TP_Default,
                                   USAGES_NOT_ENFORCED,
                                   TP_Default,    // editable
                                   USAGES_NOT_ENFORCED,    // forced
                                   USAGES_NOT_ENFORCED,
                                   WIRELESS_OPERATIONS | ST_OPERATIONS,
                                   TP_Default,    // editable
                                   WIRELESS_OPERATIONS | ST_OPERATIONS,    // forced
                                   TP_Default};

/**
 * Differs from STD only at FORCED_USAGE, which is 0 here but holds all non-enforced usages in STD.
 * SC, STA, SD and UT hold exactly the same values as this table.
 */
private static final int STD_HW[] = { TP_Version4ST1,
                                      TP_Default,    // editable
                                      TP_Version4ST1,    // forced
                                      TP_Default,
                                      USAGES_NOT_ENFORCED,
                                      TP_Default,    // editable
                                      USAGES_NOT_ENFORCED,    // forced
                                      TP_Default,
                                      WIRELESS_OPERATIONS | ST_OPERATIONS,
                                      TP_Default,    // editable
                                      WIRELESS_OPERATIONS | ST_OPERATIONS,    // forced
                                      TP_Default};
                                   
/**
 * Adds TU_SignatureEnabled to the INVISIBLE_USAGE and FORCE_USAGE masks; every other entry matches
 * STD_HW, since TO_Default is also 0.
 */
private static final int KT[] = { TP_Version4ST1,
                                  TP_Default,    // editable
                                  TP_Version4ST1,    // forced
                                  TP_Default,
                                  USAGES_NOT_ENFORCED | TU_SignatureEnabled,
                                  TP_Default,    // editable
                                  USAGES_NOT_ENFORCED | TU_SignatureEnabled,    // forced
                                  TP_Default,
                                  WIRELESS_OPERATIONS | ST_OPERATIONS,
                                  TP_Default,    // editable
                                  WIRELESS_OPERATIONS | ST_OPERATIONS,    // forced
                                  TO_Default};
                                   
private static final int SC[] = { TP_Version4ST1,
                                  TP_Default,    // editable
                                  TP_Version4ST1,    // forced
                                  TP_Default,
                                  USAGES_NOT_ENFORCED,
                                  TP_Default,    // editable
                                  USAGES_NOT_ENFORCED,    // forced
                                  TP_Default,
                                  WIRELESS_OPERATIONS | ST_OPERATIONS,
                                  TP_Default,    // editable
                                  WIRELESS_OPERATIONS | ST_OPERATIONS,    // forced
                                  TP_Default};
                                   
/**
 * Leaves every property mask at 0, TP_Version4ST1 included. Its operation masks hold only the
 * wireless bits, without the issue-version bits of ST_OPERATIONS.
 */
private static final int ST1[] = { TP_Default,    // special case
                                   TP_Default,    // editable
                                   TP_Default,    // forced
                                   TP_Default,
                                   USAGES_NOT_ENFORCED,
                                   TP_Default,
                                   USAGES_NOT_ENFORCED,
                                   TP_Default,
                                   WIRELESS_OPERATIONS,
                                   TP_Default,    // editable
                                   WIRELESS_OPERATIONS,    // forced
                                   TP_Default};
                                       
/**
 * Same as STD_HW for properties and usage, but like ST1 its operation masks hold the wireless bits
 * only.
 */
private static final int ST[] = { TP_Version4ST1,
                                  TP_Default,    // editable
                                  TP_Version4ST1,    // forced
                                  TP_Default,
                                  USAGES_NOT_ENFORCED,
                                  TP_Default,
                                  USAGES_NOT_ENFORCED,    // forced
                                  TP_Default,
                                  WIRELESS_OPERATIONS,
                                  TP_Default,    // editable
                                  WIRELESS_OPERATIONS,    // forced
                                  TP_Default};
                                   
private static final int STA[] = { TP_Version4ST1,
                                   TP_Default,    // editable
                                   TP_Version4ST1,    // forced
                                   TP_Default,
                                   USAGES_NOT_ENFORCED,
                                   TP_Default,
                                   USAGES_NOT_ENFORCED,
                                   TP_Default,
                                   WIRELESS_OPERATIONS | ST_OPERATIONS,
                                   TP_Default,    // editable
                                   WIRELESS_OPERATIONS | ST_OPERATIONS,    // forced
                                   TP_Default};
                                   
private static final int SD[] = { TP_Version4ST1,
                                  TP_Default,    // editable
                                  TP_Version4ST1,    // forced
                                  TP_Default,
                                  USAGES_NOT_ENFORCED,
                                  TP_Default,
                                  USAGES_NOT_ENFORCED,
                                  TP_Default,
                                  WIRELESS_OPERATIONS | ST_OPERATIONS,
                                  TP_Default,    // editable
                                  WIRELESS_OPERATIONS | ST_OPERATIONS,    // forced
                                  TP_Default};  
                                  
/**
 * Its INVISIBLE_OPERATIONS mask (0x7e) covers every named operational flag and FORCE_OPERATIONS is
 * 0. It is the only table with a non-zero FORCED_OPERATIONS, TO_PinChangeAtNextUse.
 */
private static final int WT[] = { TP_Version4ST1,
                                  TP_Default,    // editable
                                  TP_Version4ST1,
                                  TP_Default,
                                  USAGES_NOT_ENFORCED,
                                  TP_Default,
                                  USAGES_NOT_ENFORCED,
                                  TP_Default,
                                  WIRELESS_OPERATIONS_INVISIBLE,
                                  TP_Default,    // editable
                                  0,               // forced
                                  TO_PinChangeAtNextUse};  

private static final int UT[] =   { TP_Version4ST1,
                                      TP_Default,    // editable
                                      TP_Version4ST1,    // forced
                                      TP_Default,
                                      USAGES_NOT_ENFORCED,
                                      TP_Default,    // editable
                                      USAGES_NOT_ENFORCED,    // forced
                                      TP_Default,
                                      WIRELESS_OPERATIONS | ST_OPERATIONS,
                                      TP_Default,    // editable
                                      WIRELESS_OPERATIONS | ST_OPERATIONS,    // forced
                                      TP_Default};

/**************************************************************************************/
  
  public TokenFlagDefn(String strDescription, int nValue)
  {
  	m_strDescription = strDescription;
  	m_nValue         = nValue;
  }
  
  public String getDescription()
  {
    return m_strDescription;
  }
  
  public int getValue()
  {
    return m_nValue;
  }

  public static TokenFlagDefn[] getPropertiesFlagsDefinitions()
  {
    // A new array is built on each call, so callers can reorder or edit it without affecting later
    // calls.
    TokenFlagDefn flagDefns[] = { 
    new TokenFlagDefn("Delete token at expiry", TP_DeleteAtExpiry),
    new TokenFlagDefn("Don't change key at initialization", TP_NoKeyChangeAtInit),
    new TokenFlagDefn("Token emulates ST-1 v4", TP_Version4ST1) };
    return flagDefns;
  }

  public static TokenFlagDefn[] getUsageFlagsDefinitions()
  {
    // Lists the usage flags in ascending bit order; the combined values TU_NotLicensed,
    // TU_Licensed and TU_Default are not listed.
    TokenFlagDefn flagDefns[] = { 
    new TokenFlagDefn("Authentication enabled", TU_AuthenticationEnabled),
    new TokenFlagDefn("Signature enabled", TU_SignatureEnabled),
    new TokenFlagDefn("CRYPTODeploy", TU_CryptoDeploy),
    new TokenFlagDefn("CRYPTOWeb", TU_CryptoWeb),
    new TokenFlagDefn("WebGuard", TU_WebGuard),
    new TokenFlagDefn("CAP protocol", TU_CAP),
    new TokenFlagDefn("RADIUS protocol", TU_RADIUS),
    new TokenFlagDefn("HTTP protocol", TU_HTTP),
    new TokenFlagDefn("Vega protocol", TU_Vega),
    new TokenFlagDefn("Logon Applet", TU_Logon_Applet),
    new TokenFlagDefn("Win32 Logon", TU_Logon_Win32),
    new TokenFlagDefn("OS X Logon", TU_Logon_OSX),
    new TokenFlagDefn("Linux Logon", TU_Logon_Linux),
    new TokenFlagDefn("Solaris Logon", TU_Logon_Solaris),
    new TokenFlagDefn("Citrix Logon", TU_Logon_Citrix),
    new TokenFlagDefn("Cisco VPN", TU_VPN_Cisco),
    new TokenFlagDefn("Checkpoint VPN", TU_VPN_Checkpoint),
    new TokenFlagDefn("Microsoft VPN", TU_VPN_Microsoft),
    new TokenFlagDefn("Nortel VPN client", TU_VPN_Nortel),
    new TokenFlagDefn("Cisco RADIUS", TU_RADIUS_Cisco),
    new TokenFlagDefn("Funk RADIUS", TU_RADIUS_Funk) };
    return flagDefns;
  }

  public static TokenFlagDefn[] getOperationalFlagsDefinitions()
  {
    // This is not bit order: v5.32 (0x40) comes before the wireless bits (0x10, 0x20).
    // TO_IssueV4Token, TO_IssueV50Token and TO_AcceptNextPin have no entry here.
    TokenFlagDefn flagDefns[] = { 
    new TokenFlagDefn("Force PIN change on next use", TO_PinChangeAtNextUse),
    new TokenFlagDefn("Issue software token as v5.32 format", TO_IssueV532Token),
    new TokenFlagDefn("Send Wireless password via SMS",  TO_SMSWirelessToken),
    new TokenFlagDefn("Send Wireless password via email",  TO_EmailWirelessToken) };
    return flagDefns;
  }

  /**
    Returns a copy of the flag masks for the class of the given token type,
    indexed by the grid offsets of this class.
  **/
  public static int [] getFlagMasks(short tokenType,
                                    int tokenOptions,
                                    int tokenFlags)
  {
    int[]   aMask = null;
    
    // The token class alone picks the table, except for software tokens (TC_ST), where the exact
    // type decides.
    switch (TokenConst.getTokenClass(tokenType))
    {
      // Class TC_RB gets STD_HW rather than STD.
      case TokenConst.TC_RB:
          aMask = STD_HW;
          break;

      case TokenConst.TC_KT:
          aMask = KT;
          break;

      case TokenConst.TC_SC:
          aMask = SC;
          break;

      case TokenConst.TC_PT:
          aMask = STD;
          break;

      case TokenConst.TC_ST:
      {
         // software tokens: the mask depends on the exact type
         switch (tokenType)
         {
            case TokenConst.CC_TOKEN_ST_1:  
            case TokenConst.CC_TOKEN_ST_1V4:
                aMask = ST1;
                break;
                
            // ST_3 and ST_R1 to ST_R3 share ST; the A-series types below get STA, whose operation
            // masks also include the issue-version bits.
            case TokenConst.CC_TOKEN_ST_3:
            case TokenConst.CC_TOKEN_ST_R1:
            case TokenConst.CC_TOKEN_ST_R2:
            case TokenConst.CC_TOKEN_ST_R3:
                aMask = ST;
                break;
                
            case TokenConst.CC_TOKEN_ST_A1:
            case TokenConst.CC_TOKEN_ST_A2:
            case TokenConst.CC_TOKEN_ST_A3:
                aMask = STA;
                break;
                
            default:
                break;
         }
         break;
      }

      case TokenConst.TC_SD:
          aMask = SD;
          break;

      case TokenConst.TC_WT:
          aMask = WT;
          break;

      case TokenConst.TC_UB:
          aMask = UT;
          break;
      
      // Any class not named above falls back to STD.
      default:  
          aMask = STD;

    }    // typeClass

    // Clone to avoid wreaking havoc on the above LUT
    aMask = aMask.clone();

    // Either value adds TO_PinChangeAtNextUse to the copy's INVISIBLE_OPERATIONS and
    // FORCE_OPERATIONS. Example: STD's 0x7c at offset 8 becomes 0x7e, and WT's 0 at offset 10
    // becomes 0x2.
    if (tokenOptions == 14 ||
        tokenFlags == 17)
    {
        aMask[TokenFlagDefn.INVISIBLE_OPERATIONS] |= TO_PinChangeAtNextUse;
        aMask[TokenFlagDefn.FORCE_OPERATIONS] |= TO_PinChangeAtNextUse;
    }
    
    return aMask;
  }

}
