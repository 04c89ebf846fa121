/*
 * Holds the order-list page URL, readable anywhere but settable only within OrderListUrl.
 */
package com.dalbevel.order

interface OrderUrls {
    companion object OrderListUrl {
        var url = "https://m.orders.example/orderlist/?isPay"
            private set
    }
}
