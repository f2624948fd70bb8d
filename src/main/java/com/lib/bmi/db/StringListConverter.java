/*
 * Converts the notes list to a JSON array string for storage and parses it back when a row is
 * read.
 */
package com.lib.bmi.db;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.converter.PropertyConverter;
import org.json.JSONArray;
import org.json.JSONException;

/** Stores BMIDataBean.notes as a JSON array of strings. */
public class StringListConverter implements PropertyConverter<List<String>, String> {
    @Override
    public List<String> convertToEntityProperty(String databaseValue) {
        List<String> list = new ArrayList<>();
        if (databaseValue == null) return list;
        try {
            JSONArray array = new JSONArray(databaseValue);
            // Text that is not a JSON array yields an empty list instead of an exception.
            for (int i = 0; i < array.length(); i++) list.add(array.getString(i));
        } catch (JSONException ignored) {
        }
        return list;
    }

    @Override
    public String convertToDatabaseValue(List<String> entityProperty) {
        // Null stays null, so the DAO leaves the column NULL; an empty list becomes [].
        return entityProperty == null ? null : new JSONArray(entityProperty).toString();
    }
}
