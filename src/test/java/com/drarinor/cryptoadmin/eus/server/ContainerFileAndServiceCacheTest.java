package com.drarinor.cryptoadmin.eus.server;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.drarinor.cryptoadmin.eus.server.appmanager.ServiceTokenCollection;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The EUS service's own files: the service token cache "serviceCache". */
public class ContainerFileAndServiceCacheTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void serviceTokensAreWrittenToTheCacheAndReadBack() throws Exception
	{
		ServiceTokenCollection writer = new ServiceTokenCollection(folder.getRoot());
		writer.addServiceToken("alice", "vpn", "office", "token1");
		writer.addServiceToken("alice", "mail", "web", "token2");
		writer.addServiceToken("alice", "vpn", "office", "token3");
		writer.addServiceToken("alice", "vpn", "home\tx", "token4");

		ServiceTokenCollection reader = new ServiceTokenCollection(folder.getRoot());
		assertEquals("token3", reader.getServiceToken("alice", "vpn", "office"));
		assertNull(reader.getServiceToken("alice", "vpn", "home\tx"));
		assertArrayEquals(new String[] { "token2", "token3" }, reader.getAllServiceTokens("alice", null));
		assertArrayEquals(new String[] { "token3" }, reader.getAllServiceTokens(null, "vpn"));
	}
}
