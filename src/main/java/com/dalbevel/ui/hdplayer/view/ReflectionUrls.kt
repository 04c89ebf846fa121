/*
 * Holds a private base reflection URL that callers read through getReflectionUrl.
 */
package com.dalbevel.ui.hdplayer.view

object ReflectionUrls {
    private var reflectionUrl="https://judge.example/hd/reflection?type=same&qindex="
    fun getReflectionUrl():String{
        return reflectionUrl
    }
}
