/*
 * Shows a newsletter sign-up form and saves the user's answers to shared preferences. onCreate
 * builds the form in several steps. It fetches field settings from the network, or falls back to
 * bundled defaults, and hides the sections those settings turn off. It fills the mail spinner from
 * the device's Google accounts and seeds the birth date sixteen years back. A layout listener
 * switches a "your name" placeholder in the name field on and off as the view's bottom edge moves.
 * Agreeing saves every answer, writes a done marker and starts RequestService; disagreeing, going
 * back or pressing back store a "should not appear" marker unless the form was already done.
 */
package com.torsavex.keyboardthemes.bluecrystalkeyboard;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lordaren.activity.TMEInnerActivity;
import com.lordaren.newsletter.AppLocaleDatePickerDialog;
import com.lordaren.newsletter.NewsLetterConstants;
import com.lordaren.newsletter.RequestService;
import com.lordaren.newsletter.SharedPreferencesUtils;
import com.lordaren.sdk.gcm.Push;
import com.lordaren.sdk.net.NetService;
import com.lordaren.sdk.net.response.NewsLetterDataResponse;
import com.lordaren.sdk.net.response.NewsLetterFullResponse;
import com.lordaren.sdk.net.response.TypeOfSettings;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class NewsLetterActivity extends TMEInnerActivity {

	private boolean genderSelected = false;
	private boolean birthdaySelected = false;
	/**
	 * Birth date as year-month-day with a 1-based month and no zero padding. Only onDateSet fills
	 * it, so it stays empty if the picker is never used, and agreePressed then saves the empty
	 * string.
	 */
	private String dateToSend = "";
	private boolean goTopVisibility = false;
	/**
	 * The show flags start true, so each section stays visible unless checkAvailableContent finds
	 * a "0" for it.
	 */
	private boolean showName = true;
	private boolean showIncome = true;
	private boolean showOccupation = true;	
	private boolean showGender = true;
	private boolean showBirthday = true;
	private boolean showJobTitle = true;
	private int i = 0;
	
	private String comingFrom;
	
	/**
	 * Holds the most recently created instance. The static showBottomBar and hideBottomBar cast it
	 * to Activity to find views, so they only work after onCreate has set it.
	 */
	public static Context currentNewsLetterActivity;
	


	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A window feature has to be requested before any content view is set, which is why this
		// call comes ahead of super.onCreate.
		requestWindowFeature(getWindow().FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		
		// Preferences are set up before anything below reads or writes them.
		SharedPreferencesUtils.initSharedPreferences(getBaseContext());
		
		getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		currentNewsLetterActivity = this;

		// The request is asynchronous, so its callback hides sections and fills spinners after
		// onCreate has already returned.
		getJson();
		
		Bundle extras = getIntent().getExtras(); 
		// The extra must be present, because comingFrom is dereferenced straight away. Coming from
		// a theme switches the top text and shows the theme-applied banner.
		comingFrom = extras.getString(NewsLetterConstants.INTENT_EXTRA);

		if (comingFrom.equals(NewsLetterConstants.INTENT_FROM_THEME)){
			TextView topText = (TextView) findViewById(R.id.textViewActionBarTextTop);
			topText.setText(getString(R.string.news_letter_theme_applied));
			RelativeLayout layoutThemeApplied =(RelativeLayout) findViewById(R.id.layoutThemeApplied);
			layoutThemeApplied.setVisibility(View.VISIBLE);
		}
		
		
		
	    String restoredText = SharedPreferencesUtils.getStringFromPreferences(NewsLetterConstants.PREFERENCES_KEY);
		
        // Opening the screen resets the marker to "should appear" every time, unless the form was
        // already completed.
        if(!restoredText.equals(NewsLetterConstants.NEWS_LETTER_ALREADY_DONE)){
        	SharedPreferencesUtils.saveStringInPreferences(NewsLetterConstants.PREFERENCES_KEY, NewsLetterConstants.NEWS_LETTER_SHOULD_APPEAR);
        }

		// The default birth date is today's day and month, 16 years back. The month is Calendar's
		// 0-based value, which matches what the picker expects.
		Calendar c = Calendar.getInstance();
		c.add(Calendar.YEAR, -16);
		selectedYear=c.get(Calendar.YEAR); 
		selectedMonth=c.get(Calendar.MONTH);
		selectedDay=c.get(Calendar.DAY_OF_MONTH);
		Button textBirthday = (Button) findViewById(R.id.textBirthday);

		// The label indexes the arrays with Calendar's raw values. DAY_OF_WEEK runs from 1 for
		// Sunday to 7, and MONTH runs from 0 to 11.
		String result = (NewsLetterConstants.ENGLISH_DAYS[c.get(Calendar.DAY_OF_WEEK)]+", ")
				+ (NewsLetterConstants.ENGLISH_SHORT_MONTHS[c.get(Calendar.MONTH)] + " ")
				+ selectedDay + " "
				+ selectedYear;
		textBirthday.setText(result);

		getUsername();


		RadioGroup group = (RadioGroup)findViewById(R.id.radioGroupGender);

		// Any change in the gender group marks gender as chosen. The listener is attached before
		// female is preselected below, so that preselection also runs it.
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				genderSelected = true;
				NewsLetterActivity.this.youWonSound();	
			}
		});

		
		LinearLayout bigLayout = (LinearLayout)findViewById(R.id.layoutMain);

		// Clicks on the main layout hide the soft keyboard, using the name field's window token.
		bigLayout.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				EditText editName = (EditText) findViewById(R.id.editTextName);
				if (v!=editName){
					InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
				    imm.hideSoftInputFromWindow(editName.getWindowToken(), 0);
				}
			}
		});	
		
		float dpi = getResources().getDisplayMetrics().density;
		// At a screen density of 1.5 or less, both buttons drop to 12sp text.
		if(dpi<=1.5){
			Button btnAgree = (Button) findViewById(R.id.buttonAgree);
			Button btnDisagree = (Button) findViewById(R.id.buttonDisagree);
			btnAgree.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
			btnDisagree.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
		}
		
		TextView textView = (TextView)findViewById(R.id.textTermsAndServices);
        textView.setClickable(true); 
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        String text = (String) getBaseContext().getResources().getText(R.string.news_letter_terms_and_services_check);
        // The resource text carries the token "PrivacyPolicy", which is replaced with an HTML
        // anchor. LinkMovementMethod, set above, makes that anchor tappable.
        textView.setText(Html.fromHtml(text.replace("PrivacyPolicy", "<a href='http://studio.example/privacy-policy.html'>Privacy Policy</a>")));    
		
		RadioButton radioFemale = (RadioButton) findViewById(R.id.news_letter_female);
		radioFemale.setChecked(true);
		
		RelativeLayout newsLetterLayout =(RelativeLayout)findViewById(R.id.newsLetterLayout);
		newsLetterLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {

		    @Override
		    public void onLayoutChange(View v, int left, int top, int right,
		            int bottom, int oldLeft, int oldTop, int oldRight,
		            int oldBottom) {
		    	// All-zero bounds mean the view has no layout yet, so those passes are skipped.
		    	// When the bottom edge moves up, for example as the soft keyboard opens,
		    	// hideBottomBar runs; any other change runs showBottomBar.
		    	if (left!=0 || top!=0 || right!=0 || bottom!=0){
			        //height will in most cases be the same.
			        //however, it does change when the keyboard shows.
			        if(oldBottom > bottom){
			        	hideBottomBar();
			        	
			        }else{
			        	showBottomBar();
			        }
		    	}
		    }
		});
	
	}

	/**
	 * Toggles the checkbox, so tapping the terms text acts like tapping the box itself.
	 */
	public void termsClick(View v){
		CheckBox checkTermsAndServices = (CheckBox)findViewById(R.id.checkTermsAndServices);
		checkTermsAndServices.setChecked(!checkTermsAndServices.isChecked());
	}

	public void getJson()
	{
		
		// Both outcomes call checkAvailableContent with the same array type, so the form is built
		// either way. Only a successful response sets the theme-applied title.
		NetService.getRestApi("cdn").getNewsLetterSettings(new Callback<NewsLetterFullResponse>() {
			
			@Override
			public void failure(RetrofitError error) {
				// set default values
						NewsLetterDataResponse[] jsonResponse = new Gson()
								.fromJson(NewsLetterConstants.DEFAULT_DATA_FOR_NEWSLETTER, NewsLetterDataResponse[].class);
						checkAvailableContent(jsonResponse);
			}

			@Override
			public void success(NewsLetterFullResponse newsLetterResponse, Response response) {
				checkAvailableContent(newsLetterResponse.options);
				
				TextView textViewThemeApplied = (TextView) findViewById(R.id.textViewThemeApplied);
				textViewThemeApplied.setText(newsLetterResponse.screenTitleFromApply);
			}
		});
	}
	
	
	/**
	 * Matches each settings entry by name. A show value of "0" turns the section off; any other
	 * value turns it on and, for occupation, salary and job title, fills that section's spinner
	 * from the entry's list. The name section can only be turned off. With duplicate names the
	 * last entry wins, and an entry missing from the array leaves its flag as it was.
	 */
	private void checkAvailableContent(NewsLetterDataResponse [] json){
		

    	for (int i = 0; i < json.length; i++) {
			NewsLetterDataResponse element = json[i];
			if (element.name.equals(NewsLetterConstants.NEWS_LETTER_HEADER_NAME) && element.show.equals("0")) {
				showName = false;
			}
			if (element.name.equals(NewsLetterConstants.NEWS_LETTER_HEADER_GENDER)) {
				if (element.show.equals("0")) {
					showGender = false;
				} else {showGender = true;

				}
			}
			if (element.name.equals(NewsLetterConstants.NEWS_LETTER_HEADER_BIRTHDAY)) {
				if (element.show.equals("0")) {
					showBirthday = false;
				} else
					showBirthday = true;

			}
			if (element.name.equals(NewsLetterConstants.NEWS_LETTER_HEADER_Ocupation)) {
				if (element.show.equals("0")) {
					showOccupation = false;
				} else {
					showOccupation = true;
					populateOcupationList(element.list);
				}
			}
			if (element.name.equals(NewsLetterConstants.NEWS_LETTER_HEADER_SALARY)) {
				if (element.show.equals("0")) {
					showIncome = false;
				} else {
					showIncome = true;
					populateIncomeList(element.list);
				}
			}
			if (element.name.equals(NewsLetterConstants.NEWS_LETTER_HEADER_JOBTITLE)) {
				if (element.show.equals("0")) {
					showJobTitle = false;
				} else {
					showJobTitle = true;
					populateJobTitleList(element.list);
				}
			}
		}

    	// This only hides sections; nothing here makes a hidden section visible again.
    	if (!showName){
    		RelativeLayout relativeName =(RelativeLayout) findViewById(R.id.layoutName);
    		relativeName.setVisibility(View.GONE);
    	}
    	if (!showIncome){
    		RelativeLayout relativeIncome =(RelativeLayout) findViewById(R.id.layoutIncome);
    		relativeIncome.setVisibility(View.GONE);
    	}
    	if (!showOccupation){
    		RelativeLayout relativeOcupation =(RelativeLayout) findViewById(R.id.layoutOcupation);
    		relativeOcupation.setVisibility(View.GONE);
    	}
    	if (!showGender){
    		RelativeLayout relativeGender =(RelativeLayout) findViewById(R.id.layoutGender);
    		relativeGender.setVisibility(View.GONE);
    	}
    	if (!showBirthday){
    		RelativeLayout relativeBirthDay =(RelativeLayout) findViewById(R.id.layoutDateOfBirth);
    		relativeBirthDay.setVisibility(View.GONE);
    	}
    	if (!showJobTitle){
    		RelativeLayout relativeJobTitle =(RelativeLayout) findViewById(R.id.layoutJobTitle);
    		relativeJobTitle.setVisibility(View.GONE);
    	}

    						
	}
	
	

	/**
	 * Clears focus from the name field and, if the field is empty, writes the placeholder in a
	 * translucent version of the colour that hideBottomBar uses. Text the user typed is left as it
	 * is.
	 */
	@SuppressLint("NewApi")
	public static void showBottomBar(){

		EditText editTextName= (EditText) (((Activity)currentNewsLetterActivity).findViewById(R.id.editTextName));


		editTextName.clearFocus();
		
		String textValue = editTextName.getText().toString();
		String yourName = (String) (((Activity)currentNewsLetterActivity).getResources().getText(R.string.news_letter_your_name));
		

		if (textValue.equals("")){
			editTextName.setText(yourName);
			editTextName.setTextColor(Color.parseColor("#7f455a64"));
		}
	}


	/**
	 * Focuses the name field. It empties the field and sets the opaque text colour only when the
	 * text exactly equals the placeholder.
	 */
	@SuppressLint("NewApi")
	public static void hideBottomBar(){
			
		EditText editTextName= (EditText)(((Activity)currentNewsLetterActivity).findViewById(R.id.editTextName));
		
		String textValue = editTextName.getText().toString();
		String yourName = (String) (((Activity)currentNewsLetterActivity).getResources().getText(R.string.news_letter_your_name));
		
		editTextName.requestFocus();
		
		if (textValue.equals(yourName)){
			editTextName.setText("");
			editTextName.setTextColor(Color.parseColor("#ff455a64"));
		}

	}


	/**
	 * Each populate method binds its list to one spinner using the same item and drop-down
	 * layouts. An empty list leaves the spinner with no selection, and agreePressed then stores
	 * null for it.
	 */
	private void populateIncomeList(List<String> list) {
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, list);
		dataAdapter.setDropDownViewResource(R.layout.spinner_news_letter);
		Spinner spinnerIncome = (Spinner) findViewById(R.id.spinnerIncome);
		spinnerIncome.setAdapter(dataAdapter);	
	}
	
	private void populateJobTitleList(List<String> list) {
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, list);
		dataAdapter.setDropDownViewResource(R.layout.spinner_news_letter);
		Spinner spinnerIncome = (Spinner) findViewById(R.id.spinnerJobTitle);
		spinnerIncome.setAdapter(dataAdapter);	
	}

	private void populateOcupationList(List<String> list) {

		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, list);
		dataAdapter.setDropDownViewResource(R.layout.spinner_news_letter);
		Spinner spinnerOcupation = (Spinner) findViewById(R.id.spinnerOcupation);
		spinnerOcupation.setAdapter(dataAdapter);	

	}

	@Override
	protected String getActionBack() {
		return "back_from_newsletter";
	}

	@Override
	protected boolean customHandleActivityState() {
		return false;
	}

	@Override
	protected String getLegacyActName() {
		return null;
	}
	
	@Override
	protected String getPlusOnePositionName() {
		return null;
	}

	/**
	 * goBack puts this value into the HomeActivity intent extra.
	 */
	protected TypeOfSettings getTypeOfSettings() {
		return TypeOfSettings.settings;
	}
	
	/**
	 * Shows the pressed icon, writes the "should not appear" marker unless the form is done, and
	 * opens HomeActivity. Unlike disagreePressed, it does not finish this activity.
	 */
	public void goBack(View view){

		ImageView imgView=(ImageView)findViewById(R.id.imageViewActionBarIconTop);
		imgView.setImageResource(R.drawable.ic_tme_pressed);

		String restoredText = SharedPreferencesUtils.getStringFromPreferences(NewsLetterConstants.PREFERENCES_KEY);
		if(!restoredText.equals(NewsLetterConstants.NEWS_LETTER_ALREADY_DONE)){
			SharedPreferencesUtils.saveStringInPreferences(NewsLetterConstants.PREFERENCES_KEY, NewsLetterConstants.NEWS_LETTER_SHOULD_NOT_APPEAR);
		}

		final Intent intent = new Intent(this, HomeActivity.class);
		intent.putExtra("SERVER_DATA_TYPE_KEY", getTypeOfSettings().getValue());
		startActivity(intent);
	}

	
	public void agreePressed (View view){
		CheckBox check = (CheckBox)findViewById(R.id.checkTermsAndServices);
		// Without the terms box checked, nothing is saved and only a warning toast appears.
		if(!check.isChecked()){
			RelativeLayout layoutTermsAndConditions =(RelativeLayout) findViewById(R.id.layoutTermsAndConditions); 
			
			final Toast toast = Toast.makeText(getBaseContext(),
					this.getBaseContext().getString(R.string.news_letter_terms_and_services_please_check),
					Toast.LENGTH_LONG);
			int[] location = new int[2];
			layoutTermsAndConditions.getLocationOnScreen(location);

			// location[1] is the terms layout's top edge in screen pixels, so subtracting 30
			// places the toast just above it.
			toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, location[1] - 30);
			toast.show();
		
		} else {

			Button agreeButton = (Button)findViewById(R.id.buttonAgree);
			agreeButton.setBackgroundResource(R.drawable.btn_agree_pressed);

			RadioGroup radioGroupGender = (RadioGroup) findViewById(R.id.radioGroupGender);
			int radioButtonID = radioGroupGender.getCheckedRadioButtonId();
			
			// Gender stays empty if neither radio button is checked.
			String gender = "";
			if(radioButtonID == R.id.news_letter_female){
				gender ="f";
			}
			if(radioButtonID == R.id.news_letter_male){
				gender ="m";
			}
			
			Spinner spinner = (Spinner) findViewById(R.id.spinnerMail);
			Spinner spinnerIncome = (Spinner) findViewById(R.id.spinnerIncome);
			Spinner spinnerOccupation = (Spinner) findViewById(R.id.spinnerOcupation);
			Spinner spinnerJobTitle = (Spinner) findViewById(R.id.spinnerJobTitle);
			EditText editName = (EditText) findViewById(R.id.editTextName);
			
			// Once this done marker is stored, onCreate, goBack, back and disagree all leave the
			// marker untouched.
			SharedPreferencesUtils.saveStringInPreferences(NewsLetterConstants.PREFERENCES_KEY, NewsLetterConstants.NEWS_LETTER_ALREADY_DONE);
			SharedPreferencesUtils.saveStringInPreferences(NewsLetterConstants.SHARED_DATE_TO_SEND, dateToSend);
			SharedPreferencesUtils.saveStringInPreferences(NewsLetterConstants.SHARED_GENDER,gender);
			SharedPreferencesUtils.saveStringInPreferences(NewsLetterConstants.SHARED_UNIQUEID, Push.getUniqueId());
			SharedPreferencesUtils.saveStringInPreferences(NewsLetterConstants.SHARED_THEMEID, "7024");
			// With no account on the device the mail spinner is empty, and null is stored.
			SharedPreferencesUtils.saveStringInPreferences(NewsLetterConstants.SHARED_MAIL, spinner.getSelectedItemId() >= 0 ? spinner.getSelectedItem().toString() : null);
			// Each spinner stores its selected text, or null when it has nothing selected, as
			// happens when its list was empty.
			if (spinnerIncome.getSelectedItemId() >= 0)
				SharedPreferencesUtils.saveStringInPreferences(NewsLetterConstants.SHARED_INCOME, spinnerIncome.getSelectedItem().toString());
			else
				SharedPreferencesUtils.saveStringInPreferences(NewsLetterConstants.SHARED_INCOME, null);
			
			if (spinnerOccupation.getSelectedItemId() >= 0)
				SharedPreferencesUtils.saveStringInPreferences(NewsLetterConstants.SHARED_OCCUPATION,spinnerOccupation.getSelectedItem().toString());
			else
				SharedPreferencesUtils.saveStringInPreferences(NewsLetterConstants.SHARED_OCCUPATION, null);
			
			if (spinnerJobTitle.getSelectedItemId() >= 0)
				SharedPreferencesUtils.saveStringInPreferences(NewsLetterConstants.SHARED_JOBTITLE, spinnerJobTitle.getSelectedItem().toString());
			else
				SharedPreferencesUtils.saveStringInPreferences(NewsLetterConstants.SHARED_JOBTITLE, null);

			// The "your name" placeholder that showBottomBar writes is not a name.
			String name = editName.getText().toString();
			SharedPreferencesUtils.saveStringInPreferences(NewsLetterConstants.SHARED_NAME, name.equals(getString(R.string.news_letter_your_name)) ? "" : name);
			
			final Toast toastSuccess = Toast.makeText(getBaseContext(), this.getBaseContext().getString(R.string.news_letter_success), Toast.LENGTH_LONG);
			toastSuccess.setGravity(Gravity.CENTER, 0, 0);
			toastSuccess.show();

			// The service starts only after every value has been written, and then the screen
			// closes.
			startService();
			this.finish();
		}

	}

	private void startService() {
		startService(new Intent(this, RequestService.class));
	}



	/**
	 * Shows the pressed background, records "should not appear" unless the form is done, and
	 * closes the screen without saving any answers.
	 */
	public void disagreePressed (View view){

		Button disagreeButton = (Button)findViewById(R.id.buttonDisagree);
		disagreeButton.setBackgroundResource(R.drawable.btn_disagree_pressed);
		
		String restoredText = SharedPreferencesUtils.getStringFromPreferences(NewsLetterConstants.PREFERENCES_KEY);
		if(!restoredText.equals(NewsLetterConstants.NEWS_LETTER_ALREADY_DONE)){
			SharedPreferencesUtils.saveStringInPreferences(NewsLetterConstants.PREFERENCES_KEY, NewsLetterConstants.NEWS_LETTER_SHOULD_NOT_APPEAR);
			
		}

		this.finish();


	}

	@Override
	public void onBackPressed(){
		String restoredText = SharedPreferencesUtils.getStringFromPreferences(NewsLetterConstants.PREFERENCES_KEY);
		if(!restoredText.equals(NewsLetterConstants.NEWS_LETTER_ALREADY_DONE)){
		SharedPreferencesUtils.saveStringInPreferences(NewsLetterConstants.PREFERENCES_KEY, NewsLetterConstants.NEWS_LETTER_SHOULD_NOT_APPEAR);
		}

		this.finish();

	}


	//DATE PICKER

	private int selectedYear;
	/**
	 * These fields hold the picker's date with a 0-based month. onCreate seeds them and onDateSet
	 * updates them, so the picker reopens on the last chosen date.
	 */
	private int selectedMonth;
	private int selectedDay;

	@SuppressLint("NewApi")
	public void showDatePicker(View view){


		AppLocaleDatePickerDialog dialog = new AppLocaleDatePickerDialog(this,
				android.R.style.Theme_Holo_Light_Dialog_NoActionBar, new mDateSetListener(), selectedYear, selectedMonth, selectedDay);
		
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.YEAR, -12);
        // The latest date the picker allows is today minus 12 years, while the default date sits
        // 16 years back.
        dialog.getDatePicker().setMaxDate(cal.getTimeInMillis());
        dialog.show();
	}


	class mDateSetListener implements DatePickerDialog.OnDateSetListener{
		@Override
		public void onDateSet(DatePicker view,
				int year, int monthOfYear,
				int dayOfMonth) {
			
			Button textBirthday = (Button) findViewById(R.id.textBirthday);
			
			selectedYear = year;
			selectedMonth = monthOfYear;
			selectedDay = dayOfMonth;
			
			// monthOfYear is 0-based, hence the +1. For example, month index 0 and day 5 end the
			// string with "-1-5".
			dateToSend = selectedYear+"-"+(selectedMonth+1)+"-"+selectedDay;

			Calendar c = Calendar.getInstance();
			// Only the date fields are set, so the time of day carries over from now; only the
			// weekday and month are read back for the label.
			c.set(selectedYear, selectedMonth, selectedDay);

			String result = (NewsLetterConstants.ENGLISH_DAYS[c.get(Calendar.DAY_OF_WEEK)]+", ")
					+ (NewsLetterConstants.ENGLISH_SHORT_MONTHS[c.get(Calendar.MONTH)]+" ")
					+ selectedDay +" "
					+ selectedYear;
			textBirthday.setText(result);

			birthdaySelected = true;
			NewsLetterActivity.this.youWonSound();		
			

		}
	}


	private void youWonSound() {
	}



	@Override
	protected int getContentViewId() {
		return R.layout.newsletter_noactionbar;
	}

	@Override
	protected View getContentViewObj() {
		return null;
	}

	/**
	 * Fills the mail spinner with the names of accounts of type "com.google" and returns the first
	 * name, or null. When there are no accounts, the spinner stays empty and agreePressed stores
	 * null mail.
	 */
	public String getUsername() {
		AccountManager manager = AccountManager.get(this);
		Account[] accounts = manager.getAccountsByType("com.google");
		List<String> possibleEmails = new LinkedList<String>();
		
		Spinner mailSpinner = (Spinner) findViewById(R.id.spinnerMail);

		List<String> list = new ArrayList<String>();
		
		for (Account account : accounts) {
			
			possibleEmails.add(account.name);
			list.add(account.name);
		}
		
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, list);
		dataAdapter.setDropDownViewResource(R.layout.spinner_news_letter);
		mailSpinner.setAdapter(dataAdapter);

		if (!possibleEmails.isEmpty() && possibleEmails.get(0) != null) {
			return possibleEmails.get(0);
		} else
			return null;
	}
	
    @Override
    protected void onStart() {
    	super.onStart();
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    }
    

    @Override
    protected void onStop() {
    	super.onStop();
    	// Each time the screen stops, the current date is written to preferences.
    	SharedPreferencesUtils.saveCurrentDateInPreferences();
    }

}
