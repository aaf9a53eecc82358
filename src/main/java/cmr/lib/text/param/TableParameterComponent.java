/*
 * Editor for a TableParameter: the tag label, with the description as its tooltip, above a JTable
 * in a scroll pane. The table reads and writes the parameter through the nested model, which
 * reaches the parameter and template through the owning component. Each committed cell edit
 * therefore updates the parameter at once and prints it before and after. readAndSet only has to
 * commit an edit that is still open.
 */
package cmr.lib.text.param;

import java.awt.Dimension;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;
import javax.swing.table.AbstractTableModel;

public class TableParameterComponent extends ParameterComponent
{
    TableParameter lp;
    TableTemplate lpt;
    JTextField textField;
    JTable table;

    public TableParameterComponent(TableParameter lp)
    {
	 this.lp = lp;
	 // The template must be a TableTemplate, because the column headings come from it.
	 lpt = (TableTemplate) lp.getTemplate();
	 createPanel();
    }

    private void createPanel()
    {
	setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
	setBorder(new EmptyBorder(5, 10, 5, 10));

	JLabel tag = new JLabel(lp.getTag());
	String tip = lp.getTemplate().getDescription();
	if(!"".equals(tip)) tag.setToolTipText(tip);

	add(tag);
	add(Box.createRigidArea(new Dimension(0,10)));

	TableParameterTableModel ltm = new TableParameterTableModel(this);


	table = new JTable(ltm);
	JScrollPane scrollPane = new JScrollPane(table);
	table.setCellSelectionEnabled(true);
	table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	// Dragging columns is disabled, so the on-screen column order stays the same as the
	// parameter's column order.
	table.getTableHeader().setReorderingAllowed(false);
	table.setPreferredScrollableViewportSize(new Dimension(450, 10));
	add(scrollPane);
    }

    /**
     * Finishes any cell edit in progress; cell edits go straight to the parameter through the
     * model.
     */
    public void readAndSet()
    {
	// Without this, text typed into a cell that is still being edited would not reach the
	// parameter when OK copies values.
	if(table.isEditing()) table.getCellEditor().stopCellEditing();
    }



    public static class TableParameterTableModel extends AbstractTableModel 
    {
        private final TableParameterComponent owner;

        public TableParameterTableModel(TableParameterComponent owner) 
	{
            this.owner = owner;
        }

        public int getColumnCount() 
	{
            return owner.lp.numberColumns();
        }

        public int getRowCount() 
	{
            return owner.lp.numberRows();
        }

        public Object getValueAt(int row, int col) 
	{
            return owner.lp.getValue(row, col);
        }

        public String getColumnName(int column) 
	{
            // Column count comes from the parameter while headings come from the template, so the
            // template needs at least as many headings as the parameter has columns.
            return owner.lpt.getColHeading(column);
        }

        public Class getColumnClass(int c) 
	{
	    // All columns are strings, so cells are edited in text fields
    	    return String.class;
        }

        public boolean isCellEditable(int row, int col) 
	{
            return true;

        }

        /**
         * JTable calls this when an edit is committed. The String cast relies on getColumnClass
         * reporting String, and a null value leaves the cell unchanged.
         */
        public void setValueAt(Object value, int row, int col) 
	{
	    if(value != null)
	    {
		System.out.println("Before = " + owner.lp);
		owner.lp.setValue((String) value, row, col);
		System.out.println("After = " + owner.lp);
	    }
        }
    }
}
