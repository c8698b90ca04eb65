/*
 * Callback that both show-info adapters, button and table, invoke.
 */
package com.drarinor.cryptoadmin.softtoken.eus.adapters;

public interface ShowInfoButtonIF {
   public void showInfo();
}
