/*
 * Reads a file of CICS records, one per line, and prints the outcome of each position to standard
 * output. For every record it parses a BeanColloquioCICS, loads the study model for that study and
 * year through ReaderXML, and builds an InformazioniDaEsito from the model, the record fields and
 * a ChiavePosizione. It prints a header and the crisis correctives once. It then repeats the
 * indicators, cluster probabilities, adjustment and estimate for declared (K) and then
 * recalculated (W) data. A rejected record or a malformed model is reported and skipped, while an
 * IOException ends the whole run.
 */
package utility;

import zallavo.IDPC.v1.pdf.datamodel.BeanColloquioCICS;
import zallavo.IDPC.v1.pdf.datamodel.ChiavePosizione;
import zallavo.IDPC.v1.pdf.datamodel.FakeIndiceGerico;
import zallavo.IDPC.v1.pdf.datamodel.TIPO_DATO_ANALIZZATO;
import zallavo.IDPC.v1.pdf.exception.StringaInputCicsNonValidaException;
import zallavo.IDPC.v1.pdf.risorse.xml.ReaderXML;
import zallavo.IDPC.v1.pdf.stampasdsxml.common.Utility;
import zallavo.IDPC.v1.pdf.stampasdsxml.model.InformazioniDaEsito;
import zallavo.IDPC.v1.pdf.stampasdsxml.model.InformazioniDaEsito.ClusterBean;
import zallavo.IDPC.v1.pdf.stampasdsxml.model.InformazioniDaEsito.StimaStudio;
import zallavo.IDPC.v1.pdf.stampasdsxml.model.InformazioniDaEsito.ValoriAdeguamentoBean;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import javax.xml.bind.JAXBException;

/**
 * Esempio: dal record CICS all'esito della posizione. Legge un file di record
 * (uno per riga) e per ogni record stampa l'esito calcolato sui dati
 * dichiarati (K) e su quelli ricalcolati (W).
 *
 */
public class StampaEsitoCics {

	public static void main(String[] args) throws IOException {
		// args[0] is required, and the whole file is read into memory as UTF-8, so bytes that are
		// not valid UTF-8 make readAllLines throw before any record is printed.
		List<String> records = Files.readAllLines(Paths.get(args[0]), StandardCharsets.UTF_8);
		for (String record : records) {
			// The try is inside the loop, so a bad record only skips that record: the example test
			// expects the 43-character line to be reported and the YK01U record after it still to
			// be printed.
			try {
				stampaEsito(record);
			} catch (StringaInputCicsNonValidaException e) {
				// Only the message is printed, with no stack trace; for a short record the test
				// expects text such as "Record.length() = 43 lunghezza prevista 12374. Il record
				// viene scartato.".
				System.out.println(e.getMessage());
			} catch (JAXBException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The record is parsed before the model is loaded, so a record of the wrong length fails
	 * before any XML is read and before any line is printed for it.
	 */
	public static void stampaEsito(String record) throws StringaInputCicsNonValidaException, JAXBException, IOException {
		BeanColloquioCICS bean = new BeanColloquioCICS(record);
		InformazioniDaEsito esito = calcolaEsito(bean);
		Utility utility = new Utility();

		// trim removes the blanks around the name field, which the test expects as "MARIO ROSSI"
		// immediately followed by " - studio".
		System.out.println("==== " + bean.getCodiceFiscale() + " " + bean.getDenominazioneNomeCognome().trim()
				+ " - studio " + bean.getCodiceStudio() + " anno " + bean.getAnno());
		System.out.println("Correttivi crisi applicati: " + esito.getInfoCrisiBean().getListaCorrettiviApplicati());

		// values() follows declaration order, so the dichiarato (K) block is always printed before
		// the ricalcolatoW (W) block.
		for (TIPO_DATO_ANALIZZATO tipo : TIPO_DATO_ANALIZZATO.values()) {
			System.out.println("-- " + tipo + " (" + tipo.getCarattereInizialeCodiceCampo() + ")");
			System.out.println("Indicatori di coerenza");
			stampaIndici(esito.getIndicatoriCorenzaList(tipo));
			System.out.println("Indicatori di normalita'");
			stampaIndici(esito.getIndicatoriNormalitaList(tipo));

			System.out.println("Probabilita' di appartenenza ai cluster");
			for (ClusterBean cluster : esito.getAppartenenzaCluster(tipo)) {
				System.out.println("  " + cluster.getCodice() + " " + cluster.getDescrizione() + ": "
						+ cluster.getValoreConSeparatori());
			}

			ValoriAdeguamentoBean adeguamento = esito.getValoriAdeguamentoBean(tipo);
			System.out.println(adeguamento.getDescrizione() + ": "
					+ utility.aggiungiSeparatori(adeguamento.getMaggiorRicavoPuntualeIVA()));
			// The second adjustment line, with the IRAP amount, appears only when the storno
			// description is not empty; a null description would throw NullPointerException here.
			if (!adeguamento.getDescrizioneStorno().isEmpty()) {
				System.out.println(adeguamento.getDescrizioneStorno() + ": "
						+ utility.aggiungiSeparatori(adeguamento.getMaggiorRicavoPuntualeIRAP()));
			}

			StimaStudio stima = esito.getStimaStudio(tipo);
			// The three study labels are joined by the bean's own separator; the test expects a
			// line such as "CONGRUO PER EFFETTO DEI CORRETTIVI CRISI / NON COERENTE / NORMALE".
			System.out.println(stima.getCongruita() + stima.getSeparatore() + stima.getCoerenza()
					+ stima.getSeparatore() + stima.getNormalita());
			System.out.println(stima.getTestoPremiale());
		}
	}

	/**
	 * Calcola l'esito della posizione dal modello dello studio per l'anno e dai
	 * campi del record.
	 */
	public static InformazioniDaEsito calcolaEsito(BeanColloquioCICS bean) throws JAXBException, IOException {
		// The key's arguments follow the constructor order: study, year, model matricola, then the
		// income type read from anagraphic field Y02101, which is "1" for the WM06A example.
		ChiavePosizione chiave = new ChiavePosizione(bean.getCodiceStudio(), bean.getAnno(),
				bean.getMatricolaDichiarazione_modello(), bean.getMapDatiQuadroAnagrafico().get("Y02101"));
		// The model is read from the classpath resource anno/codiceStudio.xml; a missing resource
		// throws FileNotFoundException, which main does not catch, so the run stops there.
		return new InformazioniDaEsito(new ReaderXML().getModelloType(bean.getCodiceStudio(), bean.getAnno()),
				bean.getMapDatiTuttiQuadri(), chiave);
	}

	/**
	 * Prints one line per indicator with its label, formatted value and the two thresholds, and
	 * prints nothing for an empty list.
	 */
	private static void stampaIndici(List<FakeIndiceGerico> indici) {
		for (FakeIndiceGerico indice : indici) {
			System.out.println("  " + indice.getCodiceIndice() + " " + indice.getNome() + ": "
					+ indice.getEsitoCalcoloIndice() + " - valore " + indice.getValoreCalcolatoFormattato()
					+ " (soglie " + indice.getSogliaMinimaFormattata() + " / " + indice.getSogliaMassimaFormattata() + ")");
		}
	}
}
