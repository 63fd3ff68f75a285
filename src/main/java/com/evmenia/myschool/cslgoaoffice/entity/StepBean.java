/*
 * One approval step row; the sample data sets the int isDone to 1 or 0.
 */
package com.evmenia.myschool.cslgoaoffice.entity;

public class StepBean {

    public String title;
    public String content;
    public int isDone;
}
