package com.drarinor.cryptoadmin.licenser;

import java.util.Date;

/**
 * Holds token serial numbers that share one start date and one expiry date. Unlike TokenBlock, the
 * serials need not be consecutive, and duplicates are kept.
 */
public class TokenList {

    /** serial numbers of the tokens in this list */
    private int[] m_nSerialNos;

    /** this is the start date of all the associated tokens */
    private Date m_dateStart;

    /** this is the expiry date of all the associated tokens */
    private Date m_dateExpiry;

    // Constructors

    /**
     * Creates an empty token list
     *
     */
    public TokenList () {
        m_nSerialNos = null;
        m_dateStart = null;
        m_dateExpiry = null;
    } // end TokenList () constructor

    /**
     * Creates a token list of consecutive serial numbers
     *
     * @param int first serial number
     * @param int number of tokens
     * @param Date start date
     * @param Date expiry date
     */
    public TokenList (int iFirstSerial, int iNumberOfTokens, Date dateStart, Date dateExpiry ) {
        // build an array of consecutive serial numbers
        m_nSerialNos = new int [iNumberOfTokens];
        // For example, first 100 with count 3 gives {100, 101, 102}. A negative count has already
        // failed at the array creation above. Serials past Integer.MAX_VALUE wrap to negative
        // values.
        for (int i = 0; i < iNumberOfTokens; i++ ) {
            m_nSerialNos[i] = iFirstSerial + i;
        } // end for i

        m_dateStart = dateStart;
        m_dateExpiry = dateExpiry;
    } // end TokenList (int, int, Date, Date) constructor

    // Getters

    /**
     *  Get method to return the token serial numbers.
     *
     *  @returns the array of token serial numbers, or null if none
     */
    public int []     getSerialNos() {
        // Returns the internal array itself; it is null until serials are set or added.
        return (m_nSerialNos);
    } // end getSerialNos() public non-member

    /**
     * Get method to return the start date, if valid, null otherwise
     *
     * @returns the start date, or null if no date pertains to this token set
     */
    public Date       getStartDate() {
        return (m_dateStart);
    } // end getStartDate() public non-member

    /**
     * Get method to return the expiry date, if valid, null otherwise
     *
     * @returns the expiry date, or null if no date pertains to this token set
     */
    public Date       getExpiryDate() {
        return (m_dateExpiry);
    } // end getExpiryDate() public non-member

    // Setters
    /**
     * Set method to set the array of serial numbers.
     *
     */
    public void setSerialNos(int[] a_iSerialNo) {
        // The given array is kept as is, not copied.
        m_nSerialNos = a_iSerialNo;
    } // end setSerialNos(int []) public

    /**
     * Set method to set the start date
     *
     */
    public void setStartDate(Date a_dateStart) {
        m_dateStart = a_dateStart;
    } // end setStartDate(Date) public non-member

    /**
     * Set method to set the expiry date.
     *
     * @param Date [required] expiry date pertaining to this token set
     */
    public void setExpiryDate(Date a_dateExpiry) {
        m_dateExpiry = a_dateExpiry;
    } // end setExpiryDate(Date) public non-member


    /**
     * Appends a single serial number to the list.
     *
     */
    public void addSerialNo(int a_iSerialNo) {
        // now just use the other method to add one thing
        addSerialNos (a_iSerialNo, 1);
    } // end addSerialNo(int) public non-member

    /**
     * Appends a run of consecutive serial numbers to the list.
     *
     */
    public void addSerialNos(int a_iFirstNo, int a_iNumberOfNos) {
        int  iNewArray   [];
        int  iNextNumber;
        int  iUsedNumbers;

        // make a new array
        iNewArray = null;
        iUsedNumbers = 0;
        iNextNumber = a_iFirstNo;
        // Even with a null list and a zero count this produces an empty array, so getSerialNos no
        // longer returns null.
        if (m_nSerialNos == null) {
            iNewArray = new int [a_iNumberOfNos];
        } // end if array is empty ...
        else {
            // Every call copies everything into a new array, so adding one serial at a time costs
            // the whole length each time.
            iNewArray = new int [m_nSerialNos.length + a_iNumberOfNos];
            for (int i = 0; i < m_nSerialNos.length; i++) {
                iNewArray[i] = m_nSerialNos[i];
            } // end for i

            iUsedNumbers = m_nSerialNos.length;
        } // end else

        // now append the new serial numbers
        for (int i = 0; i < a_iNumberOfNos; i++) {
            // New serials follow the existing ones; for example, {100, 101} plus (200, 2) gives
            // {100, 101, 200, 201}.
            iNewArray[iUsedNumbers + i] = iNextNumber + i;
        } // end for i

        // finish up by setting the array
        m_nSerialNos = iNewArray;
    } // end addSerialNos(int, int) public non-member
} // end Class TokenList
