/*
 * Reports Jpcsc presence, Pcsc install and enable state, and the smart card reader count.
 */
package com.drarinor.cryptoadmin.api.eus;

public interface EusServerProperties {

    boolean isJpcscPresent();

	boolean isPcscInstalled();
	boolean isPcscEnabled();
	int getNumberOfSmartCardReaders();
}
