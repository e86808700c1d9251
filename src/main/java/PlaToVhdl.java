/*
 * Command-line entry point. It takes an input PLA file and an output path, plus an optional entity
 * name given as -e or --entityname. It parses the PLA and writes its VHDL translation to the
 * output file.
 */
import gnu.getopt.Getopt;
import gnu.getopt.LongOpt;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PlaToVhdl {
	
	private static File fileIn;
	private static File fileOut;
	private static PLA pla;
	private static String entityName;
	private static List<String> files;
	public static void main(String[] args) {
		LongOpt [] longopts;
		files = new ArrayList<String>();
		longopts = new LongOpt[1];
		StringBuffer sb = new StringBuffer();
		longopts[0] = new LongOpt("entityname", LongOpt.REQUIRED_ARGUMENT, sb, 'e');
		// The leading '-' makes getopt return each positional argument as code 1, in order, and
		// setOpterr(false) turns off getopt's own error messages.
		Getopt g = new Getopt("PlaToVhdl", args, "-:e:;", longopts);
		g.setOpterr(false);
			
		int c;
		while ((c = g.getopt()) != -1)
		{
		    switch(c)
		    {
		        case 'e':
		            entityName = g.getOptarg();
		            break;
		        case 1:
		        	files.add(g.getOptarg());
		        	break;
		        case 0:
		            // long option: its short equivalent is stored in sb
		            // The flag buffer holds the decimal code, so 'e' arrives as "101" and is
		            // converted back to a char.
		            char longOptVal = (char) Integer.parseInt(sb.toString());
		            if(longOptVal == 'e')
		            	entityName = g.getOptarg();
		            break;
		        default:
		        	Utils.error("Wrong Argument specified");
		            break;
		    }
		}
		// Exactly two positional arguments are needed: the input file first, then the output file.
		if(files.size() != 2){
	    	Utils.error("Wrong argument count");
			return;
	    }else{
	    	fileIn = new File(files.get(0));
			fileOut = new File(files.get(1));
	    }
		if(!fileIn.isFile() || !fileIn.canRead()) Utils.error("File: " + fileIn.getAbsolutePath() + " is not valid file");
		// A missing output file is created ahead of time so that a path that cannot be written is
		// reported before parsing starts.
		if(!fileOut.exists()) {
			try {
				fileOut.createNewFile();
				if(!fileOut.canWrite())throw new IOException();
			} catch (IOException e) {
				Utils.error("File: " + fileOut.getAbsolutePath() + " is not writtable");
			}
		}
		pla = new PLA(fileIn);
		// If parsing failed, the method returns and nothing is written to the output file.
		if(!pla.isInitialized()) return;
		
		try {
			FileWriter out = new FileWriter(fileOut);
			out.write(pla.toVhdl(entityName));
			out.close();
		} catch (IOException e) {
			Utils.error("Could not write to file:" + fileOut.getAbsolutePath());
			e.printStackTrace();
		}
	}
}
