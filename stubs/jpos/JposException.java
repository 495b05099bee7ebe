/* Stand-in for JavaPOS (jpos.JposException, Bixolon's Android JavaPOS). */
package jpos;

public class JposException extends Exception {
    public JposException(String message) {
        super(message);
    }
}
