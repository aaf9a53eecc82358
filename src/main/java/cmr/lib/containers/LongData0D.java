/*
 * Long variant of Data0D that passes type code 5 to the superclass and clones through its copy
 * constructor.
 */
package cmr.lib.containers;

public class LongData0D extends Data0D{

	public LongData0D(LongData0D data){
		super(data);
	}

	public LongData0D(){
		super(5);
	}

	public LongData0D(int times){
		super(5, times);
	}

	public Object clone(){
		return new LongData0D(this);
	}

	public String toString(){
		return "LongData0D";
	}
}
