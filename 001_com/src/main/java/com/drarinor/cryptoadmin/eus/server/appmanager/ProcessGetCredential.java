/*
 * Returns a credential from a named token to the client that asked for it. run first rejects a
 * missing token name or a null or empty PIN. It then scans the container devices for the one
 * holding the token and checks whether the user must change the PIN. Only after that does it ask
 * the device for the credential by token name and key. A NeedFullConnectException triggers one
 * full reconnect of that device and a single retry. The result code that was set is then sent to
 * the client, except after a CCDebugException, which ends run with no reply.
 */
package com.drarinor.cryptoadmin.eus.server.appmanager;

import com.drarinor.cryptoadmin.eus.EusMessage;
import com.drarinor.cryptoadmin.eus.EusResult;
import com.drarinor.cryptoadmin.eus.GetCredentialMessage;
import com.drarinor.cryptoadmin.eus.GetCredentialResult;
import com.drarinor.cryptoadmin.eus.server.ConnectionHandler;
import com.drarinor.cryptoadmin.eus.server.EusServerException;
import com.drarinor.cryptoadmin.eus.server.tokenmanager.ContainerDevice;
import com.drarinor.cryptoadmin.eus.server.tokenmanager.ContainerDeviceCollectionInterface;
import com.drarinor.cryptoadmin.eus.server.tokenmanager.ContainerDeviceRemovedException;
import com.drarinor.cryptoadmin.eus.server.tokenmanager.ContainerRemovedException;
import com.drarinor.cryptoadmin.eus.server.tokenmanager.NeedFullConnectException;
import com.drarinor.cryptoadmin.token.CCBadPinFormatException;
import com.drarinor.cryptoadmin.token.TokenPin;
import com.drarinor.utilities.CCDebugException;

import java.io.DataInput;
import java.io.IOException;

public class ProcessGetCredential extends GetCredentialMessage implements EusMessageHandlerInterface
{
    private final ConnectionHandler                 m_connections;
    private final ContainerDeviceCollectionInterface       m_cdc;

    ProcessGetCredential(int clientId, String tokenName, int key, byte[] pin, ConnectionHandler connections, ContainerDeviceCollectionInterface cdc) throws IOException
    {
        super(clientId, tokenName, key, pin);
        m_connections = connections;
        m_cdc = cdc;
    }
    
    public ProcessGetCredential(EusMessage msg, DataInput dis, ConnectionHandler connections, ContainerDeviceCollectionInterface cdc) throws IOException
    {
        super(msg, dis);
        m_connections = connections;
        m_cdc = cdc;
    }
    
    public void run()
    {
        ContainerDevice cd = null;
        GetCredentialResult res = null;
        try
        {
            res = new GetCredentialResult(this, EusResult.EUS_SUCCESS);
            // The checks run in this order, so a request with no token name reports
            // EUS_TOKEN_FILE_NOT_FOUND even when its PIN is also missing.
            if (getTokenName() == null)
            {
                res.setResult(EusResult.EUS_TOKEN_FILE_NOT_FOUND);
            }
            else if(getPin() == null)
            {
                res.setResult(EusResult.EUS_INVALID_TOKEN_PIN);
            }
            else if(getPin().length == 0) // Not letting empty pins into token layer
            {
                res.setResult(EusResult.EUS_INVALID_TOKEN_PIN);
            }
            else
            {
                String[] containerDeviceNames = m_cdc.getContainerDeviceNames();
                ContainerDevice curCD = null;
                int i;
                //Search through all containers
                for (i = 0; i < containerDeviceNames.length; ++i)
                {
                    curCD = m_cdc.getContainerDevice(containerDeviceNames[i]);
                    if ((curCD != null) && curCD.isTokenInContainer(getTokenName()))
                    {
                        cd = curCD;
                        break;
                    }
                }
                //Found the container?
                if(cd == null || i >= containerDeviceNames.length)
                {
                    res.setResult(EusResult.EUS_TOKEN_NOT_FOUND);
                }
                else
                {
                    TokenPin pin = null;
                    try
                    {
                        //Check to see if we need to prompt user to change PIN
                        if(m_cdc.getTokenProperties(m_connections.getConnection(getClientId()).getUsername(), getTokenName()).changePin())
                        {
                            res.setResult(EusResult.EUS_PIN_CHANGE_REQUIRED);
                        }
                        else
                        {
                            // The TokenPin is built from the message's PIN bytes before clearPin
                            // is called on the message, and only the TokenPin is passed on to
                            // getCredential.
                            pin = new TokenPin(getPin());
                            clearPin();
                            byte[] credential;
                            // A null credential from the device is reported as
                            // EUS_OBJECT_NOT_FOUND; otherwise the returned bytes become the
                            // result's value.
                            if ((credential = curCD.getCredential(getTokenName(), getKey(), pin)) == null)
                            {
                                res.setResult(EusResult.EUS_OBJECT_NOT_FOUND);
                            }
                            else
                                res.setValue(credential);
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
                    catch (NeedFullConnectException e)
                    {
                        // This makes one full reconnect followed by one retry. If the exception
                        // came from the properties lookup, pin is still null, so no retry is made
                        // and the reply is EUS_OBJECT_NOT_FOUND. A second
                        // NeedFullConnectException, or removal of the container or its device,
                        // also ends in EUS_OBJECT_NOT_FOUND. An EusServerException passes its own
                        // error code on.
                        try
                        {
                            cd.doFullReconnect();
                            byte[] credential;
                            if (pin == null || (credential = cd.getCredential(getTokenName(), getKey(), pin)) == null)
                            {
                                res.setResult(EusResult.EUS_OBJECT_NOT_FOUND);
                            }
                            else
                                res.setValue(credential);
                        }
                        catch (NeedFullConnectException e1)
                        {
                            res.setResult(EusResult.EUS_OBJECT_NOT_FOUND);
                        }
                        catch (ContainerRemovedException e1)
                        {
                            res.setResult(EusResult.EUS_OBJECT_NOT_FOUND);
                        }
                        catch (ContainerDeviceRemovedException e1)
                        {
                            res.setResult(EusResult.EUS_OBJECT_NOT_FOUND);
                        }
                        catch (EusServerException e1)
                        {
                            res.setResult(e1.getErrorCode());
                        }
                    }
                }
            }
        }
        catch (CCDebugException e)
        {
            // A CCDebugException anywhere above leaves run without sending any reply to the
            // client.
            return;
        }
        try
        {
            // Any Throwable from the send is caught and dropped.
            m_connections.sendToConnection(getClientId(), res);
        }
        catch (Throwable e) {}
    }

    public boolean runThreaded()
    {
        return true;
    }

}
