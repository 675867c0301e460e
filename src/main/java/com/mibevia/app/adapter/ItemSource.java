/*
 * Declares a source of per-position titles, an item count and a notify count.
 */
package com.mibevia.app.adapter;

/**
 * 动态改变title的数据
 * 
 */
public interface ItemSource {
	String getTitle(int pos);
	int getCount();
	int getNotifyCount();
}
