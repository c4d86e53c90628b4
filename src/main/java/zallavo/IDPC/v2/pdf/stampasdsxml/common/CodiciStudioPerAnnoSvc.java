package zallavo.IDPC.v2.pdf.stampasdsxml.common;

/**
 * Restituisce i codici studio dell'anno richiesto
 * 
 *
 */
public class CodiciStudioPerAnnoSvc implements ICodiciStudioPerAnno {

	/**
	 * @param anno : anno dei modelli (2012, 2016, 2017)
	 * @return i codici studio dell'anno, un array vuoto per gli altri anni
	 */
	public String[] getCodiciStudio(String anno) {
		// The shared interface arrays are returned, not copies, so callers must not change their
		// contents.
		if ("2012".equals(anno)) {
			return codiciStudio2012;
		} else if ("2016".equals(anno)) {
			return codiciStudio2016;
		} else if ("2017".equals(anno)) {
			return codiciStudio2017;
		}
		return new String[0];
	}
}
