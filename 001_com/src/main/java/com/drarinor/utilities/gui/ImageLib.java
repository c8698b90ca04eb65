/*
 * Loads every GUI image once, when the class is first initialized, into public static ImageIcon
 * fields that callers share instead of building their own icons. Each initializer calls getImage,
 * which looks the file name up under /images/ at the classpath root. When the file is absent it
 * falls back to NoImage.gif, so a missing or misspelled file shows the placeholder rather than
 * throwing. Initializers run in declaration order, and the first reference to any field loads all
 * of the images. The fields are not final, so assigning one changes the icon every later reader
 * gets.
 */
package com.drarinor.utilities.gui;

import java.net.URL;

import javax.swing.ImageIcon;

/**
 * This static class makes available for the GUI classes the ImageIcon
 * objects for all the images in default directory. Each of icons will refer
 * to single image.
 *
 * It saves space as icon variables can be shared.
 *
 * Naming of the variables generally follows the following format:
 *     icoExampleName<size>
 *
 * `size` is the pixel size of the image, for example 16, 24 or 32.
 *
 * Images that cannot be found are replaced by the NoImage.gif image.
 */
public class ImageLib {

    //+--- 1 MEMBER DATA
    //=====================================================================
    //--- 1.1 Console icons
    public static ImageIcon icoConsole16 = getImage("console16.png");
    /**
     * The console set has only 16 and 32 pixel sizes; there is no icoConsole24.
     */
    public static ImageIcon icoConsole32 = getImage("console32.png");

    //--- 1.2 Connect icons
    public static ImageIcon icoConnect16 = getImage("connect16.png");
    /**
     * The connect, disconnect, user, token and LDAP sets below each come in 16, 24 and 32 pixel
     * sizes, and the number in each field name matches the one in its file name.
     */
    public static ImageIcon icoConnect24 = getImage("connect24.png");
    public static ImageIcon icoConnect32 = getImage("connect32.png");

    //--- 1.3 Disconnect icons
    public static ImageIcon icoDisconnect16 = getImage("disconnect16.png");
    public static ImageIcon icoDisconnect24 = getImage("disconnect24.png");
    public static ImageIcon icoDisconnect32 = getImage("disconnect32.png");

    //--- 1.4 User add icons
    public static ImageIcon icoUserAdd16 = getImage("newuseradd16.png");
    /**
     * The file is named newuseradd, not useradd, so a search by field name will not find it; the
     * token add and delete icons below use the same new prefix.
     */
    public static ImageIcon icoUserAdd24 = getImage("newuseradd24.png");
    public static ImageIcon icoUserAdd32 = getImage("newuseradd32.png");

    //--- 1.5 User delete icons
    public static ImageIcon icoUserDelete16 = getImage("newuserdelete16.png");
    public static ImageIcon icoUserDelete24 = getImage("newuserdelete24.png");
    public static ImageIcon icoUserDelete32 = getImage("newuserdelete32.png");

    //--- 1.6 Token add icons
    public static ImageIcon icoTokenAdd16 = getImage("newtokenadd16.png");
    public static ImageIcon icoTokenAdd24 = getImage("newtokenadd24.png");
    public static ImageIcon icoTokenAdd32 = getImage("newtokenadd32.png");

    //--- 1.7 Token delete icons
    public static ImageIcon icoTokenDelete16 =
        getImage("newtokendelete16.png");
    public static ImageIcon icoTokenDelete24 =
        getImage("newtokendelete24.png");
    public static ImageIcon icoTokenDelete32 =
        getImage("newtokendelete32.png");

    //--- Container icon
    public static ImageIcon icoLDAPContainer16 =
        getImage("generalLDAPcontainer16.png");
    /**
     * Inside a jar the resource lookup is case-sensitive, so the capital LDAP in these file names
     * must match the stored files exactly.
     */
    public static ImageIcon icoLDAPContainer24 =
        getImage("generalLDAPcontainer24.png");
    public static ImageIcon icoLDAPContainer32 =
        getImage("generalLDAPcontainer32.png");

    //--- Group icon
    public static ImageIcon icoLDAPGroup16 = getImage("ldapGroup16.png");
    public static ImageIcon icoLDAPGroup24 = getImage("ldapGroup24.png");
    public static ImageIcon icoLDAPGroup32 = getImage("ldapGroup32.png");

    //--- Entry icon
    public static ImageIcon icoLDAPEntry16 =
        getImage("generalLDAPentrynode16.png");
    /**
     * These load the generalLDAPentrynode files, while the field names drop both the general
     * prefix and the node part.
     */
    public static ImageIcon icoLDAPEntry24 =
        getImage("generalLDAPentrynode24.png");
    public static ImageIcon icoLDAPEntry32 =
        getImage("generalLDAPentrynode32.png");

    //--- LDAP tree icon
    public static ImageIcon icoLDAPTree16 = getImage("generalLDAPtree16.png");
    public static ImageIcon icoLDAPTree24 = getImage("generalLDAPtree24.png");
    public static ImageIcon icoLDAPTree32 = getImage("generalLDAPtree32.png");

    //--- Edit token icon
    public static ImageIcon icoEditToken16 = getImage("edittoken16.png");
    public static ImageIcon icoEditToken24 = getImage("edittoken24.png");
    public static ImageIcon icoEditToken32 = getImage("edittoken32.png");

    //--- Initialize token icon
    public static ImageIcon icoInitialize16 =
        getImage("initializetoken16.png");
    /**
     * The initialize icons read initializetoken files, though the field names leave out token.
     */
    public static ImageIcon icoInitialize24 =
        getImage("initializetoken24.png");
    public static ImageIcon icoInitialize32 =
        getImage("initializetoken32.png");

    //--- License icon
    public static ImageIcon icoLicense16 = getImage("license16.png");
    public static ImageIcon icoLicense24 = getImage("license24.png");
    public static ImageIcon icoLicense32 = getImage("license32.png");

    //--- Import/Migration icon
    public static ImageIcon icoImportMigration16 =
        getImage("importmigration16.png");
    public static ImageIcon icoImportMigration24 =
        getImage("importmigration24.png");
    public static ImageIcon icoImportMigration32 =
        getImage("importmigration32.png");


    //--- Operator icon
    public static ImageIcon icoOperator16 = getImage("operator16.png");
    public static ImageIcon icoOperator24 = getImage("operator24.png");
    public static ImageIcon icoOperator32 = getImage("operator32.png");


    //--- Mac Assistant icon
    public static ImageIcon icoMacAssistant50 = getImage("macassistant50.gif");


    //--- Generic Wizard
    public static ImageIcon icoWizard50 = getImage("genericwizard50.gif");


    //--- User Wizard
    public static ImageIcon icoUserWizard50 = getImage("userwizard50.gif");


    //--- Token Wizard
    public static ImageIcon icoTokenWizard50 = getImage("tokenwizard50.gif");


    //--- Configuration
    public static ImageIcon icoConfig16 = getImage("config16.png");
    /**
     * The config and server icons have no 24 pixel size.
     */
    public static ImageIcon icoConfig32 = getImage("config32.png");


    //--- Server
    public static ImageIcon icoServer16 = getImage("server16.png");
    public static ImageIcon icoServer32 = getImage("server32.png");


    //--- Company logo
    public static ImageIcon icoCClogo = getImage("CC-logo.gif");


    //--- Image of a soft token
    public static ImageIcon icoSoftToken32 = getImage("softtoken32.png");


    //--- Check
    public static ImageIcon icoCheckGreen16 = getImage("checkGreen16.png");
    /**
     * The Alone files are separate images from the plain checkGreen and checkYellow ones, and each
     * is loaded into its own field.
     */
    public static ImageIcon icoCheckGreenAlone16 =
        getImage("checkGreenAlone16.png");
    public static ImageIcon icoCheckWhite16 = getImage("checkWhite16.png");
    public static ImageIcon icoCheckYellow16 = getImage("checkYellow16.png");
    public static ImageIcon icoCheckYellowAlone16 =
        getImage("checkYellowAlone16.png");


    //--- Cross
    public static ImageIcon icoCrossRed16 = getImage("crossRed16.png");
    public static ImageIcon icoCrossRedAlone16 =
        getImage("crossRedAlone16.png");


    //--- Service control buttons
    public static ImageIcon icoServiceStartOn24 =
                                    getImage("service-play-on.gif");
    /**
     * The 24 in these names comes only from the field names; the gif file names carry no size, and
     * each control has an on and an off image.
     */
    public static ImageIcon icoServiceStartOff24 =
                                    getImage("service-play-off.gif");
    public static ImageIcon icoServiceStopOn24 =
                                    getImage("service-stop-on.gif");
    public static ImageIcon icoServiceStopOff24 =
                                    getImage("service-stop-off.gif");
    public static ImageIcon icoServiceRestartOn24 =
                                    getImage("service-restart-on.gif");
    public static ImageIcon icoServiceRestartOff24 =
                                    getImage("service-restart-off.gif");


    //--- Copy icon
    public static ImageIcon icoCopyWin16 = getImage("copy-win16.gif");

    //--- Blank splash screen
    public static ImageIcon icoSplashBlank = getImage("splash-blank.gif");

    //--- Splash image
    public static ImageIcon imgSplash = getImage("splash.jpg");


    /**
     * This icon has no section heading; like the others, it falls back to NoImage.gif if
     * JCalendarColor16.gif is absent.
     */
    public static ImageIcon icoJCalendar16 = getImage("JCalendarColor16.gif");




    //+---- 2 PRIVATE
    //=====================================================================
    private static ImageIcon getImage(String image) {

        // The leading slash makes getResource resolve from the classpath root rather than from
        // this class's package; for example, getImage("connect16.png") looks for
        // /images/connect16.png.
        URL  url = ImageLib.class.getResource("/images/" + image);

        // getResource returns null rather than throwing when no such resource exists, and that
        // null is the only case that selects the placeholder.
        if( url == null ) {
            // Every missing image gets its own ImageIcon of NoImage.gif, so fields that fall back
            // do not share one object.
            return new ImageIcon(
                ImageLib.class.getResource("/images/NoImage.gif"));
        } else {
            // ImageIcon(URL) loads the image before returning, so this cost is paid during class
            // initialization.
            return new ImageIcon(url);
        }

    }

}
