/*
 * Passes each action event from its source to the adaptee's removeApplet(), ignoring the event
 * object.
 */
package com.drarinor.cryptoadmin.softtoken.eus.adapters;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class RemoveAppletButtonAdapter implements ActionListener {
   private RemoveAppletButtonIF m_adaptee;
   public RemoveAppletButtonAdapter(RemoveAppletButtonIF adaptee) {
      m_adaptee = adaptee;
   }
   public void actionPerformed(ActionEvent e) {
      m_adaptee.removeApplet();
   }
}
