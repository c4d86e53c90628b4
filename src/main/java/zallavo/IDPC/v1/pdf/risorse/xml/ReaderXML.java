package zallavo.IDPC.v1.pdf.risorse.xml;

import zallavo.IDTE.studi.libreria.xml.modello.v1.FormsType;
import zallavo.IDTE.studi.libreria.xml.modello.v1.ModelloType;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.transform.stream.StreamSource;

/**
 * Legge il modello xml di uno studio per un anno: i modelli sono risorse del
 * classpath accanto a questa classe, un file per studio e anno
 * (anno/codiceStudio.xml)
 * 
 *
 */
public class ReaderXML {

	/** Il contesto JAXB e' costoso da creare e sicuro tra thread: uno solo per tutte le letture. */
	private static JAXBContext context = null;

	/**
	 * Synchronized so that concurrent first calls still create a single context.
	 */
	private static synchronized JAXBContext getContext() throws JAXBException {
		if (context == null) {
			context = JAXBContext.newInstance(ModelloType.class);
		}
		return context;
	}

	/**
	 * @param codiceStudio : codice dello studio (es. WM06A)
	 * @param anno         : anno del modello (es. 2016)
	 * @return il modello dello studio
	 * @throws IOException   se il modello dello studio per l'anno non esiste
	 * @throws JAXBException se il modello non e' un xml valido
	 */
	public ModelloType getModelloType(String codiceStudio, String anno) throws JAXBException, IOException {
		// The name is relative, so it resolves against this class's package, for example
		// 2016/WM06A.xml.
		String risorsa = anno + "/" + codiceStudio + ".xml";
		InputStream is = ReaderXML.class.getResourceAsStream(risorsa);
		if (is == null) {
			throw new FileNotFoundException("Modello xml non trovato: " + risorsa);
		}
		// The stream is closed in finally even when unmarshalling fails. The FileNotFoundException
		// above is an IOException, as the javadoc states.
		try {
			return getContext().createUnmarshaller().unmarshal(new StreamSource(is), ModelloType.class).getValue();
		} finally {
			is.close();
		}
	}

	/**
	 * Parses the whole model again on every call.
	 */
	public FormsType getForms(String codiceStudio, String anno) throws JAXBException, IOException {
		return getModelloType(codiceStudio, anno).getForms();
	}
}
