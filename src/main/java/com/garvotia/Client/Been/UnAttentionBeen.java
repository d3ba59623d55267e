package com.garvotia.Client.Been;

/**
 * 取消关注 (kitchen/unFav.htm) 的返回，与 AttentionBeen 相同
 */
public class UnAttentionBeen extends AttentionBeen {
}
