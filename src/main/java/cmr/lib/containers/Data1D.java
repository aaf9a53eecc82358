/*
 * Rank-one containers share this base, recording the single length dim0 as a one-element dims
 * array. createComponent sizes each new component to dims[0] according to the type code, and the
 * static create picks the matching concrete container; unknown codes give null in both.
 */
package cmr.lib.containers;

public abstract class Data1D extends DataContainer {

    /**
     *  copy existing DataContainer into a new instance.
     */
    public Data1D(Data1D data) {
        super(data.dataType);
        // Only the type goes to the superclass; the source's copy method fills in the rest of this
        // instance.
        data.copy(this);
    }

    protected Data1D(int type, int dim0) {
        // The two-argument form means zero enhancements.
        this(type, dim0, 0);
    }

    protected Data1D(int type, int dim0, int enhancements) {
        super(type, new int[] { dim0 }, enhancements);
    }

    protected DataComponent createComponent() {
        // Every component gets the container's length dims[0], e.g. type 4 with length 5 yields an
        // Integer1D of 5 ints; unknown codes give null.
        switch(dataType) {
            case 6:
                return new Boolean1D(dims[0]);

            case 7:
                return new Byte1D(dims[0]);

            case 3:
                return new Short1D(dims[0]);

            case 4:
                return new Integer1D(dims[0]);

            case 5:
                return new Long1D(dims[0]);

            case 2:
                return new Float1D(dims[0]);

            case 1:
                return new Double1D(dims[0]);

            default:
                return null;
        }
    }

    /**
     * Throws ClassCastException if the stored component is not one-dimensional.
     */
    public DataComponent1D getDataComponent1D(int index) { return (DataComponent1D)getComponent(index); }

    /**
     * create a new DataContainer of the specified dimensions and type.
     */
    public static DataContainer create(int type, int dim0, int enhancements) {
        // create(2, 10, 0) returns a FloatData1D of length 10; codes outside 1 to 7 return null.
        switch(type) {
            case 6:
                return new BooleanData1D(dim0, enhancements);

            case 7:
                return new ByteData1D(dim0, enhancements);

            case 3:
                return new ShortData1D(dim0, enhancements);

            case 4:
                return new IntegerData1D(dim0, enhancements);

            case 5:
                return new LongData1D(dim0, enhancements);

            case 2:
                return new FloatData1D(dim0, enhancements);

            case 1:
                return new DoubleData1D(dim0, enhancements);

            default:
                return null;

        }
    }

    public String toString() { return "Data1D("+dims[0]+")"; }
}
