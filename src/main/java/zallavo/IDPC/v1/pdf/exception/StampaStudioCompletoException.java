package zallavo.IDPC.v1.pdf.exception;

/**
 * Eccezione da sollevare in caso di problemi durante la stampa dello studio
 * 
 *
 */
public class StampaStudioCompletoException extends Exception {
	private static final long serialVersionUID = -3307946512264190218L;

	/**
	 * costruttore della classe
	 * 
	 * @param messaggio
	 */
	public StampaStudioCompletoException(String messaggio) {
		// Only a message is carried; this constructor chains no cause.
		super(messaggio);
	}

}
