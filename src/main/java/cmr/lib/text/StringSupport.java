package cmr.lib.text;

public class StringSupport {
	
	/**	Return a String[] containing the delimited parts of the String that 
	 * 	has at most <i>max</i> elements
	 * @param the string to split
	 * @param the maximum number of components to parse into
	 * @return the string array, null if there are more sub-strings than max 
	 */
	static public String[] split(String in, int max) {
		return split(in," \t\n\r",max,true);
	}

	/**	Return a String[] containing the delimited parts of the String that 
	 * 	has at most <i>max</i> elements
	 * @param the string to split
	 * @param list of the delimiters
	 * @param the maximum number of components to parse into
	 * @return the string array, null if there are more sub-strings than max 
	 */
	static public String[] split(String in, String del, int max) {
		return split(in,del,max,true);
	}
	
	/**	Return a String[] containing the delimited parts of the String that 
	 * 	has at most <i>max</i> elements
	 * @param the string to split
	 * @param list of the delimiters
	 * @param the maximum number of components to parse into
	 * @param true if multiple delimiters are treated as one
	 * @return the string array, null if there are more sub-strings than max 
	 */
	static public String[] split(String in, String del, int max, boolean collapse) {
		// Splits in on any character of del into at most max parts; returns null once a
		// non-delimiter character would fall in part max or beyond.
		int i,j,ndel;
		boolean overrun=false,inspace=false;
		int index=0;
		char[] delim = new char[del.length()];
		
		for (i=0; i<delim.length; i++)
			delim[i] = del.charAt(i);
		
		// Every slot is filled up front, so result[index].append never meets a null while index <
		// max.
		StringBuffer[] result = new StringBuffer[max];
		for (i=0; i<max; i++)
			result[i] = new StringBuffer();
		
		for (i=0; !overrun && i<in.length(); i++) {
			ndel=0;
			char c = in.charAt(i);
			for (j=0; ndel==0 && j<delim.length; j++)
				if (c==delim[j]) ndel++;
			
			if (ndel!=0) {
				// With collapse, a run such as "a  b" counts as one break; without it, each
				// delimiter opens a new, possibly empty, part.
				if (!collapse || !inspace) {
					index++;
					inspace=true;
				}
			} else
				if (index>=max)
					overrun=true;
				else {
					result[index].append(c);
					inspace=false;
				}
		}
		// The final part counts even when empty, so "a b " with collapse yields {"a","b",""}.
		if (!overrun)
			index = Math.min(index+1, max);
		
		if (overrun)
			return null;
		else {
			String[] new_result = new String[index];
			for (i=0; i<index; i++)
				new_result[i] = new String(result[i]);
			return new_result;
		}
	}

/**
 * Returns the position of the first character of str found in delim, or -1 if there is none.
 */
public static int indexOf(String str, String delim) {
	int i,j,index=-1;
	
	char[] delimiters = new char[delim.length()];
	
	for (i=0; i<delimiters.length; i++)
		delimiters[i] = delim.charAt(i);
	
	for (i=0; index<0 && i<str.length(); i++) {
		char c = str.charAt(i);
		for (j=0; index<0 && j<delimiters.length; j++) {
			if (c==delimiters[j]) index=i;
		}
	}
	
	return index;
}
	/**	Remove a trailing zero from String
	*/	 
	public static String removeTailZero(String fin) {
		// An empty fin makes this index -1 and throws.
		byte outstring[] = fin.getBytes();
			
		// Strip off trailing null character.

		if (outstring[outstring.length-1] == 0)
			return(fin.substring(0,fin.length()-1));
		else
			return(fin);
	}

	
	static public final String removeTrailingComment(String tokens,String comment) {
		
		String new_tokens;
		int i;
		
		// The cut at i keeps everything before the comment marker; trim removes surrounding spaces.
		if ((i=tokens.indexOf(comment)) == 0)
			new_tokens = "";
		else if (i < 0)
			new_tokens = tokens;
		else
			new_tokens = tokens.substring(0,i).trim();
		return(new_tokens);
	}
	
	/**
	 * Returns name unchanged if it fits; otherwise drops lower-case vowels and, if still too long,
	 * keeps only characters that differ from the one kept before, up to maxChars.
	 */
	static public final String trimName(String name, int maxChars) {
		//	drop lower-case vowels, then repeated characters, to fit maxChars
		int i,j;
		
		i = name.length();
		if (i<=maxChars) return name;
		else {
			String test = "";
			char c;
			for (j=0; j<i; j++) {
				c = name.charAt(j);
				if (c!='a' && c!='e' && c!='i' && c!='o' && c!='u')
					test = test + c;
			}
			i = test.length();
			if (i<=maxChars) return test;
			else {
				// With vowels gone, "bookkeeper" becomes "bkkpr"; for maxChars 3 this step gives
				// "bkp".
				String newTest = test.charAt(0)+"";
				char cc;
				i=1;
				for (j=1; i<maxChars && j<test.length(); j++) {
					cc = test.charAt(j);
					if (cc!=newTest.charAt(i-1)) {
						newTest = newTest + cc;
						i++;
					}
				}
				return newTest;
			}	
		}
	}
}
