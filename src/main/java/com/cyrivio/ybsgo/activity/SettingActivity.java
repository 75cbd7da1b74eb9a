/*
 * Settings screen for the app language, the encoding of typed input, and clearing search history.
 * unicodeEnabled mirrors the stored input type and is kept in step with the switch, whose checked
 * state means the opposite (checked is Zawgyi). Both the row click and the switch's own listener
 * write the flag back through AppSettings and update the summary text. Changing language calls
 * LocaleManager and then restarts MainActivity in a new, cleared task.
 */
package com.cyrivio.ybsgo.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyrivio.base.font.typeface.LocaleManager;
import com.cyrivio.base.font.ShowUnicodeAndZawzyiTextView;
import com.cyrivio.base.util.PreferenceUtil;
import com.cyrivio.base.util.TextUtil;
import com.cyrivio.ybsgo.R;
import com.cyrivio.ybsgo.utility.AppSettings;
import com.cyrivio.ybsgo.utility.DBProvider;
import com.cyrivio.ybsgo.widget.SwitchButton;

public class SettingActivity extends BaseNormalTitleActivity {

    @Bind(R.id.tv_keyboard_on)
    ShowUnicodeAndZawzyiTextView mTvKeyboardOn;

    @Bind(R.id.rl_language)
    RelativeLayout mRlLanguage;
    @Bind(R.id.iv_language)
    ImageView mIvLanguage;

    private boolean unicodeEnabled;
    private String languageCode;
    @Bind(R.id.sb_keyboard)
    SwitchButton mSbKeyboard;

    /**
     * Single handler for the three clickable views bound by Butter Knife; any other id falls
     * through and does nothing.
     */
    @OnClick({R.id.rl_keyboard_type, R.id.rl_language, R.id.tv_clear_history})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_keyboard_type:
                toggleKeyboard();
                break;

            case R.id.rl_language:
                toggleLanguage();
                break;

            case R.id.tv_clear_history:
                confirmClearHistory();
                break;
        }
    }

    private void setupKeyboardSwitch() {
        mSbKeyboard.setOnCheckedChangeListener(new SwitchButton.CheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // Checked means Zawgyi, so the flag is the inverse; this path runs when the switch
                // itself is flipped, while the keyboard row goes through toggleKeyboard.
                unicodeEnabled = !isChecked;
                mTvKeyboardOn.setTextFromUnicode(unicodeEnabled ? getString(R.string.pref_summary_unicode) : getString(R.string.pref_summary_zawgyi));
                AppSettings.getInstance(SettingActivity.this).setInputType(unicodeEnabled);
            }
        });
    }

    private void toggleLanguage() {
        // Only "en" counts as English; any other stored value, including the empty default, shows
        // the my icon here and switches to "en".
        if ("en".equals(languageCode)) {
            LocaleManager.getInstance().changeLanguage(this, "zy");
            mIvLanguage.setImageResource(R.mipmap.my);
        } else {
            LocaleManager.getInstance().changeLanguage(this, "en");
            mIvLanguage.setImageResource(R.mipmap.en);
        }
        Intent intent = new Intent(this, MainActivity.class);
        // NEW_TASK together with CLEAR_TASK removes every activity already in the task, so
        // MainActivity starts fresh; finish() also ends this screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    private void toggleKeyboard() {
        unicodeEnabled = !unicodeEnabled;
        mSbKeyboard.setChecked(!unicodeEnabled);
        AppSettings.getInstance(this).setInputType(unicodeEnabled);
        mTvKeyboardOn.setTextFromUnicode(unicodeEnabled ? getString(R.string.pref_summary_unicode) : getString(R.string.pref_summary_zawgyi));
    }

    private void confirmClearHistory() {
        new AlertDialog.Builder(SettingActivity.this)
                .setTitle("Confirm")
                .setMessage(R.string.msg_confirm_clear_history)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Deletes through the provider's history URI with no selection, so which
                        // rows go is decided by the provider.
                        SettingActivity.this.getContentResolver().delete(Uri.withAppendedPath(DBProvider.CONTENT_URI, "history"), null, null);
                        TextUtil.showToast(SettingActivity.this, "All search history are deleted");
                    }
                })
                .setNegativeButton("No", null)
                .setCancelable(true)
                .create()
                .show();
    }

    @Override
    protected void onContentCreated(View contentView) {
        ButterKnife.bind(this, contentView);
        // Read once on entry; toggleLanguage does not update languageCode because the screen
        // finishes right after switching.
        languageCode = (String) PreferenceUtil.getValue(this, "language", "");
        if ("en".equals(languageCode)) {
            mIvLanguage.setImageResource(R.mipmap.en);
        } else {
            mIvLanguage.setImageResource(R.mipmap.my);
        }
        unicodeEnabled = AppSettings.getInstance(this).getInputType();
        // The switch is set before setupKeyboardSwitch attaches its listener, so setting the
        // initial state neither runs the listener nor writes the setting back.
        mSbKeyboard.setChecked(!unicodeEnabled);
        mTvKeyboardOn.setTextFromUnicode(unicodeEnabled ? getString(R.string.pref_summary_unicode) : getString(R.string.pref_summary_zawgyi));
        setupKeyboardSwitch();
    }

    @Override
    protected void setupTitle(ShowUnicodeAndZawzyiTextView tvTitle) {
        tvTitle.setTextFromUnicode(getString(R.string.settings));
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_setting;
    }
}
