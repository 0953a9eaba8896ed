/*
 * Adds no fields to PromotionEntity, only its own fixed serialVersionUID.
 */
package com.mivaro.mlcpcar.entity.message;

import com.mivaro.mlcpcar.entity.promotion.PromotionEntity;

/**
 * 公告数据体，与消息推送数据体字段相同
 */
public class NoticeEntity extends PromotionEntity {
	private static final long serialVersionUID = 1L;
}
