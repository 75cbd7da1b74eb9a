/*
 * Gives a text view the same required-background behavior. Here the constructor and setIsResuired
 * check the trimmed text, while the watcher re-checks after each text change.
 */
package com.cyrivio.base.font;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;

import com.cyrivio.base.AppResources;

public class RequiredTextView extends ShowUnicodeAndZawzyiTextView {

    public Context context;
    public boolean required = true;

    public RequiredTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        addWatcher();
        updateBackground();
    }

    private void updateBackground() {
        // Trims before testing, so "  " counts as empty here, while the watcher tests the
        // untrimmed Editable and treats the same text as filled.
        if (required && TextUtils.isEmpty(getText().toString().trim())) {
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
     * Re-evaluates the background at once. Assigning the public required field directly waits for
     * the next text change instead.
     */
    public void setIsResuired(boolean required) {
        this.required = required;
        updateBackground();
    }
}
