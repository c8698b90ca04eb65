package com.drarinor.cryptoadmin.appserver.storageapi.ldap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.Properties;

import org.junit.Test;

public class LDAPConfigTest
{
    @Test
    public void pairsHostsWithPortsAndRotatesTheFailedHostToTheEnd()
    {
        Properties props = new Properties();
        props.setProperty("Hostname", "h1 h2 h3");
        props.setProperty("Port", "1390 1389");
        LDAPConfig config = new LDAPConfig(props);

        assertEquals("ldap://h1:1390 ldap://h2:1389 ldap://h3:389", config.getHostList());
        assertEquals(3, config.getNumHosts());
        assertEquals("h1", config.getCurrentHost());

        assertEquals("h2", config.rotateHosts());
        assertEquals("ldap://h2:1389 ldap://h3:389 ldap://h1:1390", config.getHostList());
    }

    @Test
    public void aSingleHostWithoutAPortGetsTheDefaultPort()
    {
        Properties props = new Properties();
        props.setProperty("Hostname", "h1");
        props.setProperty("Port", "");

        assertEquals("ldap://h1:389", new LDAPConfig(props).getHostList());
    }

    @Test
    public void poolingCanBeTurnedOff()
    {
        Properties props = new Properties();
        props.setProperty("Hostname", "h1");
        props.setProperty("Port", "1389");
        props.setProperty("PoolingEnabled", "false");

        assertFalse(new LDAPConfig(props).isPoolingEnabled());
    }
}
