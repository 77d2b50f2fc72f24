/*
 * Builds the home screen from one per-user server record. onCreateView inflates the layout, routes
 * every card, banner and button to this fragment's onClick, and starts a background task whose
 * query string comes from stored profile preferences. The task's doInBackground parses the
 * response into the fragment's fields. Its onPostExecute then fills the date, two numbered icons,
 * the summary, three ARS cards and two tarot cards, loading their images with Glide, and decides
 * whether to show the event dialog. The event dialog appears when the fetched dialog_seq is newer
 * than the stored dialogSeq, or when that seq is non-zero and the stored dialogCancel flag is
 * false. Later clicks read the same parsed fields, so their values come from the latest successful
 * parse.
 */
package com.solrinex.ui.home;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.solrinex.CounselActivity;
import com.solrinex.DoubleActivity;
import com.solrinex.PremiumListActivity;
import com.solrinex.R;
import com.solrinex.SingleActivity;
import com.solrinex.TodayActivity;
import com.solrinex.utils.Ad;
import com.solrinex.utils.Common;
import com.solrinex.utils.CustomDialog;
import com.solrinex.utils.JsonParser;
import com.solrinex.utils.Keys;
import com.solrinex.utils.Paths;
import com.solrinex.utils.SharedPreferenceUtils;
import com.solrinex.utils.Vars;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 설명 : Home Fragment
 */
public class HomeFragment extends Fragment implements View.OnClickListener, Paths, Keys, Vars {

    /**
     * Tag for every log call in this fragment.
     */
    private static final String TAG = "HomeFragment";

    /**
     * Created in onCreateView; event_notice passes notice text through it, so it must exist before
     * that dialog is built.
     */
    private Common common;
    /**
     * Zero means success; any other value makes doInBackground set error and skip the result_data
     * fields.
     */
    private int result_code;
    private String result_msg;
    /**
     * Written on the background thread in doInBackground and read on the UI thread in
     * onPostExecute; AsyncTask makes those writes visible to onPostExecute.
     */
    private String date;
    /**
     * Each value selects a drawable named "img_" plus the value, and is also saved under number_f
     * and number_s.
     */
    private String num_0, num_1;
    private String summary;
    /**
     * dialog_seq is compared with the stored dialogSeq to decide whether the event dialog shows.
     * dialog_action is appended to the package name to form the activity class opened from the
     * dialog image, and the other strings travel as that intent's extras.
     */
    private int dialog_seq; private String dialog_img, dialog_action, dialog_sub, dialog_cid, dialog_free, dialog_result, dialog_year, dialog_title;
    /**
     * notice_seq is saved under noticeSeq when the notice dialog's main button is pressed.
     */
    private int notice_seq; private String notice_text;
    /**
     * Each ARS slot holds area, summary, idx, image address and type; idx is shown in parentheses
     * on the card and sent to CounselActivity on tap.
     */
    private String ars_area, ars_summary, ars_idx, ars_image, ars_type;
    private String ars_area_1, ars_summary_1, ars_idx_1, ars_image_1, ars_type_1;
    private String ars_area_2, ars_summary_2, ars_idx_2, ars_image_2, ars_type_2;
    /**
     * Tarot slots mirror the ARS slots, with idx sent under the tarot type.
     */
    private String tarot_area, tarot_summary, tarot_image, tarot_idx, tarot_type;
    private String tarot_area_1, tarot_summary_1, tarot_image_1, tarot_idx_1, tarot_type_1;

    /**
     * Reset to false at the start of each doInBackground and set true on a non-zero result_code or
     * an IO or JSON failure; when true, onPostExecute shows only a toast.
     */
    private Boolean error = false;

    /**
     * Bound once in onCreateView and written by onPostExecute only while the fragment is still
     * added.
     */
    private TextView textViewDate, textViewName, textViewSummary, textViewArsArea_0, textViewArsSummary_0, textViewArsArea_1, textViewArsSummary_1, textViewArsArea_2, textViewArsSummary_2, textViewTarotArea_0, textViewTarotSummary_0, textViewTarotArea_1, textViewTarotSummary_1;
    private ImageView imageViewIcon_0, imageViewIcon_1, imageViewArsImage_0, imageViewArsImage_1, imageViewArsImage_2, imageViewTarotImage_0, imageViewTarotImage_1;
    private Button buttonHomeDetail, buttonHomeArs_0, buttonHomeArs_1, buttonHomeArs_2, buttonHomeTarot_0, buttonHomeTarot_1;

    /**
     * dialogCancel is loaded from preferences in onCreateView and set true by the event dialog's
     * button. With it true, the dialog stays hidden for a dialog_seq that is not newer than the
     * stored one. noticeCancel is written by the notice button and reset in preferences when a
     * newer dialog_seq arrives.
     */
    private Boolean dialogCancel = false, noticeCancel = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_home, container, false);

        common = new Common(getContext());

        // Read before the request starts so onPostExecute compares against the persisted flag; a
        // first run yields the default false.
        dialogCancel = SharedPreferenceUtils.getBooleanPreference(getContext(), "dialogCancel", false);
        Log.e(TAG, "dialogCancel : " + dialogCancel);

        // An interstitial ad is requested and shown each time this view is created.
        new Ad().interstitialOpenAd(getActivity()).showAd();

        // Every clickable view registers this fragment as listener; onClick tells them apart by
        // view id.
        buttonHomeDetail = (Button) view.findViewById(R.id.button_home_detail); buttonHomeDetail.setOnClickListener(this);

        textViewDate = (TextView)view.findViewById(R.id.textView_date);
        textViewName = (TextView)view.findViewById(R.id.textView_name);
        textViewSummary = (TextView)view.findViewById(R.id.textView_summary);
        imageViewIcon_0 = (ImageView) view.findViewById(R.id.imageView_icon_0);
        imageViewIcon_1 = (ImageView) view.findViewById(R.id.imageView_icon_1);
        // Each banner opens a fixed activity with constant extras, independent of the fetched
        // data.
        LinearLayout linearLayoutBanner01 = (LinearLayout) view.findViewById(R.id.linearLayout_banner_01); linearLayoutBanner01.setOnClickListener(this);
        LinearLayout linearLayoutBanner02 = (LinearLayout) view.findViewById(R.id.linearLayout_banner_02); linearLayoutBanner02.setOnClickListener(this);
        LinearLayout linearLayoutBanner03 = (LinearLayout) view.findViewById(R.id.linearLayout_banner_03); linearLayoutBanner03.setOnClickListener(this);
        // ARs 0
        LinearLayout linearLayoutArs_0 = (LinearLayout) view.findViewById(R.id.linearLayout_ars_0); linearLayoutArs_0.setOnClickListener(this);
        // ARS slot 0: tapping the card opens counsel for ars_idx, while its button opens a
        // CustomDialog instead.
        textViewArsArea_0 = (TextView)view.findViewById(R.id.textView_ars_area_0);
        textViewArsSummary_0 = (TextView)view.findViewById(R.id.textView_ars_summary_0);
        imageViewArsImage_0 = (ImageView)view.findViewById(R.id.imageView_ars_image_0);
        buttonHomeArs_0 = (Button) view.findViewById(R.id.button_home_ars_0); buttonHomeArs_0.setOnClickListener(this);
        // ARs 1
        LinearLayout linearLayoutArs_1 = (LinearLayout) view.findViewById(R.id.linearLayout_ars_1); linearLayoutArs_1.setOnClickListener(this);
        textViewArsArea_1 = (TextView)view.findViewById(R.id.textView_ars_area_1);
        textViewArsSummary_1 = (TextView)view.findViewById(R.id.textView_ars_summary_1);
        imageViewArsImage_1 = (ImageView)view.findViewById(R.id.imageView_ars_image_1);
        buttonHomeArs_1 = (Button) view.findViewById(R.id.button_home_ars_1); buttonHomeArs_1.setOnClickListener(this);
        // ARs 2
        LinearLayout linearLayoutArs_2 = (LinearLayout) view.findViewById(R.id.linearLayout_ars_2); linearLayoutArs_2.setOnClickListener(this);
        textViewArsArea_2 = (TextView)view.findViewById(R.id.textView_ars_area_2);
        textViewArsSummary_2 = (TextView)view.findViewById(R.id.textView_ars_summary_2);
        imageViewArsImage_2 = (ImageView)view.findViewById(R.id.imageView_ars_image_2);
        buttonHomeArs_2 = (Button) view.findViewById(R.id.button_home_ars_2); buttonHomeArs_2.setOnClickListener(this);
        // Tarot 0
        LinearLayout linearLayoutTarot_0 = (LinearLayout) view.findViewById(R.id.linearLayout_tarot_0); linearLayoutTarot_0.setOnClickListener(this);
        textViewTarotArea_0 = (TextView)view.findViewById(R.id.textView_tarot_area_0);
        textViewTarotSummary_0 = (TextView)view.findViewById(R.id.textView_tarot_summary_0);
        imageViewTarotImage_0 = (ImageView)view.findViewById(R.id.imageView_tarot_image_0);
        buttonHomeTarot_0 = (Button) view.findViewById(R.id.button_home_tarot_0); buttonHomeTarot_0.setOnClickListener(this);
        // Tarot 1
        LinearLayout linearLayoutTarot_1 = (LinearLayout) view.findViewById(R.id.linearLayout_tarot_1); linearLayoutTarot_1.setOnClickListener(this);
        textViewTarotArea_1 = (TextView)view.findViewById(R.id.textView_tarot_area_1);
        textViewTarotSummary_1 = (TextView)view.findViewById(R.id.textView_tarot_summary_1);
        imageViewTarotImage_1 = (ImageView)view.findViewById(R.id.imageView_tarot_image_1);
        buttonHomeTarot_1 = (Button) view.findViewById(R.id.button_home_tarot_1);
        buttonHomeTarot_1.setOnClickListener(this);

        // This first instance is queried and cancelled but never executed; only the instance
        // created on the next line runs.
        AsyncTaskParseJson parseJson = new AsyncTaskParseJson();
        parseJson.isCancelled();
        parseJson.cancel(false);
        parseJson = new AsyncTaskParseJson();
        // Seven stored profile strings become query parameters, each passed through Uri.encode so
        // spaces and non-ASCII characters become percent escapes; for example, a space in the name
        // is sent as %20. The parameter keys are sent exactly as written here.
        parseJson.execute("https://fortune-service.example/app/homee" + "?name=" + Uri.encode(SharedPreferenceUtils.getStringPreference(getContext(), "name")) + "&sex=" + Uri.encode(SharedPreferenceUtils.getStringPreference(getContext(), "gender")) + "&yaer=" + Uri.encode(SharedPreferenceUtils.getStringPreference(getContext(), "year")) + "&month=" + Uri.encode(SharedPreferenceUtils.getStringPreference(getContext(), "month")) + "&day=" + Uri.encode(SharedPreferenceUtils.getStringPreference(getContext(), "day")) + "&hour=" + Uri.encode(SharedPreferenceUtils.getStringPreference(getContext(), "valueHour")) + "&solunar=" + Uri.encode(SharedPreferenceUtils.getStringPreference(getContext(), "solunar")));
        // Logs only the base address, not the query carrying the profile values.
        Log.d(TAG, "home url : " + "https://fortune-service.example/app/homee");

        return view;
    }

    /**
     * Non-static inner class, so it writes straight into the fragment's fields. The Result type is
     * String, but doInBackground always returns null, and onPostExecute reads the fields rather
     * than its argument.
     */
    public class AsyncTaskParseJson extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // Only the first argument is used; execute passes the full request address.
            final String url = params[0];
            // Reset so that a failure in an earlier run does not carry over to this one.
            error = false;

            try {
                // Connect to the web server and get the JSON
                JSONObject json = JsonParser.readJsonFromUrl(url);

                // Get the JSON result
                result_code = json.getInt("result_code");
                // Stored but not displayed; the error toast uses a fixed string resource instead.
                result_msg = json.getString("result_msg");

                // On success every listed key in result_data is required. getString and getInt
                // throw JSONException for a missing key, which lands in the catch and sets error,
                // so a single missing key replaces the whole screen update with the toast. Fields
                // assigned before the failing key keep their new values.
                if(result_code == 0) {
                    // result_data is looked up again for each key; every lookup reads the same
                    // nested object.
                    date = json.getJSONObject("result_data").getString("date");
                    num_0 = json.getJSONObject("result_data").getString("num_0");
                    num_1 = json.getJSONObject("result_data").getString("num_1");
                    summary  = json.getJSONObject("result_data").getString("summary");
                    // dialog
                    dialog_seq = json.getJSONObject("result_data").getInt("dialog_seq");
                    dialog_img = json.getJSONObject("result_data").getString("dialog_img");
                    // 공지사항
                    notice_seq = json.getJSONObject("result_data").getInt("notice_seq");
                    notice_text = json.getJSONObject("result_data").getString("notice_text");
                    dialog_action = json.getJSONObject("result_data").getString("dialog_action");
                    dialog_sub = json.getJSONObject("result_data").getString("dialog_sub");
                    dialog_result = json.getJSONObject("result_data").getString("dialog_result");
                    dialog_title = json.getJSONObject("result_data").getString("dialog_title");
                    dialog_year = json.getJSONObject("result_data").getString("dialog_year");
                    dialog_cid = json.getJSONObject("result_data").getString("dialog_cid");
                    dialog_free = json.getJSONObject("result_data").getString("dialog_free");
                    // ARs 0
                    ars_area = json.getJSONObject("result_data").getString("ars_area");
                    ars_summary = json.getJSONObject("result_data").getString("ars_summary");
                    ars_image = json.getJSONObject("result_data").getString("ars_image");
                    ars_idx = json.getJSONObject("result_data").getString("ars_idx");
                    ars_type = json.getJSONObject("result_data").getString("ars_type");
                    // ARs 1
                    ars_area_1 = json.getJSONObject("result_data").getString("ars_area_1");
                    ars_summary_1 = json.getJSONObject("result_data").getString("ars_summary_1");
                    ars_image_1 = json.getJSONObject("result_data").getString("ars_image_1");
                    ars_idx_1 = json.getJSONObject("result_data").getString("ars_idx_1");
                    ars_type_1 = json.getJSONObject("result_data").getString("ars_type_1");
                    // ARs 2
                    ars_area_2 = json.getJSONObject("result_data").getString("ars_area_2");
                    ars_summary_2 = json.getJSONObject("result_data").getString("ars_summary_2");
                    ars_image_2 = json.getJSONObject("result_data").getString("ars_image_2");
                    ars_idx_2 = json.getJSONObject("result_data").getString("ars_idx_2");
                    ars_type_2 = json.getJSONObject("result_data").getString("ars_type_2");
                    // Tarot 0
                    tarot_area = json.getJSONObject("result_data").getString("tarot_area");
                    tarot_summary = json.getJSONObject("result_data").getString("tarot_summary");
                    tarot_image = json.getJSONObject("result_data").getString("tarot_image");
                    tarot_idx = json.getJSONObject("result_data").getString("tarot_idx");
                    tarot_type = json.getJSONObject("result_data").getString("tarot_type");
                    // Tarot 1
                    tarot_area_1 = json.getJSONObject("result_data").getString("tarot_area_1");
                    tarot_summary_1 = json.getJSONObject("result_data").getString("tarot_summary_1");
                    tarot_image_1 = json.getJSONObject("result_data").getString("tarot_image_1");
                    tarot_idx_1 = json.getJSONObject("result_data").getString("tarot_idx_1");
                    tarot_type_1 = json.getJSONObject("result_data").getString("tarot_type_1");
                } else {
                    // Non-zero result_code: the content fields keep their previous values, which
                    // are null on the first run, and onPostExecute shows the error toast.
                    error = true;
                }
            } catch (IOException e) {
                // IOException
                error = true;
                // Raised when JsonParser cannot read from the network; error is set and the trace
                // is only printed.
                e.printStackTrace();
            } catch (JSONException e) {
                // JSONException
                error = true;
                e.printStackTrace();
            }

            // The result is unused; all output travels through the fragment's fields and the error
            // flag.
            return null;
        }

        /**
         * Runs on the UI thread. The isAdded check skips all work if the fragment has been
         * detached before the response arrived, since getResources and getActivity need an
         * attached fragment.
         */
        @Override
        protected void onPostExecute(String result) {
            // Fragment 가 Attach 상태인지 체크
            if(isAdded()) {
                if(error == true) {
                    Toast.makeText(getContext(), R.string.error_msg, Toast.LENGTH_LONG).show();
                } else {
                    textViewDate.setText(date);

                    // getIdentifier looks up a drawable by name and returns 0 when none matches.
                    // For example, num_0 "7" looks for img_7 in this app's package.
                    int drawbleResourceId_0 = getResources().getIdentifier("img_" + num_0, "drawable", getActivity().getPackageName());
                    imageViewIcon_0.setImageResource(drawbleResourceId_0);
                    int drawbleResourceId_1 = getResources().getIdentifier("img_" + num_1, "drawable", getActivity().getPackageName());
                    imageViewIcon_1.setImageResource(drawbleResourceId_1);
                    // The displayed name comes from preferences, not from the response.
                    textViewName.setText(SharedPreferenceUtils.getStringPreference(getContext(), "name"));
                    textViewSummary.setText(summary);

                    // dialog 출력 여부 확인
                    int seq = SharedPreferenceUtils.getIntegerPreference(getContext(), "dialogSeq", 0);
                    Log.e(TAG, "seq : " + seq);
                    Log.e(TAG, "dialog_seq : " + dialog_seq);
                    // dialogSeq is updated only by the dialog's button, so a newer event keeps
                    // appearing on each load until that button is pressed, whatever dialogCancel
                    // says.
                    if(seq < dialog_seq) {
                        event_dialog(dialog_img);
                        // A newer event also clears the stored noticeCancel flag.
                        SharedPreferenceUtils.setBooleanPreference(getContext(), "noticeCancel", false);
                    } else {
                        // Same or older sequence: dialog_seq 0 means no event, and a true
                        // dialogCancel means the user already pressed the dialog's button.
                        if(dialog_seq != 0 && !dialogCancel) {
                            event_dialog(dialog_img);
                        }
                    }

                    // Persisted so the two numbers and the summary remain available after this
                    // fragment is gone.
                    SharedPreferenceUtils.setStringPreference(getContext(), "number_f", num_0);
                    SharedPreferenceUtils.setStringPreference(getContext(), "number_s", num_1);
                    SharedPreferenceUtils.setStringPreference(getContext(), "summary", summary);
                    // ARs 0
                    textViewArsArea_0.setText(ars_area + " (" + ars_idx + ")");
                    textViewArsSummary_0.setText(ars_summary);
                    // override requests a decode at the view's current width and height. RESOURCE
                    // stores the transformed image in Glide's disk cache. dontAnimate shows the
                    // image without a fade. Slot 0 uses a black colour placeholder, and the other
                    // four cards use ic_person.
                    RequestOptions options = new RequestOptions()
                            .placeholder(R.color.md_black_1000)
                            .override(imageViewArsImage_0.getWidth(), imageViewArsImage_0.getHeight())
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                            .dontAnimate();
                    // Glide.with(getContext()) ties the request's lifetime to that context.
                    Glide.with(getContext())
                            .load(ars_image)
                            .apply(options)
                            .into(imageViewArsImage_0);

                    // ARs 1
                    textViewArsArea_1.setText(ars_area_1 + " (" + ars_idx_1 + ")");
                    textViewArsSummary_1.setText(ars_summary_1);
                    // Same options as slot 0 except the placeholder drawable.
                    RequestOptions options_1 = new RequestOptions()
                            .placeholder(R.drawable.ic_person)
                            .override(imageViewArsImage_1.getWidth(), imageViewArsImage_1.getHeight())
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                            .dontAnimate();
                    Glide.with(getContext())
                            .load(ars_image_1)
                            .apply(options_1)
                            .into(imageViewArsImage_1);

                    // ARs 2
                    textViewArsArea_2.setText(ars_area_2 + " (" + ars_idx_2 + ")");
                    textViewArsSummary_2.setText(ars_summary_2);
                    RequestOptions options_2 = new RequestOptions()
                            .placeholder(R.drawable.ic_person)
                            .override(imageViewArsImage_2.getWidth(), imageViewArsImage_2.getHeight())
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                            .dontAnimate();
                    Glide.with(getContext())
                            .load(ars_image_2)
                            .apply(options_2)
                            .into(imageViewArsImage_2);

                    // Tarot 0
                    textViewTarotArea_0.setText(tarot_area + " (" + tarot_idx + ")");
                    textViewTarotSummary_0.setText(tarot_summary);
                    RequestOptions options_3 = new RequestOptions()
                            .placeholder(R.drawable.ic_person)
                            .override(imageViewTarotImage_0.getWidth(), imageViewTarotImage_0.getHeight())
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                            .dontAnimate();
                    Glide.with(getContext())
                            .load(tarot_image)
                            .apply(options_3)
                            .into(imageViewTarotImage_0);

                    // Tarot 1
                    textViewTarotArea_1.setText(tarot_area_1 + " (" + tarot_idx_1 + ")");
                    textViewTarotSummary_1.setText(tarot_summary_1);
                    RequestOptions options_4 = new RequestOptions()
                            .placeholder(R.drawable.ic_person)
                            .override(imageViewTarotImage_1.getWidth(), imageViewTarotImage_1.getHeight())
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                            .dontAnimate();
                    Glide.with(getContext())
                            .load(tarot_image_1)
                            .apply(options_4)
                            .into(imageViewTarotImage_1);
                }
            }
        }
    }

    /**
     * Marks the current event as seen. It stores dialog_seq under dialogSeq and sets dialogCancel
     * both in memory and in preferences, so later loads with the same seq skip the dialog, while a
     * larger seq still shows it.
     */
    public View.OnClickListener onDialogBtnListener(final Dialog dialog) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the field at click time, so it records the value from the latest
                // successful parse.
                int seq = dialog_seq;
                SharedPreferenceUtils.setIntegerPreference(getContext(), "dialogSeq", seq);
                dialogCancel = true;
                SharedPreferenceUtils.setBooleanPreference(getContext(), "dialogCancel", dialogCancel);

                dialog.dismiss();
            }
        };
    }

    /**
     * Notice counterpart of onDialogBtnListener: stores notice_seq under noticeSeq and sets
     * noticeCancel in memory and in preferences before closing.
     */
    public View.OnClickListener onNoticeBtnListener(final Dialog dialog) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int seq = notice_seq;
                SharedPreferenceUtils.setIntegerPreference(getContext(), "noticeSeq", seq);
                noticeCancel = true;
                SharedPreferenceUtils.setBooleanPreference(getContext(), "noticeCancel", noticeCancel);

                dialog.dismiss();
            }
        };
    }

    /**
     * Tapping the event image opens an activity whose class name is the app package plus "." plus
     * dialog_action. dialog_action must therefore name an activity in the app's own package that
     * the manifest declares. The dialog_* values are passed as menu_* extras.
     */
    public View.OnClickListener onEventListener(final Dialog dialog) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClassName(getContext(), getContext().getPackageName() + "." + dialog_action);
                // product id config
                intent.putExtra("menu_sub", dialog_sub);
                intent.putExtra("menu_cid", dialog_cid);
                // charge config
                intent.putExtra("menu_free", dialog_free);
                // go activity config
                intent.putExtra("menu_result", dialog_result);
                intent.putExtra("menu_year", dialog_year);
                intent.putExtra("menu_title", dialog_title);
                // go activity
                startActivity(intent);
                // Closes without recording dialog_seq, so the event can appear again on the next
                // load.
                dialog.dismiss();
            }
        };
    }

    /**
     * Closes only, saving nothing, so whatever made the dialog appear still holds on the next
     * load.
     */
    public View.OnClickListener onCancelListener(final Dialog dialog) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        };
    }

    // Dialog
    public void event_dialog(String url) {
        // custom dialog
        final Dialog dialog = new Dialog(getContext());
        // The title feature must be requested before setContentView, or the window throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_event);
        // Not cancelable, so the back key and taps outside do not close it; only the three click
        // handlers below dismiss it.
        dialog.setCancelable(false);
        // A transparent window background lets the layout draw its own frame, and MATCH_PARENT on
        // both sides makes the dialog fill the screen.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes((android.view.WindowManager.LayoutParams)layoutParams);

        // Three exits: the image opens the event's activity, the cancel icon just closes, and the
        // button records the seq so the same event stays hidden.
        ImageView imageViewDialogEvent = dialog.findViewById(R.id.imageView_dialog_event);
        // The event image is loaded from the address passed in, which onPostExecute supplies as
        // dialog_img.
        RequestOptions options = new RequestOptions()
                .override(imageViewDialogEvent.getWidth(), imageViewDialogEvent.getHeight())
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .dontAnimate();
        Glide.with(getContext())
                .load(url)
                .apply(options)
                .into(imageViewDialogEvent);
        imageViewDialogEvent.setOnClickListener(onEventListener(dialog));

        ImageView imageViewDialogCancel = dialog.findViewById(R.id.imageView_dialog_cancel);
        imageViewDialogCancel.setOnClickListener(onCancelListener(dialog));

        Button buttonDialogCancel = dialog.findViewById(R.id.button_dialog_cancel);
        buttonDialogCancel.setOnClickListener(onDialogBtnListener(dialog));

        dialog.show();
    }

    // Notice
    public void event_notice(String text) {
        // dialog
        final Dialog dialog = new Dialog(getContext());
        // Same window setup as event_dialog, but sized to its content and centred.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_notice);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setGravity(Gravity.CENTER);

        TextView textView = (TextView)dialog.findViewById(R.id.textView_dialog_message);
        // The notice text passes through common.setContentReplace before display.
        textView.setText(common.setContentReplace(text));

        Button button = dialog.findViewById(R.id.button_dialog_btn);
        // The main button records notice_seq, while the cancel button just closes.
        button.setOnClickListener(onNoticeBtnListener(dialog));

        Button buttonDialogCancel = dialog.findViewById(R.id.button_dialog_cancel);
        buttonDialogCancel.setOnClickListener(onCancelListener(dialog));

        dialog.show();
    }

    /**
     * The intent defaults to CounselActivity, which the card cases use with a type and idx extra;
     * the detail and banner cases replace it. A CustomDialog is built on every click but shown
     * only by the button cases.
     */
    @Override
    public void onClick(View view) {
        Intent intent = new Intent(getContext(), CounselActivity.class);
        CustomDialog customDialog = new CustomDialog(getContext());
        switch (view.getId()) {
            // Opens the daily fortune screen with empty result and year extras and a fixed
            // category label.
            case R.id.button_home_detail:
                intent = new Intent(getContext(), TodayActivity.class);
                intent.putExtra("result", "");
                intent.putExtra("year", "");
                intent.putExtra("category", "오늘의 운세");
                startActivity(intent);
                break;
            // Each banner passes a fixed target name and title; banner 03 uses menu_* keys, while
            // banner 02 uses result, year and category.
            case R.id.linearLayout_banner_01:
                intent = new Intent(getContext(), PremiumListActivity.class);
                intent.putExtra("keyword", "premium");
                intent.putExtra("menu_title", "유료 운세");
                startActivity(intent);
                break;
            case R.id.linearLayout_banner_02:
                intent = new Intent(getContext(), DoubleActivity.class);
                intent.putExtra("result", "GunghapSintongResultActivity");
                intent.putExtra("year", "");
                intent.putExtra("category", "신통방통 궁합");
                startActivity(intent);
                break;
            case R.id.linearLayout_banner_03:
                intent = new Intent(getContext(), SingleActivity.class);
                intent.putExtra("menu_result", "SajuResultActivity");
                intent.putExtra("menu_year", "");
                intent.putExtra("menu_title", "명품사주");
                startActivity(intent);
                break;
            // Sends the idx from the last parse, which is null if no fetch has succeeded yet.
            // overridePendingTransition(0, 0) opens the screen without a transition animation.
            case R.id.linearLayout_ars_0:
                intent.putExtra("type", "ars");
                intent.putExtra("idx", ars_idx);
                startActivity(intent);
                getActivity().overridePendingTransition(0, 0);
                break;
            // Shows the ARS CustomDialog; the two tarot buttons reuse the same title string with
            // the tarot message.
            case R.id.button_home_ars_0:
                customDialog.createDialog(customDialog, "ars", getString(R.string.ars_title), getString(R.string.ars_message));
                break;
            case R.id.linearLayout_ars_1:
                intent.putExtra("type", "ars");
                intent.putExtra("idx", ars_idx_1);
                startActivity(intent);
                getActivity().overridePendingTransition(0, 0);
                break;
            case R.id.button_home_ars_1:
                customDialog.createDialog(customDialog, "ars", getString(R.string.ars_title), getString(R.string.ars_message));
                break;
            case R.id.linearLayout_ars_2:
                intent.putExtra("type", "ars");
                intent.putExtra("idx", ars_idx_2);
                startActivity(intent);
                getActivity().overridePendingTransition(0, 0);
                break;
            case R.id.button_home_ars_2:
                customDialog.createDialog(customDialog, "ars", getString(R.string.ars_title), getString(R.string.ars_message));
                break;
            // Tarot cards open the same CounselActivity with type "tarot" and their own idx.
            case R.id.linearLayout_tarot_0:
                intent.putExtra("type", "tarot");
                intent.putExtra("idx", tarot_idx);
                startActivity(intent);
                getActivity().overridePendingTransition(0, 0);
                break;
            case R.id.button_home_tarot_0:
                customDialog.createDialog(customDialog, "tarot", getString(R.string.ars_title), getString(R.string.tarot_message));
                break;
            case R.id.linearLayout_tarot_1:
                intent.putExtra("type", "tarot");
                intent.putExtra("idx", tarot_idx_1);
                startActivity(intent);
                getActivity().overridePendingTransition(0, 0);
                break;
            case R.id.button_home_tarot_1:
                customDialog.createDialog(customDialog, "tarot", getString(R.string.ars_title), getString(R.string.tarot_message));
                break;
        }
    }
}
