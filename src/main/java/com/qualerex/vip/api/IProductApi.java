package com.qualerex.vip.api;

import com.qualerex.vip.model.Product;
import com.qualerex.vip.model.Tag;
import com.qualerex.vip.model.Type;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品相关接口
 */
public interface IProductApi {

    /**
     * 商品规格删除
     *
     * @param data   网络请求协议输入信息
     * @return true成功，false失败
     */
    boolean deleteProducts(JSONObject data);

    /**
     * 获取商品列表
     *
     * @param data   网络请求协议输入信息
     * @return 商品数据
     */
    ArrayList<Product> getProductList(JSONObject data);

    /**
     * 获取商品列表
     *
     * @param params         网络请求协议信息
     * @param keyWord        关键词
     * @return 商品列表
     */
    ArrayList<Product> getProductListByKeyWord(JSONObject params, String keyWord);

    /**
     * 按关键词获取商品列表
     *
     * @param params         网络请求协议信息
     * @param keyWord        关键词
     * @return 商品列表
     * @throws JSONException JSONException
     */
    String getnewProductListByKeyWord(JSONObject params, String keyWord) throws JSONException;

    /**
     * @param data   参数
     * @return 标签Tag
     */
    ArrayList<Tag> getTagList(JSONObject data);

    /**
     * @param data   数据
     * @param keyWord 关键词
     * @param tag    标签
     * @return ArrayList<Product>
     */
    ArrayList<Product> getProductListByTag(JSONObject data, String keyWord, String tag);

    /**
     * @param data   数据
     * @return ArrayList<Product>
     */
    ArrayList<Product> getQuickProductList(JSONObject data);

    /**
     * 根据商品id数组获取商品列表
     *
     * @param data   数据
     * @return ArrayList<Product>
     */
    ArrayList<Product> getShortCutProductList(JSONObject data, String minusProduceList, String addProduceList, String removeKeyStr);


    /**
     * 收藏
     *
     * @param data   网络请求协议输入信息
     * @param json   参数
     * @return true成功，false失败
     */
    boolean loadProduct(JSONObject data, String json);

    /**
     * 商品详情
     *
     * @param data   网络请求协议输入信息
     * @return Product
     */
    Product getProductDetail(JSONObject data);

    /**
     * 获取所有商品分类
     *
     * @param data   数据
     * @return ArrayList<Type>
     */
    ArrayList<Type> getTypeList(JSONObject data);

    /**
     * @param data   数据
     * @param catyId 目录
     * @return 获取商品列表 Product
     */
    ArrayList<Product> getProductListByTypeId(JSONObject data, String catyId);

    /**
     * @param data 数据
     * @return ArrayList<Tag>
     */
    ArrayList<Tag> getProductTagList(JSONObject data);

    /**
     * 推荐商品
     *
     * @param data   json格式数据
     * @return Product
     */
    ArrayList<Product> getRecommentProductList(JSONObject data);

    /**
     * 按排序获取商品列表
     *
     * @param data   json格式数据
     * @return Product
     */
    ArrayList<Product> getProductListBySort(JSONObject data, int sort, String uid);

    /**
     * 根据协议获取商品列表
     *
     * @param jsonObject 网络请求协议信息
     * @return 商品推荐列表
     * @throws JSONException
     */
    String getProduceRecommend(JSONObject jsonObject) throws JSONException;

    /**
     * 根据类型和价格商品列表
     *
     * @param jsonObject 网络请求协议信息
     * @return 根据类型和价格获取的商品列表
     * @throws JSONException JSONException
     */
    String getProduceByTypeIdOrPrice(JSONObject jsonObject) throws JSONException;


    /**
     * 为你推荐下单商品
     *
     * @param jsonObject 网络请求协议输入信息
     * @return 综合商品数据
     */
    String getProduceByNearby(JSONObject jsonObject) throws JSONException;

    /**
     * 商家下拉列表(商品)的位置
     *
     * @param jsonObject 网络请求协议输入信息
     * @return 商品名称
     * @throws JSONException JSONException
     */
    String producetypelist(JSONObject jsonObject) throws JSONException;

    /**
     * 为你推荐综合商品
     *
     * @param jsonObject 网络请求协议输入信息
     * @return 综合商品数据
     * @throws JSONException JSONException
     */
    String synthesisProduce(JSONObject jsonObject) throws JSONException;


}
