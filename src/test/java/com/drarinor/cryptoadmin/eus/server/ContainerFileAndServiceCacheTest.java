package com.drarinor.cryptoadmin.eus.server;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.drarinor.cryptoadmin.eus.server.appmanager.ServiceTokenCollection;
import com.drarinor.cryptoadmin.eus.server.tokenmanager.SoftTokenContainerFile;
import com.drarinor.cryptoadmin.eus.utilities.InternalSecurity;
import com.drarinor.utilities.CCBytes;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.nio.file.Files;
import java.time.Instant;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The EUS service's own files: the soft token container "Options" and the service token cache "serviceCache". */
public class ContainerFileAndServiceCacheTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void mainCreatesAnEmptyEncryptedContainer() throws Exception
	{
		SoftTokenContainerFile.main(new String[] { folder.getRoot().getPath() });
		File container = new File(folder.getRoot(), SoftTokenContainerFile.CONTAINER_NAME);
		CCBytes image = new InternalSecurity().decryptByteArray(new CCBytes(Files.readAllBytes(container.toPath())));
		SoftTokenContainerFile read = SoftTokenContainerFile.readExternal(
			new DataInputStream(new ByteArrayInputStream(image.getBytes())), null);
		assertEquals(0, read.m_Tokens.size());
		// the long after the version is the time stamp main stores the container with
		assertEquals(Instant.parse("2002-03-17T18:23:47Z").toEpochMilli(),
			new DataInputStream(new ByteArrayInputStream(image.getBytes(), 8, 8)).readLong());
	}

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

	@Test
	public void aNewCollectionAddsToTheMappingsAlreadyInTheCache() throws Exception
	{
		new ServiceTokenCollection(folder.getRoot()).addServiceToken("alice", "vpn", "office", "token1");
		new ServiceTokenCollection(folder.getRoot()).addServiceToken("alice", "mail", "web", "token2");

		ServiceTokenCollection reader = new ServiceTokenCollection(folder.getRoot());
		assertEquals("token1", reader.getServiceToken("alice", "vpn", "office"));
		assertEquals("token2", reader.getServiceToken("alice", "mail", "web"));
	}
}
