package com.drarinor.ia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Group 1, the Apache web plug-in: ask where httpd.conf is, detect and verify Apache, store the plug-in's config keys, add
 * the block to httpd.conf, then remove the block and clear the keys, as the installer runs them.
 */
public class IaApachePluginTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void installThenUninstallTheApachePlugin() throws Exception
    {
        File scratch = tmp.getRoot();
        File root = new File(scratch, "apache");
        File httpd = new File(root, "bin/httpd");
        IaRun.write(httpd, "#!/bin/sh\necho 'Server version: Apache/2.4.58 (Unix)'\n");
        httpd.setExecutable(true);
        File conf = new File(root, "conf/httpd.conf");
        String original = "ServerRoot \"" + root + "\"\nLoadModule proxy_module modules/mod_proxy.so\n"
                + "LoadModule proxy_http_module modules/mod_proxy_http.so\nListen 80\n";
        IaRun.write(conf, original);
        IaRun.write(new File(scratch, "vars"), "USER_INPUT_VERSION_3=Apache 2.0\nUSER_INPUT_MANUAL=0\nMODE=On\n"
                + "SERVER_HOST=crypto.example\nUSER_INSTALL_DIR=" + scratch + "/cweb\nWEB_PORT=8080\n");

        IaRun.run(scratch, conf + "\n", "install", WebApacheConfConsole.class.getName());
        String out = IaRun.run(scratch, null, "install", ApacheVerifyVersion.class.getName());
        assertTrue(out, out.contains("VERSION=2.0") && out.contains("REL_MODULES=modules"));
        assertTrue(IaRun.run(scratch, null, "install", ApacheProxyDetectionUnix.class.getName()).contains("MOD_PROXY=true"));

        IaRun.run(scratch, null, "install", ApacheConfigActionUnixInstall.class.getName());
        String keys = IaRun.read(new File(scratch, "DrariNor.xml"));
        assertTrue(keys, keys.contains(conf.getPath()) && keys.contains("crypto.example"));

        IaRun.run(scratch, null, "install", ApacheHttpdConf.class.getName());
        String added = IaRun.read(conf);
        assertTrue(added, added.startsWith(original) && added.contains("LoadModule cc_auth_module modules/mod_auth_cc.so")
                && added.contains("DrariNorStandalone On") && added.contains("ProxyPass /cc_proxy "));
        IaRun.run(scratch, null, "install", ApacheHttpdConf.class.getName());
        assertEquals(added, IaRun.read(conf));

        IaRun.run(scratch, null, "install", ApacheRemoveHttpdConf.class.getName());
        IaRun.run(scratch, null, "uninstall", ApacheRemoveHttpdConf.class.getName());
        String removed = IaRun.read(conf);
        assertTrue(removed, removed.startsWith(original));
        assertFalse(removed, removed.contains("DrariNor") || removed.contains("cc_auth_module"));

        IaRun.run(scratch, null, "uninstall", ApacheConfigActionUnixUninstall.class.getName());
        assertFalse(IaRun.read(new File(scratch, "DrariNor.xml")).contains("CRYPTOWeb"));
    }

    @Test
    public void aManualInstallLeavesHttpdConfAlone() throws Exception
    {
        File scratch = tmp.getRoot();
        File conf = new File(scratch, "httpd.conf");
        IaRun.write(conf, "Listen 80\n");
        IaRun.write(new File(scratch, "vars"), "HTTPD_CONF=" + conf + "\nUSER_INPUT_MANUAL=1\nMODE=On\nSERVER_HOST=h\n");
        IaRun.run(scratch, null, "install", ApacheHttpdConf.class.getName());
        assertEquals("Listen 80\n", IaRun.read(conf));
    }

    @Test
    public void theMacPluginAddsLocationBlocksApacheCanRead() throws Exception
    {
        File scratch = tmp.getRoot();
        IaRun.write(new File(scratch, "conf/httpd.conf"), "ServerRoot \"/usr\"\nLoadModule a libexec/a.so\nAddModule a.c\n");
        IaRun.write(new File(scratch, "vars"), "MAC_HTTPD_CONF=" + scratch + "/conf\n");
        IaRun.run(scratch, null, "install", HttpdConfOneMac.class.getName());
        String conf = IaRun.read(new File(scratch, "conf/httpd.conf"));
        assertTrue(conf, conf.contains("<Location /--drarinor-enum>") && conf.contains("<Location /--drarinor-wdyh>"));
        IaRun.run(scratch, null, "install", HttpdConfOneMac.class.getName());
        assertEquals(conf, IaRun.read(new File(scratch, "conf/httpd.conf")));
    }
}
