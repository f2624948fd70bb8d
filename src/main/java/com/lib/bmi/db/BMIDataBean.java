/*
 * Holds one weight record, both as a greenDAO entity and as a Serializable value that screens pass
 * through Intent extras. BMIDataBeanDao builds it through the full constructor when reading rows
 * and reads it through the getters when binding statements. The record screen and the input view
 * change it through the setters as the user edits. Measurements stay in the units their unit
 * fields name, and bmi is stored beside them rather than derived on read.
 */
package com.lib.bmi.db;

import java.io.Serializable;
import java.util.List;

import org.greenrobot.greendao.annotation.Convert;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/** One weight record: weightUnit 1 = kg / 0 = lb, heightUnit 0 = cm / 3 = ft·in (height in inches). */
@Entity
public class BMIDataBean implements Serializable {
    /**
     * Fixed explicitly, so the serialized form does not depend on a value the JVM would otherwise
     * compute from the class shape.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Null until the row is inserted; the DAO then writes the SQLite row id back here, and a
     * non-null id is what marks the record as stored.
     */
    @Id
    private Long id;
    private long recordTime;
    private long updateTime;
    private int gender;
    private int age;
    private double height;
    private int heightUnit;
    private double weight;
    private int weightUnit;
    /**
     * Written by BMIInputDataView from BmiDataHelper.calculateBmi each time the BMI is
     * redisplayed; the DAO binds it as a double and reads it back with getFloat.
     */
    private float bmi;
    /**
     * Kept in one TEXT column as a JSON array; null stays NULL in the database, while an empty
     * list is stored as an empty array.
     */
    @Convert(converter = StringListConverter.class, columnType = String.class)
    private List<String> notes;
    /**
     * Stored as 1 or 0 in an INTEGER column; any non-zero value reads back as true.
     */
    private boolean isDeleted;
    /**
     * These spare columns round-trip through the DAO like the rest; the numeric ones are NOT NULL
     * in the table and start at 0 on a new bean, and the string ones may be NULL.
     */
    private int intBak1;
    private int intBak2;
    private long longBak1;
    private long longBak2;
    private double doubleBack1;
    private double doubleBack2;
    private String stringBak1;
    private String stringBak2;
    private String jsonBack;

    /**
     * Argument order matches the column order, which BMIDataBeanDao.readEntity relies on when it
     * builds a record straight from a cursor.
     */
    public BMIDataBean(Long id, long recordTime, long updateTime, int gender, int age, double height,
            int heightUnit, double weight, int weightUnit, float bmi, List<String> notes, boolean isDeleted,
            int intBak1, int intBak2, long longBak1, long longBak2, double doubleBack1, double doubleBack2,
            String stringBak1, String stringBak2, String jsonBack) {
        this.id = id;
        this.recordTime = recordTime;
        this.updateTime = updateTime;
        this.gender = gender;
        this.age = age;
        this.height = height;
        this.heightUnit = heightUnit;
        this.weight = weight;
        this.weightUnit = weightUnit;
        this.bmi = bmi;
        this.notes = notes;
        this.isDeleted = isDeleted;
        this.intBak1 = intBak1;
        this.intBak2 = intBak2;
        this.longBak1 = longBak1;
        this.longBak2 = longBak2;
        this.doubleBack1 = doubleBack1;
        this.doubleBack2 = doubleBack2;
        this.stringBak1 = stringBak1;
        this.stringBak2 = stringBak2;
        this.jsonBack = jsonBack;
    }

    /**
     * Leaves id and notes null and every number at 0, so a bean built this way counts as not yet
     * stored.
     */
    public BMIDataBean() {
    }

    public Long getId() { return this.id; }
    public void setId(Long id) { this.id = id; }
    public long getRecordTime() { return this.recordTime; }
    public void setRecordTime(long recordTime) { this.recordTime = recordTime; }
    public long getUpdateTime() { return this.updateTime; }
    public void setUpdateTime(long updateTime) { this.updateTime = updateTime; }
    public int getGender() { return this.gender; }
    public void setGender(int gender) { this.gender = gender; }
    public int getAge() { return this.age; }
    public void setAge(int age) { this.age = age; }
    public double getHeight() { return this.height; }
    public void setHeight(double height) { this.height = height; }
    public int getHeightUnit() { return this.heightUnit; }
    public void setHeightUnit(int heightUnit) { this.heightUnit = heightUnit; }
    public double getWeight() { return this.weight; }
    public void setWeight(double weight) { this.weight = weight; }
    public int getWeightUnit() { return this.weightUnit; }
    public void setWeightUnit(int weightUnit) { this.weightUnit = weightUnit; }
    public float getBmi() { return this.bmi; }
    public void setBmi(float bmi) { this.bmi = bmi; }
    public List<String> getNotes() { return this.notes; }
    public void setNotes(List<String> notes) { this.notes = notes; }
    public boolean getIsDeleted() { return this.isDeleted; }
    public void setIsDeleted(boolean isDeleted) { this.isDeleted = isDeleted; }
    public int getIntBak1() { return this.intBak1; }
    public void setIntBak1(int intBak1) { this.intBak1 = intBak1; }
    public int getIntBak2() { return this.intBak2; }
    public void setIntBak2(int intBak2) { this.intBak2 = intBak2; }
    public long getLongBak1() { return this.longBak1; }
    public void setLongBak1(long longBak1) { this.longBak1 = longBak1; }
    public long getLongBak2() { return this.longBak2; }
    public void setLongBak2(long longBak2) { this.longBak2 = longBak2; }
    public double getDoubleBack1() { return this.doubleBack1; }
    public void setDoubleBack1(double doubleBack1) { this.doubleBack1 = doubleBack1; }
    public double getDoubleBack2() { return this.doubleBack2; }
    public void setDoubleBack2(double doubleBack2) { this.doubleBack2 = doubleBack2; }
    public String getStringBak1() { return this.stringBak1; }
    public void setStringBak1(String stringBak1) { this.stringBak1 = stringBak1; }
    public String getStringBak2() { return this.stringBak2; }
    public void setStringBak2(String stringBak2) { this.stringBak2 = stringBak2; }
    public String getJsonBack() { return this.jsonBack; }
    public void setJsonBack(String jsonBack) { this.jsonBack = jsonBack; }
}
