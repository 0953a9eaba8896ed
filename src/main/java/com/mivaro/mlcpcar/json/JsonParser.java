package com.mivaro.mlcpcar.json;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.mivaro.mlcpcar.entity.ad.AdEntity;
import com.mivaro.mlcpcar.entity.bindPhone.BindPhoneEntity;
import com.mivaro.mlcpcar.entity.checkVerifycode.CheckVerifyCodeEntity;
import com.mivaro.mlcpcar.entity.login.LoginEntity;
import com.mivaro.mlcpcar.entity.productArr.ProductArr;
import com.mivaro.mlcpcar.entity.splash.SplashEntity;
import com.mivaro.mlcpcar.entity.updataver.UpdateVerEntity;
import com.mivaro.mlcpcar.entity.userinfo.UserEntity;
import com.mivaro.mlcpcar.entity.validatecode.ValidateCodeEntity;

import java.util.List;

/**
 * 解析json返回的数据
 */
public class JsonParser {

	public static final String TAG = JsonParser.class.getName();

	/** 该类的实例 **/
	private static JsonParser instance = null;

	/**
	 * 禁止外部实例化
	 */
	private JsonParser() {

	}

	/**
	 * 用于获取JsonParser单例对象
	 * 
	 * @return JsonParser
	 */
	public static JsonParser getInstance() {
		// The check and the assignment are not synchronized, so two threads arriving together can
		// each build an instance; it holds no state, so either one serves.
		if (null == instance) {
			instance = new JsonParser();
		}
		return instance;
	}

	/**
	 * 解析登陆返回的数据
	 * @param data 将要解析的数据
	 * @return Object 解析后的返回的数据
	 */
	public static Object parseLogin(String data) {
		// Stays null when data is null, empty or malformed, since every exception is swallowed
		// silently; callers must null-check and cast to LoginEntity.
		Object object = null;
		try {
			Gson gson = new GsonBuilder().create();
			object = gson.fromJson(data, LoginEntity.class);
		} catch (Exception e) {

		}
		return object;
	}
	
	/**
	 * 解析返回的数据
	 * @param data 将要解析的数据
	 * @param clazz 解析的实体
	 * @return Object 解析后的返回的数据
	 */
	public static <T> Object parse(String data,Class<T> clazz) {
		// Generic over clazz but returns Object, so callers still cast; on parse failure the stack
		// trace is printed and null is returned.
		Object object = null;
		try {
			Gson gson = new GsonBuilder().create();
			object = gson.fromJson(data, clazz);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return object;
	}
	
	/**
	 * 解析用户信息的数据
	 * @param data 将要解析的数据
	 * @return Object 解析后的返回的数据
	 */
	public static Object parseUser(String data) {
		// Same contract as parseLogin: null on any failure, with nothing logged.
		Object object = null;
		try {
			Gson gson = new GsonBuilder().create();
			object = gson.fromJson(data, UserEntity.class);
		} catch (Exception e) {
			
		}
		return object;
	}
	
	/**
	 * 解析绑定手机号码的数据
	 * @param data 将要解析的数据
	 * @return Object 解析后的返回的数据
	 */
	public static Object parseBindPhone(String data) {
		Object object = null;
		try {
			Gson gson = new GsonBuilder().create();
			object = gson.fromJson(data, BindPhoneEntity.class);
		} catch (Exception e) {
			
		}
		return object;
	}
	
	/**
	 * 解析验证码的数据
	 * @param data 将要解析的数据
	 * @return Object 解析后的返回的数据
	 */
	public static Object parseValidateCode(String data) {
		Object object = null;
		try {
			Gson gson = new GsonBuilder().create();
			object = gson.fromJson(data, ValidateCodeEntity.class);
		} catch (Exception e) {
			
		}
		return object;
	}
	
	/**
	 * 检查验证码的数据
	 * @param data 将要解析的数据
	 * @return Object 解析后的返回的数据
	 */
	public static Object parseCheckVerifyCode(String data) {
		Object object = null;
		try {
			Gson gson = new GsonBuilder().create();
			object = gson.fromJson(data, CheckVerifyCodeEntity.class);
		} catch (Exception e) {
			
		}
		return object;
	}
	
	/**
	 * 解析广告的数据
	 * @param data 将要解析的数据
	 * @return Object 解析后的返回的数据
	 */
	public static Object parseAd(String data) {
		// A missing "body" key leaves the entity's default empty list, while an explicit JSON null
		// replaces it with null.
		Object object = null;
		try {
			Gson gson = new GsonBuilder().create();
			object = gson.fromJson(data, AdEntity.class);
		} catch (Exception e) {
			
		}
		return object;
	}
	
	/**
	 * 解析加载页的数据
	 * @param data 将要解析的数据
	 * @return Object 解析后的返回的数据
	 */
	public static Object parseSplash(String data) {
		Object object = null;
		try {
			Gson gson = new GsonBuilder().create();
			object = gson.fromJson(data, SplashEntity.class);
		} catch (Exception e) {
			
		}
		return object;
	}
	
	/**
	 * 解析检查更新的数据
	 * @param data 将要解析的数据
	 * @return Object 解析后的返回的数据
	 */
	public static Object parseUpdateVer(String data) {
		Object object = null;
		try {
			Gson gson = new GsonBuilder().create();
			object = gson.fromJson(data, UpdateVerEntity.class);
		} catch (Exception e) {
			
		}
		return object;
	}
	
	/**
	 * 解析商品集合的数据
	 * @param data 将要解析的数据
	 * @return List<ProductArr> 解析后的返回的List数据
	 */
	public final List<ProductArr> parseProductList(String data) {
		// This is an instance method, unlike the static parsers, so it is reached through
		// getInstance(); the TypeToken subclass keeps the ArrayList<ProductArr> element type that
		// a plain List.class would lose.
		List<ProductArr> products = null;
		try {
			Gson gson = new Gson();
			products = gson.fromJson(data, new ProductListType().getType());
		} catch (Exception e) {
			
		}
		return products;
	}
	
	
}
