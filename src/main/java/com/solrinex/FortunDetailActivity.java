/*
 * Shows the detail page of one fortune menu and forwards the user to the screen that performs it.
 * onCreate reads the menu settings from the launching intent, wires the back and submit buttons,
 * and starts a background request whose JSON fills this activity's fields. onPostExecute runs on
 * the main thread after doInBackground; it loads the image with Glide, fills the texts, and adds
 * one TextView for each list entry. The submit button builds an activity class name from menu_sub
 * and starts it with the menu values and the pid from the response. onDestroy cancels the request.
 */
package com.solrinex;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.solrinex.utils.Common;
import com.solrinex.utils.JsonParser;
import com.solrinex.utils.Paths;
import com.solrinex.utils.Vars;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class FortunDetailActivity extends AppCompatActivity implements Button.OnClickListener, Paths, Vars {
    private static final String TAG = FortunDetailActivity.class.getSimpleName();
    private Common common;
    // 선언
    private String menu_sub, menu_result, menu_year, menu_cid, menu_free, menu_title, pid, title, image, theme, type, price, desc;
    private String[] list, info;
    /**
     * number and iNumber hold the lengths of the list and result_info arrays; onPostExecute loops
     * up to number.
     */
    private int resultCode, iNumber, number;
    private String resultMsg;
    /**
     * Set only on an IO or JSON failure and never cleared.
     */
    private Boolean error = false;
    /**
     * Holds the one request that is actually executed, so that onDestroy can cancel it.
     */
    private AsyncTaskParseJson task;

    // Layout 변수
    private TextView textView_title;
    private ImageButton imageButtonBack;
    private Button buttonSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fortun_detail);

        // Class 선언
        common = new Common(getContext());

        // 이전 화면에서 가져오기
        menu_sub = getIntent().getExtras().getString("menu_sub");
        // Each extra is read without a null check on getExtras(), so the caller must supply
        // extras.
        menu_result = getIntent().getExtras().getString("menu_result");
        menu_year = getIntent().getExtras().getString("menu_year");
        menu_cid = getIntent().getExtras().getString("menu_cid");
        menu_free = getIntent().getExtras().getString("menu_free");
        menu_title = getIntent().getExtras().getString("menu_title");

        // Layout 연결
        textView_title = findViewById(R.id.textView_actionbar);
        imageButtonBack = findViewById(R.id.imageButton_back);
        buttonSubmit = findViewById(R.id.buttonSubmit);

        // Layout 설정
        textView_title.setText(common.setTagRemove(menu_title));

        // 리스너 연결
        imageButtonBack.setOnClickListener(this);
        buttonSubmit.setOnClickListener(this);

        // JSON 데이터 가져오기
        new AsyncTaskParseJson().isCancelled();
        new AsyncTaskParseJson().cancel(false);
        task = new AsyncTaskParseJson();
        // Sends only cid and free; every displayed value comes from the response.
        task.execute("https://service.example/app/fortun_premium" + "?cid=" + menu_cid + "&free=" + menu_free);
        Log.d(TAG, "url : " + "https://service.example/app/fortun_premium" + "?cid=" + menu_cid + "&free=" + menu_free);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // cancel(true) may interrupt the running request, and a cancelled AsyncTask does not call
        // onPostExecute, so no views are touched after destroy.
        if (task != null) {
            task.cancel(true);
        }
    }

    /**********************************************************************************************
     * 리스너
     *********************************************************************************************/
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.buttonSubmit:

                // Intent 보내기
                String menu_path = getContext().getPackageName() + "." + menu_sub;
                Intent intent = new Intent();
                intent.setClassName(getContext(), menu_path);
                intent.putExtra("menu_result", menu_result);
                intent.putExtra("menu_title", menu_title);
                intent.putExtra("menu_cid", menu_cid);
                // pid comes from the response, so if the user taps before a successful load it is
                // still null.
                intent.putExtra("menu_pid", pid);
                intent.putExtra("menu_free", menu_free);
                startActivity(intent);
                // Finishing removes this detail screen, so back from the started screen skips it.
                finish();
                break;

            case R.id.imageButton_back:
                finish();
                break;
        }
    }

    /***********************************************************************************************
     * NetWork 연결 및 결과 표시
     ********************************************************************************************* */
    public class AsyncTaskParseJson extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... arg0) {
            try {

                String url = arg0[0];
                JSONObject json = JsonParser.readJsonFromUrl(url);
                Log.d(TAG, "JSON : " + json);
                resultCode = json.getInt("result_code");
                resultMsg = json.getString("result_msg");

                // Everything under result_data and result_info is parsed only for code 0; any
                // missing key throws and sets error.
                if (resultCode == 0) {

                    // JSON Result_DATA 추출
                    pid = json.getJSONObject("result_data").getString("pid");
                    title = json.getJSONObject("result_data").getString("title");
                    image = json.getJSONObject("result_data").getString("image");
                    theme = json.getJSONObject("result_data").getString("theme");
                    type = json.getJSONObject("result_data").getString("type");
                    price = json.getJSONObject("result_data").getString("pay");
                    desc = json.getJSONObject("result_data").getString("desc");
                    // An empty list array gives number 0, so the loop here and the view loop later
                    // add nothing.
                    number = json.getJSONObject("result_data").getJSONArray("list").length();
                    list = new String[number];
                    for (int i = 0; i < number; i++) {
                        list[i] = json.getJSONObject("result_data").getJSONArray("list").getString(i);
                        Log.d(TAG, "list : " + i + " : " + list[i]);
                    }
                    // result_info is read from the top level of the response, not from
                    // result_data.
                    iNumber = json.getJSONArray("result_info").length();
                    info = new String[iNumber];
                    for (int i = 0; i < iNumber; i++) {
                        info[i] = json.getJSONArray("result_info").getString(i);
                        Log.d(TAG, "info : " + i + " : " + info[i]);
                    }
                }

            } catch (IOException | JSONException e) {
                e.printStackTrace();
                error = true;
            }
            // The return value is ignored; onPostExecute reads the fields set above.
            return null;
        }

        @Override
        protected void onPostExecute(String strFromDoInBg) {

            // On a network or parse failure, or a refused request, only a toast is shown, and the
            // screen stays open.
            if (error || resultCode != 0) {

                Toast.makeText(getContext(), R.string.error_msg, Toast.LENGTH_LONG).show();

            } else {

                // 연결 및 설정
                ImageView imageView_fortun_image = findViewById(R.id.imageView_fortun_image);

                // The override size is the view's current width and height when the response
                // arrives, and the placeholder shows until the image loads.
                RequestOptions requestOptions = new RequestOptions()
                        .placeholder(R.drawable.img_fortune_loading)
                        .override(imageView_fortun_image.getWidth(), imageView_fortun_image.getHeight())
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .dontAnimate();
                // The image URL is the raw image string from the response, and the memory cache is
                // skipped for this load.
                Glide.with(getContext()).load(image).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).apply(requestOptions).into(imageView_fortun_image);

                ((TextView) findViewById(R.id.textView_fortun_theme)).setText(theme);
                ((TextView) findViewById(R.id.textView_fortun_detail)).setText(type);
                ((TextView) findViewById(R.id.textView_fortun_price)).setText(price);
                ((TextView) findViewById(R.id.textView_fortun_explain)).setText(common.setContentReplace(desc));
                // Each list entry gets its own TextView with the same colour, size and font,
                // appended in response order.
                LinearLayout linearLayout_fortun_menu = findViewById(R.id.linearLayout_fortun_menu);
                for (int i = 0; i < number; i++) {
                    TextView item = new TextView(getContext());
                    item.setIncludeFontPadding(false);
                    item.setTextColor(getResources().getColor(R.color.color_333333));
                    // getDimension already returns pixels, so passing COMPLEX_UNIT_PX keeps the
                    // size from being scaled a second time.
                    item.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.scale_independent_pixels_14));
                    item.setTypeface(getResources().getFont(R.font.notosanscjkkrdemilight));
                    item.setText(common.setContentReplace(list[i]));
                    linearLayout_fortun_menu.addView(item);
                }

                ((TextView) findViewById(R.id.textView_support_title)).setText(common.setContentReplace(info[0]));
                ((TextView) findViewById(R.id.textView_support_content)).setText(common.setContentReplace(info[1]));
                ((TextView) findViewById(R.id.textView_about_title)).setText(common.setContentReplace(info[2]));
                ((TextView) findViewById(R.id.textView_about_content)).setText(common.setContentReplace(info[3]));

            }
        }
    }

    /**********************************************************************************************
     * Context 설정
     *********************************************************************************************/
    private Context getContext() {
        // Returns the activity itself, so the nested task can create toasts, views and Glide
        // requests.
        return this;
    }
}
