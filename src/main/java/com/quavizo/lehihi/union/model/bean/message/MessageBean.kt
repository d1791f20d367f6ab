/*
 * Stores one message as an ObjectBox entity whose index_id is set by the app, not generated by
 * ObjectBox.
 */
package com.quavizo.lehihi.union.model.bean.message

import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id
import io.objectbox.annotation.Index

/**
 * The index on hasRead speeds up queries that filter messages by read state.
 */
@Entity
data class MessageBean(
    @Id(assignable = true)
    var index_id: Long = 0,
    var title: String = "",
    var fabutime: String = "",
    var iszhiding: String = "",
    var content: String = "",
    @Index
    var hasRead: Boolean = false
)
