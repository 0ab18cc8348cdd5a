package com.zalvebex.store.bean;

/**
 * 商品BEAN
 */

public class Good {
}
