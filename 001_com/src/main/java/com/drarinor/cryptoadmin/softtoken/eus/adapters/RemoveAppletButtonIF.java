/*
 * Callback the remove-applet adapter calls on each action event.
 */
package com.drarinor.cryptoadmin.softtoken.eus.adapters;

public interface RemoveAppletButtonIF {
   public void removeApplet();
}
