package zallavo.IDPC.v3.pdf.datamodel.utility;

import zallavo.IDPC.v3.pdf.datamodel.TipologiaRecord;
import zallavo.IDPC.v3.pdf.exception.ValidazioneRecordException;

/**
 * Validatore per la corretta formazione della stringa di input al costruttore
 * di recordDistinta
 * 
 *
 */
public class ValidatoreRecord {
	/**
	 * Controllo lunghezza record e carattere di controllo, fornendo eccezioni in
	 * caso di problemi
	 * 
	 * @param record         : stringa che cotiene il record
	 * @param tipologiaRecord: tipo di record atteso
	 * @return : true se il validatore supera il controllo
	 * @throws ValidazioneRecordException : eccezzione in caso di problematica sulla
	 *                                    stringa passata ( o record ) in input.
	 */
	public boolean validaRecord(String record, TipologiaRecord tipologiaRecord) throws ValidazioneRecordException {

		// Every record type must be exactly 1898 characters; the length is checked before the type
		// prefix, so a short record reports a length error.
		int lunghezzaCorretta = 1898;
		if (record.length() != lunghezzaCorretta) {
			throw new ValidazioneRecordException(ValidazioneRecordException.MSG_LUNGHEZZA_ERRATA,
					tipologiaRecord);
		}
		// The record must begin with the control string of the expected type; an empty control
		// string would accept any record.
		if (!record.startsWith(tipologiaRecord.getCharControllo())) {
			throw new ValidazioneRecordException(
					ValidazioneRecordException.MSG_TIPO_RECORD_ERRATO, tipologiaRecord);
		}
		return true;
	}
}
