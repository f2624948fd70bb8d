/*
 * Sink that records named fields of several primitive kinds, each identified by a FieldDescriptor.
 */
package app.encoding;

import java.io.IOException;

public interface ObjectEncoderContext {

    /**
     * Each add method returns a context, so calls can be chained; addString accepts any Object.
     */
    ObjectEncoderContext addString(FieldDescriptor field, Object obj)
            throws IOException;

    ObjectEncoderContext addDouble(FieldDescriptor field, double value) throws IOException;

    ObjectEncoderContext addBoolean(FieldDescriptor field, boolean value) throws IOException;

    ObjectEncoderContext addUInt32(FieldDescriptor field, int value) throws IOException;

    ObjectEncoderContext addUInt64(FieldDescriptor field, long value) throws IOException;
}
