/*
 * Holds a response's error object, result object and results text. Each field starts as a new
 * instance or an empty string, so the getters return non-null values until a setter stores null.
 */
package com.evmenia.common.entity;

public class ResponseResult {
    /**
     * error : {"errorCode":"","errorMessage":""},"results":"测试"
     */

    private ErrorCode error = new ErrorCode();
    private ResultCode result=new ResultCode();
    private String results="";

    public ErrorCode getError() {
        return error;
    }

    public void setError(ErrorCode error) {
        this.error = error;
    }

    public ResultCode getResult() {
        return result;
    }

    public void setResult(ResultCode result) {
        this.result = result;
    }

    public String getResults() {
        return results;
    }

    public void setResults(String results) {
        this.results = results;
    }
}
