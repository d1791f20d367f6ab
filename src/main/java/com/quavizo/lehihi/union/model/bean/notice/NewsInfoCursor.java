/*
 * Writes NewsInfo entities into an ObjectBox store: the static property ids map each field to its
 * schema slot, put sends the fields to the native cursor in two collect calls, and the store gets
 * new cursors through Factory. Each put writes the returned id back onto the entity, so a later
 * put of the same object updates its record.
 */
package com.quavizo.lehihi.union.model.bean.notice;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

public final class NewsInfoCursor extends Cursor<NewsInfo> {
    private static final NewsInfo_.NewsInfoIdGetter ID_GETTER = NewsInfo_.__ID_GETTER;

    private final static int __ID_type_id = NewsInfo_.type_id.id;
    private final static int __ID_fabutime = NewsInfo_.fabutime.id;
    private final static int __ID_iszhiding = NewsInfo_.iszhiding.id;
    private final static int __ID_is_import = NewsInfo_.is_import.id;
    private final static int __ID_intro_c = NewsInfo_.intro_c.id;
    private final static int __ID_is_read = NewsInfo_.is_read.id;
    private final static int __ID_title = NewsInfo_.title.id;

    public NewsInfoCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, NewsInfo_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(NewsInfo entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its box.
     *
     * @return The ID of the object within its box.
     */
    @Override
    public final long put(NewsInfo entity) {
        String fabutime = entity.getFabutime();
        // A property id of 0 tells the collect call to skip that slot, so a null string is left
        // unwritten instead of stored.
        int __id2 = fabutime != null ? __ID_fabutime : 0;
        String iszhiding = entity.getIszhiding();
        int __id3 = iszhiding != null ? __ID_iszhiding : 0;
        String intro_c = entity.getIntro_c();
        int __id6 = intro_c != null ? __ID_intro_c : 0;
        String title = entity.getTitle();
        int __id7 = title != null ? __ID_title : 0;

        // This first call carries only the four string fields and is flagged FIRST, so no entity
        // id is passed yet.
        collect400000(cursor, 0, PUT_FLAG_FIRST, __id2, fabutime, __id3, iszhiding, __id6, intro_c, __id7, title);
        // This second call, flagged COMPLETE, adds the three scalar fields and ends the put with
        // the entity's index id. It returns the id the store uses for the object. The fourth
        // scalar slot gets id 0 and is ignored.
        long id = collect004000(cursor, entity.getIndex_id(), PUT_FLAG_COMPLETE, __ID_type_id, entity.getType_id(), __ID_is_import, entity.getIs_import(), __ID_is_read, entity.getIs_read(), 0, 0);
        entity.setIndex_id(id);
        return id;
    }

    @Internal
    static final class Factory implements CursorFactory<NewsInfo> {
        /**
         * The store calls this to get a typed cursor for NewsInfo inside a transaction.
         */
        @Override
        public Cursor<NewsInfo> createCursor(Transaction tx, long cursor, BoxStore boxStoreForEntities) {
            return new NewsInfoCursor(tx, cursor, boxStoreForEntities);
        }
    }
}
