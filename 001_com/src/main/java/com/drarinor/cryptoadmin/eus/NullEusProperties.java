package com.drarinor.cryptoadmin.eus;

/**
 * This class is type-safe way to handle a Null or empty EusProperties
 * field description.
 */
public final class NullEusProperties extends EusProperties {
    /**
     * Package-private, so only this package creates the empty marker.
     */
    NullEusProperties () {
    }
}
