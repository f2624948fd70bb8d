package app.store;

import java.io.Serializable;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

/**
 * One blood-sugar record (greenDAO entity, table BSRECORD). The value is always kept in mg/dL;
 * condition is the meal-timing code (1-7, see BloodSugarTiming); userTag is a JSON array of note tags.
 */
@Entity
public class BSRecord implements Serializable {
    private static final long serialVersionUID = 1L;
    @Id
    private Long idByInsertTime;
    private long dataChangesTime;
    private long recordTime;
    private double bloodSugar;
    private int condition;
    private int age;
    private int gender;
    private String userTag = "[]";
    private String otherText;
    private boolean isDeleted;
    private Integer temp1Integer;
    private String temp1Text;
    private Integer temp2Integer;
    private String temp2Text;
    private Integer temp3Integer;
    private String temp3Text;
    private Integer temp4Integer;
    private String temp4Text;
    private Integer temp5Integer;
    private String temp5Text;

    @Generated
    public BSRecord() {
    }

    public BSRecord(double bloodSugar, int condition) {
        this.bloodSugar = bloodSugar;
        this.condition = condition;
    }

    /** A copy of [other], field by field. */
    public BSRecord(BSRecord other) {
        this(other.idByInsertTime, other.dataChangesTime, other.recordTime, other.bloodSugar, other.condition, other.age, other.gender, other.userTag, other.otherText, other.isDeleted, other.temp1Integer, other.temp1Text, other.temp2Integer, other.temp2Text, other.temp3Integer, other.temp3Text, other.temp4Integer, other.temp4Text, other.temp5Integer, other.temp5Text);
    }

    @Generated
    public BSRecord(Long idByInsertTime, long dataChangesTime, long recordTime, double bloodSugar, int condition, int age, int gender, String userTag, String otherText, boolean isDeleted, Integer temp1Integer, String temp1Text, Integer temp2Integer, String temp2Text, Integer temp3Integer, String temp3Text, Integer temp4Integer, String temp4Text, Integer temp5Integer, String temp5Text) {
        this.idByInsertTime = idByInsertTime;
        this.dataChangesTime = dataChangesTime;
        this.recordTime = recordTime;
        this.bloodSugar = bloodSugar;
        this.condition = condition;
        this.age = age;
        this.gender = gender;
        this.userTag = userTag;
        this.otherText = otherText;
        this.isDeleted = isDeleted;
        this.temp1Integer = temp1Integer;
        this.temp1Text = temp1Text;
        this.temp2Integer = temp2Integer;
        this.temp2Text = temp2Text;
        this.temp3Integer = temp3Integer;
        this.temp3Text = temp3Text;
        this.temp4Integer = temp4Integer;
        this.temp4Text = temp4Text;
        this.temp5Integer = temp5Integer;
        this.temp5Text = temp5Text;
    }

    public Long getIdByInsertTime() {
        return idByInsertTime;
    }

    public void setIdByInsertTime(Long idByInsertTime) {
        this.idByInsertTime = idByInsertTime;
    }

    public long getDataChangesTime() {
        return dataChangesTime;
    }

    public void setDataChangesTime(long dataChangesTime) {
        this.dataChangesTime = dataChangesTime;
    }

    public long getRecordTime() {
        return recordTime;
    }

    public void setRecordTime(long recordTime) {
        this.recordTime = recordTime;
    }

    public double getBloodSugar() {
        return bloodSugar;
    }

    public void setBloodSugar(double bloodSugar) {
        this.bloodSugar = bloodSugar;
    }

    public int getCondition() {
        return condition;
    }

    public void setCondition(int condition) {
        this.condition = condition;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getUserTag() {
        return userTag;
    }

    public void setUserTag(String userTag) {
        this.userTag = userTag;
    }

    public String getOtherText() {
        return otherText;
    }

    public void setOtherText(String otherText) {
        this.otherText = otherText;
    }

    public boolean getIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(boolean isDeleted) {
        this.isDeleted = isDeleted;
    }

    public Integer getTemp1Integer() {
        return temp1Integer;
    }

    public void setTemp1Integer(Integer temp1Integer) {
        this.temp1Integer = temp1Integer;
    }

    public String getTemp1Text() {
        return temp1Text;
    }

    public void setTemp1Text(String temp1Text) {
        this.temp1Text = temp1Text;
    }

    public Integer getTemp2Integer() {
        return temp2Integer;
    }

    public void setTemp2Integer(Integer temp2Integer) {
        this.temp2Integer = temp2Integer;
    }

    public String getTemp2Text() {
        return temp2Text;
    }

    public void setTemp2Text(String temp2Text) {
        this.temp2Text = temp2Text;
    }

    public Integer getTemp3Integer() {
        return temp3Integer;
    }

    public void setTemp3Integer(Integer temp3Integer) {
        this.temp3Integer = temp3Integer;
    }

    public String getTemp3Text() {
        return temp3Text;
    }

    public void setTemp3Text(String temp3Text) {
        this.temp3Text = temp3Text;
    }

    public Integer getTemp4Integer() {
        return temp4Integer;
    }

    public void setTemp4Integer(Integer temp4Integer) {
        this.temp4Integer = temp4Integer;
    }

    public String getTemp4Text() {
        return temp4Text;
    }

    public void setTemp4Text(String temp4Text) {
        this.temp4Text = temp4Text;
    }

    public Integer getTemp5Integer() {
        return temp5Integer;
    }

    public void setTemp5Integer(Integer temp5Integer) {
        this.temp5Integer = temp5Integer;
    }

    public String getTemp5Text() {
        return temp5Text;
    }

    public void setTemp5Text(String temp5Text) {
        this.temp5Text = temp5Text;
    }
}
