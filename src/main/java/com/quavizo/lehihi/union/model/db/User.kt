/*
 * Stores a user as an ObjectBox entity: a Long id and a name.
 */
package com.quavizo.lehihi.union.model.db

import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id

/**
 * A uid left at 0L lets ObjectBox assign a new id on put.
 */
@Entity
data class User(
        @Id var uid: Long=0L,
        var name: String = ""
)
