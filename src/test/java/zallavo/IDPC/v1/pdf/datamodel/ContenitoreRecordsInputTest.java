/*
 * Tests the container of one S record, a list of T records and an optional X record. When
 * validation is on, every record must be 1898 characters long and begin with its type letter. Each
 * wrong case is expected to fail with the matching ValidazioneRecordException message, and with
 * validation off every record is kept as given.
 */
package zallavo.IDPC.v1.pdf.datamodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.util.Arrays;

import org.junit.Test;

import zallavo.IDPC.v3.pdf.exception.ValidazioneRecordException;

public class ContenitoreRecordsInputTest {

	/**
	 * Starts with the type prefix and fills with '0' up to the length; a longer prefix is left as
	 * is.
	 */
	private static String record(String tipo, int lunghezza) {
		StringBuilder sb = new StringBuilder(tipo);
		while (sb.length() < lunghezza) {
			sb.append('0');
		}
		return sb.toString();
	}

	private static final String S = record("S", 1898);
	private static final String T1 = record("T1", 1898);
	private static final String T2 = record("T2", 1898);
	private static final String X = record("X", 1898);

	@Test
	public void tieneRecordValidiNellOrdine() throws Exception {
		ContenitoreRecordsInput contenitore = new ContenitoreRecordsInput(S, Arrays.asList(T1, T2), X);
		assertEquals(S, contenitore.getRecordS());
		assertEquals(Arrays.asList(T1, T2), contenitore.getRecordsT());
		assertEquals(X, contenitore.getRecordsX());
		// The two-argument constructor has no X record, so getRecordsX returns null.
		assertNull(new ContenitoreRecordsInput(S, Arrays.asList(T1)).getRecordsX());
	}

	@Test
	public void rifiutaLunghezzaOTipoErrati() throws Exception {
		assertRifiuto(record("S", 1897), Arrays.asList(T1), X, ValidazioneRecordException.MSG_LUNGHEZZA_ERRATA);
		// One bad record in the T list is enough: a 1899-character T makes the whole container
		// fail on length.
		assertRifiuto(S, Arrays.asList(T1, record("T", 1899)), X, ValidazioneRecordException.MSG_LUNGHEZZA_ERRATA);
		assertRifiuto(T1, Arrays.asList(T2), X, ValidazioneRecordException.MSG_TIPO_RECORD_ERRATO);
		// A record of the right length in the wrong slot, such as an S where X belongs or a T
		// where S belongs, fails on type instead.
		assertRifiuto(S, Arrays.asList(T1), record("S", 1898), ValidazioneRecordException.MSG_TIPO_RECORD_ERRATO);
	}

	private void assertRifiuto(String s, java.util.List<String> t, String x, String messaggio) throws Exception {
		try {
			new ContenitoreRecordsInput(s, t, x, true);
			fail("record accettato");
		} catch (ValidazioneRecordException e) {
			assertEquals(messaggio, e.getMessage());
		}
	}

	@Test
	public void senzaValidazioneTieneQualsiasiRecord() throws Exception {
		String corto = "X";
		// With validation off, even a 1-character S record and records in swapped slots are stored
		// and returned unchanged.
		ContenitoreRecordsInput contenitore = new ContenitoreRecordsInput(corto, Arrays.asList(S), T1, false);
		assertEquals(corto, contenitore.getRecordS());
		assertEquals(Arrays.asList(S), contenitore.getRecordsT());
		assertEquals(T1, contenitore.getRecordsX());
	}
}
