package com.drarinor.utilities;

//
//	Name:		CCConfiguration
//
//	Description:
//		The program configuration that CCProgram holds once set.
//
public class CCConfiguration
{
}
