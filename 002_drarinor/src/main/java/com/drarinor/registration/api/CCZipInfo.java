package com.drarinor.registration.api;

/**
 * One entry of an unzipped file: its name and its data.
 */
public class CCZipInfo
{
    private String fileName = null;
    private byte[] fileData = null;

    /**
     * @return the fileName
     */
    public String getFileName()
    {
        return this.fileName;
    }
    /**
     * @return the fileData
     */
    public byte[] getFileData()
    {
        return this.fileData;
    }
    /**
     * @param p_sFileName the fileName to set
     */
    public void setFileName(String p_sFileName)
    {
        this.fileName = p_sFileName;
    }
    /**
     * @param p_ayFileData the fileData to set
     */
    public void setFileData(byte[] p_ayFileData)
    {
        this.fileData = p_ayFileData;
    }
}
