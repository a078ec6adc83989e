package net.ixnerex.tldbuilder;

import java.io.PrintStream;
import java.io.PrintWriter;

/**
 * General checked exception of the tld builder, optionally
 * wrapping a nested exception.
 */
public class TldBuilderException extends Exception {

	private static final long serialVersionUID = -1911044467674236230L;
	/**
	 * Kept in its own field rather than passed to super as the cause, so getCause() returns null;
	 * the printStackTrace overrides print it instead.
	 */
	private Exception exception; // Nested exception
	private String text;	 // Exception text

	public TldBuilderException(String text) {
		this.text = text;	
	}
	
	/**
	 * @param text Exception text
	 * @param nested nested exception
	 */
	public TldBuilderException(String text, Exception nested) {
		this.text = text;
		this.exception = nested;
	}
	
	/**
	 * Outputs class plus exception text and any nested exception.
	 * NB: Does not print any stack trace.
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append(getClass());
		sb.append(": ");
		if (text != null)
			sb.append(text);	
		if (exception != null) {
			sb.append(" (nested exception: ");
			sb.append(exception);
			sb.append(")");

		}
		return sb.toString();
	}

	/**
	 * Print the composite message and the embedded stack trace to
	 * the standard error stream System.err.
	 * @see java.lang.Throwable#printStackTrace(PrintWriter)
	 */
	public void printStackTrace() {
		// The header line comes from the overridden toString(), so it already names the nested
		// exception before that exception's own trace follows.
		super.printStackTrace();
		if (exception != null) {
			System.err.println("Nested exception: ");
			exception.printStackTrace();
		}
	}

	public void printStackTrace(PrintStream ps) {
		super.printStackTrace(ps);
		if (exception != null) {
			ps.println("Nested exception: ");
			exception.printStackTrace(ps);
		}
	}

	public void printStackTrace(PrintWriter pw) {
		super.printStackTrace(pw);
		if (exception != null) {
			pw.println("Nested exception: ");
			exception.printStackTrace(pw);
		}
	}

	/**
	 * @return the exception text, if any.
	 */
	public String getMessage() {
		// Only the text is returned; the nested exception appears only through toString() and
		// printStackTrace.
		return text;
	}

}
