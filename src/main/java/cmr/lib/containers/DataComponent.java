/*
 * Abstract base for the typed components: it keeps the type code given at construction and reports
 * it through getDataType, while subclasses supply the raw data, rank, dimensions, index-based
 * subsets and copies.
 */
package cmr.lib.containers;

import cmr.lib.data.IndexSet;

import java.io.Serializable;

public abstract class DataComponent implements Serializable, Cloneable {

    protected int dataType;

    protected DataComponent(int dataType) {
        this.dataType = dataType;
    }

    public int getDataType() {
        return dataType;
    }

    /**
     * Returns the raw data object that this DataComponent contains.
     */
    public abstract Object getData();

    public abstract int rank();
    public abstract int[] getDimensions();

    public abstract DataComponent getSubset(IndexSet[] index);

    public abstract Object clone();
}
