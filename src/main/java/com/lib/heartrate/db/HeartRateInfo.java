/*
 * Holds one heart-rate reading as the row that HeartRateInfoDao reads and writes: times, beats per
 * minute, age, gender, a measure state, note tags and two flags. The DAO fills the full
 * constructor from a cursor and reads values back through the getters. It turns the note list into
 * one text column with NotesConverter. The class is Serializable, so a record can also be written
 * as a Java object stream.
 */
package com.lib.heartrate.db;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.greenrobot.greendao.converter.PropertyConverter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** One heart-rate record (greenDAO entity, table {@link HeartRateInfoDao#TABLENAME}). */
public class HeartRateInfo implements Serializable {
    /**
     * Fixed so that serialized records keep matching this class; change it only when old
     * serialized forms must be rejected.
     */
    private static final long serialVersionUID = 1L;

    private Long id;
    private long recordTime;
    private long updateTime;
    private int bpm;
    private int age;
    private int gender;
    private String measureState;
    private List<String> notes;
    private boolean isMeasure;
    private boolean isDeleted;

    public HeartRateInfo(Long id, long recordTime, long updateTime, int bpm, int age, int gender,
                         String measureState, List<String> notes, boolean isMeasure, boolean isDeleted) {
        this.id = id;
        this.recordTime = recordTime;
        this.updateTime = updateTime;
        this.bpm = bpm;
        this.age = age;
        this.gender = gender;
        this.measureState = measureState;
        this.notes = notes;
        this.isMeasure = isMeasure;
        this.isDeleted = isDeleted;
    }

    /**
     * Starts with an empty state and an empty note list, so a newly built record binds text to
     * both nullable columns instead of leaving them NULL.
     */
    public HeartRateInfo() {
        this.measureState = "";
        this.notes = new ArrayList<>();
    }

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public long getRecordTime() { return recordTime; }
    public void setRecordTime(long recordTime) { this.recordTime = recordTime; }
    public long getUpdateTime() { return updateTime; }
    public void setUpdateTime(long updateTime) { this.updateTime = updateTime; }
    public int getBpm() { return bpm; }
    public void setBpm(int bpm) { this.bpm = bpm; }
    public int getAge() { return age; }
    public void setAge(int age) { this.age = age; }
    public int getGender() { return gender; }
    public void setGender(int gender) { this.gender = gender; }
    public String getMeasureState() { return measureState; }
    public void setMeasureState(String measureState) { this.measureState = measureState; }
    public List<String> getNotes() { return notes; }
    public void setNotes(List<String> notes) { this.notes = notes; }
    public boolean getIsMeasure() { return isMeasure; }
    public void setIsMeasure(boolean isMeasure) { this.isMeasure = isMeasure; }
    public boolean getIsDeleted() { return isDeleted; }
    public void setIsDeleted(boolean isDeleted) { this.isDeleted = isDeleted; }

    /** Stores the note tags as one JSON text column. */
    public static class NotesConverter implements PropertyConverter<List<String>, String> {
        /**
         * One Gson instance is shared by both conversions.
         */
        private static final Gson GSON = new Gson();

        @Override
        public List<String> convertToEntityProperty(String databaseValue) {
            // A NULL or empty column reads back as an empty, mutable list rather than null.
            if (databaseValue == null || databaseValue.isEmpty()) {
                return new ArrayList<>();
            }
            // The TypeToken keeps the element type, so a value such as ["a","b"] comes back as an
            // ArrayList of two strings.
            return GSON.fromJson(databaseValue, new TypeToken<ArrayList<String>>() {}.getType());
        }

        @Override
        public String convertToDatabaseValue(List<String> entityProperty) {
            return entityProperty == null ? null : GSON.toJson(entityProperty);
        }
    }
}
