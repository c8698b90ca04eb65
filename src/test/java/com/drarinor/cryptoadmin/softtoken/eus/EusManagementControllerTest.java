package com.drarinor.cryptoadmin.softtoken.eus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.drarinor.cryptoadmin.api.eus.EusContainerProperties;
import com.drarinor.cryptoadmin.api.eus.EusServerProperties;
import com.drarinor.cryptoadmin.api.token.AlphaPin;
import com.drarinor.cryptoadmin.api.token.Response;
import com.drarinor.cryptoadmin.api.token.TokenProperties;
import com.drarinor.cryptoadmin.eus.EusClientConnectionProperties;
import com.drarinor.cryptoadmin.eus.server.appmanager.EusServerManager;
import com.drarinor.cryptoadmin.eus.server.tokenmanager.SoftTokenContainerFile;
import com.drarinor.cryptoadmin.softtoken.eus.manager.ContainerDialog;
import com.drarinor.cryptoadmin.token.TokenConfig;
import com.drarinor.cryptoadmin.token.TokenInfo;
import com.drarinor.cryptoadmin.token.TokenPin;
import com.drarinor.m2m.Device;
import com.drarinor.utilities.CCLogProperties;
import com.drarinor.utilities.CCProgram;
import com.drarinor.utilities.gui.MinSizeFrame;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The Token Manager's jobs through its controller, as ManagerFrame and ContainerDialog call it:
 * a token file made for the run is activated, listed, shown and removed; the soft token
 * container is listed, shown, initialised and has its applet removed.
 */
public class EusManagementControllerTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private String tokenFile;
	private String serial;
	private final View view = new View();

	/** Records what the controller hands the window. */
	static class View implements EusClientView
	{
		final List messages = new ArrayList();
		final List tokens = new ArrayList();
		final List containers = new ArrayList();
		EusContainerProperties container;
		public void tokenLoadStarted() { tokens.clear(); }
		public void tokenLoadFinished() { }
		public void containerLoadStarted() { containers.clear(); }
		public void containerLoadFinished() { }
		public void blankDisplay() { }
		public void handleStatusMessage(String msg) { messages.add(msg); }
		public void handleTokenName(String tokenName) { }
		public void handleTokenName(String tokenName, String displayName, String userName) { tokens.add(tokenName); }
		public void handleContainerName(String containerName) { containers.add(containerName); }
		public void handleTokenProperties(TokenProperties tokenProperties) { }
		public void handleEusServerProperties(EusServerProperties eusServerProperties) { }
		public void handleContainerDeviceProperties(EusContainerProperties properties) { container = properties; }
		public void handleResponse(Response response) { }
	}

	/**
	 * Starts logging and the EUS service the client opens its session with, on a port of the
	 * tests' own in their root folder (the pom's CRYPTORoot), with a new empty Options container.
	 */
	@BeforeClass
	public static void startEusService() throws Exception
	{
		CCLogProperties logProperties = new CCLogProperties();
		logProperties.put("log4j.rootCategory", "FATAL, C");
		CCProgram.makeCCProgram(logProperties, "DesktopAppsTest", "test");
		if (EusServerManager.getServerManager() != null)
			return;
		new File(CCProgram.rootDirectory()).mkdirs();
		Files.write(new File(EusClientConnectionProperties.sFile).toPath(), "ServerPort=47911\n".getBytes());
		SoftTokenContainerFile.main(new String[] { new File(CCProgram.rootDirectory(), "eus").getPath() });
		assertNotNull(EusServerManager.createServerManager(null));
	}

	@Before
	public void makeToken() throws Exception
	{
		System.setProperty("jm2m.store", folder.newFolder("m2m").getPath());
		TokenConfig config = TokenConfig.getConfigSTA128();
		long number = Long.parseLong((config.getSerialStart() + "12345678").substring(0, 9));
		serial = String.valueOf(number);
		byte[] key = new byte[16];
		new java.util.Random(number).nextBytes(key);
		TokenInfo info = new TokenInfo(serial, "org", "bob", "Laptop", number, config.getTokenDefaults(),
			TokenInfo.encryptData(serial, "org", key));
		tokenFile = new File(folder.getRoot(), serial + ".token").getPath();
		Files.write(new File(tokenFile).toPath(), info.generateStream(new TokenPin("1234".getBytes())));
	}

	@Test
	public void aTokenIsActivatedListedShownAndRemoved() throws Exception
	{
		EusManagementController controller = new EusManagementController(view);
		controller.loadToken(view, tokenFile, new AlphaPin("1234".getBytes()));
		controller.refreshTokenList(view);
		assertEquals("[" + serial + "]", view.tokens.toString());
		TokenProperties properties = controller.getTokenPropertiesMgt(view, serial);
		assertEquals(Long.parseLong(serial), properties.getSerialNumber());
		assertEquals("FriendlyName", properties.getTokenDisplayName());

		// Remove Token... asks for no PIN: ManagerFrame gives a fixed one.
		controller.deleteToken(view, serial, new AlphaPin(new char[] { 'a', 'b', 'c' }));
		controller.refreshTokenList(view);
		assertTrue(view.tokens.isEmpty());
	}

	@Test
	public void theContainerIsListedShownInitialisedAndItsAppletRemoved() throws Exception
	{
		EusManagementController controller = new EusManagementController(view);
		controller.loadToken(view, tokenFile, new AlphaPin("1234".getBytes()));
		controller.refreshContainerList(view);
		assertEquals("[ST]", view.containers.toString());
		controller.getContainerDeviceProperties(view, "ST");
		assertEquals(1, view.container.getTokenCount());
		assertEquals(1, view.container.getStatus());

		controller.initializeContainer(view, "ST");
		assertEquals("Container initialization complete.", view.messages.get(view.messages.size() - 1));
		controller.refreshTokenList(view);
		assertTrue(view.tokens.isEmpty());

		controller.removeContainerApplet(view, "ST");
		assertEquals("Container Applet removed.", view.messages.get(view.messages.size() - 1));
		assertFalse(Device.isDeviceSetup("ST"));
	}

	/**
	 * The Container Manager's Initialize Container asks first; closing that question's window
	 * instead of answering it leaves the container and its token as they were.
	 */
	@Test
	public void closingTheInitializeQuestionKeepsTheTokens() throws Exception
	{
		final EusManagementController controller = new EusManagementController(view);
		controller.loadToken(view, tokenFile, new AlphaPin("1234".getBytes()));
		final ContainerDialog[] dialog = new ContainerDialog[1];
		SwingUtilities.invokeAndWait(new Runnable()
		{
			public void run()
			{
				dialog[0] = new ContainerDialog(new MinSizeFrame("Token Manager"), "Container Manager", false, controller);
				dialog[0].setVisible(true);
			}
		});
		final JTable table = (JTable) find(dialog[0], JTable.class);
		for (int tries = 0; tries < 100 && table.getRowCount() == 0; tries++)
			Thread.sleep(100);
		SwingUtilities.invokeAndWait(new Runnable()
		{
			public void run()
			{
				// As a click on the row: the buttons follow a selection that is adjusting.
				table.getSelectionModel().setValueIsAdjusting(true);
				table.setRowSelectionInterval(0, 0);
				table.getSelectionModel().setValueIsAdjusting(false);
			}
		});
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				((AbstractButton) find(dialog[0], AbstractButton.class, "Initialize Container")).doClick();
			}
		});
		final Window question = waitForQuestion();
		SwingUtilities.invokeAndWait(new Runnable()
		{
			public void run()
			{
				question.dispatchEvent(new WindowEvent(question, WindowEvent.WINDOW_CLOSING));
			}
		});
		SwingUtilities.invokeAndWait(new Runnable() { public void run() { } });
		for (Thread thread : Thread.getAllStackTraces().keySet())
			if (thread.getName().equals("Manager Init Thread"))
				thread.join(10000);
		SwingUtilities.invokeAndWait(new Runnable() { public void run() { dialog[0].closeWindow(); } });

		controller.refreshTokenList(view);
		assertEquals("[" + serial + "]", view.tokens.toString());
		controller.deleteToken(view, serial, new AlphaPin(new char[] { 'a', 'b', 'c' }));
	}

	private static Window waitForQuestion() throws Exception
	{
		for (int tries = 0; tries < 100; tries++)
		{
			Window[] windows = Window.getWindows();
			for (int i = 0; i < windows.length; i++)
				if (windows[i] instanceof JDialog && windows[i].isVisible() && find(windows[i], JOptionPane.class) != null)
					return windows[i];
			Thread.sleep(100);
		}
		throw new AssertionError("no question asked");
	}

	private static Component find(Container container, Class type)
	{
		return find(container, type, null);
	}

	private static Component find(Container container, Class type, String text)
	{
		return CiscoVPNFrameTest.find(container, type, text);
	}
}
