package com.drarinor.cryptoadmin.api.eus;

/**
 * Ids 2000-2002 are consecutive. 2003 is the first value past them.
 */
public interface EusEventIds {

    static final int EUS_TOKEN_EVENT_ID=2000;
    static final int EUS_CONTAINER_EVENT_ID=2001;
    static final int EUS_DISCONNECT_EVENT_ID=2002;

    /* reserved id's must be defined after all other id's */
    static final int EUS_RESERVED_ID_MAX=2003;

}
