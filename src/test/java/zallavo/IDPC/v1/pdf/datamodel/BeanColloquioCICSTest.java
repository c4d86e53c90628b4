/*
 * Tests how BeanColloquioCICS splits a fixed-width record into header fields and code-to-value
 * maps. It also tests sign fields, the income-type label by year, length and model checks, and the
 * static helpers. Records come either from the example file or from record(), which builds the
 * layout by hand.
 */
package zallavo.IDPC.v1.pdf.datamodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import zallavo.IDPC.v1.pdf.exception.StringaInputCicsNonValidaException;

public class BeanColloquioCICSTest {

	/** I record validi del file di esempio: WM06A e YK01U, anno 2016. */
	public static String recordDiEsempio(String codiceStudio) throws Exception {
		List<String> righe = Files.readAllLines(Paths.get("examples/records-2016.txt"));
		for (String riga : righe) {
			// The study code occupies characters 30 to 34: 16 for the tax code, 4 for the year, 4
			// for "1LIB", 4 for the year and 2 for "01" add up to 30. The length check skips lines
			// too short to hold it.
			if (riga.length() > 35 && riga.substring(30, 35).equals(codiceStudio)) {
				return riga;
			}
		}
		// If no line carries the code, the code itself becomes the exception message.
		throw new IllegalArgumentException(codiceStudio);
	}

	/**
	 * Compone un record di 12374 caratteri; i campi sono coppie codice, valore
	 * (valore allineato a destra con zeri).
	 */
	private static String record(String anno, String codiceStudio, String[] anagrafica, String[] quadri) {
		// The header built here is 16 + 4 + 4 + 4 + 2 + 5 + 8 = 43 characters, so the anagraphic
		// fields start at offset 43.
		StringBuilder sb = new StringBuilder("RSSMRA70A01H501U" + anno + "1LIB" + anno + "01" + codiceStudio + "47711001");
		aggiungiCampi(sb, anagrafica, 16);
		// Padding with blanks to 813 places the first quadri field at offset 813 whatever the
		// anagraphic fields took.
		riempi(sb, 813);
		aggiungiCampi(sb, quadri, 11);
		// The final padding brings the record to 12374 characters, the only length the bean
		// accepts, as the length tests show.
		riempi(sb, 12374);
		return sb.toString();
	}

	private static void aggiungiCampi(StringBuilder sb, String[] campi, int lunghezzaValore) {
		for (int i = 0; i < campi.length; i += 2) {
			// Each value is right-aligned and zero-filled to the width: "%11s" turns "700" into
			// eight blanks and "700", and the blanks become zeros, giving "00000000700". The array
			// must hold code and value pairs.
			sb.append(campi[i]).append(String.format("%" + lunghezzaValore + "s", campi[i + 1]).replace(' ', '0'));
		}
	}

	private static void riempi(StringBuilder sb, int lunghezza) {
		// Appends blanks until the length is reached; a builder that is already longer is left as
		// is, not truncated.
		while (sb.length() < lunghezza) {
			sb.append(' ');
		}
	}

	@Test
	public void scomponeIlRecordInCampiEMappe() throws Exception {
		BeanColloquioCICS bean = new BeanColloquioCICS(recordDiEsempio("WM06A"));
		assertEquals("RSSMRA70A01H501U", bean.getCodiceFiscale());
		assertEquals("2016", bean.getAnno());
		assertEquals("WM06A", bean.getCodiceStudio());
		assertEquals("477110", bean.getCodiceAttivita());
		assertEquals("01", bean.getProgressivoUnita());
		assertEquals("MARIO ROSSI", bean.getDenominazioneNomeCognome().trim());
		assertEquals(1800, bean.getDatiAreaNote().length());

		Map<String, String> quadri = bean.getMapDatiTuttiQuadri();
		// Plain K fields keep their zero padding, while F02801 is expected as "-5000", with the
		// padding removed and a minus sign.
		assertEquals("00000150000", quadri.get("KNRIST"));
		assertEquals("-5000", quadri.get("F02801"));
		Map<String, String> ricalcolati = bean.getMapDatiRicalcolatiW();
		assertEquals("00000120000", ricalcolati.get("W02401"));
		assertTrue(ricalcolati.containsKey("WFCALC"));
		// The W map holds only W-prefixed codes, so a K code such as KNRIST is absent from it.
		assertFalse(ricalcolati.containsKey("KNRIST"));

		Map<String, String> anagrafica = bean.getMapDatiQuadroAnagrafico();
		assertEquals("1", anagrafica.get("Y02101"));
		assertEquals("WM06A", anagrafica.get("Y03801"));
		assertEquals("3", bean.getMatricolaDichiarazione_modello());
		assertEquals("3", bean.getMatricolaDichiarazione_progressivo());

		// In the YK01U record, Y03801 keeps the trailing blanks of its 16-character field.
		assertEquals("YK01U           ", new BeanColloquioCICS(recordDiEsempio("YK01U")).getMapDatiQuadroAnagrafico().get("Y03801"));
	}

	@Test
	public void iCampiSegnoRendonoNegativiGliImporti() throws Exception {
		Map<String, String> quadri = new BeanColloquioCICS(record("2016", "YK01U", new String[0],
				new String[] { "F02401", "700", "F02402", "1", "G01302", "1", "F02802", "1" })).getMapDatiTuttiQuadri();
		// F02402 set to 1 turns F02401 "00000000700" into "-700". A sign flag whose amount field
		// is absent, G01302 or F02802, yields "0" for that amount.
		assertEquals("-700", quadri.get("F02401"));
		assertEquals("0", quadri.get("G01301"));
		assertEquals("0", quadri.get("F02801"));

		quadri = new BeanColloquioCICS(record("2016", "YK01U", new String[0],
				new String[] { "G01301", "42", "G01302", "1", "F02801", "42" })).getMapDatiTuttiQuadri();
		assertEquals("-42", quadri.get("G01301"));
		// With its sign flag, G01301 42 becomes "-42"; without F02802, F02801 keeps its padded
		// form "00000000042".
		assertEquals("00000000042", quadri.get("F02801"));
	}

	@Test
	public void dicituraDelTipoRedditoPrimaEDal2014() throws Exception {
		String[] autonomo = { "Y02101", "2" };
		// For 2012 the income type gets a label ("2 - Autonomo", and "01" gives "1 - Impresa");
		// for 2016 code 2 is returned as "2" but code 3 keeps its padded 16-digit form.
		assertEquals("2 - Autonomo", new BeanColloquioCICS(record("2012", "VD01U", autonomo, new String[0]))
				.getMapDatiQuadroAnagrafico().get("Y02101"));
		assertEquals("2", new BeanColloquioCICS(record("2016", "WM06A", autonomo, new String[0]))
				.getMapDatiQuadroAnagrafico().get("Y02101"));
		assertEquals("1 - Impresa", new BeanColloquioCICS(record("2012", "VD01U", new String[] { "Y02101", "01" },
				new String[0])).getMapDatiQuadroAnagrafico().get("Y02101"));
		assertEquals("0000000000000003", new BeanColloquioCICS(record("2016", "WM06A",
				new String[] { "Y02101", "3" }, new String[0])).getMapDatiQuadroAnagrafico().get("Y02101"));
	}

	@Test
	public void rifiutaRecordDiLunghezzaErrataOStudioSenzaModello() throws Exception {
		// Dropping the first character leaves 12373 characters, one short; appending two blanks
		// below gives 12375.
		String corto = recordDiEsempio("WM06A").substring(1);
		try {
			new BeanColloquioCICS(corto);
			fail("record corto accettato");
		} catch (StringaInputCicsNonValidaException e) {
			assertTrue(e.getMessage().contains(StringaInputCicsNonValidaException.MSG_ERRORE_LUNGHEZZA));
			assertTrue(e.getMessage().contains("Record.length() = 12373"));
		}
		try {
			new BeanColloquioCICS(corto + "  ", true, false);
			fail("record lungo accettato");
		} catch (StringaInputCicsNonValidaException e) {
			assertTrue(e.getMessage().contains("Record.length() = 12375"));
		}
		try {
			// The two-argument constructor with true also loads the study model, and ZZ99U has
			// none, so the error is the XML read message rather than a length error.
			new BeanColloquioCICS(record("2016", "ZZ99U", new String[0], new String[0]), true);
			fail("studio senza modello accettato");
		} catch (StringaInputCicsNonValidaException e) {
			assertEquals("Bean colloquio cics: Errore lettura xml", e.getMessage());
		}
	}

	@Test
	public void validaRecordEConvertiRecordInMap() throws Exception {
		assertTrue(BeanColloquioCICS.validaRecord(recordDiEsempio("YK01U")));
		assertFalse(BeanColloquioCICS.validaRecord("corto"));

		// With value width 3, each entry takes 9 characters, 6 for the code and 3 for the value.
		// The middle entry's code is blank, so it is not mapped and the size is 2. Values keep
		// their trailing blanks.
		Map<String, String> mappa = BeanColloquioCICS.convertiRecordInMap("KFCALC1  " + "      2  " + "KFCONG0  ", 3);
		assertEquals(2, mappa.size());
		assertEquals("1  ", mappa.get("KFCALC"));
		assertEquals("0  ", mappa.get("KFCONG"));
	}
}
