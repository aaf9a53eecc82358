/*
 * Rank-zero containers share this base: the type code selects the component class in
 * createComponent and the concrete container in create, and both switches map unknown codes to
 * null. Components here have no dimensions, so the dims passed to the superclass are null.
 */
package cmr.lib.containers;

/**
* The Data0D subclasses DataContainer to hold components without dimensions.
*/
public abstract class Data0D extends DataContainer {

    /**
     *  copy existing DataContainer into a new instance.
     */
    public Data0D(Data0D data) {
        super(data.dataType);
        // The superclass gets only the type; the source's copy method then fills in the rest of
        // this instance.
        data.copy(this);
    }

    protected Data0D(int type) {
        super(type, null, 0);
    }

    protected Data0D(int type, int enhancements) {
        super(type, null, enhancements);
    }

    // type codes: 1 double, 2 float, 3 short, 4 int, 5 long, 6 boolean, 7 byte
    protected DataComponent createComponent() {
        switch(dataType) {
            case 6:
                return new Boolean0D();

            case 7:
                return new Byte0D();

            case 3:
                return new Short0D();

            case 4:
                return new Integer0D();

            case 5:
                return new Long0D();

            case 2:
                return new Float0D();

            case 1:
                return new Double0D();

            // Unrecognized codes return null rather than throwing, so callers have to handle a
            // null component.
            default:
                return null;
        }
    }

    /**
     * The cast throws ClassCastException if the component at index is not rank zero.
     */
    public DataComponent0D getDataComponent0D(int index) { return (DataComponent0D)getComponent(index); }

    /**
     * create a new DataContainer of the specified dimensions and type.
     */
    public static DataContainer create(int type, int enhancements) {
        // For example, create(7, 2) returns a ByteData0D with enhancements 2, while code 0 or 8
        // returns null.
        switch(type) {
            case 6:
                return new BooleanData0D(enhancements);

            case 7:
                return new ByteData0D(enhancements);

            case 3:
                return new ShortData0D(enhancements);

            case 4:
                return new IntegerData0D(enhancements);

            case 5:
                return new LongData0D(enhancements);

            case 2:
                return new FloatData0D(enhancements);

            case 1:
                return new DoubleData0D(enhancements);

            default:
                return null;

        }
    }

    public String toString() { return "Data0D"; }

}
