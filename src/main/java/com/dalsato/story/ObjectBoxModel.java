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

/**
 * The descriptors registered and the byte model name the same eight entities, in the same order.
 */
public class ObjectBoxModel {

    /**
     * When adding an entity, keep this list and the build calls in buildModelBytes in step, and in
     * the same order.
     */
    public static BoxStoreBuilder createBoxStoreBuilder() {
        BoxStoreBuilder storeBuilder = new BoxStoreBuilder(buildModelBytes());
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
     * Several number-and-long pairs here recur elsewhere in this file, so change every occurrence
     * together.
     */
    private static byte[] buildModelBytes() {
        ModelBuilder modelBuilder = new ModelBuilder();
        // This pair equals the first pair PayPurchaseToken passes. PayPurchaseToken is the eighth
        // and last entity built, so edit both together.
        modelBuilder.a(8, 7285735564863317959L);
        // The same pair is chained onto Downoption's file_name, the only property in the model
        // that carries a second pair.
        modelBuilder.b(1, 5002173985564525373L);
        modelBuilder.c(0, 0L);

        // The first numbers these builders pass run from 1 to 8 in this call order.
        buildBookEntity(modelBuilder);
        buildBookChapterEntity(modelBuilder);
        buildBookMarkBeanEntity(modelBuilder);
        buildComicEntity(modelBuilder);
        buildComicChapterEntity(modelBuilder);
        buildDownoptionEntity(modelBuilder);
        buildGoogleOrderEntity(modelBuilder);
        buildPayPurchaseTokenEntity(modelBuilder);

        // These bytes become the model that createBoxStoreBuilder passes to BoxStoreBuilder.
        return modelBuilder.a();
    }

    /**
     * Properties are numbered 1 to 30, each number and long used once, apart from the pair
     * repeated by b above.
     */
    private static void buildBookEntity(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entity = modelBuilder.a("Book");
        // The (30, ...) pair given to b repeats from_test_bit's pair, the highest property number,
        // not that of the last-declared property.
        entity.a(1, 1977413938699697737L).b(30, 4202822924426241431L);
        entity.a(1);
        // The first property of each entity is followed by b(129).
        entity.a("book_id", 6).a(1, 610458854696297588L).b(129);
        entity.a("name", 9).a(2, 4045155923137144501L);
        entity.a("is_collect", 5).a(3, 1380935654055943278L);
        entity.a("cover", 9).a(4, 8653307108096955415L);
        entity.a("author", 9).a(5, 89439543552314949L);
        entity.a("allPercent", 9).a(6, 4078128054147982296L);
        entity.a("total_chapter", 5).a(7, 8359969638190323131L);
        // The second argument depends on the entity, not the name: update_time takes 6 here and in
        // Comic, but 9 in BookChapter.
        entity.a("update_time", 6).a(8, 8884883894099412638L);
        entity.a("is_update", 5).a(9, 6522899983375297415L);
        // Declared between 9 and 10 but numbered 30. It is the number, not the position, that the
        // pair given to b above repeats.
        entity.a("from_test_bit", 5).a(30, 4202822924426241431L);
        entity.a("current_chapter_id", 6).a(10, 5535048098135372592L);
        entity.a("chapter_id", 6).a(11, 5859323910586733788L);
        entity.a("current_chapter_id_hasData", 6).a(12, 1647443920720519485L);
        entity.a("current_chapter_text", 9).a(13, 3603187974546323063L);
        entity.a("current_listen_chapter_id", 6).a(14, 2577348055439789265L);
        entity.a("is_read", 5).a(15, 5144395666107454340L);
        entity.a("current_chapter_displayOrder", 5).a(16, 2322301661580893812L);
        entity.a("current_chapter_listen_displayOrder", 5).a(17, 1793272013527102380L);
        entity.a("Chapter_text", 9).a(18, 4407107868290328758L);
        entity.a("description", 9).a(19, 7157239761192435849L);
        entity.a("BookselfPosition", 5).a(20, 7285632975017796466L);
        entity.a("language", 9).a(21, 4261227959217517700L);
        entity.a("speed", 9).a(22, 2246733896602981717L);
        entity.a("isRecommend", 1).a(23, 4663294628036800111L);
        entity.a("author_id", 6).a(24, 2477623425189640472L);
        entity.a("author_name", 9).a(25, 4950394186492285005L);
        entity.a("author_avatar", 9).a(26, 8071830018445088292L);
        entity.a("author_note", 9).a(27, 399609969415207653L);
        entity.a("author_type", 9).a(28, 3446992207021791929L);
        entity.a("isLocal", 1).a(29, 5208273224656001608L);
        entity.b();
    }

    private static void buildBookChapterEntity(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entity = modelBuilder.a("BookChapter");
        entity.a(2, 7837605460974258246L).b(22, 2315434648955307809L);
        entity.a(1);
        entity.a("chapter_id", 6).a(1, 5613811928659844562L).b(129);
        entity.a("chapter_title", 9).a(2, 2416493088643996285L);
        entity.a("is_vip", 5).a(3, 161905220954553407L);
        entity.a("display_order", 5).a(4, 848959488757499641L);
        // Numbered 20 and 21 although declared next to display_order; declaration order and
        // numbers differ.
        entity.a("chapter_coin_price", 5).a(20, 5710077497936108329L);
        entity.a("chapter_coin_price_new", 9).a(21, 7833775723531027889L);
        entity.a("is_preview", 5).a(5, 2818493802887758188L);
        entity.a("is_read", 5).a(6, 7546503190163357419L);
        entity.a("update_time", 9).a(7, 6506343260454049336L);
        entity.a("next_chapter", 6).a(8, 4891837995061631481L);
        entity.a("last_chapter", 6).a(9, 7110329058494761716L);
        entity.a("book_id", 6).a(10, 624323880815090321L);
        entity.a("chapteritem_begin", 6).a(11, 7453948415395092469L);
        entity.a("chapter_path", 9).a(12, 8493158260980240625L);
        entity.a("chapter_text", 9).a(13, 3090450600457380073L);
        entity.a("PagePos", 5).a(14, 6565325329012031988L);
        entity.a("author_note", 9).a(15, 3180949565016042637L);
        entity.a("comment_num", 9).a(16, 7377604236721286359L);
        entity.a("ticket_num", 9).a(17, 383090178847310005L);
        entity.a("reward_num", 9).a(18, 8594955695615590808L);
        entity.a("chapter_price", 9).a(19, 1665851853177084478L);
        entity.b();
    }

    private static void buildBookMarkBeanEntity(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entity = modelBuilder.a("BookMarkBean");
        // The pair given to b repeats coordinate's (8, ...) pair, the last and highest-numbered
        // property.
        entity.a(3, 6046291231477042053L).b(8, 515304989472042546L);
        entity.a(1);
        entity.a("mark_id", 6).a(1, 4287626646140999878L).b(129);
        entity.a("book_id", 6).a(2, 808234962889478449L);
        entity.a("chapter_id", 6).a(3, 9155724275955775704L);
        entity.a("addTime", 6).a(4, 1667456765344288411L);
        entity.a("title", 9).a(5, 7030067027747906935L);
        entity.a("content", 9).a(6, 7567420709053285924L);
        entity.a("position", 5).a(7, 2311691749864725788L);
        entity.a("coordinate", 5).a(8, 515304989472042546L);
        entity.b();
    }

    private static void buildComicEntity(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entity = modelBuilder.a("Comic");
        // The pair given to b repeats update_time's (19, ...) pair, the last and highest-numbered
        // property.
        entity.a(4, 4663322090304975991L).b(19, 1676482934159917360L);
        entity.a(1);
        entity.a("comic_id", 6).a(1, 3874601150115443425L).b(129);
        entity.a("name", 9).a(2, 5005108689314778703L);
        entity.a("vertical_cover", 9).a(3, 8668025826747739480L);
        entity.a("total_chapter", 5).a(4, 294050184896249685L);
        entity.a("description", 9).a(5, 2553470863531010947L);
        entity.a("is_collect", 5).a(6, 6994412737576684615L);
        entity.a("author", 9).a(7, 7724240109047151301L);
        entity.a("current_chapter_id", 6).a(8, 1127406221195610906L);
        entity.a("chapter_id", 6).a(9, 3295647552413453390L);
        entity.a("is_read", 5).a(10, 6002039731185382204L);
        entity.a("current_display_order", 5).a(11, 7172975793144683207L);
        entity.a("current_chapter_name", 9).a(12, 5885069292456272150L);
        entity.a("Chapter_text", 9).a(13, 4855384725871175897L);
        entity.a("last_chapter_time", 9).a(14, 1835293220030650399L);
        entity.a("down_chapters", 5).a(15, 1015935463216790113L);
        entity.a("BookselfPosition", 5).a(16, 7949558252013140775L);
        entity.a("isRecommend", 1).a(17, 7691462058879552005L);
        entity.a("is_update", 5).a(18, 1209822160949352976L);
        entity.a("update_time", 6).a(19, 1676482934159917360L);
        entity.b();
    }

    private static void buildComicChapterEntity(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entity = modelBuilder.a("ComicChapter");
        // The pair given to b repeats can_read's (19, ...) pair, the highest-numbered property.
        entity.a(5, 4082615390999818485L).b(19, 5376693479393252158L);
        entity.a(1);
        entity.a("chapter_id", 6).a(1, 6889631032277408268L).b(129);
        entity.a("comic_id", 6).a(2, 6365280132100104670L);
        entity.a("chapter_title", 9).a(3, 351370754383473717L);
        entity.a("subtitle", 9).a(4, 5383618640066334052L);
        entity.a("small_cover", 9).a(5, 4142319432726097301L);
        entity.a("display_order", 5).a(6, 5191941271694438633L);
        entity.a("is_vip", 5).a(7, 594544711991633371L);
        entity.a("is_preview", 5).a(8, 5388401110901513167L);
        entity.a("updated_at", 9).a(9, 4421867019718422000L);
        entity.a("last_chapter", 6).a(10, 8412182882904465770L);
        entity.a("next_chapter", 6).a(11, 927286467439626816L);
        entity.a("display_label", 9).a(12, 2002811326809879753L);
        entity.a("ComicChapterPath", 9).a(13, 4297976675302162650L);
        entity.a("IsRead", 1).a(14, 2356831723040737185L);
        entity.a("ImagesText", 9).a(15, 1960954701862581850L);
        entity.a("current_read_img_order", 5).a(16, 3461634244041955078L);
        entity.a("current_read_img_image_id", 9).a(17, 1156374158162790092L);
        entity.a("downStatus", 5).a(18, 6216777462009290325L);
        entity.a("can_read", 5).a(19, 5376693479393252158L);
        entity.b();
    }

    private static void buildDownoptionEntity(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entity = modelBuilder.a("Downoption");
        // The pair given to b repeats downTime's (17, ...) pair, the highest-numbered property.
        entity.a(6, 22257059912332818L).b(17, 3701351601561524743L);
        entity.a(1);
        // Every other first property carries b(129); this id is the only one given b(1).
        entity.a("id", 6).a(1, 6698805586337584551L).b(1);
        entity.a("label", 9).a(2, 8464640795109623069L);
        entity.a("s_chapter", 6).a(3, 8606719441341701297L);
        entity.a("down_num", 5).a(4, 705968018493083566L);
        entity.a("down_cunrrent_num", 5).a(5, 5061782515090365967L);
        // The only property with extra chained calls: b(2048), then the (1, ...) pair that
        // modelBuilder.b also receives before any entity is built.
        entity.a("file_name", 9).a(6, 973778544631227055L).b(2048).b(1, 5002173985564525373L);
        entity.a("isdown", 1).a(7, 7577678359232298254L);
        entity.a("book_id", 6).a(8, 8642612514652118186L);
        entity.a("cover", 9).a(9, 5035581470678733032L);
        entity.a("bookname", 9).a(10, 6931451777917499446L);
        entity.a("description", 9).a(11, 6630196606791893775L);
        entity.a("downoption_size", 9).a(12, 6452803291004315909L);
        entity.a("downoption_date", 6).a(13, 8561822544751721898L);
        entity.a("start_order", 5).a(14, 1817643974556257656L);
        entity.a("end_order", 5).a(15, 7460552066046647160L);
        entity.a("showHead", 1).a(16, 7916253137732520448L);
        entity.a("downTime", 6).a(17, 3701351601561524743L);
        entity.b();
    }

    private static void buildGoogleOrderEntity(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entity = modelBuilder.a("GoogleOrder");
        // The pair given to b repeats price's (10, ...) pair, the highest-numbered property.
        entity.a(7, 5615229365869280882L).b(10, 1339394843837982470L);
        entity.a(1);
        entity.a("order_id", 6).a(1, 8280432991237311560L).b(129);
        entity.a("novel_type", 5).a(2, 4500093900582331101L);
        entity.a("novel_id", 6).a(3, 124211362971145520L);
        entity.a("productId", 9).a(4, 6117261560630698426L);
        entity.a("productToken", 9).a(5, 8381799684435327376L);
        entity.a("goods_id", 9).a(6, 4928068908860835290L);
        entity.a("uid", 9).a(7, 4407099777581255717L);
        entity.a("pay_time", 9).a(8, 5955134845092137267L);
        entity.a("OriginalJson", 9).a(9, 2455729979672054442L);
        // The only property in the model whose second argument is 8.
        entity.a("price", 8).a(10, 1339394843837982470L);
        entity.b();
    }

    private static void buildPayPurchaseTokenEntity(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entity = modelBuilder.a("PayPurchaseToken");
        // Both this pair and the first model-level pair use (8, 7285735564863317959L).
        entity.a(8, 7285735564863317959L).b(3, 4903955067614634549L);
        entity.a(1);
        entity.a("token_id", 6).a(1, 1185635151800415106L).b(129);
        entity.a("purchaseToken", 9).a(2, 8157558850776812848L);
        entity.a("isSubscription", 1).a(3, 4903955067614634549L);
        entity.b();
    }
}
