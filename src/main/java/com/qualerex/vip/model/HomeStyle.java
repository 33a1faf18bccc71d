/*
 * Holds the home page layout built from a server JSON object: a style id, an array of plates from
 * "data", an array of shortcuts from "shortcut", an optional recharge service, three optional
 * share strings, an optional quick order, and the raw JSON text. The JSON constructor parses these
 * in a fixed order inside one try block, so the first JSONException stops every later step and
 * leaves the remaining fields at their defaults. A second path rebuilds the object from a Parcel,
 * reading an int, three parcelable arrays and two parcelables in that order, which any writer of
 * the parcel must match.
 */
package com.qualerex.vip.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页样式
 */
public class HomeStyle implements Serializable {
    /**
     * 样式ID
     */
    private int style_id;

    /**
     * Plates built one per element of the "data" array, in the same order; stays null when "data"
     * is JSON null.
     */
    private HomeSinglePlate[] HomeSinglePlateList;

    /**
     * The JSON constructor never fills this; only the field constructor, the setter and the Parcel
     * constructor assign it.
     */
    private HomeBottom[] homeBottomList;

    /**
     * Shortcuts built one per element of the "shortcut" array, in the same order.
     */
    private ShortCut[] ShortCutList;

    /**
     * The JSON constructor sets quickOrder (from "quick_order") but not homeTop.
     */
    private QuickOrder quickOrder;
    private HomeTop    homeTop;
    private RechargeService recharge_service;
    /**
     * The three share strings are read only when their key exists, so each stays null otherwise.
     */
    private String     ketang_shre;
    // 联盟店分享
    private String     unionshop_shre;
    // 首页分享
    private String     home_shre;
    /**
     * Text of the whole input object as given to the JSON constructor, including keys this class
     * does not parse.
     */
    private String     jsonString;

    public RechargeService getRecharge_service() {
        return recharge_service;
    }

    public void setRecharge_service(RechargeService recharge_service) {
        this.recharge_service = recharge_service;
    }

    public HomeStyle() {

    }

    /**
     * Stores the given arrays by reference, so later changes to them show through the getters.
     */
    public HomeStyle(int style_id, HomeSinglePlate[] homeSinglePlateList, HomeBottom[] homeBottomList,
                     ShortCut[] shortCutList) {
        super();
        this.style_id = style_id;
        HomeSinglePlateList = homeSinglePlateList;
        this.homeBottomList = homeBottomList;
        ShortCutList = shortCutList;
    }

    public QuickOrder getQuickOrder() {
        return quickOrder;
    }

    public void setQuickOrder(QuickOrder quickOrder) {
        this.quickOrder = quickOrder;
    }

    public HomeTop getHomeTop() {
        return homeTop;
    }

    public void setHomeTop(HomeTop homeTop) {
        this.homeTop = homeTop;
    }

    public HomeStyle(JSONObject jsonObject) {
        try {
            // 获取整个json字符串
            if (jsonObject != null)
                setJsonString(jsonObject.toString());

            // get throws when "data" is absent, which aborts everything after it; a JSON null
            // comes back as JSONObject.NULL, whose text is "null", so that case skips the plates
            // and leaves HomeSinglePlateList null.
            if (null != jsonObject.get("data") && !jsonObject.get("data").toString().equals("null")) {
                if (null != jsonObject.getJSONArray("data")) {
                    JSONArray dataJsonArray = jsonObject.getJSONArray("data");
                    HomeSinglePlateList = new HomeSinglePlate[dataJsonArray.length()];
                    for (int i = 0; i < dataJsonArray.length(); i++) {
                        JSONObject jsonObj = dataJsonArray.getJSONObject(i);
                        // getString throws if any of these nine keys is missing from a plate, so
                        // slots from that plate onward stay null and parsing stops; numeric values
                        // come back as their text.
                        String style_link_id = jsonObj.getString("style_link_id");
                        String style_id = jsonObj.getString("style_id");
                        String type_id = jsonObj.getString("type_id");
                        String order_sort = jsonObj.getString("order_sort");
                        String style_nane = jsonObj.getString("style_nane");
                        String type_name = jsonObj.getString("type_name");
                        String type_icon = jsonObj.getString("type_icon");
                        String background = jsonObj.getString("background");
                        String intro = jsonObj.getString("intro");
                        HomeSinglePlate homeSinglePlate = new HomeSinglePlate(style_link_id, style_id, type_id, order_sort,
                                style_nane, type_name, type_icon, background, intro);

                        HomeSinglePlateList[i] = homeSinglePlate;
                    }
                } else {
                    HomeSinglePlateList = null;
                }
            }

            // 获取快捷键
            JSONArray shortCutJsonArray = jsonObject.getJSONArray("shortcut");
            if (shortCutJsonArray != null) {
                ShortCutList = new ShortCut[shortCutJsonArray.length()];
                for (int i = 0; i < shortCutJsonArray.length(); i++) {
                    JSONObject object = shortCutJsonArray.getJSONObject(i);
                    String type_id = null;
                    String type_name = null;
                    String ctime = null;
                    String type_icon = null;
                    String order_sort = null;
                    String style_class = null;
                    String cut_intro = null;
                    String cut_background = null;
                    String quick_icon = null;
                    // Each shortcut key is optional and an absent key passes null to ShortCut; the
                    // JSON keys "intro" and "background" feed cut_intro and cut_background.
                    if (object.has("type_id"))
                        type_id = object.getString("type_id");
                    if (object.has("type_name"))
                        type_name = object.getString("type_name");
                    if (object.has("ctime"))
                        ctime = object.getString("ctime");
                    if (object.has("type_icon"))
                        type_icon = object.getString("type_icon");
                    if (object.has("order_sort"))
                        order_sort = object.getString("order_sort");
                    if (object.has("style_class"))
                        style_class = object.getString("style_class");
                    if (object.has("intro"))
                        cut_intro = object.getString("intro");

                    if (object.has("background"))
                        cut_background = object.getString("background");
                    if (object.has("quick_icon"))
                        quick_icon = object.getString("quick_icon");
                    ShortCut shortCut = new ShortCut(type_id, type_name, ctime, type_icon, order_sort, style_class,
                            cut_intro, cut_background, quick_icon);
                    ShortCutList[i] = shortCut;

                }
            } else
                ShortCutList = null;

            // The block is optional, but once present its name, header_image and service_id are
            // each required by getString.
            if (jsonObject.has("recharge_service")) {
                JSONObject js2 = jsonObject.getJSONObject("recharge_service");
                RechargeService tem = new RechargeService();
                tem.setName(js2.getString("name"));
                tem.setHeader_image(js2.getString("header_image"));
                tem.setService_id(js2.getString("service_id"));
                // Stored only after all three keys are read, so a missing key leaves
                // recharge_service null.
                setRecharge_service(tem);

            }


            // 首页样式
            this.style_id = jsonObject.getInt("style_id");


            if (jsonObject.has("ketang_shre")) {
                ketang_shre = jsonObject.getString("ketang_shre");
            }
            if (jsonObject.has("unionshop_shre")) {
                unionshop_shre = jsonObject.getString("unionshop_shre");
            }
            if (jsonObject.has("home_shre")) {
                home_shre = jsonObject.getString("home_shre");
            }
            if (jsonObject.has("quick_order")) {
                // Parsing of the quick order is left to the QuickOrder constructor.
                quickOrder = new QuickOrder(jsonObject.getJSONObject("quick_order"));
            }

        } catch (JSONException e) {
            // The error is only printed; the caller gets a partly filled object with no sign of
            // failure.
            e.printStackTrace();
        }

    }


    public int getStyle_id() {
        return style_id;
    }

    public void setStyle_id(int style_id) {
        this.style_id = style_id;
    }

    public HomeSinglePlate[] getHomeSinglePlateList() {
        return HomeSinglePlateList;
    }

    public void setHomeSinglePlateList(HomeSinglePlate[] homeSinglePlateList) {
        HomeSinglePlateList = homeSinglePlateList;
    }

    public HomeBottom[] getHomeBottomList() {
        return homeBottomList;
    }

    public void setHomeBottomList(HomeBottom[] homeBottomList) {
        this.homeBottomList = homeBottomList;
    }

    public ShortCut[] getShortCutList() {
        return ShortCutList;
    }

    public void setShortCutList(ShortCut[] ShortCutList) {
        this.ShortCutList = ShortCutList;
    }

    public String getKetang_shre() {
        return ketang_shre;
    }

    public void setKetang_shre(String ketang_shre) {
        this.ketang_shre = ketang_shre;
    }

    public String getUnionshop_shre() {
        return unionshop_shre;
    }

    public void setUnionshop_shre(String unionshop_shre) {
        this.unionshop_shre = unionshop_shre;
    }

    public String getHome_shre() {
        return home_shre;
    }

    public void setHome_shre(String home_shre) {
        this.home_shre = home_shre;
    }

    /**
     * Reads in a fixed order: style_id, plate array, bottom array, shortcut array, quickOrder,
     * homeTop; jsonString, recharge_service and the share strings are not read, so they stay null.
     */
    public HomeStyle(Parcel in) {
        this.style_id = in.readInt();
        // A null array leaves HomeSinglePlateList null; each element is cast, so the parcel must
        // hold HomeSinglePlate objects here.
        Parcelable[] HomeSinglePlate = in.readParcelableArray(HomeSinglePlate.class.getClassLoader());
        if (HomeSinglePlate != null) {
            HomeSinglePlateList = new HomeSinglePlate[HomeSinglePlate.length];
            for (int i = 0; i < HomeSinglePlate.length; i++) {
                HomeSinglePlateList[i] = (HomeSinglePlate) HomeSinglePlate[i];
            }
        }

        // These two arrays are read without a null check, so the writer must supply arrays,
        // possibly empty, for both.
        Parcelable[] homeBottom = in.readParcelableArray(HomeBottom.class.getClassLoader());
        homeBottomList = new HomeBottom[homeBottom.length];
        for (int i = 0; i < homeBottom.length; i++) {
            homeBottomList[i] = (HomeBottom) homeBottom[i];
        }
        Parcelable[] shortCut = in.readParcelableArray(ShortCut.class.getClassLoader());
        ShortCutList = new ShortCut[shortCut.length];
        for (int i = 0; i < shortCut.length; i++) {
            ShortCutList[i] = (ShortCut) shortCut[i];
        }

        // Read last, in the order the writer placed them; each may come back null.
        quickOrder = in.readParcelable(QuickOrder.class.getClassLoader());
        homeTop = in.readParcelable(HomeTop.class.getClassLoader());
    }

    public String getJsonString() {
        return jsonString;
    }

    public void setJsonString(String jsonString) {
        this.jsonString = jsonString;
    }

    @Override
    public String toString() {
        // Omits recharge_service and the share strings; arrays print element by element, and a
        // null array prints as "null".
        return "HomeStyle{" +
                "style_id=" + style_id +
                ", HomeSinglePlateList=" + Arrays.toString(HomeSinglePlateList) +
                ", homeBottomList=" + Arrays.toString(homeBottomList) +
                ", ShortCutList=" + Arrays.toString(ShortCutList) +
                ", quickOrder=" + quickOrder +
                ", homeTop=" + homeTop +
                ", jsonString='" + jsonString + '\'' +
                '}';
    }
}
