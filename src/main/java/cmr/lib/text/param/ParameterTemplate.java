/*
 * Base description of a parameter, read from a TypedProperties spec: its tag, its description,
 * whether it is mandatory, and an optional parent template that is set after construction.
 * Subclasses call parseType to turn the type names in their spec into the four integer codes, and
 * getType maps a code back to a canonical name.
 */
package cmr.lib.text.param;

import cmr.lib.util.TypedProperties;

import java.text.ParseException;

public class ParameterTemplate
{
    public final static int DOUBLE  = 0;
    public final static int INTEGER = 1;
    public final static int STRING  = 2;
    public final static int BOOLEAN = 3;

    protected String tag;
    protected boolean mandatory = false;
    protected String description = null;
    protected ParameterTemplate parent;

    public ParameterTemplate(TypedProperties paramSpec)
    {
	tag = paramSpec.getString("TAG");

	description = paramSpec.getString("DESCRIPTION");

	// Only the text TRUE, in any case, marks the parameter mandatory; any other value leaves it
	// false.
	if(paramSpec.getString("MANDATORY").equalsIgnoreCase("TRUE")) 
	    mandatory = true;


	parent = null;
    }

    public String getTag()		{	return tag;}
    public boolean isMandatory()	{	return mandatory;}
    public String getDescription()	{	return description;}
    public ParameterTemplate getParentTemplate()
    {
	return parent;
    }
    public void setParentTemplate(ParameterTemplate parent)
    {
	this.parent = parent;
    }


    
    /**
     * Matching ignores case, so "int", "I" and "Integer" all give INTEGER. An unrecognised name
     * such as "float" throws ParseException with error offset 0.
     */
    protected int parseType(String typeString) throws ParseException
    {
	int t;

	if(typeString.equalsIgnoreCase("DOUBLE") || 
	   typeString.equalsIgnoreCase("D"))		 t = DOUBLE;
	else 
	if(typeString.equalsIgnoreCase("INTEGER") || 
	   typeString.equalsIgnoreCase("I") || 
	   typeString.equalsIgnoreCase("INT"))           t = INTEGER;
	else 
	if(typeString.equalsIgnoreCase("STRING") || 
	   typeString.equalsIgnoreCase("TEXT"))          t = STRING;
	else 
	if(typeString.equalsIgnoreCase("BOOLEAN") || 
	   typeString.equalsIgnoreCase("B"))             t = BOOLEAN;
	else throw new ParseException("Error parsing type " + typeString + ".", 0);

	return t;
    }

    /**
     * Any code other than 1, 2 or 3 falls through to "DOUBLE", so a code of 7 is reported as
     * DOUBLE.
     */
    protected String getType(int t)
    {
	if(t == INTEGER)		return "INTEGER";
	else if (t == STRING)		return "STRING";
	else if (t == BOOLEAN)		return "BOOLEAN";
	else				return "DOUBLE";
    }
}
