/*
 * Runs the settings screen, which lets the user: switch the display language between "en" and
 * "zy"; flip keyboard input between Unicode and Zawgyi; clear search history; open the about
 * screen; check a server for a newer version. initViews binds the views, then loads the current
 * choices from PrefsStore and AppSettings. onViewClicked receives every tap and dispatches it by
 * view id. The version check runs on an OkHttp background thread and posts results back to the UI
 * thread before showing toasts or dialogs.
 */
package com.cyrivio.ybsgo.fragment;

import okhttp3.Response;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyrivio.base.font.ShowUnicodeAndZawzyiTextView;
import com.cyrivio.base.font.typeface.LocaleManager;
import com.cyrivio.base.util.AppInfo;
import com.cyrivio.base.util.DebugLog;
import com.cyrivio.base.util.TextUtil;
import com.cyrivio.ybsgo.BusGoGoAplication;
import com.cyrivio.ybsgo.R;
import com.cyrivio.ybsgo.activity.AboutActivity;
import com.cyrivio.ybsgo.activity.MainActivity;
import com.cyrivio.ybsgo.model.bean.ResultData;
import com.cyrivio.ybsgo.utility.AppSettings;
import com.cyrivio.ybsgo.utility.ApkDownloader;
import com.cyrivio.ybsgo.utility.DBProvider;
import com.cyrivio.ybsgo.utils.ChannelCode;
import com.cyrivio.ybsgo.utils.PrefsStore;
import com.cyrivio.ybsgo.widget.MyNormalItem;
import com.cyrivio.ybsgo.widget.NormalDialog;
import com.cyrivio.ybsgo.widget.SwitchButton;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class SettingsFragment extends Fragment {

    /**
     * Default base URL; onCreate replaces it with the "api_server_url" preference when one is
     * stored. Request paths are appended directly, so it must end with "/".
     */
    private String serverUrl = "https://api.server.example/";


    @Bind(R.id.tv_keyboard_on)
    ShowUnicodeAndZawzyiTextView mTvKeyboardOn;
    @Bind(R.id.iv_language)
    ImageView mIvLanguage;
    @Bind(R.id.rl_language)
    RelativeLayout mRlLanguage;
    @Bind(R.id.sb_keyboard)
    SwitchButton mSbKeyboard;
    @Bind(R.id.item_version)
    MyNormalItem mItemVersion;
    @Bind(R.id.item_about)
    MyNormalItem mItemAbout;

    /**
     * Read once in initViews; toggleLanguage decides from this value and then restarts the
     * activity.
     */
    private String language;

    /**
     * True means Unicode input. The switch shows the inverse, so checked means Zawgyi, and
     * AppSettings' input type mirrors this flag.
     */
    private boolean unicodeEnabled;
    private Tracker tracker;

    private void setupKeyboardSwitch() {
        // Attached at the end of initViews, after the switch has been set from the stored value,
        // so that initial setChecked runs with no listener attached.
        mSbKeyboard.setOnCheckedChangeListener(new SwitchButton.CheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton v, boolean on) {
                // The switch is on for Zawgyi input
                unicodeEnabled = !on;
                mTvKeyboardOn.setTextFromUnicode(unicodeEnabled ? getString(R.string.pref_summary_unicode) : getString(R.string.pref_summary_zawgyi));
                AppSettings.getInstance(getContext()).setInputType(unicodeEnabled);
            }
        });

    }

    /**
     * Tries the store app with a market: URI. If no activity handles it, it opens the web listing
     * in the stock browser. If that browser is missing too, it uses any handler for the web URI.
     * Each step catches ActivityNotFoundException from the one before; the last has no catch.
     */
    private void openAppStore() {
        String packageName = getActivity().getPackageName();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        try {
            intent.setData(Uri.parse("market://details?id=" + packageName));
            intent.setPackage("com.android.vending");
            getActivity().startActivity(intent);
        } catch (android.content.ActivityNotFoundException anfe) {
            // The same intent is reused: setData replaces the URI and setClassName overrides the
            // package set above.
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
            intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");

            try {
                getActivity().startActivity(intent);
            } catch (android.content.ActivityNotFoundException noStockBrowser) {
                getActivity().startActivity(new Intent(Intent.ACTION_VIEW, intent.getData()));
            }
        }
    }


    private void toggleLanguage() {
        // "en" switches to "zy"; anything else, including the empty default, switches to "en".
        if ("en".equals(language)) {
            LocaleManager.getInstance().changeLanguage(getContext(), "zy");
            mIvLanguage.setImageResource(R.mipmap.my);
        } else {
            LocaleManager.getInstance().changeLanguage(getContext(), "en");
            mIvLanguage.setImageResource(R.mipmap.en);
        }
        // Relaunches MainActivity in a new, cleared task and finishes this activity, so every
        // screen is rebuilt in the new locale.
        Intent mStartActivity = new Intent(getActivity(), MainActivity.class);
        mStartActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(mStartActivity);
        getActivity().finish();
    }

    private void toggleKeyboard() {
        // Same effect as moving the switch, triggered by tapping the row: flip, show inverted on
        // the switch, persist, relabel.
        unicodeEnabled = !unicodeEnabled;
        mSbKeyboard.setChecked(!unicodeEnabled);
        AppSettings.getInstance(getContext()).setInputType(unicodeEnabled);
        mTvKeyboardOn.setTextFromUnicode(unicodeEnabled ? getString(R.string.pref_summary_unicode) : getString(R.string.pref_summary_zawgyi));
    }

    private void clearHistory() {
        // Only "Yes" deletes; the null selection removes every row under the "history" path of
        // DBProvider.CONTENT_URI. "No", back or an outside tap do nothing.
        AlertDialog alert = new AlertDialog.Builder(getContext())
                .setTitle("Confirm")
                .setMessage(R.string.msg_confirm_clear_history)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(android.content.DialogInterface dialog, int whichButton) {
                        getContext().getContentResolver().delete(Uri.withAppendedPath(DBProvider.CONTENT_URI, "history"), null, null);
                        TextUtil.showToast(getContext(), "All search history are deleted");
                    }
                })
                .setNegativeButton("No", null)
                .setCancelable(true)
                .create();
        alert.show();
    }

    public void showUpdateDialog() {
        // Back and outside taps are disabled, so only the two buttons close it; the right button
        // opens the store listing.
        new NormalDialog.Builder(getActivity())
                .setTitle(R.string.version_update)
                .setCancelable(false)
                .setBody(R.string.found_new_version)
                .setLeftText(R.string.cancel)
                .setRightText(R.string.update)
                .setCancelOnTouchOutside(false)
                .setListener(new NormalDialog.ButtonClickListener() {
                    @Override
                    public void onLeftClick(NormalDialog dialog, String txt) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onRightClick(NormalDialog dialog, String txt) {
                        dialog.dismiss();
                        openAppStore();
                    }
                }).create().show();
    }

    /**
     * Sends versionCode as a query parameter and reads the reply as ResultData via Gson. errorID 0
     * with no object means already latest; errorID 0 with an object means an update exists. Any
     * other errorID or a non-2xx status shows nothing.
     */
    public void checkForUpdate(int versionCode) {
        OkHttpClient client = new OkHttpClient();
        // newBuilder copies the client with a two-minute connect timeout; enqueue returns at once
        // and the callbacks run on OkHttp's thread.
        client.newBuilder().connectTimeout(2, TimeUnit.MINUTES).build().newCall(new Request.Builder().url(serverUrl + "app/version-bus/get-newversioninfo?versionCode=" + versionCode).build()).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException ex) {
                ex.printStackTrace();
                // Posted through the view, as the fragment may have left its activity by now.
                mItemVersion.post(new Runnable() {
                    @Override
                    public void run() {
                        TextUtil.showToast(mItemVersion.getContext(), mItemVersion.getContext().getString(R.string.network_connection_exception));
                    }
                });
            }

            @Override
            public void onResponse(okhttp3.Call call, Response response) {
                DebugLog.debug("version success");
                try {
                    if (response.isSuccessful()) {
                        // string() reads the whole body, which also releases the response; on a
                        // non-2xx status the response is closed without reading.
                        String jsonData = response.body().string();
                        Gson gson = new Gson();
                        // Malformed JSON or a missing data block throws inside this try and is
                        // only printed.
                        ResultData datas = gson.fromJson(jsonData, ResultData.class);
                        ResultData.GdResultBean data = datas.data;
                        int errorcode = data.errorID;

                        ResultData.UpdateVersionBean object = data.object;
                        if (errorcode == 0) {
                            if (object == null) {
                                getActivity().runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        TextUtil.showToast(getActivity(), getString(R.string.is_latest_version));
                                    }
                                });

                            } else {
                                final String apkUrl = object.apkUrl;
                                getActivity().runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                // The channel code picks the path: 102 shows the dialog that
                                // downloads apkUrl directly, 101 shows the dialog that opens the
                                // store, and any other code shows nothing.
                                if(ChannelCode.getChannelCode() == 102){
                                    showDownloadDialog(apkUrl);
                                }else if(ChannelCode.getChannelCode() == 101){
                                    showUpdateDialog();
                                }
                                    }
                                });

                            }
                        }
                    } else {
                        response.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    protected void initViews(View rootView) {
        ButterKnife.bind(this, rootView);

        // Defaults to "" when unset; that shows the my image, and toggleLanguage then switches to
        // "en".
        language = (String) PrefsStore.read(getContext(), "language", "");
        if ("en".equals(language)) {
            mIvLanguage.setImageResource(R.mipmap.en);
        } else {
            mIvLanguage.setImageResource(R.mipmap.my);
        }

        unicodeEnabled = AppSettings.getInstance(getContext()).getInputType();
        // Inverted because a checked switch means Zawgyi.
        mSbKeyboard.setChecked(!unicodeEnabled);
        mTvKeyboardOn.setTextFromUnicode(unicodeEnabled ? getString(R.string.pref_summary_unicode) : getString(R.string.pref_summary_zawgyi));

        String versionName = AppInfo.getVersionName(getActivity());
        // When the version name is null or empty, the row keeps the text from its layout.
        if (!TextUtils.isEmpty(versionName)) {
            mItemVersion.setText(versionName);
        }

        setupKeyboardSwitch();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        tracker = BusGoGoAplication.getInstance().getTracker();
        // Runs in onCreate, before any view exists, so every checkForUpdate uses the stored URL
        // when there is one.
        serverUrl = PreferenceManager.getDefaultSharedPreferences(getContext()).getString("api_server_url", serverUrl);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = View.inflate(getContext(), R.layout.fragment_setting, null);
        initViews(rootView);

        return rootView;
    }

    /**
     * Same dialog as showUpdateDialog, but the update button hands apkUrl to ApkDownloader instead
     * of opening a store.
     */
    public void showDownloadDialog(final String apkUrl) {
        new NormalDialog.Builder(getActivity())
                .setTitle(getActivity().getString(R.string.version_update))
                .setCancelable(false)
                .setBody(R.string.found_new_version)
                .setLeftText(R.string.cancel)
                .setRightText(R.string.update)
                .setCancelOnTouchOutside(false)
                .setListener(new NormalDialog.ButtonClickListener() {
                    @Override
                    public void onLeftClick(NormalDialog dialog, String txt) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onRightClick(NormalDialog dialog, String txt) {
                        dialog.dismiss();
                        ApkDownloader.startDownload(getActivity(), null, apkUrl, "moviegogo");
                    }
                }).create().show();

    }

    @OnClick({R.id.rl_keyboard_type, R.id.tv_clear_history, R.id.rl_language, R.id.item_about, R.id.item_version})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_keyboard_type:
                toggleKeyboard();
                break;
            case R.id.rl_language:
                toggleLanguage();
                break;
            case R.id.tv_clear_history:
                clearHistory();
                break;
            case R.id.item_about:
                startActivity(new Intent(getActivity(), AboutActivity.class));
                break;
            case R.id.item_version:
                // The installed version code goes to the server, which decides whether a newer one
                // exists.
                checkForUpdate(MainActivity.getVersionCode(getContext()));
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Each resume records a screen view labelled with this class's simple name.
        tracker.setScreenName(this.getClass().getSimpleName());

        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }
}
