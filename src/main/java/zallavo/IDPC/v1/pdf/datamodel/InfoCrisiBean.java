package zallavo.IDPC.v1.pdf.datamodel;

import java.util.List;

/**
 * Correttivi crisi applicati alla posizione (le loro descrizioni)
 * 
 *
 */
public class InfoCrisiBean {
	private List<String> listaCorrettiviApplicati;

	/**
	 * The list is kept as passed, so the getter returns that same instance.
	 */
	public InfoCrisiBean(List<String> listaCorrettiviApplicati) {
		this.listaCorrettiviApplicati = listaCorrettiviApplicati;
	}

	public List<String> getListaCorrettiviApplicati() {
		return listaCorrettiviApplicati;
	}
}
