package com.drarinor.cryptoadmin.appserver.mgtapi;

import com.drarinor.utilities.CCNotAvailableException;
import com.drarinor.utilities.CCUmiBase;
import com.drarinor.utilities.CCUniqueMsgId;

import java.io.Serializable;
import java.util.Vector;

/** This class is used to store the distinguished name of CCDN
  * Objects.
  * 
  * Objects are identified by a series of names. More specific objects
  * are subordinate to their more general &quot;parent&quot; objects. In
  * this way, objects are arranged in an heirarchical &quot;tree.&quot; 
  * @see CCDN
  * @see LDAPDN
  * @see SQLDN */
public class BaseDN implements Serializable {
    // Constants
    static final long serialVersionUID = -5273030256119524218L;
	/** Special escape character */
	protected static final String ESCAPECHAR = "\\";
    
	/** message id helper */
	private static final CCUmiBase sm_umiBase = new CCUmiBase("014", "003");
	public static final String CCMSG_ID_ROOT_PARENT = "001";
    
	// Instance data
	/** Vector of String tokens which describe the DN in order of
      * level in the tree. */
	protected Vector  m_vHierarchy;
    
	/** Constructs an empty BaseDN Object. */
	public BaseDN() { super(); m_vHierarchy = new Vector(); }
    
	/** Constructs a BaseDN Object
      * @param strDN the BaseDN object string representation */
	public BaseDN(String strDN) { this(); setDN(strDN); }
    
	/** Constructs a BaseDN Object
      * @param arrDN array of Strings of LDAPDN fields */
	public BaseDN(String[] arrDN) { this(); setDN(arrDN); }
    
	/** Constructs a BaseDN Object
      * @param vDN vector of LDAPDN levels */
	public BaseDN(Vector vDN) { setDN(vDN); }
    
	/** This method returns the correct BaseDN object.
      * @param strDN The CCDN String
      * @return a CCDN Object */
	public static CCDN makeDN(String strDN) {
		// Determine DN type.
		if(strDN.indexOf('=')>=0) 	return new LDAPDN(strDN);
		else 						return new SQLDN(strDN);
	}
    
	/** This method returns the correct BaseDN object.
      * @param vDN The CCDN vector
      * @return a CCDN Object */
	public static CCDN makeDN(Vector vDN) {
		// Determine DN type.
		if(vDN.size()>0 && ((String)vDN.elementAt(0)).indexOf('=')>=0)
			return new LDAPDN(vDN);
		else
			return new SQLDN(vDN);
	}
    
	/** get the relative name represented in the last level of the DN hierarchy
      * @return String */
	public String getRelativeName() {
		// note vector hierarchy starts at root with top at right
		return m_vHierarchy.size()>0 ?
		(String)m_vHierarchy.elementAt(m_vHierarchy.size()-1) : "";	
	}	
    
	/** get the Distinguished Name String
      * @return the DN String */
	public String getDN() {
		StringBuffer sb = new StringBuffer();
		
		// Build DN with a separator before each level.
		if(m_vHierarchy.size()>=0) {
			for(int i=0; i<m_vHierarchy.size(); i++)
				sb.append(getSeparator()).append((String)m_vHierarchy.elementAt(i));
		}
		else sb.append(getSeparator());
		
		return(sb.toString());
	}
    
	/** set the Distinguished Name from its String form, splitting it into tokens for each level in heirarchy
      * @param strDN the DN string */
	public void setDN(String strDN) {
		Vector vDN = new Vector();
		int nSepLength = getSeparator().length();		
		// Ignore any separator at the beginning of the DN string.
		int nOffset = (strDN.indexOf(getSeparator(),0)==0) ? nSepLength : 0;
		
		// Split into tokens at each separator outside quotes.
		while(strDN.length() > nOffset) {
			// Check for quoted value.
			int nNext;
			if(strDN.charAt(nOffset) == '"') {
				// Find next separator after the closing quote.
				if(strDN.length() < nOffset+2) break;
				int nEnd = strDN.indexOf('"', nOffset+1);
				if(nEnd<0) {
					vDN.add(strDN.substring(nOffset) + '"');
					break;
				}
				nNext = strDN.indexOf(getSeparator(), nEnd+1);
        
			}
			else {
				// Find next separator.
				nNext = strDN.indexOf(getSeparator(), nOffset);
			}
      
			if(nNext>0) {
				// Add item from offset to next separator.
				vDN.add(strDN.substring(nOffset, nNext).trim());
				nOffset = nNext + nSepLength;
      }
      else {
      	// Add item from offset to end of string.
        String strVal = strDN.substring(nOffset).trim();
        if(strVal.length()>0) vDN.add(strVal);
        break;
      }
    } // end-while to do next item
    
    // Set DN.
    m_vHierarchy = vDN;
	} 
    
	/** set the Distinguished Name String, an array tokens for each level in heirarchy
      * @param arrDN String array */
	public void setDN(String[] arrDN) {
		m_vHierarchy.clear();
		for(int i=0; i<arrDN.length; i++) {
			m_vHierarchy.add(arrDN[i]);
		}
	}     
	
	/** set the Distinguished Name String, a Vector containing the String values tokens for each level in heirarchy
      * @param vDN Vector */
	public void setDN(Vector vDN) {
		// Clone the vector to avoid problems with aliasing.
		m_vHierarchy = (Vector)vDN.clone();
	} 
    
	/** get the hierarchical levels for the BaseDN
      * @return int */
	public int getLevels() { 
		return(m_vHierarchy.size());
	}

	/** boolean return is true if it has a parent */
  	public boolean hasParent() {
  		return(!isRoot());	
  	} 
    
	/** Perform a prefix comparison of two CCDN objects. 
      * @param ccdn the ccdn
      * @return boolean if the ccdn name is a sub-name of the object and starts with the ccdn object. */
	public boolean startsWith(CCDN ccdn) {
		// Test for null or zero-length name in argument.
		if(ccdn==null || ccdn.getLevels()==0) return(true);
		int nSubLevels = ccdn.getLevels();
		
		// Check that the DN is long enough.
		if(nSubLevels > getLevels()) return(false);
		
		// Compare ancestors to see if positions are equivalent.
		for(int i=0; i<nSubLevels; i++) {
			if(!ccdn.getLevel(i).equals(getLevel(i)))
				return(false);
		}
		
		// Match.
		return(true);
	}

  
	/** Compares this CCDN with another.
      * 
      * @param ccdn 	The CCDN to compare.
      * @return a negative integer, zero, or a positive integer as this 
      * 		object is less than, equal to, or greater than the specified object. */
	public int compareTo(CCDN ccdn) {
		// A NULL CCDN is less than any other CCDN.
		if(ccdn == null) return 1;

		if(getLevels()>0 && ccdn.getLevels()>0) {
		
			// Compare equivalent levels until there's a difference.
			int nMaxLevels = Math.min(getLevels(), ccdn.getLevels());
			for(int i=0; i< nMaxLevels ; i++) {
				int nNameComp = getLevel(i).compareTo(ccdn.getLevel(i));
				if(nNameComp != 0) return(nNameComp);
			}
		}
		
		// All levels are equivalent up to the point where one DN runs out
		// of levels. Whichever one still has levels gets placed greater.
		return(getLevels()>ccdn.getLevels() ? 1 
				: (getLevels()<ccdn.getLevels() ? -1 : 0));
	} 

	/** boolean return is true if it is a root */
	public boolean isRoot() {
		return(getLevels() == 0);
	}   

    
	/** Compares this DN with the specified Object.
      * @param o the Object to compare this DN with. 	
      * @return <code><B>true</B></code> if the objects are equivalent,
      * <code><B>false</B></code> otherwise. */
	public boolean equals(Object o) {
		// Determine if the specified Object is a CCDN.
		if(!(o instanceof CCDN))
			return false;
    
		// Comparison of absolute names.
		CCDN ccdn = (CCDN)o;
		return(getLevels()==ccdn.getLevels()
				&& isAncestorOf(ccdn));
	}

	/** Gets a hash code consistent with equals, based on the levels.
      * @return the hash code */
	public int hashCode() {
		return(m_vHierarchy.hashCode());
	}
   
	/** Determine whether specified DN is a descendant of this one.
      * @param ccdn contender 	
      * @return <code><B>true</B></code> if all levels of this DN
      * 		begin the specified DN. */
	public boolean isAncestorOf(CCDN ccdn) {
		return(similarity(ccdn)==getLevels());
	}
    
	/** Gets a string name for the specified level.
      * @param nLevel	The level to find. If negative then count
      * 	from the end back.
      * @return	The name of the level, if available, and <B>null</B>
      * 		otherwise. */	
	public String getLevel(int nLevel) {
		if(nLevel < 0)
			nLevel = (m_vHierarchy.size()+nLevel);
		return(nLevel>=0 && nLevel<m_vHierarchy.size() ?
			(String)m_vHierarchy.elementAt(nLevel) : null );
	}	

	/** Gets a Vector of the levels with the specified level appended
      * @param strObject the level to add
      * @return Vector of levels */
	public Vector addLevel(String strObject) {
		Vector vDN = (Vector)m_vHierarchy.clone();
		vDN.add(strObject);
		return(vDN);
	}  

	/** Gets a Vector representing the parent of levels
      * @return Vector of immediate parent levels
      * @throws CCNotAvailableException */
	public Vector removeLevel() throws CCNotAvailableException {
		if(m_vHierarchy.size() <= 0) {
		    throw new CCNotAvailableException(
		            new CCUniqueMsgId(sm_umiBase, CCMSG_ID_ROOT_PARENT),
				    "Attempted to access parent of root DN.") ;
		}
		Vector vDN = (Vector)m_vHierarchy.clone();
		vDN.remove(m_vHierarchy.size()-1);
		return(vDN);
	} 
    
	/** get the vector representation of the DN
      * @return Vector
      */
    public Vector getDNVector() { return( m_vHierarchy ); }
    
    /**  get the array representation of the DN
      * @return String[] */
	public String[] getDNArray() {
		return((String[])m_vHierarchy.toArray(new String[m_vHierarchy.size()]));
	}

    /** Gets a String for displaying this object in a user interface;
      * this may be a simplified version of the object-unique DN.
      * @return The display name. */
	public String getDisplayName() {
		return(getRelativeName());
	}

    /** Removes the specified number of levels from the end of a CCDN
      * @param ccdn the ccdn Object
      * @param nLevelsToRemove the number of levels
      * @return the ancestor CCDN */
	protected CCDN removeLevels(CCDN ccdn, int nLevelsToRemove) 
      throws CCNotAvailableException {
        CCDN ccdnChild = ccdn;
        while(nLevelsToRemove-- > 0) 
      	    ccdnChild = ccdnChild.makeParent();
    
        return(ccdnChild);
	}
    
    /** get the separator String; derived classes must override this
      * @return String */
	public String getSeparator() {
		throw new RuntimeException("BaseDN separator method not overridden.");
	}
    
	/** Find the number of leading equivalent levels for this object
      * @param ccdn the ccdn Object
      * @return number of equivalent levels */
	private int similarity(CCDN ccdn) {
		// Find smallest number of levels.
		int nMax = getLevels() < ccdn.getLevels()
					? getLevels() : ccdn.getLevels();
		// Find number of equivalent levels.
		int i;
		for(i=0; i<nMax; i++) {
			if(!getLevel(i).equals(ccdn.getLevel(i)))
				return(i);
		}
		// All common levels are equivalent.
		return(i);
	}
}
