package zallavo.IDPC.v1.pdf.risorse.xml;

import zallavo.IDTE.studi.libreria.xml.modello.v1.FormType;

import java.io.IOException;

import javax.xml.bind.JAXBException;

/**
 * Da accesso al quadro della crisi (QuadroX) del modello 2012 di uno studio
 * 
 *
 */
public class GestoreCampiCrisi2012 {

	private static final String ANNO = "2012";
	private static final String ID_QUADRO_CRISI = "QuadroX";

	private FormType quadroX = null;

	/**
	 * Reads the 2012 model of the studio, so a missing model raises IOException. If several forms
	 * have id QuadroX, the last one wins.
	 */
	public GestoreCampiCrisi2012(String codiceStudio) throws JAXBException, IOException {
		for (FormType form : new ReaderXML().getForms(codiceStudio, ANNO).getForm()) {
			if (ID_QUADRO_CRISI.equals(form.getId())) {
				quadroX = form;
			}
		}
	}

	/**
	 * @return la form QuadroX del modello, null se lo studio non la prevede
	 */
	public FormType getQuadroX() {
		return quadroX;
	}
}
