/*
 * Handles the reply to an app ranking request for TerminalAppFragment. It parses the apps_stat
 * array into TrafficEntity items, then builds a ten-column bar chart inside the fragment's
 * ll_app_hot_chart layout, with one icon under each bar, and finally passes the items to
 * fragment.showData. Each bar's height is a ratio against the first array entry: hot points when
 * the fragment's type is "1", total bytes otherwise. A server error code goes to NetErrorHandler,
 * and a non-200 reply shows a timeout warning. Any HUD is dismissed first on every path.
 */
package com.galsaza.dpi.fragments;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galsaza.common.DataSizeFormatter;
import com.galsaza.dpi.BaseActivity;
import com.galsaza.dpi.R;
import com.galsaza.dpi.entity.TrafficEntity;
import com.galsaza.dpi.manager.request.BaseResponse;
import com.galsaza.dpi.manager.request.ResponseCallback;
import com.galsaza.dpi.manager.request.StringResponse;
import com.galsaza.dpi.widget.FrameView;
import com.galsaza.dpi.widget.HudManager;
import com.galsaza.dpi.widget.LevelBarView;
import com.galsaza.util.Logger;
import com.galsaza.util.netstate.NetErrorHandler;

import de.hdodenhof.circleimageview.CircleImageView;

import java.net.HttpURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Writes straight into the fragment's items, rootView, type, emptyView and listView fields, so
 * rootView must already be set when a reply arrives.
 */
class AppStatResponseCallback implements ResponseCallback {
    final TerminalAppFragment fragment;

    AppStatResponseCallback(TerminalAppFragment terminalappfragment)
    {
        fragment = terminalappfragment;
    }

    @Override
    public void onResponse(BaseResponse baseresponse)
    {
        HudManager.getInstance().dismissAll();
        // The cast assumes the request was made as a string request; any other response type
        // throws ClassCastException here.
        StringResponse stringresponse = (StringResponse)baseresponse;
        if (stringresponse.resultCode == HttpURLConnection.HTTP_OK) {
            try
            {
                JSONObject result = new JSONObject(stringresponse.body);
                // errcode is read with getString, so a numeric 0 in the JSON also matches "0"; any
                // other value takes the error branch.
                if (result.getString("errcode").equals("0"))
                {
                    JSONArray jsonarray = result.getJSONArray("apps_stat");
                    int appCount = jsonarray.length();
                    // An empty array leaves the old items untouched and shows the empty view
                    // instead; a non-empty one replaces the whole list.
                    if (appCount > 0) {
                        fragment.items.clear();
                        for (int i = 0; i < appCount; i++)
                        {
                            TrafficEntity trafficentity = new TrafficEntity();
                            JSONObject jsonobject = (JSONObject)jsonarray.get(i);
                            // Rank is 1-based and follows the array's order, so the server's
                            // ordering is taken as the ranking.
                            trafficentity.setRank(i+1);
                            // app_id is stored through setTotal, and further down icon_url is
                            // stored as the type and extra as the time text.
                            trafficentity.setTotal(jsonobject.getInt("app_id"));
                            trafficentity.setName(jsonobject.getString("app_name"));
                            trafficentity.setCount(jsonobject.getInt("hot_point"));
                            // Hot-point score relative to the first entry, e.g. 50 against a first
                            // entry of 200 gives 0.25; the first entry itself gives 1.0 when its
                            // score is non-zero; a first score of zero gives 0.
                            trafficentity.setSpeed(((JSONObject)jsonarray.get(0)).getInt("hot_point") == 0 ? 0 : (float)jsonobject.getInt("hot_point") / (float)((JSONObject)jsonarray.get(0)).getInt("hot_point"));
                            trafficentity.setTimeText(jsonobject.getString("extra"));
                            long bytesAll;
                            // A missing or non-numeric bytes_all falls back to 0 for the formatted
                            // traffic text.
                            try
                            {
                                bytesAll = jsonobject.getLong("bytes_all");
                            }
                            catch (Exception exception)
                            {
                                exception.printStackTrace();
                                bytesAll = 0L;
                            }
                            // Byte share relative to the first entry, on the same scheme as the
                            // hot-point ratio, e.g. 3,000,000 bytes against 12,000,000 gives 0.25;
                            // a missing or non-numeric count counts as 0 here too, and a first count
                            // of zero gives 0.
                            trafficentity.setPeak(((JSONObject)jsonarray.get(0)).optLong("bytes_all") == 0 ? 0 : (float)bytesAll / (float)((JSONObject)jsonarray.get(0)).optLong("bytes_all"));
                            trafficentity.setTraffic(DataSizeFormatter.toDataSize(bytesAll));
                            trafficentity.setType(jsonobject.getString("icon_url"));
                            fragment.items.add(trafficentity);
                        }

                        // Columns have zero width, weight 1 and match-parent height, so all
                        // columns share the row width equally; each also gets a 20 px top margin.
                        LinearLayout.LayoutParams columnParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0F);
                        columnParams.setMargins(0, 20, 0, 0);
                        LinearLayout chartLayout = (LinearLayout)fragment.rootView.findViewById(R.id.ll_app_hot_chart);
                        // The bar area takes the full width and weight 9 of the column height. The
                        // 60x60 icon below it has weight 0 and keeps its fixed size, so the bar
                        // gets all the remaining height.
                        LinearLayout.LayoutParams barParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 9F);
                        LinearLayout.LayoutParams iconParams;
                        float barHeight;
                        ScaleAnimation scaleanimation;
                        LinearLayout columnLayout;
                        FrameLayout framelayout;
                        FrameView frameview;
                        LevelBarView levelbarview;
                        ImageView imageview;
                        AnimationSet animationset;
                        int column;
                        iconParams = new LinearLayout.LayoutParams(60, 60, 0.0F);
                        iconParams.setMargins(0, 10, 0, 20);
                        // Scales only the Y axis, from 0 to 1, around the view's own bottom edge
                        // (pivot 1.0 relative to self), so bars grow upward over one second. One
                        // AnimationSet instance is shared by every bar.
                        scaleanimation = new ScaleAnimation(1.0F, 1.0F, 0.0F, 1.0F, Animation.RELATIVE_TO_SELF, 1.0F, Animation.RELATIVE_TO_SELF, 1.0F);
                        animationset = new AnimationSet(true);
                        animationset.addAnimation(scaleanimation);
                        animationset.setDuration(1000L);
                        column = 0;
                        barHeight = 0.0F;
                        // One column per parsed entry, at most ten; the loop below fills the rest of
                        // the ten slots with empty columns
                        while (column < appCount && column < 10) 
                        {
                            // Slots past the parsed count get height 0.
                            if (column < appCount)
                            {
                                // Type "1" picks the hot-point ratio; any other type picks the
                                // byte ratio.
                                if (fragment.type.equals("1"))
                                {
                                    barHeight = ((TrafficEntity)fragment.items.get(column)).getSpeed();
                                } else
                                {
                                    barHeight = ((TrafficEntity)fragment.items.get(column)).getPeak();
                                }
                            } else
                            {
                                barHeight = 0.0F;
                            }
                            // Each column holds a frame that stacks a FrameView and a LevelBarView
                            // of height barHeight, with the circular icon beneath it. The icon must be
                            // the column's second child, because the icon loop below fetches it by
                            // index 1.
                            frameview = new FrameView(fragment.getActivity());
                            levelbarview = new LevelBarView(fragment.getActivity(), barHeight);
                            columnLayout = new LinearLayout(fragment.getActivity());
                            columnLayout.setOrientation(LinearLayout.VERTICAL);
                            columnLayout.setLayoutParams(columnParams);
                            framelayout = new FrameLayout(fragment.getActivity());
                            barParams.gravity = Gravity.CENTER;
                            framelayout.setLayoutParams(barParams);
                            framelayout.addView(frameview);
                            framelayout.addView(levelbarview);
                            imageview = new CircleImageView(fragment.getActivity());
                            iconParams.gravity = Gravity.CENTER;
                            imageview.setLayoutParams(iconParams);
                            // Bars of height 0 are not animated.
                            if (barHeight != 0.0F)
                            {
                                levelbarview.startAnimation(animationset);
                            }
                            columnLayout.addView(framelayout);
                            columnLayout.addView(imageview);
                            chartLayout.addView(columnLayout);
                            column++;
                        }
                        // After the columns above, one frame-only column is appended for every item
                        // short of ten; these columns have no icon child.
                        for (int slot = fragment.items.size(); slot < 10; slot++)
                        {
                            columnLayout = new LinearLayout(fragment.getActivity());
                            frameview = new FrameView(fragment.getActivity());
                            columnLayout.addView(frameview);
                            columnLayout.setLayoutParams(columnParams);
                            chartLayout.addView(columnLayout);
                        }

                        // Walks every column, but only the first items.size() columns, built in
                        // the slot loop with an icon at index 1, get an icon. Each of those shows
                        // the default app icon first. A non-empty icon_url (stored as type) is
                        // then passed, together with the view and the application's default app
                        // icon options, to ImageLoader.displayImage.
                        int columnCount = chartLayout.getChildCount();
                        for (int index = 0; index < columnCount; index++)
                        {
                            LinearLayout childColumn = (LinearLayout)chartLayout.getChildAt(index);
                            if (index < fragment.items.size())
                            {
                                CircleImageView circleimageview = (CircleImageView)childColumn.getChildAt(1);
                                circleimageview.setImageResource(R.mipmap.icon_defalut_app_statistics);
                                if (!TextUtils.isEmpty(((TrafficEntity)fragment.items.get(index)).getType()))
                                {
                                    com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(((TrafficEntity)fragment.items.get(index)).getType(), circleimageview, ((BaseActivity)fragment.getActivity()).getBaseApplication().getDefaultAppIconOptions());
                                }
                            }
                        }

                        // showData receives the same items list the chart was built from.
                        fragment.showData(fragment.items);
                    } else
                    {
                        fragment.emptyView.setVisibility(View.VISIBLE);
                        fragment.listView.setVisibility(View.GONE);
                    }
                } else
                {
                    // errmsg is optional; an empty string is passed when it is missing.
                    NetErrorHandler.handleError(result.getString("errcode"), result.has("errmsg") ? result.getString("errmsg") : "", true, fragment.getActivity());
                    return;
                }
            }
            catch (JSONException jsonexception)
            {
                jsonexception.printStackTrace();
            }
        } else
        {
            // Any status other than 200 is treated as a transport failure: the raw error is logged
            // and the user sees the timeout message.
            Logger.error(this, (new StringBuilder("请求服务器错误：")).append(stringresponse.errorMessage).toString());
            HudManager.getInstance().showWarning(fragment.getActivity(), fragment.getResources().getString(R.string.str_time_out));
            return;
        }
    }
}
