/*
 * Short variant of Data3D; both constructors pass type code 3, the four-size one adding a leading
 * nl, and clone uses the copy constructor.
 */
package cmr.lib.containers;

public class ShortData3D extends Data3D{

	public ShortData3D(ShortData3D data){
		super(data);
	}

  public ShortData3D(int ni, int nj, int nk){
		super(3, ni, nj, nk);
  }

  public ShortData3D(int nl, int ni, int nj, int nk){
    super(3, nl, ni, nj, nk);
  }
  
  public String toString(){
		return "Short"+super.toString();
	}
  
  public Object clone(){
		return new ShortData3D(this);
	}
}
