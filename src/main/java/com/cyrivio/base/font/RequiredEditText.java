/*
 * Shows a "required" background on an edit text while it is empty and a normal one once it holds
 * text. A text watcher refreshes the background after every edit.
 */
package com.cyrivio.base.font;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;

import com.cyrivio.base.AppResources;

public class RequiredEditText extends ShowUnicodeAndZawzyiEditText {

    public Context context;
    private boolean required = true;

    /**
     * Field initializers run after super returns, so the watcher exists when addWatcher attaches
     * it; text the superclass sets from XML arrives earlier and does not trigger it.
     */
    public RequiredEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        addWatcher();
        updateBackground();
    }

    /**
     * Looks only at the flag, not the text, so a required field starts with the required
     * background even when it has initial text.
     */
    private void updateBackground() {
        if (required) {
            setBackgroundResource(AppResources.Drawable.required_et_bg_bland);
        } else {
            setBackgroundResource(AppResources.Drawable.bg_et_normal);
        }
    }

    TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (TextUtils.isEmpty(s) && required) {
                setBackgroundResource(AppResources.Drawable.required_et_bg_bland);
            } else {
                setBackgroundResource(AppResources.Drawable.bg_et_normal);
            }
        }
    };

    private void addWatcher() {
        addTextChangedListener(watcher);
    }

    /**
     * Stores the flag only; the background follows it at the next text change.
     */
    public void setIsResuired(boolean required) {
        this.required = required;
    }
}
