/*
 * Holds the values of one evaluation form as plain Strings, with a getter and setter for each
 * field. The fields are named to match the widgets in CommentViewHolder, such as tName, should,
 * fraction1 to fraction10 and week. Every value is text, counts and scores included, so any
 * arithmetic needs parsing first. An empty or non-numeric string must be handled by the caller.
 * The accessors store and return references with no checks, so null passes straight through.
 */
package com.evmenia.myschool.cslgevaluation.response.vo;

public class CommentVo {

    private String tName;                //    老师姓名
    private String tClass;                //    班级
    private String courseName;        //    课程名称
    /**
     * should, real and late hold head counts, yet they are Strings here. On the edit screen the
     * matching widgets are filled from int fields of RecordingEntity.
     */
    private String should;                //    应到人数
    private String real;                //    实到人数
    private String late;                //    迟到请假人数
    private String content;        //    评教内容
    /**
     * The ten score fields pair by number with the fraction1 to fraction10 EditTexts of
     * CommentViewHolder.
     */
    private String fraction1;        //    第1项评分
    private String fraction2;        //    第2项评分
    private String fraction3;        //    第3项评分
    private String fraction4;        //    第4项评分
    private String fraction5;        //    第5项评分
    private String fraction6;        //    第6项评分
    private String fraction7;        //    第7项评分
    private String fraction8;        //    第8项评分
    private String fraction9;        //    第9项评分
    private String fraction10;        //    第10项评分
    private String suggest;                //    评教建议
    /**
     * These six location and time fields match the six Spinners in CommentViewHolder, but they are
     * stored as String values.
     */
    private String week;                //    周次
    private String day;                //    天次
    private String lesson;                //    节次
    private String school;                //    校区
    private String house;                //    楼栋
    private String room;                //    教室

    /**
     * content and suggest are separate text fields. On the edit screen, content comes from
     * RecordingEntity.content and suggest comes from its py field.
     */
    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    /**
     * The fraction10 pair sits before fraction1. The order has no effect, because all ten score
     * pairs behave the same.
     */
    public String getFraction10() {
        return fraction10;
    }

    public void setFraction10(String fraction10) {
        this.fraction10 = fraction10;
    }

    public String getFraction1() {
        return fraction1;
    }

    public void setFraction1(String fraction1) {
        this.fraction1 = fraction1;
    }

    public String getFraction2() {
        return fraction2;
    }

    public void setFraction2(String fraction2) {
        this.fraction2 = fraction2;
    }

    public String getFraction3() {
        return fraction3;
    }

    public void setFraction3(String fraction3) {
        this.fraction3 = fraction3;
    }

    public String getFraction4() {
        return fraction4;
    }

    public void setFraction4(String fraction4) {
        this.fraction4 = fraction4;
    }

    public String getFraction5() {
        return fraction5;
    }

    public void setFraction5(String fraction5) {
        this.fraction5 = fraction5;
    }

    public String getFraction6() {
        return fraction6;
    }

    public void setFraction6(String fraction6) {
        this.fraction6 = fraction6;
    }

    public String getFraction7() {
        return fraction7;
    }

    public void setFraction7(String fraction7) {
        this.fraction7 = fraction7;
    }

    public String getFraction8() {
        return fraction8;
    }

    public void setFraction8(String fraction8) {
        this.fraction8 = fraction8;
    }

    public String getFraction9() {
        return fraction9;
    }

    public void setFraction9(String fraction9) {
        this.fraction9 = fraction9;
    }

    public String getHouse() {
        return house;
    }

    public void setHouse(String house) {
        this.house = house;
    }

    public String getLate() {
        return late;
    }

    public void setLate(String late) {
        this.late = late;
    }

    public String getLesson() {
        return lesson;
    }

    public void setLesson(String lesson) {
        this.lesson = lesson;
    }

    public String getReal() {
        return real;
    }

    public void setReal(String real) {
        this.real = real;
    }

    public String getRoom() {
        return room;
    }

    public void setRoom(String room) {
        this.room = room;
    }

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public String getShould() {
        return should;
    }

    public void setShould(String should) {
        this.should = should;
    }

    public String getSuggest() {
        return suggest;
    }

    public void setSuggest(String suggest) {
        this.suggest = suggest;
    }

    /**
     * The accessor pair for tClass is spelled gettClass and settClass, so callers must use exactly
     * this spelling.
     */
    public String gettClass() {
        return tClass;
    }

    public void settClass(String tClass) {
        this.tClass = tClass;
    }

    /**
     * Like tClass, tName's accessors use the spelling gettName and settName.
     */
    public String gettName() {
        return tName;
    }

    public void settName(String tName) {
        this.tName = tName;
    }

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }
}
