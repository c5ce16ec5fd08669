/*
 * Plain bean where every field is a String that stays null until its setter runs; nothing checks
 * formats or ties fields together. Implementing Serializable lets one instance travel as a single
 * Intent or Bundle extra, which keeps working only while every field stays serializable.
 */
package cc.fenlerix.ydt.model;

import java.io.Serializable;

/**
 * 健康档案基本信息（姓名、性别、出生日期、所在地区和各项病史），在页面之间整个传递
 */
public class BeanArcBaseinfo implements Serializable {
    /**
     * Keep this value while the field layout stays compatible; changing it makes copies serialized
     * earlier fail to read back.
     */
    private static final long serialVersionUID = 1L;
    private String realName;
    private String gender;
    private String birthdate;
    /**
     * Province and city ids have setters but no getters in this class, so code outside it cannot
     * read them back directly.
     */
    private String provinceId;
    private String cityId;
    /**
     * The county is kept both as an id and as a display name through two independent setters;
     * nothing keeps them in step, so set both together.
     */
    private String countyId;
    private String countyName;
    /**
     * From here on each history field is free text; this class enforces no length, content or
     * required rule, and a field never set reads back as null.
     */
    private String pastHistory;
    private String immunizationHistory;
    private String allergies;
    private String menstrualHistory;
    private String giveBirthHistory;
    private String familyHistory;
    private String occupationalHistory;
    private String disability;

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getBirthdate() {
        return birthdate;
    }

    public void setBirthdate(String birthdate) {
        this.birthdate = birthdate;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCountyId() {
        return countyId;
    }

    public void setCountyId(String countyId) {
        this.countyId = countyId;
    }

    public String getCountyName() {
        return countyName;
    }

    public void setCountyName(String countyName) {
        this.countyName = countyName;
    }

    public String getPastHistory() {
        return pastHistory;
    }

    public void setPastHistory(String pastHistory) {
        this.pastHistory = pastHistory;
    }

    public String getImmunizationHistory() {
        return immunizationHistory;
    }

    public void setImmunizationHistory(String immunizationHistory) {
        this.immunizationHistory = immunizationHistory;
    }

    public String getAllergies() {
        return allergies;
    }

    public void setAllergies(String allergies) {
        this.allergies = allergies;
    }

    public String getMenstrualHistory() {
        return menstrualHistory;
    }

    public void setMenstrualHistory(String menstrualHistory) {
        this.menstrualHistory = menstrualHistory;
    }

    public String getGiveBirthHistory() {
        return giveBirthHistory;
    }

    public void setGiveBirthHistory(String giveBirthHistory) {
        this.giveBirthHistory = giveBirthHistory;
    }

    public String getFamilyHistory() {
        return familyHistory;
    }

    public void setFamilyHistory(String familyHistory) {
        this.familyHistory = familyHistory;
    }

    public String getOccupationalHistory() {
        return occupationalHistory;
    }

    public void setOccupationalHistory(String occupationalHistory) {
        this.occupationalHistory = occupationalHistory;
    }

    public String getDisability() {
        return disability;
    }

    public void setDisability(String disability) {
        this.disability = disability;
    }
}
