package com.drarinor.cryptoadmin.appserver.mgtapi;

import com.drarinor.utilities.CCInvalidObjectException;

import java.io.Serializable;
import java.util.Enumeration;

/**	A CCAttributeSet object maintains a collection of related CCAttributes
    These are grouped into the Attribute Description keyword, i.e. "cn=",
    "objectClass=", "postalCode=", etc., and each maintains a table of one or
    more CCAttributes (CCAttribute).

    A CCAttribute and its description are by definition associated with each other
    and so by definition they are each "unique"; they are full-blown objects
    in their own right.  It is the CCAttributeSet which is responsible for knowing
    whether these CCAttributes are repeatable or unique.

    The CCAttributeSet maintains an internal data structure which allows quick
    retrieval of CCAttributes and CCAttributeDescriptions.  How individual
    CCAttributes or Attributes themselves are treated is immaterial to this class.
    It is up to the subclasses to implement these classes that treat the data
    appropriately.

  <P><pre>
  Class Properties:
      CCAttributeSets are mutable
      CCAttributeSets are not thread-safe
  </pre></P>

  See Also:
    CCAttributeDescription
    CCAttribute
*/

public interface
CCAttributeSet extends Cloneable, Serializable
{

  //  PUBLIC METHODS

  //  An indication of whether the Keys used to store the Attributes in this set are
  //  to be treated in a case-sensitive manner.
public boolean
isCaseSensitive ();


  //  The number of unique Attribute Descriptions in this set.
public int
size ();


  //  Find the Attribute that matches the description which matches the value.
public CCAttribute
get (String strKey)
throws CCAttributeException;


  //  Iterate through the CCAttributeSet and return all CCAttributes.
public Enumeration
getAll ();


  //  Enumerate all the Attribute Ids that are in this set.
public Enumeration
getIds ();


  //  Associate an Attribute with this set.  If this is associating an Attribute that
  //  already exists in the set, then the objects are replaced.
  //  If there are no values, i.e. (CCAttribute==null || CCAttribute->size()==0) then
  //  the CCAttribute is deleted.
public CCAttribute
put (String strKey, Object objValues);


  //  Associate an Attribute with this set.  If this is associating an Attribute that
  //  already exists in the set, then the objects are replaced.
  //  If there are no values, i.e. (CCAttribute==null || CCAttribute->size()==0) then
  //  the CCAttribute is deleted.
  //  Returns the CCAttribute that was stored at the location referenced by the index.
  //  If there was a one stored already, it is returned by the method; otherwise null is returned.
public CCAttribute
put (CCAttribute ccAdd);


  //  Remove a CCAttribute from the set.  The CCAttribute is returned if it was
  //  removed; otherwise null is returned and the attribute was not attached to the set.
public CCAttribute
remove (String strKey);


	// Return a clone of the CCAttributeSet.
public Object
clone ();


	// Return the ObjectClass string value of an Attribute.
public String
getObjectClass ()
throws CCInvalidObjectException;


} // interface CCAttributeSet

// end of file
// ---------------------------------------------------------------------------
