/*
 * Serializable holder for a list of TimerEntity objects, reachable both as a public field and
 * through its getter and setter.
 */
package com.soldanix.halo.fragment.timer;

import com.soldanix.entity.TimerEntity;

import java.io.Serializable;
import java.util.List;

public class TimerListDataEntity  implements Serializable{

	/**
	 * 定时器列表数据存放实体类
	 */
	private static final long serialVersionUID = 9011052268096430551L;
    public List<TimerEntity> data;

	public List<TimerEntity> getData() {
		return data;
	}

	public void setData(List<TimerEntity> data) {
		this.data = data;
	}
    
}
