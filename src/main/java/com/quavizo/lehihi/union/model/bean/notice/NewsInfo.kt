/*
 * Persists an entry as an ObjectBox entity, with three properties stored under other column names
 * in the database.
 */
package com.quavizo.lehihi.union.model.bean.notice

import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id
import io.objectbox.annotation.NameInDb

/**
 * The id is assignable, so ObjectBox keeps whatever index_id the caller sets instead of generating
 * one on put.
 */
@Entity
data class NewsInfo (
    @Id(assignable = true)
    var index_id: Long = 1,
    var type_id: Long = -1,
    var fabutime: String = "",
    var iszhiding: String = "",
    @NameInDb(value = "important")
    var is_import: Long = 0,
    @NameInDb(value = "content")
    var intro_c: String = "",
    @NameInDb(value = "read")
    var is_read: Long = 0,
    var title: String = ""
) {
    // Bean-style getters alongside the is_-prefixed property accessors
    fun getIs_read(): Long = is_read

    fun getIs_import(): Long = is_import
}
