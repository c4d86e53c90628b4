package zallavo.IDPC.v1.pdf.exception;

/**
 * Eccezione da sollevare quando la stringa passata dal cics non puo' essere
 * elaborata (lunghezza errata o modello xml dello studio non leggibile)
 * 
 *
 */
public class StringaInputCicsNonValidaException extends Exception {
	private static final long serialVersionUID = 4861529134620187331L;

	/**
	 * Tests expect a length error to contain this text together with the actual length, as in
	 * "Record.length() = 12373".
	 */
	public static final String MSG_ERRORE_LUNGHEZZA = "La stringa passata dal cics non rispetta la lunghezza richiesta";

	/**
	 * costruttore della classe
	 * 
	 * @param messaggio
	 */
	public StringaInputCicsNonValidaException(String messaggio) {
		super(messaggio);
	}

}
