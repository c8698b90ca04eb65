/*
 * Describes a token change by an int reason (added, removed or changed); unlike EusContainerEvent,
 * it carries no name.
 */
package com.drarinor.cryptoadmin.api.eus;

public interface EusTokenEvent {

    static final int TOKEN_ADDED_REASON=1;
    static final int TOKEN_REMOVED_REASON=2;
    static final int TOKEN_CHANGED_REASON=3;

    // ===================================================================================
    // Public Methods
    // ===================================================================================

    int getReason();
}
