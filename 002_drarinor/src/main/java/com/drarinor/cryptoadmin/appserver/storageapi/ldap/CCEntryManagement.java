package com.drarinor.cryptoadmin.appserver.storageapi.ldap;

import com.drarinor.cryptoadmin.appserver.mgtapi.CCDN;
import com.drarinor.cryptoadmin.appserver.mgtapi.InfoBase;
import com.drarinor.cryptoadmin.appserver.mgtapi.LDAPDN;
import com.drarinor.cryptoadmin.appserver.mgtapi.exceptions.CCLDAPEntryOperationException;
import com.drarinor.cryptoadmin.appserver.mgtapi.exceptions.CCLDAPException;
import com.drarinor.cryptoadmin.appserver.mgtapi.exceptions.CCLDAPModifyEntryException;
import com.drarinor.cryptoadmin.appserver.mgtapi.exceptions.CCLDAPRemoveEntryException;
import com.drarinor.cryptoadmin.appserver.mgtapi.schema.CCOID;
import com.drarinor.cryptoadmin.appserver.mgtapi.schema.ClassOID;
import com.drarinor.cryptoadmin.appserver.storageapi.CCEntryDefinition;
import com.drarinor.cryptoadmin.appserver.storageapi.schema.StandardOIDs;
import com.drarinor.utilities.CCProgram;
import com.drarinor.utilities.CCUmiBase;
import com.drarinor.utilities.CCUniqueMsgId;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Vector;

import javax.naming.NameClassPair;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.PartialResultException;
import javax.naming.SizeLimitExceededException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.BasicAttribute;
import javax.naming.directory.BasicAttributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.InvalidSearchControlsException;
import javax.naming.directory.InvalidSearchFilterException;
import javax.naming.directory.ModificationItem;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;

/**
 * Singleton that manages LDAP entries.
 */
public class CCEntryManagement implements Serializable
{
 	// This class is a singleton.  The "s_singleton" class variable holds the one
	// and only instance of this class.
	private static CCEntryManagement s_singleton;

        // Private (internal use) variables
	private DirectoryType m_directoryType;
	// Object implementations are used appropriately by method type.  No need
	// to instantiate more than once.
	private static final CCUmiBase sm_umiBase = new CCUmiBase("017", "022");
	/**
	 * These static fields are set by the constructor. Since only one instance is ever built, they
	 * keep the implementations chosen for the directory type of the first getInstance call.
	 */
	private static LDAPEntry m_ldapEntryImpl;
	private static LDAPSchema m_ldapSchemaImpl;

	/**
	 * Singleton instantiation accessor method.  Construct an instance of
	 * this class and return the object.  Calling this function more than
	 * once does not result in a new object being constructed and returned.
	 * @param  directoryType              types of supported directory implementations
	 * @return CCEntryManagement          instantiated CCEntryManagement object
	 */
	public synchronized static CCEntryManagement getInstance(DirectoryType directoryType)
		throws com.drarinor.cryptoadmin.appserver.mgtapi.exceptions.CCLDAPException
	{
		// Only the first call builds the instance, and the directoryType passed on later calls is
		// ignored. The method is synchronized so two threads cannot each build one.
		if (s_singleton == null)
		{
			s_singleton = new CCEntryManagement(directoryType);
		}
		return s_singleton;
	}  // end getInstance()


	/**
	 * Private constructor used by the singleton pattern and the getInstance
	 * method.
	 * @param  directoryType              types of supported directory implementations
	 */
	private CCEntryManagement(DirectoryType directoryType)
		throws com.drarinor.cryptoadmin.appserver.mgtapi.exceptions.CCLDAPException
	{
		m_directoryType = directoryType;
		m_ldapEntryImpl = CCLDAPEntryFactory.createLDAPEntry(directoryType);
		m_ldapSchemaImpl = CCLDAPSchemaFactory.createLDAPSchema();
	} // end constructor


	public void removeEntry(CCLDAPConnection connection, String baseDN, String entryRDN)
		throws com.drarinor.cryptoadmin.appserver.mgtapi.exceptions.CCLDAPException
	{
		final CCUniqueMsgId umiRemoveEntryStart = new CCUniqueMsgId(sm_umiBase, "006");
		CCProgram.getOperationalLog().debug(umiRemoveEntryStart,
			new StringBuffer("Entry removing DN: ")
			.append(CCEntryManagement.concatDN(entryRDN, baseDN)).toString());

		// The entry is removed by its full DN. For example, rdn "cn=a" with base "ou=b" removes
		// "cn=a,ou=b".
		removeEntry(connection, CCEntryManagement.concatDN(entryRDN, baseDN));
	}  // end removeEntry()


	/**
	 * Use this method to remove a LDAP entry.<br>
	 * @param connection LDAP connection to use
	 * @param entryDN must not be null; the Distinguished Name of the entry to
	 * be removed
	 */
	public void removeEntry(CCLDAPConnection connection, String entryDN)
		throws com.drarinor.cryptoadmin.appserver.mgtapi.exceptions.CCLDAPException
	{
		final CCUniqueMsgId umiRemoveEntryStart = new CCUniqueMsgId(sm_umiBase, "007");
		CCProgram.getOperationalLog().debug(umiRemoveEntryStart,
			new StringBuffer("Entry removing DN: ").append(entryDN).toString());

		try
		{
			m_ldapEntryImpl.removeEntry(connection, entryDN);
		}
		catch (CCLDAPRemoveEntryException le)
		{
			final CCUniqueMsgId umiRemoveEntryErr = new CCUniqueMsgId(sm_umiBase, "008");
			throw new CCLDAPException(umiRemoveEntryErr, "Error removing entry.", le);
		}
	}  // end removeEntry()


	/**
	 * @param connection LDAP connection to use
	 * @param baseDN the base of the sub entry structure to remove
	 * @param removeBase indicates whether or not the base entry should also be removed
	 */
	public void removeSubEntries(CCLDAPConnection connection, String baseDN,
			boolean removeBase)
		throws com.drarinor.cryptoadmin.appserver.mgtapi.exceptions.CCLDAPException
	{
		NamingEnumeration results;
		Vector entryList = new Vector();
		SearchControls searchControls;
		SearchResult searchResult;
		String dn, removeDN = "";

		try
		{
			// First get entire sub entries DN list.
			searchControls = new SearchControls();
			searchControls.setSearchScope(SearchControls.SUBTREE_SCOPE);
			// A subtree search also returns the base entry. Its name relative to baseDN is empty,
			// so concatDN turns it into baseDN itself.
			results = searchEntry(connection, baseDN, "(objectClass=*)", searchControls);

			while (results != null && results.hasMoreElements())
			{
				// build the list of full DNs of the sub entries
				searchResult = (SearchResult) results.next();
				dn = searchResult.getName();
				dn = dn.trim();
				entryList.addElement(concatDN(dn, baseDN));
			}
			// Order by DN length so parents come before children and the base entry, whose DN is
			// the shortest, comes first. Dropping index 0 keeps the base entry when removeBase is
			// false.
			Collections.sort(entryList, new Comparator()
			{
				public int compare(Object a, Object b)
				{
					return ((String) a).length() - ((String) b).length();
				}
			});
			if (!removeBase && (entryList.size() > 0))
			{
				entryList.removeElementAt(0);
			}
			// remove from the end of the list so children go before their parents
			for (int ii = entryList.size() - 1; ii >= 0; ii--)
			{
				removeDN = (String) entryList.elementAt(ii);
				removeEntry(connection, removeDN);
			}
		}
		catch (NamingException ne)
		{
			// Only reading the result enumeration raises NamingException here. Search and delete
			// failures already arrive as CCLDAPException and pass through unchanged, so a failure
			// partway leaves the entries deleted so far removed.
			throw new CCLDAPException((new CCUniqueMsgId(sm_umiBase, "009")),
					"Error removing subentries.", ne);
		}
	}  // end removeSubEntries()


	/**
	 * Use this method to modify an existing LDAP entry.
	 * @param connection LDAP connection to use
	 * @param entryDefn definition that supplies the entry data attributes
	 * @param dn must not be null; the Distinguished Name of the entry to be updated
	 * @param infoBase an instance of infobase
	 */
	public void modifyInfoBaseEntry(CCLDAPConnection connection, CCEntryDefinition entryDefn,
			String dn, InfoBase infoBase)
		throws com.drarinor.cryptoadmin.appserver.mgtapi.exceptions.CCLDAPException
	{
		final CCUniqueMsgId umiModifyEntryStart = new CCUniqueMsgId(sm_umiBase, "012");
		CCProgram.getOperationalLog().debug(umiModifyEntryStart,
			new StringBuffer("Modifying entry DN: ").append(dn).toString());

		Attributes attribs;
		Attribute localAttribute;

		attribs = new BasicAttributes();
		// The list is copied, and null elements are skipped below.
		ArrayList dataAttributes = new ArrayList(entryDefn.getEntryDataAttributes(infoBase, true));

		for (int ii = 0,nobj = dataAttributes.size(); ii < nobj; ii++)
		{
			localAttribute = (Attribute)dataAttributes.get(ii);
			if (localAttribute != null)
			{
				attribs.put(localAttribute);
			}
		}
		// The whole attribute set is passed on rather than a computed difference.
		m_ldapEntryImpl.modifyEntry(connection, dn, attribs);
	}  // end modifyInfoBaseEntry()


	/**
	 * @param connection LDAP connection to use
	 * @param dn the Distinguished Name of the entry to be updated
	 * @param attribs the new attributes of the entry
	 */
	public void modifyEntry(CCLDAPConnection connection, String dn, Attributes attribs)
		throws com.drarinor.cryptoadmin.appserver.mgtapi.exceptions.CCLDAPException
	{
		modifyEntry(connection, dn, attribs, null);
	}  // end modifyEntry()


	/**
	 * @param connection LDAP connection to use
	 * @param dn the Distinguished Name of the entry to be updated
	 * @param attribs the new attributes of the entry
	 * @param originalAttribs the current attributes of the entry; read from
	 * the directory when null
	 */
	public void modifyEntry(CCLDAPConnection connection, String dn,
			Attributes attribs, Attributes originalAttribs)
		throws com.drarinor.cryptoadmin.appserver.mgtapi.exceptions.CCLDAPException
	{
		ModificationItem[] items = null;

		// When null, the current attributes are read from the directory. Passing them in saves
		// that round trip.
		if (originalAttribs == null)
		{
			originalAttribs = retrieveEntryAttributes(connection, dn);
		}

		items = getModificationItems(connection, attribs, originalAttribs);
		// When nothing differs, no write is sent to the directory.
		if (items.length > 0)
		{
			modifyEntry(connection, dn, items);
		}

	}  // end modifyEntry()


	/**
	 * @param connection LDAP connection to use
	 * @param dn the Distinguished Name of the entry to be updated
	 * @param items the modifications to apply
	 */
	public void modifyEntry(CCLDAPConnection connection, String dn, ModificationItem[] items)
		throws com.drarinor.cryptoadmin.appserver.mgtapi.exceptions.CCLDAPException
	{
		final CCUniqueMsgId umiModifyEntryStart = new CCUniqueMsgId(sm_umiBase, "014");
		CCProgram.getOperationalLog().debug(umiModifyEntryStart,
			new StringBuffer("Modifying entry DN: ").append(dn).toString());

		m_ldapEntryImpl.modifyEntry(connection, dn, items);
	}  // end modifyEntry()


	/**
	 * This method is used to search entries.
	 * @param connection LDAP connection to use
	 * @param baseDN must not be null; the base Distinguished Name of the search
	 * @param filter must not be null; the search filter
	 * @param searchControls must not be null; the search controls object
	 */
	public NamingEnumeration searchEntry(CCLDAPConnection connection, String baseDN,
			String filter, SearchControls searchControls)
		throws com.drarinor.cryptoadmin.appserver.mgtapi.exceptions.CCLDAPException
	{
		NamingEnumeration results = null;

		try
		{
			// Each subclass maps to its own message id. The subclasses must be caught before
			// NamingException.
			results = connection.search(baseDN, filter, searchControls);
		}
		catch (SizeLimitExceededException sle)
		{
			throw new CCLDAPException((new CCUniqueMsgId(sm_umiBase, "019")),
					"Result set size Limit Exceeded.", sle);
		}
		catch (InvalidSearchFilterException isfe)
		{
			throw new CCLDAPException(new CCUniqueMsgId(sm_umiBase, "020"),
					"The search filter specified is not supported or understood by the directory.",
					isfe);
		}
		catch (InvalidSearchControlsException isce)
		{
			throw new CCLDAPException((new CCUniqueMsgId(sm_umiBase, "021")),
					"The search controls contain invalid settings.", isce);
		}
		catch (NamingException ne)
		{
			throw new CCLDAPException((new CCUniqueMsgId(sm_umiBase, "022")),
					"Error on search entry.", ne);
		}
		return results;
	}  // end searchEntry()


	/**
	 * Use this method to obtain the number of entries inside the input baseDN.
	 * @param connection LDAP connection to use
	 * @param baseDN must not be null; the base Distinguished Name of the search
	 * @return numEntries
	 */
	public int numberOfEntries(CCLDAPConnection connection, String baseDN)
		throws com.drarinor.cryptoadmin.appserver.mgtapi.exceptions.CCLDAPException
	{
		NamingEnumeration results;
		SearchControls searchControls;
		int numEntries = 0;

		try
		{
			searchControls = new SearchControls();
			searchControls.setSearchScope(SearchControls.ONELEVEL_SCOPE);
			// Only objectclass is requested so each result stays small. Only immediate children
			// are counted, never the base itself.
			final String returnValue[] = {"objectclass"};
			searchControls.setReturningAttributes(returnValue);

			results = connection.search(baseDN, "(objectclass=*)", searchControls);

			// Check results for null, return 0 if none found
			if (results == null)
			{
				// no entries, return 0
				return numEntries;
			}

			try
			{
				while(results.hasMore())
				{
					results.next();
					numEntries++;
				}
			}
			catch(PartialResultException pre) {} // referrals left unfollowed after the last entry
		}
		catch(NamingException ne)
		{
			throw new CCLDAPEntryOperationException((new CCUniqueMsgId(sm_umiBase, "023")),
					"Erro on method: numberOfEntries", ne);
		}

		return (numEntries);
	} // end numberOfEntries()


	/**
	 * Use this method to obtain the number of entries inside the input baseDN.
	 * @param connection LDAP connection to use
	 * @param baseDN must not be null; the base Distinguished Name of the search
	 * @param filter must not be null; the search filter
	 * @return numEntries
	 */
	public int numberOfEntries(CCLDAPConnection connection, String baseDN, String filter)
		throws com.drarinor.cryptoadmin.appserver.mgtapi.exceptions.CCLDAPException
	{
		NamingEnumeration results;
		SearchControls searchControls;
		int numEntries = 0;

		try
		{
			searchControls = new SearchControls();
			searchControls.setSearchScope(SearchControls.SUBTREE_SCOPE);
			// An empty array asks for no attributes. With subtree scope, the base entry is counted
			// when it matches the filter.
			final String returnValue[] = new String[0];
			searchControls.setReturningAttributes(returnValue);

			results = connection.search(baseDN,filter, searchControls);

			// Check results for null, return 0 if none found
			if (results == null)
			{
				// no entries, return 0
				return numEntries;
			}

			try
			{
				while(results.hasMore())
				{
					results.next();
					numEntries++;
				}
			}
			catch(PartialResultException pre) {} // referrals left unfollowed after the last entry
		}
		catch(NamingException ne)
		{
			throw new CCLDAPEntryOperationException((new CCUniqueMsgId(sm_umiBase, "024")),
					"Erro on method: numberOfEntries", ne);
		}

		return (numEntries);
	} // end numberOfEntries()


	/**
	 * Use this method to return all attributes inside the specific DN.
	 * @param connection LDAP connection to use
	 * @param dn must not be null;
	 * @return Attributes object
	 */
	public Attributes retrieveEntryAttributes(CCLDAPConnection connection, String dn)
		throws com.drarinor.cryptoadmin.appserver.mgtapi.exceptions.CCLDAPException
	{
		return (retrieveEntryAttributes(connection, dn, null));
	}  // end retrieveEntryAttributes()


	/**
	 * Use this method to return the attributes inside the specific DN.
	 * @param connection LDAP connection to use
	 * @param dn must not be null;
	 * @param attributes names of the attributes to return; all when null
	 * @return Attributes object
	 */
	public Attributes retrieveEntryAttributes(CCLDAPConnection connection, String dn,
			String[] attributes)
		throws com.drarinor.cryptoadmin.appserver.mgtapi.exceptions.CCLDAPException
	{
		Attributes attribs = null;

		try
		{
			// A null list asks for all attributes.
			if(attributes == null)
			{
				attribs = connection.getAttributes(dn);
			}
			else
			{
				attribs = connection.getAttributes(dn, attributes);
			}
		}
		catch(NamingException ne)
		{
			throw new CCLDAPException((new CCUniqueMsgId(sm_umiBase, "025")),
					"Error on method: retrieveEntryAttributes", ne);
		}
		return(attribs);
	} // end retrieveEntryAttributes()


	/**
	 * @param connection LDAP connection to use
	 * @param dn the DN whose direct sub entries are listed
	 * @return names of the direct sub entries
	 */
	public ArrayList retrieveLDAPSubEntriesName(CCLDAPConnection connection, String dn)
		throws com.drarinor.cryptoadmin.appserver.mgtapi.exceptions.CCLDAPException
	{
		NamingEnumeration results = null;
		SearchControls searchControls = null;
		ArrayList entryNames = null;

		searchControls = new SearchControls();
		searchControls.setSearchScope(SearchControls.ONELEVEL_SCOPE);
		final String returnValue[] = {"objectclass"};
		searchControls.setReturningAttributes(returnValue);

		results = searchEntry(connection, dn, "(objectclass=*)", searchControls);
		entryNames = (ArrayList) LDAPUtility.getInstance().returnEntriesName(results);

		return entryNames;
	}  // end retrieveLDAPSubEntriesName()


	/**
	 * This method is used to get entry's attributes.
	 * If the search operation failed, the returned object is null.
	 * @param connection LDAP connection to use
	 * @param searchBase must not be null; the base Distinguished Name of the search
	 * @param filter must not be null; the search filter
	 * @param searchControls must not be null; the search controls object
	 * @return shem
	 */
	public Attributes getAttributesFromEntry(CCLDAPConnection connection, String searchBase,
			String filter, SearchControls searchControls)
		throws com.drarinor.cryptoadmin.appserver.mgtapi.exceptions.CCLDAPException
	{
		NamingEnumeration entries;
		Attributes shem = null;

		try
		{
			entries = searchEntry(connection,searchBase,filter,searchControls);
			// Only the first match is used, and any further results are ignored.
			if (entries.hasMore())
			{
				SearchResult result = (SearchResult)entries.next();
				shem = result.getAttributes();
			}
			closeEnumeration(entries);
		}
		catch (InvalidSearchFilterException isfe)
		{
			throw new CCLDAPException((new CCUniqueMsgId(sm_umiBase, "026")),
					(new StringBuffer("Invalid search filter.  Filter: ")
						.append(filter).append(".")).toString(),
					isfe);
		}
		catch (NamingException nxe)
		{
			// searchEntry has already converted search failures, so these handlers only see errors
			// raised while reading results. Apart from an invalid filter, such an error gives null
			// instead of an exception.
			return null;
		}
		return(shem);
	}  // end getAttributesFromEntry()


	/**
	 * Directly access the system namespace for an entry and return the
	 * DN of the entry.<br>
	 * @param connection LDAP connection to use
	 * @param searchBase
	 * @param filter
	 * @param searchControls
	 * @return String containing the DN of the found entry; returning ""
	 * (empty string) if the entry is not found by this method.
	 */
	public String getEntryDN(CCLDAPConnection connection, String searchBase,
			String filter, SearchControls searchControls)
		throws com.drarinor.cryptoadmin.appserver.mgtapi.exceptions.CCLDAPException
	{
		NamingEnumeration entries;
		String entryDN = null;

		try
		{
			entries = searchEntry(connection, searchBase, filter, searchControls);
			if (entries.hasMore())
			{
				SearchResult result = (SearchResult) entries.next();
				// The name is relative to searchBase, not a full DN. When nothing matches, "" is
				// returned.
				entryDN = result.getName();
			}
			closeEnumeration(entries);

			if (entryDN == null)
			{
				entryDN = "";
			}
		}
		catch (NamingException nxe)
		{
			throw new CCLDAPException((new CCUniqueMsgId(sm_umiBase, "027")),
					"System error: Entry lookup operation.", nxe);
		}
		return(entryDN);
	}  // end getEntryDN()


	private static void closeEnumeration(NamingEnumeration en)
	{
		if (en != null)
		{
			try
			{
				en.close();
			}
			catch (NamingException ne) { }
		}
	}  // end closeEnumeration()


	/**
	 * @param connection LDAP connection to use
	 * @param dn the DN whose child entries are returned
	 */
	public ArrayList retrieveLDAPEntries(CCLDAPConnection connection, String dn)
		throws com.drarinor.cryptoadmin.appserver.mgtapi.exceptions.CCLDAPException
	{
		ArrayList result = null;
		result = retrieveLDAPEntries(connection, dn, null);
		return(result);
	}  // end retrieveLDAPEntries()


	/**
	 * @param connection LDAP connection to use
	 * @param dn the DN whose child entries are returned
	 * @param attrs names of the attributes to return; all when null
	 */
	public ArrayList retrieveLDAPEntries(CCLDAPConnection connection,
			String dn, String[] attrs)
		throws com.drarinor.cryptoadmin.appserver.mgtapi.exceptions.CCLDAPException
	{
		Attributes attributes = null;
		ArrayList result = null;
		NamingEnumeration entries = null;

		try
		{
			result = new ArrayList();

			// list returns only the immediate children of dn.
			entries = connection.list(dn);

			// Check for null, return empty ArrayList if none found
			if (entries == null)
			{
				// no entries, return empty ArrayList
				return(result);
			}

			try
			{
				while (entries.hasMore())
				{
					// Go through the resulting entries and copy into ArrayList
					String entryDN = null;
					NameClassPair entry = (NameClassPair)entries.next();

					// escape the JNDI special chars and strip the double quotes
					String entryRDN = cleanupJNDISpecialChars(entry.getName());

					// The cleaned RDN is also used to build the lookup DN, so a '/' in the name is
					// not read as a JNDI composite-name separator.
					entryDN = concatDN(entryRDN,dn);

					if(attrs == null)
					{
						attributes = connection.getAttributes(entryDN);
					}
					else
					{
						attributes = connection.getAttributes(entryDN,attrs);
					}

					// This adds an attribute named ccLDAPBaseRDN to each result, so callers get
					// the child's RDN along with its attributes.
					BasicAttribute attrBaseName =
						new BasicAttribute("ccLDAPBaseRDN", entryRDN);
					attributes.put(attrBaseName);
					result.add(attributes);
				}
			}
			catch(PartialResultException pre) {} // referrals left unfollowed after the last entry
		}
		catch(NamingException ne)
		{
			throw new CCLDAPException((new CCUniqueMsgId(sm_umiBase, "029")),
					"Error on method: retrieveLDAPEntriesAttrbiutes", ne);
		}

		return(result);
	}  // end retrieveLDAPEntries()


	/**
	 * @param connection LDAP connection to use<br>
	 * @param dn the DN for which to obtain a list of each child RDN
	 * @return ArrayList containing String values of the child RDNs
	 */
	public ArrayList retrieveChildDNs(CCLDAPConnection connection, String dn)
		throws com.drarinor.cryptoadmin.appserver.mgtapi.exceptions.CCLDAPException
	{
		ArrayList result = new ArrayList();
		NamingEnumeration entries = null;

		try
		{
			entries = connection.list(dn);

			// Check for null, return empty ArrayList if none found
			if (entries == null)
			{
				// no entries, return empty ArrayList
				return(result);
			}

			try
			{
				while (entries.hasMore())
				{
					// Go through the resulting entries and copy into ArrayList
					String entryDN = null;
					NameClassPair entry = (NameClassPair) entries.next();

					// escape the JNDI special chars and strip the double quotes
					entryDN = cleanupJNDISpecialChars(entry.getName());
					result.add(entryDN);
				}
			}
			catch(PartialResultException pre) {} // referrals left unfollowed after the last entry
		}
		catch(NamingException ne)
		{
			throw new CCLDAPException((new CCUniqueMsgId(sm_umiBase, "129")),
					"Error on method: retrieveChildDNs", ne);
		}

		return(result);
	}  // end retrieveChildDNs()


	/**
	 * @param connection LDAP connection to use<br>
	 * @param dn the DN below which to search
	 * @param rootName the object class of the entries to return
	 * @return ArrayList containing String values of the found RDNs
	 */
	public ArrayList retrieveChildUsers(CCLDAPConnection connection, String dn, String rootName)
		throws com.drarinor.cryptoadmin.appserver.mgtapi.exceptions.CCLDAPException
	{
		ArrayList result = new ArrayList();
		NamingEnumeration entries = null;

		try
		{
			SearchControls searchControls = new SearchControls();

			// A default SearchControls searches one level, so only direct children of dn match.
			// rootName goes into the filter unescaped, so callers must pass a plain class name.
			entries = connection.search(dn, "(&(objectclass=" + rootName + "))" , searchControls);

			// Check for null, return empty ArrayList if none found
			if (entries == null)
			{
				// no entries, return empty ArrayList
				return(result);
			}

			try
			{
				while (entries.hasMore())
				{
					// Go through the resulting entries and copy into ArrayList
					String entryDN = null;
					NameClassPair entry = (NameClassPair) entries.next();

					// escape the JNDI special chars and strip the double quotes
					entryDN = cleanupJNDISpecialChars(entry.getName());
					result.add(entryDN);
				}
			}
			catch(PartialResultException pre) {} // referrals left unfollowed after the last entry
		}
		catch(NamingException ne)
		{
			throw new CCLDAPException((new CCUniqueMsgId(sm_umiBase, "129")),
					"Error on method: retrieveChildDNs", ne);
		}

		return(result);
	}  // end retrieveChildUsers()

	
	/**
	 * @param connection LDAP connection to use<br>
	 * @param dn the DN below which to search
	 * @param rootName the object class of the entries to return
	 * @return ArrayList containing String values of the found RDNs
	 */
	public ArrayList retrieveChildGroups(CCLDAPConnection connection, String dn, String rootName)
		throws com.drarinor.cryptoadmin.appserver.mgtapi.exceptions.CCLDAPException
	{
		ArrayList result = new ArrayList();
		NamingEnumeration entries = null;
		SearchControls searchControls;

		try
		{
			searchControls = new SearchControls();

			// As in retrieveChildUsers, only direct children match, and rootName is placed in the
			// filter unescaped.
			entries = connection.search(dn, "(&(objectclass=" + rootName + "))" , searchControls);

			// Check for null, return empty ArrayList if none found
			if (entries == null)
			{
				// no entries, return empty ArrayList
				return(result);
			}

			try
			{
				while (entries.hasMore())
				{
					// Go through the resulting entries and copy into ArrayList
					String entryDN = null;
					NameClassPair entry = (NameClassPair) entries.next();

					// escape the JNDI special chars and strip the double quotes
					entryDN = cleanupJNDISpecialChars(entry.getName());
					result.add(entryDN);
				}
			}
			catch(PartialResultException pre) {} // referrals left unfollowed after the last entry
		}
		catch(NamingException ne)
		{
			throw new CCLDAPException((new CCUniqueMsgId(sm_umiBase, "129")),
					"Error on method: retrieveChildDNs", ne);
		}

		return(result);
	}  // end retrieveChildGroups()



	/**
	 * @param systemDN must not be null; the DN to complete
	 * @param ldapDN the base Distinguished Name
	 * @return systemDN if it already contains ldapDN (or ldapDN is null);
	 * otherwise a new DN built from ldapDN with each level of systemDN added
	 * as a child
	 */
	public CCDN returnSystemDN(CCDN systemDN, String ldapDN)
		throws com.drarinor.cryptoadmin.appserver.mgtapi.exceptions.CCLDAPException
	{
		CCDN returnDN = null;

		if (ldapDN == null)
		{
			return(systemDN);
		}

		String ccDN = systemDN.getDN();
		// This is a plain substring test. For example, with ldapDN "o=x", a getDN() of "cn=a,o=x"
		// already contains it, so systemDN is returned unchanged.
		if (ccDN.indexOf(ldapDN) < 0)
		{
			// the DN doesn't contain the base DN
			// need to re-build the complete DN entries
			returnDN = new LDAPDN(ldapDN);

			// append each level of the input DN below the base DN
			int levels = systemDN.getLevels();
			// Levels are added in index order from 0 upward, each by makeChild on the growing DN.
			for (int ii = 0; ii < levels; ii++)
			{
				String rdn = systemDN.getLevel(ii);
				returnDN.makeChild(rdn);
			}
		}
		else
		{
			returnDN = systemDN;
		}
		return returnDN;
	}  // end returnSystemDN()


	public static String concatDN(String rdn, String dn)
	{
		String newDN = null;

		// A null or empty dn gives rdn unchanged, and a null or empty rdn gives dn. Otherwise
		// concatDN("cn=a", "ou=b") gives "cn=a,ou=b".
		if (dn == null || dn.equals(""))
		{
			newDN = rdn;
		}
		else if (rdn == null || rdn.equals(""))
		{
			newDN = dn;
		}
		else
		{
			newDN = rdn + "," + dn;
		}

		return(newDN);
	}  // end concatDN()


	/**
	 * This method will process the set of incoming object classes, and return
	 * the longest expanded object class hierarchy among them
	 */
	public Attribute reOrderObjectClassAttribute(CCLDAPConnection connection, Attribute objectClasses)
		throws com.drarinor.cryptoadmin.appserver.mgtapi.exceptions.CCLDAPException
	{
		String[] OCArray = null;
		OCArray = new String[0];
		String oc = null;
		ClassOID entryData = null;
		CCOID numOID;
		NamingEnumeration enObjectClasses;

		// The input count lets the loop stop as soon as one expansion covers every class.
		int numObjectClasses = objectClasses.size();

		try
		{
			enObjectClasses = objectClasses.getAll();

			while(enObjectClasses.hasMore())
			{
				oc = (String)enObjectClasses.next();

				// Resolution order is the built-in name table, then the numeric OID from the
				// directory schema, then loading the schema by name and looking it up again.
				ClassOID ocEntryData = StandardOIDs.getObjectOIDByName(oc);
				if (ocEntryData != null)
				{
					entryData = ocEntryData.expandSuperClasses();
				}
				else
				{
					String numericOC = m_ldapSchemaImpl.retrieveNumericOIDByOCName(connection, oc);
					numOID = StandardOIDs.getOIDByNumericOid(numericOC);

					if (numOID != null)
					{
						entryData = ((ClassOID)numOID).expandSuperClasses();
					}
					else
					{
						// This loads the class definition from the directory so the name lookup
						// below can find it.
						m_ldapSchemaImpl.retrieveSchemaByName(connection, oc);
						entryData = StandardOIDs.getObjectOIDByName(oc);
						if (entryData != null)
						{
							entryData = entryData.expandSuperClasses();
						}
					}
				}

				if (entryData == null)
				{
					// unknown objectClass, skip it
					continue;
				}

				// Auxiliary classes are never used to pick the hierarchy.
				if (entryData.getType() == ClassOID.AUXILIARY)
				{
					// don't do auxiliary objectClass for this process
					continue;
				}

				String[] expandedClasses = LDAPBaseSchema.getAllObjectClassNames(entryData);
				// The longest expansion wins, and on a tie the one found earlier is kept.
				if (expandedClasses.length > OCArray.length)
				{
					OCArray = expandedClasses;
				}
				// For example, with three input classes, an expansion of three names ends the loop
				// at once.
				if (OCArray.length == numObjectClasses)
				{
					// can return since it contains all objectclass already
					break;
				}
			}
		}
		catch(NamingException ne) { }

		// A NamingException ends the loop and keeps the best result so far. When no class was
		// resolved, the objectClass attribute is built from an empty array.
		Attribute answerObjectClasses = null;
		answerObjectClasses = LDAPUtility.getInstance().createAttribute("objectClass", OCArray);

		return answerObjectClasses;
	}  // end reOrderObjectClassAttribute()


	/**
	 * Get the NumericOid using attributes
	 */
	public String retrieveNumericOIDbyAttributes(CCLDAPConnection connection, Attributes attributes)
		throws com.drarinor.cryptoadmin.appserver.mgtapi.exceptions.CCLDAPException
	{
		Attribute objectClassAttr = attributes.get("objectClass");

		try
		{
			// A failure to reorder is ignored, and the original objectClass attribute is used
			// instead.
			objectClassAttr = this.reOrderObjectClassAttribute(connection, objectClassAttr);
		}
		catch (CCLDAPException te) { }

		String oc = LDAPBaseSchema.getChildObjectClassName(objectClassAttr);
		return retrieveNumericOIDbyAttributes(connection, oc);
	}  // end retrieveNumericOIDbyAttributes()


	/**
	 * This method returns the numeric OID of the given object class name
	 */
	public String retrieveNumericOIDbyAttributes(CCLDAPConnection connection, String objectClassName)
		throws com.drarinor.cryptoadmin.appserver.mgtapi.exceptions.CCLDAPException
	{
		String oc = null;

		oc = objectClassName;

		// The built-in table is checked first so a known class needs no directory lookup.
		CCOID ocEntryData = StandardOIDs.getObjectOIDByName(oc);
		if (ocEntryData != null)
		{
			return(ocEntryData.getNumericOid());
		}

		String numericOC = m_ldapSchemaImpl.retrieveNumericOIDByOCName(connection, oc);
		// An empty string from the schema lookup means the class is unknown, which is reported as
		// an error.
		if (numericOC.equals(""))
		{
			// no numeric OID known for this object class
			throw new CCLDAPException((new CCUniqueMsgId(sm_umiBase, "030")),
				(new StringBuffer("Error on retrieving the Numeric OID.  Object class name: ").append(oc).toString()));
		}
		return(numericOC);
	}   // end retrieveNumericOIDbyAttributes()


	/**
	 * Returns modification items.
	 */
	public ModificationItem[] getModificationItems(CCLDAPConnection connection, Attributes newAtts, Attributes originalAtts)
		throws com.drarinor.cryptoadmin.appserver.mgtapi.exceptions.CCLDAPException
	{
		// Compare objectClasses
		if (!m_ldapEntryImpl.isAttributesOCTypeMatch(connection, this, newAtts, originalAtts))
		{
			throw new CCLDAPModifyEntryException((new CCUniqueMsgId(sm_umiBase, "031")),
				"unable to retrieve modification item because they are not the same types.");
		}

		// Add new, remove old and replace changed attributes.
		originalAtts.remove("objectClass"); // can not modify object class
		// Both sets are changed in place, so the caller's new and original Attributes no longer
		// hold objectClass after this call. The type check above must run first, while objectClass
		// is still present.
		newAtts.remove("objectClass"); // can not modify object class

		ModificationItem item;
		Attribute element;
		Vector mods = new Vector();

		//----New Attribute added----//
		Vector newAttributes = getNewAttributes(newAtts, originalAtts);
		//----Existing Attributes removed----//
		Vector removedAttributes = getRemoveAttributes(newAtts, originalAtts);
		//----Existing Attribute modified----//
		Vector modifiedAttributes = getModifyAttributes(newAtts, originalAtts, newAttributes);

		// The array holds all ADD items first, then REMOVE, then REPLACE, and the directory
		// receives them in that order.
		int numAdded = newAttributes.size();
		for (int ii = 0; ii < numAdded; ii++)
		{
			element = (Attribute) newAttributes.get(ii);
			item = new ModificationItem(DirContext.ADD_ATTRIBUTE, element);
			mods.add(item);
		}

		int numRemoved = removedAttributes.size();
		for (int ii = 0; ii < numRemoved; ii++)
		{
			element = (Attribute) removedAttributes.get(ii);
			item = new ModificationItem(DirContext.REMOVE_ATTRIBUTE, element);
			mods.add(item);
		}

		int numModified = modifiedAttributes.size();
		for (int ii = 0; ii < numModified; ii++)
		{
			element = (Attribute) modifiedAttributes.get(ii);
			item = new ModificationItem(DirContext.REPLACE_ATTRIBUTE, element);
			mods.add(item);
		}

		ModificationItem[] modsAry = new ModificationItem[mods.size()];
		mods.toArray(modsAry);
		return modsAry;
	}  // end getModificationItems()


	private Vector getNewAttributes(Attributes newAtts, Attributes originalAtts)
	{
		Vector answers = new Vector();

		if (newAtts != null)
		{
			Attribute currentAttribute;
			NamingEnumeration allAtts = newAtts.getAll();

			try
			{
				while (allAtts.hasMore())
				{
					currentAttribute = (Attribute) allAtts.next();
					// IDs are matched exactly and case-sensitively. When originalAtts is null,
					// every new attribute counts as added.
					if (!isStringInAttributes(currentAttribute.getID(), originalAtts))
					{
						answers.add(currentAttribute);
					}
				}
			}
			catch (NamingException ne) { }
		}
		return answers;
	}  // end getNewAttributes()


	private Vector getRemoveAttributes(Attributes newAtts, Attributes originalAtts)
	{
		Vector answers = new Vector();

		if (originalAtts != null)
		{
			Attribute currentAttribute;
			NamingEnumeration allAtts = originalAtts.getAll();

			try
			{
				while (allAtts.hasMore())
				{
					currentAttribute = (Attribute) allAtts.next();
					// When newAtts is null, every original attribute counts as removed.
					if (!isStringInAttributes(currentAttribute.getID(), newAtts))
					{
						answers.add(currentAttribute);
					}
				}
			}
			catch (NamingException ne) { }
		}
		return answers;
	}  // end getRemoveAttributes()


	private Vector getModifyAttributes(Attributes newAtts, Attributes originalAtts, Vector addAtts)
	{
		Vector modified = null;
		Attribute curAttribute;
		NamingEnumeration allAtts = null;

		if (newAtts == null)
		{
			return modified;
		}

			// The loop enumerates a clone of newAtts rather than newAtts itself.
			Attributes temp = (Attributes)newAtts.clone();
			allAtts = temp.getAll();
			Vector tempModified = new Vector();

			try
			{
				while (allAtts.hasMore())
				{
					curAttribute = (Attribute) allAtts.next();
					// Vector.contains uses equals, so an attribute already queued as an add is
					// left out here.
					if(!addAtts.contains(curAttribute))
					{
						tempModified.add(curAttribute);
					}
				}
			}
			catch(NamingException ne) { }

		modified = new Vector();
		Attribute originalAtt, newAtt;

		for (Enumeration e = tempModified.elements(); e.hasMoreElements();)
		{
			newAtt = (Attribute) e.nextElement();
			originalAtt = originalAtts.get(newAtt.getID());
			if (originalAtt != null)
			{
				// Only pairs where both sides are BasicAttribute are compared. An attribute of any
				// other implementation is never replaced, and an equal pair produces no item.
				if (newAtt instanceof javax.naming.directory.BasicAttribute &&
					originalAtt instanceof javax.naming.directory.BasicAttribute)
				{
					if (!newAtt.equals(originalAtt))
					{
						modified.add(newAtt);
					}
				}
			}
		}
		return modified;
	}  // end getModifyAttributes()


	/**
	 * This method validates the given entry attributes against the schema class definition.
	 * This consists of checking the obj class from the entry attributes and match
	 * it to the class OID and verify that the input entry attributes contains the
	 * OID mandatory attributes and that all attributes are accounted for in the
	 * OID mandatory and optional lists.
	 * @param connection LDAP connection to use<br>
	 * @param entryAtts entry attributes to be validated
	 * @return true if the entry attributes are considered valid; false otherwise
	 */
	public boolean validateCCEntryAttributes(CCLDAPConnection connection, Attributes entryAtts)
		throws com.drarinor.cryptoadmin.appserver.mgtapi.exceptions.CCLDAPException
	{
		String objClassName = null;
		ClassOID classOID = null;

		String mandatoryNames[] = null;

		objClassName = LDAPBaseSchema.getChildObjectClassName(
				entryAtts.get("objectclass"));
		classOID = m_ldapSchemaImpl.getClassOIDByObjectClassName(connection, objClassName);

		// Check for proper mandatory and optional attributes
		Vector requiredAttrs = classOID.getMandatory();
		mandatoryNames = LDAPBaseSchema.getCCOIDNames(requiredAttrs);

		Vector optionalAttrs = classOID.getOptional();
		LDAPBaseSchema.getCCOIDNames(optionalAttrs); // note:value unused

		// This removes objectclass from the caller's set in place, so only data attributes are
		// checked against the class lists.
		entryAtts.remove("objectclass"); // remove object class from here

		Vector validAttrs = new Vector();
		validAttrs.addAll((Vector)requiredAttrs.clone());
		validAttrs.addAll((Vector)optionalAttrs.clone());
		String[] validNames = LDAPBaseSchema.getCCOIDNames(validAttrs);

		// Unknown attributes are checked first, so they give false before the mandatory check
		// runs.
		if (isAttributesValid(entryAtts, validNames))
		{
			if (isMandatoryAttributesPresented(entryAtts, mandatoryNames))
			{
				return(true);
			}
		}
		else
		{
			// One or more input attributes do not match OID mandatory or optional
			// attributes.
			return(false);
		}

		// One or more of the OID mandatory attributes was not found in the input
		return(false);
	}  // end validateCCEntryAttributes()


	private boolean isAttributesValid(Attributes atts, String[] validAttrs)
	{
		NamingEnumeration entries = atts.getAll();
		Attribute attribute;

		try
		{
			while (entries.hasMore())
			{
				attribute = (Attribute) entries.next();
				if (!isStringInArray(attribute.getID(), validAttrs))
				{
					return(false);
				}
			}
		}
		catch (NamingException ne) { }

		return true;
	}  // end isAttributesValid()


	private boolean isMandatoryAttributesPresented(Attributes inputAtts, String[] mandatoryAttrs)
	{
		// A null list gives false, while an empty list gives true.
		if (mandatoryAttrs == null)
		{
			return(false);
		}

		for (int ii = 0, mbrs = mandatoryAttrs.length; ii < mbrs; ii++)
		{
			String value = mandatoryAttrs[ii];
			if (!isStringInAttributes(value, inputAtts))
			{
				return(false);
			}
		}

		return(true);
	}  // end isMandatoryAttributesPresented()


	/**
	 * Check if the input string exist in an array of string.
	 */
	private boolean isStringInArray(String attributeName, String[] values)
	{
		if (values == null)
		{
			return(false);
		}
		for (int ii = 0, mbrs = values.length; ii < mbrs; ii++)
		{
			String value = values[ii];
			// The match is exact and case-sensitive, and attributeName must not be null.
			if (attributeName.equals(value))
			{
				return(true);
			}
		}
		return(false);
	}  // end isStringInArray()


	private boolean isStringInAttributes(String id, Attributes attributes)
	{
		if (attributes == null)
		{
			return false;
		}
		NamingEnumeration allAtts = attributes.getAll();
		try
		{
			while (allAtts.hasMore())
			{
				Attribute currentAttribute = (Attribute) allAtts.next();
				// id must not be null, and IDs are matched case-sensitively.
				if (id.equals(currentAttribute.getID()))
				{
					return true;
				}
			}
		}
		catch (NamingException ne) { }
		return false;
	}  // end isStringInAttributes()


	private boolean isStringInVector(String id, Vector elements)
	{
		if (elements == null)
		{
			return false;
		}
		int size = elements.size();
		for (int ii = 0; ii < size; ii++)
		{
			Attribute currentAttribute = (Attribute) elements.get(ii);
			if (id.equals(currentAttribute.getID()))
			{
				return true;
			}
		}
		return false;
	}  // end isStringInVector()


	/**
         * Escapes the JNDI special character '/' with a backslash where it is
         * not already escaped, and removes unescaped double quotes.
         */
        public String cleanupJNDISpecialChars(String og_entryDn)
        {
                String specialChars = "/";
                int ii;

                StringBuffer entryDn = new StringBuffer(og_entryDn);

                for(ii = 0;ii < entryDn.length(); ii++)
                {
                        // For example, "a/b" becomes "a\/b", and a leading slash in "/x" becomes
                        // "\/x". A slash already preceded by a backslash (char 92) is left as is.
                        if ((specialChars.indexOf(entryDn.charAt(ii)) >= 0) && (ii > 0))
                        {
                                if (entryDn.charAt(ii - 1) != 92)
                                {
                                        // special chars, we need to escaped '\'
                                        entryDn.insert(ii, (char)92);
                                        // This steps past the inserted backslash so the same slash
                                        // is not handled twice.
                                        ii++;
                                }
                        }
			else if ((specialChars.indexOf(entryDn.charAt(ii)) >= 0) && (ii == 0))
			{
				// special chars, we need to escaped '\'
				entryDn.insert(ii, (char)92);
				ii++;
			}
                }

                // The escaped buffer is then stripped of unescaped double quotes and returned as a
                // String.
                return cleanupJNDIDoubleQuotes(entryDn);

        }  // cleanupJNDISpecialChars()



        private String cleanupJNDIDoubleQuotes(StringBuffer entryDn)
        {
                int ii;

		// Remove double quotation used by some JNDI attributes
		StringBuffer cleanupStr = entryDn;
		// This edits the buffer passed in. A quote preceded by a backslash is kept, so "\"cn=x\""
		// becomes cn=x.
		for(ii = 0;ii < cleanupStr.length(); ii++)
		{
		        if ((cleanupStr.charAt(ii) == '"') && (ii == 0))
		        {
		                // remove the double quotation from the 1st character
		                cleanupStr.deleteCharAt(ii);
		                ii--;
		        }
		        else if ((cleanupStr.charAt(ii) == '"') && (ii != 0))
		        {
		                if(cleanupStr.charAt(ii-1) != 92)
		                {
		                        // remove double quotes, if not escape char
		                        cleanupStr.deleteCharAt(ii);
		                        ii--;
		                }
		        }
		}
		return cleanupStr.toString();
	}  // end cleanupJNDIDoubleQuotes()


	/**
	 * Return the directory type of this instance.
	 */
	private DirectoryType getDirectoryType()
	{
		return(m_directoryType);
	}  // end getDirectoryType()


	/**
	 * This method removes the special chars "/ < > , # + " \ ;" from
	 * the DN.  Other chars such as "$" are kept.
	 */
	private String escapeEntryDN(String og_entryDN, DirectoryType dType)
	{
		// do not accept following special char in the User DN
		// "/ < > , # + " \ ;"

		StringBuffer entryDN = new StringBuffer(og_entryDN);
		int ii;
		for(ii = 0;ii < entryDN.length(); ii++)
		{
			switch (entryDN.charAt(ii))
			{
				case '/' :
				case '<' :
				case '>' :
				case ',' :
				case '#' :
				case '+' :
				case '"' :
				case '\\' :
				case ';' :
					entryDN.deleteCharAt(ii);
					// Stepping back makes the character that slid into position ii get checked
					// too, so "a,,b" becomes "ab".
					ii--;
					break;
			}
		}
		return entryDN.toString();
	}  // end escapeEntryDN()

} // end CCEntryManagement class
