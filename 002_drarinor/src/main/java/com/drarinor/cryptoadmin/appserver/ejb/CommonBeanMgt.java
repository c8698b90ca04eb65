package com.drarinor.cryptoadmin.appserver.ejb;

import com.drarinor.cryptoadmin.appserver.common.CCCommon;
import com.drarinor.cryptoadmin.token.TokenInfo;
import com.drarinor.utilities.CCAdditionalInfo;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.Properties;

import javax.naming.Context;
import javax.naming.NamingException;

/**
 * Shared bean state. It holds LDAP credentials in encoded form, one reusable Calendar, and the
 * config, protocol-config and CA server local references.
 */
public class CommonBeanMgt
	extends CCCommon
	implements CCBeanCommon, Serializable
{
	// Name of the property holding the configuration retrieval interval, in seconds
	private final String CONFIG_RETRIEVAL_INTERVAL = "DrariNor/ConfigRetrievalInterval";

	// Default config retrieval interval is 3 minutes.
	private final long DEFAULT_CONFIG_RETRIEVAL_INTERVAL = 180000;

	protected static final String sm_MailServer = "DrariNor/MailServer";
	protected static final String sm_LDAPResource		= "DrariNor/LDAPResource";
	protected static final String sm_OperatorDbSource	= "DrariNor/OperatorDataSource";
	protected static final String sm_SMSSource			= "DRARINOR/SMS";
	protected static final String sm_LoggingSource		= "DrariNor/LOGGING";

	private CCAdditionalInfo m_additionalInfo = new CCAdditionalInfo();
	/**
	 * One Calendar instance for the bean's lifetime. setCurrentTime updates it in place rather
	 * than replacing it.
	 */
	private Calendar m_cNow;
	private ConfigAndStatusLocal m_cnsMgrLocal;
	private PtclConfigAndStatusLocal m_PtclcnsMgrLocal;
	/**
	 * Transient, so it is not serialized. After deserialization it is null, which
	 * closeNamingContext tolerates.
	 */
	private transient Context m_jndiContext;

	/**
	 * The user name and password are kept only in encoded form. They are read back through
	 * getLDAPUser and getLDAPPassword.
	 */
	private byte[] m_byUser;
	private byte[] m_byPassword;
	private String m_strURL = "";
	private boolean m_bAnonymous;

	private boolean m_isCalledByOperator = false;
	private String m_operatorName = "";

	private CAServerLocal m_caServerLocal;

protected CommonBeanMgt()
{
	super();
	m_cNow = Calendar.getInstance();
	m_isCalledByOperator = false;
}
	/**
	 * @return com.drarinor.cryptoadmin.appserver.ejb.ConfigAndStatusLocal
	 */
	public ConfigAndStatusLocal getCnSMgrLocal()
	{
		return m_cnsMgrLocal;
	}
	public PtclConfigAndStatusLocal getPtclCnSMgrLocal()
	{
		return m_PtclcnsMgrLocal;
	}

	/**
	 * @param in_cnsMgrLocal com.drarinor.cryptoadmin.appserver.ejb.ConfigAndStatusLocal
	 */
	public void setCnSMgrLocal(ConfigAndStatusLocal in_cnsMgrLocal)
	{
		m_cnsMgrLocal = in_cnsMgrLocal;
	}

	/**
	 * @param in_cnsMgrLocal com.drarinor.cryptoadmin.appserver.ejb.PtclConfigAndStatusLocal
	 */
	protected void setPtclCnSMgrLocal(PtclConfigAndStatusLocal in_cnsMgrLocal)
	{
	 m_PtclcnsMgrLocal = in_cnsMgrLocal;
	}
	/**
	 * @return com.drarinor.cryptoadmin.appserver.ejb.CAServerLocal
	 */
	public CAServerLocal getCAServerLocal()
	{
		return m_caServerLocal;
	}

	/**
	 * @param in_caServerLocal com.drarinor.cryptoadmin.appserver.ejb.CAServerLocal
	 */
	protected void setCAServerLocal(CAServerLocal in_caServerLocal)
	{
		m_caServerLocal = in_caServerLocal;
	}

	/**
	 * Returns the configuration retrieval interval in milliseconds.
	 * @return long
	 */
	public long getConfigRetrievalInterval() {
		// Without a CA server local, the default of 180000 ms (3 minutes) applies.
		long configInterval = DEFAULT_CONFIG_RETRIEVAL_INTERVAL;
		// Default value of config retrieval interval is 3 minutes.
		if (getCAServerLocal() != null) {
			configInterval = ((Long)getCAServerLocal().getEJBProperty(CONFIG_RETRIEVAL_INTERVAL, Long.class)).longValue();
			// The property is in seconds and is returned in milliseconds, so 60 becomes 60000.
			configInterval *= 1000;
		}
		return configInterval;
	}

	/**
	 * @return java.lang.String
	 */
	public String getMailServer() {
		return sm_MailServer;
	}

	/**
	 * @return java.lang.String
	 */
	public static String getLDAPServer() {
		return sm_LDAPResource;
	}

	/**
		 * @return java.lang.String
		 */
		public String getLoggingSource()
		{
			return sm_LoggingSource;
		}

	/**
		 * @return java.lang.String
		 */
		public String getSMSSource()
		{
			return sm_SMSSource;
		}

	/**
	 * Not implemented here; subclasses are expected to override it.
	 * @param propertyName java.lang.String
	 * @param cl java.lang.Class
	 * @param defVal java.lang.Object
	 * @return java.lang.Object
	 */
	public Object getProperty(String propertyName, Class cl, Object defVal)
	{
		System.out.println("Method 'getProperty' in CommonBeanMgt is not overridden.");
		return null;
	}
	/**
	 * Returns null unless a subclass overrides it.
	 */
	public Properties getConfiguration()
	{
		System.out.println("Method 'getConfiguration' in CommonBeanMgt is not overridden.");
		return null;
	}

	/**
	 * Closes the naming context.
	 */
	public void closeNamingContext()
	{
		try
		{
			if (m_jndiContext != null)
			{
				m_jndiContext.close();
			}
		}
		catch (NamingException ignored)
		{
		}
		// Cleared even when close throws, so later calls never reuse a context that failed to
		// close.
		m_jndiContext = null;
	}
	/**
	 * @return java.util.Calendar
	 */
	protected Calendar getCurrentTime() {
		return m_cNow;
	}

	protected void setCurrentTime() {
		// Any caller still holding the object from getCurrentTime sees the new time. Until the
		// first call it holds the construction time.
		m_cNow.setTime(new Date());
	}
	/**
	 * @param someBeanName java.lang.String
	 * @param someBeanClass java.lang.String
	 * @param someBeanType java.lang.String
	 */
	public void setAdditionalInfo(String someBeanName, String someBeanClass, String someBeanType) {
		m_additionalInfo = new CCAdditionalInfo(someBeanName,someBeanClass,someBeanType);

	}
	/**
	 * @return CCAdditionalInfo
	 */
	public CCAdditionalInfo getAdditionalInfo() {
		return m_additionalInfo;
	}
	/**
	 * @return java.lang.String
	 */
	public String getBeanName() {
		return getAdditionalInfo().getId1();
	}
	/**
	 * @return java.lang.String
	 */
	public String getBeanClass() {
		return getAdditionalInfo().getId2();
	}
	/**
	 * @return java.lang.String
	 */
	public String getBeanType() {
		return getAdditionalInfo().getId3();
	}

/**
	 * @param in_strUser the user name, stored encoded
	 */
	public void setLDAPUser(String in_strUser)
	{
		// getBytes here and new String in getLDAPUser both use the platform default charset, so
		// the round trip depends on both running under the same charset. A null argument throws
		// NullPointerException.
		m_byUser = TokenInfo.encryptData(sm_OperatorDbSource, in_strUser.getBytes());
	}
	/**
	 * Decodes the stored user name with the same routine that encoded it.
	 * @return java.lang.String
	 */
	public String getLDAPUser()
	{
		// Returns an empty string, never null, when no user has been set.
		if (m_byUser == null)
		{
			return "";
		}
		return new String(TokenInfo.encryptData(sm_OperatorDbSource, m_byUser));
	}
	/**
	 * @param in_strPassword the password, stored encoded
	 */
	public void setLDAPPassword(String in_strPassword)
	{
		// Same encoding and charset rule as setLDAPUser. A null argument throws
		// NullPointerException.
		m_byPassword = TokenInfo.encryptData(sm_OperatorDbSource, in_strPassword.getBytes());
	}
	/**
	 * Decodes the stored password with the same routine that encoded it.
	 * @return java.lang.String
	 */
	public String getLDAPPassword()
	{
		if (m_byPassword == null)
		{
			return "";
		}
		return new String(TokenInfo.encryptData(sm_OperatorDbSource,  m_byPassword));
	}
	/**
	 * @param in_strURL java.lang.String
	 */
	public void setLDAPURL(String in_strURL)
	{
		m_strURL = in_strURL;
	}
	/**
	 * @return java.lang.String
	 */
	public String getLDAPURL()
	{
		return m_strURL;
	}
	/**
	 * @param in_bAnonymous boolean
	 */
	public void setAnonymous(boolean in_bAnonymous)
	{
		m_bAnonymous = in_bAnonymous;
	}
	/**
	 * @return boolean.
	 */
	public boolean getAnonymous()
	{
		return m_bAnonymous ;
	}
	/**
	 * @param isCalledByOperator boolean
	 */
	public void setCalledByOperator(boolean isCalledByOperator)
	{
		m_isCalledByOperator = isCalledByOperator;
	}
	/**
	 * @return boolean
	 */
	public boolean isCalledByOperator()
	{
		return m_isCalledByOperator;
	}
	/**
	 * @return java.lang.String
	 */
	public String getOperatorName() {
		return m_operatorName;
	}
	/**
	 * @param operatorName java.lang.String
	 */
	public void setOperatorName(String operatorName) {
		m_operatorName = operatorName;
	}
}
