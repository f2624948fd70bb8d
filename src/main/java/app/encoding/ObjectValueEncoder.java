/*
 * Binds ObjectEncoder to contexts that write named fields through ObjectEncoderContext.
 */
package app.encoding;

public interface ObjectValueEncoder<T> extends ObjectEncoder<T, ObjectEncoderContext> {}
