/*
 * A text view that applies FontConfig.typeface when built. It offers the same price and
 * translation helpers as the edit text in this package, writing prices through
 * TextUtil.formatPrice and reading them back without commas.
 */
package com.cyrivio.base.font;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.cyrivio.base.font.typeface.FontConfig;
import com.cyrivio.base.font.typeface.LocaleManager;
import com.cyrivio.base.util.TextUtil;

public class ShowUnicodeAndZawzyiTextView extends AppCompatTextView {

    public ShowUnicodeAndZawzyiTextView(Context context) {
        super(context);
        setTypeface(FontConfig.typeface);
    }

    public ShowUnicodeAndZawzyiTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(FontConfig.typeface);
    }

    public ShowUnicodeAndZawzyiTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTypeface(FontConfig.typeface);
    }

    public void setTextToPrice(double amount) {
        super.setText(TextUtil.formatPrice(amount));
    }

    /**
     * Trims and drops commas, so "1,234.5" comes back as "1234.5".
     */
    public String getTextFromPrice() {
        CharSequence charSequence = super.getText();
        return charSequence == null ? "" : TextUtil.removeCommas(charSequence.toString().trim());
    }

    /**
     * Unlike the edit text's version, this does not trim the text or check it for emptiness before
     * calling translateLabel.
     */
    public String getTextFromUnicode() {
        CharSequence charSequence = super.getText();
        return charSequence == null ? "" : LocaleManager.getInstance().translateLabel(charSequence.toString());
    }

    public void setTextFromUnicode(String text) {
        super.setText(LocaleManager.getInstance().translate(text), BufferType.NORMAL);
    }
}
