/*
 * Calls the admin web service's token-table update with fixed installer credentials, waiting
 * before each attempt; main runs it once and ignores the result.
 */
package com.drarinor.cryptoadmin.appserver.dbmgt.upgrade6xTo6x;

import com.drarinor.cryptoadmin.appserver.mgtapi.CCServerException;
import com.drarinor.cryptoadmin.appserver.webservices.core.stub.AdminBeanServiceSoapBindingStub;
import com.drarinor.cryptoadmin.appserver.webservices.core.stub.AdminLocalServiceLocator;
import com.drarinor.utilities.CCUmiBase;

import java.net.URL;

/**
 * Updates the token table through the admin web service, retrying
 * until the call succeeds or the attempts are used up.
 */
public class UpdateTokenTable6x {
    private static final CCUmiBase sm_umiBase = new CCUmiBase("014", "000");

    private String m_wsURL;


    public UpdateTokenTable6x() {
        m_wsURL = "http://127.0.0.1:8080/jboss-net/services/AdminBeanService";
    }

    /**
     * Waits 60 s before the first call and 30 s before each retry; any exception, including an
     * interrupted sleep, counts as a failed attempt. A completed call ends the loop even when it
     * returns false, so there are at most 11 attempts and about 360 s of waiting if all fail.
     */
    public boolean updateTokenTable6x() throws CCServerException {

        int counter = 0;
        int sleepTime = 60000;
        boolean fOk = false;
        do {
            try {
                Thread.sleep(sleepTime);
                AdminLocalServiceLocator serviceLocator = new AdminLocalServiceLocator();
                AdminBeanServiceSoapBindingStub stub = serviceLocator.getAdminBeanService(new URL(m_wsURL));
                stub.setUsername("installer_user");
                stub.setPassword("<installer-password>");

                fOk = stub.wsUpdateTokenTable6x();
                counter = 11;
            } catch (Exception se) {
                sleepTime = 30000;
                counter++;
                fOk = false;
            }
        } while (!fOk && counter < 11);
        return fOk;
    }

    public static void main(String[] args) {
        UpdateTokenTable6x tablez = new UpdateTokenTable6x();
        try {
            tablez.updateTokenTable6x();
        } catch (CCServerException e) {
            e.printStackTrace();
        }
    }
}
