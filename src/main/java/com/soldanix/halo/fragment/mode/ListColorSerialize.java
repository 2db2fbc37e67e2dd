/*
 * Bundles a list of loop items, a list of static colors and a list of color lists into one
 * Serializable object. Serializing it succeeds only if the list implementations and the
 * LoopListItemEntity and RGB objects they hold are serializable themselves.
 */
package com.soldanix.halo.fragment.mode;

import com.soldanix.entity.LoopListItemEntity;
import com.soldanix.entity.RGB;

import java.io.Serializable;
import java.util.List;

public class ListColorSerialize implements Serializable{
private List<LoopListItemEntity> listData;
private List<RGB> staticColors;
private List<List<RGB>> dynamicColors;

public List<LoopListItemEntity> getListData() {
	return listData;
}
public void setListData(List<LoopListItemEntity> listData) {
	this.listData = listData;
}
public List<RGB> getStaticColors() {
	return staticColors;
}
public void setStaticColors(List<RGB> staticColors) {
	this.staticColors = staticColors;
}
public List<List<RGB>> getDynamicColors() {
	return dynamicColors;
}
public void setDynamicColors(List<List<RGB>> dynamicColors) {
	this.dynamicColors = dynamicColors;
}


}
