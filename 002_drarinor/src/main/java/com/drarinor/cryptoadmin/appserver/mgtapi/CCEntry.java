package com.drarinor.cryptoadmin.appserver.mgtapi;

import java.io.Serializable;

/**	CCEntry defines a generic interface that describes the entity. The entity may
    be an object on the tree describing a uniquely identified container and the
    entity and its usually corresponding entry in the data store, or a child
    entry of an object on the tree that is defined as ancillary information for
    the parent object

  <P><pre>
  This class provides, where appropriate, for efficiencies in storing and retrieving
  entries itself. Thus, as opposed to a "DB" set of optimizations must be done to
  also occur to the in-memory objects.
  </pre></P>
*/

public interface
CCEntry extends Serializable
{

  //  PUBLIC METHODS

	// Indicates the distinguished name within the data model for this entry.
public CCDN
getCCDN ();


	// Return the name of the node.
public String
getDN ();


  //  Returns the description of the data contained within the node.
public String
getDescription ();


	// Return the Numeric Object-ID
public String
getNumericOID ();


	// Return/modify the attribute set for the object (if any).
public CCAttributeSet
getAttributeSet ();


  //  Return the original attribute set stored for the object.
public CCAttributeSet
getOriginalAttributeSet ();


	// Return/modify the summary information associated with the object.
public CCSummary
getSummary ();


	//	Return/modify the informational data for the object (if any).
public InfoBase
getInfo ();


  ///////////  SUMMARY-GETTERS & SETTERS  ///////////


	// Returns the "IsContainer" flag that indicates whether the object is a
	// container for other objects. Container objects may have children, but
	// don't necessarily have children. Thus:
	//	getNumChildren() = 0
	//	getCCObjectType() = CCObjectType(-1)
	//		or in the case of a root object
	//	getNumChildren() = 0
	//	getCCObjectType() = CCObjectType(0)
	// This flag can be used to indicate the reverse of isChild, i.e. items that
	// are part of the structure but not designated to be viewed. Children may
	// determine this value on-the-fly during get/find operations.
public boolean
isContainer ();


	// This flag uses the same information stored about the child objects
	// ("children" in the DAO) to determine if objects that depend upon this container.
	// In general, operations on entries with this flag set should not be performed
	// without at least some level of warning.
	// Unlike isChild, children may not be able to determine this value on-the-fly
	// and must examine their parents to see whether they are parent containers.
public boolean
isParentOfContainer ();


  //  Return whether this object has any children.  This doesn't necessarily return
  //  how many; the proper decision is to check for children first before fetching
  //  anything.
public boolean
hasChildren ();


	// Returns the "IsReadOnly" flag that indicates whether or not the Entry may
	// be automatically modified. Normally, if this is to be true, the value is
	// set before the database objects are written. Individual versions of the
	// object will not be updated despite the value of this flag.
public boolean
isReadOnly ();


  //  Set the full distinguished name for the node within the model.
public void
setDN (CCDN dn);


	// Set the name of the node.
public void
setDN (String strDN);


	// Set the name of the node.
public void
setDN (String [] strDN);


  //  Set the description of the data contained within the node.
public void
setDescription (String strDesc);


	// Set the Numeric Object-ID
public void
setNumericOID (String strOID);


	// Return/modify the attribute set for the object (if any).
public void
setAttributes (CCAttributeSet attrs);


	// Return/modify the summary information associated with the object.
public void
setSummary (CCSummary summ);


	//	Return/modify the informational data for the object (if any).
public void
setInfo (InfoBase nfo);


	// Indicates whether the object is a container for other objects. Container
	// objects may have children, but don't necessarily have children. Thus:
	//	getNumChildren() = 0
	//	getCCObjectType() = CCObjectType(-1)
	//		or in the case of a root object
	//	getNumChildren() = 0
	//	getCCObjectType() = CCObjectType(0)
	// This flag can be used to indicate the reverse of isChild.
public void
setContainer (boolean fChild);


	// Indicates whether the object is a container for other objects that are used
	// by the "parent". Container objects may have children, but don't necessarily
	// have children. Thus:
	//	getNumChildren() = 0
	//	getCCObjectType() = CCObjectType(-1)
	//		or in the case of a root object
	//	getNumChildren() = 0
	//	getCCObjectType() = CCObjectType(0)
	// This flag can be used to indicate the reverse of isChild.
public void
setParentOfContainer (boolean fChild);


	// Indicates whether the object has any children.
public void
setChildren (boolean fChild);


	// Indicates whether the Entry is read-only.
public void
setReadOnly (boolean fReadOnly);


	// Return the type of Entry object that this is.
public int
getEntryType ();


	// Return whether this Entry has Attributes defined.
public boolean
hasAttributes ();

} // interface CCEntry


// end of file
// ---------------------------------------------------------------------------
