package com.drarinor.cryptoadmin.appserver.webservices.core.stub;

/**
 * A token as the web-service facade of AdminBean shows it (wsGetUsersTokens,
 * wsGetAvailableTokens): serial number, description, state, PIN, dates, each option with the
 * choices its token type allows, and the flags of the token.
 */
public class WSTokenData implements java.io.Serializable
{
	static final long serialVersionUID = 1L;

	private String strSerialNumber;
	private String strDescription;
	private String strState;
	private String strPin;
	private String strStartDate;
	private String strExpiryDate;
	private int respMode;
	private int[] respModeOptions;
	private int phoneDisplay;
	private int[] phoneDisplayOptions;
	private int responseLength;
	private int[] responseLengthOptions;
	private int pinStyle;
	private int[] pinStyleOptions;
	private int minPIN;
	private int[] minPINOptions;
	private int alphaPIN;
	private int[] alphaPINOptions;
	private int pinAttempts;
	private int[] pinAttemptsOptions;
	private int trivialPIN;
	private int[] trivialPINOptions;
	private short pinPeriod;
	private int quickLog;
	private int[] quickLogOptions;
	private int disconnectedAuths;
	private boolean operational;
	private boolean property1;
	private boolean property2;
	private boolean temporary;
	private boolean enabled;
	private String strOrganization;

	public WSTokenData()
	{
	}

	public WSTokenData(String strSerialNumber, String strDescription, String strState, String strPin,
			String strStartDate, String strExpiryDate, int respMode, int[] respModeOptions,
			int phoneDisplay, int[] phoneDisplayOptions, int responseLength, int[] responseLengthOptions,
			int pinStyle, int[] pinStyleOptions, int minPIN, int[] minPINOptions, int alphaPIN,
			int[] alphaPINOptions, int pinAttempts, int[] pinAttemptsOptions, int trivialPIN,
			int[] trivialPINOptions, short pinPeriod, int quickLog, int[] quickLogOptions,
			int disconnectedAuths, boolean operational, boolean property1, boolean property2,
			boolean temporary, boolean enabled, String strOrganization)
	{
		this.strSerialNumber = strSerialNumber;
		this.strDescription = strDescription;
		this.strState = strState;
		this.strPin = strPin;
		this.strStartDate = strStartDate;
		this.strExpiryDate = strExpiryDate;
		this.respMode = respMode;
		this.respModeOptions = respModeOptions;
		this.phoneDisplay = phoneDisplay;
		this.phoneDisplayOptions = phoneDisplayOptions;
		this.responseLength = responseLength;
		this.responseLengthOptions = responseLengthOptions;
		this.pinStyle = pinStyle;
		this.pinStyleOptions = pinStyleOptions;
		this.minPIN = minPIN;
		this.minPINOptions = minPINOptions;
		this.alphaPIN = alphaPIN;
		this.alphaPINOptions = alphaPINOptions;
		this.pinAttempts = pinAttempts;
		this.pinAttemptsOptions = pinAttemptsOptions;
		this.trivialPIN = trivialPIN;
		this.trivialPINOptions = trivialPINOptions;
		this.pinPeriod = pinPeriod;
		this.quickLog = quickLog;
		this.quickLogOptions = quickLogOptions;
		this.disconnectedAuths = disconnectedAuths;
		this.operational = operational;
		this.property1 = property1;
		this.property2 = property2;
		this.temporary = temporary;
		this.enabled = enabled;
		this.strOrganization = strOrganization;
	}

	public String getStrSerialNumber() { return strSerialNumber; }
	public void setStrSerialNumber(String strSerialNumber) { this.strSerialNumber = strSerialNumber; }
	public String getStrDescription() { return strDescription; }
	public void setStrDescription(String strDescription) { this.strDescription = strDescription; }
	public String getStrState() { return strState; }
	public void setStrState(String strState) { this.strState = strState; }
	public String getStrPin() { return strPin; }
	public String getStrStartDate() { return strStartDate; }
	public String getStrExpiryDate() { return strExpiryDate; }
	public int getRespMode() { return respMode; }
	public int[] getRespModeOptions() { return respModeOptions; }
	public int getPhoneDisplay() { return phoneDisplay; }
	public int[] getPhoneDisplayOptions() { return phoneDisplayOptions; }
	public int getResponseLength() { return responseLength; }
	public int[] getResponseLengthOptions() { return responseLengthOptions; }
	public int getPinStyle() { return pinStyle; }
	public int[] getPinStyleOptions() { return pinStyleOptions; }
	public int getMinPIN() { return minPIN; }
	public int[] getMinPINOptions() { return minPINOptions; }
	public int getAlphaPIN() { return alphaPIN; }
	public int[] getAlphaPINOptions() { return alphaPINOptions; }
	public int getPinAttempts() { return pinAttempts; }
	public int[] getPinAttemptsOptions() { return pinAttemptsOptions; }
	public int getTrivialPIN() { return trivialPIN; }
	public int[] getTrivialPINOptions() { return trivialPINOptions; }
	public short getPinPeriod() { return pinPeriod; }
	public int getQuickLog() { return quickLog; }
	public int[] getQuickLogOptions() { return quickLogOptions; }
	public int getDisconnectedAuths() { return disconnectedAuths; }
	public boolean isOperational() { return operational; }
	public boolean isProperty1() { return property1; }
	public boolean isProperty2() { return property2; }
	public boolean isTemporary() { return temporary; }
	public boolean isEnabled() { return enabled; }
	public String getStrOrganization() { return strOrganization; }
}
