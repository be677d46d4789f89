/*
 * Assembles the ObjectBox schema for eight stored entities and hands it, together with each
 * entity's generated info object, to a new BoxStoreBuilder. createBoxStoreBuilder first calls
 * buildModelBytes, which sets the model-wide last entity, index and relation ids on one
 * ModelBuilder. It then passes that same builder through eight per-entity methods in a fixed order
 * and serializes it with build(). Each per-entity method opens an entity by name, gives its id
 * pair and lastPropertyId pair, sets entity flags, declares properties as name, type code and
 * (number, long) pair, and closes with entityDone.
 */
package com.dalsato.story;

import com.dalsato.story.model.BookChapter_;
import com.dalsato.story.model.BookMarkBean_;
import com.dalsato.story.model.Book_;
import com.dalsato.story.model.ComicChapter_;
import com.dalsato.story.model.Comic_;
import com.dalsato.story.model.Downoption_;
import com.dalsato.story.payment.GoogleOrder_;
import com.dalsato.story.payment.PayPurchaseToken_;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;

public class ObjectBoxModel {

    /**
     * Each call makes a new ModelBuilder and a new BoxStoreBuilder, so every caller gets its own
     * builder, which it still has to configure and build into a store.
     */
    public static BoxStoreBuilder createBoxStoreBuilder() {
        // buildModelBytes runs before any entity is registered, because the schema bytes are a
        // constructor argument and the entity registrations are added to an already-constructed
        // builder.
        BoxStoreBuilder storeBuilder = new BoxStoreBuilder(buildModelBytes());
        // These eight registrations line up one for one, and in the same order, with the eight
        // entities declared in buildModelBytes, so an entity added or removed in one list should
        // be matched in the other.
        storeBuilder.entity(Book_.__INSTANCE);
        storeBuilder.entity(BookChapter_.__INSTANCE);
        storeBuilder.entity(BookMarkBean_.__INSTANCE);
        storeBuilder.entity(Comic_.__INSTANCE);
        storeBuilder.entity(ComicChapter_.__INSTANCE);
        storeBuilder.entity(Downoption_.__INSTANCE);
        storeBuilder.entity(GoogleOrder_.__INSTANCE);
        storeBuilder.entity(PayPurchaseToken_.__INSTANCE);
        return storeBuilder;
    }

    /**
     * All eight build methods write into the single ModelBuilder created here, so they have to run
     * after the last-id calls and before build(). build() then turns the collected declarations
     * into the byte array that createBoxStoreBuilder feeds to BoxStoreBuilder.
     */
    private static byte[] buildModelBytes() {
        ModelBuilder modelBuilder = new ModelBuilder();
        // The (8, ...) pair is PayPurchaseToken's own id pair, the highest entity number. Entity
        // numbers run 1 to 8 in the order the methods below are called, Book being 1 and
        // PayPurchaseToken 8.
        modelBuilder.lastEntityId(8, 7285735564863317959L);
        // The same (1, ...) pair is given to Downoption's file_name property through indexId, the
        // one indexed property in the model.
        modelBuilder.lastIndexId(1, 5002173985564525373L);
        // No entity below declares a relation.
        modelBuilder.lastRelationId(0, 0L);

        // The call order fixes the order entities are written into the model. It matches both the
        // entity numbers 1 to 8 and the registration order in createBoxStoreBuilder.
        buildBookEntity(modelBuilder);
        buildBookChapterEntity(modelBuilder);
        buildBookMarkBeanEntity(modelBuilder);
        buildComicEntity(modelBuilder);
        buildComicChapterEntity(modelBuilder);
        buildDownoptionEntity(modelBuilder);
        buildGoogleOrderEntity(modelBuilder);
        buildPayPurchaseTokenEntity(modelBuilder);

        // Only after all eight entities have called entityDone is the model serialized.
        return modelBuilder.build();
    }

    /**
     * Properties are numbered 1 to 30, each number and long used once, apart from the pair
     * repeated by lastPropertyId above.
     */
    private static void buildBookEntity(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entity = modelBuilder.entity("Book");
        // The (30, ...) pair given to lastPropertyId repeats from_test_bit's pair, the highest
        // property number, not that of the last-declared property.
        entity.id(1, 1977413938699697737L).lastPropertyId(30, 4202822924426241431L);
        // Every entity in this model is given the same entity flags value, 1.
        entity.flags(1);
        // The first property of each entity is followed by flags(129).
        entity.property("book_id", 6).id(1, 610458854696297588L).flags(129);
        entity.property("name", 9).id(2, 4045155923137144501L);
        entity.property("is_collect", 5).id(3, 1380935654055943278L);
        entity.property("cover", 9).id(4, 8653307108096955415L);
        entity.property("author", 9).id(5, 89439543552314949L);
        entity.property("allPercent", 9).id(6, 4078128054147982296L);
        entity.property("total_chapter", 5).id(7, 8359969638190323131L);
        entity.property("update_time", 6).id(8, 8884883894099412638L);
        entity.property("is_update", 5).id(9, 6522899983375297415L);
        // Declared between 9 and 10 but numbered 30. It is the number, not the position, that the
        // pair given to lastPropertyId above repeats.
        entity.property("from_test_bit", 5).id(30, 4202822924426241431L);
        entity.property("current_chapter_id", 6).id(10, 5535048098135372592L);
        entity.property("chapter_id", 6).id(11, 5859323910586733788L);
        entity.property("current_chapter_id_hasData", 6).id(12, 1647443920720519485L);
        entity.property("current_chapter_text", 9).id(13, 3603187974546323063L);
        entity.property("current_listen_chapter_id", 6).id(14, 2577348055439789265L);
        entity.property("is_read", 5).id(15, 5144395666107454340L);
        entity.property("current_chapter_displayOrder", 5).id(16, 2322301661580893812L);
        entity.property("current_chapter_listen_displayOrder", 5).id(17, 1793272013527102380L);
        entity.property("Chapter_text", 9).id(18, 4407107868290328758L);
        entity.property("description", 9).id(19, 7157239761192435849L);
        entity.property("BookselfPosition", 5).id(20, 7285632975017796466L);
        entity.property("language", 9).id(21, 4261227959217517700L);
        entity.property("speed", 9).id(22, 2246733896602981717L);
        entity.property("isRecommend", 1).id(23, 4663294628036800111L);
        entity.property("author_id", 6).id(24, 2477623425189640472L);
        entity.property("author_name", 9).id(25, 4950394186492285005L);
        entity.property("author_avatar", 9).id(26, 8071830018445088292L);
        entity.property("author_note", 9).id(27, 399609969415207653L);
        entity.property("author_type", 9).id(28, 3446992207021791929L);
        entity.property("isLocal", 1).id(29, 5208273224656001608L);
        // entityDone closes the entity before the next build method opens another one on the same
        // ModelBuilder; each build method ends this way.
        entity.entityDone();
    }

    /**
     * Properties are numbered 1 to 21, but 20 and 21 are declared between display_order and
     * is_preview, so declaration order and numbering differ here as they do for Book's
     * from_test_bit.
     */
    private static void buildBookChapterEntity(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entity = modelBuilder.entity("BookChapter");
        // The pair given to lastPropertyId is (22, ...), one above the highest declared number,
        // 21, and its long is carried by no property below.
        entity.id(2, 7837605460974258246L).lastPropertyId(22, 2315434648955307809L);
        entity.flags(1);
        entity.property("chapter_id", 6).id(1, 5613811928659844562L).flags(129);
        entity.property("chapter_title", 9).id(2, 2416493088643996285L);
        entity.property("is_vip", 5).id(3, 161905220954553407L);
        entity.property("display_order", 5).id(4, 848959488757499641L);
        entity.property("chapter_coin_price", 5).id(20, 5710077497936108329L);
        entity.property("chapter_coin_price_new", 9).id(21, 7833775723531027889L);
        entity.property("is_preview", 5).id(5, 2818493802887758188L);
        entity.property("is_read", 5).id(6, 7546503190163357419L);
        entity.property("update_time", 9).id(7, 6506343260454049336L);
        entity.property("next_chapter", 6).id(8, 4891837995061631481L);
        entity.property("last_chapter", 6).id(9, 7110329058494761716L);
        entity.property("book_id", 6).id(10, 624323880815090321L);
        entity.property("chapteritem_begin", 6).id(11, 7453948415395092469L);
        entity.property("chapter_path", 9).id(12, 8493158260980240625L);
        entity.property("chapter_text", 9).id(13, 3090450600457380073L);
        entity.property("PagePos", 5).id(14, 6565325329012031988L);
        entity.property("author_note", 9).id(15, 3180949565016042637L);
        entity.property("comment_num", 9).id(16, 7377604236721286359L);
        entity.property("ticket_num", 9).id(17, 383090178847310005L);
        entity.property("reward_num", 9).id(18, 8594955695615590808L);
        entity.property("chapter_price", 9).id(19, 1665851853177084478L);
        entity.entityDone();
    }

    /**
     * Eight properties, numbered 1 to 8 in the order they are declared.
     */
    private static void buildBookMarkBeanEntity(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entity = modelBuilder.entity("BookMarkBean");
        // The pair given to lastPropertyId repeats coordinate's (8, ...) pair, the last and
        // highest-numbered property.
        entity.id(3, 6046291231477042053L).lastPropertyId(8, 515304989472042546L);
        entity.flags(1);
        entity.property("mark_id", 6).id(1, 4287626646140999878L).flags(129);
        entity.property("book_id", 6).id(2, 808234962889478449L);
        entity.property("chapter_id", 6).id(3, 9155724275955775704L);
        entity.property("addTime", 6).id(4, 1667456765344288411L);
        entity.property("title", 9).id(5, 7030067027747906935L);
        entity.property("content", 9).id(6, 7567420709053285924L);
        entity.property("position", 5).id(7, 2311691749864725788L);
        entity.property("coordinate", 5).id(8, 515304989472042546L);
        entity.entityDone();
    }

    /**
     * Nineteen properties, numbered 1 to 19 in declaration order; numbers restart at 1 in each
     * entity, so Comic's chapter_id and Book's chapter_id are separate declarations.
     */
    private static void buildComicEntity(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entity = modelBuilder.entity("Comic");
        // The pair given to lastPropertyId repeats update_time's (19, ...) pair, the last and
        // highest-numbered property.
        entity.id(4, 4663322090304975991L).lastPropertyId(19, 1676482934159917360L);
        entity.flags(1);
        entity.property("comic_id", 6).id(1, 3874601150115443425L).flags(129);
        entity.property("name", 9).id(2, 5005108689314778703L);
        entity.property("vertical_cover", 9).id(3, 8668025826747739480L);
        entity.property("total_chapter", 5).id(4, 294050184896249685L);
        entity.property("description", 9).id(5, 2553470863531010947L);
        entity.property("is_collect", 5).id(6, 6994412737576684615L);
        entity.property("author", 9).id(7, 7724240109047151301L);
        entity.property("current_chapter_id", 6).id(8, 1127406221195610906L);
        entity.property("chapter_id", 6).id(9, 3295647552413453390L);
        entity.property("is_read", 5).id(10, 6002039731185382204L);
        entity.property("current_display_order", 5).id(11, 7172975793144683207L);
        entity.property("current_chapter_name", 9).id(12, 5885069292456272150L);
        entity.property("Chapter_text", 9).id(13, 4855384725871175897L);
        entity.property("last_chapter_time", 9).id(14, 1835293220030650399L);
        entity.property("down_chapters", 5).id(15, 1015935463216790113L);
        entity.property("BookselfPosition", 5).id(16, 7949558252013140775L);
        entity.property("isRecommend", 1).id(17, 7691462058879552005L);
        entity.property("is_update", 5).id(18, 1209822160949352976L);
        entity.property("update_time", 6).id(19, 1676482934159917360L);
        entity.entityDone();
    }

    /**
     * Properties 1 to 19 follow declaration order, with can_read last; this entity carries both a
     * comic_id and its own chapter_id.
     */
    private static void buildComicChapterEntity(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entity = modelBuilder.entity("ComicChapter");
        // The pair given to lastPropertyId repeats can_read's (19, ...) pair, the highest-numbered
        // property.
        entity.id(5, 4082615390999818485L).lastPropertyId(19, 5376693479393252158L);
        entity.flags(1);
        entity.property("chapter_id", 6).id(1, 6889631032277408268L).flags(129);
        entity.property("comic_id", 6).id(2, 6365280132100104670L);
        entity.property("chapter_title", 9).id(3, 351370754383473717L);
        entity.property("subtitle", 9).id(4, 5383618640066334052L);
        entity.property("small_cover", 9).id(5, 4142319432726097301L);
        entity.property("display_order", 5).id(6, 5191941271694438633L);
        entity.property("is_vip", 5).id(7, 594544711991633371L);
        entity.property("is_preview", 5).id(8, 5388401110901513167L);
        entity.property("updated_at", 9).id(9, 4421867019718422000L);
        entity.property("last_chapter", 6).id(10, 8412182882904465770L);
        entity.property("next_chapter", 6).id(11, 927286467439626816L);
        entity.property("display_label", 9).id(12, 2002811326809879753L);
        entity.property("ComicChapterPath", 9).id(13, 4297976675302162650L);
        entity.property("IsRead", 1).id(14, 2356831723040737185L);
        entity.property("ImagesText", 9).id(15, 1960954701862581850L);
        entity.property("current_read_img_order", 5).id(16, 3461634244041955078L);
        entity.property("current_read_img_image_id", 9).id(17, 1156374158162790092L);
        entity.property("downStatus", 5).id(18, 6216777462009290325L);
        entity.property("can_read", 5).id(19, 5376693479393252158L);
        entity.entityDone();
    }

    /**
     * The only entity with an indexed property, and the only one whose first property is named
     * plainly id.
     */
    private static void buildDownoptionEntity(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entity = modelBuilder.entity("Downoption");
        // The pair given to lastPropertyId repeats downTime's (17, ...) pair, the highest-numbered
        // property.
        entity.id(6, 22257059912332818L).lastPropertyId(17, 3701351601561524743L);
        entity.flags(1);
        // Every other first property carries flags(129); this id is the only one given flags(1).
        entity.property("id", 6).id(1, 6698805586337584551L).flags(1);
        entity.property("label", 9).id(2, 8464640795109623069L);
        entity.property("s_chapter", 6).id(3, 8606719441341701297L);
        entity.property("down_num", 5).id(4, 705968018493083566L);
        entity.property("down_cunrrent_num", 5).id(5, 5061782515090365967L);
        // The only property with extra chained calls: flags(2048), then the (1, ...) pair that
        // modelBuilder.lastIndexId also receives before any entity is built.
        entity.property("file_name", 9).id(6, 973778544631227055L).flags(2048).indexId(1, 5002173985564525373L);
        entity.property("isdown", 1).id(7, 7577678359232298254L);
        entity.property("book_id", 6).id(8, 8642612514652118186L);
        entity.property("cover", 9).id(9, 5035581470678733032L);
        entity.property("bookname", 9).id(10, 6931451777917499446L);
        entity.property("description", 9).id(11, 6630196606791893775L);
        entity.property("downoption_size", 9).id(12, 6452803291004315909L);
        entity.property("downoption_date", 6).id(13, 8561822544751721898L);
        entity.property("start_order", 5).id(14, 1817643974556257656L);
        entity.property("end_order", 5).id(15, 7460552066046647160L);
        entity.property("showHead", 1).id(16, 7916253137732520448L);
        entity.property("downTime", 6).id(17, 3701351601561524743L);
        entity.entityDone();
    }

    /**
     * Ten properties, numbered 1 to 10 in declaration order.
     */
    private static void buildGoogleOrderEntity(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entity = modelBuilder.entity("GoogleOrder");
        // The pair given to lastPropertyId repeats price's (10, ...) pair, the highest-numbered
        // property.
        entity.id(7, 5615229365869280882L).lastPropertyId(10, 1339394843837982470L);
        entity.flags(1);
        entity.property("order_id", 6).id(1, 8280432991237311560L).flags(129);
        entity.property("novel_type", 5).id(2, 4500093900582331101L);
        entity.property("novel_id", 6).id(3, 124211362971145520L);
        entity.property("productId", 9).id(4, 6117261560630698426L);
        entity.property("productToken", 9).id(5, 8381799684435327376L);
        entity.property("goods_id", 9).id(6, 4928068908860835290L);
        entity.property("uid", 9).id(7, 4407099777581255717L);
        entity.property("pay_time", 9).id(8, 5955134845092137267L);
        entity.property("OriginalJson", 9).id(9, 2455729979672054442L);
        // price is the only property in the whole model declared with type code 8.
        entity.property("price", 8).id(10, 1339394843837982470L);
        entity.entityDone();
    }

    /**
     * The smallest entity in the model, with three properties numbered 1 to 3.
     */
    private static void buildPayPurchaseTokenEntity(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entity = modelBuilder.entity("PayPurchaseToken");
        // Its (8, ...) id pair is the one modelBuilder.lastEntityId receives in buildModelBytes,
        // and its (3, ...) lastPropertyId pair repeats isSubscription's pair below.
        entity.id(8, 7285735564863317959L).lastPropertyId(3, 4903955067614634549L);
        entity.flags(1);
        entity.property("token_id", 6).id(1, 1185635151800415106L).flags(129);
        entity.property("purchaseToken", 9).id(2, 8157558850776812848L);
        entity.property("isSubscription", 1).id(3, 4903955067614634549L);
        entity.entityDone();
    }
}
