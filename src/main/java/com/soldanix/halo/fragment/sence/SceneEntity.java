package com.soldanix.halo.fragment.sence;

import java.io.Serializable;

/**
 * One scene or custom icon: a name and the picture as PNG bytes. Written to scene.out and
 * icon_custom_data.out, so the fields stay serializable.
 */
public class SceneEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	private String scene;
	/**
	 * null means no picture was set yet.
	 */
	private byte[] drawable;

	public String getScene() {
		return scene;
	}

	public void setScene(String scene) {
		this.scene = scene;
	}

	public byte[] getDrawable() {
		return drawable;
	}

	public void setDrawable(byte[] drawable) {
		this.drawable = drawable;
	}
}
