/*
 * Reports the state of one container device: its name, its type code, how many tokens it holds
 * against its capacity, and a status code. Types and statuses are plain int constants. Statuses
 * are grouped by range: below 100 for normal states, the 100s for smart card problems and the 200s
 * for soft token container problems.
 */
package com.drarinor.cryptoadmin.api.eus;

public interface EusContainerProperties {

    // ---------------------------------------------------------------------------
    // Container Types
    // ---------------------------------------------------------------------------

	public final static int SOFT_TOKEN_CONTAINER=1;
	public final static int SMART_CARD_CONTAINER=2;

    public final static int EGATE_CONTAINER=3;

    public final static int UB2_DONGLE_CONTAINER=4;
    public final static int UB2a_DONGLE_CONTAINER=5;
    public final static int UB3_DONGLE_CONTAINER=5;
    
    public final static int MS_DONGLE_CONTAINER=6;

    /**
     * Negative sentinel for capacity; code that compares getTokenCount against getTokenCapacity
     * should test for it first, because -1 is less than any count.
     */
    public final static int UNLIMITED_CAPACITY=-1;

    // ---------------------------------------------------------------------------
    // Container Status
    // ---------------------------------------------------------------------------

	public final static int CONTAINER_INITIALIZING=0;
	public final static int CONTAINER_AVAILABLE=1;
	public final static int APPLET_NOT_LOADED=2;

    /**
     * Smart card failure statuses start at 100.
     */
    public final static int UNABLE_INSTALL_APPLET=100;
    public final static int CARD_NOT_SUPPORTED=101;
    public final static int UNABLE_CREATE_SECURE_CHANNEL=102;
    public final static int UNABLE_CONTACT_SMART_CARD=103;
    public final static int SMART_CARD_CORRUPT=104;
    public final static int APPLET_UNUSABLE=105;
    public final static int NO_SMART_CARD_INSERTED=106;

	public final static int NO_CONTAINER_PRESENT=106;

    public final static int UNABLE_READ_SOFT_TOKEN_CONTAINER=200;
    public final static int SOFT_TOKEN_CONTAINER_MISSING=201;
    public final static int SOFT_TOKEN_TAMPERING_DETECTED=202;
    public final static int SOFT_TOKEN_CONTAINER_CORRUPT=203;

    // ---------------------------------------------------------------------------
    // Property Methods
    // ---------------------------------------------------------------------------

	boolean isContainerAvailable();
	int getType();
	int getTokenCount();
	int getTokenCapacity();
	int getStatus();
	String getName();
}
