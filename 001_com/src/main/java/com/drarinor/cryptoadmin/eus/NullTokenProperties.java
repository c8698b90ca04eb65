package com.drarinor.cryptoadmin.eus;

import com.drarinor.cryptoadmin.token.EusTokenProperties;

/**
 * This class is type-safe way to handle a Null or empty CCTokenProperties
 * field description.
 */
public final class NullTokenProperties extends EusTokenProperties {
    /**
     * Package-private; GetTokenPropertiesResult uses it as its default.
     */
    NullTokenProperties () {
    }
}
