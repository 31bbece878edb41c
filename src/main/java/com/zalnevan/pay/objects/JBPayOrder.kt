/*
 * Holds one payment order's fields under snake_case JSON names for Gson, and implements
 * java.io.Serializable.
 */
package com.zalnevan.pay.objects

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The fields have no accessors here. Gson writes private fields directly, and keys absent from the
 * JSON keep their initializer values, such as a creation time taken when the object is built.
 */
class JBPayOrder : Serializable {

    /**
     * 订单创建时间
     */
    @SerializedName("create_time")
    private var orderCreateTime = System.currentTimeMillis()

    /**
     * 订单号
     */
    @SerializedName("order_no")
    private var orderNumber: String? = null

    /**
     * 订单状态
     */
    @SerializedName("status")
    private var orderStatus: Int = 1

    /**
     * 支付状态
     */
    @SerializedName("payment_status")
    private var payStatus: Int = 1

    /**
     * 支付通道
     */
    @SerializedName("pay_channel")
    private var payChannel: Int = 0

    /**
     * 支付协议
     */
    @SerializedName("agreement")
    private var payAgreement: JBPayAgree? = null

    /**
     * 支付方式
     */
    @SerializedName("pay_method")
    private var payMethod: Int = 0
}
