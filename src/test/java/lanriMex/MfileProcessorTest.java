/*
 * Tests drive MfileProcessor.main end to end: each writes its metric text to m.txt, runs main with
 * the given arguments while capturing standard error, then compares the error text and the lines
 * of dfile.txt and timecodes.txt. Because removeOutput deletes both outputs before every test, the
 * existence checks see only the current run's files.
 */
package lanriMex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

// Surefire runs these with target/ as the working folder, where the program writes its files.
public class MfileProcessorTest {
	static final String USAGE = "Usage: java MfileProcessor <filename> <inputfps>";

	@Before
	public void removeOutput() {
		new File("dfile.txt").delete();
		new File("timecodes.txt").delete();
	}

	static String run(String mfile, String... args) throws Exception {
		Files.write(Paths.get("m.txt"), mfile.getBytes("UTF-8"));
		PrintStream err = System.err;
		ByteArrayOutputStream captured = new ByteArrayOutputStream();
		System.setErr(new PrintStream(captured, true));
		try {
			MfileProcessor.main(args);
		} finally {
			// Restoring in finally keeps System.err from staying redirected when main throws.
			System.setErr(err);
		}
		// Trimming drops the trailing newline, so an empty result means main printed nothing to
		// standard error.
		return captured.toString().trim();
	}

	static List<String> read(String name) throws Exception {
		return Files.readAllLines(Paths.get(name));
	}

	@Test
	public void convertsSetsOfDifferentLengths() throws Exception {
		String mfile = "0 0.000000\n1 0.000000\n2 1.250000\n3 0.000000\n"
				+ "4 0.800000\n5 0.000000\n6 0.000000\n7 2.500000\n";
		assertEquals("", run(mfile, "m.txt", "30"));
		assertEquals(Arrays.asList("3 2 1 8 4", "0 0", "1 2", "2 4", "3 7"),
				read("dfile.txt"));
		// Each rate is 30 divided by a whole number: 15.0 is 30/2 and 10.0 is 30/3.
		assertEquals(Arrays.asList("# timecode format v1", "Assume 30.0",
				"0,1,15.0", "2,2,10.0", "3,3,30.0"), read("timecodes.txt"));
	}

	@Test
	public void reportsWrongArgumentsAndMissingFile() throws Exception {
		assertEquals(USAGE, run("0 0.000000\n", "m.txt"));
		assertEquals(USAGE, run("0 0.000000\n", "m.txt", "fast"));
		assertEquals("Could not open file. Exiting...",
				run("0 0.000000\n", "missing.txt", "30"));
	}

	@Test
	public void stopsOnMalformedMfileWithoutWritingOutput() throws Exception {
		String[] mfiles = { "frame metric\n", "0 0.000000\n1 1.000000\n3\n4 1.000000\n" };
		for (String mfile : mfiles) {
			assertEquals("Error in input file format.  Exiting...",
					run(mfile, "m.txt", "30"));
			// Both outputs are checked for each malformed input, so an error must stop main before
			// either file is created.
			assertFalse(new File("dfile.txt").exists());
			assertFalse(new File("timecodes.txt").exists());
		}
	}
}
