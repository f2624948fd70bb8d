package com.lib.bloodpressure.db;

import org.greenrobot.greendao.annotation.Convert;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Index;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** One blood-pressure record (greenDAO entity, table BLOOD_PRESSURE_INFO). */
@Entity
public class BloodPressureInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    @Id
    private Long id;
    private long updateTime;
    @Index
    private long recordTime;
    private int systolic;
    private int diastolic;
    private int pulse;
    private int age;
    private int gender;
    @Convert(converter = NotesConverter.class, columnType = String.class)
    private List<String> notes = new ArrayList<>();
    private boolean isDeleted;

    @Generated
    public BloodPressureInfo(Long id, long updateTime, long recordTime, int systolic, int diastolic,
            int pulse, int age, int gender, List<String> notes, boolean isDeleted) {
        this.id = id;
        this.updateTime = updateTime;
        this.recordTime = recordTime;
        this.systolic = systolic;
        this.diastolic = diastolic;
        this.pulse = pulse;
        this.age = age;
        this.gender = gender;
        this.notes = notes;
        this.isDeleted = isDeleted;
    }

    @Generated
    public BloodPressureInfo() {
    }

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public long getUpdateTime() { return updateTime; }
    public void setUpdateTime(long updateTime) { this.updateTime = updateTime; }
    public long getRecordTime() { return recordTime; }
    public void setRecordTime(long recordTime) { this.recordTime = recordTime; }
    public int getSystolic() { return systolic; }
    public void setSystolic(int systolic) { this.systolic = systolic; }
    public int getDiastolic() { return diastolic; }
    public void setDiastolic(int diastolic) { this.diastolic = diastolic; }
    public int getPulse() { return pulse; }
    public void setPulse(int pulse) { this.pulse = pulse; }
    public int getAge() { return age; }
    public void setAge(int age) { this.age = age; }
    public int getGender() { return gender; }
    public void setGender(int gender) { this.gender = gender; }
    public List<String> getNotes() { return notes; }
    public void setNotes(List<String> notes) { this.notes = notes; }
    public boolean getIsDeleted() { return isDeleted; }
    public void setIsDeleted(boolean isDeleted) { this.isDeleted = isDeleted; }
}
