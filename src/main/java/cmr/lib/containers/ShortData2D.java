/*
 * Short variant of Data2D; each constructor passes type code 3 with its sizes, and clone goes
 * through the copy constructor.
 */
package cmr.lib.containers;

public class ShortData2D extends Data2D{
	
	public ShortData2D(ShortData2D data){
		super(data);
	}

  public ShortData2D(int ni, int nj){
    super(3, ni, nj);
  }
  
  public ShortData2D(int nk, int ni, int nj){
    super(3, nk, ni, nj);
  }
  
  public String toString(){
		return "Short"+super.toString();
	}
  
  public Object clone(){
		return new ShortData2D(this);
	}
}
