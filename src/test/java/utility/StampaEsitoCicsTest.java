/*
 * Runs StampaEsitoCics.main on the example file, captures everything it prints, and checks the
 * lines it expects for the two valid 2016 records and for the short record between them.
 */
package utility;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StampaEsitoCicsTest {

	@Test
	public void stampaLEsitoDiOgniRecordEScartaQuelloCorto() throws Exception {
		String uscita = UscitaConsole.cattura(() -> StampaEsitoCics.main(new String[] { "examples/records-2016.txt" }));
		int wm06a = uscita.indexOf("==== RSSMRA70A01H501U MARIO ROSSI - studio WM06A anno 2016");
		int scartato = uscita.indexOf("Record.length() = 43 lunghezza prevista 12374. Il record viene scartato.");
		int yk01u = uscita.indexOf("==== BNCLRA65B41F205X LAURA BIANCHI - studio YK01U anno 2016");
		// indexOf returns -1 for missing text, so requiring wm06a >= 0 and strictly increasing
		// positions proves that all three texts are present and appear in file order.
		assertTrue(wm06a >= 0 && wm06a < scartato && scartato < yk01u);
		assertTrue(uscita.contains("  KC001 Margine operativo lordo sulle vendite: Coerente - valore 12,50 (soglie -8,00 / 25,00)"));
		assertTrue(uscita.contains("  WP0001 Negozi di abbigliamento di fascia alta: 0,70000"));
		assertTrue(uscita.contains("Maggior ricavo ai fini delle Imposte Dirette e dell'IRAP: 20.000,00"));
		assertTrue(uscita.contains("CONGRUO PER EFFETTO DEI CORRETTIVI CRISI / NON COERENTE / NORMALE"));
		assertTrue(uscita.contains("Correttivo prestazioni in acconto dei professionisti"));
	}
}
