/*
 * For each study of a year, loads the study's forms and prints one line for every grid found
 * directly in the first form; includes are ignored. A study that prints several lines has several
 * grids there. When a study's XML fails to load, its stack trace is printed and the loop moves on.
 */
package utility;

import zallavo.IDPC.v1.pdf.risorse.xml.ReaderXML;
import zallavo.IDPC.v2.pdf.stampasdsxml.common.CodiciStudioPerAnnoSvc;
import zallavo.IDTE.studi.libreria.xml.modello.v1.FormType;
import zallavo.IDTE.studi.libreria.xml.modello.v1.FormsType;
import zallavo.IDTE.studi.libreria.xml.modello.v1.GridType;

import java.io.IOException;
import java.util.List;

import javax.xml.bind.JAXBException;

/**
 * Just a debug class
 * 
 *
 */
public class LettoreFrontespizio {


	public static void main(String[] args) {
		String anno = "2017";
		LettoreFrontespizio lettoreFrontespizio = new LettoreFrontespizio();
		lettoreFrontespizio.stampaListaStudiConFrontespizioSpecifico(anno);
		
	}

	public void stampaListaStudiConFrontespizioSpecifico(String anno) {

		ReaderXML reader = new ReaderXML();

		String[] codiciStudio = new CodiciStudioPerAnnoSvc().getCodiciStudio(anno);
		for (String codStudio : codiciStudio) {
			FormsType myForms;
			try {
				myForms = reader.getForms(codStudio, anno);
				List<FormType> formsList = myForms.getForm();
				// Assumes the form list is not empty: with no forms, get(0) throws.
				FormType frontespizioForm = formsList.get(0);
				List<Object> gridOrInclude =  frontespizioForm.getIncludeOrGrid();
				for (Object elemento : gridOrInclude) {
					if(elemento instanceof GridType) {
						String mess = "Nel frontespizio di " + codStudio + " è presente una form";
						System.out.println(mess);
					}
				}
			} catch (JAXBException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
