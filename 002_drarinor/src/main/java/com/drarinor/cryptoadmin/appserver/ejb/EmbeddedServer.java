package com.drarinor.cryptoadmin.appserver.ejb;

import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

import org.apache.openejb.loader.SystemInstance;
import org.apache.openejb.spi.ContainerSystem;

/**
 * The host of the authentication server: an embedded EJB container (OpenEJB) started with the
 * beans of META-INF/ejb-jar.xml and the resources of META-INF/appserver.properties (the data
 * source, the message broker and its queues, the mail session), whose "bind." lines give each
 * resource the global name the code looks it up by. A client in this process reaches the beans
 * through getContext(), e.g. the local home of AdminBean at "ejb/drarinor/AdminLocal".
 * main starts it and keeps it until the process is stopped (Ctrl-C or TERM).
 */
public class EmbeddedServer
{
	private final InitialContext m_context;

	public EmbeddedServer() throws IOException, NamingException
	{
		Properties props = new Properties();
		InputStream in = EmbeddedServer.class.getResourceAsStream("/META-INF/appserver.properties");
		props.load(in);
		in.close();
		for (Iterator it = props.keySet().iterator(); it.hasNext(); ) {
			String key = (String) it.next();
			if (System.getProperty(key) != null) props.setProperty(key, System.getProperty(key));
		}
		m_context = new InitialContext(props);
		Context global = SystemInstance.get().getComponent(ContainerSystem.class).getJNDIContext();
		for (Iterator it = props.entrySet().iterator(); it.hasNext(); ) {
			Map.Entry entry = (Map.Entry) it.next();
			String key = (String) entry.getKey();
			if (key.startsWith("bind.")) {
				global.rebind(key.substring(5), m_context.lookup("openejb:Resource/" + entry.getValue()));
			}
		}
	}

	public Context getContext()
	{
		return m_context;
	}

	public void stop() throws NamingException
	{
		m_context.close();
	}

	public static void main(String[] args) throws Exception
	{
		final EmbeddedServer server = new EmbeddedServer();
		Runtime.getRuntime().addShutdownHook(new Thread() {
			public void run() {
				try {
					server.stop();
				} catch (NamingException e) {
					e.printStackTrace();
				}
			}
		});
		System.out.println("Authentication server started; stop it with Ctrl-C.");
		Thread.currentThread().join();
	}
}
