/*
 * Records one searched route as departure and destination city codes and names plus an operation
 * time, all strings, and builds a display label from the two names in getResult. Both _id and
 * historyId are stored separately; nothing here links or checks them.
 */
package com.mivaro.mlcpcar.entity.order;

import com.mivaro.mlcpcar.util.EmptyUtils;

import java.io.Serializable;

public class SearchHistoryEntity implements Serializable {

	private static final long serialVersionUID = 1L;
  /** 主键 */
  private String _id;
	private String historyId;
	/** 出发城市编码 */
	private String depCityCode;
	/** 出发城市名称 */
	private String depCityName;
	/** 目的地城市编码 */
	private String purCityCode;
	/** 目的地城市名称 */
	private String purCityName;
	/** 操作时间 */
	private String operationTime;


	public String getDepCityCode() {
		return depCityCode;
	}

	public String getDepCityName() {
		return depCityName;
	}

	public String getHistoryId() {
		return historyId;
	}

	public String getOperationTime() {
		return operationTime;
	}

	public String getPurCityCode() {
		return purCityCode;
	}

	public String getPurCityName() {
		return purCityName;
	}
	
	/**
	 * Joins the two names with an em dash, replacing either with an empty string when
	 * EmptyUtils.isEmpty reports it empty; the dash is always present, so depCityName X with an
	 * empty purCityName gives X—.
	 */
	public String getResult() {
		return (EmptyUtils.isEmpty(depCityName)?"":depCityName)+"—"+(EmptyUtils.isEmpty(purCityName)?"":purCityName);
	}

	public void setDepCityCode(String depCityCode) {
		this.depCityCode = depCityCode;
	}

	public void setDepCityName(String depCityName) {
		this.depCityName = depCityName;
	}

	public void setHistoryId(String historyId) {
		this.historyId = historyId;
	}

	public void setOperationTime(String operationTime) {
		this.operationTime = operationTime;
	}

	public void setPurCityCode(String purCityCode) {
		this.purCityCode = purCityCode;
	}

	public void setPurCityName(String purCityName) {
		this.purCityName = purCityName;
	}

  public String get_id() {
    return _id;
  }

  public void set_id(String _id) {
    this._id = _id;
  }

  /**
   * Leaves out the label from getResult, since it is computed and not stored.
   */
  @Override
	public String toString() {
		return "SearchHistoryEntity [_id=" + _id + ", historyId=" + historyId + ", depCityCode=" + depCityCode + ", depCityName=" + depCityName + ", purCityCode="
				+ purCityCode + ", purCityName=" + purCityName + ", operationTime=" + operationTime + "]";
	}


}
