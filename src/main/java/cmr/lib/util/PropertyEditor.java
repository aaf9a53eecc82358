/*
 * Declares an editor holding indexed property sheets and a title, whose settings can be applied or
 * restored.
 */
package cmr.lib.util;

public interface PropertyEditor {

  public void addPropertySheet(PropertySheet p);

  public PropertySheet getPropertySheet(int i);

  public int getPropertySheetCount();

  public void applySettings() throws PropertyException;

  public void restoreSettings();
 public String getEditorTitle();
}
