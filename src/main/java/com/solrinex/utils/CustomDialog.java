/*
 * A dialog pinned to the bottom of the screen with a title, a message, an action button and a
 * cancel button. createDialog fills and shows the dialog, and the type string it is given decides
 * what the action button does. "ars" and "tarot" call a number read from string resources,
 * "review" opens the app's store page, "question" opens an email draft that includes the stored
 * app version, and any other type makes the button do nothing. createDialog looks up its views in
 * the dialog passed to it, so that dialog must carry the dialog_custom layout, as the constructor
 * sets on this one.
 */
package com.solrinex.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.solrinex.R;

public class CustomDialog extends BaseDialog {

    /**
     * requestWindowFeature has to come before setContentView, because Android rejects a feature
     * request once content has been added.
     */
    public CustomDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_custom);
    }

    @Override
    public View.OnClickListener onBtnListener(final String type) {
        // The type is captured when the listener is built, so each button keeps the action it was
        // wired with until it is given another listener.
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching on a String dereferences it, so a null type throws
                // NullPointerException at click time rather than falling to default.
                switch (type) {
                    case "ars":
                        ars();
                        break;
                    case "tarot":
                        tarot();
                        break;
                    case "review":
                        review();
                        break;
                    case "question":
                        question();
                        break;
                    default:
                        break;
                }
            }
        };
    }

    @Override
    public View.OnClickListener onCancelListener(final Dialog dialog) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        };
    }

    @Override
    public void createDialog(final Dialog dialog, final String type, final String title, String msg) {
        // Back presses and outside touches do not close the dialog, and the action button does not
        // dismiss it. Within this class only the cancel listener calls dismiss.
        dialog.setCancelable(false);
        // The transparent window background lets the layout's own shape show instead of the
        // default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Full width, content height and bottom gravity together make the dialog appear as a sheet
        // along the bottom edge.
        WindowManager.LayoutParams wlp = dialog.getWindow().getAttributes();
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(wlp);
        dialog.getWindow().setGravity(Gravity.BOTTOM);

        TextView textView_dialog_title = (TextView) dialog.findViewById(R.id.textView_dialog_title);
        textView_dialog_title.setText(title);

        TextView textView_dialog_message = (TextView) dialog.findViewById(R.id.textView_dialog_message);
        textView_dialog_message.setText(msg);

        Button button_dialog_btn = (Button) dialog.findViewById(R.id.button_dialog_btn);
        // The action button is labelled with the same text as the title, not with a separate
        // label.
        button_dialog_btn.setText(title);
        button_dialog_btn.setOnClickListener(onBtnListener(type));

        Button button_dialog_cancel = (Button) dialog.findViewById(R.id.button_dialog_cancel);
        button_dialog_cancel.setOnClickListener(onCancelListener(dialog));

        dialog.show();
    }

    private void ars() {
        String value = getContext().getString(R.string.ars_tel);
        // ACTION_CALL dials at once and needs the CALL_PHONE permission; without it the dialer is
        // opened instead. Uri.parse uses the resource text as is, so that text must carry its
        // own scheme.
        try {
            getContext().startActivity(new Intent(Intent.ACTION_CALL, Uri.parse(value)));
        } catch (SecurityException e) {
            getContext().startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(value)));
        }
    }

    private void tarot() {
        String value = getContext().getString(R.string.tarot_tel);
        // This uses the same call-then-dial fallback as ars, but with the tarot_tel resource.
        try {
            getContext().startActivity(new Intent(Intent.ACTION_CALL, Uri.parse(value)));
        } catch (SecurityException e) {
            getContext().startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(value)));
        }
    }

    private void question() {

        // The version code is read from the default preferences under APP_VERSION_CODE. If it was
        // never stored, the body shows "0".
        String appVersion = String.valueOf(SharedPreferenceUtils.getIntegerPreference(getContext(), Keys.APP_VERSION_CODE, 0));

        final String subject = "<" + getContext().getString(R.string.app_name) + " 문의사항>";
        // The body is a template of labelled blank lines for device, OS and content, which the
        // user fills in before sending.
        final String text = "앱 버전 (AppVersion):" + appVersion
                + "\n 기기명 (Device): "
                + "\n 안드로이드 OS (Android OS):"
                + "\n 내용 (Content):"
                + "\n";
        final String toEmail = "contact@mail.example";

        Intent email = new Intent(Intent.ACTION_SEND);
        email.setData(Uri.parse("mailto:"));
        email.setType("plain/Text");

        email.putExtra(Intent.EXTRA_SUBJECT, subject);
        email.putExtra(Intent.EXTRA_EMAIL, new String[]{toEmail});
        email.putExtra(Intent.EXTRA_TEXT, text);
        // setType replaces the earlier type, so message/rfc822 is the type in force when the
        // intent is started.
        email.setType("message/rfc822");

        getContext().startActivity(email);

    }

    private void review() {
        String packageName = "com.solrinex";

        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The store page is addressed by the fixed package name, the same one Common uses to look
        // up drawables.
        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
        getContext().startActivity(intent);
    }
}
