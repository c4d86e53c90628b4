/*
 * Maps a count of decimal places to a DecimalFormat pattern with thousands grouping and exactly
 * that many fraction digits, for example due gives #,##0.00.
 */
package zallavo.IDPC.v4.pdf.stampasdsxml.common;

/**
 * Enum relativo al numero di decimali presenti nel valore
 * 
 *
 */
public enum DECIMALI {
	zero			("#,##0"),
	uno				("#,##0.0"),
	due				("#,##0.00"),
	tre				("#,##0.000"),
	quattro			("#,##0.0000"),
	cinque			("#,##0.00000"),
	sei				("#,##0.000000"),
	sette			("#,##0.0000000"),
	otto			("#,##0.00000000"),
	nove			("#,##0.000000000"),
	dieci			("#,##0.0000000000");
	
	String precisione;
	
	private DECIMALI(String pattern) {
		precisione = pattern;
	}
	
	public String getPattern() {
		return precisione;
	}
}
