/*
 * Stores the logged-in user's session and the latest customer, receipt, slip, print, date-range
 * and account records in one private SharedPreferences file, as string values under fixed keys.
 * Each insert method puts its values plus the logged-in flag on one shared editor and commits. The
 * matching getter reads the same keys back into a new HashMap, with null for any key never
 * written. isLoggedIn and checkLogin depend only on that flag, so any insert marks the session as
 * logged in, while logoutUser wipes the whole file and opens LoginActivity. A record must be
 * inserted before its getter returns anything but nulls, and a later insert of the same kind
 * overwrites the earlier one.
 */
package com.example.session;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.galteren.websoftex.LoginActivity;

import java.util.HashMap;

/**
 * The lint check silenced here flags an edit() whose editor is not committed in the same place;
 * the editor is opened once in the constructor and committed later by each insert method.
 */
@SuppressLint("CommitPrefEdits")

public class SessionManager {
	// Shared Preferences
	SharedPreferences pref;
	
	// Editor for Shared preferences
	SharedPreferences.Editor editor;
	
	// Context
	Context _context;
	
	// Shared pref mode
	int PRIVATE_MODE = 0;
	
	// Sharedpref file name
	private static final String PREF_NAME = "AndroidHivePref";
	
	// All Shared Preferences Keys
	private static final String IS_LOGIN = "IsLoggedIn";
	
	// User name (make variable public to access from outside)
	public static final String KEY_USER_NAME = "username";
	
	// Password (make variable public to access from outside)
	public static final String KEY_PASSWORD = "password";
	
	/**
	 * Keys from here to KEY_COMPANY_NAME hold the login record and the company name; ids passed in
	 * as ints are stored under them as decimal strings.
	 */
	public static final String KEY_COLLECTOR_ID = "collectorid";
	public static final String KEY_USER_TYPE_ID = "usertypeid";
	public static final String KEY_BR_USER_NAME = "brusername";
	public static final String KEY_CONTACT_NAME = "contactname";
	public static final String KEY_BRANCH_NAME = "branchname";
	public static final String KEY_BRANCH_ID = "branchid";
	public static final String KEY_COMPANY_NAME = "companyname";
	
	/**
	 * Customer record keys; KEY_BALANCE_AMOUNT and KEY_PAID_AMOUNT are separate entries from the
	 * receipt's KEY_BALANCE and KEY_PAID_I_AMOUNT, so saving a receipt leaves the customer's
	 * figures untouched.
	 */
	public static final String KEY_CUSTOMER_NAME = "customername";
	public static final String KEY_GROUP_ID = "groupid";
	public static final String KEY_TICKET_NO = "ticketno";
	public static final String KEY_BALANCE_AMOUNT = "balanceamount";
	public static final String KEY_TOTAL_AMOUNT = "totalamount";
	public static final String KEY_PAID_AMOUNT = "paidamount";
	public static final String KEY_GROUP_NAME = "groupname";
	
	/**
	 * Receipt keys written only by insertLoanReceiptNoAndPayamentDate and read only by
	 * getReceptNoAndPayamentDate.
	 */
	public static final String KEY_RECEIPT_NO = "receiptno";
	public static final String KEY_PAYMENT_DATE = "paymentdate";
	public static final String KEY_PAID_I_AMOUNT = "paidiamt";
	public static final String KEY_BALANCE = "balance";
	
	/**
	 * Slip key used on its own by insertSlipNoForPrint, apart from the slip number inside the
	 * print record below.
	 */
	public static final String KEY_SLIP_NO = "slipno";
	
	/**
	 * Print record keys; their strings differ from the customer keys (KEY_PENALTY_W versus
	 * KEY_PENALTY, for example), so the print copy and the customer copy sit side by side. A new
	 * key must use a string not already taken, or two records would overwrite each other in the
	 * single file.
	 */
	public static final String KEY_SLIP_NO_PRINT_FINAL = "slipnoprintfinal";
	public static final String KEY_DATE_FOR_PRINT_FINAL = "dateforprintfinal";
	public static final String KEY_GROUP_NAME_FINAL_FOR_PRINT = "groupnamefinal";
	public static final String KEY_CUSTOMER_NAME_FINAL_FOR_PRINT = "customernamefinal";
	public static final String KEY_TICKET_NO_FINAL_FOR_PRINT = "tktnofinal";
	public static final String KEY_PAID_AMT_FINAL_FOR_PRINT = "paidamtfinal";
	public static final String KEY_BALANCE_FINAL_FOR_REPORT = "balamountfinal";
	public static final String KEY_EMI = "em1";
	public static final String KEY_PENALTY_W = "em2";
	public static final String KEY_OTHER_CHARGES_W = "2m3";
	public static final String KEY_AD_FEES = "flfh";
	public static final String KEY_BANK_CH = "kjdh";
	public static final String KEY_COM_NAME = "dgld";
	/**
	 * Date-range keys from insertDates, followed by the customer charge keys that
	 * insertCustomerDetails fills.
	 */
	public static final String KEY_FROM_DATE = "fromdate";
	public static final String KEY_TO_DATE = "todate";
	public static final String KEY_PENALTY = "penaltycharges";
	public static final String KEY_BOUNCE_CHARGES = "bouncecharges";
	public static final String KEY_OTHER_CHARGES = "othercharges";
	public static final String KEY_ADMISSION_FEES = "admissionfees";
	
	/**
	 * Keys for the account record and, from KEY_RECEIPT_NO_PIGMY on, its receipt; they share the
	 * file with the loan keys, so logoutUser clears them too.
	 */
	public static final String KEY_WS_ID_PIGMY = "wsidpigmy";
	public static final String KEY_USER_ID_PIGMY = "useridpigmy";
	public static final String KEY_MEMBER_NAME_PIGMY = "membernamepigmy";
	public static final String KEY_BRANCH_ID_PIGMY = "branchidpigmy";
	public static final String KEY_AMOUNT_PIGMY = "amountpigmy";
	public static final String KEY_FREQUENCY_PIGMY = "frequencypigmy";
	public static final String KEY_NO_OF_INSTALLMENT_PIGMY = "noofinstallmentpigmy";
	public static final String KEY_INSERTION_DATE_PIGMY = "insertiondatepigmy";
	public static final String KEY_PIGMY_TYPE_PIGMY = "pigmytype";
	public static final String KEY_PIGMY_NO_PIGMY = "pigmyno";
	public static final String KEY_TOTAL_AMOUNT_PIGMY = "totalamountpigmy";
	public static final String KEY_PIGMY_BOUNCE_CHARGES = "pigmybouncecharges";
	
	public static final String KEY_RECEIPT_NO_PIGMY = "receiptnopigmy";
	public static final String KEY_PAYMENT_DATE_PIGMY = "paymentdatepigmy";
	public static final String KEY_TOTAL_AMOUNT_AFTER_PAYMENT_PIGMY = "totalamtafterpayment";
	
	// Constructor
	public SessionManager(Context context){
		// The context is kept for starting LoginActivity in checkLogin and logoutUser.
		this._context = context;
		// PRIVATE_MODE 0 equals Context.MODE_PRIVATE, so only this app reads the file, and every
		// instance opened on PREF_NAME sees the same stored values.
		pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
		// One editor serves every method; puts stay pending on it until the next commit, so values
		// put without a commit would be written by whichever commit comes next.
		editor = pref.edit();
	}
	
	/**
	 * Create login session
	 * */
	public void createLoginSession(String ws_username,String ws_password,int ws_collectorid,int ws_usertypid,String ws_br_username,String ws_br_contactnam,String branchname,int branchid){
		// Storing login value as TRUE
		editor.putBoolean(IS_LOGIN, true);
		
		// Storing name in pref
		editor.putString(KEY_USER_NAME, ws_username);
		
		// The password is not kept on the device; this drops one that an earlier login stored
		editor.remove(KEY_PASSWORD);
		
		// Ints become text here, e.g. collector id 15 is saved as "15"; getUserDetails returns
		// that string, so callers must parse it to get a number back.
		editor.putString(KEY_COLLECTOR_ID, String.valueOf(ws_collectorid));
		
		editor.putString(KEY_USER_TYPE_ID, String.valueOf(ws_usertypid));
		
		editor.putString(KEY_BR_USER_NAME, ws_br_username);
		
		editor.putString(KEY_CONTACT_NAME, ws_br_contactnam);
		
		editor.putString(KEY_BRANCH_NAME, branchname);
		
		editor.putString(KEY_BRANCH_ID, String.valueOf(branchid));
		
		
		// commit changes
		editor.commit();
	}	
	
	/**
	 * Saves the company name on its own and, like every insert, also sets the logged-in flag.
	 */
	public void insertCompanyName(String ws_companyName){
		// Storing login value as TRUE
		editor.putBoolean(IS_LOGIN, true);
		// Storing name in pref
		editor.putString(KEY_COMPANY_NAME, ws_companyName);
		// commit writes before returning, so getCompanyName on any instance sees the new name at
		// once.
		editor.commit();
	}
	
	public String getCompanyName(){
		// Null until insertCompanyName has run, and again after logoutUser clears the file.
		return pref.getString(KEY_COMPANY_NAME, null);
	}
	
	/**
	 * Check login method wil check user login status
	 * If false it will redirect user to login page
	 * Else won't do anything
	 * */
	public void checkLogin(){
		// Check login status
		if(!this.isLoggedIn()){
			// user is not logged in redirect him to Login Activity
			Intent i = new Intent(_context, LoginActivity.class);
			// Closing all the Activities
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			
			// Staring Login Activity
			_context.startActivity(i);
		}
		
	}
	
	
	
	/**
	 * Get stored session data
	 * */
	public HashMap<String, String> getUserDetails(){
		//Use hashmap to store user details
		HashMap<String, String> user = new HashMap<String, String>();
		
		// Only the six login fields below are read back; the user name saved by createLoginSession
		// is not part of this map.
		user.put(KEY_COLLECTOR_ID, pref.getString(KEY_COLLECTOR_ID, null));

		user.put(KEY_USER_TYPE_ID, pref.getString(KEY_USER_TYPE_ID, null));
		
		user.put(KEY_BR_USER_NAME, pref.getString(KEY_BR_USER_NAME, null));

		user.put(KEY_CONTACT_NAME, pref.getString(KEY_CONTACT_NAME, null));

		user.put(KEY_BRANCH_NAME, pref.getString(KEY_BRANCH_NAME, null));
		
		user.put(KEY_BRANCH_ID, pref.getString(KEY_BRANCH_ID, null));
		// return user
		return user;
		
	}


	
	/**
	 * Clear session details
	 * */
	public void logoutUser(){
		// Clearing all data from Shared Preferences
		editor.clear();
		// Clearing and committing before the redirect means LoginActivity starts with isLoggedIn
		// false and every getter returning nulls, the company name included; the boolean commit
		// returns is ignored.
		editor.commit();
		
		// After logout redirect user to Loing Activity
		Intent i = new Intent(_context, LoginActivity.class);
		// Closing all the Activities
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		
		// Staring Login Activity
		_context.startActivity(i);
		
	}

	/**
	 * Quick check for login
	 * **/
	// Get Login State
	public boolean isLoggedIn(){
		// False when the flag has never been written or the file has been cleared.
		return pref.getBoolean(IS_LOGIN, false);
	}
	
			
	/**
	 * The four charge doubles are turned into text by string concatenation, so 12.5 is stored as
	 * "12.5" and 100 as "100.0"; getCustomerDetails returns these strings.
	 */
	public void insertCustomerDetails(String ws_customername,String ws_groupid,String ws_ticketno,String ws_balanceamount,
			String ws_totalamount,String ws_paidamount,String ws_groupname,double ws_penaltycharges,double ws_bouncecharges,double ws_othercharges,double ws_admissionfees){
		// Storing login value as TRUE
		editor.putBoolean(IS_LOGIN, true);
		
		// Storing name in pref
		editor.putString(KEY_CUSTOMER_NAME, ws_customername);
		
		// Storing group id in pref
		editor.putString(KEY_GROUP_ID, ws_groupid);
		
		editor.putString(KEY_TICKET_NO, ws_ticketno);
		
		editor.putString(KEY_BALANCE_AMOUNT, ws_balanceamount);
		
		editor.putString(KEY_TOTAL_AMOUNT, ws_totalamount);
		
		editor.putString(KEY_PAID_AMOUNT, ws_paidamount);
		
		editor.putString(KEY_GROUP_NAME, ws_groupname);
		
		editor.putString(KEY_PENALTY, ws_penaltycharges+"");
		
		editor.putString(KEY_BOUNCE_CHARGES, ws_bouncecharges+"");
		
		editor.putString(KEY_OTHER_CHARGES, ws_othercharges+"");
		
		editor.putString(KEY_ADMISSION_FEES, ws_admissionfees+"");
		
		// commit changes
		editor.commit();
	}	
	
	/**
	 * Builds a fresh map on each call, so changing the map does not change the stored values; a
	 * key never written maps to null.
	 */
	public HashMap<String, String> getCustomerDetails(){
		//Use hashmap to store customer details
		HashMap<String, String> user = new HashMap<String, String>();
		
		user.put(KEY_CUSTOMER_NAME, pref.getString(KEY_CUSTOMER_NAME, null));
		
		user.put(KEY_GROUP_ID, pref.getString(KEY_GROUP_ID, null));
		
		user.put(KEY_TICKET_NO, pref.getString(KEY_TICKET_NO, null));
		
		user.put(KEY_BALANCE_AMOUNT, pref.getString(KEY_BALANCE_AMOUNT, null));

		user.put(KEY_TOTAL_AMOUNT, pref.getString(KEY_TOTAL_AMOUNT, null));

		user.put(KEY_PAID_AMOUNT, pref.getString(KEY_PAID_AMOUNT, null));
		
		user.put(KEY_GROUP_NAME, pref.getString(KEY_GROUP_NAME, null));
		
		user.put(KEY_PENALTY, pref.getString(KEY_PENALTY, null));
		
		user.put(KEY_BOUNCE_CHARGES, pref.getString(KEY_BOUNCE_CHARGES, null));
		
		user.put(KEY_OTHER_CHARGES, pref.getString(KEY_OTHER_CHARGES, null));
		
		user.put(KEY_ADMISSION_FEES, pref.getString(KEY_ADMISSION_FEES, null));
		// return user
		return user;
		
	}
	
	/**
	 * The receipt number is stored as text, e.g. 1042 becomes "1042"; paid amount and balance are
	 * kept exactly as the strings given, without parsing.
	 */
	public void insertLoanReceiptNoAndPayamentDate(int ws_receiptno,String ws_paymentdate,String ws_paidamount,String ws_balance){
		// Storing login value as TRUE
		editor.putBoolean(IS_LOGIN, true);
		
		// Storing receipt number in pref
		editor.putString(KEY_RECEIPT_NO, String.valueOf(ws_receiptno));
		
		// Storing payment date in pref
		editor.putString(KEY_PAYMENT_DATE, ws_paymentdate);
		
		editor.putString(KEY_PAID_I_AMOUNT, ws_paidamount);
		
		editor.putString(KEY_BALANCE, ws_balance);
		
		// commit changes
		editor.commit();
	}	
	
	/**
	 * Each of the four receipt values is null until insertLoanReceiptNoAndPayamentDate has
	 * committed.
	 */
	public HashMap<String, String> getReceptNoAndPayamentDate(){
		//Use hashmap to store receipt details
		HashMap<String, String> user = new HashMap<String, String>();
		
		user.put(KEY_RECEIPT_NO, pref.getString(KEY_RECEIPT_NO, null));
		
		user.put(KEY_PAYMENT_DATE, pref.getString(KEY_PAYMENT_DATE, null));
		
		user.put(KEY_PAID_I_AMOUNT, pref.getString(KEY_PAID_I_AMOUNT, null));
		
		user.put(KEY_BALANCE, pref.getString(KEY_BALANCE, null));
		
		// return user
		return user;
		
	}
	
	/**
	 * Writes only the slip number, replacing any earlier one.
	 */
	public void insertSlipNoForPrint(String ws_slipno){
		// Storing login value as TRUE
		editor.putBoolean(IS_LOGIN, true);
		
		// Storing slip number in pref
		editor.putString(KEY_SLIP_NO, ws_slipno);
		
		// commit changes
		editor.commit();
	}	
	
	/**
	 * The returned map has one entry, null if no slip number has been saved.
	 */
	public HashMap<String, String> getSlipNoForPrint(){
		//Use hashmap to store slip number
		HashMap<String, String> user = new HashMap<String, String>();
		
		user.put(KEY_SLIP_NO, pref.getString(KEY_SLIP_NO, null));
		
		return user;
		
	}
	
	/**
	 * All thirteen print fields are put and then written by a single commit; each call replaces
	 * the whole previous print record, and values are stored as given.
	 */
	public void insertDetailsAsPerPrint(String ws_slipnoprint,String ws_dateforprint,String ws_grpnameforprint,
			String ws_custmrnameforprnt,String ws_tktnoforprint,String ws_paidamountforprint,String ws_balanceforprnt
			,String ws_emi,String ws_penalty,String ws_other_chrgs,String ws_admn_fees,String ws_bank_chrgs,String ws_cmpny_name){
		// Storing login value as TRUE
		editor.putBoolean(IS_LOGIN, true);
		
		// Storing slip number in pref
		editor.putString(KEY_SLIP_NO_PRINT_FINAL, ws_slipnoprint);
		
		// Storing date in pref
		editor.putString(KEY_DATE_FOR_PRINT_FINAL, ws_dateforprint);
		
		editor.putString(KEY_GROUP_NAME_FINAL_FOR_PRINT, ws_grpnameforprint);
		
		editor.putString(KEY_CUSTOMER_NAME_FINAL_FOR_PRINT, ws_custmrnameforprnt);
		
		editor.putString(KEY_TICKET_NO_FINAL_FOR_PRINT, ws_tktnoforprint);
		
		editor.putString(KEY_PAID_AMT_FINAL_FOR_PRINT, ws_paidamountforprint);
		
		editor.putString(KEY_BALANCE_FINAL_FOR_REPORT, ws_balanceforprnt);
		
		editor.putString(KEY_EMI, ws_emi);
		
		editor.putString(KEY_PENALTY_W, ws_penalty);
		
		editor.putString(KEY_OTHER_CHARGES_W, ws_other_chrgs);
		
		editor.putString(KEY_AD_FEES, ws_admn_fees);
		
		editor.putString(KEY_BANK_CH, ws_bank_chrgs);
		
		editor.putString(KEY_COM_NAME, ws_cmpny_name);
		
		// commit changes
		editor.commit();
	}	
	
	/**
	 * Returns the thirteen print values under the same public keys used to store them, so callers
	 * look them up with these constants.
	 */
	public HashMap<String, String> getDataForPrint(){
		//Use hashmap to store print data
		HashMap<String, String> user = new HashMap<String, String>();
		
		user.put(KEY_SLIP_NO_PRINT_FINAL, pref.getString(KEY_SLIP_NO_PRINT_FINAL, null));
		
		user.put(KEY_DATE_FOR_PRINT_FINAL, pref.getString(KEY_DATE_FOR_PRINT_FINAL, null));
		
		user.put(KEY_GROUP_NAME_FINAL_FOR_PRINT, pref.getString(KEY_GROUP_NAME_FINAL_FOR_PRINT, null));
		
		user.put(KEY_CUSTOMER_NAME_FINAL_FOR_PRINT, pref.getString(KEY_CUSTOMER_NAME_FINAL_FOR_PRINT, null));
		
		user.put(KEY_TICKET_NO_FINAL_FOR_PRINT, pref.getString(KEY_TICKET_NO_FINAL_FOR_PRINT, null));
		
		user.put(KEY_PAID_AMT_FINAL_FOR_PRINT, pref.getString(KEY_PAID_AMT_FINAL_FOR_PRINT, null));
		
		user.put(KEY_BALANCE_FINAL_FOR_REPORT, pref.getString(KEY_BALANCE_FINAL_FOR_REPORT, null));
		
		user.put(KEY_EMI, pref.getString(KEY_EMI, null));
		
		user.put(KEY_PENALTY_W, pref.getString(KEY_PENALTY_W, null));
		
		user.put(KEY_OTHER_CHARGES_W, pref.getString(KEY_OTHER_CHARGES_W, null));
		
		user.put(KEY_AD_FEES, pref.getString(KEY_AD_FEES, null));
		
		user.put(KEY_BANK_CH, pref.getString(KEY_BANK_CH, null));
		
		user.put(KEY_COM_NAME, pref.getString(KEY_COM_NAME, null));
		
		return user;
		
	}
	
	
	/**
	 * Each call replaces both dates; the strings are stored as given, with no check of format or
	 * order.
	 */
	public void insertDates(String ws_fromdate,String ws_todate){
		// Storing login value as TRUE
		editor.putBoolean(IS_LOGIN, true);
		
		// Storing from date in pref
		editor.putString(KEY_FROM_DATE, ws_fromdate);
		
		// Storing date in pref
		editor.putString(KEY_TO_DATE, ws_todate);
		
		// commit changes
		editor.commit();
	}	
	
	/**
	 * Both values are null until insertDates has run.
	 */
	public HashMap<String, String> getDatesForPrint(){
		//Use hashmap to store dates
		HashMap<String, String> user = new HashMap<String, String>();
		
		user.put(KEY_FROM_DATE, pref.getString(KEY_FROM_DATE, null));
		
		user.put(KEY_TO_DATE, pref.getString(KEY_TO_DATE, null));
		
		return user;
		
	}
	
	    //Pigmy Account
	   public void insertPigmyDetails(int ws_id,String ws_userid,String ws_membername,String ws_branchid,String ws_amount,
				String ws_frequency,String ws_noofinstallment,String ws_insertiondate,String ws_pigmy_type,String ws_pigmy_no,
				String ws_total_amount,String bouncecharges){
		   
				// Storing login value as TRUE
				editor.putBoolean(IS_LOGIN, true);
				
				// Storing id in pref
				editor.putString(KEY_WS_ID_PIGMY, ""+ws_id);
				
				// Storing user id in pref
				editor.putString(KEY_USER_ID_PIGMY, ws_userid);
				
				// The id above was turned to text by concatenation, e.g. 7 becomes "7"; this and
				// the remaining fields are stored exactly as passed.
				editor.putString(KEY_MEMBER_NAME_PIGMY, ws_membername);
				
				editor.putString(KEY_BRANCH_ID_PIGMY, ws_branchid);
				
				editor.putString(KEY_AMOUNT_PIGMY, ws_amount);
				
				editor.putString(KEY_FREQUENCY_PIGMY, ws_frequency);
				
				editor.putString(KEY_NO_OF_INSTALLMENT_PIGMY, ws_noofinstallment);
				
				editor.putString(KEY_INSERTION_DATE_PIGMY, ws_insertiondate);
				
				editor.putString(KEY_PIGMY_TYPE_PIGMY, ws_pigmy_type);
				
				editor.putString(KEY_PIGMY_NO_PIGMY, ws_pigmy_no);
				
				editor.putString(KEY_TOTAL_AMOUNT_PIGMY, ws_total_amount);
				
				editor.putString(KEY_PIGMY_BOUNCE_CHARGES, bouncecharges);
				
				// commit changes
				editor.commit();
			}
	   
	   /**
	    * Reads back the twelve account fields under their keys, each null if insertPigmyDetails
	    * has not committed it.
	    */
	   public HashMap<String, String> getPigmyDetails(){
		   HashMap<String, String> user = new HashMap<String, String>();
			
			user.put(KEY_WS_ID_PIGMY, pref.getString(KEY_WS_ID_PIGMY, null));
			
			user.put(KEY_USER_ID_PIGMY, pref.getString(KEY_USER_ID_PIGMY, null));
			
			user.put(KEY_MEMBER_NAME_PIGMY, pref.getString(KEY_MEMBER_NAME_PIGMY, null));
			
			user.put(KEY_BRANCH_ID_PIGMY, pref.getString(KEY_BRANCH_ID_PIGMY, null));
			
			user.put(KEY_AMOUNT_PIGMY, pref.getString(KEY_AMOUNT_PIGMY, null));
			
			user.put(KEY_FREQUENCY_PIGMY, pref.getString(KEY_FREQUENCY_PIGMY, null));
			
			user.put(KEY_NO_OF_INSTALLMENT_PIGMY, pref.getString(KEY_NO_OF_INSTALLMENT_PIGMY, null));
			
			user.put(KEY_INSERTION_DATE_PIGMY, pref.getString(KEY_INSERTION_DATE_PIGMY, null));
			
			user.put(KEY_PIGMY_TYPE_PIGMY, pref.getString(KEY_PIGMY_TYPE_PIGMY, null));

			user.put(KEY_PIGMY_NO_PIGMY, pref.getString(KEY_PIGMY_NO_PIGMY, null));

			user.put(KEY_TOTAL_AMOUNT_PIGMY, pref.getString(KEY_TOTAL_AMOUNT_PIGMY, null));
			
			user.put(KEY_PIGMY_BOUNCE_CHARGES, pref.getString(KEY_PIGMY_BOUNCE_CHARGES, null));
			
			// return user
			return user;
	   }
	   
	   /**
	    * Uses its own keys, so it never overwrites the loan receipt saved by
	    * insertLoanReceiptNoAndPayamentDate; the receipt number is stored as its decimal string.
	    */
	   public void insertPigmyReceiptNoAndPayamentDate(int ws_receiptno,String ws_paymentdate,String ws_totalamount){
			// Storing login value as TRUE
			editor.putBoolean(IS_LOGIN, true);
			
			// Storing receipt number in pref
			editor.putString(KEY_RECEIPT_NO_PIGMY, String.valueOf(ws_receiptno));
			
			// Storing payment date in pref
			editor.putString(KEY_PAYMENT_DATE_PIGMY, ws_paymentdate);
			
			editor.putString(KEY_TOTAL_AMOUNT_AFTER_PAYMENT_PIGMY, ws_totalamount);
			
			// commit changes
			editor.commit();
		}
	   
	   /**
	    * Returns the three account receipt values, null for any never written or cleared by
	    * logoutUser.
	    */
	   public HashMap<String, String> getPigmyReceiptAndPayDateDetails(){
		   HashMap<String, String> user = new HashMap<String, String>();
			
			user.put(KEY_RECEIPT_NO_PIGMY, pref.getString(KEY_RECEIPT_NO_PIGMY, null));
			
			user.put(KEY_PAYMENT_DATE_PIGMY, pref.getString(KEY_PAYMENT_DATE_PIGMY, null));
			
			user.put(KEY_TOTAL_AMOUNT_AFTER_PAYMENT_PIGMY, pref.getString(KEY_TOTAL_AMOUNT_AFTER_PAYMENT_PIGMY, null));
			
			// return user
			return user;
	   }
}
