/*
 * Holds the constructing thread until the toolkit reports the image fully loaded, aborted or a
 * frame complete. It polls every 100 ms while imageUpdate callbacks record the height and push a
 * row-based percentage to an optional progress dialog.
 */
package cmr.lib.geom;

import cmr.lib.util.ProgressDialog;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.ImageObserver;

/**
 * A sneaky utility to let us hold up the thread until the image shown has been loaded.
 */
class ImageLoader implements ImageObserver {
    private ProgressDialog pDialog;
    private Image image;
    private boolean finished;
    private int imageHeight;
    
    public ImageLoader(ProgressDialog pDialog, Image image) {
        this.pDialog = pDialog;
        this.image = image;
        finished = false;
        imageHeight = -1;
        // A true result means the image is already prepared, so the wait loop is skipped.
        boolean loaded = Toolkit.getDefaultToolkit().prepareImage(image, -1, -1, this);
        if (!loaded) synchronized(this) {
            do {
                try {
                    wait(100);
                } catch (InterruptedException ie) {
                    
                }
            } while (!finished);
        }
    }
    
    public int getWidth() { return image.getWidth(this); }        
    public int getHeight() { return image.getHeight(this); }
    public boolean imageUpdate (Image img, int infoflags, int x, int y, int width, int height) {
        if ((infoflags & PROPERTIES) != 0) {
            imageHeight = getHeight();
        }
        else if (pDialog != null && imageHeight > 0) {
            // Progress counts finished rows: y=0, height=50, imageHeight=200 gives 25%.
            int percentDone = (int) ((double) (100 * (y + height)) / imageHeight);
            pDialog.setValue(percentDone, percentDone + "%");
        }
        // Returning false tells the toolkit no further updates are wanted.
        finished = (infoflags & (ABORT | ALLBITS | FRAMEBITS)) != 0;
        return !finished;
    }
}
