package cmr.lib.util;

/** An interface for objects that want to make available a PropertyEditor.
  * Simply implement this interface and return something that implements
  * the PropertyEditor interface when the getPropertyEditor method is called.
  */
public interface PropertyEditorControls {

  /**
   * Returns the editor for this object's properties.
   */
  public PropertyEditor getPropertyEditor();
}
