/*
 * Holds no fields. It is Serializable, so instances can be placed in an Intent or Bundle.
 */
package com.garvotia.Client.Been;

import java.io.Serializable;

/**
 * List_NewAddressbeen 里的一个地址（没有代码读取它的字段）
 */
public class List_NewAddress_been implements Serializable {

	private static final long serialVersionUID = 1L;
}
