/*
 * EntryList holds a sorted snapshot of the children of a container, or of a search, read from a
 * ContainerStorageApi. It works in one of two modes. In the first it keeps a Vector of CCEntry
 * objects that are already loaded. In the second it keeps an ArrayList of DN strings and turns
 * each one into an entry only when it is read. The constructors choose the source, set the mode
 * from the collection type the storage API returns, sort the list and record the creation time.
 * getAll, both getNext methods and getEntry then read whichever list m_isArrayListMode selects,
 * and removeEntry and close change that list in place.
 */
package com.drarinor.cryptoadmin.appserver.ejb;

import com.drarinor.cryptoadmin.appserver.mgtapi.CCAttributeSet;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCDN;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCEntry;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCServerException;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
import com.drarinor.cryptoadmin.appserver.mgtapi.LDAPDN;
import com.drarinor.cryptoadmin.appserver.mgtapi.SQLDN;
import com.drarinor.cryptoadmin.appserver.storageapi.ContainerStorageApi;
import com.drarinor.cryptoadmin.appserver.storageapi.JDBCContainerStorageApi;
import com.drarinor.cryptoadmin.appserver.storageapi.JDBCTokenStorageApi;
import com.drarinor.cryptoadmin.appserver.storageapi.LDAPContainerStorageApi;
import com.drarinor.utilities.CCProgram;
import com.drarinor.utilities.CCUmiBase;
import com.drarinor.utilities.CCUniqueMsgId;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Vector;

public class EntryList implements Serializable 
{

	/**
	 * The type of entry we're working with:
	 * 0 for containers, 1 for entries, 2 for all
	 */
	private int m_currentType = 0;
	/**
	 * Holds CCEntry objects when not in array-list mode. It starts as an empty Vector, so a type
	 * value the switch does not handle gives an empty list.
	 */
	private Vector m_vecChildren = new Vector(); //CCEntry
	/**
	 * Holds DN strings when m_isArrayListMode is true and stays null otherwise. Each string costs
	 * one storage retrieve each time it is read.
	 */
	private ArrayList m_arrayListChildren;   //String
	/**
	 * Cursor used only by getNext(int). It starts at 0 and other readers neither read nor move it.
	 */
	private int m_lastReadPosition = 0;
	private CCDN m_parentDN = null;
	/**
	 * Prefix of the SQL token DNs. getEntry and getNext(int) treat strings that start with it as
	 * complete SQL DNs, whatever the parent is.
	 */
	private static String TOKEN_DN = "";
	private ContainerStorageApi m_containerStorageApi;
	/**
	 * Chooses the live list. Every reader and getSize branch on it, so it must match whichever
	 * list was filled.
	 */
	private boolean m_isArrayListMode = false;

	private Date m_createDate;
	private String m_userFilter;
	/**
	 * Set only by the (parentDN, api, attr) constructor. It makes strings under a non-LDAP parent
	 * resolve as full DNs through makeDN rather than as children of the parent.
	 */
	private boolean m_usingUserFilter = false;

	private static final CCUmiBase sm_umiBase = new CCUmiBase("004", "025");

	static 
	{
		// Computed once when the class loads, before any instance uses it for prefix checks.
		TOKEN_DN = new SQLDN().makeChild("CRYPTOAdmin").makeChild("tokens").getDN();
	}

	/**
	 * if "booleanAttr" is a UselessAttributeSet, don't search, use one of each kind of token instead
	 */
	public EntryList(int scope, CCDN parentDN, ContainerStorageApi containerStorageApi, CCAttributeSet booleanAttr, CCAttributeSet strAttrs) throws CCStorageException
	{
		m_parentDN = parentDN;
		m_containerStorageApi = containerStorageApi;
		Date currentDate = Calendar.getInstance().getTime();
		m_createDate = currentDate;

		// A UselessAttributeSet skips the search. The token sample is always rooted at the fixed
		// CRYPTOAdmin/tokens SQL DN, not at parentDN.
		if (booleanAttr instanceof UselessAttributeSet)
		{
			Vector tmpVector = findOneTokenOfEachType(
				(new SQLDN()).makeChild("CRYPTOAdmin").makeChild("tokens"), scope, containerStorageApi);
			m_arrayListChildren = new ArrayList(tmpVector);
			m_isArrayListMode = true;
			Collections.sort(m_arrayListChildren, new CCStringDNComparator());
		}
		else
		{
			Collection thisCollection = containerStorageApi.searchEntries(scope, parentDN, booleanAttr, strAttrs, true);
			// The runtime type of the result decides the mode. An ArrayList means DN strings
			// sorted case-insensitively, and any other collection is cast to a Vector of CCEntry,
			// so a collection that is neither would throw ClassCastException.
			if (thisCollection instanceof ArrayList)
			{
				m_arrayListChildren = ((ArrayList)thisCollection);
				m_isArrayListMode = true;
				Collections.sort(m_arrayListChildren, new CCStringDNComparator());
			}
			else
			{
				m_vecChildren = (Vector)thisCollection;
			}
			if (!m_isArrayListMode)
			{
				Collections.sort(m_vecChildren, new CCEntryComparator());
			}
		}
	}

	/**
	 * searches without a parent DN
	 */
	public EntryList(ContainerStorageApi containerStorageApi, CCAttributeSet booleanAttr, CCAttributeSet strAttrs) throws CCStorageException
	{
		// With a null parent, getEntry and getNext(int) resolve every string as a full DN through
		// makeDN.
		m_parentDN = null;
		m_containerStorageApi = containerStorageApi;
		Date currentDate = Calendar.getInstance().getTime();
		m_createDate = currentDate;

		if (booleanAttr instanceof UselessAttributeSet)
		{
			Vector tmpVector = findOneTokenOfEachType(
				(new SQLDN()).makeChild("CRYPTOAdmin").makeChild("tokens"), 0, containerStorageApi);
			m_arrayListChildren = new ArrayList(tmpVector);
			m_isArrayListMode = true;
			Collections.sort(m_arrayListChildren, new CCStringDNComparator());
		}
		else
		{
			// Scope 0 and a null parent DN are passed, so the search is not bound to any
			// container.
			Collection thisCollection = containerStorageApi.searchEntries(0, null, booleanAttr, strAttrs, true);
			if (thisCollection instanceof ArrayList)
			{
				m_arrayListChildren = ((ArrayList)thisCollection);
				m_isArrayListMode = true;
				Collections.sort(m_arrayListChildren, new CCStringDNComparator());
			}
			else
			{
				m_vecChildren = (Vector)thisCollection;
			}
			if (!m_isArrayListMode)
			{
				Collections.sort(m_vecChildren, new CCEntryComparator());
			}
		}
	}


	/**
	 * if "attr" is a UselessAttributeSet, don't search, use one of each kind of token instead
	 */
	public EntryList(CCDN parentDN, ContainerStorageApi containerStorageApi, CCAttributeSet attr) throws CCStorageException
	{
		// Scope and matching are fixed here: scope 0 and a non-exact match. The other search
		// constructors pass true in that position.
		int scope = 0;
		boolean exactMatch = false;

		m_parentDN = parentDN;
		m_usingUserFilter = true;
		m_containerStorageApi = containerStorageApi;
		Date currentDate = Calendar.getInstance().getTime();
		m_createDate = currentDate;

		if (attr instanceof UselessAttributeSet)
		{
			Vector tmpVector = findOneTokenOfEachType(
				(new SQLDN()).makeChild("CRYPTOAdmin").makeChild("tokens"), scope, containerStorageApi);
			m_arrayListChildren = new ArrayList(tmpVector);
			m_isArrayListMode = true;
			Collections.sort(m_arrayListChildren, new CCStringDNComparator());
		}
		else
		{
			Collection thisCollection = null;
			// The one attribute set is passed as both the boolean and the string criteria.
			thisCollection = containerStorageApi.searchEntries(scope, parentDN, attr, attr, exactMatch);
			// Both branches make the same call, so directory groups are appended for any DN type.
			// addAll runs before the mode check, so the search result must accept additions.
			if (parentDN instanceof LDAPDN)
			{
				thisCollection.addAll(containerStorageApi.retrieveAllDirGroups(parentDN));
			}
			else
			{
				thisCollection.addAll(containerStorageApi.retrieveAllDirGroups(parentDN));
			}
			if (thisCollection instanceof ArrayList)
			{
				m_arrayListChildren = ((ArrayList)thisCollection);
				m_isArrayListMode = true;
				Collections.sort(m_arrayListChildren, new CCStringDNComparator());
			}
			else
			{
				m_vecChildren = (Vector)thisCollection;
			}
			if (!m_isArrayListMode)
			{
				Collections.sort(m_vecChildren, new CCEntryComparator());
			}
		}
	}


	/**
	 * retrieve one token of each type, one of each model type
	 * @param tokenDN - this is the base "dn" of where the tokens are stored
	 */
	private Vector findOneTokenOfEachType(CCDN tokenDN, int scope, ContainerStorageApi containerStorageApi)
		throws CCStorageException
	{
		Vector tmpVector = null;
		JDBCTokenStorageApi theJDBCTokenApi = null;
		// Any API that is not JDBC is cast to LDAPContainerStorageApi, and either token API must
		// be a JDBCTokenStorageApi or the cast throws.
		if (containerStorageApi instanceof JDBCContainerStorageApi)
		{
			theJDBCTokenApi = (JDBCTokenStorageApi)((JDBCContainerStorageApi)containerStorageApi).getTokenStorageApi();
		}
		else
		{
			theJDBCTokenApi = (JDBCTokenStorageApi)((LDAPContainerStorageApi)containerStorageApi).getTokenApi();
		}

		tmpVector = theJDBCTokenApi.searchOneOfEachTokenNames(tokenDN);

		return tmpVector;
	}


	/**
	 * This actually gets a list of children of this container
	 * @param parentDN is the container whose children are listed
	 * @param containerStorageApi is the storage api to read from
	 * @param theType is 0 for containers, 1 for entries or 2 for all
	 */
	public EntryList(CCDN parentDN, ContainerStorageApi containerStorageApi, int theType) throws CCStorageException
	{
		// Types 0 and 1 always give Vector mode through a cast. Type 2 may give either mode,
		// depending on what retrieveAll returns.
		m_currentType = theType;
		m_parentDN = parentDN;
		m_containerStorageApi = containerStorageApi;
		Collection thisCollection;
		switch (m_currentType)
		{
			case 0:
				{
					m_vecChildren = (Vector)containerStorageApi.retrieveContainers(parentDN);
					break;
				}
			case 1:
				{
					m_vecChildren = (Vector)containerStorageApi.retrieveEntries(parentDN);
					break;
				}
			case 2:
				{
					thisCollection = containerStorageApi.retrieveAll(parentDN);
					if (thisCollection instanceof ArrayList)
					{
						m_arrayListChildren = (ArrayList)thisCollection;
						Collections.sort(m_arrayListChildren, new CCStringDNComparator());
						m_isArrayListMode = true;
					}
					else
					{
						m_vecChildren = (Vector)thisCollection;
					}
				}
		}
		// Sorting runs after the switch, so the Vector modes from every case are ordered by
		// relative name.
		if (!m_isArrayListMode)
		{
			Collections.sort(m_vecChildren, new CCEntryComparator());
		}
		// The timestamp is taken after loading, unlike the search constructors, which take it
		// before the query.
		Date currentDate = Calendar.getInstance().getTime();
		m_createDate = currentDate;
	}


	/**
	 * This actually gets a list of children of this container
	 * @param parentDN is the container whose children are listed
	 * @param containerStorageApi is the storage api to read from
	 * @param theType is 0 for containers, 1 for entries or 2 for all
	 */
	public EntryList(CCDN parentDN, ContainerStorageApi containerStorageApi, int theType, String userFilter) throws CCStorageException
	{
		// Loads the same way as the (parentDN, api, theType) constructor and also stores
		// userFilter.
		m_currentType = theType;
		m_parentDN = parentDN;
		m_containerStorageApi = containerStorageApi;
		m_userFilter = userFilter;
		Collection thisCollection;
		switch (m_currentType)
		{
			case 0:
				{
					m_vecChildren = (Vector)containerStorageApi.retrieveContainers(parentDN);
					break;
				}
			case 1:
				{
					m_vecChildren = (Vector)containerStorageApi.retrieveEntries(parentDN);
					break;
				}
			case 2:
				{
					thisCollection = containerStorageApi.retrieveAll(parentDN);
					if (thisCollection instanceof ArrayList)
					{
						m_arrayListChildren = (ArrayList)thisCollection;
						Collections.sort(m_arrayListChildren, new CCStringDNComparator());
						m_isArrayListMode = true;
					}
					else
					{
						m_vecChildren = (Vector)thisCollection;
					}
				}
		}
		if (!m_isArrayListMode)
		{
			Collections.sort(m_vecChildren, new CCEntryComparator());
		}
		Date currentDate = Calendar.getInstance().getTime();
		m_createDate = currentDate;
	}


	/**
	 * This actually gets a list of children of this container
	 * @param parentDN is the container whose children are listed
	 * @param containerStorageApi is the storage api to read from
	 * @param theType is 0 for containers, 1 for entries or 2 for all
	 */
	public EntryList(CCDN parentDN, ContainerStorageApi containerStorageApi, int theType, int tmpScope) throws CCStorageException
	{
		m_currentType = theType;
		m_parentDN = parentDN;
		m_containerStorageApi = containerStorageApi;
		Collection thisCollection;
		switch (m_currentType)
		{
			case 0:
				{
					m_vecChildren = (Vector)containerStorageApi.retrieveContainers(parentDN);
					break;
				}
			case 1:
				{
					m_vecChildren = (Vector)containerStorageApi.retrieveEntries(parentDN);
					break;
				}
			case 2:
				{
					// Type 2 here lists directory users rather than retrieveAll. Groups are
					// appended only when the parent is an LDAPDN.
					thisCollection = containerStorageApi.retrieveAllDirUsers(parentDN);
					// directory groups are added only for LDAP DNs
					if (parentDN instanceof LDAPDN)
					{
						thisCollection.addAll(containerStorageApi.retrieveAllDirGroups(parentDN));
					}
					if (thisCollection instanceof ArrayList)
					{
						m_arrayListChildren = (ArrayList)thisCollection;
						Collections.sort(m_arrayListChildren, new CCStringDNComparator());
						m_isArrayListMode = true;
					}
					else
					{
						m_vecChildren = (Vector)thisCollection;
					}
				}
		}
		if (!m_isArrayListMode)
		{
			Collections.sort(m_vecChildren, new CCEntryComparator());
		}
		Date currentDate = Calendar.getInstance().getTime();
		m_createDate = currentDate;
	}

	/**
	 * This actually gets a list of children of this container
	 * @param parentDN is the container whose children are listed
	 * @param containerStorageApi is the storage api to read from
	 * @param theType is 0 for containers, 1 for entries or 2 for all
	 */
	public EntryList(CCDN parentDN, ContainerStorageApi containerStorageApi, int theType, int tmpScope, String userFilter) throws CCStorageException
	{
		m_currentType = theType;
		m_parentDN = parentDN;
		m_containerStorageApi = containerStorageApi;
		m_userFilter = userFilter;
		Collection thisCollection;
		switch (m_currentType)
		{
			case 0:
				{
					m_vecChildren = (Vector)containerStorageApi.retrieveContainers(parentDN);
					break;
				}
			case 1:
				{
					m_vecChildren = (Vector)containerStorageApi.retrieveEntries(parentDN);
					break;
				}
			case 2:
				{
					// Same as above: users first, then groups for LDAP parents only, then mode
					// chosen by collection type.
					thisCollection = containerStorageApi.retrieveAllDirUsers(parentDN);
					// directory groups are added only for LDAP DNs
					if (parentDN instanceof LDAPDN)
					{
						thisCollection.addAll(containerStorageApi.retrieveAllDirGroups(parentDN));
					}
					if (thisCollection instanceof ArrayList)
					{
						m_arrayListChildren = (ArrayList)thisCollection;
						Collections.sort(m_arrayListChildren, new CCStringDNComparator());
						m_isArrayListMode = true;
					}
					else
					{
						m_vecChildren = (Vector)thisCollection;
					}
				}
		}
		if (!m_isArrayListMode)
		{
			Collections.sort(m_vecChildren, new CCEntryComparator());
		}
		Date currentDate = Calendar.getInstance().getTime();
		m_createDate = currentDate;
	}


	/**
	 * Returns the date this list was created
	 */
	public Date getListCreationDate()
	{
		return m_createDate;
	}

	/**
	 * Returns all the objects that are in this list
	 */
	public Vector getAll()
	{
		// Resolves every index through getEntry. An entry that fails is logged and left out, so
		// the result can be shorter than getSize(). The cursor is not touched.
		boolean more = true;
		Vector tmpVector = new Vector();
		CCEntry child = null;
		Collection lookInList = null;
		if (m_isArrayListMode)
		{
			lookInList = m_arrayListChildren;
		}
		else
		{
			lookInList = m_vecChildren;
		}
		int iter = lookInList.size();
		int count = 0;
		while (count < iter && more)
		{
			if (count >= lookInList.size())
			{
				more = false;
			}
			else
			{
				try
				{
					child = getEntry(count);
					tmpVector.add(child);
				}
				catch (Exception e)
				{
					CCProgram.getOperationalLog().error(new CCUniqueMsgId(sm_umiBase, "011"), e.getMessage(), e);
					// don't add to the list
				}
			}
			count++;
		}
		return tmpVector;
	}



	/**
	 * Reads the inclusive range beginVal..endVal through getEntry and clips the end to the list
	 * size. For size 5, getNext(3, 10) returns entries 3 and 4, while getNext(5, 6) and getNext(4,
	 * 2) throw. A failed entry is logged and skipped.
	 */
	public Vector getNext(int beginVal, int endVal) throws CCStorageException, CCServerException
	{
		boolean more = true;
		Vector tmpVector = new Vector();
		CCEntry child = null;
		Collection lookInList = null;
		if (m_isArrayListMode)
		{
			lookInList = m_arrayListChildren;
		}
		else
		{
			lookInList = m_vecChildren;
		}
		int start = beginVal;
		int count = start;
		int end = endVal;
		if (beginVal > endVal)
		{
			throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "000"),
						"Stop Index " + endVal + " is greater than Start Index " + beginVal + ".");
		}
		if (beginVal >= lookInList.size())
		{
			throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "000"),
						"Start Index " + beginVal + " is greater than or equal to the size of EntryList " + lookInList.size() + ".");
		}
		while (count <= end && more)
		{
			if (count >= lookInList.size())
			{
				more = false;
			}
			else
			{
				try
				{
					child = getEntry(count);
					tmpVector.add(child);
				}
				catch (Exception e)
				{
					CCProgram.getOperationalLog().error(new CCUniqueMsgId(sm_umiBase, "001"), e.getMessage(), e);
					// don't add to the list
				}
			}
			count++;
		}
		return tmpVector;
	}

	/**
	 * Removing by position shifts every later index down by one. m_lastReadPosition is not
	 * adjusted.
	 */
	public void removeEntry(int entry)
	{
		if (m_isArrayListMode)
		{
			m_arrayListChildren.remove(entry);
		}
		else
		{
			m_vecChildren.remove(entry);
		}
	}


	/**
	 * Shared resolver for getAll and getNext(begin, end). In string mode it builds a DN and calls
	 * retrieveEntry, and in Vector mode it returns the stored object with no storage call.
	 */
	private CCEntry getEntry(int index) throws CCStorageException
	{
		CCEntry child = null;
		if (m_isArrayListMode)
		{
			String dn = (String)m_arrayListChildren.get(index);
			CCDN childDN = null;
			// With no parent, or a parent at level 0, the string is treated as a complete DN.
			if (m_parentDN == null || m_parentDN.getLevels() == 0)
			{
				childDN = m_containerStorageApi.makeDN(dn);
			}
			else
			{
				// An indexOf result of 0 means the string begins with the token prefix.
				if (dn.indexOf(TOKEN_DN) == 0)
				{
					childDN = new SQLDN(dn);
				}
				else if (m_usingUserFilter && !(m_parentDN instanceof LDAPDN))
				{
					childDN = m_containerStorageApi.makeDN(dn);
				}
				else
				{
					// Otherwise the string is a relative name appended under the parent DN.
					childDN = m_parentDN.makeChild(dn);
				}
			}
			// check for 2 of the same value
			boolean checkForValue = true;
			// If the same string appears at a lower index, the DN is rebuilt as makeDN("{" + dn +
			// "}"), which replaces any parent-based DN. For ["a", "a"], index 0 resolves normally
			// and index 1 uses "{a}". The check compares exact strings, while the sort ignores
			// case.
			for (int i = 0; checkForValue && i < index; i++)
			{
				String prevValue = (String)m_arrayListChildren.get(i);
				if (prevValue.equals(dn))
				{
					childDN = m_containerStorageApi.makeDN("{" + dn + "}");
					checkForValue = false;
				}
			}
			child = m_containerStorageApi.retrieveEntry(childDN);
		}
		else
		{
			child = (CCEntry)m_vecChildren.elementAt(index);
		}
		return child;
	}


	/**
	 * @param numberToFind is the number of objects to return
	 * @return Vector Of CCEntry objects
	 */
	public Vector getNext(int numberToFind) throws CCStorageException
	{
		// Sequential reader. It returns up to numberToFind entries starting at the cursor and then
		// advances the cursor. Unlike getEntry callers, a failing retrieveEntry here propagates,
		// and the cursor is not advanced for that call.
		boolean more = true;
		Vector tmpVector = new Vector();
		CCEntry child = null;
		int start = m_lastReadPosition;
		int count = start;
		// The end is exclusive: with the cursor at 4 and numberToFind 3, indices 4, 5 and 6 are
		// read.
		int end = numberToFind + start;
		String dn = null;
		if (m_isArrayListMode)
		{
			if (m_arrayListChildren.size() <= 0)
			{
				return tmpVector;
			}
			while (count < end && more)
			{
				if (count >= m_arrayListChildren.size())
				{
					more = false;
				}
				else
				{
					dn = (String)m_arrayListChildren.get(count);
					CCDN childDN = null;
					if (m_parentDN == null || m_parentDN.getLevels() == 0)
					{
						childDN = m_containerStorageApi.makeDN(dn);
					}
					else
					{
						if (dn.indexOf(TOKEN_DN) == 0)
						{
							childDN = new SQLDN(dn);
						}
						else if (m_usingUserFilter && !(m_parentDN instanceof LDAPDN))
						{
							childDN = m_containerStorageApi.makeDN(dn);
						}
						else
						{
							childDN = m_parentDN.makeChild(dn);
						}
					}
					// check for 2 of the same value
					for (int i = 0; i < count; i++)
					{
						if (((String)m_arrayListChildren.get(i)).equals(dn))
						{
							childDN = m_containerStorageApi.makeDN("{" + dn + "}");
							break;
						}
					}
					child = m_containerStorageApi.retrieveEntry(childDN);
					tmpVector.add(child);
				}
				count++;
			}
			// count - start also counts the pass that found the end of the list. For size 5,
			// cursor 3 and numberToFind 5, entries 3 and 4 are returned and the cursor becomes 6.
			// Later calls return an empty Vector.
			m_lastReadPosition += count - start;
			return tmpVector;
		}
		else
		{
			if (m_vecChildren.size() <= 0)
			{
				return tmpVector;
			}
			while (count < end && more)
			{
				if (count >= m_vecChildren.size())
				{
					more = false;
				}
				else
				{
					child = (CCEntry)m_vecChildren.elementAt(count);
					tmpVector.add(child);
				}
				count++;
			}
			// Same effect in Vector mode: the cursor becomes the count after the loop, which can
			// be one past the size.
			m_lastReadPosition = count;
			return tmpVector;
		}
	}

	/**
	 * Clean Up
	 */
	public void close()
	{
		// Both lists are cleared, so getSize() returns 0 afterwards. In array-list mode the Vector
		// is the initial empty one, so clearing it changes nothing.
		if (m_vecChildren != null)
		{
			m_vecChildren.clear();
		}
		if (m_arrayListChildren != null)
		{
			m_arrayListChildren.clear();
		}
	}

	/**
	 * get the actual size of this list
	 */
	public int getSize()
	{
		// Counts the stored items, including strings that may later fail to resolve.
		if (m_isArrayListMode)
		{
			return m_arrayListChildren.size();
		}
		else
		{
			return m_vecChildren.size();
		}
	}



	/**
	 *	compare the CCEntry by the relative name in alphabetical order, ignoring case
	 */
	public static class CCEntryComparator implements Comparator
	{
		/**
		 * Orders by the upper-cased relative name, so "b" and "B" compare equal. A pair where
		 * either side is not a CCEntry also compares as 0.
		 */
		public int compare(Object a, Object b)
		{
			if ((a instanceof CCEntry) && (b instanceof CCEntry))
			{
				String asn = ((CCEntry)a).getCCDN().getRelativeName();
				String bsn = ((CCEntry)b).getCCDN().getRelativeName();
				return (asn.toUpperCase()).compareTo(bsn.toUpperCase());
			}
			return 0;
		}

		public boolean equals(Object b)
		{
			// Reports no object as equal, including the comparator itself.
			return false;
		}
	}

	/*
	 * compare the String DNs in alphabetical order, ignoring case
	 */
	public static class CCStringDNComparator implements Comparator
	{
		/**
		 * Compares whole DN strings upper-cased, so the order follows the full string and not only
		 * the last component. Non-String pairs compare as 0.
		 */
		public int compare(Object a, Object b)
		{
			if ((a instanceof String) && (b instanceof String))
			{
				String asn = (String)a;
				String bsn = (String)b;
				return (asn.toUpperCase()).compareTo(bsn.toUpperCase());
			}
			return 0;
		}

		public boolean equals(Object b)
		{
			return false;
		}
	}


} // End EntryList
