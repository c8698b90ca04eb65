package com.drarinor.cryptoadmin.appserver.mgtapi;

import com.drarinor.utilities.CCDate;
import com.drarinor.utilities.CCMessageDigest;
import com.drarinor.utilities.CCNoSuchAlgorithmException;

import java.io.Serializable;

/**
  *<code>OperatorMessageInfo</code> is an encapsulation of an operator message.
*/
public class OperatorMessageInfo extends PermissionBase implements Serializable {
	
	/**
	  *Administrator added.
	*/
	public static final int OPMS_WORK_ITEM = 0;
	
	/**
	  *System added.
	*/
	public static final int OPMS_EVENT_ITEM = 1;
	
	/**
	  *Message.
	*/
	public static final int OPMS_MSG_ITEM = 2;
	
	/**
	  *Low priority.
	*/
	public static final int OPMS_LOW_PRTY = 0;
	
	/**
	  *Standard priority.
	*/
	public static final int OPMS_STD_PRTY = 1;
	
	/**
	  *High priority.
	*/
	public static final int OPMS_HIGH_PRTY = 2;
	
	/**
	  *Maximum length for name fields.
	*/
	public static final int CC_OPERATORMSG_MAX_NAME_LENGTH = 255;
	
	private String m_strOperatorName;	//name of the operator message is sent to
	private int m_nMessageType;			//which of the OPMS_ types the message is
	private int m_nPriority;			//which of the OPMS_ priorities the message is
	private String m_strFromName;		//who it is from
	private CCDate m_ccdtCreatedDate;	//the date message was created
	private String m_strMessage;		//the message string
	
	/**
	 * Changing this value stops previously serialized instances from deserializing into this
	 * class.
	 */
	static final long serialVersionUID = -8260364638855731497L;
	
	/**
	  *Not-present values for the properties.
	*/
	public static String notPresentOperatorName() { return null; }
	/**
	 * -1 lies outside the OPMS_ type and priority ranges (0 to 2), so it cannot be mistaken for a
	 * real value.
	 */
	public static int notPresentMessageType() { return -1; }
	public static int notPresentPriority() { return -1; }
	public static String notPresentFromName() { return null; }
	public static CCDate notPresentCreatedDate() { return null; }
	public static String notPresentMessage() { return null; }
	
	/**
	  *Default values for the properties.
	*/
	public static String defaultOperatorName() { return ""; }
	public static int defaultMessageType() { return OPMS_MSG_ITEM; }
	public static int defaultPriority() { return OPMS_STD_PRTY; }
	public static String defaultFromName() { return ""; }
	/**
	 * Evaluated on every call, so a default-constructed message is stamped with the time it was
	 * built.
	 */
	public static CCDate defaultCreatedDate() { return CCDate.getCurrentDate(); }
	public static String defaultMessage() { return ""; }
	
	/**
	  *Constructs an OperatorMessageInfo object with properties containing default values.
	*/
	public OperatorMessageInfo() {
		// Passes 7 up through PermissionBase to InfoBase; every constructor here passes the same
		// value.
		super(InfoBase.INFO_OPERATORMSG);
		set(defaultOperatorName(), defaultMessageType(), defaultPriority(), defaultFromName(),
					defaultCreatedDate(), defaultMessage());
	}
	
	/**
	  *Constructs an OperatorMessageInfo object with properties containing starting values.
	  *@param operatorName operator name
	  *@param messageType type of message
	  *@param priority priority of message
	  *@param fromName who message is from
	  *@param createdDate date and time of creation
	  *@param message the message
	*/
	public OperatorMessageInfo(String operatorName, int messageType, int priority, String fromName,
								CCDate createdDate, String message) {
		super(InfoBase.INFO_OPERATORMSG);
		set(operatorName, messageType, priority, fromName, createdDate, message);
	}
	
	/**
	  *Sets the properties of the OperatorMessageInfo object.
	  *@param name operator name
	  *@param messageType type of message
	  *@param priority priority of message
	  *@param fromName who message is from
	  *@param createdDate date and time of creation
	  *@param message the message
	*/
	private void set(String name, int messageType, int priority, String fromName, CCDate createdDate,
						String message) {
		m_strOperatorName = name;
		m_nMessageType = messageType;
		m_nPriority = priority;
		m_strFromName = fromName;
		m_ccdtCreatedDate = createdDate;
		m_strMessage = message;
	}
	
	/**
	  *Constructs an OperatorMessageInfo object with all properties copied from another OperatorMessageInfo object.
	  *@param otherInfo the OperatorMessageInfo object from which to copy properties
	*/
	public OperatorMessageInfo(OperatorMessageInfo otherInfo) {
		// The permissions are rebuilt into a new CCPermissions object, so the copy does not hold
		// the same permissions instance as otherInfo. The strings and the CCDate reference below
		// are shared with otherInfo.
		super(InfoBase.INFO_OPERATORMSG, new CCPermissions(otherInfo.getPermissions()));
		m_strOperatorName = otherInfo.m_strOperatorName;
		m_nMessageType = otherInfo.m_nMessageType;
		m_nPriority = otherInfo.m_nPriority;
		m_strFromName = otherInfo.m_strFromName;
		m_ccdtCreatedDate = otherInfo.m_ccdtCreatedDate;
		m_strMessage = otherInfo.m_strMessage;
	}
	
	/**
	  *Tests if this OperatorMessageInfo object is complete, meaning that no property is set to a not-present value.
	  *@return true if the OperatorMessageInfo is complete
	*/
	public boolean isComplete() {
		// The not-present values for strings and the date are null, so these != tests are null
		// checks. A message type or priority of -1 also makes the object incomplete.
		return m_strOperatorName != notPresentOperatorName()
				&& m_nMessageType != notPresentMessageType()
				&& m_nPriority != notPresentPriority()
				&& m_strFromName != notPresentFromName()
				&& m_ccdtCreatedDate != notPresentCreatedDate()
				&& m_strMessage != notPresentMessage();
	}
	
	/**
	  *Tests if this OperatorMessageInfo object is equivalent to the specified parameter. Two OperatorMessageInfo
	  *objects are equal if they have the same values for their operatorName, messageType, priority, fromName,
	  *createdDate, and message properties.
	  *@param obj the object to test for equality
	  *@return true if objects are equal
	*/
	public boolean equals(Object obj) {
		
		// A null argument fails instanceof, so equals(null) returns false.
		if (obj instanceof OperatorMessageInfo == false)
			return false;
		
		OperatorMessageInfo info = (OperatorMessageInfo)obj;
		
		// Permissions are not compared. This object's operator name, from name, created date and
		// message must be non-null, or equals throws NullPointerException.
		return getOperatorName().equals(info.getOperatorName()) &&
				getMessageType() == info.getMessageType() &&
				getPriority() == info.getPriority() &&
				getFromName().equals(info.getFromName()) &&
				getCreatedDate().equals(info.getCreatedDate()) &&
				getMessage().equals(info.getMessage());
	}
	
	/**
	  *@return the name of the operator the message is to
	*/
	public String getOperatorName() { return m_strOperatorName; }
	
	/**
	  *@return the type of message
	*/
	public int getMessageType() { return m_nMessageType; }
	
	/**
	  *@return the priority of message
	*/
	public int getPriority() { return m_nPriority; }
	
	/**
	  *@return the name of the who created the message
	*/
	public String getFromName() { return m_strFromName; }
	
	/**
	  *@return the date the message was created
	*/
	public CCDate getCreatedDate() { return m_ccdtCreatedDate; }
	
	/**
	  *@return the text of the message
	*/
	public String getMessage() { return m_strMessage; }
	
	/**
	  *Sets the name of the operator the message is to.
	  *@param name the operator's name
	*/
	public void setOperatorName(String name) { m_strOperatorName = name; }
	
	/**
	  *Sets the type of message.
	  *@param msgType the type of message
	*/
	public void setMessageType(int msgType) { m_nMessageType = msgType; }
	
	/**
	  *Sets the priority of message.
	  *@param priority the priority of message
	*/
	public void setPriority(int priority) { m_nPriority = priority; }
	
	/**
	  *Sets the name of the who created the message.
	  *@param fromName the name who create the message
	*/
	public void setFromName(String fromName) { m_strFromName = fromName; } 
	
	/**
	  *Sets the date the message was created.
	  *@param date the date of message creation, as a string
	*/
	public void setCreatedDate(String date) { m_ccdtCreatedDate = new CCDate(date); }
	
	/**
	  *Sets the date the message was created.
	  *@param date the date the message was created
	*/
	public void setCreatedDate(CCDate date) { m_ccdtCreatedDate = date; }
	
	/**
	  *Sets the text of the message.
	  *@param msg the text of the message
	*/
	public void setMessage(String msg) { m_strMessage = msg; }
	
	/**
	  *Returns a string representing a checksum of this object.
	  *@return the control checksum
	*/
	public String getControl() {
		
		try {
			// The fields are fed into the digest in a fixed order, with the created date before
			// the from name. Reordering them, or adding or removing one, changes every checksum,
			// so stored values would stop matching. Permissions are not hashed.
			CCMessageDigest digest = CCMessageDigest.getInstance("SHA-1");
			
			digest.update(getOperatorName());
			digest.update(getMessageType());
			digest.update(getPriority());
			digest.update(getCreatedDate());	
			digest.update(getFromName());
			
			// The message is hashed last, by the same call that finishes the digest.
			byte[] chksum = digest.digest(getMessage());
			return byteToString(chksum);
		}
		catch (CCNoSuchAlgorithmException e) {
			// When SHA-1 is unavailable, control falls through and an empty string is returned.
			System.out.println("SHA-1 Message Digest mot available.");
		}
		
		return "";
	}
	
	/**
	  *Tests control checksum.
	  *@param checksum check this with control checksum
	  *@return true if checksum is equal to control checksum
	*/
	public boolean checkControl(String checksum) {
		
		// checksum must be non-null, or this throws NullPointerException.
		if (checksum.equals(getControl()))
			return true;
		
		return false;
	}
	
	/**
	  *Returns a unique identifying name for this object, for example, an user id, or a group name.
	  *@return identifying name string
	*/
	public String getIdentifyingName() { return getOperatorName(); }
	
}
