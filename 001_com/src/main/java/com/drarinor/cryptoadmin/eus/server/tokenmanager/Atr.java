package com.drarinor.cryptoadmin.eus.server.tokenmanager;

import com.drarinor.cryptoadmin.eus.EusClientConnectionProperties;
import com.drarinor.utilities.CCBytes;
import com.drarinor.utilities.CCProgram;
import com.drarinor.utilities.CCUmiBase;
import com.drarinor.utilities.CCUniqueMsgId;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Hashtable;

/**
 * Describes the unique smart card Answer to Reset (ATR) values. An ATR is a series of bytes output by a smart card
 * in response to card power-up or a warm-start command.
 */

public class Atr {
    /**
     * The parsed ATR also serves as this entry's key in sm_atrs.
     */
    private CCBytes m_atr;
    private String m_identification;
    private String m_appletSuffix;

    private final static CCUmiBase sm_umiBase = new CCUmiBase("015", "036");
    private final static String sm_atrFileName = "atr.txt";
    private final static String sm_defaultSuffix = "cpe";
    private final static String CCMSG_ID_UNKNOWN_ATR = "001"; // 001 : Unrecognized smart card ATR: <atrString>
    private final static String CCMSG_ID_MISSING_ATR_FILE = "002"; // 002 : Missing smart card ATR file
    private final static String CCMSG_ID_UNREADABLE_ATR_FILE = "003"; // 003 : Unreadable smart card ATR file
    private final static String CCMSG_ID_UNKNOWN_ATR2 = "004"; // 004 : Unrecognized smart card ATR: <atrString>

    /**
     * The table is loaded once, when the class initializes. If the file is missing, the table is
     * empty; if a read fails, it keeps the entries read so far. Lookups for anything absent return
     * null.
     */
    private static Hashtable sm_atrs = loadAtrs();

    /**
     * Create an unintialized Atr object, this should NOT be called as the Atr objects obtained from the static method.
     *
     */
    Atr() {
    }

    /**
     * Retrieves and loads the entries from the atr.txt file in the root directory. Each non-comment line in the
     * file has the following format:
     * <pre>
     *     atr_string[,key_identification[,applet_suffix]]
     * </pre>
     * and entries missing the <i>applet_suffix</i> field get the default suffix.
     *
     * @return The list of ATRs from the atr.txt file.
     */
    private static Hashtable loadAtrs() {
        Hashtable result = new Hashtable();
        BufferedReader reader = null;
        try {
            String rootDirPath = EusClientConnectionProperties.getRootDirectory().getCanonicalPath();
            reader = new BufferedReader(new FileReader(new File(rootDirPath, sm_atrFileName)));
            Atr atr = null;
            String line = null;
            while((line = reader.readLine()) != null) {
                // Trimming first means an indented '#' still marks a comment line.
                line = line.trim();
                if(line.length() == 0 || line.charAt(0) == '#') // blank line or comment, skip
                    continue;
                atr = new Atr();
                int keyIdIndex = line.indexOf(','); //  <0 if no ','
                // With no comma, the whole line is the ATR, and the identification stays null.
                if(keyIdIndex == -1)
                    keyIdIndex = line.length();
                atr.m_atr = CCBytes.toBytes(line.substring(0, keyIdIndex));
                // The search for a second comma starts after the first one. With no first comma,
                // it starts past the end and finds nothing.
                int appletIndex = line.indexOf(',', (keyIdIndex + 1));
                if(appletIndex == -1)
                    appletIndex = line.length();
                // For example, "3B02,ABC" gives identification "ABC" with the default suffix, and
                // "3B02,ABC,xyz" gives suffix "xyz".
                if(appletIndex > keyIdIndex)
                    atr.m_identification = line.substring(keyIdIndex + 1, appletIndex);
                if(appletIndex >= line.length()) // if there's no applet suffix present at all, use the default
                    atr.m_appletSuffix = sm_defaultSuffix;
                else
                    atr.m_appletSuffix = line.substring(appletIndex + 1);
                // A later line with the same ATR replaces the earlier entry.
                result.put(atr.m_atr, atr);
            }
        } catch(FileNotFoundException e) {
            CCProgram.getOperationalLog().error(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_MISSING_ATR_FILE), "Missing smart card ATR file", e);
        } catch (IOException e) {
            CCProgram.getOperationalLog().error(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_UNREADABLE_ATR_FILE), "Unreadable smart card ATR file", e);
        } finally {
            // Errors while closing are ignored, so loading still returns whatever was read.
            try {
                if(reader != null)
                    reader.close();
            } catch(IOException e) {}
        }
        return result;
    }

    /**
     * Retrieves an Atr object from the private static list, or null if not found.
     *
     * @param atr A CCBytes object with a smart card ATR.
     *
     * @return The Atr from the private static list, or null if not found.
     */
    public static Atr getAtr(CCBytes atr) {
        // An unknown ATR is logged here on every lookup, and null is returned.
        Atr result = (Atr)sm_atrs.get(atr);
        if(result == null) {
            CCProgram.getOperationalLog().error(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_UNKNOWN_ATR2), "Unrecognized smart card ATR: " + atr.toHexString());
        }
        return result;
    }

    /**
     * Returns the default applet suffix, or a specific applet suffix assigned for this ATR.
     *
     * @return The default applet suffix, or a specific applet suffix assigned for this ATR.
     */
    public String getAppletSuffix() {
        return m_appletSuffix;
    }

    /**
     * Returns the hex ATR as a parsed CCBytes object.
     *
     * @return The ATR as a parsed CCBytes object.
     */
    public CCBytes getAtrString() {
        return m_atr;
    }

    /**
     * Returns the ATR identification.
     *
     * @return The ATR identification.
     */
    public String getIdentification() {
        return m_identification;
    }

    /**
     * Checks whether the provided smart card ATR is recognized as a key code on this system, producing a log
     * message if unrecognized.
     *
     * @param atr A CCBytes object with a smart card ATR.
     * 
     * @return True if the provided ATR is unrecognized, false otherwise.
     */
    public static boolean isAtrKnown(CCBytes atr) {
        // True means the ATR is absent from the table. Only the absent case is logged.
        boolean result = sm_atrs.get(atr) == null;
        if(result)
            CCProgram.getOperationalLog().error(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_UNKNOWN_ATR), "Unrecognized smart card ATR: " + atr.toHexString());
        return result;
    }
}
