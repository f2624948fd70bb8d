/*
 * Names a field of an encoded value together with properties keyed by class. Equality and hashing
 * both use the name and the properties, so equal descriptors match as map keys.
 */
package app.encoding;

import java.util.Collections;
import java.util.Map;

/** Describes a field in an encodable value. */
public final class FieldDescriptor {
  public final String name;
  public final Map<Class<?>, Object> properties;

  public FieldDescriptor(String name, Map<Class<?>, Object> properties) {
    this.name = name;
    this.properties = properties;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    } else if (!(o instanceof FieldDescriptor)) {
      return false;
    } else {
      FieldDescriptor other = (FieldDescriptor) o;
      // A null name or properties map throws NullPointerException here and in hashCode.
      return this.name.equals(other.name) && this.properties.equals(other.properties);
    }
  }

  @Override
  public int hashCode() {
    // Combines the same two parts equals checks, keeping hashCode consistent with equals.
    return 31 * name.hashCode() + properties.hashCode();
  }

  /**
   * Descriptors made this way with the same name are equal, because all empty maps are equal.
   */
  public static FieldDescriptor of(String name) {
    return new FieldDescriptor(name, Collections.<Class<?>, Object>emptyMap());
  }

  @Override
  public String toString() {
    // Prints only the property values, not their class keys.
    return "FieldDescriptor{name="
        + this.name
        + ", properties="
        + this.properties.values()
        + "}";
  }
}
