/*
 * Describes one dish in the shopping cart. It is Serializable so a ShopinfoBean holding a list of
 * them can travel inside an Intent. Besides quantity and subtotal it stores the menu id, amount,
 * dish name and unit price.
 */
package com.garvotia.Client.Bean.my;

import java.io.Serializable;

/**
 * 购物车里的一个菜: quantity 是份数, allPrice 是这道菜的小计
 */
public class Product implements Serializable {
    private static final long serialVersionUID = 1L;

    private int quantity;
    /**
     * The subtotal is stored, not computed, and no setter recomputes it. Whoever changes quantity
     * or menuPrice must also set allPrice: 3 portions at 12.5 give 37.5.
     */
    private double allPrice;
    private int menuId;
    private int amount;
    private String dishesName;
    private double menuPrice;

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public double getAllPrice() {
        return allPrice;
    }

    public void setAllPrice(double allPrice) {
        this.allPrice = allPrice;
    }

    public int getMenuId() {
        return menuId;
    }

    public void setMenuId(int menuId) {
        this.menuId = menuId;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getDishesName() {
        return dishesName;
    }

    public void setDishesName(String dishesName) {
        this.dishesName = dishesName;
    }

    public double getMenuPrice() {
        return menuPrice;
    }

    public void setMenuPrice(double menuPrice) {
        this.menuPrice = menuPrice;
    }
}
