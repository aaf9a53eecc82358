/*
 * Holds a single short value as a data component; getData boxes it, and both clone and getSubset
 * return a new Short0D holding the same value, ignoring any index sets.
 */
package cmr.lib.containers;

import cmr.lib.data.IndexSet;

public class Short0D extends DataComponent0D{

	public short data;

 	public Short0D(){
		super(3);
	}

	final public Object getData(){
		return new Short(data);
	}

	public void setData(short data){
		this.data = data;
	}

  public Object clone(){
    Short0D s = new Short0D();
    s.data = data;
    return s;
  }

	public DataComponent getSubset(IndexSet[] indices){
		Short0D sub = new Short0D();
		sub.data = data;
		return sub;
	}
}
