/*
 * Binds RecommendFragment's nine view fields and its onClick handler. bind finds each required
 * view by id in source, casts it into the matching field and attaches click listeners. unbind
 * nulls the fields and leaves the listeners on the views.
 */
package com.qualerex.vip.own.user;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.qualerex.vip.R;

public class RecommendFragment$$ViewBinder<T extends RecommendFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_Invite_code, "field 'tvInviteCode'");
        target.tvInviteCode = finder.castView(view, R.id.tv_Invite_code, "field 'tvInviteCode'");
        // tv_click_copy feeds both a field and the click method, so the same view is cast into
        // tvClickCopy and then given a listener.
        view = finder.findRequiredView(source, R.id.tv_click_copy, "field 'tvClickCopy' and method 'onClick'");
        target.tvClickCopy = finder.castView(view, R.id.tv_click_copy, "field 'tvClickCopy'");
        // DebouncingOnClickListener forwards to target.onClick but drops further clicks until the
        // main thread has run its re-enable step, so a fast double tap acts once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_qq, "field 'rlQq'");
        target.rlQq = finder.castView(view, R.id.rl_qq, "field 'rlQq'");
        view = finder.findRequiredView(source, R.id.rl_weixin, "field 'rlWeixin'");
        target.rlWeixin = finder.castView(view, R.id.rl_weixin, "field 'rlWeixin'");
        view = finder.findRequiredView(source, R.id.rl_friendzone, "field 'rlFriendzone'");
        target.rlFriendzone = finder.castView(view, R.id.rl_friendzone, "field 'rlFriendzone'");
        view = finder.findRequiredView(source, R.id.rl_weibo, "field 'rlWeibo'");
        target.rlWeibo = finder.castView(view, R.id.rl_weibo, "field 'rlWeibo'");
        view = finder.findRequiredView(source, R.id.recommend_count, "field 'recommendCount'");
        target.recommendCount = finder.castView(view, R.id.recommend_count, "field 'recommendCount'");
        view = finder.findRequiredView(source, R.id.ll_prarents, "field 'llPrarents'");
        target.llPrarents = finder.castView(view, R.id.ll_prarents, "field 'llPrarents'");
        view = finder.findRequiredView(source, R.id.ll_recommentd_friend, "field 'llRecommentdFriend'");
        target.llRecommentdFriend = finder.castView(view, R.id.ll_recommentd_friend, "field 'llRecommentdFriend'");
        // tv_click_share has no field, only this listener; RecommendFragment.onClick tells the two
        // views apart by id.
        view = finder.findRequiredView(source, R.id.tv_click_share, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * Only the fields are cleared; the listeners set in bind stay on their views.
     */
    @Override public void unbind(T target) {
        target.tvInviteCode = null;
        target.tvClickCopy = null;
        target.rlQq = null;
        target.rlWeixin = null;
        target.rlFriendzone = null;
        target.rlWeibo = null;
        target.recommendCount = null;
        target.llPrarents = null;
        target.llRecommentdFriend = null;
    }
}
