/*
 * Fills the About screen through three hooks of BaseNormalTitleActivity: the layout id, the title
 * text, and the content once it is inflated. The app name and version are set through the
 * Unicode-aware text view so they render in the configured font.
 */
package com.cyrivio.ybsgo.activity;

import android.view.View;

import com.cyrivio.base.font.ShowUnicodeAndZawzyiTextView;
import com.cyrivio.base.util.AppInfo;
import com.cyrivio.ybsgo.R;

/**
 * The About screen: the app's name and version.
 */
public class AboutActivity extends BaseNormalTitleActivity {

    @Override
    protected int initLayout() {
        return R.layout.activity_about;
    }

    @Override
    protected void setupTitle(ShowUnicodeAndZawzyiTextView titleText) {
        titleText.setTextFromUnicode(getString(R.string.about));
    }

    @Override
    protected void onContentCreated(View contentView) {
        ShowUnicodeAndZawzyiTextView appName = (ShowUnicodeAndZawzyiTextView) contentView.findViewById(R.id.tv_app_name);
        ShowUnicodeAndZawzyiTextView version = (ShowUnicodeAndZawzyiTextView) contentView.findViewById(R.id.tv_version);
        appName.setTextFromUnicode(getString(R.string.app_name));
        // With versionName "1.2" this shows the version label, a space, then 1.2; an empty version
        // leaves the label followed by a space.
        version.setTextFromUnicode(getString(R.string.version) + " " + AppInfo.getVersionName(this));
    }
}
