/*
 * Mutable pair of strings; XMLWriter.startElement writes each pair as one attribute, with the
 * first string as the name and the second as the value.
 */
package com.drarinor.xml;

public class StringPair implements java.io.Serializable
{
//
// Instance Variables
//

   private String m_strFirst;
   private String m_strSecond;

//
// Constructor
//

   public StringPair( String strFirst, String strSecond )
   {
      m_strFirst = strFirst;
      m_strSecond = strSecond;
   }

//
// Accessors
//

   public String getFirst()
   {
      return m_strFirst;
   }

   public String getSecond()
   {
      return m_strSecond;
   }

   public void setFirst( String strFirst )
   {
      m_strFirst = strFirst;
   }

   public void setSecond( String strSecond )
   {
      m_strSecond = strSecond;
   }

}
