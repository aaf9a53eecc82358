/*
 * Rank-two containers share this base, recording dim0 and dim1 as a two-element dims array.
 * createComponent sizes each new component from both dims according to the type code, and the
 * static create picks the matching concrete container; unknown codes give null in both.
 */
package cmr.lib.containers;

public abstract class Data2D extends DataContainer {

    /**
     *  copy existing DataContainer into a new instance.
     */
    public Data2D(Data2D data) {
        // Only the type goes to the superclass; the source's copy method fills in the rest of this
        // instance.
        super(data.dataType);
        data.copy(this);
    }

    protected Data2D(int type, int dim0, int dim1) {
        // The three-argument form means zero enhancements.
        this(type, dim0, dim1, 0);
    }

    protected Data2D(int type, int dim0, int dim1, int enhancements) {
        super(type, new int[] { dim0, dim1 }, enhancements);
    }

    protected DataComponent createComponent() {
        // Both component sizes come from dims, e.g. type 2 with dims {3, 4} yields a Float2D of 3
        // by 4; unknown codes give null.
        switch(dataType) {
            case 6:
                return new Boolean2D(dims[0], dims[1]);

            case 7:
                return new Byte2D(dims[0], dims[1]);

            case 3:
                return new Short2D(dims[0], dims[1]);

            case 4:
                return new Integer2D(dims[0], dims[1]);

            case 5:
                return new Long2D(dims[0], dims[1]);

            case 2:
                return new Float2D(dims[0], dims[1]);

            case 1:
                return new Double2D(dims[0], dims[1]);

            default:
                return null;
        }
    }

    /**
     * Throws ClassCastException if the stored component is not two-dimensional.
     */
    public DataComponent2D getDataComponent2D(int index) { return (DataComponent2D)getComponent(index); }

    /**
     * create a new DataContainer of the specified dimensions and type.
     */
    public static DataContainer create(int type, int dim0, int dim1, int enhancements) {
        // create(1, 3, 4, 0) returns a DoubleData2D with dims {3, 4}; codes outside 1 to 7 return
        // null.
        switch(type) {
            case 6:
                return new BooleanData2D(dim0, dim1, enhancements);

            case 7:
                return new ByteData2D(dim0, dim1, enhancements);

            case 3:
                return new ShortData2D(dim0, dim1, enhancements);

            case 4:
                return new IntegerData2D(dim0, dim1, enhancements);

            case 5:
                return new LongData2D(dim0, dim1, enhancements);

            case 2:
                return new FloatData2D(dim0, dim1, enhancements);

            case 1:
                return new DoubleData2D(dim0, dim1, enhancements);

            default:
                return null;

        }
    }

    public String toString() { return "Data2D("+dims[0]+","+dims[1]+")"; }

}
