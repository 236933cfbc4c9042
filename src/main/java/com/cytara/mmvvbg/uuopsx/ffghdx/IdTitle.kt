package com.cytara.mmvvbg.uuopsx.ffghdx

data class IdTitle(
    var id: Int,
    var title: String,
) {
    /**
     * Prints as SUDAUJ, not IdTitle, so log searches need that label.
     */
    override fun toString(): String {
        return "SUDAUJ(id=$id, title='$title')"
    }
}
