package com.drarinor.cryptoadmin.appserver.mgtapi;

import com.drarinor.utilities.CCDate;
import com.drarinor.utilities.CCMessageDigest;
import com.drarinor.utilities.CCNoSuchAlgorithmException;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

import org.bouncycastle.crypto.Digest;
import org.bouncycastle.crypto.digests.MD4Digest;

/**
 * Objects of this class represent a user and the user's identifying, locating, controlling
 * information.
 */
public class UserInfo extends InfoBase implements Serializable {

	/** Class serialization ID */
	static final long serialVersionUID = 495632167630153678L;

	/** Reserved user name of the system user */
	public static final String SYSTEM_USER = "<system>";

	/** Placeholder user name of a temporary user */
	public static final String TEMP_USER_NAME = "_=@#!";

	/** Indicates users come from the LDAP source */
	public static final int FROM_LDAP_DataSource = 0;

	/** Indicates users come from the Database source */
	public static final int FROM_RDBC_DataSource = 1;

	/** Attribute set backing most of the user fields */
	private CCAttributeSet m_userAttributes = new JNDIAttributeSet(false);

	private String m_strUserName;

	private String m_strFirstName;

	private String m_strLastName;

	private String m_strGroupName;

	private String m_strGroupId;

	private String m_strEMail;

	private String m_strPhoneNo;

	private String m_strCellNo;

	private String m_strCreatedBy;

	private CCDate m_cdtCreatedDate;

	private String m_strModifiedBy;

	private CCDate m_cdtModifiedDate;

	private String m_strUserId;

	private String m_strPassword;

	private String m_strPswdHash;

	/** Number of Tokens user is allowed to own */
	private int m_iTokenCount;
	
	private String[] m_strGroupNames;

	private String[] m_strGroupIds;

	private UserPropertiesInfo m_userProperties;

	private int m_iDataSource;

	private CCDate m_cdtStaticPasswdStart;

	private CCDate m_cdtStaticPasswdEnd;

	/**
	 * Returns the default value for this attribute.
	 * @return Default "".
	 */
	public static String defaultUserName() {
		return "";
	}

	/**
	 * Returns the default value for this attribute.
	 * @return Default "".
	 */
	public static String defaultUserId() {
		return "";
	}

	/**
	 * Returns the default value for this attribute.
	 * @return Default "".
	 */
	public static String defaultPassword() {
		return "";
	}

	/**
	 * Returns the default value for this attribute.
	 * @return Default "".
	 */
	public static String defaultFirstName() {
		return "";
	}

	/**
	 * Returns the default value for this attribute.
	 * @return Default "".
	 */
	public static String defaultLastName() {
		return "";
	}

	/**
	 * Returns the default value for this attribute.
	 * @return Default "".
	 */
	public static String defaultGroupName() {
		return "";
	}

	/**
	 * Returns the default value for this attribute.
	 * @return Empty list of group names.
	 */
	public static String[] defaultGroupNames() {
		return new String[0];
	}

	/**
	 * Returns the default value for this attribute.
	 * @return Default new UserPropertiesInfo().
	 */
	public static UserPropertiesInfo defaultUserPropertiesInfo() {
		return new UserPropertiesInfo();
	}

	/**
	 * Returns the default value for this attribute.
	 * @return Default "".
	 */
	public static String defaultEMail() {
		return "";
	}

	/**
	 * Returns the default value for this attribute.
	 * @return Default "".
	 */
	public static String defaultPhoneNo() {
		return "";
	}

	/**
	 * Returns the default value for this attribute.
	 * @return Default "".
	 */
	public static String defaultCellNo() {
		return "";
	}

	/**
	 * Returns the default value for this attribute.
	 * @return Default "".
	 */
	public static String defaultCreatedBy() {
		return "";
	}

	/**
	 * Returns the default value for this attribute.
	 * @return Default CCDate.getNullDate().
	 */
	public static CCDate defaultCreatedDate() {
		return CCDate.getNullDate();
	}

	/**
	 * Returns the default value for this attribute.
	 * @return Default "".
	 */
	public static String defaultModifiedBy() {
		return "";
	}

	/**
	 * Returns the default value for this attribute.
	 * @return Default CCDate.getNullDate().
	 */
	public static CCDate defaultModifiedDate() {
		return CCDate.getNullDate();
	}

	/**
	 * Returns the default value for this attribute.
	 * @return Default CCDate.getNullDate().
	 */
	public static CCDate defaultStaticPasswdStartDate() {
		return CCDate.getNullDate();
	}

	/**
	 * Returns the default value for this attribute.
	 * @return Default CCDate.getNullDate().
	 */
	public static CCDate defaultStaticPasswdEndDate() {
		return CCDate.getNullDate();
	}

	/**
	 * Returns the default value for this attribute.
	 * @return Default "".
	 */
	public static String defaultUniqueId() {
		return "";
	}

	/**
	 * Returns the not present value for this attribute.
	 * @return null
	 */
	public static String notPresentUserName() {
		return null;
	}

	/**
	 * Returns the not present value for this attribute.
	 * @return null
	 */
	public static String notPresentUserId() {
		return null;
	}

	/**
	 * Returns the not present value for this attribute.
	 * @return null
	 */
	public static String notPresentPassword() {
		return null;
	}

	/**
	 * Returns the not present value for this attribute.
	 * @return null
	 */
	public static String notPresentFirstName() {
		return null;
	}

	/**
	 * Returns the not present value for this attribute.
	 * @return null
	 */
	public static String notPresentLastName() {
		return null;
	}

	/**
	 * Returns the not present value for this attribute.
	 * @return null
	 */
	public static String notPresentGroupName() {
		return null;
	}

	/**
	 * Returns the not present value for this attribute.
	 * @return null
	 */
	public static String notPresentEMail() {
		return null;
	}

	/**
	 * Returns the not present value for this attribute.
	 * @return null
	 */
	public static String notPresentPhoneNo() {
		return null;
	}

	/**
	 * Returns the not present value for this attribute.
	 * @return null
	 */
	public static String notPresentCellNo() {
		return null;
	}

	/**
	 * Returns the not present value for this attribute.
	 * @return null
	 */
	public static String notPresentCreatedBy() {
		return null;
	}

	/**
	 * Returns the not present value for this attribute.
	 * @return null
	 */
	public static CCDate notPresentCreatedDate() {
		return null;
	}

	/**
	 * Returns the not present value for this attribute.
	 * @return null
	 */
	public static String notPresentModifiedBy() {
		return null;
	}

	/**
	 * Returns the not present value for this attribute.
	 * @return null
	 */
	public static CCDate notPresentModifiedDate() {
		return null;
	}

	/**
	 * Returns the not present value for this attribute.
	 * @return null
	 */
	public static CCDate notPresentStaticPasswdStartDate() {
		return null;
	}

	/**
	 * Returns the not present value for this attribute.
	 * @return null
	 */
	public static CCDate notPresentStaticPasswdEndDate() {
		return null;
	}

	/**
	 * Returns the not present value for this attribute.
	 * @return null
	 */
	public static String notPresentUniqueId() {
		return null;
	}

	/**
	 * Controls the constructor passing arguments to indicate setting default or
	 * not present values in the constructor.
	 * @return Integer representing not present.
	 */
	public static int setNotPresentValues() {
		return -1;
	}

	/**
	 * Controls the constructor passing arguments to indicate setting default or
	 * not present values in the constructor.
	 * @return Integer representing default.
	 */
	public static int setDefaultValues() {
		return 0;
	}

	/**
	 * Returns the not present value for a static password date.
	 * @return null
	 */
	public static CCDate notPresentStaticPasswdDate() {
		return null;
	}

	/** User constructor. */
	public UserInfo() {
		super(InfoBase.INFO_USER);
		setNotPresent();
	} // UserInfo.

	/**
	 * User constructor.
	 * @param presetValue Pass in {@link #setNotPresentValues()} or {@link #setDefaultValues()}.
	 */
	public UserInfo(int presetValue) {
		super(InfoBase.INFO_USER);

		//
		// Set attribute values to not present
		//
		if (presetValue == setNotPresentValues()) {
			m_userAttributes = new JNDIAttributeSet(false);
			setNotPresent();

		// 
		// Set attribute values to defaults
		// 
		} else {
			m_userAttributes = new JNDIAttributeSet(false);
			setDefaults();
		}
	} // UserInfo.

	/**
	 * Copy constructor.
	 * @param userInfo Existing user upon which to base new user.
	 */
	public UserInfo(UserInfo userInfo) {
		super(InfoBase.INFO_USER);

		setUserAttributes(userInfo.getUserAttributes());

		setUserName(userInfo.getUserName());
		setUserId(userInfo.getUserId());
		setPswdHash(userInfo.getPassword());
		setFirstName(userInfo.getFirstName());
		setLastName(userInfo.getLastName());
		setGroupName(userInfo.getGroupName());
		setEMail(userInfo.getEMail());
		setPhoneNo(userInfo.getPhoneNo());
		setCellNo(userInfo.getCellNo());
		setCreatedBy(userInfo.getCreatedBy());
		setCreatedDate(userInfo.getCreatedDate());
		setModifiedBy(userInfo.getModifiedBy());
		setModifiedDate(userInfo.getModifiedDate());
		setStaticPasswdStartDate(userInfo.getStaticPasswdStartDate());
		setStaticPasswdEndDate(userInfo.getStaticPasswdEndDate());
		setUserDataSource(userInfo.getUserDataSource());
		m_strGroupId = userInfo.getGroupId();
		setGroupIdentifiers(userInfo.getGroupIds());
		setGroupNames(userInfo.getGroupNames());
		setUserProperties(userInfo.getUserProperties());
		setTokenCount(userInfo.getTokenCount());
	} // UserInfo.

	/**
	 * User constructor.
	 */
	public UserInfo
	(String userName, String password,
	 String firstName, String lastName, String groupName,
	 String eMail, String phoneNo, String cellNo,
	 String createdBy, CCDate createdDate,
	 String modifiedBy, CCDate modifiedDate) {

		super(InfoBase.INFO_USER);

		setUserName(userName);
		setUserId(notPresentUserId());
		setPassword(password);
		setFirstName(firstName);
		setLastName(lastName);
		setGroupName(groupName);
		setEMail(eMail);
		setPhoneNo(phoneNo);
		setCellNo(cellNo);

		setCreatedBy(createdBy);
		setCreatedDate(createdDate);
		setModifiedBy(modifiedBy);
		setModifiedDate(modifiedDate);
	} // UserInfo.

	/**
	 * User constructor with static password validity dates.
	 */
	public UserInfo
	(String userName, String password,
	 String firstName, String lastName, String groupName,
	 String eMail, String phoneNo, String cellNo,
	 String createdBy, CCDate createdDate,
	 String modifiedBy, CCDate modifiedDate, CCDate staticPasswdStart, CCDate staticPasswdEnd) {

		super(InfoBase.INFO_USER);

		setUserName(userName);
		setUserId(notPresentUserId());	
		setPassword(password);

		setFirstName(firstName);
		setLastName(lastName);
		setGroupName(groupName);
		setEMail(eMail);
		setPhoneNo(phoneNo);
		setCellNo(cellNo);

		setCreatedBy(createdBy);
		setCreatedDate(createdDate);
		setModifiedBy(modifiedBy);
		setModifiedDate(modifiedDate);
		setStaticPasswdStartDate(staticPasswdStart);
		setStaticPasswdEndDate(staticPasswdEnd);
	} // UserInfo.

	/**
	 * Sets all attribute values to {@link #notPresentUserName() not present}.
	 */
	public void setNotPresent() {
		setUserName(notPresentUserName());
		setUserId(notPresentUserId());
		setPassword(notPresentPassword());
		setFirstName(notPresentFirstName());
		setLastName(notPresentLastName());
		setGroupName(notPresentGroupName());
		setEMail(notPresentEMail());
		setPhoneNo(notPresentPhoneNo());
		setCellNo(notPresentCellNo());
		setCreatedBy(notPresentCreatedBy());
		setCreatedDate(notPresentCreatedDate());
		setModifiedBy(notPresentModifiedBy());
		setModifiedDate(notPresentModifiedDate());
		setStaticPasswdStartDate(notPresentStaticPasswdStartDate());
		setStaticPasswdEndDate(notPresentStaticPasswdEndDate());
	} // setNotPresent.

	/**
	 * Sets all attribute values to {@link #defaultUserName() default}.
	 */
	public void setDefaults() {
		setUserName(defaultUserName());
		setUserId(defaultUserId());
		setPassword(defaultPassword());
		setFirstName(defaultFirstName());
		setLastName(defaultLastName());
		setGroupName(defaultGroupName());
		setEMail(defaultEMail());
		setPhoneNo(defaultPhoneNo());
		setCellNo(defaultCellNo());
		setCreatedBy(defaultCreatedBy());
		setCreatedDate(defaultCreatedDate());
		setModifiedBy(defaultModifiedBy());
		setModifiedDate(defaultModifiedDate());
		setStaticPasswdStartDate(defaultStaticPasswdStartDate());
		setStaticPasswdEndDate(defaultStaticPasswdEndDate());
	} // setDefaults.

	/**
	 * Fills in any member variables that are {@link #notPresentUserName() not present}
	 * with {@link #defaultUserName() defaults}.
	 */
	public void setNotPresentToDefaults() {
		if (getUserName() == notPresentUserName()) setUserName(defaultUserName());
		if (getUserId() == notPresentUserId()) setUserId(defaultUserId());
		if (getPassword() == notPresentPassword()) setPassword(defaultPassword());
		if (getFirstName() == notPresentFirstName()) setFirstName(defaultFirstName());
		if (getLastName() == notPresentLastName()) setLastName(defaultLastName());
		if (getGroupName() == notPresentGroupName()) setGroupName(defaultGroupName());
		if (getEMail() == notPresentEMail()) setEMail(defaultEMail());
		if (getPhoneNo() == notPresentPhoneNo()) setPhoneNo(defaultPhoneNo());
		if (getCellNo() == notPresentCellNo()) setCellNo(defaultCellNo());
		if (getCreatedBy() == notPresentCreatedBy()) setCreatedBy(defaultCreatedBy());
		if (getCreatedDate() == notPresentCreatedDate()) setCreatedDate(defaultCreatedDate());
		if (getModifiedBy() == notPresentModifiedBy()) setModifiedBy(defaultModifiedBy());
		if (getModifiedDate() == notPresentModifiedDate()) setModifiedDate(defaultModifiedDate());
		if (getStaticPasswdStartDate() == notPresentStaticPasswdStartDate()) setStaticPasswdStartDate(defaultStaticPasswdStartDate());
		if (getStaticPasswdEndDate() == notPresentStaticPasswdEndDate()) setStaticPasswdEndDate(defaultStaticPasswdEndDate());
	} // setNotPresentToDefaults.

	/**
	 * Fills in any member variables which are {@link #notPresentUserName() not present} with the values
	 * from the given {@link UserInfo}.
	 * @param userInfo UserInfo used to fill in missing attributes.
	 */
	public void merge(UserInfo userInfo) {
		if (getUserName() == notPresentUserName()) setUserName(userInfo.getUserName());
		if (getUserId() == notPresentUserId()) setUserId(userInfo.getUserId());
		if (getPassword() == notPresentPassword()) setPassword(userInfo.getPassword());
		if (getFirstName() == notPresentFirstName()) setFirstName(userInfo.getFirstName());
		if (getLastName() == notPresentLastName()) setLastName(userInfo.getLastName());
		if (getGroupName() == notPresentGroupName()) setGroupName(userInfo.getGroupName());
		if (getEMail() == notPresentEMail()) setEMail(userInfo.getEMail());
		if (getPhoneNo() == notPresentPhoneNo()) setPhoneNo(userInfo.getPhoneNo());
		if (getCellNo() == notPresentCellNo()) setCellNo(userInfo.getCellNo());
		if (getCreatedBy() == notPresentCreatedBy()) setCreatedBy(userInfo.getCreatedBy());
		if (getCreatedDate() == notPresentCreatedDate()) setCreatedDate(userInfo.getCreatedDate());
		if (getModifiedBy() == notPresentModifiedBy()) setModifiedBy(userInfo.getModifiedBy());
		if (getModifiedDate() == notPresentModifiedDate()) setModifiedDate(userInfo.getModifiedDate());
		if (getStaticPasswdStartDate() == notPresentStaticPasswdStartDate()) setStaticPasswdStartDate(userInfo.getStaticPasswdStartDate());
		if (getStaticPasswdEndDate() == notPresentStaticPasswdEndDate()) setStaticPasswdEndDate(userInfo.getStaticPasswdEndDate());
	} // merge.

	/**
	 * Checks to be sure no attributes are {@link #notPresentUserName() not present}.
	 * @return True if all attributes have a real value, false if any are not present.
	 */
	public boolean isComplete() {
		return (
			(getUserName() != notPresentUserName()) &&
			(getUserId() != notPresentUserId()) &&
			(getPassword() != notPresentPassword()) &&
			(getFirstName() != notPresentFirstName()) &&
			(getLastName() != notPresentLastName()) &&
			(getGroupName() != notPresentGroupName()) &&
			(getEMail() != notPresentEMail()) &&
			(getPhoneNo() != notPresentPhoneNo()) &&
			(getCellNo() != notPresentCellNo()) &&
			(getCreatedBy() != notPresentCreatedBy()) &&
			(getCreatedDate() != notPresentCreatedDate()) &&
			(getModifiedBy() != notPresentModifiedBy()) &&
			(getModifiedDate() != notPresentModifiedDate()) &&
			(getStaticPasswdStartDate() != notPresentStaticPasswdStartDate()) &&
			(getStaticPasswdEndDate() != notPresentStaticPasswdEndDate())
		);
	} // isComplete.

	/**
	 * Returns the attributes currently stored on this object, {@link #getUserName() userName}, userId, 
	 * password, all names, etc. are not part of this response.
	 * @return Current attributes of this object.
	 */
	public CCAttributeSet getUserAttributes() {
		CCAttributeSet attributeSet = (CCAttributeSet)m_userAttributes.clone();
		attributeSet.remove(LDAPUserAttributeMapping.FIELDS_USER_TABLE_NAME[0]);
		attributeSet.remove(LDAPUserAttributeMapping.FIELDS_USER_TABLE_NAME[8]);
		attributeSet.remove(LDAPUserAttributeMapping.FIELDS_USER_TABLE_NAME[1]);
		attributeSet.remove(LDAPUserAttributeMapping.FIELDS_USER_TABLE_NAME[2]);
		attributeSet.remove(LDAPUserAttributeMapping.FIELDS_USER_TABLE_NAME[3]);
		attributeSet.remove(LDAPUserAttributeMapping.FIELDS_USER_TABLE_NAME[4]);
		attributeSet.remove(LDAPUserAttributeMapping.FIELDS_USER_TABLE_NAME[5]);
		attributeSet.remove(LDAPUserAttributeMapping.FIELDS_USER_TABLE_NAME[7]);
		return attributeSet;
	} // getUserAttributes.

	/**
	 * Returns the user name.
	 * @return Encapsulated user name.
	 */
	public String getUserName() {
		return getAttributeValue(0);
	} // getUserName.

	/**
	 * Returns the user ID used for internal system references.
	 * @return User ID used for internal system references.
	 */
	public String getUserId() {
		return getAttributeValue(8);
	} // getUserId.

	/**
	 * Returns the stored hash of the user's password.
	 * @return Encapsulated password hash.
	 */
	public String getPassword() {
		return getAttributeValue(7);
	} // getPassword.

	/**
	 * Returns the user's first name.
	 * @return Encapsulated first name.
	 */
	public String getFirstName() {
		return getAttributeValue(1);
	} // getFirstName.

	/**
	 * Returns the user's last name.
	 * @return Encapsulated last name.
	 */
	public String getLastName() {
		return getAttributeValue(2);
	} // getLastName.

	/**
	 * Returns the group name.
	 * @return Encapsulated group name.
	 */
	public String getGroupName() {
		return m_strGroupName;
	} // getGroupName.

	/**
	 * Returns the group id.
	 * @return Encapsulated group id.
	 */
	public String getGroupId() {
		return m_strGroupId;
	} // getGroupId.

	/**
	 * Returns the user's email.
	 * @return Encapsulated email.
	 */
	public String getEMail() {
		return getAttributeValue(3);
	} // getEMail.

	/**
	 * Returns the user's phone number.
	 * @return Encapsulated phone number.
	 */
	public String getPhoneNo() {
		return getAttributeValue(4);
	} // getPhoneNo.

	/**
	 * Returns the user's cellular phone number.
	 * @return Encapsulated cellular phone number.
	 */
	public String getCellNo() {
		return getAttributeValue(5);
	} // getCellNo.

	/**
	 * Returns the user name who created this user.
	 * @return User name who created this user.
	 */
	public String getCreatedBy() {
		return m_strCreatedBy;
	} // getCreatedBy.

	/**
	 * Returns the date this user was created.
	 * @return the date this user was created.
	 */
	public CCDate getCreatedDate() {
		return m_cdtCreatedDate;
	} // getCreatedDate.

	/**
	 * Returns the user name who last modified this user.
	 * @return User name who modified this user.
	 */
	public String getModifiedBy() {
		return m_strModifiedBy;
	} // getModifiedBy.

	/**
	 * Returns the date this user was last modified.
	 * @return the date this user was last modified.
	 */
	public CCDate getModifiedDate()   {
		return m_cdtModifiedDate;
	} // getModifiedDate.

	/**
	 * Returns the start date of the static password.
	 * @return Static password start date.
	 */
	public CCDate getStaticPasswdStartDate()   {
		return m_cdtStaticPasswdStart;
	} // getStaticPasswdStartDate.

	/**
	 * Returns the end date of the static password.
	 * @return Static password end date.
	 */
	public CCDate getStaticPasswdEndDate() {
		return m_cdtStaticPasswdEnd;
	} // getStaticPasswdEndDate.

	/**
	 * Returns the number of tokens this user is allowed to own.
	 * @return Integer number of tokens.
	 */
	public int getTokenCount() {
		return m_iTokenCount;
	} // getTokenCount.

	/**
	 * Returns the user's properties.
	 * @return User properties, may be null.
	 */
	public UserPropertiesInfo getUserProperties() {
		return m_userProperties;
	} // getUserProperties.

	/**
	 * Returns the names of the user's groups.
	 * @return Group names.
	 */
	public String[] getGroupNames() {
		return m_strGroupNames;
	} // getGroupNames.

	/**
	 * Returns the ids of the user's groups.
	 * @return Group ids.
	 */
	public String[] getGroupIds() {
		return m_strGroupIds;
	} // getGroupIds.

	/**
	 * Returns the data source family, FROM_LDAP_DataSource or FROM_RDBC_DataSource.
	 * @return The data source family id.
	 */
	public int getUserDataSource() {
		return m_iDataSource;
	} // getUserDataSource.

	/**
	 * Returns the password hash set through {@link #setPswdHash(String)}.
	 * @return Hashed version of the password.
	 */
	public String getHashedPassword() {
		return m_strPswdHash;
	} // getHashedPassword.

	/**
	 * Returns a UserInfo object which is equal to this but without the attributes.
	 * (<i>Side effect: now assumes the attributes which will populate the UserInfo come from
	 * a source where PASSWORD attribute is an MD4 hash of the password.</i>)
	 * @return A copy of this without the attributes.
	 */
	public UserInfo getUserInfo() {
		UserInfo userInfo = new UserInfo(setDefaultValues());
		userInfo.setUserName(getUserName());
		userInfo.setUserId(getUserId());
		userInfo.setPswdHash(getPassword());									// Assumes MD4 hash'd password
		userInfo.setFirstName(getFirstName());
		userInfo.setLastName(getLastName());
		userInfo.setGroupName(getGroupName());
		userInfo.setEMail(getEMail());
		userInfo.setPhoneNo(getPhoneNo());
		userInfo.setCellNo(getCellNo());
		userInfo.setCreatedBy(getCreatedBy());
		userInfo.setCreatedDate(getCreatedDate());
		userInfo.setModifiedBy(getModifiedBy());
		userInfo.setModifiedDate(getModifiedDate());
		userInfo.setStaticPasswdStartDate(getStaticPasswdStartDate());
		userInfo.setStaticPasswdEndDate(getStaticPasswdEndDate());
		userInfo.setUserDataSource(getUserDataSource());
		userInfo.setGroupIdentifiers(getGroupIds());
		userInfo.setGroupNames(getGroupNames());
		return userInfo;
	} // getUserInfo.

	/**
	 * Merges the given attributes into this object's attributes.
	 * @param userAttributes Attributes to be merged with existing attributes for this object.
	 */
	public void setUserAttributes(CCAttributeSet userAttributes) {
		CCAttribute attribute;
		Enumeration e = userAttributes.getAll();
		while (e.hasMoreElements()) {
			attribute = (CCAttribute)e.nextElement();
			m_userAttributes.put(attribute);
		}
	} // setUserAttributes.

	/**
	 * Allows user authentication process to compare password.
	 * @param pwdTextBytes User passed in password as bytes.
	 * @return True if user passed in password matches the user's stored password.
	 */
	public boolean isPassword(byte[] pwdTextBytes) {
		String strHash = new String(pwdTextBytes);
		return isPassword(strHash);
	} // isPassword.

	/**
	 * Allows user authentication process to compare password.
	 * @param pwdText User passed in password as a string.
	 * @return True if user passed in password matches the user's stored password.
	 */
	public boolean isPassword(String pwdText) {
		return (getPassword().equals(getPswdHash(pwdText)));
	} // isPassword.

	/**
	 * Hashes the password before setting password for user.
	 * @param password Text password.
	 * @return Digested and Unicoded string, or null for a null password.
	 */
	private String getPswdHash(String password) {

		String strHash = null;

		//
		// MD4 digest of the unicode-expanded password bytes
		//
		if (password != null) {

			byte[] byteHash = toUnicode(password.getBytes(), 256);
			Digest digest = new MD4Digest();
			byte[] resBuf = new byte[digest.getDigestSize()];
			digest.update(byteHash, 0, byteHash.length);
			digest.doFinal(resBuf, 0);
			strHash = byteToString(resBuf);
		}

		return strHash;

	} // getPswdHash.

	/**
	 * Sets the user's {@link #getUserName() userName}.
	 * @param userName User name.
	 */
	public void setUserName(String userName) {
		setAttributeValue(0, userName);
		m_strUserName = userName;
	} // setUserName.

	/**
	 * Sets the user's {@link #getUserId() userId}.
	 * @param userId User ID.
	 */
	public void setUserId(String userId) {
		setAttributeValue(8, userId);
		m_strUserId = userId;
	} // setUserId.

	/**
	 * Sets the user's password hash directly, without hashing it again.
	 * @param strHash Hashed password.
	 */
	public void setPswdHash(String strHash) {
		setAttributeValue(7, strHash);
		m_strPswdHash = strHash;
	} // setPswdHash.

	/**
	 * Sets the user's {@link #getPassword() password}; the stored attribute is its hash.
	 * @param password Text password.
	 */
	public void setPassword(String password) {
		setAttributeValue(7, getPswdHash(password));
	} // setPassword.

	/**
	 * Sets the user's {@link #getFirstName() firstName}.
	 * @param firstName First name.
	 */
	public void setFirstName(String firstName) {
		setAttributeValue(1, firstName);
		m_strFirstName = firstName;
	} // setFirstName.

	/**
	 * Sets the user's {@link #getLastName() lastName}.
	 * @param lastName Last name.
	 */
	public void setLastName(String lastName) {
		setAttributeValue(2, lastName);
		m_strLastName = lastName;
	} // setLastName.

	/**
	 * Sets the {@link #getGroupName() groupName}.
	 * @param groupName Group name.
	 */
	public void setGroupName(String groupName) {
		m_strGroupName = groupName;
	} // setGroupName.

	/**
	 * Sets the user's {@link #getEMail() email}.
	 * @param eMail Email address.
	 */
	public void setEMail(String eMail) {
		setAttributeValue(3, eMail);
		m_strEMail = eMail;
	} // setEMail.

	/**
	 * Sets the user's {@link #getPhoneNo() phoneNo}.
	 * @param phoneNo Phone number.
	 */
	public void setPhoneNo(String phoneNo) {
		setAttributeValue(4, phoneNo);
		m_strPhoneNo = phoneNo;
	} // setPhoneNo.

	/**
	 * Sets the user's {@link #getCellNo() cellNo}.
	 * @param cellNo Cellular phone number.
	 */
	public void setCellNo(String cellNo) {
		setAttributeValue(5, cellNo);
		m_strCellNo = cellNo;
	} // setCellNo.

	/**
	 * Sets the {@link #getCreatedBy() createdBy}.
	 * @param createdBy User name who created this user.
	 */
	public void setCreatedBy(String createdBy) {
		m_strCreatedBy = createdBy;
	} // setCreatedBy.

	/**
	 * Sets the {@link #getCreatedDate() createdDate}.
	 * @param createdDate the date this user was created.
	 */
	public void setCreatedDate(CCDate createdDate) {
		m_cdtCreatedDate = createdDate;
	} // setCreatedDate.

	/**
	 * Sets the {@link #getModifiedBy() modifiedBy}.
	 * @param modifiedBy Users name who modified this user.
	 */
	public void setModifiedBy(String modifiedBy) {
		m_strModifiedBy = modifiedBy;
	} // setModifiedBy.

	/**
	 * Sets the {@link #getModifiedDate() modifiedDate}.
	 * @param modifiedDate the date this user was last modified.
	 */
	public void setModifiedDate(CCDate modifiedDate) {
		m_cdtModifiedDate = modifiedDate;
	} // setModifiedDate.

	/**
	 * Sets the start date of the static password.
	 * @param staticPasswdStartDate Static password start date.
	 */
	public void setStaticPasswdStartDate(CCDate staticPasswdStartDate) {
		m_cdtStaticPasswdStart = staticPasswdStartDate;
	} // setStaticPasswdStartDate.

	/**
	 * Sets the end date of the static password.
	 * @param staticPasswdEndDate Static password end date.
	 */
	public void setStaticPasswdEndDate(CCDate staticPasswdEndDate) {
		m_cdtStaticPasswdEnd = staticPasswdEndDate;
	} // setStaticPasswdEndDate.

	/**
	 * Sets the number of Tokens this user can own.
	 * @param tokenCount Number of tokens.
	 */
	public void setTokenCount(int tokenCount) {
		m_iTokenCount = tokenCount;
	} // setTokenCount.

	/**
	 * Sets the names of the user's groups.
	 * @param groupNames Group names.
	 */
	public void setGroupNames(String[] groupNames) {
		m_strGroupNames = groupNames;
	} // setGroupNames.

	/**
	 * Sets the ids of the user's groups.
	 * @param groupIds Group ids.
	 */
	public void setGroupIdentifiers(String[] groupIds) {
		m_strGroupIds = groupIds;
	} // setGroupIdentifiers.

	/**
	 * Sets the user's properties.
	 * @param properties User properties.
	 */
	public void setUserProperties(UserPropertiesInfo properties) {
		m_userProperties = properties;
	} // setUserProperties.

	/**
	 * Sets the family of data source for this attribute.
	 * @param userDataSource The data source family ID.
	 */
	public void setUserDataSource(int userDataSource) {
		m_iDataSource = userDataSource;
	} // setUserDataSource.

	/**
	 * Returns whether native authentication is enabled in the user's properties.
	 * @return True if native authentication is enabled, false if there are no properties.
	 */
	public boolean isLDAPAuthenticationEnabled() {
		UserPropertiesInfo userProperties = getUserProperties();
		if (userProperties == null) {
			return false;
		} else {
			return (getUserProperties().isNativeAuthentication());
		}
	} // isLDAPAuthenticationEnabled.

	/**
	 * Return the attribute value at the index specified by the integer parameter.
	 * @param attrId Attribute ID type.
	 * @return String representing the attribute value, "" if it cannot be read.
	 */
	private String getAttributeValue(int attrId) {
		String result = "";
		try {
			result = (String)m_userAttributes.get(LDAPUserAttributeMapping.FIELDS_USER_TABLE_NAME[attrId]).get();
		} catch (Exception e) { result = "";}

		return result;
	} // getAttributeValue.

	/**
	 * Set the attribute value at the index specified by the integer parameter.
	 * @param attrId Attribute ID type.
	 * @param value Value to be set.
	 */
	private void setAttributeValue(int attrId, String value) {
		m_userAttributes.put(LDAPUserAttributeMapping.FIELDS_USER_TABLE_NAME[attrId], value);
	} // setAttributeValue.

	/**
	 * Provides a method for User objects, or extended User objects, to be
	 * compared.
	 * @param obj User object to be compared to this object.
	 * @return True if given UserInfo object is deemed equal to this
	 * UserInfo object.
	 */
	public boolean equals(Object obj) {
		UserInfo userObj;

		if (!(obj instanceof UserInfo)) {
			return false;
		} else {
			userObj = (UserInfo)obj;

			return (eq(getUserName(), userObj.getUserName())
				&& eq(getUserId(), userObj.getUserId())
				&& eq(getPassword(), userObj.getPassword())
				&& eq(getFirstName(), userObj.getFirstName())
				&& eq(getLastName(), userObj.getLastName())
				&& eq(getGroupName(), userObj.getGroupName())
				&& eq(getEMail(), userObj.getEMail())
				&& eq(getPhoneNo(), userObj.getPhoneNo())
				&& eq(getCellNo(), userObj.getCellNo())
				&& eq(getCreatedBy(), userObj.getCreatedBy())
				&& eq(getCreatedDate(), userObj.getCreatedDate())
				&& eq(getModifiedBy(), userObj.getModifiedBy())
				&& eq(getModifiedDate(), userObj.getModifiedDate())
				&& eq(getStaticPasswdStartDate(), userObj.getStaticPasswdStartDate())
				&& eq(getStaticPasswdEndDate(), userObj.getStaticPasswdEndDate())
				&& (getUserAttributes()).equals(userObj.getUserAttributes())
			);
		}
	} // equals.

	/**
	 * Compares two values, treating two nulls as equal.
	 * @param a First value.
	 * @param b Second value.
	 * @return True if both are null or a equals b.
	 */
	private static boolean eq(Object a, Object b) {
		return (a == null) ? (b == null) : a.equals(b);
	} // eq.

	/**
	 * Creates a copy of this object.
	 * @return A copy of this object.
	 */
	public Object clone()   {	  
		return new UserInfo(this);
	} // clone.

	/**
	 * Creates a SHA-1 fingerprint of the user information and hands it back
	 * encoded for holding while the info is in transit.
	 * @return Encoded information fingerprint, "" if SHA-1 is not available.
	 */
	public String getControl() {
		try {
			CCMessageDigest md = CCMessageDigest.getInstance("SHA-1");

			md.update(getUserName());
			md.update(getFirstName());
			md.update(getLastName());
			md.update(getGroupName());
			md.update(getEMail());
			md.update(getPhoneNo());
			md.update(getCellNo());
			md.update(getCreatedBy());
			md.update(getCreatedDate());
			md.update(getModifiedBy());
			md.update(getModifiedDate());

			return byteToString(md.digest(getPassword()));
		} catch (CCNoSuchAlgorithmException e) {
			System.out.println("SHA-1 Message Digest not available.");
		}

		return "";
	} // getControl.

	/**
	 * Verifies that data came in uncorrupted as indicated by a control value.
	 * @param control The information fingerprint.
	 * @return True if data came in uncorrupted.
	 */
	public boolean checkControl(String control) {
		return(control.equals(getControl()));
	} // checkControl.

	/**
	 * Gives a name that can be used identify this userInfo in the group hierarchy.
	 * The format of that name is:  groupName:userName
	 * @return A qualified but not wide area name for identifying this object uniquely.
	 */
	public String getIdentifyingName() {
		return getGroupName() + ":" + getUserName();
	} // getIdentifyingName.

	/**
	 * Gives a distinguished name path for the resource.
	 * @return An array of names who when concatenated into a path gives the resources distinguished name.
	 */
	public Vector getDN() {
		CCDN dn = BaseDN.makeDN(getGroupName());
		Vector dnVector = dn.getDNVector();
		String CN = "";
		if (dn instanceof LDAPDN) {
			CN = "CN=";
		}
		dnVector.add(CN + getUserName());
		return dnVector;
	} // getDN.

	/**
	 * Determines if this user object has a cell number.
	 * @return true if the cell number contains at least one digit, false otherwise.
	 */
	public boolean hasCellNumber() {
		boolean hasNumber = false;
		
		if (getNumberOnlyCellNumber().length() > 0)
			hasNumber = true;

		return hasNumber;
	} // hasCellNumber.

	/**
	 * Returns the cell number reduced to its digits.
	 * @return cellNumber with non-numeric characters removed.
	 */
	public String getNumberOnlyCellNumber() {
		StringBuffer buffer = new StringBuffer();
		String cellNo = getCellNo();
		char nextChar;

		for (int i=0; i<cellNo.length(); i++) {
			nextChar = cellNo.charAt(i);
			if (Character.isDigit(nextChar))
				buffer.append(nextChar);
		}
		return buffer.toString();
	} // getNumberOnlyCellNumber.

	/**
	 * Spreads the bytes into every other position, leaving zero bytes between them
	 * like little-endian unicode.
	 * @param unencTextBytes Array of bytes from a string.
	 * @param length Maximum size of the new array.
	 * @return New array of twice the input size, capped at length.
	 */
	private byte[] toUnicode(byte[] unencTextBytes, int length) {
		byte[] unicode = new byte[(unencTextBytes.length > (length / 2))
								? length
								: unencTextBytes.length * 2];
		int j = 0;
		for (int i = 0; i < unicode.length; i++) {
			unicode[i++] = unencTextBytes[j++];
		}

		return unicode;
	} // toUnicode.

} // UserInfo.
