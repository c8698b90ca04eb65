/*
 * Signs a hash with a named token and sends the signature to the requesting client. run rejects a
 * missing token name or a null or empty PIN and finds the container device holding the token. It
 * then checks the token's pin-change flag and asks the device to sign, doing a full reconnect and
 * retrying while the device asks for one. clearPin is called on the message in a finally block on
 * every exit, and a CCDebugException ends run with no reply.
 */
package com.drarinor.cryptoadmin.eus.server.appmanager;

import com.drarinor.cryptoadmin.eus.EusMessage;
import com.drarinor.cryptoadmin.eus.EusResult;
import com.drarinor.cryptoadmin.eus.GetSignatureMessage;
import com.drarinor.cryptoadmin.eus.GetSignatureResult;
import com.drarinor.cryptoadmin.eus.NeedPinChangeException;
import com.drarinor.cryptoadmin.eus.server.ConnectionHandler;
import com.drarinor.cryptoadmin.eus.server.EusServerException;
import com.drarinor.cryptoadmin.eus.server.tokenmanager.ContainerDevice;
import com.drarinor.cryptoadmin.eus.server.tokenmanager.ContainerDeviceCollectionInterface;
import com.drarinor.cryptoadmin.eus.server.tokenmanager.ContainerDeviceRemovedException;
import com.drarinor.cryptoadmin.eus.server.tokenmanager.ContainerRemovedException;
import com.drarinor.cryptoadmin.eus.server.tokenmanager.NeedFullConnectException;
import com.drarinor.cryptoadmin.token.CCBadPinFormatException;
import com.drarinor.cryptoadmin.token.Hash;
import com.drarinor.cryptoadmin.token.TokenPin;
import com.drarinor.utilities.CCDebugException;

import java.io.DataInput;
import java.io.IOException;

public class ProcessGetSignature extends GetSignatureMessage implements EusMessageHandlerInterface
{
    private final ConnectionHandler                 m_connections;
    private final ContainerDeviceCollectionInterface      m_cdc;
    
    ProcessGetSignature(int clientId, String tokenName, Hash hash, byte[] pin, ConnectionHandler connections, ContainerDeviceCollectionInterface cdc) throws IOException
    {
        super(clientId, tokenName, hash, pin);
        m_connections = connections;
        m_cdc = cdc;
    }
    
    public ProcessGetSignature(EusMessage msg, DataInput dis, ConnectionHandler connections, ContainerDeviceCollectionInterface cdc) throws IOException
    {
        super(msg, dis);
        m_connections = connections;
        m_cdc = cdc;
    }
    
    public void run()
    {
        try
        {
            ContainerDevice cd = null;
            GetSignatureResult res = null;
            try
            {
                res = new GetSignatureResult(this, EusResult.EUS_SUCCESS);
                // The checks run in this order, so a missing token name is reported even when the
                // PIN is also missing, and an empty PIN array never reaches the TokenPin or the
                // device.
                if (getTokenName() == null)
                {
                    res.setResult(EusResult.EUS_TOKEN_FILE_NOT_FOUND);
                }
                else if(getPin() == null)
                {
                    res.setResult(EusResult.EUS_INVALID_TOKEN_PIN);
                }
                else if(getPin().length == 0)
                {
                    res.setResult(EusResult.EUS_INVALID_TOKEN_PIN);
                }
                else
                {
                    String[] containerDeviceNames = m_cdc.getContainerDeviceNames();
                    // The loop does not break on a match, so when several devices report the
                    // token, the last one in the name array is used.
                    for (int i = 0; i < containerDeviceNames.length; ++i)
                    {
                        ContainerDevice curCD = m_cdc.getContainerDevice(containerDeviceNames[i]);
                        if ((curCD != null) && curCD.isTokenInContainer(getTokenName()))
                        {
                            cd = curCD;
                        }
                    }
                    //Found the container
                    if (cd != null)
                    {
                        // Built once before the loop and reused for every attempt after a
                        // reconnect.
                        TokenPin pin = new TokenPin(getPin());
                        boolean repeat = false;
                        do 
                        {
                            try
                            {
                                repeat = false;
                                // The flag comes from the device's own container and is read
                                // inside the retry loop, so it is checked again after each
                                // reconnect.
                                if (cd.getContainer().getTokenProperties(getTokenName()).changePin())
                                {
                                    res.setResult(EusResult.EUS_PIN_CHANGE_REQUIRED);
                                }
                                else
                                    res.setSignature(cd.getSignature(getTokenName(), getHash(), pin));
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
                    else
                        res.setResult(EusResult.EUS_TOKEN_NOT_FOUND);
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
            catch (CCDebugException e)
            {
                // Returning here still runs the finally block, so clearPin is called even though
                // no reply is sent.
                return;
            }
            try
            {
                // Any Throwable from the send is caught and dropped.
                m_connections.sendToConnection(getClientId(), res);
            }
            catch (Throwable e) {}
        }
        finally
        {
            clearPin();
        }
    }

    public boolean runThreaded()
    {
        return true;
    }

}
