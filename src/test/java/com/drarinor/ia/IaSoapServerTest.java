package com.drarinor.ia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ca.beq.util.win32.registry.RegistryKey;
import ca.beq.util.win32.registry.RegistryValue;
import ca.beq.util.win32.registry.RootKey;
import ca.beq.util.win32.registry.ValueType;
import com.drarinor.cryptoadmin.appserver.dbmgt.DatabaseMgt;
import com.drarinor.cryptoadmin.appserver.ejb.AdminLocal;
import com.drarinor.cryptoadmin.appserver.ejb.AdminLocalHome;
import com.drarinor.cryptoadmin.appserver.ejb.EmbeddedServer;
import com.drarinor.cryptoadmin.appserver.ejb.PtclConfigAndStatusLocalHome;

import java.io.File;
import java.net.InetAddress;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The installer actions that call the server's SOAP services, run through the runner against the
 * embedded server (EmbeddedServer, SOAP on localhost:8080) on a database of the test's own made
 * with DatabaseMgt (create, postinstall) and dropped after. What they leave on the server is read
 * through its beans or its tables; the uninstall actions find the server where the install left
 * it, in DrariNor.xml (Unix, Mac) or in the registry stand-in (Windows).
 */
public class IaSoapServerTest
{
    private static final String DB = "cryptoadmin_test_ia_soap_" + ProcessHandle.current().pid();
    private static final String URL = "jdbc:mysql://localhost:3306/" + DB + "?useSSL=false";
    private static final String[] COMPONENTS = {"Token", "User", "License", "Mailer", "Group", "Operator",
        "OperatorMessage", "Organization", "Configuration", "Status", "Permissions", "Property", "PropertyDefn",
        "WeeklyAccess", "AnnualAccess", "TokenHistory", "TokenTemplate", "Set", "CRYPTODeploy", "BeanUser",
        "UserRole", "TokenUsage", "HttpServer", "ProtectedURI", "Cookie", "ServiceACL", "UserProperties"};
    private static File config;
    private static EmbeddedServer server;

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @BeforeClass
    public static void startServer() throws Exception
    {
        query("CREATE DATABASE " + DB);
        config = File.createTempFile("ia-soap", "");
        File jdbc = new File(config.getPath() + "-jdbc.properties");
        IaRun.write(jdbc, "type=jdbc\ndriver=com.mysql.jdbc.Driver\nurl=" + URL + "\nuser=cryptoadmin\npassword=cryptoadmin\n");
        StringBuilder master = new StringBuilder();
        for (String component : COMPONENTS)
            master.append(component).append('=').append(jdbc.getAbsolutePath()).append('\n');
        IaRun.write(new File(config.getPath() + ".properties"), master.toString());
        DatabaseMgt.main(new String[] {config.getPath(), "create", "postinstall"});
        System.setProperty("DrariNorDS.JdbcUrl", URL);
        server = new EmbeddedServer();
    }

    @AfterClass
    public static void stopServer() throws Exception
    {
        if (server != null)
            server.stop();
        query("DROP DATABASE IF EXISTS " + DB);
        new File(config.getPath() + "-jdbc.properties").delete();
        new File(config.getPath() + ".properties").delete();
        config.delete();
    }

    @After
    public void forgetRegistry()
    {
        System.clearProperty("registry.root");
    }

    private static String query(String sql) throws Exception
    {
        try (Connection con = DriverManager.getConnection(sql.startsWith("select") ? URL
                : "jdbc:mysql://localhost:3306/?useSSL=false", "cryptoadmin", "cryptoadmin");
                Statement st = con.createStatement())
        {
            if (!st.execute(sql))
                return null;
            ResultSet rs = st.getResultSet();
            return rs.next() ? rs.getString(1) : null;
        }
    }

    private static String httpServerSite(String ip) throws Exception
    {
        return query("select siteId from CCHttpServer where serverIpAddress = '" + ip + "'");
    }

    private static boolean ptclConfigured(String id) throws Exception
    {
        return !((PtclConfigAndStatusLocalHome) server.getContext().lookup("ejb/drarinor/PtclConfigAndStatusLocal"))
                .create().retrieveEntityProperties("PtclServer." + id).isEmpty();
    }

    private void key(String path, String... values)
    {
        System.setProperty("registry.root", new File(tmp.getRoot(), "registry").getPath());
        RegistryKey key = new RegistryKey(RootKey.HKEY_LOCAL_MACHINE, "SOFTWARE\\CRYPTOCard\\" + path);
        key.create();
        for (int i = 0; i < values.length; i += 2)
            key.setValue(new RegistryValue(values[i], ValueType.REG_SZ, values[i + 1]));
    }

    /** UpdateTokenTable6x waits 60 s before its first call. */
    @Test
    public void tokenMigrationTurnsTheKT2TokensIntoType32() throws Exception
    {
        AdminLocal admin = ((AdminLocalHome) server.getContext().lookup("ejb/drarinor/AdminLocal")).create("admin");
        admin.authenticateOperator("cryptoadmin".toCharArray());
        admin.addOrganization("Lab");
        admin.addToken("341150001", (short) 269, "", "Lab", "");
        File scratch = tmp.getRoot();
        IaRun.write(new File(scratch, "vars"), "");

        String out = IaRun.run(scratch, null, "install", ServerToken6xMigration.class.getName());
        assertFalse(out, out.contains("CRITICAL_DB_ERROR"));
        assertEquals("32", query("select ccTokenType from CCToken where ccTokenName = '341150001'"));
    }

    @Test
    public void apacheOnUnixIsRegisteredAndConfiguredThenRemovedFromTheKeysItKept() throws Exception
    {
        File scratch = tmp.getRoot();
        IaRun.write(new File(scratch, "vars"), "APACHE_IP=10.0.0.7\nSERVER_HOST=localhost\nWEB_PORT=8080\n"
                + "PTCLSERVER_IP=10-0-0-7\nUSER_INSTALL_DIR=" + scratch + "\n");
        assertTrue(IaRun.run(scratch, null, "install", RegisterApache.class.getName()).contains("APACHE_REGD=true\n"));
        assertTrue(IaRun.run(scratch, null, "install", CWebSetServerPtclConfig.class.getName()).contains("PTCL_CONFIGED=true\n"));
        IaRun.run(scratch, null, "install", ApacheConfigActionUnixInstall.class.getName());
        assertEquals("2", httpServerSite("10.0.0.7"));
        assertTrue(ptclConfigured("10-0-0-7"));

        IaRun.run(scratch, null, "uninstall", DeregisterApacheMac.class.getName());
        IaRun.run(scratch, null, "uninstall", ApacheRemovePtclConfigMac.class.getName());
        assertEquals(null, httpServerSite("10.0.0.7"));
        assertFalse(ptclConfigured("10-0-0-7"));
    }

    @Test
    public void webPluginsOnWindowsAreRemovedFromTheServerTheRegistryNames() throws Exception
    {
        File scratch = tmp.getRoot();
        String local = InetAddress.getLocalHost().getHostAddress();
        IaRun.write(new File(scratch, "vars"), "APACHE_IP=10.0.0.8\nSERVER_HOST=localhost\nWEB_PORT=8080\n"
                + "PTCLSERVER_IP=10-0-0-8\n");
        IaRun.run(scratch, null, "install", RegisterApache.class.getName());
        IaRun.run(scratch, null, "install", CWebSetServerPtclConfig.class.getName());
        IaRun.write(new File(scratch, "vars"), "APACHE_IP=" + local + "\nSERVER_HOST=localhost\nWEB_PORT=8080\n"
                + "PTCLSERVER_IP=iis-1\n");
        IaRun.run(scratch, null, "install", RegisterApache.class.getName());
        IaRun.run(scratch, null, "install", CWebSetServerPtclConfig.class.getName());
        assertEquals("2", httpServerSite(local));
        key("CRYPTO-Web\\Apache", "ApacheIP", "10.0.0.8", "CRYPTO-Server", "localhost", "WebPort", "8080",
                "ProtocolConfig", "10-0-0-8");
        key("CRYPTOWeb\\6.1\\Primary", "CRYPTOBeansServer", "localhost:8080");
        key("CRYPTOWeb\\6.1\\SystemInfo", "ProtocolConfig", "iis-1");

        for (Class<?> action : new Class<?>[] {DeregisterApacheWin.class, ApacheRemovePtclConfigWin.class,
                DeregisterIIS.class, CWebRemoveServerPtclConfig.class})
            IaRun.run(scratch, null, "uninstall", action.getName());
        assertEquals(null, httpServerSite("10.0.0.8"));
        assertEquals(null, httpServerSite(local));
        assertFalse(ptclConfigured("10-0-0-8") || ptclConfigured("iis-1"));
    }

    @Test
    public void protocolServersAreConfiguredAtTheServerAndRemoved() throws Exception
    {
        File scratch = tmp.getRoot();
        IaRun.write(new File(scratch, "vars"), "HOSTNAME=localhost\nWEB_PORT=8080\nPTCLSERVER_IP=ptcl-1\n"
                + "MASTER_IP=localhost\nUSER_INSTALL_DIR=" + scratch + "\nINSTALL_TYPE=typical\n");
        assertTrue(IaRun.run(scratch, null, "install", PtclServerConfig.class.getName()).contains("PTCL_CONFIGED=true\n"));
        IaRun.run(scratch, null, "install", ProtoConfigActionUnixInstall.class.getName());
        IaRun.run(scratch, null, "install", ReplicaPtclConfig.class.getName());
        assertTrue(ptclConfigured("ptcl-1") && ptclConfigured("Replica"));
        assertEquals("http://localhost:8080/invoker/JNDIFactory", query("select ccValue from CCConfiguration"
                + " where ccEntity = 'PtclServer.ptcl-1' and ccKeyWord = 'Primary.EJB.Url'"));

        IaRun.run(scratch, null, "uninstall", PtclServerConfigRemoveMac.class.getName());
        assertFalse(ptclConfigured("ptcl-1"));
        key("Protocol", "CRYPTO-Server", "localhost:8080", "ProtocolID", "Replica");
        IaRun.run(scratch, null, "uninstall", PtclServerConfigRemoveWin.class.getName());
        assertFalse(ptclConfigured("Replica"));
    }
}
