package cmr.lib.text.param;

/**	<code>Parameter</code> corresponds to a <code>SIMPLE PARAMETER</code> entry in 
 * a <code>ParameterFile</code>
 */

public class Parameter {

	// Define a field for the Parameter's ParameterTemplate
	protected ParameterTemplate template;
	/** Define a field for the parent Parameter*/
	protected Parameter parent;
	
	/**	<code>Parameter(ParameterTemplate pt)</code> Create a new <code>Parameter</code> 
	 * based upon a <code>ParameterTemplate</code>
	 * @param pt the <code>ParameterTemplate</code> 
	 */
	public Parameter(ParameterTemplate pt) {
		// template must be set before getTag or getDescription is called, as both read it.
		this.template = pt;
	}

	/**	<code>getParent() </code> return the parent <code>Parameter</code>
	 * @return the parent <code>Parameter</code>
	 */
	public Parameter getParent() {
		// Nothing here assigns parent, so it stays null unless a subclass sets it.
		return(parent);
	}

	/**	<code>getTemplate() </code> return the <code>Parameter</code> 's 
	 * <code>ParameterTemplate</code>
	 * @return the <code>Parameter</code> 's <code>ParameterTemplate</code>
	 */
	public ParameterTemplate getTemplate() {
		return(template);
	}
	
	/** <code>getTag() </code> return the <code>Parameter</code> TAG 
	 * @return the <code>Parameter</code> TAG
	 */
	public String getTag() {
		return(template.getTag());
	}

	
	/**	<code>getDescription()</code> return the <code>Parameter</code> DESCRIPTION 
	 * @return the <code>Parameter</code> DESCRIPTION
	 */
	public String getDescription() {
		return(template.getDescription());
	}
	
	/**	<code>toString()</code> return a <code>String</code> representation of 
	 * a <code>Parameter</code>
	 * @return a <code>String</code> representation of a <code>Parameter</code>
	 */
	public String toString() {
		String out = new String("Simple: TAG = " + getTag() + ", DESCRIPTION " + 
				"= " + getDescription());
		return(out);
	}
}
