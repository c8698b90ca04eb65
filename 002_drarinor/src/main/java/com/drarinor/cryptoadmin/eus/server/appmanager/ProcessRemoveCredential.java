package com.drarinor.cryptoadmin.eus.server.appmanager;

import com.drarinor.cryptoadmin.eus.EusMessage;
import com.drarinor.cryptoadmin.eus.EusResult;
import com.drarinor.cryptoadmin.eus.RemoveCredentialMessage;
import com.drarinor.cryptoadmin.eus.RemoveCredentialResult;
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

/**
 * Removes a credential from a token on the EUS.
 *
 */
public class ProcessRemoveCredential extends  RemoveCredentialMessage implements EusMessageHandlerInterface
{
    private final ContainerDeviceCollectionInterface
        m_cdc;

    private final ConnectionHandler
        m_connections;

    /**
     * Creates a remove credential request for the given client and token.
     */
    ProcessRemoveCredential(int clientId, String tokenName, int key, byte[] pin,
                            ConnectionHandler connManager,
                            ContainerDeviceCollectionInterface cdc)
        throws IOException
    {
        super(clientId, tokenName, key, pin);
        m_connections = connManager;
        m_cdc = cdc;
    }

    /**
     * Process a message from a client requesting that a credential be
     * removed
     */
    public ProcessRemoveCredential(EusMessage request, DataInput stream,
                                   ConnectionHandler connections,
                                   ContainerDeviceCollectionInterface cdc)
        throws IOException
    {
        super(request, stream);
        m_connections = connections;
        m_cdc = cdc;
    }

    /**
     * Handle a request for credential removal.  This server is
     * responsible for finding the token <br>
     *
     * The pin received from the client is cleared before accessing
     * the token.
     * 
     * @see ProcessRemoveCredential#getPin
     * @see ProcessRemoveCredential#clearPin
     */
    public void run()
    {
        RemoveCredentialResult result;
        boolean requestComplete = false;

        try
        {
            // Starts as EUS_SUCCESS. Later steps only overwrite it on failure, so a removal that
            // returns normally reports success.
            result = new RemoveCredentialResult(this, EusResult.EUS_SUCCESS);

            //
            //  Verify that we have the needed information in this
            //  new message object
            //
            if (getTokenName() == null)
            {
                result.setResult(EusResult.EUS_TOKEN_FILE_NOT_FOUND);
            }
            else if (getPin() == null)
            {
                // A null pin and an empty pin both give EUS_INVALID_TOKEN_PIN, and neither reaches
                // a container device.
                result.setResult(EusResult.EUS_INVALID_TOKEN_PIN);
            }
            else if (getPin().length == 0)
            {
                result.setResult(EusResult.EUS_INVALID_TOKEN_PIN);
            }
            else
            {
                requestComplete = true;
            }
        }
        catch (CCDebugException cc)
        {
            // If building the result raises CCDebugException, the client gets no response at all
            // because the send below is skipped.
            return;
        }

        if (requestComplete)
        {
            // 
            //  Need to locate a container device to call for
            //  the operation.
            //
            ContainerDevice cd;

            //
            //  Find the container device that holds the requested token.
            //
            String[] names = m_cdc.getContainerDeviceNames();
            // Declared outside the loop so the check after it can tell a break from running off
            // the end.
            int i;
            cd = null;
            // Devices are searched in the order getContainerDeviceNames returns them, and the
            // first one holding the token is used.
            for (i = 0; i < names.length; i++)
            {
                cd = m_cdc.getContainerDevice(names[i]);

                if ((cd != null) && cd.isTokenInContainer(getTokenName()))
                {
                    break;
                }
                else
                {
                    cd = null;
                }
            }

            // With no device names at all, cd stays null, so this also covers an empty list.
            if ((cd == null) || (i == names.length))
            {
                result.setResult(EusResult.EUS_TOKEN_NOT_FOUND);
            }
            else
            {
                TokenPin pin = null;
                try
                {
                    // A token flagged for a pin change gets EUS_PIN_CHANGE_REQUIRED, and its
                    // credential is left in place.
                    if (m_cdc.getTokenProperties(
                            m_connections.getConnection(
                                getClientId()).getUsername(), getTokenName()).changePin())
                    {
                        result.setResult(EusResult.EUS_PIN_CHANGE_REQUIRED);
                    }
                    else
                    {
                        // The TokenPin must be built before clearPin, which clears the pin
                        // received from the client.
                        pin = new TokenPin(getPin());
                        clearPin();
                        cd.removeCredential(getTokenName(), getKey(), pin);
                    }
                }
                catch (CCBadPinFormatException e)
                {
                    result.setResult(EusResult.EUS_INVALID_TOKEN_PIN);
                }
                catch (EusServerException e)
                {
                    result.setResult( e.getErrorCode() );
                }
                catch (NeedFullConnectException nfce)
                {
                    try
                    {
                        //  Need to do a full reconnect.
                        //
                        cd.doFullReconnect();
                        cd.removeCredential(getTokenName(), getKey(), pin);
                    }
                    catch (NeedFullConnectException nfce2)
                    {
                        result.setResult(EusResult.EUS_OBJECT_NOT_FOUND);
                    }
                    catch (ContainerRemovedException cre)
                    {
                        // Both kinds of removal met during the reconnect are reported as
                        // EUS_OBJECT_NOT_FOUND.
                        result.setResult(EusResult.EUS_OBJECT_NOT_FOUND);
                    }
                    catch (ContainerDeviceRemovedException cdre)
                    {
                        result.setResult(EusResult.EUS_OBJECT_NOT_FOUND);
                    }
                    catch (EusServerException ese)
                    {
                        result.setResult( ese.getErrorCode() );
                    }
                }
            }
        }

        // Every request that got past building the result is answered here, success or not. Any
        // failure to send is swallowed so the thread ends normally.
        try
        {
            //
            //  Send the response to the client
            //
            m_connections.sendToConnection(getClientId(), result);
        }
        catch (Throwable th)
        {
            //  Nothing can be done if the response cannot be sent.
        }
    }

    /**
     * This request is processed on its own thread.
     */
    public boolean runThreaded()
    {
        return true;
    }
}
