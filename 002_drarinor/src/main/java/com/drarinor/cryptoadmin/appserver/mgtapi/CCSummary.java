package com.drarinor.cryptoadmin.appserver.mgtapi;

import java.io.Serializable;

/**	Interface for general information on a container or object.

  <P><pre>
  See Also:
	CCSummaryInfo
  </pre></P>
*/

public interface
CCSummary extends Serializable
{

  //	PUBLIC METHODS

  ///////////  SUMMARY-GETTERS & SETTERS  ///////////

	// Return the type of summary object that this is.
public int
getEntryType ();


  //  Decription of this object.
public String
getDescription ();


  //  The serial number of this version of the entry.
public long
getSerialNo ();


	// Returns the "IsContainer" flag that indicates whether the object is a container
	// for other objects.
public boolean
isContainer ();


	// Returns the "IsParentOfContainer" flag that indicates whether the object is a parent
	// of a container object.
public boolean
isParentOfContainer ();


  //  Return whether this object has any children.  This doesn't necessarily return
  //  how many; the proper decision is to check for children first before fetching
  //  anything.  This is more preemptive in that if a tree has children, then it
  //  is by nature a container or parent of containers.
public boolean
hasChildren ();


	// Returns the "IsReadOnly" flag that indicates whether the object be automatically
	// modified. This normally set before the database objects are written. Individual
	// versions of the object will not be updated despite the value of this flag.
public boolean
isReadOnly ();


  //  Set the description of the data contained within the node.
public void
setDescription (String strDescription);


  //  Set the serial number of this version of the entry.
public void
setSerialNo (long lSerialNo);


	// Indicates whether the object is a container for other objects. Container
	// objects may have children, but don't necessarily have children. Thus:
	//	getNumChildren() = 0
	//	getCCObjectType() = CCObjectType(-1)
	//		or in the case of a root object
	//	getNumChildren() = 0
	//	getCCObjectType() = CCObjectType(0)
public void
setContainer (boolean fContainer);


	// Indicates whether the object is a parent of a container object.
public void
setParentOfContainer (boolean fParentOfContainer);


	// Indicates whether the object has any children.
public void
setChildren (boolean fChildren);


	// Indicates whether the object may be updated automatically.
public void
setReadOnly (boolean fReadOnly);

}  //  interface CCSummary

// end of file
// ---------------------------------------------------------------------------
