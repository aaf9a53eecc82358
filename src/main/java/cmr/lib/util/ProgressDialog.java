package cmr.lib.util;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/** Used for displaying and updating a progress bar in a modal dialog.
  * Clients instantiate a ProgressDialog, passing it a reference to
  * something that implements the Runnable interface.
  * Calling run() will start the Runnable
  * in a separate thread, then show a dialog which displays a
  * progress bar and optional Cancel button. Clients update the progress
  * meter calling setValue(). Clients can check if a cancel is requested
  * by periodically calling isAborted().
  * Displaying and updating the dialog is done in the calling thread,
  * meaning the runnable (which is residing in a different thread)
  * will need to periodically yield control in order for events and updates
  * to be processed.
  *
  * NOTE: Clients must call finished() when their process is complete,
  *       otherwise the dialog might never disappear.
  */
public class ProgressDialog extends JDialog {

  private static final int DEFAULT_WIDTH = 250;

  /** Thread on which the runnable is operating. */
  private Thread pThread;

  /** Progress bar. */
  private JProgressBar pBar;

  /** Message label. */
  private JLabel messageLabel;

  /** Last position set on the progress bar. */
  private int lastValue = -999999;

  /** True if the process being run should be aborted. */
  private boolean abortRequested = false;

  public ProgressDialog(Frame frame, String title, String message,
                        int minimum, int maximum, boolean isCancellable) {

    // Passing true makes the dialog modal, so setVisible(true) in run() blocks the calling thread
    // until finished() hides it.
    super(frame, title, true);

    // The parent frame must not be null; its bounds are used to centre the dialog.
    Rectangle parentRect = frame.getBounds();
    getContentPane().setLayout(new BorderLayout());

    // Set up a message label.
    messageLabel = new JLabel(message);
    getContentPane().add(messageLabel, BorderLayout.NORTH);

    // Set up the progress bar.
    pBar = new JProgressBar(minimum, maximum);
    pBar.setStringPainted(true);
    pBar.setValue(minimum);
    pBar.setString("");
    getContentPane().add(pBar, BorderLayout.CENTER);

    // Closing the window never disposes it; closing only requests an abort when the dialog is
    // cancellable.
    setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

    // Set up a cancel button if requested.
    if (isCancellable) {
      JButton button = new JButton("Cancel");
      getContentPane().add(button, BorderLayout.SOUTH);
      button.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          abort();
        }
      });

      addWindowListener(new WindowAdapter() {
        public void windowClosing(WindowEvent e) {
          abort();
        }
      });
    }

    // Show the dialog centered over the parent frame.
    pack();
    Dimension dlgSize = getSize();
    // Width is fixed at DEFAULT_WIDTH while the packed height is kept.
    setSize(DEFAULT_WIDTH, dlgSize.height);
    // Centring uses the packed width, not DEFAULT_WIDTH, so the dialog sits off centre whenever
    // the two differ.
    setLocation(parentRect.x + parentRect.width/2 - dlgSize.width/2,
                parentRect.y + parentRect.height/2 - dlgSize.height/2);
    // Stays hidden until run() is called, since showing a modal dialog here would block the
    // constructor.
    setVisible(false);
  }

  /** Run the given process in a separate thread.
    */
  public void run(Runnable process) {

    // Cleared first so a dialog reused for a second process does not start out aborted.
    abortRequested = false;
    pThread = new Thread(process);
    // Started from the event queue so the modal dialog is shown before the process can call
    // finished().
    final Thread startThread = pThread;
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        startThread.start();
      }
    });
    // Blocks here until finished() hides the dialog, which is why the process runs on its own
    // thread.
    setVisible(true);
  }

  /** Requests that the process loop abort, then waits for its thread to end. */
  public void abort() {

    // The flag is set before the join so the process loop can see it and exit.
    abortRequested = true;
    try {
      // join(0) waits with no time limit; it runs on the event thread, so the dialog stops
      // repainting until the process returns.
      pThread.join(0);
    }
    catch (InterruptedException e) {}
  }

  /** Checks the status of the cancel button. Returns true
    * if the current process has been aborted by the user
    * via a cancel. False if not. Client process loops
    * should check this regularly and exit appropriately.
    */
  public boolean isAborted() {

    return abortRequested;
  }

  /** Sets the range of the progress bar. */
  public void setRange(int min, int max) {

    pBar.setMinimum(min);
    pBar.setMaximum(max);
  }

  /** Sets the message part of the dialog, which appears
    * above the progress bar. */
  public void setMessage(String message) {

    messageLabel.setText(message);
  }

  /** Updates the value in the progress bar.
    * This progress bar won't update unless val differs
    * from the previous value.
    */
  public void setValue(int val, String message) {

    // A repeated value skips the update, so a new message paired with the same value is dropped.
    if (val != lastValue) {
      pBar.setValue(val);

      // If a non-null representation was given, show that
      if (message != null)
        pBar.setString(message);

      lastValue = val;
    }
  }

  /** Must be called by client when process is finished.
    */
  public void finished() {

    setVisible(false);
  }
}
