package cmr.lib.text.param;

import cmr.lib.text.StringSupport;
import cmr.lib.util.GUIUtilities;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**	<code>ParameterFile</code> defines a structured ASCII parameter file such as those 
 * used as command input to many radio/seismic processing applications
 */

public class ParameterFile extends ParameterList {
	/** Define a field for the ParameterFileTemplate*/
	protected ParameterFileTemplate template;
	/** Create a new Hashtable of line numbers*/
	private Hashtable lineNumbers = new Hashtable();
	/** Intialize a new vector of String 'lines' from the ParameterFile*/
	private Vector lines = new Vector();
	/** Intialize the cursor position of the line to be kept track of*/
	private int curLine=0;
	
	/** <code>ParameterFile(String fileName, ParameterFileTemplate template)</code> 
	 * 	create a new <code>ParameterFile</code> object given a file and a 
	 * <code>ParameterFileTemplate</code>
	 * @param fileName the parameter file to use
	 * @param template the template object to use
	 * @exception IOException If an I/O Exception occurs
	 * @exception ParseException If there are any parsing errors
	 */
	public ParameterFile(String fileName, ParameterFileTemplate template) 
			throws ParseException, IOException {
		
		BufferedReader br = new BufferedReader
			(new InputStreamReader(new FileInputStream(fileName)));
	
		String line;
		int lineNo=0;
	
		//	Get lines
	
		while ((line = br.readLine()) !=null) {
			lines.addElement(line);
			// The first word up to a space or tab is the tag; lines with no space or tab are not
			// indexed.
			int space = StringSupport.indexOf(line," \t");
			if (space>=0) {
				String tag = line.substring(0,space);
				// Tags are indexed in lower case, as they are looked up. If a tag repeats, the later
				// line number replaces the earlier one.
				lineNumbers.put(tag.toLowerCase(),new Integer(lineNo));
			}
			lineNo++;
		}
		br.close();

		//	Parse Parameters
	
		curLine=0;
	
		this.template = template;
	
		// template must be assigned before this call, since parsing reads its parent templates.
		parseParameters();
	
	}

	/**	<code>getParentParameters()</code> return a <code>Vector</code> of 
	 * parent <code>Parameter</code> objects
	 * @return a <code>Vector</code> of parent <code>Parameter</code> objects
	 */
	public Vector getParentParameters() {
		
		Vector parentParms = new Vector();
		Vector parentTemplates = template.getParentTemplates();
	
		for (int i=0; i<parentTemplates.size(); i++) {
			ParameterTemplate pt = (ParameterTemplate) parentTemplates.elementAt(i);
			try {
				parentParms.addElement(getParameter(pt.getTag()));
			} catch (Exception e) {
				// A missing optional parameter is left out quietly; only a missing mandatory one
				// is reported.
				if (pt.isMandatory())
					GUIUtilities.displayException(e);
			}
		}
		return(parentParms);
	}

	/** <code>parseParameters()</code> parse all of the parameters in the <code>ParameterFile</code> 
	 * @exception ParseException If there is a parsing error
	 */
	protected void parseParameters() throws ParseException {
	
		Vector parentTemplates = template.getParentTemplates();
	
		for (int i=0; i<parentTemplates.size(); i++) {
			ParameterTemplate pt = (ParameterTemplate) parentTemplates.elementAt(i);
			processParameter(pt.getTag(),pt,null);
		}
	}
		
	/**	<code>processParameter(String pName, ParameterTemplate pt, ParameterList parent)</code> 
	 * process a single name parameter from the <code>ParameterFile</code>
	 * @param pName the parameter name to process
	 * @param pt the <code>ParameterTemplate</code> to use in processing
	 * @param parent the parent <code>ParameterList</code>
	 * @exception ParseException If there is a parsing error
	 */
	protected void processParameter(String pName, ParameterTemplate pt, 
			ParameterList parent) throws ParseException {

		int i;
		String token;
		// The lookup is by lower-case name, so tags match in any case.
		String lcName = pName.toLowerCase();
		
		if (lineNumbers.containsKey(lcName)) {
			
			int lineNum = ((Integer) lineNumbers.get(lcName)).intValue();
			String line = (String) lines.elementAt(lineNum);
			StringTokenizer parser = new StringTokenizer(line);
			token = parser.nextToken();
	
			if (pt instanceof StructureTemplate) {
				
				StructureParameter sp = new StructureParameter(pt);
				// Each parameter is added to this file's flat list and also to its parent list
				// when there is one.
				addParameter(sp);
	
				if (parent != null)
					parent.addParameter(sp);
	
				int n=0;
				try {
					n = new Integer(parser.nextToken()).intValue();
				} catch (NumberFormatException e) {
					throw new ParseException("Can't convert " + lcName +
					 " to an integer.",0);
				}
		
				Vector childTemplates =  ((StructureTemplate) pt).getChildTemplates();
	
				// Keeps the dotted path before the last part, so child tags come out as path +
				// prefix + index + "." + child tag.
				String full_tag = formPrefix(pName);
	
		
				for (i=0; i<n; i++) {
					ParameterList pl = new ParameterList(sp.getPrefix()+i);
					for (int j=0; j<childTemplates.size(); j++) {
						ParameterTemplate child = (ParameterTemplate) childTemplates.elementAt(j);
						String child_tag = child.getTag();
						// Example: for pName "s" with prefix "item", the child "x" of entry 2 is
						// sought as "item2.x".
						String seek_tag = full_tag+sp.getPrefix()+i+"."+child_tag;
						processParameter(seek_tag,child,pl);
					}
					sp.addParameterList(pl);
				}
			} else if (pt instanceof TableTemplate) {
	
				int n=0;
				try {
					n = new Integer(parser.nextToken()).intValue();
				} catch (NumberFormatException e) {
					throw new ParseException("Can't convert " + lcName +
						" to an integer.",0);
				}
		
				TableTemplate tt = (TableTemplate) pt;
				// Table rows are read from the lines after the table's own tag line.
				curLine = lineNum;
				String[][] data = parseTable(n,tt.numberColumns(),pName);
		
				TableParameter tp = new TableParameter(pt,data,n);
				addParameter(tp);
	
				if (parent != null)
					parent.addParameter(tp);
	
			} else if (pt instanceof ArrayTemplate) {
		
			} else if (pt instanceof GroupTemplate) {
	
				// Group rows come from every line whose first word matches, in file order.
				GroupParameter gp = new GroupParameter(pt,parseGroup(pName));
				addParameter(gp);
	
				if (parent != null)
					parent.addParameter(gp);
	
			} else if (pt instanceof SimpleTemplate) {
			
				// The value is the rest of the line rejoined with single spaces; a tag with no
				// value throws NoSuchElementException here.
				token = parser.nextToken();	
				while (parser.hasMoreTokens())
					token += " " + parser.nextToken();
			
				SimpleParameter sp = new SimpleParameter(pt,token);
				addParameter(sp);
			
				if (parent != null)
					parent.addParameter(sp);
			} else
				throw new ParseException("Error parsing parameter file.",0);
		} else {
			if (pt.isMandatory())
				throw new ParseException("Parameter " + pName + 
					" not found but is required according to the template file.",0);
		}
	}
	
	/**	<code>formPrefix(String fullTag)</code> return the expected prefix for a 
	 * completed tag
	 * @param fullTag the <code>String</code> containing the full tag
	 * @return the expected prefix for a completed tag
	 */
	private String formPrefix(String fullTag) {
		String full_tag,t;
		
		StringTokenizer parser2 = new StringTokenizer(fullTag,".");
		int m = parser2.countTokens();
		
		if (m > 1) {
			t = fullTag.substring(0,fullTag.lastIndexOf("."));
			full_tag = t+".";
		} else
			full_tag = new String("");
		
		return(full_tag);
	}
	
	/**	<code>parseTable(int nRows, int nCols, String paramTag)</code> parse
	 * a block of data into a <code>String[][]</code>
	 * @param nRows the number of rows to return
	 * @param nCols the number of columns to return
	 * @param paramTag the table's parameter String TAG
	 * @return <code>String[][]</code> of the parsed data
	 * @exception ParseException If there is a parsing error
	 */
	protected String[][] parseTable(int nRows, int nCols, 
			String paramTag) throws ParseException {

		int i=0,j;
		String line;

		String[][] data = new String[nRows][nCols];
		curLine++;

		// If the file ends first, the remaining rows stay null rather than raising an error.
		while (i<nRows && curLine < lines.size()) {
			line = (String) lines.elementAt(curLine);		
			StringTokenizer childParser2 = new StringTokenizer(line);
			int rT = childParser2.countTokens();
			// Each row must have exactly nCols tokens, or parsing stops with a ParseException.
			if (childParser2.countTokens() != nCols) {
				throw new ParseException("Expected " + nCols + " columns of " +
					"data but got " + rT + " columns for parameter " + paramTag,0);
			} else {
				for (j=0; j<nCols; j++)
					data[i][j] = childParser2.nextToken();
				i++;
				curLine++;
			}
		}
		return(data);
	}
		
	/** <code>parseGroup(String pn)</code> return a parsed group of data into
	 *  a <code>String[][]</code>
	 * @param pn the name of the parameter to return
	 * @return the <code>String[][]</code> of parsed data
	 * @exception ParseException If there is a parsing error
	 */
	protected String[][] parseGroup(String pn) throws ParseException {
	
		Vector rg = new Vector();

		int rn;

		String token,t=null,t2;		
		String[][] group=null;

		for (int i=0; i<lines.size(); i++) {
			t = (String) lines.elementAt(i);
			
			// Returns null when no line matches; GroupParameter's constructor then throws on
			// d.length.
			if (t != null && t instanceof String) {
				
				
				StringTokenizer parser = new StringTokenizer(t);
				if (parser.countTokens() != 0) {
					token = parser.nextToken();
					t2 = "";
					// Unlike the tag index, this match ignores case.
					if (token.equalsIgnoreCase(pn)) {
						while (parser.hasMoreTokens())
							t2 += " " + parser.nextToken();
						rg.addElement(t2);
					}
				}
			}
			
		}
	
		if (rg.size() > 0) {
			group = new String[rg.size()][];
			for (int i=0; i<rg.size(); i++) {
				t = (String) rg.elementAt(i);
				StringTokenizer parser = new StringTokenizer(t);
				rn = parser.countTokens();
				group[i] = new String[rn];
				for (int j=0; j<rn; j++)
					group[i][j] = parser.nextToken();
			}
		}
		
		return(group);
	}
}
