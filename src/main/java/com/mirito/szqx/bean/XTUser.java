/*
 * Serializable pair of nickname and uuid, built by ApiService.login from the server answer; the
 * fixed serialVersionUID keeps serialized copies readable.
 */
package com.mirito.szqx.bean;

import java.io.Serializable;

public class XTUser implements Serializable {
	private static final long serialVersionUID = 1L;
	private String nickname;
	private String uuid;

	public XTUser(String nickname, String uuid) {
		this.nickname = nickname;
		this.uuid = uuid;
	}

	public String getNickname() {
		return nickname;
	}

	public String getUuid() {
		return uuid;
	}
}
