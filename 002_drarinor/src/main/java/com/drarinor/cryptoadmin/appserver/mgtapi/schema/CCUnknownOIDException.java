/*
 * A CCException subtype whose two constructors pass the message id, string and, optionally, the
 * cause straight to the parent.
 */
package com.drarinor.cryptoadmin.appserver.mgtapi.schema;

import com.drarinor.utilities.CCException;
import com.drarinor.utilities.CCUniqueMsgId;

public class CCUnknownOIDException extends CCException
{

	public CCUnknownOIDException(
			CCUniqueMsgId ecode, 
			String tposx, 
			Exception cause)
	{
		super(ecode, tposx, cause);
	}

	public CCUnknownOIDException(CCUniqueMsgId ecode, String tpos)
	{
		super(ecode, tpos);
	}

}
