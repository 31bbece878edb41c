package com.zalnevan.pay.objects

import java.io.Serializable

/** Payment agreement attached to an order ("agreement"). */
class JBPayAgree : Serializable
