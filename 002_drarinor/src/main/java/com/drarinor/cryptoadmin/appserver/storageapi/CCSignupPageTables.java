/*
 * Converts signup page records between a SignupPageInfo object and the forms the storage layer
 * uses: JDBC result sets and prepared statements, LDAP and XML text, plain Java objects for
 * copying between records, and attribute sets. One shared instance, reached through getInstance,
 * describes nineteen fields. They are listed by index in SIGNUP_PAGE_TABLE and by name in
 * SIGNUP_PAGE_NAMES, and both are filled once in the static block. Each public accessor that takes
 * a record first checks that it received a SignupPageInfo, then switches on the field index. Text
 * fields go through the private setString and getString pair, and numeric fields go through setInt
 * and getInt. getString enforces each field's UTF-8 size limit on the way out, and setString runs
 * the Control check on the way in.
 */
package com.drarinor.cryptoadmin.appserver.storageapi;

import com.drarinor.cryptoadmin.appserver.mgtapi.CCAttributeSet;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
import com.drarinor.cryptoadmin.appserver.mgtapi.SignupPageInfo;
import com.drarinor.utilities.CCDate;
import com.drarinor.utilities.CCProgram;
import com.drarinor.utilities.CCUmiBase;
import com.drarinor.utilities.CCUniqueMsgId;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Hashtable;

/**
 * Has no instance fields. Every per-record value lives in the SignupPageInfo passed to each call,
 * and everything else is static, so the single instance can be shared by all callers.
 */
public class CCSignupPageTables extends CCTable implements Serializable {
    /**
     * The only instance. The private constructor stops other code from creating more, and
     * getInstance hands out this one.
     */
    private static final CCSignupPageTables m_table = new CCSignupPageTables();

    /**
     * Field indices used as the switch keys in every method below and as the positions given to
     * SIGNUP_PAGE_TABLE. They run without gaps from 0 to 18. CN has no setter of its own:
     * getString gives it Title's text, and setString ignores it.
     */
    public static final int CN 		= 0;
    public static final int UniqueId 	= 1;
    public static final int ForegroundColour 	= 2;
    public static final int BackgroundColour 	= 3;
    public static final int Title	= 4;
    public static final int Prompt	= 5;
    public static final int Description	= 6;
    public static final int Logo	= 7;
    public static final int ReqdFieldsMessage	= 8;
    public static final int SubmitButtonText	= 9;
    public static final int TabText	= 10;
    public static final int PageType	= 11;
    public static final int URL		= 12;
    public static final int IsAutoApproval	= 13;
    public static final int CreatedBy	= 14;
    public static final int CreatedDate	= 15;
    public static final int ModifiedBy	= 16;
    public static final int ModifiedDate	= 17;
    public static final int Control	= 18;

    /**
     * One more than the highest index (Control = 18). Adding a field means raising this value,
     * registering the field in both static maps and adding a case to each switch below.
     */
    private static final int SignupPageTableSize= 19;

    /**
     * Layout returned by getTableFields. getString also reads each field's size limit and name
     * from it, so the field placed at an index must match the constant with that value.
     */
    public static final CCTableFields SIGNUP_PAGE_TABLE =
            new CCTableFields("CCSignupPage", "Defines a department entry on a signup page",
            SignupPageTableSize);

    /**
     * Reverse lookup from a field's name to its index, boxed as an Integer. It is filled by the
     * static block and returned by getHashtable.
     */
    public static final Hashtable SIGNUP_PAGE_NAMES = new Hashtable();

    static {
        // Each field is added with its own index constant. UniqueId alone is registered through
        // getPrimary(); the others are added as the shared CCField definitions.
        SIGNUP_PAGE_TABLE.addField(CN, CCField.sm_fCN);
        SIGNUP_PAGE_TABLE.addField(UniqueId, CCField.sm_fUniqueId.getPrimary());
        SIGNUP_PAGE_TABLE.addField(ForegroundColour, CCField.sm_fForegroundColour);
        SIGNUP_PAGE_TABLE.addField(BackgroundColour, CCField.sm_fBackgroundColour);
        SIGNUP_PAGE_TABLE.addField(Title, CCField.sm_fTitle);
        SIGNUP_PAGE_TABLE.addField(Prompt, CCField.sm_fPrompt);
        SIGNUP_PAGE_TABLE.addField(Description, CCField.sm_fDescription);
        SIGNUP_PAGE_TABLE.addField(Logo, CCField.sm_fLogo);
        SIGNUP_PAGE_TABLE.addField(ReqdFieldsMessage, CCField.sm_fReqdFieldsMessage);
        SIGNUP_PAGE_TABLE.addField(SubmitButtonText, CCField.sm_fSubmitButtonText);
        SIGNUP_PAGE_TABLE.addField(TabText, CCField.sm_fTabText);
        SIGNUP_PAGE_TABLE.addField(PageType, CCField.sm_fPageType);
        SIGNUP_PAGE_TABLE.addField(IsAutoApproval, CCField.sm_fIsAutoApproval);
        SIGNUP_PAGE_TABLE.addField(URL, CCField.sm_fURL);
        SIGNUP_PAGE_TABLE.addField(CreatedBy, CCField.sm_fCreatedBy);
        SIGNUP_PAGE_TABLE.addField(CreatedDate, CCField.sm_fCreatedDate);
        SIGNUP_PAGE_TABLE.addField(ModifiedBy, CCField.sm_fModifiedBy);
        SIGNUP_PAGE_TABLE.addField(ModifiedDate, CCField.sm_fModifiedDate);
        SIGNUP_PAGE_TABLE.addField(Control, CCField.sm_fControl);

        // Names come from the same CCField definitions that are added to the table above, so a
        // name found here resolves to the index used by the switches below.
        SIGNUP_PAGE_NAMES.put(CCField.sm_fCN.getName(), new Integer(CN));
        SIGNUP_PAGE_NAMES.put(CCField.sm_fUniqueId.getName(), new Integer(UniqueId));
        SIGNUP_PAGE_NAMES.put(CCField.sm_fForegroundColour.getName(), new Integer(ForegroundColour));
        SIGNUP_PAGE_NAMES.put(CCField.sm_fBackgroundColour.getName(), new Integer(BackgroundColour));
        SIGNUP_PAGE_NAMES.put(CCField.sm_fTitle.getName(), new Integer(Title));
        SIGNUP_PAGE_NAMES.put(CCField.sm_fPrompt.getName(), new Integer(Prompt));
        SIGNUP_PAGE_NAMES.put(CCField.sm_fDescription.getName(), new Integer(Description));
        SIGNUP_PAGE_NAMES.put(CCField.sm_fLogo.getName(), new Integer(Logo));
        SIGNUP_PAGE_NAMES.put(CCField.sm_fReqdFieldsMessage.getName(), new Integer(ReqdFieldsMessage));
        SIGNUP_PAGE_NAMES.put(CCField.sm_fSubmitButtonText.getName(), new Integer(SubmitButtonText));
        SIGNUP_PAGE_NAMES.put(CCField.sm_fTabText.getName(), new Integer(TabText));
        SIGNUP_PAGE_NAMES.put(CCField.sm_fPageType.getName(), new Integer(PageType));
        SIGNUP_PAGE_NAMES.put(CCField.sm_fIsAutoApproval.getName(), new Integer(IsAutoApproval));
        SIGNUP_PAGE_NAMES.put(CCField.sm_fURL.getName(), new Integer(URL));
        SIGNUP_PAGE_NAMES.put(CCField.sm_fCreatedBy.getName(), new Integer(CreatedBy));
        SIGNUP_PAGE_NAMES.put(CCField.sm_fCreatedDate.getName(), new Integer(CreatedDate));
        SIGNUP_PAGE_NAMES.put(CCField.sm_fModifiedBy.getName(), new Integer(ModifiedBy));
        SIGNUP_PAGE_NAMES.put(CCField.sm_fModifiedDate.getName(), new Integer(ModifiedDate));
        SIGNUP_PAGE_NAMES.put(CCField.sm_fControl.getName(), new Integer(Control));
    }

    /****************************************************************************
     *                        Private member data
     ****************************************************************************/
    private static final CCUmiBase sm_umiBase = new CCUmiBase(
            "005", "092");

    // Unique message id's
    private static final String CCMSG_ID_INVALID_FIELD_INDEX_1		= "001";
    private static final String CCMSG_ID_INVALID_FIELD_INDEX_2		= "002";
    private static final String CCMSG_ID_INVALID_FIELD_INDEX_3		= "003";
    private static final String CCMSG_ID_INVALID_FIELD_INDEX_4		= "004";
    private static final String CCMSG_ID_INVALID_FIELD_INDEX_5		= "005";
    private static final String CCMSG_ID_INVALID_FIELD_INDEX_6		= "006";
    private static final String CCMSG_ID_INVALID_FIELD_INDEX_7		= "007";
    private static final String CCMSG_ID_INVALID_FIELD_INDEX_8		= "008";
    private static final String CCMSG_ID_INVALID_FIELD_INDEX_9		= "009";
    private static final String CCMSG_ID_INVALID_FIELD_INDEX_10		= "010";
    private static final String CCMSG_ID_INVALID_FIELD_INDEX_11		= "011";
    private static final String CCMSG_ID_INVALID_FIELD_INDEX_12		= "012";
    private static final String CCMSG_ID_INVALID_FIELD_INDEX_13		= "013";
    private static final String CCMSG_ID_INVALID_FIELD_INDEX_14		= "014";
    private static final String CCMSG_ID_INVALID_FIELD_INDEX_15		= "015";

    private static final String CCMSG_ID_INVALID_OBJECT_1		= "016";
    private static final String CCMSG_ID_INVALID_OBJECT_2		= "017";
    private static final String CCMSG_ID_INVALID_OBJECT_3		= "018";
    private static final String CCMSG_ID_INVALID_OBJECT_4		= "019";
    private static final String CCMSG_ID_INVALID_OBJECT_5		= "020";
    private static final String CCMSG_ID_INVALID_OBJECT_6		= "021";
    private static final String CCMSG_ID_INVALID_OBJECT_7		= "022";
    private static final String CCMSG_ID_INVALID_OBJECT_8		= "023";
    private static final String CCMSG_ID_INVALID_OBJECT_9		= "024";
    private static final String CCMSG_ID_INVALID_OBJECT_10		= "025";

    private static final String CCMSG_ID_INVALID_FIELD_1		= "026";
    private static final String CCMSG_ID_CORRUPT_RECORD			= "027";
    private static final String CCMSG_ID_INVALID_FIELD_SIZE_1	= "028";
    private static final String CCMSG_ID_INVALID_FIELD_CODING_1	= "029";
    private static final String CCMSG_ID_INVALID_OBJECT_11		= "030";
    private static final String CCMSG_ID_INVALID_FIELD_INDEX_16		= "031";

    /**
     * Private so that m_table remains the only instance.
     */
    private CCSignupPageTables() {
        super();
    }

    /**
     * Returns the shared instance typed as the CCTable base, so callers work with it through the
     * base class's methods.
     */
    public static final CCTable getInstance() {
        return m_table;
    }

    /**
     * Returns the static layout that the constructor-free static block already filled, so it is
     * complete before any caller can reach the instance.
     */
    public CCTableFields getTableFields()
    {
        return SIGNUP_PAGE_TABLE;
    }

    /**
     * Adds two secondary indexes, one on Title and one on PageType. It changes the shared static
     * SIGNUP_PAGE_TABLE rather than anything per instance, so its effect is seen by every user of
     * that layout.
     */
    public void prepareForCreate() {
        // Add some indexes

        // Index on the page title
        CCIndex tileIndex = new CCIndex("CCSPTitle");
        tileIndex.addField(CCField.sm_fTitle);
        SIGNUP_PAGE_TABLE.addIndex(tileIndex);

        // Index on the page type
        CCIndex typeIndex = new CCIndex("CCPType");
        typeIndex.addField(CCField.sm_fPageType);
        SIGNUP_PAGE_TABLE.addIndex(typeIndex);
    }

    /**
     * Getter for the hashtable mapping the field names
     * of the table to their positions.
     */
    public Hashtable getHashtable() {
        // Returns the shared static map itself, so a caller that modifies it changes the lookup
        // for everyone.
        return SIGNUP_PAGE_NAMES;
    }

    /**
     * Specify a value for a field of a SignupPageInfo from
     * a value taken from an Oracle database.
     *
     * @param	field		the field index
     * @param	SQLFieldID	the SQL field id
     * @param	rs			the ResultSet for the database query
     * @param	obj			the SignupPageInfo object in which to set the value
     */
    public boolean setSQLField(int field, int SQLFieldID,
            ResultSet rs, Object obj) throws SQLException, CCStorageException {
        // The type is checked before the cast, so a wrong argument fails with a storage error that
        // carries its own message id, instead of a ClassCastException.
        if (!(obj instanceof SignupPageInfo)) {
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_1),
                    "Invalid object passed to CCSignupPageTables.setSQLField.");
        }
        SignupPageInfo pcwi = (SignupPageInfo) obj;

        try {
            // Text columns are read as strings, passed through oracleInFix and then handed to
            // setString, which also parses dates and runs the Control check. The three numeric
            // fields are read with getInt.
            switch (field) {
            case CN:
            case ForegroundColour:
            case BackgroundColour:
            case Title:
            case Prompt:
            case Description:
            case Logo:
            case ReqdFieldsMessage:
            case SubmitButtonText:
            case TabText:
            case URL:
            case CreatedBy:
            case CreatedDate:
            case ModifiedBy:
            case ModifiedDate:
            case Control:
                // Dates arrive here as text. setString turns them into CCDate objects, so a date
                // that cannot be parsed fails there and is wrapped by the catch below.
                setString(field, oracleInFix(field, rs.getString(SQLFieldID)), pcwi);
                break;
            case UniqueId:
            case PageType:
            case IsAutoApproval:
                // JDBC's getInt returns 0 for a SQL NULL, so a null column becomes 0 here, not the
                // field's not-present value.
                setInt(field, rs.getInt(SQLFieldID), pcwi);
                break;
            default:
                throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,
                        CCMSG_ID_INVALID_FIELD_INDEX_1), "Invalid field index: "+field);
            }
        }
        catch (CCStorageException e)
        {
            // Storage errors pass through unchanged so they keep their own message id. This
            // includes the corrupt-record error from the Control check and the invalid-index error
            // from the default case.
            throw e;
        }
        catch (Throwable th)
        {
            // Any other failure is wrapped with the field index and the raw column text. The
            // column is read a second time only to build that message. If the second read also
            // fails or returns null, the text '<not available>' is shown instead.
            String value = null;
            try {
                value = rs.getString(SQLFieldID);
            } catch (Throwable th2) {}

            if (value == null)
                value = "<not available>";
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,
                    CCMSG_ID_INVALID_FIELD_1), "Corrupted field "+field+
                        ", value '"+value+"' in SignupPage record.", th);
        }

        // Returns true on every path that does not throw.
        return true;
    }

    /**
     * Specify a value for a field of a SignupPageInfo from
     * a (string) value taken from an LDAP directory.
     *
     * @param	field		the field index
     * @param	value		the text representation for that field
     * @param	obj			the SignupPageInfo object in which to set the value
     */
    public void setLDAPField(int field, String value, Object obj) throws CCStorageException
    {
        // Same type guard as the other accessors, with its own message id.
        if (!(obj instanceof SignupPageInfo))
        {
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,
                    CCMSG_ID_INVALID_OBJECT_2), "Invalid object passed to CCSignupPageTables.setLDAPField.");
        }
        SignupPageInfo pcwi = (SignupPageInfo) obj;

        // Text values are stored as given, with no Oracle fix-up or decoding. Numeric values are
        // parsed with new Integer.
        switch(field)
        {
        case CN:
        case ForegroundColour:
        case BackgroundColour:
        case Title:
        case Prompt:
        case Description:
        case Logo:
        case ReqdFieldsMessage:
        case SubmitButtonText:
        case TabText:
        case URL:
        case CreatedBy:
        case CreatedDate:
        case ModifiedBy:
        case ModifiedDate:
        case Control:
            setString(field, value, pcwi);
            break;
        case UniqueId:
        case PageType:
        case IsAutoApproval:
            // For example, "7" becomes 7. Text such as " 7", "abc" or null raises a
            // NumberFormatException, which this method does not catch or wrap.
            setInt(field, new Integer(value).intValue(), pcwi);
            break;
        default:
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,
                    CCMSG_ID_INVALID_FIELD_INDEX_2), "Invalid field index: "+field);
        }
    }

    /**
     * Specify a value for a field of a SignupPageInfo from
     * a (string) value taken from an XML document.
     *
     * @param	field		the field index
     * @param	value		the text representation for that field
     * @param	obj			the SignupPageInfo object in which to set the value
     */
    public void setXMLField(int field, String value, Object obj) throws CCStorageException
    {
        if (!(obj instanceof SignupPageInfo))
        {
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,
                    CCMSG_ID_INVALID_OBJECT_3), "Invalid object passed to CCSignupPageTables.setXMLField.");
        }
        SignupPageInfo pcwi = (SignupPageInfo) obj;

        // Works like setLDAPField, except that text is first decoded with
        // StorageBase.xmlDataToString. Numeric text is parsed the same way and fails the same way
        // when it is not numeric.
        switch(field)
        {
        case CN:
        case ForegroundColour:
        case BackgroundColour:
        case Title:
        case Prompt:
        case Description:
        case Logo:
        case ReqdFieldsMessage:
        case SubmitButtonText:
        case TabText:
        case URL:
        case CreatedBy:
        case CreatedDate:
        case ModifiedBy:
        case ModifiedDate:
        case Control:
            // Decoding happens before setString, so date parsing and the Control check see the
            // decoded text.
            setString(field, StorageBase.xmlDataToString(value), pcwi);
            break;
        case UniqueId:
        case PageType:
        case IsAutoApproval:
            setInt(field, new Integer(value).intValue(), pcwi);
            break;
        default:

            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,
                    CCMSG_ID_INVALID_FIELD_INDEX_3), "Invalid field index: "+field);

        }
    }

    /**
     * Used to set field values from
     * Objects that are constructed by calling getObjects
     * on another object. Used to copy data from one object
     * to another.
     *
     * @param	field		the field index
     * @param	value		the value to set
     * @param	obj			the SignupPageInfo object in which to set the value
     */
    public void setObjects(int field, Object value, Object obj) throws CCStorageException
    {
        // Expects values shaped like those returned by getObjects for the same field: a String for
        // text fields, and something getIntValue can turn into an int for numeric fields.
        if (!(obj instanceof SignupPageInfo))
        {
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,
                    CCMSG_ID_INVALID_OBJECT_4), "Invalid object passed to CCSignupPageTables.setSQLField.");
        }
        SignupPageInfo pcwi = (SignupPageInfo) obj;
        // Unlike the other setters, this switch handles dates and Control separately. Dates are
        // converted by getDate, and Control is skipped, so copying from another object never runs
        // the control check.
        switch (field)
        {
        case CN:
        case ForegroundColour:
        case BackgroundColour:
        case Title:
        case Prompt:
        case Description:
        case Logo:
        case ReqdFieldsMessage:
        case SubmitButtonText:
        case TabText:
        case URL:
        case CreatedBy:
        case ModifiedBy:
            // The cast throws ClassCastException if value is not a String. A null value passes
            // through to the setter.
            setString(field, (String) value, pcwi);
            break;
        case UniqueId:
        case PageType:
        case IsAutoApproval:
            setInt(field, getIntValue(value), pcwi);
            break;
        case CreatedDate:
        case ModifiedDate:
            // getDate produces a string, and setString then rebuilds a CCDate from it. The copied
            // date therefore goes through the same text form as the other input paths.
            setString(field, getDate(value), pcwi);
            break;
        case Control:
            // getObjects returns null for Control, so there is nothing to copy, and the target
            // keeps its own state.
            break;
        default:
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,
                    CCMSG_ID_INVALID_FIELD_INDEX_4), "Invalid field index: "+field);
        }
    }

    /**
     * Set value value from
     * input that is in some commonly used format.
     *
     * @param	field		the field index
     * @param	value		the text representation for that field
     * @param	pcwi		the SignupPageInfo object in which to set the value
     */
    private void setString(int field, String value, SignupPageInfo pcwi)
            throws CCStorageException
    {
        // The one place where text values reach the SignupPageInfo setters. It is shared by
        // setSQLField, setLDAPField, setXMLField and setObjects, so a change here affects every
        // input format.
        switch(field)
        {
        case CN:
            // CN is not stored, because getString derives it from Title when it is read back.
            break;
        case ForegroundColour:
            pcwi.setForegroundColour(value);
            break;
        case BackgroundColour:
            pcwi.setBackgroundColour(value);
            break;
        case Title:
            pcwi.setTitle(value);
            break;
        case Prompt:
            pcwi.setPrompt(value);
            break;
        case Description:
            pcwi.setDescription(value);
            break;
        case Logo:
            pcwi.setLogo(value);
            break;
        case ReqdFieldsMessage:
            pcwi.setReqdFieldsMessage(value);
            break;
        case SubmitButtonText:
            pcwi.setSubmitButtonText(value);
            break;
        case TabText:
            pcwi.setTabText(value);
            break;
        case URL:
            pcwi.setURL(value);
            break;
        case CreatedBy:
            pcwi.setCreatedBy(value);
            break;
        case CreatedDate:
            // The text is turned into a CCDate here, so each input format must supply dates in a
            // form that CCDate's constructor accepts.
            pcwi.setCreatedDate(new CCDate(value));
            break;
        case ModifiedBy:
            pcwi.setModifiedBy(value);
            break;
        case ModifiedDate:
            pcwi.setModifiedDate(new CCDate(value));
            break;
        // The Control value is not stored on the object. It is only passed to checkControl for
        // comparison.
        case Control:
            if (!pcwi.checkControl(value))
            {
                // When the check fails, the record is reported to the operational alarm log, and
                // then a storage error with the same id and message is thrown. The failure is both
                // logged and returned to the caller.
                String cmsg = "SignupPage record "+pcwi.getIdentifyingName()+" is corrupt.";
                CCUniqueMsgId umid = new CCUniqueMsgId(sm_umiBase, CCMSG_ID_CORRUPT_RECORD);
                CCProgram.getOperationalAlarmLog().error(umid,  cmsg);
                throw new CCStorageException(umid,  cmsg);
            }
            break;
        // Numeric indices also reach this default case. They must go through setInt instead.
        default:
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,
                    CCMSG_ID_INVALID_FIELD_INDEX_5), "Invalid field index: "+field);
        }
    }

    /**
     * Set value value from
     * input that is in some numeric format.
     *
     * @param	field		the field index
     * @param	value		the numeric value for that field
     * @param	pcwi		the SignupPageInfo object in which to set the value
     */
    private void setInt(int field, int value, SignupPageInfo pcwi)
            throws CCStorageException
    {
        // Accepts only the three numeric fields. Any other index, including valid text fields, is
        // rejected with its own message id.
        switch(field)
        {
        case UniqueId:
            pcwi.setUniqueId(value);
            break;
        case PageType:
            pcwi.setPageType(value);
            break;
        case IsAutoApproval:
            pcwi.setIsAutoApproval(value);
            break;
        default:
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,
                    CCMSG_ID_INVALID_FIELD_INDEX_6), "Invalid field index: "+field);
        }
    }

    /**
     * Get field value in
     * JDBC internal format from a SignupPageInfo object.
     *
     * @param	field		the field index
     * @param	SQLFieldID	the SQL field id
     * @param	objState	the database statement to set field value on
     * @param	obj			the SignupPageInfo object from which to get the value
     */
    public boolean getSQLField(int field, int SQLFieldID, PreparedStatement objState,
            Object obj) throws SQLException, CCStorageException
    {
        if (!(obj instanceof SignupPageInfo))
        {
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,
                    CCMSG_ID_INVALID_OBJECT_5), "Invalid object passed to CCSignupPageTables.getSQLField.");
        }
        SignupPageInfo pcwi = (SignupPageInfo) obj;

        // The inverse of setSQLField. Text goes through getString, which checks its size, and then
        // oracleOutFix before it is bound. Numbers are bound directly with setInt.
        switch (field)
        {
        case CN:
        case ForegroundColour:
        case BackgroundColour:
        case Title:
        case Prompt:
        case Description:
        case Logo:
        case ReqdFieldsMessage:
        case SubmitButtonText:
        case TabText:
        case URL:
        case CreatedBy:
        case CreatedDate:
        case ModifiedBy:
        case ModifiedDate:
        case Control:
            // getString throws if the value exceeds the field's size, so an oversized value is
            // never bound to the statement.
            objState.setString(SQLFieldID, oracleOutFix(field, getString(field, pcwi)));
            break;
        case UniqueId:
        case PageType:
        case IsAutoApproval:
            objState.setInt(SQLFieldID, getInt(field, pcwi));
            break;
        default:
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,
                    CCMSG_ID_INVALID_FIELD_INDEX_7), "Invalid field index: "+field);
        }

        // Returns true on every path that does not throw.
        return true;
    }

    /**
     * Get field value in
     * LDAP format from SignupPageInfo object.
     *
     * @param	field		the field index
     * @param	obj			the SignupPageInfo object from which to get the value
     */
    public String getLDAPField(int field, Object obj) throws CCStorageException {
        if (!(obj instanceof SignupPageInfo))
        {
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,
                    CCMSG_ID_INVALID_OBJECT_6), "Invalid object passed to CCSignupPageTables.getLDAPField.");
        }
        SignupPageInfo pcwi = (SignupPageInfo) obj;

        // Text is returned as getString gives it, which can be null. Numbers are returned as
        // decimal text, for example 12 becomes "12". setLDAPField's new Integer parses that text
        // back to the same number.
        switch(field)
        {
        case CN:
        case ForegroundColour:
        case BackgroundColour:
        case Title:
        case Prompt:
        case Description:
        case Logo:
        case ReqdFieldsMessage:
        case SubmitButtonText:
        case TabText:
        case URL:
        case CreatedBy:
        case CreatedDate:
        case ModifiedBy:
        case ModifiedDate:
        case Control:
            return getString(field, pcwi);
        case UniqueId:
        case PageType:
        case IsAutoApproval:
            return Integer.toString(getInt(field, pcwi));
        default:
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,
                    CCMSG_ID_INVALID_FIELD_INDEX_8), "Invalid field index: "+field);
        }
    }

    /**
     * Get field value in
     * XML format from SignupPageInfo object.
     *
     * @param	field		the field index
     * @param	obj			the SignupPageInfo object from which to get the value
     */
    public String getXMLField(int field, Object obj) throws CCStorageException
    {
        if (!(obj instanceof SignupPageInfo))
        {
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,
                    CCMSG_ID_INVALID_OBJECT_7), "Invalid object passed to CCSignupPageTables.getXMLField.");
        }
        SignupPageInfo pcwi = (SignupPageInfo) obj;

        // Same routing as getLDAPField. The difference is that text is encoded with
        // StorageBase.stringToXMLData, the counterpart of the decoding in setXMLField.
        switch(field)
        {
        case CN:
        case ForegroundColour:
        case BackgroundColour:
        case Title:
        case Prompt:
        case Description:
        case Logo:
        case ReqdFieldsMessage:
        case SubmitButtonText:
        case TabText:
        case URL:
        case CreatedBy:
        case CreatedDate:
        case ModifiedBy:
        case ModifiedDate:
        case Control:
            // The encoding is applied after getString's size check, so the limit applies to the
            // raw text, not to the encoded form.
            return StorageBase.stringToXMLData(getString(field, pcwi));
        case UniqueId:
        case PageType:
        case IsAutoApproval:
            return Integer.toString(getInt(field, pcwi));
        default:
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,
                    CCMSG_ID_INVALID_FIELD_INDEX_9), "Invalid field index: "+field);
        }
    }

    /**
     * Get field value in
     * some internal representation, usually an object
     * that can be cast to the type for the field - String
     * or Integer. This is used to allow objects to
     * copy data between themselves.
     *
     * @param	field		the field index
     * @param	obj			the SignupPageInfo object from which to get the value
     */
    public Object getObjects(int field, Object obj) throws CCStorageException
    {
        if (!(obj instanceof SignupPageInfo))
        {
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,
                    CCMSG_ID_INVALID_OBJECT_8), "Invalid object passed to CCSignupPageTables.getSQLField.");
        }
        SignupPageInfo pcwi = (SignupPageInfo) obj;

        // Text fields and dates are returned as Strings, with dates in their date-string form, and
        // numbers are boxed as Integer. This is the shape setObjects expects when it copies the
        // values into another object.
        switch(field)
        {
        case CN:
        case ForegroundColour:
        case BackgroundColour:
        case Title:
        case Prompt:
        case Description:
        case Logo:
        case ReqdFieldsMessage:
        case SubmitButtonText:
        case TabText:
        case URL:
        case CreatedBy:
        case CreatedDate:
        case ModifiedBy:
        case ModifiedDate:
            return (Object) getString(field, pcwi);
        case UniqueId:
        case PageType:
        case IsAutoApproval:
            return new Integer(getInt(field, pcwi));
        case Control:
            // Control yields null, and setObjects ignores Control, so a copy never carries a
            // control value across.
            return null;
        default:
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,
                    CCMSG_ID_INVALID_FIELD_INDEX_10), "Invalid field index: "+field);
        }
    }

    /**
     * Get field value in
     * some common (java String) format.
     *
     * @param	field		the field index
     * @param	pcwi		the SignupPageInfo object from which to get the value
     */
    private String getString(int field, SignupPageInfo pcwi)
            throws CCStorageException
    {
        // The one place where text values are read from a SignupPageInfo. Most cases fall through
        // to the size check after the switch.
        String value = null;
        CCDate theDate;
        switch(field)
        {
        case CN:
        // CN shares Title's case, so CN always reads back the same text as Title.
        case Title:
            value = pcwi.getTitle();
            break;
        case ForegroundColour:
            value = pcwi.getForegroundColour();
            break;
        case BackgroundColour:
            value = pcwi.getBackgroundColour();
            break;
        case Prompt:
            value = pcwi.getPrompt();
            break;
        case Description:
            value = pcwi.getDescription();
            break;
        case Logo:
            value = pcwi.getLogo();
            break;
        case ReqdFieldsMessage:
            value = pcwi.getReqdFieldsMessage();
            break;
        case SubmitButtonText:
            value = pcwi.getSubmitButtonText();
            break;
        case TabText:
            value = pcwi.getTabText();
            break;
        case URL:
            value = pcwi.getURL();
            break;
        case CreatedBy:
            value = pcwi.getCreatedBy();
            break;
        case CreatedDate:
            theDate = pcwi.getCreatedDate();
            // Date fields return early with the CCDate's date string, or null if no date is set.
            // They never reach the size check below.
            return (theDate == null ? null : theDate.getDateString());
        case ModifiedBy:
            value = pcwi.getModifiedBy();
            break;
        case ModifiedDate:
            theDate = pcwi.getModifiedDate();
            return (theDate == null ? null : theDate.getDateString());
        case Control:
            // Control also returns early and skips the size check.
            return pcwi.getControl();
        default:
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,
                    CCMSG_ID_INVALID_FIELD_INDEX_11), "Invalid field index: "+field);
        }


        // Now check the field is the correct size
        CCField cf = getTableFields().getField(field);
        // The size is measured in UTF-8 bytes, not characters. For example, with a limit of 5,
        // "héllo" has 5 characters but 6 bytes and is rejected, while the message reports a length
        // of 5. The limit comes from the field at the same index, so CN is checked against CN's
        // own size even though it holds Title's text. A null value is never checked.
        try {
            if ((value != null) && (value.getBytes("UTF8").length > cf.getSize())) {
                throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_SIZE_1),
                        "Invalid size (" + value.length() + ") for field "
                            + getTableFields().getField(field).getName() + ".");
            }
        }
        catch (UnsupportedEncodingException uee)
        {
            // The encoding error gets a separate message id from the size error, so the two
            // failures can be told apart.
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_CODING_1),
                    "Field encoding exception", uee);
        }

        return value;
    }

    /**
     * Get field value in
     * some numeric format.
     *
     * @param	field		the field index
     * @param	pcwi		the SignupPageInfo object from which to get the value
     */
    private int getInt(int field, SignupPageInfo pcwi)
            throws CCStorageException
    {
        int value;
        // Accepts only the three numeric fields. Any other index is rejected with its own id.
        switch(field)
        {
        case UniqueId:
            value = pcwi.getUniqueId();
            break;
        case PageType:
            value = pcwi.getPageType();
            break;
        case IsAutoApproval:
            value = pcwi.getIsAutoApproval();
            break;
        default:
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,
                    CCMSG_ID_INVALID_FIELD_INDEX_12), "Invalid field index: "+field);
        }
        return value;
    }

    /**
     * Determine if the specified field value is present
     * in a SignupPageInfo object.
     *
     * @param	field		the field index
     * @param	obj			the SignupPageInfo object to check for presence of value
     * @return	boolean		true if the field value is present
     */
    public boolean isPresent(int field, Object obj) throws CCStorageException
    {
        if (!(obj instanceof SignupPageInfo))
        {
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,
                    CCMSG_ID_INVALID_OBJECT_9), "Invalid object passed to CCSignupPageTables.isPresent.");
        }
        SignupPageInfo pcwi = (SignupPageInfo) obj;

        // Each field is compared with its not-present marker from SignupPageInfo using !=. For
        // object-typed fields, != compares identity, not content, so an equal but separate object
        // counts as present.
        switch(field)
        {
        case CN:
        // CN has no value of its own here, so its presence is reported as UniqueId's presence.
        case UniqueId:
            return pcwi.getUniqueId() != SignupPageInfo.notPresentUniqueId();
        case ForegroundColour:
            return pcwi.getForegroundColour() != SignupPageInfo.notPresentForegroundColour();
        case BackgroundColour:
            return pcwi.getBackgroundColour() != SignupPageInfo.notPresentBackgroundColour();
        case Title:
            return pcwi.getTitle() != SignupPageInfo.notPresentTitle();
        case Prompt:
            return pcwi.getPrompt() != SignupPageInfo.notPresentPrompt();
        case Description:
            return pcwi.getDescription() != SignupPageInfo.notPresentDescription();
        case Logo:
            return pcwi.getLogo() != SignupPageInfo.notPresentLogo();
        case ReqdFieldsMessage:
            return pcwi.getReqdFieldsMessage() != SignupPageInfo.notPresentReqdFieldsMessage();
        case SubmitButtonText:
            return pcwi.getSubmitButtonText() != SignupPageInfo.notPresentSubmitButtonText();
        case TabText:
            return pcwi.getTabText() != SignupPageInfo.notPresentTabText();
        case PageType:
            return pcwi.getPageType() != SignupPageInfo.notPresentPageType();
        case URL:
            return pcwi.getURL() != SignupPageInfo.notPresentURL();
        case IsAutoApproval:
            return pcwi.getIsAutoApproval() != SignupPageInfo.notPresentIsAutoApproval();
        case CreatedBy:
            return pcwi.getCreatedBy() != SignupPageInfo.notPresentCreatedBy();
        case CreatedDate:
            return pcwi.getCreatedDate() != SignupPageInfo.notPresentCreatedDate();
        case ModifiedBy:
            return pcwi.getModifiedBy() != SignupPageInfo.notPresentModifiedBy();
        case ModifiedDate:
            return pcwi.getModifiedDate() != SignupPageInfo.notPresentModifiedDate();
        case Control:
            // Control is always reported as present, regardless of the object's contents.
            return true;
        default:
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,
                    CCMSG_ID_INVALID_FIELD_INDEX_13), "Invalid field index: "+field);
        }
    }

    /**
     * Get the not present value for a field. Integer fields
     * are returned wrapped in an Integer; unknown fields
     * give null.
     *
     * @param	field		the field index
     */
    public Object getNotPresentValue(int field) throws CCStorageException
    {
        // Takes no object and does no type check. The three numeric markers are boxed as Integer,
        // and the other markers are returned as SignupPageInfo supplies them.
        switch(field)
        {
        case CN:
            // CN has no marker and gives null, the same result as an unknown index.
            return null;
        case UniqueId:
            return new Integer(SignupPageInfo.notPresentUniqueId());
        case ForegroundColour:
            return SignupPageInfo.notPresentForegroundColour();
        case BackgroundColour:
            return SignupPageInfo.notPresentBackgroundColour();
        case Title:
            return SignupPageInfo.notPresentTitle();
        case Prompt:
            return SignupPageInfo.notPresentPrompt();
        case Description:
            return SignupPageInfo.notPresentDescription();
        case Logo:
            return SignupPageInfo.notPresentLogo();
        case ReqdFieldsMessage:
            return SignupPageInfo.notPresentReqdFieldsMessage();
        case SubmitButtonText:
            return SignupPageInfo.notPresentSubmitButtonText();
        case TabText:
            return SignupPageInfo.notPresentTabText();
        case PageType:
            return new Integer(SignupPageInfo.notPresentPageType());
        case URL:
            return SignupPageInfo.notPresentURL();
        case IsAutoApproval:
            return new Integer(SignupPageInfo.notPresentIsAutoApproval());
        case CreatedBy:
            return SignupPageInfo.notPresentCreatedBy();
        case CreatedDate:
            return SignupPageInfo.notPresentCreatedDate();
        case ModifiedBy:
            return SignupPageInfo.notPresentModifiedBy();
        case ModifiedDate:
            return SignupPageInfo.notPresentModifiedDate();
        default:
            // An unknown index gives null here rather than throwing, unlike the other methods in
            // this class.
            return null;
        }
    }
    
    /**
     * Set the default value for a field of a SignupPageInfo object
     */
    public void setDefault(int field, Object obj) throws CCStorageException
    {
        // Same type guard as the other accessors, with its own message id.
        if (!(obj instanceof SignupPageInfo))
        {
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,
                    CCMSG_ID_INVALID_OBJECT_10), "Invalid object passed to CCSignupPageTables.setDefault.");
        }
        SignupPageInfo pcwi = (SignupPageInfo) obj;

        // Sets each field to SignupPageInfo's default for it. CN and Control are left unchanged,
        // since CN is derived from Title and Control is only checked, never stored.
        switch(field)
        {
        case CN:
            break;
        case UniqueId:
            pcwi.setUniqueId(SignupPageInfo.defaultUniqueId());
            break;
        case ForegroundColour:
            pcwi.setForegroundColour(SignupPageInfo.defaultForegroundColour());
            break;
        case BackgroundColour:
            pcwi.setBackgroundColour(SignupPageInfo.defaultBackgroundColour());
            break;
        case Title:
            pcwi.setTitle(SignupPageInfo.defaultTitle());
            break;
        case Prompt:
            pcwi.setPrompt(SignupPageInfo.defaultPrompt());
            break;
        case Description:
            pcwi.setDescription(SignupPageInfo.defaultDescription());
            break;
        case Logo:
            pcwi.setLogo(SignupPageInfo.defaultLogo());
            break;
        case ReqdFieldsMessage:
            pcwi.setReqdFieldsMessage(SignupPageInfo.defaultReqdFieldsMessage());
            break;
        case SubmitButtonText:
            pcwi.setSubmitButtonText(SignupPageInfo.defaultSubmitButtonText());
            break;
        case TabText:
            pcwi.setTabText(SignupPageInfo.defaultTabText());
            break;
        case PageType:
            pcwi.setPageType(SignupPageInfo.defaultPageType());
            break;
        case URL:
            pcwi.setURL(SignupPageInfo.defaultURL());
            break;
        case IsAutoApproval:
            pcwi.setIsAutoApproval(SignupPageInfo.defaultIsAutoApproval());
            break;
        case CreatedBy:
            pcwi.setCreatedBy(SignupPageInfo.defaultCreatedBy());
            break;
        case CreatedDate:
            pcwi.setCreatedDate(SignupPageInfo.defaultCreatedDate());
            break;
        case ModifiedBy:
            pcwi.setModifiedBy(SignupPageInfo.defaultModifiedBy());
            break;
        case ModifiedDate:
            pcwi.setModifiedDate(SignupPageInfo.defaultModifiedDate());
            break;
        case Control:
            break;
        default:
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,
                    CCMSG_ID_INVALID_FIELD_INDEX_14), "Invalid field index: "+field);
        }
    }

    /**
     * Set the default value for a field of an Attribute Set.
     * @param field the field index
     * @param set   the attribute set
     * @throws com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException if the field index is invalid
     */
    public void setDefault(int field, CCAttributeSet set) throws CCStorageException
    {
        // The field name is looked up from the layout at the given index before the switch runs.
        // The value is stored under that name, so the attribute set is keyed by name, not by
        // index.
        String fieldName = getTableFields().getField(field).getName();

        switch(field)
        {
            // CN and UniqueId both store the default UniqueId, boxed as an Integer, under the
            // requested field's name. CN's entry therefore holds a number, whereas setDefault with
            // a record object leaves CN untouched.
            case CN:
            case UniqueId:
                set.put(fieldName, new Integer(SignupPageInfo.defaultUniqueId()));
                break;
            case ForegroundColour:
                set.put(fieldName, SignupPageInfo.defaultForegroundColour());
                break;
            case BackgroundColour:
                set.put(fieldName, SignupPageInfo.defaultBackgroundColour());
                break;
            case Title:
                set.put(fieldName, SignupPageInfo.defaultTitle());
                break;
            case Prompt:
                set.put(fieldName, SignupPageInfo.defaultPrompt());
                break;
            case Description:
                set.put(fieldName, SignupPageInfo.defaultDescription());
                break;
            case Logo:
                set.put(fieldName, SignupPageInfo.defaultLogo());
                break;
            case ReqdFieldsMessage:
                set.put(fieldName, SignupPageInfo.defaultReqdFieldsMessage());
                break;
            case SubmitButtonText:
                set.put(fieldName, SignupPageInfo.defaultSubmitButtonText());
                break;
            // The numeric fields, PageType here and IsAutoApproval below, are boxed as Integer,
            // matching what getObjects returns for them.
            case PageType:
                set.put(fieldName, new Integer(SignupPageInfo.defaultPageType()));
                break;
            case TabText:
                set.put(fieldName, SignupPageInfo.defaultTabText());
                break;
            case URL:
                set.put(fieldName, SignupPageInfo.defaultURL());
                break;
            case IsAutoApproval:
                set.put(fieldName, new Integer(SignupPageInfo.defaultIsAutoApproval()));
                break;
            case CreatedBy:
                set.put(fieldName, SignupPageInfo.defaultCreatedBy());
                break;
            case CreatedDate:
                set.put(fieldName, SignupPageInfo.defaultCreatedDate());
                break;
            case ModifiedBy:
                set.put(fieldName, SignupPageInfo.defaultModifiedBy());
                break;
            case ModifiedDate:
                set.put(fieldName, SignupPageInfo.defaultModifiedDate());
                break;
            case Control:
                // Control gets no entry in the set.
                break;
            default:
                throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,
                        CCMSG_ID_INVALID_FIELD_INDEX_15), "Invalid field index: "+field);
        }
    }

    /**
     * Sets each field to its not-present marker, the same values that isPresent compares against
     * and getNotPresentValue returns. CN and Control are left unchanged.
     */
    public void setNotPresent(int field, Object theOPHW) throws CCStorageException
    {
        if (!(theOPHW instanceof SignupPageInfo))
        {
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,
                    CCMSG_ID_INVALID_OBJECT_11), "Invalid object passed to CCSignupPageTables.setNotPresent.");
        }
        SignupPageInfo pcwi = (SignupPageInfo) theOPHW;

        switch(field)
        {
        case CN:
            break;
        case UniqueId:
            pcwi.setUniqueId(SignupPageInfo.notPresentUniqueId());
            break;
        case ForegroundColour:
            pcwi.setForegroundColour(SignupPageInfo.notPresentForegroundColour());
            break;
        case BackgroundColour:
            pcwi.setBackgroundColour(SignupPageInfo.notPresentBackgroundColour());
            break;
        case Title:
            pcwi.setTitle(SignupPageInfo.notPresentTitle());
            break;
        case Prompt:
            pcwi.setPrompt(SignupPageInfo.notPresentPrompt());
            break;
        case Description:
            pcwi.setDescription(SignupPageInfo.notPresentDescription());
            break;
        case Logo:
            pcwi.setLogo(SignupPageInfo.notPresentLogo());
            break;
        case ReqdFieldsMessage:
            pcwi.setReqdFieldsMessage(SignupPageInfo.notPresentReqdFieldsMessage());
            break;
        case SubmitButtonText:
            pcwi.setSubmitButtonText(SignupPageInfo.notPresentSubmitButtonText());
            break;
        case TabText:
            pcwi.setTabText(SignupPageInfo.notPresentTabText());
            break;
        case PageType:
            pcwi.setPageType(SignupPageInfo.notPresentPageType());
            break;
        case URL:
            pcwi.setURL(SignupPageInfo.notPresentURL());
            break;
        case IsAutoApproval:
            pcwi.setIsAutoApproval(SignupPageInfo.notPresentIsAutoApproval());
            break;
        case CreatedBy:
            pcwi.setCreatedBy(SignupPageInfo.notPresentCreatedBy());
            break;
        case CreatedDate:
            pcwi.setCreatedDate(SignupPageInfo.notPresentCreatedDate());
            break;
        case ModifiedBy:
            pcwi.setModifiedBy(SignupPageInfo.notPresentModifiedBy());
            break;
        case ModifiedDate:
            pcwi.setModifiedDate(SignupPageInfo.notPresentModifiedDate());
            break;
        case Control:
            break;
        // An unknown index is rejected with its own message id, unlike getNotPresentValue, which
        // returns null for it.
        default:
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,
                    CCMSG_ID_INVALID_FIELD_INDEX_16), "Invalid field index: "+field);
        }
    }
}
