package zallavo.IDPC.v1.pdf.datamodel.crisi;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Base delle mappature dei correttivi crisi: ogni mappa, per codice studio, da
 * la descrizione del correttivo. Le sottoclassi riempiono le mappe in initMap,
 * chiamato alla costruzione.
 * 
 *
 */
public abstract class SpecificaCrisiAI2015 {

	Map<String, String> studiCorr1;
	Map<String, String> studiCorr2;
	Map<String, String> studiCorr3;
	Map<String, String> studiCorr4;
	Map<String, String> studiCorr5;
	Map<String, String> studiNoCorr2;
	Map<String, String> studiNoCorr3;
	Map<String, String> studiCorrINE;

	/**
	 * initMap runs inside this constructor, before any subclass field initializers, so it must not
	 * depend on them.
	 */
	public SpecificaCrisiAI2015() {
		initMap();
	}

	abstract void initMap();

	/**
	 * @param codiceStudio : codice dello studio
	 * @return le descrizioni dei correttivi le cui mappe contengono lo studio
	 */
	public List<String> getCorrettiviApplicabili(String codiceStudio) {
		List<String> correttivi = new ArrayList<String>();
		// Every listed map must be non-null after initMap. studiNoCorr2 and studiNoCorr3 are not
		// consulted here, and results follow this map order.
		for (Map<String, String> mappa : Arrays.asList(studiCorr1, studiCorr2, studiCorr3, studiCorr4, studiCorr5,
				studiCorrINE)) {
			if (mappa.containsKey(codiceStudio)) {
				correttivi.add(mappa.get(codiceStudio));
			}
		}
		return correttivi;
	}
}
