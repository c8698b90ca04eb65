// Stand-in for the installer host's message dialog (InstallAnywhere's com.zerog.awt, served by no
// registry): a modal AWT dialog with the message and an OK button (and a Cancel button unless
// hidden).
package com.zerog.awt;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.TextArea;

public class ZGStandardDialog extends Dialog
{
    private final Button cancel = new Button("Cancel");

    public ZGStandardDialog(Frame owner, String title, String message)
    {
        super(owner, title);
        TextArea text = new TextArea(message, 6, 50, TextArea.SCROLLBARS_NONE);
        text.setEditable(false);
        add(text, BorderLayout.CENTER);
        Panel buttons = new Panel();
        Button ok = new Button("OK");
        ok.addActionListener(e -> dispose());
        cancel.addActionListener(e -> dispose());
        buttons.add(ok);
        buttons.add(cancel);
        add(buttons, BorderLayout.SOUTH);
        pack();
    }

    public void setCancelButtonVisible(boolean visible)
    {
        cancel.setVisible(visible);
    }
}
