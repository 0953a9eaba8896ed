/*
 * Holds a login reply whose fields serve two app editions. Per their field notes, errorCode and
 * remainTimes mean different things in each. For the owner edition, success is the flag to test,
 * not res_code. snapshotId carries the authorisation tag for later service calls, and
 * needVerifyCode flags that a verification code is required. Both booleans default to false, so a
 * reply that omits success reads as a failure.
 */
package com.mivaro.mlcpcar.entity.login;

import java.io.Serializable;

/**
 * 登录返回实体字段 自动生成 与返回字段一一对应 请勿随意更改
 *
 */
public class LoginEntity implements Serializable
	{
		private static final long serialVersionUID = 1L;
		
		/**
		 * 车主版:异常码
		 * 物流版:异常信息
		 */
		private String errorCode;
		/**
		 * Has no field note and is passed through as text; nothing here interprets it.
		 */
		private String tgtTimeoutOrKickoff;
		/**
		 *  车主版:错误信息
		 */
		private String res_message;
		/**
		 * remainTimes
		 * 车主版:剩余登录次数
		 * 物流版：失败次数
		 */
		private String remainTimes;
		/**
		 * 是否需要验证码
		 */
		private boolean needVerifyCode;
		private String res_code;
		/**
		 *  车主版:判断返回结果 true | false |用这个判断返回成功还是失败
		 */
		private boolean success;
		private String roleType;
		
		/**
		 * 车主版:后续服务统一授权标识
		 */
		private String snapshotId;
		
		public String getErrorCode()
		{
			return errorCode;
		}
		
		/**
		 * Returns false unless a reply or caller set it true.
		 */
		public boolean getNeedVerifyCode()
		{
			return needVerifyCode;
		}
		
		/**
		 * Text whose meaning depends on the edition: in one it counts logins left, in the other
		 * failures so far. For example, "3" can mean either three more tries or three failed ones.
		 */
		public String getRemainTimes()
		{
			return remainTimes;
		}
		
		public String getRes_code()
		{
			return res_code;
		}
		
		public String getRes_message()
		{
			return res_message;
		}
		
		public String getRoleType()
		{
			return roleType;
		}
		
		/**
		 * Null until set, since nothing here gives it a default.
		 */
		public String getSnapshotId()
		{
			return snapshotId;
		}
		
		/**
		 * False by default, so a fresh object or a reply without this field reads as an
		 * unsuccessful login.
		 */
		public boolean getSuccess()
		{
			return success;
		}
		
		public String getTgtTimeoutOrKickoff()
		{
			return tgtTimeoutOrKickoff;
		}
		
		public void setErrorCode(String errorCode)
		{
			this.errorCode = errorCode;
		}
		
		public void setNeedVerifyCode(boolean needVerifyCode)
		{
			this.needVerifyCode = needVerifyCode;
		}
		
		public void setRemainTimes(String remainTimes)
		{
			this.remainTimes = remainTimes;
		}
		
		public void setRes_code(String res_code)
		{
			this.res_code = res_code;
		}
		
		public void setRes_message(String res_message)
		{
			this.res_message = res_message;
		}

		public void setRoleType(String roleType)
		{
			this.roleType = roleType;
		}
		
		public void setSnapshotId(String snapshotId)
		{
			this.snapshotId = snapshotId;
		}
		
		public void setSuccess(boolean success)
		{
			this.success = success;
		}
		
		public void setTgtTimeoutOrKickoff(String tgtTimeoutOrKickoff)
		{
			this.tgtTimeoutOrKickoff = tgtTimeoutOrKickoff;
		}
		
		@Override
		public String toString()
		{
			// Prints every field, snapshotId included.
			return "LoginEntity [errorCode=" + errorCode + ", tgtTimeoutOrKickoff=" + tgtTimeoutOrKickoff
				+ ", res_message=" + res_message + ", remainTimes=" + remainTimes + ", needVerifyCode="
				+ needVerifyCode + ", res_code=" + res_code + ", success=" + success + ", roleType=" + roleType + ", snapshotId=" + snapshotId + "]";
		}
		
		
		
	}
