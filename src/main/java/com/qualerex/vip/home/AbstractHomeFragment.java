/*
 * Base home screen: onCreateView finds the city and title views in the view returned by the base
 * class, shows the current city and starts an async advert fetch that mounts an AdvertFragment
 * into fl_advert. Subclasses supply data through HomeListener and must assign homeListener before
 * calling initUI or loadGradView, which take the status bar colour from HomeTop and build the
 * category grid from HomeSinglePlate. Grid taps open ProductActivity with the tapped type id. The
 * product type popup lists ShortCuts and, after a login check, requests product detail and then
 * opens SubscribeActivity. A service phone reply (code 10030) is saved to preferences and offered
 * in a call dialog.
 */
package com.qualerex.vip.home;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qualerex.vip.R;
import com.qualerex.vip.api.factory.IApiFactory;
import com.qualerex.vip.base.activity.BaseActivity;
import com.qualerex.vip.base.fragment.BaseFragment;
import com.qualerex.vip.constant.AppContants;
import com.qualerex.vip.core.component.dialog.CustomDialogFragment;
import com.qualerex.vip.core.component.popup.CustomPopupWindow;
import com.qualerex.vip.core.component.systembarint.SystemBarTintManager;
import com.qualerex.vip.core.component.titlebar.TitleBar;
import com.qualerex.vip.home.advert.AdvertFragment;
import com.qualerex.vip.model.Advert;
import com.qualerex.vip.model.HomeSinglePlate;
import com.qualerex.vip.model.HomeTop;
import com.qualerex.vip.model.QuickOrder;
import com.qualerex.vip.model.ShortCut;
import com.qualerex.vip.product.ProductActivity;
import com.qualerex.vip.product.subscribe.SubscribeActivity;
import com.qualerex.vip.utils.ImageLoaderUtils;
import com.qualerex.vip.utils.SharepreferenceUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbstractHomeFragment extends BaseFragment implements CustomDialogFragment.CustomDialogListener,
        CustomPopupWindow.CustomPopupWindowListener, AdapterView.OnItemClickListener {
    /**
     * Popup currently open for product types; it is replaced each time a popup opens, so the
     * cancel icon and shortcut taps can dismiss it.
     */
    private CustomPopupWindow productTypePopup;
    private View newsLayout;
    private TitleBar titleBar;
    private TextView tv_titlebar_left;
    private TextView tv_center;
    private TextView tv_right;
    private String phone;
    /**
     * Set by getServicePhone and cleared when the 10030 reply reaches updateFragmentUI; while it
     * is set, a second request is refused with a toast.
     */
    private boolean isGetPhoneIng;// 是否正在获取手机号码
    private LayoutInflater inflater;
    private List<Advert> advertList;
    /**
     * Type id of the last tapped grid cell, sent to ProductActivity as "typeid_temp".
     */
    private String typeid_temp = "";
    /**
     * Parallel to the ShortCut array of the popup grid and indexed by popup position.
     */
    private String[] shortCut_type_id;
    /**
     * Parallel to homeSinglePlates and indexed by grid position; in layout 4 the extra trailing
     * cell has position equal to its length and has no entry here.
     */
    private String[] type_id;

    private AdvertFragment advertFragment;
    private GridViewAdapter adapter;
    private HomeSinglePlate[] homeSinglePlates;
    /**
     * initUI, loadGradView and the product type popup dereference this without a null check.
     */
    protected HomeListener homeListener;
    private QuickOrder quickOrder;
    private HomeTop homeTop;

    protected GridView gview;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is also kept in the newsLayout field, because it is the anchor for popups
        // opened from onItemClick.
        newsLayout = super.onCreateView(inflater, container, savedInstanceState);
        // Kept for loadGradView, which inflates the popup view with it.
        this.inflater = inflater;
        tv_titlebar_left = (TextView) newsLayout.findViewById(R.id.tv_address);
        tv_center = (TextView) newsLayout.findViewById(R.id.tv_titile);
        // location() writes to tv_titlebar_left, so it has to run after that view is looked up.
        location();

        // Passing false makes loadAdvert keep the new AdvertFragment in the advertFragment field.
        getHomePageAdvert(false);
        return newsLayout;
    }

    /**
     * Sets or clears FLAG_TRANSLUCENT_STATUS on the window attributes. The OR and the AND with the
     * complement change only that bit and leave the other flags as they are. The caller checks for
     * API 19 itself.
     */
    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        Window win = getActivity().getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * Hook, false here. When true, the home grid gets an extra quick order cell that opens the
     * product type popup, and loadGradView does not attach its own popup click listeners.
     */
    protected boolean isLayout4() {
        return false;
    }

    /**
     * Pads a colour string to seven characters by appending the character at index 1 repeatedly.
     * Example: "#F00" has length 4, so the loop runs for i = 4, 5 and 6 and appends 'F' three
     * times, giving "#F00FFF". Strings of seven or more characters, empty strings and null are
     * returned unchanged. A one-character string has no index 1, so charAt throws.
     */
    protected String checkColor(String color) {
        if (!TextUtils.isEmpty(color)) {
            if (color.length() < 7) {
                for (int i = color.length(); i < 7; i++) {
                    char c = color.charAt(1);
                    color += c;
                }
            }
        }
        return color;
    }

    /**
     * Tints the status bar with AppContants.TitleBar_BackgroundColor, or with the titlebar_bg
     * resource while that value is still -1.
     */
    protected void setSystemBar() {
        // 4.4以上通知栏透明
        if (Build.VERSION.SDK_INT >= 19) {
            setTranslucentStatus(true);
        }
        SystemBarTintManager tintManager = new SystemBarTintManager(getActivity());
        tintManager.setStatusBarTintEnabled(true);
        // 状态栏颜色
        if (AppContants.TitleBar_BackgroundColor != -1) {
            tintManager.setStatusBarTintColor(AppContants.TitleBar_BackgroundColor);
        } else {
            tintManager.setStatusBarTintResource(R.color.titlebar_bg);
        }

    }

    /**
     * Reads the quick order and top data from homeListener. Because tv_center is assigned only in
     * onCreateView, calling this earlier skips the colour and status bar step. A null HomeTop
     * skips that step as well.
     */
    protected void initUI() {
        quickOrder = homeListener.getQuickOrder();
        homeTop = homeListener.getHomeTop();
        if (homeTop != null && tv_center != null) {
            if (AppContants.TitleBar_BackgroundColor == -1) {
                // The shared colour is parsed only while it is still -1, so the first HomeTop
                // background wins and later ones are ignored. Color.parseColor throws
                // IllegalArgumentException on a string it cannot parse.
                AppContants.TitleBar_BackgroundColor = Color.parseColor(checkColor(homeTop.getBackground()));
            }
            setSystemBar();
        }
    }

    @Override
    protected TitleBar loadTitleBar(View newsLayout) {
        return null;
    }

    /**
     * Picks the city in this order: the "city_name" entry of the "city" preferences, then
     * AppContants.DINGWEI_CITY, then the existing CURRENT_CITY, and "北京市" when all of these are
     * empty. The result is written to the shared CURRENT_CITY and shown in the left title view.
     * Nothing happens while the fragment has no activity.
     */
    public void location() {
        if (getActivity() != null) {

            String select_city_name = getActivity().getSharedPreferences("city", 0).getString("city_name", null);

            if (!TextUtils.isEmpty(select_city_name)) {
                AppContants.CURRENT_CITY = select_city_name;
            } else if (!TextUtils.isEmpty(AppContants.DINGWEI_CITY)) {
                AppContants.CURRENT_CITY = AppContants.DINGWEI_CITY;
            }
            if (TextUtils.isEmpty(AppContants.CURRENT_CITY)) {
                AppContants.CURRENT_CITY = "北京市";
            }

            tv_titlebar_left.setText(AppContants.CURRENT_CITY);
            TitleBar.changeViewState(getActivity(), tv_titlebar_left, 0, AppContants.CURRENT_CITY, R.drawable.address_arrow);

        }
    }

    /**
     * 获取首页广告
     */

    public void getHomePageAdvert(final boolean isUpdate) {
        // Sends an empty JSON request on a background thread. onPostExecute runs on the main
        // thread, stores a non-null result in advertList (which advertIsGet also reads) and mounts
        // the adverts only when the list is non-empty and the fragment is still attached. A null
        // result leaves advertList as it was.
        new AsyncTask<Void, Void, Object>() {

            @Override
            protected Object doInBackground(Void... params) {

                JSONObject jobj = new JSONObject();
                return IApiFactory.getSquareApi().getHomePagePic(jobj);
            }

            @Override
            protected void onPostExecute(Object result) {
                if (result != null) {
                    // The result is cast without a check, so the advert call must return a List of
                    // Advert objects here.
                    advertList = (List<Advert>) result;
                    if (advertList != null && advertList.size() > 0 && getActivity() != null) {
                        loadAdvert(advertList, isUpdate);
                    }
                }

            }
        }.execute();
    }

    /**
     * Bundles the list under "list" with "isShouYe" set to true and replaces the contents of
     * fl_advert with a new AdvertFragment tagged "advertFragment". Both branches run the same
     * transaction. The update branch keeps the new fragment in a local variable, so the
     * advertFragment field still points to the instance created on the first load.
     */
    private void loadAdvert(List<Advert> alist, boolean isUpdate) {

        Bundle bundle = new Bundle();
        // The cast requires the list to be an ArrayList; any other List implementation throws
        // ClassCastException.
        bundle.putParcelableArrayList("list", (ArrayList<Advert>) alist);
        bundle.putBoolean("isShouYe", true);

        if (isUpdate) {
            AdvertFragment advertFragment = new AdvertFragment();
            advertFragment.setArguments(bundle);
            FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.fl_advert, advertFragment, "advertFragment");
            // commitAllowingStateLoss lets the commit go through even when the activity has
            // already saved its state, as can happen when the async reply arrives late. The change
            // can then be lost if that state is restored.
            fragmentTransaction.commitAllowingStateLoss();
        } else {

            advertFragment = new AdvertFragment();
            advertFragment.setArguments(bundle);
            FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.fl_advert, advertFragment, "advertFragment");
            fragmentTransaction.commitAllowingStateLoss();
        }

    }

    /**
     * True only after a non-empty advert list has arrived.
     */
    public boolean advertIsGet() {
        if (advertList != null && advertList.size() > 0) {
            return true;
        }
        return false;
    }

    /**
     * Unless in layout 4, the quick order row and the right title view both open the product type
     * popup. The grid is then filled from the HomeSinglePlate data. When there are no plates, the
     * grid gets no adapter and type_id keeps its earlier value.
     */
    protected void loadGradView(final View newsLayout, int gridItemLayout) {
        if (!isLayout4()) {
            LinearLayout ll_quick_order = (LinearLayout) newsLayout.findViewById(R.id.ll_quick_order);
            // Inflated once here and reused by every click, so this depends on inflater being set
            // in onCreateView.
            final View view = inflater.inflate(R.layout.popup_product_type, null);
            ll_quick_order.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    productTypePopup = CustomPopupWindow.newInstance(view, newsLayout, AbstractHomeFragment.this);
                }
            });
            if (tv_right != null) {
                tv_right.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        productTypePopup = CustomPopupWindow.newInstance(view, newsLayout, AbstractHomeFragment.this);
                    }
                });
            }
        }
        gview = (GridView) newsLayout.findViewById(R.id.gv);
        homeSinglePlates = homeListener.getHomeSinglePlate();
        if (homeSinglePlates != null) {
            // Four parallel arrays, each indexed by plate position.
            String[] backgroundColor = new String[homeSinglePlates.length];
            String[] icon = new String[homeSinglePlates.length];
            String[] iconName = new String[homeSinglePlates.length];
            type_id = new String[homeSinglePlates.length];
            for (int i = 0; i < homeSinglePlates.length; i++) {
                icon[i] = homeSinglePlates[i].getType_icon();
                iconName[i] = homeSinglePlates[i].getType_name();
                type_id[i] = homeSinglePlates[i].getType_id();
                backgroundColor[i] = homeSinglePlates[i].getBackground();
            }

            // The six-argument constructor with isQuikOrder false lets the adapter add the
            // trailing quick order cell in layout 4.
            adapter = new GridViewAdapter(getActivity(), icon, iconName, backgroundColor, getGridviewWithLine(), false);
            gview.setAdapter(adapter);

            gview.setOnItemClickListener(this);
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (isLayout4() && position == type_id.length) {
            View popupWindow = LayoutInflater.from(getActivity()).inflate(R.layout.popup_product_type, null);
            productTypePopup = CustomPopupWindow.newInstance(popupWindow, newsLayout, this);
        } else {
            typeid_temp = type_id[position];
            Bundle bundle = new Bundle();
            bundle.putString("typeid_temp", typeid_temp);
            Intent intent = new Intent(getActivity(), ProductActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }

    }


    /**
     * Hook; returning true makes the home grid use the gridview_item_with_line cell layout.
     */
    protected boolean getGridviewWithLine() {
        return false;
    }

    @Override
    public Object doHttpRequest(int msg) {
        Object result = null;
        JSONObject js = new JSONObject();
        switch (msg) {

            // 服务电话
            case 10030:
                result = IApiFactory.getSquareApi().getServicePhone(js);
                break;
            // 首页广告
            case 10044:
                result = IApiFactory.getSquareApi().getHomePagePic(js);
                break;

            default:
                break;
        }
        return result;
    }

    @Override
    public void updateFragmentUI(Message msg) {
        if (msg != null) {
            switch (msg.what) {

                case 10030:
                    isGetPhoneIng = false;
                    phone = (String) msg.obj;
                    if (!TextUtils.isEmpty(phone)) {
                        SharepreferenceUtils.putString(getActivity(), "servicephone", "servicePhone", phone);
                        showTitleBarRightDialog(phone);
                    }

                    break;
                default:

                    break;
            }
        }
    }

    @Override
    public void doPositiveClick() {
        if (!TextUtils.isEmpty(phone)) {
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
            startActivity(intent);
        }
    }

    @Override
    public void doNegativeClick() {

    }

    @Override
    public void initPopupView(View contentView) {
        switch (contentView.getId()) {
            case R.id.ll_product_type:
                initProduceTypePopup(contentView);
                break;

            default:
                break;
        }
    }

    /**
     * The cancel icon dismisses the popup stored in productTypePopup. The ShortCut grid uses the
     * three-argument adapter, so withLine is false, backgrounds is null and isQuikOrder is true:
     * cells use the quick order layout and no extra cell is added.
     */
    private void initProduceTypePopup(View contentView) {
        GridView productType = (GridView) contentView.findViewById(R.id.gv_product_type);
        ImageView iv_cancle = (ImageView) contentView.findViewById(R.id.pop_iv_cancle);
        iv_cancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CustomPopupWindow.dismissPop(productTypePopup);
            }
        });
        ShortCut[] cuts = homeListener.getShortCuts();
        String[] icon_uri = new String[cuts.length];
        String[] type_name = new String[cuts.length];
        shortCut_type_id = new String[cuts.length];
        for (int i = 0; i < cuts.length; i++) {
            icon_uri[i] = cuts[i].getType_icon();
            type_name[i] = cuts[i].getType_name();
            shortCut_type_id[i] = cuts[i].getType_id();
        }
        GridViewAdapter fastOrderAdapter = new GridViewAdapter(getActivity(), icon_uri, type_name, false);
        productType.setAdapter(fastOrderAdapter);
        productType.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CustomPopupWindow.dismissPop(productTypePopup);
                // The order flow continues only when loginApp returns 1; any other value stops
                // here. The host activity must be a BaseActivity for the cast to succeed.
                if (((BaseActivity) getActivity()).loginApp(BaseActivity.REQUEST_CODE.QUICTORDER.ordinal()) == 1) {
                    AppContants.ORDER_PRODUCT = null;
                    // AppContants.ORDER_PRODUCT is cleared before the detail request starts. The
                    // product id "3" is fixed and the tapped shortcut's type id is carried along.
                    doHttpReqeustProductDetail("3", shortCut_type_id[position]);
                }

            }
        });
    }

    /**
     * Sends {"produce_id": id} to the product detail API on a background thread. Once the call
     * returns, and only while the fragment is attached, it opens SubscribeActivity with the
     * shortcut type id under "shortCutTypeid".
     */
    private void doHttpReqeustProductDetail(String produce_id, final String shortCutTypeid) {
        new AsyncTask<String, Void, Object>() {

            @Override
            protected Object doInBackground(String... params) {
                JSONObject requestMessage = new JSONObject();
                try {
                    requestMessage.put("produce_id", params[0]);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return IApiFactory.getProductApi().getProductDetail(requestMessage);
            }

            @Override
            protected void onPostExecute(Object result) {
                if (getActivity() == null) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("shortCutTypeid", shortCutTypeid);
                Intent intent = new Intent();
                intent.putExtras(bundle);
                intent.setClass(getActivity(), SubscribeActivity.class);
                startActivity(intent);
            };
        }.execute(produce_id);

    }

    @Override
    public void onRightViewClick(View v) {

    }

    /**
     * The flag blocks overlapping requests. The host BaseActivity sends request 10030, whose reply
     * arrives in updateFragmentUI.
     */
    private void getServicePhone() {
        if (!isGetPhoneIng) {
            isGetPhoneIng = true;
            ((BaseActivity) getActivity()).sendHttpRequest(10030);
        } else {
            Toast.makeText(getActivity(), "正在获取服务电话号码，请稍后再试", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Builds a dialog with an empty title, the phone number as its message and the buttons "取消"
     * and "呼叫". This fragment is its listener, so the second button leads to doPositiveClick. It
     * is shown through the activity's framework FragmentManager, not the support one, and is
     * skipped when the fragment is detached.
     */
    private void showTitleBarRightDialog(String phone) {
        if (getActivity() != null) {
            CustomDialogFragment newFragment = CustomDialogFragment.newInstance("", phone, "取消", "呼叫");
            newFragment.setCustomDialogListener(this);
            newFragment.show(((BaseActivity) getActivity()).getFragmentManager(), "dialog");
        }

    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    protected int dip2px(Context context, float dpValue) {
        // Adding 0.5 before the int cast rounds to the nearest pixel. Example: 70 dp at density
        // 2.75 gives 192.5, plus 0.5 is 193.0, so the result is 193.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Data source that subclasses implement. initUI accepts a null HomeTop and loadGradView
     * accepts null plates, but the product type popup reads the length of getShortCuts without a
     * null check.
     */
    public interface HomeListener {
        public ShortCut[] getShortCuts();

        public HomeSinglePlate[] getHomeSinglePlate();

        public HomeTop getHomeTop();

        public QuickOrder getQuickOrder();

    }

    /**
     * Binds parallel string arrays of icon URIs, names and optional background colours to grid
     * cells by position. The length of images sets the cell count.
     */
    public class GridViewAdapter extends BaseAdapter {

        private Context context;
        private String[] images;
        private String[] iconName;
        private boolean withLine;
        private String[] backgrounds;
        /**
         * True for the popup shortcut grid: cells use the quick order layout and no extra trailing
         * cell is added.
         */
        private boolean isQuikOder = false;

        public GridViewAdapter(Context context, String[] images, String[] iconName, String[] backgrounds,
                               boolean withLine, boolean isQuikOrder) {
            this.context = context;
            this.images = images;
            this.iconName = iconName;
            this.withLine = withLine;
            this.backgrounds = backgrounds;
            this.isQuikOder = isQuikOrder;
        }

        public GridViewAdapter(Context context, String[] images, String[] iconName) {
            // Goes through the four-argument constructor, which passes null backgrounds and
            // isQuikOrder true.
            this(context, images, iconName, false);
        }

        public GridViewAdapter(Context context, String[] images, String[] iconName, boolean withLine) {
            this(context, images, iconName, null, withLine, true);
        }

        /**
         * In layout 4 the home grid adds one cell after the images for the quick order entry.
         */
        @Override
        public int getCount() {
            // Example: eight plates in layout 4 give nine cells, and getView draws the last one,
            // at position 8, as the quick order cell.
            if (isLayout4() && !isQuikOder) {
                return images.length + 1;
            } else {
                return images.length;
            }
        }

        @Override
        public Object getItem(int position) {
            return images[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                if (withLine) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.gridview_item_with_line, parent,
                            false);
                } else {
                    if (isQuikOder) {
                        convertView = LayoutInflater.from(context).inflate(R.layout.gridview_item_quikorder, parent,
                                false);
                    } else {
                        convertView = LayoutInflater.from(context).inflate(R.layout.gridview_item, parent, false);
                    }
                }
                holder.imageView = (ImageView) convertView.findViewById(R.id.image);
                holder.textView = (TextView) convertView.findViewById(R.id.text);
                // The image's layout params are saved as inflated, so a recycled view that was
                // drawn as the quick order cell can get its normal size back.
                holder.imageParams = holder.imageView.getLayoutParams();

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The layout 4 quick order cell hides its text, uses a 70 dp square image and shows
            // the quickOrder icon when it exists.
            if ((isLayout4() && !isQuikOder && position == getCount() - 1)) {
                holder.textView.setVisibility(View.GONE);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dip2px(getActivity(), 70),
                        dip2px(getActivity(), 70));
                holder.imageView.setLayoutParams(params);
                if (quickOrder != null) {
                    ImageLoaderUtils.getInstance().DisplayImage(quickOrder.getIcon(), holder.imageView);
                }

            } else {
                holder.textView.setVisibility(View.VISIBLE);
                // The saved params are restored because this recycled view may have been the
                // resized quick order cell before.
                holder.imageView.setLayoutParams(holder.imageParams);
                // A background is applied only when it is non-empty and not "NULL" in any letter
                // case; otherwise the view's background is not touched.
                if (backgrounds != null && !TextUtils.isEmpty(backgrounds[position])
                        && !"NULL".equalsIgnoreCase(backgrounds[position])) {
                    convertView.setBackgroundColor(Color.parseColor(checkColor(backgrounds[position])));
                }
                holder.textView.setText(iconName[position]);
                ImageLoaderUtils.getInstance().DisplayImage(images[position], holder.imageView);
            }

            return convertView;
        }

    }

    /**
     * Cached on each cell view; imageParams holds the image's layout params as they were when
     * inflated.
     */
    public class ViewHolder {
        ImageView imageView;
        TextView textView;
        ViewGroup.LayoutParams imageParams;
    }

}
