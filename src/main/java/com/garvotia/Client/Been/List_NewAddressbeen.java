package com.garvotia.Client.Been;

import java.io.Serializable;
import java.util.List;

/**
 * Title: List_NewAddressbeen
 * Description: 地址列表
 */
public class List_NewAddressbeen implements Serializable {
	
	private static final long serialVersionUID = 1L;
	/**
	 * Stays null until setList is called, and getList returns whatever reference was set.
	 */
	private List<List_NewAddress_been> list;

	/**
	 * @return the list
	 */
	public List<List_NewAddress_been> getList() {
		return list;
	}

	/**
	 * @param list the list to set
	 */
	public void setList(List<List_NewAddress_been> list) {
		// Each flag is stored as the string "true" or otherwise, not as a boolean. All three start
		// as "true", so an instance that is never set reads as all enabled.
		this.list = list;
	}

	
}
