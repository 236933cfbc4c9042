/*
 * ColsDTO holds simg, name and a mutable isSelected flag, false at first.
 */
package com.data.model

class CategoryResponse {
    class DataDTO {
        class ColsDTO(var simg: String? = null, var name: String? = null, var isSelected: Boolean = false)
    }
}
