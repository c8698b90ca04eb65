/*
 * Holds a set of token credentials, each an int key paired with a byte value of at most 32 bytes,
 * in a Vector that add keeps in ascending key order with one entry per key. Callers add, get and
 * remove values by key, and clear zeroes the stored bytes. equals and hashCode compare the entries
 * position by position. readExternal and writeExternal share one binary format: an int count, then
 * per credential an int key, an int length and the raw bytes. Read and write failures are wrapped
 * in CCTokenStreamingException, tagged with a message ID built from sm_umiBase and one of the
 * CCMSG_ID_* codes.
 */
package com.drarinor.cryptoadmin.token;

import com.drarinor.utilities.CCUmiBase;
import com.drarinor.utilities.CCUniqueMsgId;

import java.io.DataInput;
import java.io.DataOutput;
import java.util.Enumeration;
import java.util.Vector;

public class TokenCredentials implements java.io.Serializable
{
    /**
     * Entries are Credential objects. Through add they stay sorted by key with no duplicates, and
     * each one stores the caller's array itself.
     */
    private Vector              m_credentialList = new Vector();
    
    /**
     * This message-ID base is combined with the CCMSG_ID_* codes below to tag every exception this
     * class throws.
     */
    static final CCUmiBase sm_umiBase = new CCUmiBase("006", "017");
    
    /**
     * find returns this value when a key is absent, and Credential.clear writes it into the key of
     * a cleared entry.
     */
    private static final int KEY_NOT_FOUND = -1;
    
    private static final String CCMSG_ID_INCOMPLETE_CREDENTIAL_READ = "001";
    private static final String CCMSG_ID_BAD_CREDENTIAL_READ = "002";
    private static final String CCMSG_ID_BAD_CREDENTIAL_WRITE = "003";
    private static final String CCMSG_ID_INCOMPLETE_CREDENTIALS_READ = "004";
    private static final String CCMSG_ID_BAD_CREDENTIALS_READ = "005";
    private static final String CCMSG_ID_BAD_CREDENTIALS_WRITE = "006";
    private static final String CCMSG_ID_INVALID_CREDENTIAL_LENGTH = "007";
    
    /**
     * ONE_TIME_LOGON_PASSWORD and CREDENTIAL_NOT_ASSIGNED share the key value 0.
     */
    public  static int ONE_TIME_LOGON_PASSWORD = 0;
    public  static int CREDENTIAL_NOT_ASSIGNED = 0;
    public  static int LOGON_USER_NAME = 1;
    
    /**
     * This is the upper bound on a value's byte length, enforced both by add and by
     * Credential.readExternal.
     */
    public static final int MAX_CREDENTIAL_LENGTH = 32;
    
    TokenCredentials()
    {}
    
    /**
     * A value over 32 bytes is rejected before the list changes, and a null value throws
     * NullPointerException at the length check. An existing key is replaced in place, and a new
     * key is inserted so keys stay ascending. For example, with keys [0, 2], adding key 1 finds no
     * match, findInsertionPoint returns 1, and the list becomes [0, 1, 2].
     */
    void add(int key, byte[] value) 
        throws CCInvalidCredentialException
    {
        if(value.length > MAX_CREDENTIAL_LENGTH){
            throw new CCInvalidCredentialException(
                new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_CREDENTIAL_LENGTH),
                "The credential value is too long. It must be no longer than " 
                + MAX_CREDENTIAL_LENGTH + " characters");
        }
        
        int credentialIndex = find(key);
       
        // The array is kept by reference, so later changes by the caller, and clear(), act on the
        // same bytes.
        Credential credential = new Credential(key, value);
        if(credentialIndex == KEY_NOT_FOUND){
            int insertionPoint = findInsertionPoint(key);
            m_credentialList.insertElementAt(credential, insertionPoint);
        }else
            m_credentialList.setElementAt(credential, credentialIndex);
    }
    
    /**
     *  clear the contents of this instance of the class storage location.
     */
    public void clear()
    {
        // Zeroes every stored value and blanks each entry, but leaves the entries in the list, so
        // size() is unchanged afterwards.
        Enumeration e = m_credentialList.elements();
        while(e.hasMoreElements()) {
            Credential cred = (Credential)e.nextElement();
            cred.clear();
        }
    }
    
    /**
     * Entries are compared index by index, so the same pairs in a different order are unequal.
     * Lists filled by readExternal keep stream order rather than key order.
     */
    public boolean equals(Object compare)
    {
        if(compare == null || !(compare instanceof TokenCredentials))
            return false;
        
        TokenCredentials tc = (TokenCredentials)compare;
        if(m_credentialList.size() != tc.m_credentialList.size())
            return false;
        boolean result = true;
        
        for(int index = 0; index < m_credentialList.size(); index++){
            result = result && ((Credential)m_credentialList.elementAt(index)).equals(tc.m_credentialList.elementAt(index));
        }
        return result;
    }
    
    /**
     * Folds each key and then each value byte into a 31-multiplier hash, in list order, which
     * agrees with equals. For example, one entry with key 1 and value {2} gives 31*1+1 = 32, then
     * 31*32+2 = 994. A null value, as left by clear, contributes only its key.
     */
    public int hashCode()
    {
        int result = 1;
        for(int index = 0; index < m_credentialList.size(); index++){
            Credential cred = (Credential)m_credentialList.elementAt(index);
            result = 31 * result + cred.getKey();
            byte[] value = cred.getValue();
            if(value != null){
                for(int i = 0; i < value.length; i++)
                    result = 31 * result + value[i];
            }
        }
        return result;
    }
    
    /**
     * Returns the stored array itself, not a copy, or null when the key is absent.
     */
    byte[] get(int key)
    {
        int credentialIndex = find(key);
        if(credentialIndex != KEY_NOT_FOUND)
            return ((Credential)m_credentialList.elementAt(credentialIndex)).getValue();
        return null;
    }
    
    /**
     * An absent key is ignored. Removing an entry keeps the remaining entries in order.
     */
    void remove(int key)
    {
        int credentialIndex = find(key);
        if(credentialIndex != KEY_NOT_FOUND)
            m_credentialList.removeElementAt(credentialIndex);
    }
    
    /**
     * A negative count is raised as an IOException so it is reported as a bad read. EOFException
     * is a subclass of IOException and is caught first, so a stream that ends early is reported as
     * incomplete. Entries are appended in stream order, without sorting or checks for duplicate
     * keys.
     */
    static TokenCredentials readExternal(DataInput in)
        throws CCTokenStreamingException
    {
        TokenCredentials tokenCredentials = new TokenCredentials();
        try{
            int count = in.readInt();
            if(count < 0)
                throw new java.io.IOException("Invalid token credential count: " + count);
            tokenCredentials.m_credentialList = new Vector();
            for(int i = 0; i < count; i++){
                // Credential is an inner class, so each instance must be created through an
                // enclosing TokenCredentials.
                Credential cred = tokenCredentials.new Credential();
                cred.readExternal(in);
                tokenCredentials.m_credentialList.addElement(cred);
            }
            return tokenCredentials;
        }catch(java.io.EOFException innerE){
            throw new CCTokenStreamingException(
                new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INCOMPLETE_CREDENTIALS_READ),
                "Incomplete token credentials found while reading", innerE);
        }catch(java.io.IOException innerE){
            throw new CCTokenStreamingException(
                new CCUniqueMsgId(sm_umiBase, CCMSG_ID_BAD_CREDENTIALS_READ),
                "Unable to read token credentials", innerE);
        }
    }
    
    /**
     * The count is narrowed to short, so a list of more than 32767 entries would wrap to a
     * negative value.
     */
    short size()
    {
        return((short)m_credentialList.size());    
    }
    
    /**
     * DataOutput writes ints as 4 big-endian bytes. For example, one entry with key 1 and value
     * {0x41, 0x42} takes 4 (count) + 4 (key) + 4 (length) + 2 bytes = 14 bytes.
     */
    void writeExternal(DataOutput out)
        throws CCTokenStreamingException
    {
        try{
            out.writeInt(m_credentialList.size());
            for(int i = 0; i < m_credentialList.size(); i++){
                ((Credential)m_credentialList.elementAt(i)).writeExternal(out);
            }
            return;
        }catch(java.io.IOException innerE){
            throw new CCTokenStreamingException(
                new CCUniqueMsgId(sm_umiBase, CCMSG_ID_BAD_CREDENTIALS_WRITE),
                    "Unable to write token credential", innerE);
        }
    }
    
    /**
     * @return the index of the credential with the specified key or
     * KEY_NOT_FOUND if no such credential is found
     */
    private int find(int key)
    {
        // A linear scan that returns the index of the first entry whose key matches.
        Enumeration e = m_credentialList.elements();
        int credentialIndex = 0;
        while(e.hasMoreElements()){
            Credential cred = (Credential)e.nextElement();
            if(cred.getKey() == key)
                return credentialIndex;
            credentialIndex++;
        }
        return KEY_NOT_FOUND;
    }
    
    /**
     * @return the index at which a credential with the specified key should be
     * inserted in order to maintain order based on key
     */
    private int findInsertionPoint(int key)
    {
        //find location to insert, this will keep the list sorted
        int insertionPoint = 0;
        // Counts the entries whose key is at most the new key, so the new entry lands after any
        // equal keys and before the first larger one. This keeps the list sorted only if it was
        // already sorted.
        Enumeration e = m_credentialList.elements();
        while(e.hasMoreElements()){
            Credential cred = (Credential)e.nextElement();
            if(cred.getKey() > key)
                break;
            insertionPoint++;
        }
        return insertionPoint;
    }
    
    /**
     * Holds one key and its raw byte value as an entry of the enclosing list.
     */
    class Credential implements java.io.Serializable
    {
        int             m_key;
        byte[]          m_value;
        
        Credential()
        {};
        
        Credential(int key, byte[] value)
        {
            m_key = key;
            m_value = value;
        };
        
        public boolean equals(Object compare)
        {
            if(compare == null || !(compare instanceof Credential))
                return false;
            Credential c = (Credential)compare;
            if(m_key != c.m_key)
                return false;
            if(m_value.length != c.m_value.length)
                return false;
            for(int index = 0; index < m_value.length; index++){
                if(m_value[index] != c.m_value[index])
                    return false;
            }
            return true;
        }
        
        int getKey()
        {
            return(m_key);
        }
        
        byte[] getValue()
        {
            return(m_value);
        }
        
        /**
         * The bytes are overwritten with zeros before the reference is dropped, so the shared
         * array no longer holds the value.
         */
        void clear()
        {
            for(int i = 0; i < m_value.length; i++)
                m_value[i] = 0x00;
            m_key = KEY_NOT_FOUND;
            m_value = null;
        }
        
        void readExternal(DataInput in)
            throws CCTokenStreamingException
        {
            try{
                m_key = in.readInt();
                int length = in.readInt();
                // Lengths 0 through 32 are accepted, the same limit add enforces. Any other length
                // becomes an IOException and is reported as a bad read.
                if(length < 0 || length > MAX_CREDENTIAL_LENGTH)
                    throw new java.io.IOException("Invalid token credential length: " + length);
                m_value = new byte[length];
                // readFully throws EOFException if the stream ends before all length bytes arrive,
                // and that is reported as an incomplete read.
                in.readFully(m_value);
                return;
            }catch(java.io.EOFException innerE){
                throw new CCTokenStreamingException(
                    new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INCOMPLETE_CREDENTIAL_READ),
                        "Incomplete token credential found while reading", innerE);
            }catch(java.io.IOException innerE){
                throw new CCTokenStreamingException(
                    new CCUniqueMsgId(sm_umiBase, CCMSG_ID_BAD_CREDENTIAL_READ),
                        "Unable to read token credential", innerE);
            }
        }
        
        void writeExternal(DataOutput out)
            throws CCTokenStreamingException
        {
            try{
                // The write order (key, length, raw bytes) mirrors what readExternal expects.
                out.writeInt(m_key);
                out.writeInt(m_value.length);
                out.write(m_value);
                return;
            }catch(java.io.IOException innerE){
                throw new CCTokenStreamingException(
                    new CCUniqueMsgId(sm_umiBase, CCMSG_ID_BAD_CREDENTIAL_WRITE),
                        "Unable to write token credential", innerE);
            }
        }
    }//end class Credential
}//end class TokenCredentials
