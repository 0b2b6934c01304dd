/*
 * Gson model of an error body from the server; each field is filled from the JSON key named in its
 * annotation and left null when that key is absent.
 */
package com.brimevel.byapps;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ErrorResponse implements Serializable {
    @SerializedName("code")
    private String code;

    @SerializedName("path")
    private String path;
    
    /**
     * Typed as Object so any JSON shape is accepted; Gson then yields a map, list, String, Double
     * or Boolean, and callers must check the type before use.
     */
    @SerializedName("trace")
    private Object trace;

    @SerializedName("message")
    private String message;

    @SerializedName("reason")
    private String reason;

    @SerializedName("exception")
    private String exception;

    /**
     * Boxed, so a missing statusCode stays null; unboxing it to int without a check throws
     * NullPointerException.
     */
    @SerializedName("statusCode")
    private Integer statusCode;

    @SerializedName("applicationName")
    private String applicationName;

    public String getApplicationName() {
        return applicationName;
    }

    public String getCode() {
        return code;
    }

    public String getException() {
        return exception;
    }

    public String getMessage() {
        return message;
    }

    public String getPath() {
        return path;
    }

    public String getReason() {
        return reason;
    }

    public Integer getStatusCode() {
        return statusCode;
    }

    public Object getTrace() {
        return trace;
    }

    public void setApplicationName(String applicationName) {
        this.applicationName = applicationName;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setException(String exception) {
        this.exception = exception;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setStatusCode(Integer statusCode) {
        this.statusCode = statusCode;
    }

    public void setTrace(Object trace) {
        this.trace = trace;
    }
}
