/*
 * Empty serializable type. The fixed serialVersionUID keeps serialized forms compatible.
 */
package com.mivaro.mlcpcar.entity.evaluate;

import java.io.Serializable;

/**
 * 评价数据体
 */
public class EvaluateEntity implements Serializable {
	private static final long serialVersionUID = 1L;
}
