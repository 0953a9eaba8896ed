/*
 * Empty serializable type with a fixed serialVersionUID, for stable serialized forms.
 */
package com.mivaro.mlcpcar.entity.productArr;

import java.io.Serializable;

/**
 * 网页分享的商品
 */
public class ProductArr implements Serializable {
	private static final long serialVersionUID = 1L;
}
