package com.drarinor.utilities;

import java.util.UUID;

//
//	Name:		CCUUIDHexGenerator
//
//	Description:
//		Generates unique identifiers as 32 hexadecimal characters.
//
public class CCUUIDHexGenerator
{
	public String generate()
	{
		return UUID.randomUUID().toString().replace("-", "");
	}
}
