/*
 * Finds the service token name registered for the requesting user, a service name and a service
 * tag, and sends it back to the client. A null lookup yields an EUS_OBJECT_NOT_FOUND result with
 * no token name; otherwise the result is EUS_SUCCESS carrying the name. If a CCDebugException or
 * EusServerException is thrown, whether from the connection lookup, the token lookup or the send,
 * run ends with no reply.
 */
package com.drarinor.cryptoadmin.eus.server.appmanager;

import com.drarinor.cryptoadmin.eus.EusMessage;
import com.drarinor.cryptoadmin.eus.EusResult;
import com.drarinor.cryptoadmin.eus.GetServiceTokenMessage;
import com.drarinor.cryptoadmin.eus.GetServiceTokenResult;
import com.drarinor.cryptoadmin.eus.server.ConnectionHandler;
import com.drarinor.cryptoadmin.eus.server.EusServerException;
import com.drarinor.cryptoadmin.eus.server.ServiceTokenCollectionInterface;
import com.drarinor.utilities.CCDebugException;

import java.io.DataInput;
import java.io.IOException;

public class ProcessGetServiceToken extends GetServiceTokenMessage implements EusMessageHandlerInterface
{
    private final ConnectionHandler                       m_connections;
    private final ServiceTokenCollectionInterface   m_serviceTokens;
    
    public ProcessGetServiceToken(int clientId, String serviceName, String serviceTag, ConnectionHandler connections, ServiceTokenCollectionInterface serviceTokens) throws IOException
    {
        super(clientId, serviceName, serviceTag);
        m_connections = connections;
        m_serviceTokens = serviceTokens;
    }
    
    public ProcessGetServiceToken(EusMessage msg, DataInput dis, ConnectionHandler connections, ServiceTokenCollectionInterface serviceTokens) throws IOException
    {
        super(msg, dis);
        m_connections = connections;
        m_serviceTokens = serviceTokens;
    }
    
    public void run()
    {
        try
        {
            // The user is not part of the request message; it is the username of the connection
            // registered under this client id.
            String svcTokenName = m_serviceTokens.getServiceToken(m_connections.getConnection(
                    getClientId()).getUsername(), getServiceName(), getServiceTag());
            GetServiceTokenResult res;
            if (null == svcTokenName)
                res = new GetServiceTokenResult(this, EusResult.EUS_OBJECT_NOT_FOUND);
            else
            {
                res = new GetServiceTokenResult(this, EusResult.EUS_SUCCESS);
                res.setTokenName(svcTokenName);
            }
            m_connections.sendToConnection(getClientId(), res);
        }
        catch (CCDebugException e) {}
        catch (EusServerException e) {}
    }

    public boolean runThreaded()
    {
        return true;
    }

}
