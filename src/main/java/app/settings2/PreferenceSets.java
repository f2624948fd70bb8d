/*
 * Reads two delimited strings from AppSettings and turns each into a set of tokens. An empty
 * stored string gives a new empty LinkedHashSet. supportedCodes holds three fixed integers.
 */
package app.settings2;

import app.filter.AppSettings;

import com.google.gson.internal.e_2;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

public final class PreferenceSets {
   public static final String firstKey = e_2.l("", "");
   public static final String secondKey = e_2.l("", "");
   public static final List<Integer> supportedCodes = CollectionsKt.listOf(new Integer[]{978, 969, 1121});

   public static final Set<String> getFirstStringSet() {
      AppSettings settings = AppSettings.INSTANCE;
      String stringFirst = settings.getFirstSet();
      // The length check matters because splitting an empty string yields one empty token. Limit 0
      // keeps every piece, and toSet collapses repeated tokens into one entry.
      return stringFirst.length() != 0 ? CollectionsKt.toSet(StringsKt.split(stringFirst, new String[]{e_2.l("", "")}, false, 0)) : new LinkedHashSet();
   }

   public static final Set<String> getSecondStringSet() {
      AppSettings settings = AppSettings.INSTANCE;
      String stringSecond = settings.getSecondSet();
      // Same parsing as getFirstStringSet, applied to the second stored string.
      return stringSecond.length() != 0 ? CollectionsKt.toSet(StringsKt.split(stringSecond, new String[]{e_2.l("", "")}, false, 0)) : new LinkedHashSet();
   }
}
