package com.drarinor.ia;

import com.zerog.ia.api.pub.ConsoleUtils;
import com.zerog.ia.api.pub.CustomCodeConsoleAction;
import com.zerog.ia.api.pub.PreviousRequestException;

public class WebApacheConsole extends CustomCodeConsoleAction
{
    final String DEFAULT_HOSTNAME = "127.0.0.1";

    final String DEFAULT_PORT = "8080";

    private String stringHost = "";

    private String stringPort = "";

    private ConsoleUtils consoleUtils = (ConsoleUtils) cccp
            .getService(com.zerog.ia.api.pub.ConsoleUtils.class);

    private String displayTxt = "Please specify the hostname of your CRYPTO-Server,\nas well as the Web Port for the CRYPTO-Server:\n";

    public WebApacheConsole()
    {
    }

    public boolean setup()
    {
        return true;
    }

    public void executeConsoleAction() throws PreviousRequestException
    {
        consoleUtils.wprint(displayTxt);
        stringHost = consoleUtils.promptAndGetValueWithDefaultValue(
                "Please, enter the host name or IP address of the CRYPTO-Server", DEFAULT_HOSTNAME);
        // The port is kept as the entered text; nothing here checks that it is a number or in
        // range.
        stringPort = consoleUtils.promptAndGetValueWithDefaultValue(
                "Please, enter the Web Service Port number", DEFAULT_PORT);
        // Both variables are set only after both prompts have returned.
        cccp.setVariable("SERVER_HOST", stringHost);
        cccp.setVariable("WEB_PORT", stringPort);
    }

    public String getTitle()
    {
        return "CRYPTO-Server Hostname and Web Port";
    }
}
