/*
 * Passes each action event from its source to the adaptee's close(), ignoring the event object.
 */
package com.drarinor.cryptoadmin.softtoken.eus.adapters;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class CloseButtonAdapter implements ActionListener {
   private CloseButtonIF m_adaptee;
   public CloseButtonAdapter(CloseButtonIF adaptee) {
      m_adaptee = adaptee;
   }
   public void actionPerformed(ActionEvent e) {
      m_adaptee.close();
   }
}
