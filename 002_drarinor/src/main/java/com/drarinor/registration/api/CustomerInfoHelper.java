package com.drarinor.registration.api;

import com.drarinor.registration.regclient.ws.stub.CustomerRegistration;

import java.util.Properties;

/**
 * This is a wrapper utility that converts among
 * the various represenations of a CustomerInfo.
 */
public class CustomerInfoHelper
{

    /**
     * Converts the CustomerInfo class into
     * the CustomerRegistration bean that is
     * used by the Registration WebService stub.
     */
    public static CustomerRegistration convert2CustomerRegistration(
                            CustomerInfo p_oCustInfo)
    {

        CustomerRegistration v_oCustReg = new CustomerRegistration();

        v_oCustReg.setOUID(p_oCustInfo.getOUID());
        v_oCustReg.setEmail(p_oCustInfo.getEmail());
        v_oCustReg.setFirstName(p_oCustInfo.getFirstName());
        v_oCustReg.setLastName(p_oCustInfo.getLastName());
        v_oCustReg.setCompany(p_oCustInfo.getCompany());
        v_oCustReg.setAddress(p_oCustInfo.getAddress());
        v_oCustReg.setCity(p_oCustInfo.getCity());
        v_oCustReg.setState(p_oCustInfo.getState());
        v_oCustReg.setCountry(p_oCustInfo.getCountry());
        v_oCustReg.setTelephone(p_oCustInfo.getTelephone());

        return v_oCustReg;
    }


    /**
     * Converts the CustomerInfo class into
     * the java.util.Properties.<P>
     *
     */
    public static Properties convert2CustomerProperties(
                            CustomerInfo p_oCustInfo)
    {

        Properties v_oProps = new Properties();

        v_oProps.setProperty("OUID_FIELD", p_oCustInfo.getOUID());
        v_oProps.setProperty("EMAIL_FIELD", p_oCustInfo.getEmail());
        v_oProps.setProperty("FIRSTNAME_FIELD", p_oCustInfo.getFirstName());
        v_oProps.setProperty("LASTNAME_FIELD", p_oCustInfo.getLastName());
        v_oProps.setProperty("COMPANY_FIELD", p_oCustInfo.getCompany());
        v_oProps.setProperty("ADDRESS_FIELD", p_oCustInfo.getAddress());
        v_oProps.setProperty("CITY_FIELD", p_oCustInfo.getCity());
        v_oProps.setProperty("STATE_FIELD", p_oCustInfo.getState());
        v_oProps.setProperty("COUNTRY_FIELD", p_oCustInfo.getCountry());
        v_oProps.setProperty("TELEPHONE_FIELD", p_oCustInfo.getTelephone());

        return v_oProps;
    }

    /**
     * Converts the java.util.Properties into a CustomerInfo.
     *
     */
    public static CustomerInfo convert2CustomerInfo(
                            Properties p_oProps)
    {

        CustomerInfo v_oCustInfo = new CustomerInfo();

        v_oCustInfo.setOUID(p_oProps.getProperty("OUID_FIELD"));
        v_oCustInfo.setEmail(p_oProps.getProperty("EMAIL_FIELD"));
        v_oCustInfo.setFirstName(p_oProps.getProperty("FIRSTNAME_FIELD"));
        v_oCustInfo.setLastName(p_oProps.getProperty("LASTNAME_FIELD"));
        v_oCustInfo.setCompany(p_oProps.getProperty("COMPANY_FIELD"));
        v_oCustInfo.setAddress(p_oProps.getProperty("ADDRESS_FIELD"));
        v_oCustInfo.setCity(p_oProps.getProperty("CITY_FIELD"));
        v_oCustInfo.setState(p_oProps.getProperty("STATE_FIELD"));
        v_oCustInfo.setCountry(p_oProps.getProperty("COUNTRY_FIELD"));
        v_oCustInfo.setTelephone(p_oProps.getProperty("TELEPHONE_FIELD"));

        return v_oCustInfo;
    }
}
