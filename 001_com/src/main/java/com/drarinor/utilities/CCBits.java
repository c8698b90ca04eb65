/*
 * Provides static helpers that rotate 8-, 16-, 32- and 64-bit values, reverse byte order, and
 * convert integers to and from byte arrays in big-endian (MSB) and little-endian (LSB) order. The
 * byte swaps are built on the 32-bit rotations. The conversion overloads without an offset
 * delegate to the ones that take one, which read or write a fixed run of bytes starting at that
 * offset.
 */
package com.drarinor.utilities;

/**
 * Bit manipulation utilities.
 */
public class CCBits
{
    /**
     * Masking with 7 turns any disp, even a negative one, into a rotation by disp mod 8, and -disp
     * & 7 gives the matching right shift. The left part carries sign bits, but the byte cast drops
     * them; the right part masks with 0xFF first so sign extension cannot leak in. Example:
     * rol8(0x81,1) gives 0xFFFFFF02 | 0x01, which casts to 0x03.
     */
    public static byte rol8(byte value, int disp)
    {
        return (byte)((value << (disp & 0x07)) | ((value & 0xFF) >>> (-disp & 0x07)));
    }

    public static byte ror8(byte value, int disp)
    {
        return (byte)(((value & 0xFF) >>> (disp & 0x07)) | (value << (-disp & 0x07)));
    }

    /**
     * Uses the same scheme as rol8, with the mask 0x0F and 0xFFFF to clear sign extension.
     */
    public static short rol16(short value, int disp)
    {
        return (short)((value << (disp & 0x0F)) | ((value & 0xFFFF) >>> (-disp & 0x0F)));
    }

    public static short ror16(short value, int disp)
    {
        return (short)(((value & 0xFFFF) >>> (disp & 0x0F)) | (value << (-disp & 0x0F)));
    }

    /**
     * An int needs no value mask because >>> already fills with zeros; disp 0 shifts both sides by
     * 0, so the value comes back unchanged.
     */
    public static int rol32(int value, int disp)
    {
        return (value << (disp & 0x1F)) | (value >>> (-disp & 0x1F));
    }

    public static int ror32(int value, int disp)
    {
        return (value >>> (disp & 0x1F)) | (value << (-disp & 0x1F));
    }

    public static long rol64(long value, int disp)
    {
        return (value << (disp & 0x3F)) | (value >>> (-disp & 0x3F));
    }

    public static long ror64(long value, int disp)
    {
        return (value >>> (disp & 0x3F)) | (value << (-disp & 0x3F));
    }

    /**
     * Byte-swaps each half and exchanges the halves. The second term is masked with 0xFFFFFFFFL
     * because widening a negative int would otherwise set all 32 upper bits.
     */
    public static long bswap64(long value)
    {
        return (long)bswap32((int)value) << 32 | bswap32((int)(value >>> 32)) & 0xFFFFFFFFL;
    }

    // Swap the bytes of a 32-bit int
    public static int bswap32(int value)
    {
        // Example: 0x11223344 rotated left is 0x22334411, kept as 0x00330011; rotated right it is
        // 0x44112233, kept as 0x44002200; the two combine to 0x44332211.
        return rol32(value,8) & 0x00FF00FF | ror32(value,8) & 0xFF00FF00;
    }

    public static long toLongMSB(byte[] aBuf)
    {
        return toLongMSB(aBuf,0);
    }

    /**
     * Treats aBuf[aOffset] as the most significant byte and masks each byte to a long before
     * shifting, so negative bytes do not sign-extend. Needs eight bytes from aOffset, or an
     * ArrayIndexOutOfBoundsException is thrown.
     */
    public static long toLongMSB(byte[] aBuf, int aOffset)
    {
        return (aBuf[aOffset]&0xFFL)<<56 | (aBuf[aOffset+1]&0xFFL)<<48 | (aBuf[aOffset+2]&0xFFL)<<40 | (aBuf[aOffset+3]&0xFFL)<<32 |
               (aBuf[aOffset+4]&0xFFL)<<24 | (aBuf[aOffset+5]&0xFFL)<<16 | (aBuf[aOffset+6]&0xFFL)<< 8 | (aBuf[aOffset+7]&0xFFL);
    }

    /**
     * The overload is picked by the argument's static type: a long gives 8 bytes, an int 4 and a
     * short 2, so toByteMSB(5) yields four bytes.
     */
    public static byte[] toByteMSB(long aValue)
    {
        byte[] aRet = new byte[8];
        toByteMSB(aValue, aRet, 0);
        return aRet;
    }

    public static byte[] toByteMSB(long aValue, byte[] aRet)
    {
        return toByteMSB(aValue, aRet, 0);
    }

    /**
     * Writes the highest byte first and returns the array passed in, so calls can be chained.
     */
    public static byte[] toByteMSB(long aValue, byte[] aRet, int aOffset)
    {
        aRet[aOffset]   = (byte)(aValue>>>56);
        aRet[aOffset+1] = (byte)(aValue>>>48);
        aRet[aOffset+2] = (byte)(aValue>>>40);
        aRet[aOffset+3] = (byte)(aValue>>>32);
        aRet[aOffset+4] = (byte)(aValue>>>24);
        aRet[aOffset+5] = (byte)(aValue>>>16);
        aRet[aOffset+6] = (byte)(aValue>>> 8);
        aRet[aOffset+7] = (byte)(aValue);
        return aRet;
    }

    public static int toIntMSB(byte[] aBuf)
    {
        return toIntMSB(aBuf,0);
    }

    public static int toIntMSB(byte[] aBuf, int aOffset)
    {
        return (((aBuf[aOffset]&0xFF)<<24)  | ((aBuf[aOffset+1]&0xFF)<<16) |
                ((aBuf[aOffset+2]&0xFF)<<8) | (aBuf[aOffset+3]&0xFF));
    }

    public static byte[] toByteMSB(int aValue)
    {
        byte[] aRet = new byte[4];
        toByteMSB(aValue, aRet, 0);
        return aRet;
    }

    public static byte[] toByteMSB(int aValue, byte[] aRet)
    {
        return toByteMSB(aValue, aRet, 0);
    }

    public static byte[] toByteMSB(int aValue, byte[] aRet, int aOffset)
    {
        aRet[aOffset]   = (byte)(aValue>>>24);
        aRet[aOffset+1] = (byte)(aValue>>>16);
        aRet[aOffset+2] = (byte)(aValue>>>8);
        aRet[aOffset+3] = (byte)(aValue);
        return aRet;
    }

    public static int toShortMSB(byte[] aBuf)
    {
        return toShortMSB(aBuf,0);
    }

    /**
     * Returns an int, but the short cast sign-extends it: bytes 0xFF 0xFE give -2, not 65534.
     */
    public static int toShortMSB(byte[] aBuf, int aOffset)
    {
        return (short)(((aBuf[aOffset]&0xFF)<<8) | (aBuf[aOffset+1]&0xFF));
    }

    public static byte[] toByteMSB(short aValue)
    {
        byte[] aRet = new byte[2];
        toByteMSB(aValue, aRet, 0);
        return aRet;
    }

    public static byte[] toByteMSB(short aValue, byte[] aRet)
    {
        return toByteMSB(aValue, aRet, 0);
    }

    /**
     * The short widens to an int with sign extension before >>>8, but the byte cast keeps only
     * bits 8 to 15, so negative values come out right.
     */
    public static byte[] toByteMSB(short aValue, byte[] aRet, int aOffset)
    {
        aRet[aOffset+0] = (byte)(aValue>>>8);
        aRet[aOffset+1] = (byte)(aValue);
        return aRet;
    }

    public static long toLongLSB(byte[] aBuf)
    {
        return toLongLSB(aBuf,0);
    }

    /**
     * Mirrors toLongMSB: aBuf[aOffset] is the least significant byte, so 01 followed by seven zero
     * bytes reads as 1.
     */
    public static long toLongLSB(byte[] aBuf, int aOffset)
    {
        return (aBuf[aOffset+7]&0xFFL)<<56 | (aBuf[aOffset+6]&0xFFL)<<48 | (aBuf[aOffset+5]&0xFFL)<<40 | (aBuf[aOffset+4]&0xFFL)<<32 |
               (aBuf[aOffset+3]&0xFFL)<<24 | (aBuf[aOffset+2]&0xFFL)<<16 | (aBuf[aOffset+1]&0xFFL)<< 8 | (aBuf[aOffset]&0xFFL);
    }

    public static byte[] toByteLSB(long aValue)
    {
        byte[] aRet = new byte[8];
        toByteLSB(aValue, aRet, 0);
        return aRet;
    }

    /**
     * Unlike the MSB writers, the LSB writers that take a buffer return nothing; the caller keeps
     * the array.
     */
    public static void toByteLSB(long aValue, byte[] aRet)
    {
        toByteLSB(aValue, aRet, 0);
    }

    public static void toByteLSB(long aValue, byte[] aRet, int aOffset)
    {
        aRet[aOffset+7] = (byte)(aValue>>>56);
        aRet[aOffset+6] = (byte)(aValue>>>48);
        aRet[aOffset+5] = (byte)(aValue>>>40);
        aRet[aOffset+4] = (byte)(aValue>>>32);
        aRet[aOffset+3] = (byte)(aValue>>>24);
        aRet[aOffset+2] = (byte)(aValue>>>16);
        aRet[aOffset+1] = (byte)(aValue>>>8);
        aRet[aOffset]   = (byte)(aValue);
    }

    public static int toIntLSB(byte[] aBuf)
    {
        return toIntLSB(aBuf,0);
    }

    public static int toIntLSB(byte[] aBuf, int aOffset)
    {
        return (((aBuf[aOffset+3]&0xFF)<<24)  | ((aBuf[aOffset+2]&0xFF)<<16) |
                ((aBuf[aOffset+1]&0xFF)<<8) | (aBuf[aOffset]&0xFF));
    }

    public static byte[] toByteLSB(int aValue)
    {
        byte[] aRet = new byte[4];
        toByteLSB(aValue, aRet, 0);
        return aRet;
    }

    public static void toByteLSB(int aValue, byte[] aRet)
    {
        toByteLSB(aValue, aRet, 0);
    }

    public static void toByteLSB(int aValue, byte[] aRet, int aOffset)
    {
        aRet[aOffset+3] = (byte)(aValue>>>24);
        aRet[aOffset+2] = (byte)(aValue>>>16);
        aRet[aOffset+1] = (byte)(aValue>>>8);
        aRet[aOffset]   = (byte)(aValue);
    }

    public static int toShortLSB(byte[] aBuf)
    {
        return toShortLSB(aBuf,0);
    }

    /**
     * Sign-extends through the short cast, as toShortMSB does: bytes 0xFE 0xFF give -2.
     */
    public static int toShortLSB(byte[] aBuf, int aOffset)
    {
        return (short)(((aBuf[aOffset+1]&0xFF)<<8) | (aBuf[aOffset]&0xFF));
    }

    public static byte[] toByteLSB(short aValue)
    {
        byte[] aRet = new byte[2];
        toByteLSB(aValue, aRet, 0);
        return aRet;
    }

    public static void toByteLSB(short aValue, byte[] aRet)
    {
        toByteLSB(aValue, aRet, 0);
    }

    public static void toByteLSB(short aValue, byte[] aRet, int aOffset)
    {
        aRet[aOffset+1] = (byte)(aValue>>>8);
        aRet[aOffset]   = (byte)(aValue);
    }
}
