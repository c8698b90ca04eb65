package com.drarinor.cryptoadmin.softtoken.eus.auth;

import com.drarinor.cryptoadmin.eus.client.ContainerEvent;
import com.drarinor.cryptoadmin.eus.client.EusClientBase;
import com.drarinor.cryptoadmin.eus.client.TokenEvent;
import com.drarinor.m2m.M2MDeviceInsertListener;
import com.drarinor.m2m.M2MDeviceRemoveListener;
import com.drarinor.m2m.M2MTokenChangeListener;
import com.drarinor.m2m.M2MTokenInsertListener;
import com.drarinor.m2m.M2MTokenRemoveListener;

/**
 * This class implements the M2M device and token listeners and forwards
 * the events to the EUS client.
 */

public class M2MRegister implements M2MTokenInsertListener,
        M2MTokenChangeListener,
        M2MTokenRemoveListener,
        M2MDeviceInsertListener,
        M2MDeviceRemoveListener
{
    /**
     * Processes the token insert method for the M2M api
     *
     * @param deviceId The device id that the token was inserted into
     * @param pid      product id of the token
     */
    public void processTokenInsert(long deviceId, int pid)
    {

        // Only this listener and a fixed code go into the event; deviceId and pid are dropped, so
        // listeners learn that a token was inserted but not where or which one.
        TokenEvent evt;

        // Create a token event telling the client that a token was inserted
        evt = new TokenEvent(this, TokenEvent.TOKEN_ADDED_REASON);

        // Fire the event so that the clients with listeners will know
        EusClientBase.getBase().fireTokenEvent(evt);
    }

    /**
     * Processes the token remove method for the M2M api
     *
     * @param deviceId The device id that the token was removed from
     * @param pid      product id of the token
     */
    public void processTokenRemove(long deviceId, int pid)
    {

        // Code 2 is the removal counterpart of insert code 1; listeners tell the three token
        // events apart only by this code.
        TokenEvent evt;

        // Create a token event telling the client that a token was removed
        evt = new TokenEvent(this, TokenEvent.TOKEN_REMOVED_REASON);

        // Fire the event so that the clients with listeners will know
        EusClientBase.getBase().fireTokenEvent(evt);
    }

    /**
     * Processes the token change method for the M2M api
     *
     * @param deviceId The device id of the token
     * @param pid      product id of the token that was changed
     */
    public void processTokenChange(long deviceId, int pid)
    {

        // Code 3 marks a change; as with insert and remove, the device id and product id are not
        // passed on.
        TokenEvent evt;

        // Create a token event telling the client that a token was changed
        evt = new TokenEvent(this, TokenEvent.TOKEN_CHANGED_REASON);

        // Fire the event so that the clients with listeners will know
        EusClientBase.getBase().fireTokenEvent(evt);
    }

    /**
     * Processes the device insert method for the M2M api
     *
     * @param deviceName String representation of the new device
     * @param hWndParent parent window handle
     */
    public void processDeviceInsert(String deviceName, int hWndParent)
    {
        // Container events have their own code set, so 2 here is separate from token code 2. Only
        // the device name is forwarded; hWndParent is ignored.
        ContainerEvent evt;

        // Create a Container event telling the client that a device was inserted
        evt = new ContainerEvent(this, deviceName, ContainerEvent.CONTAINER_READY_REASON);

        // Fire the event so that the clients with listeners will know
        EusClientBase.getBase().fireContainerEvent(evt);
    }

    /**
     * Processes the device remove method for the M2M api
     *
     * @param deviceName String representation of the removed device
     * @param hWndParent parent window handle
     */
    public void processDeviceRemove(String deviceName, int hWndParent)
    {
        // Device removal uses container code 3, the counterpart of insert code 2 above.
        ContainerEvent evt;

        // Create a Container event telling the client that a device was removed
        evt = new ContainerEvent(this, deviceName, ContainerEvent.CONTAINER_REMOVED_REASON);

        // Fire the event so that the clients with listeners will know
        EusClientBase.getBase().fireContainerEvent(evt);
    }

}
