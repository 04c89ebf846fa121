/*
 * Holds a base URL string that only this object can reassign.
 */
package com.dalbevel.ui.player.view

object ReflectionUrlProvider {
    var url = "https://grading.example/v2/reflection?type=same&qindex="
        private set
}
