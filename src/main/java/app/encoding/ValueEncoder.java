package app.encoding;

/** An interface for encoders that encode either string or boolean values without field names. */

public interface ValueEncoder<T> extends ObjectEncoder<T, ValueEncoderContext> {}
