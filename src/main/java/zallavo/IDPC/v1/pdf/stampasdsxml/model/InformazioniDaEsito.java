/*
 * Builds the data for one report section from a study model and a flat map of field codes to
 * values, once for the declared data and once for the recalculated data. The constructor calls
 * init, creaIndici and impostaSezioneClusterAD in that order, then builds the crisis bean, two
 * ValoriAdeguamentoBean and two StimaStudio. Later steps read lists filled by earlier steps, so
 * the order must be kept. Each FakeIndiceGerico holds the declared values and carries a
 * recalculated twin, which the typed getters return in place of the declared index. The inner
 * beans read the outer instance's lists, so they must be created only after those lists are
 * filled.
 */
package zallavo.IDPC.v1.pdf.stampasdsxml.model;

import zallavo.IDPC.v1.pdf.datamodel.ChiavePosizione;
import zallavo.IDPC.v1.pdf.datamodel.FakeIndiceGerico;
import zallavo.IDPC.v1.pdf.datamodel.InfoCrisiBean;
import zallavo.IDPC.v1.pdf.datamodel.TIPO_DATO_ANALIZZATO;
import zallavo.IDPC.v1.pdf.stampasdsxml.common.Utility;
import zallavo.IDPC.v1.pdf.svc.CrisiSvc;
import zallavo.IDPC.v4.pdf.stampasdsxml.common.DECIMALI;
import zallavo.IDPC.v4.pdf.stampasdsxml.common.SdsFormatter;
import zallavo.IDTE.studi.libreria.xml.modello.v1.ClusterType;
import zallavo.IDTE.studi.libreria.xml.modello.v1.ClustersType;
import zallavo.IDTE.studi.libreria.xml.modello.v1.IndicatoriType;
import zallavo.IDTE.studi.libreria.xml.modello.v1.IndiceType;
import zallavo.IDTE.studi.libreria.xml.modello.v1.ModelloType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.xml.datatype.XMLGregorianCalendar;

public class InformazioniDaEsito {

	/**
	 * Each SUFFISSO_* letter is appended to an index code to form the hashcampi key for one
	 * attribute of that index. For example, KN002 plus D gives KN002D, the computed value, and
	 * KN002 plus A gives KN002A, the computability flag.
	 */
	private final String SUFFISSO_FLAG_CALCOLABILE = "A";
	/* flag_coerente / normale */
	private final String SUFFISSO_FLAG_COERENTE = "B";
	private final String SUFFISSO_FLAG_SEGNO = "C";

	private final String SUFFISSO_VALORE_CALCOLATO = "D";
	private final String SUFFISSO_VALORE_MINIMO = "E";
	private final String SUFFISSO_VALORE_MASSIMO = "F";
	private final String SUFFISSO_VALORE_RIFERIMENTO = "G";

	private final String SUFFISSO_VALORE_NORMALE	 = "H"; //WE01010H
	private final String SUFFISSO_COEFFICIENTE     	 = "I"; //WE01010I
	private final String SUFFISSO_SEGNO_VALORE_SOGLIA_MINIMA	 = "J";	//WE09010J
	private final String SUFFISSO_MAGGIOR_RICAVO	 = "L";
	private final String SUFFISSO_FLAG_APPLICAZIONE	 = "M";
	private final String SUFFISSO_CONSUMI	 = "R";
	
	private final String SUFFISSO_FLAG_SEGNO_VALORE_NORMALE   = "S";
	private final String SUFFISSO_VALORE_CALCOLATO_RF	      = "T";
	private final String SUFFISSO_VALORE_RIFERIMENTO_RF	      = "U";
	private final String SUFFISSO_FLAG_CALCOLABILITA_RF       = "V";
	private final String SUFFISSO_FLAG_APPLICABILITA          = "X";

	
	private ChiavePosizione chiavePosizione;
	/**
	 * Holds the year part of the model's start date, as set by init. It stays 0 only on an
	 * instance built with the no-argument constructor.
	 */
	private int annoDecorrenza = 0;
	private ClustersType clustersType = null;
	private List<IndicatoriType> indicatoriType;
	
	/**
	 * Holds the coherence indices ordered KC first, then KE, then the rest. Each element holds the
	 * declared values, and its getStessoIndiceRicalcolato twin holds the recalculated ones.
	 */
	private List<FakeIndiceGerico> indicatoriCorenzaList;
	private List<FakeIndiceGerico> indicatoriNormalitaList;
	/**
	 * Holds the cluster rows for the declared data, one per non-null cluster of the model, or an
	 * error row when a NullPointerException stops the build. Its sibling below holds the same rows
	 * for ricalcolatoW.
	 */
	private List<ClusterBean> elencoProbabilitaAppartenenzaCluster;

	private List<ClusterBean> elencoProbabilitaAppartenenzaClusterW;
	
	
	private InfoCrisiBean infoCrisiBean;
	private ValoriAdeguamentoBean	valoriAdeguamentoBean;
	private ValoriAdeguamentoBean	valoriAdeguamentoBeanRicalcoloW;
	
	private StimaStudio stimaStudio;
	private StimaStudio stimaStudioW;
	
	
	
	/** 
	 * INPUT: xmlStudio e hashcampi, ossia Map<codiceCampo, valoreAssociato>
	 * Da xmlStudio e hashcampi si estraggono gli indicatori di coerenza / normalità,
	 * le probabilità di appartenenza ai cluster, i valori di adeguamento e la stima dello studio,
	 * sia per il dato dichiarato sia per quello ricalcolato.
	 * 
	 * */
	public InformazioniDaEsito(ModelloType xmlStudio, Map<String, String> hashcampi, ChiavePosizione chiave){
		
		// Integer.parseInt throws NumberFormatException when the model code is not numeric, so
		// construction fails before any state is set.
		int modelloDichiarazione = Integer.parseInt(chiave.getModelloDichiarazione_valore());
		
		// Impostare la chiave di posizione
		this.chiavePosizione = chiave;
		
		// Inizializzo i dati letti dallo studio
		init(xmlStudio);
		
		// Crea gli indici
		creaIndici(hashcampi);
		
		// Imposta probabilità di appartenenza a cluster
		impostaSezioneClusterAD(hashcampi);
		
		// The study code is upper-cased here only for the crisis lookup and the adjustment beans.
		// chiavePosizione itself keeps the original text.
		String codiceStudio = chiavePosizione.getCodiceStudio().toUpperCase();
		int annoImposta = Integer.parseInt(chiavePosizione.getAnnoImposta());
		String tipoReddito  = chiavePosizione.getTipoReddito();
		// Costruisco l'oggetto di tipo InfoCrisiBean
		CrisiSvc crisiSvc = new CrisiSvc(hashcampi, chiave);
		// The crisis bean is built from the same map and key, with no dependence on the indices or
		// clusters built above.
		infoCrisiBean = crisiSvc.getListaCorrettiviApplicati(codiceStudio, annoImposta);
		
		// Imposto i bean valoriAdeguamentoBean e stimaStudio
		valoriAdeguamentoBean = new ValoriAdeguamentoBean(hashcampi, TIPO_DATO_ANALIZZATO.dichiarato, modelloDichiarazione, tipoReddito, codiceStudio, null);
		
		// The adjustment beans read the outer indicatoriNormalitaList, so creaIndici must have
		// filled it before this point.
		valoriAdeguamentoBeanRicalcoloW = new ValoriAdeguamentoBean(hashcampi, TIPO_DATO_ANALIZZATO.ricalcolatoW, modelloDichiarazione, tipoReddito, codiceStudio, null);
		
		// Imposto esito stima studio
		stimaStudio = new StimaStudio(hashcampi, this, TIPO_DATO_ANALIZZATO.dichiarato);
		
		 // StimaStudio receives this half-built instance and calls isCoerente and isNormale on it
		 // at once. This works only because the index lists are already complete here.
		 stimaStudioW = new StimaStudio(hashcampi, this, TIPO_DATO_ANALIZZATO.ricalcolatoW);
	}
	
	
	
	/**
	 * Returns the estimate matching the data kind. Any enum value other than dichiarato and
	 * ricalcolatoW gives null.
	 */
	public StimaStudio getStimaStudio(TIPO_DATO_ANALIZZATO tipoDatoAnalizzato)
	{
		if(tipoDatoAnalizzato.equals(TIPO_DATO_ANALIZZATO.dichiarato))
		{
			return stimaStudio;
		}
		else if(tipoDatoAnalizzato.equals(TIPO_DATO_ANALIZZATO.ricalcolatoW))
		{
			return stimaStudioW;
		}
		else
			return null;
	}

	/**
	 * Returns the adjustment bean for the given data kind, with null for any kind other than the
	 * two built in the constructor.
	 */
	public ValoriAdeguamentoBean getValoriAdeguamentoBean(TIPO_DATO_ANALIZZATO tipo_dato)
	{
		if(tipo_dato.equals(TIPO_DATO_ANALIZZATO.dichiarato))
		{
			return getValoriAdeguamentoBean();
		}
		else if(tipo_dato.equals(TIPO_DATO_ANALIZZATO.ricalcolatoW))
		{
			return getValoriAdeguamentoBeanRicalcoloW();
		}
		else
			return null;
	}

	public ValoriAdeguamentoBean getValoriAdeguamentoBean() {
		return valoriAdeguamentoBean;
	}

	public ValoriAdeguamentoBean getValoriAdeguamentoBeanRicalcoloW() {
		return valoriAdeguamentoBeanRicalcoloW;
	}
	
	public InfoCrisiBean getInfoCrisiBean() {
		return infoCrisiBean;
	}
	
	/**
	 * Only IndicatoriType entries whose tipoReddito text equals the position's tipoReddito are
	 * used. If none match, both index lists stay empty.
	 */
	private void creaIndici(Map<String, String> hashcampi){
		
		List<IndiceType>  indiciCoList = null;
		List<IndiceType>  indiciNeList = null;
		FakeIndiceGerico fakeIndice = null;
		String tipoReddito = chiavePosizione.getTipoReddito();
		
		// The sorter is created once outside the loop, so coherence indices from every matching
		// IndicatoriType accumulate before the list is taken.
		MyIndiciCoerenzaReSortedList tmpIndiciCoerenzaNonOrdinati = new MyIndiciCoerenzaReSortedList();
	
		
		for(IndicatoriType indicType: indicatoriType)
		{
		
			if(indicType.getTipoReddito().toString().equals(tipoReddito))
			{
				indiciCoList = indicType.getCoerenza().getIndice();
				indiciNeList = indicType.getNormalita().getIndice();
			
				for(IndiceType indiceType : indiciCoList)
				{
					// Each index is created as declared, then filled twice: once for itself and
					// once for its recalculated twin. Each fill uses its own provenance, so the
					// two read different keys in hashcampi.
					fakeIndice = new FakeIndiceGerico(TIPO_DATO_ANALIZZATO.dichiarato);
					valorizzaIndiceFake(fakeIndice, indiceType, hashcampi, fakeIndice.getProvenienzaDatiContenuti());
					valorizzaIndiceFake(fakeIndice.getStessoIndiceRicalcolato(), indiceType, hashcampi, fakeIndice.getStessoIndiceRicalcolato().getProvenienzaDatiContenuti());
				
					tmpIndiciCoerenzaNonOrdinati.addIndice(fakeIndice);
				}
			
				for(IndiceType indiceType : indiciNeList)
				{
					fakeIndice = new FakeIndiceGerico(TIPO_DATO_ANALIZZATO.dichiarato);
					valorizzaIndiceFake(fakeIndice, indiceType, hashcampi, fakeIndice.getProvenienzaDatiContenuti());
					valorizzaIndiceFake(fakeIndice.getStessoIndiceRicalcolato(), indiceType, hashcampi, fakeIndice.getStessoIndiceRicalcolato().getProvenienzaDatiContenuti());
			
					// The normality indices keep the order in which the model lists them and are
					// not regrouped.
					indicatoriNormalitaList.add(fakeIndice);
				}
			
				// This replaces the coherence list with a fresh sorted Vector, built after each
				// matching entry is processed.
				indicatoriCorenzaList = tmpIndiciCoerenzaNonOrdinati.getOutList();
			}
			
		}
	}

	@SuppressWarnings("unused")
	private void riordinaVettore(List<FakeIndiceGerico> v)
	{
		System.out.println("Prima del sort");
		for (FakeIndiceGerico indice : v) 
		{
			System.out.println(indice.getCodiceIndice());
		}
		
		System.out.println("Dopo il sort");
		for (FakeIndiceGerico indice : v) 
		{
			System.out.println(indice.getCodiceIndice());
		}
			
	}
	

	
	
	/**
	 * Copies the attributes of one index out of hashcampi by appending each suffix to the index
	 * code. A key that is absent leaves the matching attribute as FakeIndiceGerico set it. The
	 * numeric flags use Integer.parseInt, so a present but non-numeric flag throws
	 * NumberFormatException.
	 */
	private void valorizzaIndiceFake(FakeIndiceGerico indiceFake, IndiceType indiceType, Map<String, String> hashcampi, TIPO_DATO_ANALIZZATO tipologia_dato_fake_indice){
			
			// For recalculated data, the first character of the model id is swapped for the
			// field-code prefix of that data kind, and the rest of the id is kept. Declared data
			// uses the id unchanged.
			String idIndice = tipologia_dato_fake_indice.equals(TIPO_DATO_ANALIZZATO.dichiarato) ? 
					indiceType.getId() : 
					tipologia_dato_fake_indice.getCarattereInizialeCodiceCampo().concat(indiceType.getId().substring(1));
			indiceFake.setCodiceIndice(idIndice);
			indiceFake.setNome(indiceType.getNome());
			indiceFake.setDescrizione(indiceType.getDescrizione());
			
			// KE and WE indices start with a dash for the computed value and both thresholds. The
			// D, E and F keys below overwrite the dash when they are present.
			if (idIndice.startsWith("KE") || idIndice.startsWith("WE"))
			{
				indiceFake.setValoreCalcolato("-");
				indiceFake.setSogliaMinima("-");
				indiceFake.setSogliaMassima("-");
			}
			
			/* controllo dei flag */
			if(hashcampi.containsKey(idIndice.concat(SUFFISSO_FLAG_CALCOLABILE))){
				String flagCalcolabile = hashcampi.get(idIndice.concat(SUFFISSO_FLAG_CALCOLABILE)).trim();
				
				int iFlagCalcolabile = Integer.parseInt(flagCalcolabile);
				/* getflgCalcolabile() == "1" -  indice non calcolabile
				   getflgCalcolabile() == "2" -  indice indeterminato 
				   altri valori -  indice calcolabile
				*/
				indiceFake.setCalcolabile(iFlagCalcolabile != 1);
				
				indiceFake.setIndeterminato(iFlagCalcolabile == 2);
				
				
				
				/* indice calcolabile */
				indiceFake.setCalcolabile(true);
				indiceFake.setIndeterminato(false);
				
				if(iFlagCalcolabile == 1){ // indice non calcolabile
					indiceFake.setCalcolabile(false);
					indiceFake.setIndeterminato(false);
					
				} else if(iFlagCalcolabile == 2){ // indice indeterminato
					indiceFake.setCalcolabile(false);
					indiceFake.setIndeterminato(true);
				}
				
			}
			
			/* flag coerente */
			if(hashcampi.containsKey(idIndice.concat(SUFFISSO_FLAG_COERENTE))){
				String flagCoerente = hashcampi.get(idIndice.concat(SUFFISSO_FLAG_COERENTE)).trim();
				
				// Only the value 1 marks the index as not coherent. Any other number, such as 0 or
				// 2, counts as coherent.
				int iFlagCoerente = Integer.parseInt(flagCoerente);
		
				/* flag 1: non coerente - altri valori: coerente */
				indiceFake.setCoerente(iFlagCoerente != 1);
			}
			
			/* flgSegno */
			if(hashcampi.containsKey(idIndice.concat(SUFFISSO_FLAG_SEGNO))){
				String flagSegno = hashcampi.get(idIndice.concat(SUFFISSO_FLAG_SEGNO)).trim();
				
				//flag 1: riporto il segno negativo nel segno 
				indiceFake.setSegno(Integer.parseInt(flagSegno) == 1 ? "-" : "");
			}
			
			/* valoreCalcolato */
			if(hashcampi.containsKey(idIndice.concat(SUFFISSO_VALORE_CALCOLATO))){
				String valoreCalcolato = hashcampi.get(idIndice.concat(SUFFISSO_VALORE_CALCOLATO));
				indiceFake.setValoreCalcolato(valoreCalcolato);
			}
			
			/* sogliaMinima */
			if(hashcampi.containsKey(idIndice.concat(SUFFISSO_VALORE_MINIMO))){
				String valoreMinimo = hashcampi.get(idIndice.concat(SUFFISSO_VALORE_MINIMO));
				indiceFake.setSogliaMinima(valoreMinimo);
			}
			
			/* sogliaMassima */
			if(hashcampi.containsKey(idIndice.concat(SUFFISSO_VALORE_MASSIMO))){
				String valoreMassimo = hashcampi.get(idIndice.concat(SUFFISSO_VALORE_MASSIMO));
				indiceFake.setSogliaMassima(valoreMassimo);
			}
			
			/* valoreriferimento */
			if(hashcampi.containsKey(idIndice.concat(SUFFISSO_VALORE_RIFERIMENTO))){
				String valoreRiferimento = hashcampi.get(idIndice.concat(SUFFISSO_VALORE_RIFERIMENTO));
				indiceFake.setValoreRiferimento(valoreRiferimento);
			}
			
			if(hashcampi.containsKey(idIndice.concat(SUFFISSO_MAGGIOR_RICAVO))){
				String maggiorRicavo = hashcampi.get(idIndice.concat(SUFFISSO_MAGGIOR_RICAVO));
				indiceFake.setMaggioriRicavi(maggiorRicavo);
			}
			
			if(hashcampi.containsKey(idIndice.concat(SUFFISSO_FLAG_APPLICAZIONE))){
				String applicazione = hashcampi.get(idIndice.concat(SUFFISSO_FLAG_APPLICAZIONE));
				indiceFake.setFlagApplicazione(applicazione);
			}
			
			
			if(hashcampi.containsKey(idIndice.concat(SUFFISSO_CONSUMI))){
				String consumi = hashcampi.get(idIndice.concat(SUFFISSO_CONSUMI));
				indiceFake.setConsumi(consumi);
			}
			// The T and U keys each reset the RF computability to "0". The V key, checked last,
			// sets that flag and then resets the RF computed value to "0". So when V is present,
			// it overwrites any value copied from T.
			if(hashcampi.containsKey(idIndice.concat(SUFFISSO_VALORE_CALCOLATO_RF))){
				String valoreCalcolatoRF = hashcampi.get(idIndice.concat(SUFFISSO_VALORE_CALCOLATO_RF));
				indiceFake.setValoreCalcolatoRF(valoreCalcolatoRF);
				indiceFake.setCalcolabilitaRF("0");
			}
			if(hashcampi.containsKey(idIndice.concat(SUFFISSO_VALORE_RIFERIMENTO_RF))){
				String valoreRiferimentoRF = hashcampi.get(idIndice.concat(SUFFISSO_VALORE_RIFERIMENTO_RF));
				indiceFake.setValoreRiferimentoRF(valoreRiferimentoRF);
				indiceFake.setCalcolabilitaRF("0");
			}
			if(hashcampi.containsKey(idIndice.concat(SUFFISSO_FLAG_CALCOLABILITA_RF))){
				String calcolabilitaRF = hashcampi.get(idIndice.concat(SUFFISSO_FLAG_CALCOLABILITA_RF));
				indiceFake.setCalcolabilitaRF(calcolabilitaRF);
				indiceFake.setValoreCalcolatoRF("0");
			}
			if(hashcampi.containsKey(idIndice.concat(SUFFISSO_FLAG_APPLICABILITA))){
				String flagApplicabile = hashcampi.get(idIndice.concat(SUFFISSO_FLAG_APPLICABILITA)).trim();
				
				int iFlagApplicabile = Integer.parseInt(flagApplicabile);
				
				/* flg_applicabile===1: indice non applicabile */
				indiceFake.setApplicabile(iFlagApplicabile != 1);
			}
			
			
			if(hashcampi.containsKey(idIndice.concat(SUFFISSO_SEGNO_VALORE_SOGLIA_MINIMA))){
				String flagPresenzaSegnoValoreNegativoSogliaMinima = hashcampi.get(idIndice.concat(SUFFISSO_SEGNO_VALORE_SOGLIA_MINIMA)).trim();
				
				int iFlagPresenzaSegnoValoreNegativoSogliaMinima = Integer.parseInt(flagPresenzaSegnoValoreNegativoSogliaMinima);
				
				// A J flag other than 1 leaves the minimum-threshold sign as it was.
				if(iFlagPresenzaSegnoValoreNegativoSogliaMinima == 1)
				{
					indiceFake.setSegnoSogliaMinima("-");
				}
				
			}
			
			/**
			 * Eventuale gestione cablata riguardante l'esito del calcolo
			 * degli indici da parte del motore di calcolo strutturato.
			 * */
			
			indiceFake.setEsitoCalcoloIndice();
			
			
			/* Gestione cablata */
			gestioneCablata(indiceFake);
	}
	
	private void gestioneCablata(FakeIndiceGerico indice){
	}

	/**
	 * Leaves every field at its default: lists and beans stay null and annoDecorrenza stays 0, so
	 * the getters return null or 0.
	 */
	public InformazioniDaEsito(){
		
	}


	/**
	 * Appends one ClusterBean per non-null cluster to the given list. The field code uses the
	 * cluster's 1-based position, so a null entry still uses up its number.
	 */
	private void setElencoCluster(Map<String, String> hashcampi, List<ClusterBean> elencoProbabilitaCluster, 
			TIPO_DATO_ANALIZZATO tipo_dato_analizzato)
	{
		
		// The prefix is the data kind's initial field character followed by P. For cluster
		// position 3 the code becomes that prefix plus 0003.
		String prefissoCampo = new StringBuilder(String.valueOf(tipo_dato_analizzato.getCarattereInizialeCodiceCampo()))
			.append("P")
			.toString();
		
		try {
				List<ClusterType>  elencoClusterStudio =  clustersType.getCluster();
				String codiceCampo = "";
				String descrizione = "";
				String valore = "";
				
				for(int i=0; i<elencoClusterStudio.size(); i++)
				{
					ClusterType cluster = elencoClusterStudio.get(i);
					if(cluster != null)
					{
						codiceCampo = costuisciCodiceCampoProbabilitaCluster(prefissoCampo, (i+1));
						descrizione = cluster.getContent();
						// A missing key gives the default 000000, which ClusterBean flags as a
						// default value.
						valore = hashcampi.containsKey(codiceCampo) ? hashcampi.get(codiceCampo) : "000000";
						// A value longer than six characters keeps only the part from index 5
						// onward. For example, an 11-character value keeps its last 6 characters.
						valore = (valore.length() > 6) ? valore.substring(5) : valore;
						ClusterBean codiciAttivitaBean = new ClusterBean(codiceCampo, descrizione, valore);
						elencoProbabilitaCluster.add(codiciAttivitaBean);
					}
					
				}
		} catch (NullPointerException e) {
				// Any NullPointerException while reading clusters adds an error row to the list
				// being filled.
				setErrore(elencoProbabilitaCluster);
		}
	}

	private void impostaSezioneClusterAD(Map<String, String> hashcampi){
		
		setElencoCluster(hashcampi, elencoProbabilitaAppartenenzaCluster, TIPO_DATO_ANALIZZATO.dichiarato);
		setElencoCluster(hashcampi, elencoProbabilitaAppartenenzaClusterW, TIPO_DATO_ANALIZZATO.ricalcolatoW);
		
	}
	
	private void setErrore(List<ClusterBean> elencoProbabilitaCluster) {
		// The error row's value 100 becomes 1.00 after ClusterBean inserts its decimal point.
		ClusterBean clusterBean = new ClusterBean("000000", "Errore nella creazione della sezione. Contattare assistenza", "100");
		elencoProbabilitaCluster.add(clusterBean);
	}
	
	/**
	 * This must run first in the constructor, because creaIndici and setElencoCluster add to the
	 * lists created here. A null start date makes getYear throw NullPointerException.
	 */
	private void init(ModelloType xmlStudio){
		XMLGregorianCalendar xCalendar = xmlStudio.getAnnoDecorrenza();
		annoDecorrenza = xCalendar.getYear();
		clustersType = xmlStudio.getClusters();
		indicatoriType = xmlStudio.getIndicatori();
		indicatoriCorenzaList = new ArrayList<FakeIndiceGerico>();
		indicatoriNormalitaList = new ArrayList<FakeIndiceGerico>();
		
		elencoProbabilitaAppartenenzaCluster = new Vector<ClusterBean>();
		elencoProbabilitaAppartenenzaClusterW = new Vector<ClusterBean>();
		
	}
	

	/**
	 * Left-pads the 1-based cluster number with zeros to four digits, so 7 gives 0007 and 12 gives
	 * 0012. From 10000 upward, zeriDaAgg is zero or negative, so no zeros are added.
	 */
	private String costuisciCodiceCampoProbabilitaCluster(String prefissoCampo, int i)
	{
		StringBuilder sb = new StringBuilder(prefissoCampo);
		
		String s = Integer.toString(i);
		
		int zeriDaAgg = 4 - s.length();
		for(int j = 0; j < zeriDaAgg; j++)
		{
			sb.append("0");
		}
		
		sb.append(i);
		return sb.toString();
	}
	
	
	
	/**
	 * Any kind other than dichiarato returns the ricalcolatoW list.
	 */
	public List<ClusterBean> getAppartenenzaCluster(TIPO_DATO_ANALIZZATO tipo_dato_analizzato)
	{
		if(tipo_dato_analizzato.equals(TIPO_DATO_ANALIZZATO.dichiarato))
			return getElencoProbabilitaAppartenenzaCluster();
		else 
			return getElencoProbabilitaAppartenenzaClusterW();
	
	}
	
	public List<ClusterBean> getElencoProbabilitaAppartenenzaCluster() {
		return elencoProbabilitaAppartenenzaCluster;
	}
	
	
	public List<ClusterBean> getElencoProbabilitaAppartenenzaClusterW() {
		return elencoProbabilitaAppartenenzaClusterW;
	}


	
	/**
	 * For declared data this returns the live field. For any other kind it builds a new list of
	 * recalculated twins in the same KC, KE, other order. Changes to that new list do not reach
	 * the stored one.
	 */
	public List<FakeIndiceGerico> getIndicatoriCorenzaList(TIPO_DATO_ANALIZZATO tipo_dato_analizzato) {
		if(tipo_dato_analizzato.equals(TIPO_DATO_ANALIZZATO.dichiarato))
			return getIndicatoriCorenzaList();
		else
			{
				List<FakeIndiceGerico> indiciCoerenzaDichiarati = getIndicatoriCorenzaList();
				FakeIndiceGerico indiceW = null;
				List<FakeIndiceGerico> indiciCoerenzaRicalcolati = new ArrayList<FakeIndiceGerico>();
				
				for(FakeIndiceGerico indiceDichiarato : indiciCoerenzaDichiarati)
				{
					indiceW = indiceDichiarato.getStessoIndiceRicalcolato();
					indiciCoerenzaRicalcolati.add(indiceW);
				}
				
				return indiciCoerenzaRicalcolati; 
				
			}
	}
	
	public List<FakeIndiceGerico> getIndicatoriCorenzaList() {
		return indicatoriCorenzaList;
	}
	

	public List<FakeIndiceGerico> getIndicatoriNormalitaList() {
		return indicatoriNormalitaList;
	}
	
	/**
	 * Mirrors the coherence getter: the live list for declared data, or a fresh list of twins for
	 * any other kind.
	 */
	public List<FakeIndiceGerico> getIndicatoriNormalitaList(TIPO_DATO_ANALIZZATO tipo_dato_analizzato) {
		if(tipo_dato_analizzato.equals(TIPO_DATO_ANALIZZATO.dichiarato))
			return getIndicatoriNormalitaList();
		else
			{
				List<FakeIndiceGerico> indiciNormalitaDichiarati = getIndicatoriNormalitaList();
				FakeIndiceGerico indiceW = null;
				List<FakeIndiceGerico> indiciNormalitaRicalcolati = new ArrayList<FakeIndiceGerico>();
				
				for(FakeIndiceGerico indiceDichiarato : indiciNormalitaDichiarati)
				{
					indiceW = indiceDichiarato.getStessoIndiceRicalcolato();
					indiciNormalitaRicalcolati.add(indiceW);
				}
				
				return indiciNormalitaRicalcolati; 
				
			}
	}

	/**
	 * Returns true for an empty list. Otherwise it returns false at the first index whose
	 * isCoerente is false.
	 */
	public boolean isCoerente(){
		for(FakeIndiceGerico fakeIndiceCo : indicatoriCorenzaList){
			if(fakeIndiceCo.isCoerente() == false)
				return false;
		}
			return true;
	}
	
	public boolean isCoerente(TIPO_DATO_ANALIZZATO tipoDatoAnalizzato){
		// A kind that is neither dichiarato nor ricalcolatoW leaves this list empty, so the method
		// returns true.
		List<FakeIndiceGerico> indiciDaControllare = new Vector<FakeIndiceGerico>();
		if(tipoDatoAnalizzato.equals(TIPO_DATO_ANALIZZATO.dichiarato))
		{
			indiciDaControllare = indicatoriCorenzaList;
		}
		else if(tipoDatoAnalizzato.equals(TIPO_DATO_ANALIZZATO.ricalcolatoW)){
			FakeIndiceGerico indiceRicalcolato;
			for(FakeIndiceGerico fakeIndice : indicatoriCorenzaList)
			{
				indiceRicalcolato = fakeIndice.getStessoIndiceRicalcolato();
				indiciDaControllare.add(indiceRicalcolato);
			}
			
		}
		
		for(FakeIndiceGerico fakeIndiceCo : indiciDaControllare){
			if(fakeIndiceCo.isCoerente() == false)
				return false;
		}
			return true;
	}
	
	/**
	 * Any kind other than dichiarato checks the recalculated twins. Each index is tested through
	 * its isCoerente flag, and an empty list gives true.
	 */
	public boolean isNormale(TIPO_DATO_ANALIZZATO tipoDatoAnalizzato){
		List<FakeIndiceGerico> indiciDaControllare = new Vector<FakeIndiceGerico>();
		if(tipoDatoAnalizzato.equals(TIPO_DATO_ANALIZZATO.dichiarato))
		{
			indiciDaControllare = indicatoriNormalitaList;
		}
		else {
			FakeIndiceGerico indiceRicalcolato;
			for(FakeIndiceGerico fakeIndice : indicatoriNormalitaList)
			{
				indiceRicalcolato = fakeIndice.getStessoIndiceRicalcolato();
				indiciDaControllare.add(indiceRicalcolato);
			}
			
		}
		
		
		for(FakeIndiceGerico fakeIndiceCo : indiciDaControllare){
			if(fakeIndiceCo.isCoerente() == false)
				return false;
		}
			return true;
	}
	
	/**
	 * Checks the declared normality list through each index's isCoerente flag. An empty list
	 * returns true.
	 */
	public boolean isNormale(){
		for(FakeIndiceGerico fakeIndiceNE : indicatoriNormalitaList){
			if(fakeIndiceNE.isCoerente() == false)
				return false;
		}
		return true;
	}

	
	
	
	/**
	 * Collects coherence indices into three buckets by the upper-cased code prefix. Each bucket
	 * keeps insertion order, so the output is grouped but not sorted within a group.
	 */
	private class MyIndiciCoerenzaReSortedList 
	{
		private Vector<FakeIndiceGerico> KC = new Vector<FakeIndiceGerico>();
		private Vector<FakeIndiceGerico> KE = new Vector<FakeIndiceGerico>();
		private Vector<FakeIndiceGerico> altri = new Vector<FakeIndiceGerico>();
		private Vector<FakeIndiceGerico> outList = null;
		
		public void addIndice(FakeIndiceGerico fakeIndiceGerico)
		{
			String id = fakeIndiceGerico.getCodiceIndice().toUpperCase();
			
			// A code such as kc001 also goes into KC, because the test uses the upper-cased id.
			if (id.startsWith("KC"))
				KC.add(fakeIndiceGerico);
			else
			if (id.startsWith("KE"))
				KE.add(fakeIndiceGerico);
			else
				altri.add(fakeIndiceGerico);
		}

		
		/* indici ordinati: prima i KC, poi i KE, poi tutti gli altri */
		public Vector<FakeIndiceGerico> getOutList()
		{
			// A new Vector is built on each call, so calling this again after more addIndice calls
			// includes the new indices.
			outList = new Vector<FakeIndiceGerico>();
			outList.addAll(KC);
			outList.addAll(KE);
			outList.addAll(altri);
			return outList;
		}
	}
	
	

	/**
	 * Turns the outcome flags of one data kind into the three label strings and the booleans
	 * behind the summary sentence. The field codes are the data kind's initial character followed
	 * by FCALC, FCONG or FCOCR.
	 */
	public class StimaStudio {		
			private final String CONGRUO = "CONGRUO"; 
			private final String COERENTE = "COERENTE"; 
			private final String NORMALE = "NORMALE"; 
			private final String CONGRUO_CRISI = "CONGRUO PER EFFETTO DEI CORRETTIVI CRISI"; 
			private final String NON_CONGRUO = "NON CONGRUO"; 
			private final String NON_COERENTE = "NON COERENTE"; 
			private final String NON_NORMALE = "NON NORMALE";
			private final String SEPARATORE = " / ";
			
			String congruita = "";
			String coerenza = "";
			String normalita = "";
			
			/**
			 * This starting value is always overwritten in build, by one branch or the other.
			 */
			boolean isCongruo = true; // se fosse calcolabile
			boolean isCoerente = false;
			boolean isNormale = false;
			
			Map<String, String> map;
			InformazioniDaEsito infoEsito;
			String carattereIniziale;
			
			TIPO_DATO_ANALIZZATO tipoDatoAnalizzato;
			
			StimaStudio(Map<String, String> map, InformazioniDaEsito infoEsito, TIPO_DATO_ANALIZZATO tipoDato){
				this.map=map;
				this.infoEsito = infoEsito;
				this.tipoDatoAnalizzato = tipoDato;
				
				carattereIniziale = tipoDato.getCarattereInizialeCodiceCampo();
				
				build();
			}
			
			private void build(){
				
				String FCALC=carattereIniziale.concat("FCALC");
				// Only the value 1, after trimming, marks the outcome as not computable. A missing
				// key or any other value goes on to the computable branch.
				if(map.containsKey(FCALC) && map.get(FCALC).trim().equalsIgnoreCase("1")){
					impostaNonCalcolabilita();
				}else{
					impostaCalcolabilita();
				}
			}
			
			private void impostaCalcolabilita(){
				String FCONG=carattereIniziale.concat("FCONG");
				String FCOCR=carattereIniziale.concat("FCOCR");
				
				// A missing FCONG counts as 0, or congruous. Only 1 gives not congruous, and other
				// numbers fall to the default branch. A non-numeric value throws
				// NumberFormatException.
				String KFCONG = map.containsKey(FCONG) ? map.get(FCONG).trim() : "0";
				int iKFCONG = Integer.parseInt(KFCONG);
				switch(iKFCONG){
					case 0:
						congruita = CONGRUO;
						isCongruo = true;
						break;
					
					case 1:
						congruita = NON_CONGRUO;
						isCongruo = false;
						break;
						
					default: 
						congruita = CONGRUO;
						isCongruo = true;
						break;
				}
				
				String KFCOCR= map.containsKey(FCOCR) ? map.get(FCOCR).trim() : "0";
				int iKFCOCR = Integer.parseInt(KFCOCR);
				// An FCOCR value of 1 replaces the label with the crisis-correctives text,
				// whatever FCONG said. isCongruo keeps the FCONG result.
				congruita = iKFCOCR == 1 ? CONGRUO_CRISI : congruita;
				
				// Coherence and normality come from the outer instance's index lists for the same
				// data kind. Those lists must already be built when the constructor runs.
				coerenza = infoEsito.isCoerente(tipoDatoAnalizzato)  ? COERENTE : NON_COERENTE;
				normalita = infoEsito.isNormale(tipoDatoAnalizzato) ? NORMALE : NON_NORMALE;
				isCoerente = infoEsito.isCoerente(tipoDatoAnalizzato) ;
				isNormale = infoEsito.isNormale(tipoDatoAnalizzato);
								
				
			}

			public String getCongruita() {
				return congruita;
			}

			public String getCoerenza() {
				return coerenza;
			}

			public String getNormalita() {
				return normalita;
			}

			public String getSeparatore(){
				return SEPARATORE;
			}
			/**
			 * In the not-computable case all three booleans are false, so getTestoPremiale reports
			 * non congruita', non coerenza, non normalita'.
			 */
			private void impostaNonCalcolabilita(){
				congruita = "Esito non calcolabile";
				coerenza = "-";
				normalita = "-";
				isCongruo = false;
				isCoerente = false;
				isNormale = false;
			}
			
			/**
			 * Builds the sentence from the booleans alone, not from the labels. So an outcome that
			 * is congruous only through the crisis correctives still reads as congruita'.
			 */
			public String getTestoPremiale(){
			 StringBuilder sb = new StringBuilder("L'applicazione dello studio di settore ha fornito un esito di ");
			 if(isCongruo){
				 sb.append("congruita'");
			 }else{
				 sb.append("non congruita'");
			 }
			 sb.append(", ");
			 
			 if(isCoerente){
				 sb.append("coerenza");
			 }else{
				 sb.append("non coerenza");
			 }
			 sb.append(", ");
			 
			 if(isNormale){
				 sb.append("normalita'.");
			 }else{
				 sb.append("non normalita'.");
			 }
			 
			 return sb.toString();
			}
	 }
	
	
	
		/**
		 * Computes the adjustment amounts for one data kind. The amounts are stored as
		 * Double.toString text, for example 200.0. The labels depend on whether any write-down
		 * amount is present.
		 */
		public class ValoriAdeguamentoBean{
			String maggiorRicavoPuntualeIVA		= "";
			String maggiorRicavoPuntualeIRAP	= "";
			String valore;
			String valoreStorno 		= "0";
			String ricavoCompensoLowerCase = "";
			String descrizione 			= "";
			String descrizioneStorno 	= "";
			
			public ValoriAdeguamentoBean(Map<String, String> h, TIPO_DATO_ANALIZZATO tipo_dato_analizzato, 
					int modelloDichiarazione, String tipoReddito, String codiceStudio, Object obj){
				
				/* 1. Get diciture */
				initDicituraRicavoOCompenso(modelloDichiarazione);
				DicitureSezioneAdeguamento dicituraSezioneAdeguamento = new DicitureSezioneAdeguamento(ricavoCompensoLowerCase);
				
				/* 2. init bean */
				String prefissoCampi = tipo_dato_analizzato.getCarattereInizialeCodiceCampo();
				String KNRIST 		= prefissoCampi.concat("NRIST");
				String KARIST 		= prefissoCampi.concat("ARIST");
				// This key is read without a prefix, so both the declared and the recalculated
				// bean compare against the same declared amount.
				String W02401 		= "W02401"; //riservati sempre al dichiarato
				String KNMACV = prefissoCampi.concat("NMACV");
				String KNNUCV = prefissoCampi.concat("NNUCV");
				String KNCARB = prefissoCampi.concat("NCARB");
														
				
				descrizione = dicituraSezioneAdeguamento.getDicituraMaggiorRicavoPuntualeIVA();
							
				double calcolato=0.0;
				double puntuale=0.0;
				double dichiarato=0.0;
				double storno=0.0;
				
				/* 3. costruisco i valori del bean */
				if(h.containsKey(KNRIST)) 
					puntuale = Double.parseDouble(h.get(KNRIST));
				
				// When both NRIST and ARIST are present, ARIST wins, because it is read second.
				if(h.containsKey(KARIST))
					puntuale = Double.parseDouble(h.get(KARIST));
				
				String valueW02401 = h.containsKey(W02401) ? h.get(W02401) : "0";
				dichiarato = Double.parseDouble(valueW02401);
				
				// The storno total is the sum of the NMACV, NNUCV and NCARB values that are
				// present. A non-numeric value throws NumberFormatException.
				if(h.containsKey(KNMACV))
					storno += Double.parseDouble(h.get(KNMACV));
					
				if(h.containsKey(KNNUCV))
					storno += Double.parseDouble(h.get(KNNUCV));

				if(h.containsKey(KNCARB))
					storno += Double.parseDouble(h.get(KNCARB));
				
				if(storno == 0) {
					/* controllare se è presente almeno uno degli indici di normalità elencati */
					String[] indici = new String[]{"KN002",	"KN016", "KN018", "KN020"};
					
					boolean test=false;
					for(String indice : indici){
						// This searches the outer declared normality list by exact code. One of
						// KN002, KN016, KN018 or KN020 is enough to switch to the zero write-down
						// label. Otherwise the default label set above stays.
						test = isIndicePresente(indice, indicatoriNormalitaList);
						if(test){
							descrizione=dicituraSezioneAdeguamento.getDicituraMaggiorRicavoPuntualeIVA_abbattimentoMaggiorRedditoZero();
							break;
						}
					}
				} else {
					descrizione 		= dicituraSezioneAdeguamento.getDicituraMaggiorRicavoPuntualeIVA_conAbbattimentoMaggiorReddito();
					descrizioneStorno 	= dicituraSezioneAdeguamento.getDicituraMaggiorRicavoPuntualeIRAP_conAbbattimentoMaggiorReddito();
				}
				
				// The IVA amount is clamped at zero. For example, puntuale 1000 and dichiarato 800
				// give 200.
				double maggRicIVA = puntuale - dichiarato;
				maggRicIVA = Math.max(maggRicIVA, 0);
				
				if(maggRicIVA<0) {
					maggRicIVA=0;
					storno=0;
				}
				
				// The IRAP amount is the IVA amount less storno, also clamped at zero. With 200
				// and a storno of 50 this gives 150.0, and with a storno of 300 it gives 0.0.
				double maggRicIRAP = maggRicIVA - storno;
				maggRicIRAP=Math.max(maggRicIRAP, 0);			
				
				maggiorRicavoPuntualeIVA = Double.toString(maggRicIVA);
				maggiorRicavoPuntualeIRAP= Double.toString(maggRicIRAP);
				valoreStorno = Double.toString(storno);
			}
			
			/**
			 * Returns true when the write-down is nonzero, or when any of KN002, KN016, KN018 or
			 * KN020 has the applicazione flag 1. If a code appears more than once, the last
			 * occurrence's flag is the one tested.
			 */
			public boolean testFlagApplicazioneIndicatoriPerIrap(Map<String, String> h, List<FakeIndiceGerico> indicatoriNormalitaList, double abbattimentoMaggiorReddito){
				
				boolean mostraIrap=false;
				
				String duScorteNeAppl=null;
				String incCvProdNeAppl=null;
				String incCosCarAppl=null;
				String consumiGiorAppl=null;
				
				for(FakeIndiceGerico indiceNE : indicatoriNormalitaList){
					String codiceIndice = indiceNE.getCodiceIndice();
					if(codiceIndice.equals("KN002")){
						duScorteNeAppl = indiceNE.getFlagApplicazione();
						continue;
					}
						
					if(codiceIndice.equals("KN016")){
						incCvProdNeAppl = indiceNE.getFlagApplicazione();
						continue;
					}
					
					if(codiceIndice.equals("KN018")){
						incCosCarAppl = indiceNE.getFlagApplicazione();
						continue;
					}
					
					if(codiceIndice.equals("KN020"))
						consumiGiorAppl = indiceNE.getFlagApplicazione();
				}
				
				
				if(abbattimentoMaggiorReddito!=0 ||
						(duScorteNeAppl!=null && duScorteNeAppl.equals("1")) ||
						(incCvProdNeAppl!=null && incCvProdNeAppl.equals("1")) ||
						(incCosCarAppl!=null && incCosCarAppl.equals("1")) ||
						(consumiGiorAppl!=null && consumiGiorAppl.equals("1"))
						) 
					
					mostraIrap=true;
				
				return mostraIrap;
			}
			
			/* testa codiceIndice con gli indici di normalità */
			private boolean isIndicePresente(String codiceIndiceDaCercare, List<FakeIndiceGerico> indiciNormalita){
				boolean esito=false;
				for(FakeIndiceGerico indiceNE : indiciNormalita){
					String codiceIndice = indiceNE.getCodiceIndice();
					if(codiceIndice.equals(codiceIndiceDaCercare))
						esito = true;
				}
				return esito;
			}
			
			private void initDicituraRicavoOCompenso(int modelloDichiarazione){
				// The word is taken from Utility for the given model code and lower-cased, so it
				// can go in the middle of the labels built by DicitureSezioneAdeguamento.
				Utility.DicituraRicavoCompensi diciture = (new Utility()).new DicituraRicavoCompensi(modelloDichiarazione);
				ricavoCompensoLowerCase = diciture.getRicavoOrCompenso().toLowerCase();
			}
			
			public String getValore() 
			{
				return valore;
			}
			
			public String getValoreStorno(){
				return valoreStorno;
			}
			
			public String getDescrizione(){
				return descrizione;
			}
			
			public String getDescrizioneStorno(){
				return descrizioneStorno;
			}
			
			public String getMaggiorRicavoPuntualeIVA(){
				return maggiorRicavoPuntualeIVA;
			}
			
			public String getMaggiorRicavoPuntualeIRAP(){
				return maggiorRicavoPuntualeIRAP;
			}
		}
	
	
	
	/**
	 * Builds the label texts of the adjustment section by inserting the lower-cased word passed to
	 * the constructor. Only the IVA label with a write-down is fixed text.
	 */
	public class DicitureSezioneAdeguamento{
		
		String ricavoCompenso = "";
		
		public DicitureSezioneAdeguamento(String dicitura){
			ricavoCompenso=dicitura;
		}
	
		public String getDicituraMaggiorRicavoPuntualeIVA(){
			return new StringBuilder("Maggior ")
			.append(ricavoCompenso)
			.append(" ai fini dell'adeguamento")
			.toString();
		}
		
		public String getDicituraMaggiorRicavoPuntualeIVA_abbattimentoMaggiorRedditoZero(){
			return new StringBuilder("Maggior ")
					.append(ricavoCompenso)
					.append(" / volume di affari ai fini delle Imposte Dirette e dell'IRAP / dell'IVA")
					.toString();
		}
		
		public String getDicituraMaggiorRicavoPuntualeIVA_conAbbattimentoMaggiorReddito(){
			return "Maggior volume di affari ai fini dell'IVA";
		}
		
		public String getDicituraMaggiorRicavoPuntualeIRAP_conAbbattimentoMaggiorReddito(){
			return new StringBuilder("Maggior ")
					.append(ricavoCompenso)
					.append(" ai fini delle Imposte Dirette e dell'IRAP")
					.toString();
		}
	}
	
	/**
	 * One row of the cluster-probability table. The value is stored with a decimal point after its
	 * first digit.
	 */
	public class ClusterBean {
		private String codice;
		private String descrizione;
		private String valore;
		private boolean isDefaultValue;
		
		/**
		 * Costruttore
		 * @param codice
		 * @param descrizione
		 * @param valore
		 */
		public ClusterBean (String codice, String descrizione, String valore)
		{
			this.codice = codice;
			this.descrizione = descrizione;
			this.isDefaultValue = false;
			setValore(valore.trim());
			
			// The default test uses the untrimmed input, so a padded 000000 is not flagged as
			// default.
			if(valore.equals("000000"))
			{
				this.isDefaultValue = true;
			}
		}
		
		public String getCodice() 
		{
			return codice;
		}
		
		public String getDescrizione() 
		{
			return descrizione;
		}
		public String getValore() 
		{
			return valore;
		}
		
		
		public String getValoreConSeparatori() 
		{
			// Formats the stored dotted value with the five-decimal setting of SdsFormatter.
			return new SdsFormatter(DECIMALI.cinque).formatta(valore);
		}
		
		public boolean isDefaultValue() 
		{
			return isDefaultValue;
		}
		
		/**
		 * Inserts a dot after the first character, so 123456 becomes 1.23456 and 100 becomes 1.00.
		 * An empty string throws StringIndexOutOfBoundsException at substring, and null leaves the
		 * value empty.
		 */
		private void setValore(String valore) 
		{
			String valoreMod = "";
			
			if(valore != null)
			{
				//metto insieme il punto per i decimali
				StringBuilder sb = new StringBuilder();
				sb.append(valore.substring(0, 1));
				sb.append(".");
				sb.append(valore.substring(1));
				
				valoreMod = sb.toString();
			}
			
			this.valore = valoreMod;
		}
	}

	/**
	 * @return the annoDecorrenza
	 */
	public int getAnnoDecorrenza() {
		// Holds the year read from the model's start date in init.
		return annoDecorrenza;
	}
	
	
}
