package com.drarinor.cryptoadmin.eus.server.tokenmanager;

import com.drarinor.cryptoadmin.api.token.TokenProperties;
import com.drarinor.cryptoadmin.eus.export2m2m.EUS6Export;
import com.drarinor.cryptoadmin.eus.export2m2m.PasswordPanel;
import com.drarinor.cryptoadmin.eus.server.EusServerException;
import com.drarinor.cryptoadmin.token.EusToken;
import com.drarinor.cryptoadmin.token.EusTokenProperties;
import com.drarinor.cryptoadmin.token.TokenPin;

import java.util.TreeMap;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * Interactive migration: asks for each token's PIN, opens the image with it and exports the token.
 */
public class SoftTokenImageMigration {

    private static final String sSkipMsg = "To skip this token, click 'Cancel' in the 'Input' dialog.";
    /**
     * One frame is shared as the parent of every dialog in this class.
     */
    private static final JFrame frame = new JFrame("Enter Pin Dialog");
    private static final String lineSep = System.getProperty("line.separator");
    /**
     * Bring up a prompt to get a token PIN from the user for each token and migrate it.
     *
     * @param container - the eus container
     */
    public static void migrate(TreeMap container) {

        // Copied to an array so the index can step back. Values that are not soft token images are
        // skipped.
        Object[] tokens = container.values().toArray();

        for (int x = 0; x < tokens.length; x++) {
            if (tokens[x] instanceof SoftTokenContainerImage) {
                SoftTokenContainerImage image = (SoftTokenContainerImage) tokens[x];

                EusTokenProperties properties = image.getTokenProperties();
                // The display name is split on "~" and its parts are shown in the PIN dialog.
                String[] numbers = properties.getTokenDisplayName().split("~");
                PasswordPanel dialog = new PasswordPanel(frame, numbers, properties.getSerialNumber());
                createAndShowGUI(dialog, numbers, properties.getSerialNumber());

                String pinString = null;
                // Only a button result of 1 reads a PIN. Any other result leaves this token
                // unmigrated and moves on to the next.
                if (dialog.getButtonClicked() == 1) {
                    pinString = dialog.getUserPinText();

                    try {
                        // checkOutdatedPins is true, so a PIN that is due for change also ends in
                        // one of the catches below and the token is asked for again.
                        EusToken token = image.getToken(new TokenPin(pinString.getBytes()), true);

                        migrate(image, token.getProperties());
                        pinString = null;
                    } catch (EusServerException ex) {
                        // Stepping x back asks for the same token again. The loop leaves it only
                        // on success or when the user skips it.
                        JOptionPane.showMessageDialog(frame, ex.getMessage() + "." + lineSep + sSkipMsg);
                        // try again
                        x--;
                    } catch (Exception ex) {
                        JOptionPane.showMessageDialog(frame, ex.getMessage() + "." + lineSep + sSkipMsg);
                        // try again
                        x--;
                    }
                }
            }
        }

    }

    /**
     * Show the PIN dialog centred on the screen.
     *
     * @param pw   the PIN dialog
     * @param name display name parts of the token
     * @param sn   serial number of the token
     */
    public static void createAndShowGUI(final PasswordPanel pw,
                                        String[] name, long sn) {

        // Null centres the dialog on the screen.
        pw.setLocationRelativeTo(null);
        pw.setVisible(true);

    }


    /**
     * Export the token to M2M format.
     *
     * @param image      - container image from eus
     * @param properties - properties to migrate
     */
    private static void migrate(SoftTokenContainerImage image, TokenProperties properties) {
        try {
            // Export failures are printed and shown to the user. The token is not offered again and
            // migration goes on with the next one.
            EUS6Export.writeToken(properties, image.getEncryptedToken());
        } catch (Exception ex) {
            ex.printStackTrace();
            JOptionPane.showMessageDialog(frame, "The token could not be exported: " + ex.getMessage() + ".",
                    "Export failed", JOptionPane.ERROR_MESSAGE);
        }

    }

}
