package zallavo.IDPC.v1.pdf.datamodel;

/**
 * Enum relativo alla provenienza dei dati analizzati: dichiarati (campi K) o
 * ricalcolati (campi W)
 * 
 *
 */
public enum TIPO_DATO_ANALIZZATO {
	/**
	 * The letter prefixes field codes: NRIST becomes KNRIST or WNRIST. The declaration order is
	 * also the print order.
	 */
	dichiarato		("K"),
	ricalcolatoW	("W");

	String carattereIniziale;

	private TIPO_DATO_ANALIZZATO(String carattere) {
		carattereIniziale = carattere;
	}

	public String getCarattereInizialeCodiceCampo() {
		return carattereIniziale;
	}
}
