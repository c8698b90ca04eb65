/*
 * Holds one link between two diagram nodes: its own unique id, the origin and destination node
 * ids, a properties string and the id of the diagram that contains it. The constructor chooses
 * whether every field starts at a not-present marker (-1, or null for properties) or at a default
 * (0, or an empty string). isComplete tests each field against its marker. getControl hashes all
 * five fields in a fixed order into a control string, which checkControl recomputes. getDN names
 * the link by its unique id alone, under the DeployLink label.
 */
package com.drarinor.cryptoadmin.appserver.mgtapi;

import com.drarinor.utilities.CCMessageDigest;
import com.drarinor.utilities.CCNoSuchAlgorithmException;

import java.io.Serializable;
import java.util.Objects;
import java.util.Vector;

/**
  * Information about a link between two nodes of a deployment diagram.
  */
public class DeployLinkInfo extends InfoBase implements Serializable {
     /**
      * Fixed so that serialized links stay compatible with this class; changing it makes
      * previously serialized forms fail to deserialize.
      */
     static final long serialVersionUID = 2000308897546509591L;

     // Attributes
     private int m_nUniqueId;                               //* The unique ID of the link.
     private int m_nOrg;                                    //* The unique ID of the origin node.
     private int m_nDst;                                    //* The unique ID of the destination node.
     private String m_strProperties;                        //* The properties of the link.
     private int m_nDiagramId;                              //* The unique ID of the diagram.
    
     // Constants for not present and default values
     public static int notPresentUniqueId()  {return -1;}
     /**
      * The node ids and the diagram id all use -1 as their marker, so a real id of -1 in any of
      * them would make the link look incomplete.
      */
     public static int notPresentOrg()  {return -1;}
     public static String notPresentProperties()  {return null;}
     public static int notPresentDst()  {return -1;}
     public static int notPresentDiagramId()  {return -1;}
    
     public static int defaultUniqueId()  {return 0;}
     public static int defaultOrg()  {return 0;}
     public static String defaultProperties()  {return "";}
     public static int defaultDst()  {return 0;}
     public static int defaultDiagramId()  {return 0;}
    
     // Constructors
     public DeployLinkInfo() {
         super(InfoBase.INFO_DEPLOY_LINK);
         // Starts with every field at its marker, so isComplete is false until all five fields are
         // set.
         setNotPresent();
     }

     public DeployLinkInfo(int putDefaults) {
         super(InfoBase.INFO_DEPLOY_LINK);
         // Only a value equal to the inherited setNotPresentValues() selects the marker state;
         // every other value gives the defaults.
         if (putDefaults == setNotPresentValues())  {
             setNotPresent();
         } else  {
             setDefaults();
         }
     }
     

     public DeployLinkInfo(int nOrg, int nDst, String strProperties, 
            int nDiagramId)  {
         super(InfoBase.INFO_DEPLOY_LINK);
         // Defaults are set first so the unique id, which this constructor does not take, is 0
         // rather than -1; origin, destination, properties and diagram id then replace their
         // defaults.
         setDefaults();
         
         setOrg(nOrg);
         setDst(nDst);
         setProperties(strProperties);
         setDiagramId(nDiagramId);
     }
     
     // General Functions for InfoBase
     public void setDefaults() {
         setUniqueId(defaultUniqueId());
         setOrg(defaultOrg());
         setDst(defaultDst());
         setProperties(defaultProperties());
         setDiagramId(defaultDiagramId());
     }

     public void setNotPresent() {
         setUniqueId(notPresentUniqueId());
         setOrg(notPresentOrg());
         setDst(notPresentDst());
         setProperties(notPresentProperties());
         setDiagramId(notPresentDiagramId());
     }

     public boolean isComplete() {
         // These are reference comparisons, so for properties this only checks for null and an
         // empty string counts as present. For example, new DeployLinkInfo(3, 5, "", 1) is
         // complete, while new DeployLinkInfo() is not.
         return    m_nUniqueId != notPresentUniqueId()
                && m_nOrg != notPresentOrg()
                && m_nDst != notPresentDst()
                && m_strProperties != notPresentProperties()
                && m_nDiagramId != notPresentDiagramId();
     }

     /**
      * A null (not present) properties equals only null.
      */
     public boolean equals(Object objOther)  {
         if(!(objOther instanceof DeployLinkInfo))   {
             return false;
         } else {
             DeployLinkInfo otherVal = (DeployLinkInfo)objOther;
             // All five fields must match, including the unique id, so two links that join the
             // same nodes in the same diagram but carry different ids are unequal.
             return    getUniqueId() == otherVal.getUniqueId()
                    && getOrg() == otherVal.getOrg()
                    && getDst() == otherVal.getDst()
                    && Objects.equals(getProperties(), otherVal.getProperties())
                    && getDiagramId() == otherVal.getDiagramId();
         }
     }

    
     public int getUniqueId() {
         return m_nUniqueId;
     }
     public int getOrg() {
         return m_nOrg;
     }
     public int getDst() {
         return m_nDst;
     }
     public String getProperties() {
         return m_strProperties;
     }
     public int getDiagramId() {
         return m_nDiagramId;
     }
    
     public void setUniqueId(int nNewUniqueId) {
         m_nUniqueId = nNewUniqueId;
     }
     public void setOrg(int nNewOrg) {
         m_nOrg = nNewOrg;
     }
     public void setDst(int nNewDst) {
         m_nDst = nNewDst;
     }
     public void setProperties(String strNewProperties) {
         m_strProperties = strNewProperties;
     }
     public void setDiagramId(int nNewDiagramId) {
         m_nDiagramId = nNewDiagramId;
     }
 
    public String getControl() {
        try {
            // The order is unique id, origin, destination and properties, then the diagram id
            // passed to the final digest call. Any reordering changes every control and breaks
            // comparison with previously stored values.
            CCMessageDigest sha1Digest = CCMessageDigest.getInstance("SHA-1");
            sha1Digest.update(getUniqueId());
            sha1Digest.update(getOrg());
            sha1Digest.update(getDst());
            sha1Digest.update(getProperties());
            
            return byteToString(sha1Digest.digest(getDiagramId()));
        } catch(CCNoSuchAlgorithmException exAlg)    {
          System.out.println("SHA-1 Message Digest mot available.");
          // Without SHA-1 the control is empty, so checkControl then succeeds only for an empty
          // string.
          return "";
        }
    }
    public boolean checkControl(String strCheckControl) {
        // A null argument throws NullPointerException, since it is the receiver of equals.
        return strCheckControl.equals(getControl());
    }

    public String getIdentifyingName()  {
        return Integer.toString(getUniqueId());
    }

    public Vector getDN() {                     // Distinguished Name, for allowing to contain sub-labels
        // For example, link id 12 gives CRYPTOAdmin, CRYPTODeploy, DeployLink, "12"; the origin,
        // destination and diagram never appear in the name.
        Vector vDN = new Vector(4);
        vDN.add("CRYPTOAdmin");
        vDN.add("CRYPTODeploy");
        vDN.add("DeployLink");
        vDN.add(Integer.toString(getUniqueId()));
        
        return vDN;
    }    
}
