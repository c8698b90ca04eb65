package com.drarinor.cryptoadmin.appserver.webservices;

import org.apache.axis.configuration.FileProvider;
import org.apache.axis.server.AxisServer;
import org.apache.axis.transport.http.AxisServlet;
import org.apache.openejb.assembler.classic.event.AssemblerAfterApplicationCreated;
import org.apache.openejb.assembler.classic.event.ContainerSystemPreDestroy;
import org.apache.openejb.observer.Observes;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;

/**
 * The server's SOAP services (Axis), published with the EJB container: when the container has
 * deployed the beans, an HTTP server on port 8080 serves the services of /soap/server-config.wsdd
 * under /jboss-net/services/ (AdminBeanService, CRYPTOWebService); it stops with the container.
 * The container finds this class through META-INF/org.apache.openejb.extension.
 */
public class SOAPServer
{
	// One for the container: it installs each extension more than once.
	private static Server sm_server;

	public void start(@Observes AssemblerAfterApplicationCreated event) throws Exception
	{
		if (sm_server != null) return;
		AxisServer engine = new AxisServer(new FileProvider(SOAPServer.class.getResourceAsStream("/soap/server-config.wsdd")));
		engine.setName("AxisServlet");
		ServletContextHandler context = new ServletContextHandler();
		context.setContextPath("/jboss-net");
		context.setAttribute("AxisEngine", engine);
		context.addServlet(new ServletHolder("AxisServlet", AxisServlet.class), "/services/*");
		sm_server = new Server(8080);
		sm_server.setHandler(context);
		sm_server.start();
	}

	public void stop(@Observes ContainerSystemPreDestroy event) throws Exception
	{
		if (sm_server != null) sm_server.stop();
		sm_server = null;
	}
}
