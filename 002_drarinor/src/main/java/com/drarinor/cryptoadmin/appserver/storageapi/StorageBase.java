package com.drarinor.cryptoadmin.appserver.storageapi;

import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
import com.drarinor.utilities.CCProgram;
import com.drarinor.utilities.CCUmiBase;
import com.drarinor.utilities.CCUniqueMsgId;

import java.security.MessageDigest;
import java.util.StringTokenizer;
import java.util.Vector;

/** 
  * Class which includes base functions for storage.
  */
public class StorageBase extends Object
{


	// Characters which must be replaced when storing them in XML data.
	private static final String sm_strReplacableChars = "&<>'\"";
	/**
	 * Each replacement sits at the same index as its character in sm_strReplacableChars, and
	 * encode and decode depend on that pairing. '&' comes first because every other replacement
	 * contains '&'. If '&' were encoded later, the new replacements would themselves be escaped
	 * again.
	 */
	private static final String sm_strReplacements[] = {"&amp;", "&lt;", "&gt;", "&apos;", "&quot;"};

	// Characters which must be replaced when storing arrays.
	private static final String sm_strArraySeparators = "~[]";
	/**
	 * The pairing is by index, as in the XML table. '~' is first because every later replacement
	 * contains '~'.
	 */
	private static final String sm_strSepReplacements[] = {"~tld;", "~os;", "~cs;"};
	/**
	 * A non-null element equal to "~" is encoded as "~tld;", so it cannot be confused with a null
	 * element.
	 */
	private static final String sm_strNullRepresentative = "~";

	private static final CCUmiBase sm_umiBase = new CCUmiBase ("005", "098");
	private static final String CCMSG_ID_STRING_TO_BYTE_1
		= "001";//Hex string must be an even number of characters.
	private static final String CCMSG_ID_STRING_TO_BYTE_2
		= "002";//Invalid character in hex string.
	private static final String CCMSG_ID_STRING_TO_ARRAY
		= "003";//Invalid string format.
	

/**
  * Hashes the data using SHA1 hash. 
  */
public static byte[] hashData (byte[] p_arrbyData)
{
	// Any failure, including a null argument, returns null instead of throwing. On success the
	// SHA-1 digest is 20 bytes.
	byte[] arrbyHashedData = null;
	try {
		MessageDigest	messageDigest = MessageDigest.getInstance ("SHA1");
		messageDigest.update (p_arrbyData);
		arrbyHashedData = messageDigest.digest ();
	} catch (Exception p_exception) {
	}
	return arrbyHashedData;
}


/**
  * Converts data stored as string to byte array.  Only lower case of a-p are  
  * expected for the string.  a = 0, b = 0x01, etc.  When stored in a database, 
  * abcd represents 0x0123.  Each eight bit byte is expressed as 'a' + the 
  * high four bits followed by 'a' + the low four bits.  Using the above 
  * example, ab corresponds to 0x01.  
  */
public static byte[] stringToByte (String p_strInput)
throws CCStorageException
{
	// p_strInput must be an even number of characters.
	String strInput = p_strInput.trim ();
	// Odd lengths are rejected here. For example, length 5 gives (5 / 2) * 2 = 4, which is not 5.
	if (((strInput.length () / 2) * 2) != strInput.length ())
		throw (new CCStorageException (new CCUniqueMsgId (sm_umiBase, CCMSG_ID_STRING_TO_BYTE_1),
			"Hex string '" + strInput + "' is not an even number of characters."));
	byte	arrbyData[] = new byte[strInput.length () / 2];
	int		i, nPos = 0;
	char	chHigh, chLow;
	for (i = 0; i < arrbyData.length; i++) {
		chHigh = strInput.charAt (nPos++);
		chLow = strInput.charAt (nPos++);
		if ((chHigh < 'a') || (chHigh > 'p'))
			throw (new CCStorageException (new CCUniqueMsgId (sm_umiBase, CCMSG_ID_STRING_TO_BYTE_2),
				"Invalid character '" + chHigh + "' in hex string '" + strInput + "'."));
		if ((chLow < 'a') || (chLow > 'p'))
			throw (new CCStorageException (new CCUniqueMsgId (sm_umiBase, CCMSG_ID_STRING_TO_BYTE_2),
				"Invalid character '" + chLow + "' in hex string '" + strInput + "'."));
		// Each letter from 'a' to 'p' gives a nibble from 0 to 15. For example, "pb" gives (15 <<
		// 4) | 1 = 0xF1, which as a signed byte is -15.
		arrbyData[i] = (byte)(((chHigh - (int)'a') << 4) | (chLow - (int)'a'));
	}
	return arrbyData;
}



/**
  * Converts data stored as byte array to a string.
  */
public static String byteToString (byte[] p_arrbyData)
{
	// A null array is treated as empty and yields "".
	if (p_arrbyData == null)
		p_arrbyData = new byte[0];
	StringBuffer stringBuffer = new StringBuffer (p_arrbyData.length * 2);
	int i;
	for (i = 0; i < p_arrbyData.length; i++)
	 {
		// Masking with 0xf0 before the shift keeps a negative byte from sign-extending. For
		// example, -15 (0xF1) gives 'p' and then 'b'.
		stringBuffer.append ((char)(((int)'a') + ((p_arrbyData[i] & 0xf0) >> 4)));
		stringBuffer.append ((char)(((int)'a') + (p_arrbyData[i] & 0x0f)));
	}
	return stringBuffer.toString ();
}


/**
  * Converts a string into a hex string according to the storage rules.
  */
public static String byteToString (String p_strData)
{
	// getBytes() uses the platform default charset, so the result can differ between machines for
	// non-ASCII text.
	return byteToString (p_strData.getBytes ());
}


/**
  * Converts a string into XML data, replacing the necessary characters.
  */
public static String stringToXMLData (String p_strData)
{
	return encodedString (p_strData, sm_strReplacableChars, sm_strReplacements);
}

public static String xmlDataToString (String p_strXMLData)
{
	return decodedString (p_strXMLData, sm_strReplacableChars, sm_strReplacements);
}




/**
  * Converts a string into a string array.  Null strings are denoted by "~". 
  * Each element is enclosed in [ and ].  Parsing stops at the first 
  * malformed element.
  */
public static String[] stringToArray (String p_strData)
{
	// A null argument returns null. A string with no '[' returns an empty array.
	if (p_strData == null)
		return null;
	Vector	vector = new Vector ();
	int		nStart = p_strData.indexOf (sm_strArraySeparators.charAt (1));
	int		nEnd, nNextStart;
	while (nStart >= 0) {
		nEnd = p_strData.indexOf (sm_strArraySeparators.charAt (2), nStart);
		nNextStart = p_strData.indexOf (sm_strArraySeparators.charAt (1), nStart + 1);
		// Parsing stops at a missing ']' or at a '[' that comes before the closing ']'. Elements
		// read before that point are still returned.
		if ((nEnd < 0) || ((nNextStart >= 0) && (nNextStart < nEnd))) {
			// Error!
			CCProgram.getOperationalLog().error(
				new CCUniqueMsgId (sm_umiBase, CCMSG_ID_STRING_TO_ARRAY),
				"Invalid string format: '" + p_strData + "' near position " + nStart + ".");
			break;
		} else {
			String	strElement = decodedString (p_strData.substring (nStart + 1, nEnd),
				sm_strArraySeparators, sm_strSepReplacements);
			if (strElement.equals (sm_strNullRepresentative))
				strElement = null;
			vector.add (strElement);
			nStart = nNextStart;
		}
	}
	String[] strArray = new String[vector.size ()];
	strArray = (String[]) vector.toArray (strArray);
	return strArray;
}


/**
  * Converts a string array into a string.  Each element is enclosed in [ and ]; 
  * null elements are denoted by "~".
  */
public static String arrayToString (String[] p_strStringArray)
{
	if (p_strStringArray == null)
		return null;
	StringBuffer buffer = new StringBuffer (512);
	int nSize = p_strStringArray.length, i;
	for (i = 0; i < nSize; i++) {
		// charAt(1) is '[' and charAt(2) is ']'.
		buffer.append (sm_strArraySeparators.charAt (1));
		if (p_strStringArray[i] == null)
			buffer.append (sm_strNullRepresentative);
		else
			buffer.append (encodedString (p_strStringArray[i], sm_strArraySeparators, sm_strSepReplacements));
		buffer.append (sm_strArraySeparators.charAt (2));
	}
	return buffer.toString ();
}


/**
 * Characters are replaced in table order. The search resumes at nCoding + 1 because each
 * replacement starts with its own character and holds no other copy of it. That keeps the loop
 * from matching the text it just inserted.
 */
protected static String encodedString (String p_strData, String p_strFieldSeps, String[] p_strReplacements)
{
	if (p_strData == null)
		return null;
	StringBuffer stringBuffer = new StringBuffer (p_strData);
	int nSize = p_strFieldSeps.length (), nCoding;
	char cCurr;
	for (int n = 0; n < nSize; n++) {
		cCurr = p_strFieldSeps.charAt (n);
		nCoding = stringBuffer.toString ().indexOf (cCurr);
		while (nCoding >= 0) {
			stringBuffer.replace (nCoding, nCoding + 1, p_strReplacements[n]);
			nCoding = stringBuffer.toString ().indexOf (cCurr, nCoding + 1);
		}
	}
	return stringBuffer.toString ();
}


protected static String decodedString (String p_strData, String p_strFieldSeps, String[] p_strReplacements)
{
	if (p_strData == null)
		return null;
	StringBuffer stringBuffer = new StringBuffer (p_strData);
	int nSize = p_strFieldSeps.length (), nCoding;
	String strRepl;
	for (int n = 0; n < nSize; n++) {
		strRepl = p_strReplacements[n];
		// Every search starts again from the beginning of the buffer, so an inserted character is
		// never skipped over.
		nCoding = stringBuffer.toString ().indexOf (strRepl);
		while (nCoding >= 0) {
			stringBuffer.delete (nCoding, nCoding + strRepl.length ());
			stringBuffer.insert (nCoding, p_strFieldSeps.charAt (n));
			nCoding = stringBuffer.toString ().indexOf (strRepl);
		}
	}
	return stringBuffer.toString ();
}


protected String cleanupJNDILDAPPattern (String p_strPattern)
{
    
	return p_strPattern;
}



/**
  * Separator between the groups of a group path.
  */
public static final char getGroupSeparator ()
{
	return '/';
}


/**
 * Each group gets a leading '/'. For example, {"a","b"} gives "/a/b", and an empty array gives "".
 */
public static String getGroupPath (String[] p_strGroups)
{
	StringBuffer stringBuffer = new StringBuffer (128);
	int N = p_strGroups.length, n;
	for (n = 0; n < N; n++) {
		stringBuffer.append (getGroupSeparator ());
		stringBuffer.append (p_strGroups[n]);
	}
	return stringBuffer.toString ();
}


public static String[] getGroupHierarchy (String p_strGroupDescriptor)
{
	Vector		vData = new Vector ();
	// StringTokenizer drops empty tokens, so "/a//b/" gives {"a","b"}. A path built by
	// getGroupPath splits back into its groups unless a group is empty or contains '/'.
	StringTokenizer	stringTokenizer = new StringTokenizer (p_strGroupDescriptor, String.valueOf (getGroupSeparator ()));
	while (stringTokenizer.hasMoreTokens ())
		vData.add (stringTokenizer.nextToken ());
	String[] p_strGroups = new String[vData.size ()];
	vData.copyInto (p_strGroups);
	return p_strGroups;
}

}
