/*
 * Checks that SdsFormatter renders numbers in Italian style, with dot thousands grouping and comma
 * decimals, using the decimal count chosen by DECIMALI. Inputs that are not numbers come back
 * unchanged, and main prints example conversions to the console.
 */
package zallavo.IDPC.v4.pdf.stampasdsxml.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import utility.UscitaConsole;

public class SdsFormatterTest {

	@Test
	public void formattaAllItaliana() {
		SdsFormatter dueDecimali = new SdsFormatter(DECIMALI.due);
		assertEquals("1.234,50", dueDecimali.formatta(1234.5));
		assertEquals("-123.456.789,00", dueDecimali.formatta("-123456789"));
		// Scientific notation is accepted: 9.12501825E7 becomes 91.250.182,50.
		assertEquals("91.250.182,50", dueDecimali.formatta("9.12501825E7"));
		assertEquals("1.234", new SdsFormatter(DECIMALI.zero).formatta(1234.5));
		assertEquals("0,00001", new SdsFormatter(DECIMALI.cinque).formatta("0.00001"));
	}

	@Test
	public void restituisceInvariatoCioCheNonENumero() {
		SdsFormatter formatter = new SdsFormatter(DECIMALI.due);
		assertEquals("-", formatter.formatta("-"));
		// An already formatted string does not parse as a number, so it is returned unchanged.
		assertEquals("123.456.789,0", formatter.formatta("123.456.789,0"));
		assertEquals("", formatter.formatta(""));
	}

	@Test
	public void mainStampaGliEsempi() throws Exception {
		// UscitaConsole.cattura collects what main prints so it can be searched.
		String uscita = UscitaConsole.cattura(() -> SdsFormatter.main(new String[0]));
		assertTrue(uscita.contains("123456789 --> 123.456.789,00"));
		assertTrue(uscita.contains("123PROVA --> 123PROVA"));
	}
}
