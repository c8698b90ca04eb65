package com.drarinor.cryptoadmin.eus.client;

import static com.drarinor.cryptoadmin.eus.client.EusServiceRunner.READER;
import static com.drarinor.cryptoadmin.eus.client.EusServiceRunner.SOFT_CONTAINER;
import static com.drarinor.cryptoadmin.eus.client.EusServiceRunner.client;
import static com.drarinor.cryptoadmin.eus.client.EusServiceRunner.loadToken;
import static com.drarinor.cryptoadmin.eus.client.EusServiceRunner.send;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.drarinor.cryptoadmin.api.eus.EusAuthenticationClient;
import com.drarinor.cryptoadmin.api.eus.EusContainerEvent;
import com.drarinor.cryptoadmin.api.eus.EusContainerEventListener;
import com.drarinor.cryptoadmin.api.eus.EusServerProperties;
import com.drarinor.cryptoadmin.api.eus.EusTokenEvent;
import com.drarinor.cryptoadmin.api.eus.EusTokenEventListener;
import com.drarinor.cryptoadmin.api.eus.EusUserException;
import com.drarinor.cryptoadmin.api.token.AlphaPin;
import com.drarinor.cryptoadmin.eus.ChangeTokenPinMessage;
import com.drarinor.cryptoadmin.eus.ContainerProperties;
import com.drarinor.cryptoadmin.eus.DeleteAllTokensMessage;
import com.drarinor.cryptoadmin.eus.DeleteTokenMessage;
import com.drarinor.cryptoadmin.eus.EusClientConnectionProperties;
import com.drarinor.cryptoadmin.eus.EnumerateAllTokenDisplayNamesMessage;
import com.drarinor.cryptoadmin.eus.EnumerateAllTokenDisplayNamesResult;
import com.drarinor.cryptoadmin.eus.EnumerateAllTokenNamesMessage;
import com.drarinor.cryptoadmin.eus.EnumerateAllTokenNamesResult;
import com.drarinor.cryptoadmin.eus.EnumerateContainerDeviceNamesMessage;
import com.drarinor.cryptoadmin.eus.EnumerateContainerDeviceNamesResult;
import com.drarinor.cryptoadmin.eus.EusLogMessage;
import com.drarinor.cryptoadmin.eus.EusResult;
import com.drarinor.cryptoadmin.eus.GetContainerPropertiesMessage;
import com.drarinor.cryptoadmin.eus.GetContainerPropertiesResult;
import com.drarinor.cryptoadmin.eus.GetNextResponseMessage;
import com.drarinor.cryptoadmin.eus.GetNextResponseResult;
import com.drarinor.cryptoadmin.eus.GetServiceTokenMessage;
import com.drarinor.cryptoadmin.eus.GetServiceTokenResult;
import com.drarinor.cryptoadmin.eus.GetSignatureMessage;
import com.drarinor.cryptoadmin.eus.GetSignatureResult;
import com.drarinor.cryptoadmin.eus.GetTokenPropertiesMessage;
import com.drarinor.cryptoadmin.eus.GetTokenPropertiesResult;
import com.drarinor.cryptoadmin.eus.InitializeContainerMessage;
import com.drarinor.cryptoadmin.eus.LoadTokenMessage;
import com.drarinor.cryptoadmin.eus.RemoveAppletMessage;
import com.drarinor.cryptoadmin.eus.SetServiceTokenMessage;
import com.drarinor.cryptoadmin.token.Challenge;
import com.drarinor.cryptoadmin.token.EusToken;
import com.drarinor.cryptoadmin.token.ForgetMeNot;
import com.drarinor.cryptoadmin.token.Hash;
import com.drarinor.cryptoadmin.token.OldTokenPin;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Constructor;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The EUS service's jobs, each driven from the project's client (the api.eus factories and
 * EusClientBase) or, where the client sends no such request, from the project's message classes
 * over the client's own UDP session.
 */
public class EusServiceTest
{
	private static final byte[] ADMIN = new byte[0];

	@BeforeClass
	public static void startService() throws Exception
	{
		EusServiceRunner.start(47861);
	}

	private static int id()
	{
		return client.getClientId();
	}

	private static String[] tokenNames() throws Exception
	{
		String[] names = ((EnumerateAllTokenNamesResult) send(new EnumerateAllTokenNamesMessage(id(), ""))).getTokenNames();
		Arrays.sort(names);
		return names;
	}

	@Test
	public void connectAndPing() throws Exception
	{
		assertNotEquals(0, id());
		assertTrue(client.nullMessage());
	}

	@Test
	public void aClientMessageIsWrittenToTheServiceLog() throws Exception
	{
		// The service answers no log message, so it goes out without waiting.
		EusClientConnectionProperties properties = new EusClientConnectionProperties();
		new EusClientTransmitter(properties).send(new EusLogMessage(id(), "hello from the client"),
			properties.getHostAddress(), properties.getServerPort());
		client.nullMessage();
		String log = new String(Files.readAllBytes(new File(EusServiceRunner.root, "eus.log").toPath()));
		assertTrue(log, log.contains("hello from the client"));
	}

	@Test
	public void eusPropertiesReportTheReadersOfTheJpcscStandIn() throws Exception
	{
		EusServerProperties properties = EusManagementFactory.getManagementClient().getEusServerProperties();
		assertTrue(properties.isJpcscPresent());
		assertEquals(1, properties.getNumberOfSmartCardReaders());
	}

	@Test
	public void containerDevicesAreTheSoftContainerAndTheReader() throws Exception
	{
		String[] names = ((EnumerateContainerDeviceNamesResult) send(new EnumerateContainerDeviceNamesMessage(id()))).getDeviceNames();
		Arrays.sort(names);
		assertArrayEquals(new String[] { SOFT_CONTAINER, READER }, names);
	}

	@Test
	public void containerPropertiesCountTheLoadedTokens() throws Exception
	{
		send(new InitializeContainerMessage(id(), SOFT_CONTAINER));
		loadToken("props", "4711");
		ContainerProperties p = ((GetContainerPropertiesResult) send(new GetContainerPropertiesMessage(id(), SOFT_CONTAINER))).getContainerProperties();
		assertEquals(1, p.getTokenCount());
	}

	@Test
	public void initializingTheContainerEmptiesIt() throws Exception
	{
		loadToken("init", "4711");
		assertEquals(EusResult.EUS_SUCCESS, send(new InitializeContainerMessage(id(), SOFT_CONTAINER)).getResult());
		assertArrayEquals(new String[0], tokenNames());
	}

	@Test
	public void theAppletIsRemovedFromAReaderOnly() throws Exception
	{
		// The stand-in's reader holds no card, so there is no applet to take off it.
		assertEquals(EusResult.EUS_SUCCESS, send(new RemoveAppletMessage(id(), READER)).getResult());
		assertEquals(EusResult.EUS_OBJECT_NOT_FOUND, send(new RemoveAppletMessage(id(), "No Such Reader")).getResult());
	}

	/** A container listener that puts each event it hears in the queue. */
	private static EusContainerEventListener queueing(final BlockingQueue<EusContainerEvent> events)
	{
		return new EusContainerEventListener() {
			public void containerAdded(EusContainerEvent e) { events.add(e); }
			public void containerReady(EusContainerEvent e) { events.add(e); }
			public void containerChanged(EusContainerEvent e) { events.add(e); }
			public void containerRemoved(EusContainerEvent e) { events.add(e); }
		};
	}

	@Test
	public void containerEventsReachAListener() throws Exception
	{
		final BlockingQueue<EusContainerEvent> events = new ArrayBlockingQueue<EusContainerEvent>(10);
		client.addContainerEventListener(queueing(events));
		send(new InitializeContainerMessage(id(), SOFT_CONTAINER));
		EusContainerEvent event = events.poll(10, TimeUnit.SECONDS);
		assertTrue(event != null);
	}

	@Test
	public void aContainerListenerThatRemovesItselfLetsTheNextOneHearTheEvent() throws Exception
	{
		final BlockingQueue<EusContainerEvent> events = new ArrayBlockingQueue<EusContainerEvent>(10);
		client.addContainerEventListener(new EusContainerEventListener() {
			public void containerAdded(EusContainerEvent e) { remove(); }
			public void containerReady(EusContainerEvent e) { remove(); }
			public void containerChanged(EusContainerEvent e) { remove(); }
			public void containerRemoved(EusContainerEvent e) { remove(); }
			private void remove() {
				try { client.removeContainerEventListener(this); } catch (Exception ex) { throw new IllegalStateException(ex); }
			}
		});
		client.addContainerEventListener(queueing(events));
		send(new InitializeContainerMessage(id(), SOFT_CONTAINER));
		assertTrue(events.poll(10, TimeUnit.SECONDS) != null);
	}

	@Test
	public void tokenEventsReachAListener() throws Exception
	{
		final BlockingQueue<EusTokenEvent> events = new ArrayBlockingQueue<EusTokenEvent>(10);
		client.addTokenEventListener(new EusTokenEventListener() {
			public void tokenChanged(EusTokenEvent e) { events.add(e); }
			public void tokenAdded(EusTokenEvent e) { events.add(e); }
			public void tokenRemoved(EusTokenEvent e) { events.add(e); }
		});
		loadToken("event", "4711");
		EusTokenEvent event = events.poll(10, TimeUnit.SECONDS);
		assertEquals(EusTokenEvent.TOKEN_ADDED_REASON, event.getReason());
	}

	@Test
	public void aLoadedTokenIsListedByNameAndDisplayName() throws Exception
	{
		send(new InitializeContainerMessage(id(), SOFT_CONTAINER));
		assertEquals(EusResult.EUS_SUCCESS, loadToken("alice", "4711").getResult());
		assertArrayEquals(new String[] { "alice" }, tokenNames());
		String[] display = ((EnumerateAllTokenDisplayNamesResult) send(new EnumerateAllTokenDisplayNamesMessage(id(), ""))).getTokenDisplayNames();
		assertEquals(1, display.length);
		assertTrue(display[0], display[0].contains("alice"));
	}

	@Test
	public void aTokenLoadedWithoutLoginIdAndFriendlyNameIsAnswered() throws Exception
	{
		send(new InitializeContainerMessage(id(), SOFT_CONTAINER));
		File file = EusServiceRunner.tokenFile("judy", "4711");
		assertEquals(EusResult.EUS_SUCCESS, send(new LoadTokenMessage(id(), "", file.getPath(), "4711".getBytes())).getResult());
		assertArrayEquals(new String[] { "judy" }, tokenNames());
	}

	@Test
	public void aDisplayNameWithAnAccentedLetterIsListedWhole() throws Exception
	{
		send(new InitializeContainerMessage(id(), SOFT_CONTAINER));
		send(new LoadTokenMessage(id(), "", EusServiceRunner.tokenFile("zoe", "4711").getPath(), "4711".getBytes(), "login", "Zo\u00eb"));
		String[] display = ((EnumerateAllTokenDisplayNamesResult) send(new EnumerateAllTokenDisplayNamesMessage(id(), ""))).getTokenDisplayNames();
		assertEquals(1, display.length);
		assertTrue(display[0], display[0].startsWith("Zo\u00eb~login"));
	}

	@Test
	public void version5TokenFilesAreLoadedAndTokAndScDemandAPinChange() throws Exception
	{
		// The three v5 kinds hold the same bytes: CCVer5TokenConverterTest's file, here in PIN mode 18.
		for (String kind : new String[] { "tok", "cfg", "sc" }) {
			send(new InitializeContainerMessage(id(), SOFT_CONTAINER));
			File v5 = new File(EusServiceRunner.root, "v5." + kind);
			com.drarinor.cryptoadmin.token.CCVer5TokenConverterTest.writeV5File(EusServiceRunner.root).renameTo(v5);
			ForgetMeNot fmn = new ForgetMeNot(v5.getPath());
			fmn.options[0] |= 0x40;
			fmn.encryptedPinSignature = new OldTokenPin("111").encryptSignature(fmn.options);
			DataOutputStream out = new DataOutputStream(new FileOutputStream(v5));
			fmn.writeTokenBytes(out);
			out.close();
			assertEquals(kind, EusResult.EUS_SUCCESS, send(new LoadTokenMessage(id(), "", v5.getPath(), "111".getBytes(), "login", "v5")).getResult());
			assertArrayEquals(new String[] { "v5" }, tokenNames());
			assertEquals(kind, kind.equals("cfg") ? EusResult.EUS_SUCCESS : EusResult.EUS_PIN_CHANGE_REQUIRED,
				send(new GetNextResponseMessage(id(), "v5", "111".getBytes())).getResult());
		}
	}

	@Test
	public void tokenPropertiesComeFromTheLoadedToken() throws Exception
	{
		loadToken("bob", "4711");
		GetTokenPropertiesResult r = (GetTokenPropertiesResult) send(new GetTokenPropertiesMessage(id(), "bob", "4711".getBytes()));
		assertEquals(661234567L, r.getTokenProperties().getSerialNumber());
	}

	@Test
	public void nextResponsesAreTheTokensOwn() throws Exception
	{
		loadToken("carol", "4711");
		EusToken local = new EusToken(EusServiceRunner.token("carol"));
		Challenge challenge = new Challenge("12345678");
		GetNextResponseResult r = (GetNextResponseResult) send(new GetNextResponseMessage(id(), "carol", challenge, "4711".getBytes()));
		assertEquals(local.getResponse(challenge).toString(), r.getResponse().toString());
		GetNextResponseResult s1 = (GetNextResponseResult) send(new GetNextResponseMessage(id(), "carol", "4711".getBytes()));
		GetNextResponseResult s2 = (GetNextResponseResult) send(new GetNextResponseMessage(id(), "carol", "4711".getBytes()));
		assertEquals(EusResult.EUS_SUCCESS, s1.getResult());
		assertNotEquals(s1.getResponse().toString(), s2.getResponse().toString());
	}

	@Test
	public void aWrongPinIsRefusedAndAChangedPinTakesOver() throws Exception
	{
		loadToken("dave", "4711");
		assertEquals(EusResult.EUS_SUCCESS.intValue(), client.validateTokenPin("dave", new AlphaPin("4711".getBytes())));
		assertEquals(EusResult.EUS_INVALID_TOKEN_PIN.intValue(), client.validateTokenPin("dave", new AlphaPin("9999".getBytes())));
		assertEquals(EusResult.EUS_SUCCESS, send(new ChangeTokenPinMessage(id(), "dave", "4711".getBytes(), "8642".getBytes())).getResult());
		assertEquals(EusResult.EUS_SUCCESS.intValue(), client.validateTokenPin("dave", new AlphaPin("8642".getBytes())));
		assertEquals(EusResult.EUS_INVALID_TOKEN_PIN.intValue(), client.validateTokenPin("dave", new AlphaPin("4711".getBytes())));
	}

	@Test
	public void aHashIsSignedByTheToken() throws Exception
	{
		loadToken("erin", "4711");
		Hash hash = new Hash("01234567".getBytes());
		GetSignatureResult r = (GetSignatureResult) send(new GetSignatureMessage(id(), "erin", hash, "4711".getBytes()));
		assertEquals(new EusToken(EusServiceRunner.token("erin")).getSignature(hash).toString(), r.getSignature().toString());
	}

	@Test
	public void aSignatureThatCannotBeMadeIsAnsweredWithItsError() throws Exception
	{
		// The v5 token is a DES token, whose engine takes 8-byte hashes only.
		send(new InitializeContainerMessage(id(), SOFT_CONTAINER));
		File v5 = new File(EusServiceRunner.root, "ivan.tok");
		com.drarinor.cryptoadmin.token.CCVer5TokenConverterTest.writeV5File(EusServiceRunner.root).renameTo(v5);
		send(new LoadTokenMessage(id(), "", v5.getPath(), "111".getBytes(), "login", "ivan"));
		Hash hash = new Hash("01234567".getBytes());
		assertEquals(EusResult.EUS_BAD_CHALLENGE, send(new GetSignatureMessage(id(), "ivan", new Hash("01234".getBytes()), "111".getBytes())).getResult());
		assertEquals(EusResult.EUS_INVALID_TOKEN_PIN, send(new GetSignatureMessage(id(), "ivan", hash, "999".getBytes())).getResult());
		assertEquals(EusResult.EUS_TOKEN_NOT_FOUND, send(new GetSignatureMessage(id(), "nobody", hash, "111".getBytes())).getResult());
		assertEquals(EusResult.EUS_SUCCESS, send(new GetSignatureMessage(id(), "ivan", hash, "111".getBytes())).getResult());
	}

	@Test
	public void aCredentialIsAddedReadAndRemoved() throws Exception
	{
		loadToken("frank", "4711");
		EusAuthenticationClient auth = EusAuthenticationFactory.getAuthenticationClient();
		AlphaPin pin = new AlphaPin("4711".getBytes());
		((EusAuthenticationProxy) auth).addCredential("frank", 1, "secret".getBytes(), pin);
		assertArrayEquals("secret".getBytes(), ((EusAuthenticationProxy) auth).getCredential("frank", 1, pin));
		((EusAuthenticationProxy) auth).removeCredential("frank", 1, pin);
		try {
			((EusAuthenticationProxy) auth).getCredential("frank", 1, pin);
			throw new AssertionError("a removed credential was read");
		} catch (EusUserException e) {
			// gone
		}
	}

	@Test
	public void serviceTokensAreSetAndGot() throws Exception
	{
		assertEquals(EusResult.EUS_SUCCESS, send(new SetServiceTokenMessage(id(), "vpn", "office", "alice")).getResult());
		Constructor<GetServiceTokenMessage> get = GetServiceTokenMessage.class.getDeclaredConstructor(int.class, String.class, String.class);
		get.setAccessible(true);
		assertEquals("alice", ((GetServiceTokenResult) send(get.newInstance(id(), "vpn", "office"))).getTokenName());
	}

	@Test
	public void oneTokenAndThenAllTokensAreDeleted() throws Exception
	{
		send(new InitializeContainerMessage(id(), SOFT_CONTAINER));
		loadToken("gina", "4711");
		loadToken("hank", "4711");
		assertEquals(EusResult.EUS_SUCCESS, send(new DeleteTokenMessage(id(), "gina", ADMIN)).getResult());
		assertArrayEquals(new String[] { "hank" }, tokenNames());
		assertEquals(EusResult.EUS_SUCCESS, send(new DeleteAllTokensMessage(id(), SOFT_CONTAINER, ADMIN)).getResult());
		assertArrayEquals(new String[0], tokenNames());
	}
}
