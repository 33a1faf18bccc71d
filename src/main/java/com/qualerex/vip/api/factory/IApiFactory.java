/*
 * Hands out one implementation object per API area (course, OAuth, square, user, merchant,
 * product, order, union), each held in a static field and returned through its getter. A getter
 * builds its object on the first call that finds the field empty and stores it, so no object is
 * made until its getter is used and later calls get the stored object back.
 */
package com.qualerex.vip.api.factory;

import com.qualerex.vip.api.ICourseApi;
import com.qualerex.vip.api.IMerchantApi;
import com.qualerex.vip.api.IOauthApi;
import com.qualerex.vip.api.IOrderApi;
import com.qualerex.vip.api.IProductApi;
import com.qualerex.vip.api.ISquareApi;
import com.qualerex.vip.api.IUnionApi;
import com.qualerex.vip.api.IUserApi;
import com.qualerex.vip.api.impl.CourseApi;
import com.qualerex.vip.api.impl.MerchantApi;
import com.qualerex.vip.api.impl.OauthApi;
import com.qualerex.vip.api.impl.OrderApi;
import com.qualerex.vip.api.impl.ProductApi;
import com.qualerex.vip.api.impl.SquareApi;
import com.qualerex.vip.api.impl.UnionApi;
import com.qualerex.vip.api.impl.UserApi;

/**
 * @类名 IApiFactory
 * @功能 IApi 网络请求接口的工厂类
 */
public class IApiFactory {

    /**
     * Each field stays null until its getter first runs, so reading these fields directly instead
     * of through the getters can see null.
     */
    private static ICourseApi courseApi;
    private static IOauthApi oauthApi;
    private static ISquareApi squareApi;
    private static IUserApi userApi;
    private static IMerchantApi merchantApi;
    private static IProductApi productApi;
    private static IOrderApi orderApi;
    private static IUnionApi unionApi;

    public static ICourseApi getCourseApi() {
        // The null check is the whole creation rule: the first getCourseApi() call stores a new
        // CourseApi, and a second call skips this branch and returns that stored object.
        if (courseApi == null) {
            courseApi = new CourseApi();
        }
        return courseApi;
    }

    public static IOauthApi getOauthApi() {
        if (oauthApi == null) {
            oauthApi = new OauthApi();
        }
        return oauthApi;
    }

    public static ISquareApi getSquareApi() {
        if (squareApi == null) {
            squareApi = new SquareApi();
        }
        return squareApi;
    }

    public static IUserApi getUserApi() {
        if (userApi == null) {
            userApi = new UserApi();
        }
        return userApi;
    }

    public static IMerchantApi getMerchantApi() {
        if (merchantApi == null) {
            merchantApi = new MerchantApi();
        }
        return merchantApi;
    }

    public static IProductApi getProductApi() {
        if (productApi == null) {
            productApi = new ProductApi();
        }
        return productApi;
    }

    public static IOrderApi getOrderApi() {
        if (orderApi == null) {
            orderApi = new OrderApi();
        }
        return orderApi;
    }

    public static IUnionApi getUnionApi() {
        if (unionApi == null) {
            unionApi = new UnionApi();
        }
        return unionApi;
    }
}
