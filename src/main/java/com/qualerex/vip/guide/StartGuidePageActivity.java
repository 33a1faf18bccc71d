/*
 * Guide screen with a pager of image pages; the enter and register buttons are shown only while
 * the last page is selected. A tap on register opens registration with a flag marking that it came
 * from the guide. Any other tap opens the main screen, passing on the homeStyle extra when this
 * activity received one. Either way the guide then finishes.
 */
package com.qualerex.vip.guide;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.qualerex.vip.R;
import com.qualerex.vip.main.MainActivity;
import com.qualerex.vip.register.RegisterActivity;

import java.io.Serializable;

/**
 * First-run guide. The last page shows the buttons that enter the app or open registration.
 */
public class StartGuidePageActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * The length of this array sets both the number of pages and which page counts as the last.
     */
    private static final int[] PAGES = {R.drawable.banner_non, R.drawable.banner_non, R.drawable.banner_non};

    private View ll_guide_buttons;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_guide);
        ll_guide_buttons = findViewById(R.id.ll_guide_buttons);
        findViewById(R.id.tv_guide_enter).setOnClickListener(this);
        findViewById(R.id.tv_guide_register).setOnClickListener(this);
        ViewPager pager = (ViewPager) findViewById(R.id.vp_guide);
        pager.setAdapter(new StartGuidePageAdapter(getSupportFragmentManager(), PAGES));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // With 3 pages, only position 2 shows the buttons, and swiping back hides them
                // again.
                ll_guide_buttons.setVisibility(position == PAGES.length - 1 ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // has_used is written by MainActivity.marked() when the app is entered, not here.
        Intent intent;
        if (v.getId() == R.id.tv_guide_register) {
            intent = new Intent(this, RegisterActivity.class);
            intent.putExtra("enterfromeguide", true);
        } else {
            intent = new Intent(this, MainActivity.class);
            // Read as Serializable so the extra is passed on as it is, whatever its concrete type.
            Serializable homeStyle = getIntent().getSerializableExtra("homeStyle");
            if (homeStyle != null) {
                intent.putExtra("homeStyle", homeStyle);
            }
        }
        startActivity(intent);
        // Finishing removes the guide from the back stack, so Back from the next screen does not
        // return to it.
        finish();
    }
}
