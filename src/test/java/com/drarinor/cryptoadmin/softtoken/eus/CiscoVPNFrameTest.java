package com.drarinor.cryptoadmin.softtoken.eus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.drarinor.cryptoadmin.softtoken.eus.cisco.CiscoVPNFrame;
import com.drarinor.cryptoadmin.token.EncryptionDescriptor;
import com.drarinor.cryptoadmin.token.Response;
import com.drarinor.cryptoadmin.token.TokenInfo;
import com.drarinor.cryptoadmin.token.TokenKernel;
import com.drarinor.m2m.Token;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import javax.swing.AbstractButton;
import javax.swing.JPasswordField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The Cisco VPN app under a display (DISPLAY=:99): its window lists the token and the connection
 * entry (a profile in /etc/CiscoSystemsVPNClient/Profiles), and Connect asks for the PIN and runs
 * the vpnclient stand-in (stubs/vpnclient, where vpnclient.ini is missing there) with the entry,
 * the token's user and the token's next password, which the authentication server's ServerToken
 * accepts. A wrong PIN runs no vpnclient.
 */
public class CiscoVPNFrameTest
{
	private static final File VPN_DIR = new File("/etc/CiscoSystemsVPNClient");

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final String entry = "DesktopAppsTest" + ProcessHandle.current().pid();
	private File state;
	private File ini;
	private CiscoVPNFrame frame;

	@After
	public void cleanUp() throws Exception
	{
		if (frame != null)
		{
			frame.disconnect();
			frame.dispose();
		}
		new File(VPN_DIR, "Profiles/" + entry + ".pcf").delete();
		if (ini != null)
			ini.delete();
	}

	@Test
	public void connectRunsVpnclientWithTheUserAndAPasswordTheServerAccepts() throws Exception
	{
		EusManagementControllerTest.startEusService();
		System.setProperty("jm2m.store", folder.newFolder("m2m").getPath());
		TokenInfo info = EusAuthenticationControllerTest.makeToken(folder.getRoot(), true);
		Token.loadToken(new File(folder.getRoot(), info.getSerialNo() + ".token").getPath(), null, "1234", "Phone", "carol");
		new File(VPN_DIR, "Profiles").mkdirs();
		Files.write(new File(VPN_DIR, "Profiles/" + entry + ".pcf").toPath(), new byte[0]);
		if (!new File(VPN_DIR, "vpnclient.ini").exists())
		{
			ini = new File(VPN_DIR, "vpnclient.ini");
			Files.write(ini.toPath(), ("BinDirPath=" + new File("stubs/vpnclient").getAbsolutePath() + "\n").getBytes());
		}
		state = new File(System.getenv("TMPDIR") == null ? "/tmp" : System.getenv("TMPDIR"),
			"vpnclient-stand-in." + Files.getAttribute(folder.getRoot().toPath(), "unix:uid"));
		state.delete();

		String home = System.getProperty("user.home");
		System.setProperty("user.home", folder.getRoot().getPath());
		try
		{
			frame = new CiscoVPNFrame();
		}
		finally
		{
			System.setProperty("user.home", home);
		}
		SwingUtilities.invokeAndWait(new Runnable()
		{
			public void run()
			{
				frame.pack();
				frame.setVisible(true);
			}
		});
		waitFor("Tokens Loaded.");
		SwingUtilities.invokeAndWait(new Runnable()
		{
			public void run()
			{
				frame.m_cbxConnectionEntry.setSelectedItem(entry);
			}
		});

		connect("9999");
		waitFor("The pin validation has failed");
		waitFor("Terminating VPN Connection Attempt...");
		assertFalse(state.exists());

		connect("1234");
		waitFor("Your VPN Connection is Secure.");
		String[] received = new String(Files.readAllBytes(state.toPath())).trim().split(" ");
		assertEquals(entry, received[0]);
		assertEquals("carol", received[1]);
		assertEquals(TokenKernel.RESP_OK, EusAuthenticationControllerTest.serverToken(info)
			.checkResponse(new Response(received[2]), EncryptionDescriptor.getDefault()));
	}

	/** Clicks Connect and gives the PIN in the dialog it opens. */
	private void connect(final String pin) throws Exception
	{
		SwingUtilities.invokeAndWait(new Runnable()
		{
			public void run()
			{
				frame.m_btnConnect.doClick();
			}
		});
		for (int tries = 0; tries < 200; tries++)
		{
			Window[] windows = Window.getWindows();
			for (int i = 0; i < windows.length; i++)
				if (windows[i] instanceof PinDialog && windows[i].isVisible())
				{
					final PinDialog dialog = (PinDialog) windows[i];
					SwingUtilities.invokeAndWait(new Runnable()
					{
						public void run()
						{
							((JPasswordField) find(dialog, JPasswordField.class, null)).setText(pin);
							((AbstractButton) find(dialog, AbstractButton.class, "OK")).doClick();
						}
					});
					return;
				}
			Thread.sleep(100);
		}
		throw new AssertionError("no PIN dialog");
	}

	/** The first component of the type (a button with that text, where one is given) inside the container. */
	static Component find(Container container, Class type, String text)
	{
		Component[] components = container.getComponents();
		for (int i = 0; i < components.length; i++)
		{
			if (type.isInstance(components[i]) && (text == null || text.equals(((AbstractButton) components[i]).getText())))
				return components[i];
			if (components[i] instanceof Container)
			{
				Component found = find((Container) components[i], type, text);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	/** Waits for the text in the window's output list. */
	private void waitFor(String text) throws Exception
	{
		for (int tries = 0; tries < 200; tries++)
		{
			if (Collections.list(frame.listTextInList()).contains(text))
				return;
			Thread.sleep(100);
		}
		throw new AssertionError("no \"" + text + "\" in " + Collections.list(frame.listTextInList()));
	}
}
