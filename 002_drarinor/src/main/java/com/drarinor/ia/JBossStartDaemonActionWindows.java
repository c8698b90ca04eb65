/*
 * Starts the CC-JBOSS Windows service during installation, then waits until the server answers a
 * JNDI lookup. After NET START, it repeatedly builds an InitialContext for the JBoss naming
 * service on localhost port 1099 and looks up ejb/drarinor/Admin, sleeping between failed
 * attempts. The wait ends on a successful lookup, an exception without a message, about 300
 * seconds of sleeping, or an interrupt.
 */
package com.drarinor.ia;

import com.drarinor.ia.util.FileUtils;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.InitialContext;

public class JBossStartDaemonActionWindows extends CustomCodeAction {
        /**
         * Pause between attempts, in seconds. Ten failed attempts each followed by a sleep bring
         * total to 300, and 300 + 1 exceeds maxTime, so the loop stops.
         */
        int seconds = 30;
    public JBossStartDaemonActionWindows() {
    }
    public void install(InstallerProxy ip) throws InstallException {
        Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
        String cmd[] =
          { "NET", "START", "CC-JBOSS" };
        // The flag does double duty: runCommand gets it as its second argument, and it then keeps
        // the polling loop running.
        boolean wait = true;
        boolean showConsole = false;
        int maxTime = 300;  //max seconds to wait
        int total = 0;  //total seconds waiting
        InitialContext context = null;
        FileUtils.runCommand(cmd, wait, showConsole);
        Hashtable environment = new Hashtable();
        environment.put(Context.INITIAL_CONTEXT_FACTORY,
        new String("org.jnp.interfaces.NamingContextFactory"));
        environment.put(Context.URL_PKG_PREFIXES,
        new String("org.jboss.naming:org.jnp.interfaces"));
        environment.put(Context.PROVIDER_URL, new String("jnp://localhost:1099"));
        while (wait) {
          try {
            context = new InitialContext(environment);
            Object o = context.lookup("ejb/drarinor/Admin");
            wait = false;
          } catch (Exception e) {
            String test = e.getMessage();
            System.err.println("Exception: " + " " + test);
            // A null message ends the wait, but the sleep below still runs once first.
            if (test == null)
              wait = false;
            try{
              Thread.sleep(seconds*1000);
              total += seconds;
              if ((total + 1) > maxTime)
                wait = false;
            } catch (InterruptedException e1){
              //Interrupted while waiting: stop waiting and return
              return;
            }
          } finally {
            // The context is closed after every attempt, successful or not, so each retry builds a
            // fresh one.
            if (context != null) {
              try {
                context.close();
              } catch (Exception e2) {
              }
              context = null;
            }
          }
        }
    }

    public void uninstall(UninstallerProxy uir) throws InstallException
    {
    }
    public String getInstallStatusMessage()
    {
        return "Initializing JBoss environment...";
    }
    public String getUninstallStatusMessage()
    {
        return "";
    }
}
