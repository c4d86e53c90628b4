package zallavo.IDPC.v4.pdf.stampasdsxml.common;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * DecimalFormat usa la localizzazione per decidere il separatore decimale;
 * questa classe imposta separatori fissi (virgola per i decimali, punto per
 * le migliaia) indipendentemente dalla localizzazione attuale
 * 
 *
 */
public class SdsFormatter {
	DECIMALI decimaliRichiesti = null;
	DecimalFormat formatter = null;
	DecimalFormatSymbols symbols = null;
	Locale locale = Locale.ITALY;
	char decimalSeparator = ',';
	char groupingSeparator = '.';
	
	/**
	 * Mette a disposizione la funzione formatta che accetta una stringa oppure
	 * un double. L'output segue il numero di decimali specificato al costruttore,
	 * con la virgola come separatore decimale e il punto come separatore delle migliaia
	 * (Eg. 1000 --> 1.000,00) 
	 * 
	 * @param decimaliPrevisti @see DECIMALI
	 */
	public SdsFormatter(DECIMALI decimaliPrevisti) {
		this.decimaliRichiesti = decimaliPrevisti;
		// The symbols are overridden after being taken from the Italian locale, so output does not
		// depend on the default locale.
		this.symbols = new DecimalFormatSymbols(locale);
		symbols.setDecimalSeparator(decimalSeparator);
		symbols.setGroupingSeparator(groupingSeparator);
		// The pattern uses '.' and ',' in their DecimalFormat roles; the symbols only change the
		// printed characters. With DECIMALI.due, 1234.5 becomes "1.234,50".
		this.formatter = new DecimalFormat(decimaliPrevisti.getPattern(),symbols);
	}
	
	/**
	 * formatta una stringa contenente un double o un integer secondo lo standard
	 * richiesto (cifre decimali) e utilizzando come separatore decimale una virgola ','
	 * Se riceve in ingresso una stringa che non rappresenta un numero non farà nulla.
	 * 
	 * @param s : stringa contenente un double
	 * @return : la stringa formattata oppure il valore stesso se la stringa in input non è un double
	 */
	public String formatta(String s) {
		double d = 0;
		try {
			// Parsing follows Java syntax, so "123456789,0" or "123.456.789" is returned
			// unchanged, while "9.12501825E7" is accepted and formatted.
			d = Double.parseDouble(s);
		} catch (NumberFormatException ne) {
			// NON sono un numero
			return s;
		}
		// Rounding to the pattern's decimals uses DecimalFormat's default HALF_EVEN mode.
		return formatta(d);
	}
	
	/**
	 * formatta un double secondo lo standard
	 * richiesto (cifre decimali) e utilizzando come separatore decimale una virgola ','
	 * 
	 * @param d : il numero da formattare
	 * @return : il numero formattato
	 */
	public String formatta(double d) {
		return formatter.format(d);
	}
	
	// DEBUG
	public static void main(String[] args) {
		SdsFormatter sdsFormatter_2Decimali = new SdsFormatter(DECIMALI.due);
		// Sample inputs cover empty strings, separators only, mixed text, grouped numbers and
		// exponent notation.
		String[] stringArrayTestValue = new String[] {"" , "." , "," , "-" , "--" , "---" , "123PROVA" , "123 458" , 
				"123456789", "-123456789", 
				"123456789,0", "123456789.0", "-123456789.", 
				"123.456.789", "123.456.789.0",
				"123.456.789,0", "123.456.789,00", "123,456,789.0",
				"9.12501825E7", "9.12501825E-7"};
		for (String s : stringArrayTestValue) {
			String s1 = sdsFormatter_2Decimali.formatta(s);
			System.out.println(s + " --> " + s1);
		}
		
		
	}
}
