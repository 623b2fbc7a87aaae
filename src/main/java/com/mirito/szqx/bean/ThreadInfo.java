/*
 * Carries a list of posts together with an integer thread id returned by getLastThreadId.
 * ThreadDetail is an inner class, not a static nested one: creating it needs an enclosing
 * ThreadInfo, as in info.new ThreadDetail(). Serializing a ThreadDetail also writes the ThreadInfo
 * it belongs to, and that can only succeed because ThreadInfo is itself Serializable.
 */
package com.mirito.szqx.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

public class ThreadInfo implements Serializable {

	private static final long serialVersionUID = 4811938321673760897L;
	
	private int lastTID;
	/**
	 * Null until setThreadList is called; the getter hands back this same list instance, so
	 * changes a caller makes to it show up here.
	 */
	private List<ThreadDetail> threadList;
	
	
		
	public int getLastThreadId() {
		return lastTID;
	}
	public List<ThreadDetail> getThreadList() {
		return threadList;
	}
	public void setLastThreadId(int lastTID) {
		this.lastTID = lastTID;
	}
	public void setThreadList(List<ThreadDetail> threadList) {
		this.threadList = threadList;
	}


	public class ThreadDetail implements Serializable{
		private static final long serialVersionUID = 7974119074377459375L;
		
		/**
		 * The time, image size, top flag, like flag and like count are all kept as raw strings, so
		 * callers must parse any numbers themselves.
		 */
		private String createtime;
		private String degree;
		private String image;
		private String imageheight;
		private String imagewidth;
		private String istop;
		private String iszan;
		private String location;
		private String nickname;
		private String threadAbstract;
		private int tid;
		private String userphoto;
		private String weather;
		private String weblink;
		private String zancount;
		
		
		public String getCreatetime() {
			return createtime;
		}
		public String getDegree() {
			return degree;
		}
		public String getImage() {
			return image;
		}
		public String getImageheight() {
			return imageheight;
		}
		public String getImagewidth() {
			return imagewidth;
		}
		public String getIstop() {
			return istop;
		}
		public String getIszan() {
			return iszan;
		}
		public String getLocation() {
			return location;
		}
		public String getNickname() {
			return nickname;
		}
		public String getThreadAbstract() {
			return threadAbstract;
		}
		public int getTid() {
			return tid;
		}
		public String getUserphoto() {
			return userphoto;
		}
		public String getWeather() {
			return weather;
		}
		public String getWeblink() {
			return weblink;
		}
		/**
		 * Hides a zero count: null, empty and exactly "0" all return an empty string, while "00"
		 * or " 0" are returned unchanged.
		 */
		public String getZancount() {
			if (TextUtils.isEmpty(zancount)) {
				return "";
			} else if ("0".equals(zancount) ){
				return "";
			} 
			return zancount;
		}
		public void setCreatetime(String createtime) {
			this.createtime = createtime;
		}
		public void setDegree(String degree) {
			this.degree = degree;
		}
		public void setImage(String image) {
			this.image = image;
		}
		public void setImageheight(String imageheight) {
			this.imageheight = imageheight;
		}
		public void setImagewidth(String imagewidth) {
			this.imagewidth = imagewidth;
		}
		public void setIstop(String istop) {
			this.istop = istop;
		}
		public void setIszan(String iszan) {
			this.iszan = iszan;
		}
		public void setLocation(String location) {
			this.location = location;
		}
		public void setNickname(String nickname) {
			this.nickname = nickname;
		}
		public void setThreadAbstract(String threadAbstract) {
			this.threadAbstract = threadAbstract;
		}
		public void setTid(int tid) {
			this.tid = tid;
		}
		public void setUserphoto(String userphoto) {
			this.userphoto = userphoto;
		}
		public void setWeather(String weather) {
			this.weather = weather;
		}
		public void setWeblink(String weblink) {
			this.weblink = weblink;
		}
		public void setZancount(String zancount) {
			this.zancount = zancount;
		}
		
		
	}

}
