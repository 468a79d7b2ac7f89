/*
 * Edits or creates one online-time rule for a device: start and end times come from two 24-hour
 * TimePickers, and weekdays are toggled by tapping day labels. onCreate seeds the pickers and the
 * seven weekDayFlags, either from the rule in the intent or from the current time, then paints the
 * day views. On confirm, validateInput formats both times as HH:MM, checks that start is before
 * end and that at least one day is chosen, and builds a comma-separated day list. submitOnlineTime
 * then sends a TimePolicyEntity through OnlineTimeRequester, carrying the edited rule's id if
 * there is one. The success reply shows a HUD, and a dismiss listener is attached to it.
 */
package com.galsaza.dpi.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.galsaza.common.TimeUtils;
import com.galsaza.dpi.BaseActivity;
import com.galsaza.dpi.R;
import com.galsaza.dpi.callback.JsonResultListener;
import com.galsaza.dpi.entity.DeviceInfoEntity;
import com.galsaza.dpi.entity.TimePolicyEntity;
import com.galsaza.dpi.manager.OnlineTimeRequester;
import com.galsaza.dpi.manager.request.RequestType;
import com.galsaza.dpi.widget.HudManager;

import java.util.Date;

import org.json.JSONObject;

public class OnlineTimeSettingActivity extends BaseActivity
        implements View.OnClickListener, JsonResultListener {
    private TimePicker startPicker;
    private TimePicker endPicker;
    private TextView titleView;

    // Page widgets
    private ImageView monImage;
    private ImageView tuesImage;
    private ImageView wedImage;
    private ImageView thursImage;
    private ImageView friImage;
    private ImageView saturImage;
    private ImageView sunImage;
    private TextView monText;
    private TextView tuesText;
    private TextView wedText;
    private TextView thursText;
    private TextView friText;
    private TextView saturText;
    private TextView sunText;
    private Button confirmButton;

    /**
     * Set by validateInput as zero-padded HH:MM strings and read by submitOnlineTime, so
     * validation must run first.
     */
    String startTime;
    String endTime;
    /**
     * One flag per day button, index 0 for the first through index 6 for the last; index i is sent
     * as day number i+1.
     */
    private boolean[] weekDayFlags = { false, false, false, false, false, false, false };
    /**
     * Comma-separated day numbers such as "1,3,5"; it is taken from the existing rule when editing
     * and rebuilt by validateInput.
     */
    private String repeatDays;
    private DeviceInfoEntity device;
    private OnlineTimeRequester onlineTimeManager;
    /**
     * Non-null only when the intent carried an existing rule; it decides how onCreate seeds the
     * form and whether an id is sent.
     */
    private TimePolicyEntity editingTime;

    /**
     * Repaints all seven days from weekDayFlags: selected days get the blue circle and white text,
     * the others the white circle and grey text.
     */
    private void updateWeekViews() {
        monImage.setImageResource((weekDayFlags[0]) ? R.drawable.bg_desktop_blue_circle : R.drawable.bg_desktop_white_circle);
        monText.setTextColor(getResources().getColor(weekDayFlags[0] ? R.color.white : R.color.color_text_grey));

        tuesImage.setImageResource((weekDayFlags[1]) ? R.drawable.bg_desktop_blue_circle : R.drawable.bg_desktop_white_circle);
        tuesText.setTextColor(getResources().getColor(weekDayFlags[1] ? R.color.white : R.color.color_text_grey));

        wedImage.setImageResource((weekDayFlags[2]) ? R.drawable.bg_desktop_blue_circle : R.drawable.bg_desktop_white_circle);
        wedText.setTextColor(getResources().getColor(weekDayFlags[2] ? R.color.white : R.color.color_text_grey));

        thursImage.setImageResource((weekDayFlags[3]) ? R.drawable.bg_desktop_blue_circle : R.drawable.bg_desktop_white_circle);
        thursText.setTextColor(getResources().getColor(weekDayFlags[3] ? R.color.white : R.color.color_text_grey));

        friImage.setImageResource((weekDayFlags[4]) ? R.drawable.bg_desktop_blue_circle : R.drawable.bg_desktop_white_circle);
        friText.setTextColor(getResources().getColor(weekDayFlags[4] ? R.color.white : R.color.color_text_grey));

        saturImage.setImageResource((weekDayFlags[5]) ? R.drawable.bg_desktop_blue_circle : R.drawable.bg_desktop_white_circle);
        saturText.setTextColor(getResources().getColor(weekDayFlags[5] ? R.color.white : R.color.color_text_grey));

        sunImage.setImageResource((weekDayFlags[6]) ? R.drawable.bg_desktop_blue_circle : R.drawable.bg_desktop_white_circle);
        sunText.setTextColor(getResources().getColor(weekDayFlags[6] ? R.color.white : R.color.color_text_grey));
    }

    /**
     * The loading HUD covers the wait until onJsonResult receives the reply.
     */
    private void submitOnlineTime() {
        HudManager.getInstance().showLoading(OnlineTimeSettingActivity.this, "", true);

        TimePolicyEntity onlineTime = new TimePolicyEntity();
        onlineTime.setTimeStop(endTime);
        onlineTime.setTimeStart(startTime);
        onlineTime.setWeekdays(repeatDays);
        // Only an edited rule carries its id; a new rule is sent without one.
        if (editingTime != null) {
            onlineTime.setTimeId(editingTime.getTimeId());
        }
        onlineTimeManager.setOnlineTime(onlineTime);
    }

    private boolean validateInput() {
        boolean validated = false;
        // Zero padding makes string order match time order: "09:05" sorts before "10:00" because
        // '0' < '1', whereas an unpadded "9:05" would sort after it.
        startTime = String.format("%02d", startPicker.getCurrentHour()) + ":" + String.format("%02d", startPicker.getCurrentMinute());
        endTime = String.format("%02d", endPicker.getCurrentHour()) + ":" + String.format("%02d", endPicker.getCurrentMinute());

        // Equal times are rejected as well, so 08:00 to 08:00 fails. A range that crosses
        // midnight, such as 22:00 to 02:00, also fails because "22:00" sorts after "02:00".
        if (startTime.compareTo(endTime) >= 0) {
            HudManager.getInstance().showWarning(OnlineTimeSettingActivity.this,
                    getResources().getString(R.string.str_no_line_time_error));
        } else {
            repeatDays = "";
            boolean selected = false;
            // Builds the list in day order with a trailing comma: flags at indexes 0, 2 and 4 give
            // "1,3,5," before trimming.
            for (int i = 0; i < weekDayFlags.length; i++) {
                if (weekDayFlags[i]) {
                    repeatDays = repeatDays + (i + 1) + ",";
                    selected = true;
                }
            }
            if (selected) {
                // Drops the final comma; this is reached only when at least one day was appended,
                // so the string is never empty here.
                repeatDays = repeatDays.substring(0, repeatDays.length() - 1);
                validated = true;
            } else {
                HudManager.getInstance().showWarning(OnlineTimeSettingActivity.this,
                        getResources().getString(R.string.str_no_line_week_time));
            }
        }
        return validated;
    }

    @Override
    public void onJsonResult(JSONObject result, RequestType type) {
        switch (type) {
            case REQUEST_SET_ONLINE_TIME:
                HudManager.getInstance().showSuccess(OnlineTimeSettingActivity.this,
                        getResources().getString(R.string.str_set_success));
                // Anything further on success is left to OnlineTimeSettingDismissListener, which
                // runs when the HUD is dismissed.
                HudManager.getInstance().setOnDismissListener(new OnlineTimeSettingDismissListener(this));
                break;
            default:
                break;
        }
    }

    @Override
    protected void initViews() {
        startPicker = (TimePicker) findViewById(R.id.timePic1);
        endPicker = (TimePicker) findViewById(R.id.timePic2);
        backButton = (ImageButton) findViewById(R.id.btn_back);
        titleView = (TextView) findViewById(R.id.tv_title);

        monImage = (ImageView) findViewById(R.id.image_mon);
        tuesImage = (ImageView) findViewById(R.id.image_tues);
        wedImage = (ImageView) findViewById(R.id.image_wednes);
        thursImage = (ImageView) findViewById(R.id.image_thurs);
        friImage = (ImageView) findViewById(R.id.image_fri);
        saturImage = (ImageView) findViewById(R.id.image_satur);
        sunImage = (ImageView) findViewById(R.id.image_sun);
        monText = (TextView) findViewById(R.id.tv_mon);
        tuesText = (TextView) findViewById(R.id.tv_tues);
        wedText = (TextView) findViewById(R.id.tv_wednes);
        thursText = (TextView) findViewById(R.id.tv_thurs);
        friText = (TextView) findViewById(R.id.tv_fri);
        saturText = (TextView) findViewById(R.id.tv_satur);
        sunText = (TextView) findViewById(R.id.tv_sun);
        confirmButton = (Button) findViewById(R.id.btn_ensure);

    }

    @Override
    protected void initData() {
        // Both pickers show 24-hour time, matching the HH:MM strings built in validateInput.
        startPicker.setIs24HourView(true);
        startPicker.setOnTimeChangedListener(new OnlineTimeSettingStartTimeListener(this));
        endPicker.setIs24HourView(true);
        endPicker.setOnTimeChangedListener(new OnlineTimeSettingEndTimeListener(this));

        backButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        // Only the day labels take clicks; each label's id selects the matching flag in onClick.
        monText.setOnClickListener(this);
        tuesText.setOnClickListener(this);
        wedText.setOnClickListener(this);
        thursText.setOnClickListener(this);
        friText.setOnClickListener(this);
        saturText.setOnClickListener(this);
        sunText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.tv_mon:
                // Colors are picked from the flag before it flips, so the views show the new
                // state: an unselected day turns blue with white text, then its flag becomes true.
                // The same pattern repeats for every day.
                monImage.setImageResource((!weekDayFlags[0]) ? R.drawable.bg_desktop_blue_circle : R.drawable.bg_desktop_white_circle);
                monText.setTextColor(getResources().getColor(weekDayFlags[0] ? R.color.color_text_grey : R.color.white));
                weekDayFlags[0] = !weekDayFlags[0];
                break;
            case R.id.tv_tues:
                tuesImage.setImageResource((!weekDayFlags[1]) ? R.drawable.bg_desktop_blue_circle : R.drawable.bg_desktop_white_circle);
                tuesText.setTextColor(getResources().getColor(weekDayFlags[1] ? R.color.color_text_grey : R.color.white));
                weekDayFlags[1] = !weekDayFlags[1];
                break;
            case R.id.tv_wednes:
                wedImage.setImageResource((!weekDayFlags[2]) ? R.drawable.bg_desktop_blue_circle : R.drawable.bg_desktop_white_circle);
                wedText.setTextColor(getResources().getColor(weekDayFlags[2] ? R.color.color_text_grey : R.color.white));
                weekDayFlags[2] = !weekDayFlags[2];
                break;
            case R.id.tv_thurs:
                thursImage.setImageResource((!weekDayFlags[3]) ? R.drawable.bg_desktop_blue_circle : R.drawable.bg_desktop_white_circle);
                thursText.setTextColor(getResources().getColor(weekDayFlags[3] ? R.color.color_text_grey : R.color.white));
                weekDayFlags[3] = !weekDayFlags[3];
                break;
            case R.id.tv_fri:
                friImage.setImageResource((!weekDayFlags[4]) ? R.drawable.bg_desktop_blue_circle : R.drawable.bg_desktop_white_circle);
                friText.setTextColor(getResources().getColor(weekDayFlags[4] ? R.color.color_text_grey : R.color.white));
                weekDayFlags[4] = !weekDayFlags[4];
                break;
            case R.id.tv_satur:
                saturImage.setImageResource((!weekDayFlags[5]) ? R.drawable.bg_desktop_blue_circle : R.drawable.bg_desktop_white_circle);
                saturText.setTextColor(getResources().getColor(weekDayFlags[5] ? R.color.color_text_grey : R.color.white));
                weekDayFlags[5] = !weekDayFlags[5];
                break;
            case R.id.tv_sun:
                sunImage.setImageResource((!weekDayFlags[6]) ? R.drawable.bg_desktop_blue_circle : R.drawable.bg_desktop_white_circle);
                sunText.setTextColor(getResources().getColor(weekDayFlags[6] ? R.color.color_text_grey : R.color.white));
                weekDayFlags[6] = !weekDayFlags[6];
                break;
            case R.id.btn_ensure:
                // Submitting happens only after validation has filled startTime, endTime and
                // repeatDays.
                if (validateInput()) {
                    submitOnlineTime();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_time_setting);

        device = (DeviceInfoEntity) getIntent().getSerializableExtra("device");

        // Absent for a new rule; present when OnlineTimeAddActivity.openTimeSetting opens an
        // existing rule.
        editingTime = (TimePolicyEntity) getIntent().getSerializableExtra("onlinetime");
        onlineTimeManager = new OnlineTimeRequester(this, this, device);

        if (editingTime != null) {
            // Update the time
            startPicker.setCurrentHour(Integer.valueOf(editingTime.getTimeStart().split(":")[0]));
            startPicker.setCurrentMinute(Integer.valueOf(editingTime.getTimeStart().split(":")[1]));
            endPicker.setCurrentHour(Integer.valueOf(editingTime.getTimeStop().split(":")[0]));
            endPicker.setCurrentMinute(Integer.valueOf(editingTime.getTimeStop().split(":")[1]));

            // Update the days of week
            repeatDays = editingTime.getWeekdays();
            // A flag is set when its digit appears anywhere in the string, so "1,3,5" sets indexes
            // 0, 2 and 4; this depends on day numbers being single digits.
            weekDayFlags[0] = repeatDays.contains("1");
            weekDayFlags[1] = repeatDays.contains("2");
            weekDayFlags[2] = repeatDays.contains("3");
            weekDayFlags[3] = repeatDays.contains("4");
            weekDayFlags[4] = repeatDays.contains("5");
            weekDayFlags[5] = repeatDays.contains("6");
            weekDayFlags[6] = repeatDays.contains("7");
        } else {
            // Current time
            Date date = new Date();
            // A new rule starts at the current hour and minute, and the end picker is seeded from
            // TimeUtils.advanceFifteenMinutes applied to the same date.
            startPicker.setCurrentHour(date.getHours());
            startPicker.setCurrentMinute(date.getMinutes());

            Date endDate = TimeUtils.advanceFifteenMinutes(date);
            endPicker.setCurrentHour(endDate.getHours());
            endPicker.setCurrentMinute(endDate.getMinutes());
        }
        // The flag assignments above do not touch the views, so one repaint after seeding brings
        // them in line.
        updateWeekViews();
        // Relies on device being present in the intent and on initViews having assigned titleView.
        titleView.setText(getResources().getString(R.string.str_online_time_setting, device.getIp()));
    }
}
