/*
 * Converts TokenHistoryInfo records to and from a table description of 23 indexed fields, which
 * can be read from and written to SQL rows, LDAP or XML text, or typed Java values. A static block
 * builds the field layout and a map from field name to index, and one shared instance serves all
 * callers. Each public accessor checks that the object is a TokenHistoryInfo and switches on the
 * field index, handing off to private typed helpers that call the token's own getters and setters.
 * Reads convert text into longs, dates, shorts, ints or byte arrays, and setting the Control field
 * verifies the record through checkControl. Writes check string and key sizes against the field
 * sizes. The not-present and default values supplied by TokenHistoryInfo back the presence checks
 * and the reset methods.
 */
package com.drarinor.cryptoadmin.appserver.storageapi;

import com.drarinor.cryptoadmin.appserver.mgtapi.CCAttributeSet;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
import com.drarinor.cryptoadmin.appserver.mgtapi.TokenHistoryInfo;
import com.drarinor.cryptoadmin.token.CCInvalidSerialNumberException;
import com.drarinor.cryptoadmin.token.TokenOptions;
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
 * Tables for storing the DrariNor Token history.
 */
public class CCTokenHistoryTables extends CCTable implements Serializable
{
	/**
	 * The one shared instance, returned by getInstance; the private constructor stops other code
	 * here from creating more.
	 */
	private final static CCTokenHistoryTables m_table = new CCTokenHistoryTables();

	/**
	 * Field indexes run from 0 to 22. Every switch below, the table description and the name map
	 * all use these same numbers. A new field needs its own constant, a larger
	 * TokenHistoryTableSize and a case in each switch.
	 */
	public final static int CN                     =  0;
	public final static int TokenName              =  1;
	public final static int OrgName                =  2;
	public final static int OwnerName              =  3;
	public final static int SerialNumber           =  4;
	public final static int Options                =  5;
	public final static int TokenType              =  6;
	public final static int EncryptedKey           =  7;
	public final static int PropertiesFlags        =  8;	
	public final static int StartDate              =  9;
	public final static int ExpiryDate             = 10;
	public final static int PeriodStartDate        = 11;
	public final static int PeriodEndDate          = 12;
	public final static int PeriodStartOperator    = 13;
	public final static int PeriodEndOperator      = 14;
	public final static int PeriodStartReason      = 15;
	public final static int PeriodEndReason        = 16;
	public final static int CreatedBy              = 17;
	public final static int CreatedDate            = 18;
	public final static int LastAccessDate         = 19;
	public final static int Verifications          = 20;
	public final static int TodaysVerifications    = 21;
	public final static int Control                = 22;
    /**
     * Total number of fields. It sizes the table description, and isPresent uses it as the upper
     * bound when it rejects an index.
     */
    private final static int TokenHistoryTableSize = 23;

	/**
	 * Shared static column layout. The static block fills it, and prepareForCreate adds index
	 * definitions to it, so both changes are seen by every user of the class.
	 */
	public final static CCTableFields TOKEN_HISTORY_TABLE = 
		new CCTableFields("CCTokenHistory", "Defines a token", TokenHistoryTableSize);

	/**
	 * Reverse lookup from field name to Integer index. It is filled once in the static block.
	 */
	public final static Hashtable TOKEN_HISTORY_NAMES;

	static
	{
		// Each field is passed together with its index constant. The calls are not in index order:
		// CreatedBy, CreatedDate and LastAccessDate come before StartDate. Some entries register
		// the getPrimary() or getOracleFix() forms of the shared definitions rather than the plain
		// ones.
		TOKEN_HISTORY_TABLE.addField(CN          , CCField.sm_fCN);
		TOKEN_HISTORY_TABLE.addField(TokenName   , CCField.sm_fTokenName);
		TOKEN_HISTORY_TABLE.addField(OrgName     , CCField.sm_fOrgName);
		TOKEN_HISTORY_TABLE.addField(OwnerName   , CCField.sm_fOwnerName.getPrimary().getOracleFix());
		TOKEN_HISTORY_TABLE.addField(SerialNumber, CCField.sm_fSerialNumber.getPrimary());
		TOKEN_HISTORY_TABLE.addField(Options     , CCField.sm_fOptions);
		TOKEN_HISTORY_TABLE.addField(TokenType   , CCField.sm_fTokenType);
		TOKEN_HISTORY_TABLE.addField(EncryptedKey, CCField.sm_fEncryptedKey);
		TOKEN_HISTORY_TABLE.addField(PropertiesFlags, CCField.sm_fPropertiesFlags);
		TOKEN_HISTORY_TABLE.addField(CreatedBy   , CCField.sm_fCreatedBy);
		TOKEN_HISTORY_TABLE.addField(CreatedDate , CCField.sm_fCreatedDate);
		TOKEN_HISTORY_TABLE.addField(LastAccessDate, CCField.sm_fLastAccessDate);
		TOKEN_HISTORY_TABLE.addField(StartDate   , CCField.sm_fStartDate.getPrimary());
		TOKEN_HISTORY_TABLE.addField(ExpiryDate  , CCField.sm_fExpiryDate);
		TOKEN_HISTORY_TABLE.addField(PeriodStartDate , CCField.sm_fPeriodStartDate.getPrimary());
		TOKEN_HISTORY_TABLE.addField(PeriodEndDate  , CCField.sm_fPeriodEndDate);
		TOKEN_HISTORY_TABLE.addField(PeriodStartOperator, CCField.sm_fPeriodStartOperator);
		TOKEN_HISTORY_TABLE.addField(PeriodEndOperator  , CCField.sm_fPeriodEndOperator);
		TOKEN_HISTORY_TABLE.addField(PeriodStartReason, CCField.sm_fPeriodStartReason);
		TOKEN_HISTORY_TABLE.addField(PeriodEndReason  , CCField.sm_fPeriodEndReason);		
		TOKEN_HISTORY_TABLE.addField(Verifications     , CCField.sm_fVerifications);
		TOKEN_HISTORY_TABLE.addField(TodaysVerifications, CCField.sm_fTodaysVerifications);
		TOKEN_HISTORY_TABLE.addField(Control, CCField.sm_fControl);
        
		// Keys are taken from the plain CCField definitions' getName(), not from the getPrimary()
		// or getOracleFix() forms used for some columns. For example, the owner name field's name
		// maps to Integer 3.
		TOKEN_HISTORY_NAMES = new Hashtable();
		TOKEN_HISTORY_NAMES.put(CCField.sm_fCN.getName(), new Integer(CN));
		TOKEN_HISTORY_NAMES.put(CCField.sm_fTokenName.getName(), new Integer(TokenName));
		TOKEN_HISTORY_NAMES.put(CCField.sm_fOrgName.getName(), new Integer(OrgName));
		TOKEN_HISTORY_NAMES.put(CCField.sm_fOwnerName.getName(), new Integer(OwnerName));
		TOKEN_HISTORY_NAMES.put(CCField.sm_fSerialNumber.getName(), new Integer(SerialNumber));
		TOKEN_HISTORY_NAMES.put(CCField.sm_fOptions.getName(), new Integer(Options));
		TOKEN_HISTORY_NAMES.put(CCField.sm_fTokenType.getName(), new Integer(TokenType));
		TOKEN_HISTORY_NAMES.put(CCField.sm_fEncryptedKey.getName(), new Integer(EncryptedKey));
		TOKEN_HISTORY_NAMES.put(CCField.sm_fPropertiesFlags.getName(), new Integer(PropertiesFlags));
		TOKEN_HISTORY_NAMES.put(CCField.sm_fCreatedBy.getName(), new Integer(CreatedBy));
		TOKEN_HISTORY_NAMES.put(CCField.sm_fCreatedDate.getName(), new Integer(CreatedDate));
		TOKEN_HISTORY_NAMES.put(CCField.sm_fLastAccessDate.getName(), new Integer(LastAccessDate));
		TOKEN_HISTORY_NAMES.put(CCField.sm_fStartDate.getName(), new Integer(StartDate));
		TOKEN_HISTORY_NAMES.put(CCField.sm_fExpiryDate.getName(), new Integer(ExpiryDate));
		TOKEN_HISTORY_NAMES.put(CCField.sm_fPeriodStartDate.getName(), new Integer(PeriodStartDate));
		TOKEN_HISTORY_NAMES.put(CCField.sm_fPeriodEndDate.getName(), new Integer(PeriodEndDate));
		TOKEN_HISTORY_NAMES.put(CCField.sm_fPeriodStartOperator.getName(), new Integer(PeriodStartOperator));
		TOKEN_HISTORY_NAMES.put(CCField.sm_fPeriodEndOperator.getName(), new Integer(PeriodEndOperator));
		TOKEN_HISTORY_NAMES.put(CCField.sm_fPeriodStartReason.getName(), new Integer(PeriodStartReason));
		TOKEN_HISTORY_NAMES.put(CCField.sm_fPeriodEndReason.getName(), new Integer(PeriodEndReason));
		TOKEN_HISTORY_NAMES.put(CCField.sm_fVerifications.getName(), new Integer(Verifications));
		TOKEN_HISTORY_NAMES.put(CCField.sm_fTodaysVerifications.getName(), new Integer(TodaysVerifications));
		TOKEN_HISTORY_NAMES.put(CCField.sm_fControl.getName(), new Integer(Control));
	}

	/**
	 * Message-id base shared by every CCStorageException raised in this class. Each throw site
	 * combines it with a suffix constant of its own, so a logged id points to one place in the
	 * code.
	 */
	private static final CCUmiBase sm_umiBase = new CCUmiBase("005","058");

	/**
	 * Suffixes for the invalid-index errors. Each switch default uses a different one, which tells
	 * you which method rejected the index.
	 */
	private final static String CCMSG_ID_INVALID_FIELD_INDEX_1  ="001";
	private final static String CCMSG_ID_INVALID_FIELD_INDEX_2  ="002";
	private final static String CCMSG_ID_INVALID_FIELD_INDEX_3  ="003";
	private final static String CCMSG_ID_INVALID_FIELD_INDEX_4  ="004";
	private final static String CCMSG_ID_INVALID_FIELD_INDEX_5  ="005";
	private final static String CCMSG_ID_INVALID_FIELD_INDEX_6  ="006";
	private final static String CCMSG_ID_INVALID_FIELD_INDEX_7  ="007";
	private final static String CCMSG_ID_INVALID_FIELD_INDEX_8  ="008";
	private final static String CCMSG_ID_INVALID_FIELD_INDEX_9  ="009";
	private final static String CCMSG_ID_INVALID_FIELD_INDEX_10 ="010";
	private final static String CCMSG_ID_INVALID_FIELD_INDEX_11 ="011";
	private final static String CCMSG_ID_INVALID_FIELD_INDEX_12 ="012";
	private final static String CCMSG_ID_INVALID_FIELD_INDEX_13 ="013";
	private final static String CCMSG_ID_INVALID_FIELD_INDEX_14 ="014";
	private final static String CCMSG_ID_INVALID_FIELD_INDEX_15 ="015";
	private final static String CCMSG_ID_INVALID_FIELD_INDEX_16 ="016";
	private final static String CCMSG_ID_INVALID_FIELD_INDEX_17 ="017";
	private final static String CCMSG_ID_INVALID_FIELD_INDEX_18 ="018";
	private final static String CCMSG_ID_INVALID_FIELD_INDEX_19 ="019";
	private final static String CCMSG_ID_INVALID_FIELD_INDEX_20 ="020";
	private final static String CCMSG_ID_INVALID_FIELD_INDEX_21 ="021";

	private final static String CCMSG_ID_INVALID_SERIAL_NUMBER = "022";
	private final static String CCMSG_ID_NULL_POINTER = "023";

	/**
	 * Suffixes for the wrong-object guard that opens each public accessor, again one per method.
	 */
	private final static String CCMSG_ID_INVALID_OBJECT_1 = "024";
	private final static String CCMSG_ID_INVALID_OBJECT_2 = "025";
	private final static String CCMSG_ID_INVALID_OBJECT_3 = "026";
	private final static String CCMSG_ID_INVALID_OBJECT_4 = "027";
	private final static String CCMSG_ID_INVALID_OBJECT_5 = "028";
	private final static String CCMSG_ID_INVALID_OBJECT_6 = "029";
	private final static String CCMSG_ID_INVALID_OBJECT_7 = "030";
	private final static String CCMSG_ID_INVALID_OBJECT_8 = "031";
	private final static String CCMSG_ID_INVALID_OBJECT_9 = "032";
	private final static String CCMSG_ID_INVALID_OBJECT_10 = "033";
	private final static String CCMSG_ID_INVALID_OBJECT_11 = "034";

	private final static String CCMSG_ID_INVALID_FIELD_1 = "035";
	
	private final static String CCMSG_ID_CORRUPT_RECORD = "039";
	private final static String CCMSG_ID_INVALID_FIELD_SIZE_1 = "040";
	private final static String CCMSG_ID_INVALID_FIELD_SIZE_2 = "041";
	private final static String CCMSG_ID_INVALID_FIELD_CODING_1 = "042";


	/**
	 * Private, so instances come only from getInstance.
	 */
	private CCTokenHistoryTables()
	{
	}

	/**
	 * Returns the shared instance typed as the base CCTable.
	 */
	public static final CCTable getInstance()
	{
		return(m_table);
	}

	/**
	 * Returns the shared static layout, including any indexes that prepareForCreate has added.
	 */
	public CCTableFields getTableFields()
	{
		return(TOKEN_HISTORY_TABLE);
	}

	/**
	 * Adds five index definitions to the shared static TOKEN_HISTORY_TABLE: owner name; token name
	 * with organisation name; serial number; period start date; and period end date. The indexes
	 * use the plain CCField definitions, even where the columns were registered with their
	 * getPrimary() or getOracleFix() forms. The indexes are added again on every call.
	 */
	public void prepareForCreate()
	{
		// Token Owner name index.
		CCIndex history = new CCIndex("CCTHHistoryIndex");

		history.addField(CCField.sm_fOwnerName);
		
		TOKEN_HISTORY_TABLE.addIndex(history);
		
		// Token name / organisation index
		CCIndex token = new CCIndex("CCTHTokenIndex");
		token.addField(CCField.sm_fTokenName);
		token.addField(CCField.sm_fOrgName);
		TOKEN_HISTORY_TABLE.addIndex(token);
		
		// Token Serial Number index.
		CCIndex serialIndex = new CCIndex("CCTHSerialIndex");
		serialIndex.addField(CCField.sm_fSerialNumber);
		TOKEN_HISTORY_TABLE.addIndex(serialIndex);
		
		// Period start date
		CCIndex startDateIndex = new CCIndex("CCTHStartIndex");
		startDateIndex.addField(CCField.sm_fPeriodStartDate);
		TOKEN_HISTORY_TABLE.addIndex(startDateIndex);

		// Period end date
		CCIndex expiryDateIndex = new CCIndex("CCTHExpiryIndex");
		expiryDateIndex.addField(CCField.sm_fPeriodEndDate);
		TOKEN_HISTORY_TABLE.addIndex(expiryDateIndex);	
	}
	/**
	 * Returns the shared static map itself rather than a copy, so a caller that changes it affects
	 * every other user.
	 */
	public Hashtable getHashtable()
	{
		return(TOKEN_HISTORY_NAMES);
	}

	/**
	 * Set a field in a TokenHistoryInfo object from a ResultSet object.
	 *
	 * @param index          - 0-based index of the field to be set.
	 * @param resultIndex    - index of the field within resultSet.
	 * @param resultSet      - ResultSet to set the index from.
	 * @param object         - Object (assumed to be TokenHistoryInfo); object is modified by this call.
	 * @return true - the field was set in the object.
	 * @throws CCStorageException - field index is invalid, the field is corrupt or the object is not a TokenHistoryInfo.
	 * @throws SQLException - database access error.
	 */
	public boolean setSQLField(int index, int resultIndex, ResultSet resultSet, Object object) throws SQLException, CCStorageException
	{
		// Every public accessor starts with this guard, so a wrong object fails with a storage
		// error rather than a ClassCastException.
		if (!(object instanceof TokenHistoryInfo))
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_INVALID_OBJECT_1), "Invalid object passed to CCTokenTables.setSQLField.");

		TokenHistoryInfo token = (TokenHistoryInfo)object;
		try
		{
			switch (index)
			{
			// These string-backed fields pass through oracleInFix and then setString. setString
			// parses the serial number with Long.parseLong, builds CCDate objects for dates and
			// runs the Control check. A null serial number column makes parseLong throw, and the
			// catch below reports that as a corrupted field.
			case CN:
			case TokenName:
			case OrgName:
			case OwnerName:
			case SerialNumber:
			case StartDate:			
			case ExpiryDate:		
			case PeriodStartDate:
			case PeriodEndDate:			
			case PeriodStartOperator:
			case PeriodEndOperator:
			case PeriodStartReason:
			case PeriodEndReason:
			case CreatedBy:
			case CreatedDate:
			case LastAccessDate:
			case Control:
				setString(index,oracleInFix(index,resultSet.getString(resultIndex)),token);
				break;
			case EncryptedKey:
				{
					// The key is stored across up to three consecutive columns.
					byte extra[] = null;
					byte bytes[];
					// The third column is read only when the second one is non-null, so a null
					// second column ends the key there.
					byte b[] = StorageBase.stringToByte(resultSet.getString(resultIndex));
					String extraString = resultSet.getString(resultIndex+1);
					if (extraString != null)
					{
						extra = StorageBase.stringToByte(extraString);
						extraString = resultSet.getString(resultIndex+2);
						if (extraString != null)
						{
							byte extra3[] = StorageBase.stringToByte(extraString);
							// The parts are placed end to end. With b of 4 bytes, extra of 3 and
							// extra3 of 2, bytes has length 9: extra3 goes at offset 7, extra at
							// offset 4 and b at offset 0. The copies run from the last part back
							// to the first, because the total length is known only once the
							// deepest column present has been read.
							bytes = new byte[b.length+extra.length+extra3.length];
							System.arraycopy(extra3, 0, bytes, b.length+extra.length, extra3.length);
						}
						else bytes = new byte[b.length+extra.length];
						System.arraycopy(extra, 0, bytes, b.length, extra.length);
					}
					else bytes = new byte[b.length];
					System.arraycopy(b, 0, bytes, 0, b.length);
					// The key is set directly rather than through setBytes, so any exception from
					// setKey is handled by the generic catch below and reported as a corrupted
					// field.
					token.setKey(bytes);
				}
				break;
			case Options:
				// Options uses a single column, converted with stringToByte and applied through
				// setBytes.
				setBytes(index,StorageBase.stringToByte(resultSet.getString(resultIndex)),token);
				break;
			case TokenType:
				// JDBC getShort and getInt return 0 for SQL NULL, so a null column here sets 0
				// instead of failing.
				setShort(index,resultSet.getShort(resultIndex),token);
				break;
			case PropertiesFlags:
			case Verifications:
			case TodaysVerifications:
				setInt(index,resultSet.getInt(resultIndex),token);
				break;
			// This unknown-index error is raised inside the try. The first catch rethrows it
			// unchanged so it is not wrapped again as a corrupted field.
			default:
				throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,
						CCMSG_ID_INVALID_FIELD_INDEX_1), "Invalid field index: "+index);
			}
			// Every handled index either returns true or throws.
			return(true);
		} catch (CCStorageException s) { throw s; } catch (Throwable t) {
			String value = null;
			try { value = resultSet.getString(resultIndex); } catch (Throwable x) { };
			if (value == null) value = "<not available>";
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,
					CCMSG_ID_INVALID_FIELD_1),
					"Corrupted field "+index+", value '"+value+"' in TokenHistory record.",
					t);
		}
	}

	/**
	 * LDAP values arrive as text and are applied without oracleInFix. The key arrives as one
	 * string here, unlike the split SQL columns. new Short and new Integer throw
	 * NumberFormatException on non-numeric text; nothing here catches it, so it reaches the caller
	 * unwrapped.
	 */
	public void setLDAPField(int index, String data, Object object) throws CCStorageException
	{
		if (!(object instanceof TokenHistoryInfo))
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_INVALID_OBJECT_2), "Invalid object passed to CCTokenTables.setLDAPField.");

		TokenHistoryInfo token = (TokenHistoryInfo)object;

		switch (index)
		{
		// The fall-through sends names, serial number, dates, operators, reasons and Control to
		// setString, which handles each field's conversion and the Control check.
		case CN:
		case TokenName:
		case OrgName:
		case OwnerName:
			
		case SerialNumber:
			
		case StartDate:
			
		case ExpiryDate:
			
		case PeriodStartDate:
		case PeriodEndDate:
			
		case PeriodStartOperator:
		case PeriodEndOperator:
		case PeriodStartReason:
		case PeriodEndReason:
		case CreatedBy:
		case CreatedDate:
		case LastAccessDate:
		case Control:
			setString(index,data,token);
			break;
		case Options:
		case EncryptedKey:
			// Options and the key are both decoded with stringToByte and stored through setBytes.
			setBytes(index,StorageBase.stringToByte(data),token);
			break;
		case TokenType:
			// For example, "3" sets token type 3, while "70000" is outside the short range and
			// throws NumberFormatException.
			setShort(index,new Short(data).shortValue(),token);
			break;
		case PropertiesFlags:
		case Verifications:
		case TodaysVerifications:
			setInt(index,new Integer(data).intValue(),token);
			break;
		default:
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_INVALID_FIELD_INDEX_2), "Invalid field index: "+index);
		}
	}

	/**
	 * Same dispatch as setLDAPField, except that string-backed fields first pass through
	 * StorageBase.xmlDataToString. Numeric text has the same NumberFormatException behaviour.
	 */
	public void setXMLField(int index, String data, Object object) throws CCStorageException
	{
		if (!(object instanceof TokenHistoryInfo))
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_INVALID_OBJECT_3), "Invalid object passed to CCTokenTables.setSQLField.");

		TokenHistoryInfo token = (TokenHistoryInfo)object;

		switch (index)
		{
		case CN:
		case TokenName:
		case OrgName:
		case OwnerName:
			
		case SerialNumber:
			
		case StartDate:
			
		case ExpiryDate:
			
		case PeriodStartDate:
		case PeriodEndDate:
			
		case PeriodStartOperator:
		case PeriodEndOperator:
		case PeriodStartReason:
		case PeriodEndReason:
		case CreatedBy:
		case CreatedDate:
		case LastAccessDate:
		case Control:
			setString(index,StorageBase.xmlDataToString(data),token);
			break;
		case Options:
		case EncryptedKey:
			setBytes(index,StorageBase.stringToByte(data),token);
			break;
		case TokenType:
			setShort(index,new Short(data).shortValue(),token);
			break;
		case PropertiesFlags:
		case Verifications:
		case TodaysVerifications:
			setInt(index,new Integer(data).intValue(),token);
			break;
		default:
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_INVALID_FIELD_INDEX_3), "Invalid field index: "+index);
		}
	}

	/**
	 * Takes typed Java values instead of text. Names, operators, reasons and the key are cast
	 * directly, so a value of the wrong type throws ClassCastException, which is not caught here.
	 * Serial numbers, options, dates and numbers go through the inherited conversion helpers.
	 * Dates become strings that setString parses back into CCDate objects.
	 */
	public void setObjects(int index, Object data, Object object) throws CCStorageException
	{
		if (!(object instanceof TokenHistoryInfo))
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_INVALID_OBJECT_4), "Invalid object passed to CCTokenTables.setSQLField.");

		TokenHistoryInfo token = (TokenHistoryInfo)object;

		switch (index)
		{
		case CN:
		case TokenName:
		case OrgName:
		case OwnerName:
		case PeriodStartOperator:
		case PeriodEndOperator:
		case PeriodStartReason:
		case PeriodEndReason:
		case CreatedBy:
			// A null value passes the cast and is stored as null.
			setString(index,(String)data,token);
			break;
		case SerialNumber:
			// The serial number is turned into text so that it shares setString's Long.parseLong
			// path with the text formats.
			setString(index,getLongString(data),token);
			break;
		case Options:
			setBytes(index,getOptionsBytes(data),token);
			break;
		case EncryptedKey:
			// The key array is passed to setBytes as given; this method does not copy it.
			setBytes(index,(byte[])data,token);
			break;
		case StartDate:
		case ExpiryDate:
		case PeriodStartDate:
		case PeriodEndDate:
		case CreatedDate:
		case LastAccessDate:
			setString(index,getDate(data),token);
			break;
		case TokenType:
			setShort(index,getShortValue(data),token);
			break;
		case PropertiesFlags:
		case Verifications:
		case TodaysVerifications:
			setInt(index,getIntValue(data),token);
			break;
		// The Control value is ignored here, so filling a token from objects never runs the
		// checkControl verification.
		case Control:
			break;
		default:
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_INVALID_FIELD_INDEX_4), "Invalid field index: "+index);
		}
	}

	/**
	 * Central string setter shared by every input format. CN is accepted but not stored; on
	 * output, getString derives it from getIdentifyingName.
	 */
	private void setString(int index, String data, TokenHistoryInfo token) throws CCStorageException
	{
		switch (index)
		{
		case CN:
			break;
		case OrgName:
			token.setOrgName(data); break;
		case OwnerName:
			token.setOwnerName(data); break;
		case SerialNumber:
			// Non-numeric or null text throws NumberFormatException. setSQLField wraps it as a
			// corrupted field; the LDAP and XML paths pass it through.
			token.setSerialNo(Long.parseLong(data)); break;
		case TokenName:
			token.setTokenName(data); break;
		case StartDate:
			{
				// Each date field gets a new CCDate built from the stored text, which getString
				// produces again on output with getDateString.
				token.setStartDate(new CCDate(data));
			}
			break;
		case ExpiryDate:
			{
				token.setExpiryDate(new CCDate(data));
			}
			break;
		case PeriodStartDate:
			{
				token.setPeriodStartDate(new CCDate(data));
			}
			break;
		case PeriodEndDate:
			{
				token.setPeriodEndDate(new CCDate(data));
			}
			break;
		case PeriodStartOperator:
			token.setPeriodStartOperator(data); break;
		case PeriodEndOperator:
			token.setPeriodEndOperator(data); break;
		case PeriodStartReason:
			token.setPeriodStartReason(data); break;
		case PeriodEndReason:
			token.setPeriodEndReason(data); break;
		case CreatedBy:
			token.setCreatedBy(data); break;
		case CreatedDate:
			{
				token.setCreatedDate(new CCDate(data));
			}
			break;
		case LastAccessDate:
			{
				token.setLastAccessDate(new CCDate(data));
			}
			break;

		// Control has the highest index, 22. When fields are applied in ascending index order,
		// checkControl therefore runs against a token whose other fields are already loaded. On a
		// mismatch the same id and text go to the operational alarm log and into the thrown
		// exception, so the two can be matched.
		case Control:
			{
				if (!token.checkControl(data))
				{
					String errorMessage = "TokenHistory record "+token.getIdentifyingName()+" is corrupt.";
					CCUniqueMsgId umi = new CCUniqueMsgId(sm_umiBase,CCMSG_ID_CORRUPT_RECORD);
		            CCProgram.getOperationalAlarmLog().error(umi, errorMessage);
		            throw new CCStorageException(umi, errorMessage);
				}
			}
			break;
		default:
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_INVALID_FIELD_INDEX_5), "Invalid field index: "+index);
		}
	}

	/**
	 * Typed setter for the three int fields. Any other index is an internal dispatch mismatch and
	 * throws.
	 */
	private void setInt(int index, int data, TokenHistoryInfo token) throws CCStorageException
	{
		switch (index)
		{
		case PropertiesFlags:
			token.setPropertiesFlags(data); break;
		case Verifications:
			token.setVerifications(data); break;
		case TodaysVerifications:
			token.setTodaysVerifications(data); break;
		default:
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_INVALID_FIELD_INDEX_6), "Invalid field index: "+index);
		}
	}

	/**
	 * Typed setter for the single short field.
	 */
	private void setShort(int index, short data, TokenHistoryInfo token) throws CCStorageException
	{
		switch (index)
		{
		case TokenType:
			token.setTokenType(data); break;
		default:
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_INVALID_FIELD_INDEX_7), "Invalid field index: "+index);
		}
	}

	/**
	 * Turns two failures from the token setters into CCStorageException with ids of their own. The
	 * invalid-serial message includes getSerialNo(), so it shows whatever serial the token held at
	 * that moment. In index order, SerialNumber (4) comes before Options (5) and EncryptedKey (7).
	 */
	private void setBytes(int index, byte[] d, TokenHistoryInfo token) throws CCStorageException
	{
		try
		{
			switch (index)
			{
			case Options:
				token.setOptions(d);  break;
			case EncryptedKey:
				token.setKey(d); break;
			default:
				throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_INVALID_FIELD_INDEX_8), "Invalid field index: "+index);
			}
		} catch (NullPointerException n) {
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_NULL_POINTER),"Attempting to set values in object with null reference.",n);
		} catch (CCInvalidSerialNumberException c) {
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_INVALID_SERIAL_NUMBER),
					"Invalid token serial number '"
					+token.getSerialNo()
					+"' or serial number not initialized before setting options.",c);
		}
	}

	/**
	 * Set a field in a PreparedStatement from a TokenHistoryInfo object.
	 *
	 * @param index          - 0-based index of the field to be read.
	 * @param prepareIndex   - index of the parameter within statement.
	 * @param statement      - PreparedStatement to set the parameter in.
	 * @param object         - Object (assumed to be TokenHistoryInfo).
	 * @return true - the field was set in the statement.
	 * @throws CCStorageException - field index is invalid or the object is not a TokenHistoryInfo.
	 */
	public boolean getSQLField(int index, int prepareIndex, PreparedStatement statement, Object object) throws SQLException, CCStorageException
	{
		// Writes one field into a PreparedStatement parameter, the counterpart of setSQLField. The
		// key is written as one string parameter here.
		if (!(object instanceof TokenHistoryInfo))
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_INVALID_OBJECT_5), "Invalid object passed to CCTokenTables.setSQLField.");
		TokenHistoryInfo token = (TokenHistoryInfo)object;

		switch (index)
		{
		case CN:
		case TokenName:
		case OrgName:
		case OwnerName:
			
		case StartDate:
			
		case ExpiryDate: 			
		case PeriodStartDate:
		case PeriodEndDate:

		case PeriodStartOperator:
		case PeriodEndOperator:
		case PeriodStartReason:
		case PeriodEndReason:
		case CreatedBy:
		case CreatedDate:
		case LastAccessDate:
		case Control:
			// String fields pass through oracleOutFix, just as setSQLField applies oracleInFix
			// when reading. getString runs its size check before the value is bound.
			statement.setString(prepareIndex,oracleOutFix(index,getString(index,token)));
			break;
		case SerialNumber:
			// The serial number is stored as decimal text; for example, 123456 becomes "123456",
			// which setString's Long.parseLong reads back.
			statement.setString(prepareIndex,Long.toString(getLong(index,token)));
			break;
		case Options:
		case EncryptedKey:
			// getBytes rejects a key longer than its field size before byteToString encodes it.
			statement.setString(prepareIndex,StorageBase.byteToString(getBytes(index,token)));
			break;
		case TokenType:
			statement.setShort(prepareIndex,getShort(index,token));
			break;
		case PropertiesFlags:
		case Verifications:
		case TodaysVerifications:
			statement.setInt(prepareIndex,getInt(index,token));
			break;
		default:
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_INVALID_FIELD_INDEX_9), "Invalid field index: "+index);
		}
		return(true);
	}

	/**
	 * Text form for LDAP: strings unchanged, numbers in decimal and byte fields through
	 * byteToString. Date fields give getDateString text, or null when the date is unset.
	 */
	public String getLDAPField(int index, Object object) throws CCStorageException
	{
		if (!(object instanceof TokenHistoryInfo))
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_INVALID_OBJECT_6), "Invalid object passed to CCTokenTables.getLDAPField.");

		TokenHistoryInfo token = (TokenHistoryInfo)object;

		switch (index)
		{
		case CN:
		case TokenName:
		case OrgName:
		case OwnerName:
			
		case StartDate:
			
		case ExpiryDate:			
		case PeriodStartDate:
		case PeriodEndDate:
			
		case PeriodStartOperator:
		case PeriodEndOperator:
		case PeriodStartReason:
		case PeriodEndReason:
		case CreatedBy:
		case CreatedDate:
		case LastAccessDate:
		case Control:
			return(getString(index,token));
		case SerialNumber:			
			return(Long.toString(getLong(index,token)));			
		case Options:
		case EncryptedKey:
			return(StorageBase.byteToString(getBytes(index,token)));
		case TokenType:
			return(Short.toString(getShort(index,token)));
		case PropertiesFlags:
		case Verifications:
		case TodaysVerifications:
			return(Integer.toString(getInt(index,token)));
		default:
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_INVALID_FIELD_INDEX_10), "Invalid field index: "+index);
		}
	}

	/**
	 * Produces the same text as getLDAPField for every index.
	 */
	public String getXMLField(int index, Object object) throws CCStorageException
	{
		if (!(object instanceof TokenHistoryInfo))
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_INVALID_OBJECT_7), "Invalid object passed to CCTokenTables.setSQLField.");

		TokenHistoryInfo token = (TokenHistoryInfo)object;

		switch (index)
		{
		case CN:
		case TokenName:
		case OrgName:
		case OwnerName:
			
		case StartDate:
			
		case ExpiryDate:			
		case PeriodStartDate:
		case PeriodEndDate:
			
		case PeriodStartOperator:
		case PeriodEndOperator:
		case PeriodStartReason:
		case PeriodEndReason:
		case CreatedBy:
		case CreatedDate:
		case LastAccessDate:
		case Control:
			return(getString(index,token));
		case SerialNumber:	
			return(Long.toString(getLong(index,token)));			
		case Options:
		case EncryptedKey:
			return(StorageBase.byteToString(getBytes(index,token)));
		case TokenType:
			return(Short.toString(getShort(index,token)));
		case PropertiesFlags:
		case Verifications:
		case TodaysVerifications:
			return(Integer.toString(getInt(index,token)));
		default:
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_INVALID_FIELD_INDEX_11), "Invalid field index: "+index);
		}
	}

	/**
	 * Returns typed values: Long for the serial number, Short for the token type, Integer for the
	 * int fields, byte arrays for options and key, and strings for everything else. Date fields
	 * come back as date strings, not CCDate objects.
	 */
	public Object getObjects(int index, Object object) throws CCStorageException
	{
		if (!(object instanceof TokenHistoryInfo))
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_INVALID_OBJECT_8), "Invalid object passed to CCTokenTables.getSQLField.");

		TokenHistoryInfo token = (TokenHistoryInfo)object;

		switch (index)
		{
		case CN:
		case TokenName:
		case OrgName:
		case OwnerName:
			
		case StartDate:
			
		case ExpiryDate:			
		case PeriodStartDate:
		case PeriodEndDate:
			
		case PeriodStartOperator:
		case PeriodEndOperator:
		case PeriodStartReason:
		case PeriodEndReason:
		case CreatedBy:
		case CreatedDate:
		case LastAccessDate:
		case Control:
			return(getString(index,token));
		case SerialNumber:
			return(new Long(getLong(index,token)));						
		case Options:
		case EncryptedKey:
			return(getBytes(index,token));			
		case TokenType:
			return(new Short(getShort(index,token)));
		case PropertiesFlags:
		case Verifications:
		case TodaysVerifications:
			return(new Integer(getInt(index,token)));
		default:
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_INVALID_FIELD_INDEX_12), "Invalid field index: "+index);
		}
	}

	/**
	 * Shared string reader. CN, the date fields and Control return early, so only the plain name,
	 * operator, reason and creator strings get the size check.
	 */
	private String getString(int index, TokenHistoryInfo token) throws CCStorageException
	{
		String s = null;
		switch (index)
		{
		case CN:
			return(token.getIdentifyingName());
		case TokenName:
			s = token.getTokenName(); break;
		case OrgName:
			s = token.getOrgName(); break;
		case OwnerName:
			s = token.getOwnerName(); break;
		case StartDate:
			{
				CCDate d = token.getStartDate();
				return(d == null ? null : d.getDateString());
			}
		case ExpiryDate:
			{
				CCDate d = token.getExpiryDate();
				return(d == null ? null : d.getDateString());
			}
		case PeriodStartDate:
			{
				CCDate d = token.getPeriodStartDate();
				return(d == null ? null : d.getDateString());
			}
		case PeriodEndDate:
			{
				CCDate d = token.getPeriodEndDate();
				return(d == null ? null : d.getDateString());
			}
		case PeriodStartOperator:
			s = token.getPeriodStartOperator(); break;
		case PeriodEndOperator:
			s = token.getPeriodEndOperator(); break;
		case PeriodStartReason:
			s = token.getPeriodStartReason(); break;
		case PeriodEndReason:
			s = token.getPeriodEndReason(); break;
		case CreatedBy:
			s = token.getCreatedBy(); break;
		case CreatedDate:
		{
			CCDate d = token.getCreatedDate();
			return(d == null ? null : d.getDateString());
		}
		case LastAccessDate:
			{
				CCDate d = token.getLastAccessDate();
				return(d == null ? null : d.getDateString());
			}
		case Control:
			return(token.getControl());
		default:
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_INVALID_FIELD_INDEX_13), "Invalid field index: "+index);
		}
		
		// Looks up the field definition by the same index, so the limit is the size registered in
		// TOKEN_HISTORY_TABLE.
		CCField f = getTableFields().getField(index);
		
		try
		{
			// The limit is counted in UTF-8 bytes, not characters. For example, a 10-character
			// name containing two two-byte characters is 12 bytes and fails against a field size
			// of 11. A null string skips the check.
			if (s != null && s.getBytes("UTF8").length > f.getSize())
				throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,
													CCMSG_ID_INVALID_FIELD_SIZE_1), 
											"Invalid size ("+s.length()+") for field "+getTableFields().getField(index).getName()+".");
		} catch (UnsupportedEncodingException e) {
			// Reaching this would mean the UTF8 charset name was rejected by the JVM; it is
			// wrapped with its own id.
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,
					CCMSG_ID_INVALID_FIELD_CODING_1),
					"Field encoding exception",
					e); 
		
		}
		
		return(s);
	}

	/**
	 * The typed getters throw for any index outside their own fields, so a case placed in the
	 * wrong branch of a caller's switch shows up as an invalid-index error.
	 */
	private long getLong(int index, TokenHistoryInfo token) throws CCStorageException
	{
		switch (index)
		{
		case SerialNumber:
			return(token.getSerialNo());
		default:
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_INVALID_FIELD_INDEX_14), "Invalid field index: "+index);
		}
	}

	private int getInt(int index, TokenHistoryInfo token) throws CCStorageException
	{
		switch (index)
		{
		case PropertiesFlags:
			return(token.getPropertiesFlags());
		case Verifications:
			return(token.getVerifications());
		case TodaysVerifications:
			return(token.getTodaysVerifications());
		default:
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_INVALID_FIELD_INDEX_15), "Invalid field index: "+index);
		}
	}

	private short getShort(int index, TokenHistoryInfo token) throws CCStorageException
	{
		switch (index)
		{
		case TokenType:
			return(token.getTokenType());
		default:
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_INVALID_FIELD_INDEX_16), "Invalid field index: "+index);
		}
	}

	/**
	 * The options bytes come from TokenOptions.getBytes and are not size-checked. The key is
	 * checked in raw bytes, before any text encoding. For example, a 300-byte key fails against a
	 * field size of 256.
	 */
	private byte[] getBytes(int index, TokenHistoryInfo token) throws CCStorageException
	{
		byte result[] = null;
		
		switch (index)
		{
		case Options:
			{
				TokenOptions o = token.getOptions(); 
				return(o == null ? null : o.getBytes());
			}
		case EncryptedKey:
			{
				// A null key returns null straight away, with no size check.
				if ((result = token.getKey()) == null) return(null);
				CCField f =  getTableFields().getField(index);
				if ((result != null) && result.length > f.getSize())
					throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,
														CCMSG_ID_INVALID_FIELD_SIZE_2), 
												"Invalid size ("+result.length+") for field "+getTableFields().getField(index).getName()+".");				
			}
			break;			
		default:
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_INVALID_FIELD_INDEX_17), "Invalid field index: "+index);
		}
		return(result);
	}

	/**
	 * Determine if a given field is present within the TokenHistoryInfo object.
	 *
	 * @param index    - 0-based index of the field to be checked.
	 * @throws CCStorageException
	 */
	public boolean isPresent(int index, Object object) throws CCStorageException
	{
		if (!(object instanceof TokenHistoryInfo))
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_INVALID_OBJECT_9), "Invalid object passed to CCTokenTables.setSQLField.");

		TokenHistoryInfo token = (TokenHistoryInfo)object;

		if ((index == CN || index == TokenName) && token.getTokenName() != TokenHistoryInfo.notPresentTokenName()) return(true);
		else if (index == OrgName && token.getOrgName() != TokenHistoryInfo.notPresentOrgName()) return(true);
		else if (index == OwnerName && token.getOwnerName() != TokenHistoryInfo.notPresentOwnerName()) return(true);
		else if (index == SerialNumber && token.getSerialNo() != TokenHistoryInfo.notPresentSerialNo()) return(true);
		else if (index == Options && token.getOptions() != TokenHistoryInfo.notPresentOptions()) return(true);
		else if (index == TokenType && token.getTokenType() != TokenHistoryInfo.notPresentTokenType()) return(true);
		else if (index == EncryptedKey && token.getKey() != TokenHistoryInfo.notPresentKey()) return(true);
		else if (index == PropertiesFlags && token.getPropertiesFlags() != TokenHistoryInfo.notPresentPropertiesFlags()) return(true);

		else if (index == StartDate && token.getStartDate() != TokenHistoryInfo.notPresentStartDate()) return(true);
		else if (index == ExpiryDate && token.getExpiryDate() != TokenHistoryInfo.notPresentExpiryDate()) return(true);
		
		else if (index == PeriodStartDate && token.getPeriodStartDate() != TokenHistoryInfo.notPresentPeriodStartDate()) return(true);
		else if (index == PeriodEndDate && token.getPeriodEndDate() != TokenHistoryInfo.notPresentPeriodEndDate()) return(true);
		else if (index == PeriodStartOperator && token.getPeriodStartOperator() != TokenHistoryInfo.notPresentPeriodStartOperator()) return(true);
		else if (index == PeriodEndOperator && token.getPeriodEndOperator() != TokenHistoryInfo.notPresentPeriodEndOperator()) return(true);
		else if (index == PeriodStartReason && token.getPeriodStartReason() != TokenHistoryInfo.notPresentPeriodStartReason()) return(true);
		else if (index == PeriodEndReason && token.getPeriodEndReason() != TokenHistoryInfo.notPresentPeriodEndReason()) return(true);
		
		else if (index == CreatedBy && token.getCreatedBy() != TokenHistoryInfo.notPresentCreatedBy()) return(true);
		else if (index == CreatedDate && token.getCreatedDate() != TokenHistoryInfo.notPresentCreatedDate()) return(true);
		else if (index == LastAccessDate && token.getLastAccessDate() != TokenHistoryInfo.notPresentLastAccessDate()) return(true);

		else if (index == Verifications && token.getVerifications() != TokenHistoryInfo.notPresentVerifications()) return(true);
		else if (index == TodaysVerifications && token.getTodaysVerifications() != TokenHistoryInfo.notPresentTodaysVerifications()) return(true);
		else if (index == Control) return(true);
		else if (index < 0 || index >= TokenHistoryTableSize) throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_INVALID_FIELD_INDEX_18), "Invalid field index: "+index);

		return(false);
	}

	/**
	 * Puts a field back to its not-present value, so isPresent then reports it absent. CN and
	 * Control have nothing to set and are no-ops.
	 */
	public void setNotPresent(int index, Object object) throws CCStorageException
	{
		if (!(object instanceof TokenHistoryInfo))
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_INVALID_OBJECT_10), "Invalid object passed to CCTokenTables.setSQLField.");

		TokenHistoryInfo token = (TokenHistoryInfo)object;

		switch (index)
		{
		case CN:
			break;
		case TokenName:
			token.setTokenName(TokenHistoryInfo.notPresentTokenName()); break;
		case OrgName:
			token.setOrgName(TokenHistoryInfo.notPresentOrgName()); break;
		case OwnerName:
			token.setOwnerName(TokenHistoryInfo.notPresentOwnerName()); break;
		case SerialNumber:
			token.setSerialNo(TokenHistoryInfo.notPresentSerialNo()); break;
		case Options:
			token.setOptions(TokenHistoryInfo.notPresentOptions()); break;
		case TokenType:
			token.setTokenType(TokenHistoryInfo.notPresentTokenType()); break;
		case EncryptedKey:
			token.setKey(TokenHistoryInfo.notPresentKey()); break;
		case PropertiesFlags:
			token.setPropertiesFlags(TokenHistoryInfo.notPresentPropertiesFlags()); break;
		case StartDate:
			token.setStartDate(TokenHistoryInfo.notPresentStartDate()); break;
		case ExpiryDate:
			
			{
				token.setExpiryDate(TokenHistoryInfo.notPresentExpiryDate());
			}
			break;
		case PeriodStartDate:
			token.setPeriodStartDate(TokenHistoryInfo.notPresentPeriodStartDate()); break;
		case PeriodEndDate:
			token.setPeriodEndDate(TokenHistoryInfo.notPresentPeriodEndDate()); break;
		case PeriodStartOperator:
			token.setPeriodStartOperator(TokenHistoryInfo.notPresentPeriodStartOperator()); break;
		case PeriodEndOperator:
			token.setPeriodEndOperator(TokenHistoryInfo.notPresentPeriodEndOperator()); break;
		case PeriodStartReason:
			token.setPeriodStartReason(TokenHistoryInfo.notPresentPeriodStartReason()); break;
		case PeriodEndReason:
			token.setPeriodEndReason(TokenHistoryInfo.notPresentPeriodEndReason()); break;
				
		case CreatedBy:
			token.setCreatedBy(TokenHistoryInfo.notPresentCreatedBy()); break;
		case CreatedDate:
			token.setCreatedDate(TokenHistoryInfo.notPresentCreatedDate()); break;
		case LastAccessDate:
			token.setLastAccessDate(TokenHistoryInfo.notPresentLastAccessDate()); break;

		case Verifications:
			token.setVerifications(TokenHistoryInfo.notPresentVerifications()); break;
		case TodaysVerifications:
			token.setTodaysVerifications(TokenHistoryInfo.notPresentTodaysVerifications()); break;
		case Control:
			break;
		default:
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_INVALID_FIELD_INDEX_19), "Invalid field index: "+index);
		}
	}

	/**
	 * Removes the attribute whose key is the name of the field registered at that index.
	 */
	public void remove(int index, CCAttributeSet attributes) throws CCStorageException
	{
		attributes.remove(getTableFields().getField(index).getName());
	}
	/**
	 * Unlike the other methods, CN, Control and any unknown index return null instead of throwing.
	 * Primitive not-present values are boxed as Long, Short or Integer, so callers always get an
	 * object for fields that have one.
	 */
	public Object getNotPresentValue(int index) throws CCStorageException
	{
		switch (index)
		{
		case TokenName:
			return(TokenHistoryInfo.notPresentTokenName());
		case OrgName:
			return(TokenHistoryInfo.notPresentOrgName());
		case OwnerName:
			return(TokenHistoryInfo.notPresentOwnerName());
		case SerialNumber:
			return(new Long(TokenHistoryInfo.notPresentSerialNo()));
		case StartDate:
			return(TokenHistoryInfo.notPresentStartDate());
		case ExpiryDate:
			return(TokenHistoryInfo.notPresentExpiryDate());
		case PeriodStartDate:
			return(TokenHistoryInfo.notPresentPeriodStartDate());
		case PeriodEndDate:
			return(TokenHistoryInfo.notPresentPeriodEndDate());		
		case PeriodStartOperator:
			 return(TokenHistoryInfo.notPresentPeriodStartOperator());
		case PeriodEndOperator:
			 return(TokenHistoryInfo.notPresentPeriodEndOperator());
		case PeriodStartReason:
			 return(TokenHistoryInfo.notPresentPeriodStartReason());
		case PeriodEndReason:
			 return(TokenHistoryInfo.notPresentPeriodEndReason());	 
		case CreatedBy:
			 return(TokenHistoryInfo.notPresentCreatedBy());
		case CreatedDate:
			 return(TokenHistoryInfo.notPresentCreatedDate());
		case LastAccessDate:
			 return(TokenHistoryInfo.notPresentLastAccessDate());
		case Options:
			return(TokenHistoryInfo.notPresentOptions());
		case TokenType:
			return(new Short(TokenHistoryInfo.notPresentTokenType()));
		case EncryptedKey:
			return(TokenHistoryInfo.notPresentKey());
		case PropertiesFlags:
			return(new Integer(TokenHistoryInfo.notPresentPropertiesFlags()));
		case Verifications:
			return(new Integer(TokenHistoryInfo.notPresentVerifications()));
		case TodaysVerifications:
			return(new Integer(TokenHistoryInfo.notPresentTodaysVerifications()));
		default:
			return(null);
		}
	}
	/**
	 * Applies TokenHistoryInfo's default to one field of the token. CN and Control are no-ops, and
	 * an unknown index throws.
	 */
	public void setDefault(int index, Object object) throws CCStorageException
	{
		if (!(object instanceof TokenHistoryInfo))
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_INVALID_OBJECT_11), "Invalid object passed to CCTokenTables.setSQLField.");

		TokenHistoryInfo token = (TokenHistoryInfo)object;

		switch (index)
		{
		case CN:
			break;
		case TokenName:
			token.setTokenName(TokenHistoryInfo.defaultTokenName()); break;
		case OrgName:
			token.setOrgName(TokenHistoryInfo.defaultOrgName()); break;
		case OwnerName:
			token.setOwnerName(TokenHistoryInfo.defaultOwnerName()); break;
		case SerialNumber:
			token.setSerialNo(TokenHistoryInfo.defaultSerialNo()); break;
		case Options:
			token.setOptions(TokenHistoryInfo.defaultOptions()); break;
		case TokenType:
			token.setTokenType(TokenHistoryInfo.defaultTokenType()); break;
		case EncryptedKey:
			token.setKey(TokenHistoryInfo.defaultKey()); break;
		case PropertiesFlags:
			token.setPropertiesFlags(TokenHistoryInfo.defaultPropertiesFlags()); break;
		case StartDate:
			token.setStartDate(TokenHistoryInfo.defaultStartDate()); break;
		case ExpiryDate:
			token.setExpiryDate(TokenHistoryInfo.defaultExpiryDate()); break;
		case PeriodStartDate:
			token.setPeriodStartDate(TokenHistoryInfo.defaultPeriodStartDate()); break;
		case PeriodEndDate:
			token.setPeriodEndDate(TokenHistoryInfo.defaultPeriodEndDate()); break;
		case PeriodStartOperator:
			token.setPeriodStartOperator(TokenHistoryInfo.defaultPeriodStartOperator()); break;
		case PeriodEndOperator:
			token.setPeriodEndOperator(TokenHistoryInfo.defaultPeriodEndOperator()); break;
		case PeriodStartReason:
			token.setPeriodStartReason(TokenHistoryInfo.defaultPeriodStartReason()); break;
		case PeriodEndReason:
			token.setPeriodEndReason(TokenHistoryInfo.defaultPeriodEndReason()); break;
		case CreatedBy:
			token.setCreatedBy(TokenHistoryInfo.defaultCreatedBy()); break;
		case CreatedDate:
			token.setCreatedDate(TokenHistoryInfo.defaultCreatedDate()); break;
		case LastAccessDate:
			token.setLastAccessDate(TokenHistoryInfo.defaultLastAccessDate()); break;
		case Verifications:
			token.setVerifications(TokenHistoryInfo.defaultVerifications()); break;
		case TodaysVerifications:
			token.setTodaysVerifications(TokenHistoryInfo.defaultTodaysVerifications()); break;
		case Control:
			break;
		default:
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_INVALID_FIELD_INDEX_20), "Invalid field index: "+index);
		}
	}
	/**
	 * Set a default value for a field in the AttributeSet.
	 *
	 * @param index    - 0-based index of the field to be defaulted.
	 * @param attributes - CCAttributeSet to be updated.
	 */
	public void setDefault(int index, CCAttributeSet attributes) throws CCStorageException
	{
		// The field name is looked up before the switch, so the attribute key always matches the
		// registered field name.
		String fieldname = getTableFields().getField(index).getName();

		switch (index)
		{
		// CN has no statements of its own and falls through, so it puts the default token name
		// under CN's field name.
		case CN:
			
		case TokenName:
			attributes.put(fieldname,TokenHistoryInfo.defaultTokenName()); break;
		case OrgName:
			attributes.put(fieldname,TokenHistoryInfo.defaultOrgName()); break;
		case OwnerName:
			attributes.put(fieldname,TokenHistoryInfo.defaultOwnerName()); break;
		case SerialNumber:
			// Primitive defaults are boxed before being stored, because the attribute set holds
			// objects.
			attributes.put(fieldname,new Long(TokenHistoryInfo.defaultSerialNo())); break;
		case Options:
			attributes.put(fieldname,TokenHistoryInfo.defaultOptions()); break;
		case TokenType:
			attributes.put(fieldname,new Short(TokenHistoryInfo.defaultTokenType())); break;
		case EncryptedKey:
			attributes.put(fieldname,TokenHistoryInfo.defaultKey()); break;
		case PropertiesFlags:
			attributes.put(fieldname,new Integer(TokenHistoryInfo.defaultPropertiesFlags())); break;
		case StartDate:
			// Each date default is wrapped in a new CCDate on every call.
			attributes.put(fieldname,new CCDate(TokenHistoryInfo.defaultStartDate())); break;
		case ExpiryDate:
			attributes.put(fieldname,new CCDate(TokenHistoryInfo.defaultExpiryDate())); break;
		case PeriodStartDate:
			attributes.put(fieldname,new CCDate(TokenHistoryInfo.defaultPeriodStartDate())); break;
		case PeriodEndDate:
			attributes.put(fieldname,new CCDate(TokenHistoryInfo.defaultPeriodEndDate())); break;		
		case PeriodStartOperator:
			attributes.put(fieldname,TokenHistoryInfo.defaultPeriodStartOperator()); break;
		case PeriodEndOperator:
			attributes.put(fieldname,TokenHistoryInfo.defaultPeriodEndOperator()); break;
		case PeriodStartReason:
			attributes.put(fieldname,TokenHistoryInfo.defaultPeriodStartReason()); break;
		case PeriodEndReason:
			attributes.put(fieldname,TokenHistoryInfo.defaultPeriodEndReason()); break;

		case CreatedBy:
			attributes.put(fieldname,TokenHistoryInfo.defaultCreatedBy()); break;
		case CreatedDate:
			attributes.put(fieldname,new CCDate(TokenHistoryInfo.defaultCreatedDate())); break;
		case LastAccessDate:
			attributes.put(fieldname,new CCDate(TokenHistoryInfo.defaultLastAccessDate())); break;
		case Verifications:
			attributes.put(fieldname,new Integer(TokenHistoryInfo.defaultVerifications())); break;
		case TodaysVerifications:
			attributes.put(fieldname,new Integer(TokenHistoryInfo.defaultTodaysVerifications())); break;
		// Control gets no default attribute.
		case Control:
			break;
		default:
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_INVALID_FIELD_INDEX_21), "Invalid field index: "+index);
		}
	}
}
