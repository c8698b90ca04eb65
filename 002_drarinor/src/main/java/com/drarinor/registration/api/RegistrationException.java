package com.drarinor.registration.api;

public class RegistrationException extends Exception
{
    public RegistrationException()
    {
        super();
    }

    /**
     * @param p_szMsg   Description of Exception
     */
    public RegistrationException(String p_szMsg)
    {
        super(p_szMsg);
    }

    /**
     * @param p_szMsg   Descrption of Exception
     * @param p_tRootCause  Reference to Original Exception Thrown
     */
    public RegistrationException(String p_szMsg, Throwable p_tRootCause)
    {
        super(p_szMsg, p_tRootCause);
    }

    /**
     * @param p_tRootCause  Reference to Original Exception Thrown
     */
    public RegistrationException(Throwable p_tRootCause)
    {
        super(p_tRootCause);
    }

}
