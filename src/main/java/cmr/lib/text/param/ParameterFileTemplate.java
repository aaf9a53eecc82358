package cmr.lib.text.param;

import cmr.lib.util.TypedProperties;

import java.io.FileInputStream;
import java.io.IOException;
import java.text.ParseException;
import java.util.Enumeration;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

/**	<code>ParameterFileTemplate</code>defines a <code>TypedProperty</code> 'input 
 * template' for a structured ASCII parameter file such as those used as command 
 * input to many radio/seismic processing applications.
 */

public class ParameterFileTemplate {

	/** Define a prefix String for the ParameterFileTemplate*/
	protected static final String prefix="PARAM";
	/** Define a field for the List of Parameter Templates*/
	protected ParameterTemplate[] templateList;
	/** Define a vector containing the structures of the template*/
	protected Vector structures = new Vector();
	/** Define a vector containing the parents of the template*/
	protected Vector parents = new Vector();
	/** Define a field for the template's TypedProperties*/
	protected TypedProperties prop;
	/** Define a field for the number of parameters*/
	protected int nParms;

	/** <code>ParameterFileTemplate(String fileName)</code> Create a new 
	 * <code>ParameterFileTemplate</code> based on a <code>TypedProperty File</code>
	 * parameter template (i.e. template describing a parameter) file 
	 * @param fileName the parameter template file name to use
	 * @exception IOException If an I/O Exception occurs
	 * @exception ParseException If there are any parsing errors
	 * @exception ParameterException If there are template file errors
	 */
	public ParameterFileTemplate(String fileName) throws IOException, 
			ParseException, ParameterException {
		try {
			// Any failure here, including ParseException, becomes a ParameterException and loses
			// the original cause.
			prop = new TypedProperties(getProperties(fileName));
		
			//	Parse Properties
		
			parseTemplateFile();

			//	Connect Structure Sub-Contexts
	
			findParents();
		} catch (Exception e) {
		 throw new ParameterException("Could not read template");
		}
	}

	/** <code>getProperties(String fileName)</code> return a <code>Property 
	 * File</code> parameter template 
	 * @param fileName the name of the <code>Property File</code> file to use
	 * @return <code>Properties</code> loaded from file
	 * @exception IOException If an I/O Exception occurs
	 */
	protected Properties getProperties(String fileName) throws IOException {
		FileInputStream fis = new FileInputStream(fileName);
		Properties prop = new Properties();
		prop.load(fis);
		fis.close();
	
		return(prop);
	}

	/**	<code>parseTemplateFile()</code> parses a file the template file
	 *  * @exception ParseException If there is a parsing error
	 */
	protected void parseTemplateFile() throws ParseException {
		
		int i;

		// Parameters are numbered PARAM0 up to PARAM(n-1); each one's keys are read as PARAMi.KEY.
		nParms = prop.getInteger("NPARAMETERS");

		templateList = new ParameterTemplate[nParms];

		for (i=0; i<nParms; i++) {
			TypedProperties prop2 = new TypedProperties
					(getParamProperties(i));
		
			String type = prop2.getString("TYPE");
		
			// This check only helps if getString returns "" for a missing key.
			if (type.equals(""))
				throw new ParseException("No TYPE found for " + prefix + i + 
					" in template file.",0);
		
			// Only structures are kept aside, because findParents matches PARENT values against
			// them.
			if (type.equalsIgnoreCase("STRUCTURE")) {
				templateList[i] = new StructureTemplate(prop2);
				structures.addElement(templateList[i]);
			} else if (type.equalsIgnoreCase("TABLE"))
				templateList[i] = new TableTemplate(prop2);
			else if (type.equalsIgnoreCase("ARRAY"))
				templateList[i] = new ArrayTemplate(prop2);
			else if (type.equalsIgnoreCase("GROUP"))
				templateList[i] = new GroupTemplate(prop2);
			else if (type.equalsIgnoreCase("SIMPLE"))
				templateList[i] = new SimpleTemplate(prop2);
			else
				throw new ParseException("Unknown TYPE '" + type + "' for "
					+ prefix + i + " in template file.",0);
		}
	}

	/**	<code>findParents()</code> find all the templates which are parents
	 * @exception ParseException If there is a parsing error
	 */
	protected void findParents() throws ParseException {
		
		int i,j;
		boolean found;
		String pt;
		
		// This must run after parseTemplateFile, since it reads templateList and structures.
		for (i=0; i<nParms; i++) {
			TypedProperties prop2 = new TypedProperties
					(getParamProperties(i));
		
			pt = prop2.getString("PARENT");
			if (pt != null && !pt.equals("")) {
				found = false;
				for (j=0; j<structures.size(); j++) {
					StructureTemplate st = (StructureTemplate) structures.elementAt(j);
					// A PARENT value names a structure by its prefix, compared without regard to
					// case.
					if (st.getPrefix().equalsIgnoreCase(pt)) {
						st.addChildTemplate(templateList[i]);
						templateList[i].setParentTemplate(st);
						found = true;
						break;
					}
				}
	
				if (!found)
					throw new ParseException("Cannot find parent template " + pt + " for " +
						prefix + i + ".",0);
			} else
				parents.addElement(templateList[i]);
		}
	}

	/**	<code>getParentTemplates()</code> return the <code>Vector</code> of parent 
	 * <code>ParameterTemplate</code>
	 * @return the <code>Vector</code> of parent <code>ParameterTemplate</code>
	 */
	public Vector getParentTemplates() {
		return(parents);
	}
			
	/** <code>getParamProperties(int index)</code> return a given parameter's 
	 * <code>TypedProperties</code>
	 * @param index the index of the parameter
	 * @return the given parameter's <code>TypedProperties</code>
	 */
	protected Properties getParamProperties(int index) {
		Properties prop2 = new Properties();
		String token1,t,searchTag = new String(prefix+index);
		
		Enumeration e = prop.propertyNames();
		
		while (e.hasMoreElements()) {
			t = (String) e.nextElement();
			StringTokenizer parser = new StringTokenizer(t,".");
			token1 = parser.nextToken();
			// The prefix match ignores case, so "param3.TYPE" also counts for index 3.
			if (token1.equalsIgnoreCase(searchTag))	{
				int dot = t.indexOf('.');
				prop2.put(t.substring(dot+1),prop.getProperty(t));
			}
		}
	
		return(prop2);
	}
	
	/**	<code>getParameterTemplate(int index)</code> return the parameter
	 * template of index passed 
	 * @param index the index of the parameter template
	 * @return the parameter template of index passed
	 */
	public ParameterTemplate getParameterTemplate(int index) {
		return(templateList[index]);
	}	
}
