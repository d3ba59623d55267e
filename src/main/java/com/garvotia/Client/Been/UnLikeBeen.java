package com.garvotia.Client.Been;

/**
 * 取消点赞 (kitchen/unlike.htm) 的返回，与 AttentionBeen 相同
 */
public class UnLikeBeen extends AttentionBeen {
}
