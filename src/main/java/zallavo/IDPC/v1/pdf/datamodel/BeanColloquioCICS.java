/*
 * Splits one fixed-width CICS record of 12374 characters into header fields and three data areas,
 * then turns the two quadro areas into maps keyed by six-character field codes. Construction runs
 * a fixed chain: an optional length check, positional slicing in init, loading the study's XML
 * model from codice studio and anno, building and adjusting the maps, and finally deriving the
 * matricola from field Y00101. The maps are changed in place: values flagged by a sign field
 * become negative, the income type code becomes a year-dependent label and a default study code is
 * added. Static helpers reuse the length check and the map parser on a bare instance.
 */
package zallavo.IDPC.v1.pdf.datamodel;

import zallavo.IDPC.v1.pdf.exception.StringaInputCicsNonValidaException;
import zallavo.IDPC.v1.pdf.risorse.xml.ReaderXML;
import zallavo.IDTE.studi.libreria.xml.modello.v1.FormType;
import zallavo.IDTE.studi.libreria.xml.modello.v1.IncludeType;
import zallavo.IDTE.studi.libreria.xml.modello.v1.ModelloType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class BeanColloquioCICS {
	private String codiceFiscale;

	private String matricolaDichiarazione_modello;
	private String matricolaDichiarazione_progressivo;

	private String codiceStudio;
	private String codiceAttivita;
	private String progressivoUnita;
	private String anno;

	private String datiQuadroAnagrafico;
	private String datiAltriQuadri;
	private String datiAreaNote;

	private Map<String, String> mapDatiQuadroAnagrafico;
	private Map<String, String> mapDatiTuttiQuadri;
	private Map<String, String> mapDatiRicalcolatiW;

	private String denominazioneNomeCognome;

	/**
	 * Set by initXml and read directly by the MattoniRiferimento constructor, so it must be loaded
	 * before that object is built.
	 */
	private ModelloType modelloXml = null;

	/**
	 * Records whether the study's QuadroF includes the F02 or the F03 block; the sign pass in
	 * creaStruttureMaps reads it, so that pass has to run after initXml.
	 */
	private MattoniRiferimento mattoniRiferimentoSuXmlStudio = null;
	
	private final boolean logRecordInput = true;

	/**
	 * The parameter, not the field of the same name, decides whether the raw record is printed;
	 * with testRecord false a record shorter than 12313 characters fails in init with
	 * StringIndexOutOfBoundsException instead of the length exception.
	 */
	public BeanColloquioCICS(String record, boolean testRecord, boolean logRecordInput) throws StringaInputCicsNonValidaException
	{
		if(logRecordInput)
			System.out.println("PdfSds input: " + record);
		
		if (testRecord) {
			testRecord(record);
		}
		init(record);
		initXml();
		creaStruttureMaps();
		initModelloDichiarazione();
	}

	/**
	 * Always checks the length, so any record that is not exactly 12374 characters is rejected
	 * with StringaInputCicsNonValidaException before slicing.
	 */
	public BeanColloquioCICS(final String record) throws StringaInputCicsNonValidaException
	{
		testRecord(record);
		init(record);
		initXml();
		creaStruttureMaps();
		initModelloDichiarazione();
	}

	/**
	 * Same chain as the other constructors, with the length check only when testRecord is true.
	 */
	public BeanColloquioCICS(final String record, boolean testRecord) throws StringaInputCicsNonValidaException{
	    if (testRecord) {
	      testRecord(record);
	    }

	    init(record);

	    initXml();
	    creaStruttureMaps();
	    initModelloDichiarazione();
	  }

	private void initXml() throws StringaInputCicsNonValidaException {
		// Any failure while reading the model, whatever its type, is reported as
		// StringaInputCicsNonValidaException, so callers see one exception type for both a bad
		// length and an unreadable XML model.
		try {
			ReaderXML readerXml = new ReaderXML();
			modelloXml = readerXml.getModelloType(this.codiceStudio, this.anno);
		} catch (Exception e) {
			throw new StringaInputCicsNonValidaException("Bean colloquio cics: Errore lettura xml");
		}
		mattoniRiferimentoSuXmlStudio = new MattoniRiferimento(modelloXml);
	}

	private void testRecord(String record) throws StringaInputCicsNonValidaException {
		// The message carries the actual length and the whole rejected record; a null record fails
		// with NullPointerException on length() instead.
		if (record.length() != 12374) {
			final String aCapo = System.getProperty("line.separator");
			StringBuilder sb = new StringBuilder(aCapo);

			sb.append(StringaInputCicsNonValidaException.MSG_ERRORE_LUNGHEZZA);
			sb.append(aCapo);
			
			sb.append("Record.length() = " + record.length());
			sb.append(" lunghezza prevista 12374. Il record viene scartato.");
			sb.append(aCapo);

			sb.append("Record non valido: " + record);
			sb.append(aCapo);

			throw new StringaInputCicsNonValidaException(sb.toString());
		}
	}

	private void initModelloDichiarazione() {
		
		String Y00101 = null;
		
		// Integer.parseInt drops leading zeros, so "0000000000000042" becomes "42", and both
		// matricola fields receive that same value; a blank or non-numeric Y00101 throws
		// NumberFormatException out of the constructor, and an absent one leaves both null.
		if (mapDatiQuadroAnagrafico.containsKey("Y00101")) {
			Y00101 = mapDatiQuadroAnagrafico.get("Y00101");
			Y00101 = Integer.toString(Integer.parseInt(Y00101));
			setMatricolaDichiarazione_modello(Y00101);
			setMatricolaDichiarazione_progressivo(Y00101);
		}
	}

	// suddivide il record a posizioni fisse nei suoi campi
	private void init(final String record) {
		// Offsets follow the 12374-character layout: 16 for codice fiscale, 4 for anno, 1 for
		// prospetti, 9 for libreria, 5 for codice studio, 6 for codice attività and 2 for
		// progressivo.
		String codiceFiscale = record.substring(0, 16);
		String anno = record.substring(16, 20);
		String prospetti = record.substring(20, 21);
		String libreria = record.substring(21, 30);
		String codiceStudio = record.substring(30, 35);
		String codiceAttivita = record.substring(35, 41);
		String progressivoUnita = record.substring(41, 43);

		// The anagrafico area is 770 characters, exactly 35 pairs of a 6-character key and a
		// 16-character value; the other-quadri area is 8500 characters, 500 pairs of 6 plus 11.
		String datiQuadroAnagrafico = record.substring(43, 813);
		String datiAltriQuadri = record.substring(813, 9313);
		String datiAreaNote = record.substring(9313, 11113);
		// Takes everything from offset 12313 to the end, which is 61 characters on a full-length
		// record.
		String denominazioneNomeCognome = record.substring(12313);

		setCodiceFiscale(codiceFiscale);
		setAnno(anno);

		setCodiceStudio(codiceStudio);
		setCodiceAttivita(codiceAttivita);
		setProgressivoUnita(progressivoUnita);

		setDatiQuadroAnagrafico(datiQuadroAnagrafico);
		setDatiAltriQuadri(datiAltriQuadri);
		setDatiAreaNote(datiAreaNote);

		setDenominazioneNomeCognome(denominazioneNomeCognome);
	}

	private void creaStruttureMaps() {

		// Order matters: the W map is copied from mapDatiTuttiQuadri before the sign pass and
		// nothing changes it afterwards, so it keeps the values as parsed; the sign pass needs
		// mattoniRiferimentoSuXmlStudio from initXml; initModelloDichiarazione runs later because
		// it reads mapDatiQuadroAnagrafico.
		mapDatiQuadroAnagrafico = creaMappaFromRecord(getDatiQuadroAnagrafico(), 16);
		mapDatiTuttiQuadri = creaMappaFromRecord(getDatiAltriQuadri(), 11);

		mapDatiRicalcolatiW = creaMapCampiDelTipoRichiesto(mapDatiTuttiQuadri, TIPO_DATO_ANALIZZATO.ricalcolatoW);

		gestioneCampiConSegnoQuadroContabile();

		gestioneDescrizioneTipoReddito();

		gestioneCodiciStudioSezioneMultiattivita();

	}

	private void gestioneCodiciStudioSezioneMultiattivita() {
		// Fills Y03801 with the uppercased codice studio only when the record did not supply it;
		// an existing value, even a blank one, is left untouched.
		if (mapDatiQuadroAnagrafico.containsKey("Y03801")) {
			// lascio come stanno i dati
		} else {
			mapDatiQuadroAnagrafico.put("Y03801", this.codiceStudio.toUpperCase()); // codice
			// studio
		}
	}

	// se presente il campo segno, il valore corrispondente diventa negativo
	private void gestioneCampiConSegnoQuadroContabile() {

		String campoRisultatoGestioneFinanziaria  = (mattoniRiferimentoSuXmlStudio.isF02() ? "F02401" : "F02401");
		String campoRisultatoGestioneFinanziariaSEGNO = (mattoniRiferimentoSuXmlStudio.isF02() ? "F02402" : "F02402");
		
		String campoReddito = (mattoniRiferimentoSuXmlStudio.isF02() ? "F02801" : "F02801");
		String campoRedditoSEGNO = (mattoniRiferimentoSuXmlStudio.isF02() ? "F02802" : "F02802");
				
		String F02801;
		String F02401;
		
		// Only the presence of the sign key counts and its content is never read; the value is
		// parsed and prefixed with a minus, so "00000012345" becomes "-12345". If only the sign
		// key is present the value becomes "0", and a non-numeric value throws
		// NumberFormatException.
		if (mapDatiTuttiQuadri.containsKey(campoRedditoSEGNO)) {
			F02801 = (mapDatiTuttiQuadri.containsKey(campoReddito)) ? "-".concat(Integer.toString(Integer
					.parseInt(mapDatiTuttiQuadri.get(campoReddito)))) : "0";

			mapDatiTuttiQuadri.put(campoReddito, F02801);
		}
		if (mapDatiTuttiQuadri.containsKey(campoRisultatoGestioneFinanziariaSEGNO)) {
			F02401 = (mapDatiTuttiQuadri.containsKey(campoRisultatoGestioneFinanziaria)) ? "-"
					.concat(Integer.toString(Integer.parseInt(mapDatiTuttiQuadri
							.get(campoRisultatoGestioneFinanziaria)))) : "0";

			mapDatiTuttiQuadri.put(campoRisultatoGestioneFinanziaria, F02401);
		}
		// G01301 follows the same rule, driven by the presence of G01302.
		if (mapDatiTuttiQuadri.containsKey("G01302")) {
			String G01301 = (mapDatiTuttiQuadri.containsKey("G01301")) ? "-".concat(Integer.toString(Integer
					.parseInt(mapDatiTuttiQuadri.get("G01301")))) : "0";

			mapDatiTuttiQuadri.put("G01301", G01301);
		}
	}

	/**
	 * Applies the same negation as the sign pass, with the F028, F024 and G013 codes written out
	 * directly.
	 */
	private void gestioneSegnoF28F24G13() {
		String F02801;
		String F02401;
		if (mapDatiTuttiQuadri.containsKey("F02802")) {
			F02801 = (mapDatiTuttiQuadri.containsKey("F02801")) ? "-".concat(Integer.toString(Integer
					.parseInt(mapDatiTuttiQuadri.get("F02801")))) : "0";

			mapDatiTuttiQuadri.put("F02801", F02801);
		}
		if (mapDatiTuttiQuadri.containsKey("F02402")) {
			F02401 = (mapDatiTuttiQuadri.containsKey("F02401")) ? "-".concat(Integer.toString(Integer
					.parseInt(mapDatiTuttiQuadri.get("F02401")))) : "0";

			mapDatiTuttiQuadri.put("F02401", F02401);
		}
		if (mapDatiTuttiQuadri.containsKey("G01302")) {
			String G01301 = (mapDatiTuttiQuadri.containsKey("G01301")) ? "-".concat(Integer.toString(Integer
					.parseInt(mapDatiTuttiQuadri.get("G01301")))) : "0";

			mapDatiTuttiQuadri.put("G01301", G01301);
		}
	}

	private void gestioneDescrizioneTipoReddito() {
		// Trims Y02101 and maps codes 1 and 2, in one-digit, two-digit or sixteen-digit form, to a
		// label that depends on anno: for 2013 "01" becomes "1 - Impresa", and from 2014 on it
		// becomes just "1". Any other value is stored back trimmed, and a non-numeric anno throws
		// NumberFormatException.
		if (mapDatiQuadroAnagrafico.containsKey("Y02101")) {
			String imprAutDescrizione;
			String tipoReddito = mapDatiQuadroAnagrafico.get("Y02101").trim();
			// dal 2014 la dicitura riporta il solo codice
			int annoI = Integer.parseInt(anno);
			String dicituraImpresaAnnualizzata = (annoI >= 2014 ? "1" : "1 - Impresa");
			String dicituraAutonomoAnnualizzata = (annoI >= 2014 ? "2" : "2 - Autonomo");
			if (tipoReddito.equals("1") || tipoReddito.equals("0000000000000001")
					|| tipoReddito.equals("01")) {
				imprAutDescrizione = dicituraImpresaAnnualizzata;
			} else {
				imprAutDescrizione = tipoReddito;
			}
			if (tipoReddito.equals("2") || tipoReddito.equals("0000000000000002")
					|| tipoReddito.equals("02")) {
				imprAutDescrizione = dicituraAutonomoAnnualizzata;
			}
			mapDatiQuadroAnagrafico.put("Y02101", imprAutDescrizione);
		}
	}

	// il record è una sequenza di coppie chiave (6 caratteri) - valore (lunghezzaValore caratteri)
	private Map<String, String> creaMappaFromRecord(final String record, final int lunghezzaValore) {
		Map<String, String> myMap = new HashMap<String, String>();

		int i = 0;
		int recordLunghezza = record.length();
		// Each step advances i by 6 plus lunghezzaValore, so a length that is not a multiple of
		// that step throws StringIndexOutOfBoundsException on the last pair.
		while (recordLunghezza > i) {
			String chiave = record.substring(i, (i += 6));
			String valore = record.substring(i, (i += lunghezzaValore));

			// i has already moved past a blank key, so skipping it still advances the loop; keys
			// are stored untrimmed and a repeated key keeps its last value.
			if (chiave.trim().equals(""))
				continue;

			myMap.put(chiave, valore);
		}

		return myMap;
	}

	private void setCodiceFiscale(final String codiceFiscale) {
		this.codiceFiscale = codiceFiscale;
	}

	private void setMatricolaDichiarazione_modello(final String matricolaDichiarazione_modello) {
		this.matricolaDichiarazione_modello = matricolaDichiarazione_modello;
	}

	private void setMatricolaDichiarazione_progressivo(final String matricolaDichiarazione_progressivo) {
		this.matricolaDichiarazione_progressivo = matricolaDichiarazione_progressivo;
	}

	private void setCodiceStudio(final String codiceStudio) {
		this.codiceStudio = codiceStudio;
	}

	private void setCodiceAttivita(final String codiceAttivita) {
		this.codiceAttivita = codiceAttivita;
	}

	private void setProgressivoUnita(final String progressivoUnita) {
		this.progressivoUnita = progressivoUnita;
	}

	public String getAnno() {
		return this.anno;
	}

	private void setAnno(final String anno) {
		this.anno = anno;
	}

	private void setDatiQuadroAnagrafico(final String datiQuadroAnagrafico) {
		this.datiQuadroAnagrafico = datiQuadroAnagrafico;
	}

	private void setDatiAltriQuadri(final String datiAltriQuadri) {
		this.datiAltriQuadri = datiAltriQuadri;
	}

	private void setDatiAreaNote(final String datiAreaNote) {
		this.datiAreaNote = datiAreaNote;
	}

	private void setDenominazioneNomeCognome(final String denominazioneNomeCognome) {
		this.denominazioneNomeCognome = denominazioneNomeCognome;
	}

	public String getCodiceFiscale() {
		return codiceFiscale;
	}

	public String getMatricolaDichiarazione_modello() {
		return matricolaDichiarazione_modello;
	}

	public String getMatricolaDichiarazione_progressivo() {
		return matricolaDichiarazione_progressivo;
	}

	public String getCodiceStudio() {
		return codiceStudio;
	}

	public String getCodiceAttivita() {
		return codiceAttivita;
	}

	public String getProgressivoUnita() {
		return progressivoUnita;
	}

	public Map<String, String> getMapDatiQuadroAnagrafico() {
		return mapDatiQuadroAnagrafico;
	}

	public Map<String, String> getMapDatiTuttiQuadri() {
		return mapDatiTuttiQuadri;
	}

	public String getDenominazioneNomeCognome() {
		return denominazioneNomeCognome;
	}

	private String getDatiQuadroAnagrafico() {
		return datiQuadroAnagrafico;
	}

	private String getDatiAltriQuadri() {
		return datiAltriQuadri;
	}

	public String getDatiAreaNote() {
		return datiAreaNote;
	}

	public Map<String, String> getMapDatiRicalcolatiW() {
		return mapDatiRicalcolatiW;
	}

	/**
	 * Lists the header fields and both maps sorted by field code through TreeMap and writes them
	 * to standard error; it needs the maps built by a public constructor.
	 */
	public void stampaDati() {
		final String aCapo = System.getProperty("line.separator");
		StringBuilder sb = new StringBuilder("Ecco cosa contiene la stringa passata dal cics");
		sb.append(aCapo);

		sb.append("riepilogo posizione");
		sb.append(aCapo);

		sb.append("codice studio " + getCodiceStudio());
		sb.append(aCapo);

		sb.append("codice fiscale " + getCodiceFiscale());
		sb.append(aCapo);

		sb.append("codice attivita" + getCodiceAttivita());
		sb.append(aCapo);

		sb.append("progressivo" + getProgressivoUnita());
		sb.append(aCapo);

		TreeMap<String, String> sortedMap = new TreeMap<String, String>(getMapDatiQuadroAnagrafico());
		sb.append("Dati Anagrafici ");
		sb.append(aCapo);
		sb.append("________________");
		sb.append(aCapo);

		for (String codiceCampo : sortedMap.keySet()) {
			sb.append("Codice campo: " + codiceCampo + " valore = " + sortedMap.get(codiceCampo));
			sb.append(aCapo);
		}
		sortedMap = new TreeMap<String, String>(getMapDatiTuttiQuadri());
		sb.append("Dati tutti i quadri");
		sb.append(aCapo);
		sb.append("________________");
		sb.append(aCapo);

		for (String codiceCampo : sortedMap.keySet()) {
			sb.append("Codice campo: " + codiceCampo + " valore = " + sortedMap.get(codiceCampo));
			sb.append(aCapo);
		}

		System.err.println(sb.toString());
	}

	/**
	 * Defaults to F02 and keeps it when no form has id QuadroF or no include URL matches; when
	 * several URLs match, the last one in list order wins, as does the last QuadroF form. The
	 * constructor reads the outer modelloXml rather than its parameter.
	 */
	class MattoniRiferimento {
		String mattoneF = "F02"; // default

		public MattoniRiferimento(ModelloType xmlStudio) {
			FormType quadroF = null;
			List<FormType> myFormList = modelloXml.getForms().getForm();

			for (FormType quadro : myFormList) {
				if (quadro.getId().equals("QuadroF")) {
					quadroF = quadro;
				}
			}

			if (quadroF == null) {
				return;
			}
			List<Object> includeList = quadroF.getIncludeOrGrid();
			IncludeType includeType = null;
			for (Object obj : includeList) {
				if (obj instanceof IncludeType) {
					includeType = (IncludeType) obj;
					String url = includeType.getUrl();

					if (url.lastIndexOf("../include/F02") != -1) {
						mattoneF = "F02";
						continue;
					}
					if (url.lastIndexOf("../include/F03") != -1) {
						mattoneF = "F03";
						continue;
					}
				}
			}
		}

		public boolean isF02() {
			return mattoneF.equals("F02");
		}

		public boolean isF03() {
			return mattoneF.equals("F03");
		}
	}

	private Map<String, String> creaMapCampiDelTipoRichiesto(Map<String, String> map,
			TIPO_DATO_ANALIZZATO tipoDatoRichiesto) {
		// Keeps the entries whose key starts with the initial character given by the enum
		// constant; later puts into the source map do not change this new map.
		Map<String, String> mapNew = new HashMap<String, String>();

		for (String chiave : map.keySet()) {
			if (chiave.startsWith(tipoDatoRichiesto.getCarattereInizialeCodiceCampo())) {
				// il campo è di interesse
				mapNew.put(chiave, map.get(chiave));
			}
		}

		return mapNew;
	}

	/**
	 * Leaves every field null; only the static helpers use it, and they call methods that never
	 * read instance state.
	 */
	private BeanColloquioCICS() {
	}

	/**
	 * @Desc Questo tool statico è creato con il seguente obiettivo: <br>
	 *       cosi è possibile validare la stringa CICS in input ad un runtime.<br>
	 *       Sulla base del lancio della sua invocazione statica (utilizzando lo
	 *       stesso codice usato nella fase runtime) è possibile certificare la
	 *       stringa con certezza.
	 * @param stringaTestuale
	 * @throws StringaInputCicsNonValidaException
	 */
	public static boolean validaRecord(String stringaTestuale) throws StringaInputCicsNonValidaException {
		// Only the length is checked, through the same testRecord used at runtime; a wrong length
		// returns false instead of throwing, and a valid record is echoed to standard output.
		boolean esito = false;
		try {
			BeanColloquioCICS beanColloquioCICS = new BeanColloquioCICS();
			beanColloquioCICS.testRecord(stringaTestuale);

			esito = true;
			System.out.println("Record Valido: " + stringaTestuale);
		} catch (StringaInputCicsNonValidaException e) {
			esito = false;
		}

		return esito;
	}

	public static Map<String, String> convertiRecordInMap(String stringaTestuale, int columnLenght) {
		// Parses any key-value string with 6-character keys and values of columnLenght characters,
		// under the same length and blank-key rules as the constructor.
		return new BeanColloquioCICS().creaMappaFromRecord(stringaTestuale, columnLenght);
	}
}
