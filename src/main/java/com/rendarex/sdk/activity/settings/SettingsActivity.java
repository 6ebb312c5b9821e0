/*
 * Shows the settings screen by hosting a SettingsFragment under a toolbar that has an up arrow and
 * the settings title, after logging an analytics view event. onCreate also subscribes to toolbar
 * clicks and groups them into batches of five. Each full batch shows a long toast built from the
 * package's version name and code, a fixed build type and the stored device id. The subscription
 * is kept in a field so onDestroy can dispose it.
 */
package com.rendarex.sdk.activity.settings;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.jakewharton.rxbinding2.view.RxView;
import com.rendarex.common.base.BaseActivity2;
import com.rendarex.common.firebase.FirebaseInfo;
import com.rendarex.data.helper.Preferences;
import com.rendarex.sdk.R;
import com.rendarex.sdk.fragment.settings.SettingsFragment;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class SettingsActivity extends BaseActivity2 {

  @Override
  public boolean isToolbarEnabled() {
    return true;
  }

  public static Intent createIntent(Context context) {
    return new Intent(context, SettingsActivity.class);
  }

  /**
   * Set in onCreate and disposed in onDestroy, so it is non-null for the activity's whole
   * lifetime.
   */
  Disposable clicksDisposable;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    firebaseAnalytics.logEvent(FirebaseInfo.FirebaseAnalyticsFrag.SETTINGS_VIEW.getType(), null);
    setContentView(R.layout.activity_settings);
    final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar()
      .setTitle(
        getString(
          R.string.settings));

    // Five taps on the toolbar show the build details
    clicksDisposable = RxView.clicks(toolbar).buffer(5).subscribe(list -> showVersionToast(list));

    getFragmentManager()
      .beginTransaction()
      .replace(
        R.id.container,
        new SettingsFragment())
      .commit();
  }

  @Override protected void onDestroy() {
    // Ends the click subscription so toolbar clicks stop reaching this activity after it is
    // destroyed.
    clicksDisposable.dispose();
    super.onDestroy();
  }

  /**
   * The buffered click list is ignored; the method only needs to run once per group of five
   * clicks, so taps 5, 10 and 15 each show the toast.
   */
  private void showVersionToast(List list) throws Exception {
    Toast toast = Toast.makeText(getApplicationContext(), buildVersionInfo(), Toast.LENGTH_LONG);
    toast.show();
  }

  private String buildVersionInfo() {
    PackageManager packageManager = getPackageManager();
    PackageInfo packageInfo;
    StringBuilder s = new StringBuilder();
    try {
      // Only versionCode and versionName are read from the returned PackageInfo.
      packageInfo = packageManager.getPackageInfo(getPackageName(), 1);
      int verCode = packageInfo.versionCode;
      String verName = packageInfo.versionName;
      // The build type is always the literal "release", whatever build is running.
      s.append("Version Name: ")
        .append(verName)
        .append("\n")
        .append("Version Code: ")
        .append(verCode)
        .append("\n")
        .append("Build Type: ")
        .append("release")
        .append("\n")
        .append("Device Id: ")
        .append(new Preferences(this).getDeviceId());
    } catch (PackageManager.NameNotFoundException e) {
      timber.log.Timber.e(e);
      // Callers get null instead of a message when the package lookup fails.
      return null;
    }
    return s.toString();
  }

}
