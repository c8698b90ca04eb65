/*
 * Passes each action event to the adaptee's showInfo(), ignoring the event object.
 */
package com.drarinor.cryptoadmin.softtoken.eus.adapters;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class ShowInfoButtonAdapter implements ActionListener {
   private ShowInfoButtonIF m_adaptee;
   public ShowInfoButtonAdapter(ShowInfoButtonIF adaptee) {
      m_adaptee = adaptee;
   }
   public void actionPerformed(ActionEvent e) {
      m_adaptee.showInfo();
   }
}
