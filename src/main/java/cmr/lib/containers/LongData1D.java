/*
 * Long variant of Data1D; each constructor passes type code 5 with its sizes, and clone goes
 * through the copy constructor.
 */
package cmr.lib.containers;

public class LongData1D extends Data1D{
	
	public LongData1D(LongData1D data){
		super(data);
	}

  public LongData1D(int ni){
    super(5, ni);
  }
  
  public LongData1D(int nj, int ni){
    super(5, nj, ni);
  }
  
  public String toString(){
		return "Long"+super.toString();
	}
	
	public Object clone(){
		return new LongData1D(this);
	}
}
