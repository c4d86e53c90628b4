/*
 * Runs through every study code in the 2012 list inherited from the implemented interface, loads
 * each study's X form through GestoreCampiCrisi2012 and scans the form's includes and grids. A
 * single Contatori, created at the start of analizza, is shared by the loop and
 * analizzaQuadroCrisi: it counts the studies processed and the includes that point at the X01
 * fragment. report prints both totals once the loop ends.
 */
package utility;

import zallavo.IDPC.v1.pdf.risorse.xml.GestoreCampiCrisi2012;
import zallavo.IDPC.v2.pdf.stampasdsxml.common.ICodiciStudioPerAnno;
import zallavo.IDTE.studi.libreria.xml.modello.v1.FormType;
import zallavo.IDTE.studi.libreria.xml.modello.v1.GridType;
import zallavo.IDTE.studi.libreria.xml.modello.v1.IncludeType;
import zallavo.IDTE.studi.libreria.xml.modello.v1.LabelType;
import zallavo.IDTE.studi.libreria.xml.modello.v1.RowType;

import java.io.IOException;
import java.util.List;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;

/**
 * JUST DEBUG
 *
 *
 */

public class AnalizzaQuadroCrisi implements ICodiciStudioPerAnno {

	/**
	 * Only analizza assigns this, so analizzaQuadroCrisi would hit null if it were called first.
	 */
	Contatori contatori;

	public static void main(String[] args) {
		AnalizzaQuadroCrisi analizzatore = new AnalizzaQuadroCrisi();
		try {
			analizzatore.analizza();
		} catch (JAXBException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	private void analizza() throws JAXBException, IOException {
		contatori = new Contatori();
		int i = 1;
		System.out.println("Inizio a ciclare sugli studi");
		// i is a 1-based progress index printed beside each code, and it stays in step with
		// nStudiProcessati.
		for (String codiceStudio : codiciStudio2012) {
			System.out.println(i + " : " + codiceStudio);
			this.contatori.incrementaStudiProcessati();
			GestoreCampiCrisi2012 gestoreCampiCrisi2012 = new GestoreCampiCrisi2012(codiceStudio);
			FormType quadroCrisi = gestoreCampiCrisi2012.getQuadroX();
			analizzaQuadroCrisi(quadroCrisi);
			i++;
		}

		this.contatori.report();
	}

	private void analizzaQuadroCrisi(FormType quadroCrisi) {
		List<Object> includeList = quadroCrisi.getIncludeOrGrid();
		IncludeType includeType = null;
		GridType gridType = null;

		for (Object obj : includeList) {
			if (obj instanceof IncludeType) {
				includeType = (IncludeType) obj;
				String url = includeType.getUrl();
				// lastIndexOf != -1 only tests whether the path occurs anywhere in the URL, so
				// each matching include counts once.
				if (url.lastIndexOf("../include/X01") != -1) {
					this.contatori.incrementaPresenzaMattoneX01();
				}
			} else if (obj instanceof GridType) {
				gridType = (GridType)obj;
				List<RowType> rows = gridType.getChildren().getRow();
				// Takes the last row, so a grid with no rows throws IndexOutOfBoundsException; the
				// next line assumes that row's first cell is a label element.
				RowType row = rows.get(rows.size()-1);
				@SuppressWarnings("unchecked")
				JAXBElement<LabelType> cella = (JAXBElement<LabelType>) row.getCell().get(0);
				LabelType label = cella.getValue();
				System.out.println(label.getContent());
			}
		}

	}

	public class Contatori {
		int nStudiProcessati = 0;
		int nPresenzaMattoneX01 = 0;

		public void incrementaStudiProcessati() {
			this.nStudiProcessati++;
		}

		public void incrementaPresenzaMattoneX01() {
			this.nPresenzaMattoneX01++;
		}

		public void report() {
			System.out.println("Sono stati elaborati " + this.nStudiProcessati + " xml degli studi");
			System.out.println("il mattone X01 \ufffd presente " + this.nPresenzaMattoneX01 + " volte");
		}
	}


}
