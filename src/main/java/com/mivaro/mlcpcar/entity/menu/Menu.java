/*
 * Holds a menu entry as three plain strings (action, callback, name) with getters and setters and
 * no validation, so any value, null included, is stored as given; it can travel through Java
 * serialization.
 */
package com.mivaro.mlcpcar.entity.menu;

import java.io.Serializable;

public class Menu implements Serializable {
	private static final long serialVersionUID = 1872333237440555885L;
	private String action;
	private String callback;
	private String name;

	public String getAction() {
		return action;
	}

	public String getCallback() {
		return callback;
	}

	public String getName() {
		return name;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public void setCallback(String callback) {
		this.callback = callback;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return "Menu [action=" + action + ", name=" + name + ", callback="
				+ callback + "]";
	}

}
