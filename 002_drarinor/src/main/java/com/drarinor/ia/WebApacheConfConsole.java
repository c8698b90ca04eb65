/*
 * Console installer panel that asks where httpd.conf is. setup picks a default path from the
 * Apache version chosen earlier. executeConsoleAction prompts with that default and stores the
 * file name and its folder as separate installer variables.
 */
package com.drarinor.ia;

import com.zerog.ia.api.pub.ConsoleUtils;
import com.zerog.ia.api.pub.CustomCodeConsoleAction;
import com.zerog.ia.api.pub.PreviousRequestException;

import java.io.File;

public class WebApacheConfConsole extends CustomCodeConsoleAction
{
    final String DEFAULT_LOC13 = "/etc/httpd/httpd.conf";

    final String DEFAULT_LOC20 = "/etc/httpd/conf/httpd.conf";

    private String varLoc = "";

    private String stringLoc = "";

    private ConsoleUtils consoleUtils = (ConsoleUtils) cccp
            .getService(com.zerog.ia.api.pub.ConsoleUtils.class);

    private String displayTxt = "Please specify where your httpd.conf file is located.\n" + "E.g. "
            + DEFAULT_LOC13 + " for Apache 1.3\n" + "     " + DEFAULT_LOC20 + " for Apache 2.0\n";

    public WebApacheConfConsole()
    {
    }

    public boolean setup()
    {
        // The three version variables are tested in this order and the first match wins. Both 1.3
        // choices use /etc/httpd/httpd.conf, and no match leaves an empty default.
        if(cccp.substitute("$USER_INPUT_VERSION_1$").equalsIgnoreCase("Apache 1.3"))
            varLoc = DEFAULT_LOC13;
        else if(cccp.substitute("$USER_INPUT_VERSION_3$").equalsIgnoreCase("Apache 2.0"))
            varLoc = DEFAULT_LOC20;
        else if(cccp.substitute("$USER_INPUT_VERSION_2$").equalsIgnoreCase(
                "Apache 1.3 [ with mod_ssl's EAPI ]"))
            varLoc = DEFAULT_LOC13;
        else
            varLoc = "";
        return true;
    }

    public void executeConsoleAction() throws PreviousRequestException
    {
        stringLoc = consoleUtils.promptAndGetValueWithDefaultValue(displayTxt, varLoc);
        File confFile = new File(stringLoc);
        // The answer is split with File: "/etc/httpd/conf/httpd.conf" yields USER_HTTPD_CONF
        // "httpd.conf" and USER_HTTPD_CONF_PATH "/etc/httpd/conf". A bare file name has a null
        // parent.
        cccp.setVariable("USER_HTTPD_CONF", confFile.getName());
        cccp.setVariable("USER_HTTPD_CONF_PATH", confFile.getParent());
    }

    public String getTitle()
    {
        return "HTTPD.CONF File";
    }
}
