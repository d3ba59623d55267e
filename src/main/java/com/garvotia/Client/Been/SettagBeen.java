package com.garvotia.Client.Been;

import java.io.Serializable;

/**
 * Title: SettagBeen
 * Description: 用来设置 tag
 */
public class SettagBeen implements Serializable {

	private static final long serialVersionUID = 1L;
	
	String att="true",
	like="true",
	productimage_lv_shopinfo="true";

	public String getProductimage_lv_shopinfo() {
		return productimage_lv_shopinfo;
	}

	public void setProductimage_lv_shopinfo(String productimage_lv_shopinfo) {
		this.productimage_lv_shopinfo = productimage_lv_shopinfo;
	}

	/**
	 * @return the like
	 */
	public String getLike() {
		return like;
	}

	/**
	 * @param like the like to set
	 */
	public void setLike(String like) {
		this.like = like;
	}

	/**
	 * @return the serialVersionUID
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	/**
	 * @return the att
	 */
	public String getAtt() {
		return att;
	}

	/**
	 * @param att the att to set
	 */
	public void setAtt(String att) {
		this.att = att;
	}
}
