/*
 * Replies to a client with the server-wide EusProperties held by the device collection; the
 * request needs nothing beyond the client id. run starts from a success result, switches to
 * EUS_OBJECT_NOT_FOUND when the collection returns null, and sends the result through the
 * connection handler. Any Throwable raised while building or sending the reply is caught and
 * dropped, and the client then gets no reply.
 */
package com.drarinor.cryptoadmin.eus.server.appmanager;

import com.drarinor.cryptoadmin.eus.EusMessage;
import com.drarinor.cryptoadmin.eus.EusProperties;
import com.drarinor.cryptoadmin.eus.EusResult;
import com.drarinor.cryptoadmin.eus.GetEusPropertiesMessage;
import com.drarinor.cryptoadmin.eus.GetEusPropertiesResult;
import com.drarinor.cryptoadmin.eus.server.ConnectionHandler;
import com.drarinor.cryptoadmin.eus.server.tokenmanager.ContainerDeviceCollectionInterface;

import java.io.DataInput;
import java.io.IOException;

public class ProcessGetEusProperties extends GetEusPropertiesMessage implements EusMessageHandlerInterface
{
    private final ConnectionHandler                 m_connections;
    private ContainerDeviceCollectionInterface    m_cdc;
    
    public ProcessGetEusProperties(int clientId, ConnectionHandler connections, ContainerDeviceCollectionInterface cdc)
    {
        super(clientId);
        m_connections = connections;
        m_cdc = cdc;
    }
    
    public ProcessGetEusProperties(EusMessage msg, DataInput dis, ConnectionHandler connections, ContainerDeviceCollectionInterface cdc) throws IOException
    {
        super(msg, dis);
        m_connections = connections;
        m_cdc = cdc;
    }
    
    public void run()
    {
        GetEusPropertiesResult res = null;
        try
        {
            res = new GetEusPropertiesResult(this, EusResult.EUS_SUCCESS);
            
            EusProperties props = m_cdc.getEusProperties();
            if (props == null)
                res.setResult(EusResult.EUS_OBJECT_NOT_FOUND);
            else
                res.setEusProperties(props);
                
            m_connections.sendToConnection(getClientId(), res);
        }
        catch (Throwable t)
        {
        }
    }

    /**
     * Returns true, as the other property and token handlers here do; only the token-name
     * enumeration returns false.
     */
    public boolean runThreaded()
    {
        return true;
    }
}
