/*
 * Handles an LDAP-style distinguished name on top of BaseDN's m_vHierarchy. The Vector holds the
 * top level first, and strings list the lowest level first, separated by commas. setDN(String)
 * splits and reverses, and getDN joins in the other direction, so the two undo each other.
 * Comparisons and child or parent DNs work on the levels through getLevel, addLevel and
 * removeLevel.
 */
package com.drarinor.cryptoadmin.appserver.mgtapi;

import com.drarinor.utilities.CCNotAvailableException;

import java.util.Vector;

public class LDAPDN extends BaseDN implements CCDN
{
	static final long serialVersionUID = 2600126657456763140L;
	
	/**
	 * Only setFieldName uses this, to prefix levels that have no '='.
	 */
	private static final String LDAP_PREFIX = "ou=";

	private static final String sm_strLDAPSeparator = ",";
	
	public LDAPDN()
	{
		
	}
	
	public LDAPDN(String strDN)
	{
		super(strDN);
	}

	public LDAPDN(String[] asDN)
	{
		super(asDN);
	}

	public LDAPDN(Vector vDN)
	{
		super(vDN);
	}

	public String getDN()
	{
		StringBuffer buf = new StringBuffer();
		
		if (m_vHierarchy.size() > 0)
		{
			// The last element, the lowest level, is written first; e.g. [o=c, ou=b, cn=a] gives
			// "cn=a,ou=b,o=c".
			buf.append((String)m_vHierarchy.elementAt(m_vHierarchy.size()-1));
 			for (int i = m_vHierarchy.size()-2; i >= 0; i--)
 			{
 				buf.append(getSeparator()).append((String)m_vHierarchy.elementAt(i));
 					
 			}
		}

		return buf.toString();
	}
	
	public void setDN(String strDN)
	{
		Vector vHierarchy = new Vector();
		
		int nSepLen = getSeparator().length();

		// Skip a leading separator

		int nStart = 
			(strDN.indexOf(getSeparator(), 0) == 0) ?
			nSepLen: 0;

		int nFrom = nStart;
		
		int nPos;
		
		while ((nPos = strDN.indexOf(getSeparator(), nStart)) > 0)
		{
			// An escaped separator is part of the current level
			if (strDN.substring(nPos-1, nPos).equals("\\"))
			{
				// nFrom stays put, so a comma preceded by a backslash stays inside the current
				// level.
				nStart = nPos+1;
				continue;
			}

			// Each level is trimmed, so "cn=a, ou=b" yields "cn=a" and "ou=b".
			vHierarchy.add(strDN.substring(nFrom, nPos).trim());
			nStart = nFrom = nPos + nSepLen;
		}
		
		String strPart = strDN.substring(nFrom).trim();

		// An empty or blank tail, as after a trailing comma, is not added as a level.
		if (strPart.length() > 0)
		{
			vHierarchy.add(strPart);
		}

		// The lowest-level element is at the
		// beginning whereas we prefer the opposite.
		// Flip them.

		for (int i = vHierarchy.size()-2; i >= 0; i--)
		{
			// Moves elements size-2 down to 0 to the end, which reverses the list; e.g. [cn=a,
			// ou=b, o=c] becomes [cn=a, o=c, ou=b] and then [o=c, ou=b, cn=a].
			vHierarchy.add(vHierarchy.remove(i));
		}

		m_vHierarchy = vHierarchy;
	}

	public CCDN add(String strIdentifier)
	{
		// Changes this DN in place; makeChild leaves this one unchanged and returns a new DN.
		m_vHierarchy = addLevel(strIdentifier);
		return this;
	}

	public CCDN makeChild(String strIdentifier)
	{
		return new LDAPDN(addLevel(strIdentifier));
	}

	public CCDN makeParent() throws CCNotAvailableException
	{
		return new LDAPDN(removeLevel());
	}
	
	public CCDN makeParent(int nLevels) throws CCNotAvailableException
	{
		return this.removeLevels(this, nLevels);
	}
	
	/**
	 * Get the display portion of a distinguished name (the very last component, without the '='
	 * and the key name).
	 * @return The display name an object's position in the LDAP search tree (its distinguished name).
	 */

	public String getDisplayName()
	{
		String strRelativeName = getRelativeName();
		
		int nPos = strRelativeName.indexOf('=');
		
		// Takes the text after the first '=' and trims it; e.g. "cn = Alice" gives "Alice". With
		// no '=', or one at index 0, the relative name is returned whole.
		return
			(nPos > 0) ?
			strRelativeName.substring(nPos+1).trim(): strRelativeName;
	}

	public CCDN normalize()
	{
		LDAPDN dn = (LDAPDN)this.clone();
		
		for (int i = 0; i < m_vHierarchy.size(); i++)
		{
			String strLevel = (String)m_vHierarchy.elementAt(i);
			
			int nPos = strLevel.indexOf('=');
			
			if (nPos >= 0)
			{
				String strName = strLevel.substring(0, nPos);
				String strValue = strLevel.substring(nPos+1);
				// Trims the name and the value separately; e.g. "cn = a" becomes "cn=a" in the
				// clone's hierarchy.
				strLevel = strName.trim() + "=" + strValue.trim();
				dn.m_vHierarchy.setElementAt(strLevel, i);
			}
		}
		
		return dn;
	}

	public void setDN(String[] asHierarchy)
	{
		super.setDN(asHierarchy);
	}

	public void setDN(Vector vHierarchy)
	{
		super.setDN(vHierarchy);
	}

	public boolean startsWith(CCDN dn)
	{
		int nLevelCount = (dn == null) ? 0 : dn.getLevels();
		
		// A null or empty prefix matches any DN.
		if (dn == null || nLevelCount == 0)
		{
			return true;
		}
		
		if (nLevelCount > getLevels())
		{
			return false;
		}

		for (int i = nLevelCount-1; i >= 0; i--)
		{
			// Levels at the same indices must be exactly equal, case included.
			if (!dn.getLevel(i).equals(getLevel(i)))
			{
				return false;
			}
		}

		return true;
	}


	public int compareTo(CCDN dn)
	{
		if (dn == null)
		{
			return +1;
		}

		if (getLevels() > 0 && dn.getLevels() > 0)
		{
			// Common levels are compared from the highest shared index down to 0, and the first
			// difference decides the result.
			for (int i = Math.min(getLevels(), dn.getLevels()) - 1; i >= 0; i--)
			{
				int nCompare = getLevel(i).compareTo(dn.getLevel(i));
				if (nCompare != 0)
				{
					return nCompare;
				}
			}
		}

		// When all shared levels match, the DN with more levels is greater; e.g. [o=c, ou=b]
		// against [o=c] gives +1.
		return
			(getLevels() > dn.getLevels()) ?
			+1:
			(getLevels() < dn.getLevels()) ?
		 	-1: 0;
	}
	
	public String getSeparator()
	{
		return sm_strLDAPSeparator;
	}

	public static String getLevelSeparator()
	{
		return sm_strLDAPSeparator;
	}
	
	public Object clone()
	{
		return new LDAPDN(m_vHierarchy);
	}

	private void setFieldName()
	{		
		for(int i = 0 ; i < m_vHierarchy.size(); i++)
		{
			String strLevel =  (String)m_vHierarchy.elementAt(i);
			
			if(strLevel.indexOf('=') < 0)
			{
				// Turns a bare level such as "sales" into "ou=sales".
				m_vHierarchy.set(i,LDAP_PREFIX+strLevel);
			}
			
		}
		
	}
	
}
