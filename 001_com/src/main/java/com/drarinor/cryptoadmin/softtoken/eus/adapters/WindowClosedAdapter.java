package com.drarinor.cryptoadmin.softtoken.eus.adapters;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class WindowClosedAdapter extends WindowAdapter {
   private WindowClosedIF m_adaptee;
   public WindowClosedAdapter(WindowClosedIF adaptee) {
      m_adaptee = adaptee;
   }
   /**
    * Runs after the window has been disposed.
    */
   public void windowClosed(WindowEvent e) {
      // for normal window closed events, call the close interface of the adaptee object
      m_adaptee.close();
   }
   
   /**
    * Runs when the user asks to close, before the window is disposed.
    */
   public void windowClosing(WindowEvent e) {
      m_adaptee.closing();
   }   
}
