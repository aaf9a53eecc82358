/*
 * Parameter holding a single value kept as text. The typed accessors parse that text on each call,
 * so text that is not a number makes doubleValue or intValue throw NumberFormatException.
 */
package cmr.lib.text.param;

public class SimpleParameter extends Parameter
{
    protected String value;

    public SimpleParameter(ParameterTemplate template, String value)
    {
	super(template);

	this.value = value;
    }

    public String getValue()
    {
	return value;
    }

    public void setValue(String value)
    {
	this.value = value;
    }

    public double doubleValue()
    {
	return (new Double(value)).doubleValue();
    }

    public int intValue()
    {
	return (new Integer(value)).intValue();
    }

    /**
     * Gives true only for "true" in any case, so "yes" reads as false.
     */
    public boolean booleanValue()
    {
	return (new Boolean(value)).booleanValue();
    }

    public String toString()
    {
	return new String("Simple: TAG = " + super.getTag() + 
			  ", DESCRIPTION = " + super.getDescription() +
			  ", VALUE = " + value);
    }
}
