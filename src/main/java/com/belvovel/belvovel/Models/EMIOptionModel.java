package com.belvovel.belvovel.Models;

/**
 * One installment of an EMI plan: its number, its amount and its due date.
 */
public class EMIOptionModel {
    private String title;
    private String amount;
    private String date;

    public EMIOptionModel(String title, String amount, String date) {
        this.title = title;
        this.amount = amount;
        this.date = date;
    }

    public String getTitle() {
        return title;
    }

    public String getAmount() {
        return amount;
    }

    public String getDate() {
        return date;
    }
}
