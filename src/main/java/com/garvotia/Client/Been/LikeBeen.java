package com.garvotia.Client.Been;

/**
 * 点赞 (kitchen/like.htm) 的返回，与 AttentionBeen 相同
 */
public class LikeBeen extends AttentionBeen {
}
