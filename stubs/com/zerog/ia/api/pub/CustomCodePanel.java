// Stand-in for the installer host's custom panel base (InstallAnywhere API, served by no
// registry): an AWT container that the host lays out, with the proxy it set up the panel with.
package com.zerog.ia.api.pub;

import java.awt.Panel;

public abstract class CustomCodePanel extends Panel
{
    public static CustomCodePanelProxy customCodePanelProxy;

    public abstract boolean setupUI(CustomCodePanelProxy proxy);

    public abstract void panelIsDisplayed();

    public abstract boolean okToContinue();

    public abstract boolean okToGoPrevious();

    public abstract String getTitle();
}
