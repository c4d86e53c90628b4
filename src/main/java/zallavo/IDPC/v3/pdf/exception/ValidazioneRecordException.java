package zallavo.IDPC.v3.pdf.exception;

import zallavo.IDPC.v3.pdf.datamodel.TipologiaRecord;

/**
 * Eccezione da sollevare in caso di problemi nella validazione del record
 * passaro al costruttore
 * 
 *
 */
public class ValidazioneRecordException extends Exception {
	private static final long serialVersionUID = -97291843496676413L;

	/**
	 * The validator passes these texts, so callers can compare messages against them.
	 */
	public static final String MSG_LUNGHEZZA_ERRATA = "Il record passato non rispetta la lunghezza richiesta";
	public static final String MSG_TIPO_RECORD_ERRATO = "Il record passato non corrisponde al tipo richiesto dal costruttore";

	/**
	 * costruttore della classe
	 * 
	 * @param messaggio
	 */
	public ValidazioneRecordException(String messaggio) {
		super(messaggio);
	}

	/**
	 * Besides building the message, this prints the record type to standard output every time it
	 * is constructed.
	 */
	public ValidazioneRecordException(String messaggio, TipologiaRecord tipologiaRecord) {
		super(messaggio);
		System.out.println("Errore su " + tipologiaRecord);
	}

}
