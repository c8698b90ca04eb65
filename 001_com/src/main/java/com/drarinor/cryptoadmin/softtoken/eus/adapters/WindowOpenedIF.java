/*
 * Callback fired when the adapted window opens for the first time.
 */
package com.drarinor.cryptoadmin.softtoken.eus.adapters;

public interface WindowOpenedIF {
   public void windowOpened();
   
}
