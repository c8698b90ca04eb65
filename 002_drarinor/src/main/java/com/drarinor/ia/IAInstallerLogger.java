/*
 * Offers a static log method whose body is empty, so logged text is discarded.
 */
package com.drarinor.ia;

class IAInstallerLogger {
    static void log(String text) {
    }
}
