/*
 * Contact list screen with a letter index bar beside a list that has sticky section headers.
 * onCreate finds both views and wires the bar listener, then sets up the list's headers and click
 * handling. Touching a letter on the bar looks the letter up in alphaIndexer and scrolls the list
 * to the stored position.
 */
package com.qualerex.vip.core.simple;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.qualerex.vip.R;
import com.qualerex.vip.core.contact.LetterListBar;
import com.qualerex.vip.core.contact.component.ConstactListView;

import java.util.HashMap;

public class ContactActivity extends Activity implements AdapterView.OnItemClickListener {
    private LetterListBar letterListView; // 字母列表
    private ConstactListView lvFriend; // 联系人列表
    private View header;
    /**
     * Maps an index letter to the list position where that letter's section starts.
     */
    private HashMap<String, Integer> alphaIndexer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact);
        // initViews must run first, since initStickList uses lvFriend, which it assigns.
        initViews();
        initStickList();
    }

    private void initViews() {
        letterListView = (LetterListBar) findViewById(R.id.letter_list);
        lvFriend = (ConstactListView) findViewById(R.id.lv_friend);
        letterListView.setOnTouchingLetterChangedListener(new LetterListViewListener());
    }

    /**
     * 实现Sticky Header
     */
    private void initStickList() {
        lvFriend.setVerticalScrollBarEnabled(false);
        lvFriend.setOnItemClickListener(this);
        // Lets rows draw beneath the pinned header rather than below it.
        lvFriend.setDrawingListUnderStickyHeader(true);
        lvFriend.setAreHeadersSticky(true);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    /**
     * 字母变化监听事件
     */
    private class LetterListViewListener implements LetterListBar.OnTouchingLetterChangedListener {
        @Override
        public void onTouchingLetterChanged(final String letter) {
            // Both checks are needed: with a null map or an unknown letter the touch is ignored,
            // and unboxing a missing entry would throw.
            if (alphaIndexer != null && alphaIndexer.get(letter) != null) {
                int position = alphaIndexer.get(letter);
                // setSelection jumps without animation, so the section start appears at the top of
                // the list.
                lvFriend.setSelection(position);
            }
        }
    }

}
