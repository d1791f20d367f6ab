/*
 * Writes MessageBean objects into the store through the cursor that Factory creates. put splits
 * the write into two native calls. The first carries title, fabutime, iszhiding and content under
 * PUT_FLAG_FIRST. The second carries index_id and hasRead and completes the put. getId reads
 * index_id through MessageBean_'s id getter.
 */
package com.quavizo.lehihi.union.model.bean.message;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor for class MessageBean.
 */
public final class MessageBeanCursor extends Cursor<MessageBean> {

    private static final MessageBean_.MessageBeanIdGetter ID_GETTER = MessageBean_.__ID_GETTER;

    private final static int __ID_title = MessageBean_.title.id;
    private final static int __ID_fabutime = MessageBean_.fabutime.id;
    private final static int __ID_iszhiding = MessageBean_.iszhiding.id;
    private final static int __ID_content = MessageBean_.content.id;
    private final static int __ID_hasRead = MessageBean_.hasRead.id;

    public MessageBeanCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, MessageBean_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(MessageBean entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(MessageBean entity) {
        String title = entity.getTitle();
        // A null string is passed with slot id 0 instead of its property id, so that field is not
        // written.
        int __id1 = title != null ? __ID_title : 0;
        String fabutime = entity.getFabutime();
        int __id2 = fabutime != null ? __ID_fabutime : 0;
        String iszhiding = entity.getIszhiding();
        int __id3 = iszhiding != null ? __ID_iszhiding : 0;
        String content = entity.getContent();
        int __id4 = content != null ? __ID_content : 0;

        // The first call writes the strings, the second finishes the put with the id and the read flag
        collect400000(cursor, 0, PUT_FLAG_FIRST,
                __id1, title,
                __id2, fabutime,
                __id3, iszhiding,
                __id4, content
        );

        // Only this call passes the entity's index_id and returns the stored id. hasRead goes as 1
        // or 0, and the trailing zeros fill unused slots.
        long __assignedId = collect004000(cursor, entity.getIndex_id(), PUT_FLAG_COMPLETE, __ID_hasRead, entity.getHasRead() ? 1 : 0,
                0, 0, 0, 0, 0, 0);
        // Writing the returned id back leaves the caller's object holding the id it was stored
        // under.
        entity.setIndex_id(__assignedId);
        return __assignedId;
    }

    @Internal
    static final class Factory implements CursorFactory<MessageBean> {
        @Override
        public Cursor<MessageBean> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new MessageBeanCursor(tx, cursor, boxStore);
        }
    }

}
