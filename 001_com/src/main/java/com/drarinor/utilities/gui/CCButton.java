package com.drarinor.utilities.gui;

import com.drarinor.utilities.CCProgram;

import javax.swing.JButton;

/**
 * A button that does not take the focus on Mac.
 */
public class CCButton extends JButton {
	
	/**
	 * On Mac the button never takes focus; elsewhere this returns true even if setFocusable(false)
	 * was called.
	 */
	public boolean isFocusable() {
        return !CCProgram.isMac();
	}

}
