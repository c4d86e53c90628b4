package zallavo.IDPC.v1.pdf.svc;

import zallavo.IDPC.v1.pdf.datamodel.ChiavePosizione;
import zallavo.IDPC.v1.pdf.datamodel.InfoCrisiBean;
import zallavo.IDPC.v1.pdf.datamodel.crisi.MappaturaCrisiAi2016;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Individua i correttivi crisi che si applicano alla posizione
 * 
 *
 */
public class CrisiSvc {

	/**
	 * I correttivi mappati dipendono solo dallo studio e dall'anno d'imposta,
	 * passati a getListaCorrettiviApplicati: i campi e la chiave della posizione
	 * non sono letti.
	 */
	public CrisiSvc(Map<String, String> hashcampi, ChiavePosizione chiave) {
	}

	/**
	 * Per l'anno d'imposta 2016 i correttivi sono quelli della mappatura
	 * MappaturaCrisiAi2016 che contengono lo studio; per gli altri anni non ci
	 * sono correttivi mappati.
	 * 
	 * @param codiceStudio : codice dello studio (maiuscolo)
	 * @param annoImposta  : anno d'imposta
	 * @return i correttivi applicati
	 */
	public InfoCrisiBean getListaCorrettiviApplicati(String codiceStudio, int annoImposta) {
		// Starts as an empty list, so the bean never holds null and any year other than 2016 gets
		// no correctives.
		List<String> correttivi = new ArrayList<String>();
		if (annoImposta == 2016) {
			// A new mapping is built on each call, which fills its maps again through initMap.
			correttivi = new MappaturaCrisiAi2016().getCorrettiviApplicabili(codiceStudio);
		}
		return new InfoCrisiBean(correttivi);
	}
}
