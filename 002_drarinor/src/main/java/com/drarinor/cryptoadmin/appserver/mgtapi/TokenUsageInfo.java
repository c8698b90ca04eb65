package com.drarinor.cryptoadmin.appserver.mgtapi;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;

/**
 * One usage record for a token; action and protocol hold the int codes declared below.
 */
public class TokenUsageInfo extends InfoBase
implements Serializable{

	//action enum
	public final static int ACTION_AUTH_PASS                   = 1;
	public final static int ACTION_AUTH_FAIL                   = 2;
	public final static int ACTION_PIN_CHANGE                  = 3;
	public final static int ACTION_SECURID_RESYNC              = 4;
	public final static int ACTION_GET_CHALLENGE_PASS          = 5;
	public final static int ACTION_GET_CHALLENGE_FAIL          = 6;
	public final static int ACTION_VERIFY_SIGNATURE_PASS       = 7;
	public final static int ACTION_VERIFY_SIGNATURE_FAIL       = 8;
	public final static int ACTION_GET_NEW_PIN_PASS            = 9;
	public final static int ACTION_GET_NEW_PIN_FAIL            = 10;
	public final static int ACTION_CHANGE_PIN_PASS             = 11;
	public final static int ACTION_CHANGE_PIN_FAIL             = 12;
	public final static int ACTION_DISABEL_TOKEN_PASS          = 13;
	public final static int ACTION_DISABEL_TOKEN_FAIL          = 14;
	
	public final static int ACTION_NOTOKEN_GET_CHALLENGE       = 15;
	public final static int ACTION_NOTOKEN_VERIFY_SIGNATURE    = 16;
	
	public final static int ACTION_MULTOKEN_GET_CHALLENGE      = 17;
	public final static int ACTION_MULTOKEN_VERIFY_SIGNATURE   = 18;
	
	/**
	 * Code for an action outside the listed set, kept apart from the 1 to 18 range.
	 */
	public final static int ACTION_UNRECOGNIZED                = 99;
	
	//protocol enum;
	public final static int PROTOCOL_CAP      = 1;
	public final static int PROTOCOL_RADIUS   = 2;
	public final static int PROTOCOL_HTTP     = 3;
	public final static int PROTOCOL_HTTPS    = 4;
	public final static int PROTOCOL_VEGA     = 5;
	
	/**
	 * Filled only through setId; neither constructor sets it.
	 */
	private String id;
	private Date timeStamp;
	private int protocol;
	private String sourceIP;
	private String userName;
	private String tokenSerialNo;
	private int action;

	public TokenUsageInfo()
	{
		super();
	}

	public TokenUsageInfo(
		Date timeStamp,
		int protocol,
		String sourceIP,
		String userName,
		String tokenSerialNo,
		int action)
	{
		super();
		this.timeStamp = timeStamp;
		this.protocol = protocol;
		this.sourceIP = sourceIP;
		this.userName = userName;
		this.tokenSerialNo = tokenSerialNo;
		this.action = action;
	}
	
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * Returns the action.
	 * @return int
	 */
	public int getAction()
	{
		return action;
	}

	/**
	 * Returns the protocol.
	 * @return int
	 */
	public int getProtocol()
	{
		return protocol;
	}

	/**
	 * Returns the sourceIP.
	 * @return String
	 */
	public String getSourceIP()
	{
		return sourceIP;
	}

	/**
	 * Returns the timeStamp.
	 * @return Date
	 */
	public Date getTimeStamp()
	{
		return timeStamp;
	}

	/**
	 * Returns the tokenSerialNo.
	 * @return String
	 */
	public String getTokenSerialNo()
	{
		return tokenSerialNo;
	}

	/**
	 * Sets the action.
	 * @param action The action to set
	 */
	public void setAction(int action)
	{
		this.action = action;
	}

	/**
	 * Sets the protocol.
	 * @param protocol The protocol to set
	 */
	public void setProtocol(int protocol)
	{
		this.protocol = protocol;
	}
	

	/**
	 * Sets the sourceIP.
	 * @param sourceIP The sourceIP to set
	 */
	public void setSourceIP(String sourceIP)
	{
		this.sourceIP = sourceIP;
	}

	/**
	 * Sets the timeStamp.
	 * @param timeStamp The timeStamp to set
	 */
	public void setTimeStamp(Date timeStamp)
	{
		this.timeStamp = timeStamp;
	}
	
	/**
	 * Overwrites any earlier time stamp with the current time from the default Calendar.
	 */
	public void setCurrentTime()
	{
		timeStamp = Calendar.getInstance().getTime();
	}

	/**
	 * Sets the tokenSerialNo.
	 * @param tokenSerialNo The tokenSerialNo to set
	 */
	public void setTokenSerialNo(String tokenSerialNo)
	{
		this.tokenSerialNo = tokenSerialNo;
	}

	/**
	 * Sets the userName.
	 * @param userName The userName to set
	 */
	public void setUserName(String userName)
	{
		this.userName = userName;
	}

	/**
	 * Returns the userName.
	 * @return String
	 */
	public String getUserName()
	{
		return userName;
	}
	
	/**
	 * One comma-tab separated line ending in CRLF, columns in the order of toStringHead; a null
	 * field is written as the text null, and the time uses Date.toString.
	 */
	public String toString()
	{
		return new StringBuffer().
				append(getTokenSerialNo()).append(",\t").
				append(getAction()).append(",\t").
				append(getProtocol()).append(",\t").
				append(getSourceIP()).append(",\t").
				append(getTimeStamp()).append(",\t").
				append(getUserName()).append("\r\n").
				toString();
	}
	/**
	 * Header row for toString output; the two must list columns in the same order.
	 */
	public static String toStringHead()
	{
		return "SerialNo,\tAction,\tProtocol,\tSourceIP,\tTimeStamp,\tUserName\r\n";
	}
}
