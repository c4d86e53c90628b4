package zallavo.IDPC.v2.pdf.stampasdsxml.common;

/**
 * Codici degli studi di ogni anno di cui sono presenti i modelli xml
 * 
 *
 */
public interface ICodiciStudioPerAnno {

	/**
	 * Interface fields are implicitly public static final, but array contents stay mutable.
	 */
	String[] codiciStudio2012 = { "VD01U", "VM05U" };

	String[] codiciStudio2016 = { "WM06A", "YK01U" };

	String[] codiciStudio2017 = { "WD03U", "WG31U" };
}
