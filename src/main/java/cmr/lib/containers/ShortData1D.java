/*
 * Short variant of Data1D; each constructor passes type code 3 with its sizes, and clone goes
 * through the copy constructor.
 */
package cmr.lib.containers;

public class ShortData1D extends Data1D{
  
  public ShortData1D(ShortData1D data){
    super(data);
  }

  public ShortData1D(int ni){
    super(3, ni);
  }
  
  public ShortData1D(int nj, int ni){
    super(3, nj, ni);
  }
  
  public String toString(){
		return "Short"+super.toString();
	}
  
  public Object clone(){
		return new ShortData1D(this);
	}
}
