/*
 * Holds one row of an EMI repayment schedule as EMIRepaymentAdapter reads it. Values are set once
 * in the constructor and read back only through the getters, since the class has no setters. The
 * adapter decides what the card shows from the text of the two day counts and the two status
 * flags.
 */
package com.belvovel.belvovel.Models;

/**
 * One EMI repayment of a loan. Amounts are rupees as text; the day counts, active_status and
 * payment_status are text too ("0", "1", ...).
 */
public class EMIRepaymentModel {
    private String loan_uid;
    private String uid;
    private String title;
    private String emi_amount;
    private String late_fee;
    /**
     * Shown on the card exactly as stored, so it may carry grouping commas such as "1,250.75"; Pay
     * Now turns it into paise, and text that is not a number makes the click fail.
     */
    private String payable_amount;
    private String repayment_date;
    private String remaining_days;
    /**
     * "0" shows the card as Due In with remaining_days; "4" shows Overdue By 4 and the late fee.
     */
    private String overdue_days;
    /**
     * "1" shows Pay Now; "0" hides it whatever payment_status holds.
     */
    private String active_status;
    /**
     * Only on an inactive row does "1" add the paid stamp and the grey backgrounds.
     */
    private String payment_status;

    public EMIRepaymentModel(String loan_uid, String uid, String title, String emi_amount, String late_fee,
                             String payable_amount, String repayment_date, String remaining_days,
                             String overdue_days, String active_status, String payment_status) {
        this.loan_uid = loan_uid;
        this.uid = uid;
        this.title = title;
        this.emi_amount = emi_amount;
        this.late_fee = late_fee;
        this.payable_amount = payable_amount;
        this.repayment_date = repayment_date;
        this.remaining_days = remaining_days;
        this.overdue_days = overdue_days;
        this.active_status = active_status;
        this.payment_status = payment_status;
    }

    public String getLoan_uid() {
        return loan_uid;
    }

    public String getUid() {
        return uid;
    }

    public String getTitle() {
        return title;
    }

    public String getEmi_amount() {
        return emi_amount;
    }

    public String getLate_fee() {
        return late_fee;
    }

    public String getPayable_amount() {
        return payable_amount;
    }

    public String getRepayment_date() {
        return repayment_date;
    }

    public String getRemaining_days() {
        return remaining_days;
    }

    public String getOverdue_days() {
        return overdue_days;
    }

    public String getActive_status() {
        return active_status;
    }

    public String getPayment_status() {
        return payment_status;
    }
}
