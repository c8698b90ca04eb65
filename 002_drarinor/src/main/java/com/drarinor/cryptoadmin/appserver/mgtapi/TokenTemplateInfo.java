/*
 * Holds the settings of one token template as a serializable, cloneable value object that the
 * management API passes around. Every field has two marker values: a default from the default...
 * methods and a not-present marker from the notPresent... methods, which is null for object fields
 * and -1 for numeric ones. All constructors and the bulk setters go through the private set
 * method. The not-present marker lets a partly filled object carry only the fields a caller
 * supplied: merge copies just those fields onto another object, and setNotPresentToDefaults fills
 * the rest. getControl hashes every field with SHA-1 in a fixed order, and checkControl compares a
 * stored result against a fresh one.
 */
package com.drarinor.cryptoadmin.appserver.mgtapi;

import com.drarinor.cryptoadmin.licenser.LicenseConst;
import com.drarinor.cryptoadmin.token.CCNotKnownException;
import com.drarinor.cryptoadmin.token.TokenConfig;
import com.drarinor.cryptoadmin.token.TokenFlagAccess;
import com.drarinor.cryptoadmin.token.TokenOptions;
import com.drarinor.cryptoadmin.token.TokenPin;
import com.drarinor.utilities.CCDate;
import com.drarinor.utilities.CCMessageDigest;
import com.drarinor.utilities.CCNoSuchAlgorithmException;
import com.drarinor.utilities.CCProgram;
import com.drarinor.utilities.CCUmiBase;
import com.drarinor.utilities.CCUniqueMsgId;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Vector;

/**
 * This class holds Token Template information, which is used to represent a
 * token template.
 *
 * Use the public accessors to get and set fields in this object.
 */

public class TokenTemplateInfo extends InfoBase
    implements  Serializable,Cloneable,TokenFlagAccess
{
    /**
     * Each field holds a real value, its default, or its not-present marker. merge,
     * setNotPresentToDefaults and isComplete all test fields against that marker, so a new field
     * needs a matching default... and notPresent... method and an entry in set, merge, equals,
     * clone and getControl.
     */
    private String                  m_strTemplateName;
    private TokenOptions            m_toOptions;
    /**
     * setInitialPINLength accepts only 3 to 8, but set assigns this field without that check.
     * After setDefaults it therefore holds TokenPin.getHwMaxPinLength(), whatever that returns.
     */
    private int                     m_nInitialPINLength;
    private int                     m_nLicenseNo;
    private short                   m_shPINPeriod;
    /**
     * The three flag fields are bit masks. The TokenFlagAccess methods near the end of the class
     * set, clear and test single bits in them.
     */
    private int                     m_nPropertiesFlags;
    private int                     m_nUsageFlags;
    private int                     m_nOperationalFlags;
    private short                   m_shWeeklySchedule;
    private short                   m_shAnnualSchedule;
    private CCDate                  m_cdtStartDate,
                                    m_cdtExpiryDate;
    /**
     * Defaults to a zero-filled array whose length is the hardware maximum PIN length. The String
     * overload of setInitialPIN replaces it with that string's bytes.
     */
    private byte [ ]                m_byInitialPIN;
    private byte                    m_byRandomPIN;          // 1: random, 0: not random
    private int                     m_nDisconnectedAuths;   // default: 0.
    /**
     * getTokenTypeBytes and setTokenTypes(byte[]) both walk exactly 40 entries, so this array must
     * hold at least 40 when either is called.
     */
    private boolean [ ]             m_bTokenTypes;          // indexed by token license type
    private String                  m_strCreatedBy;
    private CCDate                  m_ccdtCreatedDate;
    private String                  m_strModifiedBy;
    private CCDate                  m_ccdtModifiedDate;

    /**
     * Combined with CCMSG_ID_SETINITIALPIN to build the unique message id that setInitialPINLength
     * logs when it rejects a length.
     */
    private static final CCUmiBase sm_umiBase =
        new CCUmiBase ( "014", "013" );

    private static final String     CCMSG_ID_SETINITIALPIN  =
                                        "001";


    //
    // Default and Not Present Values:
    //

    public static String defaultTemplateName ()
    {
        return ( "" );
    }
    public static TokenOptions defaultOptions ()
    {
        // The default options come from the RB2 token configuration's defaults, fetched on each
        // call, whereas setOptions(byte[]) builds its options against the universal configuration.
        return ( TokenConfig.getConfigRB2().getTokenDefaults() );
    }
    public static int defaultInitialPINLength ()
    {
        return ( TokenPin.getHwMaxPinLength() );
    }
    public static int defaultLicenseNo ()
    {
        return ( 0 );
    }
    public static short defaultPINPeriod ()
    {
        return ( 0 );
    }
    public static int defaultPropertiesFlags ()
    {
        return ( 0 );
    }
    public static int defaultUsageFlags ()
    {
        // The default usage mask is 1, so only the lowest usage bit is set on a defaulted
        // template.
        return ( 1 );
    }
    public static int defaultOperationalFlags ()
    {
        return ( 0 );
    }
    public static short defaultWeeklySchedule ()
    {
        return ( 0 );
    }
    public static short defaultAnnualSchedule ()
    {
        return ( 0 );
    }
    public static CCDate defaultStartDate ()
    {
        return ( CCDate.getNullDate() );
    }
    public static CCDate defaultExpiryDate ()
    {
        return ( CCDate.getNullDate() );
    }
    public static byte [ ] defaultInitialPIN ()
    {
        // A new zero-filled array is allocated on each call, so each object defaulted through
        // setDefaults or setNotPresentToDefaults gets its own PIN buffer rather than a shared one.
        return ( new byte [ TokenPin.getHwMaxPinLength() ] );
    }
    public static byte defaultRandomPIN ()
    {
        // With the field's 1/0 encoding, a defaulted template uses a random initial PIN, so
        // isRandomPIN is true.
        return ( 1 );
    }
    public static boolean [ ] defaultTokenTypes ()
    {
        // Forty false entries mean no token type is selected. getTokenType on such an array falls
        // through its loop and returns 0.
        return ( new boolean [ 40 ] );
    }
    public static String defaultCreatedBy ()
    {
        return ( "" );
    }
    public static CCDate defaultCreatedDate ()
    {
        return ( CCDate.getNullDate() );
    }
    public static String defaultModifiedBy ()
    {
        return ( "" );
    }
    public static CCDate defaultModifiedDate ()
    {
        return ( CCDate.getNullDate() );
    }
    public static int defaultDisconnectedAuths ()
    {
        return ( 0 );
    }
    public static String notPresentTemplateName ()
    {
        // The not-present markers for object fields are all null. The comparisons in merge and
        // setNotPresentToDefaults therefore work as null tests even though they use == and !=.
        return ( null );
    }
    public static TokenOptions notPresentOptions ()
    {
        return ( null );
    }
    public static int notPresentInitialPINLength ()
    {
        // Numeric fields use -1 as the not-present marker, so a real value of -1 cannot be stored;
        // merge would skip it and setNotPresentToDefaults would overwrite it.
        return ( -1 );
    }
    public static int notPresentLicenseNo ()
    {
        return ( -1 );
    }
    public static short notPresentPINPeriod ()
    {
        return ( -1 );
    }
    public static int notPresentPropertiesFlags ()
    {
        return ( -1 );
    }
    public static int notPresentUsageFlags ()
    {
        return ( -1 );
    }
    public static int notPresentOperationalFlags ()
    {
        return ( -1 );
    }
    public static short notPresentWeeklySchedule ()
    {
        return ( -1 );
    }
    public static short notPresentAnnualSchedule ()
    {
        return ( -1 );
    }
    public static CCDate notPresentStartDate ()
    {
        return ( null );
    }
    public static CCDate notPresentExpiryDate ()
    {
        return ( null );
    }
    public static byte [ ] notPresentInitialPIN ()
    {
        return ( null );
    }
    public static byte notPresentRandomPIN ()
    {
        // For the random-PIN byte, -1 means not present. With this value both isRandomPIN and
        // isNonRandomPIN return false.
        return ( -1 );
    }
    public static boolean [ ] notPresentTokenTypes ()
    {
        return ( null );
    }
    public static String notPresentCreatedBy ()
    {
        return ( null );
    }
    public static CCDate notPresentCreatedDate ()
    {
        return ( null );
    }
    public static String notPresentModifiedBy ()
    {
        return ( null );
    }
    public static CCDate notPresentModifiedDate ()
    {
        return ( null );
    }
    public static int notPresentDisconnectedAuths ()
    {
        return ( -1 );
    }

    public static int setNotPresentValues ()
    {
        // This and setDefaultValues are the selector values for the TokenTemplateInfo(int)
        // constructor: -1 picks not-present values and 0 picks defaults.
        return ( -1 );
    }
    public static int setDefaultValues ()
    {
        return ( 0 );
    }

    /**
     * Constructor: Default constructor.
     */
    public TokenTemplateInfo ()
    {
        // A default-constructed object starts with every field not present, so isComplete returns
        // false until name, creator and modifier data are filled in.
        super ( InfoBase.INFO_TOKENTEMPLATE );
        setNotPresent();
    }

    /**
     * Constructor: Sets the default or not present values depending on the
     * paramter passed.
     *
     * @param   int     nSetValues:     TokenTemplateInfo.setDefaultValues()
     *          or TokenTemplateInfo.setNotPresentValues()
     */

    public TokenTemplateInfo ( int nSetValues )
    {
        super ( InfoBase.INFO_TOKENTEMPLATE );
        // Only -1 selects not-present values. Any other argument, such as 0 or 7, falls to the
        // else branch and applies the defaults.
        if ( nSetValues == setNotPresentValues() )
        {
            setNotPresent();
        }
        else
        {
            setDefaults ();
        }
    }
    /**
     * Constructor: creates a TokenTemplateInfo object filled with the
     * information passed.
     */
    public TokenTemplateInfo
    (
        String          strTemplateName,                    // In:
        TokenOptions    toOptions,                          // In:
        int             nInitialPINLength,                  // In:
        int             nLicenseNo,                         // In:
        short           shPINPeriod,                        // In:
        int             nPropertiesFlags,                   // In:
        int             nUsageFlags,                        // In:
        int             nOperationalFlags,                  // In:
        short           shWeeklySchedule,                   // In:
        short           shAnnualSchedule,                   // In:
        CCDate          cdtStartDate,                       // In:
        CCDate          cdtExpiryDate,                      // In:
        byte []         byInitialPIN,                       // In:
        boolean         bRandomPIN,                         // In:
        boolean []      bTokenTypes,                        // In
        int             nDisconnectedAuths                  // In:
    )
    {
        super ( InfoBase.INFO_TOKENTEMPLATE );
         // The boolean random flag is folded into the 1/0 byte the field stores. The creator and
         // modifier strings get defaultCreatedBy() and defaultModifiedBy(), and the dates get the
         // null CCDate from defaultCreatedDate() and defaultModifiedDate(), so isComplete is true
         // as long as a non-null name was passed.
         set
        (
            strTemplateName,
            toOptions,
            nInitialPINLength,
            nLicenseNo,
            shPINPeriod,
            nPropertiesFlags,
            nUsageFlags,
            nOperationalFlags,
            shWeeklySchedule,
            shAnnualSchedule,
            cdtStartDate,
            cdtExpiryDate,
            byInitialPIN,
            ( byte ) ( bRandomPIN ? 1 : 0 ),
            bTokenTypes,
            nDisconnectedAuths,
            defaultCreatedBy(),
            defaultCreatedDate(),
            defaultModifiedBy(),
            defaultModifiedDate()
        );
    }


    /**
     * Constructor: creates a TokenTemplateInfo object filled with the
     * information passed.
     */
    public TokenTemplateInfo
    (
        String          strTemplateName,                    // In:
        TokenOptions    toOptions,                          // In:
        int             nInitialPINLength,                  // In:
        int             nLicenseNo,                         // In:
        short           shPINPeriod,                        // In:
        int             nPropertiesFlags,                   // In:
        int             nUsageFlags,                        // In:
        int             nOperationalFlags,                  // In:
        short           shWeeklySchedule,                   // In:
        short           shAnnualSchedule,                   // In:
        CCDate          cdtStartDate,                       // In:
        CCDate          cdtExpiryDate,                      // In:
        byte []         byInitialPIN,                       // In:
        boolean         bRandomPIN,                         // In:
        boolean []      bTokenTypes,                        // In
        int             nDisconnectedAuths,                 // In:
        String          strCreatedBy,                       // In:
        CCDate          cdtCreatedDate,                     // In:
        String          strModifiedBy,                      // In:
        CCDate          cdtModifiedDate                     // In:
    )
    {
        super ( InfoBase.INFO_TOKENTEMPLATE );
         // Unlike the shorter constructor, this one takes the created and modified data from the
         // caller, for example when rebuilding a template that was already stored.
         set
        (
            strTemplateName,
            toOptions,
            nInitialPINLength,
            nLicenseNo,
            shPINPeriod,
            nPropertiesFlags,
            nUsageFlags,
            nOperationalFlags,
            shWeeklySchedule,
            shAnnualSchedule,
            cdtStartDate,
            cdtExpiryDate,
            byInitialPIN,
            ( byte ) ( bRandomPIN ? 1 : 0 ),
            bTokenTypes,
            nDisconnectedAuths,
            strCreatedBy,
            cdtCreatedDate,
            strModifiedBy,
            cdtModifiedDate
        );
    }

    /**
     * Sets the default values for all fields.
     */
    public void setDefaults ()
    {
        // Each default... call runs anew, so the options object, the PIN buffer and the token-type
        // array are fetched or allocated per object rather than shared.
        set
        (
            defaultTemplateName(),
            defaultOptions(),
            defaultInitialPINLength(),
            defaultLicenseNo(),
            defaultPINPeriod(),
            defaultPropertiesFlags(),
            defaultUsageFlags(),
            defaultOperationalFlags(),
            defaultWeeklySchedule(),
            defaultAnnualSchedule(),
            defaultStartDate(),
            defaultExpiryDate(),
            defaultInitialPIN(),
            defaultRandomPIN(),
            defaultTokenTypes(),
            defaultDisconnectedAuths(),
            defaultCreatedBy(),
            defaultCreatedDate(),
            defaultModifiedBy(),
            defaultModifiedDate()
        );
    }

    /**
     * Sets the not present values for all fields.
     */
    public void setNotPresent ()
    {
        // This resets every field, including values set earlier, so call it before a merge only if
        // the object should carry nothing but the merged fields.
        set
        (
            notPresentTemplateName(),
            notPresentOptions(),
            notPresentInitialPINLength(),
            notPresentLicenseNo(),
            notPresentPINPeriod(),
            notPresentPropertiesFlags(),
            notPresentUsageFlags(),
            notPresentOperationalFlags(),
            notPresentWeeklySchedule(),
            notPresentAnnualSchedule(),
            notPresentStartDate(),
            notPresentExpiryDate(),
            notPresentInitialPIN(),
            notPresentRandomPIN(),
            notPresentTokenTypes(),
            notPresentDisconnectedAuths(),
            notPresentCreatedBy(),
            notPresentCreatedDate(),
            notPresentModifiedBy(),
            notPresentModifiedDate()
        );
    }

    /**
     * Actually does the setting of all values in the object.
     */
    private void set
    (
        String          strTemplateName,                    // In:
        TokenOptions    toOptions,                          // In:
        int             nInitialPINLength,                  // In:
        int             nLicenseNo,                         // In:
        short           shPINPeriod,                        // In:
        int             nPropertiesFlags,                   // In:
        int             nUsageFlags,                        // In:
        int             nOperationalFlags,                  // In:
        short           shWeeklySchedule,                   // In:
        short           shAnnualSchedule,                   // In:
        CCDate          cdtStartDate,                       // In:
        CCDate          cdtExpiryDate,                      // In:
        byte []         byInitialPIN,                       // In:
        byte            byRandomPIN,                        // In:
        boolean []      bTokenTypes,                        // In
        int             nDisconnectedAuths,                 // In:
        String          strCreatedBy,                       // In:
        CCDate          cdtCreatedDate,                     // In:
        String          strModifiedBy,                      // In:
        CCDate          cdtModifiedDate                     // In
    )
    {
        // Values are stored as given, with no range checks or copies. Arrays and the options
        // object passed in become shared with the caller, and a later change through either
        // reference shows in both.
        m_strTemplateName = strTemplateName;
        m_toOptions = toOptions;
        m_nInitialPINLength = nInitialPINLength;
        m_nLicenseNo = nLicenseNo;
        m_shPINPeriod = shPINPeriod;
        m_nPropertiesFlags = nPropertiesFlags;
        m_nUsageFlags = nUsageFlags;
        m_nOperationalFlags = nOperationalFlags;
        m_shWeeklySchedule = shWeeklySchedule;
        m_shAnnualSchedule = shAnnualSchedule;
        m_cdtStartDate = cdtStartDate;
        m_cdtExpiryDate = cdtExpiryDate;
        m_byInitialPIN = byInitialPIN;
        m_byRandomPIN = byRandomPIN;
        m_bTokenTypes = bTokenTypes;
        m_nDisconnectedAuths = nDisconnectedAuths;
        m_strCreatedBy = strCreatedBy;
        m_ccdtCreatedDate = cdtCreatedDate;
        m_strModifiedBy = strModifiedBy;
        m_ccdtModifiedDate = cdtModifiedDate;
    }

    /**
     * Sets any 'not present' values to the default values.
     */
    public void setNotPresentToDefaults ()
    {
        // Fields still at their marker (null or -1) take their default. A field holding any other
        // value, even an empty string or a zero, is left alone.
        if ( m_strTemplateName == notPresentTemplateName() )
            m_strTemplateName = defaultTemplateName();

        if ( m_toOptions == notPresentOptions() )
            m_toOptions = defaultOptions();

        if ( m_nInitialPINLength == notPresentInitialPINLength() )
            m_nInitialPINLength = defaultInitialPINLength();

        if ( m_nLicenseNo == notPresentLicenseNo() )
            m_nLicenseNo = defaultLicenseNo();

        if ( m_shPINPeriod == notPresentPINPeriod() )
            m_shPINPeriod = defaultPINPeriod();

        if ( m_nPropertiesFlags == notPresentPropertiesFlags() )
            m_nPropertiesFlags = defaultPropertiesFlags();

        if ( m_nUsageFlags == notPresentUsageFlags() )
            m_nUsageFlags = defaultUsageFlags();

        if ( m_nOperationalFlags == notPresentOperationalFlags() )
            m_nOperationalFlags = defaultOperationalFlags();

        if ( m_shWeeklySchedule == notPresentWeeklySchedule() )
            m_shWeeklySchedule = defaultWeeklySchedule();

        if ( m_shAnnualSchedule == notPresentAnnualSchedule() )
            m_shAnnualSchedule = defaultAnnualSchedule();

        if ( m_cdtStartDate == notPresentStartDate() )
            m_cdtStartDate = defaultStartDate();

        if ( m_cdtExpiryDate == notPresentExpiryDate() )
            m_cdtExpiryDate = defaultExpiryDate();

        // The default PIN buffer is allocated here, so a template that arrived without a PIN gets
        // a zeroed array of the hardware maximum length.
        if ( m_byInitialPIN == notPresentInitialPIN() )
            m_byInitialPIN = defaultInitialPIN();

        if ( m_byRandomPIN == notPresentRandomPIN() )
            m_byRandomPIN = defaultRandomPIN();

        if ( m_bTokenTypes == notPresentTokenTypes() )
            m_bTokenTypes = defaultTokenTypes();

        if ( m_nDisconnectedAuths == notPresentDisconnectedAuths() )
            m_nDisconnectedAuths = defaultDisconnectedAuths();

        if ( m_strCreatedBy == notPresentCreatedBy() )
            m_strCreatedBy = defaultCreatedBy();

        if ( m_ccdtCreatedDate == notPresentCreatedDate() )
            m_ccdtCreatedDate = defaultCreatedDate();

        if ( m_strModifiedBy == notPresentModifiedBy() )
            m_strModifiedBy = defaultModifiedBy();

        if ( m_ccdtModifiedDate == notPresentModifiedDate() )
            m_ccdtModifiedDate = defaultModifiedDate();
    }

    /**
     * Merges data from the specified object into this one only those field
     * which are not set to notPresent in the reference passed.
     */
    public void merge ( TokenTemplateInfo ttiSrc )
    {
        // Only fields the source holds with a value other than its marker are copied. A partial
        // update object built with the no-argument constructor plus a few setters therefore
        // changes just those fields here. Passing a null source throws NullPointerException on the
        // first getter.
        if ( ttiSrc.getTemplateName() != notPresentTemplateName() )
            setTemplateName( ttiSrc.getTemplateName() );

        if ( ttiSrc.getOptions() != notPresentOptions() )
            setOptions( ttiSrc.getOptions() );

        if ( ttiSrc.getInitialPINLength() != notPresentInitialPINLength() )
            setInitialPINLength( ttiSrc.getInitialPINLength() );

        if ( ttiSrc.getLicenseNo() != notPresentLicenseNo() )
            setLicenseNo( ttiSrc.getLicenseNo() );

        if ( ttiSrc.getPINPeriod() != notPresentPINPeriod() )
            setPINPeriod( ttiSrc.getPINPeriod() );

        if ( ttiSrc.getPropertiesFlags() != notPresentPropertiesFlags() )
            setPropertiesFlags( ttiSrc.getPropertiesFlags() );

        if ( ttiSrc.getUsageFlags() != notPresentUsageFlags() )
            setUsageFlags( ttiSrc.getUsageFlags() );

        if ( ttiSrc.getOperationalFlags() != notPresentOperationalFlags() )
            setOperationalFlags( ttiSrc.getOperationalFlags() );

        if ( ttiSrc.getWeeklySchedule() != notPresentWeeklySchedule() )
            setWeeklySchedule( ttiSrc.getWeeklySchedule() );

        if ( ttiSrc.getAnnualSchedule() != notPresentAnnualSchedule() )
            setAnnualSchedule( ttiSrc.getAnnualSchedule() );

        if ( ttiSrc.getStartDate() != notPresentStartDate() )
            setStartDate( ttiSrc.getStartDate() );

        if ( ttiSrc.getExpiryDate() != notPresentExpiryDate() )
            setExpiryDate( ttiSrc.getExpiryDate() );

        // The PIN array and the token-type array are copied by reference, so this object and the
        // source share them after the merge.
        if ( ttiSrc.getInitialPIN() != notPresentInitialPIN() )
            setInitialPIN( ttiSrc.getInitialPIN() );

        if ( ttiSrc.getRandomPIN() != notPresentRandomPIN() )
            setRandomPIN( ttiSrc.getRandomPIN() );

        if ( ttiSrc.getTokenTypes() != notPresentTokenTypes() )
            setTokenTypes( ttiSrc.getTokenTypes() );

        if ( ttiSrc.getDisconnectedAuths() != notPresentDisconnectedAuths() )
            setDisconnectedAuths( ttiSrc.getDisconnectedAuths() );

        if ( ttiSrc.getCreatedBy() != notPresentCreatedBy() )
            setCreatedBy( ttiSrc.getCreatedBy() );

        if ( ttiSrc.getCreatedDate() != notPresentCreatedDate() )
            setCreatedDate( ttiSrc.getCreatedDate() );

        if ( ttiSrc.getModifiedBy() != notPresentModifiedBy() )
            setModifiedBy( ttiSrc.getModifiedBy() );

        if ( ttiSrc.getModifiedDate() != notPresentModifiedDate() )
            setModifiedDate( ttiSrc.getModifiedDate() );

    }

    /**
     * Checks if any values are not present in this template object.
     * @return  boolean     true: if the object is complete,
     *                      false: if the object is not complete.
     */
    public boolean isComplete ()
    {
        // Only the name and the four created/modified fields are checked. A template whose
        // options, PIN data or flags are still not present still counts as complete.
        if
        (
            m_strTemplateName == notPresentTemplateName() ||
            m_strCreatedBy == notPresentCreatedBy() ||
            m_ccdtCreatedDate == notPresentCreatedDate() ||
            m_strModifiedBy == notPresentModifiedBy() ||
            m_ccdtModifiedDate == notPresentModifiedDate()
        )
            return ( false );
        else
            return ( true );
    }

    //
    //  Accessors:
    //

    public String getTemplateName ()
    {
        return ( m_strTemplateName );
    }
    public TokenOptions getOptions ()
    {
        return ( m_toOptions );
    }
    public int getInitialPINLength ()
    {
        return ( m_nInitialPINLength );
    }
    public int getLicenseNo ()
    {
        return ( m_nLicenseNo );
    }
    public int getDisconnectedAuths ()
    {
        return ( m_nDisconnectedAuths );
    }
    public short getPINPeriod ()
    {
        return ( m_shPINPeriod );
    }
    public int getPropertiesFlags ()
    {
        return ( m_nPropertiesFlags );
    }
    public int getUsageFlags ()
    {
        return ( m_nUsageFlags );
    }
    public int getOperationalFlags ()
    {
        return ( m_nOperationalFlags );
    }
    public short getWeeklySchedule ()
    {
        return ( m_shWeeklySchedule );
    }
    public short getAnnualSchedule ()
    {
        return ( m_shAnnualSchedule );
    }
    public CCDate getStartDate ()
    {
        return ( m_cdtStartDate );
    }
    public CCDate getExpiryDate ()
    {
        return ( m_cdtExpiryDate );
    }
    public byte [ ] getInitialPIN ()
    {
        return ( m_byInitialPIN );
    }
    public boolean isRandomPIN ()
    {
        // The byte is compared against 1 only, so a not-present -1 reads as not random here and
        // also as not non-random in isNonRandomPIN.
        return ( m_byRandomPIN == 1 );
    }
    public boolean isNonRandomPIN ()
    {
        return ( m_byRandomPIN == 0 );
    }
    public byte getRandomPIN ()
    {
        return ( m_byRandomPIN );
    }
    public boolean [ ] getTokenTypes ()
    {
        return ( m_bTokenTypes );
    }
    public String getCreatedBy ()
    {
        return ( m_strCreatedBy );
    }
    public CCDate getCreatedDate ()
    {
        return ( m_ccdtCreatedDate );
    }
    public String getModifiedBy ()
    {
        return ( m_strModifiedBy );
    }
    public CCDate getModifiedDate ()
    {
        return ( m_ccdtModifiedDate );
    }

    //
    // Mutators:
    //

    public void setTemplateName ( String strTemplateName )
    {
        m_strTemplateName = strTemplateName;
    }
    public void setOptions ( TokenOptions toOptions )
    {
        m_toOptions = toOptions;
    }
    public void setOptions ( byte [] byOptions )
    {
        // The raw option bytes are parsed against the universal token configuration. This differs
        // from defaultOptions, which takes a ready-made object from the RB2 configuration.
        m_toOptions = new TokenOptions
                        (
                            byOptions,
                            TokenConfig.getUniversalConfig()
                        );
    }
    public void setInitialPINLength ( int nInitialPINLength )
    {
        // Lengths outside 3 to 8 are rejected. For example, 2 or 9 logs an error through the
        // operational log and leaves the old value in place, while 3 and 8 are stored. No
        // exception reaches the caller, so check getInitialPINLength afterwards if the outcome
        // matters.
        if
        (
            nInitialPINLength < 3 ||
            nInitialPINLength > 8
        )
        {
            CCProgram.getOperationalLog().error
                ( new CCUniqueMsgId(sm_umiBase, CCMSG_ID_SETINITIALPIN),
                  "Initial PIN length must be in the range 3 - 8 characters." );
        }
        else
        {
            m_nInitialPINLength = nInitialPINLength;
        }
    }
    public void setLicenseNo ( int nLicenseNo )
    {
        m_nLicenseNo = nLicenseNo;
    }
    public void setPINPeriod ( short shPINPeriod )
    {
        m_shPINPeriod = shPINPeriod;
    }
    public void setPropertiesFlags ( int nPropertiesFlags )
    {
        m_nPropertiesFlags = nPropertiesFlags;
    }
    public void setUsageFlags ( int nUsageFlags )
    {
        m_nUsageFlags = nUsageFlags;
    }
    public void setOperationalFlags ( int nOperationalFlags )
    {
        m_nOperationalFlags = nOperationalFlags;
    }
    public void setWeeklySchedule ( short shWeeklySchedule )
    {
        m_shWeeklySchedule = shWeeklySchedule;
    }
    public void setAnnualSchedule ( short shAnnualSchedule )
    {
        m_shAnnualSchedule = shAnnualSchedule;
    }
    public void setStartDate ( CCDate cdtStartDate )
    {
        m_cdtStartDate = cdtStartDate;
    }
    public void setExpiryDate ( CCDate cdtExpiryDate )
    {
        m_cdtExpiryDate = cdtExpiryDate;
    }
    public void setDisconnectedAuths ( int nDisconnectedAuths )
    {
        m_nDisconnectedAuths = nDisconnectedAuths;
    }
    public void setInitialPIN ( byte [ ] byInitialPIN )
    {
        m_byInitialPIN = byInitialPIN;
    }
    public void setInitialPIN ( String strInitialPIN )
    {
        // String.getBytes uses the platform default charset, so a non-ASCII PIN may give different
        // bytes on different hosts. A null string throws NullPointerException.
        m_byInitialPIN = strInitialPIN.getBytes();
    }
    public void setRandomPIN ( boolean bRandomPIN )
    {
        // Encodes the boolean as the 1/0 byte that getRandomPIN, equals and getControl read.
        m_byRandomPIN = ( byte ) ( bRandomPIN ? 1 : 0 );
    }
    public void setRandomPIN ( byte byRandomPIN )
    {
        m_byRandomPIN = byRandomPIN;
    }
    public void setTokenTypes ( boolean [ ] bTokenTypes )
    {
        m_bTokenTypes = bTokenTypes;
    }
    public void setCreatedBy ( String strCreatedBy )
    {
        m_strCreatedBy = strCreatedBy;
    }
    public void setCreatedDate ( CCDate cdtCreatedDate )
    {
        m_ccdtCreatedDate = cdtCreatedDate;
    }
    public void setModifiedBy ( String strModifiedBy )
    {
        m_strModifiedBy = strModifiedBy;
    }
    public void setModifiedDate ( CCDate cdtModifiedDate )
    {
        m_ccdtModifiedDate = cdtModifiedDate;
    }

    //  TokenFlagAccess:
    public void setPropertiesFlag ( int nFlag )
    {
        // OR-ing adds the given bits. With flags 0b0001 and nFlag 0b0100 the result is 0b0101. If
        // the field is still the not-present -1, every bit is already set and nothing changes.
        m_nPropertiesFlags |= nFlag;
    }
    public void clearPropertiesFlag ( int nFlag )
    {
        // AND with the complement clears only the given bits: 0b0101 with nFlag 0b0100 gives
        // 0b0001. Clearing a bit in a not-present -1 turns it into an ordinary mask that merge and
        // setNotPresentToDefaults no longer see as not present.
        m_nPropertiesFlags &= ~ nFlag;
    }
    public boolean isPropertySet ( int nFlag )
    {
        // True when any bit of nFlag is set. A not-present -1 mask has all bits set, so it reports
        // every property as set.
        return ( ( m_nPropertiesFlags & nFlag ) != 0 );
    }
    public void setUsageFlag ( int nFlag )
    {
        // Same OR logic as setPropertiesFlag, applied to the usage mask, whose default is 1.
        m_nUsageFlags |= nFlag;
    }
    public void clearUsageFlag ( int nFlag )
    {
        m_nUsageFlags &= ~ nFlag;
    }
    public boolean isUsageSet ( int nFlag )
    {
        return ( ( m_nUsageFlags & nFlag ) != 0 );
    }
    public void setOperationalFlag ( int nFlag )
    {
        // Same OR logic as setPropertiesFlag, applied to the operational mask.
        m_nOperationalFlags |= nFlag;
    }
    public void clearOperationalFlag ( int nFlag )
    {
        m_nOperationalFlags &= ~ nFlag;
    }
    public boolean isOperationSet ( int nFlag )
    {
        return ( ( m_nOperationalFlags & nFlag ) != 0 );
    }

    /**
     * Sets the TokenType that a user wishes to use.
     */
    public void setTokenType ( short shTokenType )
        throws CCNotKnownException
    {
        // A new 40-entry array replaces the current one, so any token types selected earlier are
        // dropped and only the one given remains selected.
        boolean [ ] bTokenTypes = new boolean
        [
            40
        ];
        // Any CCNotKnownException from the license lookup propagates through this method's throws
        // clause, and then the token-type array is not replaced. The returned index must lie in 0
        // to 39 or the next line throws ArrayIndexOutOfBoundsException.
        int nTokenLicenseType = LicenseConst.getTokenLicenseType(shTokenType);
        bTokenTypes [ nTokenLicenseType ] = true;
        setTokenTypes ( bTokenTypes );
    }

    /**
     * Gets the TokenType that a user wishes to use.
     */
    public short getTokenType ()
    {
        // Stays 0 and is returned when no selected entry is found, which covers the all-false
        // default array.
        int nTokenLicenseType = 0;
        boolean [ ] bTokenTypes = getTokenTypes();

        //
        // Traverse the token license types in the order given by LicenseConst:
        //

        int [ ] nTokenLicenseTypes = LicenseConst.getTokenLicenseTypes();
        for ( int i=0;i<nTokenLicenseTypes.length;i++ )
        {
            int nPriorityType = nTokenLicenseTypes [ i ];
            // The first selected license type in LicenseConst's order wins. If two entries are
            // set, only the one earlier in that order decides the result. The array must not be
            // null and must cover each index LicenseConst returns.
            if ( bTokenTypes [ nPriorityType ] )
            {
                return ( LicenseConst.getDefaultTypeForLicenseType(nPriorityType) );
            }
        }
        return ( ( short ) nTokenLicenseType );
    }

    /**
     * There are 40 booleans in the token types information.
     * This function writes the booleans into a new byte array. One byte per
     * boolean. One for true, zero for false.
     */
    public byte [ ] getTokenTypeBytes ()
    {
        // A not-present (null) token-type array yields null rather than an array of zeros, so
        // callers can tell the two apart.
        if ( m_bTokenTypes == null )    return ( null );

        byte [ ] byRet = new byte [ 40 ];
        for ( int i = 0; i < 40; i++ )
        {
            // Each entry maps to one byte, 1 for true and 0 for false. For example, {false, true,
            // ...} becomes {0, 1, ...}.
            byRet [ i ] = ( m_bTokenTypes [ i ] ? ( byte ) 1 : ( byte ) 0 );
        }
        return ( byRet );
    }

    /**
     * A utility implementation of the TokenTypes setting
     */
    public void setTokenTypes ( byte [ ] byTokenTypes )
    {
        // Unlike the boolean overload, this writes into the existing array in place. That array
        // must already exist with at least 40 entries, and byTokenTypes needs 40 too. Any object
        // sharing the array, such as a clone or a merge source, sees the change. A non-zero byte
        // counts as true.
        for ( int i = 0; i < 40; i++ )
        {
            m_bTokenTypes [ i ] = byTokenTypes [ i ] != 0;
        }
    }


    /**
     * Compares two TokenTemplateInfo objects, checking if they are the same.
     * @param   Object  Object      (TokenTemplateInfo)
     * @return  boolean true        The two objects are the same.
     *                  false       Either they are not the same, or the
     *                              reference object is not the right type.
     */
    public boolean equals ( Object oRef )
    {
        // Any non-null object of this class passes the type check. After that, this object's name,
        // options, dates and creator/modifier strings must be non-null or the getter chains below
        // throw NullPointerException, so compare objects after setNotPresentToDefaults or after
        // full construction.
        if ( oRef == null || ! ( oRef instanceof TokenTemplateInfo ) )
        {
            return ( false );
        }
        TokenTemplateInfo ttiRef = ( TokenTemplateInfo ) oRef;

        if ( ! ( getTemplateName().equals ( ttiRef.getTemplateName() ) ) )
            return ( false );

        // Options are compared by their byte encoding, not by object identity, so two separately
        // built but identical option sets compare equal.
        if ( ! Arrays.equals
                (
                    getOptions().getBytes(),
                    ttiRef.getOptions().getBytes()
                )
           )
        {
            return ( false );
        }

        if ( getInitialPINLength() != ttiRef.getInitialPINLength() )
            return ( false );

        if ( getLicenseNo() != ttiRef.getLicenseNo() )
            return ( false );

        if ( getPINPeriod() != ttiRef.getPINPeriod() )
            return ( false );

        if ( getDisconnectedAuths() != ttiRef.getDisconnectedAuths() )
            return ( false );

        if ( getPropertiesFlags() != ttiRef.getPropertiesFlags() )
            return ( false );

        if ( getUsageFlags() != ttiRef.getUsageFlags() )
            return ( false );

        if ( getOperationalFlags() != ttiRef.getOperationalFlags() )
            return ( false );

        if ( getWeeklySchedule() != ttiRef.getWeeklySchedule() )
            return ( false );

        if ( getAnnualSchedule() != ttiRef.getAnnualSchedule() )
            return ( false );

        if ( ! ( getStartDate().equals ( ttiRef.getStartDate() ) ) )
            return ( false );

        if ( ! ( getExpiryDate().equals ( ttiRef.getExpiryDate() ) ) )
            return ( false );

        // Arrays.equals compares contents and treats two null arrays as equal, so two templates
        // that both lack a PIN buffer pass this check.
        if ( ! Arrays.equals
                (
                    getInitialPIN(),
                    ttiRef.getInitialPIN()
                )
           )
        {
            return ( false );
        }

        // Compares the boolean view, so a stored 0 and a not-present -1 both read as false and
        // count as equal here, although getControl hashes the raw byte.
        if ( isRandomPIN() != ttiRef.isRandomPIN() )
            return ( false );

        // The token-type arrays must match entry by entry and in length. A 40-entry array and a
        // longer one never compare equal, even with the same selections.
        if ( ! Arrays.equals ( getTokenTypes(), ttiRef.getTokenTypes() ) )
            return ( false );

        if ( ! getCreatedBy().equals ( ttiRef.getCreatedBy() ) )
            return ( false );

        if ( ! getCreatedDate().equals ( ttiRef.getCreatedDate() ) )
            return ( false );

        if ( ! getModifiedBy().equals ( ttiRef.getModifiedBy() ) )
            return ( false );

        if ( ! getModifiedDate().equals ( ttiRef.getModifiedDate() ) )
            return ( false );

        return ( true );
    }

    /**
     * Clones the current object.
     */
    public Object clone ()
    {
        // The no-argument constructor first sets everything to not present, and set then
        // overwrites every field. The copy shares its options object, dates and arrays with this
        // object, so a change through setTokenTypes(byte[]) or a mutated PIN buffer shows in both.
        TokenTemplateInfo ttiRet = new TokenTemplateInfo();
        ttiRet.set
            (
                m_strTemplateName,
                m_toOptions,
                m_nInitialPINLength,
                m_nLicenseNo,
                m_shPINPeriod,
                m_nPropertiesFlags,
                m_nUsageFlags,
                m_nOperationalFlags,
                m_shWeeklySchedule,
                m_shAnnualSchedule,
                m_cdtStartDate,
                m_cdtExpiryDate,
                m_byInitialPIN,
                m_byRandomPIN,
                m_bTokenTypes,
                m_nDisconnectedAuths,
                m_strCreatedBy,
                m_ccdtCreatedDate,
                m_strModifiedBy,
                m_ccdtModifiedDate
            );
        return ( ttiRet );
    }

    /**
     * Obtains the control  string for the token template.
     */
    public String getControl ()
    {
        try
        {
            // Fields are fed to the digest in a fixed order. Reordering them or adding a field
            // changes every control value already stored, and checkControl would then fail for
            // existing templates.
            CCMessageDigest mdControl = CCMessageDigest.getInstance
                                            ( "SHA-1" );
            // The name and options getters are dereferenced or hashed without null checks, so
            // not-present fields here may fail inside the digest calls. Fill them in, for example
            // with setNotPresentToDefaults, before computing a control.
            mdControl.update ( getTemplateName() );
            mdControl.update ( getOptions().getBytes() );
            mdControl.update ( getInitialPINLength() );
            mdControl.update ( getLicenseNo() );
            mdControl.update ( getPINPeriod() );
            mdControl.update ( getPropertiesFlags() );
            mdControl.update ( getUsageFlags() );
            mdControl.update ( getOperationalFlags() );
            mdControl.update ( getWeeklySchedule() ) ;
            mdControl.update ( getAnnualSchedule() );
            mdControl.update ( getStartDate() );
            mdControl.update ( getExpiryDate() );
            mdControl.update ( getInitialPIN() );
            mdControl.update ( getRandomPIN() );
            mdControl.update ( getTokenTypes() );
            mdControl.update ( getCreatedBy() );
            mdControl.update ( getCreatedDate() );
            mdControl.update ( getModifiedBy() );
            // The modified date goes into the final digest call, which completes the hash. The
            // resulting bytes are turned into the returned string by byteToString.
            return
            (
                byteToString
                (
                    mdControl.digest ( getModifiedDate() )
                )
            );
        }
        catch ( CCNoSuchAlgorithmException nsaExp )
        {
            // If SHA-1 cannot be obtained, a message is printed to standard output and an empty
            // string is returned instead of a hash.
            System.out.println
                ( "SHA-1 Message Digest mot available." );
            return ( "" );
        }
    }

    /**
     * Checks the integrity of the object by comparing the control value
     * passed to this function with the one generated from the current object
     * data.
     *
     * @param   String  String value. Best obtained from getControl().
     * @return  boolean true        They are the same. Everything ok.
     *                  false       They are not the same. Data integrity
     *                              might have been tampered with.
     */
    public boolean checkControl ( String strControl )
    {
        // Recomputes the control from the current fields and compares strings. Any field change
        // since the stored value was taken makes this false. A null argument throws
        // NullPointerException.
        return ( strControl.equals ( getControl() ) );
    }

    /**
     * Obtains a name that can be used to identify this entity.
     */
    public String getIdentifyingName ()
    {
        // The template name serves as the identifier and becomes the last element of the vector
        // from getDN.
        return ( getTemplateName() );
    }

    /**
     * DN:      cn=templates,mo=token,cn=CRYPTOAdmin...
     */
    public Vector getDN ()
    {
        // The four elements run from the root to this entry: the common name, then "templates",
        // then "token", then the template name, which may be null while the name is not present.
        Vector vecDN = new Vector ( 4 );
        final String COMMON_NAME = "CRYPTOAdmin";
        vecDN.add ( COMMON_NAME );
        vecDN.add ( "templates" );
        vecDN.add ( "token" );
        vecDN.add ( getIdentifyingName() );
        return ( vecDN );
    }
}
