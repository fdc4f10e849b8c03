// Stand-in for the Google+ "+1" button: no network; shows a "+1" label, a click hands the
// listener a VIEW intent for the initialized url.
package com.google.android.gms.plus;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Layout attributes reach only FrameLayout, so the size and annotation settings that the SDK
 * button reads from XML change nothing here.
 */
public class PlusOneButton extends FrameLayout {

    public interface OnPlusOneClickListener {
        void onPlusOneClick(Intent intent);
    }

    private String url;
    private OnPlusOneClickListener listener;
    private TextView label;

    public PlusOneButton(Context context) {
        super(context);
    }

    public PlusOneButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initialize(String url, OnPlusOneClickListener listener) {
        this.url = url;
        this.listener = listener;
        if (label == null) {
            label = new TextView(getContext());
            label.setGravity(Gravity.CENTER);
            addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        label.setText("+1");
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                PlusOneButton.this.listener.onPlusOneClick(new Intent(Intent.ACTION_VIEW, Uri.parse(PlusOneButton.this.url)));
            }
        });
    }
}
