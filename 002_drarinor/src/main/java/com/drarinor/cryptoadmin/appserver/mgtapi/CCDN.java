package com.drarinor.cryptoadmin.appserver.mgtapi;

import com.drarinor.utilities.CCNotAvailableException;

import java.io.Serializable;
import java.util.Vector;

/**

    The CCDN manages the associative strategy for the data in a hierarchical
    tree. A CCDN object is composed of multiple components constructed from the
    original String to indicate connection between entities (each entity can be
    referred to as a level). A CCDN object can maintain Distinguished
    Names (DNs) by way of a String, an unsorted array of String's
    or a linked list of String's. A conversion between each of these
    representations are maintained.

    A CCDN object can also represent a path as opposed to a unique
    name. As a path, a name doesn't necessarily uniquely identify a node but does
    identify a group (or one) of nodes having a similar prefix or postfix to the
    path. The ...Recursive methods of the DAO make use of paths, as does the DAO
    caching implementation.

    Leading and trailing separators in the DN will represent levels.

    The CCDN is not thread safe.

  <P><pre>
  Class Attributes: none

  Class Properties:
    Null leading and trailing levels are stored (i.e. the identification of the
    leading level and the trailing level, Root and Object in the previous example)
    Note: both the leading and trailing levels do not have to be of the same class or object.
  </pre></P>

  See Also:
    CCException
    CCUniqueIdException
*/

public interface
CCDN extends Serializable, Cloneable
{

  //  PUBLIC METHODS

  //  Return a String representation of the Name.
public String
getRelativeName ();


	//	Returns the name of the DN.
public String
getDN ();

	//	Instantiate the DN to a String path.
public void
setDN (String strDN);


	//	Instantiate the DN to an array path.
public void
setDN (String[] strDN);


	// Instantiate the DN to a Vector path.
public void
setDN (Vector vDN);


	//  Return the number of DN parts as parsed by the separator.
public int
getLevels ();


	//  Returns true if the CCDN has a parent; false if this is the root reference
	//  or indicates the lack of one (based on implementation).
public boolean
hasParent ();


	//  Returns true if the left side of this DN is equal to the right side of the
	//  other.
	//  The minimum number of equal levels are checked by the size of the other DN.
	//	If this DN is equal to the other, then true is returned.
	//  Trivially, if the other DN is empty or null (grammatically it is the root),
	//  then the value of true is returned.
	//	Case is significant.
	//	Note that the root node is represented by all DNs in the tree.
public boolean
startsWith (CCDN other);


	//	Determine whether this DN is alfabetically before, equal or after the other DN.
	//	Trivially, the lower level is always before the higher :
	//		compare /a/b/c/d/e/f/objectClass=top
	//		and     /a/b/ou=BCC
	//	Note that the root node is represented by all DNs in the tree.
	//		-1 indicates this < other.
	//	 	 0 indicates this = other or this has no parent.
	//	  	 1 indicates this > other
	//  Case is insignificant.
public int
compareTo (CCDN other);


  //  Return whether this is a root DN, i.e. has a value which is guaranteed to be
  //  the root.  Fundamentally, this returns whether the DN will return a static,
  //  defined level or not: true if it will always return root; false if it will not.
public boolean
isRoot ();


	//	Returns the nth level of the structure.  return a String of the node; if
	//	the requested index is greater than the number of levels or if it is zero,
	//	a NULL String is returned.
public String
getLevel (int ixLevel);


	//	Returns a CCDN which has the object tacked ontop.
public CCDN
add (String strLevel);


	//	Returns a CCDN which has the new child added to the bottom end. This new node
	//	is also s/declared to be a child of this object.
public CCDN
makeChild (String strChild);


	//	Return a distinguished parent node, as declared by the original construction
	//	of the object.  For example, if an object represented the path
	//		"/x/y/z" then:
	//		1.  makeParent(2) would return "/x", and
	//		2.  makeParent(4) would return "/x/y/z".
	//	If the level is greater than the current height, then it throws an exception.
public CCDN
makeParent ()
throws CCNotAvailableException;


	//	Return a distinguished parent node, as declared by the original construction of
	//	the object.  For example, if an object represented the DN
	//		"/x/y/z" then:
	//		1.  makeParent(1) would return "/x/y"
	//		2.	makeParent(3) would return "/x/y/z"
	//	If the level is greater than the current height, then it throws an exception.
public CCDN
makeParent (int nLevels)
throws CCNotAvailableException;


  //  Returns the normalized DN.  The following changes apply:
  //  -  Sequential separators are changed to the one separator.
  //  -  A minimum of one separator is maintained.
  //  -  Character strings having no spaces are unchanged.
  //  -  Leading and trailing spaces are removed from each level.
  //  The case and specific characters in the level are otherwise unchanged.
public CCDN
normalize ();


	//	Returns true if this DN is equivalent to the passed-dn.
	//	Note that the root node is represented by all DNs in the tree.
	//	Case is, of course, insignificant.
public boolean
equals (Object objOther);


	//  Returns true if the DN parameter is an ancestor of the current CCDN.
public boolean
isAncestorOf (CCDN other);


  //	Returns an array of Strings representing the levels of the distinguished name.
  //	Null leading and trailing levels are stored.
  //	A defensive copy is made.
public String[]
getDNArray ();


  //	Returns an unsorted Vector of Strings representing the levels of the distinguished name.
  //	Null leading and trailing levels are stored.
  //	A defensive copy is made if the caller could bork the internals.
public Vector
getDNVector ();


	//	Return the distinguished name as a string for friendly purposes.
public String
getDisplayName ();


  //  Return the DN separator for the particular implementation.
public String
getSeparator ();


	//	Makes a duplicate copy of the object.
public Object
clone ();


} // interface CCDN

// end of file
// ---------------------------------------------------------------------------
