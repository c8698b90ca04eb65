// The smallest runner that plays the installer host's part (InstallAnywhere itself is served by
// no registry). It takes a custom action, console action or panel class and a file of installer
// variables (NAME=value lines), runs it and prints the variables it set and its install log:
//
//   ActionRunner install|uninstall <class> <variables file> [answers file]
//
// The variables file's folder is the run's scratch folder: the variables the class set are written
// back into the file, so the next action sees them; an action's install log is kept there as
// <ClassName>.log, and uninstall reads it back; the registry stand-in lives in its "registry"
// folder unless -Dregistry.root says otherwise. A console action reads its answers, one a line,
// from the answers file (or standard input); a panel takes one answer a line for its input fields
// in their order (text; true/false for a check box; the item's index for a list; an empty line
// keeps the field), then continues as if Next were pressed.
package com.zerog.ia.runner;

import com.zerog.ia.api.pub.ConsoleUtils;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.CustomCodeConsoleAction;
import com.zerog.ia.api.pub.CustomCodePanel;
import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.api.pub.GUIAccess;
import com.zerog.ia.api.pub.IASys;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.InstallerResources;
import com.zerog.ia.api.pub.SimpleRegistryManager;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.awt.Component;
import java.awt.Container;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.text.JTextComponent;

public class ActionRunner
{
    public static void main(String[] args) throws Exception
    {
        if (args.length < 3 || !(args[0].equals("install") || args[0].equals("uninstall")))
        {
            System.err.println("usage: ActionRunner install|uninstall <class> <variables file> [answers file]");
            System.exit(2);
        }
        BufferedReader answers = args.length > 3 ? new BufferedReader(new FileReader(args[3]))
                : new BufferedReader(new InputStreamReader(System.in));
        InstallerProxy proxy = run(args[0].equals("install"), args[1], new File(args[2]), answers);
        for (Map.Entry<String, Object> e : proxy.getSetVariables().entrySet())
            System.out.println(e.getKey() + "=" + e.getValue());
        byte[] log = proxy.getLogBytes();
        if (log.length > 0)
        {
            System.out.println("-- install log:");
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(log));
            try
            {
                while (in.available() > 0)
                    System.out.println(in.readUTF());
            }
            catch (IOException e)
            {
                System.out.println("(" + log.length + " bytes, not all text)");
            }
        }
        System.exit(0);
    }

    /** Runs the class once, as the installer would, and returns the proxy it was handed. */
    public static InstallerProxy run(boolean install, String className, File variablesFile, BufferedReader answers)
            throws Exception
    {
        File scratch = variablesFile.getAbsoluteFile().getParentFile();
        if (System.getProperty("registry.root") == null)
            System.setProperty("registry.root", new File(scratch, "registry").getPath());
        Properties stored = new Properties();
        if (variablesFile.isFile())
        {
            try (InputStream in = new FileInputStream(variablesFile))
            {
                stored.load(in);
            }
        }
        Map<String, Object> variables = new HashMap<String, Object>();
        for (String name : stored.stringPropertyNames())
            variables.put(name, stored.getProperty(name));

        Class<?> type = Class.forName(className);
        File logFile = new File(scratch, type.getSimpleName() + ".log");
        Map<Class<?>, Object> services = new HashMap<Class<?>, Object>();
        services.put(SimpleRegistryManager.class, new SimpleRegistryManager());
        services.put(ConsoleUtils.class, new ConsoleUtils());
        services.put(GUIAccess.class, new GUIAccess(null));
        InstallerProxy proxy;

        if (CustomCodeAction.class.isAssignableFrom(type))
        {
            CustomCodeAction action = (CustomCodeAction) type.getDeclaredConstructor().newInstance();
            if (install)
            {
                proxy = new InstallerProxy(variables, new byte[0], services);
                services.put(InstallerResources.class, new InstallerResources(proxy));
                System.out.println("== " + action.getInstallStatusMessage());
                action.install(proxy);
                Files.write(logFile.toPath(), proxy.getLogBytes());
            }
            else
            {
                byte[] log = logFile.isFile() ? Files.readAllBytes(logFile.toPath()) : new byte[0];
                UninstallerProxy up = new UninstallerProxy(variables, log, services);
                proxy = up;
                services.put(InstallerResources.class, new InstallerResources(proxy));
                System.out.println("== " + action.getUninstallStatusMessage());
                action.uninstall(up);
            }
        }
        else if (CustomCodeConsoleAction.class.isAssignableFrom(type))
        {
            proxy = new InstallerProxy(variables, new byte[0], services);
            IASys.in = answers;
            CustomCodeConsoleAction.cccp = proxy;
            CustomCodeConsoleAction action = (CustomCodeConsoleAction) type.getDeclaredConstructor().newInstance();
            System.out.println("== " + action.getTitle());
            if (action.setup())
                action.executeConsoleAction();
        }
        else
        {
            CustomCodePanelProxy panelProxy = new CustomCodePanelProxy(variables, services);
            proxy = panelProxy;
            CustomCodePanel.customCodePanelProxy = panelProxy;
            CustomCodePanel panel = (CustomCodePanel) type.getDeclaredConstructor().newInstance();
            System.out.println("== " + panel.getTitle());
            if (panel.setupUI(panelProxy))
            {
                panel.panelIsDisplayed();
                List<Component> fields = new ArrayList<Component>();
                inputs(panel, fields);
                for (Component field : fields)
                {
                    String answer = answers.readLine();
                    if (answer == null)
                        break;
                    if (answer.length() == 0)
                        continue;
                    if (field instanceof JTextComponent)
                        ((JTextComponent) field).setText(answer);
                    else if (field instanceof JComboBox)
                        ((JComboBox) field).setSelectedIndex(Integer.parseInt(answer));
                    else if (((AbstractButton) field).isSelected() != Boolean.parseBoolean(answer))
                        ((AbstractButton) field).doClick();
                }
                if (!panel.okToContinue())
                    System.out.println("== the panel refused to continue");
            }
        }

        for (Map.Entry<String, Object> e : proxy.getSetVariables().entrySet())
            stored.setProperty(e.getKey(), String.valueOf(e.getValue()));
        try (OutputStream out = new FileOutputStream(variablesFile))
        {
            stored.store(out, null);
        }
        return proxy;
    }

    /** The panel's input fields, in the order they were added. */
    private static void inputs(Container container, List<Component> fields)
    {
        for (Component c : container.getComponents())
        {
            if (c instanceof JTextComponent && ((JTextComponent) c).isEditable() || c instanceof JComboBox
                    || c instanceof AbstractButton)
                fields.add(c);
            else if (c instanceof Container && !(c instanceof JComboBox))
                inputs((Container) c, fields);
        }
    }
}
