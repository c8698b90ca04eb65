/*
 * Describes a change to a container device: which container it is and, as an int reason, whether
 * it was added, became ready, was removed or changed.
 */
package com.drarinor.cryptoadmin.api.eus;

public interface EusContainerEvent {

    static final int CONTAINER_ADDED_REASON = 1;
    static final int CONTAINER_READY_REASON = 2;
    static final int CONTAINER_REMOVED_REASON = 3;
    static final int CONTAINER_CHANGED_REASON = 4;

    // ===================================================================================
    // Public Methods
    // ===================================================================================

    int getReason();
    String getContainerName();
}
