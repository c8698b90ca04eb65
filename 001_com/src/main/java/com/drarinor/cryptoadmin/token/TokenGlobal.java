package com.drarinor.cryptoadmin.token;

import java.io.Serializable;

/** Contain the parameter/feature packed token record.
 * This class contains the asynchronous tolerance values, the
 * maximum allowed authentication request failures, the SecurID
 * asynchronous tolerances and whether or not the PIN is
 * combined with the user password.  It also records whether
 * the object is used by a user or a server.
 */
public class TokenGlobal
        implements Serializable {
    /** Maximum backwards window. */
    private int m_nMaxBkwd;
    /** Maximum forwards window. */
    private int m_nMaxFwd;
    /** SecurID inner tolerance. */
    private int m_nSecurIDInnerWindow;
    /** SecurID outer tolerance. */
    private int m_nSecurIDOuterWindow;
    /** Maximum authentication failure count. */
    private int m_nAuthResetCount;
    /** Used to indicate if the token code state changes
     * on each acquisition.  Set to false if the token
     * code state only steps upon valid input. */
    private boolean m_bStepAlways;
    /** Used to indicate if the user password and
     * the token PIN are combined to make the
     * client hash.  Set to false otherwise. */
    private boolean m_bPINwithStaticPswd;
    /** If true, indicates a user token. */
    private boolean m_bUserToken;

    /** Flag value for use with tokens.
     * If true, causes the token to generate a new
     * value even if the previous value was not used.
     */
    public static final boolean StepAlways = true;
    /** Flag value for use with tokens.
     * If false, causes the token to only step the
     * token state if the previous value resulted in
     * a successful challenge/response authentication.
     */
    public static final boolean StepOnCorrectResponse =
            false;

    /** Empty constructor, default values are
     * zero or enabled.
     */
    public TokenGlobal() {
        // The SecurID windows are left at the int default of zero. The defaults are: step on every
        // acquisition, PIN combined with the password, and a user token.
        m_nMaxBkwd = 0;
        m_nMaxFwd = 0;
        m_nAuthResetCount = 0;
        m_bStepAlways = StepAlways;
        m_bPINwithStaticPswd = true;
        m_bUserToken = true;
    }

    /** Constructs a generic object with no differential
     * SecurID asynchronous timings.
     */
    public TokenGlobal(
            int nMaxBkwd,
            int nMaxFwd,
            int nAuthResetCount,
            boolean bStepAlways,
            boolean bPINwithStaticPswd ) {
        // This form leaves both SecurID windows at zero, so use the seven-argument form when those
        // tolerances matter.
        m_nMaxBkwd = nMaxBkwd;
        m_nMaxFwd = nMaxFwd;
        m_nAuthResetCount = nAuthResetCount;
        m_bStepAlways = bStepAlways;
        m_bPINwithStaticPswd = bPINwithStaticPswd;
        // Every constructor tags the object as a user token. A server token is only obtained
        // through setServerToken or setUserToken(false).
        m_bUserToken = true;
    }

    /** Constructs a generic object.
     */
    public TokenGlobal(
            int nMaxBkwd,
            int nMaxFwd,
            int nSecurIDInnerWindow,
            int nSecurIDOuterWindow,
            int nAuthResetCount,
            boolean bStepAlways,
            boolean bPINwithStaticPswd ) {
        // Argument order matters: the two SecurID windows sit between the forward window and the
        // failure count. All values are stored unchecked, including negatives.
        m_nMaxBkwd = nMaxBkwd;
        m_nMaxFwd = nMaxFwd;
        m_nSecurIDInnerWindow = nSecurIDInnerWindow;
        m_nSecurIDOuterWindow = nSecurIDOuterWindow;
        m_nAuthResetCount = nAuthResetCount;
        m_bStepAlways = bStepAlways;
        m_bPINwithStaticPswd = bPINwithStaticPswd;
        m_bUserToken = true;
    }

    /** Returns the asynchronous backward
     * tolerance.
     * @see       #setMaxBkwd
     */
    public int getMaxBkwd() {
        return (m_nMaxBkwd);
    }

    /** Returns the asynchronous forward
     * tolerance.
     * @see       #setMaxFwd
     */
    public int getMaxFwd() {
        return (m_nMaxFwd);
    }

    /** Returns the asynchronous inner
     * tolerance.  NB: This value is only
     * applicable to SecurID tokens.
     */
    public int getSecurIDInnerWindow() {
        return (m_nSecurIDInnerWindow);
    }

    /** Returns the asynchronous outer
     * tolerance.  NB: This value is only
     * applicable to SecurID tokens.
     */
    public int getSecurIDOuterWindow() {
        return (m_nSecurIDOuterWindow);
    }


    /** Returns the maximum number
     * of allowed authentication failures.
     * @see       #setAuthResetCount
     */
    public int getAuthResetCount() {
        return (m_nAuthResetCount);
    }

    /** Indicates if the token code state
     * changes on each acquisition or only upon
     * successfully providing a correct challenge/response
     * authentication request.
     * Returns true if the counter state changes on every access,
     * false otherwise.
     * @see         #setStepAlways
     */
    public boolean getStepAlways() {
        return (m_bStepAlways);
    }

    /** Inquires as to whether the user password and
     * the token PIN are combined to make the
     * hash in a challenge/response authentication.
     * @see         #setPINwithStaticPswd
     */
    public boolean isPINwithStaticPswd() {
        return (m_bPINwithStaticPswd);
    }

    /** Inquires as to whether the token object
     * is used by a user or server.
     * @see         #setUserToken
     */
    public boolean isUserToken() {
        return (m_bUserToken);
    }

    /** Inquires as to whether the token object
     * is used by a server.
     * @see         #setUserToken
     */
    public boolean isServerToken() {
        // This is always the inverse of isUserToken, since both read the single m_bUserToken
        // field.
        if (m_bUserToken == true) {
            return (false);
        }
        return (true);
    }

    /** Sets the asynchronous backward
     * tolerance.
     */
    public void setMaxBkwd(int nMaxBkwd) {
        // No range check is applied, and the new value takes effect on the next read.
        m_nMaxBkwd = nMaxBkwd;
    }

    /** Sets the asynchronous forward
     * tolerance.
     */
    public void setMaxFwd(int nMaxFwd) {
        m_nMaxFwd = nMaxFwd;
    }

    /** Sets the SecurID asynchronous inner
     * tolerance.
     */
    public void setSecurIDInnerWindow(int innerWindow) {
        m_nSecurIDInnerWindow = innerWindow;
    }

    /** Sets the SecurID asynchronous outer
     * tolerance.
     */
    public void setSecurIDOuterWindow(int outerWindow) {
        m_nSecurIDOuterWindow = outerWindow;
    }

    /** Sets the maximum number of allowed
     * authentication failures.
     */
    public void setAuthResetCount(int authResetCount) {
        // Stored as given; zero and negative values are not rejected here.
        m_nAuthResetCount = authResetCount;
    }

    /** Sets whether or not the counter
     * state changes on every access or only upon
     * successful challenge/response authentications.
     * Returns nothing.
     * @see         #getStepAlways
     */
    public void setStepAlways(boolean bStepAlways) {
        // Pass TokenGlobal.StepAlways or TokenGlobal.StepOnCorrectResponse rather than bare
        // literals to keep intent readable.
        m_bStepAlways = bStepAlways;
    }

    /** Sets whether or not the user password and
     * the token PIN are combined to make the
     * hash in a challenge/response authentication.
     * Returns nothing.
     * @see         #isPINwithStaticPswd
     */
    public void setPINwithStaticPswd(boolean bStaticPswd) {
        m_bPINwithStaticPswd = bStaticPswd;
    }

    /** Sets the tagging field to indicate whether this
     * token is used by a human user challenge/response
     * authentication request.
     * Returns nothing.
     * @see         #isUserToken
     */
    public void setUserToken(boolean bUserToken) {
        // Passing false here is equivalent to setServerToken, apart from the return value.
        m_bUserToken = bUserToken;
    }

    /** Sets the tagging field to indicate that this
     * token is used by a machine and not a human
     * user challenge/response authentication request.
     * Returns this object.
     * @see         #isUserToken
     */
    public TokenGlobal setServerToken() {
        // Returns this so the tag can be chained onto construction, e.g. new
        // TokenGlobal(...).setServerToken().
        m_bUserToken = false;
        return (this);
    }

}
