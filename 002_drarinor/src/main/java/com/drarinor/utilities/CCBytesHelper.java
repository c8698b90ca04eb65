/*
 * Converts between int or short values and big-endian byte arrays in which each byte is stored
 * offset by 128, so byte -128 stands for 0 and 127 for 255; each toBytes overload is undone by the
 * matching toInt or toShort.
 */
package com.drarinor.utilities;

/**
 * 
 * Bytes class convert class
 *
 */
public final class CCBytesHelper {
	
    private CCBytesHelper() {

    }
    
    /**
     * Reads only the first four bytes, most significant first, and a shorter array throws; for
     * example {-128,-128,-128,-127} gives 1.
     */
    public static int toInt ( byte[] byteValue ) {
        int number = 0;
        for ( int index = 0; index < Integer.SIZE / Byte.SIZE; index++ ) {
            number = ( number << Byte.SIZE )
                     - Byte.MIN_VALUE
                     + byteValue[index];
        }
        return number;
    }
    
    public static short toShort ( byte[] byteValue ) {
        short number = 0;
        // Subtracting 128 here instead of adding it gives the same high byte, because the short
        // cast keeps only the low 16 bits; {-128,-127} yields 1.
        number = ( short )( ( Byte.MIN_VALUE 
                     + byteValue[0] ) << Byte.SIZE );
        number += ( - Byte.MIN_VALUE
                    + byteValue[1] );
        return number;
    }

    
    public static byte[] toBytes ( int number ) {
        byte[] byteValue = new byte[Integer.SIZE / Byte.SIZE];
        for ( int index = byteValue.length - 1; index >= 0; index-- ) {
            // The byte cast keeps the low 8 bits of the value minus 128, so 1 becomes
            // {-128,-128,-128,-127}.
            byteValue[index] =  ( byte ) ( ( number &
                                           ( long ) Integer.MAX_VALUE 
                                         ) + Byte.MIN_VALUE );
            number = number >>> Byte.SIZE;
        }
        return byteValue;
    }
    
    public static byte[] toBytes ( short number ) {
        byte[] byteValue = new byte[Short.SIZE / Byte.SIZE];
        for ( int index = byteValue.length - 1; index >= 0; index-- ) {
            byteValue[index] = ( byte ) ( ( number &
                                 ( long ) Short.MAX_VALUE ) + Byte.MIN_VALUE );
            number = ( short ) ( number >>> Byte.SIZE );
        }
        return byteValue;
    }
}
