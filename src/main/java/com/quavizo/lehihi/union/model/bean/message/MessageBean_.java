/*
 * Describes the MessageBean entity to ObjectBox. The single __INSTANCE is created first so that
 * each static Property can name it. The properties are then gathered in position order into
 * __ALL_PROPERTIES, with index_id as the id property. The overridden getters only return these
 * static fields: the id getter reads getIndex_id, and the cursor factory creates
 * MessageBeanCursor. MessageBeanCursor caches the property ids declared here, and MyObjectBox must
 * use the same entity id 3 and property ids.
 */
package com.quavizo.lehihi.union.model.bean.message;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "MessageBean". Can be used for QueryBuilder and for referencing DB names.
 */
public final class MessageBean_ implements EntityInfo<MessageBean> {
    // @formatter:off
    public final static MessageBean_ __INSTANCE = new MessageBean_();

    /**
     * The trailing true marks index_id as the id property, and "index_id" is its name in the
     * database.
     */
    public static final Property<MessageBean> index_id = new Property<>(__INSTANCE, 0, 1, long.class, "index_id", true, "index_id");

    /**
     * After the entity, the first argument is the position in __ALL_PROPERTIES and the second the
     * model id. content sits at position 4 with id 6 and hasRead at 5 with id 5, matching
     * MyObjectBox.
     */
    public static final Property<MessageBean> title = new Property<>(__INSTANCE, 1, 2, String.class, "title");

    public static final Property<MessageBean> fabutime = new Property<>(__INSTANCE, 2, 3, String.class, "fabutime");

    public static final Property<MessageBean> iszhiding = new Property<>(__INSTANCE, 3, 4, String.class, "iszhiding");

    public static final Property<MessageBean> content = new Property<>(__INSTANCE, 4, 6, String.class, "content");

    public static final Property<MessageBean> hasRead = new Property<>(__INSTANCE, 5, 5, boolean.class, "hasRead");


    /**
     * The order follows the position argument, not the model id.
     */
    @SuppressWarnings("unchecked")
    public static final Property<MessageBean>[] __ALL_PROPERTIES = new Property[]{
            index_id,
            title,
            fabutime,
            iszhiding,
            content,
            hasRead
    };

    /**
     * Returned by getIdProperty. MessageBeanIdGetter reads the same field through getIndex_id.
     */
    public static final Property<MessageBean> __ID_PROPERTY = index_id;


    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public Class<MessageBean> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Property[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<MessageBean> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<MessageBean> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Internal
    static final MessageBean_.MessageBeanIdGetter __ID_GETTER = new MessageBean_.MessageBeanIdGetter();

    @Internal
    static final class MessageBeanIdGetter implements IdGetter<MessageBean> {
        @Override
        public long getId(MessageBean object) {
            // The key is index_id rather than a field named id, matching __ID_PROPERTY.
            return object.getIndex_id();
        }
    }

    public static final String __DB_NAME = "MessageBean";
    public static final Class<MessageBean> __ENTITY_CLASS = MessageBean.class;
    public static final String __ENTITY_NAME = "MessageBean";
    /**
     * Must equal the entity id 3 given to MessageBean in MyObjectBox.
     */
    public static final int __ENTITY_ID = 3;

    /**
     * The store creates MessageBeanCursor instances through this factory, which getCursorFactory
     * returns.
     */
    public static final CursorFactory<MessageBean> __CURSOR_FACTORY = new MessageBeanCursor.Factory();
}
