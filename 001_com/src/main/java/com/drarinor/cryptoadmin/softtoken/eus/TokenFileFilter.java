package com.drarinor.cryptoadmin.softtoken.eus;

import java.io.File;
import java.io.FilenameFilter;

import javax.swing.filechooser.FileFilter;

/**
 *   
    File filter for token files.

 */
public class TokenFileFilter extends FileFilter implements FilenameFilter
{   
   /**
    * Tests if a specified file should be included in a file list.
    * 
    * @param file the <code>File</code> to test.
    * @return <code>true</code> if the file should be included in the file list; otherwise, <code>false</code>.
    */
   public boolean accept(File file)
   {
      // Directories are accepted so a file chooser can navigate into them. The FilenameFilter
      // overload applies only the name test.
      if(file.isDirectory())
         return true;

      return testFileName(file.getName());
   }
   
   /**
    * The description of this filter.
    * 
    * @return the description of this filter.
    */
   public String getDescription()
   {
      return "ExampleCorp Tokens";
   }

   /**
    * Tests if a specified file should be included in a file list.
    * 
    * @param dir the directory in which the file was found.
    * @param name the name of the file.
    * @return <code>true</code> if the file should be included in the file list; otherwise, <code>false</code>.
    */
   public boolean accept(File dir, String name)
   {
      // Used by File.list and similar calls, where directories are filtered by name like any other
      // file.
      return testFileName(name);
   }
   
   /**
    * Tests a filename for validity.
    * 
    * @param fileName the filename to test.
    * @return <code>true</code> if the file should be included in the file list; otherwise, <code>false</code>.
    */
   private boolean testFileName(String fileName)
   {
      // Matching is case-sensitive. ".tok" and ".TOK" match, but ".Tok" and ".TOKEN" do not.
      if (fileName.endsWith(".token")){
         return true;
      }
      else if (fileName.endsWith(".tok")){
         return true;
      }
      else if (fileName.endsWith(".TOK")){
         return true;
      }
      else if (fileName.endsWith(".sc")){
         return true;
      }
      else if (fileName.endsWith(".cfg")){
         return true;
      }
      return false;
   }   

}
