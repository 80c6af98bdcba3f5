/*
 * Holds one receipt row, made of the receipt number, pigmy number, customer code, paid amount and
 * total amount, all as strings. A row is built empty and filled through setters, or filled at once
 * through the five-argument constructor.
 */
package com.Model;

public class Orders {
    private String recno;
    private String pigmyno;
    private String custcode;
    /**
     * Amounts are stored as strings, so no numeric check or rounding happens in this class.
     */
    private String paidamt;
    private String totalamt;
    
    public Orders() {
    }

    /**
     * Argument order is recno, pigmyno, custcode, paidamt, totalamt. Because all five are strings,
     * swapping two of them still compiles but stores the values in the wrong fields.
     */
    public Orders(String recno,String pigmyno, String custcode, String paidamt,
                  String totalamt) {
        this.recno = recno;
        this.pigmyno = pigmyno;
        this.custcode = custcode;
        this.paidamt = paidamt;
        this.totalamt = totalamt;
    }

    public String getRecno() {
        return recno;
    }

    public void setRecno(String recno) {
        this.recno = recno;
    }

    public String getPigmyno() {
        return pigmyno;
    }

    public void setPigmyno(String pigmyno) {
        this.pigmyno = pigmyno;
    }

    public String getCustcode() {
        return custcode;
    }

    public void setCustcode(String custcode) {
        this.custcode = custcode;
    }

    public String getPaidamt() {
        return paidamt;
    }

    public void setPaidamt(String paidamt) {
        this.paidamt = paidamt;
    }

    public String getTotalamt() {
        return totalamt;
    }

    public void setTotalamt(String totalamt) {
        this.totalamt = totalamt;
    }
}
