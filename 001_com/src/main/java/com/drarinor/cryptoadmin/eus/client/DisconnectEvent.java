/*
 * AWT event that reports a disconnect with a text message.
 */
package com.drarinor.cryptoadmin.eus.client;

import com.drarinor.cryptoadmin.api.eus.EusDisconnectEvent;
import com.drarinor.cryptoadmin.api.eus.EusEventIds;

import java.awt.AWTEvent;

public class DisconnectEvent extends AWTEvent implements EusDisconnectEvent, EusEventIds {

    private final String  m_message;

    public DisconnectEvent(String message) {

       // The message string itself serves as the event source, so it must be non-null, since AWT
       // rejects a null source.
       super(message, EUS_DISCONNECT_EVENT_ID);
        m_message = message;
    }

    /**
     * @return  String
     */
    public String getMessage() {
        return m_message;
    }
}
