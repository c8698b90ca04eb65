/*
 * EusToken is a client-side token that hands challenge/response and signature work to its
 * TokenKernel base class and reads its settings from the kernel's info and options objects.
 * Challenges are either generated by the kernel or set by the caller, and the next response is
 * computed against whichever challenge was set last. Credential methods change the info's
 * credential collection and then copy its size into the stored credential count. getProperties
 * packs the token's settings into a new EusTokenProperties, turning option codes into
 * TokenProperties constants through the static translators. Methods marked synchronized lock on
 * the token instance.
 */
package com.drarinor.cryptoadmin.token;

import com.drarinor.cryptoadmin.api.token.TokenProperties;
import com.drarinor.utilities.CCDate;
import com.drarinor.utilities.CCLogger;
import com.drarinor.utilities.CCProgram;

import java.io.Serializable;

public class EusToken extends TokenKernel implements ClientToken, Serializable
{
    /*------------------------------------------------------------------------*\
       NAME:    EusToken

       SCOPE:   public
    \*------------------------------------------------------------------------*/
    public EusToken(TokenInfo info,
                    TokenGlobal global,
                    CCLogger logger) throws CCTokenException
    {
        super(info, global, logger);
    }

    /*------------------------------------------------------------------------*\
       NAME:    EusToken(TokenInfo, CCLogger)

       SCOPE:   public
    \*------------------------------------------------------------------------*/
    public EusToken(TokenInfo info, CCLogger logger) throws CCTokenException
    {
        // No TokenGlobal is supplied, so the kernel receives null for it.
        super(info, null, logger);
    }

    public EusToken(TokenInfo info)
        throws CCTokenException
    {
        // The object from CCProgram.getProgram() is passed as the logger, and the global is null
        // as in the two-argument form.
        super(info, null, CCProgram.getProgram());
    }

    /*---------------------------------------------------------------------------------------------------------------*\
       NAME:    EusToken::formatResponse

       ACTION:  returns a CCResponse with a formatted response

       PARAMS:  byte []

       RETURNS: CCResponse
    \*---------------------------------------------------------------------------------------------------------------*/
    public CCResponse formatResponse(byte[] challenge) {
        return (super.formatResponse(challenge));
    } // end of formatResponse

    /*---------------------------------------------------------------------------------------------------------------*\
       NAME:    EusToken::getNextChallenge

       SCOPE:   public

       ACTION:  returns a CCChallenge with a newly generated challenge

       RETURNS: CCChallenge
    \*---------------------------------------------------------------------------------------------------------------*/
    public CCChallenge getNextChallenge() {
        return(super.getNextChallenge());
    }

    /*---------------------------------------------------------------------------------------------------------------*\
       NAME:    EusToken::getNextResponse

       SCOPE:   public

       ACTION:  gets the next response to a generated challenge

       RETURNS: CCResponse
    \*---------------------------------------------------------------------------------------------------------------*/
    public CCResponse getNextResponse() {
        return(super.getNextResponse());
    } // end of getNextResponse

    /*------------------------------------------------------------------------*\
       NAME:    EusToken.getResponse

       SCOPE:   public
       ACTION:  returns a response to the challenge passed
       PARAMS:  challenge - the challenge to respond to
       RETURNS: CCResponse- the response to the challenge
       EXCEPTIONS: CCInvalidChallengeException - if challenge passed is invalid
    \*------------------------------------------------------------------------*/
    public CCResponse getResponse(CCChallenge challenge)
        throws CCInvalidChallengeException
    {
        // The challenge must be set before asking for a response, so the response answers this
        // challenge and not one the kernel generated. If the challenge is rejected, the exception
        // propagates and no response is computed.
        super.setNextChallenge(challenge);
        return(super.getNextResponse());
    } // end of getResponse

    /*------------------------------------------------------------------------*\
       NAME:    EusToken::getOrgName

       SCOPE:   public
       ACTION:  Returns name of organization the token is allocated to
       RETURNS: String
    \*------------------------------------------------------------------------*/
    public String getOrgName()
    {
        return(super.getInfo().getOrgName());
    } // end of getOrgName

    /*------------------------------------------------------------------------*\
       NAME:    EusToken::getMk2Algorithm

       SCOPE:   public
       ACTION:  Returns if the token is using the MK2 algorithm
       RETURNS: boolean
    \*------------------------------------------------------------------------*/
    public boolean getMk2Algorithm() {
        // Reads the flag through the kernel's getOptions(), while isMk2Algorithm reads
        // getInfo().getOptions().
        return(super.getOptions().isMk2AlgorithmMode());
    }

    /*------------------------------------------------------------------------*\
       NAME:    EusToken.setNextChallenge

       SCOPE:   public
       ACTION:  sets the specified challenge as the next challenge

       PARAMS:  CCChallenge

       THROWS:  CCInvalidChallengeException
    \*------------------------------------------------------------------------*/
    public synchronized void setNextChallenge(CCChallenge challenge) throws CCInvalidChallengeException
    {
        super.setNextChallenge(challenge);
    } // end of setNextChallenge

    public void setNextChallenge(byte [] challenge)
    {
        super.setNextChallenge(challenge);
    }

    public CCSignature getSignature(CCHash hash) throws CCInvalidChallengeException
    {
        return(super.getSignature(hash));
    }

    public String getTokenDisplayName()
    {
        return getInfo().getDisplayId();
    }
    public byte [] getTokenKey()
    {
        return getInfo().getKey();
    }
   public String getTokenName()
   {
       return getInfo().getTokenName();
   }
   public String getTokenFileName()
   {
       // Joins the token name, a dot and TokenFile.sm_tokenSuffix. For example, the name "abc"
       // gives "abc." followed by that suffix.
       return(new StringBuffer().append(getInfo().getTokenName()).append(".").append(TokenFile.sm_tokenSuffix).toString());
   }
   public int getPinMode()
   {
       return getInfo().getOptions().getPinModeOption();
   }
   public short getTokenType()
   {
      short result;
      try
      {
          // TokenConfig decides the type from the serial number alone.
          result = TokenConfig.getTokenType(super.getSerialNo());
      }
      catch (CCInvalidSerialNumberException e)
      {
          // A serial number that TokenConfig rejects gives 255 instead of an exception.
          result = (short) 255;
      }
      return result;
   }

   public int getTokenClass()
   {
       // UNKNOWN_TOKEN is returned when the config lookup fails, and also when the configured
       // class matches none of the cases below.
       int nRet = TokenProperties.UNKNOWN_TOKEN;
       TokenConfig config = null;

       try {
           config = TokenConfig.getTokenConfig(super.getSerialNo());
       } catch (CCInvalidSerialNumberException ccisne)
       {
           return(nRet);
       }
      // map the configured token class to the properties token type
      switch (config.getTokenClass()) {
        // These three configured classes all map to the same hardware token constant.
        case TokenConst.TC_RB:
        case TokenConst.TC_KT:
        case TokenConst.TC_SD:
            nRet = TokenProperties.HARDWARE_TOKEN;
            break;

        case TokenConst.TC_SC:
            nRet = TokenProperties.SMART_CARD_TOKEN;
            break;

        case TokenConst.TC_PT:
            nRet = TokenProperties.OTHER_TOKEN;
            break;

        case TokenConst.TC_ST:
            nRet = TokenProperties.SOFT_TOKEN;
            break;

        // The instance method maps TC_UB to a USB dongle.
        case TokenConst.TC_UB:
            nRet = TokenProperties.USB_DONGLE_TOKEN;
            break;
      }
      return(nRet);
   }
   public long getSerialNumber()
   {
       return(getInfo().getSerialNo());
   }
   public boolean isQuicklog()
   {
       // Any non-zero quicklog option counts as enabled, so an option of 2 returns true and 0
       // returns false.
       return(getInfo().getOptions().getQuickLogOption() != 0);
   }
   public int getTokenPinType()
   {
       return(getInfo().getOptions().getPinTypeOption());
   }
  public int getMinimumTokenPinLength()
  {
      return(getInfo().getOptions().getMinPIN());
  }
  public int getPinAttempts()
  {
      return(getInfo().getOptions().getPinAttempts());
  }
  /**
   * Tests the mask value 2 in the operational flags. For example, flags 6 give true and flags 5
   * give false.
   */
  public boolean getForcePinChange()
  {
      // bit 2 of the operational flags enforces a PIN change
      return((getInfo().getOperationalFlags() & 2) != 0);
  }
  public boolean isNumericPin()
  {
      // An alpha PIN option of 0 means the PIN is numeric, so any non-zero option returns false.
      return(getInfo().getOptions().getAlphaPINOption() == 0);
  }
  public boolean isMk2Algorithm() {
      return(getInfo().getOptions().isMk2AlgorithmMode());
  }
  public boolean isTelephoneMode() {
      return(getInfo().getOptions().isPhoneDisplay());
  }
  /**
   * The add and the count update happen under the instance lock, so other synchronized methods
   * never see a changed collection with an old count.
   */
  public synchronized boolean addCredential(int nld, byte [] credential)
  {
      boolean fRet = true;
      try {
          getInfo().getCredentials().add(nld, credential);
          // The count is copied from the collection's size rather than incremented, so it stays in
          // step even if add replaces an existing entry.
          getInfo().setCredentialCount(getInfo().getCredentials().size());
      } catch (CCInvalidCredentialException e)
      {
          // On an invalid credential the exception is logged and false is returned. The count is
          // then left as it was.
          e.log();
          fRet = false;
      }
      return(fRet);
  }
  public synchronized byte [] getCredential(int nld)
  {
      return(getInfo().getCredentials().get(nld));
  }
  public synchronized void removeCredential(int nld)
  {
      getInfo().getCredentials().remove(nld);
      // The count is recomputed after removal in the same way as in addCredential.
      getInfo().setCredentialCount(getInfo().getCredentials().size());
  }
   // return next PIN change date
   public synchronized CCDate getPINChangeDate()
   {
       return(getInfo().getPINChangeDate());
   }
   public synchronized short getPINPeriod()
   {
       return(getInfo().getPINPeriod());
   }
   public synchronized void setNextPINChange()
   {
       // The next PIN change date is computed inside the info object.
       getInfo().setNextPINChangeDate();
   }
   public synchronized byte [] generateStream(
                                TokenPin pin)
                        throws CCTokenStreamingException, CCBadPinFormatException
   {
     return(getInfo().generateStream(pin));
   }

   /**
    * Each call builds a new properties object, so later changes to the token do not reach
    * properties already returned.
    */
   public synchronized TokenProperties getProperties()
   {
       EusTokenProperties newProps = new EusTokenProperties();

       newProps.setForceChangePin(this.getForcePinChange());
       newProps.setMinimumPinLength(this.getOptions().getMinPIN());
       // The numeric flag is the inverse of the alpha PIN mode.
       newProps.setNumericPin(!this.getOptions().isAlphaPINMode());
       newProps.setOrgName(this.getOrgName());
       newProps.setPinAttempts(this.getOptions().getPinAttempts());
       newProps.setQuickLog(this.getOptions().isQuickLogMode());
       newProps.setSerialNumber(this.getSerialNumber());
       newProps.setTokenDisplayName(this.getTokenDisplayName());
       newProps.setTokenName(this.getTokenName());
       newProps.setTokenType(this.getTokenClass());
       newProps.setMk2Algorithm(this.isMk2Algorithm());
       // The credentials count their size as a short, the type of the credential count field.
       newProps.setCredentialCount(this.getInfo().getCredentials().size());
       // The raw pin type and pin mode options are translated to TokenProperties constants, so the
       // stored values differ from getTokenPinType and getPinMode.
       newProps.setPinType(TranslatePropertiesPinType(this.getOptions().getPinTypeOption()));
       newProps.setPinMode(TranslatePropertiesPinMode(this.getOptions().getPinModeOption()));
       // The date is turned into milliseconds. A negative value is stored as 0, so -1000 becomes
       // 0.
       long nextPinChange = this.getInfo().getPINChangeDate().getDate().getTime();
       newProps.setNextPinChangeDate(nextPinChange > 0 ? nextPinChange : 0);
       newProps.setPinPeriod(this.getInfo().getPINPeriod());
       // The response length, display type and telephone mode are copied as they are, with no
       // translation.
       int nResponseLength = this.getInfo().getOptions().getResponseLength();
       int nDisplayType = this.getOptions().getRespModeOption();
       boolean bTelephoneMode = this.isTelephoneMode();
       newProps.setTokenResponseLength(nResponseLength);
       newProps.setTokenDisplayType(nDisplayType);
       newProps.setTokenTelephoneMode(bTelephoneMode);

       return newProps;
   }

   public synchronized boolean equals(Object obj)
   {
      // Null and objects that are not an EusToken give false.
      if (obj != null && obj instanceof EusToken)
      {
         EusToken token = (EusToken)obj;
         // Two tokens are equal when their info objects are equal.
         return((this.getInfo()).equals(token.getInfo()));
      }
      return false;
   }

   public void resetToken() {
       super.resetToken();
   }

   /**
    * Maps a serial number to a TokenProperties token type in the same way as the instance
    * getTokenClass, but without a TC_UB case, so that class yields UNKNOWN_TOKEN here. The static
    * form needs no token instance.
    */
   public static int getTokenClass(long serialNo)
   {
       int nRet = TokenProperties.UNKNOWN_TOKEN;
       TokenConfig config = null;

       try {
           config = TokenConfig.getTokenConfig(serialNo);
       } catch (CCInvalidSerialNumberException ccisne)
       {
           return(nRet);
       }
      switch (config.getTokenClass()) {
        case TokenConst.TC_RB:
        case TokenConst.TC_KT:
        case TokenConst.TC_SD:
            nRet = TokenProperties.HARDWARE_TOKEN;
            break;

        case TokenConst.TC_SC:
            nRet = TokenProperties.SMART_CARD_TOKEN;
            break;

        case TokenConst.TC_PT:
            nRet = TokenProperties.OTHER_TOKEN;
            break;

        case TokenConst.TC_ST:
            nRet = TokenProperties.SOFT_TOKEN;
            break;
      }
      return(nRet);
   }

    /**
     * Only the no-PIN and server-PIN options get their own constants. Any other option, including
     * unknown ones, becomes PIN_TYPE_TOKEN_PIN.
     */
    public static int TranslatePropertiesPinType(int typeOption)
    {
        int nRet = TokenProperties.PIN_TYPE_TOKEN_PIN;

        switch (typeOption) {
            case TokenOptions.CT_noPin:
                nRet = TokenProperties.PIN_TYPE_NO_PIN;
                break;

            case TokenOptions.CT_serverPin:
                nRet = TokenProperties.PIN_TYPE_SERVER_PIN;
                break;

        }
        return(nRet);
    }

    /**
     * Fixed and server-changeable modes get their own constants. Every other mode becomes
     * PIN_MODE_USER_CHANGEABLE.
     */
    public static int TranslatePropertiesPinMode(int modeOption)
    {
        int nRet = TokenProperties.PIN_MODE_USER_CHANGEABLE;

        switch (modeOption) {
            case TokenOptions.CT_fixedPin:
                nRet = TokenProperties.PIN_MODE_FIXED;
                break;

            case TokenOptions.CT_serverChangeablePin:
                nRet = TokenProperties.PIN_MODE_SERVER_CHANGEABLE;
                break;
        }
        return(nRet);
    }
}
