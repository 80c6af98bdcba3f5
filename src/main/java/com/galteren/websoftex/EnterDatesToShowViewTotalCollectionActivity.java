/*
 * Screen that asks for a from and a to date. It checks that both are filled, that a network is up
 * and that the span is at most three days, and then fetches collection entries from a server. Both
 * date pickers share the yr/mon/day fields. onSubmit starts JSONParse: its background step saves
 * the dates in the session and builds the request from the session's collector and branch ids. Its
 * post step sums the amounts, stores display lines in the default SharedPreferences, and opens
 * ViewAllListOfCollectionActivity with the flat list of entries.
 */
package com.galteren.websoftex;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Toast;

import com.example.session.SessionManager;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EnterDatesToShowViewTotalCollectionActivity extends AppCompatActivity{

	private Toolbar toolbar;
	private EditText editTextFromDate;
	private EditText editTextToDate;
	/**
	 * These ids are passed to showDialog, and onCreateDialog maps each one to the listener that
	 * fills the from field or the to field.
	 */
	private static final int DATE_DIALOG_ID = 0;
	private static final int DATE_DIALOG_ID_TO = 1;
	/**
	 * Shared by both pickers. They are set to today (with a 0-based month) just before a dialog
	 * opens, and overwritten by onDateSet with the picked date, where mon becomes 1-based.
	 */
	private int yr;
	private int mon;
	private  int day;
	/**
	 * diffDays keeps its earlier value (0 at first) when date parsing throws, and onSubmit tests
	 * it afterwards either way.
	 */
	private Date date1, date2;
	private long diff, diffDays;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_total_collection);

		toolbar= (Toolbar)findViewById(R.id.tool_duplicate_lop);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setIcon(R.drawable.logo);	
		getSupportActionBar().setTitle(" Chit Collection Details");


		editTextFromDate=(EditText)findViewById(R.id.editTextFromDate);	
		editTextToDate=(EditText)findViewById(R.id.edittextToId);	


	}

	/**
	 * onCreateDialog runs only the first time each id is shown. On later opens the cached dialog
	 * keeps its own last date rather than these fresh values.
	 */
	public void showDatePickerDialogFrom(View v)
	{
		final Calendar c = Calendar.getInstance();
		yr = c.get(Calendar.YEAR);
		mon = c.get(Calendar.MONTH);
		day = c.get(Calendar.DAY_OF_MONTH);

		showDialog(DATE_DIALOG_ID);

	}
	public void showDatePickerDialogTo(View v)
	{
		final Calendar c = Calendar.getInstance();
		yr = c.get(Calendar.YEAR);
		mon = c.get(Calendar.MONTH);
		day = c.get(Calendar.DAY_OF_MONTH);

		showDialog(DATE_DIALOG_ID_TO);

	}
	private DatePickerDialog.OnDateSetListener dateSetListener =
			new DatePickerDialog.OnDateSetListener() {

		// monthOfYear arrives 0-based, so monthOfYear 2 with dayOfMonth 5 is written as "5/3/"
		// followed by the year. There is no zero padding, which the dd/MM/yyyy parser in onSubmit
		// still accepts.
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			yr = year;
			mon = monthOfYear+1;
			day = dayOfMonth;

			editTextFromDate.setText(day+"/"+(mon)+"/"+yr);
		}
	};
	private DatePickerDialog.OnDateSetListener dateSetListenerto =
			new DatePickerDialog.OnDateSetListener() {

		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			yr = year;
			mon = monthOfYear+1;
			day = dayOfMonth;

			editTextToDate.setText(day+"/"+(mon)+"/"+yr);
		}
	};
	/**
	 * Legacy dialog hook used by showDialog. An id other than the two constants returns null.
	 */
	protected Dialog onCreateDialog(int id) {	 
		Dialog dialog = null;
		switch (id) {
		case DATE_DIALOG_ID:
			dialog = new DatePickerDialog(this,
					dateSetListener,
					yr, mon, day);
			break;
		case DATE_DIALOG_ID_TO:
			dialog = new DatePickerDialog(this,
					dateSetListenerto,
					yr, mon, day);

			break;

		}
		return dialog;
	}

	/**
	 * Checks run in order: from date, to date, then whether a network exists. A network that
	 * exists but is not connected falls through every branch, so nothing is shown and no request
	 * starts.
	 */
	public void onSubmit(View view) {
		ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
		// The text is trimmed first, so a field holding only spaces counts as empty.
		if (editTextFromDate.getText().toString().trim().length()==0) 
		{
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
			alertDialogBuilder.setTitle("View Total Collection");
			alertDialogBuilder
			.setMessage("Please Enter From Date!!!")
			.setCancelable(false)
			.setPositiveButton("Ok", new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, int id) 
				{
					dialog.cancel();
				}
			});

			AlertDialog alertDialog = alertDialogBuilder.create();
			alertDialog.show();
		}
		else if (editTextToDate.getText().toString().trim().length()==0) 
		{
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
			alertDialogBuilder.setTitle("View Total Collection");
			alertDialogBuilder
			.setMessage("Please Enter To Date!!!")
			.setCancelable(false)
			.setPositiveButton("Ok", new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, int id) 
				{
					dialog.cancel();
				}
			});

			AlertDialog alertDialog = alertDialogBuilder.create();
			alertDialog.show();
		}
		else if(activeNetwork==null)
		{
			Toast.makeText(this, "You are not connected to the Internet. Please retry.",Toast.LENGTH_SHORT).show();		
		}

		else if (activeNetwork.isConnected()) 
		{	

			//Code to calculate difference between two dates

			Calendar cal1 = Calendar.getInstance();
			Calendar cal2 = Calendar.getInstance();

			String fromstring = editTextFromDate.getText().toString();
			String tostring = editTextToDate.getText().toString();

			//Dates to compare
			String CurrentDate = fromstring;
			String FinalDate = tostring;

			//Setting dates
			DateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");

			try {
				date1 = formatter.parse(CurrentDate);
				date2 = formatter.parse(FinalDate);

				cal1.setTime(date1);
				cal2.setTime(date2);
				long milis1 = cal1.getTimeInMillis();
				long milis2 = cal2.getTimeInMillis();

				// Calculate time difference in milliseconds
				diff = milis2 - milis1;

				// Calculate time difference in days
				diffDays = diff / (24 * 60 * 60 * 1000);
			} catch (ParseException e1) {
				e1.printStackTrace();
			}


			// A to date earlier than the from date gives a negative diffDays, which is refused too.
			if(diffDays >= 0 && diffDays <= 3)
			{
				Log.e("Differnce:IF",""+diffDays);
				new JSONParse().execute();
			}else
			{
				Log.e("Differnce:ELSE",""+diffDays);
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
				alertDialogBuilder.setTitle("View Collection");
				alertDialogBuilder
				.setMessage("Sorry!! Difference between dates should be 3")
				.setCancelable(false)
				.setPositiveButton("Ok", new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog, int id) {

						dialog.cancel();
					}
				});

				AlertDialog alertDialog = alertDialogBuilder.create();
				alertDialog.show();
			}
		}

	}	
	/**
	 * Inflates the logout menu into the action bar.
	 */
	public boolean onCreateOptionsMenu(Menu menu) {

		getMenuInflater().inflate(R.menu.logout,menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only itemForLogout is consumed. Every other item, including the home-up arrow, returns
		// false without calling super.
		boolean value=false;
		switch(item.getItemId())	
		{		
		case R.id.itemForLogout:
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
			alertDialogBuilder.setTitle("Logout");
			alertDialogBuilder
			.setMessage("Are You Sure?")
			.setCancelable(false)
			.setPositiveButton("Yes",new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, int id) {

					SessionManager s=new SessionManager(EnterDatesToShowViewTotalCollectionActivity.this);
					s.logoutUser();
				}
			})
			.setNegativeButton("No",new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
				}
			});
			AlertDialog alertDialog = alertDialogBuilder.create();
			alertDialog.show();
			value= true;
			break;
		}

		return value;

	}
	/**
	 * Click handler named in the layout. It starts Home on top of this screen without finishing
	 * this one.
	 */
	public void onHomeTotalCollection(View view){
		Intent in=new Intent(EnterDatesToShowViewTotalCollectionActivity.this,Home.class);
		startActivity(in);
	}
	/**
	 * onPreExecute and onPostExecute run on the UI thread, and doInBackground performs the network
	 * request. An AsyncTask runs once, so each submit creates a new instance.
	 */
	private class JSONParse extends AsyncTask<String, String, JSONArray> {
		private ProgressDialog pDialog;
		private String receiptNo,groupIDTicketNoCCode,collectorCode,ticketNo,branchId,url,appKey;
		private long amountLong;
		private SessionManager session;

		/**
		 * finalArray collects one triple per entry (receipt, code, amount) followed by a total
		 * triple. collectiveArray holds one padded text line per entry plus a total line, and
		 * amountArray feeds the sum.
		 */
		final ArrayList<String> finalArray = new ArrayList<String>();
		final ArrayList<Long> amountArray = new ArrayList<Long>();
		final ArrayList<String> collectiveArray = new ArrayList<String>();

		long sum=0;
		StringBuffer collectiveDataBuffer= new StringBuffer();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(EnterDatesToShowViewTotalCollectionActivity.this);
			pDialog.setMessage("please wait...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(true);
			pDialog.show();
		}

		@Override
		protected JSONArray doInBackground(String... args) {
			JSONParser jParser = new JSONParser();

			editTextFromDate=(EditText)findViewById(R.id.editTextFromDate);	
			editTextToDate=(EditText)findViewById(R.id.edittextToId);

			// Store the selected dates in the session.
			session = new SessionManager(getApplicationContext());
			// The trimmed dates are saved in the session before the request is built.
			session.insertDates(editTextFromDate.getText().toString().trim(), editTextToDate.getText().toString().trim());

			// session for get collector id and branchid
			HashMap<String, String> user1 = session.getUserDetails();		
			collectorCode = user1.get("collectorid");
			branchId= user1.get("branchid");

			// The base URL and app key come from string resources. Parameters are joined with
			// "&&". Spaces in the app key become %20, while the other values are inserted as
			// typed, so each date keeps its slashes.
			String URL=getString(R.string.loginURL);
			appKey=getString(R.string.key);
			url = URL+"CollectionDetails" +"?"+ "collid="+ collectorCode+"&&"+"branchid="+branchId+"&&"+ "fromdate="
					+ editTextFromDate.getText().toString().trim() + "&&"+ "todate="+ editTextToDate.getText().toString().trim()+"&&"+"AppKey="+ appKey.replaceAll(" ","%20");

			Log.e("URL:", url);
			// onPostExecute treats a null or empty array the same, as no data.
			JSONArray json = jParser.getJSONfromURL(url);

			return json;

		}

		protected void onPostExecute(JSONArray json) {
			// The progress dialog is dismissed before parsing, so it closes even if a
			// JSONException follows.
			pDialog.dismiss();
			try {
				finalArray.clear();
				if (json != null && json.length() != 0) {
					for (int i = 0; i < json.length(); i++) {
						JSONObject obj1 = json.getJSONObject(i);

						StringBuffer collectiveDataBuffer= new StringBuffer();

						// Every entry must have ReceiptNo, GroupIDTicketNoCustCode and Amount. A
						// missing key throws into the catch below, so no screen opens and nothing
						// is stored.
						receiptNo=obj1.getString("ReceiptNo");
						groupIDTicketNoCCode=obj1.getString("GroupIDTicketNoCustCode");
						amountLong=obj1.getLong("Amount");

						finalArray.add(receiptNo);
						finalArray.add(groupIDTicketNoCCode);
						finalArray.add(String.valueOf(amountLong));

						//for appending receipt,ticketno and amount in one by one
						collectiveDataBuffer.append("  " + receiptNo + "    ");
						collectiveDataBuffer.append("    " +  groupIDTicketNoCCode + "    ");
						collectiveDataBuffer.append("  " + amountLong );
						Log.e("collective Data appended :",collectiveDataBuffer.toString());

						collectiveArray.add(collectiveDataBuffer.toString());
						Log.e("size:",""+collectiveArray.size());

						amountArray.add(amountLong);

					}
					// The sum starts at 0 for each task instance. For example, amounts 100, 250
					// and 50 give 350, and finalArray then ends with "", "TOTAL: Rs." and "350".
					for(int i=0;i<amountArray.size();i++)
					{
						sum+=(amountArray.get(i));
					}
					Log.e("Total Amount :", "" + sum);

					//add result to the final array

					finalArray.add("");
					finalArray.add("TOTAL: Rs.");
					finalArray.add(String.valueOf(sum));

					collectiveArray.add("\n                  TOTAL : Rs. "+String.valueOf(sum));
					//code for storing data in preference
					//create a shared preference and editor
					SharedPreferences sPrefs = PreferenceManager.getDefaultSharedPreferences(EnterDatesToShowViewTotalCollectionActivity.this);
					SharedPreferences.Editor sEdit = sPrefs.edit();

					//store list in editor
					for (int i = 0; i < collectiveArray.size(); i++) {
						sEdit.putString("val" + i, collectiveArray.get(i));
					}

					sEdit.putInt("size", collectiveArray.size());
					// commit writes synchronously, so the values are saved before the next screen
					// starts.
					sEdit.commit();


					Intent intent = new Intent(EnterDatesToShowViewTotalCollectionActivity.this, ViewAllListOfCollectionActivity.class);
					// The ArrayList goes into the intent as a Serializable extra under
					// "QuestionListExtra".
					intent.putExtra("QuestionListExtra", finalArray);

					startActivity(intent);

				}else{
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(EnterDatesToShowViewTotalCollectionActivity.this);
					alertDialogBuilder.setTitle("View Collection");
					alertDialogBuilder
					.setMessage("Sorry!! No data for these dates")
					.setCancelable(false)
					.setPositiveButton("Ok", new DialogInterface.OnClickListener(){
						public void onClick(DialogInterface dialog, int id) 
						{
							dialog.cancel();
						}
					});
					AlertDialog alertDialog = alertDialogBuilder.create();
					alertDialog.show();

				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}	
}
