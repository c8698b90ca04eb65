package com.drarinor.utilities;

//
//	Name:		CCUmiBase.java
//
//	Description:
//		Provides an unique base message identifier
//
public class CCUmiBase {

	private String m_strPrefix;

	//
	//	Name:		CCUmiBase()
	//
	//	Description:
	//		Constructor building the message identifier prefix
	//		from a group and a code identifier
	//
	//	Inputs:
	//		String		group	-- the group identifier
	//		String		code 	-- the individual-code identifier
	//
	//	Outputs:
	//		None
	//
	//	Returns:
	//		nothing
	//
	//	Exceptions:
	//      None
	//
	public CCUmiBase (String group, String code) {
		// Group, separator, code, separator. The prefix ends with the separator so a message id
		// can follow it directly.
		m_strPrefix = new StringBuffer()
			.append(group)
			.append(CCUniqueMsgId.getUIdSeparator())
			.append(code)
			.append(CCUniqueMsgId.getUIdSeparator())
			.toString();
	}


	//
	//	Name:		toString()
	//
	//	Description:
	//		Returns a printable string representation
	//		of this identifier prefix
	//
	//	Inputs:
	//		None
	//
	//	Outputs:
	//		None
	//
	//	Returns:
	//		String  -- the identifier prefix
	//
	//	Exceptions:
	//		None
	//
	public String toString ()
	{
		return m_strPrefix;
	}

}
