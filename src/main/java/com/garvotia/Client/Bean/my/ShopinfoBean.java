/*
 * Wraps the cart's list of Product entries in one Serializable object so the whole cart can be put
 * into an Intent.
 */
package com.garvotia.Client.Bean.my;

import java.io.Serializable;
import java.util.List;

/**
 * 购物车: 菜单里每个菜对应一个 Product, 通过 Intent 传递
 */
public class ShopinfoBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<Product> list;

    public List<Product> getList() {
        return list;
    }

    public void setList(List<Product> list) {
        this.list = list;
    }
}
