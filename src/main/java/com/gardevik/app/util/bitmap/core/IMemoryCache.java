package com.gardevik.app.util.bitmap.core;

import android.graphics.Bitmap;

/**
 * 定义内存缓存接口
 */
public interface IMemoryCache {

	/**
	 * 根据url返回Bitmap对象 ，具体实现由子类完成
	 */
	public abstract Bitmap get(String url);

	/**
	 * 根据url保存bitmap 到内存缓存中， 具体实现由子类完成
	 */
	public abstract void put(String url, Bitmap bitmap);

	/**
	 * 根据url从内存缓存中移除Bitmap对象 ，具体实现由子类完成
	 */
	public abstract void remove(String url);

	/**
	 * Clears every cached entry at once; remove handles a single url.
	 */
	public abstract void evictAll();
}
