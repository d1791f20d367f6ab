/*
 * Builds the store schema and a store builder. builder() first serialises the model from getModel,
 * then registers the EntityInfo instance of each of the four entities. getModel declares each
 * entity with its id and uid, the last ids used, and each property's type, id, uid and flags.
 * These ids must agree with the ones the underscore classes pass to Property, such as entity id 2
 * and property ids 1 to 7 for FunctionBean.
 */
package com.quavizo.lehihi.union.model.bean;

import com.quavizo.lehihi.union.model.bean.message.MessageBean_;
import com.quavizo.lehihi.union.model.bean.notice.NewsInfo_;
import com.quavizo.lehihi.union.model.db.User_;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;
import io.objectbox.model.PropertyType;

public class MyObjectBox {

    public static BoxStoreBuilder builder() {
        BoxStoreBuilder builder = new BoxStoreBuilder(getModel());
        // Each registered EntityInfo must name an entity declared in getModel, with the same
        // entity and property ids.
        builder.entity(FunctionBean_.__INSTANCE);
        builder.entity(MessageBean_.__INSTANCE);
        builder.entity(NewsInfo_.__INSTANCE);
        builder.entity(User_.__INSTANCE);
        return builder;
    }

    private static byte[] getModel() {
        ModelBuilder modelBuilder = new ModelBuilder();
        // lastEntityId repeats NewsInfo's id 4 and uid, the highest entity id below. lastIndexId
        // repeats the index given to MessageBean's hasRead, and 0 means no relations.
        modelBuilder.lastEntityId(4, 4494796834046519497L);
        modelBuilder.lastIndexId(2, 3153498695064657413L);
        modelBuilder.lastRelationId(0, 0L);

        // 功能
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("FunctionBean");
        // lastPropertyId repeats the highest property, sort, with id 7 and the same uid.
        entityBuilder.id(2, 1258048523752164212L).lastPropertyId(7, 2730551906134839178L);
        entityBuilder.property("id", PropertyType.Long).id(1, 4801043679389489735L)
                .flags(129);
        entityBuilder.property("name", PropertyType.String).id(2, 7961500337408974853L);
        entityBuilder.property("show", PropertyType.Bool).id(3, 7590861002478958257L).flags(4);
        entityBuilder.property("delete", PropertyType.Bool).id(4, 6212352959146580419L).flags(4);
        entityBuilder.property("img", PropertyType.String).id(5, 5042606323874514958L);
        entityBuilder.property("time", PropertyType.Long).id(6, 4094010295338111212L).flags(4);
        entityBuilder.property("sort", PropertyType.Int).id(7, 2730551906134839178L).flags(4);
        entityBuilder.entityDone();


        // 消息
        entityBuilder = modelBuilder.entity("MessageBean");
        // lastPropertyId 6 is content's id, and content is declared before hasRead with id 5, so
        // declaration order does not follow id order.
        entityBuilder.id(3, 4865166787940432310L).lastPropertyId(6, 3638784420185376593L);
        entityBuilder.property("index_id", PropertyType.Long).id(1, 1877076014391010000L)
                .flags(129);
        entityBuilder.property("title", PropertyType.String).id(2, 5344737196199847940L);
        entityBuilder.property("fabutime", PropertyType.String).id(3, 4887757866903957794L);
        entityBuilder.property("iszhiding", PropertyType.String).id(4, 6123178285624560929L);
        entityBuilder.property("content", PropertyType.String).id(6, 3638784420185376593L);
        // hasRead carries index id 2, whose id and uid are the ones repeated in lastIndexId.
        entityBuilder.property("hasRead", PropertyType.Bool).id(5, 3283759900988190781L)
                .flags(12).indexId(2, 3153498695064657413L);
        entityBuilder.entityDone();


        // 最新闻
        entityBuilder = modelBuilder.entity("NewsInfo");
        // lastPropertyId 11 repeats read's id and uid. Properties are declared out of id order,
        // with type_id 8 directly after index_id 1.
        entityBuilder.id(4, 4494796834046519497L).lastPropertyId(11, 967490638033699075L);
        entityBuilder.property("index_id", PropertyType.Long).id(1, 6015568338364457498L)
                .flags(129);
        entityBuilder.property("type_id", PropertyType.Long).id(8, 903382530655929262L).flags(4);
        entityBuilder.property("fabutime", PropertyType.String).id(2, 7242244649555976065L);
        entityBuilder.property("iszhiding", PropertyType.String).id(3, 6904411711619938478L);
        entityBuilder.property("important", PropertyType.Long).id(9, 3781607230040166793L).flags(4);
        entityBuilder.property("content", PropertyType.String).id(10, 3736218506620083464L);
        entityBuilder.property("read", PropertyType.Long).id(11, 967490638033699075L).flags(4);
        entityBuilder.property("title", PropertyType.String).id(7, 1331080921325910258L);
        entityBuilder.entityDone();


        // 用户
        entityBuilder = modelBuilder.entity("User");
        // User takes entity id 1, the lowest, although it is declared last.
        entityBuilder.id(1, 6775762418363157558L).lastPropertyId(2, 8401692918463046767L);
        entityBuilder.property("uid", PropertyType.Long).id(1, 5631620998104231664L)
                .flags(1);
        entityBuilder.property("name", PropertyType.String).id(2, 8401692918463046767L);
        entityBuilder.entityDone();


        // The serialised bytes are what builder() passes to the BoxStoreBuilder constructor.
        return modelBuilder.build();
    }
}
