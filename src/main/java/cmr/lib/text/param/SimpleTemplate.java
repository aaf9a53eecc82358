/*
 * Template for single-valued parameters that adds a data type read from the DATATYPE entry of the
 * spec. Construction fails with ParseException when that type name is not recognised.
 */
package cmr.lib.text.param;

import cmr.lib.util.TypedProperties;

import java.text.ParseException;

// SimpleParameter template

public class SimpleTemplate extends ParameterTemplate
{
    protected int dataType; // 0 = double, 1 = int, 2 = String, 3 = boolean (default double)

    public SimpleTemplate(TypedProperties paramSpec) throws ParseException
    {
	super(paramSpec);

	dataType = super.parseType(paramSpec.getString("DATATYPE"));
    }

    public int getDataType()
    {
	return dataType;
    }
}
