/*
 * Pairs a name with the Symbol it refers to.
 */
package cmr.lib.plot.primitives;

class SymbolInfo {

    public String name;

    public Symbol symbol;

    public SymbolInfo(String name, Symbol symbol){
	this.name = name;
	this.symbol = symbol;
    };

};
