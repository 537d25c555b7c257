/*
 * Stores values of mixed types under PropertyKey and reads them back typed. Each getter returns
 * the stored value only when it has the expected type, and the default otherwise, including when
 * the key is absent. set keeps the first value given for a key and returns the map for chaining.
 */
package EvlaLix;

import java.util.HashMap;

public class TypedPropertyMap
{
  private HashMap<PropertyKey, Object> values = new HashMap();

  public TypedPropertyMap set(PropertyKey key, Object value)
  {
    // Later sets of the same key are ignored, e.g. set(k, "a").set(k, "b") leaves "a".
    putIfAbsent(key, value);
    return this;
  }

  public String getString(PropertyKey key)
  {
    return getStringOrDefault(key, "");
  }

  public String getStringOrDefault(PropertyKey key, String defaultValue)
  {
    boolean isString = false;
    Object retValue = lookup(key);

    if ((retValue instanceof String)) {
      isString = true;
    }
    if (isString) {
      return (String)retValue;
    }

    // A string array is joined with a comma separator.
    if ((retValue instanceof String[])) {
      return PropertyUtils.join(",", (String[])retValue, true);
    }

    return defaultValue;
  }

  public String[] getStringArray(PropertyKey key)
  {
    return getStringArrayOrDefault(key, new String[0]);
  }

  public String[] getStringArrayOrDefault(PropertyKey key, String[] defaultValue)
  {
    boolean isArray = false;
    Object retValue = lookup(key);

    if ((retValue instanceof String[])) {
      isArray = true;
    }
    if (isArray) {
      return (String[])retValue;
    }

    return defaultValue;
  }

  public boolean getBoolean(PropertyKey key)
  {
    return getBooleanOrDefault(key, false);
  }

  public boolean getBooleanOrDefault(PropertyKey key, boolean defaultValue)
  {
    boolean isBoolean = false;
    Object retValue = lookup(key);

    if ((retValue instanceof Boolean)) {
      isBoolean = true;
    }
    if (isBoolean) {
      return ((Boolean)retValue).booleanValue();
    }

    return defaultValue;
  }

  public int getInt(PropertyKey key)
  {
    // -1 is the default when no Integer is stored, so a Long or a numeric string also gives -1.
    return getIntOrDefault(key, -1);
  }

  public int getIntOrDefault(PropertyKey key, int defaultValue)
  {
    boolean isInt = false;
    Object retValue = lookup(key);

    if ((retValue instanceof Integer)) {
      isInt = true;
    }
    if (isInt) {
      return ((Integer)retValue).intValue();
    }

    return defaultValue;
  }

  public Object getObject(PropertyKey key)
  {
    return lookup(key);
  }

  public Object getObjectOrDefault(PropertyKey key, Object defaultValue)
  {
    Object retValue = lookup(key);

    // A key stored with a null value also yields the default here.
    return retValue == null ? defaultValue : retValue;
  }

  private void putIfAbsent(PropertyKey key, Object value)
  {
    if (!values.containsKey(key))
      values.put(key, value);
  }

  private Object lookup(PropertyKey key)
  {
    // An absent key and a key mapped to null both give null.
    if (values.containsKey(key)) {
      return values.get(key);
    }
    return null;
  }
}
