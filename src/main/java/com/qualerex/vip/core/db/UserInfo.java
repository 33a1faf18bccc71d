/*
 * Holds the logged-in user's profile, tokens and finance account fields, plus area ids, wallet and
 * chosen merchants. The JSON constructor fills everything from a server object. DataHelper reads
 * and writes the fields without the private modifier directly, so only those are stored in the
 * local database. The private fields live only in memory or through Java serialization.
 */
package com.qualerex.vip.core.db;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qualerex.vip.model.Merchant;
import com.qualerex.vip.model.Wallet;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The logged-in user, built from the login / get_user_info JSON and cached by DataHelper
 * (which reads and writes the package-private fields).
 */
public class UserInfo implements Serializable {

    String userId;
    String userName;
    String userPhone;
    String userPic;
    String token;
    String tokenSecret;
    String address;
    String uFinName;
    String uFinAccountID;
    String uFinType;
    int uIsfinance;
    private String id;
    private String recharge;
    private String relation_id;
    private String is_currencys;
    private List<String> areaIds;
    /** Wallet is not Serializable, so it is not kept by Java serialization. */
    private transient Wallet wallet;
    private List<Merchant> choosed_merchants;

    public UserInfo() {
    }

    /**
     * Reads the user fields; where the server may use either of two key names both are accepted.
     */
    public UserInfo(JSONObject obj) {
        // For each field the server's key is tried first, then the local field name. Both
        // {"uid":"7"} and {"uid":null,"userId":"7"} give userId "7".
        userId = opt(obj, "uid", "userId");
        userName = opt(obj, "uname", "userName");
        userPhone = opt(obj, "phone", "userPhone");
        userPic = opt(obj, "avatar", "userPic");
        token = opt(obj, "oauth_token", "token");
        tokenSecret = opt(obj, "oauth_token_secret", "tokenSecret");
        address = opt(obj, "address");
        uFinName = opt(obj, "uFinName");
        uFinAccountID = opt(obj, "uFinAccountID");
        uFinType = opt(obj, "uFinType");
        // 0 when the key is missing, since optInt returns its default.
        uIsfinance = obj.optInt("uIsfinance");
        id = opt(obj, "id");
        recharge = opt(obj, "recharge");
        relation_id = opt(obj, "relation_id");
        is_currencys = opt(obj, "is_currencys");
        // When area_ids is present it is the only key used, even if its value is not an array;
        // otherwise areaIds is tried. areaIds stays null when neither yields an array.
        JSONArray ids = obj.has("area_ids") ? obj.optJSONArray("area_ids") : obj.optJSONArray("areaIds");
        if (ids != null) {
            areaIds = new ArrayList<String>();
            for (int i = 0; i < ids.length(); i++) {
                areaIds.add(ids.optString(i));
            }
        }
        // Gson parses the wallet and the merchant list from the JSON text. The TypeToken carries
        // the List<Merchant> element type that a plain class literal would lose to erasure.
        Gson gson = new Gson();
        JSONObject walletObj = obj.optJSONObject("wallet");
        if (walletObj != null) {
            wallet = gson.fromJson(walletObj.toString(), Wallet.class);
        }
        JSONArray merchants = obj.optJSONArray("choosed_merchants");
        if (merchants != null) {
            choosed_merchants = gson.fromJson(merchants.toString(), new TypeToken<List<Merchant>>() {
            }.getType());
        }
    }

    /** The value of the first of the keys that is present and not null, else null. */
    private static String opt(JSONObject obj, String... keys) {
        for (String k : keys) {
            // isNull is true both for a missing key and for JSON null, so a key with an explicit
            // null falls through to the next name. optString returns a number value in its string
            // form.
            if (!obj.isNull(k)) {
                return obj.optString(k);
            }
        }
        return null;
    }

    public String getId() {
        return id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getUserPic() {
        return userPic;
    }

    public void setUserPic(String userPic) {
        this.userPic = userPic;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setTokenSecret(String tokenSecret) {
        this.tokenSecret = tokenSecret;
    }

    public String getAddress() {
        return address;
    }

    public String getuFinName() {
        return uFinName;
    }

    public String getuFinAccountID() {
        return uFinAccountID;
    }

    public String getuFinType() {
        return uFinType;
    }

    public int getuIsfinance() {
        return uIsfinance;
    }

    public String getRecharge() {
        return recharge;
    }

    public String getRelation_id() {
        return relation_id;
    }

    public String getIs_currencys() {
        return is_currencys;
    }

    public List<String> getAreaIds() {
        return areaIds;
    }

    public Wallet getWallet() {
        return wallet;
    }

    public List<Merchant> getChoosed_merchants() {
        return choosed_merchants;
    }
}
