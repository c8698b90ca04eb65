package com.drarinor.registration.utilities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.drarinor.registration.api.CCZipInfo;
import com.drarinor.registration.api.FileInfo;

import java.io.File;
import java.nio.file.Files;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Files zipped from a folder, a repeated name skipped, come back as CCZipInfos. */
public class FileZipperTest
{
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	private static FileInfo info(String name)
	{
		FileInfo f = new FileInfo();
		f.setFileName(name);
		return f;
	}

	@Test
	public void zippedFilesUnzipIntoZipInfos() throws Exception
	{
		Files.write(new File(dir.getRoot(), "server.lic").toPath(), "licence".getBytes());
		Files.write(new File(dir.getRoot(), "tokens.data").toPath(), new byte[5000]);
		Vector files = new Vector();
		files.add(info("server.lic"));
		files.add(info("tokens.data"));
		files.add(info("server.lic"));
		File zip = new File(dir.getRoot(), "kit.zip");

		FileZipper.zipFileArray(files, dir.getRoot().getPath(), zip);
		Vector entries = FileZipper.unzipFileArray(zip.getPath());

		assertEquals(2, entries.size());
		assertEquals("server.lic", ((CCZipInfo) entries.get(0)).getFileName());
		assertArrayEquals("licence".getBytes(), ((CCZipInfo) entries.get(0)).getFileData());
		assertEquals("tokens.data", ((CCZipInfo) entries.get(1)).getFileName());
		assertArrayEquals(new byte[5000], ((CCZipInfo) entries.get(1)).getFileData());
	}
}
