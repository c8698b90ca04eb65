/*
 * Loads LDAP syntax definitions from a text file when the object is constructed. Each line of the
 * form ldapSyntaxes=value is parsed by LDAPSyntax.analyse, stored in a map keyed by numeric OID
 * and also passed to StandardOIDs.replaceOID. getSyntax returns the values of that map, which is
 * filled only during construction.
 */
package com.drarinor.cryptoadmin.appserver.storageapi.ldap;

import com.drarinor.cryptoadmin.appserver.mgtapi.schema.SyntaxOID;
import com.drarinor.cryptoadmin.appserver.storageapi.schema.LDAPSyntax;
import com.drarinor.cryptoadmin.appserver.storageapi.schema.StandardOIDs;
import com.drarinor.utilities.CCUmiBase;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.Serializable;
import java.util.Collection;
import java.util.HashMap;

/**
 * Stores all the syntax definitions.
 */
public class LDAPSyntaxDefinition implements Serializable {
	private final CCUmiBase m_umiBase = new CCUmiBase ("017","003");
	/**
	 * Keyed by numeric OID, so a later line with the same OID replaces the earlier entry.
	 */
	private HashMap m_syntaxStorage   = new HashMap();
			
	/**
	 * Constructor.
	 * Stores a collection of LDAPSyntaxes
	 */
	public LDAPSyntaxDefinition(String syntaxDefFile) {
		readAndStoreSyntaxTypes(syntaxDefFile);
	}

	/**
	 * Get the entire collection of SyntaxOID objects.
	 */
	public Collection getSyntax() {return m_syntaxStorage.values();}

	/**
	 * Read the LDAP schema file and store them in a HashMap for later use.
	 */
	private void readAndStoreSyntaxTypes(String syntaxDefFile) {
		// open the syntax file
		try {
			FileReader fileReader=new FileReader(syntaxDefFile);
			BufferedReader reader=new BufferedReader(fileReader);
			
			while (true) {
				String line=reader.readLine();
				if (line==null) {
					break;
				}
				try {
					int eqIndex = line.indexOf('=');
					// Lines without '=' are skipped. For example, "ldapSyntaxes=abc" has '=' at
					// index 12, which gives attribute "ldapSyntaxes" and value "abc".
					if (eqIndex < 0) continue;
					String attribute = line.substring(0, eqIndex);
	
					// The match is case-sensitive and exact, so any other attribute name on the
					// left of '=' is ignored.
					if (attribute.equals("ldapSyntaxes")) {
						SyntaxOID syntaxOID = LDAPSyntax.analyse(line.substring(eqIndex+1));
						// save
						m_syntaxStorage.put(syntaxOID.getNumericOid(), syntaxOID);
						StandardOIDs.replaceOID(syntaxOID);
					}
				} catch (Exception e) {
					// A failure on one line is printed and reading goes on with the next line.
					System.out.println ("Failed to process: " + line);
					System.out.println (e.getClass().getName()+" error: "+e.getMessage());
					e.printStackTrace();
				}
			}
			reader.close();
			fileReader.close();
		} catch (Exception e) {
			// If the file cannot be opened or read, the error is only printed, and the object
			// keeps whatever was stored so far, possibly nothing.
			System.out.println (e.getClass().getName()+" error: "+e.getMessage());
			e.printStackTrace();
		}
	}
}
