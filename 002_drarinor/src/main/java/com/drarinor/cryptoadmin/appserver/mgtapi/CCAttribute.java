package com.drarinor.cryptoadmin.appserver.mgtapi;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

/** The CAttribute object maintains a single abstract attribute.  For simplicity,
    the various values are stored without their corresponding "tags", i.e. the
    ASN.1 [T]ag, [L]ength and [V]alue tags aren't kept, only the Value.

    The CCAttribute is intended for use with the CCAttributeSet object.  Normally,
    subclasses to this class would be created based on the type of Attribute to be
    stored.  Interfaces are provided to work with the Attribute as a unit (get(),
    getAll(), contains()) or to work with it in parts (add(), set(), remove()).

    The CCAttribute is capable of storing an attribute in an array or a list.
    There are governing methods that have to be implemented (potentially doing
    nothing) that will perform or veto additional actions based on this factor.

 */

public interface
CCAttribute extends Cloneable, Serializable
{


  //	ATTRIBUTES

static final String OBJECT_CLASS_NAME = "objectClass";

  //	PUBLIC METHODS

	//	Returns all the Attribute's values.
public Enumeration
getAll ();


	//	Returns all the Attribute's values.
public Vector
getVector ();


	//	Fetches a single indication of the Attribute's value, whether it be a single
	//	value or multiple.
public Object
get ()
throws CCAttributeException;


	//	The number of values.
public int
size ();


	//	Return the identifying string for the Attribute.  This may be the matching
	//	value from an AttributeSet.
public String
getId ();


  //	Iterate through each of the Attribute's values and see if the to-be-found values
  //	exists as a matching entity.
public boolean
contains (Object objCmpValue);


  //	Add the value to the list of values.  This method will add the value iff:
  //	- The set is non-unique, or
  //	- The set is unique and the value doesn't already exist in the set.
  //	Returns:
  //	-	false if the value already exists in the set (and the set is unique)
  //	-	true if the object is added
public boolean
add (Object objValue);


  //  Remove a value from the set.  The value of TRUE is return if it was found and
  //  removed; FALSE is returned otherwise.
public boolean
remove (Object objRemove);


	//	Clear the set.
public void
clear ();


  //  Return a clone of the Attribute.
public Object
clone ();


  //  Return whether the operations on the Attribute are to be treated as being ordered.
public boolean
isOrdered ();


  //  Return a specific value in the set.
public Object
get (int ix)
throws CCAttributeException;


  //  Remove a value from the set referenced by index and return the removed value.
public Object
remove (int ixRemove);


  //  Add the value to the list of values at the given position.  This method will add the value iff:
  //  - The set is non-unique, or
  //  - The set is unique and the value doesn't already exist in the set.
  //  An exception is thrown iff
  //  - This is an ordered set and
  //    - You specify a slot number less than 0 (zero) or greater than the size of the set + 1 (one)
public void
add (int ixAdd, Object objAdd)
throws CCAttributeException;


  //	Replace the value in the Attribute at the specified position.
public Object
set (int ixSet, Object objSet)
throws CCAttributeException;

} // interface CCAttribute

// end of file
// ---------------------------------------------------------------------------
