package com.belvovel.belvovel.Models;

/**
 * One extension of a loan, with its date and the uid of the loan it extends.
 */
public class ExtensionModel {
    private String id;
    private String date;
    private String loanUid;

    public ExtensionModel(String id, String date, String loanUid) {
        this.id = id;
        this.date = date;
        this.loanUid = loanUid;
    }

    public String getId() {
        return id;
    }

    public String getDate() {
        return date;
    }

    public String getLoanUid() {
        return loanUid;
    }
}
