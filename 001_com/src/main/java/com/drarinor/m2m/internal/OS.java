package com.drarinor.m2m.internal;

/**
 * Operating System specific API. This class handles all native functionality that is platform specific.
 * This might include M2M serial device functionality as well as other things that are particular to the
 * operating system that we're running on.
 */
public abstract class OS extends JM2MLibraryLoader
{
    // Finds all available serial devices
    public static native String[] findDevices(long timeout) throws NativeException;
    // Returns a serial device from a list of serial devices
    public static native String getDevice(int index);
    // Determines if the serial device is setup or not
    public static native int isDeviceSetup(String device);
    // Sets the serial device up
    public static native void deviceSetup(String device) throws NativeException;
    // Removes the serial device
    public static native void deviceDestroy(String device) throws NativeException;
    // Changes the PIN
    public static native void changePin(int serialHigh, String oldPin, String newPin) throws NativeException;

	/* Inserts a device identifier into the registry. */
    public static native void insertToken(long serial) throws NativeException;
	/* Removes a device identifier from the registry. */
    public static native void removeToken(int id, String pin) throws NativeException;

	/* Returns a device identifier keyed off the card serial number. */
    public static native int serialToken(long serial) throws NativeException;

	/* Returns a list of device identifiers currently in the device registry. */
    public static native int[] findAllTokens() throws NativeException;
	
	/* Loads a PKCS#11 module. */
    public static native int loadToken(String path, String dev_id, String pin) throws NativeException;
    /**
     * Takes the loadToken arguments plus cafile and capath, and passes them to the native layer.
     * Calling any native method here first initializes this class, and its superclass then loads
     * the jm2m library.
     */
    public static native int loadTokenExtra(String path, String dev_id, String pin, String cafile, String capath) throws NativeException;

	/* Sets up the PKCS#11 module but does not initialize the device. */
    public static native void load(String path, String dev_id, String pin) throws NativeException;

	/* Removes a PKCS#11 module from the device context. */
    public static native void releaseToken(int id) throws  NativeException;

	/* Unlocks an identified M2M device for use with M2M APIs. */
    public static native String unlock(int id, String pin) throws NativeException;

	/* For a given device identifier, return the token identifiers associated with it. */
    public static native int[] findCTCIDs(int id) throws NativeException;

    /**
     * Returns raw bytes. The field number is passed through unchanged.
     */
    public static native byte[] getField(int id, int field) throws NativeException;

    public static native String getResponse(int id, String challenge, String userPin) throws NativeException;

    /**
     * Unlike most methods here, this declares no NativeException.
     */
    public static native long getSerial(int id);

    public static native String getSignature(int id, String data, String dataId) throws NativeException;

    public static native byte[] getValue(int id, int type, String dataId) throws NativeException;

    public static native String getNextChallenge(int id, String hexResponse) throws NativeException;

    /**
     * Takes the subject as a String. The overload below takes the same subject as raw bytes.
     */
    public static native int[] findTokens(int type, String subject, String pin) throws NativeException;

    public static native int[] findTokens(int type, byte[] subject, String pin) throws NativeException;

    public static native void removeComponent(int id, int type) throws NativeException;

	/* Sets an M2M data field, overwriting any existing data in the @dest location. */
    public static native void setField(int id, int dest, byte[] data) throws NativeException;

    /**
     * Takes dataId as bytes. setValueString takes the same arguments with dataId as a String.
     */
    public static native void setValue(int id, String type, int size, byte[] dataId) throws NativeException;

    public static native void setValueString(int id, String type, int size, String dataId) throws NativeException;

    /**
     * Reports its outcome as an int and declares no checked native exception.
     */
    public static native int validatePin(int id, String pin);

}
