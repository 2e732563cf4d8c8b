package third.eye.app.newfees.model;

/**
 * One receipt of an installment: receipt number, receipt date and amount, kept as the server sent
 * them.
 */
public class Eventss {
    private String receiptname;
    private String receiptdate;
    private String amount;

    public String getReceiptname() {
        return receiptname;
    }

    public void setReceiptname(String receiptname) {
        this.receiptname = receiptname;
    }

    public String getReceiptdate() {
        return receiptdate;
    }

    public void setReceiptdate(String receiptdate) {
        this.receiptdate = receiptdate;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
