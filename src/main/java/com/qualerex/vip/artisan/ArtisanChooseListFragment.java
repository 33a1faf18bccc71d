/*
 * Shows a list of artisans in a ListView and, in choose mode, lets the user tick several of them.
 * The list either comes from the arguments or is fetched from the server for a product id.
 * Arguments are read in onCreateView: Artisan is the list, selected holds artisans to pre-tick,
 * and is_choose, is_frommerchant and artisan_id set the mode. When is_frommerchant is true the
 * passed list is shown directly; otherwise getArtisan requests getArtisanListBySPId and builds the
 * adapter from the response. The right title bar button copies the ticked artisans to
 * AppContants.SELECTEDARTISAN and then finishes the activity.
 */
package com.qualerex.vip.artisan;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.qualerex.vip.R;
import com.qualerex.vip.api.callback.ListCallback;
import com.qualerex.vip.base.activity.BaseActivity;
import com.qualerex.vip.base.fragment.BaseFragment;
import com.qualerex.vip.constant.AppContants;
import com.qualerex.vip.core.component.titlebar.TitleBar;
import com.qualerex.vip.model.Artisan;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;

/** *
 * 带选择带手艺人列表
 * */
public class ArtisanChooseListFragment extends BaseFragment  {
    /**
     * Argument key; its value is sent as the product id in getArtisan.
     */
    public static final String ARTISAN_ID = "artisan_id";
    public static final String IS_CHOOSE = "is_choose";
    public static final String IS_FROMMERCHANT = "is_frommerchant";

    @Override
    protected int loadLayout() {
        return R.layout.fragment_artisan_list_manage;
    }

    private boolean isMange;
    private List<Artisan> artisans;
    private ListView lv;
    private ArtisanListAdapter mAdapter;
    private View emptyView;
    TitleBar titleBar;
    boolean isChoose = false;   //是否带选择状态
    boolean isFromMerchant = false; //true:从商户id获取artisan，false:从商品id
    String produceId = "";  //商品id
    private List<Artisan> selected; //带选择状态的artisan，选中状态跟selected里面有相同id的一致
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isMange = false;


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View newsLayout = super.onCreateView(inflater, container, savedInstanceState);
        lv = (ListView) newsLayout.findViewById(R.id.lv_list);
        emptyView = newsLayout.findViewById(R.id.empty_view);
        ((ImageView) emptyView.findViewById(R.id.iv_empty_view))
                .setImageResource((R.drawable.pic_shouyiren));
        lv.setEmptyView(emptyView);

        // Either list may be absent from the arguments and come back null. The adapter treats a
        // null list as empty and a null selected as nothing pre-ticked.
        artisans = getArguments().getParcelableArrayList("Artisan");
        selected = getArguments().getParcelableArrayList("selected");
        isChoose = getArguments().getBoolean(IS_CHOOSE);
        isFromMerchant = getArguments().getBoolean(IS_FROMMERCHANT);

        // Outside choose mode the 确定 button is hidden, so onRightViewClick is only reachable while
        // choosing.
        if(!isChoose)
            titleBar.tv_right.setVisibility(View.GONE);

        if (isFromMerchant) {
            mAdapter = new ArtisanListAdapter(artisans, isChoose, selected);
            lv.setAdapter(mAdapter);
        } else {
            produceId = getArguments().getString(ARTISAN_ID);
            getArtisan();
        }

        return newsLayout;

    }


    /**
     * Requests the artisans for produceId with type 1 and the stored OAuth token pair. The adapter
     * is created only when the response arrives, so mAdapter stays null until then.
     */
    private void getArtisan(){
        Map<String, String> params = new HashMap<String, String>();
        params.put("app", "api");
        params.put("mod", "ServiceUser");
        params.put("act", "getArtisanListBySPId");
        params.put("oauth_token", AppContants.OAUCH_TOKEN_VALUE);
        params.put("oauth_token_secret", AppContants.OAUCH_TOKEN_SECRET_VALUE);

        params.put("id", produceId);
        params.put("type", "1");

        baseActivity.excute(BaseActivity.REQUST_METHOD.GET, params, new ListCallback<Artisan>(getActivity()) {

            @Override
            public void onResponse(List<Artisan> response) {
                // Passing selected makes artisans that were chosen earlier appear ticked in the
                // fetched list.
                mAdapter = new ArtisanListAdapter(response, isChoose, selected);
                lv.setAdapter(mAdapter);
            }

            // Errors are logged and shown to the user. With no adapter set, the ListView shows emptyView.
            @Override
            public void onError(Call call, Exception e) {
                Log.e("ArtisanChooseList", "getArtisanListBySPId failed", e);
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "手艺人列表加载失败", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    @Override
    protected View getLoadingView() {
        return null;
    }

    @Override
    public void updateFragmentUI(Message msg) {

    }

    @Override
    public Object doHttpRequest(int flag) throws JSONException {
        return null;
    }

    @Override
    protected TitleBar loadTitleBar(View view) {
        titleBar = TitleBar.newInstance(getActivity(), view, "手艺人", 0, "",
                0, "确定", 0, 0);
        titleBar.tv_left.setTextColor(getResources().getColor(R.color.black));
        titleBar.setleftDrawabel(baseActivity, R.drawable.ico_back_black);
        titleBar.setTitleBarBackGround(R.color.white);
        titleBar.tv_right.setTextColor(AppContants.TitleBar_BackgroundColor);
        return titleBar;
    }

    @Override
    public void onRightViewClick(View view) {
        // getSelectedArtisan always builds a new list and never returns null, so this check only
        // guards a missing adapter. An empty selection is still stored, which replaces any earlier
        // choice.
        if(mAdapter != null && mAdapter.getSelectedArtisan()!= null){
            AppContants.SELECTEDARTISAN = mAdapter.getSelectedArtisan();
            getActivity().finish();
        }else {
            getActivity().finish();
        }
    }
}
