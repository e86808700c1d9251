/**
 * Maps a trimmed line to its directive by prefix. ".ilb" and ".ob" are tested before ".i" and
 * ".o", which they also start with; any line not starting with a dot gives noval.
 */
enum PlaDirectives {

	i, o, p, ilb, ob, end, noval; 

	public static PlaDirectives toDirective(String s) { 
		if(!s.startsWith(".")) return noval;
	    try { 
	    	if(s.startsWith(".ilb")) return ilb;
	    	if(s.startsWith(".ob")) return ob;
	    	if(s.startsWith(".end")) return end;
	    	if(s.startsWith(".p")) return p;
	    	if(s.startsWith(".o")) return o;
	    	if(s.startsWith(".i")) return i;
	        return noval; 
	    } catch(Exception e) { 
	        return noval; 
	    } 
	}
}
