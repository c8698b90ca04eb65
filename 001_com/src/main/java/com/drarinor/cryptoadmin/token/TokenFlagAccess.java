package com.drarinor.cryptoadmin.token;

/** Interface for manipulating token flag fields
 * pertinent to token dump file and server operations.
 */
public interface TokenFlagAccess {

    /** Sets the specified usage flags
     * Returns nothing.
     */
    public void setUsageFlag( int mask );

    /** Clears the specified usage flags
     * Returns nothing.
     */
    public void clearUsageFlag( int mask );

    /** Check for set usage flag
     * Returns true if set, false otherwise.
     */
    public boolean isUsageSet( int mask );

    /** Sets the specified properties flags
     * Returns nothing.
     */
    public void setPropertiesFlag( int mask );

    /** Clears the specified properties flags
     * Returns nothing.
     */
    public void clearPropertiesFlag( int mask );

    /** Check for set properties flag
     * Returns true if set, false otherwise.
     */
    public boolean isPropertySet( int mask );

    /** Sets the specified operational flags
     * Returns nothing.
     */
    public void setOperationalFlag( int mask );

    /** Clears the specified operational flags
     * Returns nothing.
     */
    public void clearOperationalFlag( int mask );

    /** Check for set operational flag
     * Returns true if set, false otherwise.
     */
    public boolean isOperationSet( int mask );

    /** Queries the token type from the options
     * Returns the token ("seed") length and flags
     */
    public short getTokenType();

    /** Gets the common token options.
     * Returns a TokenOptions object
     */
    public TokenOptions getOptions();

    /** Gets the flags in the operations field
     * as a 4-byte integer value.
     * Returns an integer value of the bytes.
     */
    public int getOperationalFlags();

    /** Gets the flags in the properties field
     * as a 4-byte integer value.
     * Returns an integer value of the bytes.
     */
    public int getPropertiesFlags();

    /** Gets the flags in the usage field
     * as a 4-byte integer value.
     * Returns an integer value of the bytes.
     */
    public int getUsageFlags();

    /** Sets the flags in the operations field
     * as a 4-byte integer value.
     * Returns nothing.
     */
    public void setOperationalFlags( int flags );

    /** Sets the flags in the properties field
     * as a 4-byte integer value.
     * Returns nothing.
     */
    public void setPropertiesFlags( int flags );

    /** Sets the flags in the usage field
     * as a 4-byte integer value.
     * Returns nothing.
     */
    public void setUsageFlags( int flags );

}
