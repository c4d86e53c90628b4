/*
 * Holds one index's values and labels for a report. Most numeric setters parse text, divide it by
 * 100 and store the result as Double.toString text, while "-" passes through unchanged as a
 * placeholder. setEsitoCalcoloIndice reads the index code and the boolean flags to build an
 * outcome label, and may overwrite the value and thresholds with "-", so it must run after those
 * are set. The formatted getters pass the stored or signed text to one SdsFormatter built with
 * DECIMALI.due. An instance of type dichiarato also builds a nested companion of type
 * ricalcolatoW.
 */
package zallavo.IDPC.v1.pdf.datamodel;

import zallavo.IDPC.v4.pdf.stampasdsxml.common.DECIMALI;
import zallavo.IDPC.v4.pdf.stampasdsxml.common.SdsFormatter;

public class FakeIndiceGerico {
	
	private String nome = "";
	private String codiceIndice = "";

	private String descrizione ="";
	
	//deve essere true per default perchè imposta l'etichetta per indicare un indice "normale"
	private boolean calcolabile = true;
	//deve essere true per default perchè imposta l'etichetta per indicare un indice "coerente"
	private boolean coerente = true;
	private boolean indeterminato = false;
	//deve essere true per default perchè  imposta la etichetta per indicare un indice "applicabile"
	private boolean applicabile = true;
	
	/**
	 * Starts as "0", but any value that goes through the setter takes Double.toString form, so "1"
	 * becomes "1.0".
	 */
	private String flagApplicazione ="0";
	
	/**
	 * Stays null unless the constructor received dichiarato.
	 */
	private FakeIndiceGerico stessoIndiceRicalcolato = null;
	
	private TIPO_DATO_ANALIZZATO provenienzaDatiContenuti = null;
	
	private String valoreCalcolato = "0";
	private String segno = "";
	
	/**
	 * The sign of the minimum threshold is kept apart in segnoSogliaMinima and joined only by
	 * getSogliaMinima.
	 */
	String sogliaMassima= "0";
	
	String sogliaMinima = "0";
	String segnoSogliaMinima ="";
	
	private String valoreRiferimento = "0";
	private String maggioriRicavi = "0";
	
	private boolean maggiorRicavoPresente = false;

	private String valoreCalcolatoRF = "0";
	/**
	 * A value of "-" in the RF fields means no RF data, which isIndiceConRf relies on.
	 */
	private String valoreRiferimentoRF = "-";
	private String calcolabilitaRF = "-";
	private String consumi = "0";
	
	private String esitoCalcoloIndice = "";
	
	
	private SdsFormatter formatter = new SdsFormatter(DECIMALI.due);
	
	/**
	 * The companion is built as ricalcolatoW, so it creates no companion of its own and the
	 * recursion stops after one level. A null argument throws NullPointerException at the equals
	 * call.
	 */
	public FakeIndiceGerico(TIPO_DATO_ANALIZZATO tipoProvenienza) {
		setProvenienzaDatiContenuti(tipoProvenienza);
		if(
			tipoProvenienza.equals(TIPO_DATO_ANALIZZATO.dichiarato)
			) {
				stessoIndiceRicalcolato = new FakeIndiceGerico(TIPO_DATO_ANALIZZATO.ricalcolatoW);
			}
	}

	public String getValoreRiferimento() {
		return valoreRiferimento;
	}

	/**
	 * For example, "1250" becomes 12.5 and is stored as "12.5". There is no "-" branch here, so
	 * text that is not numeric makes parseDouble throw NumberFormatException.
	 */
	public void setValoreRiferimento(String valoreRiferimento) {
		//il valore ricevuto viene diviso per 100
		double parsedValoreRiferimento = Double.parseDouble(valoreRiferimento)/100;
	
		this.valoreRiferimento = Double.toString(parsedValoreRiferimento);

	}
	
	public String getFlagApplicazione() {
		return flagApplicazione;
	}

	

	/**
	 * The value is normalised but not divided, for example "1" becomes "1.0".
	 */
	public void setFlagApplicazione(String flagApplicazione) {
		
		double parsedFlagApplicazione = Double.parseDouble(flagApplicazione);
		this.flagApplicazione = Double.toString(parsedFlagApplicazione);
		
	}
	
	
	public String getMaggioriRicavi() {
		return maggioriRicavi;
	}

	/**
	 * For example, "00150" becomes "150.0" and "0" becomes "0.0".
	 */
	public void setMaggioriRicavi(String maggioriRicavi) {
		//normalizza il valore nel formato di Double.toString
		
		maggioriRicavi = Double.toString(Double.parseDouble(maggioriRicavi));
	

		this.maggioriRicavi = maggioriRicavi;
		
	}


	public boolean isMaggiorRicavoPresente() {
		return maggiorRicavoPresente;
	}

	public void setMaggiorRicavoPresente(boolean maggiorRicavoPresente) {
		this.maggiorRicavoPresente = maggiorRicavoPresente;
	}
	
	/**
	 * Derives the flag from maggioriRicavi, so it must be called after setMaggioriRicavi. It
	 * checks both "0", the default when the setter never ran, and "0.0", the setter's form of
	 * zero.
	 */
	public void setMaggiorRicavoPresente() {
		
		//il setter normalizza lo zero in "0.0"
		maggiorRicavoPresente = !(this.maggioriRicavi.equals("0") || this.maggioriRicavi.equals("0.0"));
	}
	
	public String getSogliaMassima() {
		return sogliaMassima;
	}


	public void setSogliaMassima(String sogliaMassima) {
		if(sogliaMassima.equalsIgnoreCase("-")) {
			this.sogliaMassima = sogliaMassima;
		}
		else {
	
		double parsedSogliaMassima = Double.parseDouble(sogliaMassima)/100;
		this.sogliaMassima = Double.toString(parsedSogliaMassima);
		}
		
	
	}


	/**
	 * Stored text that already starts with "-" is returned as it is: the "-" placeholder, or a
	 * negative value from the setter. Otherwise the separate sign is prepended, so sign "-" and
	 * "5.0" give "-5.0".
	 */
	public String getSogliaMinima() {
		
		if(sogliaMinima.startsWith("-")) {
			return sogliaMinima;
		}
		else {
		StringBuilder valoreSogliaConSegno = new StringBuilder();
		valoreSogliaConSegno.append(getSegnoSogliaMinima());
		valoreSogliaConSegno.append(sogliaMinima);
		return valoreSogliaConSegno.toString();
		}

	}

	/**
	 * "-" is kept as a placeholder. A negative input such as "-300" is stored as "-3.0", which the
	 * getter then returns without adding a sign.
	 */
	public void setSogliaMinima(String sogliaMinima) {
		if(sogliaMinima.equalsIgnoreCase("-")) {
			this.sogliaMinima = sogliaMinima;
		}else {
		double parsedSogliaMinima = Double.parseDouble(sogliaMinima)/100;
		
		this.sogliaMinima = Double.toString(parsedSogliaMinima);
		}
		
	}
	
	public String getSegnoSogliaMinima() {
		return segnoSogliaMinima;
	}

	public void setSegnoSogliaMinima(String segno) {
		
		this.segnoSogliaMinima = segno;
	}	
	
	
	
	
	public String getNome() {
		return nome;
	}

	

	public void setNome(String nome) {
		this.nome = nome;
	}


	public String getCodiceIndice() {
		return codiceIndice;
	}


	public void setCodiceIndice(String codiceIndice) {
		this.codiceIndice = codiceIndice;
	}


	public boolean isCalcolabile() {
		return calcolabile;
	}


	public void setCalcolabile(boolean calcolabile) {
		this.calcolabile = calcolabile;
	}


	public String getDescrizione() {
		return descrizione;
	}


	public void setDescrizione(String descrizione) {
		this.descrizione = descrizione;
	}
	

	/**
	 * Unlike getSogliaMinima, the sign is prepended without checking the stored text. For example,
	 * sign "-" and "2.5" give "-2.5".
	 */
	public String getValoreCalcolato() {
		
		StringBuilder valoreCalcolatoConSegno = new StringBuilder();
		valoreCalcolatoConSegno.append(getSegno());
		valoreCalcolatoConSegno.append(valoreCalcolato);
		return valoreCalcolatoConSegno.toString();
	}
	
	/**
	 * For example, "4567" becomes 45.67 and is stored as "45.67".
	 */
	public void setValoreCalcolato(String valoreCalcolato) {
		if(valoreCalcolato.equalsIgnoreCase("-")) {
			this.valoreCalcolato = valoreCalcolato;
		}
		else {
		double parsedValoreCalcolato = Double.parseDouble(valoreCalcolato)/100;
		this.valoreCalcolato = Double.toString(parsedValoreCalcolato);
		}
	}

	
	
	public String getSegno() {
		return segno;
	}


	public void setSegno(String segno) {
		this.segno = segno;
	}


	public boolean isCoerente() {
		return coerente;
	}


	public void setCoerente(boolean coerente) {
		this.coerente = coerente;
	}



	
	public String getEsitoCalcoloIndice() {
		return esitoCalcoloIndice;
	}

	public boolean isIndeterminato() {
		return indeterminato;
	}

	public void setIndeterminato(boolean indeterminato) {
		this.indeterminato = indeterminato;
	}
	
	public boolean isApplicabile() {
		return applicabile;
	}

	public void setApplicabile(boolean applicabile) {
		this.applicabile = applicabile;
	}
	
	/**
	 * The code must be at least one character long, or substring(1) throws
	 * StringIndexOutOfBoundsException. The text after the first character picks the branch: "C"
	 * for coherence, "E" for anomaly, anything else for normality.
	 */
	public void setEsitoCalcoloIndice() {
			
			String tipoDaCodiceIndice = this.getCodiceIndice().substring(1);
			String PREFISSO_COERENZA ="C";
			String PREFISSO_IND_ANOMALIA ="E";
			String PREFISSO_NORMALITA ="N";
			
			String INE_NORMALE = "Normale";
			String INE_NON_NORMALE = "Non normale";
			
			String INE_NORMALE_NON_CALCOLABILE = "Normale / non calcolabile";
			String INE_NON_NORMALE_NON_CALCOLABILE = "Non normale / non calcolabile";
			
			String INE_NORMALE_INDETERMINATO = "Normale / indeterminato";
			String INE_NON_NORMALE_INDETERMINATO = "Non normale / indeterminato";
			
			String CO_COERENTE = "Coerente";
			String CO_NON_COERENTE ="Non coerente";
			
			String CO_COERENTE_NON_CALCOLABILE = "Coerente / non calcolabile";
			String CO_NON_COERENTE_NON_CALCOLABILE = "Non coerente / non calcolabile";
		
			
			String CO_COERENTE_INDETERMINATO = "Coerente / indeterminato";
			String CO_NON_COERENTE_INDETERMINATO = "Non coerente / indeterminato";
			
						
		// In this branch the value is cleared if the index is not calculable or is indeterminate.
		// The indeterminate label wins over the not-calculable label, and coerente decides between
		// "Coerente" and "Non coerente".
		if(tipoDaCodiceIndice.startsWith(PREFISSO_COERENZA))	{
			
			if(!isCalcolabile() || isIndeterminato()) {
				this.valoreCalcolato = "-";
			if(this.isIndeterminato()) {
				if(this.isCoerente()) {
					this.esitoCalcoloIndice = CO_COERENTE_INDETERMINATO;
				}else {
					this.esitoCalcoloIndice = CO_NON_COERENTE_INDETERMINATO;
				}
			}else{
			if(this.isCoerente()) {
				this.esitoCalcoloIndice = CO_COERENTE_NON_CALCOLABILE;
			}else{
				this.esitoCalcoloIndice = CO_NON_COERENTE_NON_CALCOLABILE;
			}
			
			}
			
			}
			else {
				if(this.isCoerente()) {
					this.esitoCalcoloIndice = CO_COERENTE;
				}else {
					this.esitoCalcoloIndice = CO_NON_COERENTE;
				}
			}
			
			// Non-applicability overrides any label set above. Codes ending in "C060" keep their
			// value and thresholds, while every other code has them replaced by "-".
			if(!this.isApplicabile()) {
				
				if(this.codiceIndice.endsWith("C060")) {
					this.esitoCalcoloIndice = "Non applicabile";
				
				}else {
					this.esitoCalcoloIndice = "Non applicabile";
					this.valoreCalcolato = "-";
					this.sogliaMinima = "-";
					this.sogliaMassima ="-";
					
				}
				
			}
			
			}
			
			
				
		else if (tipoDaCodiceIndice.startsWith(PREFISSO_IND_ANOMALIA)){
			
			// For anomaly codes, calcolabile and indeterminato are ignored. Applicability is
			// checked first, and the labels reuse the coherence wording.
			if(!isApplicabile()) {
				this.esitoCalcoloIndice = "Non applicabile";
				this.valoreCalcolato = "-";
				this.sogliaMinima = "-";
				this.sogliaMassima ="-";
			}else {
			if(this.isCoerente()) {
				this.esitoCalcoloIndice = CO_COERENTE;
			}
			else
			{
				this.esitoCalcoloIndice = CO_NON_COERENTE;
			}
			}
		}
			
		
		else {
			
			// In the normality branch, only non-calculability clears the value. The indeterminate
			// flag is read only inside that case, so a calculable, indeterminate index still gets
			// plain "Normale" or "Non normale". Applicability is not consulted here.
			if(!this.isCalcolabile()) {
				this.valoreCalcolato = "-";
				
			
			if(this.isIndeterminato()) {
				if(this.isCoerente()) {
					this.esitoCalcoloIndice = INE_NORMALE_INDETERMINATO;
				}else {
					this.esitoCalcoloIndice = INE_NON_NORMALE_INDETERMINATO;
				}
			}else {
			if(this.isCoerente()) {
				this.esitoCalcoloIndice = INE_NORMALE_NON_CALCOLABILE;
			}else {
				this.esitoCalcoloIndice = INE_NON_NORMALE_NON_CALCOLABILE;
			}
			}
		}else {
			if(this.isCoerente()) {
				this.esitoCalcoloIndice = INE_NORMALE;
			}else {
				this.esitoCalcoloIndice = INE_NON_NORMALE;
			}
		}
			
		}
		

	}
	
	/**
	 * The RF values are stored raw and scaled by 100 only on read: "5000" reads as "50.0". The
	 * formatted getters below format this scaled value.
	 */
	public String getValoreCalcolatoRF() {
		
		
		return (!"-".equals(valoreCalcolatoRF)) ? Double.toString(Double.parseDouble(valoreCalcolatoRF)/100): "-";
	}

	
	/**
	 * Stored without parsing. Text that is neither "-" nor numeric fails only when the getter
	 * parses it.
	 */
	public void setValoreCalcolatoRF(String valoreCalcolatoRF) {
		
		
		
		this.valoreCalcolatoRF = valoreCalcolatoRF;
	}

	
	public String getValoreRiferimentoRF() {
		// Scaled on read, the same way as getValoreCalcolatoRF.
		return (!"-".equals(valoreRiferimentoRF)) ? Double.toString(Double.parseDouble(valoreRiferimentoRF)/100): "-";
		}

	
	public void setValoreRiferimentoRF(String valoreRiferimentoRF) {
		
		
		
		this.valoreRiferimentoRF = valoreRiferimentoRF;
	}

	
	public String getConsumi() {
		return consumi;
	}

	
	/**
	 * Stored and formatted as given, with no division by 100, unlike the other numeric values.
	 */
	public void setConsumi(String consumi) {
		
		this.consumi = consumi;
	}

	
	public String getCalcolabilitaRF() {
		return calcolabilitaRF;
	}

	
	/**
	 * Never scaled or parsed here; the formatted getter passes the raw text on.
	 */
	public void setCalcolabilitaRF(String calcolabilitaRF) {
		
		
		
		this.calcolabilitaRF = calcolabilitaRF;
	}

	
	public FakeIndiceGerico getStessoIndiceRicalcolato() {
		return stessoIndiceRicalcolato;
	}

	
	public TIPO_DATO_ANALIZZATO getProvenienzaDatiContenuti() {
		return provenienzaDatiContenuti;
	}

	
	public void setProvenienzaDatiContenuti(
			TIPO_DATO_ANALIZZATO provenienzaDatiContenuti) {
		this.provenienzaDatiContenuti = provenienzaDatiContenuti;
	}	
	
	
	/**
	 * True if any of the three RF fields differs from "-". The getters keep "-" unchanged, and all
	 * three fields default to "-", so an instance with no RF setter calls returns false.
	 */
	public boolean isIndiceConRf() {
		String defaultValue = "-";
		boolean esito = false;
		if(
			!(this.getValoreCalcolatoRF().equals(defaultValue))||
			!(this.getCalcolabilitaRF().equals(defaultValue))||
			!(this.getValoreRiferimentoRF().equals(defaultValue))
		
		){
			esito = true;
		} else {
			esito = false;
		}
		
		return esito;
	}	
	
	
	
	/**
	 * Formats the signed value, so the sign from setSegno is part of the text passed to the
	 * formatter.
	 */
	public String getValoreCalcolatoFormattato() {
		
		return formatter.formatta(getValoreCalcolato());
	}
	
	public String getSogliaMassimaFormattata() {
		// Reads the field directly, with no sign. The minimum threshold below goes through its
		// getter and so carries its sign.
		return formatter.formatta(this.sogliaMassima);
	}
	
	public String getSogliaMinimaFormattata() {
		return formatter.formatta(this.getSogliaMinima());
	}
	
	public String getValoreRiferimentoFormattato() {
		return formatter.formatta(this.valoreRiferimento);
	}
	public String getMaggioriRicaviFormattato() {
		return formatter.formatta(this.maggioriRicavi);
	}
	
	/**
	 * Formats the value already divided by 100, or "-".
	 */
	public String getValoreCalcolatoRFFormattato() {
		return formatter.formatta(this.getValoreCalcolatoRF());
	}
	
	public String getValoreRiferimentoRFFormattato() {
		return formatter.formatta(this.getValoreRiferimentoRF());
	}
	
	public String getCalcolabilitaRFFormattato() {
		return formatter.formatta(this.calcolabilitaRF);
	}
	
	public String getConsumiFormattato() {
		return formatter.formatta(this.consumi);
	}
	
}
