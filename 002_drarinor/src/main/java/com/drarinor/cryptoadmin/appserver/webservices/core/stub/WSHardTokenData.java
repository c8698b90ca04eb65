package com.drarinor.cryptoadmin.appserver.webservices.core.stub;

/**
 * What wsInitializeHardToken hands the installer to program a hardware token: whether it is an
 * AES token, its option bytes, its key, its challenge (or null), its display id and its PIN.
 */
public class WSHardTokenData implements java.io.Serializable
{
	static final long serialVersionUID = 1L;

	private int aes;
	private byte[] options;
	private byte[] key;
	private byte[] challenge;
	private String displayId;
	private String pin;

	public WSHardTokenData(int aes, byte[] options, byte[] key, byte[] challenge, String displayId, String pin)
	{
		this.aes = aes;
		this.options = options;
		this.key = key;
		this.challenge = challenge;
		this.displayId = displayId;
		this.pin = pin;
	}

	public int getAes() { return aes; }
	public byte[] getOptions() { return options; }
	public byte[] getKey() { return key; }
	public byte[] getChallenge() { return challenge; }
	public String getDisplayId() { return displayId; }
	public String getPin() { return pin; }
}
