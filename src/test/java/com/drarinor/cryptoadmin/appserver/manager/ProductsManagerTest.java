package com.drarinor.cryptoadmin.appserver.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.drarinor.cryptoadmin.appserver.dbmgt.DatabaseMgt;
import com.drarinor.cryptoadmin.appserver.ejb.AdminLocal;
import com.drarinor.cryptoadmin.appserver.ejb.AdminLocalHome;
import com.drarinor.cryptoadmin.appserver.ejb.EmbeddedServer;
import com.drarinor.cryptoadmin.appserver.mgtapi.exceptions.CCProductException;
import com.drarinor.registration.api.CustomerInfo;
import com.drarinor.registration.api.CustomerInfoHelper;
import com.drarinor.registration.api.FileInfo;
import com.drarinor.registration.utilities.FileZipper;
import com.drarinor.registration.utilities.KitFileEncoder;
import com.drarinor.utilities.CCException;
import com.drarinor.utilities.CCLicenseException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.ObjectOutputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.openejb.OpenEJB;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Product kit import through AdminBean in the embedded server, over a database of this JVM's own
 * (cryptoadmin_test_products_<pid>) made with DatabaseMgt (create, postinstall; operator admin,
 * password cryptoadmin): a kit made with FileZipper and KitFileEncoder for the registered
 * customer is installed, its licence goes through the licence check, which refuses it, and a kit
 * made for another customer yields no product file.
 */
public class ProductsManagerTest
{
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	private static final String DB = "cryptoadmin_test_products_" + ProcessHandle.current().pid();
	private static final String URL = "jdbc:mysql://localhost:3306/" + DB + "?useSSL=false";
	private static final String[] COMPONENTS = {"Token", "User", "License", "Mailer", "Group", "Operator",
		"OperatorMessage", "Organization", "Configuration", "Status", "Permissions", "Property", "PropertyDefn",
		"WeeklyAccess", "AnnualAccess", "TokenHistory", "TokenTemplate", "Set", "CRYPTODeploy", "BeanUser",
		"UserRole", "TokenUsage", "HttpServer", "ProtectedURI", "Cookie", "ServiceACL", "UserProperties"};
	private static EmbeddedServer server;
	private static String jdbcUrl;

	@BeforeClass
	public static void startServer() throws Exception
	{
		// The container outlives a closed context; a fresh one keeps no connection to a dropped database.
		if (OpenEJB.isInitialized()) OpenEJB.destroy();
		sql("CREATE DATABASE " + DB);
		File jdbc = new File("target/products-test-jdbc.properties");
		try (FileWriter out = new FileWriter(jdbc)) {
			out.write("type=jdbc\ndriver=com.mysql.jdbc.Driver\nurl=" + URL + "\nuser=cryptoadmin\npassword=cryptoadmin\n");
		}
		File master = new File("target/products-test-dbm.properties");
		try (FileWriter out = new FileWriter(master)) {
			for (int i = 0; i < COMPONENTS.length; i++) out.write(COMPONENTS[i] + "=" + jdbc.getAbsolutePath() + "\n");
		}
		// the database tool runs as its own program, as it is run at installation
		Process dbm = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
			System.getProperty("java.class.path"), DatabaseMgt.class.getName(),
			master.getPath().replaceAll("\\.properties$", ""), "create", "postinstall").inheritIO().start();
		assertEquals(0, dbm.waitFor());
		jdbcUrl = System.setProperty("DrariNorDS.JdbcUrl", URL);
		server = new EmbeddedServer();
	}

	@AfterClass
	public static void stopServer() throws Exception
	{
		if (server != null) server.stop();
		OpenEJB.destroy();
		sql("DROP DATABASE " + DB);
		if (jdbcUrl == null) System.clearProperty("DrariNorDS.JdbcUrl");
		else System.setProperty("DrariNorDS.JdbcUrl", jdbcUrl);
	}

	private static void sql(String statement) throws Exception
	{
		try (Connection con = DriverManager.getConnection("jdbc:mysql://localhost:3306/?useSSL=false", "cryptoadmin", "cryptoadmin");
				Statement st = con.createStatement()) {
			st.execute(statement);
		}
	}

	private static CustomerInfo customer(String lastName)
	{
		return new CustomerInfo("123-12312", "jane.doe@mail.example", "Jane", lastName, "Example Corp", "1 Sample Street", "Springfield", "ON", "Canada", "555-010-0000");
	}

	private byte[] kit(CustomerInfo customer, String... names) throws Exception
	{
		Vector files = new Vector();
		for (int i = 0; i < names.length; i++) {
			FileInfo f = new FileInfo();
			f.setFileName(names[i]);
			files.add(f);
		}
		File zip = dir.newFile();
		FileZipper.zipFileArray(files, dir.getRoot().getPath(), zip);
		return ((ByteArrayOutputStream) KitFileEncoder.encrypt(customer, new FileInputStream(zip))).toByteArray();
	}

	private static CCProductException refusal(AdminLocal admin, byte[] kit) throws Exception
	{
		try {
			admin.importProduct(kit);
		} catch (CCException e) {
			for (Throwable t = e; t instanceof CCException; t = ((CCException) t).getNextException())
				if (t instanceof CCProductException) return (CCProductException) t;
			throw e;
		}
		fail("the kit was imported");
		return null;
	}

	@Test
	public void kitIsInstalledForItsCustomerAndItsLicenceChecked() throws Exception
	{
		AdminLocal admin = ((AdminLocalHome) server.getContext().lookup("ejb/drarinor/AdminLocal")).create("admin");
		admin.authenticateOperator("cryptoadmin".toCharArray());
		admin.addOrganization("Products");
		admin.createNewRegistration(CustomerInfoHelper.convert2CustomerProperties(customer("Doe")));
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(dir.getRoot(), "tokens.data")))) {
			out.writeObject(new Integer(0));
		}
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(new File(dir.getRoot(), "server.lic")))) {
			out.putNextEntry(new ZipEntry("License"));
			out.write("a licence signed with no valid key\n".getBytes());
		}

		admin.importProduct(kit(customer("Doe"), "tokens.data"));

		CCProductException licence = refusal(admin, kit(customer("Doe"), "server.lic", "tokens.data"));
		assertEquals("Fail to import license product stream.", licence.getMessage());
		assertTrue(licence.getNextException() instanceof CCLicenseException);
		assertEquals("There is no product file.", refusal(admin, kit(customer("Doe1"), "tokens.data")).getMessage());
	}
}
