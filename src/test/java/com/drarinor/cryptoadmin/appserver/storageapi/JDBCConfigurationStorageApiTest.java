package com.drarinor.cryptoadmin.appserver.storageapi;

import static org.junit.Assert.*;

import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
import com.drarinor.cryptoadmin.appserver.mgtapi.ConfigurationInfo;

import org.junit.BeforeClass;
import org.junit.Test;

public class JDBCConfigurationStorageApiTest {

    @BeforeClass
    public static void database() throws Exception {
        SqlTestDatabase.create();
    }

    @Test
    public void configurationValueIsStoredChangedAndDeleted() throws Exception {
        ConfigurationStorageApi api = (ConfigurationStorageApi) StorageFactory.getStorageApi(2, SqlTestDatabase.jdbcProperties);
        ConfigurationInfo info = api.retrieveConfigurationRecord("Mailer", "NextMessageType.SC-1");
        assertEquals("2", info.getValue());
        assertFalse(new ConfigurationInfo().equals(info));
        assertTrue(api.updateConfigurationRecord("Mailer", "NextMessageType.SC-1", "5"));
        assertEquals("5", api.retrieveConfigurationRecord("Mailer", "NextMessageType.SC-1").getValue());
        api.deleteConfigurationRecord("Mailer", "NextMessageType.SC-1");
        try {
            api.retrieveConfigurationRecord("Mailer", "NextMessageType.SC-1");
            fail("a deleted value was found");
        } catch (CCStorageException expected) {
        }
    }
}
