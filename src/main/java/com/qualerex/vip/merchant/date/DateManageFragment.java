/*
 * Lets a merchant mark time slots as unavailable for today and the next six days. initView builds
 * seven day keys, shows a week strip and a slot grid, and asks the host activity for request
 * 10047. The host calls doHttpRequest to make the network call and updateFragmentUI with its
 * result. offTimes maps each day key to its off slots. Taps on the grid add slots to that map or
 * remove them, and request 10046 sends the whole map.
 */
package com.qualerex.vip.merchant.date;

import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.qualerex.vip.R;
import com.qualerex.vip.api.factory.IApiFactory;
import com.qualerex.vip.base.fragment.BaseFragment;
import com.qualerex.vip.constant.AppContants;
import com.qualerex.vip.core.component.titlebar.TitleBar;
import com.qualerex.vip.product.subscribe.date.DayTimeAdapter;
import com.qualerex.vip.product.subscribe.date.WeekDayAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A merchant's unavailable booking slots for the next seven days. Tapping a slot toggles it (grey
 * means not bookable); tv_submit_unsubscribe_time goes through BaseActivity.onViewClicked as
 * request 10046. Day keys use the Order/matetime form, e.g. "2016-05-3" (month padded, day not).
 */
public class DateManageFragment extends BaseFragment {
    /**
     * Slot labels from R.array.time_list; grid positions index this array, and the same strings
     * are the values stored in offTimes.
     */
    private String[] dayTimes;
    /** {week label, day of month, day key} for each of the seven days. */
    private List<String[]> days = new ArrayList<String[]>();
    /**
     * Every key in days gets a list in initView, so a lookup with a days key never returns null.
     */
    private Map<String, List<String>> offTimes = new HashMap<String, List<String>>();
    /**
     * Position in days of the selected day, from 0 (today) to 6.
     */
    private int dayIndex;
    private GridView gv_time;

    @Override
    public void initView(View view) {
        dayTimes = getResources().getStringArray(R.array.time_list);
        String[] weeks = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
        Calendar c = Calendar.getInstance();
        for (int i = 0; i < 7; i++) {
            int month = c.get(Calendar.MONTH) + 1;
            // For example, 5 March 2016 gives "2016-03-5": the month is zero-padded and the day is
            // not.
            String key = c.get(Calendar.YEAR) + "-" + (month < 10 ? "0" + month : "" + month) + "-" + c.get(Calendar.DAY_OF_MONTH);
            // DAY_OF_WEEK is 1 for Sunday, so subtracting 1 indexes weeks, which starts at 周日.
            String label = i == 0 ? "今天" : i == 1 ? "明天" : weeks[c.get(Calendar.DAY_OF_WEEK) - 1];
            days.add(new String[]{label, String.valueOf(c.get(Calendar.DAY_OF_MONTH)), key});
            offTimes.put(key, new ArrayList<String>());
            // Calendar.add rolls the month and year over, so keys stay correct across the end of a
            // month.
            c.add(Calendar.DAY_OF_MONTH, 1);
        }

        GridView gv_week = (GridView) view.findViewById(R.id.gv_week);
        final WeekDayAdapter weekAdapter = new WeekDayAdapter(getActivity(), days);
        weekAdapter.setSeclection(0);
        gv_week.setAdapter(weekAdapter);
        gv_week.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                dayIndex = position;
                weekAdapter.setSeclection(position);
                weekAdapter.notifyDataSetChanged();
                showDay();
            }
        });

        gv_time = (GridView) view.findViewById(R.id.gv_time);
        gv_time.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // remove returns false when the slot is absent, and the slot is then added, so
                // each tap flips it on or off the list.
                List<String> off = offTimes.get(days.get(dayIndex)[2]);
                if (!off.remove(dayTimes[position])) {
                    off.add(dayTimes[position]);
                }
                ((DayTimeAdapter) gv_time.getAdapter()).notifyDataSetChanged();
            }
        });
        // Shows today straight away; updateFragmentUI redraws the grid once the server reply
        // arrives.
        showDay();
        baseActivity.sendHttpRequest(10047);
    }

    private void showDay() {
        String key = days.get(dayIndex)[2];
        // A new adapter is made for each day and given the shared off list. The grid's tap handler
        // changes that same list and then only notifies the adapter.
        DayTimeAdapter timeAdapter = new DayTimeAdapter(getActivity(), dayTimes, key, false, dayTimes.length);
        timeAdapter.setWeekSelectedPosition(dayIndex);
        timeAdapter.setUnServiceTimes(offTimes.get(key));
        gv_time.setAdapter(timeAdapter);
    }

    @Override
    protected int loadLayout() {
        return R.layout.fragment_date_manage;
    }

    @Override
    protected TitleBar loadTitleBar(View newsLayout) {
        return TitleBar.newInstance(getActivity(), newsLayout, "", R.drawable.ico_arrow_white, "营业时间", 0, "", 0, 0);
    }

    @Override
    public Object doHttpRequest(int requestId) throws JSONException {
        JSONObject jsonObj = new JSONObject();
        if (requestId == 10047) {
            // Slots already taken for this merchant (its own uid), same source customers see.
            jsonObj.put("uid", AppContants.LOGIN_USER_UID);
            return IApiFactory.getOrderApi().isInServiceTime(jsonObj);
        }
        if (requestId == 10046) {
            JSONObject times = new JSONObject();
            for (String[] day : days) {
                // Each day key maps to an array of its slot strings; a day with nothing off still
                // sends an empty array.
                times.put(day[2], new JSONArray(offTimes.get(day[2])));
            }
            // The times object is sent as a JSON string, not as a nested object.
            jsonObj.put("times", times.toString());
            return IApiFactory.getMerchantApi().submitUnsubcribeTimes(jsonObj);
        }
        // Any other request id makes no call.
        return null;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void updateFragmentUI(Message msg) {
        if (msg.what == 10047 && msg.obj != null) {
            // Copies are stored, so later taps don't change the reply's map; days missing from the
            // reply keep their current list.
            Map<String, List<String>> busy = (Map<String, List<String>>) msg.obj;
            for (String[] day : days) {
                if (busy.get(day[2]) != null) {
                    offTimes.put(day[2], new ArrayList<String>(busy.get(day[2])));
                }
            }
            // Redraw so the selected day shows the loaded slots.
            showDay();
        } else if (msg.what == 10046) {
            // Only Boolean.TRUE counts as success; null or any other value shows the failure
            // toast.
            Toast.makeText(getActivity(), Boolean.TRUE.equals(msg.obj) ? "设置成功" : "设置失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected View getLoadingView() {
        return null;
    }
}
