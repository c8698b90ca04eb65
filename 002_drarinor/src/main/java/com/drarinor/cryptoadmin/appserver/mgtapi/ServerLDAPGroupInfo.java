package com.drarinor.cryptoadmin.appserver.mgtapi;

import java.io.Serializable;

/**
 * One directory group as the LDAP group storage APIs map it: its unique id and its display name.
 */
public class ServerLDAPGroupInfo implements Serializable
{
    private String m_strGroupId;

    private String m_strGroupDisplayName;

    public String getGroupId()
    {
        return m_strGroupId;
    }

    public void setGroupId(String strGroupId)
    {
        m_strGroupId = strGroupId;
    }

    public String getGroupDisplayName()
    {
        return m_strGroupDisplayName;
    }

    public void setGroupDisplayName(String strGroupDisplayName)
    {
        m_strGroupDisplayName = strGroupDisplayName;
    }
}
