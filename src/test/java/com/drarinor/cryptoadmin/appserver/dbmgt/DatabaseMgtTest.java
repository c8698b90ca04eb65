package com.drarinor.cryptoadmin.appserver.dbmgt;

import static org.junit.Assert.*;

import com.drarinor.cryptoadmin.appserver.ejb.ConfigAndStatus;
import com.drarinor.cryptoadmin.appserver.mgtapi.PermissionsInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.SQLDN;
import com.drarinor.cryptoadmin.appserver.mgtapi.TokenSrvX;
import com.drarinor.cryptoadmin.appserver.mgtapi.UserInfo;
import com.drarinor.cryptoadmin.appserver.storageapi.AnnualAccessStorageApi;
import com.drarinor.cryptoadmin.appserver.storageapi.ConfigurationStorageApi;
import com.drarinor.cryptoadmin.appserver.storageapi.OperatorStorageApi;
import com.drarinor.cryptoadmin.appserver.storageapi.PermissionsStorageApi;
import com.drarinor.cryptoadmin.appserver.storageapi.SqlTestDatabase;
import com.drarinor.cryptoadmin.appserver.storageapi.StorageFactory;
import com.drarinor.cryptoadmin.appserver.storageapi.TokenStorageApi;
import com.drarinor.cryptoadmin.appserver.storageapi.TokenTemplateStorageApi;
import com.drarinor.cryptoadmin.appserver.storageapi.UserStorageApi;
import com.drarinor.cryptoadmin.token.TokenInfo;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Arrays;
import java.util.Properties;
import java.util.zip.ZipInputStream;

import org.junit.BeforeClass;
import org.junit.Test;

/** The DatabaseMgt commands, run as its main runs them, against the database the tests made. */
public class DatabaseMgtTest {

    @BeforeClass
    public static void database() throws Exception {
        SqlTestDatabase.create();
    }

    private static void run(String... args) throws Exception {
        new DatabaseMgt(SqlTestDatabase.master, args, 1);
    }

    private static int count(String sql) throws Exception {
        Properties p = new Properties();
        p.load(new FileInputStream(SqlTestDatabase.jdbcProperties));
        try (Connection c = DriverManager.getConnection(p.getProperty("url"), p);
             Statement s = c.createStatement(); ResultSet rs = s.executeQuery(sql)) {
            rs.next();
            return rs.getInt(1);
        }
    }

    @Test
    public void createMakesTheTablesOfEveryComponent() throws Exception {
        for (String table : new String[] {"CCToken", "CCUser", "CCLicense", "CCConfiguration",
                "CCTokenUsage", "CCHttpServer", "CCProtectedUri", "CCCookie", "CCUserProperties"}) {
            assertEquals(table, 0, count("select count(*) from " + table + " where 1 = 0"));
        }
        assertTrue(count("select count(*) from CCPropertyDefn") > 0);
    }

    @Test
    public void exportedUsersImportBack() throws Exception {
        UserStorageApi api = (UserStorageApi) StorageFactory.getStorageApi(16, SqlTestDatabase.jdbcProperties);
        UserInfo user = new UserInfo();
        user.setUserName("bob");
        user.setFirstName("Bob");
        user.setLastName("Export");
        user.setNotPresentToDefaults();
        api.createUser(user);
        String xml = exported("u");
        assertTrue(api.deleteUser(new SQLDN("CRYPTOAdmin").makeChild("Users").makeChild("bob")));
        run("importXML", xml, "u");
        assertEquals("Export", api.retrieveUser("bob").getLastName());
    }

    /** Exports the tables the letters name; export writes <file>.zip holding <file>, importXML reads the plain file. */
    private static String exported(String data) throws Exception {
        String xml = new File(SqlTestDatabase.dir, data + ".xml").getPath();
        run("export", xml, data);
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(xml + ".zip"))) {
            zip.getNextEntry();
            Files.copy(zip, Paths.get(xml));
        }
        return xml;
    }

    @Test
    public void exportedGroupsTokensAnnualAccessTemplatesPermissionsConfigurationAndOperatorsImportBack() throws Exception {
        AnnualAccessStorageApi annual = (AnnualAccessStorageApi) StorageFactory.getStorageApi(1, SqlTestDatabase.jdbcProperties);
        TokenTemplateStorageApi templates = (TokenTemplateStorageApi) StorageFactory.getStorageApi(15, SqlTestDatabase.jdbcProperties);
        String[] dates = annual.retrieveAnnualAccessRecord("Xmas & New Year").getDateStrings();
        byte[] tokenTypes = templates.retrieveTokenTemplate("SecurId Mode").getTokenTypeBytes();
        PermissionsStorageApi permissions = (PermissionsStorageApi) StorageFactory.getStorageApi(9, SqlTestDatabase.jdbcProperties);
        String noPermissions = PermissionsInfo.getSetNoPermissions().getIdentifyingName();
        ConfigurationStorageApi configuration = (ConfigurationStorageApi) StorageFactory.getStorageApi(2, SqlTestDatabase.jdbcProperties);
        String datePattern = configuration.retrieveConfigurationRecord("Logging", "log4j.appender.A1.DatePattern").getValue();
        // the groups come first in the file: a group refused as corrupt stops the whole import
        OperatorStorageApi operators = (OperatorStorageApi) StorageFactory.getStorageApi(6, SqlTestDatabase.jdbcProperties);
        String[] operatorPermissions = operators.retrieveOperator("tokenrequestor").getPermissionsSetStrings();
        // tokens come before the operators in the file: one as the server makes it (license number 0
        // and a license type), one as import4 and ImportUnassigned make it (neither: refused as incomplete)
        TokenStorageApi tokens = (TokenStorageApi) StorageFactory.getStorageApi(13, SqlTestDatabase.jdbcProperties);
        String[] names = new String[2];
        for (int n = 0; n < 2; n++) {
            TokenInfo info = new TokenInfo(TokenInfo.setDefaultValues());
            TokenSrvX srvx = new TokenSrvX(TokenSrvX.setDefaultValues());
            info.setOrgName("Acme");
            info.setSerialNo(22345670L + n);
            info.setUnassignedName();
            srvx.setLicenseType(n == 0 ? 19 : -1);
            srvx.setLicenseNo(-n);
            names[n] = tokens.createToken(info, srvx).getTokenInfo().getTokenName();
        }
        String xml = exported("gtampdwco");
        for (String name : names) {
            assertTrue(tokens.deleteToken(tokens.retrieveToken(name, "Acme")));
        }
        operators.deleteOperator("tokenrequestor");
        annual.deleteAnnualAccessRecord("Xmas & New Year");
        templates.deleteTokenTemplate("SecurId Mode");
        permissions.deletePermissionsRecord(noPermissions);
        configuration.deleteConfigurationRecord("Logging", "log4j.appender.A1.DatePattern");
        // in the same run as the create that made the database, as "delete create importXML" runs
        run("importXML", xml, "gtampdwco");
        assertEquals(19, tokens.retrieveToken(names[0], "Acme").getTokenSrvX().getLicenseType());
        assertFalse(tokens.tokenExists(names[1], "Acme"));
        assertArrayEquals(operatorPermissions, operators.retrieveOperator("tokenrequestor").getPermissionsSetStrings());
        assertNotNull(permissions.retrievePermissionsRecord(noPermissions));
        assertEquals(datePattern, configuration.retrieveConfigurationRecord("Logging", "log4j.appender.A1.DatePattern").getValue());
        String[] back = annual.retrieveAnnualAccessRecord("Xmas & New Year").getDateStrings();
        Arrays.sort(dates);
        Arrays.sort(back);
        assertArrayEquals(dates, back);
        assertArrayEquals(tokenTypes, templates.retrieveTokenTemplate("SecurId Mode").getTokenTypeBytes());
    }

    @Test
    public void version4FilesImportOperatorsGroupsTokensAndUsers() throws Exception {
        File dir = new File(SqlTestDatabase.dir, "v4");
        dir.mkdirs();
        String[][] files = {{"operator", "v4op 1\n"}, {"passwd", ""}, {"groups", "Sales$East East coast\n"},
            {"ccsecret", "v4 secret\n"},
            {"ccinit", "# name options key display-id PIN serial programmed group\n"
                + "carol 312 000 000 0123456789abcdef0123456789abcdef0123456789abcdef carol 1234 123456789 01/15/1999 Sales$East\n"},
            {"cryptocards", "carol 1 2 11223344\n"}};
        for (String[] f : files) {
            Files.write(new File(dir, f[0]).toPath(), f[1].getBytes());
        }
        run("import4", dir.getPath(), "V4Org");
        OperatorStorageApi operators = (OperatorStorageApi) StorageFactory.getStorageApi(6, SqlTestDatabase.jdbcProperties);
        assertTrue(operators.operatorExists("v4op"));
        assertTokenAndOwnerImported("carol", "V4Org", "11223344");
    }

    @Test
    public void version4OperatorsImportWithoutAPasswordFile() throws Exception {
        File dir = new File(SqlTestDatabase.dir, "v4nopasswd");
        dir.mkdirs();
        Files.write(new File(dir, "operator").toPath(), "v4nopw 1\n".getBytes());
        Properties p = new Properties();
        p.load(new FileInputStream(SqlTestDatabase.master + ".properties"));
        new ImportCommon(p, dir.getPath(), "V4Org");
        OperatorStorageApi operators = (OperatorStorageApi) StorageFactory.getStorageApi(6, SqlTestDatabase.jdbcProperties);
        assertTrue(operators.operatorExists("v4nopw"));
    }

    /** The user's token in the organization, with its next challenge, and the user that owns it. */
    private static void assertTokenAndOwnerImported(String user, String org, String challenge) throws Exception {
        TokenStorageApi tokens = (TokenStorageApi) StorageFactory.getStorageApi(13, SqlTestDatabase.jdbcProperties);
        TokenInfo token = tokens.retrieveToken(user, org).getTokenInfo();
        assertEquals(challenge, new String(token.getChallenge()));
        UserStorageApi users = (UserStorageApi) StorageFactory.getStorageApi(16, SqlTestDatabase.jdbcProperties);
        assertTrue(users.userExists(user, token.getOwnerUserId().substring(0, token.getOwnerUserId().lastIndexOf('/'))));
    }

    @Test
    public void version5TableImportsTokensAndUsers() throws Exception {
        File dir = new File(SqlTestDatabase.dir, "v5");
        dir.mkdirs();
        Files.write(new File(dir, "ccsecret").toPath(), "v5 secret\n".getBytes());
        Properties p = new Properties();
        p.load(new FileInputStream(SqlTestDatabase.jdbcProperties));
        try (Connection c = DriverManager.getConnection(p.getProperty("url"), p); Statement s = c.createStatement()) {
            s.executeUpdate("create table DrariNorTokens (UserId varchar(64), DisplayId varchar(64), SerialNumber int,"
                + " InitPIN varchar(16), EncryptedKey varchar(48), NextChallenge varchar(16), ProgDate varchar(10),"
                + " GroupId varchar(64), Options varchar(9), AuthenCount int)");
            try (PreparedStatement ps = c.prepareStatement("insert into DrariNorTokens values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)")) {
                Object[] row = {"dave", "dave", 123456780, "1234", "0123456789abcdef0123456789abcdef0123456789abcdef",
                    "55667788", "02/20/2001", "Sales$West", "312000000", 3};
                for (int i = 0; i < row.length; i++) {
                    ps.setObject(i + 1, row[i]);
                }
                ps.executeUpdate();
            }
        }
        // the version 5 database is read through its own JDBC properties: here the test database
        run("import5", SqlTestDatabase.jdbcProperties, dir.getPath(), "V5Org");
        assertTokenAndOwnerImported("dave", "V5Org", "55667788");
    }

    @Test
    public void diagnoseWritesTheDatabaseDescription() throws Exception {
        File out = new File(SqlTestDatabase.dir, "diagnose.txt");
        run("diagnose", out.getPath());
        assertTrue(new String(Files.readAllBytes(out.toPath())).contains("CCToken"));
    }

    @Test
    public void licenseFilesWithoutAValidSignatureAreRefused() throws Exception {
        File dir = new File(SqlTestDatabase.dir, "licenses");
        dir.mkdirs();
        Files.write(new File(dir, "f4forged.lic").toPath(), "not a signed licence".getBytes());
        try {
            run("importlicenses", dir.getPath());
            fail("an unsigned licence was imported");
        } catch (Exception expected) {
        }
        assertEquals(0, count("select count(*) from CCLicense"));
    }

    @Test
    public void specialResetEmptiesTheHttpServerTable() throws Exception {
        Properties p = new Properties();
        p.load(new FileInputStream(SqlTestDatabase.jdbcProperties));
        try (Connection c = DriverManager.getConnection(p.getProperty("url"), p);
             Statement s = c.createStatement()) {
            s.executeUpdate("delete from CCHttpServer");
            s.executeUpdate("insert into CCHttpServer (uniqueId, siteId, httpServerId, serverIpAddress)"
                + " values ('1', 'site', 'srv', '127.0.0.1')");
        }
        run("special");
        assertEquals(1, count("select count(*) from CCHttpServer"));
        run("special", "reset");
        assertEquals(0, count("select count(*) from CCHttpServer"));
    }

    @Test
    public void postinstallStoresTheLdapConnection() throws Exception {
        new DatabaseMgt(SqlTestDatabase.master, new String[] {"postinstall"});
        assertNotNull(new ConfigAndStatus(SqlTestDatabase.jdbcProperties).retrieveConfigurationProperties("LDAPConnection"));
        assertTrue(count("select count(*) from CCConfiguration where ccEntity = 'LDAPConnection'") > 0);
    }

    @Test
    public void anUnknownCommandIsRefused() throws Exception {
        try {
            run("frobnicate");
            fail();
        } catch (Exception e) {
            assertTrue(e.getMessage().contains("frobnicate"));
        }
    }
}
