package com.drarinor.cryptoadmin.appserver.manager;

import com.drarinor.cryptoadmin.appserver.ejb.CCBeanCommon;
import com.drarinor.cryptoadmin.appserver.ejb.SecurityFilter;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCDN;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCEntry;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCServerException;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
import com.drarinor.cryptoadmin.appserver.mgtapi.UserInfo;
import com.drarinor.cryptoadmin.appserver.storageapi.ContainerStorageApi;
import com.drarinor.cryptoadmin.appserver.storageapi.StorageFactory;
import com.drarinor.cryptoadmin.appserver.storageapi.TokenStorageApi;
import com.drarinor.cryptoadmin.appserver.storageapi.UserStorageApi;
import com.drarinor.utilities.CCDate;
import com.drarinor.utilities.CCUmiBase;
import com.drarinor.utilities.CCUniqueMsgId;

import java.io.Serializable;

/**
 *	Supports user related operations.
 */
public class UserManager implements Serializable
{
	/**
	 * Passed to StorageFactory when the user storage is obtained.
	 */
	private CCBeanCommon		m_bean;

	private ContainerStorageApi	m_containerApi;
	private TokenStorageApi		m_tokenApi;
	private UserStorageApi		m_userApi;
	private SecurityFilter		m_secFilter;

	/**
	* <code>sm_umiBase</code> is defined as "031-005" and is the UMI base of <code>UserManager</code>
	*/
	private static final CCUmiBase	sm_umiBase				= new CCUmiBase("031", "005");


	/**
	 * Constructs a <code>UserManager</code> instance
	 */
	public UserManager (CCBeanCommon bean, SecurityFilter secFilter) throws CCStorageException
	{
		// The bean must be set first, because the storage lookup below is given getBean().
		setBean(bean);
		// 16 selects the user storage
		setUserApi((UserStorageApi) StorageFactory.getStorageApi(16, this.getBean()));
		m_secFilter = secFilter;
	}

	/**
	 * Constructs a <code>UserManager</code> instance without a user storage
	 */
	public UserManager (CCBeanCommon bean, SecurityFilter secFilter, boolean forEmpty) throws CCStorageException
	{
		// No user storage is set here, so every operation that reaches getUserApi() fails with a
		// NullPointerException; in methods with a Throwable catch, that surfaces as the
		// unexpected-error message.
		try
		{
			setBean(bean);
			setUserApi(null);
			m_secFilter = secFilter;
		}
		catch (Exception cause) {
			// ignore any exception
		}
	}
	

	/**
	 * Retrieves user information by user Id
	 *
	 * @param userId the user Id
	 * @return the user information
	 * @throws com.drarinor.cryptoadmin.appserver.mgtapi.CCServerException thrown when
	 *         failed to retrieve the user
	 */
	public UserInfo retrieveUserById (String userId)
						throws CCServerException
	{
		try{
			try
			{
				return getUserApi().retrieveUserByUserId(userId);
			}
			catch (CCStorageException cause) {
				throw new CCServerException (new CCUniqueMsgId(UserManager.sm_umiBase, "103"),
														"Error retrieving user by user Id: '" + userId + "'.",
														cause);
			}
		}catch (CCServerException cause) {
			throw cause;
		}catch (Throwable cause) {
			throw new CCServerException (new CCUniqueMsgId(UserManager.sm_umiBase, "104"),
											"Unexpected server error.",
											cause);
		}
	}
	
	/**
	 * Creates a user
	 *
	 * @param user the user to be created
	 * @throws com.drarinor.cryptoadmin.appserver.mgtapi.CCServerException thrown when
	 *         failed to create the user
	 */
	public void createUser (UserInfo user)
						throws CCServerException
	{
		try{
			// The filtered object replaces the argument, so storage receives the filter's result
			// and the error message below names that user.
			user = (UserInfo) m_secFilter.filterCreate(user);
			getUserApi().create(user);
		}
		catch (CCStorageException cause) {
			// The two catches are siblings here, so a storage failure is reported under 001 only,
			// and anything else thrown in the try becomes 002.
			throw new CCServerException (new CCUniqueMsgId(UserManager.sm_umiBase, "001"),
					"Error adding user. User name: '" + user.getUserName() + "'.",
					cause);
		}
		catch (Throwable cause) {
			throw new CCServerException (new CCUniqueMsgId(UserManager.sm_umiBase, "002"),
											"Unexpected server error.",
											cause);
		}

		return;
	}

	/**
	 * Retrieves user information by user name
	 *
	 * @param userName the user name
	 * @return the user information
	 * @throws com.drarinor.cryptoadmin.appserver.mgtapi.CCServerException thrown when
	 *         failed to retrieve the user
	 */
	public UserInfo retrieveUser (String userName)
						throws CCServerException
	{
		try{
			try
			{
				return getUserApi().retrieveUser(userName);
			}
			catch (CCStorageException cause) {
				throw new CCServerException (new CCUniqueMsgId(UserManager.sm_umiBase, "003"),
														"Error retrieving user: '" + userName + "'.",
														cause);
			}
		}catch (CCServerException cause) {
			throw cause;
		}catch (Throwable cause) {
			throw new CCServerException (new CCUniqueMsgId(UserManager.sm_umiBase, "004"),
											"Unexpected server error.",
											cause);
		}
	}

	/**
	 * Retrieves user entry by user name
	 *
	 * @param userName the user name
	 * @return the user entry
	 * @throws com.drarinor.cryptoadmin.appserver.mgtapi.CCServerException thrown when
	 *         failed to retrieve the user
	 */
	public CCEntry retrieveUserEntry (String userName)
						throws CCServerException
	{
		try{
			try
			{
				// Returns the raw directory entry rather than a UserInfo.
				return getUserApi().retrieveUserEntry(userName);
			}
			catch (CCStorageException cause) {
				throw new CCServerException (new CCUniqueMsgId(UserManager.sm_umiBase, "005"),
														"Error retrieving user: '" + userName + "'.",
														cause);
			}
		}catch (CCServerException cause) {
			throw cause;
		}catch (Throwable cause) {
			throw new CCServerException (new CCUniqueMsgId(UserManager.sm_umiBase, "006"),
											"Unexpected server error.",
											cause);
		}
	}

    /**
	 * Deletes a user
	 *
	 * @param dn the distinguished name of the user to be deleted
	 * @throws com.drarinor.cryptoadmin.appserver.mgtapi.CCServerException thrown when
	 *         failed to delete the user
	 */
	public void deleteUser (CCDN dn)
						throws CCServerException
	{
		try{
			try
			{
				this.getUserApi().deleteUser(dn);
			}
			catch (CCStorageException cause) {
				throw new CCServerException (new CCUniqueMsgId(UserManager.sm_umiBase, "105"),
														"Error deleting the user. " + " DN: '" + dn.getDN() + "'.",
														cause);
			}
		}catch (CCServerException cause) {
			throw cause;
		}catch (Throwable cause) {
			throw new CCServerException (new CCUniqueMsgId(UserManager.sm_umiBase, "106"),
											"Unexpected server error.",
											cause);
		}
	}


	/**
	 * Resets static password by user name
	 *
	 * @param userName the user name
	 * @param password the new password
	 * @throws com.drarinor.cryptoadmin.appserver.mgtapi.CCServerException thrown when
	 *         failed to reset the static password
	 */
	public void resetUserStaticPassword(String userName, String password)
			throws CCServerException
	{
		try
		{
			// The user is looked up first, so an unknown name or a lookup failure is reported
			// before the password is checked. That CCServerException passes through unchanged,
			// since only CCStorageException is caught below.
			UserInfo user = this.retrieveUser(userName);

			// A rejected password stops the method before anything is written.
			if (password == UserInfo.notPresentPassword() || password.equals(UserInfo.defaultPassword()))
					throw new CCServerException (new CCUniqueMsgId(UserManager.sm_umiBase, "007"),
					"Invalid static password format (Password cannot be empty). User name : '" + userName + "'.");

			user.setPassword(password);
			// The whole retrieved record is written back under its stored user Id, with only the
			// password changed.
			getUserApi().updateUser(user.getUserId(), user);
			return;
		}
		catch (CCStorageException cause) {
			throw new CCServerException (new CCUniqueMsgId(UserManager.sm_umiBase, "008"),
					"Error update user static password. User name : '" + userName + "'.",
					cause);
		}
	}

	/**
	 * Resets static password by user name together with its validity period
	 */
	public void resetUserStaticPassword(String userName, String password, CCDate startDate , CCDate endDate)
			throws CCServerException
	{
		try
		{
			// Same order as the two-argument form: lookup, then password check, then one update
			// carrying the password and both validity dates.
			UserInfo user = this.retrieveUser(userName);

			if (password == UserInfo.notPresentPassword() || password.equals(UserInfo.defaultPassword()))
				throw new CCServerException(new CCUniqueMsgId(UserManager.sm_umiBase, "007"),
				"Invalid static password format (Password cannot be empty). User name : '" + userName + "'.");

			user.setPassword(password);
			user.setStaticPasswdStartDate(startDate);
			user.setStaticPasswdEndDate(endDate);
			getUserApi().updateUser(user.getUserId(), user);
			return;
		}
		catch (CCStorageException cause)
		{
			throw new CCServerException(new CCUniqueMsgId(UserManager.sm_umiBase, "008"),
				"Error update user static password. User name : '" + userName + "'.",
				cause);
		}
	}

	/**
	 * Sets local native authentication of a user
	 *
	 * @param userId the user Id
	 * @param enable the state of local native authentication of the user
	 * @throws com.drarinor.cryptoadmin.appserver.mgtapi.CCServerException thrown when
	 *         failed to set the native authentication
	 */
	public void setUserNativeAuthentication(String userId, boolean enable)
			throws CCServerException
	{
		try
		{
			// Updates by user Id directly, without reading the user first, so an unknown Id is
			// reported only if storage throws.
			getUserApi().updateUserNativeAuthentication(userId, enable);
			return;
		}
		catch (CCStorageException cause)
		{
			throw new CCServerException(new CCUniqueMsgId(UserManager.sm_umiBase, "008"),
				"Error update user's native authentication. User Id: '" + userId + "'.",
				cause);
		}
	}


	/**
	 * Gets local native authentication of a user
	 *
	 * @param userId the user Id
	 * @return the state of local native authentication of the user
	 * @throws com.drarinor.cryptoadmin.appserver.mgtapi.CCServerException thrown when
	 *         failed to get the native authentication
	 */
	public boolean getUserNativeAuthentication(String userId)
			throws CCServerException
	{
		try
		{
			return getUserApi().getUserNativeAuthentication(userId);
		}
		catch (CCStorageException cause)
		{
			throw new CCServerException(new CCUniqueMsgId(UserManager.sm_umiBase, "009"),
				"Error getting user's native authentication. User Id: '" + userId + "'.",
				cause);
		}
	}

	/**
	 * Releases the references held by this manager
	 */
	public void destory ()
	{
		// After this, every user operation fails, because the user storage is released too.
		this.setTokenApi(null);
		this.setContainerApi(null);
		this.setBean(null);
		m_secFilter = null;
		m_userApi   = null;
	}

	private CCBeanCommon getBean ()
	{
		return m_bean;
	}

	private TokenStorageApi getTokenApi()
	{
		return m_tokenApi;
	}

	private ContainerStorageApi getContainerApi()
	{
		return m_containerApi;
	}

	private UserStorageApi getUserApi()
	{
		return m_userApi;
	}


	private void setBean (CCBeanCommon bean)
	{
		m_bean = bean;
	}

	private void setContainerApi(ContainerStorageApi api)
	{
		this.m_containerApi = api;
	}

	private void setTokenApi(TokenStorageApi api)
	{
		this.m_tokenApi = api;
	}

	private void setUserApi(UserStorageApi api)
	{
		this.m_userApi = api;
	}


}
