/*
 * Reads LDAP schema definitions through the schema DirContext of a CCLDAPConnection and turns
 * object class and attribute definitions into ClassOID and AttributeOID objects that are
 * registered in StandardOIDs, which serves as a shared cache across calls.
 * getClassOIDByObjectClassName looks up the cache by name, then by numeric OID, and only then
 * calls retrieveSchemaByName, which fetches and registers the definition.
 * retrieveObjectClassDefinition fetches uncached SUP classes first and then builds the class with
 * returnClassOID, which fetches any missing MUST and MAY attributes; resolving a superior class
 * can call back into getClassOIDByObjectClassName, so these methods recurse. Every server-facing
 * method opens its own schema context with conn.getSchema("") and closes it in a finally block.
 * Failures are wrapped in CCLDAPException carrying a message id built from sm_umiBase and a
 * per-site suffix.
 */
package com.drarinor.cryptoadmin.appserver.storageapi.ldap;

import com.drarinor.cryptoadmin.appserver.ejb.CCBeanProgram;
import com.drarinor.cryptoadmin.appserver.mgtapi.exceptions.CCLDAPException;
import com.drarinor.cryptoadmin.appserver.mgtapi.exceptions.CCOIDException;
import com.drarinor.cryptoadmin.appserver.mgtapi.schema.AttributeOID;
import com.drarinor.cryptoadmin.appserver.mgtapi.schema.CCOID;
import com.drarinor.cryptoadmin.appserver.mgtapi.schema.ClassOID;
import com.drarinor.cryptoadmin.appserver.mgtapi.schema.SyntaxOID;
import com.drarinor.cryptoadmin.appserver.storageapi.schema.StandardOIDs;
import com.drarinor.utilities.CCUmiBase;
import com.drarinor.utilities.CCUniqueMsgId;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Vector;

import javax.naming.NameClassPair;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.BasicAttribute;
import javax.naming.directory.DirContext;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;

public class LDAPBaseSchema implements LDAPSchema {

    /**
     * Message-id base shared by every exception and warning raised here; each throw or log site
     * pairs it with its own three-digit suffix, running from "001" to "021", so each failure point
     * can be told apart.
     */
    private static final CCUmiBase sm_umiBase = new CCUmiBase("017","023");
    
    /**
     * Gets all object class definition names.
     *
     * @param conn the <code>CCLDAPConnection</code>.
     * @return Collection - All object class definition names.
     * @exception CCLDAPException
     */
    public Collection getAllObjectClassNames(CCLDAPConnection conn) 
    	throws CCLDAPException {
	
	Collection objectclasses = null;
	DirContext dc = null;
	NamingEnumeration nenum = null;
	NameClassPair ncpair = null;

	// Names come from the bindings under the schema's ClassDefinition context. An error while
	// iterating is swallowed, so the names gathered up to that point are returned. An error
	// getting the schema or starting the listing throws 001. A close failure throws 002, and
	// because it is thrown from finally, Java lets it replace any exception already propagating.
	objectclasses = (Collection) new ArrayList();
	try {
	    dc = conn.getSchema("");
	    nenum = dc.listBindings("ClassDefinition");

	    try {
		while(nenum.hasMore()) {
		    // listBindings yields Binding objects, which extend NameClassPair, so this cast holds.
		    // Only the bound name is kept.
		    ncpair = (NameClassPair)nenum.next();
		    objectclasses.add(ncpair.getName());
		}
	    }
	    catch(NamingException neEx) {
		// ignore
	    }
	}
	catch(NamingException nex) {
	    throw new CCLDAPException(new CCUniqueMsgId(sm_umiBase, "001"), 
                                      "Error fetching all the object class definition names.", 
                                      nex);
	}
	finally {
	    try {
		if(dc != null) {
		    dc.close();
		}
	    }
	    catch(NamingException nex) {
		throw new CCLDAPException(new CCUniqueMsgId(sm_umiBase, "002"), 
					 "Error closing the LDAP connection.",
					  nex);
	    }
	}
	
	return objectclasses;
    }

    /**
     * Gets all attribute definition names.
     *
     * @param conn the <code>CCLDAPConnection</code>.
     * @return Collection - All attribute definition names.
     * @exception CCLDAPException
     */
    public Collection getAllAttributeNames(CCLDAPConnection conn) 
    	throws CCLDAPException {
	
	Collection attributes = null;
	DirContext dc = null;
	NamingEnumeration nenum = null;
	NameClassPair ncpair = null;

	// Same pattern as the object class listing, but over the AttributeDefinition context. A fetch
	// failure throws 003 and a close failure throws 004. Iteration errors still return a partial
	// list.
	attributes = (Collection) new ArrayList();
	try {
	    dc = conn.getSchema("");
	    nenum = dc.listBindings("AttributeDefinition");
	    
	    try {
		while(nenum.hasMore()) {
		    ncpair = (NameClassPair)nenum.next();
		    attributes.add(ncpair.getName());
		}
	    }
	    catch(NamingException neEx) {
		//ignores
	    }
	}
	catch(NamingException nex) {
	    throw new CCLDAPException(new CCUniqueMsgId(sm_umiBase, "003"), 
                                      "Error fetching all the attribute definition names.", 
                                      nex);
	}
	finally {
	    try {
		if(dc != null) {
		    dc.close();
		}
	    }
	    catch(NamingException nex) {
		throw new CCLDAPException(new CCUniqueMsgId(sm_umiBase, "004"), 
					  "Error closing the LDAP connection.",
					  nex);
	    }
	}
	
	return attributes;
    }

    /**
     * Gets all syntax definition names.
     *
     * @param conn the <code>CCLDAPConnection</code>.
     * @return Collection - All syntax definition names.
     * @exception CCLDAPException
     */
    public Collection getAllSyntaxNames(CCLDAPConnection conn) 
    	throws CCLDAPException {
	
	Collection syntaxes = null;
	DirContext dc = null;
	NamingEnumeration nenum = null;
	NameClassPair ncpair = null;

	// Same pattern over the SyntaxDefinition context, with ids 005 for a fetch failure and 006 for
	// a close failure.
	syntaxes = (Collection) new ArrayList();
	try {
	    dc = conn.getSchema("");
	    nenum = dc.listBindings("SyntaxDefinition");
	    
	    try {
		while(nenum.hasMore()) {
		    ncpair = (NameClassPair)nenum.next();
		    syntaxes.add(ncpair.getName());
		}
	    }
	    catch(NamingException neEx) {
		// ignore
	    }
	}
	catch(NamingException nex) {
	    throw new CCLDAPException(new CCUniqueMsgId(sm_umiBase, "005"), 
                                      "Error fetching all the syntax definition names.", 
                                      nex);
	}
	finally {
	    try {
		if(dc != null) {
		    dc.close();
		}
	    }
	    catch(NamingException nex) {
		throw new CCLDAPException(new CCUniqueMsgId(sm_umiBase, "006"), 
					  "Error closing the LDAP connection.",
					  nex);
	    }
	}
	
	return syntaxes;
    }

    /**
     * Gets all matching rule names.
     *
     * @param conn the <code>CCLDAPConnection</code>.
     * @return Collection - All matching rule names.
     * @exception CCLDAPException
     */
    public Collection getAllMatchingRuleNames(CCLDAPConnection conn) 
    	throws CCLDAPException {
	
	Collection matchingrules = null;
	DirContext dc = null;
	NamingEnumeration nenum = null;
	NameClassPair ncpair = null;

	// Same pattern over the MatchingRule context, with ids 007 for a fetch failure and 008 for a
	// close failure.
	matchingrules = (Collection) new ArrayList();
	try {
	    dc = conn.getSchema("");
	    nenum = dc.listBindings("MatchingRule");

	    try {
		while(nenum.hasMore()) {
		    ncpair = (NameClassPair)nenum.next();
		    matchingrules.add(ncpair.getName());
		}
	    }
	    catch(NamingException neEx) {
		// ignore
	    }
	}
	catch(NamingException nex) {
	    throw new CCLDAPException(new CCUniqueMsgId(sm_umiBase, "007"), 
                                      "Error fetching all the syntax definition names.", 
                                      nex);
	}
	finally {
	    try {
		if(dc != null) {
		    dc.close();
		}
	    }
	    catch(NamingException nex) {
		throw new CCLDAPException(new CCUniqueMsgId(sm_umiBase, "008"), 
					  "Error closing the LDAP connection.",
					  nex);
	    }
	}
	
	return matchingrules;
    }

    /**
     * Get an object oid by its name from the server.
     *
     * @param conn the <code>CCLDAPConnection</code>.
     * @param ocname the object class to retrieve.
     * @return ClassOID - ClassOID.
     * @exception CCLDAPException
     */
    public ClassOID getClassOIDByObjectClassName(CCLDAPConnection conn, 
						 String ocname) 
     	throws CCLDAPException {

	ClassOID sc = null;
	ClassOID ret = null;
	String oid = null;

	// First stage is a cache hit by name in StandardOIDs, which needs no server round trip. The
	// caller gets the result of expandSuperClasses, not the cached object as stored.
	if(null != (sc = StandardOIDs.getObjectOIDByName(ocname))) {
	    ret = sc.expandSuperClasses();
	}
	else {
	    // Second stage asks the server for the class's numeric OID. That lookup returns "" instead
	    // of failing, so the numeric-OID cache check below always receives a string.
	    oid = retrieveNumericOIDByOCName(conn, ocname);

	    if(null != (sc = (ClassOID)StandardOIDs.getOIDByNumericOid(oid))) {
		ret = sc.expandSuperClasses();
	    }
	    else {
		// Third stage fetches the definition from the server, which registers it in StandardOIDs
		// as a side effect. Any failure there is rewrapped as 009.
		try {
		    retrieveSchemaByName(conn, ocname);
		}
		catch(CCLDAPException ne) {
		    throw new CCLDAPException(new CCUniqueMsgId(sm_umiBase, "009"), 
                                              "Cannot find OID for LDAP object.", 
                                              ne);
		}
		
		// The cache is re-checked by name after the fetch. If the class is still not found, ret
		// stays null and null is returned.
		if(null != (sc = StandardOIDs.getObjectOIDByName(ocname))) {
		    ret = sc.expandSuperClasses();
		}
	    }
	}
	
	return ret;
    }
    
    /**
     * Retrieves the numeric oid of an object class.
     *
     * @param conn the <code>CCLDAPConnection</code>.
     * @param ocname the objectclass name.
     * @return String - The numeric oid of the object class.
     * @exception CCLDAPException
     */
    public String retrieveNumericOIDByOCName(CCLDAPConnection conn, 
					     String ocname) 
     	throws CCLDAPException {

	DirContext dc = null;
	String numericoid = null;
	Attributes targetattributes = null;
	Attribute noridattr = null;
	
	// Reads the NUMERICOID value of ClassDefinition/<ocname>; for example, "person" reads
	// ClassDefinition/person. Any NamingException gives "" rather than an exception, and errors
	// while closing are ignored.
	try {
	    dc = conn.getSchema("");
	    targetattributes = 
		dc.getAttributes
		    (new StringBuffer("ClassDefinition/").append(ocname).toString());
	    noridattr = targetattributes.get("NUMERICOID");
	    
	    numericoid = noridattr.get().toString();
	}
	catch(NamingException nex) {
	    numericoid = "";
	}
	finally {
	    try {
		if(dc != null) {
		    dc.close();
		}
	    }
	    catch(NamingException nex) {
		// ignore
	    }
	}

	return numericoid;
    }

    /**
     * Retrieves the numeric oid of an attribute.
     *
     * @param conn the <code>CCLDAPConnection</code>.
     * @param attrname the attribute name.
     * @return String - The numeric oid of the attribute.
     * @exception CCLDAPException
     */
    public String retrieveNumericOIDByAttributeName(CCLDAPConnection conn, 
						    String attrname) 
     	throws CCLDAPException {

	DirContext dc = null;
	String numericoid = null;
	Attributes targetattributes = null;
	Attribute noridattr = null;
	
	// Attribute counterpart of the previous method. It reads AttributeDefinition/<attrname>, maps
	// lookup errors to "", and ignores close errors.
	try {
	    dc = conn.getSchema("");
	    targetattributes = 
		dc.getAttributes
		    (new StringBuffer("AttributeDefinition/").append(attrname).toString());
	    noridattr = targetattributes.get("NUMERICOID");
	    
	    numericoid = noridattr.get().toString();
	}
	catch(NamingException nex) {
	    numericoid = "";
	}
	finally {
	    try {
		if(dc != null) {
		    dc.close();
		}
	    }
	    catch(NamingException nex) {
		// ignore
	    }
	}

	return numericoid;
    }

    /**
     * If the first value is not "top", that value is returned. Otherwise the last value wins:
     * ["top","person","inetOrgPerson"] gives "inetOrgPerson", while ["person","top"] gives
     * "person". A naming error yields "".
     */
    public static String getChildObjectClassName(Attribute oclassattr) {
	
	String childobjectclass = "";
	NamingEnumeration ocenum = null;
	
	try {
	    if(!oclassattr.get(0).equals("top")) {
		return (String)oclassattr.get(0);
	    }
	    else {
		ocenum = oclassattr.getAll();
		while(ocenum.hasMore()) {
		    childobjectclass = (String)ocenum.next();
		}
	    }
	}
	catch(NamingException neEx) {
	    childobjectclass = "";
	}

	return childobjectclass;
    }

    /**
     * Retrieves the schema with the given numeric oid.
     *
     * @param conn connection to the LDAP server.
     * @param numericoid the numeric oid of the schema to retrieve.
     * @exception CCLDAPException
     */
    public void retrieveSchemaByNumericOID(CCLDAPConnection conn, 
					   String numericoid) 
     	throws CCLDAPException {
	
	String schemaname = null;
	// The name may be null when no schema entry carries this numeric OID; it is still passed on
	// unchanged.
	schemaname = getSchemaNameByNumericOID(conn, numericoid);
	retrieveSchemaByName(conn, schemaname);
    }

    /**
     * Searches the whole schema subtree for an entry whose NUMERICOID equals the given value. It
     * keeps only the last path segment of the result's name. It returns null when nothing matches
     * or on any naming error, and close errors are ignored.
     */
    private String getSchemaNameByNumericOID(CCLDAPConnection conn,
					     String numericoid) {
	
	DirContext dc = null;
	String schemaname = null;
	NamingEnumeration enumstr = null;
	int indexofslash;
	
	try {
	    dc = conn.getSchema("");
	    String filter = new StringBuffer("(NUMERICOID=")
                .append(numericoid).append(")").toString();
	    
	    SearchControls sc = new SearchControls();
	    // Only the first match is used, so the server is asked for at most one result.
	    sc.setCountLimit(1);
	    sc.setSearchScope(SearchControls.SUBTREE_SCOPE);
	    enumstr = dc.search("", filter, sc); 

	    if(enumstr.hasMore()) {
		schemaname = ((SearchResult)enumstr.next()).getName();
		// strip the definition type prefix
		indexofslash = schemaname.lastIndexOf("/");
                // Example: "ClassDefinition/person" gives "person". A name with no slash gets
                // index -1, so substring(0) keeps the whole name.
                schemaname = schemaname.substring(indexofslash+1);
	    }
	}
	catch(NamingException nex) {
	    //ignore
	}
	finally {
	    try {
		if(dc != null) {
		    dc.close();
		}
	    }
	    catch(NamingException nex) {
		// ignore
	    }
	}

	return schemaname;
    }

    /**
     * Retrieves the schema of the given name.
     *
     * @param conn connection to the LDAP server.
     * @param schemaname the schema to retrieve.
     * @exception CCLDAPException
     */
    public void retrieveSchemaByName(CCLDAPConnection conn, 
				     String schemaname) 
     	throws CCLDAPException {
	
	CCOID result = null;

	// Both the class and attribute contexts are checked. A name defined in both is fetched twice,
	// and result ends up holding the attribute lookup because it runs last. Exception 010 is
	// thrown only when neither branch leaves a definition findable by that name in StandardOIDs.
	if(isObjectClassExist(conn, schemaname)) {
	    retrieveObjectClassDefinition(conn, schemaname);
	    result = StandardOIDs.getObjectOIDByName(schemaname);
	}
	if(isAttributeExist(conn, schemaname)) {
	    retrieveAttributeDefinition(conn, schemaname);
            result = StandardOIDs.getAttrOIDByName(schemaname);
	}
	if(null == result) {
	    throw new CCLDAPException(new CCUniqueMsgId(sm_umiBase, "010"), 
                                      new StringBuffer("Schema doesn't not exist in the server '")
                                          .append(schemaname)
                                          .append("'.")
                                          .toString());
	}
    }

    /**
     * Builds an AttributeOID from one attribute definition, then returns its expandSuperClasses
     * result. NamingException is wrapped as 011 and CCOIDException as 012.
     */
    private AttributeOID returnAttributeOID(Attributes attributes) 
     	throws CCLDAPException {
	
	try {
	    String attrname = null;
	    Attribute numericoidattr = null;
	    Attribute nameattr = null;
	    Attribute descattr = null;
	    Attribute equalityattr = null;
	    Attribute syntaxattr = null;
	    Attribute substrattr = null;
	    AttributeOID newattroid = null;
	    CCOID syntax = null;

	    numericoidattr = attributes.get("NUMERICOID");
	    newattroid = new AttributeOID((String)numericoidattr.get());
	    
	    nameattr = attributes.get("NAME");
	    // Attribute.get() returns only the first value, so an attribute with several NAME values
	    // is known only by its first.
	    attrname = (String)nameattr.get();
	    newattroid.setName(attrname);
	    // SINGLE-VALUE is a presence flag; its value is never read.
	    if(null != attributes.get("SINGLE-VALUE")) {
		newattroid.setSingleValued(true);
	    } else {
		newattroid.setSingleValued(false);
	    }

	    descattr = attributes.get("DESC");
	    // The display name is always the attribute name. The description falls back to that name
	    // when DESC is absent.
	    if(descattr!=null) {
		newattroid.setDisplayName(attrname);
		newattroid.setDescription((String)descattr.get());
	    } else {
		newattroid.setDisplayName(attrname);
		newattroid.setDescription(attrname);
	    }

	    equalityattr = attributes.get("EQUALITY");
	    if(equalityattr!=null) {
		// Equality and substring rules are only looked up in StandardOIDs and are never fetched
		// from the server.
		newattroid.setEquality
		    (StandardOIDs.getOIDByNumericOid((String)equalityattr.get()));
	    }

	    syntaxattr = attributes.get("SYNTAX");
	    if(syntaxattr!=null) {
		syntax = StandardOIDs.
		    getOIDByNumericOid((String)syntaxattr.get());
		// An unknown syntax is created from its numeric OID and added to StandardOIDs. Later
		// attributes with the same syntax then reuse that object.
		if(syntax == null) {
		    syntax = new SyntaxOID((String)syntaxattr.get());
		    StandardOIDs.add(syntax);
		}
		newattroid.setSyntax(syntax);
	    }

	    substrattr = attributes.get("SUBSTR");
	    if(substrattr!=null) {
		newattroid.setSubstring
		    (StandardOIDs.getOIDByNumericOid((String)substrattr.get()));
	    }
	    newattroid = newattroid.expandSuperClasses();
	    return newattroid;
	}
	catch(NamingException neEx) {
	    throw new CCLDAPException(new CCUniqueMsgId(sm_umiBase, "011"),
                                      "Error preparing Attribute OID.", 
                                      neEx);
	}
	catch(CCOIDException cOIDEx) {
	    throw new CCLDAPException(new CCUniqueMsgId(sm_umiBase, "012"),
                                      "Error preparing Attribute OID.", 
                                      cOIDEx);
	}
    }

    /**
     * Builds a ClassOID from one class definition. Uncached superior classes and MUST or MAY
     * attributes are resolved against the server along the way, so this can recurse through
     * getClassOIDByObjectClassName. A NamingException is wrapped as 015.
     */
    private ClassOID returnClassOID(CCLDAPConnection conn, 
				    Attributes attributes) 
     	throws CCLDAPException {
	
	try {
	    String ocname = null;
	    Attribute numericoidattr = null;
	    Attribute nameattr = null;
	    Attribute descattr = null;
	    Attribute abstractattr = null;
	    Attribute auxiliaryattr = null;
	    Attribute structuralattr = null;
	    Attribute mustattr = null;
	    Attribute mayattr = null;
	    ClassOID newocoid = null;
	    NamingEnumeration nenum = null;
	    Attribute supattr = null;
	    ClassOID inbetweenoid = null;
	    AttributeOID inbetweenattroid = null;
	    ArrayList mustlist = null;
	    ArrayList maylist = null;

	    numericoidattr = attributes.get("NUMERICOID");
	    supattr = attributes.get("SUP");
	    newocoid = new ClassOID((String)numericoidattr.get());
	    
	    nameattr = attributes.get("NAME");
	    ocname = (String)nameattr.get();
	    newocoid.setName(ocname);

	    if(supattr!=null) {
		nenum = supattr.getAll();
		while(nenum.hasMore()) {
		    String supoc = (String)nenum.next();
		    // Each SUP value is resolved from the cache first and only fetched on a miss. An
		    // AUXILIARY-typed result is recorded as an auxiliary class; anything else is recorded
		    // as a superclass.
		    inbetweenoid = StandardOIDs.getObjectOIDByName(supoc);
		    if(inbetweenoid == null) {
			inbetweenoid =
			    getClassOIDByObjectClassName(conn,supoc);
		    }
		    if(inbetweenoid.getType() == ClassOID.AUXILIARY) {
			newocoid.setAuxiliaryClass(inbetweenoid);
		    }
		    else {
			newocoid.setSuperclass(inbetweenoid);
		    }
		}
	    }
	    descattr = attributes.get("DESC");
	    if(descattr!=null) {
		// As with attributes, the display name is the class name, and the description falls back
		// to it when DESC is absent.
		newocoid.setDisplayName(ocname);
		newocoid.setDescription((String)descattr.get());
	    } else {
		newocoid.setDisplayName(ocname);
		newocoid.setDescription(ocname);
	    }

	    // The three type checks run in order, so a later flag overrides an earlier one. A
	    // definition carrying both ABSTRACT and STRUCTURAL ends up STRUCTURAL, and one with none
	    // of them keeps whatever type ClassOID starts with.
	    abstractattr = attributes.get("ABSTRACT");
	    if(abstractattr!=null) {
		newocoid.setType(ClassOID.ABSTRACT);
	    }

	    auxiliaryattr = attributes.get("AUXILIARY");
	    if(auxiliaryattr!=null) {
		newocoid.setType(ClassOID.AUXILIARY);
	    }

	    structuralattr = attributes.get("STRUCTURAL");
	    if(structuralattr!=null) {
		newocoid.setType(ClassOID.STRUCTURAL);
	    } 

	    mustattr = attributes.get("MUST");
	    mayattr = attributes.get("MAY");
	    mustlist = new ArrayList();
	    maylist = new ArrayList();
	    if(mustattr != null) {
		// Duplicate names are dropped before resolving. setMandatory is first given an empty
		// Vector sized to the list, then called once per resolved attribute.
		addAttributeNameToList(mustlist, mustattr.getAll());
		newocoid.setMandatory(new Vector(mustlist.size()));
		for(int i=0; i < mustlist.size(); i++) {
		    String str = (String) mustlist.get(i);
		    inbetweenattroid = StandardOIDs.getAttrOIDByName(str);
		    // An attribute missing from the cache is fetched. If that fails, warning 013 is logged
		    // and the attribute is left out, so the class is still built without it.
		    if(inbetweenattroid == null) {
			try {
			    retrieveAttributeDefinition(conn,str);
			    inbetweenattroid = StandardOIDs.getAttrOIDByName(str);
			}
			catch (CCLDAPException ne) {
			    // log message
			    CCBeanProgram.getOperationalLog().warn
				(new CCUniqueMsgId(sm_umiBase,"013"),
				 new StringBuffer
				 ("Attribute definition: ")
				 .append(str).append("cannot be retrieved from JNDI.").toString());
			}
		    }
		    if(inbetweenattroid != null) {
			newocoid.setMandatory
			    (inbetweenattroid.expandSuperClasses());
		    }
		}
	    }
	    
	    // The optional list is set even when the definition has no MAY values. A class without MAY
	    // therefore gets an empty Vector.
	    newocoid.setOptional(new Vector(maylist.size()));
	    if(mayattr!=null) {
		addAttributeNameToList(maylist, mayattr.getAll());
		newocoid.setOptional(new Vector(maylist.size()));
		for(int j=0; j < maylist.size(); j++) {
		    String str = (String) maylist.get(j);
		    inbetweenattroid = StandardOIDs.getAttrOIDByName(str);
		    // Same fallback as for MUST attributes: a failed fetch logs warning 014 and skips the
		    // attribute.
		    if(inbetweenattroid == null) {
			try {
			    retrieveAttributeDefinition(conn,str);
			    inbetweenattroid = StandardOIDs.getAttrOIDByName(str);
			}
			catch (CCLDAPException ne) {
			    // log message
			    CCBeanProgram.getOperationalLog().warn
				(new CCUniqueMsgId(sm_umiBase,"014"),
				 new StringBuffer
				 ("Attribute definition: ")
				 .append(str).append("cannot be retrieved from JNDI.").toString());
			}
		    }
		    if(inbetweenattroid != null) {
			newocoid.setOptional
			    (inbetweenattroid.expandSuperClasses());
		    }
		}
	    }

	    newocoid=newocoid.expandSuperClasses();
	    return newocoid;
	}
	catch(NamingException nex) {
	    throw new CCLDAPException(new CCUniqueMsgId(sm_umiBase, "015"),
                                      "Error preparing Class OID.", 
                                      nex);
	}
    }

    /**
     * Retrieves the definition of an object class with the given name.
     *
     * @param conn connection to the LDAP server
     * @param ocname the object class name
     * @return CCOID - The returned definition.
     * @exception CCLDAPException
     */
    public CCOID retrieveObjectClassDefinition(CCLDAPConnection conn, 
					       String ocname) 
     	throws CCLDAPException {
	
	CCOID result = null;
	DirContext dc = null;
	Attributes attributes = null;
	
	try {
	    // Reads ClassDefinition/<ocname>. For Active Directory, the result is first merged with
	    // the system-defined auxiliary classes and MUST and MAY lists of the class's schema entry.
	    dc = conn.getSchema("");
	    attributes = 
		    dc.getAttributes
			(new StringBuffer("ClassDefinition/").append(ocname).toString());
	    
	    if(attributes != null && (conn.getDirectoryType() == DirectoryType.ActiveDirectory)) {
		attributes = retrieveADObjectClassAttributes(conn,
							     attributes,
							     ocname);
	    }

	    Attribute supattr = attributes.get("SUP");
	    if(supattr!=null) {
		// Uncached superior classes are fetched first, recursively, so that returnClassOID finds
		// them in StandardOIDs. The return value is unused, because the call matters only for its
		// registration side effect.
		NamingEnumeration nenum = supattr.getAll();
		while(nenum.hasMore()) {
		    String oc = (String) nenum.next();
		    if(StandardOIDs.getObjectOIDByName(oc) == null) {
			retrieveObjectClassDefinition(conn, oc);
		    }
		}
	    }
	    ClassOID coid = returnClassOID(conn,attributes);

	    // Registering the class lets later name lookups in getClassOIDByObjectClassName and
	    // retrieveSchemaByName find it.
	    StandardOIDs.addOID(coid);
	    result = coid;
	}
	catch(Exception nex) {
	    // Catching Exception wraps everything as 016, including CCLDAPException from nested
	    // fetches and runtime errors. A close failure throws 017.
	    throw new CCLDAPException(new CCUniqueMsgId(sm_umiBase, "016"),
                                      "Error preparing Object Class Definition.",
                                      nex);

	}
	finally {
	    try {
		if(dc != null) {
		    dc.close();
		}
	    }
	    catch(NamingException nex) {
		throw new CCLDAPException(new CCUniqueMsgId(sm_umiBase, "017"), 
					  "Error closing the LDAP connection.",
					  nex); 
	    }
	}

	return result;
    }

    /**
     * Retrieves the definition of an attribute with the given name.
     *
     * @param conn the <code>CCLDAPConnection</code>.
     * @param attrname the attribute name
     * @return CCOID - The returned definition.
     * @exception CCLDAPException
     */
    public CCOID retrieveAttributeDefinition(CCLDAPConnection conn, 
					     String attrname) 
     	throws CCLDAPException {
	
	CCOID result = null;
	DirContext dc = null;

	try {
	    dc = conn.getSchema("");

	    // Reads AttributeDefinition/<attrname>, builds the AttributeOID, and registers it with
	    // addOID. Any exception becomes 018 and a close failure becomes 019.
	    AttributeOID aoid = returnAttributeOID(dc.getAttributes
		    (new StringBuffer("AttributeDefinition/")
                          .append(attrname)
                          .toString()));
		
	    StandardOIDs.addOID(aoid);
	    result = aoid;
	}
	catch(Exception ex) {
	    throw new CCLDAPException(new CCUniqueMsgId(sm_umiBase, "018"),
                                      "Error preparing Attribute Definition.",
                                      ex);
	}
	finally {
	    try {
		if(dc != null) {
		    dc.close();
		}
	    }
	    catch(NamingException nex) {
		throw new CCLDAPException(new CCUniqueMsgId(sm_umiBase, "019"), 
					  "Error closing the LDAP connection.",
                                          nex);
	    }
	}

	return result;
    }

    /**
     * Existence means a lookup of ClassDefinition/<ocname> succeeds. Any NamingException,
     * including one from getSchema, yields false. A close failure still throws 020.
     */
    private boolean isObjectClassExist(CCLDAPConnection conn, 
				       String ocname) 
     	throws CCLDAPException {
	
	boolean result = false;
	DirContext dc = null;

	try {
	    dc = conn.getSchema("");
	    dc.lookup(new StringBuffer("ClassDefinition/").append(ocname).toString());
	    result = true;
	}
	catch(NamingException readEx) {
	    // Return false
	}
	finally {
	    try {
		if(dc != null) {
		    dc.close();
		}
	    }
	    catch(NamingException ex) {
		throw new CCLDAPException(new CCUniqueMsgId(sm_umiBase, "020"), 
					  "Error closing the LDAP connection.",
                                          ex);
	    }
	}

	return result;
    }

    /**
     * Same check against AttributeDefinition/<attrname>. A lookup failure yields false and a close
     * failure throws 021.
     */
    private boolean isAttributeExist(CCLDAPConnection conn, 
				     String attrname) 
     	throws CCLDAPException {
	
	boolean result = false;
	DirContext dc = null;

	try {
	    dc = conn.getSchema("");
	    dc.lookup(new StringBuffer("AttributeDefinition/").append(attrname).toString());
	    result = true;
	}
	catch(NamingException readEx) {
	    // Return false
	}
	finally {
	    try {
		if(dc != null) {
		    dc.close();
		}
	    }
	    catch(NamingException ex) {
		throw new CCLDAPException(new CCUniqueMsgId(sm_umiBase, "021"), 
					  "Error closing the LDAP connection.",
                                          ex);
	    }
	}

	return result;
    }

    /**
     * Appends each enumerated value not already present, keeping first-seen order; for example,
     * ["cn","sn","cn"] gives ["cn","sn"]. contains uses equals, so String matching is
     * case-sensitive. An enumeration error stops quietly and keeps what was added so far.
     */
    private void addAttributeNameToList(Collection list, NamingEnumeration namingenum) {

	try {
	    while(namingenum.hasMore()) {
		Object obj = namingenum.next();
		if(!list.contains(obj)) {
		    list.add(obj);
		}
	    }
	}
	catch(NamingException neEx) {
	    // ignore
	}
    }

    /**
     * Used only for Active Directory. It locates the class's schema entry and feeds its system
     * auxiliary classes, MUST and MAY values into the SUP, MUST and MAY values through
     * appendAttributeStringValues. It then adds the mandatory and optional attribute names of each
     * auxiliary class it can resolve.
     */
    private Attributes
	retrieveADObjectClassAttributes(CCLDAPConnection conn, 
					Attributes ocattrubutes, 
					String ocname) 
	throws CCLDAPException, NamingException {
	
	String schemanamingcontext = "schemaNamingContext";
	Attribute auxilaryclass = null;
	Attribute mustattr = null;
	Attribute mayattr = null;
	Attributes returnedattributes = null;

	// Reading the empty name targets the LDAP root DSE. The variable first holds the attribute id,
	// then is overwritten with the schema naming context value it returns.
	Attributes searchattr = conn.getAttributes
	    ("", new String[]{schemanamingcontext});
	Attribute snc = searchattr.get(schemanamingcontext);
	schemanamingcontext = (String)snc.get();

	String attname = new StringBuffer("lDAPDisplayName=").append(ocname).toString();
	// For example, ocname "user" gives the filter "(lDAPDisplayName=user)", searched under the
	// schema naming context with at most one result.
	String filter = new StringBuffer("(").append(attname).append(")").toString();
	SearchControls sc = new SearchControls();
	sc.setCountLimit(1);
	sc.setSearchScope(SearchControls.SUBTREE_SCOPE);
	Attributes att = CCEntryManagement.getInstance(conn.getDirectoryType())
                .getAttributesFromEntry(conn,schemanamingcontext, filter, sc);

	auxilaryclass = att.get("systemAuxiliaryClass");
	mustattr = att.get("systemMustContain");
	mayattr = att.get("systemMayContain");

	Attributes temp = 
	    LDAPUtility.getInstance().appendAttributeStringValues(ocattrubutes,"SUP",auxilaryclass);
	returnedattributes = 
	    LDAPUtility.getInstance().appendAttributeStringValues(temp,"MUST",mustattr);
	returnedattributes = 
	    LDAPUtility.getInstance().appendAttributeStringValues(returnedattributes,"MAY",mayattr);

	if(auxilaryclass != null) {
	    NamingEnumeration nenum = auxilaryclass.getAll();
	    while(nenum.hasMore()) {
		String auxoc = (String)nenum.next();
		// Each auxiliary class is resolved from the cache or the server. A class that still
		// resolves to null contributes nothing.
		ClassOID coid = StandardOIDs.getObjectOIDByName(auxoc);
		if(coid == null) {
		    coid = getClassOIDByObjectClassName(conn,auxoc);
		}
		if(coid != null) {
		    Attribute newmust = 
			new BasicAttribute("mustAttribute");
		    Attribute newmay = 
			new BasicAttribute("mayAttribute");
		    // The names are collected into temporary attributes so they can be appended to MUST
		    // and MAY like the server-supplied values.
		    Enumeration em = coid.getMandatory().elements();
		    while(em.hasMoreElements()) {
			newmust.add(((CCOID)em.nextElement()).getName());
		    }
		    em = coid.getOptional().elements();
		    while(em.hasMoreElements()) {
			newmay.add(((CCOID)em.nextElement()).getName());
		    }
		    temp = 
			LDAPUtility.getInstance().appendAttributeStringValues
			    (returnedattributes, "MUST", newmust);
		    returnedattributes = 
			LDAPUtility.getInstance().appendAttributeStringValues(temp,"MAY",newmay);
		}
	    }
	}

	return returnedattributes;
    }

    /**
     * A null vector gives null and an empty vector gives a zero-length array. Otherwise the names
     * keep the vector's order, and each element must be a CCOID.
     */
    public static String[] getCCOIDNames(Vector vector) {

	String[] retnames = null;
	int vecsize = 0;
	
	if(null != vector) {
	    vecsize = vector.size();
	    retnames = new String[vecsize];
	    if(vecsize > 0) {
		for(int i=0; i < vecsize; i++) {
		    retnames[i] = ((CCOID)vector.get(i)).getName();
		}
	    }
	}
	
	return retnames;
    }

    /**
     * The superclass names are added in reverse order of getSuperclasses, and the class's own name
     * comes last. For example, superclasses [A, B] give ["B", "A", own name]. oid must not be
     * null.
     */
    public static String[] getAllObjectClassNames(ClassOID oid) {
	
	ClassOID tempoid = null;
	String[] retnames = null;
	Vector classnames = new Vector();
	Vector sups = null;
	
	tempoid = oid.expandSuperClasses();
	
	sups = tempoid.getSuperclasses();
	for(int i=sups.size()-1; i >= 0; i--) {
	    classnames.add(((ClassOID)sups.get(i)).getName());
	}
	classnames.add(tempoid.getName());
	
	retnames = (String[])classnames.toArray(new String[classnames.size()]);
	
	return retnames;
    }
}
