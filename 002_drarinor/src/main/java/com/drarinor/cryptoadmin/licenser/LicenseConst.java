/*
 * Holds the fixed tables and lookups that license handling is built on, and verifies a license
 * record's RSA signature. Token license types are small indices into 40-slot tables for names,
 * active flags and token configurations. Device unit type codes are mapped to those indices and
 * back. Application indices have the same 40-slot layout and convert to and from one-bit usage
 * flags, which transferLicenses uses to move counts between arrays. The class keeps no instance
 * state: every member is static, and the shared tables are filled when the class loads.
 */
package com.drarinor.cryptoadmin.licenser;

import com.drarinor.cryptoadmin.token.CCNotKnownException;
import com.drarinor.cryptoadmin.token.TokenConfig;
import com.drarinor.utilities.CCArrays;
import com.drarinor.utilities.CCCryptoServiceAsymmetric;
import com.drarinor.utilities.CCException;
import com.drarinor.utilities.CCLicenseException;
import com.drarinor.utilities.CCMessageDigest;
import com.drarinor.utilities.CCUmiBase;
import com.drarinor.utilities.CCUniqueMsgId;
import com.drarinor.utilities.UnpackRSAKey;

import java.io.Serializable;

import org.bouncycastle.crypto.params.RSAKeyParameters;

/**
 * LicenseConst provides HC2 license constants and some support functions.
 *  Notice also that it verifies the licenses hash.
 */
public class LicenseConst implements Serializable {

    /**
     * License format numbers rise in step with the suffix, from VER_532 = 3 up to VER_69 = 13, so
     * comparing two formats as plain ints orders them.
     */
    public static final int  VER_69 = 13;
    public static final int  VER_68 = 12;
    public static final int  VER_67 = 11;
    public static final int  VER_66 = 10;
    public static final int  VER_65 = 9;
    public static final int  VER_64 = 8;
    public static final int  VER_63 = 7;
    public static final int  VER_62 = 6;
    public static final int  VER_61 = 5;
    public static final int  VER_6 = 4;
    public static final int  VER_532 = 3;


    /**
     * getCurrentFormat returns this, which is VER_61 = 5, even though VER_62 to VER_69 are
     * declared with higher numbers.
     */
    private static final int sm_nCurrentFormat = VER_61;
    /**
     * Together with sm_nCurrentFormat this gives the span of format numbers the accessors report,
     * here 1 through 5; V6-style formats start at VER_6 = 4.
     */
    private static final int sm_nFirstFormat = 1;
    private static final int sm_nFirstV6Format = VER_6;
    public static final int MAXDAYS = 15;				// number of days to issue temporary license
    public static final int WARNDAYS = 5;				// within so many warning days of expiration
    public static final int MIN_ENTERPRISE_LICENSE = 10000;

    static public final int HASH_SIZE = 200;


    /**
     * All three markers are exactly three characters long, so "OK " keeps its trailing space to
     * match the width of the other two.
     */
    public static final String HC2_OK = "OK ";          // unchecked hash licenses (tests)
    public static final String HC2_BAD = "BAD";			// bad hash (no point going further)
    public static final String HC2_UNKNOWN = "???";		// unknown cipher in hash check

    public static final int CC_TOKEN_1_VECTOR_SIZE = 10;	// number of S/C1/2 tokens
    /**
     * This sizes the token name table, the active flag tables and the array built by
     * getTokenConfigTypes, and it is the upper bound used by the index checks below; valid token
     * indices are 0 to 39.
     */
    public static final int CC_TOKEN_VECTOR_SIZE = 40;	// number of license entries
    public static final int CC_TOKEN_RB_1 = 0;
    public static final int CC_TOKEN_RB_3 = 1;
    /**
     * KF_1 and KT_1 share index 2, as KF_3 and KT_3 share index 3, so either name addresses the
     * same slot in every table.
     */
    public static final int CC_TOKEN_KF_1 = 2;
    public static final int CC_TOKEN_KT_1 = 2;			// CRYPTOKey DES
    public static final int CC_TOKEN_KF_3 = 3;
    public static final int CC_TOKEN_KT_3 = 3;			// CRYPTOKey 3DES
    public static final int CC_TOKEN_ST_1 = 4;
    public static final int CC_TOKEN_PT_1 = 5;
    public static final int CC_TOKEN_SC_1 = 6;
    public static final int CC_TOKEN_ST_3 = 7;
    public static final int CC_TOKEN_ST_A1 = 8;
    public static final int CC_TOKEN_ST_A2 = 9;
    public static final int CC_TOKEN_ST_A3 = 10;
    public static final int CC_TOKEN_PT_3 = 11;
    public static final int CC_TOKEN_PT_A1 = 12;
    public static final int CC_TOKEN_PT_A2 = 13;
    public static final int CC_TOKEN_PT_A3 = 14;
    public static final int CC_TOKEN_SC_3 = 15;			// treat same as SC-1
    public static final int CC_TOKEN_SC_R1 = 16;
    public static final int CC_TOKEN_SC_R2 = 17;
    public static final int CC_TOKEN_SC_R3 = 18;
    public static final int CC_TOKEN_SD_1 = 19;
    public static final int CC_TOKEN_RB_A1 = 20;
    public static final int CC_TOKEN_RB_A2 = 21;
    public static final int CC_TOKEN_RB_A3 = 22;
    public static final int CC_TOKEN_KT_A1 = 23;
    public static final int CC_TOKEN_KT_A2 = 24;
    public static final int CC_TOKEN_KT_A3 = 25;
    public static final int CC_TOKEN_ST_R1 = 26;
    public static final int CC_TOKEN_ST_R2 = 27;
    public static final int CC_TOKEN_ST_R3 = 28;
    public static final int CC_TOKEN_WT_1 = 29;
    public static final int CC_TOKEN_WT_3 = 30;
    public static final int CC_TOKEN_WT_A1 = 31;
    public static final int CC_TOKEN_WT_A2 = 32;
    public static final int CC_TOKEN_WT_A3 = 33;
    public static final int CC_TOKEN_UB_1 = 34;
    public static final int CC_TOKEN_RB_M = 35;
    public static final int CC_TOKEN_KT_M = 36;

    /**
     * KT_2 = 37 is the highest index in use; slots 38 and 39 are named "spare" and are never
     * active.
     */
    public static final int CC_TOKEN_KT_2 = 37;

    public static final int CC_TOKEN_MAX_ACTIVE = 6;	// orig tokens (incl spare)
    /**
     * The short-firmware overload of getTokenLicenseType returns this value instead of throwing
     * when the unit code is not recognised.
     */
    public static final int CC_TOKEN_NONE = (-1);

    /**
     * Position in this array is the token license index, so entry i must describe the constant
     * whose value is i. For example, index 23 is CC_TOKEN_KT_A1 and reads "KT-X (AES-128)". It has
     * 40 entries, matching CC_TOKEN_VECTOR_SIZE.
     */
    private static final String[] sm_strTokenTypes = {
        "RB-1/RB-X (DES)",
        "RB-3/RB-X (3DES)",
        "KT-1/KT-X (DES)",
        "KT-3/KT-X (3DES)",
        "ST-1",
        "PT-1",
        "SC-1",
        "ST-3",
        "ST-A1",
        "ST-A2",
        "ST-A3",
        "PT-3",
        "PT-A1",
        "PT-A2",
        "PT-A3",
        "SC-3",
        "SC-R1",
        "SC-R2",
        "SC-R3",
        "SD-1",
        "RB-A1",
        "RB-A2",
        "RB-A3",
        "KT-X (AES-128)",
        "KT-X (AES-192)",
        "KT-X (AES-256)",
        "ST-R1",
        "ST-R2",
        "ST-R3",
        "WT-1",
        "WT-3",
        "WT-A1",
        "WT-A2",
        "WT-A3",
        "UB-1",
        "RB-M",
        "KT-M",
        "KT-2",
        "spare",
        "spare"
    };


    /**
     * These flags run parallel to sm_strTokenTypes by index. An entry here must be added or moved
     * together with the matching name, or isActiveToken and the int copy below would describe the
     * wrong type.
     */
    private static final boolean[] sm_bActiveTokens = {
        true,   // 0 rb-1/rb-x
        true,   // 1 rb-3/rb-x
        true,   // 2 kt-1/kt-x
        true,   // 3 kt-3/kt-x
        true,   // 4 st-1
        false,   // 5 pt-1
        true,   // 6 sc-1
        true,   // 7 st-3
        true,   // 8 st-a1
        true,   // 9 st-a2
        true,   // 10 st-a3
        false,   // 11 pt-3
        false,   // 12 pt-a1
        false,   // 13 pt-a2
        false,   // 14 pt-a3
        true,   // 15 sc-3
        false,   // 16 sc-r1
        false,   // 17 sc-r2
        false,   // 18 sc-r3
        true,  // 19 sd-1
        true,  // 20 rb-a1
        true,  // 21 rb-a2
        true,  // 22 rb-a3
        true,  // 23 kt-a1
        true,  // 24 kt-a2
        true,  // 25 kt-a3
        false,  // 26 st-r1
        false,  // 27 st-r2
        false,  // 28 st-r3
        true,  // 29 wt-1
        true,  // 30 wt-3
        true,  // 31 wt-a1
        true,  // 32 wt-a2
        true,  // 33 wt-a3
        true,  // 34 ub-1
        true,  // 35 rb-m
        true,  // 36 kt-m
        true,  // 37 kt-2
        false,  // 38 spare
        false   // 39 spare
    };

    /**
     * Static initializers run in text order, so this array must stay declared after
     * sm_bActiveTokens. If it came earlier, the length read would hit a null array and class
     * loading would fail.
     */
    private static final int sm_nActiveTokens[] = new int[sm_bActiveTokens.length];
    static
    {
        // This converts each flag to 1 or 0, so the int copy holds the same pattern as the boolean
        // table. For example, index 5 (pt-1) becomes 0.
        for (int i = 0; i < sm_nActiveTokens.length; i++)
        {
            sm_nActiveTokens[i] = sm_bActiveTokens[i] ? 1 : 0;
        }
    }

    /**
     * Application indices select slots in the 40-entry application license arrays. Only the
     * non-reserved ones have a usage flag in getTokenUsageFlag.
     */
    public static final int CC_APP_CRYPTODEPLOY = 0;  // CRYPTODeploy
    public static final int CC_APP_CRYPTOWEB = 1;
    public static final int CC_APP_WEBGUARD = 2;
    public static final int CC_APP_RESERVED_3 = 3;
    public static final int CC_APP_RESERVED_4 = 4;
    public static final int CC_APP_RESERVED_5 = 5;
    public static final int CC_APP_RESERVED_6 = 6;
    public static final int CC_APP_RESERVED_7 = 7;
    public static final int CC_APP_RESERVED_8 = 8;
    public static final int CC_APP_RESERVED_9 = 9;

    public static final int CC_APP_CAP = 10;
    public static final int CC_APP_RADIUS = 11;
    public static final int CC_APP_HTTP = 12;
    public static final int CC_APP_VEGA = 13;
    public static final int CC_APP_RESERVED_14 = 14;
    public static final int CC_APP_RESERVED_15 = 15;
    public static final int CC_APP_RESERVED_16 = 16;
    public static final int CC_APP_RESERVED_17 = 17;
    public static final int CC_APP_RESERVED_18 = 18;
    public static final int CC_APP_RESERVED_19 = 19;
    public static final int CC_APP_LOGON_APPLET = 20;
    public static final int CC_APP_LOGON_WIN32 = 21;
    public static final int CC_APP_LOGON_OSX = 22;
    public static final int CC_APP_PAM_LINUX = 23;
    public static final int CC_APP_PAM_SOLARIS = 24;
    public static final int CC_APP_LOGON_CITRIX = 25;
    public static final int CC_APP_VPN_CISCO = 26;
    public static final int CC_APP_VPN_CHECKPOINT = 27;
    public static final int CC_APP_VPN_MICROSOFT = 28;
    public static final int CC_APP_VPN_NORTEL = 29;
    public static final int CC_APP_RADIUS_CISCO = 30;
    public static final int CC_APP_RADIUS_FUNK = 31;
    public static final int CC_APP_RESERVED_32 = 32;
    public static final int CC_APP_RESERVED_33 = 33;
    public static final int CC_APP_RESERVED_34 = 34;
    public static final int CC_APP_RESERVED_35 = 35;
    public static final int CC_APP_RESERVED_36 = 36;
    public static final int CC_APP_RESERVED_37 = 37;
    public static final int CC_APP_RESERVED_38 = 38;
    public static final int CC_APP_RESERVED_39 = 39;

    /**
     * The name and active flag tables for applications each hold exactly this many entries. The
     * application getters below bound their index by CC_TOKEN_VECTOR_SIZE, which has the same
     * value of 40.
     */
    public static final int CC_APPLICATION_VECTOR_SIZE = 40;

    /**
     * Entry i names application index i. Reserved slots all read "Resv" and must stay in place so
     * the later indices keep their positions.
     */
    private static final String[] sm_strApplicationTypes = {
        "CRYPTODeploy",
        "CRYPTOWeb",
        "WebGuard",
        "Resv",
        "Resv",
        "Resv",
        "Resv",
        "Resv",
        "Resv",
        "Resv",
        "CAP ptcl",
        "RADIUS ptcl",
        "HTTP/HTTPS/SOAP ptcl",
        "Legacy ptcl",
        "Resv",
        "Resv",
        "Resv",
        "Resv",
        "Resv",
        "Resv",
        "Logon applet",
        "Win32 logon",
        "OS X logon",
        "Linux PAM",
        "Solaris PAM",
        "Citrix logon",
        "Cisco VPN",
        "Checkpoint VPN",
        "Microsoft VPN",
        "Nortel VPN",
        "Cisco ACS",
        "Funk SBR",
        "Resv",
        "Resv",
        "Resv",
        "Resv",
        "Resv",
        "Resv",
        "Resv",
        "Resv"
    };


    /**
     * This table runs parallel to sm_strApplicationTypes. Every reserved index is false, and each
     * non-reserved index is true.
     */
    private static final boolean[] sm_bActiveApplications = {
        true,   // 0 crypto deploy
        true,   // 1 crypto web
        true,   // 2 web guard
        false,   // 3 reserved
        false,   // 4 reserved
        false,   // 5 reserved
        false,   // 6 reserved
        false,   // 7 reserved
        false,   // 8 reserved
        false,   // 9 reserved
        true,  // 10 cap
        true,  // 11 radius
        true,  // 12 http/https
        true,  // 13 legacy
        false,  // 14 reserved
        false,  // 15 reserved
        false,  // 16 reserved
        false,  // 17 reserved
        false,  // 18 reserved
        false,   // 19 reserved
        true,   // 20 logon applet
        true,  // 21 win32 logon
        true,  // 22 osx logon
        true,  // 23 pam linux
        true,  // 24 pam solaris
        true,  // 25 citrix
        true,  // 26 cisco vpn
        true,  // 27 checkpoint
        true,  // 28 microsoft vpn
        true,  // 29 nortel
        true,  // 30 cisco radius
        true,   // 31 funk
        false,   // 32
        false,   // 33
        false,   // 34
        false,   // 35
        false,   // 36
        false,   // 37
        false,   // 38
        false   // 39
    };

    // OS values supported
    public static final int CC_OS_ANY = 0;
    /**
     * OS codes index sm_strOsTypes directly, with 0 meaning no particular OS.
     */
    public static final int CC_OS_WINDOWS = 1;
    public static final int CC_OS_LINUX = 2;
    public static final int CC_OS_SOLARIS = 3;
    public static final int CC_OS_BSD = 4;
    public static final int CC_OS_AIX = 5;
    public static final int CC_OS_MAC = 6;

    public static final int CC_OS_MIN_VALUE = 0;
    /**
     * getOsTypeString accepts values from CC_OS_MIN_VALUE through this bound. Adding an OS needs a
     * new constant, this bound moved to it, and a string appended at the matching position.
     */
    public static final int CC_OS_MAX_VALUE = CC_OS_MAC;			// highest suppported value

    /**
     * Entry i is the display string for OS code i, with seven entries for codes 0 to 6.
     */
    private static final String[] sm_strOsTypes = {
        "Any",
        "Windows",
        "Linux",
        "SunOS",
        "BSD",
        "AIX",
        "MacOSX"
    };

    // supported values for ServerDatabase.serverClass
    public static final int SERVERCLASS_STARTER_KIT = 0;
    /**
     * Server class values index m_sServerClassDesc, so their numbering must follow the description
     * order.
     */
    public static final int SERVERCLASS_PRIMARY = 1;
    public static final int SERVERCLASS_BACKUP_REPLICA = 2;
    public static final int SERVERCLASS_HOT_STANDBY = 3;
    public static final int SERVERCLASS_ENTERPRISE = 4;
    public static final int SERVERCLASS_LOAD_BALANCE = 5;
    public static final int SERVERCLASS_DEMO_KIT = 6;
    /**
     * SERVERCLASS_MAX is one past the last class and equals the length of m_sServerClassDesc.
     * getServerClassDesc bounds its input by SERVERCLASS_DEMO_KIT = 6 instead.
     */
    public static final int SERVERCLASS_MAX = 7;

    /**
     * Entry i describes server class i. For example, SERVERCLASS_HOT_STANDBY = 3 reads "Hot
     * Standby".
     */
    private static final String[] m_sServerClassDesc = {
        "Starter Kit",
        "Primary",
        "Backup/Replica",
        "Hot Standby",
        "Enterprise",
        "Load Balance",
        "Demo Kit"
    };

    // Bit flags which can be stored in ServerContainer.licenseFlags
    public static final int LF_ENTERPRISE = 0x00000001;		// enterprise server license
    /**
     * The flags are separate bits, combined with OR and tested with AND. LF_FORCE_OVERRIDE is the
     * sign bit, so any flags int that has it set is negative.
     */
    public static final int LF_ENABLE_CD = 0x00000002;		// enable CRYPTODeploy (offical chain check)
    public static final int LF_FORCE_OVERRIDE = 0x80000000;	// 'force override' set

    // base for the unique message ids used in license exceptions
    static private final CCUmiBase sm_umiBase = new CCUmiBase("002", "003");

    /**
     * Each suffix is combined with sm_umiBase into a CCUniqueMsgId for the exception one lookup
     * method throws. The OS check uses 001, token names 002, application names 003 and server
     * classes 004.
     */
    static private final String CCMSG_ID_INVALID_OS_TYPE_VALUE1 = "001";
    static private final String CCMSG_ID_INVALID_TOKEN_INDEX = "002";
    static private final String CCMSG_ID_INVALID_APP_INDEX = "003";
    static private final String CCMSG_ID_INVALID_SERVER_CLASS_VALUE1 = "004";

    /**
     * Return the current license version number.
     */
    public static int getCurrentFormat() {
        // This returns VER_61, the value 5.
        return(sm_nCurrentFormat);
    }

    /**
     * This returns VER_6, the value 4: the first format number counted as a V6 format.
     */
    public static int getFirstV6Format() {
        return sm_nFirstV6Format;
    }

    /**
     * Return the first supported license version number.
     */
    public static int getFirstFormat() {
        // This returns 1; formats run from here up to getCurrentFormat.
        return(sm_nFirstFormat);
    }

    /**
     * This verifys the license signature - returns true or false.
     */
    public static boolean checkHash(String recordData, byte[] signature) {
        // Stays null until the digest has been computed; it is only read on the success path.
        byte[] hash = null;

        try {

            // create the digest of the plain-text
            CCMessageDigest digester;
            // SHA-1 yields a 20-byte digest. It must use the same algorithm that produced the
            // digest inside the signature, or no signature will ever match.
            digester = CCMessageDigest.getInstance("SHA-1");
            // String.getBytes with no argument encodes with the platform default charset, so the
            // digest is taken over the record text as encoded on the running machine.
            hash = digester.digest(recordData.getBytes());

            // Unpack the private key, and verify the signature.
            RSAKeyParameters privKey = UnpackRSAKey.unpackPrivateKey(LicensePrivateKey.KEY);
            // The key comes from LicensePrivateKey.KEY, is unpacked into Bouncy Castle RSA
            // parameters, and is handed to an RSA PKCS#1 cipher service. That service turns the
            // signature back into the digest bytes it carries.
            CCCryptoServiceAsymmetric decrypter = new CCCryptoServiceAsymmetric("RSA/ECB/PKCS#1", null, privKey);
            // The method returns true only when the bytes recovered from the signature equal the
            // locally computed SHA-1 digest. A signature over different record text recovers a
            // digest that does not match, so the result is false.
            return CCArrays.equals(decrypter.decryptByteArray(true, signature), hash);

        } catch (Exception e) {

            // an exception result means an "invalid hash" result
            CCException.logException(e);
            // Any exception from hashing, key unpacking or decryption is logged and reported as
            // false. Callers therefore see a failed verification exactly as they see a mismatched
            // signature.
            return false;
        }
    }

    //-----------------------------------------------------------------------
    /**
     * Return an array of all the current token license types defined.
     * If tokens are added to the list, these MUST also be added to this array.
     */
    public static int[] getTokenLicenseTypes() {
        // This lists the 38 license indices 0 to 37, each once, grouped by token family rather
        // than by number. Spare slots 38 and 39 are left out. Each call builds a new array.
        return new int[]{
                CC_TOKEN_RB_M,
                CC_TOKEN_RB_1,
                CC_TOKEN_RB_3,
                CC_TOKEN_RB_A1,
                CC_TOKEN_RB_A2,
                CC_TOKEN_RB_A3,
                CC_TOKEN_KT_2,
                CC_TOKEN_KT_M,
                CC_TOKEN_KT_1,
                CC_TOKEN_KT_3,
                CC_TOKEN_KT_A1,
                CC_TOKEN_KT_A2,
                CC_TOKEN_KT_A3,
                CC_TOKEN_PT_1,
                CC_TOKEN_PT_3,
                CC_TOKEN_PT_A1,
                CC_TOKEN_PT_A2,
                CC_TOKEN_PT_A3,
                CC_TOKEN_SC_1,
                CC_TOKEN_SC_3,
                CC_TOKEN_ST_1,
                CC_TOKEN_ST_3,
                CC_TOKEN_SD_1,
                CC_TOKEN_ST_A1,
                CC_TOKEN_ST_A2,
                CC_TOKEN_ST_A3,
                CC_TOKEN_SC_R1,
                CC_TOKEN_SC_R2,
                CC_TOKEN_SC_R3,
                CC_TOKEN_ST_R1,
                CC_TOKEN_ST_R2,
                CC_TOKEN_ST_R3,
                CC_TOKEN_WT_1,
                CC_TOKEN_WT_3,
                CC_TOKEN_WT_A1,
                CC_TOKEN_WT_A2,
                CC_TOKEN_WT_A3,
                CC_TOKEN_UB_1
        };
    }

    //-----------------------------------------------------------------------
    /**
     * Return a token type when given a DrariNor unit type.
     */
    public static int getTokenLicenseType(short tokenType) throws CCNotKnownException {
        // The literal 0 is an int, so this call binds to the (short, int) overload, and
        // CCNotKnownException reaches the caller instead of becoming CC_TOKEN_NONE.
        return getTokenLicenseType(tokenType, 0);
    }

    //-----------------------------------------------------------------------
    /**
     * Return a token license type when given a DrariNor unit type and
     * a firmware version number, or CC_TOKEN_NONE if the unit type is unknown.
     */
    public static int getTokenLicenseType(short tokenType, short fwVersion) {
        try {
            // The cast selects the throwing overload. The catch below turns an unknown unit code
            // into CC_TOKEN_NONE, so this variant never throws.
            return getTokenLicenseType(tokenType, (int)fwVersion);
        } catch (CCNotKnownException e) {
            return CC_TOKEN_NONE;
        }
    }

    /**
     * Return a token license type when given a DrariNor unit type and
     * a firmware version number.
     */
    public static int getTokenLicenseType(short tokenType, int fwVersion) throws CCNotKnownException {

        // the case values are DrariNor unit type codes
        switch (tokenType) {

            // The recognised unit codes fall in bands: 0 to 32, 256 to 275, 512 to 531, and 768 to
            // 769. Codes 256 and 512 apart often give the 1, 2 and 3 variants of one family. For
            // example, 13, 269 (256 + 13) and 525 (512 + 13) return KT_A1, KT_A2 and KT_A3.
            // Several codes also collapse onto one type, such as 0, 256, 512 and 768 all returning
            // RB_1.
            case 0: // RB-1
            case 256:
            case 512:
            case 768:
                return CC_TOKEN_RB_1;

            case 1: // RB-3
            case 513:
            case 769:
                return CC_TOKEN_RB_3;

            case 2:
            case 258:
            case 514:
                return CC_TOKEN_KT_1;

            case 3:
                return CC_TOKEN_KT_3;

            case 4:
                return CC_TOKEN_PT_1;

            case 5:
                return CC_TOKEN_PT_3;

            case 6:
                return CC_TOKEN_SC_1;

            case 7:
                return CC_TOKEN_SC_3;

            case 8:
                return CC_TOKEN_ST_1;

            case 9:
                return CC_TOKEN_ST_3;

            case 10:
                return CC_TOKEN_SD_1;

            case 11:
                return CC_TOKEN_ST_A1;

            case 12:
                return CC_TOKEN_RB_A1;

            case 13:
                return CC_TOKEN_KT_A1;

            case 14:
                return CC_TOKEN_PT_A1;

            case 15:
                return CC_TOKEN_SC_R1;

            case 16:
                return CC_TOKEN_ST_R1;

            case 17:
                return CC_TOKEN_WT_1;

            case 18:
                return CC_TOKEN_WT_3;

            case 19:
                return CC_TOKEN_WT_A1;

            case 20:
                return CC_TOKEN_RB_M;

            case 21:
                return CC_TOKEN_KT_M;

            case 22:
                return CC_TOKEN_UB_1;

            case 32:
                return CC_TOKEN_KT_2;

            // Code 264 gives ST_1, the same result as code 8, rather than a second ST variant.
            case 264:
                return CC_TOKEN_ST_1;

            case 267:
                return CC_TOKEN_ST_A2;

            case 268:
                return CC_TOKEN_RB_A2;

            case 269:
                return CC_TOKEN_KT_A2;

            case 270:
                return CC_TOKEN_PT_A2;

            case 271:
                return CC_TOKEN_SC_R2;

            case 272:
                return CC_TOKEN_ST_R2;

            case 275:
                return CC_TOKEN_WT_A2;

            case 523:
                return CC_TOKEN_ST_A3;

            case 524:
                return CC_TOKEN_RB_A3;

            case 525:
                return CC_TOKEN_KT_A3;

            case 526:
                return CC_TOKEN_PT_A3;

            case 527:
                return CC_TOKEN_SC_R3;

            case 528:
                return CC_TOKEN_ST_R3;

            case 531:
                return CC_TOKEN_WT_A3;

            // Any code without a case throws, including the gaps inside the bands, such as 23 to
            // 31 and 273.
            default:
                throw new CCNotKnownException();
        }
    }

    /**
     * This maps a license index to a single representative unit type code. For each of the 38
     * defined indices, passing the result back into getTokenLicenseType returns the same index.
     * For example, CC_TOKEN_KT_A2 gives 269, and 269 maps back to KT_A2.
     */
    public static final short getDefaultTypeForLicenseType(int nLicenseType) {
        // Every branch of the switch, the default included, overwrites this starting value of 0,
        // so it is never returned.
        short  nDefaultTokenType = 0;

        // the assigned values are DrariNor unit type codes
        switch (nLicenseType) {
            case CC_TOKEN_RB_1:
                // RB_1 has four unit codes that map to it (0, 256, 512 and 768); 512 is the one
                // handed out as its default.
                nDefaultTokenType = 512;
                break;

            case CC_TOKEN_RB_3:
                nDefaultTokenType = 513;
                break;

            case CC_TOKEN_RB_A1:
                nDefaultTokenType = 12;
                break;

            case CC_TOKEN_RB_A2:
                nDefaultTokenType = 268;
                break;

            case CC_TOKEN_RB_A3:
                nDefaultTokenType = 524;
                break;

            case CC_TOKEN_KT_2:
                nDefaultTokenType = 32;
                break;

            case CC_TOKEN_KT_1:
                nDefaultTokenType = 514;
                break;

            case CC_TOKEN_KT_3:
                nDefaultTokenType = 3;
                break;

            case CC_TOKEN_KT_A1:
                nDefaultTokenType = 13;
                break;

            case CC_TOKEN_KT_A2:
                nDefaultTokenType = 269;
                break;

            case CC_TOKEN_KT_A3:
                nDefaultTokenType = 525;
                break;

            case CC_TOKEN_PT_1:
                nDefaultTokenType = 4;
                break;

            case CC_TOKEN_PT_3:
                nDefaultTokenType = 5;
                break;

            case CC_TOKEN_PT_A1:
                nDefaultTokenType = 14;
                break;

            case CC_TOKEN_PT_A2:
                nDefaultTokenType = 270;
                break;

            case CC_TOKEN_PT_A3:
                nDefaultTokenType = 526;
                break;

            case CC_TOKEN_SC_1:
                nDefaultTokenType = 6;
                break;

            case CC_TOKEN_SC_3:
                nDefaultTokenType = 7;
                break;

            case CC_TOKEN_SC_R1:
                nDefaultTokenType = 15;
                break;

            case CC_TOKEN_SC_R2:
                nDefaultTokenType = 271;
                break;

            case CC_TOKEN_SC_R3:
                nDefaultTokenType = 527;
                break;

            case CC_TOKEN_SD_1:
                nDefaultTokenType = 10;
                break;

            case CC_TOKEN_ST_1:
                nDefaultTokenType = 8;
                break;

            case CC_TOKEN_ST_3:
                nDefaultTokenType = 9;
                break;

            case CC_TOKEN_ST_A1:
                nDefaultTokenType = 11;
                break;

            case CC_TOKEN_ST_A2:
                nDefaultTokenType = 267;
                break;

            case CC_TOKEN_ST_A3:
                nDefaultTokenType = 523;
                break;

            case CC_TOKEN_ST_R1:
                nDefaultTokenType = 16;
                break;

            case CC_TOKEN_ST_R2:
                nDefaultTokenType = 272;
                break;

            case CC_TOKEN_ST_R3:
                nDefaultTokenType = 528;
                break;

            case CC_TOKEN_WT_1:
                nDefaultTokenType = 17;
                break;

            case CC_TOKEN_WT_3:
                nDefaultTokenType = 18;
                break;

            case CC_TOKEN_WT_A1:
                nDefaultTokenType = 19;
                break;

            case CC_TOKEN_WT_A2:
                nDefaultTokenType = 275;
                break;

            case CC_TOKEN_WT_A3:
                nDefaultTokenType = 531;
                break;

            case CC_TOKEN_UB_1:
                nDefaultTokenType = 22;
                break;

            case CC_TOKEN_KT_M:
                nDefaultTokenType = 21;
                break;

            case CC_TOKEN_RB_M:
                nDefaultTokenType = 20;
                break;
            default:
                // Indices with no case, such as the spares 38 and 39, negatives or anything above
                // 39, get 8. That is the unit code that getTokenLicenseType maps to CC_TOKEN_ST_1.
                nDefaultTokenType = 8;
        }

        // The returned value is always one of the codes listed above, so it is never negative and
        // fits in a short.
        return nDefaultTokenType;
    }


    /**
     * Return the list of "supported" token license types when present given
     * a token class (as defined in UnitType).
     *
     * This method returns a short[] list of licenseType constants so work
     * can be done on displayable unit types which doesn't overflow into negative.
     */
    public static short[] getTokenLicenseTypeListByTokenClass(int nUnitClass) {
        // This stays null unless the class matches a case. Only classes 1 to 8 and 12 do, so
        // callers must check the result for null.
        short[] nTypeList = null;

        switch (nUnitClass) {
            case 1:
                // Each int constant here is a compile-time value below 40, so Java narrows it to
                // short in the array initializer without an explicit cast.
                nTypeList = new short[]{
                        CC_TOKEN_RB_1,
                        CC_TOKEN_RB_3,
                        CC_TOKEN_RB_A1,
                        CC_TOKEN_RB_A2,
                        CC_TOKEN_RB_A3
                };
                break;

            case 2:
                // KF_1 equals KT_1 and KF_3 equals KT_3, so the values 2 and 3 each appear twice
                // in this eight-element list.
                nTypeList = new short[]{
                        CC_TOKEN_KF_1,
                        CC_TOKEN_KT_1,
                        CC_TOKEN_KT_2,
                        CC_TOKEN_KF_3,
                        CC_TOKEN_KT_3,
                        CC_TOKEN_KT_A1,
                        CC_TOKEN_KT_A2,
                        CC_TOKEN_KT_A3
                };
                break;

            case 3:
                nTypeList = new short[]{
                        CC_TOKEN_SC_1,
                        CC_TOKEN_SC_3,
                        CC_TOKEN_SC_R1,
                        CC_TOKEN_SC_R2,
                        CC_TOKEN_SC_R3
                };
                break;

            case 4:
                nTypeList = new short[]{
                        CC_TOKEN_PT_1,
                        CC_TOKEN_PT_3,
                        CC_TOKEN_PT_A1,
                        CC_TOKEN_PT_A2,
                        CC_TOKEN_PT_A3
                };
                break;

            case 5:
                nTypeList = new short[]{
                        CC_TOKEN_ST_1,
                        CC_TOKEN_ST_3,
                        CC_TOKEN_ST_A1,
                        CC_TOKEN_ST_A2,
                        CC_TOKEN_ST_A3,
                        CC_TOKEN_ST_R1,
                        CC_TOKEN_ST_R2,
                        CC_TOKEN_ST_R3
                };
                break;

            case 6:
                // The SD class has a single license type, so the list has one element.
                nTypeList = new short[] {
                        CC_TOKEN_SD_1
                 };
                break;
                
            case 7:
                nTypeList = new short[] {
                        CC_TOKEN_WT_1,
                        CC_TOKEN_WT_3,
                        CC_TOKEN_WT_A1,
                        CC_TOKEN_WT_A2,
                        CC_TOKEN_WT_A3
                };
                break;
                
            case 8:
                nTypeList = new short[] {
                        CC_TOKEN_UB_1
                };
                break;

            case 12:
                // Class 12 yields only KT_2, while class 2 also includes KT_2 among the other KT
                // types.
                nTypeList = new short[] {
                        CC_TOKEN_KT_2
                };
                break;

            default:
                break;
        }

        // The array is newly built on each call, so a caller may change it without affecting later
        // calls.
        return nTypeList;
    }

    //-----------------------------------------------------------------------
    /**
     * Return a token configuration when given a token license type.
     * The type value is one of the possible constants CC_TOKEN_*.
     */
    public static final TokenConfig getLicenseConfig(int nType) {
        // Each index with a case gets a configuration from the matching TokenConfig factory. RB_M
        // and KT_M have no case here, so, like the spare and out-of-range indices, they yield
        // null. getTokenConfigTypes does supply configurations for those two.
        TokenConfig config = null;
        switch (nType) {
            case CC_TOKEN_RB_1:
                config = TokenConfig.getConfigRB1G();
                break;

            case CC_TOKEN_RB_A1:
                config = TokenConfig.getConfigRBA128();
                break;

            case CC_TOKEN_RB_A2:
                config = TokenConfig.getConfigRBA192();
                break;

            case CC_TOKEN_RB_A3:
                config = TokenConfig.getConfigRBA256();
                break;

            case CC_TOKEN_RB_3:
                config = TokenConfig.getConfigRB3G();
                break;

            case CC_TOKEN_KT_1:
                config = TokenConfig.getConfigKT1G();
                break;
                
            case CC_TOKEN_KT_2:
                config = TokenConfig.getConfigKT2();
                break;

            case CC_TOKEN_KT_3:
                config = TokenConfig.getConfigKT3Pic();
                break;

            case CC_TOKEN_KT_A1:
                config = TokenConfig.getConfigKTA128();
                break;

            case CC_TOKEN_KT_A2:
                config = TokenConfig.getConfigKTA192();
                break;

            case CC_TOKEN_KT_A3:
                config = TokenConfig.getConfigKTA256();
                break;

            case CC_TOKEN_PT_1:
                config = TokenConfig.getConfigPT1();
                break;

            case CC_TOKEN_PT_3:
                config = TokenConfig.getConfigPT3();
                break;

            case CC_TOKEN_PT_A1:
                config = TokenConfig.getConfigPTA128();
                break;

            case CC_TOKEN_PT_A2:
                config = TokenConfig.getConfigPTA192();
                break;

            case CC_TOKEN_PT_A3:
                config = TokenConfig.getConfigPTA256();
                break;

            case CC_TOKEN_SC_1:
                config = TokenConfig.getConfigSC1();
                break;

            case CC_TOKEN_SC_3:
                config = TokenConfig.getConfigSC3();
                break;

            case CC_TOKEN_SC_R1:
                config = TokenConfig.getConfigSCR1();
                break;

            case CC_TOKEN_SC_R2:
                config = TokenConfig.getConfigSCR2();
                break;

            case CC_TOKEN_SC_R3:
                config = TokenConfig.getConfigSCR3();
                break;

            case CC_TOKEN_SD_1:
                config = TokenConfig.getConfigSD1();
                break;

            case CC_TOKEN_ST_1:
                config = TokenConfig.getConfigST1();
                break;

            case CC_TOKEN_ST_3:
                config = TokenConfig.getConfigST3();
                break;

            case CC_TOKEN_ST_A1:
                config = TokenConfig.getConfigSTA128();
                break;

            case CC_TOKEN_ST_A2:
                config = TokenConfig.getConfigSTA192();
                break;

            case CC_TOKEN_ST_A3:
                config = TokenConfig.getConfigSTA256();
                break;

            case CC_TOKEN_ST_R1:
                config = TokenConfig.getConfigSTR512();
                break;

            case CC_TOKEN_ST_R2:
                config = TokenConfig.getConfigSTR1024();
                break;
                
            case CC_TOKEN_ST_R3:
                config = TokenConfig.getConfigSTR2048();
                break;

            case CC_TOKEN_WT_1:
                config = TokenConfig.getConfigWT1();
                break;

            case CC_TOKEN_WT_3:
                config = TokenConfig.getConfigWT3();
                break;

            case CC_TOKEN_WT_A1:
                config = TokenConfig.getConfigWTA128();
                break;

            case CC_TOKEN_WT_A2:
                config = TokenConfig.getConfigWTA192();
                break;

            case CC_TOKEN_WT_A3:
                config = TokenConfig.getConfigWTA256();
                break;

            case CC_TOKEN_UB_1:
                config = TokenConfig.getConfigUB1();
                break;

            default:
                // This explicit null matches the starting value and makes unknown indices return
                // null rather than throw.
                config = null;
                break;
        }

        return config;
    }

    //-----------------------------------------------------------------------
    /**
     * Return a complete list of token configurations by token type.
     * Note that this list is arranged according to the supported token
     * type constants.
     */
    public static TokenConfig[] getTokenConfigTypes() {

        // The array has one slot per token license index, so tConfigTypes[t] holds the
        // configuration for type t.
        TokenConfig[] tConfigTypes = new TokenConfig[CC_TOKEN_VECTOR_SIZE];

        // Indices 0 to 37 are filled below. Slots 38 and 39 are not assigned, so they keep the
        // default null, and callers walking the whole array meet nulls there.
        tConfigTypes[CC_TOKEN_RB_1] =  TokenConfig.getConfigRB1G();
        tConfigTypes[CC_TOKEN_RB_3] =  TokenConfig.getConfigRB3G();
        tConfigTypes[CC_TOKEN_KT_1] =  TokenConfig.getConfigKT1G();
        tConfigTypes[CC_TOKEN_KT_1] =  TokenConfig.getConfigKT1G();
        tConfigTypes[CC_TOKEN_KT_3] =  TokenConfig.getConfigKT3Pic();
        tConfigTypes[CC_TOKEN_KT_3] =  TokenConfig.getConfigKT3Pic();
        tConfigTypes[CC_TOKEN_ST_1] =  TokenConfig.getConfigST1();
        tConfigTypes[CC_TOKEN_PT_1] =  TokenConfig.getConfigPT1();
        tConfigTypes[CC_TOKEN_SC_1] =  TokenConfig.getConfigSC1();
        tConfigTypes[CC_TOKEN_ST_3] =  TokenConfig.getConfigST3();
        tConfigTypes[CC_TOKEN_ST_A1] =  TokenConfig.getConfigSTA128();
        tConfigTypes[CC_TOKEN_ST_A2] =  TokenConfig.getConfigSTA192();
        tConfigTypes[CC_TOKEN_ST_A3] =  TokenConfig.getConfigSTA256();
        tConfigTypes[CC_TOKEN_PT_3] =  TokenConfig.getConfigPT3();
        tConfigTypes[CC_TOKEN_PT_A1] =  TokenConfig.getConfigPTA128();
        tConfigTypes[CC_TOKEN_PT_A2] =  TokenConfig.getConfigPTA192();
        tConfigTypes[CC_TOKEN_PT_A3] =  TokenConfig.getConfigPTA256();
        tConfigTypes[CC_TOKEN_SC_3] =  TokenConfig.getConfigSC3();
        tConfigTypes[CC_TOKEN_SC_R1] =  TokenConfig.getConfigSCR1();
        tConfigTypes[CC_TOKEN_SC_R2] =  TokenConfig.getConfigSCR2();
        tConfigTypes[CC_TOKEN_SC_R3] =  TokenConfig.getConfigSCR3();
        tConfigTypes[CC_TOKEN_SD_1] =  TokenConfig.getConfigSD1();
        tConfigTypes[CC_TOKEN_RB_A1] =  TokenConfig.getConfigRBA128();
        tConfigTypes[CC_TOKEN_RB_A2] =  TokenConfig.getConfigRBA192();
        tConfigTypes[CC_TOKEN_RB_A3] =  TokenConfig.getConfigRBA256();
        tConfigTypes[CC_TOKEN_KT_A1] =  TokenConfig.getConfigKTA128();
        tConfigTypes[CC_TOKEN_KT_A2] =  TokenConfig.getConfigKTA192();
        tConfigTypes[CC_TOKEN_KT_A3] =  TokenConfig.getConfigKTA256();
        tConfigTypes[CC_TOKEN_ST_R1] =  TokenConfig.getConfigSTR512();
        tConfigTypes[CC_TOKEN_ST_R2] =  TokenConfig.getConfigSTR1024();
        tConfigTypes[CC_TOKEN_ST_R3] =  TokenConfig.getConfigSTR2048();
        tConfigTypes[CC_TOKEN_WT_1] = TokenConfig.getConfigWT1();
        tConfigTypes[CC_TOKEN_WT_3] = TokenConfig.getConfigWT3();
        tConfigTypes[CC_TOKEN_WT_A1] = TokenConfig.getConfigWTA128();
        tConfigTypes[CC_TOKEN_WT_A2] = TokenConfig.getConfigWTA192();
        tConfigTypes[CC_TOKEN_WT_A3] = TokenConfig.getConfigWTA256();
        tConfigTypes[CC_TOKEN_UB_1] =  TokenConfig.getConfigUB1();
        // RB_M, KT_M and KT_2 are filled at 35, 36 and 37 from their own factories, so this array
        // covers every defined index.
        tConfigTypes[CC_TOKEN_RB_M] =  TokenConfig.getConfigRBM();
        tConfigTypes[CC_TOKEN_KT_M] =  TokenConfig.getConfigKTM();
        tConfigTypes[CC_TOKEN_KT_2] =  TokenConfig.getConfigKT2();
        
        return tConfigTypes;
    }

    // ---------------------------------------------------------------------------
    /**
     * Return the current set of token type names.
     */
    public static String[] getTokenNames() {
        // This hands back the class's own static table, not a copy, so a change a caller makes to
        // an element is seen by every later caller.
        return sm_strTokenTypes;
    }

    //-----------------------------------------------------------------------
    /**
     * If a valid token index is given, return the corresponding token name,
     * otherwise throw a CCLicenseException.
     */
    public static String getTokenName(int index) throws CCLicenseException {
        // Indices 0 to 39 are accepted, matching the 40-entry table. The two spare slots return
        // "spare" rather than failing.
        if ((index >= 0) && (index < CC_TOKEN_VECTOR_SIZE)) {
            return sm_strTokenTypes[index];
        }
        // The message id combines sm_umiBase with suffix 002, so this failure can be told apart
        // from the OS, application and server class checks.
        throw new CCLicenseException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_TOKEN_INDEX),
                "Invalid token type '" + index + "'");
    }

    //-----------------------------------------------------------------------
    /**
     * If a valid token index is given, return the corresponding token name,
     * otherwise return a safe default value.
     */
    public static String getSafeTokenName(int index) {
        if ((index >= 0) && (index < CC_TOKEN_VECTOR_SIZE)) {
            return sm_strTokenTypes[index];
        }
        // Out-of-range values never throw here; -3, for example, gives "Unknown(-3)", which keeps
        // this usable in logs and display code.
        return "Unknown(" + index + ")";
    }

    //-----------------------------------------------------------------------
    /**
     * Return a flag list indicating which token types are in active use.
     */
    public static boolean[] getActiveTokens() {
        // This is the shared static flag table itself, so changing one of its entries would change
        // what isActiveToken reports everywhere.
        return sm_bActiveTokens;
    }

    //-----------------------------------------------------------------------
    /**
     * Return the integer version of the list of actibe tokens.
     */
    public static int[] getActiveTokenArray() {
        // The returned array holds 1 for each true flag and 0 for each false flag, filled once at
        // class load, and it is shared in the same way as the boolean table.
        return sm_nActiveTokens;
    }

    //-----------------------------------------------------------------------
    /**
     * Return true if the given index represents an active token type.
     */
    public static boolean isActiveToken(int index) {
        // Out-of-range indices give false instead of an exception, so callers can test any int
        // without checking bounds first.
        if ((index >= 0) && (index < CC_TOKEN_VECTOR_SIZE)) {
            return sm_bActiveTokens[index];
        }
        return false;
    }

    //-----------------------------------------------------------------------
    /**
     * Return an array of application names indexed like the array of licenses
     * for applications. There are 40 application entries, numbered from
     * 0 to 39. If any application module is added the list, it must be
     * added to this list with the proper index.
     */
    public static String[] getApplicationNames() {
        return sm_strApplicationTypes;
    }

    //-----------------------------------------------------------------------
    /**
     * Return an application name when given a suitable index value.
     * Invalid values cause an exception to be thrown.
     */
    public static String getAppName(int index) throws CCLicenseException {
        // The bound is CC_TOKEN_VECTOR_SIZE, whose value of 40 equals CC_APPLICATION_VECTOR_SIZE
        // and the application table length. Resizing either table means revisiting this check.
        if ((index >= 0) && (index < CC_TOKEN_VECTOR_SIZE)) {
            return sm_strApplicationTypes[index];
        }
        // The id with suffix 003 marks a bad application index, while token lookups use 002.
        throw new CCLicenseException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_APP_INDEX),
                "Invalid application type '" + index + "'");
    }

    //-----------------------------------------------------------------------
    /**
     * Return an application name when given a suitable index value.
     * Invalid values are indicated in the returned message.
     */
    public static String getSafeAppName(int index) {
        // This accepts the same range as getAppName, 0 to 39, but returns "Unknown(n)" instead of
        // throwing.
        if ((index >= 0) && (index < CC_TOKEN_VECTOR_SIZE)) {
            return sm_strApplicationTypes[index];
        }
        return "Unknown(" + index + ")";
    }

    //-----------------------------------------------------------------------
    /**
     * Return a flag list indicating which applications are in use.
     */
    public static boolean[] getActiveApplications() {
        // This returns the shared static table, not a copy, indexed by application index.
        return sm_bActiveApplications;
    }

    //-----------------------------------------------------------------------
    /**
     * Return true if the given index represents an active application.
     */
    public static boolean isActiveApplication(int index) {
        // Reserved indices return false because their table entries are false; values outside 0 to
        // 39 return false without an array access.
        if ((index >= 0) && (index < CC_TOKEN_VECTOR_SIZE)) {
            return sm_bActiveApplications[index];
        }
        return false;
    }

    //-----------------------------------------------------------------------
    /**
     * Return a usage flag for an application index. The default return value is
     * zero indicating unrecognized type.
     */
    public static int getTokenUsageFlag(int nAppType) {
        // Each recognised application gets its own bit, starting at 0x10 and ending at 0x400000.
        // The bits go in application order, but the reserved indices are skipped: CC_APP_CAP (10)
        // gets 0x80, right after WebGuard's 0x40. Reserved or unknown indices keep 0.
        int nResult = 0;

        switch (nAppType) {
            case CC_APP_CRYPTODEPLOY:
                nResult = 0x00000010;
                break;

            case CC_APP_CRYPTOWEB:
                nResult = 0x00000020;
                break;

            case CC_APP_WEBGUARD:
                nResult = 0x00000040;
                break;

            case CC_APP_CAP:
                nResult = 0x00000080;
                break;

            case CC_APP_RADIUS:
                nResult = 0x00000100;
                break;

            case CC_APP_HTTP:
                nResult = 0x00000200;
                break;

            case CC_APP_VEGA:
                nResult = 0x00000400;
                break;

            case CC_APP_LOGON_APPLET:
                nResult = 0x00000800;
                break;

            case CC_APP_LOGON_WIN32:
                nResult = 0x00001000;
                break;

            case CC_APP_LOGON_OSX:
                nResult = 0x00002000;
                break;

            case CC_APP_PAM_LINUX:
                nResult = 0x00004000;
                break;

            case CC_APP_PAM_SOLARIS:
                nResult = 0x00008000;
                break;

            case CC_APP_LOGON_CITRIX:
                nResult = 0x00010000;
                break;

            case CC_APP_VPN_CISCO:
                nResult = 0x00020000;
                break;

            case CC_APP_VPN_CHECKPOINT:
                nResult = 0x00040000;
                break;

            case CC_APP_VPN_MICROSOFT:
                nResult = 0x00080000;
                break;

            case CC_APP_VPN_NORTEL:
                nResult = 0x00100000;
                break;

            case CC_APP_RADIUS_CISCO:
                nResult = 0x00200000;
                break;

            case CC_APP_RADIUS_FUNK:
                nResult = 0x00400000;
                break;

            default:
                break;
        }

        return nResult;
    }

    //-----------------------------------------------------------------------
    /**
     * Return the application index for a usage flag, or -1 if the flag
     * is not recognized.
     */
    public static int getApplicationIndex(int nAppFlag) {
        // This is the inverse of getTokenUsageFlag and matches only an exact single-bit value. A
        // combined mask such as 0x30 falls to the default and returns -1, so masks must be split
        // bit by bit, as transferLicenses does.
        int nAppIndex = -1;

        switch (nAppFlag) {
            case 0x00000010:
                nAppIndex = CC_APP_CRYPTODEPLOY;
                break;

            case 0x00000020:
                nAppIndex = CC_APP_CRYPTOWEB;
                break;

            case 0x00000040:
                nAppIndex = CC_APP_WEBGUARD;
                break;

            case 0x00000080:
                nAppIndex = CC_APP_CAP;
                break;

            case 0x00000100:
                nAppIndex = CC_APP_RADIUS;
                break;

            case 0x00000200:
                nAppIndex = CC_APP_HTTP;
                break;

            case 0x00000400:
                nAppIndex = CC_APP_VEGA;
                break;

            case 0x00000800:
                nAppIndex = CC_APP_LOGON_APPLET;
                break;

            case 0x00001000:
                nAppIndex = CC_APP_LOGON_WIN32;
                break;

            case 0x00002000:
                nAppIndex = CC_APP_LOGON_OSX;
                break;

            case 0x00004000:
                nAppIndex = CC_APP_PAM_LINUX;
                break;

            case 0x00008000:
                nAppIndex = CC_APP_PAM_SOLARIS;
                break;

            case 0x00010000:
                nAppIndex = CC_APP_LOGON_CITRIX;
                break;

            case 0x00020000:
                nAppIndex = CC_APP_VPN_CISCO;
                break;

            case 0x00040000:
                nAppIndex = CC_APP_VPN_CHECKPOINT;
                break;

            case 0x00080000:
                nAppIndex = CC_APP_VPN_MICROSOFT;
                break;

            case 0x00100000:
                nAppIndex = CC_APP_VPN_NORTEL;
                break;

            case 0x00200000:
                nAppIndex = CC_APP_RADIUS_CISCO;
                break;

            case 0x00400000:
                nAppIndex = CC_APP_RADIUS_FUNK;
                break;

            default:
                nAppIndex = -1;
        }

        return nAppIndex;
    }

    //-----------------------------------------------------------------------
    /**
     * Copy the values from the source array to the destination array for
     * those licenses indicated in the license mask.
     */
    public static void transferLicenses(int[] nSrc, int[] nDest, int nTokenFlag) {
        int i;

        // Shifting 1 left 32 times visits each bit from 1 to 0x80000000. The next shift overflows
        // the int to 0, and that ends the loop.
        for (i = 1; i != 0; i <<= 1) {
            if ((nTokenFlag & i) != 0) {
                // Only bits 0x10 through 0x400000 map to an application; any other set bit returns
                // -1 and is skipped.
                int nAppIndex = getApplicationIndex(i);
                if (nAppIndex >= 0) {
                    // The count moves rather than being copied: the destination takes the source
                    // value and the source slot is cleared. For example, a flag of 0x30 moves
                    // indices 0 and 1. Both arrays must be indexed by application index and hold
                    // at least 32 entries, since index 31 can be written.
                    nDest[nAppIndex] = nSrc[nAppIndex];
                    nSrc[nAppIndex] = 0;
                }
            }
        }
    }

    //-----------------------------------------------------------------------
    /**
     * Return the O/S type string for a given O/S value, or throw an exception
     * if the value is out of range.
     */
    public static String getOsTypeString(int osVal) throws CCLicenseException {
        // Valid OS values are 0 to 6. Anything outside that range throws with message suffix 001
        // before the table is read.
        if ((osVal < CC_OS_MIN_VALUE) || (osVal > CC_OS_MAX_VALUE)) {
            throw new CCLicenseException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OS_TYPE_VALUE1),
                    "Invalid O/S type '" + osVal + "'");
        }
        // The value is known to be in range here, so it indexes sm_strOsTypes directly; 3, for
        // example, gives "SunOS".
        return sm_strOsTypes[osVal];
    }

    //-----------------------------------------------------------------------
    /**
     * Return the description for a given server class value, or throw an
     * exception if the value is out of range.
     */
    public static String getServerClassDesc(int serverClass) throws CCLicenseException {
        // The accepted range is 0 to SERVERCLASS_DEMO_KIT (6), the last index of the description
        // table. SERVERCLASS_MAX (7) and anything beyond it throw with suffix 004.
        if ((serverClass < 0) || (serverClass > SERVERCLASS_DEMO_KIT)) {
            throw new CCLicenseException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_SERVER_CLASS_VALUE1),
                    "Invalid server class value '" + serverClass + "'");
        }
        // With 0 to 6 already checked, the description is read directly; SERVERCLASS_ENTERPRISE =
        // 4, for example, gives "Enterprise".
        return m_sServerClassDesc[serverClass];
    }
}
