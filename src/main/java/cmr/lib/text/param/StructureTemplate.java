/*
 * Template for a structured parameter: it keeps the PREFIX from the spec and an ordered list of
 * child templates appended by addChildTemplate. getChildTemplates returns that same Vector, so
 * changes made through it affect the template.
 */
package cmr.lib.text.param;

import cmr.lib.util.TypedProperties;

import java.util.Vector;

// StructureParameter template

public class StructureTemplate extends ParameterTemplate
{
    protected String prefix;
    protected Vector children;

    public StructureTemplate(TypedProperties paramSpec)
    {
	super(paramSpec);

	prefix = paramSpec.getString("PREFIX"); 

	children = new Vector();
    }

    public String getPrefix()	
    {
	return prefix;
    }

    public void addChildTemplate(ParameterTemplate pt)
    {
	children.addElement(pt);
    }

    public Vector getChildTemplates()
    {
	return children;
    }
}
