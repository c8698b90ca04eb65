package com.drarinor.utilities;

import java.io.Serializable;

import org.bouncycastle.crypto.Digest;
import org.bouncycastle.crypto.digests.MD5Digest;
import org.bouncycastle.crypto.digests.SHA1Digest;

/**
* Message Digest class which supports both MD5 and SHA1 hash functions.
*
* If any exceptions are thrown, these should be converted from CCDigestException and handled as a 
* normal CCException. In general, catching a CCException will enclose the CCDigestException indicator.
*/
public class CCMessageDigest	implements Serializable
{
	/**
	* Hash mechanism for message digest
	*/
	private Digest			m_md;

	private static final String INVALID_ALGORITHM_NAME = "001";
	private static final String INVALID_DIGEST = "002";

	/**
	* Build a message digest without a hash algorithm
	*/
	protected CCMessageDigest()
	{
		// Only subclasses can build an instance this way; m_md stays null until init is called.
		m_md = null;
	}

	/**
	* Build a message digest using the given hash mechanism; the name is unused.
	*/
	protected CCMessageDigest(String algorithmName, Digest md) 
			throws CCNoSuchAlgorithmException
	{
		// The given Digest object is used as is, without a copy; clone passes its own copy.
		m_md = md;
	}

	/**
	* Build a message digest with a hash algorithm indicated by name.
	*/
	protected CCMessageDigest(String algorithmName) 
			throws CCNoSuchAlgorithmException
	{
		init(algorithmName);
	}

	protected CCMessageDigest(String algorithmName, String provider) 
			throws CCNoSuchAlgorithmException
	{
		// Discard the provider always - unused
		this(algorithmName);
	}

	/**
	 * Get the digest mechanism supporting the algorithm
	 */
	public static CCMessageDigest getInstance(String algorithmName) 
			throws CCNoSuchAlgorithmException
	{
		return new CCMessageDigest(algorithmName);
	}

	/**
	 * Returns true is the algorithm string contains the MD5 keyword
	*/
	private boolean isMD5Algorithm(String algorithm)
	{
		// Matching is by substring in one of two exact cases; "Md5" matches neither check.
		return 	(algorithm.indexOf("MD5") != -1)		// Standard MD5 indication
				||	(algorithm.indexOf("md5") != -1);	// Lower-case MD5 indication
	}
	
	/**
	 * Returns true is the algorithm string contains the SHA1 keyword
	*/
	private boolean isSHA1Algorithm(String algorithm)
	{
		// A name containing "SHA" or "sha" selects SHA-1 unless a digit other than 1 follows it,
		// so the two SHA-1 checks below add no extra matches.
		return 	((algorithm.indexOf("SHA") != -1)		// Standard SHA indication
				||	(algorithm.indexOf("sha") != -1)	// Lower-case SHA indication
				||	(algorithm.indexOf("SHA-1") != -1)		// Standard SHA indication
				||	(algorithm.indexOf("sha-1") != -1))	// Lower-case SHA indication
				&&	!algorithm.matches(".*(SHA|sha)-?[02-9].*");	// Other SHA families
	}

	/**
	* Selects the appropriate digest algorithm
	*/
	public void init(String algorithm) 
		throws CCNoSuchAlgorithmException
	{
		// MD5 is checked first, then SHA1; anything else is rejected
		if( isMD5Algorithm( algorithm ) )
		{
			m_md = new MD5Digest();
		}
		else if( isSHA1Algorithm( algorithm ) ) 
		{
			m_md = new SHA1Digest();
		}
		else
		{
			final CCUniqueMsgId umi = new CCUniqueMsgId("001", "019", INVALID_ALGORITHM_NAME);
			throw new CCNoSuchAlgorithmException( umi, "Invalid Algorithm Name" );	
		}
	}
	
	/**
	 * Get the digest mechanism supporting the algorithm; the provider is ignored
	 */
	public static CCMessageDigest getInstance(String algorithmName, String provider) 
		throws CCNoSuchAlgorithmException
	{
		return new CCMessageDigest(algorithmName, provider);
	}

	/**
	* Update the digest.
	* @param value byte to update the digest with.
	*/
	public void update(byte value)
	{
		m_md.update(value);
	}

	/**
	* Update the digest.
	* @param automObject the buffer containing the data to update the digest with.
	* @param off the offset within the buffer.
	* @param len the length of the data to update the digest with.
	*/
	public void update(byte[] automObject, int off, int len)
	{
		if( automObject != null )
		{
			m_md.update(automObject, off, len);
		}
	}

	/**
	* Update the digest.
	* @param input the buffer containing the data to update the digest with.
	*/
	public void update(byte[] input)
	{
		if( input != null )
		{
			update(input, 0, input.length);
		}
	}

	/**
	* Update the digest.
	* @param value the character to update the digest with.
	*/
	public void update(char value)
	{
		// low byte first
		m_md.update((byte) value);
		// For example, 'A' (0x0041) feeds 0x41 and then 0x00.
		m_md.update((byte) (value >> 8));
	}

	/**
	* Update the digest.
	* @param input the characters to update the digest with.
	*/
	public void update(char[] input, int off, int len)
	{
		if( input != null )
		{
			// A range that runs past the end of the array is cut off at the array length rather
			// than rejected.
			int stop = off + len;
			if (input.length < stop)
			{
				stop = input.length;
			}

			for ( int  i = off; i < stop; ++i )
			{
				update(input[i]);
			}
		}
	}

	/**
	* Update the digest.
	* @param input the characters to update the digest with.
	*/
	public void update(char[] input)
	{
		if( input != null )
		{
			update(input, 0, input.length);
		}
	}

	/**
	* Update the digest.
	* @param input the integers to update the digest with.
	*/
	public void update(int[] input, int off, int len)
	{
		if( input != null )
		{
			int stop = off + len;
			if (input.length < stop)
			{
				stop = input.length;
			}

			for (int i = off; i < stop; ++i)
			{
				update(input[i]);
			}
		}
	}

	/**
	 * Update the digest using an array of int.
	 * @param input the array of integers to update the digest with.
	 */
	public void update(int[] input)
	{
		if( input != null )
		{
			update(input, 0, input.length);
		}
	}
	
	/**
	 * finish the calculation to produce the output digest.
	 * @return byte array containing the digest
	 */
	public byte[] digest()
	{
		byte[] res = new byte[getDigestLength()];
		// Finishing resets the digest, so the same object can start a new hash straight away.
		m_md.doFinal(res, 0);
		reset();
		return res;
	}

	/**
	 * finish the calculation to produce the output digest.
	 * @param buf the buffer to store output digest.
	 * @param off the offset within the buffer to store the digest
	 * @param len the length of generated digest
	 * @return number of bytes placed into buf
	 */
	public int digest(byte[] buf, int off, int len) 
		throws CCDigestException
	{
		int res = 0;
		// A null buf returns 0 and leaves pending input undigested.
		if( buf != null )
		{
			res = len;
			try
			{
				// If len is larger than the digest or buf is too short, arraycopy throws, and the
				// error is rethrown as CCDigestException. The return value is len, not the digest
				// size.
				System.arraycopy(digest(), 0, buf, off, len);
				reset();
			}
			catch(Exception e)
			{
				final CCUniqueMsgId umi = new CCUniqueMsgId("001", "019", INVALID_DIGEST);
				throw new CCDigestException( umi, e.getMessage() );	
			}
		}
		return res;
	}

	public byte[] digest(byte[] input)
	{
		if( input != null )
		{
			try
			{
				update(input);
				return digest();
			}
			catch(Exception e)
			{
				// Protection for unknown exceptions in digest
				return new byte[0];
			}
		}
		
		// A null input finishes whatever was already fed in.
		return digest();
	}

	/**
	 * Returns a string representation of the object.
	 * @return string description of digest function.
	 */
	public String toString()
	{
		return m_md.toString();
	}

	/**
	 * Compares two digest for equality.
	 * @param digestA the first of two digests to compare.
	 * @param digestB the second of two digests to compare.
	 * @return boolean true if the digests are equal, false otherwise.
	 */
	public static boolean isEqual(byte[] digestA, byte[] digestB)
	{
		return CCArrays.equals(digestA, digestB);
	}

	/**
	 * Reset the digest for further use.
	 */
	public void reset()
	{
		m_md.reset();
	}

	/**
	 * Returns the name of the digest algorithm.
	 */
	public final String getAlgorithm()
	{
		return m_md.getAlgorithmName();
	}

	/**
	 * Helper method that returns the digest length
	 * @return Integer.
	 *                  The length of the digest
	 */
	public final int getDigestLength()
	{
		return m_md.getDigestSize();
	}

	/**
	* Return a clone of a message digest
	*/
	public Object clone()
			throws CloneNotSupportedException
	{
		if( m_md instanceof MD5Digest || m_md instanceof SHA1Digest )
		{
			try
			{
				// The clone wraps a copy of the Digest object, so the two instances hash
				// independently.
				Digest copy = (m_md instanceof MD5Digest)
						? (Digest) new MD5Digest((MD5Digest) m_md)
						: new SHA1Digest((SHA1Digest) m_md);
				return new CCMessageDigest( m_md.getAlgorithmName(), copy);
			}
			catch( Exception e )
			{
				throw new CloneNotSupportedException();
			}
		}
		else
		{
			throw new CloneNotSupportedException();
		}
	}

	/**
	* Update the digest.
	* @param lng the long to update the digest with.
	*/
	public void update(long lng)
	{
		update(CCBits.toByteMSB(lng));
	}

	/**
	* Finish the digest and return the output.
	* @param lng the long to update the digest with.
	*/
	public byte[] digest(long lng)
	{
		update(lng);
		return digest();
	}

	/**
	* Update the digest.
	* @param itg the integer to update the digest with.
	*/
	public void update(int itg)
	{
		update(CCBits.toByteMSB(itg));
	}

	/**
	* Finish the digest and return the output.
	* @param itg the integer to update the digest with.
	*/
	public byte[] digest(int itg)
	{
		update(itg);
		return digest();
	}

	/**
	* Update the digest.
	* @param sho the short to update the digest with.
	*/
	public void update(short sho)
	{
		update(CCBits.toByteMSB(sho));
	}

	/**
	* Finish the digest and return the output.
	* @param sho the short to update the digest with.
	*/
	public byte[] digest(short sho)
	{
		update(sho);
		return digest();
	}

	/**
	* Update the digest.
	* @param bln the boolean to update the digest with.
	*/
	public void update(boolean bln)
	{
		update((byte) ((bln) ? 1 : 0));
	}

	/**
	* Finish the digest and return the output.
	* @param bln the boolean to update the digest with.
	*/
	public byte[] digest(boolean bln)
	{
		update(bln);
		return digest();
	}

	/**
	* Update the digest.
	* @param bln the boolean array to update the digest with.
	*/
	public void update(boolean[] bln)
	{
		if( bln != null )
		{
			for (int i=0; i < bln.length; i++)
			{
				update((byte) ((bln[i]) ? 1 : 0));
			}
		}
	}

	/**
	* Finish the digest and return the output.
	* @param bln the boolean array to update the digest with.
	*/
	public byte[] digest(boolean[] bln)
	{
		update(bln);
		return digest();
	}

	/**
	* Update the digest.
	* @param str the string to update the digest with.
	*/
	public void update(String str)
	{
		if( str != null )
		{
			// getBytes() uses the platform default charset, so the same text can hash differently
			// on other platforms.
			update(str.getBytes());
		}
	}

	/**
	* Finish the digest and return the output.
	* @param str the string to update the digest with.
	*/
	public byte[] digest(String str)
	{
		update(str);
		return digest();
	}

	/**
	* Update the digest.
	* @param str the string array to update the digest with.
	*/
	public void update(String[] str)
	{
		if( str != null )
		{
			for (int i=0; i < str.length; i++)
			{
				if( str[i] != null )
				{
					// Null elements are skipped, and strings are fed with no separator, so
					// {"ab","c"} and {"a","bc"} give the same digest.
					update(str[i].getBytes());
				}
			}
		}
	}

	/**
	* Finish the digest and return the output.
	* @param str the string array to update the digest with.
	*/
	public byte[] digest(String[] str)
	{
		update(str);
		return digest();
	}

	/**
	* Update the digest.
	* @param objTime the date to update the digest with.
	*/
	public void update(CCDate objTime)
	{
		if( objTime != null )
		{
			update(objTime.getDateString());
		}
	}

	/**
	* Finish the digest and return the output.
	* @param objTime the date to update the digest with.
	*/
	public byte[] digest(CCDate objTime)
	{
		update(objTime);
		return digest();
	}
} // CCMessageDigest
