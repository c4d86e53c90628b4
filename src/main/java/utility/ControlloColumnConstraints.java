/*
 * Checks, for each study of a given year, that every grid row spans exactly as many columns as the
 * grid declares in its column constraints. controlla loads all forms of each study through
 * ReaderXML and compares each grid's constraint count with the width that controllaRow computes
 * for each row. The first row that doesn't match adds one to segnalazioni and stops the check of
 * that grid. A study whose XML fails to load has its stack trace printed and is skipped, so it
 * adds nothing to the count.
 */
package utility;

import zallavo.IDPC.v1.pdf.risorse.xml.ReaderXML;
import zallavo.IDPC.v2.pdf.stampasdsxml.common.CodiciStudioPerAnnoSvc;
import zallavo.IDTE.studi.libreria.xml.modello.v1.CellType;
import zallavo.IDTE.studi.libreria.xml.modello.v1.ChildrenType;
import zallavo.IDTE.studi.libreria.xml.modello.v1.ColumnConstraintsType;
import zallavo.IDTE.studi.libreria.xml.modello.v1.FormType;
import zallavo.IDTE.studi.libreria.xml.modello.v1.FormsType;
import zallavo.IDTE.studi.libreria.xml.modello.v1.GapType;
import zallavo.IDTE.studi.libreria.xml.modello.v1.GridConstraintsType;
import zallavo.IDTE.studi.libreria.xml.modello.v1.GridType;
import zallavo.IDTE.studi.libreria.xml.modello.v1.RowType;

import java.io.IOException;
import java.math.BigInteger;
import java.util.List;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;

/**
 * Classe reader iniziale
 *
 */
public class ControlloColumnConstraints {

	/**
	 * Counts grids, not rows, that have at least one misaligned row; nothing resets it, so
	 * repeated calls to controlla add up.
	 */
	private int segnalazioni = 0;
	
	public int getSegnalazioni() {
		return segnalazioni;
	}

	public static void main(String[] args) {
		String anno = "2016";
		ControlloColumnConstraints ccc = new ControlloColumnConstraints();
		ccc.controlla(anno);
		System.out.println("Fine lettura, trovate  " + ccc.getSegnalazioni() +" segnalazioni");
	}
	
	
	public void controlla(String anno) {
		ReaderXML reader = new ReaderXML();
		
		String[] codiciStudio = new CodiciStudioPerAnnoSvc().getCodiciStudio(anno);
		System.out.println("Inizio lettura xml anno " + anno);
		for (String codStudio : codiciStudio) {
			FormsType myForms;
			try {
				myForms = reader.getForms(codStudio, anno);
				List<FormType> formsList = myForms.getForm();
				for (FormType form: formsList) {
					List<Object> gridOrInclude =  form.getIncludeOrGrid();
					for (Object elemento : gridOrInclude) {
						if(elemento instanceof GridType) {
							ColumnConstraintsType ct = ((GridType)elemento).getColumnConstraints();
							List<GridConstraintsType> gridList = ct.getGridColumnConstraints();
							// This is the width every row of the grid must reach, one entry per
							// declared column.
							int sizeGridList = gridList.size();
							ChildrenType children = ((GridType)elemento).getChildren();
							for (RowType row : children.getRow()) {
								boolean esitoControllo = controllaRow(sizeGridList, row, codStudio, form.getId());
								if (!esitoControllo) {
									// basta una riga disallineata per segnalare la grid
									this.segnalazioni++;
									break;
								}
							}
						}
					}
				}
			} catch (JAXBException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		System.out.println("Rilevate " + this.segnalazioni + " grid da modificare");
	}

	/**
	 * Adds up each cell's colSpan, with a missing span or a zero span counted as 1. Example:
	 * against 4 constraints, spans null, 2 and 0 give 1+2+1 = 4, a match; spans null and null give
	 * 2, which prints a message and returns false.
	 */
	private boolean controllaRow(int size, RowType row, String codiceStudio, String formId) {
		int totElementi = 0;
		String idUltimoElemento = "";
		List<JAXBElement<? extends CellType>> listaCelle = row.getCell();
		
		for (JAXBElement<? extends CellType> elemento : listaCelle) {
			BigInteger cols = elemento.getValue().getColSpan();
			// Gap cells never supply the id, so the printed id is the last non-gap cell that has
			// one; gaps still count toward the width below.
			if (elemento.getValue() instanceof GapType) {
				
			} else {
				if (elemento.getValue().getId() != null) idUltimoElemento = elemento.getValue().getId();
			}
				
			if (cols != null) {
				if (cols.signum() == 0) {
					// per come ho interpretato la notazione dello standard, in questo caso
					// l'altezza spece copre tutte le colonne della grid
					// non ho gestito questo scenario
					totElementi++;
				} else {
					totElementi = totElementi + cols.intValue();
				}
			} else {
				totElementi++;
			}
		}
		boolean stessoNumeroElementi = (size == totElementi);
		if (size != totElementi) {
			System.out.println("Constrains disallineato per il " + codiceStudio +" in " + formId + " (ultimo id " + idUltimoElemento + ")");
		}
		
		return stessoNumeroElementi;
	}


}
