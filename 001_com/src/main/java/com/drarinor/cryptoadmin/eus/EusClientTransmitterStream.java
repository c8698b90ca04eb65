package com.drarinor.cryptoadmin.eus;

import java.io.ByteArrayOutputStream;

/**
 * An implementation of the EusClientTransmitterStream class.
 *
 */
public class EusClientTransmitterStream extends ByteArrayOutputStream{

    /**
     * Construct a stream of default size.
     */
    public EusClientTransmitterStream(){
	super();
    }

    /**
     * Construct a stream of the specified size.
     * @param size number of bytes in the internal store.
     */
    public EusClientTransmitterStream(int size){
	super(size);
    }

    
    /**
     * Gets the number of valid bytes in this stream's internal store.
     * @return the number of valid bytes in the stream's internal store.
     */
    public int getCapacity(){
	// size() returns count, so this gives the same value as getCurrentSize, not the buffer's
	// allocated length.
	return (super.size());
    }


     /**
     * Gets the number of bytes written.
     * @return the number of bytes written.
     */
    public int getCurrentSize(){
	// count is the number of bytes written, inherited from ByteArrayOutputStream.
	return (count);
    }
    

}
