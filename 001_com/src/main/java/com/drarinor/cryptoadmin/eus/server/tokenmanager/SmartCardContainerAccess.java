/*
 * Declares what a card application needs from the smart card container that holds it: the PC/SC
 * card, container and token properties, the card manager, the state of which applet is selected,
 * and a way to fire token events.
 */
package com.drarinor.cryptoadmin.eus.server.tokenmanager;

import com.drarinor.cryptoadmin.api.token.TokenProperties;
import com.drarinor.cryptoadmin.eus.ContainerProperties;
import com.drarinor.cryptoadmin.eus.server.EusServerException;
import com.drarinor.cryptoadmin.eus.server.TokenEvent;
import com.drarinor.jpcsc.Card;

/**
 * This interface gives a card application access to its enveloping smart card
 * token container.
 */
public interface SmartCardContainerAccess
{
	Card getCard();
	ContainerProperties getContainerProperties();
	int getTokenAppletSelected();
	void setSelectedApp(int p_appSelected);
	int getSelectedApp();
	/**
	 * SecurityDomain.setAppStatus reaches the card manager through this getter.
	 */
	OpenPlatformCardManager getCardManager();
	TokenProperties getTokenProperties(String p_sTokenName) throws EusServerException;
	void fireTokenEvent(TokenEvent p_event);
	void setSecurityDomain(SecurityDomain card);
	String getAppletSuffix();
	void setTokenApplet(Applet fApplet);
}
