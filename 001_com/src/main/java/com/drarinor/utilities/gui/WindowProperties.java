package com.drarinor.utilities.gui;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * This class stores window geometry as <name>.width, <name>.height, <name>.x and <name>.y in one
 * properties file under the user's home directory. Every save reloads the whole file first, so
 * entries for other windows survive the rewrite.
 */
public class WindowProperties {

    // Constants
    private static String DIRECTORY = System.getProperty("user.home") + File.separator + ".drarinor";
    /**
     * All windows share this single file. Names must be unique per window, or the windows
     * overwrite each other's keys.
     */
    private static String FILENAME = DIRECTORY + File.separator + "window.properties";

    // Private methods.
    private static Properties loadProperties() throws FileNotFoundException, IOException {
        Properties props = new Properties();
        // This throws FileNotFoundException before anything has been saved. Every caller catches
        // it and carries on with empty properties.
        try (FileInputStream in = new FileInputStream(FILENAME)) {
            props.load(in);
        }
        return props;
    }

    /**
     * Failures are printed, not thrown, so a failed save leaves the previous file as it was and
     * the caller is never told.
     */
    private static void saveProperties(Properties props) {
        try {
            File dir = new File(DIRECTORY);
            // mkdir creates only the last directory level, so the home directory itself must
            // already exist.
            if (!dir.exists())
                dir.mkdir();

            try (FileOutputStream out = new FileOutputStream(FILENAME)) {
                props.store(out, null);
            }
        }
        catch (FileNotFoundException ex) {
            ex.printStackTrace();
        }
        catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * A missing file or missing key falls back to the defaults. A stored value that is not an
     * integer makes parseInt throw NumberFormatException to the caller.
     */
    private static Dimension getSavedSize(String name, int defaultWidth, int defaultHeight) {
        int width = 0;
        int height = 0;

        Properties props = new Properties();
        try {
            props = loadProperties();
        }
        catch (Exception ex) {
            // Silently ignore.
        }

        String widthStr = props.getProperty(name + ".width", String.valueOf(defaultWidth));
        String heightStr = props.getProperty(name + ".height", String.valueOf(defaultHeight));

        width = Integer.parseInt(widthStr);
        height = Integer.parseInt(heightStr);

        return new Dimension(width, height);
    }

    /**
     * (-1,-1) means "no saved position". restoreSavedPosition centers the window in that case.
     */
    private static Point getSavedPosition(String name) {
        int x = 0;
        int y = 0;

        Properties props = new Properties();
        try {
            props = loadProperties();
        }
        catch (Exception ex) {
            // Silently ignore.
        }

        String xStr = props.getProperty(name + ".x", String.valueOf(-1));
        String yStr = props.getProperty(name + ".y", String.valueOf(-1));

        x = Integer.parseInt(xStr);
        y = Integer.parseInt(yStr);

        return new Point(x, y);
    }

    /**
     * Save the current width and height for the components/windows for subsequent uses.

     * The values are grabbed from the Component object passed in via its  <code>getWidth()</code> and
     * <code>getHeight()</code> methods, simple enough
     *
     * @param component the <code>Component</code> object whose size is to be saved.
     * @param name the name/identifier for the particular <code>Component</code>.
     *
     */
    public static void saveCurrentSize(Window component, String name) {
        Properties props = new Properties();
        try {
            // This loads before putting, so this window's position keys and other windows' entries
            // are written back unchanged.
            props = loadProperties();
        }
        catch (Exception ex) {
            // Silently ignore.
        }
        props.put(name + ".width", String.valueOf(component.getWidth()));
        props.put(name + ".height", String.valueOf(component.getHeight()));
        saveProperties(props);
    }

    /**
     * Save the current position for the components/windows for subsequent uses.
     * <p>
     * The values are grabbed from the Component object passed in via its  <code>getX()</code> and
     * <code>getY()</code> methods, simple enough
     *
     * @param component the <code>Component</code> object whose position is to be saved.
     * @param name the name/identifier for the particular <code>Component</code>.
     *
     */
    public static void saveCurrentPosition(Window component, String name) {
        Properties props = new Properties();
        try {
            props = loadProperties();
        }
        catch (Exception ex) {
            // Silently ignore.
        }
        // A window saved while sitting at exactly (-1,-1) reads back as "not saved" and gets
        // centered next time.
        props.put(name + ".x", String.valueOf(component.getX()));
        props.put(name + ".y", String.valueOf(component.getY()));
        saveProperties(props);
    }

    /**
     * Restore the previously saved width and height for the components/windows onto the specified <code>Component</code>
     * object.
     *
     * @param component the <code>Component</code> object whose size is to be reset based off the saved information.
     * @param name the name/identifier for the particular <code>Component</code>.
     * @param defaultWidth an int indicating the default width to use if we haven't yet saved information.
     * @param defaultHeight an int indicating the default height to use if we haven't yet saved information.
     *
     */
    public static void restoreSavedSize(Window component, String name, int defaultWidth, int defaultHeight) {
        // The stored size is applied as is, with no check against the current screen size.
        Dimension dim = getSavedSize(name, defaultWidth, defaultHeight);
        component.setSize(dim);
    }

    /**
     * Restore the previously saved x and y co-ordinates for the components/windows onto the specified
     * <code>Component</code> object.  If no position was saved, the window is centered.
     *
     * @param component the <code>Component</code> object whose position is to be reset based off the saved information.
     * @param name the name/identifier for the particular <code>Component</code>.
     *
     */
    public static void restoreSavedPosition(Window component, String name) {
        Point point = getSavedPosition(name);
        // Both coordinates must be -1 to trigger centering. A single -1 is used as a real
        // coordinate.
        if (point.getX() == -1 && point.getY() == -1)
            center(component);
        else
            component.setLocation(getSavedPosition(name));
    }

    /**
     * A method which allows the main parent window to be centered within the screen,
     * or a bit smaller...
     * <p>
     * Upon the client application loading the main parent frame, this method centers
     * that frame within the current screen.
     * </p>
     *
     * @param parent a <code>Window</code> reference indicating the window which is
     *        to be centered...
     *
     */
    public static void center(Window parent) {
        // first attempt to get the default toolkit object
        Toolkit tk = Toolkit.getDefaultToolkit();

        // then get the screen size from that
        Dimension d = tk.getScreenSize();

        // next grab the window's current size
        Dimension ds = parent.getSize();

        // check if the height is too great, set the size of the dialog to match
        if (ds.height > d.height)
            ds.height = d.height;

        // check if the width is too great, set the size of the dialog to match
        if (ds.width > d.width)
            ds.width = d.width;

        // finally, place the window's upper left hand corner so that the
        // window comes out in the center of the screen...
        parent.setLocation((d.width - ds.width) / 2, (d.height - ds.height) / 2);
    }

}
