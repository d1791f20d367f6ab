package com.quavizo.lehihi.union.model.bean;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "FunctionBean". Can be used for QueryBuilder and for referencing DB names.
 */
public final class FunctionBean_ implements EntityInfo<FunctionBean> {
    // @formatter:off
    /**
     * This instance is the one MyObjectBox registers with the store builder. It is
     * declared before the properties, which take it as their entity.
     */
    public final static FunctionBean_ __INSTANCE = new FunctionBean_();

    public static final Property<FunctionBean> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
        
    /**
     * After the entity, the first argument is the position in __ALL_PROPERTIES and the second the
     * model property id. Here they run 0 to 6 and 1 to 7, and the ids must match those given in
     * MyObjectBox.
     */
    public static final Property<FunctionBean> name = new Property<>(__INSTANCE, 1, 2, String.class, "name");
        
    public static final Property<FunctionBean> show = new Property<>(__INSTANCE, 2, 3, boolean.class, "show");
        
    public static final Property<FunctionBean> delete = new Property<>(__INSTANCE, 3, 4, boolean.class, "delete");
        
    public static final Property<FunctionBean> img = new Property<>(__INSTANCE, 4, 5, String.class, "img");
        
    public static final Property<FunctionBean> time = new Property<>(__INSTANCE, 5, 6, long.class, "time");
        
    public static final Property<FunctionBean> sort = new Property<>(__INSTANCE, 6, 7, int.class, "sort");
        
    /**
     * The order follows each property's position argument, from id at 0 to sort at 6.
     */
    @SuppressWarnings("unchecked")
    public static final Property<FunctionBean>[] __ALL_PROPERTIES = new Property[]{
        id,
        name,
        show,
        delete,
        img,
        time,
        sort
    };
        
    public static final Property<FunctionBean> __ID_PROPERTY = id;
    
    
    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public int getEntityId() {
        // __ENTITY_ID below must equal the entity id 2 given to FunctionBean in MyObjectBox.
        return __ENTITY_ID;
    }

    @Override
    public Class<FunctionBean> getEntityClass() {
        return FunctionBean.class;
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
    public IdGetter<FunctionBean> getIdGetter() {
        return __ID_GETTER;
    }
    
    /**
     * FunctionBeanCursor.getId also reads ids through this getter.
     */
    @Internal
    static final FunctionBeanIdGetter __ID_GETTER = new FunctionBeanIdGetter();
    @Internal
    static final class FunctionBeanIdGetter implements IdGetter<FunctionBean> {
        @Override
        public long getId(FunctionBean object) {
            return object.getId();
        }
    }

    @Override
    public CursorFactory<FunctionBean> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    public static final String __DB_NAME = "FunctionBean";
    public static final Class<FunctionBean> __ENTITY_CLASS = FunctionBean.class;
    public static final String __ENTITY_NAME = "FunctionBean";
    public static final int __ENTITY_ID = 2;

    public static final CursorFactory<FunctionBean> __CURSOR_FACTORY = new FunctionBeanCursor.Factory();
}
