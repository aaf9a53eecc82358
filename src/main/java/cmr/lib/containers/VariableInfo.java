/*
 * Describes a variable by name, descriptive name, units, a type code, a record-varying flag and
 * arrays of dimension and attribute info. The full constructor, and clone through it, copy both
 * arrays by cloning each element. The arrays are transient, so custom writeObject and readObject
 * carry them as a count followed by the elements.
 */
package cmr.lib.containers;

import cmr.lib.data.AttributeInfo;
import cmr.lib.data.DimensionInfo;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class VariableInfo implements Cloneable, Serializable{

  public String name, descName, units;

  public int dataType;

  public boolean isRecordVarying;

  public transient DimensionInfo[] dims;

  public transient AttributeInfo[] atts;

  public VariableInfo(){}

  public VariableInfo(String name, String descName, String units,
  int dataType, boolean isRecordVarying, DimensionInfo[] dims,
  AttributeInfo[] atts){
    this.name = name;
    this.descName = descName;
    this.units = units;
    this.dataType = dataType;
    this.isRecordVarying = isRecordVarying;
    // Each element is cloned, so a null entry inside dims or atts throws a NullPointerException
    // here.
    if(dims != null){
      this.dims = new DimensionInfo[dims.length];
      for(int i = 0; i < dims.length; i++){
        this.dims[i] = (DimensionInfo) dims[i].clone();
      }
    }else this.dims = null;
    if(atts != null){
      this.atts = new AttributeInfo[atts.length];
      for(int i = 0; i < atts.length; i++){
        this.atts[i] = (AttributeInfo) atts[i].clone();
      }
    }else this.atts = null;

  }

  public AttributeInfo getAttribute(String name){
    // The lookup is handed to AttributeInfo's static helper, applied to this variable's atts
    // array, which may be null.
    return AttributeInfo.getAttribute(atts,name);
  }

  // size in bytes of one element of the given data type code, -1 if unknown
  public static final int sizeOf(int type){
    // For example, sizeOf(3) returns 2, and sizeOf(6) returns -1 because no case matches it.
    switch(type){
      case 7:
        return 1;
      case 1:
        return 8;
      case 2:
      case 4:
      case 5:
        return 4;
      case 3:
        return 2;
      default:
        return -1;
    }
  }

  public static VariableInfo getVariable(VariableInfo[] variables, String name){
    // Names match ignoring case and the first hit wins; a null array or no match returns null.
    if(variables != null){
      for(int i = 0; i < variables.length; i++){
        if(variables[i].name.equalsIgnoreCase(name))
          return variables[i];
      }
    }else return null;
    return null;
  }

  public String toString(){
    // Returns descName rather than name, or null if it was never set.
    return descName;
  }

  public Object clone(){
    // Passing this object's own arrays is enough, because the constructor clones every element
    // into new arrays.
    return new VariableInfo(this.name, this.descName, this.units, this.dataType,
      this.isRecordVarying, this.dims, this.atts);
  }

  /**
   * Field order here must match readObject exactly, since the stream carries no field names; a
   * null array is written as count 0.
   */
  private void writeObject(ObjectOutputStream out) throws IOException{
    out.writeObject(name);
    out.writeObject(descName);
    out.writeObject(units);
    out.writeInt(dataType);
    out.writeBoolean(isRecordVarying);
    if(dims != null){
      out.writeInt(dims.length);
      for(int i = 0; i < dims.length; i++){
        out.writeObject(dims[i]);
      }
    }else out.writeInt(0);
    if(atts != null){
      out.writeInt(atts.length);
      for(int i = 0; i < atts.length; i++){
        out.writeObject(atts[i]);
      }
    }else out.writeInt(0);
  }

  private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException{
    name = (String) in.readObject();
    descName = (String) in.readObject();
    units = (String) in.readObject();
    dataType = in.readInt();
    isRecordVarying = in.readBoolean();
    int nDims = in.readInt();
    // A count of 0 is read back as null, so an empty array written out returns as null rather than
    // empty.
    if(nDims != 0){
      dims = new DimensionInfo[nDims];
      for(int i = 0; i < nDims; i++)
        dims[i] = (DimensionInfo) in.readObject();
    }else dims = null;
    int nAtts = in.readInt();
    if(nAtts != 0){
      atts = new AttributeInfo[nAtts];
      for(int i = 0; i < nAtts; i++)
        atts[i] = (AttributeInfo) in.readObject();
    }else atts = null;
  }
}
