/*
 * Holds one PLA row: input values (-1 for a dash, 0 or 1) and output bits, which the parser fills
 * in. toString writes them back as cube, space and output bits, for example "1-0 10".
 */
import java.util.ArrayList;
import java.util.List;

public class PLA_IO {
	
	private List<Integer> input;
	private List<Integer> output;
	
	public PLA_IO(){
		input =  new ArrayList<Integer>();
		output = new ArrayList<Integer>();
	}
	
	public List<Integer> getInput() {
		return input;
	}

	public List<Integer> getOutput() {
		return output;
	}
	
	public String toString(){
		StringBuilder sb = new StringBuilder();
		for(Integer i: input){
			if(i == -1){
				sb.append("-");
				continue;
			}
			sb.append(i);
		}
		sb.append(" ");
		for(Integer i : output){
			sb.append(i);
		}
		return sb.toString();
	}
}
