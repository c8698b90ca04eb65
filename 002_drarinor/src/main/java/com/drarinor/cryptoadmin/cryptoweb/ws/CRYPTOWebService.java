package com.drarinor.cryptoadmin.cryptoweb.ws;

import com.drarinor.cryptoadmin.appserver.ejb.CAServerHome;
import com.drarinor.cryptoadmin.appserver.ejb.PtclConfigAndStatusLocal;
import com.drarinor.cryptoadmin.appserver.ejb.PtclConfigAndStatusLocalHome;

import java.net.URL;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.Properties;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.sql.DataSource;

import org.apache.axis.MessageContext;

/**
 * The server's CRYPTOWebService (published by appserver.webservices.SOAPServer), called by the
 * installers through CRYPTOWebInstallerClient, over the deployed beans' own storage:
 * - a web server's CRYPTO-Web filter is registered as a row of CCHttpServer (its address as id,
 *   server id and IP address, the web server's type as site id) and deregistered with the
 *   protected URIs (CCProtectedUri) of that server;
 * - a protocol server's configuration is the entity "PtclServer.<id>", which inherits every
 *   setting of "PtclServer" and names itself in server.identification; a remote protocol server
 *   reaches the server's beans and queues at the address the installer called instead of
 *   127.0.0.1.
 */
public class CRYPTOWebService
{
	// No "+" on strings in this class: Axis 1.4 reads the class file for the parameter names of
	// the service's methods, and knows none of the invokedynamic entries that javac makes of it.
	private static final String PTCL_ENTITY = "PtclServer";

	private static final String PTCL_ENTITY_PREFIX = "PtclServer.";

	private static final String[] PTCL_URLS = {"Primary.EJB.Url", "Secondary.EJB.Url", "Primary.JMS.Url", "Secondary.JMS.Url"};

	public boolean registerCRYPTOWebFilter(String strServerIp, int nType) throws Exception
	{
		return update("insert into CCHttpServer (uniqueId, siteId, httpServerId, serverIpAddress) values (?, ?, ?, ?)",
				new String[] {strServerIp, Integer.toString(nType), strServerIp, strServerIp}) == 1;
	}

	public boolean deregisterCRYPTOWebFilter(String strServerIp) throws Exception
	{
		update("delete from CCProtectedUri where httpServerId = ?", new String[] {strServerIp});
		return update("delete from CCHttpServer where serverIpAddress = ?", new String[] {strServerIp}) > 0;
	}

	public boolean setupPtclConfiguration(String strPtclId) throws Exception
	{
		String strEntity = PTCL_ENTITY_PREFIX.concat(strPtclId);
		getPtclConfig().setConfigurationValue(strEntity, "server.identification", strEntity);
		return true;
	}

	public boolean setupRemotePtclConfiguration(String strPtclId) throws Exception
	{
		String strEntity = PTCL_ENTITY_PREFIX.concat(strPtclId);
		String strHost = new URL((String) MessageContext.getCurrentContext().getProperty(MessageContext.TRANS_URL)).getHost();
		PtclConfigAndStatusLocal config = getPtclConfig();
		Properties defaults = config.retrieveConfigurationProperties(PTCL_ENTITY);
		Properties props = new Properties();
		for (int i = 0; i < PTCL_URLS.length; i++) {
			props.setProperty(PTCL_URLS[i], defaults.getProperty(PTCL_URLS[i]).replaceFirst("127\\.0\\.0\\.1", strHost));
		}
		props.setProperty("server.identification", strEntity);
		config.setConfigurationProperties(strEntity, props);
		return true;
	}

	public boolean removePtclConfiguration(String strPtclId) throws Exception
	{
		String strEntity = PTCL_ENTITY_PREFIX.concat(strPtclId);
		PtclConfigAndStatusLocal config = getPtclConfig();
		if (config.retrieveEntityProperties(strEntity).isEmpty()) return false;
		config.deleteConfigurationValues(strEntity);
		return true;
	}

	public boolean removeRemotePtclConfiguration(String strPtclId) throws Exception
	{
		return removePtclConfiguration(strPtclId);
	}

	private static Context getContext() throws Exception
	{
		Properties props = new Properties();
		props.setProperty(Context.INITIAL_CONTEXT_FACTORY, "org.apache.openejb.core.LocalInitialContextFactory");
		return new InitialContext(props);
	}

	private static PtclConfigAndStatusLocal getPtclConfig() throws Exception
	{
		return ((PtclConfigAndStatusLocalHome) getContext().lookup("ejb/drarinor/PtclConfigAndStatusLocal")).create();
	}

	private static int update(String strSQL, String[] astrValues) throws Exception
	{
		DataSource dataSource = (DataSource) ((CAServerHome) getContext().lookup("ejb/drarinor/CAServerLocal")).create()
				.getEJBProperty("DrariNor/CRYPTOWebDataSource", DataSource.class);
		try (Connection con = dataSource.getConnection(); PreparedStatement stmt = con.prepareStatement(strSQL)) {
			for (int i = 0; i < astrValues.length; i++) {
				stmt.setString(i + 1, astrValues[i]);
			}
			return stmt.executeUpdate();
		}
	}
}
