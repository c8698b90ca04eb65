package com.drarinor.registration.api;

public class FileInfo
{
    private String fileName = null;
    private String UID = null;

    /**
     * @return the fileName
     */
    public String getFileName()
    {
        return this.fileName;
    }
    /**
     * @return the UID
     */
    public String getUID()
    {
        return this.UID;
    }
    /**
     * @param p_sFileName the fileName to set
     */
    public void setFileName(String p_sFileName)
    {
        this.fileName = p_sFileName;
    }
    /**
     * @param p_sUID the UID to set
     */
    public void setUID(String p_sUID)
    {
        this.UID = p_sUID;
    }
}
