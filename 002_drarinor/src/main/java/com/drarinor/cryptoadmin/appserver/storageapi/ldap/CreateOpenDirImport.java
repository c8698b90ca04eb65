/*
 * Writes a colon-separated import file of generated user accounts. Constructing the class fills
 * the shared static settings, then main writes one line per user, numbered 1 to howMany. Each line
 * holds the name plus number, password, numeric id, permission fields, name plus number again,
 * home path plus number, and shell.
 */
package com.drarinor.cryptoadmin.appserver.storageapi.ldap;

import java.io.IOException;
import java.io.RandomAccessFile;

public class CreateOpenDirImport
{
	static int userID = 0;
	static int userIDBase = 2000;
	static int howMany = 10000;
	
	static String sfileName;
	static String userName;
	static String userHome;
	static String userShell;
	static String userPerms;
	static String password;
	
	private static final String separator = ":";
	private static final String newline = System.getProperty("line.separator");
	
	// the import file being written
	static RandomAccessFile rafImport;
	
	// The constructor sets the details about the users
	public CreateOpenDirImport()
	{
		sfileName = "/home/sample/OpenDirImport";
		userName = "appleuser";
		userHome = new StringBuffer().append("/Users/").append(userName).toString();
		userShell = "/bin/bash";
		userPerms = "20::0:0";
		password = "abc123";
	}

	public static void main(String[] args)
	{
		// The instance is discarded; the call matters only because the constructor sets the static
		// fields used below, which stay null without it.
		new CreateOpenDirImport();
		
		String line = "";
		
		try
		{
			// open the import file and write one line per user
			rafImport = new RandomAccessFile(sfileName, "rw");
			
			for ( int i = 1; i < (howMany+1); i++)
			{
				// Ids run from userIDBase+1 to userIDBase+howMany, so user 1 gets 2001 and user
				// 10000 gets 12000.
				userID = userIDBase+i;
				line = new StringBuffer().append(userName).append(i)
				.append(separator).append(password)
				.append(separator).append(userID)
				.append(separator).append(userPerms)
				.append(separator).append(userName).append(i)
				.append(separator).append(userHome).append(i)
				.append(separator).append(userShell)
				.append(newline).toString();
				
				// write line to file
				rafImport.writeBytes(line);
			}
			
			rafImport.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}
}
