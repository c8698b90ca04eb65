package com.drarinor.cryptoadmin.eus.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.drarinor.cryptoadmin.api.eus.EusDisconnectEvent;
import com.drarinor.cryptoadmin.api.eus.EusDisconnectListener;
import com.drarinor.cryptoadmin.eus.EusProperties;
import com.drarinor.cryptoadmin.eus.EusResult;
import com.drarinor.cryptoadmin.eus.EusShutdownMessage;
import com.drarinor.cryptoadmin.eus.server.tokenmanager.ContainerDeviceCollection;

import java.io.File;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/** The README's start (bin/eus-service) runs the service until a client asks it to shut down. */
public class EusServiceShutdownTest
{
	@Test
	public void theServiceStopsOnTheShutdownRequestAndTellsItsClients() throws Exception
	{
		EusServiceRunner.prepareRoot(47862);
		File root = EusServiceRunner.root;
		Process service = new ProcessBuilder("bin/eus-service", root.getPath())
			.redirectErrorStream(true).redirectOutput(new File(root, "service.out")).start();
		try {
			EusServiceRunner.connect();
			final BlockingQueue<EusDisconnectEvent> events = new ArrayBlockingQueue<EusDisconnectEvent>(10);
			EusServiceRunner.client.addDisconnectListener(new EusDisconnectListener() {
				public void disconnected(EusDisconnectEvent e) { events.add(e); }
			});
			EusResult result = EusServiceRunner.send(new EusShutdownMessage(EusServiceRunner.client.getClientId()));
			assertEquals(EusResult.EUS_SUCCESS, result.getResult());
			assertTrue(events.poll(10, TimeUnit.SECONDS) != null);
			assertTrue(service.waitFor(30, TimeUnit.SECONDS));
		} finally {
			service.destroy();
		}
	}

	@Test(timeout = 30000)
	public void clearingTheSmartCardMonitorReturnsWhenItsThreadHasAlreadyEnded() throws Exception
	{
		EusServiceRunner.prepareRoot(47862);
		ContainerDeviceCollection devices = new ContainerDeviceCollection(new EusProperties());
		devices.loadContainerDevices(null);
		devices.getMonitor().stopMonitor();
		devices.getMonitor().join();
		devices.clearMonitor();
		assertNull(devices.getMonitor());
	}
}
