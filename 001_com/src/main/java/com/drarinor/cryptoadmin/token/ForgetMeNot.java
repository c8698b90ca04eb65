package com.drarinor.cryptoadmin.token;

import java.io.EOFException;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * A class for manipulating FMN configurations in files.
 */
public class ForgetMeNot extends ConfigurationFile
{

 public static final int        ReducedInput = 0; // Do we really need more
                                                  // than one input mode
                                                  // anymore?
 boolean                        AllowWrite   = false; // Allow writing the tokn
                                                      // config back to file

 /**
  * Configuration File Name Extension
  */
 public static final String     Extension    = "cfg";
 private int                    PinEntryFailureCount = 0;     // Number of
                                                              // consecutive
                                                              // incorrect PIN
                                                              // entries

 /**
  * A Register used to indicate that the user should change the PIN at the next
  * opportunity
  */
 private boolean                pleaseChangePin      = false;

 static final int               SizeOfFlags          = 8;
 byte[]                         flags;
 private String                 languageFileName;

 public ForgetMeNot()
 {
 }

 public ForgetMeNot(String fileNameNoExt)
 {
  super(fileNameNoExt);

  // make sure this object indicates it is ready for writes.
  // Constructed files are always allowed to write.
  AllowWrite = true;

 }

 /**
  * Builds a writable FMN from an existing configuration.
  * 
  * @param fmn
  * @param tc
  */
 public ForgetMeNot(String fmn, ConfigurationFile tc)
 {

  // Don't really lock on the file for write right away, maybe we should.
  AllowWrite = true;

  // go construct it
  commonConstructor(fmn, tc);

 }

 public ForgetMeNot(String fmn, ConfigurationFile tc, boolean writeable)
 {

  // Use the writeable value as given.
  AllowWrite = writeable;

  // Construct the FMN with the requested write access.
  commonConstructor(fmn, tc);

 }

 public ForgetMeNot(byte[] tcd)
 {
  super(tcd);

  AllowWrite = false; // Don't allow the file to be written back
                     // away from this location
 }

 /*
  * --------------------------------- Public Static Methods
  * ---------------------------------
  */

 /** convert an ASCII hex digit to its value */
 public static final int asciiToHex(char ch) throws Exception
 {

  if (ch >= 'a' && ch <= 'f')
  {
   return (ch - 'a') + 10;
  }

  if (ch >= 'A' && ch <= 'F')
  {
   return (ch - 'A') + 10;
  }

  if (ch >= '0' && ch <= '9')
  {
   return ch - '0';
  }

  throw new Exception("Internal Error: ASCII to Hex conversion failed");

 }

 public void Assign(ConfigurationFile tc)
 {

  /* Go copy the members over */
  PinEntryFailureCount = 0;
  pin_entry = tc.pin_entry;
  pin_change = tc.pin_change;
  pin_length = tc.pin_length;
  pin_retry = tc.pin_retry;
  pin_expire = tc.pin_expire;
  challenge_mode = tc.challenge_mode;
  display_format = tc.display_format;
  user_key = tc.user_key;
  NextChallengeAsCharacters = tc.NextChallengeAsCharacters;
  userName = tc.userName;
  serialNumber = tc.serialNumber;
  encryptedPinSignature = tc.encryptedPinSignature;
  options = tc.options;
  language_code = tc.language_code;
  tokenVersion = tc.tokenVersion;

  // blank out the ForgetMeNot application flags
  if (flags == null)
  {
   flags = new byte[SizeOfFlags];
  }

  for (int i = 0; i < SizeOfFlags; i++)
  {
   flags[i] = (byte) 0x0;
  }

 }

 public String calc2(String key, String challenge, int displayFormat) throws Exception
 {

  int len, j;

  byte[] key_as_bytes = fromString(key);

  byte[] c = new byte[8];

  len = challenge.length();
  OldTokenDesKey deskey = new OldTokenDesKey(key_as_bytes, false);
  OldTokenDes des = new OldTokenDes(deskey);

  byte[] encrypted_challenge = new byte[c.length];
  j = 0;
  for (int i = 0; i < 8; i++)
  {
   c[i] = 0;
  }
  for (int i = 0; i < len; i++)
  {
   if (challenge.charAt(i) >= '0' && challenge.charAt(i) <= '9')
   {
    c[j] = (byte) challenge.charAt(i);
    j++;
   }
  }

  // A real answer is returned in encrypted_challenge.
  des.ecb_encrypt(c, 0, encrypted_challenge, 0, true);

  key = toString(encrypted_challenge, displayFormat);

  // In reduced input mode, derive the next challenge digits from the response.
  if (challenge_mode.value == ForgetMeNot.ReducedInput)
  {
   byte[] nextkey = new byte[8];
   for (int i = 0; i < 8; i++)
   {
    nextkey[i] = (byte) (encrypted_challenge[i] & (byte) 0xF);
    if (nextkey[i] >= 10)
    {
     nextkey[i] -= 10;
    }
    nextkey[i] += (byte) '0';
   }

   WriteNextChallenge(nextkey);

  }

  return (key);
 }

 public String calculateResponse(String challenge, OldTokenPin pin)
 {
  String response;

  try
  {
   response = calc2(getKeyString(pin), challenge, display_format.value);

  }
  catch (Exception e)
  {
   response = "";
   e.printStackTrace();
  }

  return response;

 }

 /**
  * Reset the next challenge to all zero digits.
  */
 public void ClearNextChallenge()
 {
  for (int r = 0; r < 8; r++)
  {
   NextChallengeAsCharacters[r] = '0';
  }
 }

 /**
  * Shared setup for the constructors that copy an existing configuration.
  * 
  * @param fmn
  * @param tc
  */
 void commonConstructor(String fmn, ConfigurationFile tc)
 {
  setLanguageName("");

  SetFileName(fmn + "." + Extension);
  Assign(tc);
 }

 byte[] encryptKey(OldTokenPin oldPin, OldTokenPin newPin)
 {

  byte[] plainTextKey;
  byte[] encryptedKey;
  String currentKeyString;
  byte[] keyEncryptionKey;
  OldTokenDesKey key; // Used to encrypt the key with the new PIN

  // get current key string
  currentKeyString = getKeyString(oldPin);

  plainTextKey = currentKeyString.getBytes();
  encryptedKey = new byte[16];
  keyEncryptionKey = new byte[8];
  newPin.prepare(keyEncryptionKey); // Turn the PIN into an encryptiong
                                   // key
  options[4] |= 2;
  key = new OldTokenDesKey(keyEncryptionKey, false);
  OldTokenDes des = new OldTokenDes(key);

  des.ecb_encrypt(plainTextKey, 0, encryptedKey, 0, true);
  des.ecb_encrypt(plainTextKey, 8, encryptedKey, 8, true);

  return encryptedKey;
 }

 public static byte[] fromString(String hexString) throws Exception
 {
  int ctr = 0;
  int charsLeft = hexString.length();
  byte[] binData = new byte[(charsLeft + 1) / 2];

  if (charsLeft % 2 == 1)
  {
   binData[ctr++] = (byte) asciiToHex(hexString.charAt(0));
   charsLeft -= 1;
  }

  int charPos = ctr;
  while (charsLeft > 0)
  {
   binData[ctr++] = (byte) ((asciiToHex(hexString.charAt(charPos++)) << 4) | asciiToHex(hexString.charAt(charPos++)));

   charsLeft -= 2;
  }
  return binData;

 }

 /**
  * Let the caller know if this token has an upper bound on the length of user
  * input This will allow user interaction elements to prompt for PIN input of a
  * specified length upper limit...we will let them shorter if they want.
  * 
  * @return int
  */
 public int getExpectedPinLength()
 {
  int length;

  // Token location, length of PIN to be used for whole-pin offset
  // calculation
  if (pin_length.allow != 0)
  { // Actually, do we have
                                                  // a fixed size set
   // Hold the value in the token as an xor mask
   length = pin_length.allow ^ 0x6d;
   if (length >= 3 && length <= 8)
   { // some
                                                     // sanity
                                                     // checking
    return length;
   }

  }
  return 0; // Couldn't do it
 }

 public String getFileName()
 {
  String ret;
  try
  {
   ret = FileName.getCanonicalPath();
  }
  catch (IOException IOE)
  {
   ret = null;
  }
  return ret;
 }

 public String getFileNameNoExt()
 {
  String fullName;
  try
  {
   fullName = FileName.getCanonicalPath();
  }
  catch (IOException e)
  {
   return null;
  }
  if (fullName.endsWith("." + Extension))
  {
   return fullName.substring(0, fullName.lastIndexOf("." + Extension));
  }
  else
   return fullName;
 }

 /**
  * Return the language code information for this configuration
  * 
  * @return int
  */
 public int getLanguageCode()
 {
  return (language_code.value);
 }

 /**
  * Return the file name of the language specifier, if present
  * 
  * @return String
  */
 public String getLanguageName()
 {
  if (languageFileName != null && languageFileName.length() > 0)
  {
   return (languageFileName);
  }
  else
  {
   return null;
  }
 }

 public String GetNextChallenge()
 {

  return (new String(NextChallengeAsCharacters));
 }

 /**
  * @return int
  */
 public int getPinEntryFailureCount()
 {
  return PinEntryFailureCount;
 }

 // Note this might not have been loaded.
 public String GetSerialNumber()
 {
  return (ValidData == true) ? new String(serialNumber).trim() : new String("");
 }

 // Note this might not have been loaded.
 public String GetUserName()
 {

  return (ValidData == true) ? new String(userName).trim() : new String("");

 }

 public static char hexToAscii(int hexValue, int displayMode)
 {

  if (hexValue >= 10 && hexValue <= 15)
  {
   if (displayMode == ForgetMeNot.ReducedInput || displayMode == 1)
   {
    return (char) ('A' + (hexValue - 10));
   }
   else
   {
    return (char) ('0' + (hexValue - 10));
   }
  }
  else if (hexValue >= 0 && hexValue <= 9)
  {
   return (char) ('0' + hexValue);
  }
  else
  {
   throw new Error("Internal Error: Hex to ASCII conversion failed");
  }

 }

 /*
  * Whether the display format asks for the challenge to be hidden.
  */
 public boolean HideChallenge()
 {
  return (display_format.allow & 2) == 2;
 }

 /**
  * @return boolean
  */
 public boolean ImposeRecycle()
 {
  // Do we need to put a limit on the number of consecutive failures?
  // We should always limit the number of PIN changes?
  // pin_change does that but we need to refine the bit map to make this a
  // nicety.
  return ((display_format.allow & 1) != 1);
 }

 public void incPinEntryFailureCount()
 {
  PinEntryFailureCount++;
 }

 /**
  * Invalidate a configuration, if writing is allowed.
  */
 public void Invalidate()
 {
  // make sure this object indicates we can write.
  if (!AllowWrite)
   return;
  else
  {
   super.Invalidate();
  }
 }

 public boolean isEmulationMode()
 {
  return (flags[1] == 0);
 }

 /**
  * Whether the PIN has been changed and no change is pending.
  * 
  * @return boolean
  */
 public boolean pinHasBeenChanged()
 {
  if (!pleaseChangePin && flags[0] == 0x1)
  {
   return true;
  }

  return (false);

 }

 public boolean readTokenBytes()
 {
  // call the common reader
  if (!super.readTokenBytes())
  {
   return false;
  }
  else
  {
   try
   {
    if (flags == null)
    {
     flags = new byte[SizeOfFlags];
    }
    for (int i = 0; i < SizeOfFlags; i++)
    {
     flags[i] = (byte) 0x0;
    }
    languageFileName = new String("");

    try
    {
     flags = new byte[SizeOfFlags];
     dataIn.readFully(flags);
     languageFileName = dataIn.readUTF();
    }
    finally
    {
     dataIn.close();
    }
    return true;
   }
   catch (FileNotFoundException e)
   {
    return false;
   }
   catch (EOFException e)
   {
    return false;
   }
   catch (IOException e)
   {
    return false;
   }
  }
 }

 /**
  * Change the key for this FMN
  * 
  * @param oldPin
  * @param newPin
  * @return boolean, always true.
  */
 public boolean ReEncrypt(OldTokenPin oldPin, OldTokenPin newPin)
 {
  // Carefully encrypt the new key
  user_key = encryptKey(oldPin, newPin);
  options[4] |= 2;
  encryptedPinSignature = newPin.encryptSignature(options);
  flags[0] = 0x1;
  pin_length.allow = newPin.pinAsString.length();
  pin_length.allow = pin_length.allow ^ 0x6d;
  setChangePinIndicator(false);
  return true;
 }

 public void resetPinEntryFailureCount()
 {
  PinEntryFailureCount = 0;
 }

 /**
  * @param pleaseChangePin
  */
 public void setChangePinIndicator(boolean pleaseChangePin)
 {
  this.pleaseChangePin = pleaseChangePin;
  if (pleaseChangePin)
  {
   flags[0] = 0x0;
  }
 }

 /*
  * Accessor functions that we only partialy support for I-Button
  */
 public boolean setEmulationMode(boolean setFlag)
 {

  // Some touch tokens cannot implement this, and the provisioning tool wants
  // to know this.
  return (true);

 }

 /**
  * There is no language file in Forget-Me-Not Configurations
  * 
  * @param fileName
  * @return boolean
  */
 public boolean setLanguageName(String fileName)
 {
  return (true);
 }

 public static String toString(byte[] data, int displayMode)
 {
  StringBuffer sb = new StringBuffer();
  int i;
  int k;

  k = 7;

  for (i = 0; i < 8; i++)
  {
   int iD8 = i * k;
   int iM8 = iD8 % 64;
   int iD8D8 = iM8 / 8;
   sb.append(hexToAscii(((((((data[iD8D8] << 8)) & 0xff00) + (data[iD8D8 + 1] & 0xff)) >> (12 - iM8 % 8)) & 0xf), displayMode));
  }

  if (displayMode == 1 || displayMode == 3)
  {
   sb.setCharAt(3, '-');
  }

  return sb.toString();
 }

 /**
  * @param nextkey
  */
 public void WriteNextChallenge(byte[] nextkey)
 {
  // Never Write The Next Challenge here.
  return;
 }
}
