/*
 * Checks that PLA reads a PLA text file, renders it back as PLA text, BLIF and VHDL, and stays
 * uninitialized on malformed input. Each test writes its text through parse to a fresh temporary
 * file and builds a PLA from it.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PLATest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * The rule gives each test its own folder, which JUnit deletes afterwards.
	 */
	private PLA parse(String text) throws IOException {
		File f = tmp.newFile();
		Files.write(f.toPath(), text.getBytes());
		return new PLA(f);
	}

	@Test
	public void rendersThePlaTextBack() throws IOException {
		PLA pla = parse(PlaToVhdlTest.ADDER);
		assertTrue(pla.isInitialized());
		assertEquals(PlaToVhdlTest.ADDER.trim(), pla.toString());
	}

	@Test
	public void rendersBlif() throws IOException {
		// Each output gets one .names block listing only the rows whose bit for it is 1: row -11
		// 11 appears under both y and z, while 000 01 appears only under z.
		assertEquals(".model adder\n.inputs a b c\n.outputs y z\n.names a b c y\n1-0 1\n-11 1\n"
				+ ".names a b c z\n-11 1\n000 1\n.end\n",
				parse(PlaToVhdlTest.ADDER).toBlif("adder"));
	}

	@Test
	public void defaultEntityName() throws IOException {
		// A null entity name falls back to PlaToVhDl.
		assertTrue(parse(PlaToVhdlTest.ADDER).toVhdl(null).contains("entity PlaToVhDl is"));
	}

	@Test
	public void malformedLinesLeaveItUninitialized() throws IOException {
		String head = ".i 3\n.o 1\n\n";
		PrintStream err = System.err;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		// Autoflush makes every error line reach buf at once.
		System.setErr(new PrintStream(buf, true));
		try {
			// Cases in order: an x in the inputs, output digit 2, two inputs for three, two labels
			// for three inputs, two labels for one output, and a missing file.
			assertFalse(parse(head + "1x0 1\n").isInitialized());
			assertTrue(buf.toString().contains("line4"));
			assertFalse(parse(head + "100 2\n").isInitialized());
			assertFalse(parse(head + "10 1\n").isInitialized());
			assertFalse(parse(head + ".ilb a b\n").isInitialized());
			assertFalse(parse(head + ".ob y z\n").isInitialized());
			assertFalse(new PLA(new File(tmp.getRoot(), "none.pla")).isInitialized());
		} finally {
			System.setErr(err);
		}
	}
}
