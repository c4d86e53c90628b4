/*
 * Tests the static and instance helpers of Utility, using input and output pairs for each
 * formatting rule. These cover field code arithmetic, KTP codes, version and protocol strings,
 * Italian number separators, padding, and labels. They also cover numeric checks and reading K or
 * W fields.
 */
package zallavo.IDPC.v1.pdf.stampasdsxml.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.junit.Test;

import zallavo.IDPC.v1.pdf.datamodel.TIPO_DATO_ANALIZZATO;
import zallavo.IDPC.v1.pdf.exception.AggiornaCodiceCampoException;
import zallavo.IDPC.v1.pdf.exception.StampaStudioCompletoException;

public class UtilityTest {

	private final Utility utility = new Utility();

	@Test
	public void spaziaCodiceFiscale() {
		// Every character is followed by a blank, including the last one.
		assertEquals("A B 1 ", Utility.formattaCFoPIVAxTestata("AB1"));
	}

	@Test
	public void incrementaRigaDelCodiceCampo() throws Exception {
		// The three digits after the letter are the row: A00105 plus 2 gives row 003, and A09905
		// plus 1 carries to row 100. Short codes are also expected to grow, as in A5 to A07. A
		// 5-character code or an empty one gives "", and row 999 plus 1 throws the specific
		// subclass.
		assertEquals("A00305", Utility.incrementaCodiceCampoPerMultiplo("A00105", 2));
		assertEquals("A01005", Utility.incrementaCodiceCampoPerMultiplo("A00905", 1));
		assertEquals("A10005", Utility.incrementaCodiceCampoPerMultiplo("A09905", 1));
		assertEquals("A07", Utility.incrementaCodiceCampoPerMultiplo("A5", 2));
		assertEquals("A12", Utility.incrementaCodiceCampoPerMultiplo("A05", 7));
		assertEquals("", Utility.incrementaCodiceCampoPerMultiplo("A0010", 1));
		assertEquals("", Utility.incrementaCodiceCampoPerMultiplo("", 1));
		try {
			Utility.incrementaCodiceCampoPerMultiplo("A99905", 1);
			fail("riga oltre 999 accettata");
		} catch (StampaStudioCompletoException e) {
			assertTrue(e instanceof AggiornaCodiceCampoException);
		}
	}

	@Test
	public void creaCodiciKtpEVerificaPresenza() {
		// The codes are "KTP", then the group, then a two-digit index from 01 up to the count, so
		// count 12 ends at KTP212.
		assertEquals(Arrays.asList("KTP101", "KTP102", "KTP103"), utility.creaCodiciCampoKTP("3", "1"));
		Vector<String> dodici = utility.creaCodiciCampoKTP("12", "2");
		assertEquals("KTP201", dodici.get(0));
		assertEquals("KTP212", dodici.get(11));

		Map<String, String> campi = new HashMap<String, String>();
		campi.put("KTP102", "1");
		// The check is true as soon as any generated code is a key of the map; KTP102 is among the
		// group 1 codes only.
		assertTrue(utility.neContieneAlmenoUno(utility.creaCodiciCampoKTP("3", "1"), campi));
		assertFalse(utility.neContieneAlmenoUno(dodici, campi));
	}

	@Test
	public void formattaVersioneEProtocollo() {
		// Each pair of digits becomes one number without its leading zero, so "060300" gives
		// "6.3.0".
		assertEquals("6.3.0", utility.formattaVersione("060300"));
		assertEquals("12345678901 - 1234567 del 15/03/2024", utility.convertiProtocollo("024031512345678901" + "1234567"));
		// The long protocol string is split into two numbers and a date in dd/MM/yyyy form, while
		// a string too short for that is returned unchanged.
		assertEquals("corto", utility.convertiProtocollo("corto"));
	}

	@Test
	public void aggiungeSeparatori() {
		// Numbers are expected with dots for thousands and a comma with two decimals, so "-4.8"
		// gives "-4,80", while "-" and non-numeric text come back unchanged. The flag form and the
		// five-decimal form follow the specific cases below.
		assertEquals("1.500,00", utility.aggiungiSeparatori(1500));
		assertEquals("-4,80", utility.aggiungiSeparatori("-4.8"));
		assertEquals("-", utility.aggiungiSeparatori("-"));
		assertEquals("abc", utility.aggiungiSeparatori("abc"));
		assertEquals("0,50", utility.aggiungiSeparatori("0,5", false));
		assertEquals("1.500,000", utility.aggiungiSeparatori("1.500", true));
		assertEquals("1.500,5", utility.aggiungiSeparatori("1.500,5", false));
		assertEquals("1.500,00000", utility.aggiungiSeparatori5decimali("1500"));
		assertEquals("---", utility.aggiungiSeparatori5decimali("---"));
	}

	@Test
	public void completaStringa() {
		// SINISTRA keeps the text on the left and pads on the right, and DESTRA the opposite. Text
		// longer than the width throws IllegalArgumentException instead of being cut.
		assertEquals("ab**", Utility.formattaStringa("ab", 4, Utility.SINISTRA, '*'));
		assertEquals("00ab", Utility.formattaStringa("ab", 4, Utility.DESTRA, '0'));
		try {
			Utility.formattaStringa("abcde", 4, Utility.DESTRA, '0');
			fail("stringa troppo lunga accettata");
		} catch (IllegalArgumentException e) {
			// atteso
		}
	}

	@Test
	public void dicituraRicaviOCompensi() {
		// Code 4 gives "Compensi", while 3 and an unknown code such as 99 both fall back to
		// "Ricavo".
		assertEquals("Compensi", utility.new DicituraRicavoCompensi(4).getRicaviOrCompensi());
		assertEquals("Ricavo", utility.new DicituraRicavoCompensi(3).getRicavoOrCompenso());
		assertEquals("Ricavo", utility.new DicituraRicavoCompensi(99).getRicavoOrCompenso());
	}

	@Test
	public void controlliNumericiECassa() {
		// Only a dot is accepted as decimal separator. KFCOCA counts as applied only when its
		// value is exactly "1", so a missing field or " 1" does not count.
		assertTrue(Utility.isNumeric("-1.5"));
		assertFalse(Utility.isNumeric("1,5"));
		Map<String, String> campi = new HashMap<String, String>();
		assertFalse(Utility.isCassaApplicata(campi));
		campi.put("KFCOCA", "1");
		assertTrue(Utility.isCassaApplicata(campi));
		campi.put("KFCOCA", " 1");
		assertFalse(Utility.isCassaApplicata(campi));
	}

	@Test
	public void leggeCampiKoW() {
		Map<String, String> campi = new HashMap<String, String>();
		campi.put("KNRIST", "1500");
		campi.put("WNRIST", "00000000200");
		// The short code is prefixed with K or W by data type, and the value comes back as a
		// double string: "00000000200" gives "200.0". A code that already carries a prefix is read
		// as given, and a missing field gives "0.0".
		assertEquals("1500.0", utility.get("NRIST", campi, TIPO_DATO_ANALIZZATO.dichiarato));
		assertEquals("200.0", utility.get("NRIST", campi, TIPO_DATO_ANALIZZATO.ricalcolatoW));
		assertEquals("1500.0", utility.get("KNRIST", campi, TIPO_DATO_ANALIZZATO.ricalcolatoW));
		assertEquals("0.0", utility.get("NMACV", campi, TIPO_DATO_ANALIZZATO.dichiarato));
		assertEquals("WNRIST", utility.buildCodice("NRIST", TIPO_DATO_ANALIZZATO.ricalcolatoW));
	}
}
