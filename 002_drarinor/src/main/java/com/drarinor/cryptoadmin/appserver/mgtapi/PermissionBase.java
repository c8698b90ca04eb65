/*
 * Stores one CCPermissions object for an InfoBase record and forwards every permission query and
 * change to it, indexed by the position of a permission octet. Subclasses such as
 * OperatorMessageInfo pass their InfoBase type code to the constructors. Reads and in-place
 * setters all go through the current CCPermissions, so replacing it with setPermissions changes
 * what every later call sees.
 */
package com.drarinor.cryptoadmin.appserver.mgtapi;

import java.io.Serializable;

public class PermissionBase extends InfoBase implements Serializable {
	
	/**
	 * Starts as an empty CCPermissions. setPermissions can replace it with any value, including
	 * the null that notPresentPermissions returns; after that, every delegating method here would
	 * throw NullPointerException.
	 */
	private CCPermissions m_permissions;
	
	static final long serialVersionUID = 2398845368219695192L;
	
	public static final CCPermissions notPresentPermissions() { return null; }
	public static final CCPermissions defaultPermissions() { return new CCPermissions(); }
	
	public PermissionBase(int type) {
		super(type);
		m_permissions = new CCPermissions();	//just to make sure permissions are not null
	}
	
	/**
	 * Calls this(type) first, so the default object is created and then replaced. The given object
	 * is stored by reference, not copied, so changes made through either reference are seen by
	 * both.
	 */
	public PermissionBase(int type, CCPermissions permissions) {
		this(type);
		setPermissions(permissions);
	}
	
	public CCPermissions getPermissions() { return m_permissions; }
	
	/**
	 * Returns the byte type held by the permissions object, not the int type code passed to the
	 * InfoBase constructor.
	 */
	public byte getType() { return getPermissions().getType(); }
	
	/*number is the position of the permission octet in the octet array*/
	public byte getPermission(int number) { return m_permissions.getPermission(number); }
	
	public byte getPermissionType(int number) { return getPermissions().getPermissionType(number); }
	
	public boolean isOperation(int number) { return getPermissions().isOperation(number); }
	
	public boolean isFieldAccess(int number) { return getPermissions().isFieldAccess(number); }
	
	public byte getInheritanceType(int number) { return getPermissions().getInheritanceType(number); }
	
	//returns true if not inheritable
	public boolean isNotInheritable(int number) { return getPermissions().isNotInheritable(number); }
	
	public boolean isInheritable(int number) { return getPermissions().isInheritable(number); }
	
	public boolean isChildOnly(int number) { return getPermissions().isChildOnly(number); }
	
	public byte getPermissionFlags(int number) { return getPermissions().getPermissionFlags(number); }
	
	public boolean isPermitted(int number) { return getPermissions().isPermitted(number); }
	
	public boolean hasNoAccess(int number) { return getPermissions().hasNoAccess(number); } 
	
	public boolean hasReadAccess(int number) { return getPermissions().hasReadAccess(number); }
	
	public boolean hasWriteReadAccess(int number) { return getPermissions().hasWriteReadAccess(number); }
	
	public boolean hasWriteAccess(int number) { return getPermissions().hasWriteAccess(number); }
	
	public void setPermissions(CCPermissions newPermissions) { m_permissions = newPermissions; }

	/**
	 * Builds a new CCPermissions from the octet array and drops the previous one along with any
	 * changes made to it.
	 */
	public void setPermissions(byte[] newOctets) { m_permissions = new CCPermissions(newOctets); }
	
	/**
	 * This and the setters below change the current CCPermissions in place and pass on any
	 * CCPermissionException it throws.
	 */
	public void setOperation(int number) throws CCPermissionException { getPermissions().setOperation(number); }
	
	public void setFieldAccess(int number) throws CCPermissionException { getPermissions().setFieldAccess(number); }
	
	public void setNotInheritable(int number) throws CCPermissionException { getPermissions().setNotInheritable(number); }
	
	public void setInheritable(int number) throws CCPermissionException { getPermissions().setInheritable(number); }
	
	public void setChildOnly(int number) throws CCPermissionException { getPermissions().setChildOnly(number); }
	
	public void setPermittedOperation(int number, boolean hasPermission) throws CCPermissionException {
		getPermissions().setPermittedOperation(number, hasPermission);
	}

	public void setNoFieldAccess(int number) throws CCPermissionException { getPermissions().setNoFieldAccess(number); }
	
	public void setReadFieldAccess(int number) throws CCPermissionException { getPermissions().setReadFieldAccess(number); }
	
	public void setWriteFieldAccess(int number) throws CCPermissionException { getPermissions().setWriteFieldAccess(number); }
	
}
