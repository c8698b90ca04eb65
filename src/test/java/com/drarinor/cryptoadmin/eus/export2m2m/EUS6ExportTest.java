package com.drarinor.cryptoadmin.eus.export2m2m;

import static org.junit.Assert.assertEquals;

import com.drarinor.cryptoadmin.appserver.mgtapi.TokenSrvX;
import com.drarinor.cryptoadmin.appserver.storageapi.ServerToken;
import com.drarinor.cryptoadmin.eus.server.appmanager.EusServerManager;
import com.drarinor.cryptoadmin.eus.server.tokenmanager.SoftTokenContainer;
import com.drarinor.cryptoadmin.softtoken.eus.EusManagementControllerTest;
import com.drarinor.cryptoadmin.token.EncryptionDescriptor;
import com.drarinor.cryptoadmin.token.EusToken;
import com.drarinor.cryptoadmin.token.Response;
import com.drarinor.cryptoadmin.token.TokenConfig;
import com.drarinor.cryptoadmin.token.TokenGlobal;
import com.drarinor.cryptoadmin.token.TokenInfo;
import com.drarinor.cryptoadmin.token.TokenKernel;
import com.drarinor.cryptoadmin.token.TokenPin;
import com.drarinor.m2m.Token;
import com.drarinor.utilities.CCProgram;

import java.awt.Window;
import java.io.BufferedWriter;
import java.io.StringWriter;

import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The EUS6 export under a display: a token in the EUS service's Options container is moved into
 * the M2M token store once its PIN is given in the export's PIN dialog, and answers there with it.
 */
public class EUS6ExportTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void anOptionsTokenMovesIntoTheM2MStoreAfterItsPin() throws Exception
	{
		EusManagementControllerTest.startEusService();
		System.setProperty("jm2m.store", folder.newFolder("m2m").getPath());
		TokenConfig config = TokenConfig.getConfigST3();
		long serial = Long.parseLong((config.getSerialStart() + "33333333").substring(0, 9));
		byte[] key = new byte[24];
		new java.util.Random(serial).nextBytes(key);
		TokenInfo info = new TokenInfo(String.valueOf(serial), "org", "dave", "dave~Office", serial,
			config.getTokenDefaults(), TokenInfo.encryptData(String.valueOf(serial), "org", key));
		SoftTokenContainer options = (SoftTokenContainer) EusServerManager.getServerManager().getContainers()
			.getContainerDevice("Soft Token Container Device").getContainer();
		options.storeToken(new EusToken(info), new TokenPin("1234".getBytes()), "dave", true);

		Thread user = new Thread()
		{
			public void run()
			{
				for (int tries = 0; tries < 200; tries++)
				{
					Window[] windows = Window.getWindows();
					for (int i = 0; i < windows.length; i++)
						if (windows[i] instanceof PasswordPanel && windows[i].isVisible())
						{
							final PasswordPanel dialog = (PasswordPanel) windows[i];
							SwingUtilities.invokeLater(new Runnable()
							{
								public void run()
								{
									dialog.pinField.setText("1234");
									dialog.okButton.doClick();
								}
							});
							return;
						}
					try { Thread.sleep(100); } catch (InterruptedException e) { return; }
				}
			}
		};
		user.start();
		StringWriter log = new StringWriter();
		EUS6Export.go(CCProgram.rootDirectory(), new BufferedWriter(log));
		assertEquals("Token " + serial + " migrated successfully.",
			log.toString().trim().substring(log.toString().trim().lastIndexOf('\n') + 1));

		Token token = Token.token(serial);
		ServerToken server = new ServerToken(info, new TokenSrvX(TokenSrvX.setDefaultValues()),
			new TokenGlobal(5, 5, 10, 20, 5, false, false));
		String response = token.getResponse(server.getNextChallenge().toString(), "1234");
		assertEquals(TokenKernel.RESP_OK, server.checkResponse(new Response(response), EncryptionDescriptor.getDefault()));
	}
}
