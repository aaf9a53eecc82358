/*
 * Parameter grouping repeated ParameterList elements, which are appended in order and fetched by
 * zero-based index. Its template must be a StructureTemplate, since getPrefix casts to that type.
 */
package cmr.lib.text.param;

import java.util.Vector;

public class StructureParameter extends Parameter
{
    protected Vector element;

    public StructureParameter(ParameterTemplate template)
    {
	super(template);

	element = new Vector();
    }

    public int numberElements()
    {
	return element.size();
    }

    public ParameterList getElement(int id)
    {
	return (ParameterList) element.elementAt(id);
    }

    public void addParameterList(ParameterList pl)
    {
	element.addElement(pl);
    }

    public String getPrefix()
    {
	return ((StructureTemplate) super.getTemplate()).getPrefix();
    }

    public String toString()
    {
	return super.toString();
    }
}
