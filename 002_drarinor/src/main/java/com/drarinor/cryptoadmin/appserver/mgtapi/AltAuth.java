package com.drarinor.cryptoadmin.appserver.mgtapi;

import java.io.Serializable;

/**
 Simple auth_control data class
 */
public class AltAuth
implements Serializable
{
    /**
     * Strings shorter than five characters leave every field at its Java default: false, false and
     * 0, which equals AUTH_NONE. A null string throws NullPointerException.
     */
    static final long serialVersionUID = -6111299874200256373L;

    private boolean          m_bSimplePassword;
    private boolean          m_bAdditionalAuth;
    private int              m_nExtAuthType;

    /** No additional authentication being used. */
    public static final int AUTH_NONE      = 0;
    /** Windows authentication. */
    public static final int AUTH_WINDOWS   = 1;
    /** Unix authentication. */
    public static final int AUTH_UNIX      = 2;
    /** Linux authentication. */
    public static final int AUTH_LINUX     = 3;

    /** Current authentication type. */
    public static final int AUTH_CURRENT   = 0;
    /** New authentication type. */
    public static final int AUTH_NEW       = 1;

    /**
     Constructor.
     **/
    public AltAuth()
    {
        m_bSimplePassword = false;
        m_bAdditionalAuth = false;
        m_nExtAuthType    = AUTH_NONE;
    }

    /**
     Constructor.
     @param strAltAuthControl Control string.
     **/
    public AltAuth( String strAltAuthControl )
    {
        if( strAltAuthControl.length() >= 5 )
        {
            m_bSimplePassword = ( strAltAuthControl.charAt( 0 ) == 'T' );
            m_bAdditionalAuth = ( strAltAuthControl.charAt( 2 ) == 'T' );
            // Only positions 0, 2 and 4 are read. For "T_F_2" this gives simple password true,
            // additional auth false and type 2 (AUTH_UNIX). A non-digit at position 4 throws
            // NumberFormatException.
            m_nExtAuthType = Integer.parseInt( strAltAuthControl.substring( 4, 5 ) );
        }
    }

    /**
     Get a flag indicating if this authentication type is simple passwords.
     @return true if the authentication type is simple passwords.
     */
    public boolean isSimplePassword()
    {
        return m_bSimplePassword;
    }

    /**
     Get a flag indicating if this authentication type is additional authentication.
     @return true if the authentication type is additional authentication.
     */
    public boolean isAdditionalAuth()
    {
        return m_bAdditionalAuth;
    }

    /**
     Get the additional authentication type.
     @return the additional authentication type.
     */
    public int getExtAuthType()
    {
        return m_nExtAuthType;
    }
}
