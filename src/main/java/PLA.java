/*
 * Reads a PLA truth-table file into counts, port names and a list of product rows, then renders
 * them back as PLA text, a VHDL entity or a BLIF model. The constructor runs parsePla over the
 * file and fills in default names. It sets the initialized flag only when parsing succeeds, so
 * callers check isInitialized before using the output methods. Each row holds one value per input
 * and one bit per output, and both output methods walk each output index and pick the rows whose
 * bit for it is 1.
 */
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PLA {

	/**
	 * Counts start at -1 (set in the constructor), meaning the directive has not been read yet.
	 */
	private int inputNr;
	private int  outputNr;
	private int  rowNr;
	
	/**
	 * Overrides toString to join names with single spaces and no brackets, so ".ilb", ".inputs"
	 * and ".names" lines print as plain name lists.
	 */
	private List<String> inputNames = new ArrayList<String>() {
		public String toString(){
			StringBuilder sb = new StringBuilder();
			for(String s : this){
				sb.append(s + " ");
			}
			return sb.toString().trim();
		}
	};
	private List<String> outputNames = new ArrayList<String>() {
		public String toString(){
			StringBuilder sb = new StringBuilder();
			for(String s : this){
				sb.append(s + " ");
			}
			return sb.toString().trim();
		}

	};
	/**
	 * One entry per product row, in file order.
	 */
	private List<PLA_IO> io = new ArrayList<PLA_IO>();
	/**
	 * True only after a full parse; errors are reported and caught rather than thrown, so this
	 * flag is how callers learn of failure.
	 */
	private boolean initialized;
	
	public PLA(File file) {
		rowNr = -1;
		inputNr = outputNr = rowNr;
		setInitialized(false);
		try (BufferedReader in = new BufferedReader(new FileReader(file))) {
			// A -1 result is turned into an IOException so it reaches the parse-failure message
			// below.
			if(parsePla(in) == -1){
				throw new IOException();
			}
			// .ilb and .ob may be left out: inputs are then named in0, in1, ... and outputs out0, ...
			for(int i = getInputNames().size(); i < getInputNr(); i++) getInputNames().add("in" + i);
			for(int i = getOutputNames().size(); i < getOutputNr(); i++) getOutputNames().add("out" + i);
			setInitialized(true);
		} catch (FileNotFoundException e) {
			Utils.error("Input file not found");
		} catch (IOException e) {
			Utils.error("Failed to parse pla file");
		}
	}
	public int getInputNr() {
		return inputNr;
	}
	public int getOutputNr() {
		return outputNr;
	}
	public void setRowNr(int rowNr) {
		this.rowNr = rowNr;
	}
	public int getRowNr() {
		return rowNr;
	}
	public List<String> getInputNames() {
		return inputNames;
	}
	
	public List<String> getOutputNames() {
		return outputNames;
	}
	public List<PLA_IO> getIo() {
		return io;
	}
	private void setInitialized(boolean initialized) {
		this.initialized = initialized;
	}
	public boolean isInitialized() {
		return initialized;
	}
	
	/**
	 * Returns 0 at ".end" or end of input and -1 at the first malformed line, after reporting it;
	 * directive lines set counts and names, and any other non-empty line is read as a row.
	 */
	private int parsePla(BufferedReader in) throws IOException {
		String line;
		int  lineNr = 0;
		while ((line = in.readLine()) != null)
		{
			
			line = line.trim();
			
			// Runs of whitespace split the trimmed line, so ".i 3" gives [".i", "3"] and "1-0 10"
			// gives ["1-0", "10"].
			String[] splitLine = line.split("\\s++");
			lineNr++;
			// The counter is advanced before blank lines are skipped, so reported line numbers
			// still match the file.
			if( line.isEmpty()) continue;
			switch(PlaDirectives.toDirective(line)){
				case i:
					inputNr = readInt(splitLine, lineNr);
					break;
				case o:
					outputNr = readInt(splitLine, lineNr);
					 continue;
				case p:
					setRowNr(readInt(splitLine , lineNr));
					continue;
				case ilb:
					// Needs exactly one name per input after the directive: with ".i 3", ".ilb a b
					// c" passes. Before any ".i" the count is -1, so the length check can never
					// pass.
					if(splitLine.length != 1 + getInputNr()){
						Utils.error("Error parsing pla file: line" + lineNr);
						return -1;
					}
					for(int i = 1; i < splitLine.length ; i++){
						getInputNames().add( splitLine[i] );
					}
					continue;
				case ob:
					if(splitLine.length != 1 + getOutputNr()){
						Utils.error("Error parsing pla file: line" + lineNr);
						return -1;
					}
					for(int i = 1; i < splitLine.length ; i++){

						getOutputNames().add( splitLine[i] );
					}
					continue;
				case end:
					return 0;
				case noval:
					PLA_IO io = new PLA_IO();
					// Unlike the other errors, a row seen before both ".i" and ".o" ends the whole
					// process.
					if(getInputNr() == -1 || getOutputNr() == -1){
						Utils.error("Failed to parse pla file: inputs and outputs must be specified");
						System.exit(1);
					}
					// With ".i 3" and ".o 2", "1-0 10" passes but "1-0 1" or "1-0 10 x" fails.
					if(splitLine.length != 2 
							|| splitLine[0].length() != getInputNr()
							|| splitLine[1].length() != getOutputNr() ){
						Utils.error("Error parsing pla file: line" + lineNr);
						return -1;
					}
					// Inputs are stored as -1 for '-', 0 or 1; outputs allow only '0' and '1'.
					for(int i = 0; i <splitLine[0].length(); i++){
						char c = splitLine[0].charAt(i);

						switch (c){
							case '-':
								io.getInput().add(-1);
								break;
							case '0':
								io.getInput().add(0);
								break;
							case '1':
								io.getInput().add(1);
								break;
							default:
								Utils.error("Error parsing pla file: line" + lineNr);
								return -1;
						}
					}
					for(int i = 0; i <splitLine[1].length(); i++){
						char c = splitLine[1].charAt(i);
						switch (c){
							case '0':
								io.getOutput().add(0);
								break;
							case '1':
								io.getOutput().add(1);
								break;
							default:
								Utils.error("Error parsing pla file: line" + lineNr);		
								return -1;
						}
					}
					// The row is added only after both parts have been checked.
					this.io.add(io);
				}
		}
		// End of input without ".end" still counts as success.
		return 0;
	}
	/**
	 * Parses the token after the directive; a missing or non-numeric value gives -1, the same as
	 * an unset count.
	 */
	private int readInt(String[] splitLine, int lineNr) {
		try{
		    return 	Integer.parseInt(splitLine[1]);
		}catch (NumberFormatException e) {
			Utils.error("Error parsing pla file: line" + lineNr);
			return -1;
		} catch (ArrayIndexOutOfBoundsException e) {
			Utils.error("Error parsing pla file: line" + lineNr);
			return -1;
		}
	}
	/**
	 * ".p" prints the count as read, not the number of stored rows.
	 */
	public String toString(){
		StringBuilder sb  = new StringBuilder();
		sb.append(".i " + getInputNr() + "\n" )
		.append(".o " + getOutputNr() + "\n" )
		.append(".p " + getRowNr() + "\n" )
		.append(".ilb " + getInputNames() + "\n" )
		.append(".ob " + getOutputNames() + "\n" );
		for(PLA_IO io : getIo()){
			sb.append(io + "\n" );
		}
		sb.append(".end");
		return sb.toString();
	}
	public String toVhdl(String entityName) {
		StringBuilder sb = new StringBuilder();
		// A null name falls back to a default, and quotes are stripped before the name is written
		// into the entity.
		entityName =  entityName==null? "PlaToVhDl" : entityName;
		entityName = entityName.replaceAll("\"", "");
		
		sb.append("Library IEEE;\n")
			.append("use IEEE.std_logic_1164.all;\n\n");
		sb.append("entity " + entityName +" is\n")
			.append("	Port (\n	");
				for(String name : getInputNames()){
					sb.append(name);
					// A comma goes between names but not after the last one.
					if(getInputNames().indexOf(name) != getInputNames().size() - 1 ){
						sb.append(",");
					}
				}
				sb.append(": in std_logic;\n	");
				for(String name : getOutputNames()){
					sb.append(name);
					if(getOutputNames().indexOf(name) != getOutputNames().size() - 1 ){
						sb.append(",");
					}
				}
				sb.append(": buffer std_logic);\n");
		sb.append("end "+ entityName +";\n\n");
		sb.append("architecture Behavioral of " +  entityName +" is\n")
			  .append("begin\n");
		// Builds one sum of products per output from the rows whose bit for it is 1. Row "1-0 1"
		// with inputs a b c yields "( a and (not c) )": dashes are skipped, and "and" goes only
		// between written literals. An all-dash row gives "( '1' )", an output with no row '0'.
		for(int i = 0;  i< getOutputNr(); i++){
			boolean outputWasOn = false;
			sb.append("\n	" + getOutputNames().get(i));
			sb.append(" <= ");
			for(int j = 0; j < getIo().size(); j ++){
				boolean previousNotDash = true;
				boolean inputWasWritten = false;
				if(getIo().get(j).getOutput().get(i) != 0){
					// Every selected row after the first one is joined with "or" on a new indented
					// line.
					if(j != 0 && outputWasOn){
						sb.append(" or\n	     ( ");
					}else{
						sb.append("( ");
					}
					outputWasOn = true;
					for(int k = 0; k < getIo().get(j).getInput().size(); k++){
						int input = getIo().get(j).getInput().get(k);
						// For row "-1", k=1 finds previousNotDash false and nothing written yet,
						// so no "and" is placed before the first literal.
						if( (previousNotDash || inputWasWritten) && k != 0 && input != -1){
							sb.append("and ");			
						}
						
						switch( input ){
							case -1:
								previousNotDash = false;
								break;
							case 0:
								sb.append("(not " + getInputNames().get(k) 
								+  ") ");
								previousNotDash = true;
								inputWasWritten = true;
								break;
							case 1:
								sb.append(getInputNames().get(k) + " ");
								previousNotDash = true;
								inputWasWritten = true;
								break;
							default:
								break;
						}
					}	
					if(!inputWasWritten) sb.append("'1' ");
					sb.append(")");
				}
			}
			if(!outputWasOn) sb.append("'0'");
			sb.append(";");
		}
		sb.append("\nend Behavioral;");
		return sb.toString();
	}
	/**
	 * One .names block per output, holding the input part of each row whose bit for it is 1.
	 */
	public String toBlif(String modelName) {
		StringBuilder sb = new StringBuilder();
		// Uses the same default and quote stripping as toVhdl.
		modelName =  modelName==null? "PlaToVhDl" : modelName;
		modelName = modelName.replaceAll("\"", "");
		sb.append(".model " + modelName + "\n")
			.append(".inputs " + getInputNames() + "\n")
			.append(".outputs " + getOutputNames() + "\n");
		for(int i = 0; i < getOutputNr(); i++){
			// Each block lists all inputs followed by this one output.
			sb.append(".names " + getInputNames() + " "  + getOutputNames().get(i) + "\n");
			for(PLA_IO io: this.io){
				// The first token of the row's text is its input cube, e.g. "1-0" from "1-0 10";
				// an output with no such rows gets an empty block.
				if(io.getOutput().get(i) == 1) sb.append(io.toString().split(" ")[0] + " 1\n");
			}
		}
		sb.append(".end\n");
		return sb.toString();
	}
}
