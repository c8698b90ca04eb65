package com.drarinor.cryptoadmin.licenser;

import java.util.Date;

/**
 * Holds an inclusive serial range with optional start and expiry dates; for example, 100 to 208
 * covers 109 tokens. Nothing checks that the first serial is not above the last.
 */
public class TokenBlock  {

    /** first serial number in the block */
    private int m_nFirstSerial;
    /** last serial number in the block */
    private int m_nLastSerial;
    /** start date of the block, null if not set */
    private Date m_dateStart;
    /** expiry date of the block, null if not set */
    private Date m_dateExpiry;

    // Constructors

    /**
     * Creates an empty token block
     *
     */
    public TokenBlock () {
        // The empty block has the range 0 to 0 and no dates.
        m_nFirstSerial = 0;
        m_nLastSerial = 0;
        m_dateStart = null;
        m_dateExpiry = null;
    } // end TokenBlock() constructor

    /**
     * Creates a token block with the given serial number range and dates
     *
     * @param int first serial number
     * @param int last serial number
     * @param Date start date
     * @param Date expiry date
     */
    public TokenBlock (int iFirstSerial, int iLastSerial, Date dateStart, Date dateExpiry) {
        // The Date objects are kept as given, not copied, so later changes made by the caller show
        // through here.
        m_nFirstSerial = iFirstSerial;
        m_nLastSerial = iLastSerial;
        m_dateStart = dateStart;
        m_dateExpiry = dateExpiry;
    } // end TokenBlock(int, int, Date, Date) constructor

    // Getters

    /**
     * Get method to return the first serial number in the block range, inclusive.
     * (e.g. in the range (100 to 208), '100' would be the return value.
     *
     * @return the first serial number
     */
    public int       getFirstSerial() {
        return (m_nFirstSerial);
    } // end getFirstSerial() public non-member

    /**
     * Get method to return the last serial number in the block range, inclusive.
     * (e.g. in the range (100 to 208), '208' would be the return value.
     *
     * @return the last serial number
     */
    public int       getLastSerial () {
        return (m_nLastSerial);
    } // end getLastSerial () public non-member

    /**
     * Get method to return the start date
     *
     * @return the start date, null if not set
     */
    public Date      getStartDate () {
        return (m_dateStart );
    } // end getStartDate () public non-member

    /**
     * Get method to return the expiry date
     *
     * @return the expiry date, null if not set
     */
    public Date      getExpiryDate () {
        return (m_dateExpiry);
    } // end getExpiryDate () public non-member


    // Setters

    /**
     * Set method to set the first serial number in the block range
     *
     * @param int the first serial number
     */
    public void setFirstSerial(int a_iFirstSerial) {
        m_nFirstSerial = a_iFirstSerial;
    } // end setFirstSerial(int) public non-member

    /**
     * Set method to set the last serial number in the block range
     *
     * @param int the last serial number
     */
    public void setLastSerial(int a_iLastSerial) {
        m_nLastSerial = a_iLastSerial ;
    } // end setLastSerial(int) public non-member

    /**
     * Set method to set the start date for a block
     *
     * @param Date the start date
     */
    public void setStartDate(Date a_dateStart) {
        // Passing null marks the date as not set.
        m_dateStart = a_dateStart;
    } // end setStartDate (Date) public non-member

    /**
     * Set method to set the expiry date for a block
     *
     * @param Date the expiry date
     */
    public void setExpiryDate(Date a_dateExpiry) {
        m_dateExpiry = a_dateExpiry;
    } // end setExpiryDate (Date) public non-member
} // end Class TokenBlock
