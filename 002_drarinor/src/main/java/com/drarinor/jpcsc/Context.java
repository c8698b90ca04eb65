/*
 * Wraps a native PC/SC context. The constructor loads the jpcsc library and hands the PCSC, Card
 * and EState classes to native code; after that, the instance methods forward to native calls and
 * turn failing return codes into PCSCException. Under PC/SC, EstablishContext comes before the
 * other calls and ReleaseContext ends the context; finalize also calls the native release.
 * EstablishContext returns its code unchecked, and GetStatusChange also returns cancel and timeout
 * codes instead of throwing.
 */
package com.drarinor.jpcsc;

/**
 * Context to access resources.<p>
 * <code>
 * Context<p> 
 * finalize()<p> 
 * EstablishContext()<p> 
 * ReleaseContext()<p> 
 * ListReaders()<p> 
 * GetStatusChange()<p> 
 * Cancel()<p> 
 *</code>
 */
public class Context {
    long ctx;
    /**
     * Set true only after the library loads and InitializeJpcsc succeeds; isLoaded reports it.
     */
    boolean pcscLoaded = false;
    boolean doLogging = false;
    
    /**
     * Constructor.<p>
     * Loads the native library and initializes Java Objects.
     * @exception PCSCException 
     */
    public Context() throws PCSCException {
        if (!pcscLoaded) {
            try {
                // Any Throwable from loading, such as UnsatisfiedLinkError, becomes a
                // PCSCException with SCARD_E_UNSUPPORTED_FEATURE, so callers handle a single
                // exception type.
                Runtime.getRuntime().loadLibrary("jpcsc");
            } catch (Throwable t) {
                throw new PCSCException(t.getMessage(), PCSC.SCARD_E_UNSUPPORTED_FEATURE);
            }
            // Must follow loadLibrary, because NativeInitialize is itself native.
            int rc = InitializeJpcsc();
            if (rc != PCSC.SCARD_S_SUCCESS) {
                throw new PCSCException("Unable to initialize JPCSC", rc);
            }         
            pcscLoaded = true;
        } 
        return;
    }
    
    /**
     * Query if the library is loaded.
     * @return boolean - true if library is loaded
     */
    public boolean isLoaded() {
        return pcscLoaded;
    }
    
    /**
     * Get logging status.
     * @return boolean - true if logging is enabled
     */
    public boolean isLogging() {
        return doLogging;
    }

    /**
     * Enable/disable logging.
     * @param doLogging boolean - true to enable logging
     */
    public void setLogging(boolean doLogging) {
        this.doLogging = doLogging;
    }

    /**
     * Calls NativeReleaseContext().
     * @see #ReleaseContext
     */
    public final void finalize() {
        // The return code is ignored here, unlike in ReleaseContext.
        NativeReleaseContext();
        return;
    }
    
    /**
     * Calls NativeEstablishContext().
     */
    public final int EstablishContext(int scope, String name1, String name2) throws PCSCException {
        // Returns the raw code without throwing, so callers must check it themselves.
        return NativeEstablishContext(scope, name1, name2);
    }
    
    
    /**
     * Calls NativeReleaseContext().
     */
    public final void ReleaseContext() throws PCSCException {
        int ret = NativeReleaseContext();
        if (ret != PCSC.SUCCESS) throw new PCSCException("PC/SC ReleaseContext() failed with error : " + PCSC.getCodeDescription(ret), ret);
        return;
    }
    
    /**
     * Calls NativeListReaders().
     */
    public final String [] ListReaders() throws PCSCException {
        String ret[];
        // Carries the native status alongside the returned array.
        OsReturnCode rc = new OsReturnCode();
        ret = NativeListReaders(rc);
        if (rc.getReturnCode() != PCSC.SCARD_S_SUCCESS) {
            throw new PCSCException("ListReaders() failed with " + PCSC.getCodeDescription(rc.getReturnCode()), 
            rc.getReturnCode());
        }
        // A successful call that yields no array, for example when no readers are attached,
        // becomes an empty array, so callers can iterate without a null check.
        if (ret == null) return new String[0];
        return ret;
    }
    
    /**
     * Calls NativeGetStatusChange().
     */
    public final int GetStatusChange(int timeout, EState[] states) throws NullPointerException, PCSCException {
        int ret;
        // Checked before the native call, so native code never receives a null array.
        if (states == null) {
            throw new NullPointerException();
        }
        ret = NativeGetStatusChange(timeout, states); 
        // timeout and cancellation are not errors
        if (ret != PCSC.SCARD_S_SUCCESS && ret != PCSC.SCARD_E_CANCELLED && ret != PCSC.SCARD_E_TIMEOUT) {
            throw new PCSCException("GetStatusChange() failed with " + PCSC.getCodeDescription(ret), ret);
        } 
        // Callers tell success, cancellation and timeout apart by this value.
        return ret;
    }
    
    /**
     * Calls NativeConnect().
     */
    public final Card Connect(String readerName, int sharing, int activeProtocol) throws NullPointerException, PCSCException {
        Card card;
        int ret;
        if (readerName == null) {
            throw new NullPointerException();
        }
        // Created empty and filled by NativeConnect; on failure it is dropped and the exception is
        // thrown instead.
        card = new Card();
        ret = NativeConnect(card,readerName, sharing, activeProtocol);
        if (ret != PCSC.SUCCESS) {
            throw new PCSCException("PC/SC Connect() failed with error " + PCSC.getCodeDescription(ret), ret);
        }
        return card;
    }
    
    /**
     * Calls NativeCancel().
     */
    public final void Cancel() throws PCSCException {
        // Under PC/SC this makes a blocked GetStatusChange return SCARD_E_CANCELLED, which
        // GetStatusChange passes back as a normal result.
        int ret = NativeCancel();
        if (ret != PCSC.SUCCESS) {
            throw new PCSCException("Cancel(): " + PCSC.getCodeDescription(ret), ret);
        } 
        return;
    }
    
    
    // --- PRIVATE ----
    
    private static Class pcscClass;
    /**
     * Filled lazily by InitializeJpcsc and reused on later calls instead of being resolved again.
     */
    private static Class cardClass;
    private static Class eStateClass;
    
    /*
     * Hands the PCSC, Card and EState classes to the native library.
     */
    static int InitializeJpcsc() {
        OsReturnCode ret = new OsReturnCode();
        NativeInitialize(pcscClass != null ? pcscClass : (pcscClass = classForName("com.drarinor.jpcsc.PCSC")),
        cardClass != null ? cardClass : (cardClass = classForName("com.drarinor.jpcsc.Card")), 
        eStateClass != null ? eStateClass : (eStateClass = classForName("com.drarinor.jpcsc.EState")),
        ret); 
        // NativeInitialize returns nothing, so its status comes back through the OsReturnCode
        // holder.
        return ret.getReturnCode();
    }
    
    /*
     * Native glue
     */
    
    native int NativeEstablishContext(int scope, String name1, String name2);
    
    native int NativeCancel();
    
    native int NativeReleaseContext();
    
    native String[] NativeListReaders(OsReturnCode ret);
    
    native int NativeGetStatusChange(int timeout, EState[] states);
    
    native int NativeConnect(Card card, String readerName, int shareMode, int activeProtocol);
    
    static native void NativeInitialize(Class pcscClass, Class cardClass, Class stateClass, OsReturnCode ret);
    
    /**
     *  @param name Name of the class to resolve to <code>java.lang.Class</code>
     */
    static Class classForName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw (NoClassDefFoundError)new NoClassDefFoundError().initCause(e);
        }
    }
}
