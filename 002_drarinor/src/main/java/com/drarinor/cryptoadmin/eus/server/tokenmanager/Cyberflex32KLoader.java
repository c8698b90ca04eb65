/*
 * Builds the field image of a token as a list of data buffers of at most 240 bytes, then writes
 * those buffers to a smart card one command at a time. generateApduList walks a list of field
 * codes and encodes each field as a record: a four-byte header (tag, two-byte big-endian offset
 * within the field, one-byte length) followed by the field's data. It packs these records into the
 * current buffer, using a write offset held in instance state that its helpers update. Secret
 * fields are encrypted with DES/ECB under a key derived from the token PIN before packing.
 * loadFields must run after generateApduList: it sends the stored buffers in order over the
 * applet's secure channel and throws at the first one the card rejects.
 */
package com.drarinor.cryptoadmin.eus.server.tokenmanager;

import com.drarinor.cryptoadmin.eus.EusResult;
import com.drarinor.cryptoadmin.eus.server.EusServerException;
import com.drarinor.cryptoadmin.token.Challenge;
import com.drarinor.cryptoadmin.token.EusToken;
import com.drarinor.cryptoadmin.token.EusTokenProperties;
import com.drarinor.cryptoadmin.token.TokenInfo;
import com.drarinor.cryptoadmin.token.TokenPin;
import com.drarinor.jpcsc.Card;
import com.drarinor.jpcsc.PCSCException;
import com.drarinor.utilities.CCBytes;
import com.drarinor.utilities.CCCryptoServiceSymmetric;
import com.drarinor.utilities.CCCryptographicException;
import com.drarinor.utilities.CCUniqueMsgId;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Date;

/**
 * Holds the target card plus the packing state (buffer list, current offset, field list) that
 * generateApduList and its helpers update in place.
 */
public class Cyberflex32KLoader
{
  /**
   * Sends each stored buffer as one command, with its position in the list as a sequence byte. A
   * non-negative instruction selects p1 92 and a negative one selects 70. This is the same test
   * generateApduList uses to decide whether to put an instruction byte first. A failed send or any
   * non-success status throws, and buffers sent before it stay written to the card.
   */
  public void loadFields(Applet applet, int instruction)
    throws EusServerException, PCSCException
  {
    boolean ret = false;

    //update each card field with its new value
    for (int i = 0; i < m_apdus.size(); i++)
    {
      CCBytes apd = (CCBytes) m_apdus.get(i);
      byte p1 = (byte) (instruction >= 0 ? 92 : 70);
      // The last APDU is flagged with 0x80
      byte p2 = (byte) (i < (m_apdus.size() - 1) ? 0 : 128);
      // (byte) i keeps only the low eight bits of the index, so positions above 127 go out as
      // negative byte values.
      Apdu apdu = new Apdu((byte) 0x84, p1, (byte) i, p2, apd.getBytes(), 0);

      ret = apdu.send(applet.getSecureChannel(), m_card);

      // -28672 is status word 0x9000
      if (ret == false || -28672 != apdu.getStatus() )
      {
        apdu.logApduError(
                      sm_badTokenLoad, "Problem loading token onto card");
        // Status 25390 is mapped to the card-full result; every other failure is reported as a
        // corrupt container.
        if (apdu.getStatus() == 25390)
        {
          throw new EusServerException(
              sm_noRoomOnCard, "No room for token",
              EusResult.EUS_CARD_FULL);
        }
        else
        {
          throw new EusServerException(
              sm_badTokenLoad,
              "Problem loading token onto smart card",
              EusResult.EUS_CORRUPT_CONTAINER);
        }
      }
    }
  }

  public Cyberflex32KLoader(Card card)
  {
    // The card is kept for every later send in loadFields.
    m_card = card;
  }

  /**
   * Appends the encoded fields to the buffer list, in the order given by mapping, or by the
   * default list when mapping is null. Each case reserves room through allocateBuffer before
   * writing its header. Because allocateBuffer may flush the current buffer and start an empty
   * one, the buffer returned by every helper must be assigned back to apdu. Codes without a case
   * are skipped and write nothing.
   */
  public void generateApduList(
                EusToken token,
                EusTokenProperties properties,
                TokenPin pin,
                byte[] mapping,
                int instruction)
      throws EusServerException
  {
    CCBytes apdu = null;
    // A non-negative instruction is written as the first byte of the first buffer, so field
    // records start at offset 1. Otherwise apdu stays null and the first allocateBuffer call
    // creates the buffer.
    if (instruction >= 0)
    {
      apdu = new CCBytes(APDU_DATA_SIZE);
      apdu.setByte((byte)instruction, 0);
      m_apduOffset = 1;
    }

    // A null mapping selects the default order; a non-null mapping, even an empty one, is used as
    // given.
    m_fieldList = mapping != null? mapping : sm_defaultFields;

    for (m_fieldIndex = 0; m_fieldIndex < m_fieldList.length; m_fieldIndex++)
    {
      switch (m_fieldList[m_fieldIndex])
      {
        case 2: // token name
        {
          apdu = stringToApduBuffer(apdu, m_fieldList[m_fieldIndex], token);
					break;
        }
        case 1: // token info version
        {
          // Version 0x0103 is written as tag 1, offset 00 00, length 2, then 01 03.
          apdu = allocateBuffer(apdu, 2);

          apdu.setByte(m_fieldList[m_fieldIndex], m_apduOffset++);
          apdu.setByte((byte) 0, m_apduOffset++);
          apdu.setByte((byte) 0, m_apduOffset++);
          apdu.setByte((byte) 2, m_apduOffset++);
          apdu.setByte((byte)  (token.getInfo().getVersion() >> 8),
                       m_apduOffset++);
          apdu.setByte((byte) (token.getInfo().getVersion() & 0xFF),
                       m_apduOffset++);
          break;
        }
        case 4: // token key
        {
          apdu = byteArrayToApduBuffer(apdu, m_fieldList[m_fieldIndex], token, pin);
          break;
        }
        case 6: // serial number
        {
          long serial = token.getSerialNumber();
          CCBytes serialBytes = new CCBytes( 8 );
          // Packs the serial big-endian: the first pass shifts right by 56 and the last by 0, so
          // serial 0x0102 becomes 00 00 00 00 00 00 01 02.
          for ( int i = 0, shift = 0; i < 8; i++, shift += 8)
          {
            serialBytes.setByte(
                (byte) ( ( serial >> ( 64 - 8 - shift ) ) & 0xFF ), i );
          }

          apdu = allocateBuffer(apdu, serialBytes.getLength());

          apdu.setByte(m_fieldList[m_fieldIndex], m_apduOffset++);
          apdu.setByte((byte) 0, m_apduOffset++);
          apdu.setByte((byte) 0, m_apduOffset++);
          apdu.setByte((byte) serialBytes.getLength(), m_apduOffset++);

          apdu.copy(serialBytes, 0, m_apduOffset, serialBytes.getLength() );
          m_apduOffset += serialBytes.getLength();
          break;
        }
        case 7: // options
        {
          // The options go into one record in a single buffer, so they must fit with their 4-byte
          // header in 240 bytes.
          int arraySize = token.getOptions().getBytes().length;

          apdu = allocateBuffer(apdu, arraySize);

          apdu.setByte(m_fieldList[m_fieldIndex], m_apduOffset++);
          apdu.setByte((byte) 0, m_apduOffset++);
          apdu.setByte((byte) 0, m_apduOffset++);
          apdu.setByte((byte) arraySize, m_apduOffset++);

          apdu.copy(token.getOptions().getBytes(), 0,
                m_apduOffset, arraySize );
          m_apduOffset += arraySize;
          break;
        }
        case 8: // token type
        {
          apdu = allocateBuffer(apdu, 2);

           apdu.setByte(m_fieldList[m_fieldIndex], m_apduOffset++);
           apdu.setByte((byte) 0, m_apduOffset++);
           apdu.setByte((byte) 0, m_apduOffset++);
           apdu.setByte((byte) 2, m_apduOffset++);

           // Types 6 and 7 are stored on the card under different codes
           short type = token.getTokenType();
           // Type 7 becomes 192 and is written as 00 C0; any other type is written unchanged as
           // two big-endian bytes.
           if (type == 6)
           {
             type = 64;
           }
           else if (type == 7)
           {
             type = 192;
           }

           apdu.setByte((byte) ((type & (short) 0xFF00) >> 8), m_apduOffset++);
           apdu.setByte((byte) (type & (short) 0xFF), m_apduOffset++);
          break;
        }
        case 9: // PIN attempts
        {
          apdu = allocateBuffer(apdu, 1);

          apdu.setByte(m_fieldList[m_fieldIndex], m_apduOffset++);
          apdu.setByte((byte) 0, m_apduOffset++);
          apdu.setByte((byte) 0, m_apduOffset++);
          apdu.setByte((byte) 1, m_apduOffset++);

          // Falls back to the properties when no token is given, and the count is truncated to one
          // byte.
          apdu.setByte((byte) (token != null ?
                               token.getPinAttempts() :
                               properties.getPinAttempts()),
                       m_apduOffset++);
          break;
        }
        case 14: // organisation name
        {
          apdu = stringToApduBuffer(apdu, m_fieldList[m_fieldIndex], token);
          break;
        }
        case 12: // forced PIN change
        {
          apdu = allocateBuffer(apdu, 1);

          apdu.setByte(m_fieldList[m_fieldIndex], m_apduOffset++);
          apdu.setByte((byte) 0, m_apduOffset++);
          apdu.setByte((byte) 0, m_apduOffset++);
          apdu.setByte((byte) 1, m_apduOffset++);

          int change;
          if (token != null)
          {
            // Only the bit with value 2 of the operational flags is tested: flags 0x03 give 1,
            // flags 0x01 give 0.
            change = (token.getInfo().getOperationalFlags() & 2) == 2 ? 1 : 0;
          }
          else
          {
            change = properties.changePin()? 1 : 0;
          }
          apdu.setByte((byte) change,
                       m_apduOffset++);
          break;
        }
        case 11: // encrypted challenge
        {
          apdu = allocateBuffer(apdu, 8);

          apdu.setByte(m_fieldList[m_fieldIndex], m_apduOffset++);
          apdu.setByte((byte) 0, m_apduOffset++);
          apdu.setByte((byte) 0, m_apduOffset++);
          apdu.setByte((byte) 8, m_apduOffset++);

          // The token's challenge is encrypted with DES/ECB under a key from pin.mungePin at the
          // hardware maximum PIN length. An encryption failure is logged and reported as an
          // invalid PIN.
          Challenge challenge = new Challenge(token.getInfo().getChallenge());
          try
          {
            CCCryptoServiceSymmetric crypto =
                 new CCCryptoServiceSymmetric(
                         "DES/ECB",
                         pin.mungePin(TokenPin.getHwMaxPinLength(), true));
            apdu.copy(crypto.encryptByteArray(challenge.toRaw()),
                      0, m_apduOffset, challenge.rawLength());
          }
          catch (CCCryptographicException crypt)
          {
            EusServerException tMgrEx = new EusServerException(
                        sm_badEncrypt,
                        "Unable to encrypt challenge",
                        EusResult.EUS_INVALID_TOKEN_PIN,
                        crypt);
            tMgrEx.log();
            throw tMgrEx;
          }
          // The offset advances by the 8 bytes reserved in this record's header.
          m_apduOffset += 8;
          break;
        }
        case 10: // PIN validation data: random block plus its encryption
        {
          apdu = allocateBuffer(apdu, 16);

          apdu.setByte(m_fieldList[m_fieldIndex], m_apduOffset++);
          apdu.setByte((byte) 0, m_apduOffset++);
          apdu.setByte((byte) 0, m_apduOffset++);
          apdu.setByte((byte) 16, m_apduOffset++);

          // A fresh random 8-byte block fills the first half of the 16-byte value. Its DES/ECB
          // encryption under the PIN-derived key fills the second half, starting at offset + 8.
          SecureRandom random = new SecureRandom();
          byte[] random_data = new byte[8];
          random.nextBytes(random_data);

          apdu.copy(random_data, 0, m_apduOffset, random_data.length );

          byte[] encrypted_data;

          try
          {
            CCCryptoServiceSymmetric encryption =
              new CCCryptoServiceSymmetric(
                  "DES/ECB",
                  pin.mungePin(TokenPin.getHwMaxPinLength(), true));
              encrypted_data = encryption.encryptByteArray(random_data);
          }
          catch (CCCryptographicException encrypt_exception)
          {
            EusServerException tMgrEx =
              new EusServerException(
                      sm_badEncryptPin,
                      "Unable to encrypt pin validation data",
                      EusResult.EUS_INVALID_TOKEN_PIN,
                      encrypt_exception);
            tMgrEx.log();
            throw tMgrEx;
          }

          apdu.copy(encrypted_data, 0, m_apduOffset + 8, 8);
          m_apduOffset += 16;
          break;
        }
        case 17: // next PIN change date
        {
          long t;
          long time;

          if (token != null)
          {
            t = token.getPINChangeDate().getDate().getTime();
            // The period is in days and is converted to milliseconds: 30 days gives 30 ×
            // 86,400,000 = 2,592,000,000.
            time = token.getPINPeriod() * 24L * 60L * 60L * 1000L;
          }
          else
          {
            t = properties.getNextPinChangeDate();
            time = properties.getPinPeriod() * 24L * 60L * 60L * 1000L;
          }
          // No change date yet but a PIN period is set: schedule the
          // next change one period from now.
          if (t == 0 && time != 0)
          {
            Date now = new Date();
            t = now.getTime() + time;
          }

          CCBytes timeBytes;
          timeBytes = new CCBytes( 8 );
          // The date is stored as an 8-byte big-endian millisecond count; when both the date and
          // the period are zero, it is written as eight zero bytes.
          for ( int i = 0, shift = 0; i < 8; i++, shift += 8 )
          {
            timeBytes.setByte(
              (byte) ( ( t >> ( 64 - 8 - shift ) ) & 0xFF ), i );
          }

          apdu = allocateBuffer(apdu, timeBytes.getLength());

          apdu.setByte(m_fieldList[m_fieldIndex], m_apduOffset++);
          apdu.setByte((byte) 0, m_apduOffset++);
          apdu.setByte((byte) 0, m_apduOffset++);
          apdu.setByte((byte) timeBytes.getLength(), m_apduOffset++);

          apdu.copy(timeBytes, 0, m_apduOffset, timeBytes.getLength() );

          m_apduOffset += timeBytes.getLength();
          break;
        }
        case 18: // PIN period
        {
          apdu = allocateBuffer(apdu, 2);


          apdu.setByte(m_fieldList[m_fieldIndex], m_apduOffset++);
          apdu.setByte((byte) 0, m_apduOffset++);
          apdu.setByte((byte) 0, m_apduOffset++);
          apdu.setByte((byte) 2, m_apduOffset++);

          // Period 365 is written as 01 6D.
          short period = token != null ?
                                  token.getPINPeriod() :
                                  properties.getPinPeriod();
          apdu.setByte(
              (byte) ( ( period & (short) 0xff00 ) >> 8 ),
              m_apduOffset++);
          apdu.setByte((byte) ( period & (short) 0xff ), m_apduOffset++ );
          break;
        }
        case 19: // display name
        {
          apdu = stringToApduBuffer(apdu, m_fieldList[m_fieldIndex], token);
          break;
        }
        case 13: // algorithm
        {
          apdu = allocateBuffer(apdu, 1);

          // The tag is written as the literal 13, the same as the case value. The data byte is 1
          // for the Mk2 algorithm and 0 otherwise.
          apdu.setByte((byte) 13, m_apduOffset++);
          apdu.setByte((byte) 0, m_apduOffset++);
          apdu.setByte((byte) 0, m_apduOffset++);
          apdu.setByte((byte) 1, m_apduOffset++);

          apdu.setByte(
              token.isMk2Algorithm() ? (byte) 1 : 0,
              m_apduOffset++);
          break;
        }
        default:
        {
          // Unknown fields are ignored.
          break;
        }
      }
    }

    if (m_apdus == null)
    {
      EusServerException tMgrEx = new EusServerException(
                                      sm_badTokenPrep,
                                      "Problem preparing token for loading",
                                      EusResult.EUS_CORRUPT_TOKEN);
      tMgrEx.log();
      throw tMgrEx;
    }

    // A buffer with no bytes written is not added, so an empty field list with no instruction adds
    // nothing. With an instruction, the one-byte buffer is still added.
    if( m_apduOffset != 0 )
    {
      addBuffer(apdu);
    }
  }

  /**
   * Returns the current buffer when its 4-byte header plus fieldSize still fits within 240 bytes.
   * Otherwise it flushes that buffer and returns a new empty one with the offset reset to 0. For
   * example, with the offset at 230 and an 8-byte field, 230 + 4 + 8 = 242 exceeds 240, so the 230
   * used bytes are stored and packing restarts at 0. A null buffer always yields a new one.
   */
  private CCBytes allocateBuffer( CCBytes currentBuffer, int fieldSize )
  {
    if( currentBuffer != null )
    {
    // Add 4 bytes for the field header
      if( m_apduOffset + 4 + fieldSize > APDU_DATA_SIZE )
      {
        addBuffer( currentBuffer );
      }
      else
      {
        return currentBuffer;
      }
    }

    currentBuffer = new CCBytes( APDU_DATA_SIZE );
    m_apduOffset = 0;
    return currentBuffer;
  }

  /**
   * Stores a CCBytes over only the first m_apduOffset bytes, so the list holds buffers cut to
   * their used length. The offset must still hold that length when this is called.
   */
  private void addBuffer( CCBytes currentBuffer )
  {
    m_apdus.add(
        new CCBytes(
                currentBuffer.getBytes(), 0, m_apduOffset));
  }

  /**
   * Picks the token name, organisation name or display name by field code. The string is converted
   * with String.getBytes, which uses the platform default charset. It is then passed to
   * internalByteTransfer so a long string can span buffers; any other code returns the buffer
   * unchanged.
   */
  private CCBytes stringToApduBuffer(
                      CCBytes apduBuffer, int fieldId, EusToken token )
  {
    byte[] stringAsBytes = null;
    CCBytes fieldBuffer = null;

    switch ( fieldId )
    {
      case 2:
      {
         stringAsBytes = token.getTokenName().getBytes();
         fieldBuffer = new CCBytes( stringAsBytes );
         break;
      }
      case 14:
      {
        stringAsBytes = token.getOrgName().getBytes();
        fieldBuffer = new CCBytes( stringAsBytes );
        break;
      }
      case 19:
      {
        stringAsBytes = token.getTokenDisplayName().getBytes();
        fieldBuffer = new CCBytes( stringAsBytes );
        break;
      }
      default:
      {
        fieldBuffer = null;
      }
      break;
    }

    if( fieldBuffer != null )
    {
      return internalByteTransfer(apduBuffer, fieldId, fieldBuffer);
    }
    else
    {
      return apduBuffer;
    }
  }

  /**
   * For code 4, the token key first goes through TokenInfo.encryptData with the token info. The
   * result is then DES/ECB-encrypted under the PIN-derived key, overwritten in place for its full
   * length, and split across buffers.
   */
  private CCBytes byteArrayToApduBuffer(
                                  CCBytes apduBuffer,
                                  int fieldId, EusToken token, TokenPin pin )
          throws EusServerException
  {
    CCBytes fieldBuffer = null;

    switch ( fieldId )
    {
      case 4:
      {
        fieldBuffer = new CCBytes( token.getTokenKey() );

        fieldBuffer.setBytes(
          TokenInfo.encryptData( token.getInfo(), fieldBuffer.getBytes() ) );

        try
        {
          CCCryptoServiceSymmetric crypto =
            new CCCryptoServiceSymmetric(
                  "DES/ECB",
                  pin.mungePin(TokenPin.getHwMaxPinLength(), true));

          fieldBuffer.copy(
            crypto.encryptByteArray(fieldBuffer), 0, 0, fieldBuffer.getLength());
        }
        catch (CCCryptographicException crypt)
        {
          EusServerException tMgrEx = new EusServerException(
                                sm_badKeyEncrypt,
                                "Unable to encrypt key",
                                EusResult.EUS_INVALID_TOKEN_PIN,
                                crypt);
          tMgrEx.log();
          throw tMgrEx;
        }
        break;
      }
      default:
      {
        fieldBuffer = null;
      }
      break;
    }

    if( fieldBuffer != null )
    {
      return internalByteTransfer(apduBuffer, fieldId, fieldBuffer);
    }
    else
    {
      return apduBuffer;
    }
  }

  // Splits a field over as many APDU buffers as needed; a chunk that does
  // not finish the field is tagged with fieldId + 1.
  private CCBytes internalByteTransfer(
                    CCBytes apduBuffer, int fieldId, CCBytes fieldBuffer )
  {
    // Each pass asks allocateBuffer for room for a header and at least one byte, then fills the
    // rest of that buffer. For example, offset 200 and a 100-byte field give 240 - 200 - 4 = 36
    // bytes, tagged fieldId + 1 at field offset 0. The next pass finds the buffer full at 240,
    // flushes it, and writes the last 64 bytes tagged fieldId at field offset 36.
    int lengthRemaining = fieldBuffer.getLength();
    short offset = 0;
    CCBytes newBuffer;

    // The do-while gives even a zero-length field one record, tagged fieldId with length 0.
    do
    {
      newBuffer = allocateBuffer(apduBuffer, 1);
      apduBuffer = newBuffer;

      int lengthAvailable = APDU_DATA_SIZE - m_apduOffset - 4;
      int lengthToTransfer = lengthAvailable < lengthRemaining ?
                             lengthAvailable : lengthRemaining;
      boolean transferred = lengthToTransfer == lengthRemaining;

      newBuffer.setByte(
          transferred ? (byte)fieldId : (byte)(fieldId + 1), m_apduOffset++ );
      newBuffer.setByte(
          (byte) ( ( offset & (short) 0xff00 ) >> 8 ), m_apduOffset++ );
      newBuffer.setByte(
          (byte) ( offset & (short) 0xff ), m_apduOffset++ );
      newBuffer.setByte((byte) lengthToTransfer, m_apduOffset++ );

      newBuffer.copy(
          fieldBuffer, offset, m_apduOffset, lengthToTransfer );

      offset += lengthToTransfer;
      lengthRemaining -= lengthToTransfer;
      m_apduOffset += lengthToTransfer;
    } while( lengthRemaining > 0 );

    // Returns the buffer holding the last chunk, which the caller keeps packing into.
    return newBuffer;
  }

  private Card m_card;
  private int m_targetOffset;
  private int m_fieldIndex;
  /**
   * Next free byte in the current buffer; it is also the used length that addBuffer keeps when
   * flushing.
   */
  private int m_apduOffset;
  private int m_apduIndex;
  /**
   * Field codes being encoded, set from mapping or sm_defaultFields on each generateApduList call.
   */
  private byte[] m_fieldList;
  /**
   * Finished buffers in send order; loadFields reads them by index.
   */
  private ArrayList m_apdus = new ArrayList(INITIAL_APDU_COUNT);

  private static final int INITIAL_APDU_COUNT = 20;
  private static final int APDU_BUFFER_SIZE = 254;
  /**
   * Largest number of bytes packed into one buffer: 254 - 14 = 240.
   */
  private static final int APDU_DATA_SIZE = APDU_BUFFER_SIZE - 14;

  // Fields written, in this order, when no mapping is given.
  private static final byte[] sm_defaultFields =
  {
    1, 2, 4, 6, 7, 8, 9, 10, 11, 12, 13, 14, 17, 18, 19
  };

  private static final String CCMSG_ID_BAD_TOKEN_PREP = "001";
  private static final String CCMSG_ID_BAD_APPLET_LOAD = "002";
  private static final String CCMSG_ID_NO_ROOM = "003";

  /**
   * Message ids attached to the exceptions for preparation, load and card-full failures.
   */
  final static private
    CCUniqueMsgId sm_badTokenPrep = new CCUniqueMsgId(
      "015",
      "016",
      CCMSG_ID_BAD_TOKEN_PREP);
  final static private
    CCUniqueMsgId sm_badTokenLoad = new CCUniqueMsgId(
      "015",
      "019",
      CCMSG_ID_BAD_APPLET_LOAD);
  final static private
    CCUniqueMsgId sm_noRoomOnCard = new CCUniqueMsgId(
      "015",
      "019",
      CCMSG_ID_NO_ROOM);

  private static final String CCMSG_ID_BAD_ENCRYPT = "001";
  private static final String CCMSG_ID_BAD_KEY_ENCRYPT = "002";
  private static final String CCMSG_ID_BAD_PIN_ENCRYPT = "003";

  /**
   * Message ids for failures encrypting the challenge, the key and the PIN validation data.
   */
  final static private
    CCUniqueMsgId sm_badEncrypt = new CCUniqueMsgId("010", "016",
                                                    CCMSG_ID_BAD_ENCRYPT);
  final static private
    CCUniqueMsgId sm_badKeyEncrypt = new CCUniqueMsgId("010", "016",
                                                       CCMSG_ID_BAD_KEY_ENCRYPT);
  final static private
    CCUniqueMsgId sm_badEncryptPin = new CCUniqueMsgId("010", "016", CCMSG_ID_BAD_PIN_ENCRYPT);
}
