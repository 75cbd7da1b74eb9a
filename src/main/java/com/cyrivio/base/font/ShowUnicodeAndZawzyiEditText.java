/*
 * An edit text that applies FontConfig.typeface when built. It adds helpers to read and write its
 * content as a grouped price or through LocaleManager's translate and translateLabel.
 */
package com.cyrivio.base.font;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.cyrivio.base.font.typeface.FontConfig;
import com.cyrivio.base.font.typeface.LocaleManager;
import com.cyrivio.base.util.TextUtil;

public class ShowUnicodeAndZawzyiEditText extends AppCompatEditText {

    public ShowUnicodeAndZawzyiEditText(Context context) {
        super(context);
        setTypeface(FontConfig.typeface);
    }

    public ShowUnicodeAndZawzyiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(FontConfig.typeface);
    }

    public ShowUnicodeAndZawzyiEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTypeface(FontConfig.typeface);
    }

    /**
     * Trims, then strips commas, so "1,234.5 " reads back as "1234.5", undoing setTextToPrice's
     * grouping.
     */
    public String getTextFromPrice() {
        Editable et = super.getText();
        return et == null ? "" : TextUtil.removeCommas(et.toString().trim());
    }

    /**
     * Blank text returns "" without calling translateLabel; otherwise the trimmed text goes
     * through it.
     */
    public String getTextFromUnicode() {
        String output = "";
        Editable et = super.getText();
        if (et != null) {
            String text = et.toString().trim();
            output = TextUtils.isEmpty(text) ? "" : LocaleManager.getInstance().translateLabel(text);
        }
        return output;
    }

    /**
     * A null argument is ignored and the current text stays.
     */
    public void setTextFromUnicode(String text) {
        if (text != null) {
            super.setText(LocaleManager.getInstance().translate(text), BufferType.NORMAL);
        }
    }

    /**
     * Formats via TextUtil.formatPrice, so 1234.5 shows as "1,234.5" and 3.0 as "3".
     */
    public void setTextToPrice(double amount) {
        super.setText(TextUtil.formatPrice(amount));
    }
}
