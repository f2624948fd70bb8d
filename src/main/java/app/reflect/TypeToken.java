/*
 * Captures a generic Type at runtime, either from an anonymous subclass's type argument or from an
 * explicit Type. The type is canonicalized through $Gson$Types. Its erased class is kept as
 * rawType, and equality compares the canonical types.
 */
package app.reflect;

import com.google.gson.internal.$Gson$Types;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Objects;

public class TypeToken<T> {
    public final int cachedHashCode;
    public final Type runtimeType;
    public final Class<? super T> rawType;

    public TypeToken() {
        // For new TypeToken<List<String>>() {}, the superclass is TypeToken<List<String>>, so
        // argument 0 is List<String>. A plain new TypeToken() has a Class superclass and is
        // rejected.
        Type superclass = getClass().getGenericSuperclass();
        if (superclass instanceof Class) {
            throw new RuntimeException("Missing type parameter.");
        }
        this.runtimeType = $Gson$Types.canonicalize(((ParameterizedType) superclass).getActualTypeArguments()[0]);
        // rawType is the erasure, for example List for List<String>.
        this.rawType = (Class<? super T>) $Gson$Types.getRawType(this.runtimeType);
        // The hash is computed once, since the canonical type never changes after construction.
        this.cachedHashCode = this.runtimeType.hashCode();
    }

    public TypeToken(Type type) {
        // A null type fails immediately with NullPointerException.
        Objects.requireNonNull(type);
        Type canonical = $Gson$Types.canonicalize(type);
        this.runtimeType = canonical;
        this.rawType = (Class<? super T>) $Gson$Types.getRawType(canonical);
        this.cachedHashCode = this.runtimeType.hashCode();
    }

    @Override
    public final boolean equals(Object obj) {
        // Tokens from different anonymous subclasses are equal when their canonical types match.
        return (obj instanceof TypeToken) && $Gson$Types.equals(this.runtimeType, ((TypeToken) obj).runtimeType);
    }

    @Override
    public final int hashCode() {
        return this.cachedHashCode;
    }

    @Override
    public final String toString() {
        return $Gson$Types.typeToString(this.runtimeType);
    }
}
