package com.drarinor.cryptoadmin.token;

import com.drarinor.utilities.CCUmiBase;
import com.drarinor.utilities.CCUniqueMsgId;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * The configuration of one token type: its class, description, serial number range, hardware or
 * software nature, the option values it permits, its default options and the options it lets be
 * written. The configurations are built once; a serial number selects its configuration by the
 * longest serial start that begins the nine-digit serial number. The software types start where
 * the server allocates their serial numbers (CCConfigurationData), the v4 ST-1 at "79" as
 * ConfigurationFile reads it, SecurID at "0" for its eight-digit serial numbers.
 *
 * @see TokenConst
 * @see TokenOptions
 * @see OptionDefinition
 */
public class TokenConfig implements Serializable
{
    private static final CCUmiBase sm_umiBase = new CCUmiBase("006", "003");
    private static final String CCMSG_ID_INVALID_SERIAL_NUMBER = "001";

    /** Option groups a token class supports; bit 0 is the group's first option, as in OptionDefinition. */
    private static final short[] PINPAD   = { 3, 0x1f, 0xf, 3, 7, 0xff, 0xff, 3, 3, 7, 0x3ff, 7, 3, 3, 3, 7, 3, 3, 3, 3, 1, 3, 3, 0, 0x3f };
    private static final short[] KEYCHAIN = { 3, 0x1f, 0xf, 3, 5, 0xff, 0xff, 3, 3, 7, 0x3ff, 7, 3, 3, 3, 7, 3, 3, 3, 3, 7, 3, 3, 0, 0x3f };
    private static final short[] SOFTWARE = { 3, 0x1f, 0xf, 3, 7, 0xff, 0xff, 3, 3, 7, 0, 0, 3, 0, 3, 7, 0, 0, 3, 3, 7, 0, 0, 0, 0x3f };

    /** Permitted key types; bit 0 is CT_DES3 (40). */
    private static final short KEY_DES3 = 0x001, KEY_DES = 0x002, KEY_AES128 = 0x004, KEY_AES192 = 0x008,
        KEY_AES256 = 0x010, KEY_RSA512 = 0x020, KEY_RSA1024 = 0x040, KEY_RSA2048 = 0x080, KEY_SECURID = 0x100,
        KEY_DUAL = KEY_DES3 | KEY_DES, KEY_MULTI = KEY_DUAL | KEY_AES128 | KEY_AES192 | KEY_AES256;

    private static final Map sm_configs = new HashMap();

    private static final TokenConfig
        sm_RB2   = pinpad(TokenConst.CC_TOKEN_RB_2, TokenConst.DESC_RB_1, "20", TokenConst.INIT_RB_1, 1, KEY_DES),
        sm_RB1   = pinpad(TokenConst.CC_TOKEN_RB_1, TokenConst.DESC_RB_1, "4", TokenConst.INIT_RB_1, 1, KEY_DES),
        sm_RB2P0 = pinpad(TokenConst.CC_TOKEN_RB_2_PIC0, TokenConst.DESC_RB_1, "21", TokenConst.INIT_RB_1, 5, KEY_DES),
        sm_RB2P  = pinpad(TokenConst.CC_TOKEN_RB_2_PIC, TokenConst.DESC_RB_1, "22", TokenConst.INIT_RB_1, 5, KEY_DES),
        sm_RB3   = pinpad(TokenConst.CC_TOKEN_RB_3, TokenConst.DESC_RB_3, "23", TokenConst.INIT_RB_3, 2, KEY_DES3),
        sm_RB3P0 = pinpad(TokenConst.CC_TOKEN_RB_3_PIC0, TokenConst.DESC_RB_3, "24", TokenConst.INIT_RB_3, 5, KEY_DES3),
        sm_RB3P  = pinpad(TokenConst.CC_TOKEN_RB_3_PIC, TokenConst.DESC_RB_3, "25", TokenConst.INIT_RB_3, 5, KEY_DES3),
        sm_RBM   = pinpad(TokenConst.CC_TOKEN_RB_M, TokenConst.DESC_RB_M, "26", TokenConst.INIT_RB_X, 2, KEY_MULTI),
        sm_RBA1  = pinpad(TokenConst.CC_TOKEN_RB_A1, TokenConst.DESC_RB_A1, "53", TokenConst.INIT_RB_A1, 2, KEY_AES128),
        sm_RBA2  = pinpad(TokenConst.CC_TOKEN_RB_A2, TokenConst.DESC_RB_A2, "54", TokenConst.INIT_RB_A2, 2, KEY_AES192),
        sm_RBA3  = pinpad(TokenConst.CC_TOKEN_RB_A3, TokenConst.DESC_RB_A3, "55", TokenConst.INIT_RB_A3, 2, KEY_AES256),
        sm_KF1   = keychain(TokenConst.CC_TOKEN_KF_1, TokenConst.TC_KT, TokenConst.DESC_KF_1, "32", TokenConst.INIT_KF, 3, KEY_DES),
        sm_KT1   = keychain(TokenConst.CC_TOKEN_KT_1, TokenConst.TC_KT, TokenConst.DESC_KT_1, "30", TokenConst.INIT_KT, 4, KEY_DES),
        sm_KT1P  = keychain(TokenConst.CC_TOKEN_KT_1_PIC, TokenConst.TC_KT, TokenConst.DESC_KT_1, "31", TokenConst.INIT_KT, 5, KEY_DES),
        sm_KT3P  = keychain(TokenConst.CC_TOKEN_KT_3_PIC, TokenConst.TC_KT, TokenConst.DESC_KT_3, "36", TokenConst.INIT_KT, 5, KEY_DES3),
        sm_KTM   = keychain(TokenConst.CC_TOKEN_KT_M, TokenConst.TC_KT, TokenConst.DESC_KT_M, "37", TokenConst.INIT_KT, 4, KEY_MULTI),
        sm_KTA1  = keychain(TokenConst.CC_TOKEN_KT_A1, TokenConst.TC_KT, TokenConst.DESC_KT_A1, "33", TokenConst.INIT_KT, 4, KEY_AES128),
        sm_KTA2  = keychain(TokenConst.CC_TOKEN_KT_A2, TokenConst.TC_KT, TokenConst.DESC_KT_A2, "34", TokenConst.INIT_KT, 4, KEY_AES192),
        sm_KTA3  = keychain(TokenConst.CC_TOKEN_KT_A3, TokenConst.TC_KT, TokenConst.DESC_KT_A3, "35", TokenConst.INIT_KT, 4, KEY_AES256),
        sm_KT2   = keychain(TokenConst.CC_TOKEN_KT_2, TokenConst.TC_KT2, TokenConst.DESC_KT_2, "340", TokenConst.INIT_KT_2, 4, KEY_DUAL),
        sm_UB1   = keychain(TokenConst.CC_TOKEN_UB_1, TokenConst.TC_UB, TokenConst.DESC_UB_1, "95", TokenConst.INIT_NONE, 0, KEY_DES),
        sm_UB2a  = keychain(TokenConst.CC_TOKEN_UB_2a, TokenConst.TC_UB2a, TokenConst.DESC_UB_2a, "96", TokenConst.INIT_UB_X, 0, KEY_DUAL),
        sm_UB3   = keychain(TokenConst.CC_TOKEN_UB_3, TokenConst.TC_UB3, TokenConst.DESC_UB_3, "97", TokenConst.INIT_UB_X, 0, KEY_DES3),
        sm_SD1   = keychain(TokenConst.CC_TOKEN_SD_1, TokenConst.TC_SD, TokenConst.DESC_SD_1, "0", TokenConst.INIT_NONE, 0, KEY_SECURID),
        sm_PT1   = software(TokenConst.CC_TOKEN_PT_1, TokenConst.TC_PT, TokenConst.DESC_PT_1, "80", KEY_DES),
        sm_PT3   = software(TokenConst.CC_TOKEN_PT_3, TokenConst.TC_PT, TokenConst.DESC_PT_3, "81", KEY_DES3),
        sm_PTA1  = software(TokenConst.CC_TOKEN_PT_A1, TokenConst.TC_PT, TokenConst.DESC_PT_A1, "82", KEY_AES128),
        sm_PTA2  = software(TokenConst.CC_TOKEN_PT_A2, TokenConst.TC_PT, TokenConst.DESC_PT_A2, "83", KEY_AES192),
        sm_PTA3  = software(TokenConst.CC_TOKEN_PT_A3, TokenConst.TC_PT, TokenConst.DESC_PT_A3, "84", KEY_AES256),
        sm_SC1   = software(TokenConst.CC_TOKEN_SC_1, TokenConst.TC_SC, TokenConst.DESC_SC_1, "90", KEY_DES),
        sm_SC3   = software(TokenConst.CC_TOKEN_SC_3, TokenConst.TC_SC, TokenConst.DESC_SC_3, "91", KEY_DES3),
        sm_SCR1  = software(TokenConst.CC_TOKEN_SC_R1, TokenConst.TC_SC, TokenConst.DESC_SC_R1, "92", KEY_RSA512),
        sm_SCR2  = software(TokenConst.CC_TOKEN_SC_R2, TokenConst.TC_SC, TokenConst.DESC_SC_R2, "93", KEY_RSA1024),
        sm_SCR3  = software(TokenConst.CC_TOKEN_SC_R3, TokenConst.TC_SC, TokenConst.DESC_SC_R3, "94", KEY_RSA2048),
        sm_ST1V4 = software(TokenConst.CC_TOKEN_ST_1V4, TokenConst.TC_ST, TokenConst.DESC_ST_1V4, "79", KEY_DES),
        sm_ST1   = software(TokenConst.CC_TOKEN_ST_1, TokenConst.TC_ST, TokenConst.DESC_ST_1, "7", KEY_DES),
        sm_ST3   = software(TokenConst.CC_TOKEN_ST_3, TokenConst.TC_ST, TokenConst.DESC_ST_3, "69", KEY_DES3),
        sm_STA1  = software(TokenConst.CC_TOKEN_ST_A1, TokenConst.TC_ST, TokenConst.DESC_ST_A1, "66", KEY_AES128),
        sm_STA2  = software(TokenConst.CC_TOKEN_ST_A2, TokenConst.TC_ST, TokenConst.DESC_ST_A2, "67", KEY_AES192),
        sm_STA3  = software(TokenConst.CC_TOKEN_ST_A3, TokenConst.TC_ST, TokenConst.DESC_ST_A3, "68", KEY_AES256),
        sm_STR1  = software(TokenConst.CC_TOKEN_ST_R1, TokenConst.TC_ST, TokenConst.DESC_ST_R1, "63", KEY_RSA512),
        sm_STR2  = software(TokenConst.CC_TOKEN_ST_R2, TokenConst.TC_ST, TokenConst.DESC_ST_R2, "64", KEY_RSA1024),
        sm_STR3  = software(TokenConst.CC_TOKEN_ST_R3, TokenConst.TC_ST, TokenConst.DESC_ST_R3, "65", KEY_RSA2048),
        sm_WT1   = software(TokenConst.CC_TOKEN_WT_1, TokenConst.TC_WT, TokenConst.DESC_WT_1, "85", KEY_DES),
        sm_WT3   = software(TokenConst.CC_TOKEN_WT_3, TokenConst.TC_WT, TokenConst.DESC_WT_3, "86", KEY_DES3),
        sm_WTA1  = software(TokenConst.CC_TOKEN_WT_A1, TokenConst.TC_WT, TokenConst.DESC_WT_A1, "87", KEY_AES128),
        sm_WTA2  = software(TokenConst.CC_TOKEN_WT_A2, TokenConst.TC_WT, TokenConst.DESC_WT_A2, "88", KEY_AES192),
        sm_WTA3  = software(TokenConst.CC_TOKEN_WT_A3, TokenConst.TC_WT, TokenConst.DESC_WT_A3, "89", KEY_AES256),
        sm_Universal = new TokenConfig(TokenConst.CC_TOKEN_UNIVERSAL, TokenConst.TC_UNIVERSAL, TokenConst.DESC_UNIVERSAL,
            "", TokenConst.INIT_NONE, false, 0, KEYCHAIN, (short) 0x1ff, new int[0]);

    private final short m_nTokenType;
    private final int m_nTokenClass;
    private final String m_sDescription;
    private final String m_sSerialStart;
    private final String m_sInitInstruction;
    private final boolean m_bHardware;
    private final int m_nOptionsType;
    private final OptionDefinition[] m_odTable = new OptionDefinition[OptionDefinition.CC_OD_NUMBER_OPTIONS];
    private final byte[] m_byWriteAccess = new byte[TokenOptions.CT_ARRAY_SIZE];
    private final TokenOptions m_defaults;

    /**
     * Builds a configuration. An option group with no legal value is not available and its bits
     * are denied in the write access; the defaults are the group's first options, then the given
     * designators, then the first permitted key type, with the Mk2 algorithm for an AES key.
     */
    private TokenConfig(short nType, int nClass, String sDescription, String sSerialStart, String sInit,
                        boolean bHardware, int nOptionsType, short[] nLegal, short nKeys, int[] nDefaults)
    {
        m_nTokenType = nType;
        m_nTokenClass = nClass;
        m_sDescription = sDescription;
        m_sSerialStart = sSerialStart;
        m_sInitInstruction = sInit;
        m_bHardware = bHardware;
        m_nOptionsType = nOptionsType;
        byte[] byDefaults = new byte[TokenOptions.CT_ARRAY_SIZE];
        for (int nOption = TokenOptions.CT_MinValue; nOption <= TokenOptions.CT_MaxValue; nOption++) {
            try {
                int nIndex = OptionDefinition.getOdIndex(nOption);
                if (m_odTable[nIndex] != null) continue;
                short nValues = nIndex == OptionDefinition.CC_OD_KEY_TYPE_OPTION ? nKeys : nLegal[nIndex];
                int nHigh = nOption;
                while (nHigh < TokenOptions.CT_MaxValue && OptionDefinition.getOdIndex(nHigh + 1) == nIndex) nHigh++;
                m_odTable[nIndex] = new OptionDefinition(nOption, nHigh, nValues, TokenOptions.getOptionText(nOption, TokenOptions.CT_English));
                if (nValues == 0 && nOption < TokenOptions.CT_FirstCompound) {
                    byte[] byProbe = { -1, -1, -1, -1, -1, -1, -1, -1 };
                    TokenOptions.setOption(nOption, byProbe);
                    for (int i = 0; i < byProbe.length; i++) m_byWriteAccess[i] |= ~byProbe[i];
                }
            } catch (CCTokenException e) {
                throw new IllegalStateException(e.getMessage());
            }
        }
        try {
            for (int i = 0; i < nDefaults.length; i++) TokenOptions.setOption(nDefaults[i], byDefaults);
            int nKeyType = TokenOptions.CT_DES3 + Integer.numberOfTrailingZeros(nKeys);
            TokenOptions.setOption(nKeyType, byDefaults);
            // AES keys run the Mk2 algorithm only, see TokenOptionFilter.
            if (nKeyType >= TokenOptions.CT_AES128 && nKeyType <= TokenOptions.CT_AES256)
                TokenOptions.setOption(TokenOptions.CT_mk2Algorithm, byDefaults);
        } catch (CCTokenOptionException e) {
            throw new IllegalStateException(e.getMessage());
        }
        m_defaults = new TokenOptions(byDefaults, this);
        if (nType != TokenConst.CC_TOKEN_UNIVERSAL) sm_configs.put(Short.valueOf(nType), this);
    }

    private static TokenConfig pinpad(short nType, String sDesc, String sStart, String sInit, int nOptionsType, short nKeys)
    {
        return new TokenConfig(nType, TokenConst.TC_RB, sDesc, sStart, sInit, true, nOptionsType, PINPAD, nKeys,
            new int[] { TokenOptions.CT_decDisplay, TokenOptions.CT_tokenPin, TokenOptions.CT_minPIN4 });
    }

    private static TokenConfig keychain(short nType, int nClass, String sDesc, String sStart, String sInit, int nOptionsType, short nKeys)
    {
        return new TokenConfig(nType, nClass, sDesc, sStart, sInit, true, nOptionsType, KEYCHAIN, nKeys,
            nKeys == KEY_SECURID
            ? new int[] { TokenOptions.CT_decDisplay, TokenOptions.CT_serverPin, TokenOptions.CT_minPIN4, TokenOptions.CT_responseLength6, TokenOptions.CT_qlMode }
            : new int[] { TokenOptions.CT_decDisplay, TokenOptions.CT_serverPin, TokenOptions.CT_minPIN4 });
    }

    private static TokenConfig software(short nType, int nClass, String sDesc, String sStart, short nKeys)
    {
        return new TokenConfig(nType, nClass, sDesc, sStart, TokenConst.INIT_NONE, false, 0, SOFTWARE, nKeys,
            new int[] { TokenOptions.CT_decDisplay, TokenOptions.CT_tokenPin, TokenOptions.CT_userChangeablePin, TokenOptions.CT_minPIN4 });
    }

    /**
     * Returns the configuration of a token type, or null when the type has none.
     */
    public static TokenConfig getConfig(int nTokenType)
    {
        return (TokenConfig) sm_configs.get(Short.valueOf((short) nTokenType));
    }

    /**
     * Returns the configuration of a token type, or null when the type has none.
     */
    public static TokenConfig getTokenConfig(short nTokenType)
    {
        return getConfig(nTokenType);
    }

    /**
     * Returns the configuration whose serial start is the longest prefix of the nine-digit serial
     * number.
     *
     * @exception CCInvalidSerialNumberException no token type has this serial number
     */
    public static TokenConfig getTokenConfig(long lSerialNo) throws CCInvalidSerialNumberException
    {
        String sSerial = String.valueOf(1000000000L + lSerialNo).substring(1);
        TokenConfig result = null;
        if (lSerialNo >= 0 && lSerialNo < 1000000000L) {
            for (java.util.Iterator it = sm_configs.values().iterator(); it.hasNext();) {
                TokenConfig config = (TokenConfig) it.next();
                if (sSerial.startsWith(config.m_sSerialStart)
                    && (result == null || config.m_sSerialStart.length() > result.m_sSerialStart.length()))
                    result = config;
            }
        }
        if (result == null)
            throw new CCInvalidSerialNumberException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_SERIAL_NUMBER),
                "Invalid serial number " + lSerialNo + ".");
        return result;
    }

    /**
     * Returns the token type of a serial number.
     *
     * @exception CCInvalidSerialNumberException no token type has this serial number
     */
    public static short getTokenType(long lSerialNo) throws CCInvalidSerialNumberException
    {
        return getTokenConfig(lSerialNo).getTokenType();
    }

    public static TokenConfig getUniversalConfig() { return sm_Universal; }
    public static TokenConfig getConfigRB1() { return sm_RB1; }
    public static TokenConfig getConfigRB2() { return sm_RB2; }
    /** The generic configurations are those of the family's primary type. */
    public static TokenConfig getConfigRB1G() { return sm_RB2; }
    public static TokenConfig getConfigRB3G() { return sm_RB3; }
    public static TokenConfig getConfigKT1G() { return sm_KT1; }
    public static TokenConfig getConfigRBM() { return sm_RBM; }
    public static TokenConfig getConfigRBA128() { return sm_RBA1; }
    public static TokenConfig getConfigRBA192() { return sm_RBA2; }
    public static TokenConfig getConfigRBA256() { return sm_RBA3; }
    public static TokenConfig getConfigKT2() { return sm_KT2; }
    public static TokenConfig getConfigKT3Pic() { return sm_KT3P; }
    public static TokenConfig getConfigKTM() { return sm_KTM; }
    public static TokenConfig getConfigKTA128() { return sm_KTA1; }
    public static TokenConfig getConfigKTA192() { return sm_KTA2; }
    public static TokenConfig getConfigKTA256() { return sm_KTA3; }
    public static TokenConfig getConfigPT1() { return sm_PT1; }
    public static TokenConfig getConfigPT3() { return sm_PT3; }
    public static TokenConfig getConfigPTA128() { return sm_PTA1; }
    public static TokenConfig getConfigPTA192() { return sm_PTA2; }
    public static TokenConfig getConfigPTA256() { return sm_PTA3; }
    public static TokenConfig getConfigSC1() { return sm_SC1; }
    public static TokenConfig getConfigSC3() { return sm_SC3; }
    public static TokenConfig getConfigSCR1() { return sm_SCR1; }
    public static TokenConfig getConfigSCR2() { return sm_SCR2; }
    public static TokenConfig getConfigSCR3() { return sm_SCR3; }
    public static TokenConfig getConfigSD1() { return sm_SD1; }
    public static TokenConfig getConfigST1V4() { return sm_ST1V4; }
    public static TokenConfig getConfigST1() { return sm_ST1; }
    public static TokenConfig getConfigST3() { return sm_ST3; }
    public static TokenConfig getConfigSTA128() { return sm_STA1; }
    public static TokenConfig getConfigSTA192() { return sm_STA2; }
    public static TokenConfig getConfigSTA256() { return sm_STA3; }
    public static TokenConfig getConfigSTR512() { return sm_STR1; }
    public static TokenConfig getConfigSTR1024() { return sm_STR2; }
    public static TokenConfig getConfigSTR2048() { return sm_STR3; }
    public static TokenConfig getConfigWT1() { return sm_WT1; }
    public static TokenConfig getConfigWT3() { return sm_WT3; }
    public static TokenConfig getConfigWTA128() { return sm_WTA1; }
    public static TokenConfig getConfigWTA192() { return sm_WTA2; }
    public static TokenConfig getConfigWTA256() { return sm_WTA3; }
    public static TokenConfig getConfigUB1() { return sm_UB1; }

    public short getTokenType() { return m_nTokenType; }
    public int getTokenClass() { return m_nTokenClass; }
    public String getDescription() { return m_sDescription; }
    /** The model name, the first word of the description, such as "ST-A". */
    public String getTokenName() { return m_sDescription.split(" ")[0]; }
    public String getSerialStart() { return m_sSerialStart; }
    public String getInitInstruction() { return m_sInitInstruction; }
    public boolean isHardware() { return m_bHardware; }
    public boolean isSoftware() { return !m_bHardware; }
    public String getFileSuffix() { return TokenFile.sm_tokenSuffix; }
    /** The layout of the model's own options bytes, see TokenOptions.getOptionsBytes; 0 for none. */
    public int getOptionsType() { return m_nOptionsType; }
    /** A new token starts from the zero challenge. */
    public byte[] getDefaultChallenge() { return new byte[TokenConst.CC_TOKEN_CHALLENGE_LENGTH]; }
    /** Bits between two response characters: one character per digit of the base. */
    public byte getBase16Increment() { return 4; }
    public byte getBase32Increment() { return 5; }
    public byte getBase64Increment() { return 6; }
    /** A new copy of the model's default options. */
    public TokenOptions getTokenDefaults() { return new TokenOptions(m_defaults); }
    public OptionDefinition getOptionDefinition(int nIndex) { return m_odTable[nIndex]; }
    /** A set bit denies writes to the option fields it covers, see TokenOptions.testAccess. */
    public byte[] getWriteAccess() { return m_byWriteAccess; }

    private boolean isAvailable(int nIndex) { return m_odTable[nIndex].getLegalValues() != 0; }

    private boolean isPermitted(int nIndex, int nOption) throws CCTokenConfigException
    {
        return m_odTable[nIndex].isPermitted(nOption);
    }

    private int[] getOptions(int nIndex)
    {
        OptionDefinition od = m_odTable[nIndex];
        int[] nOptions = new int[Integer.bitCount(od.getLegalValues())];
        for (int nOption = od.getLowValue(), i = 0; nOption <= od.getHighValue(); nOption++)
            if ((od.getLegalValues() & 1 << (nOption - od.getLowValue())) != 0) nOptions[i++] = nOption;
        return nOptions;
    }

    public boolean isKeyTypeAvailable() { return isAvailable(OptionDefinition.CC_OD_KEY_TYPE_OPTION); }

    /** OptionDefinition passes every key type, so the model's own key types are checked here. */
    public boolean isKeyTypePermitted(int nOption) throws CCTokenConfigException
    {
        return isPermitted(OptionDefinition.CC_OD_KEY_TYPE_OPTION, nOption)
            && (m_odTable[OptionDefinition.CC_OD_KEY_TYPE_OPTION].getLegalValues() & 1 << (nOption - TokenOptions.CT_DES3)) != 0;
    }

    public boolean isPhoneDisplayAvailable() { return isAvailable(OptionDefinition.CC_OD_PHONE_OPTION); }
    public boolean isPhoneDisplayPermitted(int nOption) throws CCTokenConfigException { return isPermitted(OptionDefinition.CC_OD_PHONE_OPTION, nOption); }
    public int getDefaultPhoneDisplayOption() { return m_defaults.getPhoneDisplayOption(); }
    public int[] getPhoneDisplayOptions() { return getOptions(OptionDefinition.CC_OD_PHONE_OPTION); }
    public boolean isResponseLengthAvailable() { return isAvailable(OptionDefinition.CC_OD_RESPONSE_LENGTH_OPTION); }
    public boolean isResponseLengthPermitted(int nOption) throws CCTokenConfigException { return isPermitted(OptionDefinition.CC_OD_RESPONSE_LENGTH_OPTION, nOption); }
    public int getDefaultResponseLengthOption() { return m_defaults.getResponseLengthOption(); }
    public int[] getResponseLengthOptions() { return getOptions(OptionDefinition.CC_OD_RESPONSE_LENGTH_OPTION); }
    public boolean isRespModeAvailable() { return isAvailable(OptionDefinition.CC_OD_DISPLAY_BASE_OPTION); }
    public boolean isRespModePermitted(int nOption) throws CCTokenConfigException { return isPermitted(OptionDefinition.CC_OD_DISPLAY_BASE_OPTION, nOption); }
    public int getDefaultRespModeOption() { return m_defaults.getRespModeOption(); }
    public int[] getRespModeOptions() { return getOptions(OptionDefinition.CC_OD_DISPLAY_BASE_OPTION); }
    public boolean isMultiPswdAvailable() { return isAvailable(OptionDefinition.CC_OD_MULTI_PASSWORD_OPTION); }
    public boolean isMultiPswdPermitted(int nOption) throws CCTokenConfigException { return isPermitted(OptionDefinition.CC_OD_MULTI_PASSWORD_OPTION, nOption); }
    public int getDefaultMultiPswdOption() { return m_defaults.getMultiPswdOption(); }
    public int[] getMultiPswdOptions() { return getOptions(OptionDefinition.CC_OD_MULTI_PASSWORD_OPTION); }
    public int getDefaultPinTypeOption() { return m_defaults.getPinTypeOption(); }
    public int[] getPinTypeOptions() { return getOptions(OptionDefinition.CC_OD_PIN_TYPE_OPTION); }
    public boolean isMinPINAvailable() { return isAvailable(OptionDefinition.CC_OD_PIN_LENGTH_OPTION); }
    public boolean isMinPINPermitted(int nOption) throws CCTokenConfigException { return isPermitted(OptionDefinition.CC_OD_PIN_LENGTH_OPTION, nOption); }
    public int getDefaultMinPINOption() { return m_defaults.getMinPINOption(); }
    public int[] getMinPINOptions() { return getOptions(OptionDefinition.CC_OD_PIN_LENGTH_OPTION); }
    public boolean isPinAttemptsAvailable() { return isAvailable(OptionDefinition.CC_OD_PIN_ATTEMPTS_OPTION); }
    public boolean isPinAttemptsPermitted(int nOption) throws CCTokenConfigException { return isPermitted(OptionDefinition.CC_OD_PIN_ATTEMPTS_OPTION, nOption); }
    public int getDefaultPinAttemptsOption() { return m_defaults.getPinAttemptsOption(); }
    public int[] getPinAttemptsOptions() { return getOptions(OptionDefinition.CC_OD_PIN_ATTEMPTS_OPTION); }
    public boolean isUserIdDisplayAvailable() { return isAvailable(OptionDefinition.CC_OD_DISPLAY_USERID_OPTION); }
    public boolean isUserIdDisplayPermitted(int nOption) throws CCTokenConfigException { return isPermitted(OptionDefinition.CC_OD_DISPLAY_USERID_OPTION, nOption); }
    public int getDefaultUserIdDisplayOption() { return m_defaults.getUserIdDisplayOption(); }
    public int[] getUserIdDisplayOptions() { return getOptions(OptionDefinition.CC_OD_DISPLAY_USERID_OPTION); }
    public boolean isQuickLogAvailable() { return isAvailable(OptionDefinition.CC_OD_QUICKLOG_MODE_OPTION); }
    public boolean isQuickLogPermitted(int nOption) throws CCTokenConfigException { return isPermitted(OptionDefinition.CC_OD_QUICKLOG_MODE_OPTION, nOption); }
    public int getDefaultQuickLogOption() { return m_defaults.getQuickLogOption(); }
    public int[] getQuickLogOptions() { return getOptions(OptionDefinition.CC_OD_QUICKLOG_MODE_OPTION); }
    public boolean isPinModeAvailable() { return isAvailable(OptionDefinition.CC_OD_PIN_MODE_OPTION); }
    public boolean isPinModePermitted(int nOption) throws CCTokenConfigException { return isPermitted(OptionDefinition.CC_OD_PIN_MODE_OPTION, nOption); }
    public int getDefaultPinModeOption() { return m_defaults.getPinModeOption(); }
    public int[] getPinModeOptions() { return getOptions(OptionDefinition.CC_OD_PIN_MODE_OPTION); }
    public boolean isLanguageAvailable() { return isAvailable(OptionDefinition.CC_OD_LANGUAGE_OPTION); }
    public boolean isLanguagePermitted(int nOption) throws CCTokenConfigException { return isPermitted(OptionDefinition.CC_OD_LANGUAGE_OPTION, nOption); }
    public int getDefaultLanguageOption() { return m_defaults.getLanguageOption(); }
    public int[] getLanguageOptions() { return getOptions(OptionDefinition.CC_OD_LANGUAGE_OPTION); }
    public boolean isTimeoutAvailable() { return isAvailable(OptionDefinition.CC_OD_TOKEN_TIMEOUT_OPTION); }
    public boolean isTimeoutPermitted(int nOption) throws CCTokenConfigException { return isPermitted(OptionDefinition.CC_OD_TOKEN_TIMEOUT_OPTION, nOption); }
    public int getDefaultTimeoutOption() { return m_defaults.getTimeoutOption(); }
    public int[] getTimeoutOptions() { return getOptions(OptionDefinition.CC_OD_TOKEN_TIMEOUT_OPTION); }
    public boolean isDispChallengeAvailable() { return isAvailable(OptionDefinition.CC_OD_DISPLAY_CHALLENGE_OPTION); }
    public boolean isDispChallengePermitted(int nOption) throws CCTokenConfigException { return isPermitted(OptionDefinition.CC_OD_DISPLAY_CHALLENGE_OPTION, nOption); }
    public int getDefaultDispChallengeOption() { return m_defaults.getDispChallengeOption(); }
    public int[] getDispChallengeOptions() { return getOptions(OptionDefinition.CC_OD_DISPLAY_CHALLENGE_OPTION); }
    public boolean isChalgAfterTestAvailable() { return isAvailable(OptionDefinition.CC_OD_CHALLENGE_AFTER_TEST_OPTION); }
    public boolean isChalgAfterTestPermitted(int nOption) throws CCTokenConfigException { return isPermitted(OptionDefinition.CC_OD_CHALLENGE_AFTER_TEST_OPTION, nOption); }
    public int getDefaultChalgAfterTestOption() { return m_defaults.getChalgAfterTestOption(); }
    public boolean isAllowOffAvailable() { return isAvailable(OptionDefinition.CC_OD_ALLOW_POWER_OFF_OPTION); }
    public boolean isAllowOffPermitted(int nOption) throws CCTokenConfigException { return isPermitted(OptionDefinition.CC_OD_ALLOW_POWER_OFF_OPTION, nOption); }
    public int getDefaultAllowOffOption() { return m_defaults.getAllowOffOption(); }
    public int[] getAllowOffOptions() { return getOptions(OptionDefinition.CC_OD_ALLOW_POWER_OFF_OPTION); }
    public boolean isDpConversionAvailable() { return isAvailable(OptionDefinition.CC_OD_DP_CONVERSION_OPTION); }
    public boolean isDpConversionPermitted(int nOption) throws CCTokenConfigException { return isPermitted(OptionDefinition.CC_OD_DP_CONVERSION_OPTION, nOption); }
    public int getDefaultDpConversionOption() { return m_defaults.getDpConversionOption(); }
    public boolean isDisplayReadyAvailable() { return isAvailable(OptionDefinition.CC_OD_DISPLAY_READY_OPTION); }
    public boolean isDisplayReadyPermitted(int nOption) throws CCTokenConfigException { return isPermitted(OptionDefinition.CC_OD_DISPLAY_READY_OPTION, nOption); }
    public int getDefaultDisplayReadyOption() { return m_defaults.getDisplayReadyOption(); }
    public boolean isDistressPINAvailable() { return isAvailable(OptionDefinition.CC_OD_DISTRESS_PIN_OPTION); }
    public boolean isDistressPINPermitted(int nOption) throws CCTokenConfigException { return isPermitted(OptionDefinition.CC_OD_DISTRESS_PIN_OPTION, nOption); }
    public int getDefaultDistressPINOption() { return m_defaults.getDistressPINOption(); }
    public boolean isTrivialPINAvailable() { return isAvailable(OptionDefinition.CC_OD_TRIVIAL_PIN_OPTION); }
    public boolean isTrivialPINPermitted(int nOption) throws CCTokenConfigException { return isPermitted(OptionDefinition.CC_OD_TRIVIAL_PIN_OPTION, nOption); }
    public int getDefaultTrivialPINOption() { return m_defaults.getTrivialPINOption(); }
    public int[] getTrivialPINOptions() { return getOptions(OptionDefinition.CC_OD_TRIVIAL_PIN_OPTION); }
    public boolean isAlgorithmAvailable() { return isAvailable(OptionDefinition.CC_OD_ALGORITHM_OPTION); }
    public boolean isAlgorithmPermitted(int nOption) throws CCTokenConfigException { return isPermitted(OptionDefinition.CC_OD_ALGORITHM_OPTION, nOption); }
    public int getDefaultAlgorithmOption() { return m_defaults.getAlgorithmOption(); }
    public int[] getAlgorithmOptions() { return getOptions(OptionDefinition.CC_OD_ALGORITHM_OPTION); }
    public boolean isAlphaPINAvailable() { return isAvailable(OptionDefinition.CC_OD_ALPHA_PIN_OPTION); }
    public boolean isAlphaPINPermitted(int nOption) throws CCTokenConfigException { return isPermitted(OptionDefinition.CC_OD_ALPHA_PIN_OPTION, nOption); }
    public int getDefaultAlphaPINOption() { return m_defaults.getAlphaPINOption(); }
    public int[] getAlphaPINOptions() { return getOptions(OptionDefinition.CC_OD_ALPHA_PIN_OPTION); }
    public int getDefaultHighSecurityOption() { return m_defaults.getHighSecurityOption(); }
    public int[] getHighSecurityOptions() { return getOptions(OptionDefinition.CC_OD_HIGH_SECURITY_OPTION); }
    public int getDefaultKeyTypeOption() { return m_defaults.getKeyTypeOption(); }
    public int[] getPinStyleOptions() { return getOptions(OptionDefinition.CC_OD_PIN_STYLE_OPTION); }
}
