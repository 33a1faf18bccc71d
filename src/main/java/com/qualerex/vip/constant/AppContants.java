/*
 * Public static fields read and written across the app. They hold fixed keys and limits, the login
 * session, the located and chosen city, the order being built, payment settings and the product
 * being uploaded. None is final, so any screen can overwrite a value and every other screen sees
 * the change; values last only as long as the process. Screens pass data to each other through
 * these fields; for example, the saved-address list sets ORDER_SUBSCRIBE_ADDRESS for the booking
 * form.
 */
package com.qualerex.vip.constant;

import com.qualerex.vip.model.Artisan;
import com.qualerex.vip.model.Order;
import com.qualerex.vip.model.Product;
import com.qualerex.vip.model.Quota;

import java.util.List;

/**
 * App-wide constants and the shared runtime state (session, location, order in progress).
 */
public class AppContants {

    /** Set from R.array.base_url[0] in ThinkO2O.onCreate. */
    public static String BASE_URL = "";
    /**
     * A relative path that ends in a uid parameter with no value.
     */
    public static String RECOMENT_DOWONLOAD_URL = "index.php?app=w3g&mod=Show&act=download&uid=";
    /** Intent extra key: the picked photo is the user's own avatar. */
    public static String IS_UPLOAD_USER_IMAGE = "is_upload_user_image";
    /** Bundle key for the order surcharge. */
    public static String ORDER_SUBSCRIBE_COUPON = "order_subscribe_coupon";
    public static String SDCARD_PATH = "";
    public static String IMAGE_PATH = "";
    /**
     * Caps the number of picked images; GridViewAdapter drops its add cell once this many are
     * held.
     */
    public static int MAX_SELECT_NUM = 4;
    public static int ISUPLOADIMAGE = 0;
    public static boolean ISUPLOADINFOR = false;
    public static int TitleBar_BackgroundColor = -1;
    /** Card backgrounds as resource ids: CardActivity passes them to setBackgroundResource. */
    public static int[] CARD_COLORS = {com.qualerex.vip.R.color.card_1, com.qualerex.vip.R.color.card_2, com.qualerex.vip.R.color.card_3, com.qualerex.vip.R.color.card_4};

    // session
    public static boolean IS_LOGINED = false;
    /**
     * The session strings stay null until assigned, unlike the city fields, which start as empty
     * strings.
     */
    public static String OAUCH_TOKEN_VALUE;
    public static String OAUCH_TOKEN_SECRET_VALUE;
    public static String LOGIN_USER_UID;
    public static String LOGIN_USER_NAME;
    public static String LOGIN_USER_PHONE;
    public static String LOGIN_USER_ROLE;
    public static String USER_ID;

    // location and city
    public static String CURRENT_CITY = "";
    public static String DINGWEI_CITY = "";
    public static String USER_CURRENT_CITY = "";
    /**
     * Both city ids start with the same default, so before any location is stored the current and
     * located city ids match.
     */
    public static String USER_CURRENT_CITY_ID = "240";
    public static String USER_DINWEI_CITY_ID = "240";
    public static String DINGWEI_SELECTED_AREA_PROVINCE_NAME = "";
    public static String DINGWEI_SELECTED_AREA_CITY_NAME = "";
    public static double USER_LATITUDE;
    public static double USER_LONGITUDE;
    public static boolean ISLOCALED = false;
    public static boolean REFRESH_CITY = false;
    public static boolean ISLOADDATA = false;

    // share texts from the home style
    public static String HOME_SHRE;
    public static String KETANG_SHRE;
    public static String UNIONSHOP_SHRE;

    // order in progress
    public static Product ORDER_PRODUCT;
    public static Order SELECTED_ORDER;
    public static String SELECTED_ORDER_SN_PAY;
    public static String SELECTED_ORDER_MERCHANTNANME;
    public static String SELECTED_PRODUCT_SERVER_ID;
    public static String SELECTED_PRODUCT_TYPE_ID = "";
    public static String ORDER_PRODUCT_TOTALPRICE;
    public static String ORDER_PRODUCT_ORTHERPRICE;
    public static String ORDER_MALL_ADDRESS = "";
    /**
     * UsefulAddressFragment writes "cityNames address" here for the address marked as default.
     */
    public static String ORDER_SUBSCRIBE_ADDRESS = "";
    public static String ORDER_SUBSCRIBE_TIME;
    public static String ORDER_SUBSCRIBE_USER_NAME;
    public static String ORDER_SUBSCRIBE_USER_PHONE;
    public static String SELECTED_USEFUL_CITYANDAREA;
    /**
     * Set by UsefulAddressFragment's pick to the chosen address's city id.
     */
    public static String SELECTED_USEFUL_CITYID;
    public static String SELECTED_USEFUL_STREET;
    public static String AGREE_OR_REJUST;
    public static int PAYMENT = 1;
    public static Object VOUNER;
    public static Quota selectedQuota;
    public static List<Artisan> SELECTEDARTISAN;
    public static String boyNUm = "0";
    public static String girlNum = "1";

    // Alipay config, filled from Order/config_zhifubao
    public static String PARTNER = "";
    public static String SELLER = "";
    public static String RSA_PRIVATE = "";

    // product upload
    public static String TITLE;
    public static String P_NAME;
    public static String P_PRICE;
    public static String P_FEE;
    public static String P_DES;
    public static String P_TYPEID;
    public static String P_TYPEID_NAME;
    public static List<String> SELECT_PRODUCT_TAG_LISTS;
    public static List<String> SELECT_PRODUCT_TAG_LISTS_IDS;
    public static List<String> SELECT_MERCHANT_TAG_LISTS;
    public static List<String> SELECT_MERCHANT_TAG_LISTS_IDS;
}
