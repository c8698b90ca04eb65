/*
 * Writes indented XML text to a file, either as plain text or as the single entry of a zip
 * archive. A constructor opens the output, callers then nest startElement and endElement calls or
 * write leaf elements with putElement, and close ends the output. startElement pushes each element
 * name onto a stack, and endElement pops it to write the matching closing tag. An indent counter
 * moves in step with that nesting. Each typed putElement overload turns its value into text and
 * passes it to the String form.
 */
package com.drarinor.xml;

import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.EmptyStackException;
import java.util.Stack;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class XMLWriter implements java.io.Serializable
{
// Private Instance Variables

   private String m_strFileName;
   private FileOutputStream m_fos;
   private ZipOutputStream m_zos;
   private OutputStreamWriter m_osw;
   private BufferedWriter m_bw;
   /**
    * Spaces before the next tag; startElement adds 2 and endElement subtracts 2, so the value is
    * always even and a top-level element gets 2 spaces.
    */
   private int m_nIndent;
   /**
    * Names of elements opened and not yet closed; the top is the element that endElement closes
    * next.
    */
   private Stack m_stOpenElements;

// Constructor

   public XMLWriter( String strFileName )
   throws FileNotFoundException, IOException
   {
      m_stOpenElements = new Stack();

      m_strFileName = strFileName;
      // The one-argument constructor always writes zipped output.
      open( strFileName );
   }

   public XMLWriter( String strFileName, boolean fZip )
   throws FileNotFoundException, IOException
   {
      m_stOpenElements = new Stack();

      m_strFileName = strFileName;
      if ( fZip )
         open( strFileName );
      else
         openNoZip( strFileName );
   }

// File Operations

   public void open( String strFileName )
   throws FileNotFoundException, IOException
   {
      // The archive file is the given name plus ".zip", so "out.xml" becomes "out.xml.zip",
      // holding one entry named by the full given string.
      m_fos = new FileOutputStream( new StringBuffer().append( strFileName ).append( ".zip" ).toString() );
      m_zos = new ZipOutputStream( m_fos );
      m_zos.putNextEntry( new ZipEntry( strFileName ) );
      m_osw = new OutputStreamWriter( m_zos );
      m_bw = new BufferedWriter( m_osw );

      // Reset so that a writer reopened on another file starts at depth zero with no open
      // elements.
      m_nIndent = 0;
      m_stOpenElements.clear();
   }

   public void openNoZip( String strFileName )
   throws FileNotFoundException, IOException
   {
      m_fos = new FileOutputStream( strFileName );
      m_osw = new OutputStreamWriter( m_fos );
      m_bw = new BufferedWriter( m_osw );

      m_nIndent = 0;
      m_stOpenElements.clear();
   }

   public void close()
   throws IOException
   {
      // Closing the buffered writer flushes it and closes the streams under it; for zipped output
      // this also finishes the archive.
      m_bw.close();
   }

   public void write( String str )
   throws IOException
   {
      // Raw text, with no escaping or indentation added.
      m_bw.write( str );
   }

// XML Operations

   public void putElement( String strElement, StringPair[] astrAttributes, String str )
   throws IOException
   {
      // A null value is written as the text (null), not as an empty element. The text is written
      // as given, so callers pass it escaped (escape, or StorageBase.stringToXMLData as the
      // table exports do).
      if ( str == null )
         putNullElement( strElement, astrAttributes );
      else
      {
         try
         {
            // With no newline after the start tag and no indent before the end tag, a leaf lands
            // on one line, e.g. "  <id>5</id>".
            startElement( strElement, astrAttributes, false );
            m_bw.write( str );
            endElement( false );
         }
         catch ( EmptyStackException e )
         {
            e.printStackTrace();
         }
      }
   }

   public void putElement( String strElement, StringPair[] astrAttributes, int n )
   throws IOException
   {
      putElement( strElement, astrAttributes, Integer.toString( n ) );
   }

   public void putElement( String strElement, StringPair[] astrAttributes, short w )
   throws IOException
   {
      putElement( strElement, astrAttributes, Integer.toString( (int)w ) );
   }

   public void putElement( String strElement, StringPair[] astrAttributes, byte b )
   throws IOException
   {
      // Unsigned hex with no padding: -1 gives "0xff" and 10 gives "0xa".
      putElement( strElement, astrAttributes, new StringBuffer( "0x" ).append( Integer.toHexString( (int)b & 0xFF ) ).toString() );
   }

   public void putElement( String strElement, StringPair[] astrAttributes, byte[] ab, int nMaxLength )
   throws IOException
   {
      // A null array is written as nMaxLength zero bytes; nMaxLength has no other use.
      if ( ab == null )
         ab = new byte[nMaxLength];

      String strValue = "0x";
      for ( int i = 0;  i < ab.length;  i++ )
      {
         String strHex = Integer.toHexString( ab[i] & 0xff );
         // Each byte is padded to two digits, so {1, -16} gives "0x01f0".
         if ( strHex.length() < 2 )
            strValue = new StringBuffer( strValue ).append( "0" ).toString();
         strValue = new StringBuffer( strValue ).append( strHex ).toString();
      }
      putElement( strElement, astrAttributes, strValue );
   }

   public void putElement( String strElement, StringPair[] astrAttributes, boolean f )
   throws IOException
   {
      String strValue = ( f ? "true" : "false" );
      putElement( strElement, astrAttributes, strValue );
   }

   public void putNullElement( String strElement, StringPair[] astrAttributes )
   throws IOException
   {
      putElement( strElement, astrAttributes, "(null)" );
   }

   public void startElement( String strElement, StringPair[] astrAttributes, boolean fNewLine )
   throws IOException
   {
      m_nIndent += 2;
      putIndent();
      m_bw.write( new StringBuffer( "<" ).append( strElement ).toString() );
      if ( astrAttributes != null )
      {
         for ( int i = 0;  i < astrAttributes.length;  i++ )
         {
            // Only the attribute value is escaped; the name is written as given, and a null value
            // becomes the text "null".
            m_bw.write( new StringBuffer( " " ).append( astrAttributes[i].getFirst() ).append( "=\"" ).append( escape( String.valueOf( astrAttributes[i].getSecond() ) ) ).append( "\"" ).toString() );
         }
      }
      m_bw.write( ">" );
      if ( fNewLine )
         m_bw.write( "\n" );
      m_stOpenElements.push( strElement );
   }

   public void endElement( boolean fIndent )
   throws EmptyStackException, IOException
   {
      // Pass true when the start tag ended with a newline; the indent is still at the start tag's
      // level here, so the closing tag lines up with it.
      if ( fIndent )
         putIndent();
      m_nIndent -= 2;
      String strElement = (String)m_stOpenElements.pop();
      m_bw.write( new StringBuffer( "</" ).append( strElement ).append( ">\n" ).toString() );
   }

   public void putIndent()
   throws IOException
   {
      int n = m_nIndent;
      // Writes the count in blocks of 16, 8, 4 and 2 spaces; e.g. 14 gives 8+4+2.
      while ( n >= 16 )
      {
         m_bw.write( "                " );
         n -= 16;
      }
      if ( n >= 8 )
      {
         m_bw.write( "        " );
         n -= 8;
      }
      if ( n >= 4 )
      {
         m_bw.write( "    " );
         n -= 4;
      }
      if ( n >= 2 )
      {
         m_bw.write( "  " );
         n -= 2;
      }
   }

   /**
    * Replaces the five XML special characters with entities: a<b & "c" becomes a&lt;b &amp;
    * &quot;c&quot;.
    */
   public static String escape( String str )
   {
      StringBuffer sb = new StringBuffer();
      for ( int i = 0;  i < str.length();  i++ )
      {
         char c = str.charAt( i );
         switch ( c )
         {
            case '&':  sb.append( "&amp;" );  break;
            case '<':  sb.append( "&lt;" );  break;
            case '>':  sb.append( "&gt;" );  break;
            case '"':  sb.append( "&quot;" );  break;
            case '\'':  sb.append( "&apos;" );  break;
            default:  sb.append( c );
         }
      }
      return sb.toString();
   }

}
