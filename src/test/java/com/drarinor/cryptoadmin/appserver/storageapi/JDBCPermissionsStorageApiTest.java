package com.drarinor.cryptoadmin.appserver.storageapi;

import static org.junit.Assert.*;

import com.drarinor.cryptoadmin.appserver.mgtapi.OperatorInfo;

import org.junit.BeforeClass;
import org.junit.Test;

/** Operators with their permissions: the predefined administrator and its permission records. */
public class JDBCPermissionsStorageApiTest {

    @BeforeClass
    public static void database() throws Exception {
        SqlTestDatabase.create();
    }

    @Test
    public void predefinedOperatorHoldsItsPermissions() throws Exception {
        OperatorStorageApi operators = (OperatorStorageApi) StorageFactory.getStorageApi(6, SqlTestDatabase.jdbcProperties);
        PermissionsStorageApi permissions = (PermissionsStorageApi) StorageFactory.getStorageApi(9, SqlTestDatabase.jdbcProperties);
        OperatorInfo admin = operators.retrieveOperator("admin");
        assertTrue(admin.getPermissionsSet().getGlobalPermissions().getPermissions().hasAllOperatorPermissions());
        assertFalse(permissions.retrievePermissionsNames().isEmpty());
    }
}
