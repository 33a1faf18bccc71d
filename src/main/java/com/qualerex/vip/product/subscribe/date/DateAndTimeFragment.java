/*
 * Lets the user pick a service day from the seven days starting today and a time slot from the
 * time_list resource. The chosen time then either goes back to the order payment screen or is used
 * to query quick-book products. onCreateView must fill the day grid before the time grid, because
 * the time adapter is built from the default selectedDay. initDayTime also sets isShortCut before
 * onCreateView decides whether to fetch booked slots. Outside shortcut mode a worker thread
 * fetches a map from date to booked slots and posts it to Myhandler, which rebuilds the time
 * adapter for the current day.
 */
package com.qualerex.vip.product.subscribe.date;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.qualerex.vip.R;
import com.qualerex.vip.api.factory.IApiFactory;
import com.qualerex.vip.base.IBundler;
import com.qualerex.vip.base.activity.BaseActivity;
import com.qualerex.vip.base.fragment.BaseFragment;
import com.qualerex.vip.constant.AppContants;
import com.qualerex.vip.core.component.titlebar.TitleBar;
import com.qualerex.vip.model.Product;
import com.qualerex.vip.order.pay.OrderPayFragment;
import com.qualerex.vip.product.QuickBookLast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DateAndTimeFragment extends BaseFragment implements IBundler {

    private GridView gv_time;
    private GridView gv_week;
    private TextView tv_year_month;
    private DayTimeAdapter timeAdapter;
    private TextView tvNext;
    /**
     * Slot labels from R.array.time_list; the code reads each label's hour as the number before
     * the first ":".
     */
    private String[] dayTimes = null;
    /**
     * Label of the chosen slot. It is null before the first pick and "" after a day change, and
     * the confirm button treats both as no choice.
     */
    private String timeStr;
    /**
     * Selected day as "year-month-day" with no zero padding, for example "Y-3-5", taken from index
     * 2 of a getWeekDataList entry.
     */
    private String selectedDay;
    /**
     * Booked slots keyed by date with the month padded to two digits, for example "Y-03-5"; only
     * Myhandler sets it.
     */
    private Map<String, List<String>> timeMap;
    /**
     * Booked slots for the selected day. Null when no map or no entry exists, which leaves every
     * slot open apart from past hours today.
     */
    private List<String> unServiceTimes;
    /**
     * Created at field initialisation, so the no-argument Handler is bound to the looper of the
     * thread that constructs the fragment.
     */
    private Myhandler mhandler = new Myhandler();
    /**
     * Day of month of the selected day, appended to preTime when building the service time.
     */
    private String dayStr;
    /**
     * True when the arguments carry shortCutTypeid; in that mode no booked slots are fetched.
     */
    private boolean isShortCut = false;
    public String dayWeek;
    private int time_length;
    public String enter = "";
    /**
     * True only while the confirm button builds the outgoing bundle, so getBundle returns the
     * chosen time instead of the incoming arguments.
     */
    boolean isSure = false;
    public String address = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View newsLayout = super.onCreateView(inflater, container, savedInstanceState);

        dayTimes = this.getActivity().getResources().getStringArray(R.array.time_list);
        time_length = dayTimes.length;
        tv_year_month = (TextView) newsLayout.findViewById(R.id.tv_year_month);
        tvNext = (TextView) newsLayout.findViewById(R.id.tv_confirm_add_time);

        Calendar cl = Calendar.getInstance();
        int year = cl.get(Calendar.YEAR);
        int month = cl.get(Calendar.MONTH) + 1;

        tv_year_month.setText(year + "年" + month + "月");
        // Current year and month with no zero padding, for example "Y-3-"; a day tap sets them
        // from that day. dayStr and timeStr are appended to it later.
        preTime = year + "-" + month + "-";

        loadDayAndWeek(newsLayout);
        initDayTime(newsLayout);

        // Arguments are read here without a null check, so this fragment must be created with
        // arguments.
        enter = getArguments().getString("enterFrom", "");
        address = getArguments().getString("selected_address", "");
        if (enter.equals("order")) {

        }

        // Relies on initDayTime having run just above, since that is where isShortCut is set.
        if (!isShortCut) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // With no ORDER_PRODUCT nothing is fetched, timeMap stays null and no slot is
                    // marked as booked.
                    if (AppContants.ORDER_PRODUCT != null) {

                        JSONObject requestObj = new JSONObject();
                        try {
                            // Coming from the order screen, the service id comes from the selected
                            // product id; otherwise it comes from the order product's service
                            // user.
                            if (DateAndTimeFragment.this.enter.equals("order")) {
                                requestObj.put("service_id", AppContants.SELECTED_PRODUCT_SERVER_ID);
                            } else {
                                requestObj.put("service_id", AppContants.ORDER_PRODUCT.getServiceuser().getService_id());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The network call runs on this worker thread. A null result still posts a
                        // message, and Myhandler keeps the current state in that case.
                        Map<String, List<String>> timeMap = IApiFactory.getOrderApi().isInServiceTime(requestObj);

                        Message msg = mhandler.obtainMessage();
                        msg.obj = timeMap;
                        // 10047 is the code matched in Myhandler.
                        msg.what = 10047;
                        msg.sendToTarget();
                    }
                }
            }).start();

        }


        ((BaseActivity) getActivity()).setBaseInterface(this);
        tvNext.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (timeStr != null && !timeStr.equals("")) {
                    isSure = true;
                    // isSure is set before replaceFragment so getBundle builds the selected_time
                    // bundle. It is reset afterwards so later getBundle calls, for example on
                    // back, return the incoming arguments.
                    if ((baseActivity.getPreFragment() instanceof OrderPayFragment)) {
                        baseActivity.replaceFragment(new OrderPayFragment(), getBundle(), 2, true);
                        isSure = false;
                    } else {
                        // 10083 is the code updateFragmentUI checks. The button stays disabled
                        // until that result arrives, so the query cannot be sent twice meanwhile.
                        baseActivity.sendHttpRequest(10083);
                        tvNext.setEnabled(false);
                    }

                } else {
                    Toast.makeText(getActivity(), "请选择时间", Toast.LENGTH_SHORT).show();
                }
            }
        });

        return newsLayout;
    }

    /**
     * 初始化时分
     *
     * @param newsLayout
     */
    private void initDayTime(View newsLayout) {
        if (getArguments() != null && getArguments().getString("shortCutTypeid") != null) {
            isShortCut = true;
        }

        gv_time = (GridView) newsLayout.findViewById(R.id.gv_time);
        // A new adapter's week position is 0, matching the day grid's default of today.
        timeAdapter = new DayTimeAdapter(getActivity(), dayTimes, selectedDay, isShortCut, time_length);

        gv_time.setAdapter(timeAdapter);
        gv_time.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String tem = timeAdapter.getItem(position).toString();
                // Tapping a booked slot returns early, so neither timeStr nor the highlight
                // changes.
                if (unServiceTimes != null) {
                    for (int i = 0; i < unServiceTimes.size(); i++) {
                        if (tem.equals(unServiceTimes.get(i))) {
                            return;
                        }
                    }
                }

                Calendar calendar = Calendar.getInstance();
                // Today (week position 0) accepts only slots whose hour is later than the current
                // hour. At 14:xx, "14:00" is ignored and "15:00" is taken; other days accept any
                // slot. This matches the adapter's greying rule.
                if (((timeAdapter.selectedPosition == 0 && Integer.valueOf(dayTimes[position].split(":")[0])
                        .intValue() > calendar.get(Calendar.HOUR_OF_DAY)))
                        || timeAdapter.selectedPosition != 0) {
                    timeStr = timeAdapter.getItem(position).toString();
                    int[] is = new int[time_length];
                    String strs[] = selectedDay.split("-");
                    StringBuffer sb = new StringBuffer();
                    sb.append(strs[0]).append(strs[1]).append(strs[2]).toString();
                    int year = calendar.get(Calendar.YEAR);
                    int month = calendar.get(Calendar.MONTH) + 1;
                    int day = calendar.get(Calendar.DAY_OF_MONTH);
                    StringBuffer sb2 = new StringBuffer();
                    sb2.append(year).append(month).append(day);

                    // Moves the highlight to the tapped cell and redraws, reapplying the booked
                    // list so those cells stay greyed.
                    timeAdapter.setSeclection(position);
                    timeAdapter.setUnServiceTimes(unServiceTimes);
                    timeAdapter.notifyDataSetChanged();
                }
            }
        });

    }

    /**
     * 初始化 日期
     *
     * @param newsLayout
     */
    private void loadDayAndWeek(View newsLayout) {

        gv_week = (GridView) newsLayout.findViewById(R.id.gv_week);
        final List<String[]> dayList = getWeekDataList();
        final WeekDayAdapter weekAdapter = new WeekDayAdapter(getActivity(), dayList);

        // Today is selected by default, and selectedDay, dayStr and dayWeek are seeded from it
        // before the time grid is built.
        weekAdapter.setSeclection(0);
        selectedDay = dayList.get(0)[2];
        dayStr = dayList.get(0)[1];
        gv_week.setAdapter(weekAdapter);
        dayWeek = dayList.get(0)[0];
        gv_week.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Shortcut mode has no booked-slot map, so only the past-hour rule of the new
                // adapter applies.
                if (isShortCut) {
                    selectedDay = dayList.get(position)[2];
                    timeAdapter = new DayTimeAdapter(getActivity(), dayTimes, selectedDay, isShortCut, time_length);
                    gv_time.setAdapter(timeAdapter);
                    dayStr = dayList.get(position)[1];
                    weekAdapter.setSeclection(position);
                    weekAdapter.notifyDataSetChanged();
                    timeStr = "";
                    timeAdapter.setWeekSelectedPosition(position);
                    timeAdapter.notifyDataSetChanged();
                } else {
                    selectedDay = dayList.get(position)[2];
                    String copmare_selectedday;
                    String[] strs = selectedDay.split("-");
                    StringBuffer sb = new StringBuffer();
                    // Pads a one-digit month so the key matches timeMap, for example "Y-3-5"
                    // becomes "Y-03-5"; the day part is used as built.
                    if (Integer.valueOf(strs[1]) < 10) {
                        copmare_selectedday = sb.append(strs[0]).append("-").append("0").append(strs[1]).append("-")
                                .append(strs[2]).toString();
                    } else {
                        copmare_selectedday = selectedDay;
                    }

                    unServiceTimes = timeMap != null ? timeMap.get(copmare_selectedday) : null;
                    dayStr = dayList.get(position)[1];
                    weekAdapter.setSeclection(position);
                    weekAdapter.notifyDataSetChanged();

                    // A fresh adapter drops the old highlight, and timeStr is cleared so a slot
                    // picked on another day is not carried over.
                    timeAdapter = new DayTimeAdapter(getActivity(), dayTimes, selectedDay, isShortCut, time_length);
                    timeStr = "";
                    timeAdapter.setUnServiceTimes(unServiceTimes);
                    timeAdapter.setWeekSelectedPosition(position);
                    timeAdapter.notifyDataSetChanged();
                    gv_time.setAdapter(timeAdapter);
                }

                // Applies to both branches. The header and preTime follow the tapped day, so
                // preTime keeps the unpadded month, for example "Y-3-".
                selectedDay = dayList.get(position)[2];
                String strs[] = selectedDay.split("-");
                tv_year_month.setText(strs[0] + "年 " + strs[1] + "月");
                preTime = strs[0] + "-" + strs[1] + "-";
                dayWeek = dayList.get(position)[0];

            }
        });
    }

    /**
     * Maps Calendar DAY_OF_WEEK values, 1 for Sunday through 7 for Saturday, to labels. Callers
     * pass today's value plus an offset up to 6, at most 13, so one subtraction of 7 is enough.
     * For example, Friday (6) plus 3 gives 9, then 2, which is Monday.
     */
    private String getDayOfWeek(int day) {
        if (day > 7) {
            day = day - 7;
        }
        return day == 2 ? "周一" : day == 3 ? "周二" :
                day == 4 ? "周三" : day == 5 ? "周四" :
                        day == 6 ? "周五" : day == 7 ? "周六" : day == 1 ? "周日" : "";
    }

    /**
     * 获取从当前日期开始 七天的数据
     *
     * @return
     */
    private List<String[]> getWeekDataList() {
        // Each entry holds [0] the label (today, tomorrow or weekday name), [1] the day of month
        // and [2] the unpadded "year-month-day".
        List<String[]> weekListData = new ArrayList<String[]>();
        Calendar calendar = Calendar.getInstance();

        int day = calendar.get(Calendar.DAY_OF_WEEK);
        for (int i = 0; i < 7; i++) {
            String strs[] = new String[3];

            if (i == 0) {
                strs[0] = "今天";
            } else if (i == 1) {
                strs[0] = "明天";
            } else {
                strs[0] = getDayOfWeek(day + i);
            }
            int maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            int curDay = calendar.get(Calendar.DAY_OF_MONTH) + i;
            // Past the end of the month, the day wraps and the month advances by one (December to
            // January of the next year). Example: in a 31-day month from the 30th, offset 3 gives
            // 33 - 31 = 2 of the next month.
            if (curDay > maxDay) {
                curDay -= maxDay;
                // Calendar.MONTH is 0-based. MONTH / 11 is 1 only for December, which adds a year,
                // and (MONTH + 1) % 12 + 1 gives the next month as 1 to 12. December (11) gives
                // month 1, and March (2) gives 4.
                strs[2] = (calendar.get(Calendar.YEAR) + calendar.get(Calendar.MONTH) / 11) + "-" + ((calendar.get(Calendar.MONTH) + 1) % 12 + 1) + "-" + curDay;
            } else {
                strs[2] = calendar.get(Calendar.YEAR) + "-" + (((calendar.get(Calendar.MONTH) + 1)) + "-" + curDay);
            }

            // Holds the wrapped day, so it always matches the day part of strs[2].
            strs[1] = (curDay) + "";
            weekListData.add(strs);
        }

        return weekListData;
    }

    @Override
    protected TitleBar loadTitleBar(View newsLayout) {
        TitleBar titleBar = TitleBar.newInstance(getActivity(), newsLayout, "请选择预约时间", 0, "",
                0, "", 0, 0);

        titleBar.tv_left.setTextColor(getActivity().getResources().getColor(R.color.quick_book_left));
        Drawable leftDrawable = getActivity().getResources().getDrawable(R.drawable.ico_arrow_left);
        leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
        titleBar.tv_left.setCompoundDrawables(leftDrawable, null, null, null);
        titleBar.tv_left.setCompoundDrawablePadding(10);
        titleBar.tv_left.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleBar.tv_left.setText("请选择预约时间");
        titleBar.setTitleBarBackGround(R.color.white);
        return titleBar;
    }

    @Override
    protected int loadLayout() {
        return R.layout.fragment_date_time;
    }

    /**
     * 监听
     */
    public class Myhandler extends Handler {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            // Messages arriving after the fragment has detached are dropped, since building an
            // adapter needs the activity.
            if (getActivity() != null) {
                super.handleMessage(msg);
                switch (msg.what) {

                    case 10047:
                        if (msg.obj != null) {
                            timeMap = (Map<String, List<String>>) msg.obj;
                            String copmare_selectedday;
                            String[] strs = selectedDay.split("-");
                            StringBuffer sb = new StringBuffer();
                            // Same month padding as a day tap, so the lookup key matches the map's
                            // date format.
                            if (Integer.valueOf(strs[1]) < 10) {
                                copmare_selectedday = sb.append(strs[0]).append("-").append("0").append(strs[1])
                                        .append("-").append(strs[2]).toString();
                            } else {
                                copmare_selectedday = selectedDay;
                            }
                            unServiceTimes = timeMap.get(copmare_selectedday);
                            // The adapter is rebuilt so busy slots apply to the currently selected
                            // day; the chosen slot is cleared so it must be picked again.
                            int weekPosition = timeAdapter.selectedPosition;
                            timeAdapter = new DayTimeAdapter(getActivity(), dayTimes, selectedDay, isShortCut, time_length);
                            timeAdapter.setUnServiceTimes(unServiceTimes);
                            timeAdapter.setWeekSelectedPosition(weekPosition);
                            timeStr = "";
                            timeAdapter.notifyDataSetChanged();
                            gv_time.setAdapter(timeAdapter);
                        } else {
                            // With no result, the existing adapter is reattached with the current
                            // booked list unchanged.
                            timeAdapter.setUnServiceTimes(unServiceTimes);
                            gv_time.setAdapter(timeAdapter);
                        }

                        break;
                }
            }
        }
    }

    @Override
    protected View getLoadingView() {
        return null;
    }

    @Override
    public void onLeftViewClick(View view) {
        Bundle data = getArguments();
        // Coming from the order screen, back returns to a new payment screen with the incoming
        // arguments unchanged.
        if (enter.equals("order")) {
            baseActivity.replaceFragment(new OrderPayFragment(), data, 2, true);
        } else {
            super.onLeftViewClick(view);
        }
    }

    @Override
    public Bundle getBundle() {
        Bundle bundle = null;
        // Outside a confirm press from the order flow, the incoming arguments are returned. The
        // put calls write into that same bundle.
        if (enter.equals("order") && !isSure) {
            bundle = getArguments();
            bundle.putString("selected_address", address);
            bundle.putString("enterFrom", enter);
        } else {
            Calendar calendar = Calendar.getInstance();
            bundle = new Bundle();
            String s = selectedDay.split("-")[1];
            StringBuffer b = new StringBuffer();
            String month = "";
            // The month in selected_time comes from selectedDay, zero-padded to two digits.
            if (Integer.valueOf(s) < 10) {
                month = b.append("0").append(s).toString();
            } else {
                month = b.append(s).toString();
            }
            // Example: selectedDay "Y-3-5" with slot "15:00" gives "Y-03-5 15:00". After a day
            // change timeStr is "", so only the date part and a space remain.
            if (timeStr != null) {
                bundle.putString("selected_time",
                        selectedDay.split("-")[0] + "-" + month + "-" + selectedDay.split("-")[2] + " " + timeStr);
            }
            bundle.putBoolean("isAgain", false);
            if (getArguments() != null) {
                bundle.putString("selected_address", getArguments().getString("selected_address", ""));
                bundle.putString("subscribe_user_name",
                        getArguments().getString("subscribe_user_name", ""));
                bundle.putString("subscribe_user_mobile",
                        getArguments().getString("subscribe_user_mobile", ""));
            }
        }
        return bundle;
    }

    String preTime;

    @Override
    public Object doHttpRequest(int msg) {
        JSONObject req = new JSONObject();
        String type_id = (String) getArguments().get("shortCutTypeid");
        // Unpadded date plus slot, for example "Y-3-" + "5" + " " + "15:00"; type_id is null
        // outside shortcut mode.
        String time = preTime + dayStr + " " + timeStr;
        ArrayList<Product> quickProductList = null;
        try {
            req.put("area_id", AppContants.USER_CURRENT_CITY_ID);
            req.put("type_id", type_id);
            req.put("service_time", time);
            req.put("page", 1);
            // On a JSONException, null is returned.
            quickProductList = IApiFactory.getProductApi().getQuickProductList(req);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return quickProductList;
    }

    @Override
    public void updateFragmentUI(Message msg) {
        if (msg.what == 10083) {
            List<Product> products = (List<Product>) msg.obj;
            // Re-enables the confirm button whatever the result, undoing the disable done when the
            // query was sent.
            tvNext.setEnabled(true);
            if (products != null && products.size() != 0) {
                Intent intent = new Intent(getActivity(), QuickBookLast.class);
                Bundle data = getArguments();
                // Writes pretime into the arguments bundle itself, and that bundle then becomes
                // the activity's extras.
                data.putString("pretime", preTime + dayStr + " " + timeStr);
                intent.putExtras(data);
                startActivity(intent);
            } else {
                Toast.makeText(getActivity(), "暂时没有推荐商品", Toast.LENGTH_SHORT).show();
            }

        }
    }

    @Override
    public void fromFragment(Bundle bundle) {

    }

}
