/*
 * Runs the PlaToVhdl command line end to end on PLA text and checks the VHDL file it writes. run
 * puts the options first, then the input and output paths, and reads the output back. The tests
 * cover entity names, default signal names, failed input and wrong arguments reported on standard
 * error.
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

public class PlaToVhdlTest {

	/**
	 * Three inputs a b c, two outputs y z and three product rows; PLATest reuses it.
	 */
	static final String ADDER = ".i 3\n.o 2\n.p 3\n.ilb a b c\n.ob y z\n1-0 10\n-11 11\n000 01\n.end\n";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private String run(String pla, String... options) throws IOException {
		File in = tmp.newFile();
		Files.write(in.toPath(), pla.getBytes());
		// The nanoTime suffix keeps apart the output files of several runs within one test.
		File out = new File(tmp.getRoot(), "out" + System.nanoTime() + ".vhd");
		String[] args = new String[options.length + 2];
		System.arraycopy(options, 0, args, 0, options.length);
		args[options.length] = in.getPath();
		args[options.length + 1] = out.getPath();
		PlaToVhdl.main(args);
		return new String(Files.readAllBytes(out.toPath()));
	}

	@Test
	public void writesOneSumOfProductsPerOutput() throws IOException {
		String vhdl = run(ADDER, "-e", "adder");
		assertTrue(vhdl.contains("entity adder is"));
		assertTrue(vhdl.contains("a,b,c: in std_logic;"));
		// Row 1-0 gives y the term a and (not c); a dash leaves its input out of the term.
		assertTrue(vhdl.contains("y <= ( a and (not c) ) or\n\t     ( b and c );"));
		assertTrue(vhdl.contains("z <= ( b and c ) or\n\t     ( (not a) and (not b) and (not c) );"));
		assertFalse(vhdl.contains("signal :"));
		assertTrue(run(ADDER, "--entityname", "longname").contains("entity longname is"));
		// Without .ilb and .ob, an all-dash row and an output that no row sets
		String bare = run(".i 2\n.o 2\n-- 10\n");
		// Without .ilb and .ob, signals are numbered from zero as in0, in1 and out0, out1.
		assertTrue(bare.contains("in0,in1: in std_logic;"));
		assertTrue(bare.contains("out0 <= ( '1' );"));
		assertTrue(bare.contains("out1 <= '0';"));
	}

	@Test
	public void writesNoVhdlWhenTheInputFails() throws IOException {
		// The x in the input part fails parsing, so no entity is written.
		assertFalse(run(".i 3\n.o 1\n.ilb a b c\n.ob y\n1x0 1\n", "-e", "bad").contains("entity"));
		PlaToVhdl.main(new String[] {"-e", "missing", new File(tmp.getRoot(), "none.pla").getPath(),
				new File(tmp.getRoot(), "none.vhd").getPath()});
		// File.length is also 0 when the file does not exist, so this holds whether or not main
		// creates it.
		assertEquals(0, new File(tmp.getRoot(), "none.vhd").length());
	}

	@Test
	public void reportsBadArguments() throws IOException {
		PrintStream err = System.err;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		System.setErr(new PrintStream(buf, true));
		try {
			// Three arguments instead of the input and output paths after the options give the
			// count error; -x in the next call gives the other.
			PlaToVhdl.main(new String[] {"-e", "one", "only.pla"});
			run(ADDER, "-x", "-e", "opt");
		} finally {
			System.setErr(err);
		}
		assertTrue(buf.toString().contains("Wrong argument count"));
		assertTrue(buf.toString().contains("Wrong Argument specified"));
	}
}
