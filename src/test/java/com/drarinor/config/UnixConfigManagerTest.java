package com.drarinor.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.drarinor.utilities.CCProgram;

import java.io.File;
import java.util.Properties;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The factory picks the Unix manager; keys written to the user and system files are read back by a new manager, user before system, then removed. */
public class UnixConfigManagerTest
{
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	@Before
	public void logging() throws Exception
	{
		Properties log = new Properties();
		log.setProperty("log4j.rootCategory", "WARN, C");
		log.setProperty("log4j.appender.C", "org.apache.log4j.ConsoleAppender");
		log.setProperty("log4j.appender.C.layout", "org.apache.log4j.SimpleLayout");
		CCProgram.makeCCProgram(log, "ConfigTest", "ct");
	}

	@Test
	public void keysAreWrittenReadAndRemoved() throws Exception
	{
		String user = new File(dir.getRoot(), "home/.drarinor/DrariNor.xml").getPath();
		String system = new File(dir.getRoot(), "etc/DrariNor.xml").getPath();

		UnixConfigManager cfg = new UnixConfigManager(user, system);
		assertSame(cfg, ConfigManagerFactory.getConfigManager());
		cfg.setUserValue("Server.Host", "localhost");
		cfg.setUserValue("Server.Port", new Integer(1812));
		cfg.setUserValue("Server.Secure", Boolean.TRUE);
		cfg.setSystemValue("Server.Host", "server.example");
		cfg.setSystemValue("Server.Timeout", new Integer(30));
		assertTrue(cfg.synchronize());

		cfg = new UnixConfigManager(user, system);
		assertEquals("localhost", cfg.getConfigValue("Server.Host", "none"));
		assertEquals(new Integer(1812), cfg.getConfigValue("Server.Port", new Integer(0)));
		assertEquals(Boolean.TRUE, cfg.getConfigValue("Server.Secure", Boolean.FALSE));
		assertEquals("30", cfg.getConfigValue("Server.Timeout", "none"));
		assertEquals("none", cfg.getConfigValue("Server.Missing", "none"));

		cfg.setUserValue("Server.Host", null);
		assertEquals(Boolean.FALSE, cfg.getConfigValue("Server.Host", Boolean.FALSE));
		assertTrue(cfg.synchronize());
		cfg = new UnixConfigManager(user, system);
		assertEquals("server.example", cfg.getConfigValue("Server.Host", "none"));
		assertEquals(new Integer(1812), cfg.getConfigValue("Server.Port", new Integer(0)));
	}

	@Test
	public void valuesWithEntitiesAndEmptyStringsAreReadWhole() throws Exception
	{
		File user = new File(dir.getRoot(), "DrariNor.xml");
		java.nio.file.Files.write(user.toPath(), ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<plist version=\"1.0\"><dict>\n"
			+ "<key>Server.Owner</key><string>R&amp;D</string>\n<key>Server.Note</key><string></string>\n"
			+ "</dict></plist>\n").getBytes("UTF-8"));

		UnixConfigManager cfg = new UnixConfigManager(user.getPath(), new File(dir.getRoot(), "none.xml").getPath());
		assertEquals("R&D", cfg.getConfigValue("Server.Owner", "none"));
		assertEquals("", cfg.getConfigValue("Server.Note", "none"));
	}

	@Test
	public void valuesWithMarkupCharactersAreWrittenSoTheyReadBack() throws Exception
	{
		String user = new File(dir.getRoot(), "DrariNor.xml").getPath();
		String system = new File(dir.getRoot(), "none.xml").getPath();
		UnixConfigManager cfg = new UnixConfigManager(user, system);
		cfg.setUserValue("Server.Owner", "R&D <lab>");
		assertTrue(cfg.synchronize());

		cfg = new UnixConfigManager(user, system);
		assertEquals("R&D <lab>", cfg.getConfigValue("Server.Owner", "none"));
	}
}
