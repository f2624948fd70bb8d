/*
 * Writes a value into a context of the caller's chosen type, reporting failures as IOException.
 */
package app.encoding;

import java.io.IOException;

public interface ObjectEncoder<TValue, TContext> {
  void encode(TValue value, TContext context) throws IOException;
}
