/*
 * Short variant of Data0D that passes type code 3 to the superclass and clones through its copy
 * constructor.
 */
package cmr.lib.containers;

public class ShortData0D extends Data0D{

	public ShortData0D(ShortData0D data){
		super(data);
	}

	public ShortData0D(){
		super(3);
	}

	public ShortData0D(int times){
		super(3, times);
	}

	public Object clone(){
		return new ShortData0D(this);
	}

	public String toString(){
		return "ShortData0D";
	}
}
