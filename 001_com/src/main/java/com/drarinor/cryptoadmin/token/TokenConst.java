/*
 * Gathers the numeric codes, display strings and size constants that describe hardware and
 * software tokens, along with static helpers that translate between them. Token-type codes are
 * 16-bit values. Many variants of one family share a low byte and differ in the high byte, and
 * getTokenPrimaryType strips that high byte. The per-type helpers (class, description, hardware
 * flag, RB/KT checks, default serial and init instruction) look the type up in TokenConfig and
 * return a fixed fallback when no configuration is found. The class-name,
 * init-instruction-by-class and key/block-length helpers are plain switches over constants held
 * here or in TokenOptions. The class is abstract and holds no instance state.
 */
package com.drarinor.cryptoadmin.token;

public abstract class TokenConst
{                                          
    /**
     * Token-type codes. RB_1 (0x0100) and RB_2 (0x0000) share the low byte 0x00, so
     * getTokenPrimaryType maps both to 0x0000.
     */
    public final static short CC_TOKEN_RB_1                = (short) 0x0100;  // ( 256)
    public final static short CC_TOKEN_RB_2                = (short) 0x0000;  // (   0)
    /**
     * RB_2_PIC0 (0x0300) and RB_2_PIC (0x0200) keep RB_2's low byte 0x00, and the RB_3 PIC pair
     * keeps RB_3's 0x01, so the primary-type mask folds each PIC variant back onto its base code.
     */
    public final static short CC_TOKEN_RB_2_PIC0           = (short) 0x0300;  // ( 768)
    public final static short CC_TOKEN_RB_2_PIC            = (short) 0x0200;  // ( 512)
    public final static short CC_TOKEN_RB_3                = (short) 0x0001;  // (   1)
    public final static short CC_TOKEN_RB_3_PIC0           = (short) 0x0301;  // ( 769)
    public final static short CC_TOKEN_RB_3_PIC            = (short) 0x0201;  // ( 513)
    public final static short CC_TOKEN_RB_M                = (short) 0x0014;  // (  20)
    public final static short CC_TOKEN_KF_1                = (short) 0x0102;  // ( 258)
    public final static short CC_TOKEN_KT_1                = (short) 0x0002;  // (   2)
    /**
     * KT_1_PIC keeps KT_1's low byte 0x02, while KT_3_PIC is 0x0003 with no high byte set.
     */
    public final static short CC_TOKEN_KT_1_PIC            = (short) 0x0202;  // ( 514)
    public final static short CC_TOKEN_KT_3_PIC            = (short) 0x0003;  // (   3)
    public final static short CC_TOKEN_KT_M                = (short) 0x0015;  // (  21)
    public final static short CC_TOKEN_PT_1                = (short) 0x0004;  // (   4)
    public final static short CC_TOKEN_PT_3                = (short) 0x0005;  // (   5)
    public final static short CC_TOKEN_WT_1                = (short) 0x0011;  // (  17)
    public final static short CC_TOKEN_WT_3                = (short) 0x0012;  // (  18)
    public final static short CC_TOKEN_SC_1                = (short) 0x0006;  // (   6)
    public final static short CC_TOKEN_SC_3                = (short) 0x0007;  // (   7)
    /**
     * ST_1V4 (0x0108) reduces to ST_1's 0x0008 through getTokenPrimaryType.
     */
    public final static short CC_TOKEN_ST_1V4              = (short) 0x0108;  // ( 264)
    public final static short CC_TOKEN_ST_1                = (short) 0x0008;  // (   8)
    public final static short CC_TOKEN_ST_3                = (short) 0x0009;  // (   9)
    public final static short CC_TOKEN_SD_1                = (short) 0x000a;  // (  10)
    /**
     * The ST_A1..A3 codes share the low byte 0x0b and step the high byte through 0x00, 0x01 and
     * 0x02, which matches the 128, 192 and 256 bit sizes in DESC_ST_A1..A3. The RB_A, KT_A, PT_A,
     * WT_A, SC_R and ST_R groups use the same high-byte step.
     */
    public final static short CC_TOKEN_ST_A1               = (short) 0x000b;  // (  11)
    public final static short CC_TOKEN_ST_A2               = (short) 0x010b;  // ( 267)
    public final static short CC_TOKEN_ST_A3               = (short) 0x020b;  // ( 523)
    public final static short CC_TOKEN_RB_A1               = (short) 0x000c;  // (  12)
    public final static short CC_TOKEN_RB_A2               = (short) 0x010c;  // ( 268)
    public final static short CC_TOKEN_RB_A3               = (short) 0x020c;  // ( 524)
    public final static short CC_TOKEN_KT_A1               = (short) 0x000d;  // (  13)
    public final static short CC_TOKEN_KT_A2               = (short) 0x010d;  // ( 269)
    public final static short CC_TOKEN_KT_A3               = (short) 0x020d;  // ( 525)
    public final static short CC_TOKEN_PT_A1               = (short) 0x000e;  // (  14)
    public final static short CC_TOKEN_PT_A2               = (short) 0x010e;  // ( 270)
    public final static short CC_TOKEN_PT_A3               = (short) 0x020e;  // ( 526)
    public final static short CC_TOKEN_WT_A1               = (short) 0x0013;  // (  19)
    public final static short CC_TOKEN_WT_A2               = (short) 0x0113;  // ( 275)
    public final static short CC_TOKEN_WT_A3               = (short) 0x0213;  // ( 531)
    public final static short CC_TOKEN_SC_R1               = (short) 0x000f;  // (  15)
    public final static short CC_TOKEN_SC_R2               = (short) 0x010f;  // ( 271)
    public final static short CC_TOKEN_SC_R3               = (short) 0x020f;  // ( 527)
    public final static short CC_TOKEN_ST_R1               = (short) 0x0010;  // (  16)
    public final static short CC_TOKEN_ST_R2               = (short) 0x0110;  // ( 272)
    public final static short CC_TOKEN_ST_R3               = (short) 0x0210;  // ( 528)
    public final static short CC_TOKEN_UB_1                = (short) 0x0016;  // (  22)
    public final static short CC_TOKEN_UB_2a               = (short) 0x0018;  // (  24)
    public final static short CC_TOKEN_UB_3                = (short) 0x0019;  // (  25)
    
    public final static short CC_TOKEN_KT_2                = (short) 0x0020;  // (  32)
    
    /**
     * Both not-programmed markers share the low byte 0xFE, so getTokenPrimaryType maps each of
     * them to 0x00FE.
     */
    public final static short CC_TOKEN_RB_PIC_NOT_PROGRAMMED = (short) 0x00FE;  // ( 254)
    public final static short CC_TOKEN_KT_PIC_NOT_PROGRAMMED = (short) 0x01FE;  // ( 510)
    
    /**
     * As a short, -1 is 0xFFFF. getTokenPrimaryType masks it to 0x00FF, the same value as
     * CC_TOKEN_UNKNOWN, CC_TOKEN_PRIMARY and CC_CONTAINER_NOT_PRESENT.
     */
    public final static short CC_TOKEN_UNIVERSAL            = (short) -1;
    public final static short CC_TOKEN_UNKNOWN              = (short) 0x00FF;     // ( 255)
    
    /**
     * Family-level display strings are public. The DESC_CLASS_* set below is private and is read
     * here only by getTokenClassName.
     */
    public final static String DESC_CALC_STYLE             = "Pinpad token";
    public final static String DESC_SOFTWARE               = "Software token";
    public final static String DESC_KEY_CHAIN              = "Key-chain token";
    public final static String DESC_PALM                   = "Palm token";
    public final static String DESC_WIRELESS               = "Wireless token";
    public final static String DESC_SMART_CARD             = "Smart Card token";
    public final static String DESC_USB_DONGLE             = "USB Dongle token";
    
    private final static String DESC_CLASS_RB             = "RB Pinpad token";
    private final static String DESC_CLASS_KT             = "KT Key-chain token";
    private final static String DESC_CLASS_SC             = "SC Smart Card token";
    private final static String DESC_CLASS_PT             = "PT Palm token";
    private final static String DESC_CLASS_WT             = "WT Wireless token";
    private final static String DESC_CLASS_ST             = "ST Software token";
    private final static String DESC_CLASS_UB             = "UB USB Dongle token";
    private final static String DESC_CLASS_UB2            = "UB2 USB Dongle token";
    private final static String DESC_CLASS_UB2a           = "UB2a USB Dongle token";
    private final static String DESC_CLASS_UB3            = "UB3 USB Dongle token";
    private final static String DESC_CLASS_SD             = "SecurID token";

    /**
     * These are per-type display strings. getDescByTokenType takes its text from TokenConfig and
     * does not read these fields directly.
     */
    public final static String DESC_RB_1                    = "RB-1 (series 4 & 20x) Pinpad token";
    public final static String DESC_RB_3                    = "RB-3 Pinpad token";
    public final static String DESC_RB_M                    = "RB-X (multi-key) Pinpad token";
    public final static String DESC_RB_A1                   = "RB-1 (series 53) Pinpad token";
    public final static String DESC_RB_A2                   = "RB-1 (series 54) Pinpad token";
    public final static String DESC_RB_A3                   = "RB-1 (series 55) Pinpad token";
    public final static String DESC_KF_1                    = "KF-1 Key-chain token";
    public final static String DESC_KT_1                    = "KT-1 (series 30 & 31x) Key-chain token";
    public final static String DESC_KT_2                    = "KT-2 (series 34x) Key-chain token";
    public final static String DESC_KT_3                    = "KT-3 Key-chain token";
    public final static String DESC_KT_M                    = "KT-X (multi-key) Key-chain token";
    public final static String DESC_KT_A1                   = "KT-1 (series 33) Key-chain token";
    public final static String DESC_KT_A2                   = "KT-1 (series 34) Key-chain token";
    public final static String DESC_KT_A3                   = "KT-1 (series 35) Key-chain token";
    public final static String DESC_PT_1                    = "PT-1 Palm token";
    public final static String DESC_PT_3                    = "PT-3 Palm token";
    public final static String DESC_PT_A1                   = "PT-A (128 bit) Palm token";
    public final static String DESC_PT_A2                   = "PT-A (192 bit) Palm token";
    public final static String DESC_PT_A3                   = "PT-A (256 bit) Palm token";
    public final static String DESC_SC_1                    = "SC-1 Smart Card token";
    public final static String DESC_SC_3                    = "SC-3 Smart Card token";
    public final static String DESC_SC_R1                   = "SC-R (128 bit) Smart Card token";
    public final static String DESC_SC_R2                   = "SC-R (192 bit) Smart Card token";
    public final static String DESC_SC_R3                   = "SC-R (256 bit) Smart Card token";
    /**
     * DESC_SD_1 and DESC_SD hold the same text.
     */
    public final static String DESC_SD_1                    = "SecurID token";
    public final static String DESC_ST_1V4                  = "ST-1 v4 Software token";
    public final static String DESC_ST_1                    = "ST-1 Software token";
    public final static String DESC_ST_3                    = "ST-3 Software token";
    public final static String DESC_ST_A1                   = "ST-A (128 bit) Software token";
    public final static String DESC_ST_A2                   = "ST-A (192 bit) Software token";
    public final static String DESC_ST_A3                   = "ST-A (256 bit) Software token";
    public final static String DESC_ST_R1                   = "ST-R (512 bit) Software token";
    public final static String DESC_ST_R2                   = "ST-R (1024 bit) Software token";
    public final static String DESC_ST_R3                   = "ST-R (2048 bit) Software token";
    public final static String DESC_WT_1                    = "WT-1 Wireless token";
    public final static String DESC_WT_3                    = "WT-3 Wireless token";
    public final static String DESC_WT_A1                   = "WT-A (128 bit) Wireless token";
    public final static String DESC_WT_A2                   = "WT-A (192 bit) Wireless token";
    public final static String DESC_WT_A3                   = "WT-A (256 bit) Wireless token";
    public final static String DESC_UB_1                    = "UB-1 USB Dongle token";
    public final static String DESC_UB_2                    = "UB-2 USB Dongle token";
    public final static String DESC_UB_2a                   = "UB-2a USB Dongle token";
    public final static String DESC_UB_3                    = "UB-3 USB Dongle token";

    public final static String DESC_SD                      = "SecurID token";
    public final static String DESC_UNKNOWN                 = "Unknown";
    public final static String DESC_UNIVERSAL               = "Universal";

    /**
     * INIT_NONE is the empty string returned when no instruction applies. The four RB-1
     * instructions below hold identical text.
     */
    public final static String INIT_NONE                              =  "";
    public final static String INIT_RB_1                = "Insert the RB-1 in the RB Initializer." ;
    public final static String INIT_RB_A1               = "Insert the RB-1 in the RB Initializer." ;
    public final static String INIT_RB_A2               = "Insert the RB-1 in the RB Initializer." ;
    public final static String INIT_RB_A3               = "Insert the RB-1 in the RB Initializer." ;
    public final static String INIT_RB_X                = "Insert the RB-X in the RB Initializer." ;
    public final static String INIT_RB_3                = "Insert the RB-3 in the RB Initializer." ;
    public final static String INIT_KF                  = "Hold down the token's button until the test pattern appears. Then, within 10 seconds, insert the token into the Key-chain token initializer." ;
    public final static String INIT_KT                  = ( "Hold down the token's button until \"Init\" appears, " + "then release the button and click it again quickly. " + "\"RDY 4 IR\" appears, insert the token into the Key-chain token initializer." ) ;
    /**
     * This differs from INIT_KT only in the letter case of the prompt the token shows.
     */
    public final static String INIT_KT_2                = ( "Hold down the token's button until \"Init\" appears, " + "then release the button and click it again quickly. " + "\"rdY 4 Ir\" appears, insert the token into the Key-chain token initializer." ) ;
    public final static String INIT_UB_X                = "Insert the UB2/3 token into an available USB port, the click the 'Next' button to continue.";
    
    /**
     * Token-class codes form a separate numbering from token-type codes. They are the inputs to
     * getTokenClassName and getInitInstByTokenClass, and isInitializableRB/KT compare them against
     * the class that TokenConfig reports.
     */
    public final static int TC_NONE        =  -2;          // not a valid token type
    public final static int TC_UNIVERSAL   =  -1;
    public final static int TC_Unknown     =   0;
    public final static int TC_RB          =   1;
    public final static int TC_KT          =   2;
    public final static int TC_SC          =   3;
    public final static int TC_PT          =   4;
    public final static int TC_ST          =   5;
    public final static int TC_SD          =   6;
    public final static int TC_WT          =   7;
    public final static int TC_UB          =   8;
    public final static int TC_UB2         =   9;
    public final static int TC_UB2a        =  10;
    public final static int TC_UB3         =  11;
    /**
     * TC_KT2 has no case in getTokenClassName, so that method yields "Unspecified" for it.
     */
    public final static int TC_KT2         =  12;
    
    public final static short CC_TOKEN_XX3 =      1;
    public final static short CC_TOKEN_PRIMARY =  255;

    /**
     * Key lengths are in bytes: 8 for DES, 24 for 3DES, 16/24/32 for AES (128/192/256 bits) and
     * 64/128/256 for RSA (512/1024/2048 bits). These match the bit sizes named in the DESC_*
     * strings.
     */
    public final static int CC_TOKEN_DES_KEY_LENGTH    = 8;
    public final static int CC_TOKEN_3DES_KEY_LENGTH   = 24;
    public final static int CC_TOKEN_AES_MIN_KEY_LENGTH   = 16;
    public final static int CC_TOKEN_AES_MID_KEY_LENGTH   = 24;
    public final static int CC_TOKEN_AES_MAX_KEY_LENGTH   = 32;
    public final static int CC_TOKEN_RSA512_KEY_LENGTH = 64;
    public final static int CC_TOKEN_RSA1024_KEY_LENGTH = 128;
    public final static int CC_TOKEN_RSA2048_KEY_LENGTH = 256;
    public final static int CC_TOKEN_SECURID_KEY_LENGTH = 8;

    /**
     * getBlockLength returns these values. DES and 3DES both resolve to 8, every AES key size
     * shares the 16-byte AES block, and each RSA block length equals its key length. The 8-byte
     * default covers any unlisted cipher code.
     */
    public final static int CC_TOKEN_DEFAULT_BLOCK_LENGTH = 8;
    public final static int CC_TOKEN_DES_BLOCK_LENGTH = CC_TOKEN_DES_KEY_LENGTH;
    public final static int CC_TOKEN_3DES_BLOCK_LENGTH = CC_TOKEN_DES_BLOCK_LENGTH;
    public final static int CC_TOKEN_AES_BLOCK_LENGTH = CC_TOKEN_AES_MIN_KEY_LENGTH;
    public final static int CC_TOKEN_SECURID_BLOCK_LENGTH = CC_TOKEN_SECURID_KEY_LENGTH;

    public final static int CC_TOKEN_RSA512_BLOCK_LENGTH = CC_TOKEN_RSA512_KEY_LENGTH;
    public final static int CC_TOKEN_RSA1024_BLOCK_LENGTH = CC_TOKEN_RSA1024_KEY_LENGTH;
    public final static int CC_TOKEN_RSA2048_BLOCK_LENGTH = CC_TOKEN_RSA2048_KEY_LENGTH;

    public final static int RSA_PADDING_ALLOWANCE = 12;
    /**
     * A SHA-1 digest is 20 bytes long.
     */
    public final static int SHA1_DIGEST_LENGTH = 20;

    public final static int CC_TOKEN_CHALLENGE_LENGTH = 8;
    public final static int CC_TOKEN_RESPONSE_LENGTH = 8;
    
    public final static int CC_TOKEN_AUX_PARAM_LENGTH       = 8;

    public final static int CC_TOKEN_SECURID_RESPONSE_LENGTH = 6;

    /**
     * Container codes are a separate set. Several equal the same-named token code
     * (CC_CONTAINER_RB_1 and CC_TOKEN_RB_1 are both 0x0100), but others do not:
     * CC_CONTAINER_KT_3_PIC is 0x0203 while CC_TOKEN_KT_3_PIC is 0x0003. Do not swap one set for
     * the other.
     */
    public final static short CC_CONTAINER_RB_2               = (short)0x0000;
    public final static short CC_CONTAINER_RB_1               = (short)0x0100;
    public final static short CC_CONTAINER_RB_3               = (short)0x0001;
    public final static short CC_CONTAINER_KT_1               = (short)0x0002;
    public final static short CC_CONTAINER_KT_3               = (short)0x0003;   
    public final static short CC_CONTAINER_KF_1               = (short)0x0102;   
    public final static short CC_CONTAINER_PT                 = (short)0x0004;
    public final static short CC_CONTAINER_SC                 = (short)0x0006;
    public final static short CC_CONTAINER_ST                 = (short)0x0008;
    public final static short CC_CONTAINER_WT                 = (short)0x0007;
    public final static short CC_CONTAINER_RB_1_PIC           = (short)0x0200;
    public final static short CC_CONTAINER_RB_3_PIC           = (short)0x0201;
    public final static short CC_CONTAINER_KT_1_PIC           = (short)0x0202;   
    public final static short CC_CONTAINER_KT_3_PIC           = (short)0x0203;
    public final static short CC_CONTAINER_UB                 = (short)0x0016;
    public final static short CC_CONTAINER_UB2                = (short)0x0017;
    public final static short CC_CONTAINER_UB2a               = (short)0x0018;
    public final static short CC_CONTAINER_UB3                = (short)0x0019;

    public final static short CC_CONTAINER_NOT_PRESENT        = (short)0x00FF;

    /**
     * Version codes increase in step with the version (400 < 500 < 532 < 600 < 610), so they can
     * be compared numerically.
     */
    public final static int CC_V4_TOKEN        = 400;
    public final static int CC_V5_TOKEN        = 500;
    public final static int CC_V5_32_TOKEN     = 532;
    public final static int CC_V6_TOKEN        = 600;
    public final static int CC_V6_1_TOKEN      = 610;
    
    /**
     * The short widens to int before the mask, so the result always falls in 0..255. For example,
     * RB_A2 0x010c gives 0x000c (RB_A1), and -1 gives 0x00FF.
     */
    public static final short getTokenPrimaryType(final short usTokenType) 
    { return( (short) ( usTokenType & 0xFF ) ) ; }
    
    public static final short[] getTokenTypeList() 
    {
        // A new array is built on every call, so a caller may reorder or change it without
        // affecting later calls. Entries are grouped by family (KT with KF, PT, RB, SC, SD, ST,
        // WT, UB). The list leaves out CC_TOKEN_KT_2, the two not-programmed markers,
        // CC_TOKEN_UNIVERSAL and CC_TOKEN_UNKNOWN.
        return new short[]{ CC_TOKEN_KT_1,
                            CC_TOKEN_KF_1,
                            CC_TOKEN_KT_1_PIC,
                            CC_TOKEN_KT_3_PIC,
                            CC_TOKEN_KT_A1,
                            CC_TOKEN_KT_A2,
                            CC_TOKEN_KT_A3,
                            CC_TOKEN_KT_M,
                            CC_TOKEN_PT_1,
                            CC_TOKEN_PT_3,
                            CC_TOKEN_PT_A1,
                            CC_TOKEN_PT_A2,
                            CC_TOKEN_PT_A3,
                            CC_TOKEN_RB_2,
                            CC_TOKEN_RB_1,
                            CC_TOKEN_RB_2_PIC0,
                            CC_TOKEN_RB_2_PIC,
                            CC_TOKEN_RB_3,
                            CC_TOKEN_RB_3_PIC0,
                            CC_TOKEN_RB_3_PIC,
                            CC_TOKEN_RB_A1,
                            CC_TOKEN_RB_A2,
                            CC_TOKEN_RB_A3,
                            CC_TOKEN_RB_M,
                            CC_TOKEN_SC_1,
                            CC_TOKEN_SC_3,
                            CC_TOKEN_SC_R1,
                            CC_TOKEN_SC_R2,
                            CC_TOKEN_SC_R3,
                            CC_TOKEN_SD_1,
                            CC_TOKEN_ST_1V4,
                            CC_TOKEN_ST_1,
                            CC_TOKEN_ST_3,
                            CC_TOKEN_ST_A1,
                            CC_TOKEN_ST_A2,
                            CC_TOKEN_ST_A3,
                            CC_TOKEN_ST_R1,
                            CC_TOKEN_ST_R2,
                            CC_TOKEN_ST_R3,
                            CC_TOKEN_WT_1,
                            CC_TOKEN_WT_3,
                            CC_TOKEN_WT_A1,
                            CC_TOKEN_WT_A2,
                            CC_TOKEN_WT_A3,
                            CC_TOKEN_UB_1,
                            CC_TOKEN_UB_2a,
                            CC_TOKEN_UB_3
                            };
    }

    /**
     * Maps a TokenOptions cipher code to its key length in bytes. Any code without a case returns
     * 0 rather than throwing. Java case labels must be compile-time constants, so the CT_* values
     * are constants.
     */
    public static int getKeyLength(int code) {
        switch (code) {
            case TokenOptions.CT_DES3:
                return CC_TOKEN_3DES_KEY_LENGTH;
            case TokenOptions.CT_DES:
                return CC_TOKEN_DES_KEY_LENGTH;
            case TokenOptions.CT_AES128:
                return CC_TOKEN_AES_MIN_KEY_LENGTH;
            case TokenOptions.CT_AES192:
                return CC_TOKEN_AES_MID_KEY_LENGTH;
            case TokenOptions.CT_AES256:
                return CC_TOKEN_AES_MAX_KEY_LENGTH;
            case TokenOptions.CT_RSA512:
                return CC_TOKEN_RSA512_KEY_LENGTH;
            case TokenOptions.CT_RSA1024:
                return CC_TOKEN_RSA1024_KEY_LENGTH;
            case TokenOptions.CT_RSA2048:
                return CC_TOKEN_RSA2048_KEY_LENGTH;
            case TokenOptions.CT_SecureId:
                return CC_TOKEN_SECURID_KEY_LENGTH;
            default:
                return 0;
        }
    }
    
    /**
     * Unlike getKeyLength, an unlisted code falls back to the 8-byte default block instead of 0.
     * For example, CT_AES256 has a 32-byte key but a 16-byte block.
     */
    public static int getBlockLength(int code) {
        switch (code) {
            case TokenOptions.CT_DES3:
                return CC_TOKEN_3DES_BLOCK_LENGTH;
            case TokenOptions.CT_DES:
                return CC_TOKEN_DES_BLOCK_LENGTH;
            case TokenOptions.CT_AES128:
            case TokenOptions.CT_AES192:    
            case TokenOptions.CT_AES256:
                return CC_TOKEN_AES_BLOCK_LENGTH;
            case TokenOptions.CT_RSA512:
                return CC_TOKEN_RSA512_BLOCK_LENGTH;
            case TokenOptions.CT_RSA1024:
                return CC_TOKEN_RSA1024_BLOCK_LENGTH;
            case TokenOptions.CT_RSA2048:
                return CC_TOKEN_RSA2048_BLOCK_LENGTH;
            case TokenOptions.CT_SecureId:
                return CC_TOKEN_SECURID_BLOCK_LENGTH;
            default:
                return CC_TOKEN_DEFAULT_BLOCK_LENGTH;
        }                 
    }

    
    
    
    
    
    /**
     * Any class code without a case, including TC_Unknown, TC_UNIVERSAL, TC_NONE and TC_KT2, gives
     * "Unspecified" rather than DESC_UNKNOWN.
     */
    public static String getTokenClassName ( int ulTokenClass)
    {
        String   sTokenClass ;

        switch ( ulTokenClass ) {
            case TC_RB          : sTokenClass = DESC_CLASS_RB ; break ;
            case TC_KT          : sTokenClass = DESC_CLASS_KT ; break ;
            case TC_SC          : sTokenClass = DESC_CLASS_SC ; break ;
            case TC_PT          : sTokenClass = DESC_CLASS_PT ; break ;
            case TC_WT          : sTokenClass = DESC_CLASS_WT ; break ;
            case TC_ST          : sTokenClass = DESC_CLASS_ST ; break ;
            case TC_SD          : sTokenClass = DESC_CLASS_SD ; break ;
            case TC_UB          : sTokenClass = DESC_CLASS_UB ; break ;
            case TC_UB2         : sTokenClass = DESC_CLASS_UB2 ; break ;
            case TC_UB2a        : sTokenClass = DESC_CLASS_UB2a ; break ;
            case TC_UB3         : sTokenClass = DESC_CLASS_UB3 ; break ;
            default :
                sTokenClass = "Unspecified" ;
        }

        return sTokenClass ;
    }
    
    /**
     * The class comes from the TokenConfig entry for the type. An unconfigured type reports
     * TC_Unknown (0), not TC_NONE.
     */
    public static int getTokenClass( final short usTokenType)
    {
        final TokenConfig cfg = TokenConfig.getConfig(usTokenType);
        if(null != cfg) return cfg.getTokenClass();
        else return TC_Unknown;
    }
    
    //
    // Return the description string associated with the specified
    // token type.
    //
    public static String getDescByTokenType( final short usTokenType)
    {
        // A type with no configuration falls back to DESC_UNKNOWN, the text "Unknown".
        final TokenConfig cfg = TokenConfig.getConfig(usTokenType);
        if(null != cfg) return cfg.getDescription();
        else return DESC_UNKNOWN;
    }
    
    //
    // Determine if the supplied token type is a hardware token
    //
    public static boolean isTokenTypeHardware( final short usTokenType )
    {
        // A type with no configuration is reported as not hardware.
        final TokenConfig cfg = TokenConfig.getConfig(usTokenType);
        if(null != cfg) return cfg.isHardware();
        else return false;
    }

    //
    // Determine whether the specified token type is an RB token or not
    //
    public static boolean isInitializableRB( short uiTokenType )
    {
        // Returns true only when TokenConfig places the type in class TC_RB. The decision rests on
        // the configured class, not on the bits of the type code, so PIC and series variants count
        // only if they are configured that way.
        final TokenConfig cfg = TokenConfig.getConfig(uiTokenType);
        if(null != cfg) return cfg.getTokenClass() == TC_RB;
        else return false;
    } 

    //
    // Determine whether the specified token type is a KT token or not
    //
    public static boolean isInitializableKT( short uiTokenType )
    {
        // Same rule as isInitializableRB, but it tests for class TC_KT.
        final TokenConfig cfg = TokenConfig.getConfig(uiTokenType);
        if(null != cfg) return cfg.getTokenClass() == TC_KT;
        else return false;
    }

    //
    // Serial start of the token type padded with nines, cut to nine digits
    //
    public static String getDefaultSerialNumber( short usTokenType )
    {
        // Nine nines serve both as the whole fallback serial and as padding that stretches a short
        // serial start out to nine digits.
        final long ns_max_digits = 999999999L ;

        String             sDefaultSerialNumber ;
        TokenConfig  pCfg ;

        // This lookup calls TokenConfig.getTokenConfig, whereas the other helpers call getConfig.
        // When it finds no configuration, the result is "999999999".
        if ( ( pCfg = TokenConfig.getTokenConfig( usTokenType ) ) == null )
            sDefaultSerialNumber = String.valueOf( ns_max_digits ) ;
        else {
            StringBuffer sbTmp = new StringBuffer() ;

            sbTmp.append( pCfg.getSerialStart() ) ;
            sbTmp.append( String.valueOf( ns_max_digits ) ) ;

            // After the padding the buffer always holds at least nine characters, so substring(0,
            // 9) cannot run short. For example, a serial start of "12" becomes "12999999999" and
            // is cut to "129999999", and a start longer than nine characters is truncated.
            sDefaultSerialNumber = sbTmp.toString().substring( 0, 9 ) ;
        }

        return sDefaultSerialNumber ;
    }

    //
    // Determine the initialization instructions associated with the
    // specified token class
    //
    public static String getInitInstByTokenClass ( int ulTokenClass )
    {
        final String sNewLine = System.getProperty( "line.separator" ) ;

        // Each format has one %s that receives the full class name from getTokenClassName. For
        // example, TC_RB gives "Insert the RB Pinpad token in the RB Initializer."
        final String sFmt = "Insert the %s in the RB Initializer." ;

        final String sFmtKTInit = 
            "Hold down the %s button until \"Init\" appears, then release the button " +
            "and click it again quickly. When \"RDY 4 IR\" appears, " +
            "insert the token into the KT Initializer." ;

        final String sFmtUBInit = "Insert the %s into an available USB port." ;

        String sTokenClassName ; 
        String instInstruction;
        
        sTokenClassName = getTokenClassName( ulTokenClass ) ;

        // Only the RB, KT, UB2, UB2a and UB3 classes get instructions. TC_UB and every other class
        // return INIT_NONE, even where getTokenClassName knows a name for them.
        switch ( ulTokenClass ) {
            case TC_RB :
                instInstruction = String.format( sFmt, sTokenClassName ) ;
                break ;
            case TC_KT :
                // For TC_KT the text begins "Hold down the KT Key-chain token button until",
                // because the whole class name is substituted.
                instInstruction = String.format( sFmtKTInit, sTokenClassName ) ;
                break ;
            case TC_UB2 :
            case TC_UB2a :
            case TC_UB3 :
                instInstruction = String.format( sFmtUBInit, sTokenClassName ) ;
                break ;
            default :
                instInstruction = INIT_NONE ;
                break ;
        }

        return instInstruction ;
    }
    
    /**
     * Unlike getInitInstByTokenClass, the text comes from the TokenConfig found for the given int.
     * INIT_NONE is returned when no configuration is found.
     */
    public static String getInitInstruction(final int uiTokenClass)
    {
        final TokenConfig cfg = TokenConfig.getConfig(uiTokenClass);
        return ((null == cfg) ? INIT_NONE : cfg.getInitInstruction());
    }
}
