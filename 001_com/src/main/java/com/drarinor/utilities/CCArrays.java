package com.drarinor.utilities;

import java.util.Arrays;

//
//	Name:		CCArrays
//
//	Description:
//		Array comparison and filling used by the crypto and token classes.
//
public class CCArrays
{
	public static boolean equals(byte[] a, byte[] b)
	{
		return Arrays.equals(a, b);
	}

	public static boolean equals(int[] a, int[] b)
	{
		return Arrays.equals(a, b);
	}

	public static void fill(byte[] a, byte val)
	{
		Arrays.fill(a, val);
	}

	public static void fill(byte[] a, int fromIndex, int toIndex, byte val)
	{
		Arrays.fill(a, fromIndex, toIndex, val);
	}
}
