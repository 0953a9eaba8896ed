package com.mivaro.mlcpcar.json;

import com.google.gson.reflect.TypeToken;
import com.mivaro.mlcpcar.entity.productArr.ProductArr;

import java.util.ArrayList;

/**
 * 用于解析返回数据的集合
 */
final class ProductListType extends TypeToken<ArrayList<ProductArr>> {}
