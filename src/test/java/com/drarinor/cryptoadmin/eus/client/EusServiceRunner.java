package com.drarinor.cryptoadmin.eus.client;

import com.drarinor.cryptoadmin.api.eus.EusUserException;
import com.drarinor.cryptoadmin.eus.EusMessage;
import com.drarinor.cryptoadmin.eus.EusResult;
import com.drarinor.cryptoadmin.eus.LoadTokenMessage;
import com.drarinor.cryptoadmin.eus.server.appmanager.EusServerManager;
import com.drarinor.cryptoadmin.eus.server.tokenmanager.SoftTokenContainerFile;
import com.drarinor.cryptoadmin.token.TokenConfig;
import com.drarinor.cryptoadmin.token.TokenFile;
import com.drarinor.cryptoadmin.token.TokenInfo;
import com.drarinor.cryptoadmin.token.TokenPin;
import com.drarinor.utilities.CCProgram;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;

/**
 * Test helper: starts the EUS service as bin/eus-service does (EusServerManager.main) in a
 * temporary root folder with a port of its own and one smart-card reader in the jpcsc stand-in,
 * and connects the project's client to it. Each test class runs in a JVM of its own (surefire
 * reuseForks=false), so the root folder is set before anything reads it.
 */
class EusServiceRunner
{
	static final String SOFT_CONTAINER = "Soft Token Container Device";
	static final String READER = "Test Reader 0";
	static File root;
	static EusClientBase client;

	/** Starts the service in this JVM and connects to it. */
	static void start(int port) throws Exception
	{
		prepareRoot(port);
		new Thread(() -> {
			try {
				EusServerManager.main(new String[0]);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}, "EUS service").start();
		connect();
	}

	/** A root folder with its connection and logging settings and an empty soft-token container. */
	static void prepareRoot(int port) throws Exception
	{
		root = Files.createTempDirectory("eus").toFile();
		write("eusclientconnection.properties", "ServerPort=" + port + "\n");
		write("cryptoadmin_log.properties", "log4j.rootCategory=INFO, F\n"
			+ "log4j.appender.F=org.apache.log4j.FileAppender\n"
			+ "log4j.appender.F.File=" + new File(root, "eus.log").getPath() + "\n"
			+ "log4j.appender.F.layout=org.apache.log4j.PatternLayout\n"
			+ "log4j.appender.F.layout.ConversionPattern=%m%n\n");
		System.setProperty("CRYPTORoot", root.getPath());
		System.setProperty("jpcsc.readers", READER);
		CCProgram.makeCCProgram("DrariNor End User Service", "EUS");
		// the empty soft-token container <root>/eus/Options, made by its own tool
		new File(root, "eus").mkdir();
		write("eus/SmartcardDefs.txt", READER + "\n");
		SoftTokenContainerFile.main(new String[] { new File(root, "eus").getPath() });
	}

	/** Connects the project's client, waiting for the service to come up. */
	static void connect() throws Exception
	{
		for (int i = 0; client == null; i++) {
			try {
				EusAuthenticationFactory.getAuthenticationClient();
				client = EusClientBase.getBase();
			} catch (EusUserException e) {
				if (i == 30)
					throw e;
			}
		}
	}

	static void write(String name, String text) throws Exception
	{
		FileWriter w = new FileWriter(new File(root, name));
		w.write(text);
		w.close();
	}

	static EusResult send(EusMessage message) throws Exception
	{
		return client.sendAndWaitForResult(message, 20000);
	}

	/** An AES-128 soft token made for the run. */
	static TokenInfo token(String name) throws Exception
	{
		return new TokenInfo(name, "org", name, name, 661234567L, TokenConfig.getConfigSTA128().getTokenDefaults(),
			TokenInfo.encryptData(name, "org", "0123456789abcdef".getBytes()));
	}

	/** Writes the token to a .token file under the root. */
	static File tokenFile(String name, String pin) throws Exception
	{
		new TokenFile(root.getPath(), null, token(name)).storeToken(new TokenPin(pin.getBytes()));
		return new File(root, name + ".token");
	}

	/** Writes the token to a .token file and loads it into the service. */
	static EusResult loadToken(String name, String pin) throws Exception
	{
		return send(new LoadTokenMessage(client.getClientId(), "", tokenFile(name, pin).getPath(),
			pin.getBytes(), "login", name));
	}
}
