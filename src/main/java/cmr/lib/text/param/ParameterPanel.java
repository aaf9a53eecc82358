/*
 * Swing panel that stacks parameter editing components vertically in a scrolling area above an OK
 * / Apply / Cancel button row. Each added component is kept both in the visible panel and in a
 * list. OK asks every listed component to copy its edited value into its parameter and then ends
 * the process with status 0. Cancel ends it with status -1 without copying anything.
 */
package cmr.lib.text.param;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class ParameterPanel extends JPanel implements ActionListener
{
    JPanel componentPanel;
    /**
     * Holds the same components as componentPanel, in the order they were added;
     * setParameterValues walks this list.
     */
    Vector componentList = new Vector();

    public ParameterPanel()
    {
	createPanel();
    }

    private void createPanel()
    {
	setLayout(new BorderLayout());
	
	componentPanel = new JPanel();
	componentPanel.setLayout(new BoxLayout(componentPanel, BoxLayout.Y_AXIS));

        JButton ok     = new JButton("OK");
        JButton apply  = new JButton("Apply");
        JButton cancel = new JButton("Cancel");

	ok.addActionListener(this);
	apply.addActionListener(this);
	cancel.addActionListener(this);

	JPanel buttonPanel = new JPanel(new FlowLayout());
	buttonPanel.add(ok);
	buttonPanel.add(apply);
	buttonPanel.add(cancel);

	add(buttonPanel, BorderLayout.SOUTH);
	add(new JScrollPane(componentPanel), BorderLayout.CENTER);
    }

    public void addParameterComponent(ParameterComponent pc)
    {
	componentList.addElement(pc);
	componentPanel.add(pc);
    }


    /**
     * Each button's text doubles as its action command, which is what the string tests below
     * compare against.
     */
    public void actionPerformed(ActionEvent e)
    {
	String arg = e.getActionCommand();

	if(arg.equals("OK")) 
	{
	    setParameterValues();
	    System.exit(0);
	}
	else if(arg.equals("Cancel"))	System.exit(-1);
    }

    private void setParameterValues()
    {
	// Visits components in the order they were added, so parameters are updated in display order.
	for(int i=0; i<componentList.size(); i++)
	{
	    ParameterComponent pc = (ParameterComponent) componentList.elementAt(i);
	    pc.readAndSet();
	}
    }
}
