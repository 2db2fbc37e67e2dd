/*
 * Serializable wrapper that holds one list of scene entries, so the whole list can be written or
 * passed as a single object.
 */
package com.soldanix.halo.fragment.sence;

import java.io.Serializable;
import java.util.List;

public class SceneListDataEntity implements Serializable {
	private static final long serialVersionUID = 6993834052980517376L;

	private List<SceneEntity> data;

	public List<SceneEntity> getData() {
		return data;
	}

	public void setData(List<SceneEntity> data) {
		this.data = data;
	}

}
