/*
 * Holds one fee installment's amounts, name and last due date, all as strings, with a list of
 * Eventss entries, through plain getters and setters.
 */
package third.eye.app.newfees.model;

import java.util.ArrayList;

public class EventDatess {
    /**
     * Amounts are kept as text, and nothing here parses or checks them.
     */
    private String feeamount;
    private String paidamount;
    private String dueamount;
    private String installmentname;
    private String lastduedate;
    /**
     * Null until setFeesArrayList is called, and the getter hands back the stored list itself.
     */
    private ArrayList<Eventss>  feesArrayList;

    public String getFeeamount() {
        return feeamount;
    }

    public void setFeeamount(String feeamount) {
        this.feeamount = feeamount;
    }

    public String getPaidamount() {
        return paidamount;
    }

    public void setPaidamount(String paidamount) {
        this.paidamount = paidamount;
    }

    public String getDueamount() {
        return dueamount;
    }

    public void setDueamount(String dueamount) {
        this.dueamount = dueamount;
    }

    public String getInstallmentname() {
        return installmentname;
    }

    public void setInstallmentname(String installmentname) {
        this.installmentname = installmentname;
    }

    public String getLastduedate() {
        return lastduedate;
    }

    public void setLastduedate(String lastduedate) {
        this.lastduedate = lastduedate;
    }

    public ArrayList<Eventss> getFeesArrayList() {
        return feesArrayList;
    }

    public void setFeesArrayList(ArrayList<Eventss> feesArrayList) {
        this.feesArrayList = feesArrayList;
    }
}
