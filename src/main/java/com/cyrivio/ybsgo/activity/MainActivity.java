/*
 * Hosts the app's three bottom tabs and runs startup networking against a server base URL.
 * onCreate wires up the tab bar, adds the home tab and requests storage permissions. Until one
 * report succeeds, it also posts an installation report. checkAppVersion runs once the permission
 * answer arrives, or at once when nothing needs asking. That check parses the server reply and, by
 * channel code, shows either an in-app download dialog or a store-only forced update dialog. The
 * flags downloadingUpdate, installing and mandatoryUpdate tie the download flow to back handling
 * and to ending the process in onRestart.
 */
package com.cyrivio.ybsgo.activity;

import okhttp3.Response;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.telephony.TelephonyManager;
import android.widget.FrameLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.ashokvarma.bottomnavigation.BottomNavigationItem;
import com.cyrivio.base.font.typeface.LocaleManager;
import com.cyrivio.base.util.DebugLog;
import com.cyrivio.base.util.PreferenceUtil;
import com.cyrivio.base.util.TextUtil;
import com.cyrivio.ybsgo.R;
import com.cyrivio.ybsgo.fragment.HomeFragment;
import com.cyrivio.ybsgo.fragment.MoreFragment;
import com.cyrivio.ybsgo.fragment.SettingsFragment;
import com.cyrivio.ybsgo.fragment.StopMapFragment;
import com.cyrivio.ybsgo.model.bean.ResultData;
import com.cyrivio.ybsgo.utility.AppSettings;
import com.cyrivio.ybsgo.utility.ApkDownloader;
import com.cyrivio.ybsgo.utils.ChannelCode;
import com.cyrivio.ybsgo.widget.NormalDialog;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class MainActivity extends BaseActivity implements BottomNavigationBar.OnTabSelectedListener, ApkDownloader.DownloadCallback{

  @Bind(R.id.fl_container)
  FrameLayout mFlContainer;
  @Bind(R.id.bottom_navigation_bar)
  BottomNavigationBar mBottomNavigationBar;

  /**
   * Tab fragments are created lazily in onTabSelected and kept afterwards; a null field means that
   * tab was never opened.
   */
  private HomeFragment homeFragment;
  private SettingsFragment settingsFragment;
  private MoreFragment moreFragment;
  private FragmentManager fragmentManager;
  /**
   * Index of the visible tab. It starts at 0, matching the home fragment added in onCreate, so a
   * first selection of position 0 changes nothing.
   */
  private int currentTab;
  /**
   * Written from the last version reply on an OkHttp thread, and read in onRestart together with
   * installing.
   */
  private boolean mandatoryUpdate;
  /**
   * Once an update download starts, onBackPressed ignores every back press for the rest of this
   * activity's life.
   */
  private boolean downloadingUpdate;
  /**
   * Set only through onDownloadDone; together with mandatoryUpdate it makes onRestart end the
   * process.
   */
  private boolean installing;
  private OkHttpClient httpClient;
  /**
   * Default base URL; onCreate may replace it with the consumer_server_url preference. Request
   * paths are appended to it directly, so it needs a trailing slash.
   */
  private String serverUrl = "https://consumer.example/";
  /**
   * Time in milliseconds of the last back press that showed the exit hint; 0 until the first
   * press.
   */
  long lastBackPressTime;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_main);
    ButterKnife.bind(this);
    boolean unicode = AppSettings.getInstance(this).getInputType();
    AppSettings.getInstance(this).setInputType(unicode);
    initFont();

    fragmentManager = getSupportFragmentManager();
    mBottomNavigationBar.setMode(BottomNavigationBar.MODE_FIXED);
    mBottomNavigationBar.setBackgroundStyle(BottomNavigationBar.BACKGROUND_STYLE_STATIC);
    mBottomNavigationBar.setBarBackgroundColor(R.color.toolbarColor);
    mBottomNavigationBar.setTabSelectedListener(this);

    BottomNavigationItem homeItem = new BottomNavigationItem(R.mipmap.home_normal, getString(R.string
        .home)).setActiveColorResource(R.color.appColor);
    BottomNavigationItem settingsItem = new BottomNavigationItem(R.mipmap.setting, getString(R.string
        .settings)).setActiveColorResource(R.color.appColor);
    BottomNavigationItem moreItem = new BottomNavigationItem(R.mipmap.more, getString(R.string
        .more)).setActiveColorResource(R.color.appColor);

    // Positions follow the order the items are added (0 home, 1 settings, 2 more), and the switch
    // in onTabSelected depends on that order.
    mBottomNavigationBar
        .addItem(homeItem)
        .addItem(settingsItem)
        .addItem(moreItem)
        .setFirstSelectedPosition(0)
        .initialise();

    // Home is added here directly because currentTab already equals 0, so the tab listener will
    // not add it for position 0.
    FragmentTransaction ft = fragmentManager.beginTransaction();
    homeFragment = new HomeFragment();
    ft.add(R.id.fl_container, homeFragment);
    ft.commit();

    httpClient = new OkHttpClient();
    serverUrl = PreferenceManager.getDefaultSharedPreferences(this).getString("consumer_server_url", serverUrl);
    // Version checking starts only through this call. It runs directly below Android M or when
    // storage access is already granted; otherwise it runs after the permission answer.
    requestStoragePermissions();

    // The flag is written only after a successful report, so a missing or false value makes every
    // launch report again.
    Object sendUUID = PreferenceUtil.getValue(MainActivity.this, "sendUUID", false);
    if (!(sendUUID != null && (Boolean) sendUUID)) {
      reportInstallation();
    }

  }

  /**
   * Builds the request code as a bit mask, 1 for read and 2 for write. For example, both missing
   * gives the array [READ, WRITE] and code 3; only write missing gives code 2; none missing gives
   * 0 and checks the version at once.
   */
  private void requestStoragePermissions() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      int responseReadStorage = checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
      int responseWriteStorage = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
      ArrayList<String> permissions = new ArrayList<>();
      int code = 0;
      if (responseReadStorage != PackageManager.PERMISSION_GRANTED) {
        permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        code |= 1;
      }
      if (responseWriteStorage != PackageManager.PERMISSION_GRANTED) {
        permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        code |= 1 << 1;
      }
      if (code > 0) {
        requestPermissions(permissions.toArray(new String[permissions.size()]), code);
      } else {
        checkAppVersion();
      }
    } else {
      checkAppVersion();
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    // Runs the version check whatever was granted or denied, and for any request code.
    checkAppVersion();
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // The stop map tab asks for 1012 and 1013 through this activity, so its answers come here.
    if (requestCode == 1012 || requestCode == 1013) {
      // Delivers the result to every StopMapFragment the manager holds, not only to the visible
      // one.
      for (Fragment fragment : fragmentManager.getFragments()) {
        if (fragment instanceof StopMapFragment) {
          fragment.onActivityResult(requestCode, resultCode, data);
        }
      }
    }
  }

  /**
   * Posts the device UUID, with a type of 4 for channel 101 or 3 otherwise, to the installation
   * count endpoint. The call is asynchronous, and its callback runs off the main thread.
   */
  private void reportInstallation() {
    FormBody.Builder formBodyBuilder = new FormBody.Builder();
    formBodyBuilder.add("uuid", getDeviceUuid());
    // 101: Google Play build
    formBodyBuilder.add("type", ChannelCode.getChannelCode() == 101 ? "4" : "3");

    Request request = new Request.Builder()
        .url(serverUrl + "app/installation-count")
        .post(formBodyBuilder.build())
        .build();

    httpClient.newCall(request).enqueue(new Callback() {
      // Network failures are dropped, which leaves sendUUID unset so the next launch retries.
      @Override
      public void onFailure(Call call, IOException ex) {

      }

      @Override
      public void onResponse(Call call, Response response) throws IOException {
        if (response.isSuccessful()) {
          // Reading the whole body also closes the response; the else branch closes unsuccessful
          // responses explicitly.
          String body = response.body().string();
          DebugLog.info(body);
          PreferenceUtil.putValue(MainActivity.this, "sendUUID", true);
        } else {
          response.close();
        }
      }
    });
  }

  private void initFont() {
    LocaleManager.getInstance().loadLanguage(this);
  }

  @Override
  public void onTabUnselected(int position) {}

  @Override
  public void onTabSelected(int position) {
    // Selecting the current tab again does nothing. Otherwise every created tab is hidden in one
    // transaction, and the chosen tab is added on first use or shown again, so each tab keeps its
    // state while hidden.
    if (currentTab != position) {
      currentTab = position;
      FragmentTransaction ft = fragmentManager.beginTransaction();
      if (homeFragment != null) {
        ft.hide(homeFragment);
      }
      if (settingsFragment != null) {
        ft.hide(settingsFragment);
      }
      if (moreFragment != null) {
        ft.hide(moreFragment);
      }
      switch (position){
        case 0:
          if (homeFragment == null) {
            homeFragment = new HomeFragment();
            ft.add(R.id.fl_container, homeFragment);
          } else {
            ft.show(homeFragment);
          }
          break;
        case 1:
          if (settingsFragment == null) {
            settingsFragment = new SettingsFragment();
            ft.add(R.id.fl_container, settingsFragment);
          } else {
            ft.show(settingsFragment);
          }
          break;
        case 2:
          if (moreFragment == null) {
            moreFragment = new MoreFragment();
            ft.add(R.id.fl_container, moreFragment);
          } else {
            ft.show(moreFragment);
          }
          break;
      }
      ft.commit();
    }
  }

  @Override
  public void onTabReselected(int position) {}

  /**
   * Shows a non-cancelable dialog. When mandatory is set, the left button ends the process.
   * Otherwise it records this versionCode as dismissed, so checkAppVersion stays silent until the
   * server offers a different version.
   */
  public void showUpdateDialog(final String apkUrl, final int versionCode, final boolean mandatory
                              ) {
    new NormalDialog.Builder(this)
        .setCancelable(false)
        .setTitle(getString(R.string.version_update))
        .setBody(mandatory ? R.string.old_version_can_not_be_used : R.string.found_new_version)
        .setLeftText(getString(mandatory ? R.string.exit : R.string.cancel))
        .setRightText(getString(R.string.update))
        .setCancelOnTouchOutside(false)
        .setListener(new NormalDialog.ButtonClickListener() {
          @Override
          public void onLeftClick(NormalDialog dialog, String button) {
            dialog.dismiss();
            if (mandatory) {
              finish();
              System.exit(0);
            } else {
              // Remember that the user dismissed the dialog for this version
              PreferenceUtil.putValue(MainActivity.this, "latestVersionCode", versionCode);
              PreferenceUtil.putValue(MainActivity.this, "isHideVersionDialog", true);
            }
          }

          @Override
          public void onRightClick(NormalDialog dialog, String button) {
            dialog.dismiss();
            // Blocks back navigation from now on. ApkDownloader gets this activity as its
            // DownloadCallback, and that callback's onDownloadDone sets installing.
            downloadingUpdate = true;
            ApkDownloader.startDownload(MainActivity.this, MainActivity.this, apkUrl, "moviegogo");
          }
        })
        .create()
        .show();
  }

  /**
   * Returns the installed versionCode, or 0 when the package lookup fails.
   */
  public static int getVersionCode(Context context) {
    int versionCode = 0;
    try {
      PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
      versionCode = pInfo.versionCode;
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
    return versionCode;
  }

  /**
   * Asks the server for version info, passing the installed versionCode. The client shares
   * httpClient's setup but waits up to two minutes to connect.
   */
  public void checkAppVersion() {
    OkHttpClient client = httpClient.newBuilder()
        .connectTimeout(2L, TimeUnit.MINUTES)
        .build();
    Request request = new Request.Builder()
        .url(serverUrl + "app/version-bus/get-newversioninfo?versionCode=" + getVersionCode(this))
        .build();
    client.newCall(request).enqueue(new Callback() {
      @Override
      public void onFailure(Call call, IOException ex) {
      }

      @Override
      public void onResponse(Call call, Response response) {
        // This callback runs on an OkHttp thread, so dialogs are posted with runOnUiThread. Any
        // parse error or null field, such as a missing data object, is caught and printed below.
        try {
          if (response.isSuccessful()) {
            String body = response.body().string();
            Gson gson = new Gson();
            ResultData result = gson.fromJson(body, ResultData.class);
            ResultData.GdResultBean data = result.data;

            // Only errorID 0 with a non-null object leads to a prompt; any other reply leaves the
            // app as it is.
            if (data.errorID == 0) {
              final ResultData.UpdateVersionBean obj = data.object;
              if (obj != null) {
                mandatoryUpdate = obj.mandatory;
                final String apkUrl = obj.apkUrl;
                final int vc = obj.versionCode;

                //Distribute apk
                if (ChannelCode.getChannelCode() == 102) {
                  // Skips the dialog only when the user dismissed this exact version. Example:
                  // with 57 stored and the hide flag set, a reply of 57 returns silently, while a
                  // reply of 58 shows the dialog again.
                  Object latestValue = PreferenceUtil.getValue(MainActivity.this, "latestVersionCode", 0);
                  int latestVersionCode = latestValue == null ? 0 : (Integer) latestValue;
                  Object hiddenValue = PreferenceUtil.getValue(MainActivity.this, "isHideVersionDialog", false);
                  boolean hidden = hiddenValue != null && (Boolean) hiddenValue;
                  if (latestVersionCode == vc && hidden) {
                    return;
                  }

                  runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                      showUpdateDialog(apkUrl, vc, mandatoryUpdate);
                    }
                  });
                } else if (ChannelCode.getChannelCode() == 101 && mandatoryUpdate) {
                  // Channel 101 reacts only to mandatory updates and sends the user to the store;
                  // any other channel code gets no prompt.
                  runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                      showForceUpdateDialog();
                    }
                  });
                }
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

  /**
   * Store-only form of the update dialog. The left button ends the process; the right button opens
   * the store listing through openAppStore, which also ends the process.
   */
  public void showForceUpdateDialog() {
    new NormalDialog.Builder(this)
        .setCancelable(false)
        .setTitle(R.string.version_update)
        .setBody(R.string.old_version_can_not_be_used)
        .setLeftText(R.string.exit)
        .setRightText(R.string.update)
        .setCancelOnTouchOutside(false)
        .setListener(new NormalDialog.ButtonClickListener() {
          @Override
          public void onLeftClick(NormalDialog dialog, String button) {
            finish();
            System.exit(0);
            dialog.dismiss();
          }

          @Override
          public void onRightClick(NormalDialog dialog, String button) {
            dialog.dismiss();
            openAppStore();
          }
        })
        .create()
        .show();
  }

  /**
   * Tries the Play Store app with a market URI first. It then falls back to the stock browser with
   * the web listing, and finally to any app that can view that URI. In every case the activity
   * finishes and the process exits afterwards.
   */
  private void openAppStore() {
    String appPackageName = getPackageName();
    Intent intent = new Intent(Intent.ACTION_VIEW);
    try {
      intent.setData(Uri.parse("market://details?id=" + appPackageName));
      intent.setPackage("com.android.vending");
      startActivity(intent);
    } catch (ActivityNotFoundException anfe) {
      intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName));
      intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
      try {
        startActivity(intent);
      } catch (ActivityNotFoundException noStockBrowser) {
        startActivity(new Intent(Intent.ACTION_VIEW, intent.getData()));
      }
    }
    finish();
    System.exit(0);
  }

  @Override
  protected void onRestart() {
    super.onRestart();
    // Coming back to this activity after a mandatory update finished downloading ends the process,
    // so the old version does not keep running.
    if (installing && mandatoryUpdate) {
      finish();
      System.exit(0);
    }
  }

  /**
   * Return pseudo unique ID
   * @return ID
   */
  public String getDeviceUuid() {
    // Builds a name-based UUID from ANDROID_ID, so the same ID gives the same string on every
    // call. When ANDROID_ID equals the fixed value below, it uses the telephony device ID instead.
    // If that is null, it falls back to a random UUID that differs on every call.
    String m_szAndroidID = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
    String m_szDevIDShort = "9774d56d682e549c";
    String uniqueId = null;
    try {
      if (!m_szDevIDShort.equals(m_szAndroidID)) {
        uniqueId = UUID.nameUUIDFromBytes(m_szAndroidID.getBytes("utf8")).toString();
      } else {
        final String deviceId = ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).getDeviceId();
        uniqueId = deviceId != null ? UUID.nameUUIDFromBytes(deviceId.getBytes("utf8")).toString() :
            UUID.randomUUID().toString();
      }

    } catch (UnsupportedEncodingException e) {
      throw new RuntimeException(e);
    }
    return uniqueId;
  }

  @Override
  public void onDownloadDone() {
    // Only records the finished download; the process exit happens in onRestart.
    installing = true;
  }

  @Override
  public void onBackPressed() {
    // While an update downloads, back is ignored. Otherwise the first press shows a hint, and a
    // second press within 2000 ms exits. Example: presses at 0 and 1500 ms exit, while presses at
    // 0 and 2500 ms show the hint twice.
    if (!downloadingUpdate) {
      long currentTime = System.currentTimeMillis();
      if (currentTime - lastBackPressTime > 2000) {
        TextUtil.showToast(this, getString(R.string.finish_app));
        lastBackPressTime = currentTime;
      } else {
        finish();
        super.onBackPressed();
      }
    }
  }
}
