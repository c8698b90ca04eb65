package com.drarinor.cryptoadmin.appserver.storageapi;

import static org.junit.Assert.*;

import com.drarinor.cryptoadmin.appserver.mgtapi.DeployNodeInfo;

import org.junit.BeforeClass;
import org.junit.Test;

/** The deployment tables, through the deploy node API. */
public class JDBCDeployNodeStorageApiTest {

    @BeforeClass
    public static void database() throws Exception {
        SqlTestDatabase.create();
    }

    @Test
    public void deployNodeIsCreatedFoundUpdatedAndDeleted() throws Exception {
        DeployNodeStorageApi api = (DeployNodeStorageApi) StorageFactory.getStorageApi(36, SqlTestDatabase.jdbcProperties);
        int id = api.create(new DeployNodeInfo(1, "gateway", "VPN", "port=443", 7));
        DeployNodeInfo node = api.retrieveDeployNodeRecord(id);
        assertEquals("gateway", node.getName());
        node.setName("gateway2");
        api.updateDeployNodeRecord(node);
        assertEquals(1, api.retrieveDeployNodeRecordsByDiagramId(7).size());
        assertEquals("gateway2", api.retrieveDeployNodeRecord(id).getName());
        api.deleteDeployNodeRecord(id);
        assertEquals(0, api.retrieveDeployNodeRecordsByDiagramId(7).size());
    }
}
