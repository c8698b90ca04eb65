package com.drarinor.cryptoadmin.eus;

import com.drarinor.cryptoadmin.api.eus.EusUserException;

import java.net.InetAddress;

/**
 * Interface to allow 1-to-1 map between this object and an EusObject or an EdsObject
 *
 * Provide method for transmitting messages up to the EUS Object from an EUS Proxy
 */

public interface EusTransmitterInterface
{
    /**
     * Asks this to transmit a message up to the EusObject.
     * @param eusMesg the message to transmit
     * @param addr the address of the eusObject
     * @param port the port of the eusObject
     *
     * @exception EusUserException
     */
    void send(EusMessage eusMesg, InetAddress addr, int port) throws EusUserException;

}

// end of interface
