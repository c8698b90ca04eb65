/*
 * Wraps java.util.StringTokenizer with a one-token pushback slot and a remembered delimiter set.
 * Tokens come from the slot first, then from the wrapped tokenizer, and the count and has-more
 * checks include a pushed token. Each nextToken call passes the remembered delimiters to the
 * wrapped tokenizer, so setDelimiters takes effect on the next read.
 */
package com.drarinor.utilities;

import java.io.Serializable;
import java.util.StringTokenizer;

public class CCStringTokenizer implements Serializable
{
   /* StringTokenizer */
  private StringTokenizer m_st;

  /* Default Delimiters */
  private static String sm_strDefaultDelim = " \t\n\r\f";

  /* Next Token */
  private String m_strNext;



  /* Delimiters */
  private String m_strDelim;

  public static String getDefaultDelimiters()
  {
    return sm_strDefaultDelim;
  }

  public CCStringTokenizer(String strBuffer)
  {
    m_st = new StringTokenizer(strBuffer);
    setDelimiters();
  }

  public CCStringTokenizer(String strBuffer, String strDelim)
  {
    m_st = new StringTokenizer(strBuffer, strDelim);
    setDelimiters(strDelim);
  }

  public CCStringTokenizer(
    String strBuffer, String strDelim, boolean blReturnDelims)
  {
    m_st = new StringTokenizer(strBuffer, strDelim, blReturnDelims);
    setDelimiters(strDelim);
  }

  public String getDelimiters()
  {
    return m_strDelim;
  }

  public void setDelimiters(String strDelim)
  {
    m_strDelim = strDelim;
  }

  public void setDelimiters()
  {
    m_strDelim = sm_strDefaultDelim;
  }


  /**
   * Only one token is held; a second push before a read replaces the first.
   */
  public void push(String strToken)
  {
    m_strNext = strToken;
  }


  /**
   * The wrapped count uses that tokenizer's current delimiters, which change only when a token is
   * read from it.
   */
  public int countTokens()
  {
    return m_st.countTokens() + (m_strNext == null ? 0 : 1);
  }


  public boolean hasMoreElements()
  {
    return hasMoreTokens();
  }


  public boolean hasMoreTokens()
  {
    return (m_st.hasMoreTokens() || m_strNext != null);
  }


  public Object nextElement()
  {
    return nextToken();
  }


  public String nextToken()
  {
    return nextToken(m_strDelim);
  }


  /**
   * The delimiter set is kept even when the pushed token is returned, so the wrapped tokenizer
   * gets it on the following read.
   */
  public String nextToken(String strDelim)
  {
    /* Remember this new delimiter
    */
    m_strDelim = strDelim;

    /* Check for Value in Push Queue
    */
    if(m_strNext != null)
    {
      String strTemp = m_strNext;

      /* Clear the pushed token
      */
      m_strNext = null;

      /* Return Temporary String
      */
      return strTemp;
    }

    /* Otherwise Use StringTokenizer
    */
    return m_st.nextToken(m_strDelim);
  }
}
