/*
 * Holds one deployment diagram record, made of a unique id and a file name. Each object starts in
 * one of two states: the not-present markers (-1 and null) or the defaults (0 and an empty
 * string). isComplete checks that neither field still holds its marker. getControl hashes both
 * fields into a control string, which checkControl recomputes and compares. getDN and
 * getIdentifyingName both build the record's name from the unique id alone.
 */
package com.drarinor.cryptoadmin.appserver.mgtapi;

import com.drarinor.utilities.CCMessageDigest;
import com.drarinor.utilities.CCNoSuchAlgorithmException;

import java.io.Serializable;
import java.util.Objects;
import java.util.Vector;

/**
  * Information about a deployment topology diagram.
  */
public class DeployDiagramInfo extends InfoBase implements Serializable {
     /**
      * Fixed so that serialized diagrams stay compatible with this class; changing it makes
      * previously serialized forms fail to deserialize.
      */
     static final long serialVersionUID = 2000307666546509591L;
    
     // Attributes
     private int m_nUniqueId;                    //* The unique ID of the diagram.
     private String m_strFileName;               //* The filename 
     
     // Constants for not present and default values
     public static int notPresentUniqueId()  {return -1;}
     public static String notPresentFileName() {return null;}
    
     public static int defaultUniqueId()  {return 0;}
     public static String defaultFileName() {return "";}
    
     // Constructors
     public DeployDiagramInfo() {
         super(InfoBase.INFO_DEPLOY_DIAGRAM);
         // Starts in the not-present state, so isComplete stays false until both fields are set.
         setNotPresent();
     }

     public DeployDiagramInfo(int putDefaults) {
         super(InfoBase.INFO_DEPLOY_DIAGRAM);
         // Only a value equal to the inherited setNotPresentValues() selects the marker state;
         // every other value selects the defaults.
         if (putDefaults == setNotPresentValues())  {
             setNotPresent();
         } else  {
             setDefaults();
         }
     }
     

     public DeployDiagramInfo(String strFileName) {
         super(InfoBase.INFO_DEPLOY_DIAGRAM);
         // Defaults are set first so the unique id, which this constructor does not take, is 0
         // rather than -1; the given name then replaces the empty default, and a null name leaves
         // the object incomplete.
         setDefaults();
         
         setFileName(strFileName);
     }
     
     // General Functions for InfoBase
     public void setDefaults() {
         setUniqueId(defaultUniqueId());
         setFileName(defaultFileName());
     }

     public void setNotPresent() {
         setUniqueId(notPresentUniqueId());
         setFileName(notPresentFileName());
     }

     public boolean isComplete() {
         // This is a reference comparison, which for the file name is only a null check, so an
         // empty name counts as present.
         return    m_nUniqueId != notPresentUniqueId()        &&
                   m_strFileName != notPresentFileName();
    }    

    /**
     * A null (not present) file name equals only null.
     */
    public boolean equals(Object objOther) {
        if(!(objOther instanceof DeployDiagramInfo))   {
            return false;
        } else {
            DeployDiagramInfo otherVal = (DeployDiagramInfo)objOther;
            return    getUniqueId() == otherVal.getUniqueId()                       &&
                      Objects.equals(getFileName(), otherVal.getFileName());
        }
    }     

    
    public int getUniqueId() { return m_nUniqueId; }
    public String getFileName() { return m_strFileName; }
    
    public void setUniqueId(int newUniqueId) { m_nUniqueId = newUniqueId; }
    public void setFileName(String newFileName) { m_strFileName = newFileName; }
 
 
    public String getControl() {
        try {
            // Fields go in a fixed order: the id first, then the file name through the final
            // digest call. Reordering them changes every control value, so stored controls would
            // no longer pass checkControl.
            CCMessageDigest sha1Digest = CCMessageDigest.getInstance("SHA-1");
            sha1Digest.update(getUniqueId());
            
            return byteToString(sha1Digest.digest(getFileName()));
        } catch(CCNoSuchAlgorithmException exAlg)    {
          System.out.println("SHA-1 Message Digest mot available.");
          // Without SHA-1 the control is empty, so checkControl then matches only an empty string.
          return "";
        }
    }
    
    public boolean checkControl(String strCheckControl) {
        // The argument is the receiver of equals, so a null control throws NullPointerException
        // instead of returning false.
        return strCheckControl.equals(getControl());
    }
    
    public String getIdentifyingName()  {
        return Integer.toString(getUniqueId());
    }

    
    public Vector getDN() {                     // Distinguished Name, for allowing to contain sub-labels
        // For example, unique id 7 gives CRYPTOAdmin, CRYPTODeploy, DeployDiagram, "7", and an
        // object still in the not-present state ends in "-1".
        Vector vDN = new Vector(4);
        vDN.add("CRYPTOAdmin");
        vDN.add("CRYPTODeploy");
        vDN.add("DeployDiagram");
        vDN.add(Integer.toString(getUniqueId()));
        
        return vDN;
    }    
    
    
}
