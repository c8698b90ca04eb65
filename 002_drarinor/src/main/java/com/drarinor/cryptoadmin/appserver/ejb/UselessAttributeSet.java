/*
 * Adds no members to JNDIAttributeSet; everything it does comes from the parent class.
 */
package com.drarinor.cryptoadmin.appserver.ejb;

import com.drarinor.cryptoadmin.appserver.mgtapi.JNDIAttributeSet;

public class UselessAttributeSet extends JNDIAttributeSet 
{
}
