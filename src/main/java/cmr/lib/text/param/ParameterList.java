package cmr.lib.text.param;

import java.util.Vector;

/**	<code>ParameterList</code> is a <code>Vector</code> of <code> Parameter </code> 
 * objects for a <code>ParameterStructure</code>
 */

public class ParameterList {
	/** Define a field for the list of <code>Parameter</code>s*/
	protected Vector parameterList = new Vector();
	/** Define a field for the TAG*/
	protected String tag;
	
	/**	<code>ParameterList(String tag)</code> create a new <code>ParameterList</code> given a TAG
	 * @param tag the TAG descriptor of the list
	 */
	public ParameterList(String tag) {
		this.tag = tag;
	}

	/**	<code>ParameterList()</code> create a new <code>ParameterList</code> where TAG
	 * initalized to empty
	 */
	public ParameterList() {
		this.tag = "";
	}

	/**	<code>numberParameters()</code> return the number of <code>Parameter</code> 
	 * in a <code>ParameterList</code>
	 * @return the number of <code>Parameter</code> in a <code>ParameterList</code>
	 */
	public int numberParameters() {
		return(parameterList.size());
	}

	/**	<code>getParameters()</code> return the <code>Parameter</code>s
	 * as a <code>Vector</code>
	 * @return the <code>Parameter</code>s as a <code>Vector</code>
	 */
	public Vector getParameters() {
		// Returns the live Vector, so changes made by the caller change this list.
		return(parameterList);
	}
	
	/**	<code>addParameter(Parameter p)</code> add a new <code>Parameter</code> 
	 * to the <code>Vector</code> of <code>Parameter</code>s
	 * @param p the <code>Parameter</code> to add
	 */
	public void addParameter(Parameter p) {
		parameterList.addElement(p);
	}
	
	/**	<code>getParameter(int i)</code> return the <code>Parameter</code> 
	 * 	at index passed
	 * @param i the index of the <code>Parameter</code> to return
	 * @return the <code>Parameter</code> at index i
	 */
	public Parameter getParameter(int i) {
		return((Parameter) parameterList.elementAt(i));
	}

	/**	<code>contains(String pName)</code> return true if <code>ParameterList</code> 
	 * contains a <code>Parameter</code> with a parameter name
	 * @param pName the parameter name to search for
	 * @return true if <code>ParameterList</code> contains a <code>Parameter</code>
	 * with a parameter name
	 */
	public boolean contains(String pName) {
		boolean contained = false;
		for (int i=0; i<parameterList.size(); i++) {
			Parameter p = (Parameter) parameterList.elementAt(i);
			if (pName.equalsIgnoreCase(p.getTag())) {
				contained=true;
				break;
			}
		}
		return(contained);
	}
		
	/**	<code>getParameter(String pName)</code> return the <code>Parameter</code> 
	 * 	with the TAG pName, if found. 
	 * @param pName the name of the parameter to find
	 * @return the <code>Parameter</code> with the TAG pName 
	 * @exception ParameterException if the parameter cannot be found
	 */
	public Parameter getParameter(String pName) throws ParameterException {
		Parameter p=null;
		boolean found = false;
		for (int i=0; i<parameterList.size(); i++) {
			p = (Parameter) parameterList.elementAt(i);
			if (pName.equalsIgnoreCase(p.getTag())) {
				found = true;
				break;
			}
		}
		if (!found)
			throw new ParameterException("Can't find parameter " + pName + ".");
		return(p);
	}
	
	/** <code>getGroupParameter(String pName)</code> return the
	 * <code>GroupParameter</code> with the TAG pName, if found.
	 * @param pName the name of the group parameter to find
	 * @return the <code>GroupParameter</code> with the TAG pName
	 * @exception ParameterException if the parameter cannot be found
	 */
	public GroupParameter getGroupParameter(String pName) throws ParameterException {
		GroupParameter gp=null;
	
		try {
			// A wrong subtype shows as a ClassCastException and is rethrown as a
			// ParameterException.
			gp = (GroupParameter) getParameter(pName);
		} catch (ClassCastException e) {
			throw new ParameterException(pName + " is not a group parameter.");
		}
		return(gp);
	}
		
	/**	<code>getSimpleParameter(String pName)</code> return the <code>SimpleParameter</code> 
	 * 	with the TAG pName, if found.
	 * @param pName the name of the simple parameter to find
	 * @return the <code>SimpleParameter</code> with the TAG pName
	 * @exception ParameterException if the parameter cannot be found
	 */
	public SimpleParameter getSimpleParameter(String pName) throws ParameterException {
		SimpleParameter sp=null;
	
		try {
			sp = (SimpleParameter) getParameter(pName);
		} catch (ClassCastException e) {
			throw new ParameterException(pName + " is not a simple parameter.");
		}
		return(sp);
	}
	
	
	/** <code>getTableParameter(String pName)</code> return the <code>TableParameter</code>
	 * with the TAG pName, if found.
	 * @param pName the name of the table parameter to find
	 * @return the <code>TableParameter</code> with the TAG pName
	 * @exception ParameterException if the parameter cannot be found
	 */
	public TableParameter getTableParameter(String pName) throws ParameterException {
		TableParameter tp=null;
		
		try {
			tp = (TableParameter) getParameter(pName);
		} catch (ClassCastException e) {
			throw new ParameterException(pName + " is not a table parameter.");
		}
		return(tp);
	}
		
	/**	<code>getStructureParameter(String pName)</code> return the <code>StructureParameter</code> 
	 * 	with the TAG pName, if found.
	 * @param pName name of the structure parameter to find
	 * @return the <code>StructureParameter</code> with the TAG pName
	 * @exception ParameterException if the parameter cannot be found
	 */
	public StructureParameter getStructureParameter(String pName) throws ParameterException {
		StructureParameter sp=null;
	
		try {
			sp = (StructureParameter) getParameter(pName);
		} catch (ClassCastException e) {
			throw new ParameterException(pName + " is not a structure parameter.");
		}
		return(sp);
	}
	
	/**	<code>toString()</code> return a <code>String</code> representation of 
	 * a <code>ParameterList</code>
	 * @return a <code>String</code> representation of a <code>ParameterList</code>
	 */
	public String toString() {
		return(tag);
	}
}
