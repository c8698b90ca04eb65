package com.drarinor.cryptoadmin.api.token;

/**
 * Represents a set of generic properties that
 * are inherent to any given token instance.
 *
 **/
public interface TokenProperties
{
  /**
   * General-purpose token-type specifiers
   *
   **/
  public static final int UNKNOWN_TOKEN = 0x00;
  /**
   * Token type codes run from 0x00 (unknown) to 0x07 (other).
   */
  public static final int HARDWARE_TOKEN = 0x01;
  public static final int SOFT_TOKEN = 0x02;
  public static final int SMART_CARD_TOKEN = 0x03;
  public static final int USB_DONGLE_TOKEN = 0x04;
  public static final int UB2_DONGLE_TOKEN = 0x05;
  public static final int UB3_DONGLE_TOKEN = 0x06;
  public static final int OTHER_TOKEN = 0x07;


  /**
   * Generic PIN type specifiers
   *
   **/
  public static final int PIN_TYPE_NO_PIN = 0x01;
  /**
   * PIN type codes start at 0x01. Unlike token types, no code here has the value 0.
   */
  public static final int PIN_TYPE_TOKEN_PIN = 0x02;
  public static final int PIN_TYPE_SERVER_PIN = 0x03;
  public static final int PIN_TYPE_FIXED_PIN = 0x04;


  /**
   * Generic PIN change methodology specifiers
   *
   **/
  public static final int PIN_MODE_FIXED = 0x01;
  /**
   * PIN mode codes run from 0x01 to 0x03, the same values the PIN type codes use from 0x01. An int
   * alone therefore does not say which set it comes from.
   */
  public static final int PIN_MODE_USER_CHANGEABLE = 0x02;
  public static final int PIN_MODE_SERVER_CHANGEABLE = 0x03;


  /**
   * Returns the unique identifying name of the token.
   *
   **/
  public abstract String getTokenName();


  /**
   * The name of the token user.
   *
   **/
  public abstract String getTokenUserName();


  /**
   * Returns the organisation of the token owner.
   *
   **/
  public abstract String getOrgName();


  /**
   * The serial number, in Long form.
   *
   **/
  public abstract long getSerialNumber();


  /**
   * Whether or not this is a QuickLog instance.
   *
   **/
  public abstract boolean isQuickLog();


  /**
   * The type of token.
   *
   **/
  public abstract int getTokenType();

  /**
   * These PIN-related getters return plain ints and booleans. The PIN_TYPE_ and PIN_MODE_
   * constants above are the only named values given for PIN type and mode.
   */
  public abstract int getPinType();

  public abstract int getPinMode();

  public abstract int getMinimumPinLength();

  public abstract int getPinAttempts();

  public abstract boolean isNumericPin();

  public abstract boolean changePin();

  public abstract int getPinValidationFailCount();

  public abstract boolean isMk2Algorithm();

  /**
   * This returns a short, while Credentials.getCredentialCount returns an int.
   */
  public abstract short getCredentialCount();

  public abstract long getNextPinChangeDate();

  /**
   * Like the credential count, the PIN period is a short.
   */
  public abstract short getPinPeriod();

  /**
   * The name associated to the serial number when it is displayed.
   *
   **/
  public abstract String getTokenDisplayName();


  /**
   * A generic numeric specifier for the token type.
   *
   **/
  public abstract int getTokenDisplayType();


  /**
   * The length in bytes of a calculated response.
   *
   **/
  public abstract int getTokenResponseLength();


  /**
   * Whether or not this token is in "telephone mode."
   *
   **/
  public abstract boolean getTokenTelephoneMode();
}
