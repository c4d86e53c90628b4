/*
 * Holds one head record S, a list of T records and an optional tail record X, checking each
 * against its TipologiaRecord through ValidatoreRecord before storing it when validation is on.
 * Records are validated in order: S, then each T in list order, then X, and the first failure
 * throws ValidazioneRecordException out of the constructor. Getters hand back the stored Vector
 * itself.
 */
package zallavo.IDPC.v1.pdf.datamodel;

import zallavo.IDPC.v3.pdf.datamodel.TipologiaRecord;
import zallavo.IDPC.v3.pdf.datamodel.utility.ValidatoreRecord;
import zallavo.IDPC.v3.pdf.exception.ValidazioneRecordException;

import java.util.List;
import java.util.Vector;

public class ContenitoreRecordsInput {
	String recordS; // che è il record di testa
	Vector<String> vRecordsT; // il contenitore dei records T
	String recordX; // record di coda

	ValidatoreRecord validatoreRecord = null;

	/**
	 * 
	 * @param recordS
	 * @param recordsT
	 * @throws ValidazioneRecordException
	 */
	public ContenitoreRecordsInput(String recordS, List<String> recordsT) throws Exception{

		// Validates S and every T but sets no X, so recordX stays null.
		validatoreRecord = new ValidatoreRecord();

		vRecordsT = new Vector<String>();

		this.setRecordS(recordS);

		for (String recT : recordsT) {
			this.setRecordT(recT);
		}
	}

	/**
	 * 
	 * @param recordS
	 * @param recordsT
	 * @param recordX
	 * @throws ValidazioneRecordException
	 */
	public ContenitoreRecordsInput(String recordS, List<String> recordsT, String recordX) throws Exception{

		validatoreRecord = new ValidatoreRecord();

		vRecordsT = new Vector<String>();

		this.setRecordS(recordS);

		for (String recT : recordsT) {
			this.setRecordT(recT);
		}

		this.setRecordX(recordX);
	}

	/**
	 * 
	 * @param recordS
	 * @param recordsT
	 * @param recordX
	 * @throws ValidazioneRecordException
	 * @Desc la validazione avviene all'interno del contenitore
	 */
	public ContenitoreRecordsInput(String recordS, List<String> recordsT, String recordX, boolean validazioneAttiva) throws Exception{

		// With validazioneAttiva false nothing is checked and validatoreRecord stays null; records
		// are stored exactly as given, and a null recordsT list throws NullPointerException in
		// either branch.
		if (validazioneAttiva) {
			validatoreRecord = new ValidatoreRecord();

			vRecordsT = new Vector<String>();

			this.setRecordS(recordS);

			for (String recT : recordsT) {
				this.setRecordT(recT);
			}

			this.setRecordX(recordX);
		}
		else {
			vRecordsT = new Vector<String>();
			this.recordS = recordS; // l'unico

			for (String recT : recordsT) {
				vRecordsT.addElement(recT);
			}

			this.recordX = recordX; // l'unico

		}
	}

	public String getRecordS() {
		return recordS;
	}

	public Vector<String> getRecordsT() {
		return this.vRecordsT;
	}

	public String getRecordsX() {
		return recordX;
	}

	private void setRecordS(String s) throws ValidazioneRecordException {
		this.validaRecord(s, TipologiaRecord.RECORD_S);

		this.recordS = s;
	}

	private void setRecordT(String t) throws ValidazioneRecordException {
		this.validaRecord(t, TipologiaRecord.RECORD_T);

		this.vRecordsT.addElement(t);
	}

	private void setRecordX(String x) throws ValidazioneRecordException {
		this.validaRecord(x, TipologiaRecord.RECORD_X);

		this.recordX = x;
	}

	private void validaRecord(String record, TipologiaRecord tipologiaRecord) throws ValidazioneRecordException {
		// Needs validatoreRecord, which only the validating constructor paths create.
		this.validatoreRecord.validaRecord(record, tipologiaRecord);
	}

}
