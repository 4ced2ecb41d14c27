/*
 * Serializable wrapper around one public User reference, null until assigned.
 */
package com.gardevik.app.beans;

import java.io.Serializable;

/**
 * 保存在本地的用户信息
 */
public class UserSaveData implements Serializable {
	private static final long serialVersionUID = 2915377396172233590L;
	public User user;
}
