package app.settings2;

import app.filter.AppSettings;

import com.google.gson.internal.e_2;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import text.Strings;

import collections.CollectionUtils;

public final class PreferenceSets {
   public static final String firstKey = e_2.l("", "");
   public static final String secondKey = e_2.l("", "");
   public static final List<Integer> supportedCodes = e_2.t(new Integer[]{978, 969, 1121});

   public static final Set<String> getFirstStringSet() {
      AppSettings settings = AppSettings.INSTANCE;
      String stringFirst = (String) AppSettings.firstSetDelegate.getValue(settings, AppSettings.$$delegatedProperties[26]);
      return stringFirst.length() != 0 ? CollectionUtils.toSet((Iterable) Strings.split(stringFirst, new String[]{e_2.l("", "")})) : new LinkedHashSet();
   }

   public static final Set<String> getSecondStringSet() {
      AppSettings settings = AppSettings.INSTANCE;
      String stringSecond = (String) AppSettings.secondSetDelegate.getValue(settings, AppSettings.$$delegatedProperties[27]);
      return stringSecond.length() != 0 ? CollectionUtils.toSet((Iterable) Strings.split(stringSecond, new String[]{e_2.l("", "")})) : new LinkedHashSet();
   }
}
