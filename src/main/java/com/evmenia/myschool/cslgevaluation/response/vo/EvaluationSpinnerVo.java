package com.evmenia.myschool.cslgevaluation.response.vo;

/**
 * One choice of a drop-down: the code sent to the server (id) and the text shown (value).
 * CommonSpinnerAdapter shows the value; a spinner's selected item reads as its value.
 */
public class EvaluationSpinnerVo {

    private String id;
    private String value;

    public EvaluationSpinnerVo() {
    }

    public EvaluationSpinnerVo(String id, String value) {
        this.id = id;
        this.value = value;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
