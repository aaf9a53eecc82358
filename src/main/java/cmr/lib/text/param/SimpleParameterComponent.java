/*
 * One-row editor for a SimpleParameter: the tag as a label, with the template description as its
 * tooltip, beside a text field seeded with the current value. readAndSet copies the field text
 * back into the parameter and prints the value before and after.
 */
package cmr.lib.text.param;

import java.awt.Dimension;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

public class SimpleParameterComponent extends ParameterComponent
{
    SimpleParameter sp;
    JTextField textField;

    public SimpleParameterComponent(SimpleParameter p)
    {
	 sp = p;
	 createPanel();
    }

    private void createPanel()
    {
	setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
	setBorder(new EmptyBorder(5, 10, 5, 10));
	
	textField = new JTextField(sp.getValue());

	JLabel tag = new JLabel(sp.getTag());
	String tip = sp.getTemplate().getDescription();
	// An empty description leaves the label without a tooltip.
	if(!"".equals(tip)) tag.setToolTipText(tip);

	add(tag);
	add(Box.createRigidArea(new Dimension(10,0)));
	add(textField);
    }

    public void readAndSet()
    {
	System.out.println("Before = " + sp.getValue());
	sp.setValue(textField.getText());
	System.out.println("After = " + sp.getValue());
    }
}
