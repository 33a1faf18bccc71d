/*
 * Exercises the app's custom UI components one at a time, each placed in a bare Activity that
 * Robolectric creates. Inputs are synthetic: MotionEvents built by touch, performClick calls, or
 * explicit measure and layout passes, and each test records what the component's listeners receive
 * or where its children end up. The components covered are a paging proxy over a pull-to-refresh
 * list, a letter bar with a grouped city list, a wrapping flow layout, tab buttons with drop-down
 * panels, and a text view whose drawables take taps. The only state shared across tests is the
 * AppContants location, which one test zeroes and then restores.
 */
package com.qualerex.vip;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.qualerex.vip.city.CityAdapter;
import com.qualerex.vip.component.AutoListViewProxy;
import com.qualerex.vip.constant.AppContants;
import com.qualerex.vip.core.component.textview.CustomTextView;
import com.qualerex.vip.core.component.view.ExpandTabView;
import com.qualerex.vip.core.component.view.FlowLayout;
import com.qualerex.vip.core.component.view.ViewLeft;
import com.qualerex.vip.core.contact.LetterListBar;
import com.qualerex.vip.core.contact.component.ConstactListView;
import com.qualerex.vip.model.City;
import com.qualerex.vip.model.Near;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Issue 6: the logic the added UI components carry. */
@RunWith(RobolectricTestRunner.class)
public class ComponentsTest {

    private static Activity activity() {
        // setup() takes the activity through create, start and resume, so views set as its content
        // get a window.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static void touch(View v, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // Down time and event time are both the current uptime, with no meta keys pressed.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    @Test
    public void autoListViewProxy_pullsAskForThePagesTheScreenHasReached() {
        Activity a = activity();
        PullToRefreshListView list = new PullToRefreshListView(a, null);
        list.setMode(PullToRefreshBase.Mode.BOTH);
        a.setContentView(list);
        List<String> calls = new ArrayList<>();
        AutoListViewProxy proxy = new AutoListViewProxy(list, a);
        proxy.setOnAutoListViewListener(new AutoListViewProxy.OnAutoListViewLoadListener() {
            @Override
            public void onRefresh(int startIndex) {
                calls.add("refresh " + startIndex);
            }

            @Override
            public void onLoadData(Object obj, int page) {
                // Also records whether obj is the wrapped list itself, so the assertion checks
                // that the proxy passes on its own list.
                calls.add((obj == list ? "load " : "load from another view ") + page);
            }
        });
        proxy.addPageOneStep();          // the screen's first page came back with rows
        StubsTest.drag(list, -400);
        proxy.onrefreshDateComplete();
        proxy.addPageOneStep();          // page 2 had rows
        StubsTest.drag(list, -400);
        proxy.onrefreshDateComplete();   // page 3 was empty: the next pull asks for page 3 again
        StubsTest.drag(list, -400);
        proxy.onrefreshDateComplete();
        StubsTest.drag(list, 400);       // pull down starts over
        proxy.onrefreshDateComplete();
        proxy.addPageOneStep();
        StubsTest.drag(list, -400);
        // Trace: one addPageOneStep makes the next pull-up ask for page 2 and a second makes it
        // page 3; with no add after page 3, it asks for 3 again; pulling down refreshes from 1,
        // and one add after that gives page 2 again.
        assertEquals(Arrays.asList("load 2", "load 3", "load 3", "refresh 1", "load 2"), calls);
    }

    @Test
    public void letterBarAndCityList_touchPicksTheLetterAndCitiesGroupUnderIt() {
        Activity a = activity();
        LetterListBar bar = new LetterListBar(a);
        bar.layout(0, 0, 30, 520);       // 26 letters, 20 px each
        List<String> letters = new ArrayList<>();
        bar.setOnTouchingLetterChangedListener(letters::add);
        touch(bar, MotionEvent.ACTION_DOWN, 15, 10);     // A
        touch(bar, MotionEvent.ACTION_MOVE, 15, 19);     // still A: not reported again
        touch(bar, MotionEvent.ACTION_MOVE, 15, 370);    // S
        touch(bar, MotionEvent.ACTION_MOVE, 15, 600);    // below the bar: nothing
        touch(bar, MotionEvent.ACTION_UP, 15, 600);
        touch(bar, MotionEvent.ACTION_DOWN, 15, 515);    // Z, after the finger was lifted
        touch(bar, MotionEvent.ACTION_UP, 15, 515);
        touch(bar, MotionEvent.ACTION_DOWN, 15, 370);    // S again in a new touch
        // Index is y / 20: y 10 and 19 give 0 (A), 370 gives 18 (S), 515 gives 25 (Z), and 600 is
        // past index 25 so nothing is reported. The repeated A is dropped; S comes again only
        // because a new touch began.
        assertEquals(Arrays.asList("A", "S", "Z", "S"), letters);

        // The city list: each letter's first city carries the letter header; the others show none.
        ConstactListView list = new ConstactListView(a);
        // The first argument is the id, as the check on position 1 returning "8" shows; the third
        // is the letter used for the header.
        list.setAdapter(new CityAdapter(a, Arrays.asList(new City("9", "安庆市", "A"), new City("8", "鞍山市", "A"),
                new City("1", "北京市", "B")), false));
        ListAdapter rows = list.getAdapter();
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < rows.getCount(); i++) {
            // Each row is taken to be a LinearLayout whose child 0 is the letter header and child
            // 1 the city name.
            LinearLayout row = (LinearLayout) rows.getView(i, null, list);
            TextView header = (TextView) row.getChildAt(0), name = (TextView) row.getChildAt(1);
            shown.add((header.getVisibility() == View.VISIBLE ? header.getText() + ":" : "") + name.getText());
        }
        assertEquals(Arrays.asList("A:安庆市", "鞍山市", "B:北京市"), shown);
        assertEquals("8", ((City) list.getItemAtPosition(1)).getCityId());
    }

    @Test
    public void flowLayout_wrapsChildrenThatDoNotFitToANewLine() {
        Activity a = activity();
        FlowLayout flow = new FlowLayout(a);
        // The 8 dp gap between children, converted to pixels for the screen density.
        int gap = (int) (8 * a.getResources().getDisplayMetrics().density);
        int[] widths = {100, 100, 100, 100, 400, 50};
        for (int w : widths) {
            View v = new View(a);
            flow.addView(v, new ViewGroup.MarginLayoutParams(w, 40));
        }
        // At density 1 this is 336: three children need 300 + 2 × 8 = 316, and a fourth would need
        // 300 + 3 × 8 + 100 = 424.
        int width = 3 * 100 + 2 * gap + 20;           // three fit on a line, a fourth does not
        flow.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        flow.layout(0, 0, width, flow.getMeasuredHeight());
        int line = 40 + gap;
        // The 400-wide child is wider than the line yet still starts a line at x 0. The 50-wide
        // child cannot share that line (400 + gap + 50 > 336), so it wraps too.
        int[][] expected = {{0, 0}, {100 + gap, 0}, {200 + 2 * gap, 0}, {0, line}, {0, 2 * line}, {0, 3 * line}};
        for (int i = 0; i < widths.length; i++) {
            View c = flow.getChildAt(i);
            assertEquals("child " + i, expected[i][0] + "," + expected[i][1], c.getLeft() + "," + c.getTop());
        }
        // Four lines high: three 40 px rows each followed by a gap, then the last row with no
        // trailing gap.
        assertEquals(3 * line + 40, flow.getMeasuredHeight());
    }

    @Test
    public void expandTabView_buttonsOpenAndCloseTheirPanelAndTakeTheChosenLabel() {
        Activity a = activity();
        LinearLayout root = new LinearLayout(a);
        ExpandTabView tabs = new ExpandTabView(a);
        root.addView(tabs);
        a.setContentView(root);
        LinearLayout classes = new LinearLayout(a);
        ArrayList<View> panels = new ArrayList<>(Arrays.asList(new View(a), new ViewLeft(a, new ArrayList<Near>()), classes));
        tabs.setValue(new String[]{"综合", "距离", "分类"}, panels);
        List<Integer> clicked = new ArrayList<>();
        tabs.setOnButtonClickListener(clicked::add);
        View sort = tabs.getChildAt(0), distance = tabs.getChildAt(1), classify = tabs.getChildAt(2);

        classify.performClick();
        assertTrue(classes.isShown());
        classify.performClick();                         // the same button again closes it
        assertFalse(classes.isShown());
        classify.performClick();
        tabs.onPressBack();                              // the screen closes it after a pick and shows the pick
        tabs.setTitle("美甲");
        assertFalse(classes.isShown());
        assertEquals("美甲", tabs.getTitle(2));
        sort.performClick();                             // a button without a panel only reports
        // The three classify clicks report 2 each and the sort click reports 0; onPressBack and
        // setTitle add nothing.
        assertEquals(Arrays.asList(2, 2, 2, 0), clicked);

        // The distance panel waits for a location.
        double lat = AppContants.USER_LATITUDE, lng = AppContants.USER_LONGITUDE;
        // With the location at zero the distance panel must refuse to open; the saved values are
        // put back in finally so later tests see them.
        AppContants.USER_LATITUDE = 0;
        AppContants.USER_LONGITUDE = 0;
        try {
            distance.performClick();
        } finally {
            AppContants.USER_LATITUDE = lat;
            AppContants.USER_LONGITUDE = lng;
        }
        assertFalse(panels.get(1).isShown());
        assertEquals("正在定位，请稍后再试", ShadowToast.getTextOfLatestToast());
        tabs.setLocaled(true);
        // After setLocaled(true) the same click opens the distance panel.
        distance.performClick();
        assertTrue(panels.get(1).isShown());
        classify.performClick();                         // opening another closes the first
        assertFalse(panels.get(1).isShown());
        assertTrue(classes.isShown());
    }

    @Test
    public void customTextView_tapsOnItsDrawablesGoToTheirListeners() {
        Activity a = activity();
        CustomTextView tv = new CustomTextView(a);
        // Both drawables are 20 px square, so in the 200 px wide view the left one covers x 0 to
        // 20 and the right one x 180 to 200.
        ColorDrawable left = new ColorDrawable(0xff000000), right = new ColorDrawable(0xffff0000);
        left.setBounds(0, 0, 20, 20);
        right.setBounds(0, 0, 20, 20);
        tv.setCompoundDrawables(left, null, right, null);
        tv.setText("上海市");
        List<String> taps = new ArrayList<>();
        tv.setDrawableLeftListener(v -> taps.add("left"));
        tv.setDrawableRightListener(v -> taps.add("right"));
        tv.setOnClickListener(v -> taps.add("text"));
        a.setContentView(tv, new ViewGroup.LayoutParams(200, 40));
        tv.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY));
        tv.layout(0, 0, 200, 40);
        // x 10 falls on the left drawable, 190 on the right one, and 100 on the text, which should
        // reach only the ordinary click listener.
        for (float x : new float[]{10, 190, 100}) {
            touch(tv, MotionEvent.ACTION_DOWN, x, 20);
            touch(tv, MotionEvent.ACTION_UP, x, 20);
            // Running the main looper delivers the click that the view queues after ACTION_UP
            // before the next tap.
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        assertEquals(Arrays.asList("left", "right", "text"), taps);
    }
}
