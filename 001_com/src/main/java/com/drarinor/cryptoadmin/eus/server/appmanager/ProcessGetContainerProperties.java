/*
 * Looks up the properties of one named container device and replies to the requesting client with
 * them or with an error code. run starts from a success result, downgrades it when the lookup
 * fails, and sends it through the connection handler. Any Throwable is caught and dropped,
 * including a failed send, and the client then gets no reply.
 */
package com.drarinor.cryptoadmin.eus.server.appmanager;

import com.drarinor.cryptoadmin.eus.ContainerProperties;
import com.drarinor.cryptoadmin.eus.EusMessage;
import com.drarinor.cryptoadmin.eus.EusResult;
import com.drarinor.cryptoadmin.eus.GetContainerPropertiesMessage;
import com.drarinor.cryptoadmin.eus.GetContainerPropertiesResult;
import com.drarinor.cryptoadmin.eus.server.ConnectionHandler;
import com.drarinor.cryptoadmin.eus.server.tokenmanager.ContainerDeviceCollectionInterface;
import com.drarinor.utilities.CCException;

import java.io.DataInput;
import java.io.IOException;

public class ProcessGetContainerProperties extends GetContainerPropertiesMessage implements EusMessageHandlerInterface
{
    private final ConnectionHandler                 m_connections;
    private ContainerDeviceCollectionInterface    m_cdc;
    
    public ProcessGetContainerProperties(int clientId, String containerDeviceName, ConnectionHandler connections, ContainerDeviceCollectionInterface cdc)
    {
        super(clientId, containerDeviceName);
        m_connections = connections;
        m_cdc = cdc;
    }
    
    public ProcessGetContainerProperties(EusMessage msg, DataInput dis, ConnectionHandler connections, ContainerDeviceCollectionInterface cdc) throws IOException
    {
        super(msg, dis);
        m_connections = connections;
        m_cdc = cdc;
    }
    
    public void run()
    {
        GetContainerPropertiesResult res = null;
        try
        {
            res = new GetContainerPropertiesResult(this, EusResult.EUS_SUCCESS);
            
            try
            {
                // A null return is reported as EUS_OBJECT_NOT_FOUND. A CCException raised while
                // reading the properties is reported as EUS_CORRUPT_TOKEN instead. The result
                // object is still sent in both cases.
                ContainerProperties props = m_cdc.getContainerProperties(getContainerDeviceName());
                if (props == null)
                    res.setResult(EusResult.EUS_OBJECT_NOT_FOUND);
                else
                    res.setContainerProperties(props);
            }
            catch (CCException e)
            {
                res.setResult(EusResult.EUS_CORRUPT_TOKEN);
            }
            
            m_connections.sendToConnection(getClientId(), res);
        }
        catch (Throwable t)
        {
        }
    }

    public boolean runThreaded()
    {
        return true;
    }

}
