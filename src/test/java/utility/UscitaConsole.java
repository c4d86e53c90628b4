/*
 * Temporarily redirects System.out into an in-memory UTF-8 buffer, runs the action, and returns
 * whatever it printed.
 */
package utility;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/**
 * Raccoglie quanto un'azione stampa sullo standard output.
 */
public class UscitaConsole {

	public interface Azione {
		void esegui() throws Exception;
	}

	public static String cattura(Azione azione) throws Exception {
		PrintStream originale = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buffer, true, "UTF-8"));
		try {
			azione.esegui();
		} finally {
			// The original stream is restored in finally, so a failing action does not leave later
			// tests printing into the buffer.
			System.setOut(originale);
		}
		return buffer.toString("UTF-8");
	}
}
