/*
 * Unchecked exception for encoding failures, optionally carrying the ClassCastException behind
 * them.
 */
package app.encoding;

public final class EncodingException extends RuntimeException {
  public EncodingException(String message) {
    super(message);
  }

  public EncodingException(String s, ClassCastException cause) {
    super(s, cause);
  }
}
