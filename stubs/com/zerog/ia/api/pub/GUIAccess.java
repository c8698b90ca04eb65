// Stand-in for the installer host's window access (InstallAnywhere API, served by no registry):
// the frame the host shows its panels in, or null when it runs without a display.
package com.zerog.ia.api.pub;

import java.awt.Frame;

public class GUIAccess
{
    private final Frame frame;

    public GUIAccess(Frame frame)
    {
        this.frame = frame;
    }

    public Frame getFrame()
    {
        return frame;
    }
}
