package com.drarinor.utilities;

import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.StringTokenizer;

/**
 * A wrapper for String that adds unique message id support functions.
 *
 * Unique message identifiers are of the following format:
 * <versionMajor>.<versionMinor>-<pid>-<localUnqiue>
 */
public class CCUniqueMsgId implements Serializable {
   /**
    * Fixed so instances serialized earlier still deserialize; changing it makes those streams
    * unreadable.
    */
   static final long serialVersionUID = 1595106752824949632L;
   
   private String m_strUniqueId;

   // hashed NT password carried with the uniqueMsgId
   private String m_strNtPasswdHash;

	/**
	 * create a new CCUniqueMsgId object given the three components
	 * of a unique message id.
	 *
	 * @param strVersion N.N
	 * @param strPid	 EUS pid
	 * @param strUnique  unique string
	 */
	public CCUniqueMsgId(
		String strVersion,
		String strPid,
		String strUnique) 
 	{
	 	// Joins the parts with "-", e.g. "1.0", "42", "7" gives "1.0-42-7". The version uses "."
	 	// rather than "-", so it stays a single token for buildUniqueId.
	 	this.m_strUniqueId = new StringBuffer().append(strVersion)
												.append(getUIdSeparator())
												.append(strPid)
												.append(getUIdSeparator())
												.append(strUnique)
												.toString();
	}
	
	 /**
	  * create a new CCUniqueMsgId object from a CCUmiBase and a string suffix
	  * @param p_umi umi object
	  * @param p_strSuffix string representation of remaining unique M_id
	  */
	 public CCUniqueMsgId( CCUmiBase p_umi, String p_strSuffix)
	 {
		 // The suffix is appended with no separator, so it must bring its own leading "-" if one
		 // is wanted.
		 m_strUniqueId = new StringBuffer().append(p_umi.toString()).append(p_strSuffix).toString();
	 }
	  
	 /**
	  * create a new CCUniqueMsgId object from a CCUmiBase string suffix and a NT Password
	  * @param p_umi umi object
	  * @param p_strSuffix string representation of remaining unique M_id
	  * @param p_bNtPasswdHash bytes of the NT Password Hash
	  */
	 public CCUniqueMsgId( CCUmiBase p_umi, String p_strSuffix, byte[] p_bNtPasswdHash)
	 {
		 m_strUniqueId = new StringBuffer().append(p_umi.toString()).append(p_strSuffix).toString();
    	// The hash bytes are decoded as ISO-8859-1, one char per byte; a null array throws
    	// NullPointerException.
    	m_strNtPasswdHash =  new String(p_bNtPasswdHash, StandardCharsets.ISO_8859_1);
	 }

 	/**
	 *
	 * create a CCUniqueMsgId object given the unique id string
     *
     * @param strUniqueId
     */
	public CCUniqueMsgId(String strUniqueId)
 	{
	 	this.m_strUniqueId = strUniqueId;
	}

	/**
	 * get the unique id string
	 *
	 * @return String representation
	 */
	public String getUniqueId() {
		return m_strUniqueId;
	}
    
	/**
	 * get the string representation
	 *
	 * @return String representation
	 */
     public String toString() {
         return getUniqueId();
     }
    
	/**
	 * get the separator string used to separate fields in the unique id.
	 *
	 * @return the separator string
	 */
	public static String getUIdSeparator() {
	 	return "-";
	}
	
	/**
	 * Orders by plain string comparison of the ids; an argument that is not a CCUniqueMsgId throws
	 * ClassCastException.
	 */
	public int compareTo(Object o) {
		return (m_strUniqueId.compareTo(((CCUniqueMsgId) o).m_strUniqueId));
	}

	/**
	 * Only the id string takes part; the NT password hash is ignored.
	 */
	public boolean equals(Object obj) {
	 	return obj != null
	 			&& obj instanceof CCUniqueMsgId
	 			&& ((CCUniqueMsgId) obj).toString().equals(getUniqueId());
    }

	/**
	 * Consistent with equals: only the id string takes part.
	 */
	public int hashCode() {
		return m_strUniqueId == null ? 0 : m_strUniqueId.hashCode();
	}


	/**
	 * verify the invariants of the object.
	 *
	 * @return always true
	 */
	public boolean invariant() {
		//TODO: check if the sub-components of id are valid:
		// 		e.g. for a given version how can we prove
		//			 valid pid format, etc...
		return true;
	}

	/**
	 * build a unique id using the supplied suffix
	 * based on the current UniqueId.
	 *
	 * @param strSuffix
	 * @return the unique id of this
	 */
	public CCUniqueMsgId buildUniqueId(String strSuffix) {
		// strip suffix from uniqueId
		StringTokenizer st = new StringTokenizer(m_strUniqueId,
												 CCUniqueMsgId.getUIdSeparator());

		// uniqueID format == <version> -  <processID> - <localUniqueID/Randomnumber>
		String strPrefix = new StringBuffer().append(st.nextToken())
												.append(getUIdSeparator())
												.append(st.nextToken())
												.append(getUIdSeparator())
												.toString();

		// Keeps the first two "-" tokens and replaces the rest, e.g. "1.0-42-7" with suffix "99"
		// gives "1.0-42-99". Fewer than two tokens throws NoSuchElementException, and
		// StringTokenizer skips empty tokens.
		m_strUniqueId = new StringBuffer().append(strPrefix)
											.append(strSuffix)
											.toString();
		// This object is changed in place and returned; no new object is made.
		return this;
	}

}
