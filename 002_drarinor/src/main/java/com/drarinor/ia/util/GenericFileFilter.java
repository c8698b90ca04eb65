/*
 * Accepts file names ending in one given extension, for use with File.listFiles.
 */
package com.drarinor.ia.util;

import java.io.File;
import java.io.FilenameFilter;

public class GenericFileFilter implements FilenameFilter {

    private String m_extention;

    /**
     * A missing leading dot is added, so "cfg" and ".cfg" both match "a.cfg" but not "acfg";
     * matching is case-sensitive.
     */
    public GenericFileFilter(String extention) {
        if (extention.startsWith(".")) {
            m_extention = extention;
        }
        else {
            m_extention =  "." + extention;
        }
    }

    public boolean accept(File dir, String name) {
        return testFileExtention(name);
    }

    private boolean testFileExtention(String name) {
        if (name.endsWith(m_extention)) {
            return true;
        }
        else {
            return false;
        }
    }
}
