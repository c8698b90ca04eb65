/*
 * Copies the ten customer fields of a CustomerInfo into either the web service's
 * CustomerRegistration bean or a Properties map with fixed *_FIELD keys, and rebuilds a
 * CustomerInfo from such a map. The Properties form leaves out null fields, since Properties
 * rejects null values. When the map is read back, an absent key yields null, so a null field
 * survives the round trip.
 */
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

        // Every field is copied as is, nulls included, because the bean's setters take whatever
        // the getters return.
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

        // These keys must match the ones read in convert2CustomerInfo exactly, or a field is lost
        // on the round trip.
        Properties v_oProps = new Properties();

        setIfPresent(v_oProps, "OUID_FIELD", p_oCustInfo.getOUID());
        setIfPresent(v_oProps, "EMAIL_FIELD", p_oCustInfo.getEmail());
        setIfPresent(v_oProps, "FIRSTNAME_FIELD", p_oCustInfo.getFirstName());
        setIfPresent(v_oProps, "LASTNAME_FIELD", p_oCustInfo.getLastName());
        setIfPresent(v_oProps, "COMPANY_FIELD", p_oCustInfo.getCompany());
        setIfPresent(v_oProps, "ADDRESS_FIELD", p_oCustInfo.getAddress());
        setIfPresent(v_oProps, "CITY_FIELD", p_oCustInfo.getCity());
        setIfPresent(v_oProps, "STATE_FIELD", p_oCustInfo.getState());
        setIfPresent(v_oProps, "COUNTRY_FIELD", p_oCustInfo.getCountry());
        setIfPresent(v_oProps, "TELEPHONE_FIELD", p_oCustInfo.getTelephone());

        return v_oProps;
    }

    /**
     * Guards setProperty, which throws NullPointerException when given a null value.
     */
    private static void setIfPresent(Properties p_oProps, String p_sKey, String p_sValue)
    {
        if (p_sValue != null)
        {
            p_oProps.setProperty(p_sKey, p_sValue);
        }
    }

    /**
     * Converts the java.util.Properties into a CustomerInfo.
     *
     */
    public static CustomerInfo convert2CustomerInfo(
                            Properties p_oProps)
    {

        CustomerInfo v_oCustInfo = new CustomerInfo();

        // getProperty returns null for a missing key. For example, a customer with no telephone
        // has no TELEPHONE_FIELD entry and comes back with a null telephone.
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
