// Stand-in for the installer host's proxy handed to custom code (InstallAnywhere API, served by no
// registry): the installer variables, the action's install log and the host's services. It is
// filled by com.zerog.ia.runner.ActionRunner.
package com.zerog.ia.api.pub;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InstallerProxy
{
    private static final Pattern VARIABLE = Pattern.compile("\\$([A-Za-z0-9_.]+)\\$");

    final Map<String, Object> variables;
    final Map<String, Object> set = new LinkedHashMap<String, Object>();
    final Map<Class<?>, Object> services;
    final ByteArrayOutputStream log = new ByteArrayOutputStream();
    private final DataOutputStream logOutput = new DataOutputStream(log);
    private final DataInputStream logInput;

    public InstallerProxy(Map<String, Object> variables, byte[] logIn, Map<Class<?>, Object> services)
    {
        this.variables = variables;
        this.services = services;
        this.logInput = new DataInputStream(new ByteArrayInputStream(logIn));
    }

    /** Replaces each $NAME$ by the variable's value; a variable never set gives "". */
    public String substitute(String text)
    {
        Matcher m = VARIABLE.matcher(text);
        StringBuffer out = new StringBuffer();
        while (m.find())
        {
            Object value = variables.get(m.group(1));
            m.appendReplacement(out, Matcher.quoteReplacement(value == null ? "" : value.toString()));
        }
        m.appendTail(out);
        return out.toString();
    }

    /** The name may be written bare or as $NAME$, as the actions do both. */
    public void setVariable(String name, Object value)
    {
        if (name.length() > 1 && name.startsWith("$") && name.endsWith("$"))
            name = name.substring(1, name.length() - 1);
        variables.put(name, value);
        set.put(name, value);
    }

    public Object getService(Class<?> service)
    {
        return services.get(service);
    }

    /** What install writes here is handed back to uninstall through getLogInput. */
    public DataOutput getLogOutput()
    {
        return logOutput;
    }

    public DataInput getLogInput()
    {
        return logInput;
    }

    /** The variables this run set, in order. */
    public Map<String, Object> getSetVariables()
    {
        return set;
    }

    public byte[] getLogBytes()
    {
        return log.toByteArray();
    }
}
