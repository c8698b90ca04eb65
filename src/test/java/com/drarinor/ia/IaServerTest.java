package com.drarinor.ia;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Group 4, the server's installer steps: the bundled-software choice asked on the console and on
 * the panel, the LDAP parameters asked and checked against the slapd of .ci/run
 * (ldap://localhost:1389/dc=Default), the FQDN, and the upgrade that reads an old deployment.
 */
public class IaServerTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void bundledSoftwareIsAskedAndAnswered() throws Exception
    {
        File scratch = tmp.getRoot();
        IaRun.write(new File(scratch, "vars"), "INSTALL_MYSQL=1\nCONFIG_MYSQL=0\n");
        String out = IaRun.run(scratch, "3\n", "install", ServerSoftBundleConsole.class.getName());
        assertTrue(out, out.contains("INSTALL_MYSQL=0\nCONFIG_MYSQL=1\n"));
        out = IaRun.run(scratch, "3\n", "install", ServerSoftBundlePanel.class.getName());
        assertTrue(out, out.contains("INSTALL_MYSQL=0\nCONFIG_MYSQL=2\n"));
    }

    @Test
    public void ldapParametersAreAskedUntilTheDirectoryAcceptsThem() throws Exception
    {
        File scratch = tmp.getRoot();
        IaRun.write(new File(scratch, "vars"), "");
        String wrong = "N\nlocalhost\n1389\n1\ncn=Manager,dc=Default\nwrong\n";
        String out = IaRun.run(scratch, wrong + wrong.replace("wrong", "secret"), "install", ServerLDAPConsole.class.getName());
        assertTrue(out, out.contains(ServerLDAPConsole.INVALID_LOGIN) && out.contains("LDAP_PORT=1389\n")
                && out.contains("BASE_DN=dc=Default\n") && out.contains("LDAP_PASSWORD=secret\nVALID_LDAP=true\n"));

        IaRun.write(new File(scratch, "vars"), IaRun.read(new File(scratch, "vars")) + "LDAP_USER=cn=Manager,dc=Default\n");
        assertTrue(IaRun.run(scratch, null, "install", ConfirmLDAPConnectionAction.class.getName()).contains("VALID_LDAP=true\n"));
    }

    @Test
    public void ldapPanelFetchesTheBaseDnsAndChecksTheLogin() throws Exception
    {
        File scratch = tmp.getRoot();
        IaRun.write(new File(scratch, "vars"), "INSTALLER_UI=SWING\n");
        // host, port, press "get DNs", first DN fetched, user DN, (append box kept), password
        String out = IaRun.run(scratch, "localhost\n1389\ntrue\n0\ncn=Manager,dc=Default\n\nsecret\n", "install",
                ServerLDAPPanel.class.getName());
        assertTrue(out, out.contains("BASE_DN=dc=Default\n") && out.contains("LDAP_USER_TEMP=cn=Manager,dc=Default\n")
                && out.contains("VALID_LDAP=true\n"));
    }

    @Test
    public void fqdnIsThisHostsName() throws Exception
    {
        File scratch = tmp.getRoot();
        IaRun.write(new File(scratch, "vars"), "");
        String out = IaRun.run(scratch, null, "install", ServerGetFQDN.class.getName());
        assertTrue(out, out.contains("SERVER_FQDN=" + InetAddress.getLocalHost().getHostName() + "\n"));
    }

    @Test
    public void upgradeReadsTheOldDataSourceAndLdapSettings() throws Exception
    {
        File scratch = tmp.getRoot();
        File deploy = new File(scratch, "cs/jboss-3.2.0/server/default/deploy");
        IaRun.write(new File(deploy, "drarinor-ds.xml"), "<datasources><local-tx-datasource>\n"
                + "  <connection-url>jdbc:mysql://localhost:3306/CRYPTOAdmin6</connection-url>\n"
                + "  <driver-class>com.mysql.jdbc.Driver</driver-class>\n  <user-name>crypto</user-name>\n"
                + "  <password>secret</password>\n</local-tx-datasource></datasources>\n");
        try (JarOutputStream jar = new JarOutputStream(new FileOutputStream(new File(deploy, "CAServer.jar"))))
        {
            jar.putNextEntry(new ZipEntry("META-INF/ejb-jar.xml"));
            jar.write(("<env-entry>\n<env-entry-name>DrariNor/UserDataType</env-entry-name>\n"
                    + "<env-entry-type>java.lang.String</env-entry-type>\n<env-entry-value>ldap</env-entry-value>\n"
                    + "</env-entry>\n<env-entry>\n<env-entry-name>DrariNor/LDAPResource</env-entry-name>\n"
                    + "<env-entry-type>java.lang.String</env-entry-type>\n"
                    + "<env-entry-value><![CDATA[ldap://ldaphost:2389/dc=example,dc=com|cn=admin|pw]]></env-entry-value>\n"
                    + "</env-entry>\n").getBytes(StandardCharsets.UTF_8));
        }
        IaRun.write(new File(scratch, "vars"), "USER_INSTALL_DIR=" + scratch + "/cs\n");
        String out = IaRun.run(scratch, null, "install", ServerUpgradeConfig.class.getName());
        for (String set : new String[] {"JDBC_URL=jdbc:mysql://localhost:3306/CRYPTOAdmin6", "INSTALL_MYSQL=1",
                "JDBC_JDBC=com.mysql.jdbc.Driver", "JDBC_USER=crypto", "JDBC_PASSWORD=secret", "CONFIGURE_LDAP=1",
                "LDAP_HOST=ldaphost", "LDAP_PORT=2389", "BASE_DN=dc=example,dc=com", "LDAP_USER_TEMP=cn=admin",
                "LDAP_PASSWORD=pw"})
            assertTrue(out, out.contains(set + "\n"));
    }

    @Test
    public void upgradeOfAnLdapSetupWithoutItsResourceKeepsTheDataSource() throws Exception
    {
        File scratch = tmp.getRoot();
        File deploy = new File(scratch, "cs/jboss-3.2.0/server/default/deploy");
        IaRun.write(new File(deploy, "drarinor-ds.xml"), "<user-name>crypto</user-name>\n");
        try (JarOutputStream jar = new JarOutputStream(new FileOutputStream(new File(deploy, "CAServer.jar"))))
        {
            jar.putNextEntry(new ZipEntry("META-INF/ejb-jar.xml"));
            jar.write(("<env-entry-name>DrariNor/UserDataType</env-entry-name>\n"
                    + "<env-entry-type>java.lang.String</env-entry-type>\n<env-entry-value>ldap</env-entry-value>\n")
                    .getBytes(StandardCharsets.UTF_8));
        }
        IaRun.write(new File(scratch, "vars"), "USER_INSTALL_DIR=" + scratch + "/cs\n");
        String out = IaRun.run(scratch, null, "install", ServerUpgradeConfig.class.getName());
        assertTrue(out, out.contains("JDBC_USER=crypto\n") && !out.contains("CONFIGURE_LDAP"));
    }
}
