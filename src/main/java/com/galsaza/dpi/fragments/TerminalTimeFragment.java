/*
 * Shows a terminal's usage statistics for a chosen period: a bar chart of online time spread and a
 * pie chart of time per app type. Choosing day, week or month in the radio group sends two JSON
 * commands for that period code, 5322 for online time and 5323 for app types. Both are sent for
 * the MAC of the device held by TerminalStatActivity, and the initial day requests are sent from
 * onCreateView. Both replies arrive in onResponse, which routes each by request type to a parser
 * that refills a shared list and then to the matching chart redraw. The redraws use views,
 * animation and typeface created in onCreateView, which is also where requests are first issued.
 */
package com.galsaza.dpi.fragments;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.galsaza.common.StringUtils;
import com.galsaza.dpi.BaseApplication;
import com.galsaza.dpi.R;
import com.galsaza.dpi.activities.TerminalStatActivity;
import com.galsaza.dpi.entity.AppGroupEntity;
import com.galsaza.dpi.entity.HitCountEntity;
import com.galsaza.dpi.manager.request.BaseResponse;
import com.galsaza.dpi.manager.request.JsonRequest;
import com.galsaza.dpi.manager.request.RequestManager;
import com.galsaza.dpi.manager.request.RequestType;
import com.galsaza.dpi.manager.request.ResponseCallback;
import com.galsaza.dpi.manager.request.StringResponse;
import com.galsaza.dpi.widget.BarGraphView;
import com.galsaza.dpi.widget.GridRulerView;
import com.galsaza.dpi.widget.HudManager;
import com.galsaza.util.Logger;
import com.galsaza.util.netstate.NetErrorHandler;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TerminalTimeFragment extends BaseListFragment
    implements android.widget.RadioGroup.OnCheckedChangeListener, OnChartValueSelectedListener, ResponseCallback
{

    /**
     * Shared by every redraw of the time bar chart and cancelled when the period changes.
     */
    private AnimationSet chartAnimation;
    /**
     * Holds the GridRulerView first and the bar graph above it, since FrameLayout draws later
     * children on top.
     */
    private FrameLayout chartFrame;
    private LinearLayout hoursContainer;
    /**
     * Per-slot bar heights as fractions of the largest merged hit count, refilled in place by
     * parseOnlineTime. The field is never reassigned, so the bar graph is always built from this
     * same list object.
     */
    private List hourValues;
    private TextView noDataLabel;
    private TextView noDataText;
    private PieChart pieChart;
    /**
     * Angle in degrees for each entry of typeStats, in the same order.
     */
    private List percentAngles;
    private View rootView;
    private View timeChartView;
    private RadioGroup timeUnitGroup;
    /**
     * AppGroupEntity items from the latest app-type reply, in server order; they feed the pie
     * chart.
     */
    private List typeStats;
    private LinearLayout typeContainer;
    private Typeface typeface;

    public TerminalTimeFragment()
    {
        hourValues = new ArrayList();
        percentAngles = new ArrayList();
        typeStats = new ArrayList();
    }

    /**
     * Shows the loading HUD, which onResponse dismisses on either reply. It then enqueues command
     * 5323 with the session, source, device id, the terminal MAC and the period code. A JSON error
     * while building the params only prints the trace and nothing is enqueued.
     */
    private void requestAppTypeStatus(String type)
    {
        HudManager.getInstance().showLoading(getActivity(), "", true);
        try
        {
            JsonRequest request = new JsonRequest(this);
            request.url = BaseApplication.getInstance().buildCommandUrl("5323");
            request.type = RequestType.REQUEST_APP_TYPE_STATUS;
            JSONObject jsonobject = new JSONObject();
            jsonobject.put("cmdid", "5323");
            jsonobject.put("sessionid", BaseApplication.getInstance().getSessionId());
            jsonobject.put("sourceid", StringUtils.getSourceId(getActivity()));
            jsonobject.put("deviceid", BaseApplication.getInstance().getRouterDeviceId());
            // Requires the host to be TerminalStatActivity with its device set; any other activity
            // fails the cast.
            jsonobject.put("mac", ((TerminalStatActivity)getActivity()).device.getDeviceName());
            jsonobject.put("type", type);
            request.params = jsonobject;
            RequestManager.getInstance().enqueue(request);
        }
        catch (JSONException jsonexception)
        {
            jsonexception.printStackTrace();
        }
    }

    /**
     * Clears both lists first, so a null or empty array leaves the pie chart with no data and
     * shows the no-data text.
     */
    private void showTypeStats(JSONArray jsonarray)
        throws JSONException
    {
        percentAngles.clear();
        typeStats.clear();
        if (jsonarray != null && jsonarray.length() > 0)
        {
            noDataText.setVisibility(View.GONE);
            // The static total is zeroed before parsing; the angle loop below divides by whatever
            // it holds once every entry has gone through fromJson.
            AppGroupEntity.totalHits = 0;
            for (int i = 0; i < jsonarray.length(); i++)
            {
                typeStats.add(AppGroupEntity.fromJson(jsonarray.getJSONObject(i)));
            }

            // Share of each type in degrees of the full circle
            for (int j = 0; j < typeStats.size(); j++)
            {
                // Example: 30 hits out of a total of 120 gives 0.25, which becomes 90 degrees.
                float share = (1.0F * (float)((AppGroupEntity)typeStats.get(j)).getHitTimes()) / (float)AppGroupEntity.totalHits;
                float angle = 360F * share;
                percentAngles.add(Float.valueOf(angle));
            }
        } else
        {
            noDataText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only the pie chart is redrawn here; the bar chart is redrawn separately when the online-time
     * reply arrives.
     */
    private void reloadCharts()
    {
        updatePieChart();
    }

    /**
     * Same request shape as requestAppTypeStatus, but for command 5322 and without showing a
     * loading HUD.
     */
    private void requestOnlineTimeStatus(String type)
    {
        try
        {
            JsonRequest request = new JsonRequest(this);
            request.url = BaseApplication.getInstance().buildCommandUrl("5322");
            request.type = RequestType.REQUEST_ONLINE_TIME_STATUS;
            JSONObject jsonobject = new JSONObject();
            jsonobject.put("cmdid", "5322");
            jsonobject.put("sessionid", BaseApplication.getInstance().getSessionId());
            jsonobject.put("sourceid", StringUtils.getSourceId(getActivity()));
            jsonobject.put("deviceid", BaseApplication.getInstance().getRouterDeviceId());
            jsonobject.put("mac", ((TerminalStatActivity)getActivity()).device.getDeviceName());
            jsonobject.put("type", type);
            request.params = jsonobject;
            RequestManager.getInstance().enqueue(request);
        }
        catch (JSONException jsonexception)
        {
            jsonexception.printStackTrace();
        }
    }

    /**
     * hourValues is cleared even when the array is null or empty, so an empty reply leaves it with
     * no values.
     */
    private void parseOnlineTime(JSONArray jsonarray)
        throws JSONException
    {
        hourValues.clear();
        ArrayList mergedHits = new ArrayList();
        if (jsonarray != null && jsonarray.length() > 0)
        {
            // Reset before merging; the ratio loop divides by whatever maximum it holds after all
            // pairs have been merged.
            HitCountEntity.maxHits = 0;
            // Entries come in pairs that are merged into one value each
            for (int pair = 0; pair < jsonarray.length() / 2; pair++)
            {
                HitCountEntity hitcountentity = HitCountEntity.merge(jsonarray.getJSONObject(pair * 2), jsonarray.getJSONObject(pair * 2 + 1), pair);
                mergedHits.add(hitcountentity);
            }

            for (int j = 0; j < mergedHits.size(); j++)
            {
                HitCountEntity hitcountentity1 = (HitCountEntity)mergedHits.get(j);
                // Example: 15 hits against a maximum of 60 gives 0.25; with no hits at all, 0.
                float ratio = HitCountEntity.maxHits == 0 ? 0 : (1.0F * (float)hitcountentity1.getHits()) / (float)HitCountEntity.maxHits;
                hourValues.add(Float.valueOf(ratio));
            }
        }
    }

    /**
     * The bar graph is created once, on the first reply. Later calls detach the existing view from
     * whatever frame holds it (an earlier view of this fragment's, too) and add it to the current
     * one, and startAnimation then replays the grow animation on it.
     */
    private void refreshTimeChart()
    {
        if (timeChartView == null && hourValues != null)
        {
            timeChartView = new BarGraphView(getActivity(), hourValues);
        } else
        if (timeChartView != null)
        {
            ((ViewGroup) timeChartView.getParent()).removeView(timeChartView);
            timeChartView.destroyDrawingCache();
        }
        // Re-adding after the remove keeps exactly one graph child above the ruler.
        chartFrame.addView(timeChartView);
        timeChartView.startAnimation(chartAnimation);
    }

    /**
     * Toggles between the no-data label and the chart, then rebuilds the chart data from typeStats
     * on every call, even when it is empty.
     */
    private void updatePieChart()
    {
        if (typeStats == null || typeStats.size() == 0)
        {
            noDataLabel.setVisibility(View.VISIBLE);
            pieChart.setVisibility(View.GONE);
        } else
        {
            noDataLabel.setVisibility(View.GONE);
            pieChart.setVisibility(View.VISIBLE);
        }
        ArrayList entries = new ArrayList();
        ArrayList labels = new ArrayList();
        for (int i = 0; i < typeStats.size(); i++)
        {
            // The value added at position i is built from that type's hit count and i, and label i
            // is its group name, so both lists stay index-aligned.
            entries.add(new Entry(((AppGroupEntity)typeStats.get(i)).getHitTimes(), i));
            labels.add(((AppGroupEntity)typeStats.get(i)).getGroupName());
        }

        PieDataSet dataset = new PieDataSet(entries, "");
        dataset.setSliceSpace(2.0F);
        dataset.setSelectionShift(5F);
        // The int list later passed to dataset.setColors concatenates five arrays of ColorTemplate
        // in the order VORDIPLOM, JOYFUL, COLORFUL, LIBERTY, PASTEL, followed by its holo blue.
        ArrayList colorList = new ArrayList();
        int colors[] = ColorTemplate.VORDIPLOM_COLORS;
        int colorCount = colors.length;
        for (int j = 0; j < colorCount; j++)
        {
            colorList.add(Integer.valueOf(colors[j]));
        }

        colors = ColorTemplate.JOYFUL_COLORS;
        colorCount = colors.length;
        for (int j = 0; j < colorCount; j++)
        {
            colorList.add(Integer.valueOf(colors[j]));
        }

        colors = ColorTemplate.COLORFUL_COLORS;
        colorCount = colors.length;
        for (int j = 0; j < colorCount; j++)
        {
            colorList.add(Integer.valueOf(colors[j]));
        }

        colors = ColorTemplate.LIBERTY_COLORS;
        colorCount = colors.length;
        for (int j = 0; j < colorCount; j++)
        {
            colorList.add(Integer.valueOf(colors[j]));
        }

        colors = ColorTemplate.PASTEL_COLORS;
        colorCount = colors.length;
        for (int j = 0; j < colorCount; j++)
        {
            colorList.add(Integer.valueOf(colors[j]));
        }

        colorList.add(Integer.valueOf(ColorTemplate.getHoloBlue()));
        dataset.setColors(colorList);
        PieData chartdata = new PieData(labels, dataset);
        chartdata.setValueFormatter(new PercentFormatter());
        chartdata.setValueTextSize(11F);
        chartdata.setValueTextColor(Color.BLACK);
        chartdata.setValueTypeface(typeface);
        // The new data set is attached, pieChart.animateXY(900, 900) is repeated as in onCreateView, and
        // invalidate forces a redraw.
        pieChart.setData(chartdata);
        pieChart.highlightValues(null);
        pieChart.animateXY(900, 900);
        pieChart.invalidate();
    }

    /**
     * Both callbacks of OnChartValueSelectedListener have empty bodies.
     */
    @Override
    public void onNothingSelected()
    {
    }

    @Override
    public void onValueSelected(Entry entry, int dataSetIndex, Highlight highlight)
    {
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
    }

    @Override
    public void onCheckedChanged(RadioGroup radiogroup, int checkedId)
    {
        // Stops a running bar animation before the new requests go out; the same AnimationSet is
        // started again in refreshTimeChart.
        chartAnimation.cancel();
        // Both charts are always requested together, with the same period code.
        switch (checkedId)
        {
        case R.id.btn_time_unit_month:
            requestOnlineTimeStatus("2");
            requestAppTypeStatus("2");
            break;
        case R.id.btn_time_unit_week:
            requestOnlineTimeStatus("1");
            requestAppTypeStatus("1");
            break;
        case R.id.btn_time_unit_day:
            requestOnlineTimeStatus("0");
            requestAppTypeStatus("0");
            break;
        default:
            break;
        }
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        // Inflated without attaching to the container; the fragment framework adds the returned
        // view.
        rootView = layoutinflater.inflate(R.layout.fragment_stat_terminal_time, viewgroup, false);
        timeUnitGroup = (RadioGroup)rootView.findViewById(R.id.rg_time_unit);
        noDataText = (TextView)rootView.findViewById(R.id.tv_no_data);
        noDataLabel = (TextView)rootView.findViewById(R.id.tv_nodata);
        typeContainer = (LinearLayout)rootView.findViewById(R.id.ll_type_distribute);
        hoursContainer = (LinearLayout)rootView.findViewById(R.id.ll_hours_distribute);
        timeUnitGroup.setOnCheckedChangeListener(this);
        // Grows the bar graph's height from 0 to full around a pivot at 80% of its own height,
        // over 100 ms.
        ScaleAnimation scaleanimation = new ScaleAnimation(1.0F, 1.0F, 0.0F, 1.0F, Animation.RELATIVE_TO_SELF, 1.0F, Animation.RELATIVE_TO_SELF, 0.8F);
        chartAnimation = new AnimationSet(true);
        chartAnimation.addAnimation(scaleanimation);
        chartAnimation.setDuration(100L);
        // The ruler is added first, so the bar graph added later is drawn above it.
        chartFrame = new FrameLayout(getActivity());
        chartFrame.addView(new GridRulerView(getActivity()));
        hoursContainer.addView(chartFrame);
        pieChart = (PieChart)rootView.findViewById(R.id.chart1);
        // Loaded once here and reused by every pie chart rebuild in updatePieChart.
        typeface = Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Regular.ttf");
        pieChart.setDescription("");
        pieChart.setHoleColor(getResources().getColor(R.color.color_default_light_blue));
        pieChart.setHoleRadius(52F);
        pieChart.setTransparentCircleRadius(62F);
        pieChart.setDrawCenterText(false);
        pieChart.setCenterTextTypeface(typeface);
        pieChart.setCenterTextSize(9F);
        // With percent values on, each slice shows its share of the total rather than the raw hit
        // count.
        pieChart.setUsePercentValues(true);
        pieChart.setExtraOffsets(30F, 10F, 30F, 10F);
        Legend legend = pieChart.getLegend();
        legend.setPosition(Legend.LegendPosition.RIGHT_OF_CHART_INSIDE);
        legend.setXEntrySpace(0.0F);
        legend.setYEntrySpace(0.0F);
        pieChart.animateXY(900, 900);
        // The fragment starts on the day period, code "0".
        requestOnlineTimeStatus("0");
        requestAppTypeStatus("0");
        return rootView;
    }

    @Override
    public void onResponse(BaseResponse baseresponse)
    {
        HudManager.getInstance().dismissAll();
        StringResponse stringresponse = (StringResponse)baseresponse;
        // Any non-200 reply to either request logs the error and, while the fragment is attached,
        // shows the timeout warning;
        // neither chart is changed.
        if (stringresponse.resultCode != HttpURLConnection.HTTP_OK)
        {
            Logger.error(this, (new StringBuilder("网络请求错误，错误信息：")).append(stringresponse.errorMessage).toString());
            if (getActivity() != null)
            {
                HudManager.getInstance().showWarning(getActivity(), getResources().getString(R.string.str_time_out));
            }
            return;
        }
        try
        {
            // Routes by the request type set when the request was built, since both commands share
            // this callback.
            switch (stringresponse.type)
            {
            case REQUEST_ONLINE_TIME_STATUS:
            {
                JSONObject jsonobject = new JSONObject(stringresponse.body);
                // A non-"0" errcode goes to NetErrorHandler and leaves the chart as it was.
                if (!jsonobject.getString("errcode").equals("0"))
                {
                    NetErrorHandler.handleError(jsonobject.getString("errcode"), jsonobject.has("errmsg") ? jsonobject.getString("errmsg") : "", true, getActivity());
                    break;
                }
                // The chart is redrawn only after the whole array has been parsed; a parse
                // exception skips the redraw.
                parseOnlineTime(jsonobject.getJSONArray("time_spread"));
                refreshTimeChart();
                break;
            }
            case REQUEST_APP_TYPE_STATUS:
            {
                JSONObject jsonobject1 = new JSONObject(stringresponse.body);
                if (!jsonobject1.getString("errcode").equals("0"))
                {
                    NetErrorHandler.handleError(jsonobject1.getString("errcode"), jsonobject1.has("errmsg") ? jsonobject1.getString("errmsg") : "", true, getActivity());
                    break;
                }
                showTypeStats(jsonobject1.getJSONArray("where_time"));
                reloadCharts();
                break;
            }
            default:
                break;
            }
        }
        catch (Exception exception)
        {
            // Catches every exception, including a missing time_spread or where_time key, so a bad
            // reply only prints a trace.
            exception.printStackTrace();
        }
    }
}
