/*
 * Empty class with no fields or methods; it carries no data.
 */
package com.soldanix.entity;

public class ModeRgbListViewItemEntity {
}
