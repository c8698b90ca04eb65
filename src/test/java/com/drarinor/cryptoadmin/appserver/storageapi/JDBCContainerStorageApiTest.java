package com.drarinor.cryptoadmin.appserver.storageapi;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

/** Groups: the predefined group tree, read through the container API. */
public class JDBCContainerStorageApiTest {

    @BeforeClass
    public static void database() throws Exception {
        SqlTestDatabase.create();
    }

    @Test
    public void predefinedGroupsAreFound() throws Exception {
        ContainerStorageApi api = (ContainerStorageApi) StorageFactory.getStorageApi(18, SqlTestDatabase.jdbcProperties);
        assertEquals(java.util.Arrays.asList("/", "/Users"), new java.util.ArrayList(api.retrieveAllGroups()));
    }
}
