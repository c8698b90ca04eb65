/*
 * Answers a client's request for token names. With a container device name, it returns the tokens
 * of that one device; with an empty name, it gathers the tokens of every device the collection
 * lists. The constructors store the connection handler and device collection next to the message
 * fields. run builds a success result, fills it, and sends it back to the requesting client id.
 * When a CCDebugException or EusServerException is thrown, run ends without sending anything.
 */
package com.drarinor.cryptoadmin.eus.server.appmanager;

import com.drarinor.cryptoadmin.eus.EnumerateAllTokenNamesMessage;
import com.drarinor.cryptoadmin.eus.EnumerateAllTokenNamesResult;
import com.drarinor.cryptoadmin.eus.EusMessage;
import com.drarinor.cryptoadmin.eus.EusResult;
import com.drarinor.cryptoadmin.eus.server.ConnectionHandler;
import com.drarinor.cryptoadmin.eus.server.EusServerException;
import com.drarinor.cryptoadmin.eus.server.tokenmanager.ContainerDevice;
import com.drarinor.cryptoadmin.eus.server.tokenmanager.ContainerDeviceCollectionInterface;
import com.drarinor.utilities.CCDebugException;

import java.io.DataInput;
import java.io.IOException;

public class ProcessEnumerateTokenNames extends EnumerateAllTokenNamesMessage implements EusMessageHandlerInterface
{
    private final ConnectionHandler                 m_connections;
    private final ContainerDeviceCollectionInterface       m_cdc;
    
    ProcessEnumerateTokenNames(int clientId, String containerDeviceName, ConnectionHandler connections, ContainerDeviceCollectionInterface cdc)
    {
        super(clientId, containerDeviceName);
        m_connections = connections;
        m_cdc = cdc;
    }
    
    public ProcessEnumerateTokenNames(EusMessage msg, DataInput dis, ConnectionHandler connections, ContainerDeviceCollectionInterface cdc) throws IOException
    {
        super(msg, dis);
        m_connections = connections;
        m_cdc = cdc;
    }
    
    public void run()
    {
        try
        {
            EnumerateAllTokenNamesResult res = new EnumerateAllTokenNamesResult(this, EusResult.EUS_SUCCESS);
            
            // An empty device name selects every container rather than one. A named device for
            // which the collection returns null still yields a success result, with an empty name
            // list.
            if (getContainerDeviceName().length() != 0)
            {
                ContainerDevice cd = m_cdc.getContainerDevice(getContainerDeviceName());
                if (cd != null)
                    res.addTokenNames(cd.getTokenNames());
                else
                    res.addTokenNames(new String[0]); // Return empty list if container does not exist
            }
            else
            {
                String[] names = m_cdc.getContainerDeviceNames();

                // Each listed device's names are appended in array order, so the reply holds the
                // devices' tokens one after another.
                for (int i = 0; i < names.length; ++i)
                    res.appendTokenNames(m_cdc.getContainerDevice(names[i]).getTokenNames());
            }
            m_connections.sendToConnection(getClientId(), res);
        }
        catch (CCDebugException e) {}
        catch (EusServerException e) {}
    }

    /**
     * Returns false, unlike the property, credential, response, service-token and signature
     * handlers, which return true.
     */
    public boolean runThreaded()
    {
        return false;
    }
}
