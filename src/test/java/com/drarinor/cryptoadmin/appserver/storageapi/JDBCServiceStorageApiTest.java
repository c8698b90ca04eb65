package com.drarinor.cryptoadmin.appserver.storageapi;

import static org.junit.Assert.*;

import com.drarinor.cryptoadmin.appserver.mgtapi.ServiceInfo;

import org.junit.BeforeClass;
import org.junit.Test;

/** Service access records: one is deleted by its owner, service and both authentication values. */
public class JDBCServiceStorageApiTest {

    @BeforeClass
    public static void database() throws Exception {
        SqlTestDatabase.create();
    }

    @Test
    public void recordIsDeletedByItsValues() throws Exception {
        ServiceStorageApi api = (ServiceStorageApi) StorageFactory.getStorageApi(54, SqlTestDatabase.jdbcProperties);
        api.create(new ServiceInfo("alice", 1, 2, 3));
        api.deleteServiceRecord("alice", 1, 2, 3);
        assertTrue(api.retrieveServiceRecords("alice", 1).isEmpty());
    }
}
