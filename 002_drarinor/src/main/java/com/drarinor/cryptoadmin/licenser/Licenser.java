package com.drarinor.cryptoadmin.licenser;

import com.drarinor.utilities.CCException;
import com.drarinor.utilities.CCLicenseException;
import com.drarinor.utilities.CCProgram;
import com.drarinor.utilities.CCUmiBase;
import com.drarinor.utilities.CCUniqueMsgId;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Vector;

/**
 * Loads and cross-checks the full and incremental license files of one directory. It acts as its
 * own file filter, so m_strLicenseType must be set before each listing.
 */
public class Licenser implements FilenameFilter {

    /**
     * Holds License objects only. It is never null after construction, and once construction
     * finishes it is sorted by license number.
     */
    private Vector m_vLicenses;
    /**
     * Two-character file name prefix that accept() matches: "f4", "f5" or "i4".
     */
    private String m_strLicenseType;
    private File m_fLicenseDirectory;

    /**
     * Each message id below is combined with this base in CCUniqueMsgId, so each rejection reason
     * is logged under its own id.
     */
    static private final CCUmiBase sm_umiBase = new CCUmiBase("002", "001");
    static private final String CCMSG_ID_FULL_LICENSE_FOUND = "000";
    static private final String CCMSG_ID_INCR_LICENSE_FOUND = "001";
    static private final String CCMSG_ID_INCREMENTAL_LICENSE = "002";
    static private final String CCMSG_ID_WRONG_FORMAT = "003";
    static private final String CCMSG_ID_DUPLICATE_LICENSE_1 = "004";
    static private final String CCMSG_ID_DUPLICATE_LICENSE_2 = "005";
    static private final String CCMSG_ID_UNRELATED_LICENSE = "006";
    static private final String CCMSG_ID_OLD_LICENSE = "007";
    static private final String CCMSG_ID_NO_LICENSE_FILES = "008";
    static private final String CCMSG_ID_INCR_IN_FULL_FILE = "009";
    static private final String CCMSG_ID_FULL_LICENSE_ERROR = "010";
    static private final String CCMSG_ID_NO_VALID_LICENSES = "011";
    static private final String CCMSG_ID_INCR_LICENSE_ERROR = "012";
    static private final String CCMSG_ID_LOG_LICENSE = "013";
    static private final String CCMSG_ID_LOG_NO_LICENSE_1 = "014";
    static private final String CCMSG_ID_INVALID_LICENSE_INDEX = "015";
    static private final String CCMSG_ID_INVALID_TOKEN_INDEX = "015";

    /**
     * Loads the full and incremental licenses found in the current working
     * directory (the user.dir property).
     *
     * @exception CCLicenserException if no license files or no valid full
     *            licenses are found
     */
    public Licenser() throws CCLicenserException {
        this(System.getProperty("user.dir"));
    } // end Licenser() constructor

    /**
     * Loads the full ('f4') and incremental licenses found in the given
     * directory, then removes the licenses invalidated by others.
     *
     * @param String [required] Name of the path to use for all incremental and full
     *               license file scanning
     * @exception  CCLicenserException if no license files or no valid full
     *             licenses are found
     */
    public Licenser(String a_strDirectory) throws CCLicenserException {
        // The directory is not checked here; it is created if missing when the full licenses are
        // listed.
        m_fLicenseDirectory = new File(a_strDirectory);
        m_vLicenses = new Vector();
        // scan this directory, add all full licenses found, preparing to search
        // for the incremental licenses next:
        getLicenses(getFullLicenseList());
        // Incrementals are loaded after the full licenses because each one is kept only if its
        // full license is already in m_vLicenses. Invalidation runs last so it sees every loaded
        // license.
        addIncrementalLicenses(getIncrementalLicenseList());

        // remove any licenses that have been invalidated by update:
        removeInvalidatedLicenses();
    } // end Licenser(String) constructor

    /**
     * Loads the full ('f5') and incremental licenses found in the given
     * directory, then removes the licenses invalidated by others.
     *
     * @param String [required] Name of the path to use for all incremental and full
     *               license file scanning
     * @param boolean selects the 'f5' full license files
     * @exception  CCLicenserException if no license files or no valid full
     *             licenses are found
     */
    public Licenser(String a_strDirectory, boolean a_blHome) throws CCLicenserException {
        m_fLicenseDirectory = new File(a_strDirectory);
        m_vLicenses = new Vector();
        // This follows the same order as the other constructor. The boolean only selects the 'f5'
        // full files; incrementals are still read from 'i4' files.
        getLicenses(getFullLicenseList(a_blHome));
        addIncrementalLicenses(getIncrementalLicenseList());

        // remove any licenses that have been invalidated by update:
        removeInvalidatedLicenses();
    } // end Licenser(String, boolean) constructor

    /**
     * Lists the 'f4' full license files in the license directory, creating
     * the directory if it does not exist.
     *
     * @returns Array of File instances that are full license files (if any)
     */
    private synchronized File[] getFullLicenseList() throws SecurityException {
        // the license type is used by the accept() filter:
        m_strLicenseType = "f4";
        // A missing directory is created before listing. The incremental listing, which runs next,
        // does not create it.
        if (!m_fLicenseDirectory.exists()) {
            m_fLicenseDirectory.mkdir();
        } // end if not exist ...

        // accept() reads m_strLicenseType during this call. The lock keeps another listing from
        // changing the type in the meantime.
        return (m_fLicenseDirectory.listFiles(this));
    } // end getFullLicenseList();

    /**
     * Lists the 'f5' full license files in the license directory, creating
     * the directory if it does not exist.
     *
     * @param boolean unused; selects this overload
     * @returns Array of File instances that are full license files (if any)
     */
    private synchronized File[] getFullLicenseList(boolean a_blHome) throws SecurityException {
        // the license type is used by the accept() filter:
        m_strLicenseType = "f5";
        // Same as getFullLicenseList() except for the 'f5' prefix; the argument's value is
        // ignored.
        if (!m_fLicenseDirectory.exists()) {
            m_fLicenseDirectory.mkdir();
        } // end if not exist ...

        return (m_fLicenseDirectory.listFiles(this));
    } // end getFullLicenseList(boolean);

    /**
     * Lists the 'i4' incremental license files in the license directory.
     *
     * @return Array of File instances that are incremental license files (if any)
     */
    private synchronized File[] getIncrementalLicenseList() throws SecurityException {
        // the license type is used by the accept() filter:
        m_strLicenseType = "i4";
        // There is no mkdir here because the full license listing always runs first and creates
        // the directory.
        return (m_fLicenseDirectory.listFiles(this));
    } // end getIncrementalLicenseList();

    /**
     * Validates the full license files and adds the valid ones to the license
     * list; invalid ones are logged and skipped.
     */
    private void getLicenses(File[] a_fLicenses) throws CCLicenserException {
        // An empty listing fails at once. Otherwise every file is tried, each rejected file is
        // logged and skipped, and the method fails only if no file was accepted.
        CCUniqueMsgId uniqueMsgId;
        CCLicenseException licenseException;
        License License;

        if (a_fLicenses.length == 0) {
            uniqueMsgId = new CCUniqueMsgId(sm_umiBase, CCMSG_ID_NO_LICENSE_FILES);
            throw new CCLicenserException(uniqueMsgId, "No license files found in " + "directory '" + m_fLicenseDirectory + "'");
        } // end if no license files ...

        // validate each full license file:
        for (int i = 0; i < a_fLicenses.length; i++) {
            // Only CCLicenseException is caught, so one bad file does not stop the others. Any
            // other exception ends the constructor.
            try {
                License = com.drarinor.cryptoadmin.licenser.License.makeLicense(a_fLicenses[i]);
                // A file listed under the full prefix must hold a full license.
                if (!License.isFullLicense()) {
                    uniqueMsgId = new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INCR_IN_FULL_FILE);
                    licenseException = new CCLicenseException(uniqueMsgId, "Incremental license '" + a_fLicenses[i].getName() + "' in full license file");
                    throw (licenseException);
                } // end if not a full license ...
                // check the OS string to make sure it matches the one
                // being used:
                String strOperatingSystem = LicenseConst.getOsTypeString(License.getOsType());
                String strOperatingSystem1 = System.getProperty("os.name");
                // The license O/S name is compared case-insensitively with the same number of
                // leading characters of os.name. For example, "Win" against "Windows XP" compares
                // "Win" with "Win" and passes. The clamp keeps substring inside os.name, so a
                // license name longer than os.name never matches.
                int iChar = strOperatingSystem.length();
                if (iChar > strOperatingSystem1.length()) {
                    iChar = strOperatingSystem1.length();
                } // end if end of O/S range ...

                // O/S type 0 is accepted on any operating system
                if (!strOperatingSystem.equalsIgnoreCase(strOperatingSystem1.substring(0, iChar)) &&
                        License.getOsType() != 0) {
                    uniqueMsgId = new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INCREMENTAL_LICENSE);
                    licenseException = new CCLicenseException(uniqueMsgId, "License '" + a_fLicenses[i].getName() + "' rejected -- wrong O/S");
                    throw (licenseException);
                } // end if not the same operating system ...

                // check the format of the license:
                if (License.getLicenseFormat() !=
                        com.drarinor.cryptoadmin.licenser.LicenseConst.getCurrentFormat()) {
                    // Reached for any format other than the current one, whether older or newer.
                    uniqueMsgId = new CCUniqueMsgId(sm_umiBase, CCMSG_ID_WRONG_FORMAT);
                    licenseException = new CCLicenseException(uniqueMsgId, "License '" + a_fLicenses[i].getName() + "' rejected -- wrong version");
                    throw (licenseException);
                } // end if format not same as system format ...

                // make sure no duplicate license numbers in different full
                // license files
                // or double backups of full:
                int iLicenseNo = License.getLicenseNo();
                // License numbers must be unique across all loaded licenses. listFiles returns
                // files in no guaranteed order, so which of two duplicates is kept depends on the
                // listing.
                for (int j = 0; j < m_vLicenses.size(); j++) {
                    if (getLicense(j).getLicenseNo() == iLicenseNo) {
                        uniqueMsgId = new CCUniqueMsgId(sm_umiBase, CCMSG_ID_DUPLICATE_LICENSE_1);
                        licenseException = new CCLicenseException(uniqueMsgId, "License '" + a_fLicenses[i].getName() + "' rejected -- duplicate license number.");
                        throw (licenseException);
                    } // end if license numbers are equivalent ...
                } // end for j

                // success! add the license to our listing, then log it:
                m_vLicenses.add(License);
                uniqueMsgId = new CCUniqueMsgId(sm_umiBase, CCMSG_ID_FULL_LICENSE_FOUND);
                CCProgram.getOperationalLog().info(uniqueMsgId, "Found full " + "license '" + a_fLicenses[i].getName() + "'");

            } catch (CCLicenseException cclee) {
                // Each rejected file is logged with its own reason under this outer id, then the
                // loop goes on to the next file.
                uniqueMsgId = new CCUniqueMsgId(sm_umiBase, CCMSG_ID_FULL_LICENSE_ERROR);
                cclee.log(uniqueMsgId, "Invalid full license in file '" + a_fLicenses[i].getName() + "'");
            } // end try/catch
        } // end for i

        // Now check if we have any licenses at all:
        if (m_vLicenses.size() == 0) {
            // Thrown only when every full license file was rejected.
            uniqueMsgId = new CCUniqueMsgId(sm_umiBase, CCMSG_ID_NO_VALID_LICENSES);
            throw new CCLicenserException(uniqueMsgId, "No valid full licenses found in " + "directory '" + m_fLicenseDirectory + "'");
        } // end if no valid full licenses ...

    } // end getLicenses(File[]) private non-member

    /**
     * Validates the incremental license files and adds those belonging to a
     * loaded full license; invalid ones are logged and skipped.
     */
    private void addIncrementalLicenses(File[] a_fIncrementalLicenses) {
        CCLicenseException licenseException;
        CCUniqueMsgId uniqueMsgId;
        boolean blFound;
        int iFullLicenseNo;
        int iLicenseNo;
        License License;
        License License1;

        // An empty incremental listing adds nothing. A rejected incremental is logged and skipped
        // and does not stop construction.
        for (int i = 0; i < a_fIncrementalLicenses.length; i++) {
            try {
                // load the license:
                License = com.drarinor.cryptoadmin.licenser.License.makeLicense(a_fIncrementalLicenses[i]);
                iLicenseNo = License.getLicenseNo();
                // This must equal the number of a loaded full license for the file to be kept.
                iFullLicenseNo = License.getFullLicenseNo();
                blFound = false;

                // make sure the license number isn't a duplicate of a license
                // already added:
                for (int j = 0; j < m_vLicenses.size(); j++) {
                    // Every loaded license is scanned, including incrementals added earlier in
                    // this loop. A clash with any license number rejects the file. A match
                    // requires a loaded full license whose number equals iFullLicenseNo.
                    License1 = getLicense(j);
                    if (iLicenseNo == License1.getLicenseNo()) {
                        uniqueMsgId = new CCUniqueMsgId(sm_umiBase, CCMSG_ID_DUPLICATE_LICENSE_2);
                        licenseException = new CCLicenseException(uniqueMsgId, "'" + a_fIncrementalLicenses[i].getName() + "' has a duplicate license number");
                        throw (licenseException);
                    } // end if license number matches ...

                    // set up the match flag for whether the incremental license
                    // matches one already stored
                    if (License1.isFullLicense() &&
                            iFullLicenseNo == License1.getLicenseNo()) {
                        blFound = true;
                    } // end if full license key == matches this key ...
                } // end for j

                // if not found, then return an exception appropriate to this
                // situation
                if (!blFound) {
                    uniqueMsgId = new CCUniqueMsgId(sm_umiBase, CCMSG_ID_UNRELATED_LICENSE);
                    licenseException =
                            new CCLicenseException(uniqueMsgId, "Unrelated incremental license");
                    throw (licenseException);
                } // end if license wasn't found ...

                // This check comes after the relation check, so an unrelated file is reported as
                // unrelated even if its format is also wrong.
                if (License.getLicenseFormat() !=
                        com.drarinor.cryptoadmin.licenser.LicenseConst.
                        getCurrentFormat()) {
                    uniqueMsgId = new CCUniqueMsgId(sm_umiBase, CCMSG_ID_OLD_LICENSE);
                    licenseException = new CCLicenseException(uniqueMsgId, "Version (" + License.getLicenseFormat() +
                                          ") of " + "incremental license is older than that of " + "the full license.");
                    throw (licenseException);
                } // end if old licenses in set ...

                // it's found, so add the license to the array
                m_vLicenses.add(License);

                // now, log it whilst we're at it:
                uniqueMsgId = new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INCR_LICENSE_FOUND);
                CCProgram.getOperationalLog().info(uniqueMsgId, "Adding " +
                        "incremental license '" + a_fIncrementalLicenses[i].getName() + "'");
            } // end try
            catch (CCException cce) {
                // This catches any CCException, wider than the full license loop, so such a
                // failure in one file skips only that file.
                uniqueMsgId = new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INCR_LICENSE_ERROR);
                cce.log(uniqueMsgId, "Invalid incremental license in file '" +
                			  a_fIncrementalLicenses[i].getName() + "'");
            } // end catch
        } // end for i
    } // end addIncrementalLicenses (File[]) private non-member

    /**
     * Removes the licenses invalidated by other licenses, along with the
     * incremental licenses of any removed full license.
     */
    private void removeInvalidatedLicenses() {
        // Works in three passes over the sorted list: mark invalidated licenses, then mark the
        // incrementals of marked full licenses, then remove every marked entry.
        int iLicenseNo;
        int[] iFullLicNos;
        int[] iLicNos;
        int[] iInvalidated;
        boolean[] blCacheTrans;
        License License;

        // here we will sort the list of licenses to facilitate
        // searching by license number (for the removal procedure)
        Collections.sort(m_vLicenses, new Compare());
        // These parallel arrays are indexed like the sorted vector, so they must be built after
        // the sort. The iFullLicNos entries of full licenses stay 0.
        blCacheTrans = new boolean[m_vLicenses.size()];
        iLicNos = new int[m_vLicenses.size()];
        iFullLicNos = new int[m_vLicenses.size()];
        for (int i = 0; i < m_vLicenses.size(); i++) {

            License = getLicense(i);
            iLicNos[i] = License.getLicenseNo();
            if (License.isIncrementalLicense()) {
                iFullLicNos[i] = License.getFullLicenseNo();
            } // end if incremental license ...
        } // end for i

        // mark the 'invalidated' licenses for removal, checking
        // only licenses not already marked for removal
        // as we go:
        for (int i = m_vLicenses.size() - 1; i >= 0; i--) {
            // Licenses are processed from the highest number down, and a license already marked is
            // skipped, so its own invalidations are never applied. For example, if 30 invalidates
            // 20 and 20 invalidates 10, only 20 is marked and 10 stays.
            if (!blCacheTrans[i]) {
                // check out the license and see if it's got any invalidated
                // licenses
                iInvalidated = getLicense(i).getInvalidated();
                // null means this license invalidates nothing.
                if (iInvalidated != null) {
                    for (int j = 0; j < iInvalidated.length; j++) {
                        // get the license number of the invalidated license
                        iLicenseNo = iInvalidated[j];
                        // now, parse thru the sorted list of licenses until
                        // either the license is found or the numbers
                        // go past the license to be removed
                        for (int k = 0; k < iLicNos.length; k++) {
                            // iLicNos is ascending, so the scan stops at the first larger number,
                            // and a number that is not loaded marks nothing. License numbers are
                            // unique, so the first match is the only one.
                            if (iLicenseNo == iLicNos[k]) {
                                blCacheTrans[k] = true;
                                break;
                            } // end if iLicNos == iLicenseNo ...
                            else if (iLicenseNo < iLicNos[k]) {
                                break;
                            } // end else if iLicenseNo < iLicNos ...
                        } // end for k
                    } // end for j
                } // end if license has invalidated licenses ...
            } // end if not already checked ...
        } // end for i

        // now, run through this array again, such that if anything
        // in the array was removed and was a full license, then
        // also remove all of the incrementals which apply to that
        // full license
        for (int i = 0; i < m_vLicenses.size(); i++) {
            // The cascade runs after all invalidations are marked, so an incremental removed here
            // has still had its invalidations applied above.
            if (blCacheTrans[i]) {
                if (getLicense(i).isFullLicense()) {
                    for (int j = i + 1; j < m_vLicenses.size(); j++) {
                        iLicenseNo = iLicNos[i];
                        if (iFullLicNos[j] == iLicenseNo) {
                            blCacheTrans[j] = true;
                        } // end if full license number == license number ...
                    } // end for j
                } // end if license is full ...
            } // end if removing the license ...
        } // end for i
        // now, remove whatever is to be removed, in reverse order
        for (int i = m_vLicenses.size() - 1; i >= 0; i--) {
            // Removing from the end keeps the indices of the remaining marked entries valid.
            if (blCacheTrans[i]) {
                m_vLicenses.remove(i);
            } // end if removing the license ...
        } // end for i
    } // end removeInvalidatedLicenses() private non-member

    /**
     * Logs the description of the license at the given index to the program
     * operational log, one line per entry.
     * <br>If there is no program to log to, then this method drops
     * through silently - no exception will be thrown.
     *
     * @param int [required] license index (of full and incrementals which were imported)
     */
    public void log(int a_iLicenseIndex) {
        String[] sLicense;
        CCUniqueMsgId uniqueMsgId;
        // Without a program nothing is logged at all, not even the empty-list message.
        CCProgram program = CCProgram.getProgram();

        // note: we omit the internal logging code if no program is made:
        if (program != null) {
            if (m_vLicenses == null || m_vLicenses.size() == 0) {
                uniqueMsgId = new CCUniqueMsgId(sm_umiBase, CCMSG_ID_LOG_NO_LICENSE_1);
                program.getOperationalLog().info(uniqueMsgId, "No license present");
            } // end if no licenses present ...
            else {
                // An index at or beyond the count yields the single line "No license present".
                sLicense = getLicenseInfo(a_iLicenseIndex);
                for (int i = 0; i < sLicense.length; i++) {
                    uniqueMsgId = new CCUniqueMsgId(sm_umiBase, CCMSG_ID_LOG_LICENSE);
                    program.getOperationalLog().info(uniqueMsgId, "License: " + sLicense[i]);
                } // end for i
            } // end else licenses present ...
        } // end if program not null ...
    } // end log(int) public member

    /**
     * Checks whether license information is present
     *
     * @return boolean denoting whether license information is present
     */
    public boolean isLicensePresent() {
        return (m_vLicenses != null && m_vLicenses.size() > 0);
    } // end isLicensePresent() public member

    /**
     * Get method to check the number of licenses present
     *
     * @return indicates the number of licenses installed (incremental and
     *         fulls)
     */
    public int getLicenseCount() {
        return (isLicensePresent() ? m_vLicenses.size() : 0);
    } // end getLicenseCount() public member

    /**
     * Gets the vector of licenses imported
     *
     * @return Vector of {@link License}s
     */
    public Vector getLicenses() {
        // This returns the live vector, so changes by the caller alter this Licenser's list and
        // every index-based getter.
        return (m_vLicenses);
    } // end getLicenses() public member

    /**
     * Get method to check whether a license is present for a given license
     * index
     *
     * @return whether a license exists at the given index
     */
    public boolean isLicensePresent(int a_iLicenseIndex) {
        // An index at or past the count gives false rather than an exception.
        return (getLicenseCount() > a_iLicenseIndex);
    } // end isLicensePresent(int) public member

    /**
     * Gets the license given by the vector index of a license imported
     *
     * @return the {@link License} at the given index
     */
    public License getLicense(int a_iLicenseIndex) {
        // elementAt throws ArrayIndexOutOfBoundsException for an index outside the list, and every
        // per-index getter below inherits this.
        return ((License)m_vLicenses.elementAt(a_iLicenseIndex));
    } // end getLicense(int) public member

    /**
     * Get method to return the license format from the license at the specified
     * index
     *
     * @param index of the license in the internal vector
     * @return the license format number at the given index
     */
    public int getLicenseFormat(int a_iLicenseIndex) {
        return (getLicense(a_iLicenseIndex).getLicenseFormat());
    } // end getLicenseFormat(int) public member

    /**
     * Get method to return the customer name from the license at the specified
     * index
     *
     * @param index of the license in the internal vector
     * @return the customer name at the given index
     */
    public String getCustomerName(int a_iLicenseIndex) {
        return (getLicense(a_iLicenseIndex).getCustomerName());
    } // end getCustomerName(int) public member

    /**
     * Get method to return the server name from the license at the specified
     * index
     *
     * @param index of the license in the internal vector
     * @return the server name at the given index
     */
    public String getServerName(int a_iLicenseIndex) {
        return (getLicense(a_iLicenseIndex).getServerName());
    } // end getServerName(int) public member

    /**
     * Get method to return the license number from the license at the specified
     * index
     *
     * @param index of the license in the internal vector
     * @return the license number at the given index
     */
    public int getLicenseNo(int a_iLicenseIndex) {
        return (getLicense(a_iLicenseIndex).getLicenseNo());
    } // end getLicenseNo(int) public member


    /**
     * Get method to return the customer id from the license at the specified
     * index
     *
     * @param index of the license in the internal vector
     * @return the customer id at the given index
     */
    public String getCustomerId(int a_iLicenseIndex) {
        return (getLicense(a_iLicenseIndex).getCustomerId());
    } // end getCustomerId(int) public member


    /**
     * Get method to return the server id from the license at the specified
     * index
     *
     * @param index of the license in the internal vector
     * @return the server id at the given index
     */
    public String getServerId(int a_iLicenseIndex) {
        return (getLicense(a_iLicenseIndex).getServerId());
    } // end getServerId(int) public member

    /**
     * Get method to check whether a license is a full license
     *
     * @param  a_iLicenseIndex [required]
     * @return indicates the license is a full license
     */
    public boolean isFullLicense(int a_iLicenseIndex) {
        return (getLicense(a_iLicenseIndex).isFullLicense());
    } // end isFullLicense() public member

    /**
     * Get method to check whether a license is an incremental license
     *
     * @param  a_iLicenseIndex [required]
     * @return indicates the license is an incremental license
     */
    public boolean isIncrementalLicense(int a_iLicenseIndex) {
        return (getLicense(a_iLicenseIndex).isIncrementalLicense());
    } // end isIncrementalLicense() public member

    /**
     * Get method to return the start date of a license
     *
     * @return the start date of the license at the given index
     */
    public Date getStartDate(int a_iLicenseIndex) {
        return (getLicense(a_iLicenseIndex).getStartDate());
    } // end getStartDate(int) public member
    
    /**
     * Get method to return the expiry date of a license
     *
     * @param   a_iLicenseIndex [required]
     * @return  the expiry date of the license at the given index
     */
    public Date getExpiryDate(int a_iLicenseIndex) {
        return (getLicense(a_iLicenseIndex).getExpiryDate());
    } // end getExpiryDate (int) public member
    
    /**
     * Get method to return the full license number from the specified index
     *
     * @param index of the license in the internal vector
     * @return the full license number at the given index
     */
    public int getFullLicenseNo(int a_iLicenseIndex) {
        return (getLicense(a_iLicenseIndex).getFullLicenseNo());
    } // end getFullLicenseNo(int) public member

    /**
     * Get method to return the O/S type from the specified index
     *
     * @param index of the license in the internal vector
     * @return the operating system type constant as specified in
     *         the license creation
     */
    public int getOsType(int a_iLicenseIndex) {
        return (getLicense(a_iLicenseIndex).getOsType());
    } // end getOsType(int) public member

    /**
     * Get method to return the O/S string from the specified index
     *
     * @param index of the license in the internal vector
     * @return the name of the operating system type of the license
     */
    public String getOsTypeString(int a_iLicenseIndex) throws
        CCLicenseException {
        return (LicenseConst.getOsTypeString(getLicense(a_iLicenseIndex).
            getOsType()));
    } // end getOsTypeString(int) public member

    /**
     * Get method to return the maximum number of servers attached to a license
     *
     * @param index of the license in the internal vector
     * @return the maximum number of servers of the license
     */
    public int getServerMax(int a_iLicenseIndex) {
        return (getLicense(a_iLicenseIndex).getServerMax());
    } // end getServerMax(int) public member

    /**
     * Get method to return the numbers of the licenses invalidated by a
     * license
     *
     * @param index of the license in the internal vector
     * @return array of the license numbers invalidated by this license, or null
     */
    public int[] getInvalidated(int a_iLicenseIndex) {
        return (getLicense(a_iLicenseIndex).getInvalidated());
    } // end getInvalidated(int) public member

    /**
     * Get method to return the vector of token blocks from the license
     *
     * @param index of the license in the internal vector
     * @return Vector of TokenBlock objects of the license
     */
    public Vector getTokenBlocks(int a_iLicenseIndex) {
        return (getLicense(a_iLicenseIndex).getTokenBlocks());
    } // end getTokenBlocks(int) public member

    /**
     * Get method to return the vector of token lists from the license
     *
     * @param a_iLicenseIndex index of the license in the internal vector
     * @return Vector of TokenLists (see TokenList.java) of the license
     */
    public Vector getTokenLists(int a_iLicenseIndex) {
        return (getLicense(a_iLicenseIndex).getTokenLists());
    } // end getTokenLists(int) public member

    /**
     * Get method to return the token count of the token set specified by the
     * provided indices
     *
     * @param int license index
     * @param int token index (below 40)
     */
    public int getTokenCount(int a_iLicenseIndex, int a_iTokenIndex) throws
        CCLicenserException {
        CCUniqueMsgId uniqueMsgId;
        License License = getLicense(a_iLicenseIndex);

        if (License == null) {
            uniqueMsgId = new CCUniqueMsgId(
                sm_umiBase, CCMSG_ID_INVALID_LICENSE_INDEX);
            throw new CCLicenserException (uniqueMsgId,
                "Invalid license index");
        } // end if no such license file ...

        // Token indices of 40 or more are rejected with a CCLicenserException rather than an array
        // exception.
        if (a_iTokenIndex >= 40) {
            uniqueMsgId = new CCUniqueMsgId(
                sm_umiBase, CCMSG_ID_INVALID_TOKEN_INDEX);
            throw new CCLicenserException (uniqueMsgId,
                "Invalid token index");
        } // end if token index too high ...

        return (License.getTokenVector()[a_iTokenIndex]);
    } // end getTokenCount(int, int) public member

    /**
     * Get method which returns an array of strings containing all the license
     * information appropriate to a particular license. The license is specified
     * by the vector index relating to it, (such that if license 2 out of 3 is
     * needed, then the vector index is '1').
     *
     * @param  license index
     * @return verbose description of that license's structure
     */
    public String[] getLicenseInfo(int a_iLicenseIndex) {
        if (!isLicensePresent(a_iLicenseIndex))
            return (new String[] {"No license present"});
        else
            return (getLicense(a_iLicenseIndex).getLicenseDescription());
    } // end getLicenseInfo(int) public member

    /**
     * This is the filename acceptor depending on the current license type
     *
     * @param a_fLicenseDirectory the directory being listed
     * @param a_strName the file name
     * @return whether the license meets the license profile
     */
    public boolean accept(File a_fLicenseDirectory, String a_strName) {
        // The length test comes first so the substring calls cannot run past a short name. Both
        // the two-character prefix and the ".lic" ending are compared case-insensitively. For
        // example, with type "f4", "F4main.LIC" is accepted, while "f4main.txt" and "i4main.lic"
        // are not. The directory argument is ignored.
        if (a_strName.length() > 4 &&
            a_strName.substring(0, 2).toLowerCase().equals(m_strLicenseType)) {
            if (a_strName.substring(a_strName.length() - 4).toLowerCase().
                equals(".lic")) {
                return (true);
            } // end if ending is .lic ...
        } // end if the prefix matches the license type ...

        return (false);
    } // end accept(File, String) public non-member

    /**
     * The license comparator, ordering licenses by license number
     */ 
    private class Compare implements Comparator {
        /**
         * Comparing instead of subtracting means numbers of opposite sign cannot overflow;
         * Integer.MIN_VALUE minus 1 would wrap to a positive result.
         */
        public int compare (Object a_oLicense1, Object a_oLicense2) {
            // These casts assume the vector holds only License objects.
            License l1 = (License) a_oLicense1;
            License l2 = (License) a_oLicense2;

            int iKey1 = l1.getLicenseNo();
            int iKey2 = l2.getLicenseNo();
            return (iKey1 < iKey2 ? -1 : (iKey1 == iKey2 ? 0 : 1));
        } // end compare
    } // end Compare() module
} // end Class Licenser
