/*
 * Wraps a short array as a one-dimensional data component; setData copies the input into a new
 * array of its length, and getSubset copies the elements named by one index set, in the set's
 * order.
 */
package cmr.lib.containers;

import cmr.lib.data.IndexSet;

public class Short1D extends DataComponent1D{
  public short data[];
  
  public Short1D(int ni){
    super(3, ni);
    data = new short[ni];
  }
  
  final public Object getData(){
    return data;
  }
  
  public void setData(short data[]){
    this.ni = data.length;
    this.data = new short[ni];
    System.arraycopy(data, 0, this.data, 0, ni);
  }
  
  public DataComponent getSubset(IndexSet[] indices){
    Short1D sub = new Short1D(indices[0].length());
    int i = 0, a;
    indices[0].reset();
    while(indices[0].hasNext()){
      a = indices[0].next();
      sub.data[i] = data[a];
      i++;
    }
    return sub;
  }
}
