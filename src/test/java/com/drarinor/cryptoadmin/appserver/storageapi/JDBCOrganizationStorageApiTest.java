package com.drarinor.cryptoadmin.appserver.storageapi;

import static org.junit.Assert.*;

import com.drarinor.cryptoadmin.appserver.mgtapi.OrganizationInfo;

import org.junit.BeforeClass;
import org.junit.Test;

public class JDBCOrganizationStorageApiTest {

    @BeforeClass
    public static void database() throws Exception {
        SqlTestDatabase.create();
    }

    @Test
    public void organizationIsCreatedFoundAndDeleted() throws Exception {
        OrganizationStorageApi api = (OrganizationStorageApi) StorageFactory.getStorageApi(8, SqlTestDatabase.jdbcProperties);
        OrganizationInfo org = new OrganizationInfo("Acme");
        api.create(org);
        assertEquals("Acme", api.retrieveOrganizationRecord("Acme").getOrgName());
        api.deleteOrganizationRecord("Acme");
        assertFalse(api.exists(org, false));
    }
}
