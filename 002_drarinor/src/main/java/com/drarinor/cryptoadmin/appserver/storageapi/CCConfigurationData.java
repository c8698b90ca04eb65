/*
 * Builds a default configuration as flat keyword, rights, value triples grouped under entity
 * names, and writes each triple as one ConfigurationInfo record into a CCTable. Some tables sit in
 * static arrays that other code can reach through public ConfigTable fields. addConfigurationData
 * assembles the rest locally on each call, so the build string, license flags, default time zone
 * and OS-dependent log and config directories are read when it runs. For each triple it turns the
 * rights code into a bit level, parses an optional range suffix and adds the record through the
 * table's CCTableFields. Server rows are written first, then every table in defaultConfigData in
 * array order.
 */
package com.drarinor.cryptoadmin.appserver.storageapi;

import com.drarinor.cryptoadmin.appserver.mgtapi.ConfigurationInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.LDAPUserAttributeMapping;
import com.drarinor.cryptoadmin.licenser.LicenseConst;
import com.drarinor.utilities.CCProgram;

import java.io.Serializable;
import java.util.TimeZone;

/**
 * Every field and method is static, so the class is used without an instance. Static fields
 * initialize from top to bottom, so each sm_ array already exists when the ConfigTable fields
 * further down wrap it.
 */
public class CCConfigurationData implements Serializable {

    /**
     * Flat array read in steps of three: keyword, rights code, value. Its length must stay a
     * multiple of three, because addConfigurationData reads items[i++] three times per pass, and
     * an extra or missing element throws ArrayIndexOutOfBoundsException. Every rights code here is
     * YNV, which the loop maps to level 1. Among the .Replica keys only Logging.Replica defaults
     * to On.
     */
    static String[] sm_strLogServer = {"Logging", "YNV", "On",
        "Mail", "YNV", "On",
        "RSAReport", "YNV", "On",
        "Validation", "YNV", "On",
        "Logging.Replica", "YNV", "On",
        "Mail.Replica", "YNV", "Off",
        "RSAReport.Replica", "YNV", "Off",
        "Validation.Replica", "YNV", "Off",
    };

    /**
     * Keys taken from LDAPUserAttributeMapping.FIELDS_USER_TABLE_NAME are read during class
     * initialization. Because index 8 is read, that array needs at least nine entries, and a
     * shorter one fails initialization of this class. Index 7 is used by no table here.
     * Container.ObjectClass holds a comma list stored as one string. Group.User.Attribute.Type is
     * copied from a constant of LDAPUserAttributeMapping rather than written out.
     */
    static String[] sm_strLDAPMappingConfigurationAD = {"Container.ObjectClass", "YNV", "organizationalunit,container",
        "Group.ObjectClass", "YNV", "group",
        "User.ObjectClass", "YNV", "user",
        LDAPUserAttributeMapping.FIELDS_USER_TABLE_NAME[0], "YNV", "samaccountname",
        LDAPUserAttributeMapping.FIELDS_USER_TABLE_NAME[1], "YNV", "givenName",
        LDAPUserAttributeMapping.FIELDS_USER_TABLE_NAME[2], "YNV", "sn",
        LDAPUserAttributeMapping.FIELDS_USER_TABLE_NAME[3], "YNV", "mail",
        LDAPUserAttributeMapping.FIELDS_USER_TABLE_NAME[4], "YNV", "telephoneNumber",
        LDAPUserAttributeMapping.FIELDS_USER_TABLE_NAME[5], "YNV", "mobile",
        LDAPUserAttributeMapping.FIELDS_USER_TABLE_NAME[8], "YNV", "objectguid",
        "Group.User.Attribute.Name", "YNV", "memberof",
        "Group.User.Attribute.Type", "YNV", LDAPUserAttributeMapping.MAPPING_AD_GROUP_N_USER_ATTRIBUTE_TYPE,
        "Group.Attribute.Name", "YNV", "name",
        "ccGID", "YNV", "objectguid",
    };

    /**
     * Same fourteen keys in the same order as the AD table; only the values differ. Here
     * FIELDS_USER_TABLE_NAME[0] and [8] both map to uid, and Group.Attribute.Name and ccGID both
     * map to cn.
     */
    static String[] sm_strLDAPMappingConfigurationNovell = {"Container.ObjectClass", "YNV", "organizationalunit,container,organization,ndscontainerloginproperties",
        "Group.ObjectClass", "YNV", "groupofnames",
        "User.ObjectClass", "YNV", "inetorgperson",
        LDAPUserAttributeMapping.FIELDS_USER_TABLE_NAME[0], "YNV", "uid",
        LDAPUserAttributeMapping.FIELDS_USER_TABLE_NAME[1], "YNV", "cn",
        LDAPUserAttributeMapping.FIELDS_USER_TABLE_NAME[2], "YNV", "sn",
        LDAPUserAttributeMapping.FIELDS_USER_TABLE_NAME[3], "YNV", "mail",
        LDAPUserAttributeMapping.FIELDS_USER_TABLE_NAME[4], "YNV", "telephoneNumber",
        LDAPUserAttributeMapping.FIELDS_USER_TABLE_NAME[5], "YNV", "mobile",
        LDAPUserAttributeMapping.FIELDS_USER_TABLE_NAME[8], "YNV", "uid",
        "Group.User.Attribute.Name", "YNV", "groupmembership",
        "Group.User.Attribute.Type", "YNV", LDAPUserAttributeMapping.MAPPING_NOVELL_GROUP_N_USER_ATTRIBUTE_TYPE,
        "Group.Attribute.Name", "YNV", "cn",
        "ccGID", "YNV", "cn",
    };

    /**
     * Same fourteen keys as the AD table. FIELDS_USER_TABLE_NAME[3] maps to an attribute other
     * than mail, unlike every other mapping table here. ccGID uses gidNumber while
     * Group.Attribute.Name uses cn.
     */
    static String[] sm_strLDAPMappingConfigurationOSX = {"Container.ObjectClass", "YNV", "organizationalunit,container",
        "Group.ObjectClass", "YNV", "posixGroup",
        "User.ObjectClass", "YNV", "inetorgperson",
        LDAPUserAttributeMapping.FIELDS_USER_TABLE_NAME[0], "YNV", "uid",
        LDAPUserAttributeMapping.FIELDS_USER_TABLE_NAME[1], "YNV", "givenName",
        LDAPUserAttributeMapping.FIELDS_USER_TABLE_NAME[2], "YNV", "sn",
        LDAPUserAttributeMapping.FIELDS_USER_TABLE_NAME[3], "YNV", "apple-mcxsettings",
        LDAPUserAttributeMapping.FIELDS_USER_TABLE_NAME[4], "YNV", "telephoneNumber",
        LDAPUserAttributeMapping.FIELDS_USER_TABLE_NAME[5], "YNV", "mobile",
        LDAPUserAttributeMapping.FIELDS_USER_TABLE_NAME[8], "YNV", "apple-generateduid",
        "Group.User.Attribute.Name", "YNV", "memberUid",
        "Group.User.Attribute.Type", "YNV", LDAPUserAttributeMapping.MAPPING_OSX_GROUP_N_USER_ATTRIBUTE_TYPE,
        "Group.Attribute.Name", "YNV", "cn",
        "ccGID", "YNV", "gidNumber",
    };

    /**
     * Lists User.ObjectClass before Group.ObjectClass, as the OpenLDAP and database tables do,
     * while the AD, Novell and OSX tables list Group first. Records are added in array order, so
     * this changes only insertion order, not the set of keys. Group.User.Attribute.Name and ccGID
     * both map to gidNumber here.
     */
    static String[] sm_strLDAPMappingConfigurationSunOneLDAP = {"Container.ObjectClass", "YNV", "organizationalunit,container",
        "User.ObjectClass", "YNV", "inetorgperson",
        "Group.ObjectClass", "YNV", "organizationalunit",
        LDAPUserAttributeMapping.FIELDS_USER_TABLE_NAME[0], "YNV", "uid",
        LDAPUserAttributeMapping.FIELDS_USER_TABLE_NAME[1], "YNV", "givenName",
        LDAPUserAttributeMapping.FIELDS_USER_TABLE_NAME[2], "YNV", "sn",
        LDAPUserAttributeMapping.FIELDS_USER_TABLE_NAME[3], "YNV", "mail",
        LDAPUserAttributeMapping.FIELDS_USER_TABLE_NAME[4], "YNV", "telephoneNumber",
        LDAPUserAttributeMapping.FIELDS_USER_TABLE_NAME[5], "YNV", "mobile",
        LDAPUserAttributeMapping.FIELDS_USER_TABLE_NAME[8], "YNV", "uidNumber",
        "Group.User.Attribute.Name", "YNV", "gidNumber",
        "Group.User.Attribute.Type", "YNV", LDAPUserAttributeMapping.MAPPING_SUNONE_GROUP_N_USER_ATTRIBUTE_TYPE,
        "Group.Attribute.Name", "YNV", "cn",
        "ccGID", "YNV", "gidNumber",
    };

    /**
     * Shares posixGroup, memberUid and gidNumber with the OSX table. It differs in mapping
     * FIELDS_USER_TABLE_NAME[3] to mail and [8] to uid.
     */
    static String[] sm_strLDAPMappingConfigurationOpenLDAP = {"Container.ObjectClass", "YNV", "organizationalunit,container",
        "User.ObjectClass", "YNV", "inetorgperson",
        "Group.ObjectClass", "YNV", "posixGroup",
        LDAPUserAttributeMapping.FIELDS_USER_TABLE_NAME[0], "YNV", "uid",
        LDAPUserAttributeMapping.FIELDS_USER_TABLE_NAME[1], "YNV", "givenName",
        LDAPUserAttributeMapping.FIELDS_USER_TABLE_NAME[2], "YNV", "sn",
        LDAPUserAttributeMapping.FIELDS_USER_TABLE_NAME[3], "YNV", "mail",
        LDAPUserAttributeMapping.FIELDS_USER_TABLE_NAME[4], "YNV", "telephoneNumber",
        LDAPUserAttributeMapping.FIELDS_USER_TABLE_NAME[5], "YNV", "mobile",
        LDAPUserAttributeMapping.FIELDS_USER_TABLE_NAME[8], "YNV", "uid",
        "Group.User.Attribute.Name", "YNV", "memberUid",
        "Group.User.Attribute.Type", "YNV", LDAPUserAttributeMapping.MAPPING_OPENLDAP_GROUP_N_USER_ATTRIBUTE_TYPE,
        "Group.Attribute.Name", "YNV", "cn",
        "ccGID", "YNV", "gidNumber",
    };

    /**
     * The LDAPDatabase tables differ from the LDAPMapping ones in three ways. They add a group key
     * from FIELDS_GROUP_TABLE_NAME[0], use FIELDS_USER_TABLE_NAME[6] instead of [8], and end with
     * Supported.Generic.ObjectClasses instead of the group-membership keys. Here [0] and [6] both
     * map to cn. addConfigurationData writes the LDAPDatabase entity from a local array with the
     * same contents, not from this field.
     */
    static String[] sm_strLDAPDatabaseConfiguration = {"Container.ObjectClass", "YNV", "organizationalunit,container",
        "User.ObjectClass", "YNV", "inetorgperson",
        "Group.ObjectClass", "YNV", "organizationalunit",
        LDAPUserAttributeMapping.FIELDS_GROUP_TABLE_NAME[0], "YNV", "ou",
        LDAPUserAttributeMapping.FIELDS_USER_TABLE_NAME[0], "YNV", "cn",
        LDAPUserAttributeMapping.FIELDS_USER_TABLE_NAME[1], "YNV", "givenName",
        LDAPUserAttributeMapping.FIELDS_USER_TABLE_NAME[2], "YNV", "sn",
        LDAPUserAttributeMapping.FIELDS_USER_TABLE_NAME[3], "YNV", "mail",
        LDAPUserAttributeMapping.FIELDS_USER_TABLE_NAME[4], "YNV", "telephoneNumber",
        LDAPUserAttributeMapping.FIELDS_USER_TABLE_NAME[5], "YNV", "mobile",
        LDAPUserAttributeMapping.FIELDS_USER_TABLE_NAME[6], "YNV", "cn",
        "Supported.Generic.ObjectClasses", "YNV", "organizationalunit,container",
    };

    /**
     * Differs from sm_strLDAPDatabaseConfiguration only in User.ObjectClass, which is user, and
     * FIELDS_USER_TABLE_NAME[0], which is samaccountname. The rest, including the trailing
     * Supported.Generic.ObjectClasses row, is the same.
     */
    static String[] sm_strLDAPDatabaseConfigurationAD = {"Container.ObjectClass", "YNV", "organizationalunit,container",
        "User.ObjectClass", "YNV", "user",
        "Group.ObjectClass", "YNV", "organizationalunit",
        LDAPUserAttributeMapping.FIELDS_GROUP_TABLE_NAME[0], "YNV", "ou",
        LDAPUserAttributeMapping.FIELDS_USER_TABLE_NAME[0], "YNV", "samaccountname",
        LDAPUserAttributeMapping.FIELDS_USER_TABLE_NAME[1], "YNV", "givenName",
        LDAPUserAttributeMapping.FIELDS_USER_TABLE_NAME[2], "YNV", "sn",
        LDAPUserAttributeMapping.FIELDS_USER_TABLE_NAME[3], "YNV", "mail",
        LDAPUserAttributeMapping.FIELDS_USER_TABLE_NAME[4], "YNV", "telephoneNumber",
        LDAPUserAttributeMapping.FIELDS_USER_TABLE_NAME[5], "YNV", "mobile",
        LDAPUserAttributeMapping.FIELDS_USER_TABLE_NAME[6], "YNV", "cn",
        "Supported.Generic.ObjectClasses", "YNV", "organizationalunit,container",
    };

    /**
     * Maps [1] and [2] both to cn and [0] and [6] both to uid, and [3] to the same non-mail
     * attribute as the OSX mapping table. The table has twelve keywords: three object classes, one
     * group field, seven user fields and the supported-classes row.
     */
    static String[] sm_strLDAPDatabaseConfigurationOpenLDAP = {"Container.ObjectClass", "YNV", "organizationalunit,container",
        "User.ObjectClass", "YNV", "inetorgperson",
        "Group.ObjectClass", "YNV", "organizationalunit",
        LDAPUserAttributeMapping.FIELDS_GROUP_TABLE_NAME[0], "YNV", "ou",
        LDAPUserAttributeMapping.FIELDS_USER_TABLE_NAME[0], "YNV", "uid",
        LDAPUserAttributeMapping.FIELDS_USER_TABLE_NAME[1], "YNV", "cn",
        LDAPUserAttributeMapping.FIELDS_USER_TABLE_NAME[2], "YNV", "cn",
        LDAPUserAttributeMapping.FIELDS_USER_TABLE_NAME[3], "YNV", "apple-mcxsettings",
        LDAPUserAttributeMapping.FIELDS_USER_TABLE_NAME[4], "YNV", "telephoneNumber",
        LDAPUserAttributeMapping.FIELDS_USER_TABLE_NAME[5], "YNV", "mobile",
        LDAPUserAttributeMapping.FIELDS_USER_TABLE_NAME[6], "YNV", "uid",
        "Supported.Generic.ObjectClasses", "YNV", "organizationalunit,container",
    };

    /**
     * Lists entity names as keywords, each with rights NNV (level 3, bits 2 and 1) and the literal
     * value "<no value>". It is written first, under the entity "Config Classes", before any
     * entity it names. Each name is also an entity that addConfigurationData uses: Server through
     * the aserver loops, and the rest through defaultConfigData in the same order. Console and
     * StationId have empty data arrays, so they get no records of their own.
     */
    static String[] sm_strClasses = {"AuthServer", "NNV", "<no value>",
        "CapProtocol", "NNV", "<no value>",
        "Console", "NNV", "<no value>",
        "CRYPTODeploy.ApprovalStatus", "NNV", "<no value>",
        "CRYPTODeploy.AutoDeployment", "NNV", "<no value>",
        "CRYPTODeploy.DeploymentMethod", "NNV", "<no value>",
        "CRYPTODeploy.TokenDeploymentMethod", "NNV", "<no value>",
        "HttpProtocol", "NNV", "<no value>",
        "HttpsProtocol", "NNV", "<no value>",
        "LDAPDatabase", "NNV", "<no value>",
        "LDAPDatabase.AD", "NNV", "<no value>",
        "LDAPDatabase.OPENLDAP", "NNV", "<no value>",
        "LDAPMapping.AD", "NNV", "<no value>",
        "LDAPMapping.NOVELL", "NNV", "<no value>",
        "LDAPMapping.OSX", "NNV", "<no value>",
        "LDAPMapping.OPENLDAP", "NNV", "<no value>",
        "LDAPMapping.SUN", "NNV", "<no value>",
        "Logging", "NNV", "<no value>",
        "LogServer", "NNV", "<no value>",
        "Mailer", "NNV", "<no value>",
        "WinCEMailer", "NNV", "<no value>",
        "MgtServer", "NNV", "<no value>",
        "MSWindows.Logon", "NNV", "<no value>",
        "PtclServer", "NNV", "<no value>",
        "RadiusProtocol", "NNV", "<no value>",
        "RSAExpirationReport", "NNV", "<no value>",
        "Server", "NNV", "<no value>",
        "SMS", "NNV", "<no value>",
        "StationId", "NNV", "<no value>",
        "System", "NNV", "<no value>",
        "Token", "NNV", "<no value>",
        "Validation", "NNV", "<no value>",
        "VegaProtocol", "NNV", "<no value>",
    };

    /**
     * The two PIN message values are each joined from two string literals. Together,
     * WinCEPINMessageText and WinCEPINMessageText2 make one HTML document: the first opens the
     * html and body tags and the second closes them. $CD.IP.ADDRESS$ and $TOKEN$ are stored as
     * written, and nothing in this class substitutes them. The .SC-1 and .ST-1 rows use YYV,
     * giving level 0, while the rest use YNV, giving level 1.
     */
    static String[] sm_strWinCEMailer = {"WinCEReplyTo", "YNV", "reply@<yourCompanyHere>.org",
        "WinCEPINSubject", "YNV", "DrariNor WinCE token PIN",
        "WinCEDownLoadSubject", "YNV", "Download WinCE Token",
        "WinCETokenSubject", "YNV", "DrariNor WinCE Token.",
        "WinCEPINMessageText", "YNV",("<html><body><P>Please click here to automatically download the WinCE Token installer,</P>") +
            ("<P><A href=\"http://$CD.IP.ADDRESS$:8080/CAServer/ccAuthenCE.msi\">http://$CD.IP.ADDRESS$:8080/CAServer/ccAuthenCE.msi</A></P>"),
        "WinCEPINMessageText2", "YNV",("<P>If the above link fails, use the link below to download the software via a webpage.</P>") +
            ("<P><A href=\"http://$CD.IP.ADDRESS$:8080/CAServer/wince.html\">http://$CD.IP.ADDRESS$:8080/CAServer/WinCE.html</A></P></body></html>"),
        "WinCEDownLoadMessageText", "YNV", "Your token name is: $TOKEN$\nThese are the download instructions.",
        "WinCETokenMessageText", "YNV", "Your token file is attached.",
        "WinCENextMessageType", "YNV", "-1",
        "WinCENextMessageType.SC-1", "YYV", "2",
        "WinCENextMessageType.ST-1", "YYV", "1",
        "WinCEDelay", "YNV", "3",
    };

    /**
     * Pairs an entity name with its flat keyword, rights, value array. The constructor is
     * package-private, so only code in this package creates tables. getData returns the stored
     * array itself, not a copy, so a change to its elements is seen by every later read of that
     * table and by any other table built on the same array.
     */
    public static class ConfigTable {

        protected String m_strEntity;
        /**
         * Length should be a multiple of three. An empty array is allowed and yields no records.
         */
        protected String[] m_strData;

        /**
         * Stores both arguments as given, with no null or length check. A null strData fails only
         * later, when addConfigurationData reads items.length and throws NullPointerException.
         */
        ConfigTable(String strEntity, String[] strData) {
            m_strEntity = strEntity;
            m_strData = strData;
        }

        public String getEntity() {
            return m_strEntity;
        }

        public String[] getData() {
            return m_strData;
        }
    }

    /**
     * Built once during class initialization from the sm_ arrays. defaultConfigData reuses
     * mappingConfigClasses and the five LDAPMapping tables directly. The entity strings are the
     * same names listed in sm_strClasses, so lookups by those names find the records written from
     * these tables.
     */
    public static ConfigTable mappingConfigClasses = new ConfigTable("Config Classes", sm_strClasses);
    public static ConfigTable mappingAD = new ConfigTable("LDAPMapping.AD", sm_strLDAPMappingConfigurationAD);
    /**
     * database, databaseAD and databaseOpenLDAP wrap the static sm_strLDAPDatabase arrays.
     * addConfigurationData writes those entities from its own local arrays, which have the same
     * contents but are separate objects.
     */
    public static ConfigTable database = new ConfigTable("LDAPDatabase", sm_strLDAPDatabaseConfiguration);
    public static ConfigTable databaseAD = new ConfigTable("LDAPDatabase.AD", sm_strLDAPDatabaseConfigurationAD);
    public static ConfigTable databaseOpenLDAP = new ConfigTable("LDAPDatabase.OPENLDAP", sm_strLDAPDatabaseConfigurationOpenLDAP);
    public static ConfigTable mappingNovell = new ConfigTable("LDAPMapping.NOVELL", sm_strLDAPMappingConfigurationNovell);
    public static ConfigTable mappingOSX = new ConfigTable("LDAPMapping.OSX", sm_strLDAPMappingConfigurationOSX);
    public static ConfigTable mappingOpenLDAP = new ConfigTable("LDAPMapping.OPENLDAP", sm_strLDAPMappingConfigurationOpenLDAP);
    public static ConfigTable mappingSunOneLDAP = new ConfigTable("LDAPMapping.SUN", sm_strLDAPMappingConfigurationSunOneLDAP);
    /**
     * Wraps sm_strWinCEMailer. defaultConfigData builds a second ConfigTable on the same array, so
     * element changes made through either are seen by both.
     */
    public static ConfigTable winCEMailer = new ConfigTable("WinCEMailer", sm_strWinCEMailer);

    /**
     * Chooses the directory by a case-sensitive substring test on os.name, which falls back to
     * "Windows" when the property is unset. Only a name containing "Linux" gets the absolute
     * "/var/log/drarinor/". Every other system gets "../log/", which resolves against the
     * working directory. The trailing slash lets callers append a file name directly, e.g.
     * "../log/" + "CAPManager.dbg".
     */
    private static String getLogDir() {
        final String LogDir = "../log/";
        String osName = System.getProperty("os.name", "Windows");
        return (osName.indexOf("Linux") >= 0) ? "/var/log/drarinor/" : LogDir;
    }

    /**
     * Wraps sm_strLogServer, the same array that addConfigurationData puts in a new ConfigTable
     * for the LogServer entity, so both tables see the same elements.
     */
    public static ConfigTable logServer = new ConfigTable("LogServer", sm_strLogServer);

    /**
     * Uses the same Linux test as getLogDir. On other systems the empty prefix leaves paths
     * relative, so Http.Root is "wwwroot" there and "/etc/drarinor/wwwroot" on Linux.
     */
    private static String getConfigDir() {
        String osName = System.getProperty("os.name", "Windows");
        return (osName.indexOf("Linux") >= 0) ? "/etc/drarinor/" : "";
    }
    /**
     * Returns the version of the system
     */
    public static String systemVersion = CCProgram.getBuildString();

    /**
     * Adds the initial configuration data to the given table.
     */
    public static void addConfigurationData(CCTable configTable) {
        // Calls CCProgram.getBuildString on each invocation, while systemVersion was set once at
        // class initialization; both come from the same method. Rights NNV give the Version record
        // level 3.
        String[] asystem = {"Version", "NNV", CCProgram.getBuildString()};
        // A single Server row with rights fixed at YNV, so its level is 1 whatever the license
        // says, unlike the aserver_ext rows below.
        String[] aserver = {ServerConst.getTokenKeyWord(4), "YNV", "700000000"};
        String[] aserver_ext = {
            ServerConst.getTokenKeyWord(5), "YN" + (LicenseConst.getActiveTokens()[5] ? "V" : "I"), "800000000",
            ServerConst.getTokenKeyWord(11), "YN" + (LicenseConst.getActiveTokens()[11] ? "V" : "I"), "810000000",
            ServerConst.getTokenKeyWord(12), "YN" + (LicenseConst.getActiveTokens()[12] ? "V" : "I"), "820000000",
            ServerConst.getTokenKeyWord(13), "YN" + (LicenseConst.getActiveTokens()[13] ? "V" : "I"), "830000000",
            ServerConst.getTokenKeyWord(14), "YN" + (LicenseConst.getActiveTokens()[14] ? "V" : "I"), "840000000",
            ServerConst.getTokenKeyWord(6), "YN" + (LicenseConst.getActiveTokens()[6] ? "V" : "I"), "900000000",
            ServerConst.getTokenKeyWord(15), "YN" + (LicenseConst.getActiveTokens()[15] ? "V" : "I"), "910000000",
            ServerConst.getTokenKeyWord(16), "YN" + (LicenseConst.getActiveTokens()[16] ? "V" : "I"), "920000000",
            ServerConst.getTokenKeyWord(17), "YN" + (LicenseConst.getActiveTokens()[17] ? "V" : "I"), "930000000",
            ServerConst.getTokenKeyWord(18), "YN" + (LicenseConst.getActiveTokens()[18] ? "V" : "I"), "940000000",
            ServerConst.getTokenKeyWord(7), "YN" + (LicenseConst.getActiveTokens()[7] ? "V" : "I"), "690000000",
            ServerConst.getTokenKeyWord(34), "YN" + (LicenseConst.getActiveTokens()[34] ? "V" : "I"), "950000000",
            ServerConst.getTokenKeyWord(8), "YN" + (LicenseConst.getActiveTokens()[8] ? "V" : "I"), "660000000",
            ServerConst.getTokenKeyWord(9), "YN" + (LicenseConst.getActiveTokens()[9] ? "V" : "I"), "670000000",
            ServerConst.getTokenKeyWord(10), "YN" + (LicenseConst.getActiveTokens()[10] ? "V" : "I"), "680000000",
            ServerConst.getTokenKeyWord(26), "YN" + (LicenseConst.getActiveTokens()[26] ? "V" : "I"), "630000000",
            ServerConst.getTokenKeyWord(27), "YN" + (LicenseConst.getActiveTokens()[27] ? "V" : "I"), "640000000",
            ServerConst.getTokenKeyWord(28), "YN" + (LicenseConst.getActiveTokens()[28] ? "V" : "I"), "650000000",
            ServerConst.getTokenKeyWord(29), "YN" + (LicenseConst.getActiveTokens()[29] ? "V" : "I"), "850000000",
            ServerConst.getTokenKeyWord(30), "YN" + (LicenseConst.getActiveTokens()[30] ? "V" : "I"), "860000000",
            ServerConst.getTokenKeyWord(31), "YN" + (LicenseConst.getActiveTokens()[31] ? "V" : "I"), "870000000",
            ServerConst.getTokenKeyWord(32), "YN" + (LicenseConst.getActiveTokens()[32] ? "V" : "I"), "880000000",
            ServerConst.getTokenKeyWord(33), "YN" + (LicenseConst.getActiveTokens()[33] ? "V" : "I"), "890000000",
        };
        // Written under AuthServer as one record whose value is the whole comma string. Its parts
        // are not split here.
        String[] apis = {"AltAuth", "YNV", "F,F,0"};
        // Written under MgtServer. The first 35 rows cover token-increment indices 0 to 34, each
        // once, and pair getTokenIncrementKeyWord(n) with getActiveTokens()[n] as aserver_ext
        // does, so an unlicensed index gets level 5. The remaining 19 application-increment rows
        // are fixed at YNI, level 5, with no license check. Every value is "10".
        String[] servers = {
            ServerConst.getTokenIncrementKeyWord(0), "YN" + (LicenseConst.getActiveTokens()[0] ? "V" : "I"), "10",
            ServerConst.getTokenIncrementKeyWord(1), "YN" + (LicenseConst.getActiveTokens()[1] ? "V" : "I"), "10",
            ServerConst.getTokenIncrementKeyWord(20), "YN" + (LicenseConst.getActiveTokens()[20] ? "V" : "I"), "10",
            ServerConst.getTokenIncrementKeyWord(21), "YN" + (LicenseConst.getActiveTokens()[21] ? "V" : "I"), "10",
            ServerConst.getTokenIncrementKeyWord(22), "YN" + (LicenseConst.getActiveTokens()[22] ? "V" : "I"), "10",
            ServerConst.getTokenIncrementKeyWord(2), "YN" + (LicenseConst.getActiveTokens()[2] ? "V" : "I"), "10",
            ServerConst.getTokenIncrementKeyWord(3), "YN" + (LicenseConst.getActiveTokens()[3] ? "V" : "I"), "10",
            ServerConst.getTokenIncrementKeyWord(23), "YN" + (LicenseConst.getActiveTokens()[23] ? "V" : "I"), "10",
            ServerConst.getTokenIncrementKeyWord(24), "YN" + (LicenseConst.getActiveTokens()[24] ? "V" : "I"), "10",
            ServerConst.getTokenIncrementKeyWord(25), "YN" + (LicenseConst.getActiveTokens()[25] ? "V" : "I"), "10",
            ServerConst.getTokenIncrementKeyWord(5), "YN" + (LicenseConst.getActiveTokens()[5] ? "V" : "I"), "10",
            ServerConst.getTokenIncrementKeyWord(11), "YN" + (LicenseConst.getActiveTokens()[11] ? "V" : "I"), "10",
            ServerConst.getTokenIncrementKeyWord(12), "YN" + (LicenseConst.getActiveTokens()[12] ? "V" : "I"), "10",
            ServerConst.getTokenIncrementKeyWord(13), "YN" + (LicenseConst.getActiveTokens()[13] ? "V" : "I"), "10",
            ServerConst.getTokenIncrementKeyWord(14), "YN" + (LicenseConst.getActiveTokens()[14] ? "V" : "I"), "10",
            ServerConst.getTokenIncrementKeyWord(6), "YN" + (LicenseConst.getActiveTokens()[6] ? "V" : "I"), "10",
            ServerConst.getTokenIncrementKeyWord(15), "YN" + (LicenseConst.getActiveTokens()[15] ? "V" : "I"), "10",
            ServerConst.getTokenIncrementKeyWord(34), "YN" + (LicenseConst.getActiveTokens()[34] ? "V" : "I"), "10",
            ServerConst.getTokenIncrementKeyWord(4), "YN" + (LicenseConst.getActiveTokens()[4] ? "V" : "I"), "10",
            ServerConst.getTokenIncrementKeyWord(7), "YN" + (LicenseConst.getActiveTokens()[7] ? "V" : "I"), "10",
            ServerConst.getTokenIncrementKeyWord(19), "YN" + (LicenseConst.getActiveTokens()[19] ? "V" : "I"), "10",
            ServerConst.getTokenIncrementKeyWord(8), "YN" + (LicenseConst.getActiveTokens()[8] ? "V" : "I"), "10",
            ServerConst.getTokenIncrementKeyWord(9), "YN" + (LicenseConst.getActiveTokens()[9] ? "V" : "I"), "10",
            ServerConst.getTokenIncrementKeyWord(10), "YN" + (LicenseConst.getActiveTokens()[10] ? "V" : "I"), "10",
            ServerConst.getTokenIncrementKeyWord(16), "YN" + (LicenseConst.getActiveTokens()[16] ? "V" : "I"), "10",
            ServerConst.getTokenIncrementKeyWord(17), "YN" + (LicenseConst.getActiveTokens()[17] ? "V" : "I"), "10",
            ServerConst.getTokenIncrementKeyWord(18), "YN" + (LicenseConst.getActiveTokens()[18] ? "V" : "I"), "10",
            ServerConst.getTokenIncrementKeyWord(26), "YN" + (LicenseConst.getActiveTokens()[26] ? "V" : "I"), "10",
            ServerConst.getTokenIncrementKeyWord(27), "YN" + (LicenseConst.getActiveTokens()[27] ? "V" : "I"), "10",
            ServerConst.getTokenIncrementKeyWord(28), "YN" + (LicenseConst.getActiveTokens()[28] ? "V" : "I"), "10",
            ServerConst.getTokenIncrementKeyWord(29), "YN" + (LicenseConst.getActiveTokens()[29] ? "V" : "I"), "10",
            ServerConst.getTokenIncrementKeyWord(30), "YN" + (LicenseConst.getActiveTokens()[30] ? "V" : "I"), "10",
            ServerConst.getTokenIncrementKeyWord(31), "YN" + (LicenseConst.getActiveTokens()[31] ? "V" : "I"), "10",
            ServerConst.getTokenIncrementKeyWord(32), "YN" + (LicenseConst.getActiveTokens()[32] ? "V" : "I"), "10",
            ServerConst.getTokenIncrementKeyWord(33), "YN" + (LicenseConst.getActiveTokens()[33] ? "V" : "I"), "10",
            ServerConst.getApplicationIncrementKeyWord(0), "YNI", "10",
            ServerConst.getApplicationIncrementKeyWord(1), "YNI", "10",
            ServerConst.getApplicationIncrementKeyWord(2), "YNI", "10",
            ServerConst.getApplicationIncrementKeyWord(10), "YNI", "10",
            ServerConst.getApplicationIncrementKeyWord(11), "YNI", "10",
            ServerConst.getApplicationIncrementKeyWord(12), "YNI", "10",
            ServerConst.getApplicationIncrementKeyWord(13), "YNI", "10",
            ServerConst.getApplicationIncrementKeyWord(20), "YNI", "10",
            ServerConst.getApplicationIncrementKeyWord(21), "YNI", "10",
            ServerConst.getApplicationIncrementKeyWord(22), "YNI", "10",
            ServerConst.getApplicationIncrementKeyWord(23), "YNI", "10",
            ServerConst.getApplicationIncrementKeyWord(24), "YNI", "10",
            ServerConst.getApplicationIncrementKeyWord(25), "YNI", "10",
            ServerConst.getApplicationIncrementKeyWord(26), "YNI", "10",
            ServerConst.getApplicationIncrementKeyWord(27), "YNI", "10",
            ServerConst.getApplicationIncrementKeyWord(28), "YNI", "10",
            ServerConst.getApplicationIncrementKeyWord(29), "YNI", "10",
            ServerConst.getApplicationIncrementKeyWord(30), "YNI", "10",
            ServerConst.getApplicationIncrementKeyWord(31), "YNI", "10",};

        // Empty, so the Console entity named in sm_strClasses gets no records: the while loop over
        // it never runs.
        String[] consoles = {};
        // The log path is the fixed relative "../log/drarinor.log" on every system; this table
        // does not use getLogDir(). The A1 pattern pads elapsed milliseconds to 9 places, the
        // level to 5 and the last two category parts to 18.
        String mswindows[] = {"queue.username", "YNV", "",
            "queue.password", "YNV", "",
            "Pid.File", "YNV", "/var/run/WINServer.pid",
            "log4j.appender.A1", "YYV", "org.apache.log4j.FileAppender",
            "log4j.appender.A2", "YYV", "org.apache.log4j.ConsoleAppender",
            "log4j.appender.A1.layout", "YYV", "org.apache.log4j.PatternLayout",
            "log4j.appender.A1.layout.ConversionPattern", "YYV", "%9r %-5p %-18c{2} - %m%n",
            "log4j.appender.A2.layout", "YYV", "org.apache.log4j.PatternLayout",
            "log4j.appender.A2.layout.ConversionPattern", "YYV", "%m%n",
            "log4j.appender.A1.Append", "YYV", "true",
            "log4j.appender.A1.File", "YYV", "../log/drarinor.log",
            "log4j.rootCategory", "YYV", "INFO, A1, A2",};
        // Unlike the MSWindows.Logon table, this table takes its file path from getLogDir():
        // "../log/drarinor.log", or "/var/log/drarinor/drarinor.log" on Linux. In log4j properties
        // syntax, rootCategory "INFO, A1, A2" sets level INFO and attaches both appenders, so each
        // message goes to the file and to the console. In DatePattern the quoted dot is a literal
        // and the rest is a SimpleDateFormat pattern.
        String logging[] = {"queue.username", "YNV", "",
            "queue.password", "YNV", "",
            "ReplyTo", "YNV", "reply@<yourCompanyHere>.org",
            "Pid.File", "YNV", "/var/run/LogServer.pid",
            "log4j.appender.A1", "YYV", "com.drarinor.cryptoadmin.logserver.DailyRollingZippingFileAppender",
            "log4j.appender.A2", "YYV", "org.apache.log4j.ConsoleAppender",
            "log4j.appender.A1.layout", "YYV", "org.apache.log4j.PatternLayout",
            "log4j.appender.A1.layout.ConversionPattern", "YYV", "%9r %-5p %-18c{2} - %m%n",
            "log4j.appender.A1.DatePattern", "YYV", "'.'yyyy-MM-dd",
            "log4j.appender.A2.layout", "YYV", "org.apache.log4j.PatternLayout",
            "log4j.appender.A2.layout.ConversionPattern", "YYV", "%m%n",
            "log4j.appender.A1.Append", "YYV", "true",
            "log4j.appender.A1.File", "YYV", getLogDir() + "drarinor.log",
            "log4j.rootCategory", "YYV", "INFO, A1, A2",};
        // Values may hold the placeholders $CD.IP.ADDRESS$, $PIN$ and $TOKEN$ and \n line breaks,
        // all stored as written. PINMessageText is one value joined from three literals. The keys
        // match sm_strWinCEMailer's without its WinCE prefix; the WinCE table also has an extra
        // PINMessageText2. As there, the .SC-1 and .ST-1 rows are YYV (level 0) and the rest YNV
        // (level 1).
        String mailer[] = {"ReplyTo", "YNV", "reply@<yourCompanyHere>.org",
            "PINSubject", "YNV", "DrariNor token PIN",
            "DownLoadSubject", "YNV", "Download DrariNor token",
            "TokenSubject", "YNV", "DrariNor Token.",
            "PINMessageText", "YNV", "Please click here to automatically deploy the DrariNor Software Tools,\n"
            + "http://$CD.IP.ADDRESS$:8080/CAServer/autodeployment?action=software"
            + "\n\nNote: If this token is to be used on a WinCE device, the DrariNor Software Tools is unnecessary.\n\nThis is your PIN: $PIN$",
            "DownLoadMessageText", "YNV", "Your token name is: $TOKEN$\nThese are the download instructions.",
            "TokenMessageText", "YNV", "Your token file is attached.",
            "NextMessageType", "YNV", "-1",
            "NextMessageType.SC-1", "YYV", "2",
            "NextMessageType.ST-1", "YYV", "1",
            "Delay", "YNV", "3",};
        // The Secondary URL, context and prefix rows use YYV (level 0). Every Principal and
        // Credentials row, Primary or Secondary, uses YNV (level 1). Context rows hold a property
        // name and value joined by a comma as one string. Each Protocol.X.Identity names an entity
        // this method also writes. TimeZone is the JVM default zone's display name in the default
        // locale, read at call time, so it depends on the host.
        String ptclserver[] = {"Pid.File", "YNV", "/var/run/CapMgr.pid",
            "server.identification", "YNV", "PtclServer",
            "Access.Class", "YNV", "com.drarinor.cryptoadmin.capserver.EJBServerAccess",
            "Primary.EJB.Url", "YNV", "http://127.0.0.1:8080/invoker/JNDIFactory",
            "Primary.EJB.Initial.Context", "YNV", "java.naming.factory.initial, org.jboss.naming.HttpNamingContextFactory",
            "Primary.EJB.Context.Prefix", "YNV", "java.naming.factory.url.pkgs, org.jboss.naming:org.jnp.interfaces",
            "Primary.EJB.Principal", "YNV", "java.naming.security.principal, ptcl_user",
            "Primary.EJB.Credentials", "YNV", "java.naming.security.credentials, password",
            "Secondary.EJB.Url", "YYV", "http://127.0.0.1:8080/invoker/JNDIFactory",
            "Secondary.EJB.Initial.Context", "YYV", "java.naming.factory.initial, org.jboss.naming.HttpNamingContextFactory",
            "Secondary.EJB.Context.Prefix", "YYV", "java.naming.factory.url.pkgs, org.jboss.naming:org.jnp.interfaces",
            "Secondary.EJB.Principal", "YNV", "java.naming.security.principal, ptcl_user",
            "Secondary.EJB.Credentials", "YNV", "java.naming.security.credentials, password",
            "Primary.JMS.Url", "YNV", "http://127.0.0.1:8080/invoker/JNDIFactory",
            "Primary.JMS.Initial.Context", "YNV", "java.naming.factory.initial, org.jboss.naming.HttpNamingContextFactory",
            "Primary.JMS.Context.Prefix", "YNV", "java.naming.factory.url.pkgs, org.jboss.naming:org.jnp.interfaces",
            "Primary.JMS.Principal", "YNV", "java.naming.security.principal, ptcl_user",
            "Primary.JMS.Credentials", "YNV", "java.naming.security.credentials, password",
            "Secondary.JMS.Url", "YYV", "http://127.0.0.1:8080/invoker/JNDIFactory",
            "Secondary.JMS.Initial.Context", "YYV", "java.naming.factory.initial, org.jboss.naming.HttpNamingContextFactory",
            "Secondary.JMS.Context.Prefix", "YYV", "java.naming.factory.url.pkgs, org.jboss.naming:org.jnp.interfaces",
            "Secondary.JMS.Principal", "YNV", "java.naming.security.principal, ptcl_user",
            "Secondary.JMS.Credentials", "YNV", "java.naming.security.credentials, password",
            "Lookup.Prefix", "YNV", "ejb/drarinor",
            "log4j.category.com.drarinor.cryptoadmin.capserver.CAPManager.DBG", "YYV", "DEBUG, MGR_DBG",
            "log4j.appender.MGR_DBG", "YYV", "org.apache.log4j.FileAppender",
            "log4j.appender.MGR_DBG.File", "YYV", getLogDir() + "CAPManager.dbg",
            "log4j.appender.MGR_DBG.Append", "YYV", "true",
            "log4j.appender.MGR_DBG.layout.ConversionPattern", "YYV", "%d{MMM dd HH:mm:ss}: [%p] %m\n",
            "log4j.appender.MGR_DBG.layout", "YYV", "org.apache.log4j.PatternLayout",
            "log4j.category.com.drarinor.cryptoadmin.capserver.CAPManager.LOG", "YYV", "INFO, MGR_LOG",
            "log4j.appender.MGR_LOG", "YYV", "org.apache.log4j.net.SyslogAppender",
            "log4j.appender.MGR_LOG.SyslogHost", "YYV", "localhost",
            "log4j.appender.MGR_LOG.layout.ConversionPattern", "YYV", "%m\n",
            "log4j.appender.MGR_LOG.layout", "YYV", "org.apache.log4j.PatternLayout",
            "Protocol.CAP", "YNV", "com.drarinor.cryptoadmin.capserver.cap.CAPServer",
            "Protocol.CAP.Identity", "YNV", "CapProtocol",
            "Protocol.CAP.Status", "YNV", "On",
            "Protocol.RADIUS", "YNV", "com.drarinor.cryptoadmin.capserver.radius.RADIUSServer",
            "Protocol.RADIUS.Identity", "YNV", "RadiusProtocol",
            "Protocol.RADIUS.Status", "YNV", "On",
            "Protocol.VEGA", "YNV", "com.drarinor.cryptoadmin.capserver.vega.VEGAServer",
            "Protocol.VEGA.Identity", "YNV", "VegaProtocol",
            "Protocol.VEGA.Status", "YNV", "Off",
            "Protocol.HTTP", "YNV", "com.drarinor.cryptoadmin.capserver.http.HTTPServer",
            "Protocol.HTTP.Identity", "YNV", "HttpProtocol",
            "Protocol.HTTP.Status", "YNV", "Off",
            "Protocol.HTTPS", "YNV", "com.drarinor.cryptoadmin.capserver.https.HTTPSServer",
            "Protocol.HTTPS.Identity", "YNV", "HttpsProtocol",
            "Protocol.HTTPS.Status", "YNV", "Off",
            "Local.Company", "YNV", "DrariNor",
            "ServerLog", "YNV", "Server.log",
            "ServerLog.Level", "YNV", "both",
            "AuthLog.Level", "YNV", "both",
            "DebugLog.Enabled", "YNV", "true",
            "DebugLog", "YNV", "Debug.log",
            "Log", "YNV", "CAPManager.log",
            "Host", "YNV", "127.0.0.1, CC_PTCL_MANAGER, 1812, 1813",
            "AcctLog", "YNV", "Accounting.log",
            "AuthLog", "YNV", "Authentication.log",
            "MaxSessions", "YNV", "1000",
            "EmptyAttributes", "YNV", "no",
            "ReconfigureTime", "YNV", "1000",
            "TimeZone", "YNV", TimeZone.getDefault().getDisplayName(),};
        // Shares the connection rows of ptclserver but has no Pid.File or Protocol rows, and logs
        // under the capserver.cap.Configure categories. NAS.1 and NAS.2 are single comma strings
        // stored whole, each with five fields, one of them empty. This table has ServerLog.Level
        // but no ServerLog or DebugLog key, and DebugLog.Enabled is false here while ptclserver
        // sets it true.
        String capprotocol[] = {"server.identification", "YNV", "PtclServer",
            "Access.Class", "YNV", "com.drarinor.cryptoadmin.capserver.EJBServerAccess",
            "Primary.EJB.Url", "YNV", "http://127.0.0.1:8080/invoker/JNDIFactory",
            "Primary.EJB.Initial.Context", "YNV", "java.naming.factory.initial, org.jboss.naming.HttpNamingContextFactory",
            "Primary.EJB.Context.Prefix", "YNV", "java.naming.factory.url.pkgs, org.jboss.naming:org.jnp.interfaces",
            "Primary.EJB.Principal", "YNV", "java.naming.security.principal, ptcl_user",
            "Primary.EJB.Credentials", "YNV", "java.naming.security.credentials, password",
            "Secondary.EJB.Url", "YYV", "http://127.0.0.1:8080/invoker/JNDIFactory",
            "Secondary.EJB.Initial.Context", "YYV", "java.naming.factory.initial, org.jboss.naming.HttpNamingContextFactory",
            "Secondary.EJB.Context.Prefix", "YYV", "java.naming.factory.url.pkgs, org.jboss.naming:org.jnp.interfaces",
            "Secondary.EJB.Principal", "YNV", "java.naming.security.principal, ptcl_user",
            "Secondary.EJB.Credentials", "YNV", "java.naming.security.credentials, password",
            "Primary.JMS.Url", "YNV", "http://127.0.0.1:8080/invoker/JNDIFactory",
            "Primary.JMS.Initial.Context", "YNV", "java.naming.factory.initial, org.jboss.naming.HttpNamingContextFactory",
            "Primary.JMS.Context.Prefix", "YNV", "java.naming.factory.url.pkgs, org.jboss.naming:org.jnp.interfaces",
            "Primary.JMS.Principal", "YNV", "java.naming.security.principal, ptcl_user",
            "Primary.JMS.Credentials", "YNV", "java.naming.security.credentials, password",
            "Secondary.JMS.Url", "YYV", "http://127.0.0.1:8080/invoker/JNDIFactory",
            "Secondary.JMS.Initial.Context", "YYV", "java.naming.factory.initial, org.jboss.naming.HttpNamingContextFactory",
            "Secondary.JMS.Context.Prefix", "YYV", "java.naming.factory.url.pkgs, org.jboss.naming:org.jnp.interfaces",
            "Secondary.JMS.Principal", "YNV", "java.naming.security.principal, ptcl_user",
            "Secondary.JMS.Credentials", "YNV", "java.naming.security.credentials, password",
            "Lookup.Prefix", "YNV", "ejb/drarinor",
            "log4j.category.com.drarinor.cryptoadmin.capserver.cap.Configure.DBG", "YYV", "DEBUG, CAP_DBG",
            "log4j.appender.CAP_DBG", "YYV", "org.apache.log4j.FileAppender",
            "log4j.appender.CAP_DBG.File", "YYV", getLogDir() + "CAPProtocol.dbg",
            "log4j.appender.CAP_DBG.Append", "YYV", "true",
            "log4j.appender.CAP_DBG.layout.ConversionPattern", "YYV", "%d{MMM dd HH:mm:ss}: [%p] %m\n",
            "log4j.appender.CAP_DBG.layout", "YYV", "org.apache.log4j.PatternLayout",
            "log4j.category.com.drarinor.cryptoadmin.capserver.cap.Configure.LOG", "YYV", "INFO, CAP_LOG",
            "log4j.appender.CAP_LOG", "YYV", "org.apache.log4j.net.SyslogAppender",
            "log4j.appender.CAP_LOG.SyslogHost", "YYV", "localhost",
            "log4j.appender.CAP_LOG.layout.ConversionPattern", "YYV", "%m\n",
            "log4j.appender.CAP_LOG.layout", "YYV", "org.apache.log4j.PatternLayout",
            "NAS.1", "YYV", "127.0.0.1, 127.0.0.1, loopback,, false",
            "NAS.2", "YYV", "1.0.0.0, 255.255.255.255, all.networks,, false",
            "LogAuth.Attributes", "YNV", "1,3,NAS-IP-Address,5,6,7,8,24,25,30,31,32,33,60,61,62",
            "LogAcct.Attributes", "YNV", "1,NAS-IP-Address,5,27,28,29,30,31,32,33,61,62,40,41,42,43,44,45,46,47,48,49,50,51",
            "Local.Company", "YNV", "DrariNor",
            "ServerLog.Level", "YNV", "both",
            "AuthLog.Level", "YNV", "both",
            "DebugLog.Enabled", "YNV", "false",
            "Host", "YNV", "127.0.0.1, CC_CAP_PROTOCOL, 624, 625",
            "AcctLog", "YNV", "Accounting.log",
            "AuthLog", "YNV", "Authentication.log",
            "MaxSessions", "YNV", "1000",
            "EmptyAttributes", "YNV", "no",
            "ReconfigureTime", "YNV", "1000",
            "TimeZone", "YNV", TimeZone.getDefault().getDisplayName(),};
        // Adds a third log4j category, Configure.ACC, with its own file appender that writes
        // RADIUSAccounting.log under getLogDir(). Its pattern has only a timestamp and the
        // message, with no level. The NAS rows carry six comma-separated fields here, against five
        // in the other protocol tables. DebugLog is YYV (level 0) here and in httpsprotocol, but
        // YNV (level 1) in ptclserver, httpprotocol and vegaprotocol.
        String radiusprotocol[] = {"server.identification", "YNV", "PtclServer",
            "Access.Class", "YNV", "com.drarinor.cryptoadmin.capserver.EJBServerAccess",
            "Primary.EJB.Url", "YNV", "http://127.0.0.1:8080/invoker/JNDIFactory",
            "Primary.EJB.Initial.Context", "YNV", "java.naming.factory.initial, org.jboss.naming.HttpNamingContextFactory",
            "Primary.EJB.Context.Prefix", "YNV", "java.naming.factory.url.pkgs, org.jboss.naming:org.jnp.interfaces",
            "Primary.EJB.Principal", "YNV", "java.naming.security.principal, ptcl_user",
            "Primary.EJB.Credentials", "YNV", "java.naming.security.credentials, password",
            "Secondary.EJB.Url", "YYV", "http://127.0.0.1:8080/invoker/JNDIFactory",
            "Secondary.EJB.Initial.Context", "YYV", "java.naming.factory.initial, org.jboss.naming.HttpNamingContextFactory",
            "Secondary.EJB.Context.Prefix", "YYV", "java.naming.factory.url.pkgs, org.jboss.naming:org.jnp.interfaces",
            "Secondary.EJB.Principal", "YNV", "java.naming.security.principal, ptcl_user",
            "Secondary.EJB.Credentials", "YNV", "java.naming.security.credentials, password",
            "Primary.JMS.Url", "YNV", "http://127.0.0.1:8080/invoker/JNDIFactory",
            "Primary.JMS.Initial.Context", "YNV", "java.naming.factory.initial, org.jboss.naming.HttpNamingContextFactory",
            "Primary.JMS.Context.Prefix", "YNV", "java.naming.factory.url.pkgs, org.jboss.naming:org.jnp.interfaces",
            "Primary.JMS.Principal", "YNV", "java.naming.security.principal, ptcl_user",
            "Primary.JMS.Credentials", "YNV", "java.naming.security.credentials, password",
            "Secondary.JMS.Url", "YYV", "http://127.0.0.1:8080/invoker/JNDIFactory",
            "Secondary.JMS.Initial.Context", "YYV", "java.naming.factory.initial, org.jboss.naming.HttpNamingContextFactory",
            "Secondary.JMS.Context.Prefix", "YYV", "java.naming.factory.url.pkgs, org.jboss.naming:org.jnp.interfaces",
            "Secondary.JMS.Principal", "YNV", "java.naming.security.principal, ptcl_user",
            "Secondary.JMS.Credentials", "YNV", "java.naming.security.credentials, password",
            "Lookup.Prefix", "YNV", "ejb/drarinor",
            "log4j.category.com.drarinor.cryptoadmin.capserver.radius.Configure.DBG", "YYV", "DEBUG, RAD_DBG",
            "log4j.appender.RAD_DBG", "YYV", "org.apache.log4j.FileAppender",
            "log4j.appender.RAD_DBG.File", "YYV", getLogDir() + "RADIUSProtocol.dbg",
            "log4j.appender.RAD_DBG.Append", "YYV", "true",
            "log4j.appender.RAD_DBG.layout.ConversionPattern", "YYV", "%d{MMM dd HH:mm:ss}: [%p] %m\n",
            "log4j.appender.RAD_DBG.layout", "YYV", "org.apache.log4j.PatternLayout",
            "log4j.category.com.drarinor.cryptoadmin.capserver.radius.Configure.ACC", "YYV", "INFO, RAD_ACC",
            "log4j.appender.RAD_ACC", "YYV", "org.apache.log4j.FileAppender",
            "log4j.appender.RAD_ACC.File", "YYV", getLogDir() + "RADIUSAccounting.log",
            "log4j.appender.RAD_ACC.Append", "YYV", "true",
            "log4j.appender.RAD_ACC.layout.ConversionPattern", "YYV", "%d{MMM dd HH:mm:ss} %m\n",
            "log4j.appender.RAD_ACC.layout", "YYV", "org.apache.log4j.PatternLayout",
            "log4j.category.com.drarinor.cryptoadmin.capserver.radius.Configure.LOG", "YYV", "INFO, RAD_LOG",
            "log4j.appender.RAD_LOG", "YYV", "org.apache.log4j.net.SyslogAppender",
            "log4j.appender.RAD_LOG.SyslogHost", "YYV", "localhost",
            "log4j.appender.RAD_LOG.layout.ConversionPattern", "YYV", "%m\n",
            "log4j.appender.RAD_LOG.layout", "YYV", "org.apache.log4j.PatternLayout",
            "NAS.1", "YYV", "127.0.0.1, 127.0.0.1, loopback,testing123, false, PAPCHAP",
            "NAS.2", "YYV", "1.0.0.0, 255.255.255.255, all.networks,testing123, false, PAPCHAP",
            "LogAuth.Attributes", "YNV", "1,3,NAS-IP-Address,5,6,7,8,24,25,30,31,32,33,60,61,62",
            "LogAcct.Attributes", "YNV", "1,NAS-IP-Address,5,27,28,29,30,31,32,33,61,62,40,41,42,43,44,45,46,47,48,49,50,51",
            "Local.Company", "YNV", "DrariNor",
            "ServerLog", "YNV", "Server.log",
            "ServerLog.Level", "YNV", "both",
            "AuthLog.Level", "YNV", "both",
            "DebugLog.Enabled", "YNV", "false",
            "DebugLog", "YYV", "Debug.log",
            "Host", "YNV", "127.0.0.1, CC_RADIUS_PROTOCOL, 1812, 1813",
            "AcctLog", "YNV", "Accounting.log",
            "AuthLog", "YNV", "Authentication.log",
            "MaxSessions", "YNV", "1000",
            "EmptyAttributes", "YNV", "no",
            "ReconfigureTime", "YNV", "1000",
            "TimeZone", "YNV", TimeZone.getDefault().getDisplayName(),};
        // Both log4j categories are set to OFF, so their file and syslog appenders are configured
        // but get no events until the level is changed; the other protocol tables use DEBUG and
        // INFO. The NAS rows use YNV (level 1) here and YYV (level 0) in the other protocol
        // tables. Start.File, Challenge.File, Reject.File and Server.File are bare file names with
        // no directory part.
        String httpprotocol[] = {"server.identification", "YNV", "PtclServer",
            "Access.Class", "YNV", "com.drarinor.cryptoadmin.capserver.EJBServerAccess",
            "Primary.EJB.Url", "YNV", "http://127.0.0.1:8080/invoker/JNDIFactory",
            "Primary.EJB.Initial.Context", "YNV", "java.naming.factory.initial, org.jboss.naming.HttpNamingContextFactory",
            "Primary.EJB.Context.Prefix", "YNV", "java.naming.factory.url.pkgs, org.jboss.naming:org.jnp.interfaces",
            "Primary.EJB.Principal", "YNV", "java.naming.security.principal, ptcl_user",
            "Primary.EJB.Credentials", "YNV", "java.naming.security.credentials, password",
            "Secondary.EJB.Url", "YYV", "http://127.0.0.1:8080/invoker/JNDIFactory",
            "Secondary.EJB.Initial.Context", "YYV", "java.naming.factory.initial, org.jboss.naming.HttpNamingContextFactory",
            "Secondary.EJB.Context.Prefix", "YYV", "java.naming.factory.url.pkgs, org.jboss.naming:org.jnp.interfaces",
            "Secondary.EJB.Principal", "YNV", "java.naming.security.principal, ptcl_user",
            "Secondary.EJB.Credentials", "YNV", "java.naming.security.credentials, password",
            "Primary.JMS.Url", "YNV", "http://127.0.0.1:8080/invoker/JNDIFactory",
            "Primary.JMS.Initial.Context", "YNV", "java.naming.factory.initial, org.jboss.naming.HttpNamingContextFactory",
            "Primary.JMS.Context.Prefix", "YNV", "java.naming.factory.url.pkgs, org.jboss.naming:org.jnp.interfaces",
            "Primary.JMS.Principal", "YNV", "java.naming.security.principal, ptcl_user",
            "Primary.JMS.Credentials", "YNV", "java.naming.security.credentials, password",
            "Secondary.JMS.Url", "YYV", "http://127.0.0.1:8080/invoker/JNDIFactory",
            "Secondary.JMS.Initial.Context", "YYV", "java.naming.factory.initial, org.jboss.naming.HttpNamingContextFactory",
            "Secondary.JMS.Context.Prefix", "YYV", "java.naming.factory.url.pkgs, org.jboss.naming:org.jnp.interfaces",
            "Secondary.JMS.Principal", "YNV", "java.naming.security.principal, ptcl_user",
            "Secondary.JMS.Credentials", "YNV", "java.naming.security.credentials, password",
            "Lookup.Prefix", "YNV", "ejb/drarinor",
            "log4j.category.com.drarinor.cryptoadmin.capserver.http.Configure.DBG", "YYV", "OFF, HTTP_DBG",
            "log4j.appender.HTTP_DBG", "YYV", "org.apache.log4j.FileAppender",
            "log4j.appender.HTTP_DBG.File", "YYV", getLogDir() + "HTTPProtocol.dbg",
            "log4j.appender.HTTP_DBG.Append", "YYV", "true",
            "log4j.appender.HTTP_DBG.layout.ConversionPattern", "YYV", "%d{MMM dd HH:mm:ss}: [%p] %m\n",
            "log4j.appender.HTTP_DBG.layout", "YYV", "org.apache.log4j.PatternLayout",
            "log4j.category.com.drarinor.cryptoadmin.capserver.http.Configure.LOG", "YYV", "OFF, HTTP_LOG",
            "log4j.appender.HTTP_LOG", "YYV", "org.apache.log4j.net.SyslogAppender",
            "log4j.appender.HTTP_LOG.SyslogHost", "YYV", "localhost",
            "log4j.appender.HTTP_LOG.layout.ConversionPattern", "YYV", "%m\n",
            "log4j.appender.HTTP_LOG.layout", "YYV", "org.apache.log4j.PatternLayout",
            "NAS.1", "YNV", "127.0.0.1, 127.0.0.1, loopback,, false",
            "NAS.2", "YNV", "1.0.0.0, 255.255.255.255, all.networks,, false",
            "LogAuth.Attributes", "YNV", "1,3,NAS-IP-Address,5,6,7,8,24,25,30,31,32,33,60,61,62",
            "LogAcct.Attributes", "YNV", "1,NAS-IP-Address,5,27,28,29,30,31,32,33,61,62,40,41,42,43,44,45,46,47,48,49,50,51",
            "Local.Company", "YNV", "DrariNor",
            "ServerLog", "YNV", "Server.log",
            "ServerLog.Level", "YNV", "both",
            "AuthLog.Level", "YNV", "both",
            "DebugLog.Enabled", "YNV", "false",
            "DebugLog", "YNV", "Debug.log",
            "Host", "YNV", "127.0.0.1, CC_HTTP_PROTOCOL, 8081, 8082",
            "AcctLog", "YNV", "Accounting.log",
            "AuthLog", "YNV", "Authentication.log",
            "MaxSessions", "YNV", "1000",
            "EmptyAttributes", "YNV", "no",
            "ReconfigureTime", "YNV", "1000",
            "Http.Root", "YNV", getConfigDir() + "wwwroot",
            "Start.File", "YNV", "index.html",
            "Challenge.File", "YNV", "challenge.html",
            "Reject.File", "YNV", "reject.html",
            "Server.File", "YNV", "server.html",
            "Http.Timeout", "YNV", "10",
            "Mutual.Authentication", "YNV", "false",
            "TimeZone", "YNV", TimeZone.getDefault().getDisplayName(),};
        // KeyStore.FileName also follows getConfigDir(): "server.keystore" outside Linux,
        // "/etc/drarinor/server.keystore" on Linux.
        String httpsprotocol[] = {"server.identification", "YNV", "PtclServer",
            "Access.Class", "YNV", "com.drarinor.cryptoadmin.capserver.EJBServerAccess",
            "Primary.EJB.Url", "YNV", "http://127.0.0.1:8080/invoker/JNDIFactory",
            "Primary.EJB.Initial.Context", "YNV", "java.naming.factory.initial, org.jboss.naming.HttpNamingContextFactory",
            "Primary.EJB.Context.Prefix", "YNV", "java.naming.factory.url.pkgs, org.jboss.naming:org.jnp.interfaces",
            "Primary.EJB.Principal", "YNV", "java.naming.security.principal, ptcl_user",
            "Primary.EJB.Credentials", "YNV", "java.naming.security.credentials, password",
            "Secondary.EJB.Url", "YYV", "http://127.0.0.1:8080/invoker/JNDIFactory",
            "Secondary.EJB.Initial.Context", "YYV", "java.naming.factory.initial, org.jboss.naming.HttpNamingContextFactory",
            "Secondary.EJB.Context.Prefix", "YYV", "java.naming.factory.url.pkgs, org.jboss.naming:org.jnp.interfaces",
            "Secondary.EJB.Principal", "YNV", "java.naming.security.principal, ptcl_user",
            "Secondary.EJB.Credentials", "YNV", "java.naming.security.credentials, password",
            "Primary.JMS.Url", "YNV", "http://127.0.0.1:8080/invoker/JNDIFactory",
            "Primary.JMS.Initial.Context", "YNV", "java.naming.factory.initial, org.jboss.naming.HttpNamingContextFactory",
            "Primary.JMS.Context.Prefix", "YNV", "java.naming.factory.url.pkgs, org.jboss.naming:org.jnp.interfaces",
            "Primary.JMS.Principal", "YNV", "java.naming.security.principal, ptcl_user",
            "Primary.JMS.Credentials", "YNV", "java.naming.security.credentials, password",
            "Secondary.JMS.Url", "YYV", "http://127.0.0.1:8080/invoker/JNDIFactory",
            "Secondary.JMS.Initial.Context", "YYV", "java.naming.factory.initial, org.jboss.naming.HttpNamingContextFactory",
            "Secondary.JMS.Context.Prefix", "YYV", "java.naming.factory.url.pkgs, org.jboss.naming:org.jnp.interfaces",
            "Secondary.JMS.Principal", "YNV", "java.naming.security.principal, ptcl_user",
            "Secondary.JMS.Credentials", "YNV", "java.naming.security.credentials, password",
            "Lookup.Prefix", "YNV", "ejb/drarinor",
            "log4j.category.com.drarinor.cryptoadmin.capserver.https.Configure.DBG", "YYV", "DEBUG, HTTPS_DBG",
            "log4j.appender.HTTPS_DBG", "YYV", "org.apache.log4j.FileAppender",
            "log4j.appender.HTTPS_DBG.File", "YYV", getLogDir() + "HTTPSProtocol.dbg",
            "log4j.appender.HTTPS_DBG.Append", "YYV", "true",
            "log4j.appender.HTTPS_DBG.layout.ConversionPattern", "YYV", "%d{MMM dd HH:mm:ss}: [%p] %m\n",
            "log4j.appender.HTTPS_DBG.layout", "YYV", "org.apache.log4j.PatternLayout",
            "log4j.category.com.drarinor.cryptoadmin.capserver.https.Configure.LOG", "YYV", "INFO, HTTPS_LOG",
            "log4j.appender.HTTPS_LOG", "YYV", "org.apache.log4j.net.SyslogAppender",
            "log4j.appender.HTTPS_LOG.SyslogHost", "YYV", "localhost",
            "log4j.appender.HTTPS_LOG.layout.ConversionPattern", "YYV", "%m\n",
            "log4j.appender.HTTPS_LOG.layout", "YYV", "org.apache.log4j.PatternLayout",
            "NAS.1", "YYV", "127.0.0.1, 127.0.0.1, loopback,, false",
            "NAS.2", "YYV", "1.0.0.0, 255.255.255.255, all.networks,, false",
            "LogAuth.Attributes", "YNV", "1,3,NAS-IP-Address,5,6,7,8,24,25,30,31,32,33,60,61,62",
            "LogAcct.Attributes", "YNV", "1,NAS-IP-Address,5,27,28,29,30,31,32,33,61,62,40,41,42,43,44,45,46,47,48,49,50,51",
            "Local.Company", "YNV", "DrariNor",
            "ServerLog", "YNV", "Server.log",
            "ServerLog.Level", "YNV", "both",
            "AuthLog.Level", "YNV", "both",
            "DebugLog.Enabled", "YNV", "false",
            "DebugLog", "YYV", "Debug.log",
            "Host", "YNV", "127.0.0.1, CC_HTTPS_PROTOCOL, 9080, 9081",
            "AcctLog", "YNV", "Accounting.log",
            "AuthLog", "YNV", "Authentication.log",
            "MaxSessions", "YNV", "1000",
            "EmptyAttributes", "YNV", "no",
            "ReconfigureTime", "YNV", "1000",
            "Http.Root", "YNV", getConfigDir() + "wwwroot",
            "Start.File", "YNV", "index.html",
            "Challenge.File", "YNV", "challenge.html",
            "Reject.File", "YNV", "reject.html",
            "Server.File", "YNV", "server.html",
            "Http.Timeout", "YNV", "10",
            "Mutual.Authentication", "YNV", "false",
            "KeyStore.FileName", "YNV", getConfigDir() + "server.keystore",
            "KeyStore.Password", "YNV", "passphrase",
            "TimeZone", "YNV", TimeZone.getDefault().getDisplayName(),};
        // This table is written unconditionally, even though ptclserver sets Protocol.VEGA.Status
        // to Off. The two are separate records, and this method does not check one against the
        // other. The NAS rows have five fields with a non-empty fourth field. The Host row has the
        // same two trailing numbers as capprotocol's with a different identifier.
        String vegaprotocol[] = {"server.identification", "YNV", "PtclServer",
            "Access.Class", "YNV", "com.drarinor.cryptoadmin.capserver.EJBServerAccess",
            "Primary.EJB.Url", "YNV", "http://127.0.0.1:8080/invoker/JNDIFactory",
            "Primary.EJB.Initial.Context", "YNV", "java.naming.factory.initial, org.jboss.naming.HttpNamingContextFactory",
            "Primary.EJB.Context.Prefix", "YNV", "java.naming.factory.url.pkgs, org.jboss.naming:org.jnp.interfaces",
            "Primary.EJB.Principal", "YNV", "java.naming.security.principal, ptcl_user",
            "Primary.EJB.Credentials", "YNV", "java.naming.security.credentials, password",
            "Secondary.EJB.Url", "YYV", "http://127.0.0.1:8080/invoker/JNDIFactory",
            "Secondary.EJB.Initial.Context", "YYV", "java.naming.factory.initial, org.jboss.naming.HttpNamingContextFactory",
            "Secondary.EJB.Context.Prefix", "YYV", "java.naming.factory.url.pkgs, org.jboss.naming:org.jnp.interfaces",
            "Secondary.EJB.Principal", "YNV", "java.naming.security.principal, ptcl_user",
            "Secondary.EJB.Credentials", "YNV", "java.naming.security.credentials, password",
            "Primary.JMS.Url", "YNV", "http://127.0.0.1:8080/invoker/JNDIFactory",
            "Primary.JMS.Initial.Context", "YNV", "java.naming.factory.initial, org.jboss.naming.HttpNamingContextFactory",
            "Primary.JMS.Context.Prefix", "YNV", "java.naming.factory.url.pkgs, org.jboss.naming:org.jnp.interfaces",
            "Primary.JMS.Principal", "YNV", "java.naming.security.principal, ptcl_user",
            "Primary.JMS.Credentials", "YNV", "java.naming.security.credentials, password",
            "Secondary.JMS.Url", "YYV", "http://127.0.0.1:8080/invoker/JNDIFactory",
            "Secondary.JMS.Initial.Context", "YYV", "java.naming.factory.initial, org.jboss.naming.HttpNamingContextFactory",
            "Secondary.JMS.Context.Prefix", "YYV", "java.naming.factory.url.pkgs, org.jboss.naming:org.jnp.interfaces",
            "Secondary.JMS.Principal", "YNV", "java.naming.security.principal, ptcl_user",
            "Secondary.JMS.Credentials", "YNV", "java.naming.security.credentials, password",
            "Lookup.Prefix", "YNV", "ejb/drarinor",
            "log4j.category.com.drarinor.cryptoadmin.capserver.vega.Configure.DBG", "YYV", "DEBUG, VEGA_DBG",
            "log4j.appender.VEGA_DBG", "YYV", "org.apache.log4j.FileAppender",
            "log4j.appender.VEGA_DBG.File", "YYV", getLogDir() + "VEGAProtocol.dbg",
            "log4j.appender.VEGA_DBG.Append", "YYV", "true",
            "log4j.appender.VEGA_DBG.layout.ConversionPattern", "YYV", "%d{MMM dd HH:mm:ss}: [%p] %m\n",
            "log4j.appender.VEGA_DBG.layout", "YYV", "org.apache.log4j.PatternLayout",
            "log4j.category.com.drarinor.cryptoadmin.capserver.vega.Configure.LOG", "YYV", "INFO, VEGA_LOG",
            "log4j.appender.VEGA_LOG", "YYV", "org.apache.log4j.net.SyslogAppender",
            "log4j.appender.VEGA_LOG.SyslogHost", "YYV", "localhost",
            "log4j.appender.VEGA_LOG.layout.ConversionPattern", "YYV", "%m\n",
            "log4j.appender.VEGA_LOG.layout", "YYV", "org.apache.log4j.PatternLayout",
            "NAS.1", "YYV", "127.0.0.1, 127.0.0.1, loopback, 1234567890abcdef, false",
            "NAS.2", "YYV", "1.0.0.0, 255.255.255.255, all.networks, 1234567890abcdef, false",
            "LogAuth.Attributes", "YNV", "1,3,NAS-IP-Address,5,6,7,8,24,25,30,31,32,33,60,61,62",
            "LogAcct.Attributes", "YNV", "1,NAS-IP-Address,5,27,28,29,30,31,32,33,61,62,40,41,42,43,44,45,46,47,48,49,50,51",
            "Local.Company", "YNV", "DrariNor",
            "ServerLog", "YNV", "Server.log",
            "ServerLog.Level", "YNV", "both",
            "AuthLog.Level", "YNV", "both",
            "DebugLog.Enabled", "YNV", "false",
            "DebugLog", "YNV", "Debug.log",
            "Host", "YNV", "127.0.0.1, CC_VEGA_PROTOCOL, 624, 625",
            "AcctLog", "YNV", "Accounting.log",
            "AuthLog", "YNV", "Authentication.log",
            "MaxSessions", "YNV", "1000",
            "EmptyAttributes", "YNV", "no",
            "ReconfigureTime", "YNV", "1000",
            "TimeZone", "YNV", TimeZone.getDefault().getDisplayName(),};
        // The first four rows carry a range suffix after the rights code. The loop reads the digit
        // 4 at index 3 and the text between index 5 and the closing parenthesis. MaxForward's
        // "YNV4(1,32)" gives "1,32" and specialData (1L<<32)|32 = 4294967328, while MaxBackward
        // gives (0<<32)|10 = 10. Each default (3, 10, 10, 30) lies inside its range. All other
        // rows get specialKeyword 0.
        String tokensettings[] = {"MaxBackward", "YNV4(0,10)", "3",
            "MaxForward", "YNV4(1,32)", "10",
            "SecurIDInnerWindow", "YNV4(1,30)", "10",
            "SecurIDOuterWindow", "YNV4(1,5000)", "30",
            "ResetCount", "YNV", "1500",
            "StepAlways", "YNV", "true",
            "PINwithStaticPswd", "YNV", "true",
            "MaxConsecutiveFailures", "YNV", "10",
            "MaxDailyAuthAttempts", "YNV", "500",
            "MaxDailySignatures", "YNV", "500",
            "MaxDailyVerifications", "YNV", "500",
            "DefaultOrganization", "YNV", "Eval",};
        // Empty like consoles, so StationId gets no records.
        String stationids[] = {};
        // Both Issuer rows are YYV (level 0) and the rest are YNV (level 1). The value of
        // DefaultRoute is the same word that prefixes the Account and Password keys and follows
        // "Issuer." in the first issuer key. Angle-bracketed values are literal text stored as the
        // value.
        String sms[] = {"postmessages", "YNV", "yes",
            "phone.number.format", "YNV", "NAstd",
            "Issuer.DrariNorSMS", "YYV", "disable",
            "Issuer.External", "YYV", "disable",
            "DefaultRoute", "YNV", "DrariNorSMS",
            "DrariNorSMS.Account", "YNV", "<obtain from DrariNor>",
            "DrariNorSMS.Password", "YNV", "<obtain from DrariNor>",};
        // The log file is the fixed "./drarinor.log", relative to the working directory and not
        // taken from getLogDir().
        String smsqueue[] = {"SMSqueue.username", "YNV", "",
            "SMSqueue.password", "YNV", "",
            "shutdown.timeout", "YNV", "60000",
            "phone.number.format", "YNV", "NAstd",
            "reconnect.failure.period", "YNV", "60000",
            "reconnect.max.failures", "YNV", "10",
            "reconnect.pause", "YNV", "60000",
            "emergency.phoneno", "YNV", "<phone number here>",
            "emergency.message", "YNV", "The DrariNor SMS server has lost touch with the Application Server; "
            + "the application server may be down.",
            "log4j.appender.A1", "YYV", "org.apache.log4j.FileAppender",
            "log4j.appender.A2", "YYV", "org.apache.log4j.ConsoleAppender",
            "log4j.appender.A1.layout", "YYV", "org.apache.log4j.PatternLayout",
            "log4j.appender.A1.layout.ConversionPattern", "YYV", "%9r %-5p %-18c{2} - %m%n",
            "log4j.appender.A2.layout", "YYV", "org.apache.log4j.PatternLayout",
            "log4j.appender.A2.layout.ConversionPattern", "YYV", "%m%n",
            "log4j.appender.A1.Append", "YYV", "true",
            "log4j.appender.A1.File", "YYV", "./drarinor.log",
            "log4j.rootCategory", "YYV", "INFO, A1, A2",};
        // Four rows under Validation, all YNV. AuditTime is kept as the string "0200", with its
        // leading zero, because every value here is a string.
        String validation[] = {"AuditTime", "YNV", "0200",
            "RetryDelay", "YNV", "10",
            "OperatorToInform", "YNV", "Admin",
            "MessageLimit", "YNV", "100",};
        // Keywords are the digit strings "0", "1" and "2", so records for this entity are matched
        // by that text, not by an int.
        String ApprovalStatus[] = {"0", "YNV", "Approved",
            "1", "YNV", "Rejected",
            "2", "YNV", "Pending",};
        // Written under RSAExpirationReport, not RSAReport, which is the keyword used in
        // sm_strLogServer. It shares AuditTime, RetryDelay and OperatorToInform with validation,
        // and has Report.Execution.Date in place of MessageLimit.
        String rsareport[] = {"AuditTime", "YNV", "0300",
            "RetryDelay", "YNV", "10",
            "OperatorToInform", "YNV", "Admin",
            "Report.Execution.Date", "YNV", "15",};
        // Same contents as sm_strLDAPDatabaseConfiguration, but a new array created on each call,
        // so changes to the static array do not reach the records written here.
        String ldapDatabase[] = {"Container.ObjectClass", "YNV", "organizationalunit,container",
            "User.ObjectClass", "YNV", "inetorgperson",
            "Group.ObjectClass", "YNV", "organizationalunit",
            LDAPUserAttributeMapping.FIELDS_GROUP_TABLE_NAME[0], "YNV", "ou",
            LDAPUserAttributeMapping.FIELDS_USER_TABLE_NAME[0], "YNV", "cn",
            LDAPUserAttributeMapping.FIELDS_USER_TABLE_NAME[1], "YNV", "givenName",
            LDAPUserAttributeMapping.FIELDS_USER_TABLE_NAME[2], "YNV", "sn",
            LDAPUserAttributeMapping.FIELDS_USER_TABLE_NAME[3], "YNV", "mail",
            LDAPUserAttributeMapping.FIELDS_USER_TABLE_NAME[4], "YNV", "telephoneNumber",
            LDAPUserAttributeMapping.FIELDS_USER_TABLE_NAME[5], "YNV", "mobile",
            LDAPUserAttributeMapping.FIELDS_USER_TABLE_NAME[6], "YNV", "cn",
            "Supported.Generic.ObjectClasses", "YNV", "organizationalunit,container",};
        // Same contents as sm_strLDAPDatabaseConfigurationAD, built anew on each call.
        String ldapDatabaseAD[] = {"Container.ObjectClass", "YNV", "organizationalunit,container",
            "User.ObjectClass", "YNV", "user",
            "Group.ObjectClass", "YNV", "organizationalunit",
            LDAPUserAttributeMapping.FIELDS_GROUP_TABLE_NAME[0], "YNV", "ou",
            LDAPUserAttributeMapping.FIELDS_USER_TABLE_NAME[0], "YNV", "samaccountname",
            LDAPUserAttributeMapping.FIELDS_USER_TABLE_NAME[1], "YNV", "givenName",
            LDAPUserAttributeMapping.FIELDS_USER_TABLE_NAME[2], "YNV", "sn",
            LDAPUserAttributeMapping.FIELDS_USER_TABLE_NAME[3], "YNV", "mail",
            LDAPUserAttributeMapping.FIELDS_USER_TABLE_NAME[4], "YNV", "telephoneNumber",
            LDAPUserAttributeMapping.FIELDS_USER_TABLE_NAME[5], "YNV", "mobile",
            LDAPUserAttributeMapping.FIELDS_USER_TABLE_NAME[6], "YNV", "cn",
            "Supported.Generic.ObjectClasses", "YNV", "organizationalunit,container",};
        // Same contents as sm_strLDAPDatabaseConfigurationOpenLDAP, built anew on each call.
        String ldapDatabaseOpenLDAP[] = {"Container.ObjectClass", "YNV", "organizationalunit,container",
            "User.ObjectClass", "YNV", "inetorgperson",
            "Group.ObjectClass", "YNV", "organizationalunit",
            LDAPUserAttributeMapping.FIELDS_GROUP_TABLE_NAME[0], "YNV", "ou",
            LDAPUserAttributeMapping.FIELDS_USER_TABLE_NAME[0], "YNV", "uid",
            LDAPUserAttributeMapping.FIELDS_USER_TABLE_NAME[1], "YNV", "cn",
            LDAPUserAttributeMapping.FIELDS_USER_TABLE_NAME[2], "YNV", "cn",
            LDAPUserAttributeMapping.FIELDS_USER_TABLE_NAME[3], "YNV", "apple-mcxsettings",
            LDAPUserAttributeMapping.FIELDS_USER_TABLE_NAME[4], "YNV", "telephoneNumber",
            LDAPUserAttributeMapping.FIELDS_USER_TABLE_NAME[5], "YNV", "mobile",
            LDAPUserAttributeMapping.FIELDS_USER_TABLE_NAME[6], "YNV", "uid",
            "Supported.Generic.ObjectClasses", "YNV", "organizationalunit,container",};
        // Identical to ldapDatabaseOpenLDAP except that Container.ObjectClass also lists fpou.
        // Both arrays are added under LDAPDatabase.OPENLDAP, this one second, so that entity gets
        // its twelve keywords twice, and only Container.ObjectClass differs between the two sets.
        String ldapDatabaseOpenLDAPFpou[] = {"Container.ObjectClass", "YNV", "organizationalunit,container,fpou",
            "User.ObjectClass", "YNV", "inetorgperson",
            "Group.ObjectClass", "YNV", "organizationalunit",
            LDAPUserAttributeMapping.FIELDS_GROUP_TABLE_NAME[0], "YNV", "ou",
            LDAPUserAttributeMapping.FIELDS_USER_TABLE_NAME[0], "YNV", "uid",
            LDAPUserAttributeMapping.FIELDS_USER_TABLE_NAME[1], "YNV", "cn",
            LDAPUserAttributeMapping.FIELDS_USER_TABLE_NAME[2], "YNV", "cn",
            LDAPUserAttributeMapping.FIELDS_USER_TABLE_NAME[3], "YNV", "apple-mcxsettings",
            LDAPUserAttributeMapping.FIELDS_USER_TABLE_NAME[4], "YNV", "telephoneNumber",
            LDAPUserAttributeMapping.FIELDS_USER_TABLE_NAME[5], "YNV", "mobile",
            LDAPUserAttributeMapping.FIELDS_USER_TABLE_NAME[6], "YNV", "uid",
            "Supported.Generic.ObjectClasses", "YNV", "organizationalunit,container",};
        // The three Url rows end in "uid=", so text appended to the value becomes that query
        // parameter. $CD.IP.ADDRESS$ is stored on its own under Server.IP.Address.Keyword and also
        // inside the URLs, verbatim. The two Execute.Command rows hold the $installer.file,
        // $token.file and $confirm.port placeholders, which are not substituted here either.
        // Numeric settings such as Download.Unique.ID.Length are stored as strings.
        String autodeployment[] = {"Server.Host.Name", "YNV", "localhost",
            "BlackBerry.Host.Name", "YNV", "localhost",
            "Server.IP.Address.Keyword", "YNV", "$CD.IP.ADDRESS$",
            "Download.Applet.Html", "YNV", "autodownload.html",
            "Download.Nonsupport.Html", "YNV", "autodownload-fail.html",
            "Download.Software.Applet.Html", "YNV", "autosoftwaredownload.html",
            "Download.Software.Nonsupport.Html", "YNV", "autosoftwaredownload-fail.html",
            "Download.Unique.ID.Length", "YNV", "10",
            "Message.Interval", "YNV", "5",
            "Message.Retries", "YNV", "5",
            "Download.Site.Url", "YNV", "http://$CD.IP.ADDRESS$:8080/CAServer/autodeployment?action=1&uid=",
            "Token.File.Url", "YNV", "http://$CD.IP.ADDRESS$:8080/CAServer/autodeployment?action=2&uid=",
            "Confirm.Download.Url", "YNV", "http://$CD.IP.ADDRESS$:8080/CAServer/autodeployment?action=3&uid=",
            "Install.Applet.Class.Name", "YNV", "com/drarinor/applet/install/InstallApplet.class",
            "Software.Install.Applet.Class.Name", "YNV", "com/drarinor/applet/install/SoftwareInstallApplet.class",
            "Install.Applet.Cab.Package", "YNV", "InstallApplet.cab",
            "Install.Applet.Jar.Package", "YNV", "InstallApplet.jar",
            "Windows.Installer", "YNV", "http://$CD.IP.ADDRESS$:8080/CAServer/DrariNor_Software_Tools.exe",
            "Windows.Execute.Command", "YNV", "$installer.file -Dcc.token.file=$token.file -Dcc.confirm.port=$confirm.port",
            "Mac.Installer", "YNV", "http://$CD.IP.ADDRESS$:8080/CAServer/DrariNor_Software_Tools_for_MacOSX.jar",
            "Mac.Execute.Command", "YNV", "/System/Library/Frameworks/JavaVM.framework/Versions/1.5.0/Home/bin/java -Dcc.token.file=$token.file -Dcc.confirm.port=$confirm.port -jar $installer.file",};
        // Keywords come from Integer.toString(0) to Integer.toString(5), giving the strings "0" to
        // "5", and the values are the names stored under those digit keys.
        String deploymentMethod[] = {Integer.toString(0), "YNV", "eMail",
            Integer.toString(1), "YNV", "Download",
            Integer.toString(2), "YNV", "Console Deployment",
            Integer.toString(3), "YNV", "Manual",
            Integer.toString(4), "YNV", "Token Activation",
            Integer.toString(5), "YNV", "Wireless Token Activation",};

        // Keyed by two-letter codes. Each value is a comma list, stored as one string, of numbers
        // in the same 0 to 5 range that deploymentMethod uses as keys; WT lists only "5".
        String tokenDeploymentMethod[] = {"RB", "YNV", "3,4",
            "ST", "YNV", "0,1,2",
            "SC", "YNV", "0,1,2",
            "KT", "YNV", "3,4",
            "WT", "YNV", "5",};

        // Fixes the write order: mappingConfigClasses first, then the entities in the order of
        // sm_strClasses, except Server, which is already written. Static tables and local arrays
        // are mixed. The LogServer and WinCEMailer entries are new ConfigTables around the static
        // arrays, not the logServer and winCEMailer fields, though both hold the same arrays.
        ConfigTable[] defaultConfigData = {mappingConfigClasses,
            new ConfigTable("AuthServer", apis),
            new ConfigTable("CapProtocol", capprotocol),
            new ConfigTable("Console", consoles),
            new ConfigTable("CRYPTODeploy.ApprovalStatus", ApprovalStatus),
            new ConfigTable("CRYPTODeploy.AutoDeployment", autodeployment),
            new ConfigTable("CRYPTODeploy.DeploymentMethod", deploymentMethod),
            new ConfigTable("CRYPTODeploy.TokenDeploymentMethod", tokenDeploymentMethod),
            new ConfigTable("HttpProtocol", httpprotocol),
            new ConfigTable("HttpsProtocol", httpsprotocol),
            new ConfigTable("LDAPDatabase", ldapDatabase),
            new ConfigTable("LDAPDatabase.AD", ldapDatabaseAD),
            new ConfigTable("LDAPDatabase.OPENLDAP", ldapDatabaseOpenLDAP),
            new ConfigTable("LDAPDatabase.OPENLDAP", ldapDatabaseOpenLDAPFpou),
            mappingAD, mappingNovell, mappingOSX, mappingOpenLDAP, mappingSunOneLDAP,
            new ConfigTable("Logging", logging),
            new ConfigTable("LogServer", sm_strLogServer),
            new ConfigTable("Mailer", mailer),
            new ConfigTable("WinCEMailer", sm_strWinCEMailer),
            new ConfigTable("MgtServer", servers),
            new ConfigTable("MSWindows.Logon", mswindows),
            new ConfigTable("PtclServer", ptclserver),
            new ConfigTable("RadiusProtocol", radiusprotocol),
            new ConfigTable("RSAExpirationReport", rsareport),
            new ConfigTable("SMS", sms),
            new ConfigTable("StationId", stationids),
            new ConfigTable("System", asystem),
            new ConfigTable("Token", tokensettings),
            new ConfigTable("Validation", validation),
            new ConfigTable("VegaProtocol", vegaprotocol),};

        // Each addRecord call below adds one ConfigurationInfo. This method never looks for an
        // existing record with the same entity and keyword before adding.
        CCTableFields configurationFields = configTable.getTableFields();

        // entity, items and nLevel are shared by all three loops and reassigned before each use,
        // so nothing carries over between rows or tables, and the initial values are never read.
        String entity = null;
        String[] items = {};
        int nLevel = 0;
        // rights: 'N' in the first position sets bit 2, 'N' in the second sets bit 1, 'I' in the third sets bit 4
        for (int i = 0; i < aserver.length;) {
            String keyword = aserver[i++];
            String rights = aserver[i++];
            nLevel = (rights.charAt(0) == 'N') ? 2 : 0;
            nLevel |= (rights.charAt(1) == 'N') ? 1 : 0;
            nLevel |= (rights.charAt(2) == 'I') ? 4 : 0;
            String data = aserver[i++];

            // Server rows skip the special-parameter parsing. specialKeyword is fixed at 1 and
            // specialData at Integer.toString(100000000), that is "100000000"; the aserver_ext
            // loop passes "10000000", one zero fewer.
            configurationFields.addRecord(new ConfigurationInfo("Server", keyword, data, nLevel, 1, Integer.toString(100000000)));
        }
        // Same decoding as the loop above, applied to the 23 rows of aserver_ext. Their rights are
        // only YNV or YNI, so each level is 1 or 5 depending on the license lookup.
        for (int i = 0; i < aserver_ext.length;) {
            String keyword = aserver_ext[i++];
            String rights = aserver_ext[i++];
            nLevel = (rights.charAt(0) == 'N') ? 2 : 0;
            nLevel |= (rights.charAt(1) == 'N') ? 1 : 0;
            nLevel |= (rights.charAt(2) == 'I') ? 4 : 0;
            String data = aserver_ext[i++];

            configurationFields.addRecord(new ConfigurationInfo("Server", keyword, data, nLevel, 1, Integer.toString(10000000)));
        }
        // Walks every table in defaultConfigData in order, reading its data array as triples, with
        // i restarting at 0 for each table. An empty array skips the while loop. An array whose
        // length is not a multiple of three throws ArrayIndexOutOfBoundsException midway, after
        // its earlier triples and all earlier tables have already been added.
        for (int t = 0; t < defaultConfigData.length; t++) {
            int i = 0;
            entity = defaultConfigData[t].getEntity();
            items = defaultConfigData[t].getData();
            while (i < items.length) {
                String keyword = items[i++];
                String rights = items[i++];
                nLevel = (rights.charAt(0) == 'N') ? 2 : 0;
                nLevel |= (rights.charAt(1) == 'N') ? 1 : 0;
                nLevel |= (rights.charAt(2) == 'I') ? 4 : 0;
                String data = items[i++];

                // Defaults for any row with no digit at index 3 of its rights code: specialKeyword
                // 0 and ConfigurationInfo.defaultSpecialParam().
                int specialKeyword = 0;
                String specialData = ConfigurationInfo.defaultSpecialParam();
                // Only rights longer than three characters with a digit at index 3 are examined,
                // and in this file only the four tokensettings rows qualify.
                // Character.getNumericValue turns the digit into its value, so "YNV4(...)" gives
                // 4. Any other digit is stored as specialKeyword but leaves specialData at its
                // default.
                if ((rights.length() > 3) && Character.isDigit(rights.charAt(3))) {
                    specialKeyword = Character.getNumericValue(rights.charAt(3));
                    switch (specialKeyword) {
                        case 4: {
                            // range "N(min,max)" packed as min in the high and max in the low 32 bits
                            String tmp = rights.substring(5, rights.length() - 1);
                            // The substring taken above assumes '(' at index 4 and a closing ')'
                            // as the last character. nComma > 0 requires a non-empty minimum: with
                            // no comma (-1) or a leading comma (0), specialData keeps its default
                            // while specialKeyword stays 4.
                            int nComma = tmp.indexOf(',');
                            if (nComma > 0) {
                                // The minimum is widened to long before the shift, so it fills
                                // bits 32 to 63 and the maximum fills bits 0 to 31.
                                // SecurIDOuterWindow "(1,5000)" gives 4294967296 + 5000 =
                                // 4294972296, and for non-negative bounds value >>> 32 yields 1
                                // and value & 0xFFFFFFFFL yields 5000. A non-numeric bound makes
                                // Integer.parseInt throw NumberFormatException, which escapes this
                                // method.
                                long nSpecialData = ((long) Integer.parseInt(tmp.substring(0, nComma)) << 32)
                                        | Integer.parseInt(tmp.substring(nComma + 1));
                                specialData = Long.toString(nSpecialData);
                            }
                            break;
                        }
                        default:
                            break;
                    }
                }

                // Adds one record per triple under the current table's entity, in array order.
                // When two tables share an entity name, as the two LDAPDatabase.OPENLDAP tables
                // do, the rows of both are added.
                configurationFields.addRecord(new ConfigurationInfo(entity, keyword, data, nLevel, specialKeyword, specialData));
            }
        }
    }

    /**
     * Passes nType straight to ServerConst.getTokenIncrementKeyWord, the same lookup that builds
     * the MgtServer keywords, so for indices 0 to 34 it returns the keyword under which that
     * increment record was written.
     */
    public static String getTokenIncrementName(int nType) {
        return ServerConst.getTokenIncrementKeyWord(nType);
    }

    /**
     * Passes nType straight to ServerConst.getApplicationIncrementKeyWord, the lookup used for the
     * 19 YNI rows under MgtServer, so for those indices it returns the keyword written there.
     */
    public static String getApplicationIncrementName(int nType) {
        return ServerConst.getApplicationIncrementKeyWord(nType);
    }
}
