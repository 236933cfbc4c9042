/*
 * Pairs an integer id with a title; the generated equals compares both fields.
 */
package com.cytara.mmvvbg.uuopsx.ffghdx

data class IdTitle(
    var id: Int,
    var title: String,
) {
    override fun toString(): String {
        return "IdTitle(id=$id, title='$title')"
    }
}
