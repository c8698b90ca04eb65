package com.drarinor.registration.regclient.ws.stub;

/**
 * The customer registration bean sent to the registration web service.
 */
public class CustomerRegistration
{
    private String OUID = null;
    private String email = null;
    private String firstName = null;
    private String lastName = null;
    private String company = null;
    private String address = null;
    private String city = null;
    private String state = null;
    private String country = null;
    private String telephone = null;

    public void setOUID(String p_sOUID)
    {
        this.OUID = p_sOUID;
    }

    public void setEmail(String p_sEmail)
    {
        this.email = p_sEmail;
    }

    public void setFirstName(String p_sFirstName)
    {
        this.firstName = p_sFirstName;
    }

    public void setLastName(String p_sLastName)
    {
        this.lastName = p_sLastName;
    }

    public void setCompany(String p_sCompany)
    {
        this.company = p_sCompany;
    }

    public void setAddress(String p_sAddress)
    {
        this.address = p_sAddress;
    }

    public void setCity(String p_sCity)
    {
        this.city = p_sCity;
    }

    public void setState(String p_sState)
    {
        this.state = p_sState;
    }

    public void setCountry(String p_sCountry)
    {
        this.country = p_sCountry;
    }

    public void setTelephone(String p_sTelephone)
    {
        this.telephone = p_sTelephone;
    }
}
