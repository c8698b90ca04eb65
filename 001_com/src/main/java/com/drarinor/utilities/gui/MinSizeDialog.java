package com.drarinor.utilities.gui;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

/**
 * <p>This class provides minimum size loading for a JDialog.</p>
 *
 * <p>It takes the window size captured when the dialog is packed and
 * stores it so we can use it as the minimum when resizing
 * occurs.</p>
 */
public class MinSizeDialog extends JDialog {

    //+---- 1 MEMBER DATA
    //=====================================================================
    private int m_iModalResult = Const.MODAL_CANCEL;

    JPanel panel1 = new JPanel();
    BorderLayout borderLayout1 = new BorderLayout();
    /**
     * Null until the first pack(). While it is null, resizing is not clamped.
     */
    Dimension m_dimMinSize = null;

    //+---- 2 ACCESS
    //=====================================================================
    public MinSizeDialog(Dialog owner, String title, boolean modal) {
        super( owner, title, modal );
        try {
            panel1.setLayout( borderLayout1 );
            getContentPane().add(panel1);
            this.addComponentListener(new ComponentAdapter() {
                public void componentResized(ComponentEvent e) {
                    this_componentResized(e);
                }
            });
            // This runs after super() and after the field initialisers, so the size recorded by
            // pack() is kept. It is only the size of the still empty panel, so subclasses that add
            // content must pack() again or call setMinSize().
            pack();
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    public MinSizeDialog(Frame owner, String title, boolean modal) {
        super( owner, title, modal );
        try {
            panel1.setLayout( borderLayout1 );
            getContentPane().add(panel1);
            this.addComponentListener(new ComponentAdapter() {
                public void componentResized(ComponentEvent e) {
                    this_componentResized(e);
                }
            });
            pack();
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    public MinSizeDialog(JDialog owner, String title, boolean modal) {
        super( owner, title, modal );
        try {
            panel1.setLayout( borderLayout1 );
            getContentPane().add(panel1);
            this.addComponentListener(new ComponentAdapter() {
                public void componentResized(ComponentEvent e) {
                    this_componentResized(e);
                }
            });
            pack();
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Creates a non-modal dialog with an empty title and a new owner frame.
     */
    public MinSizeDialog() {
        // Each dialog made this way gets its own new owner Frame.
        this(new Frame(), "", false);
        try {
            jbInit();
        }
        catch( Exception ex ) {
            ex.printStackTrace();
        }
    }


    /*
     * java.awt.Window.pack()
     *
     * We override the pack() to capture the minimum possible size for the
     * dialog.
     */
    public void pack() {
        super.pack();
        // Read after super.pack() so the recorded minimum is the packed size, not the size before
        // packing.
        m_dimMinSize = getSize();
    }


    public int getModalResult() {
        return m_iModalResult;
    }

    /**
     * Not validated. The result stays Const.MODAL_CANCEL unless it is set before the dialog
     * closes, so closing with Escape reports cancel by default.
     */
    public void setModalResult(int iResult) {
        m_iModalResult = iResult;
    }


    /*
     * java.awt.event.ComponentAdapter.componentResized(
     *      java.awt.event.ComponentEvent e)
     *
     * This method ensures that the width and height of the dialog cannot
     * be smaller than the minimum size.
     *
     * By doing this we ensure that the panels don't display incorrectly.
     */
    void this_componentResized(ComponentEvent e) {
        // e is not used and may be null, because setMinSize() passes null.
        Dimension dim = getSize();
        int iNewHeight = (int)dim.getHeight();
        int iNewWidth = (int)dim.getWidth();

        if( m_dimMinSize != null ) {
            if( dim.getHeight() < m_dimMinSize.getHeight() ) {
                iNewHeight = (int)m_dimMinSize.getHeight();
            }
            if( dim.getWidth() < m_dimMinSize.getWidth() ) {
                iNewWidth = (int)m_dimMinSize.getWidth();
            }
        }
        // Each axis is clamped on its own: with a 400x300 minimum, a drag to 350x320 becomes
        // 400x320.
        setSize( iNewWidth, iNewHeight );
        // The Escape binding is installed here, so it exists only after a resize has been handled
        // or setMinSize() has been called. Repeated calls replace the same map entries.
        setupCancelAction();        
    }


    /*
     * java.awt.Component.setVisible(boolean visible)
     *
     * This method is overridden to maintain the lock/queue mechanism for
     * the dialogs.
     */
    public void setVisible(boolean visible) {
        if (visible == true) {
            // The queue is updated before super.setVisible(), because for a modal dialog
            // super.setVisible(true) blocks until the dialog is hidden.
            WindowQueue.addWindow(this);
        } else {
            WindowQueue.removeWindow(this);
        }
        // super.setVisible may throw a NullPointerException; it is logged
        // and ignored as the window queue has already been updated.
        try {
            super.setVisible(visible);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    private void jbInit() throws Exception {
    }


    /**
     * This method provides a default implementation for the cancel
     * action, which hides the dialog. Subclasses may override it.
     */
    public void cancelAction() {
       // This goes through the overridden setVisible(), so the dialog is also removed from
       // WindowQueue.
       setVisible(false);
    }

    /**
     * This method creates a new key binding to the escape key. When the
     * escape key is pressed cancelAction() is carried out. The default
     * implementation of cancelAction is to hide the window, but this
     * can be overriden by subclasses.
     */
    public void setupCancelAction() {
        String cancelKey = "CANCEL_ACTION_KEY";
        KeyStroke escape = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
        // WHEN_IN_FOCUSED_WINDOW makes Escape fire whichever component in the dialog has focus.
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).
            put(escape, cancelKey);
        Action actionListener = new AbstractAction() {
            public void actionPerformed(ActionEvent actionEvent) {
                cancelAction();
            }
        };
        getRootPane().getActionMap().put(cancelKey, actionListener);
    }

    public void setMinSize(Dimension minSize) {
        setSize(minSize);
        // The caller's Dimension is stored, not copied, so changing it later changes the minimum.
        m_dimMinSize = minSize;
        // Applies the new minimum at once and installs the Escape binding.
        this_componentResized(null);
    }
}
