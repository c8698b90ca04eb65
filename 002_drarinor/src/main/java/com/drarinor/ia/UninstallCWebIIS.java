/*
 * Runs one external uninstaller on whatever thread calls run, which blocks until the process's
 * output ends and the process exits. Errors are printed, never thrown.
 */
package com.drarinor.ia;

import com.drarinor.ia.util.FileUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Runnable that runs one uninstaller and echoes its standard output, merged with its error
 * output, to System.out until the process closes it.
 */
class UninstallCWebIIS implements Runnable{

	/**
	 * The constructor sets element 0 to the uninstaller path; the whole array is passed as the
	 * command and argument list.
	 */
	String [] runCommand = {"", ""};
	boolean osWindows       = true;
	
	
	UninstallCWebIIS(String unInstallPath, boolean osIsWindows){
		this.runCommand[0] = unInstallPath;
		osWindows = osIsWindows;
	}


	public void run() {
		Process 		pToRun 		= null;
		InputStream     inputStream = null;
		char[] 			cbuf 		= null;
		int     		nbytes 		= -1;
		String			strOut      = "";

		try {
			if (runCommand != null) {
				// With stderr merged into stdout, the single read loop below drains both, so the
				// child cannot stall on a full error pipe.
				pToRun = new ProcessBuilder(runCommand).redirectErrorStream(true).start();
				if (pToRun != null) {
					System.out.println("Un-install Process has Started:");
					inputStream = pToRun.getInputStream();
					System.out.println("Un-install Process: inputStream");
					InputStreamReader streamReader = new InputStreamReader(inputStream);

					System.out.println("Un-install Process: inputStream.1");
					cbuf = new char[1024];
					// read returns at most 1024 chars, or -1 only at end of stream; nbytes holds a
					// char count, not a byte count.
					nbytes = streamReader.read(cbuf); // --- blocks
					System.out.println("Un-install Process: read first inputStream");
					
					while (nbytes >= 0) {
						System.out.println(""+"nbytes on read is:"+nbytes);
						strOut = new String(cbuf, 0, nbytes);
						System.out.println(strOut);
					    
						nbytes = streamReader.read(cbuf); // --- blocks
						System.out.println("Un-install Process: read next inputStream");
					}
					// End of stream comes when the child closes its output; waitFor then waits for
					// the child to exit.
					pToRun.waitFor();
				} else {
					System.out.println("Un-install Process is null");
				}
			} else {
				System.out.println("Unknown OS, cannot run command");
			}
		} catch (IOException ioe) {
			ioe.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (pToRun != null) {
				FileUtils.closeQuietly(pToRun.getInputStream());
				FileUtils.closeQuietly(pToRun.getOutputStream());
				FileUtils.closeQuietly(pToRun.getErrorStream());
			}
		}
	}
}
