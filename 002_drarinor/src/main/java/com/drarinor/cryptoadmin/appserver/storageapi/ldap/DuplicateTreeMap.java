/*
 * Sorted map that keeps every value added under a key: put collects the values into one ArrayList
 * per key, and returnValues flattens those lists in key order.
 */
package com.drarinor.cryptoadmin.appserver.storageapi.ldap;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.TreeMap;
import java.util.Vector;

/**
 * The class represents a sorted tree map which allows duplicate keys.
 */
public class DuplicateTreeMap extends TreeMap implements Serializable
{
	public Object put(Object key, Object value)
	{
		Object alist = get(key);
		
		if (alist != null)
		{
			((ArrayList) alist).add(value);
			// A repeated key returns the grown list rather than a replaced value.
			return (alist);
		}
		else
		{
			alist = new ArrayList();
			((ArrayList) alist).add(value);
			
			// Since get found nothing for this key, super.put returns null here.
			return (super.put(key, alist));
		}
	}
	
	public Vector returnValues()
	{
		Vector vs = new Vector();
		
		Iterator iter = keySet().iterator();
		
		while (iter.hasNext())
		{
			vs.addAll((ArrayList) get(iter.next()));
		}
		
		return (vs);
	}
	
	// for test
	public static void main(String[] args) throws Exception
	{
		DuplicateTreeMap aa = new DuplicateTreeMap();
		
		aa.put("2", new Integer(2));
		aa.put("3", new Integer(3));
		aa.put("1", new Integer(1));
		aa.put("1", new Integer(11));
		aa.put("1", new Integer(111));
		aa.put("1", new Integer(1111));
		
		// Keys sort as "1", "2", "3", so this prints 1, 11, 111, 1111, 2, 3.
		Vector res = aa.returnValues();
		
		for (int i=0; i<res.size(); i++)
		{
			System.out.println(res.get(i));
		}
	}
}
