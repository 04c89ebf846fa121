/*
 * Empty marker type with no state; its instances carry no data.
 */
package com.dalbevel.model

class AdapterItemSpace
