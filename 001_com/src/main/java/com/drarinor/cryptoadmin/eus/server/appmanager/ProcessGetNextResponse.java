/*
 * Gets the next response from a named token, optionally for a client-supplied challenge, and sends
 * it to the requesting client. run checks the token name and PIN and finds the container device
 * holding the token. It refuses when the token's properties call for a PIN change. Otherwise it
 * asks the device for the response, reconnecting and retrying as long as the device demands a full
 * connect. The finally block calls clearPin and TokenPin.clear on every exit, including the early
 * return after a CCDebugException, which leaves without a reply.
 */
package com.drarinor.cryptoadmin.eus.server.appmanager;

import com.drarinor.cryptoadmin.eus.EusMessage;
import com.drarinor.cryptoadmin.eus.EusResult;
import com.drarinor.cryptoadmin.eus.GetNextResponseMessage;
import com.drarinor.cryptoadmin.eus.GetNextResponseResult;
import com.drarinor.cryptoadmin.eus.NeedPinChangeException;
import com.drarinor.cryptoadmin.eus.server.ConnectionHandler;
import com.drarinor.cryptoadmin.eus.server.EusServerException;
import com.drarinor.cryptoadmin.eus.server.tokenmanager.ContainerDevice;
import com.drarinor.cryptoadmin.eus.server.tokenmanager.ContainerDeviceCollectionInterface;
import com.drarinor.cryptoadmin.eus.server.tokenmanager.ContainerDeviceRemovedException;
import com.drarinor.cryptoadmin.eus.server.tokenmanager.ContainerRemovedException;
import com.drarinor.cryptoadmin.eus.server.tokenmanager.NeedFullConnectException;
import com.drarinor.cryptoadmin.token.CCBadPinFormatException;
import com.drarinor.cryptoadmin.token.CCChallenge;
import com.drarinor.cryptoadmin.token.TokenPin;
import com.drarinor.utilities.CCDebugException;

import java.io.DataInput;
import java.io.IOException;

public class ProcessGetNextResponse extends GetNextResponseMessage implements EusMessageHandlerInterface
{
    private final ConnectionHandler                 m_connections;
    private final ContainerDeviceCollectionInterface      m_cdc;

    ProcessGetNextResponse(int clientId, String tokenName, byte[] pin, ConnectionHandler connections, ContainerDeviceCollectionInterface cdc) throws IOException
    {
        super(clientId, tokenName, pin);
        m_connections = connections;
        m_cdc = cdc;
    }
    
    /**
     * Takes a challenge in addition to the token name and PIN; run passes whatever getChallenge
     * returns to the device unchanged.
     */
    ProcessGetNextResponse(int clientId, String tokenName, CCChallenge challenge, byte[] pin, ConnectionHandler connections, ContainerDeviceCollectionInterface cdc) throws IOException
    {
        super(clientId, tokenName, challenge, pin);
        m_connections = connections;
        m_cdc = cdc;
    }
    
    public ProcessGetNextResponse(EusMessage msg, DataInput dis, ConnectionHandler connections, ContainerDeviceCollectionInterface cdc) throws IOException
    {
        super(msg, dis);
        m_connections = connections;
        m_cdc = cdc;
    }
    
    public void run()
    {
        // Declared outside the try so the finally block can reach it whichever path run takes; it
        // stays null until a TokenPin is built.
        TokenPin pin = null;
        try
        {
            GetNextResponseResult res = null;
            try
            {
                res = new GetNextResponseResult(this, EusResult.EUS_SUCCESS);
                if (getTokenName() == null)
                {
                    res.setResult(EusResult.EUS_TOKEN_FILE_NOT_FOUND);
                }
                else if(getPin() == null)
                {
                    res.setResult(EusResult.EUS_INVALID_TOKEN_PIN);
                }
                else
                {
                    String[] containerDeviceNames = m_cdc.getContainerDeviceNames();
                    ContainerDevice cd = null;
                    int i;
                    // cd is reset to null after each miss, so it ends non-null only when a
                    // matching device was found and the loop broke on it.
                    for (i = 0; i < containerDeviceNames.length; ++i)
                    {
                        cd = m_cdc.getContainerDevice(containerDeviceNames[i]);
                        if ((cd != null) && cd.isTokenInContainer(getTokenName()))
                            break;
                        cd = null;
                    }
                    //Found the container?
                    if(cd == null)
                    {
                        res.setResult(EusResult.EUS_TOKEN_NOT_FOUND);
                    }
                    else
                    {
                        try
                        {
                            //do they need to change their pin?
                            if(cd.getContainer().getTokenProperties(getTokenName()).changePin())
                            {
                                res.setResult(EusResult.EUS_PIN_CHANGE_REQUIRED);
                            }
                            else
                            {
                                pin = new TokenPin(getPin());
                                clearPin();
                                boolean repeat = false;
                                // Each NeedFullConnectException triggers a full reconnect and
                                // another attempt. The loop ends once getNextResponse returns, a
                                // NeedPinChangeException arrives, or the container or its device
                                // is reported removed, which sets EUS_OBJECT_NOT_FOUND.
                                do 
                                {
                                    try
                                    {
                                        repeat = false;
                                        res.setResponse(cd.getNextResponse(getTokenName(), getChallenge(), pin));
                                    }
                                    catch (NeedFullConnectException e)
                                    {
                                        repeat = true;
                                        try
                                        {
                                            cd.doFullReconnect();
                                        }
                                        catch (ContainerRemovedException e1)
                                        {
                                            repeat = false;
                                            res.setResult(EusResult.EUS_OBJECT_NOT_FOUND);
                                        }
                                        catch (ContainerDeviceRemovedException e1)
                                        {
                                            repeat = false;
                                            res.setResult(EusResult.EUS_OBJECT_NOT_FOUND);
                                        }
                                    }
                                    catch (NeedPinChangeException e)
                                    {
                                        res.setResult(EusResult.EUS_PIN_CHANGE_REQUIRED);
                                    }
                                } while (repeat);
                            }
                        }
                        catch (CCBadPinFormatException e)
                        {
                            res.setResult(EusResult.EUS_INVALID_TOKEN_PIN);
                        }
                        catch (EusServerException e)
                        {
                            res.setResult(e.getErrorCode());
                        }
                    }
                }
            } 
            catch (CCDebugException e)
            {
                return;
            }
            try
            {
                m_connections.sendToConnection(getClientId(), res);
            }
            catch (Throwable t) {}
        }
        finally
        {
            // This runs even after the CCDebugException return. pin is null here only if run ended
            // before the TokenPin was built.
            clearPin();
            if (pin != null)
                pin.clear();
        }
    }

    public boolean runThreaded()
    {
        return true;
    }

}
