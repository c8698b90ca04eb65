package com.drarinor.cryptoadmin.token;

import com.drarinor.utilities.CCProgram;
import com.drarinor.utilities.CCUmiBase;
import com.drarinor.utilities.CCUniqueMsgId;

/** This class filters proposed configuration options to ensure they are appropriate for the target
 token.  It filters on a per-token-type basis only. */
public class TokenOptionFilter 
{
   /** Base UMI for messages raised by this class */
   private static final CCUmiBase sm_umiBase = new CCUmiBase("014", "020");

   /** Correct token option for this token type */
   private static final String CC_MSG_ID_FILTEROPTION = "001";

   /** Key type is invalid for this token type */
   private static final String CC_MSG_ID_INVALIDKEYTYPE = "002";



   /**
    * Determine whether a value is contained in an integer array.
    * @param array Array of valid values.
    * @param value Value to be validated.
    * @return Value is contained in array.
    */
   private boolean isValueInArray (int[] array, int value)
   {
      boolean found = false;
      for (int i = 0; i < array.length && !found; i++)
      {
         found = found || (array[i] == value);
      }
      return found;
   }



   /**
    * Filter an option to ensure it is appropriate for a certain configuration.
    * @param tokenConfig Token configuration the option is checked against.
    * @param validConfigurationOptions Array of valid configuration options.
    * @param defaultConfigurationOption Default option value, applied if value is not acceptable.
    * @param proposedConfigurationOption Value to be validated.
    * @param description Textual description (e.g. PIN mode) for error display.
    * @return The proposed value if valid, otherwise the default value.
    */
   private int filterOption (TokenConfig tokenConfig, int[] validConfigurationOptions, int defaultConfigurationOption, int proposedConfigurationOption, String description)
   {
      if (!isValueInArray (validConfigurationOptions, proposedConfigurationOption))
      {
         StringBuffer warningMessage = new StringBuffer ();
         warningMessage.append ("Option '");
         warningMessage.append (description);
         warningMessage.append ("' value ");
         warningMessage.append (proposedConfigurationOption);
         warningMessage.append (" is invalid for token type ");
         warningMessage.append (tokenConfig.getTokenType ());
         warningMessage.append ("; filtering to default option value ");
         warningMessage.append (defaultConfigurationOption);
         CCProgram.getOperationalLog ().debug (new CCUniqueMsgId (sm_umiBase, CC_MSG_ID_FILTEROPTION), warningMessage.toString ());
         return defaultConfigurationOption;
      }
      return proposedConfigurationOption;
   }



   /**
    * Preprocess and filters token options to legal values for that token.
    * @param proposedOptions Token options represented by configuration TokenOptions class.
    * @param tokenType Type of the target token.
    */
   public TokenOptions filterOptions (TokenOptions proposedOptions, short tokenType) throws CCInvalidSerialNumberException, CCTokenConfigException, CCTokenOptionException, CCTokenAccessException
   {
      // Check whether the token actually supports the options in the first place.
      if ((tokenType == 255) || (tokenType == TokenInfo.notPresentTokenType ()) || (proposedOptions == TokenInfo.notPresentOptions ()))
      {
         return proposedOptions;
      }

      // Get token configuration (rules that token must comply with, and defaults)
      TokenConfig tokenConfig = TokenConfig.getTokenConfig (tokenType);
      TokenOptions filteredOptions = new TokenOptions (tokenType, proposedOptions.getKeyTypeOption ());

      // Key type compatibility check; token type 512 falls back to the configuration of token type 20.
      if (!tokenConfig.isKeyTypePermitted (proposedOptions.getKeyTypeOption ()))
      {
         if (tokenType == 512)
         {
            tokenConfig = TokenConfig.getTokenConfig ((short) 20);
         }
         if (!tokenConfig.isKeyTypePermitted (proposedOptions.getKeyTypeOption ()))
         {
            throw new CCTokenOptionException (new CCUniqueMsgId (sm_umiBase, CC_MSG_ID_INVALIDKEYTYPE), "Invalid key type '" + filteredOptions.getKeyTypeOption () + "' for token type '" + tokenConfig.getTokenType () + "'.");
         }
      }

      // Filter remaining options
      if (filteredOptions.isWritable (TokenOptions.getFirstRespModeOption ()))
      {
         filteredOptions.setRespModeOption (filterOption (tokenConfig, tokenConfig.getRespModeOptions (), tokenConfig.getDefaultRespModeOption (), proposedOptions.getRespModeOption (), "RespMode"));
      }
      if (filteredOptions.isWritable (TokenOptions.getFirstPhoneDisplayOption ()))
      {
         filteredOptions.setPhoneDisplayOption (filterOption (tokenConfig, tokenConfig.getPhoneDisplayOptions (), tokenConfig.getDefaultPhoneDisplayOption (), proposedOptions.getPhoneDisplayOption (), "PhoneDisplay"));
      }
      if (filteredOptions.isWritable (TokenOptions.getFirstResponseLengthOption ()))
      {
         filteredOptions.setResponseLengthOption (filterOption (tokenConfig, tokenConfig.getResponseLengthOptions (), tokenConfig.getDefaultResponseLengthOption (), proposedOptions.getResponseLengthOption (), "ResponseLength"));
      }
      if (filteredOptions.isWritable (TokenOptions.getFirstLanguageOption ()))
      {
         filteredOptions.setLanguageOption (filterOption (tokenConfig, tokenConfig.getLanguageOptions (), tokenConfig.getDefaultLanguageOption (), proposedOptions.getLanguageOption (), "Language"));
      }
      if (filteredOptions.isWritable (TokenOptions.getFirstTimeoutOption ()))
      {
         filteredOptions.setTimeoutOption (filterOption (tokenConfig, tokenConfig.getTimeoutOptions (), tokenConfig.getDefaultTimeoutOption (), proposedOptions.getTimeoutOption (), "Timeout"));
      }
      if (filteredOptions.isWritable (TokenOptions.getFirstUserIdDisplayOption ()))
      {
         filteredOptions.setUserIdDisplayOption (filterOption (tokenConfig, tokenConfig.getUserIdDisplayOptions (), tokenConfig.getDefaultUserIdDisplayOption (), proposedOptions.getUserIdDisplayOption (), "UserIdDisplay"));
      }
      if (filteredOptions.isWritable (TokenOptions.getFirstPinTypeOption ()))
      {
         filteredOptions.setPinTypeOption (filterOption (tokenConfig, tokenConfig.getPinTypeOptions (), tokenConfig.getDefaultPinTypeOption (), proposedOptions.getPinTypeOption (), "PinType"));
      }
      if (filteredOptions.isWritable (TokenOptions.getFirstMinPINOption ()))
      {
         filteredOptions.setMinPINOption (filterOption (tokenConfig, tokenConfig.getMinPINOptions (), tokenConfig.getDefaultMinPINOption (), proposedOptions.getMinPINOption (), "MinPIN"));
      }
      if (filteredOptions.isWritable (TokenOptions.getFirstPinAttemptsOption ()))
      {
         filteredOptions.setPinAttemptsOption (filterOption (tokenConfig, tokenConfig.getPinAttemptsOptions (), tokenConfig.getDefaultPinAttemptsOption (), proposedOptions.getPinAttemptsOption (), "PinAttempts"));
      }
      if (filteredOptions.isWritable (TokenOptions.getFirstAlphaPINOption ()))
      {
         filteredOptions.setAlphaPINOption (filterOption (tokenConfig, tokenConfig.getAlphaPINOptions (), tokenConfig.getDefaultAlphaPINOption (), proposedOptions.getAlphaPINOption (), "AlphaPIN"));
      }
      if (filteredOptions.isWritable (TokenOptions.getFirstTrivialPINOption ()))
      {
         filteredOptions.setTrivialPINOption (filterOption (tokenConfig, tokenConfig.getTrivialPINOptions (), tokenConfig.getDefaultTrivialPINOption (), proposedOptions.getTrivialPINOption (), "TrivialPIN"));
      }
      if (filteredOptions.isWritable (TokenOptions.getFirstPinModeOption ()))
      {
         filteredOptions.setPinModeOption (filterOption (tokenConfig, tokenConfig.getPinModeOptions (), tokenConfig.getDefaultPinModeOption (), proposedOptions.getPinModeOption (), "PinMode"));
      }
      if (filteredOptions.isWritable (TokenOptions.getFirstQuickLogOption ()))
      {
         filteredOptions.setQuickLogOption (filterOption (tokenConfig, tokenConfig.getQuickLogOptions (), tokenConfig.getDefaultQuickLogOption (), proposedOptions.getQuickLogOption (), "QuickLog"));
      }
      if (filteredOptions.isWritable (TokenOptions.getFirstAlgorithmOption ()))
      {
         // For key types 42, 43 and 44 the only acceptable algorithm option is 78; any other
         // proposed value is filtered to the configured default.
         int[] applicableAlgorithmOptions = tokenConfig.getAlgorithmOptions ();
         int keyType = proposedOptions.getKeyTypeOption ();
         if ((keyType == 42) || (keyType == 43) || (keyType == 44))
         {
            applicableAlgorithmOptions = new int [1];
            applicableAlgorithmOptions [0] = 78;
         }
         filteredOptions.setAlgorithmOption (filterOption (tokenConfig, applicableAlgorithmOptions, tokenConfig.getDefaultAlgorithmOption (), proposedOptions.getAlgorithmOption (), "Algorithm"));
      }
      if (filteredOptions.isWritable (TokenOptions.getFirstDispChallengeOption ()))
      {
         filteredOptions.setDispChallengeOption (filterOption (tokenConfig, tokenConfig.getDispChallengeOptions (), tokenConfig.getDefaultDispChallengeOption (), proposedOptions.getDispChallengeOption (), "DispChallenge"));
      }
      if (filteredOptions.isWritable (TokenOptions.getFirstMultiPswdOption ()))
      {
         filteredOptions.setMultiPswdOption (filterOption (tokenConfig, tokenConfig.getMultiPswdOptions (), tokenConfig.getDefaultMultiPswdOption (), proposedOptions.getMultiPswdOption (), "MultiPswd"));
      }
      if (filteredOptions.isWritable (TokenOptions.getFirstHighSecurityOption ()))
      {
         filteredOptions.setHighSecurityOption (filterOption (tokenConfig, tokenConfig.getHighSecurityOptions (), tokenConfig.getDefaultHighSecurityOption (), proposedOptions.getHighSecurityOption (), "HighSecurity"));
      }
      if (filteredOptions.isWritable (TokenOptions.getFirstAllowOffOption ()))
      {
         filteredOptions.setAllowOffOption (filterOption (tokenConfig, tokenConfig.getAllowOffOptions (), tokenConfig.getDefaultAllowOffOption (), proposedOptions.getAllowOffOption (), "AllowOff"));
      }
      return filteredOptions;
   }
}
