/*
 * Lets the user pick one service from a list of shortcuts and go on to book it. onCreate reads the
 * shortcut list from the intent, styles the header, fills the grid through QucikBookGrideAdapter
 * and then wires the listeners. The adapter's mSelect flags and lastPosition hold the selection. A
 * grid tap moves the selected flag to the tapped cell, and the step button sends the type id of
 * the shortcut at lastPosition to SubscribeActivity.
 */
package com.qualerex.vip.home;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.qualerex.vip.R;
import com.qualerex.vip.base.activity.BaseActivity;
import com.qualerex.vip.home.advert.QucikBookGrideAdapter;
import com.qualerex.vip.model.ShortCut;
import com.qualerex.vip.product.subscribe.SubscribeActivity;

import java.util.List;

public class QuickBookStepFirstActivity extends BaseActivity {

    @Bind(R.id.tv_quick_book_step1)
    TextView tvQuickBookStep1;

    public QucikBookGrideAdapter gdAdapter;

    @Bind(R.id.img_left)
    ImageView  imgLeft;

    @Bind(R.id.gd_book_items)
    MyGridView gdBookItems;

    @Bind(R.id.rl_item_quickbook_parent)
    RelativeLayout rlItemQuickbookParent;

    @Bind(R.id.tv_left)
    TextView tvLeft;

    @Bind(R.id.rl_item_quickbook_back)
    RelativeLayout rlItemQuickbookBack;

    @Bind(R.id.ll_gridViewParent)
    LinearLayout llGridViewParent;


    public List<ShortCut> cuts;

    @Override
    protected int loadLayout() {
        return R.layout.activity_quick_book_step_first;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initIntent must run before initView, because the adapter is built from cuts.
        initIntent();
        initView();
        initListener();


    }


    private void initIntent() {
        // Unchecked cast of the Serializable extra QUICK_BOOK to a list of shortcuts.
        cuts = (List<ShortCut>) getIntent().getExtras().getSerializable("QUICK_BOOK");

    }

    private void initView() {

        tvLeft.setTextColor(getResources().getColor(R.color.white));
        tvLeft.setText(getResources().getString(R.string.quickbook_select_server));
        tvLeft.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        imgLeft.setImageResource(R.drawable.ico_back_white);

        gdAdapter = new QucikBookGrideAdapter(cuts,  this);
        gdBookItems.setAdapter(gdAdapter);

    }

    private void initListener() {

        rlItemQuickbookBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tvQuickBookStep1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(QuickBookStepFirstActivity.this, SubscribeActivity.class);
                // The adapter's current lastPosition, set by the most recent grid tap, picks the
                // shortcut whose type id is sent as shortCutTypeid.
                intent.putExtra("shortCutTypeid", cuts.get(gdAdapter.lastPosition).getType_id());
                startActivity(intent);
            }
        });

        gdBookItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                boolean value = gdAdapter.mSelect[position];
                // Moves the selection flag: with lastPosition 2, tapping cell 5 sets mSelect[5],
                // clears mSelect[2] and makes 5 the new lastPosition, while tapping 2 again just
                // leaves it selected.
                if (gdAdapter.lastPosition == position) {
                    gdAdapter.mSelect[position] = true;
                } else {
                    gdAdapter.mSelect[position] = true;
                    gdAdapter.mSelect[gdAdapter.lastPosition] = false;
                }
                gdAdapter.lastPosition = position;
                gdAdapter.notifyDataSetChanged();

            }
        });
    }
}
