/*
 * Connects the comic reading screen's views to its activity fields, seventeen click targets and
 * four view lists in one constructor pass, and undoes all of it in unbind. Single views are
 * resolved and cast to their field types. Each click target gets a debouncing listener that
 * forwards the view to target.getEvent, and the binding keeps its own reference to that view so
 * unbind can detach the listener. The lists are built last from further required lookups, some of
 * them on ids already bound for clicks. unbind may run once; a second call throws.
 */
package com.dalsato.story.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.dalsato.story.R;
import com.dalsato.story.ui.view.comiclookview.SComicRecyclerView;
import com.dalsato.story.ui.view.reward.RewardProgressLayout;
import com.wang.avi.AVLoadingIndicatorView;

import master.flame.danmaku.ui.widget.DanmakuView;

/**
 * Binds DalsatoComicLookActivity's views with the same scheme: seventeen click targets routed to
 * getEvent, plus four view lists. Some ids are bound twice, once for a click and once inside a
 * list, so their layout type must satisfy both uses.
 */
public class DalsatoComicLookActivity_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind; the null check there turns a repeated unbind into an IllegalStateException.
   */
  private DalsatoComicLookActivity target;

  /**
   * Same view as target.noneLayout. It is kept separately because unbind clears the activity
   * fields before it removes listeners.
   */
  private View noneLayoutView;

  private View bottomMenuView;

  private View danmuLayoutView;

  private View sendDanmuView;

  /**
   * The fields from here through noResultTryView hold views that get a listener but no single
   * field on the activity. They are the only references unbind can use to detach those listeners,
   * and some of the same views also appear in the lists built at the end.
   */
  private View headBackView;

  private View favoriteView;

  private View topView;

  private View danmuSendView;

  private View nextChapterView;

  private View prevChapterView;

  private View settingsView;

  private View commentView;

  private View shareView;

  private View downloadView;

  private View allChaptersView;

  private View danmuImageView;

  private View noResultTryView;

  /**
   * Searches the decor view, so setContentView must already have run. Otherwise the first required
   * lookup throws and no field is bound.
   */
  public DalsatoComicLookActivity_ViewBinding(DalsatoComicLookActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Lookups run in source order. A missing id or a wrong type throws from Utils, so every field
   * assigned before that point stays set on the target and the rest stay unset.
   */
  public DalsatoComicLookActivity_ViewBinding(final DalsatoComicLookActivity target, View source) {
    this.target = target;

    View view;
    target.layout = Utils.findRequiredViewAsType(source, R.id.activity_comic_look_layout, "field 'layout'", FrameLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.activity_comiclook_RecyclerView, "field 'recyclerView'", SComicRecyclerView.class);
    // The empty-result layout is both a field and a click target. Its retry child,
    // fragment_option_noresult_try, gets a listener of its own further down.
    view = Utils.findRequiredView(source, R.id.fragment_option_noresult, "field 'noneLayout' and method 'getEvent'");
    target.noneLayout = Utils.castView(view, R.id.fragment_option_noresult, "field 'noneLayout'", LinearLayout.class);
    noneLayoutView = view;
    // Every listener here forwards to the same getEvent, which receives the clicked view and must
    // dispatch on its id. The debounce gate is shared by all DebouncingOnClickListener instances,
    // so if taps on two different targets land before the re-enable post runs, only the first is
    // delivered.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.getEvent(clickedView);
      }
    });
    target.topMenuLayout = Utils.findRequiredViewAsType(source, R.id.activity_comiclook_head, "field 'topMenuLayout'", RelativeLayout.class);
    // The bottom menu container is itself a click target, so getEvent can receive this layout as
    // well as the specific menu controls bound further down.
    view = Utils.findRequiredView(source, R.id.activity_comiclook_foot, "field 'bottomMenuLayout' and method 'getEvent'");
    target.bottomMenuLayout = Utils.castView(view, R.id.activity_comiclook_foot, "field 'bottomMenuLayout'", LinearLayout.class);
    bottomMenuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.getEvent(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_comiclook_danmu_layout, "field 'danmuLayout' and method 'getEvent'");
    target.danmuLayout = Utils.castView(view, R.id.activity_comiclook_danmu_layout, "field 'danmuLayout'", LinearLayout.class);
    danmuLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.getEvent(clickedView);
      }
    });
    target.zhiqingLayout = Utils.findRequiredViewAsType(source, R.id.fragment_comicinfo_mulu_dangqian_layout, "field 'zhiqingLayout'", RelativeLayout.class);
    // The loading indicator is found by an id prefixed item_dialog_downadapter, so that id must
    // also exist in this activity's layout or construction throws.
    target.avLoadingIndicatorView = Utils.findRequiredViewAsType(source, R.id.item_dialog_downadapter_RotationLoadingView, "field 'avLoadingIndicatorView'", AVLoadingIndicatorView.class);
    target.activity_comiclook_lording = Utils.findRequiredViewAsType(source, R.id.activity_comiclook_lording, "field 'activity_comiclook_lording'", RelativeLayout.class);
    target.lordingImage = Utils.findRequiredViewAsType(source, R.id.activity_comiclook_lording_img, "field 'lordingImage'", ImageView.class);
    target.rewardProgressLayout = Utils.findRequiredViewAsType(source, R.id.comic_look_progressLayout, "field 'rewardProgressLayout'", RewardProgressLayout.class);
    target.comicLookDanmuView = Utils.findRequiredViewAsType(source, R.id.activity_comiclook_danmakuView, "field 'comicLookDanmuView'", DanmakuView.class);
    view = Utils.findRequiredView(source, R.id.activity_comic_look_danmu_send_layout, "field 'sendDanmuLayout' and method 'getEvent'");
    target.sendDanmuLayout = Utils.castView(view, R.id.activity_comic_look_danmu_send_layout, "field 'sendDanmuLayout'", LinearLayout.class);
    sendDanmuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.getEvent(clickedView);
      }
    });
    target.sendDanmuEdit = Utils.findRequiredViewAsType(source, R.id.activity_comiclook_danmu_edit, "field 'sendDanmuEdit'", EditText.class);
    // Listener-only: the back button's image is collected separately into menuImgList through
    // activity_comiclook_head_back_img.
    view = Utils.findRequiredView(source, R.id.activity_comiclook_head_back, "method 'getEvent'");
    headBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.getEvent(clickedView);
      }
    });
    // This id is bound twice: here for clicks, and again at the end as an ImageView in
    // menuImgList. It must therefore stay an ImageView in the layout.
    view = Utils.findRequiredView(source, R.id.activity_comiclook_shoucang, "method 'getEvent'");
    favoriteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.getEvent(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_comiclook_dingbu, "method 'getEvent'");
    topView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.getEvent(clickedView);
      }
    });
    // Also read at the end as a TextView in menuTvList, so this click target has to be a TextView
    // or the list lookup throws.
    view = Utils.findRequiredView(source, R.id.activity_comiclook_danmu_fashe, "method 'getEvent'");
    danmuSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.getEvent(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_comiclook_xiayihua_layout, "method 'getEvent'");
    nextChapterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.getEvent(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_comiclook_shangyihua_layout, "method 'getEvent'");
    prevChapterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.getEvent(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_comiclook_set, "method 'getEvent'");
    settingsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.getEvent(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_comiclook_tucao_layout, "method 'getEvent'");
    commentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.getEvent(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_comiclook_share, "method 'getEvent'");
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.getEvent(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_comiclook_xiazai, "method 'getEvent'");
    downloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.getEvent(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_comiclook_quanji, "method 'getEvent'");
    allChaptersView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.getEvent(clickedView);
      }
    });
    // Also the second element of danmuImg, so it must be an ImageView. It is a different id from
    // activity_comiclook_danmu_img, which is bound only inside that list.
    view = Utils.findRequiredView(source, R.id.activity_comiclook_danmu_img2, "method 'getEvent'");
    danmuImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.getEvent(clickedView);
      }
    });
    // Also added to noneTexts as a TextView, so the retry control must be a TextView.
    view = Utils.findRequiredView(source, R.id.fragment_option_noresult_try, "method 'getEvent'");
    noResultTryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.getEvent(clickedView);
      }
    });
    // listFilteringNull skips nulls, but findRequiredViewAsType throws instead of returning null,
    // so each list holds exactly its argument count: noneTexts 2, menuImgList 8, menuTvList 4,
    // danmuImg 2. Elements keep argument order; for example, menuImgList index 0 is the back image
    // and index 7 the settings image, so any code that indexes these lists depends on this order.
    target.noneTexts = Utils.listFilteringNull(Utils.findRequiredViewAsType(source, R.id.fragment_option_noresult_text, "field 'noneTexts'", TextView.class), Utils.findRequiredViewAsType(source, R.id.fragment_option_noresult_try, "field 'noneTexts'", TextView.class));
    target.menuImgList = Utils.listFilteringNull(Utils.findRequiredViewAsType(source, R.id.activity_comiclook_head_back_img, "field 'menuImgList'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.activity_comiclook_shoucang, "field 'menuImgList'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.activity_comiclook_shangyihua, "field 'menuImgList'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.activity_comiclook_xiayihua, "field 'menuImgList'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.activity_comiclook_tucao_img, "field 'menuImgList'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.activity_comiclook_share_img, "field 'menuImgList'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.activity_comiclook_xiazai_img, "field 'menuImgList'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.activity_comiclook_set_img, "field 'menuImgList'", ImageView.class));
    target.menuTvList = Utils.listFilteringNull(Utils.findRequiredViewAsType(source, R.id.activity_comiclook_head_title, "field 'menuTvList'", TextView.class), Utils.findRequiredViewAsType(source, R.id.activity_comiclook_danmu_fashe, "field 'menuTvList'", TextView.class), Utils.findRequiredViewAsType(source, R.id.activity_comiclook_danmu_dangqianhua, "field 'menuTvList'", TextView.class), Utils.findRequiredViewAsType(source, R.id.activity_comiclook_pinglunshu, "field 'menuTvList'", TextView.class));
    target.danmuImg = Utils.listFilteringNull(Utils.findRequiredViewAsType(source, R.id.activity_comiclook_danmu_img, "field 'danmuImg'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.activity_comiclook_danmu_img2, "field 'danmuImg'", ImageView.class));
  }

  @Override
  public void unbind() {
    // Reads and clears the field before anything else, so a second call fails at the check.
    DalsatoComicLookActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout = null;
    target.refreshLayout = null;
    target.recyclerView = null;
    target.noneLayout = null;
    target.topMenuLayout = null;
    target.bottomMenuLayout = null;
    target.danmuLayout = null;
    target.zhiqingLayout = null;
    target.avLoadingIndicatorView = null;
    target.activity_comiclook_lording = null;
    target.lordingImage = null;
    target.rewardProgressLayout = null;
    target.comicLookDanmuView = null;
    target.sendDanmuLayout = null;
    target.sendDanmuEdit = null;
    // The lists are dropped as whole references; the views inside them are not touched and keep
    // their listeners until the loop below.
    target.noneTexts = null;
    target.menuImgList = null;
    target.menuTvList = null;
    target.danmuImg = null;

    // Listeners are removed only through the binding's own references, because the activity fields
    // were nulled above and most click targets have no field at all. Each listener captures
    // target, so leaving it set would keep the activity reachable from that view.
    noneLayoutView.setOnClickListener(null);
    noneLayoutView = null;
    bottomMenuView.setOnClickListener(null);
    bottomMenuView = null;
    danmuLayoutView.setOnClickListener(null);
    danmuLayoutView = null;
    sendDanmuView.setOnClickListener(null);
    sendDanmuView = null;
    headBackView.setOnClickListener(null);
    headBackView = null;
    favoriteView.setOnClickListener(null);
    favoriteView = null;
    topView.setOnClickListener(null);
    topView = null;
    danmuSendView.setOnClickListener(null);
    danmuSendView = null;
    nextChapterView.setOnClickListener(null);
    nextChapterView = null;
    prevChapterView.setOnClickListener(null);
    prevChapterView = null;
    settingsView.setOnClickListener(null);
    settingsView = null;
    commentView.setOnClickListener(null);
    commentView = null;
    shareView.setOnClickListener(null);
    shareView = null;
    downloadView.setOnClickListener(null);
    downloadView = null;
    allChaptersView.setOnClickListener(null);
    allChaptersView = null;
    danmuImageView.setOnClickListener(null);
    danmuImageView = null;
    noResultTryView.setOnClickListener(null);
    noResultTryView = null;
  }
}
