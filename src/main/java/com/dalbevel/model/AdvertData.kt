/*
 * Pairs a success flag with a single Advert in data.
 */
package com.dalbevel.model

data class AdvertData(var success: Boolean, var data: Advert)
