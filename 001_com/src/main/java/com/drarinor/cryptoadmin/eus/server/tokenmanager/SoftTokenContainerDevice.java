/*
 * Presents a single soft-token container as a container device and forwards each token operation
 * to the SoftTokenContainer built in the constructor. Almost every operation is synchronized on
 * the device, so calls into the shared container run one at a time. Container exceptions are
 * mapped per method. A ContainerRemovedException becomes an internal-error EusServerException.
 * Device-removed and full-connect cases are mostly swallowed, giving null, false or no effect,
 * though isTokenBlocked returns true and validateTokenPin throws. Successful stores and removals
 * notify listeners through fireTokenEvent.
 */
package com.drarinor.cryptoadmin.eus.server.tokenmanager;

import com.drarinor.cryptoadmin.eus.EusResult;
import com.drarinor.cryptoadmin.eus.NeedPinChangeException;
import com.drarinor.cryptoadmin.eus.server.EusServerException;
import com.drarinor.cryptoadmin.eus.server.TokenEvent;
import com.drarinor.cryptoadmin.token.CCChallenge;
import com.drarinor.cryptoadmin.token.CCHash;
import com.drarinor.cryptoadmin.token.CCSignature;
import com.drarinor.cryptoadmin.token.EusToken;
import com.drarinor.cryptoadmin.token.EusTokenProperties;
import com.drarinor.cryptoadmin.token.Response;
import com.drarinor.cryptoadmin.token.TokenPin;
import com.drarinor.utilities.CCUmiBase;
import com.drarinor.utilities.CCUniqueMsgId;

import java.io.IOException;

/**
 * soft token implementation
 */
public class SoftTokenContainerDevice extends ContainerDevice
{
    /**
     * Passed to the base constructor as this device's name.
     */
    public static final String SOFT_TOKEN_DEVICE_NAME = "Soft Token Container Device";

    /**
     * Base for every unique message id raised by this class; the string constants below supply the
     * suffix within it.
     */
    private static final CCUmiBase sm_umiBase = new CCUmiBase("015","011");
    
    private static final String CCMSG_ID_CONTAINER_REMOVED = "001";
    private static final String CCMSG_ID_CONTAINER_REMOVED2 = "002";
    private static final String CCMSG_ID_CONTAINER_REMOVED3 = "003";
    private static final String CCMSG_ID_CONTAINER_REMOVED4 = "004";
    private static final String CCMSG_ID_CONTAINER_REMOVED5 = "005";
    private static final String CCMSG_ID_CONTAINER_REMOVED6 = "006";
    private static final String CCMSG_ID_CONTAINER_REMOVED7 = "007";
    private static final String CCMSG_ID_CONTAINER_REMOVED8 = "008";
    private static final String CCMSG_ID_CONTAINER_REMOVED9 = "009";
    private static final String CCMSG_ID_CONTAINER_REMOVED10 = "010";
    private static final String CCMSG_ID_CONTAINER_REMOVED11 = "010";

    private static final String CCMSG_ID_BAD_CONTAINER_CREATE = "011";

    /**
     * Set once in the constructor and read through getContainerPath; no method here reassigns it.
     */
    private String m_containerPath;

    /**
     * Registers with the given device collection through the base constructor, then attaches the
     * soft-token container.
     */
    public SoftTokenContainerDevice(ContainerDeviceCollectionInterface registeredDevices, String containerPath) throws EusServerException, IOException
    {
        super(SOFT_TOKEN_DEVICE_NAME,registeredDevices);
        m_containerPath = containerPath;
        // The container is created last and given this device, so the path field is already
        // assigned when the container receives it.
        setContainer(new SoftTokenContainer(this));
    }

    String getContainerPath()
    {
        return m_containerPath;
    }

    /**
     * Empty body: removing the container is a no-op for this device type, as is removeApplet
     * below.
     */
    public synchronized void removeContainer() throws EusServerException
    {
    }


    public synchronized void removeApplet() throws EusServerException
    {
    }

    
    /**
     * Package-private; returns whatever the attached container reports, with no null check on the
     * container.
     */
    synchronized String []getContents()
    {
        return getContainer().getContents();
    }
    
    public synchronized String[] getTokenNames()
    {
        return getContainer().getTokenNames();
    }
    
    public synchronized String[] getTokenDisplayNames()
    {
        return getContainer().getTokenDisplayNames();
    }

    public synchronized boolean supportsTokenClass(int tokenClass)
    {
        // Returns false when no container is attached, instead of dereferencing null.
        return getContainer()!=null?getContainer().supportsTokenClass(tokenClass):false;
    }
    
    public synchronized void initializeContainer() throws EusServerException
    {
        // With no container attached the call returns without doing anything.
        if(getContainer()!=null)
        {
            try
            {
                getContainer().initializeContainer();
            }
            catch(ContainerRemovedException cre)
            {
                // will not generate this
                EusServerException eue = new EusServerException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_CONTAINER_REMOVED2), "Illegal container removed exception", EusResult.EUS_INTERNAL_ERROR);
                eue.log();
                throw eue;
            }
            catch(ContainerDeviceRemovedException cdre){}
            catch(NeedFullConnectException nfe){}
        }        
    }
    
    
    public synchronized boolean isTokenInContainer(String tokenName)
    {
        if(getContainer()!=null)
        {
            return getContainer().isTokenInContainer(tokenName);
        }
        return false;
    }
    
    /**
     * Returns false when no container is attached. When the container cannot be reached (device
     * removed or full connect needed) it returns true, so callers treat an unreachable token as
     * blocked.
     */
    public synchronized boolean isTokenBlocked(String tokenName)throws EusServerException
    {
        if(getContainer()!=null)
        {
            try
            {
                return getContainer().isTokenBlocked(tokenName);
            }
            catch(ContainerRemovedException cre)
            {
                // will not generate this
                EusServerException eue = new EusServerException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_CONTAINER_REMOVED3), "Illegal container removed exception", EusResult.EUS_INTERNAL_ERROR);
                eue.log();
                throw eue;
            }
            catch(ContainerDeviceRemovedException cdre)
            {
                // An unreachable container counts as blocked, so callers do not go on using the
                // token.
                return true;
            }
            catch(NeedFullConnectException nfe)
            {
                return true;
            }
        }
        return false;
    }
  
    /**
     * A NeedFullConnectException is swallowed, so the caller gets a normal return even though no
     * credential was added.
     */
    public synchronized void addCredential(String tokenName, int reference,byte []credential,TokenPin tp)throws EusServerException
    {
        try
        {
            getContainer().addCredential(tokenName,reference,credential,tp);
        }
        catch(NeedFullConnectException nfe)
        {            
        }
    }

    public synchronized byte[] getCredential(String tokenName, int reference,TokenPin tp) throws EusServerException
    {
        try
        {
            return getContainer().getCredential(tokenName,reference,tp);
        }
        catch(NeedFullConnectException nfe)
        {            
        }
        // Reached only after a NeedFullConnectException, so null means the credential could not be
        // fetched in this mode.
        return null;
    }
  
    /**
     * Unlike its neighbours, this lets NeedFullConnectException reach the caller, who must handle
     * it.
     */
    public synchronized void removeCredential(String tokenName, int reference,TokenPin tp) throws EusServerException,NeedFullConnectException
    {
        getContainer().removeCredential(tokenName,reference,tp);
    }
  
    /**
     * A NeedFullConnectException is swallowed, so no error reaches the caller.
     */
    public synchronized void updateNextPinChange(String tokenName,TokenPin tp) throws EusServerException
    {
        try
        {
            getContainer().updateNextPinChange(tokenName,tp);
        }
        catch(NeedFullConnectException nfe)
        {            
        }
    }
    
    /**
     * Returns the container's token, or null when the device is removed or a full connect is
     * needed. The PIN is cleared on every exit path.
     */
    public synchronized EusToken loadToken(String tokenName,TokenPin tp,boolean removeOnLoad) throws EusServerException,NeedPinChangeException
    {
        try
        {
            return getContainer().loadToken(tokenName,tp,removeOnLoad);
        }
        catch(ContainerRemovedException cre)
        {
            // will not generate this
            EusServerException eue = new EusServerException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_CONTAINER_REMOVED4), "Illegal container removed exception", EusResult.EUS_INTERNAL_ERROR);
            eue.log();
            throw eue;
        }
        catch(ContainerDeviceRemovedException cdre)
        {
        }
        catch(NeedFullConnectException nfe)
        {            
        }
        finally
        {
            // Runs after success and after every exception alike, so the caller's TokenPin is
            // cleared once this returns and cannot be reused.
            tp.clear();            
        }
        return null;
    }
    
    /**
     * Stores the token, optionally under overwriteTokenName. Device-removed and full-connect
     * failures are swallowed without an event.
     */
    public synchronized void storeToken(EusToken token,TokenPin tp,String overwriteTokenName,boolean updateNextPinChange) throws EusServerException
    {
        try
        {
            getContainer().storeToken(token,tp,overwriteTokenName,updateNextPinChange);
            // The added event fires only if the container's store returned normally; a swallowed
            // exception skips it.
            fireTokenEvent(new TokenEvent(this, TokenEvent.TOKEN_ADDED_REASON));
        }
        catch(ContainerRemovedException cre)
        {
            // will not generate this
            EusServerException eue = new EusServerException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_CONTAINER_REMOVED5), "Illegal container removed exception", EusResult.EUS_INTERNAL_ERROR);
            eue.log();
            throw eue;
        }
        catch(ContainerDeviceRemovedException cdre)
        {
        }
        catch(NeedFullConnectException nfe)
        {            
        }
    }

    /**
     * Forwards containerID as the third argument of the container's storeToken; previousTokenName
     * is not read here.
     */
    public synchronized void storeToken(EusToken token,TokenPin tp,String containerID,String previousTokenName,boolean updateNextPinChange) throws EusServerException
    {
        try
        {
            getContainer().storeToken(token,tp,containerID,updateNextPinChange);
            fireTokenEvent(new TokenEvent(this, TokenEvent.TOKEN_ADDED_REASON));
        }
        catch(ContainerRemovedException cre)
        {
            // will not generate this
            EusServerException eue = new EusServerException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_CONTAINER_REMOVED5), "Illegal container removed exception", EusResult.EUS_INTERNAL_ERROR);
            eue.log();
            throw eue;
        }
        catch(ContainerDeviceRemovedException cdre)
        {
        }
        catch(NeedFullConnectException nfe)
        {            
        }
    }
    
    /**
     * Fires no token event. Device-removed and full-connect cases end silently.
     */
    public synchronized void resetToken(String tokenName,TokenPin tp) throws EusServerException
    {
        try
        {
            getContainer().resetToken(tokenName,tp);
        }
        catch(ContainerRemovedException cre)
        {
            // will not generate this
            EusServerException eue = new EusServerException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_CONTAINER_REMOVED6), "Illegal container removed exception", EusResult.EUS_INTERNAL_ERROR);
            eue.log();
            throw eue;
        }
        catch(ContainerDeviceRemovedException cdre)
        {
        }
        catch(NeedFullConnectException nfe)
        {            
        }        
    }
    
    /**
     * The removed event fires only after the container's removal returns without an exception.
     */
    public synchronized void removeToken(String tokenName) throws EusServerException
    {
        try
        {
            getContainer().removeToken(tokenName);
            fireTokenEvent(new TokenEvent(this, TokenEvent.TOKEN_REMOVED_REASON));        
        }
        catch(ContainerRemovedException cre)
        {
            // will not generate this
            EusServerException eue = new EusServerException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_CONTAINER_REMOVED7), "Illegal container removed exception", EusResult.EUS_INTERNAL_ERROR);
            eue.log();
            throw eue;
        }
        catch(ContainerDeviceRemovedException cdre)
        {
        }
        catch(NeedFullConnectException nfe)
        {            
        }
    }
    
    /**
     * Notifies listeners before removing, and only when the container holds at least one token; an
     * empty container produces no event.
     */
    public synchronized void removeAllTokens() throws EusServerException
    {
        try
        {
            if(getContainer()!=null)
            {
                if(getContainer().getTokenCount()>0)
                {
                    // Fired ahead of the removal below, so listeners have already been told even
                    // if removeAllTokens then throws.
                    fireTokenEvent(new TokenEvent(this, TokenEvent.TOKEN_REMOVED_REASON));        
                }
            }
            getContainer().removeAllTokens();
        }
        catch(ContainerRemovedException cre)
        {
            // will not generate this
            EusServerException eue = new EusServerException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_CONTAINER_REMOVED8), "Illegal container removed exception", EusResult.EUS_INTERNAL_ERROR);
            eue.log();
            throw eue;
        }
        catch(ContainerDeviceRemovedException cdre)
        {
        }
        catch(NeedFullConnectException nfe)
        {            
        }
    }
    
    /**
     * Not synchronized, since it only returns a constant and touches no shared state.
     */
    public int getType()
    {
        return CC_SOFT_TOKEN_CONTAINER_DEVICE;
    }

    /**
     * Returns null when the device is removed or a full connect is needed, so callers must check
     * for null before using the response.
     */
    public synchronized Response getNextResponse(String tokenName, CCChallenge challenge,TokenPin tp) throws EusServerException,NeedPinChangeException
    {
        try
        {
            return getContainer().getNextResponse(tokenName, challenge,tp);
        }
        catch(ContainerRemovedException cre)
        {
            // will not generate this
            EusServerException eue = new EusServerException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_CONTAINER_REMOVED9), "Illegal container removed exception", EusResult.EUS_INTERNAL_ERROR);
            eue.log();
            throw eue;
        }
        catch(ContainerDeviceRemovedException cdre)
        {
        }
        catch(NeedFullConnectException nfe)
        {            
        }
        return null;
    }
    
    /**
     * Has no catch, so any exception from the container passes straight to the caller. The result
     * is cast to EusTokenProperties.
     */
    public synchronized EusTokenProperties getTokenProperties(String tokenName)throws EusServerException
    {
        return (EusTokenProperties)getContainer().getTokenProperties(tokenName);
    }

    /**
     * Device-removed and full-connect cases are swallowed, so a normal return does not confirm
     * that the PIN changed.
     */
    public synchronized void changeTokenPin(String tokenName,TokenPin oldTp,TokenPin newTp)throws EusServerException
    {
        try
        {
            getContainer().changeTokenPin(tokenName,oldTp, newTp);
        }
        catch(ContainerRemovedException cre)
        {
            // will not generate this
            EusServerException eue = new EusServerException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_CONTAINER_REMOVED), "Illegal container removed exception", EusResult.EUS_INTERNAL_ERROR);
            eue.log();
            throw eue;
        }
        catch(ContainerDeviceRemovedException cdre)
        {
        }
        catch(NeedFullConnectException nfe)
        {            
        }
    }
    
    /**
     * A device-removed or full-connect case throws EusServerException, so it never reads as a
     * successful validation.
     */
    public synchronized void validateTokenPin(String tokenName,TokenPin tp,boolean isPinChange) throws EusServerException,NeedPinChangeException
    {
        try
        {
            getContainer().validateTokenPin(tokenName,tp, isPinChange);
        }
        catch(ContainerRemovedException cre)
        {
            // will not generate this
            EusServerException eue = new EusServerException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_CONTAINER_REMOVED11), "Illegal container removed exception", EusResult.EUS_INTERNAL_ERROR);
            eue.log();
            throw eue;
        }
        catch(ContainerDeviceRemovedException cdre)
        {
            EusServerException eue = new EusServerException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_CONTAINER_REMOVED11), "Container device removed", EusResult.EUS_INTERNAL_ERROR);
            eue.log();
            throw eue;
        }
        catch(NeedFullConnectException nfe)
        {            
            // All three failure paths here share one message id suffix and differ only in their
            // text.
            EusServerException eue = new EusServerException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_CONTAINER_REMOVED11), "Full connection needed", EusResult.EUS_INTERNAL_ERROR);
            eue.log();
            throw eue;
        }
    }
    
    /**
     * Returns null when the device is removed or a full connect is needed, rather than a
     * signature.
     */
    public synchronized CCSignature getSignature(String tokenName,CCHash hash,TokenPin tp) throws EusServerException,NeedPinChangeException
    {
        try
        {
            return getContainer().getSignature(tokenName, hash,tp);
        }
        catch(ContainerRemovedException cre)
        {
            // will not generate this
            EusServerException eue = new EusServerException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_CONTAINER_REMOVED11), "Illegal container removed exception", EusResult.EUS_INTERNAL_ERROR);
            eue.log();
            throw eue;
        }
        catch(ContainerDeviceRemovedException cdre)
        {
        }
        catch(NeedFullConnectException nfe)
        {            
        }
        return null;
    }
}
