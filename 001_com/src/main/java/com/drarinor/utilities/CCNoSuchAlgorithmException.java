package com.drarinor.utilities;

/**
* Exception for an unsupported algorithm name
*
*/

public class CCNoSuchAlgorithmException
    extends CCException
{

	/**
	 * Thrown by CCMessageDigest.init for names matching neither MD5 nor SHA.
	 */
	public CCNoSuchAlgorithmException(CCUniqueMsgId aUid, String message)
	{
		super(aUid, message);
	}
} // CCNoSuchAlgorithmException class
