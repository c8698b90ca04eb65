/*
 * Two callbacks, one for a closed window and one for a closing one.
 */
package com.drarinor.cryptoadmin.softtoken.eus.adapters;

public interface WindowClosedIF {
   public void close();
   public void closing();
}
