package com.drarinor.cryptoadmin.token;

import com.drarinor.utilities.CCArrays;
import com.drarinor.utilities.CCLogger;
import com.drarinor.utilities.CCProgram;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** This class is used to interface the DrariNor Token for user 
 * operations.<p>  Operations allowed and interfaces available are:<ul>
 * <li>The ability to generate a response to a challenge (getResponse methods).
 * <li>The ability to set the internally maintained logical challenge before 
 *     generating a response.
 * <li>The ability to get the logical challenge from the token.
 * <li>The ability to retrieve and display the name, display name and 
 *     organization name of the token.
 * <li>The ability to check whether the token uses a numeric PIN
 * <li>The ability to check an administrator's password.</ul> */
public class UserToken extends TokenKernel implements ClientToken
{
  /// <summary> Constructor to start a user session based on a TokenInfo block 
   /// from persistent storage.  Logger defaults to the program's logger
   /// (CCProgram.getProgram()).
   /// @param theTokenInfo Token info block containing information necessary to 
   /// communicate with network token.
   /// @throws CCTokenException The token information block is corrupt.  The 
   ///                          detailMessage member describes the problem 
   ///                          encountered.</summary>
  public UserToken(TokenInfo theTokenInfo) throws CCTokenException
  {
    super(theTokenInfo, null, CCProgram.getProgram());
  }

  /// <summary> Constructor to start a user session based on a TokenInfo block 
   /// from persistent storage.
   /// @param theTokenInfo Token info block containing information necessary to 
   /// communicate with network token.
   /// @param theLogRoute Specifies the logging route for all operations 
   /// performed with the UserToken object.
   /// @throws CCTokenException The token information block is corrupt.  The 
   ///                          detailMessage member describes the problem 
   ///                          encountered.</summary>
  public UserToken(TokenInfo theTokenInfo, CCLogger theLogRoute) throws CCTokenException
  {
    super(theTokenInfo, null, theLogRoute);
  }

  /// <summary>see base class's description</summary>
  public CCChallenge getNextChallenge()
  {
    return super.getNextChallenge();
  }

  /// <summary>see base class's description</summary>
  public CCResponse getNextResponse()
  {
    return super.getNextResponse();
  }

  /// <summary>see base class's description</summary>
  public CCResponse getResponse(CCChallenge theChallenge) 
         throws CCInvalidChallengeException
  {
    super.setNextChallenge(theChallenge);
    return super.getNextResponse();
  }

  /// <summary>see base class's description</summary>
  public void setNextChallenge(CCChallenge theChallenge) throws CCInvalidChallengeException
  {
    super.setNextChallenge(theChallenge);
  }

  /// <summary>see base class's description</summary>
  public void setNextChallenge(byte[] theContents) 
  {
    super.setNextChallenge(theContents);
  }

  /// <summary>see base class's description</summary>
  public void resetChallenge() 
  { 
    super.resetChallenge();
  }

  /** <summary>see base class's description</summary> */ 
  public void resetToken() 
  { 
    super.resetToken();
  }

  /// <summary>see base class's description</summary>
  public CCSignature getSignature(CCHash theHash) throws CCInvalidChallengeException
  {
    return super.getSignature(theHash);
  }

  /** Validate a token delete request by checking a reference digest against 
   * one derived from a supplied password.<p>The token delete operation is 
   * taken to be allowed if and only if the calculated SHA-1 digest of the 
   * password matches the given digest.
   * @param thePassword  password as supplied by user
   * @param theDigest  reference digest
   * 
   * @return <p>true if a check passes (i.e. user whose password has been tested 
   *         has been authenticated successfully) 
   * @exception NoSuchAlgorithmException if the SHA-1 algorithm is not available. */
  public static boolean checkDeleteAuthentication(String thePassword, byte[] theDigest)
         throws NoSuchAlgorithmException
  {
    // taking the SHA-1 digest of the given password
    MessageDigest md = MessageDigest.getInstance("SHA-1");
    byte[] bytes = thePassword.getBytes();
    byte[] calculatedDigest = md.digest(bytes);
    // finally check the calculated digest against the reference one
    return (CCArrays.equals(theDigest, calculatedDigest));
  }

  /** Generates and returns a token stream.
   * @param thePin  pin data used to encrypt token stream
   * 
   * @return contents of the stream
   * 
   * @throws CCTokenStreamingException The token could not be streamed.
   * @throws CCBadPinFormatException PIN supplied is not the correct length
   *         or format.
   */
  public byte[] generateStream(TokenPin thePin) 
         throws CCTokenStreamingException, CCBadPinFormatException
  {
    return super.getInfo().generateStream(thePin);
  }

  /**
   * Get the numeric mode of the token.
   */
  public boolean isNumericPin()
  {
    return super.getInfo().getOptions().isNumericPINMode();
  }

  /**
   * Get the number of PIN attempts allowed
   */
  public int getPinAttempts()
  {
    return super.getInfo().getOptions().getPinAttempts();
  }

  /**
   * Get the minimum length for a valid PIN code on this token
   */
  public int getMinimumTokenPinLength()
  {
    return super.getInfo().getOptions().getMinPIN();
  }

  /**
   * Get the token's PIN type.
   * @return The PIN type option of the token.
   */
  public int getTokenPinType()
  {
    return super.getInfo().getOptions().getPinTypeOption();
  }

  /**
   * Determines if a token is in quicklog mode.
    @return True if the token is in Quick Log mode
   */
  public boolean isQuicklog()
  {
    return super.getInfo().getOptions().isQuickLogMode();
  }

  /**
   * Return the serial number of the token.
   * @return The serial number. 
   */
  public long getSerialNumber()
  {
    return super.getInfo().getSerialNo();
  }

  /**
   * Return the organization name of the token.
   * @return The organization name. 
   */
  public String getOrgName()
  {
    return super.getInfo().getOrgName();
  }

  /**
   * Gets the token filename, as generated by the token info block.
   * @return The token filename.
   */
  public String getTokenFileName() 
  {
    return getInfo().generateFileName();
  }

  /**
   * Gets the token name.
   */
  public String getTokenName()
  {
    return super.getInfo().getTokenName();
  }

  /**
   * Gets the token display name.
   * @return The displayed user identification for the token.
   */
  public String getTokenDisplayName()
  {
    return super.getInfo().getDisplayId();
  }
}
