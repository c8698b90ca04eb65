/*
 * Callback the close adapter calls on each action event.
 */
package com.drarinor.cryptoadmin.softtoken.eus.adapters;

public interface CloseButtonIF {
   public void close();
}
