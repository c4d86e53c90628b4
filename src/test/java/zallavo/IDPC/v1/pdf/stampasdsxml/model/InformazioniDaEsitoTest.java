/*
 * Checks the result that StampaEsitoCics.calcolaEsito builds from a BeanColloquioCICS holding a
 * sample record for studies WM06A and YK01U. The tests check index lists, cluster probabilities,
 * adjustment values, the study estimate and the crisis correctives. Each getter takes a
 * TIPO_DATO_ANALIZZATO to choose the declared (K) or recomputed (W) data set. Most assertions
 * compare string forms, so expected text carries both value and formatting.
 */
package zallavo.IDPC.v1.pdf.stampasdsxml.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import utility.StampaEsitoCics;
import zallavo.IDPC.v1.pdf.datamodel.BeanColloquioCICS;
import zallavo.IDPC.v1.pdf.datamodel.BeanColloquioCICSTest;
import zallavo.IDPC.v1.pdf.datamodel.FakeIndiceGerico;
import zallavo.IDPC.v1.pdf.datamodel.TIPO_DATO_ANALIZZATO;
import zallavo.IDPC.v1.pdf.stampasdsxml.model.InformazioniDaEsito.StimaStudio;
import zallavo.IDPC.v1.pdf.stampasdsxml.model.InformazioniDaEsito.ValoriAdeguamentoBean;
import zallavo.IDPC.v1.pdf.svc.CrisiSvc;

public class InformazioniDaEsitoTest {

	/**
	 * K and W are short aliases passed to every getter to pick the declared or the recomputed set
	 * of results.
	 */
	private static final TIPO_DATO_ANALIZZATO K = TIPO_DATO_ANALIZZATO.dichiarato;
	private static final TIPO_DATO_ANALIZZATO W = TIPO_DATO_ANALIZZATO.ricalcolatoW;

	/** Dal record del file di esempio all'esito, come l'esempio StampaEsitoCics. */
	private static InformazioniDaEsito esito(String codiceStudio) throws Exception {
		return StampaEsitoCics.calcolaEsito(new BeanColloquioCICS(BeanColloquioCICSTest.recordDiEsempio(codiceStudio)));
	}

	/**
	 * Joins code, outcome, computed value, minimum and maximum threshold with single spaces, so
	 * one assertion checks five fields; "-" marks a value shown as absent.
	 */
	private static String descrivi(FakeIndiceGerico indice) {
		return indice.getCodiceIndice() + " " + indice.getEsitoCalcoloIndice() + " " + indice.getValoreCalcolato() + " "
				+ indice.getSogliaMinima() + " " + indice.getSogliaMassima();
	}

	@Test
	public void indiciDichiaratiERicalcolati() throws Exception {
		InformazioniDaEsito esito = esito("WM06A");
		assertEquals(2016, esito.getAnnoDecorrenza());
		List<FakeIndiceGerico> coerenzaK = esito.getIndicatoriCorenzaList(K);
		assertEquals("KC001 Coerente 12.5 -8.0 25.0", descrivi(coerenzaK.get(0)));
		assertEquals("KE001 Non coerente 3.5 0.0 3.0", descrivi(coerenzaK.get(1)));
		List<FakeIndiceGerico> coerenzaW = esito.getIndicatoriCorenzaList(W);
		assertEquals("WC001 Non coerente 5.0 8.0 25.0", descrivi(coerenzaW.get(0)));
		assertEquals("WE001 Non applicabile - - -", descrivi(coerenzaW.get(1)));
		// KN002 has no computed value and zero thresholds, yet its reference value 45.0 is still
		// filled, so it is checked on its own.
		assertEquals("KN002 Normale / indeterminato - 0 0", descrivi(esito.getIndicatoriNormalitaList(K).get(0)));
		assertEquals("45.0", esito.getIndicatoriNormalitaList(K).get(0).getValoreRiferimento());
		assertEquals("WN002 Non normale -15.2 0.0 90.0", descrivi(esito.getIndicatoriNormalitaList(W).get(0)));
		// Rewrites only the WN002 C field from 1 to 0; the expected value turns from -15.2 to
		// 15.2, so that flag sets the sign.
		String senzaSegno = BeanColloquioCICSTest.recordDiEsempio("WM06A").replace("WN002C          1", "WN002C          0");
		assertEquals("WN002 Non normale 15.2 0.0 90.0", descrivi(StampaEsitoCics.calcolaEsito(new BeanColloquioCICS(senzaSegno))
				.getIndicatoriNormalitaList(W).get(0)));
		// For YK01U the outcome text alone says "non calcolabile"; value stays "-" while the
		// thresholds 50.0 and 200.0 are still shown.
		assertEquals("KC001 Coerente / non calcolabile - 50.0 200.0",
				descrivi(esito("YK01U").getIndicatoriCorenzaList(K).get(0)));
	}

	@Test
	public void riferimentoRfConESenzaFlagDiCalcolabilita() throws Exception {
		// Three extra fields: KE001 with a U value and a V flag, and KN002 with a U value but no V
		// flag.
		String campi = "KE001U00000004250KE001V          1KN002U00000004250";
		// Replaces the blanks after F02802 with a string of equal length, so the record keeps its
		// size; if that blank run were absent, replace would change nothing and the assertions
		// would fail.
		String conRf = BeanColloquioCICSTest.recordDiEsempio("WM06A").replace("F02802          1" + " ".repeat(campi.length()),
				"F02802          1" + campi);
		InformazioniDaEsito esito = StampaEsitoCics.calcolaEsito(new BeanColloquioCICS(conRf));
		FakeIndiceGerico senzaV = esito.getIndicatoriNormalitaList(K).get(0);
		FakeIndiceGerico conV = esito.getIndicatoriCorenzaList(K).get(1);
		assertEquals("KN002 42.5 42,50", senzaV.getCodiceIndice() + " " + senzaV.getValoreRiferimentoRF() + " "
				+ senzaV.getValoreRiferimentoRFFormattato());
		// With the V flag present, KE001 reports calcolabilita "1" and a computed RF value of 0.0;
		// the reference reads 42.5, formatted "42,50".
		assertEquals("KE001 42.5 42,50 1 0.0", conV.getCodiceIndice() + " " + conV.getValoreRiferimentoRF() + " "
				+ conV.getValoreRiferimentoRFFormattato() + " " + conV.getCalcolabilitaRF().trim() + " " + conV.getValoreCalcolatoRF());
	}

	@Test
	public void probabilitaDiAppartenenzaAiCluster() throws Exception {
		InformazioniDaEsito esito = esito("WM06A");
		List<InformazioniDaEsito.ClusterBean> clusterK = esito.getAppartenenzaCluster(K);
		assertEquals(3, clusterK.size());
		assertEquals("KP0001", clusterK.get(0).getCodice());
		assertEquals("Negozi di abbigliamento di fascia alta", clusterK.get(0).getDescrizione());
		// getValoreConSeparatori uses a comma with five decimals, while getValore keeps the dot
		// form.
		assertEquals("0,85000", clusterK.get(0).getValoreConSeparatori());
		assertEquals("0.00000", clusterK.get(2).getValore());
		assertEquals("0.70000", esito.getAppartenenzaCluster(W).get(0).getValore());
	}

	@Test
	public void valoriDiAdeguamentoConESenzaStorno() throws Exception {
		InformazioniDaEsito esito = esito("WM06A");
		ValoriAdeguamentoBean conStorno = esito.getValoriAdeguamentoBean(K);
		assertEquals("30000.0", conStorno.getMaggiorRicavoPuntualeIVA());
		assertEquals("20000.0", conStorno.getMaggiorRicavoPuntualeIRAP());
		// The expected storno equals the IVA figure minus the IRAP figure, 30000.0 - 20000.0.
		assertEquals("10000.0", conStorno.getValoreStorno());
		assertEquals("Maggior volume di affari ai fini dell'IVA", conStorno.getDescrizione());
		assertEquals("Maggior ricavo ai fini delle Imposte Dirette e dell'IRAP", conStorno.getDescrizioneStorno());

		// With no storno, one combined description covers both the direct-tax/IRAP and IVA
		// purposes.
		ValoriAdeguamentoBean senzaStornoConKN002 = esito.getValoriAdeguamentoBean(W);
		assertEquals("5000.0", senzaStornoConKN002.getMaggiorRicavoPuntualeIRAP());
		assertEquals("Maggior ricavo / volume di affari ai fini delle Imposte Dirette e dell'IRAP / dell'IVA",
				senzaStornoConKN002.getDescrizione());

		ValoriAdeguamentoBean dichiaratoSuperiore = esito("YK01U").getValoriAdeguamentoBean(K);
		assertEquals("0.0", dichiaratoSuperiore.getMaggiorRicavoPuntualeIVA());
		assertEquals("Maggior compenso ai fini dell'adeguamento", dichiaratoSuperiore.getDescrizione());
		// When declared revenue is higher, the amount is 0.0 and the storno description is empty
		// rather than null.
		assertEquals("", dichiaratoSuperiore.getDescrizioneStorno());
	}

	@Test
	public void stimaDelloStudio() throws Exception {
		InformazioniDaEsito esito = esito("WM06A");
		StimaStudio correttiviCrisi = esito.getStimaStudio(K);
		assertEquals("CONGRUO PER EFFETTO DEI CORRETTIVI CRISI", correttiviCrisi.getCongruita());
		assertEquals("NON COERENTE", correttiviCrisi.getCoerenza());
		assertEquals("NORMALE", correttiviCrisi.getNormalita());
		// The reward text ends by listing the three outcomes in lower case: congruity, coherence,
		// normality.
		assertTrue(correttiviCrisi.getTestoPremiale().endsWith("non congruita', non coerenza, normalita'."));

		StimaStudio nonCalcolabile = esito.getStimaStudio(W);
		assertEquals("Esito non calcolabile", nonCalcolabile.getCongruita());
		assertEquals("-", nonCalcolabile.getNormalita());

		StimaStudio congruo = esito("YK01U").getStimaStudio(K);
		// The separator is " / ", as the concatenated expectation shows.
		assertEquals("CONGRUO / COERENTE / NON NORMALE", congruo.getCongruita() + congruo.getSeparatore()
				+ congruo.getCoerenza() + congruo.getSeparatore() + congruo.getNormalita());
	}

	@Test
	public void correttiviCrisi2016() throws Exception {
		List<String> professionista = esito("YK01U").getInfoCrisiBean().getListaCorrettiviApplicati();
		assertEquals(Arrays.asList("Correttivo congiunturale di settore",
				"Correttivo prestazioni in acconto dei professionisti"), professionista);
		List<String> commercio = esito("WM06A").getInfoCrisiBean().getListaCorrettiviApplicati();
		// The WM06A record gets four correctives, but not the professionals' advance-payment one.
		assertEquals(4, commercio.size());
		assertFalse(commercio.contains("Correttivo prestazioni in acconto dei professionisti"));
		// For 2015 the same study code yields an empty list; this call builds CrisiSvc with both
		// arguments null.
		assertTrue(new CrisiSvc(null, null).getListaCorrettiviApplicati("YK01U", 2015).getListaCorrettiviApplicati()
				.isEmpty());
	}
}
