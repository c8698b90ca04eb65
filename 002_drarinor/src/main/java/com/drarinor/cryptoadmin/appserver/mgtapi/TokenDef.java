/*
 * Describes one token for the management API by pairing a TokenInfo, which supplies options, type
 * and names, with a TokenSrvX, which holds the state and PINs. Completeness, equality and the
 * SHA-1 control string all combine both parts. State changes pass through validateStateChange,
 * which lets an unassigned token move only to assigned or downloadable, while the other known
 * states may move anywhere. A PIN is stored as the initial PIN only after it passes checks against
 * the options' minimum length and a fixed maximum of 8, a check for runs of three repeating or
 * stepping bytes unless trivial PINs are allowed, and a character-class rule chosen by the alpha
 * PIN option.
 */
package com.drarinor.cryptoadmin.appserver.mgtapi;

import com.drarinor.cryptoadmin.token.TokenConfig;
import com.drarinor.cryptoadmin.token.TokenInfo;
import com.drarinor.cryptoadmin.token.TokenOptions;
import com.drarinor.cryptoadmin.token.TokenPin;
import com.drarinor.utilities.CCException;
import com.drarinor.utilities.CCInvalidDataException;
import com.drarinor.utilities.CCInvalidOperationException;
import com.drarinor.utilities.CCMessageDigest;
import com.drarinor.utilities.CCNoSuchAlgorithmException;
import com.drarinor.utilities.CCProgram;
import com.drarinor.utilities.CCUmiBase;
import com.drarinor.utilities.CCUniqueMsgId;

import java.io.Serializable;
import java.util.Vector;

public class TokenDef extends InfoBase implements Serializable
{
    static final long serialVersionUID = -1289856482875920268L;

    public static final String DEFAULT_SERIAL_NO_AS_TOKEN_NAME = "<CC>!123456789!<CC>";

    /**
     * These two objects are the whole compared and hashed state; only the constructors assign
     * them.
     */
    private TokenInfo m_tokenInfo;
    private TokenSrvX m_tokenSrvX;

    /**
     * Held alongside the token but left out of equals and getControl, so setting it changes
     * neither result.
     */
    private String    m_tmpControlField;

    /**
     * Each message id below is combined with this base in a CCUniqueMsgId when an exception or log
     * entry is raised.
     */
    private static final CCUmiBase sm_umiBase = new CCUmiBase("014", "012");

    private static final String CCMSG_ID_STATE_ERROR  = "001";
    private static final String CCMSG_ID_PIN_LENGTH_1 = "002";
    private static final String CCMSG_ID_PIN_LENGTH_2 = "003";
    private static final String CCMSG_ID_PIN_FAILURE  = "004";
    private static final String CCMSG_ID_BADPIN1      = "005";
    private static final String CCMSG_ID_BADPIN2      = "006";
    private static final String CCMSG_ID_BADPIN3      = "007";
    private static final String CCMSG_ID_BADPIN4      = "008";
    private static final String CCMSG_ID_ISVALIDPIN   = "009";

    public static int    setNotPresentValues(){ return -1; }
    public static int    setDefaultValues(){ return 0; }

    public TokenDef()
    {
        super(InfoBase.INFO_TOKEN);
        m_tokenInfo = new TokenInfo();
        m_tokenSrvX = new TokenSrvX();
    }

    public TokenDef(int p_nValues)
    {
        super(InfoBase.INFO_TOKEN);
        m_tokenInfo = new TokenInfo(p_nValues);
        // Passes the same selector to both parts.
        m_tokenSrvX = new TokenSrvX(p_nValues);
    }

    public TokenDef(TokenInfo p_tokenInfo, TokenSrvX p_tokenSrvX)
    {
        super(InfoBase.INFO_TOKEN);
        // Keeps the given references, so later changes made through them show in this TokenDef.
        m_tokenInfo = p_tokenInfo;
        m_tokenSrvX = p_tokenSrvX;
    }

    public TokenInfo getTokenInfo(){ return m_tokenInfo; }

    public TokenSrvX getTokenSrvX(){ return m_tokenSrvX; }

    public boolean isComplete()
    {
        return (m_tokenInfo.isComplete() && m_tokenSrvX.isComplete());
    }

    @Override
    public boolean equals(Object p_obj)
    {
        if (p_obj instanceof TokenDef)
        {
            TokenDef tdRef = (TokenDef)p_obj;
            // Delegates to each part's equals; a null argument fails instanceof and returns false.
            return ((getTokenInfo().equals(tdRef.getTokenInfo()))
                    &&
                    (getTokenSrvX().equals(tdRef.getTokenSrvX())));
        }
        else
        {
            return false;
        }
    }

    public String getControl()
    {
        String strRet = "";

        try
        {
            // Feeds TokenInfo and then TokenSrvX into one SHA-1 digest. If SHA-1 is unavailable,
            // the empty string set above is returned.
            CCMessageDigest ccmd = CCMessageDigest.getInstance("SHA-1");
            getTokenInfo().addToHash(ccmd);
            getTokenSrvX().addToHash(ccmd);
            strRet = byteToString(ccmd.digest());
        }
        catch(CCNoSuchAlgorithmException ccnsae)
        {
            // This should never happen, but just in case...
            System.out.println("SHA-1 Message Digest not available.");
        }

        return strRet;
    }

    public boolean checkControl(String p_strControl)
    {
        return p_strControl.equals(getControl());
    }

    public boolean validateStateChange(short p_nNewState)
            throws CCInvalidOperationException
    {
        // Setting the same state, or new state 6 or 7, is always allowed.
        if ((p_nNewState == getTokenSrvX().getState())
         || (p_nNewState == TokenSrvX.TS_Corrupted)
         || (p_nNewState == TokenSrvX.TS_Orphaned))
        {
            return true;
        }

        // From TS_UnAssigned, only TS_Assigned or TS_DownLoadable are accepted besides the cases
        // above. From any other listed state, every target is accepted. An unrecognised current
        // state rejects all targets except those allowed above.
        switch (getTokenSrvX().getState())
        {
            case TokenSrvX.TS_UnAssigned:
            {
                return ((p_nNewState == TokenSrvX.TS_Assigned)
                     || (p_nNewState == TokenSrvX.TS_DownLoadable));
            }

            case TokenSrvX.TS_Assigned:
            case TokenSrvX.TS_DownLoadable:
            case TokenSrvX.TS_Active:
            case TokenSrvX.TS_Locked:
            case TokenSrvX.TS_Disabled:
            case TokenSrvX.TS_Corrupted:
            case TokenSrvX.TS_Orphaned:
            {
                return true;
            }

            default:
            {
                return false;
            }
        }
    }

    public void setState(short p_nNewState)
            throws CCInvalidOperationException
    {
        // The state is written only after validateStateChange approves it. On rejection the state
        // stays unchanged, and the message carries both the requested and the current state.
        if (validateStateChange(p_nNewState))
        {
            getTokenSrvX().setState(p_nNewState);
        }
        else
        {
            throw new CCInvalidOperationException(
                    new CCUniqueMsgId(sm_umiBase, CCMSG_ID_STATE_ERROR),
                    new StringBuffer().append("Attempting to set new state ")
                                      .append(p_nNewState)
                                      .append(" for token in current state ")
                                      .append(getTokenSrvX().getState())
                                      .append(".").toString()
                    );
        }
    }

    public void setPIN(String p_strPIN)
            throws CCInvalidOperationException
    {
        // Converts with the platform default charset, so a non-ASCII PIN can give different byte
        // lengths on different platforms.
        setPIN(p_strPIN.getBytes());
    }

    public void setPIN(byte[] p_rgbPIN)
            throws CCInvalidOperationException
    {
        // A validation failure is rethrown as CCInvalidOperationException with the cause attached,
        // and the PIN is stored as the initial PIN only after it passes.
        try
        {
            validatePIN(p_rgbPIN);
        }
        catch(CCInvalidDataException ccide)
        {
            throw new CCInvalidOperationException(
                    new CCUniqueMsgId(sm_umiBase, CCMSG_ID_PIN_LENGTH_1),
                    "Attempting to set an invalid PIN.",
                    ccide
                    );
        }
        getTokenSrvX().setInitialPIN(p_rgbPIN);
    }

    public boolean isValidPIN(byte[] p_rgbPIN)
    {
        // Non-throwing form of validatePIN: any CCException is logged to the operational log and
        // reported as false.
        boolean fRet = true;

        try
        {
            validatePIN(p_rgbPIN);
        }
        catch(CCException ccex)
        {
            CCProgram.getOperationalLog().info(
                    new CCUniqueMsgId(sm_umiBase, CCMSG_ID_ISVALIDPIN),
                    "PIN validation failed.",
                    ccex);
            fRet = false;
        }

        return fRet;
    }

    public void validatePIN(byte[] p_rgbPIN)
            throws CCInvalidDataException
    {
        // Checks run in order: the minimum length from the token options, the fixed maximum of 8,
        // the run check, then the character-class rule. The first failure throws, and both length
        // failures use the same message id.
        TokenOptions topt = getTokenInfo().getOptions();

        if (p_rgbPIN.length < topt.getMinPIN())
        {
            throw new CCInvalidDataException(
                    new CCUniqueMsgId(sm_umiBase, CCMSG_ID_BADPIN1),
                    new StringBuffer().append("PIN length '")
                                      .append(p_rgbPIN.length)
                                      .append("' is less than minimum PIN length '")
                                      .append(topt.getMinPIN())
                                      .append("'.")
                                      .toString()
                    );
        }
        else if (p_rgbPIN.length > 8)
        {
            throw new CCInvalidDataException(
                    new CCUniqueMsgId(sm_umiBase, CCMSG_ID_BADPIN1),
                    new StringBuffer().append("PIN length '")
                                      .append(p_rgbPIN.length)
                                      .append("' is greater than maximum PIN length '8'.")
                                      .toString()
                    );
        }
        else
        {
            if (!topt.isTrivialPINMode())
            {
                // Format is not allowed to have any three successive digits which are either the same,
                // continually increasing or continually decreasing.
                int nDiff1 = ((int)p_rgbPIN[1]) - (int)p_rgbPIN[0] - 1;

                // Seeding nDiff1 one below the first difference means the first pass cannot match,
                // so a match needs two equal successive differences. This branch reads bytes 0 and
                // 1, so it needs a PIN of at least two bytes.
                for(int i = 0; i < (p_rgbPIN.length - 1); i++)
                {
                    int nDiff2 = ((int)p_rgbPIN[i+1]) - (int)p_rgbPIN[i];

                    // Two equal differences of -1, 0 or 1 mean three bytes in a row that repeat or
                    // step by one. For 1123 the differences are 0, 1, 1, so the pass at index 2
                    // rejects it, while 1357 has differences of 2 and passes. The check works on
                    // raw bytes, so abc is rejected too.
                    if ((nDiff1 == nDiff2) && (nDiff2 >= -1) && (nDiff2 <= 1))
                    {
                        throw new CCInvalidDataException(
                                new CCUniqueMsgId(sm_umiBase, CCMSG_ID_BADPIN3),
                                "PIN is a trivial PIN and is not permitted."
                                );
                    }

                    nDiff1 = nDiff2;
                }
            }

            // Digits only.

            if (topt.getAlphaPINOption() == 79)
            {
                // Applies when the alpha PIN option is 79. The bytes are decoded with the platform
                // default charset before each character is tested with Character.isDigit.
                String strPIN = new String(p_rgbPIN);

                for(int i = 0; i < strPIN.length(); i++)
                {
                    if (!(Character.isDigit(strPIN.charAt(i))))
                    {
                        throw new CCInvalidDataException(
                                new CCUniqueMsgId(sm_umiBase, CCMSG_ID_BADPIN2),
                                "PIN can only contain digits."
                                );
                    }
                }
            }
            else if (topt.getAlphaPINOption() == 81)
            {
                // With option 81 the PIN must contain at least one digit, one lower-case letter
                // and one upper-case letter. Any other option value skips character checks
                // entirely.
                String  strPIN = new String(p_rgbPIN);

                boolean fNum         = false;
                boolean fLower       = false;
                boolean fUpper       = false;
                // Counts the classes still unseen; each flag lets its class decrement this at most
                // once.
                int     nItemsRemain = 3;

                for (int i = 0; i < strPIN.length(); i++)
                {
                    char c = strPIN.charAt(i);

                    if (!fNum && Character.isDigit(c))
                    {
                        fNum = true;
                        nItemsRemain--;
                    }
                    else if (!fLower && Character.isLowerCase(c))
                    {
                        fLower = true;
                        nItemsRemain--;
                    }
                    else if (!fUpper && Character.isUpperCase(c))
                    {
                        fUpper = true;
                        nItemsRemain--;
                    }

                    // Returns as soon as all three classes have appeared, so later characters are
                    // not examined. For example, aB3 returns at index 2, while abc1 ends with one
                    // class missing and is rejected below.
                    if (nItemsRemain <= 0)
                    {
                        // Must have seen at least one of each of the items: upper case,
                        // lower case and digits
                        return;
                    }
                }

                if (nItemsRemain > 0)
                {
                    throw new CCInvalidDataException(
                            new CCUniqueMsgId(sm_umiBase, CCMSG_ID_BADPIN4),
                            "PIN is not a strong alphanumeric PIN."
                            );
                }
            }
        }
    }

    public void setMinPINLength(int p_nMinPINLen)
            throws CCInvalidOperationException
    {
        boolean fError;

        // The upper bound is the hardware maximum when the token type's config is hardware and the
        // PIN type is 15, and the general maximum otherwise. The new minimum also may not exceed
        // the current PIN's length, so with a six-byte current PIN a request of 8 fails even if 8
        // is under the maximum.
        if (TokenConfig.getConfig(getTokenInfo().getTokenType()).isHardware() &&
            getTokenInfo().getOptions().getPinType() == 15)
        {
            fError = !(p_nMinPINLen <= TokenPin.getHwMaxPinLength());
        }
        else
        {
            fError = !(p_nMinPINLen <= TokenPin.getMaxPinLength());
        }

        if (fError
         || !(p_nMinPINLen <= getTokenSrvX().getCurrentPIN().length))
        {
            throw new CCInvalidOperationException(
                    new CCUniqueMsgId(sm_umiBase, CCMSG_ID_PIN_LENGTH_2),
                    new StringBuffer().append("Attempting to set new Min PIN length (")
                                      .append(p_nMinPINLen)
                                      .append(") longer than current PIN.")
                                      .toString()
                    );
        }
        else
        {
            try
            {
                // Errors from the options object are wrapped under CCMSG_ID_PIN_FAILURE with the
                // cause kept.
                getTokenInfo().getOptions().setMinPIN(p_nMinPINLen);
            }
            catch(CCException ccex)
            {
                throw new CCInvalidOperationException(
                    new CCUniqueMsgId(sm_umiBase, CCMSG_ID_PIN_FAILURE),
                    "Failed to set Min PIN option.",
                    ccex
                    );
            }
        }
    }

    public String getTmpControlField()
    {
        return m_tmpControlField;
    }

    public void setTmpControlField(String p_strTmpControlField)
    {
        this.m_tmpControlField = p_strTmpControlField;
    }

    //
    // Methods of the InfoBase class.
    //

    public String getIdentifyingName()
    {
        // Taken from TokenInfo alone, so server-side state does not affect it.
        return getTokenInfo().getIdentifyingName();
    }

    public Vector getDN()
    {
        // The path is CRYPTOAdmin, tokens, the organisation name, then the token name, with both
        // names from TokenInfo.
        Vector vctRet = new Vector(4);

        vctRet.add("CRYPTOAdmin");
        vctRet.add("tokens");
        vctRet.add(getTokenInfo().getOrgName());
        vctRet.add(getTokenInfo().getTokenName());

        return vctRet;
    }
}
