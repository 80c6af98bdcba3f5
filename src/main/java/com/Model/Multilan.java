/*
 * Plain holder of eleven string values, each with a getter and setter. There is no constructor
 * logic, parsing or validation, so every field starts null and only changes through its own
 * setter.
 */
package com.Model;

public class Multilan {
	 /**
	  * Every field ends in Knmodel, but each setter parameter drops that suffix. The setter still
	  * assigns straight to the matching field, so a getter returns exactly the last string passed
	  * to its setter.
	  */
	 private String companynameKnmodel;
	   private String collectorKnmodel;
	    private String custcodeKnmodel;
	    private String custnameKnmodel;
	    private String paidamtKnmodel;
	    private String paydateKnmodel;
	    private String pigmynoKnmodel;
	    private String recnoKnmodel;
	    private String signKnmodel;
	    private String thanksKnmodel;
	    private String totalKnmodel;
	  

	    public String getCompanynameKnmodel() {
	        return companynameKnmodel;
	    }

	    /**
	     * No trimming, null check or copy happens here, and the same holds for every setter in
	     * this class. Passing null simply clears the value.
	     */
	    public void setCompanynameKnmodel(String companyname) {
	        this.companynameKnmodel = companyname;
	    }

	    public String getCollectorKnmodel() {
	        return collectorKnmodel;
	    }

	    public void setCollectorKnmodel(String collector) {
	        this.collectorKnmodel = collector;
	    }

	    public String getCustcodeKnmodel() {
	        return custcodeKnmodel;
	    }

	    public void setCustcodeKnmodel(String custcode) {
	        this.custcodeKnmodel = custcode;
	    }

	    public String getCustnameKnmodel() {
	        return custnameKnmodel;
	    }

	    public void setCustnameKnmodel(String custname) {
	        this.custnameKnmodel = custname;
	    }

	    public String getPaidamtKnmodel() {
	        return paidamtKnmodel;
	    }

	    public void setPaidamtKnmodel(String paidamt) {
	        this.paidamtKnmodel = paidamt;
	    }

	    public String getPaydateKnmodel() {
	        return paydateKnmodel;
	    }

	    public void setPaydateKnmodel(String paydate) {
	        this.paydateKnmodel = paydate;
	    }

	    public String getPigmynoKnmodel() {
	        return pigmynoKnmodel;
	    }

	    public void setPigmynoKnmodel(String pigmyno) {
	        this.pigmynoKnmodel = pigmyno;
	    }

	    public String getRecnoKnmodel() {
	        return recnoKnmodel;
	    }

	    public void setRecnoKnmodel(String recno) {
	        this.recnoKnmodel = recno;
	    }


	    public String getSignKnmodel() {
	        return signKnmodel;
	    }

	    public void setSignKnmodel(String sign) {
	        this.signKnmodel = sign;
	    }

	    public String getThanksKnmodel() {
	        return thanksKnmodel;
	    }

	    public void setThanksKnmodel(String thanks) {
	        this.thanksKnmodel = thanks;
	    }

	    /**
	     * The total, like the paid amount, is kept as text. Any caller that adds or compares
	     * amounts has to parse it first, and must handle text that is not a number.
	     */
	    public String getTotalKnmodel() {
	        return totalKnmodel;
	    }

	    public void setTotalKnmodel(String total) {
	        this.totalKnmodel = total;
	    }
}
