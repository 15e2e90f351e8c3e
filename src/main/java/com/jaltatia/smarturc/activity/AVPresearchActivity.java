/*
 * Walks the user through a list of candidate remote codes to find one that makes the device react.
 * initData picks the list from the intent: codeNums for category "0" (isAC) or dataIds otherwise,
 * and sets the progress maximum to the list size. updateStage moves a four-stage state machine
 * that sets the guide text, buttons and progress. Pressing the round button starts
 * SingleSendThread through startSearch. The send methods report back by posting 25106 (sent) or
 * 25107 (failed, error code in arg1) to handler. requestSeq lets results of an abandoned send be
 * dropped. At stage 2 or 3, confirm opens the next activity with the device and the chosen
 * candidate.
 */
package com.jaltatia.smarturc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import com.jaltatia.smarturc.R;
import com.jaltatia.smarturc.entity.DataId;
import com.jaltatia.smarturc.entity.Device;
import com.jaltatia.smarturc.entity.RequestResult;
import com.jaltatia.smarturc.util.FileLogger;
import com.jaltatia.smarturc.widget.AppDialog;
import com.jaltatia.smarturc.widget.LongPressButton;
import com.jaltatia.smarturc.widget.LongPressCallback;
import com.jaltatia.smarturc.widget.RoundProgress;

import java.util.ArrayList;
import java.util.Map;

public class AVPresearchActivity extends BaseActivity {

    /**
     * Candidate data ids for the non-AC path; null on the AC path.
     */
    ArrayList<DataId> dataIds;
    /**
     * Candidate code numbers for the AC path; null on the non-AC path.
     */
    ArrayList<String> codeNums;
    RoundProgress progress;
    
    /**
     * isAC selects the AC texts, icon and list. isSending is true from startSearch until a send
     * method or clearSending/finishSending clears it.
     */
    boolean isAC, isSending;
    
    private Device device;
    /**
     * Loaded in initData and not started in this class's shown code.
     */
    Animation slideInAnim;
    private Animation slideOutAnim;
    private Animation fadeAnim, fadeAnimLong;
    TextView guideView;
    String guideText;
    private LongPressButton pressButton;
    private Button confirmButton, goOnButton;
    View animView,failAnimView;
    /**
     * Built for stages 0 and 1. Characters 1 and 2 of the guide text are highlighted, since the
     * span end 3 is exclusive.
     */
    SpannableString guideSpannable;
    int  highlightColor;

    /**
     * 0 : 长按提示
     * 1 : 点击确认
     * 2 : 确认是否有效
     * 3 : 搜索结束
     */
    int stage = 0, selectedIndex;

    // 请求唯一性
    long requestSeq;
    
    /**
     * Receives the 25106/25107 results; its class is given this activity.
     */
    Handler handler = new PresearchHandler(this);
    
    private LongPressCallback pressListener = new PresearchLongPressListener(this);
    
    private final Animation.AnimationListener fadeListener = new PresearchAnimViewListener(this);
    
    private final Animation.AnimationListener fadeLongListener = new PresearchAnimFailViewListener(this);
    
    /**
     * Stage 0 restores progress to selectedIndex, while stages 1–3 reset the visible progress to
     * 0.
     */
    void updateStage(int newStage) {
        stage = newStage;
        switch (stage) {
            case 0:
                guideText = getString(isAC ? R.string.presearch_long_press_ac : R.string.presearch_long_press_av);
                guideSpannable = new SpannableString(guideText);
                guideSpannable.setSpan(new ForegroundColorSpan(highlightColor), 1, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                guideView.setText(guideSpannable);
                confirmButton.setVisibility(View.INVISIBLE);
                goOnButton.setVisibility(View.INVISIBLE);
                progress.setProgress(selectedIndex);
                break;
            case 1:
                guideText = getString(R.string.presearch_click_confirm);
                guideSpannable = new SpannableString(guideText);
                guideSpannable.setSpan(new ForegroundColorSpan(highlightColor), 1, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                // In stage 1 the new spannable is not set on guideView here. The old text slides
                // out, and ShowHintRunnable runs 500 ms later on a new Handler.
                guideView.startAnimation(slideOutAnim);
                new Handler().postDelayed(new ShowHintRunnable(AVPresearchActivity.this), 500L);
                confirmButton.setVisibility(View.INVISIBLE);
                goOnButton.setVisibility(View.INVISIBLE);
                progress.setProgress(0);
                break;
            case 2:
                guideView.setText("");
                confirmButton.setVisibility(View.VISIBLE);
                goOnButton.setVisibility(View.VISIBLE);
                confirmButton.setText(isAC ? R.string.presearch_effective_ac : R.string.presearch_effective_av);
                goOnButton.setText(isAC ? R.string.presearch_uneffective_ac : R.string.presearch_uneffective_av);
                progress.setProgress(0);
                break;
            case 3:
                guideText = getString(isAC ? R.string.presearch_search_over_ac : R.string.presearch_search_over_av);
                guideView.setText(guideText);
                // On the AC path only "search again" stays visible at stage 3; the non-AC path
                // also offers the empty-remote option on confirmButton.
                confirmButton.setVisibility(isAC ? View.INVISIBLE : View.VISIBLE);
                goOnButton.setVisibility(View.VISIBLE);
                confirmButton.setText(R.string.presearch_use_empty_urc);
                goOnButton.setText(R.string.presearch_search_again);
                progress.setProgress(0);
                break;
            default:
                break;
        }

    }
    
    /**
     * Restarts fadeAnim from full opacity: clearAnimation drops any running fade first, and
     * fillAfter leaves the view faded out when it ends. The sequence is run twice.
     */
    final void playAnimIn() {
        animView.clearAnimation();
        animView.setVisibility(View.VISIBLE);
        animView.startAnimation(fadeAnim);
        animView.clearAnimation();
        animView.setVisibility(View.VISIBLE);
        animView.startAnimation(fadeAnim);
    }
    
    /**
     * Same restart pattern as playAnimIn, using the 1000 ms fade and its fail listener.
     */
    final void playFailAnim() {
        failAnimView.clearAnimation();
        failAnimView.setVisibility(View.VISIBLE);
        failAnimView.startAnimation(fadeAnimLong);
        failAnimView.clearAnimation();
        failAnimView.setVisibility(View.VISIBLE);
        failAnimView.startAnimation(fadeAnimLong);
    }

    /**
     * Waits for cloudManager's result and reports only through handler messages. A result is
     * posted only if mySeq still equals requestSeq, so once finishSending sets requestSeq to 0, a
     * send with a non-zero sequence posts nothing. isSending is cleared in every case.
     */
    void sendSearchCode(String dataId, long mySeq) {
        try {
            Map<String, Object> result = cloudManager.sendButtonByCode(0, "1", "AUTO", 25, dataId,
                    device.urcMac);
            // A null result is logged as empty code but still posted as success (25106).
            if (result == null) {
                isSending = false;
                FileLogger.logInfo(tag, "Empty code...");
                if (mySeq == AVPresearchActivity.this.requestSeq) {
                    handler.sendEmptyMessage(25106);
                }
                return;
            }
            RequestResult rr = (RequestResult) result.get("result");
            // Any non-zero errCode goes to the handler as arg1 of 25107.
            if (rr.errCode == 0) {
                FileLogger.logInfo(tag, "Command send success...");
                if (mySeq == AVPresearchActivity.this.requestSeq) {
                    handler.sendEmptyMessage(25106);
                }
            } else {
                FileLogger.logInfo(tag, "Command send failed:errcode:" + rr.errCode + "  errmsg:" + rr.errMsg);
                if (mySeq == AVPresearchActivity.this.requestSeq) {
                    handler.obtainMessage(25107, rr.errCode, 0).sendToTarget();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            FileLogger.logInfo(tag, "Command send exception...");
            // An exception is posted as 25107 with arg1 0, the same what-code as an error result.
            if (mySeq == AVPresearchActivity.this.requestSeq) {
                handler.sendEmptyMessage(25107);
            }
        }
        isSending = false;
    }

    /**
     * Same flow as sendSearchCode without the requestSeq check, so its result is always posted.
     */
    void sendSearchCodeNow(String dataId) {
        try {
            Map<String, Object> result = cloudManager.sendButtonByCode(0, "1", "AUTO", 25, dataId,
                    device.urcMac);
            if (result == null) {
                isSending = false;
                FileLogger.logInfo(tag, "Empty code...");
                handler.sendEmptyMessage(25106);
                return;
            }
            RequestResult rr = (RequestResult) result.get("result");
            if (rr.errCode == 0) {
                FileLogger.logInfo(tag, "Command send success...");
                handler.sendEmptyMessage(25106);
            } else {
                FileLogger.logInfo(tag, "Command send failed:errcode:" + rr.errCode + "  errmsg:" + rr.errMsg);
                handler.obtainMessage(25107, rr.errCode, 0).sendToTarget();
            }
        } catch (Exception e) {
            e.printStackTrace();
            FileLogger.logInfo(tag, "Command send exception...");
            handler.sendEmptyMessage(25107);
        }
        isSending = false;
    }

    /**
     * Sends the key of a data id. Results follow the same requestSeq rule and message codes as
     * sendSearchCode.
     */
    final void sendCommand(String command, long mySeq) {
        try {
            // If sendByDataId throws, or returns null so that reading errCode throws, the catch
            // below posts 25107.
            RequestResult rr = cloudManager.sendByDataId(device.urcMac, command);
            if (rr.errCode == 0) {
                FileLogger.logInfo(tag, "Command send success...");
                if (mySeq == AVPresearchActivity.this.requestSeq) {
                    handler.sendEmptyMessage(25106);
                }
            } else {
                FileLogger.logInfo(tag, "Command send failed:errcode:" + rr.errCode + "  errmsg:" + rr.errMsg);
                if (mySeq == AVPresearchActivity.this.requestSeq) {
                    handler.obtainMessage(25107, rr.errCode, 0).sendToTarget();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            FileLogger.logInfo(tag, "Command send exception...");
            if (mySeq == AVPresearchActivity.this.requestSeq) {
                handler.sendEmptyMessage(25107);
            }
        }
        isSending = false;
    }

    /**
     * Same as sendCommand without the requestSeq check. Here the message is posted before the log
     * line.
     */
    final void sendCommandNow(String command) {
        try {
            RequestResult rr = cloudManager.sendByDataId(device.urcMac, command);
            if (rr.errCode == 0) {
                FileLogger.logInfo(tag, "Command send success...");
                handler.sendEmptyMessage(25106);
            } else {
                handler.obtainMessage(25107, rr.errCode, 0).sendToTarget();
                FileLogger.logInfo(tag, "Command send failed:errcode:" + rr.errCode + "  errmsg:" + rr.errMsg);
            }
        } catch (Exception e) {
            e.printStackTrace();
            handler.sendEmptyMessage(25107);
            FileLogger.logInfo(tag, "Command send exception...");
        }
        isSending = false;
    }

    /**
     * This reads the device and candidate list from the intent,
     * so it must run after the views are found. highlightColor is loaded before updateStage(0),
     * which uses it for the guide span.
     */
    private void initData() {
        slideOutAnim = AnimationUtils.loadAnimation(AVPresearchActivity.this, R.anim.push_left_out);
        slideInAnim = AnimationUtils.loadAnimation(AVPresearchActivity.this, R.anim.push_right_in);
        highlightColor = getResources().getColor(R.color.button_blue);
        device = (Device) getIntent().getSerializableExtra("data");
        // Category "0" takes the AC path. Any other category, including a null one, takes the
        // non-AC path.
        if ("0".equals(device.categoryId)) {
            isAC = true;
            codeNums = getIntent().getStringArrayListExtra("codenums");
            
            // Progress runs from 0 to the number of candidates, e.g. 12 codes give a maximum of
            // 12.
            progress.setMax(codeNums.size());
            pressButton.setBackgroundResource(R.drawable.tp_selector_icon_search_power);

            // Only the AC path enters stage 0 here. The non-AC path shows a dialog whose button
            // listener is CancelPresearchListener.
            updateStage(0);
        } else {
            isAC = false;
            // Unchecked cast: the extra is assumed to be an ArrayList of DataId.
            dataIds = (ArrayList<DataId>) getIntent().getSerializableExtra("dataids");
            progress.setMax(dataIds.size());
            pressButton.setBackgroundResource(R.drawable.tp_selector_icon_search_voladd);
            AppDialog tempDialog = new AppDialog(context);
            tempDialog.showTitleNoDivider(getString(R.string.label_add) + device.categoryName);
            tempDialog.showTopMessage(
                    String.format(getString(R.string.presearch_check_power_on_av), device.categoryName),
                    Gravity.CENTER);
            tempDialog.showSingleButton(R.string.button_confirm, new CancelPresearchListener(AVPresearchActivity.this, tempDialog));
            tempDialog.show();
        }
        progress.setProgress(0);

        // 初始化动画
        fadeAnim = new AlphaAnimation(1.0f, 0.0f);
        fadeAnim.setDuration(500);
        fadeAnim.setFillAfter(true);
        fadeAnim.setAnimationListener(fadeListener);
        
        fadeAnimLong = new AlphaAnimation(1.0f, 0.0f);
        fadeAnimLong.setDuration(1000);
        fadeAnimLong.setFillAfter(true);
        fadeAnimLong.setAnimationListener(fadeLongListener);
    }

    /**
     * Clears the in-flight flag once a send has been reported.
     */
    final void clearSending() {
        isSending = false;
    }

    /**
     * Ends the send loop at the end of the candidate list.
     */
    final void finishSending() {
        // Setting requestSeq to 0 makes any send still in flight with an earlier non-zero sequence
        // drop its result.
        requestSeq = 0;
        isSending = false;
    }

    private void updateTitle() {
        actionBar.setCenterTitle(getString(R.string.label_add) + device.categoryName + getString(R.string.label_remoter));
    }

    /**
     * Starts a single send. A call made while isSending is true is ignored.
     */
    private void startSearch() {
        if (isSending) {
            // 不允许同时操作两次
            return;
        }
        // The flag is set before the thread starts, so a second press arriving meanwhile is
        // rejected.
        isSending = true;
        new SingleSendThread(AVPresearchActivity.this).start();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_tv_presearch;
    }

    @Override
    public void initViews() {
        super.initViews();
        progress = (RoundProgress) findViewById(R.id.pr_presearch_progress);
        pressButton = (LongPressButton) findViewById(R.id.btn_presearch_longpress);
        guideView = (TextView) findViewById(R.id.tv_presearch_guide);
        confirmButton = (Button) findViewById(R.id.btn_presearch_confirm);
        goOnButton = (Button) findViewById(R.id.btn_presearch_go_on);
        animView = findViewById(R.id.iv_anim);
        failAnimView = findViewById(R.id.iv_anim_fail);
        
        // initData needs progress and pressButton, so it runs after the findViewById calls;
        // updateTitle needs the device that initData reads.
        initData();
        updateTitle();
    }
    
    @Override
    public void bindListeners() {
        super.bindListeners();
        confirmButton.setOnClickListener(this);
        goOnButton.setOnClickListener(this);

        pressButton.setOnClickListener(this);
        pressButton.setOnLongPressListener(pressListener);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == confirmButton) {
            if (stage == 3) {
                // 完成
                device.codeNum = "null";
                Intent intent = new Intent(context, CompleteAddActivity.class);
                intent.putExtra("data", device);
                startActivityFromRight(intent);
                handler.postDelayed(new ResetPresearchRunnable(AVPresearchActivity.this), 400l);
            } else if (stage == 2) {
                if (isAC) {
                    // The candidate taken is the one before selectedIndex, floored at 0. With
                    // selectedIndex 3 it takes element 2; with 0 it takes element 0.
                    device.codeNum = codeNums.get(Math.max(0, selectedIndex - 1));
                    Intent intent = new Intent(context, ACSearchActivity.class);
                    intent.putExtra("data", device);
                    startActivityFromRight(intent);
                } else {
                    Intent intent = new Intent(context, AVSearchActivity.class);
                    intent.putExtra("data", device);
                    intent.putExtra("dataid", dataIds.get(Math.max(0, selectedIndex - 1)));
                    startActivityFromRight(intent);
                }
                // RestartPresearchRunnable runs 400 ms after the next activity is started.
                handler.postDelayed(new RestartPresearchRunnable(AVPresearchActivity.this), 400l);
            }
        } else if (v == goOnButton) {
            if (stage == 3) {
                // Search again starts from the first candidate; stage 2's continue keeps
                // selectedIndex, and updateStage(0) shows it.
                selectedIndex = 0;
                progress.setProgress(selectedIndex);
                updateStage(0);
            } else if (stage == 2) { 
                updateStage(0);
            }
        } else if (v == pressButton) {
            // After stage 1 moves to 2, the following stage-2 check is also true, so startSearch
            // is called twice. The isSending guard rejects the second call while the first send is
            // in flight.
            if (stage == 1) {
                updateStage(2);
                // 开启发送线程
                startSearch();
            }
            if (stage == 2) {
                // 发送
                startSearch();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
