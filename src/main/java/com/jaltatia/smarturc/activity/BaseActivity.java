/*
 * Base class for the app's screens. onCreate sets the subclass's layout, builds the custom action
 * bar and registers a receiver for the app's finish broadcast. It then loads settings, the
 * vibrator and the two singleton managers, and finally calls initViews and bindListeners, which
 * subclasses override in that order. It also gives subclasses slide transitions, toasts, vibration
 * gated by a setting, an optional Wi-Fi state receiver and a Back key that can be turned off.
 * findViewById is overridden so that each view it finds gets its click sound switched on or off
 * from settings.
 */
package com.jaltatia.smarturc.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.jaltatia.smarturc.R;
import com.jaltatia.smarturc.cloud.net.ToastUtil;
import com.jaltatia.smarturc.config.SettingsPreferences;
import com.jaltatia.smarturc.manager.UrcManager;
import com.jaltatia.smarturc.manager.UrcRepository;
import com.jaltatia.smarturc.service.NetWorkChangeReceiver;
import com.jaltatia.smarturc.service.WifiStatusListener;
import com.jaltatia.smarturc.view.MyActionBar;

import java.lang.reflect.Field;

public abstract class BaseActivity extends Activity implements View.OnClickListener {
    /**
     * Simple name of the concrete subclass, for logging.
     */
    protected final String tag = getClass().getSimpleName();

    /**
     * Starts true and follows onPause and onResume; destroyed becomes true in onDestroy.
     */
    protected boolean resumed = true;
    protected boolean destroyed;

    /**
     * Set to this during onCreate, so it is null until then but ready for initViews.
     */
    protected Context context;

    protected NetWorkChangeReceiver networkReceiver;

    private boolean vibrateEnabled;
    private Vibrator vibrator;

    protected UrcManager cloudManager;
    protected UrcRepository dataManager;
    protected SettingsPreferences settings;

    protected boolean backKeyEnabled = true;

    protected MyActionBar actionBar;
    private FinishActRec finishReceiver;

    public abstract int getLayoutId();

    /**
     * Static form of openHelpArticle, for callers that have only a Context. It opens the help
     * article through an ACTION_VIEW intent.
     */
    public static void openHelpArticleFrom(Context context) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri uri = Uri.parse("http://help.example/detail_article_2383.html");
        intent.setData(uri);
        context.startActivity(intent);
    }

    public void initViews() {
    }

    public void bindListeners() {
    }

    @Override
    public void onClick(View v) {
    }

    public void showToast(final String message) {
        ToastUtil.showInfoToast(message);
    }

    public void showToastById(int resId) {
        ToastUtil.showInfoToast(resId);
    }

    /**
     * The receiver is created once with the first listener given. Later register calls reuse it,
     * so a different wifiListener passed afterwards is not used. Unregistering happens only if the
     * receiver was created.
     */
    public void registerNetworkListener(boolean register, WifiStatusListener wifiListener) {
        if (register) {
            if (networkReceiver == null) {
                networkReceiver = new NetWorkChangeReceiver(wifiListener);
            }
            IntentFilter filter = new IntentFilter();
            filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
            registerReceiver(networkReceiver, filter);
        } else if (networkReceiver != null) {
            unregisterReceiver(networkReceiver);
        }
    }

    protected void startActivityByClass(Class<?> cls) {
        Intent intent = new Intent(this, cls);
        startActivityFromRight(intent);
    }

    /**
     * start a new Activity that slides in from the right.
     */
    protected void startActivityFromRight(Intent intent) {
        startActivity(intent);

        // Must follow startActivity so that the slide animation applies to that launch.
        overridePendingTransition(R.anim.view_in_r, R.anim.view_out_l);
    }

    public void startActivityForResultFromRight(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);

        overridePendingTransition(R.anim.view_in_r, R.anim.view_out_l);
    }

    protected void startActivityFromLeft(Intent intent) {
        startActivity(intent);

        overridePendingTransition(R.anim.view_in_l, R.anim.view_out_r);
    }

    protected void startActivityByClassFromLeft(Class<?> cls) {
        Intent intent = new Intent(this, cls);
        startActivityFromLeft(intent);
    }

    protected void openHelpArticle() {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri uri = Uri.parse("http://help.example/detail_article_2383.html");
        intent.setData(uri);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout is set before the action bar and before initViews, so subclasses can find
        // their views.
        setContentView(getLayoutId());

        initActionBar();
        registerFinishReceiver(true);

        // force the overflow menu even on devices with a hardware menu key
        try {
            ViewConfiguration config = ViewConfiguration.get(this);
            // Failure to find or set this field is caught and printed, so onCreate carries on
            // regardless.
            Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
            if (menuKeyField != null) {
                menuKeyField.setAccessible(true);
                menuKeyField.setBoolean(config, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        context = this;

        // settings must exist before initViews, because the overridden findViewById reads
        // settings.isSoundOn on every lookup.
        settings = new SettingsPreferences(this);
        vibrateEnabled = settings.isVibrate();
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        dataManager = UrcRepository.getInstance(this);
        cloudManager = UrcManager.getInstance(this);

        // initViews runs before bindListeners, so subclasses can attach listeners to views found
        // there.
        initViews();
        bindListeners();
    }

    private void initActionBar() {
        actionBar = new MyActionBar(this);
        actionBar.setLeftIcon(R.drawable.tp_selector_icon_back);
        actionBar.setBarBackground(getResources().getColor(R.color.backgroud_dark));
        // The custom bar is installed only when the window has an action bar. Its listener is set
        // either way.
        if (getActionBar() != null) {
            getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            getActionBar().setCustomView(actionBar);
        }
        actionBar.setListener(new BaseActivityCallback(this));
    }

    /**
     * The sound setting is read at lookup time, so a view found before the setting changes keeps
     * the old state.
     */
    @Override
    public View findViewById(int id) {
        View view = super.findViewById(id);
        if (view != null) {
            if (settings.isSoundOn()) {
                view.setSoundEffectsEnabled(true);
            } else {
                view.setSoundEffectsEnabled(false);
            }
        }
        return view;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Pairs with the registration in onCreate.
        registerFinishReceiver(false);

        destroyed = true;
    }

    protected void setBackKeyEnabled(boolean enable) {
        backKeyEnabled = enable;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed and finishes only while backKeyEnabled; other keys get the
        // default handling.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (backKeyEnabled) {
                // Finishes with the reverse slide, like the back-arrow path.
                finishWithLeftAnim();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    protected void finishWithLeftAnim() {
        finish();
        overridePendingTransition(R.anim.view_in_l, R.anim.view_out_r);
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
    }

    /**
     * vibrate for a short while.
     */
    protected void vibrateShort() {
        if (vibrateEnabled) {
            // 50 ms buzz, only when vibration is enabled in settings.
            vibrator.vibrate(50);
        }
    }

    /**
     * vibrate for a long while.
     */
    protected void vibrateLong() {
        if (vibrateEnabled) {
            // 200 ms buzz, only when vibration is enabled in settings.
            vibrator.vibrate(200);
        }
    }

    /**
     * vibrate with pattern.
     */
    protected void vibratePattern() {
        if (vibrateEnabled) {
            // The pattern alternates wait and buzz in milliseconds, starting with a wait: six
            // pulses of 100 ms off and 50 ms on, 900 ms in all. A repeat index of -1 plays it
            // once.
            long pattern[] = { 100, 50, 100, 50, 100, 50, 100, 50, 100, 50, 100, 50 };
            vibrator.vibrate(pattern, -1);
        }
    }

    /**
     * Called with true in onCreate and false in onDestroy. It lets every open screen receive the
     * finish_activity broadcast through a FinishActRec that holds this activity.
     */
    private void registerFinishReceiver(boolean register) {
        if (register) {
            if (finishReceiver == null) {
                finishReceiver = new FinishActRec(this);
            }
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.jaltatia.smarturc.finish_activity");
            registerReceiver(finishReceiver, filter);
        } else if (finishReceiver != null) {
            unregisterReceiver(finishReceiver);
        }
    }
}
