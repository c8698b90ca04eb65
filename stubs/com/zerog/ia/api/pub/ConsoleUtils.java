// Stand-in for the installer host's console prompts (InstallAnywhere API, served by no registry):
// writes to System.out and reads answers, one a line, from IASys.in.
package com.zerog.ia.api.pub;

import java.io.IOException;
import java.util.Vector;

public class ConsoleUtils
{
    public void wprint(String text)
    {
        System.out.print(text);
        System.out.flush();
    }

    public void wprintln(String text)
    {
        System.out.println(text);
    }

    private String readLine()
    {
        try
        {
            String line = IASys.in.readLine();
            if (line == null)
                throw new IllegalStateException("no answer left on the console input");
            return line.trim();
        }
        catch (IOException e)
        {
            throw new IllegalStateException(e);
        }
    }

    public String promptAndGetValue(String prompt)
    {
        return promptAndGetValue(prompt, false);
    }

    /** With required set, an empty answer asks again. */
    public String promptAndGetValue(String prompt, boolean required)
    {
        String value;
        do
        {
            wprint(prompt + ": ");
            value = readLine();
        }
        while (required && value.length() == 0);
        return value;
    }

    /** An empty answer takes the default. */
    public String promptAndGetValueWithDefaultValue(String prompt, String defaultValue)
    {
        wprint(prompt + " (DEFAULT: " + defaultValue + "): ");
        String value = readLine();
        return value.length() == 0 ? defaultValue : value;
    }

    /** Asks until the answer is Y or N (any case). */
    public boolean promptAndYesNoChoice(String prompt)
    {
        while (true)
        {
            wprint(prompt + " (Y/N): ");
            String value = readLine().toUpperCase();
            if (value.equals("Y") || value.equals("YES"))
                return true;
            if (value.equals("N") || value.equals("NO"))
                return false;
        }
    }

    public int createChoiceListAndGetValue(String prompt, Vector choices)
    {
        return createChoiceListAndGetValue(prompt, (String[]) choices.toArray(new String[0]));
    }

    /** Lists the choices numbered from 1 and returns the chosen one's index from 0. */
    public int createChoiceListAndGetValue(String prompt, String[] choices)
    {
        wprintln(prompt);
        for (int i = 0; i < choices.length; i++)
            wprintln("  " + (i + 1) + "- " + choices[i]);
        while (true)
        {
            wprint("ENTER THE NUMBER OF YOUR CHOICE: ");
            try
            {
                int choice = Integer.parseInt(readLine());
                if (choice >= 1 && choice <= choices.length)
                    return choice - 1;
            }
            catch (NumberFormatException e)
            {
            }
        }
    }
}
