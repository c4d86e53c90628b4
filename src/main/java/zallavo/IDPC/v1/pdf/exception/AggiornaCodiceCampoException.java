package zallavo.IDPC.v1.pdf.exception;

/**
 * Eccezione da sollevare quando l'incremento del codice campo supera la
 * lunghezza massima consentita
 * 
 *
 */
public class AggiornaCodiceCampoException extends StampaStudioCompletoException {
	private static final long serialVersionUID = 7140285730941167522L;

	/**
	 * costruttore della classe
	 * 
	 * @param messaggio
	 */
	public AggiornaCodiceCampoException(String messaggio) {
		// Being a StampaStudioCompletoException, it is caught by handlers of that parent type.
		super(messaggio);
	}

}
