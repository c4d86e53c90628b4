package zallavo.IDPC.v1.pdf.stampasdsxml.common;

import zallavo.IDPC.v1.pdf.datamodel.TIPO_DATO_ANALIZZATO;
import zallavo.IDPC.v1.pdf.exception.AggiornaCodiceCampoException;
import zallavo.IDPC.v1.pdf.exception.StampaStudioCompletoException;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

/**
 * @description contiene metodi accessori utilizzati da più classi
 *
 */
public class Utility {

    /**
     * la colonna i sarà allineato a sinistra
     */
    public static final int SINISTRA = 0;
    /**
     * la colonna i sarà allineato a destra
     */
    public static final int DESTRA = 1;

    /**
     * Separa con uno spazio ogni carattere della stringa.
     * 
     * @param s
     * @return cifre separate
     */
    public static String formattaCFoPIVAxTestata(String s) {
        // Each character is followed by one space, including the last: "AB1" becomes "A B 1 ". The
        // i == length pass does nothing. A null input throws NullPointerException.
        String newS = "";
        for (int i = 0; i <= s.length(); i++) {
            if (i != s.length())
                newS = newS + s.substring(i, i + 1) + " ";
        }
        return newS;
    }

    /**
     * @description Incrementa la riga del codice campo.
     *              <p>
     *              Codice di 6 caratteri "k lll cc": k è il quadro, lll la riga
     *              (3 cifre), cc la colonna. La riga incrementata viene riportata
     *              a 3 cifre; oltre 999 viene sollevata un'eccezione.
     *              </p>
     *              Codice non vuoto di al massimo 4 caratteri: quadro seguito
     *              dalla riga, riportata ad almeno 2 cifre.
     *              In tutti gli altri casi restituisce una stringa vuota.
     * 
     * @param incrementoCodicePerMultiplo valore da sommare alla riga
     * @return il codice campo con la riga incrementata di
     *         {@code incrementoCodicePerMultiplo}.
     * @throws StampaStudioCompletoException se la riga incrementata supera 999
     */
    public static String incrementaCodiceCampoPerMultiplo(String codiceCampo, int incrementoCodicePerMultiplo)
            throws StampaStudioCompletoException {
        StringBuilder sb = new StringBuilder();
        StringBuilder sbBuilderCodiceRiga = new StringBuilder();

        String codiceIncrementato = "";
        String letteraQuadro = "";
        String rigaCampo = "";
        String colonnaCampo = "";

        // Six-character code: one letter for the quadro, three digits for the row, two for the
        // column, e.g. "A00105" plus 2 gives "A00305". The row must parse as an integer or
        // NumberFormatException escapes.
        if (codiceCampo.length() == 6) { // codice tipico della stampa
            letteraQuadro = codiceCampo.substring(0, 1);
            rigaCampo = codiceCampo.substring(1, 4);
            colonnaCampo = codiceCampo.substring(4, 6);
            int rigaIncrementata = Integer.parseInt(rigaCampo) + incrementoCodicePerMultiplo;

            if (rigaIncrementata <= 9) {
                sbBuilderCodiceRiga.append("00");
                sbBuilderCodiceRiga.append(rigaIncrementata); // senza delimitatore
            } else if (rigaIncrementata <= 99) { // inserisco lo 0
                sbBuilderCodiceRiga.append("0");
                sbBuilderCodiceRiga.append(rigaIncrementata);
            } else if (rigaIncrementata <= 999) {
                sbBuilderCodiceRiga.append(rigaIncrementata); // tanto non serve fare nulla
            } else if (rigaIncrementata >= 1000) {
                throw new AggiornaCodiceCampoException(
                        "CreatoreCelle.incrementaCodiceCampoPerMultiplo: lunghezza massima superata durante incremento");
            }
            sb.append(letteraQuadro);
            sb.append(sbBuilderCodiceRiga.toString());
            sb.append(colonnaCampo);
        } else if (!codiceCampo.equals("") & codiceCampo.length() <= 4) {
            letteraQuadro = codiceCampo.substring(0, 1);
            rigaCampo = codiceCampo.substring(1);
            int rigaIncrementata = Integer.parseInt(rigaCampo) + incrementoCodicePerMultiplo;
            if (rigaIncrementata <= 9) {
                sbBuilderCodiceRiga.append("0");
                sbBuilderCodiceRiga.append(rigaIncrementata);
            } else {
                sbBuilderCodiceRiga.append(rigaIncrementata);
            }
            sb.append(letteraQuadro);
            sb.append(sbBuilderCodiceRiga.toString());
        }
        // Lengths 5 and above 6 fall through both branches and yield an empty string.
        codiceIncrementato = sb.toString();

        return codiceIncrementato;

    }

    /**
     * Builds one code per cluster as "KTP" + nProgressivoTer + index, the index padded to two
     * digits: with 12 clusters it gives KTP<n>01..KTP<n>12.
     */
    public Vector<String> creaCodiciCampoKTP(String numeroClusterTotali, String nProgressivoTer) {
        int iCluster = Integer.parseInt(numeroClusterTotali);
        Vector<String> vCodici = new Vector<String>();
        StringBuilder sb = null;
        for (int i = 1; i <= iCluster; i++) {
            sb = new StringBuilder("KTP");
            sb.append(nProgressivoTer);

            if (i <= 9) {
                sb.append("0");
                sb.append(i);
            } else
                sb.append(i);
            vCodici.add(sb.toString());
        }
        return vCodici;
    }

    /**
     * informa se {@code myMap} contiene almeno 1 dei codici campo specificati come
     * parametro perché ne basta uno solo a me
     * 
     * @param myVectorCodiciCampo
     * @param myMap
     */
    public boolean neContieneAlmenoUno(Vector<String> myVectorCodiciCampo, Map<String, String> myMap) {
        Iterator<String> i = myVectorCodiciCampo.iterator();

        while (i.hasNext()) {
            String myCodiceK = i.next();
            // Returns at the first code found; an empty vector gives false.
            if (myMap.containsKey(myCodiceK)) {
                return true;
            }
        }
        return false;

    }

    /**
     * @Description Cambia il formato della versione, ad esempio da 060300 a 6.3.0
     * @param vNonFormattata
     */
    public String formattaVersione(String vNonFormattata) {
        // Reads the string two digits at a time, dropping leading zeros: "060300" gives 6.3.0. An
        // odd length makes the final substring run past the end and throw
        // StringIndexOutOfBoundsException.
        int n = Integer.parseInt(vNonFormattata.substring(0, 2), 10);
        StringBuffer sbVFormattata = new StringBuffer(String.valueOf(n));
        for (int i = 2; i < vNonFormattata.length(); i = i + 2) {
            sbVFormattata.append('.');
            n = Integer.parseInt(vNonFormattata.substring(i, i + 2), 10);
            sbVFormattata.append(n);
        }
        return sbVFormattata.toString();
    }

    /**
     * @Description Formatta un double con i separatori italiani e due decimali
     *              input:1500 ---------------------> output:1.500,00
     *              input:0.5 ---------------------> output:0,50
     *              input:-4.8 --------------------> output:-4,80
     *              input:-7 ----------------------> output:-7,00
     *
     * @param d -> double
     * @return string
     */
    public String aggiungiSeparatori(double d) {
        // A new formatter is created on every call, so no DecimalFormat instance is shared between
        // threads. The pattern always prints two decimals and groups by thousands, e.g. 1500 gives
        // "1.500,00".
        DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols(Locale.ITALY);
        otherSymbols.setDecimalSeparator(',');
        otherSymbols.setGroupingSeparator('.');

        // l'uso del formatter pattern decimali la forza a due cifre dopo la virgola di default
        DecimalFormat formatter = new DecimalFormat("#,##0.00", otherSymbols);

        return formatter.format(d);
    }


    public String aggiungiSeparatori3Decimali(double d) {
        DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols(Locale.ITALY);
        otherSymbols.setDecimalSeparator(',');
        otherSymbols.setGroupingSeparator('.');

        // l'uso del formatter pattern decimali la forza a tre cifre dopo la virgola di default
        DecimalFormat formatter = new DecimalFormat("#,##0.000", otherSymbols);

        return formatter.format(d);
    }

    public String aggiungiSeparatori(int i) {
        // Converting through the decimal string gives the exact same double as a direct widening.
        return aggiungiSeparatori(Double.parseDouble(Integer.toString(i)));
    }


    /**
     * Aggiunge i caratteri separatori a una stringa che rappresenta un double/float (tolta la possibilità di averne già qualcuno)
     * input:1500 ---------------------> output:1.500,00
     * input:0.5 ---------------------> output:0,50
     * input:-4.8 --------------------> output:-4,80
     * input:-7 ----------------------> output:-7,00
     * Se la stringa non è un numero la restituisce invariata.
     *
     * @param s -> string
     * @return string
     */
    public String aggiungiSeparatori(String s) {

        //non effettuo il parse perchè magari è un "-" che poi restituisce una eccezione numberformatexception
        if (s == null || s.equals("-") || s.equals("--") || s.equals("---") || s.length() == 0) {
            return s;
        }

        double d = 0d;
        try {
            d = Double.parseDouble(s);
        } catch (Exception e) {
            return s;
        }

        return aggiungiSeparatori(d);

    }


    /**
     * Aggiunge i caratteri separatori a una stringa che rappresenta un numero,
     * con due o tre decimali. La virgola è letta come separatore decimale, il punto
     * come separatore delle migliaia; se ci sono entrambi la stringa è restituita invariata.
     * input:1500 ---------------------> output:1.500,00
     * input:0,5 ---------------------> output:0,50
     * input:1.500 -------------------> output:1.500,00
     * input:-7 ----------------------> output:-7,00
     *
     * @param s -> string
     * @param is3Decimali true per tre decimali, false per due
     * @return string
     */
    public String aggiungiSeparatori(String s, boolean is3Decimali) {

        //non effettuo il parse perchè magari è un "-" che poi restituisce una eccezione numberformatexception
        String testString = s.trim();
        // trim() is called before this check, so a null s has already thrown; the null test never
        // succeeds. The original untrimmed s is what is returned.
        if (testString == null || testString.equals("-") || testString.equals("--") || testString.equals("---") || testString.length() == 0) {
            return s;
        }

        boolean haIlSeparatorePunto = testString.lastIndexOf(".") == -1 ? false : true;
        boolean haIlSeparatoreVirgola = testString.lastIndexOf(",") == -1 ? false : true;

        // A string with both '.' and ',' is ambiguous between the two conventions and is returned
        // as is.
        if (haIlSeparatorePunto && haIlSeparatoreVirgola) {
            //esco...
            return s;
        }

        double d = 0d;
        //stringa come 1500 o 0.5...
        //mi archivio il tipo dato perchè poi dopo il parsing è impossibile distinguere 0.5 da 0,5
        if (haIlSeparatoreVirgola) {
            // Parsing uses the untrimmed s, so surrounding spaces are left to Double.parseDouble.
            // A comma is taken as decimal: "0,5" gives 0.5.
            d = Double.parseDouble(s.replace(",", "."));
        } else {
            //se c'è il punto...
            if (haIlSeparatorePunto) {
                // A lone dot is always read as a thousands separator, so "0.5" becomes 5 and
                // "1.500" becomes 1500.
                d = Double.parseDouble(s.replace(".", ""));
            } else {
                // nessun separatore
                d = Double.parseDouble(s);
            }
        }


        if (is3Decimali) {
            return aggiungiSeparatori3Decimali(d);
        } else {
            return aggiungiSeparatori(d);
        }


    }

    /**
     * Aggiunge i caratteri separatori a una stringa che rappresenta un double/float, con cinque decimali
     * input:1500 ---------------------> output:1.500,00000
     * input:0.5 ---------------------> output:0,50000
     * input:-4.8 --------------------> output:-4,80000
     * input:-7 ----------------------> output:-7,00000
     *
     * @param s -> string
     * @return string
     */
    public String aggiungiSeparatori5decimali(String s) {

        //non effettuo il parse perchè magari è un "-" che poi restituisce una eccezione numberformatexception
        if (s.equals("-") || s.equals("---") || s.length() == 0) {
            return s;
        }

        DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols(Locale.ITALY);
        otherSymbols.setDecimalSeparator(',');
        otherSymbols.setGroupingSeparator('.');

        // l'uso del formatter pattern decimali la forza a cinque cifre dopo la virgola di default
        DecimalFormat formatter = new DecimalFormat("#,##0.00000", otherSymbols);

        return formatter.format(Double.parseDouble(s));
    }


    String K = "K";
    String W = "W";

    public String get(String codiceCampo, Map<String, String> h, TIPO_DATO_ANALIZZATO tipoDatoRichiesto) {

        String codiceCampoCompleto = "";
        // codice già completo di prefisso
        if (codiceCampo.length() == 6 && (codiceCampo.startsWith(this.K) || codiceCampo.startsWith(this.W))) {
            codiceCampoCompleto = codiceCampo;
        } else {
            StringBuilder key = new StringBuilder();
            key.append((tipoDatoRichiesto.equals(TIPO_DATO_ANALIZZATO.dichiarato) ? this.K : this.W));
            key.append(codiceCampo);
            codiceCampoCompleto = key.toString();//tolto il deliminatore
        }

        String importoDefault = "0.0";

        // A missing key is treated as zero. The parse-and-toString round trip normalises the
        // stored value to Java double text, e.g. "1500" becomes "1500.0". A non-numeric stored
        // value throws NumberFormatException.
        String s = h.containsKey(codiceCampoCompleto)
                ? h.get(codiceCampoCompleto)
                : importoDefault;

        //x togliere i separatori
        s = Double.toString(Double.parseDouble(s));

        return s;
    }

    public String buildCodice(String codice, TIPO_DATO_ANALIZZATO tipoDatoRichiesto) {
        String prefisso = (tipoDatoRichiesto.equals(TIPO_DATO_ANALIZZATO.dichiarato) ? this.K : this.W);

        StringBuilder sb = new StringBuilder();
        sb.append(prefisso);
        sb.append(codice);

        return sb.toString();
    }


    /**
     * @param protocollo
     * @Description Converte un protocollo di 25 caratteri nel formato
     *              "id - id2 del gg/mm/20aa", dove la data è letta dai caratteri 1-6 (aammgg),
     *              id dai caratteri 7-17 e id2 dai restanti. Gli altri protocolli sono restituiti invariati.
     */
    public String convertiProtocollo(String protocollo) {

        String out = protocollo;
        // Only 25-character protocols are reformatted. Characters 1-6 are taken as yymmdd;
        // character 0 is skipped. Example: data "240315" gives "15/03/2024".
        int protocolloLenght = protocollo.length();

        if (protocolloLenght != 25)
            return out;

        String data = protocollo.substring(1, 7);
        String id = protocollo.substring(7, 18);
        String id2 = protocollo.substring(18);

        StringBuilder sb = new StringBuilder();
		sb.append(id);
        sb.append(" - ");
		sb.append(id2);
        sb.append(" del ");
        sb.append(data.substring(4));
        sb.append("/");
        sb.append(data.substring(2, 4));
        sb.append("/20");
        sb.append(data.substring(0, 2));
        out = sb.toString();
        return out;
    }


    /**
     * Formatta una stringa numerica con {@link #formattaDouble(double)}; "-", "--" e "---" sono restituiti invariati.
     * @param string
     */
    public String formattaStringToDouble(String string) {


        if (string.equals("-") || string.equals("--") || string.equals("---"))
            return string;
        return formattaDouble(Double.parseDouble(string));
    }


    /**
     * Formatta con il formato numerico del locale di default, con almeno due decimali.
     * @param d
     */
    public String formattaDouble(double d) {

        String s = String.valueOf(d);
        // Uses the JVM default locale, so separators differ from the fixed Italian ones in
        // aggiungiSeparatori. The cast assumes that locale's NumberFormat is a DecimalFormat. Both
        // branches of the E- test format identically.
        DecimalFormat nf = (DecimalFormat) NumberFormat.getInstance();
        nf.setMinimumFractionDigits(2);
        if (s.lastIndexOf("E-") == -1) {
            return nf.format(d);
        } else {
            return nf.format(d);
        }
    }

    
    /**
     * Completa la stringa fino a {@code lunghezza} con il carattere {@code c},
     * a destra per SINISTRA e a sinistra per DESTRA.
     * 
     * @param str
     * @param lunghezza
     * @param orientamento
     * @param c
     * @throws IllegalArgumentException se la stringa è nulla o più lunga di {@code lunghezza}
     */
    public static String formattaStringa(String str, int lunghezza, int orientamento, char c) {
    	// se la stringa è di lunghezza corretta la ritorna.
    	if (str==null || str.length()>lunghezza) {
    		throw new IllegalArgumentException("Stringa nulla o di lunghezza non consentita: str="+str+", lunghezza massima="+lunghezza);
    	}
    	int lunghezzaStr = str.length();
    	for (int i = 0; i < lunghezza - lunghezzaStr; i++) 
    	{
    		// An orientamento other than SINISTRA or DESTRA adds nothing and returns str unpadded.
    		switch (orientamento) 
    		{
    		case SINISTRA: str = str + c;
    			break;
    		case DESTRA: str = c + str;
    			break;
    		}
    	}
    	return str;
    }
    
    
    
    /**
     * @description Classe per permettere la dicitura Ricavi/Compensi o Ricavo/Compenso in base al modello dichiarazione
     *
     */
    public class DicituraRicavoCompensi{
    	
    	/**
    	 * These defaults apply to any model number not listed in the switch.
    	 */
    	private String ricavoOrCompenso = "Ricavo";
        private String ricaviOrCompensi = "Ricavi";
        
        public DicituraRicavoCompensi(int modelloDichiarazione) {
			
				// Models 1, 4 and 8 use the Compenso/Compensi wording. The second group only
				// restates the defaults.
				switch (modelloDichiarazione) {
				case 1:
				case 4:
				case 8:
					this.ricavoOrCompenso = "Compenso";
					this.ricaviOrCompensi = "Compensi";
					break;
				case 2:
				case 3:
				case 5:
				case 6:
				case 7:
				case 9:
				case 10:
					this.ricavoOrCompenso = "Ricavo";
					this.ricaviOrCompensi = "Ricavi";
					break;
				}			
				
			}

        public String getRicavoOrCompenso() {
        	return this.ricavoOrCompenso;
        }

		public String getRicaviOrCompensi() {
			return ricaviOrCompensi;
		}
    	
    }
    
    
    
    public static boolean isNumeric(String str){
        try{
        	// Also true for the strings "NaN", "Infinity" and hex-float forms that Double accepts.
        	// A null input throws NullPointerException, not NumberFormatException, so it is not
        	// caught.
        	Double.parseDouble(str);
            return true;
        }catch(NumberFormatException nfe){
            return false;
        }
    }
    
    
    
    /**
     * Restituisce true se la mappa contiene il flag KFCOCA con valore "1", false altrimenti
     */
    public static boolean isCassaApplicata(Map<String,String> m){
    	
    	boolean esito = false;
		String CODE_FLAG_CORRETTIVO_CASSA = "KFCOCA";
    	
		// The value is compared exactly with "1"; " 1" or "1.0" count as not applied. A key mapped
		// to null throws NullPointerException.
		if(m.containsKey(CODE_FLAG_CORRETTIVO_CASSA) && m.get(CODE_FLAG_CORRETTIVO_CASSA).equals("1")){
			esito = true;
		}
		
    	return esito;
    	
    }


}
