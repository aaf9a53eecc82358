/*
 * Rank-three containers share this base, recording dim0, dim1 and dim2 as a three-element dims
 * array. createComponent sizes each new component from all three dims according to the type code,
 * and the static create picks the matching concrete container; unknown codes give null in both.
 */
package cmr.lib.containers;

public abstract class Data3D extends DataContainer {

    /**
     *  copy existing DataContainer into a new instance.
     */
    public Data3D(Data3D data) {
        // Only the type goes to the superclass; the source's copy method fills in the rest of this
        // instance.
        super(data.dataType);
        data.copy(this);
    }

    protected Data3D(int type, int dim0, int dim1, int dim2) {
        // The four-argument form means zero enhancements.
        this(type, dim0, dim1, dim2, 0);
    }

    protected Data3D(int type, int dim0, int dim1, int dim2, int enhancements) {
        super(type, new int[] { dim0, dim1, dim2 }, enhancements);
    }

    protected DataComponent createComponent() {
        // All three component sizes come from dims, e.g. type 5 with dims {2, 3, 4} yields a
        // Long3D of 2 by 3 by 4; unknown codes give null.
        switch(dataType) {
            case 6:
                return new Boolean3D(dims[0], dims[1], dims[2]);

            case 7:
                return new Byte3D(dims[0], dims[1], dims[2]);

            case 3:
                return new Short3D(dims[0], dims[1], dims[2]);

            case 4:
                return new Integer3D(dims[0], dims[1], dims[2]);

            case 5:
                return new Long3D(dims[0], dims[1], dims[2]);

            case 2:
                return new Float3D(dims[0], dims[1], dims[2]);

            case 1:
                return new Double3D(dims[0], dims[1], dims[2]);

            default:
                return null;
        }
    }

    /**
     * Throws ClassCastException if the stored component is not three-dimensional.
     */
    public DataComponent3D getDataComponent3D(int index) { return (DataComponent3D)getComponent(index); }

    /**
     * create a new DataContainer of the specified dimensions and type.
     */
    public static DataContainer create(int type, int dim0, int dim1, int dim2, int enhancements) {
        // create(3, 2, 3, 4, 1) returns a ShortData3D with dims {2, 3, 4} and enhancements 1;
        // codes outside 1 to 7 return null.
        switch(type) {
            case 6:
                return new BooleanData3D(dim0, dim1, dim2, enhancements);

            case 7:
                return new ByteData3D(dim0, dim1, dim2, enhancements);

            case 3:
                return new ShortData3D(dim0, dim1, dim2, enhancements);

            case 4:
                return new IntegerData3D(dim0, dim1, dim2, enhancements);

            case 5:
                return new LongData3D(dim0, dim1, dim2, enhancements);

            case 2:
                return new FloatData3D(dim0, dim1, dim2, enhancements);

            case 1:
                return new DoubleData3D(dim0, dim1, dim2, enhancements);

            default:
                return null;

        }
    }

    /**
     * Prints, for example, Data3D(2,3,4).
     */
    public String toString() { return "Data3D("+dims[0]+","+dims[1]+","+dims[2]+")"; }
}
