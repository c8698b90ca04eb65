package com.drarinor.registration.api;

/**
 * A customer's registration: the OUID and the nine fields a product kit is encrypted for.
 */
public class CustomerInfo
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

    public CustomerInfo()
    {
    }

    public CustomerInfo(String p_sOUID, String p_sEmail, String p_sFirstName, String p_sLastName, String p_sCompany, String p_sAddress, String p_sCity, String p_sState, String p_sCountry, String p_sTelephone)
    {
        this.OUID = p_sOUID;
        this.email = p_sEmail;
        this.firstName = p_sFirstName;
        this.lastName = p_sLastName;
        this.company = p_sCompany;
        this.address = p_sAddress;
        this.city = p_sCity;
        this.state = p_sState;
        this.country = p_sCountry;
        this.telephone = p_sTelephone;
    }

    public String getOUID()
    {
        return this.OUID;
    }

    public String getEmail()
    {
        return this.email;
    }

    public String getFirstName()
    {
        return this.firstName;
    }

    public String getLastName()
    {
        return this.lastName;
    }

    public String getCompany()
    {
        return this.company;
    }

    public String getAddress()
    {
        return this.address;
    }

    public String getCity()
    {
        return this.city;
    }

    public String getState()
    {
        return this.state;
    }

    public String getCountry()
    {
        return this.country;
    }

    public String getTelephone()
    {
        return this.telephone;
    }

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
