/*
 * Passes the window-opened event to the adaptee's no-argument windowOpened(), dropping the event
 * object.
 */
package com.drarinor.cryptoadmin.softtoken.eus.adapters;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class WindowOpenedAdapter extends WindowAdapter {
   private WindowOpenedIF m_adaptee;
   public WindowOpenedAdapter(WindowOpenedIF adaptee) {
      m_adaptee = adaptee;
   }
   public void windowOpened(WindowEvent e) {
      m_adaptee.windowOpened();
   }
}
