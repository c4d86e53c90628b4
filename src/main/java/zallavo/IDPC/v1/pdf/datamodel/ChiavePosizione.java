/*
 * Holds the four strings that identify a processed position: the study code, the tax year, the
 * declaration model value and the income type. It has no setters, so the values are fixed once it
 * is built; StampaEsitoCics.calcolaEsito builds it from a parsed record.
 */
package zallavo.IDPC.v1.pdf.datamodel;

/**
 * Chiave della posizione elaborata: studio, anno d'imposta, modello di
 * dichiarazione e tipo di reddito
 * 
 *
 */
public class ChiavePosizione {
	private String codiceStudio;
	private String annoImposta;
	private String modelloDichiarazione_valore;
	private String tipoReddito;

	/**
	 * No argument is checked, so null or blank values are stored exactly as passed.
	 */
	public ChiavePosizione(String codiceStudio, String annoImposta, String modelloDichiarazione_valore,
			String tipoReddito) {
		this.codiceStudio = codiceStudio;
		this.annoImposta = annoImposta;
		this.modelloDichiarazione_valore = modelloDichiarazione_valore;
		this.tipoReddito = tipoReddito;
	}

	public String getCodiceStudio() {
		return codiceStudio;
	}

	public String getAnnoImposta() {
		return annoImposta;
	}

	public String getModelloDichiarazione_valore() {
		return modelloDichiarazione_valore;
	}

	public String getTipoReddito() {
		return tipoReddito;
	}
}
