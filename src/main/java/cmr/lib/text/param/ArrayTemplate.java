/*
 * Template with no fields of its own; ParameterFile's parsing builds no parameter from it.
 */
package cmr.lib.text.param;

import cmr.lib.util.TypedProperties;

public class ArrayTemplate extends ParameterTemplate {

	public ArrayTemplate(TypedProperties tp) {
		super(tp);
	}

}
