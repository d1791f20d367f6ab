/*
 * ObjectBox metadata for the User entity. Static constants describe its names, its entity id and
 * its two properties, and each EntityInfo getter returns one of them unchanged. Queries refer to
 * columns through uid and name, and the id getter reads uid, which is how the store finds an
 * object's id.
 */
package com.quavizo.lehihi.union.model.db;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "User". Can be used for QueryBuilder and for referencing DB names.
 */
public final class User_ implements EntityInfo<User> {
    public static final String __DB_NAME = "User";

    /**
     * This is the entity id within the ObjectBox model, distinct from the property ids below.
     */
    public static final int __ENTITY_ID = 1;

    public static final String __ENTITY_NAME = "User";

    public static final Class<User> __ENTITY_CLASS = User.class;

    /**
     * Creates the cursors that ObjectBox uses to read and write User objects.
     */
    public static final CursorFactory<User> __CURSOR_FACTORY = new UserCursor.Factory();

    @Internal
    static final UserIdGetter __ID_GETTER = new UserIdGetter();

    public final static User_ __INSTANCE = new User_();

    /**
     * Position and model id must match the User entity in MyObjectBox.
     */
    public final static Property<User> uid = new Property<>(__INSTANCE, 0, 1, long.class, "uid", true, "uid");

    /**
     * Index 1 and model id 2, stored under its own name; unlike uid, it is not flagged as the id.
     */
    public final static Property<User> name = new Property<>(__INSTANCE, 1, 2, String.class, "name");

    /**
     * The array order follows each property's index: uid at 0, then name at 1.
     */
    @SuppressWarnings("unchecked")
    public final static Property<User>[] __ALL_PROPERTIES = new Property[]{
            uid,
            name
    };

    /**
     * uid is the id property, so it must be a long, and getId reads it through getUid.
     */
    public final static Property<User> __ID_PROPERTY = uid;

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public Class<User> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Property<User>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<User> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<User> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<User> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Internal
    static final class UserIdGetter implements IdGetter<User> {
        @Override
        public long getId(User object) {
            // ObjectBox treats a uid of 0 as an object that has not been stored yet.
            return object.getUid();
        }
    }

}
