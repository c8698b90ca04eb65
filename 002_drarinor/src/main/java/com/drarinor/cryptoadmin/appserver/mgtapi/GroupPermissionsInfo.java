/*
 * Pairs a permissions record with the name of the container it applies to, adding one string field
 * to PermissionsInfo. Every constructor tags the object as INFO_SERVER_INTERNAL. The container
 * name is combined with the parent's result for completeness, equality, the SHA-1 control string
 * and the identifying name.
 */
package com.drarinor.cryptoadmin.appserver.mgtapi;

import com.drarinor.utilities.CCMessageDigest;
import com.drarinor.utilities.CCNoSuchAlgorithmException;

import java.io.Serializable;

public class GroupPermissionsInfo extends PermissionsInfo implements Serializable {
    static final long serialVersionUID = 7965432316936492978L;

    private String m_strContainerName;

    public static final String notPresentContainerName() { return null; }

    public static final String defaultContainerName() { return ""; }

    public GroupPermissionsInfo() {
        // The no-argument form starts in the "not present" state, with a null container name,
        // rather than with defaults.
        super(InfoBase.INFO_SERVER_INTERNAL, setNotPresentValues());
        setContainerName  (notPresentContainerName  ());
    }

    public GroupPermissionsInfo(int nDefault) {
        super(InfoBase.INFO_SERVER_INTERNAL, nDefault);
        // Only -1, the value of setNotPresentValues(), selects "not present"; any other number, 0
        // included, gives the defaults, whose container name is the empty string.
        if (nDefault == InfoBase.setNotPresentValues()) {
            setContainerName  (notPresentContainerName  ());
        } else {
            setContainerName  (defaultContainerName  ());
        }
    }

    public GroupPermissionsInfo(String strContainerName, PermissionsInfo PermissionsInfoMake) {
        super(InfoBase.INFO_SERVER_INTERNAL, PermissionsInfoMake);

        setContainerName      (strContainerName      );
    }

    public void setNotPresent() {
        super.setNotPresent();
        setContainerName        (notPresentContainerName        ());
    }
    public void setDefaults() {
        super.setDefaults();
        setContainerName        (defaultContainerName        ());
    }

    /**
     * This is a reference comparison with null, so it is true only when a container name has been
     * set and the parent also reports itself complete.
     */
    public boolean isComplete() {
        return
            m_strContainerName                  != notPresentContainerName              ()
            && super.isComplete                             ();
    }

    public boolean equals(Object objMake) {
        if (objMake instanceof GroupPermissionsInfo) {
            GroupPermissionsInfo GroupPermissionsInfoTest = (GroupPermissionsInfo)objMake;

            // Two null container names compare as equal; a null never equals a non-null name.
            return (getContainerName() == null
                ? GroupPermissionsInfoTest.getContainerName() == null
                : getContainerName             ().equals(GroupPermissionsInfoTest.getContainerName            ()))

            && super.equals                     (objMake
            );
        }

        return false;
    }

    public String getContainerName() { return m_strContainerName; }
    public void setContainerName(String strContainerName) { m_strContainerName = strContainerName; }

    public String getControl() {
        try {
            CCMessageDigest messageDigestMake = CCMessageDigest.getInstance("SHA-1");
            messageDigestMake.update(getContainerName());
            // The hash is chained: the container name is fed in first, then the parent's own
            // control string closes the digest, so a change in either part changes the result. If
            // SHA-1 is unavailable, it prints a message and returns an empty string.
            byte[] aby = messageDigestMake.digest(super.getControl());
            String strHash = byteToString(aby);

            return strHash;

        } catch (CCNoSuchAlgorithmException CCNoSuchAlgorithmException_e) {
            System.out.println("SHA-1 Message Digest mot available.");
            return "";
        }
    }

    /**
     * strControl must not be null; it is compared with a freshly computed getControl().
     */
    public boolean checkControl(String strControl) {
        String strHash = getControl();
        return strControl.equals(strHash);
    }

    public String getIdentifyingName() {
        // Joins the two parts with "|": a container named "ops" gives "ops|" followed by the
        // parent's name. A null container name is appended as the text "null".
        return new StringBuffer()
            .append(getContainerName()).append("|")
            .append(getPermissionsIdentifyingName())
            .toString();
    }
    public String getPermissionsIdentifyingName() {
        return super.getIdentifyingName();
    }
}
