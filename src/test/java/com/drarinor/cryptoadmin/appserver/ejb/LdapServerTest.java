package com.drarinor.cryptoadmin.appserver.ejb;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.drarinor.cryptoadmin.appserver.storageapi.ldap.LDAPStorageApiTest.directory;
import static com.drarinor.cryptoadmin.appserver.storageapi.ldap.LDAPStorageApiTest.entry;

import java.util.Arrays;
import java.util.Vector;

import javax.naming.directory.DirContext;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.drarinor.cryptoadmin.appserver.mgtapi.CCEntry;
import com.drarinor.cryptoadmin.appserver.mgtapi.InfoBase;
import com.drarinor.cryptoadmin.appserver.mgtapi.LDAPDN;
import com.drarinor.cryptoadmin.appserver.mgtapi.UserInfo;
import com.drarinor.cryptoadmin.appserver.storageapi.ServerAttributeSet;

/**
 * The server with its users in the LDAP directory: the beans of the embedded container started
 * with the alternate settings META-INF/ldap.env-entries.properties (-Dopenejb.altdd.prefix=ldap),
 * over a database of its own (cryptoadmin_ejb_<pid>_ldap) whose LDAPConnection settings, written
 * as the installer writes them, name the slapd of this machine; the directory entries are the
 * test's own, under ou=Ldap<pid>.
 */
public class LdapServerTest
{
	private static final String PID = String.valueOf(ProcessHandle.current().pid());
	private static ServerDatabase database;
	private static final String OU = "ou=Ldap" + PID + ",dc=Default";
	private static final String USER = "carol" + PID;
	private static final String[] ENTRIES = {"cn=team" + PID + "," + OU, "uid=" + USER + "," + OU, OU};
	private static EmbeddedServer server;

	@BeforeClass
	public static void startServer() throws Exception
	{
		database = new ServerDatabase("_ldap", "create");
		database.useLdap();
		DirContext ctx = directory();
		ctx.createSubcontext(OU, entry("organizationalUnit"));
		ctx.createSubcontext(ENTRIES[1], entry("inetOrgPerson", "uid", USER, "cn", "Carol", "givenName", "Carol", "sn", "Lab"));
		ctx.createSubcontext(ENTRIES[0], entry("posixGroup", "cn", "team" + PID, "gidNumber", PID, "memberUid", USER));
		ctx.close();
		server = new EmbeddedServer();
	}

	@AfterClass
	public static void stopServer() throws Exception
	{
		if (server != null) server.stop();
		DirContext ctx = directory();
		for (String dn : ENTRIES) {
			try {
				ctx.destroySubcontext(dn);
			} catch (javax.naming.NameNotFoundException gone) {
			}
		}
		ctx.close();
		database.drop();
	}

	private static AdminLocal admin() throws Exception
	{
		AdminLocal admin = ((AdminLocalHome) server.getContext().lookup("ejb/drarinor/AdminLocal")).create("admin");
		admin.authenticateOperator("cryptoadmin".toCharArray());
		return admin;
	}

	private static Vector names(AdminLocal admin, int list) throws Exception
	{
		Vector names = new Vector();
		for (Object entry : admin.getNextChildEntryList(list, 100)) names.add(((CCEntry) entry).getDN());
		return names;
	}

	/** The directory below the root, a container's users and groups (type 19), and a user found by name. */
	@Test
	public void directoryIsBrowsedAndSearchedWithItsGroups() throws Exception
	{
		AdminLocal admin = admin();
		CCEntry root = admin.getRootEntry();
		assertEquals("dc=Default", root.getDN());
		assertTrue(names(admin, admin.openChildEntryList(root.getCCDN(), 2)).contains(OU));
		assertEquals(Arrays.asList(ENTRIES[0], ENTRIES[1]), names(admin, admin.openChildEntryList(new LDAPDN(OU), 2)));
		CCEntry group = admin.getEntry(ENTRIES[0]);
		assertEquals(19, group.getInfo().getInfoType());
		assertEquals(16, admin.getEntry(ENTRIES[1]).getInfo().getInfoType());
		UserInfo wanted = new UserInfo(InfoBase.setNotPresentValues());
		wanted.setUserName(USER + "*");
		int found = admin.openSearchEntryList(2, null, ServerAttributeSet.getAttributes(wanted), null, false);
		assertEquals(Arrays.asList(ENTRIES[1]), names(admin, found));
	}

	@Test
	public void userIsReadWithTheGroupsOfTheDirectory() throws Exception
	{
		AdminLocal admin = admin();
		UserInfo user = admin.retrieveUser(USER);
		assertEquals(USER, user.getUserId());
		assertEquals("Lab", user.getLastName());
		assertEquals(OU, user.getGroupName());
		assertArrayEquals(new String[] {"team" + PID}, user.getGroupNames());
		assertArrayEquals(new String[] {PID}, user.getGroupIds());
		assertEquals(ENTRIES[1], admin.retrieveUserEntry(USER).getDN());
	}

	/** A token kept for a directory user gets its challenge; its response is refused while no licence is installed. */
	@Test
	public void tokenOfADirectoryUserIsRefusedWithoutLicence() throws Exception
	{
		AdminLocal admin = admin();
		admin.addOrganization("Users");
		String tokenName = admin.addToken((short) 1, USER, "Users", "").getTokenInfo().getTokenName();
		admin.enableToken(tokenName, "Users");
		assertEquals(1, admin.getTokensByOwnerUserId(USER).size());
		assertEquals(USER, admin.getToken(tokenName, "Users").getTokenInfo().getOwnerName());
		assertEquals(8, admin.getChallenge(tokenName, "Users").length());
		assertFalse(admin.verifyResponse(tokenName, "Users", "12345678"));
	}
}
