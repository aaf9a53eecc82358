package cmr.lib.util;

import java.awt.Component;

/**
 * Provides convenience methods to print and preview components and
 * graphics in GUIs.
 */
public class Print {
  /**
   * The permission check runs once and the result is kept; disablePrinting marks it checked so the
   * check never runs again.
   */
  protected static boolean printJobChecked = false,
                           printingAllowed = false;

  /**
   * Prints a generic component.
   *
   * @param jobTitle Name of the print job
   * @param comp The component to be printed
   */
  final static public void component(String jobTitle, Component comp) {
    Draw.cmg.printComponent(jobTitle, comp);
  }

  /**
   * Tests and returns if the environment allows for print previewing.
   */
  final static public boolean allowPrintPreview() {
    return Draw.cmg.allowPrintPreview();
  }

  /**
   * Attempts to preview the component passed in.
   */
  final static public void preview(String jobTitle, Component comp) {
    Draw.cmg.printPreview(jobTitle, comp);
  }

  /**
   * Disables all printing routines.
   */
  final static public void disablePrinting() {
    printJobChecked = true;
    printingAllowed = false;
  }

  /**
   * Tests and returns if the environment allows for printing.
   */
  final static public boolean allowPrinting() {
    SecurityManager sec;

    if(!printJobChecked) {
      // With no security manager installed, printing is allowed without any check.
      printingAllowed = true;
      sec = System.getSecurityManager();

      // Only check for permission when a security manager is installed
      if(sec != null) {
        try {
          sec.checkPrintJobAccess();
        } catch(SecurityException se) {
          printingAllowed = false;
        }
      }

      printJobChecked = true;
    }

    return printingAllowed;
  }
}
