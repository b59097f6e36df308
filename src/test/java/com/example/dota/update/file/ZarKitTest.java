/*
 * Runs ZarKit's command line in a separate JVM with -c to pack, -l to list and -x to extract. It
 * checks the listing text, the extracted bytes and a kept modification time, and the error text
 * when the source folder is missing.
 */
package com.example.dota.update.file;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Random;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ZarKitTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** runs ZarKit.main in its own JVM (it ends with System.exit), returns stdout + stderr */
	static String zar(String... args) throws Exception {
		// Seven fixed entries: the running JVM's java binary, UTF-8 output so the listing's
		// Chinese text decodes, and the test's own classpath and main class. The caller's
		// arguments follow.
		String[] cmd = new String[args.length + 7];
		cmd[0] = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		cmd[1] = "-Dfile.encoding=UTF-8";
		cmd[2] = "-Dsun.stdout.encoding=UTF-8";
		cmd[3] = "-Dsun.stderr.encoding=UTF-8";
		cmd[4] = "-cp";
		cmd[5] = System.getProperty("java.class.path");
		cmd[6] = ZarKit.class.getName();
		System.arraycopy(args, 0, cmd, 7, args.length);
		// Merging stderr into stdout lets one read collect the error text too.
		Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
		InputStream in = p.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		// The output is read to the end before waitFor, so the child never blocks on a full pipe.
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		// Exit code 0 is required even when the folder is missing.
		assertEquals(0, p.waitFor());
		return out.toString("UTF-8");
	}

	@Test
	public void packsListsAndExtractsAFolder() throws Exception {
		File src = tmp.newFolder("src");
		new File(src, "sub").mkdir();
		byte[] bin = new byte[3000];
		// A fixed seed gives the same 3000 bytes on every run.
		new Random(1).nextBytes(bin);
		// Four CJK characters take 3 bytes each in UTF-8, hence the size 12 in the listing.
		Files.write(new File(src, "a.txt").toPath(), "卡牌数据".getBytes("UTF-8"));
		Files.write(new File(src, "sub/b.bin").toPath(), bin);
		new File(src, "a.txt").setLastModified(1400000000000L);
		String zarFile = new File(tmp.getRoot(), "res.zar").getPath();

		zar("-c", zarFile, src.getPath(), "*.*");
		String list = zar("-l", zarFile);
		// The three entries are a.txt, the sub folder and sub/b.bin.
		assertTrue(list, list.contains("文件总数:3"));
		assertTrue(list, list.contains("a.txt  12"));
		assertTrue(list, list.contains("sub  <dir>"));
		assertTrue(list, list.contains("sub/b.bin  3000"));

		File out = new File(tmp.getRoot(), "out");
		zar("-x", zarFile, out.getPath(), "*.*");
		assertArrayEquals("卡牌数据".getBytes("UTF-8"), Files.readAllBytes(new File(out, "a.txt").toPath()));
		assertArrayEquals(bin, Files.readAllBytes(new File(out, "sub/b.bin").toPath()));
		assertEquals(1400000000000L, new File(out, "a.txt").lastModified());
	}

	@Test
	public void packsByPrefixBesideADottedFolder() throws Exception {
		File src = tmp.newFolder("src");
		new File(src, "v1.0").mkdir();
		Files.write(new File(src, "v1.0/readme").toPath(), new byte[1]);
		Files.write(new File(src, "card.xml").toPath(), new byte[1]);
		String zarFile = new File(tmp.getRoot(), "res.zar").getPath();

		// The pattern card.* matches only card.xml, not the dotted folder v1.0, so the total is 1.
		zar("-c", zarFile, src.getPath(), "card.*");
		String list = zar("-l", zarFile);
		assertTrue(list, list.contains("文件总数:1"));
		assertTrue(list, list.contains("card.xml  1"));
	}

	@Test
	public void missingFolderIsReported() throws Exception {
		File zarFile = new File(tmp.getRoot(), "none.zar");
		String msg = zar("-c", zarFile.getPath(), new File(tmp.getRoot(), "missing").getPath(), "*.*");
		assertTrue(msg, msg.contains(ZarKit.pathErr));
		// Nothing is written when the source folder is missing.
		assertFalse(zarFile.exists());
	}
}
