package com.drarinor.cryptoadmin.appserver.storageapi.ldap;

import com.drarinor.cryptoadmin.appserver.mgtapi.exceptions.CCLDAPException;
import com.drarinor.cryptoadmin.appserver.mgtapi.schema.AttributeOID;
import com.drarinor.utilities.CCDate;
import com.drarinor.utilities.CCUmiBase;
import com.drarinor.utilities.CCUniqueMsgId;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Vector;

import javax.naming.NameClassPair;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.BasicAttribute;
import javax.naming.directory.BasicAttributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.ModificationItem;
import javax.naming.directory.SearchResult;

/**
 * This class implements the DirectoryUtility interface and provides various
 * directory utility functions.
 */
public class LDAPUtility implements DirectoryUtility {
	
	private static final CCUmiBase sm_umiBase = 
		new CCUmiBase ("017","009"); 
		
	private static LDAPUtility s_singleton = null;
		
	/**
	 * Constructor.
	 * Since this is a singleton class, constructor is declared private.
	 */
	private LDAPUtility() {
	} 

	/**
	 * Synchronized so that concurrent first calls still create a single shared instance.
	 */
	public static synchronized LDAPUtility getInstance()
	{
	    if (s_singleton == null)
	    {
	    	s_singleton = new LDAPUtility();
	    }
	    return s_singleton;
	}

	/**
	 * Retrieves all values from an Attribute and convert them to an array of
	 * int values.
	 *
	 * This method assumes that the caller of this method knows that the 
	 * attribute passed in can be converted to an array of int values.
	 */
	public int[] getMultipleIntValue (Attribute attribute) 
		throws CCLDAPException {
		// Values are gathered in a list first because their count is known only once the
		// enumeration ends.
		ArrayList array = new ArrayList ();
		try {
			NamingEnumeration namingEnum = attribute.getAll ();
			// A NamingException while iterating ends the loop with the values read so far; only a
			// failure of getAll becomes a CCLDAPException. Each value must be a decimal String
			// such as "42"; otherwise Integer.valueOf or the cast throws an unchecked exception
			// that is not caught here.
			try {
				while (namingEnum.hasMore ()) 
					array.add (Integer.valueOf ((String)namingEnum.next ()));
			} catch (NamingException e) {;}
		} catch (NamingException e) {
			throw new CCLDAPException (
				new CCUniqueMsgId (sm_umiBase, "0002"),
				"The Attribute parameter is invalid.", e);	
		}
		int [] intValues = new int [array.size ()];
		for (int i = 0; i < array.size (); i++)
			intValues [i] = ((Integer)array.get (i)).intValue ();
		return intValues;
	}

	/**
	 * Retrieves all values from an Attribute and convert them to an array of
	 * long values.
	 *
	 * This method assumes that the caller of this method knows that the 
	 * attribute passed in can be converted to an array of long values.
	 */
	public long[] getMultipleLongValue (Attribute attribute) 
		throws CCLDAPException {
		ArrayList array = new ArrayList ();
		try {
			NamingEnumeration namingEnum = attribute.getAll ();
			// As in getMultipleIntValue, but each value must parse as a long, e.g. "9000000000".
			try {
				while (namingEnum.hasMore ()) 
					array.add (Long.valueOf ((String)namingEnum.next ()));
			} catch (NamingException e) {;}
		} catch (NamingException e) {
			throw new CCLDAPException (
				new CCUniqueMsgId (sm_umiBase, "0003"),
				"The Attribute parameter is invalid.", e);	
		}
		long [] longValues = new long [array.size ()];
		for (int i = 0; i < array.size (); i++)
			longValues [i] = ((Long)array.get (i)).longValue ();
		return longValues;
	}

	/**
	 * Retrieves all values from an Attribute and convert them to an array of
	 * String values. A "{NULL}" value is returned as an empty string.
	 *
	 * This method assumes that the caller of this method knows that the 
	 * attribute passed in can be converted to an array of String values.
	 */
	public String[] getMultipleStringValue (Attribute attribute) 
		throws CCLDAPException {
		ArrayList array = new ArrayList ();
		try {
			NamingEnumeration namingEnum = attribute.getAll ();
			try {
				while (namingEnum.hasMore ()) {
					String value = (String)namingEnum.next ();
					// Only the exact, case-sensitive text "{NULL}" is mapped to an empty string.
					if (value.equals("{NULL}")) {
						value = "";
					}
					array.add (value);
				}
			} catch (NamingException e) {;}
		} catch (NamingException e) {
			throw new CCLDAPException (
				new CCUniqueMsgId (sm_umiBase, "0004"),
				"The Attribute parameter is invalid.", e);	
		}
		return (String[]) array.toArray (new String [array.size ()]);
	}

	/**
	 * Given an array of int values, create a single Attribute with each 
	 * element of the int array added as a value of the attribute.
	 */
	public Attribute getMultipleIntAttribute (String attributeName,
		int[] values) throws CCLDAPException {
		int length = values.length;
		Attribute attribute = null;
		try {
			// An empty array yields null, not an attribute without values, so callers must handle
			// null.
			if (length > 0) {
				// The attribute is created unordered, so adding a value it already holds has no
				// effect: {5, 5, 7} gives the values "5" and "7".
				attribute = new BasicAttribute (attributeName, Integer.toString (
					values [0]));
				for (int i = 1; i < length; i++) 
					attribute.add (Integer.toString (values [i]));
			}
		} catch (Exception e) {
			throw new CCLDAPException (
				new CCUniqueMsgId (sm_umiBase, "0005"),
				"The parameter value is invalid.", e);
		}
		return attribute;
	}

	/**
	 * Given an array of long values, create a single Attribute with each 
	 * element of the long array added as a value of the attribute.
	 */
	public Attribute getMultipleLongAttribute (String attributeName,
		long[] values) throws CCLDAPException {
		int length = values.length;
		Attribute attribute = null;
		try {
			// Same rules as getMultipleIntAttribute: null for an empty array, and repeated values
			// are stored once.
			if (length > 0) {
				attribute = new BasicAttribute (attributeName, Long.toString (
					values[0]));
				for (int i = 1; i < length; i++) 
					attribute.add (Long.toString (values[i]));
			}
		} catch (Exception e) {
			throw new CCLDAPException (
				new CCUniqueMsgId (sm_umiBase, "0006"),
				"The parameter value is invalid.", e);
		}
		return attribute;
	}
		
	/**
	 * Given an array of String values, create a single Attribute with each 
	 * element of the String array added as a value of the attribute.
	 */
	public Attribute getMultipleStringAttribute (String attributeName,
		String[] values) throws CCLDAPException {
		int length = values.length;
		Attribute attribute = null;
		try {
			// Same rules as getMultipleIntAttribute: null for an empty array, and repeated values
			// are stored once.
			if (length > 0) {
				attribute = new BasicAttribute (attributeName, values [0]);
				for (int i = 1; i < length; i++) 
					attribute.add (values [i]);
			}
		} catch (Exception e) {
			throw new CCLDAPException (
				new CCUniqueMsgId (sm_umiBase, "0007"),
				"The parameter value is invalid.", e);
		}
		return attribute;
	}

	/**
	 * Given an Enumeration of Date objects, it will create a single attribute
	 * and add each object in the Enumeration as a value of the attribute.
	 */
	public Attribute getMultipleCCDateAttribute (String attributeName,
		Enumeration enumeration) throws CCLDAPException {
		Attribute attribute = null;
		try {
			// Each element is stored in its toString() form; an empty enumeration yields null.
			if (enumeration.hasMoreElements ()) {
				attribute = new BasicAttribute (attributeName, 
					enumeration.nextElement ().toString ());
				while (enumeration.hasMoreElements ())
					attribute.add (enumeration.nextElement ().toString ());
			}
		} catch (Exception e) {
			throw new CCLDAPException (
				new CCUniqueMsgId (sm_umiBase, "0008"),
				"The parameter value is invalid.", e);
		}
		return attribute;
	}

	/**
	 * Given an array of date strings, it will create
	 * an array of CCDate objects.
	 * See CCDate class for more information.
	 */
	public ArrayList getCCDates (String [] ccDateStrings) {
		// One CCDate per input string, in input order; an empty array gives an empty list.
		ArrayList ccDates = new ArrayList ();
		int length = ccDateStrings.length;
		for (int i = 0; i < length; i++)
			ccDates.add (new CCDate (ccDateStrings [i]));
		return ccDates;
	}

	/**
	 * Returns true if a NamingEnumeration has one or more elements in it.
	 */
	public boolean isEntryExist (NamingEnumeration enumeration) {
		boolean entryExists = false;
		try {
			// hasMore only tests for a next element; a NamingException is treated as no entry.
			if (enumeration.hasMore ())
				entryExists = true;	
		} catch (NamingException e) {;}
		return entryExists;
	}

	/**
	 * Returns null when the list is empty. Null elements are skipped, and a later attribute with
	 * the same ID replaces an earlier one.
	 */
	public Attributes returnAttributes (ArrayList attributeList) 
		throws NamingException {
		Attributes newAttrs = null;
		int length = attributeList.size ();
		if (length > 0)
			newAttrs = new BasicAttributes ();
		for (int i = 0; i < length; i++) {
			if (attributeList.get (i) != null)
				newAttrs.put ((Attribute)attributeList.get (i));
		}
		return newAttrs;	
	}

	/**
	 * Each element must be a NameClassPair, which includes SearchResult. A NamingException ends
	 * the loop and keeps the names gathered so far.
	 */
	public Collection returnEntriesName (NamingEnumeration enumeration) {
		ArrayList entriesNames = null;
		if (enumeration != null) 
			entriesNames = new ArrayList ();
		try {
			while (enumeration != null && enumeration.hasMore ()) {
				entriesNames.add (((NameClassPair)enumeration.next ()).getName ());
			}
		} catch (NamingException e) {;}
		return entriesNames;
	}

	/**
	 * Stops as soon as a second value is seen instead of reading every value; any NamingException
	 * counts as single-valued.
	 */
	public boolean isMultiValuesAttribute (Attribute attribute) {
		try {
			NamingEnumeration enumeration = attribute.getAll ();
			try {
				int count = 0;
				while (enumeration.hasMore ()) {
					enumeration.next ();
					count++;
					if (count > 1)
						return true;
				}
			} catch (NamingException e) {;}
		} catch (NamingException e) {;}
		return false;
	}

	/** 
	 * @param values - String values of the new Attribute
	 * @return The Attribute instance containing all the string values.
	 * 
	 */
	public Attribute createAttribute (String attributeName, String [] values) {
		// Returns null when the name is null or no values are given. The attribute is unordered,
		// so repeated values are stored once.
		if (values == null || values.length == 0 || attributeName == null)
			return null;
		BasicAttribute attr = new BasicAttribute (attributeName);
		for (int i = 0; i < values.length; i++)
			attr.add (values [i]);
		return attr;
	}

	/** 
	 * @param values - String value of the new Attribute
	 * @return The Attribute instance containing the string value.
	 * 
	 */
	public Attribute createAttribute (String attributeName, String values) {
		// Returns null when either argument is null.
		if (values == null || attributeName == null)
			return null;
		BasicAttribute attr = new BasicAttribute (attributeName);
		attr.add (values);
		return attr;
	}

	/**
	 * Returns true if the Attributes instance is null or contains no
	 * Attribute item.
	 */
	public boolean isAttributeEmpty (Attributes attrs) {
		if (attrs == null)
			return true;
		try {
			NamingEnumeration enumeration = attrs.getAll ();
			while (enumeration.hasMore ())
				if ((Attribute)enumeration.next () != null)
					return false;
		} catch (javax.naming.NamingException e) {;}
		return true;
	}

	/**
	 * Prints all the entries of a NamingEnumeration.
	 * This method assumes that each entry in the NamingEnumeration is of
	 * type SearchResult.
	 */
	public void printSearchEnumeration (NamingEnumeration enumeration) {
		try {
			while (enumeration.hasMore ()) {
				SearchResult searchResult = (SearchResult)enumeration.next ();
				System.out.println (">>> " + searchResult.getName ());
				printAttributes (searchResult.getAttributes ());
			}			
		} catch (NamingException e) {
			e.printStackTrace ();
		}
	}

	/**
	 * Prints all the entries of a NamingEnumeration.
	 * This method assumes that each entry in the NamingEnumeration is of
	 * type NameClassPair.
	 */
	public void printNameClassPairEnumeration (NamingEnumeration enumeration) {
		try {
			while (enumeration.hasMore ()) {
				NameClassPair ncPair = (NameClassPair)enumeration.next ();
				System.out.println (">>> " + ncPair.getName () 
					+ "| |" + ncPair.getClassName ());
			}			
		} catch (NamingException e) {
			e.printStackTrace ();
		}
	}

	/**
	 * Print all Attribute in a Attributes object.
	 */
	public void printAttributes (Attributes attributes) {
		if (attributes == null)
			System.out.println(">>>-- No attributes");
		else {
			try {
				NamingEnumeration enumeration = attributes.getAll ();
				while (enumeration.hasMore ())
					printAttribute ((Attribute)enumeration.next ());
			} catch (NamingException e) {
				e.printStackTrace ();
			}
		}
	}

	/**
	 * This method prints an Attribute and the string form of each of its values.
	 */
	public void printAttribute (Attribute attribute) {
		String value = "";
		try {
			System.out.print("attribute: " + attribute.getID () + " value:");
			NamingEnumeration enumeration = attribute.getAll ();
			while (enumeration.hasMore ()) {
				value = enumeration.next ().toString ();
				if (value == null)
					System.out.print(" | size: 0 |");
				else 
					System.out.print(" |" + value + " size: " + value.length () + " |");
			}
			System.out.println("");
		} catch (NamingException e) {}
	}
	
	/**
	 * Prints the content of each ModificationItem object in the array.
	 */
	public void printModificationItems (ModificationItem[] modItems) {
		if ((modItems == null) || (modItems.length == 0)) {
			System.out.println(">>>-- No modification items");
			return;
		}
		System.out.println(">>>-- Printing modification items");
		
		for (int i = 0; i < modItems.length; i++) {
			ModificationItem modItem = modItems[i];
			printAttribute (modItem.getAttribute ());
			
			int opcode = modItem.getModificationOp ();
			// Opcodes other than these three print no operation line.
			if (opcode == DirContext.ADD_ATTRIBUTE)
				System.out.println("-- Adding the attribute.");
			else if (opcode == DirContext.REMOVE_ATTRIBUTE)
				System.out.println("-- Removing the attribute.");
			else if (opcode == DirContext.REPLACE_ATTRIBUTE)
				System.out.println("-- Replacing the attribute.");
		}	
	}

	/**
	 * Prints the content of all AttributeOID in the vector
	 */
	public void printAttributeOIDs (Vector attributes) {
		if (attributes == null) 
			return;
		System.out.println("Printing the attribute OIDs. size: "+attributes.size());
		for (Enumeration enumeration = attributes.elements();
				enumeration.hasMoreElements();) {
			AttributeOID attributeOID = (AttributeOID)enumeration.nextElement();
			System.out.print("Attribute Name: " + attributeOID.getName());
			System.out.print(" Attribute OID: " + attributeOID.getNumericOid());
			if (attributeOID.getSyntax () != null)
				System.out.println(" Attribute Syntax: " 
					+ attributeOID.getSyntax().getDisplayName ());
			else 
				System.out.println(" Attribute Syntax: N/A");
		}
	}

	/**
	 * Keys are lower-cased attribute IDs, e.g. "userPassword" becomes "userpassword", so lookups
	 * ignore case; IDs differing only in case collapse to one entry.
	 */
	public HashMap convertAttrbiutesToMap (Attributes attributes) {
		return convertAttrbiutesCollectionToMap (
			convertAttrbiutesToCollection (attributes));
	}

	public HashMap convertAttrbiutesCollectionToMap (Collection attributes) {
		HashMap map = new HashMap ();
		Vector values = new Vector (attributes);
		for (int i = 0; i < values.size (); i++)
			map.put (((Attribute)values.get (i)).getID ().toLowerCase (), 
				values.get (i));
		return map;	
	}

	public Collection convertAttrbiutesToCollection (Attributes attrs) {
		Vector v = new Vector ();
		// Iterates over a clone of attrs; a NamingException ends the loop with the attributes
		// gathered so far.
		Attributes copy = (Attributes) attrs.clone ();
		for (NamingEnumeration enums = copy.getAll (); enums != null;) {
			try {
				if (enums.hasMore ())
					v.add ((Attribute)enums.next ());
				else 
					break;
			} catch (NamingException e) {
				break;
			}
		}
		return v;
	}

	public Attributes appendAttributeStringValues (Attributes attrs, 
		String attrName, Attribute values) throws NamingException { 	
		// attrs must be a BasicAttributes, or this cast throws ClassCastException. Each value in
		// values must be a String, and an attribute missing from the copy is created first.
		Attributes newAttrs = (BasicAttributes) attrs.clone ();
		if (values != null) {
			Attribute attr = newAttrs.get (attrName);
			if (attr == null) {
				attr = new BasicAttribute (attrName);
				newAttrs.put (attr);
			}
			NamingEnumeration enums = values.getAll ();
			while (enums.hasMore ())
				attr.add ((String)enums.next ());
		}
		return newAttrs;
	}

}
