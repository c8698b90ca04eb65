/*
 * Mutable int holder with a public field, so a callee can change a value the caller sees.
 */
package com.drarinor.utilities;

public class IntVar
{
  public int m_nValue = 0;

  public IntVar()
  {
  }
  public IntVar(int nVal)
  {
    m_nValue = nVal;
  }

  public int getValue()
  {
    return m_nValue;
  }

  public void setValue(int nVal)
  {
    m_nValue = nVal;
  }
}
