package utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StrumentiDiControlloTest {

	private static int occorrenze(String testo, String cercato) {
		// Pattern.quote makes the text literal. Limit -1 keeps trailing empty pieces, so a match
		// at the end still counts: "abab" with "ab" splits into three pieces, giving 2.
		return testo.split(java.util.regex.Pattern.quote(cercato), -1).length - 1;
	}

	/**
	 * WM06A e la prima riga della grid di YK01U in QuadroD riempiono le colonne
	 * con colSpan; la seconda e la terza riga di quella grid no, ma la grid e'
	 * segnalata una volta sola.
	 */
	@Test
	public void controlloColumnConstraintsSegnalaLaGridDisallineata() throws Exception {
		ControlloColumnConstraints controllo = new ControlloColumnConstraints();
		String uscita = UscitaConsole.cattura(() -> controllo.controlla("2016"));
		// The grid is reported once even though two of its rows are misaligned.
		assertEquals(1, controllo.getSegnalazioni());
		assertEquals(1, occorrenze(uscita, "Constrains disallineato"));
		assertTrue(uscita.contains("Constrains disallineato per il YK01U in QuadroD (ultimo id D00201)"));
		assertTrue(uscita.contains("Rilevate 1 grid da modificare"));
	}

	@Test
	public void lettoreFrontespizioElencaLoStudioConGrid() throws Exception {
		String uscita = UscitaConsole.cattura(() -> LettoreFrontespizio.main(new String[0]));
		assertTrue(uscita.contains("Nel frontespizio di WD03U"));
		assertFalse(uscita.contains("WG31U"));
	}

	@Test
	public void analizzaQuadroCrisiContaX01EStampaLeEtichette() throws Exception {
		String uscita = UscitaConsole.cattura(() -> AnalizzaQuadroCrisi.main(new String[0]));
		assertTrue(uscita.contains("Sono stati elaborati 2 xml degli studi"));
		assertTrue(uscita.contains(" presente 2 volte"));
		assertTrue(uscita.contains("1 : VD01U"));
		assertTrue(uscita.contains("Contrazione della domanda"));
		assertTrue(uscita.contains("Ritardo nei pagamenti"));
		assertFalse(uscita.contains("Riduzione dei ricavi"));
	}
}
