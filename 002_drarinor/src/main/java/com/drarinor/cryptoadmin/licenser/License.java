package com.drarinor.cryptoadmin.licenser;

import com.drarinor.utilities.CCException;
import com.drarinor.utilities.CCLicenseException;
import com.drarinor.utilities.CCUmiBase;
import com.drarinor.utilities.CCUniqueMsgId;
import com.drarinor.utilities.IntVar;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;
import java.util.zip.ZipInputStream;

/**
 * This class represents a single license for the CryptoAdmin product. It can
 * be created from a license string, or it can be created from information
 * entered manually.
 */
public class License {

	private final static SimpleDateFormat sm_sdfDateValue = new SimpleDateFormat("yyyyMMdd");
	private final static char sm_chSeparator = ';';

	private int		m_nLicenseFormat;
	private String	m_strCustomerName;
	private String	m_strServerName;
	private int		m_nLicenseNo;
	private String	m_strCustomerId;
	private String	m_strServerId;
	private String	m_strOrgName;
	private boolean	m_bFullLicense;
	private Date	m_dateStart;
	private Date	m_dateExpiry;
	private int		m_nFullLicenseNo;
	private int		m_nOsType;
	private int[]	m_nTokenVector;
	private int[]	m_nAppVector;
	private int		m_nLicenseFlags;
	private int		m_nServerMax;
	private int[]	m_nInvalidated;
	private Vector	m_vTokenBlocks;
	private Vector	m_vTokenLists;
	private byte[]	m_byHashCode;

	// The license format found in the license string (or given to the constructor),
	// kept even when the license format is later raised by an incremental license.
	private int		m_nOriginalLicenseFormat;

	private int		m_nMaxIncrLicenseNo;		// Not stored /displayed

	private static final CCUmiBase sm_umiBase = new CCUmiBase("002", "002");
	private static final String CCMSG_ID_LICENSE_FORMAT			= "001";
	private static final String CCMSG_ID_LICENSE_TYPE			= "002";
	private static final String CCMSG_ID_NO_START_DATE			= "003";
	private static final String CCMSG_ID_TOKEN_VECTOR_SIZE		= "004";
	private static final String CCMSG_ID_PARAMETER_VALUE		= "005";
	private static final String CCMSG_ID_HASH_VALUE_1			= "006";
	private static final String CCMSG_ID_HASH_VALUE_2			= "007";
	private static final String CCMSG_ID_HASH_CALCULATION		= "008";
	private static final String CCMSG_ID_FULL_IN_INCR_FILE		= "009";
	private static final String CCMSG_ID_INVALID_C_OR_S			= "010";
	private static final String CCMSG_ID_IO_ERROR				= "011";
	private static final String CCMSG_ID_INVALID_OS_TYPE_STRING	= "012";
	private static final String CCMSG_ID_INVALID_OS_TYPE_VALUE2	= "013";
	private static final String CCMSG_ID_INCR_WRONG_OS			= "014";
	private static final String CCMSG_ID_INVALID_FORMAT_1		= "015";
	private static final String CCMSG_ID_INVALID_FORMAT_2		= "016";
	private static final String CCMSG_ID_INVALID_FORMAT_3		= "017";
	private static final String CCMSG_ID_INVALID_FORMAT_4		= "018";
	private static final String CCMSG_ID_INVALID_TOKEN_LIST		= "019";


	// Digest used to hash license parameters.
	private static MessageDigest sm_mdSHA;

	/**
	 * Constructor for an empty object.
	 * @throws CCLicenseException if initialisation fails.
	 */
	public License() throws CCLicenseException {
		setLicenseFormat(LicenseConst.getCurrentFormat());
		setOriginalLicenseFormat(LicenseConst.getCurrentFormat());
		m_nTokenVector		= new int[40];
		m_nAppVector		= new int[40];
		m_vTokenBlocks		= new Vector();
		m_vTokenLists		= new Vector();
		m_byHashCode		= new byte[1];
	}

	/**
	 * Constructor which parses a string containing all details of a license. This
	 * string is typically read from a license file.
	 * @param strLicense a string from which the license fields will be extracted
	 *   and validated.
	 * @throws CCLicenseException if any license field is found to be invalid.
	 */
	public License(String strLicense)
			throws CCLicenseException {
		this();
		String strValue;
		IntVar nParam = new IntVar(1);	// Added to error message of last resort

		try {
			IntVar nIndex = new IntVar(0);
			// First get all the fixed-length fields:
			setLicenseFormat(Integer.parseInt(nextParameter(strLicense, nIndex, nParam)));
			// The original license format for a full license is the same as the license format
			// actually found in the license string:
			setOriginalLicenseFormat(getLicenseFormat());
			if ((getLicenseFormat() < LicenseConst.getFirstFormat())
					|| (getLicenseFormat() > LicenseConst.getCurrentFormat())) {
				throw new CCLicenseException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_LICENSE_FORMAT),
					"License format is invalid.");
			}
			setCustomerName(nextParameter(strLicense, nIndex, nParam));
			setServerName(nextParameter(strLicense, nIndex, nParam));
			setLicenseNo(Integer.parseInt(nextParameter(strLicense, nIndex, nParam)));
			setCustomerId(nextParameter(strLicense, nIndex, nParam));
			setServerId(nextParameter(strLicense, nIndex, nParam));
			if (getLicenseFormat() >= LicenseConst.getFirstV6Format()) {
				setOrgName(nextParameter(strLicense, nIndex, nParam));
			}
			strValue = nextParameter(strLicense, nIndex, nParam);
			if (strValue.equals("F")) {
				setFullLicense(true);
			}
			else if (strValue.equals("I")) {
				setFullLicense(false);
			}
			else {
				throw new CCLicenseException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_LICENSE_TYPE),
					"License type is invalid.");
			}
			setStartDate(sm_sdfDateValue.parse(nextParameter(strLicense, nIndex, nParam), new ParsePosition(0)));
			if (getStartDate() == null) {
				// Only the expiry date is allowed to be null.
				throw new CCLicenseException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_NO_START_DATE),
					"License is missing a start date.");
			}
			strValue = nextParameter(strLicense, nIndex, nParam);
			if (!strValue.equals("")) {
				setExpiryDate(sm_sdfDateValue.parse(strValue, new ParsePosition(0)));
			}
			setFullLicenseNo(numberParameter(strLicense, nIndex, nParam, 0));
			setOsType(Integer.parseInt(nextParameter(strLicense, nIndex, nParam)));
			int nSize = numberParameter(strLicense, nIndex, nParam, 0);
			if (nSize > m_nTokenVector.length) {
				throw new CCLicenseException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_TOKEN_VECTOR_SIZE),
					"License is incompatible with this software version (token vector error).");
			}
			getIntArray(m_nTokenVector, nSize, strLicense, nIndex, nParam);
			if (getLicenseFormat() >= LicenseConst.getFirstV6Format()) {
				nSize = numberParameter(strLicense, nIndex, nParam, 0);
				if (nSize > m_nAppVector.length) {
					throw new CCLicenseException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_TOKEN_VECTOR_SIZE),
						"License is incompatible with this software version (token vector error).");
				}
				getIntArray(m_nAppVector, nSize, strLicense, nIndex, nParam);
				setLicenseFlags(Integer.parseInt(nextParameter(strLicense, nIndex, nParam)));
			}
			// The first license format does not contain a server max.:
			if (getLicenseFormat() == LicenseConst.getFirstFormat()) {
				setServerMax(0);
			}
			else {
				setServerMax(Integer.parseInt(nextParameter(strLicense, nIndex, nParam)));
			}

			// Up until this point the initial portion of the license string has been parsed,
			// with each parameter delimited by a semi-colon. The rest of the string consists of
			// the hash code, which must be checked, and possibly some more data.
			int iHashCode = nIndex.getValue();
			if (getLicenseFormat() >= LicenseConst.getFirstV6Format()) {
				// Add information specific to Version 6 licenses:
				int cntI = numberParameter(strLicense, nIndex, nParam, 0);
				if (cntI > 0) {
					m_nInvalidated = new int[cntI];
					getIntArray(m_nInvalidated, cntI, strLicense, nIndex, nParam);
				}
				// Next, the number of token block instances appears:
				int cnt = numberParameter(strLicense, nIndex, nParam, 0);
				for (int i = 0; i < cnt; i++) {
					m_vTokenBlocks.add(getTokenBlock(strLicense, nIndex, nParam));
				}
				// Do the same for the token lists:
				cnt = numberParameter(strLicense, nIndex, nParam, 0);
				for (int i = 0; i < cnt; i++) {
					m_vTokenLists.add(getTokenList(strLicense, nIndex, nParam));
				}
			}
			// Determine the hash code, which is the rest of the string:
			// It must now be 2 times (hex) the number of bytes in the hash code.
			int nStart = nIndex.getValue();
			int nHexBytes = (strLicense.length() - nStart) / 2;
			m_byHashCode = new byte[nHexBytes];
			for (int i = 0; i < nHexBytes; i++) {
				// Get the next two characters from the string:
				String strHex = strLicense.substring(nStart, nStart + 2);
				nStart += 2;
				m_byHashCode[i] = (byte)Integer.parseInt(strHex, 16);
			}
			// Determine if the hash code is valid. Version 6 formats and older formats
			// are checked differently:
			boolean bHashOk;
			if (getLicenseFormat() >= LicenseConst.getFirstV6Format()) {
				// The hash input is the fixed part of the license string only:
				bHashOk
					= LicenseConst.checkHash(strLicense.substring(0, iHashCode), m_byHashCode);
				if (!bHashOk) {
					throw new CCLicenseException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_HASH_VALUE_1),
						"License has invalid hash code.");
				}
			}
			else {
				// Older formats:
				byte[] byHash = calculateHash(strLicense);
				bHashOk = MessageDigest.isEqual(m_byHashCode, byHash);
			if (!bHashOk) {
					throw new CCLicenseException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_HASH_VALUE_2),
						"License has invalid hash code.");
				}
			}
		}
		catch (Exception e) {
			if (e instanceof CCLicenseException) {
				// If we are re-throwing this error, don't obscure the information by further refinement.
				throw (CCLicenseException)e;
			}
			throw new CCLicenseException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_PARAMETER_VALUE),
				"Invalid license; error in parameter " + nParam.getValue(), e);
		}
	}

	/**
	 * Constructor using all public fields as parameters, for convenience. No
	 * invalidated licenses or special token blocks or lists are specified.
	 * @param nLicenseFormat license format number.
	 * @param strCustomerName customer organisation name.
	 * @param strServerName end-user organisation name.
	 * @param nLicenseNo license number.
	 * @param strCustomerId customer id name.
	 * @param strServerId end-user id name.
	 * @param strOrgName end-user organisation.
	 * @param bFullLicense true = full license, false = incremental.
	 * @param dateStart start date of license.
	 * @param dateExpiry expiry date of license.
	 * @param nFullLicenseNo full license number for incremental licenses.
	 * @param strOsType name of the operating system for which the license is valid.
	 * @param nTokenVector array of maximum token counts for each type of token
	 *   supported by the license.
	 * @param nAppVector array of maximum unit counts for each application supported
	 *   for Version 6 incremental licenses.
	 * @param nLicenseFlags bit flags related to certain properties of the license.
	 * @param nServerMax maximum number of CryptoAdmin servers that may be used with
	 *   this license.
	 * @throws CCLicenseException if any parameter is invalid (e.g. invalid token
	 *   vector size).
	 */
	public License(int nLicenseFormat, String strCustomerName, String strServerName,
			int nLicenseNo, String strCustomerId, String strServerId, String strOrgName,
			boolean bFullLicense, Date dateStart, Date dateExpiry, int nFullLicenseNo,
			String strOsType,
			int[] nTokenVector, int[] nAppVector, int nLicenseFlags, int nServerMax)
		throws CCLicenseException {
		this(nLicenseFormat, strCustomerName, strServerName, nLicenseNo, strCustomerId,
			strServerId, strOrgName, bFullLicense, dateStart, dateExpiry, nFullLicenseNo,
			strOsType, nTokenVector, nAppVector, nLicenseFlags, nServerMax, null,
			null, null);
	}

	/**
	 * Constructor using all public fields as parameters, for convenience.
	 * @param nLicenseFormat license format number.
	 * @param strCustomerName customer organisation name.
	 * @param strServerName end-user organisation name.
	 * @param nLicenseNo license number.
	 * @param strCustomerId customer id name.
	 * @param strServerId end-user id name.
	 * @param strOrgName end-user organisation.
	 * @param bFullLicense true = full license, false = incremental.
	 * @param dateStart start date of license.
	 * @param dateExpiry expiry date of license.
	 * @param nFullLicenseNo full license number for incremental licenses.
	 * @param strOsType name of the operating system for which the license is valid.
	 * @param nTokenVector array of maximum token counts for each type of token
	 *   supported by the license.
	 * @param nAppVector array of maximum unit counts for each application supported
	 *   for Version 6 incremental licenses.
	 * @param nLicenseFlags bit flags related to certain properties of the license.
	 * @param nServerMax maximum number of CryptoAdmin servers that may be used with
	 *   this license.
	 * @param nInvalidated full licenses invalidated by this incremental license.
	 * @param tbTokenBlocks the token blocks of this license, or null.
	 * @param tlTokenLists the token lists of this license, or null.
	 * @throws CCLicenseException if any parameter is invalid (e.g. invalid token
	 *   vector size).
	 */
	public License(int nLicenseFormat, String strCustomerName, String strServerName,
			int nLicenseNo, String strCustomerId, String strServerId, String strOrgName,
			boolean bFullLicense, Date dateStart, Date dateExpiry, int nFullLicenseNo,
			String strOsType,
			int[] nTokenVector, int[] nAppVector, int nLicenseFlags, int nServerMax,
			int[] nInvalidated, TokenBlock[] tbTokenBlocks, TokenList[] tlTokenLists)
		throws CCLicenseException {
		this();
		if ((nLicenseFormat < LicenseConst.getFirstFormat())
				|| (nLicenseFormat > LicenseConst.getCurrentFormat())) {
			throw new CCLicenseException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FORMAT_1),
				"Invalid license format: " + nLicenseFormat);
		}
		// This must be done first - sets current object version to that of the parameter:
		m_nLicenseFormat = nLicenseFormat;
		m_nOriginalLicenseFormat = nLicenseFormat;
		m_strCustomerName = strCustomerName;
		m_strServerName = strServerName;
		m_nLicenseNo = nLicenseNo;
		m_strCustomerId = strCustomerId;
		m_strServerId = strServerId;
		if (getLicenseFormat() >= LicenseConst.getFirstV6Format()) {
			m_strOrgName = strOrgName;
		}
		m_bFullLicense = bFullLicense;
		m_dateStart = dateStart;
		m_dateExpiry = dateExpiry;
		m_nFullLicenseNo = nFullLicenseNo;
		setOsType(strOsType);
		int nTokenVectorSize = 10;
		if (m_nLicenseFormat < LicenseConst.getFirstV6Format()) {
			if (nTokenVector.length > 10) {
				throw new CCLicenseException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FORMAT_2),
					"Format 1 or 2 token vector too large");
			}
		}
		else {
			if (nTokenVector.length > 40) {
				throw new CCLicenseException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FORMAT_3),
					"Format 3 token vector too large");
			}
			nTokenVectorSize = 40;
		}
		m_nTokenVector = new int[nTokenVectorSize];
		System.arraycopy(nTokenVector, 0, m_nTokenVector, 0, nTokenVector.length);
		if (m_nLicenseFormat >= LicenseConst.getFirstV6Format()) {
			if (nAppVector.length > 40) {
				throw new CCLicenseException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FORMAT_4),
					"Format 3 token vector too large");
			}
			m_nAppVector = new int[40];
			System.arraycopy(nAppVector, 0, m_nAppVector, 0, nAppVector.length);
		}
		m_nLicenseFlags = nLicenseFlags;
		m_nServerMax = nServerMax;
		if (nInvalidated != null) {
			m_nInvalidated = new int[nInvalidated.length];
			System.arraycopy(nInvalidated, 0, m_nInvalidated, 0, nInvalidated.length);
		}
		if (tbTokenBlocks != null) {
			for (int i = 0; i < tbTokenBlocks.length; i++) {
				m_vTokenBlocks.add(tbTokenBlocks[i]);
			}
		}
		if (tlTokenLists != null) {
			for (int i = 0; i < tlTokenLists.length; i++) {
				m_vTokenLists.add(tlTokenLists[i]);
			}
		}
		// The hash code is set to a single byte so that it is never null:
		m_byHashCode = new byte[1];
	}

	/**
	 * Method that constructs a new License object from a file in license format.
	 * The first line of the first entry in the (zipped) file is the actual
	 * license string.
	 * @param fs a File object representing the file to be read.
	 * @exception CCLicenseException if the file cannot be read or if it does not
	 *   contain a valid license.
	 */
	public static License makeLicense(File fs)
			throws CCLicenseException {
		try {
			ZipInputStream zis = new ZipInputStream(new FileInputStream(fs));
			zis.getNextEntry();	// Ignore
			BufferedReader br = new BufferedReader(new InputStreamReader(zis));
			String strFull = br.readLine();
			br.close();
			return new License(strFull);
		}
		catch (IOException ioe) {
			throw new CCLicenseException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_IO_ERROR),
				"I/O error reading license file '" + fs.getName() + "'", ioe);
		}
	}

	/**
	 * Method that adds token counts from an incremental license to this license.
	 * This method is valid only for a full license!
	 * @param licI the incremental license whose tokens are to be added.
	 * @exception CCLicenseException for various configuration errors - see message.
	 */
	public void addTokens(License licI)
			throws CCLicenseException {
		// Must be an incremental:
		if (licI.isFullLicense()) {
			throw new CCLicenseException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_FULL_IN_INCR_FILE),
				"Attempting to add full license as incremental!");
		}
		// Only add the incremental if it matches the full... disregard if not:
		if (licI.getFullLicenseNo() != getLicenseNo()) {
			return;
		}
		// Specific corresponding fields must be the same:
		if (!licI.getCustomerId().equals(getCustomerId())
				|| !licI.getServerId().equals(getServerId())
				|| ((getLicenseFormat() >= LicenseConst.getFirstV6Format())
					&& !licI.getOrgName().equals(getOrgName()))) {
			throw new CCLicenseException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_C_OR_S),
				"Customer or server id or organization in incremental license does not match full license");
		}
		// Must either be the same O/S type or an O/S type of "ALL" (i.e. 0).
		if (!getOsTypeString(licI.getOsType()).equalsIgnoreCase(getOsTypeString(0))
				&& (licI.getOsType() != getOsType())) {
			throw new CCLicenseException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INCR_WRONG_OS),
				"Incorrect O/S type in incremental license file!");
		}
		int[] nFull = getTokenVector();
		int[] nIncr = licI.getTokenVector();
		for (int i = 0; i < nIncr.length; i++) {
			if (nIncr[i] > 0) {
				nFull[i] += nIncr[i];
				if (nFull[i] < 0) {
					// Overflowed. Quick and dirty check:
					nFull[i] = 0;
				}
			}
		}

		// Do the same for the application counts:
		nFull = getAppVector();
		nIncr = licI.getAppVector();
		for (int i = 0; i < nIncr.length; i++) {
			if (nIncr[i] > 0) {
				nFull[i] += nIncr[i];
				if (nFull[i] < 0) {
					// Overflowed. Quick and dirty check:
					nFull[i] = 0;
				}
			}
		}

		// If the incremental license is a higher version format, use its version from now on:
		if (licI.getLicenseFormat() > getLicenseFormat()) {
			setLicenseFormat(licI.getLicenseFormat());
		}
		// The server max. is taken from the highest-numbered incremental license:
		if (licI.getLicenseNo() > getMaxIncrLicenseNo()) {
			setMaxIncrLicenseNo(licI.getLicenseNo());
			// The first license format did not have a server max:
			if (licI.getLicenseFormat() > LicenseConst.getFirstFormat()) {
				setServerMax(licI.getServerMax());
			}
		}

		// For Version 6 formats, we have additional work:
		if (licI.getLicenseFormat() >= LicenseConst.getFirstV6Format()) {
			// Get the expanded (v6) fields:
			addTokenBlocks(licI);
			addTokenLists(licI);
		}
	}

	/**
	 * Method that returns an array of strings which describe the main parts of the
	 * license.
	 * @return a string array whose elements each contain a line describing the
	 *   license. (No item in the array contains a line delimiter).
	 */
	public String[] getLicenseDescription() {
		try {
			// Display license:
			Vector vDescription = new Vector(20, 10);
			vDescription.add("Format            = " + getLicenseFormat());
			vDescription.add("Customer          = "
				+ getCustomerName());
			vDescription.add("Server            = "
				+ getServerName());
			vDescription.add("License Number    = "
				+ getLicenseNo());
			vDescription.add("Customer Id       = "
				+ getCustomerId());
			vDescription.add("Server Id         = "
				+ getServerId());
			vDescription.add("Organization      = "
				+ getOrgName());
			vDescription.add("Full license      = "
				+ (isFullLicense() ? "Yes" : "No"));
			vDescription.add("Start date        = "
				+ getStartDate().toString());
			vDescription.add("Expiry date       = "
				+ ((getExpiryDate() == null) ? "Never" : getExpiryDate().toString()));
			if (isIncrementalLicense()) {
				vDescription.add("Full license No = "
					+ getFullLicenseNo());
			}
			try {
				vDescription.add("Operating system  = "
					+ getOsTypeString(getOsType()));
			}
			catch (CCLicenseException cle) {
				vDescription.add("Operating system  = ***INVALID***");
			}
			// List tokens available with the current version:
			for (int i = 0; i < getTokenVector().length; i++) {
				try {
					String strToken = getTokenName(i);
					// Ignore obsolete tokens:
					if (!strToken.equals("")) {
						vDescription.add("Max " + strToken + " Tokens   = "
							+ getTokenVector()[i]);
					}
				}
				catch (Exception e) {
					// ignore - no matching token
				}
			}
			// List applications available with the current version:
			for (int i = 0; i < getAppVector().length; i++) {
				try {
					String strApp = getAppName(i);
					// Ignore obsolete applications:
					if (!strApp.equals("")) {
						vDescription.add("Max " + strApp + " Apps   = "
							+ getAppVector()[i]);
					}
				}
				catch (Exception e) {
					// ignore - no matching application
				}
			}
			if (getLicenseFormat() > LicenseConst.getFirstFormat()) {
				vDescription.add("Server max.       = "
					+ getServerMax());
				if (getLicenseFormat() >= LicenseConst.getFirstV6Format()) {
					vDescription.add("Invalidated licenses = "
						+ ((getInvalidated() == null) ? 0 : getInvalidated().length));
					if (getInvalidated() != null) {
						for (int i = 0; i < getInvalidated().length; i++) {
							vDescription.add("Invalidated license = "
								+ getInvalidated()[i]);
						}
					}
					vDescription.add("No. of token blocks = "
						+ getTokenBlocks().size());
					vDescription.add("No. of token lists  = "
						+ getTokenLists().size());
				}
			}
			String[] astrDesc = new String[vDescription.size()];
			astrDesc = (String[])vDescription.toArray(astrDesc);
			return astrDesc;
		}
		catch (Exception e) {
			CCException.logException(e);
		}
		return new String[0];
	}

	/**
	 * Method that returns the license hash code as a hexadecimal string of characters.
	 * @return a String object containing the hash code in hex characters.
	 */
	public String getHashString() {
		String strHash = "";
		for (int i = 0; i < m_byHashCode.length; i++) {
			String str = Integer.toHexString(((int)(m_byHashCode[i]) & 0xff));
			if (str.length() < 2) {
				strHash += "0";
			}
			strHash += str;
		}
		return strHash;
	}

	/**
	 * Method that calculates the hash for a license. This method takes a string with
	 * all license parameters separated by the separator character and strips off
	 * everything after the last separator. It then hashes the remaining parameters
	 * together with their reversed text and fixed salt values.
	 * @param strParam the license string.
	 * @return a byte array containing the hash code.
	 * @exception CCLicenseException for various configuration errors - see message.
	 */
	public synchronized byte[] calculateHash(String strParam)
			throws CCLicenseException {
		try {
			// Remove the last parameter, which is the hash code itself:
			strParam = strParam.substring(0, strParam.lastIndexOf(sm_chSeparator) + 1);
			String strReverse = new String(new StringBuffer(strParam).reverse());
			byte[] byParam = strParam.getBytes("US-ASCII");
			byte[] byReverse = strReverse.getBytes("US-ASCII");
			// Salt values (placeholders); these must match the values used to produce licenses:
			byte[] byHash1 = new byte[16];
			byte[] byHash2 = new byte[16];
			byte[] byHash3 = new byte[16];
			// Initialise digest:
			if (sm_mdSHA == null) {
				sm_mdSHA = MessageDigest.getInstance("SHA-1");
			}
			sm_mdSHA.reset();
			// Apply hash:
			sm_mdSHA.update(byHash1);
			sm_mdSHA.update(byParam);
			sm_mdSHA.update(byHash2);
			sm_mdSHA.update(byReverse);
			sm_mdSHA.update(byHash3);
			sm_mdSHA.update(byReverse);
			// Return result of hash:
			byte[] byHash = sm_mdSHA.digest();
			return byHash;
		}
		catch (Exception e) {
			throw new CCLicenseException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_HASH_CALCULATION),
				"Failed to calculate hash", e);
		}
	}

	/**
	 * Helper method that parses integers from the license string.
	 * @param pnValues an array in which the integer values are returned.
	 * @param nSize the number of integers to be returned.
	 * @param strLicense the license string from which the integers are parsed.
	 * @param nIndex the current index in the string; points to the first character in
	 *   the first integer which will be returned in pnValues[0].
	 * @param nParam the current parameter, which will (temporarily) be set to the parameter
	 *   number of the last parameter processed in case an error must be reported.
	 */
	private void getIntArray(int[] pnValues, int nSize, String strLicense,
			IntVar nIndex, IntVar nParam) {
		int i;
		for (i = 0; i < nSize; i++) {
			// Invalid numbers are read as zero:
			pnValues[i] = numberParameter(strLicense, nIndex, nParam, 0);
		}
		// Set excess values to zero:
		for ( ; i < pnValues.length; i++) {
			pnValues[i] = 0;
		}
	}

	/**
	 * Helper method that parses a token block from the license string: first serial,
	 * last serial, start date and expiry date.
	 * @param strLicense the license string being parsed.
	 * @param nIndex the current index in the string; points to the first character for
	 *   the first parameter.
	 * @param nParam the current parameter, set to the parameter number in case of an
	 *   error.
	 * @return a TokenBlock instance whose fields are set to the parsed values.
	 */
	private TokenBlock getTokenBlock(String strLicense,
			IntVar nIndex, IntVar nParam) {
		String strField;
		TokenBlock tbReturn = new TokenBlock();
		tbReturn.setFirstSerial(Integer.parseInt(nextParameter(strLicense, nIndex, nParam)));
		tbReturn.setLastSerial(Integer.parseInt(nextParameter(strLicense, nIndex, nParam)));
		strField = nextParameter(strLicense, nIndex, nParam);
		if (!strField.equals("")) {
			tbReturn.setStartDate(sm_sdfDateValue.parse(strField, new ParsePosition(0)));
		}
		strField = nextParameter(strLicense, nIndex, nParam);
		if (!strField.equals("")) {
			tbReturn.setExpiryDate(sm_sdfDateValue.parse(strField, new ParsePosition(0)));
		}
		return tbReturn;
	}

	/**
	 * Method that renders an intArray a StringBuffer, i.e. transforms the array
	 * into parameters for a license string.
	 * @param sb the license string in which the array is rendered.
	 * @param anArray the array of integers which must be appended to the license string in
	 *   <i>sb</i>.
	 */
	public void appendIntArray(StringBuffer sb, int[] anArray) {
		if (anArray == null) {
			sb.append(sm_chSeparator);
		}
		else {
			sb.append(anArray.length).append(sm_chSeparator);
			for (int i = 0; i < anArray.length; i++) {
				// Don't put zeroes into the parameters:
				if (anArray[i] > 0) {
					sb.append(anArray[i]);
				}
				sb.append(sm_chSeparator);
			}
		}
	}

	/**
	 * Method that renders a TokenList a StringBuffer, i.e. transforms the data
	 * into parameters for a license string.
	 * @param sb the license string in which the token list is rendered.
	 * @param tlList the token list which must be appended to the license string in <i>sb</i>.
	 */
	public void appendTokenList(StringBuffer sb, TokenList tlList) {
		appendIntArray(sb, tlList.getSerialNos());
		sb.append(sm_sdfDateValue.format(tlList.getStartDate())).append(sm_chSeparator);
		if (tlList.getExpiryDate() != null) {
			sb.append(sm_sdfDateValue.format(tlList.getExpiryDate()));
		}
		sb.append(sm_chSeparator);
	}

	/**
	 * Method that merges token blocks of one license into this one.
	 * @param licS the incremental license.
	 */
	public void addTokenBlocks(License licS) {
		if (licS.getTokenBlocks() != null) {
			Vector vNewBlocks = licS.getTokenBlocks();
			for (int i = 0, cnt = vNewBlocks.size(); i < cnt; i++) {
				getTokenBlocks().add(vNewBlocks.elementAt(i));
			}
		}
	}

	/**
	 * Method that merges token lists of one license into this one.
	 * @param licS the incremental license.
	 */
	public void addTokenLists(License licS) {
		if (licS.getTokenLists() != null) {
			Vector vNewLists = licS.getTokenLists();
			for (int i = 0, cnt = vNewLists.size(); i < cnt; i++) {
				getTokenLists().add(vNewLists.elementAt(i));
			}
		}
	}

	/**
	 * Method that renders a TokenBlock a StringBuffer, i.e. transforms the data
	 * into parameters for a license string.
	 * @param sb the license string in which the token block is rendered.
	 * @param tbBlock the token block which must be appended to the license string in
	 *   <i>sb</i>.
	 */
	public void appendTokenBlock(StringBuffer sb, TokenBlock tbBlock) {
		sb.append(tbBlock.getFirstSerial()).append(sm_chSeparator);
		sb.append(tbBlock.getLastSerial()).append(sm_chSeparator);
		sb.append(sm_sdfDateValue.format(tbBlock.getStartDate())).append(sm_chSeparator);
		if (tbBlock.getExpiryDate() != null) {
			sb.append(sm_sdfDateValue.format(tbBlock.getExpiryDate()));
		}
		sb.append(sm_chSeparator);
	}

	/**
	 * Helper method that parses an array of serial numbers and returns a new
	 * TokenList object based on the data parsed.
	 * @param strLicense the (entire) license string which is being parsed.
	 * @param nIndex the current index in the string.
	 * @param nParam the current parameter number.
	 * @return a new TokenList object initiailsed as follows:
	 *
	 * ||=============||===========================================||
	 * || ARRAY DATA  || TokenList METHOD AND FIELD VALUE           ||
	 * ||=============||===========================================||
	 * || Element 0   || setSerialNos(), serialNos[], count. There  || 
	 * ||             || must be at least 1 serial no              ||
	 * || Element 1   || setStartDate()                             ||
	 * || Element 2   || setExpiryDate()                            ||
	 * ||============||============================================||
	 */
	private TokenList	getTokenList(String strLicense, IntVar nIndex, IntVar nParam)
			throws CCLicenseException {
		String strValue;
		TokenList tlReturn = new TokenList();
		int cnt = Integer.parseInt(nextParameter(strLicense, nIndex, nParam));
		if (cnt <= 0) {
			throw new CCLicenseException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_TOKEN_LIST),
				"Invalid token list at parameter " + (nIndex.getValue() - 1));
		}
		int[] anSerialNos = new int[cnt];
		getIntArray(anSerialNos, cnt, strLicense, nIndex, nParam);
		tlReturn.setSerialNos(anSerialNos);

		strValue = nextParameter(strLicense, nIndex, nParam);
		if (!strValue.equals("")) {
			tlReturn.setStartDate(sm_sdfDateValue.parse(strValue, new ParsePosition(0)));
		}
		strValue = nextParameter(strLicense, nIndex, nParam);
		if (!strValue.equals("")) {
			tlReturn.setExpiryDate(sm_sdfDateValue.parse(strValue, new ParsePosition(0)));
		}
		return tlReturn;
	}

	/**
	 * This method returns the next parameter.
	 */
	private String nextParameter(String strLicense, IntVar nIndex, IntVar nParam) {
		String str = "";
		int n, n2;
		n = nIndex.getValue();
		if (n >= 0) {
			// Find the next separator character:
			n2 = strLicense.indexOf(sm_chSeparator, n);
			if (n2 >= 0) {
				// Get the string between delimiters and set the index to char. after the next one:
				str = strLicense.substring(n, n2);
				nIndex.setValue(n2 + 1);
			}
			else {
				// Get everything up to the end of the string:
				str = strLicense.substring(n);
				// There's no indication in the string right now that reaching/going past the end
				// of the string is a problem until the caller tries to continue parsing the
				// fields in the string. Thus, we return what's left of the string and note that
				// we've reached the end:
				nIndex.setValue(-1);
			}
		}
		// Increment the param number. Mostly useful when outputting an error message
		// if something is wrong in the string:
		nParam.setValue(nParam.getValue() + 1);
		return str;
	}

	/**
	 * Helper method that returns the next parameter from the license string and converts
	 * it to a number.
	 * @param strLicense the license string being parsed.
	 * @param nIndex the current index in the string.
	 * @param nParam the current parameter number.
	 * @param nDefault the default value which will be returned by the method if the next
	 * parameter is not a valid int.
	 * @return the next license parameter converted into a number.
	 */
	private int numberParameter(String strLicense, IntVar nIndex, IntVar nParam,
			int nDefault) {
		int nValue = nDefault;
		try {
			nValue = Integer.parseInt(nextParameter(strLicense, nIndex, nParam));
		}
		catch (Exception e) {
			// use default
		}
		return nValue;
	}

	public int getLicenseFormat() {
		return m_nLicenseFormat;
	}

	public String getCustomerName() {
		return m_strCustomerName;
	}

	public String getServerName() {
		return m_strServerName;
	}

	public int getLicenseNo() {
		return m_nLicenseNo;
	}

	public String getCustomerId() {
		return m_strCustomerId;
	}

	public String getServerId() {
		return m_strServerId;
	}

	public String getOrgName() {
		return m_strOrgName;
	}

	public boolean isFullLicense() {
		return m_bFullLicense;
	}

	public boolean isIncrementalLicense() {
		return !isFullLicense();
	}

	public Date getStartDate() {
		return m_dateStart;
	}

	public Date getExpiryDate() {
		return m_dateExpiry;
	}

	public int getFullLicenseNo() {
		return m_nFullLicenseNo;
	}

	public int getOsType() {
		return m_nOsType;
	}

	public int[] getTokenVector() {
		return m_nTokenVector;
	}

	public int[] getAppVector() {
		return m_nAppVector;
	}

	public int getLicenseFlags() {
		return m_nLicenseFlags;
	}

	public boolean isEnterpriseLicense() {
		return ((m_nLicenseFlags & 1) != 0);
	}

	public boolean isCdEnabled() {
		return ((m_nLicenseFlags & 2) != 0);
	}

	public int getServerMax() {
		return m_nServerMax;
	}

	public int[] getInvalidated() {
		return m_nInvalidated;
	}

	public Vector getTokenBlocks() {
		return m_vTokenBlocks;
	}

	public Vector getTokenLists() {
		return m_vTokenLists;
	}

	public int getOriginalLicenseFormat() {
		return m_nOriginalLicenseFormat;
	}

	public int getMaxIncrLicenseNo() {
		return m_nMaxIncrLicenseNo;
	}

	public byte[] getHashCode() {
		return m_byHashCode;
	}

	/**
	 * Methods that set values in the license. Immediate and unconditional.
	 */
	public void setLicenseFormat(int n) {
		m_nLicenseFormat = n;
	}

	public void setCustomerName(String str) {
		m_strCustomerName = str;
	}

	public void setServerName(String str) {
		m_strServerName = str;
	}

	public void setLicenseNo(int n) {
		m_nLicenseNo = n;
	}

	public void setCustomerId(String str) {
		m_strCustomerId = str;
	}

	public void setServerId(String str) {
		m_strServerId = str;
	}

	public void setOrgName(String str) {
		m_strOrgName = str;
	}

	public void setFullLicense(boolean b) {
		m_bFullLicense = b;
	}

	public void setStartDate(Date d) {
		m_dateStart = d;
	}

	public void setExpiryDate(Date d) {
		m_dateExpiry = d;
	}

	public void setFullLicenseNo(int n) {
		m_nFullLicenseNo = n;
	}

	public void setTokenVector(int[] n) {
		m_nTokenVector = n;
	}

	public void setTokenCount(int n, int nCount) {
		m_nTokenVector[n] = nCount;
	}

	public void setAppVector(int[] n) {
		m_nAppVector = n;
	}

	public void setAppCount(int n, int nCount) {
		m_nAppVector[n] = nCount;
	}

	public void setLicenseFlags(int n) {
		m_nLicenseFlags = n;
	}

	public void setLicenseFlag(int nFlag) {
		m_nLicenseFlags |= nFlag;
	}

	public void clearLicenseFlag(int nFlag) {
		m_nLicenseFlags &= ~nFlag;
	}

	public void setServerMax(int n) {
		m_nServerMax = n;
	}

	public void setOriginalLicenseFormat(int n) {
		m_nOriginalLicenseFormat = n;
	}

	public void setMaxIncrLicenseNo(int n) {
		m_nMaxIncrLicenseNo = n;
	}

	public void setHashCode(byte[] a) {
		m_byHashCode = a;
	}

	/**
	 * Methods that set values in the license. Values are converted/checked.
	 */
	public static String getOsTypeString(int n)
		throws CCLicenseException {
		return LicenseConst.getOsTypeString(n);
	}

	public void setOsType(int n)
		throws CCLicenseException {
		if ((n < 0) || (n > 6)) {
			throw new CCLicenseException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OS_TYPE_VALUE2),
				"Invalid O/S type '" + n + "'");
		}
		m_nOsType = n;
	}

	public int setOsType(String str)
		throws CCLicenseException {
		if (str.equalsIgnoreCase("Solaris")) {
			str = "SunOS";
		}
		for (int i = 0; i <= 6; i++) {
			if (getOsTypeString(i).equalsIgnoreCase(str)) {
				setOsType(i);
				return i;
			}
		}
		throw new CCLicenseException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OS_TYPE_STRING),
				"Invalid O/S name '" + str + "'");
	}

	public void setStartDate(String str) {
		m_dateStart = sm_sdfDateValue.parse(str, new ParsePosition(0));
	}

	public void setExpiryDate(String str) {
		m_dateExpiry = sm_sdfDateValue.parse(str, new ParsePosition(0));
	}

	/**
	 * Returns the name of the token corresponding to the specified token index.
	 */
	public static String getTokenName(int nIndex)
		throws CCLicenseException {
		return LicenseConst.getTokenName(nIndex);
	}

	/**
	 * Returns the name of the application corresponding to the specified index.
	 */
	public static String getAppName(int nIndex)
		throws CCLicenseException {
		return LicenseConst.getAppName(nIndex);
	}

	/**
	 * Converts the specified token vector into an app vector. Each app entry with
	 * an index within the token vector is set to the sum of all token counts.
	 */
	public static int[] makeAllAppsLicense(int[] anVector) {
		int nSum = 0;
		for (int i = 0; i < anVector.length; i++) {
			nSum += anVector[i];
		}
		int[] anApps = new int[40];
		for (int i = 0; i < anVector.length; i++) {
			anApps[i] = nSum;
		}
		return anApps;
	}
}
