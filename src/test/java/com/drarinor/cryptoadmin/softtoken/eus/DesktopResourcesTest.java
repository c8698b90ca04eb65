package com.drarinor.cryptoadmin.softtoken.eus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.drarinor.cryptoadmin.softtoken.eus.auth.AuthenticatorFrame;
import com.drarinor.cryptoadmin.softtoken.eus.cisco.CiscoVPNFrame;
import com.drarinor.cryptoadmin.softtoken.eus.manager.ManagerFrame;
import com.drarinor.utilities.gui.ImageLib;

import javax.help.HelpSet;
import javax.help.Map;

import org.junit.Test;

/**
 * The apps' help sets, found where the windows look for them, map every id the windows open;
 * the splash screen's image is found rather than the NoImage placeholder.
 */
public class DesktopResourcesTest
{
	private static void assertMaps(Class window, String helpSet, String[] ids) throws Exception
	{
		HelpSet set = new HelpSet(null, window.getResource(helpSet));
		for (int i = 0; i < ids.length; i++)
			assertNotNull(ids[i], set.getCombinedMap().getURLFromID(Map.ID.create(ids[i], set)));
	}

	@Test
	public void eachAppFindsItsHelpAndImages() throws Exception
	{
		assertMaps(AuthenticatorFrame.class, "helpset.hs", new String[] { "authenticator_online_help", "activating_a_token" });
		assertMaps(ManagerFrame.class, "help/helpset.hs",
			new String[] { "tokenmanager_online_help", "activating_a_token", "item3", "managing_token_containers" });
		assertMaps(CiscoVPNFrame.class, "helpset.hs", new String[] { "ciscovpn_online_help" });
		assertEquals(325, ImageLib.imgSplash.getIconWidth());
	}
}
