/*
 * Application object shared by all activities. At startup it creates the default banner settings,
 * makes the share and temp folders under internal storage, logs the system locale and applies the
 * stored locale when the saved index is not 0. Activities ask shouldShowAds, which returns false
 * once setExpired has been called and otherwise follows flagF; Activity_main calls setExpired when
 * the first demo item is owned.
 */
package com.norritec.bode_plot;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.norritec.act_preferences.PreferenceData;
import com.norritec.advertising.JsonJLCPCBData;

import java.io.File;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import v4.DirUtil;

public class Myapp extends Application {
    Context context = this;
    final String tag = "EECAL";
    public String baseDir = "";
    public Locale systemLocale;
    public PreferenceData preferences;
    public JsonJLCPCBData jlcpcbData;
    /**
     * Set only by setExpired and never cleared in this class, so once set it holds for the life of
     * the process.
     */
    private boolean expired;

    int countdown = 20;
    boolean timeUp = false;
    Timer timer = null;
    boolean timedOut = false;
    static Handler timeoutHandler;
    final int MSG_TIMEOUT = 1;
    TimerTask countdownTask = new TimerTask() {
        @Override
        public void run() {
            if (timeUp) return;

            if (countdown != 0) {
                countdown--;
            } else {//time up
                timeoutHandler.sendEmptyMessage(MSG_TIMEOUT);
            }
        }
    };

    public Myapp() {
    }

    public String getShareDir() {
        return getFilesPath() + "/share";
    }

    public String getTempDir() {
        return getFilesPath() + "/temp";
    }

    /**
     * Returns an empty string when getFilesDir gives null, so the share and temp paths then become
     * "/share" and "/temp".
     */
    public String getFilesPath() {
        File f = getFilesDir();
        if (f == null) return "";
        return f.getAbsolutePath();
    }


    public void showBanner(Context c) {


    }

    public boolean isExpired() {
        return expired;
    }

    /**
     * The expired state takes priority: once expired, ads stay off whatever flagF holds.
     */
    public boolean shouldShowAds() {
        if (isExpired()) return false;
        return jlcpcbData.flagF;
    }

    public void setExpired() {
        expired = true;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        jlcpcbData = new JsonJLCPCBData(context);
        timeoutHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_TIMEOUT:
                        timeUp = true;
                        timedOut = true;

                }
            }
        };


        timeUp = true;
        timer = new Timer();
        timer.scheduleAtFixedRate(countdownTask, 1000, 1000);

        // create base dir
        DirUtil.makeDir(getFilesPath() + "/share");
        DirUtil.makeDir(getTempDir());
        systemLocale = PreferenceData.getSystemLocale(context);
        Log.d(tag, "Myapp :  system locale : " + systemLocale.getLanguage() + " , " + systemLocale.getCountry());

        PreferenceData pd = new PreferenceData(context);
        Log.d(tag, "Myapp: locale_idx = " + pd.getLocaleIndex());
        // A non-zero saved index triggers applyLocale; index 0 leaves the locale unchanged.
        if (pd.getLocaleIndex() != 0) {
            pd.applyLocale(context, this);
            Log.d(tag, "Myapp : change locale = " + pd.getLocaleIndex());
        }
        preferences = new PreferenceData(context);

    }

}
