package cmr.lib.geom;

import cmr.lib.data.AttributeInfo;
import cmr.lib.data.DataException;
import cmr.lib.data.DimensionInfo;
import cmr.lib.data.IndexSet;
import cmr.lib.data.sources.DataIndexIterator;
import cmr.lib.data.sources.DataVariable;
import cmr.lib.data.sources.NetCDFDataSource;
import cmr.lib.plot.primitives.ColourAxis;
import cmr.lib.plot.primitives.TransformFunction;
import cmr.lib.proj.MapProjection;
import cmr.lib.util.ProgressDialog;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.MemoryImageSource;
import java.text.ParseException;
import java.util.Arrays;

/**
 * An implementation of the <code>GeoImage</code> interface that holds
 * quantised data values, either given directly or read from a NetCDF file.
 */
public class GeoDataImage implements GeoImage {

    // The data that is to be represented by this image.  Each byte
    // actually represents a float value that was quantised between
    // [-128, 127].  That value can be converted from quantised to
    // real using the following equation:
    //     Y = (X*scale) + offset
    //
    // X = byte e.g. 127
    // Y = float real e.g. 2.0
    protected byte[][] imageData;

    // These scale and offset values contain all of the data necessary
    // to go from quantised to real values.
    protected double scale;
    protected double offset;

    // The bytes value e.g. 0 that specifies that that element has
    // missing data.
    protected byte missingValue;

    // The rectangular region in space that the raw data value maps
    // into.  This may be a mapped region or may be just a region in
    // a general cartesian space.
    protected GeoRectangle region;

    // The projection that has been used to map the original data onto
    // the region where it is currently stored.
    protected MapProjection proj;

    // The colour axis mapping data values onto a spectrum.
    protected ColourAxis colourAxis;

    // This transform function describes the mapping function that has
    // been used to calculate the scaled values from the original
    // values.
    protected TransformFunction transform;

    // The most recently created image, kept so that it can be flushed.
    protected Image cachedImage;

    // Description of this image.
    protected String name;


    /**
     * @param fileName The name of the file to extract the variable
     *                 from.
     * @param name     The name of the variable to load from this
     *                 file.
     * @param cfunc    The colour axis to use, or null to create one
     *                 from the data range.
     */
    public GeoDataImage(String fileName, String name, ColourAxis cfunc) throws DataException,
                                                                                ParseException  {
        // Open the data file.
        NetCDFDataSource dsource = new NetCDFDataSource(fileName);

        // Get the appropriate variable and create a new GeoImage
        // object from it.
        DataVariable var = dsource.getVariable(name);
        // Without this check the later calls on var would fail with a NullPointerException instead
        // of a clear message.
        if (var == null) {
            throw new DataException(fileName+" does not contain the variable '"+name+"'.");
        }

        // Extract the index sets that we are interested in.  We are
        // interested in the whole data set here.
        DimensionInfo[] dims = var.getDimensions();
        IndexSet[] indexSets = null;
        if (dims != null) {
            indexSets = new IndexSet[dims.length];
            for (int i=0; i<indexSets.length; i++) {
                indexSets[i] = dims[i].getIndexSet();
            }
        }
        // Create the raw data storage.
        imageData = new byte[dims[0].getSize()][dims[1].getSize()];
        // Get the actual data.
        DataIndexIterator iter = var.extractData(null, indexSets);

        // Load the data.
        int[] index = new int[dims.length];
        while (iter.hasNext()) {
            // Fills index with the current position in each dimension; only the first two are
            // used.
            iter.absoluteIndex(index);
            imageData[index[0]][index[1]] = iter.getByte();
        }

        // Extract the attribute information that describes how to
        // recreate the data.
        this.name   = getString(var, "long_name");
        // A missing attribute gives NaN, and casting NaN to byte yields 0, so 0 then marks missing
        // data.
        missingValue = (byte) getValue(var, "missing_value");
        scale        = getValue(var, "scale_factor");
        offset       = getValue(var, "add_offset");

        // Create the region that this image covers.
        double x00   = getValue(var, "x00");
        double y00   = getValue(var, "y00");
        double dx    = getValue(var, "dx");
        double dy    = getValue(var, "dy");
        // Width and height are cell size times cell count, e.g. dx 0.5 with 200 columns gives a
        // region 100 wide.
        region = new GeoRectangle(x00, y00, dx*getWidth(), dy*getHeight());

        // Get the projection information
        String projStr = getString(var, "projection");
        proj = null;
        // An absent "projection" attribute, for which getString returns null, is treated as
        // geographic.
        if ((projStr != null) && !projStr.equalsIgnoreCase("geographic")) {
            proj = MapProjection.getProjection(projStr);
        }

        // Get the transformation information.
        MapProjection mapProj = null;
        String transStr       = getString(var, "transform");
        this.transform        = TransformFunction.NO_TRANSFORM;
        // Any value other than "log", including no attribute, leaves the data untransformed.
        if ((transStr != null) && (transStr.equals("log"))) {
            this.transform = TransformFunction.LOG10;
        }
        this.colourAxis = cfunc;

        // If we don't have a colourbar, then we need to create one
        // based on this image.
        if (colourAxis == null) {

            // Create the colour axis.
            double minVal = Double.NaN;
            double maxVal = Double.NaN;

            // Loop over the whole image finding the min and max data
            // values.
            double value = Double.NaN;
            // Rows are indexed by height and columns by width, matching the [row][column] layout
            // of imageData.
            for (int i=0; i<getHeight(); i++) {
                for (int j=0; j<getWidth(); j++) {
                    // Make sure that the value isn't missing.
                    if (imageData[i][j] != missingValue) {
                        value = (double)imageData[i][j]*scale + offset;
                        // NaN marks that no valid value has been seen yet; if every cell is
                        // missing, both limits stay NaN.
                        if (Double.isNaN(minVal)) {
                            // Initialise the min and max values with
                            // the first encountered value.
                            maxVal = value;
                            minVal = value;
                        } else {
                            if (value < minVal) minVal = value;
                            if (value > maxVal) maxVal = value;
                        }                        
                    }
                }
            }

            // Create the mapping function to convert the real values
            // to colours.
            colourAxis = new ColourAxis(minVal, maxVal);
        }
    }
    

    /**
     * Builds an image with no projection, i.e. data held in plain geographic or cartesian units.
     */
    public GeoDataImage (byte[][] buffer, double scale, double offset, TransformFunction transform, byte missingValue, ColourAxis colourAxis, GeoRectangle region) {
        this(buffer, scale, offset, transform, missingValue, colourAxis, region, null);
    }
    
    public GeoDataImage (byte[][] buffer, double scale, double offset, TransformFunction transform, byte missingValue, ColourAxis colourAxis, GeoRectangle region, MapProjection proj) {
        super();
        // Store the parameters in the appropriate fields.
        this.imageData    = buffer;
        this.scale        = scale;
        this.offset       = offset;
        this.transform    = transform;
        this.missingValue = missingValue;
        this.colourAxis    = colourAxis;
        this.region      = region;
        this.proj        = proj;
    }


    public byte[][] getImageData() {
        return imageData;
    }
    
    public final int getWidth() {
        // Assumes at least one row; an empty outer array throws ArrayIndexOutOfBoundsException.
        return (imageData != null) ? imageData[0].length : 0;
    }

    public final int getHeight() {
        return (imageData != null) ? imageData.length : 0;
    }
    
    /**
     * i is the column and j the row, so the array is read as imageData[j][i]; out-of-range indexes
     * and missing cells both give NaN.
     */
    public final double getValueByIJ(int i, int j) {
        // Range check
        if ((i<0) || (i>=getWidth()) ||
            (j<0) || (j>=getHeight())) {
            return Double.NaN;
        }
        // Don't return missing values.
        if (imageData[j][i] == missingValue) return Double.NaN;

        // Return real value.
        return (double)imageData[j][i]*scale + offset;
    }


    public final double getValueByXY(double x, double y) {
        double W = (getWidth());
        double X1 = region.getX();
        double Y1 = region.getY();
        double X2 = X1 + region.getWidth();
        double Y2 = Y1 + region.getHeight();
        // Maps x linearly so that X1 falls on column 0 and X2 on column W-1; e.g. W=101 over
        // 0..100 gives column x. Casting truncates toward zero, so points just left of X1 still
        // land on column 0.
        return getValueByIJ((int)(((W-1)*(x-X1))/(X2-X1)), (int)((((getHeight())-1)*(y-Y1))/(Y2-Y1)));
    }
    

    public byte getMissingValue() {
        return missingValue;
    }

    
    public double getScaleFactor() {
        return scale;
    }

    
    public double getOffset() {
        return offset;
    }

    
    public TransformFunction getTransformFunction() {
        return transform;
    }

    
    public ColourAxis getColourAxis() {
        return colourAxis;
    }

    
    public GeoRectangle getRegion() {
        return region;
    }


    public MapProjection getProjection() {
        return proj;
    }
    
    
    public GeoImage remap (MapProjection newProj, ProgressDialog progDialog) {

        // Get the new extent
        GeoExtent newExtent = GeometryUtilities.getProjExtent (GeometryUtilities.getGeogExtent (getRegion(), getProjection()), newProj);
        
        // Create a new image to hold the remapped data
        byte[][] buffer = getImageData();
        int       width  = getWidth();
        int       height = getHeight();
        // The new buffer starts filled with the missing value, so cells never hit are treated
        // as missing.
        byte[][] newBuffer = new byte[height][width];
        for (int r=0; r<height; r++) {
            Arrays.fill(newBuffer[r], getMissingValue());
        }

        // Check if we need to do anything.
        if ((getProjection() == newProj) ||
            ((getProjection() != null) && (newProj != null) &&
             (getProjection().toString().equals(newProj.toString())))) {
            if (progDialog != null) {
                progDialog.finished();
            }
            return this;
        }                            
        
        // Convert the centres to units of the new extent.
        if (progDialog != null) {
            progDialog.setMessage ("Remapping image");
        }
        GeoRectangle region = getRegion();
        // The column scale maps the new extent's x range onto 0..width, so minX lands on column 0.
        double colScale  = width / newExtent.getWidth();
        double colOffset = 0 - newExtent.getMinX() * colScale;
        // The row scale is negative so that minY maps to the bottom row (height-1) and larger y
        // values move toward row 0.
        double rowScale  = 0 - height / newExtent.getHeight();
        double rowOffset = height - 1 - newExtent.getMinY() * rowScale;
        double gscx;
        double gscy;
        double xbscx;
        double xbscy;
        int gbx;
        int gby;
        double dX = region.getWidth()/width;
        double dY = region.getHeight()/height;
        double[] xraw  = new double[width];    // The incoming raw data
        double[] yraw  = new double[width];    // The incoming raw data
        double[] yproj = new double[width];    // The projected y data
        double[] xproj = new double[width];    // The projected x data
        double[] xi = new double[width];    // The unprojected x data
        double[] yi = new double[width];    // The unprojected y data
        for (int i=0; i<width; i++) {
            xraw[i] = (region.getMinX() + (i*dX));
        }
        // Source rows are walked from the top of the region downward, matching row 0 being the top
        // in the remapped grid.
        double Y = region.getMaxY();
        for (int j=0; j<height; j++) {
            if (progDialog != null) {
                // Divides by height-1, so a one-row image divides by zero and gives an undefined
                // percentage.
                int percent = (int) ((100*j)/((double)(height-1)));
                progDialog.setValue (percent, percent+"%");
            }
            for (int i=0; i<width; i++){
                yraw[i] = Y;
            }

            // Un-project the raw data.
            double[] xrback = xraw;
            double[] yrback = yraw;
            if (getProjection() != null) {
                // Turns source projected coordinates back into geographic ones before
                // reprojecting; with no source projection the raw values are taken as geographic
                // already.
                getProjection().inverse (xraw, yraw, width, xi, yi);
                xrback = xi; yrback = yi;
            }
            // Project the data back into the new units system.
            double[] xbackproj = xrback;
            double[] ybackproj = yrback;
            if (newProj != null) {
                newProj.forward (xrback, yrback, width, xproj, yproj);
                xbackproj = xproj; ybackproj = yproj;
            }

            for (int i=0; i<width; i++) {
                // Convert the unprojected values into values
                // on the output grid.
                gscx = xbackproj[i] * colScale + colOffset;
                gscy = ybackproj[i] * rowScale + rowOffset;
                
                // Convert the values to indexes in the output buffer
                // and keep only those within the grid bounds.
                xbscx =  gscx;
                xbscy =  gscy;
                gbx = (int)xbscx;
                gby = (int)xbscy;
                // Source cells that fall outside the new grid are dropped; several source cells
                // landing on one target cell leave the last one written.
                if ((gbx >= 0) && (gbx <= width-1) && (gby >= 0) && (gby <= height-1)) {
                    newBuffer[gby][gbx] = buffer[j][i];
                }
            }
            // Move to the next row of data in the raw data system.
            Y -= dY;
        }

        // Create a new copy of the data so that it can be
        // interpolated with ease.
        byte[][] interpBuffer = new byte[height][width];
        for (int i=0; i<height; i++) {
            System.arraycopy (newBuffer[i], 0, interpBuffer[i], 0, width);
        }

        
        // Fill missing points from their valid neighbours.
        if (progDialog != null) {
            progDialog.setMessage ("Interpolating image");
        }
        byte[] vals = new byte[9];
        double newX, newY;
        int counter;
        byte newVal;

        byte mv = getMissingValue();
        for (int j=0; j<height; j++) {
            if (progDialog != null) {
                int percent = (int) ((100*j)/((double)(height-1)));
                progDialog.setValue (percent, percent+"%");
            }
            for (int i=0; i<width; i++) {
                // Check if were allowed to interpolate this
                // point...
                if (newBuffer[j][i] == mv) {

                    // Get all of the adjacent points.
                    counter = 0;
                    for (int k=-1; k<=1; k++) {

                        // Make sure that we don't go over the edge.
                        newY = j+k;
                        if ((newY < 0) || (newY > height-1)) {
                            continue;
                        }
                        for (int l=-1; l<=1; l++) {

                            // Make sure that we don't go over the edge.
                            newX = i+l;
                            if ((newX < 0) || (newX > width-1)) {
                                continue;
                            }

                            // Check if this point is good.
                            newVal = newBuffer[(int)newY][(int)newX];
                            if (newVal != mv) {
                                vals[counter++] = newVal;
                            }
                        }
                    }

                    // A cell with no valid neighbours among the up to 8 around it stays missing.
                    if (counter == 0) {
                        // All of these points represented missing
                        // data.
                        continue;
                    } else {
                        if (counter == 1) {
                            // Only one interpolated value was
                            // found.  Return it.
                            interpBuffer[j][i] = vals[0];
                        } else {
                            // Loop over the found points and find
                            // the best one to use as the new data
                            // value.
                            int sumVal = 0;
                            for (int k=0; k<counter; k++) {
                                sumVal += vals[k];
                            }
                            // Integer division truncates toward zero; e.g. neighbours 3, 4, 6 give
                            // sum 13 and average 4.
                            int avgVal = sumVal / counter;

                            // Find the point closest to the
                            // average.
                            int close = -1;
                            int dist, difference;
                            // Starting value larger than any possible byte distance, so the first
                            // neighbour is always taken.
                            double closest = 256*256*256;
                            for (int k=0; k<counter; k++) {
                                difference = vals[k] - avgVal;
                                // Mod the difference.
                                dist =  (difference < 0) ? -difference : +difference;
                                // Check if this is the closest
                                // point.
                                if (dist < closest) {
                                    close = k;
                                    closest = dist;
                                }
                            }
                            // Set the new point to the avg
                            // point.
                            interpBuffer[j][i] = vals[close];
                        }
                    }                    
                }
            }
        }

        if (progDialog != null) {
            progDialog.finished();
        }
        // The new image shares the scale, offset, transform, missing value and colour axis with
        // this one.
        return new GeoDataImage (interpBuffer, getScaleFactor(), getOffset(), getTransformFunction(),getMissingValue(), getColourAxis(), (GeoRectangle)newExtent, newProj);
    }

    
    public Image getImage() {
        // Flush any previous image.
        flush();

        // Create an array to store the image pixels.
        int[] pixels = new int[getWidth()*getHeight()];
        int index = 0;

        // Create a palette of colours for this image.
        int[] palette = new int[127-(-128)+1];
        int p=0;
        for (int i=-128; i<=127; i++, p++) {
            if (i == missingValue) {
                // Missing cells map to 0, a fully transparent black in the default ARGB model.
                palette[p]= +0;
            } else {
                // So either we do the transform in inverse to
                // convert from raw incoming values to transform
                // values or we convert from transform values to raw
                // ones.  So instead of being able to call something
                // like TransformFunction.toRaw(...) we call
                // TransformFunction.inverse(...).
                if (transform == TransformFunction.NO_TRANSFORM) {
                    palette[p]= colourAxis.getColour (i * scale + offset).getRGB();
                } else {
                    palette[p]= colourAxis.getColour (transform.inverse ((i * scale + offset))).getRGB();
                }                    
            }
        }
            // Copy the data upside down into a new raster.  This is
        // because java.awt pixels start from the top left rather than
        // the bottom left.
        for (int j=getHeight()-1; j>=0; j--) {
            for (int i=0; i<getWidth(); i++) {
                // The current pixel is represented by a byte that
                // must be found within the range -128 to +127.  To
                // use this as an index though it must be farther
                // translated to the indexes of the colour palette so
                // it is forced into the range 0 to 255.
                pixels[index++]=palette[(int)imageData[j][i]+127+1];
            }
        }
        // Create a memory source.
        MemoryImageSource memImage =
            new MemoryImageSource(getWidth(), getHeight(), pixels, 0, getWidth());
        cachedImage = Toolkit.getDefaultToolkit().createImage(memImage);
        return cachedImage;
    }


    /**
     * Releases the resources of the last image made by getImage.
     */
    public void flush() {
        if (cachedImage != null) {
            cachedImage.flush();
            cachedImage = null;
        }
    }

    public GeoExtent getExtent() {
        return new GeoExtent(getRegion());
    }
    
    public GeoPolygon getBoundary() {
        return getRegion().getBoundary();
    }
    
    public double calculateArea() {
        GeoRectangle r = getRegion();
        return r.getWidth()*r.getHeight();
    }
    
    public int rank() {
        return 2;
    }
    
    public DimensionInfo[] getDimensions() {
        DimensionInfo e1 = new DimensionInfo("e1", getWidth());
        DimensionInfo e2 = new DimensionInfo("e2", getHeight());
        return new DimensionInfo[] {e1, e2};
    }

    /**
     * Any missing attribute or failure to read it as a Number gives NaN rather than an exception.
     */
    private double getValue(DataVariable var, String attName) {
        try {
            // Get the attribute.
            AttributeInfo attInfo = var.getAttribute(attName);
            if (attInfo == null) return Double.NaN;

            // Get the attribute value as a double.
            return ((Number)attInfo.data).doubleValue();
        } catch (Exception e) {
            return Double.NaN;
        }
    }


    /**
     * Any missing attribute or non-string value gives null rather than an exception.
     */
    private String getString(DataVariable var, String attName) {
        try {
            // Get the attribute.
            AttributeInfo attInfo = var.getAttribute(attName);
            if (attInfo == null) return null;

            // Get the attribute value as a string.
            return ((String)attInfo.data);
        } catch (Exception e) {
            return null;
        }
    }


    /**
     * Static method to test if the file is a valid CMRLIB image.
     *
     * @param fileName The name of the file to test.
     */
    public static final boolean isValidImage(String fileName) {
        try {
            // Check that the file can be opened as a NetCDF data source.
            NetCDFDataSource dsource = new NetCDFDataSource(fileName);

            dsource = null;
            return true;            
        } catch (Exception e) {
            return false;
        }
    }

    
    public String toString() {
        return (name != null) ? name : "GeoDataImage";
    }
}
