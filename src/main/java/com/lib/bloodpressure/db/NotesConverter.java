/*
 * Stores a list of strings in one text column as a JSON array and reads it back, e.g. ["a","b"] is
 * stored as the text ["a","b"] and read back as a list of two strings.
 */
package com.lib.bloodpressure.db;

import org.greenrobot.greendao.converter.PropertyConverter;
import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/** Stores a record's note tags as one JSON-array column. */
public class NotesConverter implements PropertyConverter<List<String>, String> {
    @Override
    public List<String> convertToEntityProperty(String databaseValue) {
        List<String> notes = new ArrayList<>();
        // Reading always yields a list, never null: a null or empty column gives an empty list.
        if (databaseValue == null || databaseValue.isEmpty()) return notes;
        try {
            // Text that is not a JSON array throws here and the catch leaves the list empty.
            JSONArray array = new JSONArray(databaseValue);
            for (int i = 0; i < array.length(); i++) notes.add(array.getString(i));
        } catch (JSONException ignored) {
        }
        return notes;
    }

    @Override
    public String convertToDatabaseValue(List<String> entityProperty) {
        // A null list is stored as NULL, while an empty list is stored as [].
        return entityProperty == null ? null : new JSONArray(entityProperty).toString();
    }
}
