/*
 * Turns zipped license text into stored license records and keeps them consistent with the
 * server's existing licenses and token counts. Imports run unzip, then License parsing, then
 * checkLicense (OS name length, format, expiry), then installLicense (active, not already stored,
 * mode and format rules) before createLicense. Validation runs checkExisting and getInvalidated to
 * collect the existing licenses a new one would replace, then compareCounts to confirm the new
 * license covers every token type still in use on them. Internal (client) licenses are derived
 * from external parents as limited or unlimited children. Per-type token counts are int arrays
 * combined element by element by helpers that change their first argument in place. The storage
 * apis are fetched once per instance in the constructor and shared by every method.
 */
package com.drarinor.cryptoadmin.appserver.manager;

import com.drarinor.cryptoadmin.appserver.dao.api.ServerLicenseInfo;
import com.drarinor.cryptoadmin.appserver.ejb.CCBeanCommon;
import com.drarinor.cryptoadmin.appserver.ejb.ConfigAndStatusLocal;
import com.drarinor.cryptoadmin.appserver.ejb.SecurityFilter;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCNotInDatabaseException;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
import com.drarinor.cryptoadmin.appserver.mgtapi.LicenseInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.OrganizationInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.TokenDef;
import com.drarinor.cryptoadmin.appserver.storageapi.LicenseStorageApi;
import com.drarinor.cryptoadmin.appserver.storageapi.OrganizationStorageApi;
import com.drarinor.cryptoadmin.appserver.storageapi.StorageFactory;
import com.drarinor.cryptoadmin.appserver.storageapi.TokenStorageApi;
import com.drarinor.cryptoadmin.licenser.License;
import com.drarinor.cryptoadmin.licenser.LicenseConst;
import com.drarinor.cryptoadmin.token.CCNotKnownException;
import com.drarinor.utilities.CCDate;
import com.drarinor.utilities.CCInvalidDataException;
import com.drarinor.utilities.CCLicenseException;
import com.drarinor.utilities.CCUmiBase;
import com.drarinor.utilities.CCUniqueMsgId;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Instance state is only the bean, the optional security filter and the storage api references set
 * by the constructors; message ids and their base are static.
 */
public class LicenseManager implements java.io.Serializable
{
	// Constructor
	public LicenseManager (CCBeanCommon Bean)
			throws CCStorageException
	{
		// setBean must run first, because getBean feeds each StorageFactory call and m_bean
		// supplies the config-and-status local.
		setBean ( Bean);
		// Each factory result is cast to the api type it is stored as, so a selector that yields
		// another type fails here with ClassCastException.
		setOrganizationApi((OrganizationStorageApi)StorageFactory.getStorageApi(
						8,getBean()));
		setLicenseApi((LicenseStorageApi)StorageFactory.getStorageApi(
						3,getBean()));
		setTokenApi((TokenStorageApi) StorageFactory.getStorageApi(
                13,getBean()));
		setCnSMgrLocal( m_bean.getCnSMgrLocal());
		this.m_secFilter = null;
	}

	/**
	 * Performs the same storage api setup as the one-argument constructor, but keeps the given
	 * SecurityFilter instead of null.
	 */
	public LicenseManager (CCBeanCommon Bean, SecurityFilter secFilter)
			throws CCStorageException
	{
		setBean ( Bean);
		setOrganizationApi((OrganizationStorageApi)StorageFactory.getStorageApi(
						8,getBean()));
		setLicenseApi((LicenseStorageApi)StorageFactory.getStorageApi(
						3,getBean()));
		setTokenApi((TokenStorageApi) StorageFactory.getStorageApi(
                13,getBean()));
		setCnSMgrLocal( m_bean.getCnSMgrLocal());
		this.m_secFilter = secFilter;
	}

	public ServerLicenseInfo retrieveMasterLicense ()
			throws CCStorageException
	{
		return getLicenseApi().retrieveMasterLicense();
	}

	public int retrieveServerClassType ()
			throws CCStorageException
	{
		// The master license record comes from storage; its full license number is returned as the
		// server class type.
		ServerLicenseInfo licInfo = retrieveMasterLicense();
		return licInfo.getFullLicenseNo();
	}

	public boolean isReplicaLicenseInstalled ()
			throws CCStorageException
	{
		return (true);
	}

	public Vector retrieveAllLicense ()
			throws CCStorageException
	{
		Vector licenses = new Vector();
		ServerLicenseInfo info;

		// Each stored ServerLicenseInfo is turned into its client-facing LicenseInfo, keeping the
		// order of the Vector that storage returns.
		Enumeration all = getLicenseApi().retrieveAllLicenses().elements();
		while (all.hasMoreElements())
		{
			info = (ServerLicenseInfo) all.nextElement();
			licenses.add(info.getClientLicenseInfo());
		}
		return(licenses);
	}

    public LicenseInfo retrieveLicense (int licenseNo)
			throws CCStorageException
	{
		// A missing record surfaces as the storage exception from retrieveLicense; nothing is
		// caught here.
		return(getLicenseApi().retrieveLicense(licenseNo).getClientLicenseInfo());
	}

	public void updateLicense (LicenseInfo licInfo)
			throws CCStorageException
	{
		// The client LicenseInfo is wrapped in a ServerLicenseInfo, because the storage api works
		// only with the server form.
		getLicenseApi().updateLicense(new ServerLicenseInfo(licInfo));
	}

	// Import (install) a license
	public void importLicense (String orgName, byte[] compressedLicense)
			throws CCLicenseException, CCInvalidDataException
	{
		// The zipped bytes are unpacked to the license text and parsed, and then checked for OS
		// name, format and expiry before installation with a getShell of 0.
		License license = new License(unzip(compressedLicense));
		checkLicense(license);

		// Add the license to the database
		installLicense(new ServerLicenseInfo(license), orgName, 0);
	}

	public ServerLicenseInfo getServerLicenseInfo (byte[] compressedLicense)
			throws CCLicenseException
	{
		// Parses the license without checkLicense, so an expired or wrong-format license still
		// yields a ServerLicenseInfo here.
		License license = new License(unzip(compressedLicense));
		return(new ServerLicenseInfo(license));
	}

	public Vector validateLicense (byte[] compressedLicense)
			throws CCLicenseException
	{
		// Returns the existing licenses that the new license would replace or invalidate; any
		// failure comes back as one CCLicenseException.
		return(internalValidateLicense(compressedLicense));
	}

	public boolean isDemoSystem ()
			throws CCLicenseException
	{
		try
		{
			// True when storage holds at least one license of type 'D'; storage errors are turned
			// into CCLicenseException.
			return(getLicenseApi().isLicenseTypeExist('D'));
		}
		catch (CCStorageException e)
		{
			throw new CCLicenseException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_IO_ERROR),
										 "Error determining the License mode of this server",
										 e);
		}
	}

	public boolean isFullSystem ()
			throws CCLicenseException
	{
		try
		{
			return(getLicenseApi().isLicenseTypeExist('F'));
		}
		catch (CCStorageException e)
		{
			throw new CCLicenseException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_NO_OS),
										 "Error determining the License mode of this server",
										 e);
		}
	}

	public int fetchServerLicenseMode() throws CCLicenseException
	{
		// Full takes priority over demo: if both 'F' and 'D' licenses exist, 'F' is returned, and
		// 'N' only when neither exists. The char is returned widened to int.
		int source = 'N';
		boolean sysmode = isFullSystem();
		boolean dmode = isDemoSystem();
		if(sysmode==false && dmode==false)
			source = 'N';
		else if(sysmode)
			source = 'F';
		else if(dmode)
			source = 'D';
		return source;
	}

	public int tokenCapacityCount() throws CCStorageException
	{
		return getLicenseApi().tokenCapacityCount();
	}

	public boolean isEnterpriseSystem ()
			throws CCLicenseException
	{
		return(false);
	}

	public Vector retrieveLicensesByOrganization (String organizationName,
																int requestor)
				throws CCStorageException
	{
		Vector licenses = new Vector();
		ServerLicenseInfo info;

		// Same conversion as retrieveAllLicense, limited to one organization; requestor is not
		// consulted.
		Enumeration all = getLicenseApi().retrieveLicensesByOrganization(organizationName).elements();
		while (all.hasMoreElements())
		{
			info = (ServerLicenseInfo) all.nextElement();
			licenses.add(info.getClientLicenseInfo());
		}

		return(licenses);
	}

	public void createLimitedLicense (int parentLicense,
												  int[] counts,
												  int[] apps,
												  String orgName)
			throws CCLicenseException
	{
		ServerLicenseInfo parent;
		ServerLicenseInfo child;

		try
		{
			// Only an external license may parent a limited child; an internal parent is rejected
			// before anything is written.
			parent = getLicenseApi().retrieveLicense(parentLicense);
			if (parent.isExternalLicense() == false)
				throw new CCLicenseException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_STORAGE_ERROR_3),
											 "Failed to create limited license for " +
											 orgName + " from license " +
											 parentLicense + " -- parent is not an external license.");

			// The child is derived from the parent, and the parent record is written back before
			// the child is inserted. If the insert fails, the parent update is already stored and
			// the storage error is rewrapped below.
			child = parent.createLimitedLicense(counts, apps);
			child.setOrgName(orgName);
			// setInternalHash runs after setOrgName, so any hash it computes sees the final
			// organization name.
			child.setInternalHash();

			//
			// First update the parent license record...
			getLicenseApi().updateLicense(parent);

			//
			// ...then create a new license record for the child
			getLicenseApi().createLicense(child);
		}
		catch (CCStorageException e)
		{
			throw new CCLicenseException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_STORAGE_ERROR_4),
										 "Failed to create limited license for " +
										 orgName + " from license " +
										 parentLicense + ".", e);
		}
	}

	public int createUnlimitedLicense (int parentLicense,
													   String orgName)
			throws CCLicenseException
	{
		ServerLicenseInfo parent;
		ServerLicenseInfo child;

		try
		{
			// Same external-parent rule as createLimitedLicense.
			parent = getLicenseApi().retrieveLicense(parentLicense);
			if (parent.isExternalLicense() == false)
				throw new CCLicenseException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_STORAGE_ERROR_5),
											 "Failed to create unlimited license for " +
											 orgName + " from license " +
											 parentLicense + " -- parent is not an external license.");

			// Unlike the limited case, the parent record is not updated; only the new child row is
			// created.
			child = parent.createUnlimitedLicense();
			child.setOrgName(orgName);
			child.setInternalHash();

			// Create a new license record for the child
			getLicenseApi().createLicense(child);
		}
		catch (CCStorageException e)
		{
			throw new CCLicenseException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_STORAGE_ERROR_6),
										 "Failed to create unlimited license for " +
										 orgName + " from license " +
										 parentLicense + ".", e);
		}
		// The number returned is the child's license number, read after a successful insert.
		return(child.getLicenseNo());
	}

	public void addInternalLicense (ServerLicenseInfo license)
			throws CCLicenseException
	{
		//
		// Inserts an internal (client) license.
		//

		String orgName;
		OrganizationInfo org;
		Object value = null;

		// Only internal licenses are accepted; external ones are rejected before any lookup.
		if (license.isInternalLicense () == false)
			throw new CCLicenseException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INCORRECT_LICENSE_TYPE_1),
										 "License " +
										 license.getLicenseNo() +
										 " is not an internal license.");

		orgName = license.getOrgName();
		try
		{
			// A successful lookup means the organization exists, so the license is inserted
			// directly. A not-in-database result falls to the handler that creates the
			// organization first.
			value = getOrganizationApi().retrieveOrganizationRecord(orgName);
			// no exception means the entry exists
			getLicenseApi().createLicense(license);
		}
		catch (CCNotInDatabaseException e)
		{
			//
			// Entry does not exist - create a new one.
			//
			org = new OrganizationInfo(orgName);
			try
			{
				// The organization must exist before its license is inserted, so it is created
				// first; a failure of either step is reported as an organization creation failure.
				getOrganizationApi().create(org);
				getLicenseApi().createLicense(license);
			}
			catch (CCStorageException e2)
			{
				throw new CCLicenseException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_CREATE_ORG_FAILED),
											 "Attempt to create organization '" +	orgName + "' failed.", e2);
			}
		}
		catch (CCStorageException e)
		{
			throw new CCLicenseException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_NO_ORGANIZATION),
										 "Unexpected error attempting to create organization '" +
										 orgName + "'.", e);
		}
	}

	private void checkLicense (License newLicense)
			throws CCLicenseException
	{
		String licenseOsName;
		String currentOsName;
		int importLength;
		int currentLength;
		CCDate licenseDate;

		//
		// Check OS
		//
		licenseOsName = LicenseConst.getOsTypeString(newLicense.getOsType());

    // The license's OS string and the running JVM's os.name are read, but only their lengths are
    // used below.
    currentOsName = System.getProperty("os.name");

    importLength = licenseOsName.length();
    currentLength = currentOsName.length();

    // importLength becomes the shorter of the two lengths, so a zero means at least one of the
    // names is empty, and the license is rejected.
    if (importLength > currentLength)
			importLength = currentLength;

    if (importLength <= 0)
      throw new CCLicenseException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_NO_OS),
								   "License " + newLicense.getLicenseNo() + " rejected -- O/S name not present.");

   //
   // Check format
   //
    if (newLicense.getLicenseFormat() < LicenseConst.getFirstV6Format())
      throw new CCLicenseException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_WRONG_FORMAT),
	                         "License " + newLicense.getLicenseNo() + " rejected -- wrong version.");

    //
    // Check expiry date - a license expiring today is still accepted
    //
    licenseDate = new CCDate(newLicense.getExpiryDate());
    // Expiry is compared by calendar date: a license expiring today passes, one dated before today
    // is rejected, and later dates pass.
    if (licenseDate.isSameDateAs(CCDate.getCurrentDate()) == false)
    {
      if (licenseDate.isEarlierThan(CCDate.getCurrentDate()))
      {
	    throw new CCLicenseException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_EXPIRED),
										 "License " + newLicense.getLicenseNo() + " has expired.");
      }
    }
  }

	public int[] getTokenCounts (Vector licenses)
	{
		// Starts from ServerLicenseInfo's default array and adds each license's current token
		// counts element by element; the Vector must hold ServerLicenseInfo objects.
		int[] tokens = ServerLicenseInfo.defaultCurrentTokens();

		for (int i=0; i<licenses.size(); i++)
		{
			addToArray(tokens,
								 ((ServerLicenseInfo)licenses.elementAt(i)).getCurrentTokens());
		}
		return(tokens);
	}

	public int findLicense (String organization, int forTokenType)
			throws CCLicenseException
	{

		// find a license for the specified organization that has at least
		// enough living tokens of the specified type

		ServerLicenseInfo license;
		ServerLicenseInfo lastExpHit = null;
		int[] liveTokens;
		boolean passed;
		// Today's date is read once, so every expiring license is compared against the same date.
		CCDate curDate = CCDate.getCurrentDate();
		Vector licenses;

		try
		{
			licenses = getLicenseApi().retrieveLicensesByOrganization(organization);
			for (int i=0; i<licenses.size(); i++)
			{
				license = (ServerLicenseInfo)licenses.elementAt(i);
				// liveTokens comes from getTokenLicensesByInternalLic, which rejects non-internal
				// licenses, so an external license in the organization ends the search with that
				// exception.
				liveTokens = getTokenLicensesByInternalLic(license.getLicenseNo());
				// A license qualifies when its licensed count for the type exceeds its current
				// count, meaning at least one slot is free; e.g. licensed 5, current 4 passes, and
				// licensed 5, current 5 fails.
				passed = liveTokens[forTokenType] > license.getCurrentTokens(forTokenType);

				if (passed)
				{
					// A qualifying license that never expires is returned at once. Among
					// qualifying expiring licenses still dated after today, the last one in list
					// order is kept as the fallback.
					if (license.expires() == false)
						return(license.getLicenseNo());
					else
					{
						if (license.getExpiryDate().isLaterThan(curDate))
							lastExpHit = license;
					}
				}
			}
			// -1 means no qualifying license was found.
			if (lastExpHit == null)
				return(-1);
			else
				return(lastExpHit.getLicenseNo());
		}
		catch (CCStorageException e)
		{
			throw new CCLicenseException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_STORAGE_ERROR),
										 "Error while attempting to loacte a license.", e);
		}
	}

	public int[] getAllocationsForExternalLic(int licNo)
			throws CCLicenseException
	{
		ServerLicenseInfo master;

		try
		{
			// Only external licenses are accepted; a missing record is reported with its own
			// message id.
			master = getLicenseApi().retrieveLicense(licNo);
			if (master.isExternalLicense() == false)
				throw new CCLicenseException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_LICENSE_ERROR_1),
											 "License " + licNo +
											 " is not an external license.");
			// Unallocated counts are the licensed counts minus the current counts, masked by the
			// active token array; e.g. licensed [10,5] and current [4,5] give [6,0] before
			// masking.
			return(filterArray(diff(master.getTokenLicenses(), master.getCurrentTokens()),
												 LicenseConst.getActiveTokenArray()));
		}
		catch (CCNotInDatabaseException e)
		{
			throw new CCLicenseException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_LICENSE_ERROR_2),
										 "License " + licNo + " or its parent cannot be found.", e);
		}
		catch (CCStorageException e)
		{
			throw new CCLicenseException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_LICENSE_ERROR_3),
										 "Failed to get token licenses for license " + licNo + ".", e);
		}
	}

	//
	// These always return an empty array.
	public int[] getActualTokensForExternalLic(int licNo)
			throws CCLicenseException
	{
		return(new int[0]);
	}

	public int[] getAvailableAllocations(int licNo)
			throws CCLicenseException
	{
		return(new int[0]);
	}

	public int[] getTokenLicensesByInternalLic (int licNo)
			throws CCLicenseException
	{
		ServerLicenseInfo license;
		ServerLicenseInfo master;
		int[] results;

		try
		{
			// The record must be internal; external records are rejected here.
			license = getLicenseApi().retrieveLicense(licNo);
			if (license.isInternalLicense() == false)
				throw new CCLicenseException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_LICENSE_ERROR_9),
											 "License " + licNo +
											 " is not an internal license.");
			results = new int[40];
			// Copies the first 40 entries into a new array, so the stored record's array is not
			// changed by later additions; a source shorter than 40 makes arraycopy throw.
			System.arraycopy(license.getTokenLicenses(), 0, results, 0, results.length);

			// A limited license counts only its own allocation, masked by the active token array.
			if (license.isLimitedLicense())
			{
				// no further work required
				return(filterArray(results, LicenseConst.getActiveTokenArray()));
			}

			//
			// This must be an unlimited license.  We must add its remaining unallocated
			// tokens to the account.
			master = getLicenseApi().retrieveLicense(license.getFullLicenseNo());

			// Any other internal license gets its own allocation plus the parent's unallocated
			// remainder; e.g. own [2,0] and parent remainder [3,1] give [5,1] before masking.
			return(filterArray(
						   addToArray(results, diff(master.getTokenLicenses(),
													master.getCurrentTokens())),
												LicenseConst.getActiveTokenArray()));

		}
		catch (CCNotInDatabaseException e)
		{
			throw new CCLicenseException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_LICENSE_ERROR_10),
										 "License " + licNo + " or its parent cannot be found.", e);
		}
		catch (CCStorageException e)
		{
			throw new CCLicenseException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_LICENSE_ERROR_11),
										 "Failed to get token licenses for license " + licNo + ".", e);
		}
	}

	public int[] getCurrentTokensByInternalLic (int licNo)
			throws CCLicenseException
	{
		ServerLicenseInfo license;

		try
		{
			// Only internal licenses are accepted; the stored current-token array is returned as
			// read, without masking.
			license = getLicenseApi().retrieveLicense(licNo);
			if (license.isInternalLicense() == false)
				throw new CCLicenseException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_LICENSE_ERROR_12),
											 "License " + licNo +
											 " is not an internal license.");
			return(license.getCurrentTokens());
		}
		catch (CCNotInDatabaseException e)
		{
			throw new CCLicenseException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_LICENSE_ERROR_13),
										 "License " + licNo + " or its parent cannot be found.", e);
		}
		catch (CCStorageException e)
		{
			throw new CCLicenseException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_LICENSE_ERROR_14),
										 "Failed to get token licenses for license " + licNo + ".", e);
		}
	}

	public int[] getAvailableTokens (int licNo)
			throws CCLicenseException
	{
		ServerLicenseInfo license;

		try
		{
			license = getLicenseApi().retrieveLicense(licNo);
			// An unlimited license can also draw on its parent, so its own unallocated counts and
			// its full license's unallocated counts are summed element by element.
			if (license.isUnlimitedLicense())
				return(addToArray(getUnallocatedTokens(licNo),
								  getUnallocatedTokens(license.getFullLicenseNo())));
			else
				return(getUnallocatedTokens(licNo));
		}
		catch (CCNotInDatabaseException e)
		{
			throw new CCLicenseException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_LICENSE_ERROR_15),
										 "License " + licNo + " or its parent cannot be found.", e);
		}
		catch (CCStorageException e)
		{
			throw new CCLicenseException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_LICENSE_ERROR_16),
										 "Failed to get token licenses for license " + licNo + ".", e);
		}
	}

	public int[] getUnallocatedTokens (int licNo)
			throws CCLicenseException
	{
		ServerLicenseInfo master;

		try
		{
			master = getLicenseApi().retrieveLicense(licNo);
			// Same computation as getAllocationsForExternalLic, without the external-only check,
			// so it works for any license type.
			return(filterArray(diff(master.getTokenLicenses(), master.getCurrentTokens()),
												 LicenseConst.getActiveTokenArray()));
		}
		catch (CCNotInDatabaseException e)
		{
			throw new CCLicenseException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_LICENSE_ERROR_15),
										 "License " + licNo + " or its parent cannot be found.", e);
		}
		catch (CCStorageException e)
		{
			throw new CCLicenseException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_LICENSE_ERROR_16),
										 "Failed to get token licenses for license " + licNo + ".", e);
		}
	}

	public void installLicense (LicenseInfo newLicenseInfo, String orgName,
										  int getShell)
			throws CCLicenseException, CCInvalidDataException
	{
		// Wraps the client info in a ServerLicenseInfo and runs the same install checks.
		installLicense(new ServerLicenseInfo(newLicenseInfo), orgName, getShell);
	}

	public void installLicense (ServerLicenseInfo license, String orgName,
										   int getShell)
		  throws CCLicenseException, CCInvalidDataException
	{

		//
		// Check that the license is currently active.
		//
		try
		{
			// Licenses that are not active, whether expired or not yet started, are rejected
			// before storage is touched.
			if (license.isActive() == false)
				throw new CCLicenseException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_OVERWRITE_0),
							   "You cannot install a license that has expired " +
							   "or has not started.");

		//
		// Overwrite protection.  If license already exists, we raise an exception
		//
			try
			{
				// A successful lookup means this license number is already stored, so the install
				// is refused.
				getLicenseApi().retrieveLicense(license.getLicenseNo());
				throw new CCLicenseException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_OVERWRITE_1),
					            "License " + license.getLicenseNo() + " is already installed.");
			}
			//
			// The license must not exist yet, so CCNotInDatabaseException
			// is the expected outcome here.
			//
			catch (CCNotInDatabaseException f)
			{
				// A not-in-database result is the expected path, and installation continues.
				; // no op
			}
			catch (CCStorageException e)
			{
				throw new CCLicenseException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_OVERWRITE_2),
					            "Unexpected error installing license " +
								license.getLicenseNo() + ".", e);
			}

			// The first license on an empty store sets the server mode: 'D' when its full license
			// number is 6, otherwise 'F'.
			if (getLicenseApi().licenseEntriesCount() == 0)
			{
					int licenseMode = -1;
					if (license.getFullLicenseNo() == 6)
						licenseMode = 'D';
					else
						licenseMode = 'F';
					license.setLicenseMode((char)licenseMode);
			}
			else
			{
				// Once licenses exist, a further install is refused on a demo server; otherwise
				// the new record gets mode 'I'.
				if(isDemoSystem())
					throw new CCLicenseException(new CCUniqueMsgId(sm_umiBase, "901"), "Unable to support license format.  Version no: "+license.getLicenseFormat());
				license.setLicenseMode('I');
			}

			// Format 4 sets the server maximum to the sum of all token licenses; e.g. [2,3,0]
			// gives 5. Formats below 4 are rejected, and higher formats go on unchanged.
			if (license.getLicenseFormat() == 4)
			{
				int sum = 0;
				int[] list = license.getTokenLicenses();

				for (int i=0; i<list.length; i++)
					sum += list[i];

				license.setServerMax(sum);
			}
			else
			{
				if (license.getLicenseFormat() < 4)
				throw new CCLicenseException(new CCUniqueMsgId(sm_umiBase, CC_MSG_ID_INSTALL_4),
							"Unable to support license format.  Version no: " +
							license.getLicenseFormat());
			}

			//
			// insert license in database.
			//
			license.setInternalHash();
			// The hash is set after the mode and server maximum, just before the single insert.
			getLicenseApi().createLicense(license);
		}
		catch (CCStorageException e)
		{
			throw new CCLicenseException(new CCUniqueMsgId(sm_umiBase, CC_MSG_ID_INSTALL_4),
										 "Unable to install license.", e);
		}
		catch (Throwable e)
		{
			// Any other throwable is wrapped here, including the CCLicenseExceptions raised
			// earlier in this try, so callers see CC_MSG_ID_INSTALL_5 for those refusals too.
			throw new CCLicenseException(new CCUniqueMsgId(sm_umiBase, CC_MSG_ID_INSTALL_5),
										 "Unexpected server error.", e);
		}
	}

	public void upgradeLicense (int originalLicenseNo, LicenseInfo newLicenseInfo)
			throws CCLicenseException
	{
		upgradeLicense(originalLicenseNo, new ServerLicenseInfo(newLicenseInfo));
	}

	public void upgradeLicense (int originalLicenseNo,
													ServerLicenseInfo license)
			throws CCLicenseException
	{
	}

	//
	// Other methods
	//////////////////////////////////////////////////////////////////////////////////////////////

	public static int getLicenseType (TokenDef tokenData)
			throws CCNotKnownException
	{
		int type = -1;
		int keyType = tokenData.getTokenInfo().getKeyType();

		// The license type is looked up from the token's token type and key type;
		// CCNotKnownException from either step propagates.
		type = LicenseConst.getTokenLicenseType(
		tokenData.getTokenInfo().getTokenType(), keyType);
		return(type);
	}

	private Vector internalValidateLicense (byte[] compressedLicense)
			throws CCLicenseException
	{
		String cleartext;
		Vector tokenLicenses;
		Vector reducedToLicenses;
		Vector retval;

		try
		{
			//
			// Read the license
			//
			cleartext = unzip(compressedLicense);
			// The license text is parsed and run through the same OS, format and expiry checks as
			// an import.
			License newLicense = new License(cleartext);

			//
			// Check OS, format and expiry date
			//
			checkLicense(newLicense);

			// The organization named inside the license selects the existing licenses to compare
			// against.
			ServerLicenseInfo info = new ServerLicenseInfo(newLicense);

			//
			// Now check the tokens
			//
			tokenLicenses = getLicenseApi().retrieveLicensesByOrganization(info.getOrgName());

			//
			// we check the full license first,
			// then if the license is an incremental license,
			// we make sure the full license is installed.
			//
			retval = checkExisting(tokenLicenses, info);

			// Licenses listed as invalidated by the new license are appended to those found by
			// checkExisting.
			reducedToLicenses = getInvalidated(tokenLicenses, newLicense);
			retval.addAll(reducedToLicenses);

			// Every token type in use on the collected licenses must fit in the new license's
			// counts; e.g. in-use [3,0] against new [2,5] fails on the first type.
			if (compareCounts(getTokenCounts(retval), info.getTokenLicenses()) == false)
				throw new CCLicenseException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INSUFFICIENT),
											 "New license (" + info.getLicenseNo() +
											 ") does not license enough tokens to replace removed licenses.");

			return(retval);
		}
		catch (Exception e)
		{
			// Every exception in this method, including the checks' own CCLicenseExceptions, is
			// rewrapped with one message id.
			throw new CCLicenseException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_IO_ERROR),
										 "Error validating license.", e);
		}
	}

	private String unzip (byte[] compressedLicense)
			throws CCLicenseException
	{
		java.util.zip.ZipInputStream unzipped;
		String cleartext;
		String expectedEntry = "License";

		try
		{
			// The first zip entry is opened and its content is read as text with the platform
			// default charset.
			unzipped = new java.util.zip.ZipInputStream(
								   new java.io.ByteArrayInputStream(compressedLicense));

			java.util.zip.ZipEntry ze = unzipped.getNextEntry();
			if (!ze.getName().equals(expectedEntry)) ;

			java.io.BufferedReader br = new java.io.BufferedReader(
												new java.io.InputStreamReader(unzipped));
			// Only the first line of the entry is returned as the license text; any later lines
			// are ignored.
			cleartext = br.readLine();
			br.close();

			return(cleartext);
		}
		catch (IOException e)
		{
			throw new CCLicenseException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_IO_ERROR),
										 "I/O error reading compressed license data.", e);
		}
	}

	private static boolean compareCounts (int[] t1, int[] t2)
	{
		// Arrays of any length other than 40 never compare as sufficient.
		if ((t1.length != 40) ||
				(t2.length != 40))
			return(false);

		// Passes only if every t1 entry is at most the t2 entry; e.g. [3,1] against [3,2] passes,
		// and [4,1] against [3,2] fails.
		for (int i=0; i<40; i++)
			if (t1[i] > t2[i])
				return(false);
		return(true);
	}

	private int[] diff (int[] t1, int[] t2)
	{
		// Returns a new array, so neither input changes; the result has t1's length, and t2
		// entries past that length are ignored.
		int[] retval = new int[t1.length];

		System.arraycopy(t1, 0, retval, 0, retval.length);
		subtractFromArray(retval, t2);
		return(retval);
	}

	private int[] addToArray (int[] target, int[] adder)
	{
		// Adds only over the shorter length and changes target in place; e.g. target [1,2,3] plus
		// adder [4,5] gives [5,7,3].
		int length = target.length;
		if (target.length > adder.length)
			length = adder.length;

		for (int i=0; i<length; i++)
			target[i] += adder[i];
		return(target);
	}

	private void subtractFromArray (int[] target, int[] adder)
	{
		// Subtracts only over the shorter length and changes target in place; e.g. target [5,5,5]
		// minus [1,2] gives [4,3,5].
		int length = target.length;
		if (target.length > adder.length)
			length = adder.length;
		for (int i=0; i<length; i++)
			target[i] -= adder[i];
	}


	private int[] filterArray (int[] target, int[] mask)
	{
		// Multiplies each entry by the mask in place, so entries where the mask holds 0 become 0;
		// the mask must be at least as long as target.
		for (int i=0; i<target.length; i++)
			target[i] = target[i] * mask[i];
		return(target);
	}

	private Vector checkExisting (Vector tokenLicenses, ServerLicenseInfo replacement)
			throws CCLicenseException
	{

		//
		// What we are checking here is that the full license replacing an
		// existing full license (if any) has a higher serial number.
		// If the license is an incremental, its full license must already
		// be installed.
		//
		Vector retval = new Vector();
		ServerLicenseInfo license;
		// The new license's number and organization drive every comparison below.
		int replacementNo = replacement.getLicenseNo();
		String orgName = replacement.getOrgName();

		if (replacement.isFullLicense())
		{
			// loop on token licenses and find the full license
			for (int i=0; i<tokenLicenses.size(); i++)
			{
				license = (ServerLicenseInfo)tokenLicenses.elementAt(i);

				if ((orgName.equals(license.getOrgName())) &&
						(license.isExternalLicense()))
				{
					if (license.isFullLicense())
					{
						// An existing full license with the same number or a higher number blocks
						// the import; e.g. existing 100 with import 90 is older, and import 100 is
						// a duplicate.
						if (license.getLicenseNo() >= replacementNo)
						{
							if (license.getLicenseNo() > replacementNo)
							{
								throw new CCLicenseException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_OLD_LICENSE),
															 "The license being imported is older than the current license.");
							}
							throw new CCLicenseException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_SAME_LICENSE_3),
														 "The license being imported is already on the server.");
						} // if license.getLicenseNo() >= replacementNo

						//
						// The older full license is replaced by the new one.
						//
						retval.add(license);
					} // license.isFullLicense()
					else
						//
						// need to include partial licenses intended for the same
						// user in the validation logic.  (The replacements partial
						// license may be replacing this partial license).
						//
						retval.add(license);
				}
			}
		} // if (replacement.isFullLicense())
		else if (replacement.isIncrementalLicense())
		{
			// An incremental license needs its full license among the organization's licenses and
			// must not share a number with any of them; it contributes nothing to the returned
			// list.
			int fullLicenseNo = replacement.getFullLicenseNo();
			boolean haveFullLic = false;

			// loop on token licenses and find the corresponding full license
			for (int i=0; i<tokenLicenses.size(); i++)
			{
				license = (ServerLicenseInfo)tokenLicenses.elementAt(i);
				if (license.getLicenseNo() == fullLicenseNo)
					haveFullLic = true;
				if (license.getLicenseNo() == replacementNo)
				{
					throw new CCLicenseException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_SAME_LICENSE_4),
												 "The license being imported is already on the server.");
				}
			}
			// The full license is looked for only by number within the organization's list.
			if (haveFullLic == false)
				throw new CCLicenseException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_NO_FULL_LICENSE),
											 "The full license (" + fullLicenseNo +
											 ") is missing for incremental license " +
											 replacement.getLicenseNo() + ".");
		}
		else
			throw new CCLicenseException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INTERNAL_1),
										 "Attempting to import an internal license.");
		// Neither full nor incremental means an internal license, which cannot be imported.
		return(retval);
	}

	private Vector getInvalidated (Vector tokenLicenses, License newLicense)
			throws CCLicenseException
	{
		//
		// check to see which existing licenses will be invalidated by the new license.
		//
		Vector retval = new Vector();
		ServerLicenseInfo license;
		int thisLicenseNo = newLicense.getLicenseNo();
		int[] invalid;
		int invalidLicenseNo;

		// A license that lists no invalidated numbers leaves the returned Vector empty.
		if (newLicense.getInvalidated() != null)
		{
			invalid = newLicense.getInvalidated();
			for (int i=0; i<tokenLicenses.size(); i++)
			{
				license = (ServerLicenseInfo)tokenLicenses.elementAt(i);
				invalidLicenseNo = license.getLicenseNo();
				// Each existing license number is matched against the invalidated list; break
				// stops at the first match, so each license is added at most once here.
				for (int j=0; j<invalid.length; j++)
					if (invalidLicenseNo == invalid[j])
					{
						// A license may not invalidate itself or its own full license; either case
						// aborts validation.
						if (thisLicenseNo == invalidLicenseNo)
						{
							throw new CCLicenseException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALIDATE_SELF),
														 "The incremental license (" + thisLicenseNo +
														 ") being imported is attempting to invalidate itself.");
						}
						if (license.isFullLicense())
							if (newLicense.getFullLicenseNo() == invalidLicenseNo)
								throw new CCLicenseException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALIDATE_FULL),
															 "The incremental license (" + thisLicenseNo +
															 ") being imported is attempting to invalidate its full license.");

						// found license to remove, add it to the return vector
						retval.add(license);
						break;
					}
			}
		}
		return(retval);
	}

	private ServerLicenseInfo prepareForDeletion (ServerLicenseInfo license)
			throws CCStorageException
	{
		// Current token and app counts must all be zero, or deletion is refused; the app array
		// must be at least as long as the token array.
		int[] current = license.getCurrentTokens();
		int[] app = license.getCurrentApps();

		//
		// First check that the current licenses are zero.
		// If they are not, there are tokens in the database which have
		// user records and are thus hard to remove.
		// This is a simple sanity check
		//
		for (int i=0; i<current.length; i++)
		{
			if ((current[i] > 0) || (app[i] > 0))
				throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_DELETE_FAILURE),
											 "Cannot delete license '" + license.getLicenseNo() +
											 "' until all tokens have been removed.");
		}

		//
		// If the license being deleted is an internal license
		// add the tokens that it owns back to the full licenses
		// pool
		//
		if (license.isInternalLicense() == true)
		{
			// For an internal license, its allocations are subtracted from the full license's
			// current counts, and its own allocations are cleared to 40 zeros. Both records are
			// then written back, the child first.
			ServerLicenseInfo fullLicense = getLicenseApi().retrieveLicense(license.getFullLicenseNo());
			subtractFromArray(fullLicense.getCurrentTokens(), license.getTokenLicenses());
			subtractFromArray(fullLicense.getCurrentApps(), license.getAppLicenses());
			license.setTokenLicenses(new int[40]);
			license.setAppLicenses(new int[40]);
			getLicenseApi().updateLicense(license);
			getLicenseApi().updateLicense(fullLicense);
		}
		return(license);
	}


	//
	// Private get methods
	//

	private CCBeanCommon getBean()
	{
		return m_bean;
	}

	private TokenStorageApi getTokenApi()
	{
		return m_tokenApi;
	}

	private LicenseStorageApi getLicenseApi()
	{
		return m_licenseApi;
	}

	private OrganizationStorageApi getOrganizationApi()
	{
		return m_organizationApi;
	}

	private ConfigAndStatusLocal getCnSMgrLocal()
	{
		return m_cnSMgrLocal;
	}

	//
	// Private set methods
	//

	private void setTokenApi(TokenStorageApi tokenApi)
	{
		m_tokenApi = tokenApi;
	}

	private void setLicenseApi(LicenseStorageApi licenseApi)
	{
		m_licenseApi = licenseApi;
	}

	private void setOrganizationApi(OrganizationStorageApi organizationApi)
	{
		m_organizationApi = organizationApi;
	}

	private void setCnSMgrLocal(ConfigAndStatusLocal cnSMgrLocal)
	{
		m_cnSMgrLocal = cnSMgrLocal;
	}

	private void setBean(CCBeanCommon Bean)
	{
		m_bean = Bean;
	}

    //
    // private variables
    //

    private CCBeanCommon                m_bean;
    private SecurityFilter				m_secFilter;
    private TokenStorageApi             m_tokenApi;
    private LicenseStorageApi           m_licenseApi;
    private OrganizationStorageApi      m_organizationApi;
    private ConfigAndStatusLocal        m_cnSMgrLocal;

	/**
	 * Creates the new universal message id base
	 */

	private static final CCUmiBase sm_umiBase	  				= new CCUmiBase("031", "001");

	/**
	 * Each code below is paired with sm_umiBase in a CCUniqueMsgId, so every raised error carries
	 * the base plus one of these codes.
	 */
	private static final String CCMSG_ID_IO_ERROR				= "001";
	private static final String CCMSG_ID_NO_OS					= "002";
	private static final String CCMSG_ID_BAD_OS					= "003";
	private static final String CCMSG_ID_WRONG_FORMAT				= "004";
	private static final String CCMSG_ID_EXPIRED					= "005";
	private static final String CCMSG_ID_OLD_LICENSE				= "006";
	private static final String CCMSG_ID_NO_FULL_LICENSE				= "007";
	private static final String CCMSG_ID_INVALIDATE_SELF				= "008";
	private static final String CCMSG_ID_INVALIDATE_FULL				= "009";
	private static final String CCMSG_ID_CHANGE_LICENSE_NO 			= "010";
	private static final String CCMSG_ID_SAME_LICENSE_1			= "011";
	private static final String CCMSG_ID_SAME_LICENSE_2			= "012";
	private static final String CCMSG_ID_SAME_LICENSE_3			= "013";
	private static final String CCMSG_ID_SAME_LICENSE_4			= "014";
	private static final String CCMSG_ID_SAME_LICENSE_5			= "015";
	private static final String CCMSG_ID_INTERNAL_1				= "016";
	private static final String CCMSG_ID_INSUFFICIENT				= "017";
	private static final String CCMSG_ID_STORAGE_ERROR_3		= "018";
	private static final String CCMSG_ID_STORAGE_ERROR_4		= "019";
	private static final String CCMSG_ID_STORAGE_ERROR_5		= "020";
	private static final String CCMSG_ID_STORAGE_ERROR_6		= "021";
	private static final String CCMSG_ID_INCORRECT_LICENSE_TYPE_1	= "022";
	private static final String CCMSG_ID_INCORRECT_LICENSE_TYPE_2	= "023";
	private static final String CCMSG_ID_INCORRECT_LICENSE_TYPE_3	= "024";
	private static final String CCMSG_ID_INCORRECT_LICENSE_TYPE_4	= "025";
	private static final String CCMSG_ID_INCORRECT_LICENSE_TYPE_5	= "026";
	private static final String CCMSG_ID_LICENSE_ERROR_1		= "027";
	private static final String CCMSG_ID_LICENSE_ERROR_2		= "028";
	private static final String CCMSG_ID_LICENSE_ERROR_3		= "029";
	private static final String CCMSG_ID_LICENSE_ERROR_4		= "030";
	private static final String CCMSG_ID_LICENSE_ERROR_5		= "031";
	private static final String CCMSG_ID_LICENSE_ERROR_6		= "032";
	private static final String CCMSG_ID_LICENSE_ERROR_7		= "033";
	private static final String CCMSG_ID_LICENSE_ERROR_8		= "034";
	private static final String CCMSG_ID_LICENSE_ERROR_9		= "035";
	private static final String CCMSG_ID_LICENSE_ERROR_10		= "036";
	private static final String CCMSG_ID_LICENSE_ERROR_11		= "037";
	private static final String CCMSG_ID_LICENSE_ERROR_12		= "038";
	private static final String CCMSG_ID_LICENSE_ERROR_13		= "039";
	private static final String CCMSG_ID_LICENSE_ERROR_14		= "040";
	private static final String CCMSG_ID_LICENSE_ERROR_15		= "041";
	private static final String CCMSG_ID_LICENSE_ERROR_16		= "042";
	private static final String CCMSG_ID_INVALID_UPGRADE_1		= "043";
	private static final String CCMSG_ID_INVALID_UPGRADE_2		= "044";
	private static final String CC_MSG_ID_CANNOT_INSTALL_2		= "045";
	private static final String CC_MSG_ID_INSTALL_4				= "046";
	private static final String CC_MSG_ID_INSTALL_5				= "047";
	private static final String CCMSG_ID_NOT_ENOUGH				= "048";
	private static final String CCMSG_ID_READ_ERROR				= "049";
	private static final String CCMSG_ID_STORAGE_ERROR			= "050";
	private static final String CCMSG_ID_OVERWRITE_0			= "051";
	private static final String CCMSG_ID_OVERWRITE_1			= "052";
	private static final String CCMSG_ID_OVERWRITE_2			= "053";
	private static final String CCMSG_ID_OVERWRITE_3			= "054";
	private static final String CCMSG_ID_OVERWRITE_4			= "055";
	private static final String CCMSG_ID_OVERWRITE_5			= "056";
	private static final String CC_MSG_ID_LICENSE_INSTALLED		= "057";
	private static final String CCMSG_ID_UPGRADE_FAILED			= "058";
	private static final String CCMSG_ID_DELETE_2			= "059";
	private static final String CCMSG_ID_DELETE_FAILURE			= "060";
	private static final String CCMSG_ID_NO_ORGANIZATION		= "061";
	private static final String CCMSG_ID_CREATE_ORG_FAILED		= "062";
	private static final String CCMSG_ID_ENTERPRISE				= "063";
	private static final String CCMSG_ID_RETRIEVE_OUID_ERROR_1	= "064";
	private static final String CCMSG_ID_SETUP_OUID_ERROR_1		= "065";
	private static final String CCMSG_ID_SETUP_OUID_ERROR_2		= "066";
	private static final String CCMSG_ID_SETUP_OUID_ERROR_3		= "067";
	private static final String CCMSG_ID_DELETE_3				= "068";
	private static final String CCMSG_ID_DELETE_4				= "069";

	//////////////////////////////////////////////////////////////////////////////////

	public void removeLicense(int licenseNo) throws CCLicenseException
	{
		// Delegates to deleteLicense with the same error handling.
		deleteLicense(licenseNo);
	}

	public void deleteLicense (int licenseNo)
			throws CCLicenseException
	{

		try
		{
			// Any storage failure is reported as needing its tokens moved to another license
			// first.
			getLicenseApi().deleteLicense(licenseNo);
		}
		catch (CCStorageException e)
		{
			throw new CCLicenseException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_DELETE_2),
									   "License " + licenseNo + " cannot be deleted; " +
									   "transfer tokens to another license first.", e);
		}
	}

	public void deleteDemoLicense()
			throws CCLicenseException
	{

		try
		{
			// Storage failures become CCLicenseException with the demo-deletion message id.
			getLicenseApi().deleteDemoLicense();
		}
		catch (CCStorageException e)
		{
			throw new CCLicenseException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_DELETE_3),
									   "Demo License cannot be deleted.", e);
		}
	}

	public void deleteAllLicenses()
			throws CCLicenseException
	{

		try
		{
			// Removal of every license is delegated to storage; failures are rewrapped in one
			// message id.
			getLicenseApi().deleteAllLicenses();
		}
		catch (CCStorageException e)
		{
			throw new CCLicenseException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_DELETE_4),
									   "Licenses cannot be deleted.", e);
		}
	}

	void destory ()
	{
		// Drops these references; a later call that reaches getLicenseApi or getTokenApi gets
		// null.
		m_tokenApi 			= null;
		m_licenseApi 		= null;
		m_bean 				= null;
		m_secFilter 		= null;
	}
}
