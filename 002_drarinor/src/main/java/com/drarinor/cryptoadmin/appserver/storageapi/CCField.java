/*
 * Describes the columns and directory attributes that the storage layer works with, and keeps a
 * catalogue of predefined descriptors that can be looked up by name. Each CCField records a name,
 * a Java type code, a java.sql.Types constant, a declared size, a three-valued nullability byte,
 * primary, read-only and multi-valued flags, and a context that says whether the field applies to
 * SQL, LDAP or both. The SQL text comes from getSQLTypeString, getExtendedSize and
 * getSQLDefinition working together, giving column clauses such as "ccPassword CHAR(40) NOT NULL"
 * once the caller supplies the type text. Instances are not changed after construction except by a
 * private rename used during static setup, so variants are built by copy methods that call the
 * full constructor again with one attribute replaced. Static initialisation runs in text order: it
 * builds every constant, renames the read-only copies, then fills the name table that getField
 * reads.
 */
package com.drarinor.cryptoadmin.appserver.storageapi;

import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
import com.drarinor.utilities.CCUniqueMsgId;

import java.io.Serializable;
import java.sql.Types;
import java.util.Hashtable;

/**
 * Describes one column or attribute. Instance state is only Strings and primitives, which keeps
 * the Serializable contract simple. The public static constants are shared objects, so code that
 * needs a different flag should take a copy through getPrimary, getReadOnly, getNullable and the
 * like rather than alter a constant.
 */
public class CCField implements Serializable {

    /**
     * Column or attribute name. It is also the key under which the static table registers the
     * field. It is the only attribute that changes after construction, and only through the
     * private setName.
     */
    private String m_strName;
    /**
     * Free-text description. It is stored, returned and carried into copies, but no SQL-building
     * method here reads it.
     */
    private String m_strDescription;
    /**
     * Display label. The constructor falls back to the name when given null, so this stays
     * non-null whenever the name is non-null.
     */
    private String m_strDisplayName;
    /**
     * One of the TYPE_ codes. Only getExtendedSize inspects it, testing the SUBTYPE_BINARY bit to
     * decide whether the declared size is doubled.
     */
    private int m_nJavaType;
    /**
     * A java.sql.Types constant. getSQLTypeString turns it into a keyword and throws for anything
     * outside its seven cases, so it, not the Java type code, decides the printed SQL type.
     */
    private int m_nSQLType;
    /**
     * Declared length. Zero means no length, and getSQLDefinition then omits the parenthesised
     * size. Binary types report twice this value through getExtendedSize.
     */
    private int m_nSize;
    /**
     * Holds SQLandLDAP, SQLOnly or LDAPOnly. getSQLDefinition returns an empty string for
     * LDAPOnly, so such a field never yields a SQL column clause.
     */
    private int m_nContext;
    /**
     * Three-valued byte: 0 means nullable, 1 means not null, and -1 is a variant that both
     * mayBeNull and isNotNull treat like 1.
     */
    private byte m_byNullable;
    /**
     * The primary, read-only and multi-valued flags are only stored and reported here. Each copy
     * method below replaces one of them or carries it over unchanged.
     */
    private boolean m_bPrimary;
    private boolean m_bReadOnly;
    private boolean m_bMultiValued;

    /**
     * The nullable byte values. mayBeNull compares against Nullable alone, so both NotNull and -1
     * lead to a trailing NOT NULL in getSQLDefinition.
     */
    public static final byte NotNull = 1;
    public static final byte Nullable = 0;
    /**
     * Tested on its own only by isOracleFix. For example, sm_fOrgName holds -1, so mayBeNull is
     * false, isNotNull is true and its clause still ends in NOT NULL.
     */
    public static final byte OracleFix = -1;

    /**
     * Named values for the primary flag. Every constructor with fewer than nine arguments passes
     * NotPrimary.
     */
    public static final boolean NotPrimary = false;
    public static final boolean Primary = true;

    /**
     * Named values for the read-only flag. Constructors without a readonly parameter pass
     * ReadWrite.
     */
    public static final boolean ReadWrite = false;
    public static final boolean ReadOnly = true;

    /**
     * Named values for the multi-valued flag. Every constructor except the eleven-argument one
     * passes false, that is SingleValued.
     */
    public static final boolean SingleValued = false;
    public static final boolean MultiValued = true;

    /**
     * Context codes stored in m_nContext. Constructors without a context parameter pass
     * SQLandLDAP, which is 0, so fields are usable in both stores unless built otherwise.
     */
    public static final int SQLandLDAP = 0;
    public static final int SQLOnly = 1;
    public static final int LDAPOnly = 2;

    // Binary Java types carry the SUBTYPE_BINARY flag
    public static final int SUBTYPE_BINARY = 0x0100;
    /**
     * Java type codes. The low bits 0 to 14 are distinct. The codes ORed with SUBTYPE_BINARY
     * (0x0100, i.e. 256) are the only ones whose SQL length is doubled. TYPE_BYTE_ARRAY is
     * therefore 260 and TYPE_INTEGERS is 266, and a new binary code needs the same OR to get the
     * doubled length.
     */
    public static final int TYPE_INT = 0;
    public static final int TYPE_LONG = 1;
    public static final int TYPE_SHORT = 2;
    public static final int TYPE_STRING = 3;
    public static final int TYPE_BYTE_ARRAY = 4 | SUBTYPE_BINARY;
    /**
     * Not ORed with the binary flag, so int-array fields such as sm_fAppLicenseNos keep their
     * declared size in SQL definitions.
     */
    public static final int TYPE_INT_ARRAY = 5;
    public static final int TYPE_CCCHALLENGE = 6 | SUBTYPE_BINARY;
    public static final int TYPE_CCDATE = 7;
    public static final int TYPE_CCTIMESTAMP = 8;
    public static final int TYPE_TOKENOPTIONS = 9 | SUBTYPE_BINARY;
    public static final int TYPE_INTEGERS = 10 | SUBTYPE_BINARY;

    /**
     * The codes from 11 on carry no binary flag, so none of them is doubled by getExtendedSize.
     */
    public static final int TYPE_STRINGS = 11;
    public static final int TYPE_CCDATES = 12;
    public static final int TYPE_DATE = 13;
    public static final int TYPE_TIMESTAMP = 14;

    /**
     * Size constants shared by the field definitions below. PINSize and PasswordSize are derived
     * from HashSize, giving 20 + 12 = 32 and 20 + 4 = 24.
     */
    public static final int HashSize = 20;
    public static final int NameSize = 64;
    public static final int GroupSize = 254;
    public static final int EMailSize = 64;
    public static final int PhoneNoSize = 64;
    public static final int DateSize = 64;
    public static final int PINSize = HashSize + 12;
    public static final int PasswordSize = HashSize + 4;
    /**
     * MaxByteSize and MaxKeySize are both 127. A binary field declared with either gets an
     * extended size of 254, which equals MaxStringSize.
     */
    public static final int MaxByteSize = 127;
    public static final int MaxStringSize = 254;
    public static final int MaxKeySize = 127;
    public static final int LargeStringSize = 1024;
    public static final int LargeByteSize = 1024;
    /**
     * MsgStringSize and PropStringSize size the LONGVARCHAR fields sm_fMessage and sm_fProperties.
     * Both are printed unchanged because those fields are strings, not binary.
     */
    public static final int MsgStringSize = 8000;
    public static final int PropStringSize = 10000;

    /**
     * Shortest form: size 0, read-write, not null, not primary, both contexts, single valued.
     * Because the size is 0, getSQLDefinition never prints a length for such a field, even when
     * asked to.
     */
    public CCField(String name, String desc, String dispName, int type, int stype) {
        this(name, desc, dispName, type, stype, 0, ReadWrite, NotNull, NotPrimary, SQLandLDAP, false);
    }

    /**
     * Same defaults as the shortest form, except that the caller sets the read-only flag; the size
     * stays 0.
     */
    public CCField(String name, String desc, String dispName, int type, int stype, boolean readonly) {
        this(name, desc, dispName, type, stype, 0, readonly, NotNull, NotPrimary, SQLandLDAP, false);
    }

    /**
     * Lets the caller pick the nullable byte while the size stays 0. A field built with Nullable
     * therefore prints as just its name and type.
     */
    public CCField(String name, String desc, String dispName, int type, int stype, boolean readonly, byte nullable) {
        this(name, desc, dispName, type, stype, 0, readonly, nullable, NotPrimary, SQLandLDAP, false);
    }

    /**
     * Sets a length and keeps every other default of the shortest form, so the field prints, for
     * example, "ccTokenName VARCHAR(64) NOT NULL".
     */
    public CCField(String name, String desc, String dispName, int type, int stype, int size) {
        this(name, desc, dispName, type, stype, size, ReadWrite, NotNull, NotPrimary, SQLandLDAP, false);
    }

    /**
     * Length plus read-only flag. Nullability stays NotNull and the field stays not primary.
     */
    public CCField(String name, String desc, String dispName, int type, int stype, int size, boolean readonly) {
        this(name, desc, dispName, type, stype, size, readonly, NotNull, NotPrimary, SQLandLDAP, false);
    }

    /**
     * Length, read-only flag and nullable byte. The predefined fields that need 0 or -1
     * nullability together with a length are built through this form.
     */
    public CCField(String name, String desc, String dispName, int type, int stype, int size, boolean readonly, byte nullable) {
        this(name, desc, dispName, type, stype, size, readonly, nullable, NotPrimary, SQLandLDAP, false);
    }

    /**
     * Adds the primary flag. Context and multi-valued keep their defaults of SQLandLDAP and
     * SingleValued.
     */
    public CCField(String name, String desc, String dispName, int type, int stype, int size, boolean readonly, byte nullable, boolean primary) {
        this(name, desc, dispName, type, stype, size, readonly, nullable, primary, SQLandLDAP, false);
    }

    /**
     * Full constructor. Every other constructor and every copy method funnels into it, so every
     * new instance, copies included, ends with the CCDisplayNames call below.
     */
    public CCField(String name, String desc, String dispName, int type, int stype, int size, boolean readonly, byte nullable, boolean primary, int context, boolean multivalued) {
        m_strName = name;
        m_strDescription = desc;
        // A null display name falls back to the field name. For example, a field named "x" built
        // with a null display name reports "x" from getDisplayName.
        m_strDisplayName = dispName == null ? name : dispName;
        m_nJavaType = type;
        m_nSQLType = stype;
        m_nSize = size;

        m_byNullable = nullable;
        m_bPrimary = primary;
        m_bReadOnly = readonly;
        m_nContext = context;
        m_bMultiValued = multivalued;

        // Receives dispName exactly as passed, not the fallback above, so a null display name
        // reaches CCDisplayNames as null. Copy methods pass the current name and display name
        // again, so each copy repeats this call under the name the copy has at that moment.
        CCDisplayNames.setDisplayName(name, dispName);
    }

    public String getName() {
        return m_strName;
    }

    public String getDescription() {
        return m_strDescription;
    }

    /**
     * Non-null whenever a non-null name was given, because the constructor falls back to the name.
     */
    public String getDisplayName() {
        return m_strDisplayName;
    }

    public int getJavaType() {
        return m_nJavaType;
    }

    public int getSQLType() {
        return m_nSQLType;
    }

    /**
     * Declared size before doubling. getSQLDefinition checks this value to decide whether to print
     * a length, but prints getExtendedSize.
     */
    public int getSize() {
        return m_nSize;
    }
    
    /**
     * Returns the raw byte, so copy methods carry the exact value, including -1, into the new
     * instance instead of collapsing it to a boolean.
     */
    public byte nullable() {
        return m_byNullable;
    }
    
    /**
     * True only for 0. A field holding -1 reports false, which is why its clause gets NOT NULL.
     */
    public boolean mayBeNull() {
        return (m_byNullable == Nullable);
    }
    
    /**
     * Complement of mayBeNull, so it is true for both 1 and -1.
     */
    public boolean isNotNull() {
        return (m_byNullable != Nullable);
    }

    /**
     * The only test that tells -1 apart from an ordinary not-null field, since isNotNull is true
     * for both.
     */
    public boolean isOracleFix() {
        return (m_byNullable == OracleFix);
    }

    public boolean isPrimary() {
        return m_bPrimary;
    }

    public boolean isNotPrimary() {
        return !isPrimary();
    }

    /**
     * Stored flag. Nothing in this class acts on it; getReadOnly and getReadWrite build copies
     * with it set either way.
     */
    public boolean isReadOnly() {
        return m_bReadOnly;
    }

    public boolean isReadWrite() {
        return !isReadOnly();
    }

    /**
     * Among the predefined constants, true only for sm_fAccessDates, sm_fOrganizations and
     * sm_fPermissionsSet, the three built with MultiValued through the eleven-argument
     * constructor.
     */
    public boolean isMultiValued() {
        return m_bMultiValued;
    }

    public boolean isSingleValued() {
        return !isMultiValued();
    }

    /**
     * The context predicates compare the stored int exactly. A value outside 0 to 2, which the
     * full constructor accepts, makes all three return false.
     */
    public boolean isSQLandLDAP() {
        return (m_nContext == SQLandLDAP);
    }

    /**
     * sm_fAccessDate is the only predefined field built as SQL-only.
     */
    public boolean isSQLOnly() {
        return (m_nContext == SQLOnly);
    }

    /**
     * Among the constants, sm_fCN, sm_fAccessDates, sm_fOrganizations and sm_fPermissionsSet are
     * LDAP-only, and these four produce an empty getSQLDefinition.
     */
    public boolean isLDAPOnly() {
        return (m_nContext == LDAPOnly);
    }

    /**
     * Raw context code. Every copy method passes it through, so a copy keeps its SQL or LDAP
     * scope.
     */
    public int getContext() {
        return m_nContext;
    }

    /**
     * Private rename used only by the static blocks that give read-only copies their own names. It
     * changes m_strName alone, so a renamed copy keeps the original description and display name.
     */
    private void setName(String strName) {
        m_strName = strName;
    }

    /**
     * Each copy method rebuilds through the full constructor, replacing one attribute and reading
     * the rest back through the getters. The receiver is never modified, and each call returns a
     * new object.
     */
    public CCField getPrimary() {
        return new CCField(getName(), getDescription(),
            getDisplayName(), getJavaType(), getSQLType(), getSize(),
            isReadOnly(), nullable(), Primary, getContext(),
            isMultiValued());
    }

    /**
     * Same as getPrimary but forces NotPrimary; all other attributes, the nullable byte included,
     * are carried over.
     */
    public CCField getNonPrimary() {
        return new CCField(getName(), getDescription(),
            getDisplayName(), getJavaType(), getSQLType(), getSize(),
            isReadOnly(), nullable(), NotPrimary, getContext(),
            isMultiValued());
    }

    /**
     * Used for the static fields ending in RO. The copy keeps the original name until the static
     * block right after its declaration renames it.
     */
    public CCField getReadOnly() {
        return new CCField(getName(), getDescription(),
            getDisplayName(), getJavaType(), getSQLType(), getSize(),
            ReadOnly, nullable(), isPrimary(), getContext(),
            isMultiValued());
    }

    /**
     * Forces ReadWrite and keeps nullability, primary flag, context and multi-valued flag as they
     * are.
     */
    public CCField getReadWrite() {
        return new CCField(getName(), getDescription(),
            getDisplayName(), getJavaType(), getSQLType(), getSize(),
            ReadWrite, nullable(), isPrimary(), getContext(),
            isMultiValued());
    }
    
    /**
     * Sets the nullable byte to 0, so getSQLDefinition on the copy omits NOT NULL.
     */
    public CCField getNullable() {
        return new CCField(getName(), getDescription(),
            getDisplayName(), getJavaType(), getSQLType(), getSize(),
            isReadOnly(), Nullable, isPrimary(), getContext(),
            isMultiValued());
    }

    /**
     * Sets the nullable byte to -1. mayBeNull becomes false, so the copy's clause still ends in
     * NOT NULL. No copy method here sets the byte back to NotNull (1).
     */
    public CCField getOracleFix() {
        return new CCField(getName(), getDescription(),
            getDisplayName(), getJavaType(), getSQLType(), getSize(),
            isReadOnly(), OracleFix, isPrimary(), getContext(),
            isMultiValued());
    }

    /**
     * Maps the stored java.sql.Types constant to its keyword. The Java type code plays no part, so
     * sm_fCookieSession, whose Java code is TYPE_LONG, still yields "INTEGER".
     */
    public String getSQLTypeString() throws CCStorageException {
        switch (getSQLType()) {
        case Types.BIGINT:
            return "BIGINT";
        case Types.CHAR:
            return "CHAR";
        case Types.INTEGER:
            return "INTEGER";
        case Types.SMALLINT:
            return "SMALLINT";
        case Types.VARCHAR:
            return "VARCHAR";
        case Types.LONGVARCHAR:
            return "LONGVARCHAR";
        case Types.TIMESTAMP:
            return "TIMESTAMP";
        }
        // Reached for any SQL type not listed above, for example Types.DATE; the message carries
        // that number and the field name. It uses umiInvalidFieldType, which is initialised last
        // in the class, so this method must not be called from any static initialiser that comes
        // before it.
        throw new CCStorageException(umiInvalidFieldType,
            "Invalid type " + getSQLType() + " in field '" + getName() + "'.");
    }

    /**
     * Worked example: sm_fEncryptedKey is TYPE_BYTE_ARRAY (260) with size 127. Since 260 & 256 is
     * nonzero, the result is 254. sm_fTokenName is TYPE_STRING (3), so it keeps 64.
     */
    public int getExtendedSize() {
        int nSize = getSize();
        // binary types take twice the declared size
        if ((getJavaType() & SUBTYPE_BINARY) != 0) {
            // The largest binary size declared among the constants is 1024 (sm_fHashCode), which
            // becomes 2048, far from int overflow.
            nSize = 2 * nSize;
        }
        return nSize;
    }

    /**
     * Builds one column clause from the name, the type text supplied by the caller, an optional
     * length from getExtendedSize, and NOT NULL unless mayBeNull. The type text is used verbatim.
     * For example, sm_fPassword with "CHAR" and true gives "ccPassword CHAR(40) NOT NULL", and
     * with false gives "ccPassword CHAR NOT NULL".
     */
    public String getSQLDefinition(String type, boolean bWithSize) throws CCStorageException {
        // LDAP-only fields return an empty string, not null, before any buffer is built. For
        // example, sm_fCN yields "" whatever type text is given.
        if (isLDAPOnly()) return "";
        StringBuffer sb = new StringBuffer(50);
        sb.append(getName()).append(" ").append(type);
        // A length is added only when requested and the declared size is positive. The check uses
        // getSize, while the printed number is the extended size. sm_fTokenType, with size 0,
        // gives "ccTokenType SMALLINT NOT NULL" either way.
        if (bWithSize && getSize() > 0) {
            sb.append("(").append(getExtendedSize()).append(")");
        }
        // Nullable bytes 1 and -1 both reach this branch; only 0 skips it. For example,
        // sm_fReplyTo gives "ccReplyTo VARCHAR(64)".
        if (! mayBeNull()) {
            sb.append(" NOT NULL");
        }
        return sb.toString();
    }
    
    /** Summary of all SQL and LDAP attributes
     */

    // Short common name, for display purposes
    public static final CCField sm_fCN = new CCField("cn", "Common Name", "Common Name", TYPE_STRING, Types.VARCHAR, CCField.MaxStringSize, ReadWrite, NotNull, NotPrimary, LDAPOnly, SingleValued);
    /**
     * Built through the six-argument constructor with length 64 from NameSize, read-write and not
     * null. With "VARCHAR" and sizes on, the clause is "ccTokenName VARCHAR(64) NOT NULL".
     */
    public static final CCField sm_fTokenName = new CCField("ccTokenName", "Token Name", "Token Name", TYPE_STRING, Types.VARCHAR, CCField.NameSize);
    /**
     * Gets nullable byte -1 through the eight-argument constructor. Its read-only copy,
     * sm_fOrgNameRO further down, keeps the -1 and the length of 32.
     */
    public static final CCField sm_fOrgName  = new CCField("ccOrgName", "Organization Name", "Organization Name", TYPE_STRING, Types.VARCHAR, 32, ReadWrite, OracleFix);
    public static final CCField sm_fOwnerName = new CCField("ccOwnerName", "Owner Name", "Owner Name", TYPE_STRING, Types.VARCHAR, CCField.MaxStringSize);
    /**
     * Entered into the name table only by the last put of the static block, under "ccOwnerId".
     */
    public static final CCField sm_fOwnerId  = new CCField("ccOwnerId", "Owner Id", "Owner Id", TYPE_STRING, Types.VARCHAR, CCField.MaxStringSize);
    public static final CCField sm_fRole  = new CCField("ccRole", "Container Role", "Container Role", TYPE_STRING, Types.VARCHAR, 64, ReadWrite, OracleFix);
    public static final CCField sm_fDisplayID = new CCField("ccDisplayID", "Short display ID", "Display ID", TYPE_STRING, Types.VARCHAR, 64, ReadWrite, OracleFix);
    public static final CCField sm_fSerialNumber = new CCField("ccSerialNumber", "Token Serial Number", "Serial Number", TYPE_STRING, Types.VARCHAR, 12);
    /**
     * TYPE_TOKENOPTIONS carries the binary flag, so the declared 8 is printed as 16.
     */
    public static final CCField sm_fOptions = new CCField("ccOptions", "Token Options", "Options", TYPE_TOKENOPTIONS, Types.VARCHAR, 8);
    /**
     * Size 0 from the shortest constructor, so no length is printed: "ccTokenType SMALLINT NOT
     * NULL".
     */
    public static final CCField sm_fTokenType = new CCField("ccTokenType", "Token Type", "Token Type", TYPE_SHORT, Types.SMALLINT);
    public static final CCField sm_fPageType = new CCField("ccPageType", "Page Type", "Page Type", TYPE_SHORT, Types.SMALLINT);
    public static final CCField sm_fDeptTokenType = new CCField("ccDeptTokenType", "Department Token Type record Id", "Department Token Type record Id", TYPE_INT, Types.INTEGER, NotPrimary);
    public static final CCField sm_fVersion = new CCField("ccVersion", "Token Version", "Token Version", TYPE_SHORT, Types.SMALLINT);
    /**
     * Binary and read-only. The 127 from MaxKeySize prints as 254, and isReadOnly is true.
     */
    public static final CCField sm_fEncryptedKey  = new CCField("ccEncryptedKey", "Encrypted Key", "Encrypted Key",TYPE_BYTE_ARRAY, Types.VARCHAR, CCField.MaxKeySize, ReadOnly);
    /**
     * The challenge type carries the binary flag, so the declared 32 is printed as 64.
     */
    public static final CCField sm_fChallenge  = new CCField("ccChallenge", "Challenge", "Challenge", TYPE_CCCHALLENGE, Types.VARCHAR, 32);
    public static final CCField sm_fAuxParameter  = new CCField("ccAuxParameter", "Auxiliary parameter", "Aux Parameter", TYPE_BYTE_ARRAY, Types.VARCHAR, 32);
    /**
     * Binary type sized by HashSize, so the declared 20 becomes an extended size of 40.
     */
    public static final CCField sm_fSourceSrvr = new CCField("ccSourceSrvr", "Source Server", "Source Server", TYPE_BYTE_ARRAY, Types.VARCHAR, CCField.HashSize);
    public static final CCField sm_fInitialPINLength = new CCField("ccInitialPINLength", "Initial PIN Length", "Initial PIN Length", TYPE_INT, Types.INTEGER);
    public static final CCField sm_fLicenseNo = new CCField("ccLicenseNo", "License Number", "License No", TYPE_INT, Types.INTEGER);
    public static final CCField sm_fLicenseType = new CCField("ccLicenseType", "License Type", "License Type", TYPE_INT, Types.INTEGER);
    public static final CCField sm_fBackScan = new CCField("ccBackScan", "Max. backward scan", "Back Scan", TYPE_SHORT, Types.SMALLINT);
    /**
     * Uses the six-argument boolean form: read-only with size 0, so its clause has no length.
     */
    public static final CCField sm_fAuthCount = new CCField("ccAuthCount", "Internal use", "Auth Count", TYPE_SHORT, Types.SMALLINT, ReadOnly);
    /**
     * PINSize is 32. As a string type it is printed as VARCHAR(32), without doubling.
     */
    public static final CCField sm_fInitialPIN  = new CCField("ccInitialPIN", "Initial PIN", "Initial PIN", TYPE_STRING, Types.VARCHAR, CCField.PINSize);
    public static final CCField sm_fCurrentPIN  = new CCField("ccCurrentPIN", "Current PIN", "Current PIN", TYPE_STRING, Types.VARCHAR, CCField.PINSize);
    public static final CCField sm_fNextPIN  = new CCField("ccNextPIN", "Next PIN", "Next PIN", TYPE_STRING, Types.VARCHAR, CCField.PINSize, NotPrimary, OracleFix);
    /**
     * TYPE_CCDATE values sit in a VARCHAR of 64. Code 7 has no binary flag, so the length stays
     * 64.
     */
    public static final CCField sm_fPINChangeDate = new CCField("ccPINChangeDate", "PIN change date", "PIN Change Date", TYPE_CCDATE, Types.VARCHAR, 64);
    public static final CCField sm_fPINPeriod    = new CCField("ccPINPeriod", "PIN change interval", "PIN Change Period", TYPE_SHORT, Types.SMALLINT);
    public static final CCField sm_fState  = new CCField("ccState", "State", "State", TYPE_SHORT, Types.SMALLINT);
    public static final CCField sm_fNextState  = new CCField("ccNextState", "Next token state", "Next State", TYPE_SHORT, Types.SMALLINT);
    public static final CCField sm_fStateChangeDate = new CCField("ccStateChangeDate", "Date to force token state change", "State Change Date", TYPE_CCDATE, Types.VARCHAR, 64);
    public static final CCField sm_fPropertiesFlags = new CCField("ccPropertiesFlags", "Token Properties Flags", "Properties Flags", TYPE_INT, Types.INTEGER);
    public static final CCField sm_fServerPropertiesFlags = new CCField("ccServerPropertiesFlags", "Server Properties Flags", "Server Properties Flags", TYPE_INT, Types.INTEGER);
    public static final CCField sm_fUsageFlags = new CCField("ccUsageFlags", "Token Usage Flags", "Usage Flags", TYPE_INT, Types.INTEGER);
    public static final CCField sm_fOperationalFlags = new CCField("ccOperationalFlags", "Token Operational Flags", "Operational Flags", TYPE_INT, Types.INTEGER);
    public static final CCField sm_fCommMethod = new CCField("ccCommMethod", "Communication method", "Communication Method", TYPE_INT, Types.INTEGER);
    public static final CCField sm_fWeeklySchedule = new CCField("ccWeeklySchedule", "Code for weekly access schedule", "Weekly Schedule", TYPE_SHORT, Types.SMALLINT);
    public static final CCField sm_fAnnualSchedule = new CCField("ccAnnualSchedule", "Code for annual access schedule", "Annual Schedule", TYPE_SHORT, Types.SMALLINT);
    /**
     * Binary with MaxByteSize 127, printed as 254. Its nullable byte is -1, so the clause ends in
     * NOT NULL.
     */
    public static final CCField sm_fSimplePassword = new CCField("ccSimplePassword", "Simple static password", "Simple Password Hash", TYPE_BYTE_ARRAY, Types.VARCHAR, CCField.MaxByteSize, NotPrimary, OracleFix);
    public static final CCField sm_fSimplePswdExpiryDate = new CCField("ccSimplePswdExpiryDate", "Simple password expiry date", "Simple Password Expiry Date", TYPE_CCDATE, Types.VARCHAR, 64, NotPrimary);
    /**
     * TYPE_INT_ARRAY is not binary, so GroupSize 254 is printed unchanged.
     */
    public static final CCField sm_fAppLicenseNos   = new CCField("ccAppLicenseNos", "Application license numbers", "App. License Nos.", TYPE_INT_ARRAY, Types.VARCHAR, CCField.GroupSize, ReadOnly);
    public static final CCField sm_fCreatedBy = new CCField("ccCreatedBy", "Operator who created token", "Created By", TYPE_STRING, Types.VARCHAR, 64, ReadOnly, OracleFix);
    public static final CCField sm_fCreatedDate = new CCField("ccCreatedDate", "Token creation date", "Created Date", TYPE_CCDATE, Types.VARCHAR, 64, ReadOnly);
    public static final CCField sm_fInitializedBy = new CCField("ccInitializedBy", "Last operator to initialize token", "Initialized By", TYPE_STRING, Types.VARCHAR, 64, ReadOnly, OracleFix);
    public static final CCField sm_fInitializedDate = new CCField("ccInitializedDate", "Last token initialization date", "Initialized Date", TYPE_CCDATE, Types.VARCHAR, 64, ReadOnly);
    public static final CCField sm_fModifiedBy = new CCField("ccModifiedBy", "Last operator to modify token", "Modified By", TYPE_STRING, Types.VARCHAR, 64, ReadOnly, OracleFix);
    public static final CCField sm_fModifiedDate  = new CCField("ccModifiedDate", "Last token modification date", "Modified Date", TYPE_CCDATE, Types.VARCHAR, 64, ReadOnly);
    public static final CCField sm_fLastAccessDate  = new CCField("ccLastAccessDate", "Date of last token access", "Last Access Date", TYPE_STRING, Types.VARCHAR, CCField.DateSize, ReadOnly);
    public static final CCField sm_fStatsClearedDate = new CCField("ccStatsClearedDate", "Date of last stats reset", "Stats Cleared Date", TYPE_CCDATE, Types.VARCHAR, 64, ReadOnly);
    public static final CCField sm_fStaticPasswdStartDate  = new CCField("ccStaticPasswdStartDate", "Activation date", "Start Date", TYPE_CCDATE, Types.VARCHAR, 64);
    public static final CCField sm_fStaticPasswdEndDate  = new CCField("ccStaticPasswdEndDate", "Expiry date", "Expiry Date", TYPE_CCDATE, Types.VARCHAR, 64);
    /**
     * The start and expiry dates also get read-only copies further down, entered in the table
     * under the names with RO appended.
     */
    public static final CCField sm_fStartDate  = new CCField("ccStartDate", "Activation date", "Start Date", TYPE_CCDATE, Types.VARCHAR, 64);
    public static final CCField sm_fExpiryDate = new CCField("ccExpiryDate", "Expiry date", "Expiry Date", TYPE_CCDATE, Types.VARCHAR, 64);
    public static final CCField sm_fPeriodStartDate = new CCField("ccPeriodStartDate", "Period start date", "Period Start Date", TYPE_CCDATE, Types.VARCHAR, 64);
    public static final CCField sm_fPeriodEndDate = new CCField("ccPeriodEndDate", "Period end date", "Period End Date", TYPE_CCDATE, Types.VARCHAR, 64);
    public static final CCField sm_fPeriodStartOperator = new CCField("ccPeriodStartOperator", "Period start operator", "Period Start Operator", TYPE_STRING, Types.VARCHAR, 64, NotPrimary, OracleFix);
    public static final CCField sm_fPeriodEndOperator = new CCField("ccPeriodEndOperator", "Period end operator", "Period End Operator", TYPE_STRING, Types.VARCHAR, 64, NotPrimary, OracleFix);
    public static final CCField sm_fPeriodStartReason = new CCField("ccPeriodStartReason", "Period start reason", "Period Start Reason", TYPE_STRING, Types.VARCHAR, CCField.MaxStringSize, NotPrimary, OracleFix);
    public static final CCField sm_fPeriodEndReason = new CCField("ccPeriodEndReason", "Period end reason", "Period End Reason", TYPE_STRING, Types.VARCHAR, CCField.MaxStringSize, NotPrimary, OracleFix);
    public static final CCField sm_fLastChallengeDate = new CCField("ccLastChallengeDate", "Date last challenge issued", "Last Challenge", TYPE_CCDATE, Types.VARCHAR, 64, ReadOnly);
    public static final CCField sm_fLastAuthAttemptDate = new CCField("ccLastAuthAttemptDate", "Date of last authentication attempt", "Last Authenntication", TYPE_CCDATE, Types.VARCHAR, 64, ReadOnly);
    public static final CCField sm_fLastSignatureDate = new CCField("ccLastSignatureDate", "Date last signature issued", "Last Signature Issued", TYPE_CCDATE, Types.VARCHAR, 64, ReadOnly);
    public static final CCField sm_fLastVerificationDate = new CCField("ccLastVerificationDate", "Date of last signature verification attempt", "Last Verification", TYPE_CCDATE, Types.VARCHAR, 64, ReadOnly);
    public static final CCField sm_fChallengesIssued  = new CCField("ccChallengesIssued", "Number of challenges issued", "Challenges Issued", TYPE_INT, Types.INTEGER, ReadOnly);
    public static final CCField sm_fDisconnectedAuths = new CCField("ccDisconnectedAuths", "Number of disconnected authentications", "Disconnected Authentications", TYPE_INT, Types.INTEGER);
    public static final CCField sm_fAuthAttempts      = new CCField("ccAuthAttempts", "Number of authentication attempts", "Authentication Attempts", TYPE_INT, Types.INTEGER, ReadOnly);
    public static final CCField sm_fSignaturesIssued  = new CCField("ccSignaturesIssued", "Number of signatures issued", "Signatures Issued", TYPE_INT, Types.INTEGER, ReadOnly);
    public static final CCField sm_fVerifications     = new CCField("ccVerifications", "Number of signature verifications", "Signature Verifications", TYPE_INT, Types.INTEGER, ReadOnly);
    public static final CCField sm_fSuccessfulResponses = new CCField("ccSuccessfulResponses", "Number of successful responses", "Successful Responses", TYPE_INT, Types.INTEGER, ReadOnly);
    public static final CCField sm_fBadPINs           = new CCField("ccBadPINs", "Number of consecutive bad PIN attempts", "Bad PINs", TYPE_INT, Types.INTEGER);
    public static final CCField sm_fFailedResponses   = new CCField("ccFailedResponses", "Number of failed responses", "Failed Responses", TYPE_INT, Types.INTEGER, ReadOnly);
    public static final CCField sm_fConsecutiveFailures = new CCField("ccConsecutiveFailures", "Number of consecutive failures", "Consecutive Failures", TYPE_INT, Types.INTEGER, ReadOnly);
    public static final CCField sm_fTodaysChallenges  = new CCField("ccTodaysChallenges", "Number of challenges issued today", "Todays Challenges", TYPE_INT, Types.INTEGER, ReadOnly);
    public static final CCField sm_fTodaysAuthAttempts = new CCField("ccTodaysAuthAttempts", "Number of authentication attempts today", "Todays Authorization Attempts", TYPE_INT, Types.INTEGER, ReadOnly);
    public static final CCField sm_fTodaysSignatures  = new CCField("ccTodaysSignatures", "Number of signatures issued today", "Todays Signatures", TYPE_INT, Types.INTEGER, ReadOnly);
    public static final CCField sm_fTodaysVerifications = new CCField("ccTodaysVerifications", "Number of signature verifications today", "Todays Verifications", TYPE_INT, Types.INTEGER, ReadOnly);
    public static final CCField sm_fControl = new CCField("ccControl", "Control", "Control", TYPE_STRING, Types.VARCHAR, 40);
    // Tokens
    public static final CCField sm_fTemplateName = new CCField("ccTemplateName", "Template Name", "Template Name", TYPE_STRING, Types.VARCHAR, 64);
    /**
     * The explicit 0 matches the default of the shorter constructor, so no length is printed.
     */
    public static final CCField sm_fRandomPIN = new CCField("ccRandomPIN", "Random PIN", "Random PIN", TYPE_INT, Types.INTEGER, 0);
    public static final CCField sm_fTokenTypes = new CCField("ccTokenTypes", "Token Types", "Token Types", TYPE_BYTE_ARRAY, Types.VARCHAR, 40);
    // Groups
    public static final CCField sm_fGroupId = new CCField("ccGroupId", "Group Id", "Group Id", TYPE_INT,Types.INTEGER, 0);
    public static final CCField sm_fRelativeName = new CCField("ccRelativeName", "Relative group name", "Relative Name", TYPE_STRING, Types.VARCHAR, 64, ReadWrite, OracleFix);
    public static final CCField sm_fParentId  = new CCField("ccParentId", "Parent group Id", "Parent Id", TYPE_INT, Types.INTEGER);
    public static final CCField sm_fParentName = new CCField("ccParentName", "Parent group name", "Parent Group Name", TYPE_STRING, Types.VARCHAR, CCField.GroupSize, NotPrimary, OracleFix);
    public static final CCField sm_fGroupType  = new CCField("ccGroupType", "Group type", "Group Type", TYPE_INT, Types.INTEGER);
    // Users
    public static final CCField sm_fUserName = new CCField("ccUserName", "User name", "User Name", TYPE_STRING, Types.VARCHAR, CCField.NameSize);
    public static final CCField sm_fUserRole = new CCField("ccUserRole", "User Role", "User Role", TYPE_STRING, Types.VARCHAR, 64, NotPrimary, OracleFix);
    public static final CCField sm_fFirstName = new CCField("ccFirstName", "First name", "First Name", TYPE_STRING, Types.VARCHAR, 32, NotPrimary, OracleFix);
    public static final CCField sm_fLastName = new CCField("ccLastName", "Last name", "Last Name", TYPE_STRING, Types.VARCHAR, 32, NotPrimary, OracleFix);
    // Containers
    public static final CCField sm_fGroupName = new CCField("ccGroupName", "Group name", "Group Name", TYPE_STRING, Types.VARCHAR, CCField.GroupSize, NotPrimary, OracleFix);
    public static final CCField sm_fEMail = new CCField("ccEMail", "EMail address", "EMail Address", TYPE_STRING, Types.VARCHAR, CCField.EMailSize, NotPrimary, OracleFix);
    public static final CCField sm_fPhoneNo = new CCField("ccPhoneNo", "Phone number", "Phone Number", TYPE_STRING, Types.VARCHAR, CCField.PhoneNoSize, NotPrimary, OracleFix);
    public static final CCField sm_fCellNo = new CCField("ccCellNo", "Cell number", "Cell Number", TYPE_STRING, Types.VARCHAR, CCField.PhoneNoSize, NotPrimary, OracleFix);
    public static final CCField sm_fSMSMode = new CCField("ccSMSMode", "SMS Mode", "SMS Mode", TYPE_SHORT, Types.SMALLINT);
    // Log entries
    public static final CCField sm_fTimeStamp = new CCField("ccCTimeStamp", "Time stamp", "Time Stamp", TYPE_CCTIMESTAMP, Types.CHAR, 17);
    public static final CCField sm_fUniqueId = new CCField("ccUniqueId", "Unique record Id", "Unique Id", TYPE_INT, Types.INTEGER, 0);
    public static final CCField sm_fLogClass = new CCField("ccLogClass", "Logger class", "Log Class", TYPE_STRING, Types.VARCHAR, 24);
    public static final CCField sm_fCategoryId = new CCField("ccCategoryId", "Category Id", "Category Id", TYPE_INT, Types.INTEGER);
    public static final CCField sm_fPriority = new CCField("ccPriority", "Priority", "Priority", TYPE_INT, Types.INTEGER);
    public static final CCField sm_fBeanType = new CCField("ccBeanType", "Bean type", "Bean Type", TYPE_STRING, Types.VARCHAR, 16);
    public static final CCField sm_fBeanClass = new CCField("ccBeanClass", "Bean class", "Bean Class", TYPE_STRING, Types.VARCHAR, 16);
    public static final CCField sm_fBeanName = new CCField("ccBeanName", "Bean name", "Bean Name", TYPE_STRING, Types.VARCHAR, 16);
    public static final CCField sm_fObjectName = new CCField("ccObjectName", "Object name", "Object Name", TYPE_STRING, Types.VARCHAR, 32);
    /**
     * Fixed-width CHAR of 11 holding a string type, so it prints as "ccMsgId CHAR(11) NOT NULL".
     */
    public static final CCField sm_fMsgId = new CCField("ccMsgId", "Message Id", "Message Id", TYPE_STRING, Types.CHAR, 11);
    public static final CCField sm_fLogMessage = new CCField("ccLogMessage", "Log Message", "Log Message", TYPE_STRING, Types.VARCHAR, CCField.MaxStringSize);
    /**
     * LONGVARCHAR with length 8000. getSQLTypeString gives "LONGVARCHAR", and the definition
     * prints 8000 when sizes are requested.
     */
    public static final CCField sm_fMessage = new CCField("ccMessage", "Message", "Message", TYPE_STRING, Types.LONGVARCHAR, CCField.MsgStringSize);
    public static final CCField sm_fRecordId = new CCField("ccRecordId", "Record Id", "Record Id", TYPE_SHORT, Types.SMALLINT);
    public static final CCField sm_fRecordName = new CCField("ccRecordName", "Record name", "Record Name", TYPE_STRING, Types.VARCHAR, 32);
    /**
     * Binary data in LONGVARCHAR: MaxStringSize - 2 = 252, doubled to 504 in the clause.
     */
    public static final CCField sm_fAccessData = new CCField("ccAccessData", "Access data", "Access Data", TYPE_BYTE_ARRAY, Types.LONGVARCHAR, CCField.MaxStringSize - 2);
    /**
     * SQL-only context, so getSQLDefinition produces a clause. isSQLOnly is true and isSQLandLDAP
     * is false.
     */
    public static final CCField sm_fAccessDate = new CCField("ccAccessDate", "Date", "Date", TYPE_CCDATE, Types.VARCHAR, 64, ReadWrite, NotNull, NotPrimary, SQLOnly, SingleValued);
    /**
     * LDAP-only and multi-valued. getSQLDefinition returns an empty string for it whatever type
     * text is given.
     */
    public static final CCField sm_fAccessDates = new CCField("ccAccessDates", "Dates", "Dates", TYPE_CCDATES, Types.VARCHAR, 64, CCField.ReadWrite, NotNull, CCField.NotPrimary, CCField.LDAPOnly, MultiValued);
    public static final CCField sm_fTimeZone = new CCField("ccTimeZone", "Time Zone", "Time Zone", TYPE_STRING, Types.VARCHAR, CCField.DateSize);
    // Permissions
    public static final CCField sm_fPermissionsName = new CCField("ccPermissionsName", "Permissions Name", "Permissions Name", TYPE_STRING, Types.VARCHAR, 64);
    public static final CCField sm_fPermissionsType = new CCField("ccPermissionsType", "Permissions Type", "Permissions Type", TYPE_SHORT, Types.SMALLINT);
    public static final CCField sm_fOperatorName = new CCField("ccOperatorName", "Operator name", "Operator Name", TYPE_STRING, Types.VARCHAR, 64);
    public static final CCField sm_fContainerName = new CCField("ccContainerName", "Container /group name", "Container Name", TYPE_STRING, Types.VARCHAR, CCField.GroupSize, NotPrimary, OracleFix);
    /**
     * Binary stored as CHAR: 127 doubles to 254, giving "ccPermissionsData CHAR(254) NOT NULL".
     * Its table key is the string given here, not the constant name.
     */
    public static final CCField sm_fPermissions = new CCField("ccPermissionsData", "Permissions", "Permissions", TYPE_BYTE_ARRAY, Types.CHAR, CCField.MaxByteSize);
    public static final CCField sm_fDescription = new CCField("ccDescription", "Description", "Description", TYPE_STRING, Types.VARCHAR, CCField.GroupSize, NotPrimary, OracleFix);
    public static final CCField sm_fLogonMode = new CCField("ccLogonMode", "Logon mode", "Logon Mode", TYPE_INT, Types.INTEGER);
    /**
     * Binary CHAR of HashSize, giving "ccPassword CHAR(40) NOT NULL" when sizes are printed.
     */
    public static final CCField sm_fPassword = new CCField("ccPassword", "Static password", "Password", TYPE_BYTE_ARRAY, Types.CHAR, CCField.HashSize);
    public static final CCField sm_fBUPassword = new CCField("ccBUPassword", "Static password", "Password", TYPE_STRING, Types.VARCHAR, 40);
    public static final CCField sm_fUserPassword = new CCField("ccUserPassword", "Static user password", "User Password", TYPE_STRING, Types.VARCHAR, 40);
    public static final CCField sm_fBaseDN = new CCField("ccBaseDN", "LDAP Base DN", "LDAP Base DN", TYPE_STRING, Types.VARCHAR, CCField.GroupSize, NotPrimary, OracleFix);
    public static final CCField sm_fLDAPUser = new CCField("ccLDAPUser", "LDAP user name", "LDAP user name", TYPE_STRING, Types.VARCHAR, CCField.GroupSize, NotPrimary, OracleFix);
    public static final CCField sm_fLDAPPassword = new CCField("ccLDAPPassword", "LDAP Password", "LDAP Password", TYPE_STRING, Types.VARCHAR, CCField.GroupSize, NotPrimary, OracleFix);
    public static final CCField sm_fLDAPURL = new CCField("ccLDAPURL", "LDAP URL", "LDAP URL", TYPE_STRING, Types.VARCHAR, CCField.GroupSize, NotPrimary, OracleFix);
    public static final CCField sm_fAnonymous = new CCField("ccAnonymous", "Anonymous LDAP logon mode", "Anonymous LDAP logon Mode", TYPE_INT, Types.INTEGER);
    /**
     * LDAP-only, multi-valued, nullable and size 0, so it never contributes a SQL clause.
     */
    public static final CCField sm_fOrganizations = new CCField("ccOrganizations", "Organizations", "Organizations", TYPE_STRINGS, Types.VARCHAR, 0, ReadWrite, Nullable, NotPrimary, LDAPOnly, MultiValued);
    public static final CCField sm_fPermissionsSet = new CCField("ccPermissionsSet", "Permissions Set", "Permissions Set", TYPE_STRINGS, Types.VARCHAR, 0, CCField.ReadWrite, CCField.Nullable, CCField.NotPrimary, CCField.LDAPOnly, CCField.MultiValued);
    public static final CCField sm_fStationId = new CCField("ccStationIdData", "Station Id", "Station Id", TYPE_STRING, Types.VARCHAR, CCField.GroupSize);
    /**
     * Nullable byte 0, so its clause is "ccAuthGroup VARCHAR(254)" with no NOT NULL.
     */
    public static final CCField sm_fAuthGroup = new CCField("ccAuthGroup", "Authentication Group", "Authentication Group", TYPE_STRING, Types.VARCHAR, CCField.GroupSize, NotPrimary, Nullable);
    public static final CCField sm_fAuthType = new CCField("ccAuthType", "Group Authentication Type", "Group Authentication Type", TYPE_INT, Types.INTEGER);
    public static final CCField sm_fContext = new CCField("ccContext", "Context", "Context", TYPE_INT, Types.INTEGER);
    public static final CCField sm_fPropertyId = new CCField("ccPropertyId", "Property Id.", "Property Id.", TYPE_INT, Types.INTEGER);
    public static final CCField sm_fVendor = new CCField("ccVendor", "Vendor Code", "Vendor Code", TYPE_INT, Types.INTEGER);
    public static final CCField sm_fVendorId = new CCField("ccVendorId", "Vendor Id.", "Vendor Id.", TYPE_INT, Types.INTEGER);
    public static final CCField sm_fPropValue = new CCField("ccPropValue", "Property Value", "Property Value", TYPE_STRING, Types.VARCHAR, CCField.MaxStringSize);
    public static final CCField sm_fIndirect = new CCField("ccIndirect", "Indirect Property", "Indirect Property", TYPE_INT, Types.INTEGER);
    public static final CCField sm_fCheckItem = new CCField("ccCheckItem", "Check Item", "Check Item", TYPE_INT, Types.INTEGER);
    public static final CCField sm_fWithoutAuth = new CCField("ccWithoutAuth", "Without Authentication", "Available Without Authentication", TYPE_INT, Types.INTEGER);
    public static final CCField sm_fPropertyType = new CCField("ccPropertyType", "Property Type", "Property Type", TYPE_INT, Types.INTEGER);
    public static final CCField sm_fPropertyName = new CCField("ccPropertyName", "Property Name", "Property Name", TYPE_STRING, Types.VARCHAR, CCField.MaxStringSize);
    public static final CCField sm_fValueType = new CCField("ccValueType", "Value Type", "Value Type", TYPE_INT, Types.INTEGER);
    public static final CCField sm_fConstValue = new CCField("ccConstValue", "Constant Value", "Constant Value", TYPE_STRING, Types.VARCHAR, CCField.MaxStringSize, NotPrimary, OracleFix);
    public static final CCField sm_fPropertyFlags = new CCField("ccPropertyFlags", "Property Flags", "Property Flags", TYPE_INT, Types.INTEGER);
    public static final CCField sm_fEntity = new CCField("ccEntity", "Entity", "Entity", TYPE_STRING, Types.VARCHAR, CCField.DateSize);
    public static final CCField sm_fKeyWord = new CCField("ccKeyWord", "KeyWord", "KeyWord", TYPE_STRING, Types.VARCHAR, CCField.MaxStringSize);
    public static final CCField sm_fValue = new CCField("ccValue", "Value", "Value", TYPE_STRING, Types.VARCHAR, CCField.MaxStringSize);
    public static final CCField sm_fFlags = new CCField("ccFlags", "Record Flags", "Record Flags", TYPE_INT, Types.INTEGER, 0);
    public static final CCField sm_fSpecialId = new CCField("ccSpecialId", "Special Processing Id.", "Special Processing Id.", TYPE_INT, Types.INTEGER, 0);
    /**
     * Nullable byte -1 with DateSize 64, so it prints as "ccSpecialParam VARCHAR(64) NOT NULL".
     */
    public static final CCField sm_fSpecialParam = new CCField("ccSpecialParam", "Special Processing Parameter", "Special Processing Parameter", TYPE_STRING, Types.VARCHAR, CCField.DateSize, ReadWrite, OracleFix);
    // License fields
    public static final CCField sm_fLicenseNoRO = sm_fLicenseNo.getReadOnly();
    static {
        // Must stay after the declaration above and before the table block at the end of the
        // class. Static initialisers run in text order, so the rename happens first and the copy
        // is entered as "ccLicenseNoRO" rather than replacing sm_fLicenseNo under "ccLicenseNo".
        sm_fLicenseNoRO.setName("ccLicenseNoRO");
    }
    public static final CCField sm_fLicenseFormat = new CCField("ccLicenseFormat", "License Version", "License Version", TYPE_INT, Types.INTEGER, ReadOnly);
    public static final CCField sm_fCustomerName = new CCField("ccCustomerName", "Customer Name", "Customer Name", TYPE_STRING, Types.VARCHAR, CCField.DateSize, ReadOnly);
    public static final CCField sm_fServerName = new CCField("ccServerName", "Server Name", "Server Name", TYPE_STRING, Types.VARCHAR, CCField.DateSize, ReadOnly);
    public static final CCField sm_fCustomerId = new CCField("ccCustomerId", "Customer Id", "Customer Id", TYPE_STRING, Types.VARCHAR, CCField.DateSize, ReadOnly);
    public static final CCField sm_fServerId = new CCField("ccServerId", "Server Id", "Server Id", TYPE_STRING, Types.VARCHAR, CCField.DateSize, ReadOnly);
    /**
     * Same pattern for the organisation name. The copy is read-only and keeps the length of 32 and
     * the -1 nullability of sm_fOrgName.
     */
    public static final CCField sm_fOrgNameRO  = sm_fOrgName.getReadOnly();
    static {
        // Renamed to "ccOrgNameRO" before the table is filled, so both the original and the copy
        // can be looked up.
        sm_fOrgNameRO.setName("ccOrgNameRO");
    }
    public static final CCField sm_fLicenseMode = new CCField("ccLicenseMode", "License Mode", "License Mode", TYPE_SHORT, Types.SMALLINT, ReadOnly);
    /**
     * Copy of sm_fStartDate with ReadOnly set; the original stays read-write.
     */
    public static final CCField sm_fStartDateRO = sm_fStartDate.getReadOnly();
    static {
        sm_fStartDateRO.setName("ccStartDateRO");
    }
    /**
     * Copy of sm_fExpiryDate with ReadOnly set, renamed to "ccExpiryDateRO" in the block that
     * follows.
     */
    public static final CCField sm_fExpiryDateRO = sm_fExpiryDate.getReadOnly();
    static {
        sm_fExpiryDateRO.setName("ccExpiryDateRO");
    }
    public static final CCField sm_fFullLicenseNo = new CCField("ccFullLicenseNo", "Full License No", "Full License No", TYPE_INT, Types.INTEGER, ReadOnly);
    public static final CCField sm_fOsType = new CCField("ccOsType", "O/S Type", "O/S Type", TYPE_INT, Types.INTEGER, ReadOnly);
    /**
     * Int-array license lists stored in a VARCHAR of GroupSize. They are read-only and printed as
     * 254.
     */
    public static final CCField sm_fTokenLicenses = new CCField("ccTokenLicenses", "Token Licenses", "Token Licenses", TYPE_INT_ARRAY, Types.VARCHAR, CCField.GroupSize, ReadOnly);
    public static final CCField sm_fCurrentTokens = new CCField("ccCurrentTokens", "Current Tokens", "Current Tokens", TYPE_INT_ARRAY, Types.VARCHAR, CCField.GroupSize, ReadOnly);
    public static final CCField sm_fAppLicenses = new CCField("ccAppLicenses", "App Licenses", "App Licenses", TYPE_INT_ARRAY, Types.VARCHAR, CCField.GroupSize, ReadOnly);
    public static final CCField sm_fCurrentApps = new CCField("ccCurrentApps", "Current Apps", "Current Apps", TYPE_INT_ARRAY, Types.VARCHAR, CCField.GroupSize, ReadOnly);
    public static final CCField sm_fLicenseFlags = new CCField("ccLicenseFlags", "License Flags", "License Flags", TYPE_INT, Types.INTEGER, ReadOnly);
    public static final CCField sm_fServerMax = new CCField("ccServerMax", "Server Max", "Server Max", TYPE_INT, Types.INTEGER, ReadOnly);
    /**
     * The largest binary length here: 1024 doubles to 2048 inside LONGVARCHAR.
     */
    public static final CCField sm_fHashCode = new CCField("ccHashCode", "Hash Code", "Hash Code", TYPE_BYTE_ARRAY, Types.LONGVARCHAR, CCField.LargeStringSize);
    /**
     * Binary, read-only and nullable byte 0, so the clause is "ccHashCode2 VARCHAR(254)" without
     * NOT NULL.
     */
    public static final CCField sm_fHashCode2 = new CCField("ccHashCode2", "Hash Code 2", "Hash Code 2", CCField.TYPE_BYTE_ARRAY, Types.VARCHAR, CCField.MaxKeySize, CCField.ReadOnly, CCField.Nullable);
    // E-mail request fields
    public static final CCField sm_fRecipient = new CCField("ccRecipient", "Recipient name", "Recipient Name", TYPE_STRING, Types.VARCHAR, 64);
    /**
     * Nullable byte 0, so the clause is "ccReplyTo VARCHAR(64)". CcTo and BccTo follow the same
     * pattern.
     */
    public static final CCField sm_fReplyTo = new CCField("ccReplyTo", "ReplyTo address", "ReplyTo Address", TYPE_STRING, Types.VARCHAR, 64, CCField.NotPrimary, CCField.Nullable);
    public static final CCField sm_fCcTo = new CCField("ccCcTo", "CcTo Address", "CcTo Address", TYPE_STRING, Types.VARCHAR, 64, CCField.NotPrimary, CCField.Nullable);
    public static final CCField sm_fBccTo = new CCField("ccBccTo", "BccTo Address", "BccTo Address", TYPE_STRING, Types.VARCHAR, 64, CCField.NotPrimary, CCField.Nullable);
    public static final CCField sm_fMessageType = new CCField("ccMessageType", "Message type", "Message Type", TYPE_INT, Types.INTEGER, CCField.NotPrimary);
    public static final CCField sm_fNextMessageType = new CCField("ccNextMessageType", "Next Message type", "Next Message Type", TYPE_INT, Types.INTEGER);
    public static final CCField sm_fConfirmation = new CCField("ccConfirmation", "Confirmation value", "Confirmation value", TYPE_INT, Types.INTEGER, CCField.NotPrimary);
    public static final CCField sm_fIssueDate = new CCField("ccIssueDate", "Date message is to be issued", "Issue Date/Time", TYPE_CCDATE, Types.VARCHAR, 64);
    public static final CCField sm_fFromName  = new CCField("ccFromName", "Sender name", "Sender Name", TYPE_STRING, Types.VARCHAR, 64);
    public static final CCField sm_fSetName = new CCField("ccSetName", "Set Name", "Set Name", TYPE_STRING, Types.VARCHAR, 64, NotPrimary);
    public static final CCField sm_fSignupPage = new CCField("ccSignupPage", "Signup Page", "Signup Page", TYPE_INT, Types.INTEGER, NotPrimary);
    public static final CCField sm_fSignupRecord = new CCField("ccSignupRecord", "Signup Record", "Signup Record", TYPE_INT, Types.INTEGER, NotPrimary);
    public static final CCField sm_fSortOrder = new CCField("ccSortOrder", "Sort Order", "Sort Order", TYPE_INT, Types.INTEGER, NotPrimary);
    public static final CCField sm_fDepartment = new CCField("ccDepartment", "Department", "Department", TYPE_INT, Types.INTEGER, NotPrimary);
    public static final CCField sm_fDeploymentMethod = new CCField("ccDeploymentMethod", "Deployment Method", "Deployment Method", TYPE_INT, Types.INTEGER, NotPrimary);
    public static final CCField sm_fForegroundColour = new CCField("ccForegroundColour", "Foreground Colour", "Foreground Colour", TYPE_STRING, Types.VARCHAR, 12, NotPrimary, OracleFix);
    public static final CCField sm_fBackgroundColour = new CCField("ccBackgroundColour", "Background Colour", "Background Colour", TYPE_STRING, Types.VARCHAR, 12, NotPrimary, OracleFix);
    public static final CCField sm_fTitle = new CCField("ccTitle", "Title", "Title", TYPE_STRING, Types.VARCHAR, CCField.MaxStringSize, NotPrimary);
    public static final CCField sm_fPrompt = new CCField("ccPrompt", "Prompt", "Prompt", TYPE_STRING, Types.VARCHAR, CCField.MaxStringSize, NotPrimary);
    public static final CCField sm_fLogo = new CCField("ccLogo", "Logo", "Logo", TYPE_STRING, Types.VARCHAR, CCField.MaxStringSize, NotPrimary);
    public static final CCField sm_fReqdFieldsMessage = new CCField("ccReqdFieldsMessage", "Required fields message", "Required fields message", TYPE_STRING, Types.VARCHAR, CCField.MaxStringSize, NotPrimary);
    public static final CCField sm_fSubmitButtonText = new CCField("ccSubmitButtonText", "Submit button text", "Submit button text", TYPE_STRING, Types.VARCHAR, CCField.MaxStringSize, NotPrimary);
    public static final CCField sm_fTabText = new CCField("ccTabText", "Tab Text", "Tab Text", TYPE_STRING, Types.VARCHAR, CCField.MaxStringSize, NotPrimary);
    public static final CCField sm_fDefault  = new CCField("ccDefault", "Is default", "Is default", TYPE_STRING, Types.VARCHAR, CCField.MaxStringSize, NotPrimary);
    public static final CCField sm_fIsAutoApproval = new CCField("ccIsAutoApproval", "Is auto approval", "Is auto approval", TYPE_INT, Types.INTEGER, NotPrimary);
    public static final CCField sm_fApprovalStatus = new CCField("ccApprovalStatus", "Approval Status", "Approval Status", TYPE_INT, Types.INTEGER, NotPrimary);
    public static final CCField sm_fTokenRequest = new CCField("ccTokenRequest", "Token Request", "Token Request", TYPE_INT, Types.INTEGER, NotPrimary);
    public static final CCField sm_fApprover = new CCField("ccApprover", "Approver", "Approver", TYPE_INT, Types.INTEGER, NotPrimary);
    public static final CCField sm_fDeployer = new CCField("ccDeployer", "Deployer", "deployer", TYPE_INT, Types.INTEGER, NotPrimary);
    public static final CCField sm_fDeptTknType = new CCField("ccDeptTknType", "Dept Token Type", "Dept Token Type", TYPE_INT, Types.INTEGER, NotPrimary);
    /**
     * Size 0, so no length is printed: "ccSystemId INTEGER NOT NULL".
     */
    public static final CCField sm_fSystemId = new CCField("ccSystemId", "System Id", "System Id", TYPE_INT, Types.INTEGER, 0, NotPrimary);
    public static final CCField sm_fDefaultOrder = new CCField("ccDefaultOrder", "Default Order", "Default Order", TYPE_INT, Types.INTEGER, 0, NotPrimary);
    public static final CCField sm_fDefaultInfo = new CCField("ccDefaultInfo", "Default Info", "Default Info", TYPE_INT, Types.INTEGER, 0, NotPrimary);
    public static final CCField sm_fRequired = new CCField("ccRequired", "Required", "Required", TYPE_INT, Types.INTEGER, 0, NotPrimary);
    // Download fields
    public static final CCField sm_fDownloadDate = new CCField("ccDownloadDate", "Download Date", "Download Date/Time", TYPE_CCDATE, Types.VARCHAR, 64);
    public static final CCField sm_fQueryUID = new CCField("ccQueryUID", "Query UID", "Query UID", TYPE_STRING, Types.VARCHAR, 254, NotPrimary);
    public static final CCField sm_fTokenDisabled = new CCField("ccTokenDisabled", "Token Disabled flag", "Token Disabled flag", TYPE_INT, Types.INTEGER, 0, NotPrimary);
    public static final CCField sm_fDisabledDate = new CCField("ccDisabledDate", "Download Disabled Date", "Download Disabled Date/Time", TYPE_CCDATE, Types.VARCHAR, 64);
    public static final CCField sm_fAutoDeploy = new CCField("ccAutoDeploy", "AutoDeploy record Id", "AutoDeploy record Id", TYPE_INT, Types.INTEGER, 0, NotPrimary);
    public static final CCField sm_fSentOrder = new CCField("ccSentOrder", "Sent Order", "Sent Order", TYPE_INT, Types.INTEGER, 0, NotPrimary);
    public static final CCField sm_fSentDate = new CCField("ccSentDate", "Download Sent Date", "Download Sent Date/Time", TYPE_CCDATE, Types.VARCHAR, 64);
    public static final CCField sm_fNextMsgTime = new CCField("ccNextMsgTime", "Next Msg Time", "Next Msg Time", TYPE_INT, Types.INTEGER, 0, NotPrimary);
    public static final CCField sm_fSender = new CCField("ccSender", "Message Sender", "Message Sender", TYPE_STRING, Types.VARCHAR, CCField.MaxStringSize, NotPrimary);
    public static final CCField sm_fSubject = new CCField("ccSubject", "Message Subject", "Message Subject", TYPE_STRING, Types.VARCHAR, CCField.MaxStringSize, NotPrimary);
    public static final CCField sm_fProcessCount = new CCField("ccProcessCount", "Process Count", "Process Count", TYPE_INT, Types.INTEGER, 0, NotPrimary);
    public static final CCField sm_fTokenAttached = new CCField("ccTokenAttached", "Token Attached", "Token Attached", TYPE_INT, Types.INTEGER, 0, NotPrimary);
    public static final CCField sm_fProcess = new CCField("ccProcess", "Process", "Process", TYPE_INT, Types.INTEGER, 0, NotPrimary);
    public static final CCField sm_fFileName = new CCField("ccFileName", "FileName", "FileName", TYPE_STRING, Types.VARCHAR, CCField.MaxStringSize, NotPrimary);
    public static final CCField sm_fOrg = new CCField("ccOrg", "Organization unique Id.", "Organization unique Id.", TYPE_INT, Types.INTEGER, 0, NotPrimary);
    public static final CCField sm_fOrgId = new CCField("ccOrgId", "Organization unique Id.", "Organization unique Id.", TYPE_INT, Types.INTEGER);
    public static final CCField sm_fDst = new CCField("ccDst", "Destination unique Id.", "Destination unique Id.", TYPE_INT, Types.INTEGER, 0, NotPrimary);
    public static final CCField sm_fDiagramId = new CCField("ccDiagramId", "Diagram unique Id.", "Diagram unique Id.", TYPE_INT, Types.INTEGER, 0, NotPrimary);
    public static final CCField sm_fProperties = new CCField("ccProperties", "Properties", "Properties", TYPE_STRING, Types.LONGVARCHAR, CCField.PropStringSize, NotPrimary);
    public static final CCField sm_fNodeIndex = new CCField("ccNodeIndex", "Node index", "Node index", TYPE_INT, Types.INTEGER, 0, NotPrimary);
    public static final CCField sm_fName = new CCField("ccName", "Name", "Name", TYPE_STRING, Types.VARCHAR, CCField.GroupSize, NotPrimary);
    public static final CCField sm_fType = new CCField("ccType", "Type", "Type", TYPE_STRING, Types.VARCHAR, 20, NotPrimary);
    public static final CCField sm_fOwnerApproval = new CCField("ccOwnerApproval", "Owner approval required", "Owner approval required", TYPE_INT, Types.INTEGER, 0, NotPrimary);
    public static final CCField sm_fOwner = new CCField("ccOwner", "Owner id.", "Owner id.", TYPE_INT, Types.INTEGER, 0, NotPrimary);
    public static final CCField sm_fDefaultErrorMsg = new CCField("ccDefaultErrorMsg", "Default error msg", "Default error msg", TYPE_STRING, Types.VARCHAR, MaxStringSize, NotPrimary, OracleFix);
    public static final CCField sm_fErrorMsg = new CCField("ccErrorMsg", "Error msg", "Error msg", TYPE_STRING, Types.VARCHAR, MaxStringSize, NotPrimary, OracleFix);
    public static final CCField sm_fMailType = new CCField("ccMailType", "Mail type", "Mail type", TYPE_INT, Types.INTEGER, 0, NotPrimary);
    public static final CCField sm_fSetType = new CCField("ccSetType", "Set Type", "Set Type", TYPE_INT, Types.INTEGER, 0, NotPrimary);
    public static final CCField sm_fSetFlags = new CCField("ccSetFlags", "Set Flags", "Set Flags", TYPE_INT, Types.INTEGER, 0, NotPrimary);
    public static final CCField sm_fURL = new CCField("ccURL", "URL", "URL", TYPE_STRING, Types.VARCHAR, CCField.MaxStringSize, NotPrimary, OracleFix);
    // Token usage fields
    public static final CCField sm_fId               = new CCField("uniqueId",  "Unique Id for table", 
    	"Unique Id for table", TYPE_STRING, Types.VARCHAR, 32, CCField.NotPrimary); 
    public static final CCField sm_fTUTimeStamp      = new CCField("usageTimeStamp",  "Token Usage TimeStamp", 
    	"Token Usage TimeStamp", TYPE_CCDATE, Types.VARCHAR, 64, CCField.NotPrimary); 
    /**
     * Six-argument form with size 0, so the clause is "protocol INTEGER NOT NULL".
     */
    public static final CCField sm_fProtocol         = new CCField("protocol",  "Protocol Used", 
    	"Protocol Used", TYPE_INT, Types.INTEGER, CCField.NotPrimary); 
    /**
     * String of length 15 with the default not-null byte, giving "sourceIp VARCHAR(15) NOT NULL".
     */
    public static final CCField sm_fSourceIp         = new CCField("sourceIp",  "SourceIp", 
    	"SourceIp", TYPE_STRING, Types.VARCHAR, 15, CCField.NotPrimary); 
    public static final CCField sm_fTokenAction      = new CCField("tokenAction",  "Token action", 
   	 	"Token action", TYPE_INT, Types.INTEGER, CCField.NotPrimary); 
    public static final CCField sm_fSiteId           = new CCField("siteId",  "Site Id in CRYPTOWeb", 
   	 	"Site Id in CRYPTOWeb", TYPE_STRING, Types.VARCHAR, 100, CCField.NotPrimary); 
    public static final CCField sm_fHttpServerId     = new CCField("httpServerId",  "Server Id in CRYPTOWeb", 
   	 	"Server Id in CRYPTOWeb", TYPE_STRING, Types.VARCHAR, 100, CCField.NotPrimary); 
    public static final CCField sm_fServerIp         = new CCField("serverIpAddress",  "Server Id in CRYPTOWeb", 
   	 	"Server Id in CRYPTOWeb", TYPE_STRING, Types.VARCHAR, 15, CCField.NotPrimary); 
    public static final CCField sm_fDefaultCompanyName = new CCField("defaultCompanyName",  "ccDefaultCompanyName in CRYPTOWeb", 
   	 	"ccDefaultCompanyName in CRYPTOWeb", TYPE_STRING, Types.VARCHAR, 100, CCField.NotPrimary, CCField.Nullable); 
    /**
     * LONGVARCHAR with length 1000 and nullable byte 0, so the clause is "webDocumentRoot
     * LONGVARCHAR(1000)" when sizes are printed.
     */
    public static final CCField sm_fWebDocumentRoot    = new CCField("webDocumentRoot",  "webDocumentRoot in CRYPTOWeb", 
    	"webDocumentRoot in CRYPTOWeb", TYPE_STRING, Types.LONGVARCHAR, 1000, CCField.NotPrimary, CCField.Nullable); 
    /**
     * Read-only with nullable byte 0; the date is held in DateSize 64 like the other TYPE_CCDATE
     * fields.
     */
    public static final CCField sm_fLastAliveTime    = new CCField("ccLastAliveTime",  "Last Alive time for a service", 
    	"Last Alive time for a service", TYPE_CCDATE, Types.VARCHAR, CCField.DateSize, CCField.ReadOnly, CCField.Nullable); 
    /**
     * One-character nullable string: "serverStatus VARCHAR(1)".
     */
    public static final CCField sm_fServerStatus    = new CCField("serverStatus",  "serverStatus for CRYPTOWeb filter", 
    	"serverStatus for CRYPTOWeb filter", TYPE_STRING, Types.VARCHAR, 1, CCField.NotPrimary, CCField.Nullable); 
    public static final CCField sm_fProtectedURI    = new CCField("protectedUri",  "protectedUri in CRYPTOWeb", 
    	"protectedUri in CRYPTOWeb", TYPE_STRING, Types.LONGVARCHAR, 1000, CCField.NotPrimary); 
    public static final CCField sm_fGroups   		= new CCField("groups",  "groups in CRYPTOWeb", 
   		"groups in CRYPTOWeb", TYPE_STRING, Types.LONGVARCHAR, 1000, CCField.NotPrimary, CCField.Nullable); 
    public static final CCField sm_fAuthBypass    	= new CCField("authBypass",  "authBypass in CRYPTOWeb", 
   		"authBypass in CRYPTOWeb", TYPE_STRING, Types.LONGVARCHAR, 1000, CCField.NotPrimary, CCField.Nullable); 
    public static final CCField sm_fDrarinorAuthentication    = new CCField("drarinorAuthentication",  "drarinorAuthentication in CRYPTOWeb", 
   		"drarinorAuthentication in CRYPTOWeb", TYPE_STRING, Types.VARCHAR, 1, CCField.NotPrimary); 
    public static final CCField sm_fNativeAuthentication    = new CCField("nativeAuthentication",  "nativeAuthentication in CRYPTOWeb", 
   		"nativeAuthentication in CRYPTOWeb", TYPE_STRING, Types.VARCHAR, 1, CCField.NotPrimary, CCField.Nullable); 
	public static final CCField sm_fAuthenticationOrder			= new CCField("authenticationOrder", "authenticationOrder in CRYPTOWeb",
			"authenticationOrder in CRYPTOWeb", TYPE_STRING, Types.VARCHAR, 30, CCField.NotPrimary, CCField.Nullable);
	public static final CCField sm_fHonorExistingCredentials	= new CCField("honorExistingCredentials", "honorExistingCredentials in CRYPTOWeb",
			"honorExistingCredentials in CRYPTOWeb", TYPE_STRING, Types.VARCHAR, 1, CCField.NotPrimary, CCField.Nullable);
    public static final CCField sm_fDrarinorAuthServer    = new CCField("drarinorAuthServer",  "drarinorAuthServer in CRYPTOWeb", 
   		"drarinorAuthServer in CRYPTOWeb", TYPE_STRING, Types.VARCHAR, 100, CCField.NotPrimary); 
    public static final CCField sm_fNativeAuthServer    = new CCField("nativeAuthServer",  "nativeAuthServer in CRYPTOWeb", 
   		"nativeAuthServer in CRYPTOWeb", TYPE_STRING, Types.VARCHAR, 100, CCField.NotPrimary, CCField.Nullable); 
    public static final CCField sm_fCookieRefreshEnabled    = new CCField("cookieRefreshEnabled",  "cookieRefreshEnabled in CRYPTOWeb", 
   		"cookieRefreshEnabled in CRYPTOWeb", TYPE_STRING, Types.VARCHAR, 1, CCField.NotPrimary, CCField.Nullable); 
    /**
     * Size 0 and nullable byte 0, so the clause is "cookieRefreshTimeout INTEGER", with no length
     * and no NOT NULL.
     */
    public static final CCField sm_fCookieRefreshTimeout    = new CCField("cookieRefreshTimeout",  "cookieRefreshTimeout in CRYPTOWeb", 
   		"cookieRefreshTimeout in CRYPTOWeb", TYPE_INT, Types.INTEGER,  CCField.NotPrimary, CCField.Nullable); 
    public static final CCField sm_fCookieRefreshStart   	 = new CCField("cookieRefreshStart",  "cookieRefreshStart in CRYPTOWeb", 
   		"cookieRefreshStart in CRYPTOWeb", TYPE_CCDATE, Types.VARCHAR, CCField.DateSize, CCField.NotPrimary, CCField.Nullable); 
    public static final CCField sm_fCookieRefreshStop    	 = new CCField("cookieRefreshStop",  "cookieRefreshStop in CRYPTOWeb", 
   		"cookieRefreshStop in CRYPTOWeb", TYPE_CCDATE, Types.VARCHAR, CCField.DateSize, CCField.NotPrimary, CCField.Nullable); 
    /**
     * The seven day flags, Sun to Sat, share one shape: a one-character nullable VARCHAR.
     */
    public static final CCField sm_fCookieRefreshSun      	 = new CCField("cookieRefreshSun",  "cookieRefreshSun in CRYPTOWeb", 
   		"cookieRefreshSun in CRYPTOWeb", TYPE_STRING, Types.VARCHAR, 1, CCField.NotPrimary, CCField.Nullable); 
    public static final CCField sm_fCookieRefreshMon      	 = new CCField("cookieRefreshMon",  "cookieRefreshMon in CRYPTOWeb", 
   		"cookieRefreshMon in CRYPTOWeb", TYPE_STRING, Types.VARCHAR, 1, CCField.NotPrimary, CCField.Nullable); 
    public static final CCField sm_fCookieRefreshTue      	 = new CCField("cookieRefreshTue",  "cookieRefreshTue in CRYPTOWeb", 
   		"cookieRefreshTue in CRYPTOWeb", TYPE_STRING, Types.VARCHAR, 1, CCField.NotPrimary, CCField.Nullable); 
    public static final CCField sm_fCookieRefreshWed      	 = new CCField("cookieRefreshWed",  "cookieRefreshWed in CRYPTOWeb", 
   		"cookieRefreshWed in CRYPTOWeb", TYPE_STRING, Types.VARCHAR, 1, CCField.NotPrimary, CCField.Nullable); 
    public static final CCField sm_fCookieRefreshThu      	 = new CCField("cookieRefreshThu",  "cookieRefreshThu in CRYPTOWeb", 
   		"cookieRefreshThu in CRYPTOWeb", TYPE_STRING, Types.VARCHAR, 1, CCField.NotPrimary, CCField.Nullable); 
    public static final CCField sm_fCookieRefreshFri      	 = new CCField("cookieRefreshFri",  "cookieRefreshFri in CRYPTOWeb", 
   		"cookieRefreshFri in CRYPTOWeb", TYPE_STRING, Types.VARCHAR, 1, CCField.NotPrimary, CCField.Nullable); 
    public static final CCField sm_fCookieRefreshSat      	 = new CCField("cookieRefreshSat",  "cookieRefreshSat in CRYPTOWeb", 
   		"cookieRefreshSat in CRYPTOWeb", TYPE_STRING, Types.VARCHAR, 1, CCField.NotPrimary, CCField.Nullable); 
    public static final CCField sm_fCookie              	 = new CCField("cookie",  "cookie in CRYPTOWeb", 
   		"cookie in CRYPTOWeb", TYPE_STRING, Types.VARCHAR, 50, CCField.NotPrimary); 
    /**
     * Java type code TYPE_LONG with SQL type INTEGER. Only the SQL type decides the keyword, so
     * with size 0 and nullable byte 0 the clause is "cookieSession INTEGER".
     */
    public static final CCField sm_fCookieSession           = new CCField("cookieSession",  "session in CRYPTOWeb",
    	"session in CRYPTOWeb", CCField.TYPE_LONG, Types.INTEGER, CCField.NotPrimary, CCField.Nullable);
    public static final CCField sm_fUserId              	 = new CCField("userId",  "userId in CRYPTOWeb", 
   		"userId in CRYPTOWeb", TYPE_STRING, Types.VARCHAR, 100, CCField.NotPrimary); 
    public static final CCField sm_fUserGroups				= new CCField("userGroup", "userGroup in CRYPTOWeb",
   			"userGroup in CRYPTOWeb", TYPE_STRING, Types.VARCHAR, CCField.GroupSize, CCField.NotPrimary, CCField.Nullable);
    public static final CCField sm_fAuthenticatedViaDrarinor	= new CCField("authViaDrarinor", "authenticatedViaDrarinor in CRYPTOWeb",
   			"authenticatedViaDrarinor in CRYPTOWeb", TYPE_STRING, Types.VARCHAR, 1, CCField.NotPrimary);
    public static final CCField sm_fAuthenticatedViaNative	= new CCField("authViaNative", "authenticatedViaNative in CRYPTOWeb",
   			"authenticatedViaNative in CRYPTOWeb", TYPE_STRING, Types.VARCHAR, 1, CCField.NotPrimary);
    public static final CCField sm_fAuthenticatedViaExistingCredentials	= new CCField("authViaExistingCredentials", "authenticatedViaExistingCredentials in CRYPTOWeb",
   			"authenticatedViaExistingCredentials in CRYPTOWeb", TYPE_STRING, Types.VARCHAR, 1, CCField.NotPrimary);
    public static final CCField sm_fCookieTimeout           = new CCField("cookieTimeout", "cookieTimeout in CRYPTOWeb",
    	"cookieTimeout in CRYPTOWeb", TYPE_INT, Types.INTEGER, CCField.NotPrimary);
    public static final CCField sm_fCookieStartTime         = new CCField("cookieStartTime", "cookieStartTime in CRYPTOWeb",
    	"cookieStartTime in CRYPTOWeb", TYPE_CCDATE, Types.VARCHAR, CCField.DateSize, CCField.NotPrimary);
    /**
     * NotNull is given explicitly here; it is the same value the shorter constructors use by
     * default.
     */
    public static final CCField sm_fCookieStopTime          = new CCField("cookieStopTime", "cookieStopTime in CRYPTOWeb",
    	"cookieStopTime in CRYPTOWeb", CCField.TYPE_CCDATE, Types.VARCHAR, CCField.DateSize, CCField.NotPrimary, CCField.NotNull);

    /**
     * DateSize 64 used as a general string length, giving "ccUId VARCHAR(64) NOT NULL".
     */
    public static final CCField sm_fUId = new CCField("ccUId", "User ID in Core CRYPTO-Server", "User ID in Core CRYPTO-Server", TYPE_STRING, Types.VARCHAR, CCField.DateSize, CCField.NotPrimary);
    public static final CCField sm_fGId = new CCField("ccGId", "Group ID in Core CRYPTO-Server", "Group ID in Core CRYPTO-Server", TYPE_STRING, Types.VARCHAR, CCField.DateSize, CCField.NotPrimary);
    /**
     * Entered in the table under "ccServiceId", a string that does not match the constant name.
     */
    public static final CCField sm_fServiceType = new CCField("ccServiceId", "Listening Service", "Listening Service", TYPE_SHORT, Types.SMALLINT, CCField.NotPrimary);
    public static final CCField sm_fTokenAuth = new CCField("ccTokenAuth", "Token Authentication", "Token Authentication", TYPE_SHORT, Types.SMALLINT, CCField.NotPrimary);
    public static final CCField sm_fPasswordAuth = new CCField("ccPasswordAuth", "Password Authentication", "Password Authentication", TYPE_SHORT, Types.SMALLINT, CCField.NotPrimary);

    /**
     * Name-to-field catalogue, filled once in the static block below and only read afterwards
     * through getField. It is a raw Hashtable, so values come back as Object and getField casts
     * them. Hashtable rejects null keys and values.
     */
    private static final Hashtable FIELDS;


    static {
        // Created inside this block, after every constant above has been initialised and every RO
        // copy renamed. Each getName call here therefore sees final names.
        FIELDS = new Hashtable();

        // LDAP-only fields are entered like the rest; the table does not filter by context.
        FIELDS.put(sm_fCN.getName(), sm_fCN);
        FIELDS.put(sm_fTokenName.getName(), sm_fTokenName);
        FIELDS.put(sm_fOrgName.getName(), sm_fOrgName);
        FIELDS.put(sm_fOwnerName.getName(), sm_fOwnerName);
        FIELDS.put(sm_fDisplayID.getName(), sm_fDisplayID);
        FIELDS.put(sm_fSerialNumber.getName(), sm_fSerialNumber);
        FIELDS.put(sm_fOptions.getName(), sm_fOptions);
        FIELDS.put(sm_fVersion.getName(), sm_fVersion);
        FIELDS.put(sm_fPageType.getName(), sm_fPageType);
        FIELDS.put(sm_fTokenType.getName(), sm_fTokenType);
        FIELDS.put(sm_fEncryptedKey.getName(), sm_fEncryptedKey);
        FIELDS.put(sm_fChallenge.getName(), sm_fChallenge);
        FIELDS.put(sm_fAuxParameter.getName(), sm_fAuxParameter);
        FIELDS.put(sm_fSourceSrvr.getName(), sm_fSourceSrvr);
        // This key is put again later with the same object. Hashtable.put replaces the value for
        // an equal key, so the repeat leaves the table as it was.
        FIELDS.put(sm_fLicenseNo.getName(), sm_fLicenseNo);
        FIELDS.put(sm_fBackScan.getName(), sm_fBackScan);
        FIELDS.put(sm_fAuthCount.getName(), sm_fAuthCount);
        FIELDS.put(sm_fInitialPIN.getName(), sm_fInitialPIN);
        FIELDS.put(sm_fCurrentPIN.getName(), sm_fCurrentPIN);
        FIELDS.put(sm_fPINChangeDate.getName(), sm_fPINChangeDate);
        FIELDS.put(sm_fPINPeriod.getName(), sm_fPINPeriod);
        FIELDS.put(sm_fState.getName(), sm_fState);
        FIELDS.put(sm_fNextState.getName(), sm_fNextState);
        FIELDS.put(sm_fStateChangeDate.getName(), sm_fStateChangeDate);
        FIELDS.put(sm_fPropertiesFlags.getName(), sm_fPropertiesFlags);
        FIELDS.put(sm_fServerPropertiesFlags.getName(), sm_fServerPropertiesFlags);
        FIELDS.put(sm_fUsageFlags.getName(), sm_fUsageFlags);
        FIELDS.put(sm_fOperationalFlags.getName(), sm_fOperationalFlags);
        FIELDS.put(sm_fCommMethod.getName(), sm_fCommMethod);
        FIELDS.put(sm_fWeeklySchedule.getName(), sm_fWeeklySchedule);
        FIELDS.put(sm_fAnnualSchedule.getName(), sm_fAnnualSchedule);
        FIELDS.put(sm_fSimplePassword.getName(), sm_fSimplePassword);
        FIELDS.put(sm_fSimplePswdExpiryDate.getName(), sm_fSimplePswdExpiryDate);
        FIELDS.put(sm_fAppLicenseNos.getName(), sm_fAppLicenseNos);
        FIELDS.put(sm_fCreatedBy.getName(), sm_fCreatedBy);
        FIELDS.put(sm_fCreatedDate.getName(), sm_fCreatedDate);
        FIELDS.put(sm_fInitializedBy.getName(), sm_fInitializedBy);
        FIELDS.put(sm_fInitializedDate.getName(), sm_fInitializedDate);
        FIELDS.put(sm_fModifiedBy.getName(), sm_fModifiedBy);
        FIELDS.put(sm_fModifiedDate.getName(), sm_fModifiedDate);
        FIELDS.put(sm_fLastAccessDate.getName(), sm_fLastAccessDate);
        FIELDS.put(sm_fStatsClearedDate.getName(), sm_fStatsClearedDate);
        FIELDS.put(sm_fStartDate.getName(), sm_fStartDate);
        FIELDS.put(sm_fExpiryDate.getName(), sm_fExpiryDate);
        FIELDS.put(sm_fStaticPasswdStartDate.getName(), sm_fStaticPasswdStartDate);
        FIELDS.put(sm_fStaticPasswdEndDate.getName(), sm_fStaticPasswdEndDate);
        FIELDS.put(sm_fPeriodStartDate.getName(), sm_fPeriodStartDate);
        FIELDS.put(sm_fPeriodEndDate.getName(), sm_fPeriodEndDate);
        FIELDS.put(sm_fPeriodStartOperator.getName(), sm_fPeriodStartOperator);
        FIELDS.put(sm_fPeriodEndOperator.getName(), sm_fPeriodEndOperator);
        FIELDS.put(sm_fPeriodStartReason.getName(), sm_fPeriodStartReason);
        FIELDS.put(sm_fPeriodEndReason.getName(), sm_fPeriodEndReason);
        FIELDS.put(sm_fLastChallengeDate.getName(), sm_fLastChallengeDate);
        FIELDS.put(sm_fLastAuthAttemptDate.getName(), sm_fLastAuthAttemptDate);
        FIELDS.put(sm_fLastSignatureDate.getName(), sm_fLastSignatureDate);
        FIELDS.put(sm_fLastVerificationDate.getName(), sm_fLastVerificationDate);
        FIELDS.put(sm_fChallengesIssued.getName(), sm_fChallengesIssued);
        FIELDS.put(sm_fAuthAttempts.getName(), sm_fAuthAttempts);
        FIELDS.put(sm_fSignaturesIssued.getName(), sm_fSignaturesIssued);
        FIELDS.put(sm_fVerifications.getName(), sm_fVerifications);
        FIELDS.put(sm_fSuccessfulResponses.getName(), sm_fSuccessfulResponses);
        FIELDS.put(sm_fFailedResponses.getName(), sm_fFailedResponses);
        FIELDS.put(sm_fConsecutiveFailures.getName(), sm_fConsecutiveFailures);
        FIELDS.put(sm_fTodaysChallenges.getName(), sm_fTodaysChallenges);
        FIELDS.put(sm_fTodaysAuthAttempts.getName(), sm_fTodaysAuthAttempts);
        FIELDS.put(sm_fTodaysSignatures.getName(), sm_fTodaysSignatures);
        FIELDS.put(sm_fTodaysVerifications.getName(), sm_fTodaysVerifications);
        FIELDS.put(sm_fTemplateName.getName(), sm_fTemplateName);
        FIELDS.put(sm_fRandomPIN.getName(), sm_fRandomPIN);
        FIELDS.put(sm_fTokenTypes.getName(), sm_fTokenTypes);
        FIELDS.put(sm_fGroupId.getName(), sm_fGroupId);
        FIELDS.put(sm_fRelativeName.getName(), sm_fRelativeName);
        FIELDS.put(sm_fParentId.getName(), sm_fParentId);
        FIELDS.put(sm_fParentName.getName(), sm_fParentName);
        FIELDS.put(sm_fGroupType.getName(), sm_fGroupType);
        FIELDS.put(sm_fUserName.getName(), sm_fUserName);
        FIELDS.put(sm_fFirstName.getName(), sm_fFirstName);
        FIELDS.put(sm_fLastName.getName(), sm_fLastName);
        FIELDS.put(sm_fGroupName.getName(), sm_fGroupName);
        FIELDS.put(sm_fEMail.getName(), sm_fEMail);
        FIELDS.put(sm_fPhoneNo.getName(), sm_fPhoneNo);
        FIELDS.put(sm_fCellNo.getName(), sm_fCellNo);
        FIELDS.put(sm_fSMSMode.getName(), sm_fSMSMode);
        FIELDS.put(sm_fTimeStamp.getName(), sm_fTimeStamp);
        FIELDS.put(sm_fUniqueId.getName(), sm_fUniqueId);
        FIELDS.put(sm_fLogClass.getName(), sm_fLogClass);
        FIELDS.put(sm_fCategoryId.getName(), sm_fCategoryId);
        FIELDS.put(sm_fPriority.getName(), sm_fPriority);
        FIELDS.put(sm_fBeanType.getName(), sm_fBeanType);
        FIELDS.put(sm_fBeanClass.getName(), sm_fBeanClass);
        FIELDS.put(sm_fBeanName.getName(), sm_fBeanName);
        FIELDS.put(sm_fObjectName.getName(), sm_fObjectName);
        FIELDS.put(sm_fMsgId.getName(), sm_fMsgId);
        FIELDS.put(sm_fMessage.getName(), sm_fMessage);
        FIELDS.put(sm_fRecordId.getName(), sm_fRecordId);
        FIELDS.put(sm_fRecordName.getName(), sm_fRecordName);
        FIELDS.put(sm_fAccessData.getName(), sm_fAccessData);
        FIELDS.put(sm_fAccessDate.getName(), sm_fAccessDate);
        FIELDS.put(sm_fAccessDates.getName(), sm_fAccessDates);
        FIELDS.put(sm_fTimeZone.getName(), sm_fTimeZone);
        FIELDS.put(sm_fPermissionsName.getName(), sm_fPermissionsName);
        FIELDS.put(sm_fPermissionsType.getName(), sm_fPermissionsType);
        FIELDS.put(sm_fOperatorName.getName(), sm_fOperatorName);
        FIELDS.put(sm_fContainerName.getName(), sm_fContainerName);
        FIELDS.put(sm_fPermissions.getName(), sm_fPermissions);
        FIELDS.put(sm_fDescription.getName(), sm_fDescription);
        FIELDS.put(sm_fLogonMode.getName(), sm_fLogonMode);
        FIELDS.put(sm_fPassword.getName(), sm_fPassword);
        FIELDS.put(sm_fBaseDN.getName(), sm_fBaseDN);
        FIELDS.put(sm_fLDAPUser.getName(), sm_fLDAPUser);
        FIELDS.put(sm_fLDAPPassword.getName(), sm_fLDAPPassword);
        FIELDS.put(sm_fLDAPURL.getName(), sm_fLDAPURL);
        FIELDS.put(sm_fAnonymous.getName(), sm_fAnonymous);
        FIELDS.put(sm_fOrganizations.getName(), sm_fOrganizations);
        FIELDS.put(sm_fStationId.getName(), sm_fStationId);
        FIELDS.put(sm_fAuthGroup.getName(), sm_fAuthGroup);
        FIELDS.put(sm_fAuthType.getName(), sm_fAuthType);
        FIELDS.put(sm_fContext.getName(), sm_fContext);
        FIELDS.put(sm_fPropertyId.getName(), sm_fPropertyId);
        FIELDS.put(sm_fVendor.getName(), sm_fVendor);
        FIELDS.put(sm_fVendorId.getName(), sm_fVendorId);
        FIELDS.put(sm_fPropValue.getName(), sm_fPropValue);
        FIELDS.put(sm_fIndirect.getName(), sm_fIndirect);
        FIELDS.put(sm_fCheckItem.getName(), sm_fCheckItem);
        FIELDS.put(sm_fWithoutAuth.getName(), sm_fWithoutAuth);
        FIELDS.put(sm_fPropertyType.getName(), sm_fPropertyType);
        FIELDS.put(sm_fValueType.getName(), sm_fValueType);
        FIELDS.put(sm_fPropertyFlags.getName(), sm_fPropertyFlags);
        FIELDS.put(sm_fEntity.getName(), sm_fEntity);
        FIELDS.put(sm_fKeyWord.getName(), sm_fKeyWord);
        FIELDS.put(sm_fValue.getName(), sm_fValue);
        FIELDS.put(sm_fSpecialId.getName(), sm_fSpecialId);
        FIELDS.put(sm_fSpecialParam.getName(), sm_fSpecialParam);
        FIELDS.put(sm_fLicenseFormat.getName(), sm_fLicenseFormat);
        FIELDS.put(sm_fCustomerName.getName(), sm_fCustomerName);
        FIELDS.put(sm_fServerName.getName(), sm_fServerName);
        FIELDS.put(sm_fCustomerId.getName(), sm_fCustomerId);
        FIELDS.put(sm_fServerId.getName(), sm_fServerId);
        FIELDS.put(sm_fLicenseMode.getName(), sm_fLicenseMode);
        FIELDS.put(sm_fFullLicenseNo.getName(), sm_fFullLicenseNo);
        FIELDS.put(sm_fOsType.getName(), sm_fOsType);
        FIELDS.put(sm_fTokenLicenses.getName(), sm_fTokenLicenses);
        FIELDS.put(sm_fCurrentTokens.getName(), sm_fCurrentTokens);
        FIELDS.put(sm_fAppLicenses.getName(), sm_fAppLicenses);
        FIELDS.put(sm_fCurrentApps.getName(), sm_fCurrentApps);
        FIELDS.put(sm_fServerMax.getName(), sm_fServerMax);
        FIELDS.put(sm_fHashCode.getName(), sm_fHashCode);
        FIELDS.put(sm_fHashCode2.getName(), sm_fHashCode2);
        FIELDS.put(sm_fRecipient.getName(), sm_fRecipient);
        FIELDS.put(sm_fReplyTo.getName(), sm_fReplyTo);
        FIELDS.put(sm_fCcTo.getName(), sm_fCcTo);
        FIELDS.put(sm_fBccTo.getName(), sm_fBccTo);
        FIELDS.put(sm_fMessageType.getName(), sm_fMessageType);
        FIELDS.put(sm_fNextMessageType.getName(), sm_fNextMessageType);
        FIELDS.put(sm_fConfirmation.getName(), sm_fConfirmation);
        FIELDS.put(sm_fIssueDate.getName(), sm_fIssueDate);
        FIELDS.put(sm_fFromName.getName(), sm_fFromName);
        // These are repeat puts of keys already present. Each stores the same instance, so their
        // order relative to the first puts does not change the result.
        FIELDS.put(sm_fExpiryDate.getName(), sm_fExpiryDate);
        // The RO copies go in under their renamed keys, alongside the originals, so a lookup can
        // reach either variant.
        FIELDS.put(sm_fExpiryDateRO.getName(), sm_fExpiryDateRO);
        FIELDS.put(sm_fStartDate.getName(), sm_fStartDate);
        FIELDS.put(sm_fStartDateRO.getName(), sm_fStartDateRO);
        FIELDS.put(sm_fOrgName.getName(), sm_fOrgName);
        FIELDS.put(sm_fOrgNameRO.getName(), sm_fOrgNameRO);
        FIELDS.put(sm_fLicenseNo.getName(), sm_fLicenseNo);
        FIELDS.put(sm_fLicenseNoRO.getName(), sm_fLicenseNoRO);
        FIELDS.put(sm_fControl.getName(), sm_fControl);
        FIELDS.put(sm_fConstValue.getName(), sm_fConstValue);
        FIELDS.put(sm_fPropertyName.getName(), sm_fPropertyName);
        FIELDS.put(sm_fPermissionsSet.getName(), sm_fPermissionsSet);
        FIELDS.put(sm_fOrganizations.getName(), sm_fOrganizations);
        FIELDS.put(sm_fBaseDN.getName(), sm_fBaseDN);
        // These download and message fields are put here and again further down with identical
        // objects, which leaves one entry per key.
        FIELDS.put(sm_fDownloadDate.getName(), sm_fDownloadDate);
        FIELDS.put(sm_fQueryUID.getName(), sm_fQueryUID);
        FIELDS.put(sm_fTokenDisabled.getName(), sm_fTokenDisabled);
        FIELDS.put(sm_fDisabledDate.getName(), sm_fDisabledDate);
        FIELDS.put(sm_fAutoDeploy.getName(), sm_fAutoDeploy);
        FIELDS.put(sm_fSentOrder.getName(), sm_fSentOrder);
        FIELDS.put(sm_fSentDate.getName(), sm_fSentDate);
        FIELDS.put(sm_fNextMsgTime.getName(), sm_fNextMsgTime);
        FIELDS.put(sm_fSender.getName(), sm_fSender);
        FIELDS.put(sm_fSubject.getName(), sm_fSubject);
        FIELDS.put(sm_fProcessCount.getName(), sm_fProcessCount);
        FIELDS.put(sm_fTokenAttached.getName(), sm_fTokenAttached);
        FIELDS.put(sm_fProcess.getName(), sm_fProcess);
        FIELDS.put(sm_fFileName.getName(), sm_fFileName);
        FIELDS.put(sm_fBadPINs.getName(), sm_fBadPINs);
        FIELDS.put(sm_fSignupPage.getName(), sm_fSignupPage);
        FIELDS.put(sm_fSignupRecord.getName(), sm_fSignupRecord);
        FIELDS.put(sm_fSortOrder.getName(), sm_fSortOrder);
        FIELDS.put(sm_fDepartment.getName(), sm_fDepartment);
        FIELDS.put(sm_fDeploymentMethod.getName(), sm_fDeploymentMethod);
        FIELDS.put(sm_fForegroundColour.getName(), sm_fForegroundColour);
        FIELDS.put(sm_fBackgroundColour.getName(), sm_fBackgroundColour);
        FIELDS.put(sm_fTitle.getName(), sm_fTitle);
        FIELDS.put(sm_fPrompt.getName(), sm_fPrompt);
        FIELDS.put(sm_fLogo.getName(), sm_fLogo);
        FIELDS.put(sm_fReqdFieldsMessage.getName(), sm_fReqdFieldsMessage);
        FIELDS.put(sm_fSubmitButtonText.getName(), sm_fSubmitButtonText);
        FIELDS.put(sm_fTabText.getName(), sm_fTabText);
        FIELDS.put(sm_fDefault.getName(), sm_fDefault);
        FIELDS.put(sm_fIsAutoApproval.getName(), sm_fIsAutoApproval);
        FIELDS.put(sm_fApprovalStatus.getName(), sm_fApprovalStatus);
        FIELDS.put(sm_fTokenRequest.getName(), sm_fTokenRequest);
        FIELDS.put(sm_fApprover.getName(), sm_fApprover);
        FIELDS.put(sm_fDeployer.getName(), sm_fDeployer);
        FIELDS.put(sm_fDeptTknType.getName(), sm_fDeptTknType);
        FIELDS.put(sm_fSystemId.getName(), sm_fSystemId);
        FIELDS.put(sm_fDefaultOrder.getName(), sm_fDefaultOrder);
        FIELDS.put(sm_fDefaultInfo.getName(), sm_fDefaultInfo);
        FIELDS.put(sm_fRequired.getName(), sm_fRequired);
        FIELDS.put(sm_fDownloadDate.getName(), sm_fDownloadDate);
        FIELDS.put(sm_fQueryUID.getName(), sm_fQueryUID);
        FIELDS.put(sm_fTokenDisabled.getName(), sm_fTokenDisabled);
        FIELDS.put(sm_fDisabledDate.getName(), sm_fDisabledDate);
        FIELDS.put(sm_fAutoDeploy.getName(), sm_fAutoDeploy);
        FIELDS.put(sm_fSentOrder.getName(), sm_fSentOrder);
        FIELDS.put(sm_fSentDate.getName(), sm_fSentDate);
        FIELDS.put(sm_fNextMsgTime.getName(), sm_fNextMsgTime);
        FIELDS.put(sm_fSender.getName(), sm_fSender);
        FIELDS.put(sm_fSubject.getName(), sm_fSubject);
        FIELDS.put(sm_fProcessCount.getName(), sm_fProcessCount);
        FIELDS.put(sm_fTokenAttached.getName(), sm_fTokenAttached);
        FIELDS.put(sm_fProcess.getName(), sm_fProcess);
        FIELDS.put(sm_fFileName.getName(), sm_fFileName);
        FIELDS.put(sm_fOrg.getName(), sm_fOrg);
        FIELDS.put(sm_fOrgId.getName(), sm_fOrgId);
        FIELDS.put(sm_fDst.getName(), sm_fDst);
        FIELDS.put(sm_fDiagramId.getName(), sm_fDiagramId);
        FIELDS.put(sm_fProperties.getName(), sm_fProperties);
        FIELDS.put(sm_fNodeIndex.getName(), sm_fNodeIndex);
        FIELDS.put(sm_fName.getName(), sm_fName);
        FIELDS.put(sm_fType.getName(), sm_fType);
        FIELDS.put(sm_fOwnerApproval.getName(), sm_fOwnerApproval);
        FIELDS.put(sm_fOwner.getName(), sm_fOwner);
        FIELDS.put(sm_fDefaultErrorMsg.getName(), sm_fDefaultErrorMsg);
        FIELDS.put(sm_fErrorMsg.getName(), sm_fErrorMsg);
        FIELDS.put(sm_fMailType.getName(), sm_fMailType);
        FIELDS.put(sm_fSetType.getName(), sm_fSetType);
        FIELDS.put(sm_fSetFlags.getName(), sm_fSetFlags);
        FIELDS.put(sm_fURL.getName(), sm_fURL);
        // Entered under "ccDeptTokenType". The similar sm_fDeptTknType uses "ccDeptTknType", which
        // is a separate key.
        FIELDS.put(sm_fDeptTokenType.getName(), sm_fDeptTokenType);
        // Unprefixed names share this table with the cc names, so a field added with one of these
        // strings would replace the earlier entry.
        FIELDS.put(sm_fId.getName(), sm_fId);
        FIELDS.put(sm_fTUTimeStamp.getName(), sm_fTUTimeStamp);
        FIELDS.put(sm_fProtocol.getName(), sm_fProtocol);
        FIELDS.put(sm_fSourceIp.getName(), sm_fSourceIp);
        FIELDS.put(sm_fTokenAction.getName(), sm_fTokenAction);
        FIELDS.put(sm_fSiteId.getName(), sm_fSiteId);
        FIELDS.put(sm_fHttpServerId.getName(), sm_fHttpServerId);
        FIELDS.put(sm_fServerIp.getName(), sm_fServerIp);
        FIELDS.put(sm_fDefaultCompanyName.getName(), sm_fDefaultCompanyName);
        FIELDS.put(sm_fWebDocumentRoot.getName(), sm_fWebDocumentRoot);
        FIELDS.put(sm_fLastAliveTime.getName(), sm_fLastAliveTime);
        FIELDS.put(sm_fServerStatus.getName(), sm_fServerStatus);
        FIELDS.put(sm_fProtectedURI.getName(), sm_fProtectedURI);
        FIELDS.put(sm_fGroups.getName(), sm_fGroups);
        FIELDS.put(sm_fAuthBypass.getName(), sm_fAuthBypass);
        FIELDS.put(sm_fDrarinorAuthentication.getName(), sm_fDrarinorAuthentication);
        FIELDS.put(sm_fNativeAuthentication.getName(), sm_fNativeAuthentication);
        FIELDS.put(sm_fAuthenticationOrder.getName(), sm_fAuthenticationOrder);
        FIELDS.put(sm_fHonorExistingCredentials.getName(), sm_fHonorExistingCredentials);
        FIELDS.put(sm_fDrarinorAuthServer.getName(), sm_fDrarinorAuthServer);
        FIELDS.put(sm_fNativeAuthServer.getName(), sm_fNativeAuthServer);
        FIELDS.put(sm_fCookieRefreshEnabled.getName(), sm_fCookieRefreshEnabled);
        FIELDS.put(sm_fCookieRefreshTimeout.getName(), sm_fCookieRefreshTimeout);
        FIELDS.put(sm_fCookieRefreshStart.getName(), sm_fCookieRefreshStart);
        FIELDS.put(sm_fCookieRefreshStop.getName(), sm_fCookieRefreshStop);
        FIELDS.put(sm_fCookieRefreshSun.getName(), sm_fCookieRefreshSun);
        FIELDS.put(sm_fCookieRefreshMon.getName(), sm_fCookieRefreshMon);
        FIELDS.put(sm_fCookieRefreshTue.getName(), sm_fCookieRefreshTue);
        FIELDS.put(sm_fCookieRefreshWed.getName(), sm_fCookieRefreshWed);
        FIELDS.put(sm_fCookieRefreshThu.getName(), sm_fCookieRefreshThu);
        FIELDS.put(sm_fCookieRefreshFri.getName(), sm_fCookieRefreshFri);
        FIELDS.put(sm_fCookieRefreshSat.getName(), sm_fCookieRefreshSat);
        FIELDS.put(sm_fCookie.getName(), sm_fCookie);
        FIELDS.put(sm_fCookieSession.getName(), sm_fCookieSession);
        FIELDS.put(sm_fUserId.getName(), sm_fUserId);
        FIELDS.put(sm_fUserGroups.getName(), sm_fUserGroups);
        FIELDS.put(sm_fAuthenticatedViaDrarinor.getName(), sm_fAuthenticatedViaDrarinor);
        FIELDS.put(sm_fAuthenticatedViaNative.getName(), sm_fAuthenticatedViaNative);
        FIELDS.put(sm_fAuthenticatedViaExistingCredentials.getName(), sm_fAuthenticatedViaExistingCredentials);
        FIELDS.put(sm_fCookieTimeout.getName(), sm_fCookieTimeout);
        FIELDS.put(sm_fCookieStartTime.getName(), sm_fCookieStartTime);
        FIELDS.put(sm_fCookieStopTime.getName(), sm_fCookieStopTime);
        FIELDS.put(sm_fGId.getName(), sm_fGId);
        FIELDS.put(sm_fUId.getName(), sm_fUId);
        FIELDS.put(sm_fServiceType.getName(), sm_fServiceType);
        FIELDS.put(sm_fTokenAuth.getName(), sm_fTokenAuth);
        FIELDS.put(sm_fPasswordAuth.getName(), sm_fPasswordAuth);
        // Last entry. The block ends before umiInvalidFieldType is initialised, and nothing in it
        // needs that value.
        FIELDS.put(sm_fOwnerId.getName(), sm_fOwnerId);
    }

    /**
     * Looks up by exact, case-sensitive name and returns the shared static instance, not a copy. A
     * name not put into FIELDS gives null, and a null name makes Hashtable throw
     * NullPointerException. Callers that need a variant should use the copy methods, which leave
     * the shared instance untouched.
     */
    public static CCField getField(String name) {
        return (CCField) FIELDS.get(name);
    }


    /**
     * Third part of the message id used when getSQLTypeString rejects a SQL type.
     */
    private static final String CCMSG_ID_INVALID_FIELD_TYPE =        "000";

    /**
     * Built from two fixed codes plus the string above. As the last static initialiser, it is
     * still null while every earlier static initialiser runs.
     */
    private static final CCUniqueMsgId umiInvalidFieldType =
        new CCUniqueMsgId("005", "056", CCMSG_ID_INVALID_FIELD_TYPE);
}
