package com.gardevik.app.beans;

import java.io.Serializable;

/**
 * Base of the beans that Gson fills from the course server's entities.
 */
public class BaseBean implements Serializable {

	private static final long serialVersionUID = 1L;
}
