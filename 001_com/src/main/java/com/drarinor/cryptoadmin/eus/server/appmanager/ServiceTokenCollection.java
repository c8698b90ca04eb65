package com.drarinor.cryptoadmin.eus.server.appmanager;

import com.drarinor.cryptoadmin.eus.EusClientConnectionProperties;
import com.drarinor.cryptoadmin.eus.server.EusServerException;
import com.drarinor.cryptoadmin.eus.server.ServiceTokenCollectionInterface;
import com.drarinor.utilities.CCUniqueMsgId;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.StringTokenizer;

/**
 * Service Token Collection for the backend.
 * Supports the following:
 * <ul>
 * <li> remember who is associated with which token
 * <li> remember which services are associated with which token
 * <li> remember tokens that service is using
 */
public class ServiceTokenCollection implements ServiceTokenCollectionInterface
{
	/** Name of file that will contain service-token mapping. */
	private static final String		FILE_NAME	= "serviceCache";
	/** Token delimiters for the file format. */
	private static final String		TOKEN_DELIMS= "\t\n\r";
	/** The in-memory list of service tokens, kept sorted. */
	private final ArrayList m_serviceTokenList  = new ArrayList(10);
	/** The directory where the cache file is managed. */
	private final File		m_rootDirectory;

	/**
	 * Construct a ServiceTokenCollection.
	 * @param connectionProperties As specified.
	 * @throws IOException As specified.
	 */
    public ServiceTokenCollection(EusClientConnectionProperties connectionProperties) throws IOException
    {
		// The argument is not read. The root directory comes from the static
		// EusClientConnectionProperties.getRootDirectory().
		m_rootDirectory = EusClientConnectionProperties.getRootDirectory();
    }


	/**
	 * Construct a ServiceTokenCollection.
	 * @param rootDirectory As specified.
	 * @throws IOException As specified.
	 */
    public ServiceTokenCollection(File rootDirectory) throws IOException
    {
		m_rootDirectory = rootDirectory;
    }


	/**
	 * As specified in the interface class.
	 */
	public synchronized String getServiceToken(String user, String service, String tag)
	{
		int iFound;

		try
		{
			// Reloads the whole file on every lookup. A missing file is created empty by
			// loadFromFile, so the lookup then returns null.
			loadFromFile(user);
		}
		catch (FileNotFoundException ex)
		{
			return	null;
		}
		catch (IOException ioex)
		{
			EusServerException esex = new EusServerException(new CCUniqueMsgId("012", "009", "501"),
																					"Problem reading service token cache.",
																						new Integer(0), ioex);
			esex.log();
			return	null;
		}

		ServiceToken st = new ServiceToken();
		st.m_username = user;
		st.m_serviceName = service;
		st.m_serviceTag = tag;

		// The key is user, service and tag; the token name is not part of it (see compareTo).
		// binarySearch relies on the list being sorted, which loadFromFile ensures.
		iFound = Collections.binarySearch(m_serviceTokenList, st);

		/*
		 * The unique key value was not found.
		 */
		if (iFound < 0)
		{
			return	null;
		}

		return	((ServiceToken)m_serviceTokenList.get(iFound)).m_tokenName;
	}


	/**
	 * As specified in the interface class.
	 */
	public synchronized void addServiceToken(String user, String service, String tag, String token)
	{
		if (!isStorableField(user) || !isStorableField(service) || !isStorableField(tag) || !isStorableField(token))
		{
			return;
		}

		try
		{
			loadFromFile(user);
		}
		catch (IOException ioe)
		{
			return;
		}

		ServiceToken st = new ServiceToken();
		st.m_username = user;
		st.m_serviceName = service;
		st.m_serviceTag = tag;
		st.m_tokenName = token;

		// Searching with the same key means a repeat of user, service and tag replaces the stored
		// token name rather than adding a second entry.
		int iFound = Collections.binarySearch(m_serviceTokenList, st);

		if (iFound < 0)
		{
			// A miss returns -(insertion point) - 1. For example, -3 means insert at index 2,
			// which keeps the list sorted.
			m_serviceTokenList.add(-(iFound) - 1, st);
		}
		else
		{
			m_serviceTokenList.set(iFound, st);
		}

		try
		{
			// Rewrites the whole file from the in-memory list, replacing what was there.
			saveToFile(user);
		}
		catch (IOException ioe)
		{
			// Failures writing the cache are ignored.
		}
	}

	public void removeServiceToken( String user, String service, String tag)
	{
	}

	/**
	 * Whether a value can be written as a single field of the cache file.
	 * @param s The field value.
	 * @return false if the value is null or empty, or contains a field or line delimiter.
	 */
	private static boolean isStorableField(String s)
	{
		// A field containing a tab, LF or CR would split into extra fields or lines when the file
		// is read back.
		if (s == null || s.length() == 0)
		{
			return	false;
		}
		for (int ii = 0; ii < TOKEN_DELIMS.length(); ii++)
		{
			if (s.indexOf(TOKEN_DELIMS.charAt(ii)) >= 0)
			{
				return	false;
			}
		}
		return	true;
	}

	/**
	 * As specified in the interface class.
	 */
	public synchronized String[] getAllServiceTokens(String user, String service)
	{
		try
		{
			loadFromFile(user);
		}
		catch (IOException ioex)
		{
			// FileNotFoundException is an IOException, so any read failure yields an empty array
			// rather than null.
			return	new String[0];
		}

		ArrayList	al				= new ArrayList();

		for (int ii = 0; ii < m_serviceTokenList.size(); ii++)
		{
			ServiceToken st = (ServiceToken)m_serviceTokenList.get(ii);
			// A null user matches every user, and below, a null service matches every service.
			if (null != user && !user.equals(st.m_username))
			{
				continue;
			}
			if (null != service)
			{
				if (service.equals(st.m_serviceName))
				{
					al.add(st.m_tokenName);
				}
			}
			else
			{
				al.add(st.m_tokenName);
			}
		}

		return	(String[])al.toArray(new String[0]);
	}


	/**
	 * Load the contents of the cache file into the data structures in memory.
	 * @param user Username (not used; the whole file is loaded).
	 * @throws FileNotFoundException As defined by FileReader
	 * @throws IOException As defined by BufferedReader
	 */
	private void loadFromFile(String user) throws FileNotFoundException, IOException
	{
		// Cleared first so that repeated loads do not duplicate entries.
		m_serviceTokenList.clear();
		File f = new File(m_rootDirectory, FILE_NAME);

		if (!f.exists())
		{
			f.createNewFile();
		}
		else
		{
			BufferedReader	br	= new BufferedReader(new FileReader(f));
			try
			{
				String			s	= br.readLine();

				while (s != null)
				{
					// Each line must hold four tab-separated fields. Consecutive delimiters count as
					// one, and a line with fewer than four fields makes nextToken throw
					// NoSuchElementException.
					StringTokenizer	st	= new StringTokenizer(s, TOKEN_DELIMS);
					ServiceToken	t	= new ServiceToken();
					t.m_username		= st.nextToken();
					t.m_serviceName		= st.nextToken();
					t.m_serviceTag		= st.nextToken();
					t.m_tokenName		= st.nextToken();
					m_serviceTokenList.add(t);
					s = br.readLine();
				}
			}
			finally
			{
				br.close();
			}

			// Sorted after loading because getServiceToken and addServiceToken use binarySearch.
			Collections.sort(m_serviceTokenList);
		}
	}


	/**
	 * Save all the data to disk.
	 * @param user Username (not used; all entries are saved).
	 * @throws IOException If the file cannot be written.
	 */
	private void saveToFile(String user) throws IOException
	{
		File f = new File(m_rootDirectory, FILE_NAME);

		System.out.println("smw==> ServiceTokenCollection.saveToeFile() filename='" + f.getCanonicalPath() + "'");
		FileOutputStream	fos		= new FileOutputStream(f);
		PrintStream			ps		= new PrintStream(fos);

		for (int iRow = 0; iRow < m_serviceTokenList.size(); iRow++ )
		{
			ServiceToken t = (ServiceToken)m_serviceTokenList.get(iRow);
			// One line per entry: user, service, tag and token, separated by tabs. This is the
			// layout loadFromFile reads.
			ps.print(t.m_username + "\t");
			ps.print(t.m_serviceName + "\t");
			ps.print(t.m_serviceTag + "\t");
			ps.print(t.m_tokenName + "\n");
		}
		ps.close();
	}

	/**
	 * A service token structure.  Service is used by the user & uses the token.
	 */
	private class ServiceToken implements Comparable
	{
		String m_username;		// token owner
		String m_serviceName;	// service being used
		String m_serviceTag;	// tag of the service
		String m_tokenName;		// token being used to access the service

		/**
		 * Always sorted by user, service, and tag.
		 * @param o As defined.
		 * @return As defined.
		 */
		public int compareTo(Object o)
		{
			ServiceToken st = (ServiceToken)o;
			int cmpUser, cmpService, cmpTag;

			// The order is user, then service, then tag. Entries that differ only in token name
			// compare as equal.
			cmpUser = m_username.compareTo(st.m_username);
			cmpService = m_serviceName.compareTo(st.m_serviceName);
			cmpTag = m_serviceTag.compareTo(st.m_serviceTag);

			if (cmpUser != 0)
			{
				return	cmpUser;
			}
			else if (cmpService != 0)
			{
				return	cmpService;
			}
			else
			{
				if (cmpService == 0)
				{
					return	cmpTag;
				}
				else
				{
					return	1;
				}
			}
		}
	}

	/**
	 * This is for testing the class.
	 */
	public static void main(String[] args)
	{
		try
		{
			System.out.println("line 1");
			ServiceTokenCollection stc = new ServiceTokenCollection(new File("."));
			System.out.println("line 2");
			String[]	listFirst	= stc.getAllServiceTokens("testuser", null);
			System.out.println("line 3");

			for (int ii = 0; ii < listFirst.length; ii++)
			{
				System.out.println(" '" + listFirst[ii] + "'");
			}

			System.out.println("line 4");
			stc.addServiceToken("testuser", "smwApp", "smwTag1", "smwToken");
			System.out.println("line 5");
			stc.addServiceToken("testuser", "smwApp", "smwTag2", "smwToken");
			stc.addServiceToken("testuser", "lingam", "yoni", "tokenuser@mail.example");
			System.out.println("get test found token '" + stc.getServiceToken("testuser", "smwApp", "smwTag2") + "'");

			String[] list = stc.getAllServiceTokens("testuser", null);

			for (int ii = 0; ii < list.length; ii++)
			{
				System.out.println(" '" + list[ii] + "'");
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}

	}
}
