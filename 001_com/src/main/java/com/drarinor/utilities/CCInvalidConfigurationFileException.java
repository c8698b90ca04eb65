package com.drarinor.utilities;

/**
* Exception occurring when a configuration file is invalid
*/
public class CCInvalidConfigurationFileException extends CCException
{
	public CCInvalidConfigurationFileException(CCUniqueMsgId uid, String message)
	{
		super(uid, message);
	}

	// Encapsulates the causing exception
	public CCInvalidConfigurationFileException(CCUniqueMsgId uid, String message, Exception excp)
	{
		// The cause joins the CCException chain, so log() and getChainLength() include it.
		super(uid, message, excp);
	}

} // CCInvalidConfigurationFileException
