/*
 * Carries one open-or-closed flag, set at construction and changeable afterwards.
 */
package com.valtavo.netbridge

class VpnEvent {

    var isOpen: Boolean = false

    constructor(isOpen: Boolean) {
        this.isOpen = isOpen
    }
}
