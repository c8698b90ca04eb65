package com.drarinor.utilities;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Arrays;

/**
* File reader streams to read a file and send the data to a 
* byte array.
*/

public class CCFileToByteArray extends FileInputStream
{
	private byte[] m_byInData;

   /**
	* Creates a FileInputStream by opening a connection to an actual file, 
	* the file named by the File object file in the file system. 
	* A new FileDescriptor object is created to represent this file connection.
	* @param file the file to be opened
	*/
	public CCFileToByteArray(File file) throws IOException
	{
		super(file);
		allocateBuffer();
	}

   /**
	* Creates a FileInputStream by using the file descriptor fd, which is 
	* assumed to represent an already opened file connection.
	* @param fd the FileDescriptor to be read
	*/
	public CCFileToByteArray(FileDescriptor fd) throws IOException
	{
		super(fd);
		allocateBuffer();
	}

   /**
	* Creates a FileInputStream by opening a connection to an actual file, 
	* the file named by the path name in the file system. 
	* A new FileDescriptor object is created to represent this file connection.
	* @param file the path name to the file to be opened
	*/
	public CCFileToByteArray(String file) throws IOException
	{
		super(file);
		allocateBuffer();
	}

   /**
	* Allocate the byte array with the number of bytes available in the stream.
	* @throws IOException from super class
	*/
	private void allocateBuffer() throws IOException
	{
		// An empty file gives a zero-length buffer and getData returns an empty array.
		m_byInData = new byte[available()];
	}

   /**
	* Read the data of the opened file, close it and return the data
	*/
	public byte[] getData() throws IOException
	{
		int nOffset = 0;
		int nRead = 0;
		while (nOffset < m_byInData.length
			&& (nRead = read(m_byInData, nOffset, m_byInData.length - nOffset)) >= 0)
		{
			nOffset += nRead;
		}
		close();
		if (nOffset < m_byInData.length)
		{
			m_byInData = Arrays.copyOf(m_byInData, nOffset);
		}
		return m_byInData;
	}
	
} // CCFileToByteArray class
