package com.drarinor.cryptoadmin.appserver.mgtapi;

import com.drarinor.utilities.CCAdditionalInfo;
import com.drarinor.utilities.CCTimeStamp;
import com.drarinor.utilities.CCUniqueMsgId;

import java.io.Serializable;
import java.util.Vector;

/** This is a valueobject for the CCLoggerEJB
*/
public class LoggerInfo extends InfoBase implements Serializable {

	/** Create a serial id so that there is no forward/ backward 
	* back compatibility problems
	*/
	static final long serialVersionUID = 601621066871798639L;

	/*
	 * Members
	 */
	 private CCTimeStamp m_ctsTimeStamp;
	 /**
	  * Derived from the other fields by setUniqueId(). Later setters do not recompute it, so it
	  * stays stale until setUniqueId() is called again.
	  */
	 private int m_nUniqueId;
	 private String m_strLogClass;
	 private int m_nCategoryId;
	 private int m_nPriority;
	 /**
	  * Used only by the no-argument constructor. The full constructor replaces it with its
	  * argument, which may be null.
	  */
	 private CCAdditionalInfo m_additionalInfo = new CCAdditionalInfo();
	 private CCUniqueMsgId m_umiMsgId;
	 private String m_strMessage;
	
	
	/** Constructor
	*/
	public LoggerInfo() {
		super(InfoBase.INFO_LOGGER);
	}

	public LoggerInfo(CCTimeStamp ctsTimeStamp, String strLogClass,
			int nCategoryId, int nPriority, CCAdditionalInfo additionalInfo,
			CCUniqueMsgId umiMsgId, String strMessage) {
		this();
		m_ctsTimeStamp = ctsTimeStamp;
		m_strLogClass = strLogClass;
		m_nCategoryId = nCategoryId;
		m_nPriority = nPriority;
		m_additionalInfo = additionalInfo;
		m_umiMsgId = umiMsgId;
		m_strMessage = strMessage;
		// Must run after every field is assigned, because it calls hashCode on the timestamp, log
		// class, additional info, msg id and message. Any null among them throws
		// NullPointerException.
		setUniqueId();
	}
		
	/** Overrides equals
	 */
	public boolean equals(Object obj) {
		if (!(obj instanceof LoggerInfo)) {
			return false;
		}
		LoggerInfo other = (LoggerInfo)obj;
		return eq(getTimeStamp(), other.getTimeStamp())
			&& getUniqueId() == other.getUniqueId()
			&& eq(getLogClass(), other.getLogClass())
			&& getCategoryId() == other.getCategoryId()
			&& getPriority() == other.getPriority()
			&& eq(getAdditionalInfo(), other.getAdditionalInfo())
			&& eq(getMsgId(), other.getMsgId())
			&& eq(getMessage(), other.getMessage());
	}	

	private static boolean eq(Object a, Object b) {
		return a == null ? b == null : a.equals(b);
	}
	
	//
	// Gets 
	// 

	/** Gets the TimeStamp.
	*/
	public CCTimeStamp getTimeStamp() {
		return m_ctsTimeStamp;
	}

	/** Gets the Unique Id.
	* @see #setUniqueId
	*/
	public int getUniqueId() {
		return m_nUniqueId;
	}

	/** Gets log class
	*/
	public String getLogClass() {
		return m_strLogClass;
	}

	/** Gets category id 
	 */
	 public int getCategoryId() {
		return m_nCategoryId;
	 }

	/** Returns the priority.
	*/
	public int getPriority() {
		return m_nPriority;
	}

	/** Gets the AdditionalInfo. 
	 */
	 public  CCAdditionalInfo getAdditionalInfo() {
		return m_additionalInfo;
	 }

	/** Gets the MsgId. 
	*/
	public CCUniqueMsgId getMsgId() {
		return m_umiMsgId;
	}

	/** Gets the Message. 
	 */
	public String getMessage() {
		return m_strMessage;
	}

	//
	// Sets 
	// 

	/** Sets the TimeStamp. 
	 */
	public void setTimeStamp(CCTimeStamp ts) {
		// Keeps ts.clone() rather than ts itself, so the caller's object is not held directly. A
		// null ts throws NullPointerException.
		m_ctsTimeStamp = (CCTimeStamp)ts.clone();
	}

	/** Sets the TimeStamp from a string.
	*/
	public void setTimeStamp(String rTimeStamp) {
		m_ctsTimeStamp = new CCTimeStamp(rTimeStamp);
	}

	/** Sets the log class
	 */
	 public void setLogClass(String log_class) {
		m_strLogClass = log_class;
	 }

	/** Sets category id
	 */
	 public void setCategoryId(int category_id) {
		m_nCategoryId = category_id;
	 }

	/** Sets the priority.
	*/ 
	public void setPriority(int nPriority) {
		m_nPriority = nPriority;
	}

	/** Sets the AdditionalInfo. 
	 */
	 public void setAdditionalInfo(CCAdditionalInfo additionalInfo) {
		m_additionalInfo = additionalInfo;
	 }
	 
	/** Sets MsgId. 
	*/
	public void setMsgId(CCUniqueMsgId msg_id) {
		m_umiMsgId = msg_id;
	}

	/** Sets MsgId from a string. 
	*/
	public void setMsgId(String rMsgId) {
		m_umiMsgId = new CCUniqueMsgId(rMsgId);
	}

	/** Sets the Message. 
	*/
	public void setMessage(String message) {
		m_strMessage = message;
	}

	/** Sets the Unique Id
	*/
	public void setUniqueId(int nUniqueId) {
		m_nUniqueId = nUniqueId;
	}

	/** Sets the Unique Id
	*/
	public void setUniqueId() {
		// The sum uses int arithmetic and wraps on overflow. Different records can therefore share
		// an id. For example, if every hashCode were 1 and the category were 2, the result is
		// 1+1+2+3+7+15 = 29.
		m_nUniqueId = m_ctsTimeStamp.hashCode()
					+ m_strLogClass.hashCode()
					+ m_nCategoryId
					+ 3 * m_additionalInfo.hashCode()
					+ 7 * m_umiMsgId.hashCode()
					+ 15 * m_strMessage.hashCode();
	}

	/** Returns a formatted string representation of the object for logging 
	 * purposes: the formatted timestamp, the additional info and the message.
	*/
	public String toString() {
		StringBuffer buf = new StringBuffer(300);

		// Append with a space separator
		buf.append(getTimeStamp().toFormattedString()).append(" ");

		// The additional info and the message are appended back to back. Any separator between
		// them must come from the info's own text.
		buf.append(this.getAdditionalInfo().toString());
		buf.append(getMessage());

		return buf.toString();
	}

	/** Override abstract method
	@return Vector Distinguished Name
	*/	
	public Vector getDN() {
		// Two-part name: the fixed root "CRYPTOAdmin", then getIdentifyingName().
		Vector dn = new Vector(2);
		dn.add("CRYPTOAdmin");
		dn.add(getIdentifyingName());
		return dn;
	}

}
