/*
 * Wraps one call to the Admin web service. The constructor builds the service's HTTP endpoint URL
 * from a host and port. isReplicaLicenseInstalled then opens a SOAP binding to that URL, sets the
 * login, and returns the service's answer. Any failure is rethrown as a CCServerException.
 */
package com.drarinor.cryptoadmin.appserver.mgtapi;

import com.drarinor.cryptoadmin.appserver.webservices.core.stub.AdminBeanServiceSoapBindingStub;
import com.drarinor.cryptoadmin.appserver.webservices.core.stub.AdminLocalServiceLocator;
import com.drarinor.utilities.CCUmiBase;
import com.drarinor.utilities.CCUniqueMsgId;

import java.net.URL;

/** A client for the Admin web service.

 */

public class
ConsoleClient
{

  // STATIC ATTRIBUTES
  // ---

private static final CCUmiBase sm_umiBase = new CCUmiBase("014", "000");



//////
// ATTRIBUTES
//////////////
  private String  m_wsURL;
  private String  m_hostName;
  private int	    m_portNum;


public
ConsoleClient(
        String m_hostName,
        int    m_portNum
)
{
  this.m_wsURL = "http://" +
      (m_hostName + ":" +
          Integer.toString (m_portNum)) +
          "/jboss-net/services/AdminBeanService";
  this.m_hostName = m_hostName;
  this.m_portNum  = m_portNum;
  return;
}  //	ctor()


public boolean
isReplicaLicenseInstalled
()
throws CCServerException
{
  String a_strMsg = "Unable to call the Admin Service; ";

  try {
    // A new locator and binding are built on every call, so no connection state carries over
    // between calls.
    AdminLocalServiceLocator m_service = new AdminLocalServiceLocator();
    AdminBeanServiceSoapBindingStub m_binding =
        (AdminBeanServiceSoapBindingStub) m_service.getAdminBeanService (
    new URL (m_wsURL));

    m_binding.setUsername ("installer_user");
    m_binding.setPassword ("<PASSWORD>");
    return (m_binding.isReplicaLicenseInstalled());
  }
  catch	(Exception eEx)
  {
    // The cause's message is appended to the prefix; a null message appends "null".
    a_strMsg = new StringBuffer(a_strMsg).append(eEx.getMessage()).toString();
    throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "001"), a_strMsg, eEx);
  }
}

////////////////
// LOCAL METHODS
/////////////////

//  // TEST
public static void
main(String[] astrArgs){
  ConsoleClient ccClient = new ConsoleClient("127.0.0.1",8080);

  try {

    ccClient.isReplicaLicenseInstalled ();
  }
  catch(Exception eEx)
  {
    eEx.printStackTrace();
  }

}
}
