/*
 * Writes FunctionBean objects into the store. The store gets this cursor through the nested
 * Factory, which FunctionBean_ hands out as its cursor factory. put then passes all seven fields
 * to one native collect call. Property ids are copied once from FunctionBean_ into static fields,
 * so they follow whatever ids that class declares.
 */
package com.quavizo.lehihi.union.model.bean;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor for class FunctionBean.
 */
public final class FunctionBeanCursor extends Cursor<FunctionBean> {
    
    private static final FunctionBean_.FunctionBeanIdGetter ID_GETTER = FunctionBean_.__ID_GETTER;

    private final static int __ID_name = FunctionBean_.name.id;
    private final static int __ID_show = FunctionBean_.show.id;
    private final static int __ID_delete = FunctionBean_.delete.id;
    private final static int __ID_img = FunctionBean_.img.id;
    private final static int __ID_time = FunctionBean_.time.id;
    private final static int __ID_sort = FunctionBean_.sort.id;
    
    public FunctionBeanCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, FunctionBean_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(FunctionBean entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(FunctionBean entity) {
        String name = entity.getName();
        // A null string gets slot id 0 instead of its property id, the same id the unused slots
        // get, so a null name or img is not written.
        int __id1 = name != null ? __ID_name : 0;
        String img = entity.getImg();
        int __id4 = img != null ? __ID_img : 0;

        // One call both starts and completes the put. show and delete go as 1 or 0, and the
        // trailing zeros fill slots this entity leaves unused.
        long __assignedId = collect313311(cursor, entity.getId(), PUT_FLAG_FIRST | PUT_FLAG_COMPLETE,
                __id1, name, __id4, img, 0, null, 0, null,
                __ID_time, entity.getTime(),
                __ID_show, entity.getShow() ? 1 : 0,
                __ID_delete, entity.getDelete() ? 1 : 0,
                __ID_sort, entity.getSort(),
                0, 0, 0, 0, 0, 0, 0, 0);
        // The id returned by the store is written back, so the caller's object holds it after put.
        entity.setId(__assignedId);
        return __assignedId;
    }
    @Internal
    static final class Factory implements CursorFactory<FunctionBean> {
        @Override
        public Cursor<FunctionBean> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new FunctionBeanCursor(tx, cursor, boxStore);
        }
    }
}
