/*
 * Shows one paid fortune result. onCreate reads the request from the launching Intent's extras,
 * binds fixed-size arrays of views found by composed resource names, and starts an
 * AsyncTaskParseJson with either a first-time request URL or a repeat request URL. The task
 * downloads JSON in the background and copies each section into parallel String arrays held in
 * activity fields. onPostExecute then copies those arrays into the bound views, or shows an error
 * toast. Two "more" panels show further items, and tapping one launches the activity named in the
 * response and closes this one.
 */
package com.solrinex;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.solrinex.utils.Common;
import com.solrinex.utils.JsonParser;
import com.solrinex.utils.Paths;
import com.solrinex.utils.Vars;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener for the back button and both "more" panels. Every result field
 * below is written by the inner task's doInBackground and read later by onPostExecute and onClick.
 */
public class PremiumSingleResultActivity extends AppCompatActivity implements View.OnClickListener, Paths, Vars {
	private static final String TAG = PremiumSingleResultActivity.class.getSimpleName();
	
	/**
	 * Helper built from this activity; its setTagRemove cleans the action bar title and its
	 * setContentReplace is applied to most server text before display.
	 */
	private Common common;

	/**
	 * Stays at its default of 0 until a response is read, so onPostExecute also checks error to
	 * catch a download or parse failure.
	 */
	private int result_code;
	private String result_msg;
	/**
	 * title must hold at least four entries, because onPostExecute uses title[0] to title[3] as
	 * headings for the appeal, solo, month and impress sections.
	 */
	private int length;
	private String[] title;
	boolean isBoolean = true;
	
	/**
	 * Filled from the response. The my_name local in onCreate comes from the Intent and shadows
	 * this field, so the name sent to the server and the name shown can differ.
	 */
	private String my_name;
	private String my_date;
	
	/**
	 * Each section below uses parallel arrays, one array per JSON key, where the same index
	 * belongs to the same JSON array element; each *_length holds that element count.
	 */
	private int saju_length;
	private String[] saju_title;
	private String[] saju_name_1;
	private String[] saju_name_2;
	
	private int ohaeng_length;
	private String[] ohaeng_name_1;
	private String[] ohaeng_name_2;
	/**
	 * Kept as strings and parsed with Integer.parseInt in onPostExecute, so a non-numeric value
	 * there throws on the UI thread.
	 */
	private String[] ohaeng_number;
	
	private int daeun_length;
	private String daeun_title;
	private String[] daeun_name_1;
	private String[] daeun_name_2;
	private String[] daeun_age;
	
	private int appeal_length;
	private String[] appeal_name;
	private String[] appeal_text;
	
	private int solo_length;
	private String[] solo_name;
	private String[] solo_text;
	
	private int month_length;
	private String month_title;
	private String[] month_name;
	private String[] month_short;
	private String[] month_text;
	
	private int impress_length;
	private String[] impress_name;
	private String[] impress_text;
	
	private int thisyear_length;
	private String thisyear_title;
	private String[] thisyear_name;
	private String[] thisyear_text;
	
	/**
	 * Only indexes 0 and 1 are used, one per "more" panel; action, sub, cid, free, result and
	 * title feed the launched Intent, while image and price are only displayed.
	 */
	private int more_length;
	private String[] more_action;
	private String[] more_sub;
	private String[] more_result;
	private String[] more_title;
	private String[] more_image;
	private String[] more_cid;
	private String[] more_price;
	private String[] more_free;

	private TextView textView_result_name;
	private TextView textView_result_date;
	/**
	 * These arrays are sized in onCreate (4, 5, 8, 3, 4, 12, 3, 3 views), and onPostExecute writes
	 * one view per parsed element, so each section's count must not exceed its view array's size.
	 */
	private TextView[] textView_chungan_arr;
	private TextView[] textView_jiji_arr;
	private TextView[] textView_power_arr;
	private ProgressBar[] progressBar_power_arr;
	private TextView textView_daeun_title;
	private TextView[] textView_daeun_name1;
	private TextView[] textView_daeun_name2;
	private TextView[] textView_daeun_age;
	private TextView textView_appeal_title;
	private TextView[] textView_appeal_name;
	private TextView[] textView_appeal_text;
	private TextView textView_solo_title;
	private TextView[] textView_solo_name;
	private TextView[] textView_solo_text;
	private TextView textView_month_title;
	private TextView[] textView_month_name;
	private TextView[] textView_month_short;
	private TextView[] textView_month_text;
	private TextView textView_impress_title;
	private TextView[] textView_impress_name;
	private TextView[] textView_impress_text;
	private TextView textView_thisyear_title;
	private TextView[] textView_thisyear_name;
	private TextView[] textView_thisyear_text;
	
	/**
	 * Set to true on an IOException or JSONException in doInBackground and never reset. Each
	 * activity instance runs only one task.
	 */
	private Boolean error = false;
	/**
	 * Kept so onDestroy can cancel the running request.
	 */
	private AsyncTaskParseJson task;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_premium_single_result);

		common = new Common(getContext());
		
		// Every value is read as a string extra. menu_path decides which request is sent, and the
		// inapp_* values are forwarded to the server unchanged.
		String menu_title = getIntent().getExtras().getString("menu_title");
		String menu_cid = getIntent().getExtras().getString("menu_cid");
		String menu_path = getIntent().getExtras().getString("menu_path");
		String menu_free = getIntent().getExtras().getString("menu_free");
		String my_name = getIntent().getExtras().getString("my_name");
		String my_year = getIntent().getExtras().getString("my_year");
		String my_month = getIntent().getExtras().getString("my_month");
		String my_day = getIntent().getExtras().getString("my_day");
		String my_fortun_h = getIntent().getExtras().getString("my_fortun_h");
		String my_fortun_i = getIntent().getExtras().getString("my_fortun_i");
		String my_solunar = getIntent().getExtras().getString("my_solunar");
		String my_gender = getIntent().getExtras().getString("my_gender");
		String inapp_orderId = getIntent().getExtras().getString("inapp_orderId");
		String inapp_purchaseTime = getIntent().getExtras().getString("inapp_purchaseTime");
		String inapp_packageName = getIntent().getExtras().getString("inapp_packageName");
		String inapp_android_id = getIntent().getExtras().getString("inapp_android_id");
		String inapp_productId = getIntent().getExtras().getString("inapp_productId");
		
		// Plain concatenation with no separators, so my_year "1990", my_month "05" and my_day "12"
		// give "19900512"; any zero padding must already be in the extras.
		String birth_combined = my_year+""+my_month+""+my_day;
		String time_combined = my_fortun_h+""+my_fortun_i;
		
		((TextView) findViewById(R.id.textView_actionbar)).setText(common.setTagRemove(menu_title));
		((ImageButton) findViewById(R.id.imageButton_back)).setOnClickListener(this);
		((LinearLayout) findViewById(R.id.linearLayout_more_1)).setOnClickListener(this);
		((LinearLayout) findViewById(R.id.linearLayout_more_2)).setOnClickListener(this);

		textView_result_name = (TextView) findViewById(R.id.textView_result_name);
		textView_result_date = (TextView) findViewById(R.id.textView_result_date);
		
		// IDs are resolved by name, so index i binds the view named textView_result_chungan_i and
		// textView_result_jiji_i (0 to 3); renaming a layout ID breaks this lookup silently.
		textView_chungan_arr = new TextView[4];
		textView_jiji_arr = new TextView[4];
		for(int i = 0; i < textView_chungan_arr.length; i++){
			textView_chungan_arr[i] = (TextView) findViewById(getResources().getIdentifier("textView_result_chungan_"+(i), "id", getPackageName()));
			textView_jiji_arr[i] = (TextView) findViewById(getResources().getIdentifier("textView_result_jiji_"+(i), "id", getPackageName()));
		}
		
		// Five slots, each a ProgressBar paired with a label, filled from ohaengArr in order.
		progressBar_power_arr = new ProgressBar[5];
		textView_power_arr = new TextView[5];
		for(int k = 0; k < progressBar_power_arr.length; k++) {
			progressBar_power_arr[k] = (ProgressBar) findViewById(getResources().getIdentifier("progressBar_power_"+(k), "id", getPackageName()));
			textView_power_arr[k] = (TextView) findViewById(getResources().getIdentifier("textView_power_"+(k), "id", getPackageName()));
		}
		
		textView_daeun_title = (TextView) findViewById(R.id.textView_daeun_title);
		textView_daeun_name1 = new TextView[8];
		textView_daeun_name2 = new TextView[8];
		textView_daeun_age = new TextView[8];
		for(int l = 0; l < textView_daeun_name1.length; l++) {
			textView_daeun_name1[l] = (TextView) findViewById(getResources().getIdentifier("textView_daeun_name1_"+(l), "id", getPackageName()));
			textView_daeun_name2[l] = (TextView) findViewById(getResources().getIdentifier("textView_daeun_name2_"+(l), "id", getPackageName()));
			textView_daeun_age[l] = (TextView) findViewById(getResources().getIdentifier("textView_daeun_age_"+(l), "id", getPackageName()));
		}

		textView_appeal_title = (TextView) findViewById(R.id.textView_appeal_title);
		textView_appeal_name = new TextView[3];
		textView_appeal_text = new TextView[3];
		for(int n = 0; n < textView_appeal_name.length; n++) {
			textView_appeal_name[n] = (TextView) findViewById(getResources().getIdentifier("textView_appeal_name_"+(n), "id", getPackageName()));
			textView_appeal_text[n] = (TextView) findViewById(getResources().getIdentifier("textView_appeal_text_"+(n), "id", getPackageName()));
		}
		
		textView_solo_title = (TextView) findViewById(R.id.textView_solo_title);
		textView_solo_name = new TextView[4];
		textView_solo_text = new TextView[4];
		for(int p = 0; p < textView_solo_name.length; p++) {
			textView_solo_name[p] = (TextView) findViewById(getResources().getIdentifier("textView_solo_name_"+(p), "id", getPackageName()));
			textView_solo_text[p] = (TextView) findViewById(getResources().getIdentifier("textView_solo_text_"+(p), "id", getPackageName()));
		}
		
		textView_month_title = (TextView) findViewById(R.id.textView_month_title);
		// Twelve month rows, each with a name, a short line and a full text view.
		textView_month_name = new TextView[12];
		textView_month_short = new TextView[12];
		textView_month_text = new TextView[12];
		for(int q = 0; q < textView_month_name.length; q++) {
			textView_month_name[q] = (TextView) findViewById(getResources().getIdentifier("textView_month_name_"+(q), "id", getPackageName()));
			textView_month_short[q] = (TextView) findViewById(getResources().getIdentifier("textView_month_short_"+(q), "id", getPackageName()));
			textView_month_text[q] = (TextView) findViewById(getResources().getIdentifier("textView_month_text_"+(q), "id", getPackageName()));
		}
		
		textView_impress_title = (TextView) findViewById(R.id.textView_impress_title);
		textView_impress_name = new TextView[3];
		textView_impress_text = new TextView[3];
		for(int r = 0; r < textView_impress_name.length; r++) {
			textView_impress_name[r] = (TextView) findViewById(getResources().getIdentifier("textView_impress_name_"+(r), "id", getPackageName()));
			textView_impress_text[r] = (TextView) findViewById(getResources().getIdentifier("textView_impress_text_"+(r), "id", getPackageName()));
		}

		textView_thisyear_title = (TextView) findViewById(R.id.textView_thisyear_title);
		textView_thisyear_name = new TextView[3];
		textView_thisyear_text = new TextView[3];
		for(int s = 0; s < textView_thisyear_name.length; s++) {
			textView_thisyear_name[s] = (TextView) findViewById(getResources().getIdentifier("textView_thisyear_name_"+(s), "id", getPackageName()));
			textView_thisyear_text[s] = (TextView) findViewById(getResources().getIdentifier("textView_thisyear_text_"+(s), "id", getPackageName()));
		}
		
		// An empty menu_path requests a fresh result built from the birth data and purchase
		// details; any other value asks fortun_again to return a stored result identified by that
		// path.
		if (menu_path.equals("")) {
			new AsyncTaskParseJson().isCancelled();
			new AsyncTaskParseJson().cancel(false);
			task = new AsyncTaskParseJson();
			// Only the name is passed through Uri.encode; the other values are appended as they
			// are, so they must already be URL-safe.
			task.execute("https://fortune.example/api/fortun_result?cid="+menu_cid+"&free="+menu_free+"&name1="+Uri.encode(my_name)+"&sex1="+my_gender+"&birth1="+birth_combined+"&birthtime1="+time_combined+"&lunar1="+my_solunar+"&orderId="+inapp_orderId+"&purchaseTime="+inapp_purchaseTime+"&packageName="+inapp_packageName+"&androidId="+inapp_android_id+"&productId="+inapp_productId);
			// purchase and personal parameters are kept out of the log
			Log.e(TAG, "url : https://fortune.example/api/fortun_result?cid="+menu_cid+"&free="+menu_free);
		} else {
			new AsyncTaskParseJson().isCancelled();
			new AsyncTaskParseJson().cancel(false);
			task = new AsyncTaskParseJson();
			task.execute("https://fortune.example/api/fortun_again?cid="+menu_cid+"&free="+menu_free+"&path="+menu_path);
			Log.e(TAG, "url : https://fortune.example/api/fortun_again?cid="+menu_cid+"&free="+menu_free+"&path="+menu_path);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// cancel(true) may interrupt the download, and a cancelled AsyncTask skips onPostExecute,
		// so views of a destroyed activity are not touched.
		if (task != null) {
			task.cancel(true);
		}

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		
	}

	@Override
	public void onClick(View v) {
		// A single Intent is built here but only used by the two "more" cases.
		Intent intent = new Intent();

		switch (v.getId()) {
			case R.id.imageButton_back:
				finish();
			break;
			case R.id.linearLayout_more_1:
				// more_action stays null until a successful parse reaches the "more" section, so a
				// tap before the response arrives, or after an error, does nothing.
				if (more_action == null) break;
				// The target class is the app's package name plus the server's action string, so
				// an action of "ResultActivity" starts <package>.ResultActivity; that class must
				// exist in the app.
				intent.setClassName(getContext(), getContext().getPackageName()+"."+more_action[0]);
				intent.putExtra("menu_sub", more_sub[0]);
				intent.putExtra("menu_cid", more_cid[0]);
				intent.putExtra("menu_free", more_free[0]);
				intent.putExtra("menu_result", more_result[0]);
				intent.putExtra("menu_year", "");
				intent.putExtra("menu_title", more_title[0]);
				startActivity(intent);
				// This screen is closed after the launch, so Back from the new screen skips this
				// result.
				finish();
			break;
			case R.id.linearLayout_more_2:
				if (more_action == null) break;
				intent.setClassName(getContext(), getContext().getPackageName()+"."+more_action[1]);
				intent.putExtra("menu_sub", more_sub[1]);
				intent.putExtra("menu_cid", more_cid[1]);
				intent.putExtra("menu_free", more_free[1]);
				intent.putExtra("menu_result", more_result[1]);
				intent.putExtra("menu_year", "");
				intent.putExtra("menu_title", more_title[1]);
				startActivity(intent);
				finish();
			break;
		}
	}

	/**
	 * Returns the activity itself so the inner task and click handler can use it as a Context.
	 */
	private Context getContext() {
		return this;
	}
	
	/**
	 * A non-static inner class, so it reads and writes the activity's fields directly and holds a
	 * reference to the activity while it runs.
	 */
	public class AsyncTaskParseJson extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... arg0) {
			// Only the first argument is used, which is the full request URL built in onCreate.
			String yourJsonStringUrl = arg0[0];

			try {
				// A network or read failure throws IOException and malformed JSON throws
				// JSONException; both are caught below and set error.
				JSONObject json = JsonParser.readJsonFromUrl(yourJsonStringUrl);
				Log.d(TAG, "JSON : " + json);

				// getInt and getString throw JSONException when a key is missing, so an incomplete
				// response is handled the same way as unreadable JSON.
				result_code = json.getInt("result_code");
				result_msg = json.getString("result_msg");
				
				// For any other result_code nothing below is parsed, and onPostExecute shows the
				// error toast.
				if (result_code == 0) {
					my_name = json.getJSONObject("result_data").getString("my_name");
					my_date = json.getJSONObject("result_data").getString("my_date");
					
					// Each loop step looks up result_data again; the arrays are allocated before
					// filling, so an empty JSON array yields a zero-length array and no views are
					// set.
					length = json.getJSONObject("result_data").getJSONArray("title").length();
					title = new String[length];
					
					for(int i = 0; i < length; i++) {
						title[i] = json.getJSONObject("result_data").getJSONArray("title").getString(i);
					}
					
					// The saju object holds sajuArr, ohaengArr, the daeun object and the appeal
					// array, which are read in that order below.
					saju_length = json.getJSONObject("result_data").getJSONObject("saju").getJSONArray("sajuArr").length();
					JSONArray sajuArr = json.getJSONObject("result_data").getJSONObject("saju").getJSONArray("sajuArr");
					saju_title = new String[saju_length];
					saju_name_1 = new String[saju_length];
					saju_name_2 = new String[saju_length];
					
					for(int s = 0; s < saju_length; s++) {
						saju_title[s] = sajuArr.getJSONObject(s).getString("title");
						saju_name_1[s] = sajuArr.getJSONObject(s).getString("name1");
						saju_name_2[s] = sajuArr.getJSONObject(s).getString("name2");
					}
					
					ohaeng_length = json.getJSONObject("result_data").getJSONObject("saju").getJSONArray("ohaengArr").length();
					JSONArray ohaengArr = json.getJSONObject("result_data").getJSONObject("saju").getJSONArray("ohaengArr");
					ohaeng_name_1 = new String[ohaeng_length];
					ohaeng_name_2 = new String[ohaeng_length];
					ohaeng_number = new String[ohaeng_length];
					
					for(int o = 0; o < ohaeng_length; o++) {
						ohaeng_name_1[o] = ohaengArr.getJSONObject(o).getString("name1");
						ohaeng_name_2[o] = ohaengArr.getJSONObject(o).getString("name2");
						ohaeng_number[o] = ohaengArr.getJSONObject(o).getString("number");
					}
					
					// daeun has its own title string besides its array, unlike appeal and solo,
					// whose headings come from title[].
					daeun_title = json.getJSONObject("result_data").getJSONObject("saju").getJSONObject("daeun").getString("title");
					daeun_length = json.getJSONObject("result_data").getJSONObject("saju").getJSONObject("daeun").getJSONArray("daeunArr").length();
					JSONArray daeunArr = json.getJSONObject("result_data").getJSONObject("saju").getJSONObject("daeun").getJSONArray("daeunArr");
					daeun_name_1 = new String[daeun_length];
					daeun_name_2 = new String[daeun_length];
					daeun_age = new String[daeun_length];
					
					for(int l = 0; l < daeun_length; l++) {
						daeun_name_1[l] = daeunArr.getJSONObject(l).getString("name1");
						daeun_name_2[l] = daeunArr.getJSONObject(l).getString("name2");
						daeun_age[l] = daeunArr.getJSONObject(l).getString("age");
					}
					
					appeal_length = json.getJSONObject("result_data").getJSONObject("saju").getJSONArray("appeal").length();
					JSONArray appealArr = json.getJSONObject("result_data").getJSONObject("saju").getJSONArray("appeal");
					appeal_name = new String[appeal_length];
					appeal_text = new String[appeal_length];
					
					for(int a = 0; a < appeal_length; a++) {
						appeal_name[a] = appealArr.getJSONObject(a).getString("name");
						appeal_text[a] = appealArr.getJSONObject(a).getString("text");
					}
					
					solo_length = json.getJSONObject("result_data").getJSONObject("solo").getJSONArray("soloArr").length();
					JSONArray soloArr = json.getJSONObject("result_data").getJSONObject("solo").getJSONArray("soloArr");
					solo_name = new String[solo_length];
					solo_text = new String[solo_length];

					for(int c = 0; c < solo_length; c++) {
						solo_name[c] = soloArr.getJSONObject(c).getString("name");
						solo_text[c] = soloArr.getJSONObject(c).getString("text");
					}
					
					month_title = json.getJSONObject("result_data").getJSONObject("month").getString("title");
					month_length = json.getJSONObject("result_data").getJSONObject("month").getJSONArray("monthArr").length();
					JSONArray monthArr = json.getJSONObject("result_data").getJSONObject("month").getJSONArray("monthArr");
					month_name = new String[month_length];
					month_short = new String[month_length];
					month_text = new String[month_length];
					
					for(int m = 0; m < month_length; m++) {
						month_name[m] = monthArr.getJSONObject(m).getString("name");
						month_short[m] = monthArr.getJSONObject(m).getString("short");
						month_text[m] = monthArr.getJSONObject(m).getString("text");
					}

					impress_length = json.getJSONObject("result_data").getJSONObject("impress").getJSONArray("impressArr").length();
					JSONArray impressArr = json.getJSONObject("result_data").getJSONObject("impress").getJSONArray("impressArr");
					impress_name = new String[impress_length];
					impress_text = new String[impress_length];
					
					for(int im = 0; im < impress_length; im++) {
						impress_name[im] = impressArr.getJSONObject(im).getString("name");
						impress_text[im] = impressArr.getJSONObject(im).getString("text");
					}
					
					thisyear_title = json.getJSONObject("result_data").getJSONObject("thisyear").getString("title");
					thisyear_length = json.getJSONObject("result_data").getJSONObject("thisyear").getJSONArray("thisyearArr").length();
					JSONArray thisyearArr = json.getJSONObject("result_data").getJSONObject("thisyear").getJSONArray("thisyearArr");
					thisyear_name = new String[thisyear_length];
					thisyear_text = new String[thisyear_length];
						
					for(int ty = 0; ty < thisyear_length; ty++) {
						thisyear_name[ty] = thisyearArr.getJSONObject(ty).getString("name");
						thisyear_text[ty] = thisyearArr.getJSONObject(ty).getString("text");
					}
					
					// result_more sits at the top level next to result_data, not inside it.
					more_length = json.getJSONObject("result_more").getJSONArray("more").length();
					JSONArray moreArr = json.getJSONObject("result_more").getJSONArray("more");
					more_action = new String[more_length];
					more_sub = new String[more_length];
					more_result = new String[more_length];
					more_title = new String[more_length];
					more_image = new String[more_length];
					more_cid = new String[more_length];
					more_price = new String[more_length];
					more_free = new String[more_length];
					
					
					for(int j = 0; j < more_length; j++){
						more_action[j] = moreArr.getJSONObject(j).getString("action");
						more_sub[j] = moreArr.getJSONObject(j).getString("sub");
						more_result[j] = moreArr.getJSONObject(j).getString("result");
						more_title[j] = moreArr.getJSONObject(j).getString("title");
						more_image[j] = moreArr.getJSONObject(j).getString("image");
						more_cid[j] = moreArr.getJSONObject(j).getString("cid");
						more_price[j] = moreArr.getJSONObject(j).getString("price");
						more_free[j] = moreArr.getJSONObject(j).getString("free");
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
				// Fields filled before the exception keep their values, but error makes
				// onPostExecute skip all of them.
				error = true;
			} catch (JSONException e) {
				e.printStackTrace();
				error = true;
			}
			// The return value is unused; onPostExecute reads the fields instead.
			return null;
		}

		@Override
		protected void onPostExecute(String result) {

			// Shows the toast both for a caught exception and for a non-zero result_code, which
			// leaves the views as the layout set them.
			if (error || result_code != 0) {
				Toast.makeText(getContext(), R.string.error_msg, Toast.LENGTH_LONG).show();
			} else {
				textView_result_name.setText(my_name);
				textView_result_date.setText(my_date);
				
				// Loops run to the parsed count, not the view count, so a response with fewer
				// elements leaves the remaining views unchanged.
				for(int i = 0; i < saju_length; i++) {
					textView_chungan_arr[i].setText(saju_name_1[i]);
					textView_jiji_arr[i].setText(saju_name_2[i]);
				}
				
				for(int k = 0; k < ohaeng_length; k++) {
					// The server count is scaled by 20, so a number of "3" sets progress 60 and
					// "5" sets 100.
					int oh_progress = Integer.parseInt(ohaeng_number[k]) * 20;
					progressBar_power_arr[k].setProgress(oh_progress);
					textView_power_arr[k].setText(ohaeng_name_1[k]);
				}
				
				textView_daeun_title.setText(daeun_title);
				
				for(int l = 0; l < daeun_length; l++) {
					textView_daeun_name1[l].setText(daeun_name_1[l]);
					textView_daeun_name2[l].setText(daeun_name_2[l]);
					textView_daeun_age[l].setText(daeun_age[l]);
				}
				
				// Four headings come from the shared title array by position, while daeun and
				// thisyear use titles from their own objects.
				textView_appeal_title.setText(title[0]);
				
				for(int n = 0; n < appeal_length; n++) {
					textView_appeal_name[n].setText(appeal_name[n]);
					textView_appeal_text[n].setText(common.setContentReplace(appeal_text[n]));
				}
				
				textView_solo_title.setText(title[1]);
				
				for(int p = 0; p < solo_length; p++) {
					textView_solo_name[p].setText(solo_name[p]);
					textView_solo_text[p].setText(common.setContentReplace(solo_text[p]));
				}
				
				textView_month_title.setText(title[2]);
				
				for(int q = 0; q < month_length; q++) {
					textView_month_name[q].setText(month_name[q]);
					textView_month_short[q].setText(common.setContentReplace(month_short[q]));
					textView_month_text[q].setText(common.setContentReplace(month_text[q]));
				}
				
				textView_impress_title.setText(title[3]);
				
				for(int r = 0; r < impress_length; r++) {
					textView_impress_name[r].setText(impress_name[r]);
					textView_impress_text[r].setText(common.setContentReplace(impress_text[r]));
				}
				
				textView_thisyear_title.setText(thisyear_title);
				
				for(int s = 0; s < thisyear_length; s++) {
					textView_thisyear_name[s].setText(thisyear_name[s]);
					textView_thisyear_text[s].setText(common.setContentReplace(thisyear_text[s]));
				}
				
				
				// The override size is the ImageView's current width and height when the response
				// arrives, and the loading drawable stays until the image is loaded.
				ImageView imageView_more_image_1 = (ImageView) findViewById(R.id.imageView_more_image_1);
				RequestOptions requestOptions = new RequestOptions()
						.placeholder(R.drawable.img_fortune_loading)
						.override(imageView_more_image_1.getWidth(), imageView_more_image_1.getHeight())
						.diskCacheStrategy(DiskCacheStrategy.RESOURCE)
						.dontAnimate();
				// Loads the first panel's image URL from more_image[0], bypassing the memory
				// cache; the second panel repeats this with index 1.
				Glide.with(getContext())
						.load(more_image[0])
						.skipMemoryCache(true)
						.diskCacheStrategy(DiskCacheStrategy.NONE)
						.apply(requestOptions)
						.into(imageView_more_image_1);
				
				ImageView imageView_more_image_2 = (ImageView) findViewById(R.id.imageView_more_image_2);
				RequestOptions requestOptions2 = new RequestOptions()
						.placeholder(R.drawable.img_fortune_loading)
						.override(imageView_more_image_2.getWidth(), imageView_more_image_2.getHeight())
						.diskCacheStrategy(DiskCacheStrategy.RESOURCE)
						.dontAnimate();
				Glide.with(getContext())
						.load(more_image[1])
						.skipMemoryCache(true)
						.diskCacheStrategy(DiskCacheStrategy.NONE)
						.apply(requestOptions2)
						.into(imageView_more_image_2);
				
				((TextView)findViewById(R.id.textView_more_title_1)).setText(common.setContentReplace(more_title[0]));
				((TextView)findViewById(R.id.textView_more_price_1)).setText(common.setContentReplace(more_price[0]));
				((TextView)findViewById(R.id.textView_more_title_2)).setText(common.setContentReplace(more_title[1]));
				((TextView)findViewById(R.id.textView_more_price_2)).setText(common.setContentReplace(more_price[1]));
			}
		}
	}
}
