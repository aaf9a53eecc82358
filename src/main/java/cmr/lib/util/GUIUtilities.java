package cmr.lib.util;

import java.applet.Applet;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Toolkit;
import java.io.File;
import java.io.FileInputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Properties;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.RepaintManager;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.filechooser.FileFilter;

/**
 * Contains many useful, generic utility methods for working with the
 * GUI components.
 */
public class GUIUtilities {
  /**
   * Sets the print writer to direct all queries to.
   */
  static public PrintWriter messageOS = null;

  /**
   * Prefix tried on the class path when file access to the image directory is refused, or when
   * getImage finds no local file.
   */
  static public String imageURLBase = "images/";

  /**
   * Sets if component revalidate functions will automatically be mapped
   * to the Swing equivalents such that the minimal amount of revalidation
   * work is done.
   */
  static public boolean useSwingRevalidate = true;

  /**
   * Attempts to load a Properties object from the file "gui.properties"
   * in the user's current directory.
   */
  static private Properties guiProperties = new Properties();

  static {
    // A missing or unreadable gui.properties is ignored, leaving guiProperties empty so
    // getFontByLabel falls back to its default font name.
    try {
      FileInputStream propsIS = new FileInputStream("gui.properties");
      guiProperties.load(propsIS);
    } catch(Exception ee) {}
  }

  /**
   * Add a toggle button to a tool bar where the object is retrievable by
   * filing the <CODE>iconName</CODE> parameter to the images directory.
   */
  static final public AbstractButton addToolButton(JToolBar tb,
                                                   String iconName,
                                                   String toolTip) {
    // The icon name gets ".gif" appended, so "zoom" loads "zoom.gif". A null icon, when the image
    // is not found, leaves the button without an icon.
    JToggleButton tb1 = new JToggleButton(
      getImageIcon(iconName + ".gif", iconName)
    );

    tb1.setToolTipText(toolTip);
    tb1.setMargin(new Insets(0, 0, 0, 0));

    // JToolBar.add returns the component it was given, so the cast hands back the same toggle
    // button.
    return (AbstractButton)tb.add(tb1);
  }

  /**
   * Add a toggle button to a tool bar where the object is retrievable by
   * filing the <CODE>iconName</CODE> parameter to the images directory.
   */
  static final public AbstractButton addToolButton(JToolBar tb,
                                                   boolean selected,
                                                   String iconName,
                                                   String disabledIconName,
                                                   String toolTip) {
    ImageIcon selectedIcon = getImageIcon(iconName + ".gif", iconName);
    ImageIcon disabledIcon = getImageIcon(disabledIconName + ".gif",
                                          disabledIconName);
    // The button starts in the given selected state with the disabled icon as its normal icon,
    // while setSelectedIcon and setDisabledIcon below make the displayed icon follow the button's
    // state.
    JToggleButton tb1 = new JToggleButton(disabledIcon, selected);

    tb1.setSelectedIcon(selectedIcon);
    tb1.setDisabledIcon(disabledIcon);

    tb1.setMargin(new Insets(0, 0, 0, 0));
    tb1.setToolTipText(toolTip);

    return (AbstractButton)tb.add(tb1);
  }

  /**
   * Retrieves an image icon either from the image directory or from
   * a JAR file.
   */
  static final public ImageIcon getImageIcon(String name, String description) {
    ImageIcon ico = null;
    URL url;

    try {
      // The image directory on disk is checked before the class path, so a file there overrides
      // one with the same name under cmr/lib/images/.
      if(new File(getImagePath() + name).exists()) {
        ico = new ImageIcon(getImagePath() + name, description);
      } else {
        url = (GUIUtilities.class).getClassLoader()
          .getResource("cmr/lib/images/" + name);

        if(url != null) ico = new ImageIcon(url, description);
      }
    } catch(SecurityException se) {
      // Reached when the file system check is refused. The lookup then uses imageURLBase rather
      // than cmr/lib/images/, so the two branches search different class path prefixes.
      url = (GUIUtilities.class).getClassLoader()
        .getResource(imageURLBase + name);

      if(url != null) ico = new ImageIcon(url, description);
    }

    // Null when no source has the image. Unlike getImage, no message is shown.
    return ico;
  }

  /**
   * Retrieve an image either from an URL, local file or JAR file.
   */
  static final public Image getImage(String imageLocation) {
    Image image = null;

    try {
      // A string that parses as a URL is loaded directly, and the file and class path checks are
      // skipped.
      URL file = new URL(imageLocation);
      image = Toolkit.getDefaultToolkit().getImage(file);
    } catch(MalformedURLException mue) {
      try {
        if(new File(imageLocation).exists()) {
          image = Toolkit.getDefaultToolkit().getImage(imageLocation);
        } else if(new File(getImagePath() + imageLocation).exists()) {
          image = Toolkit.getDefaultToolkit().getImage(getImagePath() + imageLocation);
        } else throw new SecurityException("Fake security exception");
      } catch(SecurityException see) {
        URL url = (GUIUtilities.class).getClassLoader()
          .getResource(imageURLBase + imageLocation);

        // Falls back to the bare name, so "icons/a.gif" is tried as "images/icons/a.gif" first and
        // then as "icons/a.gif".
        if(url == null)
        	url = (GUIUtilities.class).getClassLoader()
	          	.getResource(imageLocation);
        
        if(url != null) {
          image = Toolkit.getDefaultToolkit().getImage(url);
        }
      }
    }

    // A URL that parses always yields a non-null image from the toolkit, even if nothing exists
    // there, so this message is only shown for names that are not URLs.
    if(image == null) {
      displayMessage("Unable to locate the image file '"+imageLocation+"'.");
    }

    return image;
  }

  /**
   * Input text through an input dialog.
   *
   * @param prompt The dialog box message
   * @param title The dialog box title
   * @param defaultValue The default value to display in the input box
   * @return The entered text, or null if the dialog was cancelled
   */
  final public static String inputText(String prompt, String title,
                                              String defaultValue) {
    return (String)JOptionPane.showInputDialog(
      null,
      prompt,
      title,
      JOptionPane.PLAIN_MESSAGE,
      null,
      null,
      defaultValue
    );
  }

  /**
   * Input a number withing a specified range.
   *
   * @param prompt Input dialog message
   * @param title Input dialog title
   * @param defaultNumber Default number to place in display
   * @param minimum Minimum number that can be inputed
   * @param maximum Maximum number that can be inputed
   * @return The entered number, or NaN if the dialog was cancelled
   */
  final public static double inputDouble(String prompt, String title,
                                                double defaultNumber,
                                                double minimum, double maximum) {
    // The loop ends only on a value within [minimum, maximum] or on cancel; bad input shows a
    // message and prompts again.
    double dnum = 0;
    boolean good = false;

    do {
      String num = inputText(prompt, title, new Double(defaultNumber).toString());

      //Check that the text was entered and it was a number
      if(num == null) return Double.NaN;

      try {
        dnum = (new Double(num)).doubleValue();

        // Both bounds are inclusive. NaN typed by the user fails both comparisons and is rejected.
        if(dnum >= minimum && dnum <= maximum)
          good = true;
        else displayMessage("Value must be between " + minimum + " and " +
                         maximum + ".");
      } catch(NumberFormatException ee) {
        displayMessage("Input was non-numeric ... please try again");
      }
    } while(!good);

    return dnum;
  }

  /**
   * Input a number withing a specified range.
   *
   * @param prompt Input dialog message
   * @param title Input dialog title
   * @param defaultNumber Default number to place in display
   * @param minimum Minimum number that can be inputed
   * @param maximum Maximum number that can be inputed
   * @return The entered number, or Integer.MIN_VALUE if the dialog was cancelled
   */
  final public static int inputInteger(String prompt, String title,
                                       int defaultNumber, int minimum, int maximum) {
    // Integer.MIN_VALUE doubles as the cancel marker, so a caller cannot tell a cancel from a real
    // MIN_VALUE entry when minimum allows it.
    int inum = Integer.MIN_VALUE;
    boolean good = false;

    do {
      String num = inputText(prompt, title, new Integer(defaultNumber).toString());

      //Check that the text was entered and it was a number
      if(num == null) return Integer.MIN_VALUE;

      try {
        inum = (new Integer(num)).intValue();

        if(inum >= minimum && inum <= maximum)
          good = true;
        else displayMessage("Value must be between " + minimum + " and " +
                         maximum + ".");
      } catch(NumberFormatException ee) {
        displayMessage("Input was non-numeric ... please try again");
      }
    } while(!good);

    return inum;
  }

  /**
   * Displays a message dialog. This will simply print out to a
   * PrintWriter if GUIUtilities.messageOS is not null.
   */
  final public static void displayMessage(String message) {
    if(messageOS != null) messageOS.println(message);
    else JOptionPane.showMessageDialog(null, message);
  }

  /**
   * Displays an error message dialog. This will simply print out to a
   * PrintWriter if GUIUtilities.messageOS is not null.
   */
  final public static void displayError(String message) {
    if(messageOS != null) messageOS.println("ERROR: "+message);
    else JOptionPane.showMessageDialog(null,
                                       message,
                                       "Error message",
                                       JOptionPane.ERROR_MESSAGE);
  }

  /**
   * Displays an error message dialog detailing a Java Exception.
   * This will simply print out to a PrintWriter if
   * <CODE>GUIUtilities.messageOS</CODE> is not null.
   */
  final public static void displayException(Exception err) {
    // Captured before either branch so the stream output and the dialog both use the localized
    // text. It may be null.
    String msg = err.getLocalizedMessage();

    if(messageOS != null) {
      messageOS.println(msg);
      err.printStackTrace(messageOS);
    } else {
      String space = "An error has occured.\n\nError: ";

      // With no message, toString gives at least the exception class name.
      if(msg==null) msg = space + err.toString();
      else msg = space + msg;

      if(JOptionPane.showConfirmDialog(
        null,
        msg + "\n\n" +
        "Do you wish to see view details of error ?",
        "Error message dialog",
        JOptionPane.YES_NO_OPTION,
        JOptionPane.ERROR_MESSAGE) == JOptionPane.YES_OPTION) {
        StringWriter sw = new StringWriter();
        err.printStackTrace(new PrintWriter(sw));

        try {
          sw.close();
        } catch(Exception e) {}

        JOptionPane.showMessageDialog(null, sw.getBuffer().toString(),
                                      "Exception stack trace.",
                                      JOptionPane.ERROR_MESSAGE);
      }
    }
  }

  /**
   * Displays a confirmation message.
   */
  static public boolean displayConfirm(String title, String message) {
    return JOptionPane.showConfirmDialog(
    null,
    message,
    title,
    JOptionPane.OK_CANCEL_OPTION,
    JOptionPane.WARNING_MESSAGE) == JOptionPane.OK_OPTION;
  }

  /**
   * Display a dialog asking for a file to be opened.
   *
   * @param caption  Title of the dialog box
   */
  final public static File selectFileForOpening(String caption){
    return selectFile(caption, "OK", null, null);
  }

  /**
   * Display a dialog asking for a file to be opened.
   *
   * @param caption  Title of the dialog box
   * @param extensions  Allowable file extensions
   * @param extensionDescription  A description of the allowed file types
   */
  final public static File selectFileForOpening(String caption,
                                               String[] extensions,
                                               String extensionDescription) {
    return selectFile(caption, "OK", extensions, extensionDescription);
  }

  /**
   * Display a dialog asking for a file to be saved.
   *
   * @param caption  Title of the dialog box
   */
  final public static File selectFileForSaving(String caption){
    return selectFile(caption, "Save", null, null);
  }

  /**
   * Display a dialog asking for a file to be saved.
   *
   * @param caption  Title of the dialog box
   * @param extensions  Allowable file extensions
   * @param extensionDescription  A description of the allowed file types
   */
  final public static File selectFileForSaving(String caption,
                                               String[] extensions,
                                               String extensionDescription) {
    return selectFile(caption, "Save", extensions, extensionDescription);
  }

  /**
   * The main file selection routine, this displays a file-selection
   * dialog box.
   *
   * @param caption  Title of the dialog box
   * @param acceptButton  Text for the "accept" button
   * @param extensions  Allowable file extensions
   * @param extensionDescription  A description of the allowed file types
   */
  final public static File selectFile(final String caption, String acceptButton,
                                            final String[] extensions,
                                            final String extensionDescription){
    // Each call opens in the working directory; the last directory visited is not kept between
    // calls.
    JFileChooser jc = new JFileChooser(new File(System.getProperty("user.dir")));
    File file;
    boolean bFinished = false;

    jc.setDialogType(JFileChooser.CUSTOM_DIALOG);
    jc.setFileSelectionMode(JFileChooser.FILES_ONLY);
    jc.setDialogTitle(caption);

    //Set a file filter
    jc.resetChoosableFileFilters();

    if(extensions != null) {
      FileFilter filter = new FileFilter() {
        public boolean accept(File file) {
          // Directories must be accepted or the user could not navigate into them.
          if(file.isDirectory()) return true;

          String filename = file.getName();
          int dot = filename.lastIndexOf('.');

          // A dot at index 0 (hidden files such as ".gif") or at the end of the name gives no
          // extension. Matching lowercases the file's extension only, so the entries in extensions
          // must be lowercase and without the dot.
          if(dot > 0 && dot < filename.length() - 1) {
            String ext = filename.substring(dot + 1).toLowerCase();
            for(int i=0; i<extensions.length; i++) {
              if(extensions[i].equals(ext)) return true;
            }
          }

          return false;
        }

        public String getDescription() {
          String desc = "";

          if(extensionDescription != null) desc += extensionDescription+" (";

          for(int i=0; i<extensions.length; i++) {
            if(i != 0) desc += ", ";

            // For {"gif","png"} with description "Images" this yields "Images (*. gif, *. png)".
            desc += "*. "+extensions[i];
          }

          if(extensionDescription != null) desc += ")";

          return desc;
        }
      };

      jc.addChoosableFileFilter(filter);
      jc.setFileFilter(filter);
    }

    // Approving a directory re-shows the dialog inside it, so the loop ends only on a file or on
    // cancel, which returns null.
    do {
      if(jc.showDialog(null, acceptButton) == JFileChooser.APPROVE_OPTION) {
        file = jc.getSelectedFile();

        // Selecting a directory navigates into it rather than returning it
        if(!file.isDirectory()) {
          bFinished = true;
        } else jc.setCurrentDirectory(file);
      } else {
        bFinished = true;
        file = null;
      }
    } while(!bFinished);

    return file;
  }

  /**
   * Retrieves the path of the directory containing the application's
   * images. <V>image.path</V> Java property will be checked first
   * for this information and if not present the local directory will be
   * used.
   *
   * @throws SecurityException If unable to access image path
   * @see getImageIcon
   */
  static public String getImagePath() throws SecurityException {
    String imagePath;

    // A non-null image.path is returned as is, so it should end with a separator because callers
    // append the file name directly.
    if((imagePath = System.getProperty("image.path")) != null) {
      return imagePath;
    } else {
      return "images" + System.getProperty("file.separator");
    }
  }

  /**
   * Retrieves the standard used by this application.
   */
  static public Font standardFont() {
    Font font = UIManager.getDefaults().getFont("Label.font");

    return font;
  }

  /**
   * Retrieves the standard used by this application scaled down
   * to the <CODE>size</CODE> specified.
   */
  static public Font standardFont(int style, int size) {
    Font font = UIManager.getDefaults().getFont("Label.font");

    // Only the family is taken from the look-and-feel label font; style and size come from the
    // arguments.
    if(font == null)
    	return new Font("Dialog", style, size);
    else
	return new Font(font.getName(), style, size);
  }
  
  /**
   * Retrieves a font specified by a named key in the properties
   * file "gui.properties".
   */
  static public Font getFontByLabel(String fontName, String defFontName) {
    Font font;

    try {
      // The key is replaced by its looked-up value. A missing key, or any decoding failure, falls
      // back to defFontName.
      fontName = guiProperties.getProperty(fontName);

      if(fontName != null) {
        font = Font.decode(fontName);
      } else {
        font = Font.decode(defFontName);
      }
    } catch(Exception e) {
      font = Font.decode(defFontName);
    }

    return font;
  }

  /**
   * Like using invalidate, but also performs a total revalidate.
   */
  final static public void markCompletelyDirty(Component comp) {
    if(comp == null) return;

    // With Swing revalidation on, JComponents are repainted completely through RepaintManager
    // instead of being invalidated.
    if(comp instanceof JComponent && useSwingRevalidate) {
        RepaintManager.currentManager(comp).markCompletelyDirty((JComponent)comp);
    } else comp.invalidate();
  }

  /**
   * Invalidates the component unless it is a Swing component and
   * <V>useSwingRevalidate</V> is set to <V>true</V>.
   */
  final static public void invalidate(Component comp) {
    if(comp == null) return;

    // Invalidating is skipped for JComponents because validate will call revalidate, which
    // invalidates the component itself.
    if(comp instanceof JComponent && useSwingRevalidate) return;
    else comp.invalidate();
  }

  /**
   * Validates the component, using the Swing revalidate for Swing
   * components if <V>useSwingRevalidate</V> is set to <V>true</V>.
   */
  final static public void validate(Component comp) {
    if(comp == null) return;

    if(comp instanceof JComponent && useSwingRevalidate)
      ((JComponent)comp).revalidate();
    else comp.validate();
  }

  /**
   * Returns the top-level component which contains this one. It
   * checks for an enclosing dialog, frame and applet (in that order).
   */
  public Component getTopLevelComponent(Component comp) {
    // This is an instance method despite the static helpers around it, so it needs a GUIUtilities
    // object. It returns null when no dialog, frame or applet encloses comp.
    Object ans;

    // Is it a dialog
    ans = SwingUtilities.getAncestorOfClass(Dialog.class, comp);

    if(ans != null) return (Component)ans;

    // Is it a frame
    ans = SwingUtilities.getAncestorOfClass(Frame.class, comp);

    if(ans != null) return (Component)ans;

    // Is it an applet
    ans = SwingUtilities.getAncestorOfClass(Applet.class, comp);
    return (Component)ans;
  }

  /**
   * Sets the look-and-feel to the native system.
   */
  static public void setNative(Component parent) {
    // Is it Windows ... get the class name
    String lfc = "",
           os  = System.getProperty("os.name");

    // The cross-platform look-and-feel is kept when os.name is missing or matches none of the
    // checks below.
    lfc = UIManager.getCrossPlatformLookAndFeelClassName();

    if(os != null) {
      if(os.indexOf("Windows") != -1) {
        lfc = "com.sun.java.swing.plaf.windows.WindowsLookAndFeel";
      } else if(os.indexOf("Solaris") != -1 || os.indexOf("SunOS") != -1) {
        lfc = "com.sun.java.swing.plaf.motif.MotifLookAndFeel";
      } else if(os.indexOf("Mac") != -1) {
        lfc = "javax.swing.plaf.mac.MacLookAndFeel";
      }
    }

    try {
      UIManager.setLookAndFeel(lfc);

      if(parent != null) {
        // Components that already exist keep their old UI delegates until the tree is updated.
        SwingUtilities.updateComponentTreeUI(parent);
      }
    } catch(Exception e) {
      GUIUtilities.displayException(e);
    }
  }

  /**
   * Sets the look-and-feel to Motif.
   */
  static public void setMotif(Component parent) {
    try {
      UIManager.setLookAndFeel("com.sun.java.swing.plaf.motif.MotifLookAndFeel");

      if(parent != null) SwingUtilities.updateComponentTreeUI(parent);
    } catch(Exception e) {
      GUIUtilities.displayException(e);
    }
  }

  /**
   * Sets the look-and-feel to Mac.
   */
  static public void setMac(Component parent) {
    try {
      UIManager.setLookAndFeel("javax.swing.plaf.mac.MacLookAndFeel");

      if(parent != null) SwingUtilities.updateComponentTreeUI(parent);
    } catch(Exception e) {
      GUIUtilities.displayException(e);
    }
  }

  /**
   * Sets the look-and-feel to Metal.
   */
  static public void setMetal(Component parent) {
    try {
      UIManager.setLookAndFeel("javax.swing.plaf.metal.MetalLookAndFeel");

      if(parent != null) SwingUtilities.updateComponentTreeUI(parent);
    } catch(Exception e) {
      GUIUtilities.displayException(e);
    }
  }

  /**
   * Sets the look-and-feel to Windows.
   */
  static public void setWindows(Component parent) {
    try {
      UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");

      if(parent != null) SwingUtilities.updateComponentTreeUI(parent);
    } catch(Exception e) {
      GUIUtilities.displayException(e);
    }
  }
}
