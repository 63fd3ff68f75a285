/*
 * Holds a student's detail record as plain data, with no logic beyond getters and setters. The
 * outer class only wraps one nested record, so a caller reads it as getStudentInfo() and then
 * reads a field from that. Every reference field starts as null and stays null until its setter
 * runs. No setter validates or converts its argument, so null, empty text or any object is stored
 * exactly as given. Getters return the stored reference itself rather than a copy.
 */
package com.evmenia.myschool.welcomemodule.volunteer.entity;

/**
 * Wrapper that holds a single StudentInfoBean, so the student detail sits one level below the
 * outer object.
 */
public class StudentInfoModel {

    /**
     * Null until setStudentInfo is called, so callers must check it before reading any student
     * field.
     */
    private StudentInfoBean studentInfo;

    /**
     * Returns the held record itself, not a copy, so changes made through it are visible to every
     * holder of this wrapper.
     */
    public StudentInfoBean getStudentInfo() {
        return studentInfo;
    }

    /**
     * Replaces the held record outright and accepts null, which leaves the wrapper empty again.
     */
    public void setStudentInfo(StudentInfoBean studentInfo) {
        this.studentInfo = studentInfo;
    }

    /**
     * Flat record of one student's details. The fields mix String and Object types, and the Object
     * ones carry no element type, so callers must cast whatever they read from them. The pairs
     * follow JavaBeans naming, so bean-based tools take property names from the method names, and
     * renaming a method renames that property.
     */
    public static class StudentInfoBean {

        /**
         * Declared as Object, so any value is accepted and the getter returns it untyped; a caller
         * expecting a list must check and cast it.
         */
        private Object areaList;
        private String birthday;
        private Object cityList;
        private String dormitoryAddress;
        /**
         * Separate from the email field below; the two never share a value, so setting one leaves
         * the other unchanged.
         */
        private String eMail;
        /**
         * Independent of eMail; which of the two holds the address depends only on which setter
         * the caller used.
         */
        private String email;
        private Object emergencyContact;
        private Object emergencyContactPhone;
        private Object familyList;
        private Object familyType;
        private Object familyTypeList;
        /**
         * The spelling here is repeated in the getter and setter names, so the bean property is
         * famliyPhone; correcting only one place would split them apart.
         */
        private String famliyPhone;
        private String famliyPostCode;
        private String gradeBh;
        private String gradeName;
        private String hjdz;
        private Object hjszList;
        private Object isDifficulty;
        private Object isDifficultyList;
        /**
         * Kept as text rather than a boolean or number, and nothing here limits its values, so a
         * reader must handle null and any string.
         */
        private String isMeet;
        /**
         * Text here, while StudentModel stores isReport as an int, so moving a value between the
         * two needs an explicit conversion.
         */
        private String isReport;
        private String ksh;
        private String lxdh;
        private String majorBh;
        private String majorName;
        private String namePingying;
        private String nameUsedBefore;
        private String nationality;
        private Object provinceList;
        private String remark;
        private String sfzh;
        private String socialIm;
        private String studentAddress;
        private String studentId;
        private String studentImg;
        private Object studentJg;
        private String studentMz;
        private String studentName;
        private String studentPhone;
        private String studentPycc;
        private String studentSex;
        private Object studentSfzlx;
        private String studentZzmm;
        private String unitBh;
        private String unitName;
        /**
         * Untyped like the other Object fields; nothing in this class gives it any structure.
         */
        private Object welcomeStudentInfoSub;
        private String xh;
        private Object zszt;

        public Object getAreaList() {
            return areaList;
        }

        public void setAreaList(Object areaList) {
            this.areaList = areaList;
        }

        public String getBirthday() {
            return birthday;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public Object getCityList() {
            return cityList;
        }

        public void setCityList(Object cityList) {
            this.cityList = cityList;
        }

        public String getDormitoryAddress() {
            return dormitoryAddress;
        }

        public void setDormitoryAddress(String dormitoryAddress) {
            this.dormitoryAddress = dormitoryAddress;
        }

        /**
         * Under JavaBeans decapitalization, getEMail yields the property name EMail, because its
         * first two letters are both upper case, while getEmail yields email. The two names
         * therefore stay distinct, and merging them would change the property names that bean
         * tools see.
         */
        public String getEMail() {
            return eMail;
        }

        public void setEMail(String eMail) {
            this.eMail = eMail;
        }

        /**
         * Bean property email, which is distinct from EMail above.
         */
        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public Object getEmergencyContact() {
            return emergencyContact;
        }

        public void setEmergencyContact(Object emergencyContact) {
            this.emergencyContact = emergencyContact;
        }

        public Object getEmergencyContactPhone() {
            return emergencyContactPhone;
        }

        public void setEmergencyContactPhone(Object emergencyContactPhone) {
            this.emergencyContactPhone = emergencyContactPhone;
        }

        public Object getFamilyList() {
            return familyList;
        }

        public void setFamilyList(Object familyList) {
            this.familyList = familyList;
        }

        public Object getFamilyType() {
            return familyType;
        }

        public void setFamilyType(Object familyType) {
            this.familyType = familyType;
        }

        public Object getFamilyTypeList() {
            return familyTypeList;
        }

        public void setFamilyTypeList(Object familyTypeList) {
            this.familyTypeList = familyTypeList;
        }

        public String getFamliyPhone() {
            return famliyPhone;
        }

        public void setFamliyPhone(String famliyPhone) {
            this.famliyPhone = famliyPhone;
        }

        public String getFamliyPostCode() {
            return famliyPostCode;
        }

        public void setFamliyPostCode(String famliyPostCode) {
            this.famliyPostCode = famliyPostCode;
        }

        public String getGradeBh() {
            return gradeBh;
        }

        public void setGradeBh(String gradeBh) {
            this.gradeBh = gradeBh;
        }

        public String getGradeName() {
            return gradeName;
        }

        public void setGradeName(String gradeName) {
            this.gradeName = gradeName;
        }

        public String getHjdz() {
            return hjdz;
        }

        public void setHjdz(String hjdz) {
            this.hjdz = hjdz;
        }

        public Object getHjszList() {
            return hjszList;
        }

        public void setHjszList(Object hjszList) {
            this.hjszList = hjszList;
        }

        /**
         * Returned as Object, so a caller cannot tell from the type whether it holds a flag, text
         * or a list.
         */
        public Object getIsDifficulty() {
            return isDifficulty;
        }

        public void setIsDifficulty(Object isDifficulty) {
            this.isDifficulty = isDifficulty;
        }

        public Object getIsDifficultyList() {
            return isDifficultyList;
        }

        public void setIsDifficultyList(Object isDifficultyList) {
            this.isDifficultyList = isDifficultyList;
        }

        public String getIsMeet() {
            return isMeet;
        }

        public void setIsMeet(String isMeet) {
            this.isMeet = isMeet;
        }

        public String getIsReport() {
            return isReport;
        }

        public void setIsReport(String isReport) {
            this.isReport = isReport;
        }

        public String getKsh() {
            return ksh;
        }

        public void setKsh(String ksh) {
            this.ksh = ksh;
        }

        public String getLxdh() {
            return lxdh;
        }

        public void setLxdh(String lxdh) {
            this.lxdh = lxdh;
        }

        public String getMajorBh() {
            return majorBh;
        }

        public void setMajorBh(String majorBh) {
            this.majorBh = majorBh;
        }

        public String getMajorName() {
            return majorName;
        }

        public void setMajorName(String majorName) {
            this.majorName = majorName;
        }

        public String getNamePingying() {
            return namePingying;
        }

        public void setNamePingying(String namePingying) {
            this.namePingying = namePingying;
        }

        public String getNameUsedBefore() {
            return nameUsedBefore;
        }

        public void setNameUsedBefore(String nameUsedBefore) {
            this.nameUsedBefore = nameUsedBefore;
        }

        public String getNationality() {
            return nationality;
        }

        public void setNationality(String nationality) {
            this.nationality = nationality;
        }

        public Object getProvinceList() {
            return provinceList;
        }

        public void setProvinceList(Object provinceList) {
            this.provinceList = provinceList;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getSfzh() {
            return sfzh;
        }

        public void setSfzh(String sfzh) {
            this.sfzh = sfzh;
        }

        public String getSocialIm() {
            return socialIm;
        }

        public void setSocialIm(String socialIm) {
            this.socialIm = socialIm;
        }

        public String getStudentAddress() {
            return studentAddress;
        }

        public void setStudentAddress(String studentAddress) {
            this.studentAddress = studentAddress;
        }

        /**
         * The only identifying string here that is also a field of StudentModel, where it is
         * likewise a String.
         */
        public String getStudentId() {
            return studentId;
        }

        public void setStudentId(String studentId) {
            this.studentId = studentId;
        }

        public String getStudentImg() {
            return studentImg;
        }

        public void setStudentImg(String studentImg) {
            this.studentImg = studentImg;
        }

        public Object getStudentJg() {
            return studentJg;
        }

        public void setStudentJg(Object studentJg) {
            this.studentJg = studentJg;
        }

        public String getStudentMz() {
            return studentMz;
        }

        public void setStudentMz(String studentMz) {
            this.studentMz = studentMz;
        }

        public String getStudentName() {
            return studentName;
        }

        public void setStudentName(String studentName) {
            this.studentName = studentName;
        }

        public String getStudentPhone() {
            return studentPhone;
        }

        public void setStudentPhone(String studentPhone) {
            this.studentPhone = studentPhone;
        }

        public String getStudentPycc() {
            return studentPycc;
        }

        public void setStudentPycc(String studentPycc) {
            this.studentPycc = studentPycc;
        }

        public String getStudentSex() {
            return studentSex;
        }

        public void setStudentSex(String studentSex) {
            this.studentSex = studentSex;
        }

        public Object getStudentSfzlx() {
            return studentSfzlx;
        }

        public void setStudentSfzlx(Object studentSfzlx) {
            this.studentSfzlx = studentSfzlx;
        }

        public String getStudentZzmm() {
            return studentZzmm;
        }

        public void setStudentZzmm(String studentZzmm) {
            this.studentZzmm = studentZzmm;
        }

        public String getUnitBh() {
            return unitBh;
        }

        public void setUnitBh(String unitBh) {
            this.unitBh = unitBh;
        }

        public String getUnitName() {
            return unitName;
        }

        public void setUnitName(String unitName) {
            this.unitName = unitName;
        }

        public Object getWelcomeStudentInfoSub() {
            return welcomeStudentInfoSub;
        }

        public void setWelcomeStudentInfoSub(Object welcomeStudentInfoSub) {
            this.welcomeStudentInfoSub = welcomeStudentInfoSub;
        }

        public String getXh() {
            return xh;
        }

        public void setXh(String xh) {
            this.xh = xh;
        }

        public Object getZszt() {
            return zszt;
        }

        /**
         * Stores the argument as given, including null, and performs no type check.
         */
        public void setZszt(Object zszt) {
            this.zszt = zszt;
        }
    }
}
