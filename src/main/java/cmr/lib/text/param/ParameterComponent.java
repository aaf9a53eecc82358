/*
 * Swing panel base class whose concrete subclasses must implement readAndSet; it declares nothing
 * else.
 */
package cmr.lib.text.param;

import javax.swing.JPanel;

public abstract class ParameterComponent extends JPanel {

	public abstract void readAndSet();
	
}
