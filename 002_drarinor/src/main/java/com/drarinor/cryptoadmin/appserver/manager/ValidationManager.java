/*
 * Reads the LDAP connection settings through the bean, opens the configured JKS truststore and
 * returns one line for each certificate that expires within thirty days of now. The bean set by
 * the constructor must still be held when validateExpiryCertificates runs, so it has to be called
 * before destory. The other fields are only assigned or cleared here.
 */
package com.drarinor.cryptoadmin.appserver.manager;

import com.drarinor.cryptoadmin.appserver.ejb.CCBeanCommon;
import com.drarinor.cryptoadmin.appserver.ejb.CCBeanProgram;
import com.drarinor.cryptoadmin.appserver.ejb.SecurityFilter;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
import com.drarinor.cryptoadmin.appserver.storageapi.ContainerStorageApi;
import com.drarinor.cryptoadmin.appserver.storageapi.TokenStorageApi;
import com.drarinor.cryptoadmin.appserver.storageapi.UserStorageApi;
import com.drarinor.utilities.CCUmiBase;
import com.drarinor.utilities.CCUniqueMsgId;

import java.io.FileInputStream;
import java.io.Serializable;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Enumeration;

public class ValidationManager implements Serializable
{

	private CCBeanCommon		m_bean;

	private ContainerStorageApi	m_containerApi;
	private TokenStorageApi		m_tokenApi;
	private UserStorageApi		m_userApi;
	private SecurityFilter		m_secFilter;

	/**
	 * ONE_DAY is 86,400,000 ms, so TIME_30DAYS is 2,592,000,000 ms.
	 */
	private static final long ONE_DAY = 24 * 60 * 60 * 1000L;	// Twenty-four hours.
	private static final long TIME_30DAYS = 30 * ONE_DAY;

	/**
	 * SimpleDateFormat is not thread-safe, so each use of this shared instance locks on it while
	 * formatting.
	 */
	private static final SimpleDateFormat sm_dateFormat = new SimpleDateFormat("EEE, d MMM yyyy");

	private static final CCUmiBase	sm_umiBase				= new CCUmiBase("031", "008");

	/**
	 * Constructs a <code>ValidationManager</code> instance
	 */
	public ValidationManager (CCBeanCommon bean, SecurityFilter secFilter) throws CCStorageException
	{
		setBean(bean);
		m_secFilter = secFilter;
	}

	
	/**
	 * validates if the configured certificates are about to expire
	 */
	public StringBuffer validateExpiryCertificates()
	{
		/* Default truststore name and password */
		String TRUSTSTORE_PASSPHRASE 	= "changeit";
		String TRUSTSTORE_NAME 			= "c:/ssl/ldap.truststore";

		/* To hold date to notify  */
		StringBuffer 		notSharedInfo = new StringBuffer();

		/* Get current time */
		java.util.Date systemTime = Calendar.getInstance().getTime();
		long systemMillis = systemTime.getTime();
		// A certificate expiring 10 days from now has notAfter = now + 864,000,000 ms, which is
		// below now + 2,592,000,000 ms, so it is reported. A certificate that has already expired
		// is also below the threshold.
		long certDateInMillis = systemMillis + TIME_30DAYS ;

		// Any exception, such as a null configuration value, a missing file, a wrong passphrase or
		// a non-X509 entry, ends the scan. It is logged, and the lines gathered so far are
		// returned.
		try {
			/* First check is SSL enabled */
			String bSsl = getBean().getCnSMgrLocal().retrieveConfigurationValue("LDAPConnection", "SSLEnabled");
			// The comparison ignores case. Any value other than "true" returns the empty buffer
			// without opening the truststore.
			if (!bSsl.toLowerCase().equals("true"))
				return notSharedInfo;

			String truststoreName  = getBean().getCnSMgrLocal().retrieveConfigurationValue("LDAPConnection", "Truststore");
			String truststorePasswd= getBean().getCnSMgrLocal().retrieveConfigurationValue("LDAPConnection", "Passphrase");

			FileInputStream savefis = new FileInputStream(truststoreName);
			KeyStore keyStore = KeyStore.getInstance("jks");
			try
			{
				keyStore.load(savefis, truststorePasswd.toCharArray());
			}
			finally
			{
				// Closing in finally releases the file even when load throws.
				savefis.close();
			}

			for (Enumeration keysEnum = keyStore.aliases(); keysEnum.hasMoreElements();)
			{
				String alias = (String)keysEnum.nextElement();
				java.security.cert.Certificate certTest = keyStore.getCertificate(alias);
				X509Certificate xCert = (X509Certificate) certTest;

				// Both sides of this comparison are epoch milliseconds.
				if (xCert.getNotAfter().getTime() < certDateInMillis)
				{
					String expiry;
					synchronized (sm_dateFormat)
					{
						expiry = sm_dateFormat.format(xCert.getNotAfter());
					}
					notSharedInfo.append("Certificate with alias name: \"" + alias + "\" will expire on " +
					expiry + "\n");
				}
			}
		}
		catch (Exception cause)
		{
			CCBeanProgram.getOperationalLog().error(new CCUniqueMsgId(sm_umiBase, "001"),
				"Error occurs during certificates expiry validation.", cause);
		}

		// An empty buffer can mean SSL is off, no certificate is near expiry, or an error occurred
		// before the first match.
		return notSharedInfo;
	}


	/**
	 * Releases the references held by this manager
	 */
	public void destory ()
	{
		// After this, getBean returns null, so a later validateExpiryCertificates call fails at
		// its configuration lookup, logs the error and returns an empty buffer.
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
