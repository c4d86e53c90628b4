/*
 * Tests the labels and formatted values of an indicator from its four flags. The helper gives
 * every indicator value 1250 and thresholds 800 and 2500, so only the code and the flags change
 * between cases. The code's letters pick the label family: KC for coherence, KE and KN for
 * normality.
 */
package zallavo.IDPC.v1.pdf.datamodel;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class FakeIndiceGericoTest {

	private static FakeIndiceGerico indice(String codice, boolean calcolabile, boolean coerente, boolean indeterminato,
			boolean applicabile) {
		FakeIndiceGerico indice = new FakeIndiceGerico(TIPO_DATO_ANALIZZATO.dichiarato);
		indice.setCodiceIndice(codice);
		indice.setValoreCalcolato("1250");
		indice.setSogliaMinima("800");
		indice.setSogliaMassima("2500");
		indice.setCalcolabile(calcolabile);
		indice.setCoerente(coerente);
		indice.setIndeterminato(indeterminato);
		indice.setApplicabile(applicabile);
		// The helper computes the label only after every flag is set, so each case reflects the
		// complete flag state.
		indice.setEsitoCalcoloIndice();
		return indice;
	}

	@Test
	public void etichetteDiCoerenza() {
		FakeIndiceGerico coerente = indice("KC001", true, true, false, true);
		assertEquals("Coerente", coerente.getEsitoCalcoloIndice());
		// The raw value is in hundredths: "1250" is formatted as "12,50", with a comma for the
		// decimals; likewise "5000" and "4250" give "50,00" and "42,50".
		assertEquals("12,50", coerente.getValoreCalcolatoFormattato());
		assertEquals("Non coerente", indice("KC001", true, false, false, true).getEsitoCalcoloIndice());

		FakeIndiceGerico nonCalcolabile = indice("KC001", false, true, false, true);
		assertEquals("Coerente / non calcolabile", nonCalcolabile.getEsitoCalcoloIndice());
		// A coherence indicator that cannot be computed keeps the label "Coerente" with the suffix
		// " / non calcolabile", and its value is shown as "-".
		assertEquals("-", nonCalcolabile.getValoreCalcolato());
		assertEquals("Non coerente / indeterminato", indice("KC001", true, false, true, true).getEsitoCalcoloIndice());

		FakeIndiceGerico nonApplicabile = indice("KC001", true, true, false, false);
		assertEquals("Non applicabile", nonApplicabile.getEsitoCalcoloIndice());
		assertEquals("-", nonApplicabile.getSogliaMassima());
		FakeIndiceGerico c060 = indice("KC060", true, true, false, false);
		assertEquals("Non applicabile", c060.getEsitoCalcoloIndice());
		// KC060 is expected to keep its value as "12.5" when not applicable, whereas for KC001
		// only the maximum threshold is checked, which becomes "-".
		assertEquals("12.5", c060.getValoreCalcolato());

		coerente.setValoreCalcolatoRF("5000");
		coerente.setValoreRiferimentoRF("4250");
		assertEquals("50,00", coerente.getValoreCalcolatoRFFormattato());
		assertEquals("42,50", coerente.getValoreRiferimentoRFFormattato());
	}

	@Test
	public void etichetteDiAnomalia() {
		assertEquals("Non coerente", indice("KE001", true, false, false, true).getEsitoCalcoloIndice());
		FakeIndiceGerico nonApplicabile = indice("KE001", false, false, false, false);
		assertEquals("Non applicabile", nonApplicabile.getEsitoCalcoloIndice());
		// For an anomaly indicator that is not applicable, the minimum threshold is shown as "-".
		assertEquals("-", nonApplicabile.getSogliaMinima());
	}

	@Test
	public void etichetteDiNormalita() {
		assertEquals("Normale", indice("KN002", true, true, false, true).getEsitoCalcoloIndice());
		// When the value can be computed, the indeterminate flag adds no suffix to "Non normale";
		// when it cannot, the same flag gives "Normale / indeterminato" with the value "-".
		assertEquals("Non normale", indice("KN002", true, false, true, true).getEsitoCalcoloIndice());
		assertEquals("Non normale / non calcolabile", indice("KN002", false, false, false, true).getEsitoCalcoloIndice());
		FakeIndiceGerico indeterminato = indice("KN002", false, true, true, true);
		assertEquals("Normale / indeterminato", indeterminato.getEsitoCalcoloIndice());
		assertEquals("-", indeterminato.getValoreCalcolato());
	}
}
