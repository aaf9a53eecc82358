/*
 * Long variant of Data3D; both constructors pass type code 5, the four-size one adding a leading
 * nl, and clone uses the copy constructor.
 */
package cmr.lib.containers;

public class LongData3D extends Data3D{
	
	public LongData3D(LongData3D data){
		super(data);
	}

  public LongData3D(int ni, int nj, int nk){
    super(5, ni, nj, nk);
  }
  
  public LongData3D(int nl, int ni, int nj, int nk){
    super(5, nl, ni, nj, nk);
  }
  
  public String toString(){
		return "Long"+super.toString();
	}
  
  public Object clone(){
		return new LongData3D(this);
	}
}
