/*
 * Describes one numbering series for documents: prefix, suffix, start, end and current number, a
 * validity window and a document type. Every value is stored as given. Nothing here advances
 * currentNumber or checks it against the range or the dates; callers do that.
 */
package com.allaza.ivendpos.datamodule;

import java.io.Serializable;

/**
 * A document number series of the POS (RtlPOSDocumentNumberSeries) used to number transactions.
 */
public class TrxIDGeneration implements Serializable {

    private String posNumSeries;
    private String description;
    private String prefix;
    private String suffix;
    /**
     * Numbers are strings, so comparing them as text misorders values of different lengths, such
     * as "9" and "10". Callers need to parse them before comparing.
     */
    private String startNum;
    private String endNum;
    /**
     * Holds the latest number as text, so any padding such as leading zeros is kept exactly as
     * supplied.
     */
    private String currentNumber;
    /**
     * The validity window is also text, so whether a date falls inside it is decided by callers.
     */
    private String startDate;
    private String endDate;
    private int documentType;

    public String getPosNumSeries() {
        return posNumSeries;
    }

    public void setPosNumSeries(String posNumSeries) {
        this.posNumSeries = posNumSeries;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public String getSuffix() {
        return suffix;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public String getStartNum() {
        return startNum;
    }

    public void setStartNum(String startNum) {
        this.startNum = startNum;
    }

    public String getEndNum() {
        return endNum;
    }

    public void setEndNum(String endNum) {
        this.endNum = endNum;
    }

    public String getCurrentNumber() {
        return currentNumber;
    }

    public void setCurrentNumber(String currentNumber) {
        this.currentNumber = currentNumber;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public int getDocumentType() {
        return documentType;
    }

    public void setDocumentType(int documentType) {
        this.documentType = documentType;
    }
}
