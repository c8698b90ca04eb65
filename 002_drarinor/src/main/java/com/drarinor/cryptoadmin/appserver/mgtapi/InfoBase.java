/*
 * Common base for the management API's record classes. It holds an info type code naming the kind
 * of record, and a subtype that subclasses use for their own purposes, as GroupInfo does for its
 * group type. It also supplies the sentinels that subclasses use for default (0) and "not present"
 * (-1) data. Its static helpers turn byte arrays into strings and back; subclasses use
 * byteToString when building control hashes. getDN and clone throw unless a subclass overrides
 * them.
 */
package com.drarinor.cryptoadmin.appserver.mgtapi;

import java.io.Serializable;
import java.util.Vector;

public class InfoBase implements Serializable {
    static final long serialVersionUID = -3261301517160518084L;

    private int m_nInfoType;
    private int m_nInfoSubtype;

    /**
     * Record kind codes run consecutively from 0x00 to 0x39; a subclass passes one to the
     * constructor to mark what it holds.
     */
    public static final int INFO_UNKNOWN            = 0x00000000;
    public static final int INFO_ANNUALACCESS       = 0x00000001;
    public static final int INFO_CONFIGURATION      = 0x00000002;
    public static final int INFO_LICENSE            = 0x00000003;
    public static final int INFO_LOGGER             = 0x00000004;
    public static final int INFO_MAIL               = 0x00000005;
    public static final int INFO_OPERATOR           = 0x00000006;
    public static final int INFO_OPERATORMSG        = 0x00000007;
    public static final int INFO_ORGANIZATION       = 0x00000008;
    public static final int INFO_PERMISSIONS        = 0x00000009;
    public static final int INFO_PROPERTY           = 0x0000000a;
    public static final int INFO_PROPERTY_DEFN      = 0x0000000b;
    public static final int INFO_STATUS             = 0x0000000c;
    public static final int INFO_TOKEN              = 0x0000000d;
    public static final int INFO_TOKENHISTORY       = 0x0000000e;
    public static final int INFO_TOKENTEMPLATE      = 0x0000000f;
    public static final int INFO_USER               = 0x00000010;
    public static final int INFO_WEEKLYACCESS       = 0x00000011;
    public static final int INFO_GROUP              = 0x00000012;
    public static final int INFO_LDAP_GROUP         = 0x00000013;
    public static final int INFO_LDAP_CONTAINER     = 0x00000014;
    public static final int INFO_STATIONID          = 0x00000015;
    public static final int INFO_SET                = 0x00000016;
    public static final int INFO_DEPT_SIGNUP        = 0x00000017;
    public static final int INFO_DEPT_TKN_DEPLOY    = 0x00000018;
    public static final int INFO_DEPT_TKN_TYPE      = 0x00000019;
    public static final int INFO_SIGNUP_PAGE        = 0x0000001a;
    public static final int INFO_SIGNUP_PAGE_RECORD = 0x0000001b;
    public static final int INFO_SIGNUP_RECORD      = 0x0000001c;
    public static final int INFO_SIGNUP_VALUE       = 0x0000001d;
    public static final int INFO_TOKEN_REQ_APPRVR   = 0x0000001e;
    public static final int INFO_TOKEN_REQUEST      = 0x0000001f;
    public static final int INFO_AUTODEPLOY         = 0x00000020;
    public static final int INFO_DEPLOYMAIL         = 0x00000021;
    public static final int INFO_DEPLOY_DIAGRAM     = 0x00000022;
    public static final int INFO_DEPLOY_LINK        = 0x00000023;
    public static final int INFO_DEPLOY_NODE        = 0x00000024;
    public static final int INFO_APPROVER           = 0x00000025;
    public static final int INFO_DEPLOYER           = 0x00000026;
    public static final int INFO_MAIL_TEMPLATE      = 0x00000027;
    public static final int INFO_BEANUSER           = 0x00000028;
    public static final int INFO_USERROLE           = 0x00000029;
    public static final int INFO_SERVER_INTERNAL    = 0x0000002a;
    public static final int INFO_UNASSIGNED_TOKEN   = 0x0000002b;
    public static final int INFO_TOKEN_REQ_DEPLOYR  = 0x0000002c;
    public static final int INFO_TOKEN_USAGE        = 0x0000002d;
    public static final int INFO_CW_HTTP_SERVER     = 0x0000002e;
    public static final int INFO_CW_URI             = 0x0000002f;
    public static final int INFO_CW_COOKIE          = 0x00000030;
    public static final int INFO_USER_PROPERTIES    = 0x00000031;
    public static final int INFO_USERGROUP          = 0x00000032;
    public static final int INFO_CRUPTED_USER       = 0x00000033;
    public static final int INFO_STATIC_PASSWORD    = 0x00000034;
    public static final int INFO_NONE               = 0x00000035;
    public static final int INFO_SERVICE            = 0x00000036;
    public static final int INFO_MAS_USER_TEMP      = 0x00000037;
    public static final int INFO_MAS_TOKEN_TEMP     = 0x00000038;
    public static final int INFO_MAS_TOKENTPL_TEMP  = 0x00000039;

    public static final int SUBTYPE_NONE            = 0x00000000;

    /**
     * Despite its name, this changes nothing. It returns -1, which marks "not present" ints and is
     * the value that subclass constructors compare their argument against.
     */
    public static int setNotPresentValues() {
        return -1;
    }

    /**
     * Returns 0, which subclasses use as the default for their int fields.
     */
    public static int setDefaultValues() {
        return 0;
    }

    public InfoBase() {
        this(INFO_UNKNOWN);
    }

    public InfoBase(int nInitialInfoType) {
        m_nInfoType = nInitialInfoType;
        m_nInfoSubtype = SUBTYPE_NONE;
    }

    public InfoBase(int nInitialInfoType, int nInitialInfoSubtype) {
        m_nInfoType = nInitialInfoType;
        m_nInfoSubtype = nInitialInfoSubtype;
    }

    public int getInfoType() {
        return m_nInfoType;
    }

    public void SetInfoType(int nInfoType) {
        m_nInfoType = nInfoType;
    }

    public int getInfoSubtype() {
        return m_nInfoSubtype;
    }

    public void setInfoSubtype(int nInfoSubtype) {
        m_nInfoSubtype = nInfoSubtype;
    }

    /**
     * Encodes each byte as two letters, high nibble first, by adding the nibble value (0 to 15) to
     * 97. The output uses only 'a' to 'p' and is twice the array length. For example, 0x3C gives
     * nibbles 3 and 12, hence 'd' and 'm', so "dm".
     */
    public static String byteToString(byte[] aby) {
        StringBuffer strbuf = new StringBuffer(2 * aby.length);
        for (int i = 0 ; i < aby.length ; ++i) {
            strbuf.append((char)(97 + ((aby[i] & 0xf0) >> 4)));
            strbuf.append((char)(97 + (aby[i]   &   0xf)));
        }
        return strbuf.toString();
    }

    /**
     * Reverses byteToString. Subtraction binds tighter than &, so each char becomes (c - 1) & 0xf,
     * mapping 'a' (97) to 0 and 'p' (112) to 15. For example, "dm" gives 3 and 12, hence 0x3C. An
     * empty string yields an empty array.
     */
    public static byte[] stringToByte(String str) {
        byte[] aby = new byte[(str.length() + 1) / 2];
        int nValue = str.length() / 2;
        int nChar = 0;

        for (int i = 0 ; i < nValue ; ++i) {
            aby[i] = (byte)(
                ((str.charAt(nChar++) - 1 &   0xf) << 4)
                | (str.charAt(nChar++) - 1 &   0xf)
            );
        }

        // With an odd length, the final character fills the high nibble of one extra byte and the
        // low nibble stays 0, so "dmd" gives {0x3C, 0x30}.
        if (aby.length > nValue) {
            char cFinal = str.charAt(nChar);
            aby[aby.length - 1] = (byte)((cFinal - 1 &   0xf) << 4);
        }

        return aby;
    }

    public static byte[] hexStringToByte(String str) {
        // An odd-length string gets a leading '0', so "abc" is read as "0abc" and gives {0x0A,
        // 0xBC}.
        if ((str.length() % 2) != 0)
        {
            str = new StringBuffer().append("0").append(str).toString();
        }
        byte[] aby = new byte[str.length() / 2];
        int nValue = str.length() / 2;
        int nChar = 0;

        for (int i = 0 ; i < nValue ; i++)
        {
            aby[i] = (byte)(
                (hexValue(str.charAt(nChar++)) << 4)
                 | ((hexValue(str.charAt(nChar++)) & 0xf))
            );
        }

        return aby;
    }

    /**
     * Maps one hexadecimal digit of either case to 0 to 15. Any other character yields 0 with no
     * error, so bad input decodes as zero digits.
     */
    public static int hexValue( char cChar)
    {
        int nValue;
        if (cChar >= '0' && cChar <= '9')
        {
            nValue = cChar - '0';
        }
        else if (cChar >= 'a' && cChar <= 'f')
        {
            nValue = cChar - 'a' + 10;
        }
        else if (cChar >= 'A' && cChar <= 'F')
        {
            nValue = cChar - 'A' + 10;
        }
        else
        {
            nValue = 0;
        }
        return nValue;
    }

    /**
     * Falls back to toString() unless a subclass supplies its own name, as GroupInfo does with
     * "id:name".
     */
    public String getIdentifyingName() {
        return toString();
    }

    public Vector getDN() {
        // Subclasses that sit in a directory tree override this; on the base class it always
        // throws an unchecked RuntimeException.
        throw new RuntimeException("DN not available.");
    }

    public Object clone() throws CloneNotSupportedException {
        // Throws RuntimeException, not the declared CloneNotSupportedException, so a caller
        // catching only the latter will not catch it. GroupInfo overrides it with its copy
        // constructor.
        throw new RuntimeException("clone is not supported.");
    }
}
