/*
 * Private constants naming the api app and the module names (Course, ServiceUser, Oauth, Order,
 * Produce, Union, User) used as app and mod values; the other API classes here declare their own
 * copies.
 */
package com.qualerex.vip.api.impl;

public class RequstParam {

	// 模块名--开放API
	private static final String APP = "api";

	// 模块名--课程模块
	private static final String COURSE_MOD = "Course";

	// 模块名--商家模块
	private static final String MERCHANT_MOD = "ServiceUser";

	// 模块名--oauth2模块
	private static final String OAUTH_MOD = "Oauth";

	// 模块名--订单模块
	private static final String ORDER_MOD = "Order";

	// 模块名--产品模块
	private static final String PRODUCT_MOD = "Produce";

	// 模块名--联盟模块
	private static final String UNION_MOD = "Union";

	// 模块名--用户模块
	private static final String USER_MOD = "User";

}
