/*
 * Long variant of Data2D; each constructor passes type code 5 with its sizes, and clone goes
 * through the copy constructor.
 */
package cmr.lib.containers;

public class LongData2D extends Data2D{
	
	public LongData2D(LongData2D data){
		super(data);
	}
	
  public LongData2D(int ni, int nj){
    super(5, ni, nj);
  }
  
  public LongData2D(int nk, int ni, int nj){
    super(5, nk, ni, nj);
  }
  
  public String toString(){
		return "Long"+super.toString();
	}
	
	public Object clone(){
		return new LongData2D(this);
	}
}
