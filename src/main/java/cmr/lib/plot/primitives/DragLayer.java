package cmr.lib.plot.primitives;

import java.awt.Graphics;

/**
 *  The DragLayer interface represents an object which can be layered over any canvas
 *  tracking the current position of the mouse and reflecting any changes to it.
 *  <p>Typically an object implementing this interface can be added to a JPanel to track
 *  the mouse movements within it.
 */
public interface DragLayer {

  /**
   *  Paints the current DragLayer appearance on the given Graphics object.
   *  @param g The Graphics object to paint upon.
   */
  public void paint(Graphics g);
}
