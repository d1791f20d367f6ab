/*
 * Writes User entities into an ObjectBox store in one native call that carries only the name
 * field. The id the store returns is written back into uid, so putting the same object again
 * updates its record.
 */
package com.quavizo.lehihi.union.model.db;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

public final class UserCursor extends Cursor<User> {
    private static final User_.UserIdGetter ID_GETTER = User_.__ID_GETTER;

    private final static int __ID_name = User_.name.id;

    public UserCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, User_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(User entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its box.
     *
     * @return The ID of the object within its box.
     */
    @Override
    public final long put(User entity) {
        String name = entity.getName();
        // Id 0 makes the store skip the slot, so a null name is not written.
        int __id1 = name != null ? __ID_name : 0;

        // FIRST and COMPLETE together finish the put in a single call. Every slot after the name
        // gets id 0 and is ignored.
        long id = collect313311(cursor, entity.getUid(), PUT_FLAG_FIRST | PUT_FLAG_COMPLETE, __id1, name, 0, null, 0, null, 0, null, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        entity.setUid(id);
        return id;
    }

    @Internal
    static final class Factory implements CursorFactory<User> {
        @Override
        public Cursor<User> createCursor(Transaction tx, long cursor, BoxStore boxStoreForEntities) {
            return new UserCursor(tx, cursor, boxStoreForEntities);
        }
    }
}
