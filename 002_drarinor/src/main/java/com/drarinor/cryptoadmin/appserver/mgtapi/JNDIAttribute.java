/*
 * Keeps one directory attribute as an id, a Vector of values and an ordered flag, and converts to
 * and from the JNDI Attribute type. makeAttribute reads a JNDI attribute in, and getAttribute
 * builds a fresh BasicAttribute out. When the attribute is unordered, add, add(ix) and set treat
 * the values as a set and refuse one already present. Lookups go through find, so null values can
 * be stored and matched. Failures raise CCAttributeException with a unique message id built from
 * sm_umiBase.
 */
package com.drarinor.cryptoadmin.appserver.mgtapi;

import com.drarinor.utilities.CCUmiBase;
import com.drarinor.utilities.CCUniqueMsgId;

import java.util.Enumeration;
import java.util.Vector;

import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.BasicAttribute;

public class JNDIAttribute implements CCAttribute
{
	private String		m_strAttrId;
	/**
	 * Values in insertion order; may hold null and, for ordered attributes, repeats.
	 */
	private Vector		m_values;
	/**
	 * When false, add, add(ix) and set refuse a value that contains() already reports.
	 */
	private boolean		m_bOrdered;

	/**
	 * Combined with one of the ids below on each thrown CCAttributeException: 001 makeAttribute,
	 * 002 get(), 003 get(int), 004 add(int), 005 set.
	 */
	static private final CCUmiBase sm_umiBase = 	new CCUmiBase("014","001");

	static public final String		CCMSG_ID_RETRIEVE_ERROR_1 = "001";
	static public final String		CCMSG_ID_RETRIEVE_ERROR_2 = "002";
	static public final String		CCMSG_ID_RETRIEVE_ERROR_3 = "003";
	static public final String		CCMSG_ID_RETRIEVE_ERROR_4 = "004";
	static public final String		CCMSG_ID_RETRIEVE_ERROR_5 = "005";
	
	static public final String		CCMSG_ID_SCHEMA_ABSENT = "006";


	public JNDIAttribute(
		String	strAttrId)
	{
		this(strAttrId, false);
	}

	public JNDIAttribute(
		String	strAttrId,
		Object  objValue)
	{
		this(strAttrId, objValue, false);
	}

	public JNDIAttribute(
		String	strAttrId,
		boolean		bOrdered)
	{
		m_strAttrId = strAttrId;
		m_values = new Vector();
		m_bOrdered = bOrdered;
	}


	public JNDIAttribute(
		String	strAttrId,
		Object  objValue,
		boolean		bOrdered)
	{
		this(strAttrId, bOrdered);
		// Stores the value as given, null included.
		m_values.add(objValue);
	}

	public JNDIAttribute(
		String	strAttrId,
		Enumeration enumValues,
		boolean		bOrdered)
	{
		this(strAttrId, bOrdered);

		// Copies every enumerated value with no duplicate check, even when unordered.
		while (enumValues.hasMoreElements())
		{
			m_values.add(enumValues.nextElement());
		}
	}


	static public JNDIAttribute makeAttribute(
		Attribute	attr)
		throws CCAttributeException
	{
		JNDIAttribute	value = null;
		
		try
		{
			value = new JNDIAttribute(
				attr.getID(),
				attr.getAll(),
				attr.isOrdered());
		}
		catch (NamingException e)
		{
			// A NamingException from getAll() is rethrown as a CCAttributeException with id 001.
			throw new CCAttributeException(new CCUniqueMsgId(
				sm_umiBase,
				CCMSG_ID_RETRIEVE_ERROR_1),
				"Attribute value retrieval failure for'" +
				attr.getID() + "'.");
		}

		return value;
	}

	public Attribute getAttribute()
	{
		// With no values the result is an empty BasicAttribute with the same id and ordered flag.
		Attribute attr = new BasicAttribute(m_strAttrId, m_bOrdered);

		if (m_values.size() > 0)
		{
			// The first value goes to the constructor and the rest are added in order;
			// BasicAttribute.add drops a repeat when unordered.
			attr = new BasicAttribute(
				m_strAttrId, 
				m_values.get(0),
				m_bOrdered);

			for (int i = 1; i < m_values.size(); i++)
			{
				attr.add (m_values.get(i));
			}
		}

		return (Attribute)attr.clone();
	}

	public Enumeration getAll()
	{
		return m_values.elements();
	}

	public Vector getVector()
	{
		// Returns the live Vector, so changes made through it skip the duplicate check.
		return m_values;
	}

	public Object get() throws CCAttributeException
	{
		if (m_values.size() == 0)
		{
			throw new CCAttributeException(new CCUniqueMsgId(
				sm_umiBase,
				CCMSG_ID_RETRIEVE_ERROR_2),
				"Attribute value retrieval failure for'" +
				getId() + "'.");
		}

		return m_values.elementAt(0);
	}

	public int size()
	{
		return m_values.size();
	}

	public String	getId()
	{
		return m_strAttrId;
	}


	public boolean contains(
		Object		attrval)
	{
		return (find(attrval) >= 0);
	}

	public boolean add(
		Object		attrval)
	{
		// Unordered: a duplicate returns false and leaves the list unchanged; ordered: repeats are
		// appended.
		if (!isOrdered() && (find(attrval) >= 0))
		{
			return false;
		}

		m_values.addElement(attrval);
		return true;
	}

	public boolean remove(
		Object		attrval)
	{
		// Removes only the first match.
		int index = find(attrval);

		if (index >= 0)
		{
			m_values.removeElementAt(index);
			return true;
		}
		
		return false;
	}

	public void clear()
	{
		m_values.setSize(0);
	}

	public Object clone()
	{
		JNDIAttribute attr = new JNDIAttribute(m_strAttrId, m_bOrdered);
		// Vector.clone copies the list, so the two attributes can change their lists independently
		// while sharing the value objects.
		attr.m_values = (Vector)m_values.clone();
		return attr;
	}


	public boolean isOrdered()
	{
		return m_bOrdered;
	}

	public Object get(
		int			ix)
		throws CCAttributeException
	{
		// Only the empty case is reported as 003; a bad ix on a non-empty list throws Vector's
		// ArrayIndexOutOfBoundsException.
		if (m_values.size() == 0)
		{
			throw new CCAttributeException(new CCUniqueMsgId(
				sm_umiBase,
				CCMSG_ID_RETRIEVE_ERROR_3),
				"Attribute value retrieval failure for'" +
				getId() + "'.");
		}

		return m_values.elementAt(ix);
	}

	public Object remove(
		int			ix)
	{
		Object old = m_values.elementAt(ix);
		m_values.removeElementAt(ix);
		return old;
	}

	public void add(
		int			ix,
		Object		attrval)
		throws CCAttributeException
	{
		if (!isOrdered() && contains(attrval))
		{
			throw new CCAttributeException(new CCUniqueMsgId(
				sm_umiBase,
				CCMSG_ID_RETRIEVE_ERROR_4),
				"Attribute value retrieval failure for'" +
				getId() + "'.");
		}

		m_values.insertElementAt(attrval, ix); 
	}

	public Object set(
		int			ix,
		Object		attrval)
		throws CCAttributeException
	{
		// contains() also sees the value at ix itself, so on an unordered attribute setting a slot
		// to its current value throws 005.
		if (!isOrdered() && contains(attrval))
		{
			throw new CCAttributeException(new CCUniqueMsgId(
				sm_umiBase,
				CCMSG_ID_RETRIEVE_ERROR_5),
				"Attribute value retrieval failure for'" +
				getId() + "'.");
		}

		Object old = m_values.elementAt(ix);
		m_values.setElementAt(attrval, ix);
		return old;
	}


	public boolean equals(
		Object		obj)
	{
		if (obj == null || !(obj instanceof CCAttribute))
		{
			return false;
		}

		CCAttribute otherValue = (CCAttribute)obj;
	
		// Ids are compared with String.equals, so the case must match.
		if (isOrdered() != otherValue.isOrdered()
			|| !m_strAttrId.equals(otherValue.getId())
			|| size() != otherValue.size())
		{
			return false;
		}
	
		if (isOrdered())
		{
			for (int i = 0; i < getVector().size(); i++)
			{
				if (!getVector().elementAt(i).equals(otherValue.getVector().elementAt(i)))
				{
					return false;
				}
			}
		}
		else
		{
			// Unordered, so just do "set" to "set" subset compare
			Enumeration enumValues = otherValue.getAll();
			// Unordered: with sizes already equal, each of the other's values must be found here;
			// e.g. {a,b} equals {b,a}.
			while (enumValues.hasMoreElements())
			{
				if (find(enumValues.nextElement()) < 0)
				{
					return false;
				}
			}
		}
		
		return true;
	}


	public int hashCode()
	{
		// Id hash plus the hashes of non-null values; the sum does not depend on order, matching
		// unordered equality.
		int ix = m_strAttrId.hashCode();
		int size = m_values.size();
		
		for (int i = 0; i < size; i++)
		{
			Object obj = m_values.elementAt(i);
			if (obj != null)
			{
				ix += obj.hashCode();
			}
		}

		return ix;
	}

	private int find(
		Object		attrval)
	{
		int			found = -1;
		int			size = m_values.size();

		if (attrval == null)
		{
			int i = 0;

			while (found < 0 && i < size)
			{
				if (m_values.elementAt(i) == null)
				{
					found = i;
				}

				i += 1;
			}
		}
		else
		{
			// Vector.indexOf matches with equals and returns the first index, or -1.
			found = m_values.indexOf(attrval, 0);
		}

		return found;
	}
}
