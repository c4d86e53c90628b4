package zallavo.IDPC.v3.pdf.datamodel;

/**
 * Enum relativo al tipo di record in input: testa (S), dettaglio (T) e coda (X)
 * 
 *
 */
public enum TipologiaRecord {
	RECORD_S	("S"),
	/**
	 * Detail records such as T1 and T2 in the tests begin with this T.
	 */
	RECORD_T	("T"),
	RECORD_X	("X");

	String charControllo;

	private TipologiaRecord(String carattere) {
		charControllo = carattere;
	}

	/**
	 * @return la stringa con cui inizia ogni record del tipo
	 */
	public String getCharControllo() {
		return charControllo;
	}
}
