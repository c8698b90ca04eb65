/*
 * Calls the adaptee's showInfo() only for mouse clicks whose click count is exactly two; single
 * and triple clicks do nothing.
 */
package com.drarinor.cryptoadmin.softtoken.eus.adapters;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public class ShowInfoTableAdapter extends MouseAdapter {
   private ShowInfoButtonIF m_adaptee;
   public ShowInfoTableAdapter(ShowInfoButtonIF adaptee) {
      m_adaptee = adaptee;
   }
   public void mouseClicked(MouseEvent e) {
         if (e.getClickCount() == 2) {
            m_adaptee.showInfo();
         }
   }
}
